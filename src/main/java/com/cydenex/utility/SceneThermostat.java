package com.cydenex.utility;

import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.triggertrap.seekarc.SeekArc;

/**
 * The thermostat temperature dialog of the scene and hotkey screens: its arc runs from 0 to 100
 * over 6 to 28 °C or 43 to 82 °F, on the gateway's scale (cd.temperature_scale_is_Celsius, 0 for
 * Fahrenheit), as on the device page. The command is a thermostat setpoint set: type 1 (heating),
 * scale (bit 3: 0 °C, 1 °F) with a one-byte size, then the temperature.
 */
public final class SceneThermostat {
    public static final int CMD_CLASS_THERMOSTAT_SETPOINT = 0x43;
    private static final int CMD_SETPOINT_SET = 0x01;
    private static final int DEFAULT_CELSIUS = 20;

    private SceneThermostat() {
    }

    /** Sets the arc to the command's temperature (20 °C when it holds none) and labels the dialog. */
    public static void show(CameraData cd, SeekArc seekArc, TextView progressText, TextView leftDegree, TextView rightDegree, TextView switchDegree, byte[] parameters) {
        int temperature = DEFAULT_CELSIUS;
        boolean fahrenheit = false;
        if (parameters != null && parameters.length > 2 && (parameters[1] & 0x07) == 1) {
            temperature = parameters[2];
            fahrenheit = (parameters[1] & 0x18) == 0x08;
        }
        boolean showFahrenheit = cd.temperature_scale_is_Celsius == 0;
        if (fahrenheit != showFahrenheit) {
            temperature = (int) Math.round(fahrenheit ? (temperature - 32) / 1.8 : temperature * 1.8 + 32);
        }
        int min = min(cd), max = max(cd);
        int bounded = Math.max(min, Math.min(max, temperature));
        seekArc.setProgress(Math.round((bounded - min) * 100F / (max - min)));
        label(cd, seekArc, progressText, leftDegree, rightDegree, switchDegree);
    }

    /** The temperature the arc stands at and the ends of the scale, on the gateway's scale. */
    public static void label(CameraData cd, SeekArc seekArc, TextView progressText, TextView leftDegree, TextView rightDegree, TextView switchDegree) {
        String unit = cd.temperature_scale_is_Celsius == 0 ? "°F" : "°C";
        progressText.setText(temperature(cd, seekArc.getProgress()) + unit);
        leftDegree.setText(min(cd) + unit);
        rightDegree.setText(String.valueOf(max(cd)));
        switchDegree.setText(unit);
    }

    /** The setpoint command's parameters for the temperature, on the gateway's scale. */
    public static byte[] setpoint(CameraData cd, int temperature) {
        byte[] parameters = new byte[24];
        parameters[0] = 1;
        parameters[1] = (byte) ((cd.temperature_scale_is_Celsius == 0 ? 0x08 : 0x00) | 1);
        parameters[2] = (byte) temperature;
        return parameters;
    }

    /** Makes the command a setpoint set to the arc's temperature. */
    public static void save(CameraData cd, SeekArc seekArc, ZwaveSceneAllInfoData.CmdStatus cmd) {
        cmd.parameters = setpoint(cd, temperature(cd, seekArc.getProgress()));
        cmd.cmd_class = CMD_CLASS_THERMOSTAT_SETPOINT;
        cmd.cmd = CMD_SETPOINT_SET;
        cmd.cmdLen = 5;
    }

    /** 50 gives 17 °C or 63 °F. */
    public static int temperature(CameraData cd, int percent) {
        return min(cd) + Math.round((max(cd) - min(cd)) * (percent / 100.0F));
    }

    private static int min(CameraData cd) {
        return cd.temperature_scale_is_Celsius == 0 ? 43 : 6;
    }

    private static int max(CameraData cd) {
        return cd.temperature_scale_is_Celsius == 0 ? 82 : 28;
    }
}
