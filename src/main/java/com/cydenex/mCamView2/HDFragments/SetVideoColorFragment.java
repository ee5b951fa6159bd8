package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.VideoSettingsData;

/**
 * Picks the video's colour: 0 colour, 1 black and white. Going back returns the pick as
 * "VideoColor" (-1 when nothing was tapped).
 */
public class SetVideoColorFragment extends SVFragment {

    private int returnedVideoColor = -1;

    public static SetVideoColorFragment newInstance(Bundle args) {
        SetVideoColorFragment fragment = new SetVideoColorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set_video_color, container, false);
        setSVFragmentView(view);
        setupCustomTextFont((ViewGroup) view.findViewById(R.id.relayout));
        RadioButton color = findViewById(R.id.RadioButton_color);
        RadioButton blackAndWhite = findViewById(R.id.RadioButton_blackAndWhite);
        VideoSettingsData vsd = getArguments() == null ? null : (VideoSettingsData) getArguments().getSerializable("VideoSettingsData");
        if (vsd != null) {
            (vsd.videoColor == 0 ? color : blackAndWhite).setChecked(true);
        }
        color.setOnClickListener(v -> returnedVideoColor = 0);
        blackAndWhite.setOnClickListener(v -> returnedVideoColor = 1);
        findViewById(R.id.cancel_videoSettings).setOnClickListener(v -> backEvent());
        return view;
    }

    private void backEvent() {
        setResult(Activity.RESULT_OK, new Intent().putExtra("VideoColor", returnedVideoColor));
        finish();
    }
}
