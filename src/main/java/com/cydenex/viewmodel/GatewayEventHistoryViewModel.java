package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveLogEventData;
import com.cydenex.utility.ZwaveLogEventData.ZwaveLogEventObject;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import io.realm.Realm;

/**
 * The gateway's event history screen's data: the event log and the devices, rooms and scenes it
 * names, read from the gateway (GSSc, UDP port 6037).
 */
public class GatewayEventHistoryViewModel extends ViewModel {
    private static final int REPLY_TIMEOUT_MS = 10000;

    private ArrayList<ZwaveLogEventObject> eventHistoryList;
    private ArrayList<ZwaveAllInfoData> devices = new ArrayList<>();
    private ArrayList<ZwaveSceneAllInfoData> scenes = new ArrayList<>();

    /**
     * Reads the gateway's devices, rooms and scenes, then its event log. Blocks on the network:
     * call it off the main thread. False when the camera is not saved or a reply fails.
     */
    public boolean loadEventHistory(String camId) {
        Realm realm = Realm.getDefaultInstance();
        CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        if (cameraInfo == null) {
            realm.close();
            return false;
        }
        String account = cameraInfo.getSave_account();
        String password = cameraInfo.getSave_password();
        realm.close();
        try {
            ZwaveParseData parseData = new ZwaveParseData();
            if (parseData.Parse(exchange(ZwaveRequestDataFactory.getZwaveAllInfo(camId, account, password))) != 0) {
                return false;
            }
            devices = parseData.ZwaveAllInfoDataArray;
            scenes = parseData.ZwaveSceneAllInfoDataArray;
            ZwaveLogEventData logData = new ZwaveLogEventData(exchange(ZwaveRequestDataFactory.getEventLog(camId, account, password)));
            if (logData.responseCode != 0) {
                return false;
            }
            eventHistoryList = logData.getEventList();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] exchange(byte[] request) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(REPLY_TIMEOUT_MS);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            byte[] buffer = new byte[65535];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            return Arrays.copyOf(buffer, reply.getLength());
        }
    }

    public ArrayList<ZwaveLogEventObject> getEventHistoryList() {
        return eventHistoryList;
    }

    /** Null when the gateway has no device of that id. */
    public ZwaveAllInfoData getDeviceInfoByDeviceId(int deviceId, String camId) {
        for (ZwaveAllInfoData device : devices) {
            if (device.node_id == deviceId) {
                return device;
            }
        }
        return null;
    }

    /** "" when the gateway has no device of that id. */
    public String getDeviceNameByDeviceId(int deviceId, String camId) {
        ZwaveAllInfoData device = getDeviceInfoByDeviceId(deviceId, camId);
        return device == null || device.node_name == null ? "" : device.node_name;
    }

    /** The room's name as the gateway's rooms were last read; "" for an unknown room. */
    public String getRoomNameByRoomId(int roomId, String camId) {
        String[] room = ZwaveShareData.instance().room_info_map.get("" + roomId);
        return room == null || room[0] == null ? "" : room[0];
    }

    public String getSceneNameBySceneId(int sceneId, String camId) {
        for (ZwaveSceneAllInfoData scene : scenes) {
            if (scene.sceneID == sceneId) {
                return scene.sceneName;
            }
        }
        return "";
    }

    public byte[] getCameraInfoFunctionBit(String camId) {
        Realm realm = Realm.getDefaultInstance();
        CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        byte[] functionBits = cameraInfo == null ? null : cameraInfo.getFunction_bits();
        realm.close();
        return functionBits;
    }

    /** The user of a lock's user code slot: slots are numbered from 1 as the lock reports them. */
    public String convertManagementAccountByUserCodeIndex(String camId, int userCodeIndex) {
        return "#" + userCodeIndex;
    }

    public boolean isDoorLock(String camId, ZwaveLogEventObject obj) {
        ZwaveAllInfoData device = getDeviceInfoByDeviceId(obj.id, camId);
        if (device != null) {
            for (ZwaveAllInfoData.CmdStatus cmd : device.cmd_Status_list) {
                if (cmd.support_door_lock == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCurtainByID(String camId, ZwaveLogEventObject obj) {
        ZwaveAllInfoData device = getDeviceInfoByDeviceId(obj.id, camId);
        if (device != null) {
            for (ZwaveAllInfoData.CmdStatus cmd : device.cmd_Status_list) {
                if (cmd.support_curtain == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
