package com.cydenex.utility;

public class Utility {

    /** The value of a byte read as unsigned, 0 to 255. */
    public static int toUnsigned(byte b) {
        return b & 0xff;
    }
}
