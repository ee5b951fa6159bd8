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

    /** Whether the text holds a letter, which a decimal number does not. */
    public static boolean hasText(String text) {
        for (char c : text.toCharArray()) {
            if (Character.isLetter(c)) {
                return true;
            }
        }
        return false;
    }

    /** The text without a leading "0x" or "0X". */
    public static String removeHexPrefix(String text) {
        return text.startsWith("0x") || text.startsWith("0X") ? text.substring(2) : text;
    }

    /** The text padded with leading zeros to length characters; longer text is left as it is. */
    public static String formatStringWithZero(String text, int length) {
        StringBuilder builder = new StringBuilder(text);
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    /** A hexadecimal number (with or without 0x) as a decimal one; other text is left as it is. */
    public static String convertHex2Int(String hex) {
        try {
            return String.valueOf(Long.parseLong(removeHexPrefix(hex.trim()), 16));
        } catch (NumberFormatException e) {
            return hex;
        }
    }

    /** A decimal number as a hexadecimal one with the 0x prefix; other text is left as it is. */
    public static String convertInt2Hex(String decimal) {
        try {
            return "0x" + Long.toHexString(Long.parseLong(decimal.trim()));
        } catch (NumberFormatException e) {
            return decimal;
        }
    }
}
