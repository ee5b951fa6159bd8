package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.VideoSettingsData;

/**
 * A video level from 1 to 10 picked on a bar; going back returns the level picked (0 when the
 * bar was not moved) under the subclass's key.
 */
abstract class SetLevelFragment extends SVFragment {

    private int returnedLevel = 0;

    abstract String resultKey();

    abstract int currentLevel(VideoSettingsData vsd);

    @Override
    public void onBackPressed() {
        backEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set_level, container, false);
        setSVFragmentView(view);
        setupCustomTextFont((ViewGroup) view.findViewById(R.id.relayout));
        TextView value = findViewById(R.id.level_value);
        SeekBar bar = findViewById(R.id.level_seekBar);
        VideoSettingsData vsd = getArguments() == null ? null : (VideoSettingsData) getArguments().getSerializable("VideoSettingsData");
        int level = vsd == null ? 1 : Math.max(1, currentLevel(vsd));
        bar.setProgress(level - 1);
        value.setText(String.valueOf(level));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                returnedLevel = progress + 1;
                value.setText(String.valueOf(returnedLevel));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.cancel_videoSettings).setOnClickListener(v -> backEvent());
        return view;
    }

    private void backEvent() {
        setResult(Activity.RESULT_OK, new Intent().putExtra(resultKey(), returnedLevel));
        finish();
    }
}
