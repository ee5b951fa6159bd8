/*
 * Deferred action: calling run() invokes stopConnection on the given LiveVideoActivityZ, on
 * whichever thread runs it.
 */
package com.cydenex.mCamView2;

class LiveVideoActivityZStopConnectionRunnable implements Runnable {
    final LiveVideoActivityZ activity;

    LiveVideoActivityZStopConnectionRunnable(LiveVideoActivityZ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopConnection();
    }
}
