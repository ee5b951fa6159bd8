package com.cydenex.utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A room sensor's hourly readings over the last 30 days as the gateway keeps them: 720 values,
 * the oldest first, the last one for the hour that holds camera_epoch_time.
 */
public class ZwaveHistoryRecordsData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 0 temperature, 1 humidity, 2 luminance, 3 power.
     */
    public int recordDataType;
    /**
     * The unit of the readings: "°C", "°F", "%", "Lux" or "W".
     */
    public String scaleString = "";
    /**
     * The gateway's clock when it sent the readings, in seconds since 1970 (UTC).
     */
    public long camera_epoch_time;
    /**
     * The gateway's current hour of the day, "0" to "23".
     */
    public String nowTimeValue;
    public ArrayList<Integer> dataArrayList = new ArrayList<>();
}
