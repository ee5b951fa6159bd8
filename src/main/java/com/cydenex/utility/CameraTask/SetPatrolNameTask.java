package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;

import com.cydenex.GSSc.TLV;
import com.cydenex.mCamView2.CameraData;

import java.nio.charset.StandardCharsets;

/**
 * Names one of the camera's patrol points with its admin account. An empty name or one longer than
 * the camera keeps goes to onNameFail without a request; a wrong account or password to
 * onAdminError.
 */
public class SetPatrolNameTask extends AsyncTask<Void, Void, byte[]> {
    private static final String TAG = "SetPatrolNameTask";
    /** The camera keeps up to 15 bytes of a name (16 with the ending zero). */
    private static final int MAX_NAME_BYTES = 15;
    private final CameraData cameraData;
    private final int point;
    private final String name;
    private final Callback callback;

    public interface Callback {
        void onAdminError();

        void onFail();

        void onNameFail();

        void onPostExecute(byte[] result);
    }

    public SetPatrolNameTask(CameraData cameraData, int point, String name, Callback callback) {
        this.cameraData = cameraData;
        this.point = point;
        this.name = name;
        this.callback = callback;
    }

    private boolean nameFits() {
        int bytes = name.getBytes(StandardCharsets.UTF_8).length;
        return bytes > 0 && bytes <= MAX_NAME_BYTES;
    }

    @Override
    protected byte[] doInBackground(Void... voids) {
        if (!nameFits()) {
            return null;
        }
        return PatrolRequest.send(PatrolRequest.forCamera(PatrolRequest.SET_NAME, 0, cameraData.camId,
                cameraData.save_account, cameraData.save_password,
                new TLV(PatrolRequest.TLV_POINT_NAME + point, name, TLV.VERSION.ONE)), TAG);
    }

    @Override
    protected void onPostExecute(byte[] reply) {
        if (!nameFits()) {
            callback.onNameFail();
            return;
        }
        int failReason = PatrolRequest.failReason(reply);
        if (failReason == PatrolRequest.FAIL_ACCOUNT_OR_PASSWORD) {
            callback.onAdminError();
        } else if (failReason != 0) {
            callback.onFail();
        } else {
            callback.onPostExecute(reply);
        }
    }
}
