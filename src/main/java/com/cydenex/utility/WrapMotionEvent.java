package com.cydenex.utility;

import android.view.MotionEvent;

/**
 * A touch event read the same way for one or several fingers: the action, the number of fingers and
 * each finger's position (index 0 for the first).
 */
public class WrapMotionEvent {
    private final MotionEvent event;

    private WrapMotionEvent(MotionEvent event) {
        this.event = event;
    }

    public static WrapMotionEvent wrap(MotionEvent event) {
        return new WrapMotionEvent(event);
    }

    public int getAction() {
        return event.getAction();
    }

    public int getPointerCount() {
        return event.getPointerCount();
    }

    public float getX() {
        return event.getX();
    }

    public float getY() {
        return event.getY();
    }

    public float getX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
