/*
 * Relays the outcome of a wifitool connect request into a one-shot RxJava stream. The integer
 * result code goes to the emitter unchanged, and the stream then completes; the start and
 * configuration callbacks are ignored.
 */
package com.cydenex.utility.ExtGatewayUtils;

import android.net.wifi.WifiConfiguration;

import com.darklycoder.wifitool.lib.interfaces.ConnectWiFiActionListener;

import io.reactivex.ObservableEmitter;

class ExtWiFiDeviceUtilityDeviceConnectListener implements ConnectWiFiActionListener {
    final ExtWiFiDeviceUtility utility;

    final ObservableEmitter emitter;

    ExtWiFiDeviceUtilityDeviceConnectListener(ExtWiFiDeviceUtility extWiFiDeviceUtility, ObservableEmitter observableEmitter) {
        this.utility = extWiFiDeviceUtility;
        this.emitter = observableEmitter;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int i) {
        this.emitter.onNext(i);
        this.emitter.onComplete();
    }

    @Override
    public void onCreateConfig(WifiConfiguration wifiConfiguration) {
    }
}
