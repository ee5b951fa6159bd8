/*
 * Positive-button handler for an AlertCustomDialog that hands the result back to a
 * ZwaveSceneIfSeleteDeviceRoomCamera instance. The constructor captures a view, two edit texts,
 * three radio buttons, a button, a command status and room data. onClick passes them in
 * constructor order, after the owner, to the owner's room_sensor_setting_AlertDialog$lambda,
 * followed by the dialog and the pressed button index.
 */
package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;

public final class RoomSensorSettingPositiveClick implements AlertCustomDialog.positiveClick {
   private final ZwaveSceneAllInfoData.CmdStatus status;
   private final EditText editText1;
   private final EditText editText2;
   private final RadioButton radioButton1;
   private final ZwaveRoomInfoData roomInfo;
   private final RadioButton radioButton2;
   private final RadioButton radioButton3;
   private final Button button;
   private final View view;
   /**
    * Only widget references are stored, so anything the owner reads from them reflects their
    * contents when the button is pressed, not when this handler was built.
    */
   private final ZwaveSceneIfSeleteDeviceRoomCamera owner;

   public RoomSensorSettingPositiveClick(ZwaveSceneIfSeleteDeviceRoomCamera owner, View view, EditText editText1, EditText editText2, RadioButton radioButton1, ZwaveSceneAllInfoData.CmdStatus status, ZwaveRoomInfoData roomInfo, RadioButton radioButton2, RadioButton radioButton3, Button button) {
      this.owner = owner;
      this.view = view;
      this.editText1 = editText1;
      this.editText2 = editText2;
      this.radioButton1 = radioButton1;
      this.status = status;
      this.roomInfo = roomInfo;
      this.radioButton2 = radioButton2;
      this.radioButton3 = radioButton3;
      this.button = button;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.owner.room_sensor_setting_AlertDialog$lambda(this.view, this.editText1, this.editText2, this.radioButton1, this.status, this.roomInfo, this.radioButton2, this.radioButton3, this.button, dialog, which);
   }
}
