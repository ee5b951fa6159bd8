package com.cydenex.mCamView2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the hues around a ring, the chosen one in its middle. Touching the ring picks the
 * hue at that angle (full saturation and brightness); getColor gives it.
 */
public class ColorPicker extends View {
    private static final int[] HUES = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.RED;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setColor(color);
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(centerX, centerY);
        ringPaint.setShader(new SweepGradient(centerX, centerY, HUES, null));
        ringPaint.setStrokeWidth(radius / 4);
        canvas.drawCircle(centerX, centerY, radius * 7 / 8, ringPaint);
        canvas.drawCircle(centerX, centerY, radius / 3, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        // The sweep runs clockwise from red through magenta and blue, so the hue runs the other way.
        float hue = (float) ((360 - angle) % 360);
        color = Color.HSVToColor(new float[]{hue, 1f, 1f});
        centerPaint.setColor(color);
        invalidate();
        return true;
    }
}
