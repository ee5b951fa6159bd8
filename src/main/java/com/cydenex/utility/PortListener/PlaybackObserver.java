package com.cydenex.utility.PortListener;

/**
 * Told by PortListener when the cloud connection of a playback drops (message type 0xF2).
 */
public interface PlaybackObserver {
    void onDisconnect();
}
