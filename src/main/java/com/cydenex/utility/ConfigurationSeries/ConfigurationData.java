package com.cydenex.utility.ConfigurationSeries;

/**
 * One configuration parameter of a Z-Wave device (COMMAND_CLASS_CONFIGURATION): its number and,
 * once read from the node, its size in bytes and value.
 */
public class ConfigurationData {
    public int parameterNumber;
    public int size;
    public int value;

    public ConfigurationData(int parameterNumber) {
        this.parameterNumber = parameterNumber;
    }

    @Override
    public String toString() {
        return "parameter " + parameterNumber + ", size " + size + ", value " + value;
    }
}
