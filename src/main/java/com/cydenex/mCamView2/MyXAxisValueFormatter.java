package com.cydenex.mCamView2;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Labels the time axis of the temperature charts. Points are one hour apart and the last one is
 * the camera's time: the day chart has 24 (x 0 to 23), the month chart 720 (x 0 to 719), so x is
 * (last - x) hours before camera_epoch_time (seconds), shown in the camera's own clock (UTC).
 */
public class MyXAxisValueFormatter extends ValueFormatter {
    public enum DateType { DAY, MONTH }

    private static final int DAY_LAST_INDEX = 23;
    private static final int MONTH_LAST_INDEX = 719;

    private final DateType dateType;
    private final long cameraEpochTime;

    public MyXAxisValueFormatter(DateType dateType, long cameraEpochTime) {
        this.dateType = dateType;
        this.cameraEpochTime = cameraEpochTime;
    }

    @Override
    public String getFormattedValue(float value) {
        int last = dateType == DateType.DAY ? DAY_LAST_INDEX : MONTH_LAST_INDEX;
        long time = cameraEpochTime - (long) (last - (int) value) * 60 * 60;
        SimpleDateFormat format = new SimpleDateFormat(dateType == DateType.DAY ? "HH:00" : "MM/dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time * 1000));
    }
}
