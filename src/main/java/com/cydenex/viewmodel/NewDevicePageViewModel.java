package com.cydenex.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.DevicePageUtils.DeviceSendPackage;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.realm.Realm;

/**
 * The device list of a gateway (uid: its camera id): reads the gateway's devices and rooms into
 * Realm, sends the controls tapped in the list and keeps the list in step with the replies.
 */
public class NewDevicePageViewModel extends ViewModel {
    private static final int REPLY_TIMEOUT_MS = 10000;

    public enum SendCmdStatus {
        SENDING, DONE
    }

    /** True from a tap on a device's icon until the gateway's reply, so a second tap waits. */
    public final ObservableField<Boolean> isDoingControl = new ObservableField<>(Boolean.FALSE);
    private final MutableLiveData<SendCmdStatus> sendStatus = new MutableLiveData<>(SendCmdStatus.DONE);
    private final MutableLiveData<List<DeviceInfo>> devices = new MutableLiveData<>();
    /** The fail reason of the last request the gateway refused (or 7 when it did not answer). */
    private final MutableLiveData<Integer> failReason = new MutableLiveData<>();
    private final MutableLiveData<DeviceInfo> deviceDetailEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> ringClickEvent = new MutableLiveData<>();
    private final Map<Integer, String> roomNameByNode = new HashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The main thread's Realm, open for the view model's life: the listed devices and the gateway read here belong to it. */
    private final Realm uiRealm = Realm.getDefaultInstance();

    public LiveData<SendCmdStatus> getSendStatus() {
        return sendStatus;
    }

    public LiveData<List<DeviceInfo>> getDevices() {
        return devices;
    }

    public LiveData<Integer> getFailReason() {
        return failReason;
    }

    public LiveData<DeviceInfo> getDeviceDetailEvent() {
        return deviceDetailEvent;
    }

    public LiveData<Boolean> getRingClickEvent() {
        return ringClickEvent;
    }

    public CameraInfo getSelectedCameraInfo(String uid) {
        Realm realm = Realm.getDefaultInstance();
        CameraInfo info = realm.where(CameraInfo.class).equalTo("camId", uid).findFirst();
        realm.close();
        return info;
    }

    /** A detached copy of the gateway's record, which the worker thread may read. */
    protected CameraInfo getSelectedCameraInfoCopy(String uid) {
        Realm realm = Realm.getDefaultInstance();
        CameraInfo info = realm.where(CameraInfo.class).equalTo("camId", uid).findFirst();
        CameraInfo copy = info == null ? null : realm.copyFromRealm(info);
        realm.close();
        return copy;
    }

    public int getCurrentAuthority(String uid) {
        return getSelectedCameraInfo(uid).getCurrentAuthority();
    }

    /** The name of the room holding the node, "" when no room holds it. */
    public String getDeviceAssignedRoomName(int nodeId, String uid) {
        String name = roomNameByNode.get(nodeId);
        return name == null ? "" : name;
    }

    /** Reads the gateway's devices and rooms; the devices replace those Realm held for it. */
    public void loadDevices(String uid) {
        worker.execute(() -> {
            CameraInfo camera = getSelectedCameraInfoCopy(uid);
            applyGatewayReply(uid, GSScSenderObservable.exchange(ZwaveRequestDataFactory.getZwaveAllInfo(uid, camera.getSave_account(), camera.getSave_password()), REPLY_TIMEOUT_MS));
        });
    }

    /** Shows the devices and rooms of a reply to the gateway's all-info request (as an update brings it). */
    public void showGatewayUpdate(String uid, byte[] reply) {
        worker.execute(() -> applyGatewayReply(uid, reply));
    }

