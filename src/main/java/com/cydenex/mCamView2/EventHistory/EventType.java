package com.cydenex.mCamView2.EventHistory;

/** What a gateway event history entry is about. */
public enum EventType {
    CAMERA,
    DEVICE,
    ROOM,
    SCENE,
    DOOR_LOCK
}
