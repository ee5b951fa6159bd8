package com.cydenex.utility;

import java.io.Serializable;

/**
 * The camera's admin login settings as a settings screen holds them.
 */
public class OtherSettingsAdminLogData implements Serializable {
    private static final long serialVersionUID = 1L;
}
