/*
 * Asks the local service on port 6037 to stop a camera connection on one channel, without waiting
 * for a reply. The setters return this so they can be chained before execute. execute starts a new
 * thread that builds the stop request with CameraRequestDataFactory and sends a single datagram.
 * If camData is null, or once the send is attempted, the callback's onTaskFinished runs on that
 * worker thread and not on the UI thread.
 */
package com.cydenex.utility.CameraTask;

import android.util.Log;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.mCamView2.CameraData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class StopCameraConnecttion {
    private Callback callback;
    /**
     * Stays 0 unless setStopChannelNum is called before execute.
     */
    private int channel = 0;
    private static String _TAG = "StopCameraConnecttion";

    public StopCameraConnecttion setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public StopCameraConnecttion setStopChannelNum(int channel) {
        this.channel = channel;
        return this;
    }

    public void execute(final CameraData camData) {
        new Thread(() -> {
            if (camData == null) {
                Log.e(_TAG, "execute: camData[0] is null so do not thing...");
                if (callback != null) {
                    callback.onTaskFinished();
                }
                return;
            }
            Log.d(_TAG, "execute: camData[0].camId:" + camData.camId);
            // try-with-resources closes the socket after the send, on both the success and the
            // exception paths.
            try (DatagramSocket sock_6037 = new DatagramSocket()) {
                // Fire-and-forget: no reply is awaited for the stop request.
                byte[] sendData = CameraRequestDataFactory.stopCameraConnection(camData.camId, channel);
                sock_6037.send(new DatagramPacket(sendData, sendData.length, InetAddress.getLocalHost(), 6037));
                Log.d(_TAG, "Send stop connection, id:" + camData.camId);
            } catch (UnknownHostException uhe) {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
            } catch (SocketException se) {
                se.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The callback also runs after a caught exception, so a caller learns only that the
            // task ended, not whether the send succeeded.
            if (callback != null) {
                callback.onTaskFinished();
            }
        }).start();
    }

    public interface Callback {
        void onTaskFinished();
    }
}
