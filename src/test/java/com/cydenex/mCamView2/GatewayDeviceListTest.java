package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.OnScreen.assertApart;
import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.NewDevicePageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.gssc.GSScPeer;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The gateway's page: its device list from the gateway, and a device switched from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the gateway page's rows stand below its buttons
public class GatewayDeviceListTest {
    private static final String GATEWAY = "GW0000002";
    private RecyclerView list;

    private ActivityController<NewHomeMainPage> controller;
    private NewHomeMainPage page;

    @Before
    public void startPeer() throws IOException {
        GSScPeer.start(Paths.get("src/test/resources/gssc/zwave_gateway.txt"));
    }

    /** Opens the gateway's page as the app does: the gateway's row tapped in the camera list. */
    private void openGatewayPage(String password) {
        CameraInfo info = new CameraInfo();
        info.setCamId(GATEWAY);
        info.setSave_account(AESUtils.encryptDecryptString("admin"));
        info.setSave_password(AESUtils.encryptDecryptString(password));
        info.setModel_id(100);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(info));
        realm.close();
        ZwaveSortCameraListActivity cameraList = Robolectric.buildActivity(ZwaveSortCameraListActivity.class).setup().get();
        ListView rows = cameraList.findViewById(R.id.cameraList);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent opened = shadowOf(cameraList).getNextStartedActivity();
        assertEquals(NewHomeMainPage.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(NewHomeMainPage.class, opened).setup();
        page = controller.get();
        list = page.findViewById(R.id.device_list);
    }

    @After
    public void closePage() {
        controller.pause().stop().destroy();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(CameraInfo.class));
        realm.close();
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void devicesOfTheGatewayAreListedWithTheirRoom() throws InterruptedException {
        openGatewayPage("secret");
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Lamp", text(0, R.id.zwaveName));
        assertEquals("Room: Living room", text(0, R.id.zwaveRoomName));
        assertEquals("Double switch", text(1, R.id.zwaveName));
    }

