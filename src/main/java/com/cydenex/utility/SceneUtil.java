package com.cydenex.utility;

/**
 * Tells the products that scenes handle in their own way apart by the parameters of their
 * manufacturer specific report (manufacturer id, product type, product id; two bytes each).
 */
public class SceneUtil {
    private static final int[][] ZXT310 = {{0x5254, 0x0100, 0x8310}};
    private static final int[][] SOUND_SWITCHES = {{0x0371, 0x0004, 0x00A4}};
    private static final int[][] CONFIO_MULTI_CHANNEL = {{0x0330, 0x0300, 0xA10D}};

    public static boolean checkIsZXT310(byte[] parameters) {
        return DeviceUtil.matches(parameters, ZXT310);
    }

    public static boolean checkIsSoundSwitch(byte[] parameters) {
        return DeviceUtil.matches(parameters, SOUND_SWITCHES);
    }

    public static boolean checkConfioMultiChannel(byte[] parameters) {
        return DeviceUtil.matches(parameters, CONFIO_MULTI_CHANNEL);
    }
}
