package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.LiveVideoActivityZTest.VIDEO_PASSWORD;
import static com.cydenex.mCamView2.LiveVideoActivityZTest.camera;
import static com.cydenex.mCamView2.LiveVideoActivityZTest.click;
import static com.cydenex.mCamView2.LiveVideoActivityZTest.open;
import static com.cydenex.mCamView2.LiveVideoActivityZTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveShareData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;

/** The single-camera live view connects, a refused video password ends it, leaving returns the camera and it connects again. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {
    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/live.txt"));
        ZwaveShareData.instance().cd_for_camList_item = null;
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void connectsReturnsTheCameraOnLeavingAndConnectsAgain() throws Exception {
        LiveVideoActivity screen = open(LiveVideoActivity.class, camera("CAM000002", VIDEO_PASSWORD));
        waitFor(() -> screen.resultCode == 1);
        assertEquals(1, screen.resultCode);

        screen.findViewById(R.id.disconnect).performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("CAM000002", ((CameraData) shadowOf(screen).getResultIntent().getSerializableExtra("CameraData")).camId);

        // the requests of the first connection left the camera's video password as it was
        LiveVideoActivity again = open(LiveVideoActivity.class, camera("CAM000002", VIDEO_PASSWORD));
        waitFor(() -> again.resultCode != -1);
        assertEquals(1, again.resultCode);
    }

    @Test
    public void refusedVideoPasswordEndsWithItsResult() throws Exception {
        LiveVideoActivity screen = open(LiveVideoActivity.class, camera("CAM000002", AESUtils.encryptDecryptString("wrong")));
        waitFor(() -> screen.resultCode == -2);
        assertEquals(-2, screen.resultCode);
    }

    /**
     * The admin prompt's change of a default password with account "admin", whose 'n' equals the cipher key's;
     * the camera then holds the new password.
     */
    @Test
    public void defaultPasswordIsChangedWithTheAdminAccount() throws Exception {
        LiveVideoActivity screen = changeDefaultPassword("dave");
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        CameraData changed = (CameraData) shadowOf(screen).getResultIntent().getSerializableExtra("CameraData");
        assertEquals(AESUtils.encryptDecryptString("garden7"), changed.password);

        LiveVideoActivity again = open(LiveVideoActivity.class, changed);
        waitFor(() -> again.resultCode != -1);
        assertEquals(1, again.resultCode);
    }

    /** A wrong admin password typed at the prompt is refused, and the camera keeps its default password. */
    @Test
    public void aWrongAdminPasswordIsRefused() throws Exception {
        LiveVideoActivity screen = changeDefaultPassword("wrong");
        waitFor(() -> screen.resultCode == -2);
        assertEquals("Wrong video password", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        LiveVideoActivity again = open(LiveVideoActivity.class, camera("CAM000003", AESUtils.encryptDecryptString("ipcam")));
        waitFor(() -> again.resultCode != -1);
        assertEquals(1, again.resultCode);
    }

    /** At the loudest speaker setting (volume 5000) loud talk is sent at full scale, each sample with its own sign. */
    @Test
    public void loudTalkIsEncodedAtFullScale() {
        byte[] pcm = {0x10, 0x27, (byte) 0xF0, (byte) 0xD8}; // 10000 and -10000, little-endian
        byte[] ulaw = new byte[2];
        UlawEncoderInputStream.encode(pcm, 0, ulaw, 0, pcm.length, 5000);
        assertArrayEquals(new byte[]{(byte) 0x80, 0x00}, ulaw);
    }

    /** live.txt's CAM000003 on its default password: the prompt's admin / password typed, then the new password garden7. */
    private static LiveVideoActivity changeDefaultPassword(String adminPassword) throws Exception {
        LiveVideoActivity screen = open(LiveVideoActivity.class, camera("CAM000003", AESUtils.encryptDecryptString("ipcam")));
        waitFor(() -> screen.resultCode == 1);

        click(ShadowDialog.getLatestDialog()); // "change the default password"
        Dialog account = ShadowDialog.getLatestDialog();
        ((EditText) account.findViewById(R.id.account_edit)).setText("admin");
        ((EditText) account.findViewById(R.id.password_edit)).setText(adminPassword);
        click(account);
        Dialog newPassword = ShadowDialog.getLatestDialog();
        ((EditText) newPassword.findViewById(R.id.set_ipcam_password)).setText("garden7");
        ((EditText) newPassword.findViewById(R.id.set_ipcam_password_confirm)).setText("garden7");
        click(newPassword);
        return screen;
    }

    /** Setting a patrol point's fixed preset leaves the camera's day/night switch delay (30 s) as it was. */
    @Test
    public void fixedPresetKeepsTheDayNightSwitchDelay() throws Exception {
        GSScSenderObservable.exchange(CameraRequestDataFactory.setCameraForceIRStatus("CAM000002", "", "", false, true, 30), 5000);
        LiveVideoActivity screen = open(LiveVideoActivity.class, camera("CAM000002", VIDEO_PASSWORD));
        waitFor(() -> screen.resultCode == 1);
        screen.findViewById(R.id.patrol_name_1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog);
        waitFor(() -> !dialog.isShowing());

        byte[] reply = GSScSenderObservable.exchange(CameraRequestDataFactory.getCameraForceIRStatus("CAM000002", "", ""), 5000);
        byte[] delay = null;
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            if (tlv.getType() != 249) continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) if (record.getType() == 336) delay = record.getBuffer();
        }
        assertArrayEquals(new byte[]{0, 0, 0, 30}, delay);
    }
}
