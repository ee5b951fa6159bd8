package com.cydenex.utility;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

/**
 * Sends gateway requests (GSSc, UDP port 6037 of the local host) one after another off the main
 * thread, each waiting up to 30 s for its reply, and hands the result back on the main thread: the
 * last reply's result, the first failed one's, or null when a reply never came.
 */
public class ZwaveRequestSender {
    public interface Callback {
        void onReply(CameraFailReasonParseData result);
    }

    public static void send(byte[] request, Callback callback) {
        send(Arrays.asList(request), callback);
    }

    public static void send(List<byte[]> requests, Callback callback) {
        Observable.<CameraFailReasonParseData>create(emitter -> {
            CameraFailReasonParseData result = null;
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(30 * 1000);
                for (byte[] request : requests) {
                    socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
                    byte[] reply = new byte[64 * 1024];
                    socket.receive(new DatagramPacket(reply, reply.length));
                    result = new CameraFailReasonParseData(reply);
                    if (result.responseCode != 0) break;
                }
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onReply, error -> callback.onReply(null));
    }
}
