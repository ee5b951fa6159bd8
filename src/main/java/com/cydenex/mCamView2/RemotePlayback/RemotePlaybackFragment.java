package com.cydenex.mCamView2.RemotePlayback;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.mCamView2.CheckInternet;
import com.cydenex.mCamView2.INetworkAvailableObserver;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.mCamView2.databinding.RemotePlaybackFragmentBinding;
import com.cydenex.svplayer.SVRemotePlaybackPlayer;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.CalendarRemotePlaybackZViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Receives taps and double taps from the player view through SimpleOnGestureListener, and loss of
 * network through INetworkAvailableObserver, which it turns into the disconnect dialog.
 */
public class RemotePlaybackFragment extends SVFragment implements SVRemotePlaybackPlayer.SimpleOnGestureListener, INetworkAvailableObserver {
    private String TAG = "RemotePlaybackFragment";
    /**
     * Copied from the getter in onCreateView, so later changes to the getter's list do not shift
     * index; index and fastForwardIndex always refer to positions in this copy.
     */
    private ArrayList<RemotePlaybackGetter.PlaybackData> playFileList;
    private CalendarRemotePlaybackZViewModel viewModel;

    private RemotePlaybackFragmentBinding binding;
    /**
     * Static handle to the live instance, set in onCreateView and cleared in onDestroy.
     */
    public static RemotePlaybackFragment remotePlaybackFragment;
    /**
     * Fades the thumbnail over the video once playback starts; built in
     * initAnimatorAndGetVideoViewSize and started from dismissLoadingView.
     */
    private ObjectAnimator animator;
    /**
     * These handlers are created in onCreateView, so they post to the main thread; this one
     * carries only timeOutRunnable, which lets dismissLoadingView clear it with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler;
    /**
     * Holds the delayed start posted by playFile for previous/next, so a newer request cancels an
     * older one.
     */
    private Handler playerHandler;
    /**
     * Holds the delayed stopForPlayNextFile posted by createTempImage; cleared whenever a newer
     * switch or a stop makes it stale.
     */
    private Handler imageHandler;
    /**
     * Holds the 500 ms unlock of double tap posted by the start listener; playFile cancels it when
     * a new file starts.
     */
    private Handler lockDoubleHandler;
    /**
     * Built once in initDialogs and set to null in onStop, so showDisconnectDialog does nothing
     * after the fragment stops.
     */
    private AlertCustomDialog disconnectDialog;
    private RemotePlaybackGetter remotePlaybackGetter = RemotePlaybackGetter.getInstance();

    /**
     * Tells the file-finish and stop-finished listeners what to do next: NORMAL plays on,
     * NEXT/PREVIOUS mean a switch to the file at index is pending, STOP means nothing is
     * restarted.
     */
    private RemotePlaybackFragment.PlayerMode mode = RemotePlaybackFragment.PlayerMode.NORMAL;
    /**
     * Current fast forward speed; anything other than NORMAL makes the download-finish listener
     * feed the following files to the player.
     */
    private RemotePlaybackFragment.FastForwardMode fastForwardMode = RemotePlaybackFragment.FastForwardMode.NORMAL;

    /**
     * Position of the current file in playFileList; -1 until found, when the clicked item is
     * absent, and after onStop, and the previous/next guards do nothing while it is negative.
     */
    private int index = -1;
    /**
     * Milliseconds the loading view may stay up before timeOutRunnable treats the camera as
     * disconnected.
     */
    private final int TIME_OUT = 20000;//after 20s not play
    /**
     * True while playing and false while paused; doPlayEvents flips it after acting on its old
     * value, and progress updates are ignored while it is false.
     */
    private boolean isPlay = true;
    private boolean isDoorbell = false;
    /**
     * End position read from the player when the user pauses; used as the upper bound for seekTo
     * while dragging and reset to 0 when a new file starts.
     */
    private Long stopPts = 0L;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so progress changes made by
     * the progress listener never trigger a seek.
     */
    private boolean isTouching = false;

    /**
     * Fires when loading has lasted TIME_OUT; it hides the spinner and then stops playback through
     * showDisconnectDialog.
     */
    private Runnable timeOutRunnable = () -> {
        LogUtils.e(TAG, "Time out runnable called...");
        dismissLoadingView();
        showDisconnectDialog();
    };
    /**
     * Set when the player reports the download finished or fast forward reached the last file;
     * checked before offering fast forward again and to move on when fast forward is switched off.
     */
    private boolean isFileEnd = false;
    /**
     * -1 outside fast forward; otherwise the file currently being fed to the player while fast
     * forwarding, advanced by the download-finish listener.
     */
    private int fastForwardIndex = -1;

    /**
     * True while the portrait screen shows the full-screen "lap" controls after a double tap;
     * cleared on file change and on rotation.
     */
    private boolean isDoubleTap = false;
    /**
     * Set by playFile while a file is starting and cleared 500 ms after the start listener fires,
     * so a double tap during loading does not switch layouts.
     */
    private boolean lockDoubleClick = false;

    /**
     * Starts at the value of Configuration.ORIENTATION_PORTRAIT and is overwritten in onCreateView
     * and onConfigurationChanged.
     */
    private int currentOrientation = 1;

