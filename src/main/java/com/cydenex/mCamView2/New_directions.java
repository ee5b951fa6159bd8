package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The guide shown on a first install or after an update; its button leads on to the camera list.
 */
public class New_directions extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directions);
        findViewById(R.id.startBtn).setOnClickListener(v -> {
            startActivity(new Intent(this, nextScreen()));
            finish();
        });
    }

    protected Class<?> nextScreen() {
        return ZwaveSortCameraListActivity.class;
    }
}
