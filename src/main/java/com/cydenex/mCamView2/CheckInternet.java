package com.cydenex.mCamView2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Knows whether the active network is Wi-Fi, and keeps that current once started; tells the
 * registered observers when the network comes up or goes away.
 */
public class CheckInternet {
    private static CheckInternet instance;
    private volatile boolean connectWifi;
    private boolean checking;
    private final Set<INetworkAvailableObserver> observers = new CopyOnWriteArraySet<>();

    public static synchronized CheckInternet getInstance() {
        if (instance == null) instance = new CheckInternet();
        return instance;
    }

    public void checkActiveNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        update(cm.getNetworkCapabilities(cm.getActiveNetwork()));
    }

    private void update(NetworkCapabilities caps) {
        connectWifi = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Follows the default network from now on; a second call changes nothing.
     */
    public synchronized void startCheck(Context context) {
        if (checking) return;
        checking = true;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
                update(caps);
            }

            @Override
            public void onAvailable(Network network) {
                for (INetworkAvailableObserver observer : observers) observer.onNetworkAvailable();
            }

            @Override
            public void onLost(Network network) {
                update(null);
                for (INetworkAvailableObserver observer : observers) observer.onNetworkUnavailable();
            }
        });
    }

    public void addNetworkAvailablesObserver(INetworkAvailableObserver observer) {
        observers.add(observer);
    }

    public void removeNetworkAvailableObserver(INetworkAvailableObserver observer) {
        observers.remove(observer);
    }

    public boolean isConnectWifi() {
        return connectWifi;
    }
}
