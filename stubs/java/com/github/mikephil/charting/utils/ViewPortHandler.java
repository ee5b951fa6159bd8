// Stand-in for MPAndroidChart's ViewPortHandler (no registry serves the library): how far the
// chart may be zoomed horizontally.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float maxScaleX = Float.MAX_VALUE;

    public void setMaximumScaleX(float scale) {
        maxScaleX = scale < 1f ? 1f : scale;
    }

    public float getMaxScaleX() {
        return maxScaleX;
    }
}
