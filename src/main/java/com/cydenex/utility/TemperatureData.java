package com.cydenex.utility;

import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A camera's temperature records as GSS_MSG_GET_TEMPERATURE_RECORDS_REP (0x9F) carries them, in
 * version 1: the camera's clock (0xA0, seconds since the epoch, 4 bytes), then one reading an hour
 * in degrees Celsius (a signed byte each), the last 24 hours (0xA1) and the last 30 days (0xA2, up
 * to 720, its length in the 0x66 TLV before it). The live views' charts read them in both scales
 * as text, with each range's lowest and highest reading.
 */
public class TemperatureData {
    static final String _TAG = "TemperatureData";
    private static final int MSG_TYPE_TEMPERATURE_RECORDS_REP = 0x9F;
    private static final int TLV_CAMERA_TIME = 0xA0;
    private static final int TLV_DAY_READINGS = 0xA1;
    private static final int TLV_MONTH_READINGS = 0xA2;

    /** The camera's clock when it answered, seconds since the epoch. */
    public long now_epoch_time;
    /** The time of the last reading, the camera's clock. */
    public long camera_epoch_time;
    /** The hour (0 to 23) of the camera's clock. */
    public String now_time_v = "0";
    /** How many hourly readings the day and the month ranges hold. */
    public int day_v_null;
    public int mom_v_null;
    public String[] c_temp_day_value_array = new String[0];
    public String[] c_temp_value_array = new String[0];
    public String[] f_temp_day_value_array = new String[0];
    public String[] f_temp_value_array = new String[0];
    public String c_day_low_temp = "0";
    public String c_day_high_temp = "0";
    public String c_month_low_temp = "0";
    public String c_month_high_temp = "0";
    public String f_day_low_temp = "0";
    public String f_day_high_temp = "0";
    public String f_month_low_temp = "0";
    public String f_month_high_temp = "0";

    /** 0 when read, -1 not a GSSc reply of version 1, -3 another message. */
    public int Parse(byte[] pkt) {
        if (pkt == null || pkt.length < 6 || (byte) 0xAB != pkt[0] || (byte) 0xCD != pkt[1] || 1 != pkt[4]) {
            Log.e(_TAG, "not a version-1 GSSc message");
            return -1;
        }
        GSScMessage message = new GSScMessage(pkt);
        if (message.getMsgType() != MSG_TYPE_TEMPERATURE_RECORDS_REP) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_TEMPERATURE_RECORDS_REP", message.getMsgType()));
            return -3;
        }
        byte[] day = new byte[0];
        byte[] month = new byte[0];
        for (TLV tlv : message.getTlvs()) {
            switch (tlv.getType()) {
                case TLV_CAMERA_TIME:
                    if (tlv.getBuffer().length >= 4) {
                        now_epoch_time = ByteBuffer.wrap(tlv.getBuffer()).getInt() & 0xffffffffL;
                    }
                    break;
                case TLV_DAY_READINGS:
                    day = tlv.getBuffer();
                    break;
                case TLV_MONTH_READINGS:
                    month = tlv.getBuffer();
                    break;
                default:
                    break;
            }
        }
        camera_epoch_time = now_epoch_time;
        Calendar clock = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        clock.setTimeInMillis(now_epoch_time * 1000);
        now_time_v = String.valueOf(clock.get(Calendar.HOUR_OF_DAY));

        day_v_null = day.length;
        c_temp_day_value_array = celsius(day);
        f_temp_day_value_array = fahrenheit(day);
        c_day_low_temp = String.valueOf(min(day));
        c_day_high_temp = String.valueOf(max(day));
        f_day_low_temp = String.valueOf(toFahrenheit(min(day)));
        f_day_high_temp = String.valueOf(toFahrenheit(max(day)));

        mom_v_null = month.length;
        c_temp_value_array = celsius(month);
        f_temp_value_array = fahrenheit(month);
        c_month_low_temp = String.valueOf(min(month));
        c_month_high_temp = String.valueOf(max(month));
        f_month_low_temp = String.valueOf(toFahrenheit(min(month)));
        f_month_high_temp = String.valueOf(toFahrenheit(max(month)));
        return 0;
    }

    static int toFahrenheit(int celsius) {
        return celsius * 9 / 5 + 32;
    }

    private static String[] celsius(byte[] readings) {
        String[] values = new String[readings.length];
        for (int i = 0; i < readings.length; i++) values[i] = String.valueOf(readings[i]);
        return values;
    }

    private static String[] fahrenheit(byte[] readings) {
        String[] values = new String[readings.length];
        for (int i = 0; i < readings.length; i++) values[i] = String.valueOf(toFahrenheit(readings[i]));
        return values;
    }

    private static int min(byte[] readings) {
        int min = readings.length == 0 ? 0 : Integer.MAX_VALUE;
        for (byte reading : readings) min = Math.min(min, reading);
        return min;
    }

    private static int max(byte[] readings) {
        int max = readings.length == 0 ? 0 : Integer.MIN_VALUE;
        for (byte reading : readings) max = Math.max(max, reading);
        return max;
    }
}
