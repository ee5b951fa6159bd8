package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydenex.Fragments.SVFragment;

import java.util.List;

/**
 * Hosts the picker ZwaveSceneWhenSeletetime opens (request code 11) for a scene's time range: the
 * picker gets this screen's extras, and its result (RESULT_OK with the range, or nothing when the
 * user goes back) becomes this screen's result when it finishes.
 */
abstract class ZwaveSceneTimePickActivity extends FragmentActivity {

    abstract Fragment picker(Bundle extras);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_fragment_activity);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            getSupportFragmentManager().beginTransaction().add(R.id.rightFrameLayout, picker(extras)).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty() && fragments.get(fragments.size() - 1) instanceof SVFragment) {
            ((SVFragment) fragments.get(fragments.size() - 1)).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
