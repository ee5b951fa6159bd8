/*
 * Decodes a received GSSc message into plain public fields: message type, response code, fail
 * reason, channel, camera id and whether a fail code was present. The one-argument constructor
 * parses synchronously and also handles the channel, fail-code and public-IP TLVs. The
 * two-argument constructor returns at once and parses on a new thread, reading only response code,
 * fail reason and camera id and leaving messageType and the GSScMessage field unset, then calls
 * the listener from that thread. cleanData drops the listener, overwrites and releases the raw
 * bytes and calls clear on the message's TLV list.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class CameraFailReasonParseData {
    private final String TAG = "FailReasonParseData";
    /**
     * Set only by the one-argument constructor; the threaded parse uses a local message, so here
     * it stays null.
     */
    public GSScMessage GSScMessage;
    public int messageType = 0 ;
    public int responseCode = 0 ;
    /**
     * -1 means no channel TLV was seen; the other numeric fields default to 0.
     */
    public int channel = -1;
    public int failReason = 0;
    public String cameraId = "";
    public boolean hasFailCode=false;
    private OnParseCompleted listener;
    /**
     * Holds the caller's own array, not a copy, so cleanData overwrites the caller's buffer too.
     */
    public byte[] rxMsg;


    public interface OnParseCompleted{
        void OnParseCompleted(CameraFailReasonParseData parseData);
    }

    public CameraFailReasonParseData(byte[] rxMsg){
        this.rxMsg = rxMsg;
        GSScMessage = new GSScMessage(rxMsg);
        messageType = GSScMessage.getMsgType();

        List<TLV> tlvs = GSScMessage.getTlvs();
        for(TLV tlv:tlvs){
            // bb.get() returns a signed byte, so a first byte of 0xC8 is stored as -56 rather than
            // 200.
            ByteBuffer bb = ByteBuffer.wrap(tlv.getBuffer());
            switch (tlv.getType()){
                case 9: // response code
                    if (bb.hasRemaining()){
                        responseCode =  bb.get();
                    }
                    break;
                case 10: // fail reason code
                    if (bb.hasRemaining()){
                        failReason =  bb.get();
                    }
                    break;
                case 2: // camera id
                    if (bb.hasRemaining()){
                        // Takes at most the first 9 bytes: a 12-byte buffer yields 9 characters, a
                        // 5-byte buffer yields 5.
                        byte[] mac = new byte[Math.min(9, bb.remaining())];
                        bb.get(mac, 0, mac.length);
                        try {
                            cameraId = new String(mac,"UTF-8").intern();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 221: // public ip, falls through to the log below
                    // Shorter buffers are only logged; longer ones are passed whole to the
                    // PhoneIPInfo singleton.
                    if(tlv.getLength()>=4)
                        PhoneIPInfo.getInstance().setPublicIp(tlv.getBuffer());
                // Placing default before cases 1 and 204 does not change matching; those types
                // still reach their own cases.
                default:
                    Log.e(TAG,"unknow type:"+tlv.getType());
                    break;
                case 1: // channel id
                    if(bb.hasRemaining()){
                        channel = bb.get();
                    }
                    break;
                case 204: // fail code
                    if(bb.hasRemaining()){
                        hasFailCode=true;
                        // The code value is only logged; callers see just the hasFailCode flag.
                        int figCode = bb.get();
                        Log.i(TAG, "CameraFailReasonParseData: fail code = " + figCode);
                    }
                    break;
            }
        }

        Log.i(TAG,"cameraId:"+cameraId+" ,messageType:"+messageType+" ,responseCode:"+ responseCode +" ,failReason:"+failReason+" ,hasFailCode:"+hasFailCode+" ,channel:"+channel);
    }

    /**
     * Fields still hold their defaults when this returns; read them inside OnParseCompleted, which
     * runs on the parse thread after they are written.
     */
    public CameraFailReasonParseData(byte[] rxMsg, OnParseCompleted listener){
        this.rxMsg = rxMsg;
        this.listener = listener;
        parse(rxMsg);
    }

    private void parse(byte[] rxMsg) {

        new Thread(() -> {
            GSScMessage m = new GSScMessage(rxMsg);
            List<TLV> tlvs = m.getTlvs();
            for (TLV tlv : tlvs) {
                ByteBuffer bb = ByteBuffer.wrap(tlv.getBuffer());
                switch (tlv.getType()) {
                    case 9: // response code
                        if (bb.hasRemaining()) {
                            responseCode = bb.get();
                        }
                        break;
                    case 10: // fail reason code
                        if (bb.hasRemaining()) {
                            failReason = bb.get();
                        }
                        break;
                    case 2: // camera id
                        if (bb.hasRemaining()) {
                            byte[] mac = new byte[Math.min(9, bb.remaining())];
                            bb.get(mac, 0, mac.length);
                            try {
                                cameraId = new String(mac, "UTF-8").intern();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        Log.e(TAG, "unknow type:" + tlv.getType());
                        break;
                }
            }
            Log.i(TAG, "cameraId:" + cameraId + " ,responseCode:" + responseCode + " ,failReason:" + failReason);
            // cleanData sets listener to null, so calling it before the thread finishes suppresses
            // the callback.
            if (listener != null)
                listener.OnParseCompleted(CameraFailReasonParseData.this);
        }).start();

    }

    public void cleanData(){
        listener = null;
        if (rxMsg != null)
            Arrays.fill(rxMsg, (byte) 1);
        rxMsg = null;
        if(GSScMessage != null)
            GSScMessage.getTlvs().clear();
        GSScMessage = null;

        // gc and runFinalization only request collection; the runtime may do nothing.
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    @Override
    public String toString() {
        return "Camera ID:"+cameraId+" ,messageType:"+messageType+" ,responseCode:"+ responseCode +" ,failReason:"+failReason+" ,hasFailCode:"+hasFailCode+" ,channel:"+channel;
    }
}
