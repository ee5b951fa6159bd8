/*
 * Runs the full-screen page for a camera call, reached either as an incoming alarm call (shown
 * over the lock screen with a ringing fragment until answered) or from live view, and shows the
 * camera's video with hang-up, snapshot, local recording, two-way audio and door lock controls.
 * onCreate reads the intent extras, picks the camera to show and its gateway, opens the UDP send
 * socket and waits for the TextureView. Once the surface exists, setVideoPlayer builds the
 * microphone recorder and video player before the view model connects on channel 3. LiveData
 * observers registered in onStart react to connection results, and Z-Wave messages switch the
 * microphone and refresh the door lock icon. Microphone audio runs on its own thread as u-law
 * packets to a local UDP port, and teardown is split between onStop (media, connection, observers)
 * and onDestroy (wake lock, sockets, receiver, audio effects).
 */
package com.cydenex.mCamView2;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jakewharton.rxbinding2.view.RxView;
import com.cydenex.Fragments.EventMessage;
import com.cydenex.Fragments.IncomingCallRinging;
import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.mCamView2.databinding.IncomingCallLayoutBinding;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.ActivityController;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraTask.CamreaConnecttionTask;
import com.cydenex.utility.ChangeErrorPWDialog;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.SVCameraOnlineStatusListener;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveParseDataForLiveVideo;
import com.cydenex.viewmodel.IncomingCallPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that acts as the player's gesture listener, sets up media when its TextureView surface
 * becomes available, and receives live Z-Wave updates for the gateway camera.
 */
public class IncomingCallPage extends FragmentActivity implements SVideoPlayer2.SimpleOnGestureListener, TextureView.SurfaceTextureListener, ZwaveDeviceUpdateListener.LiveUpdateListener {
    private static final String _TAG = IncomingCallPage.class.getSimpleName();
    private IncomingCallLayoutBinding binding;

    /**
     * Camera whose video and audio this page shows; every view-model call for streaming, recording
     * and talk uses it with inComingCallChannel.
     */
    CameraData liveCd;
    /**
     * Gateway camera that owns the Z-Wave devices: liveCd itself when liveCd.homeId equals its
     * camId, otherwise the camera looked up by homeId.
     */
    private CameraData gatewayCd;
    private SVideoPlayer2 livePlayer;
    /**
     * Channel number passed to every connection, recording, talk and ring call; a disconnect
     * message naming this same value (3) closes the page.
     */
    private final int inComingCallChannel = 3;
    private final int gatewayChannel = 0;
    /**
     * Defaults of "" keep the show_msg.equals check in onCreate from throwing when the intent has
     * no comingCallData extra.
     */
    private String CamID_message = "", camName = "", show_msg = "";

    private AudioRecord recorder = null;
    private int bufferSize = 0;
    private Thread recordingThread = null;
    /**
     * Volatile because the recording thread polls it while the UI thread sets it; clearing it is
     * what ends the writeAudioData loop.
     */
    private volatile boolean is2wayRecording = false;
    private final int RECORDER_SAMPLERATE = 8000;
    /**
     * 16 is the value of AudioFormat.CHANNEL_IN_MONO, so the recorder captures one channel of
     * 16-bit PCM at 8000 Hz.
     */
    private final int RECORDER_CHANNELS = 16;
    private final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private final int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    /**
     * Slider progress divided by ten; stored back into liveCd.speaker_volume as vvv*10 when the
     * microphone is switched off.
     */
    private double vvv = 5;
    /**
     * Gain handed to the u-law encoder on every packet; stays 101000 until changeVolumeValue maps
     * a slider step to another value.
     */
    private int volume = 101000;
    /**
     * start_rendering turns true on the first drawn frame and gates icon capture; twoWayStatus is
     * the mic toggle state; end6038 ends the port-6038 receive loop.
     */
    private boolean start_rendering = false,
            twoWayStatus = false, end6038 = false;
    /**
     * Send-only UDP socket on an ephemeral port, shared by the recording thread for every audio
     * packet.
     */
    private DatagramSocket sock_6037 = null;
    /**
     * isFromLive means the page was opened from live view rather than by an alarm call;
     * isAnswerCall turns true once an incoming call is answered and unmutes playback.
     */
    boolean isFromLive = false, isAnswerCall = false, isSendConnectDone = false;
    private AudioManager audioManager;
    /**
     * Bytes read per loop from the recorder: 1600 bytes are 800 16-bit samples, which is 100 ms at
     * 8000 Hz mono.
     */
    private final int aecBuffSize = 1600;
    AcousticEchoCanceler mAcousticEchoCanceler;
    NoiseSuppressor noiseSuppressor;
    AutomaticGainControl agc;
    /**
     * Retries left after a connection timeout; starting at 1, one timeout reconnects and the
     * second shows the failure dialog.
     */
    int reconnect = 1;
    boolean external_storage_available = false;
    String snapshotPath = "";
    private boolean isLocalRecording = false;
    private IncomingCallRinging incomingCallRinging;
    private Timer recordingTimer;
    PowerManager.WakeLock wl;
    /**
     * Set by any headset-plug broadcast; once true, onDrawStart leaves the speakerphone choice to
     * the receiver instead of forcing the speaker on.
     */
    boolean receiverIntentReceiver = false;
    /**
     * Read from the "startFrom" extra; on Android Q and later, the value 111 skips the ringing
     * fragment and answers at once.
     */
    private int startFromFlag = 0;

    @Override
    public void onAttachedToWindow() {
        Log.e(_TAG, "call onAttachedToWindow");
        super.onAttachedToWindow();
    }

    KeyguardManager keyguardManager;
    KeyguardManager.KeyguardLock lock;
    boolean originSceenLock;
    IncomingCallPageViewModel viewModel;

