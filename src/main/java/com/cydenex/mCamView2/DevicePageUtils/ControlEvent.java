package com.cydenex.mCamView2.DevicePageUtils;

/**
 * What tapping a device's icon in the device list does: switch it on or off (a plain device, one
 * channel, or a toggle such as a lock), start a thermostat, open the device's own page (IR and
 * Wi-Fi devices), nothing (IDEL), or nothing because the device cannot be controlled (FAILED).
 */
public enum ControlEvent {
    NORMAL_ON, NORMAL_OFF, CHANNEL_ON, CHANNEL_OFF, REVERSE_ON, REVERSE_OFF, THERMOSTAT_ON,
    WIFI_DEVICE_CONTROL, ZWAVE_IR_REPEATER_CONTROL, CONFIO_ZMOTE_CONTROL, IDEL, FAILED
}
