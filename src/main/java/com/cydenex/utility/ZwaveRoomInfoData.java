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
}
