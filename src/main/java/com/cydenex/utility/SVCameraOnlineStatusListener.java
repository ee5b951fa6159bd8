/*
 * Runs one background thread that receives UDP datagrams on port 6039 and passes each received
 * buffer to every registered UpdateListener on that thread. The shared instance comes from
 * instance(). startListener creates the thread only when none is running, and stopListener sets a
 * flag that the receive loop checks after each packet or each 5-second timeout. When the thread
 * exits for any reason, it closes its socket and marks itself stopped, so startListener can start
 * it again.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;

public class SVCameraOnlineStatusListener {
    private final String _TAG = "SVCameraListener";

    public interface UpdateListener {
        void isReceived(byte[] data);
    }

    private static SVCameraOnlineStatusListener listener;

    public static SVCameraOnlineStatusListener instance() {
        if (listener == null) {
            listener = new SVCameraOnlineStatusListener();
        }
        return listener;
    }


    /**
     * True means stopped. startListener sets it to false before creating the thread, and the
     * receive loop reads it as its stop signal.
     */
    private boolean endAutoUpdate = true;
    /**
     * Checked against this inside the thread, so a thread that has been replaced by a newer one
     * leaves its loop.
     */
    private volatile Thread listenThread;
    private ArrayList<UpdateListener> updateStateArrayList;

    public SVCameraOnlineStatusListener() {
        updateStateArrayList = new ArrayList<>();
    }

    public void startListener() {
        Log.i(_TAG, "startListener: ");
        if (endAutoUpdate) {
            Log.i(_TAG, "startListener: start");
            endAutoUpdate = false;
            create6039Thread();
        }
    }

    public void stopListener() {
        Log.i(_TAG, "stopListener: ");
        endAutoUpdate = true;
    }

    private void create6039Thread() {
        listenThread = new Thread() {
            @Override
            public void run() {
                DatagramSocket serverSocket = null;
                try {
                    do {
                        Log.i(_TAG, "Thread listen on 6039 start!");

                        // Created unbound so that setReuseAddress takes effect, since the option
                        // must be set before bind.
                        serverSocket = new DatagramSocket(null);

                        /* Create a packet */
                        byte[] message = new byte[3000];
                        DatagramPacket packet = new DatagramPacket(message, message.length);
                        // 131072 bytes is a 128 KiB receive buffer.
                        serverSocket.setReceiveBufferSize(131072);
                        // After 5000 ms without a packet, receive throws SocketTimeoutException,
                        // an InterruptedIOException. The inner catch ignores it so the loop can
                        // recheck the stop flag.
                        serverSocket.setSoTimeout(5000);
                        serverSocket.setReuseAddress(true);
                        serverSocket.setBroadcast(false);

                        serverSocket.bind(new InetSocketAddress(6039));

                        while (!endAutoUpdate && listenThread == this) {
                            try {
                                serverSocket.receive(packet);
                                // Listeners run on this thread and get the 3000-byte buffer that
                                // the next receive reuses, so any data they keep must be copied
                                // first.
                                callReceived(message);
                            } catch (InterruptedIOException e) {
                                /* Socket timeout */
                            } catch (BindException e) {
                                /* Socket already in use */
                            }
                        }
                    } while (false);
                } catch (BindException e) {
                    /* Socket already in use */
                    Log.e(_TAG, "B: Error", e);
                } catch (Exception e) {
                    Log.e(_TAG, "S: Error", e);
                } finally {
                    if (serverSocket != null) {
                        serverSocket.close();
                    }
                    // Only the current thread resets the flag, so an older thread ending late
                    // cannot mark a newer one as stopped.
                    if (listenThread == this) {
                        endAutoUpdate = true;
                    }

                    Log.i(_TAG, "Thread listen on 6039 ended!");
                }
            }
        };
        listenThread.start();
    }

    private void callReceived(byte[] data) {
        // Copy the list to avoid concurrent modification while notifying.
        ArrayList<UpdateListener> listeners = new ArrayList<>(updateStateArrayList);
        for (UpdateListener listener : listeners) {
            listener.isReceived(data);
        }
    }

    public void registerReceiveState(UpdateListener updateState) {
        // Duplicates are refused by equals, so each listener is called once per packet.
        if (!updateStateArrayList.contains(updateState)) {
            updateStateArrayList.add(updateState);
        } else {
            Log.i(_TAG, "registerUpdateState: this activity or fragment has registered...");
        }
    }

    public void unRegisterReceiveState(UpdateListener updateState) {
        updateStateArrayList.remove(updateState);
    }

    public boolean isRunning() {
        // Reads the same flag the thread sets to true in its finally block, so this turns false
        // once the thread has exited, even after an error.
        return !endAutoUpdate;
    }
}
