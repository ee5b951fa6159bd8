package com.cydenex.utility;

import android.content.Context;

import com.cydenex.mCamView2.CameraData;

/**
 * The panel of a Daikin air conditioner joined through a Fermax gateway: as AirNewControllPanel,
 * but the gateway takes the set point as two bytes, in tenths of a degree.
 */
public class FermaxDarkinAirControlPanel extends AirNewControllPanel {
    public FermaxDarkinAirControlPanel(Context context, CameraData cameraData, int theme) {
        super(context, cameraData, theme);
    }

    @Override
    protected boolean isTwoByteSetpoint() {
        return true;
    }
}
