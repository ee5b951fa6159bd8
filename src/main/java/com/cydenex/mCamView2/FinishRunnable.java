/*
 * Deferred action: calling run() finishes the given LiveVideoActivityForRoomCamera on whichever
 * thread runs it.
 */
package com.cydenex.mCamView2;

class FinishRunnable implements Runnable {
    final LiveVideoActivityForRoomCamera activity;

    FinishRunnable(LiveVideoActivityForRoomCamera activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
