package com.cydenex.mCamView2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.HDFragments.SetPlaceFragment;
import com.cydenex.mCamView2.HDFragments.SetPreferenceFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SettingsFragmentActivity;
import com.cydenex.mCamView2.VideoSettings;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;
import java.time.Duration;

/** The video and night-mode settings read from the camera, changed, saved, and read back. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingsTest {

    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/settings.txt"));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    private static VideoSettings open() throws InterruptedException {
        CameraData cd = CameraInformationTest.camera("123456");
        cd.save_admin = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSettings.class).putExtra("CameraData", cd);
        VideoSettings activity = Robolectric.buildActivity(VideoSettings.class, intent).setup().get();
        Peer.waitFor(() -> activity.findViewById(R.id.place_videoSettingsVideo) != null);
        return activity;
    }

    private static String text(VideoSettings activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a picker from the settings row and taps one of its options, then goes back. */
    private static void pick(VideoSettings activity, int row, Class<? extends Fragment> picker, int option) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pickerView = activity.getSupportFragmentManager().findFragmentByTag(picker.getName()).getView();
        pickerView.findViewById(option).performClick();
        pickerView.findViewById(R.id.cancel_videoSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changedPlaceAndPreferenceAreSavedAndReadBack() throws InterruptedException {
        VideoSettings activity = open();
        assertEquals("Indoor (60 Hz)", text(activity, R.id.place_videoSettingsVideo));
        assertEquals("Image quality", text(activity, R.id.preference_videoSettingsVideo));

        pick(activity, R.id.placeBtn, SetPlaceFragment.class, R.id.RadioButton_outdoor);
        pick(activity, R.id.preferenceBtn, SetPreferenceFragment.class, R.id.RadioButton_BestQuality);
        assertEquals("Outdoor", text(activity, R.id.place_videoSettingsVideo));
        activity.findViewById(R.id.update_videoSettings).performClick();
        Peer.waitFor(() -> activity.findViewById(R.id.update_videoSettings).getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());

        VideoSettings again = open();
        assertEquals("Outdoor", text(again, R.id.place_videoSettingsVideo));
        assertEquals("Best quality", text(again, R.id.preference_videoSettingsVideo));
    }

    private static SettingsFragmentActivity openNightMode() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsFragmentActivity.class)
                .putExtra("fragment", "VideoSettingsNightModeControlFragment")
                .putExtra("CameraData", CameraInformationTest.camera("123456"));
        SettingsFragmentActivity activity = Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();
        Peer.waitFor(() -> activity.findViewById(R.id.ScrollView01).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void nightModeSetToManualNightIsReadBack() throws InterruptedException {
        SettingsFragmentActivity activity = openNightMode();
        assertTrue(((RadioButton) activity.findViewById(R.id.night_mode_schedule_rb)).isChecked());
        assertEquals("18 : 00 ~ 06 : 30", ((TextView) activity.findViewById(R.id.night_mode_shcedule_time)).getText().toString());

        activity.findViewById(R.id.night_mode_manual_rb).performClick();
        activity.findViewById(R.id.night_mode_night).performClick();
        activity.findViewById(R.id.night_mode_update_button).performClick();
        Peer.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        SettingsFragmentActivity again = openNightMode();
        assertTrue(((RadioButton) again.findViewById(R.id.night_mode_manual_rb)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.night_mode_night)).isChecked());
    }

    /** The camera delays its day/night switch by 30 s; the user turns the delay off and saves, keeping the 30 s. */
    @Test
    public void dayNightDelayTurnedOffIsSaved() throws InterruptedException {
        GSScSenderObservable.exchange(CameraRequestDataFactory.setCameraForceIRStatus(Peer.CAMERA, "", "", false, true, 30), 5000);
        SettingsFragmentActivity activity = openNightMode();
        activity.findViewById(R.id.night_mode_auto_rb).performClick();
        activity.findViewById(R.id.tb_delayModeSwitch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.night_mode_update_button).getVisibility());
        activity.findViewById(R.id.night_mode_update_button).performClick();
        Peer.waitFor(activity::isFinishing);

        SettingsFragmentActivity again = openNightMode();
        assertFalse(((ToggleButton) again.findViewById(R.id.tb_delayModeSwitch)).isChecked());
        assertEquals("30", ((EditText) again.findViewById(R.id.delayTimeEditText)).getText().toString());
    }
}
