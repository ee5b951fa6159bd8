package com.cydenex.viewmodel;

import android.os.Handler;
import android.os.Looper;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;
import com.cydenex.viewmodel.models.room.RoomNodeIdArray;

import androidx.lifecycle.LiveData;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * The settings of one room (or group) of a gateway: its name, the camera and the temperature,
 * humidity and light sensors it shows, and its devices, which can be switched, moved to another
 * room or removed (the device controls are those of the device list).
 * <p>
 * The gateway's devices come in its all-info record (205) and its rooms as room records (218,
 * laid out as ZwaveParseData reads them); a change sends the whole new list of room records.
 */
public class ZwaveRoomSettingsPageViewModel extends NewDevicePageViewModel {
    private static final int REPLY_TIMEOUT_MS = 10000;
    private static final int TLV_ROOM = 218;
    private static final int ROOM_NAME_LENGTH = 23;
    /** A sensor spinner's node 0: no sensor. */
    private static final int NO_NODE = 0;

    /** The view's copy of the send status, which the list rows read to stop their pulse. */
    public final LiveData<SendCmdStatus> sendStatus = getSendStatus();
    public final SingleLiveEvent<Void> doRoomEditBtEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> showUpdateEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> doClickScheduleButtonEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> doClickPWButtonEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> doClickTempButtonEvent = new SingleLiveEvent<>();
    /** The room data was read (true) or the gateway did not give it (false). */
    public final SingleLiveEvent<Boolean> roomDataEvent = new SingleLiveEvent<>();
    /** The room list should be read again (a colour was set on a room's device). */
    public final SingleLiveEvent<Void> refreshListEvent = new SingleLiveEvent<>();
    /** The fail reason of a save or move (0: the gateway took it). */
    public final SingleLiveEvent<Integer> saveResultEvent = new SingleLiveEvent<>();

    /** What the header shows and the user changes before saving. */
    public String roomName;
    public String subCamId;
    public int tempNode;
    public int humiNode;
    public int limiNode;
    public RoomInfo showUiRoomInfo;
    public RealmResults<CameraInfo> camList;
    public ArrayList<ZwaveAllInfoData> temperature_position_list = new ArrayList<>();
    public ArrayList<ZwaveAllInfoData> humidity_position_list = new ArrayList<>();
    public ArrayList<ZwaveAllInfoData> luminance_position_list = new ArrayList<>();

    private String camId;
    private int roomId;
    private boolean fromGroup;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The gateway (its camera id) and the room or group (its id) the page shows. */
    public void init(String camId, int roomId, boolean fromGroup) {
        this.camId = camId;
        this.roomId = roomId;
        this.fromGroup = fromGroup;
    }

    public void callRefreshListEvent() {
        refreshListEvent.call();
    }

    public boolean isFromGroup() {
        return fromGroup;
    }

    public CameraInfo getCurrentCameraInfo() {
        return getSelectedCameraInfo(camId);
    }

    public CameraInfo getSelectCameraInfo() {
        return getSelectedCameraInfo(camId);
    }

    public CameraData getCurrentCameraDataFromRealm() {
        return CameraInfoConverter.convertToCameraData(getCurrentCameraInfo());
    }

    public int getCurrentAuthority() {
        return getCurrentAuthority(camId);
    }

    public int getUserAuthority() {
        return getCurrentAuthority(camId);
    }

    /** The gateway refused the last request for a wrong account or password. */
    public boolean getShowPasswordError() {
        Integer reason = getFailReason().getValue();
        return reason != null && reason == 1;
    }

    public RoomInfo getSelectRoom() {
        return getCurrentCameraInfo().realmGet$roomInfoList().where().equalTo("room_id", roomId).findFirst();
    }

    public GroupInfo getSelectGroup() {
        return getCurrentCameraInfo().realmGet$groupInfoList().where().equalTo("group_id", roomId).findFirst();
    }

    public RealmList<GroupInfo> getAllGroupInfo() {
        return getCurrentCameraInfo().realmGet$groupInfoList();
    }

    public DeviceInfo getDeviceInfoByNodeId(int nodeId) {
        return getCurrentCameraInfo().realmGet$deviceInfoList().where().equalTo("node_id", nodeId).findFirst();
    }

    /** The devices of the room, as the gateway describes them. */
    public ArrayList<ZwaveAllInfoData> getCurrentDeviceInfoFromRoomByRoomId(RoomInfo roomInfo) {
        ArrayList<ZwaveAllInfoData> list = new ArrayList<>();
        for (RoomNodeIdArray node : roomInfo.getRoom_node_id()) {
            DeviceInfo device = getDeviceInfoByNodeId(node.getNode_id());
            if (device != null) list.add(DeviceInfoConverter.SingleDeviceInfoConverter(device));
        }
        return list;
    }

