package com.cydenex.CameraApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraUtils;

import java.nio.ByteBuffer;

/**
 * Builds the GSSc requests for a camera's settings. Each request carries the client channel
 * (TLV 1), the camera id (2), the account (14) and password (15) when given, then its data. The
 * camera answers with msgType + 1, its id, a response code (9) and a fail reason (10, 0 on
 * success).
 * Settings held as version-2 records go in a transparent request (0xFD): the request type (248,
 * first byte 0 get, 1 set) and the records (249). A get names the records it wants, a set
 * carries their new values; the reply holds the records in a 0xF9 TLV.
 */
public class CameraRequestDataFactory {
    private static final byte[] REQ_GET_TYPE = {0x00, 0x00, 0x00, 0x00, 0x00};
    private static final byte[] REQ_SET_TYPE = {0x01, 0x00, 0x00, 0x00, 0x00};

    private static final byte MSG_TYPE_TRAV_REQUEST = (byte) 0xFD;
    /** GSS_MSG_SET_IR_SETTINGS_REQ: answered by GSS_MSG_SET_IR_SETTINGS_REP (42), as the night-mode screen reads it. */
    private static final byte MSG_TYPE_IR_SETTINGS_REQ = 41;
    /**
     * GSS_MSG_VIDEO_SETTINGS_REQ: with no data it reads the settings, with data (as
     * VideoSettingsFragment writes it) it sets them; answered by 14, as VideoSettingsData reads it.
     */
    private static final byte MSG_TYPE_VIDEO_SETTINGS_REQ = 0x0D;
    /** GSS_MSG_GET_CAM_INFO_REQ: answered by GSS_MSG_GET_CAM_INFO_REP (95), as OtherSettingsData reads it. */
    private static final byte MSG_TYPE_CAM_INFO_REQ = 94;

    /** GSS_MSG_REGISTER_TOKEN_WITH_CAMID request; the camera answers with 0x88. */
    private static final byte MSG_TYPE_REGISTER_PUSH = (byte) 0x87;
    /** The events the camera pushes to this phone (bit mask). */
    private static final int TLV_PUSH_EVENT = 166;
    /** The camera's name as the push messages show it. */
    private static final int TLV_PUSH_CAMERA_NAME = 176;

    private static final int TLV_CLIENT_CHANNEL = 1;
    private static final int TLV_CAMERA_ID = 2;
    private static final int TLV_ACCOUNT = 14;
    private static final int TLV_PASSWORD = 15;
    private static final int TLV_REQUEST_TYPE = 248;
    private static final int TLV_PAYLOAD = 249;

    private static final int TLV_IR_MODE = 0x36;
    private static final int TLV_IR_START_HOUR = 0x37;
    private static final int TLV_IR_START_MIN = 0x38;
    private static final int TLV_IR_END_HOUR = 0x39;
    private static final int TLV_IR_END_MIN = 0x3A;
    private static final int TLV_IR_MANUAL_STATUS = 0x3B;
    private static final int TLV_IR_NUMBERS = 0x55;
    private static final int TLV_FORCE_IR_OFF = 0xDF;

    /** Records (version 2) read by VideoSettingsNightModeControlFragment and DailySettingsViewModel. */
    private static final int REC_FORCE_IR = 320;
    private static final int REC_DELAY_MODE_SWITCH = 335;
    private static final int REC_DELAY_MODE_SWITCH_TIME = 336;
    private static final int REC_DAILY_REPORT = 0x144;
    private static final int REC_DAILY_SD_TIME = 0x145;
    private static final int REC_DAILY_LTE_TIME = 0x146;
    /** Asks the camera to restart; the value is 1. An id of its own: 0x14F is the delayed mode switch (335). */
    private static final int REC_REBOOT = 0x151;

    public static byte[] getVideoSettingsRequest(String camId, String account, String password) {
        return request(MSG_TYPE_VIDEO_SETTINGS_REQ, camId, account, password, new TLVArray());
    }

