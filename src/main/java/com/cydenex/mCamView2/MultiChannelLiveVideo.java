package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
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
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.mCamView2.databinding.LiveVideo2Binding;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.TemperatureData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.MultiChannelLiveVideoViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.RealmList;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Live view screen with four player slots. The activity itself is the listener for page swipes,
 * clicks, network state changes, player gestures and chart value selection.
 */
public class MultiChannelLiveVideo extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener,
		OnChartValueSelectedListener {
	/**
	 * This is static, so it is shared by every instance of the activity and outlives any single
	 * one.
	 */
	static int sessionID;
	/**
	 * A static Activity reference stays reachable after the activity finishes, until it is
	 * overwritten or cleared.
	 */
	public static Activity MultiChannelLiveVideo_2;

	static final int PTZ_NONE = 0;
	static final int PT_ONLY = 1;
	static final int PTZ_ALL = 2;

	static final String _TAG = "MultiChannelLiveVideo";

	LiveVideo2Binding binding;

	SVideoPlayer2 livePlayer;
	SVideoPlayer2 livePlayer2;
	SVideoPlayer2 livePlayer3;
	SVideoPlayer2 livePlayer4;

	TextView displayText;
	private TextView showTimer;
	private TextView showTimer2;
	private TextView showTimer3;
	private TextView showTimer4;

	TextureView textureView;
	TextureView textureView2;
	TextureView textureView3;
	TextureView textureView4;

	ImageView iAlarm;
	ImageView iAlarm_landspace;

	static final int FPS_UPDATE_TIME = 2;
	/**
	 * 2 × 500 gives a 1000 ms refresh interval, so changing FPS_UPDATE_TIME scales the interval in
	 * half-second steps.
	 */
	static final int FPS_UPDATE_TIME_MS = FPS_UPDATE_TIME * 500;
	static DatagramSocket sock_6037;
	/**
	 * Every per-channel array here holds four entries, indexed 0 to 3 to match livePlayer to
	 * livePlayer4 and textureView to textureView4. Adding a channel means growing all of them
	 * together.
	 */
	int record_status[] = { 0, 0, 0, 0 };
	int rs485_enabled[] = { 0, 0, 0, 0 };
	int rendered_pics = 0;
	int current_width = 0;
	int current_height = 0;
	int current_sessionID = 0;
	int kbps = 0;
	int prev_rendered_pics = 0;
	int modelID = -1;
	/**
	 * Every channel starts at -1 here, which is distinct from any index, until a real value is
	 * set.
	 */
	int ptz_controllable[] = { -1, -1, -1, -1 };
	/**
	 * Holds only the PTZ_NONE, PT_ONLY or PTZ_ALL levels, one per channel, and every channel
	 * starts at PTZ_NONE.
	 */
	int ptz_supported_level[] = { PTZ_NONE, PTZ_NONE, PTZ_NONE, PTZ_NONE };
	int titleBarHeight = 0;
	int play_time_ms = 0;
	int resultCode = -1;
	int src_width = 0;
	int src_height = 0;
	/**
	 * Java initializes every slot to false, so temperature support is off for all four channels
	 * until set.
	 */
	boolean support_temperature[] = new boolean[4];
	/**
	 * Every channel starts at 200 until a reading replaces it, so code must not treat 200 as a
	 * real measurement.
	 */
	int current_temperature[] = { 200, 200, 200, 200 };
	int temperature_type[] = { -1, -1, -1, -1 };
	int temperature_alarm[] = new int[4];
	int fps = 0;
	int failreason_for_temperature = 0;
	float fpsValueOfPerSecond; // 每秒的fps数值
	float fps_ratio = 0f;
	/**
	 * Java initializes every slot to false, so no channel counts as rendering until it is marked.
	 */
	boolean start_rendering[] = new boolean[4];
	boolean resolution_updated = false;
	boolean end = false;
	boolean external_storage_available = false;
	boolean mute = false;

	/**
	 * Public and static, so other classes can read or change it without holding this activity.
	 */
	public static String now_play_camID;

	ImageView ifps;
	ImageView irecord;
	ImageView iplayback;
	ImageView isnapshot;
	ImageView imute;
	ImageView imic;
	ImageView ifps_landspace;
	ImageView irecord_landspace;
	ImageView iplayback_landspace;
	ImageView isnapshot_landspace;
	ImageView imute_landspace;
	ImageView imic_landspace;
	ImageView zoom_outin;

	SeekBar volumeSeekBar;
	SeekBar volumeSeekBar_landspace;
	int old_voice_value;

	TextView camname;
	TextView debug_nat;
	TextView camname_landspace;
	TextView pan_tilt_control_status;
	TextView resolution_status;
	TextView video_audio_status;
	TextView temp_tv;
	TextView temp_uni;

	TextView temp_tv_landspace;
	TextView temp_uni_landspace;

	RealmList<CameraInfo> cameraList;
	CameraData cd;

	Button disconnect;
	Button disconnect_landspace;
	Button temperature_chart;
	Button button_temp_leave;

	ImageView anim_pan_tilt;
	boolean support_alarm_two_way = false;
	int status;
	int voice_value;
	int volume;
	AudioManager audioManager;

	Runnable flowRunnable;
	Handler flowHandler;

	ViewPagerListen mViewPager;

	List<View> viewList;

	private LoadingDialog dialog;
	Handler record_handler;
	Timer recordingTimer;
	Timer recordingTimer2;
	Timer recordingTimer3;
	Timer recordingTimer4;
	boolean show_buffer_progress = false;
	boolean full_screen_status = false;
	boolean change_screen_status = false;
	boolean dismiss_landspace_irecode = false;
	RelativeLayout patrol_panel;
	RelativeLayout temperature_chart_layout;

	RelativeLayout SB_layout;
	RelativeLayout SB_layout_landspace;
	RelativeLayout buttonlayout_landspace;
	RelativeLayout buttonlayout;
	RelativeLayout temperaturelayout;
	LinearLayout portaitbutton;

	RelativeLayout Relativelayout_landscape;

	int upgrade_responseCode;

	RelativeLayout icon_feature_layout;
	RelativeLayout icon_feature_layout_landspace;

	int upgrade_failedReason = -1;
	String snapshotPath = null;

	MultiChannelLiveVideoViewModel viewModel;

	String push_play_status = null;
	boolean push;

	private static final int MONTH = 0x1AF;
	private static final int DAY = 0x297;
	Button live_partol;

	int currentPage = 0; // 获取当前的ViewPager的页

	View v1;
	View v2;
	View view;
	View view2;
	View view3;
	View view4;

	LinearLayout connectionInfoLayout = null;
	/**
	 * Fixed at two entries.
	 */
	String Admin_data[] = new String[2];
	ImageView[] dotViews;

	LinearLayout dotLayout;

	int audio_supported_state = -1;

	private NetworkStateReceiver networkStateReceiver;

	Handler mHandler = null;
	Handler mmHandler = null;
	Handler mmmHandler = null;
	Bundle bundle;
	Intent intent;
	ZwaveShareData shareData = ZwaveShareData.instance();

	private int bufferSize = 0;

	int audio_command_control = -1;
	int button_status = 1;
	double vvv = 5;
	int reconnect_count = 0;

	RelativeLayout mViewPagerLayout;
	TemperatureData temp_data;
	/**
	 * The day and month axis label arrays hold seven entries each.
	 */
	String day_x_array[] = new String[7];
	String month_x_array[] = new String[7];

	Double[] data_day;
	Double[] data_month;
	int day_high_temp;
	int day_low_temp;
	int day_temp_range;
	int day_tmp_temp;
	int month_high_temp;
	int month_low_temp;
	int month_temp_range;
	int month_tmp_temp;

	boolean day_status = false;

	String[] day_y_array;
	String[] month_y_array;
	boolean temperature_chart_firsttime = true;
	LineChart chart;

	String day_header;
	String day_epoch_time;
	String month_header;
	String month_epoch_time;
	String title;
	String temp_show;

	Double[] f_data_day;
	Double[] f_data_month;
	int f_day_high_temp;
	int f_day_low_temp;
	int f_day_temp_range;
	int f_day_tmp_temp;
	int f_month_high_temp;
	int f_month_low_temp;
	int f_month_temp_range;
	int f_month_tmp_temp;
	String[] f_day_y_array;
	String[] f_month_y_array;

	MsgDialog md;
	String now_epoch_time;

	String path;

	boolean show_change_pw = false;
	boolean show_disconnect_dialog = false;

	boolean is_upgrade = false;

	boolean record_close_status = false;

	boolean change_network_show_disconnect = false;

	int now_time;

	int percentage;

	int mute_status = -1;
	boolean mute_open = false;

	boolean show_temperature_ui = false;
	/**
	 * The recording thread, its flag and the AudioRecord are static, so a new activity instance
	 * sees the state left by the previous one.
	 */
	private static Thread recordingThread;
	private static boolean isRecording = false;

	private static AudioRecord recorder;
	/**
	 * The sample rate and encoding here describe the PCM data that the AudioRecord delivers,
	 * 16-bit samples at 8000 Hz.
	 */
	private static final int RECORDER_SAMPLERATE = 8000;
	private static final int RECORDER_CHANNELS = 2;
	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private static final int Show_Video_local_dialog = 12;
	boolean get_temperature_data = true;

	boolean needResendTemperatureData = false;
	int rgb565_pic_size;

	boolean isWaitRecording = false;
	Typeface font;

	int network_connection = 0;

	private boolean isDoubleClick = false;
	private boolean isLandSpaceDoubleClick = false;

	private int sendChannel = 0;

	boolean callFirst = false;

	private static final int Authentication_dialog = 8;

	private ArrayList<String> cameraPath = new ArrayList<>();

	/**
	 * Public, static and mutable, so its value of 13 can be changed from anywhere and the change
	 * lasts across instances.
	 */
	public static int settings_channel_number = 13;

	/**
	 * The gesture mode starts at PTZ_NONE and uses the same levels as ptz_supported_level.
	 */
	int mode = PTZ_NONE;
	float x_delta = 0;
	float y_delta = 0;
	float x_delta_abs = 0;
	float y_delta_abs = 0;
	int direction = 0;
	int speed = 0;

	float oneThirdOf_renderedWidth = 0;
	float oneThirdOf_renderedHeight = 0;

	int f_size = 0;

	/**
	 * Both this and audio_supported_state start at -1, which stands for no state recorded yet.
	 */
	int lastAudioSupportedState = -1;
}
