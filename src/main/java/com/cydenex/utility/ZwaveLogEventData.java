package com.cydenex.utility;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The gateway's event log as it answers a get of its log records (ZwaveRequestDataFactory
 * .getEventLog): nested TLVs of type 293 in the reply's 249 TLVs, one record each, in the order
 * the gateway logged them. A record is 9 bytes, big-endian: time (4, seconds; for an IP record
 * the IPv4 address in the host's byte order), kind (1), event (1), action (1) and id (2: the
 * camera's channel or count, the device, room or scene the event is about).
 */
public class ZwaveLogEventData {
    public static final int TLV_EVENT_LOG = 293;
    private static final int RECORD_LENGTH = 9;

    private static final int KIND_CAMERA = 0;
    private static final int KIND_DEVICE = 1;
    private static final int KIND_ROOM = 2;
    private static final int KIND_SCENE = 3;
    private static final int KIND_DOOR_LOCK = 4;
    private static final int KIND_IP_ADDRESS = 5;

    public int responseCode = 1;
    private final ArrayList<ZwaveLogEventObject> eventList = new ArrayList<>();

    public static class ZwaveLogEventObject {
        public long time;
        public int event;
        public int action;
        public int id;
        public boolean isCamera;
        public boolean isDevice;
        public boolean isRoom;
        public boolean isScene;
        public boolean isDoorLock;
        public boolean isIPAddress;
    }

    /** Reads the reply; records cut short are left out. */
    public ZwaveLogEventData(byte[] reply) {
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            if (tlv.getType() == 9) {
                responseCode = tlv.getBuffer()[0];
            } else if (tlv.getType() == 249) {
                for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                    if (record.getType() == TLV_EVENT_LOG && record.getBuffer().length >= RECORD_LENGTH) {
                        eventList.add(parseRecord(ByteBuffer.wrap(record.getBuffer())));
                    }
                }
            }
        }
    }

    private static ZwaveLogEventObject parseRecord(ByteBuffer bb) {
        ZwaveLogEventObject obj = new ZwaveLogEventObject();
        obj.time = bb.getInt() & 0xffffffffL;
        int kind = bb.get() & 0xff;
        obj.event = bb.get() & 0xff;
        obj.action = bb.get() & 0xff;
        obj.id = bb.getShort() & 0xffff;
        obj.isCamera = kind == KIND_CAMERA;
        obj.isDevice = kind == KIND_DEVICE;
        obj.isRoom = kind == KIND_ROOM;
        obj.isScene = kind == KIND_SCENE;
        obj.isDoorLock = kind == KIND_DOOR_LOCK;
        obj.isIPAddress = kind == KIND_IP_ADDRESS;
        return obj;
    }

    public ArrayList<ZwaveLogEventObject> getEventList() {
        return eventList;
    }
}
