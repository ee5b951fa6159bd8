package com.cydenex.utility;

import java.io.Serializable;

/**
 * One room of the gateway as ZwaveParseData reads it from a room element (subtype 218).
 */
public class ZwaveRoomInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String room_name;
    public int room_id;
    public String cam_id;
    public int temp_node_id;
    public int humi_node_id;
    public int lux_node_id;
    public int reserved;
    public int num_nodes;
    public int[] room_node_id;

    /** The gateway's rooms that Parse read from a room list reply. */
    public java.util.ArrayList<ZwaveRoomInfoData> ZwaveRoomAllInfoDataArray = new java.util.ArrayList<>();

    /** Reads the rooms of a gateway reply (as ZwaveParseData reads them); 0 when it could. */
    public int Parse(byte[] pkt) {
        ZwaveParseData parseData = new ZwaveParseData();
        int result = parseData.Parse(pkt);
        if (parseData.ZwaveRoomAllInfoDataArray != null) {
            ZwaveRoomAllInfoDataArray = parseData.ZwaveRoomAllInfoDataArray;
        }
        return result;
    }
}
