package com.cydenex.utility;

import android.os.Environment;

import java.util.BitSet;

public class Utility {

    /** The value of a byte read as unsigned, 0 to 255. */
    public static int toUnsigned(byte b) {
        return b & 0xff;
    }

    /** The bits of a byte, bit 0 the lowest (get(i) is (b >> i) & 1). */
    public static BitSet byteToBit(byte b) {
        return BitSet.valueOf(new byte[]{b});
    }

    /**
     * Reads a temperature bound typed into a field. Text that is not a whole number within int
     * range gives Integer.MIN_VALUE, which fails every range check.
     */
    public static int parseBound(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /** True when shared storage is mounted for writing (snapshots and recordings go there). */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
