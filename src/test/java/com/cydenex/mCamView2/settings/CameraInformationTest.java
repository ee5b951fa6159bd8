package com.cydenex.mCamView2.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.OtherSettingsinformation;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.gssc.GSScPeer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** The camera information screen loads the camera's information and video settings from the peer. */
@RunWith(RobolectricTestRunner.class)
public class CameraInformationTest {

    @Before
    public void startPeer() throws IOException {
        GSScPeer.start(Paths.get("src/test/resources/gssc/settings.txt"));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    static CameraData camera(String password) {
        CameraData cd = new CameraData();
        cd.camId = "CAM000001";
        cd.save_account = AESUtils.encryptDecryptString("admin");
        cd.save_password = AESUtils.encryptDecryptString(password);
        return cd;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 250 && !done.getAsBoolean(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheCameraInformationAndVideoSettings() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherSettingsinformation.class)
                .putExtra("CameraData", camera("123456"));
        OtherSettingsinformation activity = Robolectric.buildActivity(OtherSettingsinformation.class, intent).setup().get();
        TextView firmware = activity.findViewById(R.id.firmwareversion_videoSettingsCameraInfo);

        waitFor(() -> firmware.getText().length() > 0);

        assertEquals("v4.0.126", firmware.getText().toString());
        assertEquals("Registered", ((TextView) activity.findViewById(R.id.registration_tv)).getText().toString());
        assertEquals("192.168.1.10", ((TextView) activity.findViewById(R.id.currentIP_tv)).getText().toString());
        assertEquals("Wired(DHCP)", ((TextView) activity.findViewById(R.id.networkType_tv)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.modelindex_videoSettingsCameraInfo)).getText().toString());
        assertEquals("Recording", ((TextView) activity.findViewById(R.id.sd_card_recording_videoSettingsCameraInfo)).getText().toString());
    }
}
