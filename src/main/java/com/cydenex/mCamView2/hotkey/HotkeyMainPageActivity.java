package com.cydenex.mCamView2.hotkey;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;

import java.util.List;

/**
 * Shows the selected hotkey's page (HotkeyMainPageFragment), in the place of the hotkey list that
 * opens it, which this repository does not hold. The page's result is this screen's result.
 */
public class HotkeyMainPageActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_fragment_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rightFrameLayout, HotkeyMainPageFragment.newInstance(getIntent().getExtras())).commitNow();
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
