package com.cydenex.ZwaveApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds the gateway's requests for the air-conditioner gateways it can join (Daikin, and the MCS
 * type C): the 0xFD layout of ZwaveExtGatewayRequestFactory. A search asks for the external
 * gateway list (265), its one value byte naming the kind of gateway; the reply carries the list
 * as ExtGatewayInfo reads it. Connecting sends the gateway's id and password (266).
 */
public class ZwaveDaikinAirConRequestFactory {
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
    private static final int TLV_EXT_GATEWAY_LIST = 265;
    private static final int TLV_EXT_CONNECT_GATEWAY = 266;
    /** Removes the gateway's external devices of one kind: the kind, then 0 (a Smartvest removal carries one byte). */
    private static final int TLV_EXT_REMOVE_DEVICE = 268;

    /** The kinds of gateway a search asks for. */
    private static final byte KIND_DAIKIN = 1;
    private static final byte KIND_DAIKIN_NEW = 2;
    private static final byte KIND_MCS_TYPE_C = 3;

    public static byte[] getSearchDaikinReqData(String camId, String account, String pass) {
        return search(camId, account, pass, KIND_DAIKIN);
    }

    public static byte[] getSearchDaikinNewReqData(String camId, String account, String pass) {
        return search(camId, account, pass, KIND_DAIKIN_NEW);
    }

    public static byte[] getSearchDaikinTypeCReqData(String camId, String account, String pass) {
        return search(camId, account, pass, KIND_MCS_TYPE_C);
    }

    /**
     * Joins the type C gateway gatewayId with its password; both go UTF-8 and zero-ended.
     */
    public static byte[] setConnectTypeCData(String camId, String account, String pass, String gatewayId, String gatewayPassword) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (String field : new String[]{gatewayId, gatewayPassword}) {
            byte[] bytes = field.getBytes(StandardCharsets.UTF_8);
            value.write(bytes, 0, bytes.length);
            value.write(0);
        }
        return buildRequest(camId, account, pass, req_set_type, new TLV(TLV_EXT_CONNECT_GATEWAY, value.toByteArray(), TLV.VERSION.TWO));
    }

    /** Removes every Daikin air conditioner adapter the gateway holds. */
    public static byte[] setRemoveDaikinData(String camId, String account, String pass) {
        return buildRequest(camId, account, pass, req_set_type, new TLV(TLV_EXT_REMOVE_DEVICE, new byte[]{KIND_DAIKIN, 0}, TLV.VERSION.TWO));
    }

    private static byte[] search(String camId, String account, String pass, byte kind) {
        return buildRequest(camId, account, pass, req_get_type, new TLV(TLV_EXT_GATEWAY_LIST, new byte[]{kind}, TLV.VERSION.TWO));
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
