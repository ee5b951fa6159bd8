package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.utility.ConfigurationSeries.ConfigurationData;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveTask.GetZwaveConfigurationTask;
import com.cydenex.viewmodel.ZwaveEventListViewModel;

import java.util.ArrayList;

/**
 * One Z-Wave device's configuration page. Extras: "CameraData" (the gateway), "node_id",
 * "model_name" and "parameters" (the configuration parameter numbers of that model). Under a
 * loading dialog it reads the parameters from the device, then lists them.
 */
public class ZwaveEventList extends AppCompatActivity {
    CustomProgressDialog custom_dialog;
    ZwaveEventListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zwave_event_list_page);
        viewModel = new ViewModelProvider(this).get(ZwaveEventListViewModel.class);

        CameraData cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        String modelName = getIntent().getStringExtra("model_name");
        ArrayList<ConfigurationData> configurationDataArray = new ArrayList<>();
        for (int parameterNumber : getIntent().getIntArrayExtra("parameters")) {
            configurationDataArray.add(new ConfigurationData(parameterNumber));
        }
        custom_dialog = CustomProgressDialog.createDialog(this);
        custom_dialog.show();
        new GetZwaveConfigurationTask(cd, getIntent().getIntExtra("node_id", 0), configurationDataArray,
                new ZwaveConfigurationCallback(this, configurationDataArray, modelName)).execute();
    }
}
