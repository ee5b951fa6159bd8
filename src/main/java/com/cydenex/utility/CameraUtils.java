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

    /**
     * The help texts name the voice/cloud service by a mark that this build replaces with the
     * name the service goes by.
     */
    private static final String SERVICE_NAME_MARK = "{service}";
    private static final String SERVICE_NAME = "Smart Home";

    public static String convertCustomServiceName(String text) {
        return text == null ? null : text.replace(SERVICE_NAME_MARK, SERVICE_NAME);
    }
}
