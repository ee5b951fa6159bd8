package com.cydenex.mCamView2.BrandAndModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.AllNewAddDeviceSetting;
import com.cydenex.mCamView2.AllNewRemoveDeviceSetting;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SettingsFragmentActivity;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Brand and model: a brand and model picked from the raw JSON list are added to, or removed from, the peer's
 * gateway through the AllNew* screens (src/test/resources/gssc: zwave_gateway.txt, then the gateway as the
 * device's button press leaves it); and the Daikin air conditioner search an MCS model starts.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandAndModelActivityTest {

    @Before
    public void selectGateway() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/zwave_gateway.txt"));
        selectGateway("secret");
    }

    private static void selectGateway(String password) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            CameraInfo gateway = new CameraInfo();
            gateway.setCamId("GW0000002");
            gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
            gateway.setSave_password(AESUtils.encryptDecryptString(password));
            r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(gateway));
        });
        realm.close();
    }

    @After
    public void clear() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(CameraInfo.class);
        });
        realm.close();
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    private static void tapRow(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(list.getChildAt(i).findViewById(R.id.brand_name) != null ? R.id.brand_name : R.id.model_name);
            if (text.getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The picker's intent for the add or remove screen once Fibaro's Wall Plug is picked. */
    private static Intent pickWallPlug(Intent start) {
        BrandAndModelActivity picker = Robolectric.buildActivity(BrandAndModelActivity.class, start).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        tapRow(list, "Fibaro");
        tapRow(list, "Wall Plug");
        Intent next = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("Fibaro", next.getStringExtra("selectBrand"));
        assertEquals("Wall Plug", next.getStringExtra("modelName"));
        return next;
    }

    /** Runs the add or remove screen; the device's button is pressed (the peer's gateway changes) a second in. */
    private static <T extends Activity> T run(Class<T> screen, Intent intent, String gatewayAfter) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idleFor(1000);
        if (gatewayAfter != null) GSScPeer.start(Paths.get("src/test/resources/gssc/" + gatewayAfter));
        T activity = controller.get();
        waitFor(activity::isFinishing, 200);
        return activity;
    }

    @Test
    public void aPickedModelIsAddedToTheGateway() throws Exception {
        Intent addIntent = pickWallPlug(new Intent());
        assertEquals(AllNewAddDeviceSetting.class.getName(), addIntent.getComponent().getClassName());
        AllNewAddDeviceSetting add = run(AllNewAddDeviceSetting.class, addIntent, "gateway_node_added.txt");
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void aPickedModelIsRemovedFromTheGateway() throws Exception {
        Intent removeIntent = pickWallPlug(new Intent().putExtra("isRemoveDevice", 1));
        assertEquals(AllNewRemoveDeviceSetting.class.getName(), removeIntent.getComponent().getClassName());
        AllNewRemoveDeviceSetting remove = run(AllNewRemoveDeviceSetting.class, removeIntent, "gateway_node_removed.txt");
        assertEquals(Activity.RESULT_OK, shadowOf(remove).getResultCode());
    }

    @Test
    public void anAddTheGatewayRefusesShowsWhyAndStays() throws Exception {
        selectGateway("wrong");
        ActivityController<AllNewAddDeviceSetting> controller = Robolectric.buildActivity(AllNewAddDeviceSetting.class,
                new Intent().putExtra("selectBrand", "Fibaro").putExtra("modelName", "Wall Plug")).setup();
        TextView status = controller.get().findViewById(R.id.status_txt);
        waitFor(() -> status.getText().toString().contains("Wrong account or password"), 100);
        assertTrue(!controller.get().isFinishing());
    }

    /** The brand and model picker as a fragment, in the host that shows fragments by name. */
    private static RecyclerView openFragment() {
        SettingsFragmentActivity host = Robolectric.buildActivity(SettingsFragmentActivity.class,
                new Intent().putExtra("fragment", "BrandAndModel.BrandAndModelFragment")).setup().get();
        return host.findViewById(R.id.recyclerView);
    }

    @Test
    public void theFragmentOpensInItsHostWithItsBrands() {
        RecyclerView list = openFragment();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> brands = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            brands.add(((TextView) list.getChildAt(i).findViewById(R.id.brand_name)).getText().toString());
        }
        assertEquals(Arrays.asList("aeotec", "Daikin Aircon", "Fibaro", "MCS", "NESS D8/D16", "Ring",
                "Wi-Fi IR controller", "Zmote", "Other Z-Wave device"), brands);
    }

    @Test
    public void mcsTypeABSearchesTheGatewayForDaikinAirConditioners() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(CameraInfo.class).findFirst().setFirmware_version(30000));
        realm.close();
        RecyclerView list = openFragment();
        tapRow(list, "MCS");
        tapRow(list, "Type A/B");

        waitFor(() -> "Found 2 air conditioner(s)".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString()), 100);
    }

    @Test
    public void theZmoteBrandSearchesTheGatewayForAZmoteToAdd() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/device_controls.txt"));
        BrandAndModelActivity picker = Robolectric.buildActivity(BrandAndModelActivity.class).setup().get();
        tapRow(picker.findViewById(R.id.recyclerView), "Zmote");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 100);
        AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Select the Zmote to add", ((TextView) select.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("ZMOTE-5C2A01", select.getListView().getAdapter().getItem(0));
    }

    @Test
    public void theWiFiIrControllerBrandListsTheControllersInRange() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/device_types.txt"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult controller = new ScanResult();
        controller.SSID = "WiFi_IR_0f0f0f";
        controller.BSSID = "02:00:00:00:00:0f";
        controller.frequency = 2412;
        controller.capabilities = "[ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(controller));
        BrandAndModelActivity picker = Robolectric.buildActivity(BrandAndModelActivity.class).setup().get();
        tapRow(picker.findViewById(R.id.recyclerView), "Wi-Fi IR controller");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.scrollableLinear) != null, 100);
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.scrollableLinear);
        assertEquals("WiFi_IR_0f0f0f", ((TextView) rows.getChildAt(0).findViewById(R.id.gatewayId)).getText().toString());
    }

    private static void idleFor(long millis) throws InterruptedException {
        for (long i = 0; i < millis; i += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void waitFor(BooleanSupplier done, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            idleFor(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