    /** The name of the room holding the node, "" when no room of the gateway holds it. */
    @Override
    public String getDeviceAssignedRoomName(int nodeId, String uid) {
        for (RoomInfo room : getSelectedCameraInfo(uid).realmGet$roomInfoList()) {
            if (room.getRoom_node_id().where().equalTo("node_id", nodeId).findFirst() != null) return room.getRoom_name();
        }
        return "";
    }

    /** Reads the gateway's devices and rooms into Realm, then fills what the header offers. */
    public void getAllRoomData() {
        worker.execute(() -> {
            CameraInfo camera = getSelectedCameraInfoCopy(camId);
            byte[] all = GSScSenderObservable.exchange(ZwaveRequestDataFactory.getZwaveAllInfo(camId, camera.getSave_account(), camera.getSave_password()), REPLY_TIMEOUT_MS);
            byte[] rooms = GSScSenderObservable.exchange(roomRequest(camera, 0, allRoomsQuery()), REPLY_TIMEOUT_MS);
            ZwaveParseData devices = parse(all);
            ZwaveParseData roomData = parse(rooms);
            mainHandler.post(() -> {
                if (devices == null || roomData == null) {
                    roomDataEvent.setValue(false);
                    return;
                }
                store(devices.ZwaveAllInfoDataArray, roomData.ZwaveRoomAllInfoDataArray);
                fillHeader();
                roomDataEvent.setValue(true);
            });
        });
    }

    /** The reply parsed, or null (the fail reason posted) when the gateway refused or did not answer. */
    private ZwaveParseData parse(byte[] reply) {
        CameraFailReasonParseData result = reply == null ? null : new CameraFailReasonParseData(reply);
        ZwaveParseData data = new ZwaveParseData();
        if (result == null || result.responseCode != 0 || data.Parse(reply) != 0) {
            postFailReason(result == null ? 7 : result.failReason);
            return null;
        }
        return data;
    }

