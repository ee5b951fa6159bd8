package com.cydenex.mCamView2.BrandAndModel.dailkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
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
import java.util.Arrays;

import stubs.gssc.GSScPeer;

@RunWith(RobolectricTestRunner.class)
public class DaikinAirConditionManagerTest {

    @Test
    public void theSearchListsTheAirConditionersTheGatewayFoundAndAddsThem() throws Exception {
        // Two air conditioners: the first new (status 0), the second already joined (status 1).
        Path state = Files.createTempFile("daikin", ".txt");
        Files.write(state, Arrays.asList("camera GW001 admin 1234",
                "zwave 265=02 00 \"AC-LIVING\"/32 01 \"AC-BEDROOM\"/32"));
        GSScPeer.start(state);
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId("GW001");
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("1234"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] outcome = {null};

        new DaikinAirConditionManager(host, gateway, new DaikinAirConditionManager.CallBack() {
            @Override
            public void addSuccess() {
                outcome[0] = "added";
            }

            @Override
            public void addFailed() {
                outcome[0] = "failed";
            }
        });
        Dialog searching = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == searching; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        AlertDialog found = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Found 2 air conditioner(s)", ((TextView) found.findViewById(android.R.id.message)).getText().toString());
        ListView list = found.findViewById(R.id.gatewayList);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("ID:AC-BEDROOM", ((TextView) second.findViewById(R.id.gatewayId)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.gatewayStatus).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.gatewayStatus).getVisibility());

        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("added", outcome[0]);
        assertTrue(!searching.isShowing());
    }
}
