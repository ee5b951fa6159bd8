// Stand-in for the wifitool library (com.darklycoder.wifitool), which no registry serves: told
// when a connection starts, the configuration made for a new network, and the result code.
package com.darklycoder.wifitool.lib.interfaces;

import android.net.wifi.WifiConfiguration;

public interface ConnectWiFiActionListener {
    default void onStart() {
    }

    void onResult(int code);

    default void onCreateConfig(WifiConfiguration configuration) {
    }
}
