/*
 * Builds one request that sets brightness, and optionally warm white, cool white and RGB colour,
 * for one or more nodes of a camera. It sends the request over UDP to a local service on port 6037
 * and turns the reply into a callback. The constructor does all encoding up front: it extracts the
 * colour components, fills colorRGBArray, builds a count-prefixed node list and composes
 * multiLevelData. doInBackground wraps that data in a framed message, and onPostExecute reports
 * full success, a list of failed nodes or an error. After full success on a single node, the new
 * values are also written into the Realm copy of that device.
 */
package com.cydenex.utility.CameraTask;

import android.graphics.Color;
import android.os.AsyncTask;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.Dialog.ColorBulb.ColorBulbDataSet;
import com.cydenex.utility.LogUtils;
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
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Each instance runs once; params[0] supplies the camera ID and credentials, and the result is the
 * raw reply buffer or null.
 */
public class SetAllColorBlubTask extends AsyncTask<CameraData, Void, byte[]> {

    private String _TAG = "SetAllColorBlubTask";
    private int[] channel_number = {0x06, 0x00};
    private int[] reqSetType = {0x01, 0x00, 0x00, 0x00, 0x00};
    /**
     * After a five-byte prefix, this holds pairs of component index and value: index 0 warm white,
     * 1 cool white, 2 red, 3 green and 4 blue. setColorArray overwrites the value slots 5, 7, 9,
     * 11 and 13, and updateValuesInDevice uses the same index numbering.
     */
    private int[] colorRGBArray = {0x0D, 0x33, 0x05, 0x05, 0x00, 0x00, 0x01, 0x00, 0x02, 0xFF, 0x03, 0x37, 0x04, 0x35};
    /**
     * Only copies of this header are placed in front of each block, so it is never modified in
     * place; byte 3 of each copy becomes that block's length minus the four header bytes.
     */
    private int[] multiLevelHeader = {0x00, 0xDD, 0x00, 0x07};
    /**
     * The last byte is the brightness level. It stays 0x63 when brightnessProgress is 100 and
     * otherwise becomes brightnessProgress; the 0x26 byte matches the command class updated in
     * updateValuesInDevice.
     */
    private int[] multiLevelAction = {0x03, 0x26, 0x01, 0x63};
    /**
     * Sent as the 0xf9 field; it is set once, by composeMultiLevelData in the constructor.
     */
    private int[] multiLevelData;
    /**
     * Holds the node count followed by the node IDs, e.g. nodes 5 and 9 give {2, 5, 9}.
     */
    private int[] mNodeIdArray;
    /**
     * Set in doInBackground and read by updateValuesInDevice; while it is empty, the database
     * update does nothing.
     */
    private String camID = "";
    private final CallBack mCallBack;
    private final ColorBulbDataSet mDataSet;
    private final int mColorValue;
    private final int mWarmValue;
    private final int mCoolValue;
    private final boolean isSendColorValue;
    private int colorRedValue;
    private int colorGreenValue;
    private int colorBlueValue;
    private int colorWarmValue;
    private int colorCoolValue;

    public interface CallBack {
        void onComplete();
        void onSomeSuccess(ArrayList<Integer> failNodeIds);
        void onError(int failReason);
    }

    public SetAllColorBlubTask(ColorBulbDataSet dataSet, CallBack callBack) {
        mDataSet = dataSet;
        mCallBack = callBack;
        mColorValue = dataSet.colorHSV;
        mWarmValue = dataSet.warmWhite;
        mCoolValue = dataSet.coolWhite;
        isSendColorValue = dataSet.isSendColorValue;
        // Each component is one 0-255 channel of the packed colour int. Warm and cool white take
        // their low (blue) byte, e.g. warmWhite 0x000080 gives 128.
        colorRedValue = Color.red(mColorValue);
        colorGreenValue = Color.green(mColorValue);
        colorBlueValue = Color.blue(mColorValue);
        colorWarmValue = Color.blue(mWarmValue);
        colorCoolValue = Color.blue(mCoolValue);
        // Order matters: setColorArray needs the component fields above, and composeMultiLevelData
        // needs both the filled colour array and the node list.
        setColorArray();
        setmNodeIdArray(dataSet.nodeIdArray);
        if (dataSet.brightnessProgress != 100) {
            multiLevelAction[3] = dataSet.brightnessProgress;
        }
        composeMultiLevelData();
    }

    private void setmNodeIdArray(ArrayList<Integer> nodeArray) {
        mNodeIdArray = new int[nodeArray.size() + 1];
        mNodeIdArray[0] = nodeArray.size();
        int i = 1;
        for (int nodeID : nodeArray) mNodeIdArray[i++] = nodeID;
    }

    private void setColorArray() {
        colorRGBArray[5] = colorWarmValue;
        colorRGBArray[7] = colorCoolValue;
        colorRGBArray[9] = colorRedValue;
        colorRGBArray[11] = colorGreenValue;
        colorRGBArray[13] = colorBlueValue;
    }

