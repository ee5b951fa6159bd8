package com.cydenex.utility;

/**
 * How a device's page splits a multichannel device: into its binary switch end points, its
 * multilevel switch end points, or not at all (NONE).
 */
public enum MULTICHANNEL_TYPE {
    NONE,
    SWITCH_BINARY,
    SWITCH_LEVEL
}
