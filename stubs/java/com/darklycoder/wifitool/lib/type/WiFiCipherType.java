// Stand-in for the wifitool library (com.darklycoder.wifitool), which no registry serves: the
// security a Wi-Fi network asks for.
package com.darklycoder.wifitool.lib.type;

public enum WiFiCipherType {
    WIFI_CIPHER_NO_PASS,
    WIFI_CIPHER_WEP,
    WIFI_CIPHER_WPA
}
