package com.cydenex.utility;

/**
 * Names the product of a Z-Wave node's manufacturer specific report (manufacturer id, product
 * type, product id: two bytes each), as the model names of the configuration descriptions
 * (res/raw/zwave_configuration.json) know it.
 */
public class ManufacturerIdConverter {
    /** {manufacturer, product type, product id} and the model's name. */
    private static final int[][] PRODUCTS = {{0x0265, 0xAA03, 0x0110}, {0x0265, 0xAA03, 0x0120}};
    private static final String[] MODEL_NAMES = {"SHBW10000", "SHMS10000"};

    /**
     * The model's name; for a product not in the table its id as twelve hex digits, "" when the
     * node sent no full report.
     */
    public static String toModelName(byte[] manufacturerId) {
        if (manufacturerId == null || manufacturerId.length < 6) {
            return "";
        }
        for (int i = 0; i < PRODUCTS.length; i++) {
            if (DeviceUtil.matches(manufacturerId, new int[][]{PRODUCTS[i]})) {
                return MODEL_NAMES[i];
            }
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            hex.append(String.format("%02X", manufacturerId[i] & 0xff));
        }
        return hex.toString();
    }
}
