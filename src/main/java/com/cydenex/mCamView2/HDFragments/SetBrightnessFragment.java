package com.cydenex.mCamView2.HDFragments;

import android.os.Bundle;

/**
 * Picks the brightness, 1 (dark) to 10 (bright); going back returns it as "Brightness" (0 when
 * it was not moved).
 */
public class SetBrightnessFragment extends SetLevelFragment {

    public static SetBrightnessFragment newInstance(Bundle args) {
        SetBrightnessFragment fragment = new SetBrightnessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String resultKey() {
        return "Brightness";
    }

    @Override
    int currentLevel(com.cydenex.utility.VideoSettingsData vsd) {
        return vsd.brightness;
    }
}
