package com.cydenex.viewmodel.models.device;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A Z-Wave device of a gateway, with the command classes it supports.
 */
public class DeviceInfo extends RealmObject {
    private int node_id;
    /**
     * The colour channels a colour bulb last reported.
     */
    private int is_Red;
    private int is_Green;
    private int is_Blue;
    private RealmList<CmdClassInfo> cmdClassList = new RealmList<>();

    public int getNode_id() {
        return node_id;
    }

    public void setIs_Red(int is_Red) {
        this.is_Red = is_Red;
    }

    public void setIs_Green(int is_Green) {
        this.is_Green = is_Green;
    }

    public void setIs_Blue(int is_Blue) {
        this.is_Blue = is_Blue;
    }

    public RealmList<CmdClassInfo> getCmdClassList() {
        return cmdClassList;
    }

    public RealmList<CmdClassInfo> realmGet$cmdClassList() {
        return cmdClassList;
    }
}
