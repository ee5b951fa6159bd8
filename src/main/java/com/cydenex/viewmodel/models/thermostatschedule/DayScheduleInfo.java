package com.cydenex.viewmodel.models.thermostatschedule;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One day of a thermostat's schedule: its set point slots, of which the first numPoints are used.
 */
public class DayScheduleInfo extends RealmObject {
    private byte numPoints;
    private RealmList<SetPointInfo> setPoints = new RealmList<>();

    public byte getNumPoints() {
        return numPoints;
    }

    public void setNumPoints(byte numPoints) {
        this.numPoints = numPoints;
    }

    public RealmList<SetPointInfo> getSetPoints() {
        return setPoints;
    }
}
