/*
 * Handles message code 242 for the room-camera live view. Unless a password-change or disconnect
 * dialog is showing, it starts support_recording for a pending recording, stops an active one, and
 * shows a disconnected dialog. The dialog's OK button sets the activity result and finishes the
 * activity, and other messages go straight to Handler.
 */
package com.cydenex.mCamView2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cydenex.utility.MsgDialog;

class RoomCameraHandler extends Handler {
    final LiveVideoActivityForRoomCamera activity;


    RoomCameraHandler(LiveVideoActivityForRoomCamera activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 242 && (!activity.show_change_pw && !activity.show_disconnect_dialog)) {
            // A record_status of 1 is reset to 0 and support_recording runs with the camera id,
            // and isWaitRecording then delays finishing.
            if (1 == activity.record_status) {
                activity.record_status = 0;
                activity.path = activity.getFileStreamPath(activity.cd.camId).toString();
                activity.new support_recording().execute(activity.cd.camId);
                activity.isWaitRecording = true;
            }

            if (activity.isRecording) {
                activity.stopRecording();
            }
            activity.md = new MsgDialog(activity, -1, R.string.lvideo_disconnected, false, R.string.ok, (dialog, which) -> {
                // resultCode is 1 only when closed_channel_number is 0.
                if (activity.closed_channel_number == 0)
                    activity.resultCode = 1;
                else
                    activity.resultCode = 0;
                activity.unRegisterUpdateListener();

                activity.end_6666 = true;
                activity.end = true;
                activity.bundle = new Bundle();
                activity.intent = new Intent();
                activity.bundle.putSerializable("zwave_control_Camera", activity.zwave_control_Camera);
                activity.intent.putExtras(activity.bundle);
                activity.setResult(activity.resultCode, activity.intent);
                if (activity.isWaitRecording) {
                    // Finishing waits 200 ms through CloseActivityRunnable; inside the lambda,
                    // this is the handler.
                    new Handler().postDelayed(new CloseActivityRunnable(this), 200);
                } else
                    activity.finish();
            });
            activity.md.Show();
        }
        super.handleMessage(msg);
    }
}
