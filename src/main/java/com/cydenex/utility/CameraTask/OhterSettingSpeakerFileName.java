package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.mCamView2.CameraData;

/**
 * Opens the camera's speaker alarm file for an upload of setSizeData bytes; the reply (handed to
 * the callback) holds the file handle the chunks are sent to. No callback when no reply came.
 */
public class OhterSettingSpeakerFileName extends AsyncTask<Void, Void, byte[]> {
    private static final String TAG = "SpeakerFileName";
    private final CameraData cameraData;
    private final Callback callback;
    private int size;

    public interface Callback {
        void onPreExecute();

        void onPostExecute(byte[] reply);
    }

    public OhterSettingSpeakerFileName(CameraData cameraData, Callback callback) {
        this.cameraData = cameraData;
        this.callback = callback;
    }

    public void setSizeData(int size) {
        this.size = size;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(Void... voids) {
        return SpeakerRequest.send(CameraRequestDataFactory.getSpeakerFileHandle(
                cameraData.camId, cameraData.save_account, cameraData.save_password, size), TAG);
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
