// Stand-in for MPAndroidChart's LineChart (no registry serves the library): a view group that
// draws its data sets as lines (filled below when asked) between its axes, with labels from the
// axes' formatters and the legend, marks the highlighted point, and selects the point nearest a
// tap, telling its listener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends ViewGroup {
    private static final int LABEL_COUNT = 5;
    private static final float OFFSET = 40f;

    private LineData data;
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private boolean touchEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleYEnabled = true;
    private int borderColor = 0xFF000000;
    private float phaseX = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    public LineData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Draws the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseX = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Marks the point; with callListener the listener hears of the selection (or of none). */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry entry = h == null ? null : entryAt(h);
        highlight = entry == null ? null : h;
        if (callListener && listener != null) {
            if (entry == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(entry, highlight);
            }
        }
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlight == null ? null : new Highlight[]{highlight};
    }

    private Entry entryAt(Highlight h) {
        ILineDataSet set = data == null ? null : data.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    /** min x, max x, min y, max y over all entries; null while there are none. */
    private float[] bounds() {
        if (data == null || data.getEntryCount() == 0) {
            return null;
        }
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        if (axisLeft.isAxisMinCustom()) b[2] = axisLeft.getAxisMinimum();
        if (b[1] == b[0]) b[1] = b[0] + 1;
        if (b[3] == b[2]) b[3] = b[2] + 1;
        return b;
    }

    private float px(float x, float[] b) {
        return OFFSET + (x - b[0]) / (b[1] - b[0]) * (getWidth() - 2 * OFFSET);
    }

    private float py(float y, float[] b) {
        return getHeight() - OFFSET - (y - b[2]) / (b[3] - b[2]) * (getHeight() - 2 * OFFSET);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] b = bounds();
        float bottom = getHeight() - OFFSET;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        canvas.drawRect(OFFSET, OFFSET, getWidth() - OFFSET, bottom, paint);
        if (b == null) {
            return;
        }
        float limitX = b[0] + (b[1] - b[0]) * phaseX;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            Path line = new Path();
            float lastX = OFFSET;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > limitX) break;
                lastX = px(e.getX(), b);
                if (i == 0) line.moveTo(lastX, py(e.getY(), b));
                else line.lineTo(lastX, py(e.getY(), b));
            }
            Drawable fill = set.getFillDrawable();
            if (set.isDrawFilledEnabled() && fill != null) {
                Path area = new Path(line);
                area.lineTo(lastX, bottom);
                area.lineTo(OFFSET, bottom);
                area.close();
                canvas.save();
                canvas.clipPath(area);
                fill.setBounds((int) OFFSET, (int) OFFSET, (int) lastX, (int) bottom);
                fill.draw(canvas);
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(xAxis.getTextSize());
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? getHeight() - OFFSET / 4 : OFFSET * 3 / 4;
            for (int i = 0; i < LABEL_COUNT; i++) {
                float x = b[0] + (b[1] - b[0]) * i / (LABEL_COUNT - 1);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), px(x, b) - OFFSET / 2, labelY, paint);
            }
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(axisLeft.getTextSize());
            canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(b[3]), 0, py(b[3], b), paint);
            canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(b[2]), 0, py(b[2], b), paint);
        }
        if (legend.isEnabled() && legend.getForm() != Legend.LegendForm.NONE && data.getDataSetByIndex(0).getLabel() != null) {
            paint.setColor(legend.getTextColor());
            paint.setTextSize(legend.getTextSize());
            canvas.drawText(data.getDataSetByIndex(0).getLabel(), OFFSET, OFFSET * 3 / 4, paint);
        }
        if (highlight != null) {
            paint.setColor(0xFFFF4444);
            float hx = px(highlight.getX(), b);
            canvas.drawLine(hx, OFFSET, hx, bottom, paint);
        }
    }

    /** A tap selects the point of the first data set nearest to it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] b = bounds();
        if (!touchEnabled || b == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ILineDataSet set = data.getDataSetByIndex(0);
            Entry nearest = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (nearest == null || Math.abs(px(e.getX(), b) - event.getX()) < Math.abs(px(nearest.getX(), b) - event.getX())) {
                    nearest = e;
                }
            }
            highlightValue(nearest == null ? null : new Highlight(nearest.getX(), nearest.getY(), 0), true);
        }
        return true;
    }
}
