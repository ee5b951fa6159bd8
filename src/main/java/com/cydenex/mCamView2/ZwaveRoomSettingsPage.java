package com.cydenex.mCamView2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydenex.mCamView2.RoomSettingsUtils.RoomSettingsListAdapter;
import com.cydenex.mCamView2.databinding.ZwaveRoomSettingsViewBinding;
import com.cydenex.utility.CameraTask.GetZwaveHistoryRecordTask;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveHistoryRecordsData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveRoomSettingsPageViewModel;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;
import com.cydenex.viewmodel.models.room.RoomNodeIdArray;
import com.cydenex.viewmodel.models.thermostatschedule.DayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SelectDayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SelectSetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.ThermostatScheduleInfo;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of one room (or group) of a gateway: the list of its header (name, camera and
 * sensors) and devices, the update button that saves the header, and the dialogs that move
 * devices to another room; a tap on a colour bulb opens its colour picker, the sensor button the
 * room's sensor chart, the schedule button the thermostat schedule's time screen and the password
 * warning the gateway's account and password. Extras: CameraData (the gateway), RoomID and isFromGroup.
 */
public class ZwaveRoomSettingsPage extends FragmentActivity {
    static final String _TAG = "ZwaveRoomSettingsPage";
    ZwaveRoomSettingsPageViewModel viewModel;
    ZwaveRoomSettingsViewBinding binding;
    CameraData cd;
    boolean isFromGroup;
    CustomProgressDialog custom_dialog;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The gateway's data as last read; the page is built again from it. */
    Boolean old_zData_get;
    List<GroupInfo> temp_rd;

    /** The move dialogs: first the room's devices to move, then the room to move them to. */
    Dialog moveDeviceDialog;
    Dialog moveRoomDeviceDialog;
    LinearLayout scroll_move_view;
    TextView edit_dialog_text;
    CheckBox[] move_node = new CheckBox[0];
    CheckBox[] choose_move_node = new CheckBox[0];
    ArrayList<String> remove_node_name_list = new ArrayList<>();
    ArrayList<Integer> remove_node_id_list = new ArrayList<>();
    ArrayList<Integer> move_room_id_list = new ArrayList<>();
    int room_node_id_count;
    int room_count;
    int selete_count;
    int choose_move_room_id;
    int[] selete_node_ids = new int[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ZwaveRoomSettingsViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bundle bundle = getIntent().getExtras();
        cd = (CameraData) bundle.getSerializable("CameraData");
        isFromGroup = bundle.getBoolean("isFromGroup");
        custom_dialog = CustomProgressDialog.createDialog(this);
        viewModel = new ViewModelProvider(this).get(ZwaveRoomSettingsPageViewModel.class);
        viewModel.init(cd.camId, bundle.getInt("RoomID"), isFromGroup);
        binding.list.setLayoutManager(new LinearLayoutManager(this));

        viewModel.roomDataEvent.observe(this, read -> {
            dismissLoadingDialog();
            if (read) {
                old_zData_get = read;
                mHandler.post(new RefreshUiRunnable(this));
            } else {
                new MsgDialog(this, R.string.zwave_room_get_room_failed).Show();
            }
        });
        viewModel.saveResultEvent.observe(this, reason -> {
            if (reason != 0) {
                dismissLoadingDialog();
                new MsgDialog(this, R.string.zwave_room_save_failed).Show();
            }
        });
        viewModel.showUpdateEvent.observe(this, v -> binding.updateBt.setVisibility(View.VISIBLE));
        viewModel.doRoomEditBtEvent.observe(this, v -> showMoveDeviceDialog());
        viewModel.doClickTempButtonEvent.observe(this, v -> openSensorChart());
        viewModel.doClickScheduleButtonEvent.observe(this, v -> openSchedule());
        viewModel.doClickPWButtonEvent.observe(this, v -> openControlInfo());
        // a refused request (a wrong password) shows on the header
        viewModel.getFailReason().observe(this, reason -> {
            if (binding.list.getAdapter() != null) binding.list.getAdapter().notifyItemChanged(0);
        });
        viewModel.getDeviceDetailEvent().observe(this, device -> ((ListAdapter) binding.list.getAdapter()).openColourPicker(device));
        binding.updateBt.setOnClickListener(v -> {
            binding.updateBt.setVisibility(View.GONE);
            showLoadingDialog();
            viewModel.saveRoom();
        });

        showLoadingDialog();
        viewModel.getAllRoomData();
    }

