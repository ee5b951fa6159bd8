package com.cydenex.utility.ExtGatewayUtils;

import android.content.Context;

import com.cydenex.viewmodel.models.CameraInfo;

/** Adds a NESS D8/D16 alarm panel to the gateway, or removes one. */
public class ExtNESSGatewayUtility {
    public interface CallBack {
        void addSuccess();

        void addFailed();
    }

    public ExtNESSGatewayUtility(Context context, CameraInfo cameraInfo, boolean adding, CallBack callBack) {
        new ExtGatewayJoinProcess(context, cameraInfo, ExtGatewayJoinProcess.KIND_NESS, adding, "NESS D8/D16", success -> {
            if (success) {
                callBack.addSuccess();
            } else {
                callBack.addFailed();
            }
        });
    }
}
