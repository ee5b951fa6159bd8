package com.cydenex.utility;

import android.content.res.Resources;

import com.cydenex.mCamView2.R;

/**
 * The message for a device's fail reason (TLV 10 of a reply).
 */
public class FailCodeConverter {
    public static String toString(Resources resources, int failReason) {
        switch (failReason) {
            case 1:
                return resources.getString(R.string.fail_reason_account_password);
            case 7:
                return resources.getString(R.string.fail_reason_connection);
            default:
                return resources.getString(R.string.fail_reason_code, failReason);
        }
    }
}
