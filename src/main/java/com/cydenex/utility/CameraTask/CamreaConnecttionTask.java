package com.cydenex.utility.CameraTask;

import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.AuthorityUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks the local GSSc service (UDP 6037) to connect to a camera again (a connect request, 1,
 * answered by 2), on a background thread, so that the requests that follow reach it. An
 * administrator connects with the saved admin account, any other user with the camera's password.
 * It is the counterpart of StopCameraConnecttion.
 */
public class CamreaConnecttionTask {
    private static final String TAG = "CamreaConnecttionTask";
    private static final byte MSG_TYPE_CONNECT_REQ = 1;
    private static final int TLV_CLIENT_CHANNEL = 1;
    private static final int TLV_CAMERA_ID = 2;
    private static final int TLV_ACCOUNT = 14;
    private static final int TLV_PASSWORD = 15;
    private static final int REPLY_TIMEOUT_MS = 5000;

    private int authority = -1;

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void execute(final CameraData cd) {
        new Thread(() -> {
            TLVArray tlvs = new TLVArray();
            tlvs.add(new TLV(TLV_CLIENT_CHANNEL, new byte[]{0}, TLV.VERSION.ONE));
            tlvs.add(new TLV(TLV_CAMERA_ID, cd.camId, TLV.VERSION.ONE));
            boolean admin = AuthorityUtils.hasAdminAuthority(authority);
            String account = admin ? cd.save_account : "";
            String password = admin ? cd.save_password : cd.password;
            tlvs.add(new TLV(TLV_ACCOUNT, account == null ? "" : account, TLV.VERSION.ONE));
            tlvs.add(new TLV(TLV_PASSWORD, password == null ? "" : password, TLV.VERSION.ONE));
            byte[] request = new GSScMessage(MSG_TYPE_CONNECT_REQ, tlvs, TLV.VERSION.ONE).toByteArray();
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(REPLY_TIMEOUT_MS);
                socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
                byte[] buffer = new byte[1500];
                socket.receive(new DatagramPacket(buffer, buffer.length));
            } catch (IOException e) {
                Log.e(TAG, "connect " + cd.camId + ": " + e);
            }
        }).start();
    }
}
