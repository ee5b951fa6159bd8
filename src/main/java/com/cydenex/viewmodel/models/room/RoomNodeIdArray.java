package com.cydenex.viewmodel.models.room;

import io.realm.RealmObject;

/** One node id of a room (Realm keeps a room's nodes as a list of these). */
public class RoomNodeIdArray extends RealmObject {
    private int node_id;

    public RoomNodeIdArray() {
    }

    public RoomNodeIdArray(int node_id) {
        this.node_id = node_id;
    }

    public int getNode_id() {
        return node_id;
    }
}
