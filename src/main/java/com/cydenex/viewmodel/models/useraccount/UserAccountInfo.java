package com.cydenex.viewmodel.models.useraccount;

import io.realm.RealmObject;

/**
 * An account of a gateway's user management: its name and the door-lock user code slot that is
 * this user's (a lock's report of the slot that opened it names the user).
 */
public class UserAccountInfo extends RealmObject {
    private String userName;
    private byte user_code_index;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public byte getUser_code_index() {
        return user_code_index;
    }

    public void setUser_code_index(byte user_code_index) {
        this.user_code_index = user_code_index;
    }
}
