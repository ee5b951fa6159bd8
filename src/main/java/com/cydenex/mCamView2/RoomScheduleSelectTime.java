package com.cydenex.mCamView2;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.mCamView2.databinding.ScheduleSelectTimeLayoutBinding;
import com.cydenex.utility.MsgDialog;
import com.cydenex.viewmodel.RoomScheduleSelectTimeViewModel;

/**
 * A range of the selected day of a room's thermostat schedule: its start and end time, house mode
 * (1 home, 2 sleep, 4 away, 0xFF its own temperature) and temperature. RoomScheduleSelectTimeViewModel
 * reads the schedule, the day and the set point being edited (none: a new range) from Realm and
 * saves the range into the day; a range its checks refuse is not saved.
 */
public class RoomScheduleSelectTime extends FragmentActivity {
    ScheduleSelectTimeLayoutBinding binding;
    RoomScheduleSelectTimeViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ScheduleSelectTimeLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(RoomScheduleSelectTimeViewModel.class);
        setPicker(binding.startHour, 23, viewModel.getStartHour());
        setPicker(binding.startMin, 59, viewModel.getStartMin());
        setPicker(binding.endHour, 23, viewModel.getEndHour());
        setPicker(binding.endMin, 59, viewModel.getEndMin());
        binding.houseModeGroup.check(modeButton(viewModel.getSelectedMode()));
        binding.houseModeGroup.setOnCheckedChangeListener((group, id) -> viewModel.changeHouseModeValue(modeOf(id)));
        binding.addTemperatureBt.setOnClickListener(v -> {
            viewModel.addCustomTemperature();
            showTemperature();
        });
        binding.lessTemperatureBt.setOnClickListener(v -> {
            viewModel.lessCustomTemperature();
            showTemperature();
        });
        binding.saveBt.setOnClickListener(v -> save());
        viewModel.getDoRefreshUIEvent().observe(this, v -> showTemperature());
        viewModel.getUpdateDataInfoFinishEvent().observe(this, v -> finish());
        showTemperature();
    }

    private static void setPicker(NumberPicker picker, int max, int value) {
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    private static int modeButton(int mode) {
        switch (mode) {
            case 0x01: return R.id.mode_home;
            case 0x02: return R.id.mode_sleep;
            case 0x04: return R.id.mode_away;
            case 0xFF: return R.id.mode_temperature;
            default: return View.NO_ID;
        }
    }

    private static int modeOf(int buttonId) {
        if (buttonId == R.id.mode_home) return 0x01;
        if (buttonId == R.id.mode_sleep) return 0x02;
        if (buttonId == R.id.mode_away) return 0x04;
        if (buttonId == R.id.mode_temperature) return 0xFF;
        return 0x00;
    }

    /** The temperature, which only the mode 0xFF keeps. */
    private void showTemperature() {
        binding.temperatureLayout.setVisibility(viewModel.getSelectedMode() == 0xFF ? View.VISIBLE : View.GONE);
        binding.temperatureText.setText(String.valueOf(viewModel.getSetTemperature()));
    }

    private void save() {
        viewModel.setStartHour(binding.startHour.getValue());
        viewModel.setStartMin(binding.startMin.getValue());
        viewModel.setEndHour(binding.endHour.getValue());
        viewModel.setEndMin(binding.endMin.getValue());
        if (!viewModel.checkTimesLogic()) {
            new MsgDialog(this, R.string.schedule_time_error).Show();
        } else if (!viewModel.checkSelectedMode()) {
            new MsgDialog(this, R.string.schedule_mode_error).Show();
        } else if (!viewModel.canSetData()) {
            new MsgDialog(this, R.string.schedule_full_error).Show();
        } else {
            viewModel.updateSetInfoData();
        }
    }
}
