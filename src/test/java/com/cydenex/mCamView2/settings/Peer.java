package com.cydenex.mCamView2.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the settings tests ask the stand-in peer directly, and a wait that lets the app's threads and clock run. */
class Peer {
    static final String CAMERA = "CAM000001";

    /** The TLVs the peer holds for the camera under the reply of msgType (a get: no data TLVs). */
    static List<TLV> get(int msgType) throws Exception {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(2, CAMERA, TLV.VERSION.ONE));
        return exchange(new GSScMessage((byte) msgType, tlvs, TLV.VERSION.ONE).toByteArray());
    }

    private static List<TLV> exchange(byte[] request) throws Exception {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            byte[] reply = new byte[1514];
            socket.receive(new DatagramPacket(reply, reply.length));
            return new GSScMessage(reply).getTlvs();
        }
    }

    /** The camera's records of the types the query names, as a transparent (0xFD) get answers them. */
    static List<TLV> transparentGet(TLVArray query) throws Exception {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(2, CAMERA, TLV.VERSION.ONE));
        tlvs.add(new TLV(248, new byte[5], TLV.VERSION.ONE));
        tlvs.add(new TLV(249, query.toByteArray(), TLV.VERSION.ONE));
        return exchange(new GSScMessage((byte) 0xFD, tlvs, TLV.VERSION.ONE).toByteArray());
    }

    static byte[] value(List<TLV> tlvs, int type) {
        for (TLV tlv : tlvs) if (tlv.getType() == type) return tlv.getBuffer();
        return null;
    }

    /** Runs the main looper, its clock 100 ms a step, until done (at most 30 s of app time). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 30);
    }

    static void waitFor(BooleanSupplier done, int appSeconds) throws InterruptedException {
        for (int wait = 0; wait < appSeconds * 10 && !done.getAsBoolean(); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
