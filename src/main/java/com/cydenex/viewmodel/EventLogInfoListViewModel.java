package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Backs the event log list: the saved cameras of the selected camera's home, each of which opens
 * its event history.
 */
public class EventLogInfoListViewModel extends ViewModel {
    private final Realm mRealm = Realm.getDefaultInstance();

    /**
     * The selected camera; exactly one must be stored.
     */
    public CameraData getCurrentCameraDataFromRealm() {
        RealmResults<SelectCameraInfo> result = mRealm.where(SelectCameraInfo.class).findAll();
        if (result.size() != 1)
            throw new RuntimeException("SelectedCameraInfo size = " + result.size());
        return CameraInfoConverter.convertToCameraData(result.first().getCameraInfo());
    }

    /**
     * The saved cameras whose home is the given camera's home, in the order they were saved.
     */
    public ArrayList<CameraData> getCameraListByHomeId(CameraData cd) {
        ArrayList<CameraData> cameras = new ArrayList<>();
        if (cd.homeId == null) return cameras;
        for (CameraInfo info : mRealm.where(CameraInfo.class).equalTo("homeId", cd.homeId).findAll()) {
            cameras.add(CameraInfoConverter.convertToCameraData(info));
        }
        return cameras;
    }

    @Override
    protected void onCleared() {
        mRealm.close();
        super.onCleared();
    }
}
