package com.cydenex.viewmodel.models;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A group of cameras shown together, one a channel, in the four-channel live view.
 */
public class CameraGroupInfo extends RealmObject {
    private String name;
    private RealmList<CameraInfo> cameraInfos = new RealmList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<CameraInfo> getCameraInfos() {
        return cameraInfos;
    }

    public void setCameraInfos(RealmList<CameraInfo> cameraInfos) {
        this.cameraInfos = cameraInfos;
    }
}
