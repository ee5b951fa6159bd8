package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.HDFragments.ZwaveEventListFragment;
import com.cydenex.utility.ConfigurationSeries.ConfigurationData;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveTask.GetZwaveConfigurationTask;
import com.cydenex.viewmodel.ZwaveEventListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One Z-Wave device's page, opened from the gateway's device list with the device's "position"
 * in the list and its "nodeID": it shows ZwaveEventListFragment, which hands its result back
 * when it closes. Opened with "CameraData" (the gateway), "node_id", "model_name" and
 * "parameters" (the configuration parameter numbers of that model) it is the device's
 * configuration page instead: under a loading dialog it reads the parameters from the device,
 * then lists them.
 */
public class ZwaveEventList extends AppCompatActivity {
    CustomProgressDialog custom_dialog;
    ZwaveEventListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zwave_event_list_page);
        viewModel = new ViewModelProvider(this).get(ZwaveEventListViewModel.class);

        if (!getIntent().hasExtra("parameters")) {
            if (savedInstanceState == null) {
                ZwaveEventListFragment fragment = ZwaveEventListFragment.newInstance(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameLayout, fragment, ZwaveEventListFragment.class.getName()).commit();
            }
            return;
        }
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

    /** A back press goes to the screen on top (the device page, a page it opened or one it shows inside itself). */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty() && fragments.get(fragments.size() - 1) instanceof SVFragment) {
            List<Fragment> inside = fragments.get(fragments.size() - 1).getChildFragmentManager().getFragments();
            if (!inside.isEmpty() && inside.get(inside.size() - 1) instanceof SVFragment) fragments = inside;
            ((SVFragment) fragments.get(fragments.size() - 1)).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
