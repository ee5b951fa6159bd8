package com.cydenex.mCamView2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.OtherSettingsscheduleSD;
import com.cydenex.mCamView2.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;

/** Job 3: the SD card schedule loaded, edited and saved; a save the camera refuses. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/settings.txt"));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    private static OtherSettingsscheduleSD openSd(String password) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherSettingsscheduleSD.class)
                .putExtra("CameraData", CameraInformationTest.camera(password));
        OtherSettingsscheduleSD activity = Robolectric.buildActivity(OtherSettingsscheduleSD.class, intent).setup().get();
        Peer.waitFor(() -> ((TextView) activity.findViewById(R.id.sd_capacity)).length() > 0);
        return activity;
    }

    private static boolean checked(OtherSettingsscheduleSD activity, int id) {
        return ((android.widget.CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void sdCardScheduleIsSavedAndReadBack() throws InterruptedException {
        OtherSettingsscheduleSD activity = openSd("123456");
        assertEquals("15000MB", ((TextView) activity.findViewById(R.id.sd_capacity)).getText().toString());
        assertEquals("10000MB", ((TextView) activity.findViewById(R.id.sd_used)).getText().toString());
        assertTrue(checked(activity, R.id.recordingTB));
        assertTrue(checked(activity, R.id.sd_scheduel_recording));

        activity.findViewById(R.id.sd_recording).performClick();
        activity.findViewById(R.id.other_schedule_stop_record_radioButton).performClick();
        activity.findViewById(R.id.sd_card_update_button).performClick();
        Peer.waitFor(activity::isFinishing);

        OtherSettingsscheduleSD again = openSd("123456");
        assertTrue(checked(again, R.id.sd_recording));
        assertTrue(checked(again, R.id.other_schedule_stop_record_radioButton));
    }

    @Test
    public void aSaveTheCameraRefusesIsReported() throws InterruptedException {
        OtherSettingsscheduleSD activity = openSd("123456");
        GSScPeer.addCamera(Peer.CAMERA, "admin", "changed elsewhere");

        activity.findViewById(R.id.other_schedule_stop_record_radioButton).performClick();
        activity.findViewById(R.id.sd_card_update_button).performClick();
        Peer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.settings_updated_failed), message.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
