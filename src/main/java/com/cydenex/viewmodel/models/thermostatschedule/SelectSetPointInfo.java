package com.cydenex.viewmodel.models.thermostatschedule;

import io.realm.RealmObject;

/**
 * The set point the user opened to edit; none is stored while a new one is added.
 */
public class SelectSetPointInfo extends RealmObject {
    private SetPointInfo selectSetPointInfo;

    public SetPointInfo getSelectSetPointInfo() {
        return selectSetPointInfo;
    }

    public void setSelectSetPointInfo(SetPointInfo selectSetPointInfo) {
        this.selectSetPointInfo = selectSetPointInfo;
    }
}
