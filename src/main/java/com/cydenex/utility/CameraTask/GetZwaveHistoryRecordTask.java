package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ZwaveHistoryRecordsData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Asks the gateway for the hourly history of one sensor of a room and hands it to the callback on
 * the main thread.
 * <p>
 * The request is a Z-Wave get (0xFD, TLV 248 first byte 0) whose 249 payload holds one history
 * record TLV (0xE6) carrying the room id and the sensor type. The gateway answers with its
 * history records in 0xE6 TLVs inside a 249 TLV, each laid out as (numbers big-endian):
 * <pre>
 *  0      room id
 *  1      sensor type (SensorType's order: 0 temperature, 1 humidity, 2 luminance, 3 power)
 *  2..5   the gateway's clock, seconds since 1970 (UTC)
 *  6      the gateway's current hour
 *  7      n, the length of the unit
 *  8..    the unit, n bytes of UTF-8
 *  then   the number of readings (2 bytes), then each reading (2 bytes, signed)
 * </pre>
 * The record of this room and sensor is the result; an answer without one gives an empty record.
 * A failed answer (TLV 9 not 0) or none gives onError with the fail reason (TLV 10), or -1.
 */
public class GetZwaveHistoryRecordTask extends AsyncTask<CameraData, Void, ZwaveHistoryRecordsData> {
    private static final String TAG = "GetZwaveHistoryRecord";
    private static final int PORT = 6037;
    private static final int TIMEOUT_MS = 5000;
    private static final byte MSG_TYPE_TRAV_REQUEST = (byte) 0xFD;
    private static final int CLIENT_CHANNEL_ID = 6;
    private static final int TLV_CLIENT_CHANNEL = 1;
    private static final int TLV_CAMERA_ID = 2;
    private static final int TLV_RESPONSE_CODE = 9;
    private static final int TLV_FAIL_REASON = 10;
    private static final int TLV_ACCOUNT = 14;
    private static final int TLV_PASSWORD = 15;
    private static final int TLV_REQUEST_TYPE = 248;
    private static final int TLV_ZWAVE_PAYLOAD = 249;
    private static final int TLV_END = 254;
    private static final int TLV_HISTORY_RECORD = 0xE6;
    private static final byte[] REQ_GET_TYPE = {0x00, 0x00, 0x00, 0x00, 0x00};

    public enum SensorType {
        TEMPERATURE, HUMIDITY, LUMINANCE, POWER
    }

    public interface Callback {
        void onComplete(ZwaveHistoryRecordsData record);

        void onError(int resultCode);
    }

    private final SensorType sensor;
    private final int roomId;
    private final Callback callback;
    private int failReason = -1;

    public GetZwaveHistoryRecordTask(SensorType sensor, int roomId, Callback callback) {
        this.sensor = sensor;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    protected ZwaveHistoryRecordsData doInBackground(CameraData... cameras) {
        CameraData cd = cameras[0];
        TLVArray payload = new TLVArray();
        payload.add(new TLV(TLV_HISTORY_RECORD, new byte[]{(byte) roomId, (byte) sensor.ordinal()}, TLV.VERSION.TWO));
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CLIENT_CHANNEL, CLIENT_CHANNEL_ID, TLV.VERSION.TWO));
        tlvs.add(new TLV(TLV_CAMERA_ID, cd.camId, TLV.VERSION.TWO));
        tlvs.add(new TLV(TLV_ACCOUNT, cd.save_account, TLV.VERSION.TWO));
        tlvs.add(new TLV(TLV_PASSWORD, cd.save_password, TLV.VERSION.TWO));
        tlvs.add(new TLV(TLV_REQUEST_TYPE, REQ_GET_TYPE, TLV.VERSION.TWO));
        tlvs.add(new TLV(TLV_ZWAVE_PAYLOAD, payload.toByteArray(), TLV.VERSION.TWO));
        tlvs.add(new TLV(TLV_END, new byte[]{0}, TLV.VERSION.TWO));
        byte[] request = new GSScMessage(MSG_TYPE_TRAV_REQUEST, tlvs, TLV.VERSION.TWO).toByteArray();

        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), PORT));
            byte[] buf = new byte[64 * 1024];
            DatagramPacket reply = new DatagramPacket(buf, buf.length);
            socket.receive(reply);
            return parse(new GSScMessage(buf));
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    private ZwaveHistoryRecordsData parse(GSScMessage reply) {
        int responseCode = -1;
        ZwaveHistoryRecordsData found = null;
        for (TLV tlv : reply.getTlvs()) {
            if (tlv.getType() == TLV_RESPONSE_CODE) {
                responseCode = tlv.getBuffer()[0];
            } else if (tlv.getType() == TLV_FAIL_REASON) {
                failReason = tlv.getBuffer()[0];
            } else if (tlv.getType() == TLV_ZWAVE_PAYLOAD) {
                for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                    byte[] data = record.getBuffer();
                    if (record.getType() == TLV_HISTORY_RECORD && data.length >= 8
                            && (data[0] & 0xff) == roomId && data[1] == sensor.ordinal()) {
                        found = readRecord(data);
                    }
                }
            }
        }
        if (responseCode != 0) return null;
        if (found == null) {
            found = new ZwaveHistoryRecordsData();
            found.recordDataType = sensor.ordinal();
        }
        return found;
    }

    private static ZwaveHistoryRecordsData readRecord(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        ZwaveHistoryRecordsData record = new ZwaveHistoryRecordsData();
        record.recordDataType = data[1];
        record.camera_epoch_time = bb.getInt(2) & 0xffffffffL;
        record.nowTimeValue = String.valueOf(data[6] & 0xff);
        int unitLength = data[7] & 0xff;
        record.scaleString = new String(data, 8, unitLength, StandardCharsets.UTF_8);
        bb.position(8 + unitLength);
        int count = bb.getShort() & 0xffff;
        for (int i = 0; i < count; i++) {
            record.dataArrayList.add((int) bb.getShort());
        }
        return record;
    }

    @Override
    protected void onPostExecute(ZwaveHistoryRecordsData record) {
        if (record == null) {
            callback.onError(failReason);
        } else {
            callback.onComplete(record);
        }
    }
}
