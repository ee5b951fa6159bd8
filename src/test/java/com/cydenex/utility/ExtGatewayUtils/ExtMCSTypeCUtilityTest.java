package com.cydenex.utility.ExtGatewayUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import stubs.gssc.GSScPeer;

@RunWith(RobolectricTestRunner.class)
public class ExtMCSTypeCUtilityTest {

    private static Dialog next(Dialog shown) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == shown; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theGatewayFoundIsJoinedWithItsUuid() throws Exception {
        // Two type C gateways: the first new (status 0), the second already joined (status 1).
        Path state = Files.createTempFile("typec", ".txt");
        Files.write(state, Arrays.asList("camera GW001 admin 1234",
                "zwave 265=02 00 \"MCS-HALL\"/32 01 \"MCS-ROOF\"/32"));
        GSScPeer.start(state);
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId("GW001");
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("1234"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] outcome = {null};

        new ExtMCSTypeCUtility(host, gateway, new ExtMCSTypeCUtility.CallBack() {
            @Override
            public void addSuccess() {
                outcome[0] = "added";
            }

            @Override
            public void addFailed() {
                outcome[0] = "failed";
            }
        });
        AlertDialog list = (AlertDialog) next(ShadowDialog.getLatestDialog());
        LinearLayout gateways = list.findViewById(R.id.linelayout);
        assertEquals(2, gateways.getChildCount());
        assertEquals("ID:MCS-ROOF", ((TextView) gateways.getChildAt(1).findViewById(R.id.gatewayId)).getText().toString());
        assertEquals(View.GONE, gateways.getChildAt(0).findViewById(R.id.gatewayStatus).getVisibility());

        gateways.getChildAt(0).performClick();
        AlertDialog uuid = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) uuid.findViewById(R.id.adminEditText)).setText("A1B2C3");
        uuid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == loading; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        android.app.AlertDialog done = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(android.R.id.message)).getText().toString().endsWith("MCS-HALL"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("added", outcome[0]);
    }
}
