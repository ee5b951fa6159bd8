/*
 * Reloads room data once the replace-or-remove dialog succeeds, showing the loading dialog first;
 * failure is ignored.
 */
package com.cydenex.mCamView2.HDFragments;

import com.cydenex.utility.Dialog.ReplaceOrRemoveDeviceDialog;

class ZwaveRoomSettingsFragment2ReplaceOrRemoveDeviceCallback implements ReplaceOrRemoveDeviceDialog.Callback {
    final ZwaveRoomSettingsFragment2 this$0;

    ZwaveRoomSettingsFragment2ReplaceOrRemoveDeviceCallback(ZwaveRoomSettingsFragment2 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(ReplaceOrRemoveDeviceDialog.MODE mode) {
        // Reload the room data after the device was replaced or removed
        this.this$0.showLoadingDialog();
        // The mode is not checked, so replace and remove both lead to the same full reload.
        this.this$0.viewModel.getAllRoomData();
    }

    @Override
    public void onFail() {
    }
}
