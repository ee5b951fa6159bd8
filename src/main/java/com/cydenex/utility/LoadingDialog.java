/*
 * Wraps a CustomProgressDialog as a loading indicator whose look depends on the style number. A
 * negative style gives a visible image that spins at once, zero gives a transparent image with no
 * animation, and a positive value is used as window gravity with a delayed spin and fade. show
 * starts the animation, displays the dialog and schedules an automatic dismiss after DISMISS_TIME
 * milliseconds. dismiss cancels that timer and closes the dialog on the main thread, and both act
 * only when the context is an Activity that AppUtils does not report as destroyed.
 */
package com.cydenex.utility;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

public class LoadingDialog {

    private Context mContext;
    private Dialog mDialog;
    private ObjectAnimator ImageRotate;
    private ObjectAnimator ImageFadeInOut;
    /**
     * Created on the constructing thread, so that thread needs a Looper; it carries only the
     * timeout posted by show.
     */
    private Handler mHandler;
    private AnimatorSet animatorSet = new AnimatorSet();
    private ImageView imageView;
    /**Auto dismiss time out*/
    private int DISMISS_TIME = 30 * 1000;


    public LoadingDialog(Context context, int style) {
        mContext = context;
        mHandler = new Handler();
        if (style < 0) {
            createVisibleDialog();
        } else if (style == 0) {
            createDialogWithTransparent();
        } else {
            // Positive values go straight into window gravity, so callers pass Gravity constants
            // such as Gravity.TOP or Gravity.CENTER.
            createDialog(style);
        }

    }

    private void createVisibleDialog() {
        mDialog = new CustomProgressDialog(mContext, R.style.CustomProgressDialog);
        mDialog.setContentView(R.layout.customprogressdialog);
        mDialog.findViewById(R.id.id_tv_loadingmsg).setVisibility(View.GONE);
        mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        mDialog.setCancelable(false);
        // Alpha is not lowered and no start delay is set, so the image is visible and spins as
        // soon as show runs.
        imageView = (ImageView) mDialog.findViewById(R.id.loadingImageView);
        //rotate
        ImageRotate = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
        ImageRotate.setRepeatCount(ObjectAnimator.INFINITE);
        ImageRotate.setRepeatMode(ObjectAnimator.RESTART);
        ImageRotate.setInterpolator(new LinearInterpolator());
        ImageRotate.setDuration(1000);

        animatorSet.playTogether(ImageRotate);
    }

    private void createDialog(int style) {
        mDialog = new CustomProgressDialog(mContext, R.style.CustomProgressDialog);
        mDialog.setContentView(R.layout.customprogressdialog);
        mDialog.findViewById(R.id.id_tv_loadingmsg).setVisibility(View.GONE);
        mDialog.getWindow().getAttributes().gravity = style;
        if (style == Gravity.TOP) {
            // Only Gravity.TOP gets the 0.2 margin, matching the top-placed CustomProgressDialog
            // factory.
            mDialog.getWindow().getAttributes().verticalMargin = 0.2f;
        }
        mDialog.setCancelable(false);

        imageView = (ImageView) mDialog.findViewById(R.id.loadingImageView);
        imageView.setAlpha(0f);
        //rotate
        ImageRotate = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
        ImageRotate.setRepeatCount(ObjectAnimator.INFINITE);
        ImageRotate.setRepeatMode(ObjectAnimator.RESTART);
        ImageRotate.setInterpolator(new LinearInterpolator());
        ImageRotate.setDuration(1000);
        ImageRotate.setStartDelay(500);

        //fade in out
        ImageFadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
        ImageFadeInOut.setInterpolator(new LinearInterpolator());
        ImageFadeInOut.setDuration(1000);
        ImageFadeInOut.setStartDelay(500);

        animatorSet.playTogether(ImageRotate, ImageFadeInOut);

    }

    /**
     * show dialog without loading animator
     */
    private void createDialogWithTransparent() {
        mDialog = new CustomProgressDialog(mContext, R.style.CustomProgressDialog);
        mDialog.setContentView(R.layout.customprogressdialog);
        mDialog.setCancelable(false);

        imageView = (ImageView) mDialog.findViewById(R.id.loadingImageView);
        // No animators are built, so ImageRotate stays null and show never starts the empty set.
        // The image stays invisible, and the dialog still shows and cannot be cancelled.
        imageView.setAlpha(0f);


    }

    /**
     * The null checks cover style 0, which has no animators, and the negative style, which has no
     * fade.
     */
    public void setAnimatorStartDelay(int millisec) {
        if (ImageFadeInOut != null)
            ImageFadeInOut.setStartDelay(millisec);
        if (ImageRotate != null)
            ImageRotate.setStartDelay(millisec);
    }

    public synchronized void show() {

        // Clears any timeout from an earlier show, so the timeout counts from this call and does
        // not fire early.
        mHandler.removeCallbacksAndMessages(null);
        try {
            // With a non-Activity context, show does nothing, and no timeout is scheduled either.
            if ((mContext instanceof Activity && !AppUtils.isActivityDestroy((Activity) mContext))) {

                // A running set is not restarted; for style 0, ImageRotate is null and nothing
                // starts.
                if (ImageRotate != null && !ImageRotate.isRunning()) {
                    animatorSet.start();
                }

                if (!mDialog.isShowing()) {
                    mDialog.show();
                }

                // Example: with the default 30000 ms, a dialog that is shown and never dismissed
                // closes itself 30 s later through dismiss.
                mHandler.postDelayed( () -> {
                            Log.d("DebugTest","LoadingDialog show: timeOut");
                            dismiss();
                        }, DISMISS_TIME
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void dismiss() {
        // The timeout is removed at once on the calling thread, while the dialog work is posted to
        // the main looper so it runs on the UI thread whichever thread calls dismiss.
        mHandler.removeCallbacksAndMessages(null);
        try {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Checked again inside the posted task, since the Activity may be destroyed
                // between posting and running; in that case the dialog is left alone.
                if (mContext instanceof Activity && !AppUtils.isActivityDestroy((Activity) mContext)) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    animatorSet.cancel();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized boolean isShowing() {
        // Reads the dialog state without the main-thread hop that dismiss uses, so it can still
        // report true right after dismiss returns.
        return mDialog.isShowing();
    }

    public void resetDismissTime() {
        DISMISS_TIME = 30 * 1000;
    }

    public void setDismissTime(int dismissTime) {
        this.DISMISS_TIME = dismissTime;
    }


    public LoadingDialog setMessage(String str) {
        // The text is set even in the styles that hid this view with GONE, so there it stays
        // invisible.
        TextView tvMsg = mDialog.findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null) {
            tvMsg.setText(str);
        }
        return this;
    }

    public LoadingDialog setMessage(int res) {
        TextView tvMsg = mDialog.findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null) {
            // Takes a string resource ID; an unknown ID makes setText throw.
            tvMsg.setText(res);
        }
        return this;
    }
}
