/*
 * Bridges Android's network request callbacks into a one-shot RxJava stream. The network that
 * becomes available is recorded on the shared utility before the outcome is reported as an integer
 * code.
 */
package com.cydenex.utility.ExtGatewayUtils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import io.reactivex.ObservableEmitter;

class ExtWiFiDeviceUtilityDeviceNetworkCallback extends ConnectivityManager.NetworkCallback {
    final ExtWiFiDeviceUtility utility;

    final ObservableEmitter emitter;

    ExtWiFiDeviceUtilityDeviceNetworkCallback(ExtWiFiDeviceUtility extWiFiDeviceUtility, ObservableEmitter observableEmitter) {
        this.utility = extWiFiDeviceUtility;
        this.emitter = observableEmitter;
    }

    @Override
    public void onAvailable(Network network) {
        Log.d("WiFiIrDevice", "onAvailable:" + network.toString());
        // Kept on the shared utility so the network handle outlives this callback.
        this.utility.connectedWiFiNetwork = network;
        // 5 is the same code the connect listeners emit for a connected network.
        this.emitter.onNext(5);
        this.emitter.onComplete();
    }

    @Override
    public void onUnavailable() {
        Log.d("WiFiIrDevice", "onUnavailable:");
        this.emitter.onNext(-1);
        this.emitter.onComplete();
        super.onUnavailable();
    }
}
