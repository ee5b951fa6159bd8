package com.cydenex.utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;

/**
 * The air conditioner's control panel: set temperature, mode (Z-Wave thermostat mode) and fan
 * mode, starting from what the device last reported. Apply hands the three values and the device to
 * the handler (newSetTemperature, newAirStatus, newFanPower, zwaveData), which sends them, and
 * closes the panel. A ZXT600 also offers the fan-only and dry modes.
 */
public class AirControllPanel extends Dialog implements View.OnClickListener {
    protected static final int MODE_OFF = 0;
    protected static final int MODE_HEAT = 1;
    private static final int[] MODES = {MODE_OFF, MODE_HEAT, 2, 3};
    private static final int[] MODE_NAMES = {R.string.air_mode_off, R.string.air_mode_heat, R.string.air_mode_cool, R.string.air_mode_auto};
    private static final int[] ZXT600_MODES = {MODE_OFF, MODE_HEAT, 2, 3, 6, 8};
    private static final int[] ZXT600_MODE_NAMES = {R.string.air_mode_off, R.string.air_mode_heat, R.string.air_mode_cool,
            R.string.air_mode_auto, R.string.air_mode_fan_only, R.string.air_mode_dry};
    /** Z-Wave thermostat fan modes: auto, low, medium, high. */
    private static final int[] FAN_MODES = {0, 1, 5, 3};
    private static final int[] FAN_NAMES = {R.string.air_fan_auto, R.string.air_fan_low, R.string.air_fan_medium, R.string.air_fan_high};
    private static final int MIN_TEMPERATURE = 16;
    private static final int MAX_TEMPERATURE = 30;
    private static final int DEFAULT_TEMPERATURE = 25;

    protected final CameraData cd;
    protected ZwaveAllInfoData zwaveData;
    private Handler mHandler;
    private int[] modes = MODES;
    private int[] modeNames = MODE_NAMES;
    protected int temperature = DEFAULT_TEMPERATURE;
    protected int modePosition;
    protected int fanPosition;
    private TextView temperatureText, modeText, fanText;

    public AirControllPanel(Context context, CameraData cameraData, int theme) {
        super(context, theme);
        cd = cameraData;
        setContentView(R.layout.air_control_panel);
        temperatureText = findViewById(R.id.air_temperature);
        modeText = findViewById(R.id.air_mode_text);
        fanText = findViewById(R.id.air_fan_text);
        for (int id : new int[]{R.id.air_temp_up, R.id.air_temp_down, R.id.air_mode_btn, R.id.air_fan_btn, R.id.air_apply, R.id.air_del_btn}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void enableZXT600() {
        modes = ZXT600_MODES;
        modeNames = ZXT600_MODE_NAMES;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /** The device and the state it last reported (a value it never reported keeps the default). */
    public void setData(ZwaveAllInfoData data) {
        zwaveData = data;
        ((TextView) findViewById(R.id.air_title)).setText(data.node_name);
        // the set point set since the device was read (-1: none), else the one the gateway reported
        int setPoint = data.themostatSetpointTempValue >= 0 ? data.themostatSetpointTempValue : (int) data.temperature_str_Thermostat;
        if (setPoint >= MIN_TEMPERATURE && setPoint <= MAX_TEMPERATURE) {
            temperature = setPoint;
        }
        modePosition = Math.max(0, indexOf(modes, data.airStatus));
        fanPosition = Math.max(0, indexOf(FAN_MODES, data.fanPower));
        refresh();
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) return i;
        }
        return -1;
    }

    protected int getMode() {
        return modes[modePosition];
    }

    protected int getFanMode() {
        return FAN_MODES[fanPosition];
    }

    private void refresh() {
        temperatureText.setText(temperature + getContext().getString(R.string.c));
        modeText.setText(modeNames[modePosition]);
        fanText.setText(FAN_NAMES[fanPosition]);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.air_temp_up) {
            temperature = Math.min(MAX_TEMPERATURE, temperature + 1);
        } else if (id == R.id.air_temp_down) {
            temperature = Math.max(MIN_TEMPERATURE, temperature - 1);
        } else if (id == R.id.air_mode_btn) {
            modePosition = (modePosition + 1) % modes.length;
        } else if (id == R.id.air_fan_btn) {
            fanPosition = (fanPosition + 1) % FAN_MODES.length;
        } else if (id == R.id.air_apply) {
            apply();
            return;
        } else if (id == R.id.air_del_btn) {
            dismiss();
            return;
        }
        refresh();
    }

    /** Hands the chosen state to the handler, which sends it. */
    protected void apply() {
        Bundle data = new Bundle();
        data.putInt("newSetTemperature", temperature);
        data.putInt("newAirStatus", getMode());
        data.putInt("newFanPower", getFanMode());
        data.putSerializable("zwaveData", zwaveData);
        Message msg = new Message();
        msg.setData(data);
        mHandler.sendMessage(msg);
        dismiss();
    }
}