    private void applyGatewayReply(String uid, byte[] reply) {
        ZwaveParseData parseData = new ZwaveParseData();
        CameraFailReasonParseData result = reply == null ? null : new CameraFailReasonParseData(reply);
        if (result == null || result.responseCode != 0 || parseData.Parse(reply) != 0) {
            failReason.postValue(result == null ? 7 : result.failReason);
            return;
        }
        com.cydenex.utility.ZwaveShareData.instance().keepGatewayInfo(uid, parseData);
        Map<Integer, String> rooms = new HashMap<>();
        for (ZwaveRoomInfoData room : parseData.ZwaveRoomAllInfoDataArray) {
            for (int i = 0; room.room_node_id != null && i < room.num_nodes && i < room.room_node_id.length; i++) {
                rooms.put(room.room_node_id[i], room.room_name);
            }
        }
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            List<DeviceInfo> list = r.where(CameraInfo.class).equalTo("camId", uid).findFirst().realmGet$deviceInfoList();
            list.clear();
            for (ZwaveAllInfoData data : parseData.ZwaveAllInfoDataArray) {
                list.add(DeviceInfoConverter.toDeviceInfo(data));
            }
        });
        realm.close();
        mainHandler.post(() -> {
            roomNameByNode.clear();
            roomNameByNode.putAll(rooms);
            if (uiRealm.isClosed()) {
                return;
            }
            uiRealm.refresh();
            devices.setValue(new ArrayList<>(uiRealm.where(CameraInfo.class).equalTo("camId", uid).findFirst().realmGet$deviceInfoList()));
        });
    }


    /**
     * Sends the control to the gateway; once it has taken it, the device's state (or its end
     * point's) in Realm and in the list becomes the value sent. A control without a command (one
     * that opens the device's page) sends nothing.
     */
    public void sendPackage(DeviceSendPackage pack) {
        if (pack.getCmdClass() == 0) {
            return;
        }
        sendStatus.setValue(SendCmdStatus.SENDING);
        CameraInfo camera = getSelectedCameraInfoCopy(currentUid(pack.getDeviceInfo()));
        byte[] command = pack.getNodeCommand();
        worker.execute(() -> {
            byte[] reply = GSScSenderObservable.exchange(ZwaveRequestDataFactory.setNodeCommand(camera.getCamId(),
                    camera.getSave_account(), camera.getSave_password(), command), REPLY_TIMEOUT_MS);
            CameraFailReasonParseData result = reply == null ? null : new CameraFailReasonParseData(reply);
            mainHandler.post(() -> {
                if (uiRealm.isClosed()) {
                    return;
                }
                if (result != null && result.responseCode == 0) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(r -> {
                        for (CmdClassInfo cmdClass : pack.getDeviceInfo().getCmdClassList()) {
                            // an end point's report: end point, 0, class, command, value
                            byte[] reported = cmdClass.getParameters();
                            if (pack.getEndPoint() != 0 && cmdClass.getCmd_class() == 0x60 && reported[0] == pack.getEndPoint()
                                    && (reported[2] & 0xFF) == pack.getCmdClass()) {
                                reported = Arrays.copyOf(reported, reported.length);
                                reported[4] = (byte) pack.getValue();
                                cmdClass.setParameters(reported);
                            } else if (pack.getEndPoint() == 0 && cmdClass.getCmd_class() == pack.getCmdClass()) {
                                byte[] parameters = cmdClass.getParameters() == null || cmdClass.getParameters().length == 0
                                        ? new byte[1] : Arrays.copyOf(cmdClass.getParameters(), cmdClass.getParameters().length);
                                parameters[0] = (byte) pack.getValue();
                                cmdClass.setParameters(parameters);
                                cmdClass.setCmd_on_off_status(pack.getValue() != 0 ? 1 : 0);
                            }
                        }
                    });
                    realm.close();
                    devices.setValue(devices.getValue());
                } else {
                    failReason.setValue(result == null ? 7 : result.failReason);
                }
                isDoingControl.set(false);
                sendStatus.setValue(SendCmdStatus.DONE);
            });
        });
    }

    /** The gateway whose device list holds the device. */
    private static String currentUid(DeviceInfo deviceInfo) {
        Realm realm = Realm.getDefaultInstance();
        String uid = null;
        for (CameraInfo camera : realm.where(CameraInfo.class).findAll()) {
            if (camera.realmGet$deviceInfoList().contains(deviceInfo)) {
                uid = camera.getCamId();
            }
        }
        realm.close();
        return uid;
    }

    public void gotoDeviceDetail(DeviceInfo deviceInfo) {
        deviceDetailEvent.setValue(deviceInfo);
    }

    /** Removes a device that has stayed inactive from the gateway, then reads the list again. */
    public void forceRemoveDevice(DeviceInfo deviceInfo) {
        String uid = currentUid(deviceInfo);
        CameraInfo camera = getSelectedCameraInfoCopy(uid);
        int nodeId = deviceInfo.getNode_id();
        worker.execute(() -> {
            byte[] reply = GSScSenderObservable.exchange(ZwaveRequestDataFactory.removeNodeById(uid, camera.getSave_account(),
                    camera.getSave_password(), nodeId), REPLY_TIMEOUT_MS);
            CameraFailReasonParseData result = reply == null ? null : new CameraFailReasonParseData(reply);
            if (result != null && result.responseCode == 0) {
                loadDevices(uid);
            } else {
                failReason.postValue(result == null ? 7 : result.failReason);
            }
        });
    }

    public void callClickRingEvent() {
        ringClickEvent.setValue(true);
    }


    @Override
    protected void onCleared() {
        worker.shutdown();
        uiRealm.close();
    }
}
