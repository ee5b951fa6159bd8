package com.cydenex.viewmodel.models.thermostatschedule;

import io.realm.RealmObject;

/**
 * One set point of a thermostat's day schedule: from hour:min on, the thermostat runs houseMode
 * (0x01, 0x02, 0x04, or 0xFF with its own temperature). A cleared slot has houseMode 0x00.
 * <p>
 * Set points sort by time with the cleared slots last, so the used points of a day are always its
 * first numPoints slots.
 */
public class SetPointInfo extends RealmObject implements Comparable<SetPointInfo> {
    private byte houseMode;
    private byte temperature;
    private byte hour;
    private byte min;

    public byte getHouseMode() {
        return houseMode;
    }

    public void setHouseMode(byte houseMode) {
        this.houseMode = houseMode;
    }

    public byte getTemperature() {
        return temperature;
    }

    public void setTemperature(byte temperature) {
        this.temperature = temperature;
    }

    public byte getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public byte getMin() {
        return min;
    }

    public void setMin(byte min) {
        this.min = min;
    }

    /**
     * True for the modes a used set point holds: 0x01, 0x02, 0x04 and 0xFF.
     */
    public boolean checkUsefulMode(byte mode) {
        return mode == 0x01 || mode == 0x02 || mode == 0x04 || mode == (byte) 0xFF;
    }

    @Override
    public int compareTo(SetPointInfo other) {
        boolean used = checkUsefulMode(houseMode);
        if (used != other.checkUsefulMode(other.houseMode)) {
            return used ? -1 : 1;
        }
        if (!used) {
            return 0;
        }
        return Integer.compare((hour & 0xff) * 60 + (min & 0xff), (other.hour & 0xff) * 60 + (other.min & 0xff));
    }
}
