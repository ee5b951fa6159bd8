package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.cydenex.utility.AESUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import stubs.gssc.GSScPeer;

@RunWith(RobolectricTestRunner.class)
public class NewHomeSensorTest {

    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/settings.txt"));
    }

    private static NewHomeSensor open() throws InterruptedException {
        return open("CAM000001");
    }

    private static NewHomeSensor open(String camId) throws InterruptedException {
        CameraData cd = new CameraData();
        cd.camId = camId;
        cd.save_account = AESUtils.encryptDecryptString("admin");
        cd.save_password = AESUtils.encryptDecryptString("123456");
        cd.registerId = "token";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHomeSensor.class).putExtra("CameraData", cd);
        NewHomeSensor sensor = Robolectric.buildActivity(NewHomeSensor.class, intent).setup().get();
        TextView temperature = sensor.findViewById(R.id.sensor_current_temp);
        for (int i = 0; i < 100 && temperature.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return sensor;
    }

    @Test
    public void theHomesSensorSettingsAreReadAndTheNewSoundSensitivitySaved() throws Exception {
        NewHomeSensor sensor = open();
        assertEquals("22°C", ((TextView) sensor.findViewById(R.id.sensor_current_temp)).getText().toString());
        assertEquals(4, ((Spinner) sensor.findViewById(R.id.motion_sp)).getSelectedItemPosition());
        Spinner sound = sensor.findViewById(R.id.sound_sp);
        assertEquals(2, sound.getSelectedItemPosition());
        // no temperature alarm on this camera: its section stays hidden
        assertEquals(View.GONE, sensor.findViewById(R.id.temp_rl).getVisibility());

        sound.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        sensor.findViewById(R.id.update_bt).performClick();
        for (int i = 0; i < 100 && !sensor.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(6, ((Spinner) open().findViewById(R.id.sound_sp)).getSelectedItemPosition());
    }

    /** A bound holding only a minus sign is refused with the range message, and nothing is sent. */
    @Test
    public void aBoundOfOnlyAMinusSignIsRefused() throws Exception {
        NewHomeSensor sensor = open("CAM000003");
        assertEquals(View.VISIBLE, sensor.findViewById(R.id.temp_rl).getVisibility());
        ((EditText) sensor.findViewById(R.id.sensor_higher_bound)).setText("-");
        sensor.findViewById(R.id.update_bt).performClick();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(sensor.getString(R.string.C_higherandLowerBoundValueRange), message.getText().toString());
        assertFalse(sensor.isFinishing());
    }
}
