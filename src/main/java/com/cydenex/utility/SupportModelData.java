package com.cydenex.utility;

import java.io.Serializable;

/**
 * What a camera model supports, handed to the settings screens in the "modleData" extra.
 */
public class SupportModelData implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 1 when the model has Wi-Fi. */
    public int support_WIFI;
}