    private void composeMultiLevelData() {
        int[] colorManageData = addAll(addAll(multiLevelHeader, mNodeIdArray), colorRGBArray);
        // For two nodes, the colour block is 4 + 3 + 14 = 21 ints, so byte 3 becomes 17; the level
        // block is 4 + 3 + 4 = 11 ints, so its byte 3 becomes 7.
        colorManageData[3] = colorManageData.length - 4;
        int[] mlMan = addAll(addAll(multiLevelHeader, mNodeIdArray), multiLevelAction);
        mlMan[3] = mlMan.length - 4;
        // Specific models get a single block, either colour or level. Other models get the colour
        // block followed by the level block when colour is sent.
        if (mDataSet.isSpecificModel()) {
            multiLevelData = isSendColorValue ? colorManageData : mlMan;
        } else {
            multiLevelData = isSendColorValue ? addAll(colorManageData, mlMan) : mlMan;
        }
    }

    /**
     * Always returns a new array: a null side yields a copy of the other, and two nulls yield
     * null.
     */
    public int[] addAll(int[] array1, int[] array2) {
        if (array1 == null) {
            return clone(array2);
        } else if (array2 == null) {
            return clone(array1);
        }
        int[] joinedArray = new int[array1.length + array2.length];
        System.arraycopy(array1, 0, joinedArray, 0, array1.length);
        System.arraycopy(array2, 0, joinedArray, array1.length, array2.length);
        return joinedArray;
    }

    public int[] clone(int[] array) {
        if (array == null) {
            return null;
        }
        return array.clone();
    }

    @Override protected byte[] doInBackground(CameraData... params) {

        // Kept for updateValuesInDevice, which runs later on the main thread.
        camID = params[0].camId;
        DatagramSocket sock = null;
        try {
            sock = new DatagramSocket();
            // If no reply arrives within 15 seconds, receive throws InterruptedIOException and the
            // task yields null.
            sock.setSoTimeout(15000);
            // The list is static, so the message is built in state shared through ByteArrayList;
            // it is replaced here before the header is written.
            ByteArrayList.list = new ArrayList<>();
            // Header: magic bytes 0xAB 0xCD, two length placeholders patched below, then 0x02.
            ByteArrayList.list.add((byte)0xAB);
            ByteArrayList.list.add((byte)0xCD);
            ByteArrayList.list.add((byte)0);
            ByteArrayList.list.add((byte)0);
            ByteArrayList.list.add((byte) 0x02);

            ByteArrayList.add2(0xFD);
            ByteArrayList.add2(1, channel_number, 1);
            ByteArrayList.add2(2, params[0].camId);      // camID
            ByteArrayList.add2(0x0e, params[0].save_account);
            ByteArrayList.add2(0x0f, params[0].save_password);
            ByteArrayList.add2(0xf8, reqSetType, reqSetType.length);
            ByteArrayList.add2(0xf9, multiLevelData, multiLevelData.length);
            // The closing 0xFE byte is added before the size is taken, so it counts toward the
            // length.
            ByteArrayList.list.add((byte) 0xFE);
            int length = ByteArrayList.list.size();
            // bytes 2 and 3 carry the message length without the 4-byte header
            int l = length - 4;
            // E.g. 60 bytes in total gives l = 56, so bytes 2 and 3 become 0x00 and 0x38.
            ByteArrayList.list.set(2, (byte) (l >> 8));
            ByteArrayList.list.set(3, (byte) (l & 0xff));

            byte[] buffer = ByteArrayList.getByteArray();
            InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
            DatagramPacket outPacket = new DatagramPacket(buffer, length, serverAddr, 6037);
            try {
                sock.send(outPacket);
                LogUtils.w(_TAG, "=================Send=================");

                LogUtils.i(_TAG, "sock.send!!!");

                // The whole 1024-byte buffer is returned, not only the received bytes, so any
                // bytes past the reply stay zero.
                byte[] msgReceived = new byte[1024];
                DatagramPacket inPacket = new DatagramPacket(msgReceived, msgReceived.length);
                sock.receive(inPacket);
                sock.close();
                return msgReceived;
            } catch (InterruptedIOException iioe) {
                LogUtils.i(_TAG, "b sock.receive timeout!!!");
            } catch (IOException ie) {
                LogUtils.e(_TAG, "IOException, ie = " + ie.toString());
            }

        } catch (SocketException se) {
            LogUtils.e(_TAG, "SocketException = " + se.toString());
        } catch (UnknownHostException uhe) {
            LogUtils.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
        } finally {
            if (sock != null)
                sock.close();
        }
        // Reached on timeout, I/O or socket errors; onPostExecute turns null into onError(0).
        return null;
    }

