package com.cydenex.utility.Dialog;

import android.os.Handler;
import android.os.Looper;

import com.cydenex.utility.CameraFailReasonParseData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Sends one request of the device dialogs to the gateway (UDP 6037 of this host) on a worker
 * thread and hands the result to the main thread: the parsed reply, or null when none came.
 */
class GatewayRequest {
    private static final int REPLY_TIMEOUT_MS = 10000;

    static void send(byte[] request, Consumer<CameraFailReasonParseData> onResult) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            CameraFailReasonParseData result = null;
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(REPLY_TIMEOUT_MS);
                socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
                byte[] buffer = new byte[65535];
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                socket.receive(reply);
                result = new CameraFailReasonParseData(Arrays.copyOf(buffer, reply.getLength()));
            } catch (IOException e) {
                result = null;
            }
            CameraFailReasonParseData outcome = result;
            main.post(() -> onResult.accept(outcome));
        }).start();
    }

    /** True when the gateway took the request. */
    static boolean succeeded(CameraFailReasonParseData result) {
        return result != null && result.responseCode == 0 && result.failReason == 0;
    }
}
