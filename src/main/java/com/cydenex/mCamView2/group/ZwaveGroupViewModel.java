/*
 * Manages Z-Wave device groups for the currently selected camera. It keeps a local Realm copy of
 * the groups in sync with the camera over a UDP socket, and sends on/off commands to the devices
 * in a group. Each network method builds a request from the cached camera credentials and sends it
 * with GSScSenderObservable on an IO thread. The reply is parsed into TLVs, and the matching TLVs
 * are handled on the main thread, where they become Realm writes, status changes and
 * SingleLiveEvent notifications. Every Realm read and write goes through the one Realm instance
 * held by the view model, and that instance and the socket are closed together in onCleared.
 */
package com.cydenex.mCamView2.group;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.google.common.primitives.Ints;
import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.groupApi.GroupRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.utility.ZwaveParseDataForLiveVideo;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.RoomGroupImagePath;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.group.SelectedGroupInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ZwaveGroupViewModel extends ViewModel {

    /**
     * Log tag for every message from this class except the device-state debug lines.
     */
    private static final String TAG = "ZwaveGroupViewModel";
    /**
     * Destination port passed with every request built in this class; all requests share it and
     * the socket below.
     */
    private final int socketPort = 6037;

    /**
     * One-shot UI events: each setPrompt method pushes the chosen group to its matching event.
     */
    public final SingleLiveEvent<GroupInfo> promptDeleteGroup = new SingleLiveEvent<>();
    public final SingleLiveEvent<GroupInfo> promptControlColorGroup = new SingleLiveEvent<>();
    public final SingleLiveEvent<GroupInfo> promptGroupImage = new SingleLiveEvent<>();
    /**
     * Fired from inside the selectGroupInfo transaction, after the new selection row has been
     * written.
     */
    public final SingleLiveEvent<Void> didSelectGroup = new SingleLiveEvent<>();
    /**
     * Fired when a group list fetch, add or remove stream finishes. For a fetch this also happens
     * on error, so a loading indicator can always be dismissed.
     */
    public final SingleLiveEvent<Void> onGetGroupFinishEvent = new SingleLiveEvent<>();
    /**
     * Network status for data binding: SUCCESS or FAIL after list requests, and TURN_ON or
     * TURN_OFF while a control command is pending.
     */
    private ObservableField<STATE> status = new ObservableField<>();
    /**
     * Result of an on/off control request: SUCCESS after the stored group flag has been toggled,
     * FAIL otherwise.
     */
    public final SingleLiveEvent<STATE> notifyOnDataChanged = new SingleLiveEvent<>();
    public final SingleLiveEvent<UPDATESTATE> notifyOnZwaveDataChanged = new SingleLiveEvent<>();
    /**
     * Must stay declared before cd: field initializers run in textual order, and cd's initializer
     * queries through this Realm.
     */
    private Realm mRealm = Realm.getDefaultInstance();
    /**
     * Snapshot of the selected camera taken at construction; every request takes camId, account
     * and password from it, so later credential edits are not seen here. Construction throws
     * unless exactly one selected-camera row exists.
     */
    private CameraData cd = getCurrentCameraDataFromRealm();
    /**
     * One UDP socket shared by every request this view model sends, including the two concurrent
     * control requests.
     */
    private DatagramSocket sock;


    /**
     * Reads the authority of the first selected-camera row; unlike getUserAuthority it does not
     * check how many rows exist.
     */
    public int getCurrentAuthority(){
        SelectCameraInfo info =  mRealm.where(SelectCameraInfo.class).findFirst();
        return info.getCameraInfo().getCurrentAuthority();
    }

    {
        // Instance initializer; runs after the field initializers above, so mRealm and cd already
        // exist.
        try {
            sock = new DatagramSocket();
        } catch (SocketException e) {
            // On failure this only logs, and sock stays null.
            Log.e(TAG, "create socket failed");
        }
    }

    /**
     * Releases the socket and this view model's Realm instance; results obtained from mRealm
     * cannot be used afterwards.
     */
    @Override
    protected void onCleared() {
        sock.close();
        mRealm.close();
        super.onCleared();
    }

    /**
     * SUCCESS, LOADING and FAIL describe request outcomes, while TURN_ON and TURN_OFF mark a
     * pending group power command.
     */
    public enum STATE {
        SUCCESS,
        LOADING,
        FAIL,
        TURN_ON,
        TURN_OFF;
    }

    public enum UPDATESTATE {
        UPDATE,
        RECONNECT,
        VIDEO_PW_ERROR;
    }

    /**
     * Stores a custom image path for a room or group, keyed by camera id, room id and the
     * roomOrGroup flag (removeGroupByGroupId passes 1 for groups).
     */
    public void setCustomImage(String camId, String imagePath, int roomId, int roomOrGroup){
        mRealm.executeTransaction(realm -> {
            RealmResults<RoomGroupImagePath> result =
                    realm.where(RoomGroupImagePath.class).equalTo("camId",camId).equalTo("roomId",roomId).equalTo("RoomOrGroup",roomOrGroup).findAll();
            // Deleting existing matches before creating keeps at most one row per key, so
            // getCustomImage's first() is unambiguous.
            if(result.size()>0){
                result.deleteAllFromRealm();
            }
            RoomGroupImagePath path = realm.createObject(RoomGroupImagePath.class);
            path.setCamId(camId);
            path.setRoomId(roomId);
            path.setImagePath(imagePath);
            path.setRoomOrGroup(roomOrGroup);
        });
    }

    /**
     * Removes the image row for the key, if any; nothing happens when none exists.
     */
    public void deleteCustomImage(String camId, int roomId, int roomOrGroup){
        mRealm.executeTransaction(realm -> {
            RealmResults<RoomGroupImagePath> result =
                    realm.where(RoomGroupImagePath.class).equalTo("camId",camId).equalTo("roomId",roomId).equalTo("RoomOrGroup",roomOrGroup).findAll();
            if(result.size()>0){
                result.deleteAllFromRealm();
            }
        });
    }

    /**
     * Returns the stored path for the key, or an empty string when no row matches.
     */
    public String getCustomImage(String camId, int roomId, int roomOrGroup){
        RealmResults<RoomGroupImagePath> result =
                mRealm.where(RoomGroupImagePath.class).equalTo("camId",camId).equalTo("roomId",roomId).equalTo("RoomOrGroup",roomOrGroup).findAll();
        if(result.size()>0){
            return result.first().getImagePath();
        }
        else{
            return "";
        }
    }

    /**
     * True when groups plus rooms of the selected camera reach the limit. For example, 30 groups
     * and 11 rooms gives 41, which is at the limit, while 30 and 10 gives 40, which is below it.
     */
    public boolean checkRoomAndGroupSizeIsMax(){
        RealmResults<GroupInfo> group_info =  mRealm.where(SelectCameraInfo.class).findFirst().getCameraInfo().realmGet$groupInfoList().where().findAll();
        RealmResults<?> room_info = mRealm.where(SelectCameraInfo.class).findFirst().getCameraInfo().realmGet$roomInfoList().where().findAll();
        return group_info.size() + room_info.size() >=41;

    }


    /**
     * Cameras without user management always allow changes; otherwise the decision depends on the
     * current user's authority value.
     */
    public boolean checkIsUserCanModify(){
        //if user have user auth. plz get user authority
        if(!CameraUtils.isSupportUserManagement(getCurrentCameraDataFromRealm()))
            return true;
        else
            return AuthorityUtils.isUserCanModify(getUserAuthority());
    }

    /**
     * Requires exactly one selected-camera row and throws a RuntimeException for zero or several
     * rows.
     */
    public int getUserAuthority(){
        RealmResults<SelectCameraInfo> result =  mRealm.where(SelectCameraInfo.class).findAll();
        if(result.isEmpty())
            throw new RuntimeException("SelectedCameraInfo size = 0");
        else if(result.size()>1)
            throw new RuntimeException("SelectedCameraInfo size > 1");
        else {
            return result.first().getCameraInfo().getCurrentAuthority();
        }
    }

    /**
     * Parses one raw group record from the camera and stores it. Device links and the on flag are
     * rebuilt from the selected camera's device list, not taken from the record.
     */
    private void addToRealm(byte[] data) {
        mRealm.executeTransaction(realm -> {

            // The new group starts with an empty device list and off; the loop below fills both.
            final GroupInfo gi = new GroupInfo(data);
            gi.realmSet$devices(new RealmList<>());
            gi.setDevice_on(false);

            // Node ids that do not match a known device of the selected camera are skipped
            // silently.
            for(byte t : gi.getNode_id()) {
                // Bytes are signed in Java, so the mask maps them to 0..255 before comparison. For
                // example, byte -56 becomes node id 200.
                RealmResults<DeviceInfo> count = realm.where(SelectCameraInfo.class).findFirst()
                        .getCameraInfo().realmGet$deviceInfoList().where().equalTo("node_id", (int)t & 0xff).findAll();
                if(count.size() > 0) {
                    DeviceInfo deviceInfo = count.first();
                    gi.realmGet$devices().add(deviceInfo);

                    // cmd_class 37: binary switch, 38: multilevel switch
                    RealmResults<CmdClassInfo> rels = deviceInfo.realmGet$cmdClassList().where()
                            .equalTo("cmd_class", 37).findAll();
                    // The group is on if any linked device reports binary-switch status above
                    // zero, or failing that multilevel-switch status above zero. The flag is only
                    // ever raised, never cleared, within the loop.
                    if(rels.size() > 0 && rels.first().getCmd_on_off_status() > 0)
                        gi.setDevice_on(true);
                    else {
                        rels = deviceInfo.realmGet$cmdClassList().where()
                                .equalTo("cmd_class", 38).findAll();
                        if(rels.size() > 0 && rels.first().getCmd_on_off_status() > 0)
                            gi.setDevice_on(true);
                    }
                }
            }

            Log.e("Tomas", "name:" + gi.getRoom_name() + "," + gi.getDevice_on());
            // Writes the fully built group in one step, inside the same transaction as the device
            // lookups.
            realm.copyToRealmOrUpdate(gi);
        });
    }

    /**
     * Deletes the first group with this id; if none exists, this does nothing.
     */
    private void deleteGroupFromRealm(int groupId) {
        mRealm.executeTransaction(realm -> {
            GroupInfo roomInfo = realm.where(GroupInfo.class).equalTo("group_id", groupId).findFirst();
            if(roomInfo != null)
                roomInfo.deleteFromRealm();
        });
    }

    /**
     * Returns live results of all stored groups ordered by their index field; they update as the
     * group table changes.
     */
    public RealmResults<GroupInfo> getAllGroups() {
        return mRealm.where(GroupInfo.class).findAll().sort("index");
    }

    /**
     * The binding observes this field object; replacing it through setStatus leaves earlier
     * bindings watching the old object.
     */
    public ObservableField<STATE> getStatus() {
        return status;
    }

    public SingleLiveEvent<STATE> getNotifyOnDataChanged() {
        return notifyOnDataChanged;
    }

    public void setStatus(ObservableField<STATE> status) {
        this.status = status;
    }

    /**
     * Throws a RuntimeException unless exactly one selected-camera row exists, then converts its
     * CameraInfo to CameraData.
     */
    public CameraData getCurrentCameraDataFromRealm() {
        RealmResults<SelectCameraInfo> result =  mRealm.where(SelectCameraInfo.class).findAll();
        if( result.size()>1 || result.isEmpty())
            throw new RuntimeException("SelectedCameraInfo size > 1");
        else if(result.isEmpty())
            throw new RuntimeException("SelectedCameraInfo size = 0");
        else
            return CameraInfoConverter.convertToCameraData(result.first().getCameraInfo());
    }

    /**
     * Computes the on state from stored device data rather than the group's cached flag. It
     * returns true at the first linked device whose binary or multilevel switch status is above
     * zero, and false when the group does not exist.
     */
    public boolean getDeviceOn(int groupId){
        RealmResults<GroupInfo> result = mRealm.where(GroupInfo.class)
                .equalTo("group_id", groupId).findAll();
        if(result.size() > 0) {
            for(DeviceInfo info : result.first().realmGet$devices()) {
                RealmResults<CmdClassInfo> rels = info.realmGet$cmdClassList().where()
                        .equalTo("cmd_class", 37).findAll();
                if(rels.size() > 0 && rels.first().getCmd_on_off_status() > 0)
                    return true;
                rels = info.realmGet$cmdClassList().where()
                        .equalTo("cmd_class", 38).findAll();
                if(rels.size() > 0 && rels.first().getCmd_on_off_status() > 0)
                    return true;
            }
        }

        return false;
    }
    /**
     * Applies one parsed live report to the matching device of the selected camera. If the node or
     * the command class is not found, nothing is written.
     */
    public void updateDeviceData(ZwaveParseDataForLiveVideo data) {
        mRealm.executeTransaction(realm -> {

            RealmResults<DeviceInfo> devices = realm.where(SelectCameraInfo.class).findFirst()
                    .getCameraInfo().realmGet$deviceInfoList().where().equalTo("node_id", data.node_id).findAll();
            Log.e("Tomas", "device size = " + devices.size());
            if(devices.size() > 0) {
                DeviceInfo device = devices.first();
                RealmResults<CmdClassInfo> cmdClassList = device.realmGet$cmdClassList().where()
                        .equalTo("cmd_class",data.cmd_class).findAll();
                if(cmdClassList.size() > 0) {

                    CmdClassInfo cmdClassInfo = cmdClassList.first();
                    // cmd_class 51: color control
                    if(cmdClassInfo.getCmd_class() ==  51) {
                        // Only the first colour channel with a value above -1 is stored, checked
                        // in the order red, blue, green. For example, red -1, blue 120, green 40
                        // stores only blue.
                        if(data.is_Red > -1)
                            device.setIs_Red(data.is_Red);

                        else if(data.is_Blue > -1)
                            device.setIs_Blue(data.is_Blue);

                        else if(data.is_Green > -1)
                            device.setIs_Green(data.is_Green);

                        cmdClassInfo.setParameters(data.parameters);
                    }
                    else {
                        // Non-colour classes, such as the switches, take the reported on/off
                        // status, which the on-state checks elsewhere read.
                        cmdClassInfo.setCmd_on_off_status(data.cmd_on_off_status);
                        cmdClassInfo.setParameters(data.parameters);
                    }
                }
            }

        });
    }

    /**
     * Asks the camera to delete a group, and on success removes it locally along with its custom
     * image.
     */
    public void removeGroupByGroupId(int groupId) {

            // Only TLVs of type 0x09 carry the result and are handled; others are dropped.
            GSScSenderObservable.create(sock, socketPort, GroupRequestDataFactory.removeGroup(cd.camId, cd.save_account, cd.save_password, groupId))
                    .subscribeOn(Schedulers.io())
                    .map(data -> new GSScMessage(data))
                    .flatMap(msg -> Observable.fromIterable(msg.getTlvs()))
                    .filter(tlv -> tlv.getType() == 0x09)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(tlv -> {
                // first byte of the result TLV is 0 on success
                ByteBuffer bb = ByteBuffer.wrap(tlv.getBuffer());
                // An empty result buffer is ignored without any status change.
                if(bb.hasRemaining()) {
                    int result = bb.get();
                    if(result == 0) {
                        deleteGroupFromRealm(groupId);
                        // Passes 1 as roomOrGroup, the group flag for image rows.
                        deleteCustomImage(cd.camId, groupId, 1);
                        Log.d(TAG, "remove group success.");
                    } else {
                        Log.e(TAG, "remove group fail.");
                    }
                }
            }, e -> {
                Log.e(TAG, e.toString());

                status.set(STATE.FAIL);
            }, () -> {
                Log.d(TAG, "onComplete");
                // Completion sets SUCCESS and fires the finish event whatever the result byte was;
                // only the log tells a rejected removal apart.
                status.set(STATE.SUCCESS);
                onGetGroupFinishEvent.call();
            });
    }

    /**
     * Returns true when no stored group has this name, that is, when the name is free.
     */
    public boolean checkGroupName(String roomName){
        RealmResults<GroupInfo> group = mRealm.where(GroupInfo.class).equalTo("room_name",roomName).findAll();
        return !(group.size()>0);
    }

    /**
     * Returns true when none of the selected camera's rooms has this name.
     */
    public boolean checkRoomName(String groupName){
        RealmResults<?> roomInfo = (mRealm.where(SelectCameraInfo.class)
                .findFirst()).getCameraInfo().realmGet$roomInfoList().where().equalTo("room_name",groupName).findAll();
        return !(roomInfo.size()>0);
    }

    /**
     * Asks the camera to create a group with this name. Each TLV of type 0xD9, nested inside a
     * reply TLV of type 0xF9 with version-two encoding, is stored as a group through addToRealm.
     */
    public void AddGroupInfoWithName(String roomName) {

        GSScSenderObservable.create(sock, socketPort, GroupRequestDataFactory.addGroup(cd.camId, cd.save_account, cd.save_password, roomName))
                .subscribeOn(Schedulers.io())
                .map(data -> new GSScMessage(data))
                .flatMap(msg -> Observable.fromIterable(msg.getTlvs()))
                .filter(tlv -> tlv.getType() == 0xF9)
                .map(tlv -> new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO))
                .flatMap(tlvArray -> Observable.fromIterable(tlvArray))
                .filter(tlv -> tlv.getType() == 0xD9)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(tlv -> addToRealm(tlv.getBuffer()), e -> {
            Log.e(TAG, e.toString());

            status.set(STATE.FAIL);
        }, () -> {
            Log.d(TAG, "onComplete");
            status.set(STATE.SUCCESS);
            onGetGroupFinishEvent.call();
        });
    }

    /**
     * The setPrompt methods must run on the main thread, because setValue is used rather than
     * postValue.
     */
    public void setPromptDeleteGroup(GroupInfo groupInfo) {
        promptDeleteGroup.setValue(groupInfo);
    }

    public void setPromptControlColorGroup(GroupInfo groupInfo) {
        promptControlColorGroup.setValue(groupInfo);
    }

    public void setPromptGroupImage(GroupInfo groupInfo) {
        promptGroupImage.setValue(groupInfo);
    }

    /**
     * Replaces the current selection with the given group, so at most one SelectedGroupInfo row
     * exists.
     */
    public void selectGroupInfo(int groupId) {
        mRealm.executeTransaction(realm -> {
            realm.delete(SelectedGroupInfo.class);

            GroupInfo groupInfo = realm.where(GroupInfo.class).equalTo("group_id", groupId).findFirst();
            // Throwing here makes executeTransaction cancel the transaction, so the deletion of
            // the previous selection is rolled back too.
            if (groupInfo == null)
                throw new RuntimeException("CamID:" + getCurrentCameraDataFromRealm().camId + " GroupId:" + groupId + " Not in list!");

            SelectedGroupInfo selectedGroupInfo = mRealm.createObject(SelectedGroupInfo.class);
            selectedGroupInfo.setSelectedGroupInfo(groupInfo);

            didSelectGroup.call();
        });
    }

    /**
     * True if any device in the group supports binary (37) or multilevel (38) switching; false for
     * an unknown group or a group without such devices.
     */
    public boolean checkDeviceCanControl(int groupId){
        RealmResults<GroupInfo> result = mRealm.where(GroupInfo.class).equalTo("group_id",groupId).findAll();
        boolean can_control = false;
        if(result.size()>0){
            for(DeviceInfo device : result.first().realmGet$devices()){
               RealmResults<CmdClassInfo> result_switch = device.realmGet$cmdClassList().where().equalTo("cmd_class",37).findAll();
               if(result_switch.size()>0){
                   can_control=true;
                   break;
               }
               result_switch = device.realmGet$cmdClassList().where().equalTo("cmd_class",38).findAll();
                if(result_switch.size()>0){
                    can_control=true;
                    break;
                }
            }
        }

        return can_control;

    }

    /**
     * Clears any selected group; safe to call when nothing is selected.
     */
    public void deselectGroupInfo() {
        mRealm.executeTransaction(realm -> {

            realm.delete(SelectedGroupInfo.class);
        });
    }

    private void deleteAllGroupInfo() {
        mRealm.executeTransaction(realm -> realm.delete(GroupInfo.class));
    }

    /**
     * Rebuilds the local group table from the camera. Every TLV nested in each 0xF9 reply TLV is
     * passed to addToRealm without a type filter, and the stream fails after 20 seconds without
     * completion.
     */
    public void getAllGroupInfoIntoRealm() {


        // Local groups are wiped before the request is sent. If the request fails, the group table
        // stays empty, the status is set to FAIL and the finish event still fires.
        deleteAllGroupInfo();

            GSScSenderObservable.create(sock, socketPort, GroupRequestDataFactory.getGroupAllInfo(cd.camId, cd.save_account, cd.save_password))
                    .subscribeOn(Schedulers.io())
                    .timeout(20, TimeUnit.SECONDS)
                    .map(data -> new GSScMessage(data))
                    .flatMap(msg -> Observable.fromIterable(msg.getTlvs()))
                    .filter(tlv -> tlv.getType() == 0xF9)
                    .map(tlv -> new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO))
                    .flatMap(tlvArray -> Observable.fromIterable(tlvArray))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(tlv -> addToRealm(tlv.getBuffer()),
                    e -> {
                Log.e(TAG, e.toString());
                status.set(STATE.FAIL);
                onGetGroupFinishEvent.call();
            },
                    () -> {
                Log.d(TAG, "onComplete");
                onGetGroupFinishEvent.call();
            });
    }

    /**
     * A color bulb is a device that supports both color control (51) and multilevel switching
     * (38). Returns true as soon as one is found in the group.
     */
    public boolean checkHasColorBulb(int groupId){
        RealmResults<GroupInfo> result = mRealm.where(GroupInfo.class).equalTo("group_id",groupId).findAll();
        boolean has_color_bulb=false;
        if(result.size()>0){
            for(DeviceInfo device : result.first().realmGet$devices()){
                RealmResults<CmdClassInfo> result_switch = device.realmGet$cmdClassList().where().equalTo("cmd_class",51).findAll();
                if(result_switch.size()>0){
                    result_switch = device.realmGet$cmdClassList().where().equalTo("cmd_class",38).findAll();
                    if(result_switch.size()>0){
                        has_color_bulb=true;
                        break;
                    }
                }
            }
        }

        return has_color_bulb;

    }

    /**
     * Like checkHasColorBulb, but the bulb must also have a multilevel switch status above zero.
     */
    public boolean getColorBulbOn(int groupId){
        RealmResults<GroupInfo> result = mRealm.where(GroupInfo.class).equalTo("group_id",groupId).findAll();
        boolean has_color_bulb=false;
        if(result.size()>0){
            for(DeviceInfo device : result.first().realmGet$devices()){
                RealmResults<CmdClassInfo> result_switch = device.realmGet$cmdClassList().where().equalTo("cmd_class",51).findAll();
                if(result_switch.size()>0){
                    result_switch = device.realmGet$cmdClassList().where().equalTo("cmd_class",38).findAll();
                    if(result_switch.size()>0 && result_switch.first().getCmd_on_off_status()>0){
                        has_color_bulb=true;
                        break;
                    }
                }
            }
        }

        return has_color_bulb;

    }

    /**
     * Collects node ids of every color bulb in the group, in device order. The list is empty when
     * the group is unknown or has no bulbs.
     */
    public ArrayList<Integer> getColorBulbNodeIds(int groupId) {
        ArrayList<Integer> colorBulbList = new ArrayList<>();

        RealmResults<GroupInfo> result = mRealm.where(GroupInfo.class).equalTo("group_id", groupId).findAll();
        if (result.size() > 0) {
            for (DeviceInfo device : result.first().realmGet$devices()) {
                RealmResults<CmdClassInfo> result_switch = device.realmGet$cmdClassList().where().equalTo("cmd_class", 51).findAll();
                if (result_switch.size() > 0) {
                    result_switch = device.realmGet$cmdClassList().where().equalTo("cmd_class", 38).findAll();
                    if (result_switch.size() > 0) {
                        colorBulbList.add(device.getNode_id());
                    }
                }
            }
        }

        return colorBulbList;
    }

    /**
     * Toggles the stored flag instead of setting it, so the local state follows the group's
     * previous state. It is called only after a control reply reports success.
     */
    private void changeOnOffStatus(int group_id) {
        mRealm.executeTransaction(realm -> {
            RealmResults<GroupInfo> groups = realm.where(GroupInfo.class).equalTo("group_id", group_id).findAll();
            if(groups.size() > 0) {
                GroupInfo info = groups.first();
                info.setDevice_on(!info.getDevice_on());
            }
        });
    }

    /**
     * Requires a stored camera with this id; findFirst would return null and the setter would
     * throw otherwise.
     */
    public void updateVideoPasswordByCamId(String camId, String password) {
        mRealm.executeTransaction(realm -> {
            CameraInfo camera = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            camera.setPassword(password);
            realm.copyFromRealm(camera);
        });
    }

    /**
     * Updates the stored admin credentials; cd keeps the values captured at construction.
     */
    public void updateAdminDataByCamId(String camId, String account, String pw) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                CameraInfo camera = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
                camera.setSave_account(account);
                camera.setSave_password(pw);
            }
        });
    }



    /**
     * Starts the loading animation on the pressed button, which must be a Button because of the
     * cast, and marks status as pending. It then splits the group's devices by switch type and
     * sends the matching command or commands.
     */
    public void sendOnOffDeviceCmd(View view,int group_id,boolean on){
        RealmResults<GroupInfo> result = mRealm.where(GroupInfo.class).equalTo("group_id",group_id).findAll();
        if(result.size()>0){
            GroupInfo groupInfo = result.first();
            startLoadingAnimation((Button) view,on);
            status.set(on ? STATE.TURN_ON : STATE.TURN_OFF);
            List<Integer> binary_list = new ArrayList<>();
            List<Integer> multi_list = new ArrayList<>();
            // A device supporting both classes is added to both lists, so it receives both
            // commands.
            for(DeviceInfo deviceInfo : groupInfo.realmGet$devices()){
                RealmResults<CmdClassInfo> result_switch = deviceInfo.realmGet$cmdClassList().where().equalTo("cmd_class",37).findAll();
                if(result_switch.size()>0){
                    binary_list.add(deviceInfo.getNode_id());

                }
                result_switch = deviceInfo.realmGet$cmdClassList().where().equalTo("cmd_class",38).findAll();
                if(result_switch.size()>0){

                    multi_list.add(deviceInfo.getNode_id());
                }
            }
            // Both kinds present means two requests merged into one result. If no device supports
            // either class, no request is sent.
            if(binary_list.size()>0 && multi_list.size()>0){
                sendMultiBinaryCmd(group_id,Ints.toArray(binary_list),Ints.toArray(multi_list),on);
            }
            else if(binary_list.size()>0 && multi_list.size()==0){
                sendBinaryCmd(group_id,Ints.toArray(binary_list),on);
            }
            else if(binary_list.size()==0 && multi_list.size()>0){
                sendMultiCmd(group_id,Ints.toArray(multi_list),on);
            }
        }

    }

    /**
     * Swaps the button background for the loading animation drawable and starts it. The drawable
     * must be an AnimationDrawable for the cast to succeed.
     */
    private void startLoadingAnimation(Button button, boolean isPowerOn) {
        if (isPowerOn) {
            button.setBackground(button.getContext().getResources().getDrawable(R.drawable.new_home_room_power_on_loading_anim));
            AnimationDrawable anim = (AnimationDrawable) button.getBackground();
            anim.start();
        }
        else {
            button.setBackground(button.getContext().getResources().getDrawable(R.drawable.new_home_room_power_on_loading_anim));
            AnimationDrawable anim = (AnimationDrawable) button.getBackground();
            anim.start();
        }
    }



    /**
     * Controls binary and multilevel devices together and reports a single combined outcome
     * through notifyOnDataChanged.
     */
    private void sendMultiBinaryCmd(final int group_id, int[] binary_id_array, int[] multi_id_array, boolean on){
        // Both commands run concurrently on the shared socket. The replies are combined into one
        // result, so changeOnOffStatus runs once and only when every reply succeeds.
        Observable.merge(
                GSScSenderObservable.create(sock, socketPort, GroupRequestDataFactory.controlBinaryOnOff(cd.camId, cd.save_account, cd.save_password, binary_id_array, on)),
                GSScSenderObservable.create(sock, socketPort, GroupRequestDataFactory.controlMultiOnOff(cd.camId, cd.save_account, cd.save_password, multi_id_array, on))
        )
                .subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .map(data -> new GSScMessage(data))
                .flatMap(msg -> Observable.fromIterable(msg.getTlvs()))
                .filter(tlv -> tlv.getType() == 0x09)
                .map(tlv -> tlv.getBuffer())
                .map(buffer -> buffer[0]!=0 ? 1 : 0)
                .onErrorReturn(throwable -> 1)
                .reduce((a, b) -> (int) a | (int) b)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Each 0x09 reply maps to 1 if its first byte is nonzero, and errors,
                    // including the timeout, also become 1; the reduce ORs the flags. For example,
                    // replies 0 and 0 give 0, which means success, while 0 and 1 give 1, which
                    // means fail. If no 0x09 TLV arrives, reduce emits nothing and only completion
                    // is logged.
                    if((int)result != 0) {
                        Log.d(TAG, "control devices fail.");
                        notifyOnDataChanged.setValue(STATE.FAIL);
                    } else {
                        changeOnOffStatus(group_id);
                        Log.d(TAG, "control devices success.");
                        notifyOnDataChanged.setValue(STATE.SUCCESS);
                    }
                }, e -> {
                    Log.e(TAG, e.toString());
                    notifyOnDataChanged.setValue(STATE.FAIL);
                }, () -> Log.d(TAG, "OnComplete"));
    }

    /**
     * Sends the binary-switch on/off command and reports the first result byte of each 0x09 reply.
     * Any nonzero byte is treated as failure.
     */
    private void sendBinaryCmd(final int group_id, int[] id_array, boolean on){
        GSScSenderObservable.create(sock, socketPort, GroupRequestDataFactory.controlBinaryOnOff(cd.camId, cd.save_account, cd.save_password, id_array, on))
                .subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .map(data -> new GSScMessage(data))
                .flatMap(msg -> Observable.fromIterable(msg.getTlvs()))
                .filter(tlv -> tlv.getType() == 0x09)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tlv -> {
                    ByteBuffer bb = ByteBuffer.wrap(tlv.getBuffer());

                    // An empty result buffer produces no notification at all.
                    if(bb.hasRemaining()) {
                        int result = bb.get();
                        if(result == 0) {
                            changeOnOffStatus(group_id);
                            Log.d(TAG, "control binary devices success.");
                            notifyOnDataChanged.setValue(STATE.SUCCESS);
                        } else {
                            Log.d(TAG, "control binary devices fail.");
                            notifyOnDataChanged.setValue(STATE.FAIL);
                        }
                    }
                }, e -> {
                    Log.e(TAG, e.toString());
                    notifyOnDataChanged.setValue(STATE.FAIL);
                }, () -> Log.d(TAG, "onComplete"));

    }

    /**
     * Same flow as sendBinaryCmd, but it targets multilevel-switch devices through the multilevel
     * request.
     */
    private void sendMultiCmd(final int group_id, int[] id_array, boolean on){
        GSScSenderObservable.create(sock, socketPort, GroupRequestDataFactory.controlMultiOnOff(cd.camId, cd.save_account, cd.save_password, id_array, on))
                .subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .map(data -> new GSScMessage(data))
                .flatMap(msg -> Observable.fromIterable(msg.getTlvs()))
                .filter(tlv -> tlv.getType() == 0x09)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tlv -> {
                    ByteBuffer bb = ByteBuffer.wrap(tlv.getBuffer());

                    // As in sendBinaryCmd, a zero first byte toggles the group flag and reports
                    // success, and an empty buffer is ignored.
                    if(bb.hasRemaining()) {
                        int result = bb.get();
                        if(result == 0) {
                            changeOnOffStatus(group_id);
                            Log.d(TAG, "control multi devices success.");
                            notifyOnDataChanged.setValue(STATE.SUCCESS);
                        } else {
                            Log.d(TAG, "control multi devices fail.");
                            notifyOnDataChanged.setValue(STATE.FAIL);
                        }
                    }
                }, e -> {
                    Log.e(TAG, e.toString());
                    notifyOnDataChanged.setValue(STATE.FAIL);
                }, () -> Log.d(TAG, "onComplete"));
    }



}
