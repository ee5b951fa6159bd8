package com.cydenex.hotkeyApi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveSceneThenSeleteDeviceRoomCamera;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.SceneThermostat;
import com.cydenex.viewmodel.ZwaveHotkeyMainPageModel;
import com.cydenex.viewmodel.models.hotkey.HotkeyActionInfo;
import com.triggertrap.seekarc.SeekArc;

/**
 * The dialogs that change what one action of a hotkey does: a room or group, a device (a
 * thermostat's temperature or on/off), the camera, the sequencer; the house mode action steps
 * to the next mode at once. Each change goes to the action in Realm through the page's model.
 */
public class HotkeyDialogFactory {
    private static final int CMD_CLASS_SWITCH_BINARY = 0x25;
    private static final int CAMERA_RECORD = 1;
    private static final int CAMERA_SNAPSHOT = 2;
    /** The house modes in the order the house mode action steps through them: home, sleep, away. */
    private static final int[] HOUSE_MODES = {1, 2, 4};

    /** The room dialog built last. */
    public static AlertCustomDialog roomDialog;

    /** On or off for the room's (or group's) devices. */
    public static AlertCustomDialog room_power_control_setting_AlertDialog(Activity activity, ZwaveHotkeyMainPageModel model, HotkeyActionInfo action) {
        return switchDialog(activity, model, action, model.getRoomInfoMap().get("" + action.getRoom_id())[0]);
    }

    /** Steps the house mode action to the next mode. */
    public static void changeHouseMode(ZwaveHotkeyMainPageModel model, HotkeyActionInfo action) {
        int next = HOUSE_MODES[0];
        for (int i = 0; i < HOUSE_MODES.length; i++) {
            if (HOUSE_MODES[i] == action.getParameters()[0]) next = HOUSE_MODES[(i + 1) % HOUSE_MODES.length];
        }
        byte[] parameters = action.getParameters().clone();
        parameters[0] = (byte) next;
        action.setParameters(parameters);
        model.updateAction(action);
    }

    /** Recording or a snapshot for the camera action. */
    public static AlertCustomDialog createCameraSettingDialog(Activity activity, ZwaveHotkeyMainPageModel model, HotkeyActionInfo action) {
        View view = LayoutInflater.from(activity).inflate(R.layout.hotkey_camera_dialog, null);
        RadioButton snapshot = view.findViewById(R.id.camera_snapshot);
        snapshot.setChecked(action.getCamera_value() == CAMERA_SNAPSHOT);
        return new AlertCustomDialog(activity).setTitle(R.string.scene_camera).setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    action.setCamera_value(snapshot.isChecked() ? CAMERA_SNAPSHOT : CAMERA_RECORD);
                    model.updateAction(action);
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create();
    }

    /** On or off for the sequencer; shown at once. */
    public static void sequencerDialog(Activity activity, ZwaveHotkeyMainPageModel model, HotkeyActionInfo action) {
        switchDialog(activity, model, action, activity.getString(R.string.hotkey_sequencer)).show();
    }

    /** The device's dialog: a thermostat's temperature, else on or off; null when the device is gone. */
    public static AlertCustomDialog switchDeviceDialog(Activity activity, ZwaveHotkeyMainPageModel model, HotkeyActionInfo action) {
        String[] device = model.getDeviceInfoMap().get("" + action.getNode_id());
        if (device == null) return null;
        if (ZwaveSceneThenSeleteDeviceRoomCamera.GENERIC_THERMOSTAT == Integer.parseInt(device[3])) {
            return thermostatDialog(activity, model, action);
        }
        return switchDialog(activity, model, action, device[0]);
    }

