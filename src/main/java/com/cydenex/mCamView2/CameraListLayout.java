package com.cydenex.mCamView2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A row of a list of recordings or cameras: the row's views are its children, and it carries the
 * row's view holder as its tag, which the row's click listener reads from it or from a child's parent.
 */
public class CameraListLayout extends RelativeLayout {
    public CameraListLayout(Context context) {
        super(context);
    }

    public CameraListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
