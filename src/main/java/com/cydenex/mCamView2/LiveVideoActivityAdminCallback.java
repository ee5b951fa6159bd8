/*
 * On confirm, stores the AESUtils.encryptDecryptString results for the entered admin and pwd in
 * Admin_data slots 0 and 1, then shows the activity's managed dialog 1; cancel changes nothing.
 */
package com.cydenex.mCamView2;

import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AccountDialog;

class LiveVideoActivityAdminCallback implements AccountDialog.Callback {
    final LiveVideoActivity activity;

    LiveVideoActivityAdminCallback(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveButton(String admin, String pwd) {
        activity.Admin_data[0] = AESUtils.encryptDecryptString(admin);
        activity.Admin_data[1] = AESUtils.encryptDecryptString(pwd);

        activity.showDialog(1);
    }

    @Override
    public void onNegativeButton() {

    }
}
