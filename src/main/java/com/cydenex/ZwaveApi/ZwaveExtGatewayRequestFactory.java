package com.cydenex.ZwaveApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds the gateway's requests about external gateways (the Abus gateway): the same 0xFD layout
 * as ZwaveRequestDataFactory, with these records in the payload (249).
 */
public class ZwaveExtGatewayRequestFactory {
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

    /** The external gateways the camera found (see ExtGatewayInfo); a get names it with one zero byte. */
    private static final int TLV_ABUS_GATEWAY_LIST = 265;
    /** Connects a gateway: its id and PIN, each UTF-8 and zero-ended. */
    private static final int TLV_ABUS_CONNECT_GATEWAY = 266;
    /** Asks the connected gateway to read its devices again (one byte, 1). */
    private static final int TLV_ABUS_UPDATE_DEVICE = 267;
    /** Asks the connected gateway to remove a device (one byte, 1: the one in removal mode). */
    private static final int TLV_ABUS_REMOVE_DEVICE = 268;
    /** Sets the connected gateway's alarm mode: its node id, then the mode (0 disarm, 1 arm, 2 part-arm). */
    private static final int TLV_ABUS_GATEWAY_MODE = 269;

    /** The Wi-Fi devices (IR controllers) a search asks the gateway for, in the list's one value byte. */
    private static final byte KIND_WIFI_DEVICE = 4;
    /** Disconnects the named Wi-Fi device from the gateway: its id, UTF-8 and zero-ended. */
    private static final int TLV_WIFI_DEVICE_DISCONNECT = 270;

    /**
     * The Wi-Fi devices the gateway sees (as the external gateway list): those waiting to be
     * added (adding) or those it holds (removing), in the second value byte.
     */
    public static byte[] getWiFiDeviceReqData(String camId, String account, String pass, boolean adding) {
        return buildRequest(camId, account, pass, req_get_type,
                new TLV(TLV_ABUS_GATEWAY_LIST, new byte[]{KIND_WIFI_DEVICE, (byte) (adding ? 1 : 0)}, TLV.VERSION.TWO));
    }

    /**
     * The external devices of one kind (ExtGatewayJoinProcess's kinds) the gateway sees, in the list's first value
     * byte: those waiting to be added (adding) or those it holds (removing), in the second.
     */
    public static byte[] getExtDeviceReqData(String camId, String account, String pass, byte kind, boolean adding) {
        return buildRequest(camId, account, pass, req_get_type,
                new TLV(TLV_ABUS_GATEWAY_LIST, new byte[]{kind, (byte) (adding ? 1 : 0)}, TLV.VERSION.TWO));
    }

    /** Connects the Wi-Fi device deviceId to the gateway, as a gateway without a PIN. */
    public static byte[] setWiFiDeviceConnectData(String camId, String account, String pass, String deviceId) {
        return setAbusConnectGatewayData(camId, account, pass, deviceId, "");
    }

    public static byte[] setWiFiDeviceDisconnectData(String camId, String account, String pass, String deviceId) {
        byte[] id = deviceId.getBytes(StandardCharsets.UTF_8);
        byte[] value = java.util.Arrays.copyOf(id, id.length + 1);
        return buildRequest(camId, account, pass, req_set_type, new TLV(TLV_WIFI_DEVICE_DISCONNECT, value, TLV.VERSION.TWO));
    }

    public static byte[] getAbusGatewayReqData(String camId, String account, String pass) {
        return buildRequest(camId, account, pass, req_get_type, new TLV(TLV_ABUS_GATEWAY_LIST, new byte[]{0x00}, TLV.VERSION.TWO));
    }

    public static byte[] setAbusConnectGatewayData(String camId, String account, String pass, String gatewayId, String pin) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (String field : new String[]{gatewayId, pin}) {
            byte[] bytes = field.getBytes(StandardCharsets.UTF_8);
            value.write(bytes, 0, bytes.length);
            value.write(0);
        }
        return buildRequest(camId, account, pass, req_set_type, new TLV(TLV_ABUS_CONNECT_GATEWAY, value.toByteArray(), TLV.VERSION.TWO));
    }

    public static byte[] setAbusUpdateDeviceData(String camId, String account, String pass) {
        return buildRequest(camId, account, pass, req_set_type, new TLV(TLV_ABUS_UPDATE_DEVICE, new byte[]{0x01}, TLV.VERSION.TWO));
    }

    public static byte[] setAbusGatewayModeData(String camId, String account, String pass, int nodeId, int mode) {
        return buildRequest(camId, account, pass, req_set_type, new TLV(TLV_ABUS_GATEWAY_MODE, new byte[]{(byte) nodeId, (byte) mode}, TLV.VERSION.TWO));
    }

    public static byte[] setAbusRemoveDeviceData(String camId, String account, String pass) {
        return buildRequest(camId, account, pass, req_set_type, new TLV(TLV_ABUS_REMOVE_DEVICE, new byte[]{0x01}, TLV.VERSION.TWO));
    }

    private static byte[] buildRequest(String camId, String account, String pass, byte[] requestType, TLV record) {
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(record);
        TLVArray req_tlv = new TLVArray();
        req_tlv.add(new TLV(TLV_CLIENT_CHANNEL, CLIENT_CHANNEL_ID, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_ACCOUNT, account, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_PASSWORD, pass, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_REQUEST_TYPE, requestType, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_ZWAVE_PAYLOAD, zwave_tlv.toByteArray(), TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_END, 0, TLV.VERSION.TWO));
        return new GSScMessage(MSG_TYPE_TRAV_REQUEST, req_tlv).toByteArray();
    }
}
