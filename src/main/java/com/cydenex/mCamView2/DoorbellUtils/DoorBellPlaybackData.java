package com.cydenex.mCamView2.DoorbellUtils;

/**
 * One recording a doorbell keeps in the cloud, as the cloud lists it: when it was made
 * ("2017-11-16T13:32:45.000+0000"), the recording's name to play it by, and what made the doorbell
 * record (ring, motion...).
 */
public class DoorBellPlaybackData {
    private String date;
    private String record;
    private String type;

    public String getDate() {
        return date;
    }

    public String getRecord() {
        return record;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "DoorBellPlaybackData{date=" + date + ", record=" + record + ", type=" + type + "}";
    }
}
