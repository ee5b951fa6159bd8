package com.cydenex.OtherSettingApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

/**
 * Builds the GSSc requests of a camera's other settings (administration).
 */
public class OtherSettingRequestFactory {
    /** GSS_MSG_SET_ADMIN_LOGIN_INFO_REQ (126): answered by 127. */
    private static final byte MSG_TYPE_SET_ADMIN_LOGIN_INFO_REQ = 126;
    private static final int TLV_CLIENT_CHANNEL = 1;
    private static final int TLV_CAMERA_ID = 2;
    private static final int TLV_DEVICE_PASSWORD = 3;
    private static final int TLV_ACCOUNT = 14;
    private static final int TLV_PASSWORD = 15;

    /**
     * Changes the camera's video (device) password, with its admin account and password: the
     * camera id (2), account (14), password (15) and new device password (3), in version 1.
     */
    public static byte[] getChangePasswordPackage(String camId, String account, String password, String newDevicePassword) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(TLV_CLIENT_CHANNEL, new byte[]{0x00}, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_CAMERA_ID, camId, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_ACCOUNT, account == null ? "" : account, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_PASSWORD, password == null ? "" : password, TLV.VERSION.ONE));
        tlvs.add(new TLV(TLV_DEVICE_PASSWORD, newDevicePassword == null ? "" : newDevicePassword, TLV.VERSION.ONE));
        return new GSScMessage(MSG_TYPE_SET_ADMIN_LOGIN_INFO_REQ, tlvs, TLV.VERSION.ONE).toByteArray();
    }
}
