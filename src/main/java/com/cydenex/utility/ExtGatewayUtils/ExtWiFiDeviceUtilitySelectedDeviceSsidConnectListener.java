/*
 * Forwards the result code of an SSID-based connect attempt to the scan listener's emitter and
 * completes it; that attempt is made when the selected device had no saved configuration. The
 * start and config-created callbacks do nothing.
 */
package com.cydenex.utility.ExtGatewayUtils;

import android.net.wifi.WifiConfiguration;

import com.darklycoder.wifitool.lib.interfaces.ConnectWiFiActionListener;

class ExtWiFiDeviceUtilitySelectedDeviceSsidConnectListener implements ConnectWiFiActionListener {
    final ExtWiFiDeviceUtilitySelectedDeviceScanListener scanListener;

    ExtWiFiDeviceUtilitySelectedDeviceSsidConnectListener(ExtWiFiDeviceUtilitySelectedDeviceScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int i) {
        this.scanListener.emitter.onNext(i);
        this.scanListener.emitter.onComplete();
    }

    @Override
    public void onCreateConfig(WifiConfiguration wifiConfiguration) {
    }
}
