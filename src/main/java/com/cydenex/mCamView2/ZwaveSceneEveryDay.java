package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydenex.mCamView2.HDFragments.SceneEveryDayFragment;

/**
 * Shows SceneEveryDayFragment, the scene's every day picker, for ZwaveSceneWhenSeletetime.
 */
public class ZwaveSceneEveryDay extends ZwaveSceneTimePickActivity {
    @Override
    Fragment picker(Bundle extras) {
        return SceneEveryDayFragment.newInstance(extras);
    }
}
