package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydenex.mCamView2.HDFragments.SceneFixedTimeFragment;

/**
 * Shows SceneFixedTimeFragment, the scene's fixed time picker, for ZwaveSceneWhenSeletetime.
 */
public class ZwaveSceneFixedTime extends ZwaveSceneTimePickActivity {
    @Override
    Fragment picker(Bundle extras) {
        return SceneFixedTimeFragment.newInstance(extras);
    }
}
