// Stand-in for the wifitool library (com.darklycoder.wifitool), which no registry serves: told
// when a scan starts and when it ends, with its result code and the networks found.
package com.darklycoder.wifitool.lib.interfaces;

import com.darklycoder.wifitool.lib.info.WiFiScanInfo;

import java.util.List;

public interface ScanWiFiActionListener {
    default void onStart() {
    }

    void onResult(int code, List<WiFiScanInfo> list);
}
