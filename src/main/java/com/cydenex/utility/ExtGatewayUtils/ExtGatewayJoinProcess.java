package com.cydenex.utility.ExtGatewayUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveExtGatewayRequestFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.Dialog.MessageDialog;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.viewmodel.models.CameraInfo;


/**
 * Adds an external device of one kind to the gateway, or removes one: asks the gateway (UDP port 6037) for the
 * devices of that kind it sees waiting (adding) or holds (removing), lets the user pick one, then connects it
 * (as a gateway without a PIN) or disconnects it, and tells the result. The brand and model picker's gateway
 * flows (extension gateway, NESS, Zmote, Daikin Aircon, Smartvest) run through it.
 */
class ExtGatewayJoinProcess {
    static final byte KIND_ABUS = 0;
    static final byte KIND_SV_GATEWAY = 5;
    static final byte KIND_NESS = 6;
    static final byte KIND_ZMOTE = 7;
    static final byte KIND_FERMAX_DAIKIN = 8;

    private static final int REPLY_TIMEOUT_MS = 10000;

    interface Result {
        void done(boolean success);
    }

    private final Context context;
    private final CameraInfo cameraInfo;
    private final byte kind;
    private final boolean adding;
    private final String deviceName;
    private final Result result;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LoadingDialog loadingDialog;

    ExtGatewayJoinProcess(Context context, CameraInfo cameraInfo, byte kind, boolean adding, String deviceName, Result result) {
        this.context = context;
        this.cameraInfo = cameraInfo;
        this.kind = kind;
        this.adding = adding;
        this.deviceName = deviceName;
        this.result = result;
        this.loadingDialog = new LoadingDialog(context, -1);
        search();
    }

    private void search() {
        loadingDialog.show();
        String camId = cameraInfo.getCamId();
        String account = cameraInfo.getSave_account();
        String password = cameraInfo.getSave_password();
        new Thread(() -> {
            byte[] reply = GSScSenderObservable.exchange(ZwaveExtGatewayRequestFactory.getExtDeviceReqData(camId, account, password, kind, adding), REPLY_TIMEOUT_MS);
            ExtGatewayInfo found = null;
            if (reply != null && new CameraFailReasonParseData(reply).responseCode == 0) {
                for (TLV tlv : new GSScMessage(reply).getTlvs()) {
                    if (tlv.getType() == 0xf9) {
                        for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                            if (record.getType() == 265) found = new ExtGatewayInfo(record.getBuffer());
                        }
                    }
                }
            }
            final ExtGatewayInfo info = found;
            handler.post(() -> {
                loadingDialog.dismiss();
                if (info == null || info.gatewayList.isEmpty()) {
                    finish(false, context.getString(R.string.ext_device_not_found, deviceName));
                } else {
                    showSelectDialog(info);
                }
            });
        }).start();
    }

    private void showSelectDialog(ExtGatewayInfo info) {
        String[] ids = new String[info.gatewayList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = info.gatewayList.get(i).gatewayId;
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(adding ? R.string.ext_device_select_to_add : R.string.ext_device_select_to_remove, deviceName))
                .setItems(ids, (dialog, which) -> connect(ids[which]))
                .setNegativeButton(R.string.cancel, (dialog, which) -> result.done(false))
                .show();
    }

    private void connect(String deviceId) {
        loadingDialog.show();
        String camId = cameraInfo.getCamId();
        String account = cameraInfo.getSave_account();
        String password = cameraInfo.getSave_password();
        new Thread(() -> {
            byte[] reply = GSScSenderObservable.exchange(adding
                    ? ZwaveExtGatewayRequestFactory.setAbusConnectGatewayData(camId, account, password, deviceId, "")
                    : ZwaveExtGatewayRequestFactory.setWiFiDeviceDisconnectData(camId, account, password, deviceId), REPLY_TIMEOUT_MS);
            boolean success = reply != null && new CameraFailReasonParseData(reply).responseCode == 0;
            handler.post(() -> {
                loadingDialog.dismiss();
                finish(success, context.getString(success
                        ? (adding ? R.string.ext_device_added : R.string.ext_device_removed)
                        : (adding ? R.string.ext_device_add_failed : R.string.ext_device_remove_failed), deviceName, deviceId));
            });
        }).start();
    }

    private void finish(boolean success, String message) {
        new MessageDialog(context, context.getString(success ? R.string.success : R.string.error), message)
                .setCallback(dialog -> result.done(success))
                .show();
    }

}
