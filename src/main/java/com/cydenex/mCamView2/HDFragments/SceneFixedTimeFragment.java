package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.MsgDialog;

import java.util.Locale;

/**
 * Picks the one time range a scene runs in. The result carries fixed_time_show
 * ("yyyy/MM/dd HH:mm-yyyy/MM/dd HH:mm") and the schedule_method_value it was opened with. The
 * start must be before the end.
 */
public class SceneFixedTimeFragment extends SVFragment {
    private TimePicker startTime;
    private TimePicker endTime;
    private DatePicker startDate;
    private DatePicker endDate;

    public static SceneFixedTimeFragment newInstance(Bundle bundle) {
        SceneFixedTimeFragment fragment = new SceneFixedTimeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zwave_scene_time_pick, container, false);
        setSVFragmentView(view);
        ((TextView) findViewById(R.id.title_txt)).setText(R.string.scene_when_fixed_time);
        startDate = findViewById(R.id.start_date);
        endDate = findViewById(R.id.end_date);
        startDate.setVisibility(View.VISIBLE);
        endDate.setVisibility(View.VISIBLE);
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);
        startTime.setIs24HourView(true);
        endTime.setIs24HourView(true);
        findViewById(R.id.zwave_back).setOnClickListener(v -> finish());
        findViewById(R.id.time_ok).setOnClickListener(v -> save());
        return view;
    }

    private void save() {
        String start = date(startDate) + " " + SceneEveryWeekFragment.time(startTime);
        String end = date(endDate) + " " + SceneEveryWeekFragment.time(endTime);
        if (start.compareTo(end) >= 0) {
            new MsgDialog(getActivity(), R.string.schedule_schedule_time_error).Show();
            return;
        }
        Intent intent = new Intent()
                .putExtra("fixed_time_show", start + "-" + end)
                .putExtra("schedule_method_value", getArguments().getInt("schedule_method_value"));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private static String date(DatePicker picker) {
        return String.format(Locale.US, "%04d/%02d/%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
