package com.cydenex.viewmodel.models;

import io.realm.RealmObject;

/**
 * The camera group the user opened in the four-channel live view; the screen expects exactly one.
 */
public class SelectCameraGroupInfo extends RealmObject {
    private CameraGroupInfo selectCameraGroupInfo;

    public CameraGroupInfo getSelectCameraGroupInfo() {
        return selectCameraGroupInfo;
    }

    public void setSelectCameraGroupInfo(CameraGroupInfo selectCameraGroupInfo) {
        this.selectCameraGroupInfo = selectCameraGroupInfo;
    }
}
