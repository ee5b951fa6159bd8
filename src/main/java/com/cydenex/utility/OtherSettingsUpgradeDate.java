package com.cydenex.utility;

import java.io.Serializable;

/**
 * The upgrade settings a screen reads and sets; the upgrade screens keep one read and one to set.
 */
public class OtherSettingsUpgradeDate implements Serializable {
    private static final long serialVersionUID = 1L;
}
