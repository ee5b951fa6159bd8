package com.cydenex.mCamView2;

/**
 * Build constants of this app.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.cydenex.mCamView2";
    /**
     * Packages of the apps of this series that share the GSSc relay; only one of them runs at a
     * time.
     */
    public static final String[] APPs = {APPLICATION_ID};
}
