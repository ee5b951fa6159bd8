package com.cydenex.groupApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

/**
 * Builds GSSc requests for the gateway's device groups. Each request carries the client channel
 * (TLV 1), camera id (2), account (14) and password (15), the request type (248: first byte 0 get,
 * 1 set), the Z-Wave payload (249) and the end mark (254), in a 0xFD message. The gateway answers
 * with a result TLV (0x09, first byte 0 on success) and, for get and add, the group records in
 * 0xD9 TLVs inside a 249 TLV.
 */
public class GroupRequestDataFactory {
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
     * A group record (see GroupInfo). In a request: one zero byte asks for every group; a name
     * (UTF-8, zero-ended) adds a group of that name.
     */
    private static final int TLV_GROUP = 0xD9;
    /**
     * Removes the group whose id (one byte) it carries. Not named anywhere else in the app.
     */
    private static final int TLV_GROUP_REMOVE = 0xDB;
    /**
     * One command for several nodes: node count, node ids, then command length, command class,
     * command and value, one byte each (as SetAllColorBlubTask sends it).
     */
    private static final int TLV_MULTI_NODE_CMD = 0xDD;

    private static final int CMD_CLASS_SWITCH_BINARY = 0x25;
    private static final int CMD_CLASS_SWITCH_MULTILEVEL = 0x26;
    private static final int CMD_SET = 0x01;
    private static final int CMD_SET_LENGTH = 3;
    private static final int BINARY_ON = 0xFF;
    private static final int MULTILEVEL_ON = 0x63;
    private static final int SWITCH_OFF = 0x00;

    public static byte[] getGroupAllInfo(String camId, String account, String pass){
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_GROUP, new byte[]{0x00}, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_get_type, zwave_tlv);
    }

    public static byte[] addGroup(String camId, String account, String pass, String groupName){
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_GROUP, groupName, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    public static byte[] removeGroup(String camId, String account, String pass, int groupId){
        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_GROUP_REMOVE, new byte[]{(byte) groupId}, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    /**
     * Switches the binary switches (command class 37) of the nodes on (0xFF) or off (0x00).
     */
    public static byte[] controlBinaryOnOff(String camId, String account, String pass, int[] nodeIds, boolean on){
        return controlOnOff(camId, account, pass, nodeIds, CMD_CLASS_SWITCH_BINARY, on ? BINARY_ON : SWITCH_OFF);
    }

    /**
     * Switches the multilevel switches (command class 38) of the nodes on (level 99) or off (0).
     */
    public static byte[] controlMultiOnOff(String camId, String account, String pass, int[] nodeIds, boolean on){
        return controlOnOff(camId, account, pass, nodeIds, CMD_CLASS_SWITCH_MULTILEVEL, on ? MULTILEVEL_ON : SWITCH_OFF);
    }

    private static byte[] controlOnOff(String camId, String account, String pass, int[] nodeIds, int cmdClass, int value){
        // node count, node ids, then the command: for nodes 5 and 9 switched on by binary switch
        // this is 02 05 09 03 25 01 FF
        byte[] cmd = new byte[1 + nodeIds.length + 4];
        int i = 0;
        cmd[i++] = (byte) nodeIds.length;
        for (int nodeId : nodeIds) cmd[i++] = (byte) nodeId;
        cmd[i++] = (byte) CMD_SET_LENGTH;
        cmd[i++] = (byte) cmdClass;
        cmd[i++] = (byte) CMD_SET;
        cmd[i] = (byte) value;

        TLVArray zwave_tlv = new TLVArray();
        zwave_tlv.add(new TLV(TLV_MULTI_NODE_CMD, cmd, TLV.VERSION.TWO));
        return buildRequest(camId, account, pass, req_set_type, zwave_tlv);
    }

    private static byte[] buildRequest(String camId, String account, String pass, byte[] req_type, TLVArray zwave_tlv){
        TLVArray req_tlv = new TLVArray();
        req_tlv.add(new TLV(TLV_CLIENT_CHANNEL, CLIENT_CHANNEL_ID, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_ACCOUNT, account, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_PASSWORD, pass, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_REQUEST_TYPE, req_type, TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_ZWAVE_PAYLOAD, zwave_tlv.toByteArray(), TLV.VERSION.TWO));
        req_tlv.add(new TLV(TLV_END, 0, TLV.VERSION.TWO));

        GSScMessage req_msg = new GSScMessage(MSG_TYPE_TRAV_REQUEST, req_tlv);
        return req_msg.toByteArray();
    }
}
