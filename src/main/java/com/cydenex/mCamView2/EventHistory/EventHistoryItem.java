package com.cydenex.mCamView2.EventHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One line of the gateway's event history as the screen shows it: what it is about, when (the
 * gateway's time in seconds, shown as local date and time), its icon, the event, the action and,
 * for a door lock, how it was locked or unlocked.
 */
public class EventHistoryItem {
    private final EventType eventType;
    private final String time;
    private int imgResourcesId;
    private String event = "";
    private String action = "";
    private String doorLockEvent = "";

    public EventHistoryItem(EventType eventType, long time, int imgResourcesId) {
        this.eventType = eventType;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time * 1000));
        this.imgResourcesId = imgResourcesId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getTime() {
        return time;
    }

    public int getImgResourcesId() {
        return imgResourcesId;
    }

    public void setImgResourcesId(int imgResourcesId) {
        this.imgResourcesId = imgResourcesId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDoorLockEvent() {
        return doorLockEvent;
    }

    public void setDoorLockEvent(String doorLockEvent) {
        this.doorLockEvent = doorLockEvent;
    }
}
