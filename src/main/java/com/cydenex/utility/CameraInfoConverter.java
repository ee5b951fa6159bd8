package com.cydenex.utility;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.viewmodel.models.CameraInfo;

/**
 * Turns a camera saved in Realm into the CameraData the screens hand to each other.
 */
public class CameraInfoConverter {

    /**
     * A new CameraData, detached from Realm: changing it leaves the saved camera as it is.
     */
    public static CameraData convertToCameraData(CameraInfo cameraInfo) {
        CameraData cd = new CameraData();
        cd.camId = cameraInfo.getCamId();
        cd.name = cameraInfo.getName();
        cd.save_account = cameraInfo.getSave_account();
        cd.save_password = cameraInfo.getSave_password();
        cd.function_bits = cameraInfo.getFunction_bits() == null ? null : cameraInfo.getFunction_bits().clone();
        cd.push_event = cameraInfo.getPush_event();
        cd.password = cameraInfo.getPassword();
        cd.homeId = cameraInfo.getHomeId();
        cd.registerId = cameraInfo.getRegisterId();
        cd.model_id = cameraInfo.getModel_id();
        cd.houseModeType = cameraInfo.getHouseModeType();
        cd.path = cameraInfo.getPath();
        cd.streamingType = cameraInfo.getStreamingType();
        cd.temperature_scale_is_Celsius = cameraInfo.getTemperature_scale_is_Celsius();
        cd.save_admin = cameraInfo.getSave_admin();
        cd.clientModelID = cameraInfo.getClientModelID();
        cd.firmware_version = cameraInfo.getFirmware_version();
        cd.config_version = cameraInfo.getConfig_version();
        return cd;
    }
}
