package com.cydenex.utility;

import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;
import com.cydenex.GSSc.GSScSenderObservable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A device's configuration from the gateway's page: read a parameter, change it, save it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationPanelTest {
    private ConfigurationPanel panel;
    private ActivityController<NewHomeMainPage> controller;

    @Before
    public void openPanel() throws IOException {
        GSScPeer.start(Paths.get("src/test/resources/gssc/devices.txt"));
        CameraData gateway = new CameraData();
        gateway.camId = "GW0000002";
        gateway.save_account = AESUtils.encryptDecryptString("admin");
        gateway.save_password = AESUtils.encryptDecryptString("secret");
        controller = Robolectric.buildActivity(NewHomeMainPage.class, new Intent().putExtra("CameraData", gateway)).setup();
        NewHomeMainPage page = controller.get();
        ZwaveAllInfoData sensor = new ZwaveAllInfoData();
        sensor.node_id = 7;
        panel = new ConfigurationPanel(page, 0, sensor);
        panel.createConfigurationDialog();
    }

    @After
    public void closePage() {
        controller.pause().stop().destroy();
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void parameterReadsFromTheNodeAndIsSaved() throws InterruptedException {
        panel.parameter_keyin.setText("5");
        panel.configurationPanelDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> panel.value_keyin.getText().length() > 0);
        assertEquals("44", panel.value_keyin.getText().toString());

        panel.value_keyin.setText("7");
        panel.configurationPanelDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> storedNodeCommand() != null);
        // node 7, command length 5: CONFIGURATION_SET of parameter 5, one byte, value 7
        assertArrayEquals(new byte[]{7, 5, 0x70, 0x04, 5, 1, 7}, storedNodeCommand());
    }

    @Test
    public void fourByteValueWithItsTopBitSetReads() throws IOException, InterruptedException {
        // node 7 reports parameter 5 as four bytes, all bits set
        Path state = Files.createTempFile("gateway", ".txt");
        Files.write(state, Arrays.asList("camera GW0000002 admin secret",
                "zwave 211=00000007 00 00 00 04 20 01 07 \"Sensor\"/20 01 08 70 06 05 04 ffffffff \"\"/19"));
        GSScPeer.start(state);
        panel.parameter_keyin.setText("5");
        panel.configurationPanelDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> panel.value_keyin.getText().length() > 0);
        assertEquals("4294967295", panel.value_keyin.getText().toString());
    }

    @Test
    public void valueTooLargeForItsSizeIsRefused() {
        panel.selectSizeSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        panel.parameter_keyin.setText("5");
        panel.value_keyin.setText("300");
        panel.configurationPanelDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(panel.context.getString(R.string.configuration_value_is_out_of_range),
                panel.errir_msg.getText().toString());
    }

    @Test
    public void itsBackGetAndSetShowAndBackClosesIt() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertShown(dialog.findViewById(R.id.back), dialog.findViewById(R.id.bt_get), dialog.findViewById(R.id.bt_set));
        dialog.findViewById(R.id.back).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The configuration set (a node command, record 202) the gateway received, as the peer keeps it. */
    private static byte[] storedNodeCommand() {
        TLVArray request = new TLVArray();
        request.add(new TLV(2, "GW0000002", TLV.VERSION.ONE));
        request.add(new TLV(14, AESUtils.encryptDecryptString("admin"), TLV.VERSION.ONE));
        request.add(new TLV(15, AESUtils.encryptDecryptString("secret"), TLV.VERSION.ONE));
        request.add(new TLV(248, new byte[]{0, 0, 0, 0, 0}, TLV.VERSION.ONE));
        request.add(new TLV(249, new byte[]{0, (byte) 202, 0, 1, 0}, TLV.VERSION.ONE));
        byte[] reply = (byte[]) GSScSenderObservable.create(6037,
                new GSScMessage((byte) 0xFD, request, TLV.VERSION.ONE).toByteArray()).timeout(5, TimeUnit.SECONDS).blockingFirst();
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            if (tlv.getType() != 0xF9) continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                if (record.getType() == 202 && record.getBuffer()[3] == 0x04) return record.getBuffer();
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int wait = 0; wait < 1500 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
    }
}