    /** The video settings of the live stream's camera (no account needed to read them). */
    public static byte[] getVideoSettingsRequest(String camId) {
        return getVideoSettingsRequest(camId, 0);
    }

    /** The video settings of the camera on a channel of a multi-channel live view. */
    public static byte[] getVideoSettingsRequest(String camId, int channel) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CLIENT_CHANNEL, new byte[]{(byte) channel}, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_VIDEO_SETTINGS_REQ, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    /** Asks for the camera's information; its reply also tells whether account and password are right. */
    public static byte[] getOtherSettingsSupportinfo(String camId, String account, String password) {
        return request(MSG_TYPE_CAM_INFO_REQ, camId, account, password, new TLVArray());
    }

    /**
     * Sets the night mode. The IR count goes only to a camera that supports several IR sets, and
     * the force-off value only when the caller gives one (0 when the camera lacks it).
     */
    public static byte[] setNightModeRequest(String camId, String account, String password, int irMode,
                                             int startHour, int startMin, int endHour, int endMin,
                                             int irManualStatus, int irNumbersSupported, int irNumbers, int forceIROff) {
        TLVArray data = new TLVArray();
        data.add(v1Byte(TLV_IR_MODE, irMode));
        data.add(v1Byte(TLV_IR_START_HOUR, startHour));
        data.add(v1Byte(TLV_IR_START_MIN, startMin));
        data.add(v1Byte(TLV_IR_END_HOUR, endHour));
        data.add(v1Byte(TLV_IR_END_MIN, endMin));
        data.add(v1Byte(TLV_IR_MANUAL_STATUS, irManualStatus));
        if (irNumbersSupported != 0) {
            data.add(v1Byte(TLV_IR_NUMBERS, irNumbers));
        }
        if (forceIROff != 0) {
            data.add(v1Byte(TLV_FORCE_IR_OFF, forceIROff));
        }
        return request(MSG_TYPE_IR_SETTINGS_REQ, camId, account, password, data);
    }

    public static byte[] getCameraForceIRStatus(String camId, String account, String password) {
        TLVArray records = new TLVArray();
        records.add(record(REC_FORCE_IR, 0));
        records.add(record(REC_DELAY_MODE_SWITCH, 0));
        records.add(record(REC_DELAY_MODE_SWITCH_TIME, 0));
        return transparent(camId, account, password, REQ_GET_TYPE, records);
    }

    /**
     * Force IR off (non-zero) or not; the delayed mode switch is stored inverted (0 enabled), as
     * the fragment reads it back.
     */
    public static byte[] setCameraForceIRStatus(String camId, String account, String password, boolean forceIROff,
                                                boolean delayModeSwitch, int delayModeSwitchTime) {
        TLVArray records = new TLVArray();
        records.add(record(REC_FORCE_IR, forceIROff ? 1 : 0));
        records.add(record(REC_DELAY_MODE_SWITCH, delayModeSwitch ? 0 : 1));
        records.add(record(REC_DELAY_MODE_SWITCH_TIME, delayModeSwitchTime));
        return transparent(camId, account, password, REQ_SET_TYPE, records);
    }

    public static byte[] getCameraDailyStatus(String camId, String account, String password) {
        TLVArray records = new TLVArray();
        records.add(record(REC_DAILY_REPORT, 0));
        records.add(record(REC_DAILY_SD_TIME, 0));
        records.add(record(REC_DAILY_LTE_TIME, 0));
        return transparent(camId, account, password, REQ_GET_TYPE, records);
    }

