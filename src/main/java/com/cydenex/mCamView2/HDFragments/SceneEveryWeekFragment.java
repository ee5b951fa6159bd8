package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.MsgDialog;

import java.util.Locale;

/**
 * Picks the days and the time range a scene runs every week. The result carries
 * every_week_time_show ("HH:mm-HH:mm"), weekday_flag_return_v (bit 0 Sunday to bit 6 Saturday)
 * and the schedule_method_value it was opened with. At least one day is needed, and the start may
 * not be later than the end.
 */
public class SceneEveryWeekFragment extends SVFragment {
    private final CheckBox[] days = new CheckBox[7];
    private TimePicker startTime;
    private TimePicker endTime;

    public static SceneEveryWeekFragment newInstance(Bundle bundle) {
        SceneEveryWeekFragment fragment = new SceneEveryWeekFragment();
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
        ((TextView) findViewById(R.id.title_txt)).setText(R.string.scene_when_every_week);
        LinearLayout layout = findViewById(R.id.weekday_layout);
        layout.setVisibility(View.VISIBLE);
        String[] names = getResources().getStringArray(R.array.days);
        for (int i = 0; i < days.length; i++) {
            days[i] = new CheckBox(getActivity());
            days[i].setText(names[i]);
            layout.addView(days[i]);
        }
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);
        startTime.setIs24HourView(true);
        endTime.setIs24HourView(true);
        findViewById(R.id.zwave_back).setOnClickListener(v -> finish());
        findViewById(R.id.time_ok).setOnClickListener(v -> save());
        return view;
    }

    private void save() {
        int flag = 0;
        for (int i = 0; i < days.length; i++) {
            if (days[i].isChecked()) flag |= 1 << i;
        }
        if (flag == 0) {
            new MsgDialog(getActivity(), R.string.schedule_no_day_selected).Show();
            return;
        }
        if (startTime.getHour() * 60 + startTime.getMinute() > endTime.getHour() * 60 + endTime.getMinute()) {
            new MsgDialog(getActivity(), R.string.schedule_schedule_time_error).Show();
            return;
        }
        Intent intent = new Intent()
                .putExtra("every_week_time_show", time(startTime) + "-" + time(endTime))
                .putExtra("weekday_flag_return_v", flag)
                .putExtra("schedule_method_value", getArguments().getInt("schedule_method_value"));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    static String time(TimePicker picker) {
        return String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute());
    }
}
