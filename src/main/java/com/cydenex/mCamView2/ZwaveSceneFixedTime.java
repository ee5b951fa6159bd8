package com.cydenex.mCamView2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.cydenex.utility.MsgDialog;

import java.util.Locale;

/**
 * Picks the one time range a scene runs in: "yyyy/MM/dd HH:mm-yyyy/MM/dd HH:mm" in
 * fixed_time_show. The start must be before the end.
 */
public class ZwaveSceneFixedTime extends ZwaveSceneTimePickActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startDate.setVisibility(View.VISIBLE);
        endDate.setVisibility(View.VISIBLE);
    }

    @Override
    int titleId() {
        return R.string.scene_when_fixed_time;
    }

    @Override
    Intent result() {
        String start = date(startDate) + " " + time(startTime);
        String end = date(endDate) + " " + time(endTime);
        if (start.compareTo(end) >= 0) {
            new MsgDialog(this, R.string.schedule_schedule_time_error).Show();
            return null;
        }
        return new Intent().putExtra("fixed_time_show", start + "-" + end);
    }

    private static String date(DatePicker picker) {
        return String.format(Locale.US, "%04d/%02d/%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
