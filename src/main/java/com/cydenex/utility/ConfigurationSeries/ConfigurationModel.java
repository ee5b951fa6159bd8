package com.cydenex.utility.ConfigurationSeries;

/** A configuration value read from a device: the parameter, its size in bytes as saved, and its value. */
public class ConfigurationModel {
    public final int parameterNumber;
    public final int size;
    public final int value;

    public ConfigurationModel(int parameterNumber, int size, int value) {
        this.parameterNumber = parameterNumber;
        this.size = size;
        this.value = value;
    }
}
