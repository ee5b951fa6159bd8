/*
 * Shows one camera's live video along with snapshot, recording, two-way audio, mute, test alarm,
 * fling pan/tilt, patrol presets and a temperature chart. Requests go as tag-length-value
 * datagrams to local port 6037. A thread on loopback port 6038 turns unsolicited messages into
 * Handler messages for the UI thread. onCreate wires the views and polls the native network state;
 * when it reports 1, mmmHandler runs prepareConnection and SetupConnectionTask, whose reply sets
 * feature flags and starts settings queries. mHandler refreshes status views once a second, and
 * the exit paths stop recording and talk, release audio and send a stop request before finishing.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeHelper;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeParser;
import com.cydenex.utility.LiveLoadingWheel;
import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.TemperatureData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.LiveVideoActivityViewModel;
import io.reactivex.disposables.CompositeDisposable;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.OtherSettingApi.OtherSettingRequestFactory;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AccountDialog;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ChangeErrorPWDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.FixedPresetSettingDialog;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsScheduleSpeakerAlarmData;
import com.cydenex.utility.PTZSeries.PTZModel;
import com.cydenex.utility.PTZSeries.PTZView;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.Utility;
import com.cydenex.utility.VideoSettingsData;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.apache.http.util.EncodingUtils;

public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {
	/**
	 * Log tag constant; the log calls in this class pass the same text as a literal or through TAG
	 * further down.
	 */
	static final String _TAG = "LiveVideoActivity";

	/**
	 * Pan/tilt capability levels: 0 is none, 1 is pan and tilt only, and 2 is pan, tilt and zoom.
	 * PTZSupportedLevel returns these as plain numbers, and the status text picks its label from
	 * them.
	 */
	static final int PTZ_NONE = 0;
	static final int PT_ONLY = 1;
	static final int PTZ_ALL = 2;
	/**
	 * Highest valid index into zoomValue, which holds nine factors from 1.0 to 6.0, so
	 * current_zoom_index must stay within 0 to 8.
	 */
	static final int zoomMaxLevels = 8;
	/**
	 * Each onCreate increments this and copies it into current_sessionID. When a
	 * SetupConnectionTask finishes and its activity's copy no longer matches, it drops its reply
	 * and sets end, so a connection started by an older instance cannot drive a newer one.
	 */
	static int sessionID;
	static final float[] zoomValue = { 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 5.5f, 6.0f };
	static final int FPS_UPDATE_TIME = 2;
	static final int FPS_UPDATE_TIME_MS = 1000;
    /**
     * Static handle to the running instance, set in onCreate and cleared by resetStaticInstance
     * during onStop. networkUnavailable reads it to check that the screen is still alive before it
     * releases audio.
     */
    public static Activity LiveVideoActivity_2;
	/**
	 * Camera id of the stream on screen, published statically in onCreate.
	 */
	public static String now_play_camID;
	/**
	 * Written as the channel byte of the online-status request and of the supported-types request;
	 * both read this static value at the moment they build their datagram.
	 */
	public static int settings_channel_number = 13;
	/**
	 * create_audio compares this count with 2304: below that it builds an 8 kHz AudioTrack,
	 * otherwise a 32 kHz one.
	 */
	static int audio_recvdBytes = 0;

	ViewFlipper live_flip;
	/**
	 * Signed distance of the flipper from its first child; switchLayoutStateTo steps it back to
	 * zero one animated flip at a time.
	 */
	int live_current_flip_state;
	/**
	 * onActivityResult clears this together with audioPlayStarted when it restarts the connection,
	 * so no timestamps from the previous session remain.
	 */
	Queue<Long> aduio_ptsms_Q = new LinkedList<Long>();
    /**
     * 1 while a local recording runs, 0 otherwise. support_recording sends its low byte, so it
     * must hold the new state before that task executes. The exit paths reset it to 0 and send a
     * stop.
     */
    int record_status = 0;
    /**
     * Read from the launching intent. A value above 0 makes the playback buttons start
     * NewCameraMainPage themselves; otherwise they only return a result asking the caller to show
     * SD playback.
     */
    int from_camera_list = -1;
	/**
	 * Read from the isSdPush2Live extra, and only when the screen was opened from a push with
	 * status open.
	 */
	int pLive = 0;
	int current_zoom_index = 0;
	/**
	 * rendered_pics and prev_rendered_pics decide how the status task measures fps. While the
	 * previous snapshot is 0 it halves rendered_pics; once the snapshot is positive it asks the
	 * native jitter buffer instead.
	 */
	int rendered_pics = 0;
	/**
	 * Display size captured once in onCreate. onFling divides it by 4 to get its speed thresholds,
	 * so the thresholds keep the size of the orientation the screen was created in.
	 */
	int current_width = 0;
	int current_height = 0;
	/**
	 * This instance's copy of sessionID, compared with the static counter when SetupConnectionTask
	 * finishes.
	 */
	int current_sessionID = 0;
	/**
	 * Audio rate that the status task derives from f_size while audio_supported_state is 1.
	 */
	int kbps = 0;
	int prev_rendered_pics = 0;
	/**
	 * Camera model from the play reply or from the first motor message. -1 means not yet known,
	 * and PTZSupportedLevel then reports -1 rather than 0.
	 */
	int modelID = -1;
    /**
     * -1 until a motor message reports a value. isMotorControllable writes it only while it is
     * still negative, so the first report holds for the session. onFling refuses gestures only
     * when it is exactly 0.
     */
    int ptz_controllable = -1;
	/**
	 * Result of PTZSupportedLevel cached by isMotorControllable; a value of 0 makes onFling ignore
	 * gestures.
	 */
	int ptz_supported_level = 0;
	int titleBarHeight = 0;
    // default value
    int play_time_ms = 0;
    /**
     * Result code handed to setResult by the exit paths. It is -1 before any reply, 1 after a
     * successful play reply, and a negative code chosen from the failure reason otherwise, for
     * example -2 for a password error.
     */
    int resultCode = -1;
	/**
	 * Stream size read from the player when the first frame is drawn. A height of 1088 is stored
	 * and shown as 1080, and both values go back in the result bundle as width and height.
	 */
	int src_width = 0;
	int src_height = 0;
	int optical_pic = 0;
	/**
	 * Checked by the upgrade progress handler: when percentage becomes -1 while this is 1, the
	 * screen ends and shows the upgrade tip.
	 */
	int config_open = 0;
	int cd_firmware = 0;
	int cd_config_version = 0;
	int gen_config_version = 0;
	int gen_firmware = 0;
    /**
     * Latest reading from a temperature message, in the unit named by temperature_type. Its start
     * value of 200 keeps the temperature text empty until a reading arrives.
     */
    int current_temperature = 200;
    /**
     * Unit of current_temperature as sent by the camera: the display treats 0 as Celsius and 1 as
     * Fahrenheit when it converts between scales. It stays -1 until a temperature message sets it.
     */
    int temperature_type = -1;
	/**
	 * A non-zero value from a temperature message turns the reading and its unit red instead of
	 * blue.
	 */
	int temperature_alarm = 0;
	
	/**
	 * Day chart axis values computed by day_show_X_Y: the low and high readings widened by 5
	 * degrees each, the step between six labels, and a running value used while filling
	 * day_y_array.
	 */
	int day_high_temp;
	int day_low_temp;
	int day_tmp_temp;
	int day_temp_range;
	
	/**
	 * The same four values for the month chart.
	 */
	int month_high_temp;
	int month_low_temp;
	int month_tmp_temp;
	int month_temp_range;

	/**
	 * The same values for the Fahrenheit day and month charts, taken from the Fahrenheit fields of
	 * TemperatureData.
	 */
	int f_day_high_temp;
	int f_day_low_temp;
	int f_day_temp_range;
	int f_day_tmp_temp;
	int f_month_high_temp;
	int f_month_low_temp;
	int f_month_temp_range;
	int f_month_tmp_temp;

	/**
	 * Chart series that day_graph_data fills from TemperatureData strings;
	 * showTemperatureLineChart picks one by scale and period.
	 */
	Double[] data_day;
	Double[] data_month;
	Double[] f_data_day;
	Double[] f_data_month;
	/**
	 * Six axis labels per chart, built by day_show_X_Y starting with the lowest value at index 5.
	 */
	String[] day_y_array;
	String[] month_y_array;
	String[] f_day_y_array;
	String[] f_month_y_array;
	/**
	 * Formatted start and end times of the day and month ranges, which showTemperature joins into
	 * day_header and month_header.
	 */
	String day_epoch_time;
	String month_epoch_time;
	String now_epoch_time;
	String day_header;
	String month_header;
	/**
	 * Hour of the latest reading. day_show_X_Y counts it down to label the day axis and wraps
	 * negative hours by adding 24.
	 */
	int now_time;

	/**
	 * Native jitter decode status, refreshed at the end of each status run.
	 */
	int buffer_status = 1;
	int fps = 0; // show current FPS
	/**
	 * Camera's configured frame rate from the settings reply. The status task compares measured
	 * fps with it, capped at 15, to pick a signal icon; a value of 0 forces the middle icon.
	 */
	int fps_camsetting = 0;
	/**
	 * Measured frames per second, read by the status task from NativeGSSc.fpsValue[0].
	 */
	float fpsValueOfPerSecond;

	/**
	 * Failure reason of the last temperature fetch; a non-zero value makes the chart reopen on the
	 * day view.
	 */
	int failreason_for_temperature = 0;

	/**
	 * Measured fps as a percentage of the configured rate, used to choose one of five connection
	 * icons.
	 */
	float fps_ratio = 0.0f;
	float rendered_width = 0.0f;
	float rendered_height = 0.0f;
	float x_shift = 0.0f;
	float y_shift = 0.0f;
	float swipe_x_min_distance = 0.0f;
	float swipe_y_min_distance = 0.0f;
	/**
	 * Set in onDrawStart once frames are drawn, and cleared by the exit paths and by network
	 * changes. Orientation locking, camera icon capture and the network-change disconnect dialog
	 * all depend on it.
	 */
	boolean start_rendering = false;
	/**
	 * Raised by isMotorControllable when the PTZ level or controllability changes. The status task
	 * consumes it once to rewrite the pan/tilt text and to stop repeating the PTZ status query.
	 */
	boolean update_ptz_info = false;
	/**
	 * Stops the status task from rewriting the resolution text once a positive fps has been seen.
	 */
	boolean resolution_updated = false;
    /**
     * Shared stop flag. Once it is true the 6038 listener loop exits, the status task stops
     * rescheduling and the loading wheel is no longer shown. onActivityResult sets it back to
     * false before starting a new listener.
     */
    boolean end = false;
	boolean landscape = false;
	/**
	 * Set when a play reply names a model with pan/tilt; while it is true the status task sends
	 * checkPtzStatus on every run.
	 */
	boolean checkPtzStatusAgagin = false;
	/**
	 * Checked by the snapshot buttons: when false they only show a toast, and snapshotPath stays
	 * null.
	 */
	boolean external_storage_available = false;
	/**
	 * Reset to false at the start of each network callback and set once a disconnect has been
	 * shown.
	 */
	boolean change_network_show_disconnect = false;

	/**
	 * The reading as text, rebuilt from current_temperature before each conversion.
	 */
	String temp_show;
	
	/**
	 * Ids passed to showDialog and onCreateDialog; several call sites use the literal numbers 1,
	 * 2, 5, 6, 8 and 12 instead.
	 */
	private static final int set_password_dialog = 1;
	private static final int CONFIG_YES_NO_MESSAGE = 4;
	private static final int CONFIG_YES_NO_MESSAGE_HTTP = 7;
	private static final int FW_YES_NO_MESSAGE = 3;
	private static final int set_auto_upgrade_dialog = 2;
	private static final int DIALOG_PROGRESS = 5;
	private static final int DIALOG2_KEY = 6;
	private static final int Authentication_dialog = 8;
	private static final int Show_Video_local_dialog = 12;
	private static final int MAX_PROGRESS = 100;
	/**
	 * Recording format constants; startRecording and the buffer sizing pass 8000 Hz mono 16-bit
	 * literals directly.
	 */
	private static final int RECORDER_SAMPLERATE = 8000;
	private static final int RECORDER_AUDIO_ENCODING = 2;
	private static final int RECORDER_CHANNELS = 2;
	/**
	 * Static microphone state shared by startRecording, writeAudioData and the static
	 * stopRecording. isRecording is the writer loop's condition, so clearing it ends the sending
	 * thread after its current read.
	 */
	private static AudioRecord recorder = null;
	private static Thread recordingThread = null;
    private static boolean isRecording = false;
	ImageView irecord, irecord_landspace;
	ImageView iplayback_landspace, isnapshot_landspace;
	Bundle bundle;
 // Set while a recording is being finished on back press
 CameraData cd;
	/**
	 * Static AudioTrack built by create_audio. The teardown paths flush, stop and release it and
	 * then set it to null, so a later create starts fresh.
	 */
	static int minBufferSize = 0;
	static AudioTrack audioPlayer = null;
	ImageView iAlarm, iplayback;
	ImageView iAlarm_landspace;
	ImageView isnapshot;
	ImageView ifps, ifps_landspace;
	ImageView anim_pan_tilt;
	ImageView zoom_outin;
    //video view
    SVideoPlayer2 livePlayer;
	TextureView textureView;
	ImageView imute, imute_landspace;
	ImageView imic, imic_landspace;
	TextView camname, camname_landspace;
	TextView debug_nat;
	TextView displayText;
	TextView pan_tilt_control_status;
	TextView resolution_status;
	TextView video_audio_status;
	Intent intent;
	String nat_info;
                 // src_width/src_height for the camera,
                 int rgb565_pic_size;
	/**
	 * File stream path named after the camera id. The native layer receives it as the live temp
	 * path, and it is derived again before each recording stop so that support_recording sends it.
	 */
	String path;
	String db_path;
	String title;
	/**
	 * Loading wheel shown around the connection and the temperature fetch. onDrawStart dismisses
	 * it at the first frame, and onDestroy drops it.
	 */
	private LiveLoadingWheel dialog;

	/**
	 * Runs flowRunnable on the main looper every second to show video and audio bitrates; onStop
	 * removes it.
	 */
	Handler flowHandler;
	Runnable flowRunnable;
	private double flowSeconds;
	/**
	 * Microphone buffer size computed when talk is switched on and passed to the AudioRecord in
	 * startRecording.
	 */
	private int bufferSize = 0;

	boolean video_digital_scaled = false;
	
	boolean previous_zoom_state_in = true;
	boolean skip_zoom_out_once = false;

	boolean audioPlayStarted = false;

	View view, view2, view3, view4, view5, view6, view7;
	View v1, v2;

	List<View> viewList,viewList2,viewList3;
	ViewPagerListen mViewPager;
	LinearLayout dotLayout;
	ImageView[] dotViews;

	/**
	 * True while the talk volume level is 0. writeAudioData then skips encoding and sending but
	 * keeps reading from the microphone.
	 */
	boolean mute = false;
	/**
	 * When set at upgrade status 4, the progress handler restarts at status 1 instead of showing
	 * the reboot dialog.
	 */
	boolean upgrade_syn = false;
	int rs485_enabled;
	/**
	 * Upgrade progress taken from upgrade messages. -1 marks a final status, which stops the
	 * progress handler's polling.
	 */
	int percentage;
	String cd_clientModelID;
	String gen_clientModeID;
	String selete_room_camera_id;
	TemperatureData temp_data;
	/**
	 * Turns on the temperature display in the status task. It is set by a temperature message, by
	 * the camera flag, or by the model check after a successful play reply.
	 */
	boolean support_temperature = false;
	boolean support_alarm_two_way = false;
	boolean show_buffer_progress = false;
	boolean full_screen_status=true;
	boolean change_screen_status=false;
	boolean support_http_auto_upgrade=false;
	boolean use_http_auto_upgrade=false;
    /**
     * Polled from the native layer by the start-up thread until it becomes non-zero.
     */
    int network_connection;
	int upgrade_responseCode;
	int use_auto_upgrade;
	boolean dismiss_landspace_irecode=false;
	/**
	 * -1 until a failure reason arrives; showupgrade uses it to tell the first final status apart
	 * from later ones.
	 */
	int upgrade_failedReason=-1;
	
	/**
	 * Snapshot directory under external storage, created in onCreate; null when no external
	 * storage is available.
	 */
	String snapshotPath = null;
	/**
	 * "open" when the screen was launched from a push notification, in which case the camera comes
	 * from the intent rather than from the shared list item.
	 */
	String push_play_status = null;
	int check_push;
	boolean push;
	
	/**
	 * New camera password typed in the password dialog; SetOtherSettingsAdminlogTask encodes it
	 * with AESUtils and sends it.
	 */
	String new_IPCPW = null;
	String account_L = null;
	String pw_L = null;	
	String new_IPCPW_confirm = null;

    // 韌體升級
    private FirmwareUpgradeParser firmwareUpgradeParser = FirmwareUpgradeParser.getInstance();
	private FirmwareUpgradeHelper firmwareUpgradHelper;

	ProgressDialog mDialog2;
	int currentPage = 0;
	RelativeLayout SB_layout, SB_layout_landspace;
	RelativeLayout Relativelayout_landscape;
	RelativeLayout buttonlayout, buttonlayout_landspace;
	RelativeLayout icon_feature_layout, icon_feature_layout_landspace;
	RelativeLayout patrol_panel;
	RelativeLayout temperature_chart_layout;
	RelativeLayout temperaturelayout;
	LinearLayout portaitbutton;
	Button button_temp_leave;
	Button disconnect, disconnect_landspace;
	Button live_partol;
	Button temperature_chart;
	ToggleButton c_or_f_tb;
	LineChart chart;
	boolean needShowPartol;
	Typeface font;
	int[] images;
	LinearLayout glview_right_lyout, glview_left_lyout;
	LinearLayout connectionInfoLayout = null;
	MobileSettingsData msd_get;
	private ProgressDialog load_dialog;
	// For Admin account password
	String[] Admin_data = new String[2];
	/**
	 * -1 means no audio for this camera, and 0 is set by the play reply handling. A value of 1
	 * makes the status task compute kbps from f_size. lastAudioSupportedState remembers the
	 * previous value.
	 */
	int audio_supported_state = -1;
	/**
	 * mHandler hosts the status task and shows the disconnect dialog for message 242. mmHandler is
	 * created by prepareConnection for messages forwarded from the 6038 listener. mmmHandler
	 * handles mic status and the start of the connection.
	 */
	Handler mHandler = null, mmHandler = null, mmmHandler= null;
	Handler gen_handler;
	Handler record_handler;
	View.OnTouchListener gestureListener;

	BroadcastReceiver liveReceiver = null;
	Timer T = new Timer();
    // instance
    ZwaveShareData shareData = ZwaveShareData.instance();

	private int liveHeight;
	private int liveWidth;

	/**
	 * The stream volume is read at creation into voice_value and old_voice_value and written back
	 * once the mute state is applied. The mute buttons switch voice_value between 0 and the
	 * stream's maximum.
	 */
	AudioManager audioManager;
	SeekBar volumeSeekBar, volumeSeekBar_landspace;
	int voice_value;
	int old_voice_value;
	int volume;

	int screen_h;
	int screen_w;
	int screen_status;
	int status;

	/**
	 * Period selectors for showTemperatureLineChart. Callers pass the literals 431 and 663, and
	 * any value other than 431 draws the day chart.
	 */
	private static final int MONTH = 431;
	private static final int DAY = 663;
	private ProgressDialog mCustomProgressDialog;

	private NetworkStateReceiver networkStateReceiver;

	Timer recordingTimer;

	private ScreenObserver mScreenObserver;
	private Handler mProgressHandler;
	/**
	 * Progress shown by the upgrade dialog; the authentication dialog seeds it from percentage
	 * before polling starts.
	 */
	private int mProgress;
	private TextView showTimer;

	private LiveVideoActivityViewModel viewModel;

    // 預設的密碼
    final String LOREX_DEFAULT_PASSWORD = "lorex";
    final String GEN_DEFAULT_PASSWORD = "ipcam";
    final String PROLINK_DEFAULT_PASSWORD = "prolink";
    /**
     * Set to the factory default when the camera still uses it; the password dialog refuses a new
     * password equal to this value.
     */
    String defalutPassword = "";
    /**
     * Talk command that support_two_way sends as its value byte: 1 asks the camera to open talk
     * and 0 to close it. mmmHandler starts the microphone only when a mic-on message arrives while
     * this is 1.
     */
    int audio_command_control = -1;
    /**
     * 1 while talk is off, so the next mic press opens it; 0 while talk is open. The exit paths
     * send a close when it is 0.
     */
    int button_status = 1;
    int recorder_status = -1;
    /**
     * Talk volume as seekbar progress divided by 10. Closing talk stores it into cd.speaker_volume
     * multiplied by 10, so progress 55 is saved as 55.
     */
    double vvv = 5;
	/**
	 * Counts reconnect notices from message 232 and shows them in the debug text.
	 */
	int reconnect_count;
	boolean volumeSeekBarBeingAdjusted;
    /**
     * Storage for 720 month values; onValueSelected likewise treats the month chart as 720 hourly
     * points.
     */
    String[] month_temp_value = new String[720];
    //line chart ui
    String[] day_x_array = new String[7];
    String[] month_x_array = new String[7];
	/**
	 * True while the chart shows the day period; onValueSelected uses it to turn an x index into
	 * hours ago.
	 */
	boolean day_status;
	boolean c_choose;
    boolean temperature_chart_firsttime = true;
	TextView temp_tv;
	TextView temp_tv_landspace;
	TextView temp_uni;
	TextView temp_uni_landspace;
    /**
     * Extra attempts left for the password change when no reply arrives; each null reply spends
     * one and sends the request again.
     */
    int resend_set_default_pw = 2;
	boolean show_change_pw;
	boolean show_disconnect_dialog;
    boolean isConnecting = true;
    /**
     * True for 5 seconds after each record toggle. Back, disconnect and noSoundToBack do nothing
     * during that window, and the playback buttons skip their teardown.
     */
    boolean record_close_status;
	int skip_upgrade_version;
    /**
     * 0 when sound is on and 1 when muted. It is mirrored into cd.mute_status so the choice
     * travels back with the camera data.
     */
    int mute_status = -1;
	boolean mute_open;
	boolean show_temperature_ui;
    /**
     * True until the first successful temperature fetch; after that the chart button redraws
     * cached data instead of fetching again.
     */
    boolean get_temperature_data = true;
	/**
	 * Set when a temperature fetch fails; the status task then starts one new fetch and clears the
	 * flag.
	 */
	boolean needResendTemperatureData;
