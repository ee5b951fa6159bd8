/*
 * Deferred action: calling run() finishes the given LiveVideoActivityForRoomCamera on whichever
 * thread runs it.
 */
package com.cydenex.mCamView2;

class FinishRunnable2 implements Runnable {
    final LiveVideoActivityForRoomCamera activity;

    FinishRunnable2(LiveVideoActivityForRoomCamera activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
