package com.cydenex.viewmodel.models.thermostatschedule;

import io.realm.RealmObject;

/**
 * The day the user opened in the thermostat schedule; at most one is stored.
 */
public class SelectDayScheduleInfo extends RealmObject {
    private DayScheduleInfo dayScheduleInfo;

    public DayScheduleInfo getDayScheduleInfo() {
        return dayScheduleInfo;
    }

    public void setDayScheduleInfo(DayScheduleInfo dayScheduleInfo) {
        this.dayScheduleInfo = dayScheduleInfo;
    }
}
