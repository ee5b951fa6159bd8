package com.cydenex.utility.ExtGatewayUtils;

import android.content.Context;

import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.models.CameraInfo;

/** Adds an extension gateway (another SV gateway) under this gateway, or removes one. */
public class ExtSVGatewayUtility {
    public interface CallBack {
        void addSuccess();

        void addFailed();
    }

    public ExtSVGatewayUtility(Context context, CameraInfo cameraInfo, boolean adding, CallBack callBack) {
        new ExtGatewayJoinProcess(context, cameraInfo, ExtGatewayJoinProcess.KIND_SV_GATEWAY, adding, context.getString(R.string.extension_gateway), success -> {
            if (success) {
                callBack.addSuccess();
            } else {
                callBack.addFailed();
            }
        });
    }
}
