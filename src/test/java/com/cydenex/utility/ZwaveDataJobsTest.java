package com.cydenex.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.AbusHandler;
import com.cydenex.ZwaveApi.DeviceSignalStrength;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.EventHistory.EventDataMiddleware;
import com.cydenex.mCamView2.EventHistory.EventHistoryItem;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraTask.SetHouseModePushAsyncTask;
import com.cydenex.utility.ZwaveOTAUpdate.ZwaveFirmwareDownloader;
import com.cydenex.utility.ZwaveOTAUpdate.ZwaveOTAUpdateHelper;
import com.cydenex.viewmodel.GatewayEventHistoryViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;
import stubs.server.VendorServer;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Z-Wave data jobs run through the app's requests, the stand-in GSSc peer (state in
 * src/test/resources/gssc/zwave_gateway.txt) and the app's parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class ZwaveDataJobsTest {
    static final String GATEWAY = "GW0000002";

    @Before
    public void startGateway() throws IOException {
        startGatewayWithCamera();
    }

    static void startGatewayWithCamera() throws IOException {
        GSScPeer.start(Paths.get("src/test/resources/gssc/zwave_gateway.txt"));
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId(GATEWAY);
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("secret"));
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(gateway));
        realm.close();
    }

    @AfterClass
    public static void stopGateway() {
        GSScPeer.stop();
    }

    static byte[] exchange(byte[] request) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            byte[] buffer = new byte[65535];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            return Arrays.copyOf(buffer, reply.getLength());
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 400);
    }

    /** As above, for up to the given number of steps. */
    static void waitFor(BooleanSupplier done, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // lets the main thread's clock run too, for the screens' delayed updates
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    static Activity activity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    /** The title of the dialog on top, as the user reads it. */
    static String topDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? "" : title.getText().toString();
    }

    static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gatewayNodesRoomsAndScenesAreRead() throws Exception {
        ZwaveParseData parseData = new ZwaveParseData();
        List<Object> parsed = new ArrayList<>();
        parseData.setDeviceParseListener((nodes, rooms, scenes) -> parsed.addAll(Arrays.asList(nodes, rooms, scenes)));
        parseData.setRxMsg(exchange(ZwaveRequestDataFactory.getZwaveAllInfo(GATEWAY, AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("secret"))));
        parseData.run();

        assertEquals(0, parseData.failedReason);
        assertEquals(3, parsed.size());
        ZwaveAllInfoData lamp = parseData.ZwaveAllInfoDataArray.get(0);
        assertEquals(5, lamp.node_id);
        assertEquals("Lamp", lamp.node_name);
        assertEquals(0x25, lamp.cmd_Status_list.get(0).cmd_class);
        assertEquals(1, lamp.cmd_Status_list.get(0).cmd_on_off_status);
        ZwaveAllInfoData twoWay = parseData.ZwaveAllInfoDataArray.get(1);
        assertEquals("Double switch", twoWay.node_name);
        assertEquals(2, twoWay.totalChannel);
        assertTrue(twoWay.multi_status[0]);
        assertFalse(twoWay.multi_status[1]);
        ZwaveRoomInfoData living = parseData.ZwaveRoomAllInfoDataArray.get(0);
        assertEquals("Living room", living.room_name);
        assertArrayEquals(new int[]{5, 7}, living.room_node_id);
        ZwaveSceneAllInfoData evening = parseData.ZwaveSceneAllInfoDataArray.get(0);
        assertEquals("Evening", evening.sceneName);
        assertEquals(1, evening.event_cmd_Status_list.size());
        assertEquals(1, evening.action_cmd_Status_list.size());
        ZwaveShareData shareData = ZwaveShareData.instance();
        assertEquals("Lamp", shareData.node_info_map.get("5")[0]);
        assertEquals("Living room", shareData.room_info_map.get("1")[0]);
        assertEquals(2, shareData.totalNodeCount);
        assertEquals(1, shareData.totalSceneCount);
        assertEquals(1, shareData.houseMode);
    }

    @Test
    public void houseModePushIsSetAndSaved() throws Exception {
        CameraData gateway = new CameraData();
        gateway.camId = GATEWAY;
        gateway.save_account = AESUtils.encryptDecryptString("admin");
        gateway.save_password = AESUtils.encryptDecryptString("secret");
        gateway.registerId = "push-token";
        gateway.push_event = 0x0001;
        boolean[] result = new boolean[2];
        SetHouseModePushAsyncTask task = new SetHouseModePushAsyncTask();
        task.setCallBack(success -> {
            result[0] = true;
            result[1] = success;
        });
        task.execute(gateway);

        waitFor(() -> result[0]);
        assertTrue(result[1]);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0x0101, realm.where(CameraInfo.class).equalTo("camId", GATEWAY).findFirst().getPush_event());
        realm.close();
    }

    @Test
    public void eventHistoryAndSignalStrengthAreDecoded() throws Exception {
        GatewayEventHistoryViewModel viewModel = new GatewayEventHistoryViewModel();
        assertTrue(viewModel.loadEventHistory(GATEWAY));
        EventDataMiddleware middleware = new EventDataMiddleware(activity(), viewModel, GATEWAY);
        boolean[] done = {false};
        middleware.startParse(() -> done[0] = true);

        assertTrue(done[0]);
        List<String> lines = new ArrayList<>();
        for (EventHistoryItem item : middleware.getEventHistoryItems()) lines.add(item.getEvent() + ": " + item.getAction());
        // the log's node 9 is no longer on the gateway, so its line is left out
        assertEquals(Arrays.asList("Lamp: On", "Evening: Scene triggered", "Living room: Armed"), lines);

        ZwaveAllInfoData lamp = viewModel.getDeviceInfoByDeviceId(5, GATEWAY);
        DeviceSignalStrength signal = null;
        for (ZwaveAllInfoData.CmdStatus cmd : lamp.totalCmdClassList) {
            if (cmd.cmd_class == 0x72) signal = DeviceUtil.parseDeviceSignalStrength(5, cmd.parameters);
        }
        assertNotNull(signal);
        assertEquals(-60, signal.getDbmOfSelf());
        assertEquals(DeviceSignalStrength.RATING.GOOD, signal.getRating());
        assertEquals(9, signal.getRepeaterDataArrayList().get(0).getNodeIdOfRepeater());
        assertEquals(3, signal.getRepeaterDataArrayList().get(1).getNodeIdOfRepeater());
        assertEquals("2024/01/01 00:00:00", signal.getTime());
    }

    @Test
    public void deviceFirmwareIsOfferedAndUpgraded() throws Exception {
        VendorServer.start();
        boolean[] downloaded = {false};
        ZwaveFirmwareDownloader downloader = new ZwaveFirmwareDownloader("015E00020010.json", new ZwaveFirmwareDownloader.Callback() {
            @Override public void onDownloadFinished() { downloaded[0] = true; }
            @Override public void onDownloadFailed() { }
        });
        downloader.startDownload();
        waitFor(() -> downloaded[0]);
        assertEquals("2.1", downloader.getZwaveOTAUpdateData().getVersion());
        assertEquals("Lamp_EU_21.otz", downloader.getZwaveOTAUpdateData().getSftpFwFilename());

        boolean[] finished = {false};
        Activity activity = activity();
        new ZwaveOTAUpdateHelper(activity, GATEWAY, 5, downloader.getZwaveOTAUpdateData(), () -> finished[0] = true);
        clickPositive();
        waitFor(() -> activity.getString(R.string.admin_finished).equals(topDialogTitle()));
        clickPositive();
        assertTrue(finished[0]);
    }

    @Test
    public void deviceFirmwareUpdateFailsWhenTheGatewayStopsAnswering() throws Exception {
        GSScPeer.stop();
        try (DatagramSocket gateway = new DatagramSocket(null)) {
            // the peer's port is free once its thread has left its receive
            while (!gateway.isBound()) {
                try {
                    gateway.bind(new InetSocketAddress(InetAddress.getLocalHost(), GSScPeer.PORT));
                } catch (BindException e) {
                    Thread.sleep(10);
                }
            }
            Activity activity = activity();
            new ZwaveOTAUpdateHelper(activity, GATEWAY, 5, null, null);
            clickPositive();
            // the gateway takes the update, then answers none of the status requests
            DatagramPacket request = new DatagramPacket(new byte[1514], 1514);
            gateway.setSoTimeout(30000);
            gateway.receive(request);
            TLVArray ok = new TLVArray();
            ok.add(new TLV(9, new byte[]{0}, TLV.VERSION.ONE));
            byte[] reply = new GSScMessage((byte) 0xFE, ok, TLV.VERSION.ONE).toByteArray();
            gateway.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));

            // a status request waits 10 s (real time) for its reply
            waitFor(() -> activity.getString(R.string.warning).equals(topDialogTitle()), 2000);
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(activity.getString(R.string.fail_reason_connection), message.getText().toString());
        }
    }

    @Test
    public void abusGatewaysAreListed() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        CameraInfo gateway = realm.where(CameraInfo.class).equalTo("camId", GATEWAY).findFirst();
        realm.close();
        Activity activity = activity();
        AbusHandler handler = new AbusHandler(activity, gateway, null);
        handler.sendReq();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView status = dialog.findViewById(R.id.statusValue);

        waitFor(() -> "Success".equals(status.getText().toString()));
        assertEquals("ABUS-GW-1\nABUS-GW-2\n", ((TextView) dialog.findViewById(R.id.msgValue)).getText().toString());
    }
}
