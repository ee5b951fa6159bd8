/*
 * Sends one device instruction to a local service over UDP and hands the raw reply to a caller's
 * Callback. The constructor builds the instruction array once from the node id, channel id, config
 * value and parameter bytes. doInBackground rebuilds the static ByteArrayList.list into a framed
 * request: a magic and length header, a version, tagged fields for channel, camera id,
 * credentials, request type and instruction, and a closing byte. It sends the frame to loopback
 * port 6037 and waits for a single datagram. The reply, or null on any failure, reaches
 * onPostExecute on the UI thread.
 */
package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ByteArrayList;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;

public class SetZwaveMultiChannelCnfigurationTask extends AsyncTask<String, Void, byte[]> {
    private final String _TAG = "OldGetZwaveCnfigurationTask";
    int[] send_data;
    /**
     * Only the first element is sent, as the client channel id field under tag 1.
     */
    int[] channel_number = {0, 0};
    CameraData cd;
    DatagramSocket sock_6037 = null;
    String[] Admin_data = new String[2];
    private Callback mCallBack;

    public SetZwaveMultiChannelCnfigurationTask(CameraData mCameraData, int nodeId, int channel_id, int[] byte_parameter_data, int byte_cfg_value, Callback mCallBack) {
        cd = mCameraData;
        this.mCallBack = mCallBack;
        // Slots 3 and 5 and the last slot come from the parameter count; with two parameter bytes
        // they are 12, 10 and 2, and the full instruction has 16 ints.
        int[] start_set_multi_channel_data = {0, 202, 0, byte_parameter_data.length + 10, nodeId, byte_parameter_data.length + 8, 0x60, 13, 0, byte_cfg_value, 112, 4, channel_id, byte_parameter_data.length};
        int[] end_set_multi_channel_data = byte_parameter_data;
        // copyOf pads the header with zeros up to the combined length, and arraycopy then fills
        // that tail with the parameter bytes.
        send_data = Arrays.copyOf(start_set_multi_channel_data, start_set_multi_channel_data.length + end_set_multi_channel_data.length);
        System.arraycopy(end_set_multi_channel_data, 0, send_data, start_set_multi_channel_data.length, end_set_multi_channel_data.length);
    }

    int[] req_get_type = {0, 0, 0, 0, 0};
    /**
     * Sent under tag 248 ahead of the instruction data; its leading 1 is the only non-zero value.
     */
    int[] req_set_type = {1, 0, 0, 0, 0};

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Forwarded to the caller on the UI thread before the background work starts.
        mCallBack.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(String... params) {//Task function
        Admin_data[0] = cd.save_account;
        Admin_data[1] = cd.save_password;
        String camid = cd.camId;
        // The builder is a static list, so it is replaced here and the whole frame is built and
        // read within this one call.
        ByteArrayList.list = new ArrayList<>();
        DatagramPacket packet;
        byte[] data_recv;
        try {
            sock_6037 = new DatagramSocket();
            // If no reply arrives within 43 seconds, receive throws SocketTimeoutException, which
            // is an InterruptedIOException and is handled below by returning null.
            sock_6037.setSoTimeout(43000);

            ByteArrayList.list.add((byte) 0xAB);
            ByteArrayList.list.add((byte) 0xCD);
            ByteArrayList.list.add((byte) 0x00);
            // These two bytes hold the frame length and are patched once the frame is complete.
            ByteArrayList.list.add((byte) 0x00);

            ByteArrayList.list.add((byte) 0x02);//Version

            ByteArrayList.add2(0xFD);//TRAV Request
            ByteArrayList.add2(1, channel_number, 1);//CLIENT_CHANNEL_ID
            ByteArrayList.add2(2, camid);//Camera ID
            ByteArrayList.add2(14, Admin_data[0]);//User ID
            ByteArrayList.add2(15, Admin_data[1]);//Password
            ByteArrayList.add2(248, req_set_type, req_set_type.length);//Send instruction data to device
            ByteArrayList.add2(249, send_data, send_data.length);//Instruction data for device

            ByteArrayList.list.add((byte) 0xFE);

            int write_offset = ByteArrayList.list.size();
            int packet_size = write_offset;
            // The length leaves out the two magic bytes and the two length bytes; a 60-byte frame
            // stores 56 as 0x00, 0x38.
            int len = packet_size - 4;
            ByteArrayList.list.set(2, (byte) (len >> 8));
            ByteArrayList.list.set(3, (byte) (len));

            byte[] data_send = ByteArrayList.getByteArray();

            Log.i(_TAG, "info" + " camid  =" + camid);

            try {
                InetAddress addr = InetAddress.getByName("127.0.0.1");

                // packet_size equals the size of the list, so the whole frame is sent.
                packet = new DatagramPacket(data_send, packet_size, addr, 6037);
                try {
                    sock_6037.send(packet);

                    // The 1 MiB buffer is returned as is, so any bytes past the received datagram
                    // stay zero.
                    data_recv = new byte[1048576];
                    packet = new DatagramPacket(data_recv, data_recv.length);

                    sock_6037.setReceiveBufferSize(1048576);
                    sock_6037.receive(packet);

                    sock_6037.close();
                    sock_6037 = null;

                } catch (InterruptedIOException iioe) {
                    // A timeout yields null, the same result the caller gets for every other
                    // failure.
                    Log.i(_TAG, "b sock.receive timeout!!!");
                    return null;
                } catch (IOException ie) {
                    Log.e(_TAG, "IOException, ie = " + ie.toString());
                    return null;
                } catch (NullPointerException ne) {
                    Log.e(_TAG, "NULL_Exception, ie = " + ne.toString());
                    return null;
                } catch (ArrayIndexOutOfBoundsException outofRange) {
                    Log.e(_TAG, "ArrayIndexOutOfBoundsException, ie = " + outofRange.toString());
                    return null;
                }

            } catch (UnknownHostException uhe) {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                return null;
            }
        } catch (SocketException se) {
            Log.e(_TAG, "SocketException = " + se.toString());
            return null;
        }
        return data_recv;
    }

    @Override
    protected void onPostExecute(byte[] data_recv) {
        // A null value means the send, the receive or the socket setup failed.
        mCallBack.onPostExecute(data_recv);
    }

    public interface Callback {
        void onPreExecute();
        void onPostExecute(byte[] data_recv);
    }

}
