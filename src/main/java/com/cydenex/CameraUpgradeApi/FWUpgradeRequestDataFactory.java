package com.cydenex.CameraUpgradeApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.utility.AESUtils;

import java.nio.ByteBuffer;

/**
 * Builds a camera's firmware upgrade requests and the recording-status requests the upgrade
 * wraps. The upgrade request is GSS_MSG_UPGRADE_REQ (25) in version 1, laid out as
 * FWUpgradeFragment and OtherSettingsUpgrade write it by hand: channel (1), camera id (2),
 * account (14), password (15), the firmware's place, then TLVs 30 and 247 of four zero bytes. The
 * camera answers with 26 and reports its progress to port 6038 (26/27: status 30, percentage 31).
 * The firmware's place is a URL (TLV 29) the camera downloads, or, for an SFTP upgrade, the
 * server (26), user (27), password (28) and file name (29) it fetches it from; the server, user
 * and password go to the camera ciphered (AESUtils), as the upgrade screens send them.
 * The gateway's Z-Wave module upgrade names no place (the gateway holds that firmware) and carries
 * 1 in TLV 30 for the module.
 */
public class FWUpgradeRequestDataFactory {
    private static final byte MSG_TYPE_UPGRADE_REQ = 0x19;
    private static final byte MSG_TYPE_TRAV_REQUEST = (byte) 0xFD;
    private static final byte[] REQ_GET_TYPE = {0x00, 0x00, 0x00, 0x00, 0x00};
    private static final byte[] REQ_SET_TYPE = {0x01, 0x00, 0x00, 0x00, 0x00};

    private static final int TLV_CLIENT_CHANNEL = 1;
    private static final int TLV_CAMERA_ID = 2;
    private static final int TLV_ACCOUNT = 14;
    private static final int TLV_PASSWORD = 15;
    private static final int TLV_FTP_SERVER = 0x1A;
    private static final int TLV_FTP_USER = 0x1B;
    private static final int TLV_FTP_PASSWORD = 0x1C;
    private static final int TLV_FW_FILE = 0x1D;
    private static final int TLV_UPGRADE_RESERVED = 0x1E;
    private static final int TLV_UPGRADE_RESERVED2 = 0xF7;
    private static final byte UPGRADE_TARGET_ZWAVE = 0x01;
    private static final int TLV_REQUEST_TYPE = 248;
    private static final int TLV_PAYLOAD = 249;

    /** Recording records (version 2): 0 recording, -1 not, as FirmwareUpgradeHelperExtension reads them. */
    private static final int REC_SD_RECORDING = 51;
    private static final int REC_NAS_RECORDING = 90;

    public static byte[] generateUpgradeFWRequest(String camId, String account, String password, String url) {
        TLVArray data = new TLVArray();
        data.add(new TLV(TLV_FW_FILE, url, TLV.VERSION.ONE));
        return upgrade(camId, account, password, data);
    }

    public static byte[] generateSFTPUpgradeFWRequest(String camId, String account, String password, String server,
                                                      String user, String serverPassword, String fileName) {
        TLVArray data = new TLVArray();
        data.add(new TLV(TLV_FTP_SERVER, AESUtils.encryptDecryptString(server), TLV.VERSION.ONE));
        data.add(new TLV(TLV_FTP_USER, AESUtils.encryptDecryptString(user), TLV.VERSION.ONE));
        data.add(new TLV(TLV_FTP_PASSWORD, AESUtils.encryptDecryptString(serverPassword), TLV.VERSION.ONE));
        data.add(new TLV(TLV_FW_FILE, fileName, TLV.VERSION.ONE));
        return upgrade(camId, account, password, data);
    }

    public static byte[] generateZwaveFirmwareUpgradeRequest(String camId, String account, String password) {
        TLVArray data = new TLVArray();
        data.add(new TLV(TLV_UPGRADE_RESERVED, new byte[]{0x00, 0x00, 0x00, UPGRADE_TARGET_ZWAVE}, TLV.VERSION.ONE));
        data.add(new TLV(TLV_UPGRADE_RESERVED2, new byte[4], TLV.VERSION.ONE));
        return request(MSG_TYPE_UPGRADE_REQ, camId, account, password, data);
    }

    public static byte[] getRecordingStatus(String camId, String account, String password) {
        TLVArray records = new TLVArray();
        records.add(record(REC_SD_RECORDING, 0));
        records.add(record(REC_NAS_RECORDING, 0));
        return transparent(camId, account, password, REQ_GET_TYPE, records);
    }

    public static byte[] setRecordingStatus(String camId, String account, String password, int sdStatus, int nasStatus) {
        TLVArray records = new TLVArray();
        records.add(record(REC_SD_RECORDING, sdStatus));
        records.add(record(REC_NAS_RECORDING, nasStatus));
        return transparent(camId, account, password, REQ_SET_TYPE, records);
    }

    private static TLV record(int type, int value) {
        return new TLV(type, ByteBuffer.allocate(4).putInt(value).array(), TLV.VERSION.TWO);
    }

    private static byte[] upgrade(String camId, String account, String password, TLVArray place) {
        TLVArray data = new TLVArray();
        data.addAll(place);
        data.add(new TLV(TLV_UPGRADE_RESERVED, new byte[4], TLV.VERSION.ONE));
        data.add(new TLV(TLV_UPGRADE_RESERVED2, new byte[4], TLV.VERSION.ONE));
        return request(MSG_TYPE_UPGRADE_REQ, camId, account, password, data);
    }

    private static byte[] transparent(String camId, String account, String password, byte[] requestType, TLVArray records) {
        TLVArray data = new TLVArray();
        data.add(new TLV(TLV_REQUEST_TYPE, requestType, TLV.VERSION.ONE));
        data.add(new TLV(TLV_PAYLOAD, records.toByteArray(), TLV.VERSION.ONE));
        return request(MSG_TYPE_TRAV_REQUEST, camId, account, password, data);
    }

    private static byte[] request(byte msgType, String camId, String account, String password, TLVArray data) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CLIENT_CHANNEL, new byte[]{0x00}, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_ACCOUNT, account, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_PASSWORD, password, TLV.VERSION.ONE));
        tlvs.addAll(data);
        return new GSScMessage(msgType, tlvs, TLV.VERSION.ONE).toByteArray();
    }
}
