package com.cydenex.utility;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The phone's public address as a camera reports it (TLV 221 of a reply).
 */
public class PhoneIPInfo {
    private static final PhoneIPInfo instance = new PhoneIPInfo();
    private String publicIp = "";
    private String localIp = "";

    public static PhoneIPInfo getInstance() {
        return instance;
    }

    /** Keeps the first four bytes of the value as a dotted IPv4 address. */
    public void setPublicIp(byte[] address) {
        publicIp = (address[0] & 0xff) + "." + (address[1] & 0xff) + "." + (address[2] & 0xff) + "." + (address[3] & 0xff);
    }

    /**
     * Reads the phone's own address on the Wi-Fi it is on.
     */
    public void initPhoneIPInfoData(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        localIp = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
