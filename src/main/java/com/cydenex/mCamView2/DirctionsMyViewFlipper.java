package com.cydenex.mCamView2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * A flipper of guide pages that holds one page at a time: moving on (showNext or a swipe left)
 * asks the listener for the next page, moving back (a swipe right) for the previous one.
 */
public class DirctionsMyViewFlipper extends ViewFlipper {

    public interface OnViewFlipperListener {
        View getNextView();

        View getPreviousView();
    }

    private OnViewFlipperListener listener;
    private final GestureDetector gestures;

    public DirctionsMyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) return false;
                if (e2.getX() < e1.getX()) showNext();
                else showPrevious();
                return true;
            }
        });
    }

    public void setOnViewFlipperListener(OnViewFlipperListener listener) {
        this.listener = listener;
    }

    @Override
    public void showNext() {
        if (listener != null) replacePage(listener.getNextView());
    }

    @Override
    public void showPrevious() {
        if (listener != null) replacePage(listener.getPreviousView());
    }

    private void replacePage(View page) {
        removeAllViews();
        addView(page);
        setDisplayedChild(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
