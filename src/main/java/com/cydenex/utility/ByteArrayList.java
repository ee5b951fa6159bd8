package com.cydenex.utility;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Builds a GSSc message byte by byte in one shared list: the caller starts a new list, adds the
 * header bytes, then TLVs in the version-1 layout (add: one-byte type and length) or the version-2
 * layout (add2: two-byte type, two-byte length, value), the end mark, and finally writes the length
 * into bytes 2 and 3; getByteArray reads the packet.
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

    /** A four-byte value (big-endian), as TLV(type, int) writes it; the client channel (1) takes one byte. */
    public static void add(int type, int value) {
        if (type == 1) {
            add(type, new byte[]{(byte) value});
        } else {
            add(type, new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
        }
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

    /** A four-byte value (big-endian). */
    public static void add2(int type, int value) {
        add2(type, value, 4);
    }

    /** A value in its last length bytes (big-endian). */
    public static void add2(int type, int value, int length) {
        addHeader2(type, length);
        for (int i = length - 1; i >= 0; i--) {
            list.add((byte) (value >> (8 * i)));
        }
    }

    /** The entries one after another, each a Character[] of one-byte values (as ZwaveEventObject packs an event). */
    public static void add2(int type, ArrayList<?> entries) {
        int length = 0;
        for (Object entry : entries) {
            length += ((Character[]) entry).length;
        }
        addHeader2(type, length);
        for (Object entry : entries) {
            for (Character value : (Character[]) entry) {
                list.add((byte) (value == null ? 0 : value.charValue()));
            }
        }
    }

    /**
     * The records a transparent get asks for: each type as a version-2 TLV of one zero byte, as the
     * bytes (0 to 255) add2 takes.
     */
    public static int[] createSendMsg(int[] types) {
        int[] bytes = new int[types.length * 5];
        for (int i = 0; i < types.length; i++) {
            bytes[i * 5] = (types[i] >> 8) & 0xff;
            bytes[i * 5 + 1] = types[i] & 0xff;
            bytes[i * 5 + 3] = 1;
        }
        return bytes;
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
