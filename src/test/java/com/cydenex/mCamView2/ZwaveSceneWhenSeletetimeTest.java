package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.scene.SelectSceneInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ZwaveSceneWhenSeletetimeTest {

    @Before
    public void selectGatewayAndScene() {
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId("GW001");
        // Bit 3 of function_bits[3] lets a daily range cross midnight. The picker's default range
        // comes from the clock, and from xx:55 it ends before it starts; with this bit it is still
        // handed back, so the test passes at any time of day.
        byte[] functionBits = new byte[8];
        functionBits[3] = 0x08;
        gateway.setFunction_bits(functionBits);
        SelectCameraInfo selected = new SelectCameraInfo();
        selected.setCameraInfo(gateway);
        // The gateway's record of scene 1, "Morning", run every day (schedule method 1).
        byte[] record = new byte[52];
        byte[] name = "Morning".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(name, 0, record, 8, name.length);
        record[32] = 1;
        record[41] = 1;
        SelectSceneInfo scene = new SelectSceneInfo();
        scene.setScenePkt(record);
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(selected);
            r.copyToRealmOrUpdate(scene);
        });
    }

    @After
    public void clear() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(SelectSceneInfo.class);
        });
    }

    private static ZwaveSceneWhenSeletetime open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZwaveSceneWhenSeletetime.class).putExtra("selectHouseMode", 0);
        return Robolectric.buildActivity(ZwaveSceneWhenSeletetime.class, intent).setup().get();
    }

    @Test
    public void everyDayOpensTheDailyPickerAndHandsItsRangeBackToTheScene() {
        ZwaveSceneWhenSeletetime when = open();
        assertEquals("Morning", ((TextView) when.findViewById(R.id.title_textView)).getText().toString());

        when.findViewById(R.id.zwave_day_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(when).getNextStartedActivityForResult();
        assertEquals(ZwaveSceneEveryDay.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(11, started.requestCode);

        // The daily picker starts at the current time; going back hands its range over.
        Activity picker = Robolectric.buildActivity(ZwaveSceneEveryDay.class, started.intent).setup().get();
        picker.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        Intent range = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(range.getStringExtra("every_day_time_show").matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));

        shadowOf(when).receiveResult(started.intent, Activity.RESULT_OK, range);
        assertTrue(when.isFinishing());
        Intent result = shadowOf(when).getResultIntent();
        assertEquals(1, result.getIntExtra("schedule_method_value", 0));
        assertEquals(range.getStringExtra("every_day_time_show"), result.getStringExtra("every_day_time_show"));
    }

    @Test
    public void alwaysAndTheHouseModesReturnTheirMethodValues() {
        ZwaveSceneWhenSeletetime when = open();
        when.findViewById(R.id.zwave_always).performClick();
        assertEquals(8, shadowOf(when).getResultIntent().getIntExtra("schedule_method_value", 0));

        when = open();
        when.findViewById(R.id.when_away).performClick();
        Intent away = shadowOf(when).getResultIntent();
        assertEquals(16, away.getIntExtra("schedule_method_value", 0));
        assertEquals(4, away.getIntExtra("houseMode", 0));

        when = open();
        when.findViewById(R.id.when_sleep).performClick();
        assertEquals(2, shadowOf(when).getResultIntent().getIntExtra("houseMode", 0));
    }

    @Test
    public void aWeekWithoutDaysIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZwaveSceneEveryWeek.class).putExtra("schedule_method_value", 2);
        Activity picker = Robolectric.buildActivity(ZwaveSceneEveryWeek.class, intent).setup().get();
        picker.findViewById(R.id.time_ok).performClick();
        assertTrue(!picker.isFinishing());
    }
}
