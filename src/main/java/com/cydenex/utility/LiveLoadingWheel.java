/*
 * Drives a spinner on an ImageView passed in by the caller. The constructor makes the image
 * transparent and builds a set that, after 500 ms, rotates it once per second forever and fades it
 * in over one second. show and dismiss toggle visibility and start or cancel that set, and
 * isShowing tracks the visible state.
 */
package com.cydenex.utility;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class LiveLoadingWheel {

    private ImageView mImageView;
    private ObjectAnimator ImageRotate;
    private ObjectAnimator ImageFadeInOut;
    private AnimatorSet animatorSet = new AnimatorSet();
    private boolean isShowing = false;


    public LiveLoadingWheel(ImageView imageView){
        mImageView = imageView;
        initWheel();
    }
    private void initWheel(){
        mImageView.setAlpha(0f);
        ImageRotate = ObjectAnimator.ofFloat(mImageView, "rotation", 0 ,360);
        ImageRotate.setRepeatCount(ObjectAnimator.INFINITE);
        ImageRotate.setRepeatMode(ObjectAnimator.RESTART);
        ImageRotate.setInterpolator(new LinearInterpolator());
        ImageRotate.setDuration(1000);
        ImageRotate.setStartDelay(500);

        ImageFadeInOut = ObjectAnimator.ofFloat(mImageView, "alpha", 0 , 1);
        ImageFadeInOut.setInterpolator(new LinearInterpolator());
        ImageFadeInOut.setDuration(1000);
        ImageFadeInOut.setStartDelay(500);

        animatorSet.play(ImageRotate).with(ImageFadeInOut);
    }
    public void show(){
        // isRunning turns true only once the 500 ms delay has passed; until then, this check lets
        // show start the set again.
        if(!ImageRotate.isRunning()){
            animatorSet.start();
        }
        if(!isShowing) {
            isShowing=true;
            mImageView.setVisibility(View.VISIBLE);
        }
    }
    public void dismiss(){
        // Cancel leaves alpha and angle where they stopped, and the next show animates again from
        // 0.
        mImageView.setVisibility(View.GONE);
        animatorSet.cancel();
        isShowing=false;
    }
    public boolean isShowing(){
        return isShowing;
    }

}
