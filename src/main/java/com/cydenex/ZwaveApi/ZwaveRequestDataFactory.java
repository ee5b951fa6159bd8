package com.cydenex.ZwaveApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ZwaveOTAUpdate.ZwaveOTAUpdateData;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Builds GSSc requests to the gateway's Z-Wave side. Each request carries the client channel
 * (TLV 1), camera id (2), account (14) and password (15), the request type (248: first byte 0 get,
 * 1 set) and the Z-Wave payload (249) of nested version-2 TLVs, in a 0xFD message; the gateway
 * answers with 0xFE, the result (9, 10) and its data as nested TLVs in a 249 TLV.
 */
public class ZwaveRequestDataFactory {
    static private byte[] req_get_type = {0x00,0x00,0x00,0x00,0x00};
    static private byte[] req_set_type = {0x01,0x00,0x00,0x00,0x00};

    private static final byte MSG_TYPE_TRAV_REQUEST = (byte) 0xFD;
    private static final int CLIENT_CHANNEL_ID = 6;

    private static final int TLV_CLIENT_CHANNEL = 1;
    private static final int TLV_CAMERA_ID = 2;
    private static final int TLV_ACCOUNT = 14;
    private static final int TLV_PASSWORD = 15;
    private static final int TLV_REQUEST_TYPE = 248;
    private static final int TLV_ZWAVE_PAYLOAD = 249;
    private static final int TLV_END = 254;

    /**
     * Starts a node's firmware upgrade: node id (one byte), then the SFTP server, account,
     * password and firmware file name, each UTF-8 and zero-ended.
     */
    private static final int TLV_OTA_UPGRADE = 291;
    /** The running upgrade's progress: a four-byte percentage (ZwaveOTAUpdateHelper reads it). */
    private static final int TLV_OTA_UPGRADE_STATUS = 292;

    /**
     * Everything the gateway holds (205): its counts and house mode, nodes (240), rooms (218) and
     * scenes (227), in version 1, as ZwaveParseData reads the reply.
     */
    private static final int TLV_ALL_INFO = 205;
    /** The camera's live stream to an RTMP server (RtmpSettingsViewModel): on (four-byte int, non-zero), url, key, microphone. */
    private static final int TLV_RTMP_STATUS = 0x13A;
    private static final int TLV_RTMP_URL = 0x13B;
    private static final int TLV_RTMP_KEY = 0x13C;
    private static final int TLV_RTMP_MIC = 0x143;
    /** The event log's records (see ZwaveLogEventData). */
    private static final int TLV_EVENT_LOG = 293;

    /** Starts a door lock's user code search; the reply holds the number of codes (280, four bytes). */
    private static final int TLV_USER_CODE_SEARCH = 280;
    /** The user codes read so far: twelve zero-padded bytes a code. */
    private static final int TLV_USER_CODES = 281;
    /** Stops a running user code search. */
    private static final int TLV_USER_CODE_SEARCH_STOP = 282;
    /** Removes one learnt channel of a Zmote IR extender: node id, channel. */
    private static final int TLV_REMOVE_ZMOTE_CHANNEL = 283;
    /** Adds a channel to a Zmote IR extender: node id, the channel's type (0x43 air condition, 0x94 AV IR). */
    private static final int TLV_ADD_ZMOTE_CHANNEL = 284;
    /** Changes the type of one channel of a Zmote IR extender: node id, channel, type (as 284). */
    private static final int TLV_CHANGE_ZMOTE_CHANNEL_TYPE = 285;

    /** A command for one node: node id, command length, command class, command, values. */
    private static final int TLV_NODE_COMMAND = 202;
    /** Removes a node from the gateway by its id (the last of four bytes). */
    private static final int TLV_REMOVE_NODE_BY_ID = 210;
    /** Replaces a failed node by a new device that keeps its id (the last of four bytes). */
    private static final int TLV_REPLACE_NODE_BY_ID = 212;

    /**
     * Starts adding a node (200) or removing one (201): the gateway waits for the device's button (the
     * value's last byte 1); an S2 device's key (its DSK digits, UTF-8) follows when known.
     */
    private static final int TLV_ADD_NODE = 200;
    private static final int TLV_REMOVE_NODE = 201;
    /** A SmartStart list entry: 1 add or 0 remove, then the device's DSK digits (UTF-8, zero-ended). */
    private static final int TLV_SMART_START = 286;

