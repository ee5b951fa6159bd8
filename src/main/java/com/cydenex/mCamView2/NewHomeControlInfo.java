package com.cydenex.mCamView2;

import android.os.Bundle;

/**
 * The camera's control and information page as a screen of its own (the camera main page's menu
 * opens it for a result): NewHomeControlInfoFragment in the settings screens' host, on the camera
 * the list selected.
 */
public class NewHomeControlInfo extends SettingsFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("fragment", "NewHomeControlInfoFragment");
        super.onCreate(savedInstanceState);
    }
}
