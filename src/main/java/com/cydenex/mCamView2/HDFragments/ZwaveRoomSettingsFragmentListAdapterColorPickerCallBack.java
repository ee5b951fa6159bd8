/*
 * Color picker callback held by a ZwaveRoomSettingsFragment.ListAdapter; every event is a no-op,
 * so the adapter's list is not refreshed after a color request.
 */
package com.cydenex.mCamView2.HDFragments;

import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;

class ZwaveRoomSettingsFragmentListAdapterColorPickerCallBack implements ColorPickerDialog.CallBack {
    final ZwaveRoomSettingsFragment.ListAdapter this$0;

    ZwaveRoomSettingsFragmentListAdapterColorPickerCallBack(ZwaveRoomSettingsFragment.ListAdapter this$0) {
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
