package com.cydenex.mCamView2;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cydenex.utility.ChannelData;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;

import org.apache.http.util.EncodingUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;

/**
 * The live view of a room's camera, opened from the gateway's room ("CameraData" the camera,
 * "zwave_control_Camera" the gateway it belongs to, handed back as the result): the Z live view
 * plus recording to a file, talking through the camera, the pan/tilt hint of a moving camera, and
 * the camera's disconnect report (GSSc event 0xF2 on 6038), which ends the view.
 */
public class LiveVideoActivityForRoomCamera extends LiveVideoActivityZ {
    private static final String TAG = "LiveVideoForRoomCamera";
    static final int MSG_DISCONNECTED = 0xF2;
    private static final int EVENT_PORT = 6038;
    private static final int PAN_TILT_HINT_MS = 3800;
    /** Models that pan and tilt, which show the hint. */
    private static final List<Integer> PAN_TILT_MODELS = Arrays.asList(151, 152, 6, 5, 26, 25, 131, 133, 134, 135, 136, 132, 12, 10, 7, 11);
    /** Recording command (0x39) of the local recorder: start or stop writing the stream to path. */
    private static final int RECORD_COMMAND = 0x39;

    CameraData zwave_control_Camera;
    boolean show_change_pw = false;
    boolean show_disconnect_dialog = false;
    /** 1 while the stream is written to a file. */
    int record_status = 0;
    /** A recording was being ended when the view closed: closing waits a little for it. */
    boolean isWaitRecording = false;
    /** True while the microphone talks through the camera. */
    boolean isRecording = false;
    int closed_channel_number = 0;
    boolean end_6666 = false;
    MsgDialog md;
    Bundle bundle;
    Intent intent;
    ImageView anim_pan_tilt;
    final VideoChannelManager channelManager = new VideoChannelManager();
    RoomCameraHandler roomHandler;
    private AudioRecord recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        zwave_control_Camera = getIntent().getExtras() == null ? null : (CameraData) getIntent().getExtras().getSerializable("zwave_control_Camera");
        super.onCreate(savedInstanceState);
        roomHandler = new RoomCameraHandler(this);
        channelManager.setOnChannelChangeListener(new RoomCameraChannelChangeListener(this));
        channelManager.add(new ChannelData(cd, 0));
        findViewById(R.id.recording_normal).setOnClickListener(v -> {
            record_status = record_status == 1 ? 0 : 1;
            path = getFileStreamPath(cd.camId).toString();
            new support_recording().execute(cd.camId);
        });
        findViewById(R.id.mic).setOnClickListener(v -> {
            if (isRecording) stopRecording();
            else startRecording();
        });
        anim_pan_tilt = findViewById(R.id.anim_pan_tilt);
        if (PAN_TILT_MODELS.contains(cd.model_id)) {
            anim_pan_tilt.setVisibility(View.VISIBLE);
            anim_pan_tilt.setBackgroundResource(R.drawable.anim_pan_tilt);
            AnimationDrawable animation = (AnimationDrawable) anim_pan_tilt.getBackground();
            animation.start();
            handler.postDelayed(new RoomCameraStopAnimationRunnable(this, animation), PAN_TILT_HINT_MS);
        }
        new Thread(this::listenForEvents, "RoomCameraEvents").start();
    }

    /** Closing the view closes its channel, whose listener stops the stream. */
    @Override
    void leave() {
        end = true;
        if (isRecording) stopRecording();
        channelManager.remove(0);
        closed_channel_number++;
        unRegisterUpdateListener();
        bundle = new Bundle();
        intent = new Intent();
        bundle.putSerializable("zwave_control_Camera", zwave_control_Camera);
        intent.putExtras(bundle);
        setResult(resultCode, intent);
        handler.postDelayed(new FinishRunnable2(this), FINISH_DELAY_MS);
    }

    @Override
    protected void onStop() {
        if (!end) {
            end = true;
            new Thread(new StopConnectionRunnable2(this)).start();
        }
        end_6666 = true;
        super.onStop();
    }

    @Override
    void onConnected(SetupConnectionTask task) {
        show_change_pw = DEFAULT_PASSWORD.equals(com.cydenex.utility.AESUtils.encryptDecryptString(cd.password));
        super.onConnected(task);
    }

    @Override
    void stopAfterFailure() {
        new Thread(new StopConnectionRunnable(this)).start();
    }

    @Override
    void showFailDialog(int messageId) {
        if (isFinishing()) return;
        show_disconnect_dialog = true;
        new MsgDialog(this, -1, messageId, false, R.string.ok, (dialog, which) -> handler.post(new FinishRunnable(this))).Show();
    }

    /** Ends the frames and the camera's event reports to this view. */
    void unRegisterUpdateListener() {
        end_6666 = true;
        com.cydenex.svplayer.VideoCenter.getInstance().unregister(player);
    }

    /** Hands the camera's disconnect reports (0xF2 on 6038) to the room handler until the view ends. */
    private void listenForEvents() {
        try (DatagramSocket socket = new DatagramSocket(null)) {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), EVENT_PORT));
            socket.setSoTimeout(100);
            byte[] buffer = new byte[1514];
            while (!end_6666) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    if (packet.getLength() > 5 && Utility.toUnsigned(buffer[5]) == MSG_DISCONNECTED) {
                        Message msg = roomHandler.obtainMessage();
                        msg.what = MSG_DISCONNECTED;
                        msg.sendToTarget();
                    }
                } catch (SocketTimeoutException ignored) {
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "listenForEvents: " + e);
        }
    }

    /** Talks through the camera: 100 ms frames of 8 kHz microphone sound, u-law, to the local port 6037. */
    private void startRecording() {
        try {
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1600);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
            isRecording = true;
            new Thread(this::writeAudioData, "AudioRecorder Thread").start();
        } catch (Exception e) {
            Log.e(TAG, "startRecording: " + e);
        }
    }

    private void writeAudioData() {
        byte[] pcm = new byte[1600];
        // voice packet: 11 byte header, 800 bytes of u-law, 3 byte trailer
        byte[] packet = new byte[814];
        byte[] header = {(byte) 0xAB, (byte) 0xCD, 3, 42, 1, (byte) 0x90, 1, 1, 0, (byte) 0xB2, 32};
        System.arraycopy(header, 0, packet, 0, header.length);
        packet[811] = (byte) 0xFE;
        try (DatagramSocket socket = new DatagramSocket()) {
            while (isRecording) {
                AudioRecord source = recorder;
                if (source == null || source.read(pcm, 0, pcm.length) <= 0) continue;
                UlawEncoderInputStream.encode(pcm, 0, packet, 11, pcm.length, 0);
                socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037));
            }
        } catch (IOException e) {
            Log.e(TAG, "writeAudioData: " + e);
        }
    }

    void stopRecording() {
        isRecording = false;
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stopRecording: " + e);
            }
            recorder = null;
        }
    }

    /** Tells the local recorder to start (record_status 1) or stop writing the camera's stream to path. */
    class support_recording extends AsyncTask<String, Void, byte[]> {
        @Override
        protected byte[] doInBackground(String... params) {
            byte[] pathBytes = EncodingUtils.getAsciiBytes(path);
            byte[] name = EncodingUtils.getAsciiBytes(cd.name == null ? "" : cd.name);
            byte[] camId = EncodingUtils.getAsciiBytes(params[0]);
            int length = 31 + pathBytes.length + name.length;
            byte[] datagram = new byte[length];
            byte[] header = {(byte) 0xAB, (byte) 0xCD, 0, (byte) (length - 4), 1, RECORD_COMMAND, 1, 1, 0, 2, 10};
            System.arraycopy(header, 0, datagram, 0, header.length);
            // the camera id as its first 9 characters
            System.arraycopy(camId, 0, datagram, 11, Math.min(9, camId.length));
            datagram[21] = 20;
            datagram[22] = 1;
            datagram[23] = (byte) record_status;
            datagram[24] = (byte) 0xB0;
            datagram[25] = (byte) (name.length + 1);
            System.arraycopy(name, 0, datagram, 26, name.length);
            datagram[27 + name.length] = 0x44;
            datagram[28 + name.length] = (byte) (pathBytes.length + 1);
            System.arraycopy(pathBytes, 0, datagram, 29 + name.length, pathBytes.length);
            datagram[length - 1] = (byte) 0xFE;
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.send(new DatagramPacket(datagram, length, InetAddress.getLocalHost(), 6037));
            } catch (IOException e) {
                Log.e(TAG, "support_recording: " + e);
            }
            return null;
        }
    }
}
