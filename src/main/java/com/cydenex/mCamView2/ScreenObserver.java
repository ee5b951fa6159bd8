package com.cydenex.mCamView2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a screen when the display is turned on or off, from the system's SCREEN_ON and SCREEN_OFF
 * broadcasts, until stopScreenStateUpdate.
 */
public class ScreenObserver {
    private final Context context;
    private observerScreenStateUpdateListener listener;
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onScreenOff();
            }
        }
    };

    public interface observerScreenStateUpdateListener {
        void onScreenOn();

        void onScreenOff();
    }

    public ScreenObserver(Context context) {
        this.context = context;
    }

    public void observerScreenStateUpdate(observerScreenStateUpdateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenReceiver, filter);
    }

    public void stopScreenStateUpdate() {
        if (listener != null) {
            listener = null;
            context.unregisterReceiver(screenReceiver);
        }
    }
}
