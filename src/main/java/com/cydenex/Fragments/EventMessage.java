package com.cydenex.Fragments;

import android.os.Bundle;

/**
 * A message one screen posts on the event bus for another: which screen it is for (the receivers
 * check that it is theirs) and its values by key.
 */
public class EventMessage {
    private final String reciveClass;
    private final Bundle values = new Bundle();

    /** sendClass names the sender, reciveClass the screen the message is for. */
    public EventMessage(String sendClass, String reciveClass) {
        this.reciveClass = reciveClass;
    }

    public String getReciveClass() {
        return reciveClass;
    }

    public void putBoolean(String key, boolean value) {
        values.putBoolean(key, value);
    }

    /** The value put under the key; null when none was. */
    public Boolean getBoolean(String key) {
        return values.containsKey(key) ? values.getBoolean(key) : null;
    }
}
