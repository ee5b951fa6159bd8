package com.cydenex.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The live view of a camera that is also a Z-Wave gateway: what the camera live page's view model
 * does (video password, settings), plus the gateway's rooms shown under the picture, their
 * sensors' last readings (as the devices stored in Realm hold them) and the room taps.
 */
public class LiveVideoActivityZViewModel extends CameraLivePageViewModel {
    private static final int REPLY_TIMEOUT_MS = 10000;
    /** Switch binary set of a node command: command class 0x25, command 0x01, value. */
    private static final int CMD_CLASS_SWITCH_BINARY = 0x25;
    private static final int SWITCH_BINARY_SET = 0x01;

    private final RoomSensorChartViewModel sensors = new RoomSensorChartViewModel();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<ZwaveParseData> rooms = new MutableLiveData<>();
    private final MutableLiveData<ZwaveRoomInfoData> roomClickEvent = new MutableLiveData<>();
    /** The fail reason of a room command the gateway refused (7 when it did not answer), 0 when done. */
    private final MutableLiveData<Integer> roomCommandResult = new MutableLiveData<>();
    private ZwaveParseData roomData = new ZwaveParseData();
    private String camId;
    private boolean celsius = true;

    /** The camera the list selected (SelectCameraInfo), or null when none is. */
    public CameraData getCurrentCameraDataFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        SelectCameraInfo selected = realm.where(SelectCameraInfo.class).findFirst();
        CameraData cd = selected == null || selected.getCameraInfo() == null
                ? null : CameraInfoConverter.convertToCameraData(selected.getCameraInfo());
        realm.close();
        return cd;
    }

    public CameraInfo getSelectedCameraInfo(String camId) {
        return getCameraInfoByCamId(camId);
    }

    public LiveData<ZwaveParseData> getRooms() {
        return rooms;
    }

    public LiveData<ZwaveRoomInfoData> getRoomClickEvent() {
        return roomClickEvent;
    }

    public LiveData<Integer> getRoomCommandResult() {
        return roomCommandResult;
    }

    /** The rooms the gateway reported last (none before loadRooms answers). */
    public ZwaveParseData getZwaveRoomInfoDatas() {
        return roomData;
    }

    /** Asks the gateway for its devices and rooms; getRooms hears the rooms. */
    public void loadRooms(CameraData cd) {
        camId = cd.camId;
        worker.execute(() -> {
            byte[] reply = GSScSenderObservable.exchange(ZwaveRequestDataFactory.getZwaveAllInfo(cd.camId, cd.save_account, cd.save_password), REPLY_TIMEOUT_MS);
            ZwaveParseData data = new ZwaveParseData();
            if (reply == null || new CameraFailReasonParseData(reply).responseCode != 0 || data.Parse(reply) != 0) return;
            mainHandler.post(() -> {
                roomData = data;
                rooms.setValue(data);
            });
        });
    }

    /** The temperature sensor node's last reading, "null" when it reported none. */
    public String getTemperatureByDeviceId(int nodeId) {
        sensors.setTemp_node_id(nodeId);
        String[] values = sensors.getSensorArrayString(camId);
        celsius = !"°F".equals(values[1]);
        return values[0];
    }

    public String getHumidityByDeviceId(int nodeId) {
        sensors.setHumi_node_id(nodeId);
        return sensors.getSensorArrayString(camId)[2];
    }

    public String getLuminanceByDeviceId(int nodeId) {
        sensors.setLux_node_id(nodeId);
        return sensors.getSensorArrayString(camId)[4];
    }

    /** Whether the temperature read last is in Celsius. */
    public boolean isCelsiusScale() {
        return celsius;
    }

    public void onItemClick(ZwaveRoomInfoData info) {
        roomClickEvent.setValue(info);
    }

    /** Switches every node of the room on or off. */
    public void onPowerChange(ZwaveRoomInfoData info, boolean on) {
        sendToRoomNodes(info, on);
    }

    /** Arms or disarms the room's alarm nodes (sirens), which take the same switch command. */
    public void onAlarmChange(ZwaveRoomInfoData info, boolean on) {
        sendToRoomNodes(info, on);
    }

    private void sendToRoomNodes(ZwaveRoomInfoData info, boolean on) {
        CameraInfo camera = getCameraInfoByCamId(camId);
        String account = camera.getSave_account();
        String password = camera.getSave_password();
        worker.execute(() -> {
            int failReason = 0;
            for (int i = 0; info.room_node_id != null && i < info.num_nodes && i < info.room_node_id.length; i++) {
                byte[] command = {(byte) info.room_node_id[i], 3, (byte) CMD_CLASS_SWITCH_BINARY, SWITCH_BINARY_SET, (byte) (on ? 0xFF : 0x00)};
                byte[] reply = GSScSenderObservable.exchange(ZwaveRequestDataFactory.setNodeCommand(camId, account, password, command), REPLY_TIMEOUT_MS);
                if (reply == null) failReason = 7;
                else if (new CameraFailReasonParseData(reply).responseCode != 0) failReason = new CameraFailReasonParseData(reply).failReason;
            }
            roomCommandResult.postValue(failReason);
        });
    }


    @Override
    protected void onCleared() {
        worker.shutdown();
        sensors.onCleared();
        super.onCleared();
    }
}
