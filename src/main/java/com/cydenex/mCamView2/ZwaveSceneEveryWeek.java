package com.cydenex.mCamView2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.cydenex.utility.MsgDialog;

/**
 * Picks the weekly days and time range of a scene: "HH:mm-HH:mm" in every_week_time_show and the
 * days in weekday_flag_return_v, bit 0 Sunday to bit 6 Saturday. At least one day is needed, and
 * the start may not be later than the end.
 */
public class ZwaveSceneEveryWeek extends ZwaveSceneTimePickActivity {
    private final CheckBox[] days = new CheckBox[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = findViewById(R.id.weekday_layout);
        layout.setVisibility(View.VISIBLE);
        String[] names = getResources().getStringArray(R.array.days);
        for (int i = 0; i < days.length; i++) {
            days[i] = new CheckBox(this);
            days[i].setText(names[i]);
            layout.addView(days[i]);
        }
    }

    @Override
    int titleId() {
        return R.string.scene_when_every_week;
    }

    @Override
    Intent result() {
        int flag = 0;
        for (int i = 0; i < days.length; i++) {
            if (days[i].isChecked()) flag |= 1 << i;
        }
        if (flag == 0 || minutes(startTime) > minutes(endTime)) {
            new MsgDialog(this, flag == 0 ? R.string.schedule_no_day_selected : R.string.schedule_schedule_time_error).Show();
            return null;
        }
        return new Intent().putExtra("every_week_time_show", time(startTime) + "-" + time(endTime))
                .putExtra("weekday_flag_return_v", flag);
    }
}
