package com.cydenex.mCamView2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.OtherSettingsscheduleNasCloud;
import com.cydenex.mCamView2.OtherSettingsscheduleSD;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.ClearableEditText;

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

/** The SD card and NAS schedules loaded, edited and saved; a save the camera refuses. */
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

    private static OtherSettingsscheduleNasCloud openNas() throws InterruptedException {
        CameraData cd = CameraInformationTest.camera("123456");
        cd.function_bits = new byte[]{0, 0x02, 0, 0x04, 0, 0, 0, 0};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherSettingsscheduleNasCloud.class).putExtra("CameraData", cd);
        OtherSettingsscheduleNasCloud activity = Robolectric.buildActivity(OtherSettingsscheduleNasCloud.class, intent).setup().get();
        Peer.waitFor(() -> ((ClearableEditText) activity.findViewById(R.id.nas_folder_edit)).getText().length() > 0);
        return activity;
    }

    @Test
    public void nasScheduleIsSavedAndReadBack() throws InterruptedException {
        OtherSettingsscheduleNasCloud activity = openNas();
        assertEquals("192.168.1.20", ((ClearableEditText) activity.findViewById(R.id.nas_ip_edit)).getText());
        assertEquals("recordings", ((ClearableEditText) activity.findViewById(R.id.nas_folder_edit)).getText());

        ((ClearableEditText) activity.findViewById(R.id.nas_folder_edit)).editText.setText("porch");
        activity.findViewById(R.id.db_update_byutton).performClick();
        Peer.waitFor(activity::isFinishing);

        OtherSettingsscheduleNasCloud again = openNas();
        assertEquals("porch", ((ClearableEditText) again.findViewById(R.id.nas_folder_edit)).getText());
    }

    /** A long NAS folder and password make the save longer than 255 bytes; they are saved whole. */
    @Test
    public void longNasSettingsAreSavedWhole() throws InterruptedException {
        OtherSettingsscheduleNasCloud activity = openNas();
        String folder = "recordings/front-door/motion-and-sound-events/kept-for-thirty-days/by-the-porch-camera/2026/december/week-50/evening";
        String password = "c0rrect-h0rse-battery-staple-and-a-few-more-words-for-the-nas";
        ((ClearableEditText) activity.findViewById(R.id.nas_folder_edit)).editText.setText(folder);
        ((ClearableEditText) activity.findViewById(R.id.nas_password_edit)).editText.setText(password);
        activity.findViewById(R.id.db_update_byutton).performClick();
        Peer.waitFor(activity::isFinishing);

        OtherSettingsscheduleNasCloud again = openNas();
        assertEquals(folder, ((ClearableEditText) again.findViewById(R.id.nas_folder_edit)).getText());
        assertEquals(password, ((ClearableEditText) again.findViewById(R.id.nas_password_edit)).getText());
    }

    @Test
    public void dropboxStopWhenFullIsSavedAndReadBack() throws InterruptedException {
        OtherSettingsscheduleNasCloud activity = openNas();
        activity.findViewById(R.id.dropbox_radiobutton).performClick();
        activity.findViewById(R.id.enable_toggleButton).performClick();
        activity.findViewById(R.id.other_schedule_stop_record_radioButton).performClick();
        activity.findViewById(R.id.db_update_byutton).performClick();
        Peer.waitFor(activity::isFinishing);

        OtherSettingsscheduleNasCloud again = openNas();
        assertTrue(((RadioButton) again.findViewById(R.id.dropbox_radiobutton)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.other_schedule_stop_record_radioButton)).isChecked());
    }

    @Test
    public void keptDaysStopAt255() throws InterruptedException {
        OtherSettingsscheduleNasCloud activity = openNas();
        activity.findViewById(R.id.by_day_radiobutton).performClick();
        ClearableEditText days = activity.findViewById(R.id.days_EditText);

        days.editText.setText("256");
        activity.findViewById(R.id.db_update_byutton).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.day_range), message.getText().toString());
        assertFalse(activity.isFinishing());

        days.editText.setText("255");
        activity.findViewById(R.id.db_update_byutton).performClick();
        Peer.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
