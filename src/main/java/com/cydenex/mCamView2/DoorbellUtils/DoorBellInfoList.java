package com.cydenex.mCamView2.DoorbellUtils;

import com.cydenex.utility.playbackData;

import java.util.ArrayList;

/**
 * The cloud recordings of the doorbell chosen last, as the playback screens share them.
 */
public class DoorBellInfoList {
    public static ArrayList<playbackData> pbDataArray = new ArrayList<>();
}
