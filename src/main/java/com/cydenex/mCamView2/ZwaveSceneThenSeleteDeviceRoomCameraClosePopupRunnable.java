package com.cydenex.mCamView2;

import android.view.View;

/**
 * Restores the selection screen once the popup closes: room, camera and their labels always
 * return, while the group row is shown only when hotkeys and groups are supported.
 */
class ZwaveSceneThenSeleteDeviceRoomCameraClosePopupRunnable implements Runnable {
    final ZwaveSceneThenSeleteDeviceRoomCamera activity;
    
    ZwaveSceneThenSeleteDeviceRoomCameraClosePopupRunnable(final ZwaveSceneThenSeleteDeviceRoomCamera activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.popWindow.dismiss();
        this.activity.zwave_room_button.setVisibility(View.VISIBLE);
        this.activity.zwave_camera_button.setVisibility(View.VISIBLE);
        this.activity.textView2.setVisibility(View.VISIBLE);
        this.activity.textView3.setVisibility(View.VISIBLE);
        if (this.activity.isSupportHotkeyAndGroup) {
            this.activity.textView4.setVisibility(View.VISIBLE);
            this.activity.zwave_group_button.setVisibility(View.VISIBLE);
        }
    }
}
