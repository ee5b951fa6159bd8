package com.cydenex.viewmodel.models;

import io.realm.RealmObject;

/**
 * The sub-camera picked (for a multi-view, or the home's camera whose info page is open), cleared at every start.
 */
public class SelectSubCameraInfo extends RealmObject {
    private CameraInfo cameraInfo;

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }
}
