package com.cydenex.mCamView2.DevicePageUtils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.viewmodel.NewDevicePageViewModel;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import java.util.Arrays;

/**
 * Turns a device's command classes into what the device list shows (its icon in the device's
 * state) and into what tapping the icon sends.
 */
public class DeviceCreater {
    private static final int SWITCH_BINARY = 0x25;
    private static final int SWITCH_MULTILEVEL = 0x26;
    private static final int SENSOR_BINARY = 0x30;
    private static final int SENSOR_MULTILEVEL = 0x31;
    private static final int SWITCH_COLOR = 0x33;
    private static final int THERMOSTAT_MODE = 0x40;
    private static final int THERMOSTAT_SETPOINT = 0x43;
    private static final int MULTI_CHANNEL = 0x60;
    private static final int DOOR_LOCK = 0x62;
    private static final int BATTERY = 0x80;
    /** Switches and locks take a set command (1) with the new value. */
    private static final int SET = 0x01;
    private static final int ON = 0xFF;
    private static final int OFF = 0x00;
    private static final int DIMMER_FULL = 0x63;

    /**
     * The first command class of the device that the list shows, or null; after the device's own
     * classes, the first end point (0x60) with a switch.
     */
    private static CmdClassInfo mainClass(DeviceInfo deviceInfo) {
        for (int cmdClass : new int[]{SWITCH_BINARY, SWITCH_MULTILEVEL, DOOR_LOCK, THERMOSTAT_SETPOINT,
                SWITCH_COLOR, SENSOR_BINARY, SENSOR_MULTILEVEL, BATTERY, MULTI_CHANNEL}) {
            for (CmdClassInfo info : deviceInfo.getCmdClassList()) {
                if (info.getCmd_class() == cmdClass && (cmdClass != MULTI_CHANNEL
                        || switchedClass(info) == SWITCH_BINARY || switchedClass(info) == SWITCH_MULTILEVEL)) {
                    return info;
                }
            }
        }
        return null;
    }

    /** The command class an entry stands for; an end point's report (0x60: end point, 0, class, command, value) the one it carries. */
    private static int switchedClass(CmdClassInfo info) {
        return info.getCmd_class() == MULTI_CHANNEL ? info.getParameters()[2] & 0xFF : info.getCmd_class();
    }

    /** On when the device (or the end point) reports a nonzero value (on, a dim level, locked, triggered). */
    private static boolean isOn(CmdClassInfo info) {
        byte[] parameters = info.getParameters();
        int value = info.getCmd_class() == MULTI_CHANNEL ? 4 : 0;
        return parameters != null && parameters.length > value && parameters[value] != 0;
    }

    /** The set point of a set point report (0x43) as ZwaveAllInfoData reads it: by its size and precision. */
    private static double setPoint(CmdClassInfo info, DeviceInfo deviceInfo) {
        byte[] parameters = Arrays.copyOf(info.getParameters() == null ? new byte[0] : info.getParameters(), 25);
        return new ZwaveAllInfoData().new CmdStatus(info.getCmdLen(), info.getCmd_class(), info.getCmd(), parameters,
                deviceInfo.getGeneric(), deviceInfo.getSpecific(), -1, -1).live_str;
    }

    public static void parseDeviceIcon(Button icon, ImageView colorImage, TextView thermostatTempValue, ImageView mask,
                                       DeviceInfo deviceInfo, NewDevicePageViewModel viewModel, String uid) {
        colorImage.setVisibility(View.GONE);
        thermostatTempValue.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        CmdClassInfo info = mainClass(deviceInfo);
        int background = R.drawable.device_icon_empty;
        if (info != null) {
            boolean on = isOn(info);
            switch (switchedClass(info)) {
                case SWITCH_BINARY:
                    background = on ? R.drawable.zwave_info_icon_switch_power_plug_on : R.drawable.zwave_info_icon_switch_power_plug_off;
                    break;
                case SWITCH_MULTILEVEL:
                    background = on ? R.drawable.zwave_dimmer_info_on : R.drawable.zwave_dimmer_info_off;
                    break;
                case DOOR_LOCK:
                    background = on ? R.drawable.zwave_locked_manually : R.drawable.zwave_unlocked_by_app;
                    break;
                case THERMOSTAT_SETPOINT:
                    background = R.drawable.zwave_thermostat_wheel;
                    thermostatTempValue.setVisibility(View.VISIBLE);
                    thermostatTempValue.setText(String.valueOf((int) setPoint(info, deviceInfo)));
                    break;
                case SWITCH_COLOR:
                    background = R.drawable.zwave_colorful_info;
                    colorImage.setVisibility(View.VISIBLE);
                    break;
                case SENSOR_BINARY:
                    background = on ? R.drawable.zwave_motion_trigger_info : R.drawable.zwave_motion_normal_info;
                    break;
                case SENSOR_MULTILEVEL:
                    background = R.drawable.new_home_humidity;
                    break;
                case BATTERY:
                    background = R.drawable.zwave_battery_80_info;
                    break;
            }
        }
        icon.setBackgroundResource(background);
    }

