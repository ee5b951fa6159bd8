package com.cydenex.utility.ConfigurationSeries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ConfigurationSettingListBinding;
import com.cydenex.viewmodel.ZwaveEventListViewModel;

/**
 * The configuration parameters of a device of model modelName, as the device page's view model
 * holds them after they were read: the model's name, then a row per parameter with its value.
 * Back leaves it.
 */
public class ConfigurationSettingListPage extends SVFragment {
    public ConfigurationSettingListPage() {
    }

    public ConfigurationSettingListPage(String modelName) {
        Bundle args = new Bundle();
        args.putString("modelName", modelName);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConfigurationSettingListBinding binding = ConfigurationSettingListBinding.inflate(inflater, container, false);
        LinearLayout list = (LinearLayout) binding.getRoot();
        ViewModelStoreOwner owner = getParentFragment() != null ? getParentFragment() : requireActivity();
        ZwaveEventListViewModel viewModel = new ViewModelProvider(owner).get(ZwaveEventListViewModel.class);
        TextView title = new TextView(getContext());
        title.setText(requireArguments().getString("modelName"));
        list.addView(title);
        for (ConfigurationData data : viewModel.getConfigurationDataArray()) {
            TextView row = new TextView(getContext());
            row.setText(getString(R.string.configuration_parameter_value, data.parameterNumber, data.value));
            list.addView(row);
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
