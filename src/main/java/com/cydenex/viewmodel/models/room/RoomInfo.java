package com.cydenex.viewmodel.models.room;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A room of a gateway, as its room record (ZwaveParseData, sub type 218) gives it; queries find
 * it by name or room id.
 */
public class RoomInfo extends RealmObject {
    private String room_name;
    private int room_id;
    private String cam_id;
    private int temp_node_id;
    private int humi_node_id;
    private int lux_node_id;
    private int num_nodes;
    private RealmList<RoomNodeIdArray> room_node_id = new RealmList<>();

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getCam_id() {
        return cam_id;
    }

    public void setCam_id(String cam_id) {
        this.cam_id = cam_id;
    }

    public int getTemp_node_id() {
        return temp_node_id;
    }

    public void setTemp_node_id(int temp_node_id) {
        this.temp_node_id = temp_node_id;
    }

    public int getHumi_node_id() {
        return humi_node_id;
    }

    public void setHumi_node_id(int humi_node_id) {
        this.humi_node_id = humi_node_id;
    }

    public int getLux_node_id() {
        return lux_node_id;
    }

    public void setLux_node_id(int lux_node_id) {
        this.lux_node_id = lux_node_id;
    }

    public int getNum_nodes() {
        return num_nodes;
    }

    public void setNum_nodes(int num_nodes) {
        this.num_nodes = num_nodes;
    }

    public RealmList<RoomNodeIdArray> getRoom_node_id() {
        return room_node_id;
    }

    public RealmList<RoomNodeIdArray> realmGet$room_node_id() {
        return room_node_id;
    }
}
