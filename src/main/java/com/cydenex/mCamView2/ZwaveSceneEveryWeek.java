package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydenex.mCamView2.HDFragments.SceneEveryWeekFragment;

/**
 * Shows SceneEveryWeekFragment, the scene's every week picker, for ZwaveSceneWhenSeletetime.
 */
public class ZwaveSceneEveryWeek extends ZwaveSceneTimePickActivity {
    @Override
    Fragment picker(Bundle extras) {
        return SceneEveryWeekFragment.newInstance(extras);
    }
}
