package com.cydenex.mCamView2.s2Device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.HDFragments.AllNewAddDeviceSettingFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.FragmentS2AddingBinding;

/**
 * Adds an S2 (secure) device: asks for its key (the five digits printed on the device), then adds it with that
 * key through AllNewAddDeviceSettingFragment; its RESULT_OK is this screen's.
 */
public class S2DeviceAddingFragment extends SVFragment {
    private static final int ADD_DEVICE = 1;
    private static final int KEY_LENGTH = 5;

    public static S2DeviceAddingFragment newInstance(Bundle bundle) {
        S2DeviceAddingFragment fragment = new S2DeviceAddingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentS2AddingBinding binding = FragmentS2AddingBinding.inflate(inflater, container, false);
        binding.backBtn.setOnClickListener(view -> finish());
        binding.startBtn.setOnClickListener(view -> {
            String key = binding.s2CodeEditText.getText().toString();
            if (key.length() != KEY_LENGTH) {
                binding.s2CodeEditText.setError(getString(R.string.s2_device_key_error));
                return;
            }
            Bundle bundle = getArguments() == null ? new Bundle() : new Bundle(getArguments());
            bundle.putString("s2Code", key);
            startFragmentForResult(R.id.rightFrameLayout, AllNewAddDeviceSettingFragment.newInstance(bundle), ADD_DEVICE);
        });
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_DEVICE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
