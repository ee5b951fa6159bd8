package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.models.Scene;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.scene.SelectSceneInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A scene's conditions and actions picked on its page and saved to the gateway (the peer). */
@RunWith(RobolectricTestRunner.class)
public class ZwaveSceneIfThenWhenTest {
    public static final String GATEWAY = "GW0000005";

    @Before
    public void gatewayAndScene() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/scene.txt"));
        selectGatewayAndScene("secret");
        ZwaveShareData.instance().node_info_map.put("5", new String[]{"Lamp", "-1", "0", "16", "1", "0"});
    }

    public static void selectGatewayAndScene(String password) {
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId(GATEWAY);
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString(password));
        gateway.setFunction_bits(new byte[8]);
        SelectCameraInfo selected = new SelectCameraInfo();
        selected.setCameraInfo(gateway);
        ZwaveSceneAllInfoData evening = new ZwaveSceneAllInfoData();
        evening.sceneName = "Evening";
        evening.sceneID = 3;
        evening.schedule_method = 8;
        SelectSceneInfo scene = new SelectSceneInfo();
        scene.setScenePkt(evening.toSceneRecord());
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(selected);
            r.copyToRealmOrUpdate(scene);
        });
    }

    @After
    public void clear() {
        ZwaveShareData.instance().node_info_map.clear();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(SelectSceneInfo.class);
        });
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void aConditionAndAnActionAreSavedToTheGateway() {
        ZwaveSceneIfThenWhen page = Robolectric.buildActivity(ZwaveSceneIfThenWhen.class).setup().get();
        assertEquals("Evening", ((TextView) page.findViewById(R.id.title_textView)).getText().toString());

        // If: the lamp switches on.
        page.findViewById(R.id.add_if).performClick();
        ShadowActivity.IntentForResult pickIf = shadowOf(page).getNextStartedActivityForResult();
        Activity ifPicker = Robolectric.buildActivity(ZwaveSceneIfSeleteDeviceRoomCamera.class, pickIf.intent).setup().get();
        row(ifPicker, R.id.select_list, "Lamp").performClick();
        shadowOf(page).receiveResult(pickIf.intent, Activity.RESULT_OK, shadowOf(ifPicker).getResultIntent());

        // Then: the lamp off, from the device popup.
        page.findViewById(R.id.add_then).performClick();
        ShadowActivity.IntentForResult pickThen = shadowOf(page).getNextStartedActivityForResult();
        ZwaveSceneThenSeleteDeviceRoomCamera thenPicker = Robolectric.buildActivity(ZwaveSceneThenSeleteDeviceRoomCamera.class, pickThen.intent).setup().get();
        thenPicker.findViewById(R.id.zwave_device_button).performClick();
        row((ViewGroup) thenPicker.popWindow.getContentView(), "Lamp").performClick();
        AlertDialog action = (AlertDialog) ShadowDialog.getLatestDialog();
        action.findViewById(R.id.action_off).performClick();
        action.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).receiveResult(pickThen.intent, Activity.RESULT_OK, shadowOf(thenPicker).getResultIntent());
        assertEquals("Lamp", ((Button) ((ViewGroup) page.findViewById(R.id.then_list)).getChildAt(0)).getText().toString());

        page.findViewById(R.id.zwave_save).performClick();
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        Scene saved = new Scene(storedSceneRecord());
        assertEquals("Evening", saved.sceneName);
        assertEquals(1, saved.numEvent);
        assertEquals(5, saved.eventCmdStatusList.get(0).node_id);
        assertEquals(0x25, saved.eventCmdStatusList.get(0).cmd_class);
        assertEquals(1, saved.numAction);
        assertEquals(5, saved.actionCmdStatusList.get(0).node_id);
        assertEquals(0x00, saved.actionCmdStatusList.get(0).parameters[0]);
    }

    @Test
    public void aConditionKeepsItsTriggerTimeWhenTheSceneIsSavedAgain() {
        // The opened scene: when the lamp has been on for 30 seconds.
        ZwaveSceneAllInfoData evening = new ZwaveSceneAllInfoData();
        evening.sceneName = "Evening";
        evening.sceneID = 3;
        evening.schedule_method = 8;
        byte[] on = new byte[24];
        on[0] = (byte) 0xFF;
        evening.create_event_action_obj(0, 5, 0, 0, 0, 0, 30, 3, 0x25, 3, on, 0);
        SelectSceneInfo scene = new SelectSceneInfo();
        scene.setScenePkt(evening.toSceneRecord());
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectSceneInfo.class);
            r.copyToRealmOrUpdate(scene);
        });

        ZwaveSceneIfThenWhen page = Robolectric.buildActivity(ZwaveSceneIfThenWhen.class).setup().get();
        page.findViewById(R.id.zwave_save).performClick();
        waitFor(page::isFinishing);

        Scene saved = new Scene(storedSceneRecord());
        assertEquals(1, saved.numEvent);
        assertEquals(30, saved.eventCmdStatusList.get(0).trigger_sec);
    }

    @Test
    public void aSaveTheGatewayRefusesKeepsThePageOpen() {
        clear();
        selectGatewayAndScene("wrong");
        ZwaveSceneIfThenWhen page = Robolectric.buildActivity(ZwaveSceneIfThenWhen.class).setup().get();
        page.findViewById(R.id.zwave_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(page.isFinishing());
        assertNull(storedSceneRecord());
    }

    /** The scene (227) record the peer holds for the gateway, as a get reads it. */
    public static byte[] storedSceneRecord() {
        return storedSceneRecord(GATEWAY, 3);
    }

    /** The record of that scene among those the peer holds for the gateway. */
    public static byte[] storedSceneRecord(String gateway, int sceneId) {
        TLVArray zwave = new TLVArray();
        zwave.add(new TLV(227, new byte[]{0}, TLV.VERSION.TWO));
        TLVArray request = new TLVArray();
        request.add(new TLV(2, gateway, TLV.VERSION.TWO));
        request.add(new TLV(14, AESUtils.encryptDecryptString("admin"), TLV.VERSION.TWO));
        request.add(new TLV(15, AESUtils.encryptDecryptString("secret"), TLV.VERSION.TWO));
        request.add(new TLV(248, new byte[5], TLV.VERSION.TWO));
        request.add(new TLV(249, zwave.toByteArray(), TLV.VERSION.TWO));
        byte[] reply = (byte[]) GSScSenderObservable.create(6037, new GSScMessage((byte) 0xFD, request).toByteArray()).timeout(5, TimeUnit.SECONDS).blockingFirst();
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            if (tlv.getType() != 0xF9) continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                if (record.getType() == 227 && new Scene(record.toByteArray()).sceneId == sceneId) return record.toByteArray();
            }
        }
        return null;
    }

    public static Button row(Activity activity, int listId, String text) {
        return row((ViewGroup) activity.findViewById(listId), text);
    }

    public static Button row(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button && text.equals(((Button) group.getChildAt(i)).getText().toString())) return (Button) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                Button found = row((ViewGroup) group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