    /**
     * Sets orientation, lock-screen display and audio mode, resolves which camera to show, and
     * prepares the UI; the player and connection are only started later, from
     * onSurfaceTextureAvailable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SplashScreen.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Log.e(_TAG, "call onCreate");
        // On API 27+ the activity shows over the lock screen and turns the screen on itself; older
        // versions use the window flag plus a wake lock held with no timeout until onDestroy
        // releases it.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "bright");
            wl.acquire();
            Log.e(_TAG, "call wl.isHeld() = " + wl.isHeld());
        }
        binding = DataBindingUtil.setContentView(this, R.layout.incoming_call_layout);
        viewModel = new ViewModelProvider(this).get(IncomingCallPageViewModel.class);


        // The headset receiver lives until onDestroy, while the communication audio mode set here
        // is put back to normal in onStop.
        myReceiver = new MusicIntentReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(myReceiver, filter);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        // The launching intent must carry extras; comingCallData wraps a nested Intent whose own
        // extras give the camera id, name, message type and start flag.
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra.containsKey("comingCallData")) {
            Intent intent = bundleExtra.getParcelable("comingCallData");
            Bundle bunde = intent.getExtras();
            if (bunde != null) {
                CamID_message = bunde.getString("pushCamID");
                camName = bunde.getString("camName");
                show_msg = bunde.getString("msg");
                startFromFlag = bunde.getInt("startFrom", 0);
            }
            Log.i(_TAG, "pushCamID  == " + CamID_message);
            Log.i(_TAG, "camName  == " + camName);
            Log.i(_TAG, "show_msg  == " + show_msg);
        }
        // "alarm_triggered_di" marks an incoming call: the camera comes from the pushed id, and
        // either the ringing fragment is added with the controls hidden, or the call is answered
        // directly.
        if (show_msg.equals("alarm_triggered_di")) {
            liveCd = viewModel.getCameraDataByCamId(CamID_message);

            isFromLive = false;
            // Answering directly cancels notification 999 and calls hasHandUp before any player
            // exists; playback is then unmuted later in onDrawStart because isAnswerCall is
            // already true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && startFromFlag == 111) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(999);
                }
                hasHandUp();
            } else {
                incomingCallRinging = new IncomingCallRinging();
                incomingCallRinging.setCameraName(camName);
                getSupportFragmentManager().beginTransaction().add(R.id.fargment_page, incomingCallRinging).commit();
                hideLiveButton();
            }
        } else {
            // Opened from live view: a CameraData extra wins, otherwise the current camera stored
            // in Realm is used.
            if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("CameraData") != null) {
                liveCd = (CameraData) getIntent().getExtras().getSerializable("CameraData");
            } else {
                liveCd = viewModel.getCurrentCameraDataFromRealm();
            }
            isFromLive = true;
        }


        // A sub-camera (homeId differs from camId) gets its gateway looked up and connected
        // separately; in every other case the gateway is the shown camera itself.
        if (viewModel.getCurrentCameraDataFromRealm() != null) {
            if (!liveCd.homeId.equals(liveCd.camId)) {
                gatewayCd = viewModel.getCameraDataByCamId(liveCd.homeId);
                connectStart(gatewayCd);
            } else {
                gatewayCd = liveCd;
            }
        } else {
            gatewayCd = liveCd;
        }


        Log.e(_TAG, "gatewayCd camid= " + gatewayCd.camId);
        Log.e(_TAG, "liveCd camid = " + liveCd.camId);
        // Ties the shared Z-Wave listener to this gateway; onStop clears it again.
        ZwaveDeviceUpdateListener.instance().setCamId(gatewayCd.camId);

        // Snapshots go to DCIM/<app name>/<camera name>/ on external storage; the folder is
        // created if missing and the mkdirs result is not checked.
        snapshotPath = Environment.getExternalStorageDirectory().getPath()
                + "/DCIM/" + NewHomeListPage.app_name + "/"
                + liveCd.name + "/";

        File dir = new File(snapshotPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The send socket is opened before any recording can start, because writeAudioData sends
        // through it without creating it.
        initSocket6037();
        ZwaveDeviceUpdateListener.instance().registerLiveUpdateState(this);
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
        // Player and recorder creation waits for this callback, since SVideoPlayer2 renders into
        // the view's surface.
        binding.liveVideoView.setSurfaceTextureListener(this);


        // Handles the raw touch stream to tint the button gray while pressed; on release it saves
        // the camera icon, removes the tint 200 ms later and exits; returning true consumes every
        // event.
        binding.callLeave.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                binding.callLeave.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setMainPageIcon();
                binding.callLeave.postDelayed(() -> binding.callLeave.getDrawable().clearColorFilter(), 200);
                doExitEvent();
            }
            return true;
        });
        binding.callSnapshot.setOnClickListener(v -> doSnapshotEvent());
        // throttleFirst(5000 ms) drops taps within five seconds of an accepted one, so start and
        // stop can't be issued back to back; each accepted tap flips isLocalRecording and drives a
        // once-per-second on-screen timer.
        RxView.clicks(binding.callRecording)
                .throttleFirst(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (!isLocalRecording) {
                        isLocalRecording = true;
                        viewModel.setLocalRecordingOnOff(liveCd, this.getFileStreamPath(liveCd.camId).toString(), inComingCallChannel, true);
                        binding.callRecording.setImageResource(R.drawable.d1_icon_recording_selected);
                        Toast.makeText(this, getString(R.string.schedule_disable_record), Toast.LENGTH_SHORT).show();
                        String local = liveCd.path + "/loacl_image.png";
                        livePlayer.takeLocalIcon(local);
                        recordingTimer = new Timer();
                        binding.showtimer.setVisibility(View.VISIBLE);
                        recordingTimer.schedule(new ShowRecordingClickTimer(binding.showtimer), 0, 1000);
                    } else {
                        recordingTimer.cancel();
                        binding.showtimer.setVisibility(View.GONE);
                        isLocalRecording = false;
                        viewModel.setLocalRecordingOnOff(liveCd, this.getFileStreamPath(liveCd.camId).toString(), inComingCallChannel, false);
                        binding.callRecording.setImageResource(R.drawable.d1_ic_recording);
                        Toast.makeText(this, getString(R.string.schedule_stop_record), Toast.LENGTH_SHORT).show();
                    }
                });
        // Loading spinner, blur and the icon mask stay up until onDrawStart hides them 250 ms
        // after the first frame; drawImage fills the mask with the saved camera picture.
        binding.loading.setVisibility(View.VISIBLE);
        binding.blurview.setVisibility(View.VISIBLE);
        binding.maskView.setVisibility(View.VISIBLE);
        drawImage(viewModel.geCameraInfoByCamId(this.liveCd.camId));
    }

    /**
     * Answers the call: tells the camera to stop ringing (with empty account and password),
     * unmutes and shows controls if the player already exists, and checks the door lock only if
     * device info has already loaded; otherwise the device-info observer does that later.
     */
    private void hasHandUp() {
        viewModel.sendStopDoorbellRing(inComingCallChannel, liveCd.camId, "", "");
        isAnswerCall = true;
        if (livePlayer != null) {
            livePlayer.setAudioVolume(1.0f);
            showLiveButton();
        }
        if (viewModel.getGetDeviceInfoFinishEvent().getValue() == IncomingCallPageViewModel.GetDeviceStatus.SUCCESS) {
            checkHasDoorlock();
        }
    }

