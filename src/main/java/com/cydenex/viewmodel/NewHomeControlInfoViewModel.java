package com.cydenex.viewmodel;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

/**
 * The home control info page's data: the selected home (gateway or camera), its name and video password as the
 * page shows them (bound into new_home_control_info), edits of those (callUpdateShow, which shows the Update
 * button) and saving the home.
 */
public class NewHomeControlInfoViewModel extends ViewModel {
    public final MutableLiveData<Boolean> callUpdateShow = new MutableLiveData<>();
    private String cameraName = "";
    private String videoPassword = "";
    private int userAuthority;

    /** Shows Update once the name differs from the saved one. */
    public final TextWatcher nameWatcher = new EditWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().equals(cameraName)) callUpdateShow.setValue(true);
        }
    };

    /** Shows Update once the video password differs from the saved one. */
    public final TextWatcher pwWatcher = new EditWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().equals(videoPassword)) callUpdateShow.setValue(true);
        }
    };

    private abstract static class EditWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /** The selected home, with what the page edits of it (admin saving, picture, stream). */
    public CameraData getCurrentCameraDataFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        SelectCameraInfo selected = realm.where(SelectCameraInfo.class).findFirst();
        if (selected == null) {
            realm.close();
            throw new IllegalStateException("No home is selected");
        }
        CameraInfo info = selected.getCameraInfo();
        CameraData cd = CameraInfoConverter.convertToCameraData(info);
        cd.save_admin = info.getSave_admin();
        cd.is_use_gallery = info.getIs_use_gallery();
        cd.streamingType = info.getStreamingType();
        userAuthority = info.getCurrentAuthority();
        realm.close();
        cameraName = cd.name == null ? "" : cd.name;
        videoPassword = cd.password == null ? "" : AESUtils.encryptDecryptString(cd.password);
        return cd;
    }

    public String getCameraName() {
        return cameraName;
    }

    public String getVideoPassword() {
        return videoPassword;
    }

    public int getUserAuthority() {
        return userAuthority;
    }

    /** The list's copy of the camera takes the Dropbox support found in its functions. */
    public void updateSupportDropBox(CameraData cd, int supportDropBox) {
        for (CameraData listed : ZwaveShareData.instance().camDataArrayList) {
            if (listed.camId.equals(cd.camId)) listed.support_DropBox = supportDropBox;
        }
    }

    /** Saves the home's name, video password, admin account and picture choice; false when it is not saved. */
    public boolean updateCameraInfo(CameraData cd) {
        Realm realm = Realm.getDefaultInstance();
        boolean[] saved = {false};
        realm.executeTransaction(r -> {
            CameraInfo info = r.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst();
            if (info == null) return;
            info.setName(cd.name);
            info.setPassword(cd.password);
            info.setSave_admin(cd.save_admin);
            info.setSave_account(cd.save_account);
            info.setSave_password(cd.save_password);
            info.setIs_use_gallery(cd.is_use_gallery);
            info.setStreamingType(cd.streamingType);
            saved[0] = true;
        });
        realm.close();
        if (saved[0]) {
            cameraName = cd.name;
            videoPassword = cd.password == null ? "" : AESUtils.encryptDecryptString(cd.password);
        }
        return saved[0];
    }

    /** The camera list's copy of the home (and the one it last opened) take the saved home. */
    public void update(CameraData cd) {
        ZwaveShareData shareData = ZwaveShareData.instance();
        for (int i = 0; i < shareData.camDataArrayList.size(); i++) {
            if (shareData.camDataArrayList.get(i).camId.equals(cd.camId)) shareData.camDataArrayList.set(i, cd);
        }
        if (shareData.cd_for_camList_item != null && cd.camId.equals(shareData.cd_for_camList_item.camId)) {
            shareData.cd_for_camList_item = cd;
        }
    }
}
