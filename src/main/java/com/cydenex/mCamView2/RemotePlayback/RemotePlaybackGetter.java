package com.cydenex.mCamView2.RemotePlayback;

import android.content.Context;

/**
 * Fetches the recordings a camera or gateway keeps; holds the application context it works in.
 */
public class RemotePlaybackGetter {
    private static RemotePlaybackGetter instance;
    private Context mContext;

    public static synchronized RemotePlaybackGetter getInstance() {
        if (instance == null) instance = new RemotePlaybackGetter();
        return instance;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }
}
