package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.SceneThermostat;
import com.cydenex.utility.SceneUtil;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveSceneWhenSeletetimeViewModel;
import com.cydenex.viewmodel.models.scene.SelectSceneInfo;
import com.triggertrap.seekarc.SeekArc;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A scene's page: when it runs, its conditions (if) and its actions (then). The scene opened
 * (SelectSceneInfo) and its gateway (SelectCameraInfo) are in Realm. Saving sends the scene to the
 * gateway; the screen closes with RESULT_OK once the gateway took it.
 */
public class ZwaveSceneIfThenWhen extends FragmentActivity {
   static final int REQUEST_WHEN = 1;
   static final int REQUEST_IF = 2;
   static final int REQUEST_THEN = 3;
   /** Central Scene: the key or gesture of a remote or wall controller (parameters[0], from 1). */
   public static final int CMD_CLASS_CENTRAL_SCENE = 0x5B;
   static final int CMD_CLASS_THERMOSTAT_SETPOINT = SceneThermostat.CMD_CLASS_THERMOSTAT_SETPOINT;
   private static final int GSSC_PORT = 6037;

   ZwaveSceneAllInfoData scene_single_data;
   CameraData cd;
   Typeface font;
   TextView when_text;
   LinearLayout if_list;
   LinearLayout then_list;
   ZwaveShareData shareData = ZwaveShareData.instance();
   private ZwaveSceneWhenSeletetimeViewModel viewModel;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.font = AppUtils.getTypefaceByCustom(this.getAssets());
      this.viewModel = new ViewModelProvider(this).get(ZwaveSceneWhenSeletetimeViewModel.class);
      this.scene_single_data = this.viewModel.getSelectSceneInfoFromRealm();
      this.cd = this.viewModel.getCurrentCameraDataFromRealm();
      this.setContentView(R.layout.zwave_scene_if_then_when);
      this.shareData.setFont((ViewGroup) this.findViewById(R.id.relayout), this.font);
      ((TextView) this.findViewById(R.id.title_textView)).setText(this.scene_single_data.sceneName);
      this.when_text = this.findViewById(R.id.when_text);
      this.if_list = this.findViewById(R.id.if_list);
      this.then_list = this.findViewById(R.id.then_list);
      this.findViewById(R.id.zwave_back).setOnClickListener(v -> this.finish());
      this.findViewById(R.id.when_button).setOnClickListener(v -> {
         Intent intent = new Intent(this, ZwaveSceneWhenSeletetime.class);
         intent.putExtra("selectHouseMode", this.scene_single_data.houseMode);
         this.startActivityForResult(intent, REQUEST_WHEN);
      });
      this.findViewById(R.id.add_if).setOnClickListener(v -> this.startActivityForResult(new Intent(this, ZwaveSceneIfSeleteDeviceRoomCamera.class), REQUEST_IF));
      this.findViewById(R.id.add_then).setOnClickListener(v -> this.startActivityForResult(new Intent(this, ZwaveSceneThenSeleteDeviceRoomCamera.class), REQUEST_THEN));
      this.findViewById(R.id.zwave_save).setOnClickListener(v -> this.saveScene());
      this.showScene();
   }

   /**
    * The when screen answers with the schedule method (1 every day, 2 every week, 4 fixed time,
    * 8 always, 16 house mode) and its range in epoch seconds; the selectors with one command.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (Activity.RESULT_OK != resultCode || data == null) return;
      if (REQUEST_WHEN == requestCode) {
         applySchedule(this.scene_single_data, data);
      } else if (REQUEST_IF == requestCode || REQUEST_THEN == requestCode) {
         addCommand(this.scene_single_data, data, REQUEST_IF == requestCode ? 0 : 1);
      }
      this.showScene();
   }

   /** Takes the when screen's answer into the scene. */
   public static void applySchedule(ZwaveSceneAllInfoData scene, Intent data) {
      scene.schedule_method = data.getIntExtra("schedule_method_value", scene.schedule_method);
      if (16 == scene.schedule_method) scene.houseMode = data.getIntExtra("houseMode", 0);
      if (2 == scene.schedule_method) scene.time_weekday_flag = data.getIntExtra("weekday_flag_return_v", 0);
      if (data.hasExtra("start_time_epoch")) {
         scene.start_time = data.getIntExtra("start_time_epoch", 0);
         scene.end_time = data.getIntExtra("end_time_epoch", 0);
      }
   }

   /** Adds the command a selector chose as a condition (0) or an action (1). */
   public static void addCommand(ZwaveSceneAllInfoData scene, Intent data, int eventOrAction) {
      byte[] parameters = data.getByteArrayExtra("parameters");
      scene.create_event_action_obj(data.getIntExtra("room_id", 0), data.getIntExtra("node_id", 0), data.getIntExtra("and_or", 0),
              data.getIntExtra("camera_value", 0), data.getIntExtra("remain_sec", 0), data.getIntExtra("compare", 0),
              data.getIntExtra("trigger_sec", 0), data.getIntExtra("cmdLen", 0), data.getIntExtra("cmd_class", 0),
              data.getIntExtra("cmd", 0), parameters == null ? new byte[24] : parameters, eventOrAction);
   }

   /** What a command of the scene reads as: its camera, room or device. */
   public static String describe(android.content.Context context, ZwaveSceneAllInfoData.CmdStatus cmd) {
      ZwaveShareData shareData = ZwaveShareData.instance();
      if (cmd.camera_value > 0) return context.getString(R.string.scene_camera_item, cmd.camera_value);
      if (cmd.node_id == 0 && shareData.room_info_map.containsKey("" + cmd.room_id)) return shareData.room_info_map.get("" + cmd.room_id)[0];
      if (shareData.node_info_map.containsKey("" + cmd.node_id)) return shareData.node_info_map.get("" + cmd.node_id)[0];
      return context.getString(R.string.scene_device_item, cmd.node_id);
   }

   /** The scene's schedule as the page shows it. */
   public static String describeSchedule(android.content.Context context, ZwaveSceneAllInfoData scene) {
      switch (scene.schedule_method) {
         case 1: return context.getString(R.string.scene_when_every_day);
         case 2: return context.getString(R.string.scene_when_every_week);
         case 4: return context.getString(R.string.scene_when_fixed_time);
         case 8: return context.getString(R.string.scene_when_always);
         case 16: return context.getString(R.string.scene_when_house_mode);
         default: return context.getString(R.string.scene_when_not_set);
      }
   }

   void showScene() {
      this.when_text.setText(describeSchedule(this, this.scene_single_data));
      fillList(this.if_list, this.scene_single_data.event_cmd_Status_list, true);
      fillList(this.then_list, this.scene_single_data.action_cmd_Status_list, false);
   }

   private void fillList(LinearLayout list, List<ZwaveSceneAllInfoData.CmdStatus> commands, boolean isEvent) {
      list.removeAllViews();
      for (ZwaveSceneAllInfoData.CmdStatus cmd : commands) {
         Button row = new Button(this);
         row.setText(describe(this, cmd));
         row.setTypeface(this.font);
         row.setOnClickListener(v -> this.editCommand(cmd, commands, isEvent));
         list.addView(row);
      }
   }

   /** A remote's key opens its key or gesture choice, a thermostat its temperature; others can be removed. */
   private void editCommand(ZwaveSceneAllInfoData.CmdStatus cmd, List<ZwaveSceneAllInfoData.CmdStatus> commands, boolean isEvent) {
      if (isEvent && CMD_CLASS_CENTRAL_SCENE == cmd.cmd_class) {
         (cmd.parameters[1] == 0 ? this.for_sceneShape_AlertDialog(cmd) : this.for_sceneSwipe_AlertDialog(cmd)).show();
      } else if (!isEvent && CMD_CLASS_THERMOSTAT_SETPOINT == cmd.cmd_class) {
         this.THERMOSTAT_TEMPERATURE_DIALOG(cmd).show();
      } else {
         new AlertCustomDialog(this).setTitle(R.string.remove).setMessage(R.string.remove_action)
                 .setPositiveButton(R.string.ok, (dialog, which) -> {
                    commands.remove(cmd);
                    this.showScene();
                 }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                 }).create().show();
      }
   }

   AlertCustomDialog for_sceneShape_AlertDialog(ZwaveSceneAllInfoData.CmdStatus cmd) {
      return this.remoteDialog(cmd, R.layout.scene_shape_dialog, true);
   }

   AlertCustomDialog for_sceneSwipe_AlertDialog(ZwaveSceneAllInfoData.CmdStatus cmd) {
      return this.remoteDialog(cmd, R.layout.scene_swipe_dialog, false);
   }

   private AlertCustomDialog remoteDialog(ZwaveSceneAllInfoData.CmdStatus cmd, int layout, boolean shape) {
      View view = LayoutInflater.from(this).inflate(layout, null);
      Button[] b = SceneUtil.findRemoteKeys(view);
      final int[] state = new int[]{cmd.parameters[0]};
      SceneUtil.showRemoteKey(state[0], b);
      for (Button key : b) {
         key.setOnClickListener(shape ? new IfThenWhenSceneShapeClickListener(state, b[0], b[1], b[2], b[3], b[4], b[5])
                 : new IfThenWhenSceneSwipeClickListener(state, b[0], b[1], b[2], b[3], b[4], b[5]));
      }
      return new AlertCustomDialog(this).setTitle(shape ? R.string.scene_remote_key : R.string.scene_remote_gesture).setView(view)
              .setPositiveButton(R.string.ok, (dialog, which) -> {
                 if (state[0] > 0) cmd.parameters[0] = (byte) state[0];
              }).setNegativeButton(R.string.cancel, (dialog, which) -> {
              }).create();
   }

   /** A key of the shape dialog was tapped: it becomes the chosen one (state[0], from 1). */
   static void for_sceneShape_AlertDialog$lambda(int[] state, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, View view) {
      state[0] = SceneUtil.selectRemoteKey(view, button1, button2, button3, button4, button5, button6);
   }

   /** A gesture of the swipe dialog was tapped: it becomes the chosen one (state[0], from 1). */
   static void for_sceneSwipe_AlertDialog$lambda(int[] state, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, View view) {
      state[0] = SceneUtil.selectRemoteKey(view, button1, button2, button3, button4, button5, button6);
   }

   /** The thermostat's temperature for the action, on the gateway's scale (cd.temperature_scale_is_Celsius). */
   AlertCustomDialog THERMOSTAT_TEMPERATURE_DIALOG(ZwaveSceneAllInfoData.CmdStatus cmd) {
      View view = LayoutInflater.from(this).inflate(R.layout.scene_thermostat_dialog, null);
      SeekArc seekArc = view.findViewById(R.id.seekArc);
      TextView progressText = view.findViewById(R.id.progressText);
      TextView leftDegree = view.findViewById(R.id.leftDegree);
      TextView rightDegree = view.findViewById(R.id.rightDegree);
      TextView switchDegree = view.findViewById(R.id.switchDegree);
      SceneThermostat.show(this.cd, seekArc, progressText, leftDegree, rightDegree, switchDegree, cmd.parameters);
      switchDegree.setOnClickListener(new ThermostatTemperatureClickListener(this, seekArc, progressText, leftDegree, rightDegree, switchDegree));
      return new AlertCustomDialog(this).setTitle(R.string.scene_thermostat_temperature).setView(view)
              .setPositiveButton(R.string.ok, (dialog, which) -> SceneThermostat.save(this.cd, seekArc, cmd))
              .setNegativeButton(R.string.cancel, (dialog, which) -> {
              }).create();
   }

   /** The scale switch of the thermostat dialog: the other scale, the same arc position. */
   void THERMOSTAT_TEMPERATURE_DIALOG$lambda(SeekArc seekArc, TextView progressText, TextView leftDegree, TextView rightDegree, TextView switchDegree, View view) {
      this.cd.temperature_scale_is_Celsius = this.cd.temperature_scale_is_Celsius == 0 ? 1 : 0;
      SceneThermostat.label(this.cd, seekArc, progressText, leftDegree, rightDegree, switchDegree);
   }

   /** Sends the scene to the gateway; once it took it, the saved record becomes the scene opened. */
   void saveScene() {
      byte[] record = this.scene_single_data.toSceneRecord();
      GSScSenderObservable.create(GSSC_PORT, ZwaveRequestDataFactory.setScene(this.cd.camId, this.cd.save_account, this.cd.save_password, record))
              .timeout(5, TimeUnit.SECONDS)
              .subscribeOn(Schedulers.io())
              .map(data -> new CameraFailReasonParseData((byte[]) data))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(reply -> {
                 CameraFailReasonParseData result = (CameraFailReasonParseData) reply;
                 if (result.responseCode == 0 && result.failReason == 0) {
                    Realm.getDefaultInstance().executeTransaction(realm -> realm.where(SelectSceneInfo.class).findFirst().setScenePkt(record));
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                 } else {
                    this.saveFailed();
                 }
              }, error -> this.saveFailed());
   }

   private void saveFailed() {
      if (!this.isFinishing()) new MsgDialog(this, R.string.scene_save_failed).Show();
   }
}
