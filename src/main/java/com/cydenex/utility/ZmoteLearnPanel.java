package com.cydenex.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.Dialog.AlertCustomDialog;

/**
 * Learns one air conditioner key into a channel of an IR extender (Zmote, WiFi device, Z-Wave IR
 * repeater). Opening it asks the handler to start key learning on the channel (what 3,
 * sendChannel); Apply hands over the channel and the learning location (what 4, sendChannel and
 * sendIntCmd1). When the wait runs out the user may try the same key again (what 5).
 */
public class ZmoteLearnPanel extends AirLearnPanel {
    public static AlertDialog alertDialog;
    private int channel;

    public ZmoteLearnPanel(Context context, int theme) {
        super(context, theme);
    }

    public void setMultiChannel(int channel, AnotherGatewayType deviceType) {
        this.channel = channel;
        int device = deviceType == AnotherGatewayType.WIFI_DEVICE ? R.string.wifi_device
                : deviceType == AnotherGatewayType.ZWAVE_IR_REPEATER ? R.string.zwave_ir_repeater : R.string.zmote;
        ((TextView) findViewById(R.id.air_learn_title)).setText(getContext().getString(device) + " #" + channel);
    }

    @Override
    protected void startLearning() {
        mHandler.sendMessage(channelMessage(3));
    }

    @Override
    protected void learn() {
        Message msg = channelMessage(4);
        msg.getData().putInt("sendIntCmd1", location);
        mHandler.sendMessage(msg);
    }

    private Message channelMessage(int what) {
        Bundle data = new Bundle();
        data.putInt("sendChannel", channel);
        Message msg = mHandler.obtainMessage(what);
        msg.setData(data);
        return msg;
    }

    @Override
    protected void setWaitDialog(AlertDialog dialog) {
        alertDialog = dialog;
    }

    @Override
    protected void onLearnTimeout() {
        new AlertCustomDialog(getContext()).setTitle(R.string.warning).setMessage(R.string.learn_fail)
                .setPositiveButton(R.string.learn_retry, (dialog, which) -> {
                    mHandler.sendEmptyMessage(5);
                    showWaitDialog();
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false)
                .create().show();
    }
}
