package com.cydenex.viewmodel.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A saved camera or gateway, kept in Realm under its camera id.
 */
public class CameraInfo extends RealmObject {
    @PrimaryKey
    private String camId;
    private String name;
    private String save_account;
    private String save_password;
    /**
     * 1 asks for a firmware upgrade check on the next connection.
     */
    private int isNeedToFWUpgrade;
    /**
     * Bit mask of the events the camera pushes; bit value 2 was the doorbell once.
     */
    private int push_event;
    private int isEnableDoorbellPush;

    public String getCamId() {
        return camId;
    }

    public void setCamId(String camId) {
        this.camId = camId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSave_account() {
        return save_account;
    }

    public void setSave_account(String save_account) {
        this.save_account = save_account;
    }

    public String getSave_password() {
        return save_password;
    }

    public void setSave_password(String save_password) {
        this.save_password = save_password;
    }

    public int getIsNeedToFWUpgrade() {
        return isNeedToFWUpgrade;
    }

    public void setIsNeedToFWUpgrade(int isNeedToFWUpgrade) {
        this.isNeedToFWUpgrade = isNeedToFWUpgrade;
    }

    public int getPush_event() {
        return push_event;
    }

    public void setPush_event(int push_event) {
        this.push_event = push_event;
    }

    public int getIsEnableDoorbellPush() {
        return isEnableDoorbellPush;
    }

    public void setIsEnableDoorbellPush(int isEnableDoorbellPush) {
        this.isEnableDoorbellPush = isEnableDoorbellPush;
    }
}
