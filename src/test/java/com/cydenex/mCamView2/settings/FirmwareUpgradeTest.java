package com.cydenex.mCamView2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.CameraUpgradeApi.FWUpgradeRequestDataFactory;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.OtherSettingsUpgrade;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeHelper;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeHelperExtension;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeParser;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;
import stubs.server.VendorServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;

/** A firmware upgrade handed to the camera through the peer, followed to its end by the camera's reports. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    private static final int UPGRADE_REQ = 25;
    private static final int UPGRADE_REPORT = 27;

    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/settings.txt"));
    }

    @After
    public void forgetCameras() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(CameraInfo.class).findAll().deleteAllFromRealm());
        realm.close();
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    /**
     * The camera's report on port 6038: status (30), then percentage (31), then its id (the app's
     * readers stop 4 bytes before the message's end).
     */
    private static void report(int status, int percentage) throws Exception {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(30, new byte[]{(byte) status}, TLV.VERSION.ONE));
        tlvs.add(new TLV(31, new byte[]{(byte) percentage}, TLV.VERSION.ONE));
        tlvs.add(new TLV(2, Peer.CAMERA, TLV.VERSION.ONE));
        GSScPeer.sendEvent(6038, UPGRADE_REPORT, TLV.VERSION.ONE, tlvs);
        Thread.sleep(100);
    }

    /** Waits up to the given app seconds for the app's upgrade request to reach the camera. */
    private static void waitForUpgradeRequest(int appSeconds) throws InterruptedException {
        Peer.waitFor(() -> {
            try {
                return Peer.value(Peer.get(UPGRADE_REQ), 29) != null;
            } catch (Exception e) {
                return false;
            }
        }, appSeconds);
    }

    private static String text(byte[] zeroEnded) {
        return new String(zeroEnded, 0, zeroEnded.length - 1, StandardCharsets.UTF_8);
    }

    @Test
    public void sftpUpgradeFromTheSettingsScreenRunsToTheReboot() throws Exception {
        CameraData cd = CameraInformationTest.camera("123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherSettingsUpgrade.class)
                .putExtra("CameraData", cd).putExtra("admin_account", AESUtils.encryptDecryptString("admin")).putExtra("admin_pw", AESUtils.encryptDecryptString("123456"));
        OtherSettingsUpgrade activity = Robolectric.buildActivity(OtherSettingsUpgrade.class, intent).setup().get();
        ((ClearableEditText) activity.findViewById(R.id.other_upgrade_Ftp_editText)).editText.setText("sftp.example");
        ((ClearableEditText) activity.findViewById(R.id.other_upgrade_uname_editText)).editText.setText("fw");
        ((ClearableEditText) activity.findViewById(R.id.other_upgrade_pw_editText)).editText.setText("pw");
        ((ClearableEditText) activity.findViewById(R.id.other_upgrade_filename_editText)).editText.setText("IC717HD_20.bin");

        activity.findViewById(R.id.admin_upgrade).performClick();
        waitForUpgradeRequest(30);
        byte[] server = Peer.value(Peer.get(UPGRADE_REQ), 26);
        report(0, 0);
        report(1, 40);
        report(4, 100);
        Peer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rebootText) != null);

        assertEquals("IC717HD_20.bin", text(Peer.value(Peer.get(UPGRADE_REQ), 29)));
        assertEquals("sftp.example", AESUtils.encryptDecryptString(text(server)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.isFinishing());
    }

    private static Activity helperHost(int firmwareVersion) throws Exception {
        VendorServer.start();
        FirmwareUpgradeParser parser = FirmwareUpgradeParser.getInstance();
        if (parser.getNewFWVersion("G2").startsWith("NULL")) parser.downloadChangeModelFormJson();
        for (int i = 0; i < 100 && parser.getNewFWVersion("G2").startsWith("NULL"); i++) Thread.sleep(50);
        CameraInfo info = new CameraInfo();
        info.setCamId(Peer.CAMERA);
        info.setSave_account(AESUtils.encryptDecryptString("admin"));
        info.setSave_password(AESUtils.encryptDecryptString("123456"));
        info.setClientModelID("G2");
        info.setModel_id(5);
        info.setFirmware_version(firmwareVersion);
        info.setConfig_version(1);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(info));
        realm.close();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void helperOffersTheNewerFirmwareAndFollowsItsUpgrade() throws Exception {
        Activity host = helperHost(19);
        boolean[] finished = {false};
        new FirmwareUpgradeHelper(host, Peer.CAMERA, new FirmwareUpgradeHelper.onCallBack() {
            @Override public void upgradeFinish() { finished[0] = true; }
            @Override public void pressCancel() { }
        });
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) offer.findViewById(android.R.id.message)).getText().toString();

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForUpgradeRequest(30);
        report(0, 0);
        report(3, 80);
        report(4, 100);
        Peer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)) != null
                && "The camera will now restart.".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(message, message.contains("v.20"));
        assertEquals("http://127.0.0.1:18089/firmware/IC717HD_20.bin", text(Peer.value(Peer.get(UPGRADE_REQ), 29)));
        assertTrue(finished[0]);
    }

    @Test
    public void currentFirmwareIsNotOffered() throws Exception {
        Activity host = helperHost(20);
        ShadowDialog.reset();

        new FirmwareUpgradeHelper(host, Peer.CAMERA, null);

        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    private static int record(int type) {
        try {
            TLVArray query = new TLVArray();
            query.add(new TLV(type, new byte[4], TLV.VERSION.TWO));
            byte[] records = Peer.value(Peer.transparentGet(query), 249);
            return records == null ? Integer.MIN_VALUE : java.nio.ByteBuffer.wrap(Peer.value(new TLVArray(records, TLV.VERSION.TWO), type)).getInt();
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    @Test
    public void recordingCameraIsStoppedUpgradedAndRecordsAgain() throws Exception {
        Activity host = helperHost(19);
        boolean[] finished = {false};
        new FirmwareUpgradeHelperExtension(host, Peer.CAMERA, new FirmwareUpgradeHelperExtension.onCallBack() {
            @Override public void upgradeFinish() { finished[0] = true; }
            @Override public void upgradeFail(String msg) { }
            @Override public void pressCancel() { }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the SD card recording (0) is stopped (-1), the camera restarted, then the upgrade sent
        waitForUpgradeRequest(90);
        assertEquals(-1, record(51));
        report(0, 0);
        report(4, 100);
        Peer.waitFor(() -> record(51) == 0, 90);
        Peer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "Upgrade finished".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, record(51));
        assertTrue(finished[0]);
    }

    @Test
    public void aReportWithoutStatusRightAfterTheLastOneStillEndsTheUpgrade() throws Exception {
        Activity host = helperHost(19);
        new FirmwareUpgradeHelperExtension(host, Peer.CAMERA, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForUpgradeRequest(90);
        report(0, 0);
        report(4, 100);
        // before the dialog's next look, one more report that holds the percentage only
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(31, new byte[]{100}, TLV.VERSION.ONE));
        tlvs.add(new TLV(2, Peer.CAMERA, TLV.VERSION.ONE));
        GSScPeer.sendEvent(6038, UPGRADE_REPORT, TLV.VERSION.ONE, tlvs);
        Thread.sleep(100);
        Peer.waitFor(() -> record(51) == 0, 90);

        assertEquals(0, record(51));
    }

    @Test
    public void cameraRecordingOnSdAndNasIsStoppedBeforeTheUpgrade() throws Exception {
        Activity host = helperHost(19);
        GSScSenderObservable.exchange(FWUpgradeRequestDataFactory.setRecordingStatus(Peer.CAMERA,
                AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("123456"), 0, 0), 5000);
        new FirmwareUpgradeHelperExtension(host, Peer.CAMERA, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForUpgradeRequest(90);
        assertEquals(-1, record(51));
        assertEquals(-1, record(90));
    }

    /** The restart before the upgrade leaves the camera's delayed day/night switch on. */
    @Test
    public void restartBeforeTheUpgradeKeepsTheDelayedDayNightSwitch() throws Exception {
        Activity host = helperHost(19);
        GSScSenderObservable.exchange(CameraRequestDataFactory.setCameraForceIRStatus(Peer.CAMERA, "", "", false, true, 30), 5000);
        new FirmwareUpgradeHelperExtension(host, Peer.CAMERA, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForUpgradeRequest(90);
        assertEquals(0, record(335));
    }
}
