package com.cydenex.utility;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    /**
     * A name field as the gateway sends it: UTF-8 bytes ended by the first zero byte (or the end of
     * the field). Returns the name without its padding, "" for an empty or missing field.
     */
    public static String nameFormat(byte[] name) {
        if (name == null) {
            return "";
        }
        int length = 0;
        while (length < name.length && name[length] != 0) {
            length++;
        }
        return new String(name, 0, length, StandardCharsets.UTF_8).trim();
    }

    /**
     * A name as the app sends it to the camera or gateway: its UTF-8 bytes, the form nameFormat
     * reads back. Length rules on names (EditTextGSScMaxLengthFiliter) count these bytes.
     */
    public static byte[] encodeNamebyGSSc(String name) {
        return name.getBytes(StandardCharsets.UTF_8);
    }
}
