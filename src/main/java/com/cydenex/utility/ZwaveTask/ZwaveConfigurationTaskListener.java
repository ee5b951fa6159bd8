package com.cydenex.utility.ZwaveTask;

import com.cydenex.utility.ConfigurationSeries.ConfigurationModel;

import java.util.ArrayList;

/** Hears the configuration values GetZwaveConfigurationTask read from a device (null when it failed). */
public interface ZwaveConfigurationTaskListener {
    void zwaveGetConfigurationListener(ArrayList<ConfigurationModel> arrayList);

    void onZwaveConfiguration(Boolean result);
}
