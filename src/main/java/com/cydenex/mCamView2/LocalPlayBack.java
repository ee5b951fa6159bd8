package com.cydenex.mCamView2;

import com.cydenex.mCamView2.LocalPlayback.LocalPlaybackList;

/**
 * The phone's own recordings, as the playback choice opens them when the calendar screens are not
 * used: the list of the home camera and its sub cameras, each opening its recordings by day.
 */
public class LocalPlayBack extends LocalPlaybackList {
}
