/*
 * Sends one device command as a UDP datagram to a service on the loopback address, waits for the
 * reply and, on success, stores the new value in the local Realm record for that device. The
 * constructor picks one of three byte templates (master, stop or default) and fills in node id,
 * channel, command class and value. doInBackground wraps that payload in a length-prefixed TLV
 * packet built in the static ByteArrayList.list. onPostExecute then parses the reply on the UI
 * thread and reports the outcome through Callback.
 */
package com.cydenex.utility.Dialog.MultiChannel;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.realm.Realm;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;

public class MultiChannelTask extends AsyncTask<CameraData, Void, byte[]> {
    private static final String _TAG = "SwitchMultiLevelTask";
    int[] channel_number = {0x08, 0x00};
    private int mChannelNum;
    private CameraData mCameraData;
    private MultiChannelData mData;
    /**
     * Request-type bytes, sent whole under tag 0xf8.
     */
    private int[] reqType = {1, 0, 0, 0, 0};
    /**
     * Default payload, sent under tag 0xf9; init() overwrites index 4 (node id), 9 (channel), 10
     * (command class) and 12 (value). The constructor may instead point sendData at one of the two
     * templates below.
     */
    private int[] sendData = {0x0, 0xca, 0x0, 9, 0x17, 7, 0x60, 0xd, 0x0, 1, 0x25, 1, 0xff};
    /**
     * Master payload: initMasterTask() fills index 4 (node id), 6 (command class) and 8 (value).
     */
    private int[] sendSwitchBinaryData = {0x0, 0xca, 0x0, 5, 0x63, 3, 0x25, 1, 0xff};
    private int[] sendSwitchMultilevelData = {0x0, 0xca, 0x0, 5, 0x63, 3, 0x26, 1, 0xff};
    /**
     * Stop payload, used when isStop() is set: initStopTask() fills index 4, 9 and 10 with node
     * id, channel and command class, and no value byte is written.
     */
    private int[] sendStopMultilevelData = {0x0, 0xca, 0x0, 8, 0x17, 6, 0x60, 0xd, 0x0, 1, 0x26, 5};
    private Callback mCallback;
    /**
     * currentValue is the requested value, reported when no reply arrives; backupValue is the
     * value before the change, reported when the reply signals failure.
     */
    private int currentValue;
    private int backupValue;
    /**
     * Set in doInBackground and read later by updateValuesInDevice; while it is empty the Realm
     * update is skipped.
     */
    private String camID = "";

    @Override
    protected byte[] doInBackground(CameraData... params) {

        DatagramPacket dp;
        CameraData cameraData = params[0];
        camID = cameraData.camId;
        DatagramSocket client_sock = null;
        try {
            client_sock = new DatagramSocket();
            // A timeout raises SocketTimeoutException, which is an InterruptedIOException, so it
            // is logged below and the task returns null.
            client_sock.setSoTimeout(30000);
            // The packet is assembled in a static list reached through ByteArrayList, so it is
            // replaced first; otherwise bytes from an earlier packet would be sent again.
            ByteArrayList.list = new ArrayList<>();
            // Two magic bytes, the same pair parseReply expects at the start of the reply.
            ByteArrayList.list.add((byte) 0xab);
            ByteArrayList.list.add((byte) 0xcd);
            // Two placeholder bytes for the big-endian length, patched once the full size is
            // known.
            ByteArrayList.list.add((byte) 0x00);
            ByteArrayList.list.add((byte) 0x00); //len socket
            ByteArrayList.list.add((byte) 2);
            ByteArrayList.add2(0xfd);
            ByteArrayList.add2(0x01, channel_number, 1);
            ByteArrayList.add2(0x02, cameraData.camId);
            ByteArrayList.add2(0xe, cameraData.save_account);
            ByteArrayList.add2(0xf, cameraData.save_password);
            ByteArrayList.add2(0xf8, reqType, reqType.length);
            ByteArrayList.add2(0xf9, sendData, sendData.length);

            ByteArrayList.list.add((byte) 0xfe);
            int packet_len = ByteArrayList.list.size();

            // The length field counts every byte after the first four: a 60-byte packet stores 56,
            // written as 0x00 then 0x38.
            int socket_len = packet_len - 4; //remove start 4
            ByteArrayList.list.set(2, (byte) (socket_len >> 8));
            ByteArrayList.list.set(3, (byte) (socket_len & 0xff));

            byte[] pkt = ByteArrayList.getByteArray();

            try {
                InetAddress host = InetAddress.getByName("127.0.0.1");
                dp = new DatagramPacket(pkt, packet_len, host, 6037);

                try {
                    client_sock.send(dp);
                    byte[] inbuf = new byte[1024];
                    /* building datagram packet */
                    dp = new DatagramPacket(inbuf, inbuf.length);
                    /* receive the reply datagram packet */
                    client_sock.setReceiveBufferSize(inbuf.length);
                    // Blocks until a datagram arrives or 30 seconds pass; a reply longer than 1024
                    // bytes is cut off.
                    client_sock.receive(dp);
                    client_sock.close();
                    // The whole 1024-byte buffer is returned, not just the received length;
                    // parseReply relies on the length field inside the reply to know where to
                    // stop.
                    return inbuf;
                } catch (InterruptedIOException iioe) {
                    Log.i(_TAG, "b sock.receive timeout!!!");
                } catch (IOException ie) {
                    Log.e(_TAG, "IOException, ie = " + ie.toString());
                }
            } catch (UnknownHostException uhe) {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
            }

        } catch (SocketException soe) {
            Log.e(_TAG, "SocketException = " + soe.toString());
        } finally {
            // Runs on every path, including after the success return; closing an already closed
            // DatagramSocket has no effect.
            if (client_sock != null) {
                client_sock.close();
            }
        }

        // Reached on timeout or any socket or host error; onPostExecute treats null as no reply.
        return null;
    }

