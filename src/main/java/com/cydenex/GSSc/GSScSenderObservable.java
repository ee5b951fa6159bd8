/*
 * Sends byte arrays to a UDP port on the local host, either blocking until one reply arrives or
 * wrapped in RxJava Observables. The reply-waiting forms emit one copy of the received datagram,
 * trimmed to its length, and then complete. The send-only forms just complete. A caught socket
 * error ends a stream with completion and no item rather than onError; exceptions outside each try
 * block reach onError.
 */
package com.cydenex.GSSc;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;

public class GSScSenderObservable {
    private static final String TAG = "GSScSenderObservable";

    /**
     * Sends the message to GSSc on this host (UDP 6037) and waits for its one reply: the reply's
     * bytes, or null when none came within the timeout.
     */
    public static byte[] exchange(byte[] message, int timeoutMs) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            socket.send(new DatagramPacket(message, message.length, InetAddress.getLocalHost(), 6037));
            // 65535 bytes is the largest size the UDP length field allows, so no reply is cut.
            byte[] buffer = new byte[65535];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            // Only the bytes actually received are returned.
            return Arrays.copyOf(buffer, reply.getLength());
        } catch (IOException e) {
            // Both a timeout (SocketTimeoutException is an IOException) and a send failure return
            // null.
            return null;
        }
    }

    /**
     * Uses a socket owned by the caller and never closes it; each subscription sends again and
     * blocks in receive with whatever timeout the caller set.
     */
    public static Observable<byte[]> create(DatagramSocket socket, int port, byte[] message) {
        return Observable.create(emitter -> {
            //发送目的地
            DatagramPacket dp = new DatagramPacket(message, message.length, InetAddress.getLocalHost(), port);
            socket.send(dp);
            // 1 MiB buffer, larger than any datagram.
            byte[] buf = new byte[1024 * 1024];

            //封装数据和长度
            DatagramPacket dp2 = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(dp2);
                emitter.onNext(Arrays.copyOf(buf, dp2.getLength()));
                emitter.onComplete();
            } catch (SocketException e) {
                e.printStackTrace();
                // A SocketException while waiting ends the stream with no item; a timeout is a
                // SocketTimeoutException, which is not a SocketException, so it reaches onError.
                emitter.onComplete();
            }
        });
    }

    /**
     * Opens its own socket for each subscription; disposing closes it through setCancellable,
     * which unblocks a pending receive.
     */
    public static Observable create(int port, byte[] message) {
        return Observable.create(emitter -> {
            try {
                DatagramSocket socket = new DatagramSocket();
                emitter.setCancellable(socket::close);

                //发送目的地
                DatagramPacket dp = new DatagramPacket(message, message.length, InetAddress.getLocalHost(), port);
                socket.send(dp);
                byte[] buf = new byte[1024 * 1024];
                //封装数据和长度
                DatagramPacket dp2 = new DatagramPacket(buf, buf.length);

                socket.receive(dp2);
                emitter.onNext(Arrays.copyOf(buf, dp2.getLength()));
                emitter.onComplete();
                socket.close();
            } catch (SocketException e) {
                e.printStackTrace();
                emitter.onComplete();
            }
        });
    }

    /**
     * Sends once on the caller's socket and completes without waiting for a reply; a send failure
     * is logged and also completes.
     */
    public static Observable create(DatagramSocket socket, int port, byte[] message, boolean free) {
        return Observable.create(emitter -> {
            try {
                //发送目的地
                DatagramPacket dp = new DatagramPacket(message, message.length, InetAddress.getLocalHost(), port);
                socket.send(dp);
                emitter.onComplete();
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onComplete();
            }
        });
    }

    /**
     * Same send-then-complete behaviour as the four-argument create.
     */
    public static Observable createNotWaitReplay(DatagramSocket socket, int port, byte[] message) {
        return Observable.create(emitter -> {
            try {
                //发送目的地
                DatagramPacket dp = new DatagramPacket(message, message.length, InetAddress.getLocalHost(), port);
                socket.send(dp);
                emitter.onComplete();
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onComplete();
            }
        });
    }
}
