package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.Dialog.AbusGatewaySceneDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.FanControllerSceneSettingDialog;
import com.cydenex.utility.Dialog.SoundSwitchSceneSettingDialog;
import com.cydenex.utility.Dialog.ZXT310SceneSettingDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.SceneThermostat;
import com.cydenex.utility.SpecialZwaveDeviceType;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveSceneWhenSeletetimeViewModel;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

/**
 * Picks a scene's action (then): a device, a room or a group switched on or off (for a while, or
 * toggled), a thermostat's temperature, an ABUS gateway's mode, a fan controller's speed, a sound
 * switch's tone or an AV IR extender's key (in their scene dialogs), or the gateway's camera
 * recording. The devices open in a popup over the other choices. The action goes back to
 * ZwaveSceneIfThenWhen as the extras of ZwaveSceneIfThenWhen.addCommand.
 */
public class ZwaveSceneThenSeleteDeviceRoomCamera extends FragmentActivity {
   public static final int GENERIC_THERMOSTAT = 0x08;
   static final int CMD_CLASS_SWITCH_BINARY = 0x25;
   public static final int CMD_SET = 0x01;
   /** The value of a switch action that turns the device to the other state. */
   static final int VALUE_TOGGLE = 0xFE;

   CameraData cd;
   PopupWindow popWindow;
   Button zwave_room_button;
   Button zwave_camera_button;
   Button zwave_group_button;
   TextView textView2;
   TextView textView3;
   TextView textView4;
   boolean isSupportHotkeyAndGroup;
   LinearLayout select_list;
   ZwaveShareData shareData = ZwaveShareData.instance();
   ZwaveSceneAllInfoData scene_single_data;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ZwaveSceneWhenSeletetimeViewModel viewModel = new ViewModelProvider(this).get(ZwaveSceneWhenSeletetimeViewModel.class);
      this.cd = viewModel.getCurrentCameraDataFromRealm();
      this.scene_single_data = viewModel.getSelectSceneInfoFromRealm();
      this.isSupportHotkeyAndGroup = !groups().isEmpty();
      this.setContentView(R.layout.zwave_scene_then_selete);
      this.shareData.setFont((ViewGroup) this.findViewById(R.id.relayout), AppUtils.getTypefaceByCustom(this.getAssets()));
      this.select_list = this.findViewById(R.id.select_list);
      this.zwave_room_button = this.findViewById(R.id.zwave_room_button);
      this.zwave_camera_button = this.findViewById(R.id.zwave_camera_button);
      this.zwave_group_button = this.findViewById(R.id.zwave_group_button);
      this.textView2 = this.findViewById(R.id.textView2);
      this.textView3 = this.findViewById(R.id.textView3);
      this.textView4 = this.findViewById(R.id.textView4);
      this.textView4.setVisibility(this.isSupportHotkeyAndGroup ? View.VISIBLE : View.GONE);
      this.zwave_group_button.setVisibility(this.isSupportHotkeyAndGroup ? View.VISIBLE : View.GONE);
      this.findViewById(R.id.zwave_back).setOnClickListener(v -> this.finish());
      this.findViewById(R.id.zwave_device_button).setOnClickListener(v -> this.showDevices());
      this.zwave_room_button.setOnClickListener(v -> this.showRooms());
      this.zwave_group_button.setOnClickListener(v -> this.showGroups());
      this.zwave_camera_button.setOnClickListener(v -> this.choose(0, 0, 1, 0, 0, 0, new byte[24]));
   }

   /** The gateway's groups (a group is switched like a room, by its id). */
   public static List<GroupInfo> groups() {
      SelectCameraInfo selected = Realm.getDefaultInstance().where(SelectCameraInfo.class).findFirst();
      return selected.getCameraInfo().realmGet$groupInfoList();
   }

   /** The devices in a popup; the other choices hide until it closes. */
   void showDevices() {
      View content = LayoutInflater.from(this).inflate(R.layout.scene_select_popup, null);
      LinearLayout list = content.findViewById(R.id.select_list);
      for (Map.Entry<String, String[]> node : this.shareData.node_info_map.entrySet()) {
         int nodeId = Integer.parseInt(node.getKey());
         boolean thermostat = GENERIC_THERMOSTAT == Integer.parseInt(node.getValue()[3]);
         addRow(list, node.getValue()[0], v -> {
            new ZwaveSceneThenSeleteDeviceRoomCameraClosePopupRunnable(this).run();
            if (thermostat) {
               this.choose(0, nodeId, 0, 5, SceneThermostat.CMD_CLASS_THERMOSTAT_SETPOINT, CMD_SET, SceneThermostat.setpoint(this.cd, SceneThermostat.temperature(this.cd, 50)));
            } else if (!this.openSceneDialog(nodeId, ZwaveSceneIfSeleteDeviceRoomCamera.device(nodeId))) {
               this.switch_action_AlertDialog(0, nodeId).show();
            }
         });
      }
      content.findViewById(R.id.popup_close).setOnClickListener(v -> new ZwaveSceneThenSeleteDeviceRoomCameraClosePopupRunnable(this).run());
      this.popWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      this.zwave_room_button.setVisibility(View.GONE);
      this.zwave_camera_button.setVisibility(View.GONE);
      this.zwave_group_button.setVisibility(View.GONE);
      this.textView2.setVisibility(View.GONE);
      this.textView3.setVisibility(View.GONE);
      this.textView4.setVisibility(View.GONE);
      this.popWindow.showAsDropDown(this.findViewById(R.id.zwave_device_button));
   }

   /** Opens the scene dialog of the device's kind, whose action is handed back; false for a device of no such kind. */
   boolean openSceneDialog(int nodeId, ZwaveAllInfoData device) {
      if (device == null) return false;
      boolean soundSwitch = false;
      boolean irExtender = false;
      for (ZwaveAllInfoData.CmdStatus cmd : device.cmd_Status_list) {
         soundSwitch |= cmd.support_sound_switch == 1;
         irExtender |= cmd.support_avir_extender == 1;
      }
      ZwaveSceneAllInfoData.CmdStatus status = ZwaveSceneIfSeleteDeviceRoomCamera.command(this.scene_single_data, nodeId, 3, ZwaveSceneIfSeleteDeviceRoomCamera.CMD_CLASS_SWITCH_MULTILEVEL, CMD_SET);
      if (DeviceUtil.isAbusGateway(device.manufacturerId)) {
         new AbusGatewaySceneDialog(this, status, () -> this.choose(status));
      } else if (device.zwaveDeviceType == SpecialZwaveDeviceType.FAN_CONTROLLER) {
         new FanControllerSceneSettingDialog(this, this.cd.camId, nodeId, FanControllerSceneSettingDialog.CREATE_TYPE.THEN_TRIGGER, status, this.scene_single_data, false, () -> this.choose(status));
      } else if (soundSwitch) {
         new SoundSwitchSceneSettingDialog(this, status, this::choose);
      } else if (irExtender) {
         new ZXT310SceneSettingDialog(this, status, -1, this::choose);
      } else {
         return false;
      }
      return true;
   }

   void showRooms() {
      this.select_list.removeAllViews();
      for (Map.Entry<String, String[]> room : this.shareData.room_info_map.entrySet()) {
         int roomId = Integer.parseInt(room.getKey());
         addRow(this.select_list, room.getValue()[0], v -> this.switch_action_AlertDialog(roomId, 0).show());
      }
   }

   void showGroups() {
      this.select_list.removeAllViews();
      for (GroupInfo group : groups()) {
         int groupId = group.getGroup_id();
         addRow(this.select_list, group.getRoom_name(), v -> this.switch_action_AlertDialog(groupId, 0).show());
      }
   }

   public static void addRow(LinearLayout list, String text, View.OnClickListener listener) {
      Button row = new Button(list.getContext());
      row.setText(text);
      row.setOnClickListener(listener);
      list.addView(row);
   }

   /**
    * On or off for the device (or the room or group's devices), for the seconds given when "for
    * a while" is ticked, or toggled: the value, then the seconds, in the parameters.
    */
   AlertCustomDialog switch_action_AlertDialog(int roomId, int nodeId) {
      View view = LayoutInflater.from(this).inflate(R.layout.scene_switch_action_dialog, null);
      RadioButton on = view.findViewById(R.id.action_on);
      EditText trigger_duration_edit_text = view.findViewById(R.id.trigger_duration_edit_text);
      CheckBox triggerDurationCheckBox = view.findViewById(R.id.trigger_duration_checkbox);
      CheckBox toggleStatusCheckBox = view.findViewById(R.id.toggle_status_checkbox);
      trigger_duration_edit_text.setEnabled(false);
      triggerDurationCheckBox.setOnCheckedChangeListener(new ZwaveSceneThenSeleteDeviceRoomCameraTriggerDurationCheckListener(this, trigger_duration_edit_text, toggleStatusCheckBox));
      toggleStatusCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
         if (isChecked) triggerDurationCheckBox.setChecked(false);
      });
      return new AlertCustomDialog(this).setView(view)
              .setPositiveButton(R.string.ok, (dialog, which) -> {
                 byte[] parameters = switchParameters(on.isChecked(), toggleStatusCheckBox.isChecked(),
                         triggerDurationCheckBox.isChecked() ? trigger_duration_edit_text.getText().toString() : null);
                 if (parameters == null) {
                    new MsgDialog(this, R.string.scene_duration_error).Show();
                 } else {
                    this.choose(roomId, nodeId, 0, 3, CMD_CLASS_SWITCH_BINARY, CMD_SET, parameters);
                 }
              }).setNegativeButton(R.string.cancel, (dialog, which) -> {
              }).create();
   }

   /** The switch action's parameters; null when the seconds given are not 1 to 255. */
   public static byte[] switchParameters(boolean on, boolean toggle, String duration) {
      byte[] parameters = new byte[24];
      parameters[0] = (byte) (toggle ? VALUE_TOGGLE : on ? 0xFF : 0x00);
      if (duration != null) {
         int seconds;
         try {
            seconds = Integer.parseInt(duration.trim());
         } catch (NumberFormatException e) {
            return null;
         }
         if (seconds < 1 || seconds > 255) return null;
         parameters[1] = (byte) seconds;
      }
      return parameters;
   }

   /** Hands back the action a scene dialog filled in. */
   void choose(ZwaveSceneAllInfoData.CmdStatus status) {
      this.choose(0, status.node_id, 0, status.cmdLen, status.cmd_class, status.cmd, status.parameters);
   }

   /** Hands the action back to the scene's page. */
   void choose(int roomId, int nodeId, int cameraValue, int cmdLen, int cmdClass, int cmd, byte[] parameters) {
      this.setResult(Activity.RESULT_OK, ZwaveSceneIfSeleteDeviceRoomCamera.conditionIntent(roomId, nodeId, cameraValue, 0, cmdLen, cmdClass, cmd, parameters));
      this.finish();
   }
}
