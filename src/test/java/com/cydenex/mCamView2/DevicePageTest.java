package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.HDFragments.ZwaveEventListFragment;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.gssc.GSScPeer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** A device's page (ZwaveEventListFragment in ZwaveEventList), opened from the gateway's device list. */
@RunWith(RobolectricTestRunner.class)
public class DevicePageTest {
    private static final String GATEWAY = "GW0000002";
    private ActivityController<NewHomeMainPage> gatewayPage;
    private ActivityController<ZwaveEventList> devicePage;

    @After
    public void closePages() {
        if (devicePage != null) devicePage.pause().stop().destroy();
        gatewayPage.pause().stop().destroy();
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

    /** The gateway's page as the camera list opens it, with the peer holding the state file. */
    private RecyclerView openGatewayPage(String stateFile, String password) throws Exception {
        GSScPeer.start(Paths.get(stateFile));
        CameraInfo info = new CameraInfo();
        info.setCamId(GATEWAY);
        info.setSave_account("admin");
        info.setSave_password(password);
        info.setModel_id(100);
        // a gateway with Z-Wave (function_bits[4] bit 1), signed in as its administrator (authority 0)
        info.setFunction_bits(new byte[]{0, 0, 0, 0, 0x02, 0, 0, 0});
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(info));
        realm.close();
        ZwaveSortCameraListActivity cameraList = Robolectric.buildActivity(ZwaveSortCameraListActivity.class).setup().get();
        ListView rows = cameraList.findViewById(R.id.cameraList);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        gatewayPage = Robolectric.buildActivity(NewHomeMainPage.class, shadowOf(cameraList).getNextStartedActivity()).setup();
        RecyclerView list = gatewayPage.get().findViewById(R.id.device_list);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Taps the device's row in the list and starts the page the list asks for. */
    private ZwaveEventListFragment openDevice(RecyclerView list, int row) throws Exception {
        list.getChildAt(row).performClick();
        Intent opened = shadowOf(gatewayPage.get()).getNextStartedActivity();
        assertEquals(ZwaveEventList.class.getName(), opened.getComponent().getClassName());
        devicePage = Robolectric.buildActivity(ZwaveEventList.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (ZwaveEventListFragment) devicePage.get().getSupportFragmentManager()
                .findFragmentByTag(ZwaveEventListFragment.class.getName());
    }

    @Test
    public void aTappedDeviceOpensItsPageWithItsReports() throws Exception {
        RecyclerView list = openGatewayPage("src/test/resources/gssc/zwave_gateway.txt", "secret");
        ZwaveEventListFragment page = openDevice(list, 0);
        assertNotNull(page);
        assertEquals("Lamp", ((TextView) page.getView().findViewById(R.id.zwave_event_title)).getText().toString());
        ListView reports = page.getView().findViewById(R.id.list);
        // the function panel heads the list, then one row a report
        assertEquals(1 + page.z_Data.cmd_Status_list.size(), reports.getAdapter().getCount());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int wait = 0; wait < 500 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
