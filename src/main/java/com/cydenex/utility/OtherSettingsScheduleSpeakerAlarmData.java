package com.cydenex.utility;

import android.util.Log;

/**
 * A camera's speaker alarm settings as GSS_MSG_GET_SPEAKER_SETTINGS_REP (147) carries them, in
 * version 1: what triggers the speaker alarm (0xB5, 0 none).
 */
public class OtherSettingsScheduleSpeakerAlarmData {
    static final String _TAG = "SpeakerAlarmData";
    private static final int MSG_TYPE_SPEAKER_SETTINGS_REP = 147;
    private static final int TLV_SPEAKER_TRIGGER_TYPE = 0xB5;

    /** What sounds the speaker alarm; 0 when nothing does. */
    public int SpeakerTriggerType;

    /** 0 when read, -1 not a GSSc message of version 1, -3 another message. */
    public int Parse(byte[] pkt) {
        if (pkt.length < 6 || (byte) 0xAB != pkt[0] || (byte) 0xCD != pkt[1] || 1 != pkt[4]) {
            Log.e(_TAG, "not a version-1 GSSc message");
            return -1;
        }
        if (MSG_TYPE_SPEAKER_SETTINGS_REP != (pkt[5] & 0xff)) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_SPEAKER_SETTINGS_REP", pkt[5] & 0xff));
            return -3;
        }
        int msgLen = Math.min(((pkt[2] & 0xff) << 8) + (pkt[3] & 0xff) + 4, pkt.length);
        for (int i = 6; i + 2 < msgLen; ) {
            int type = pkt[i] & 0xff;
            int length = pkt[i + 1] & 0xff;
            if (type == TLV_SPEAKER_TRIGGER_TYPE && length > 0) {
                SpeakerTriggerType = pkt[i + 2] & 0xff;
            }
            i += 2 + length;
        }
        return 0;
    }
}
