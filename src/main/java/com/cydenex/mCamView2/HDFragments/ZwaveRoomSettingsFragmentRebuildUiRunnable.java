/*
 * Rebuilds ZwaveRoomSettingsFragment's UI: stores the view model's group info in temp_rd, then
 * calls create_UI with old_zData_get.
 */
package com.cydenex.mCamView2.HDFragments;

class ZwaveRoomSettingsFragmentRebuildUiRunnable implements Runnable {
    final ZwaveRoomSettingsFragment this$0;

    ZwaveRoomSettingsFragmentRebuildUiRunnable(ZwaveRoomSettingsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.temp_rd = this.this$0.viewModel.getAllGroupInfo();
        this.this$0.create_UI(this.this$0.old_zData_get);
    }
}
