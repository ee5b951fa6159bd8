package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

/**
 * A camera's SD card recording as GSS_MSG_GET_SDCARD_ALL_INFO_REP (117) carries it: recording (149),
 * what to do when the card is full (150), its size (151) and free space (152) in MB and its state
 * (153), version-1 TLVs; numbers come in as many bytes as their TLV holds (big-endian).
 */
public class OtherSettingsScheduleSdCardData implements Serializable {
    private static final long serialVersionUID = 1L;
    static final String _TAG = "ScheduleSdCardData";
    private static final int MSG_TYPE_SDCARD_ALL_INFO_REP = 117;

    /** 0 not recording, 1 recording on schedule (always with Z-Wave), 2 always. */
    public int sd_recording;
    /** 0 stop recording, 1 record over the oldest. */
    public int sd_full_option;
    public int sd_capacity;
    public int sd_size_avaialble;
    /** The card's state: 0 removed, 1 inserted, 2 inserted and in use (no free space: full). */
    public int sd_status;

    /** 0 when read, -1 not a GSSc message, -2 not version 1, -3 another message. */
    public int Parse(byte[] pkt) {
        if (pkt.length < 6 || (byte) 0xAB != pkt[0] || (byte) 0xCD != pkt[1]) {
            Log.e(_TAG, "magic id incorrect");
            return -1;
        }
        if (1 != pkt[4]) {
            return -2;
        }
        if (MSG_TYPE_SDCARD_ALL_INFO_REP != (pkt[5] & 0xff)) {
            return -3;
        }
        int end = Math.min(((pkt[2] & 0xff) << 8) + (pkt[3] & 0xff) + 4, pkt.length);
        for (int i = 6; i + 2 < end; ) {
            int type = pkt[i] & 0xff;
            int length = pkt[i + 1] & 0xff;
            int value = 0;
            for (int b = 0; b < length && i + 2 + b < end; b++) {
                value = (value << 8) | (pkt[i + 2 + b] & 0xff);
            }
            switch (type) {
                case 149: sd_recording = value; break;
                case 150: sd_full_option = value; break;
                case 151: sd_capacity = value; break;
                case 152: sd_size_avaialble = value; break;
                case 153: sd_status = value; break;
                default: break;
            }
            i += 2 + length;
        }
        return 0;
    }
}
