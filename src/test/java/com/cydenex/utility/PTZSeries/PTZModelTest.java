package com.cydenex.utility.PTZSeries;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;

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

/** Naming a patrol point: a refused admin account is asked for again and the name then saved. */
@RunWith(RobolectricTestRunner.class)
public class PTZModelTest {
    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/live.txt"));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void refusedAdminAccountIsAskedForAndTheNameSaved() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View panel = LayoutInflater.from(activity).inflate(R.layout.patrol_panel_edit, null);
        CameraData camera = new CameraData();
        camera.camId = "CAM000002";
        camera.save_account = AESUtils.encryptDecryptString("admin");
        camera.save_password = AESUtils.encryptDecryptString("wrong");
        camera.function_bits = new byte[7];
        PTZModel model = new PTZModel(camera);
        model.SetUpdater(new PTZView(panel, model, true));

        model.CallSetPTZName(0, "Door");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog askAdmin = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) askAdmin.findViewById(R.id.account_edit)).setText("admin");
        ((EditText) askAdmin.findViewById(R.id.password_edit)).setText("secret");
        askAdmin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView name = panel.findViewById(R.id.patrol_name_1);
        waitFor(() -> "Door".equals(name.getText().toString()));

        // the name the camera now keeps is read back into the panel
        assertEquals("Door", name.getText().toString());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 300 && !done.getAsBoolean(); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
