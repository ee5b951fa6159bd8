package com.cydenex.mCamView2.LocalPlayback;

import android.os.Bundle;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.SVBaseActivity;

/**
 * The phone's screen for the calendar of a camera's local recordings: it shows
 * CalendarLocalPlaybackFragment with the extras it was started with (the "CameraData" camera).
 */
public class CalendarLocalPlayback extends SVBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        setContentView(R.layout.selete_fore_playback_host);
        if (savedInstanceState == null) {
            startFragmentWithoutAnimation(R.id.rightFrameLayout, CalendarLocalPlaybackFragment.newInstance(getIntent().getExtras()));
        }
    }
}
