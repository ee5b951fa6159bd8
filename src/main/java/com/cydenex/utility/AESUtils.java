package com.cydenex.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the app's key, Base64 on the outside, for the files the apps of this series share;
 * and the reversible string cipher used on addresses in the firmware lists.
 */
public class AESUtils {
    private static final byte[] KEY = "mCamView2-series".getBytes(StandardCharsets.US_ASCII);
    private static final String STRING_KEY = "cydenex";

    public static byte[] encryptAndBase64Encode(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return Base64.encode(cipher.doFinal(data), Base64.NO_WRAP);
    }

    public static byte[] decryptBase64EncodeData(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
    }

    /**
     * XOR with the string key, except that a character equal to the key's at its place stays as it
     * is (XOR would make it a zero character, which ends a TLV string): the same call encrypts and
     * decrypts, and gives no zero character. Null stays null.
     */
    public static String encryptDecryptString(String input) {
        if (input == null) return null;
        StringBuilder out = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i), k = STRING_KEY.charAt(i % STRING_KEY.length());
            out.append(c == k ? c : (char) (c ^ k));
        }
        return out.toString();
    }

    /**
     * The same cipher over bytes (a file as it comes from the server): the same call encrypts and
     * decrypts. Each byte stands for one character.
     */
    public static String encryptDecryptStringForStart(byte[] input) {
        char[] out = new char[input.length];
        for (int i = 0; i < input.length; i++) {
            int b = input[i] & 0xff, k = STRING_KEY.charAt(i % STRING_KEY.length());
            out[i] = (char) (b == k ? b : b ^ k);
        }
        return new String(out);
    }

    /** The same cipher over the bytes of a string (as typed): the same call encrypts and decrypts. */
    public static String encryptDecryptString(byte[] input) {
        return encryptDecryptStringForStart(input);
    }
}