    @Override protected void onPostExecute(byte[] response) {
        if (response == null) {
            LogUtils.i(_TAG, "onPostExecute: null");
            mCallBack.onError(0);
        } else {
            LogUtils.i(_TAG, "onPostExecute: get reply");
            CameraFailReasonParseData result = new CameraFailReasonParseData(response);

            // The database update runs first, and any exception from it is only printed, so
            // onComplete is still called.
            if (result.responseCode == 0) {
                try {
                    updateValuesInDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCallBack.onComplete();

            } else if (mDataSet.nodeIdArray.size() > 1) {
                ArrayList<Integer> failNodes = new ArrayList<>();
                GSScMessage gsScMessage = new GSScMessage(response);
                for (TLV tlv: gsScMessage.getTlvs()) {
                    if (tlv.getType() == 0xf9) {
                        for(TLV t: new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                            if (t.getType() == 0xec) {
                                ByteBuffer bb = ByteBuffer.wrap(t.getBuffer());
                                while (bb.hasRemaining()) {
                                    // The mask keeps IDs in 0-255; without it, IDs above 127 would
                                    // turn negative.
                                    int id = bb.get() & 0x00ff;
                                    failNodes.add(id);
                                    LogUtils.i(_TAG, "Multi Fail node ID: " + id);
                                }
                            }
                        }
                    }
                }
                mCallBack.onSomeSuccess(failNodes);

            } else {
                // A single node, or an empty node list, reports the parsed fail reason instead.
                mCallBack.onError(result.failReason);
            }
        }
    }

    private void updateValuesInDevice() {
        // Only a single-node change on a known camera is written back, so multi-node changes leave
        // stored values as they were.
        if (camID.equals("") || mDataSet.nodeIdArray.size() != 1) return;

        Realm realm = Realm.getDefaultInstance();
        for (int nodeID: mDataSet.nodeIdArray) {
            // requireNonNull throws when the camera is not stored; onPostExecute catches this and
            // still calls onComplete.
            DeviceInfo deviceInfo = Objects.requireNonNull(
                    realm.where(CameraInfo.class).equalTo("camId", camID).findFirst()
            ).realmGet$deviceInfoList().where().equalTo("node_id", nodeID).findFirst();

            if (deviceInfo != null) {
                realm.executeTransaction(r -> {

                    for (CmdClassInfo classInfo : deviceInfo.realmGet$cmdClassList()) {
                        // 更新亮度Value
                        if (classInfo.getCmd_class() == 0x26) {
                            byte[] a = classInfo.getParameters();
                            // Stores brightnessProgress as given, 100 included, in the first
                            // parameter byte.
                            a[0] = (byte) mDataSet.brightnessProgress;
                            classInfo.setParameters(a);
                            LogUtils.i(_TAG, "updateValuesInDevice: change COMMAND_CLASS_SWITCH_MULTILEVEL");
                        }   // 更新色溫Value
                        else if (classInfo.getCmd_class() == 0x33) {
                            byte[] a = classInfo.getParameters();
                            // The first parameter byte is the component index used in
                            // colorRGBArray, and the value goes in the second byte; any other
                            // index leaves the parameters unchanged.
                            switch (a[0]) {
                                case 0: a[1] = (byte) colorWarmValue;   break;
                                case 1: a[1] = (byte) colorCoolValue;   break;
                                case 2: a[1] = (byte) colorRedValue;    break;
                                case 3: a[1] = (byte) colorGreenValue;  break;
                                case 4: a[1] = (byte) colorBlueValue;   break;
                            }
                            classInfo.setParameters(a);
                            LogUtils.i(_TAG, "updateValuesInDevice: change COMMAND_CLASS_COLOR_CONTROL");
                        }
                    }
                });
            }

        }

        realm.close();
    }

    /**
     * Fields are type, length, value, so a field at offset 6 with length 1 moves i to 9. A nonzero
     * 0x66 error code forces success. Returns -1, -2 or -3 for a bad magic, version or type;
     * otherwise it returns 0, or the fail reason, which is 1 when no 0x0A field is present.
     */
    int parseReply(byte[] pkt) {
        byte responseCode = 1;
        byte modelID = 0;
        byte failedReason = 1;

        if ((pkt[0] & 0xFF) != 0xAB || (pkt[1] & 0xFF) != 0xCD) {
            LogUtils.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            return -1;
        }
        if (0x01 != pkt[6]) {
            LogUtils.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
            return -2;
        }
        if (0xfe != Utility.toUnsigned(pkt[5])) {
            LogUtils.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 0x00fe));
            return -3;
        }

        int endOfMsg = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        int i = 6;
        int err_code = 0;

        while (i < endOfMsg) {
            switch (pkt[i]) {
                case 0x09:
                    responseCode = pkt[i + 2];
                    break;
                case 0x0A:
                    failedReason = pkt[i + 2];
                    break;
                case 0x66:
                    err_code = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 3]);

                    break;

                default:
                    break;
            }
            i += Utility.toUnsigned(pkt[i + 1]) + 2;
        }

        if (err_code != 0) {
            responseCode = 0;
            failedReason = 0;
        }

        LogUtils.d(_TAG, "Parse done!");

        if (0 == responseCode) {
            LogUtils.i(_TAG, String.format("Play success! modelID = %d", modelID));
        } else {
            LogUtils.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
            return failedReason;
        }

        return 0;
    }
}
