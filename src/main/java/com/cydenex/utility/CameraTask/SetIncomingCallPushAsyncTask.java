package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.AppErrorReporter;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Registers the doorbell's incoming-call push (push_event bit 0x02) for this phone through the
 * local relay, as SetHouseModePushAsyncTask does for the house-mode bit; on success the camera's
 * saved push_event carries the bit, so the main page does not register it again.
 */
public class SetIncomingCallPushAsyncTask extends AsyncTask<CameraData, Void, byte[]> {
    private static final String _TAG = "IncomingCallPushTask";
    /** The doorbell-call bit of push_event. */
    public static final int INCOMING_CALL_PUSH = 0x02;
    private CameraData cd;

    @Override
    protected byte[] doInBackground(CameraData... param) {
        cd = param[0];
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.setSoTimeout(10 * 1000);
            byte[] buffer = CameraRequestDataFactory.setHouseModePush(cd.camId, cd.save_account, cd.save_password,
                    cd.name, cd.push_event | INCOMING_CALL_PUSH);
            sock.send(new DatagramPacket(buffer, buffer.length, InetAddress.getLocalHost(), 6037));
            byte[] reply = new byte[1024];
            sock.receive(new DatagramPacket(reply, reply.length));
            return reply;
        } catch (IOException e) {
            Log.e(_TAG, "register incoming call push: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(byte[] reply) {
        CameraFailReasonParseData data = reply == null ? null : new CameraFailReasonParseData(reply);
        if (data != null && data.responseCode == 0) {
            cd.push_event |= INCOMING_CALL_PUSH;
            ZwaveShareData.instance().updateCamera2DB(cd.camId, cd);
            AppErrorReporter.reportLog("SetIncomingCallPushAsyncTask success, camId:" + cd.camId);
        } else {
            AppErrorReporter.reportLog("SetIncomingCallPushAsyncTask fail, camId:" + cd.camId
                    + (data == null ? ", no reply" : ", failReason:" + data.failReason));
        }
    }
}
