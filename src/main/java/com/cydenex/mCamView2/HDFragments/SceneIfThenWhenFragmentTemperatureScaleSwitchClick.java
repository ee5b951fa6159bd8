package com.cydenex.mCamView2.HDFragments;

import android.view.View;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;

/**
 * Click listener for the thermostat temperature dialog that passes the arc and four text views to
 * the fragment.
 */
public final class SceneIfThenWhenFragmentTemperatureScaleSwitchClick implements View.OnClickListener {
    private final SceneIfThenWhenFragment fragment;
    private final SeekArc seekArc;
    private final TextView progressText;
    private final TextView leftDegree;
    private final TextView rightDegree;
    private final TextView switchDegree;

    public SceneIfThenWhenFragmentTemperatureScaleSwitchClick(SceneIfThenWhenFragment fragment, SeekArc seekArc, TextView progressText, TextView leftDegree, TextView rightDegree, TextView switchDegree) {
        this.fragment = fragment;
        this.seekArc = seekArc;
        this.progressText = progressText;
        this.leftDegree = leftDegree;
        this.rightDegree = rightDegree;
        this.switchDegree = switchDegree;
    }

    @Override
    public final void onClick(View view) {
        // The handler is an instance method, unlike the static shape and swipe handlers, so it can
        // reach fragment state.
        this.fragment.switchTemperatureScale(this.seekArc, this.progressText, this.leftDegree, this.rightDegree, this.switchDegree, view);
    }
}
