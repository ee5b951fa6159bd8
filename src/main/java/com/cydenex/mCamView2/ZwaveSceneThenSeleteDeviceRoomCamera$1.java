package com.cydenex.mCamView2;

import android.view.View;

/**
 * Restores the selection screen once the popup closes: room, camera and their labels always
 * return, while the group row is shown only when hotkeys and groups are supported.
 */
class ZwaveSceneThenSeleteDeviceRoomCamera$1 implements Runnable {
    final ZwaveSceneThenSeleteDeviceRoomCamera this$0;
    
    ZwaveSceneThenSeleteDeviceRoomCamera$1(final ZwaveSceneThenSeleteDeviceRoomCamera this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.popWindow.dismiss();
        this.this$0.zwave_room_button.setVisibility(View.VISIBLE);
        this.this$0.zwave_camera_button.setVisibility(View.VISIBLE);
        this.this$0.textView2.setVisibility(View.VISIBLE);
        this.this$0.textView3.setVisibility(View.VISIBLE);
        if (this.this$0.isSupportHotkeyAndGroup) {
            this.this$0.textView4.setVisibility(View.VISIBLE);
            this.this$0.zwave_group_button.setVisibility(View.VISIBLE);
        }
    }
}
