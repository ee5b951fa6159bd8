/*
 * Color picker callback for ZwaveNewInfoList that redraws every row of its recycler list after a
 * successful request and ignores failures and send notices.
 */
package com.cydenex.mCamView2;

import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;

class ZwaveNewInfoListColorCallback implements ColorPickerDialog.CallBack {
    final ZwaveNewInfoList outer;

    ZwaveNewInfoListColorCallback(ZwaveNewInfoList outer) {
        this.outer=outer;
    }


    @Override
    public void onReqSuccess() {
        outer.binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onReqFail(int reason) {

    }

    @Override
    public void onReqSend() {

    }
}
