package com.cydenex.mCamView2.HDFragments;

import android.view.View;
import android.widget.Button;

/**
 * Click listener that forwards the captured int array and six buttons, plus the clicked view, to
 * the shape dialog handler.
 */
public final class SceneIfSelectionFragmentShapeKeyClick implements View.OnClickListener {
    private final int[] state;
    private final Button button1;
    private final Button button2;
    private final Button button3;
    private final Button button4;
    private final Button button5;
    private final Button button6;

    public SceneIfSelectionFragmentShapeKeyClick(int[] state, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6) {
        // The array is shared by reference, so selection state written by the handler survives
        // between clicks.
        this.state = state;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
    }

    @Override
    public final void onClick(View view) {
        SceneIfSelectionFragment.selectShapeKey(this.state, this.button1, this.button2, this.button3, this.button4, this.button5, this.button6, view);
    }
}