    @Override
    protected void onPostExecute(byte[] bytes) {

        // Runs on the UI thread. Only a parse result of 0 updates Realm and calls onSuccess.
        if (bytes == null) {
            mCallback.onError(mChannelNum, currentValue);
        } else {
            int result = parseReply(bytes);
            if (result == 0) {
                updateValuesInDevice();
                mCallback.onSuccess();
            } else {
                mCallback.onError(mChannelNum, backupValue);
            }
        }
    }

    public interface Callback {
        void onSuccess();

        void onError(int channel, int value);
    }

    /**
     * The master flag takes precedence over the stop flag. Each branch either fills sendData in
     * place or repoints it to another template before doInBackground reads it.
     */
    public MultiChannelTask(MultiChannelData data, Callback callback) {
        mChannelNum = data.getChannel();
        mData = data;
        mCallback = callback;
        currentValue = data.getValue();
        backupValue = data.getCurrentValue();
        if (data.isMaster()) {
            initMasterTask();
        } else {
            if (data.isStop()) {
                initStopTask();
            } else {
                init();
            }
        }
    }

    private void initStopTask() {
        sendStopMultilevelData[4] = mData.getNodeId();
        sendStopMultilevelData[9] = mData.getChannel();
        sendStopMultilevelData[10] = mData.getCmdClass();
        sendData = sendStopMultilevelData;
    }

    private void initMasterTask() {
        sendSwitchBinaryData[4] = mData.getNodeId();
        sendSwitchBinaryData[6] = mData.getCmdClass();
        sendSwitchBinaryData[8] = mData.getValue();
        sendData = sendSwitchBinaryData;
    }

    private void init() {
        sendData[4] = mData.getNodeId();
        sendData[9] = mData.getChannel();
        sendData[10] = mData.getCmdClass();
        sendData[12] = mData.getValue();
    }

