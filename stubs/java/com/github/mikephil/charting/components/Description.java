// Stand-in for MPAndroidChart's Description (no registry serves the library): the chart's
// caption, drawn only while enabled.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
