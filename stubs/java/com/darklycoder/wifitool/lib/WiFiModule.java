// Stand-in for the wifitool library (com.darklycoder.wifitool), which no registry serves: scans
// and joins Wi-Fi networks through Android's WifiManager. Result codes: 5 done, 1 failed.
package com.darklycoder.wifitool.lib;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.darklycoder.wifitool.lib.info.WiFiScanInfo;
import com.darklycoder.wifitool.lib.interfaces.ConnectWiFiActionListener;
import com.darklycoder.wifitool.lib.interfaces.ScanWiFiActionListener;
import com.darklycoder.wifitool.lib.type.WiFiCipherType;
import com.darklycoder.wifitool.lib.type.WiFiConnectType;

import java.util.ArrayList;
import java.util.List;

public class WiFiModule {
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_SUCCESS = 5;

    /** Told the result code of a scan, whose networks getScanResultList then holds. */
    public interface ScanResultCallback {
        void onResult(int code);
    }

    private static WiFiModule instance;
    private WifiManager wifiManager;
    private WiFiConfig config = new WiFiConfig.Builder().build();
    private final List<WiFiScanInfo> scanResultList = new ArrayList<>();

    public static synchronized WiFiModule getInstance() {
        if (instance == null) instance = new WiFiModule();
        return instance;
    }

    public void setConfig(WiFiConfig config) {
        this.config = config;
    }

    public WiFiConfig getConfig() {
        return config;
    }

    public void init(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void destroy() {
        synchronized (scanResultList) {
            scanResultList.clear();
        }
        wifiManager = null;
    }

    public void startScan(ScanResultCallback callback) {
        callback.onResult(scan());
    }

    public void startScan(ScanWiFiActionListener listener) {
        listener.onStart();
        int code = scan();
        listener.onResult(code, getScanResultList());
    }

    public List<WiFiScanInfo> getScanResultList() {
        synchronized (scanResultList) {
            return new ArrayList<>(scanResultList);
        }
    }

    private int scan() {
        if (wifiManager == null || !wifiManager.isWifiEnabled()) return RESULT_FAIL;
        wifiManager.startScan();
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        WifiInfo current = wifiManager.getConnectionInfo();
        List<WiFiScanInfo> found = new ArrayList<>();
        for (ScanResult result : wifiManager.getScanResults()) {
            WiFiScanInfo info = new WiFiScanInfo();
            info.scanResult = result;
            String quoted = "\"" + result.SSID + "\"";
            if (saved != null) {
                for (WifiConfiguration configuration : saved) {
                    if (quoted.equals(configuration.SSID)) info.configuration = configuration;
                }
            }
            info.connectType = current != null && quoted.equals(current.getSSID())
                    ? WiFiConnectType.CONNECTED.type : WiFiConnectType.DISCONNECTED.type;
            found.add(info);
        }
        synchronized (scanResultList) {
            scanResultList.clear();
            scanResultList.addAll(found);
        }
        return RESULT_SUCCESS;
    }

    public void connectWiFi(WifiConfiguration configuration, ConnectWiFiActionListener listener) {
        listener.onStart();
        listener.onResult(join(configuration));
    }

    public void connectWiFi(String ssid, WiFiCipherType cipherType, String password, ConnectWiFiActionListener listener) {
        listener.onStart();
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = "\"" + ssid + "\"";
        switch (cipherType) {
            case WIFI_CIPHER_WPA:
                configuration.preSharedKey = "\"" + password + "\"";
                break;
            case WIFI_CIPHER_WEP:
                configuration.wepKeys[0] = "\"" + password + "\"";
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            default:
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        if (wifiManager != null) configuration.networkId = wifiManager.addNetwork(configuration);
        listener.onCreateConfig(configuration);
        listener.onResult(join(configuration));
    }

    private int join(WifiConfiguration configuration) {
        if (wifiManager == null || configuration == null || configuration.networkId < 0) return RESULT_FAIL;
        return wifiManager.enableNetwork(configuration.networkId, true) ? RESULT_SUCCESS : RESULT_FAIL;
    }
}
