package com.cydenex.mCamView2.HDFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ZwaveRoomSettingsViewOldBinding;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.viewmodel.ZwaveRoomSettingsPageViewModel;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;
import com.cydenex.viewmodel.models.room.RoomNodeIdArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The older form of a room's settings: the room's devices (or a group's) in a plain list, where a
 * colour bulb opens its colour picker, and the dialogs that move devices to another room.
 * Arguments: CameraData, RoomID and isFromGroup.
 */
public class ZwaveRoomSettingsFragment extends Fragment {
    ZwaveRoomSettingsViewOldBinding binding;
    ZwaveRoomSettingsPageViewModel viewModel;
    CameraData cd;
    boolean isFromGroup;
    CustomProgressDialog custom_dialog;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Whether the gateway's data was read; the page is built again from it. */
    Boolean old_zData_get;
    List<GroupInfo> temp_rd;

    Dialog moveDeviceDialog;
    Dialog moveRoomDeviceDialog;
    LinearLayout scroll_move_view;
    TextView edit_dialog_text;
    CheckBox[] move_node = new CheckBox[0];
    CheckBox[] choose_move_node = new CheckBox[0];
    ArrayList<String> remove_node_name_list = new ArrayList<>();
    ArrayList<Integer> remove_node_id_list = new ArrayList<>();
    List<Integer> move_room_id_list = new ArrayList<>();
    int room_node_id_count;
    int room_count;
    int selete_count;
    int choose_move_room_id;
    int[] selete_node_ids = new int[0];

    public static ZwaveRoomSettingsFragment newInstance(CameraData cd, int roomId, boolean isFromGroup) {
        Bundle args = new Bundle();
        args.putSerializable("CameraData", cd);
        args.putInt("RoomID", roomId);
        args.putBoolean("isFromGroup", isFromGroup);
        ZwaveRoomSettingsFragment fragment = new ZwaveRoomSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ZwaveRoomSettingsViewOldBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        cd = (CameraData) args.getSerializable("CameraData");
        isFromGroup = args.getBoolean("isFromGroup");
        custom_dialog = CustomProgressDialog.createDialog(getActivity());
        viewModel = new ViewModelProvider(this).get(ZwaveRoomSettingsPageViewModel.class);
        viewModel.init(cd.camId, args.getInt("RoomID"), isFromGroup);
        viewModel.roomDataEvent.observe(getViewLifecycleOwner(), read -> {
            dismissLoadingDialog();
            if (read) {
                old_zData_get = read;
                mHandler.post(new ZwaveRoomSettingsFragmentRebuildUiRunnable(this));
            } else {
                new MsgDialog(getActivity(), R.string.zwave_room_get_room_failed).Show();
            }
        });
        viewModel.saveResultEvent.observe(getViewLifecycleOwner(), reason -> {
            if (reason != 0) {
                dismissLoadingDialog();
                new MsgDialog(getActivity(), R.string.zwave_room_save_failed).Show();
            }
        });
        binding.moveBt.setOnClickListener(v -> {
            if (moveDeviceDialog != null) moveDeviceDialog.show();
        });
        showLoadingDialog();
        viewModel.getAllRoomData();
        return binding.getRoot();
    }

    /** Builds the device list and the move dialogs' choices from the data just read. */
    void create_UI(Boolean zData) {
        List<DeviceInfo> devices = new ArrayList<>();
        remove_node_name_list.clear();
        remove_node_id_list.clear();
        move_room_id_list.clear();
        RoomInfo room = isFromGroup ? null : viewModel.getSelectRoom();
        if (isFromGroup) {
            GroupInfo group = viewModel.getSelectGroup();
            for (byte nodeId : group == null ? new byte[0] : group.getNode_id()) {
                DeviceInfo device = viewModel.getDeviceInfoByNodeId(nodeId & 0xff);
                if (device != null) devices.add(device);
            }
            binding.deviceList.setAdapter(new ConfioListAdapter(devices));
        } else {
            for (RoomNodeIdArray node : room == null ? new ArrayList<RoomNodeIdArray>() : room.getRoom_node_id()) {
                DeviceInfo device = viewModel.getDeviceInfoByNodeId(node.getNode_id());
                if (device == null) continue;
                devices.add(device);
                remove_node_id_list.add(node.getNode_id());
                remove_node_name_list.add(device.getNode_name());
            }
            binding.deviceList.setAdapter(new ListAdapter(devices));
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
            choose_move_node[i] = new CheckBox(getActivity());
            choose_move_node[i].setText(roomNames.get(i));
        }
        buildMoveDialogs();
    }

    private void buildMoveDialogs() {
        moveDeviceDialog = new Dialog(getActivity());
        LinearLayout deviceLayout = new LinearLayout(getActivity());
        deviceLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getActivity());
        scroll_move_view = new LinearLayout(getActivity());
        scroll_move_view.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(scroll_move_view);
        deviceLayout.addView(scroll);
        move_node = new CheckBox[room_node_id_count];
        for (int i = 0; i < room_node_id_count; i++) {
            move_node[i] = new CheckBox(getActivity());
            move_node[i].setText(remove_node_name_list.get(i));
            scroll_move_view.addView(move_node[i]);
        }
        if (remove_node_name_list.size() == 0) {
            edit_dialog_text = new TextView(getActivity());
            edit_dialog_text.setText(isFromGroup ? R.string.zwave_room_no_zwave_device_in_the_group : R.string.zwave_room_no_zwave_device_in_the_room);
            scroll_move_view.addView(edit_dialog_text);
        }
        Button next = new Button(getActivity());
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

        moveRoomDeviceDialog = new Dialog(getActivity());
        LinearLayout roomLayout = new LinearLayout(getActivity());
        roomLayout.setOrientation(LinearLayout.VERTICAL);
        for (CheckBox roomBox : choose_move_node) roomLayout.addView(roomBox);
        Button confirm = new Button(getActivity());
        confirm.setId(R.id.move_room_confirm_bt);
        confirm.setText(R.string.ok);
        confirm.setOnClickListener(new ZwaveRoomSettingsFragmentMoveRoomConfirmListener(this));
        roomLayout.addView(confirm);
        moveRoomDeviceDialog.setContentView(roomLayout);
    }

    /** Sends a room command to the gateway; 15 moves the selete_count devices chosen to the room room_id. */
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

    /** Opens a colour bulb's colour picker; other devices open nothing. */
    void openColourPicker(DeviceInfo device, ColorPickerDialog.CallBack callBack) {
        ZwaveAllInfoData zData = DeviceInfoConverter.SingleDeviceInfoConverter(device);
        for (ZwaveAllInfoData.CmdStatus status : zData.cmd_Status_list) {
            if (status.support_colorful == 1) {
                ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), cd, device.getNode_id(), zData, callBack);
                dialog.createColorPickerDialogWithSingleDevice();
                dialog.show();
                return;
            }
        }
    }

    /** The room's devices, one name a row; a tap on a colour bulb opens its colour picker. */
    class ListAdapter extends BaseAdapter {
        final List<DeviceInfo> devices;

        ListAdapter(List<DeviceInfo> devices) {
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            DeviceInfo device = devices.get(position);
            row.setText(device.getNode_name());
            row.setOnClickListener(v -> openColourPicker(device, new ZwaveRoomSettingsFragmentListAdapterColorPickerCallBack(this)));
            return row;
        }
    }

    /** The group's devices, as ListAdapter shows a room's. */
    class ConfioListAdapter extends ListAdapter {
        ConfioListAdapter(List<DeviceInfo> devices) {
            super(devices);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            DeviceInfo device = devices.get(position);
            row.setOnClickListener(v -> openColourPicker(device, new ZwaveRoomSettingsFragmentConfioListAdapterColorPickerCallBack(this)));
            return row;
        }
    }
}
