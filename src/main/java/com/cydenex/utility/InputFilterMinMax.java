package com.cydenex.utility;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets into a number field only what keeps the whole field a whole number from min to max, or the start of one. */
public class InputFilterMinMax implements InputFilter {
    private final int min;
    private final int max;

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        try {
            int input = Integer.parseInt(result);
            if ((input >= min && input <= max) || canGrowIntoRange(input)) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a whole number: refused below
        }
        return "";
    }

    private boolean canGrowIntoRange(int input) {
        if (input <= 0) {
            return false;
        }
        long low = input;
        long high = input;
        while (low <= max) {
            if (high >= min) {
                return true;
            }
            low = low * 10;
            high = high * 10 + 9;
        }
        return false;
    }
}
