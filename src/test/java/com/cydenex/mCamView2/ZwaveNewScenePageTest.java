package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.ZwaveSceneIfThenWhenTest.row;
import static com.cydenex.mCamView2.ZwaveSceneIfThenWhenTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.models.Scene;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.scene.SelectSceneInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.Consumer;

import stubs.gssc.GSScPeer;

/**
 * The gateway's scene list: read from the peer when the page opens, as are the gateway's devices,
 * which the scene's pickers list and whose kinds open their scene dialogs; a renamed scene read
 * again, the others kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ZwaveNewScenePageTest {
    @After
    public void clear() {
        ZwaveShareData.instance().node_info_map.clear();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(CameraInfo.class);
            r.delete(SelectCameraInfo.class);
            r.delete(SelectSceneInfo.class);
        });
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    /** The scene page, opened first on scene_list.txt's gateway, once it has read its two scenes and five devices. */
    private static ZwaveNewScenePage openPage() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/scene_list.txt"));
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId("GW0000006");
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("secret"));
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(gateway));
        CameraData cd = new CameraData();
        cd.camId = "GW0000006";
        cd.save_account = AESUtils.encryptDecryptString("admin");
        cd.save_password = AESUtils.encryptDecryptString("secret");
        ZwaveNewScenePage page = Robolectric.buildActivity(ZwaveNewScenePage.class,
                new Intent(RuntimeEnvironment.getApplication(), ZwaveNewScenePage.class).putExtra("CameraData", cd)).setup().get();
        waitFor(() -> page.binding.recyclerView.getAdapter().getItemCount() == 2
                && Realm.getDefaultInstance().where(CameraInfo.class).findFirst().realmGet$deviceInfoList().size() == 5);
        return page;
    }

    @Test
    public void theScenesAreReadOnOpenAndARenamedSceneIsReadAgain() throws Exception {
        ZwaveNewScenePage page = openPage();
        RecyclerView list = page.binding.recyclerView;
        assertEquals("Evening", name(list, 0));
        assertEquals("Morning", name(list, 1));

        // Rename Morning: the gateway takes it, and that scene alone is read again.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.scene_rename_bt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Wake up");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Wake up".equals(name(list, 1)));
        assertEquals("Evening", name(list, 0));
        assertEquals(4, page.selete_scene_id);

        // A tap opens the scene's page with that scene selected.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ZwaveSceneIfThenWhen.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Wake up", new Scene(Realm.getDefaultInstance().where(SelectSceneInfo.class).findFirst().getScenePkt()).sceneName);

        // Opened anew, the page lists the saved scene beside the one the gateway kept.
        RecyclerView again = Robolectric.buildActivity(ZwaveNewScenePage.class, page.getIntent()).setup().get().binding.recyclerView;
        waitFor(() -> again.getAdapter().getItemCount() == 2 && name(again, 1) != null);
        assertEquals("Evening", name(again, 0));
        assertEquals("Wake up", name(again, 1));
    }

    private static String name(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.sceneName)).getText().toString();
    }

    /** Evening's page, opened by a tap on the scene page's first row. */
    private static ZwaveSceneIfThenWhen openEvening() throws Exception {
        ZwaveNewScenePage page = openPage();
        page.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(ZwaveSceneIfThenWhen.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theScenesPickersListTheDevicesTheScenePageRead() throws Exception {
        ZwaveSceneIfThenWhen scene = openEvening();
        scene.findViewById(R.id.add_if).performClick();
        Activity ifPicker = Robolectric.buildActivity(ZwaveSceneIfSeleteDeviceRoomCamera.class, shadowOf(scene).getNextStartedActivity()).setup().get();
        assertEquals(5, ((ViewGroup) ifPicker.findViewById(R.id.select_list)).getChildCount());
        assertNotNull(row(ifPicker, R.id.select_list, "Hue lamp"));

        scene.findViewById(R.id.add_then).performClick();
        ZwaveSceneThenSeleteDeviceRoomCamera thenPicker = Robolectric.buildActivity(ZwaveSceneThenSeleteDeviceRoomCamera.class, shadowOf(scene).getNextStartedActivity()).setup().get();
        thenPicker.findViewById(R.id.zwave_device_button).performClick();
        assertNotNull(row((ViewGroup) thenPicker.popWindow.getContentView(), "Hue lamp"));
    }

    @Test
    public void eachDeviceKindOpensItsSceneDialogAndTheSceneSavesWhatItHandsBack() throws Exception {
        ZwaveSceneIfThenWhen scene = openEvening();
        // If: the ABUS gateway's tamper alarm, the fan at speed two.
        Intent alarm = pick(scene, true, "ABUS gateway", R.id.tamperLayout);
        Intent fanIf = pick(scene, true, "Fan", R.id.speedTwo);
        // Then: the ABUS gateway part-armed, the fan at speed four, the sound switch's tone, the extender's up key.
        Intent mode = pick(scene, false, "ABUS gateway", R.id.partArmLayout);
        Intent fanThen = pick(scene, false, "Fan", R.id.speedFour);
        Intent tone = pick(scene, false, "Sound switch", R.id.soundValue);
        Intent key = pick(scene, false, "AV IR extender", R.id.bt_normalUp);
        assertEquals(2, alarm.getByteArrayExtra("parameters")[2]);
        assertEquals(0x21, fanIf.getByteArrayExtra("parameters")[4]);
        assertEquals(2, mode.getByteArrayExtra("parameters")[0]);
        assertEquals(99, fanThen.getByteArrayExtra("parameters")[7]);
        assertEquals(0x79, tone.getByteArrayExtra("parameters")[2]);
        assertEquals(0x1E, key.getByteArrayExtra("parameters")[15]);

        scene.findViewById(R.id.zwave_save).performClick();
        waitFor(scene::isFinishing);
        Scene saved = new Scene(ZwaveSceneIfThenWhenTest.storedSceneRecord("GW0000006", 3));
        assertEquals(2, saved.numEvent);
        assertSaved(alarm, 2, saved.eventCmdStatusList.get(0));
        assertSaved(fanIf, 3, saved.eventCmdStatusList.get(1));
        assertEquals(4, saved.numAction);
        assertSaved(mode, 2, saved.actionCmdStatusList.get(0));
        assertSaved(fanThen, 3, saved.actionCmdStatusList.get(1));
        assertSaved(tone, 4, saved.actionCmdStatusList.get(2));
        assertSaved(key, 5, saved.actionCmdStatusList.get(3));
    }

    @Test
    public void theSoundSwitchDialogListsTheGatewaysTonesAndTheSceneSavesTheToneAndVolumeChosen() throws Exception {
        ZwaveSceneIfThenWhen scene = openEvening();
        pick(scene, false, "Sound switch", dialog -> {
            Spinner tones = dialog.findViewById(R.id.spinner);
            SeekBar volume = dialog.findViewById(R.id.soundSeekbar);
            assertEquals(3, tones.getCount());
            assertEquals("Ding  5 sec", tones.getItemAtPosition(0));
            assertEquals("Chime  8 sec", tones.getItemAtPosition(1));
            assertEquals("Siren  30 sec", tones.getItemAtPosition(2));
            assertEquals(2, tones.getSelectedItemPosition());       // tone 3, played last
            assertEquals(70, volume.getProgress());
            assertEquals("70%", ((TextView) dialog.findViewById(R.id.soundValue)).getText().toString());
            // the volume bar spans the dialog; the default tone, set from the device page, is hidden
            assertEquals(((View) volume.getParent()).getWidth(), volume.getWidth());
            assertFalse(dialog.findViewById(R.id.d4ToneSpinner).isShown());

            // Chime at 80 %
            tones.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            volume.setProgress(80);
            shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        });
        scene.findViewById(R.id.zwave_save).performClick();
        waitFor(scene::isFinishing);
        Scene.CmdStatus saved = new Scene(ZwaveSceneIfThenWhenTest.storedSceneRecord("GW0000006", 3)).actionCmdStatusList.get(0);
        assertEquals(4, saved.node_id);
        assertEquals(0x8F, saved.cmd_class);
        // two commands: sound switch (0x79) volume (5) 80, then tone play (8) of tone 2
        assertArrayEquals(new byte[]{2, 4, 0x79, 5, 80, 0, 3, 0x79, 8, 2}, Arrays.copyOf(saved.parameters, 10));
    }

    private static Intent pick(ZwaveSceneIfThenWhen scene, boolean condition, String device, int control) {
        return pick(scene, condition, device, dialog -> dialog.findViewById(control).performClick());
    }

    /**
     * Taps the device in the scene's condition (if) or action picker, sets the dialog it opens and
     * taps OK; the picker's answer goes to the scene's page and is returned.
     */
    private static Intent pick(ZwaveSceneIfThenWhen scene, boolean condition, String device, Consumer<Dialog> set) {
        scene.findViewById(condition ? R.id.add_if : R.id.add_then).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scene).getNextStartedActivityForResult();
        Class<? extends Activity> type = condition ? ZwaveSceneIfSeleteDeviceRoomCamera.class : ZwaveSceneThenSeleteDeviceRoomCamera.class;
        Activity picker = Robolectric.buildActivity(type, pick.intent).setup().get();
        if (!condition) picker.findViewById(R.id.zwave_device_button).performClick();
        ViewGroup devices = condition ? picker.findViewById(R.id.select_list) : (ViewGroup) ((ZwaveSceneThenSeleteDeviceRoomCamera) picker).popWindow.getContentView();
        row(devices, device).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        set.accept(dialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(picker).getResultIntent();
        shadowOf(scene).receiveResult(pick.intent, Activity.RESULT_OK, answer);
        return answer;
    }

    /** The saved command is the node's, with the class, command and parameters the picker handed back. */
    private static void assertSaved(Intent answer, int nodeId, Scene.CmdStatus saved) {
        assertEquals(nodeId, saved.node_id);
        assertEquals(answer.getIntExtra("cmd_class", -1), saved.cmd_class);
        assertEquals(answer.getIntExtra("cmd", -1), saved.cmd);
        assertArrayEquals(Arrays.copyOf(answer.getByteArrayExtra("parameters"), 24), Arrays.copyOf(saved.parameters, 24));
    }
}
