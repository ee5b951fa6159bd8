/*
 * Passes the raw result of a wifitool scan, unfiltered, to an RxJava emitter and completes it, so
 * a caller choosing a network to join receives every scanned access point; the list size is logged
 * first.
 */
package com.cydenex.utility.ExtGatewayUtils;

import android.util.Log;

import com.darklycoder.wifitool.lib.info.WiFiScanInfo;
import com.darklycoder.wifitool.lib.interfaces.ScanWiFiActionListener;

import io.reactivex.ObservableEmitter;

import java.util.List;

class ExtWiFiDeviceUtilitySelectToConnectScanListener implements ScanWiFiActionListener {
    final ExtWiFiDeviceUtility utility;

    final ObservableEmitter emitter;

    ExtWiFiDeviceUtilitySelectToConnectScanListener(ExtWiFiDeviceUtility extWiFiDeviceUtility, ObservableEmitter observableEmitter) {
        this.utility = extWiFiDeviceUtility;
        this.emitter = observableEmitter;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int i, List<WiFiScanInfo> list) {
        Log.d("WiFiIrDevice", "scanWiFiForSelectToConnect onNetworksFound: " + list.size());
        // The library's status code i is dropped; only the list reaches the subscriber.
        this.emitter.onNext(list);
        this.emitter.onComplete();
    }
}
