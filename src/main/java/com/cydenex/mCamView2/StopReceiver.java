package com.cydenex.mCamView2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cydenex.GSSc.GSScNativeManager;

/**
 * Another app of the series has started and takes over the GSSc relay: this one stops its GSSc
 * and ends its process.
 */
public class StopReceiver extends BroadcastReceiver {
    private static final String TAG = "StopReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"killapp".equals(intent.getAction())) return;
        Log.i(TAG, "stopped by " + intent.getStringExtra("package"));
        if (GSScNativeManager.getInstance().isRunning()) {
            GSScNativeManager.getInstance().stopGSSc();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
