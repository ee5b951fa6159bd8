package com.cydenex.mCamView2;

import com.cydenex.utility.playbackData;

import java.util.ArrayList;

/**
 * The recordings found last on a camera's SD card, shared by the screens that show them: the SD
 * card calendar marks their days.
 */
public class SdCardInfoList {
    public static ArrayList<playbackData> pbDataArray = new ArrayList<>();
}
