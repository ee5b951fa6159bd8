/*
 * Stand-in for the stateprogressbar library (com.kofigyan.stateprogressbar), which no registry
 * serves: a row of numbered steps with their descriptions, the steps up to the current one drawn
 * as done.
 */
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] descriptions = new String[0];
    private int currentState = 1;
    private boolean animateToCurrentState;

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateDescriptionData(String[] descriptions) {
        this.descriptions = descriptions;
        invalidate();
    }

    public void enableAnimationToCurrentState(boolean animate) {
        animateToCurrentState = animate;
    }

    public void setCurrentStateNumber(StateNumber state) {
        currentState = state.getValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = Math.max(descriptions.length, currentState);
        if (count == 0 || getWidth() == 0) {
            return;
        }
        float step = getWidth() / (float) count;
        float radius = Math.min(step, getHeight()) / 4f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
        for (int i = 0; i < count; i++) {
            float x = step * i + step / 2f;
            paint.setColor(i < currentState ? Color.rgb(0x3A, 0x7B, 0xD5) : Color.LTGRAY);
            canvas.drawCircle(x, radius * 1.5f, radius, paint);
            if (i < descriptions.length) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(descriptions[i], x, radius * 4f, paint);
            }
        }
    }
}
