package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

/**
 * The push notification screen's camera as saved in Realm, and whether a doorbell's calls are
 * pushed to this phone.
 */
public class PushNotificationViewModel extends ViewModel {
    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    protected void onCleared() {
        mRealm.close();
        super.onCleared();
    }

    public CameraInfo getCurrentCameraInfoByCamId(String camId) {
        return mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
    }

    /** 1 when the doorbell's calls are pushed, else 0 (also for a camera not saved). */
    public int getCameraInfoDoorbellPushEvent(String camId) {
        CameraInfo cameraInfo = getCurrentCameraInfoByCamId(camId);
        return cameraInfo == null ? 0 : cameraInfo.getIsEnableDoorbellPush();
    }

    public void setCameraInfoDoorbellPushEvent(String camId, int enabled) {
        mRealm.executeTransaction(realm -> {
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if (cameraInfo != null) {
                cameraInfo.setIsEnableDoorbellPush(enabled);
            }
        });
    }
}
