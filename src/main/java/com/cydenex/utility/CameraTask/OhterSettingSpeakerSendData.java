package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.mCamView2.CameraData;

/**
 * Sends one chunk of the speaker alarm file to the camera and hands the reply to the callback.
 * No callback when no reply came.
 */
public class OhterSettingSpeakerSendData extends AsyncTask<Void, Void, byte[]> {
    private static final String TAG = "SpeakerSendData";
    private final CameraData cameraData;
    private final byte[] chunk;
    private final Callback callback;

    public interface Callback {
        void onPreExecute();

        void onPostExecute(byte[] reply);
    }

    public OhterSettingSpeakerSendData(CameraData cameraData, byte[] chunk, Callback callback) {
        this.cameraData = cameraData;
        this.chunk = chunk;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(Void... voids) {
        return SpeakerRequest.send(CameraRequestDataFactory.setSpeakerFileData(
                cameraData.camId, cameraData.save_account, cameraData.save_password, chunk), TAG);
    }

    @Override
    protected void onPostExecute(byte[] reply) {
        if (reply == null) {
            Log.e(TAG, "no reply from " + cameraData.camId);
            return;
        }
        callback.onPostExecute(reply);
    }
}
