package com.cydenex.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

/**
 * The camera and doorbell main pages' data: the selected camera as Realm holds it, its saved
 * settings written back, and its firmware reminder. Each call opens and closes its own Realm.
 */
public class NewCameraMainPageViewModel extends ViewModel {
    private static final String TAG = "NewCameraMainPageVM";

    /**
     * The camera the list selected (SelectCameraInfo), or null when none is.
     */
    public CameraData getCurrentCameraDataFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        SelectCameraInfo selected = realm.where(SelectCameraInfo.class).findFirst();
        CameraData cd = selected == null || selected.getCameraInfo() == null
                ? null : CameraInfoConverter.convertToCameraData(selected.getCameraInfo());
        realm.close();
        return cd;
    }

    /**
     * Saves the camera's name, account and settings the page changed; false when Realm holds no
     * camera of that id.
     */
    public boolean updateCameraInfo(CameraData cd) {
        boolean[] found = {false};
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            CameraInfo info = r.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst();
            if (info == null) return;
            found[0] = true;
            info.setName(cd.name);
            info.setSave_account(cd.save_account);
            info.setSave_password(cd.save_password);
            info.setSave_admin(cd.save_admin);
            info.setPassword(cd.password);
            info.setFunction_bits(cd.function_bits);
            info.setModel_id(cd.model_id);
            info.setPush_event(cd.push_event);
            info.setStreamingType(cd.streamingType);
            info.setPath(cd.path);
        });
        realm.close();
        return found[0];
    }

    public boolean getFwRemind(String camId) {
        Realm realm = Realm.getDefaultInstance();
        CameraInfo info = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        boolean remind = info != null && info.getIsNeedToFWUpgrade() == 1;
        realm.close();
        return remind;
    }

    public void disableFwRemind(String camId) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            CameraInfo info = r.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if (info != null) info.setIsNeedToFWUpgrade(0);
        });
        realm.close();
    }

    /**
     * A version that is not a number is logged and left out.
     */
    public void updateFwVer(String camId, String firmwareVer) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            CameraInfo info = r.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if (info == null) return;
            try {
                info.setFirmware_version(Integer.parseInt(firmwareVer));
            } catch (NumberFormatException e) {
                Log.e(TAG, "updateFwVer: " + firmwareVer);
            }
        });
        realm.close();
    }
}