    /**
     * Arguments stay attached to the fragment until getFragmentBundle takes them.
     */
    public static RemotePlaybackFragment newInstance(Bundle bundle) {
        RemotePlaybackFragment fragment = new RemotePlaybackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hands back a copy of the arguments and empties the originals, so a second call returns an
     * empty bundle; without arguments it returns a new empty bundle.
     */
    @Override
    public Bundle getFragmentBundle() {
        if(getArguments() != null) {
            Bundle bundle = (Bundle) getArguments().clone();
            getArguments().clear();
            return bundle;
        }
        return new Bundle();
    }

    /**
     * The order matters: the view model and the index must exist before the player listeners and
     * buttons are set up, and the timeout is armed before the first playFile so a start that never
     * comes ends in the disconnect dialog after 20 s.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        remotePlaybackFragment = this;
        binding = RemotePlaybackFragmentBinding.inflate(inflater);
        // Scoped to the parent fragment when there is one, otherwise to the activity, so the view
        // model holds the item clicked in the list and the camera info.
        viewModel = new ViewModelProvider(getParentFragment() != null ? getParentFragment() : requireActivity()).get(CalendarRemotePlaybackZViewModel.class);

        CheckInternet.getInstance().addNetworkAvailablesObserver(this);
        //pause get icon while playing, resumed in onStop
        remotePlaybackGetter.pauseGetIconProcess();
        handler = new Handler();
        playerHandler = new Handler();
        imageHandler = new Handler();
        lockDoubleHandler = new Handler();
        // A copy, so the list used here keeps its order and size while this screen is open.
        playFileList = new ArrayList<>(remotePlaybackGetter.getAllPlayFileList());
        // Relies on PlaybackData equality; when the clicked item is not in the list the result is
        // -1 and previous, next and the file-finish listener leave index unchanged.
        index = playFileList.indexOf(viewModel.onItemClick.getValue());
        LogUtils.i(TAG, "found index:" + index);
        currentOrientation = getResources().getConfiguration().orientation;
        // Decides the doorbell layout for changePageView, onDoubleTap, doOnViewTouchEvents and
        // setScreenOrientation.
        isDoorbell = CameraUtils.isSupportDoorBell(viewModel.getCameraInfo().getModel_id());
        changePageView();
        initAnimatorAndGetVideoViewSize();
        initPlayer();
        initSeekBar();
        initButtons();
        initDialogs();
        handler.postDelayed(timeOutRunnable, TIME_OUT);
        // With false this shows the stored thumbnail right away instead of scheduling a stop, and
        // playFile with false starts the player on the next main-loop pass rather than after 500
        // ms.
        createTempImage(viewModel.onItemClick.getValue(), false);
        playFile(viewModel.onItemClick.getValue(), false);
        setScreenOrientation();
        binding.localPlayer.setDoNotBlackWhenFileFinish(true);
        binding.getRoot().setClickable(true); //to consume the event.
        return binding.getRoot();
    }

    /**
     * Doorbell cameras always use the "lap" control set and hide the top and bottom views; other
     * models keep the layout from the XML until rotation or double tap.
     */
    private void changePageView() {
        if(isDoorbell) {
            binding.filenameLayout.setVisibility(View.GONE);
            binding.mainControlLayout.setVisibility(View.GONE);
            binding.lapFilenameLayout.setVisibility(View.VISIBLE);
            binding.lapMainControlLayout.setVisibility(View.VISIBLE);
            binding.topView.setVisibility(View.GONE);
            binding.bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * One-second linear fade of the thumbnail from opaque to transparent; whether it ends or is
     * cancelled, the thumbnail is hidden so it no longer covers the video.
     */
    private void initAnimatorAndGetVideoViewSize() {
        animator = ObjectAnimator.ofFloat(binding.snapImage, "alpha", 1f, 0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                binding.snapImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                binding.snapImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Passes the gateway account to the player, then wires the player's callbacks to the fields
     * that track mode, position and fast forward.
     */
    private void initPlayer() {
        CameraInfo cameraInfo = viewModel.getCameraInfo();
        boolean needEncrypt = true;
        // A non-admin user of a camera with user management, with an authority other than -1,
        // plays with the saved password and no encryption; every other case uses the camera
        // password with encryption.
        if (CameraUtils.isSupportUserManagement(cameraInfo.getFunction_bits())) {
            if (!AuthorityUtils.hasAdminAuthority(cameraInfo.getCurrentAuthority()) && cameraInfo.getCurrentAuthority() != -1) {
                needEncrypt = false;
            }
        }

        // When the camera id differs from the home id, encryption is forced back on whatever the
        // authority check decided.
        if(!cameraInfo.getCamId().equals(cameraInfo.getHomeId())) {
            needEncrypt = true;
        }

        binding.localPlayer.setPlayGatewayInformation(cameraInfo.getCamId(),
                                                      cameraInfo.getSave_account() != null ? cameraInfo.getSave_account() : "",
                                                      needEncrypt?cameraInfo.getPassword():cameraInfo.getSave_password(), needEncrypt);
        // Fires when frames start; it cancels the timeout, fades the thumbnail and returns a
        // pending NEXT or PREVIOUS to NORMAL so the next file-finish advances again.
        binding.localPlayer.setStartPlayListener(() -> {
            LogUtils.i(TAG, "Player start play called, mode type:" + mode.toString());

            // not doorbell needs to delay to prevent double-tap the screen causes to change to full-screen display
            if(!isDoorbell) {
                // Unlocks double tap 500 ms after playback starts and passes the flag to the
                // player view; playFile cancels this if another file starts first.
                lockDoubleHandler.postDelayed(() -> {
                    lockDoubleClick = false;
                    binding.localPlayer.setLockDoubleClick(lockDoubleClick);
                }, 500);
            }

            isFileEnd = false;
            dismissLoadingView();
            if(mode.ordinal() != PlayerMode.NORMAL.ordinal()) {
                //playback started, back to normal mode
                mode = PlayerMode.NORMAL;
                LogUtils.i(TAG, "Player start play change mode type to:" + mode.toString());
            }
        });
        binding.localPlayer.setDisconnectListener(() -> showDisconnectDialog());
        // When a file ends, moves index forward; if index goes past the last file it is moved
        // back, mode becomes STOP and the end-of-list dialog is shown. Example: with 3 files and
        // index 2, index becomes 3, is reset to 2 and playback stops.
        binding.localPlayer.setFileFinishListener(() -> {
            Log.i(TAG, "Player file finish called, mode type:" + mode.toString());
            switch (mode) {
                // A pending NEXT that finishes advances again and schedules stopForPlayNextFile
                // through createTempImage.
                case NEXT:
                    if (playFileList != null && playFileList.size() > 0 && index >= 0) {
                        index++;
                        if (index < playFileList.size()) {
                            mode = PlayerMode.NEXT;
                            showLoadingView();
                            createTempImage(playFileList.get(index), true);
                        } else {
                            index--;
                            mode = PlayerMode.STOP;
                            binding.localPlayer.stopPlay();
                            onFilesCouldBePlay();
                        }
                    }
                    break;
                case NORMAL:
                    // For normal playback the player is stopped instead of started here; since
                    // mode is now NEXT, the stop-finished listener then plays the file at the new
                    // index.
                    if (playFileList != null && playFileList.size() > 0 && index >= 0) {
                        index++;
                        if (index < playFileList.size()) {
                            mode = PlayerMode.NEXT;
                            // Drops any delayed stop queued for the old file, so it cannot stop
                            // the file that comes next.
                            imageHandler.removeCallbacksAndMessages(null);
                            showPlaybackTime(playFileList.get(index));
                            resetLayouts();
                            resetFastForwardMode();
                            //not to play immediately, stop player
                            binding.localPlayer.stopPlay();
                            showLoadingView();
                        } else {
                            index--;
                            mode = PlayerMode.STOP;
                            imageHandler.removeCallbacksAndMessages(null);
                            binding.localPlayer.stopPlay();
                            onFilesCouldBePlay();
                        }
                    }
                    break;
            }
        });
        // Runs after the player has stopped; only NEXT and PREVIOUS restart playback, so a stop
        // made in NORMAL or STOP mode leaves the player idle.
        binding.localPlayer.setFinishStopListener(() -> {
            Log.i(TAG, "Player stop play finish called, mode type:" + mode.toString());
            switch (mode) {
                case NEXT:
                case PREVIOUS:
                    if (playFileList != null && playFileList.size() > 0 && index >= 0) {
                        // isNextOrPrevious true makes playFile wait 500 ms before starting.
                        playFile(playFileList.get(index), true);
                    }
                    break;

                case NORMAL:
                case STOP:
                    break;
            }
        });
        binding.localPlayer.setGestureListener(this);
        // Positions are in milliseconds. Example: currentPts 30000 and bufferedPts 120000 give 25
        // percent, a remaining label of 02:00 and a played label of 00:30.
        binding.localPlayer.setSeekBarProgressUpdateListener((currentPts, bufferedPts) -> {
            if (isPlay == false) return;
            // Posts to the main looper so the views are updated on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                int percent = (int) ((currentPts * 100) / bufferedPts);
                // A negative result leaves both progress bars where they were, while the time
                // labels are still updated.
                if (percent >= 0) {
                    binding.playerProgressBar.setProgress(percent);
                    binding.lapPlayerProgressBar.setProgress(percent);
                }
                long bufferedSeconds = bufferedPts / 1000;
                binding.remainTime.setText(String.format("%02d:%02d", (bufferedSeconds / 60), (bufferedSeconds % 60)));
                binding.lapRemainTime.setText(String.format("%02d:%02d", (bufferedSeconds / 60), (bufferedSeconds % 60)));
                long playingSeconds = currentPts / 1000;
                binding.playTime.setText(String.format("%02d:%02d", (playingSeconds / 60), (playingSeconds % 60)));
                binding.lapPlayTime.setText(String.format("%02d:%02d", (playingSeconds / 60), (playingSeconds % 60)));
            });
        });

        // Called when the player finishes downloading a file; during fast forward it chains to the
        // following file in the list, otherwise it marks the end and hides the fast forward
        // buttons.
        binding.localPlayer.setDownloadFinishListener(fileName -> {
            if (fastForwardMode != RemotePlaybackFragment.FastForwardMode.NORMAL) {
                isFileEnd = true;
                // Example with 5 files: fastForwardIndex 4 makes the next position 5, which is at
                // the end, so index becomes 5, the title of file 4 is shown and the last fast
                // forward request is sent.
                if (fastForwardIndex + 1 > 0 && (fastForwardIndex + 1) <= playFileList.size()) {
                    if ((fastForwardIndex + 1) >= playFileList.size()) {
                        index = playFileList.size();
                        showPlaybackTime(playFileList.get(index-1));
                        binding.localPlayer.sendLastFastForward(fastForwardMode.getValue(), false);
                    } else {
                        // When the player has no data between its write and read positions, the
                        // next file is sent at once.
                        if(binding.localPlayer.getWriteAndReadIndexRange() == 0) {
                            showPlaybackTime(playFileList.get(fastForwardIndex));
                            fastForwardIndex++;
                            sendNextFileName();
                        }
                        else {
                            // A background thread polls the buffered range every 100 ms and waits
                            // until it reaches 0, stops changing for more than 10 polls (about 1.1
                            // s), or mode or fast forward changes, then sends the next file on the
                            // UI thread.
                            new Thread(() -> {
                                //wait until no data to play~~~
                                long currentPlayIndex = binding.localPlayer.getWriteAndReadIndexRange();
                                long atTheSameTimeCount = 0;
                                while (mode == PlayerMode.NORMAL && fastForwardMode != FastForwardMode.NORMAL && currentPlayIndex > 0) {
                                    if (currentPlayIndex == binding.localPlayer.getWriteAndReadIndexRange()) {
                                        atTheSameTimeCount++;
                                    } else {
                                        currentPlayIndex = binding.localPlayer.getWriteAndReadIndexRange();
                                        atTheSameTimeCount = 0;
                                    }
                                    if (atTheSameTimeCount > 10) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                binding.localPlayer.post(() -> {
                                    // The index only moves on if fast forward is still running
                                    // once the wait ends; sendNextFileName does the same check
                                    // itself.
                                    if (mode == PlayerMode.NORMAL && fastForwardMode != FastForwardMode.NORMAL) {
                                        fastForwardIndex++;
                                    }
                                    sendNextFileName();
                                });
                            }).start();
                        }
                    }
                } else {
                    // A fastForwardIndex outside the list ends fast forward: index is set past the
                    // last file and both sets of speed buttons are hidden.
                    index = playFileList.size();
                    resetFastForwardMode();
                    binding.localPlayer.sendLastFastForward(fastForwardMode.getValue(), false);
                    binding.playerRewind.setVisibility(View.GONE);
                    binding.lapPlayerRewind.setVisibility(View.GONE);
                    binding.playerFast.setVisibility(View.GONE);
                    binding.lapPlayerFast.setVisibility(View.GONE);
                    isFileEnd = true;
                }
            } else {
                // Outside fast forward only a plain end of file counts; the buttons are hidden and
                // an index past the end is clamped to the last file.
                if (fastForwardIndex == -1) {
                    resetFastForwardMode();
                    binding.playerRewind.setVisibility(View.GONE);
                    binding.lapPlayerRewind.setVisibility(View.GONE);
                    binding.playerFast.setVisibility(View.GONE);
                    binding.lapPlayerFast.setVisibility(View.GONE);
                    isFileEnd = true;
                    if(index >= playFileList.size()) {
                        index = playFileList.size()-1;
                    }
                }
            }
        });

        // Only disk full is acted on; reaching the end is handled by the file-finish listener.
        binding.localPlayer.setPlaybackFileEndListener(new SVRemotePlaybackPlayer.PlaybackFileEndListener() {
            @Override
            public void onPlayToEnd() {
            }

            @Override
            public void onDiskFull(int outputType) {
                showDiskFullDialog();
            }
        });
    }

    /**
     * Reads a value for channel 0 from the native layer and labels it by two thresholds, checking
     * the larger first; a value of 1000000 or less leaves the text unchanged but still makes it
     * visible.
     */
    private void updateDebugText() {
        long debugBuf = NativeGSSc.native_get_jitter_debug_buffer_status_WithChannel(0);
        if (debugBuf > 10000000) {
            binding.debugText.setText("Tunnel connection");
        } else if (debugBuf > 1000000) {
            binding.debugText.setText("P2P connection");
        }
        binding.debugText.setVisibility(View.VISIBLE);
    }
    /**
     * Feeds the file at fastForwardIndex to the player at the current speed, keeping index and the
     * title in step with it; past the end of the list it sends the last fast forward request
     * instead.
     */
    private void sendNextFileName() {
        if (mode == PlayerMode.NORMAL && fastForwardMode != FastForwardMode.NORMAL) {
            if (fastForwardIndex >= playFileList.size()) {
                index = playFileList.size();
                binding.localPlayer.sendLastFastForward(fastForwardMode.getValue(), false);
            } else {
                showPlaybackTime(playFileList.get(fastForwardIndex));
                index = fastForwardIndex;
                binding.localPlayer.setPlayTime(playFileList.get(index).time);
                binding.localPlayer.sendFastForward(fastForwardMode.getValue());
                isFileEnd = false;
            }
        }
    }

    /**
     * Both progress bars act the same, differing only in which time label they update. Dragging
     * pauses the player, each change seeks to the chosen fraction and releasing resets the video
     * view.
     */
    private void initSeekBar() {
        binding.playerProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isTouching) {
                    // Example: progress 50 with 60000 ms between start and stopPts gives rate 0.5,
                    // 30000 ms, 30 s and a label of 00:30.
                    float rate = progress / 100f;
                    binding.localPlayer.seekTo(rate, stopPts);
                    long secs = ((int) (rate * (stopPts - binding.localPlayer.getStartPts()))) / 1000;
                    binding.playTime.setText(String.format("%02d:%02d", (secs / 60), (secs % 60)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                binding.localPlayer.pausePlay();
                isTouching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                binding.localPlayer.resetVideoView();
                isTouching = false;
            }
        });
        binding.lapPlayerProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isTouching) {
                    float rate = progress / 100f;
                    binding.localPlayer.seekTo(rate, stopPts);
                    long secs = ((int) (rate * (stopPts - binding.localPlayer.getStartPts()))) / 1000;
                    binding.lapPlayTime.setText(String.format("%02d:%02d", (secs / 60), (secs % 60)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                binding.localPlayer.pausePlay();
                isTouching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                binding.localPlayer.resetVideoView();
                isTouching = false;
            }
        });
    }

    /**
     * OK leaves the screen through the view model; there is no cancel button, so dismissing the
     * dialog always leads back.
     */
    private void initDialogs() {
        disconnectDialog = new AlertCustomDialog(getActivity())
                .setTitle(R.string.error)
                .setMessage(R.string.disconnect)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    viewModel.callBackEvent();
                })
                .setCancelButtonGone()
                .create();

    }

