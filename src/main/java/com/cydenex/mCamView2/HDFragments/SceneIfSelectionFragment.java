package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveSceneIfSeleteDeviceRoomCamera;
import com.cydenex.mCamView2.ZwaveSceneIfThenWhen;
import com.cydenex.mCamView2.ZwaveSceneThenSeleteDeviceRoomCamera;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.SceneUtil;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveSceneWhenSeletetimeViewModel;

import java.util.Map;

/**
 * Picks a scene's condition as a fragment (tablets), as ZwaveSceneIfSeleteDeviceRoomCamera does:
 * a remote's key or gesture, a device switching on, a room's sensor reading or the camera seeing
 * motion. The condition is this fragment's result.
 */
public class SceneIfSelectionFragment extends SVFragment {
    CameraData cd;
    LinearLayout select_list;
    ZwaveSceneAllInfoData scene_single_data;
    ZwaveShareData shareData = ZwaveShareData.instance();

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.zwave_scene_if_selete, container, false);
        setSVFragmentView(v);
        ZwaveSceneWhenSeletetimeViewModel viewModel = new ViewModelProvider(this).get(ZwaveSceneWhenSeletetimeViewModel.class);
        cd = viewModel.getCurrentCameraDataFromRealm();
        scene_single_data = viewModel.getSelectSceneInfoFromRealm();
        setupCustomTextFont((ViewGroup) findViewById(R.id.relayout));
        select_list = findViewById(R.id.select_list);
        findViewById(R.id.zwave_back).setOnClickListener(view -> finish());
        findViewById(R.id.zwave_device_button).setOnClickListener(view -> showDevices());
        findViewById(R.id.zwave_room_button).setOnClickListener(view -> showRooms());
        findViewById(R.id.zwave_camera_button).setOnClickListener(view -> {
            select_list.removeAllViews();
            ZwaveSceneThenSeleteDeviceRoomCamera.addRow(select_list, getString(R.string.scene_camera_motion, cd.camId), row -> choose(0, 0, 1, 0, 0, 0, 0, new byte[24]));
        });
        showDevices();
        return v;
    }

    void showDevices() {
        select_list.removeAllViews();
        for (Map.Entry<String, String[]> node : shareData.node_info_map.entrySet()) {
            int nodeId = Integer.parseInt(node.getKey());
            int generic = Integer.parseInt(node.getValue()[3]);
            ZwaveSceneThenSeleteDeviceRoomCamera.addRow(select_list, node.getValue()[0], row -> {
                if (ZwaveSceneIfSeleteDeviceRoomCamera.GENERIC_WALL_CONTROLLER == generic) {
                    for_sceneRemote_AlertDialog(nodeId, true).show();
                } else if (ZwaveSceneIfSeleteDeviceRoomCamera.GENERIC_REMOTE_CONTROLLER == generic) {
                    for_sceneRemote_AlertDialog(nodeId, false).show();
                } else {
                    byte[] on = new byte[24];
                    on[0] = (byte) 0xFF;
                    choose(0, nodeId, 0, 0, 3, ZwaveSceneIfSeleteDeviceRoomCamera.CMD_CLASS_SWITCH_BINARY, ZwaveSceneIfSeleteDeviceRoomCamera.CMD_REPORT, on);
                }
            });
        }
    }

    void showRooms() {
        select_list.removeAllViews();
        for (Map.Entry<String, String[]> room : shareData.room_info_map.entrySet()) {
            ZwaveRoomInfoData roomInfo = new ZwaveRoomInfoData();
            roomInfo.room_id = Integer.parseInt(room.getKey());
            roomInfo.room_name = room.getValue()[0];
            ZwaveSceneThenSeleteDeviceRoomCamera.addRow(select_list, roomInfo.room_name, row -> room_sensor_setting_AlertDialog(roomInfo).show());
        }
    }

    void choose(int roomId, int nodeId, int cameraValue, int compare, int cmdLen, int cmdClass, int cmd, byte[] parameters) {
        setResult(Activity.RESULT_OK, ZwaveSceneIfSeleteDeviceRoomCamera.conditionIntent(roomId, nodeId, cameraValue, compare, cmdLen, cmdClass, cmd, parameters));
        finish();
    }

    /** A wall controller's keys (shape) or a remote's gestures (swipe). */
    AlertCustomDialog for_sceneRemote_AlertDialog(int nodeId, boolean shape) {
        View view = LayoutInflater.from(getActivity()).inflate(shape ? R.layout.scene_shape_dialog : R.layout.scene_swipe_dialog, null);
        Button[] b = SceneUtil.findRemoteKeys(view);
        final int[] state = new int[1];
        for (Button key : b) {
            key.setOnClickListener(shape ? new SceneIfSelectionFragmentShapeKeyClick(state, b[0], b[1], b[2], b[3], b[4], b[5])
                    : new SceneIfSelectionFragmentSwipeGestureClick(state, b[0], b[1], b[2], b[3], b[4], b[5]));
        }
        return new AlertCustomDialog(getActivity()).setTitle(shape ? R.string.scene_remote_key : R.string.scene_remote_gesture).setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (state[0] == 0) return;
                    byte[] parameters = new byte[24];
                    parameters[0] = (byte) state[0];
                    parameters[1] = (byte) (shape ? 0 : 1);
                    choose(0, nodeId, 0, 0, 4, ZwaveSceneIfThenWhen.CMD_CLASS_CENTRAL_SCENE, ZwaveSceneIfSeleteDeviceRoomCamera.CMD_CENTRAL_SCENE_NOTIFICATION, parameters);
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create();
    }

    static void selectShapeKey(int[] state, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, View view) {
        state[0] = SceneUtil.selectRemoteKey(view, button1, button2, button3, button4, button5, button6);
    }

    static void selectSwipeGesture(int[] state, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, View view) {
        state[0] = SceneUtil.selectRemoteKey(view, button1, button2, button3, button4, button5, button6);
    }

    /** A room's sensor reading: the sensor, above or below a value, or between two. */
    AlertCustomDialog room_sensor_setting_AlertDialog(ZwaveRoomInfoData roomInfo) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.scene_room_sensor_dialog, null);
        EditText value1 = view.findViewById(R.id.sensor_value1);
        EditText value2 = view.findViewById(R.id.sensor_value2);
        RadioButton above = view.findViewById(R.id.sensor_above);
        RadioButton below = view.findViewById(R.id.sensor_below);
        RadioButton between = view.findViewById(R.id.sensor_between);
        Button sensor = view.findViewById(R.id.sensor_button);
        ZwaveSceneIfSeleteDeviceRoomCamera.stepSensor(sensor, -1);
        sensor.setOnClickListener(v -> ZwaveSceneIfSeleteDeviceRoomCamera.stepSensor(sensor, (Integer) sensor.getTag()));
        ZwaveSceneAllInfoData.CmdStatus status = scene_single_data.createCmdStatusObj();
        return new AlertCustomDialog(getActivity()).setTitle(roomInfo.room_name).setView(view)
                .setPositiveButton(R.string.ok, new SceneIfSelectionFragmentRoomSensorOkClick(this, view, value1, value2, above, status, roomInfo, below, between, sensor))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create();
    }

    void onRoomSensorSettingOk(View view, EditText value1, EditText value2, RadioButton above, ZwaveSceneAllInfoData.CmdStatus status, ZwaveRoomInfoData roomInfo, RadioButton below, RadioButton between, Button sensor, DialogInterface dialog, int which) {
        if (!ZwaveSceneIfSeleteDeviceRoomCamera.sensorCondition(status, roomInfo, value1.getText().toString(), value2.getText().toString(), above.isChecked(), below.isChecked(), between.isChecked(), (Integer) sensor.getTag())) {
            new MsgDialog(getActivity(), R.string.scene_sensor_value_error).Show();
            return;
        }
        choose(status.room_id, 0, 0, status.compare, status.cmdLen, status.cmd_class, status.cmd, status.parameters);
    }
}
