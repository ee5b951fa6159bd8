package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LiveLoadingWheel;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.LiveVideoActivityViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * Live view of one camera. It covers two-way talk, camera-side recording, snapshots, mute, the
 * temperature chart, patrol and firmware upgrade progress. Results go back to the caller, or the
 * screen opens the camera page for SD playback.
 */
public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, SVideoPlayer2
        .SimpleOnGestureListener, OnChartValueSelectedListener, View.OnClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Static reference to the most recently created live screen.
     */
    public static Activity LiveVideoActivity_2;
    public static String now_play_camID;
    static int sessionID;
    /**
     * Static, so the talk state is shared by every instance of this screen.
     */
    private static boolean isRecording = false;
    /**
     * Static and shared across instances. The leave paths release it and set it to null.
     */
    static AudioTrack audioPlayer = null;
    RelativeLayout Relativelayout_landscape;
    RelativeLayout SB_layout;
    RelativeLayout SB_layout_landspace;
    ImageView anim_pan_tilt;
    AudioManager audioManager;
    Bundle bundle;
    Button button_temp_leave;
    RelativeLayout buttonlayout;
    RelativeLayout buttonlayout_landspace;
    TextView camname;
    TextView camname_landspace;
    CameraData cd;
    LineChart chart;
    TextView debug_nat;
    private LiveLoadingWheel dialog;
    Button disconnect;
    Button disconnect_landspace;
    TextView displayText;
    LinearLayout dotLayout;
    Handler flowHandler;
    Runnable flowRunnable;
    private double flowSeconds;
    Handler gen_handler;
    LinearLayout glview_left_lyout;
    LinearLayout glview_right_lyout;
    ImageView iAlarm;
    ImageView iAlarm_landspace;
    RelativeLayout icon_feature_layout;
    RelativeLayout icon_feature_layout_landspace;
    ImageView imic;
    ImageView imic_landspace;
    ImageView imute;
    ImageView imute_landspace;
    Intent intent;
    ImageView iplayback;
    ImageView iplayback_landspace;
    ImageView irecord;
    ImageView irecord_landspace;
    ImageView isnapshot;
    ImageView isnapshot_landspace;
    SVideoPlayer2 livePlayer;
    Button live_partol;
    private ProgressDialog load_dialog;
    private ProgressDialog mCustomProgressDialog;
    private int mProgress;
    private Handler mProgressHandler;
    ViewPagerListen mViewPager;
    String nat_info;
    boolean needShowPartol;
    private NetworkStateReceiver networkStateReceiver;
    int old_voice_value;
    String path;
    RelativeLayout patrol_panel;
    int percentage;
    LinearLayout portaitbutton;
    Handler record_handler;
    Timer recordingTimer;
    int rgb565_pic_size;
    int screen_status;
    private TextView showTimer;
    int status;
    Button temperature_chart;
    RelativeLayout temperature_chart_layout;
    RelativeLayout temperaturelayout;
    String title;
    View v1;
    View v2;
    TextView video_audio_status;
    View view;
    View view2;
    List<View> viewList;
    private LiveVideoActivityViewModel viewModel;
    int voice_value;
    int volume;
    SeekBar volumeSeekBar;
    SeekBar volumeSeekBar_landspace;
    ImageView zoom_outin;
    /**
     * 0 means the camera is not recording and 1 means it is.
     */
    int record_status = 0;
    int pLive = 0;
    int current_width = 0;
    int current_height = 0;
    int current_sessionID = 0;
    int titleBarHeight = 0;
    /**
     * -1 is Activity.RESULT_OK.
     */
    int resultCode = -1;
    int src_width = 0;
    int src_height = 0;
    int config_open = 0;
    int failreason_for_temperature = 0;
    boolean start_rendering = false;
    /**
     * Set when the screen starts to leave. It stops the loading wheel from being shown.
     */
    boolean end = false;
    boolean external_storage_available = false;
    boolean mute = false;
    boolean upgrade_syn = false;
    boolean support_temperature = false;
    boolean full_screen_status = true;
    boolean change_screen_status = false;
    boolean dismiss_landspace_irecode = false;
    String snapshotPath = null;
    String push_play_status = null;
    /**
     * [0] is the account and [1] is the password, copied from cd in onCreate.
     */
    String[] Admin_data = new String[2];
    Handler mHandler = null;
    Handler mmmHandler = null;
    ZwaveShareData shareData = ZwaveShareData.instance();
    private int bufferSize = 0;
    /**
     * 1 allows message 1 of mmmHandler to start the mic. The leave paths reset it to 0.
     */
    int audio_command_control;
    /**
     * 1 means talk is off and the next mic tap turns it on. 0 means talk is on.
     */
    int button_status;
    /**
     * The last slider progress divided by 10.
     */
    double vvv;
    boolean volumeSeekBarBeingAdjusted;
    boolean day_status;
    boolean temperature_chart_firsttime;
    boolean show_change_pw;
    boolean show_disconnect_dialog;
    /**
     * True during the 5 s lock after a record toggle. Disconnect and playback teardown are skipped
     * while it is set.
     */
    boolean record_close_status;
    int mute_status;
    boolean mute_open;
    int from_camera_list;
    boolean get_temperature_data;
    /**
     * Set once a recording stop was sent during teardown. Teardown then waits 500 ms and ignores
     * repeat disconnect taps.
     */
    boolean isWaitRecording;
    int micEnabled;
    /**
     * 0 until the native layer reports a network state.
     */
    int network_connection;

    /**
     * Order matters here: CameraData must be resolved before anything reads cd, the mic and mute
     * views before checkCameraSupportFunction, and the handlers before the network thread starts
     * posting to mmmHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int temp_width, temp_high;
        Bundle extras = this.getIntent().getExtras();
        // push_status is read only while a pushed camera id is pending. Otherwise push_play_status
        // stays null and the normal launch path is taken.
        if (MessageReceivedActivity.CamID_message != null)
            this.push_play_status = extras.getString("push_status");
        viewModel = new ViewModelProvider(this).get(LiveVideoActivityViewModel.class);

        Log.i("LiveVideoActivity", "onCreate");
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        voice_value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        old_voice_value = voice_value;
        run_6038_thread();
        titleBarHeight = CameraListActivity.statusBarHeight;
        // sessionID is static and grows with each created screen. current_sessionID keeps this
        // instance's number.
        sessionID++;
        current_sessionID = sessionID;
        NewHomeListPage.skip_check_network = true;
        super.onCreate(savedInstanceState);
        LiveVideoActivity_2 = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        Display display = getWindowManager().getDefaultDisplay();
        temp_width = display.getWidth();
        temp_high = display.getHeight();
        current_width = temp_width;
        current_height = temp_high;
        setContentView(R.layout.live_video);
        // 2 is Configuration.ORIENTATION_LANDSCAPE. start_rendering is still false here, so a
        // landscape start always asks for portrait.
        if (2 == this.getResources().getConfiguration().orientation) {
            if (!start_rendering) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // If registration fails, this is only logged and the screen goes on without network change
        // callbacks.
        try {

            networkStateReceiver = new NetworkStateReceiver();
            networkStateReceiver.addListener(this);
            this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


        } catch (Exception e) {
            Log.i("LiveVideoActivity", "NetworkStateReceiver crash");
        }
        ViewGroup viewGroup = findViewById(R.id.relayout);
        shareData.setFont(viewGroup, AppUtils.getTypefaceByCustom(getAssets()));
        dotLayout = findViewById(R.id.dotLayout);

        LayoutInflater inflater = getLayoutInflater();

        inflater = LayoutInflater.from(this);

        v1 = inflater.inflate(R.layout.layout1, null);
        v2 = inflater.inflate(R.layout.layout2, null);

        viewList = new ArrayList<>();

        // only the first page is shown in the pager
        viewList.add(v1);

        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setAdapter(new ScreenPagerAdapter(viewList));
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        mViewPager.getAdapter().notifyDataSetChanged();

        // Page 0 holds the temperature, patrol, chart and debug views that are looked up through
        // view below.
        view = viewList.get(0);

        ImageView loadingWheel = findViewById(R.id.loadingWheel);

        dialog = new LiveLoadingWheel(loadingWheel);


        // The loading wheel is shown only while the screen is not ending or finishing. Failures
        // are only printed.
        if (!end) {
            try {
                if (null != dialog && !dialog.isShowing() && !isFinishing() && !end) {
                    if (null != dialog) {
                        if (!isFinishing()) {
                            {
                                if (!end)
                                    dialog.show();
                            }
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        // A push launch with status "open" takes the camera from the extras. A normal launch
        // prefers the shared list item and falls back to the extras, caching the result back into
        // shared data. cd must be non-null by the line that uses cd.camId.
        if (push_play_status != null) {
            if (push_play_status.equals("open")) {
                this.cd = (CameraData) extras.getSerializable("CameraData");
                pLive = Integer.valueOf(extras.getInt("isSdPush2Live"));
            }
        } else {
            cd = shareData.cd_for_camList_item;
            if (null == cd) {
                this.cd = (CameraData) extras.getSerializable("CameraData");
                shareData.cd_for_camList_item = cd;
            }
        }

        // This is the app-private file named after the camera id. The native layer gets it as its
        // temporary path for this camera.
        path = this.getFileStreamPath(cd.camId).toString();
        NativeGSSc.native_live_temp_path(path, cd.camId);

        mmmHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Acts only while isRecording is true. button_status becomes 1, so the next
                    // mic tap starts talk again, and audio_command_control is reset.
                    case 0:            //talk off by  button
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
                        // The mic starts only when a mic tap has set audio_command_control to 1,
                        // and only if it is not already recording. The slider matching the current
                        // orientation is shown.
                        if (1 == audio_command_control) {
                            imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));
                            imic_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));
                            if (false == isRecording) {

                                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                                    SB_layout.setVisibility(View.INVISIBLE);
                                    SB_layout_landspace.setVisibility(View.VISIBLE);
                                } else {
                                    SB_layout.setVisibility(View.VISIBLE);
                                    SB_layout_landspace.setVisibility(View.INVISIBLE);
                                }


                                // A speaker_volume of -1 means no stored value, so the slider
                                // starts at 50.
                                if (-1 == cd.speaker_volume) {
                                    volumeSeekBar.setProgress(50);
                                    volumeSeekBar_landspace.setProgress(50);
                                } else {
                                    volumeSeekBar.setProgress(cd.speaker_volume);
                                    volumeSeekBar_landspace.setProgress(cd.speaker_volume);
                                }
                                startRecording();
                            }

                        } else {
                            imic.setImageDrawable(getResources().getDrawable(R
                                    .drawable.icon_mic_disable));
                            imic_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));

                        }
                        break;
                    case 2:
                        // The connection starts 1000 ms after the network is reported up. It runs
                        // on the thread pool executor so it does not queue behind tasks started
                        // with execute(), which share one serial executor.
                        new Handler().postDelayed(() -> {
                            prepareConnection();
                            new SetupConnectionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd);
                        }, 1000);
                        break;
                }
                super.handleMessage(msg);
            }
        };


        showZwaveRoomUI();

        from_camera_list = extras.getInt("from_camera_list");
        load_dialog = new ProgressDialog(this);
        load_dialog.setCanceledOnTouchOutside(true);
        temperaturelayout = view.findViewById(R.id.temperature_info);
        temperature_chart_layout = view.findViewById(R.id.temp_chart);
        SB_layout =  findViewById(R.id.seekbarLayout);
        SB_layout_landspace = findViewById(R.id.seekbarLayout_landspace);
        portaitbutton = findViewById(R.id.icon_layout);
        icon_feature_layout = (RelativeLayout) findViewById(R.id.icon_and_seekbar_layout);
        icon_feature_layout_landspace = (RelativeLayout) findViewById(R.id.icon_and_seekbar_layout_landspace);
        volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
        volumeSeekBar_landspace = (SeekBar) findViewById(R.id.volumeSeekBar_landspace);
        buttonlayout_landspace = (RelativeLayout) findViewById(R.id.buttonlayout_landspace);
        live_partol = (Button) view.findViewById(R.id.live_partol);
        if (CameraUtils.isSupportPartol(cd.model_id)) {
            live_partol.setVisibility(View.VISIBLE);
            needShowPartol = true;
        }
        setPartolListener();
        setVideoPlayer();

        initScreenObserver();
        changeBackgroudColor();

        // These are the credentials as they were on entry. The leave paths restore them when
        // save_admin is 1.
        Admin_data[0] = cd.save_account;
        Admin_data[1] = cd.save_password;
        now_play_camID = cd.camId;
        // Example: name "Door" and id "ABC" give "Door / ABC".
        title = String.format("%s / %s", cd.name, cd.camId);
        setTitle(title);
        SB_layout =  findViewById(R.id.seekbarLayout);
        Relativelayout_landscape = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        // At a landscape start, every portrait and landscape control is hidden and the pager is
        // removed until the layout is changed again.
        if (Configuration.ORIENTATION_LANDSCAPE == this.getResources().getConfiguration().orientation) {
            if (!start_rendering) {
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
            mViewPager.setVisibility(View.GONE);
            dotLayout.setVisibility(View.INVISIBLE);
            if (1 != audio_command_control) {
                if (false == isRecording) {
                    SB_layout_landspace.setVisibility(View.INVISIBLE);
                    SB_layout.setVisibility(View.INVISIBLE);
                }

            } else {
                SB_layout_landspace.setVisibility(View.VISIBLE);
                SB_layout.setVisibility(View.INVISIBLE);
            }
        } else {
            dotLayout = findViewById(R.id.dotLayout);
            // In portrait, the page dots show only for cameras that report temperature support.
            if(1==cd.support_temperature) dotLayout.setVisibility(View.VISIBLE);
            portaitbutton.setVisibility(View.VISIBLE);
        }
        if (1 == cd.support_temperature) support_temperature = true;
        camname = (TextView) findViewById(R.id.camname);
        camname.setSelected(true);
        camname.setText(cd.name);
        if (AppUtils.checkIsInDarkMode(this))
        {
            camname.setTextColor(this.getResources().getColor(R.color.white));
        }
        camname_landspace = (TextView) findViewById(R.id.camname_landspace);
        camname_landspace.setSelected(true);
        camname_landspace.setText(cd.name);


        external_storage_available = Utility.isExternalStorageAvailable();
        debug_nat = (TextView) view.findViewById(R.id.debug_txt);
        debug_nat.setVisibility(View.INVISIBLE);
        // In debug builds, the camera name is replaced by the viewer and camera NAT values.
        if (NewHomeListPage.Debug_only) {
            nat_info = String.format("v - %d, v upnp - %d, c - %d", NativeGSSc.native_get_viewer_nat_type(), NativeGSSc.native_get_viewer_upnp_status(), NativeGSSc.native_get_camera_nat_type());
            camname.setSelected(true);
            camname.setText(nat_info);
            camname_landspace.setSelected(true);
            camname_landspace.setText(nat_info);
            debug_nat.setVisibility(View.VISIBLE);
        }

        if (external_storage_available) {
            // The folder is DCIM/<app_name>/<camera name>/ under external storage. It is created
            // only when storage is available, and snapshotPath stays null otherwise.
            snapshotPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + NewHomeListPage.app_name + "/" + cd.name + "/";
            new File(snapshotPath).mkdirs();
        }
        disconnect = (Button) findViewById(R.id.disconnect);
        disconnect_landspace= (Button) findViewById(R.id.disconnect_landspace);
        disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setMainPageIcon and start_rendering = false run on every tap. The teardown below
                // runs only when record_close_status is false, so a tap within 5 s of a record
                // toggle does nothing more.
                setMainPageIcon();
                start_rendering = false;
                if(record_close_status == false) {
                    // While a delayed stop is pending after a recording stop, further taps return
                    // here, so the connection is not torn down twice.
                    if(isWaitRecording == true)	return;
                    if(record_handler != null) {
                        record_handler.removeCallbacksAndMessages(null);
                        record_handler = null;
                    }
                    if(button_status == 0) {
                        audio_command_control = 0;
                        new support_two_way().execute(cd.camId);
                    }
                    // A running camera recording is stopped before the connection closes.
                    // isWaitRecording then delays stopConnection and finish by 500 ms, so the stop
                    // request goes out before the session ends.
                    if(record_status==1) {
                        record_status = 0;
                        path=getFileStreamPath(cd.camId).toString();
                        new support_recording().execute(cd.camId);
                        isWaitRecording = true;
                    }
                    // The credentials copied in onCreate are put back only when save_admin is 1.
                    // Otherwise they are cleared before cd is returned to the caller.
                    if(cd.save_admin == 1) {
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];
                    }else {
                        cd.save_account = "";
                        cd.save_password = "";
                    }
                    if(isRecording==true) {
                        stopRecording();
                    }
                    end = true;
                    bundle = new Bundle();
                    intent = new Intent();


                    // The caller receives the camera data, source width and height, and
                    // rgb565_pic_size. setResult must run before finish() for the result to be
                    // delivered.
                    bundle.putInt("rgb565_pic_size",rgb565_pic_size);
                    bundle.putSerializable("CameraData", cd);
                    bundle.putSerializable("width",src_width);
                    bundle.putSerializable("height",src_height);
                    intent.putExtras(bundle);
                    LiveVideoActivity.this.setResult(resultCode,intent);
                    if(isWaitRecording == true)
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopConnection();
                            }
                        },500);
                    else
                        stopConnection();
                    if(push_play_status != null) {
                        if(push_play_status.equals("open")) {
                            Log.e("LiveVideoActivity", "Screen turns ON!");
                        }
                    }
                    if(gen_handler != null)
                        gen_handler.removeCallbacksAndMessages(null);
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    try {
                        // audioPlayer is static, shared by every instance of this screen. It is
                        // set to null after release so later null checks skip it, and release
                        // failures are caught and dropped.
                        if (audioPlayer != null) {

                            audioPlayer.flush();
                            audioPlayer.stop();
                            audioPlayer.release();
                            audioPlayer = null;
                        }
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex3) {

                    }

                         if(isWaitRecording == true)
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },500);
                        else
                            finish();

                }
            }



        });

        disconnect_landspace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same teardown as the portrait disconnect button: nothing beyond the icon reset
                // within 5 s of a record toggle, no repeat while a delayed stop is pending, and a
                // 500 ms delay when a recording had to be stopped.
                setMainPageIcon();
                start_rendering = false;
                if(record_close_status == false) {
                    if(isWaitRecording == true)	return;
                    if(record_handler != null) {
                        record_handler.removeCallbacksAndMessages(null);
                        record_handler = null;
                    }
                    if(button_status == 0) {
                        audio_command_control = 0;
                        new support_two_way().execute(cd.camId);
                    }
                    if(record_status==1) {
                        record_status = 0;
                        path=getFileStreamPath(cd.camId).toString();
                        new support_recording().execute(cd.camId);
                        isWaitRecording = true;
                    }
                    if(cd.save_admin == 1) {
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];
                    }else {
                        cd.save_account = "";
                        cd.save_password = "";
                    }
                    disconnect_landspace.setPressed(true);
                    if(isRecording==true) {
                        stopRecording();
                    }
                    end = true;
                    bundle = new Bundle();
                    intent = new Intent();

                    bundle.putInt("rgb565_pic_size",rgb565_pic_size);
                    bundle.putSerializable("CameraData", cd);
                    bundle.putSerializable("width",src_width);
                    bundle.putSerializable("height",src_height);
                    intent.putExtras(bundle);
                    LiveVideoActivity.this.setResult(resultCode,intent);
                    if(isWaitRecording == true)
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopConnection();
                            }
                        },500);
                    else
                        stopConnection();
                    if(push_play_status != null) {
                        if(push_play_status.equals("open")) {
                            Log.e("LiveVideoActivity", "Screen turns ON!");
                        }
                    }
                    if(gen_handler != null)
                        gen_handler.removeCallbacksAndMessages(null);
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    try {
                        if (audioPlayer != null) {

                            audioPlayer.flush();
                            audioPlayer.stop();
                            audioPlayer.release();
                            audioPlayer = null;
                        }
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex3) {

                    }

                    if(isWaitRecording == true)
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },500);
                    else
                        finish();
                }
            }



        });

        isnapshot = (ImageView) findViewById(R.id.snapshot_liveVideo);
        isnapshot_landspace  = (ImageView) findViewById((R.id.snapshot_liveVideo_landspace));
        isnapshot.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (false == external_storage_available) {
                    Toast.makeText(LiveVideoActivity.this, getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();

                } else {
                    // kk is the 1 to 24 hour field, so names sort by time and are unique to the
                    // second. Two snapshots in the same second share one file name.
                    final CharSequence strDate = DateFormat.format("yyyy_MM_dd_kk_mm_ss", Calendar.getInstance().getTime());
                    String filePath = snapshotPath + strDate + ".png";
                    livePlayer.takePhoto(filePath);


                    final Context context = getApplicationContext();
                    Handler handler = new Handler();
                    // The media scan is posted 1500 ms after takePhoto, not run at once, so the
                    // file has time to be written first.
                    handler.postDelayed(() -> new MediaScannerNotifier(context, filePath, null), 1500);

                }

            }
        });

        isnapshot_landspace.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (false == external_storage_available) {
                    Toast.makeText(LiveVideoActivity.this, getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();

                } else {
                    final CharSequence strDate = DateFormat.format("yyyy_MM_dd_kk_mm_ss", Calendar.getInstance().getTime());
                    String filePath = snapshotPath + strDate + ".png";
                    livePlayer.takePhoto(filePath);


                    final Context context = getApplicationContext();
                    Handler handler = new Handler();
                    handler.postDelayed(() -> new MediaScannerNotifier(context, filePath, null), 1500);

                }

            }
        });

        irecord = (ImageView) findViewById(R.id.recording_normal);
        irecord_landspace = (ImageView) findViewById(R.id.recording_normal_landspace);
        showTimer = (TextView) findViewById(R.id.showtimer);
        irecord.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int versionSDK = Build.VERSION.SDK_INT;
                // record_status 0 means not recording and 1 means recording. Either way the record
                // and playback buttons are locked for 5 s, and record_close_status blocks
                // disconnect and playback teardown until the unlock runs.
                if (record_status == 0) {
                    /* RECORD START */
                    recordingTimer = new Timer();
                    {
                        showTimer.setVisibility(View.VISIBLE);
                        recordingTimer.schedule(new ShowRecordingClickTimer(showTimer), 0, 1000); // 1s = 1000
                        save_image_for_local_playback();
                        record_close_status = true;
                        irecord.setEnabled(false);
                        irecord_landspace.setEnabled(false);
                        iplayback.setEnabled(false);
                        iplayback_landspace.setEnabled(false);
                        // record_handler is kept so that disconnect can drop a pending unlock
                        // before it leaves the screen.
                        record_handler = new Handler();
                        record_handler.postDelayed(new Runnable() {
                            public void run() {
                                record_close_status = false;
                                irecord.setEnabled(true);
                                irecord_landspace.setEnabled(true);
                                iplayback.setEnabled(true);
                                iplayback_landspace.setEnabled(true);
                            }
                        }, 5000);

                    }

                    irecord.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_recording_selected));
                    irecord_landspace.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_recording_selected));
                    record_status = 1;
                    Toast.makeText(LiveVideoActivity.this, getString(R.string.schedule_disable_record), Toast.LENGTH_LONG).show();
                } else {      /* RECORD STOP */
                    showTimer.setVisibility(View.GONE);
                    // The stop branch relies on the Timer created by the start branch.
                    // record_status is 1 only after that branch has run.
                    recordingTimer.cancel();
                    record_close_status = true;
                    irecord.setEnabled(false);
                    irecord_landspace.setEnabled(false);
                    iplayback.setEnabled(false);
                    iplayback_landspace.setEnabled(false);
                    record_handler = new Handler();
                    record_handler.postDelayed(new Runnable() {
                        public void run() {
                            record_close_status = false;
                            irecord.setEnabled(true);
                            irecord_landspace.setEnabled(true);
                            iplayback.setEnabled(true);
                            iplayback_landspace.setEnabled(true);
                        }
                    }, 5000);
                    irecord.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_recording));
                    irecord_landspace.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_recording));
                    record_status = 0;
                    Toast.makeText(LiveVideoActivity.this, getString(R.string.schedule_stop_record), Toast.LENGTH_LONG).show();
                    if (AppUtils.showDialog(LiveVideoActivity.this))
                        onCreateDialog(12).show();

                }
                // Sent for both start and stop, after record_status has already flipped.
                new support_recording().execute(cd.camId);


            }
        });
        irecord_landspace.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The landscape button does not lock the playback buttons. Instead it sets
                // dismiss_landspace_irecode for the 5 s lock.
                if (record_status == 0) {
                    recordingTimer = new Timer();
                    showTimer.setVisibility(View.VISIBLE);
                    recordingTimer.schedule(new ShowRecordingClickTimer(showTimer), 0, 1000); // 1s = 1000
                    save_image_for_local_playback();
                    dismiss_landspace_irecode = true;
                    record_close_status = true;
                    irecord.setEnabled(false);
                    irecord_landspace.setEnabled(false);
                    record_handler = new Handler();
                    record_handler.postDelayed(new Runnable() {
                        public void run() {
                            record_close_status = false;
                            irecord.setEnabled(true);
                            irecord_landspace.setEnabled(true);
                            dismiss_landspace_irecode = false;
                        }
                    }, 5000);
                    irecord.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_recording_selected));
                    irecord_landspace.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_recording_selected));
                    record_status = 1;
                    Toast.makeText(LiveVideoActivity.this, getString(R.string.schedule_disable_record), Toast.LENGTH_LONG).show();

                } else {      /* RECORD STOP */
                    showTimer.setVisibility(View.GONE);
                    recordingTimer.cancel();
                    dismiss_landspace_irecode = false;
                    record_close_status = true;
                    irecord.setEnabled(false);
                    irecord_landspace.setEnabled(false);
                    record_handler = new Handler();
                    record_handler.postDelayed(new Runnable() {
                        public void run() {
                            record_close_status = false;
                            irecord.setEnabled(true);
                            irecord_landspace.setEnabled(true);
                            dismiss_landspace_irecode = false;
                        }
                    }, 5000);
                    irecord.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_recording));
                    irecord_landspace.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_recording));
                    record_status = 0;
                    Toast.makeText(LiveVideoActivity.this, getString(R.string.schedule_stop_record), Toast.LENGTH_LONG).show();
                    if (AppUtils.showDialog(LiveVideoActivity.this))
                        onCreateDialog(12).show();

                }
                new support_recording().execute(cd.camId);
            }
        });

        imic = (ImageView) findViewById(R.id.mic);
        imic_landspace = (ImageView) findViewById(R.id.mic_landspace);
        imute = (ImageView) findViewById(R.id.mute);
        imute_landspace = (ImageView) findViewById(R.id.mute_landspace);
        iAlarm = (ImageView) findViewById(R.id.alarm);
        iAlarm_landspace = (ImageView) findViewById(R.id.alarm_landspace);
        // This runs after the mic, mute and alarm views are found but before iplayback is looked
        // up, so iplayback is still null at this point.
        checkCameraSupportFunction();
        iplayback = (ImageView) findViewById(R.id.goto_sd_playback);
        iplayback_landspace = (ImageView) findViewById(R.id.goto_sd_playback_landspace);
        iplayback.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (record_close_status == false) {
                    if (button_status == 0) {
                        audio_command_control = 0;
                        new support_two_way().execute(cd.camId);
                    }
                    if (record_status == 1) {
                        record_status = 0;
                        path = getFileStreamPath(cd.camId).toString();
                        new support_recording().execute(cd.camId);
                        isWaitRecording = true;
                    }
                    // Unlike disconnect, this path restores credentials when save_admin is 1 but
                    // never clears them otherwise.
                    if (cd.save_admin == 1) {
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];
                    }
                    if (isRecording == true) {
                        stopRecording();
                    }
                    end = true;
                    if (isWaitRecording == true)
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopConnection();
                            }
                        }, 500);
                    else
                        stopConnection();
                    if (push_play_status != null) {
                        if (push_play_status.equals("open")) {
                            Log.e("LiveVideoActivity", "Screen turns ON!");
                        }
                    }
                    if (gen_handler != null)
                        gen_handler.removeCallbacksAndMessages(null);
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    try {
                        if (audioPlayer != null) {

                            audioPlayer.flush();
                            audioPlayer.stop();
                            audioPlayer.release();
                            audioPlayer = null;
                        }
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex3) {

                    }
                }
                // This navigation runs even when the teardown above was skipped because
                // record_close_status was true.
                Intent intent_new = new Intent();
                Bundle bundle_new = new Bundle();
                // A positive from_camera_list opens NewCameraMainPage on the playback page after
                // 1100 ms. Any other value returns the result to the caller instead. The 1100 ms
                // post still runs after finish() below, which takes effect at 0 or 500 ms, because
                // it is queued on the main looper.
                if (from_camera_list > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareData.cd_for_camList_item = cd;
                            bundle_new.putSerializable("CameraData", cd);
                            bundle_new.putInt("show_sd_playback", 1);
                            intent_new.putExtras(bundle_new);
                            intent_new.setClass(LiveVideoActivity.this, NewCameraMainPage.class);
                            startActivity(intent_new);
                        }
                    }, 1100);

                } else {
                    bundle_new.putSerializable("CameraData", cd);
                    bundle_new.putSerializable("width", src_width);
                    bundle_new.putSerializable("height", src_height);
                    bundle_new.putInt("show_sd_playback", 1);
                    intent_new.putExtras(bundle_new);
                    LiveVideoActivity.this.setResult(resultCode, intent_new);
                }
                if (isWaitRecording == true)
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 500);
                else
                    finish();


            }
        });
        iplayback_landspace.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (record_close_status == false) {
                    if (button_status == 0) {
                        audio_command_control = 0;
                        new support_two_way().execute(cd.camId);
                    }
                    if (record_status == 1) {
                        record_status = 0;
                        path = getFileStreamPath(cd.camId).toString();
                        new support_recording().execute(cd.camId);
                        isWaitRecording = true;
                    }
                    // Same as the portrait playback button: teardown only outside the 5 s record
                    // lock, then navigation or result regardless.
                    if (cd.save_admin == 1) {
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];
                    }
                    if (isRecording == true) {
                        stopRecording();
                    }
                    end = true;
                    if (isWaitRecording == true)
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopConnection();
                            }
                        }, 500);
                    else
                        stopConnection();
                    if (push_play_status != null) {
                        if (push_play_status.equals("open")) {
                            Log.e("LiveVideoActivity", "Screen turns ON!");
                        }
                    }
                    if (gen_handler != null)
                        gen_handler.removeCallbacksAndMessages(null);
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    try {
                        if (audioPlayer != null) {

                            audioPlayer.flush();
                            audioPlayer.stop();
                            audioPlayer.release();
                            audioPlayer = null;
                        }
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex3) {

                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (from_camera_list > 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        shareData.cd_for_camList_item = cd;
                        bundle.putSerializable("CameraData", cd);
                        bundle.putInt("show_sd_playback", 1);
                        intent.putExtras(bundle);
                        intent.setClass(LiveVideoActivity.this, NewCameraMainPage.class);
                        startActivity(intent);
                    }, 1100);


                } else {
                    bundle.putSerializable("CameraData", cd);
                    bundle.putSerializable("width", src_width);
                    bundle.putSerializable("height", src_height);
                    bundle.putInt("show_sd_playback", 1);
                    intent.putExtras(bundle);
                    LiveVideoActivity.this.setResult(resultCode, intent);
                }
                if (isWaitRecording == true)
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 500);
                else
                    finish();


            }
        });

        // The mute and playback icons are hidden here regardless of model, though their listeners
        // are still attached.
        imute.setVisibility(View.GONE);
        imute_landspace.setVisibility(View.GONE);
        iplayback.setVisibility(View.GONE);
        iplayback_landspace.setVisibility(View.GONE);
        iAlarm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iAlarm.setImageDrawable(getResources()
                        .getDrawable(R.drawable.icon_alarm_on));
                new SetTestAlarmTask().execute(cd.camId);
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        iAlarm.setImageDrawable(getResources()
                                .getDrawable(R.drawable.icon_alarm_off));

                    }
                }, 3500);

            }
        });
        iAlarm_landspace.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iAlarm_landspace.setImageDrawable(getResources()
                        .getDrawable(R.drawable.icon_alarm_on));
                new SetTestAlarmTask().execute(cd.camId);
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        iAlarm_landspace.setImageDrawable(getResources()
                                .getDrawable(R.drawable.icon_alarm_off));

                    }
                }, 3500);

            }
        });

        // cd.mute_status 0 means sound on. The field and mute_status are kept equal by the mute
        // buttons.
        int test = cd.mute_status;
        if (0 == cd.mute_status) {
            mute_open = false;
            mute_status = 0;
            imute.setImageDrawable(getResources().getDrawable(
                    R.drawable.live_mute_ad_enable));
            imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));

        } else {
            voice_value = old_voice_value;
            mute_open = true;
            mute_status = 1;
            imute.setImageDrawable(getResources().getDrawable(
                    R.drawable.live_mute_ad_disable));
            imute_landspace.setImageDrawable(getResources().getDrawable(
                    R.drawable.live_mute_ad_disable));
        }
        // Both branches leave voice_value equal to the level read at start, so this writes the
        // current music volume back. Flags 0 means no system volume UI is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                voice_value, 0);


        // These models get the pan/tilt hint animation for 3.8 s. The three branches do the same
        // thing.
        if (cd.model_id == 151 || cd.model_id == 152 || cd.model_id == 6) {
            anim_pan_tilt = (ImageView) findViewById(R.id.anim_pan_tilt);
            anim_pan_tilt.setVisibility(View.VISIBLE);
            anim_pan_tilt.setBackgroundResource(R.drawable.anim_pan_tilt);
            final AnimationDrawable animation = (AnimationDrawable) anim_pan_tilt.getBackground();
            animation.start();
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    animation.stop();
                    anim_pan_tilt.setVisibility(View.INVISIBLE);

                }
            }, 3800);
        } else if (cd.model_id == 5 || cd.model_id == 26 || cd.model_id == 25 ||
                cd.model_id == 131 || cd.model_id == 133 || cd.model_id == 134 ||
                cd.model_id == 135 || cd.model_id == 136 || cd.model_id == 132) {
            anim_pan_tilt = (ImageView) findViewById(R.id.anim_pan_tilt);
            anim_pan_tilt.setVisibility(View.VISIBLE);
            anim_pan_tilt.setBackgroundResource(R.drawable.anim_pan_tilt);
            final AnimationDrawable animation = (AnimationDrawable) anim_pan_tilt.getBackground();
            animation.start();
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    animation.stop();
                    anim_pan_tilt.setVisibility(View.INVISIBLE);

                }
            }, 3800);
        } else if (cd.model_id == 12 || cd.model_id == 10 || cd.model_id == 7 || cd.model_id == 11) {
            anim_pan_tilt = (ImageView) findViewById(R.id.anim_pan_tilt);
            anim_pan_tilt.setVisibility(View.VISIBLE);
            anim_pan_tilt.setBackgroundResource(R.drawable.anim_pan_tilt);
            final AnimationDrawable animation = (AnimationDrawable) anim_pan_tilt.getBackground();
            animation.start();
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    animation.stop();
                    anim_pan_tilt.setVisibility(View.INVISIBLE);

                }
            }, 3800);
        }
        Log.i("LiveVideoActivity", "support speaker  ====" + cd.support_speaker);
        imic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                        // Without the permission, the tap only asks for it with request code 1.
                        // The user must tap again once it is granted.
                        if (ContextCompat.checkSelfPermission(LiveVideoActivity.this,android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                        {
                            ActivityCompat.shouldShowRequestPermissionRationale(LiveVideoActivity.this,android.Manifest.permission.RECORD_AUDIO);
                            ActivityCompat.requestPermissions(LiveVideoActivity.this,new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
                        }
                        else
                        {
                            // Both mic buttons ignore taps for 2 s, so on/off requests are not
                            // sent back to back.
                            imic.setClickable(false);
                            imic_landspace.setClickable(false);
                            new android.os.Handler().postDelayed(new Runnable() {
                                public void run() {
                                    imic.setClickable(true);
                                    imic_landspace.setClickable(true);

                                }
                            }, 2000);
                            // button_status 1 means talk is off, and this tap turns it on.
                            // audio_command_control becomes 1 here. The recording itself starts
                            // from message 1 of mmmHandler, which acts only when
                            // audio_command_control is 1.
                            if (1 == button_status)
                            {
                                // getMinBufferSize is for 8000 Hz mono 16-bit PCM, which is 16000
                                // bytes per second, so 800 bytes is 50 ms of audio. Example: a
                                // minimum of 1280 leaves 1280 % 800 = 480, so the size becomes
                                // (1280 - 480 + 800) * 2 = 3200. An exact multiple such as 1600 is
                                // kept as it is, without doubling. Any minimum of 800 or less
                                // becomes 1600.
                                bufferSize = AudioRecord.getMinBufferSize(8000,
                                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT);
                                // round up to a multiple of 800 bytes, doubled
                                if (bufferSize > 800) {
                                    int modulo_buffer = bufferSize % 800;
                                    if (modulo_buffer > 0)
                                        bufferSize = (bufferSize - (modulo_buffer) + 800) * 2;
                                } else
                                    bufferSize = 1600;
                                if (NewHomeListPage.Debug_only)
                                    Log.i("LiveVideoActivity", "bufferSize = " + bufferSize);


                                imic.setImageDrawable(getResources()
                                        .getDrawable(R.drawable.icon_mic_enable));
                                audio_command_control = button_status;
                                Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_check_audio), Toast.LENGTH_SHORT).show();

                                button_status = 0;

                            } else {
                                SB_layout.setVisibility(View.INVISIBLE);
                                SB_layout_landspace.setVisibility(View.INVISIBLE);
                                imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
                                audio_command_control = button_status;
                                // This stores the slider position, because vvv is progress / 10.
                                // Example: progress 73 gives vvv 7.3, which is saved as 73.
                                cd.speaker_volume = (int)(vvv * 10);
                                // cd.path is refreshed only when the database update succeeds.
                                if (shareData.updateCamera2DB(cd.camId, cd)) {
                                    cd.path = getFileStreamPath(cd.camId).toString();
                                }
                                // isRecording is cleared before stopRecording runs.
                                isRecording = false;

                                stopRecording();
                                button_status = 1;
                                Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_stop_audio), Toast.LENGTH_SHORT).show();

                            }
                            // Sent for both on and off, after button_status and
                            // audio_command_control are updated.
                            new support_two_way().execute(cd.camId);
                    }
            }
        });
       imic_landspace.setOnClickListener(new OnClickListener() {

           public void onClick(View v) {
                   if (ContextCompat.checkSelfPermission(LiveVideoActivity.this,
                           android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                       ActivityCompat.shouldShowRequestPermissionRationale(LiveVideoActivity.this,
                               android.Manifest.permission.RECORD_AUDIO);

                       ActivityCompat.requestPermissions(LiveVideoActivity.this,
                               new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
                   } else {
                       imic.setClickable(false);
                       imic_landspace.setClickable(false);
                       new android.os.Handler().postDelayed(new Runnable() {
                           public void run() {
                               imic.setClickable(true);
                               imic_landspace.setClickable(true);

                           }
                       }, 2000);
                       if (1 == button_status) {
                           // Same sizing as the portrait mic button. A minimum of 1280 gives (1280
                           // - 480 + 800) * 2 = 3200, an exact multiple of 800 is left undoubled,
                           // and 800 or less becomes 1600.
                           bufferSize = AudioRecord.getMinBufferSize(8000,
                                   AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                   AudioFormat.ENCODING_PCM_16BIT);
                           // round up to a multiple of 800 bytes, doubled
                           if (bufferSize > 800) {
                               int modulo_buffer = bufferSize % 800;
                               if (modulo_buffer > 0)
                                   bufferSize = (bufferSize - (modulo_buffer) + 800) * 2;
                           } else
                               bufferSize = 1600;
                           if (NewHomeListPage.Debug_only)
                               Log.i("LiveVideoActivity", "bufferSize = " + bufferSize);


                           imic.setImageDrawable(getResources()
                                   .getDrawable(R.drawable.icon_mic_enable));
                           audio_command_control = button_status;
                           Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_check_audio), Toast.LENGTH_SHORT).show();

                           button_status = 0;

                       } else {
                           SB_layout.setVisibility(View.INVISIBLE);
                           SB_layout_landspace.setVisibility(View.INVISIBLE);
                           imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
                           audio_command_control = button_status;
                           cd.speaker_volume = (int) (vvv * 10);
                           if (shareData.updateCamera2DB(cd.camId, cd)) {
                               cd.path = getFileStreamPath(cd.camId).toString();
                           }
                           isRecording = false;

                           stopRecording();
                           button_status = 1;
                           Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_stop_audio), Toast.LENGTH_SHORT).show();

                       }
                       new support_two_way().execute(cd.camId);
                   }
           }
       });

       imute.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both mute buttons ignore taps for 300 ms after each toggle.
                imute.setClickable(false);
                imute_landspace.setClickable(false);
                if (mute_status == 0) {
                    imute.setImageDrawable(getResources().getDrawable(
                            R.drawable.live_mute_ad_disable));
                    imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
                    voice_value = 0;
                    mute_open = true;
                    cd.mute_status = 1;
                    mute_status = 1;
                   Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_for_lorex_mute_on), Toast.LENGTH_SHORT).show();
                } else {
                    imute.setImageDrawable(getResources().getDrawable(
                            R.drawable.live_mute_ad_enable));
                    imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
                    // A saved level of 0 is replaced by half the maximum. Example: a maximum of 15
                    // gives 15 / 2 = 7 by integer division.
                    if (old_voice_value == 0)
                        old_voice_value = (int) audioManager.getStreamMaxVolume(3) / 2;

                    // Stream 3 is AudioManager.STREAM_MUSIC. voice_value is a stream step count,
                    // not a 0..1 gain.
                    voice_value = (int) audioManager.getStreamMaxVolume(3);
                    mute_open = false;
                    cd.mute_status = 0;
                    mute_status = 0;
                    Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_for_lorex_mute_off), Toast.LENGTH_SHORT).show();

                }

                // AudioTrack.setVolume takes a gain and clamps values above its maximum, so any
                // non-zero voice_value plays at full gain.
                if (null != audioPlayer) {
                    if (mute_open) audioPlayer.setVolume(0);
                    else audioPlayer.setVolume(voice_value);
                }
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        imute.setClickable(true);
                        imute_landspace.setClickable(true);

                    }
                }, 300);
            }
        });
        imute_landspace.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                imute.setClickable(false);
                imute_landspace.setClickable(false);
                if (mute_status == 0) {
                    imute.setImageDrawable(getResources().getDrawable(
                            R.drawable.live_mute_ad_disable));
                    imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
                    voice_value = 0;
                    mute_open = true;
                    cd.mute_status = 1;
                    mute_status = 1;
                    Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_for_lorex_mute_on), Toast.LENGTH_SHORT).show();
                } else {
                    imute.setImageDrawable(getResources().getDrawable(
                            R.drawable.live_mute_ad_enable));
                    imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
                    if (old_voice_value == 0)
                        old_voice_value = (int) audioManager.getStreamMaxVolume(3) / 2;

                    voice_value = (int) audioManager.getStreamMaxVolume(3);
                    mute_open = false;
                    cd.mute_status = 0;
                    mute_status = 0;
                    Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_for_lorex_mute_off), Toast.LENGTH_SHORT).show();

                }

                if (null != audioPlayer) {
                    if (mute_open) audioPlayer.setVolume(0);
                    else audioPlayer.setVolume(voice_value);
                }
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        imute.setClickable(true);
                        imute_landspace.setClickable(true);

                    }
                }, 300);
            }
        });

        zoom_outin = (ImageView) findViewById(R.id.zoom_inout_landspace);
        glview_left_lyout = (LinearLayout) findViewById(R.id.glview_left_lyout);
        glview_right_lyout = (LinearLayout) findViewById(R.id.glview_right_lyout);
        // These models never show the zoom toggle.
        if (cd.model_id == 122 || cd.model_id == 202 || cd.model_id == 210) {
            zoom_outin.setVisibility(View.GONE);
        }
        zoom_outin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // full_screen_status starts true, so the first tap sets screen_status to 0 and
                // narrows the video.
                if (full_screen_status == true) {
                    screen_status = 0;
                    full_screen_status = false;
                    glviewLyoutControlforZoonInOut(true);
                } else {
                    screen_status = 1;
                    full_screen_status = true;
                    glviewLyoutControlforZoonInOut(false);
                }

                change_screen_status = true;
            }
        });
        temperature_chart = (Button) view.findViewById(R.id.Temperature_chart_live);
        temperature_chart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Paging is turned off while the chart is open. The leave button turns it back on.
                mViewPager.setScrollble(false);
                // When get_temperature_data is set, fresh data is fetched with the loading wheel
                // shown. Otherwise the chart is redrawn from what is held, with the second
                // argument chosen by day_status.
                if (get_temperature_data == true) {
                    try {
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    } catch (NullPointerException ex) {
                        Log.i("LiveVideoActivity", ex.toString());
                    } catch (IllegalArgumentException ex) {
                        Log.i("LiveVideoActivity", ex.toString());
                    } catch (WindowManager.BadTokenException ex) {
                        Log.i("LiveVideoActivity", ex.toString());
                    }
                    Log.i("LiveVideoActivity", "執行異步任務 1 ");
                    day_status = true;
                    new GetTemperatureInfoTask().execute(cd.camId);

                } else {
                    chart.removeAllViews();
                    displayText.setText("");
                    if (day_status) {
                        showTemperatureLineChart(cd.temperature_scale_is_Celsius, 663);
                    } else {
                        showTemperatureLineChart(cd.temperature_scale_is_Celsius, 431);
                    }
                    temperaturelayout.setVisibility(View.INVISIBLE);
                    icon_feature_layout.setVisibility(View.INVISIBLE);
                    temperature_chart_layout.setVisibility(View.VISIBLE);
                    // On the first opening, or after a failed fetch, day_status goes back to true.
                    if (temperature_chart_firsttime || failreason_for_temperature!=0) {
                        day_status = true;
                        temperature_chart_firsttime = false;
                    }
                }
            }
        });

        button_temp_leave = (Button) view.findViewById(R.id.temp_chart_leave);
        button_temp_leave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                temperaturelayout.setVisibility(View.VISIBLE);
                icon_feature_layout.setVisibility(View.VISIBLE);
                temperature_chart_layout.setVisibility(View.INVISIBLE);
                mViewPager.setScrollble(true);
                patrol_panel.setVisibility(View.GONE);
            }
        });



        Log.i("LiveVideoActivity", "support speaker  ====" + cd.support_speaker);

        volumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            // This is true only while the user drags the slider.
            public void onStopTrackingTouch(SeekBar seekBar) {
                volumeSeekBarBeingAdjusted = false;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                volumeSeekBarBeingAdjusted = true;
            }

            // This also fires when code calls setProgress, as the talk-on path does when it
            // restores speaker_volume, so vvv and volume follow restored values too. fromUser is
            // not checked.
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // vvv is progress / 10, and its whole part picks the level. Progress 23 gives vvv
                // 2.3, level 2 and volume 131000. vvv is also kept so that turning talk off can
                // store it back as speaker_volume.
                vvv = (double) progress / 10;
                int int_volumeLevel = (int) vvv;
                if (NewHomeListPage.Debug_only)
                    Log.i("LiveVideoActivity", "voice value ===" + vvv);

                // mute is cleared on every change and set again only for level 0. So any progress
                // from 0 to 9 leaves mute true, even though progress 1 to 9 also computes a volume
                // value.
                mute = false;
                switch (int_volumeLevel) {
                    case 0:
                        mute = true;
                        if (0 == vvv) {
                            mute = true;
                        } else {
                            // Example: progress 5 gives vvv 0.5, so volume = 0.5 * 300000 + 400000
                            // = 550000, while mute stays true.
                            volume = (int) (vvv * 300000) + 400000;

                        }

                        break;

                    // Levels 1 to 15 map to falling values, from 400000 at level 1 down to 5000 at
                    // level 15. A higher slider position therefore gives a smaller number here.
                    case 1:
                        volume = 400000;
                        break;
                    case 2:
                        volume = 131000;
                        break;
                    case 3:
                        volume = 121000;
                        break;
                    case 4:
                        volume = 111000;
                        break;
                    case 5:
                        volume = 101000;
                        break;
                    case 6:
                        volume = 91000;
                        break;
                    case 7:
                        volume = 81000;
                        break;
                    case 8:
                        volume = 71000;
                        break;
                    case 9:
                        volume = 61000;
                        break;
                    case 10:
                        volume = 51000;
                        break;
                    case 11:
                        volume = 41000;
                        break;
                    case 12:
                        volume = 31000;
                        break;
                    case 13:
                        volume = 21000;
                        break;
                    case 14:
                        volume = 11000;
                        break;
                    case 15:
                        volume = 5000;
                        break;
                    // Level 16 and above (progress 160 or more) leaves volume at whatever the last
                    // matched level set.
                    default:
                        break;
                }


            }
        });
        volumeSeekBar_landspace.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                volumeSeekBarBeingAdjusted = false;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                volumeSeekBarBeingAdjusted = true;
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Same mapping as the portrait slider: progress 23 gives level 2 and 131000, and
                // progress below 10 always leaves mute true.
                vvv = (double) progress / 10;
                int int_volumeLevel = (int) vvv;
                if (NewHomeListPage.Debug_only)
                    Log.i("LiveVideoActivity", "voice value ===" + vvv);

                mute = false;
                switch (int_volumeLevel) {
                    case 0:
                        mute = true;
                        if (0 == vvv) {
                            mute = true;
                        } else {
                            volume = (int) (vvv * 300000) + 400000;

                        }
                        break;
                    case 1:
                        volume = 400000;
                        break;
                    case 2:
                        volume = 131000;
                        break;
                    case 3:
                        volume = 121000;
                        break;
                    case 4:
                        volume = 111000;
                        break;
                    case 5:
                        volume = 101000;
                        break;
                    case 6:
                        volume = 91000;
                        break;
                    case 7:
                        volume = 81000;
                        break;
                    case 8:
                        volume = 71000;
                        break;
                    case 9:
                        volume = 61000;
                        break;
                    case 10:
                        volume = 51000;
                        break;
                    case 11:
                        volume = 41000;
                        break;
                    case 12:
                        volume = 31000;
                        break;
                    case 13:
                        volume = 21000;
                        break;
                    case 14:
                        volume = 11000;
                        break;
                    case 15:
                        volume = 5000;
                        break;
                    default:
                        break;
                }


            }
        });


        // Polls upgrade progress. status picks the stage title and percentage drives the bar.
        // Neither is written here except on the resync path.
        mProgressHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Once mProgress reaches 100, messages are ignored and polling stops. The resync
                // branch resets mProgress to 0.
                if (mProgress < 100) {
                    String tmp_str = ",";
                    String locale_str = getResources().getConfiguration().locale.getLanguage();
                    // A Japanese locale uses "。" as the separator for status 2 and 3. Status 1
                    // always uses ",".
                    if (locale_str.contains("ja")) tmp_str = "。";
                    if (1 == status) mCustomProgressDialog.setTitle(getResources().getString(
                            R.string.upgrade_in_progress_please_do_not_close) + "," + getResources().getString(R.string
                            .admin_downloading));
                    if (2 == status) mCustomProgressDialog.setTitle(getResources().getString(
                            R.string.upgrade_in_progress_please_do_not_close) + tmp_str + getResources().getString
                            (R.string.admin_erasingFlash));
                    if (3 == status) mCustomProgressDialog.setTitle(getResources().getString(
                            R.string.upgrade_in_progress_please_do_not_close) + tmp_str + getResources().getString
                            (R.string.admin_writingFlash));
                    // Status 4 without a pending resync forces the bar to 100, shows dialog 6
                    // whatever percentage is, clears both upgrade flags, and stops polling.
                    if (4 == status) {
                        Log.i("LiveVideoActivity", "upgrade_syn in upgrade finished");
                        if (false == upgrade_syn) {
                            mCustomProgressDialog.setProgress(100);
                            if (100 == percentage) {
                                mCustomProgressDialog.dismiss();
                                showDialog(6);
                            } else {
                                mCustomProgressDialog.dismiss();
                                showDialog(6);
                            }
                            NewHomeListPage.upgrade_config_status = false;
                            NewHomeListPage.upgrade_fm_status = false;
                            return;
                        } else {
                            // With a resync pending, the upgrade restarts at the download stage
                            // with progress 0, and polling goes on below.
                            upgrade_syn = false;
                            mProgress = 0;
                            status = 1;
                            config_open = 0;

                        }
                    }
                    // Status 5 to 10 change the title to an error and make the dialog cancelable,
                    // but polling goes on unless percentage is -1.
                    if (-31 == status) {
                        mCustomProgressDialog.dismiss();
                    }
                    if (5 == status) {
                        mCustomProgressDialog.setTitle(R.string.admin_failed);
                        mCustomProgressDialog.setCancelable(true);
                    }
                    if (6 == status) {
                        mCustomProgressDialog.setTitle(R.string.admin_fileError);
                        mCustomProgressDialog.setCancelable(true);
                    }
                    if (7 == status) {
                        mCustomProgressDialog.setTitle(R.string.admin_modelError);
                        mCustomProgressDialog.setCancelable(true);
                    }
                    if (8 == status) {
                        mCustomProgressDialog.setTitle(R.string.admin_flashError);
                        mCustomProgressDialog.setCancelable(true);
                    }
                    if (9 == status) {
                        mCustomProgressDialog.setTitle(R.string.admin_downloadError);
                        mCustomProgressDialog.setCancelable(true);
                    }
                    if (10 == status) {
                        mCustomProgressDialog.setTitle(R.string.admin_memoryError);
                        mCustomProgressDialog.setCancelable(true);
                    }
                    // A percentage of -1 stops polling. Only when config_open is 1 does it also
                    // mark the screen as ended and close it after the warning is confirmed.
                    if (-1 == percentage) {
                        if (config_open == 1) {
                            end = true;
                            mCustomProgressDialog.dismiss();
                            AlertCustomDialog.positiveClick positiveClick = (dialog, id) -> {
                                System.runFinalization();
                                Runtime.getRuntime().gc();
                                System.gc();
                                finish();
                            };
                            new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string
                                    .admin_upgrade_tip, false, R.string.ok, positiveClick).Show();
                        }

                    } else {
                        mCustomProgressDialog.setProgress(percentage);
                        // Polls again every 800 ms while percentage is not -1.
                        mProgressHandler.sendEmptyMessageDelayed(0, 800);
                    }

                }
            }

        };
        mHandler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 242:
                        //disconnected
                        if (!show_change_pw && !show_disconnect_dialog) {
                            if (1 == record_status)// fail auto stop
                            {
                                record_status = 0;
                                path = getFileStreamPath(cd.camId).toString();
                                new support_recording().execute(cd.camId);
                                isWaitRecording = true;
                            }
                            if (isRecording == true) {
                                stopRecording();
                            }
                            showFailDialog(getResources().getString(R.string.lvideo_disconnected));
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        };
        if (NewHomeListPage.Debug_only) {
            Log.i("LiveVideoActivity"," recording path ==="+path);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This polls the native layer with no pause until the result is non-zero. Only 1
                // posts message 2 to start the connection. Any other non-zero value ends the
                // thread without connecting.
                while (network_connection == 0) {
                    try {
                        network_connection = NativeGSSc
                                .native_get_network_connection();
                        Log.i("LiveVideoActivity", "network_connecntion = "
                                + network_connection);

                        if (1 == network_connection) {

                            Message msg = mmmHandler.obtainMessage();
                            msg.what = 2;
                            msg.sendToTarget();
                        }
                    } catch (NullPointerException ex) {
                        Log.i("LiveVideoActivity", ex.toString());
                    }
                }
            }
        }).start();
        // This is reset on each create. The counter runs on the main looper and updates once a
        // second.
        flowSeconds = 0.0f;
        // It is bound to the main looper because the runnable writes to a TextView.
        flowHandler = new Handler(Looper.getMainLooper());
        // refreshes the video / audio bitrate display every second
        flowRunnable = new Runnable() {
            @Override
            public void run() {
                // micEnabled 0 shows audio as off, 2 always shows the audio rate, and 1 shows it
                // only when streamingType is 0. Any other value leaves the text unchanged.
                if (micEnabled == 0) {
                    video_audio_status.setText(String.format("%s / %s : %d kbps / %s", getString(R.string.video),
                            getString(R.string.audio),livePlayer.videoKbs, getString(R.string.off)));
                } else if (1 == micEnabled) {
                    if(cd.streamingType == 0) {
                        video_audio_status.setText(String.format("%s / %s : %d kbps / %d kbps", getString(R.string.video),
                                getString(R.string.audio), livePlayer.videoKbs, livePlayer.audioKbs));
                    }
                    else {
                        video_audio_status.setText(String.format("%s / %s : %d kbps / %s", getString(R.string.video),
                                getString(R.string.audio), livePlayer.videoKbs, getString(R.string.off)));
                    }
                } else if (2 == micEnabled) {
                    video_audio_status.setText(String.format("%s / %s : %d kbps / %d kbps", getString(R.string.video),
                            getString(R.string.audio),livePlayer.videoKbs, livePlayer.audioKbs));
                }
                // This reposts itself on every run. Only removing the callbacks from flowHandler
                // stops it.
                flowHandler.postDelayed(this,1000);
            }
        };
        flowHandler.postDelayed(flowRunnable,1000);

        viewModel.parseVideoSettingDoneEvent.observe(this, event -> {
            // Null events are ignored. A remoteMotorControllable of 0 turns the patrol button off
            // and makes it unclickable.
            if (null != event) {
                if (0 == event.remoteMotorControllable) {
                    live_partol.setBackgroundResource(R.drawable.live_partol_off);
                    live_partol.setClickable(false);
                }
            }
        });
    }
}