    /** The report option and two times of day (hour, minute) in one record, then the SD and LTE times. */
    public static byte[] setCameraDailyStatus(String camId, String account, String password, int reportOption,
                                              int[] hourMin, int[] hourMin2, int sdTime, int lteTime) {
        ByteBuffer report = ByteBuffer.allocate(20);
        report.putInt(reportOption).putInt(hourMin[0]).putInt(hourMin[1]).putInt(hourMin2[0]).putInt(hourMin2[1]);
        TLVArray records = new TLVArray();
        records.add(new TLV(REC_DAILY_REPORT, report.array(), TLV.VERSION.TWO));
        records.add(record(REC_DAILY_SD_TIME, sdTime));
        records.add(record(REC_DAILY_LTE_TIME, lteTime));
        return transparent(camId, account, password, REQ_SET_TYPE, records);
    }

    public static byte[] doCameraRebootAction(String camId, String account, String password) {
        TLVArray records = new TLVArray();
        records.add(record(REC_REBOOT, 1));
        return transparent(camId, account, password, REQ_SET_TYPE, records);
    }

    /**
     * Asks the camera to push the events of pushEvent (the house-mode bit 0x0100 among them) under
     * the camera name. A version-1 message, as the reply's parser expects.
     */
    public static byte[] setHouseModePush(String camId, String account, String password, String name, int pushEvent) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_ACCOUNT, account, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_PASSWORD, password, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_PUSH_EVENT, pushEvent, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_PUSH_CAMERA_NAME, name == null ? "" : name, TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_REGISTER_PUSH, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    /**
     * GSS_MSG_STOP_REQ: ends the live stream that GSS_MSG_PLAY_REQ (3) started on the channel. The
     * camera id (or the session token a multi-channel connection was set up with) names it.
     */
    private static final byte MSG_TYPE_STOP_REQ = 5;

    /** Asks the camera to stop sending the stream of the given channel. */
    public static byte[] stopCameraConnection(String camId, int channel) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CLIENT_CHANNEL, new byte[]{(byte) channel}, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_STOP_REQ, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    /** Records of the speaker alarm upload: the file handle, the file's size, a chunk of it. */
    private static final int REC_SPEAKER_FILE_HANDLE = 120;
    private static final int REC_SPEAKER_FILE_SIZE = 121;
    private static final int REC_SPEAKER_FILE_DATA = 122;
    private static final int TLV_NEXT_LENGTH = 0x66;

    /**
     * Opens the camera's speaker alarm file for an upload of the given size (u-law bytes): a get of
     * the file handle (120), which the reply holds in its 0xF9 records.
     */
    public static byte[] getSpeakerFileHandle(String camId, String account, String password, int size) {
        TLVArray records = new TLVArray();
        records.add(record(REC_SPEAKER_FILE_HANDLE, 0));
        records.add(record(REC_SPEAKER_FILE_SIZE, size));
        return transparent(camId, account, password, REQ_GET_TYPE, records);
    }

    /** Sends one chunk of the speaker alarm file (file handle, offset, length, data; or the end mark). */
    public static byte[] setSpeakerFileData(String camId, String account, String password, byte[] chunk) {
        TLVArray records = new TLVArray();
        records.add(new TLV(REC_SPEAKER_FILE_DATA, chunk, TLV.VERSION.TWO));
        byte[] payload = records.toByteArray();
        TLVArray data = new TLVArray();
        data.add(new TLV(TLV_REQUEST_TYPE, REQ_SET_TYPE, TLV.VERSION.ONE));
        // A chunk is longer than a version-1 length byte holds: a 0x66 TLV gives the length of
        // the payload TLV that follows it, as TLVArray reads it.
        data.add(new TLV(TLV_NEXT_LENGTH, ByteBuffer.allocate(2).putShort((short) payload.length).array(), TLV.VERSION.ONE));
        data.add(new TLV(TLV_PAYLOAD, payload, TLV.VERSION.ONE));
        return request(MSG_TYPE_TRAV_REQUEST, camId, account, password, data);
    }

    /**
     * A patrol point's preset flags: its id, fixed preset (1 on), patrol (1 on), a byte each. An id
     * of its own: 0x150 is the delayed mode switch time (336).
     */
    private static final int REC_FIXED_PRESET = 0x152;

