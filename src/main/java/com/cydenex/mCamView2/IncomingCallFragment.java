/*
 * Runs the video and two-way audio screen for one device stream on channel 3, opened either from a
 * doorbell push (with a ringing child fragment) or from a live view. It picks the stream's
 * CameraData and its gateway, then waits for the TextureView surface to build the player and open
 * the signal connection. Messages from ZwaveDeviceUpdateListener reach deviceUpdateStatus, which
 * parses type-length fields to switch the microphone, refresh the door-lock icon or handle a
 * disconnect. While the microphone is on, a background thread turns 8000 Hz mono PCM into u-law
 * and sends 814-byte UDP packets to port 6037 on the loopback address. The UI thread,
 * micStatusHandler and the recording thread share is2wayRecording, twoWayStatus, volume and
 * liveCd.
 */
package com.cydenex.mCamView2;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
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
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.jakewharton.rxbinding2.view.RxView;
import com.cydenex.Fragments.EventMessage;
import com.cydenex.Fragments.IncomingCallRinging;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.databinding.IncomingCallLayoutBinding;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraTask.CamreaConnecttionTask;
import com.cydenex.utility.ChangeErrorPWDialog;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveDeviceUpdateListener.DeviceType;
import com.cydenex.utility.ZwaveDeviceUpdateListener.UpdateState;
import com.cydenex.viewmodel.IncomingCallPageViewModel;
import com.cydenex.viewmodel.IncomingCallPageViewModel.ControlStatus;
import com.cydenex.viewmodel.IncomingCallPageViewModel.GetDeviceStatus;
import com.cydenex.viewmodel.IncomingCallPageViewModel.SendCmdStatus;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomingCallFragment extends SVFragment implements SVideoPlayer2.SimpleOnGestureListener, TextureView.SurfaceTextureListener, ZwaveDeviceUpdateListener.LiveUpdateListener {

    private final static String _TAG = "IncomingCallPage";
    private IncomingCallLayoutBinding binding;
    /**
     * Push extras start empty, so the show_msg.equals check below still works when no push data is
     * passed.
     */
    private String CamID_message = "";
    private String camName = "";
    private String show_msg = "";
    /**
     * Either the record whose camId equals liveCd.homeId, or liveCd itself; door-lock lookups,
     * Z-Wave fetches and reconnects all use it.
     */
    private CameraData gatewayCd;
    /**
     * Passed to every view-model call for this stream and compared with the channel parsed from a
     * disconnect message.
     */
    private final int inComingCallChannel = 3;
    private final int gatewayChannel = 0;
    private SVideoPlayer2 livePlayer;
    private IncomingCallRinging incomingCallRinging;
    /**
     * Made in setVideoPlayer, possibly remade in startRecording, and released in onStop after the
     * recording thread has been joined.
     */
    private AudioRecord recorder = null;
    private int bufferSize = 0;
    private Thread recordingThread = null;
    /**
     * Volatile because the UI thread writes it and the recording thread's loop reads it to know
     * when to stop.
     */
    private volatile boolean is2wayRecording = false;
    /**
     * 8000 samples per second of mono 16-bit PCM is 16000 bytes per second, so each 1600-byte read
     * in writeAudioData covers 100 ms.
     */
    private final int RECORDER_SAMPLERATE = 8000;
    private final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    private final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private final int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    /**
     * Seek bar progress divided by 10; turning the mic off saves it times 10 as speaker_volume, so
     * the default 5 is stored as 50, the same as the default progress.
     */
    private double volumeLevel = 5;
    /**
     * Gain handed to the u-law encoder for each packet; changeVolumeValue sets it, and a larger
     * progress gives a smaller value.
     */
    private int volume = 101000;
    /**
     * Set by the first drawn frame; setMainPageIcon checks it so no icon is taken before any video
     * has shown.
     */
    private boolean start_rendering = false;
    /**
     * The microphone state the user asked for, flipped by the mic button; micStatusHandler only
     * starts streaming when this is true.
     */
    private boolean twoWayStatus = false;
    private DatagramSocket sock_6037 = null;
    private AudioManager audioManager;
    IncomingCallPageViewModel viewModel;
    CameraData liveCd;
    boolean isFromLive = false;
    boolean isAnswerCall = false;
    boolean isSendConnectDone = false;
    AcousticEchoCanceler mAcousticEchoCanceler;
    /**
     * Fallback recorder buffer size, equal to the bytes read per pass in writeAudioData.
     */
    private final int aecBuffSize = 1600;
    NoiseSuppressor noiseSuppressor;
    AutomaticGainControl agc;
    /**
     * Number of retries left after a connection timeout; starting at 1 gives one retry before the
     * error dialog.
     */
    int reconnect = 1;
    boolean external_storage_available = false;
    String snapshotPath = "";
    private boolean isLocalRecording = false;
    /**
     * Becomes true once any headset-plug broadcast arrives; after that onDrawStart leaves
     * speakerphone routing to MusicIntentReceiver.
     */
    boolean receiverIntentReceiver = false;
    private int startFromFlag = 0;

    /**
     * Debounce flag: a mic click sets it and a handler clears it 2 seconds later, so clicks in
     * between are ignored.
     */
    boolean callMicEnable = false;

    private MusicIntentReceiver myReceiver;

    public static IncomingCallFragment newInstance(Bundle bundle) {
        IncomingCallFragment fragment = new IncomingCallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything below sets up state before the surface exists; streaming itself starts in
        // onSurfaceTextureAvailable.
        binding = IncomingCallLayoutBinding.inflate(inflater);
        viewModel = new ViewModelProvider(this).get(IncomingCallPageViewModel.class);
        myReceiver = new MusicIntentReceiver();
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // Registered here and unregistered in onStop, where the field is nulled so a second stop
        // does not unregister again.
        getActivity().registerReceiver(myReceiver, iFilter);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // onStop puts the mode back to MODE_NORMAL and turns the speakerphone off.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        Bundle bundle = getArguments();
        // The push data arrives as an Intent stored under this key, and its extras hold the
        // fields; with no extras the strings keep their empty defaults.
        if (bundle.containsKey("comingCallData")) {
            Intent mIntent = bundle.getParcelable("comingCallData");
            Bundle msgData = mIntent.getExtras();
            if (msgData != null) {
                CamID_message = msgData.getString("pushCamID");
                camName = msgData.getString("camName");
                show_msg = msgData.getString("msg");
                startFromFlag = msgData.getInt("startFrom", 0);
            }
            Log.i(_TAG, "pushCamID  == " + CamID_message);
            Log.i(_TAG, "camName  == " + camName);
            Log.i(_TAG, "show_msg  == " + show_msg);
        }

        // Doorbell call: show the ringing screen unless started from the notification on Android 10+
        if (show_msg.equals("alarm_triggered_di")) {
            // When both hold, the notification with id 999 is cancelled and no ringing fragment is
            // added, so the call buttons stay visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && startFromFlag == 111) {
                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null)
                    notificationManager.cancel(999);
            } else {
                incomingCallRinging = new IncomingCallRinging();
                incomingCallRinging.setCameraName(camName);
                // The ringing fragment covers the page, and the buttons stay hidden until
                // onMessageEvent reports an answer.
                startChildFragment(R.id.fargment_page, incomingCallRinging);
                hideLiveButton();
            }
            liveCd = viewModel.getCameraDataByCamId(CamID_message);
            // A push call starts muted: setVideoPlayer sets volume 0 when isFromLive is false, and
            // answering raises it to 1.
            isFromLive = false;
        } else if (getArguments() != null && getArguments().getSerializable("CameraData") != null) {
            liveCd = (CameraData) getArguments().getSerializable("CameraData");
            isFromLive = true;
        } else {
            liveCd = viewModel.getCurrentCameraDataFromRealm();
            isFromLive = true;
        }

        // A separate gateway is loaded and connected only when a current record exists and liveCd
        // is a sub-device whose homeId differs from its camId.
        if (viewModel.getCurrentCameraDataFromRealm() != null && !liveCd.homeId.equals(liveCd.camId)) {
            gatewayCd = viewModel.getCameraDataByCamId(liveCd.homeId);
            connectStart(gatewayCd);
        } else {
            gatewayCd = liveCd;
        }
        Log.e("zwdebug", "gatewayCd camid= " + gatewayCd.camId);
        Log.e("zwdebug", "liveCd camid = " + liveCd.camId);
        // The cam id is set before registering and starting auto-update so updates refer to the
        // gateway; onStop clears it.
        ZwaveDeviceUpdateListener.instance().setCamId(gatewayCd.camId);
        // Snapshots go to a folder per device name under DCIM; the result of mkdirs is not
        // checked.
        snapshotPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + NewHomeListPage.app_name + "/" + liveCd.name + "/";
        File f = new File(snapshotPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The socket is made here so it exists before the recording thread sends on it; if
        // creation fails, each send's exception is logged and the loop carries on.
        initSocket6037();
        ZwaveDeviceUpdateListener.instance().registerLiveUpdateState(this);
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
        // Nothing streams until the view is laid out, because onSurfaceTextureAvailable builds the
        // player and opens the connection.
        binding.liveVideoView.setSurfaceTextureListener(this);
        // Press darkens the icon; release saves the home icon, clears the tint after 200 ms and
        // exits. Returning true consumes every event, so no click listener runs.
        binding.callLeave.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                binding.callLeave.getDrawable().setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setMainPageIcon();
                binding.callLeave.postDelayed(() -> binding.callLeave.getDrawable().clearColorFilter(), 200);
                doExitEvent();
            }
            return true;
        });
        binding.callSnapshot.setOnClickListener(v -> doSnapshotEvent());
        // throttleFirst drops any further click within 5000 ms of one that got through, so start
        // and stop cannot follow each other faster than that.
        RxView.clicks(binding.callRecording).throttleFirst(5000, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    if (!isLocalRecording) {
                        isLocalRecording = true;
                        viewModel.setLocalRecordingOnOff(liveCd, getActivity().getFileStreamPath(liveCd.camId).toString(), inComingCallChannel, true);
                        binding.callRecording.setImageResource(R.drawable.d1_icon_recording_selected);
                        Toast.makeText(getActivity(), getString(R.string.schedule_disable_record), Toast.LENGTH_SHORT).show();
                        String pathLive = (liveCd.path + "/loacl_image.png");
                        livePlayer.takeLocalIcon(pathLive);

                        // A cancelled Timer cannot be scheduled again, so each start makes a new
                        // one; it updates showtimer at once and then every 1000 ms.
                        recordingTimer = new Timer();
                        binding.showtimer.setVisibility(View.VISIBLE);
                        recordingTimer.schedule(new ShowRecordingClickTimer(binding.showtimer), 0, 1000);
                    } else {
                        recordingTimer.cancel();
                        binding.showtimer.setVisibility(View.GONE);
                        isLocalRecording = false;
                        viewModel.setLocalRecordingOnOff(liveCd, getActivity().getFileStreamPath(liveCd.camId).toString(), inComingCallChannel, false);
                        binding.callRecording.setImageResource(R.drawable.d1_ic_recording);
                        Toast.makeText(getActivity(), getString(R.string.schedule_stop_record), Toast.LENGTH_SHORT).show();
                    }
                });
        // Stays visible until onDrawStart hides it on the first drawn frame.
        binding.loading.setVisibility(View.VISIBLE);
        return binding.getRoot();
    }

    /**
     * Runs a CamreaConnecttionTask for the record with the current authority; a null record does
     * nothing. Used for the gateway at creation and after a disconnect on another channel.
     */
    private void connectStart(CameraData cameraData) {
        if (cameraData != null) {
            Log.e("zwdebug", "deviceUpdateStatus - RECONNECT GOGOGO");
            CamreaConnecttionTask connecttionTask = new CamreaConnecttionTask();
            connecttionTask.setAuthority(viewModel.getCurrentAuthority());
            connecttionTask.execute(cameraData);
        }
    }

    /**
     * doExitEvent treats a visible showtimer as meaning this timer is running.
     */
    private Timer recordingTimer;

    /**
     * Ends an active local recording first, then hands liveCd back through setResult under the key
     * CameraData with RESULT_FIRST_USER before finishing.
     */
    private void doExitEvent() {
        if (binding.showtimer.getVisibility() == View.VISIBLE) {
            recordingTimer.cancel();
            viewModel.setLocalRecordingOnOff(liveCd, getActivity().getFileStreamPath(liveCd.camId).toString(), inComingCallChannel, false);
        }
        Bundle bundle = new Bundle();
        Intent mintent = new Intent();
        bundle.putSerializable("CameraData", liveCd);
        mintent.putExtras(bundle);
        setResult(Activity.RESULT_FIRST_USER, mintent);
        finish();
    }

    /**
     * Delivered on the main thread; only messages whose receiving class equals this class name are
     * handled, and the ringing fragment is removed in either branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage message) {
        if (message.getReciveClass().equalsIgnoreCase(getClass().getName())) {
            Log.e(_TAG, "call status " + message.getBoolean("callStatus"));
            if (incomingCallRinging != null) {
                getChildFragmentManager().beginTransaction().remove(incomingCallRinging).commitNowAllowingStateLoss();
            }
            // getBoolean returns a Boolean, so the null check comes first; unboxing null would
            // throw.
            if (message.getBoolean("callStatus") != null && message.getBoolean("callStatus")) {
                viewModel.sendStopDoorbellRing(inComingCallChannel, liveCd.camId, liveCd.save_account, liveCd.save_password);
                isAnswerCall = true;
                if (livePlayer != null) {
                    livePlayer.setAudioVolume(1f);
                    showLiveButton();
                }
                // If device info is not loaded yet, the observer in initObserverEvent checks the
                // lock later, since isAnswerCall is now true.
                if (viewModel.getGetDeviceInfoFinishEvent().getValue() == GetDeviceStatus.SUCCESS) {
                    checkHasDoorlock();
                }
            } else {
                // A decline, or a message with no status, hides the video and closes the screen.
                binding.loading.setVisibility(View.GONE);
                binding.liveVideoView.setVisibility(View.INVISIBLE);
                finish();
            }
        }
    }

    /**
     * The four call buttons; hideLiveButton uses INVISIBLE, so the layout keeps their space.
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
     * Makes the sending socket once, on a free local port; a failure is only logged and leaves the
     * field null.
     */
    private void initSocket6037() {
        if (sock_6037 == null) {
            try {
                sock_6037 = new DatagramSocket();
            } catch (SocketException se) {
                Log.e(_TAG, se.toString());
            }
        }
    }

    /**
     * Called from onStart and undone by removeObserverEvent in onStop, so every start registers
     * one fresh set bound to this fragment's lifecycle.
     */
    private void initObserverEvent() {
        viewModel.getCameraFailReasonEvent().observe(this, data -> {
            String errorMsg;
            // Codes with no case, and code 7, show the connection-failed text; 15 and 27 both show
            // access denied.
            switch (data.failReason) {
                case 1:
                    errorMsg = getResources().getString(R.string.lvideo_password_error);
                    break;
                case 2:
                    errorMsg = getResources().getString(R.string.lvideo_user_full);
                    break;
                case 3:
                    errorMsg = getResources().getString(R.string.lvideo_subcamera_offline);
                    break;
                case 7:
                    errorMsg = getResources().getString(R.string.lvideo_connection_failed);
                    break;
                case 15:
                    errorMsg = getResources().getString(R.string.lvideo_access_denied);
                    break;
                case 27:
                    errorMsg = getResources().getString(R.string.lvideo_access_denied);
                    break;
                default:
                    errorMsg = getResources().getString(R.string.lvideo_connection_failed);
            }
            // OK closes the screen for every code except 1, which first offers a password dialog;
            // either of its buttons also finishes, and a new password is stored encrypted.
            new MsgDialog(getActivity(), R.string.error, errorMsg, false, R.string.ok, (dialog, which) -> {
                // Wrong password: let the user enter a new one
                if (data.failReason == 1) {
                    // Skips the password dialog when the activity is already finishing.
                    if (!isFinishing()) {
                        new ChangeErrorPWDialog(getActivity(), new ChangeErrorPWDialog.Callback() {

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
            }).Show();
        });
        // On success the lock is checked for a live view or an answered call; an unanswered push
        // call waits until onMessageEvent makes the check.
        viewModel.getGetDeviceInfoFinishEvent().observe(this, status -> {
            if (status == GetDeviceStatus.SUCCESS) {
                if (isFromLive) {
                    checkHasDoorlock();
                } else if (isAnswerCall && !isFromLive) {
                    checkHasDoorlock();
                }
            } else if (status == GetDeviceStatus.FAIL) {
                Toast.makeText(getActivity(), R.string.get_settings_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // With reconnect starting at 1, the first timeout retries the same connection and the
        // second shows an error dialog that closes the screen.
        viewModel.getOnConnectionTimeoutEvent().observe(this, object -> {
            if (reconnect > 0) {
                Log.e(_TAG, "連線失敗~重新連線！");
                reconnect--;
                viewModel.setupSignalCameraConnection(liveCd, getActivity().getFileStreamPath(liveCd.camId).toString(), inComingCallChannel, viewModel.getCurrentAuthority());
            } else {
                new MsgDialog(getActivity(), R.string.error, R.string.lvideo_connection_failed, false, R.string.ok, (dialog, which) -> {
                    finish();
                }).Show();
            }
        });
        viewModel.getSendCmdStatusEvent().observe(this, status -> {
            if (status == SendCmdStatus.FAIL) {
                Toast.makeText(getActivity(), R.string.zwave_operation_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // Z-Wave devices are fetched from the gateway only when both saved credentials are
        // present.
        viewModel.getOnConnectionFinishEvent().observe(this, object -> {
            isSendConnectDone = true;
            if (gatewayCd.save_account != null && gatewayCd.save_password != null) {
                viewModel.getFirstDevices(gatewayCd);
            } else {
                Log.d(_TAG, "setupSignalCameraConnection: admin or password is null so not get Z-Wave devices...");
            }
        });

    }

    /**
     * Shows the lock button when the gateway lists a device with this class; parameter 0 selects
     * the lock-on image and any other value lock-off. A missing device or class hides the button.
     */
    private void checkHasDoorlock() {
        // 98 is the Z-Wave door lock command class
        DeviceInfo deviceInfo = viewModel.getDevicesInfo(gatewayCd.camId).where()
                .equalTo("cmdClassList.cmd_class", 98).findFirst();

        if (deviceInfo != null && deviceInfo.isValid()) {
            binding.doorLockBtn.setVisibility(View.VISIBLE);
            CmdClassInfo doorLockClass = deviceInfo.realmGet$cmdClassList().where()
                    .equalTo("cmd_class", 98).findFirst();

            if (doorLockClass != null && doorLockClass.isValid()) {
                // Reads the first parameter without a length check, so it relies on the class
                // having at least one.
                if (doorLockClass.getParameters()[0] == 0) {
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
     * Saves camIcon.jpg only when updateIcon is 1 and the player has a resolution and has drawn a
     * frame.
     */
    private void setMainPageIcon() {
        if (1 == liveCd.updateIcon) {
            if (livePlayer != null && livePlayer.getVideoResolution() != null && start_rendering) {
                livePlayer.takeIconPhoto(liveCd.path + "/camIcon.jpg");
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
    public void onResume() {
        Log.e(_TAG, "call onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.e(_TAG, "call onStart");
        super.onStart();
        // Observers are added here so they pair with removeObserverEvent in onStop.
        initObserverEvent();
    }

    @Override
    public void onStop() {
        Log.e(_TAG, "call onStop");
        // Joins the recording thread before the recorder is released below, so the loop never
        // reads from a released recorder.
        stopRecording();
        if (null != recorder) {
            recorder.release();
            recorder = null;
        }
        ZwaveDeviceUpdateListener.instance().clearCamId();
        if (livePlayer != null) {
            livePlayer.stop();
            VideoCenter.getInstance().unregister(livePlayer);
        }
        // Stops this stream's channel; the gateway connection is not touched here.
        viewModel.stopSignalCameraConnection(liveCd.camId, inComingCallChannel);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
        if (null != myReceiver) {
            getActivity().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
        removeObserverEvent();

        // Only a push call ever adds the ringing fragment; the state-loss commit lets this run
        // during stop.
        if (!isFromLive && incomingCallRinging != null) {
            getChildFragmentManager().beginTransaction().remove(incomingCallRinging).commitNowAllowingStateLoss();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters the update listener, closes the socket and releases the audio effects made
        // in setVideoPlayer, each only if it exists.
        ZwaveDeviceUpdateListener.instance().unRegisterLiveUpdateState(this);
        Log.e(_TAG, "call onDestroy");
        if (sock_6037 != null) {
            sock_6037.close();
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

    @Override
    public void onBackPressed() {
        // Does the same as the leave button: save the home icon, then exit with liveCd.
        setMainPageIcon();
        doExitEvent();
        super.onBackPressed();
    }

    // Call Mic
    private void setVideoPlayer() {
        Log.d("AudioTest", "setVideoPlayer RECORDER_CHANNELS:" + RECORDER_CHANNELS);
        // Rounds the minimum buffer up to the next multiple of 800 and doubles it. Example: 1280
        // has remainder 480, giving (1280 - 480 + 800) * 2 = 3200; an exact multiple such as 1600
        // stays 1600, and anything up to 800 becomes 1600.
        bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
        if (800 < bufferSize) {
            int mod = bufferSize % 800;
            if (mod > 0) {
                bufferSize = ((bufferSize - mod) + 800) * 2;
            }
        } else {
            bufferSize = aecBuffSize;
        }
        recorder = new AudioRecord(audioSource, RECORDER_SAMPLERATE,
                RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize);
        // Each effect's create may return null where it is not supported, so each is enabled only
        // when one was made; all attach to the recorder's session.
        mAcousticEchoCanceler = AcousticEchoCanceler.create(recorder.getAudioSessionId());
        if (mAcousticEchoCanceler != null) {
            mAcousticEchoCanceler.setEnabled(true);
            LogUtils.w("AudioTest", "AcousticEchoCanceler enable");
        }

        noiseSuppressor = NoiseSuppressor.create(recorder.getAudioSessionId());
        if (noiseSuppressor != null) {
            noiseSuppressor.setEnabled(true);
            LogUtils.w("AudioTest", "NoiseSuppressor enable");
        }

        if (AutomaticGainControl.isAvailable()) {
            agc = AutomaticGainControl.create(recorder.getAudioSessionId());
            if (agc != null) {
                agc.setEnabled(true);
                LogUtils.w("AudioTest", "AutomaticGainControl enable");
            }
        }

        livePlayer = new SVideoPlayer2(getActivity(), binding.liveVideoView, false);
        if (!isFromLive) {
            livePlayer.setAudioVolume(0f);
        }
        // The player shares the recorder's audio session id, giving the effects on that session
        // the playback audio too.
        livePlayer.setAudioSessionId(recorder.getAudioSessionId());
        livePlayer.enablePlaybackBuffer(3);
        livePlayer.setSimpleOnGestureListener(this);
        livePlayer.lockDoubleClick();
        if (SplashScreen.isTablet) {
            livePlayer.setOriginalVideoScale(true);
        }
        VideoCenter.getInstance().register(livePlayer);
        // Only onDrawStart acts; the other state callbacks are empty.
        livePlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {

            @Override
            public void onDrawStart() {
                start_rendering = true;

                // A push call stays silent until answered even once frames arrive.
                if (livePlayer != null && !isFromLive) {
                    if (isAnswerCall)
                        livePlayer.setAudioVolume(1f);
                    else
                        livePlayer.setAudioVolume(0f);
                }

                // Posted to the view's thread; the mic and lock listeners are wired only here, so
                // before the first frame those buttons do nothing.
                binding.liveVideoView.post(() -> {
                    setTwoWayListener();
                    binding.loading.setVisibility(View.GONE);
                    if(!receiverIntentReceiver){
                        audioManager.setSpeakerphoneOn(true);
                    }
                });
            }

            @Override
            public void onWaitData() {

            }

            @Override
            public void onInitCodecError() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onFileFinish() {

            }
        });
    }
    /**
     * Toggles the control panel; the volume bar shows with it only while the microphone is
     * streaming.
     */
    @Override
    public void onViewTap(View obj, float tapX, float tapY) {
        if (binding.controlPanelLayout.getVisibility() == View.VISIBLE) {
            binding.controlPanelLayout.setVisibility(View.INVISIBLE);
            binding.volumeSeekBar.setVisibility(View.INVISIBLE);
        } else {
            binding.controlPanelLayout.setVisibility(View.VISIBLE);
            if (is2wayRecording) {
                binding.volumeSeekBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTwoWayListener() {
        binding.callMic.setOnClickListener(v -> {
            // Without microphone permission a click only requests it; once granted, a later click
            // turns the mic on.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                //當前app未授權，需要由使用者授權
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO);
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            } else {
                if (!callMicEnable) {
                    callMicEnable = true;
                    new Handler().postDelayed(() -> callMicEnable = false, 2000);
                    // Turning on only changes the icon; recording starts when the device reports
                    // mic status 1 through micStatusHandler. Turning off stops recording at once.
                    twoWayStatus = !twoWayStatus;
                    if (twoWayStatus) {
                        binding.callMic.setImageResource(R.drawable.call_mic_on);
                    } else {
                        binding.volumeSeekBar.setVisibility(View.INVISIBLE);
                        binding.callMic.setImageResource(R.drawable.call_mic_off);
                        // Saves the level for the next start; for example level 5.7 is stored as
                        // 57.
                        liveCd.speaker_volume = (int) (volumeLevel * 10);
                        is2wayRecording = false;
                        stopRecording();
                    }
                    viewModel.ControlTwoWayAudio(inComingCallChannel, twoWayStatus);
                }
            }
        });

        binding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Also runs for the setProgress calls in micStatusHandler, so a restored level is
                // applied to volume right away.
                changeVolumeValue(progresValue);
            }
        });

        binding.doorLockBtn.setOnTouchListener((v, event) -> {
            // Presses are ignored unless the command status is IDEL, so no second lock command
            // goes out while one is pending.
            if (viewModel.getSendCmdStatusEvent().getValue() == SendCmdStatus.IDEL) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.doorLockBtn.getDrawable().setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.doorLockBtn.postDelayed(() -> binding.doorLockBtn.getDrawable().clearColorFilter(), 100);
                    // The returned status decides the toast; any other status shows none.
                    ControlStatus controlStatus = viewModel.changeDoorLockStatus(gatewayCd.camId);
                    if (controlStatus == ControlStatus.OPEN) {
                        Toast.makeText(getActivity(), R.string.unlock, Toast.LENGTH_SHORT).show();
                    } else if (controlStatus == ControlStatus.CLOSE) {
                        Toast.makeText(getActivity(), R.string.lock, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            return true;
        });
    }

    /**
     * Walks type-length-value entries from offset 6: a type byte, a length byte, then the value.
     * For type 0xB1 the first value byte is posted to micStatusHandler; the last one found is
     * returned, or -1. Example: B1 01 01 at offset 6 posts 1 and moves i to 9.
     */
    private int isMicControl(byte[] data) {
        // bytes 2-3 hold the message length, the fields start at offset 6
        int length = messageLength(data);
        int mic_status = -1;
        int i = 6;
        while (i + 1 < length) {
            switch (data[i]) {
                case (byte) 0xB1:
                    if (i + 2 >= length) {
                        // Only leaves the switch; the entry is skipped because its value byte lies
                        // past the message length.
                        break;
                    }
                    mic_status = data[i + 2];
                    Message msg = micStatusHandler.obtainMessage();
                    msg.what = mic_status;
                    msg.sendToTarget();
                    break;
                default:
                    Log.e(_TAG, String.format("unknown variable 0x%x", data[i]));
                    break;
            }
            // The length byte is read unsigned so lengths of 0x80 or more move forward, and 2 more
            // skips the type and length bytes.
            i += (Utility.toUnsigned(data[i + 1]) + 2);
        }
        return mic_status;
    }

    /**
     * A Handler made without a looper binds to the thread constructing the fragment, so mic-status
     * UI changes parsed in deviceUpdateStatus run on that thread.
     */
    private Handler micStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The device turned the mic off: if streaming, stop and clear twoWayStatus so the
                // next click asks to turn it on again.
                case 0: {
                    binding.callMic.setImageResource(R.drawable.call_mic_off);
                    if (is2wayRecording) {
                        stopRecording();
                        twoWayStatus = false;
                        binding.volumeSeekBar.setVisibility(View.INVISIBLE);
                    }
                    break;
                }

                // The device turned the mic on: streaming starts only if the user asked and
                // nothing is streaming yet; the bar shows the saved level, or 50 when none is
                // saved (-1).
                case 1: {
                    if (twoWayStatus) {
                        binding.callMic.setImageResource(R.drawable.call_mic_on);
                        if (!is2wayRecording) {
                            binding.volumeSeekBar.setVisibility(View.VISIBLE);
                            if (liveCd.speaker_volume == -1) {
                                binding.volumeSeekBar.setProgress(50);
                            } else {
                                binding.volumeSeekBar.setProgress(liveCd.speaker_volume);
                            }
                            startRecording();
                        }
                    } else {
                        binding.callMic.setImageResource(R.drawable.call_mic_off);
                    }
                    break;
                }

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Same lookup as checkHasDoorlock but only changes the image; visibility is left as it is.
     */
    private void refreshIcon() {
        DeviceInfo deviceInfo = viewModel.getDevicesInfo(gatewayCd.camId).where()
                .equalTo("cmdClassList.cmd_class", 98).findFirst();

        if (deviceInfo != null && deviceInfo.isValid()) {

            CmdClassInfo doorLockClass = deviceInfo.realmGet$cmdClassList().where()
                    .equalTo("cmd_class", 98).findFirst();

            if (doorLockClass != null && doorLockClass.isValid()) {
                if (doorLockClass.getParameters()[0] == 0) {
                    binding.doorLockBtn.setImageResource(R.drawable.call_lock_on);
                } else {
                    binding.doorLockBtn.setImageResource(R.drawable.call_lock_off);
                }
            }
        }
    }

    /**
     * The recorder is started on the new thread, and is2wayRecording is set before the thread
     * starts, so a stop call made meanwhile ends the loop. A recorder made before the microphone
     * was allowed is made again.
     */
    private void startRecording() {
        try {
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                recorder = new AudioRecord(audioSource, RECORDER_SAMPLERATE,
                        RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize);
            }
            is2wayRecording = true;
            recordingThread = new Thread(() -> {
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
     * Clears the flag, waits for the loop to finish its current read (about 100 ms at most), then
     * stops the recorder if it is initialized; with no recorder it does nothing.
     */
    private void stopRecording() {
        if (null != recorder) {
            is2wayRecording = false;
            if (recordingThread != null) {
                try {
                    recordingThread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, then still stops the recorder.
                    Thread.currentThread().interrupt();
                }
            }
            try {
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
        byte[] audioData = new byte[1600];
        byte[] outBuf = new byte[800];
        byte[] outPacket = new byte[814];
        // Packet header; the u-law payload is copied in at offset 11
        outPacket[0] = (byte) 0xab;
        outPacket[1] = (byte) 0xcd;
        outPacket[2] = (byte) 0x03;
        outPacket[3] = (byte) 0x2A;
        outPacket[4] = (byte) 0x01;
        outPacket[5] = (byte) 0x90;
        outPacket[6] = (byte) 0x01;
        outPacket[7] = (byte) 0x01;
        outPacket[8] = (byte) 0x03;
        outPacket[9] = (byte) 0xB2;
        outPacket[10] = (byte) 0x20;
        // The header and trailing bytes never change, so they are written once before the loop.
        outPacket[811] = (byte) 0xFE;
        outPacket[812] = (byte) 0;
        outPacket[813] = (byte) 0;

        InetAddress loop_addr = null;
        try {
            loop_addr = InetAddress.getByName("127.0.0.1");
        } catch (UnknownHostException uhe) {
            Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
        }
        // volume is read on every pass, so a seek bar change applies from the next packet on.
        while (is2wayRecording) {
            int numOfBytes = recorder.read(audioData, 0, 1600);
            // -3 is AudioRecord.ERROR_INVALID_OPERATION; such a read is skipped and nothing is
            // sent.
            if (-3 != numOfBytes) {
                UlawEncoderInputStream.encode(audioData, 0, outBuf, 0, 1600, volume);
                System.arraycopy(outBuf, 0, outPacket, 11, 800);
                DatagramPacket sdp = new DatagramPacket(outPacket, 814, loop_addr, 6037);
                try {
                    sock_6037.send(sdp);
                } catch (NullPointerException n) {
                    Log.e(_TAG, "writeAudioData NullPointerException, n = " + n.toString());
                } catch (IOException ie) {
                    Log.e(_TAG, "writeAudioData IOException, ie = " + ie.toString());
                }
            }
        }
    }

    /**
     * The whole part of level / 10 picks the gain. Examples: progress 57 gives 5.7 and 71000; 100
     * gives 21000; 5 gives 0.5 and 400000 + 150000 = 550000; 0 leaves volume as it was, as does
     * any whole part above 10.
     */
    private void changeVolumeValue(int level) {
        volumeLevel = level / 10.0;
        switch ((int) volumeLevel) {
            case 0:
                if (0.0 == volumeLevel) {
                    break;
                }
                volume = 400000 + (int) ((volumeLevel * 300000.0));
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
        }
    }

    // Snapshot
    private void doSnapshotEvent() {
        // Names carry the time only to the second, so two snapshots in the same second share a
        // file name.
        CharSequence s = DateFormat.format("yyyy_MM_dd_kk_mm_ss", Calendar.getInstance().getTime());
        final String strPath = snapshotPath + s + ".png";
        livePlayer.takePhoto(strPath);
        Handler handler = new Handler();
        // The media scan notice for the new file is posted 1500 ms after the capture call.
        handler.postDelayed(new Runnable() {
            public void run() {
                new MediaScannerNotifier(getActivity(), strPath, null);
            }
        }, 1500);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The player must exist before the connection starts; the connection gets channel 3 and a
        // path in the app's private files named by camId.
        setVideoPlayer();
        Log.e(_TAG, "setupCameraConnecttion GOGOGO!!");
        viewModel.setupSignalCameraConnection(liveCd, getActivity().getFileStreamPath(liveCd.camId).toString(), inComingCallChannel, viewModel.getCurrentAuthority());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView the listener takes over releasing the SurfaceTexture.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public boolean onDoubleTap(View obj, MotionEvent event) {
        // Consumes double taps so they have no effect.
        return true;
    }

    @Override
    public boolean onFling(View v, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream with the system volume UI and are consumed; other
        // keys go to the parent.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void deviceUpdateStatus(UpdateState updateState, byte[] data, DeviceType deviceType) {
        // The message type sits at index 5, so anything shorter than 6 bytes is ignored.
        if (data == null || data.length < 6) {
            return;
        }
        int msg_type = Utility.toUnsigned(data[5]);
        Log.d(_TAG, String.format("6038 msg_type = 0x%x", msg_type));
        switch (msg_type) {
            case 0x8F:
                // Not posted, because isMicControl passes its result through micStatusHandler.
                isMicControl(data);
                break;
            case 0xE4:
                binding.relayout.post(() -> {
                    refreshIcon();
                });
                break;
            case 0xF2:
                binding.relayout.post(() -> {
                    // The disconnected channel defaults to 0 when the message carries none; only
                    // channel 3 ends the screen, and any other value reconnects the gateway.
                    if (isDisconnectInformation(data) == inComingCallChannel) {
                        new MsgDialog(getActivity(), R.string.error, R.string.lvideo_disconnected, false, R.string.ok, (dialog, which) -> {
                            finish();
                        }).Show();
                    } else {
                        connectStart(gatewayCd);
                    }
                });
                break;
        }
    }

    /**
     * Returns 0 for null or arrays shorter than 4 bytes, so the parse loops do not run at all.
     */
    private static int messageLength(byte[] data) {
        if (data == null || data.length < 4) {
            return 0;
        }
        // Bytes 2 and 3 are combined as unsigned values; the result is capped at the array length so the parse
        // loops never index past the end. Example: bytes 0x00 0x20 on a 40-byte array give 32.
        return Math.min((Utility.toUnsigned(data[2]) << 8) + Utility.toUnsigned(data[3]), data.length);
    }

    /**
     * Uses the same entry walk as isMicControl, looking for type 1 and returning its first value
     * byte as a signed channel, or 0. Example: 01 01 03 at offset 6 returns 3, which matches
     * inComingCallChannel.
     */
    int isDisconnectInformation(byte[] data) {
        // bytes 2-3 hold the message length, the fields start at offset 6
        int length = messageLength(data);
        int channel_id = 0;
        int i = 6;
        while (i + 1 < length) {
            switch (data[i]) {
                case 1:
                    if (i + 2 >= length) {
                        break;
                    }
                    channel_id = data[i + 2];
                    Log.i(_TAG, "Disconnection camera channel number = " + channel_id);
                    break;
                default:
                    Log.e(_TAG, String.format("unknown variable 0x%x", data[i]));
                    break;
            }
            i += (Utility.toUnsigned(data[i + 1]) + 2);
        }
        return channel_id;
    }

    /**
     * A wired headset turns the speakerphone off; unplugging it, or an unknown state, turns it on.
     * With a Bluetooth headset connected routing is left alone, though the flag that stops
     * onDrawStart forcing the speaker is still set.
     */
    private class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(android.media.AudioManager.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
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
}
