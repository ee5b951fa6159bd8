package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * The screens ZwaveSceneWhenSeletetime opens (request code 11) to pick a scene's time range:
 * each returns RESULT_OK with the schedule_method_value it was started with and the range it
 * shows, or nothing when the user goes back.
 */
abstract class ZwaveSceneTimePickActivity extends Activity {
    TimePicker startTime;
    TimePicker endTime;
    DatePicker startDate;
    DatePicker endDate;
    int schedule_method_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zwave_scene_time_pick);
        schedule_method_value = getIntent().getIntExtra("schedule_method_value", 0);
        ((TextView) findViewById(R.id.title_txt)).setText(titleId());
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);
        startDate = findViewById(R.id.start_date);
        endDate = findViewById(R.id.end_date);
        startTime.setIs24HourView(true);
        endTime.setIs24HourView(true);
        findViewById(R.id.zwave_back).setOnClickListener(v -> finish());
        findViewById(R.id.time_ok).setOnClickListener(v -> {
            Intent data = result();
            if (data == null) return;
            data.putExtra("schedule_method_value", schedule_method_value);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    abstract int titleId();

    /**
     * The picked range as the caller reads it, or null to stay on the screen.
     */
    abstract Intent result();

    static String time(TimePicker picker) {
        return String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute());
    }

    static int minutes(TimePicker picker) {
        return picker.getHour() * 60 + picker.getMinute();
    }
}
