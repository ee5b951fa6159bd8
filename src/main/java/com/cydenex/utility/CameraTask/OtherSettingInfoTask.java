package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.OtherSettingsData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Reads a camera's information (GSS_MSG_GET_CAM_INFO) and tells the handler: 44 when it starts,
 * 55 with the OtherSettingsData under "osd_get", or 66 with the fail reason in arg1 (the camera's,
 * or 5 when no reply could be read).
 */
public class OtherSettingInfoTask extends AsyncTask<CameraData, Void, Message> {
    private static final String _TAG = "OtherSettingInfoTask";
    static final int MSG_START = 44;
    static final int MSG_DONE = 55;
    static final int MSG_FAILED = 66;
    static final int REASON_GET_FAILED = 5;
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        handler.sendEmptyMessage(MSG_START);
    }

    @Override
    protected Message doInBackground(CameraData... params) {
        CameraData cd = params[0];
        Message msg = Message.obtain();
        msg.what = MSG_FAILED;
        msg.arg1 = REASON_GET_FAILED;
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.setSoTimeout(10000);
            byte[] request = CameraRequestDataFactory.getOtherSettingsSupportinfo(cd.camId, cd.save_account, cd.save_password);
            sock.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            byte[] reply = new byte[1514];
            sock.receive(new DatagramPacket(reply, reply.length));
            CameraFailReasonParseData result = new CameraFailReasonParseData(reply);
            OtherSettingsData osd = new OtherSettingsData();
            if (result.failReason != 0) {
                msg.arg1 = result.failReason;
            } else if (osd.Parse(reply) == 0) {
                msg.what = MSG_DONE;
                Bundle data = new Bundle();
                data.putSerializable("osd_get", osd);
                msg.setData(data);
            }
        } catch (Exception e) {
            Log.e(_TAG, "get camera info: " + e);
        }
        return msg;
    }

    @Override
    protected void onPostExecute(Message msg) {
        handler.sendMessage(msg);
    }
}