    /**
     * The icon of a device in a room's list, as the device list shows it; a thermostat's setpoint
     * carries the unit the camera shows temperatures in.
     */
    public static void parseZwaveIconForList(Button icon, ImageView colorImage, TextView thermostatTempValue, ImageView mask,
                                             ZwaveAllInfoData device, boolean isTemperatureCelsius) {
        parseDeviceIcon(icon, colorImage, thermostatTempValue, mask, DeviceInfoConverter.toDeviceInfo(device), null, null);
        if (thermostatTempValue.getVisibility() == View.VISIBLE) {
            thermostatTempValue.append(isTemperatureCelsius ? "\u00B0C" : "\u00B0F");
        }
    }

    /**
     * The control tapping the icon sends: a switch or dimmer turns off when on and on when off, as
     * does the first switching end point of a multi-channel device, a lock unlocks when locked and
     * locks when unlocked, a thermostat goes on; IR and Wi-Fi devices open their page instead (no
     * command); a device with nothing to switch is IDEL.
     */
    public static DeviceSendPackage praseDeviceControlEvent(DeviceInfo deviceInfo, NewDevicePageViewModel viewModel) {
        AnotherGatewayType type = DeviceInfoConverter.SingleDeviceInfoConverter(deviceInfo).device_type;
        if (type == AnotherGatewayType.WIFI_DEVICE) {
            return new DeviceSendPackage(deviceInfo, ControlEvent.WIFI_DEVICE_CONTROL, 0, 0, 0);
        } else if (type == AnotherGatewayType.ZWAVE_IR_REPEATER) {
            return new DeviceSendPackage(deviceInfo, ControlEvent.ZWAVE_IR_REPEATER_CONTROL, 0, 0, 0);
        } else if (type == AnotherGatewayType.CONFIO_ZMOTE) {
            return new DeviceSendPackage(deviceInfo, ControlEvent.CONFIO_ZMOTE_CONTROL, 0, 0, 0);
        }
        CmdClassInfo info = mainClass(deviceInfo);
        if (info == null) {
            return new DeviceSendPackage(deviceInfo, ControlEvent.IDEL, 0, 0, 0);
        }
        boolean on = isOn(info);
        switch (info.getCmd_class()) {
            case SWITCH_BINARY:
                return new DeviceSendPackage(deviceInfo, on ? ControlEvent.NORMAL_OFF : ControlEvent.NORMAL_ON,
                        SWITCH_BINARY, SET, on ? OFF : ON);
            case SWITCH_MULTILEVEL:
                return new DeviceSendPackage(deviceInfo, on ? ControlEvent.NORMAL_OFF : ControlEvent.NORMAL_ON,
                        SWITCH_MULTILEVEL, SET, on ? OFF : DIMMER_FULL);
            case DOOR_LOCK:
                return new DeviceSendPackage(deviceInfo, on ? ControlEvent.REVERSE_OFF : ControlEvent.REVERSE_ON,
                        DOOR_LOCK, SET, on ? OFF : ON);
            case THERMOSTAT_SETPOINT:
                // The list knows the set point, not the mode: the thermostat's mode is set to the
                // one its set point is for (set point types are numbered as the modes: 1 heat, 2 cool).
                return new DeviceSendPackage(deviceInfo, ControlEvent.THERMOSTAT_ON, THERMOSTAT_MODE, SET, info.getParameters()[0]);
            case MULTI_CHANNEL:
                int channelClass = switchedClass(info);
                return new DeviceSendPackage(deviceInfo, on ? ControlEvent.CHANNEL_OFF : ControlEvent.CHANNEL_ON, channelClass, SET,
                        on ? OFF : channelClass == SWITCH_BINARY ? ON : DIMMER_FULL, info.getParameters()[0]);
            default:
                return new DeviceSendPackage(deviceInfo, ControlEvent.IDEL, 0, 0, 0);
        }
    }

    /** What a device's icon stands for: a sensor that reports, or a switch the user controls. */
    public enum DeviceType {
        SENSOR, SWITCH
    }

    /** Lays the overlay of the kind over a device's icon (rows without an overlay view pass null). */
    public static void setMaskType(ImageView mask, DeviceType type) {
        if (mask == null) {
            return;
        }
        mask.setVisibility(View.VISIBLE);
        mask.setImageResource(type == DeviceType.SENSOR ? R.drawable.device_mask_sensor : R.drawable.device_mask_switch);
    }
}