    private void initButtons() {
        // For models whose playback list runs in reverse order, previous and next are swapped so
        // the buttons still move backward and forward in time.
        binding.playerPrev.setOnClickListener(v -> {
           if(CameraUtils.isPlaybackDataNeedReverse(viewModel.getCameraInfo().getModel_id())) {
               //Need change the preview function to next.
               doPlayNext();
           }else {
               doPlayPrevious();
           }
        });
        binding.lapPlayerPrev.setOnClickListener(v -> {
            if(CameraUtils.isPlaybackDataNeedReverse(viewModel.getCameraInfo().getModel_id())) {
                //Need change the preview function to next.
                doPlayNext();
            }else {
                doPlayPrevious();
            }
        });
        binding.playerNext.setOnClickListener(v -> {
           if(CameraUtils.isPlaybackDataNeedReverse(viewModel.getCameraInfo().getModel_id())) {
               //Need change the next function to previous.
               doPlayPrevious();
           }else {
               doPlayNext();
           }
        });
        binding.lapPlayerNext.setOnClickListener(v -> {
            if(CameraUtils.isPlaybackDataNeedReverse(viewModel.getCameraInfo().getModel_id())) {
                //Need change the next function to previous.
                doPlayPrevious();
            }else {
                doPlayNext();
            }
        });
        binding.playerPlay.setOnClickListener(v -> {
           doPlayEvents();
        });
        binding.lapPlayerPlay.setOnClickListener(v -> {
            doPlayEvents();
        });

        // mode is set to STOP first so no stop-finished callback starts another file while the
        // screen closes.
        binding.disconnect.setOnClickListener(v -> {
            mode = PlayerMode.STOP;
            viewModel.callBackEvent();
        });
        binding.lapDisconnect.setOnClickListener(v -> {
            mode = PlayerMode.STOP;
            viewModel.callBackEvent();
        });

        binding.playerSnapshot.setOnClickListener(v -> doSnapshotEvent());
        binding.lapPlayerSnapshot.setOnClickListener(v -> doSnapshotEvent());

        // These touch listeners return false, so the touch still reaches the views below after the
        // controls are toggled.
        binding.topView.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                doOnViewTouchEvents();
            }
            return false;
        });
        binding.bottomView.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                doOnViewTouchEvents();
            }
            return false;
        });

        binding.topFilenameLayout.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                doOnViewTouchEvents();
            }
            return false;
        });

        binding.bottomControlLayout.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                doOnViewTouchEvents();
            }
            return false;
        });

        //show fast forward only if supported and not time lapse playback, otherwise hide rewind and fast forward
        if (CameraUtils.isSupportPlaybackFastForward(viewModel.getCameraInfo().getFunction_bits()) && SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()] != SVRemotePlaybackPlayer.PlayType.TIME_LAPSE) {
            binding.playerFast.setVisibility(View.VISIBLE);
            binding.lapPlayerFast.setVisibility(View.VISIBLE);
            binding.playerFast.setOnClickListener(v -> {
                    doFastForwardEvent();
            });
            binding.lapPlayerFast.setOnClickListener(v -> {
                    doFastForwardEvent();
            });
        } else {
            binding.playerRewind.setVisibility(View.GONE);
            binding.lapPlayerRewind.setVisibility(View.GONE);
            binding.playerFast.setVisibility(View.GONE);
            binding.lapPlayerFast.setVisibility(View.GONE);
        }
    }

    /**
     * Saves a PNG named with the current time under DCIM/<app label>/<camera name>/remote/ on
     * external storage, creating the folders if needed. The media scanner is told about the file
     * 1500 ms after the snapshot is requested.
     */
    private void doSnapshotEvent(){
        if (Utility.isExternalStorageAvailable()) {
            Context context = binding.playerSnapshot.getContext().getApplicationContext();
            StringBuilder snapshotPath = new StringBuilder();
            snapshotPath.append(Environment.getExternalStorageDirectory().getPath());
            snapshotPath.append("/");
            snapshotPath.append(Environment.DIRECTORY_DCIM).append("/");
            snapshotPath.append(AppUtils.getAppLable(context));
            snapshotPath.append("/");
            snapshotPath.append(viewModel.getCameraInfo().getName());
            snapshotPath.append("/remote/");
            File imageFile = new File(snapshotPath.toString());
            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }
            CharSequence time = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance().getTime());
            snapshotPath.append(time).append(".png");
            binding.localPlayer.snapshot(snapshotPath.toString());
            new Handler().postDelayed(() -> {
                new MediaScannerNotifier(context, snapshotPath.toString(), null);
            }, 1500);
        } else {
            Toast.makeText(getActivity(), getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignored with a toast while the loading view is up, and ignored while paused; otherwise it
     * steps the speed and tells the player.
     */
    private void doFastForwardEvent() {
        if (binding.loadingImage.getVisibility() == View.VISIBLE) {
            ToastUtil.getInstance().showToast(getActivity(), R.string.Loading);
            return;
        }
        if (!isPlay) return;
        if (changePlaySpeed()) sendChangeSpeedCommandToCamera();
    }

    /**
     * Shows the speed label for the new mode, or hides it for NORMAL, then sends the matching
     * request to the player; in both branches the rewind buttons become invisible.
     */
    private void sendChangeSpeedCommandToCamera() {
        binding.playerRewind.setVisibility(View.INVISIBLE);
        binding.lapPlayerRewind.setVisibility(View.INVISIBLE);
        switch (fastForwardMode) {
            case NORMAL:
                // Leaving fast forward clears fastForwardIndex and points the player back at the
                // time of the file at index, if index is inside the list.
                fastForwardIndex = -1;
                if (playFileList.size() > index && index >= 0) {
                    binding.localPlayer.setPlayTime(playFileList.get(index).time);
                }
                binding.fastModeText.setText("");
                binding.lapFastModeText.setText("");
                binding.fastForwardLayout.setVisibility(View.GONE);
                binding.lapFastForwardLayout.setVisibility(View.GONE);
                break;
            case FAST1:
                binding.fastForwardLayout.setVisibility(View.VISIBLE);
                binding.lapFastForwardLayout.setVisibility(View.VISIBLE);
                binding.fastModeText.setText("10X");
                binding.lapFastModeText.setText("10X");
                break;
            case FAST2:
                binding.fastForwardLayout.setVisibility(View.VISIBLE);
                binding.lapFastForwardLayout.setVisibility(View.VISIBLE);
                binding.fastModeText.setText("20X");
                binding.lapFastModeText.setText("20X");
                break;
            case FAST4:
                binding.fastForwardLayout.setVisibility(View.VISIBLE);
                binding.lapFastForwardLayout.setVisibility(View.VISIBLE);
                binding.fastModeText.setText("40X");
                binding.lapFastModeText.setText("40X");
                break;
            case FAST8:
                binding.fastForwardLayout.setVisibility(View.VISIBLE);
                binding.lapFastForwardLayout.setVisibility(View.VISIBLE);
                binding.fastModeText.setText("80X");
                binding.lapFastModeText.setText("80X");
                break;
        }
        // Once fast forward has run past the last file, only the last request is sent and audio
        // stays off.
        if (fastForwardIndex >= 0 && fastForwardIndex > playFileList.size() - 1) {
            binding.localPlayer.sendLastFastForward(fastForwardMode.getValue(), false);
            //there is no more file to be play, terminate audio
            binding.localPlayer.setAudioValue(0);
        } else {
            if (fastForwardMode == FastForwardMode.NORMAL) {
                binding.localPlayer.resetFastForwardToNormal(false);
                // If the file already ended while fast forwarding, returning to normal speed moves
                // straight on to the next file.
                if (isFileEnd) {
                    doPlayNext();
                }
            } else {
                binding.localPlayer.sendLastFastForward(fastForwardMode.getValue(), true);
                //mute audio while fast forwarding
                binding.localPlayer.setAudioValue(0);
            }
        }
    }

    /**
     * Moves through the speeds NORMAL, FAST1, FAST2 and back to NORMAL; NAS playback goes NORMAL,
     * FAST1, NORMAL, and FAST4 or FAST8 always go back to NORMAL.
     */
    private boolean changePlaySpeed() {
        // On entering fast forward from rest, the fast forward position starts at the file now
        // playing.
        if (fastForwardMode == FastForwardMode.NORMAL && fastForwardIndex == -1) {
            fastForwardIndex = index;
            if (fastForwardIndex >= playFileList.size()) {
                Log.e(TAG, "changePlaySpeed: there is no playback file to be next");
            }
        }
        switch (fastForwardMode) {
            case NORMAL:
                fastForwardMode = FastForwardMode.FAST1;
                return true;
            case FAST1:
                //NAS playback goes back to normal instead of FAST2
                if (SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()] == SVRemotePlaybackPlayer.PlayType.NAS) {
                    fastForwardMode = FastForwardMode.NORMAL;
                } else {
                    fastForwardMode = FastForwardMode.FAST2;
                }
                return true;
            case FAST2:
                fastForwardMode = FastForwardMode.NORMAL;
                return true;
            case FAST4:
                fastForwardMode = FastForwardMode.NORMAL;
                return true;
            case FAST8:
                fastForwardMode = FastForwardMode.NORMAL;
                return true;

        }
        return false;
    }

    /**
     * Ignored while loading. If the player is showing video it toggles pause and resume using the
     * old isPlay; otherwise it restarts the file at index with the loading view.
     */
    private void doPlayEvents() {
        if (binding.loadingImage.getVisibility() == View.VISIBLE) {
            ToastUtil.getInstance().showToast(getActivity(), R.string.Loading);
            return;
        }
        if (binding.localPlayer.isPlayingVideo()) {
            // Called before isPlay flips, so the icon shows the state after the click.
            changePlayerPlayIcon();
            if (isPlay) {
                // Saved so the seek bar can map its 0 to 100 range onto this file while paused.
                stopPts = binding.localPlayer.getEndPts();
                if (fastForwardMode != FastForwardMode.NORMAL) {
                    //pausing during fast forward goes back to NORMAL mode
                    fastForwardMode = FastForwardMode.NORMAL;
                    //reset fast forward index
                    fastForwardIndex = -1;
                    if (playFileList.size() > index && index >= 0) {
                        binding.localPlayer.setPlayTime(playFileList.get(index).time);
                    }
                    binding.fastModeText.setText("");
                    binding.lapFastModeText.setText("");
                    binding.fastForwardLayout.setVisibility(View.GONE);
                    binding.lapFastForwardLayout.setVisibility(View.GONE);
                    binding.playerRewind.setVisibility(View.GONE);
                    binding.lapPlayerRewind.setVisibility(View.GONE);
                    binding.playerFast.setVisibility(View.GONE);
                    binding.lapPlayerFast.setVisibility(View.GONE);

                    binding.localPlayer.resetFastForwardToNormal(true);
                } else {
                    binding.localPlayer.pausePlay();
                }
            } else {
                // On resume the fast forward buttons come back only if the camera supports them,
                // the play type is not time-lapse and the file has not ended.
                if (CameraUtils.isSupportPlaybackFastForward(viewModel.getCameraInfo().getFunction_bits()) && SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()] != SVRemotePlaybackPlayer.PlayType.TIME_LAPSE && !isFileEnd) {
                    binding.playerFast.setVisibility(View.VISIBLE);
                    binding.lapPlayerFast.setVisibility(View.VISIBLE);
                }
                binding.localPlayer.resumePlay();
            }
            isPlay = !isPlay;
        } else {
            binding.playerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
            binding.lapPlayerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
            showLoadingView();
            playFile(playFileList.get(index), false);
        }
    }

    /**
     * Sets PREVIOUS so the stop-finished listener plays the new index, steps back, pauses the
     * player and loads that file; at the first file index is restored, mode becomes STOP and the
     * end-of-list dialog is shown. Example: index 0 becomes -1, goes back to 0 and playback stops.
     */
    private void doPlayPrevious() {
        mode = PlayerMode.PREVIOUS;
        if (playFileList != null && playFileList.size() > 0 && index >= 0) {
            index--;
            if (index < playFileList.size() && index >= 0) {
                if (binding.localPlayer.isPlayingVideo()) {
                    binding.localPlayer.pausePlay();
                }
                // fastForwardIndex is set before resetFastForwardMode, which leaves a running fast
                // forward untouched, so the new position survives.
                if (fastForwardMode != RemotePlaybackFragment.FastForwardMode.NORMAL) {
                    fastForwardIndex = index;
                }
                showLoadingView();
                resetFastForwardMode();
                createTempImage(playFileList.get(index), true);
                resetPlayButton();
            } else {
                index++;
                mode = PlayerMode.STOP;
                binding.localPlayer.stopPlay();
                onFilesCouldBePlay();
            }
        }
    }

    /**
     * Same as doPlayPrevious in the other direction. Example: with 3 files, index 2 becomes 3,
     * goes back to 2 and playback stops.
     */
    private void doPlayNext() {
        mode = PlayerMode.NEXT;
        if (playFileList != null && playFileList.size() > 0 && index >= 0) {
            index++;
            if (index < playFileList.size()) {
                if (binding.localPlayer.isPlayingVideo()) {
                    binding.localPlayer.pausePlay();
                }
                showLoadingView();
                resetFastForwardMode();
                if (fastForwardMode != RemotePlaybackFragment.FastForwardMode.NORMAL) {
                    fastForwardIndex = index;
                }
                createTempImage(playFileList.get(index), true);
                resetPlayButton();
            } else {
                index--;
                mode = PlayerMode.STOP;
                binding.localPlayer.stopPlay();
                onFilesCouldBePlay();
            }
        }
    }

    /**
     * Acts only when fast forward is supported, the play type is not time-lapse and the speed is
     * already NORMAL; it then clears fastForwardIndex and restores the controls with the fast
     * button visible and rewind invisible.
     */
    private void resetFastForwardMode() {
        if (CameraUtils.isSupportPlaybackFastForward(viewModel.getCameraInfo().getFunction_bits()) && SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()] != SVRemotePlaybackPlayer.PlayType.TIME_LAPSE) {
            if (fastForwardMode == FastForwardMode.NORMAL) {
                fastForwardIndex = -1;
                fastForwardMode = FastForwardMode.NORMAL;
                binding.fastModeText.setText("");
                binding.lapFastModeText.setText("");
                binding.fastForwardLayout.setVisibility(View.GONE);
                binding.lapFastForwardLayout.setVisibility(View.GONE);
                binding.playerRewind.setVisibility(View.INVISIBLE);
                binding.lapPlayerRewind.setVisibility(View.INVISIBLE);
                binding.playerFast.setVisibility(View.VISIBLE);
                binding.lapPlayerFast.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Puts the controls in the playing state for a newly chosen file: pause icon, time layouts
     * hidden, isPlay true and no saved stop position.
     */
    private void resetPlayButton() {
        isPlay = true;
        stopPts = 0L;
        binding.playerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
        binding.playerTimeLayout.setVisibility(View.INVISIBLE);
        binding.lapPlayerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
        binding.lapPlayerTimeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * isPlay true here means the player is about to pause, so the play icon and the time layouts
     * are shown.
     */
    private void changePlayerPlayIcon() {
        if (isPlay) {
            binding.playerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_play));
            binding.playerTimeLayout.setVisibility(View.VISIBLE);
            binding.lapPlayerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_play));
            binding.lapPlayerTimeLayout.setVisibility(View.VISIBLE);
        } else {
            binding.playerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
            binding.playerTimeLayout.setVisibility(View.INVISIBLE);
            binding.lapPlayerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
            binding.lapPlayerTimeLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A single tap on the player toggles the controls, the same as touching the top or bottom
     * areas.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        doOnViewTouchEvents();
    }

    /**
     * Chooses which control set to show or hide: the lap set on phones in landscape, in double-tap
     * full screen or on doorbells, otherwise the portrait set. Hidden controls are INVISIBLE, so
     * they keep their space.
     */
    private void doOnViewTouchEvents() {
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && SplashScreen.isTablet == false) {
            if (binding.lapMainControlLayout.getVisibility() == View.VISIBLE) {
                binding.lapMainControlLayout.setVisibility(View.INVISIBLE);
                binding.lapFilenameLayout.setVisibility(View.INVISIBLE);
            } else {
                binding.lapMainControlLayout.setVisibility(View.VISIBLE);
                binding.lapFilenameLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if(isDoubleTap || isDoorbell) {
                if (binding.lapMainControlLayout.getVisibility() == View.VISIBLE) {
                    binding.lapMainControlLayout.setVisibility(View.INVISIBLE);
                    binding.lapFilenameLayout.setVisibility(View.INVISIBLE);
                } else {
                    binding.lapMainControlLayout.setVisibility(View.VISIBLE);
                    binding.lapFilenameLayout.setVisibility(View.VISIBLE);
                }
            }else {
                if (binding.mainControlLayout.getVisibility() == View.VISIBLE) {
                    binding.mainControlLayout.setVisibility(View.INVISIBLE);
                    binding.filenameLayout.setVisibility(View.INVISIBLE);
                } else {
                    binding.mainControlLayout.setVisibility(View.VISIBLE);
                    binding.filenameLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Double tap in portrait switches between the portrait controls and the full-screen lap
     * controls; it is ignored in landscape, while loading, while locked and for doorbells.
     */
    @Override
    public boolean onDoubleTap(View view, MotionEvent event) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {LogUtils.e(TAG, "onDoubleTap: ORIENTATION_LANDSCAPE return...");return true;}
        if(binding.loadingImage.getVisibility() == View.VISIBLE) {LogUtils.e(TAG, "onDoubleTap: is loading return...");return true;}
        if (lockDoubleClick) {LogUtils.e(TAG, "onDoubleTap: is locked return...");return true;}
        if (isDoorbell) {LogUtils.e(TAG, "onDoubleTap: is doorbell not need change to full screen return...");return true;}

        isDoubleTap = !isDoubleTap;
        // Entering full screen moves the controls to the lap set only if the portrait set was
        // showing, otherwise both stay hidden, and the top and bottom views are removed.
        if (isDoubleTap) {
            if (binding.filenameLayout.getVisibility() == View.VISIBLE) {
                binding.filenameLayout.setVisibility(View.GONE);
                binding.mainControlLayout.setVisibility(View.GONE);
                binding.lapFilenameLayout.setVisibility(View.VISIBLE);
                binding.lapMainControlLayout.setVisibility(View.VISIBLE);
            } else {
                binding.filenameLayout.setVisibility(View.GONE);
                binding.mainControlLayout.setVisibility(View.GONE);
            }
            binding.topView.setVisibility(View.GONE);
            binding.bottomView.setVisibility(View.GONE);
        } else {
            // Leaving full screen does the reverse, shows the top and bottom views and resets the
            // video view to the new size.
            if (binding.lapFilenameLayout.getVisibility() == View.VISIBLE) {
                binding.lapFilenameLayout.setVisibility(View.GONE);
                binding.lapMainControlLayout.setVisibility(View.GONE);
                binding.filenameLayout.setVisibility(View.VISIBLE);
                binding.mainControlLayout.setVisibility(View.VISIBLE);
            } else {
                binding.filenameLayout.setVisibility(View.INVISIBLE);
                binding.mainControlLayout.setVisibility(View.INVISIBLE);
                binding.lapFilenameLayout.setVisibility(View.GONE);
                binding.lapMainControlLayout.setVisibility(View.GONE);
            }
            binding.topView.setVisibility(View.VISIBLE);
            binding.bottomView.setVisibility(View.VISIBLE);
            binding.localPlayer.resetVideoView();
        }
        return false;
    }

    /**
     * Runs on the main looper. It stops playback and the camera's channel 0 and then asks the user
     * to leave; the OK button returns through the view model.
     */
    private void showDiskFullDialog() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mode = PlayerMode.STOP;
            binding.localPlayer.stopPlay();
            if (viewModel.getCameraInfo() != null) {
                new StopCameraConnecttion().setStopChannelNum(0).execute(CameraInfoConverter.convertToCameraData(viewModel.getCameraInfo()));
            }
            new AlertCustomDialog(getActivity())
                    .setTitle(R.string.warning)
                    .setMessage(R.string.no_more_space_to_storage)
                    .setPositiveButton(R.string.ok, (dialog, which) -> viewModel.callBackEvent())
                    .setCancelButtonGone()
                    .create().show();
        });
    }

    /**
     * Shows the end-of-list state on the main thread: play icon, time layouts hidden, isPlay false
     * and stopPts 0, then a warning whose OK button restores the fast forward buttons and hides
     * the loading view.
     */
    private void onFilesCouldBePlay() {
        new Handler(Looper.getMainLooper()).post(() -> {
            isPlay = false;
            stopPts = 0l;
            binding.playerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_play));
            binding.playerTimeLayout.setVisibility(View.INVISIBLE);
            binding.lapPlayerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_play));
            binding.lapPlayerTimeLayout.setVisibility(View.INVISIBLE);

            // index can equal the list size after fast forward passes the end, so it is stepped
            // back to the last file before being read.
            if(index == playFileList.size()) index--;
            createTempImage(playFileList.get(index), true);

            new AlertCustomDialog(getActivity())
                    .setTitle(R.string.warning)
                    .setMessage(R.string.no_files_can_be_play)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        resetFastForwardMode();
                        binding.loadingImage.setVisibility(View.GONE);
                    })
                    .setCancelButtonGone()
                    .create().show();
        });
    }

    /**
     * Called by the timeout, the player's disconnect callback and network loss. mode becomes STOP
     * before stopping so the stop-finished listener does not start another file.
     */
    private void showDisconnectDialog() {
        mode = PlayerMode.STOP;
        binding.localPlayer.stopPlay();
        if (viewModel.getCameraInfo() != null) {
            new StopCameraConnecttion().setStopChannelNum(0).execute(CameraInfoConverter.convertToCameraData(viewModel.getCameraInfo()));
        }
        if(isVisible()) {
            //avoid showing the dialog twice when disconnect is reported more than once
            if(disconnectDialog != null && !disconnectDialog.isShowing()) disconnectDialog.show();
        }
    }

    /**
     * Posted to the main looper; each call arms another timeout, and dismissLoadingView removes
     * all of them at once.
     */
    private void showLoadingView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            handler.postDelayed(timeOutRunnable, TIME_OUT);
            binding.loadingImage.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Clears every pending timeout, hides the spinner and starts the fade only when the thumbnail
     * is showing, not yet transparent and not already fading.
     */
    private void dismissLoadingView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            handler.removeCallbacksAndMessages(null);//remove time out runnable
            binding.loadingImage.setVisibility(View.GONE);
            if (binding.snapImage.getVisibility() == View.VISIBLE && binding.snapImage.getAlpha() != 0f && !animator.isRunning()) {
                animator.start();
            }
        });
    }

    /**
     * Locks double tap, cancels any pending start or unlock, then starts the player at the file's
     * time: 500 ms later for previous/next, or on the next main-loop pass for the first file.
     */
    private void playFile(RemotePlaybackGetter.PlaybackData playbackData, boolean isNextOrPrevious) {
        LogUtils.d(TAG, "playFile select file time:" + playbackData.time);
        lockDoubleClick = true;
        playerHandler.removeCallbacksAndMessages(null);
        lockDoubleHandler.removeCallbacksAndMessages(null);
        // Exceptions thrown while posting are logged and swallowed, leaving the loading view and
        // its timeout in place.
        try {
            if (isNextOrPrevious) {
                playerHandler.postDelayed(() -> {
                    binding.localPlayer.setPlayTime(playbackData.time);
                    binding.localPlayer.setPlaybackType(SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()]);
                    binding.localPlayer.startPlay();
                    binding.localPlayer.setLockDoubleClick(lockDoubleClick);
                }, 500);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> {
                    binding.localPlayer.setPlayTime(playbackData.time);
                    binding.localPlayer.setPlaybackType(SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()]);
                    binding.localPlayer.startPlay();
                    binding.localPlayer.setLockDoubleClick(lockDoubleClick);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the title and leaves full screen. For previous/next it only schedules
     * stopForPlayNextFile 300 ms later, replacing any earlier one; otherwise it shows the stored
     * thumbnail opaque over the player.
     */
    private void createTempImage(RemotePlaybackGetter.PlaybackData playbackData, boolean isNextOrPrevious) {
        LogUtils.d(TAG, "createTempImage select file time:" + playbackData.time);
        showPlaybackTime(playbackData);
        resetLayouts();
        // The thumbnail path is the getter's playback folder plus the file's time and ".jpg"; if
        // loading fails, Glide leaves the placeholder.
        File image = new File(remotePlaybackGetter.getPlaybackfilePath() + playbackData.time + ".jpg");
        if (isNextOrPrevious) {
            imageHandler.removeCallbacksAndMessages(null);
            imageHandler.postDelayed(() -> {
                binding.localPlayer.stopForPlayNextFile();
            }, 300);
        } else {
            binding.snapImage.setAlpha(1f);
            binding.snapImage.setVisibility(View.VISIBLE);
            imageHandler.removeCallbacksAndMessages(null);
            Glide.with(binding.snapImage)
                    .load(image)
                    .placeholder(R.drawable.empty_icon)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (isNextOrPrevious) {
                                imageHandler.postDelayed(() -> {
                                    binding.localPlayer.stopPlay();
                                }, 300);
                            }
                            // Returning false lets Glide put the image or placeholder into the
                            // view as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (isNextOrPrevious) {
                                imageHandler.postDelayed(() -> {
                                    binding.localPlayer.stopPlay();
                                }, 300);
                            }
                            return false;
                        }
                    })
                    .into(binding.snapImage);
        }
    }

    /**
     * Drops double-tap full screen when moving to another file; the layouts are only restored in
     * portrait, but the flag is cleared in every orientation.
     */
    private void resetLayouts() {
        if (isDoubleTap) {
            isDoubleTap = false;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (binding.lapFilenameLayout.getVisibility() == View.VISIBLE) {
                        binding.lapFilenameLayout.setVisibility(View.GONE);
                        binding.lapMainControlLayout.setVisibility(View.GONE);
                        binding.filenameLayout.setVisibility(View.VISIBLE);
                        binding.mainControlLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.filenameLayout.setVisibility(View.INVISIBLE);
                        binding.mainControlLayout.setVisibility(View.INVISIBLE);
                        binding.lapFilenameLayout.setVisibility(View.GONE);
                        binding.lapMainControlLayout.setVisibility(View.GONE);
                    }
                    binding.topView.setVisibility(View.VISIBLE);
                    binding.bottomView.setVisibility(View.VISIBLE);
                });
            }
        }
    }

    /**
     * The title is the record date and the record title separated by a space, written to both
     * control sets.
     */
    private void showPlaybackTime(RemotePlaybackGetter.PlaybackData playbackData) {
        binding.filenameText.setText(playbackData.recordDateData.getDateDataDate() + " " + playbackData.recordFileTitle);
        binding.lapFilenameText.setText(playbackData.recordDateData.getDateDataDate() + " " + playbackData.recordFileTitle);
    }

    /**
     * Phones follow the sensor while a non-doorbell clip plays; tablets and doorbells keep their
     * orientation.
     */
    private void setScreenOrientation() {
        if (SplashScreen.isTablet == false && getActivity() != null && isDoorbell == false) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Puts phones back to portrait when the screen stops, doorbells included.
     */
    private void restoreScreenOrientation() {
        if (SplashScreen.isTablet == false && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Reads the new orientation, drops double-tap full screen and moves the controls to the lap
     * set in landscape or back to the portrait set in portrait, keeping them hidden if they were
     * hidden.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        currentOrientation = getResources().getConfiguration().orientation;
        isDoubleTap = false;
        binding.localPlayer.resetVideoView();

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (binding.filenameLayout.getVisibility() == View.VISIBLE) {
                binding.filenameLayout.setVisibility(View.GONE);
                binding.mainControlLayout.setVisibility(View.GONE);
                binding.lapFilenameLayout.setVisibility(View.VISIBLE);
                binding.lapMainControlLayout.setVisibility(View.VISIBLE);
            } else {
                binding.filenameLayout.setVisibility(View.GONE);
                binding.mainControlLayout.setVisibility(View.GONE);
            }
            binding.topView.setVisibility(View.GONE);
            binding.bottomView.setVisibility(View.GONE);
            LogUtils.v(TAG, "Landscape !!!");
        } else {
            if (binding.lapFilenameLayout.getVisibility() == View.VISIBLE) {
                binding.lapFilenameLayout.setVisibility(View.GONE);
                binding.lapMainControlLayout.setVisibility(View.GONE);
                binding.filenameLayout.setVisibility(View.VISIBLE);
                binding.mainControlLayout.setVisibility(View.VISIBLE);
            } else {
                binding.filenameLayout.setVisibility(View.INVISIBLE);
                binding.mainControlLayout.setVisibility(View.INVISIBLE);
            }
            binding.topView.setVisibility(View.VISIBLE);
            binding.bottomView.setVisibility(View.VISIBLE);
            LogUtils.v(TAG, "Portrait !!!");
        }
    }

    /**
     * Only loss of the network is acted on.
     */
    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onNetworkUnavailable() {
        showDisconnectDialog();
    }

    @Override
    public void onResume() {
        LogUtils.d(TAG, "onResume");
        super.onResume();
    }

    /**
     * Undoes the setup from onCreateView: drops the dialog, resumes icon fetching, cancels every
     * delayed start, stop, unlock and timeout, and sets index to -1 and mode to STOP so late
     * player callbacks neither advance nor restart.
     */
    @Override
    public void onStop() {
        LogUtils.d(TAG, "onStop");
        if (isVisible() && disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
        disconnectDialog = null;
        remotePlaybackGetter.resumeGetIconProcess();
        handler.removeCallbacksAndMessages(null);
        playerHandler.removeCallbacksAndMessages(null);
        imageHandler.removeCallbacksAndMessages(null);
        lockDoubleHandler.removeCallbacksAndMessages(null);
        index = -1;
        mode = PlayerMode.STOP;
        CheckInternet.getInstance().removeNetworkAvailableObserver(this);
        restoreScreenOrientation();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtils.d(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the static handle set in onCreateView.
        remotePlaybackFragment = null;
        LogUtils.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // STOP comes before leaving so no stop-finished callback starts another file.
        mode = PlayerMode.STOP;
        viewModel.callBackEvent();
        super.onBackPressed();
    }

    /**
     * NEXT and PREVIOUS mark a switch that the stop-finished listener completes; the start
     * listener returns them to NORMAL.
     */
    public enum PlayerMode {
        NORMAL,
        NEXT,
        PREVIOUS,
        STOP,
    }

    /**
     * value is the number passed to the player's fast forward calls; NORMAL carries 0.
     */
    public enum FastForwardMode {
        NORMAL(0),
        FAST1(1),
        FAST2(2),
        FAST4(4),
        FAST8(8);
        int value;

        FastForwardMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
