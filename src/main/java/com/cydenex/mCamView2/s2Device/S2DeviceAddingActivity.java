package com.cydenex.mCamView2.s2Device;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;

import java.util.List;

/** Hosts S2DeviceAddingFragment with this activity's extras (the brand and model); its result is this activity's. */
public class S2DeviceAddingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2_device_adding);
        if (savedInstanceState == null) {
            S2DeviceAddingFragment fragment = S2DeviceAddingFragment.newInstance(getIntent().getExtras());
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
