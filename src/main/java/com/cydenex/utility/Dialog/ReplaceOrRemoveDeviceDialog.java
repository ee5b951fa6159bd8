package com.cydenex.utility.Dialog;

import android.content.Context;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

/**
 * Removes a device from its gateway, or (DUAL, where the gateway can) replaces a failed device by
 * a new one that keeps its node id. It opens at once; the user picks and confirms, the request
 * goes to the gateway with the gateway's saved account, and the callback hears how it went.
 */
public class ReplaceOrRemoveDeviceDialog {
    /** What the dialog offers: both replace and remove, or remove only. */
    public enum CREATE_MODE {
        DUAL, REMOVE
    }

    /** What the user did. */
    public enum MODE {
        REPLACE_DEVICE, REMOVE_DEVICE
    }

    public interface Callback {
        void onSuccess(MODE mode);

        void onFail();
    }

    private final Context context;
    private final int nodeId;
    private final String camId;
    private final Callback callback;

    public ReplaceOrRemoveDeviceDialog(Context context, int nodeId, String camId, CREATE_MODE createMode, Callback callback) {
        this.context = context;
        this.nodeId = nodeId;
        this.camId = camId;
        this.callback = callback;
        AlertCustomDialog dialog = new AlertCustomDialog(context).setTitle(R.string.remove_zwave_device)
                .setMessage(R.string.remove_zwave_device_confirm)
                .setPositiveButton(R.string.remove_zwave_device, (d, which) -> send(MODE.REMOVE_DEVICE));
        if (createMode == CREATE_MODE.DUAL) {
            dialog.setTitle(R.string.remove_or_replace_zwave_device)
                    .setNeutralButton(R.string.replace_zwave_device, (d, which) -> send(MODE.REPLACE_DEVICE));
        }
        dialog.setNegativeButton(R.string.cancel, (d, which) -> {
        }).create().show();
    }

    private void send(MODE mode) {
        Realm realm = Realm.getDefaultInstance();
        CameraInfo gateway = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        String account = gateway.getSave_account();
        String password = gateway.getSave_password();
        realm.close();
        byte[] request = mode == MODE.REMOVE_DEVICE
                ? ZwaveRequestDataFactory.removeNodeById(camId, account, password, nodeId)
                : ZwaveRequestDataFactory.replaceNodeById(camId, account, password, nodeId);
        GatewayRequest.send(request, result -> {
            if (GatewayRequest.succeeded(result)) {
                callback.onSuccess(mode);
            } else {
                new AlertCustomDialog(context).setTitle(R.string.warning)
                        .setMessage(FailCodeConverter.toString(context.getResources(), result == null ? 7 : result.failReason))
                        .setPositiveButton(R.string.ok, (d, which) -> {
                        }).setCancelButtonGone().create().show();
                callback.onFail();
            }
        });
    }
}
