/*
 * Color picker callback for ZwaveNewRoomPage that fires the room view model's refresh-list event
 * after a successful request and ignores failures and send notices.
 */
package com.cydenex.mCamView2;

import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;

class ZwaveNewRoomPageColorCallback implements ColorPickerDialog.CallBack {
    final ZwaveNewRoomPage outer;

    ZwaveNewRoomPageColorCallback(ZwaveNewRoomPage outer) {
        this.outer=outer;
    }


    @Override
    public void onReqSuccess() {
        outer.roomViewModel.callRefreshListEvent();
    }

    @Override
    public void onReqFail(int reason) {

    }

    @Override
    public void onReqSend() {

    }
}
