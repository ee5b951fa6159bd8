package com.cydenex.utility;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Builds a GSSc request byte by byte in one shared list: the caller starts a new list, writes the
 * header into it, adds TLVs with add (version 1: one-byte type and length) and reads the packet
 * with getByteArray.
 */
public class ByteArrayList {

    public static ArrayList<Byte> list = new ArrayList<>();

    /**
     * The version-2 type a version-1 (GSS) TLV type keeps in a version-2 message: the same number
     * in two bytes.
     */
    public static int TlvGss2TlvType(int gssType) {
        return gssType & 0xFF;
    }

    /** A one-byte value. */
    public static void add(int type, int value) {
        add(type, new byte[]{(byte) value});
    }

    /** A string, zero-ended, as TLV(type, String) writes it. */
    public static void add(int type, String value) {
        byte[] text = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        byte[] buffer = new byte[text.length + 1];
        System.arraycopy(text, 0, buffer, 0, text.length);
        add(type, buffer);
    }

    /** Four one-byte values, as an IP address. */
    public static void add(int type, int value1, int value2, int value3, int value4) {
        add(type, new byte[]{(byte) value1, (byte) value2, (byte) value3, (byte) value4});
    }

    public static void add(int type, byte[] value) {
        list.add((byte) type);
        list.add((byte) value.length);
        for (byte b : value) {
            list.add(b);
        }
    }

    public static byte[] getByteArray() {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }
}
