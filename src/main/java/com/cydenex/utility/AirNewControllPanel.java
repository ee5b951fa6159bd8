package com.cydenex.utility;

import android.content.Context;

import com.cydenex.ZwaveApi.ZwavePackage;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.ZwaveApi.airCondition.AirComditionThermostatCmd;
import com.cydenex.ZwaveApi.airCondition.AirConditionFanCmd;
import com.cydenex.ZwaveApi.airCondition.AirConditionStatusCmd;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The air conditioner panel that sends by itself: Apply sends the mode, then (unless the mode is
 * off) the fan mode and the set point (heating set point in heat mode, cooling otherwise) to the
 * gateway, one request each. On success the device's state is kept and the device list refreshes;
 * on a failure or no reply the panel stays open with a warning.
 */
public class AirNewControllPanel extends AirControllPanel {
    private static final int SETPOINT_HEATING = 1;
    private static final int SETPOINT_COOLING = 2;

    public AirNewControllPanel(Context context, CameraData cameraData, int theme) {
        super(context, cameraData, theme);
    }

    /** Whether the set point goes as two bytes (tenths of a degree) rather than one. */
    protected boolean isTwoByteSetpoint() {
        return false;
    }

    /** The package as this device takes it. */
    protected ZwavePackage address(ZwavePackage zwavePackage) {
        return zwavePackage;
    }

    @Override
    protected void apply() {
        int nodeId = zwaveData.node_id;
        int mode = getMode();
        List<byte[]> requests = new ArrayList<>();
        List<ZwavePackage> packages = new ArrayList<>();
        packages.add(new AirConditionStatusCmd(nodeId, mode));
        if (mode != MODE_OFF) {
            packages.add(new AirConditionFanCmd(nodeId, getFanMode()));
            packages.add(new AirComditionThermostatCmd(nodeId, mode == MODE_HEAT ? SETPOINT_HEATING : SETPOINT_COOLING,
                    temperature, isTwoByteSetpoint()));
        }
        for (ZwavePackage zwavePackage : packages) {
            requests.add(ZwaveRequestDataFactory.setZwavePackage(cd.camId, cd.save_account, cd.save_password, address(zwavePackage)));
        }
        LoadingDialog loadingDialog = new LoadingDialog(getContext(), -1);
        loadingDialog.show();
        ZwaveRequestSender.send(requests, result -> {
            loadingDialog.dismiss();
            if (result != null && result.responseCode == 0) {
                zwaveData.airStatus = mode;
                if (mode != MODE_OFF) {
                    zwaveData.fanPower = getFanMode();
                    zwaveData.themostatSetpointTempValue = temperature;
                }
                ZwaveDeviceUpdateListener.instance().triggerRefreshData();
                dismiss();
            } else {
                new MsgDialog(getContext(), R.string.warning, R.string.zwave_operation_failed).Show();
            }
        });
    }
}
