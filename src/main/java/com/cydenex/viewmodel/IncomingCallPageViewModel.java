package com.cydenex.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveParseDataForLiveVideo;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The doorbell call's work: the camera and its gateway from Realm, the live connection on the
 * call's channel, the ring stopped when the call is answered or declined, recording and talk, and
 * the gateway's door lock. Every request goes to the local relay (UDP 6037) from one worker thread;
 * results reach the page on the main thread.
 */
public class IncomingCallPageViewModel extends ViewModel {
    private static final String TAG = "IncomingCallPageVM";
    private static final int REPLY_TIMEOUT_MS = 10000;
    /** How long the live connection's reply is waited for before the page is told it timed out. */
    private static final int CONNECTION_TIMEOUT_MS = 25000;
    /** The door lock's command class, its operation set command, and the values for locked and open. */
    private static final int CMD_CLASS_DOOR_LOCK = 98;
    private static final int DOOR_LOCK_OPERATION_SET = 1;
    private static final int DOOR_SECURED = 0xFF;
    private static final int DOOR_UNSECURED = 0x00;

    public enum GetDeviceStatus {WAITING, SUCCESS, FAIL}

    public enum SendCmdStatus {IDEL, WAITING, SUCCESS, FAIL}

    /** What a door-lock tap asked for: OPEN unlocks, CLOSE locks; NONE when there is no lock. */
    public enum ControlStatus {OPEN, CLOSE, NONE}

    private final Realm realm = Realm.getDefaultInstance();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final SingleLiveEvent<CameraFailReasonParseData> cameraFailReasonEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> onConnectionTimeoutEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> onConnectionFinishEvent = new SingleLiveEvent<>();
    private final MutableLiveData<GetDeviceStatus> getDeviceInfoFinishEvent = new MutableLiveData<>();
    private final MutableLiveData<SendCmdStatus> sendCmdStatusEvent = new MutableLiveData<>(SendCmdStatus.IDEL);

    public SingleLiveEvent<CameraFailReasonParseData> getCameraFailReasonEvent() {
        return cameraFailReasonEvent;
    }

    public SingleLiveEvent<Void> getOnConnectionTimeoutEvent() {
        return onConnectionTimeoutEvent;
    }

    public SingleLiveEvent<Void> getOnConnectionFinishEvent() {
        return onConnectionFinishEvent;
    }

    /** The state of the gateway's device list read (its last value stays). */
    public MutableLiveData<GetDeviceStatus> getGetDeviceInfoFinishEvent() {
        return getDeviceInfoFinishEvent;
    }

    /** IDEL while no device command is under way. */
    public MutableLiveData<SendCmdStatus> getSendCmdStatusEvent() {
        return sendCmdStatusEvent;
    }

    public CameraData getCurrentCameraDataFromRealm() {
        SelectCameraInfo selected = realm.where(SelectCameraInfo.class).findFirst();
        return selected == null || selected.getCameraInfo() == null
                ? null : CameraInfoConverter.convertToCameraData(selected.getCameraInfo());
    }

    /** The saved camera of that id (a pushed call names its camera by id); null when none is. */
    public CameraData getCameraDataByCamId(String camId) {
        CameraInfo info = geCameraInfoByCamId(camId);
        return info == null ? null : CameraInfoConverter.convertToCameraData(info);
    }

    public CameraInfo geCameraInfoByCamId(String camId) {
        return realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
    }

    /** The user's level on the selected camera; -1 when none is selected. */
    public int getCurrentAuthority() {
        SelectCameraInfo item = realm.where(SelectCameraInfo.class).findFirst();
        return item != null && item.getCameraInfo() != null ? item.getCameraInfo().getCurrentAuthority() : -1;
    }

    public void updateVideoPasswordByCamId(String camId, String password) {
        realm.executeTransaction(r -> {
            CameraInfo info = r.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if (info != null) {
                info.setPassword(password);
            }
        });
    }

