package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The gateway's page, opened from the camera list for a gateway with its "CameraData" extra. The
 * gateway it shows stays in cd, where the device screens and dialogs opened from it read it.
 */
public class NewHomeMainPage extends AppCompatActivity {
    public static CameraData cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        setContentView(R.layout.new_home_main_page_zwave);
    }
}
