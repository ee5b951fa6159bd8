package com.cydenex.viewmodel.models.group;

import io.realm.RealmObject;

/**
 * The group the user opened; at most one is stored.
 */
public class SelectedGroupInfo extends RealmObject {
    private GroupInfo selectedGroupInfo;

    public void setSelectedGroupInfo(GroupInfo selectedGroupInfo) {
        this.selectedGroupInfo = selectedGroupInfo;
    }
}
