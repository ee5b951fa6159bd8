package com.cydenex.mCamView2.HDFragments;

import static com.cydenex.mCamView2.OnScreen.assertApart;
import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveEventList;
import com.cydenex.mCamView2.ZwaveSortCameraListActivity;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AirControllPanel;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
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

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A device's page (ZwaveEventListFragment in ZwaveEventList), opened from the gateway's device list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the gateway page's rows stand below its buttons
public class ZwaveEventListFragmentTest {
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

    /**
     * The gateway's page as the camera list opens it, with the peer holding the state file: a
     * gateway with Z-Wave (function_bits[4] bit 1), signed in as its administrator (authority 0).
     */
    private RecyclerView openGatewayPage(String stateFile, String password) throws Exception {
        return openGatewayPage(stateFile, password, new byte[]{0, 0, 0, 0, 0x02, 0, 0, 0}, 0);
    }

    private RecyclerView openGatewayPage(String stateFile, String password, byte[] functionBits, int authority) throws Exception {
        GSScPeer.start(Paths.get(stateFile));
        CameraInfo info = new CameraInfo();
        info.setCamId(GATEWAY);
        info.setSave_account(AESUtils.encryptDecryptString("admin"));
        info.setSave_password(AESUtils.encryptDecryptString(password));
        info.setModel_id(100);
        info.setFunction_bits(functionBits);
        info.setCurrentAuthority(authority);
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

    @Test
    public void theOpenPageShowsTheDeviceAsTheGatewayReadsItAgain() throws Exception {
        RecyclerView list = openGatewayPage("src/test/resources/gssc/device_page.txt", "secret");
        ZwaveEventListFragment page = openDevice(list, 0);
        assertEquals(1, page.z_Data.cmd_Status_list.get(0).cmd_on_off_status);
        // someone switched the lamp off at the wall: the gateway now reports it off
        String off = new String(Files.readAllBytes(Paths.get("src/test/resources/gssc/device_page.txt"))).replace("032503 ff", "032503 00");
        Path state = Files.createTempFile("gateway", ".txt");
        Files.write(state, off.getBytes());
        GSScPeer.start(state);
        ZwaveDeviceUpdateListener.instance().triggerRefreshData();
        waitFor(() -> page.z_Data.cmd_Status_list.get(0).cmd_on_off_status == 0);
        assertEquals(0, page.z_Data.cmd_Status_list.get(0).cmd_on_off_status);
    }

    @Test
    public void tappingTheLampOnItsPageSwitchesItOffAndTheRowShowsIt() throws Exception {
        RecyclerView list = openGatewayPage("src/test/resources/gssc/zwave_gateway.txt", "secret");
        ZwaveEventListFragment page = openDevice(list, 0);
        ListView reports = page.getView().findViewById(R.id.list);
        ZwaveAllInfoData.CmdStatus lamp = page.z_Data.cmd_Status_list.get(0);
        reports.getAdapter().getView(1, null, reports).findViewById(R.id.zwave_event_image).performClick();
        waitFor(() -> lastNodeCommand() != null);
        // node 5: binary switch (0x25) set (1) to off (0)
        assertArrayEquals(new byte[]{5, 3, 0x25, 1, 0}, lastNodeCommand());
        // (the stand-in gateway keeps reporting the lamp on when it reads its devices again)
        waitFor(() -> lamp.cmd_on_off_status == 0);
        assertEquals(0, lamp.cmd_on_off_status);
    }

    @Test
    public void theSensorsConfigurationIsReadFromItAndListedOnItsPage() throws Exception {
        RecyclerView list = openGatewayPage("src/test/resources/gssc/device_page.txt", "secret");
        ZwaveEventListFragment page = openDevice(list, 1);
        page.functionView.findViewById(R.id.configurationSettingBtn).performClick();
        waitFor(() -> !page.getChildFragmentManager().getFragments().isEmpty());
        LinearLayout parameters = (LinearLayout) page.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals("Multisensor 6", ((TextView) parameters.getChildAt(0)).getText().toString());
        assertEquals("Parameter 4: 10", ((TextView) parameters.getChildAt(1)).getText().toString());
    }

    @Test
    public void theRowsShowTheirButtonsWhole() throws Exception {
        RecyclerView list = openGatewayPage("src/test/resources/gssc/device_page.txt", "secret");
        ZwaveEventListFragment page = openDevice(list, 1);
        for (int id : new int[]{R.id.configuration, R.id.configurationSettingBtn, R.id.asynAbusButton}) {
            View button = page.functionView.findViewById(id);
            assertShown(button);
            int height = button.getHeight();
            button.measure(View.MeasureSpec.makeMeasureSpec(button.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertTrue(button.getResources().getResourceEntryName(id) + " is drawn whole", button.getMeasuredHeight() <= height);
        }
    }

    @Test
    public void theRemoveDialogRemovesTheDeviceFromTheGatewayAndClosesThePage() throws Exception {
        RecyclerView list = openGatewayPage("src/test/resources/gssc/zwave_gateway.txt", "secret");
        ZwaveEventListFragment page = openDevice(list, 0);
        page.functionView.findViewById(R.id.device_remove_mode).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> devicePage.get().isFinishing());
        // the node to remove, its id in the last of four bytes
        assertArrayEquals(new byte[]{0, 0, 0, 5}, storedRecord(210));
        assertEquals(-2, shadowOf(devicePage.get()).getResultCode());
        assertEquals(5, shadowOf(devicePage.get()).getResultIntent().getIntExtra("RemoveNodeID", 0));
    }

    @Test
    public void aViewerOfAGatewayWithUserManagementMayNotRenameMoveOrRemoveTheDevice() throws Exception {
        // user management (function_bits[4] bit 0), signed in as a viewer (2)
        RecyclerView list = openGatewayPage("src/test/resources/gssc/zwave_gateway.txt", "secret", new byte[]{0, 0, 0, 0, 0x03, 0, 0, 0}, 2);
        ZwaveEventListFragment page = openDevice(list, 0);
        assertEquals(View.GONE, page.functionView.findViewById(R.id.rename_device_layout).getVisibility());
        assertEquals(View.GONE, page.functionView.findViewById(R.id.change_room_layout).getVisibility());
        assertEquals(View.GONE, page.functionView.findViewById(R.id.remove_device_layout).getVisibility());
        assertFalse(page.device_name_text.editText.isEnabled());
    }

    @Test
    public void aControlTheGatewayRefusesSaysSoAndLeavesTheRow() throws Exception {
        RecyclerView list = openGatewayPage("src/test/resources/gssc/zwave_gateway.txt", "secret");
        ZwaveEventListFragment page = openDevice(list, 0);
        // the gateway's password has changed since: it refuses with fail reason 1
        Path changed = Files.createTempFile("gateway", ".txt");
        Files.write(changed, "camera GW0000002 admin changed\n".getBytes());
        GSScPeer.start(changed);
        ListView reports = page.getView().findViewById(R.id.list);
        reports.getAdapter().getView(1, null, reports).findViewById(R.id.zwave_event_image).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(page.getString(R.string.set_zwave_failed), title.getText().toString());
        assertEquals(1, page.z_Data.cmd_Status_list.get(0).cmd_on_off_status);
    }

    @Test
    public void aSwitchBesideAnAccessControlNotificationShowsAsAGarageSwitch() throws Exception {
        RecyclerView list = openGatewayPage("src/test/resources/gssc/garage_switch.txt", "secret");
        ZwaveEventListFragment page = openDevice(list, 0);
        ListView reports = page.getView().findViewById(R.id.list);
        View icon = reports.getAdapter().getView(1, null, reports).findViewById(R.id.zwave_event_image);
        assertEquals(R.drawable.basicset_on, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aDimmersLevelIsSetFromItsLevelDialog() throws Exception {
        RecyclerView list = openGatewayPage("src/test/resources/gssc/device_types.txt", "secret");
        ZwaveEventListFragment page = openDevice(list, 0);
        ListView reports = page.getView().findViewById(R.id.list);
        reports.getAdapter().getView(1, null, reports).findViewById(R.id.zwave_event_image).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.multilevel_seekbar)).setProgress(70);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lastNodeCommand() != null);
        // node 6: multilevel switch (0x26) set (1) to 70
        assertArrayEquals(new byte[]{6, 3, 0x26, 1, 70}, lastNodeCommand());
    }

    @Test
    public void theAirConditionerPanelOpensAtTheSetPointTheGatewayReported() throws Exception {
        RecyclerView list = openGatewayPage("src/test/resources/gssc/device_controls.txt", "secret");
        ZwaveEventListFragment page = openDevice(list, 0);
        ListView reports = page.getView().findViewById(R.id.list);
        reports.getAdapter().getView(1, null, reports).findViewById(R.id.zwave_event_image).performClick();
        AirControllPanel panel = (AirControllPanel) ShadowDialog.getLatestDialog();
        assertEquals("21°C", ((TextView) panel.findViewById(R.id.air_temperature)).getText().toString());
        panel.findViewById(R.id.air_temp_up).performClick();
        assertEquals("22°C", ((TextView) panel.findViewById(R.id.air_temperature)).getText().toString());
    }

    @Test
    public void theAssociationPageShowsItsButtonsAndEachGroupsRowLaidOut() throws Exception {
        // group 2 reports to nodes 7 and 9
        Path state = associations("07 85 03 02 05 00 07 09 \"\"/20");
        // a gateway with device association (function_bits[6] bit 3)
        RecyclerView list = openGatewayPage(state.toString(), "secret", new byte[]{0, 0, 0, 0, 0x02, 0, 0x08, 0}, 0);
        ZwaveEventListFragment page = openDevice(list, 0);
        page.functionView.findViewById(R.id.device_association_layout).performClick();
        waitFor(() -> page.getView().findViewById(R.id.groupIdText) != null);
        View association = page.getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView groups = association.findViewById(R.id.recyclerView);
        assertEquals(2, groups.getAdapter().getItemCount());
        // it covers the device's page, and shows its buttons
        assertEquals(PixelFormat.OPAQUE, association.getBackground().getOpacity());
        assertShown(association.findViewById(R.id.backBtn), association.findViewById(R.id.updateBtn));
        View lifeline = groups.getChildAt(0);
        assertEquals("Lifeline", ((TextView) lifeline.findViewById(R.id.groupNameText)).getText().toString());
        View[] texts = {lifeline.findViewById(R.id.groupIdTitle), lifeline.findViewById(R.id.groupIdText), lifeline.findViewById(R.id.groupNameTitle),
                lifeline.findViewById(R.id.groupNameText), lifeline.findViewById(R.id.groupNodeIdTitle), lifeline.findViewById(R.id.groupNodeIdText)};
        assertShown(texts);
        assertApart(texts);

        // group 2 now reports to node 7 alone: Update reads the groups again into the one page shown
        GSScPeer.start(associations("06 85 03 02 05 00 07 \"\"/21"));
        association.findViewById(R.id.updateBtn).performClick();
        waitFor(() -> groups.getChildCount() == 2 && "7".equals(((TextView) groups.getChildAt(1).findViewById(R.id.groupNodeIdText)).getText().toString()));
        assertEquals(1, page.getChildFragmentManager().getFragments().size());
        // its Back button, then the phone's Back on it opened again, show the device's page again
        association.findViewById(R.id.backBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.getChildFragmentManager().getFragments().size());
        page.functionView.findViewById(R.id.device_association_layout).performClick();
        waitFor(() -> page.getChildFragmentManager().getFragments().size() == 1);
        devicePage.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.getChildFragmentManager().getFragments().size());
        assertFalse(devicePage.get().isFinishing());
        assertShown(page.functionView.findViewById(R.id.device_association_layout));
    }

