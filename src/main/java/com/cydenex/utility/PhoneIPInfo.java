package com.cydenex.utility;

/**
 * The phone's public address as a camera reports it (TLV 221 of a reply).
 */
public class PhoneIPInfo {
    private static final PhoneIPInfo instance = new PhoneIPInfo();
    private String publicIp = "";

    public static PhoneIPInfo getInstance() {
        return instance;
    }

    /** Keeps the first four bytes of the value as a dotted IPv4 address. */
    public void setPublicIp(byte[] address) {
        publicIp = (address[0] & 0xff) + "." + (address[1] & 0xff) + "." + (address[2] & 0xff) + "." + (address[3] & 0xff);
    }

}