    private void store(List<ZwaveAllInfoData> devices, List<ZwaveRoomInfoData> rooms) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            CameraInfo camera = getCurrentCameraInfo();
            camera.realmGet$deviceInfoList().clear();
            for (ZwaveAllInfoData data : devices) camera.realmGet$deviceInfoList().add(DeviceInfoConverter.toDeviceInfo(data));
            camera.realmGet$roomInfoList().clear();
            for (ZwaveRoomInfoData data : rooms) {
                RoomInfo room = new RoomInfo();
                room.setRoom_id(data.room_id);
                room.setRoom_name(data.room_name);
                room.setCam_id(data.cam_id);
                room.setTemp_node_id(data.temp_node_id);
                room.setHumi_node_id(data.humi_node_id);
                room.setLux_node_id(data.lux_node_id);
                room.setNum_nodes(data.num_nodes);
                for (int nodeId : data.room_node_id) room.getRoom_node_id().add(new RoomNodeIdArray(nodeId));
                camera.realmGet$roomInfoList().add(room);
            }
        });
        realm.close();
    }

    /** The cameras and the sensor nodes the header's spinners offer, and the room's choices. */
    private void fillHeader() {
        showUiRoomInfo = getSelectRoom();
        camList = Realm.getDefaultInstance().where(CameraInfo.class).findAll();
        temperature_position_list = sensorsOf(0x01);
        humidity_position_list = sensorsOf(0x05);
        luminance_position_list = sensorsOf(0x03);
        if (showUiRoomInfo != null) {
            roomName = showUiRoomInfo.getRoom_name();
            subCamId = showUiRoomInfo.getCam_id();
            tempNode = showUiRoomInfo.getTemp_node_id();
            humiNode = showUiRoomInfo.getHumi_node_id();
            limiNode = showUiRoomInfo.getLux_node_id();
        }
    }

    /**
     * "None" (node 0) and the gateway's devices with a multilevel sensor (0x31) of that sensor
     * type (its first parameter: 1 temperature, 3 luminance, 5 humidity).
     */
    private ArrayList<ZwaveAllInfoData> sensorsOf(int sensorType) {
        ArrayList<ZwaveAllInfoData> list = new ArrayList<>();
        ZwaveAllInfoData none = new ZwaveAllInfoData();
        none.node_id = NO_NODE;
        none.node_name = "-";
        list.add(none);
        for (DeviceInfo device : getCurrentCameraInfo().realmGet$deviceInfoList()) {
            for (CmdClassInfo cmdClass : device.getCmdClassList()) {
                byte[] parameters = cmdClass.getParameters();
                if (cmdClass.getCmd_class() == 0x31 && parameters != null && parameters.length > 0 && parameters[0] == sensorType) {
                    list.add(DeviceInfoConverter.SingleDeviceInfoConverter(device));
                    break;
                }
            }
        }
        return list;
    }

    /** Saves the room's name, camera and sensors as the header holds them. */
    public void saveRoom() {
        sendRooms(roomRecords(null, -1, roomId));
    }

    /** Moves the nodes from the rooms holding them into the room of that id. */
    public void moveNodes(int[] nodeIds, int toRoomId) {
        sendRooms(roomRecords(nodeIds, toRoomId, -1));
    }

    private void sendRooms(byte[] records) {
        CameraInfo camera = getSelectedCameraInfoCopy(camId);
        worker.execute(() -> {
            byte[] reply = GSScSenderObservable.exchange(roomRequest(camera, 1, records), REPLY_TIMEOUT_MS);
            CameraFailReasonParseData result = reply == null ? null : new CameraFailReasonParseData(reply);
            int reason = result == null ? 7 : result.responseCode == 0 ? 0 : result.failReason;
            if (reason != 0) postFailReason(reason);
            mainHandler.post(() -> saveResultEvent.setValue(reason));
            if (reason == 0) getAllRoomData();
        });
    }

    private void postFailReason(int reason) {
        mainHandler.post(() -> ((androidx.lifecycle.MutableLiveData<Integer>) getFailReason()).setValue(reason));
    }

    /** A get of every room record. */
    private static byte[] allRoomsQuery() {
        TLVArray records = new TLVArray();
        records.add(new TLV(TLV_ROOM, new byte[]{0}, TLV.VERSION.TWO));
        return records.toByteArray();
    }

    /**
     * The gateway's rooms as room records: the moved nodes taken from the rooms holding them into
     * the room toRoomId, and the room editedRoomId given the header's name, camera and sensors.
     */
    private byte[] roomRecords(int[] movedNodes, int toRoomId, int editedRoomId) {
        TLVArray records = new TLVArray();
        for (RoomInfo room : getCurrentCameraInfo().realmGet$roomInfoList()) {
            boolean edited = room.getRoom_id() == editedRoomId;
            List<Integer> nodes = new ArrayList<>();
            for (RoomNodeIdArray node : room.getRoom_node_id()) nodes.add(node.getNode_id());
            if (movedNodes != null) {
                for (int nodeId : movedNodes) {
                    nodes.remove(Integer.valueOf(nodeId));
                    if (room.getRoom_id() == toRoomId) nodes.add(nodeId);
                }
            }
            byte[] name = Arrays.copyOf((edited ? roomName : room.getRoom_name()).getBytes(StandardCharsets.UTF_8), ROOM_NAME_LENGTH);
            ByteBuffer record = ByteBuffer.allocate(40 + nodes.size());
            record.put(new byte[4]).put(name).put((byte) 0).put((byte) room.getRoom_id());
            record.put(camIdBytes(edited ? subCamId : room.getCam_id()));
            record.put((byte) (edited ? tempNode : room.getTemp_node_id()));
            record.put((byte) (edited ? humiNode : room.getHumi_node_id()));
            record.put((byte) (edited ? limiNode : room.getLux_node_id()));
            record.put(new byte[3]).putShort((short) nodes.size());
            for (int nodeId : nodes) record.put((byte) nodeId);
            records.add(new TLV(TLV_ROOM, record.array(), TLV.VERSION.TWO));
        }
        return records.toByteArray();
    }

    /**
     * A room's camera as the record keeps it: three numbers, each one less than a three-digit part
     * of the id ("010168001" is 9, 167, 0); zeros for none or an id of another form.
     */
    private static byte[] camIdBytes(String camId) {
        if (camId == null || !camId.matches("\\d{9}") || camId.equals("000000000")) return new byte[3];
        byte[] bytes = new byte[3];
        for (int i = 0; i < 3; i++) bytes[i] = (byte) (Integer.parseInt(camId.substring(i * 3, i * 3 + 3)) - 1);
        return bytes;
    }

    private static byte[] roomRequest(CameraInfo camera, int set, byte[] records) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(1, 6, TLV.VERSION.ONE));
        tlvs.add(new TLV(2, camera.getCamId(), TLV.VERSION.ONE));
        tlvs.add(new TLV(14, camera.getSave_account(), TLV.VERSION.ONE));
        tlvs.add(new TLV(15, camera.getSave_password(), TLV.VERSION.ONE));
        tlvs.add(new TLV(248, new byte[]{(byte) set, 0, 0, 0, 0}, TLV.VERSION.ONE));
        tlvs.add(new TLV(249, records, TLV.VERSION.ONE));
        return new GSScMessage((byte) 0xFD, tlvs, TLV.VERSION.ONE).toByteArray();
    }


    @Override
    protected void onCleared() {
        worker.shutdown();
        super.onCleared();
    }
}
