package com.cydenex.mCamView2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.DevicePageUtils.DeviceItemViewHolder;
import com.cydenex.mCamView2.databinding.ZwaveNewInfoItemUiBinding;
import com.cydenex.mCamView2.databinding.ZwaveNewInfoViewBinding;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.viewmodel.NewDevicePageViewModel;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a gateway's devices ("CameraData" extra: the gateway), read when the page opens;
 * a tap on a colour bulb opens its colour picker, and the list shows the colour once it is set.
 */
public class ZwaveNewInfoList extends FragmentActivity {
    /** Reads the gateway's devices. */
    static final int CMD_GET_ALL_DEVICES = 2;
    ZwaveNewInfoViewBinding binding;
    NewDevicePageViewModel viewModel;
    CameraData cd;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private final DeviceListAdapter adapter = new DeviceListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        binding = ZwaveNewInfoViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(NewDevicePageViewModel.class);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        viewModel.getDevices().observe(this, devices -> {
            adapter.devices = new ArrayList<>(devices);
            adapter.notifyDataSetChanged();
            binding.messageText.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
            binding.messageText.setText(R.string.zwave_not_exist);
        });
        viewModel.getFailReason().observe(this, failReason -> {
            binding.messageText.setVisibility(View.VISIBLE);
            binding.messageText.setText(FailCodeConverter.toString(getResources(), failReason));
        });
        viewModel.getDeviceDetailEvent().observe(this, this::openColourPicker);
        mHandler.post(new ZwaveNewInfoListSendRunnable(this));
    }

    /** Sends a request to the gateway: CMD_GET_ALL_DEVICES reads its devices again. */
    void send_zwave_cmd(int cmd_type) {
        if (cmd_type == CMD_GET_ALL_DEVICES) {
            viewModel.loadDevices(cd.camId);
        }
    }

    private void openColourPicker(DeviceInfo device) {
        ZwaveAllInfoData zData = DeviceInfoConverter.SingleDeviceInfoConverter(device);
        for (ZwaveAllInfoData.CmdStatus status : zData.cmd_Status_list) {
            if (status.support_colorful == 1) {
                ColorPickerDialog dialog = new ColorPickerDialog(this, cd, device.getNode_id(), zData, new ZwaveNewInfoListColorCallback(this));
                dialog.createColorPickerDialogWithSingleDevice();
                dialog.show();
                return;
            }
        }
    }

    private class DeviceListAdapter extends RecyclerView.Adapter<DeviceItemViewHolder> {
        List<DeviceInfo> devices = new ArrayList<>();

        @NonNull
        @Override
        public DeviceItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceItemViewHolder(ZwaveNewInfoItemUiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceItemViewHolder holder, int position) {
            holder.bind(devices.get(position), viewModel, cd.camId);
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }
}
