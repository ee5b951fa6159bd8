package com.cydenex.svplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.cydenex.svplayer.CorePlayer.IPlayer;
import com.cydenex.svplayer.CorePlayer.SpeedManager;
import com.cydenex.svplayer.decorator.DatabaseLoader;
import com.cydenex.svplayer.decorator.RemotePlaybackDecorator;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Shows one GSSc stream on a TextureView: VideoCenter hands it the resolution, the H.264 frames
 * and the audio that libGSSc reports for its channel; it decodes the frames onto the view, plays
 * the audio, counts the bit rates, tells its listener when drawing starts, and saves the picture
 * shown as a snapshot or icon. Taps, double taps and flings on the view go to its gesture listener.
 */
public class SVideoPlayer2 {
    private static final String TAG = "SVideoPlayer2";
    private static final int AUDIO_SAMPLE_RATE = 8000;
    private static final int ICON_WIDTH = 320;
    private static final long DEQUEUE_TIMEOUT_US = 10000;

    public enum Status { NONE, CONNECTING, PLAYING, FAIL }

    public interface OnStateChangeListener {
        void onWaitData();

        void onTimeout();

        void onDrawStart();

        void onFileFinish();

        void onInitCodecError();
    }

    public interface SimpleOnGestureListener {
        boolean onFling(View view, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onDoubleTap(View view, MotionEvent e);

        void onViewTap(View view, float x, float y);
    }

    /** The stream's picture size, as the camera reported it. */
    public static class VideoResolution {
        public int width;
        public int height;
    }

    /** Video and audio bit rates of the last second, in kbit/s. */
    public int videoKbs = 0;
    public int audioKbs = 0;

    private final Context context;
    private final TextureView textureView;
    private final boolean isLiveStream;
    private final VideoResolution videoResolution = new VideoResolution();
    private OnStateChangeListener stateChangeListener;
    private SimpleOnGestureListener gestureListener;
    private Status status = Status.NONE;
    private int channel = 0;
    private boolean playbackBuffer = false;
    private boolean inLan = false;
    private boolean doubleClickLocked = false;
    private boolean drawing = false;
    private boolean stopped = false;
    private float audioVolume = 1.0f;
    private MediaCodec decoder;
    private AudioTrack audioTrack;
    private long rateWindowStart = 0;
    private int videoBytes = 0;
    private int audioBytes = 0;

    public SVideoPlayer2(Context context, TextureView textureView, boolean isLiveStream) {
        this.context = context;
        this.textureView = textureView;
        this.isLiveStream = isLiveStream;
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener == null) {
                    return false;
                }
                gestureListener.onViewTap(SVideoPlayer2.this.textureView, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return !doubleClickLocked && gestureListener != null && gestureListener.onDoubleTap(SVideoPlayer2.this.textureView, e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return gestureListener != null && gestureListener.onFling(SVideoPlayer2.this.textureView, e1, e2, velocityX, velocityY);
            }
        });
        textureView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void setSimpleOnGestureListener(SimpleOnGestureListener listener) {
        gestureListener = listener;
    }

    /** Buffers the stream before drawing it (channel 0). */
    public void enablePlaybackBuffer() {
        enablePlaybackBuffer(0);
    }

