package com.cydenex.utility;

/** A temperature on one scale, read on either scale. */
public class TemperatureConverter {
    public enum TEMPERATURE_TYPE {
        Celsius,
        Fahrenheit
    }

    private final double value;
    private final TEMPERATURE_TYPE type;

    public TemperatureConverter(double value, TEMPERATURE_TYPE type) {
        this.value = value;
        this.type = type;
    }

    public double toCelsius() {
        return type == TEMPERATURE_TYPE.Celsius ? value : (value - 32) * 5 / 9;
    }

    public double toFahrenheit() {
        return type == TEMPERATURE_TYPE.Fahrenheit ? value : value * 9 / 5 + 32;
    }
}
