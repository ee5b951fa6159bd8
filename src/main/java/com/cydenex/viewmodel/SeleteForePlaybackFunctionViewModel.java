package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import java.util.ArrayList;

import io.realm.Realm;

/**
 * What the playback choice offers for the selected (home) camera and the saved cameras that belong
 * to it: NAS is bit 1 and time lapse bit 5 of function_bits[2] of some camera; the SD card of any
 * camera but a doorbell recording to the cloud; the cloud of a doorbell that records there.
 */
public class SeleteForePlaybackFunctionViewModel extends ViewModel {
    private static final int NAS_BIT = 1;
    private static final int TIME_LAPSE_BIT = 5;

    public CameraInfo getSelectedCameraInfo() {
        SelectCameraInfo selected = Realm.getDefaultInstance().where(SelectCameraInfo.class).findFirst();
        return selected == null ? null : selected.getCameraInfo();
    }

    /** The home camera first, then its sub cameras. */
    private ArrayList<CameraInfo> cameras() {
        ArrayList<CameraInfo> cameras = new ArrayList<>();
        CameraInfo home = getSelectedCameraInfo();
        if (home == null) return cameras;
        cameras.add(home);
        for (CameraInfo camera : Realm.getDefaultInstance().where(CameraInfo.class).equalTo("homeId", home.getCamId()).findAll()) {
            if (!camera.getCamId().equals(home.getCamId())) cameras.add(camera);
        }
        return cameras;
    }

    private boolean isCloudDoorbell(CameraInfo camera) {
        return CameraUtils.isSupportDoorBell(camera.getModel_id()) && !CameraUtils.isDoorBellWithOutCloud(camera.getModel_id());
    }

    private boolean anyHasBit(int bit) {
        for (CameraInfo camera : cameras()) {
            byte[] bits = camera.getFunction_bits();
            if (bits != null && bits.length > 2 && Utility.byteToBit(bits[2]).get(bit)) return true;
        }
        return false;
    }

    /** The app records what it shows live, so every camera has local recordings to offer. */
    public boolean checkLocalPlaybackModelId() {
        return !cameras().isEmpty();
    }

    public boolean checkTimeLapseFunctionBit() {
        return anyHasBit(TIME_LAPSE_BIT);
    }

    public boolean checkNASPlaybackFunctionBit() {
        return anyHasBit(NAS_BIT);
    }

    public boolean checkSDCardPlaybackFunctionBit() {
        for (CameraInfo camera : cameras()) {
            if (!isCloudDoorbell(camera)) return true;
        }
        return false;
    }

    public boolean checkDoorbellPlaybackModelId() {
        for (CameraInfo camera : cameras()) {
            if (isCloudDoorbell(camera)) return true;
        }
        return false;
    }

    public boolean hasMultipleDoorbell() {
        int doorbells = 0;
        for (CameraInfo camera : cameras()) {
            if (isCloudDoorbell(camera)) doorbells++;
        }
        return doorbells > 1;
    }

    public boolean checkHasMultiCamera() {
        return cameras().size() > 1;
    }

    /** A single camera needs no choice: its recordings open at once. */
    public boolean checkFastPassQualified() {
        return cameras().size() == 1;
    }
}
