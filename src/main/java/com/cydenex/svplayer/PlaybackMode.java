package com.cydenex.svplayer;

/**
 * How a played-back stream is paced: at its own time (NORMAL), sped up by a rate (SPEED_UP), or with
 * long gaps between frames cut short, as a camera sends a recording it skips through (FAST_FORWARD).
 */
public enum PlaybackMode {
    NORMAL, SPEED_UP, FAST_FORWARD
}