    /** Builds the list and the move dialogs' choices from the room data just read. */
    void create_UI(Boolean zData) {
        binding.list.setAdapter(new ListAdapter(viewModel));
        remove_node_name_list.clear();
        remove_node_id_list.clear();
        move_room_id_list.clear();
        RoomInfo room = isFromGroup ? null : viewModel.getSelectRoom();
        if (room != null) {
            for (RoomNodeIdArray node : room.getRoom_node_id()) {
                remove_node_id_list.add(node.getNode_id());
                remove_node_name_list.add(viewModel.getDeviceInfoByNodeId(node.getNode_id()) == null
                        ? String.valueOf(node.getNode_id()) : viewModel.getDeviceInfoByNodeId(node.getNode_id()).getNode_name());
            }
        }
        room_node_id_count = remove_node_name_list.size();
        ArrayList<String> roomNames = new ArrayList<>();
        for (RoomInfo other : viewModel.getCurrentCameraInfo().realmGet$roomInfoList()) {
            if (room != null && other.getRoom_id() == room.getRoom_id()) continue;
            move_room_id_list.add(other.getRoom_id());
            roomNames.add(other.getRoom_id() == 0 ? getString(R.string.unassigned) : other.getRoom_name());
        }
        room_count = move_room_id_list.size();
        choose_move_node = new CheckBox[room_count];
        for (int i = 0; i < room_count; i++) {
            choose_move_node[i] = new CheckBox(this);
            choose_move_node[i].setText(roomNames.get(i));
        }
        buildMoveDialogs();
    }

    private void buildMoveDialogs() {
        moveDeviceDialog = new Dialog(this);
        LinearLayout deviceLayout = new LinearLayout(this);
        deviceLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll_move_view = new LinearLayout(this);
        scroll_move_view.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(scroll_move_view);
        deviceLayout.addView(scroll);
        move_node = new CheckBox[room_node_id_count];
        for (int i = 0; i < room_node_id_count; i++) {
            move_node[i] = new CheckBox(this);
            move_node[i].setText(remove_node_name_list.get(i));
            scroll_move_view.addView(move_node[i]);
        }
        if (remove_node_name_list.size() == 0) {
            edit_dialog_text = new TextView(this);
            edit_dialog_text.setText(isFromGroup ? R.string.zwave_room_no_zwave_device_in_the_group : R.string.zwave_room_no_zwave_device_in_the_room);
            scroll_move_view.addView(edit_dialog_text);
        }
        Button next = new Button(this);
        next.setId(R.id.move_device_next_bt);
        next.setText(R.string.zwave_room_move_to);
        next.setOnClickListener(v -> {
            ArrayList<Integer> selected = new ArrayList<>();
            for (int i = 0; i < move_node.length; i++) {
                if (move_node[i].isChecked()) selected.add(remove_node_id_list.get(i));
            }
            selete_count = selected.size();
            selete_node_ids = new int[selete_count];
            for (int i = 0; i < selete_count; i++) selete_node_ids[i] = selected.get(i);
            if (selete_count > 0) moveRoomDeviceDialog.show();
        });
        deviceLayout.addView(next);
        moveDeviceDialog.setContentView(deviceLayout);

        moveRoomDeviceDialog = new Dialog(this);
        LinearLayout roomLayout = new LinearLayout(this);
        roomLayout.setOrientation(LinearLayout.VERTICAL);
        for (CheckBox roomBox : choose_move_node) roomLayout.addView(roomBox);
        Button confirm = new Button(this);
        confirm.setId(R.id.move_room_confirm_bt);
        confirm.setText(R.string.ok);
        confirm.setOnClickListener(new MoveRoomConfirmListener(this));
        roomLayout.addView(confirm);
        moveRoomDeviceDialog.setContentView(roomLayout);
    }

    void showMoveDeviceDialog() {
        if (moveDeviceDialog != null) moveDeviceDialog.show();
    }

