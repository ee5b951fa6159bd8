package com.cydenex.utility;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Builds a GSSc message byte by byte in one shared list: the caller adds the header bytes, then
 * TLVs in the version-2 layout (add2: two-byte type, two-byte length, value), the end mark, and
 * finally writes the length into bytes 2 and 3.
 */
public class ByteArrayList {
    public static ArrayList<Byte> list = new ArrayList<>();

    /** The reserved byte and the message type of a version-2 header. */
    public static void add2(int msgType) {
        list.add((byte) 0);
        list.add((byte) msgType);
    }

    /** A string TLV: its UTF-8 bytes and a closing zero byte. */
    public static void add2(int type, String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        addHeader2(type, bytes.length + 1);
        for (byte b : bytes) {
            list.add(b);
        }
        list.add((byte) 0);
    }

    /** A TLV of the first length values, one byte each. */
    public static void add2(int type, int[] values, int length) {
        addHeader2(type, length);
        for (int i = 0; i < length; i++) {
            list.add((byte) values[i]);
        }
    }

    private static void addHeader2(int type, int length) {
        list.add((byte) (type >> 8));
        list.add((byte) type);
        list.add((byte) (length >> 8));
        list.add((byte) length);
    }

    public static byte[] getByteArray() {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }
}
