package com.cydenex.mCamView2;

/**
 * The camera list the animated splash leads to.
 */
public class AbusCameraListActivity extends ZwaveSortCameraListActivity {
}
