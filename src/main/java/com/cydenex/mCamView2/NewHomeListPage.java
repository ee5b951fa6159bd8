package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * The list of the user's cameras and homes (not in this repository); the other screens read its
 * settings.
 */
public class NewHomeListPage extends Activity {
    /** Turns on the extra debug logging of the screens. */
    public static boolean Debug_only;
    /** Pushes come through the Getui service (its keys are sent to the camera) instead of Firebase. */
    public static boolean support_igetui;
    /** The Getui service's keys for this app. */
    public static String app_key, master_secret, client_id;
    /** Set while a push registration of the list is under way; the settings screens then send none. */
    public static String device_push_status;


    /** Set by a screen that checks the network itself, so the list does not check it again. */
    public static boolean skip_check_network;

    /** The app shows the cameras' temperature charts. */
    public static boolean support_temperatur_chart = true;

    /** The app offers Dropbox uploads of the cameras' recordings. */
    public static boolean support_dropbox = true;

    /** The folder under DCIM that snapshots and recordings go to. */
    public static String app_name = "mCamView";


    /** Whether the last Internet check (CheckNetwork) reached its server. */
    public static boolean last_network_check_success;


    /** A camera's configuration or firmware upgrade is under way; cleared when it ends. */
    public static boolean upgrade_config_status;

    public static boolean upgrade_fm_status;

    /** The network the app connected to cameras over last; a change restarts the connections. */
    public static String last_connection_name = "";

    /** Names snapshot files by the time they were taken. */
    public static final java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US);
}
