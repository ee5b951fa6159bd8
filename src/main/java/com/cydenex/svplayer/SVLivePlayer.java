package com.cydenex.svplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.VideoSettingsData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * A live video view that connects by itself: given the camera, its channel and stream, startPlay
 * asks GSSc (UDP 6037 on the local host) for the live stream and tells the connection listener
 * how it went; the frames GSSc then reports for the channel are drawn by the SVideoPlayer2 inside,
 * whose state changes and gestures go to this view's listeners with the channel. pause ends the
 * stream.
 */
public class SVLivePlayer extends RelativeLayout {
    private static final String TAG = "SVLivePlayer";
    private static final int CONNECT_TIMEOUT_MS = 25 * 1000;
    private static final int SETTINGS_TIMEOUT_MS = 10 * 1000;

    public interface SimpleOnGestureListener {
        void onViewTap(View view, float x, float y);

        boolean onDoubleTap(View view, MotionEvent e);
    }

    public interface ConnectionEventListener {
        void onConnectSuccess(int channel);

        void onConnectFail(int channel, CameraFailReasonParseData failData);

        void onVideoDisconnect(int channel);

        void onTemperatureUpdate(int channel, boolean isFahrenheit, int temperature_camera, int humidity_camera, int temperature_infrared);

        void onStopFinish(int channel);

        void onTimeOut(int channel);
    }

    public interface OnStateChangeListener {
        void onWaitData(int channel);

        void onTimeout(int channel);

        void onDrawStart(int channel);

        void onFileFinish(int channel);

        void onInitCodecError(int channel);
    }

    private final TextureView textureView;
    private final SVideoPlayer2 player;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SimpleOnGestureListener gestureListener;
    private ConnectionEventListener connectionEventListener;
    private OnStateChangeListener stateChangeListener;
    private String camId;
    private String password;
    private PlayChannel playChannel = PlayChannel.ONE;
    /** 0 the main (normal) stream, 1 the sub (mobile) one. */
    private int streamingType = 0;
    private int fpsSettings = 0;
    private boolean playing = false;

