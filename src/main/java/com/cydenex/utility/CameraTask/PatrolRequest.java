package com.cydenex.utility.CameraTask;

import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * The patrol (preset point) requests of a PTZ camera, sent to GSSc (UDP 6037 on the local host)
 * in version 1, one reply each. Position requests go to the live stream of a channel (TLV 1), as
 * the motor commands do; name requests name the camera (TLV 2) and its admin account (14, 15).
 * Replies: 9 response code, 10 fail reason (1 wrong account or password), then the data.
 */
class PatrolRequest {
    /** GSS_MSG_GET_PATROL_XY_REQ; the reply holds the points' positions. */
    static final byte GET_XY = 0x60;
    /** GSS_MSG_SET_PATROL_XY_REQ: the camera keeps its position as the point. */
    static final byte SET_XY = 0x62;
    /** GSS_MSG_GOTO_PATROL_REQ: the camera turns to the point. */
    static final byte GOTO_XY = 0x64;
    /** GSS_MSG_GET_PATROL_NAME_REQ; the reply holds the points' names. */
    static final byte GET_NAME = 0x68;
    /** GSS_MSG_SET_PATROL_NAME_REQ. */
    static final byte SET_NAME = 0x6A;

    static final int TLV_CHANNEL = 1;
    static final int TLV_CAMERA_ID = 2;
    static final int TLV_RESPONSE_CODE = 9;
    static final int TLV_FAIL_REASON = 10;
    static final int TLV_ACCOUNT = 14;
    static final int TLV_PASSWORD = 15;
    /** The point a request is about (0 to 4). */
    static final int TLV_POINT = 0x2D;
    /** Pan positions of the points, two bytes each (big-endian). */
    static final int TLV_POINTS_X = 0x2B;
    /** Tilt positions of the points, two bytes each (big-endian). */
    static final int TLV_POINTS_Y = 0x2C;
    /** Name of point N is TLV 0x70 + N (UTF-8, zero-ended). */
    static final int TLV_POINT_NAME = 0x70;
    static final int POINTS = 5;
    static final int FAIL_ACCOUNT_OR_PASSWORD = 1;
    private static final int TIMEOUT_MS = 5000;

    static byte[] forChannel(byte msgType, int channel, TLV... data) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CHANNEL, new byte[]{(byte) channel}, TLV.VERSION.ONE));
        tlvs.addAll(Arrays.asList(data));
        return new GSScMessage(msgType, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    static byte[] forCamera(byte msgType, int channel, String camId, String account, String password, TLV... data) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CHANNEL, new byte[]{(byte) channel}, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_ACCOUNT, account == null ? "" : account, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_PASSWORD, password == null ? "" : password, TLV.VERSION.ONE));
        tlvs.addAll(Arrays.asList(data));
        return new GSScMessage(msgType, tlvs, TLV.VERSION.ONE).toByteArray();
    }

    static TLV point(int index) {
        return new TLV(TLV_POINT, new byte[]{(byte) index}, TLV.VERSION.ONE);
    }

    /** The reply's bytes, or null when none came in time. */
    static byte[] send(byte[] request, String tag) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            byte[] buffer = new byte[1514];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            return Arrays.copyOf(buffer, reply.getLength());
        } catch (IOException e) {
            Log.e(tag, "request failed: " + e);
            return null;
        }
    }

    /** The reply's fail reason: 0 when it succeeded, -1 when there was none or it did not parse. */
    static int failReason(byte[] reply) {
        if (reply == null) {
            return -1;
        }
        try {
            int responseCode = -1;
            int failReason = 0;
            for (TLV tlv : new GSScMessage(reply).getTlvs()) {
                if (tlv.getType() == TLV_RESPONSE_CODE && tlv.getLength() > 0) responseCode = tlv.getBuffer()[0];
                if (tlv.getType() == TLV_FAIL_REASON && tlv.getLength() > 0) failReason = tlv.getBuffer()[0];
            }
            if (responseCode == 0) return 0;
            return failReason == 0 ? -1 : failReason;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
