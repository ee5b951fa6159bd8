package com.cydenex.viewmodel.models;

import io.realm.RealmObject;

/**
 * The picture the user chose for a room or a group of a camera.
 */
public class RoomGroupImagePath extends RealmObject {
    private String camId;
    /**
     * The room id, or the group id when RoomOrGroup is 1.
     */
    private int roomId;
    private String imagePath;
    /**
     * 1 marks a group image, as ZwaveGroupViewModel stores it; other values are rooms.
     */
    private int RoomOrGroup;

    public void setCamId(String camId) {
        this.camId = camId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setRoomOrGroup(int roomOrGroup) {
        this.RoomOrGroup = roomOrGroup;
    }
}
