package com.cydenex.utility.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.ZwaveAllInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes what one channel of an IR extender drives: the user picks one of its air conditioner
 * (0x43) or AV IR (0x94) channels and the new type, and OK asks the gateway to change it. The
 * dialog closes and the callback runs when the gateway agrees; a failure is reported.
 */
public class ChangeMultiChannelEndpointDialog {
    private final Context mContext;
    private final CameraData cd;
    private final ZwaveAllInfoData z_data;
    private final statusCallback callback;

    public ChangeMultiChannelEndpointDialog(Context context, CameraData cameraData, ZwaveAllInfoData zwaveAllInfoData, statusCallback statusCallback) {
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
        Spinner spinner = convertView.findViewById(R.id.spinner_channel);
        RadioGroup typeGroup = convertView.findViewById(R.id.multichannel_choose_layout);

        List<String> spinnerList = new ArrayList<>();
        List<ZwaveAllInfoData.CmdStatus> channels = new ArrayList<>();
        for (ZwaveAllInfoData.CmdStatus cmdStatus : z_data.cmd_Status_list) {
            int type = cmdStatus.cmd_class == 0x60 ? cmdStatus.parameters[2] & 0xff : -1;
            if (type == ModifyZmoteChannelDialog.CHANNEL_TYPE_AIR_CONDITION || type == ModifyZmoteChannelDialog.CHANNEL_TYPE_AV_IR) {
                int channel = cmdStatus.parameters[0] & 0xff;
                String name = z_data.multi_channel_name.get(channel);
                spinnerList.add((type == ModifyZmoteChannelDialog.CHANNEL_TYPE_AV_IR ? "AV IR"
                        : mContext.getString(R.string.zwave_device_air_condition)) + "#" + channel + (name != null ? "(" + name + ")" : ""));
                channels.add(cmdStatus);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, spinnerList);
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner.setAdapter(adapter);

        AlertCustomDialog dialog = new AlertCustomDialog(mContext).setTitle(ModifyZmoteChannelDialog.deviceTitle(mContext, z_data))
                .setMessage(R.string.zmote_change_endpoint_title)
                .setView(convertView)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (channels.isEmpty()) {
                dialog.dismiss();
                return;
            }
            int channel = channels.get(spinner.getSelectedItemPosition()).parameters[0] & 0xff;
            ModifyZmoteChannelDialog.send(mContext, dialog, ZwaveRequestDataFactory.changeZmoteChannelType(cd, z_data.node_id,
                    channel, ModifyZmoteChannelDialog.channelType(typeGroup)), callback::onSuccess);
        });
    }
}
