package com.cydenex.mCamView2.HDFragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.viewmodel.models.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.Socket;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SmartWifiSetupTwoFragmentTest {

    @Test
    public void aCameraAlreadyAddedIsRefusedWithItsName() throws Exception {
        Realm.getDefaultInstance().executeTransaction(r -> {
            CameraInfo porch = new CameraInfo();
            porch.setCamId("CAM0777");
            porch.setName("Porch");
            r.copyToRealmOrUpdate(porch);
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putSerializable("CameraData", new CameraData());
        args.putInt("Home", 0);
        args.putString("SSID_wifi", "Office&pass");
        SmartWifiSetupTwoFragment setup = new SmartWifiSetupTwoFragment();
        setup.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, setup).commitNow();

        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(2, "CAM0777", TLV.VERSION.ONE));
        tlvs.add(new TLV(15, "pw", TLV.VERSION.ONE));
        tlvs.add(new TLV(16, "O", TLV.VERSION.ONE));
        byte[] report = new GSScMessage((byte) 155, tlvs, TLV.VERSION.ONE).toByteArray();
        for (int i = 0; ; i++) {
            try (Socket camera = new Socket("127.0.0.1", 6038)) {
                OutputStream out = camera.getOutputStream();
                out.write(report);
                break;
            } catch (java.net.ConnectException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().endsWith("(Porch)"));
        host.getSupportFragmentManager().beginTransaction().remove(setup).commitNow();
    }
}
