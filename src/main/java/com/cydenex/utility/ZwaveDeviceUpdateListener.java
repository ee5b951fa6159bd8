package com.cydenex.utility;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the gateway's device states up to date for the screens that show them. A command that
 * changed a device asks for fresh data with triggerRefreshData; the next update reads the
 * gateway at once instead of waiting for its period.
 */
public class ZwaveDeviceUpdateListener {
    private static ZwaveDeviceUpdateListener instance;
    private boolean refreshRequested = false;
    private final Set<LiveUpdateListener> liveUpdateListeners = new CopyOnWriteArraySet<>();

    /** What a message handed to the listeners is: a device update, or any other GSSc message. */
    public enum UpdateState {
        UPDATE, RECONNECT, FORCE_UPDATE_DEVICE, OTHERS
    }

    /** The kind of device an update is about; NORMAL for messages about no device. */
    public enum DeviceType {
        NORMAL, SENSOR, SWITCH, FAN_CONTROLLER
    }

    /** Told of the GSSc messages the app receives while it is registered. */
    public interface LiveUpdateListener {
        void deviceUpdateStatus(UpdateState updateState, byte[] buffer, DeviceType deviceType);
    }

    public void registerLiveUpdateState(LiveUpdateListener listener) {
        liveUpdateListeners.add(listener);
    }

    public void unRegisterLiveUpdateState(LiveUpdateListener listener) {
        liveUpdateListeners.remove(listener);
    }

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