    /** Sets the fixed-preset and patrol flags of a patrol point (id, fixed, patrol). */
    public static byte[] setFixedPresetRequestData(String camId, String account, String password, byte[] preset) {
        TLVArray records = new TLVArray();
        records.add(new TLV(REC_FIXED_PRESET, preset, TLV.VERSION.TWO));
        return transparent(camId, account, password, REQ_SET_TYPE, records);
    }

    /** GSS_MSG_PLAY_REQ: starts the live stream of a camera on a channel; answered by 4. */
    private static final byte MSG_TYPE_PLAY_REQ = 3;
    /** GSS_MSG_GET_MOBILE_SETTINGS: answered by GSS_MSG_GET_3GPP_SETTINGS_REP (44), as MobileSettingsData reads it. */
    private static final byte MSG_TYPE_MOBILE_SETTINGS_REQ = 43;
    private static final int TLV_DEVICE_PASSWORD = 3;
    private static final int TLV_FILE_PATH = 68;
    /** The stream asked for: 1 the mobile one, 0 the normal one. */
    private static final int TLV_STREAM_TYPE = 0xD1;

    /**
     * Starts the live stream of the camera on the channel. The path (the phone's folder for this
     * camera) names the session; a camera with both streams sends the one its streamingType picks
     * (0 mobile), else the one it has.
     */
    public static byte[] SetupLiveConnection(CameraData cameraData, String path, int channel) {
        int mobile;
        CameraUtils.streamType streams = CameraUtils.getStreamType(cameraData.model_id);
        if (streams == CameraUtils.streamType.NORMAL_AND_MOBILE) {
            mobile = cameraData.streamingType == 0 ? 1 : 0;
        } else {
            mobile = streams == CameraUtils.streamType.NORMAL ? 0 : 1;
        }
        return SetupLiveConnection(cameraData.camId, cameraData.password, mobile, path, channel);
    }

    /** Starts the live stream of the camera on the channel: the mobile one (1) or the normal one (0). */
    public static byte[] SetupLiveConnection(String camId, String password, int mobile, String path, int channel) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CLIENT_CHANNEL, new byte[]{(byte) channel}, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_DEVICE_PASSWORD, password == null ? "" : password, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_STREAM_TYPE, new byte[]{(byte) mobile}, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_FILE_PATH, path, TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_PLAY_REQ, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    /** The mobile stream's settings of the camera on a channel (no 3GPP settings asked for). */
    public static byte[] getCameraMobileSetting(String camId, int channel) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CLIENT_CHANNEL, new byte[]{(byte) channel}, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_DEVICE_PASSWORD, new byte[]{0x00}, TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_MOBILE_SETTINGS_REQ, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    /** The normal stream's settings of the camera on a channel: its video settings, as VideoSettingsData reads them. */
    public static byte[] getCameraNormalSetting(String camId, int channel) {
        return getVideoSettingsRequest(camId, channel);
    }

    static TLV record(int type, int value) {
        return new TLV(type, ByteBuffer.allocate(4).putInt(value).array(), TLV.VERSION.TWO);
    }

    private static TLV v1Byte(int type, int value) {
        return new TLV(type, new byte[]{(byte) value}, TLV.VERSION.ONE);
    }

    /** A transparent (0xFD) request in version 1 holding the records. */
    static byte[] transparent(String camId, String account, String password, byte[] requestType, TLVArray records) {
        TLVArray data = new TLVArray();
        data.add(new TLV(TLV_REQUEST_TYPE, requestType, TLV.VERSION.ONE));
        data.add(new TLV(TLV_PAYLOAD, records.toByteArray(), TLV.VERSION.ONE));
        return request(MSG_TYPE_TRAV_REQUEST, camId, account, password, data);
    }

