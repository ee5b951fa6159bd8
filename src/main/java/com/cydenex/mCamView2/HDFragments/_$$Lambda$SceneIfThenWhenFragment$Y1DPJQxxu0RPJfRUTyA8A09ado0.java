package com.cydenex.mCamView2.HDFragments;

import android.view.View;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;

/**
 * Click listener for the thermostat temperature dialog that passes the arc and four text views to
 * the fragment.
 */
public final class _$$Lambda$SceneIfThenWhenFragment$Y1DPJQxxu0RPJfRUTyA8A09ado0 implements View.OnClickListener {
    private final SceneIfThenWhenFragment f$0;
    private final SeekArc f$1;
    private final TextView f$2;
    private final TextView f$3;
    private final TextView f$4;
    private final TextView f$5;

    public _$$Lambda$SceneIfThenWhenFragment$Y1DPJQxxu0RPJfRUTyA8A09ado0(SceneIfThenWhenFragment sceneIfThenWhenFragment, SeekArc seekArc, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.f$0 = sceneIfThenWhenFragment;
        this.f$1 = seekArc;
        this.f$2 = textView;
        this.f$3 = textView2;
        this.f$4 = textView3;
        this.f$5 = textView4;
    }

    @Override
    public final void onClick(View view) {
        // The handler is an instance method, unlike the static shape and swipe handlers, so it can
        // reach fragment state.
        this.f$0._lambda$THERMOSTAT_TEMPERATURE_DIALOG$100$SceneIfThenWhenFragment(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
