package com.cydenex.utility.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveRequestSender;

/**
 * Adds a channel to an IR extender (Zmote, WiFi device, Z-Wave IR repeater): the user picks what
 * it drives, an air conditioner (0x43) or an AV device (0x94), and OK asks the gateway to add it.
 * The dialog closes and the callback runs when the gateway agrees; a failure is reported.
 */
public class ModifyZmoteChannelDialog {
    static final int CHANNEL_TYPE_AIR_CONDITION = 0x43;
    static final int CHANNEL_TYPE_AV_IR = 0x94;

    private final Context mContext;
    private final CameraData cd;
    private final ZwaveAllInfoData z_data;
    private final statusCallback callback;

    public ModifyZmoteChannelDialog(Context context, CameraData cameraData, ZwaveAllInfoData zwaveAllInfoData, statusCallback statusCallback) {
        mContext = context;
        cd = cameraData;
        z_data = zwaveAllInfoData;
        callback = statusCallback;
        initUI();
    }

    public interface statusCallback {
        void onSuccess();
    }

    private void initUI() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.multichannel_endpoint_layout, null);
        convertView.findViewById(R.id.learn_msg).setVisibility(View.GONE);
        convertView.findViewById(R.id.choose_learn_channel_layout).setVisibility(View.GONE);
        RadioGroup typeGroup = convertView.findViewById(R.id.multichannel_choose_layout);

        AlertCustomDialog dialog = new AlertCustomDialog(mContext).setTitle(deviceTitle(mContext, z_data))
                .setMessage(R.string.zmote_add_channel_title)
                .setView(convertView)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false)
                .create();
        dialog.show();
        // set after show, so that OK closes the dialog only once the gateway agreed
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> send(mContext, dialog,
                ZwaveRequestDataFactory.addZmoteChannel(cd, z_data.node_id, channelType(typeGroup)), callback::onSuccess));
    }

    static int channelType(RadioGroup typeGroup) {
        return typeGroup.getCheckedRadioButtonId() == R.id.channel_type_av_ir ? CHANNEL_TYPE_AV_IR : CHANNEL_TYPE_AIR_CONDITION;
    }

    static String deviceTitle(Context context, ZwaveAllInfoData data) {
        switch (data.device_type) {
            case CONFIO_ZMOTE:
                return context.getString(R.string.zmote);
            case WIFI_DEVICE:
                return context.getString(R.string.wifi_device);
            case ZWAVE_IR_REPEATER:
                return context.getString(R.string.zwave_ir_repeater);
            default:
                return "";
        }
    }

    /** Sends the request with a loading dialog; on success closes the dialog and runs done. */
    static void send(Context context, AlertCustomDialog dialog, byte[] request, Runnable done) {
        LoadingDialog loadingDialog = new LoadingDialog(context, Gravity.CENTER);
        loadingDialog.show();
        ZwaveRequestSender.send(request, result -> {
            loadingDialog.dismiss();
            if (result != null && result.responseCode == 0) {
                dialog.dismiss();
                if (done != null) done.run();
            } else {
                new AlertCustomDialog(context).setTitle(R.string.warning)
                        .setMessage(result == null ? context.getString(R.string.zwave_operation_failed)
                                : FailCodeConverter.toString(context.getResources(), result.failReason))
                        .setPositiveButton(R.string.ok, null)
                        .setCancelButtonGone()
                        .create().show();
            }
        });
    }
}
