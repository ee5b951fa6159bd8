package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.Dialog.AbusGatewaySceneAlarmDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.FanControllerSceneSettingDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.SceneUtil;
import com.cydenex.utility.SpecialZwaveDeviceType;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveSceneWhenSeletetimeViewModel;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.realm.Realm;

import java.util.Map;

/**
 * Picks a scene's condition (if): a device (a remote's key or gesture, an ABUS gateway's alarm or a
 * fan controller's speed in their scene dialogs, or a device switching on), a room's sensor reading
 * or the gateway's camera seeing motion. The condition goes back to
 * ZwaveSceneIfThenWhen as the extras of ZwaveSceneIfThenWhen.addCommand.
 */
public class ZwaveSceneIfSeleteDeviceRoomCamera extends FragmentActivity {
   /** Z-Wave generic device classes of the controllers whose keys or gestures start scenes. */
   public static final int GENERIC_REMOTE_CONTROLLER = 0x01;
   public static final int GENERIC_WALL_CONTROLLER = 0x18;
   public static final int CMD_CENTRAL_SCENE_NOTIFICATION = 0x03;
   public static final int CMD_CLASS_SWITCH_BINARY = 0x25;
   /** The class an ABUS gateway keeps its state in (its mode in parameters[0], its alarm in [2]). */
   public static final int CMD_CLASS_SWITCH_MULTILEVEL = 0x26;
   static final int CMD_CLASS_SENSOR_MULTILEVEL = 0x31;
   public static final int CMD_REPORT = 0x03;
   static final int CMD_SENSOR_MULTILEVEL_REPORT = 0x05;
   /** Sensor types of the multilevel sensor class, in the order the sensor button steps through them. */
   static final int[] SENSOR_TYPES = {0x01, 0x05, 0x03};
   static final int[] SENSOR_NAMES = {R.string.scene_sensor_temperature, R.string.scene_sensor_humidity, R.string.scene_sensor_luminance};

