package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Reads one Z-Wave node's information (record 211: the node with its command reports, among them
 * a configuration report) from the gateway and passes the raw version-1 reply, or null on any
 * failure, to the callback.
 */
public class GetNodeidInfoTask extends AsyncTask<Void, Void, byte[]> {
    private static final String _TAG = "GetNodeidInfoTask";
    private static final int GSS_MSG_TRANSPARENT_REQ = 0xFD;
    public static final byte[] REQ_GET_TYPE = {0, 0, 0, 0, 0};
    public static final byte[] REQ_SET_TYPE = {1, 0, 0, 0, 0};

    private final CameraData cd;
    private final int nodeId;
    private final Callback mCallBack;

    public GetNodeidInfoTask(CameraData cd, int nodeId, Callback callback) {
        this.cd = cd;
        this.nodeId = nodeId;
        this.mCallBack = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallBack.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(Void... voids) {
        return send(cd, REQ_GET_TYPE, new byte[]{0, (byte) 211, 0, 4, 0, 0, 0, (byte) nodeId});
    }

    @Override
    protected void onPostExecute(byte[] result) {
        mCallBack.onPostExecute(result);
    }

    /**
     * Sends a version-1 transparent request (TLVs 1, 2, 14, 15, 248 request type, 249 Z-Wave
     * records) to the gateway service on UDP port 6037 of this host and returns the reply, or null
     * when nothing came back within 43 seconds.
     */
    public static byte[] send(CameraData cd, byte[] requestType, byte[] records) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(1, new byte[]{0, 0}, TLV.VERSION.ONE));
        tlvs.add(new TLV(2, cd.camId, TLV.VERSION.ONE));
        tlvs.add(new TLV(14, cd.save_account, TLV.VERSION.ONE));
        tlvs.add(new TLV(15, cd.save_password, TLV.VERSION.ONE));
        tlvs.add(new TLV(248, requestType, TLV.VERSION.ONE));
        tlvs.add(new TLV(249, records, TLV.VERSION.ONE));
        byte[] message = new GSScMessage((byte) GSS_MSG_TRANSPARENT_REQ, tlvs, TLV.VERSION.ONE).toByteArray();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(43000);
            socket.send(new DatagramPacket(message, message.length, InetAddress.getLocalHost(), 6037));
            byte[] buffer = new byte[1024 * 1024];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            return Arrays.copyOf(buffer, reply.getLength());
        } catch (IOException e) {
            Log.e(_TAG, "send failed: " + e);
            return null;
        }
    }

    public interface Callback {
        void onPreExecute();

        void onPostExecute(byte[] result);
    }
}
