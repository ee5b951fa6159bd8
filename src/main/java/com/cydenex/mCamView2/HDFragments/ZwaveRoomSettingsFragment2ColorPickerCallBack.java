/*
 * Color picker events for ZwaveRoomSettingsFragment2: success refreshes the fragment's device
 * list, while send and failure do nothing.
 */
package com.cydenex.mCamView2.HDFragments;

import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;

class ZwaveRoomSettingsFragment2ColorPickerCallBack implements ColorPickerDialog.CallBack {
    final ZwaveRoomSettingsFragment2 this$0;

    ZwaveRoomSettingsFragment2ColorPickerCallBack(ZwaveRoomSettingsFragment2 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onReqFail(int i) {
    }

    @Override
    public void onReqSuccess() {
        // The whole adapter is notified because the callback is not told which item changed.
        this$0.binding.list.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onReqSend() {
    }
}
