package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.mCamView2.databinding.LiveVideo2Binding;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.MultiChannelLiveVideoViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiChannelLiveVideo extends FragmentActivity implements
        ViewPager.OnPageChangeListener,  View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener{

    public static String now_play_camID;
    static int sessionID;
    RelativeLayout Relativelayout_landscape;
    RelativeLayout SB_layout;
    RelativeLayout SB_layout_landspace;
    ImageView anim_pan_tilt;
    AudioManager audioManager;
    RelativeLayout buttonlayout, buttonlayout_landspace;
    RealmList<CameraInfo> cameraList;
    CameraData cd;
    Handler flowHandler;
    Runnable flowRunnable;
    RelativeLayout icon_feature_layout, icon_feature_layout_landspace;
    LineChart chart;
    TextView debug_nat;
    private LoadingDialog dialog;
    Button disconnect, disconnect_landspace, button_temp_leave;
    LinearLayout dotLayout;
    ImageView iAlarm, iAlarm_landspace, imic, imic_landspace, imute, imute_landspace, irecord, irecord_landspace, iplayback, iplayback_landspace, isnapshot, isnapshot_landspace;
    SVideoPlayer2 livePlayer, livePlayer2, livePlayer3, livePlayer4;
    int old_voice_value;
    Button live_partol;
    MsgDialog md;
    String path;
    RelativeLayout patrol_panel;
    LinearLayout portaitbutton;
    ViewPagerListen mViewPager;
    RelativeLayout mViewPagerLayout;
    List<View> viewList;
    RelativeLayout temperaturelayout, temperature_chart_layout;
    TextView displayText;
    String title;
    Button temperature_chart;
    TextView video_audio_status;
    View v1, v2, view;
    int voice_value;
    SeekBar volumeSeekBar, volumeSeekBar_landspace;
    ImageView zoom_outin;
    private NetworkStateReceiver networkStateReceiver;
    private TextView showTimer, showTimer2, showTimer3, showTimer4;
    LiveVideo2Binding binding;
    MultiChannelLiveVideoViewModel viewModel;
    public static Activity MultiChannelLiveVideo_2;
    private static boolean isRecording;
    int current_width = 0;
    int current_height = 0;
    int current_sessionID = 0;
    boolean[] support_temperature = new boolean[4];
    int failreason_for_temperature = 0;
    boolean[] start_rendering = new boolean[4];
    boolean end = false;
    boolean external_storage_available = false;
    boolean mute = false;
    boolean support_alarm_two_way = false;
    boolean full_screen_status = false;//全螢幕放大與縮小的狀態
    boolean change_screen_status = false; //判斷改變螢幕狀態  是現在播放的螢幕 , 還是 全螢幕事件
    String snapshotPath = null;
    String push_play_status = null;
    String Admin_data[]=new String[2];
    Handler mHandler = null;
    Handler mmmHandler = null;
    ZwaveShareData shareData = ZwaveShareData.instance();
    int audio_command_control = -1;
    int button_status = 1;
    boolean day_status = false;
    boolean temperature_chart_firsttime = true;
    boolean show_change_pw = false;
    boolean show_disconnect_dialog = false;
    boolean record_close_status = false;
    int mute_status = -1;
    boolean mute_open = false;
    boolean get_temperature_data = true;
    boolean isWaitRecording = false;
    int network_connection = 0;
    private int sendChannel = 0;
    private ArrayList<String> cameraPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("MultiChannelLiveVideo","onCreate");

        // Socket setup and the 6038 thread start before super.onCreate and before any view exists,
        // so neither may touch binding or the views set up below.
        initSocket6037();

        //Set Default Value Of Voice
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The music stream volume at entry is kept in old_voice_value, so the un-muted path
        // further down can restore it.
        voice_value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        old_voice_value = voice_value;

        run_6038_thread();

        // Each instance takes a fresh number from the shared static counter, so a later instance
        // never reuses an earlier one's session number; the first instance gets 1.
        current_sessionID = ++sessionID;
        NewHomeListPage.skip_check_network = true;
        super.onCreate(savedInstanceState);
        this.MultiChannelLiveVideo_2 = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Display display = getWindowManager().getDefaultDisplay();
        current_width = display.getWidth();
        current_height = display.getHeight();

        binding = DataBindingUtil.setContentView(this, R.layout.live_video2);
        viewModel = new ViewModelProvider(this).get(MultiChannelLiveVideoViewModel.class);
        cameraList = viewModel.getCameraInfoList();

        // A landscape start is forced to portrait until channel 0 begins rendering.
        // start_rendering is freshly allocated here, so on create this check is always true.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (start_rendering[0] == false) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // The crash handler is installed for the whole process, not just this activity, unless the
        // splash screen disabled it.
        if (SplashScreen.disable_chash_handle == false)
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // A failed receiver registration is only logged. The screen then works without network
        // change callbacks.
        try {
            networkStateReceiver = new NetworkStateReceiver();
            networkStateReceiver.addListener(this);
            this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            Log.i("MultiChannelLiveVideo", "NetworkStateReceiver crash");
        }

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        RelativeLayout relayout = binding.relayout;
        shareData.setFont(relayout, tf);

        dotLayout = binding.dotLayout;
        LayoutInflater inflater = getLayoutInflater();
        // The inflater obtained on the line above is replaced by one built from this activity.
        inflater = LayoutInflater.from(this);
        v1 = inflater.inflate(R.layout.layout1, null);
        v2 = inflater.inflate(R.layout.layout2, null);

        // Only the first page is added to the pager, so view always refers to layout1. v2 is
        // inflated but not placed in the list.
        viewList = new ArrayList<>();
        viewList.add(v1);

        mViewPager = binding.viewpager;
        mViewPagerLayout = binding.viewpagerLayout;

        ScreenPagerAdapter pagerAdapter = new ScreenPagerAdapter(viewList);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        mViewPager.getAdapter().notifyDataSetChanged();

        view = viewList.get(0);

        // Only the second LoadingDialog is kept; it replaces the one built on the line above.
        dialog = new LoadingDialog(this, Gravity.TOP);
        dialog = new LoadingDialog(this, 0);
        // end is still false during onCreate, so the dialog is shown unless the activity is
        // already finishing.
        if (end == false) {
            try {
                if (dialog != null && dialog.isShowing() == false && isFinishing() == false) {
                    if (dialog != null && !isFinishing() && this.end == false)
                        dialog.show();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the first camera in the list drives the shared settings on this screen: path,
        // title, model features and credentials. cameraList must not be empty, or first() fails.
        cd = CameraInfoConverter.convertToCameraData(cameraList.first());
        path = getFileStreamPath(cd.camId).toString();

        initCameraListPath();
        initTitleNameAndCameraName();
        initObserverEvent();
        refreshCameraStatus();
        showZwaveRoomUI();

        // Handler on the main thread for talk and connect events. 0 stops talking, 1 starts it
        // only when audio_command_control is 1, and 2 connects.
        mmmHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Talk stopped: switch the mic icon off and end the recording
                        imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
                        imic_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
                        if (isRecording) {
                            stopRecording();
                            button_status = 1;
                            SB_layout.setVisibility(View.INVISIBLE);
                            SB_layout_landspace.setVisibility(View.INVISIBLE);
                            audio_command_control = 0;
                        }
                        break;
                    case 1:
                        if (1 == audio_command_control) {
                            imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));
                            imic_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));

                            if (!isRecording) {
                                // Only the seek bar for the current orientation is made visible;
                                // the other stays invisible so they never show together.
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    SB_layout.setVisibility(View.INVISIBLE);
                                    SB_layout_landspace.setVisibility(View.VISIBLE);
                                } else {
                                    SB_layout.setVisibility(View.VISIBLE);
                                    SB_layout_landspace.setVisibility(View.INVISIBLE);
                                }

                                // -1 in speaker_volume means no stored value, so both seek bars
                                // start at 50. Otherwise both use the stored value so portrait and
                                // landscape agree.
                                if (cd.speaker_volume == -1) {
                                    volumeSeekBar.setProgress(50);
                                    volumeSeekBar_landspace.setProgress(50);
                                } else {
                                    volumeSeekBar.setProgress(cd.speaker_volume);
                                    volumeSeekBar_landspace.setProgress(cd.speaker_volume);
                                }

                                startRecording();
                            }
                        } else {
                            imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
                            imic_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
                        }

                        break;
                    case 2:
                        // Network is up: connect to the cameras
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                prepareConnection();
                                viewModel.setupCameraConnecttion(cameraPath);
                            }
                        }, 1000);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Polls the native layer every 120 ms off the main thread until it reports a nonzero
        // state. The loop ends on any nonzero value, but only 1 posts message 2, so any other
        // value stops polling without connecting.
        new Thread(() -> {
            while (MultiChannelLiveVideo.this.network_connection == 0) {
                try {
                    Thread.sleep(120);

                    MultiChannelLiveVideo.this.network_connection = NativeGSSc.native_get_network_connection();
                    Log.i("MultiChannelLiveVideo", "network_connecntion = " + MultiChannelLiveVideo.this
                            .network_connection);

                    if (1 == MultiChannelLiveVideo.this.network_connection) {
                        // mmmHandler is assigned just above this thread's start, so it is never
                        // null here. The message hands the connect step back to the main thread.
                        Message msg = mmmHandler.obtainMessage();
                        msg.what = 2;
                        msg.sendToTarget();
                    }
                } catch (InterruptedException e) {
                    Log.i("MultiChannelLiveVideo", e.toString());
                } catch (NullPointerException e) {
                    Log.i("MultiChannelLiveVideo", e.toString());
                }

            }
        }).start();

        temperaturelayout = view.findViewById(R.id.temperature_info);
        temperature_chart_layout = view.findViewById(R.id.temp_chart);
        SB_layout = binding.seekbarLayout;
        SB_layout_landspace = binding.seekbarLayoutLandspace;
        portaitbutton = binding.iconLayout;

        icon_feature_layout = binding.iconAndSeekbarLayout;
        icon_feature_layout_landspace = binding.iconAndSeekbarLayoutLandspace;
        volumeSeekBar = binding.volumeSeekBar;
        volumeSeekBar_landspace = binding.volumeSeekBarLandspace;
        buttonlayout_landspace = binding.buttonlayoutLandspace;
        live_partol = view.findViewById(R.id.live_partol);

        if (CameraUtils.isSupportPartol(cd.model_id)) {
            live_partol.setVisibility(View.VISIBLE);
        }
        setPartolListener();

        setVideoPlayer();

        // The stored admin account and password are copied now so they can be written back into cd
        // when leaving through playback, if save_admin is 1.
        Admin_data[0]=cd.save_account;
        Admin_data[1]=cd.save_password;


        if (NewHomeListPage.Debug_only == true)
        {
            Log.i("MultiChannelLiveVideo", "CAMID   ====" + cd.camId);
            Log.i("MultiChannelLiveVideo", "model_id = " + cd.model_id);
            Log.i("MultiChannelLiveVideo", "password = ****");
        }

        now_play_camID = cd.camId;

        title = String.format("%s / %s",cd.name, cd.camId);
        this.setTitle(title);

        // SB_layout is looked up again by id after being set from the binding, so it ends up
        // holding the view found by this lookup.
        SB_layout = (RelativeLayout) findViewById(R.id.seekbarLayout);
        Relativelayout_landscape = (RelativeLayout) findViewById(R.id.RelativeLayout1);

        // The same orientation check runs again after the views are bound, because the landscape
        // branch needs the layouts found above.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (start_rendering[0] == false) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            portaitbutton = (LinearLayout) findViewById(R.id.icon_layout);
            buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
            portaitbutton.setVisibility(View.INVISIBLE);
            buttonlayout.setVisibility(View.GONE);
            SB_layout.setVisibility(View.INVISIBLE);
            SB_layout_landspace.setVisibility(View.INVISIBLE);

            SB_layout_landspace.setVisibility(View.INVISIBLE);
            buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
            buttonlayout.setVisibility(View.GONE);
            buttonlayout_landspace.setVisibility(View.INVISIBLE);
            icon_feature_layout.setVisibility(View.GONE);
            temperaturelayout.setVisibility(View.GONE);
            icon_feature_layout_landspace.setVisibility(View.INVISIBLE);

            temperature_chart_layout.setVisibility(View.GONE);
            mViewPagerLayout.setVisibility(View.GONE);
            dotLayout.setVisibility(View.INVISIBLE);

            // In landscape, the landscape volume bar stays visible only while talk is on.
            // Otherwise both bars are hidden unless a recording is running.
            if (1 == audio_command_control) {
                SB_layout_landspace.setVisibility(View.VISIBLE);
                SB_layout.setVisibility(View.INVISIBLE);
            } else if (false == isRecording) {
                SB_layout_landspace.setVisibility(View.INVISIBLE);
                SB_layout.setVisibility(View.INVISIBLE);
            }
        } else {

            dotLayout = binding.dotLayout;

            if (1 == cd.support_temperature)
                dotLayout.setVisibility(View.VISIBLE);

            portaitbutton.setVisibility(View.VISIBLE);
        }

        if (1 == cd.support_temperature)
            support_temperature[0] = true;

        external_storage_available = Utility.isExternalStorageAvailable();

        debug_nat = (TextView) view.findViewById(R.id.debug_txt);
        debug_nat.setVisibility(View.INVISIBLE);

        // The snapshot folder is under DCIM, then the app name, then the first camera's name. It
        // is only created when external storage is available; otherwise snapshotPath stays null.
        if (Utility.isExternalStorageAvailable()) {
            snapshotPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + NewHomeListPage.app_name + "/" + cd.name + "/";
            (new File(snapshotPath)).mkdirs();
        }

        disconnect = binding.disconnect;
        disconnect_landspace = binding.disconnectLandspace;

        disconnect.setOnClickListener(v -> {
            doDisconnectEvent();
        });

        disconnect_landspace.setOnClickListener(v -> {
            doDisconnectEvent();
        });

        isnapshot = binding.snapshotLiveVideo;
        isnapshot_landspace = binding.snapshotLiveVideoLandspace;

        isnapshot.setOnClickListener(v -> {
            snapshotPhoto();
        });

        isnapshot_landspace.setOnClickListener(v -> {
            snapshotPhoto();
        });
        irecord = binding.recordingNormal;
        irecord_landspace = binding.recordingNormalLandspace;
        showTimer = binding.showtimer;
        showTimer2 = binding.showtimer2;
        showTimer3 = binding.showtimer3;
        showTimer4 = binding.showtimer4;

        irecord.setOnClickListener(v -> {
            setVideoRecordingStatus();
        });
        irecord_landspace.setOnClickListener(v -> {
            setVideoRecordingStatus();
        });

        imic = (ImageView) findViewById(R.id.mic);
        imic_landspace = (ImageView) findViewById(R.id.mic_landspace);
        imute = (ImageView) findViewById(R.id.mute);
        imute_landspace = (ImageView) findViewById(R.id.mute_landspace);
        iAlarm = (ImageView) findViewById(R.id.alarm);
        iAlarm_landspace = (ImageView) findViewById(R.id.alarm_landspace);

        if (CameraUtils.supportSpeakerModel(cd.model_id)) {
            iAlarm.setVisibility(View.VISIBLE);
            iAlarm_landspace.setVisibility(View.VISIBLE);
        } else {
            iAlarm.setVisibility(View.INVISIBLE);
            iAlarm_landspace.setVisibility(View.INVISIBLE);
        }

        iplayback = (ImageView) findViewById(R.id.goto_sd_playback);
        iplayback_landspace = (ImageView) findViewById(R.id.goto_sd_playback_landspace);
        // Leaving for playback first turns talk off if it is on (button_status 0), then stops any
        // recording, marks end and closes the connection. If a recording is still being written,
        // closing and finishing wait 500 ms so the file can be completed.
        iplayback.setOnClickListener(v -> {
            if (record_close_status == false) {
                if (0 == button_status) {
                    audio_command_control = 0;
                    new support_two_way().execute(cd.camId);
                }
                checkRecordingStatus();

                if (1 == cd.save_admin) {
                    cd.save_account = Admin_data[0];
                    cd.save_password = Admin_data[1];
                }

                if (isRecording) {
                    stopRecording();
                }
                end = true;

                if (isWaitRecording) {
                    new Handler().postDelayed(() -> {
                        stopConnection();
                    }, 500);
                } else {

                    stopConnection();

                }

                if (push_play_status != null && push_play_status.equals("open")) {
                    Log.e("MultiChannelLiveVideo", "Screen turns ON!");
                }

                // A finalization and GC request are made before finishing, while the connection is
                // being torn down.
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
            }

            // This runs even when record_close_status is true, so the activity always finishes on
            // this click.
            if (isWaitRecording) {
                new Handler().postDelayed(() -> {
                    setResult(RESULT_OK);
                    finish();
                }, 500);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        });
        // Same exit sequence as the portrait playback button; change both together.
        iplayback_landspace.setOnClickListener(v -> {
            if (record_close_status == false) {
                if (0 == button_status) {
                    audio_command_control = 0;
                    new support_two_way().execute(cd.camId);
                }
                checkRecordingStatus();

                if (1 == cd.save_admin) {
                    cd.save_account = Admin_data[0];
                    cd.save_password = Admin_data[1];
                }

                if (isRecording) {
                    stopRecording();
                }
                end = true;

                if (isWaitRecording) {
                    new Handler().postDelayed(() -> stopConnection(), 500);
                } else {

                    stopConnection();

                }

                if (push_play_status != null && push_play_status.equals("open")) {
                    Log.e("MultiChannelLiveVideo", "Screen turns ON!");
                }

                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
            }
            if (isWaitRecording) {
                new Handler().postDelayed(() -> {
                    setResult(RESULT_OK);
                    finish();
                }, 500);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        });

        // The mute and playback buttons are hidden here even though their listeners are set above,
        // so they only matter if something later makes them visible.
        imute.setVisibility(View.GONE);
        imute_landspace.setVisibility(View.GONE);
        iplayback.setVisibility(View.GONE);
        iplayback_landspace.setVisibility(View.GONE);

        // The alarm icon shows the on image for 3500 ms after each press, then returns to off
        // whatever the task reported.
        iAlarm.setOnClickListener(v -> {
            iAlarm.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_on));
            new SetTestAlarmTask().execute(cd.camId);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    iAlarm.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_off));
                }
            }, 3500);
        });

        iAlarm_landspace.setOnClickListener(v -> {
            iAlarm_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_on));
            new SetTestAlarmTask().execute(cd.camId);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    iAlarm_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_off));
                }
            }, 3500);
        });

        // A mute_status of 0 keeps the current volume and shows the enabled icon. Any other value
        // restores the volume saved at entry. In both cases the music stream is set to voice_value
        // right after.
        if (cd.mute_status == 0) {
            mute_open = false;
            mute_status = 0;
            imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
            imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
        } else {
            voice_value = old_voice_value;
            mute_open = true;
            mute_status = 1;
            imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
            imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice_value, 0);

        // Pan/tilt models show a short hint animation
        if (cd.model_id == 151 || cd.model_id == 6 || cd.model_id == 5 || cd.model_id == 26 || cd.model_id == 25 || cd.model_id == 131 || cd.model_id == 135 || cd.model_id == 132 || cd.model_id == 12 || cd.model_id == 10 || cd.model_id == 7 || cd.model_id == 11) {

            anim_pan_tilt = binding.animPanTilt;
            anim_pan_tilt.setVisibility(View.VISIBLE);
            anim_pan_tilt.setBackgroundResource(R.drawable.anim_pan_tilt);
            final AnimationDrawable frameAnimation = (AnimationDrawable) anim_pan_tilt.getBackground();
            frameAnimation.start();
            // 執行動畫
            new Handler().postDelayed(() -> {
                frameAnimation.stop();
                anim_pan_tilt.setVisibility(View.INVISIBLE);
            }, 3800);
        }

        Log.i("MultiChannelLiveVideo", "support speaker  ====" + cd.support_speaker);

        // Mic support also sets support_alarm_two_way, so the talk controls and that flag always
        // agree for the first camera.
        if (CameraUtils.supportMicModel(cd.model_id)) {
            imic.setVisibility(View.VISIBLE);
            imic_landspace.setVisibility(View.VISIBLE);
            support_alarm_two_way = true;
        } else {
            imic.setVisibility(View.INVISIBLE);
            imic_landspace.setVisibility(View.INVISIBLE);
            support_alarm_two_way = false;
        }

        imic.setOnClickListener(v -> {
            change2WayOnOffStatus();
        });

        imic_landspace.setOnClickListener(v -> {
            change2WayOnOffStatus();
        });

        imute.setOnClickListener(v -> {
            changeMuteStatus();


        });
        imute_landspace.setOnClickListener(v -> {
            changeMuteStatus();
        });

        zoom_outin = binding.zoomInoutLandspace;
        // Each tap flips between full screen and normal. The icon is set before the layout
        // changes, and change_screen_status marks that the change came from the zoom button.
        zoom_outin.setOnClickListener(v -> {

            full_screen_status = !full_screen_status;//如果是true 變false  如果是 false 變true

            if (full_screen_status) {
                zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_in));
            } else {

                zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_out));

            }
            glviewLyoutControlforZoonInOut(full_screen_status);
            change_screen_status = true;
        });


        temperature_chart = (Button) view.findViewById(R.id.Temperature_chart_live);
        // The first tap fetches data in the background with the dialog shown. Once
        // get_temperature_data is false, later taps redraw the chart from the cached data.
        temperature_chart.setOnClickListener(v -> {

            // Paging is turned off while the chart is open and turned back on only by the leave
            // button.
            mViewPager.setScrollble(false);
            if (get_temperature_data == true) {

                try {
                    if (dialog != null && dialog.isShowing() == false)
                        dialog.show();
                } catch (NullPointerException e) {
                    Log.i("MultiChannelLiveVideo", e.toString());
                } catch (IllegalArgumentException e) {
                    Log.i("MultiChannelLiveVideo", e.toString());
                } catch (WindowManager.BadTokenException e) {
                    Log.i("MultiChannelLiveVideo", e.toString());
                }
                Log.i("MultiChannelLiveVideo", "執行異步任務 1 ");
                (new GetTemperatureInfoTask()).execute(cd.camId);


            } else {
                chart.removeAllViews();
                displayText.setText("");

                // day_status picks between the two chart widths passed to
                // showTemperatureLineChart.
                if (day_status) {
                    showTemperatureLineChart(cd.temperature_scale_is_Celsius, 663);
                } else {
                    showTemperatureLineChart(cd.temperature_scale_is_Celsius, 431);
                }

                temperaturelayout.setVisibility(View.INVISIBLE);

                icon_feature_layout.setVisibility(View.INVISIBLE);
                temperature_chart_layout.setVisibility(View.VISIBLE);

                // After the first chart, or after a failed fetch, the next drawing uses the day
                // width.
                if (temperature_chart_firsttime == true || failreason_for_temperature != 0) {
                    day_status = true;
                    temperature_chart_firsttime = false;
                }
            }
        });

        button_temp_leave = (Button) view.findViewById(R.id.temp_chart_leave);
        button_temp_leave.setOnClickListener(v -> {
            temperaturelayout.setVisibility(View.VISIBLE);
            icon_feature_layout.setVisibility(View.VISIBLE);
            temperature_chart_layout.setVisibility(View.INVISIBLE);
            mViewPager.setScrollble(true);
            // patrol_panel has no assignment in this method; it must already be set, for example
            // by setPartolListener, before this button can be pressed.
            patrol_panel.setVisibility(View.GONE);

        });

        // Both seek bars call changeVolumeValue on every change, including changes made in code
        // such as the setProgress calls when talk starts.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                changeVolumeValue(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        volumeSeekBar_landspace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                changeVolumeValue(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 242 shows a disconnect dialog only if neither the password dialog
                    // nor another disconnect dialog is up. Any recording is stopped before the
                    // dialog appears.
                    case 242:
                        // Connection lost: stop recording and tell the user
                        if (show_change_pw == false && show_disconnect_dialog == false) {
                            checkRecordingStatus();
                            if (isRecording) {
                                stopRecording();
                            }
                            md = new MsgDialog(MultiChannelLiveVideo.this, -1, R.string.lvideo_disconnected, false, R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    end = true;

                                    // Closing waits 200 ms while a recording is still being
                                    // written.
                                    if (isWaitRecording) {
                                        new Handler().postDelayed(() -> {
                                            stopConnection();
                                        }, 200);
                                    } else {

                                        stopConnection();

                                    }
                                }
                            });

                            md.Show();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Refresh the bitrate status line once a second
        flowHandler = new Handler();
        // The status line is redrawn once a second by reposting itself. It keeps running until its
        // callbacks are removed from flowHandler.
        flowRunnable = () -> {

            // With audio off, only the video rate of the player for sendChannel is shown. A
            // sendChannel outside 0 to 3 leaves the text unchanged.
            if (viewModel.getMicEnabledByChannel(sendChannel) == 0) {
                // Audio is off: show the video rate of the player for the selected channel
                switch(sendChannel){
                    case 0: video_audio_status.setText(String.format("%s / %s : %d kbps / %s", getResources()
                            .getString(R.string.video),getResources().getString(R.string.audio), livePlayer.videoKbs,getResources().getString(R.string.off)));
                        break;

                    case 1: video_audio_status.setText(String.format("%s / %s : %d kbps / %s",
                            getResources().getString(R.string.video),getResources().getString(R.string.audio), livePlayer2.videoKbs,getResources().getString(R.string.off)));
                        break;

                    case 2: video_audio_status.setText(String.format("%s / %s : %d kbps / %s",
                            getResources().getString(R.string.video),getResources().getString(R.string.audio), livePlayer3.videoKbs,getResources().getString(R.string.off)));
                        break;

                    case 3: video_audio_status.setText(String.format("%s / %s : %d kbps / %s",
                            getResources().getString(R.string.video),getResources().getString(R.string.audio), livePlayer4.videoKbs,getResources().getString(R.string.off)));
                        break;
                }


            } else {
                // Audio is on: show video and audio rates
                video_audio_status.setText(String.format("%s / %s : %d kbps / %d kbps", getResources()
                                .getString(R.string.video),
                        getResources().getString(R.string.audio),
                        livePlayer.videoKbs,livePlayer.audioKbs));


            }

            // checkPatrolStatus runs on the same one-second cycle as the status line.
            checkPatrolStatus();

            flowHandler.postDelayed(flowRunnable, 1000);
        };

        changeBackgroundColor();
    } // onCreate()

}