    public static byte[] addNode(String camId, String account, String pass, String s2Code) {
        byte[] code = s2Code == null ? new byte[0] : s2Code.getBytes(StandardCharsets.UTF_8);
        ByteBuffer value = ByteBuffer.allocate(4 + code.length).put(new byte[]{0, 0, 0, 1}).put(code);
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_ADD_NODE, value.array(), TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    public static byte[] removeNode(String camId, String account, String pass) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_REMOVE_NODE, new byte[]{0, 0, 0, 1}, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    public static byte[] setSmartStartDsk(String camId, String account, String pass, String dsk, boolean adding) {
        byte[] digits = dsk.getBytes(StandardCharsets.UTF_8);
        ByteBuffer value = ByteBuffer.allocate(digits.length + 2).put((byte) (adding ? 1 : 0)).put(digits).put((byte) 0);
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_SMART_START, value.array(), TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    /** A scene as ZwaveSceneAllInfoData.toSceneRecord lays it out; sent in a set. */
    private static final int TLV_SCENE = 227;

    /** Saves the scene: its record (a nested TLV 227, type and length included) in a set. */
    public static byte[] setScene(String camId, String account, String pass, byte[] sceneRecord) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_SCENE, java.util.Arrays.copyOfRange(sceneRecord, 4, sceneRecord.length), TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    /** Reads the scene of that id (its 227 record), or every scene for id 0. */
    public static byte[] getScene(String camId, String account, String pass, int sceneId) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_SCENE, new byte[]{(byte) sceneId}, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_get_type, zwave_tlv);
    }

    /** A hotkey as HotkeyInfo.toRecord lays it out. */
    private static final int TLV_HOTKEY = 232;

