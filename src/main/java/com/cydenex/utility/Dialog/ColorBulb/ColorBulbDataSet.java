package com.cydenex.utility.Dialog.ColorBulb;

import java.util.ArrayList;

/**
 * What SetAllColorBlubTask sends to one or more colour bulbs: the colour (an Android colour int),
 * warm and cool white (their blue byte is the level), the brightness (0 to 99, 100 keeps the
 * bulb's full level) and whether the colour goes too or only the brightness.
 */
public class ColorBulbDataSet {
    public ArrayList<Integer> nodeIdArray = new ArrayList<>();
    public int colorHSV;
    public int warmWhite;
    public int coolWhite;
    public int brightnessProgress = 100;
    public boolean isSendColorValue;
    /** Bulbs that take the colour and the brightness in separate requests. */
    private final boolean specificModel;

    public ColorBulbDataSet(boolean specificModel) {
        this.specificModel = specificModel;
    }

    public boolean isSpecificModel() {
        return specificModel;
    }
}
