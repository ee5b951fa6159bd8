package com.cydenex.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyActionInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Backs a hotkey's page: the hotkey opened (the selected HotkeyInfo), its actions, the gateway's
 * devices, rooms and groups they name, and the save of the hotkey to the gateway. The page's
 * events: an action tapped (edit) or to remove, the list to refresh, an action to add, the save
 * done.
 */
public class ZwaveHotkeyMainPageModel extends ViewModel {
    private static final String TAG = "ZwaveHotkeyMainPage";
    private static final int GSSC_PORT = 6037;
    private final Realm mRealm = Realm.getDefaultInstance();
    /** The rooms the gateway sent (ZwaveParseData's room_info_map) when the page opened. */
    private final HashMap<String, String[]> roomInfoMap = new HashMap<>(ZwaveShareData.instance().room_info_map);
    private final SingleLiveEvent<HotkeyActionInfo> clickHotkeyEdit = new SingleLiveEvent<>();
    private final SingleLiveEvent<HotkeyActionInfo> deleteHotkeyEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> updateFinish = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> refreshListEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> gotoAddActionEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<HotkeyActionInfo> getClickHotkeyEdit() {
        return clickHotkeyEdit;
    }

    public SingleLiveEvent<HotkeyActionInfo> getDeleteHotkeyEvent() {
        return deleteHotkeyEvent;
    }

    public SingleLiveEvent<Void> getUpdateFinish() {
        return updateFinish;
    }

    public SingleLiveEvent<Void> getRefreshListEvent() {
        return refreshListEvent;
    }

    public SingleLiveEvent<Void> getGotoAddActionEvent() {
        return gotoAddActionEvent;
    }

    public HotkeyInfo getSelectHotkeyInfoFromRealm() {
        return mRealm.where(HotkeyInfo.class).equalTo("selected", true).findFirst();
    }

    /** The selected gateway; exactly one must be stored. */
    public CameraData getCurrentCameraDataFromRealm() {
        RealmResults<SelectCameraInfo> result = mRealm.where(SelectCameraInfo.class).findAll();
        if (result.size() != 1)
            throw new RuntimeException("SelectedCameraInfo size = " + result.size());
        return CameraInfoConverter.convertToCameraData(result.first().getCameraInfo());
    }

    /**
     * The gateway's devices as ZwaveParseData keys them in node_info_map: node id, then name,
     * notification type, binary sensor routing, generic and specific class, other type.
     */
    public HashMap<String, String[]> getDeviceInfoMap() {
        HashMap<String, String[]> map = new HashMap<>();
        for (DeviceInfo device : mRealm.where(SelectCameraInfo.class).findFirst().getCameraInfo().realmGet$deviceInfoList()) {
            map.put("" + device.getNode_id(), new String[]{device.getNode_name(), "-1", "0", "" + device.getGeneric(), "" + device.getSpecific(), "0"});
        }
        return map;
    }

    /** The rooms, and the groups (switched like rooms, by id), as room_info_map keys them: name, then sensor nodes. */
    public HashMap<String, String[]> getRoomInfoMap() {
        HashMap<String, String[]> map = new HashMap<>(roomInfoMap);
        for (GroupInfo group : mRealm.where(SelectCameraInfo.class).findFirst().getCameraInfo().realmGet$groupInfoList()) {
            map.put("" + group.getGroup_id(), new String[]{group.getRoom_name(), "0", "0", "0"});
        }
        return map;
    }

    /** True while the room or group an action names is still on the gateway. */
    public boolean checkRoomGroupExist(int roomId) {
        return getRoomInfoMap().containsKey("" + roomId);
    }

    public void removeAction(HotkeyActionInfo action) {
        mRealm.executeTransaction(realm -> getSelectHotkeyInfoFromRealm().realmGet$actionList().remove(action));
        refreshListEvent.call();
    }

    /** Marks the action as changed (its list tells the page) and shows it again. */
    public void updateAction(HotkeyActionInfo action) {
        mRealm.executeTransaction(realm -> {
            java.util.List<HotkeyActionInfo> actions = getSelectHotkeyInfoFromRealm().realmGet$actionList();
            int index = actions.indexOf(action);
            if (index >= 0) actions.set(index, action);
        });
        refreshListEvent.call();
    }

    /** Sends the hotkey to the gateway; the update-finished event follows once the gateway took it. */
    public void updataHotkeyByHotkeyId() {
        CameraData cd = getCurrentCameraDataFromRealm();
        byte[] request = ZwaveRequestDataFactory.setHotkey(cd.camId, cd.save_account, cd.save_password, getSelectHotkeyInfoFromRealm().toRecord());
        GSScSenderObservable.create(GSSC_PORT, request)
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(data -> new CameraFailReasonParseData((byte[]) data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    CameraFailReasonParseData result = (CameraFailReasonParseData) reply;
                    if (result.responseCode == 0 && result.failReason == 0) {
                        updateFinish.call();
                    } else {
                        Log.e(TAG, "hotkey not saved, fail reason " + result.failReason);
                    }
                }, error -> Log.e(TAG, "hotkey not saved: " + error));
    }

    @Override
    protected void onCleared() {
        mRealm.close();
        super.onCleared();
    }
}
