package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.HDFragments.AllNewRemoveDeviceSettingFragment;

import java.util.List;

/** Hosts AllNewRemoveDeviceSettingFragment with this activity's extras (the brand and model); its result is this activity's. */
public class AllNewRemoveDeviceSetting extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_fragment_activity);
        if (savedInstanceState == null) {
            AllNewRemoveDeviceSettingFragment fragment = AllNewRemoveDeviceSettingFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rightFrameLayout, fragment, fragment.getClass().getName()).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        ((SVFragment) fragments.get(fragments.size() - 1)).onBackPressed();
    }
}
