/*
 * A view that plays recorded video from a gateway. It inflates a layout holding a TextureView and,
 * for each session, creates an SVideoPlayer2 and registers it with VideoCenter. It sends start,
 * fast-forward and stop requests as UDP packets, built by PlaybackRequestDataFactory, to port 6037
 * on the local host. Callers set the gateway details, play type and play time, then call
 * startPlay. Replies come back through deviceUpdateStatus, which reveals the video or triggers
 * stopPlay. Stopping sends its requests on an io thread, then tears down the player on the main
 * thread and clears isPlayingVideo, which most other commands check first.
 */
package com.cydenex.svplayer;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.PlaybackApi.PlaybackRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.svplayer.decorator.RemotePlaybackDecorator;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.ZwaveDeviceUpdateListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the gesture and seek-bar listener of its own inner SVideoPlayer2, relaying those events
 * to the caller's listeners, and as a live-update listener for gateway status messages.
 */
public class SVRemotePlaybackPlayer extends RelativeLayout
        implements SVideoPlayer2.SimpleOnGestureListener, ZwaveDeviceUpdateListener.LiveUpdateListener, RemotePlaybackDecorator.OnSeekBarProgressUpdateListener {
    private final String TAG = "SVRemotePlaybackPlayer";
    private String path;
    private LayoutInflater inflater; //inflate layout using codes instead of using xml.
    /**
     * The ordinal of this value is sent in the start request, and TIME_LAPSE skips the
     * fast-forward playback mode setup in startPlay.
     */
    private PlayType playType = PlayType.SD_CARD;
    // player
    private TextureView textureView;
    private View playerView;
    private SVideoPlayer2 livePlayer; //Live stream player.
    /**
     * Set true only after the player registers in startPlay, and cleared only in the main-thread
     * completion of stopPlay or stopForPlayNextFile; commands that need a running session log an
     * error and do nothing while it is false.
     */
    private boolean isPlayingVideo = false;
    /**
     * Set once in onDetachedFromWindow; completion callbacks that arrive later check it so they
     * leave the texture view and player alone.
     */
    private boolean isDestory = false;
    private boolean isAdmin = false;
    /**
     * Becomes true on the first drawn frame, so the start handling in onDrawStart runs once per
     * session.
     */
    private boolean startReceivedData = false;
    private boolean isOriginalScale = false;
    /**
     * When true, the stop methods leave the texture view visible instead of hiding it.
     */
    private boolean doNotBlackWhenFileFinish = false;
    /**
     * Applied to the player immediately when a session is playing, otherwise on the first drawn
     * frame; startPlay resets it to false, so a value set before startPlay is overwritten.
     */
    private boolean lockDoubleClick = false;

    /**
     * The three gateway strings stay empty until setPlayGatewayInformation; both stop methods skip
     * their UDP requests unless gatewayId is exactly 9 characters.
     */
    private String gatewayId = "";
    private String gatewayVideoPW = "";
    private String gatewayAdmin = "";
    /**
     * Seconds, not milliseconds: both time formatters multiply it by 1000 before building a Date.
     */
    private long playTime = 0L;
    /**
     * The last fast-forward value whose request completed; 0 means normal speed, and stopPlay
     * sends an extra reset request first when it is nonzero.
     */
    private int fastForwardValue = 0;
    /**
     * This field and durationPts cache the last position seen by onPlayTime, which compares
     * against them to decide whether to forward an update.
     */
    private long playPts;
    private long durationPts;

    private SimpleOnGestureListener gestureListener;

    /**
     * File names under external storage; this file and its journal are deleted in
     * onDetachedFromWindow.
     */
    private String sd_db_path = "sd_temp.db";
    private String sd_db_journal_path = "sd_temp.db-journal";

    /**
     * Holds the subscriptions of the start and fast-forward requests so their pending completions
     * are dropped on detach; the stop requests are not added here, so their teardown still runs
     * after clear.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private StartPlayListener startPlayListener;
    private FileFinishListener fileFinishListener;
    private FinishStopListener finishStopListener;
    private DisconnectListener disconnectListener;
    private OnSeekBarProgressUpdateListener seekBarProgressUpdateListener;
    private DownloadFinishListener downloadFinishListener;
    private PlaybackFileEndListener playbackFileEndListener;


    public SVRemotePlaybackPlayer(Context context) {
        super(context);
        initPlayerLayout();
    }

    public SVRemotePlaybackPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayerLayout();
    }

    public SVRemotePlaybackPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayerLayout();
    }

    /**
     * Called by every constructor. It attaches the inflated layout to this view, starts the native
     * callback, and registers for status updates; the matching unregistration is in
     * onDetachedFromWindow.
     */
    private void initPlayerLayout() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        playerView = inflater.inflate(R.layout.svplayer_layout, this, true);
        textureView = playerView.findViewById(R.id.svTextureView);
        path = Environment.getExternalStorageDirectory().getPath() + "/" + sd_db_path;

        NativeGSSc.native_start_callback();

        ZwaveDeviceUpdateListener.instance().registerLiveUpdateState(this);
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
    }

    /*** Start Provide to outside interface ****/
    public void setPlayGatewayInformation(String gatewayId, String account, String gatewayVideoPW, boolean isAdmin) throws RuntimeException {
        // Only a minimum length is enforced here, while startPlay rejects more than 9, so together
        // they accept exactly 9 characters; for example "12345678" throws here and "1234567890"
        // passes here but fails in startPlay.
        if (gatewayId.length() < 9) {
            throw new RuntimeException("gatewayId must be 9 digit numbers...");
        } else {
            this.gatewayId = gatewayId;
            this.gatewayAdmin = account;
            this.gatewayVideoPW = gatewayVideoPW;
            this.isAdmin = isAdmin;
        }
    }

    public void setPlaybackType(PlayType playType) { this.playType = playType; }

    public void setPlayTime(long time) { this.playTime = time; }

    /**
     * A value set while no session is playing is stored for onDrawStart to apply on the next
     * session's first frame.
     */
    public void setLockDoubleClick(boolean enable) {
        this.lockDoubleClick = enable;
        if (livePlayer != null && isPlayingVideo) {
            Log.d(TAG, "setLockDoubleClick: " + enable);
            if (lockDoubleClick)
                livePlayer.lockDoubleClick();
            else
                livePlayer.unlockDoubleClick();
        }
    }

    public void setGestureListener(SimpleOnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setStartPlayListener(StartPlayListener startPlayListener) {
        this.startPlayListener = startPlayListener;
    }

    public void setFileFinishListener(FileFinishListener fileFinishListener) { this.fileFinishListener = fileFinishListener; }

    public void setFinishStopListener(FinishStopListener finishStopListener) {
        this.finishStopListener = finishStopListener;
    }

    public void setDisconnectListener(DisconnectListener disconnectListener) {
        this.disconnectListener = disconnectListener;
    }

    public void setSeekBarProgressUpdateListener(OnSeekBarProgressUpdateListener listener) {
        this.seekBarProgressUpdateListener = listener;
    }

    public void setDoNotBlackWhenFileFinish(boolean enable) {
        this.doNotBlackWhenFileFinish = enable;
    }

    public void setDownloadFinishListener(DownloadFinishListener downloadFinishListener) { this.downloadFinishListener = downloadFinishListener; }

    public void setPlaybackFileEndListener(PlaybackFileEndListener playbackFileEndListener) { this.playbackFileEndListener = playbackFileEndListener; }

    public boolean isPlayingVideo() {
        return isPlayingVideo;
    }

    public boolean isStartReceivedData() {
        return startReceivedData;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void resetVideoView() {
        if (livePlayer != null && isPlayingVideo) {
            livePlayer.resetFrameWhenDeviceRotated();
        } else
            LogUtils.e(TAG, "resetVideoView: player is not ready or is not playing video.");
    }

    /**
     * The scale flag is stored even when not playing, but it reaches the player only for a running
     * session.
     */
    public void changeViewScale(boolean isOriginalScale) {
        this.isOriginalScale = isOriginalScale;
        if (livePlayer != null && isPlayingVideo)
            livePlayer.changeViewScale(isOriginalScale);
    }

    /**
     * Forwards the fraction and pts unchanged to the player, which performs the remote seek.
     */
    public void seekTo(float percent, Long pts) {
        if (isPlayingVideo && livePlayer != null)
            livePlayer.remoteSeekTo(percent, pts);
        else
            LogUtils.e(TAG, "seekTo: player is not ready or is not playing video.");
    }

    /**
     * Play video with {@code gatewayId}
     */
    public void startPlay() throws RuntimeException {
        //This method will not allow to use when {@code isPlayingVideo} is true.
        if (!isPlayingVideo) { //Live stream thread is not running and will then start the stream.
            // Per-session flags are reset here so that onDrawStart's one-time handling runs again
            // for the new session.
            lockDoubleClick = false;
            startReceivedData = false;
            // Combined with setPlayGatewayInformation, these checks mean an empty ID or one longer
            // than 9 characters never reaches the request factory.
            if (gatewayId.equals("")) {
                throw new RuntimeException("gatewayId cannot be null.");
            } else if (gatewayId.length() > 9) {
                throw new RuntimeException("gatewayId must be 9 numbers.");
            }

            // A directory named after the gateway ID in the app's private files area is created on
            // first use.
            File saveLocation = getContext().getFileStreamPath(gatewayId);
            if (!saveLocation.exists()) {
                saveLocation.mkdir();
            }

            // A fresh player is built for every session because the stop methods release and null
            // the previous one.
            livePlayer = new SVideoPlayer2(getContext(), textureView, false);
            livePlayer.enablePlaybackSeekBar();
            livePlayer.isPlayRemotePlayback();
            // If VideoCenter refuses the player, the exception below is thrown before
            // isPlayingVideo is set, so later commands stay inert.
            boolean isSuccess = VideoCenter.getInstance().register(livePlayer);

            if (!isSuccess) {
                throw new RuntimeException("your channel: 0 has been used, please check the channel!!!");
            } else {
                isPlayingVideo = true;
                NativeGSSc.native_start_callback();
                livePlayer.setSimpleOnGestureListener(this);
                livePlayer.setRemotePlaybackSeekbarUpdateListrner(this);
                // Comparing ordinals is equivalent to comparing the enum values; for
                // non-time-lapse playback, fast-forward mode starts on only if a nonzero
                // fastForwardValue survived from earlier, which stopPlay resets to 0.
                if (playType.ordinal() != PlayType.TIME_LAPSE.ordinal()) {
                    livePlayer.setPlaybackMode(PlaybackMode.FAST_FORWARD);
                    livePlayer.setIsFastForwardMode(fastForwardValue != 0);
                }
            }

            // The title passed on is playTime formatted as "yyyy-MM-dd HH:mm:ss" in GMT.
            livePlayer.setDownloadFinishedListener(() -> {
                if (downloadFinishListener != null)
                    downloadFinishListener.onDownloadFinished(parseRecordingTimeForTitle(playTime));
            });

            livePlayer.setOnPlayToFileEndListener(() -> {
                if (playbackFileEndListener != null)
                    playbackFileEndListener.onPlayToEnd();
            });

            // The status code from a failed SQLite write is handed to onDiskFull unchanged.
            livePlayer.setOnWriteSQLiteFailListener(status -> {
                if (playbackFileEndListener != null)
                    playbackFileEndListener.onDiskFull(status);
            });

            livePlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
                @Override
                public void onWaitData() {

                }

                @Override
                public void onDrawStart() {
                    Log.d(TAG, "onDrawStart: called..." + lockDoubleClick);
                    // Guarded so that only the first frame of a session applies the stored
                    // double-click lock, resets the frame and notifies the start listener.
                    if (!startReceivedData) {
                        startReceivedData = true;
                        if (lockDoubleClick)
                            livePlayer.lockDoubleClick();
                        else
                            livePlayer.unlockDoubleClick();

                        // Posted to the main looper so the frame reset runs on the UI thread
                        // whatever thread draws; the null check covers a stop that releases the
                        // player before the post runs.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (livePlayer != null)
                                livePlayer.resetFrameWhenDeviceRotated();
                        });

                        if (startPlayListener != null) {
                            startPlayListener.onStartPlay();
                        }
                    }
                }

                @Override
                public void onFileFinish() {
                    // A finish reported after a stop has cleared isPlayingVideo is dropped.
                    if (fileFinishListener != null && isPlayingVideo)
                        fileFinishListener.onFileFinish();
                }

                @Override
                public void onInitCodecError() {

                }

                @Override
                public void onTimeout() {

                }
            });

            // Sent last, after every player listener is attached, so events caused by incoming
            // data find them in place.
            sendPlaybackRequest();
        } else {
            LogUtils.e(TAG, "startPlay: video is playing, need call disconnect first...");
        }
    }

    /**
     * On an io thread, builds the start request from the gateway details, the formatted playTime
     * and the playType ordinal, and sends one datagram to local port 6037; nothing is read back,
     * errors are swallowed, and a 60-second timeout bounds it. The gateway's reply appears later
     * as message type 81 in deviceUpdateStatus.
     */
    public void sendPlaybackRequest(){
        mCompositeDisposable.add(Observable.create(emitter -> {
            DatagramSocket socket = new DatagramSocket();
            byte[] data = PlaybackRequestDataFactory.generatePlaybackStartRequest(gatewayId, gatewayAdmin, gatewayVideoPW, isAdmin, parseRecordingTime(playTime), playType.ordinal());
            DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
            socket.send(dp);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).timeout(60, TimeUnit.SECONDS)
                .subscribe((response) -> {}, (e) -> {}, () -> LogUtils.i(TAG, "sendPlaybackRequest: onComplete..."))
        );
    }

    /**
     * Same teardown as stopPlay, but it sends no fast-forward reset first and keeps
     * fastForwardValue, so the next file can resume at the same speed.
     */
    public void stopForPlayNextFile() {
        // The native close and finish flags are set synchronously, before the stop request is even
        // sent.
        NativeGSSc.native_set_close_op_to_GSSc(1);
        NativeGSSc.native_set_local_finish_status(1);

        Observable.create(emitter -> {
            // With an invalid gateway ID no request is sent, but onComplete still fires, so local
            // teardown always runs.
            if (!gatewayId.equals("") && gatewayId.length() == 9) {
                DatagramSocket socket = new DatagramSocket();
                byte[] data = PlaybackRequestDataFactory.stopPlaybackConnection(gatewayId, gatewayVideoPW, parseRecordingTime(playTime));
                DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                socket.send(dp);
                socket.close();
            }

            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {}, (e) -> {}, () -> {

                    // Stopping, unregistering and nulling the player frees the VideoCenter slot so
                    // the next startPlay can register a new one.
                    if (livePlayer != null) {
                        livePlayer.stop();
                        VideoCenter.getInstance().unregister(livePlayer);
                        livePlayer = null;
                    }

                    NativeGSSc.native_end();

                    if (!isDestory && !doNotBlackWhenFileFinish)
                        textureView.setVisibility(INVISIBLE);
                    // Cleared only after teardown, so a startPlay called before this point just
                    // logs and returns.
                    isPlayingVideo = false;
                    if (finishStopListener != null)
                        finishStopListener.onFinishStop();
                    LogUtils.i(TAG, "stopPlay complete!!!");
                });
    }

    //Stop the playing live stream.
    public void stopPlay() {
        /**first, stop all new socket connection*/
        NativeGSSc.native_set_close_op_to_GSSc(1);
        NativeGSSc.native_set_local_finish_status(1);

        Observable.create(emitter -> {
            if (!gatewayId.equals("") && gatewayId.length() == 9) {
                DatagramSocket socket = new DatagramSocket();
                // The normal-speed request is built every time but sent only while fast-forward is
                // active, so the gateway returns to normal speed before the stop request on the
                // same socket.
                byte[] data = PlaybackRequestDataFactory.generatePlaybackFastForwardRequest(gatewayId, gatewayAdmin, gatewayVideoPW, parseRecordingTime(playTime), isAdmin, 0);
                if (fastForwardValue != 0) {
                    DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                    socket.send(dp);
                }

                data = PlaybackRequestDataFactory.stopPlaybackConnection(gatewayId, gatewayVideoPW, parseRecordingTime(playTime));
                DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                socket.send(dp);
                socket.close();
            }

            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {}, (e) -> {}, () -> {
                    if (livePlayer != null) {
                        livePlayer.stop();
                        VideoCenter.getInstance().unregister(livePlayer);
                        livePlayer = null;
                    }

                    NativeGSSc.native_end();

                    if (!isDestory && !doNotBlackWhenFileFinish)
                        textureView.setVisibility(INVISIBLE);
                    isPlayingVideo = false;
                    // Reset so the next session's startPlay does not turn fast-forward mode on.
                    fastForwardValue = 0;
                    if (finishStopListener != null)
                        finishStopListener.onFinishStop();
                    LogUtils.i(TAG, "stopPlay complete!!!");
                });
    }

    public void pausePlay() {
        if (isPlayingVideo && livePlayer != null) {
            livePlayer.pause();
        } else {
            LogUtils.e(TAG, "pausePlay: video is not playing, need call startPlay() first...");
        }
    }

    public void resumePlay() {
        if (isPlayingVideo && livePlayer != null) {
            livePlayer.resume();
        } else {
            LogUtils.e(TAG, "resumePlay: video is not playing, need call startPlay() first...");
        }
    }

    /**
     * Converts seconds to "yyyyMMdd/HHmmss.crf" in GMT; for example, 61 seconds past a GMT
     * midnight gives a time part of "000101". Each call builds its own formatter, so io-thread
     * requests share no formatter state.
     */
    private String parseRecordingTime(long recordingTime) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd/HHmmss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        return df.format(new Date(recordingTime * 1000L)) + ".crf";
    }

    /**
     * Uses the same seconds input and GMT zone as parseRecordingTime, but produces a readable
     * title with no file suffix.
     */
    private String parseRecordingTimeForTitle(long recordingTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        return df.format(new Date(recordingTime * 1000L));
    }

    /**
     * This method and getEndPts return 0 when no session is playing.
     */
    public Long getStartPts() {
        if (isPlayingVideo && livePlayer != null)
            return livePlayer.getStartPts();
        return 0L;
    }

    public Long getEndPts() {
        if (isPlayingVideo && livePlayer != null)
            return livePlayer.getEndPts();
        return 0L;
    }

    /**
     * Unlike the pts getters, this answers whenever a player exists, even after playback has
     * stopped.
     */
    public Long getWriteAndReadIndexRange() {
        if (livePlayer != null)
            return livePlayer.getWriteAndReadIndexRange();
        return 0L;
    }

    /**
     * Sends the speed request with the formatted playTime. On completion, for a live session it
     * sets fast-forward mode for any nonzero value, seeks to the last key frame only if the value
     * changed, and restores volume 1.0 at value 0. For example, going from 0 to a nonzero value
     * seeks once, and repeating the same value does not. The value is recorded even when no player
     * is left.
     */
    public void sendFastForward(int value) {
        mCompositeDisposable.add(Observable.create(emitter -> {
            DatagramSocket socket = new DatagramSocket();
            byte[] data = PlaybackRequestDataFactory.generatePlaybackFastForwardRequest(gatewayId, gatewayAdmin, gatewayVideoPW, parseRecordingTime(playTime), isAdmin, value);
            DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
            socket.send(dp);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).timeout(60, TimeUnit.SECONDS)
                .subscribe((response) -> {}, (e) -> {}, () -> {
                    if (livePlayer != null && isPlayingVideo && !isDestory) {
                        livePlayer.setIsFastForwardMode(value != 0);
                        if (fastForwardValue != value)
                            livePlayer.seekToLastKeyFrame(false);
                        if (value == 0)
                            livePlayer.setAudioVolume(1.0f);
                    }
                    fastForwardValue = value;
                    Log.d(TAG, "sendFastForward: onComplete");
                }));
    }

    /**
     * Like sendFastForward, but it sends an empty recording-time string and seeks only when
     * needSeek is true and the value changed.
     */
    public void sendLastFastForward(int value, boolean needSeek) {
        mCompositeDisposable.add(Observable.create(emitter -> {
            DatagramSocket socket = new DatagramSocket();
            byte[] data = PlaybackRequestDataFactory.generatePlaybackFastForwardRequest(gatewayId, gatewayAdmin, gatewayVideoPW, "", isAdmin, value);
            DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
            socket.send(dp);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).timeout(60, TimeUnit.SECONDS)
                .subscribe((response) -> {}, (e) -> {}, () -> {
                    if (livePlayer != null && isPlayingVideo && !isDestory) {
                        livePlayer.setIsFastForwardMode(value != 0);
                        if (needSeek && fastForwardValue != value)
                            livePlayer.seekToLastKeyFrame(false);
                        if (value == 0)
                            livePlayer.setAudioVolume(1.0f);
                    }
                    fastForwardValue = value;
                    Log.d(TAG, "sendLastFastForward: onComplete");
                }));
    }

    /**
     * Sends a normal-speed request with an empty recording time and a 30-second timeout. On
     * completion it seeks only if fast-forward was active, passing the pause flag to the seek,
     * then disables the mode, restores full volume and optionally pauses.
     */
    public void resetFastForwardToNormal(boolean isSendPauseOperation) {
        mCompositeDisposable.add(Observable.create(emitter -> {
            DatagramSocket socket = new DatagramSocket();
            byte[] data = PlaybackRequestDataFactory.generatePlaybackFastForwardRequest(gatewayId, gatewayAdmin, gatewayVideoPW, "", isAdmin, 0);
            DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
            socket.send(dp);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).timeout(30, TimeUnit.SECONDS)
                .subscribe((response) -> {}, (e) -> {}, () -> {
                    if (livePlayer != null && isPlayingVideo && !isDestory) {
                        if (fastForwardValue != 0)
                            livePlayer.seekToLastKeyFrame(isSendPauseOperation);
                        livePlayer.setIsFastForwardMode(false);
                        livePlayer.setAudioVolume(1.0f);
                        if (isSendPauseOperation)
                            livePlayer.pause();
                    }
                    fastForwardValue = 0;
                    Log.d(TAG, "resetFastForwardToNormal: onComplete");
                }));
    }

    /**
     * Applied whenever a player exists, even if it is not playing.
     */
    public void setAudioValue(float audioValue) {
        if (livePlayer != null)
            livePlayer.setAudioVolume(audioValue);
    }

    /**
     * Saves the current frame of the playing video to {@code fileName}.
     */
    public void snapshot(String fileName) {
        // Skipped with an error log unless a session is playing.
        if (livePlayer != null && isPlayingVideo) {
            livePlayer.takePhoto(fileName);
        } else {
            LogUtils.e(TAG, "playVideo: video is not playing, need call play live first...");
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before stopPlay so that its later completion leaves the texture view alone;
        // stopPlay's subscription is not in mCompositeDisposable, so clear below does not cancel
        // the teardown.
        isDestory = true;
        stopPlay();
        ZwaveDeviceUpdateListener.instance().unRegisterLiveUpdateState(this);
        mCompositeDisposable.clear();
        new File(Environment.getExternalStorageDirectory(), sd_db_path).delete();
        new File(Environment.getExternalStorageDirectory(), sd_db_journal_path).delete();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onFling(View view, MotionEvent event, MotionEvent event1, float v, float v1) {
        return false;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Both gesture callbacks pass this view rather than the inner player view; onDoubleTap
        // reports false when no listener is set.
        if (gestureListener != null)
            gestureListener.onViewTap(this, x, y);
    }

    @Override
    public boolean onDoubleTap(View view, MotionEvent event) {
        if (gestureListener != null) {
            return gestureListener.onDoubleTap(this, event);
        }
        return false;
    }


    //When updating UI using the data[] that is parsed from device, must use handler to prevent from some errors.
    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState updateState, byte[] data, ZwaveDeviceUpdateListener.DeviceType deviceType) {
        // Only messages for channel 0 are acted on.
        CameraFailReasonParseData tmp = new CameraFailReasonParseData(data);
        switch (tmp.messageType) {
            // Reply to the start request: the video is revealed whatever the outcome, then a
            // nonzero parsed status posts stopPlay to the main thread.
            case 81:
                if (tmp.channel == 0) {
                    int parse_status = parseFailReason(tmp);
                    Log.d("PlaybackTest", "SVRemote GSS_MSG_PLAYBACK_START_REP parse_status === " + parse_status);

                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (!isDestory)
                            textureView.setVisibility(VISIBLE);
                    });

                    if (parse_status != 0) {
                        new Handler(Looper.getMainLooper()).post(() -> stopPlay());
                    }
                }
                break;
            case 84:
                int channel = tmp.channel;
                break;
            // A disconnect on channel 0 notifies the listener before stopPlay, and both happen on
            // the main thread.
            case 0xf2:
                if (tmp.channel == 0) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        LogUtils.d(TAG, "disconnect channel:" + -1);
                        if (disconnectListener != null)
                            disconnectListener.onDisconnect();
                        stopPlay();
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * A zero responseCode means success regardless of failReason, otherwise failReason is
     * returned. For example, responseCode 0 with failReason 5 gives 0, and responseCode 1 with
     * failReason 5 gives 5; responseCode 1 with failReason 0 also gives 0, so no stop follows.
     */
    private int parseFailReason(CameraFailReasonParseData tmp) {
        int gssc_status = tmp.responseCode;
        int parse_status = tmp.failReason;

        if (gssc_status == 0) {
            return 0;
        } else {
            return parse_status;
        }
    }

    /**
     * Maps a signed byte to 0..255: for -1, 0x7F plus 0x80 gives 255; for -128, 0 plus 128 gives
     * 128.
     */
    private int toUnsigned(byte b) {
        return (b & 0x7F) + (b & 0x80);
    }

    /**
     * Gesture callbacks of player.
     */
    public interface SimpleOnGestureListener {
        /**
         * Receives taps from the inner player, with this view passed as v.
         */
        void onViewTap(View v, float x, float y);

        boolean onDoubleTap(View v, MotionEvent event);
    }

    /**
     * Live stream callback methods.
     */
    public interface StartPlayListener {
        /**
         * Called once per session, on the first drawn frame.
         */
        void onStartPlay();
    }

    public interface FileFinishListener {
        /**
         * Called only while a session is playing.
         */
        void onFileFinish();
    }

    public interface FinishStopListener {
        /**
         * Called on the main thread after either stop method has released the player.
         */
        void onFinishStop();
    }

    public interface DisconnectListener {
        /**
         * Called on the main thread just before stopPlay when the gateway reports a disconnect.
         */
        void onDisconnect();
    }

    public interface DownloadFinishListener {
        /**
         * videoTitle is playTime formatted in GMT as "yyyy-MM-dd HH:mm:ss".
         */
        void onDownloadFinished(String videoTitle);
    }

    /**
     * The ordinal is sent in the start request, so reordering these constants changes the value
     * the gateway receives.
     */
    public enum PlayType {
        SD_CARD,
        NAS,
        TIME_LAPSE
    }

    @Override
    public void onPlayTime(long playDurationMs, long playPts) {
        // Updates with a non-positive pts are dropped before any comparison.
        if (playPts <= 0) {
            LogUtils.e(TAG, "playDurationMs <= 0 so filter it");
            return;
        }

        // Forwards only when the incoming values differ from the cached fields, then stores
        // playPts in both fields.
        if (this.playPts != playDurationMs || durationPts != playPts) {
            this.playPts = playPts;
            this.durationPts = playPts;
            if (seekBarProgressUpdateListener != null)
                seekBarProgressUpdateListener.onPlayTime(playDurationMs, playPts);
        }
    }

    public interface PlaybackFileEndListener {
        /**
         * onPlayToEnd comes from the player's end-of-file callback; onDiskFull carries the status
         * of a failed SQLite write.
         */
        void onPlayToEnd();

        void onDiskFull(int cameraCode);
    }

    public interface OnSeekBarProgressUpdateListener {
        /**
         * Receives the same two values the inner player reports, passed through without
         * conversion.
         */
        void onPlayTime(long playDurationMs, long playPts);
    }
}
