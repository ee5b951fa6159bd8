// Stand-in for the wifitool library (com.darklycoder.wifitool), which no registry serves: one
// scanned network, the phone's saved configuration for it (or null) and whether the phone is on it.
package com.darklycoder.wifitool.lib.info;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import com.darklycoder.wifitool.lib.type.WiFiCipherType;

public class WiFiScanInfo {
    public ScanResult scanResult;
    public WifiConfiguration configuration;
    public int connectType;

    public WiFiCipherType getCipherType() {
        String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        if (capabilities.contains("WPA")) return WiFiCipherType.WIFI_CIPHER_WPA;
        if (capabilities.contains("WEP")) return WiFiCipherType.WIFI_CIPHER_WEP;
        return WiFiCipherType.WIFI_CIPHER_NO_PASS;
    }
}
