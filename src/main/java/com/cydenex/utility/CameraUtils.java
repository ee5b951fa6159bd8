package com.cydenex.utility;

import com.cydenex.mCamView2.CameraData;

/**
 * What a camera supports, read from the feature bits it reports (CameraData.function_bits, one
 * bit a feature, bit 0 the lowest of its byte).
 */
public class CameraUtils {
    /**
     * User management (accounts with their own rights) is bit 0 of function_bits[4].
     */
    private static final int USER_MANAGEMENT_BYTE = 4;
    private static final int USER_MANAGEMENT_BIT = 0;

    /**
     * False for a camera that reported too few feature bytes, or none.
     */
    public static boolean isSupportUserManagement(CameraData cd) {
        return isBitSet(cd.function_bits, USER_MANAGEMENT_BYTE, USER_MANAGEMENT_BIT);
    }

    private static boolean isBitSet(byte[] functionBits, int index, int bit) {
        return functionBits != null && functionBits.length > index && ((functionBits[index] >> bit) & 1) == 1;
    }

    /** Z-Wave (the camera is also a gateway's controller) is bit 1 of function_bits[4]. */
    private static final int ZWAVE_FUNCTION_BYTE = 4;
    private static final int ZWAVE_FUNCTION_BIT = 1;
    /** Model ids of the home gateways, which have no video of their own. */
    private static final int[] GATEWAY_MODEL_IDS = {100, 101};
    /** Model id of the 727 LTE camera, which takes longer to restart. */
    private static final int MODEL_ID_727_LTE = 75;

    public static boolean isSupportZwaveFunction(byte[] functionBits) {
        return isBitSet(functionBits, ZWAVE_FUNCTION_BYTE, ZWAVE_FUNCTION_BIT);
    }

    public static boolean isSupportGateway(int modelId) {
        for (int id : GATEWAY_MODEL_IDS) {
            if (id == modelId) return true;
        }
        return false;
    }

    public static boolean isSupport727LTE(int modelId) {
        return modelId == MODEL_ID_727_LTE;
    }

    /** Model ids of the doorbells, which ring the phone when pressed. */
    private static final int[] DOORBELL_MODEL_IDS = {209, 210, 214};

    public static boolean isSupportDoorBell(int modelId) {
        for (int id : DOORBELL_MODEL_IDS) {
            if (id == modelId) return true;
        }
        return false;
    }

    /**
     * Door locks that report which user code slot opened them (shown as the user) are bit 4 of
     * function_bits[5].
     */
    private static final int USER_CODE_INDEX_BYTE = 5;
    private static final int USER_CODE_INDEX_BIT = 4;

    public static boolean isSupportUserCodeIndex(byte[] functionBits) {
        return functionBits != null && functionBits.length > USER_CODE_INDEX_BYTE
                && ((functionBits[USER_CODE_INDEX_BYTE] >> USER_CODE_INDEX_BIT) & 1) == 1;
    }

    /**
     * This app shows the unassigned room (id 0) under the name the gateway gives it once the user
     * has renamed it.
     */
    public static boolean isSupportRenameUnassigned() {
        return true;
    }

    /** A camera id is nine digits. */
    public static boolean checkCameraIdIsVaild(String camId) {
        return camId != null && camId.matches("[0-9]{9}");
    }

    /** The camera takes the new encrypted connection (bit 2 of function_bits[4]). */
    private static final int NEW_ENCRYPT_BYTE = 4;
    private static final int NEW_ENCRYPT_BIT = 2;

    public static boolean isSupportNewEncrypt(byte[] functionBits) {
        return isBitSet(functionBits, NEW_ENCRYPT_BYTE, NEW_ENCRYPT_BIT);
    }

    /** The camera can format its SD card (bit 3 of function_bits[4]). */
    private static final int SD_CARD_FORMAT_BYTE = 4;
    private static final int SD_CARD_FORMAT_BIT = 3;

    public static boolean isSupportSDCardFormat(byte[] functionBits) {
        return isBitSet(functionBits, SD_CARD_FORMAT_BYTE, SD_CARD_FORMAT_BIT);
    }

    /** The camera pushes its SD card and NAS recording stops and restarts (bit 4 of function_bits[4]). */
    private static final int SD_NAS_NOTIFICATION_BYTE = 4;
    private static final int SD_NAS_NOTIFICATION_BIT = 4;

    public static boolean isSupportSDcardNasNotification(byte[] functionBits) {
        return isBitSet(functionBits, SD_NAS_NOTIFICATION_BYTE, SD_NAS_NOTIFICATION_BIT);
    }

    /** The camera signs in to Dropbox with the newer sign-in (bit 5 of function_bits[4]). */
    private static final int DROPBOX_V2_BYTE = 4;
    private static final int DROPBOX_V2_BIT = 5;

    public static boolean isSupportDropboxV2(byte[] functionBits) {
        return isBitSet(functionBits, DROPBOX_V2_BYTE, DROPBOX_V2_BIT);
    }
}
