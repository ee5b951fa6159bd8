package com.cydenex.CameraApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

/**
 * Builds GSSc requests to a camera: camera id (TLV 2), account (14) and password (15), then the
 * request's data TLVs.
 */
public class CameraRequestDataFactory {
    /** GSS_MSG_REGISTER_TOKEN_WITH_CAMID request; the camera answers with 0x88. */
    private static final byte MSG_TYPE_REGISTER_PUSH = (byte) 0x87;

    private static final int TLV_CAMERA_ID = 2;
    private static final int TLV_ACCOUNT = 14;
    private static final int TLV_PASSWORD = 15;
    /** The events the camera pushes to this phone (bit mask). */
    private static final int TLV_PUSH_EVENT = 166;
    /** The camera's name as the push messages show it. */
    private static final int TLV_PUSH_CAMERA_NAME = 176;

    /**
     * Asks the camera to push the events of pushEvent (the house-mode bit 0x0100 among them) under
     * the camera name. A version-1 message, as the reply's parser expects.
     */
    public static byte[] setHouseModePush(String camId, String account, String password, String name, int pushEvent) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_ACCOUNT, account, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_PASSWORD, password, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_PUSH_EVENT, pushEvent, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_PUSH_CAMERA_NAME, name == null ? "" : name, TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_REGISTER_PUSH, tlvs, TLV.VERSION.ONE).toByteArray();
    }
}
