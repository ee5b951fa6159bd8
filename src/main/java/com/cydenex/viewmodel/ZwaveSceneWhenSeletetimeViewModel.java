package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.models.Scene;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.scene.SelectSceneInfo;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Backs the screen that picks when a scene runs: the scene being edited and its gateway.
 */
public class ZwaveSceneWhenSeletetimeViewModel extends ViewModel {
    private final Realm mRealm = Realm.getDefaultInstance();

    /**
     * The scene the user opened, read from the record the gateway sent for it.
     */
    public ZwaveSceneAllInfoData getSelectSceneInfoFromRealm() {
        SelectSceneInfo info = mRealm.where(SelectSceneInfo.class).findFirst();
        ZwaveSceneAllInfoData scene = new ZwaveSceneAllInfoData(new Scene(info.getScenePkt()));
        // Scene keeps no house mode: it is the record's byte 42, for schedule method 16.
        if (scene.schedule_method == 16) scene.houseMode = info.getScenePkt()[42] & 0xFF;
        return scene;
    }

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
