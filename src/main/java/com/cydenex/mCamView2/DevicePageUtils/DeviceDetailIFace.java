package com.cydenex.mCamView2.DevicePageUtils;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;

/**
 * One row of a device's page when the device splits into channels (end points): the command
 * class report of its channel, and how the row shows it.
 */
public interface DeviceDetailIFace {
    int getNodeId();

    int getCommandClass();

    /** The report's bytes; for a multichannel report (0x60) the end point, then its class and values. */
    byte[] getParameters();

    /** Shows the channel's state on the row's icon, mask, colour and temperature views. */
    void setDetailIcon(Button icon, ImageView mask, ImageView colorImage, TextView thermostatTempValue, CameraData cd);

    /** Writes the channel's name (its kind and number) into the row's name view. */
    void setCommandClassName(TextView name);
}
