package com.cydenex.utility.HouseMode;

/**
 * A gateway's house mode (home, sleep or away) as the home page shows it: its icon, selected or
 * not, and its name.
 */
public interface HouseMode {
    int getIconResIDWithState(boolean selected);

    int getTextResID();
}
