package com.cydenex.svplayer;

/**
 * The GSSc channel a player shows; its index is the channel number NativeGSSc reports with (for
 * example the slot of NativeGSSc.fpsValue).
 */
public enum PlayChannel {
    ONE, TWO, THREE, FOUR;

    public int getIndex() {
        return ordinal();
    }
}