// Determine whether to close
boolean isWaitRecording;
    /**
     * Comes from the settings reply: 0 shows audio off, 2 shows both rates, and 1 shows the audio
     * rate only for streaming type 0.
     */
    int micEnabled = 1;
	boolean showLandSpaceTool;
	private boolean isDoubleClick;
	/**
	 * Scratch values for onFling: the deltas between the fling's start and end points and the
	 * speed thresholds derived from the screen size.
	 */
	float x_delta;
	float y_delta;
	float x_delta_abs;
	float y_delta_abs;
	/**
	 * Motor direction and speed codes that panTiltCamear sends. onFling uses 6 for down, 7 for up,
	 * 8 for right and 9 for left, with speeds 0 to 2.
	 */
	int direction;
	int speed;
	float oneThirdOf_renderedWidth;
	float oneThirdOf_renderedHeight;
    /**
     * Byte counter that the status task reads and clears when it computes kbps.
     */
    int f_size;
    /**
     * Null replies seen by SetupConnectionTask: the first causes one retry after 1.5 seconds, and
     * the second shows the failure and resets the count.
     */
    private int reconnectCount;
	/**
	 * Checked together with the session id when SetupConnectionTask finishes; when true, the reply
	 * is dropped and end is set.
	 */
	private boolean cancelled;
    int lastAudioSupportedState = -1;
    int no_data_count = 5;

    // Refreshes connection, resolution, temperature and PTZ info once per second
    private Runnable mUpdateConnectionInfoTask = new Runnable() {
        // Runs once a second on mHandler: it updates fps, the signal icons, the audio rate, the
        // resolution, the temperature display and the PTZ text, looks up a missing model id, then
        // posts itself again.
        @Override
        public void run() {
            // Once teardown sets end, the task returns without posting itself again, which ends
            // the loop until onResume posts it anew.
            if (end)
                return;

            play_time_ms++;

            // If no frames had been counted by the previous run, fps is half of rendered_pics;
            // once that snapshot is positive, fps comes from the native jitter buffer. Negative
            // values are shown as 0.
            if (prev_rendered_pics > 0) {
                fps = NativeGSSc.native_get_jitter_debug_fps();
            } else {
                fps = rendered_pics / 2;
            }
            if (fps < 0) {
                fps = 0;
            }

            TextView fps_number = (TextView) findViewById(R.id.fps_number);
            fps_number.setText(String.format("%d fps", fps));
            ifps = (ImageView) findViewById(R.id.LiveView);
            ifps_landspace = (ImageView) findViewById(R.id.LiveView_landspace);

            fpsValueOfPerSecond = NativeGSSc.fpsValue[0];

            // With no configured rate or no measured frames the middle icon is shown. Otherwise
            // the measured rate is compared with the configured rate capped at 15: a camera set to
            // 30 fps that measures 9 gives 9 / 15 = 60 percent and the third icon, while 10 of 10
            // gives 100 percent and the first.
            if (fps_camsetting == 0 || fpsValueOfPerSecond == 0) {
                ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3_vertical));
                ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3));
            } else {

                int criteriaFps = fps_camsetting <= 15 ? fps_camsetting : 15;
                fps_ratio = (fpsValueOfPerSecond / criteriaFps) * 100;

                // Bands of 25 percent map to icons 5 down to 1, and a ratio of 100 or more gets
                // icon 1.
                if (fps_ratio < 25) {
                    ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_5_vertical));
                    ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_5));

                } else if (fps_ratio >= 25 && fps_ratio < 50) {
                    ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_4_vertical));
                    ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_4));

                } else if (fps_ratio >= 50 && fps_ratio < 75) {
                    ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3_vertical));
                    ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3));

                } else if (fps_ratio >= 75 && fps_ratio < 100) {
                    ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_2_vertical));
                    ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_2));

                } else if (fps_ratio >= 100) {
                    ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_1_vertical));
                    ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_1));
                }
            }

            // f_size >> 7 divides the byte count by 128 and the result is halved, so 32000 bytes
            // gives 250 / 2 = 125. f_size is then cleared for the next run.
            if (1 == audio_supported_state) {
                kbps = (f_size >> 7) / 2;
                f_size = 0;
            }
            // The audio state is remembered, so this block runs only on the run where the state
            // changes; when the new state is 1 it computes kbps from f_size shifted right by 8.
            if (lastAudioSupportedState != audio_supported_state) {
                lastAudioSupportedState = audio_supported_state;

                if (1 == audio_supported_state) {
                    kbps = (f_size >> 8);
                    f_size = 0;
                }
            }
            font = AppUtils.getTypefaceByCustom(getAssets());

            // Written once, on the first run that sees a positive fps; a height of 1088 is shown
            // as 1080.
            if (!resolution_updated) {
                if (fps > 0) {
                    src_height = (src_height == 1088) ? 1080 : src_height;
                    resolution_status.setText(getString(R.string.resolution) + " : " + src_width + " x " + src_height);
                    resolution_updated = true;
                }
            }
            temp_tv = (TextView) view.findViewById(R.id.TemperatureSupport_liveVideo);
            temp_tv_landspace = (TextView) findViewById(R.id.TemperatureSupport_liveVideo_landspace);

            temp_uni = (TextView) view.findViewById(R.id.Celsius_Fahrenheit);
            temp_uni_landspace = (TextView) findViewById(R.id.Celsius_Fahrenheit_landspace);

            // Tapping the unit toggles cd.temperature_scale_is_Celsius and redraws the reading;
            // conversion happens only when the raw unit differs from the target. Switching to
            // Fahrenheit from a Celsius reading of 25 gives 25 * 9 / 5 + 32 = 77. Switching to
            // Celsius from a Fahrenheit reading of 70 gives (70 - 32) * 5 / 9 = 21.1, truncated to
            // 21.
            temp_uni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String temp_F;
                    String temp_C;
                    temp_show = String.valueOf(current_temperature);
                    // The reading passes through a string and back to a number; parseInt cannot
                    // fail here because temp_show comes from an int.
                    double temp_change = Integer.parseInt(temp_show);
                    if (cd.temperature_scale_is_Celsius == 1) {
                        cd.temperature_scale_is_Celsius = 0;
                        if (temperature_type == 0) {
                            int temp2F = (int) (temp_change * 9 / 5 + 32);
                            temp_F = new Integer(temp2F).toString();
                            temp_tv.setText(temp_F);
                            temp_tv_landspace.setText(temp_F);
                        } else {
                            temp_tv.setText(temp_show);
                            temp_tv_landspace.setText(temp_show);
                        }

                        temp_uni.setText(R.string.f);
                        temp_uni_landspace.setText(R.string.f);

                    } else {
                        cd.temperature_scale_is_Celsius = 1;
                        if (1 == temperature_type) {
                            int temp2C = (int) ((temp_change - 32) * 5 / 9);
                            temp_C = new Integer(temp2C).toString();
                            temp_tv.setText(temp_C);
                            temp_tv_landspace.setText(temp_C);
                        } else {
                            temp_tv.setText(temp_show);
                            temp_tv_landspace.setText(temp_show);
                        }
                        temp_uni.setText(R.string.c);
                        temp_uni_landspace.setText(R.string.c);
                    }

                    // Notifies mmHandler with message 0 after the scale changes; mmHandler exists
                    // only once prepareConnection has run.
                    Message fcl_msg = mmHandler.obtainMessage();
                    fcl_msg.what = 0;
                    fcl_msg.sendToTarget();
                }
            });

            // Landscape twin of the listener above, with identical behaviour.
            temp_uni_landspace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String temp_F;
                    String temp_C;
                    temp_show = String.valueOf(current_temperature);
                    double temp_change = Integer.parseInt(temp_show);
                    if (cd.temperature_scale_is_Celsius == 1) {
                        cd.temperature_scale_is_Celsius = 0;
                        if (temperature_type == 0) {
                            int temp2F = (int) (temp_change * 9 / 5 + 32);
                            temp_F = new Integer(temp2F).toString();
                            temp_tv.setText(temp_F);
                            temp_tv_landspace.setText(temp_F);
                        } else {
                            temp_tv.setText(temp_show);
                            temp_tv_landspace.setText(temp_show);
                        }
                        temp_uni.setText(R.string.f);
                        temp_uni_landspace.setText(R.string.f);

                    } else {
                        cd.temperature_scale_is_Celsius = 1;
                        if (1 == temperature_type) {
                            int temp2C = (int) ((temp_change - 32) * 5 / 9);
                            temp_C = new Integer(temp2C).toString();
                            temp_tv.setText(temp_C);
                            temp_tv_landspace.setText(temp_C);
                        } else {
                            temp_tv.setText(temp_show);
                            temp_tv_landspace.setText(temp_show);
                        }
                        temp_uni.setText(R.string.c);
                        temp_uni_landspace.setText(R.string.c);
                    }
                    Message fcl_msg = mmHandler.obtainMessage();
                    fcl_msg.what = 0;
                    fcl_msg.sendToTarget();
                }
            });
            // Reached when the camera supports temperature: the text is enlarged, coloured by
            // alarm state and converted to the chosen scale.
            if (support_temperature) {
                temp_tv.setTypeface(font);
                temp_tv_landspace.setTypeface(font);

                // The alarm state colours the reading and unit red; otherwise they are blue.
                if (temperature_alarm != 0) {
                    temp_tv.setTextColor(getResources().getColor(R.color.new_livevedio_temp_red));
                    temp_tv_landspace.setTextColor(getResources().getColor(R.color.new_livevedio_temp_red));
                    temp_uni.setTextColor(getResources().getColor(R.color.new_livevedio_temp_red));
                    temp_uni_landspace.setTextColor(getResources().getColor(R.color.new_livevedio_temp_red));
                } else {
                    temp_tv.setTextColor(getResources().getColor(R.color.new_livevedio_temp_blue));
                    temp_tv_landspace.setTextColor(getResources().getColor(R.color.new_livevedio_temp_blue));
                    temp_uni.setTextColor(getResources().getColor(R.color.new_livevedio_temp_blue));
                    temp_uni_landspace.setTextColor(getResources().getColor(R.color.new_livevedio_temp_blue));
                }

                temp_show = String.valueOf(current_temperature);
                temp_tv.setTextSize(100);
                temp_tv_landspace.setTextSize(80);
                double temp_change = Integer.parseInt(temp_show);

                // The display follows the chosen scale. A Celsius choice shows a type 0 reading as
                // it is and converts any other type from Fahrenheit. A Fahrenheit choice shows a
                // type 1 reading as it is and converts the rest from Celsius.
                if (cd.temperature_scale_is_Celsius == 1) {
                    if (temperature_type == 0) {
                        temp_tv.setText(temp_show);
                        temp_tv_landspace.setText(temp_show);

                    } else {
                        int temp2C = (int) ((temp_change - 32) * 5 / 9);
                        temp_tv.setText(new Integer(temp2C).toString());
                        temp_tv_landspace.setText(new Integer(temp2C).toString());
                    }
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setText(R.string.c);
                    temp_uni_landspace.setText(R.string.c);

                } else {
                    if (1 == temperature_type) {
                        temp_tv.setText(temp_show);
                        temp_tv_landspace.setText(temp_show);
                    } else {
                        int temp2F = (int) (temp_change * 9 / 5 + 32);
                        temp_tv.setText(new Integer(temp2F).toString());
                        temp_tv_landspace.setText(new Integer(temp2F).toString());
                    }
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setText(R.string.f);
                    temp_uni_landspace.setText(R.string.f);
                }

                // Tapping the number itself toggles the scale, exactly as tapping the unit label
                // does.
                temp_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String temp_F;
                        String temp_C;
                        temp_show = String.valueOf(current_temperature);
                        double temp_change = Integer.parseInt(temp_show);
                        if (cd.temperature_scale_is_Celsius == 1) {
                            cd.temperature_scale_is_Celsius = 0;
                            if (temperature_type == 0) {
                                int temp2F = (int) (temp_change * 9 / 5 + 32);
                                temp_F = new Integer(temp2F).toString();
                                temp_tv.setText(temp_F);
                                temp_tv_landspace.setText(temp_F);
                            } else {
                                temp_tv.setText(temp_show);
                                temp_tv_landspace.setText(temp_show);
                            }

                            temp_uni.setText(R.string.f);
                            temp_uni_landspace.setText(R.string.f);

                        } else {
                            cd.temperature_scale_is_Celsius = 1;
                            if (1 == temperature_type) {
                                int temp2C = (int) ((temp_change - 32) * 5 / 9);
                                temp_C = new Integer(temp2C).toString();
                                temp_tv.setText(temp_C);
                                temp_tv_landspace.setText(temp_C);
                            } else {
                                temp_tv.setText(temp_show);
                                temp_tv_landspace.setText(temp_show);
                            }
                            temp_uni.setText(R.string.c);
                            temp_uni_landspace.setText(R.string.c);
                        }

                        Message fcl_msg = mmHandler.obtainMessage();
                        fcl_msg.what = 0;
                        fcl_msg.sendToTarget();
                    }
                });

                // The same toggle for the landscape number.
                temp_tv_landspace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String temp_F;
                        String temp_C;
                        temp_show = String.valueOf(current_temperature);
                        double temp_change = Integer.parseInt(temp_show);
                        if (cd.temperature_scale_is_Celsius == 1) {
                            cd.temperature_scale_is_Celsius = 0;
                            if (temperature_type == 0) {
                                int temp2F = (int) (temp_change * 9 / 5 + 32);
                                temp_F = new Integer(temp2F).toString();
                                temp_tv.setText(temp_F);
                                temp_tv_landspace.setText(temp_F);
                            } else {
                                temp_tv.setText(temp_show);
                                temp_tv_landspace.setText(temp_show);
                            }
                            temp_uni.setText(R.string.f);
                            temp_uni_landspace.setText(R.string.f);

                        } else {
                            cd.temperature_scale_is_Celsius = 1;
                            if (1 == temperature_type) {
                                int temp2C = (int) ((temp_change - 32) * 5 / 9);
                                temp_C = new Integer(temp2C).toString();
                                temp_tv.setText(temp_C);
                                temp_tv_landspace.setText(temp_C);
                            } else {
                                temp_tv.setText(temp_show);
                                temp_tv_landspace.setText(temp_show);
                            }
                            temp_uni.setText(R.string.c);
                            temp_uni_landspace.setText(R.string.c);
                        }
                        Message fcl_msg = mmHandler.obtainMessage();
                        fcl_msg.what = 0;
                        fcl_msg.sendToTarget();
                    }
                });

                // 200 means no temperature reading yet
                if (current_temperature == 200) {
                    // Hides the reading, unit and chart button; because the text is now empty, the
                    // reveal below does not run.
                    temp_tv.setText("");
                    temp_tv_landspace.setText("");
                    temp_uni.setVisibility(View.INVISIBLE);
                    temp_uni_landspace.setVisibility(View.INVISIBLE);
                    temperature_chart.setVisibility(View.INVISIBLE);

                }
                // Reveals the temperature views once, the first time a non-empty reading is shown;
                // show_temperature_ui stops this from repeating.
                if (!show_temperature_ui && !temp_tv.getText().toString().equalsIgnoreCase("")) {

                    temp_tv.setVisibility(View.VISIBLE);
                    temp_tv_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temperature_chart.setVisibility(View.VISIBLE);
                    show_temperature_ui = true;
                    temperaturelayout.setVisibility(View.VISIBLE);
                }
                // Retries a failed fetch only before the first success. The flag is cleared before
                // the task starts, so each reported failure triggers at most one new fetch.
                if (get_temperature_data) {
                    if (needResendTemperatureData) {
                        needResendTemperatureData = false;
                        Log.i("LiveVideoActivity", "執行異步任務 2 ");
                        GetTemperatureInfoTask mGetTemperatureInfoTask2 = new GetTemperatureInfoTask();
                        mGetTemperatureInfoTask2.execute(cd.camId);
                    }
                }
            } else {
                // For unsupported cameras the views are hidden and an explanatory text is set
                // underneath.
                temp_tv.setVisibility(View.INVISIBLE);
                temp_tv_landspace.setVisibility(View.INVISIBLE);
                temperature_chart.setVisibility(View.INVISIBLE);
                temp_tv.setText(getString(R.string.temperature) + getString(R.string.lvideo_not_supported));
                temp_tv_landspace.setText(getString(R.string.temperature)
                        + getString(R.string.lvideo_not_supported));
            }

            // Without a model id the screen asks for the camera's online status and copies a
            // non-zero model id from the shared list entry with the same id. This repeats on every
            // run until a model id is found.
            if (cd.model_id <= 0) {
                sendCheckOneCamIDsOnlineStatusRequst(cd.camId);

                for (int i = 0; i < shareData.camDataArrayList.size(); i++) {
                    String mCamId = shareData.camDataArrayList.get(i).camId;
                    if (mCamId.equals(cd.camId)) {
                        int check_modelID = Integer.valueOf(shareData.camDataArrayList.get(i).model_id);
                        if (check_modelID != 0)
                            cd.model_id = check_modelID;
                    }
                }
                Log.i("LiveVideoActivity", "check_modelID =" + cd.model_id);
            }

            // Consumed once per change. Level 1 cameras get the pan/tilt label and level 2 cameras
            // the pan/tilt/zoom label, each followed by enabled or disabled from ptz_controllable.
            // Levels 0 and -1 leave the text unchanged.
            if (update_ptz_info) {
                update_ptz_info = false;
                checkPtzStatusAgagin = false;

                if (1 == ptz_supported_level) {
                    if (1 == ptz_controllable) {
                        pan_tilt_control_status
                                .setText(getString(R.string.pan_tilt_control) + " : " + getString(R.string.pan_tilt_enable));
                    } else {
                        pan_tilt_control_status
                                .setText(getString(R.string.pan_tilt_control) + " : " + getString(R.string.pan_tilt_disable));
                    }

                } else if (2 == ptz_supported_level) {
                    if (1 == ptz_controllable) {
                        pan_tilt_control_status
                                .setText(getString(R.string.pan_tilt_zoom) + " : " + getString(R.string.pan_tilt_enable));
                    } else {
                        pan_tilt_control_status
                                .setText(getString(R.string.pan_tilt_zoom) + " : " + getString(R.string.pan_tilt_disable));
                    }
                }

            }

            // Repeats the PTZ status query on every run until a motor message sets
            // update_ptz_info, whose handling above clears this flag.
            if (checkPtzStatusAgagin) {
                Log.i("LiveVideoActivity", "CheckPtzStatus 3s now!");
                checkPtzStatus();

            }

            // The snapshot decides where the next run takes fps from. fps is then overwritten with
            // the jitter buffer status divided by 3, which the next run replaces before displaying
            // anything.
            prev_rendered_pics = rendered_pics;
            fps = NativeGSSc.native_get_jitter_debug_buffer_status() / 3;
            buffer_status = NativeGSSc.native_get_jitter_decode_status();

            // Each run posts itself again. onResume removes pending copies before posting, so only
            // one loop runs at a time.
            mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);
        }
    };
	    /**
	     * Holds the preset-setting subscriptions so that onStop can clear them when the screen
	     * stops.
	     */
	    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

	/**
	 * Request 2 returning result 0 with data restarts streaming with the returned camera. The GL
	 * surface is reinitialised, the audio bookkeeping is reset, and end is cleared so the new 6038
	 * listener does not exit at once. One second later the connection is prepared and set up
	 * again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			Log.i("LiveVideoActivity", " onActivityResult resultCode = " + resultCode);
			if (resultCode == 0 && data != null) {
				NativeGSSc.native_gl_reInit_for_resume();

				cd = (CameraData) data.getExtras().getSerializable("zwave_control_Camera");
				audioPlayStarted = false;
				aduio_ptsms_Q.clear();
				end = false;
				// Must come after the end reset, because the listener loop checks end before its
				// first receive.
				run_6038_thread();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						prepareConnection();
						new SetupConnectionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd);
					}
				}, 1000);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back press tears the session down. It closes talk and recording, restores or clears the
	 * saved credentials, stops the microphone, builds the result bundle, stops the connection and
	 * releases audio. Finally it runs the default back handling, delayed by 500 ms when a
	 * recording stop is pending.
	 */
	@Override
	public void onBackPressed() {
		setMainPageIcon();
		start_rendering = false;

		// During the 5 seconds after a record toggle the press is ignored entirely.
		if (record_close_status) {
		} else {
			// A second press while a recording stop is pending is ignored.
			if (isWaitRecording) return;
			if (record_handler != null) {
				record_handler.removeCallbacksAndMessages(null);
				record_handler = null;
			}
			// Talk is open, so a close command is sent.
			if (button_status == 0) {
				this.audio_command_control = 0;
				new support_two_way().execute(cd.camId);
			}
			// An active recording is stopped by sending record_status 0 with the current path;
			// isWaitRecording then delays the final steps.
			if (1 == record_status) {
				record_status = 0;
				path = getFileStreamPath(cd.camId).toString();// Internal storage file path
				new support_recording().execute(cd.camId);
				isWaitRecording = true;
			}
			// The admin credentials survive in the result only when the camera is set to save
			// them.
			if (1 == cd.save_admin) {
				this.cd.save_account = Admin_data[0];
				this.cd.save_password = Admin_data[1];
			} else {
				this.cd.save_account = "";
				this.cd.save_password = "";
			}
			
			if(isRecording) {
				stopRecording();
			}

			// Stops the listener thread and the status loop.
			end = true;
			bundle = new Bundle();
			intent = new Intent();
			bundle.putInt("rgb565_pic_size", rgb565_pic_size);
			bundle.putSerializable("CameraData", cd);
			bundle.putSerializable("width", src_width);// Width of the current camera-side
			bundle.putSerializable("height", src_height);// Height of the current camera-side
			intent.putExtras(bundle);
			// The result has to be set before the activity finishes for the caller to receive it.
			setResult(resultCode, intent);
			stopConnection();
			if (push_play_status!=null && push_play_status.equals("open")) {
				Log.e("LiveVideoActivity", "Screen turns ON!");
			}
			if (gen_handler != null) {
				gen_handler.removeCallbacksAndMessages(null);
			}	
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();
			try {
				// The static player is released here; state errors from a track that is already
				// stopped are logged and ignored.
				if (audioPlayer != null) {
					audioPlayer.flush();
					audioPlayer.stop();
					audioPlayer.release();
					audioPlayer = null;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}

			// The delay lets the asynchronous recording stop request go out before the default
			// back handling finishes the activity.
			if (isWaitRecording) {
				new Handler().postDelayed(() -> implementBack(), 500);
			} else {
				super.onBackPressed();
			}
			Log.i("LiveVideoActivity", "onBackPressed");
		}
	}

	/**
	 * Runs the FragmentActivity back handling directly, without this class's teardown, for the
	 * delayed back step above.
	 */
	public void implementBack(){
		super.onBackPressed();
	}

	/**
	 * Forces the soft keyboard open before a password dialog is shown again.
	 */
	private void showKeyboard(){
		// Open the soft keyboard
	  	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

    /**
     * Builds the screen. It reads the camera, registers the network receiver, inflates the two
     * pager pages, wires every button, sets up the audio state and the handlers, and starts a
     * thread that waits for the native network before connecting. The 6038 listener starts before
     * the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int temp_width, temp_high;
        Bundle extras = this.getIntent().getExtras();
        // The push status extra is read only when a push message's camera id is pending.
        if (MessageReceivedActivity.CamID_message != null)
            this.push_play_status = extras.getString("push_status");
        viewModel = new ViewModelProvider(this).get(LiveVideoActivityViewModel.class);

        Log.i("LiveVideoActivity", "onCreate");
        // The starting music-stream volume is kept so the mute logic can restore it.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        voice_value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        old_voice_value = voice_value;
        run_6038_thread();
        titleBarHeight = CameraListActivity.statusBarHeight;
        // Each creation takes a new session number for SetupConnectionTask to compare against.
        sessionID++;
        current_sessionID = sessionID;
        NewHomeListPage.skip_check_network = true;
        super.onCreate(savedInstanceState);
        LiveVideoActivity_2 = this;
        // Keeps the screen on, lets the activity show over the lock screen, and turns the display
        // on.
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
        // Orientation value 2 is landscape. Until frames render, the screen is held in portrait;
        // onDrawStart releases the lock.
        if (2 == this.getResources().getConfiguration().orientation) {
            if (!start_rendering) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        try {

            // Listens for connectivity changes. onDestroy unregisters the receiver, and a failure
            // to register is only logged.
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

        // layout1 is the first pager page, holding the temperature and patrol views; layout2 is
        // the connection-info page that showZwaveRoomUI adds later.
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

        // view is the first page, and many later lookups go through it rather than through the
        // activity.
        view = viewList.get(0);

        ImageView loadingWheel = findViewById(R.id.loadingWheel);

        dialog = new LiveLoadingWheel(loadingWheel);


        // end is still false at this point, so the wheel shows unless the activity is already
        // finishing.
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

        // Where the camera comes from: a push launch with status open reads it from the extras.
        // Otherwise the shared camera-list item is used, and when that is null the extras fill it
        // and are stored back.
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

        // path must exist before the native temp path is set and before SetupConnectionTask sends
        // it.
        path = this.getFileStreamPath(cd.camId).toString();
        NativeGSSc.native_live_temp_path(path, cd.camId);

        // Receives the values from isMicControl as message what (0 for mic off, 1 for mic on) and
        // the value 2 from the network thread to start connecting.
        mmmHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The camera closed talk, so the microphone stops and the UI returns to the
                    // idle talk state.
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
                        // Starts the microphone only when the user asked for talk and it is not
                        // already recording, and shows the talk seekbar for the current
                        // orientation.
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


                                // A speaker volume of -1 means none is saved, so the seekbar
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
                        // One second after the network is up, the loading handler and the
                        // connection task start.
                        new Handler().postDelayed(() -> {
                            prepareConnection();
                            new SetupConnectionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd);
                        }, 1000);
                        break;
                }
                super.handleMessage(msg);
            }
        };


        // Adds the second page and binds video_audio_status, pan_tilt_control_status and
        // resolution_status, which the status task and the player callbacks write to.
        showZwaveRoomUI();

        // The extra is read as 0 when absent, which makes the playback buttons return a result
        // rather than start a new screen.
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
        // The patrol button and the pager dots appear only for models that support patrol.
        if (CameraUtils.isSupportPartol(cd.model_id)) {
            live_partol.setVisibility(View.VISIBLE);
            needShowPartol = true;
        }
        setPartolListener();
        // The player must exist before its gesture and drawing callbacks can fire.
        setVideoPlayer();

        initScreenObserver();
        changeBackgroudColor();

        // Admin_data starts from the saved credentials so that the exit paths can write them back.
        Admin_data[0] = cd.save_account;
        Admin_data[1] = cd.save_password;
        now_play_camID = cd.camId;
        title = String.format("%s / %s", cd.name, cd.camId);
        setTitle(title);
        SB_layout =  findViewById(R.id.seekbarLayout);
        Relativelayout_landscape = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        // When created directly in landscape, the screen is locked to portrait and the portrait
        // controls and pager are hidden; the landscape talk seekbar shows only when talk was
        // requested.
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
            // In portrait the dots show only for cameras flagged for temperature.
            dotLayout = findViewById(R.id.dotLayout);
            if(1==cd.support_temperature) dotLayout.setVisibility(View.VISIBLE);
            portaitbutton.setVisibility(View.VISIBLE);
        }
        // The camera flag enables the temperature display before any temperature message arrives.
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
        // Debug builds replace the camera name with viewer and camera NAT details.
        if (NewHomeListPage.Debug_only) {
            nat_info = String.format("v - %d, v upnp - %d, c - %d", NativeGSSc.native_get_viewer_nat_type(), NativeGSSc.native_get_viewer_upnp_status(), NativeGSSc.native_get_camera_nat_type());
            camname.setSelected(true);
            camname.setText(nat_info);
            camname_landspace.setSelected(true);
            camname_landspace.setText(nat_info);
            debug_nat.setVisibility(View.VISIBLE);
        }

        // Snapshots go to DCIM under the app name and the camera name; mkdirs creates missing
        // folders and returns false when they already exist.
        if (external_storage_available) {
            snapshotPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + NewHomeListPage.app_name + "/" + cd.name + "/";
            new File(snapshotPath).mkdirs();
        }
        disconnect = (Button) findViewById(R.id.disconnect);
        disconnect_landspace= (Button) findViewById(R.id.disconnect_landspace);
        // Disconnect tears down like the back key but calls finish instead of the back handling.
        // Both stopConnection and finish wait 500 ms when a recording stop is pending.
        disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMainPageIcon();
                start_rendering = false;
                // Ignored during the 5 seconds after a record toggle and while a recording stop is
                // pending.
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

        // Landscape disconnect, identical apart from marking the button as pressed.
        disconnect_landspace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
        // Saves a PNG named after the current time in snapshotPath and asks the media scanner to
        // index it 1.5 seconds later. With no external storage only a toast appears.
        isnapshot.setOnClickListener(new OnClickListener() {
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

        // Landscape snapshot, with the same behaviour.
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
        // Toggles local recording. Starting shows a seconds timer and saves a still for the
        // playback list. Both start and stop disable the record and playback buttons for 5 seconds
        // through record_handler and record_close_status. support_recording then sends the new
        // record_status.
        irecord.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int versionSDK = Build.VERSION.SDK_INT;
                if (record_status == 0) {
                    /* RECORD START */
                    recordingTimer = new Timer();
                    {
                        showTimer.setVisibility(View.VISIBLE);
                        recordingTimer.schedule(new ShowRecordingClickTimer(showTimer), 0, 1000); // 1s = 1000
                        // Captures the current frame as the camera's local playback image before
                        // recording starts.
                        save_image_for_local_playback();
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

                    }

                    irecord.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_recording_selected));
                    irecord_landspace.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_recording_selected));
                    record_status = 1;
                    Toast.makeText(LiveVideoActivity.this, getString(R.string.schedule_disable_record), Toast.LENGTH_LONG).show();
                } else {      /* RECORD STOP */
                    // Stopping cancels the timer created at start. The tip dialog 12 follows
                    // unless the user has turned it off.
                    showTimer.setVisibility(View.GONE);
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
                // Sent after record_status changes, so the camera receives the new state: 1 starts
                // and 0 stops.
                new support_recording().execute(cd.camId);


            }
        });
        // Landscape record toggle. It locks only the two record buttons and tracks the window in
        // dismiss_landspace_irecode.
        irecord_landspace.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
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
        // Needs the alarm and mic views assigned just above. It runs again once the play reply
        // supplies the model id.
        checkCameraSupportFunction();
        iplayback = (ImageView) findViewById(R.id.goto_sd_playback);
        iplayback_landspace = (ImageView) findViewById(R.id.goto_sd_playback_landspace);
        // Leaves for SD playback. Unless a record toggle is in its 5-second window, it closes talk
        // and recording and stops the connection. It then either opens NewCameraMainPage after 1.1
        // seconds, when launched from the camera list, or returns show_sd_playback to the caller,
        // and finishes.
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
                Intent intent_new = new Intent();
                Bundle bundle_new = new Bundle();
                // The new screen starts 1.1 seconds later, after this one has begun finishing.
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
        // Landscape playback button, with the same flow.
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

        // The mute and playback buttons start hidden.
        imute.setVisibility(View.GONE);
        imute_landspace.setVisibility(View.GONE);
        iplayback.setVisibility(View.GONE);
        iplayback_landspace.setVisibility(View.GONE);
        // Sends a test alarm and shows the alarm icon as on for 3.5 seconds; the icon does not
        // wait for any reply from the camera.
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

        // Restores the mute state from the camera data: 0 means sound on, and otherwise
        // voice_value is set to the saved volume. The chosen value is then applied to the music
        // stream.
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
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                voice_value, 0);


        // For the listed model ids a pan/tilt hint animation plays for 3.8 seconds; the three
        // lists behave identically.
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
        // A mic press asks for RECORD_AUDIO first. Once it is granted, both mic buttons are
        // blocked for 2 seconds and the press either requests talk or closes it. Requesting only
        // sends the command; the microphone starts later, when the camera's mic-on message reaches
        // mmmHandler.
        imic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                        if (ContextCompat.checkSelfPermission(LiveVideoActivity.this,android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                        {
                            ActivityCompat.shouldShowRequestPermissionRationale(LiveVideoActivity.this,android.Manifest.permission.RECORD_AUDIO);
                            ActivityCompat.requestPermissions(LiveVideoActivity.this,new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
                        }
                        else
                        {
                            imic.setClickable(false);
                            imic_landspace.setClickable(false);
                            new android.os.Handler().postDelayed(new Runnable() {
                                public void run() {
                                    imic.setClickable(true);
                                    imic_landspace.setClickable(true);

                                }
                            }, 2000);
                            if (1 == button_status)
                            {
                                bufferSize = AudioRecord.getMinBufferSize(8000,
                                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT);
                                // round up to a multiple of 800 bytes, doubled
                                if (bufferSize > 800) {
                                    // For a minimum of 1280 bytes the remainder is 480, giving
                                    // (1280 - 480 + 800) * 2 = 3200. A minimum that is already a
                                    // multiple of 800 keeps its size, and 800 or less becomes
                                    // 1600.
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

                                // Marks talk as open so the next press closes it.
                                button_status = 0;

                            } else {
                                // Closing talk saves the volume, stores the camera through
                                // shareData, stops the microphone and resets the button state.
                                SB_layout.setVisibility(View.INVISIBLE);
                                SB_layout_landspace.setVisibility(View.INVISIBLE);
                                imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
                                audio_command_control = button_status;
                                cd.speaker_volume = (int)(vvv * 10);
                                if (shareData.updateCamera2DB(cd.camId, cd)) {
                                    cd.path = getFileStreamPath(cd.camId).toString();
                                }
                                isRecording = false;

                                stopRecording();
                                button_status = 1;
                                Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_stop_audio), Toast.LENGTH_SHORT).show();

                            }
                            // Sends the new talk command in both branches.
                            new support_two_way().execute(cd.camId);
                    }
            }
        });
       // Landscape mic button, with the same flow.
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

       // Toggles mute for incoming sound and disables both buttons for 300 ms. Unmuting sets
       // voice_value to the stream maximum; when the saved volume was 0 it becomes half the
       // maximum.
       imute.setOnClickListener(new OnClickListener() {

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
                        old_voice_value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;

                    voice_value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    mute_open = false;
                    cd.mute_status = 0;
                    mute_status = 0;
                    Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_for_lorex_mute_off), Toast.LENGTH_SHORT).show();

                }

                // AudioTrack.setVolume takes a gain clamped to the range 0 to 1, so any unmuted
                // voice_value of 1 or more plays at full gain.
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
        // Landscape mute, with identical behaviour.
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
                        old_voice_value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;

                    voice_value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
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

        // Zoom toggle for the side panels, hidden for the listed models. Each press flips
        // full_screen_status and shows the side layouts when leaving full screen.
        zoom_outin = (ImageView) findViewById(R.id.zoom_inout_landspace);
        glview_left_lyout = (LinearLayout) findViewById(R.id.glview_left_lyout);
        glview_right_lyout = (LinearLayout) findViewById(R.id.glview_right_lyout);
        if (cd.model_id == 122 || cd.model_id == 202 || cd.model_id == 210) {
            zoom_outin.setVisibility(View.GONE);
        }
        zoom_outin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
        // The first press fetches the temperature history with the loading wheel shown. After a
        // successful fetch, later presses redraw the cached series for the current period and
        // switch to the chart layout. The pager stops scrolling while the chart is open.
        temperature_chart = (Button) view.findViewById(R.id.Temperature_chart_live);
        temperature_chart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mViewPager.setScrollble(false);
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
                    // A first open or a failed fetch resets the chart to the day period.
                    if (temperature_chart_firsttime || failreason_for_temperature!=0) {
                        day_status = true;
                        temperature_chart_firsttime = false;
                    }
                }
            }
        });

        // Leaving the chart restores the temperature and icon layouts, re-enables pager scrolling
        // and hides the patrol panel.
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

        // Maps the talk seekbar to an encoder gain. vvv is progress / 10 and its integer part
        // picks the volume, so progress 55 gives level 5 and volume 101000. Level 0 sets mute,
        // which stops sending even though volume becomes vvv * 300000 + 400000 (550000 at progress
        // 5). Levels above 15 keep the previous volume.
        volumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                volumeSeekBarBeingAdjusted = false;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                volumeSeekBarBeingAdjusted = true;
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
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
        // Landscape seekbar, with the same mapping.
        volumeSeekBar_landspace.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                volumeSeekBarBeingAdjusted = false;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                volumeSeekBarBeingAdjusted = true;
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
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


        // Polls the upgrade state every 800 ms while mProgress is below 100. Statuses 1 to 3 set
        // the stage title, and 4 ends the upgrade with the reboot dialog, or restarts when
        // upgrade_syn is set. Statuses 5 to 10 show an error and make the dialog cancellable, and
        // -31 closes it. A percentage of -1 stops the polling.
        mProgressHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mProgress < 100) {
                    String tmp_str = ",";
                    String locale_str = getResources().getConfiguration().locale.getLanguage();
                    // For Japanese the separator becomes a full stop; statuses 2 and 3 use it,
                    // while status 1 always uses a comma.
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
                    if (4 == status) {
                        Log.i("LiveVideoActivity", "upgrade_syn in upgrade finished");
                        if (false == upgrade_syn) {
                            mCustomProgressDialog.setProgress(100);
                            // Both branches close the dialog and show the reboot dialog, which
                            // finishes the screen after 45 seconds.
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
                            upgrade_syn = false;
                            mProgress = 0;
                            status = 1;
                            config_open = 0;

                        }
                    }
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
                    // With config_open set, a final status ends the session and shows the upgrade
                    // tip, whose OK finishes the screen. Otherwise the progress is shown and the
                    // next poll is scheduled.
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
                        mProgressHandler.sendEmptyMessageDelayed(0, 800);
                    }

                }
            }

        };
        // Message 242 means the camera disconnected. Unless a password or disconnect dialog is
        // already showing, recording and the microphone stop and the disconnect dialog appears,
        // offering only an OK that finishes the screen.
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
        // Polls the native network state without sleeping between calls until it is non-zero. A
        // value of 1 posts message 2 to start the connection; any other non-zero value ends the
        // loop without connecting.
        new Thread(new Runnable() {
            @Override
            public void run() {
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
        flowSeconds = 0.0f;
        flowHandler = new Handler(Looper.getMainLooper());
        // refreshes the video / audio bitrate display every second
        flowRunnable = new Runnable() {
            @Override
            public void run() {
                // micEnabled 0 shows audio off, 1 shows the audio rate only for streaming type 0,
                // and 2 always shows it. Other values leave the text unchanged.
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
                // Each run reschedules itself; onStop removes the pending run.
                flowHandler.postDelayed(this,1000);
            }
        };
        flowHandler.postDelayed(flowRunnable,1000);

        // When the camera's video settings report the motor as not controllable, the patrol button
        // is greyed out and made unclickable.
        viewModel.parseVideoSettingDoneEvent.observe(this, event -> {
            if (null != event) {
                if (0 == event.remoteMotorControllable) {
                    live_partol.setBackgroundResource(R.drawable.live_partol_off);
                    live_partol.setClickable(false);
                }
            }
        });
    }
	
	/**
	 * Shows the alarm button for speaker models and the mic buttons for mic models. Otherwise they
	 * are hidden but keep their layout space.
	 */
	private void checkCameraSupportFunction() {
		if (CameraUtils.supportSpeakerModel(this.cd.model_id)) {
			iAlarm.setVisibility(View.VISIBLE);
			iAlarm_landspace.setVisibility(View.VISIBLE);
		} else {
			iAlarm.setVisibility(View.INVISIBLE);
			iAlarm_landspace.setVisibility(View.INVISIBLE);
		}
		
		if (CameraUtils.supportMicModel(this.cd.model_id)) {
			imic.setVisibility(View.VISIBLE);
			imic_landspace.setVisibility(View.VISIBLE);
		} else {
			imic.setVisibility(View.INVISIBLE);
			imic_landspace.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * In dark mode it paints the pager, layouts and pages black and the info texts white; v1 and
	 * v2 must already be inflated.
	 */
	private void changeBackgroudColor() {
		boolean isInDarkMode = AppUtils.checkIsInDarkMode(this);
		if (isInDarkMode) {
			int color = getResources().getColor(R.color.black);

			LinearLayout mainLayoutSubLive = (LinearLayout)LiveVideoActivity.this.findViewById(R.id.dotLayout);
			mainLayoutSubLive.setBackgroundColor(color);
			mainLayoutSubLive = (LinearLayout)LiveVideoActivity.this.findViewById(R.id.mainLayoutSubLive);
			mainLayoutSubLive.setBackgroundColor(color);
			mainLayoutSubLive = (LinearLayout)LiveVideoActivity.this.findViewById(R.id.icon_layout);
			mainLayoutSubLive.setBackgroundColor(color);
			RelativeLayout rootView = (RelativeLayout)this.findViewById(R.id.buttonlayout);
			rootView.setBackgroundColor(color);
			this.findViewById(R.id.split_view).setBackgroundColor(color);
			ViewPagerListen mViewPager = (ViewPagerListen)this.findViewById(R.id.viewpager);
			mViewPager.setBackgroundColor(color);

			rootView = (RelativeLayout) this.v1.findViewById(R.id.RelativeLayout1);
			rootView.setBackgroundColor(color);
			rootView = (RelativeLayout)this.v1.findViewById(R.id.temperature_info);
			rootView.setBackgroundColor(color);
			rootView = (RelativeLayout)this.v1.findViewById(R.id.temp_chart);
			rootView.setBackgroundColor(color);
			rootView = (RelativeLayout)this.v1.findViewById(R.id.patrol_panel);
			rootView.setBackgroundColor(color);
			((LinearLayout)this.v2.findViewById(R.id.connectionInfoLayout)).setBackgroundColor(color);
			color = getResources().getColor(R.color.white);
			((TextView) this.v2.findViewById(R.id.videoFps_liveVideo)).setTextColor(color);
			((TextView) this.v2.findViewById(R.id.panTiltSupport_liveVideo)).setTextColor(color);
			((TextView) this.v2.findViewById(R.id.resolution_liveVideo)).setTextColor(color);
		}
	}

	/**
	 * Creates the player on the texture view with playback buffering and registers it with
	 * VideoCenter, which onStop reverses. Double-tap stays locked until the first frame, and the
	 * LAN flag is set when the native layer finds the camera on the local network.
	 */
	private void setVideoPlayer() {
		this.textureView = (TextureView) findViewById(R.id.liveVideoView);
		this.livePlayer = new SVideoPlayer2(this, this.textureView, true);
		this.livePlayer.enablePlaybackBuffer();
		VideoCenter.getInstance().register(this.livePlayer);
		this.livePlayer.setSimpleOnGestureListener(this);
		this.livePlayer.lockDoubleClick();
		if (NativeGSSc.native_checkCameraIsInLan(this.cd.camId)) {
			this.livePlayer.setIsInLan();
		}
		this.livePlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
			@Override
			public void onFileFinish() {
			}
			
			@Override
			public void onWaitData() {
			}
			
			@Override
			public void onTimeout() {
			}
			
			@Override
			public void onInitCodecError() {
			}

			@Override
			public void onDrawStart() {
				// Orientation 1 is portrait; its texture size is kept so the portrait layout can
				// be restored.
				if(1 == LiveVideoActivity.this.getResources().getConfiguration().orientation) {
					LiveVideoActivity.this.liveHeight = LiveVideoActivity.this.textureView.getHeight();
					LiveVideoActivity.this.liveWidth = LiveVideoActivity.this.textureView.getWidth();
				}
				// On the first frame, rendering is marked as started, the orientation lock is
				// released and the stream size is read.
				LiveVideoActivity.this.start_rendering = true;
				LiveVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				LiveVideoActivity.this.src_width = LiveVideoActivity.this.livePlayer.getVideoResolution().width;
				LiveVideoActivity.this.src_height = LiveVideoActivity.this.livePlayer.getVideoResolution().height;

				// The view changes, the double-tap unlock and the wheel dismissal run on the UI
				// thread.
				LiveVideoActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LiveVideoActivity.this.livePlayer.unlockDoubleClick();
						if(LiveVideoActivity.this.dialog.isShowing()) {
							LiveVideoActivity.this.dialog.dismiss();
						}

						LiveVideoActivity.this.src_height = LiveVideoActivity.this.src_height == 1088 ? 1080 : LiveVideoActivity.this.src_height;

						LiveVideoActivity.this.resolution_status.setText(LiveVideoActivity.this.getString(R.string.resolution) + " : " + LiveVideoActivity.this.src_width + " x " + LiveVideoActivity.this.src_height);
					}
				});
			}
		});
	}
	
	/**
	 * Listens on loopback port 6038 for unsolicited messages until end is true. The address is
	 * marked reusable before binding. Byte 5 of each datagram is the message type: motor, mic and
	 * temperature types are parsed here, and upgrade types go to showupgrade. Types 0xe0 to 0xe2,
	 * 0xe4, 0xe8 and 0xf2 are forwarded to mmHandler as message what.
	 */
	public void run_6038_thread() {
	    new Thread() {
	        public void run() {
	            DatagramSocket socket = null;
	            try {
					Log.i("LiveVideoActivity", "Thread listen on 6038 start!");
	            	
					socket = new DatagramSocket(null);
					socket.setReuseAddress(true);
	            	socket.setBroadcast(false);
	            	socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 6038));
	            	
	            	//wait to receive packet
	            	byte[] buffer = new byte[1514];
	            	DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

	            	// Each receive waits at most 100 ms, so the end flag is checked roughly ten
	            	// times a second when no messages arrive.
	            	socket.setSoTimeout(100);
					while(!LiveVideoActivity.this.end) {
						try {
							// The same 1514-byte buffer is reused, and the parsers bound their
							// scans by each message's length field.
							socket.receive(packet);
									    			
							int msg_type = Utility.toUnsigned(buffer[5]);
							
							Log.d("LiveVideoActivity", String.format("msg_type = 0x%x", msg_type));

							// Motor messages can change PTZ level and controllability, which the
							// status task then shows.
							if((msg_type == 0x1f) || (msg_type == 0x3e) || (msg_type == 0x57)) {
								//If motor controllable
								isMotorControllable(buffer, msg_type);
							} else if((msg_type == 0x8f) || (msg_type == 0x9a) || (msg_type == 0xe4)|| (msg_type == 0xe8)) {
								if (msg_type == 0x8f) {
									//Mic
									if (NewHomeListPage.Debug_only) {
										Log.d("LiveVideoActivity", String.format("mic______msg_type = 0x%x", msg_type));
									}
									
									isMicControl(buffer, msg_type);
								} else if (msg_type == 0x9a) {
									//Temperature
									isTemperatureInformation(buffer, msg_type);
									// Any temperature message turns on the temperature display,
									// whatever its contents.
									support_temperature = true;
									if (NewHomeListPage.Debug_only) {
										Log.d("LiveVideoActivity", String.format("TEMP______msg_type = 0x%x", msg_type));
									}
								} else if (msg_type == 0xe4) {
									Message msgs = LiveVideoActivity.this.mmHandler.obtainMessage();
									msgs.what = msg_type;
									msgs.sendToTarget();
								} else if (msg_type == 0xe8) {
									Message msgs = LiveVideoActivity.this.mmHandler.obtainMessage();
									msgs.what = msg_type;
									msgs.sendToTarget();
								}
							} else if((msg_type == 0x1b) || (msg_type == 0x1a)) {
								showupgrade(buffer, msg_type);
								
							} else if(msg_type == 0xf2) {
								// Type 0xf2 is forwarded only after the setup reply has arrived.
								if (!LiveVideoActivity.this.isConnecting) {
									Message msgs = LiveVideoActivity.this.mmHandler.obtainMessage();
									msgs.what = msg_type;
									msgs.sendToTarget();
								}
							}else if((msg_type == 0xe0) || (msg_type == 0xe1) || (msg_type == 0xe2)) {
								Message msgs = LiveVideoActivity.this.mmHandler.obtainMessage();
								msgs.what = msg_type;
								msgs.sendToTarget();
								if (NewHomeListPage.Debug_only) {
									Log.d("LiveVideoActivity", String.format("ss______msg_type = 0x%x", msg_type));
								}
							}
						} catch (InterruptedIOException iioe) {
						}
					}
	            } catch (Exception e) {
					// Any other exception ends the listener; the socket is closed in finally.
					Log.e("LiveVideoActivity", "S: Error: " + e);
	            } finally {
	            	if(socket != null)
	            		socket.close();
					Log.i("LiveVideoActivity", "Thread listen on 6038 ended!");
	            }
	        }
	    }.start();
	}
	
	/**
	 * Animates the flipper back to its first child whatever the index, one showPrevious or
	 * showNext per step.
	 */
	public void switchLayoutStateTo(int index) {	
		while(this.live_current_flip_state != 0)
		{
			if(this.live_current_flip_state > 0) {		
				this.live_current_flip_state--;
				this.live_flip.setInAnimation(inFromLeftAnimation());
				this.live_flip.setOutAnimation(outToRightAnimation());
				this.live_flip.showPrevious();
			} else {
				this.live_current_flip_state++;
				this.live_flip.setInAnimation(inFromRightAnimation());
				this.live_flip.setOutAnimation(outToLeftAnimation());
				this.live_flip.showNext();
			}
		}
	}
	
	/**
	 * A 500 ms slide of the outgoing view from its place to one parent width to the left, with
	 * acceleration; the other three animations mirror it.
	 */
	Animation outToLeftAnimation() {
		Log.i("LiveVideoActivity", "outToLeftAnimation");
		Animation outtoLeft = new TranslateAnimation(
	         Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
	         -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	         Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}
		
	/**
	 * The incoming view slides from one parent width to the right into place.
	 */
	private Animation inFromRightAnimation() {
		Log.i("LiveVideoActivity", "inFromRightAnimation");
		Animation inFromRight = new TranslateAnimation(
		         Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
		         0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
		         Animation.RELATIVE_TO_PARENT, 0.0f);
			inFromRight.setDuration(500);
			inFromRight.setInterpolator(new AccelerateInterpolator());
			return inFromRight;
	}
	
	/**
	 * The outgoing view slides one parent width to the right.
	 */
	private Animation outToRightAnimation() {
		Log.i("LiveVideoActivity", "outToRightAnimation");
		Animation outtoRight = new TranslateAnimation(
	         Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
	         1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	         Animation.RELATIVE_TO_PARENT, 0.0f);
			outtoRight.setDuration(500);
			outtoRight.setInterpolator(new AccelerateInterpolator());
			return outtoRight;
	}
	
	/**
	 * The incoming view slides from one parent width to the left into place.
	 */
	private Animation inFromLeftAnimation() {
		Log.i("LiveVideoActivity", "inFromLeftAnimation");
		Animation inFromLeft = new TranslateAnimation(
		         Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
		         0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
		         Animation.RELATIVE_TO_PARENT, 0.0f);
			inFromLeft.setDuration(500);
			inFromLeft.setInterpolator(new AccelerateInterpolator());
			return inFromLeft;
	}
    
	/**
	 * Returning false leaves touch-down handling to the player.
	 */
	public boolean onDown(MotionEvent e) {
		Log.i("LiveVideoActivity", "sibo onDown ");
		return false;
	}
	
	/**
	 * Turns a fling into one pan/tilt command. The larger of the horizontal and vertical distances
	 * picks the axis and its sign the direction. That distance, compared with a quarter of the
	 * screen size, sets the speed: on a 1080-pixel-wide screen the step is 270, so 200 gives speed
	 * 0, 300 speed 1 and 600 speed 2. Returns false on every path.
	 */
	@Override
	public boolean onFling(View v, MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float x1 = e1.getX();
		float y1 = e1.getY();
		float x2 = e2.getX();
		float y2 = e2.getY();
		
		// Only a level or controllability of exactly 0 blocks the gesture; unknown values of -1
		// still send commands.
		if(this.ptz_supported_level == 0 || this.ptz_controllable == 0) {
			Log.e("LiveVideoActivity", "Camera doesn't support PTZ or not controllable");
			return false;
		}
		try {
			Log.e("LiveVideoActivity", String.format("onFling()-- e1 = (%f, %f); e2 = (%f, %f)", x1, y1, x2, y2));
			this.x_delta = x2 - x1;
			this.y_delta = y2 - y1;
			this.x_delta_abs = Math.abs(this.x_delta);
			this.y_delta_abs = Math.abs(this.y_delta);
			Log.e("william", "scroll:x_delta_abs = " + this.x_delta_abs + "  y_delta_abs = " + this.y_delta_abs);
			
			this.direction = 5;
			this.speed = 1;
			if(this.x_delta_abs >= this.y_delta_abs) {
				if(0.0 < this.x_delta) {
				  //right
					this.direction = 8;
				} else {
				  //left
					this.direction = 9;
				}
				    
				// The quarter is computed in integers, so 1081 pixels still gives 270.
				this.oneThirdOf_renderedWidth = this.current_width / 4;
				if(this.x_delta_abs < this.oneThirdOf_renderedWidth) {
					this.speed = 0;
				} else if(this.x_delta_abs < 2*this.oneThirdOf_renderedWidth) {
					this.speed = 1;
				} else {
					this.speed = 2;
				}
				   
			}
		    else {
		    		if(0.0 < this.y_delta) {
		    		  //down
		    			this.direction = 6;
		    		} else {
		    		  //up
		    			this.direction = 7;
		    		}
		    		    
		    		this.oneThirdOf_renderedHeight = this.current_height / 4;
		    		if(this.y_delta_abs < this.oneThirdOf_renderedHeight) {
		    			this.speed = 0;
		    		} else if(this.y_delta_abs < 2*this.oneThirdOf_renderedHeight) {
		    			this.speed = 1;
		    		} else {
		    			this.speed = 2;
		    		}
			}
			    
			// Sent from a background thread, so the gesture callback returns at once.
			panTiltCamear(this.direction, this.speed);
		} catch (Exception e) {
            e.printStackTrace();
        }
		
		return false;
	}
	
	/**
	 * In portrait, the first double tap hides all controls and the pager, leaving only the video.
	 * The second restores them, hides the patrol panel and resets the frame. Double taps in
	 * landscape are consumed without change.
	 */
	@Override
	public boolean onDoubleTap(View v, MotionEvent e) {
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.e("LiveVideoActivity", "ORIENTATION_LANDSCAPE return");
			return true;
		}
		
		mViewPager.setScrollble(true);
		
		if(!isDoubleClick) {
			
			buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.GONE);
			buttonlayout_landspace.setVisibility(View.GONE);
			icon_feature_layout.setVisibility(View.GONE);
			temperaturelayout.setVisibility(View.GONE);
			icon_feature_layout_landspace.setVisibility(View.GONE);
			temperature_chart_layout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			dotLayout.setVisibility(View.GONE);

				this.video_digital_scaled = true;

				
			isDoubleClick = true;
		}else {
			buttonlayout.setVisibility(View.VISIBLE);
			
			buttonlayout_landspace.setVisibility(View.INVISIBLE);
			icon_feature_layout.setVisibility(View.VISIBLE);
			temperaturelayout.setVisibility(View.VISIBLE);
			icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
			// Without patrol support the dots stay hidden and the pager cannot be swiped.
			if (CameraUtils.isSupportPartol(cd.model_id))
			{
				dotLayout.setVisibility(View.VISIBLE);
			} else {
				mViewPager.setScrollble(false);
			}
			patrol_panel.setVisibility(View.GONE);
			isDoubleClick = false;
			livePlayer.resetFrameWhenDeviceRotated();

		}
				
		return false;
	}
	
	/**
	 * In landscape a single tap toggles the button bar and the feature icons; in portrait taps do
	 * nothing.
	 */
	@Override
	public void onViewTap(View view, float x, float y) {
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {			
			if (buttonlayout_landspace.getVisibility() == View.VISIBLE)
				buttonlayout_landspace.setVisibility(View.INVISIBLE);
			else
				buttonlayout_landspace.setVisibility(View.VISIBLE);
			
			
			if (icon_feature_layout_landspace.getVisibility() == View.VISIBLE)
				icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
			else
				icon_feature_layout_landspace.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens the microphone at 8 kHz, mono, 16-bit, with the size chosen when talk was requested,
	 * and starts the sending thread. Failures are only logged; isRecording is set only after
	 * recording has started.
	 */
	private void startRecording() {

		try {

			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);

			recorder.startRecording();
			isRecording = true;

			recordingThread = new Thread(new Runnable() {
				public void run() {
					writeAudioData();
				}
			}, "AudioRecorder Thread");
			recordingThread.start();
			
		} catch(Exception e) {
			Log.e("LiveVideoActivity", "Exception, keep trying.", e);
		}	
	}

	//using UlawEncoderInputStream to encode mic audio and transmit it to the local port 6037
	private void writeAudioData() {

		// One read takes 1600 bytes, which is 800 samples of 16-bit audio; encoding turns them
		// into the 800-byte payload.
		byte[] buffer = new byte[1600];
		
		byte[] buffer1 = new byte[800];

		// voice packet: 11 byte header, 800 byte encoded audio, 3 byte trailer
		byte[] packetBuffer = new byte[814];
		// The header and trailer bytes are filled once; only the payload changes between packets.
		packetBuffer[0] = -85;
		packetBuffer[1] = -51;
		packetBuffer[2] = 3;
		packetBuffer[3] = 42;
		packetBuffer[4] = 1;
		packetBuffer[5] = -112;
		packetBuffer[6] = 1;
		packetBuffer[7] = 1;
		packetBuffer[8] = 0;
		packetBuffer[9] = -78;
		packetBuffer[10] = 32;
		packetBuffer[811] = -2;
		packetBuffer[812] = 0;
		packetBuffer[813] = 0;
		
		// One socket serves the whole talk session and is closed when the loop ends.
		try (DatagramSocket for_send_voice_sock = new DatagramSocket()) {
			while(isRecording) {
				int bufferReadResult = recorder.read(buffer, 0, buffer.length);
				// -3 is AudioRecord.ERROR_INVALID_OPERATION, and such reads are skipped. While
				// muted the loop keeps reading but sends nothing.
				if(-3 != bufferReadResult)
				{
					if (mute)
						continue;
					// The volume chosen on the talk seekbar is passed to the encoder with each
					// block.
					UlawEncoderInputStream.encode(buffer, 0, buffer1, 0, buffer.length, volume);

			        System.arraycopy(buffer1, 0, packetBuffer, 11, buffer1.length);
			        	
			        // Sent to port 6037 on InetAddress.getLocalHost(), unlike most requests in
			        // this class, which name 127.0.0.1.
			        DatagramPacket dp = new DatagramPacket(packetBuffer, packetBuffer.length,  
			                                       InetAddress.getLocalHost(),6037);

			        try{
			        	for_send_voice_sock.send(dp); 
			        } catch (NullPointerException n) {  
			            Log.e("LiveVideoActivity", "NullPointerException, n = " + n.toString());
			        } catch (IOException ie) {  
			            Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());  
			        }
	  			}
			}	  		
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears isRecording first so the writer loop ends, then stops and releases the recorder. It
	 * does nothing when no recorder exists.
	 */
	public static void stopRecording() {
		if(recorder != null) {
			isRecording = false;
			try {
				recorder.stop();
				recorder.release();
				recorder = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			recordingThread = null;
		}
	}

    /**
     * Restores the portrait video size saved in onDrawStart and pushes the main layout below the
     * button bar.
     */
    private void setPortalLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        int height = buttonlayout.getHeight();
        params.setMargins(0, height, 0, 0);

        findViewById(R.id.mainLayoutSubLive).setLayoutParams(params);

        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
        params2.height = liveHeight;
        params2.width = liveWidth;
        params2.topMargin = 0;
        params2.leftMargin = 0;
    }


    /**
     * Stretches the main layout and the texture view to the full display for landscape.
     */
    private void setLandscapeLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        params.setMargins(0, 0, 0, 0);
        findViewById(R.id.mainLayoutSubLive).setLayoutParams(params);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
        params2.height = screenHeight;
        params2.width = screenWidth;
        params2.topMargin = 0;
        params2.leftMargin = 0;
        textureView.setLayoutParams(params2);
    }

    /**
     * Stops the status loop and sends the camera stop request asynchronously.
     */
    private void stopConnection() {
        Log.i("LiveVideoActivity", "stopConnection");
        if(mHandler != null)
             mHandler.removeCallbacks(mUpdateConnectionInfoTask);
        StopCameraConnecttion task = new StopCameraConnecttion();
        task.execute(cd);
    }

    /**
     * Stops screen-state updates, sets end for the listener, unregisters the network receiver, and
     * drops pending mmHandler messages and the loading wheel.
     */
    @Override
    protected void onDestroy() {
        if (null != mScreenObserver) {
            mScreenObserver.stopScreenStateUpdate();
        }
        end = true;
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
        }
        if (mmHandler != null) {
            mmHandler.removeCallbacksAndMessages(null);
        }
        if(dialog!=null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = null;
        }

        Log.i("LiveVideoActivity", "onDestroy");
        super.onDestroy();
    }

    /**
     * Parses the play reply. Bytes 0 and 1 must be 0xAB 0xCD, bytes 2 and 3 give the length
     * big-endian, byte 4 the version and byte 5 the type. Variables follow from byte 6 as id,
     * length, value. Returns 0 on success, -1 to -3 for header errors, or the camera's failure
     * reason; types 8, 6 and 10 count as success without parsing.
     */
    int parsePlayReply(byte [] pkt){

        if(pkt.length < 6){
            Log.e("LiveVideoActivity", String.format("packet length %d too short", pkt.length));
            return -1;
        }
        if(pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD){
            Log.e("LiveVideoActivity", String.format( "magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            return -1;
        }
        byte messageFormatVersion = pkt[4];

        if(1 != messageFormatVersion)
        {
            Log.e("LiveVideoActivity", String.format("message format version %d incorrect", messageFormatVersion));
            return -2;
        }
        byte messageType = pkt[5];
        // 4 is the play reply; a few other message types are accepted silently
        if(4 != messageType ){

            if( 8 == pkt[5] || 6 == pkt[5] || 6 == pkt[5] || 10 == pkt[5] ){
                return 0;
            }
            Log.e("LiveVideoActivity", String.format( "message type 0x%x isn't GSS_MSG_PLAY_REP(0x%x)", pkt[5], 4));
            return -3;
        }
        // Length bytes 0x00 and 0x2A give 42. The loop stops at that length, or when fewer than
        // three bytes remain in the array.
        int messageLength = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        byte responseCode = 1;
        byte failedReason = 1;
        byte model_id = -1;

        int mIndex = 6;
        for( ; mIndex < messageLength && mIndex + 2 < pkt.length; ){
            byte varId = pkt[mIndex];
            int varLength = Utility.toUnsigned(pkt[mIndex+1]);

            switch(varId){
                case 1:
                    break;

                case 9: // response code
                    responseCode = pkt[mIndex+2];
                    break;

                case 10: // failed reason
                    failedReason = pkt[mIndex+2];
                    break;

                case 40: // camera model
                    model_id = pkt[mIndex+2];
                    break;

                // The firmware version is built from the third and fourth value bytes, so 0x01
                // 0x02 gives 258. The variable is skipped when those bytes would lie past the
                // array.
                case (byte) 0xC4:
                    if (mIndex + 5 >= pkt.length)
                        break;
                    cd.firmware_version = (toUnsigned(pkt[mIndex+4]) << 8) + toUnsigned(pkt[mIndex+5]);
                    if (NewHomeListPage.Debug_only)
                        Log.i("LiveVideoActivity", "GSS_VAR_FW_VERSION ====== "+cd.firmware_version);
                    break;

                // The config version is the sum of four value bytes, so 1, 2, 3 and 4 give 10.
                case (byte) 0xC5:
                    if (mIndex + 5 >= pkt.length)
                        break;
                    cd.config_version = toUnsigned(pkt[mIndex+2]) + toUnsigned(pkt[mIndex+3]) + toUnsigned(pkt[mIndex+4]) + toUnsigned(pkt[mIndex+5]);
                    if(NewHomeListPage.Debug_only)
                        Log.i("LiveVideoActivity", "GSS_VAR_CONFIG_VERSION ====== "+cd.config_version);
                    break;

                case (byte) 0xC6:
                    // zero-terminated client model id
                    for(int i=0; mIndex+2+i < pkt.length && pkt[mIndex+2+i]!=0x0; i++){
                        // The first character starts a new string and the rest are appended until
                        // a zero byte or the end of the array.
                        if(i==0) {
                            try {
                                cd.clientModelID = String.format("%c", pkt[mIndex+2+i]);
                            } catch (Exception e)
                            {
                                cd.clientModelID ="";
                            }
                        }else{
                            cd.clientModelID = cd.clientModelID + (char)pkt[mIndex+2+i];
                        }
                    }
                    if(NewHomeListPage.Debug_only)
                        Log.i("LiveVideoActivity", "GSS_VAR_CLIENT_MODEL_ID ====== "+cd.clientModelID);
                    break;

                default:
                    Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[mIndex]));
                    break;
            }

            // Moves past id, length and value; a length byte of 0 advances two bytes.
            mIndex += varLength+2;

        }
        Log.d("LiveVideoActivity", "Parse done!");

        // The model id byte is signed, so only values 1 to 127 are stored; a model with PTZ then
        // starts the repeated PTZ status query.
        if( 0 == responseCode ) {
            if( model_id > 0 ){

                modelID = model_id;

                if( PTZSupportedLevel() > 0 )
                {
                    checkPtzStatusAgagin = true;
                }
            }
            Log.i("LiveVideoActivity", String.format("Play success! model_id = %d", modelID));
            return 0;
        }

        Log.e("LiveVideoActivity", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
        return failedReason;
    }

    /**
     * Parses a motor message; the version parameter holds the message type. Type 0x57 (87) sets
     * controllability only while it is unknown, storing the reported value minus one, so 2 becomes
     * 1 and 1 becomes 0. Other types refresh the PTZ level, make pan/tilt/zoom models without
     * RS485 uncontrollable, and set controllability from the first value of 0 or more. Returns the
     * final controllable value.
     */
    int isMotorControllable(byte [] pkt, int version){


        int model_id = -1;
        byte controllable = -1;
        byte moving_speed = 0;
        rs485_enabled = -1;

        // Messages shorter than four bytes give a length of 0, so no variable is read.
        int messageLength = pkt.length >= 4 ? (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) : 0;
        int mIndex = 6;
        int varLength;
        for( ; mIndex < messageLength && mIndex + 2 < pkt.length; ){
            varLength = Utility.toUnsigned(pkt[mIndex+1]);
            switch( pkt[mIndex] ){
                case 1:
                    break;

                case 43: // controllable
                    controllable = pkt[mIndex+2];
                    break;

                case 42: // moving speed
                    moving_speed = pkt[mIndex+2];
                    break;

                case 40: // model id
                    model_id = Utility.toUnsigned(pkt[mIndex+2]);
                    break;

                case 72: // RS485 enabled
                    rs485_enabled = pkt[mIndex+2];
                    break;

                default:
                    Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[mIndex]));
                    break;
            }

            mIndex += varLength+2;
        }

        // A model id from the play reply is kept; a motor message fills it only while it is
        // unknown.
        if( modelID <= 0 )
        {
            modelID = model_id;
        }

        if( 87 == version){
            if(ptz_controllable < 0 && controllable > 0) {
                ptz_controllable = controllable -1;
                ptz_supported_level = PTZSupportedLevel();
                update_ptz_info = true;
            }
            return 0;
        }
        Log.d("LiveVideoActivity", String.format("isMotorControllable Parse done. controllable = %d, model_id = %d, moving_speed = %d",
                controllable, model_id, moving_speed));

        if(model_id > 0){
            ptz_supported_level = PTZSupportedLevel();
            if(2 == ptz_supported_level) {
                if(rs485_enabled <= 0){
                    controllable = 0;
                }
                update_ptz_info = true;
            }
        }

        if( ptz_controllable < 0 && controllable >= 0) {
            ptz_controllable = controllable;
            update_ptz_info =  true;
        }

        return controllable;
    }



    /**
     * Creates the static player for 16-bit mono PCM with a buffer four times the platform minimum.
     * Fewer than 2304 received bytes selects 8 kHz with a 700-frame notification period; otherwise
     * it uses 32 kHz with 280 frames.
     */
    public static void create_audio()
    {
        if( audio_recvdBytes < 2304 ) {
            minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2, AudioTrack.MODE_STREAM);
            audioPlayer.setPositionNotificationPeriod(700);
        }else{
            minBufferSize = AudioTrack.getMinBufferSize(32000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 32000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2, AudioTrack.MODE_STREAM);
            audioPlayer.setPositionNotificationPeriod(280);
        }
    }


    /**
     * Returns the channel from variable 1 of a disconnect message, or 0 when there is none.
     */
    int isDisconnectInformation(byte [] pkt, int version){
        byte channel = 0;
        int messageLength = pkt.length >= 4 ? (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) : 0;
        int mIndex = 6;
        int varLength;
        for( ; mIndex < messageLength && mIndex + 2 < pkt.length; ){

            varLength = Utility.toUnsigned(pkt[mIndex+1]);
            switch( pkt[mIndex] ){

                case 1: // disconnected channel
                    channel = pkt[mIndex+2];
                    Log.i("LiveVideoActivity", "Disconnection camera channel number = "+channel);
                    break;

                default:
                    Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[mIndex]));
                    break;
            }

            mIndex += varLength+2;
        }

        return channel;
    }

    /**
     * Reads the alarm (0xAF), unit (0xAD) and reading (0xAA) from a temperature message into the
     * fields the status task shows. The reading is a signed byte, so it ranges from -128 to 127.
     * Returns the offset where parsing stopped.
     */
    int isTemperatureInformation(byte [] pkt, int version){

        int messageLength = pkt.length >= 4 ? (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) : 0;
        int mIndex = 6;
        int varLength = 0;
        for( ; mIndex < messageLength && mIndex + 2 < pkt.length; ){

            varLength = Utility.toUnsigned(pkt[mIndex+1]);
            switch( pkt[mIndex] ) {
                case 1:
                    break;
                case (byte) 0xAF: // temperature alarm
                    temperature_alarm = pkt[mIndex + 2];
                    if(NewHomeListPage.Debug_only)
                        Log.i("LiveVideoActivity", "temperature_alarm ====== " + temperature_alarm);
                    break;
                case (byte) 0xAD: // temperature type
                    temperature_type = pkt[mIndex + 2];
                    if(NewHomeListPage.Debug_only)
                        Log.i("LiveVideoActivity", "temperature_type ====== " + temperature_type);
                    break;
                case (byte) 0xAA: // current temperature
                    current_temperature = pkt[mIndex + 2];
                    if(NewHomeListPage.Debug_only)
                        Log.i("LiveVideoActivity", "current_temperature ====== " + current_temperature);
                    break;
                default:
                        Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[mIndex]));
                    break;

            }
            mIndex += varLength+2;
        }
        return mIndex;
    }


    void panTiltCamear(int direction, int speed){
        Thread panTiltCamera = new Thread() {
            @Override
            public void run() {
                try(DatagramSocket socket = new DatagramSocket()){
                    byte[] sBuffer = new byte[16];
                    sBuffer[0] = (byte)0xab;
                    sBuffer[1] = (byte)0xcd;
                    sBuffer[2] = 0;
                    sBuffer[3] = 12;
                    sBuffer[4] = (byte)0x01;
                    sBuffer[5] = 0x20;              //GSS_MSG_CONTROL_PTZ_MOTOR_REQ
                    sBuffer[6] = 1;
                    sBuffer[7] = 1;
                    sBuffer[8] = 0;
                    sBuffer[9] = 0x29;	// GSS_VAR_MOTOR_DIRECTION
                    sBuffer[10] = 1;
                    sBuffer[11] = (byte)direction;
                    sBuffer[12] = 0x2a;             //GSS_VAR_MOTOR_SPEED
                    sBuffer[13] =  1;
                    sBuffer[14] =  (byte)speed;
                    sBuffer[15] = (byte)0xfe;
                    try {
                        InetAddress iplocal = InetAddress.getByName("127.0.0.1");
                        DatagramPacket packet = new DatagramPacket(sBuffer, sBuffer.length, iplocal, 6037);
                        socket.send(packet);
                    } catch (UnknownHostException uhe) {
                        Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                    } catch (IOException ie) {
                        Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                    }
                }catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        };
        panTiltCamera.start();
    }


    /**
     * Rebuilds the layout for the new orientation. Landscape before the first frame returns to
     * portrait; otherwise the portrait controls hide and native full screen is set. Portrait
     * restores the controls and pager, and keeps the pager on the info page when the camera has
     * neither temperature nor patrol. While talk is requested, the talk seekbar follows the
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mViewPager.setScrollble(true);
        livePlayer.resetFrameWhenDeviceRotated();
        super.onConfigurationChanged(newConfig);

        Log.i("LiveVideoActivity", "onConfigurationChanged");
         if(connectionInfoLayout == null) {
             connectionInfoLayout = (LinearLayout) findViewById(R.id.connectionInfoLayout);
        }
        // The side panels are hidden after every rotation, along with the zoom icon.
        glviewLyoutControlforZoonInOut(false);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        Relativelayout_landscape = (RelativeLayout)findViewById(R.id.RelativeLayout1);

        if( Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation){

            // Before the first frame, the portrait texture size is recorded and the screen is sent
            // back to portrait.
            if( !start_rendering ){
                liveHeight = textureView.getHeight();
                liveWidth = textureView.getWidth();

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }


            SB_layout_landspace.setVisibility(View.INVISIBLE);
            buttonlayout =(RelativeLayout)findViewById(R.id.buttonlayout);

            buttonlayout.setVisibility(View.GONE);

            buttonlayout_landspace.setVisibility(View.INVISIBLE);
            icon_feature_layout.setVisibility(View.GONE);
            temperaturelayout.setVisibility(View.GONE);

            icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
            temperature_chart_layout.setVisibility(View.GONE);

            mViewPager.setVisibility(View.GONE);
            dotLayout.setVisibility(View.GONE);


            //Full screen
            if ( !full_screen_status ){
                screen_status = 1;
                NativeGSSc.native_set_live_full_screen(screen_status);
                full_screen_status = true;
            }

            if(audio_command_control != 1){
                if (!isRecording) {
                    volumeSeekBar_landspace.setProgress((int) (vvv * 10));
                    SB_layout_landspace.setVisibility(View.INVISIBLE);
                    SB_layout.setVisibility(View.INVISIBLE);

                }
            }else{
                volumeSeekBar_landspace.setProgress((int) (vvv * 10));
                SB_layout_landspace.setVisibility(View.VISIBLE);
                SB_layout.setVisibility(View.INVISIBLE);

            }
            titleBarHeight = buttonlayout.getHeight();
        }else{

            // Portrait also sets native full screen, so full screen holds in both orientations
            // after rotating.
            screen_status = 1;
            NativeGSSc.native_set_live_full_screen(screen_status);

            if(audio_command_control != 1){
                if(!isRecording) {
                    volumeSeekBar.setProgress((int) (vvv * 10));
                    SB_layout.setVisibility(View.GONE);
                    SB_layout_landspace.setVisibility(View.GONE);
                }
            }else{
                volumeSeekBar.setProgress((int) (vvv * 10));
                SB_layout.setVisibility(View.VISIBLE);
                SB_layout_landspace.setVisibility(View.GONE);

            }

            RelativeLayout layout = (RelativeLayout)findViewById(R.id.buttonlayout);
            dotLayout = (LinearLayout)findViewById(R.id.dotLayout);

            layout.setVisibility(View.VISIBLE);
            portaitbutton.setVisibility(View.VISIBLE);
            icon_feature_layout.setVisibility(View.VISIBLE);

            buttonlayout_landspace.setVisibility(View.GONE);
            temperaturelayout.setVisibility(View.VISIBLE);
            icon_feature_layout_landspace.setVisibility(View.GONE);
            temperature_chart_layout.setVisibility(View.GONE);

            mViewPager.setVisibility(View.VISIBLE);
            patrol_panel.setVisibility(View.GONE);
            // Without temperature or patrol, the pager is fixed on page two and the dots are
            // hidden.
            if (!support_temperature && !CameraUtils.isSupportPartol(cd.model_id)) {
                mViewPager.setCurrentItem(1);
                mViewPager.getAdapter().notifyDataSetChanged();
                dotLayout.setVisibility(View.GONE);
                mViewPager.setScrollble(false);
            } else {
                dotLayout.setVisibility(View.VISIBLE);
            }
            titleBarHeight = layout.getHeight();
        }
    }


    @Override
    protected void onPause() {
        Log.i("LiveVideoActivity", "onPause");

        if (!disconnect.isClickable()) {
            disconnect_landspace.isClickable();
        }

        // A landscape request is turned back into portrait before pausing.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onPause();
    }

    /**
     * Stopping the activity ends the session. Subscriptions and the bitrate loop stop, the player
     * is stopped and unregistered, noSoundToBack tears down and finishes, and the static instance
     * is cleared.
     */
    @Override
    protected void onStop() {
        mCompositeDisposable.clear();
        flowHandler.removeCallbacks(flowRunnable);
        Log.i("LiveVideoActivity", "onStop");
        livePlayer.stop();
        VideoCenter.getInstance().unregister(livePlayer);
        noSoundToBack();
        resetStaticInstance();
        super.onStop();
    }

    private void resetStaticInstance(){
        LiveVideoActivity_2 = null;
    }

    /**
     * Returns true when the top task belongs to another package. Since API 21 the platform limits
     * getRunningTasks mostly to the caller's own tasks.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                Log.i("LiveVideoActivity", "true");
                return true;
            }
        }
        Log.i("LiveVideoActivity", "false");
        return false;
    }

    @Override
    protected void onResume() {
        Log.i("LiveVideoActivity", "onResume");
        // Any pending run is removed before posting, so only one status loop is active;
        // titleBarHeight is set to 70 dp converted to pixels.
        mHandler.removeCallbacks(mUpdateConnectionInfoTask);
        mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);
        titleBarHeight = (int)(70 * getResources().getDisplayMetrics().density);
        super.onResume();
    }

	/**
	 * Returns the big-endian bytes of value: 1 gives {0, 0, 0, 1} and 258 gives {0, 0, 1, 2}.
	 * Callers take index 3 as the low byte.
	 */
	public byte[] toByteArray(int value){
		byte[] ret = new byte[4];
		for (int x = 3; x > -1; x--){
			ret[x] = new Integer(value & 0xFF).byteValue();
			value = (value >> 8);
		}
		return ret;
	}

	/**
	 * Creates mmHandler, which the listener thread and the temperature clicks post to, and shows
	 * the loading wheel. Message 242 releases audio, ends the session, stops recording and the
	 * connection, and shows the disconnect dialog unless another is up. Message 232 counts
	 * reconnects.
	 */
	private void prepareConnection(){
		if( null!=dialog ) {
			mmHandler = new android.os.Handler() {
                public void handleMessage(android.os.Message msg) {
                    switch(msg.what) {
                    case 242:
						try {
							if (audioPlayer != null) {
								audioPlayer.flush();
								audioPlayer.stop();
								audioPlayer.release();
								audioPlayer = null;
							}
						}catch (IllegalStateException e) {
							e.printStackTrace();
						}catch (Exception ignored){}
                        end = true;

                        if(1==record_status){
                            record_status=0;
							path = getFileStreamPath(cd.camId).toString();
                            new support_recording().execute(cd.camId);
                            isWaitRecording=true;
                        }
                        if (isRecording){
                        	stopRecording();
						}
						if(isWaitRecording){
							// Waits 500 ms so the recording stop is sent before the connection
							// stops.
							new Handler().postDelayed(() -> LiveVideoActivity.this.stopConnection(), 500);
						}else{
							stopConnection();
						}
						if (show_change_pw==false && !show_disconnect_dialog) {
                            showFailDialog(getResources().getString(R.string.lvideo_disconnected));
                        }
                        break;
                    case 232:{
                        reconnect_count++;
                        debug_nat.setText(String.format("reconnect count = %d", reconnect_count));
                    }
                        break;
					default: {
                    }
                    break;
                    }
                    super.handleMessage(msg);
                }
            };
		}
		if( null!=dialog ) {
			try {
				// The wheel is shown only while the session has not ended and the activity is not
				// finishing.
				if (end == false && !isFinishing())
					dialog.show();
			} catch (NullPointerException npe) {
				Log.i("LiveVideoActivity", npe.toString());
			}
		}
	}
	private void showConnectionFail()
	{
		showFailDialog(getResources().getString(R.string.lvideo_connection_failed));
	}

	/**
	 * Builds dialogs by id. Showing any dialog closes the loading wheel, and every id except 12
	 * also clears the static audio player reference. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (dialog!=null && dialog.isShowing()) dialog.dismiss();
		if(id!=12){
			show_buffer_progress=false;
			audioPlayer=null;
		}
		switch (id)
		{
			// Non-cancellable horizontal progress for the firmware upgrade, filled by
			// mProgressHandler.
			case 5:{
				mCustomProgressDialog = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
				mCustomProgressDialog.setCancelable(false);
				mCustomProgressDialog.setTitle(R.string.upgrade_in_progress_please_do_not_close);
				mCustomProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mCustomProgressDialog.setMax(100);
				return mCustomProgressDialog;
			}
			// Password change dialog. An empty password, or one longer than 18 characters, reopens
			// the dialog with a warning. Matching entries that differ from the default start
			// SetOtherSettingsAdminlogTask; otherwise a warning names the default or the mismatch.
			// Cancel finishes the screen.
			case 1: {
				LayoutInflater factory_hr = LayoutInflater.from(this);
				View textbox_view = factory_hr.inflate(R.layout.set_password_dialog, null);
				final EditText adminpw =  textbox_view.findViewById(R.id.set_ipcam_password);
				final EditText adminpw_confirm =  textbox_view.findViewById(R.id.set_ipcam_password_confirm);
				return new AlertDialogiOSLike(this)
						.setView(textbox_view)
						.setCancelable(false)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								new_IPCPW = adminpw.getText().toString().trim();
								new_IPCPW_confirm = adminpw_confirm.getText().toString();

								// The first entry is trimmed but the confirmation is not, so
								// trailing spaces in the confirmation make them differ.
								if (new_IPCPW.length()==0) {
									MsgDialog mdlg_CamPW = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_video_pw_not_empty, false, R.string.ok, (dlg, arg1) -> { showKeyboard(); showDialog(set_password_dialog); });
									try {
										mdlg_CamPW.Show();
									} catch (WindowManager.BadTokenException e) {
										Log.i("LiveVideoActivity", "BadTokenException" + e);
									}
								} else if(new_IPCPW.length()>18||new_IPCPW_confirm.length()>18){
									MsgDialog mdlg_CamPW = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_video_pw_too_long, false, R.string.ok, (dlg, arg1) -> { showKeyboard(); showDialog(set_password_dialog); });
									try {
										mdlg_CamPW.Show();
									} catch (WindowManager.BadTokenException e) {
										Log.i("LiveVideoActivity", "BadTokenException" + e);
									}
								}
								else if(new_IPCPW.equals(new_IPCPW_confirm)&&!new_IPCPW.equals(defalutPassword))
								{
									new SetOtherSettingsAdminlogTask().execute(cd.camId);
								}
								else {
									if(new_IPCPW.equals("ipcam"))
									{
										MsgDialog mdlg_CamPW = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.gen_please_change_password_to_something_other_tnan, false, R.string.ok, (dlg, arg1) ->
										{
											showKeyboard();
											showDialog(set_password_dialog);
										});
										try
										{
											mdlg_CamPW.Show();
										}
										catch (WindowManager.BadTokenException e)
										{
											Log.i("LiveVideoActivity", "BadTokenException" + e);
										}
									}
									else
									{
										MsgDialog mdlg_CamPW = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_login_pwConfirm_error, false, R.string.ok, (dlg, arg1) ->
										{
											showKeyboard();
											showDialog(set_password_dialog);
										});
										try
										{
											mdlg_CamPW.Show();
										}
										catch (WindowManager.BadTokenException e)
										{
											Log.i("LiveVideoActivity", "BadTokenException" + e);
										}
									}
								}

								InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								m.hideSoftInputFromWindow(adminpw.getWindowToken(), 0);
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								m.hideSoftInputFromWindow(adminpw.getWindowToken(), 0);
								System.runFinalization();
								Runtime.getRuntime().gc();
								System.gc();
								finish();
							}
						}).create();
			}
			// Authentication before an upgrade: a non-empty account opens the progress dialog and
			// starts polling, an empty one warns and reopens this dialog, and cancel finishes the
			// screen.
			case 2: {
				LayoutInflater factory = LayoutInflater.from(this);
				View textbox_view = factory.inflate(R.layout.authentication_dialog, null);
				final EditText auth_admin_account =  textbox_view.findViewById(R.id.username_edit);
				final EditText auth_admin_pw =  textbox_view.findViewById(R.id.password_edit);
				return new AlertDialogiOSLike(this).setTitle(R.string.authentication).setView(textbox_view).setCancelable(false)
						.setPositiveButton(R.string.ok, (dialog, whichButton) -> {
							Admin_data[0]= auth_admin_account.getText().toString();
							Admin_data[1]= auth_admin_pw.getText().toString();
							if(!Admin_data[0].equals("")) {
								showDialog(5);
								mProgress=percentage;
								mCustomProgressDialog.setProgress(0);
								mProgressHandler.sendEmptyMessage(0);
							}
							else
							{
								MsgDialog mdlg_acct_not_existed = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.authnotnull, false, R.string.ok, (dlg, arg1) ->
								{
									showDialog(2);
								});
								try
								{
									mdlg_acct_not_existed.Show();
								}
								catch (WindowManager.BadTokenException e)
								{
									Log.i("LiveVideoActivity", "BadTokenException" + e);
								}
							}
							InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							m.hideSoftInputFromWindow(auth_admin_account.getWindowToken(), 0);
						}
						).setNegativeButton(R.string.cancel, (dialog, whichButton) -> {
							System.runFinalization();
							Runtime.getRuntime().gc();
							System.gc();
							finish();
						}).create();
			}
			// Reboot notice that finishes the screen after 45 seconds.
			case 6:{
				mDialog2=new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
				mDialog2.setCancelable(false);
				mDialog2.setMessage(getString(R.string.admin_reboot));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mDialog2.dismiss();
						end=true;
						System.runFinalization();
						Runtime.getRuntime().gc();
						System.gc();
						finish();

					}
				}, 45000);
				return mDialog2;
			}
			// Authentication whose entries are encoded with AESUtils before
			// GetOtherSettingsSupportinfoTask checks them; an empty account warns and reopens the
			// dialog.
			case 8:{
				LayoutInflater factory = LayoutInflater.from(this);
				View textbox_view = factory.inflate(R.layout.authentication_dialog, null);
				final EditText auth_admin_account =  textbox_view.findViewById(R.id.username_edit);
				final EditText auth_admin_pw =  textbox_view.findViewById(R.id.password_edit);
				return new AlertDialogiOSLike(this).setTitle(R.string.authentication).setView(textbox_view).setCancelable(false)
						.setPositiveButton(R.string.ok, (dialog, whichButton) -> {
							Admin_data[0]= AESUtils.encryptDecryptString(auth_admin_account.getText().toString().getBytes());
							Admin_data[1]= AESUtils.encryptDecryptString(auth_admin_pw.getText().toString().getBytes());
							if(cd!=null) {
								if(!(Admin_data[0] == null || Admin_data[0].equals(""))) {
									new GetOtherSettingsSupportinfoTask().execute(cd.camId);
								}
								else {
									MsgDialog mdlg_acct_not_existed = new MsgDialog(this, R.string.error, R.string.authnotnull, false, R.string.ok, (dlg, arg1) ->
									{
										showDialog(8);
									});
									try {
										mdlg_acct_not_existed.Show();
									} catch (WindowManager.BadTokenException e) {
										Log.i("LiveVideoActivity", "BadTokenException" + e);
									}
								}
							}else{
								Log.e("LiveVideoActivity", "Error - CameraData is NULL");
							}
							InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							m.hideSoftInputFromWindow(auth_admin_account.getWindowToken(), 0);
						}
						).setNegativeButton(R.string.cancel, (dialog, whichButton) -> {
							InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							m.hideSoftInputFromWindow(auth_admin_account.getWindowToken(), 0);
						}).create();
			}
			// Local video tip. The marker zzz is removed from the text and an image span is placed
			// over one character at the marker's first position, so "Tap zzz here" becomes "Tap
			// here" with the icon over the second space. Checking the box stops the tip from
			// appearing again.
			case 12:{
				LayoutInflater lay = LayoutInflater.from(this);
				final View textbox = lay.inflate(R.layout.show_video_local_dialog, null);
				CheckBox no_show_dialog =  textbox.findViewById(R.id.no_show_dialog);
				TextView player_1 =  textbox.findViewById(R.id.player_1);
				ImageSpan imageSpan = new ImageSpan(this, R.drawable.btn_playback);
				SpannableString spannableString = new SpannableString(getResources().getString(R.string.show_video_local_dialog).replaceAll("zzz",""));
				spannableString.setSpan(imageSpan, getResources().getString(R.string.show_video_local_dialog).indexOf("zzz"), getResources().getString(R.string.show_video_local_dialog).indexOf("zzz") + 1,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				player_1.setText(spannableString);
				return new AlertDialogiOSLike(this)
						.setView(textbox)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(no_show_dialog.isChecked()) {
									AppUtils.noShowDialog(LiveVideoActivity.this);
								}
							}
						}).setCancelable(false).create();
			}
		}
		return null;
	}

	/**
	 * Maps modelID to a PTZ level: -1 when unknown, 1 for the models in both pan/tilt lists, 2 for
	 * the pan/tilt/zoom list, and 0 for any other model.
	 */
	int PTZSupportedLevel(){
		// -1 when the model is not known yet, 0 when it has no PTZ
		int ret = (modelID == -1) ? -1 : 0;
		switch(modelID){
			case 151:
			case 152:
			case 5:
			case 6:
			case 25:
			case 26:
				ret = 1;
				break;
			case 10:
			case 11:
			case 12:
			case 7:
				ret = 2;
				break;
		}

		switch(modelID){
			case 131:
			case 132:
			case 133:
			case 134:
			case 135:
			case 136:
				ret = 1;
				break;
		}
		return ret;
	}

	// Check PTZ Control Status
	void checkPtzStatus() {
		new Thread(() -> {
			byte[] data = {
					(byte) 0xab, (byte) 0xcd, (byte) 0x00, (byte) 0x06, (byte) 0x01, (byte) 0x56, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte) 0xfe
			};
			try (DatagramSocket dg = new DatagramSocket()) {
				InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
				DatagramPacket dp = new DatagramPacket(data, data.length, serverAddr, 6037);
				try {
					dg.send(dp);
					Log.i("LiveVideoActivity", "checkPtzStatus sent!");
				} catch (IOException ie) {
					Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
				}
			} catch (UnknownHostException uhe) {
				Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
			} catch (SocketException se) {
				se.printStackTrace();
			}
		}).start();
	}

	/**
	 * Sends the online-status request from a new thread and returns 0 at once. An id whose length
	 * is not 9 is only logged, and exactly its first 9 bytes are copied into the 22-byte message.
	 * The length byte 0x12 is 22 minus the four-byte prefix.
	 */
	public static int sendCheckOneCamIDsOnlineStatusRequst(final String camid) {
		new Thread() {
			@Override
			public void run() {
				if (null != camid) {
					if (9 != camid.length()) {
						Log.e("LiveVideoActivity", "sendCheckOneCamIDsOnlineStatusRequst - camid is either null or len isn't 9");
					}
				} else {
					Log.e("LiveVideoActivity", "sendCheckOneCamIDsOnlineStatusRequst - camid is either null or len isn't 9");
				}

				byte[] camid_bytes = new byte[22];
				camid_bytes[0] = (byte) 0xab;
				camid_bytes[1] = (byte) 0xcd;
				camid_bytes[2] = (byte) 0x00;
				camid_bytes[3] = (byte) 0x12;
				camid_bytes[4] = (byte) 0x01;
				camid_bytes[5] = (byte) 0x13;
				camid_bytes[6] = (byte) 0x01;
				camid_bytes[7] = (byte) 0x01;
				camid_bytes[8] = (byte) settings_channel_number;
				camid_bytes[9] = (byte) 0x02;
				camid_bytes[10] = (byte) 0x0a;
				System.arraycopy(camid.getBytes(), 0, camid_bytes, 11, 9);
				camid_bytes[20] = (byte) 0x00;
				camid_bytes[21] = (byte) 0xfe;

				try (DatagramSocket dg = new DatagramSocket()) {
					InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
					DatagramPacket dp = new DatagramPacket(camid_bytes, camid_bytes.length, serverAddr, 6037);
					try {
						dg.send(dp);
						if (NewHomeListPage.Debug_only)
							Log.i("LiveVideoActivity", String.format("Get CamID %s online status request sent!", camid));
					} catch (IOException ie) {
						Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
					}
					catch (NullPointerException ne) { Log.e("LiveVideoActivity", "NullPointerException, ie = " + ne.toString());}
				} catch (UnknownHostException | SocketException uhe) {
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}
			}
		}.start();
		return 0x00;
	}

	/**
	 * Scans mic messages for variable 0xb1 and posts its value as the message what to mmmHandler,
	 * which treats 0 as mic off and 1 as mic on. Returns the last value found, or -1.
	 */
	int isMicControl(byte[] msg, int bodyLen){
		int offset = 0x06;
		int ret = -1;
		int payloadLen = (Utility.toUnsigned(msg[2]) << 8) + Utility.toUnsigned(msg[3]);

		while(payloadLen > offset && offset + 1 < msg.length){
			switch(msg[offset]){
				case (byte)0xb1: // General control message mic  status
					if (offset + 2 >= msg.length) {
						break;
					}
					ret = msg[offset+2];
					Message main_msg = mmmHandler.obtainMessage();
					main_msg.what = ret;
					main_msg.sendToTarget();
					break;
				default:
					Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", msg[offset]));
			}
			offset += (Utility.toUnsigned(msg[offset+1]) + 2);
		}
		return ret;
	}
    @Override
    public void onPageSelected(int position){
        // Keeps the dots and currentPage in step with swipes.
        Log.i("LiveVideoActivity", "onpageselected = "+position);
        setCurrentDot(position);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state){
        Log.i("LiveVideoActivity",  "onPageScrollStateChanged");
    }

    //------Click Event-----
    @Override
    public void onClick(View v){
        // The dots carry their page index as the tag.
        Log.i("LiveVideoActivity", "onclick");
        int position = (Integer)v.getTag();
        setCurrentPage(position);
        setCurrentDot(position);
        currentPage = position;
    }

    //----Setting Current Dot----
    public void setCurrentDot(int position){
        // Must run before currentPage is updated, since it turns the old dot off by that index.
        // Out-of-range or unchanged positions are ignored.
        if(position < 0 || position > viewList.size() - 1 || currentPage == position){
            return;
        }
        dotViews[position].setBackground(getResources().getDrawable(R.drawable.dot_on));
        dotViews[currentPage].setBackground(getResources().getDrawable(R.drawable.dot_off));
    }
    public void setCurrentPage(int position){
        Log.i("LiveVideoActivity", "setCurrentPage position = "+position);
        // The pager moves only for valid page indexes.
        if(position < 0 || position >= viewList.size()){
            return;
        }
        mViewPager.setCurrentItem(position);
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    //----------Init Dot View---------
    public void initDot(){
        // Adds one clickable dot per page to dotLayout, tagged with its index, and marks page 0 as
        // current. It runs once both pages are in viewList.
        LinearLayout.LayoutParams layoutParams;
        ImageView imageView;
        dotViews = new ImageView[viewList.size()];
        for(int i = 0; i< dotViews.length; i++){
            //Add Dot View
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView = new ImageView(this);
            imageView.setBackground(getResources().getDrawable(R.drawable.dot));
            imageView.setLayoutParams(layoutParams);
            dotLayout.addView(imageView);
            //assign dotViews
            dotViews[i] = (ImageView) dotLayout.getChildAt(i);
            dotViews[i].setBackground(getResources().getDrawable(R.drawable.dot_off));
            dotViews[i].setOnClickListener(this);
            dotViews[i].setTag(i); //set position
        }
        currentPage = 0;
        dotViews[currentPage].setBackground(getResources().getDrawable(R.drawable.dot_on));
    }

    //----------Show second page (Z-Wave room)---------
    public void showZwaveRoomUI(){
        // Page two holds the connection-info texts that the status task and the player callbacks
        // update.
        viewList.add(v2);
        view2 = viewList.get(1);
        mViewPager.getAdapter().notifyDataSetChanged();
        video_audio_status = (TextView) view2.findViewById(R.id.videoFps_liveVideo);
        pan_tilt_control_status = (TextView) view2.findViewById(R.id.panTiltSupport_liveVideo);
        resolution_status = (TextView) view2.findViewById(R.id.resolution_liveVideo);
        resolution_status.setText(getString(R.string.resolution) + " : ");
        font = AppUtils.getTypefaceByCustom(getAssets());
        initDot();
    }

    /**
     * Parses an upgrade message and returns the resulting status. Tags are 9 for response code, 10
     * for failure reason, 30 for status and 31 for percentage. The first status seen while no
     * failure reason is known is reduced to 0 or 5, and the failure reason is set to 1. Later
     * statuses are stored as sent, with percentage set to -1, which stops the progress polling.
     */
    int showupgrade (byte[] pkt, int len)
    {
        int avail = Math.min(len, pkt.length);
        // Fewer than 4 bytes leaves the length at 0, so no entry is read and status is returned
        // unchanged: only a tag 30 entry changes it, so a packet without one cannot hide a final
        // status from the progress handler.
        int cmd_len = avail > 3 ? (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) : 0;
        // This local end only bounds the scan; inside this method it hides the activity's end
        // flag.
        int end = Math.min(cmd_len, avail);

        for(int i = 6; i + 2 < end; )
        {
            switch (pkt[i]) {
                case 9:
                    upgrade_responseCode = pkt[i + 2];
                    Log.i("LiveVideoActivity", "upgrade_responseCode == " + upgrade_responseCode);
                    break;
                case 10:
                    upgrade_failedReason = pkt[i + 2];
                    Log.i("LiveVideoActivity", "upgrade_failedReason == " + upgrade_failedReason);
                    break;
                case 30:
                    if (-1 == upgrade_failedReason)
                    {
                        status = pkt[i + 2];
                        //any non-zero status is reported as 5
                        if (status != 0)
                            status = 5;
                        upgrade_failedReason = 1;
                    }
                    else
                    {
                        status = pkt[i + 2];
                        percentage = -1;
                    }
                    Log.i("LiveVideoActivity", "upgrade_status == " + status);
                    break;
                case 31:
                    percentage = pkt[i + 2];
                    Log.i("LiveVideoActivity", "percentage == " + percentage);
                    break;
            }

            i += Utility.toUnsigned(pkt[i + 1]) + 2;
        }
        Log.i("LiveVideoActivity", "upgrade status = " + status);

        return status;
    }

    /**
     * Reads the first eight bytes as a little-endian long, so {1, 0, 0, 0, 0, 0, 0, 0} gives 1; a
     * shorter array throws BufferUnderflowException.
     */
    public static long byteArrayTolong(byte[] buf) {
        ByteBuffer buffer = ByteBuffer.wrap(buf);
        buffer.order(ByteOrder.LITTLE_ENDIAN); //little endian
        return buffer.getLong();
    }

    /**
     * Returns 0 when the response code is 0. It returns -1 for a short packet or wrong magic and
     * -2 when byte 6 is not 1; otherwise it returns the camera's failure reason, or 1 when none is
     * sent. The variable scan starts at byte 6 and stops at the length field or the end of the
     * array.
     */
    int parse_fail_code(byte[] pkt) {
        if (pkt.length < 7) {
            Log.e("LiveVideoActivity", String.format("packet too short, length = %d", pkt.length));
            return -1;
        }
        //check magic id 0xAB 0xCD
        if (pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD) {
            int i = 6;
            if (1 != pkt[6]) {
                Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[6]));
                return -2;
            }
            int cmd_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
            byte responseCode = 1;
            byte failedReason = 1;
            int end = Math.min(cmd_len, pkt.length);
            for (; i + 2 < end; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
                switch (pkt[i]) {
                    case 9:
                        responseCode = pkt[i + 2];
                        break;
                    case 10:
                        failedReason = pkt[i + 2];
                        break;
                }
            }
            Log.d("LiveVideoActivity", "Parse done!");
            if (responseCode == 0) {
                Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", (byte) 0));
                return 0;
            }
            Log.e("Qoo", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
            return failedReason;
        }
        Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
        return -1;
    }

    //a network change while rendering is treated as a disconnect
    @Override
    public void networkAvailable() {
        // A connectivity change while frames are rendering ends viewing: rendering stops, the
        // wheel closes, the disconnect dialog appears and audio is released. Before the first
        // frame nothing happens.
        if (isFinishing()) {
            return;
        }
        change_network_show_disconnect = false;
        if (!change_network_show_disconnect && start_rendering) {
            start_rendering = false;
            change_network_show_disconnect = true;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            showFailDialog(getResources().getString(R.string.disconnect));
            if (!isFinishing()) {
                show_disconnect_dialog = true;
                try {
                    if (audioPlayer != null) {
                        audioPlayer.flush();
                        audioPlayer.stop();
                        audioPlayer.release();
                        audioPlayer = null;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {}
            }
            Log.d("LiveVideoActivity", "Check network again!!  " + NetworkStateReceiver.connetced_name);
        }
    }

    @Override
    public void networkUnavailable() {
        // Losing the network while rendering also stops the connection before the dialog shows.
        // The static instance is checked, so audio is released only while the screen is still
        // alive.
        if (isFinishing()) {
            return;
        }
        change_network_show_disconnect = false;
        if (!change_network_show_disconnect && start_rendering) {
            start_rendering = false;
            change_network_show_disconnect = true;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.d("LiveVideoActivity", "networkUnavailable: wifi was broken........");
            stopConnection();
            showFailDialog(getResources().getString(R.string.disconnect));
            Activity activity = LiveVideoActivity_2;
            if (activity != null && !activity.isFinishing()) {
                show_disconnect_dialog = true;
                try {
                    if (audioPlayer != null) {
                        audioPlayer.flush();
                        audioPlayer.stop();
                        audioPlayer.release();
                        audioPlayer = null;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {}
            }
        }
        Log.d("LiveVideoActivity", "network is disconnected");
    }


    /**
     * Draws the temperature line chart. select_tem_data 1 picks the Celsius series and any other
     * value the Fahrenheit one; show_time 431 picks the month and any other value the day. Points
     * use their array index as x, and the x axis formats indexes against the camera's epoch time.
     * Month charts zoom up to 5 times, day charts 3, and the newest point is highlighted.
     */
    private void showTemperatureLineChart(int select_tem_data, int show_time) {
        List<Entry> values = new ArrayList<Entry>();

        Double[] stock=null;
        if(select_tem_data == 1) {
            if(show_time == 431) {
                stock = data_month;
            }
            else {
                stock = data_day;
            }
        }
        else {
            if(show_time == 431) {
                stock = f_data_month;
            }
            else {
                stock = f_data_day;
            }
        }
        for (int i = 0; i < stock.length; i++) {
            values.add(new Entry(i, stock[i].floatValue()));
        }


        LineDataSet d1 = new LineDataSet(values, this.getResources().getString(R.string.zwave_device_temperature));
        d1.setColor(getResources().getColor(R.color.black));
        d1.setValueTextColor(getResources().getColor(R.color.black));
        d1.setDrawFilled(true);
        d1.setDrawCircles(false);
        d1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_blue));

        LineData lineData = new LineData(d1);
        lineData.setDrawValues(false);
        chart.setData(lineData);

        chart.getDescription().setEnabled(false);

        //set touch event
        chart.setTouchEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleYEnabled(false);
        if(show_time == 431) {
            chart.getViewPortHandler().setMaximumScaleX(5);
        }
        else {
            chart.getViewPortHandler().setMaximumScaleX(3);
        }

        //set border color
        chart.setBorderColor(getResources().getColor(R.color.black));
        chart.animateX(1000); //animate the line drawing over 1 second

        chart.setOnChartValueSelectedListener(this);

        //set left y value scale
        final MyYAxisValueFormatter yAxisFormat = new MyYAxisValueFormatter();
        if (select_tem_data == 0) {
            yAxisFormat.setScale(MyYAxisValueFormatter.SCALE.FAHRENHEIT);
        } else {
            yAxisFormat.setScale(MyYAxisValueFormatter.SCALE.CELSIUS);
        }
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setGridColor(getResources().getColor(R.color.transparent)); //set the line color
        leftAxis.setValueFormatter(yAxisFormat);
        leftAxis.setTextColor(getResources().getColor(R.color.black));
        leftAxis.setTextSize(8f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        //set bottom x value scale
        final MyXAxisValueFormatter xAxisFormat = new MyXAxisValueFormatter(
                show_time == 663 ? MyXAxisValueFormatter.DateType.DAY : MyXAxisValueFormatter.DateType.MONTH,
                temp_data.camera_epoch_time);
        XAxis bottomAxis = chart.getXAxis();
        bottomAxis.setDrawGridLines(false);
        bottomAxis.setValueFormatter(xAxisFormat);
        bottomAxis.setGridColor(getResources().getColor(R.color.transparent)); //set the line color
        if(show_time == 431) {
            bottomAxis.setTextColor(getResources().getColor(R.color.black));
        }
        else{
            bottomAxis.setTextColor(getResources().getColor(R.color.black));
        }
        bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //set right y value scale
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(getResources().getColor(R.color.transparent));
        rightAxis.setDrawGridLines(false);

        //set line chart bottom description style
        Legend l = chart.getLegend();
        l.setTextColor(getResources().getColor(R.color.black));
        l.setForm(Legend.LegendForm.LINE);

        //highlight the latest entry
        selectChartHighlightTolastData();

        chart.invalidate();
    }

    /**
     * Highlights the last entry of the first data set, which also fills the value text through
     * onValueSelected; it needs at least one entry.
     */
    private void selectChartHighlightTolastData() {
        LineData lineData = chart.getLineData();
        int dataSetIndex = 0;
        int dateCount = lineData.getEntryCount();

        ILineDataSet ds = lineData.getDataSetByIndex(dataSetIndex);
        Entry e = ds.getEntryForIndex(dateCount - 1);

        Highlight h = new Highlight(e.getX(), e.getY(), dataSetIndex);
        chart.highlightValue(h, true);
    }

    /**
     * Builds axis labels from TemperatureData. A full 24-hour day uses 7 labels four hours apart,
     * so 15 gives 15, 19, 23, 3, 7, 11, 15 from left to right; other counts use one label per
     * hour. Each Y axis runs from 5 below the low to 5 above the high in integer steps: low 20 and
     * high 30 give 35, 31, 27, 23, 19, 15 from index 0 to 5.
     */
    public void day_show_X_Y() {
        try {
            //hour number
            int numbers_of_hour = temp_data.day_v_null;
            if (numbers_of_hour == 24) {
                numbers_of_hour = 7;
            } else {
                // Only counts other than 24 get a new array sized to the count; 24 keeps the
                // seven-slot array.
                day_x_array = new String[temp_data.day_v_null];
            }

            now_time = Integer.valueOf(temp_data.now_time_v);                           // now time

            //day data set v value
            day_y_array = new String[6];
            day_low_temp = Integer.valueOf(temp_data.c_day_low_temp) - 5;
            day_high_temp = Integer.valueOf(temp_data.c_day_high_temp) + 5;

            day_temp_range = (day_high_temp - day_low_temp) / 5;
            day_tmp_temp = day_low_temp;


            //month data set v value
            month_low_temp = Integer.valueOf(temp_data.c_month_low_temp) - 5;
            month_high_temp = Integer.valueOf(temp_data.c_month_high_temp) + 5;

            month_temp_range = (month_high_temp - month_low_temp) / 5;
            month_tmp_temp = month_low_temp;

            //fahrenheit day data
            f_day_low_temp = Integer.valueOf(temp_data.f_day_low_temp) - 5;
            f_day_high_temp = Integer.valueOf(temp_data.f_day_high_temp) + 5;

            f_day_temp_range = (f_day_high_temp - f_day_low_temp) / 5;
            f_day_tmp_temp = f_day_low_temp;


            //fahrenheit month data set v value
            f_month_low_temp = Integer.valueOf(temp_data.f_month_low_temp) - 5;
            f_month_high_temp = Integer.valueOf(temp_data.f_month_high_temp) + 5;

            f_month_temp_range = (f_month_high_temp - f_month_low_temp) / 5;
            f_month_tmp_temp = f_month_low_temp;
            //show x value day
            for (int i = 0; i < numbers_of_hour; i++) {
                if(i == 0) {
                    day_x_array[numbers_of_hour - 1] = String.valueOf(now_time);
                } else {
                    if (now_time < 0) {
                        now_time = now_time + 24;
                    }
                    day_x_array[numbers_of_hour - 1 - i] = String.valueOf(now_time);
                }
                if (numbers_of_hour > 6) {                   //because of day date only 7point
                    now_time = now_time - 4;
                } else {
                    now_time = now_time - 1;
                }
            }

            //show x value month
            for (int i = 0; i < 7; i++) {
                month_x_array[i] = "";
            }

            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    day_y_array[i] = String.valueOf(day_tmp_temp);
                    Log.e("ChartDebug", String.format("day_y_array[ %s ]= %s ", i, day_y_array[i]));
                } else {
                    day_y_array[i] = String.valueOf(day_tmp_temp);
                    Log.e("ChartDebug", String.format("day_y_array[ %s ]= %s ", i, day_y_array[i]));
                }
                day_tmp_temp = day_tmp_temp + day_temp_range;
            }

            Log.i("LiveVideoActivity", String.format("day high temp = %d, day low temp  = %d, day temp_rang = %d",
                    day_high_temp, day_low_temp, day_temp_range));

            /**fahrenheit day array show**/
            f_day_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    f_day_y_array[i] = String.valueOf(f_day_tmp_temp);
                    Log.e("ChartDebug", String.format("f_day_y_array[ %s ]= %s ", i, f_day_y_array[i]));
                } else {
                    f_day_y_array[i] = String.valueOf(f_day_tmp_temp);
                    Log.e("ChartDebug", String.format("f_day_y_array[ %s ]= %s ", i, f_day_y_array[i]));
                }
                f_day_tmp_temp = f_day_tmp_temp + f_day_temp_range;
            }

            Log.i("LiveVideoActivity", String.format("fff day high temp = %d, day low temp  = %d, day temp_rang = %d",
                    f_day_high_temp, f_day_low_temp, f_day_temp_range));

            /**month array show**/
            month_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    month_y_array[i] = String.valueOf(month_tmp_temp);
                    Log.e("ChartDebug", String.format("month_y_array[ %s ]= %s ", i, month_y_array[i]));
                } else {
                    month_y_array[i] = String.valueOf(month_tmp_temp);
                    Log.e("ChartDebug", String.format("month_y_array[ %s ]= %s ", i, month_y_array[i]));
                }

                month_tmp_temp = month_tmp_temp + month_temp_range;
            }

            Log.i("LiveVideoActivity", String.format("month high temp = %d, month low temp  = %d, month temp_rang = %d",
                    month_high_temp, month_low_temp, month_temp_range));

            /**fahrenheit month array show**/
            f_month_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    f_month_y_array[i] = String.valueOf(f_month_tmp_temp);
                    Log.e("ChartDebug", String.format("f_month_y_array[ %s ]= %s ", i, f_month_y_array[i]));
                } else {
                    f_month_y_array[i] = String.valueOf(f_month_tmp_temp);
                    Log.e("ChartDebug", String.format("f_month_y_array[ %s ]= %s ", i, f_month_y_array[i]));
                }
                f_month_tmp_temp = f_month_tmp_temp + f_month_temp_range;
            }

            Log.i("LiveVideoActivity", String.format("fff month high temp = %d, month low temp  = %d, month temp_rang = %d",
                    f_month_high_temp, f_month_low_temp, f_month_temp_range));

        } catch (NumberFormatException e) {
            // A value that is not a number stops the remaining labels, and the fields keep their
            // earlier values.
            Log.i("LiveVideoActivity", e.toString());
        }
    }

    /**
     * Converts the four string series into Double arrays sized by the day and month counts. A
     * value that is not a number throws NumberFormatException to the caller.
     */
    public void day_graph_data() {
        //day data
        int day_data_total = temp_data.day_v_null;
        int month_data_total = temp_data.mom_v_null;
        data_day = new Double[day_data_total];
        for (int i = 0; i < day_data_total; i++) {
            data_day[i] = new Double(Double.valueOf(temp_data.c_temp_day_value_array[i]));
        }
        data_month = new Double[month_data_total];
        for (int i = 0; i < month_data_total; i++) {
            data_month[i] = new Double(Double.valueOf(temp_data.c_temp_value_array[i]));
        }
        //fahrenheit data
        f_data_day = new Double[day_data_total];
        for (int i = 0; i < day_data_total; i++) {
            f_data_day[i] = new Double(Double.valueOf(temp_data.f_temp_day_value_array[i]));
        }
        f_data_month = new Double[month_data_total];
        for (int i = 0; i <month_data_total; i++) {
            f_data_month[i] = new Double(Double.valueOf(temp_data.f_temp_value_array[i]));
        }
    }


    /**
     * Formats epoch seconds as yyyy-MM-dd HH:mm in the device time zone, multiplying by 1000 for
     * Date.
     */
    public static String spilt_time(long event_time) {
         /*format time */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(new Date(event_time * 1000));
    }

    /**
     * Blocks snapshots for 500 ms and asks the player to save the current frame as the camera's
     * local playback image under cd.path.
     */
    public void save_image_for_local_playback() {
        isnapshot.setClickable(false);
        isnapshot_landspace.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isnapshot.setClickable(true);
                isnapshot_landspace.setClickable(true);
            }
        }, 500);
        String save_image_path = cd.path + "/loacl_image.png"; // saved under the current camera's own path
        livePlayer.takeLocalIcon(save_image_path);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu is swallowed. Home and power run the same teardown as screen off and report the key
        // as unhandled.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            setMainPageIcon();
            noSoundToBack();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_POWER) {
            setMainPageIcon();
            noSoundToBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Teardown without back handling. Unless a record toggle or a recording stop is pending, it
     * closes talk and recording, writes back credentials, sets the result, stops the connection,
     * releases audio and finishes, waiting 500 ms when a recording stop was just sent. onStop,
     * screen off and the home and power keys call it.
     */
    public void noSoundToBack() {

        if (record_close_status == false) {

            if(isWaitRecording)
                return;

            if (record_handler != null) {
                record_handler.removeCallbacksAndMessages(null);
                record_handler = null;
            }

            //close two way
            if(button_status == 0) {
                audio_command_control = 0;
                new support_two_way().execute(cd.camId);
            }

            if (1 == record_status) {
                record_status = 0;
                //saveAsVideo recording
                path = getFileStreamPath(cd.camId).toString();
                new support_recording().execute(cd.camId);
                isWaitRecording=true;
            }
            if (1 == cd.save_admin) {
                cd.save_account = Admin_data[0];
                cd.save_password = Admin_data[1];
            } else {
                cd.save_account = "";
                cd.save_password = "";
            }
            if (isRecording) {
                stopRecording();
            }
            end = true;
            bundle = new Bundle();
            intent = new Intent();
            bundle.putInt("rgb565_pic_size", rgb565_pic_size);
            bundle.putSerializable("CameraData", cd);
            bundle.putSerializable("width", src_width);
            bundle.putSerializable("height", src_height);


            intent.putExtras(bundle);
            setResult(resultCode, intent);
            stopConnection();
            if (push_play_status != null) {

                if (push_play_status.equals("open")) {
                    Log.e("LiveVideoActivity", "Screen turns ON!");
                }
            }
            if (gen_handler != null) {
                gen_handler.removeCallbacksAndMessages(null);

            }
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
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            if(isWaitRecording){
                Handler handler = new Handler();
                handler.postDelayed(()
                        -> finish(), 500);

            }else
                finish();

        }
    }
    /**
     * Warns that the camera still uses its default password and pauses incoming audio; OK opens
     * the keyboard and then the password dialog.
     */
    private void showPasswordDefalutDialog(int infoId) {
        if (audioPlayer != null)
            audioPlayer.pause();
        MsgDialog msgdialog = new MsgDialog(this,
                R.string.lvideo_for_gen_change_pw_title, infoId, false,
                R.string.ok, (android.content.DialogInterface.OnClickListener) (dialog,which) -> {
            showKeyboard();
            // With saved credentials the change dialog opens at once; otherwise they are asked for
            // first and kept in Admin_data, which the password change sends.
            if (cd.save_account != null && cd.save_password != null) {
                showDialog(1);
            } else {
                new AccountDialog(LiveVideoActivity.this, new LiveVideoActivityAdminCallback(LiveVideoActivity.this)).createDialog().show();
            }

        });
        msgdialog.Show();
    }
    private void initScreenObserver() {
        // Screen-off events tear the session down through noSoundToBack; screen-on only logs.
        mScreenObserver = new ScreenObserver(this);
        mScreenObserver.observerScreenStateUpdate(new ScreenObserver.observerScreenStateUpdateListener() {

            @Override
            public void onScreenOn() {
                whenScreenOn();
            }

            @Override
            public void onScreenOff() {
                whenScreenOnOff();
            }
        });
    }
    /**
     * 当屏幕点亮时
     */
    private void whenScreenOn() {
        Log.e("alex", "ON");
    }


    private void whenScreenOnOff() {

        Log.e("alex", "OFF");
        noSoundToBack();
    }

    /**
     * true shows both side panels with the zoom-in icon, and false hides them with the zoom-out
     * icon.
     */
    public void glviewLyoutControlforZoonInOut(boolean schedule) {
        if (schedule) {
            glview_left_lyout.setVisibility(View.VISIBLE);
            glview_right_lyout.setVisibility(View.VISIBLE);
            zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_in));
        } else {
            glview_left_lyout.setVisibility(View.GONE);
            glview_right_lyout.setVisibility(View.GONE);
            zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_out));
        }
    }

    /**
     * Saves the current frame as camIcon.jpg in the camera folder when the camera allows icon
     * updates and frames are rendering; otherwise it only logs.
     */
    public void setMainPageIcon() {
        if (1 == cd.updateIcon && start_rendering) {
            String localPath = cd.path;

            livePlayer.takeIconPhoto(localPath + "/" + "camIcon.jpg");
        } else {
            Log.e("LiveVideoActivity", "rgb565_pic_size < 0 !");
        }
    }

    /**
     * Wires the patrol panel. Bit 4 of function_bits[3] swaps in the editable layout. PTZView and
     * PTZModel are built on the page view, and credentials reported by the model are saved into
     * both cd and Admin_data. The patrol button shows the panel and asks the model for the current
     * position.
     */
    private void setPartolListener() {
        patrol_panel = (RelativeLayout) view.findViewById(R.id.patrol_panel);

        ///Edit Function
        if (Utility.byteToBit(cd.function_bits[3]).get(4) == true) {

            patrol_panel.removeView(view.findViewById(R.id.patrol_include));
            View view = LayoutInflater.from(LiveVideoActivity.this).inflate(R.layout.patrol_panel_edit, null);

            //Add patrol Model view into the layout
            patrol_panel.addView(view);


        }
        PTZModel model = new PTZModel(cd);
        PTZView ptzView = new PTZView(view, model,Utility.byteToBit(cd.function_bits[3]).get(4));
        ptzView.setOnFixedPresetClickListener((id, fixed, patrol) -> onFixedPresetClick(ptzView, id, fixed, patrol));
        model.setCallback(new PTZModel.Callback() {
            @Override
            public void onCallSaveAdmin(String account, String pwd) {
                cd.save_account = (Admin_data[0] = account);
                cd.save_password = (Admin_data[1] = pwd);
            }
        });
        live_partol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patrol_panel.setVisibility(View.VISIBLE);
                temperaturelayout.setVisibility(View.INVISIBLE);
                icon_feature_layout.setVisibility(View.INVISIBLE);
                model.SetUpdater(ptzView);
                model.CallGetPTZXY();
            }
        });

        Button btn_patrol_panel_leave = (Button) view.findViewById(R.id.patrol_panel_leave);
        btn_patrol_panel_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temperaturelayout.setVisibility(View.VISIBLE);
                icon_feature_layout.setVisibility(View.VISIBLE);
                temperature_chart_layout.setVisibility(View.INVISIBLE);
                patrol_panel.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        view.getWindowToken(), 0);

            }
        });


    }

    /**
     * Opens the fixed-preset dialog for one preset; confirming sends the new values through
     * setFixedPreset.
     */
    private void onFixedPresetClick(PTZView ptzView, int id, int fixed, int patrol) {
        FixedPresetSettingDialog fixedPresetSettingDialog = new FixedPresetSettingDialog(this, id, fixed, patrol);
        fixedPresetSettingDialog.setCallback((newFixed, newPatrol) -> setFixedPreset(fixedPresetSettingDialog, ptzView, id, newFixed, newPatrol));
        fixedPresetSettingDialog.show();
    }

    /**
     * Sends a fixed-preset request on the io scheduler and waits on the same socket for the reply;
     * no timeout is set. Response code 0 closes the dialog, shows success and updates the preset
     * display, and any error shows a failure toast. The socket closes in finally before
     * completion, and RxJava ignores a completion after an error.
     */
    private void setFixedPreset(final FixedPresetSettingDialog fixedPresetSettingDialog, final PTZView ptzView, final int id, final int fixed, final int patrol) {
        mCompositeDisposable.add(Observable.create((emitter -> {
            DatagramSocket sock = new DatagramSocket();
            try {
                byte[] tmp = new byte[3];
                tmp[0] = (byte) id;
                tmp[1] = (byte) fixed;
                tmp[2] = (byte) patrol;
                byte json[];
                // The request bytes come from CameraRequestDataFactory, built from the saved
                // credentials and the three preset values.
                json = CameraRequestDataFactory.setFixedPresetRequestData(cd.camId, cd.save_account, cd.save_password, tmp);

                final DatagramPacket packet1 = new DatagramPacket(json, json.length, InetAddress.getLocalHost(), 6037);

                sock.send(packet1);

                byte[] pkt;
                pkt = new byte[1024];

                sock.receive(new DatagramPacket(pkt, pkt.length));


                CameraFailReasonParseData parseData = new CameraFailReasonParseData(pkt);
                if (0 == parseData.responseCode) {
                    emitter.onNext(parseData);
                } else {
                    emitter.onError(new RuntimeException("Send error!!!"));
                }

            } finally {
                sock.close();
                emitter.onComplete();
            }
        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {
                    fixedPresetSettingDialog.dismiss();
                    ToastUtil.getInstance().showToast(LiveVideoActivity.this, getResources().getText(R.string.success).toString());
                    ptzView.setPresetInfoDisplayValue(id, fixed, patrol);


                }, (throwable -> {

                    ToastUtil.getInstance().showToast(LiveVideoActivity.this, getResources().getText(R.string.setsettings_set_video_settings_failed).toString());

                }), (() -> {
                    Log.i("JordanDebug", "setFixedPreset: complete");
                }))


        );


    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    private String getCurrentSensorScale() {
        // Unit suffix appended to the chart value text.
        return cd.temperature_scale_is_Celsius == 1 ? "°C" : "°F";
    }

    /**
     * Turns a chart index into a time. The day series has 24 hourly points and the month series
     * 720, so index x lies 23 - x or 719 - x hours before the camera's epoch time; on the day
     * chart, x = 20 is 3 hours, or 10800 seconds, earlier. The time is formatted in UTC with the
     * reading and unit.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        long device_time = temp_data.camera_epoch_time;
        int selectedTimestamp = day_status ? ((23 - (int) e.getX()) * 60 * 60) : (719 - (int) e.getX()) * 60 * 60;
        device_time -= selectedTimestamp;
        SimpleDateFormat ft = new SimpleDateFormat("MM/dd HH:00");
        ft.setTimeZone(TimeZone.getTimeZone("UTC"));
        displayText.setText(ft.format(new Date(device_time * 1000)) + "  " + e.getY() + getCurrentSensorScale());
    }

    @Override
    public void onNothingSelected() {

    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Reads the speaker alarm settings with the saved credentials. The request is 34 bytes plus
     * the account and password lengths: prefix, camera id, account (0x0e) and password (0x0f) as
     * zero-terminated variables, two one-byte variables and the end marker. A missing reply or
     * failure shows an error that finishes the screen; trigger type 0 disables both alarm buttons.
     */
    private class GetOtherSettingsScheduleSpeakerAlarmTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... param) {
            Admin_data[0] = cd.save_account;
            Admin_data[1] = cd.save_password;
            String camID = param[0];
            byte[] pkt;
            DatagramSocket sock = null;
            try {
                sock = new DatagramSocket();

            } catch (SocketException e2) {
                Log.e("LiveVideoActivity", "SocketException = " + e2.toString());

            }

            if (sock == null) {
                return null;
            }

            try {

                sock.setSoTimeout(10000);
                byte password_final[] = EncodingUtils.getAsciiBytes(Admin_data[0]);
                byte password_encrypt[] = EncodingUtils.getAsciiBytes(Admin_data[1]);
                byte getId[] = EncodingUtils.getAsciiBytes(camID);

                byte json[] = new byte[34 + password_final.length + password_encrypt.length];

                int i = 0;
                json[i++] = (byte) 0xab;
                json[i++] = (byte) 0xcd;

                json[i++] = (byte) ((0 >> 8) & 0xff);
                json[i++] = (byte) ((0) & 0xff);

                json[i++] = (byte) 0x01;
                json[i++] = (byte) 0x92;

                json[i++] = (byte) 0x01;

                json[i++] = (byte) 0x01;
                json[i++] = (byte) 0x01;

                json[i++] = (byte) 0x02;

                json[i++] = (byte) 0x0a;
                json[i++] = getId[0];
                json[i++] = getId[1];
                json[i++] = getId[2];
                json[i++] = getId[3];
                json[i++] = getId[4];
                json[i++] = getId[5];
                json[i++] = getId[6];
                json[i++] = getId[7];
                json[i++] = getId[8];
                json[i++] = (byte) 0x00;
                json[i++] = (byte) 0x0e;
                json[i++] = (byte) (password_final.length + 1);
                for (int j = 0; j < password_final.length; j++) {
                    json[i++] = password_final[j];
                }
                json[i++] = (byte) 0x00;
                json[i++] = (byte) 0x0f;
                json[i++] = (byte) (password_encrypt.length + 1);
                for (int j = 0; j < password_encrypt.length; j++) {
                    json[i++] = password_encrypt[j];
                }
                json[i++] = (byte) 0x00;

                json[i++] = (byte) 0xb5;
                json[i++] = (byte) 0x01;
                json[i++] = (byte) 0x00;
                json[i++] = (byte) 0xb6;
                json[i++] = (byte) 0x01;
                json[i++] = (byte) 0x00;
                json[i++] = (byte) 0xfe;

                // Only the low length byte is written; byte 2 stays 0.
                int datalen = i - 4;
                json[3] = (byte) ((datalen) & 0xff);

                InetAddress address;
                try {
                    address = InetAddress.getByName("127.0.0.1");
                } catch (UnknownHostException uhe) {
                    Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }

                final DatagramPacket packet1 = new DatagramPacket(json, json.length, address, 6037);

                try {
                    sock.send(packet1);

                    pkt = new byte[1514];

                    sock.receive(new DatagramPacket(pkt, pkt.length));

                } catch (InterruptedIOException ie) {
                    Log.i("LiveVideoActivity", "sock.receive timeout!!!");
                    return null;
                } catch (IOException ie) {
                    Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                    return null;
                }

                return pkt;
            } catch (SocketException e2) {
                Log.e("LiveVideoActivity", "SocketException = " + e2.toString());
                return null;
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }

        }

        @Override
        protected void onPostExecute(byte[] pkt) {
            int reason_id = 0;
            if (pkt == null) {
                MsgDialog msgdialog = new MsgDialog(LiveVideoActivity.this,
                        R.string.error, R.string.settings_updated_failed, false,
                        R.string.ok, (android.content.DialogInterface.OnClickListener) (dialog, which) -> {
                    finish();

                });
                msgdialog.Show();
            } else {
                int ret = parseReply(pkt);
                if (0 != ret) {
                    switch (ret) {
                        case 4:
                            reason_id = R.string.settings_updated_failed;
                            break;
                        case 5:
                            reason_id = R.string.get_settings_failed;
                            break;
                        default:
                            reason_id = R.string.getsettings_get_Other_settings_failed;
                            break;
                    }
                    Log.e("LiveVideoActivity", "Faield reason = " + ret + ". errId = " + reason_id);
                    MsgDialog msgdialog = new MsgDialog(LiveVideoActivity.this,
                            R.string.error, reason_id, false,
                            R.string.ok, (android.content.DialogInterface.OnClickListener) (dialog, which) -> {
                        finish();

                    });
                    msgdialog.Show();
                }

                OtherSettingsScheduleSpeakerAlarmData OtherSettingsScheduleSpeakerAlarmData = new OtherSettingsScheduleSpeakerAlarmData();
                OtherSettingsScheduleSpeakerAlarmData.Parse(pkt);
                if (OtherSettingsScheduleSpeakerAlarmData.SpeakerTriggerType == 0) {
                    iAlarm.setImageDrawable(getResources().getDrawable(R.drawable.live_alarmoff_solid));
                    iAlarm_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_alarmoff_solid));
                    iAlarm.setClickable(false);
                    iAlarm_landspace.setClickable(false);
                }
            }
        }

        /**
         * Accepts replies of type 147 and returns 0 on response code 0, otherwise the failure
         * reason, or -1 to -3 for header errors.
         */
        int parseReply(byte[] pkt) {
            int failedReason = 1;
            byte responseCode = 1;
            byte modelId = 0;

            if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xcd)) {
                Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }
            if (1 != pkt[4]) {
                Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[4]));
                return -2;
            }
            if (147 != Utility.toUnsigned(pkt[5])) {
                Log.e("LiveVideoActivity", String.format("message type %d isn't GSS_MSG_GET_SPEAKER_SETTINGS_REP(%d)", pkt[5], 147));
                return -3;
            }

            int dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
            int i = 6;
            while (i < dataLen) {
                switch (pkt[i]) {
                    case 0x01:
                        break;
                    case 0x28:
                        modelId = pkt[i + 2];
                        break;
                    case 0x09:
                        responseCode = pkt[i + 2];
                        break;
                    case 0x0A:
                        failedReason = pkt[i + 2];
                        break;
                    default:
                }
                i += Utility.toUnsigned(pkt[i + 1]) + 2;
            }
            Log.d("LiveVideoActivity", "Parse done!");
            if (responseCode == 0) {
                Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelId));
            } else {
                Log.e("LiveVideoActivity", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
                return failedReason;
            }
            return 0;
        }
    }

    /**
     * Shows a message whose only button finishes the screen; it is skipped only when the activity
     * is both finishing and destroyed.
     */
    private void showFailDialog(String message) {
        AlertCustomDialog alertDialog = new AlertCustomDialog(this);
        alertDialog.setMessage(message);
        alertDialog.setCancelButtonGone();
        alertDialog.setPositiveButton(R.string.ok, (o,p)->{
            finish();
        });
        if (!this.isFinishing() || !this.isDestroyed()) {
            alertDialog.create().show();
        }
    }

    /**
     * Finishes the screen and opens the help page in a browser.
     */
    private void openHelpPage(DialogInterface dialogInterface,int which){
        finish();
        Intent browser1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/cgi/help/trouble/index.cgi?c=zoom&pk=10"));
        startActivity(browser1);

    }

    /**
     * Widens a byte to 0..255: -1 gives 128 + 127 = 255, and 5 gives 5.
     */
    int toUnsigned(byte signed) {
        return (signed & 0x80) + (signed & 0x7f);
    }

    /**
     * Requests the camera's normal video settings. The 25-byte request carries 21 as its length,
     * the count after the four-byte prefix, and waits up to 25 seconds. A reply of type 12 with
     * response 0 supplies fps_camsetting and micEnabled.
     */
    private class GetNormalSettingsTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... param)
        {
            String camId = param[0];
            try (final DatagramSocket sock = new DatagramSocket()) {
                sock.setSoTimeout(25000);

                byte[] tmpBytes = EncodingUtils.getAsciiBytes(camId);
                // Settings request: message header, request fields, 9-byte camera id, trailing fields and end marker
                byte[] pkt = {
                        (byte) 0xab, (byte) 0xcd, 0x00, 21, // Msg hdr, length without the header
                        0x01, // version
                        (byte) 0x0b, // MSG type
                        0x01, 0x01, 0x07, 0x02, 0x0a,
                        tmpBytes[0], tmpBytes[1], tmpBytes[2], tmpBytes[3], tmpBytes[4],
                        tmpBytes[5], tmpBytes[6], tmpBytes[7], tmpBytes[8],
                        0x00, 0x03, 0x01, 0x00,
                        (byte) 0xfe,
                };

                InetAddress addr = null;
                try {
                    addr = InetAddress.getByName("127.0.0.1");
                    DatagramPacket sendPacket = new DatagramPacket(pkt, pkt.length, addr, 6037);
                    try {
                        sock.send(sendPacket);
                        byte[] rxPacket = new byte[1514];
                        DatagramPacket receivePacket = new DatagramPacket(rxPacket, rxPacket.length);
                        sock.receive(receivePacket);
                        return rxPacket;

                    } catch (InterruptedIOException e) {
                        Log.i("LiveVideoActivity", "sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {
                        Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } catch (SocketException eee) {
                Log.e("LiveVideoActivity", "SocketException = " + eee.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(byte[] buff)
        {
            if (isFinishing()) {
                return;
            }

            if ((buff != null) && parseReply(buff) == 0) {
                VideoSettingsData vsd = new VideoSettingsData();
                vsd.Parse(buff);
                fps_camsetting = vsd.frameRate;
                micEnabled = vsd.micEnabled;
                Log.i("LiveVideoActivity", "fps = " + fps_camsetting + " micEnabled " + micEnabled);
            }
        }

        /**
         * Returns 0 on success and the failure reason otherwise; header errors give -1 to -3.
         */
        int parseReply(byte[] pkt)
        {
            byte respCode = 0x01;
            byte failedReason = 0x01;
            byte modelId = 0x00;

            if (pkt[0] != (byte) 0xab || pkt[1] != (byte) 0xcd) {
                Log.e("LiveVideoActivity", String.format(
                        "magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }
            if (0x01 != pkt[4]) {
                Log.e("LiveVideoActivity", String
                        .format("message format version %d incorrect", pkt[4]));
                return -2;
            }

            if (12 != pkt[5]) {
                Log.e("LiveVideoActivity", String.format(
                        "message type %d isn't GSS_MSG_PLAY_REP(%d)", pkt[5], 4));
                return -3;
            }
            int length = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);

            int varhdr, len;
            int index = 6; // the first variable's index

            while (index < length) {
                varhdr = pkt[index];
                len = Utility.toUnsigned(pkt[index + 1]) + 2;

                switch (varhdr) {
                    case 0x01: // time_role
                        break;
                    case 0x09: // responseCode
                        respCode = pkt[index + 2];
                        break;
                    case 0x0a: // failedReason
                        failedReason = pkt[index + 2];
                        break;
                    case 0x28:
                        modelId = pkt[index + 2];
                        break;
                    default:
                        Log.e("LiveVideoActivity",
                                String.format("unknown variable 0x%x", pkt[index]));
                        break;
                }
                index += len;
            }
            Log.d("LiveVideoActivity", "Parse done!");
            if (respCode == 0) {
                Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelId));
                return 0;
            } else {
                Log.e("LiveVideoActivity", String.format(
                        "responseCode = %d, failedReason = %d", respCode, failedReason));
                return (int) failedReason;
            }
        }
    }

    /**
     * Changes the camera password and retries a missing reply twice. It builds a hand-made request
     * and a factory request, and sends the factory one to cameras with user management. Success
     * stores the new password, returns change_default and ends the session. Failures map the
     * reason to a message; 0x1a clears Admin_data and a wrong password sets resultCode to -2.
     */
    private class SetOtherSettingsAdminlogTask extends AsyncTask<String, Void, byte[]> {

        boolean cancelled = false;

        @Override
        protected void onPreExecute()
        {
            try {
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            } catch (NullPointerException e) {
                Log.i("LiveVideoActivity", e.toString());
            } catch (IllegalArgumentException iae) {
                Log.i("LiveVideoActivity", iae.toString());
            } catch (WindowManager.BadTokenException bte) {
                Log.i("LiveVideoActivity", bte.toString());
            }
        }

        @Override
        protected byte[] doInBackground(String... param)
        {
            String camId = param[0];
            try (final DatagramSocket sock = new DatagramSocket()) {
                /*
                 * Change admin password request: message header, 9-byte camera id,
                 * then the admin account (0x0e), admin password (0x0f) and
                 * device password (0x03) as zero-terminated variables, then the end marker.
                 */
                int timeout_s = 10000;

                sock.setSoTimeout(timeout_s);
                byte[] pkt = null;
                byte[] cam_id_byte = EncodingUtils.getAsciiBytes(camId);
                byte[] admin_account = EncodingUtils.getAsciiBytes(Admin_data[0]);
                byte[] admin_pw = EncodingUtils.getAsciiBytes(Admin_data[1]);
                byte[] dev_pw = EncodingUtils.getAsciiBytes(AESUtils.encryptDecryptString(new_IPCPW.getBytes()));

                // Length is 31 plus the three value lengths: 21 bytes of prefix and id, 3 bytes of
                // tag, length and terminator per variable, and the end marker. Values of 5, 8 and
                // 24 bytes give 68.
                int len = 30 + admin_account.length + admin_pw.length + dev_pw.length + 1;
                pkt = new byte[len];
                pkt[0] = (byte) 0xab;
                pkt[1] = (byte) 0xcd;
                pkt[2] = 0x00;
                // Only the low length byte is set.
                pkt[3] = (byte) (len - 4);
                pkt[4] = 0x01;
                pkt[5] = 126;
                pkt[6] = 0x01;
                pkt[7] = 0x01;
                pkt[8] = 0x01;
                pkt[9] = 0x02;
                pkt[10] = 0x0a;
                pkt[11] = cam_id_byte[0];
                pkt[12] = cam_id_byte[1];
                pkt[13] = cam_id_byte[2];
                pkt[14] = cam_id_byte[3];
                pkt[15] = cam_id_byte[4];
                pkt[16] = cam_id_byte[5];
                pkt[17] = cam_id_byte[6];
                pkt[18] = cam_id_byte[7];
                pkt[19] = cam_id_byte[8];
                pkt[20] = 0x00;
                pkt[21] = 0x0e;
                pkt[22] = (byte) (admin_account.length + 1);
                for (int i = 0; i < admin_account.length; i++) {
                    pkt[23 + i] = admin_account[i];
                }
                pkt[23 + admin_account.length] = 0x00;

                pkt[23 + admin_account.length + 1] = 0x0f;
                pkt[23 + admin_account.length + 2] = (byte) (admin_pw.length + 1);
                for (int i = 0; i < admin_pw.length; i++) {
                    pkt[23 + admin_account.length + 3 + i] = admin_pw[i];
                }
                pkt[23 + admin_account.length + 3 + admin_pw.length] = 0x00;
                pkt[23 + admin_account.length + 3 + admin_pw.length + 1] = 0x03;
                pkt[23 + admin_account.length + 3 + admin_pw.length + 2] = (byte) (dev_pw.length + 1);
                for (int i = 0; i < dev_pw.length; i++) {
                    pkt[23 + admin_account.length + 3 + admin_pw.length + 3 + i] = dev_pw[i];
                }
                pkt[23 + admin_account.length + 3 + admin_pw.length + 3 + dev_pw.length] = 0x00;
                pkt[23 + admin_account.length + 3 + admin_pw.length + 3 + dev_pw.length + 1] = (byte) 0xfe;
                // Cameras with user management get the request built by the factory instead
                byte[] changePasswordPkt = OtherSettingRequestFactory.getChangePasswordPackage(cd.camId,
                        Admin_data[0], Admin_data[1], AESUtils.encryptDecryptString(new_IPCPW));

                InetAddress addr = null;
                try {
                    addr = InetAddress.getByName("127.0.0.1");

                    DatagramPacket sendPacket;
                    // Only one of the two prepared requests is sent, chosen by whether the camera
                    // supports user management.
                    if (CameraUtils.isSupportUserManagement(cd)) {

                        sendPacket = new DatagramPacket(changePasswordPkt, changePasswordPkt.length, addr,
                                6037);
                    } else {
                        sendPacket = new DatagramPacket(pkt, pkt.length, addr,
                                6037);
                    }

                    try {
                        sock.send(sendPacket);
                        byte[] rxPacket = new byte[1514];
                        DatagramPacket receivePacket = new DatagramPacket(rxPacket,
                                rxPacket.length);
                        sock.receive(receivePacket);
                        return rxPacket;

                    } catch (InterruptedIOException e) {
                        Log.i("LiveVideoActivity", "sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {
                        Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                        return null;
                    }

                } catch (UnknownHostException uhe) {
                    Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } catch (SocketException eee) {
                Log.e("LiveVideoActivity", "SocketException = " + eee.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(byte[] buff)
        {
            if (cancelled)
                return;

            if (buff == null) {
                AlertCustomDialog.positiveClick listener = (dialog1, which) -> {
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    LiveVideoActivity.this.finish();
                };

                final MsgDialog dlg = new MsgDialog(LiveVideoActivity.this,
                        R.string.settings_updated_failed, R.string.null_string, false,
                        R.string.ok, listener);
                // Each null reply starts a new task until resend_set_default_pw reaches 0; after
                // that the failure dialog is shown.
                if (resend_set_default_pw > 0) {
                    SetOtherSettingsAdminlogTask task = new SetOtherSettingsAdminlogTask();
                    task.execute(cd.camId);
                    Log.i("LiveVideoActivity", "resend count = " + resend_set_default_pw);
                    resend_set_default_pw--;
                } else {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dlg.Show();
                    } catch (WindowManager.BadTokenException bte) {
                        Log.i("LiveVideoActivity", "BadTokenException" + bte);
                    }
                }
            } else {
                int msg_resId = 0;
                int reply = parseReply(buff);
                switch (reply) {
                    /* Success, no parse message is needed. */
                    case 0:
                        // Success saves the new encoded password into cd and returns it with
                        // change_default. Recording is stopped first, and finishing waits 500 ms
                        // when a recording stop was just sent.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (1 == cd.save_admin) {
                            cd.save_account = Admin_data[0];
                            cd.save_password = Admin_data[1];
                        } else {
                            cd.save_account = "";
                            cd.save_password = "";
                        }
                        cd.password = AESUtils.encryptDecryptString(new_IPCPW
                                .getBytes());
                        bundle = new Bundle();
                        intent = new Intent();

                        bundle.putSerializable("CameraData", cd);
                        bundle.putString("change_default", "change_default");
                        bundle.putSerializable("width", src_width);
                        bundle.putSerializable("height", src_height);
                        intent.putExtras(bundle);

                        LiveVideoActivity.this.setResult(resultCode, intent);
                        if (1 == record_status) {
                            record_status = 0;
                            path = LiveVideoActivity.this.getFileStreamPath(cd.camId)
                                    .toString();
                            support_recording rec_task = new support_recording();
                            rec_task.execute(cd.camId);
                            isWaitRecording = true;
                        }
                        if (isRecording) {
                            stopRecording();
                        }

                        if (isWaitRecording) {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run()
                                {
                                    stopConnection();
                                }
                            }, 500);
                        } else {
                            stopConnection();
                        }

                        System.runFinalization();
                        Runtime.getRuntime().gc();
                        System.gc();
                        if (isWaitRecording) {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run()
                                {
                                    LiveVideoActivity.this.finish();
                                }
                            }, 500);
                        } else {
                            LiveVideoActivity.this.finish();
                        }

                        return;
                    case -1:
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                    case -2:
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                    case -3:
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                    case 0x05:
                        msg_resId = R.string.get_settings_failed;
                        break;
                    case 0x03:
                        msg_resId = R.string.lvideo_subcamera_offline;
                        break;
                    case 0x07:
                        msg_resId = R.string.lvideo_reject;
                        break;
                    case 0x08:
                        msg_resId = R.string.error;
                        break;
                    case 0x0f:
                        msg_resId = R.string.lvideo_access_denied;
                        break;
                    case 0x0a:
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                    case 0x1a:
                        // Reason 0x1a clears both stored credentials.
                        Admin_data[0] = null;
                        Admin_data[1] = null;
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                    case 0x01:
                        msg_resId = R.string.lvideo_password_error;
                        resultCode = -2;
                        break;
                    case 0x02:
                        msg_resId = R.string.lvideo_user_full;
                        break;
                    case 0x04:
                        msg_resId = R.string.settings_updated_failed;
                        break;
                    default:
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                }
                Log.e("LiveVideoActivity", "Faield reason = " + reply + ". errId = "
                        + msg_resId);

                if (!LiveVideoActivity.this.isFinishing()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                String err_msg = LiveVideoActivity.this.getResources().getString(msg_resId);
                showFailDialog(err_msg);
            }
        }

        /*
         * Check the response's content.
         * Return Value:
         * 0: success, otherwise the failed reason from the reply,
         * -1: magic id incorrect, -2: message format version incorrect,
         * -3: message type not supported
         */
        int parseReply(byte[] pkt)
        {
            byte respCode = 0x01;
            byte failedReason = 0x01;
            byte modelId = 0x00;
            // Bytes are masked with 0xff so signed values compare against unsigned constants.
            if ((pkt[0] & 0xff) != 0xab || (pkt[1] & 0xff) != 0xcd) {
                Log.e("LiveVideoActivity", String.format(
                        "magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }
            if (1 != (pkt[4] & 0xff)) {
                Log.e("LiveVideoActivity", String.format(
                        "message format version %d incorrect", pkt[4]));
                return -2;
            }

            if (127 != (pkt[5] & 0xff)) {
                Log.e("LiveVideoActivity",
                        String.format(
                                "message type %d isn't GSS_MSG_SET_ADMIN_LOGIN_INFO_REP(%d)",
                                pkt[5], 127));
                return -3;
            }

            int pktlen = 0;
            int varhdr;
            int index = 6; // the first variable's index
            pktlen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
            while (index < pktlen) {
                varhdr = pkt[index];
                switch (varhdr) {
                    case 0x01: // time_role
                        break;
                    case 0x09: // responseCode
                        respCode = pkt[index + 2];
                        break;
                    case 0x0a: // failedReason
                        failedReason = pkt[index + 2];
                        break;
                    case 0x28:
                        modelId = pkt[index + 2];
                        break;
                    default:
                        Log.e("LiveVideoActivity",
                                String.format("unknown variable 0x%x", pkt[index]));
                        break;
                }
                index += 2 + Utility.toUnsigned(pkt[index + 1]);
            }
            Log.d("LiveVideoActivity", "Parse done!");
            if (respCode == 0) {
                Log.i("LiveVideoActivity", String.format(
                        "Play success! modelID = %d", modelId));
                return 0;
            } else {
                Log.e("LiveVideoActivity", String.format(
                        "responseCode = %d, failedReason = %d", respCode, failedReason));
                return (int) failedReason;
            }
        }
    }

	/**
	 * Requests the mobile stream settings. The 25-byte request writes 0xAB and 0xCD as the
	 * negative values -85 and -51 and carries 21 as its length. Replies of type 44 are parsed, and
	 * type 4 counts as success without parsing. On success, fps_camsetting and micEnabled come
	 * from MobileSettingsData.
	 */
	private class GetMobileSettingsTask extends AsyncTask<String, Void, byte[]>
	{
		@Override
		protected byte[] doInBackground(String... params)
		{
			String host = "127.0.0.1";

			String sIp = params[0];

			try(DatagramSocket sock = new DatagramSocket())
			{
				sock.setSoTimeout(10_000);

				byte[] ipaddr = EncodingUtils.getAsciiBytes(sIp);
				byte[] msg_req =
				{
					0x00 - 0x55, 0x00 - 51, 0, 21, 1, // magic_id, version
					0x00 + 43, // GSS_MSG_GET_MOBILE_SETTINGS
					1, 1, // transaction_id
					0x00 + 7, // _GET_MOBILE_SETTINGS_SELECT_INFOS
					0x02, 0x00 + 10, // _CAMERA_INFO_IPADDR, 10
					ipaddr[0], ipaddr[1], ipaddr[2], ipaddr[3], ipaddr[4], ipaddr[5], ipaddr[6], ipaddr[7], ipaddr[8], 0x00, // IPAddr
					0x00 + 3, // _NEED_MOBILE_3GPP_SETTING
					0x00 + 1, 0x00, // 3gppSettings == false
					0x00 - 2 // _MSG_GENERIC_END
				};

				try
				{
					InetAddress addr = InetAddress.getByName(host);
					DatagramPacket pkt = new DatagramPacket(msg_req, msg_req.length, addr, 6037);

					sock.send(pkt);

					byte[] buf = new byte[1514];
					DatagramPacket rpkt = new DatagramPacket(buf, buf.length);
					sock.receive(rpkt);
					// sock.receive() don't return unless it gets something.
					return buf;
				}
				catch(InterruptedIOException e)
				{
					// the receive timed out
					Log.i("LiveVideoActivity", "6 sock.receive timeout!!!");
				}
				catch(UnknownHostException uhe)
				{
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}
				catch(IOException e)
				{
					Log.e("LiveVideoActivity", "IOException, ie = " + e.toString());
				}
				catch(NullPointerException e)
				{
					Log.e("LiveVideoActivity", "NullPointerException, e = " + e.toString());
				}
			}
			catch(NullPointerException e)
			{
				Log.e("LiveVideoActivity", "NullPointerException, e = " + e.toString());
				return null;
			}
			catch(SocketException e)
			{
				Log.e("LiveVideoActivity", "SocketException = " + e.toString());
			}
			return null;
		}

		int parseReply(byte[] pkt)
		{
			if(pkt[0] == (0x00 - 0x55) && pkt[1] == (0x00 - 0x33))
			{

			}
			else
			{
				Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}

			if(1 != pkt[4])
			{
				Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}

			if(0x00 + 44 != pkt[5])
			{

				if((0x00 + 4) == pkt[5])
				{
					return 0;
				}
				Log.e("LiveVideoActivity", String.format("message type %d isn't GSS_MSG_GET_3GPP_SETTINGS_REP(%d)",
						pkt[5], 0x00 + 44));
				return -3;
			}
			// skip the header to reach the variables
			int p = 6;
			int len;

			{
				len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]); // 'total size'
			}

			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;

			while(p < len)
			{
				switch(pkt[p])
				{
					case 0x00 + 1: // _MSG_GENERIC_INVALID
						break;

					default:
						Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[p]));
						break;

					case 0x00 + 10: // _MSG_GENERIC_FAILED_REASEON
						failedReason = pkt[p + 2];
						break;

					case 0x00 + 9: // _MSG_GENERIC_RESPONSE_CODE
						responseCode = pkt[p + 2];
						break;

					case 0x00 + 40: // _SPKCAM2SYSTEM_MODEL_ID
						modelID = pkt[p + 2];
						break;
				}
				// Stops when the next offset would not move forward or would reach the length
				// field.
				int q = (p + Utility.toUnsigned(pkt[p + 1]) + 2);
				if(q <= p || len <= q)
				{
					break;
				}

				p = q;
			}

			Log.d("LiveVideoActivity", "Parse done!");
			if(responseCode == 0)
			{
				Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));
				return 0;
			}
			else
			{
				Log.e("LiveVideoActivity", String.format("responseCode = %d, failedReason = %d",
						responseCode, failedReason));
				return failedReason;
			}
		}

		@Override
		protected void onPostExecute(byte[] result)
		{
			if(isFinishing())
			{
				return;
			}
			if(result == null) return;
			if(0 != parseReply(result))
			{
				return;
			}
			msd_get = new MobileSettingsData();
			msd_get.Parse(result);
			fps_camsetting = msd_get.frameRate;
			micEnabled = msd_get.micEnabled;
			Log.i("LiveVideoActivity", "!!!sibo sibo fps = "+fps_camsetting+"micEnabled "+micEnabled);
			// The reply is parsed a second time and the frame rate read again.
			msd_get = new MobileSettingsData();
			msd_get.Parse(result);
			fps_camsetting = msd_get.frameRate;
			Log.i("LiveVideoActivity", "sibo sibo fps = "+fps_camsetting);
		}
	}

	/**
	 * Fetches the temperature history. The 25-byte request of type 0x9e carries 21 as its length
	 * and waits 10 seconds. Replies of type 0x9F are checked, and failure reasons 0 and 10 go on
	 * to parsing.
	 */
	private class GetTemperatureInfoTask extends AsyncTask<String, Void, byte[]>
	{
		@Override
		protected byte[] doInBackground(String... params)
		{
			String host = "127.0.0.1";
			String sIp = params[0];
			try(DatagramSocket sock = new DatagramSocket())
			{
				sock.setSoTimeout(10_000);

				byte[] ipaddr = EncodingUtils.getAsciiBytes(sIp);

				byte[] msg_req =
				{
					//Magic ID
						(byte)0xAB, (byte)0xCD,
						0,  (byte)0x15, 0x01, // total size and version
						(byte)0x9e,// message type
						0x01,0x01,// transaction id
						0x00,0x02,
						0x0A, //TransactionInfo_ipAddr_len = 10,

						//Camera IP
						ipaddr[0], ipaddr[1], ipaddr[2], ipaddr[3], ipaddr[4], ipaddr[5], ipaddr[6],
						ipaddr[7], ipaddr[8], 0x00,
						(byte) 0xE4,
						0x01,0x00,
						(byte) 0xFE,// _MSG_GENERIC_END
				};
				try
				{
					InetAddress addr = InetAddress.getByName(host);

					DatagramPacket pkt = new DatagramPacket(msg_req, msg_req.length, addr, 6037);

					sock.send(pkt);
					byte[] buf = new byte[1514];

					DatagramPacket rpkt = new DatagramPacket(buf, buf.length);
					sock.receive(rpkt);
					// sock.receive() don't return unless it gets something.
					return buf;
				}
				catch (InterruptedIOException e)
				{
					// the receive timed out
					Log.i("LiveVideoActivity", "5 sock.receive timeout!!!");
				}
				catch(UnknownHostException uhe)
				{
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}
				catch(IOException e)
				{
					Log.e("LiveVideoActivity", "IOException, ie = " + e.toString());
				}
			}
			catch (NullPointerException e)
			{
				Log.e("LiveVideoActivity", "SocketException = " + e.toString());
				return null;
			}
			catch (SocketException e)
			{
				Log.e("LiveVideoActivity", "SocketException = " + e.toString());
			}
			return null;
		}

		int parseReply(byte[] pkt)
		{
			if(pkt == null) return -1;
			if(pkt[0] == (0x00 - 0x55) && pkt[1] == (0x00 - 0x33)) // 0xAB 0xCD
			{

			}
			else
			{
				Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}

			if (1 != pkt[4])
			{
				Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}

			if (0x9F != Utility.toUnsigned(pkt[5]))//GSS_MSG_GET_TEMPERATURE_RECORDS_REP
			{
				Log.e("LiveVideoActivity", String.format("message type %d isn't GSS_MSG_GET_TEMPERATURE_RECORDS_REP(%d)", pkt[5], 0x9F));
				return -3;
			}
			// skip the header to reach the variables
			int p = 6;
			int len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]); // 'total size'

			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;

			while(p < len)
			{
				switch(pkt[p])
				{
					case 0x00 + 1: // _MSG_GENERIC_INVALID
					default:
						break;

					case 0x00 + 10: // _MSG_GENERIC_FAILED_REASEON
						failedReason = pkt[p + 2];
						break;

					case 0x00 + 9: // _MSG_GENERIC_RESPONSE_CODE
						responseCode = pkt[p + 2];
						break;

					case 0x00 + 40: // _SPKCAM2SYSTEM_MODEL_ID
						modelID = pkt[p + 2];
						break;
				}
				int q = (p + Utility.toUnsigned(pkt[p + 1]) + 2);
				if(q <= p || len <= q)
				{
					break;
				}

				p = q;
			}

			Log.d("LiveVideoActivity", "Parse done!");
			if(responseCode == 0)
			{
				Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));
				return 0;
			}
			else
			{
				Log.e("LiveVideoActivity", String.format("responseCode = %d, failedReason = %d",
						responseCode, failedReason));
				return failedReason;
			}
		}

		@Override
		protected void onPostExecute(byte[] result)
		{
			Log.i("LiveVideoActivity", "into onPostExecute");
			// parseReply returns -1 for a null result, so a missing reply takes the failure
			// branch.
			int failedReason = parseReply(result);
			Log.i("LiveVideoActivity", "failedReason : "+failedReason);
			failreason_for_temperature = failedReason;

			try
			{
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
			}catch(NullPointerException e) {
				Log.i("LiveVideoActivity", e.toString());
			}catch(IllegalArgumentException ex) {
				Log.i("LiveVideoActivity", ex.toString());
			}catch (WindowManager.BadTokenException ex){
				Log.i("LiveVideoActivity", ex.toString());
			}

			switch(failedReason)
			{
				case 0://	#define GSS_STATE_OK 	0 	// Everything is fine.
				case 10:// GSS_STATE_SDCARD_NO_SPACE
					break;

				default:
					// Other reasons mark the data for a retry by the status task; the chosen
					// message id is only logged.
					needResendTemperatureData = true;
				    int errId;
				    switch(failedReason)
				    {
				    	case 5: errId = R.string.get_settings_failed; break;
				    	case 4: errId = R.string.settings_updated_failed; break;
				    	case 26://Invalid username or password
				    		errId = R.string.usernameerror;
				    		break;
				    	default: errId = R.string.getsettings_get_Other_settings_failed; break;
				    }
					Log.e("LiveVideoActivity", "Failed reason = " + failedReason + ", errId = " + errId);
					return;
			}
			temp_data = new TemperatureData();
			temp_data.Parse(result);
			Log.i("LiveVideoActivity", "temp_data.day_v_null = "+temp_data.day_v_null);
			// A day count of exactly 1 is treated as too little data, and the screen finishes
			// after a message.
			if(temp_data.day_v_null==1)
			{
					AlertCustomDialog.positiveClick positiveClick = (dialog, which) -> finish();
					MsgDialog msg = new MsgDialog(LiveVideoActivity.this, R.string.error, R.string.insuffient_data_temperature, false, R.string.ok, positiveClick);
					try
					{
						msg.Show();
					}
					catch (WindowManager.BadTokenException e)
					{
						Log.i("LiveVideoActivity","BadTokenException"+e);
					}
			}
			else showTemperature();
		}

		/**
		 * Formats the ranges, wires the day/month toggle, computes the labels and series, and
		 * draws the day chart. The first successful fetch also switches to the chart layout and
		 * stops further fetches.
		 */
		public void showTemperature()
		{
			needResendTemperatureData = false;
			now_epoch_time = spilt_time(temp_data.now_epoch_time);
			// With no count, the day range starts 82800 seconds (23 hours) earlier. Otherwise day
			// = count / 24 and hour = (count % 24) * 3600, and day * 82800 + hour is subtracted: a
			// count of 30 gives 82800 + 21600 = 104400 seconds.
			if(temp_data.day_v_null==0)
			{
				day_epoch_time = spilt_time(temp_data.now_epoch_time - 82800);
			}
			else
			{
				long day = (long)Math.floor((temp_data.day_v_null /24));
				long hour = ((temp_data.day_v_null %24)*3600);
				day_epoch_time = spilt_time((temp_data.now_epoch_time -(day *82800)) -hour);
				Log.i("LiveVideoActivity"," day time "+day_epoch_time);
			}

			Log.i("LiveVideoActivity", "temp_data.mom_v_null = "+temp_data.mom_v_null);
			// Without a month count the range starts 2592000 seconds (30 days) earlier; otherwise
			// the day-range arithmetic is reused.
			if(temp_data.mom_v_null==0)
			{
				month_epoch_time = spilt_time(temp_data.now_epoch_time - 2592000);
			}
			else
			{
				long day = (long)Math.floor((temp_data.mom_v_null /24));
				long hour = ((temp_data.mom_v_null %24)*3600);
				month_epoch_time = spilt_time((temp_data.now_epoch_time -(day *82800)) -hour);
			}

			day_header = day_epoch_time + "~" + now_epoch_time;
			month_header = month_epoch_time + "~" +now_epoch_time;
			ImageView month_bt = (ImageView) view.findViewById(R.id.day_or_hour_live);
			month_bt.setSelected(true);
			// Toggles between the month (431) and day (663) charts, swapping the toggle image and
			// clearing the value text.
			month_bt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					chart.removeAllViews();
					displayText.setText("");
					if(day_status)//mom
					{
						month_bt.setImageDrawable(getResources().getDrawable(R.drawable.
								live_day_month_right));
						day_status = false;
						showTemperatureLineChart(cd.temperature_scale_is_Celsius, 431);
					}
					else// day
					{
						month_bt.setImageDrawable(getResources().getDrawable(R.drawable.
								live_day_month_left));
						day_status = true;
						showTemperatureLineChart(cd.temperature_scale_is_Celsius, 663);
					}
				}
			});
			// The labels and series are built before the chart is drawn, and the chart views are
			// looked up just before drawing.
			day_show_X_Y();
			day_graph_data();
			displayText = (TextView) findViewById(R.id.valueDisplayText);
			chart = (LineChart) findViewById(R.id.lineChart);
			showTemperatureLineChart(cd.temperature_scale_is_Celsius, 663);
			if(get_temperature_data)
			{
				get_temperature_data=false;
				temperaturelayout.setVisibility(View.INVISIBLE);
				icon_feature_layout.setVisibility(View.INVISIBLE);
				temperature_chart_layout.setVisibility(View.VISIBLE);
				if(temperature_chart_firsttime || failreason_for_temperature != 0)
        		{
        			day_status=true;
					temperature_chart_firsttime =false;
        		}
			}
		}
	}

    private static final String TAG = "LiveVideoActivity";

    /**
     * Checks admin credentials by asking for the supported types. The request is built in the
     * static ByteArrayList.list, and byte 3 receives the length after the prefix. Response 0
     * stores the credentials in cd; reason 26 reopens the login dialog, and other reasons show an
     * error.
     */
    private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {
            String Ip = params[0];
            try (DatagramSocket sock = new DatagramSocket()) {
                sock.setSoTimeout(10000);
                // The static list is replaced before building, so nothing from an earlier request
                // remains.
                ByteArrayList.list = new ArrayList<>();
                ByteArrayList.list.add((byte) 0xAB);
                ByteArrayList.list.add((byte) 0xCD);
                ByteArrayList.list.add((byte) 0x00);
                ByteArrayList.list.add((byte) 0x00);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x58);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) settings_channel_number);
                ByteArrayList.add(2, Ip);
                ByteArrayList.add(14, Admin_data[0]);
                ByteArrayList.add(15, Admin_data[1]);
                ByteArrayList.list.add((byte) 0xFE);
                int totalLen = ByteArrayList.list.size();
                // Only byte 3 carries the length, so the request must stay below 260 bytes.
                ByteArrayList.list.set(3, (byte) (totalLen - 4));
                byte[] byteArray = ByteArrayList.getByteArray();

                try {
                    InetAddress ia = InetAddress.getByName("127.0.0.1");
                    DatagramPacket packet = new DatagramPacket(byteArray, totalLen, ia, 6037);
                    try {
                        sock.send(packet);
                        byte[] reply = new byte[1514];
                        DatagramPacket datagram = new DatagramPacket(reply, reply.length);
                        sock.receive(datagram);
                        return reply;
                    }
                    catch (InterruptedIOException e) {
                        Log.i(TAG, "4 sock.receive timeout!!!");
                    }
                    catch (IOException ie) {
                        Log.e(TAG, "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(TAG, "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e(TAG, "SocketException = " + se.toString());
            }
            return null;
        }

        /**
         * Returns 0 on success and the failure reason otherwise, with -1 to -3 for header errors.
         * The offset starts at 6, after magic, length, version and type.
         */
        int parseReply(byte[] pkt) {
            if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
                Log.e(TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }
            if (1 != pkt[4]) {
                Log.e(TAG, String.format("message format version %d incorrect", pkt[4]));
                return -2;
            }
            if (89 != Utility.toUnsigned(pkt[5])) {
                Log.e(TAG, String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[5], 89));
                return -3;
            }
            /* length */
            int msgLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);

            byte responseCode = (byte) (0x01);
            byte failedReason = 0x01;
            byte modelId = 0x00;

            // elements: type, length, data
            for (int offset = 1 + 1 + 2 + 1 + 1; offset < msgLen; ) {
                switch (pkt[offset]) {
                    case 9:
                        responseCode = pkt[offset + 2];
                        break;
                    case 10:
                        failedReason = pkt[offset + 2];
                        break;
                    case 40:
                        modelId = pkt[offset + 2];
                    default:
                        break;
                }
                int elemLen = Utility.toUnsigned(pkt[offset + 1]);
                offset += 1 + 1 + elemLen;
            }
            Log.d(TAG, "Parse done!");
            if (responseCode == (byte) 0x00) {
                Log.i(TAG, String.format("Play success! modelID = %d", modelId));
                return 0;
            } else {
                Log.e(TAG, String.format("admin responseCode = %d, failedReason = %d", responseCode, failedReason));
                return failedReason;
            }
        }

        @Override
        protected void onPostExecute(byte[] result) {
            if (result == null) {
                return;
            }

            int failedReason = parseReply(result);
            if (failedReason == 0) {
                cd.save_account = Admin_data[0];
                cd.save_password = Admin_data[1];

            } else {
                int errId;
                switch (failedReason) {
                    case 5:
                        errId = R.string.get_settings_failed;
                        break;
                    case 4:
                        errId = R.string.settings_updated_failed;
                        break;
                    case 26:
                        errId = R.string.usernameerror;
                        break;
                    default:
                        errId = R.string.getsettings_get_Other_settings_failed;
                        break;
                }
                Log.e(TAG, "Faield reason = " + failedReason + ". errId = " + errId);
                if (failedReason == 26) {
                    MsgDialog md = new MsgDialog(LiveVideoActivity.this,
                            R.string.error,
                            errId,
                            false,
                            R.string.ok, (dialog, which) -> showDialog(8)
                    );
                    try {
                        md.Show();
                    } catch (WindowManager.BadTokenException ie) {
                        Log.i(TAG, "BadTokenException" + ie);
                    }
                } else {
                    MsgDialog md = new MsgDialog(LiveVideoActivity.this,
                            R.string.error,
                            errId,
                            false,
                            R.string.ok, (dialog, which) -> {
                    });
                    try {
                        md.Show();
                    } catch (WindowManager.BadTokenException ie) {
                        Log.i(TAG, "BadTokenException" + ie);
                    }
                }
            }
        }
    }

    /**
     * Sends the 28-byte test alarm: the camera id, then variable 0xB7 holding the value 1 as four
     * big-endian bytes. No reply is read, and the task returns null on every path.
     */
    private class SetTestAlarmTask extends AsyncTask<String, Void, byte[]> {
        @Override
        protected byte[] doInBackground(String... params) {
            String target = params[0];
            try (DatagramSocket sock = new DatagramSocket()) {
                sock.setSoTimeout(20000);

                byte[] ip = EncodingUtils.getAsciiBytes(target);


                byte[] msg = new byte[28];
                msg[0] = (byte) 0xAB;
                msg[1] = (byte) 0xCD;
                msg[2] = (byte) 0x00;
                msg[3] = 24; //length
                msg[4] = 1; //msg version
                msg[5] = (byte) 0x94;
                msg[6] = 1;
                msg[7] = 1;
                msg[8] = 0; //channel
                msg[9] = 2; //IP_TYPE
                msg[10] = 10; //IP data length
                /********** IP data **********/
                msg[11] = ip[0];
                msg[12] = ip[1];
                msg[13] = ip[2];
                msg[14] = ip[3];
                msg[15] = ip[4];
                msg[16] = ip[5];
                msg[17] = ip[6];
                msg[18] = ip[7];
                msg[19] = ip[8];
                msg[20] = (byte) 0x00;
                msg[21] = (byte) 0xB7;
                msg[22] = 4;
                //code 4 octets
                byte[] arr = toByteArray(1);
                msg[23] = arr[0];
                msg[24] = arr[1];
                msg[25] = arr[2];
                msg[26] = arr[3];

                msg[27] = (byte) 0xFE; //END

                try {
                    InetAddress ia = InetAddress.getByName("127.0.0.1");
                    DatagramPacket packet = new DatagramPacket(msg, msg.length, ia, 6037);
                    try {
                        sock.send(packet);
                    } catch (InterruptedIOException e) {
                        Log.i(TAG, "2 sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {
                        Log.e(TAG, "IOException, ie = " + ie.toString());
                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(TAG, "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } catch (SocketException se) {
                Log.e(TAG, "SocketException = " + se.toString());
                return null;
            }

            return null;
        }
    }

    /**
     * Starts the live session. doInBackground starts the native callback and sends the play
     * request (camera id, password, stream choice and recording path), then waits 15 seconds for a
     * reply. onPostExecute ignores replies from an older session and parses the rest. It then
     * either configures the screen and starts settings queries, or maps the failure to a result
     * code and message. A missing reply is retried once after 1.5 seconds.
     */
    private class SetupConnectionTask extends AsyncTask<CameraData, String, byte[]> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected byte[] doInBackground(CameraData... params) {
            // isConnecting stays true until the reply is parsed, which holds back forwarding of
            // type 0xf2.
            isConnecting = true;
            NativeGSSc.native_start_callback();
            CameraData cameraData = params[0];
            try (DatagramSocket sock = new DatagramSocket()) {
                sock.setSoTimeout(15000);
                ByteArrayList.list = new ArrayList<>();
                ByteArrayList.list.add((byte) 0xAB);
                ByteArrayList.list.add((byte) 0xCD);
                ByteArrayList.list.add((byte) 0x00);
                ByteArrayList.list.add((byte) 0x00);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x03);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x00); //channel default = 0
                ByteArrayList.add(2, cameraData.camId);
                ByteArrayList.add(3, cameraData.password);
                ByteArrayList.list.add((byte) 0xD1); //query mobile streaming type
                ByteArrayList.list.add((byte) 0x01);

                // For cameras with both streams, streamingType 0 sends 1 and any other value sends
                // 0; single-stream cameras send the stream they support.
                if (CameraUtils.getStreamType(cameraData.model_id) == CameraUtils.streamType.NORMAL_AND_MOBILE) {
                    if (cameraData.streamingType == 0) {
                        ByteArrayList.list.add((byte) 0x01); //0 is normal, 1 is mobile
                    } else {
                        ByteArrayList.list.add((byte) 0x00); //0 is normal, 1 is mobile
                    }
                } else if (CameraUtils.getStreamType(cameraData.model_id) == CameraUtils.streamType.NORMAL) {
                    ByteArrayList.list.add((byte) 0x00); //force normal if stream id doesn't support mobile
                } else {
                    ByteArrayList.list.add((byte) 0x01); //force mobile if stream id doesn't support normal
                }

                path = LiveVideoActivity.this.getFileStreamPath(cameraData.camId).toString();
                // Variable 68 carries the recording path derived from the camera id.
                ByteArrayList.add(68, path);

                ByteArrayList.list.add((byte) 0xFE);
                int totalLen = ByteArrayList.list.size();
                // Byte 2 receives the low byte of the length and byte 3 the high byte, so 80 bytes
                // in total write 76 and 0.
                ByteArrayList.list.set(2, (byte) ((totalLen - 4) & 0xFF));
                ByteArrayList.list.set(3, (byte) ((totalLen - 4) >> 8));
                byte[] pkt = ByteArrayList.getByteArray();


                try {
                    InetAddress ia = InetAddress.getByName("127.0.0.1");
                    DatagramPacket packet = new DatagramPacket(pkt, totalLen, ia, 6037);
                    try {
                        sock.send(packet);

                        byte[] reply = new byte[1514];
                        DatagramPacket datagram = new DatagramPacket(reply, reply.length);
                        sock.receive(datagram);
                        Log.i(TAG, "SetupConnectionTask receive reply!");
                        return reply;
                    } catch (NullPointerException npe) {
                        Log.i(TAG, "1 sock.receive NullPointerException!!!");
                    } catch (InterruptedIOException e) {
                        Log.i(TAG, "1 sock.receive timeout!!!");
                    } catch (IOException ie) {
                        Log.e(TAG, "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(TAG, "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e(TAG, "SocketException = " + se.toString());
            } catch (NullPointerException ne) {
                Log.e(TAG, "NullException = " + ne.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(byte[] result) {

            // A task belonging to a replaced instance, or a cancelled one, ends the listener and
            // ignores its reply.
            if (current_sessionID != LiveVideoActivity.sessionID || cancelled) {
                end = true;
                return;
            }
            if(isFinishing()){
                return;
            }
            if (null != result) {
                int parse_play_name = parsePlayReply(result);
                isConnecting = false;
                if (parse_play_name == 0) {
                    Log.i("LiveVideoActivity", "SetupConnectionTask receive reply parse OK!");
                    Log.i("LiveVideoActivity", "MODELID == " + modelID);
                    // The reply's model id fills cd only when the saved one is unknown.
                    if(cd.model_id <= 0)
                        cd.model_id = modelID;
                    checkCameraSupportFunction();
                    // Cameras in this list, and cameras with patrol, open on the temperature page
                    // with dots; the rest are fixed on the info page.
                    if ((cd.model_id == 131) || (cd.model_id == 113) || (cd.model_id == 133) || (cd.model_id == 151) || (cd.model_id == 152) || (cd.model_id == 132) || (modelID == 141) || (cd.model_id==142)|| (cd.model_id==111) || needShowPartol) {
                        support_temperature = true;
                        if (Configuration.ORIENTATION_LANDSCAPE != getResources().getConfiguration().orientation) {
                            dotLayout.setVisibility(View.VISIBLE);
                            mViewPager.setCurrentItem(0);
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        mViewPager.setCurrentItem(1);
                        mViewPager.getAdapter().notifyDataSetChanged();
                        mViewPager.setScrollble(false);
                        dotLayout.setVisibility(View.GONE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    // Streaming type 1, the listed models and speaker cameras set the audio state
                    // to 0; all others set it to -1.
                    if (1 == cd.streamingType) {
                        audio_supported_state = 0;
                    } else if ((cd.model_id == 101) || (cd.model_id == 102) || (cd.model_id == 26) || (cd.model_id == 25) || (cd.model_id == 24) || (cd.model_id == 23) ||
                            (cd.model_id == 113) || (cd.model_id == 114) || (cd.model_id == 132) || (cd.model_id == 131) || (cd.model_id == 133) || (cd.model_id == 134) ||
                            (cd.model_id == 135)|| (cd.model_id == 136)|| (cd.model_id == 151) || (cd.model_id == 152) || (cd.model_id == 142) || (cd.model_id == 141) || (cd.model_id==111) || (cd.model_id==112) || (cd.model_id == 121)|| (cd.model_id == 110)) {
                        audio_supported_state = 0;
                    } else if (1 == cd.support_speaker) {
                        audio_supported_state = 0;
                    } else {
                        audio_supported_state = -1;
                    }
                    Log.i("LiveVideoActivity", "Streaming type === " + cd.streamingType);
                    // Dual-stream cameras with streaming type 0, and mobile-only cameras, read
                    // their settings from the mobile query; the rest use the normal query.
                    if (CameraUtils.getStreamType(cd.model_id) == CameraUtils.streamType.NORMAL_AND_MOBILE) {
                        if (cd.streamingType == 0) {
                            //get mobile
                            Log.e("LiveVideoActivity", "ready to GetMobileSettingsTask !");
                            new GetMobileSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd.camId);
                        } else {
                            //getNormal
                            Log.e("LiveVideoActivity", "ready to GetNormalSettingsTask !");
                            new GetNormalSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd.camId);
                        }
                    } else if (CameraUtils.getStreamType(cd.model_id) == CameraUtils.streamType.NORMAL) {
                        Log.e("LiveVideoActivity", "ready to GetNormalSettingsTask !");
                        new GetNormalSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd.camId);
                    } else {
                        Log.e("LiveVideoActivity", "ready to GetMobileSettingsTask !");
                        new GetMobileSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd.camId);
                    }

                    // Init camera settings
                    viewModel.getVideoSettings(cd.camId);

                    // A successful play reply makes the exit result 1.
                    resultCode = 1;

                    //auto firmware upgrade
                    if (CameraUtils.isSupportHttpUpgrade(cd.function_bits)){
                        support_http_auto_upgrade = true;
                    }

                    // A camera still on the default password triggers the change dialog. Otherwise
                    // a firmware update prompt is offered when the parser reports a newer version
                    // and reminders are on.
                    String cameraDataPassword = AESUtils.encryptDecryptString(cd.password);
                    if (cameraDataPassword.equals("ipcam")) {
                        showPasswordDefalutDialog(R.string.lvideo_for_gen_change_pw_gen);
                        defalutPassword = "ipcam";
                    } else {
                        if(firmwareUpgradeParser.canUpdateFW(cd.clientModelID, String.valueOf(cd.firmware_version))) {
                            if(viewModel.getFwRemind(cd.camId)) {
                                firmwareUpgradHelper = new FirmwareUpgradeHelper(LiveVideoActivity.this, cd.camId, new FirmwareUpgradeHelper.onCallBack() {
                                    @Override
                                    public void upgradeFinish() {
                                        Log.e("harold", "call upgrade finish callBack");
                                        viewModel.updateFwVer(
                                                cd.camId,
                                                firmwareUpgradeParser.getNewFWVersion(cd.clientModelID)
                                        );
                                        finish();
                                    }

                                    @Override
                                    public void pressCancel() {
                                        viewModel.disableFwRemind(cd.camId);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    String notification_string;
                    int err_code;
                    // Failure reasons map to result codes: 1 (password) gives -2, 2 (users full)
                    // -4 and 3 (offline) -3. Reason 7 shows connection failed with -5, 15 and 27
                    // show access denied with -6, and any other reason shows connection failed
                    // with -1. A password error opens the change dialog instead of the fail
                    // message.
                    switch (parse_play_name) {
                        case 1:
                            err_code = R.string.lvideo_password_error;
                            resultCode = -2;
                            break;
                        case 2:
                            err_code = R.string.lvideo_user_full;
                            resultCode = -4;
                            break;

                        case 3:
                            err_code = R.string.lvideo_subcamera_offline;
                            resultCode = -3;
                            break;
                        case 7:
                            err_code = R.string.lvideo_connection_failed;
                            resultCode = -5;
                            break;
                        case 15:
                        case 27:
                            err_code = R.string.lvideo_access_denied;
                            resultCode = -6;
                            break;

                        default:
                            err_code = R.string.lvideo_connection_failed;
                            resultCode = -1;
                            break;
                    }

                    Log.e("LiveVideoActivity", "Faield reason = " + parse_play_name + ". errId = " + err_code);
                    if (dialog != null) if (dialog.isShowing()) dialog.dismiss();
                    if (parse_play_name == 1) {
                        if (dialog != null)if (dialog.isShowing())dialog.dismiss();
                        if (!isFinishing()) {
                            ChangeErrorPWDialog.Callback callback = new ChangeErrorPWDialog.Callback() {
                                @Override
                                public void onPositiveButton(String newPassword) {
                                    // The new password is encoded and stored, and the screen
                                    // returns it with result 1.
                                    cd.password = AESUtils.encryptDecryptString(newPassword.getBytes());
                                    viewModel.updateVideoPasswordByCamId(cd.camId, cd.password);
                                    final Bundle bundle = new Bundle();
                                    final Intent mIntent = new Intent();
                                    bundle.putSerializable("CameraData", cd);
                                    mIntent.putExtras(bundle);
                                    setResult(1, mIntent);
                                    finish();
                                }

                                @Override
                                public void onNegativeButton() {
                                    finish();
                                }
                            };
                            ChangeErrorPWDialog changeErrorPWDialog = new ChangeErrorPWDialog(LiveVideoActivity.this, callback);
                            changeErrorPWDialog.createDialog();
                            changeErrorPWDialog.show();
                        }
                    } else {
                        notification_string = getResources().getString(err_code);
                        showFailDialog(notification_string);
                    }
                    // The camera connection is stopped after any failed reply.
                    new StopCameraConnecttion().execute(cd);
                }

            } else {
                // One retry follows a missing reply; the second stops the connection and reports
                // the failure.
                reconnectCount ++;
                if(reconnectCount < 2) {
                    Log.e("LiveVideoActivity", "SetupConnectionTask rxMsg is null retry!!!");
                    new StopCameraConnecttion().execute(cd);
                    mViewPager.postDelayed(() -> {
                        Log.e("LiveVideoActivity", "SetupConnectionTask rxMsg is null so send retry request!!!");
                        new SetupConnectionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd);
                    }, 1500);
                }
                else{
                    reconnectCount = 0;
                    Log.e("LiveVideoActivity", "SetupConnectionTask rxMsg is null show failed!!!");
                    new StopCameraConnecttion().execute(cd);
                    showConnectionFail();
                }
            }
        }
    }

    /**
     * Sends the recording command with record_status, where 1 starts and 0 stops. The datagram is
     * 31 bytes plus the name and path lengths. It carries the first 9 characters of the camera id,
     * then the name (0xB0) and the path (0x44), each zero-terminated. Nothing is received, and the
     * task returns null.
     */
    private class support_recording extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {

            Log.i("Qoo", "Recording_path = " + path);
            byte[] path_utf8 = EncodingUtils.getAsciiBytes(path);
            byte[] cam_name_utf8 = EncodingUtils.getAsciiBytes(cd.name);


            int datagram_len = 31 + path_utf8.length + cam_name_utf8.length;

            try (DatagramSocket rcvSocket = new DatagramSocket()) {

                byte[] cam_uid_byte = EncodingUtils.getAsciiBytes(params[0]);


                rcvSocket.setSoTimeout(300);

                byte[] magic_code = {(byte) 0xAB, (byte) 0xCD};
                int version = 0;
                int length = 0 + datagram_len - 4;
                int sub_length = 1;    //sub command name
                int command_name = 0x39;
                int cameraNumber = 1;
                int isPlaybackSession = 1;
                int maxFrameRate = 0;
                int isLongCommand = 2;
                int sceneIdSize = 10;

                byte[] datagram = new byte[datagram_len];
                datagram[0] = magic_code[0];
                datagram[1] = magic_code[1];
                datagram[2] = (byte) version;
                datagram[3] = (byte) length;
                datagram[4] = (byte) sub_length;
                datagram[5] = (byte) command_name;
                datagram[6] = (byte) cameraNumber;
                datagram[7] = (byte) isPlaybackSession;
                datagram[8] = (byte) maxFrameRate;
                datagram[9] = (byte) isLongCommand;
                datagram[10] = (byte) sceneIdSize;
                // camera id is sent as its first 9 characters
                for (int i = 0; i < 9; i++) {
                    datagram[11 + i] = cam_uid_byte[i];
                }
                datagram[20] = 0;
                datagram[21] = 20;

                //start recording
                int status = 1;

                datagram[22] = (byte) status;
                // The low byte of record_status.
                datagram[23] = toByteArray(record_status)[3];
                datagram[24] = (byte) 0xB0;

                datagram[25] = (byte) (cam_name_utf8.length + 1);

                for (int i = 0; i < cam_name_utf8.length; i++) {
                    datagram[26 + i] = cam_name_utf8[i];
                }

                datagram[26 + cam_name_utf8.length] = 0; //null term
                datagram[27 + cam_name_utf8.length] = 0x44; //file path
                datagram[28 + cam_name_utf8.length] = (byte) (path_utf8.length + 1);

                for (int i = 0; i < path_utf8.length; i++) {
                    datagram[29 + cam_name_utf8.length + i] = path_utf8[i];
                }

                datagram[29 + path_utf8.length + cam_name_utf8.length] = 0; //file path null term

                //magic end code
                datagram[30 + path_utf8.length + cam_name_utf8.length] = (byte) 0xFE;

                //UDP Socket
                try {
                    DatagramPacket sndPacket = null;
                    InetAddress remoteAdd = InetAddress.getByName("127.0.0.1");

                    sndPacket = new DatagramPacket(datagram, datagram_len, remoteAdd, 6037);
                    try {
                        rcvSocket.send(sndPacket);
                    } catch (InterruptedIOException iioe) {

                    } catch (IOException ie) {
                        Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                    }

                } catch (UnknownHostException uhe) {
                    Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException e) {
                Log.e("LiveVideoActivity", "SocketException = " + e.toString());
            } catch (NullPointerException e) {
                Log.e("LiveVideoActivity", "NullPointerException = " + e.toString());
            }
            return null;
        }

    }

    /**
     * Sends the 13-byte talk command, whose variable 0xB1 holds the low byte of
     * audio_command_control; nothing is read back.
     */
    private class support_two_way extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {

            try (DatagramSocket rcvSocket = new DatagramSocket()) {

                int datagram_len = 13;

                rcvSocket.setSoTimeout(300);

                byte[] magic_code = {(byte) 0xAB, (byte) 0xCD};
                int version = 0;
                int length = 0 + datagram_len - 4;

                int sub_length = 1;    //sub command name

                int command_name = 0x8E;

                int cameraNumber = 1;
                int isPlaybackSession = 1;
                int maxFrameRate = 0;

                byte[] datagram = new byte[datagram_len];
                datagram[0] = magic_code[0];
                datagram[1] = magic_code[1];
                datagram[2] = (byte) version;
                datagram[3] = (byte) length;
                datagram[4] = (byte) sub_length;
                datagram[5] = (byte) command_name;
                datagram[6] = (byte) cameraNumber;
                datagram[7] = (byte) isPlaybackSession;
                datagram[8] = (byte) maxFrameRate;
                datagram[9] = (byte) 0xB1;
                datagram[10] = 1;
                // The low byte of the talk command: 1 opens talk and 0 closes it.
                datagram[11] = toByteArray(audio_command_control)[3];
                //magic end code
                datagram[12] = (byte) 0xFE;
                //UDP Socket
                try {
                    DatagramPacket sndPacket = null;
                    InetAddress remoteAdd = InetAddress.getByName("127.0.0.1");
                    sndPacket = new DatagramPacket(datagram, datagram_len, remoteAdd, 6037);

                    try {
                        rcvSocket.send(sndPacket);
                    } catch (InterruptedIOException iioe) {
                        iioe.printStackTrace();
                    } catch (IOException ie) {
                        Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                    }

                } catch (UnknownHostException uhe) {
                    Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (NullPointerException ne) {
                Log.e("LiveVideoActivity", "NullPointerException = " + ne.toString());
            } catch (SocketException e) {
                Log.e("LiveVideoActivity", "SocketException = " + e.toString());
            }
            return null;
        }

    }
}
