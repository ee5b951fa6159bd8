package com.cydenex.utility.ExtGatewayUtils;

import android.content.Context;

import com.cydenex.viewmodel.models.CameraInfo;

/** Adds an ABUS Smartvest alarm to the gateway. */
public class AddAbusUtility {
    public interface CallBack {
        void addSuccess();

        void addFailed();
    }

    public AddAbusUtility(Context context, CameraInfo cameraInfo, CallBack callBack) {
        new ExtGatewayJoinProcess(context, cameraInfo, ExtGatewayJoinProcess.KIND_ABUS, true, "Smartvest", success -> {
            if (success) {
                callBack.addSuccess();
            } else {
                callBack.addFailed();
            }
        });
    }
}
