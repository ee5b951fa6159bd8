package com.cydenex.utility.PTZSeries;

/**
 * Shows the patrol points and the outcome of each patrol request.
 */
public interface IPTZView {
    void onUpdateUI(PTZType type);
}
