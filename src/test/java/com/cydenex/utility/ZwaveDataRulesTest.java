package com.cydenex.utility;

import static com.cydenex.utility.ZwaveDataJobsTest.GATEWAY;
import static com.cydenex.utility.ZwaveDataJobsTest.activity;
import static com.cydenex.utility.ZwaveDataJobsTest.clickPositive;
import static com.cydenex.utility.ZwaveDataJobsTest.exchange;
import static com.cydenex.utility.ZwaveDataJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.ZwaveApi.airCondition.AirComditionThermostatCmd;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraTask.SetAllColorBlubTask;
import com.cydenex.utility.Dialog.ColorBulb.ColorBulbDataSet;
import com.cydenex.utility.ZwaveFirmwareUpgrade.ZwaveDeviceFWUpgradeHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules the Z-Wave data jobs rest on: parsing replies that fail or are cut short, commands as the gateway stores them, firmware upgrade reports. */
@RunWith(RobolectricTestRunner.class)
public class ZwaveDataRulesTest {

    @Before
    public void startGateway() throws IOException {
        ZwaveDataJobsTest.startGatewayWithCamera();
    }

    @AfterClass
    public static void stopGateway() {
        GSScPeer.stop();
    }

    @Test
    public void failedOrTruncatedRepliesGiveNoDevices() throws Exception {
        ZwaveShareData.instance().totalNodeCount = 42;
        byte[] refused = exchange(ZwaveRequestDataFactory.getZwaveAllInfo(GATEWAY, AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("wrong")));
        assertEquals(1, new CameraFailReasonParseData(refused).failReason);
        ZwaveParseData parseData = new ZwaveParseData();
        assertEquals(0, parseData.Parse(refused));
        assertTrue(parseData.ZwaveAllInfoDataArray.isEmpty());

        byte[] reply = exchange(ZwaveRequestDataFactory.getZwaveAllInfo(GATEWAY, AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("secret")));
        boolean[] reported = {false};
        parseData.setDeviceParseListener((nodes, rooms, scenes) -> reported[0] = true);
        parseData.setRxMsg(Arrays.copyOf(reply, 120));
        parseData.run();
        assertEquals(-4, parseData.failedReason);
        assertFalse(reported[0]);
        assertEquals(42, ZwaveShareData.instance().totalNodeCount);
    }

    @Test
    public void airConditionTemperatureReachesTheGatewayInTenths() throws Exception {
        AirComditionThermostatCmd heat = new AirComditionThermostatCmd(5, 1, 25, true);
        assertEquals(0, new CameraFailReasonParseData(exchange(ZwaveRequestDataFactory.setZwavePackage(GATEWAY, AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("secret"), heat))).responseCode);

        TLVArray get = new TLVArray();
        get.add(new TLV(2, GATEWAY, TLV.VERSION.TWO));
        get.add(new TLV(14, AESUtils.encryptDecryptString("admin"), TLV.VERSION.TWO));
        get.add(new TLV(15, AESUtils.encryptDecryptString("secret"), TLV.VERSION.TWO));
        get.add(new TLV(248, new byte[5], TLV.VERSION.TWO));
        get.add(new TLV(249, new TLV(0xCA, new byte[1], TLV.VERSION.TWO).toByteArray(), TLV.VERSION.TWO));
        byte[] stored = null;
        for (TLV tlv : new GSScMessage(exchange(new GSScMessage((byte) 0xFD, get).toByteArray())).getTlvs()) {
            if (tlv.getType() == 249) stored = new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO).get(0).getBuffer();
        }
        // node 5, class 0x43 set, mode 1, two-byte value: 25 degrees as 250
        assertEquals("[5, 6, 67, 1, 1, 34, 0, -6]", Arrays.toString(stored));
    }

    @Test
    public void colourCommandBuiltByteByByteIsAccepted() throws Exception {
        // the request ends with a lone end mark byte, as every task that builds its bytes sends it
        ColorBulbDataSet dataSet = new ColorBulbDataSet(false);
        dataSet.nodeIdArray.addAll(Arrays.asList(5, 7));
        dataSet.colorHSV = 0xFF3A7BD5;
        dataSet.isSendColorValue = true;
        CameraData gateway = new CameraData();
        gateway.camId = GATEWAY;
        gateway.save_account = AESUtils.encryptDecryptString("admin");
        gateway.save_password = AESUtils.encryptDecryptString("secret");
        boolean[] complete = {false};
        new SetAllColorBlubTask(dataSet, new SetAllColorBlubTask.CallBack() {
            @Override public void onComplete() { complete[0] = true; }
            @Override public void onSomeSuccess(ArrayList<Integer> failNodeIds) { }
            @Override public void onError(int failReason) { }
        }).execute(gateway);

        waitFor(() -> complete[0]);
    }

    @Test
    public void gatewayFirmwareUpgradeFollowsItsReports() throws Exception {
        Activity activity = activity();
        boolean[] finished = {false};
        new ZwaveDeviceFWUpgradeHelper(activity, GATEWAY, () -> finished[0] = true);
        clickPositive();
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView message = progress.findViewById(R.id.messageText);

        // upgrading, half done; then finished, which asks for the reboot
        waitFor(() -> report("30=01 31=32") && message.getText().toString().equals(activity.getString(R.string.zwave_firmware_upgrading)));
        waitFor(() -> report("30=04") && !progress.isShowing());
        clickPositive();
        assertTrue(finished[0]);
    }

    @Test
    public void gatewayFirmwareUpgradeFailureIsShown() throws Exception {
        Activity activity = activity();
        new ZwaveDeviceFWUpgradeHelper(activity, GATEWAY, null);
        clickPositive();
        Dialog progress = ShadowDialog.getLatestDialog();

        waitFor(() -> report("30=05") && !progress.isShowing());
        assertEquals(activity.getString(R.string.admin_failed), ((TextView) progress.findViewById(R.id.titleText)).getText().toString());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.admin_upgrade_tip), tip.getText().toString());
    }

    /**
     * Sends the gateway's upgrade report (0x1A to port 6038) with these TLVs after 9 and 10, closed
     * by its end mark (254): the report's walk stops four bytes short of the end.
     */
    private static boolean report(String tlvs) {
        try {
            GSScPeer.sendEvent("6038 0x1A 1 9=00 10=00 " + tlvs + " 254=00000000");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return true;
    }
}
