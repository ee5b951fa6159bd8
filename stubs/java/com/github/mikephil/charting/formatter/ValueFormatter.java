// Stand-in for MPAndroidChart's ValueFormatter (no registry serves the library): turns an axis
// value into its label; the default shows the value itself.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
