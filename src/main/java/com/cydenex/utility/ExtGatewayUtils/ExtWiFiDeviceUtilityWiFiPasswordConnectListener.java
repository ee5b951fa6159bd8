/*
 * Settles the result of a password-based connect attempt the same way as the configuration
 * listener. The SSID of the configured network whose id matches the current connection is compared
 * with the selected network's scan SSID. A match emits 5 and any other case emits the library's
 * code, after which the stream completes.
 */
package com.cydenex.utility.ExtGatewayUtils;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.darklycoder.wifitool.lib.interfaces.ConnectWiFiActionListener;

import io.reactivex.ObservableEmitter;

import java.util.Iterator;

class ExtWiFiDeviceUtilityWiFiPasswordConnectListener implements ConnectWiFiActionListener {
    final ExtWiFiDeviceUtility utility;
    final ObservableEmitter emitter;

    ExtWiFiDeviceUtilityWiFiPasswordConnectListener(ExtWiFiDeviceUtility extWiFiDeviceUtility, ObservableEmitter observableEmitter) {
        this.utility = extWiFiDeviceUtility;
        this.emitter = observableEmitter;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int i) {
        WifiManager wifiManager = (WifiManager) this.utility.mContext.getApplicationContext().getSystemService("wifi");
        int currentNetworkId = wifiManager.getConnectionInfo().getNetworkId();
        String currentSSID = "";
        // Walks the configured networks until the first whose networkId equals the active
        // connection's; only that entry's SSID is used.
        Iterator<WifiConfiguration> it = wifiManager.getConfiguredNetworks().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            WifiConfiguration conf = it.next();
            if (conf.networkId == currentNetworkId) {
                // Stripping the quotes turns "Office" into Office, so it can match the unquoted
                // scan SSID case-insensitively.
                currentSSID = conf.SSID.replace("\"", "");
                break;
            }
        }
        // Already on the selected network counts as a successful connection
        if (currentSSID.equalsIgnoreCase(this.utility.selectSSID.scanResult.SSID)) {
            this.emitter.onNext(5);
        } else {
            this.emitter.onNext(i);
        }
        this.emitter.onComplete();
    }

    @Override
    public void onCreateConfig(WifiConfiguration wifiConfiguration) {
        Log.d("DevTest", "connectToWiFi onCreateConfig: called");
    }
}
