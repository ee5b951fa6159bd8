package com.cydenex.mCamView2.HDFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.RoomSettingsUtils.RoomSettingsListAdapter;
import com.cydenex.mCamView2.databinding.ZwaveRoomSettingsViewBinding;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;
import com.cydenex.utility.Dialog.ReplaceOrRemoveDeviceDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.viewmodel.ZwaveRoomSettingsPageViewModel;

/**
 * A room's settings (or a group's) as a fragment: the same list and update button as
 * ZwaveRoomSettingsPage; a tap on a colour bulb opens its colour picker, a tap on a device that
 * has stayed inactive a day offers to replace or remove it. Arguments: CameraData, RoomID and
 * isFromGroup.
 */
public class ZwaveRoomSettingsFragment2 extends Fragment {
    ZwaveRoomSettingsViewBinding binding;
    ZwaveRoomSettingsPageViewModel viewModel;
    CameraData cd;
    CustomProgressDialog custom_dialog;

    public static ZwaveRoomSettingsFragment2 newInstance(CameraData cd, int roomId, boolean isFromGroup) {
        Bundle args = new Bundle();
        args.putSerializable("CameraData", cd);
        args.putInt("RoomID", roomId);
        args.putBoolean("isFromGroup", isFromGroup);
        ZwaveRoomSettingsFragment2 fragment = new ZwaveRoomSettingsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ZwaveRoomSettingsViewBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        cd = (CameraData) args.getSerializable("CameraData");
        custom_dialog = CustomProgressDialog.createDialog(getActivity());
        viewModel = new ViewModelProvider(this).get(ZwaveRoomSettingsPageViewModel.class);
        viewModel.init(cd.camId, args.getInt("RoomID"), args.getBoolean("isFromGroup"));
        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));

        viewModel.roomDataEvent.observe(getViewLifecycleOwner(), read -> {
            dismissLoadingDialog();
            if (read) {
                binding.list.setAdapter(new RoomSettingsListAdapter(viewModel));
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
        viewModel.showUpdateEvent.observe(getViewLifecycleOwner(), v -> binding.updateBt.setVisibility(View.VISIBLE));
        viewModel.getDeviceDetailEvent().observe(getViewLifecycleOwner(), device -> {
            ZwaveAllInfoData zData = DeviceInfoConverter.SingleDeviceInfoConverter(device);
            if (isColourBulb(zData)) {
                ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), cd, device.getNode_id(), zData, new ZwaveRoomSettingsFragment2ColorPickerCallBack(this));
                dialog.createColorPickerDialogWithSingleDevice();
                dialog.show();
            } else if (device.getInactive_hours() >= 24) {
                new ReplaceOrRemoveDeviceDialog(getActivity(), device.getNode_id(), cd.camId,
                        ReplaceOrRemoveDeviceDialog.CREATE_MODE.DUAL, new ZwaveRoomSettingsFragment2ReplaceOrRemoveDeviceCallback(this));
            }
        });
        binding.updateBt.setOnClickListener(v -> {
            binding.updateBt.setVisibility(View.GONE);
            showLoadingDialog();
            viewModel.saveRoom();
        });

        showLoadingDialog();
        viewModel.getAllRoomData();
        return binding.getRoot();
    }

    private static boolean isColourBulb(ZwaveAllInfoData zData) {
        for (ZwaveAllInfoData.CmdStatus status : zData.cmd_Status_list) {
            if (status.support_colorful == 1) return true;
        }
        return false;
    }

    void showLoadingDialog() {
        if (!custom_dialog.isShowing()) custom_dialog.show();
    }

    private void dismissLoadingDialog() {
        if (custom_dialog.isShowing()) custom_dialog.dismiss();
    }
}
