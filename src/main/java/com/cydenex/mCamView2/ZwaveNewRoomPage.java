package com.cydenex.mCamView2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.databinding.ZwaveNewRoomItemUiBinding;
import com.cydenex.mCamView2.databinding.ZwaveNewRoomViewBinding;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.viewmodel.ZwaveRoomSettingsPageViewModel;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;
import com.cydenex.viewmodel.models.room.RoomNodeIdArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of a gateway ("CameraData" extra: the gateway). A tap on a room opens its settings
 * (ZwaveRoomSettingsPage); a room holding a colour bulb has a button that opens the bulb's colour
 * picker, after which the list is read again.
 */
public class ZwaveNewRoomPage extends FragmentActivity {
    ZwaveNewRoomViewBinding binding;
    ZwaveRoomSettingsPageViewModel roomViewModel;
    CameraData cd;
    private final RoomListAdapter adapter = new RoomListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        binding = ZwaveNewRoomViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        roomViewModel = new ViewModelProvider(this).get(ZwaveRoomSettingsPageViewModel.class);
        roomViewModel.init(cd.camId, 0, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        roomViewModel.roomDataEvent.observe(this, read -> {
            if (!read) return;
            adapter.rooms = new ArrayList<>(roomViewModel.getCurrentCameraInfo().realmGet$roomInfoList());
            adapter.notifyDataSetChanged();
        });
        roomViewModel.refreshListEvent.observe(this, v -> roomViewModel.getAllRoomData());
        roomViewModel.getAllRoomData();
    }

    /** The first colour bulb of the room, or null. */
    private ZwaveAllInfoData colourBulbOf(RoomInfo room) {
        for (RoomNodeIdArray node : room.getRoom_node_id()) {
            DeviceInfo device = roomViewModel.getDeviceInfoByNodeId(node.getNode_id());
            if (device == null) continue;
            ZwaveAllInfoData zData = DeviceInfoConverter.SingleDeviceInfoConverter(device);
            for (ZwaveAllInfoData.CmdStatus status : zData.cmd_Status_list) {
                if (status.support_colorful == 1) return zData;
            }
        }
        return null;
    }

    private class RoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<RoomInfo> rooms = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ZwaveNewRoomItemUiBinding item = ZwaveNewRoomItemUiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new RecyclerView.ViewHolder(item.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ZwaveNewRoomItemUiBinding item = androidx.databinding.DataBindingUtil.getBinding(holder.itemView);
            RoomInfo room = rooms.get(position);
            item.roomName.setText(room.getRoom_id() == 0 ? getString(R.string.unassigned) : room.getRoom_name());
            item.getRoot().setOnClickListener(v -> {
                Intent intent = new Intent(ZwaveNewRoomPage.this, ZwaveRoomSettingsPage.class);
                intent.putExtra("CameraData", cd);
                intent.putExtra("RoomID", room.getRoom_id());
                startActivity(intent);
            });
            ZwaveAllInfoData bulb = colourBulbOf(room);
            item.roomColorBt.setVisibility(bulb == null ? View.GONE : View.VISIBLE);
            item.roomColorBt.setOnClickListener(bulb == null ? null : v -> {
                ColorPickerDialog dialog = new ColorPickerDialog(ZwaveNewRoomPage.this, cd, bulb.node_id, bulb, new ZwaveNewRoomPageColorCallback(ZwaveNewRoomPage.this));
                dialog.createColorPickerDialogWithSingleDevice();
                dialog.show();
            });
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }
    }
}
