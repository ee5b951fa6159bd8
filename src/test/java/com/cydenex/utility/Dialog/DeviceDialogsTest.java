package com.cydenex.utility.Dialog;

import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The device dialogs opened on the gateway's page: each edits its command and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDialogsTest {
    private ActivityController<NewHomeMainPage> controller;
    private NewHomeMainPage page;
    private final boolean[] finished = new boolean[1];

    @Before
    public void openGatewayPage() {
        CameraData gateway = new CameraData();
        gateway.camId = "GW0000002";
        controller = Robolectric.buildActivity(NewHomeMainPage.class, new Intent().putExtra("CameraData", gateway)).setup();
        page = controller.get();
    }

    @After
    public void closePage() {
        controller.pause().stop().destroy();
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(CameraInfo.class));
    }

    @Test
    public void alarmModeChosenInTheDialogIsWrittenIntoTheSceneCommand() {
        ZwaveSceneAllInfoData.CmdStatus command = new ZwaveSceneAllInfoData().createCmdStatusObj();
        command.parameters = new byte[]{0, 0, 0};

        new AbusGatewaySceneDialog(page, command, () -> finished[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.partArmLayout).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(finished[0]);
        assertEquals(AbusGatewaySceneDialog.Mode.PARTARM.ordinal(), command.parameters[0]);
        assertEquals(AbusGatewaySceneDialog.Mode.PARTARM.ordinal(), command.cmd_on_off_status);
    }

    /** The ABUS, sound switch and AV extender dialogs show what the user taps: each choice holding its word, each key its image. */
    @Test
    public void theDialogsShowEachChoiceWithItsWordInsideTheViewThatIsTapped() {
        ZwaveSceneAllInfoData.CmdStatus command = new ZwaveSceneAllInfoData().createCmdStatusObj();
        command.parameters = new byte[25];
        new AbusGatewaySceneAlarmDialog(page, command, () -> { });
        assertChoices(R.id.alarmLayout, R.id.alarmText, R.id.tamperLayout, R.id.tamperText,
                R.id.panicLayout, R.id.panicText, R.id.h24Layout, R.id.h24Text);
        new AbusGatewaySceneDialog(page, command, () -> { });
        assertChoices(R.id.armLayout, R.id.armText, R.id.disarmLayout, R.id.disarmText, R.id.partArmLayout, R.id.partArmText);

        // the SmartVest gateway as its device page opens it: node 2, part-armed
        CmdClassInfo mode = new CmdClassInfo();
        mode.setCmd_class(38);
        mode.setParameters(new byte[]{2});
        DeviceInfo smartVest = new DeviceInfo();
        smartVest.setNode_id(2);
        smartVest.getCmdClassList().add(mode);
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId("GW0000002");
        gateway.getDeviceInfoList().add(smartVest);
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(gateway));
        new AbusGatewayControlDialog(page, "GW0000002", 2, () -> { });
        assertChoices(R.id.armLayout, R.id.armText, R.id.disarmLayout, R.id.disarmText, R.id.partArmLayout, R.id.partArmText);
        assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.discoverDevicesBtn));

        new SoundSwitchDialog(page, "GW0000002", 2, () -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.soundPlay));
        new ZXT310SceneSettingDialog(page, command, -1, chosen -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.bt_power));
    }

    /** OK on the wake-up interval, with neither picker moved, hands back the interval it opened on. */
    @Test
    public void wakeupIntervalLeftAsShownIsHandedBackAsItWas() {
        assertEquals(4500, wakeupIntervalLeftAsShown(300, 4500)); // 1 h 15 min
    }

    /** A device that steps by the second still gets its minutes. */
    @Test
    public void wakeupIntervalOfADeviceSteppingBySecondsKeepsItsMinutes() {
        assertEquals(4500, wakeupIntervalLeftAsShown(1, 4500));
    }

    /** The seconds the wake-up interval dialog hands back on OK, opened on seconds at the device's step. */
    private int wakeupIntervalLeftAsShown(int step, int seconds) {
        ZwaveAllInfoData sensor = new ZwaveAllInfoData();
        sensor.stepWakeupTime = step;
        int[] chosen = {-1};
        WakeupIntervalDialog wakeup = new WakeupIntervalDialog(page, sensor, seconds);
        wakeup.setCallback(handedBack -> chosen[0] = handedBack);
        wakeup.create();
        wakeup.show();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return chosen[0];
    }

    /** The AV extender's power key alone gives a scene command of the channel block and the power key only. */
    @Test
    public void powerKeyAloneIsTheOnlyKeyOfTheSceneCommand() {
        ZwaveSceneAllInfoData.CmdStatus command = new ZwaveSceneAllInfoData().createCmdStatusObj();
        new ZXT310SceneSettingDialog(page, command, -1, chosen -> finished[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.powerCheckBox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(finished[0]);
        // two blocks counted: the channel block (bytes 1-6) and the power key block (7-15), no more
        assertEquals(2, command.parameters[0]);
        assertEquals(0x27, command.parameters[15]);
        assertEquals(2 + 16, command.cmdLen);
    }

    /** In the latest dialog each choice (a layout the user taps, then its label) shows its word inside it. */
    private static void assertChoices(int... layoutAndText) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < layoutAndText.length; i += 2) {
            TextView word = dialog.findViewById(layoutAndText[i + 1]);
            assertShown(word);
            assertSame(dialog.findViewById(layoutAndText[i]), word.getParent());
        }
    }
}
