package com.cydenex.utility.CameraTask;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Sends a speaker upload request to GSSc (UDP 6037 on the local host) and reads its one reply.
 */
class SpeakerRequest {
    private static final int TIMEOUT_MS = 5000;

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
}
