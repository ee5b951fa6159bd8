/*
 * Deferred close: finishes the RoomCameraHandler's activity, posted 200 ms late while
 * isWaitRecording is set.
 */
package com.cydenex.mCamView2;

class CloseActivityRunnable implements Runnable {
    final RoomCameraHandler handler;

    CloseActivityRunnable(RoomCameraHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.finish();
    }
}