    /** The gateway's devices as last read (empty when it has none or is not saved). */
    public RealmList<DeviceInfo> getDevicesInfo(String camId) {
        CameraInfo info = geCameraInfoByCamId(camId);
        return info == null ? new RealmList<>() : info.realmGet$deviceInfoList();
    }

    /**
     * Connects the call's channel to the camera. The relay's reply ends it: a failure (wrong
     * password, camera offline...) goes to the fail-reason event, no reply in time to the timeout
     * event; otherwise the finish event follows. The user's authority rides with the connection
     * set up by the relay, so the request carries only the camera and the path.
     */
    public void setupSignalCameraConnection(CameraData cameraData, String path, int channel, int authority) {
        Log.d(TAG, "setup connection " + cameraData.camId + " channel " + channel + " authority " + authority);
        worker.execute(() -> {
            byte[] reply;
            try {
                reply = exchange(CameraRequestDataFactory.SetupLiveConnection(cameraData, path, channel), CONNECTION_TIMEOUT_MS);
            } catch (IOException e) {
                // no reply in time, or none possible: the page retries once, then gives up
                Log.e(TAG, "setup connection: " + e);
                mainHandler.post(onConnectionTimeoutEvent::call);
                return;
            }
            CameraFailReasonParseData data = new CameraFailReasonParseData(reply);
            mainHandler.post(() -> {
                if (data.responseCode != 0) {
                    cameraFailReasonEvent.setValue(data);
                } else {
                    onConnectionFinishEvent.call();
                }
            });
        });
    }

    public void stopSignalCameraConnection(String camId, int channel) {
        send(CameraRequestDataFactory.stopCameraConnection(camId, channel));
    }

    /** Tells the doorbell the call was answered or declined, so it stops ringing. */
    public void sendStopDoorbellRing(int channel, String camId, String account, String password) {
        send(CameraRequestDataFactory.stopDoorbellRing(camId, account, password, channel));
    }

    /** Starts or ends recording the call's video into the camera's folder (path). */
    public void setLocalRecordingOnOff(CameraData cameraData, String path, int channel, boolean on) {
        send(CameraRequestDataFactory.setLocalRecording(cameraData.camId, cameraData.name, path, on ? 1 : 0));
    }

    /** Turns the phone's talk to the doorbell on or off. */
    public void ControlTwoWayAudio(int channel, boolean on) {
        send(CameraRequestDataFactory.setTwoWayAudio(channel, on));
    }

    /** Reads the gateway's devices into Realm (the door lock among them). */
    public void getFirstDevices(CameraData gateway) {
        getDeviceInfoFinishEvent.setValue(GetDeviceStatus.WAITING);
        worker.execute(() -> {
            byte[] reply = exchange(ZwaveRequestDataFactory.getZwaveAllInfo(gateway.camId, gateway.save_account, gateway.save_password));
            CameraFailReasonParseData result = reply == null ? null : new CameraFailReasonParseData(reply);
            ZwaveParseData parseData = new ZwaveParseData();
            boolean ok = result != null && result.responseCode == 0 && parseData.Parse(reply) == 0;
            if (ok) {
                Realm workerRealm = Realm.getDefaultInstance();
                workerRealm.executeTransaction(r -> {
                    CameraInfo camera = r.where(CameraInfo.class).equalTo("camId", gateway.camId).findFirst();
                    if (camera != null) {
                        RealmList<DeviceInfo> list = camera.realmGet$deviceInfoList();
                        list.clear();
                        for (ZwaveAllInfoData data : parseData.ZwaveAllInfoDataArray) {
                            list.add(DeviceInfoConverter.toDeviceInfo(data));
                        }
                    }
                });
                workerRealm.close();
            }
            mainHandler.post(() -> getDeviceInfoFinishEvent.setValue(ok ? GetDeviceStatus.SUCCESS : GetDeviceStatus.FAIL));
        });
    }

