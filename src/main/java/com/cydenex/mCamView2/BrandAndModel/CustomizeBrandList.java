package com.cydenex.mCamView2.BrandAndModel;

import java.util.ArrayList;

/**
 * Brands the app adds to the list read from the raw brand file.
 */
public class CustomizeBrandList {
    static final String CONFIO = "Confio";

    /**
     * Adds the Confio brand, once, to a brand list.
     */
    public static void updateListWithConfio(ArrayList<String> brandList) {
        if (!brandList.contains(CONFIO)) {
            brandList.add(CONFIO);
        }
    }
}
