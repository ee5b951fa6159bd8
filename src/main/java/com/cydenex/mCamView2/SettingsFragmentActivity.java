package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydenex.Fragments.SVFragment;

import java.util.List;

/**
 * Shows one settings screen written as a fragment (the "fragment" extra: its class under
 * mCamView2.HDFragments, e.g. "IdPasswordSettings" or "OtherSettings.FWUpgradeFragment", or else
 * under mCamView2, e.g. "BrandAndModel.BrandAndModelFragment") with this activity's extras as its
 * arguments, in the container the screens start each other in. A back press goes to the top
 * screen; the first screen's result is this activity's.
 */
public class SettingsFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_fragment_activity);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            try {
                Class<?> screen;
                try {
                    screen = Class.forName(getPackageName() + ".HDFragments." + extras.getString("fragment"));
                } catch (ClassNotFoundException e) {
                    screen = Class.forName(getPackageName() + "." + extras.getString("fragment"));
                }
                Fragment fragment = (Fragment) screen.getDeclaredConstructor().newInstance();
                fragment.setArguments(extras);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.rightFrameLayout, fragment, fragment.getClass().getName()).commitNow();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No settings screen " + extras.getString("fragment"), e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The top screen is the last SVFragment: an image loader's own fragment may stand after it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SVFragment) {
                ((SVFragment) fragments.get(i)).onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }
}