    /**
     * Starts a background connection for a camera other than the one being shown; a null camera or
     * the shown camera itself is ignored, which makes calls with gatewayCd == liveCd do nothing.
     */
    private void connectStart(CameraData cd) {
        if (cd != null && !cd.camId.equals(liveCd.camId)) {
            CamreaConnecttionTask task = new CamreaConnecttionTask();
            task.setAuthority(viewModel.getCurrentAuthority());
            task.execute(cd);
        }
    }

    /**
     * Stops a running local recording (detected by the visible timer), returns the camera as
     * RESULT_FIRST_USER data, and calls finish 50 ms later through a Handler.
     */
    private void doExitEvent() {
        if (binding.showtimer.getVisibility() == View.VISIBLE) {
            recordingTimer.cancel();
            viewModel.setLocalRecordingOnOff(liveCd, this.getFileStreamPath(liveCd.camId).toString(), inComingCallChannel, false);
        }
        Bundle bundle = new Bundle();
        Intent i = new Intent();
        bundle.putSerializable("CameraData", this.liveCd);
        i.putExtras(bundle);
        this.setResult(RESULT_FIRST_USER, i);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 50);
    }


    /**
     * EventBus delivers this on the main thread only between onStart and onStop; events whose
     * receiver class name differs from this activity's are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        if (msg.getReciveClass().equalsIgnoreCase(this.getClass().getName())) {
            Log.e(_TAG, "call status " + msg.getBoolean("callStatus"));
            // commitNowAllowingStateLoss removes the ringing fragment at once, even if state has
            // already been saved.
            if (incomingCallRinging != null) {
                getSupportFragmentManager().beginTransaction().remove(incomingCallRinging).commitNowAllowingStateLoss();
            }
            // A null or false callStatus counts as a rejected call and closes the page without
            // answering.
            if (msg.getBoolean("callStatus") != null && msg.getBoolean("callStatus")) {
                hasHandUp();
            } else {
                binding.loading.setVisibility(View.GONE);
                binding.liveVideoView.setVisibility(View.INVISIBLE);
                finish();
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE in hideLiveButton, so the four controls keep their layout
     * space while the ringing fragment is shown.
     */
    public void showLiveButton() {
        binding.callLeave.setVisibility(View.VISIBLE);
        binding.callMic.setVisibility(View.VISIBLE);
        binding.callRecording.setVisibility(View.VISIBLE);
        binding.callSnapshot.setVisibility(View.VISIBLE);
    }

    public void hideLiveButton() {
        binding.callLeave.setVisibility(View.INVISIBLE);
        binding.callMic.setVisibility(View.INVISIBLE);
        binding.callRecording.setVisibility(View.INVISIBLE);
        binding.callSnapshot.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the socket only once; if creation fails the error is logged and sock_6037 stays
     * null, and each later send in writeAudioData then logs a NullPointerException instead of
     * sending.
     */
    private void initSocket6037() {
        if (sock_6037 == null)
            try {
                sock_6037 = new DatagramSocket();
            } catch (SocketException ex) {
                Log.e(_TAG, ex.toString());
            }
    }


    /**
     * Called from every onStart; removeObserverEvent in onStop removes the fail-reason,
     * device-info, command-status and timeout observers.
     */
    private void initObserverEvent() {
        viewModel.getCameraFailReasonEvent().observe(this, data -> {
            String fail_reason = "";
            // Fail codes map to messages: 1 password error, 2 user limit, 3 sub-camera offline, 15
            // and 27 access denied, 7 and any other code connection failed.
            switch (data.failReason) {
                case 1:
                    fail_reason = getResources().getString(R.string.lvideo_password_error);
                    break;
                case 2:
                    fail_reason = getResources().getString(R.string.lvideo_user_full);
                    break;
                case 3:
                    fail_reason = getResources().getString(R.string.lvideo_subcamera_offline);
                    break;
                case 7:
                    fail_reason = getResources().getString(R.string.lvideo_connection_failed);
                    break;
                case 15:
                    fail_reason = getResources().getString(R.string.lvideo_access_denied);
                    break;
                case 27:
                    fail_reason = getResources().getString(R.string.lvideo_access_denied);
                    break;
                default:
                    fail_reason = getResources().getString(R.string.lvideo_connection_failed);
                    break;
            }
            // Dismissing the error finishes the page; for a password error (code 1) a dialog first
            // offers a new password, which is stored through AESUtils before finishing.
            MsgDialog msgDialog = new MsgDialog(this, R.string.error, fail_reason, false, R.string.ok,
                    (dialog, which) -> {
                        if (data.failReason == 1) {
                            if (!isFinishing()) {
                                new ChangeErrorPWDialog(this, new ChangeErrorPWDialog.Callback() {
                                    @Override
                                    public void onPositiveButton(String password) {
                                        viewModel.updateVideoPasswordByCamId(liveCd.camId, AESUtils.encryptDecryptString(password.getBytes()));
                                        finish();
                                    }

                                    @Override
                                    public void onNegativeButton() {
                                        finish();
                                    }
                                }).createDialog().show();
                            }
                        } else {
                            finish();
                        }
                    });
            msgDialog.Show();
        });
        // Door lock controls appear only when the page came from live view or the incoming call
        // has been answered; a ringing call waits for hasHandUp to do the check.
        viewModel.getGetDeviceInfoFinishEvent().observe(this, status -> {
            if (status == IncomingCallPageViewModel.GetDeviceStatus.SUCCESS) {
                if (isFromLive) {
                    checkHasDoorlock();
                } else {
                    if (isAnswerCall && !isFromLive) {
                        checkHasDoorlock();
                    }
                }
            } else if (status == IncomingCallPageViewModel.GetDeviceStatus.FAIL) {
                Toast.makeText(this, R.string.get_settings_failed, Toast.LENGTH_SHORT).show();
            } else if (status == IncomingCallPageViewModel.GetDeviceStatus.WAITING) {

            }
        });
        // First timeout repeats setupSignalCameraConnection with the same arguments and decrements
        // reconnect; when it reaches 0 the next timeout shows an error that finishes the page.
        viewModel.getOnConnectionTimeoutEvent().observe(this, aVoid -> {
            if (reconnect > 0) {
                Log.e(_TAG, "連線失敗~重新連線！");
                reconnect--;
                viewModel.setupSignalCameraConnection(liveCd, this.getFileStreamPath(liveCd.camId).toString(), inComingCallChannel, viewModel.getCurrentAuthority());
            } else {
                MsgDialog msgDialog = new MsgDialog(this, R.string.error, R.string.lvideo_connection_failed, false, R.string.ok, (dialog, which) -> finish());
                msgDialog.Show();
            }
        });
        // Only FAIL gives feedback here; the door lock touch handler itself reads this LiveData
        // and acts only while the value is IDEL.
        viewModel.getSendCmdStatusEvent().observe(this, status -> {
            if (status == IncomingCallPageViewModel.SendCmdStatus.WAITING) {

            } else if (status == IncomingCallPageViewModel.SendCmdStatus.IDEL) {

            } else if (status == IncomingCallPageViewModel.SendCmdStatus.SUCCESS) {

            } else if (status == IncomingCallPageViewModel.SendCmdStatus.FAIL) {
                Toast.makeText(this, R.string.zwave_operation_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // Z-Wave devices are fetched from the gateway only when it has both a saved account and
        // password; otherwise the door lock button never gets its data.
        viewModel.getOnConnectionFinishEvent().observe(this, aVoid -> {
            isSendConnectDone = true;
            if (gatewayCd.save_account != null && gatewayCd.save_password != null) {
                viewModel.getFirstDevices(gatewayCd);
            } else {
                Log.d(_TAG, "setupSignalCameraConnection: admin or password is null so not get Z-Wave devices...");
            }
        });
    }

    /**
     * Looks for the gateway's first device with command class 98, shows the lock button and picks
     * its icon from the first parameter byte (0 shows call_lock_on, any other value
     * call_lock_off); it hides the button when no such device or class is found.
     */
    private void checkHasDoorlock() {
        // 98: door lock command class
        DeviceInfo deviceInfo = viewModel.getDevicesInfo(gatewayCd.camId).where().equalTo("cmdClassList.cmd_class", 98).findFirst();
        if (deviceInfo != null && deviceInfo.isValid()) {
            binding.doorLockBtn.setVisibility(View.VISIBLE);

            CmdClassInfo cmdClassInfo = deviceInfo.realmGet$cmdClassList().where().equalTo("cmd_class", 98).findFirst();
            if (cmdClassInfo != null && cmdClassInfo.isValid()) {
                // Assumes getParameters() has at least one element whenever the command class
                // exists.
                if (cmdClassInfo.getParameters()[0] == 0) {
                    binding.doorLockBtn.setImageResource(R.drawable.call_lock_on);
                } else {
                    binding.doorLockBtn.setImageResource(R.drawable.call_lock_off);
                }
            } else {
                binding.doorLockBtn.setVisibility(View.GONE);
            }
        } else {
            binding.doorLockBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the main-page thumbnail only when the camera has updateIcon == 1, the player
     * exists, a resolution is known and a frame has been drawn, writing to path/camIcon.jpg.
     */
    private void setMainPageIcon() {
        if (1 == liveCd.updateIcon) {
            if (livePlayer != null) {
                if (livePlayer.getVideoResolution() != null) {
                    if (start_rendering) {
                        // update icon
                        String icon = liveCd.path + "/camIcon.jpg";
                        livePlayer.takeIconPhoto(icon);
                    }
                }
            }
        }
    }

    private void removeObserverEvent() {
        viewModel.getCameraFailReasonEvent().removeObservers(this);
        viewModel.getGetDeviceInfoFinishEvent().removeObservers(this);
        viewModel.getSendCmdStatusEvent().removeObservers(this);
        viewModel.getOnConnectionTimeoutEvent().removeObservers(this);
    }

    @Override
    protected void onResume() {
        Log.e(_TAG, "call onResume");
        super.onResume();
    }

    /**
     * Observers and EventBus registration are undone in onStop, so every onStart can register them
     * again without a duplicate EventBus registration.
     */
    @Override
    public void onStart() {
        Log.e(_TAG, "call onStart");
        super.onStart();
        initObserverEvent();
        EventBus.getDefault().register(this);
    }

    /**
     * Tears down talk, media and connection when the page leaves the screen; a page opened from
     * live view also finishes here, while an incoming-call page stays alive.
     */
    @Override
    public void onStop() {
        Log.e(_TAG, "call onStop");
        // Stops and joins the recording thread before the recorder is released, so writeAudioData
        // never reads from a released AudioRecord.
        stopRecording();

        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        ZwaveDeviceUpdateListener.instance().clearCamId();
        if (livePlayer != null) {
            livePlayer.stop();
            VideoCenter.getInstance().unregister(livePlayer);
        }

        // Stops the stream on the call channel only; a gateway connection started through
        // connectStart is not stopped here.
        viewModel.stopSignalCameraConnection(liveCd.camId, inComingCallChannel);

        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
        removeObserverEvent();
        EventBus.getDefault().unregister(this);
        if (isFromLive) {
            finish();
        } else {
            // When this is the only tracked activity, the call was opened without the rest of the
            // app running, so the background services it relies on are stopped too.
            if (ActivityController.getInstance().getActivityListSize() <= 1) {
                Log.e(_TAG, "判斷為 沒有開啟APP 所以CallPage 888");
                GSScNativeManager.getInstance().stopGSSc();
                ZwaveDeviceUpdateListener.instance().stopAutoUpdate();
                SVCameraOnlineStatusListener.instance().stopListener();
            }
        }
        super.onStop();
    }

    /**
     * Releases what onCreate and setVideoPlayer acquired: the wake lock, the send socket, the
     * headset receiver and the three audio effects; setting end6038 lets the 6038 loop exit within
     * its 100 ms receive timeout.
     */
    @Override
    protected void onDestroy() {
        ZwaveDeviceUpdateListener.instance().unRegisterLiveUpdateState(this);
        Log.e(_TAG, "call onDestroy");
        if (wl != null) {
            wl.release();
            Log.e(_TAG, "call wl.isHeld() onDestroy = " + wl.isHeld());
        }
        end6038 = true;
        if (sock_6037 != null) {
            sock_6037.close();
        }

        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        if (mAcousticEchoCanceler != null) {
            mAcousticEchoCanceler.setEnabled(false);
            mAcousticEchoCanceler.release();
        }

        if (noiseSuppressor != null) {
            noiseSuppressor.setEnabled(false);
            noiseSuppressor.release();
        }

        if (agc != null) {
            agc.setEnabled(false);
            agc.release();
        }
        super.onDestroy();
    }

    /**
     * Back behaves like the leave button: icon capture first, then the delayed finish with the
     * camera as result.
     */
    @Override
    public void onBackPressed() {
        setMainPageIcon();
        doExitEvent();

    }

    private MusicIntentReceiver myReceiver;

    /**
     * Routes call audio by headset state: unplugged (0) or unknown turns the speaker on, plugged
     * (1) turns it off, and nothing changes while a Bluetooth headset is connected.
     */
    private class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
                // Set before the Bluetooth check, so even an ignored broadcast stops onDrawStart
                // from forcing the speaker on later.
                receiverIntentReceiver = true;
                if (AppUtils.isBluetoothHeadsetConnected()) {
                    return;
                }
                switch (state) {
                    case 0:
                        audioManager.setSpeakerphoneOn(true);
                        Log.d(_TAG, "Headset is unplugged");

                        break;
                    case 1:
                        audioManager.setSpeakerphoneOn(false);
                        Log.d(_TAG, "Headset is plugged");

                        break;
                    default:
                        audioManager.setSpeakerphoneOn(true);
                        Log.d(_TAG, "I have no idea what the headset state is");
                }

            }
        }
    }


    /**
     * Builds the recorder, its echo, noise and gain effects, and the video player that shares the
     * recorder's audio session; runs every time the surface becomes available.
     */
    private void setVideoPlayer() {
        Log.d("EricTest", "setVideoPlayer RECORDER_CHANNELS:" + RECORDER_CHANNELS);
        bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
                RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);

        // Sizes above 800 that are not a multiple of 800 are rounded up to the next multiple and
        // doubled: a minimum of 1280 becomes 1600, then 3200; an exact multiple such as 1600 is
        // kept, and anything up to 800 becomes 1600.
        if (bufferSize > 800) {
            if (bufferSize % 800 > 0) {                //800的倍數
                int a = (bufferSize - (bufferSize % 800)) + 800;
                bufferSize = a * 2;
            }
        } else {
            bufferSize = 1600;
        }

        recorder = new AudioRecord(audioSource, RECORDER_SAMPLERATE,
                RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize);

        // Each create call may return null when the device lacks that effect, so each effect is
        // enabled only if it was created; all three are released in onDestroy.
        mAcousticEchoCanceler = AcousticEchoCanceler.create(recorder.getAudioSessionId());
        if (mAcousticEchoCanceler != null) {
            mAcousticEchoCanceler.setEnabled(true);
            LogUtils.w("EricTest", "AcousticEchoCanceler enable");

        }
        noiseSuppressor = NoiseSuppressor.create(recorder.getAudioSessionId());
        if (noiseSuppressor != null) {
            noiseSuppressor.setEnabled(true);
            LogUtils.w("EricTest", "NoiseSuppressor enable");
        }
        if (AutomaticGainControl.isAvailable()) {
            agc = AutomaticGainControl.create(recorder.getAudioSessionId());
            if (agc != null) {
                agc.setEnabled(true);
                LogUtils.w("EricTest", "AutomaticGainControl enable");
            }
        }
        // Incoming calls start muted; onDrawStart and hasHandUp raise the volume to 1.0 only after
        // the call is answered.
        livePlayer = new SVideoPlayer2(this, binding.liveVideoView, false);
        if (!isFromLive) {
            livePlayer.setAudioVolume(0.00f);
        }
        // The player receives the recorder's session id, so playback runs in the same audio
        // session as the effects created above.
        livePlayer.setAudioSessionId(recorder.getAudioSessionId());
        livePlayer.enablePlaybackBuffer(3);

        livePlayer.setSimpleOnGestureListener(this);
        livePlayer.lockDoubleClick();
        if (SplashScreen.isTablet) {
            livePlayer.setOriginalVideoScale(true);
        }
        // Registered so VideoCenter can reach this player; onStop unregisters it after stopping
        // playback.
        VideoCenter.getInstance().register(livePlayer);
        // Only onDrawStart acts; the file, timeout, codec-error and wait callbacks are left empty.
        livePlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
            @Override
            public void onDrawStart() {
                start_rendering = true;
                if (livePlayer != null) {
                    if (isFromLive) {
                    } else {
                        if (isAnswerCall) {
                            livePlayer.setAudioVolume(1.0f);
                        } else {
                            livePlayer.setAudioVolume(0.00f);
                        }
                    }

                }
                // The 250 ms delay runs after the first frame: for an answered call the ring is
                // stopped again with the saved credentials, then the mic, volume and door lock
                // listeners are attached and the loading overlays removed.
                binding.liveVideoView.postDelayed(() -> {
                    if (isAnswerCall)
                        viewModel.sendStopDoorbellRing(inComingCallChannel, liveCd.camId, liveCd.save_account, liveCd.save_password);
                    setTwoWayListener();
                    // 移除loading
                    binding.loading.setVisibility(View.GONE);
                    binding.blurview.setVisibility(View.GONE);
                    binding.maskView.setVisibility(View.GONE);
                    // Without any headset broadcast the call is forced onto the loudspeaker;
                    // otherwise the receiver's choice stands.
                    if (!receiverIntentReceiver) {
                        audioManager.setSpeakerphoneOn(true);
                    }
                }, 250L);

            }

            @Override
            public void onFileFinish() {
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onInitCodecError() {
            }

            @Override
            public void onWaitData() {
            }
        });
    }

    @Override
    public boolean onDoubleTap(View view, MotionEvent e) {
        return true;
    }

    /**
     * Toggles the control panel; the volume slider comes back with it only while microphone audio
     * is being sent.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        if (binding.controlPanelLayout.getVisibility() == View.VISIBLE) {
            binding.controlPanelLayout.setVisibility(View.INVISIBLE);
            binding.volumeSeekBar.setVisibility(View.INVISIBLE);
        } else {
            binding.controlPanelLayout.setVisibility(View.VISIBLE);
            if (is2wayRecording)
                binding.volumeSeekBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onFling(View view, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Two-second lock that drops repeated mic taps: the first tap sets it and a delayed runnable
     * clears it.
     */
    boolean callMicEnable = false;

    /**
     * Attached only after the first frame is drawn, so until then the mic, volume slider and door
     * lock do not respond to input.
     */
    private void setTwoWayListener() {
        binding.callMic.setOnClickListener(v -> {
            // Without RECORD_AUDIO the tap only requests the permission (request code 1); the user
            // has to tap again after granting it.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            } else {
                // Turning the mic on only changes the icon and asks the camera for talk; recording
                // starts when the camera answers with a mic-control value of 1 handled by
                // micStatusHandler.
                if (!callMicEnable) {
                    callMicEnable = true;
                    new Handler().postDelayed(() -> callMicEnable = false, 2000);
                    twoWayStatus = !twoWayStatus;
                    if (twoWayStatus) {
                        binding.callMic.setImageResource(R.drawable.call_mic_on);
                    } else {
                        binding.volumeSeekBar.setVisibility(View.INVISIBLE);
                        binding.callMic.setImageResource(R.drawable.call_mic_off);
                        // Saves the slider position in steps of ten: progress 57 gives vvv 5 and a
                        // stored volume of 50.
                        liveCd.speaker_volume = (int) (vvv * 10.0);
                        is2wayRecording = false;
                        stopRecording();
                    }
                    // Sent for both directions, so the camera always learns the new toggle state
                    // even though recording stopped locally.
                    viewModel.ControlTwoWayAudio(inComingCallChannel, twoWayStatus);
                }
            }
        });
        binding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeVolumeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Touches are ignored unless the command status is IDEL, so a new lock command can't start
        // while one is pending; the handler always consumes the event.
        binding.doorLockBtn.setOnTouchListener((v, event) -> {
            if (viewModel.getSendCmdStatusEvent().getValue() == IncomingCallPageViewModel.SendCmdStatus.IDEL) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.doorLockBtn.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.doorLockBtn.postDelayed(() -> binding.doorLockBtn.getDrawable().clearColorFilter(), 100);
                    IncomingCallPageViewModel.ControlStatus doorLockControlStatus = viewModel.changeDoorLockStatus(gatewayCd.camId);
                    if (doorLockControlStatus == IncomingCallPageViewModel.ControlStatus.OPEN) {
                        Toast.makeText(this, R.string.unlock, Toast.LENGTH_SHORT).show();
                    } else if (doorLockControlStatus == IncomingCallPageViewModel.ControlStatus.CLOSE) {
                        Toast.makeText(this, R.string.lock, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            return true;
        });
    }

    /**
     * Listens on UDP port 6038 for camera messages on its own thread; UI work is posted to the
     * main thread through binding.relayout.
     */
    private void run_6038_thread() {
        Thread thread6038 = new Thread() {
            @Override
            public void run() {
                DatagramSocket sock = null;
                byte[] buff = null;
                DatagramPacket pkt_recv = null;
                int msg_type = 0;
                try {
                    Log.i(_TAG, "Thread listen on 6038 start!");
                    // Created unbound so SO_REUSEADDR can be set before binding to 6038, letting
                    // another socket share the port.
                    sock = new DatagramSocket(null);
                    sock.setReuseAddress(true);
                    sock.setBroadcast(false);
                    sock.bind(new InetSocketAddress(6038));
                    buff = new byte[1514];
                    pkt_recv = new DatagramPacket(buff, buff.length);
                    // The 100 ms timeout wakes receive regularly so the loop can see end6038;
                    // SocketTimeoutException extends InterruptedIOException and is swallowed
                    // below.
                    sock.setSoTimeout(100);         //100 ms timeout

                    while (!end6038) {
                        try {
                            sock.receive(pkt_recv);

                            // Byte 5 carries the message type: 0xf2 disconnect, 0xe4 device
                            // status, 0x8f mic control; anything else is skipped.
                            msg_type = Utility.toUnsigned(buff[5]);
                            Log.d(_TAG, String.format("6038 msg_type = 0x%x", msg_type));

                            switch (msg_type) {
                                case 0xf2:
                                    // Only a disconnect naming channel 3, the call channel, closes
                                    // the page.
                                    if (isDisconnectInformation(buff) == 3) {

                                        binding.relayout.post(() -> {
                                            MsgDialog msgDialog = new MsgDialog(IncomingCallPage.this, R.string.error, R.string.lvideo_disconnected, false, R.string.ok, (dialog, which) -> finish());
                                            msgDialog.Show();
                                        });
                                    }
                                    break;
                                // Parsed device status is saved for the shown camera before the
                                // lock icon is refreshed from the stored data.
                                case 0xe4:          //live video icon
                                    ZwaveParseDataForLiveVideo parseDataForLiveVideo = new ZwaveParseDataForLiveVideo();
                                    parseDataForLiveVideo.Parse(buff);
                                    if (parseDataForLiveVideo.zd_live != null) {
                                        viewModel.updateDeviceStatus(liveCd.camId, parseDataForLiveVideo.zd_live);
                                        binding.relayout.post(IncomingCallPage.this::refreshIcon);
                                    }
                                    break;
                                case 0x8f:          //mic control
                                    isMicControl(buff);
                                    break;
                                default:
                                    break;
                            }
                        } catch (InterruptedIOException e) {
                            //ignore
                        } catch (Exception ex) {
                            // Any error other than a timeout ends the loop; the finally block
                            // closes the socket.
                            Log.e(_TAG, "S: Error: " + ex);
                            break;
                        }
                    }
                } catch (Exception ex) {

                    Log.e(_TAG, "S: Error: " + ex);
                } finally {
                    if (sock != null) {
                        sock.close();
                    }
                }
                Log.i(_TAG, "Thread listen on 6038 ended!");
            }
        };

        thread6038.start();
    }

    /**
     * Walks type-length-value entries after the 6-byte header: each entry is an id byte, a size
     * byte and the value, and the walk advances by size + 2; an entry with id 0xb1 forwards its
     * first value byte to micStatusHandler.
     */
    private int isMicControl(byte[] buff) {
        // Total length comes from bytes 2 and 3, and the walk stops before min(length, buffer size
        // - 1) so the size byte at a + 1 stays inside the buffer.
        int lenght = buff[2] << 8;
        lenght += buff[3];
        int a = 6, parea = -1;            //exclude header
        int end = Math.min(lenght, buff.length - 1);

        while (a < end) {
            if (buff[a] == (byte) 0xb1) {
                if (a + 2 < buff.length) {
                    parea = buff[a + 2];
                    Message msg = micStatusHandler.obtainMessage();
                    msg.what = parea;
                    msg.sendToTarget();
                }
            } else {
                Log.e(_TAG, String.format("unknown variable 0x%x", buff[a]));
            }
            // Example: entry b1 01 01 at offset 6 posts what = 1 and moves a to 9; the method
            // returns the last value found, or -1 when no 0xb1 entry exists.
            a += Utility.toUnsigned(buff[a + 1]) + 2;
        }
        return parea;
    }

    /**
     * Built during activity construction on the main thread, so messages posted from the 6038
     * thread or the Z-Wave listener are handled on the UI thread.
     */
    private Handler micStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Value 1 means the camera accepted talk: if the user's toggle is on and nothing
                // is recording yet, the slider is restored and recording starts; with the toggle
                // off only the icon is reset.
                case 1:
                    if (twoWayStatus) {
                        binding.callMic.setImageResource(R.drawable.call_mic_on);
                        if (!is2wayRecording) {
                            binding.volumeSeekBar.setVisibility(View.VISIBLE);//SeekBar 顯式
                            // A stored volume of -1 means none was saved and the slider starts at
                            // 50; setProgress fires onProgressChanged when the value changes,
                            // updating the encoder gain before recording begins.
                            int vv = liveCd.speaker_volume;
                            if (vv == -1) {
                                binding.volumeSeekBar.setProgress(50);
                            } else {
                                binding.volumeSeekBar.setProgress(vv);
                            }
                            startRecording();
                        }
                    } else {
                        binding.callMic.setImageResource(R.drawable.call_mic_off);
                    }
                    break;
                // Value 0 means the camera ended talk: recording stops and the toggle is cleared,
                // so the next tap asks for talk again.
                case 0:
                    binding.callMic.setImageResource(R.drawable.call_mic_off);
                    if (is2wayRecording) {
                        stopRecording();
                        twoWayStatus = false;
                        binding.volumeSeekBar.setVisibility(View.INVISIBLE);//SeekBar 隱藏
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /*********************Zwave******************************************/

    private void refreshIcon() {
        // 98: door lock command class
        DeviceInfo deviceInfo = viewModel.getDevicesInfo(gatewayCd.camId).where().equalTo("cmdClassList.cmd_class", 98).findFirst();
        // Same lookup as checkHasDoorlock but only swaps the icon; the button's visibility is
        // never changed here.
        if (deviceInfo != null && deviceInfo.isValid()) {
            CmdClassInfo cmdClassInfo = deviceInfo.realmGet$cmdClassList().where().equalTo("cmd_class", 98).findFirst();
            if (cmdClassInfo != null && cmdClassInfo.isValid()) {
                if (cmdClassInfo.getParameters()[0] == 0) {
                    binding.doorLockBtn.setImageResource(R.drawable.call_lock_on);
                } else {
                    binding.doorLockBtn.setImageResource(R.drawable.call_lock_off);
                }
            }
        }
    }

    /**
     * Handles the same message types as the 6038 thread, but for Z-Wave listener callbacks; only
     * the disconnect and status cases are posted to the UI thread.
     */
    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState updateState, byte[] buff, ZwaveDeviceUpdateListener.DeviceType deviceType) {
        int msg_type = Utility.toUnsigned(buff[5]);
        Log.d(_TAG, String.format("6038 msg_type = 0x%x", msg_type));
        switch (msg_type) {
            // A disconnect that names another channel is taken as loss of the gateway link, and
            // connectStart reconnects the gateway unless it is the shown camera.
            case 0xf2:
                binding.relayout.post(() -> {
                    if (isDisconnectInformation(buff) == 3) {
                        MsgDialog msgDialog = new MsgDialog(this, R.string.error, R.string.lvideo_disconnected, false, R.string.ok, (dialog, which) -> finish());
                        msgDialog.Show();
                    } else {
                        connectStart(gatewayCd);
                    }
                });
                break;
            case 0xe4: {
                binding.relayout.post(() -> refreshIcon());
                break;
            }
            case 0x8f:          //mic control
                isMicControl(buff);
                break;
        }
    }


    /**
     * Uses the same entry walk as isMicControl, looking for id 0x01 and returning its first value
     * byte as the channel; it returns 0 when no such entry exists.
     */
    int isDisconnectInformation(byte[] buff) {
        int lenght = buff[2] << 8;
        lenght += buff[3];
        int a = 6;            //exclude header
        int cam_channel = 0;
        int end = Math.min(lenght, buff.length - 1);

        while (a < end) {
            if (buff[a] == (byte) 0x01) {
                if (a + 2 < buff.length) {
                    cam_channel = buff[a + 2];
                    Log.i(_TAG, "Disconnection camera channel number = " + cam_channel);
                }
            } else {
                Log.e(_TAG, String.format("unknown variable 0x%x", buff[a]));
                //unknow variables
            }
            a += Utility.toUnsigned(buff[a + 1]) + 2;
        }
        return cam_channel;
    }

    /*********************Zwave******************************************/


    private void startRecording() {

        // A recorder that lost its initialized state is released and rebuilt with the same
        // parameters before a new recording thread starts.
        try {
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                recorder = new AudioRecord(audioSource, RECORDER_SAMPLERATE,
                        RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize);
            }
            is2wayRecording = true;
            recordingThread = new Thread(() -> {
                // Recording starts on the worker thread, and is2wayRecording is set before the
                // thread starts, so writeAudioData's loop can run; stopRecording clears the flag to end it.
                try {
                    recorder.startRecording();
                } catch (IllegalStateException e) {
                    Log.e(_TAG, "startRecording failed", e);
                    is2wayRecording = false;
                    return;
                }
                writeAudioData();
            }, "AudioRecorder Thread");
            recordingThread.start();
        } catch (Exception e) {
            Log.e(_TAG, "Exception, keep trying.", e);
        }
    }

    /**
     * Clears the flag, then joins the thread so the current read and send finish before
     * recorder.stop; an interrupt during the join is re-asserted on the calling thread.
     */
    private void stopRecording() {
        if (null != recorder) {
            is2wayRecording = false;
            if (recordingThread != null) {
                try {
                    recordingThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            try {
                // stop() is called only on an initialized recorder, and any IllegalStateException
                // is caught, so stopping after a failed start is harmless.
                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    recorder.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            recordingThread = null;
        }
    }

    private void writeAudioData() {
        byte data[] = new byte[aecBuffSize];
        byte temp[] = new byte[aecBuffSize / 2];

        // Frame size is 14 + 800 = 814 bytes: 11 header bytes, 800 u-law bytes at offsets 11 to
        // 810, and 3 trailing bytes.
        int len_6037_pkt = 14 + aecBuffSize / 2;       //14(header)+ulaw pcm
        byte pkt_6037_send[] = new byte[len_6037_pkt];

        // Header and trailer are written once; later loop passes overwrite only the payload
        // region.
        pkt_6037_send[0] = (byte) 0xab;
        pkt_6037_send[1] = (byte) 0xcd;
        pkt_6037_send[2] = 3;
        pkt_6037_send[3] = (byte) 0x2a;            //length,
        pkt_6037_send[4] = (byte) 1;   //cam channel
        pkt_6037_send[5] = (byte) 0x90;   //(live video audio)
        pkt_6037_send[6] = (byte) 0x01;   //variable id (0x01 = voice data)
        pkt_6037_send[7] = 1;
        pkt_6037_send[8] = 3;
        pkt_6037_send[9] = (byte) 0xb2;   //variable type (byte stream)
        pkt_6037_send[10] = 0x20;            //size
        // len_6037_pkt - 3 equals 811, the first byte after the payload, so the payload never
        // overwrites the trailer.
        pkt_6037_send[len_6037_pkt - 3] = (byte) 0xfe;
        pkt_6037_send[len_6037_pkt - 2] = 0;
        pkt_6037_send[len_6037_pkt - 1] = 0;

        InetAddress server_addr = null;

        try {
            // Resolving a literal IP address needs no lookup; on failure server_addr stays null
            // and the send failures are logged.
            server_addr = InetAddress.getByName("127.0.0.1");
        } catch (UnknownHostException uhe) {
            Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
        }

        // Reads volume on each pass, so slider changes take effect on the next packet.
        while (is2wayRecording) {

            // read blocks until up to 1600 bytes arrive, so each pass covers about 100 ms of
            // audio.
            if (AudioRecord.ERROR_INVALID_OPERATION != recorder.read(data, 0, aecBuffSize)) {

                // Compresses 1600 bytes of 16-bit PCM into 800 u-law bytes in temp, applying the
                // current gain.
                UlawEncoderInputStream.encode(data, 0, temp, 0, aecBuffSize, volume);
                int position = 11;
                System.arraycopy(temp, 0, pkt_6037_send, position, aecBuffSize / 2);

                DatagramPacket pkt_6037 = new DatagramPacket(pkt_6037_send, len_6037_pkt, server_addr, 6037);

                try {
                    sock_6037.send(pkt_6037);

                } catch (NullPointerException n) {
                    Log.e(_TAG, "writeAudioData NullPointerException, n = " + n.toString());
                } catch (IOException ie) {
                    Log.e(_TAG, "writeAudioData IOException, ie = " + ie.toString());
                }

            }
        }
    }


    /**
     * Turns slider progress into an encoder gain in steps of ten.
     */
    private void changeVolumeValue(int progress) {
        // progress / 10 is integer division before the result becomes a double, so 57 gives 5.0
        // and any progress below 10 gives 0.
        vvv = progress / 10;

        // Steps 1 to 12 map to falling values, from 400000 at step 1 to 8192 at step 12; step 0
        // and steps above 12 leave volume unchanged (progress 57 gives step 5 and 71000).
        switch ((int) vvv) {
            case 0:
                if (0 == vvv) {
                    break;
                }
                volume = 400000 + (int) (vvv * 300000);
                break;
            case 1:
                volume = 400000;
                break;
            case 2:
                volume = 131000;
                break;
            case 3:
                volume = 91000;
                break;
            case 4:
                volume = 81000;
                break;
            case 5:
                volume = 71000;
                break;
            case 6:
                volume = 61000;
                break;
            case 7:
                volume = 51000;
                break;
            case 8:
                volume = 41000;
                break;
            case 9:
                volume = 31000;
                break;
            case 10:
                volume = 21000;
                break;
            case 11:
                volume = 11000;
                break;
            case 12:
                volume = 8192;
                break;
            default:
                break;
        }
    }

    /**
     * Saves the current frame as a PNG named by the time, so two snapshots within the same second
     * share a file name.
     */
    private void doSnapshotEvent() {

        // "kk" formats the hour as 1 to 24, so midnight appears as 24.
        CharSequence t = DateFormat.format("yyyy_MM_dd_kk_mm_ss", Calendar.getInstance().getTime());

        String filename = snapshotPath + t + ".png";
        livePlayer.takePhoto(filename);

        final String snapshot = filename;

        // The media scan is delayed 1500 ms, giving takePhoto time to write the file before it is
        // indexed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new MediaScannerNotifier(IncomingCallPage.this, snapshot, null);
            }
        }, 1500);
    }

    /**
     * Media setup must follow surface creation; each new surface builds a new recorder and player,
     * then opens the call-channel connection.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        setVideoPlayer();
        Log.e(_TAG, "setupCameraConnecttion GOGOGO!!");
        viewModel.setupSignalCameraConnection(liveCd, this.getFileStreamPath(liveCd.camId).toString(), inComingCallChannel, viewModel.getCurrentAuthority());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Volume keys always change the music stream with the system UI shown and are consumed; other
     * keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (audioManager != null)
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (audioManager != null)
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Fills the loading mask with the camera's saved picture: cropIcon.png when the gallery flag
     * is 1, otherwise camIcon.jpg; a missing file or a failed decode leaves a black background.
     */
    private void drawImage(CameraInfo cameraInfo) {
        String path = cameraInfo.getPath() + "/camIcon.jpg";
        if(cameraInfo.getIs_use_gallery() == 1){
            path = cameraInfo.getPath() + "/cropIcon.png";
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        opt.inDither = false;
        opt.inPurgeable = true;
        opt.inJustDecodeBounds = false;
        opt.inPreferredConfig = null;
        opt.inInputShareable = true;
        // BitmapFactory rounds a sample size down to a power of two, so 5 acts as 4 and decodes
        // each side at a quarter of its size.
        opt.inSampleSize = 5;

        File f = new File(path);
        if (f.exists()) {
            try {
                Bitmap bMap = null;
                bMap = BitmapFactory.decodeFile(path, opt);
                BitmapDrawable bm = new BitmapDrawable(bMap);
                binding.maskView.setBackground(bm);
            } catch (OutOfMemoryError | NullPointerException e) {
                binding.maskView.setBackgroundResource(R.color.black);
            }
        } else {
            binding.maskView.setBackgroundResource(R.color.black);
        }
    }

    /**
     * Every finish, including those from dialogs and the exit delay, plays the slide-out-right
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_right_newpage, R.anim.slide_out_right_outpage);
    }
}