    public SVLivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new SVideoPlayer2(context, textureView, true);
        player.setSimpleOnGestureListener(new SVideoPlayer2.SimpleOnGestureListener() {
            @Override
            public boolean onFling(View view, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDoubleTap(View view, MotionEvent e) {
                return gestureListener != null && gestureListener.onDoubleTap(view, e);
            }

            @Override
            public void onViewTap(View view, float x, float y) {
                if (gestureListener != null) gestureListener.onViewTap(view, x, y);
            }
        });
        player.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
            @Override
            public void onWaitData() {
                if (stateChangeListener != null) stateChangeListener.onWaitData(getPlayChannel());
            }

            @Override
            public void onTimeout() {
                if (stateChangeListener != null) stateChangeListener.onTimeout(getPlayChannel());
            }

            @Override
            public void onDrawStart() {
                if (stateChangeListener != null) mainHandler.post(() -> stateChangeListener.onDrawStart(getPlayChannel()));
            }

            @Override
            public void onFileFinish() {
                if (stateChangeListener != null) stateChangeListener.onFileFinish(getPlayChannel());
            }

            @Override
            public void onInitCodecError() {
                if (stateChangeListener != null) stateChangeListener.onInitCodecError(getPlayChannel());
            }
        });
    }

    public void setGestureListener(SimpleOnGestureListener listener) {
        gestureListener = listener;
    }

    public void setConnectionEventListener(ConnectionEventListener listener) {
        connectionEventListener = listener;
    }

    public void setStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /** The camera (or gateway) to show and its video password. */
    public void setPlayGatewayId(String camId, String password) {
        this.camId = camId;
        this.password = password;
    }

    /** The camera the view plays. */
    public String getPlayGatewayId() {
        return camId;
    }

    public void setAudioVolume(float volume) {
        player.setAudioVolume(volume);
    }

    /** Saves the picture shown to the file. */
    public boolean takePhoto(String path) {
        return player.takePhoto(path);
    }

    public void setPlayChannel(PlayChannel playChannel) {
        this.playChannel = playChannel;
        player.enablePlaybackBuffer(playChannel.getIndex());
    }

    public int getPlayChannel() {
        return playChannel.getIndex();
    }

    /** 0 the main stream, 1 the sub stream. */
    public void setStreamingType(int streamingType) {
        this.streamingType = streamingType;
    }

    /** The frame rate the camera is set to for this stream; 0 until read (or when not fixed). */
    public int getFpsSettings() {
        return fpsSettings;
    }

    public SVideoPlayer2.VideoResolution getVideoResolution() {
        return player.getVideoResolution();
    }

    public boolean hasVideoResolution() {
        return player.getVideoResolution().width > 0 && player.getVideoResolution().height > 0;
    }

    public boolean isPlayingVideo() {
        return player.isDrawing();
    }

    public void changeViewScale(boolean fillView) {
        player.changeViewScale(fillView);
    }

    public void resetVideoView() {
        player.resetFrameWhenDeviceRotated();
    }

    public boolean takeIconPhoto(String path) {
        return player.takeIconPhoto(path);
    }

    /** Asks for the camera's live stream on the channel; the connection listener hears how it went. */
    public void startPlay() {
        final int channel = getPlayChannel();
        final String path = getContext().getFileStreamPath(camId).toString();
        VideoCenter.getInstance().register(player);
        playing = true;
        NativeGSSc.native_start_callback();
        new Thread(() -> {
            byte[] reply;
            try {
                reply = request(CameraRequestDataFactory.SetupLiveConnection(camId, password, streamingType, path, channel), CONNECT_TIMEOUT_MS);
            } catch (SocketTimeoutException e) {
                mainHandler.post(() -> {
                    if (connectionEventListener != null) connectionEventListener.onTimeOut(channel);
                });
                return;
            } catch (IOException e) {
                Log.e(TAG, "startPlay: " + e);
                return;
            }
            CameraFailReasonParseData result = new CameraFailReasonParseData(reply);
            if (result.responseCode == 0) {
                readFpsSettings(channel);
            }
            mainHandler.post(() -> {
                if (connectionEventListener == null) return;
                if (result.responseCode == 0) connectionEventListener.onConnectSuccess(channel);
                else connectionEventListener.onConnectFail(channel, result);
            });
        }).start();
    }

    /** Ends the live stream; the connection listener hears when the stop was sent. */
    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        final int channel = getPlayChannel();
        player.stop();
        VideoCenter.getInstance().unregister(player);
        new Thread(() -> {
            byte[] stop = CameraRequestDataFactory.stopCameraConnection(camId, channel);
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.send(new DatagramPacket(stop, stop.length, InetAddress.getLocalHost(), 6037));
            } catch (IOException e) {
                Log.e(TAG, "pause: " + e);
            }
            mainHandler.post(() -> {
                if (connectionEventListener != null) connectionEventListener.onStopFinish(channel);
            });
        }).start();
    }

    /** The stream's frame rate setting, from the mobile (sub) or video (main) settings. */
    private void readFpsSettings(int channel) {
        try {
            if (streamingType == 1) {
                MobileSettingsData settings = new MobileSettingsData();
                if (settings.Parse(request(CameraRequestDataFactory.getCameraMobileSetting(camId, channel), SETTINGS_TIMEOUT_MS)) == 0) {
                    fpsSettings = settings.frameRate;
                }
            } else {
                VideoSettingsData settings = new VideoSettingsData();
                if (settings.Parse(request(CameraRequestDataFactory.getCameraNormalSetting(camId, channel), SETTINGS_TIMEOUT_MS)) == 0) {
                    fpsSettings = settings.frameRate;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "readFpsSettings: " + e);
        }
    }

    private static byte[] request(byte[] request, int timeoutMs) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            byte[] reply = new byte[1514];
            socket.receive(new DatagramPacket(reply, reply.length));
            return reply;
        }
    }
}
