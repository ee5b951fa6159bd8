package com.cydenex.utility.Dialog;

import android.content.Context;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

/**
 * Locks or unlocks an ABUS CFA3010W door lock actuator: it opens at once with the two choices and
 * sends the door lock operation (0x62 0x01: 0xFF secured, 0x00 unsecured) through the gateway
 * with its saved account; a refused request shows why.
 */
public class AbusCFA3010WControlDialog {
    private static final int DOOR_LOCK = 0x62;
    private static final int OPERATION_SET = 0x01;
    private static final int SECURED = 0xFF;
    private static final int UNSECURED = 0x00;

    private final Context context;
    private final String camId;
    private final int nodeId;

    public AbusCFA3010WControlDialog(Context context, String camId, int nodeId) {
        this.context = context;
        this.camId = camId;
        this.nodeId = nodeId;
        new AlertCustomDialog(context).setTitle(R.string.door_lock)
                .setPositiveButton(R.string.lock, (dialog, which) -> send(SECURED))
                .setNeutralButton(R.string.unlock, (dialog, which) -> send(UNSECURED))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create().show();
    }

    private void send(int mode) {
        Realm realm = Realm.getDefaultInstance();
        CameraInfo gateway = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        byte[] request = ZwaveRequestDataFactory.setNodeCommand(camId, gateway.getSave_account(), gateway.getSave_password(),
                new byte[]{(byte) nodeId, 3, DOOR_LOCK, OPERATION_SET, (byte) mode});
        realm.close();
        GatewayRequest.send(request, result -> {
            if (!GatewayRequest.succeeded(result)) {
                new AlertCustomDialog(context).setTitle(R.string.warning)
                        .setMessage(FailCodeConverter.toString(context.getResources(), result == null ? 7 : result.failReason))
                        .setPositiveButton(R.string.ok, (d, w) -> {
                        }).setCancelButtonGone().create().show();
            }
        });
    }
}
