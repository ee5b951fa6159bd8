package com.cydenex.svplayer;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what GSSc reports from native code to the players that registered for it.
 */
public class VideoCenter {
    private static final String TAG = "VideoCenter";
    private static VideoCenter instance;
    private final List<JitterValueListener> jitterListeners = new CopyOnWriteArrayList<>();
    private final List<SVideoPlayer2> players = new CopyOnWriteArrayList<>();
    private final List<FrameListener> frameListeners = new CopyOnWriteArrayList<>();

    /** Takes the frames of a recording as they arrive (a download writing them to a file). */
    public interface FrameListener {
        void onVideoData(byte[] video, int length, int keyFrame);

        void onAudioData(byte[] audio, int length);

        void onFileFinish();
    }

    public boolean register(FrameListener listener) {
        return !frameListeners.contains(listener) && frameListeners.add(listener);
    }

    public void unregister(FrameListener listener) {
        frameListeners.remove(listener);
    }

    public interface JitterValueListener {
        void onJitterValueChange(int jitterValue);
    }

    public static synchronized VideoCenter getInstance() {
        if (instance == null) instance = new VideoCenter();
        return instance;
    }

    public boolean register(JitterValueListener listener) {
        return !jitterListeners.contains(listener) && jitterListeners.add(listener);
    }

    public void unregister(JitterValueListener listener) {
        jitterListeners.remove(listener);
    }

    /** The player gets what GSSc reports for its channel until unregistered. */
    public boolean register(SVideoPlayer2 player) {
        if (players.contains(player)) {
            return false;
        }
        players.add(player);
        player.onRegistered();
        return true;
    }

    public void unregister(SVideoPlayer2 player) {
        players.remove(player);
    }

    public void notifyJitterValue(int jitterValue) {
        for (JitterValueListener listener : jitterListeners) listener.onJitterValueChange(jitterValue);
    }

    public void notifyJitterValueWithCannel(int jitterValue, int channel) {
        notifyJitterValue(jitterValue);
    }

    /** A report without a channel is for the single stream shown: every registered player. */
    public void notifyVideoResolution(int width, int height, int lan, int videoType) {
        Log.d(TAG, "resolution " + width + "x" + height);
        for (SVideoPlayer2 player : players) player.onVideoResolution(width, height);
    }

    public void notifyVideoResolutionWithCannel(int width, int height, int lan, int videoType, int channel) {
        Log.d(TAG, "resolution " + width + "x" + height + " on channel " + channel);
        for (SVideoPlayer2 player : players) if (player.getChannel() == channel) player.onVideoResolution(width, height);
    }

    public void notifyVideoData(byte[] video, int videoLen, int keyFrame) {
        for (SVideoPlayer2 player : players) player.onVideoData(video, videoLen, keyFrame);
        for (FrameListener listener : frameListeners) listener.onVideoData(video, videoLen, keyFrame);
    }

    public void notifyVideoDataWithCannel(byte[] video, int videoLen, int keyFrame, int channel) {
        for (SVideoPlayer2 player : players) if (player.getChannel() == channel) player.onVideoData(video, videoLen, keyFrame);
    }

    public void notifyAudioData(byte[] audio, int audioLen) {
        for (SVideoPlayer2 player : players) player.onAudioData(audio, audioLen);
        for (FrameListener listener : frameListeners) listener.onAudioData(audio, audioLen);
    }

    public void notifyAudioDataWithCannel(byte[] audio, int audioLen, int channel) {
        for (SVideoPlayer2 player : players) if (player.getChannel() == channel) player.onAudioData(audio, audioLen);
    }

    public void notifyFileFinish(int status) {
        Log.d(TAG, "file finish " + status);
        for (SVideoPlayer2 player : players) player.onFileFinish();
        for (FrameListener listener : frameListeners) listener.onFileFinish();
    }
}
