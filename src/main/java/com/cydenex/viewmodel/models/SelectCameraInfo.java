package com.cydenex.viewmodel.models;

import io.realm.RealmObject;

/**
 * The camera or gateway the user is working with; the screens expect exactly one.
 */
public class SelectCameraInfo extends RealmObject {
    private CameraInfo cameraInfo;

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }
}
