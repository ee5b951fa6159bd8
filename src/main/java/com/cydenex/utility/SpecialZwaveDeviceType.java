package com.cydenex.utility;

/**
 * A Z-Wave node that the screens handle in their own way; NORMAL for all others.
 */
public enum SpecialZwaveDeviceType {
    NORMAL,
    FAN_CONTROLLER
}
