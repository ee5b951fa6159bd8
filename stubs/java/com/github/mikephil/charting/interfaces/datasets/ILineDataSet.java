// Stand-in for MPAndroidChart's ILineDataSet (no registry serves the library).
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    Entry getEntryForIndex(int index);

    int getEntryCount();

    String getLabel();

    int getColor();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();
}
