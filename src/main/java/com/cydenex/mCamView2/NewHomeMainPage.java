package com.cydenex.mCamView2;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cydenex.utility.HouseMode.HouseMode;

/**
 * The gateway's page, opened from the camera list for a gateway with its "CameraData" extra. The
 * gateway it shows stays in cd, where the device screens and dialogs opened from it read it.
 */
public class NewHomeMainPage extends AppCompatActivity {
    public static CameraData cd;
    /**
     * The house-mode bar of the shown gateway and its current mode, which a pushed house mode
     * updates while the page is open.
     */
    public static RelativeLayout houseModeBackgroundRelativeLayout;
    public static View houseModeInitialButton;
    public static TextView houseModeInitialTextView;
    public static HouseMode houseMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        setContentView(R.layout.new_home_main_page_zwave);
    }
}
