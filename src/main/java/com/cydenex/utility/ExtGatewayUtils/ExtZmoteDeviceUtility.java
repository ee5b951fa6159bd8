package com.cydenex.utility.ExtGatewayUtils;

import android.content.Context;

import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.models.CameraInfo;

/** Adds a Zmote IR extender to the gateway, or removes one. */
public class ExtZmoteDeviceUtility {
    public interface CallBack {
        void addSuccess();

        void addFailed();
    }

    public ExtZmoteDeviceUtility(Context context, CameraInfo cameraInfo, boolean adding, CallBack callBack) {
        new ExtGatewayJoinProcess(context, cameraInfo, ExtGatewayJoinProcess.KIND_ZMOTE, adding, context.getString(R.string.zmote), success -> {
            if (success) {
                callBack.addSuccess();
            } else {
                callBack.addFailed();
            }
        });
    }
}
