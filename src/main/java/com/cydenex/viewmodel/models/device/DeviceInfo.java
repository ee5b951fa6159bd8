package com.cydenex.viewmodel.models.device;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A Z-Wave device of a gateway, with the command classes it supports.
 */
public class DeviceInfo extends RealmObject {
    private int node_id;
    private String node_name;
    private int capability;
    private int inactive_hours;
    private int basic;
    private int generic;
    private int specific;
    private int number_of_end_point;
    private int num_cmds;
    /**
     * The manufacturer specific report: manufacturer id, product type and product id.
     */
    private byte[] manufacturerId;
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

    public void setNode_id(int node_id) {
        this.node_id = node_id;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public int getInactive_hours() {
        return inactive_hours;
    }

    public void setInactive_hours(int inactive_hours) {
        this.inactive_hours = inactive_hours;
    }

    public int getBasic() {
        return basic;
    }

    public void setBasic(int basic) {
        this.basic = basic;
    }

    public int getGeneric() {
        return generic;
    }

    public void setGeneric(int generic) {
        this.generic = generic;
    }

    public int getSpecific() {
        return specific;
    }

    public void setSpecific(int specific) {
        this.specific = specific;
    }

    public int getNumber_of_end_point() {
        return number_of_end_point;
    }

    public void setNumber_of_end_point(int number_of_end_point) {
        this.number_of_end_point = number_of_end_point;
    }

    public int getNum_cmds() {
        return num_cmds;
    }

    public void setNum_cmds(int num_cmds) {
        this.num_cmds = num_cmds;
    }

    public byte[] getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(byte[] manufacturerId) {
        this.manufacturerId = manufacturerId;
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
