package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.VideoSettingsData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Reads a camera's video settings and tells the handler: 88 with the VideoSettingsData under
 * "vsd_get", or 99 with the fail reason in arg1 (the camera's, or 5 when no reply could be read).
 */
public class OtherSettingVideoInfoTask extends AsyncTask<CameraData, Void, Message> {
    private static final String _TAG = "OtherSettingVideoInfo";
    static final int MSG_DONE = 88;
    static final int MSG_FAILED = 99;
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Message doInBackground(CameraData... params) {
        CameraData cd = params[0];
        Message msg = Message.obtain();
        msg.what = MSG_FAILED;
        msg.arg1 = OtherSettingInfoTask.REASON_GET_FAILED;
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.setSoTimeout(10000);
            byte[] request = CameraRequestDataFactory.getVideoSettingsRequest(cd.camId, cd.save_account, cd.save_password);
            sock.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            byte[] reply = new byte[1514];
            sock.receive(new DatagramPacket(reply, reply.length));
            CameraFailReasonParseData result = new CameraFailReasonParseData(reply);
            VideoSettingsData vsd = new VideoSettingsData();
            if (result.failReason != 0) {
                msg.arg1 = result.failReason;
            } else if (vsd.Parse(reply) == 0) {
                msg.what = MSG_DONE;
                Bundle data = new Bundle();
                data.putSerializable("vsd_get", vsd);
                msg.setData(data);
            }
        } catch (Exception e) {
            Log.e(_TAG, "get video settings: " + e);
        }
        return msg;
    }

    @Override
    protected void onPostExecute(Message msg) {
        handler.sendMessage(msg);
    }
}
