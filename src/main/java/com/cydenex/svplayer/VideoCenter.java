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

    public void notifyJitterValue(int jitterValue) {
        for (JitterValueListener listener : jitterListeners) listener.onJitterValueChange(jitterValue);
    }

    public void notifyJitterValueWithCannel(int jitterValue, int channel) {
        notifyJitterValue(jitterValue);
    }

    public void notifyVideoResolution(int width, int height, int lan, int videoType) {
        Log.d(TAG, "resolution " + width + "x" + height);
    }

    public void notifyVideoResolutionWithCannel(int width, int height, int lan, int videoType, int channel) {
        Log.d(TAG, "resolution " + width + "x" + height + " on channel " + channel);
    }

    public void notifyVideoData(byte[] video, int videoLen, int keyFrame) {
    }

    public void notifyVideoDataWithCannel(byte[] video, int videoLen, int keyFrame, int channel) {
    }

    public void notifyAudioData(byte[] audio, int audioLen) {
    }

    public void notifyAudioDataWithCannel(byte[] audio, int audioLen, int channel) {
    }

    public void notifyFileFinish(int status) {
        Log.d(TAG, "file finish " + status);
    }
}
