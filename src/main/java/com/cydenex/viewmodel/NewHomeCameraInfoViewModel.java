package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectSubCameraInfo;

import io.realm.Realm;

/** The home camera info page's data: the camera of the home picked for it (SelectSubCameraInfo) and the saved cameras. */
public class NewHomeCameraInfoViewModel extends ViewModel {

    /** The picked camera; one must be picked before the page opens. */
    public CameraData getCurrentSubCameraDataFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        try {
            SelectSubCameraInfo selected = realm.where(SelectSubCameraInfo.class).findFirst();
            if (selected == null) throw new IllegalStateException("No camera of the home is selected");
            return CameraInfoConverter.convertToCameraData(selected.getCameraInfo());
        } finally {
            realm.close();
        }
    }

    public boolean isCameraIdExisted(String camId) {
        Realm realm = Realm.getDefaultInstance();
        boolean existed = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst() != null;
        realm.close();
        return existed;
    }

    public void deselectSubCameraInfo() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(SelectSubCameraInfo.class));
        realm.close();
    }
}
