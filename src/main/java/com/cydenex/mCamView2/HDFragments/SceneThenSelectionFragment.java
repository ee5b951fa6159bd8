package com.cydenex.mCamView2.HDFragments;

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

import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveSceneIfSeleteDeviceRoomCamera;
import com.cydenex.mCamView2.ZwaveSceneThenSeleteDeviceRoomCamera;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.SceneThermostat;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveSceneWhenSeletetimeViewModel;
import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyActionInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;

import io.realm.Realm;

import java.util.Map;

/**
 * Picks an action as a fragment, as ZwaveSceneThenSeleteDeviceRoomCamera does: a device (from a
 * popup), a room or a group switched, a thermostat's temperature or the camera recording. For a
 * scene (argument "scene") the action is this fragment's result; for the hotkey page it is added
 * to the selected hotkey's actions.
 */
public class SceneThenSelectionFragment extends SVFragment {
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

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.zwave_scene_then_selete, container, false);
        setSVFragmentView(v);
        cd = new ViewModelProvider(this).get(ZwaveSceneWhenSeletetimeViewModel.class).getCurrentCameraDataFromRealm();
        isSupportHotkeyAndGroup = !ZwaveSceneThenSeleteDeviceRoomCamera.groups().isEmpty();
        setupCustomTextFont((ViewGroup) findViewById(R.id.relayout));
        select_list = findViewById(R.id.select_list);
        zwave_room_button = findViewById(R.id.zwave_room_button);
        zwave_camera_button = findViewById(R.id.zwave_camera_button);
        zwave_group_button = findViewById(R.id.zwave_group_button);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        textView4.setVisibility(isSupportHotkeyAndGroup ? View.VISIBLE : View.GONE);
        zwave_group_button.setVisibility(isSupportHotkeyAndGroup ? View.VISIBLE : View.GONE);
        findViewById(R.id.zwave_back).setOnClickListener(view -> finish());
        findViewById(R.id.zwave_device_button).setOnClickListener(view -> showDevices());
        zwave_room_button.setOnClickListener(view -> showRooms());
        zwave_group_button.setOnClickListener(view -> showGroups());
        zwave_camera_button.setOnClickListener(view -> choose(0, 0, 1, 0, 0, 0, new byte[24]));
        return v;
    }

    void showDevices() {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.scene_select_popup, null);
        LinearLayout list = content.findViewById(R.id.select_list);
        for (Map.Entry<String, String[]> node : shareData.node_info_map.entrySet()) {
            int nodeId = Integer.parseInt(node.getKey());
            boolean thermostat = ZwaveSceneThenSeleteDeviceRoomCamera.GENERIC_THERMOSTAT == Integer.parseInt(node.getValue()[3]);
            ZwaveSceneThenSeleteDeviceRoomCamera.addRow(list, node.getValue()[0], row -> {
                new DismissPopupRunnable(this).run();
                if (thermostat) {
                    choose(0, nodeId, 0, 5, SceneThermostat.CMD_CLASS_THERMOSTAT_SETPOINT, ZwaveSceneThenSeleteDeviceRoomCamera.CMD_SET, SceneThermostat.setpoint(cd, SceneThermostat.temperature(cd, 50)));
                } else {
                    switch_action_AlertDialog(0, nodeId).show();
                }
            });
        }
        content.findViewById(R.id.popup_close).setOnClickListener(view -> new DismissPopupRunnable(this).run());
        popWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        zwave_room_button.setVisibility(View.GONE);
        zwave_camera_button.setVisibility(View.GONE);
        zwave_group_button.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        textView4.setVisibility(View.GONE);
        popWindow.showAsDropDown(findViewById(R.id.zwave_device_button));
    }

    void showRooms() {
        select_list.removeAllViews();
        for (Map.Entry<String, String[]> room : shareData.room_info_map.entrySet()) {
            int roomId = Integer.parseInt(room.getKey());
            ZwaveSceneThenSeleteDeviceRoomCamera.addRow(select_list, room.getValue()[0], view -> switch_action_AlertDialog(roomId, 0).show());
        }
    }

    void showGroups() {
        select_list.removeAllViews();
        for (GroupInfo group : ZwaveSceneThenSeleteDeviceRoomCamera.groups()) {
            int groupId = group.getGroup_id();
            ZwaveSceneThenSeleteDeviceRoomCamera.addRow(select_list, group.getRoom_name(), view -> switch_action_AlertDialog(groupId, 0).show());
        }
    }

    /** On or off, for a while or toggled, as ZwaveSceneThenSeleteDeviceRoomCamera asks it. */
    AlertCustomDialog switch_action_AlertDialog(int roomId, int nodeId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.scene_switch_action_dialog, null);
        RadioButton on = view.findViewById(R.id.action_on);
        EditText triggerDurationEditText = view.findViewById(R.id.trigger_duration_edit_text);
        CheckBox triggerDurationCheckBox = view.findViewById(R.id.trigger_duration_checkbox);
        CheckBox toggleStatusCheckBox = view.findViewById(R.id.toggle_status_checkbox);
        triggerDurationEditText.setEnabled(false);
        triggerDurationCheckBox.setOnCheckedChangeListener(new TriggerDurationToggleListener(this, triggerDurationEditText, toggleStatusCheckBox));
        toggleStatusCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) triggerDurationCheckBox.setChecked(false);
        });
        return new AlertCustomDialog(getActivity()).setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    byte[] parameters = ZwaveSceneThenSeleteDeviceRoomCamera.switchParameters(on.isChecked(), toggleStatusCheckBox.isChecked(),
                            triggerDurationCheckBox.isChecked() ? triggerDurationEditText.getText().toString() : null);
                    if (parameters == null) {
                        new MsgDialog(getActivity(), R.string.scene_duration_error).Show();
                    } else {
                        choose(roomId, nodeId, 0, 3, ZwaveSceneIfSeleteDeviceRoomCamera.CMD_CLASS_SWITCH_BINARY, ZwaveSceneThenSeleteDeviceRoomCamera.CMD_SET, parameters);
                    }
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create();
    }

    void choose(int roomId, int nodeId, int cameraValue, int cmdLen, int cmdClass, int cmd, byte[] parameters) {
        if (getArguments() == null || !getArguments().getBoolean("scene")) {
            Realm.getDefaultInstance().executeTransaction(realm -> {
                HotkeyActionInfo action = realm.createObject(HotkeyActionInfo.class);
                action.setRoom_id(roomId);
                action.setNode_id(nodeId);
                action.setCamera_value(cameraValue);
                action.setCmdLen(cmdLen);
                action.setCmd_class(cmdClass);
                action.setCmd(cmd);
                action.setParameters(parameters);
                realm.where(HotkeyInfo.class).equalTo("selected", true).findFirst().realmGet$actionList().add(action);
            });
        }
        setResult(Activity.RESULT_OK, ZwaveSceneIfSeleteDeviceRoomCamera.conditionIntent(roomId, nodeId, cameraValue, 0, cmdLen, cmdClass, cmd, parameters));
        finish();
    }
}
