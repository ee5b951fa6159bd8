/*
 * Sends a multilevel switch command for one node through the local service on port 6037: set a
 * level, stop, or set a level with a duration. The constructor picks one of three instruction
 * templates and patches in the node id, level and duration. doInBackground frames that instruction
 * with the camera id and credentials, sends it, and returns the reply buffer or null.
 * onPostExecute passes the reply to parseReply. Only when that returns 0 does it write the new
 * level and duration into the cached device record in Realm before calling onSuccess; every other
 * outcome calls onError.
 */
package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.Dialog.SwitchMultiLevel.SwitchMultiLevelData;
import com.cydenex.utility.Utility;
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

public class SwitchMultiLevelTask extends AsyncTask<CameraData, Void, byte[]> {
    /**
     * Sent under tag 248; its leading 1 is the only non-zero value.
     */
    private int[] reqType = {1, 0, 0, 0, 0};
    private static final String _TAG = "SwitchMultiLevelTask";
    private CameraData mCameraData;
    private SwitchMultiLevelData dataSet;
    private Callback mCallback;

    // client channel id.
    int[] channel_number = {6, 0};
    //device sending data
    private int[] sendData = {0, 0xCA, 0, 0x05, 0x06, 0x03, 0x26, 0x01, 0x63};
    //device stop multi level command.
    private int[] multiLevelStopData = new int[]{0, 0xCA, 0, 0x04, 0x06, 0x02, 0x26, 0x05};
    // device multi level duration command.
    private int[] multiLevelDurationData = new int[]{0, 0xCA, 0, 0x06, 0x6, 0x4, 0x26, 0x1, 0x32, 0xA};

    /**
     * @param mCameraData camera the command is sent through.
     * @param dataSet     must specific the node id and device multi level type.
     * @param mCallback   define the what user would like to do after {@link #doInBackground(CameraData...)}
     */
    public SwitchMultiLevelTask(CameraData mCameraData, SwitchMultiLevelData dataSet, Callback mCallback) {
        this.mCameraData = mCameraData;
        this.dataSet = dataSet;
        this.mCallback = mCallback;
        // dataSet must be assigned before this call because initSendingData reads it.
        initSendingData();
        Log.i(_TAG, "SwitchMultiLevelTask: dataSet getMultiLevelValue = " + dataSet.getMultiLevelValue());
        Log.i(_TAG, "SwitchMultiLevelTask: dataSet getCommandType = " + dataSet.getCommandType().name());
    }

    private void initSendingData() {
        // A command type outside these three cases leaves sendData as the unpatched default
        // template.
        switch (dataSet.getCommandType()) {
            case NORMAL:
                sendData[4] = dataSet.getNodeId();
                sendData[8] = dataSet.getMultiLevelValue();
                break;
            case STOP:
                multiLevelStopData[4] = dataSet.getNodeId();
                // Replacing the reference makes doInBackground send the shorter stop frame.
                sendData = multiLevelStopData;
                break;
            case DURATION:
                multiLevelDurationData[4] = dataSet.getNodeId();
                multiLevelDurationData[8] = dataSet.getMultiLevelValue();
                multiLevelDurationData[9] = dataSet.getDuration();
                sendData = multiLevelDurationData;
                break;
        }
    }


    @Override
    protected byte[] doInBackground(CameraData... ua) {
        String camid = mCameraData.camId;
        DatagramSocket datagramSocket = null;
        try {
            datagramSocket = new DatagramSocket();
            // receive gives up after 10 seconds with an InterruptedIOException.
            datagramSocket.setSoTimeout(10000);
            // using a new ByteArrayList each time
            ByteArrayList.list = new ArrayList<>();
            ByteArrayList.list.add((byte) 0xAB);
            ByteArrayList.list.add((byte) 0xCD);
            ByteArrayList.list.add((byte) 0x00);
            // These two bytes are length placeholders, patched below once the frame size is known.
            ByteArrayList.list.add((byte) 0x00);
            ByteArrayList.list.add((byte) 0x02);//Version
            ByteArrayList.add2(0xFD);//TRAV Request
            ByteArrayList.add2(1, channel_number, 1);//CLIENT_CHANNEL_ID
            ByteArrayList.add2(2, camid);//Camera ID
            ByteArrayList.add2(14, mCameraData.save_account);//User ID
            ByteArrayList.add2(15, mCameraData.save_password);//Password
            ByteArrayList.add2(248, reqType, reqType.length);//Send instruction data to device
            ByteArrayList.add2(249, sendData, sendData.length);//Instruction data for device
            ByteArrayList.list.add((byte) 0xFE);

            int write_offset = ByteArrayList.list.size();
            int packet_size = write_offset;
            // The stored length leaves out the four header bytes; a 62-byte frame stores 58 as
            // 0x00, 0x3A.
            int len = packet_size - 4;
            ByteArrayList.list.set(2, (byte) (len >> 8));
            ByteArrayList.list.set(3, (byte) (len));
            byte[] data_send = ByteArrayList.getByteArray();

            try {
                InetAddress addr = InetAddress.getByName("127.0.0.1");
                DatagramPacket packet = new DatagramPacket(data_send, packet_size, addr, 6037);
                try {
                    datagramSocket.send(packet);
                    byte[] data_recv = new byte[1048576];
                    packet = new DatagramPacket(data_recv, data_recv.length);
                    datagramSocket.setReceiveBufferSize(1048576);
                    datagramSocket.receive(packet);
                    datagramSocket.close();
                    // The full 1 MiB buffer is returned, and parseReply bounds its walk with the
                    // length field in the reply itself.
                    return data_recv;
                } catch (InterruptedIOException iioe) {
                    // There is no return here, so a timeout falls through to the final return null
                    // after finally closes the socket.
                    Log.i(_TAG, "b sock.receive timeout!!!");
                } catch (IOException ie) {
                    Log.e(_TAG, "IOException, ie = " + ie.toString());
                    return null;
                }
            } catch (UnknownHostException uhe) {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                return null;
            }
        } catch (SocketException se) {
            Log.e(_TAG, "SocketException = " + se.toString());
            return null;
        } finally {
            if (datagramSocket != null) {
                datagramSocket.close();
            }
        }
        return null;
    }

