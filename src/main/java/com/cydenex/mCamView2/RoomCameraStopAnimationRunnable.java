/*
 * Stops the given AnimationDrawable and hides the activity's anim_pan_tilt view; INVISIBLE rather
 * than GONE keeps its layout space, so nothing around it shifts.
 */
package com.cydenex.mCamView2;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class RoomCameraStopAnimationRunnable implements Runnable {
    final LiveVideoActivityForRoomCamera activity;
    final AnimationDrawable anim;

    RoomCameraStopAnimationRunnable(LiveVideoActivityForRoomCamera activity, AnimationDrawable anim) {
        this.activity = activity;
        this.anim = anim;
    }

    @Override
    public void run() {
        anim.stop();
        activity.anim_pan_tilt.setVisibility(View.INVISIBLE);
    }
}
