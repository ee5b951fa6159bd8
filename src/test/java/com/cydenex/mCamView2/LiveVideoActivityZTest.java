package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;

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

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The Z live view: connect and wait for frames, the admin password prompt, the stop on leaving. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityZTest {
    /** live.txt's CAM000002 video password, kept scrambled as the app keeps it. */
    static final String VIDEO_PASSWORD = AESUtils.encryptDecryptString("secret");

    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/live.txt"));
    }

    @After
    public void forgetCameras() {
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(CameraInfo.class));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void connectsWaitsForFramesAndStopsOnLeaving() throws Exception {
        LiveVideoActivityZ screen = open(LiveVideoActivityZ.class, camera("CAM000002", VIDEO_PASSWORD));
        waitFor(() -> screen.resultCode == 1);
        // connected: waiting for frames, which the libGSSc stand-in does not send
        assertEquals(SVideoPlayer2.Status.CONNECTING, screen.player.getStatus());

        screen.findViewById(R.id.disconnect).performClick();
        waitFor(screen::isFinishing);
        assertEquals(SVideoPlayer2.Status.NONE, screen.player.getStatus());
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    /** A default video password asks for the admin account, then a new password, which the camera and Realm keep. */
    @Test
    public void defaultPasswordIsChangedWithTheAdminAccount() throws Exception {
        String admin = AESUtils.encryptDecryptString("root");
        GSScPeer.addCamera("CAM000003", "root", "1234");
        CameraData cd = camera("CAM000003", AESUtils.encryptDecryptString("ipcam"));
        Realm.getDefaultInstance().executeTransaction(r -> {
            CameraInfo info = new CameraInfo();
            info.setCamId(cd.camId);
            info.setPassword(cd.password);
            r.copyToRealmOrUpdate(info);
        });
        LiveVideoActivityZ screen = open(LiveVideoActivityZ.class, cd);
        waitFor(() -> screen.resultCode == 1);

        click(ShadowDialog.getLatestDialog()); // "change the default password"
        Dialog account = ShadowDialog.getLatestDialog();
        ((EditText) account.findViewById(R.id.account_edit)).setText("root");
        ((EditText) account.findViewById(R.id.password_edit)).setText("1234");
        click(account);
        assertEquals(admin, screen.Admin_data[0]);

        Dialog newPassword = ShadowDialog.getLatestDialog();
        ((EditText) newPassword.findViewById(R.id.set_ipcam_password)).setText("garden7");
        ((EditText) newPassword.findViewById(R.id.set_ipcam_password_confirm)).setText("garden7");
        click(newPassword);
        waitFor(screen::isFinishing);
        // saved as the app keeps passwords (as sent), so the next connection sends what the camera now holds
        CameraInfo saved = Realm.getDefaultInstance().where(CameraInfo.class).equalTo("camId", "CAM000003").findFirst();
        assertEquals(AESUtils.encryptDecryptString("garden7"), saved.getPassword());
    }

    @Test
    public void newPasswordRules() {
        assertEquals(R.string.admin_video_pw_not_empty, LiveVideoActivityZ.passwordWarning("", ""));
        assertEquals(R.string.admin_video_pw_too_long, LiveVideoActivityZ.passwordWarning("a", "0123456789012345678"));
        assertEquals(R.string.gen_please_change_password_to_something_other_tnan, LiveVideoActivityZ.passwordWarning("ipcam", "ipcam"));
        assertEquals(R.string.admin_login_pwConfirm_error, LiveVideoActivityZ.passwordWarning("garden7", "garden8"));
        assertEquals(0, LiveVideoActivityZ.passwordWarning("garden7", "garden7"));
    }

    /** A refused password and a camera that cannot be reached each end the view with their own result. */
    @Test
    public void refusedPasswordAndFailedConnectionEndTheView() throws Exception {
        LiveVideoActivityZ refused = open(LiveVideoActivityZ.class, camera("CAM000002", AESUtils.encryptDecryptString("wrong")));
        waitFor(() -> refused.resultCode != -1);
        assertEquals(-2, refused.resultCode);
        click(ShadowDialog.getLatestDialog());
        assertTrue(refused.isFinishing());

        LiveVideoActivityZ unknown = open(LiveVideoActivityZ.class, camera("CAM000099", "secret"));
        waitFor(() -> unknown.resultCode != -1);
        assertEquals(-5, unknown.resultCode);
    }

    static CameraData camera(String camId, String password) {
        CameraData cd = new CameraData();
        cd.camId = camId;
        cd.name = camId;
        cd.password = password;
        cd.function_bits = new byte[7];
        return cd;
    }

    static <T extends Activity> T open(Class<T> screen, CameraData cd) {
        Intent intent = new Intent().putExtra("CameraData", cd);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void click(Dialog dialog) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 300 && !done.getAsBoolean(); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
