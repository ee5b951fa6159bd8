package com.cydenex.utility;

/**
 * One recording of the SD card, NAS or doorbell lists: its day (date yyyy-MM-dd and its parts),
 * the time shown (file_name), the name the camera plays it by, where its thumbnail is kept, its
 * start time and, for doorbell recordings, what triggered it.
 */
public class playbackData {
    public String date;
    public String file_name;
    public String file_name_for_play;
    public String save_sd_icon_path;
    public long file_date_time;
    public int year;
    public int month;
    public int day;
    /** Its row in the list it is shown in. */
    public int position;
    public String triggerType;
}
