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
public final class SceneIfSelectionFragmentRoomSensorOkClick implements AlertCustomDialog.positiveClick {
    private final SceneIfSelectionFragment fragment;
    private final View view;
    private final EditText value1;
    private final EditText value2;
    private final RadioButton above;
    private final ZwaveSceneAllInfoData.CmdStatus status;
    private final ZwaveRoomInfoData roomInfo;
    private final RadioButton below;
    private final RadioButton between;
    private final Button sensor;

    public SceneIfSelectionFragmentRoomSensorOkClick(SceneIfSelectionFragment fragment, View view, EditText value1, EditText value2, RadioButton above, ZwaveSceneAllInfoData.CmdStatus status, ZwaveRoomInfoData roomInfo, RadioButton below, RadioButton between, Button sensor) {
        this.fragment = fragment;
        this.view = view;
        this.value1 = value1;
        this.value2 = value2;
        this.above = above;
        // The command status and room data are captured when the dialog is built, so the handler
        // sees those objects rather than any later fetched ones.
        this.status = status;
        this.roomInfo = roomInfo;
        this.below = below;
        this.between = between;
        this.sensor = sensor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog and the pressed button index are passed last, after the captured values,
        // matching the handler's parameter order.
        this.fragment.onRoomSensorSettingOk(this.view, this.value1, this.value2, this.above, this.status, this.roomInfo, this.below, this.between, this.sensor, dialogInterface, which);
    }
}
