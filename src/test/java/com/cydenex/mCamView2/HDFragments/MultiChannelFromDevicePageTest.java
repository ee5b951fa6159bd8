package com.cydenex.mCamView2.HDFragments;

import static com.cydenex.mCamView2.HDFragments.ZwaveEventListFragmentTest.storedRecord;
import static com.cydenex.mCamView2.HDFragments.ZwaveEventListFragmentTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveEventList;
import com.cydenex.mCamView2.ZwaveSortCameraListActivity;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;

/** The multi-channel panel as a device's page opens it for the gateway's two-channel switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the gateway page's rows stand below its buttons
public class MultiChannelFromDevicePageTest {
    private ActivityController<NewHomeMainPage> gatewayPage;
    private ActivityController<ZwaveEventList> devicePage;

    @After
    public void closePages() {
        devicePage.pause().stop().destroy();
        gatewayPage.pause().stop().destroy();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(CameraInfo.class);
        });
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void aChannelSwitchedInThePanelIsSwitchedOnTheDevice() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/zwave_gateway.txt"));
        CameraInfo info = new CameraInfo();
        info.setCamId("GW0000002");
        info.setSave_account(AESUtils.encryptDecryptString("admin"));
        info.setSave_password(AESUtils.encryptDecryptString("secret"));
        info.setModel_id(100);
        info.setFunction_bits(new byte[]{0, 0, 0, 0, 0x02, 0, 0, 0});
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(info));
        ZwaveSortCameraListActivity cameraList = Robolectric.buildActivity(ZwaveSortCameraListActivity.class).setup().get();
        ListView cameras = cameraList.findViewById(R.id.cameraList);
        cameras.performItemClick(cameras.getChildAt(0), 0, 0);
        gatewayPage = Robolectric.buildActivity(NewHomeMainPage.class, shadowOf(cameraList).getNextStartedActivity()).setup();
        RecyclerView devices = gatewayPage.get().findViewById(R.id.device_list);
        waitFor(() -> devices.getChildCount() > 1);
        devices.getChildAt(1).performClick();           // node 7, Double switch
        devicePage = Robolectric.buildActivity(ZwaveEventList.class, shadowOf(gatewayPage.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ZwaveEventListFragment page = (ZwaveEventListFragment) devicePage.get().getSupportFragmentManager()
                .findFragmentByTag(ZwaveEventListFragment.class.getName());
        int row = 0;
        while (page.z_Data.cmd_Status_list.get(row).support_multichannal_switch != 1) row++;
        ListView reports = page.getView().findViewById(R.id.list);

        reports.getAdapter().getView(row + 1, null, reports).findViewById(R.id.zwave_event_image).performClick();
        MultiChannelPanel panel = (MultiChannelPanel) ShadowDialog.getLatestDialog();
        ((LinearLayout) panel.findViewById(R.id.multi_channel_list)).getChildAt(1).performClick();   // channel 2 on
        waitFor(() -> storedRecord(202) != null);

        // node 7, multi channel encapsulation to endpoint 2: binary switch set on
        assertArrayEquals(new byte[]{7, 7, 0x60, 0x0D, 0, 2, 0x25, 1, (byte) 0xFF}, storedRecord(202));
        assertFalse(panel.isShowing());
    }
}
