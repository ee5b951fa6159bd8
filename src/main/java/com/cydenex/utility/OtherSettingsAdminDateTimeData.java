package com.cydenex.utility;

import java.io.Serializable;

/**
 * A camera's date and time settings as the admin pages pass them between screens.
 */
public class OtherSettingsAdminDateTimeData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * When daylight saving time starts: "month-week-weekday", such as "3-2-0".
     */
    public String dst_rung;
}
