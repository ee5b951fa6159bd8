package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import java.util.ArrayList;

import io.realm.Realm;

/**
 * The cameras whose recordings can be listed: the selected (home) camera first, then the saved
 * cameras that belong to it.
 */
public class LocalPlaybackListViewModel extends ViewModel {

    public ArrayList<CameraData> getHomeCameraAndSubCamera() {
        ArrayList<CameraData> cameras = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        SelectCameraInfo selected = realm.where(SelectCameraInfo.class).findFirst();
        if (selected == null || selected.getCameraInfo() == null) {
            return cameras;
        }
        CameraInfo home = selected.getCameraInfo();
        cameras.add(CameraInfoConverter.convertToCameraData(home));
        for (CameraInfo camera : realm.where(CameraInfo.class).equalTo("homeId", home.getCamId()).findAll()) {
            if (!camera.getCamId().equals(home.getCamId())) {
                cameras.add(CameraInfoConverter.convertToCameraData(camera));
            }
        }
        return cameras;
    }
}
