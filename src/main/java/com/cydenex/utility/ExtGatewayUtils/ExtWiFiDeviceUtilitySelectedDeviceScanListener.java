/*
 * Reconnects to the device picked earlier by searching a fresh scan for an access point with the
 * same BSSID as the utility's selectDeviceSSID. If one is found, the wifitool module is asked to
 * connect, reusing a saved configuration when the scan entry has one. The nested connect listeners
 * write to this listener's emitter, so the stream ends with 0 for not found or with the library's
 * code.
 */
package com.cydenex.utility.ExtGatewayUtils;

import com.darklycoder.wifitool.lib.WiFiModule;
import com.darklycoder.wifitool.lib.info.WiFiScanInfo;
import com.darklycoder.wifitool.lib.interfaces.ScanWiFiActionListener;

import io.reactivex.ObservableEmitter;

import java.util.List;

class ExtWiFiDeviceUtilitySelectedDeviceScanListener implements ScanWiFiActionListener {
    final ExtWiFiDeviceUtility utility;

    final ObservableEmitter emitter;

    ExtWiFiDeviceUtilitySelectedDeviceScanListener(ExtWiFiDeviceUtility extWiFiDeviceUtility, ObservableEmitter observableEmitter) {
        this.utility = extWiFiDeviceUtility;
        this.emitter = observableEmitter;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int i, List<WiFiScanInfo> list) {
        boolean foundSelectedDevice = false;
        WiFiScanInfo selectDevice = null;
        for (WiFiScanInfo data : list) {
            // Matching by BSSID rather than SSID picks the exact radio even when several devices
            // share a name.
            if (data.scanResult.BSSID.equals(this.utility.selectDeviceSSID.scanResult.BSSID)) {
                foundSelectedDevice = true;
                selectDevice = data;
                break;
            }
        }
        if (!foundSelectedDevice || selectDevice == null) {
            this.emitter.onNext(0);
            this.emitter.onComplete();
        } else if (selectDevice.configuration != null) {
            WiFiModule.getInstance().connectWiFi(selectDevice.configuration, new ExtWiFiDeviceUtilitySelectedDeviceConfigurationConnectListener(this));
        } else {
            // With no saved configuration, the connect uses the stored SSID and cipher type with a
            // null password.
            WiFiModule.getInstance().connectWiFi(this.utility.selectDeviceSSID.scanResult.SSID, this.utility.selectDeviceSSID.getCipherType(), null, new ExtWiFiDeviceUtilitySelectedDeviceSsidConnectListener(this));
        }
    }
}