    private void updateValuesInDevice() {
        // An empty camera id skips the local update, though onSuccess is still called.
        if (!mCameraData.camId.equals("")) {
            Realm realm = Realm.getDefaultInstance();
            CameraInfo camInfo = realm.where(CameraInfo.class)
                    .equalTo("camId", mCameraData.camId)
                    .findFirst();
            // Throws NullPointerException if no CameraInfo row matches camId.
            DeviceInfo deviceInfo = Objects.requireNonNull(camInfo)
                    .getDeviceInfoList()
                    .where()
                    .equalTo("node_id", dataSet.getNodeId())
                    .findFirst();
            if (deviceInfo != null) {
                // The write happens inside a Realm transaction, as Realm requires for changes to
                // managed objects.
                realm.executeTransaction(realm1 -> {
                    for (CmdClassInfo info : deviceInfo.getCmdClassList()) {
                        // 38 (0x26): multilevel switch command class
                        if (info.getCmd_class() != 38)
                            continue;
                        // Index 0 holds the level and index 2 the duration, so a DURATION update
                        // needs at least three bytes or it throws ArrayIndexOutOfBoundsException.
                        byte[] paramByte = info.getParameters();
                        switch (dataSet.getCommandType()) {
                            case NORMAL:
                                paramByte[0] = (byte) dataSet.getMultiLevelValue();
                                break;
                            case STOP:
                                break;
                            case DURATION:
                                paramByte[0] = (byte) dataSet.getMultiLevelValue();
                                paramByte[2] = (byte) dataSet.getDuration();
                                break;
                        }
                        // The array is written back through the setter so the change is stored in
                        // Realm.
                        info.setParameters(paramByte);
                        Log.i("DevTest", "updateValuesInDevice" +
                                " value:" + dataSet.getMultiLevelValue() +
                                ",duration:" + dataSet.getDuration() +
                                ",type:" + dataSet.getCommandType().toString());
                        // Only the first multilevel switch command class of the device is updated.
                        break;
                    }
                });
            }
            realm.close();
        }
    }

    @Override
    protected void onPostExecute(byte[] result) {
        // Null covers a receive timeout as well as socket and host errors.
        if (result == null) {
            mCallback.onError();
        } else {
            int resultState = parseReply(result);
            // Anything other than 0, including the negative header errors, counts as failure.
            if (resultState == 0) {
                updateValuesInDevice();
                mCallback.onSuccess();
            } else {
                mCallback.onError();
            }
        }
    }

    //Parse GSS reply
    int parseReply(byte[] pkt) {
        int i;
        int errorCode;
        byte responseCode;
        byte failedReason;

        // The bytes are cast because Java bytes are signed and 0xAB would not equal pkt[0] as an
        // int.
        if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            return -1;
        }
        // Reply header layout: pkt[5] is the message type and pkt[6] the format version, which
        // must be 1.
        if (1 != pkt[6]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
            return -2;
        }
        // toUnsigned is needed because 254 as a signed byte reads as -2.
        if (254 != (Utility.toUnsigned(pkt[5]))) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
            return -3;
        }

        // The defaults mean a reply with no response-code field returns 1, which the caller treats
        // as an error.
        errorCode = 0;
        responseCode = 1;
        failedReason = 1;

        //Update response[]
        i = 6;
        // The content length is big-endian in bytes 2 and 3.
        int contentLen = (Utility.toUnsigned(pkt[2]) << 8) + (Utility.toUnsigned(pkt[3]));

        // Fields are type, length, value records; a record of type 9 with length 1 and value 0
        // sets responseCode to 0 and moves i forward by 3.
        while (i < contentLen) {
            switch (pkt[i]) {
                case 10://failed reason
                    // A single value byte.
                    failedReason = pkt[i + 2];
                    break;
                case 102://error code
                    // A two-byte big-endian value; bytes 0x01, 0x02 give 258.
                    errorCode = (Utility.toUnsigned(pkt[i + 2]) << 8) + (Utility.toUnsigned(pkt[i + 3]));
                    break;
                case 9://response code
                    responseCode = pkt[i + 2];
                    break;
            }
            i += 2 + Utility.toUnsigned(pkt[i + 1]);//take sizeof(type)+sizeof(length) and content len into consideration
        }

        if (errorCode != 0) {
            responseCode = 0;
            failedReason = 0;
        }
        Log.d(_TAG, "Parse done!");
        if (responseCode == 0) {
            Log.i(_TAG, String.format("Play success! modelID = %d", 0));
            return 0;
        }
        Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
        return failedReason;
    }


    /**
     * Both methods are called from onPostExecute on the UI thread, and exactly one of them runs
     * for each task.
     */
    public interface Callback {
        void onSuccess();

        void onError();
    }
}
