/*
 * Runnable that closes the fragment's popup window and shows its room and camera buttons and two
 * labels again. The group button and its label come back only when the fragment's
 * isSupportHotkeyAndGroup flag is set.
 */
package com.cydenex.mCamView2.HDFragments;

import android.view.View;

class DismissPopupRunnable implements Runnable {
    final SceneThenSelectionFragment fragment;
    DismissPopupRunnable(SceneThenSelectionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.popWindow.dismiss();
        fragment.zwave_room_button.setVisibility(View.VISIBLE);
        fragment.zwave_camera_button.setVisibility(View.VISIBLE);
        fragment.textView2.setVisibility(View.VISIBLE);
        fragment.textView3.setVisibility(View.VISIBLE);
        if(fragment.isSupportHotkeyAndGroup){
            fragment.textView4.setVisibility(View.VISIBLE);
            fragment.zwave_group_button.setVisibility(View.VISIBLE);
        }
    }
}
