package com.cydenex.utility.ExtGatewayUtils;

import android.content.Context;

import com.cydenex.viewmodel.models.CameraInfo;

/** Adds a Daikin Aircon adapter to the gateway, or removes one. */
public class ExtFermaxDaikinDeviceUtility {
    public interface CallBack {
        void addSuccess();

        void addFailed();
    }

    public ExtFermaxDaikinDeviceUtility(Context context, CameraInfo cameraInfo, boolean adding, CallBack callBack) {
        new ExtGatewayJoinProcess(context, cameraInfo, ExtGatewayJoinProcess.KIND_FERMAX_DAIKIN, adding, "Daikin Aircon", success -> {
            if (success) {
                callBack.addSuccess();
            } else {
                callBack.addFailed();
            }
        });
    }
}
