// Stand-in for the wifitool library (com.darklycoder.wifitool), which no registry serves: how a
// scanned network stands with the phone.
package com.darklycoder.wifitool.lib.type;

public enum WiFiConnectType {
    DISCONNECTED(0),
    CONNECTED(1);

    public final int type;

    WiFiConnectType(int type) {
        this.type = type;
    }
}
