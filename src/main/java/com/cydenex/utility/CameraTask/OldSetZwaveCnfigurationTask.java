package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;

import com.cydenex.mCamView2.CameraData;

/**
 * Sets one configuration parameter of a Z-Wave node (COMMAND_CLASS_CONFIGURATION 0x70,
 * CONFIGURATION_SET 0x04: parameter number, size, value bytes most significant first) through the
 * gateway. The raw reply, or null on any failure, goes to the callback.
 */
public class OldSetZwaveCnfigurationTask extends AsyncTask<Void, Void, byte[]> {
    private final CameraData cd;
    private final byte[] send_data;
    private final Callback mCallBack;

    public OldSetZwaveCnfigurationTask(CameraData cd, int nodeId, int parameterNumber, int[] value, Callback callback) {
        this.cd = cd;
        this.mCallBack = callback;
        int cmdLen = 4 + value.length;
        // Record 202 (node command): node id, command length, class, command, parameter, size, value.
        send_data = new byte[6 + cmdLen];
        send_data[1] = (byte) 202;
        send_data[3] = (byte) (2 + cmdLen);
        send_data[4] = (byte) nodeId;
        send_data[5] = (byte) cmdLen;
        send_data[6] = 0x70;
        send_data[7] = 0x04;
        send_data[8] = (byte) parameterNumber;
        send_data[9] = (byte) value.length;
        for (int i = 0; i < value.length; i++) {
            send_data[10 + i] = (byte) value[i];
        }
    }

    @Override
    protected void onPreExecute() {
        mCallBack.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(Void... voids) {
        return GetNodeidInfoTask.send(cd, GetNodeidInfoTask.REQ_SET_TYPE, send_data);
    }

    @Override
    protected void onPostExecute(byte[] result) {
        mCallBack.onPostExecute(result);
    }

    public interface Callback {
        void onPreExecute();

        void onPostExecute(byte[] result);
    }
}
