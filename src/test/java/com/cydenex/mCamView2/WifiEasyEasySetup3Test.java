package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WifiEasyEasySetup3Test {

    private static ActivityController<WifiEasyEasySetup3> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiEasyEasySetup3.class)
                .putExtra("SSID_wifi", "HomeNet&secret").putExtra("Home", 1).putExtra("CameraData", new CameraData());
        return Robolectric.buildActivity(WifiEasyEasySetup3.class, intent).setup();
    }

    /** The camera, having joined the Wi-Fi, reports to the phone as TCPThread reads it. */
    private static void cameraReports(String key) throws Exception {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(2, "CAM0421", TLV.VERSION.ONE));
        tlvs.add(new TLV(15, "camPass", TLV.VERSION.ONE));
        tlvs.add(new TLV(16, key, TLV.VERSION.ONE));
        tlvs.add(new TLV(40, new byte[]{(byte) 210}, TLV.VERSION.ONE));
        tlvs.add(new TLV(41, new byte[]{1, 2, 3, 4, 5, 6, 7}, TLV.VERSION.ONE));
        byte[] report = new GSScMessage((byte) 155, tlvs, TLV.VERSION.ONE).toByteArray();
        for (int i = 0; ; i++) {
            try (Socket camera = new Socket("127.0.0.1", 6038)) {
                OutputStream out = camera.getOutputStream();
                out.write(report);
                out.flush();
                return;
            } catch (java.net.ConnectException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void theCredentialsShowAsAQrCodeAndTheReportingCameraComesBack() throws Exception {
        ActivityController<WifiEasyEasySetup3> controller = open();
        WifiEasyEasySetup3 page = controller.get();
        assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.QRImage)).getDrawable()).getBitmap());

        cameraReports("H");
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        CameraData camera = (CameraData) shadowOf(page).getResultIntent().getSerializableExtra("CameraData");
        assertEquals("CAM0421", camera.camId);
        assertEquals(210, camera.model_id);
        assertEquals(7, camera.function_bits.length);
        controller.destroy();
    }

    @Test
    public void aReportThatNeverComesEndsInTheTimeoutNotice() throws Exception {
        ActivityController<WifiEasyEasySetup3> controller = open();
        WifiEasyEasySetup3 page = controller.get();
        // a camera answering another setup's code is not taken
        cameraReports("X");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        controller.destroy();
    }
}