    /**
     * Locks an open door lock or opens a locked one (its report's first byte, 0 open) and says
     * which; the saved state follows once the gateway has taken the command.
     */
    public ControlStatus changeDoorLockStatus(String camId) {
        CameraInfo gateway = geCameraInfoByCamId(camId);
        DeviceInfo lock = getDevicesInfo(camId).where().equalTo("cmdClassList.cmd_class", CMD_CLASS_DOOR_LOCK).findFirst();
        CmdClassInfo lockClass = lock == null ? null : lock.realmGet$cmdClassList().where().equalTo("cmd_class", CMD_CLASS_DOOR_LOCK).findFirst();
        if (gateway == null || lockClass == null) {
            return ControlStatus.NONE;
        }
        boolean isOpen = lockClass.getParameters() == null || lockClass.getParameters().length == 0 || lockClass.getParameters()[0] == 0;
        int value = isOpen ? DOOR_SECURED : DOOR_UNSECURED;
        byte[] command = {(byte) lock.getNode_id(), 3, (byte) CMD_CLASS_DOOR_LOCK, (byte) DOOR_LOCK_OPERATION_SET, (byte) value};
        String account = gateway.getSave_account();
        String password = gateway.getSave_password();
        sendCmdStatusEvent.setValue(SendCmdStatus.WAITING);
        worker.execute(() -> {
            byte[] reply = exchange(ZwaveRequestDataFactory.setNodeCommand(camId, account, password, command));
            CameraFailReasonParseData result = reply == null ? null : new CameraFailReasonParseData(reply);
            boolean ok = result != null && result.responseCode == 0;
            mainHandler.post(() -> {
                if (realm.isClosed()) {
                    return;
                }
                if (ok) {
                    realm.executeTransaction(r -> {
                        byte[] parameters = lockClass.getParameters() == null || lockClass.getParameters().length == 0
                                ? new byte[1] : Arrays.copyOf(lockClass.getParameters(), lockClass.getParameters().length);
                        parameters[0] = (byte) value;
                        lockClass.setParameters(parameters);
                        lockClass.setCmd_on_off_status(value != 0 ? 1 : 0);
                    });
                }
                sendCmdStatusEvent.setValue(ok ? SendCmdStatus.SUCCESS : SendCmdStatus.FAIL);
                sendCmdStatusEvent.setValue(SendCmdStatus.IDEL);
            });
        });
        return isOpen ? ControlStatus.CLOSE : ControlStatus.OPEN;
    }

    /** A status the gateway pushed during the call: its device's command class takes the new state. */
    public void updateDeviceStatus(String camId, ZwaveParseDataForLiveVideo data) {
        Realm workerRealm = Realm.getDefaultInstance();
        workerRealm.executeTransaction(r -> {
            CameraInfo camera = r.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            DeviceInfo device = camera == null ? null
                    : camera.realmGet$deviceInfoList().where().equalTo("node_id", data.node_id).findFirst();
            CmdClassInfo cmdClass = device == null ? null
                    : device.realmGet$cmdClassList().where().equalTo("cmd_class", data.cmd_class).findFirst();
            if (cmdClass != null) {
                cmdClass.setCmd_on_off_status(data.cmd_on_off_status);
                cmdClass.setParameters(data.parameters);
            }
        });
        workerRealm.close();
    }

    private void send(byte[] request) {
        worker.execute(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            } catch (IOException e) {
                Log.e(TAG, "send: " + e);
            }
        });
    }

    private static byte[] exchange(byte[] request) {
        try {
            return exchange(request, REPLY_TIMEOUT_MS);
        } catch (IOException e) {
            Log.e(TAG, "exchange: " + e);
            return null;
        }
    }

    private static byte[] exchange(byte[] request, int timeoutMs) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            byte[] buffer = new byte[65535];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            return Arrays.copyOf(buffer, reply.getLength());
        }
    }

    @Override
    protected void onCleared() {
        worker.shutdown();
        realm.close();
        super.onCleared();
    }
}
