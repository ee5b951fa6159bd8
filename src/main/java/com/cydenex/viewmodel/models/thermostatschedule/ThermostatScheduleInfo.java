package com.cydenex.viewmodel.models.thermostatschedule;

import io.realm.RealmObject;

/**
 * The schedule of the thermostat being edited; temperatureScale 0x00 is Celsius, others
 * Fahrenheit.
 */
public class ThermostatScheduleInfo extends RealmObject {
    private byte temperatureScale;

    public byte getTemperatureScale() {
        return temperatureScale;
    }

    public void setTemperatureScale(byte temperatureScale) {
        this.temperatureScale = temperatureScale;
    }
}
