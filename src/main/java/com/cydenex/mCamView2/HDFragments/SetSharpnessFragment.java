package com.cydenex.mCamView2.HDFragments;

import android.os.Bundle;

/**
 * Picks the sharpness, 1 (less sharp) to 10 (sharp); going back returns it as "Sharpness" (0 when
 * it was not moved).
 */
public class SetSharpnessFragment extends SetLevelFragment {

    public static SetSharpnessFragment newInstance(Bundle args) {
        SetSharpnessFragment fragment = new SetSharpnessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String resultKey() {
        return "Sharpness";
    }

    @Override
    int currentLevel(com.cydenex.utility.VideoSettingsData vsd) {
        return vsd.sharpness;
    }
}
