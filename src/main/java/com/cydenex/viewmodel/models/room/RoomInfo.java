package com.cydenex.viewmodel.models.room;

import io.realm.RealmObject;

/**
 * A room of a gateway; queries find it by name.
 */
public class RoomInfo extends RealmObject {
    private String room_name;
}
