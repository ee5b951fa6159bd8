package com.cydenex.mCamView2;

import android.view.View;

import com.cydenex.utility.ZwaveRoomInfoData;

/** What a room's square in the room grid hands on: a tap on it, its power and alarm buttons. */
public interface RoomSquareStatusListener {
    void onItemClick(ZwaveRoomInfoData info);

    void onPowerChange(ZwaveRoomInfoData info, View v);

    void onAlarmChange(ZwaveRoomInfoData info, View v);
}