    @Test
    public void tappingTheLampSwitchesItOffThroughTheGateway() throws InterruptedException {
        openGatewayPage("secret");
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.zwaveInfoIcon).performClick();
        waitFor(() -> lastNodeCommand() != null);
        // node 5: binary switch (0x25) set (1) to off (0)
        assertArrayEquals(new byte[]{5, 3, 0x25, 1, 0}, lastNodeCommand());
        waitFor(() -> {
            CameraInfo gateway = Realm.getDefaultInstance().where(CameraInfo.class).equalTo("camId", GATEWAY).findFirst();
            return gateway.realmGet$deviceInfoList().get(0).getCmdClassList().get(0).getParameters()[0] == 0;
        });
        assertEquals(0, Realm.getDefaultInstance().where(CameraInfo.class).equalTo("camId", GATEWAY).findFirst()
                .realmGet$deviceInfoList().get(0).getCmdClassList().get(0).getCmd_on_off_status());
    }

    @Test
    public void aDimmerTurnsOffAndALockUnlocksFromTheList() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/device_types.txt"));
        openGatewayPage("secret");
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Dimmer", text(0, R.id.zwaveName));
        assertEquals("Door lock", text(1, R.id.zwaveName));

        list.getChildAt(0).findViewById(R.id.zwaveInfoIcon).performClick();
        waitFor(() -> lastNodeCommand() != null);
        // node 6: multilevel switch (0x26) set (1) to 0
        assertArrayEquals(new byte[]{6, 3, 0x26, 1, 0}, lastNodeCommand());

        NewDevicePageViewModel viewModel = new ViewModelProvider(page).get(NewDevicePageViewModel.class);
        waitFor(() -> !viewModel.isDoingControl.get());
        list.getChildAt(1).findViewById(R.id.zwaveInfoIcon).performClick();
        waitFor(() -> lastNodeCommand()[0] == 8);
        // node 8: door lock (0x62) set (1) to unsecured (0)
        assertArrayEquals(new byte[]{8, 3, 0x62, 1, 0}, lastNodeCommand());
    }

    @Test
    public void aThermostatGoesOnAndAFanControllersFanSwitchesOnFromTheList() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/device_controls.txt"));
        openGatewayPage("secret");
        waitFor(() -> list.getChildCount() > 1);
        assertEquals("Thermostat", text(0, R.id.zwaveName));
        assertEquals("21", text(0, R.id.thermostat_temp_value));       // a one-byte set point
        assertEquals("Fan controller", text(1, R.id.zwaveName));

        NewDevicePageViewModel viewModel = new ViewModelProvider(page).get(NewDevicePageViewModel.class);
        View pulse = list.getChildAt(0).findViewById(R.id.zwave_button_progress);
        list.getChildAt(0).findViewById(R.id.zwaveInfoIcon).performClick();
        assertEquals(View.VISIBLE, pulse.getVisibility());
        waitFor(() -> viewModel.getSendStatus().getValue() == NewDevicePageViewModel.SendCmdStatus.DONE);
        // node 10: thermostat mode (0x40) set (1) to cool (2), the mode its cooling set point is for
        assertArrayEquals(new byte[]{10, 3, 0x40, 1, 2}, lastNodeCommand());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));     // the pulse's next round ends it
        assertEquals(View.GONE, pulse.getVisibility());

        assertEquals(R.drawable.zwave_dimmer_info_off, icon(1));
        list.getChildAt(1).findViewById(R.id.zwaveInfoIcon).performClick();
        waitFor(() -> !viewModel.isDoingControl.get());
        // node 11: to its end point 1 (multi-channel 0x60 0x0D from end point 0), the fan's
        // multilevel switch (0x26) set (1) to 99
        assertArrayEquals(new byte[]{11, 7, 0x60, 0x0D, 0, 1, 0x26, 1, 0x63}, lastNodeCommand());
        assertEquals(R.drawable.zwave_dimmer_info_on, icon(1));
    }

    /** README's gateway command: the page's own buttons show, the device rows below them. */
    @Test
    public void thePagesButtonsShowWithTheDeviceRowsBelowThem() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/device_controls.txt"));
        openGatewayPage("secret");
        waitFor(() -> list.getChildCount() > 1);
        View[] shown = {page.findViewById(R.id.back_btn), page.findViewById(R.id.menu_btn), page.findViewById(R.id.sd_playback_btn),
                page.findViewById(R.id.local_playback_btn), page.findViewById(R.id.schedule_btn), page.findViewById(R.id.settings_btn),
                page.findViewById(R.id.playback_bt), page.findViewById(R.id.alarm_btn), list.getChildAt(0).findViewById(R.id.zwaveName)};
        assertShown(shown);
        assertApart(shown);
    }

    @Test
    public void aZmotesIconOpensItsPageAndSendsNothing() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/device_controls.txt"));
        openGatewayPage("secret");
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        list.layout(0, 0, 1000, 4000);
        assertEquals("Zmote", text(5, R.id.zwaveName));
        list.getChildAt(5).findViewById(R.id.zwaveInfoIcon).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ZwaveEventList.class.getName(), opened.getComponent().getClassName());
        assertEquals(15, opened.getIntExtra("nodeID", 0));
        NewDevicePageViewModel viewModel = new ViewModelProvider(page).get(NewDevicePageViewModel.class);
        assertEquals(NewDevicePageViewModel.SendCmdStatus.DONE, viewModel.getSendStatus().getValue());
        assertEquals(null, lastNodeCommand());
    }

    @Test
    public void aDeviceUpdateFromAGatewayNowEmptyEmptiesTheList() throws Exception {
        openGatewayPage("secret");
        waitFor(() -> list.getChildCount() == 2);
        GSScPeer.start(Paths.get("src/test/resources/gssc/empty_gateway.txt"));
        ZwaveDeviceUpdateListener.instance().triggerRefreshData();
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(0, list.getChildCount());
        assertEquals(page.getString(R.string.zwave_not_exist), message());
    }

    @Test
    public void aRefusedPasswordShowsWhyAndListsNothing() throws InterruptedException {
        openGatewayPage("wrong");
        waitFor(() -> !message().isEmpty());
        assertEquals(FailCodeConverter.toString(page.getResources(), 1), message());
        assertEquals(0, list.getChildCount());
    }

    private String message() {
        TextView message = page.findViewById(R.id.device_list_message);
        return message.getVisibility() == android.view.View.VISIBLE ? message.getText().toString() : "";
    }

    private int icon(int row) {
        return shadowOf(list.getChildAt(row).findViewById(R.id.zwaveInfoIcon).getBackground()).getCreatedFromResId();
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The node command (record 202) the gateway last received, as the peer keeps it. */
    private static byte[] lastNodeCommand() {
        TLVArray request = new TLVArray();
        request.add(new TLV(2, GATEWAY, TLV.VERSION.TWO));
        request.add(new TLV(14, AESUtils.encryptDecryptString("admin"), TLV.VERSION.TWO));
        request.add(new TLV(15, AESUtils.encryptDecryptString("secret"), TLV.VERSION.TWO));
        request.add(new TLV(248, new byte[]{0, 0, 0, 0, 0}, TLV.VERSION.TWO));
        TLVArray record = new TLVArray();
        record.add(new TLV(202, new byte[]{0}, TLV.VERSION.TWO));
        request.add(new TLV(249, record.toByteArray(), TLV.VERSION.TWO));
        byte[] reply = (byte[]) GSScSenderObservable.create(6037, new GSScMessage((byte) 0xFD, request).toByteArray())
                .timeout(5, TimeUnit.SECONDS).blockingFirst();
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            if (tlv.getType() != 0xF9) continue;
            for (TLV stored : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                if (stored.getType() == 202) return stored.getBuffer();
            }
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
