package com.cydenex.mCamView2.HDFragments.OtherSettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SettingsFragmentActivity;
import com.cydenex.utility.AESUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The gateway's own sensor settings: read from the gateway, a bound changed and saved. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySensorSettingsTest {
    private static final String GATEWAY = "GW0000003";

    @Before
    public void startPeer() throws IOException {
        GSScPeer.start(Paths.get("src/test/resources/gssc/gateway_sensor.txt"));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void sensorSettingsLoadAndTheChangedBoundIsSaved() throws InterruptedException {
        CameraData gateway = new CameraData();
        gateway.camId = GATEWAY;
        gateway.save_account = AESUtils.encryptDecryptString("admin");
        gateway.save_password = AESUtils.encryptDecryptString("secret");
        SettingsFragmentActivity screen = Robolectric.buildActivity(SettingsFragmentActivity.class, new Intent()
                .putExtra("fragment", "OtherSettings.GWSensorSettingFragment")
                .putExtra("CameraData", gateway)
                .putExtra("isFromSubcam", false)).setup().get();
        TextView current = screen.findViewById(R.id.sensor_current_temp);
        waitFor(() -> current.getText().length() > 0);
        assertEquals("23" + screen.getString(R.string.c), current.getText().toString());
        EditText higher = screen.findViewById(R.id.sensor_higher_bound);
        assertEquals("30", higher.getText().toString());

        higher.setText("28");
        screen.findViewById(R.id.update_bt).performClick();
        waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // the upper bound (0xAB) the gateway now holds
        assertArrayEquals(new byte[]{0, 0, 0, 28}, storedSetting(0xAB));
    }

    @Test
    public void aGatewayWithoutASavedAccountAsksForItAndLoads() throws InterruptedException {
        CameraData gateway = new CameraData();
        gateway.camId = GATEWAY;
        SettingsFragmentActivity screen = Robolectric.buildActivity(SettingsFragmentActivity.class, new Intent()
                .putExtra("fragment", "OtherSettings.GWSensorSettingFragment")
                .putExtra("CameraData", gateway)
                .putExtra("isFromSubcam", false)).setup().get();
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.username_edit)).setText("admin");
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret");
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView current = screen.findViewById(R.id.sensor_current_temp);
        waitFor(() -> current.getText().length() > 0);
        assertEquals("23" + screen.getString(R.string.c), current.getText().toString());
    }

    /** One of the gateway's push settings as a get (GET_PUSH_ALARM_SETTINGS_REQ, 0x8A) reads it back. */
    private static byte[] storedSetting(int type) {
        TLVArray request = new TLVArray();
        request.add(new TLV(2, GATEWAY, TLV.VERSION.ONE));
        request.add(new TLV(14, AESUtils.encryptDecryptString("admin"), TLV.VERSION.ONE));
        request.add(new TLV(15, AESUtils.encryptDecryptString("secret"), TLV.VERSION.ONE));
        byte[] reply = (byte[]) GSScSenderObservable.create(6037, new GSScMessage((byte) 0x8A, request, TLV.VERSION.ONE).toByteArray())
                .timeout(5, TimeUnit.SECONDS).blockingFirst();
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            if (tlv.getType() == type) return tlv.getBuffer();
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int wait = 0; wait < 500 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
