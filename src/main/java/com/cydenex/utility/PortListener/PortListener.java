/*
 * Runs as a thread that binds a UDP socket to the given port with address reuse on, then reads
 * datagrams in a loop and takes byte 5 of each as a message type. Type 0xF2 calls onDisconnect on
 * every registered observer. stopListening sets the end flag and closes the socket, which makes
 * the blocked receive throw so the loop comes back round and exits.
 */
package com.cydenex.utility.PortListener;

import android.util.Log;

import com.cydenex.utility.Utility;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * Listen 指定的 UDP port。
 * 收到 msgType 0xF2 的 message 時，通知所有 observer onDisconnect()。
 * 透過 Observer Pattern 實作
 * 動態監聽！
 */

public class PortListener extends Thread {
    private final int mPortNum;
    private String _TAG = "PortListener";
    private DatagramSocket socket = null;
    private boolean end = false;
    private ArrayList<PlaybackObserver> playbackObserverArrayList = new ArrayList<>();

    public PortListener(int portNum) {
        this.mPortNum = portNum;
    }

    public void registerPlaybackObserver(PlaybackObserver o) {
        playbackObserverArrayList.add(o);
    }

    public void unregisterPlaybackObserver(PlaybackObserver o) {
        playbackObserverArrayList.remove(o);
    }

    private void notifyPlaybackEvent() {
        // With no observers the loop below would do nothing, so this return only skips creating an
        // iterator.
        if (playbackObserverArrayList.size() == 0){
            return ;
        }
        for (PlaybackObserver playbackObserver : playbackObserverArrayList) {
            playbackObserver.onDisconnect();
        }
    }

    @Override
    public void run() {
        try {
            if (socket == null) {
                Log.e(_TAG, "Thread start!");
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.setBroadcast(false);
                socket.bind(new InetSocketAddress(mPortNum));
            }
            // Datagrams longer than 1514 bytes are cut to fit, and the same buffer is reused for
            // every packet.
            byte b[] = new byte[1514];
            DatagramPacket dp = new DatagramPacket(b, b.length);

            while (true) {
                // The flag is read once per loop, so a stop that happens during a blocking receive
                // takes effect only after that receive returns or throws.
                if (end) break;

                try {
                    socket.receive(dp);
                    int msgType = Utility.toUnsigned(b[5]);
                    Log.e(_TAG, "msgType=" + msgType);

                    if (msgType == 0xF2) { // Cloud disconnected --------
                        notifyPlaybackEvent();
                    }
                } catch (Exception e) {
                    // The exception from a socket closed by stopListening also lands here, and the
                    // loop then sees end and breaks.
                    Log.e(_TAG, "socket close");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.run();
    }

    public void stopListening() {
        end = true;

        if (socket != null) {
            socket.close();
        }
    }


}
