/*
 * When a channel is removed, starts a new thread that calls the activity's stopConnection, keeping
 * that work off the callback's thread; index and initialData are unused.
 */
package com.cydenex.mCamView2;

import com.cydenex.utility.ChannelData;

class RoomCameraChannelChangeListener implements VideoChannelManager.OnChannelChangeListener {
    final LiveVideoActivityForRoomCamera activity;


    RoomCameraChannelChangeListener(LiveVideoActivityForRoomCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(int index, ChannelData initialData) {
        new Thread(new StopConnectionOnRemoveRunnable(this)).start();
    }


}
