package com.cydenex.utility;

import android.util.Log;

/**
 * A camera's mobile stream settings as GSS_MSG_GET_3GPP_SETTINGS_REP (44) carries them: version-1
 * TLVs with the same types as the video settings (frame rate 0x07, microphone 0x42).
 */
public class MobileSettingsData {
    static final String _TAG = "MobileSettingsData";
    private static final int MSG_TYPE_3GPP_SETTINGS_REP = 44;

    public int resolutionX;
    public int resolutionY;
    public int bitrateIndex;
    public byte frameRate;
    public int micEnabled;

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
        if (MSG_TYPE_3GPP_SETTINGS_REP != pkt[5]) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_3GPP_SETTINGS_REP(%d)", pkt[5], MSG_TYPE_3GPP_SETTINGS_REP));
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
                case 0x42: micEnabled = pkt[v]; break;
                default: break;
            }
            i += 2 + length;
        }
        return 0;
    }
}
