package com.cydenex.utility.ExtGatewayUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.darklycoder.wifitool.lib.WiFiModule;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.gssc.GSScPeer;

@RunWith(RobolectricTestRunner.class)
public class ExtWiFiDeviceUtilityTest {

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    private static ScanResult network(String ssid, int frequency, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:" + Integer.toHexString(ssid.length());
        result.frequency = frequency;
        result.capabilities = capabilities;
        return result;
    }

    @Test
    public void theSearchListsTheOpenIrControllersInRangeOnceNextToTheGatewaysOwn() throws Exception {
        // the gateway already holds one Wi-Fi IR controller, the one whose network is WiFi_IR_a1b2c3
        Path state = Files.createTempFile("wifi-ir", ".txt");
        Files.write(state, Arrays.asList("camera GW001 admin 1234", "zwave 265=01 01 \"Hall/a1b2c3\"/32"));
        GSScPeer.start(state);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WifiManager wifi = (WifiManager) host.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(network("WiFi_IR_a1b2c3", 2437, "[ESS]"),
                network("WiFi_IR_0f0f0f", 2412, "[ESS]"), network("WiFi_IR_5g5g5g", 5180, "[ESS]"),
                network("HomeNet", 2412, "[WPA2-PSK-CCMP][ESS]")));
        WiFiModule.getInstance().init(host);
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId("GW001");
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("1234"));

        Dialog searching = ShadowDialog.getLatestDialog();
        new ExtWiFiDeviceUtility(host, gateway, true, null);
        LinearLayout rows = null;
        for (int i = 0; i < 100 && rows == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != searching && shown != null && shown.findViewById(R.id.scrollableLinear) != null) {
                rows = shown.findViewById(R.id.scrollableLinear);
            }
        }
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            listed.add(((TextView) rows.getChildAt(i).findViewById(R.id.gatewayId)).getText().toString());
        }
        assertEquals(2, listed.size());
        assertEquals("WiFi_IR_0f0f0f", listed.get(0));
        assertEquals("Hall", listed.get(1));
    }
}