    /** Reads the room's first sensor's history, which the chart opens with, then opens the chart. */
    private void openSensorChart() {
        RoomInfo room = viewModel.getSelectRoom();
        GetZwaveHistoryRecordTask.SensorType sensor = room.getTemp_node_id() > 0 ? GetZwaveHistoryRecordTask.SensorType.TEMPERATURE
                : room.getHumi_node_id() > 0 ? GetZwaveHistoryRecordTask.SensorType.HUMIDITY : GetZwaveHistoryRecordTask.SensorType.LUMINANCE;
        showLoadingDialog();
        new GetZwaveHistoryRecordTask(sensor, room.getRoom_id(), new GetZwaveHistoryRecordTask.Callback() {
            @Override
            public void onComplete(ZwaveHistoryRecordsData record) {
                dismissLoadingDialog();
                if (record.dataArrayList.isEmpty()) {
                    new MsgDialog(ZwaveRoomSettingsPage.this, R.string.no_data).Show();
                    return;
                }
                ZwaveShareData.instance().setHistoryRecordData(record);
                startSensorChart(room);
            }

            @Override
            public void onError(int resultCode) {
                dismissLoadingDialog();
                new MsgDialog(ZwaveRoomSettingsPage.this, R.string.zwave_room_get_history_failed).Show();
            }
        }).execute(cd);
    }

    private void startSensorChart(RoomInfo room) {
        Intent intent = new Intent(this, RoomSensorChart.class);
        intent.putExtra("CameraData", cd);
        intent.putExtra("RoomID", room.getRoom_id());
        intent.putExtra("RoomName", room.getRoom_name());
        intent.putExtra("temp_node_id", room.getTemp_node_id());
        intent.putExtra("humi_node_id", room.getHumi_node_id());
        intent.putExtra("lux_node_id", room.getLux_node_id());
        startActivity(intent);
    }

    /**
     * Opens the time screen of the room's thermostat schedule on a day of eight free set points in
     * the gateway's temperature scale, as the schedule's day screen (not in this repository) would
     * hand it over.
     */
    private void openSchedule() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.delete(ThermostatScheduleInfo.class);
            r.delete(SelectDayScheduleInfo.class);
            r.delete(SelectSetPointInfo.class);
            r.createObject(ThermostatScheduleInfo.class)
                    .setTemperatureScale((byte) (viewModel.getCurrentCameraInfo().getTemperature_scale_is_Celsius() == 1 ? 0x00 : 0x01));
            DayScheduleInfo day = new DayScheduleInfo();
            for (int i = 0; i < 8; i++) day.getSetPoints().add(new SetPointInfo());
            r.createObject(SelectDayScheduleInfo.class).setDayScheduleInfo(day);
        });
        realm.close();
        startActivity(new Intent(this, RoomScheduleSelectTime.class));
    }

    /** The gateway becomes the selected camera, whose account and password NewHomeControlInfo edits. */
    private void openControlInfo() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.createObject(SelectCameraInfo.class).setCameraInfo(viewModel.getCurrentCameraInfo());
        });
        realm.close();
        startActivity(new Intent(this, NewHomeControlInfo.class));
    }

    /**
     * Sends a room command to the gateway; 15 moves the selete_count devices chosen to the room
     * room_id.
     */
    void send_zwave_cmd(int cmd_type, int node_id, int room_id, int val_1, int val_2, int val_3, int val_4, int val_5, int val_6, int count) {
        if (cmd_type == 15) {
            viewModel.moveNodes(java.util.Arrays.copyOf(selete_node_ids, count), room_id);
        }
    }

    void showLoadingDialog() {
        if (!custom_dialog.isShowing()) custom_dialog.show();
    }

    private void dismissLoadingDialog() {
        if (custom_dialog.isShowing()) custom_dialog.dismiss();
    }

    /** The page's list; a tap on a colour bulb's row opens its colour picker. */
    class ListAdapter extends RoomSettingsListAdapter {
        ListAdapter(ZwaveRoomSettingsPageViewModel viewModel) {
            super(viewModel);
        }

        void openColourPicker(DeviceInfo device) {
            ZwaveAllInfoData zData = DeviceInfoConverter.SingleDeviceInfoConverter(device);
            for (ZwaveAllInfoData.CmdStatus status : zData.cmd_Status_list) {
                if (status.support_colorful == 1) {
                    ColorPickerDialog dialog = new ColorPickerDialog(ZwaveRoomSettingsPage.this, cd, device.getNode_id(), zData, new ListAdapterColorCallback(this));
                    dialog.createColorPickerDialogWithSingleDevice();
                    dialog.show();
                    return;
                }
            }
        }
    }
}
