/*
 * Calls stopConnection on the listener's activity; RoomCameraChannelChangeListener runs it on a
 * new thread whenever a channel is removed.
 */
package com.cydenex.mCamView2;

class StopConnectionOnRemoveRunnable implements Runnable {
    final RoomCameraChannelChangeListener listener;

    StopConnectionOnRemoveRunnable(RoomCameraChannelChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.stopConnection();
    }
}
