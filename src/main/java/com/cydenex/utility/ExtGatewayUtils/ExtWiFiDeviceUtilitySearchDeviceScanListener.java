/*
 * Builds the candidate list of IR devices from a wifitool scan. Open 2.4 GHz results whose SSID
 * contains the device prefix are wrapped in RequestData and appended to the utility's shared
 * listViewData. The process then moves to the device-search stage, and the stream completes with
 * the scan list.
 */
package com.cydenex.utility.ExtGatewayUtils;

import android.util.Log;

import com.darklycoder.wifitool.lib.info.WiFiScanInfo;
import com.darklycoder.wifitool.lib.interfaces.ScanWiFiActionListener;

import io.reactivex.ObservableEmitter;

import java.util.List;

class ExtWiFiDeviceUtilitySearchDeviceScanListener implements ScanWiFiActionListener {
    final ExtWiFiDeviceUtility utility;

    final ObservableEmitter emitter;

    ExtWiFiDeviceUtilitySearchDeviceScanListener(ExtWiFiDeviceUtility extWiFiDeviceUtility, ObservableEmitter observableEmitter) {
        this.utility = extWiFiDeviceUtility;
        this.emitter = observableEmitter;
    }

    @Override
    public void onResult(int i, List<WiFiScanInfo> list) {
        Log.d("DevTest", "startSearchWiFiDeviceProcess: call");
        // A null list, or any stage other than START_SEARCH_WIFI, leaves the list and the emitter
        // untouched.
        if (list != null && this.utility.getProcessType() == ExtWiFiDeviceUtility.ProcessType.START_SEARCH_WIFI) {
            // Keep only open 2.4 GHz networks advertised by IR devices
            for (WiFiScanInfo tmp : list) {
                // For example, WiFi_IR_01 at 2437 MHz with capabilities [ESS] is kept, while the
                // same SSID at 5180 MHz or with [WPA2-PSK-CCMP] is skipped.
                if (tmp.scanResult.frequency < 5000 && !tmp.scanResult.capabilities.contains("WPA") && !tmp.scanResult.capabilities.contains("WEP") && tmp.scanResult.SSID.contains("WiFi_IR_")) {
                    ExtWiFiDeviceUtility.RequestData requestData = this.utility.new RequestData();
                    requestData.wiFiScanInfo = tmp;
                    this.utility.listViewData.add(requestData);
                }
            }
            // Advancing the stage makes any later scan result fall through the guard above, so the
            // list is filled once; the emitter still receives the unfiltered list.
            this.utility.changeProcessType(ExtWiFiDeviceUtility.ProcessType.START_SEARCH_WIFI_DEVICE);
            this.emitter.onNext(list);
            this.emitter.onComplete();
        }
    }

    @Override
    public void onStart() {
    }
}