    private static AlertCustomDialog switchDialog(Activity activity, ZwaveHotkeyMainPageModel model, HotkeyActionInfo action, String title) {
        View view = LayoutInflater.from(activity).inflate(R.layout.scene_switch_action_dialog, null);
        RadioButton on = view.findViewById(R.id.action_on);
        RadioButton off = view.findViewById(R.id.action_off);
        off.setChecked(action.getParameters()[0] == 0);
        EditText duration = view.findViewById(R.id.trigger_duration_edit_text);
        CheckBox durationCheckBox = view.findViewById(R.id.trigger_duration_checkbox);
        CheckBox toggleCheckBox = view.findViewById(R.id.toggle_status_checkbox);
        duration.setEnabled(false);
        durationCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            duration.setEnabled(isChecked);
            if (isChecked) toggleCheckBox.setChecked(false);
        });
        toggleCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) durationCheckBox.setChecked(false);
        });
        return new AlertCustomDialog(activity).setTitle(title).setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    byte[] parameters = ZwaveSceneThenSeleteDeviceRoomCamera.switchParameters(on.isChecked(), toggleCheckBox.isChecked(),
                            durationCheckBox.isChecked() ? duration.getText().toString() : null);
                    if (parameters == null) {
                        new MsgDialog(activity, R.string.scene_duration_error).Show();
                        return;
                    }
                    action.setParameters(parameters);
                    action.setCmd_class(CMD_CLASS_SWITCH_BINARY);
                    action.setCmd(ZwaveSceneThenSeleteDeviceRoomCamera.CMD_SET);
                    action.setCmdLen(3);
                    model.updateAction(action);
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create();
    }

    private static AlertCustomDialog thermostatDialog(Activity activity, ZwaveHotkeyMainPageModel model, HotkeyActionInfo action) {
        View view = LayoutInflater.from(activity).inflate(R.layout.scene_thermostat_dialog, null);
        SeekArc seekArc = view.findViewById(R.id.seekArc);
        TextView progressText = view.findViewById(R.id.progressText);
        TextView leftDegree = view.findViewById(R.id.leftDegree);
        TextView rightDegree = view.findViewById(R.id.rightDegree);
        TextView switchDegree = view.findViewById(R.id.switchDegree);
        SceneThermostat.show(model.getCurrentCameraDataFromRealm(), seekArc, progressText, leftDegree, rightDegree, switchDegree, action.getParameters());
        switchDegree.setOnClickListener(new ThermostatTemperatureClickListener(model, seekArc, progressText, leftDegree, rightDegree, switchDegree));
        return new AlertCustomDialog(activity).setTitle(R.string.scene_thermostat_temperature).setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    CameraData cd = shownScale(model, switchDegree);
                    action.setParameters(SceneThermostat.setpoint(cd, SceneThermostat.temperature(cd, seekArc.getProgress())));
                    action.setCmd_class(SceneThermostat.CMD_CLASS_THERMOSTAT_SETPOINT);
                    action.setCmd(ZwaveSceneThenSeleteDeviceRoomCamera.CMD_SET);
                    action.setCmdLen(5);
                    model.updateAction(action);
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create();
    }

    /** The gateway with the scale the dialog shows (its scale switch's text). */
    private static CameraData shownScale(ZwaveHotkeyMainPageModel model, TextView switchDegree) {
        CameraData cd = model.getCurrentCameraDataFromRealm();
        cd.temperature_scale_is_Celsius = "°F".contentEquals(switchDegree.getText()) ? 0 : 1;
        return cd;
    }

    /** The thermostat dialog's scale switch: the other scale, the same arc position. */
    public static void lambdaThermostatTemperatureDialog(ZwaveHotkeyMainPageModel model, SeekArc seekArc, TextView progressText, TextView leftDegree, TextView rightDegree, TextView switchDegree, View view) {
        CameraData cd = shownScale(model, switchDegree);
        cd.temperature_scale_is_Celsius = cd.temperature_scale_is_Celsius == 0 ? 1 : 0;
        SceneThermostat.label(cd, seekArc, progressText, leftDegree, rightDegree, switchDegree);
    }
}
