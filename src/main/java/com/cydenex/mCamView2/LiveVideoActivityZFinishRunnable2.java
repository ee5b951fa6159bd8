/*
 * Deferred action: calling run() finishes the given LiveVideoActivityZ on whichever thread runs
 * it.
 */
package com.cydenex.mCamView2;

class LiveVideoActivityZFinishRunnable2 implements Runnable {
    final LiveVideoActivityZ activity;

    LiveVideoActivityZFinishRunnable2(LiveVideoActivityZ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
