package com.cydenex.utility.ExtGatewayUtils;

import android.net.wifi.WifiConfiguration;

import com.darklycoder.wifitool.lib.interfaces.ConnectWiFiActionListener;

/**
 * Connect callback used when the rescanned device already has a saved configuration.
 */
class ExtWiFiDeviceUtility$10$1 implements ConnectWiFiActionListener {
    final ExtWiFiDeviceUtility$10 scanListener;

    ExtWiFiDeviceUtility$10$1(ExtWiFiDeviceUtility$10 extWiFiDeviceUtility$10) {
        this.scanListener = extWiFiDeviceUtility$10;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int i) {
        // Passes the library's result code straight through, then completes the emitter.
        this.scanListener.emitter.onNext(i);
        this.scanListener.emitter.onComplete();
    }

    @Override
    public void onCreateConfig(WifiConfiguration wifiConfiguration) {
    }
}
