package com.cydenex.utility;

import java.util.BitSet;

public class Utility {

    /** The value of a byte read as unsigned, 0 to 255. */
    public static int toUnsigned(byte b) {
        return b & 0xff;
    }

    /** The byte's bits, bit 0 the lowest. */
    public static BitSet byteToBit(byte b) {
        return BitSet.valueOf(new byte[]{b});
    }
}
