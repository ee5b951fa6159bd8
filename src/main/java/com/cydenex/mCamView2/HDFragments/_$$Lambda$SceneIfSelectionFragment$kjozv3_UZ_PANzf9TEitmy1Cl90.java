package com.cydenex.mCamView2.HDFragments;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;

/**
 * Positive-button listener for the room sensor setting dialog that hands all captured widgets and
 * data to the fragment.
 */
public final class _$$Lambda$SceneIfSelectionFragment$kjozv3_UZ_PANzf9TEitmy1Cl90 implements AlertCustomDialog.positiveClick {
    private final SceneIfSelectionFragment f$0;
    private final View f$1;
    private final EditText f$2;
    private final EditText f$3;
    private final RadioButton f$4;
    private final ZwaveSceneAllInfoData.CmdStatus f$5;
    private final ZwaveRoomInfoData f$6;
    private final RadioButton f$7;
    private final RadioButton f$8;
    private final Button f$9;

    public _$$Lambda$SceneIfSelectionFragment$kjozv3_UZ_PANzf9TEitmy1Cl90(SceneIfSelectionFragment sceneIfSelectionFragment, View view, EditText editText, EditText editText2, RadioButton radioButton, ZwaveSceneAllInfoData.CmdStatus cmdStatus, ZwaveRoomInfoData zwaveRoomInfoData, RadioButton radioButton2, RadioButton radioButton3, Button button) {
        this.f$0 = sceneIfSelectionFragment;
        this.f$1 = view;
        this.f$2 = editText;
        this.f$3 = editText2;
        this.f$4 = radioButton;
        // The command status and room data are captured when the dialog is built, so the handler
        // sees those objects rather than any later fetched ones.
        this.f$5 = cmdStatus;
        this.f$6 = zwaveRoomInfoData;
        this.f$7 = radioButton2;
        this.f$8 = radioButton3;
        this.f$9 = button;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and the pressed button index are passed last, after the captured values,
        // matching the handler's parameter order.
        this.f$0._lambda$room_sensor_setting_AlertDialog$55$SceneIfSelectionFragment(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, dialogInterface, i);
    }
}
