/*
 * Deferred action: calling run() invokes stopConnection on the given
 * LiveVideoActivityForRoomCamera, on whichever thread runs it.
 */
package com.cydenex.mCamView2;

class StopConnectionRunnable2 implements Runnable {
    final LiveVideoActivityForRoomCamera activity;

    StopConnectionRunnable2(LiveVideoActivityForRoomCamera activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopConnection();
    }
}
