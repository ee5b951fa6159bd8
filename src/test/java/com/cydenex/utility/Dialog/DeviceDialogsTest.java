package com.cydenex.utility.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.ZwaveSceneAllInfoData;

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
}
