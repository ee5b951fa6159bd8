package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A camera's video settings as GSS_MSG_VIDEO_SETTINGS_REP (14) carries them: version-1 TLVs of the
 * types VideoSettingsFragment writes when it sets them (message 13), and the camera's own state
 * (model, connected users, recording, firmware version).
 */
public class VideoSettingsData implements Serializable {
    private static final long serialVersionUID = 1L;
    static final String _TAG = "VideoSettingsData";
    private static final int MSG_TYPE_VIDEO_SETTINGS_REP = 14;

    public int resolutionX;
    public int resolutionY;
    public int bitrateIndex;
    public byte frameRate;
    public byte autoSelect;
    public byte indoorMode;
    public byte lightFrequency;
    public byte ledMode;
    public byte brightness;
    public byte motionSensitivity;
    public byte timeOnVideo;
    public byte remoteMotorControllable;
    public byte preferenceSupported;
    public byte preference;
    public byte imageFlipSupported;
    public byte imageFlip;
    public byte lowLightSensitivitySupported;
    public byte lowLightSensitivity;
    public byte videoColor;
    public byte sharpnessSupported;
    public byte sharpness;
    public int modelId;
    public int micEnabled;
    public int connected_user;
    /** 0 not recording, else recording. */
    public int nas_recording;
    /** 0 not recording, 2 not supported, else recording. */
    public int sd_card_recording;
    /** 0 not recording, 2 not supported, else recording. */
    public int timeLapseRecording = 2;
    public String firmwareVersion = "";

    /** 0 when read, -1 not a GSSc message, -2 not version 1, -3 another message. */
    public int Parse(byte[] pkt) {
        if (pkt.length < 6 || (byte) 0xAB != pkt[0] || (byte) 0xCD != pkt[1]) {
            Log.e(_TAG, "magic id incorrect");
            return -1;
        }
        if (1 != pkt[4]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
            return -2;
        }
        if (MSG_TYPE_VIDEO_SETTINGS_REP != pkt[5]) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_VIDEO_SETTINGS_REP(%d)", pkt[5], MSG_TYPE_VIDEO_SETTINGS_REP));
            return -3;
        }
        int msgLen = Math.min(((pkt[2] & 0xff) << 8) + (pkt[3] & 0xff) + 4, pkt.length);
        for (int i = 6; i + 2 < msgLen; ) {
            int type = pkt[i] & 0xff;
            int length = pkt[i + 1] & 0xff;
            int v = i + 2;
            switch (type) {
                case 0x04: resolutionX = ((pkt[v] & 0xff) << 8) + (pkt[v + 1] & 0xff); break;
                case 0x05: resolutionY = ((pkt[v] & 0xff) << 8) + (pkt[v + 1] & 0xff); break;
                case 0x06: bitrateIndex = pkt[v]; break;
                case 0x07: frameRate = pkt[v]; break;
                case 0x13: autoSelect = pkt[v]; break;
                case 0x16: indoorMode = pkt[v]; break;
                case 0x17: lightFrequency = pkt[v]; break;
                case 0x18: ledMode = pkt[v]; break;
                case 0x19: brightness = pkt[v]; break;
                case 0x24: motionSensitivity = pkt[v]; break;
                case 0x25: timeOnVideo = pkt[v]; break;
                case 0x28: modelId = pkt[v] & 0xff; break;
                case 0x2B: remoteMotorControllable = pkt[v]; break;
                case 0x34: preferenceSupported = pkt[v]; break;
                case 0x35: preference = pkt[v]; break;
                case 0x3D: imageFlipSupported = pkt[v]; break;
                case 0x3E: imageFlip = pkt[v]; break;
                case 0x3F: lowLightSensitivitySupported = pkt[v]; break;
                case 0x40: lowLightSensitivity = pkt[v]; break;
                case 0x41: videoColor = pkt[v]; break;
                case 0x56: sharpnessSupported = pkt[v]; break;
                case 0x57: sharpness = pkt[v]; break;
                case 0x42: micEnabled = pkt[v]; break;
                case 0x43: connected_user = pkt[v] & 0xff; break;
                case 0x44: nas_recording = pkt[v]; break;
                case 0x45: sd_card_recording = pkt[v]; break;
                case 0x46: timeLapseRecording = pkt[v]; break;
                case 0x47: firmwareVersion = StringUtils.nameFormat(copy(pkt, v, Math.min(length, msgLen - v))); break;
                default: break;
            }
            i += 2 + length;
        }
        return 0;
    }

    private static byte[] copy(byte[] pkt, int from, int length) {
        byte[] out = new byte[Math.max(length, 0)];
        System.arraycopy(pkt, from, out, 0, out.length);
        return out;
    }
}
