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

/**
 * The activity itself listens for page changes, clicks, network state, player gestures and chart
 * selection, so all of those callbacks reach this one object and share its fields.
 */
public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {
	static final String _TAG = "LiveVideoActivity";

	/**
	 * Capability levels. ptz_supported_level starts at 0, the same value as PTZ_NONE.
	 */
	static final int PTZ_NONE = 0;
	static final int PT_ONLY = 1;
	static final int PTZ_ALL = 2;
	/**
	 * This is the last index of zoomValue, not its length. The table has nine steps at indices 0
	 * to 8, so zoomValue[zoomMaxLevels] is 6.0f and index 0 is 1.0f, which means no scaling.
	 * Adding or removing a step means changing this value too.
	 */
	static final int zoomMaxLevels = 8;
	/**
	 * Static fields such as this one belong to the class, not to a single screen. They keep their
	 * values across activity instances for as long as the process lives, so each one must be reset
	 * or released explicitly.
	 */
	static int sessionID;
	static final float[] zoomValue = { 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 5.5f, 6.0f };
	static final int FPS_UPDATE_TIME = 2;
	static final int FPS_UPDATE_TIME_MS = 1000;
	public static Activity LiveVideoActivity_2;
	public static String now_play_camID;
	public static int settings_channel_number = 13;
	static int audio_recvdBytes = 0;

	ViewFlipper live_flip;
	int live_current_flip_state;
	/**
	 * LinkedList is not synchronized. If this queue is shared between an audio thread and the main
	 * thread, every access needs outside locking.
	 */
	Queue<Long> aduio_ptsms_Q = new LinkedList<Long>();
	int record_status = 0;
	int from_camera_list;
	int pLive = 0;
	int current_zoom_index = 0;
	int rendered_pics = 0;
	int current_width = 0;
	int current_height = 0;
	int current_sessionID = 0;
	int kbps = 0;
	int prev_rendered_pics = 0;
	int modelID = -1;
	int ptz_controllable = -1;
	int ptz_supported_level = 0;
	int titleBarHeight = 0;
	int play_time_ms = 0;
	int resultCode = -1;
	int src_width = 0;
	int src_height = 0;
	int optical_pic = 0;
	int config_open = 0;
	int cd_firmware = 0;
	int cd_config_version = 0;
	int gen_config_version = 0;
	int gen_firmware = 0;
	int current_temperature = 200;
	int temperature_type = -1;
	int temperature_alarm = 0;
	
	int day_high_temp;
	int day_low_temp;
	int day_tmp_temp;
	int day_temp_range;
	
	int month_high_temp;
	int month_low_temp;
	int month_tmp_temp;
	int month_temp_range;

	int f_day_high_temp;
	int f_day_low_temp;
	int f_day_temp_range;
	int f_day_tmp_temp;
	int f_month_high_temp;
	int f_month_low_temp;
	int f_month_temp_range;
	int f_month_tmp_temp;

	Double[] data_day;
	Double[] data_month;
	Double[] f_data_day;
	Double[] f_data_month;
	String[] day_y_array;
	String[] month_y_array;
	String[] f_day_y_array;
	String[] f_month_y_array;
	String day_epoch_time;
	String month_epoch_time;
	String now_epoch_time;
	String day_header;
	String month_header;
	int now_time;

	int buffer_status = 1;
	int fps = 0; // show current FPS
	int fps_camsetting = 0;
	float fpsValueOfPerSecond;

	int failreason_for_temperature = 0;

	float fps_ratio = 0.0f;
	float rendered_width = 0.0f;
	float rendered_height = 0.0f;
	float x_shift = 0.0f;
	float y_shift = 0.0f;
	float swipe_x_min_distance = 0.0f;
	float swipe_y_min_distance = 0.0f;
	boolean start_rendering = false;
	boolean update_ptz_info = false;
	boolean resolution_updated = false;
	boolean end = false;
	boolean landscape = false;
	boolean checkPtzStatusAgagin = false;
	boolean external_storage_available = false;
	boolean change_network_show_disconnect = false;

	String temp_show;
	
	/**
	 * All dialog IDs share one number space (1 to 8 and 12), so a new dialog must not reuse any of
	 * these values.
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
	private static final int RECORDER_SAMPLERATE = 8000;
	private static final int RECORDER_AUDIO_ENCODING = 2;
	private static final int RECORDER_CHANNELS = 2;
	/**
	 * The recorder, its thread and the isRecording flag are static, so a new instance sees
	 * whatever an earlier one left running. Release and clear them together.
	 */
	private static AudioRecord recorder = null;
	private static Thread recordingThread = null;
	private static boolean isRecording = false;
	ImageView irecord, irecord_landspace;
	ImageView iplayback_landspace, isnapshot_landspace;
	Bundle bundle;
	CameraData cd;
	static int minBufferSize = 0;
	/**
	 * The player and minBufferSize are static as well and outlive this instance.
	 */
	static AudioTrack audioPlayer = null;
	ImageView iAlarm, iplayback;
	ImageView iAlarm_landspace;
	ImageView isnapshot;
	ImageView ifps, ifps_landspace;
	ImageView anim_pan_tilt;
	ImageView zoom_outin;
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
	int rgb565_pic_size;
	String path;
	String db_path;
	String title;
	private LiveLoadingWheel dialog;

	Handler flowHandler;
	Runnable flowRunnable;
	private double flowSeconds;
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

	boolean mute = false;
	boolean upgrade_syn = false;
	int rs485_enabled;
	int percentage;
	String cd_clientModelID;
	String gen_clientModeID;
	String selete_room_camera_id;
	TemperatureData temp_data;
	boolean support_temperature = false;
	boolean support_alarm_two_way = false;
	boolean show_buffer_progress = false;
	boolean full_screen_status=true;
	boolean change_screen_status=false;
	boolean support_http_auto_upgrade=false;
	boolean use_http_auto_upgrade=false;
	int network_connection;
	int upgrade_responseCode;
	int use_auto_upgrade;
	boolean dismiss_landspace_irecode=false;
	int upgrade_failedReason=-1;
	
	String snapshotPath = null;
	String push_play_status = null;
	int check_push;
	boolean push;
	
	String new_IPCPW = null;
	String account_L = null;
	String pw_L = null;	
	String new_IPCPW_confirm = null;
	
	private FirmwareUpgradeParser firmwareUpgradeParser;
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
	String[] Admin_data = new String[2];
	int audio_supported_state = -1;
	Handler mHandler = null, mmHandler = null, mmmHandler= null;
	Handler gen_handler;
	Handler record_handler;
	View.OnTouchListener gestureListener;

	BroadcastReceiver liveReceiver = null;
	/**
	 * A java.util.Timer starts its own non-daemon thread when it is constructed, so every instance
	 * creates one here. That thread keeps running until cancel() is called.
	 */
	Timer T = new Timer();

	ZwaveShareData shareData = ZwaveShareData.instance();

	private int liveHeight;
	private int liveWidth;

	AudioManager audioManager;
	SeekBar volumeSeekBar, volumeSeekBar_landspace;
	int voice_value;
	int old_voice_value;
	int volume;

	int screen_h;
	int screen_w;
	int screen_status;
	int status;

	private static final int MONTH = 431;
	private static final int DAY = 663;
	private ProgressDialog mCustomProgressDialog;

	private NetworkStateReceiver networkStateReceiver;

	Timer recordingTimer;

	private ScreenObserver mScreenObserver;
	private Handler mProgressHandler;
	private int mProgress;
	private TextView showTimer;

	private LiveVideoActivityViewModel viewModel;

	/**
	 * These final fields have no initializer, so every constructor must assign each of them
	 * exactly once or the class will not compile. They cannot be reassigned afterwards.
	 */
	final String LOREX_DEFAULT_PASSWORD;
	final String GEN_DEFAULT_PASSWORD;
	final String PROLINK_DEFAULT_PASSWORD;
	String defalutPassword;
	int audio_command_control;
	int button_status;
	int recorder_status;
	double vvv;
	int reconnect_count;
	boolean volumeSeekBarBeingAdjusted;
	String[] month_temp_value;
	String[] day_x_array;
	String[] month_x_array;
	boolean day_status;
	boolean c_choose;
	boolean temperature_chart_firsttime;
	TextView temp_tv;
	TextView temp_tv_landspace;
	TextView temp_uni;
	TextView temp_uni_landspace;
	int resend_set_default_pw;
	boolean show_change_pw;
	boolean show_disconnect_dialog;
	boolean isConnecting;
	boolean record_close_status;
	int skip_upgrade_version;
	int mute_status;
	boolean mute_open;
	boolean show_temperature_ui;
	boolean get_temperature_data;
	boolean needResendTemperatureData;
	boolean isWaitRecording;
	int micEnabled;
	boolean showLandSpaceTool;
	private boolean isDoubleClick;
	float x_delta;
	float y_delta;
	float x_delta_abs;
	float y_delta_abs;
	int direction;
	int speed;
	float oneThirdOf_renderedWidth;
	float oneThirdOf_renderedHeight;
	int f_size;
	private int reconnectCount;
	private boolean cancelled;
	int lastAudioSupportedState;
	int no_data_count;
	private Runnable mUpdateConnectionInfoTask;
	/**
	 * After dispose() is called, any disposable added later is disposed at once. Use clear() if
	 * the container is meant to be reused.
	 */
	private CompositeDisposable mCompositeDisposable;
}
