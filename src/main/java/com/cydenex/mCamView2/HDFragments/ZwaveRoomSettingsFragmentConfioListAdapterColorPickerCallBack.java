/*
 * Color picker callback held by a ZwaveRoomSettingsFragment.ConfioListAdapter; send, success and
 * failure are all no-ops, so a picker using it changes nothing in the adapter or fragment.
 */
package com.cydenex.mCamView2.HDFragments;

import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;

class ZwaveRoomSettingsFragmentConfioListAdapterColorPickerCallBack implements ColorPickerDialog.CallBack {
    final ZwaveRoomSettingsFragment.ConfioListAdapter this$0;

    ZwaveRoomSettingsFragmentConfioListAdapterColorPickerCallBack(ZwaveRoomSettingsFragment.ConfioListAdapter this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onReqFail(int i) {
    }

    @Override
    public void onReqSuccess() {
    }

    @Override
    public void onReqSend() {
    }
}
