/*
 * On confirm, passes the entered admin and pwd through AESUtils.encryptDecryptString. Through
 * chained assignment each result lands in both Admin_data and cd.save_account or cd.save_password
 * of the SetupConnectionTask's activity. Dialog 1 is then shown, and cancel does nothing.
 */
package com.cydenex.mCamView2;

import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AccountDialog;

class LiveVideoActivityZSetupConnectionAdminCallback implements AccountDialog.Callback {
    final LiveVideoActivityZ.SetupConnectionTask task;

    LiveVideoActivityZSetupConnectionAdminCallback(LiveVideoActivityZ.SetupConnectionTask task) {
        this.task = task;
    }

    @Override
    public void onPositiveButton(String admin, String pwd) {
        task.activity.cd.save_account = task.activity.Admin_data[0] = AESUtils.encryptDecryptString(admin);
        task.activity.cd.save_password = task.activity.Admin_data[1] = AESUtils.encryptDecryptString(pwd);

        task.activity.showDialog(1);
    }

    @Override
    public void onNegativeButton() {

    }
}
