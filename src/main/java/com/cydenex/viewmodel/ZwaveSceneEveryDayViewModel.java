package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Backs the every-day time picker of a scene: the gateway whose scene is edited.
 */
public class ZwaveSceneEveryDayViewModel extends ViewModel {
    private final Realm mRealm = Realm.getDefaultInstance();

    /**
     * The selected gateway; exactly one must be stored.
     */
    public CameraData getCurrentCameraDataFromRealm() {
        RealmResults<SelectCameraInfo> result = mRealm.where(SelectCameraInfo.class).findAll();
        if (result.size() != 1)
            throw new RuntimeException("SelectedCameraInfo size = " + result.size());
        return CameraInfoConverter.convertToCameraData(result.first().getCameraInfo());
    }

    @Override
    protected void onCleared() {
        mRealm.close();
        super.onCleared();
    }
}
