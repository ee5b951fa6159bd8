package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A camera's alarm settings as its push-settings reply (GSS_MSG_GET_PUSH_SETTINGS_REP) carries
 * them, version-1 TLVs: motion sensitivity (0x86), PIR (0x90), sound sensitivity (0xA8), current
 * temperature (0xA9), temperature alarm (0xAA), upper (0xAB) and lower (0xAC) bound, unit (0xAD,
 * 0 Celsius), digital input (0xAE) and the camera's name in notifications (0xB0). A sensor the
 * camera lacks reads -1. Numbers are signed, big-endian, as many bytes as their TLV holds.
 */
public class PushSettingsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    static final String _TAG = "PushSettingsInfo";

    public int motion_alarm;
    public int pir_startus = -1;
    public int sound_alarm;
    public int current_temperature;
    public int temperature_alarm = -1;
    public int high_temperature;
    public int low_temperature;
    public int temperature_type;
    public int di_current = -1;
    public String push_camera_name = "";

    public void Parse(byte[] pkt) {
        if (pkt.length < 6 || (byte) 0xAB != pkt[0] || (byte) 0xCD != pkt[1] || 1 != pkt[4]) {
            Log.e(_TAG, "not a version-1 GSSc message");
            return;
        }
        int end = Math.min(((pkt[2] & 0xff) << 8) + (pkt[3] & 0xff) + 4, pkt.length);
        for (int i = 6; i + 2 < end; ) {
            int type = pkt[i] & 0xff;
            int length = Math.min(pkt[i + 1] & 0xff, end - i - 2);
            int value = length > 0 ? pkt[i + 2] : 0;
            for (int b = 1; b < length; b++) {
                value = (value << 8) | (pkt[i + 2 + b] & 0xff);
            }
            switch (type) {
                case 0x86: motion_alarm = value; break;
                case 0x90: pir_startus = value; break;
                case 0xA8: sound_alarm = value; break;
                case 0xA9: current_temperature = value; break;
                case 0xAA: temperature_alarm = value; break;
                case 0xAB: high_temperature = value; break;
                case 0xAC: low_temperature = value; break;
                case 0xAD: temperature_type = value; break;
                case 0xAE: di_current = value; break;
                case 0xB0: push_camera_name = StringUtils.nameFormat(Arrays.copyOfRange(pkt, i + 2, i + 2 + length)); break;
                default: break;
            }
            i += 2 + (pkt[i + 1] & 0xff);
        }
    }
}
