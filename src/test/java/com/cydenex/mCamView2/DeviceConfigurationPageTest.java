package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ConfigurationSeries.ConfigurationSettingListPage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.gssc.GSScPeer;

/** A device's configuration page reads the model's parameters from the device and lists them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigurationPageTest {
    private ActivityController<ZwaveEventList> controller;

    @BeforeClass
    public static void startPeer() throws IOException {
        GSScPeer.start(Paths.get("src/test/resources/gssc/devices.txt"));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @After
    public void closePage() {
        controller.pause().stop().destroy();
    }

    @Test
    public void parametersAreReadFromTheDeviceAndListed() throws InterruptedException {
        ZwaveEventList page = open("secret");
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(ConfigurationSettingListPage.class.getName()) != null);
        assertFalse(page.custom_dialog.isShowing());
        LinearLayout list = (LinearLayout) page.getSupportFragmentManager()
                .findFragmentByTag(ConfigurationSettingListPage.class.getName()).getView();
        assertEquals("SENSOR1", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Parameter 5: 44", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void theListedParametersComeBackWhenThePageIsRecreated() throws InterruptedException {
        ZwaveEventList page = open("secret");
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(ConfigurationSettingListPage.class.getName()) != null);
        ZwaveEventList recreated = controller.recreate().get();
        waitFor(() -> !recreated.custom_dialog.isShowing());
        // the page the system restored comes first; the recreated screen reads the device again
        LinearLayout list = (LinearLayout) recreated.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("SENSOR1", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void refusedPasswordShowsWhy() throws InterruptedException {
        ZwaveEventList page = open("wrong");
        Dialog loading = page.custom_dialog;
        waitFor(() -> ShadowDialog.getLatestDialog() != loading);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(page.getString(R.string.fail_reason_account_password), message.getText().toString());
        assertFalse(loading.isShowing());
    }

    @Test
    public void parameterTheDeviceDoesNotReportFailsTheRead() throws InterruptedException {
        ZwaveEventList page = open("secret", 6);
        Dialog loading = page.custom_dialog;
        waitFor(() -> ShadowDialog.getLatestDialog() != loading);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(page.getString(R.string.get_settings_failed), message.getText().toString());
    }

    private ZwaveEventList open(String password) {
        return open(password, 5);
    }

    private ZwaveEventList open(String password, int parameter) {
        CameraData gateway = new CameraData();
        gateway.camId = "GW0000002";
        gateway.save_account = AESUtils.encryptDecryptString("admin");
        gateway.save_password = AESUtils.encryptDecryptString(password);
        Intent intent = new Intent().putExtra("CameraData", gateway).putExtra("node_id", 7)
                .putExtra("model_name", "SENSOR1").putExtra("parameters", new int[]{parameter});
        controller = Robolectric.buildActivity(ZwaveEventList.class, intent).setup();
        return controller.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int wait = 0; wait < 500 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
