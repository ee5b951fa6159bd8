package com.cydenex.mCamView2;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.utility.ChannelData;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;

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
    private final LiveTalk talk = new LiveTalk();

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

    /** Talks through the camera. */
    private void startRecording() {
        isRecording = talk.start();
    }

    void stopRecording() {
        isRecording = false;
        talk.stop();
    }

    /** Tells the local recorder to start (record_status 1) or stop writing the camera's stream to path. */
    class support_recording extends AsyncTask<String, Void, byte[]> {
        @Override
        protected byte[] doInBackground(String... params) {
            byte[] datagram = CameraRequestDataFactory.setLocalRecording(params[0], cd.name == null ? "" : cd.name, path, record_status);
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLocalHost(), 6037));
            } catch (IOException e) {
                Log.e(TAG, "support_recording: " + e);
            }
            return null;
        }
    }
}
