/*
 * Settles the result of connecting with a saved WifiConfiguration. After the library reports, the
 * phone's current network id is looked up among the configured networks to find its SSID. If that
 * SSID equals the selected network's scan SSID the stream gets 5, otherwise it gets the library's
 * own code, and the stream then completes.
 */
package com.cydenex.utility.ExtGatewayUtils;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.darklycoder.wifitool.lib.interfaces.ConnectWiFiActionListener;

import io.reactivex.ObservableEmitter;

class ExtWiFiDeviceUtilityWiFiConfigurationConnectListener implements ConnectWiFiActionListener {
    final ExtWiFiDeviceUtility utility;

    final ObservableEmitter emitter;

    ExtWiFiDeviceUtilityWiFiConfigurationConnectListener(ExtWiFiDeviceUtility extWiFiDeviceUtility, ObservableEmitter observableEmitter) {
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
        for (WifiConfiguration conf : wifiManager.getConfiguredNetworks()) {
            if (conf.networkId == currentNetworkId) {
                // Configured SSIDs are stored wrapped in double quotes, which scan SSIDs lack, so
                // "HomeNet" becomes HomeNet; the comparison below also ignores case, so homenet
                // matches.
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
