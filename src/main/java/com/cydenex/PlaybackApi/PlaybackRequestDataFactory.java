package com.cydenex.PlaybackApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

/**
 * Builds the GSSc requests of recorded-file playback (SD card, NAS, time lapse). Each carries the
 * client channel (TLV 1, channel 0: the replies' channel checks look for it), the camera id (2),
 * the account (14, left out when the password is the admin one) and the password (15), then the
 * request's data and the end mark (254). The recording types are the order of RECORD_TYPE and of
 * the player's PlayType: 0 SD card, 1 NAS, 2 time lapse. The thumbnail and delete requests are
 * version-1 messages, as the screens that read their replies byte by byte expect; the others are
 * version 2, whose longer TLVs hold a long file list.
 */
public class PlaybackRequestDataFactory {
    private static final byte MSG_TYPE_ICON_FILE_REQUEST = 53;
    private static final byte MSG_TYPE_FILE_LIST_REQUEST = 78;
    private static final byte MSG_TYPE_PLAYBACK_START_REQUEST = 0x50;
    private static final byte MSG_TYPE_PLAYBACK_STOP_REQUEST = 0x52;
    private static final byte MSG_TYPE_PLAYBACK_FAST_FORWARD_REQUEST = 0x53;
    private static final byte MSG_TYPE_SDCARD_DELETE_REQUEST = (byte) 0x9C;
    private static final byte MSG_TYPE_NAS_DELETE_REQUEST = (byte) 0xAC;

    private static final int TLV_CLIENT_CHANNEL = 1;
    private static final int TLV_CAMERA_ID = 2;
    private static final int TLV_ACCOUNT = 14;
    private static final int TLV_PASSWORD = 15;
    /** The recording the request names: its start time as the file list gives it. */
    private static final int TLV_FILE_NAME = 0x69;
    /** One byte: the recording type. */
    private static final int TLV_RECORD_TYPE = 0x6A;
    /** One byte: the fast-forward speed, 0 for normal speed. */
    private static final int TLV_FAST_FORWARD = 0x6B;
    private static final int TLV_NAS_FILE_NAME = 0xCA;
    private static final int TLV_SDCARD_FILE_NAME = 0xE3;
    private static final int TLV_END = 254;
    private static final int TYPE_NAS = 1;

    /** Asks for the start times of the recordings of one type. */
    public static byte[] generateGetFileListRequest(String camId, String account, String password, boolean isAdmin, int recordType) {
        TLVArray data = new TLVArray();
        data.add(new TLV(TLV_RECORD_TYPE, new byte[]{(byte) recordType}, TLV.VERSION.TWO));
        return buildRequest(MSG_TYPE_FILE_LIST_REQUEST, camId, account, password, isAdmin, data, TLV.VERSION.TWO);
    }

    /** Asks for the thumbnail (a JPEG) of one recording. */
    public static byte[] generateDownloadIconFileRequest(String camId, String account, String password, boolean isAdmin, String iconName, int recordType) {
        TLVArray data = new TLVArray();
        data.add(new TLV(TLV_FILE_NAME, iconName, TLV.VERSION.ONE));
        data.add(new TLV(TLV_RECORD_TYPE, new byte[]{(byte) recordType}, TLV.VERSION.ONE));
        return buildRequest(MSG_TYPE_ICON_FILE_REQUEST, camId, account, password, isAdmin, data, TLV.VERSION.ONE);
    }

    public static byte[] generatePlaybackStartRequest(String camId, String account, String password, boolean isAdmin, String fileName, int recordType) {
        TLVArray data = new TLVArray();
        data.add(new TLV(TLV_FILE_NAME, fileName, TLV.VERSION.TWO));
        data.add(new TLV(TLV_RECORD_TYPE, new byte[]{(byte) recordType}, TLV.VERSION.TWO));
        return buildRequest(MSG_TYPE_PLAYBACK_START_REQUEST, camId, account, password, isAdmin, data, TLV.VERSION.TWO);
    }

    /** Ends the playback session of a recording; the admin password alone, as the player sends it. */
    public static byte[] stopPlaybackConnection(String camId, String password, String fileName) {
        TLVArray data = new TLVArray();
        data.add(new TLV(TLV_FILE_NAME, fileName, TLV.VERSION.TWO));
        return buildRequest(MSG_TYPE_PLAYBACK_STOP_REQUEST, camId, "", password, true, data, TLV.VERSION.TWO);
    }

    /** Sets the speed of the running playback; an empty file name means the one playing. */
    public static byte[] generatePlaybackFastForwardRequest(String camId, String account, String password, String fileName, boolean isAdmin, int value) {
        TLVArray data = new TLVArray();
        if (!fileName.isEmpty()) {
            data.add(new TLV(TLV_FILE_NAME, fileName, TLV.VERSION.TWO));
        }
        data.add(new TLV(TLV_FAST_FORWARD, new byte[]{(byte) value}, TLV.VERSION.TWO));
        return buildRequest(MSG_TYPE_PLAYBACK_FAST_FORWARD_REQUEST, camId, account, password, isAdmin, data, TLV.VERSION.TWO);
    }

    /** Deletes one recording; NAS recordings have their own request, the others are on the SD card. */
    public static byte[] generateDeleteFileRequest(String camId, String password, String fileName, int recordType) {
        boolean nas = recordType == TYPE_NAS;
        TLVArray data = new TLVArray();
        data.add(new TLV(nas ? TLV_NAS_FILE_NAME : TLV_SDCARD_FILE_NAME, fileName, TLV.VERSION.ONE));
        return buildRequest(nas ? MSG_TYPE_NAS_DELETE_REQUEST : MSG_TYPE_SDCARD_DELETE_REQUEST, camId, "", password, true, data, TLV.VERSION.ONE);
    }

    private static byte[] buildRequest(byte msgType, String camId, String account, String password, boolean isAdmin, TLVArray data, TLV.VERSION version) {
        TLVArray request = new TLVArray();
        request.add(new TLV(TLV_CLIENT_CHANNEL, new byte[]{0x00}, version));
        request.add(new TLV(TLV_CAMERA_ID, camId, version));
        if (!isAdmin) {
            request.add(new TLV(TLV_ACCOUNT, account, version));
        }
        request.add(new TLV(TLV_PASSWORD, password, version));
        request.addAll(data);
        request.add(new TLV(TLV_END, new byte[]{0x00}, version));
        return new GSScMessage(msgType, request, version).toByteArray();
    }
}
