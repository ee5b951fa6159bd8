package com.cydenex.mCamView2;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels the value axis of the live and room charts with the value and its unit.
 */
public class MyYAxisValueFormatter extends ValueFormatter {
    public enum SCALE { CELSIUS, FAHRENHEIT, WATT, PERCENT }

    private SCALE scale = SCALE.CELSIUS;

    public void setScale(SCALE scale) {
        this.scale = scale;
    }

    @Override
    public String getFormattedValue(float value) {
        switch (scale) {
            case FAHRENHEIT:
                return Math.round(value) + "°F";
            case WATT:
                return Math.round(value) + "W";
            case PERCENT:
                return Math.round(value) + "%";
            default:
                return Math.round(value) + "°C";
        }
    }
}
