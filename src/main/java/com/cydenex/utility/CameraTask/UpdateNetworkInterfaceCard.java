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
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Tells GSSc on port 6037 which network interfaces are up, with their IPv4 addresses, so that it
 * binds to the current ones. No reply is awaited.
 */
public class UpdateNetworkInterfaceCard extends AsyncTask<CameraData, Void, Void> {
    private static final String TAG = "UpdateNetworkInterface";
    static final byte MSG_UPDATE_NETWORK_INTERFACE = 0x70;
    static final int TLV_INTERFACE = 0x02;

    @Override
    protected Void doInBackground(CameraData... cameraData) {
        try (DatagramSocket sock = new DatagramSocket()) {
            TLVArray tlvs = new TLVArray();
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nic.isUp() || nic.isLoopback()) continue;
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        tlvs.add(new TLV(TLV_INTERFACE, nic.getName() + "=" + address.getHostAddress(), TLV.VERSION.TWO));
                    }
                }
            }
            if (tlvs.isEmpty()) return null;
            byte[] data = new GSScMessage(MSG_UPDATE_NETWORK_INTERFACE, tlvs).toByteArray();
            sock.send(new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037));
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }
}
