package com.cydenex.mCamView2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.scene.SelectSceneInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The rules the scene jobs rest on: the schedule's range, a room sensor's values, an action's duration, the thermostat's scale. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
    @Before
    public void gatewayAndScene() {
        ZwaveSceneIfThenWhenTest.selectGatewayAndScene("secret");
        ZwaveShareData.instance().room_info_map.put("1", new String[]{"Living room", "0", "0", "0"});
    }

    @After
    public void clear() {
        ZwaveShareData.instance().room_info_map.clear();
        ZwaveShareData.instance().node_info_map.clear();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(SelectSceneInfo.class);
        });
    }

    @Test
    public void anEveryDayRangeReachesTheSceneInEpochSeconds() {
        ZwaveSceneIfThenWhen page = Robolectric.buildActivity(ZwaveSceneIfThenWhen.class).setup().get();
        page.findViewById(R.id.when_button).performClick();
        ShadowActivity.IntentForResult openWhen = shadowOf(page).getNextStartedActivityForResult();
        ZwaveSceneWhenSeletetime when = Robolectric.buildActivity(ZwaveSceneWhenSeletetime.class, openWhen.intent).setup().get();
        when.findViewById(R.id.zwave_day_button).performClick();
        ShadowActivity.IntentForResult openDay = shadowOf(when).getNextStartedActivityForResult();
        shadowOf(when).receiveResult(openDay.intent, Activity.RESULT_OK,
                new Intent().putExtra("schedule_method_value", 1).putExtra("every_day_time_show", "08:00-09:30"));
        shadowOf(page).receiveResult(openWhen.intent, Activity.RESULT_OK, shadowOf(when).getResultIntent());

        assertEquals(1, page.scene_single_data.schedule_method);
        // 2008/02/01, the day the gateway counts daily ranges on, 08:00 and 09:30 UTC
        assertEquals(1201852800L, page.scene_single_data.start_time);
        assertEquals(1201858200L, page.scene_single_data.end_time);
        assertEquals(page.getString(R.string.scene_when_every_day), ((TextView) page.findViewById(R.id.when_text)).getText().toString());
    }

    @Test
    public void aRoomSensorConditionNeedsAnAscendingRange() {
        ZwaveSceneIfSeleteDeviceRoomCamera picker = Robolectric.buildActivity(ZwaveSceneIfSeleteDeviceRoomCamera.class).setup().get();
        picker.findViewById(R.id.zwave_room_button).performClick();
        ZwaveSceneIfThenWhenTest.row(picker, R.id.select_list, "Living room").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sensor_between).performClick();
        ((EditText) dialog.findViewById(R.id.sensor_value1)).setText("30");
        ((EditText) dialog.findViewById(R.id.sensor_value2)).setText("20");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() != dialog);

        ZwaveSceneIfThenWhenTest.row(picker, R.id.select_list, "Living room").performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sensor_between).performClick();
        ((EditText) dialog.findViewById(R.id.sensor_value1)).setText("20");
        ((EditText) dialog.findViewById(R.id.sensor_value2)).setText("30");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        Intent condition = shadowOf(picker).getResultIntent();
        assertEquals(1, condition.getIntExtra("room_id", 0));
        assertEquals(3, condition.getIntExtra("compare", 0));
        byte[] parameters = condition.getByteArrayExtra("parameters");
        assertArrayEquals(new byte[]{1, 20, 30}, new byte[]{parameters[0], parameters[1], parameters[2]});
    }

    @Test
    public void anActionLastsFrom1To255Seconds() {
        assertNull(ZwaveSceneThenSeleteDeviceRoomCamera.switchParameters(true, false, "0"));
        assertNull(ZwaveSceneThenSeleteDeviceRoomCamera.switchParameters(true, false, "256"));
        byte[] thirtySeconds = ZwaveSceneThenSeleteDeviceRoomCamera.switchParameters(true, false, "30");
        assertEquals((byte) 0xFF, thirtySeconds[0]);
        assertEquals(30, thirtySeconds[1]);
        assertEquals((byte) 0xFE, ZwaveSceneThenSeleteDeviceRoomCamera.switchParameters(false, true, null)[0]);
    }

    @Test
    public void theThermostatScaleSwitchKeepsTheArcAndSetsTheScale() {
        // A thermostat action at 20 °C (setpoint type 1, Celsius, one byte).
        ZwaveShareData.instance().node_info_map.put("9", new String[]{"Thermostat", "-1", "0", "8", "6", "0"});
        ZwaveSceneAllInfoData thermostat = new ZwaveSceneAllInfoData();
        thermostat.sceneName = "Warm";
        byte[] celsius20 = new byte[24];
        celsius20[0] = 1;
        celsius20[1] = 1;
        celsius20[2] = 20;
        thermostat.create_event_action_obj(0, 9, 0, 0, 0, 0, 0, 5, 0x43, 1, celsius20, 1);
        SelectSceneInfo scene = new SelectSceneInfo();
        scene.setScenePkt(thermostat.toSceneRecord());
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectSceneInfo.class);
            r.copyToRealmOrUpdate(scene);
        });
        ZwaveSceneIfThenWhen page = Robolectric.buildActivity(ZwaveSceneIfThenWhen.class).setup().get();
        ((android.view.ViewGroup) page.findViewById(R.id.then_list)).getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("20°C", ((TextView) dialog.findViewById(R.id.progressText)).getText().toString());

        dialog.findViewById(R.id.switchDegree).performClick();
        assertEquals("68°F", ((TextView) dialog.findViewById(R.id.progressText)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        byte[] saved = page.scene_single_data.action_cmd_Status_list.get(0).parameters;
        assertEquals(0x09, saved[1]);
        assertEquals(68, saved[2]);
    }
}
