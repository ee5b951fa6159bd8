package com.cydenex.utility.HouseMode;

import com.cydenex.mCamView2.R;

/**
 * The house mode for the value a camera reports and pushes: 1 home, 2 sleep, 4 away.
 */
public class HouseModeFactory {

    private enum Mode implements HouseMode {
        HOME(R.drawable.when_modehome, R.drawable.when_modehome_s, R.string.house_mode_home),
        SLEEP(R.drawable.when_modesleep, R.drawable.when_modesleep_s, R.string.house_mode_sleep),
        AWAY(R.drawable.when_modeaway, R.drawable.when_modeaway_s, R.string.house_mode_away);

        private final int icon;
        private final int selectedIcon;
        private final int text;

        Mode(int icon, int selectedIcon, int text) {
            this.icon = icon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }

        @Override
        public int getIconResIDWithState(boolean selected) {
            return selected ? selectedIcon : icon;
        }

        @Override
        public int getTextResID() {
            return text;
        }
    }

    /**
     * Throws for a value that names no house mode.
     */
    public static HouseMode createHouseMode(int type) throws Exception {
        switch (type) {
            case 1: return Mode.HOME;
            case 2: return Mode.SLEEP;
            case 4: return Mode.AWAY;
            default: throw new Exception("no house mode " + type);
        }
    }
}
