/*
 * Holds the name of a single custom permission as a constant.
 */
package com.cydenex.mCamView2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.daikin.SmartHomeLite.permission.C2D_MESSAGE";
    }
}
