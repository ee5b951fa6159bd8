package com.cydenex.mCamView2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydenex.mCamView2.OtherSettingsnetworkWifiAddAP;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.viewmodel.DailySettingsViewModel;
import com.cydenex.viewmodel.RtmpSettingsViewModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;

/** Adding a Wi-Fi access point, and the daily report and RTMP settings through their view models. */
@RunWith(RobolectricTestRunner.class)
public class WifiDailyRtmpTest {

    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/settings.txt"));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void addedAccessPointIsReturnedAndAnEmptySsidRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherSettingsnetworkWifiAddAP.class)
                .putExtra("CameraData", CameraInformationTest.camera("123456"));
        OtherSettingsnetworkWifiAddAP activity = Robolectric.buildActivity(OtherSettingsnetworkWifiAddAP.class, intent).setup().get();
        ClearableEditText ssid = activity.findViewById(R.id.network_wifi_ssid_et);

        ssid.editText.setText("   ");
        activity.findViewById(R.id.network_wifi_add_bt).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("The SSID cannot be empty", title.getText().toString());
        assertTrue(!activity.isFinishing());

        ssid.editText.setText("Home-5G");
        ((RadioButton) activity.findViewById(R.id.network_wifi_wpa_rb)).setChecked(true);
        activity.findViewById(R.id.network_wifi_add_bt).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Home-5G", shadow.getResultIntent().getStringExtra("wifiaddAP_ssid"));
        assertEquals(2, shadow.getResultIntent().getIntExtra("wifiaddAP_security", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailyReportAndRtmpSettingsReadBackWhatWasSaved() throws Exception {
        int[] events = new int[4];
        DailySettingsViewModel daily = new DailySettingsViewModel();
        daily.setCameraDailyDone.observeForever(v -> events[0]++);
        daily.reportOption = 2;
        daily.time1Hour = 7;
        daily.time1Minute = 30;
        daily.time2Hour = 19;
        daily.time2Minute = 45;
        daily.sdTime = 3;
        daily.setCameraDailyStatus(Peer.CAMERA, AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("123456"));
        Peer.waitFor(() -> events[0] == 1);
        RtmpSettingsViewModel rtmp = new RtmpSettingsViewModel();
        rtmp.setCameraRtmpDone.observeForever(v -> events[1]++);
        rtmp.setStatus(true);
        rtmp.setUrl("rtmp://live.example/app");
        rtmp.setKey("stream-key");
        rtmp.setMic(true);
        rtmp.setCameraRtmpStatus(Peer.CAMERA, AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("123456"));
        Peer.waitFor(() -> events[1] == 1);

        DailySettingsViewModel dailyAgain = new DailySettingsViewModel();
        dailyAgain.getCameraDailyDone.observeForever(v -> events[2]++);
        dailyAgain.getCameraDailyStatus(Peer.CAMERA, AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("123456"));
        RtmpSettingsViewModel rtmpAgain = new RtmpSettingsViewModel();
        rtmpAgain.getCameraRtmpDone.observeForever(v -> events[3]++);
        rtmpAgain.getCameraRTMPStatus(Peer.CAMERA, AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("123456"));
        Peer.waitFor(() -> events[2] == 1 && events[3] == 1);

        assertEquals(2, dailyAgain.reportOption);
        assertEquals(19, dailyAgain.time2Hour);
        assertEquals(45, dailyAgain.time2Minute);
        assertEquals(3, dailyAgain.sdTime);
        assertTrue(rtmpAgain.isStatus());
        assertEquals("rtmp://live.example/app", rtmpAgain.getUrl());
        assertEquals("stream-key", rtmpAgain.getKey());
        assertTrue(rtmpAgain.isMic());
    }
}
