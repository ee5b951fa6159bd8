package com.cydenex.mCamView2;

/**
 * The guide of the animated splash; it leads on to AbusCameraListActivity.
 */
public class AbusDirectionPage extends New_directions {

    @Override
    protected Class<?> nextScreen() {
        return AbusCameraListActivity.class;
    }
}
