package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;

import java.nio.ByteBuffer;

/**
 * Reads the pan and tilt positions of the five patrol points of the live channel's camera.
 */
public class GetPatrolXYTask extends AsyncTask<Void, Void, byte[]> {
    private static final String TAG = "GetPatrolXYTask";
    private final Callback callback;
    private int channel = 0;

    public interface Callback {
        void onPostExecute(int[] patrolX, int[] patrolY);

        void onFail();
    }

    public GetPatrolXYTask(Callback callback) {
        this.callback = callback;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    protected byte[] doInBackground(Void... voids) {
        return PatrolRequest.send(PatrolRequest.forChannel(PatrolRequest.GET_XY, channel), TAG);
    }

    @Override
    protected void onPostExecute(byte[] reply) {
        if (PatrolRequest.failReason(reply) != 0) {
            callback.onFail();
            return;
        }
        int[] patrolX = new int[PatrolRequest.POINTS];
        int[] patrolY = new int[PatrolRequest.POINTS];
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            if (tlv.getType() == PatrolRequest.TLV_POINTS_X) read(tlv, patrolX);
            if (tlv.getType() == PatrolRequest.TLV_POINTS_Y) read(tlv, patrolY);
        }
        callback.onPostExecute(patrolX, patrolY);
    }

    private static void read(TLV tlv, int[] positions) {
        ByteBuffer buffer = ByteBuffer.wrap(tlv.getBuffer());
        for (int i = 0; i < positions.length && buffer.remaining() >= 2; i++) {
            positions[i] = buffer.getShort() & 0xffff;
        }
    }
}
