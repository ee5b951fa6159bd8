package com.cydenex.utility;

/**
 * How a scene controller reports its scene actions: NORMAL (no scene report), HAS_IDENTICAL (every
 * scene supports the same actions) or NO_IDENTICAL (each scene has its own set).
 */
public enum SceneSupportType {
    NORMAL,
    HAS_IDENTICAL,
    NO_IDENTICAL
}
