package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * The list of the user's cameras and homes (not in this repository); the other screens read its
 * settings.
 */
public class NewHomeListPage extends Activity {
    /** Turns on the extra debug logging of the screens. */
    public static boolean Debug_only;
    /** Set by a screen the list opened, so the list skips its network check when it comes back. */
    public static boolean skip_check_network;
}
