package com.cydenex.utility;

import android.content.Context;
import android.widget.TextView;

import com.cydenex.ZwaveApi.ZwavePackage;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;

/**
 * The panel of an air conditioner that an IR extender (Zmote, WiFi device, Z-Wave IR repeater)
 * drives on one of its channels: as AirNewControllPanel, each command wrapped for that endpoint
 * (multi channel encapsulation, 0x60 0x0D, source 0, destination the channel).
 */
public class ZmoteAirControlPanel extends AirNewControllPanel {
    private int channel;

    public ZmoteAirControlPanel(Context context, CameraData cameraData, int theme) {
        super(context, cameraData, theme);
    }

    /** The device and its channel (cmdStatus: the channel's 0x60 entry, parameters[0] the endpoint). */
    public void setData(ZwaveAllInfoData data, ZwaveAllInfoData.CmdStatus cmdStatus) {
        setData(data);
        channel = cmdStatus.parameters[0] & 0xff;
        String name = data.multi_channel_name.get(channel);
        ((TextView) findViewById(R.id.air_title)).setText(
                getContext().getString(R.string.zwave_device_air_condition) + "#" + channel + (name != null ? "(" + name + ")" : ""));
    }

    @Override
    protected ZwavePackage address(ZwavePackage zwavePackage) {
        // frame: 0x00 0xCA, length (2 bytes), node id, command length, command
        byte[] frame = zwavePackage.getData();
        byte[] wrapped = new byte[frame.length + 4];
        System.arraycopy(frame, 0, wrapped, 0, 6);
        wrapped[3] = (byte) (frame[3] + 4);
        wrapped[5] = (byte) (frame[5] + 4);
        wrapped[6] = 0x60;
        wrapped[7] = 0x0D;
        wrapped[8] = 0x00;
        wrapped[9] = (byte) channel;
        System.arraycopy(frame, 6, wrapped, 10, frame.length - 6);
        zwavePackage.setData(wrapped);
        return zwavePackage;
    }
}
