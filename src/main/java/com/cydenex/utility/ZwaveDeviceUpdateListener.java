package com.cydenex.utility;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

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

    private final Set<UpdateListener> updateListeners = new CopyOnWriteArraySet<>();

    /** Told of the gateway's device updates while it is registered (a device page or dialog). */
    public interface UpdateListener {
        void deviceUpdateStatus(UpdateState updateState, byte[] buffer, DeviceType deviceType);
    }

    public void registerUpdateState(UpdateListener listener) {
        updateListeners.add(listener);
    }

    public void unRegisterUpdateState(UpdateListener listener) {
        updateListeners.remove(listener);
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
        notifyAll();
    }

    /** How long the update waits between two reads of the gateway when nothing asks for one. */
    private static final long UPDATE_PERIOD_MS = 30000;
    private static final int REPLY_TIMEOUT_MS = 10000;
    private String camId;
    private Thread updateThread;

    /** The gateway whose devices the update reads. */
    public synchronized void setCamId(String camId) {
        this.camId = camId;
    }

    /** No gateway any more: the update reads none until setCamId names one. */
    public synchronized void clearCamId() {
        this.camId = null;
    }

    /**
     * Reads the gateway's devices now and then every period (at once after triggerRefreshData),
     * keeping what it read (ZwaveShareData.getGatewayInfo) and handing each reply to the
     * registered listeners as a FORCE_UPDATE_DEVICE: the devices were read again. (UPDATE is a
     * message the gateway pushes, as a device's live status, 0xE4.)
     */
    public synchronized void startAutoUpdate() {
        if (updateThread != null) {
            triggerRefreshData();
            return;
        }
        updateThread = new Thread(this::autoUpdate, "ZwaveDeviceUpdate");
        updateThread.setDaemon(true);
        updateThread.start();
    }

    public synchronized void stopAutoUpdate() {
        Thread thread = updateThread;
        updateThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void autoUpdate() {
        Thread self = Thread.currentThread();
        while (self == updateThread) {
            String gateway;
            synchronized (this) {
                gateway = camId;
            }
            byte[] reply = gateway == null ? null : readGateway(gateway);
            if (reply != null && self == updateThread) {
                ZwaveParseData parseData = new ZwaveParseData();
                CameraFailReasonParseData result = new CameraFailReasonParseData(reply);
                if (result.responseCode == 0 && parseData.Parse(reply) == 0) {
                    ZwaveShareData.instance().keepGatewayInfo(gateway, parseData);
                }
                for (UpdateListener listener : updateListeners) {
                    listener.deviceUpdateStatus(UpdateState.FORCE_UPDATE_DEVICE, reply, DeviceType.NORMAL);
                }
            }
            synchronized (this) {
                try {
                    if (!refreshRequested) {
                        wait(UPDATE_PERIOD_MS);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                refreshRequested = false;
            }
        }
    }

    /** The gateway's devices, rooms and scenes as it sends them, or null when it does not answer. */
    private static byte[] readGateway(String camId) {
        Realm realm = Realm.getDefaultInstance();
        CameraInfo camera = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        if (camera != null) {
            camera = realm.copyFromRealm(camera);
        }
        realm.close();
        if (camera == null) {
            return null;
        }
        byte[] request = ZwaveRequestDataFactory.getZwaveAllInfo(camId, camera.getSave_account(), camera.getSave_password());
        return GSScSenderObservable.exchange(request, REPLY_TIMEOUT_MS);
    }
}
