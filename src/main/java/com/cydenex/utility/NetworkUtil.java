/*
 * Classifies the device's active network as Wi-Fi, mobile or Ethernet. When none of those applies,
 * it shows an alert before returning the not-connected code. getConnectivityStatusString then maps
 * these codes onto the NETWORK_STATUS constants.
 */
package com.cydenex.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.Dialog.AlertCustomDialog;

public class NetworkUtil {

    public static final int NETWORK_STATUS_NOT_CONNECTED = 0;
    public static final int NETWORK_STAUS_WIFI = 1;
    public static final int NETWORK_STATUS_MOBILE = 2;

    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_ETHERNET = 3;
    public static int TYPE_NOT_CONNECTED = 0;

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager conn =  (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;

            if(activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET)
                return TYPE_ETHERNET;
        }
        // Reached when there is no active network or when its type is none of the three checked.
        // The dialog needs a Context that can show one, and it can't be cancelled, only dismissed
        // with OK.
        new AlertCustomDialog(context).setMessage(context.getResources().getString(R.string.not_connected_to_internet))
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                }).setCancelable(false).create().show();
        return TYPE_NOT_CONNECTED;
    }

    public static int getConnectivityStatusString(Context context) {
        int conn = NetworkUtil.getConnectivityStatus(context);
        // Ethernet (3) matches no branch, so status stays 0 and reads the same as
        // NETWORK_STATUS_NOT_CONNECTED.
        int status = 0;
        if (conn == NetworkUtil.TYPE_WIFI) {
            status = NetworkUtil.NETWORK_STAUS_WIFI;
        } else if (conn == NetworkUtil.TYPE_MOBILE) {
            status = NetworkUtil.NETWORK_STATUS_MOBILE;
        } else if (conn == NetworkUtil.TYPE_NOT_CONNECTED) {
            status = NetworkUtil.NETWORK_STATUS_NOT_CONNECTED;
        }
        return status;
    }
}