    /**
     * A version-1 request: channel, camera id, the account and password when given, then data.
     * An empty account or password is left out (the camera does not check it).
     */
    static byte[] request(byte msgType, String camId, String account, String password, TLVArray data) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CLIENT_CHANNEL, new byte[]{0x00}, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        if (account != null && !account.isEmpty()) {
            tlvs.add(new TLV(TLV_ACCOUNT, account, TLV.VERSION.ONE));
        }
        if (password != null && !password.isEmpty()) {
            tlvs.add(new TLV(TLV_PASSWORD, password, TLV.VERSION.ONE));
        }
        tlvs.addAll(data);
        return new GSScMessage(msgType, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    /**
     * Registers this phone for the camera's pushes (the events of pushEvent, under the camera's
     * name), as setHouseModePush does, without an account: the camera keeps the phone's token.
     */
    public static byte[] setPushNotification(String camId, String name, int pushEvent) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_PUSH_EVENT, pushEvent, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_PUSH_CAMERA_NAME, name == null ? "" : name, TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_REGISTER_PUSH, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    /** Stops the doorbell's ringing: the call on the channel was answered or declined (0x9B, answered by 0x9C). */
    private static final byte MSG_TYPE_STOP_DOORBELL_RING = (byte) 0x9B;
    /** Turns the phone's talk to the camera on (1) or off (0) (0x8E, as the live view's mic sends it). */
    private static final byte MSG_TYPE_TWO_WAY_AUDIO = (byte) 0x8E;
    private static final int TLV_ON_OFF = 0xB1;

    public static byte[] stopDoorbellRing(String camId, String account, String password, int channel) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CLIENT_CHANNEL, channel, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        if (account != null && !account.isEmpty()) tlvs.add(new TLV(TLV_ACCOUNT, account, TLV.VERSION.ONE));
        if (password != null && !password.isEmpty()) tlvs.add(new TLV(TLV_PASSWORD, password, TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_STOP_DOORBELL_RING, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    public static byte[] setTwoWayAudio(int channel, boolean on) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CLIENT_CHANNEL, channel, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_ON_OFF, on ? 1 : 0, TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_TWO_WAY_AUDIO, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    /** GSS_MSG_TEST_ALARM_REQ (0x94): sounds (1) or stops (0) the camera's siren. */
    private static final byte MSG_TYPE_TEST_ALARM_REQ = (byte) 0x94;
    private static final int TLV_ALARM_STATUS = 0xB7;

    public static byte[] setTestAlarm(String camId, int channel, int status) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CLIENT_CHANNEL, new byte[]{(byte) channel}, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_ALARM_STATUS, ByteBuffer.allocate(4).putInt(status).array(), TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_TEST_ALARM_REQ, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    /**
     * The local recorder's command (0x39): start (status 1) or stop (0) writing the camera's live
     * stream to path; the camera id goes as its first 9 characters, then the camera's name (0xB0)
     * and the path (0x44), each with its zero byte.
     */
    public static byte[] setLocalRecording(String camId, String name, String path, int status) {
        byte[] pathBytes = path.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        byte[] nameBytes = name.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        byte[] camIdBytes = camId.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        int length = 31 + pathBytes.length + nameBytes.length;
        byte[] datagram = new byte[length];
        byte[] header = {(byte) 0xAB, (byte) 0xCD, 0, (byte) (length - 4), 1, 0x39, 1, 1, 0, 2, 10};
        System.arraycopy(header, 0, datagram, 0, header.length);
        System.arraycopy(camIdBytes, 0, datagram, 11, Math.min(9, camIdBytes.length));
        datagram[21] = 20;
        datagram[22] = 1;
        datagram[23] = (byte) status;
        datagram[24] = (byte) 0xB0;
        datagram[25] = (byte) (nameBytes.length + 1);
        System.arraycopy(nameBytes, 0, datagram, 26, nameBytes.length);
        datagram[27 + nameBytes.length] = 0x44;
        datagram[28 + nameBytes.length] = (byte) (pathBytes.length + 1);
        System.arraycopy(pathBytes, 0, datagram, 29 + nameBytes.length, pathBytes.length);
        datagram[length - 1] = (byte) 0xFE;
        return datagram;
    }
}
