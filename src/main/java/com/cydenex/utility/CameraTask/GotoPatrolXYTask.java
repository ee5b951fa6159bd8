package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;

/**
 * Turns the live channel's camera to the given patrol point (execute's argument, 0 to 4).
 */
public class GotoPatrolXYTask extends AsyncTask<Integer, Void, byte[]> {
    private static final String TAG = "GotoPatrolXYTask";
    private final Callback callback;
    private int channel = 0;

    public interface Callback {
        void onPreExecute();

        void onPostExecute();
    }

    public GotoPatrolXYTask(Callback callback) {
        this.callback = callback;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(Integer... point) {
        return PatrolRequest.send(PatrolRequest.forChannel(PatrolRequest.GOTO_XY, channel, PatrolRequest.point(point[0])), TAG);
    }

    @Override
    protected void onPostExecute(byte[] reply) {
        callback.onPostExecute();
    }
}
