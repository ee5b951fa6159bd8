package com.cydenex.mCamView2.HDFragments;

import android.view.View;
import android.widget.Button;

/**
 * Click listener that forwards the captured int array and six buttons, plus the clicked view, to
 * the shape dialog handler.
 */
public final class _$$Lambda$SceneIfThenWhenFragment$AP7sabj0qpIFBTdo0Hxy_v_7PWo implements View.OnClickListener {
    private final int[] f$0;
    private final Button f$1;
    private final Button f$2;
    private final Button f$3;
    private final Button f$4;
    private final Button f$5;
    private final Button f$6;

    public _$$Lambda$SceneIfThenWhenFragment$AP7sabj0qpIFBTdo0Hxy_v_7PWo(int[] iArr, Button button, Button button2, Button button3, Button button4, Button button5, Button button6) {
        // The array is shared by reference, so selection state written by the handler survives
        // between clicks.
        this.f$0 = iArr;
        this.f$1 = button;
        this.f$2 = button2;
        this.f$3 = button3;
        this.f$4 = button4;
        this.f$5 = button5;
        this.f$6 = button6;
    }

    @Override
    public final void onClick(View view) {
        SceneIfThenWhenFragment._lambda$for_sceneShape_AlertDialog$67(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, view);
    }
}
