package com.cydenex.viewmodel.models.group;

import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A group of Z-Wave devices that the gateway switches together, built from the group record the
 * gateway sends in a 0xD9 TLV.
 * <p>
 * The record is laid out like the gateway's room record (see ZwaveParseData, sub type 218), all
 * numbers big-endian:
 * <pre>
 *  0..1   index: the group's place in the gateway's list
 *  2..3   reserved
 *  4..27  name, UTF-8, ended by a zero byte (23 bytes at most)
 *  28     group id
 *  29..37 reserved (camera id and sensor nodes in a room record)
 *  38..39 number of nodes
 *  40..   one byte for each node id
 * </pre>
 */
public class GroupInfo extends RealmObject {
    private static final int NAME_OFFSET = 4;
    private static final int NAME_FIELD_LENGTH = 24;
    private static final int GROUP_ID_OFFSET = 28;
    private static final int NUM_NODES_OFFSET = 38;
    private static final int NODE_IDS_OFFSET = 40;

    @PrimaryKey
    private int group_id;
    private int index;
    private String room_name;
    /**
     * The member node ids as the gateway sends them, one byte each: read them with & 0xff.
     */
    private byte[] node_id;
    /**
     * True while any member device reported itself on when the group was stored.
     */
    private boolean device_on;
    private RealmList<DeviceInfo> devices = new RealmList<>();

    public GroupInfo() {
    }

    /**
     * Reads a group record; throws IllegalArgumentException when the record is shorter than its
     * node count says.
     */
    public GroupInfo(byte[] data) {
        try {
            ByteBuffer bb = ByteBuffer.wrap(data);
            index = bb.getShort(0) & 0xffff;

            int nameLength = 0;
            while (nameLength < NAME_FIELD_LENGTH - 1 && data[NAME_OFFSET + nameLength] != 0) nameLength++;
            room_name = new String(data, NAME_OFFSET, nameLength, StandardCharsets.UTF_8);

            group_id = bb.get(GROUP_ID_OFFSET) & 0xff;

            int numNodes = bb.getShort(NUM_NODES_OFFSET) & 0xffff;
            if (NODE_IDS_OFFSET + numNodes > data.length) throw new BufferUnderflowException();
            node_id = Arrays.copyOfRange(data, NODE_IDS_OFFSET, NODE_IDS_OFFSET + numNodes);
        } catch (IndexOutOfBoundsException | BufferUnderflowException e) {
            throw new IllegalArgumentException("group record too short: " + data.length + " bytes", e);
        }
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public byte[] getNode_id() {
        return node_id;
    }

    public boolean getDevice_on() {
        return device_on;
    }

    public void setDevice_on(boolean device_on) {
        this.device_on = device_on;
    }

    public RealmList<DeviceInfo> realmGet$devices() {
        return devices;
    }

    public void realmSet$devices(RealmList<DeviceInfo> devices) {
        this.devices = devices;
    }
}
