package com.cydenex.utility;

import android.view.View;
import android.widget.Button;

import com.cydenex.mCamView2.R;

/**
 * Tells the products that scenes handle in their own way apart by the parameters of their
 * manufacturer specific report (manufacturer id, product type, product id; two bytes each).
 */
public class SceneUtil {
    private static final int[][] ZXT310 = {{0x5254, 0x0100, 0x8310}};
    private static final int[][] SOUND_SWITCHES = {{0x0371, 0x0004, 0x00A4}};
    private static final int[][] CONFIO_MULTI_CHANNEL = {{0x0330, 0x0300, 0xA10D}};

    public static boolean checkIsZXT310(byte[] parameters) {
        return DeviceUtil.matches(parameters, ZXT310);
    }

    public static boolean checkIsSoundSwitch(byte[] parameters) {
        return DeviceUtil.matches(parameters, SOUND_SWITCHES);
    }

    public static boolean checkConfioMultiChannel(byte[] parameters) {
        return DeviceUtil.matches(parameters, CONFIO_MULTI_CHANNEL);
    }

    /** The six keys (or gestures) of a scene remote's dialog, key1 to key6. */
    public static Button[] findRemoteKeys(View dialog) {
        return new Button[]{dialog.findViewById(R.id.key1), dialog.findViewById(R.id.key2), dialog.findViewById(R.id.key3),
                dialog.findViewById(R.id.key4), dialog.findViewById(R.id.key5), dialog.findViewById(R.id.key6)};
    }

    /** Shows the chosen key (from 1) as the selected one. */
    public static void showRemoteKey(int chosen, Button... keys) {
        for (int i = 0; i < keys.length; i++) keys[i].setSelected(i + 1 == chosen);
    }

    /** The key tapped, from 1 (0 when it is none of them), shown as the selected one. */
    public static int selectRemoteKey(View tapped, Button... keys) {
        int chosen = 0;
        for (int i = 0; i < keys.length; i++) if (keys[i] == tapped) chosen = i + 1;
        showRemoteKey(chosen, keys);
        return chosen;
    }
}
