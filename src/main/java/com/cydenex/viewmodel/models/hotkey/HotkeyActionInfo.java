package com.cydenex.viewmodel.models.hotkey;

import io.realm.RealmObject;

/**
 * One action of a hotkey, laid out like a scene's action: a device (node id), a room or group
 * (room id, node 0), the gateway's camera (camera value: 64 the house mode) or the sequencer
 * (room 0xFF, node 1), with the command sent: length, class, command and 24 parameter bytes.
 */
public class HotkeyActionInfo extends RealmObject {
    private int room_id;
    private int node_id;
    private int camera_value;
    private int cmdLen;
    private int cmd_class;
    private int cmd;
    private byte[] parameters = new byte[24];

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getNode_id() {
        return node_id;
    }

    public void setNode_id(int node_id) {
        this.node_id = node_id;
    }

    public int getCamera_value() {
        return camera_value;
    }

    public void setCamera_value(int camera_value) {
        this.camera_value = camera_value;
    }

    public int getCmdLen() {
        return cmdLen;
    }

    public void setCmdLen(int cmdLen) {
        this.cmdLen = cmdLen;
    }

    public int getCmd_class() {
        return cmd_class;
    }

    public void setCmd_class(int cmd_class) {
        this.cmd_class = cmd_class;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public byte[] getParameters() {
        return parameters;
    }

    public void setParameters(byte[] parameters) {
        this.parameters = parameters;
    }
}
