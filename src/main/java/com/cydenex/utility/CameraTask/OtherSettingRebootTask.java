package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.mCamView2.CameraData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Restarts the camera (its saved admin account) and hands the reply, or null when none came, to
 * the callback.
 */
public class OtherSettingRebootTask extends AsyncTask<Void, Void, byte[]> {
    private static final String _TAG = "OtherSettingRebootTask";

    public interface Callback {
        void onPreExecute();

        void onPostExecute(byte[] result);
    }

    private final CameraData cd;
    private final Callback callback;

    public OtherSettingRebootTask(CameraData cd, Callback callback) {
        this.cd = cd;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(Void... voids) {
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.setSoTimeout(10000);
            byte[] request = CameraRequestDataFactory.doCameraRebootAction(cd.camId, cd.save_account, cd.save_password);
            sock.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            byte[] reply = new byte[1514];
            sock.receive(new DatagramPacket(reply, reply.length));
            return reply;
        } catch (Exception e) {
            Log.e(_TAG, "reboot: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(byte[] result) {
        callback.onPostExecute(result);
    }
}
