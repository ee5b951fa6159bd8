package com.cydenex.utility;

/**
 * Keeps the gateway's device states up to date for the screens that show them. A command that
 * changed a device asks for fresh data with triggerRefreshData; the next update reads the
 * gateway at once instead of waiting for its period.
 */
public class ZwaveDeviceUpdateListener {
    private static ZwaveDeviceUpdateListener instance;
    private boolean refreshRequested = false;

    public static synchronized ZwaveDeviceUpdateListener instance() {
        if (instance == null) {
            instance = new ZwaveDeviceUpdateListener();
        }
        return instance;
    }

    public synchronized void triggerRefreshData() {
        refreshRequested = true;
    }
}
