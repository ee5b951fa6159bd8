package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.mCamView2.CameraData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the names of the camera's five patrol points with its admin account; a wrong account or
 * password goes to onAdminError.
 */
public class GetPatrolNameTask extends AsyncTask<Void, Void, byte[]> {
    private static final String TAG = "GetPatrolNameTask";
    private final CameraData cameraData;
    private final int channel;
    private final Callback callback;

    public interface Callback {
        void onAdminError();

        void onFail();

        void onPostExecute(ArrayList<String> patrolName);
    }

    public GetPatrolNameTask(CameraData cameraData, int channel, Callback callback) {
        this.cameraData = cameraData;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    protected byte[] doInBackground(Void... voids) {
        return PatrolRequest.send(PatrolRequest.forCamera(PatrolRequest.GET_NAME, channel, cameraData.camId,
                cameraData.save_account, cameraData.save_password), TAG);
    }

    @Override
    protected void onPostExecute(byte[] reply) {
        int failReason = PatrolRequest.failReason(reply);
        if (failReason == PatrolRequest.FAIL_ACCOUNT_OR_PASSWORD) {
            callback.onAdminError();
            return;
        }
        if (failReason != 0) {
            callback.onFail();
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < PatrolRequest.POINTS; i++) {
            names.add("");
        }
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            int point = tlv.getType() - PatrolRequest.TLV_POINT_NAME;
            if (point >= 0 && point < PatrolRequest.POINTS) {
                names.set(point, new String(tlv.getBuffer(), StandardCharsets.UTF_8).replace("\0", ""));
            }
        }
        callback.onPostExecute(names);
    }
}
