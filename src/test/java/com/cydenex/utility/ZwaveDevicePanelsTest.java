package com.cydenex.utility;

import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.AvIrExtenderLearn;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.Dialog.ChangeMultiChannelEndpointDialog;
import com.cydenex.utility.Dialog.ModifyZmoteChannelDialog;
import com.cydenex.utility.Dialog.MultiChannel.MultiLevelControlDialog;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device page's panels for IR extenders, air conditioners and multi-channel nodes, opened as
 * the page opens them: what they send to the gateway (the peer) or hand to the page's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ZwaveDevicePanelsTest {
    private static final String GATEWAY = "GW0000002";
    private AppCompatActivity page;
    private CameraData cd;
    private ZwaveAllInfoData device;
    private final List<Message> handed = new ArrayList<>();
    private final Handler pageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handed.add(Message.obtain(msg));
        }
    };

    @Before
    public void openPage() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/zwave_gateway.txt"));
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId(GATEWAY);
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("secret"));
        Realm.getDefaultInstance().executeTransaction(r -> r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(gateway)));
        cd = new CameraData();
        cd.camId = GATEWAY;
        cd.save_account = AESUtils.encryptDecryptString("admin");
        cd.save_password = AESUtils.encryptDecryptString("secret");
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        device = new ZwaveAllInfoData();
        device.node_id = 9;
        device.node_name = "Zmote";
        device.device_type = AnotherGatewayType.CONFIO_ZMOTE;
    }

    @After
    public void clearRealm() {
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
    public void airConditionerModeFanAndSetPointReachTheDevice() throws Exception {
        device.airStatus = 0;
        AirNewControllPanel panel = new AirNewControllPanel(page, cd, R.style.CustomProgressDialog_abus);
        panel.setData(device);
        panel.show();

        panel.findViewById(R.id.air_mode_btn).performClick();   // off -> heat
        panel.findViewById(R.id.air_temp_up).performClick();    // 25 -> 26
        panel.findViewById(R.id.air_apply).performClick();
        waitFor(() -> !panel.isShowing());

        // the last of mode, fan and set point: heating set point (1), one byte, 26 degrees
        assertArrayEquals(new byte[]{9, 5, 0x43, 1, 1, 1, 26}, stored(0xCA).get(0));
        assertEquals(1, device.airStatus);
        assertEquals(26, device.themostatSetpointTempValue);
    }

    @Test
    public void airConditionerOnAnIrChannelIsAddressedToItsEndpoint() throws Exception {
        ZwaveAllInfoData.CmdStatus channel = channel(3, 0x43);
        ZmoteAirControlPanel panel = new ZmoteAirControlPanel(page, cd, R.style.CustomProgressDialog_abus);
        panel.setData(device, channel);
        panel.show();

        panel.findViewById(R.id.air_apply).performClick();      // off: the mode alone
        waitFor(() -> !panel.isShowing());

        assertArrayEquals(new byte[]{9, 7, 0x60, 0x0D, 0, 3, 0x40, 1, 0}, stored(0xCA).get(0));
    }

    @Test
    public void addedIrChannelTakesTheChosenType() throws Exception {
        boolean[] done = new boolean[1];
        new ModifyZmoteChannelDialog(page, cd, device, () -> done[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.channel_type_av_ir).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> done[0]);

        assertArrayEquals(new byte[]{9, (byte) 0x94}, stored(284).get(0));
    }

    @Test
    public void irChannelChangesToAnAirConditioner() throws Exception {
        device.cmd_Status_list.add(channel(1, 0x43));
        device.cmd_Status_list.add(channel(2, 0x94));
        boolean[] done = new boolean[1];
        new ChangeMultiChannelEndpointDialog(page, cd, device, () -> done[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) dialog.findViewById(R.id.spinner_channel)).setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> done[0]);

        assertArrayEquals(new byte[]{9, 2, 0x43}, stored(285).get(0));
    }

    @Test
    public void irChannelLearnsTheKeyAtTheChosenLocation() {
        ZmoteLearnPanel panel = new ZmoteLearnPanel(page, R.style.CustomProgressDialog_abus);
        panel.setMultiChannel(2, device.device_type);
        panel.setHandler(pageHandler);
        panel.show();
        panel.findViewById(R.id.learn_up).performClick();
        panel.findViewById(R.id.learn_up).performClick();
        panel.findViewById(R.id.air_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, handed.get(0).what);                    // start learning on channel 2
        assertEquals(2, handed.get(0).getData().getInt("sendChannel"));
        assertEquals(4, handed.get(1).what);                    // learn location 2 of channel 2
        assertEquals(2, handed.get(1).getData().getInt("sendChannel"));
        assertEquals(2, handed.get(1).getData().getInt("sendIntCmd1"));
        assertTrue(ZmoteLearnPanel.alertDialog.isShowing());
    }

    @Test
    public void avLearnPanelShowsItsButtonsAndItsWaitImageWhileLearning() {
        AvLearnPanel panel = new AvLearnPanel(page, R.style.CustomProgressDialog_abus);
        panel.setHandler(pageHandler);
        panel.setCount(2);
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(panel.findViewById(R.id.air_del_btn), panel.findViewById(R.id.btn_short), panel.findViewById(R.id.btn_long),
                panel.findViewById(R.id.air_apply), panel.findViewById(R.id.av_thigh), panel.findViewById(R.id.av_tlow));
        panel.findViewById(R.id.av_thigh).performClick();
        panel.findViewById(R.id.air_apply).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, handed.get(0).getData().getInt("sendChannel"));
        assertEquals(1, handed.get(0).getData().getInt("sendStatus"));    // long press, the default
        assertShown(AvLearnPanel.alertDialog.findViewById(R.id.imageView));
    }

    @Test
    public void avIrExtenderLearnsAKeyOnItsChannel() throws Exception {
        Bundle args = new Bundle();
        args.putSerializable("z_Data", device);
        args.putInt("channel", 4);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AvIrExtenderLearn.newInstance(args)).commitNow();

        page.findViewById(R.id.avir_power).performClick();
        waitFor(() -> !stored(0xCA).isEmpty());

        // configuration set of parameter 0x19 (learn) to the power toggle (0x0027) on endpoint 4
        assertArrayEquals(new byte[]{9, 10, 0x60, 0x0D, 0, 4, 0x70, 4, 0x19, 2, 0, 0x27}, stored(0xCA).get(0));
    }

    @Test
    public void airConditionerCodeAbove255IsHandedAsTwoBytes() {
        AircEditCode editCode = new AircEditCode(page, R.style.CustomProgressDialog_abus);
        editCode.setHandler(pageHandler);
        editCode.show();
        ((EditText) editCode.findViewById(R.id.airc_code_edit)).setText("300");
        editCode.findViewById(R.id.air_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Bundle code = handed.get(0).getData();
        assertEquals(2, code.getInt("size"));
        assertEquals(1, code.getInt("sendIntCmd1"));
        assertEquals(44, code.getInt("sendIntCmd2"));
    }

    @Test
    public void renamedChannelIsHandedAsItsNameRecord() {
        MultiChannelPanel panel = new MultiChannelPanel(page);
        panel.setZwaveData(device);
        panel.setChannelName(2, 9, device.multi_channel_name);
        panel.setHandler(pageHandler);
        panel.show();

        ((EditText) ((LinearLayout) panel.findViewById(R.id.multi_channel_list)).getChildAt(0)).setText("Lamp");
        panel.findViewById(R.id.multi_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, handed.get(0).what);
        int[] frame = handed.get(0).getData().getIntArray("renameMultiName");
        assertEquals(33, frame.length);                           // channel 2 kept its name: one record
        assertArrayEquals(new int[]{0, 0xCA, 0, 29, 9, 27, 0, 1, 'L', 'a', 'm', 'p', 0}, java.util.Arrays.copyOf(frame, 13));
    }

    @Test
    public void aLongChineseChannelNameIsCutBetweenItsCharacters() {
        MultiChannelPanel panel = new MultiChannelPanel(page);
        panel.setZwaveData(device);
        panel.setChannelName(2, 9, device.multi_channel_name);
        panel.setHandler(pageHandler);
        panel.show();

        // nine characters of three bytes each, two bytes more than the record's 25
        ((EditText) ((LinearLayout) panel.findViewById(R.id.multi_channel_list)).getChildAt(0)).setText("客廳落地燈左邊插座");
        panel.findViewById(R.id.multi_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int[] frame = handed.get(0).getData().getIntArray("renameMultiName");
        byte[] name = new byte[25];
        for (int i = 0; i < name.length; i++) name[i] = (byte) frame[8 + i];
        assertEquals("客廳落地燈左邊插", new String(name, java.nio.charset.StandardCharsets.UTF_8).replace("\0", ""));
    }

    @Test
    public void multilevelChannelGoesToTheChosenLevel() throws Exception {
        new MultiLevelControlDialog(page, 9, (byte) 2, cd).show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.SeekBar) dialog.findViewById(R.id.multi_level_seekbar)).setProgress(60);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !stored(0xCA).isEmpty());

        assertArrayEquals(new byte[]{9, 7, 0x60, 0x0D, 0, 2, 0x26, 1, 60}, stored(0xCA).get(0));
    }

    /** The 0x60 entry of one of the device's endpoints, of the given type (its command class). */
    private ZwaveAllInfoData.CmdStatus channel(int endpoint, int type) {
        byte[] parameters = new byte[25];
        parameters[0] = (byte) endpoint;
        parameters[2] = (byte) type;
        return device.new CmdStatus(28, 0x60, 0x0D, parameters, 0, 0, 0, 0);
    }

    /** The records of the type the gateway holds, as a transparent get reads them. */
    private static List<byte[]> stored(int type) {
        List<byte[]> records = new ArrayList<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            TLVArray query = new TLVArray();
            query.add(new TLV(type, new byte[1], TLV.VERSION.TWO));
            TLVArray tlvs = new TLVArray();
            tlvs.add(new TLV(2, GATEWAY, TLV.VERSION.ONE));
            tlvs.add(new TLV(248, new byte[5], TLV.VERSION.ONE));
            tlvs.add(new TLV(249, query.toByteArray(), TLV.VERSION.ONE));
            byte[] request = new GSScMessage((byte) 0xFD, tlvs, TLV.VERSION.ONE).toByteArray();
            socket.setSoTimeout(5000);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), GSScPeer.PORT));
            byte[] reply = new byte[65536];
            socket.receive(new DatagramPacket(reply, reply.length));
            for (TLV tlv : new GSScMessage(reply).getTlvs()) {
                if (tlv.getType() != 0xF9) continue;
                for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                    if (record.getType() == type) records.add(record.getBuffer());
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return records;
    }

    /** Runs the main looper, its clock 100 ms a step, until done (at most 30 s of app time). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 300 && !done.getAsBoolean(); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
