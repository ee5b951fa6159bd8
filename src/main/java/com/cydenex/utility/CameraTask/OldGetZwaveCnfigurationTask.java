package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;

import com.cydenex.mCamView2.CameraData;

/**
 * Asks a Z-Wave node for one configuration parameter (COMMAND_CLASS_CONFIGURATION 0x70,
 * CONFIGURATION_GET 0x05) through the gateway; the node's report is read afterwards with
 * GetNodeidInfoTask. The raw reply, or null on any failure, goes to the callback.
 */
public class OldGetZwaveCnfigurationTask extends AsyncTask<Void, Void, byte[]> {
    private final CameraData cd;
    private final byte[] send_data;
    private final Callback mCallBack;

    public OldGetZwaveCnfigurationTask(CameraData cd, int nodeId, int parameterNumber, Callback callback) {
        this.cd = cd;
        this.mCallBack = callback;
        // Record 202 (node command): node id, command length, class, command, parameter number.
        send_data = new byte[]{0, (byte) 202, 0, 5, (byte) nodeId, 3, 0x70, 0x05, (byte) parameterNumber};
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
