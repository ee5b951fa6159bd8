package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.ConfigurationSeries.ConfigurationData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import java.util.ArrayList;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The state of one Z-Wave device's page: the selected gateway with the signed-in user's rights, and
 * the configuration parameters read from the device.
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
        mRealm.close();
        super.onCleared();
    }
}
