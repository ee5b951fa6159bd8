package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.utility.ConfigurationSeries.ConfigurationData;

import java.util.ArrayList;

/** The state of one Z-Wave device's page: the configuration parameters read from the device. */
public class ZwaveEventListViewModel extends ViewModel {
    private ArrayList<ConfigurationData> configurationDataArray = new ArrayList<>();

    public void setConfigurationDataArray(ArrayList<ConfigurationData> configurationDataArray) {
        this.configurationDataArray = configurationDataArray;
    }

    public ArrayList<ConfigurationData> getConfigurationDataArray() {
        return configurationDataArray;
    }
}