    /**
     * Node 5 read alone (211) with its association reports (0x85 0x03): group 1 to node 1, then
     * group 2's command as given (its length, the report, padding to the command's 28 bytes).
     */
    private static Path associations(String group2) throws IOException {
        Path state = Files.createTempFile("gateway", ".txt");
        Files.write(state, new String(Files.readAllBytes(Paths.get("src/test/resources/gssc/device_page.txt"))).replaceAll("zwave 211=.*",
                "zwave 211=00000005 53 00 00 01 10 01 05 \"Lamp\"/20 02 06 85 03 01 05 00 01 \"\"/21 " + group2).getBytes());
        return state;
    }

    /** The node command (record 202) the gateway last received, as the peer keeps it. */
    static byte[] lastNodeCommand() {
        return storedRecord(202);
    }

    /** The record of the type the gateway last received, as the peer keeps it. */
    static byte[] storedRecord(int type) {
        TLVArray request = new TLVArray();
        request.add(new TLV(2, GATEWAY, TLV.VERSION.TWO));
        request.add(new TLV(14, AESUtils.encryptDecryptString("admin"), TLV.VERSION.TWO));
        request.add(new TLV(15, AESUtils.encryptDecryptString("secret"), TLV.VERSION.TWO));
        request.add(new TLV(248, new byte[]{0, 0, 0, 0, 0}, TLV.VERSION.TWO));
        TLVArray record = new TLVArray();
        record.add(new TLV(type, new byte[]{0}, TLV.VERSION.TWO));
        request.add(new TLV(249, record.toByteArray(), TLV.VERSION.TWO));
        byte[] reply = (byte[]) GSScSenderObservable.create(6037, new GSScMessage((byte) 0xFD, request).toByteArray())
                .timeout(5, TimeUnit.SECONDS).blockingFirst();
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            if (tlv.getType() != 0xF9) continue;
            for (TLV stored : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                if (stored.getType() == type) return stored.getBuffer();
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int wait = 0; wait < 500 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