    /**
     * Returns 0 for success, -1 for wrong magic bytes, -2 when byte 6 is not 1, -3 when byte 5 is
     * not 254, and otherwise the failedReason value.
     */
    int parseReply(byte[] pkt) {
        // check signature
        int check_sig_ret = 0;
        int offset = 6;
        if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xcd)) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            check_sig_ret = -1;
            return check_sig_ret;
        }

        // check version (1)
        int version = 1;
        if (version != pkt[offset]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[offset]));
            check_sig_ret = -2;
            return check_sig_ret;
        }
        // check message type (GSS_MSG_TRANSPARENT_REP = 254)
        if (254 != Utility.toUnsigned(pkt[5])) {
            Log.e(_TAG, String.format(
                    "message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
                    pkt[5], 254));
            check_sig_ret = -3;
            return check_sig_ret;
        }

        //parse tlv
        offset = 6;
        // Same big-endian length as in the request, counting bytes after the 4-byte prefix. With
        // pktLen 10 the loop reads tags only while offset is below 13, so the packet's last byte
        // at index 13 is never taken as a tag.
        int pktLen = (Utility.toUnsigned(pkt[2]) << 8)
                + Utility.toUnsigned(pkt[3]);
        // modelID is never assigned after this and is only logged.
        int modelID = (byte) 0;
        // responseCode and failedReason both default to 1, so a reply with no tag 9 and no
        // non-zero tag 0x66 status returns 1.
        int responseCode = 1;
        int failedReason = 1;
        int responseStatus = 0;
        // Each entry is a tag byte, a one-byte length and the value. The walk starts at index 6,
        // the byte already checked as the version, and offset jumps by len after each entry.
        while (offset < pktLen + 3) {
            byte tag = pkt[offset++];
            int len = Utility.toUnsigned(pkt[offset++]);
            // Tags 9 and 10 keep only the first value byte, as a signed Java byte.
            byte value = pkt[offset];

            switch (tag) {
                case (byte) 9:
                    responseCode = value;
                    break;
                case (byte) 10:
                    failedReason = value;
                    break;
                case (byte) 0x66:
                    responseStatus = (Utility.toUnsigned(pkt[offset]) << 8)
                            + Utility.toUnsigned(pkt[offset + 1]);
                    break;
                default:
                    break;
            }

            offset += len;
        }

        // Any non-zero tag 0x66 status overrides tags 9 and 10 and counts as success.
        if (responseStatus != 0) {
            responseCode = 0;
            failedReason = 0;
        }

        Log.d(_TAG, "Parse done!");
        int ret_code = 0;
        if (responseCode == 0) {
            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
            ret_code = 0;
        } else {
            Log.e(_TAG, String.format(
                    "responseCode = %d, failedReason = %d", responseCode,
                    failedReason));
            // If tag 9 is non-zero but tag 10 is 0, this returns 0 and onPostExecute treats the
            // reply as success.
            ret_code = failedReason;
        }

        return ret_code;
    }

    private void updateValuesInDevice() {
        if (!camID.equals("") && !mData.isStop()) {
            // Runs on the UI thread from onPostExecute; the default Realm is opened here and
            // closed below. requireNonNull throws if no CameraInfo has this camId.
            Realm realm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camID).findFirst();
            DeviceInfo deviceInfo = Objects.requireNonNull(cameraInfo).getDeviceInfoList().where().equalTo("node_id", mData.getNodeId()).findFirst();
            if (deviceInfo != null) {
                realm.executeTransaction(realm12 -> {
                    for (CmdClassInfo cmdClassInfo : deviceInfo.getCmdClassList()) {
                        // For a master command, the entry with the matching command class keeps
                        // its value in parameters[0], which is written only for classes 0x25 and
                        // 0x26.
                        if (cmdClassInfo.getCmd_class() == mData.getCmdClass() && mData.isMaster()) {
                            byte[] parameters = cmdClassInfo.getParameters();
                            if (cmdClassInfo.getCmd_class() == 0x25) {
                                parameters[0] = (byte) mData.getValue();
                                cmdClassInfo.setParameters(parameters);
                            } else if (cmdClassInfo.getCmd_class() == 0x26) {
                                parameters[0] = (byte) mData.getValue();
                                cmdClassInfo.setParameters(parameters);
                            }
                            Log.i("DebugTest", "updateValuesInDevice Command Class: " + mData.getCmdClass());
                        } else if (cmdClassInfo.getCmd_class() == 0x60) {
                            byte[] mcParameters = cmdClassInfo.getParameters();
                            if (mcParameters[0] == mData.getChannel() && mcParameters[2] == mData.getCmdClass()) { // same channel and command class
                                mcParameters[4] = (byte) mData.getValue();
                                cmdClassInfo.setParameters(mcParameters);
                                Log.i("DebugTest", "updateValuesInDevice: " + "COMMAND_CLASS_MULTI_CHANNEL:" + mData.getCmdClass() + ", channel:" + mData.getChannel() + " ,value:" + mData.getValue());
                            }
                        }
                    }

                });
            }
            realm.close();
            // Called even when no matching device was found.
            ZwaveDeviceUpdateListener.instance().triggerRefreshData();
        }
    }
}