    /** Saves the hotkey (its record) on the gateway. */
    public static byte[] setHotkey(String camId, String account, String pass, byte[] hotkeyRecord) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_HOTKEY, hotkeyRecord, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    public static byte[] setNodeCommand(String camId, String account, String pass, byte[] nodeCommand) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_NODE_COMMAND, nodeCommand, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    public static byte[] removeNodeById(String camId, String account, String pass, int nodeId) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_REMOVE_NODE_BY_ID, new byte[]{0, 0, 0, (byte) nodeId}, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    public static byte[] replaceNodeById(String camId, String account, String pass, int nodeId) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_REPLACE_NODE_BY_ID, new byte[]{0, 0, 0, (byte) nodeId}, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    public static byte[] getSerchUserCodeByNodeId(String camId, String account, String pass, int nodeId) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_USER_CODE_SEARCH, new byte[]{(byte) nodeId}, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_get_type, zwave_tlv);
    }

    public static byte[] getUserCodeByNodeId(String camId, String account, String pass, int nodeId) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_USER_CODES, new byte[]{(byte) nodeId}, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_get_type, zwave_tlv);
    }

    public static byte[] getStopSerchUserCodeByNodeId(String camId, String account, String pass, int nodeId) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_USER_CODE_SEARCH_STOP, new byte[]{(byte) nodeId}, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    /**
     * The node command that starts a Zmote's key learning on a channel: multichannel
     * encapsulation (0x60 0x0D) to the channel's end point of a configuration set (0x70 0x04) of
     * parameter 0x19 to learn mode (two bytes, 0).
     */
    public static byte[] createStartConfioZmoteToKeyLearn(int nodeId, int channel) {
        return new byte[]{(byte) nodeId, 0x0A, 0x60, 0x0D, 0x00, (byte) channel, 0x70, 0x04, 0x19, 0x02, 0x00, 0x00};
    }

    /** The node command that asks a Zmote channel for its learning result (configuration get, 0x70 0x05, of parameter 0x1A). */
    public static byte[] createGetConfioZmoteKeyLearnResult(int nodeId, int channel) {
        return new byte[]{(byte) nodeId, 0x07, 0x60, 0x0D, 0x00, (byte) channel, 0x70, 0x05, 0x1A};
    }

    public static byte[] removeZmoteChannel(CameraData cd, int nodeId, int channel) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_REMOVE_ZMOTE_CHANNEL, new byte[]{(byte) nodeId, (byte) channel}, TLV.VERSION.TWO));
        return buildRequest(cd.camId, cd.save_account, cd.save_password, req_set_type, zwave_tlv);
    }

    public static byte[] addZmoteChannel(CameraData cd, int nodeId, int channelType) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_ADD_ZMOTE_CHANNEL, new byte[]{(byte) nodeId, (byte) channelType}, TLV.VERSION.TWO));
        return buildRequest(cd.camId, cd.save_account, cd.save_password, req_set_type, zwave_tlv);
    }

    public static byte[] changeZmoteChannelType(CameraData cd, int nodeId, int channel, int channelType) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_CHANGE_ZMOTE_CHANNEL_TYPE, new byte[]{(byte) nodeId, (byte) channel, (byte) channelType}, TLV.VERSION.TWO));
        return buildRequest(cd.camId, cd.save_account, cd.save_password, req_set_type, zwave_tlv);
    }

    public static byte[] getZwaveAllInfo(String camId, String account, String pass) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_ALL_INFO, new byte[]{0x00}, TLV.VERSION.TWO));
        TLVArray req_tlv = new TLVArray();
        req_tlv.add(new TLV(TLV_CLIENT_CHANNEL, CLIENT_CHANNEL_ID, TLV.VERSION.ONE));
        req_tlv.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        req_tlv.add(new TLV(TLV_ACCOUNT, account, TLV.VERSION.ONE));
        req_tlv.add(new TLV(TLV_PASSWORD, pass, TLV.VERSION.ONE));
        req_tlv.add(new TLV(TLV_REQUEST_TYPE, req_get_type, TLV.VERSION.ONE));
        req_tlv.add(new TLV(TLV_ZWAVE_PAYLOAD, zwave_tlv.toByteArray(), TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_TRAV_REQUEST, req_tlv, TLV.VERSION.ONE).toByteArray();
    }

    public static byte[] getEventLog(String camId, String account, String pass) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_EVENT_LOG, new byte[]{0x00}, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_get_type, zwave_tlv);
    }

    public static byte[] setOTAUpgradeRequest(String camId, String account, String pass, int nodeId, ZwaveOTAUpdateData otaUpdateData) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        value.write(nodeId);
        for (String field : new String[]{otaUpdateData.getSftpServer(), otaUpdateData.getSftpUser(),
                otaUpdateData.getSftpPassword(), otaUpdateData.getSftpFwFilename()}) {
            byte[] bytes = (field == null ? "" : field).getBytes(StandardCharsets.UTF_8);
            value.write(bytes, 0, bytes.length);
            value.write(0);
        }
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_OTA_UPGRADE, value.toByteArray(), TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    public static byte[] getOTAUpgradeStatus(String camId, String account, String pass) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_OTA_UPGRADE_STATUS, new byte[4], TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_get_type, zwave_tlv);
    }

    /**
     * Sends one Z-Wave command (an air condition command, for one) as it stands in the package.
     */
    public static byte[] setZwavePackage(String camId, String account, String pass, ZwavePackage zwavePackage) {
        TLVArray req_tlv = header(camId, account, pass, req_set_type);
        req_tlv.add(new TLV(TLV_ZWAVE_PAYLOAD, zwavePackage.getData(), TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_END, 0, TLV.VERSION.TWO));
        return new GSScMessage(MSG_TYPE_TRAV_REQUEST, req_tlv).toByteArray();
    }

    public static byte[] getCameraRTMPStatus(String camId, String account, String pass) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_RTMP_STATUS, new byte[4], TLV.VERSION.TWO));
        zwave_tlv.add(new TLV(TLV_RTMP_URL, new byte[1], TLV.VERSION.TWO));
        zwave_tlv.add(new TLV(TLV_RTMP_KEY, new byte[1], TLV.VERSION.TWO));
        zwave_tlv.add(new TLV(TLV_RTMP_MIC, new byte[4], TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_get_type, zwave_tlv);
    }

    public static byte[] setCameraRTMPStatus(String camId, String account, String pass, boolean status, String url, String key, boolean mic) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_RTMP_STATUS, ByteBuffer.allocate(4).putInt(status ? 1 : 0).array(), TLV.VERSION.TWO));
        zwave_tlv.add(new TLV(TLV_RTMP_URL, url, TLV.VERSION.TWO));
        zwave_tlv.add(new TLV(TLV_RTMP_KEY, key, TLV.VERSION.TWO));
        zwave_tlv.add(new TLV(TLV_RTMP_MIC, ByteBuffer.allocate(4).putInt(mic ? 1 : 0).array(), TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    private static byte[] buildRequest(String camId, String account, String pass, byte[] requestType, TLVArray zwave_tlv) {
        TLVArray req_tlv = header(camId, account, pass, requestType);
        req_tlv.add(new TLV(TLV_ZWAVE_PAYLOAD, zwave_tlv.toByteArray(), TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_END, 0, TLV.VERSION.TWO));
        return new GSScMessage(MSG_TYPE_TRAV_REQUEST, req_tlv).toByteArray();
    }

    private static TLVArray header(String camId, String account, String pass, byte[] requestType) {
        TLVArray req_tlv = new TLVArray();
        req_tlv.add(new TLV(TLV_CLIENT_CHANNEL, CLIENT_CHANNEL_ID, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_ACCOUNT, account, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_PASSWORD, pass, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_REQUEST_TYPE, requestType, TLV.VERSION.TWO));
        return req_tlv;
    }
}