    /** Buffers the stream before drawing it; the player shows the given GSSc channel. */
    public void enablePlaybackBuffer(int channel) {
        playbackBuffer = true;
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /** The camera is on the phone's own network: frames are drawn without the playback buffer. */
    public void setIsInLan() {
        inLan = true;
    }

    public void lockDoubleClick() {
        doubleClickLocked = true;
    }

    public void unlockDoubleClick() {
        doubleClickLocked = false;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public VideoResolution getVideoResolution() {
        return videoResolution;
    }

    public boolean isDrawing() {
        return drawing;
    }

    /** 0 mutes the stream, 1 plays it at full volume. */
    public void setAudioVolume(float volume) {
        audioVolume = volume;
        if (audioTrack != null) {
            audioTrack.setVolume(volume);
        }
    }

    /** Called by VideoCenter once registered: the player waits for the stream's data. */
    void onRegistered() {
        stopped = false;
        startRemoteBuffer();
        if (stateChangeListener != null) {
            stateChangeListener.onWaitData();
        }
    }

    void onVideoResolution(int width, int height) {
        if (width == videoResolution.width && height == videoResolution.height && decoder != null) {
            return;
        }
        videoResolution.width = width;
        videoResolution.height = height;
        releaseDecoder();
    }

    void onVideoData(byte[] video, int length, int keyFrame) {
        if (stopped) {
            return;
        }
        countRates(length, 0);
        if (remoteBuffer != null) {
            // A recording sent by the camera: it goes through the buffer that paces and seeks it.
            byte[] frame = new byte[length];
            System.arraycopy(video, 0, frame, 0, length);
            remoteBuffer.addVideoFrame(frame, receivedPts(), keyFrame != 0);
            return;
        }
        decodeVideo(video, length, keyFrame);
    }

    private void decodeVideo(byte[] video, int length, int keyFrame) {
        if (decoder == null) {
            // A decoder can start only from a key frame of a known size.
            if (keyFrame == 0 || videoResolution.width <= 0 || !startDecoder()) {
                return;
            }
        }
        try {
            int inputIndex = decoder.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
            if (inputIndex >= 0) {
                ByteBuffer input = decoder.getInputBuffer(inputIndex);
                input.clear();
                input.put(video, 0, length);
                decoder.queueInputBuffer(inputIndex, 0, length, System.nanoTime() / 1000, keyFrame != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outputIndex = decoder.dequeueOutputBuffer(info, DEQUEUE_TIMEOUT_US);
            while (outputIndex >= 0) {
                decoder.releaseOutputBuffer(outputIndex, true);
                frameDrawn();
                outputIndex = decoder.dequeueOutputBuffer(info, 0);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "decode: " + e);
        }
    }

    void onAudioData(byte[] audio, int length) {
        if (stopped) {
            return;
        }
        countRates(0, length);
        if (remoteBuffer != null) {
            byte[] frame = new byte[length];
            System.arraycopy(audio, 0, frame, 0, length);
            remoteBuffer.addAudioFrame(frame, receivedPts());
            return;
        }
        playAudio(audio, length);
    }

    private void playAudio(byte[] audio, int length) {
        if (audioTrack == null) {
            int bufferSize = AudioTrack.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, length), AudioTrack.MODE_STREAM, audioSessionId);
            audioTrack.setVolume(audioVolume);
            audioTrack.play();
        }
        audioTrack.write(audio, 0, length);
    }

    void onFileFinish() {
        if (remoteBuffer != null) {
            remoteBuffer.finishAddAVFrame();
            if (downloadFinishedListener != null) {
                downloadFinishedListener.onDownloadFinished();
            }
        }
        if (!isLiveStream && stateChangeListener != null) {
            stateChangeListener.onFileFinish();
        }
    }

    private boolean startDecoder() {
        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
        if (surfaceTexture == null) {
            return false;
        }
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoResolution.width, videoResolution.height);
            decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            decoder.configure(format, new Surface(surfaceTexture), null, 0);
            decoder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "codec: " + e);
            decoder = null;
            if (stateChangeListener != null) {
                stateChangeListener.onInitCodecError();
            }
            return false;
        }
    }

    private void frameDrawn() {
        if (!drawing) {
            drawing = true;
            status = Status.PLAYING;
            if (originalVideoScale) {
                textureView.post(() -> changeViewScale(false));
            }
            if (stateChangeListener != null) {
                stateChangeListener.onDrawStart();
            }
        }
    }

    private void countRates(int video, int audio) {
        long now = System.currentTimeMillis();
        if (rateWindowStart == 0) {
            rateWindowStart = now;
        }
        videoBytes += video;
        audioBytes += audio;
        long elapsed = now - rateWindowStart;
        if (elapsed >= 1000) {
            videoKbs = (int) (videoBytes * 8L / elapsed);
            audioKbs = (int) (audioBytes * 8L / elapsed);
            videoBytes = 0;
            audioBytes = 0;
            rateWindowStart = now;
        }
    }

    /**
     * Fits the picture in the view (false) or fills the view with it, cropping what lies outside
     * (true), keeping the stream's proportions.
     */
    public void changeViewScale(boolean fillView) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        if (viewWidth == 0 || viewHeight == 0 || videoResolution.width == 0 || videoResolution.height == 0) {
            return;
        }
        float videoRatio = (float) videoResolution.width / videoResolution.height;
        float viewRatio = (float) viewWidth / viewHeight;
        float scaleX = 1f;
        float scaleY = 1f;
        if (fillView == (videoRatio > viewRatio)) {
            scaleX = videoRatio / viewRatio;
        } else {
            scaleY = viewRatio / videoRatio;
        }
        textureView.setScaleX(scaleX);
        textureView.setScaleY(scaleY);
    }

    /** Takes back any scaling or moving of the picture, as after the device turned. */
    public void resetFrameWhenDeviceRotated() {
        textureView.setScaleX(1f);
        textureView.setScaleY(1f);
        textureView.setTranslationX(0f);
        textureView.setTranslationY(0f);
    }

    /** Saves the picture shown to the file (PNG or JPEG, by its name). */
    public boolean takePhoto(String path) {
        return save(currentPicture(), path);
    }

    /** Saves the picture shown as the camera's picture in the lists. */
    public boolean takeLocalIcon(String path) {
        return save(currentPicture(), path);
    }

    /** Saves a small copy of the picture shown as the camera's icon. */
    public boolean takeIconPhoto(String path) {
        Bitmap picture = currentPicture();
        int height = Math.max(1, picture.getHeight() * ICON_WIDTH / Math.max(1, picture.getWidth()));
        return save(Bitmap.createScaledBitmap(picture, ICON_WIDTH, height, true), path);
    }

    private Bitmap currentPicture() {
        Bitmap picture = textureView.isAvailable() ? textureView.getBitmap() : null;
        if (picture == null) {
            // Nothing drawn yet: the view's size in black, as the screen shows it.
            int width = videoResolution.width > 0 ? videoResolution.width : Math.max(1, textureView.getWidth());
            int height = videoResolution.height > 0 ? videoResolution.height : Math.max(1, textureView.getHeight());
            picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return picture;
    }

    private boolean save(Bitmap picture, String path) {
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(path)) {
            return picture.compress(format, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "save " + path + ": " + e);
            return false;
        }
    }

    /** Stops drawing and playing; the player can be registered again later. */
    public void stop() {
        stopped = true;
        if (remoteBuffer != null) {
            VideoCenter.getInstance().unregister(remoteBuffer);
            remoteBuffer.stop();
            remoteBuffer = null;
        }
        if (localLoader != null) {
            localLoader.stop();
            localLoader = null;
        }
        drawing = false;
        releaseDecoder();
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        videoKbs = 0;
        audioKbs = 0;
    }

    private void releaseDecoder() {
        if (decoder != null) {
            try {
                decoder.stop();
            } catch (IllegalStateException ignored) {
                // already stopped
            }
            decoder.release();
            decoder = null;
            drawing = false;
        }
    }

    /** The sound plays in this audio session (0: a new one); a call shares its recorder's, so echo is cancelled. */
    private int audioSessionId = AudioManager.AUDIO_SESSION_ID_GENERATE;
    /** True: the picture keeps the stream's proportions in the view (as on tablets) from its first frame. */
    private boolean originalVideoScale = false;

    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    public void setOriginalVideoScale(boolean originalVideoScale) {
        this.originalVideoScale = originalVideoScale;
    }

    // ---- Playback of recordings: from a camera's SD card or NAS (remote) or from a file of the app (local) ----

    /** Told once the camera has sent the whole recording. */
    public interface DownloadFinishedListener {
        void onDownloadFinished();
    }

    /** Told when the buffer of a remote recording cannot keep frames any more (1 memory or disk, 2 database). */
    public interface OnWriteSQLiteFailListener {
        void onWriteSQLiteFail(int status);
    }

    private final SpeedManager speedManager = new SpeedManager();
    private PlaybackMode playbackMode = PlaybackMode.NORMAL;
    private boolean seekBarEnabled = false;
    private boolean remotePlayback = false;
    private boolean fastForward = false;
    private boolean paused = false;
    private long firstReceivedMs = -1;
    private long videoReleasePts = 0;
    private RemotePlaybackDecorator remoteBuffer;
    private DatabaseLoader localLoader;
    private RemotePlaybackDecorator.OnSeekBarProgressUpdateListener remoteSeekBarListener;
    private RemotePlaybackDecorator.onPlayToFileEndListener playToFileEndListener;
    private DownloadFinishedListener downloadFinishedListener;
    private OnWriteSQLiteFailListener writeSQLiteFailListener;

    /** The player reports how far it has played, for a seek bar. */
    public void enablePlaybackSeekBar() {
        seekBarEnabled = true;
    }

    /** Makes the player one of a recording the camera sends: its frames are buffered so it can pause and seek. */
    public boolean isPlayRemotePlayback() {
        remotePlayback = true;
        return true;
    }

    public void setPlaybackMode(PlaybackMode mode) {
        playbackMode = mode;
    }

    public void setRemotePlaybackSeekbarUpdateListrner(RemotePlaybackDecorator.OnSeekBarProgressUpdateListener listener) {
        remoteSeekBarListener = listener;
        if (remoteBuffer != null && seekBarEnabled) {
            remoteBuffer.setOnSeekBarProgressUpdateListener(listener);
        }
    }

    public void setDownloadFinishedListener(DownloadFinishedListener listener) {
        downloadFinishedListener = listener;
    }

    public void setOnPlayToFileEndListener(RemotePlaybackDecorator.onPlayToFileEndListener listener) {
        playToFileEndListener = listener;
        if (remoteBuffer != null) {
            remoteBuffer.setOnPlayToFileEndListener(listener);
        }
    }

    public void setOnWriteSQLiteFailListener(OnWriteSQLiteFailListener listener) {
        writeSQLiteFailListener = listener;
    }

    /** The camera sends the recording sped up: frames are shown without waiting their time. */
    public void setIsFastForwardMode(boolean fastForward) {
        if (remoteBuffer != null) {
            remoteBuffer.setIsFastForwardMode(fastForward);
        } else {
            core.speedUp(fastForward ? 1 : 0);
        }
    }

    /** Plays on from the newest key frame received, as after the speed changed. */
    public void seekToLastKeyFrame(boolean isH264) {
        if (remoteBuffer != null) {
            remoteBuffer.seekToLastKeyFrame(isH264);
        }
    }

    /** Moves a remote recording to the given fraction of the span from its start to endPts. */
    public void remoteSeekTo(float percent, Long endPts) {
        if (remoteBuffer != null) {
            remoteBuffer.seekTo(percent, endPts);
        }
    }

    public long getStartPts() {
        return remoteBuffer != null ? remoteBuffer.getStartPtsMs() : 0L;
    }

    public long getEndPts() {
        return remoteBuffer != null ? remoteBuffer.getEndPtsMs() : 0L;
    }

    /** Frames received but not yet shown. */
    public long getWriteAndReadIndexRange() {
        return remoteBuffer != null ? remoteBuffer.getIndexRange() : 0L;
    }

    public void pause() {
        if (remoteBuffer != null) {
            remoteBuffer.pause();
        } else {
            core.pause();
        }
    }

    public void resume() {
        if (remoteBuffer != null) {
            remoteBuffer.resume();
        } else {
            core.resume();
        }
    }

    /** Drops the decoder's state, to start again from the next key frame (after a seek). */
    public void resetForLocalPlayback() {
        core.resetForLocalPlayback();
        if (remoteBuffer != null) {
            remoteBuffer.resume();
        }
    }

    /** Plays the frames with ids startId..endId (all when -1) of a recording file of the app. */
    public void setLocalPlaybackPath(String path, int startId, int endId) {
        localLoader = new DatabaseLoader(path, startId, endId, core);
    }

    /** The length of the local recording, in ms. */
    public long getDuration() {
        return localLoader != null ? localLoader.getDurationMs() : 0L;
    }

    public void setOnSeekBarProgressUpdateListener(DatabaseLoader.OnSeekBarProgressUpdateListener listener) {
        if (localLoader != null) {
            localLoader.setOnSeekBarProgressUpdateListener(listener);
        }
    }

    /** Starts the decoder for the local recording's video format and plays it from its start. */
    public void setup(String mimeType, MediaFormat format) throws IOException {
        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
        if (mimeType != null && surfaceTexture != null) {
            decoder = MediaCodec.createDecoderByType(mimeType);
            decoder.configure(format, new Surface(surfaceTexture), null, 0);
            decoder.start();
        }
        if (localLoader != null) {
            localLoader.start();
        }
    }

    /** Plays the recording's sound: stream type, sample rate, channel mask, encoding, buffer factor. */
    public void setupPCM(int streamType, int sampleRate, int channelConfig, int audioFormat, int bufferFactor) {
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioTrack = new AudioTrack(streamType, sampleRate, channelConfig, audioFormat,
                Math.max(bufferSize, 1) * Math.max(bufferFactor, 1), AudioTrack.MODE_STREAM);
        audioTrack.setVolume(audioVolume);
        audioTrack.play();
    }

    /** Moves a local recording to the given fraction of its length. */
    public void seekTo(float percent) {
        if (localLoader != null) {
            localLoader.seekTo(percent);
        }
    }

    /** Called by VideoCenter once registered: a remote recording starts its buffer. */
    private void startRemoteBuffer() {
        if (remotePlayback && remoteBuffer == null) {
            firstReceivedMs = -1;
            remoteBuffer = new RemotePlaybackDecorator(context, core);
            if (seekBarEnabled) {
                remoteBuffer.setOnSeekBarProgressUpdateListener(remoteSeekBarListener);
            }
            remoteBuffer.setOnPlayToFileEndListener(playToFileEndListener);
            remoteBuffer.setIsFastForwardMode(playbackMode == PlaybackMode.FAST_FORWARD && fastForward);
        }
    }

    /** The time a frame came, in ms from the first frame of the recording. */
    private long receivedPts() {
        long now = System.currentTimeMillis();
        if (firstReceivedMs == -1) {
            firstReceivedMs = now;
        }
        return now - firstReceivedMs;
    }

    /** Shows the frames handed to it, paced by their pts (the buffer of a recording hands them on). */
    private final IPlayer core = new IPlayer() {
        @Override public int getChannel() { return channel; }
        @Override public TextureView getTextureView() { return textureView; }

        @Override
        public boolean addVideoFrame(byte[] data, long pts, boolean isKeyFrame) {
            if (paused) {
                return false;
            }
            if (fastForward) {
                if (playbackMode == PlaybackMode.FAST_FORWARD) {
                    speedManager.preRenderForFastForward(pts, false);
                }
            } else {
                speedManager.preRender(pts, 1, 1f);
            }
            if (videoResolution.width <= 0) {
                videoResolution.width = textureView.getWidth();
                videoResolution.height = textureView.getHeight();
            }
            decodeVideo(data, data.length, isKeyFrame ? 1 : 0);
            videoReleasePts = pts;
            return true;
        }

        @Override
        public boolean addAudioFrame(byte[] data, long pts) {
            if (paused) {
                return false;
            }
            playAudio(data, data.length);
            return true;
        }

        @Override public void finishAddAVFrame() { }
        @Override public void resetFinishAddAVFrame() { }
        @Override public void pause() { paused = true; }
        @Override public void resume() { paused = false; }
        @Override public void stop() { paused = false; videoReleasePts = 0; }

        @Override
        public void reset() {
            speedManager.reset();
            releaseDecoder();
        }

        @Override
        public void resetForLocalPlayback() {
            speedManager.reset();
            if (decoder != null) {
                try {
                    decoder.flush();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "flush: " + e);
                }
            }
        }

        @Override public void speedUp(int value) { fastForward = value != 0; }

        @Override
        public void bufferFullException(int code) {
            if (writeSQLiteFailListener != null) {
                writeSQLiteFailListener.onWriteSQLiteFail(code);
            }
        }

        @Override public long getVideoReleasePts() { return videoReleasePts; }
        @Override public int getPlayerBuffSize() { return 0; }
        @Override public int getAudioBuffSize() { return 0; }
        @Override public void setFrameAvg(float frameAvg) { speedManager.setFixedPlaybackRate(Math.max(1, Math.round(1000 / Math.max(frameAvg, 1f)))); }
        @Override public void renderView() { drawing = false; }
        @Override public void notRenderView() { }
        @Override public void setAudioVolume(float volume) { SVideoPlayer2.this.setAudioVolume(volume); }
    };
}
