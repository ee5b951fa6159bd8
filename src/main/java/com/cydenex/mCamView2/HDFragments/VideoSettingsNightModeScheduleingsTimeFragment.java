package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.NightModeData;

import java.util.Locale;

/**
 * Picks the night's start and end time of the night-mode schedule. Going back returns them as
 * "night_mode_time_show", shown as "HH : MM ~ HH : MM" (the form the night-mode screen reads).
 */
public class VideoSettingsNightModeScheduleingsTimeFragment extends SVFragment {

    private TimePicker start;
    private TimePicker end;

    public static VideoSettingsNightModeScheduleingsTimeFragment newInstance(Bundle args) {
        VideoSettingsNightModeScheduleingsTimeFragment fragment = new VideoSettingsNightModeScheduleingsTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set_night_mode_time, container, false);
        setSVFragmentView(view);
        setupCustomTextFont((ViewGroup) view.findViewById(R.id.relayout));
        start = findViewById(R.id.night_mode_start_time);
        end = findViewById(R.id.night_mode_end_time);
        start.setIs24HourView(true);
        end.setIs24HourView(true);
        NightModeData nmd = getArguments() == null ? null : (NightModeData) getArguments().getSerializable("NightModeData");
        if (nmd != null) {
            start.setHour(nmd.ir_start_hour_time);
            start.setMinute(nmd.ir_start_min_time);
            end.setHour(nmd.ir_end_hour_time);
            end.setMinute(nmd.ir_end_min_time);
        }
        findViewById(R.id.cancel_videoSettings).setOnClickListener(v -> backEvent());
        return view;
    }

    private void backEvent() {
        String shown = String.format(Locale.US, "%02d : %02d ~ %02d : %02d",
                start.getHour(), start.getMinute(), end.getHour(), end.getMinute());
        setResult(Activity.RESULT_OK, new Intent().putExtra("night_mode_time_show", shown));
        finish();
    }
}