   CameraData cd;
   LinearLayout select_list;
   ZwaveShareData shareData = ZwaveShareData.instance();
   ZwaveSceneAllInfoData scene_single_data;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ZwaveSceneWhenSeletetimeViewModel viewModel = new ViewModelProvider(this).get(ZwaveSceneWhenSeletetimeViewModel.class);
      this.cd = viewModel.getCurrentCameraDataFromRealm();
      this.scene_single_data = viewModel.getSelectSceneInfoFromRealm();
      this.setContentView(R.layout.zwave_scene_if_selete);
      this.shareData.setFont((ViewGroup) this.findViewById(R.id.relayout), AppUtils.getTypefaceByCustom(this.getAssets()));
      this.select_list = this.findViewById(R.id.select_list);
      this.findViewById(R.id.zwave_back).setOnClickListener(v -> this.finish());
      this.findViewById(R.id.zwave_device_button).setOnClickListener(v -> this.showDevices());
      this.findViewById(R.id.zwave_room_button).setOnClickListener(v -> this.showRooms());
      this.findViewById(R.id.zwave_camera_button).setOnClickListener(v -> this.showCameras());
      this.showDevices();
   }

   private Button addRow(String text, View.OnClickListener listener) {
      Button row = new Button(this);
      row.setText(text);
      row.setOnClickListener(listener);
      this.select_list.addView(row);
      return row;
   }

   void showDevices() {
      this.select_list.removeAllViews();
      for (Map.Entry<String, String[]> node : this.shareData.node_info_map.entrySet()) {
         int nodeId = Integer.parseInt(node.getKey());
         int generic = Integer.parseInt(node.getValue()[3]);
         this.addRow(node.getValue()[0], v -> {
            ZwaveAllInfoData device = device(nodeId);
            ZwaveSceneAllInfoData.CmdStatus status = command(this.scene_single_data, nodeId, 5, CMD_CLASS_SWITCH_MULTILEVEL, CMD_REPORT);
            if (GENERIC_WALL_CONTROLLER == generic) {
               this.for_sceneShape_AlertDialog(nodeId).show();
            } else if (GENERIC_REMOTE_CONTROLLER == generic) {
               this.for_sceneSwipe_AlertDialog(nodeId).show();
            } else if (device != null && DeviceUtil.isAbusGateway(device.manufacturerId)) {
               new AbusGatewaySceneAlarmDialog(this, status, () -> this.choose(status));
            } else if (device != null && device.zwaveDeviceType == SpecialZwaveDeviceType.FAN_CONTROLLER) {
               new FanControllerSceneSettingDialog(this, this.cd.camId, nodeId, FanControllerSceneSettingDialog.CREATE_TYPE.IF_TRIGGER, status, this.scene_single_data, false, () -> this.choose(status));
            } else {
               byte[] on = new byte[24];
               on[0] = (byte) 0xFF;
               this.choose(0, nodeId, 0, 0, 3, CMD_CLASS_SWITCH_BINARY, CMD_REPORT, on);
            }
         });
      }
   }

   void showRooms() {
      this.select_list.removeAllViews();
      for (Map.Entry<String, String[]> room : this.shareData.room_info_map.entrySet()) {
         ZwaveRoomInfoData roomInfo = new ZwaveRoomInfoData();
         roomInfo.room_id = Integer.parseInt(room.getKey());
         roomInfo.room_name = room.getValue()[0];
         roomInfo.temp_node_id = Integer.parseInt(room.getValue()[1]);
         roomInfo.humi_node_id = Integer.parseInt(room.getValue()[2]);
         roomInfo.lux_node_id = Integer.parseInt(room.getValue()[3]);
         this.addRow(roomInfo.room_name, v -> this.room_sensor_setting_AlertDialog(roomInfo).show());
      }
   }

   void showCameras() {
      this.select_list.removeAllViews();
      this.addRow(this.getString(R.string.scene_camera_motion, this.cd.camId), v -> this.choose(0, 0, 1, 0, 0, 0, 0, new byte[24]));
   }

   /** Hands the condition back to the scene's page. */
   void choose(int roomId, int nodeId, int cameraValue, int compare, int cmdLen, int cmdClass, int cmd, byte[] parameters) {
      this.setResult(Activity.RESULT_OK, conditionIntent(roomId, nodeId, cameraValue, compare, cmdLen, cmdClass, cmd, parameters));
      this.finish();
   }

   /** Hands back the condition a scene dialog filled in. */
   void choose(ZwaveSceneAllInfoData.CmdStatus status) {
      this.choose(0, status.node_id, 0, status.compare, status.cmdLen, status.cmd_class, status.cmd, status.parameters);
   }

   /** The selected gateway's device of that node as the gateway describes it (its kind), or null. */
   public static ZwaveAllInfoData device(int nodeId) {
      DeviceInfo device = Realm.getDefaultInstance().where(SelectCameraInfo.class).findFirst().getCameraInfo()
              .realmGet$deviceInfoList().where().equalTo("node_id", nodeId).findFirst();
      return device == null ? null : DeviceInfoConverter.SingleDeviceInfoConverter(device);
   }

   /** A command of the node for a scene dialog to fill in (class, command and length as given, 24 parameter bytes). */
   public static ZwaveSceneAllInfoData.CmdStatus command(ZwaveSceneAllInfoData scene, int nodeId, int cmdLen, int cmdClass, int cmd) {
      ZwaveSceneAllInfoData.CmdStatus status = scene.createCmdStatusObj();
      status.node_id = nodeId;
      status.cmdLen = cmdLen;
      status.cmd_class = cmdClass;
      status.cmd = cmd;
      status.parameters = new byte[24];
      return status;
   }

   public static Intent conditionIntent(int roomId, int nodeId, int cameraValue, int compare, int cmdLen, int cmdClass, int cmd, byte[] parameters) {
      return new Intent().putExtra("room_id", roomId).putExtra("node_id", nodeId).putExtra("camera_value", cameraValue)
              .putExtra("compare", compare).putExtra("cmdLen", cmdLen).putExtra("cmd_class", cmdClass).putExtra("cmd", cmd)
              .putExtra("parameters", parameters);
   }

   /** A wall controller's keys: the key tapped starts the scene. */
   AlertCustomDialog for_sceneShape_AlertDialog(int nodeId) {
      return this.remoteDialog(nodeId, R.layout.scene_shape_dialog, true);
   }

   /** A remote's gestures: the gesture made starts the scene. */
   AlertCustomDialog for_sceneSwipe_AlertDialog(int nodeId) {
      return this.remoteDialog(nodeId, R.layout.scene_swipe_dialog, false);
   }

   private AlertCustomDialog remoteDialog(int nodeId, int layout, boolean shape) {
      View view = LayoutInflater.from(this).inflate(layout, null);
      Button[] b = SceneUtil.findRemoteKeys(view);
      final int[] state = new int[1];
      for (Button key : b) {
         key.setOnClickListener(shape ? new SceneShapeClickListener(state, b[0], b[1], b[2], b[3], b[4], b[5])
                 : new SceneSwipeClickListener(state, b[0], b[1], b[2], b[3], b[4], b[5]));
      }
      return new AlertCustomDialog(this).setTitle(shape ? R.string.scene_remote_key : R.string.scene_remote_gesture).setView(view)
              .setPositiveButton(R.string.ok, (dialog, which) -> {
                 if (state[0] == 0) return;
                 byte[] parameters = new byte[24];
                 parameters[0] = (byte) state[0];
                 parameters[1] = (byte) (shape ? 0 : 1);
                 this.choose(0, nodeId, 0, 0, 4, ZwaveSceneIfThenWhen.CMD_CLASS_CENTRAL_SCENE, CMD_CENTRAL_SCENE_NOTIFICATION, parameters);
              }).setNegativeButton(R.string.cancel, (dialog, which) -> {
              }).create();
   }

   static void for_sceneShape_AlertDialog$lambda(int[] state, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, View view) {
      state[0] = SceneUtil.selectRemoteKey(view, button1, button2, button3, button4, button5, button6);
   }

   static void for_sceneSwipe_AlertDialog$lambda(int[] state, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, View view) {
      state[0] = SceneUtil.selectRemoteKey(view, button1, button2, button3, button4, button5, button6);
   }

   /**
    * A room's sensor reading as the condition: the sensor (the button steps through temperature,
    * humidity and luminance), above or below a value, or between two.
    */
   AlertCustomDialog room_sensor_setting_AlertDialog(ZwaveRoomInfoData roomInfo) {
      View view = LayoutInflater.from(this).inflate(R.layout.scene_room_sensor_dialog, null);
      EditText value1 = view.findViewById(R.id.sensor_value1);
      EditText value2 = view.findViewById(R.id.sensor_value2);
      RadioButton above = view.findViewById(R.id.sensor_above);
      RadioButton below = view.findViewById(R.id.sensor_below);
      RadioButton between = view.findViewById(R.id.sensor_between);
      Button sensor = view.findViewById(R.id.sensor_button);
      stepSensor(sensor, -1);
      sensor.setOnClickListener(v -> stepSensor(sensor, (Integer) sensor.getTag()));
      ZwaveSceneAllInfoData.CmdStatus status = this.scene_single_data.createCmdStatusObj();
      return new AlertCustomDialog(this).setTitle(roomInfo.room_name).setView(view)
              .setPositiveButton(R.string.ok, new RoomSensorSettingPositiveClick(this, view, value1, value2, above, status, roomInfo, below, between, sensor))
              .setNegativeButton(R.string.cancel, (dialog, which) -> {
              }).create();
   }

   /** Shows the sensor after the one at index (the first for -1); its index is the button's tag. */
   public static void stepSensor(Button sensor, int index) {
      int next = (index + 1) % SENSOR_TYPES.length;
      sensor.setTag(next);
      sensor.setText(SENSOR_NAMES[next]);
   }

   /**
    * Builds the room's sensor condition into status (compare: 1 above, 2 below, 3 between; the
    * sensor type and the values in the parameters) and hands it back; a missing value is refused.
    */
   void room_sensor_setting_AlertDialog$lambda(View view, EditText value1, EditText value2, RadioButton above, ZwaveSceneAllInfoData.CmdStatus status, ZwaveRoomInfoData roomInfo, RadioButton below, RadioButton between, Button sensor, DialogInterface dialog, int which) {
      if (!sensorCondition(status, roomInfo, value1.getText().toString(), value2.getText().toString(), above.isChecked(), below.isChecked(), between.isChecked(), (Integer) sensor.getTag())) {
         new MsgDialog(this, R.string.scene_sensor_value_error).Show();
         return;
      }
      this.choose(status.room_id, 0, 0, status.compare, status.cmdLen, status.cmd_class, status.cmd, status.parameters);
   }

   /** Fills status with the room's sensor condition; false when a value it needs is not a number from 0 to 255. */
   public static boolean sensorCondition(ZwaveSceneAllInfoData.CmdStatus status, ZwaveRoomInfoData roomInfo, String value1, String value2, boolean above, boolean below, boolean between, int sensorIndex) {
      int compare = above ? 1 : below ? 2 : between ? 3 : 0;
      Integer first = number(value1);
      Integer second = between ? number(value2) : Integer.valueOf(0);
      if (compare == 0 || first == null || second == null || (between && second <= first)) return false;
      status.room_id = roomInfo.room_id;
      status.compare = compare;
      status.cmd_class = CMD_CLASS_SENSOR_MULTILEVEL;
      status.cmd = CMD_SENSOR_MULTILEVEL_REPORT;
      status.cmdLen = 5;
      status.parameters = new byte[24];
      status.parameters[0] = (byte) SENSOR_TYPES[sensorIndex];
      status.parameters[1] = (byte) (int) first;
      status.parameters[2] = (byte) (int) second;
      return true;
   }

   private static Integer number(String text) {
      try {
         int value = Integer.parseInt(text.trim());
         return value >= 0 && value <= 255 ? value : null;
      } catch (NumberFormatException e) {
         return null;
      }
   }
}
