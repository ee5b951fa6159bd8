package com.cydenex.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.ZwaveApi.ZwaveExtGatewayRequestFactory;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.DevicePageUtils.DeviceDetailIFace;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraTask.GetNodeidInfoTask;
import com.cydenex.utility.ConfigurationSeries.ConfigurationModel;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.ConfigurationSeries.ConfigurationData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The state of one Z-Wave device's page: the selected gateway with the signed-in user's rights, the
 * selected device as the gateway last reported it (ZwaveAllInfoData, as ZwaveShareData keeps the
 * gateway's last all-info), the gateway's rooms, the configuration parameters read from the device, and the
 * requests the page sends for the device with their outcomes as events.
 */
public class ZwaveEventListViewModel extends ViewModel {
    private final Realm mRealm = Realm.getDefaultInstance();
    private ArrayList<ConfigurationData> configurationDataArray = new ArrayList<>();

    public void setConfigurationDataArray(ArrayList<ConfigurationData> configurationDataArray) {
        this.configurationDataArray = configurationDataArray;
    }

    public ArrayList<ConfigurationData> getConfigurationDataArray() {
        return configurationDataArray;
    }

    /** The selected gateway; exactly one must be stored. */
    public CameraData getCurrentCameraDataFromRealm() {
        return CameraInfoConverter.convertToCameraData(getSelectedCameraInfo());
    }

    /** The rights of the user signed in to the selected gateway (see AuthorityUtils). */
    public int getCurrentAuthority() {
        return getSelectedCameraInfo().getCurrentAuthority();
    }

    public int getUserAuthority() {
        return getCurrentAuthority();
    }

    /** The device nodeId of gateway camId as Realm keeps it (null when not there). */
    public DeviceInfo getDeviceInfo(String camId, int nodeId) {
        CameraInfo camera = mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        if (camera == null) return null;
        for (DeviceInfo device : camera.getDeviceInfoList()) {
            if (device.getNode_id() == nodeId) return device;
        }
        return null;
    }

    /** The device's manufacturer specific report (command class 0x72), null when it sent none. */
    public CmdClassInfo getDeviceInfoManufacturerIdFromRealm(String camId, int nodeId) {
        DeviceInfo device = getDeviceInfo(camId, nodeId);
        if (device == null) return null;
        for (CmdClassInfo cmdClass : device.getCmdClassList()) {
            if (cmdClass.getCmd_class() == 0x72) return cmdClass;
        }
        return null;
    }

    private CameraInfo getSelectedCameraInfo() {
        RealmResults<SelectCameraInfo> result = mRealm.where(SelectCameraInfo.class).findAll();
        if (result.size() != 1)
            throw new RuntimeException("SelectedCameraInfo size = " + result.size());
        return result.first().getCameraInfo();
    }

    @Override
    protected void onCleared() {
        worker.shutdown();
        mRealm.close();
        super.onCleared();
    }

    private static final int REPLY_TIMEOUT_MS = 10000;
    /** The device the list opened (its node id on the selected gateway). */
    private static int selectedNodeId = -1;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final MutableLiveData<CameraFailReasonParseData> refreshDeviceEvent = new MutableLiveData<>();
    private final MutableLiveData<Integer> getAbusAsynStatusDoneEvent = new MutableLiveData<>();
    private final MutableLiveData<Integer> refreshDeviceErrorEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> regetDeviceFinishEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> regetDeviceforAbusConfigFinishEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> getDevicesDoneEvent = new MutableLiveData<>();
    private final MutableLiveData<Integer> receiveCurrentWakeupIntervalEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> stopLoadingWheelEvent = new MutableLiveData<>();
    private final MutableLiveData<Integer> updateWakeupIntervalEvent = new MutableLiveData<>();
    private final MutableLiveData<SetpointValue> receviceSetpointValueEvent = new MutableLiveData<>();
    private final MutableLiveData<CameraFailReasonParseData> changeNameEvent = new MutableLiveData<>();
    /** The device's association groups, once read (see getDeviceAssociationInfos). */
    public final MutableLiveData<ArrayList<AssociationGroup>> getAssociationDoneEvent = new MutableLiveData<>();
    private int selectRoomId = -1;

    /** A thermostat's set point as its node reported it. */
    public static class SetpointValue {
        private final int nodeId;
        private final int tempValue;

        public SetpointValue(int nodeId, int tempValue) {
            this.nodeId = nodeId;
            this.tempValue = tempValue;
        }

        public int getNodeId() {
            return nodeId;
        }

        public int getTempValue() {
            return tempValue;
        }
    }

    /** One association group of a device: its number and the nodes it reports to. */
    public static class AssociationGroup {
        public final int groupId;
        public final int[] nodeIds;

        AssociationGroup(int groupId, int[] nodeIds) {
            this.groupId = groupId;
            this.nodeIds = nodeIds;
        }
    }

    /** The device the device list opened: the page shows it. */
    public static void selectDevice(int nodeId) {
        selectedNodeId = nodeId;
    }

    public LiveData<CameraFailReasonParseData> getRefreshDeviceEvent() { return refreshDeviceEvent; }
    public LiveData<Integer> getGetAbusAsynStatusDoneEvent() { return getAbusAsynStatusDoneEvent; }
    public LiveData<Integer> getRefreshDeviceErrorEvent() { return refreshDeviceErrorEvent; }
    public LiveData<Boolean> getRegetDeviceFinishEvent() { return regetDeviceFinishEvent; }
    public LiveData<Boolean> getRegetDeviceforAbusConfigFinishEvent() { return regetDeviceforAbusConfigFinishEvent; }
    public LiveData<Boolean> getGetDevicesDoneEvent() { return getDevicesDoneEvent; }
    public LiveData<Integer> getReceiveCurrentWakeupIntervalEvent() { return receiveCurrentWakeupIntervalEvent; }
    public LiveData<Boolean> getStopLoadingWheelEvent() { return stopLoadingWheelEvent; }
    public LiveData<Integer> getUpdateWakeupIntervalEvent() { return updateWakeupIntervalEvent; }
    public LiveData<SetpointValue> getReceviceSetpointValueEvent() { return receviceSetpointValueEvent; }
    public LiveData<CameraFailReasonParseData> getChangeNameEvent() { return changeNameEvent; }

    private static ZwaveParseData infoOf(String camId) {
        return ZwaveShareData.instance().getGatewayInfo(camId);
    }

    /** The device nodeId of gateway camId as the gateway last reported it, null when it did not. */
    public ZwaveAllInfoData getDeviceInfoFromRealm(String camId, int nodeId) {
        ZwaveParseData info = infoOf(camId);
        if (info == null || info.ZwaveAllInfoDataArray == null) return null;
        for (ZwaveAllInfoData data : info.ZwaveAllInfoDataArray) {
            if (data.node_id == nodeId) return data;
        }
        return null;
    }

    /** The device the list opened on the selected gateway. */
    public ZwaveAllInfoData getSelectDeviceInfoFromRealm() {
        return getDeviceInfoFromRealm(getSelectedCameraInfo().getCamId(), selectedNodeId);
    }

    /** All devices of the selected gateway. */
    public ArrayList<ZwaveAllInfoData> getCurrentDeviceInfoFromRealm() {
        ZwaveParseData info = infoOf(getSelectedCameraInfo().getCamId());
        return info == null || info.ZwaveAllInfoDataArray == null ? new ArrayList<>() : info.ZwaveAllInfoDataArray;
    }

    /** The selected gateway's rooms (in ZwaveRoomAllInfoDataArray). */
    public ZwaveRoomInfoData getAllRoomInfo() {
        ZwaveRoomInfoData rooms = new ZwaveRoomInfoData();
        ZwaveParseData info = infoOf(getSelectedCameraInfo().getCamId());
        if (info != null && info.ZwaveRoomAllInfoDataArray != null) {
            rooms.ZwaveRoomAllInfoDataArray = info.ZwaveRoomAllInfoDataArray;
        }
        return rooms;
    }

    /** The rooms a room list reply gave: they replace the selected gateway's rooms. */
    public void initRoomInfosForRealm(ArrayList<ZwaveRoomInfoData> rooms) {
        ZwaveParseData info = infoOf(getSelectedCameraInfo().getCamId());
        if (info != null) info.ZwaveRoomAllInfoDataArray = rooms;
    }

    public int getSelectRoomId() {
        return selectRoomId;
    }

    public void selectRoomInfo(int roomId) {
        selectRoomId = roomId;
    }

    /** The name of the room holding the selected device, "unassigned" when no room holds it. */
    public String getSelectDeviceRoomName() {
        for (ZwaveRoomInfoData room : getAllRoomInfo().ZwaveRoomAllInfoDataArray) {
            for (int i = 0; room.room_node_id != null && i < room.num_nodes && i < room.room_node_id.length; i++) {
                if (room.room_node_id[i] == selectedNodeId) return room.room_name;
            }
        }
        return "unassigned";
    }

    public CameraInfo getCameraInfoByCamId(String camId) {
        return mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
    }

    /** The selected device split into its channels, one row a command class report. */
    public ArrayList<DeviceDetailIFace> getSplitListForDevice() {
        ArrayList<DeviceDetailIFace> rows = new ArrayList<>();
        ZwaveAllInfoData device = getSelectDeviceInfoFromRealm();
        if (device == null) return rows;
        for (ZwaveAllInfoData.CmdStatus status : device.cmd_Status_list) {
            rows.add(new ChannelRow(device.node_id, status));
        }
        return rows;
    }

    /** Whether the air conditioner on the channel of the IR controller last reported itself on. */
    public boolean checkAirconStatusByAndChannel(String camId, int nodeId, int channel) {
        ZwaveAllInfoData device = getDeviceInfoFromRealm(camId, nodeId);
        if (device == null) return false;
        for (ZwaveAllInfoData.CmdStatus status : device.cmd_Status_list) {
            if (status.cmd_class == 0x60 && status.parameters != null && status.parameters.length > 3
                    && (status.parameters[0] & 0xff) == channel && (status.parameters[2] & 0xff) == 0x43) {
                return status.cmd_on_off_status != 0;
            }
        }
        return false;
    }

    /** Keeps the gateway's temperature scale as the list shows it now. */
    public void changeTemperatureScale(CameraData cd) {
        CameraInfo camera = getCameraInfoByCamId(cd.camId);
        if (camera != null) {
            mRealm.executeTransaction(r -> camera.setTemperature_scale_is_Celsius(cd.temperature_scale_is_Celsius));
        }
    }

    public void updateVideoPasswordByCamId(String camId, String password) {
        CameraInfo camera = getCameraInfoByCamId(camId);
        if (camera != null) {
            mRealm.executeTransaction(r -> camera.setPassword(password));
        }
    }

    /** The device's new name, in the gateway's device list as the device list page shows it. */
    public void updateDeviceNameByNodeId(ZwaveAllInfoData zData, String name) {
        zData.node_name = name;
        DeviceInfo device = getDeviceInfo(getSelectedCameraInfo().getCamId(), zData.node_id);
        if (device != null) {
            mRealm.executeTransaction(r -> device.setNode_name(name));
        }
    }

    /** The set point the user queued for a sleeping thermostat is now its set point. */
    public void updateDelayThermostatValueToRealm(ZwaveAllInfoData zData) {
        ZwaveAllInfoData kept = getDeviceInfoFromRealm(getSelectedCameraInfo().getCamId(), zData.node_id);
        if (kept != null) kept.themostatSetpointTempValue = zData.themostatSetpointTempValue;
    }

    /** The parameters read from the device, as ConfigurationSettingListPage lists them. */
    public void saveConfigurationModel(ArrayList<ConfigurationModel> models, CameraData cd, ZwaveAllInfoData zData) {
        ArrayList<ConfigurationData> data = new ArrayList<>();
        for (ConfigurationModel model : models) {
            ConfigurationData parameter = new ConfigurationData(model.parameterNumber);
            parameter.size = model.size;
            parameter.value = model.value;
            data.add(parameter);
        }
        configurationDataArray = data;
    }

    /** Reads the gateway's devices again; the page then shows the device as it is now. */
    public void getDeviceInfoById(CameraData cd, int nodeId) {
        worker.execute(() -> regetDeviceFinishEvent.postValue(reloadGateway(cd)));
    }

    /** As getDeviceInfoById, before the device's configuration is read. */
    public void getDeviceInfoByIdforAbusConfiguration(CameraData cd, int nodeId) {
        worker.execute(() -> regetDeviceforAbusConfigFinishEvent.postValue(reloadGateway(cd)));
    }

    /** Reads the gateway's devices (after an ABUS gateway found its devices). */
    public void getFirstDevices(CameraData cd) {
        worker.execute(() -> getDevicesDoneEvent.postValue(reloadGateway(cd)));
    }

    /** Reads the gateway's devices and rooms; false (and an error event) when it did not answer them. */
    private boolean reloadGateway(CameraData cd) {
        byte[] reply = GSScSenderObservable.exchange(ZwaveRequestDataFactory.getZwaveAllInfo(cd.camId, cd.save_account, cd.save_password), REPLY_TIMEOUT_MS);
        CameraFailReasonParseData result = reply == null ? null : new CameraFailReasonParseData(reply);
        ZwaveParseData parseData = new ZwaveParseData();
        if (result == null || result.responseCode != 0 || parseData.Parse(reply) != 0) {
            refreshDeviceErrorEvent.postValue(result == null ? 7 : result.failReason);
            return false;
        }
        ZwaveShareData.instance().keepGatewayInfo(cd.camId, parseData);
        return true;
    }

    /** Renames the device on the gateway (record 206: node id, then the name, UTF-8 and zero-ended). */
    public void changeNodeNameByNodeId(CameraData cd, int nodeId, String name) {
        worker.execute(() -> {
            byte[] nameBytes = name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            byte[] value = new byte[nameBytes.length + 2];
            value[0] = (byte) nodeId;
            System.arraycopy(nameBytes, 0, value, 1, nameBytes.length);
            changeNameEvent.postValue(resultOf(GetNodeidInfoTask.send(cd, GetNodeidInfoTask.REQ_SET_TYPE, record(206, value))));
        });
    }

    /** Turns the thermostat off before an air conditioner learns its codes (thermostat mode set, 0x40 0x01, off). */
    public void setThermostatClose(CameraData cd, int nodeId) {
        worker.execute(() -> sendNodeCommand(cd, new byte[]{(byte) nodeId, 3, 0x40, 0x01, 0x00}));
    }

    /** Asks a sleeping device for its wake-up interval (0x84 0x05), then reads its report (0x84 0x06). */
    public void getWakeupInterval(CameraData cd, int nodeId) {
        worker.execute(() -> {
            int seconds = -1;
            if (sendNodeCommand(cd, new byte[]{(byte) nodeId, 2, (byte) 0x84, 0x05}) != null) {
                byte[] report = nodeReport(cd, nodeId, 0x84, 0x06);
                if (report != null && report.length >= 3) {
                    seconds = (Utility.toUnsigned(report[0]) << 16) + (Utility.toUnsigned(report[1]) << 8) + Utility.toUnsigned(report[2]);
                }
            }
            receiveCurrentWakeupIntervalEvent.postValue(seconds);
            stopLoadingWheelEvent.postValue(true);
        });
    }

    /** Sets a sleeping device's wake-up interval (0x84 0x04: seconds in three bytes, the gateway's node 1). */
    public void setWakeupInterval(CameraData cd, int nodeId, int seconds) {
        worker.execute(() -> {
            CameraFailReasonParseData result = sendNodeCommand(cd, new byte[]{(byte) nodeId, 6, (byte) 0x84, 0x04,
                    (byte) (seconds >> 16), (byte) (seconds >> 8), (byte) seconds, 0x01});
            updateWakeupIntervalEvent.postValue(result != null && result.responseCode == 0 ? 0 : 1);
        });
    }

    /** Reads the device's association groups (association get, 0x85 0x02, of groups 1 to 5) from its reports. */
    public void getDeviceAssociationInfos(CameraData cd, int nodeId) {
        worker.execute(() -> {
            ArrayList<AssociationGroup> groups = new ArrayList<>();
            for (int group = 1; group <= 5; group++) {
                sendNodeCommand(cd, new byte[]{(byte) nodeId, 3, (byte) 0x85, 0x02, (byte) group});
            }
            for (byte[] report : nodeReports(cd, nodeId, 0x85, 0x03)) {
                // group, max nodes, reports to follow, then the nodes
                if (report.length < 3) continue;
                int[] nodes = new int[report.length - 3];
                for (int i = 0; i < nodes.length; i++) nodes[i] = Utility.toUnsigned(report[3 + i]);
                groups.add(new AssociationGroup(Utility.toUnsigned(report[0]), nodes));
            }
            getAssociationDoneEvent.postValue(groups);
        });
    }

    /** Asks an ABUS gateway to find its devices again. */
    public void setRefreshABUSDevice(CameraData cd) {
        worker.execute(() -> {
            CameraFailReasonParseData result = resultOf(GSScSenderObservable.exchange(ZwaveExtGatewayRequestFactory.setAbusUpdateDeviceData(cd.camId, cd.save_account, cd.save_password), REPLY_TIMEOUT_MS));
            if (result == null) {
                refreshDeviceErrorEvent.postValue(7);
            } else {
                refreshDeviceEvent.postValue(result);
            }
        });
    }

    /** Switches an ABUS gateway's asynchronous mode (1 on, 0 off); the event gives the mode it has now. */
    public void setABUSAsynStatus(CameraData cd, boolean on) {
        worker.execute(() -> {
            CameraFailReasonParseData result = resultOf(GSScSenderObservable.exchange(ZwaveExtGatewayRequestFactory.setAbusGatewayModeData(cd.camId,
                    cd.save_account, cd.save_password, selectedNodeId, on ? 1 : 0), REPLY_TIMEOUT_MS));
            boolean done = result != null && result.responseCode == 0;
            getAbusAsynStatusDoneEvent.postValue(done == on ? 1 : 0);
        });
    }

    /** After a multichannel switch's configuration was read, reads its channels' states again. */
    public void doSyncNeuronActionForMultichannel(CameraData cd, int nodeId) {
        getDeviceInfoById(cd, nodeId);
    }

    private static byte[] record(int type, byte[] value) {
        byte[] record = new byte[value.length + 4];
        record[0] = (byte) (type >> 8);
        record[1] = (byte) type;
        record[2] = (byte) (value.length >> 8);
        record[3] = (byte) value.length;
        System.arraycopy(value, 0, record, 4, value.length);
        return record;
    }

    private static CameraFailReasonParseData resultOf(byte[] reply) {
        return reply == null ? null : new CameraFailReasonParseData(reply);
    }

    /** Sends a node command (record 202); the gateway's result, null when it did not answer. */
    private static CameraFailReasonParseData sendNodeCommand(CameraData cd, byte[] nodeCommand) {
        return resultOf(GetNodeidInfoTask.send(cd, GetNodeidInfoTask.REQ_SET_TYPE, record(202, nodeCommand)));
    }

    private static byte[] nodeReport(CameraData cd, int nodeId, int cmdClass, int cmd) {
        ArrayList<byte[]> reports = nodeReports(cd, nodeId, cmdClass, cmd);
        return reports.isEmpty() ? null : reports.get(0);
    }

    /**
     * The values of the node's reports of a command class and command, as the node record 211
     * holds them: after the 35-byte node header a count, then 28-byte entries of length, command
     * class, command and values (length - 2 of them).
     */
    private static ArrayList<byte[]> nodeReports(CameraData cd, int nodeId, int cmdClass, int cmd) {
        ArrayList<byte[]> reports = new ArrayList<>();
        byte[] reply = GetNodeidInfoTask.send(cd, GetNodeidInfoTask.REQ_GET_TYPE, new byte[]{0, (byte) 211, 0, 4, 0, 0, 0, (byte) nodeId});
        if (reply == null) return reports;
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            byte[] record = tlv.getBuffer();
            if (tlv.getType() != 0xF9 || record.length < 36) continue;
            if ((Utility.toUnsigned(record[0]) << 8) + Utility.toUnsigned(record[1]) != 211) continue;
            int count = Utility.toUnsigned(record[35]);
            for (int entry = 0, j = 36; entry < count && j + 3 <= record.length; entry++, j += 0x1C) {
                int length = Utility.toUnsigned(record[j]);
                if (Utility.toUnsigned(record[j + 1]) != cmdClass || Utility.toUnsigned(record[j + 2]) != cmd || length < 2) continue;
                reports.add(Arrays.copyOfRange(record, j + 3, Math.min(record.length, j + 1 + length)));
            }
        }
        return reports;
    }


    /** A channel row of a split device: one command class report of the device. */
    private static class ChannelRow implements DeviceDetailIFace {
        private final int nodeId;
        private final ZwaveAllInfoData.CmdStatus status;

        ChannelRow(int nodeId, ZwaveAllInfoData.CmdStatus status) {
            this.nodeId = nodeId;
            this.status = status;
        }

        @Override
        public int getNodeId() {
            return nodeId;
        }

        @Override
        public int getCommandClass() {
            return status.cmd_class;
        }

        @Override
        public byte[] getParameters() {
            return status.parameters;
        }

        @Override
        public void setDetailIcon(android.widget.Button icon, android.widget.ImageView mask, android.widget.ImageView colorImage,
                                  android.widget.TextView thermostatTempValue, CameraData cd) {
            icon.setBackgroundResource(status.cmd_on_off_status != 0 ? com.cydenex.mCamView2.R.drawable.basicset_on
                    : com.cydenex.mCamView2.R.drawable.basicset_off);
            mask.setVisibility(android.view.View.GONE);
            colorImage.setVisibility(android.view.View.GONE);
            thermostatTempValue.setVisibility(android.view.View.GONE);
        }

        @Override
        public void setCommandClassName(android.widget.TextView name) {
            int channel = status.cmd_class == 0x60 && status.parameters != null && status.parameters.length > 0
                    ? status.parameters[0] & 0xff : 1;
            name.setText(name.getContext().getString(com.cydenex.mCamView2.R.string.channel_number, channel));
        }
    }
}
