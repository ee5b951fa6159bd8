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
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.PTZSeries.PTZModel;
import com.cydenex.utility.PTZSeries.PTZView;
import com.cydenex.utility.Utility;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.apache.http.util.EncodingUtils;

/**
 * Channel index 0 to 3 ties together livePlayer..livePlayer4, textureView..textureView4, the
 * binding's camera1..camera4 views, the per-channel arrays and the cameraList positions. The
 * implemented listener interfaces let the pager, the page dots, the network receiver, the player
 * gestures and the temperature chart all call back into this one shared state.
 */
public class MultiChannelLiveVideo extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener,
		OnChartValueSelectedListener {
	/**
	 * Static, so it survives across instances of the screen. onCreate pre-increments it and copies
	 * the result into current_sessionID, so the third screen created in one process gets 3.
	 */
	static int sessionID;
	/**
	 * Static handle to the live instance. It is set in onCreate and cleared by resetStaticInstance
	 * during onDestroy, so it is null once the screen has been destroyed.
	 */
	public static Activity MultiChannelLiveVideo_2;

	/**
	 * Support levels stored in ptz_supported_level and returned by PTZSupportedLevel: 0 for none,
	 * 1 for pan/tilt and 2 for pan/tilt/zoom, which is how the status text in
	 * mUpdateConnectionInfoTask labels them.
	 */
	static final int PTZ_NONE = 0;
	static final int PT_ONLY = 1;
	static final int PTZ_ALL = 2;

	static final String _TAG = "MultiChannelLiveVideo";

	/**
	 * Data-binding object for live_video2, set by DataBindingUtil.setContentView in onCreate and
	 * used for every tile, status and control view afterwards.
	 */
	LiveVideo2Binding binding;

	/**
	 * One player per tile. livePlayer is channel 0 and the only player whose audio volume is not
	 * set to 0 at creation, so the first camera is the audible one until changeCameraData moves
	 * audio to another tile.
	 */
	SVideoPlayer2 livePlayer;
	SVideoPlayer2 livePlayer2;
	SVideoPlayer2 livePlayer3;
	SVideoPlayer2 livePlayer4;

	/**
	 * Label under the temperature chart. It stays null until showTemperature looks it up, and
	 * onValueSelected writes the tapped point's time and value into it.
	 */
	TextView displayText;
	/**
	 * Elapsed-recording labels, one per tile, each driven by a ShowRecordingClickTimer while that
	 * channel's record_status is 1.
	 */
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

	/**
	 * FPS_UPDATE_TIME_MS works out to 2 * 500 = 1000 ms.
	 */
	static final int FPS_UPDATE_TIME = 2;
	static final int FPS_UPDATE_TIME_MS = FPS_UPDATE_TIME * 500;
    /** Socket used for the UDP requests sent to the local port 6037. */
    static DatagramSocket sock_6037;
	/**
	 * Per-channel recording flag, 0 for off and 1 for on. Its value is sent as the status byte of
	 * the recording packet, and checkRecordingStatus resets every 1 back to 0 when the screen
	 * closes.
	 */
	int record_status[] = { 0, 0, 0, 0 };
    // rs485 enabled or not.
    int rs485_enabled[] = { 0, 0, 0, 0 };
	/**
	 * Fallback frame count: mUpdateConnectionInfoTask shows half of it as fps until
	 * prev_rendered_pics becomes positive.
	 */
	int rendered_pics = 0;
	int current_width = 0;
	int current_height = 0;
	int current_sessionID = 0;
	int kbps = 0;
	int prev_rendered_pics = 0;
	int modelID = -1;
	/**
	 * Whether each channel's motor can be driven. It is -1 until the first motor message arrives
	 * and is then set once by isMotorControllable. onFling refuses only 0, so -1 still lets a
	 * fling through to the level check.
	 */
	int ptz_controllable[] = { -1, -1, -1, -1 };
	/**
	 * Per-channel PTZ level from PTZSupportedLevel, updated on the UI thread whenever a motor
	 * message carries a model id.
	 */
	int ptz_supported_level[] = { PTZ_NONE, PTZ_NONE, PTZ_NONE, PTZ_NONE };
	int titleBarHeight = 0;
	int play_time_ms = 0;
	int resultCode = -1;
	int src_width = 0;
	int src_height = 0;
	/**
	 * Set for channel 0 from the stored camera data in onCreate, and for any channel by tags 0xAA,
	 * 0xAD or 0xAF in a 0x9A message. Nothing in this class clears it.
	 */
	boolean support_temperature[] = new boolean[4];
	/**
	 * 200 is treated as no reading yet. While the selected channel still holds it,
	 * mUpdateConnectionInfoTask blanks the number and hides the unit and the chart button.
	 */
	int current_temperature[] = { 200, 200, 200, 200 };
  // 200, default value
  int temperature_type[] = { -1, -1, -1, -1 };
// -1 default, 0: Celsius, 1: Fahrenheit
int temperature_alarm[] = new int[4];
	int fps = 0;
    /**
     * Last result of GetTemperatureInfoTask.parseReply. A nonzero value makes the next chart open
     * reset to the day view.
     */
    int failreason_for_temperature = 0;
	float fpsValueOfPerSecond; // 每秒的fps数值
	/**
	 * Measured fps as a percentage of the configured fps, capped at 15, then bucketed into five
	 * signal icons.
	 */
	float fps_ratio = 0f;
	/**
	 * Set when a player's onDrawStart fires, and cleared on timeout, 0xF2 disconnect, network
	 * change or exit. It gates double taps, zoom, icon capture and the network dialogs.
	 */
	boolean start_rendering[] = new boolean[4];
	/**
	 * Ensures the resolution line built from src_width and src_height is written only once, on the
	 * first pass with fps above zero.
	 */
	boolean resolution_updated = false;
	/**
	 * Once true, mUpdateConnectionInfoTask stops rescheduling itself and the 6038 listener loop
	 * exits within its 100 ms receive timeout.
	 */
	boolean end = false;
	boolean external_storage_available = false;
	boolean mute = false;

	/**
	 * Static copy of the camera id this screen opened with, set in onCreate from the first camera.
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
	/**
	 * Stream volume read at start. changeMuteStatus replaces a 0 here with half the maximum before
	 * unmuting.
	 */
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

	/**
	 * Cameras of the group, taken from the view model. Index i is channel i, and only the first
	 * four get tiles.
	 */
	RealmList<CameraInfo> cameraList;
	/**
	 * CameraData of the selected channel, rebuilt from cameraList by changeCameraData. Most
	 * commands, the temperature scale and the result bundle read it.
	 */
	CameraData cd;

	Button disconnect;
	Button disconnect_landspace;
	Button temperature_chart;
	Button button_temp_leave;

	ImageView anim_pan_tilt;
	/**
	 * Records whether CameraUtils.supportMicModel accepted the first camera's model in onCreate.
	 */
	boolean support_alarm_two_way = false;
	int status;
	int voice_value;
	int volume;
	AudioManager audioManager;

	/**
	 * Once-a-second refresher for the connection-info page. It is started with the first
	 * connection event and removed in onDestroy.
	 */
	Runnable flowRunnable;
	Handler flowHandler;

	/**
	 * Pager holding v1 (temperature, patrol and icons) and v2 (connection info).
	 * setScrollble(false) locks it while the temperature chart is open.
	 */
	ViewPagerListen mViewPager;

	/**
	 * Pages in order: v1 is added in onCreate and v2 by showZwaveRoomUI, so index 1 exists only
	 * after that call.
	 */
	List<View> viewList;

	private LoadingDialog dialog;
	/**
	 * Holds the 5-second button unlock posted after a record toggle, so that doDisconnectEvent can
	 * cancel it.
	 */
	Handler record_handler;
	/**
	 * One Timer per channel for the recording clock. Each is created when that channel starts
	 * recording and cancelled when it stops.
	 */
	Timer recordingTimer;
	Timer recordingTimer2;
	Timer recordingTimer3;
	Timer recordingTimer4;
	boolean show_buffer_progress = false;
	/**
	 * Zoom state, toggled by the landscape zoom button and passed to each player's
	 * changeViewScale.
	 */
	boolean full_screen_status = false;
//全螢幕放大與縮小的狀態
boolean change_screen_status = false;
	boolean dismiss_landspace_irecode = false;
	RelativeLayout patrol_panel;
	RelativeLayout temperature_chart_layout;

	RelativeLayout SB_layout;
	RelativeLayout SB_layout_landspace;
	RelativeLayout buttonlayout_landspace;
	//*********** Setting Button **********************//
	RelativeLayout buttonlayout;
	RelativeLayout temperaturelayout;
	LinearLayout portaitbutton;

	RelativeLayout Relativelayout_landscape;

	int upgrade_responseCode;

	RelativeLayout icon_feature_layout;
	RelativeLayout icon_feature_layout_landspace;

	int upgrade_failedReason = -1;
 //判斷改變螢幕狀態  是現在播放的螢幕 , 還是 全螢幕事件
 String snapshotPath = null;

	MultiChannelLiveVideoViewModel viewModel;

	/**
	 * Only compared against "open" to log on the exit paths.
	 */
	String push_play_status = null;
	boolean push;

	/**
	 * These equal 431 and 663, the literal selectors handed to showTemperatureLineChart for the
	 * month and day series.
	 */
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

	/**
	 * Looked up lazily on the first configuration change.
	 */
	LinearLayout connectionInfoLayout = null;
	/**
	 * Index 0 holds the account and index 1 the password. Both are copied from the stored camera
	 * data in onCreate, replaced by the encrypted input of dialog 8, sent in the settings request,
	 * and written back to cd on exit when save_admin is 1.
	 */
	String Admin_data[] = new String[2];
	/**
	 * One dot per pager page, built by initDot. Each dot's tag is its page index.
	 */
	ImageView[] dotViews;

	LinearLayout dotLayout;

	/**
	 * Stays -1 until refreshLayout sets 0 or -1 for the selected camera. The kbps arithmetic in
	 * mUpdateConnectionInfoTask runs only when the value is 1.
	 */
	int audio_supported_state = -1;

	private NetworkStateReceiver networkStateReceiver;

	/**
	 * Runs mUpdateConnectionInfoTask and shows the lost-connection dialog for message 242.
	 */
	Handler mHandler = null;
	/**
	 * Created by prepareConnection. The 6038 listener posts message types 0xE0 to 0xE2, 0xE4, 0xE8
	 * and 0xF2 to it.
	 */
	Handler mmHandler = null;
	/**
	 * Created in onCreate. what 0 stops talk-back, 1 starts it, and 2 starts connecting once the
	 * network is up.
	 */
	Handler mmmHandler = null;
	Bundle bundle;
	Intent intent;
	/**
	 * Shared singleton used for fonts and to persist the camera after talk-back stops.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * AudioRecord buffer size, computed in change2WayOnOffStatus before startRecording uses it.
	 */
	private int bufferSize = 0;

	/**
	 * Value byte of the two-way audio command: -1 at start, 1 while talk-back is requested, 0 to
	 * stop it.
	 */
	int audio_command_control = -1;
	/**
	 * 1 means talk-back is off and the next mic tap turns it on; 0 means it is on.
	 */
	int button_status = 1;
    /**
     * Speaker level as seekbar progress / 10. The default of 5 corresponds to progress 50, and
     * speaker_volume is saved as vvv * 10.
     */
    double vvv = 5;
	/**
	 * Counts 0xE8 messages and is shown in the hidden debug text.
	 */
	int reconnect_count = 0;

	RelativeLayout mViewPagerLayout;
	TemperatureData temp_data;
	/**
	 * Day labels hold 7 entries unless day_show_X_Y resizes the array to the day sample count.
	 * Month labels are filled with empty strings.
	 */
	String day_x_array[] = new String[7];
	String month_x_array[] = new String[7];

	/**
	 * Celsius series parsed by day_graph_data. They are null until the first successful
	 * temperature fetch.
	 */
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

	/**
	 * True while the day series is on the chart and false for the month series. It also picks 23
	 * or 719 in onValueSelected.
	 */
	boolean day_status = false;

	String[] day_y_array;
	String[] month_y_array;
	/**
	 * True until the chart has been shown once.
	 */
	boolean temperature_chart_firsttime = true;
                    // Temperature sensor
                    LineChart chart;

	String day_header;
	String day_epoch_time;
	String month_header;
	String month_epoch_time;
	String title;
	String temp_show;

	/**
	 * Fahrenheit counterparts of the Celsius series, bounds and labels above.
	 */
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

	/**
	 * Lost-connection dialog built by mHandler for message 242.
	 */
	MsgDialog md;
	String now_epoch_time;

	String path;

	/**
	 * If either flag is true, mHandler does not stack another lost-connection dialog.
	 * show_disconnect_dialog is set when a network-change dialog is shown.
	 */
	boolean show_change_pw = false;
	boolean show_disconnect_dialog = false;

	/**
	 * While true, the 6038 listener does not forward 0xF2 disconnect messages.
	 */
	boolean is_upgrade = false;
    /**
     * True for 5 seconds after a record toggle. While it is set, the disconnect paths, the
     * playback buttons' teardown and the network dialogs' OK do nothing.
     */
    boolean record_close_status = false;

	/**
	 * Set when a network-change dialog is built.
	 */
	boolean change_network_show_disconnect = false;

	int now_time;

	/**
	 * Upgrade progress from tag 31. It is set to -1 when a status arrives after a failure reason.
	 */
	int percentage;
    /**
     * 0 while audio is on, 1 while muted, and -1 before onCreate copies cd.mute_status.
     */
    int mute_status = -1;
	boolean mute_open = false;

	/**
	 * Lets mUpdateConnectionInfoTask reveal the temperature views once per channel selection;
	 * changeCameraData clears it.
	 */
	boolean show_temperature_ui = false;
	/**
	 * Static, so the talk-back writer thread and its loop flag are shared by every instance of the
	 * screen.
	 */
	private static Thread recordingThread;
	private static boolean isRecording = false;

	/**
	 * Static microphone recorder, created in startRecording and released in stopRecording.
	 */
	private static AudioRecord recorder;
	private static final int RECORDER_SAMPLERATE = 8000;
	private static final int RECORDER_CHANNELS = 2;
	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Equals the dialog id 12 built by onCreateDialog; Authentication_dialog below matches id 8.
	 */
	private static final int Show_Video_local_dialog = 12;
	/**
	 * True means the next chart-button tap fetches fresh data. showTemperature clears it, so later
	 * taps redraw the cached series.
	 */
	boolean get_temperature_data = true;
    /**
     * Set when a fetch fails. mUpdateConnectionInfoTask then re-sends the request on its next pass
     * while get_temperature_data is still true.
     */
    boolean needResendTemperatureData = false;
	/**
	 * Returned to the caller in the result bundle.
	 */
	int rgb565_pic_size;

	/**
	 * Set by checkRecordingStatus on every call and by a 0xF2 during recording. The exit paths
	 * then postpone stopConnection and finish by 200 to 1000 ms after the stop-recording packets
	 * are queued.
	 */
	boolean isWaitRecording = false;
	Typeface font;

	/**
	 * Polled by the startup thread until the native layer returns a nonzero value.
	 */
	int network_connection = 0;

	/**
	 * Portrait and landscape double-tap zoom states; onConfigurationChanged resets both.
	 */
	private boolean isDoubleClick = false;
	private boolean isLandSpaceDoubleClick = false;

	/**
	 * Selected channel, 0 to 3. It is written into byte 8 of most outgoing commands and used to
	 * index every per-channel array.
	 */
	private int sendChannel = 0;

	/**
	 * Makes the connection-finished observer act only on its first event.
	 */
	boolean callFirst = false;

	private static final int Authentication_dialog = 8;

	/**
	 * Private file path for each camera, in cameraList order, handed to setupCameraConnecttion.
	 */
	private ArrayList<String> cameraPath = new ArrayList<>();

	/**
	 * Public static value placed in byte 8 of the settings and temperature requests instead of
	 * sendChannel.
	 */
	public static int settings_channel_number = 13;

	int mode = PTZ_NONE;
	/**
	 * Fling deltas and results, kept as fields by onFling.
	 */
	float x_delta = 0;
	float y_delta = 0;
	float x_delta_abs = 0;
	float y_delta_abs = 0;
	int direction = 0;
	int speed = 0;

	/**
	 * Speed thresholds for a fling, set to a quarter of the screen width or height.
	 */
	float oneThirdOf_renderedWidth = 0;
	float oneThirdOf_renderedHeight = 0;

	/**
	 * Byte counter feeding kbps, reset whenever kbps is computed.
	 */
	int f_size = 0;

	/**
	 * Previous audio_supported_state, so the second kbps formula runs only when the state changes.
	 */
	int lastAudioSupportedState = -1;

    /**
     * Back behaves like the disconnect buttons, so it also saves icons, stops recordings and
     * returns the camera data.
     */
    @Override
    public void onBackPressed() {
        doDisconnectEvent();
    }

    /**
     * Status refresher on mHandler. It is started after the first connection event and again in
     * onResume, and it reschedules itself every 1000 ms until end is set or stopConnection removes
     * it.
     */
    private Runnable mUpdateConnectionInfoTask = new Runnable() {
        @Override
        public void run() {
            if (end) return;

            play_time_ms++;

            // The fps shown is chosen here: the native jitter fps for the channel once a frame
            // count was recorded, otherwise half of rendered_pics. fps is reassigned at the end of
            // the pass and recomputed here before it is shown again.
            if (prev_rendered_pics > 0) {
                fps = NativeGSSc.native_get_jitter_debug_fps_WithChannel(sendChannel);
            } else {
                fps = rendered_pics / 2;
            }
            // A negative native result is shown as 0 fps.
            if (fps < 0)
                fps = 0;
            binding.fpsNumber.setText(String.format("%d fps", fps));
            ifps = binding.LiveView;
            ifps_landspace = binding.LiveViewLandspace;

            // Per-second measurement kept by the native layer for each channel.
            fpsValueOfPerSecond = NativeGSSc.fpsValue[sendChannel];

            if (viewModel.getFpsByChannel(sendChannel) != 0 && fpsValueOfPerSecond != 0) {
                // the configured frame rate is capped at 15 for the ratio
                int fsettingNeeded = viewModel.getFpsByChannel(sendChannel) > 15 ? 15 : viewModel.getFpsByChannel(sendChannel);

                // Example: a configured 30 fps is capped to 15, and a measured 9 gives 9 / 15 *
                // 100 = 60, which lands in the 50 to 75 band and shows status_3.
                fps_ratio = (fpsValueOfPerSecond / fsettingNeeded) * 100;
                // Lower ratios pick higher-numbered icons: under 25 shows status_5, and 100 or
                // more shows status_1.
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
            } else {
                // When either the configured or the measured fps is 0, the middle icon, status_3,
                // is shown.
                ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3_vertical));
                ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3));
            }

            // Example: f_size 32768 gives 32768 >> 7 = 256, then / 2 = 128.
            if (1 == audio_supported_state) {
                kbps = (f_size >> 7) / 2;//f_size / (1024/8) / 2
                f_size = 0;
            }
            // On a change of state to 1, kbps is taken as f_size >> 8 instead (32768 gives 128),
            // and the counter restarts.
            if (lastAudioSupportedState != audio_supported_state) {
                lastAudioSupportedState = audio_supported_state;
                if (audio_supported_state == 0) {
                } else if (1 == audio_supported_state) {
                    kbps = f_size >> 8;
                    f_size = 0;
                }

            }


            // The font is loaded from assets again on every pass.
            font = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");

            // Written only once, on the first pass with fps above zero.
            if (resolution_updated == false) {
                if (fps > 0) {
                    resolution_status.setText(getResources().getString(R.string.resolution) + " : " + src_width + " x " + src_height);
                    resolution_updated = true;
                }
            }

            // The views are looked up and their click listeners set on every pass, so a tap on the
            // number or the unit always toggles the scale.
            temp_tv = (TextView) view.findViewById(R.id.TemperatureSupport_liveVideo);
            temp_tv_landspace = (TextView) findViewById(R.id.TemperatureSupport_liveVideo_landspace);
            temp_uni = (TextView) view.findViewById(R.id.Celsius_Fahrenheit);
            temp_uni_landspace = (TextView) findViewById(R.id.Celsius_Fahrenheit_landspace);

            temp_uni.setOnClickListener(e -> {
                changeTemperatureScale();
            });

            temp_uni_landspace.setOnClickListener(e -> {
                changeTemperatureScale();
            });


            // The temperature block runs only for a channel marked as supporting temperature;
            // otherwise the views are hidden below.
            if (support_temperature[sendChannel]) {
                temp_tv.setTypeface(font);
                temp_tv_landspace.setTypeface(font);

                // A nonzero alarm value colours all four views red; zero colours them blue.
                if (temperature_alarm[sendChannel] != 0) {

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

                // Raw reading as text, parsed back into temp_value for the conversions below.
                temp_show = String.valueOf(current_temperature[sendChannel]);

                temp_tv.setTextSize(100);
                temp_tv_landspace.setTextSize(80);

                double temp_value = Integer.parseInt(temp_show);


                if (temp_tv.getVisibility() != View.VISIBLE) {
                    temp_tv.setVisibility(View.VISIBLE);
                }

                if (temp_tv_landspace.getVisibility() != View.VISIBLE) {
                    temp_tv_landspace.setVisibility(View.VISIBLE);
                }

                if (temperature_chart.getVisibility() != View.VISIBLE) {
                    temperature_chart.setVisibility(View.VISIBLE);
                }


                if (cd.temperature_scale_is_Celsius == 1) {

                    // Only type 0 is shown raw; type 1 and the default -1 are converted. Example:
                    // a Fahrenheit reading of 77 is shown as (77 - 32) * 5 / 9 = 25, truncated to
                    // an int.
                    if (temperature_type[sendChannel] == 0) {

                        temp_tv.setText(temp_show);
                        temp_tv_landspace.setText(temp_show);

                    } else {

                        // Fahrenheit to Celsius = (temperature - 32) * 5 / 9
                        int Celsius_temp = (int) ((temp_value - 32) * 5 / 9);
                        temp_tv.setText(new Integer(Celsius_temp).toString());
                        temp_tv_landspace.setText(new Integer(Celsius_temp).toString());
                    }

                    //Enable DegreesC
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setText(R.string.c);
                    temp_uni_landspace.setText(R.string.c);


                } else {

                    // Only type 1 is shown raw; type 0 and -1 are converted. Example: a Celsius
                    // reading of 25 is shown as 25 * 9 / 5 + 32 = 77.
                    if (temperature_type[sendChannel] == 1) {

                        temp_tv.setText(temp_show);
                        temp_tv_landspace.setText(temp_show);

                    } else {

                        // Celsius to Fahrenheit = temperature * 9 / 5 + 32
                        int Fahrenheit_temp = (int) (temp_value * 9 / 5 + 32);
                        temp_tv.setText(new Integer(Fahrenheit_temp).toString());
                        temp_tv_landspace.setText(new Integer(Fahrenheit_temp).toString());
                    }

                    //Enable DegreesF
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setText(R.string.f);
                    temp_uni_landspace.setText(R.string.f);

                }
                /*tap to switch the temperature scale*/
                temp_tv.setOnClickListener(e -> {
                    changeTemperatureScale();
                });

                temp_tv_landspace.setOnClickListener(e -> {
                    changeTemperatureScale();
                });


                //Disable DegreesC & DegreesF
                if (current_temperature[sendChannel] == 200) {

                    // This overrides the text just set, so a channel still at 200 shows nothing.
                    temp_tv.setText("");
                    temp_tv_landspace.setText("");
                    temp_uni.setVisibility(View.INVISIBLE);
                    temp_uni_landspace.setVisibility(View.INVISIBLE);
                    temperature_chart.setVisibility(View.INVISIBLE);
                }


                // The first non-empty reading after a channel selection makes the whole
                // temperature panel visible, once.
                if (show_temperature_ui == false && !temp_tv.getText().toString().equalsIgnoreCase("")) {
                    temp_tv.setVisibility(View.VISIBLE);
                    temp_tv_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temperature_chart.setVisibility(View.VISIBLE);
                    show_temperature_ui = true;
                    temperaturelayout.setVisibility(View.VISIBLE);
                }


                // Retries a failed fetch once per second while the chart has not yet been loaded.
                if (get_temperature_data && needResendTemperatureData) {
                    needResendTemperatureData = false;
                    Log.i("MultiChannelLiveVideo", "執行異步任務 2 ");
                    new GetTemperatureInfoTask().execute(cd.camId);
                }

            } else {

                temp_tv.setVisibility(View.INVISIBLE);
                temp_tv_landspace.setVisibility(View.INVISIBLE);
                temperature_chart.setVisibility(View.INVISIBLE);
                temp_uni.setVisibility(View.INVISIBLE);
                temp_uni_landspace.setVisibility(View.INVISIBLE);


            }

            //check mic
            // without a model id, take it from the matching camera in the camera list
            if (cd.model_id <= 0) {
                for (CameraInfo camera : cameraList) {
                    if (camera.getCamId().equals(cd.camId)) {
                        cd.model_id = camera.getModel_id();
                        break;
                    }
                }
                Log.i("MultiChannelLiveVideo", "check_modelID ="+ cd.model_id);

            }

            // modelID follows the selected camera's model id, filled from cameraList when cd has
            // none.
            modelID = cd.model_id;

            Log.d("MultiChannelLiveVideo", "mUpdateConnectionInfoTask camId:" + cd.camId + ", cd.support_speaker:" + cd.support_speaker);

            // The mic buttons follow the selected camera's model on every pass.
            if (CameraUtils.supportMicModel(cd.model_id)) {
                imic.setVisibility(View.VISIBLE);
                imic_landspace.setVisibility(View.VISIBLE);
            } else {
                imic.setVisibility(View.INVISIBLE);
                imic_landspace.setVisibility(View.INVISIBLE);
            }



			/*ptz*/
            if (1 == ptz_supported_level[sendChannel]) {
                if (1 == ptz_controllable[sendChannel]) {
                    pan_tilt_control_status.setText(getResources().getString(R.string.pan_tilt_control) + " : " + getResources().getString(R.string.pan_tilt_enable));
                } else {
                    pan_tilt_control_status.setText(getResources().getString(R.string.pan_tilt_control) + " : " + getResources().getString(R.string.pan_tilt_disable));
                }
            } else if (2 == ptz_supported_level[sendChannel]) {
                if (1 == ptz_controllable[sendChannel]) {
                    pan_tilt_control_status.setText(getResources().getString(R.string.pan_tilt_zoom) + " : " + getResources().getString(R.string.pan_tilt_enable));
                } else {
                    pan_tilt_control_status.setText(getResources().getString(R.string.pan_tilt_zoom) + " : " + getResources().getString(R.string.pan_tilt_disable));
                }
            } else {
                pan_tilt_control_status.setText(getResources().getString(R.string.pan_tilt_control) + " : " + getResources().getString(R.string.pan_tilt_disable));
            }

            // Remembered so that the next pass uses the native fps once any frame count has been
            // seen.
            prev_rendered_pics = rendered_pics;
            fps = NativeGSSc.native_get_jitter_debug_buffer_status_WithChannel(sendChannel) / 3;
            // Reschedules itself. The early return on end and removeCallbacks are the only ways
            // the chain stops.
            mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);
        }
    };

    /**
     * Forces the soft keyboard to toggle.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * Setup order matters. The 6037 socket and the 6038 listener start before the views exist.
     * Then the players and panels are built, and a polling thread posts message 2 to start
     * connecting only once the native layer reports a network.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("MultiChannelLiveVideo","onCreate");

        // Created before anything is sent; every request, audio frame and command in this class
        // goes out through this socket.
        initSocket6037();

        //Set Default Value Of Voice
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The current music-stream volume becomes the value restored after unmuting.
        voice_value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        old_voice_value = voice_value;

        // Started before the views exist; its loop runs until end is set.
        run_6038_thread();

        // Each screen takes the next session number.
        current_sessionID = ++sessionID;
        NewHomeListPage.skip_check_network = true;
        super.onCreate(savedInstanceState);
        this.MultiChannelLiveVideo_2 = this;
        // Keeps the screen on and lets the activity show over the lock screen and turn the display
        // on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Screen size used by onFling for the speed thresholds.
        Display display = getWindowManager().getDefaultDisplay();
        current_width = display.getWidth();
        current_height = display.getHeight();

        // cameraList comes from the view model and must be non-empty for the first-camera lookups
        // below.
        binding = DataBindingUtil.setContentView(this, R.layout.live_video2);
        viewModel = new ViewModelProvider(this).get(MultiChannelLiveVideoViewModel.class);
        cameraList = viewModel.getCameraInfoList();

        // Until channel 0 draws its first frame, the screen is held in portrait; player 1's
        // onDrawStart releases the lock.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (start_rendering[0] == false) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Installs CrashHandler as the process-wide handler unless the splash screen disabled it.
        if (SplashScreen.disable_chash_handle == false)
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // A registration failure is only logged; in that case networkAvailable and
        // networkUnavailable are never called.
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

        // The pager starts with only v1; showZwaveRoomUI later adds v2 and builds the dots for
        // both pages.
        dotLayout = binding.dotLayout;
        LayoutInflater inflater = getLayoutInflater();
        inflater = LayoutInflater.from(this);
        v1 = inflater.inflate(R.layout.layout1, null);
        v2 = inflater.inflate(R.layout.layout2, null);

        viewList = new ArrayList<>();
        viewList.add(v1);

        mViewPager = binding.viewpager;
        mViewPagerLayout = binding.viewpagerLayout;

        ScreenPagerAdapter pagerAdapter = new ScreenPagerAdapter(viewList);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        mViewPager.getAdapter().notifyDataSetChanged();

        // view is the first page, where the temperature, chart and patrol views live.
        view = viewList.get(0);

        // The second construction replaces the first. The dialog is dismissed by a first drawn
        // frame, a failure or timeout event, or onCreateDialog.
        dialog = new LoadingDialog(this, Gravity.TOP);
        dialog = new LoadingDialog(this, 0);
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

        // Channel 0 starts selected, so cameraList must hold at least one camera here, and path
        // becomes that camera's private files directory.
        cd = CameraInfoConverter.convertToCameraData(cameraList.first());
        path = getFileStreamPath(cd.camId).toString();

        // Paths and connecting texts are set before the observers are registered, and
        // showZwaveRoomUI creates resolution_status before any player callback writes to it.
        initCameraListPath();
        initTitleNameAndCameraName();
        initObserverEvent();
        refreshCameraStatus();
        showZwaveRoomUI();

        // Runs on the main thread. isMicControl posts the camera's mic flag as what, so 0 and 1
        // arrive as replies to the two-way command.
        mmmHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Talk stopped: switch the mic icon off and end the recording
                        imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
                        imic_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
                        // Stops capture only if talk-back was actually running, then resets the
                        // button state to off.
                        if (isRecording) {
                            stopRecording();
                            button_status = 1;
                            SB_layout.setVisibility(View.INVISIBLE);
                            SB_layout_landspace.setVisibility(View.INVISIBLE);
                            audio_command_control = 0;
                        }
                        break;
                    case 1:
                        // Capture starts only if the user asked for talk-back; a late 1 after the
                        // user turned it off just resets the icon.
                        if (1 == audio_command_control) {
                            imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));
                            imic_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));

                            if (!isRecording) {
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    SB_layout.setVisibility(View.INVISIBLE);
                                    SB_layout_landspace.setVisibility(View.VISIBLE);
                                } else {
                                    SB_layout.setVisibility(View.VISIBLE);
                                    SB_layout_landspace.setVisibility(View.INVISIBLE);
                                }

                                // -1 means no speaker volume was saved, so the seekbar starts at
                                // 50, which changeVolumeValue maps to level 5.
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
                                // prepareConnection builds mmHandler before the view model starts
                                // the connections, so 6038 messages about them have a target.
                                prepareConnection();
                                viewModel.setupCameraConnecttion(cameraPath);
                            }
                        }, 1000);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Polls the native layer every 120 ms. Any nonzero value ends the loop, and only 1 posts
        // message 2 to start connecting.
        new Thread(() -> {
            while (MultiChannelLiveVideo.this.network_connection == 0) {
                try {
                    Thread.sleep(120);

                    MultiChannelLiveVideo.this.network_connection = NativeGSSc.native_get_network_connection();
                    Log.i("MultiChannelLiveVideo", "network_connecntion = " + MultiChannelLiveVideo.this
                            .network_connection);

                    if (1 == MultiChannelLiveVideo.this.network_connection) {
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

        // These panels live on the first page, so they must be looked up in view, not in the
        // activity layout.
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

        // The patrol button appears only for models that CameraUtils.isSupportPartol accepts;
        // refreshLayout rechecks this on each channel change.
        if (CameraUtils.isSupportPartol(cd.model_id)) {
            live_partol.setVisibility(View.VISIBLE);
        }
        // Needs view and live_partol already set, because it finds the patrol panel on the first
        // page.
        setPartolListener();

        // Creates all four players before any connection starts, so the view model holds them in
        // channel order.
        setVideoPlayer();

        // Snapshot of the stored credentials, written back to cd on exit when save_admin is 1.
        Admin_data[0]=cd.save_account;
        Admin_data[1]=cd.save_password;


        if (NewHomeListPage.Debug_only == true)
        {
            Log.i("MultiChannelLiveVideo", "CAMID   ====" + cd.camId);
            Log.i("MultiChannelLiveVideo", "model_id = " + cd.model_id);
            Log.i("MultiChannelLiveVideo", "password = ****");
        }

        now_play_camID = cd.camId;

        // The title reads as the camera name, a slash and its id.
        title = String.format("%s / %s",cd.name, cd.camId);
        this.setTitle(title);

        SB_layout = (RelativeLayout) findViewById(R.id.seekbarLayout);
        Relativelayout_landscape = (RelativeLayout) findViewById(R.id.RelativeLayout1);

        // A landscape start hides every portrait panel; the talk-back seekbar is shown only if
        // talk-back is already requested.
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

            if (1 == audio_command_control) {
                SB_layout_landspace.setVisibility(View.VISIBLE);
                SB_layout.setVisibility(View.INVISIBLE);
            } else if (false == isRecording) {
                SB_layout_landspace.setVisibility(View.INVISIBLE);
                SB_layout.setVisibility(View.INVISIBLE);
            }
        } else {

            dotLayout = binding.dotLayout;

            // Page dots are shown only if the first camera supports temperature.
            if (1 == cd.support_temperature)
                dotLayout.setVisibility(View.VISIBLE);

            portaitbutton.setVisibility(View.VISIBLE);
        }

        // Seeds channel 0's flag from stored data before any 0x9A message arrives.
        if (1 == cd.support_temperature)
            support_temperature[0] = true;

        external_storage_available = Utility.isExternalStorageAvailable();

        debug_nat = (TextView) view.findViewById(R.id.debug_txt);
        debug_nat.setVisibility(View.INVISIBLE);

        // mkdirs runs only when external storage is available; snapshotPhoto repeats the check
        // before each capture.
        if (Utility.isExternalStorageAvailable()) {
            snapshotPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + NewHomeListPage.app_name + "/" + cd.name + "/";
            (new File(snapshotPath)).mkdirs();
        }

        // Both disconnect buttons run the same teardown as the back key.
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

        // The alarm button is shown only for models CameraUtils.supportSpeakerModel accepts;
        // refreshLayout repeats this per channel.
        if (CameraUtils.supportSpeakerModel(cd.model_id)) {
            iAlarm.setVisibility(View.VISIBLE);
            iAlarm_landspace.setVisibility(View.VISIBLE);
        } else {
            iAlarm.setVisibility(View.INVISIBLE);
            iAlarm_landspace.setVisibility(View.INVISIBLE);
        }

        iplayback = (ImageView) findViewById(R.id.goto_sd_playback);
        iplayback_landspace = (ImageView) findViewById(R.id.goto_sd_playback_landspace);
        // The same teardown as doDisconnectEvent but without the result bundle. While
        // record_close_status is set it skips the teardown and only finishes, with RESULT_OK.
        iplayback.setOnClickListener(v -> {
            if (record_close_status == false) {
                if (0 == button_status) {
                    audio_command_control = 0;
                    new support_two_way().execute(cd.camId);
                }
                // checkRecordingStatus always sets isWaitRecording, so after it the delayed 500 ms
                // stopConnection path is the one taken.
                checkRecordingStatus();

                // Restores the credentials captured at start in case dialog 8 replaced them on cd.
                if (1 == cd.save_admin) {
                    cd.save_account = Admin_data[0];
                    cd.save_password = Admin_data[1];
                }

                if (isRecording) {
                    stopRecording();
                }
                // end stops the status task and the 6038 listener.
                end = true;

                if (isWaitRecording) {
                    new Handler().postDelayed(new MultiChannelLiveVideoStopConnectionRunnable(MultiChannelLiveVideo.this), 500);
                } else {

                    stopConnection();

                }

                if (push_play_status != null && push_play_status.equals("open")) {
                    Log.e("MultiChannelLiveVideo", "Screen turns ON!");
                }

                // Requests finalization and garbage collection before finishing.
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
            }

            // When the teardown was skipped, isWaitRecording keeps its earlier value and decides
            // whether finish is postponed by 500 ms.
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
                    new Handler().postDelayed(new MultiChannelLiveVideoStopConnectionRunnable(MultiChannelLiveVideo.this), 500);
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

        imute.setVisibility(View.GONE);
        imute_landspace.setVisibility(View.GONE);
        iplayback.setVisibility(View.GONE);
        iplayback_landspace.setVisibility(View.GONE);

        // Lights the alarm icon, sends the test-alarm command for the selected camera and
        // schedules MultiChannelLiveVideoAlarmIconOffRunnable 3.5 s later.
        iAlarm.setOnClickListener(v -> {
            iAlarm.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_on));
            new SetTestAlarmTask().execute(cd.camId);
            new Handler().postDelayed(new MultiChannelLiveVideoAlarmIconOffRunnable(MultiChannelLiveVideo.this), 3500);
        });

        iAlarm_landspace.setOnClickListener(v -> {
            iAlarm_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_on));
            new SetTestAlarmTask().execute(cd.camId);
            new Handler().postDelayed(new MultiChannelLiveVideoLandscapeAlarmIconOffRunnable(MultiChannelLiveVideo.this), 3500);
        });

        // cd.mute_status 0 means audio is on. Any other value starts muted, with voice_value kept
        // at the volume read at start.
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

        // Applied in both branches, and neither branch changes the value read at start, so the
        // stream keeps its volume.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice_value, 0);

        // Pan/tilt models show a short hint animation
        if (cd.model_id == 151 || cd.model_id == 6 || cd.model_id == 5 || cd.model_id == 26 || cd.model_id == 25 || cd.model_id == 131 || cd.model_id == 135 || cd.model_id == 132 || cd.model_id == 12 || cd.model_id == 10 || cd.model_id == 7 || cd.model_id == 11) {

            // The pan/tilt hint animation plays for 3.8 s, then the view is hidden.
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

        // support_alarm_two_way records the result for the first camera; refreshLayout and the
        // status task recheck visibility for the selected camera later.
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

        // Each tap flips full_screen_status, swaps the icon and rescales every player that has
        // drawn a frame.
        zoom_outin = binding.zoomInoutLandspace;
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


        // The first tap fetches records in the background behind the loading dialog. Later taps
        // redraw the cached series in the day or month view that was last shown.
        temperature_chart = (Button) view.findViewById(R.id.Temperature_chart_live);
        temperature_chart.setOnClickListener(v -> {

            // Page swiping is locked while the chart is open; the leave button and the gesture
            // callbacks unlock it.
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
                // day_status true redraws the day series (663); false redraws the month series
                // (431).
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

                // A first open, or an open after a failed fetch, resets the view flag to day.
                if (temperature_chart_firsttime == true || failreason_for_temperature != 0) {
                    day_status = true;
                    temperature_chart_firsttime = false;
                }
            }
        });

        button_temp_leave = (Button) view.findViewById(R.id.temp_chart_leave);
        // Restores the panels that the chart and the patrol panel replaced, and unlocks paging.
        button_temp_leave.setOnClickListener(v -> {
            temperaturelayout.setVisibility(View.VISIBLE);
            icon_feature_layout.setVisibility(View.VISIBLE);
            temperature_chart_layout.setVisibility(View.INVISIBLE);
            mViewPager.setScrollble(true);
            patrol_panel.setVisibility(View.GONE);

        });

        // Both seekbars feed the same gain, and onProgressChanged also fires for setProgress calls
        // made in code.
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

        // Handles only 242. Unless a dialog is already up, it ends the recordings and shows a
        // dialog whose OK sets end and stops the connections.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 242:
                        // Connection lost: stop recording and tell the user
                        if (show_change_pw == false && show_disconnect_dialog == false) {
                            // checkRecordingStatus sets isWaitRecording, so OK waits 200 ms before
                            // stopConnection.
                            checkRecordingStatus();
                            if (isRecording) {
                                stopRecording();
                            }
                            md = new MsgDialog(MultiChannelLiveVideo.this, -1, R.string.lvideo_disconnected, false, R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    end = true;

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
        // With audio off, it shows the selected channel's video rate. With audio on, it shows
        // livePlayer's video and audio rates.
        flowRunnable = () -> {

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

            // The patrol button state follows the selected channel's settings every second.
            checkPatrolStatus();

            flowHandler.postDelayed(flowRunnable, 1000);
        };

        // Runs last because it colours views on v1 and v2 that the setup above inflated.
        changeBackgroundColor();
    }

    /**
     * Only the dark-mode branch recolours; in light mode the layout's own colours stay.
     */
    private void changeBackgroundColor() {
        boolean isDarkMode = AppUtils.checkIsInDarkMode(this);
        if (isDarkMode) {
            int color = getResources().getColor(R.color.black);
            int textColor = getResources().getColor(R.color.white);
            binding.relayout.setBackgroundColor(color);
            binding.buttonlayout.setBackgroundColor(color);
            binding.camname.setTextColor(textColor);
            binding.camera1Relayout.setBackgroundColor(color);
            binding.camera1Name.setTextColor(textColor);
            binding.camera2Relayout.setBackgroundColor(color);
            binding.camera2Name.setTextColor(textColor);
            binding.camera3Relayout.setBackgroundColor(color);
            binding.camera3Name.setTextColor(textColor);
            binding.camera4Relayout.setBackgroundColor(color);
            binding.camera4Name.setTextColor(textColor);
            binding.mainLayoutSubLive.setBackgroundColor(color);
            binding.viewpagerLayout.setBackgroundColor(color);
            binding.viewpager.setBackgroundColor(color);
            binding.splitView.setBackgroundColor(color);
            binding.dotLayout.setBackgroundColor(color);
            RelativeLayout temperatureInfo = (RelativeLayout) v1.findViewById(R.id.RelativeLayout1);
            temperatureInfo.setBackgroundColor(color);
            RelativeLayout temperatureInfo_panel = (RelativeLayout) v1.findViewById(R.id.temperature_info);
            temperatureInfo_panel.setBackgroundColor(color);
            RelativeLayout tempChart = (RelativeLayout) v1.findViewById(R.id.temp_chart);
            tempChart.setBackgroundColor(color);
            RelativeLayout patrolPanel = (RelativeLayout) v1.findViewById(R.id.patrol_panel);
            patrolPanel.setBackgroundColor(color);
            LinearLayout connectionInfoLayout = (LinearLayout) v2.findViewById(R.id.connectionInfoLayout);
            connectionInfoLayout.setBackgroundColor(color);
            TextView videoFps_liveVideo = (TextView) v2.findViewById(R.id.videoFps_liveVideo);
            videoFps_liveVideo.setTextColor(textColor);
            TextView panTiltSupport_liveVideo = (TextView) v2.findViewById(R.id.panTiltSupport_liveVideo);
            panTiltSupport_liveVideo.setTextColor(textColor);
            TextView resolution_liveVideo = (TextView) v2.findViewById(R.id.resolution_liveVideo);
            resolution_liveVideo.setTextColor(textColor);
        }
    }

    /**
     * Handles record events.
     */
    private void setVideoRecordingStatus() {
        // Not recording, switch to recording.
        if (record_status[sendChannel] == 0) {
            // record open
            save_image_for_local_playback();
            // Starts the channel's clock immediately and every second after, and shows its label.
            switch (sendChannel) {
                case 0:
                    recordingTimer = new Timer();
                    recordingTimer.schedule(new ShowRecordingClickTimer(showTimer), 0, 1000);
                    showTimer.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    recordingTimer2 = new Timer();
                    recordingTimer2.schedule(new ShowRecordingClickTimer(showTimer2), 0, 1000);
                    showTimer2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    recordingTimer3 = new Timer();
                    recordingTimer3.schedule(new ShowRecordingClickTimer(showTimer3), 0, 1000);
                    showTimer3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    recordingTimer4 = new Timer();
                    recordingTimer4.schedule(new ShowRecordingClickTimer(showTimer4), 0, 1000);
                    showTimer4.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Both start and stop lock the record and playback buttons for 5 s; the same flag
            // makes the exit paths ignore taps meanwhile.
            record_close_status = true;
            irecord.setEnabled(false);
            irecord_landspace.setEnabled(false);
            iplayback.setEnabled(false);
            iplayback_landspace.setEnabled(false);
            // Kept in a field so that doDisconnectEvent can cancel the pending unlock.
            record_handler = new Handler();
            record_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    record_close_status = false;
                    irecord.setEnabled(true);
                    irecord_landspace.setEnabled(true);
                    iplayback.setEnabled(true);
                    iplayback_landspace.setEnabled(true);

                }
            }, 5000);
            irecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
            irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
            // Set after the icon, so the status packet sent below carries 1.
            record_status[sendChannel] = 1;

            Toast.makeText(this, getResources().getString(R.string.schedule_disable_record), Toast.LENGTH_LONG).show();
        } else {
            // Stopping cancels the Timer created when this channel started. Only the start branch
            // sets record_status to 1, so that Timer exists here.
            switch (sendChannel) {
                case 0:
                    showTimer.setVisibility(View.GONE);
                    recordingTimer.cancel();
                    break;
                case 1:
                    showTimer2.setVisibility(View.GONE);
                    recordingTimer2.cancel();
                    break;
                case 2:
                    showTimer3.setVisibility(View.GONE);
                    recordingTimer3.cancel();
                    break;
                case 3:
                    showTimer4.setVisibility(View.GONE);
                    recordingTimer4.cancel();
                    break;
                default:
                    break;
            }

            record_close_status = true;
            irecord.setEnabled(false);
            irecord_landspace.setEnabled(false);
            iplayback.setEnabled(false);
            iplayback_landspace.setEnabled(false);
            record_handler = new Handler();
            record_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    record_close_status = false;
                    irecord.setEnabled(true);
                    irecord_landspace.setEnabled(true);
                    iplayback.setEnabled(true);
                    iplayback_landspace.setEnabled(true);

                }
            }, 5000);

            irecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
            irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
            // Cleared before sending, so the packet below carries 0.
            record_status[sendChannel] = 0;
            Toast.makeText(this, getResources().getString(R.string.schedule_stop_record), Toast.LENGTH_LONG).show();
            // Dialog 12 is shown after a stop unless the user ticked its checkbox earlier.
            if (AppUtils.showDialog(this)) {
                onCreateDialog(12).show();
            }
        }
        // Sent after record_status is updated, so the packet carries the new state with the
        // selected camera's id, name and private path.
        sendRecordingStatus(cd.camId, cd.name, path, sendChannel);
    }

    /**
     * Maps seekbar progress to the gain passed to the u-law encoder. The level is progress / 10,
     * truncated: level 0 mutes, level 1 gives 400000, levels 2 to 14 run from 131000 down to 11000
     * in steps of 10000, and level 15 gives 5000. Example: progress 57 gives vvv 5.7, level 5 and
     * a gain of 101000.
     */
    private void changeVolumeValue(int voiceValue) {
        vvv = voiceValue / 10.0;
        int voiceLevel = (int) vvv;
        if (NewHomeListPage.Debug_only) {
            Log.i("MultiChannelLiveVideo", "voice value ===" + vvv);
        }
        // Cleared on every change; writeAudioData drops frames while mute is set.
        mute = false;
        switch (voiceLevel) {
            case 0:
                mute = true;
                if (0.0 == vvv) {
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
        }

    }

    /**
     * Stops the connection and finishes this activity, returning the camera
     * data as the result.
     */
    private void doDisconnectEvent() {
        Log.i("MultiChannelLiveVideo", "doDisconnectEvent");
        // Icons are captured first because setMainPageIcon only saves tiles whose start_rendering
        // flag is still true.
        setMainPageIcon();
        start_rendering[0] = false;
        start_rendering[1] = false;
        start_rendering[2] = false;
        start_rendering[3] = false;
        // During the 5 s record lock, the whole disconnect is ignored.
        if (record_close_status == false) {
            // Once an earlier path has set isWaitRecording, later calls such as onStop or
            // onTrimMemory return here instead of tearing down again.
            if (isWaitRecording) return;
            // Drops the pending button unlock so it cannot run after teardown.
            if (record_handler != null) {
                record_handler.removeCallbacksAndMessages(null);
                record_handler = null;
            }
            // button_status 0 means talk-back is on, so the stop command is sent first.
            if (button_status == 0) {
                audio_command_control = 0;
                new support_two_way().execute(new String[]{cd.camId});
            }
            checkRecordingStatus();
            if (cd.save_admin == 1) {
                cd.save_account = Admin_data[0];
                cd.save_password = Admin_data[1];
            }
            if (MultiChannelLiveVideo.isRecording) {
                stopRecording();
            }
            end = true;
            // The caller gets the selected camera's data, the RGB565 size and the source
            // dimensions. resultCode is 1 once a connection has finished, otherwise -1.
            bundle = new Bundle();
            intent = new Intent();
            bundle.putInt("rgb565_pic_size", rgb565_pic_size);
            bundle.putSerializable("CameraData", cd);
            bundle.putSerializable("width", src_width);
            bundle.putSerializable("height", src_height);
            intent.putExtras(bundle);
            MultiChannelLiveVideo.this.setResult(resultCode, intent);
            // checkRecordingStatus has just set isWaitRecording, so both stopConnection and finish
            // run 1 s later.
            if (isWaitRecording) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopConnection();
                    }
                }, 1000);
            } else {
                stopConnection();
            }

            if (push_play_status != null) {
                if (push_play_status.equals("open")) {
                    Log.e("MultiChannelLiveVideo", "Screen turns ON!");
                }
            }
            if (isWaitRecording) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else {
                finish();
            }
        }
    }

    // Observes the view model's connection events.
    private void initObserverEvent() {
        // Only the first finish event counts. It refreshes the layout, sets the result code and
        // starts both status tasks.
        viewModel.getOnConnectionFinishEvent().observe(this, ignore -> {
            if (!callFirst) {
                callFirst = true;
                refreshLayout();

                resultCode = 1;

                // Removing first prevents a second copy of the task when onResume has already
                // posted one.
                mHandler.removeCallbacks(mUpdateConnectionInfoTask);
                mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);
                flowHandler.postDelayed(flowRunnable,1000);
            }
        });

        // Marks the tile of the first camera whose id appears in the event's id, maps the code to
        // a message, and moves the selection away if that tile was selected.
        viewModel.getCameraFailReasonEvent().observe(this, data -> {
            for (int i = 0; i < cameraList.size(); i++) {
                CameraInfo cameraInfo = cameraList.get(i);
                if (!data.cameraId.contains(cameraInfo.getCamId())) {
                    continue;
                }

                String reason = "";
                // Codes 1, 2, 3, 7 and 15 or 27 have their own messages; any other code reads as
                // connection failed.
                switch (data.failReason) {
                    case 1:
                        reason = getResources().getString(R.string.lvideo_password_error);
                        break;
                    case 2:
                        reason = getResources().getString(R.string.lvideo_user_full);
                        break;
                    case 3:
                        reason = getResources().getString(R.string.lvideo_subcamera_offline);
                        break;
                    case 7:
                        reason = getResources().getString(R.string.lvideo_connection_failed);
                        break;
                    case 15:
                    case 27:
                        reason = getResources().getString(R.string.lvideo_access_denied);
                        break;
                    default:
                        reason = getResources().getString(R.string.lvideo_connection_failed);
                        break;
                }

                switch (i) {
                    case 0:
                        binding.live1disconnect.setText(reason);
                        binding.live1disconnect.setVisibility(View.VISIBLE);
                        binding.blurview.setVisibility(View.GONE);
                        binding.loading.setVisibility(View.GONE);
                        binding.maskView.setVisibility(View.GONE);
                        break;
                    case 1:
                        binding.live2disconnect.setText(reason);
                        binding.live2disconnect.setVisibility(View.VISIBLE);
                        binding.blurview2.setVisibility(View.GONE);
                        binding.loading2.setVisibility(View.GONE);
                        binding.maskView2.setVisibility(View.GONE);
                        break;
                    case 2:
                        binding.live3disconnect.setText(reason);
                        binding.live3disconnect.setVisibility(View.VISIBLE);
                        binding.blurview3.setVisibility(View.GONE);
                        binding.loading3.setVisibility(View.GONE);
                        binding.maskView3.setVisibility(View.GONE);
                        break;
                    case 3:
                        binding.live4disconnect.setText(reason);
                        binding.live4disconnect.setVisibility(View.VISIBLE);
                        binding.blurview4.setVisibility(View.GONE);
                        binding.loading4.setVisibility(View.GONE);
                        binding.maskView4.setVisibility(View.GONE);
                        break;
                }

                // Called before the break, so only the first matching camera is handled.
                changeSelectChannel(i);
                break;
            }

            // The loading dialog is closed after any failure, even when no camera matched.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        });


        // The event value is the timed-out channel. Its player is stopped and unregistered, the
        // tile shows disconnect, and the selection moves if needed.
        viewModel.getConnectionTimeout().observe(this, connectTimeoutEvent -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            switch (connectTimeoutEvent) {
                case 0:
                    start_rendering[0] = false;
                    if (livePlayer != null) {
                        livePlayer.stop();
                        VideoCenter.getInstance().unregister(livePlayer);
                    }
                    binding.live1disconnect.setText(R.string.disconnect);
                    binding.live1disconnect.setVisibility(View.VISIBLE);
                    binding.blurview.setVisibility(View.GONE);
                    binding.loading.setVisibility(View.GONE);
                    binding.maskView.setVisibility(View.GONE);
                    break;
                case 1:
                    start_rendering[1] = false;
                    if (livePlayer2 != null) {
                        livePlayer2.stop();
                        VideoCenter.getInstance().unregister(livePlayer2);
                    }
                    binding.live2disconnect.setText(R.string.disconnect);
                    binding.live2disconnect.setVisibility(View.VISIBLE);
                    binding.blurview2.setVisibility(View.GONE);
                    binding.loading2.setVisibility(View.GONE);
                    binding.maskView2.setVisibility(View.GONE);
                    break;
                case 2:
                    start_rendering[2] = false;
                    if (livePlayer3 != null) {
                        livePlayer3.stop();
                        VideoCenter.getInstance().unregister(livePlayer3);
                    }
                    binding.live3disconnect.setText(R.string.disconnect);
                    binding.live3disconnect.setVisibility(View.VISIBLE);
                    binding.blurview3.setVisibility(View.GONE);
                    binding.loading3.setVisibility(View.GONE);
                    binding.maskView3.setVisibility(View.GONE);
                    break;
                case 3:
                    start_rendering[3] = false;
                    if (livePlayer4 != null) {
                        livePlayer4.stop();
                        VideoCenter.getInstance().unregister(livePlayer4);
                    }
                    binding.live4disconnect.setText(R.string.disconnect);
                    binding.live4disconnect.setVisibility(View.VISIBLE);
                    binding.blurview4.setVisibility(View.GONE);
                    binding.loading4.setVisibility(View.GONE);
                    binding.maskView4.setVisibility(View.GONE);
                    break;
            }
            changeSelectChannel(connectTimeoutEvent);
        });
    }

    /**
     * Acts only when the failing channel is the selected one; the view model then names a channel
     * that has not failed.
     */
    private void changeSelectChannel(int channel) {
        if (sendChannel == channel) {
            int newChannel = viewModel.findSVPlayersIsNotFailChannel(channel);
            changeSelectView(newChannel);
        }
    }

    /**
     * Passes is_single_camera true, so changeCameraData selects the tile without its tap checks.
     * Channels beyond the list size are ignored.
     */
    private void changeSelectView(int channel) {
        Log.e("Alden", "changeSelectViewToNext sendChannel:" + sendChannel + ",channel:" + channel);
        if (sendChannel != channel) {
            switch (channel) {
                case 0:
                    changeCameraData(textureView, true);
                    break;
                case 1:
                    if (cameraList.size() > 1) {
                        changeCameraData(textureView2, true);
                    }
                    break;
                case 2:
                    if (cameraList.size() > 2) {
                        changeCameraData(textureView3, true);
                    }
                    break;
                case 3:
                    if (cameraList.size() > 3) {
                        changeCameraData(textureView4, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void changeMuteStatus() {
        // Both mute buttons are disabled for 300 ms against double taps.
        imute.setClickable(false);
        imute_landspace.setClickable(false);
        if (mute_status == 0) {
            // Mute audio.
            imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
            imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
            // Muting sets voice_value to 0 and persists the flag in cd.mute_status.
            voice_value = 0;
            mute_open = true;
            cd.mute_status = 1;
            mute_status = 1;
            Toast.makeText(this, getResources().getString(R.string.lvideo_for_lorex_mute_on), Toast.LENGTH_SHORT).show();
        } else {
            // Turn on audio.
            imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
            imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
            // A zero saved volume becomes half the maximum, for example 7 when the maximum is 15.
            if (old_voice_value == 0) {
                old_voice_value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
            }
            // Unmuting sets voice_value to the stream maximum.
            voice_value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mute_open = false;
            cd.mute_status = 0;
            mute_status = 0;
            Toast.makeText(this, getResources().getString(R.string.lvideo_for_lorex_mute_off), Toast.LENGTH_SHORT).show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imute.setClickable(true);
                imute_landspace.setClickable(true);
            }
        }, 300);
    }

    private void change2WayOnOffStatus() {
        // Request the audio permission when it is missing
        String permission = Manifest.permission.RECORD_AUDIO;
        // Without RECORD_AUDIO the tap only requests the permission; the user has to tap again
        // after granting it.
        int grant = ContextCompat.checkSelfPermission(this, permission);
        if ( grant != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        } else {
            // Disable the mic buttons for two seconds against repeated clicks
            imic.setClickable(false);
            imic_landspace.setClickable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imic.setClickable(true);
                    imic_landspace.setClickable(true);
                }
            }, 2000);

            // Turning on: the command goes out now, and capture starts only when the camera's 0xB1
            // reply reaches mmmHandler as what 1.
            if (1 == button_status) {
                // Round the AudioRecord buffer size up to a multiple of 800
                bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // A size above 800 is rounded up to the next multiple of 800 and doubled. For
                // example, 1024 has a tail of 224, giving (1024 - 224 + 800) * 2 = 3200. An exact
                // multiple such as 1600 is kept undoubled, and 800 or less becomes 1600.
                if(bufferSize > 800) {
                    int tail = bufferSize % 800;
                    if (tail > 0) {
                        bufferSize = (bufferSize - tail + 800) * 2;
                    }
                } else {
                    bufferSize = 1600;
                }
                if(NewHomeListPage.Debug_only) Log.i("MultiChannelLiveVideo", "bufferSize = " + bufferSize);

                imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));
                // audio_command_control takes 1 here and 0 in the off branch; support_two_way
                // sends that value.
                audio_command_control = button_status;
                Toast.makeText(MultiChannelLiveVideo.this,getResources().getString(R.string.lvideo_check_audio),Toast.LENGTH_SHORT).show();
                button_status = 0;
            } else {
                // Turning off hides both seekbars, saves the level and stops capture.
                SB_layout.setVisibility(View.INVISIBLE);
                SB_layout_landspace.setVisibility(View.INVISIBLE);
                imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
                audio_command_control = button_status;
                // Saves the seekbar level (vvv 5.7 stores 57) and updates the stored path after a
                // successful database write.
                cd.speaker_volume = (int)(vvv * 10);
                if(shareData.updateCamera2DB(cd.camId, cd)) {
                    cd.path = getFileStreamPath(cd.camId).toString();
                }
                // Clearing isRecording first ends writeAudioData's loop before the recorder is
                // released.
                isRecording = false;
                stopRecording();
                button_status = 1;
                Toast.makeText(MultiChannelLiveVideo.this,getResources().getString(R.string.lvideo_stop_audio),Toast.LENGTH_SHORT).show();
            }
            // Sent in both branches, with the new audio_command_control and the selected channel.
            new support_two_way().execute(new String[]{cd.camId});
        }
    }
    private void snapshotPhoto() {

        // Without external storage the method shows a toast and captures nothing.
        if(!Utility.isExternalStorageAvailable()){
            Toast.makeText(MultiChannelLiveVideo.this, getResources().getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();
            return;
        }

        snapshotPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + NewHomeListPage.app_name + "/"
                + cd.name + "/" ;
        File path = new File(snapshotPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        // The name follows yyyy_MM_dd_kk_mm_ss, where kk is the 1 to 24 hour, so a second tap
        // within the same second reuses the name.
        CharSequence now_string = DateFormat.format("yyyy_MM_dd_kk_mm_ss", Calendar.getInstance().getTime());
        String filename = snapshotPath + now_string + ".png";
        // Only the selected channel's player writes the PNG; the media scanner is notified 1.5 s
        // later.
        switch (sendChannel) {
            case 0:
                livePlayer.takePhoto(filename);
                break;
            case 1:
                livePlayer2.takePhoto(filename);
                break;

            case 2:
                livePlayer3.takePhoto(filename);
                break;

            case 3:
                livePlayer4.takePhoto(filename);
                break;

        }
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        new Handler().postDelayed(() -> new MediaScannerNotifier(MultiChannelLiveVideo.this, filename, null), 1500);


    }
    /**
     * The group name goes to both title views, and the first four camera names go to the tile
     * labels.
     */
    private void initTitleNameAndCameraName(){
        camname = binding.camname;
        camname.setSelected(true);
        camname.setText(viewModel.getGroupName());
        
        camname_landspace = binding.camnameLandspace;
        camname_landspace.setSelected(true);
        camname_landspace.setText(viewModel.getGroupName());

        for(int i = 0 ; i < cameraList.size() ; i++){
            switch (i){
                case 0:
                    binding.camera1Name.setText(cameraList.get(0).getName());
                    break;
                case 1:
                    binding.camera2Name.setText(cameraList.get(1).getName());
                    break;
                case 2:
                    binding.camera3Name.setText(cameraList.get(2).getName());
                    break;
                case 3:
                    binding.camera4Name.setText(cameraList.get(3).getName());
                    break;
            }
        }
    }

    private void initCameraListPath() {
        for(int i = 0 ; i < cameraList.size() ; i++){
            // Paths are collected in cameraList order, which is the order setupCameraConnecttion
            // receives.
            cameraPath.add(getFileStreamPath(cameraList.get(i).getCamId()).toString());
            // Registers each camera's private path with the native layer before any connection
            // starts.
            NativeGSSc.native_live_temp_path(getFileStreamPath(cameraList.get(i).getCamId()).toString(), cameraList.get(i).getCamId());
            switch (i){
                case 0:
                    binding.live1disconnect.setText(R.string.lvideo_connecting);
                    binding.live1disconnect.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    binding.live2disconnect.setText(R.string.lvideo_connecting);
                    binding.live2disconnect.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    binding.live3disconnect.setText(R.string.lvideo_connecting);
                    binding.live3disconnect.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    binding.live4disconnect.setText(R.string.lvideo_connecting);
                    binding.live4disconnect.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    /**
     * Opens an unbound UDP socket on an ephemeral port. On failure it tries once more and leaves
     * the field null if that also fails.
     */
    private void initSocket6037() {
        sock_6037 = null;
        if (sock_6037 == null) {
            try {
                sock_6037 = new DatagramSocket();
            } catch (SocketException e) {
                if (sock_6037 != null) {
                    if (sock_6037.isConnected()) {
                        sock_6037.disconnect();
                    }
                    if (!sock_6037.isClosed()) {
                        sock_6037.close();
                    }
                }
                try {
                    sock_6037 = new DatagramSocket();
                } catch (SocketException ee) { ee.printStackTrace(); }
            }
        }
    }

    private void setVideoPlayer(){

        textureView = binding.liveVideoView;
        textureView2 = binding.liveVideoView2;
        textureView3 = binding.liveVideoView3;
        textureView4 = binding.liveVideoView4;

        // All four players are created and added to the view model in channel order even when
        // there are fewer cameras, so replaceByChannel and the channel indexes line up.
        initPlayer1();
        initPlayer2();
        initPlayer3();
        initPlayer4();

        viewModel.addPlayer(livePlayer);
        viewModel.addPlayer(livePlayer2);
        viewModel.addPlayer(livePlayer3);
        viewModel.addPlayer(livePlayer4);

        // The loading spinner and the placeholder image are shown only for tiles that have a
        // camera.
        if(cameraList.size() > 0){
            binding.loading.setVisibility(View.VISIBLE);
            drawImage(cameraList.get(0),1);
        }
        if(cameraList.size() > 1){
            binding.loading2.setVisibility(View.VISIBLE);
            drawImage(cameraList.get(1),2);
        }
        if(cameraList.size() > 2){
            binding.loading3.setVisibility(View.VISIBLE);
            drawImage(cameraList.get(2),3);
        }
        if(cameraList.size() > 3){
            binding.loading4.setVisibility(View.VISIBLE);
            drawImage(cameraList.get(3),4);
        }
    }

    /**
     * Fills a tile's mask with the camera's saved image: camIcon.jpg, or cropIcon.png when a
     * gallery image was chosen. A missing file, an out-of-memory error or a null pointer leaves
     * the mask black.
     */
    private void drawImage(CameraInfo info,int type){
        String  path = info.getPath()+"/camIcon.jpg";
        if(info.getIs_use_gallery() == 1){
            path = info.getPath()+"/cropIcon.png";
        }

        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inScaled = false;
        bfOptions.inDither = false;
        bfOptions.inPurgeable           = true;
        bfOptions.inJustDecodeBounds    = false;
        bfOptions.inPreferredConfig     = null;
        bfOptions.inInputShareable      = true;
        // Sample size 3 decodes at a third of each side, so 1920×1080 becomes 640×360.
        bfOptions.inSampleSize          = 3;
        File file = new File(path);
        if(file.exists()) {
        	try{
        		BitmapDrawable d = new BitmapDrawable(BitmapFactory.decodeFile(path, bfOptions));
        		switch (type) {
        		    case 1:
        		    	binding.maskView.setBackground(d);
        		        break;
        		    case 2:
        		    	binding.maskView2.setBackground(d);
        		        break;
        		    case 3:
        		    	binding.maskView3.setBackground(d);
        		        break;
        		    case 4:
        		    	binding.maskView4.setBackground(d);
        		        break;
        		}
        	}catch (OutOfMemoryError e){
        		switch (type) {
    		        case 1:
    		        	binding.maskView.setBackgroundResource(R.color.black);
    		            break;
    		        case 2:
    		        	binding.maskView2.setBackgroundResource(R.color.black);
    		            break;
    		        case 3:
    		        	binding.maskView3.setBackgroundResource(R.color.black);
    		            break;
    		        case 4:
    		        	binding.maskView4.setBackgroundResource(R.color.black);
    		            break;
        		}
        	} catch (NullPointerException e) {
                switch (type) {
                    case 1:
                        binding.maskView.setBackgroundResource(R.color.black);
                        break;
                    case 2:
                        binding.maskView2.setBackgroundResource(R.color.black);
                        break;
                    case 3:
                        binding.maskView3.setBackgroundResource(R.color.black);
                        break;
                    case 4:
                        binding.maskView4.setBackgroundResource(R.color.black);
                        break;
                }
            }
        }else{
    		switch (type) {
	            case 1:
	            	binding.maskView.setBackgroundResource(R.color.black);
	                break;
	            case 2:
	            	binding.maskView2.setBackgroundResource(R.color.black);
	                break;
	            case 3:
	            	binding.maskView3.setBackgroundResource(R.color.black);
	                break;
	            case 4:
	            	binding.maskView4.setBackgroundResource(R.color.black);
	                break;
    		}
        }
    }

    /**
     * Channel 0 player with buffer slot 0. Unlike the other players, it keeps its audio volume.
     */
    private void initPlayer1(){
        livePlayer = new SVideoPlayer2(this,textureView,true);
        livePlayer.enablePlaybackBuffer(0);
        VideoCenter.getInstance().register(livePlayer);
        livePlayer.setSimpleOnGestureListener(this);
        // Only onDrawStart and onInitCodecError act; the other callbacks are empty.
        livePlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener(){
            @Override
            public void onWaitData() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onDrawStart() {

                // Only this player unlocks the orientation that has been held in portrait since
                // onCreate.
                start_rendering[0] = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                // UI work goes through post onto the view's thread. It dismisses the loading
                // dialog, fetches mobile settings for channel 0 and shows the resolution.
                textureView.post(
                        () -> {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            binding.live1disconnect.setVisibility(View.GONE);
                            viewModel.getCameraMobileSettingsByChannel(cameraList.get(0).getCamId(),cameraList.get(0).getModel_id(),cameraList.get(0).getStreamingType(),0);

                            // The new tile adopts the current zoom state.
                            livePlayer.changeViewScale(full_screen_status);
                            binding.camera1Status.setBackgroundResource(R.drawable.camera_online_green);
                            // Writes the resolution for channel 0; any height above 1080 is shown
                            // as 1080.
                            resolution_status.setText( getResources().getString(R.string.resolution)
                                    + " : " + livePlayer.getVideoResolution().width
                                    + " x " + (livePlayer.getVideoResolution().height<=1080?livePlayer.getVideoResolution().height:1080));
                        });
                // The mask, blur and spinner hide 250 ms after the first frame.
                textureView.postDelayed(() -> {
                    binding.blurview.setVisibility(View.GONE);
                    binding.loading.setVisibility(View.GONE);
                    binding.maskView.setVisibility(View.GONE);
                },250);
            }

            @Override
            public void onFileFinish() {

            }

            @Override
            public void onInitCodecError() {
                // A decoder failure stops only this channel's connection and leaves the tile
                // disabled with an explanation.
                viewModel.stopSignalCameraConnection(cameraList.get(0).getCamId(),0);
                textureView.setEnabled(false);
                binding.live1disconnect.setText(R.string.device_not_support_too_much_video);
                binding.live1disconnect.setVisibility(View.VISIBLE);
            }

        });
    }


    private void initPlayer2(){
        livePlayer2 = new SVideoPlayer2(this,textureView2,true);
        // Starts muted; changeCameraData raises it to 1.0 when this tile is selected.
        livePlayer2.setAudioVolume(0);
        livePlayer2.enablePlaybackBuffer(1);
        VideoCenter.getInstance().register(livePlayer2);
        livePlayer2.setSimpleOnGestureListener(this);
        livePlayer2.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener(){
            @Override
            public void onWaitData() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onDrawStart() {


                start_rendering[1] = true;
                textureView2.post(
                        () -> {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            binding.live2disconnect.setVisibility(View.GONE);
                            viewModel.getCameraMobileSettingsByChannel(cameraList.get(1).getCamId(),cameraList.get(1).getModel_id(),cameraList.get(1).getStreamingType(),1);
                            livePlayer2.changeViewScale(full_screen_status);
                            binding.camera2Status.setBackgroundResource(R.drawable.camera_online_green);
                            // The resolution is written only if this tile is selected.
                            if (sendChannel == 1) {
                                resolution_status.setText(getResources().getString(R.string.resolution)
                                        + " : " + livePlayer2.getVideoResolution().width
                                        + " x " + (livePlayer2.getVideoResolution().height<=1080?livePlayer2.getVideoResolution().height:1080));
                            }
                        });
                textureView2.postDelayed(() -> {
                    binding.blurview2.setVisibility(View.GONE);
                    binding.loading2.setVisibility(View.GONE);
                    binding.maskView2.setVisibility(View.GONE);
                },250);
            }

            @Override
            public void onFileFinish() {

            }

            @Override
            public void onInitCodecError() {
                // Same failure handling as channel 0, for channel 1.
                viewModel.stopSignalCameraConnection(cameraList.get(1).getCamId(),1);
                textureView2.setEnabled(false);
                binding.live2disconnect.setText(R.string.device_not_support_too_much_video);
                binding.live2disconnect.setVisibility(View.VISIBLE);
            }

        });
    }



    private void initPlayer3(){
        livePlayer3 = new SVideoPlayer2(this,textureView3,true);
        livePlayer3.enablePlaybackBuffer(2);
        VideoCenter.getInstance().register(livePlayer3);
        livePlayer3.setSimpleOnGestureListener(this);
        // Starts muted like player 2.
        livePlayer3.setAudioVolume(0);
        livePlayer3.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener(){
            @Override
            public void onWaitData() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onDrawStart() {

                start_rendering[2] = true;
                textureView3.post(
                        () -> {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            binding.live3disconnect.setVisibility(View.GONE);
                            viewModel.getCameraMobileSettingsByChannel(cameraList.get(2).getCamId(),cameraList.get(2).getModel_id(),cameraList.get(2).getStreamingType(),2);
                            livePlayer3.changeViewScale(full_screen_status);
                            binding.camera3Status.setBackgroundResource(R.drawable.camera_online_green);
                            if (sendChannel == 2) {
                                resolution_status.setText( getResources().getString(R.string.resolution)
                                        + " : " + livePlayer3.getVideoResolution().width
                                        + " x " + (livePlayer3.getVideoResolution().height<=1080?livePlayer3.getVideoResolution().height:1080));
                            }

                        });
                textureView3.postDelayed(() -> {
                    binding.blurview3.setVisibility(View.GONE);
                    binding.loading3.setVisibility(View.GONE);
                    binding.maskView3.setVisibility(View.GONE);
                },250);

            }

            @Override
            public void onFileFinish() {

            }

            @Override
            public void onInitCodecError() {
                viewModel.stopSignalCameraConnection(cameraList.get(2).getCamId(),2);
                textureView3.setEnabled(false);
                binding.live3disconnect.setText(R.string.device_not_support_too_much_video);
                binding.live3disconnect.setVisibility(View.VISIBLE);
            }

        });
    }


	// UDP listener on port 6038
	public void run_6038_thread() {
		// Listener thread: binds port 6038 with address reuse, wakes every 100 ms to check end,
		// drops non-loopback senders and dispatches on byte 5. Each parser receives the message
		// type in its length argument.
		Thread clientThread = new Thread() {
			@Override
			public void run() {
				DatagramSocket socket = null;
				try {

					Log.i("MultiChannelLiveVideo", "Thread listen on 6038 start!");
					// Created unbound so that address reuse can be enabled before bind, since the
					// option applies only before binding.
					socket = new DatagramSocket(null);
					socket.setReuseAddress(true);
					socket.setBroadcast(false);
					socket.bind(new InetSocketAddress(6038));

					// A single 1514-byte buffer is reused for every datagram.
					byte[] buf= new byte[1514];
					DatagramPacket dp = new DatagramPacket(buf, buf.length);
					// The 100 ms timeout turns receive into a poll, so the loop notices end
					// shortly after it is set.
					socket.setSoTimeout(100);
					while (!end) {

						try {
							// A timeout raises InterruptedIOException, caught below, so the loop
							// simply repeats.
							socket.receive(dp);
							// Only datagrams from a loopback address are handled.
							if (!dp.getAddress().isLoopbackAddress()) continue;

							//check msg type
							int msg_type = Utility.toUnsigned(buf[5]);
							Log.d("MultiChannelLiveVideo", String.format("msg_type = 0x%x", msg_type));
							switch(msg_type)
							{
								// Upgrade messages update the upgrade fields through showupgrade.
								case 26: // 0x1A
								case 27: // 0x1B
								{
									showupgrade(buf,msg_type);
								}
								break;
								// Motor messages; type 0x57 takes the len == 87 branch in
								// isMotorControllable.
								case 31: // 0x1F
								case 62: // 0x3E
								case 87: // 0x57
								{
									isMotorControllable(buf, msg_type);

								}
								break;
								// Mic replies; isMicControl posts the flag to mmmHandler.
								case 143: // 0x8F
								{
									if(NewHomeListPage.Debug_only)Log.d("MultiChannelLiveVideo", String.format("mic______msg_type = 0x%x", msg_type));
									isMicControl(buf,msg_type);
								}
								break;
								// Temperature replies update the per-channel arrays that the
								// status task displays.
								case 154: // 0x9A
								{
									isTemperatureInformation(buf,msg_type);
									if(NewHomeListPage.Debug_only)Log.d("MultiChannelLiveVideo", String.format("TEMP______msg_type = 0x%x", msg_type));
								}
								break;
								// These go to mmHandler, built by prepareConnection, which acts
								// only on 0xE8 and 0xF2.
								case 228:  // 0xE4
								{
									Message msg = mmHandler.obtainMessage();
									msg.what = msg_type;
									msg.sendToTarget();
								}
								break;
								case 232:  // 0xE8
								{
									Message msg = mmHandler.obtainMessage();
									msg.what = msg_type;
									msg.sendToTarget();
								}
								break;

								case 242: // 0xF2
								{
									// The parsed channel, or -1, becomes arg1; while an upgrade
									// runs the message is dropped.
									int errorcode = isDisconnectInformation(buf, msg_type);
									if(!is_upgrade)
									{
										Message msg = mmHandler.obtainMessage();
										msg.what = msg_type;
										msg.arg1 = errorcode;
										msg.sendToTarget();
									}
								}
								break;
								case 224:  // 0xE0
								case 225:  // 0xE1
								case 226:  // 0xE2
								{
									Message msg = mmHandler.obtainMessage();
									msg.what = msg_type;
									msg.sendToTarget();

									if(NewHomeListPage.Debug_only)Log.d("MultiChannelLiveVideo" , String.format("ss______msg_type = 0x%x", msg_type));


								}
								break;
								default:
								{

								}
								break;
							}

						} catch (InterruptedIOException iioe) {
							// if we receive no further data, just continue
						}

					}

				} catch (Exception e) {
					// Any other exception ends the loop, and finally closes the socket.
					Log.e("MultiChannelLiveVideo", "S: Error: " + e);
				} finally {
					if (socket != null)
						socket.close();
					Log.i("MultiChannelLiveVideo", "Thread listen on 6038 ended!");
				}
			}
		};
		clientThread.start();
	}

	/**
	 * Turns a fling on a tile into a pan/tilt command for that tile's channel. The larger axis
	 * picks the direction (8 right, 9 left, 6 down, 7 up in screen coordinates), and the distance
	 * against a quarter of the screen picks speed 0, 1 or 2. Example: a width of 1080 gives 270,
	 * so a 400 px swipe is speed 1 and a 600 px swipe is speed 2.
	 */
	@Override
	public boolean onFling(View v, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float x1 = e1.getX(), y1 = e1.getY(), x2 = e2.getX(), y2 = e2.getY();
		int channel = 0;
		// The channel stays 0 when the view is none of the four tiles.
		if (binding.liveVideoView == v) {
			channel = 0;
		} else if (binding.liveVideoView2 == v) {
			channel = 1;
		} else if (binding.liveVideoView3 == v) {
			channel = 2;
		} else if (binding.liveVideoView4 == v) {
			channel = 3;
		}


		// Refuses only level 0 or controllable 0; -1 values pass.
		if (ptz_supported_level[channel] == 0
				|| ptz_controllable[channel] == 0) {
			Log.e("MultiChannelLiveVideo", "[channel = " + channel + "] = Camera doesn't support PTZ or not controllable, support_level:" + ptz_supported_level[channel] + ",control:" + ptz_controllable[channel]);
			return false;
		}

		try {
			Log.e("MultiChannelLiveVideo", String.format(
					"onFling()-- e1 = (%f, %f); e2 = (%f, %f)", x1, y1, x2, y2));
			// Deltas in screen pixels from the fling's start point to its end point.
			x_delta = (x2 - x1);
			y_delta = (y2 - y1);

			x_delta_abs = Math.abs(x_delta);
			y_delta_abs = Math.abs(y_delta);

			Log.e("debugger", "scroll:x_delta_abs = " + x_delta_abs
					+ "  y_delta_abs = " + y_delta_abs);
			// 5: stop
			direction = 5;
			speed = 1;

			// case for right, left, down, up;
			if (x_delta_abs >= y_delta_abs) {
				// A positive x delta means a rightward swipe.
				if (0 < x_delta) {
					direction = 8;
				} else {
					direction = 9;
				}

				// Integer division, so a width of 1081 also gives 270.
				oneThirdOf_renderedWidth = current_width / 4;
				if (x_delta_abs < oneThirdOf_renderedWidth) {
					speed = 0;
				} else if (x_delta_abs < 2 * oneThirdOf_renderedWidth) {
					speed = 1;
				} else {
					speed = 2;
				}
			} else {
				// A positive y delta means a downward swipe, since screen y grows downward.
				if (0 < y_delta) {
					direction = 6;
				} else {
					direction = 7;
				}

				oneThirdOf_renderedHeight = current_height / 4;
				if (y_delta_abs < oneThirdOf_renderedHeight) {
					speed = 0;
				} else if (y_delta_abs < 2 * oneThirdOf_renderedHeight) {
					speed = 1;
				} else {
					speed = 2;
				}
			}

			// A command is sent only for one of the four tiles.
			if (binding.liveVideoView == v) {
				panTiltCamear(direction, speed, 0);
			} else if (binding.liveVideoView2 == v) {
				panTiltCamear(direction, speed, 1);
			} else if (binding.liveVideoView3 == v) {
				panTiltCamear(direction, speed, 2);
			} else if (binding.liveVideoView4 == v) {
				panTiltCamear(direction, speed, 3);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns false, so the event is not marked as consumed.
		return false;
	}

	/**
	 * SHOULD NOT ALLOW responding to double taps on a textureview when rendering has not started yet
	 */
	@Override
	public boolean onDoubleTap(View v, MotionEvent e) {
		// Consumes the double tap for tiles that have not drawn yet.
		if(v ==  textureView && !start_rendering[0])
			return true;
		else if(v == textureView2 && !start_rendering[1])
			return true;
		else if(v == textureView3 && !start_rendering[2])
			return true;
		else if(v ==  textureView4 && !start_rendering[3])
			return true;
		mViewPager.setScrollble(true);
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向

		// In landscape, the first double tap shows only that tile and the second shows all four
		// again; the panels are left alone.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			Log.e("MultiChannelLiveVideo","ORIENTATION_LANDSCAPE return");
			if(!isLandSpaceDoubleClick)
			{
				zoomVideoView(v);
				isLandSpaceDoubleClick = true;
			}
			else
			{
				binding.rightLayout.setVisibility(View.VISIBLE);
				binding.leftLayout.setVisibility(View.VISIBLE);
				binding.liveVideoView.setVisibility(View.VISIBLE);
				binding.liveVideoView2.setVisibility(View.VISIBLE);
				binding.liveVideoView3.setVisibility(View.VISIBLE);
				binding.liveVideoView4.setVisibility(View.VISIBLE);
				binding.camera1Select.setVisibility(View.VISIBLE);
				binding.camera2Select.setVisibility(View.VISIBLE);
				binding.camera3Select.setVisibility(View.VISIBLE);
				binding.camera4Select.setVisibility(View.VISIBLE);
				binding.camera1Relayout.setVisibility(View.VISIBLE);
				binding.camera2Relayout.setVisibility(View.VISIBLE);
				binding.camera3Relayout.setVisibility(View.VISIBLE);
				binding.camera4Relayout.setVisibility(View.VISIBLE);
				isLandSpaceDoubleClick = false;
			}
			return true;
		}


		// In portrait, the first double tap also hides every control panel and the pager; the
		// second restores them and refits all four frames.
		if(!isDoubleClick)
		{
			zoomVideoView(v);

			// buttonlayout is looked up again because a portrait start does not assign it in
			// onCreate.
			buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.GONE);
			buttonlayout_landspace.setVisibility(View.GONE);
			icon_feature_layout.setVisibility(View.GONE);
			temperaturelayout.setVisibility(View.GONE);
			icon_feature_layout_landspace.setVisibility(View.GONE);
			temperature_chart_layout.setVisibility(View.GONE);
			mViewPagerLayout.setVisibility(View.GONE);
			dotLayout.setVisibility(View.GONE);


			isDoubleClick = true;
		}
		else
		{
			//set the visibility of system buttons here when needed
			buttonlayout.setVisibility(View.VISIBLE);
			buttonlayout_landspace.setVisibility(View.INVISIBLE);
			icon_feature_layout.setVisibility(View.VISIBLE);
			temperaturelayout.setVisibility(View.VISIBLE);
			icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
			mViewPagerLayout.setVisibility(View.VISIBLE);
			dotLayout.setVisibility(View.VISIBLE);
			patrol_panel.setVisibility(View.GONE);



			isDoubleClick = false;
			binding.rightLayout.setVisibility(View.VISIBLE);
			binding.leftLayout.setVisibility(View.VISIBLE);
			binding.camera1Select.setVisibility(View.VISIBLE);
			binding.camera2Select.setVisibility(View.VISIBLE);
			binding.camera3Select.setVisibility(View.VISIBLE);
			binding.camera4Select.setVisibility(View.VISIBLE);
			binding.camera1Relayout.setVisibility(View.VISIBLE);
			binding.camera2Relayout.setVisibility(View.VISIBLE);
			binding.camera3Relayout.setVisibility(View.VISIBLE);
			binding.camera4Relayout.setVisibility(View.VISIBLE);
			binding.liveVideoView.setVisibility(View.VISIBLE);
			binding.liveVideoView2.setVisibility(View.VISIBLE);
			binding.liveVideoView3.setVisibility(View.VISIBLE);
			binding.liveVideoView4.setVisibility(View.VISIBLE);

			// Refits each player after the layout switches back to four tiles.
			livePlayer.resetFrameWhenDeviceRotated();
			livePlayer2.resetFrameWhenDeviceRotated();
			livePlayer3.resetFrameWhenDeviceRotated();
			livePlayer4.resetFrameWhenDeviceRotated();
		}
		return false;
	}

	/**
	 * Shows only the given video view and hides the other cameras' views.
	 * @param v the video view to keep visible
	 */
	private void zoomVideoView(View v) {
		// Tiles 1 and 3 hide rightLayout and tiles 2 and 4 hide leftLayout, so they sit in the
		// left and right columns respectively.
		if(v == binding.liveVideoView) {

			binding.rightLayout.setVisibility(View.GONE);
			binding.liveVideoView2.setVisibility(View.GONE);
			binding.liveVideoView3.setVisibility(View.GONE);
			binding.liveVideoView4.setVisibility(View.GONE);
			binding.camera2Select.setVisibility(View.GONE);
			binding.camera3Select.setVisibility(View.GONE);
			binding.camera4Select.setVisibility(View.GONE);

		}else if(v == binding.liveVideoView2) {
			binding.leftLayout.setVisibility(View.GONE);
			binding.liveVideoView.setVisibility(View.GONE);
			binding.liveVideoView3.setVisibility(View.GONE);
			binding.liveVideoView4.setVisibility(View.GONE);
			binding.camera1Select.setVisibility(View.GONE);
			binding.camera3Select.setVisibility(View.GONE);
			binding.camera4Select.setVisibility(View.GONE);

		}else if(v == binding.liveVideoView3) {
			binding.rightLayout.setVisibility(View.GONE);
			binding.liveVideoView.setVisibility(View.GONE);
			binding.liveVideoView2.setVisibility(View.GONE);
			binding.liveVideoView4.setVisibility(View.GONE);
			binding.camera1Select.setVisibility(View.GONE);
			binding.camera2Select.setVisibility(View.GONE);
			binding.camera4Select.setVisibility(View.GONE);

		}else if(v == binding.liveVideoView4) {
			binding.leftLayout.setVisibility(View.GONE);
			binding.liveVideoView.setVisibility(View.GONE);
			binding.liveVideoView2.setVisibility(View.GONE);
			binding.liveVideoView3.setVisibility(View.GONE);
			binding.camera1Select.setVisibility(View.GONE);
			binding.camera2Select.setVisibility(View.GONE);
			binding.camera3Select.setVisibility(View.GONE);

		}else{
			Log.e("developer","do nothing");
			return;
		}

		// The name bars are hidden for every tile in the zoomed view.
		binding.camera1Relayout.setVisibility(View.GONE);
		binding.camera2Relayout.setVisibility(View.GONE);
		binding.camera3Relayout.setVisibility(View.GONE);
		binding.camera4Relayout.setVisibility(View.GONE);
	}

	@Override
	public void onViewTap(View mView, float x, float y) {
		mViewPager.setScrollble(true);
		// A single tap selects a tile with the full checks; tapping the selected tile toggles the
		// landscape controls or reconnects it.
		changeCameraData(mView, false);
	}

	private void initPlayer4() {
		livePlayer4 = new SVideoPlayer2(this, textureView4, true);

		livePlayer4.enablePlaybackBuffer(3);
		VideoCenter.getInstance().register(livePlayer4);
		livePlayer4.setSimpleOnGestureListener(this);
		// Starts muted like players 2 and 3.
		livePlayer4.setAudioVolume(0f);

		livePlayer4.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
			@Override
			public void onDrawStart() {
				start_rendering[3] = true;
				textureView4.post(() -> {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					binding.live4disconnect.setVisibility(View.GONE);
					viewModel.getCameraMobileSettingsByChannel(
							cameraList.get(3).getCamId(),
							cameraList.get(3).getModel_id(),
							cameraList.get(3).getStreamingType(),
							3
					);
					livePlayer4.changeViewScale(full_screen_status);
					binding.camera4Status.setBackgroundResource(R.drawable.camera_online_green);

					if (sendChannel == 3) {
						resolution_status.setText(getResources().getString(R.string.resolution) + " : " + livePlayer4.getVideoResolution().width + " x " + (livePlayer4.getVideoResolution().height <= 1080 ? livePlayer4.getVideoResolution().height : 1080));
					}


				});
				// hide last camera frame
				textureView4.postDelayed(() -> {
					binding.blurview4.setVisibility(View.GONE);
					binding.loading4.setVisibility(View.GONE);
					binding.maskView4.setVisibility(View.GONE);
				}, 250);
			}

			@Override
			public void onWaitData() {

			}

			@Override
			public void onFileFinish() {

			}

			@Override
			public void onInitCodecError() {
				viewModel.stopSignalCameraConnection(
						cameraList.get(3).getCamId(), 3);
				textureView4.setEnabled(false);
				binding.live4disconnect.setText(R.string.device_not_support_too_much_video);
				binding.live4disconnect.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTimeout() {

			}
		});

	}
    /**
     * Switches the selected channel. A tap switches only to a different, existing, connected tile,
     * while is_single_camera forces the switch. Audio goes to the chosen player only, cd and path
     * follow it, and the temperature flags reset before refreshLayout. Any other tap toggles the
     * landscape controls and reconnects a dropped tile.
     */
    private void changeCameraData(View v, boolean is_single_camera){
        // No switching while a portrait double-tap zoom is active.
        if(isDoubleClick){
            return;
        }
        // An active talk-back is turned off before the channel changes.
        if(isRecording)
            change2WayOnOffStatus();
        String strRate;
        if((!is_single_camera && (v == binding.liveVideoView && sendChannel != 0 && binding.live1disconnect.getVisibility() == View.GONE)) || (is_single_camera && (v == binding.liveVideoView))) {
            binding.camera1Select.setBackgroundResource(R.drawable.rectangle_select);
            binding.camera2Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera3Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera4Select.setBackgroundResource(R.drawable.rectangle_not_select);
            if(livePlayer.getVideoResolution() != null) {
                strRate = (livePlayer.getVideoResolution().height <= 1080) ? String.valueOf(livePlayer.getVideoResolution().height) : "1080";
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + livePlayer.getVideoResolution().width + " x " + strRate);
            }
            else
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + "0 x 0");

            // Only the selected tile is audible.
            livePlayer.setAudioVolume(1.0f);
            livePlayer2.setAudioVolume(0.0f);
            livePlayer3.setAudioVolume(0.0f);
            livePlayer4.setAudioVolume(0.0f);

            // Channel 0's data comes from cameraList.first(), the same element as get(0).
            cd = CameraInfoConverter.convertToCameraData(cameraList.first());
            path = getFileStreamPath(cd.camId).toString();
            sendChannel = 0;
        }
        else if ((!is_single_camera && (v == binding.liveVideoView2 && cameraList.size() > 1 && sendChannel != 1 && binding.live2disconnect.getVisibility() == View.GONE)) || (is_single_camera && (v == binding.liveVideoView2))) {
            binding.camera1Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera2Select.setBackgroundResource(R.drawable.rectangle_select);
            binding.camera3Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera4Select.setBackgroundResource(R.drawable.rectangle_not_select);
            if(livePlayer2.getVideoResolution() != null){
                strRate = (livePlayer2.getVideoResolution().height <= 1080) ? String.valueOf(livePlayer2.getVideoResolution().height) : "1080";
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + livePlayer2.getVideoResolution().width + " x " + strRate);
            }
            else
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + "0 x 0");

            livePlayer2.setAudioVolume(1.0f);
            livePlayer.setAudioVolume(0.0f);
            livePlayer3.setAudioVolume(0.0f);
            livePlayer4.setAudioVolume(0.0f);

            cd = CameraInfoConverter.convertToCameraData(cameraList.get(1));
            path = getFileStreamPath(cd.camId).toString();
            sendChannel = 1;
        }
        else if ((!is_single_camera && (v == binding.liveVideoView3 && cameraList.size() > 2 && sendChannel != 2 && binding.live3disconnect.getVisibility() == View.GONE)) || (is_single_camera && (v == binding.liveVideoView3))) {
            binding.camera1Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera2Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera3Select.setBackgroundResource(R.drawable.rectangle_select);
            binding.camera4Select.setBackgroundResource(R.drawable.rectangle_not_select);
            if(livePlayer3.getVideoResolution() != null){
                strRate = (livePlayer3.getVideoResolution().height <= 1080) ? String.valueOf(livePlayer3.getVideoResolution().height) : "1080";
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + livePlayer3.getVideoResolution().width + " x " + strRate);
            }
            else
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + "0 x 0");

            livePlayer3.setAudioVolume(1.0f);
            livePlayer.setAudioVolume(0.0f);
            livePlayer2.setAudioVolume(0.0f);
            livePlayer4.setAudioVolume(0.0f);

            cd = CameraInfoConverter.convertToCameraData(cameraList.get(2));
            path = getFileStreamPath(cd.camId).toString();
            sendChannel = 2;
        }
        else if ((!is_single_camera && (v == binding.liveVideoView4 && cameraList.size() > 3 && sendChannel != 3 && binding.live4disconnect.getVisibility() == View.GONE)) || (is_single_camera && (v == binding.liveVideoView4))) {
            binding.camera1Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera2Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera3Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera4Select.setBackgroundResource(R.drawable.rectangle_select);
            if(livePlayer4.getVideoResolution() != null){
                strRate = (livePlayer4.getVideoResolution().height <= 1080) ? String.valueOf(livePlayer4.getVideoResolution().height) : "1080";
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + livePlayer4.getVideoResolution().width + " x " + strRate);
            }
            else
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + "0 x 0");

            livePlayer4.setAudioVolume(1.0f);
            livePlayer2.setAudioVolume(0.0f);
            livePlayer3.setAudioVolume(0.0f);
            livePlayer.setAudioVolume(0.0f);
            cd = CameraInfoConverter.convertToCameraData(cameraList.get(3));
            path = getFileStreamPath(cd.camId).toString();
            sendChannel = 3;
        }
        else {
            // Same screen tapped again: toggle the landscape controls and retry a dropped connection
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The landscape controls toggle on a tap of the selected tile or of an unavailable
                // tile.
                if(buttonlayout_landspace.getVisibility() == View.VISIBLE)
                    buttonlayout_landspace.setVisibility(View.INVISIBLE);
                else
                    buttonlayout_landspace.setVisibility(View.VISIBLE);

                if(icon_feature_layout_landspace.getVisibility() == View.VISIBLE)
                    icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
                else
                    icon_feature_layout_landspace.setVisibility(View.VISIBLE);
            }

            // Reconnects only if the tapped tile shows its disconnect text.
            reConnectionToCamera(v);

            return;
        }
        // The new channel's chart must be fetched again and its temperature views revealed again.
        needResendTemperatureData = false;
        get_temperature_data = true;
        needResendTemperatureData = false;
        show_temperature_ui = false;
        refreshLayout();
        Log.d("DevTag","changeCameraData: " + cd.camId + ",channel:" + sendChannel);
    }

    /**
     * Rebuilds a dropped tile: it stops and unregisters the player, creates a new one, swaps it
     * into the view model's slot, then stops and restarts that single camera connection.
     */
    private void reConnectionToCamera(View v) {
        if(v == binding.liveVideoView && binding.live1disconnect.getVisibility() == View.VISIBLE) {

            binding.live1disconnect.setText(R.string.lvideo_connecting);
            binding.live1disconnect.setVisibility(View.VISIBLE);

            livePlayer.stop();
            VideoCenter.getInstance().unregister(livePlayer);
            // initPlayer1 replaces the field with a fresh player on the same TextureView.
            initPlayer1();
            // The new player takes the slot before the connection restarts.
            viewModel.replaceByChannel(0, livePlayer);
            viewModel.stopSignalCameraConnection(cameraList.get(0).getCamId(), 0);
            viewModel.setupSignalCameraConnection(CameraInfoConverter.convertToCameraData(cameraList.get(0)), getFileStreamPath(cameraList.get(0).getCamId()).toString(), 0);

        }
        else if(v == binding.liveVideoView2 && binding.live2disconnect.getVisibility() == View.VISIBLE) {

            binding.live2disconnect.setText(R.string.lvideo_connecting);
            binding.live2disconnect.setVisibility(View.VISIBLE);

            livePlayer2.stop();
            VideoCenter.getInstance().unregister(livePlayer2);
            initPlayer2();
            viewModel.replaceByChannel(1, livePlayer2);
            viewModel.stopSignalCameraConnection(cameraList.get(1).getCamId(), 1);
            viewModel.setupSignalCameraConnection(CameraInfoConverter.convertToCameraData(cameraList.get(1)), getFileStreamPath(cameraList.get(1).getCamId()).toString(), 1);
        }
        else if(v == binding.liveVideoView3 && binding.live3disconnect.getVisibility() == View.VISIBLE) {

            binding.live3disconnect.setText(R.string.lvideo_connecting);
            binding.live3disconnect.setVisibility(View.VISIBLE);

            livePlayer3.stop();
            VideoCenter.getInstance().unregister(livePlayer3);
            initPlayer3();
            viewModel.replaceByChannel(2, livePlayer3);
            viewModel.stopSignalCameraConnection(cameraList.get(2).getCamId(), 2);
            viewModel.setupSignalCameraConnection(CameraInfoConverter.convertToCameraData(cameraList.get(2)), getFileStreamPath(cameraList.get(2).getCamId()).toString(), 2);

        }
        else if(v == binding.liveVideoView4 && binding.live4disconnect.getVisibility() == View.VISIBLE) {

            binding.live4disconnect.setText(R.string.lvideo_connecting);
            binding.live4disconnect.setVisibility(View.VISIBLE);

            livePlayer4.stop();
            VideoCenter.getInstance().unregister(livePlayer4);
            initPlayer4();
            viewModel.replaceByChannel(3, livePlayer4);
            viewModel.stopSignalCameraConnection(cameraList.get(3).getCamId(), 3);
            viewModel.setupSignalCameraConnection(CameraInfoConverter.convertToCameraData(cameraList.get(3)), getFileStreamPath(cameraList.get(3).getCamId()).toString(), 3);

        }
    }

    /**
     * Re-applies the per-camera UI for the selected channel: patrol panel, pager page, temperature
     * and mic views, audio support state, record icon and alarm button.
     */
    private void refreshLayout(){

        if(CameraUtils.isSupportPartol(cd.model_id)){
            live_partol.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(this);
            // The panel is rebuilt each time; bit 4 of function_bits[3], as reported by
            // Utility.byteToBit, picks the edit layout.
            patrol_panel.removeAllViews();
            View partrol = inflater.inflate(R.layout.patrol_panel, null);
            if(Utility.byteToBit(cd.function_bits[3]).get(4)){
              partrol = inflater.inflate(R.layout.patrol_panel_edit, null);
            }

            patrol_panel.addView(partrol);
            patrol_panel.findViewById(R.id.patrol_panel_leave).setOnClickListener(view -> {
                temperaturelayout.setVisibility(View.VISIBLE);
                icon_feature_layout.setVisibility(View.VISIBLE);
                temperature_chart_layout.setVisibility(View.INVISIBLE);
                patrol_panel.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            });
            // In portrait, patrol support shows the dots and returns to the first page.
            if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                dotLayout.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(0);
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }else{
            if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                live_partol.setVisibility(View.INVISIBLE);
                dotLayout.setVisibility(View.INVISIBLE);
                // Without patrol or temperature support, the connection-info page is shown.
                if(support_temperature[sendChannel] == false) {
                    mViewPager.setCurrentItem(1);
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
            }
        }
        checkPatrolStatus();
        // Temperature support moves the pager back to the first page.
        if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (support_temperature[sendChannel] == true) {
                dotLayout.setVisibility(View.VISIBLE);
                temp_tv.setVisibility(View.VISIBLE);
                temp_tv_landspace.setVisibility(View.VISIBLE);
                temperature_chart.setVisibility(View.VISIBLE);
                temp_uni.setVisibility(View.VISIBLE);
                temp_uni_landspace.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(0);
                mViewPager.getAdapter().notifyDataSetChanged();
            } else {
                temp_tv.setVisibility(View.INVISIBLE);
                temp_tv_landspace.setVisibility(View.INVISIBLE);
                temperature_chart.setVisibility(View.INVISIBLE);
                temp_uni.setVisibility(View.INVISIBLE);
                temp_uni_landspace.setVisibility(View.INVISIBLE);
            }
            icon_feature_layout.setVisibility(View.VISIBLE);
        }
        Log.d("MultiChannelLiveVideo", "refreshLayout camId:"+cd.camId+", cd.support_speaker:"+cd.support_speaker);
        if(CameraUtils.supportMicModel(cd.model_id)) {
            imic.setVisibility(View.VISIBLE);
            imic_landspace.setVisibility(View.VISIBLE);
        } else {
            imic.setVisibility(View.INVISIBLE);
            imic_landspace.setVisibility(View.INVISIBLE);
        }

        // streamingType 1 and the listed models set state 0. The listed models and speaker cameras
        // also reset streamingType to 0, and every other camera gets -1.
        if(1 == cd.streamingType){
            audio_supported_state = 0;
        } else if(cd.model_id == 101 || cd.model_id == 102 || cd.model_id == 26 || cd.model_id == 25
                || cd.model_id == 24 || cd.model_id == 23 || cd.model_id == 132 || cd.model_id == 113
                || cd.model_id == 114 || cd.model_id == 134 || cd.model_id == 131 || cd.model_id == 133
                || cd.model_id == 135 || cd.model_id == 136 || cd.model_id == 151 || cd.model_id == 152
                || cd.model_id == 142 || cd.model_id == 141 || cd.model_id == 111 || cd.model_id == 112
                || cd.model_id == 121 || cd.model_id == 110) {
            audio_supported_state = 0;
            cd.streamingType = 0;
        } else if (cd.support_speaker == 1){
            audio_supported_state = 0;
            cd.streamingType = 0;
        } else {
            audio_supported_state = -1;
        }
        // The record icon follows the selected channel's own flag.
        if(record_status[sendChannel] == 1){
            irecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
            irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
        }else{
            irecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
            irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
        }

        if(CameraUtils.supportSpeakerModel(cd.model_id)) {
            iAlarm.setVisibility(View.VISIBLE);
            iAlarm_landspace.setVisibility(View.VISIBLE);
        } else {
            iAlarm.setVisibility(View.INVISIBLE);
            iAlarm_landspace.setVisibility(View.INVISIBLE);
        }
        // After every refresh the chart and patrol panel are closed and the keyboard is hidden.
        temperaturelayout.setVisibility(View.VISIBLE);
        temperature_chart_layout.setVisibility(View.INVISIBLE);
        patrol_panel.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(patrol_panel.getWindowToken(), 0);

    }

    private void checkPatrolStatus() {
        // Null settings leave the button unchanged; otherwise motor controllability 0 disables it.
        if(viewModel.getVideoSettingsByChannel(sendChannel) != null) {
            if (viewModel.getVideoSettingsByChannel(sendChannel).remoteMotorControllable == 0) {
                live_partol.setBackgroundResource(R.drawable.live_partol_off);
                live_partol.setClickable(false);
            } else {
                live_partol.setBackgroundResource(R.drawable.zwave_camera_live_partol);
                live_partol.setClickable(true);
            }
        }
    }
    /**
     * Opens the microphone at 8 kHz mono 16-bit with bufferSize and starts the writer thread.
     * isRecording is set only after startRecording succeeds, and failures are only logged.
     */
    private void startRecording(){
        try{
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,8000,AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();

            isRecording = true;

            recordingThread = new Thread(() -> writeAudioData(), "AudioRecorder Thread");
            recordingThread.start();
        }catch (Exception e){
            Log.e("MultiChannelLiveVideo", "Exception, keep trying.", e);
        }
    }

    // Encodes microphone PCM to u-law in 100 ms frames and sends them to the local port 6037
    private void writeAudioData(){
        // 100 ms at 8000 Hz is 800 16-bit samples, or 1600 bytes; u-law halves that to 800.
        byte[] data100ms = new byte[1600];
        byte[] ulaw100ms = new byte[800];
        // 814 bytes: 11 fixed header bytes, 800 audio bytes from index 11, and 3 trailing bytes
        // from index 811.
        byte[] body = new byte[814];

        body[0] = (byte)0xab;
        body[1] = (byte)0xcd;
        body[2] = (byte)0x03;
        body[3] = (byte)0x2a;
        body[4] = (byte)0x01;
        body[5] = (byte)0x90;
        body[6] = (byte)0x01;
        body[7] = (byte)0x01;
        // sendChannel is read once when the thread starts, so later selection changes do not
        // retarget the frames.
        body[8] = (byte)sendChannel;
        body[9] = (byte)0xb2;
        body[10] = (byte)0x20;
        body[811] = (byte)0xfe;
        body[812] = (byte)0x00;
        body[813] = (byte)0x00;

        // Loopback address for every frame; a lookup failure is only logged.
        InetAddress addr = null;
        try {
            addr = InetAddress.getByName("127.0.0.1");
        }
        catch (UnknownHostException uhe) {
            Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString() );
        }
        // Runs until stopRecording or change2WayOnOffStatus clears the static flag.
        while (isRecording){
            // Blocks until the buffer fills; -3 reads and muted periods skip the send.
            int numOfRead = recorder.read(data100ms, 0, data100ms.length);
            if(-3 == numOfRead || mute)
                continue;
            // volume from changeVolumeValue is the gain for the encoder.
            UlawEncoderInputStream.encode(data100ms, 0, ulaw100ms, 0, 1600, volume);
            // Audio occupies indexes 11 to 810, leaving the trailer at 811 to 813 intact.
            System.arraycopy(ulaw100ms, 0, body, 11, ulaw100ms.length);
            DatagramPacket dgp = new DatagramPacket(body, body.length, addr, 6037);
            try {
                // Uses the shared socket; a null socket after onDestroy is logged rather than
                // thrown.
                sock_6037.send(dgp);
            }
            catch (NullPointerException n) {
                Log.e("MultiChannelLiveVideo", "NullPointerException, n = " + n.toString() );
            }
            catch (IOException ie) {
                Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString() );
            }
        }
    }
    /**
     * Acts only when a recorder exists: clearing isRecording ends the writer loop, then the
     * recorder is stopped and released.
     */
    private void stopRecording(){

        if(null != recorder){
            isRecording = false;

            try {
                recorder.stop();
                recorder.release();
                recorder = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // The writer thread ends on its own once its next loop check sees isRecording false.
            recordingThread = null;
        }
    }

    // 发送告警录像信息
    private void sendRecordingStatus(final String thisMsg, final String alarm_reason, final String thisFilename, final int channel) {
        // Builds, on a new thread, a packet of 31 + name + path bytes: 26 fixed bytes with the
        // channel at 8, the first 9 id bytes from 11 and the status at 23, then tag 0xB0 with the
        // name and a zero, tag 0x44 with the path and a zero, and 0xFE last. Example: a 5-byte
        // name and a 40-byte path give 76 bytes, with 72 in byte 3.
        new Thread(() -> {
            byte[] alarm_rep_path_byte = thisFilename.getBytes();
            byte[] alarm_rep_name_byte = alarm_reason.getBytes();
            int path_byte_len = alarm_rep_path_byte.length;
            int alarm_rep_name_byte_len = alarm_rep_name_byte.length;
            try {
                // Precondition: the id has at least 9 ASCII bytes.
                byte[] cam_mac_addr = EncodingUtils.getAsciiBytes(thisMsg);
                // Sets the shared socket's timeout; the fetch tasks set their own 10 s before
                // receiving.
                sock_6037.setSoTimeout(300);

                int packet_length = 31 + path_byte_len + alarm_rep_name_byte_len;
                byte[] head = new byte[packet_length];
                head[0] = (byte) 0xAB;
                head[1] = (byte) 0xCD;
                head[2] = (byte) 0x00;
                // Byte 3 is the total length minus 4, and byte 2 stays 0.
                head[3] = (byte) (packet_length - 4);
                head[4] = (byte) 0x01;
                head[5] = (byte) 0x39;

                head[6] = (byte) 0x01;
                head[7] = (byte) 0x01;
                head[8] = (byte) channel;
                head[9] = (byte) 0x02;

                head[10] = (byte) 0x0A;
                head[11] = cam_mac_addr[0];
                head[12] = cam_mac_addr[1];
                head[13] = cam_mac_addr[2];

                head[14] = cam_mac_addr[3];
                head[15] = cam_mac_addr[4];
                head[16] = cam_mac_addr[5];
                head[17] = cam_mac_addr[6];

                head[18] = cam_mac_addr[7];
                head[19] = cam_mac_addr[8];
                head[20] = 0x00;
                head[21] = 0x14;

                head[22] = 0x01;
                // Low byte of the big-endian status, that is, 0 or 1.
                head[23] = toByteArray(record_status[channel])[3];
                head[24] = (byte) 0xB0;
                head[25] = (byte) (alarm_rep_name_byte.length + 1);
                for (int i = 0; i < alarm_rep_name_byte.length; i++)
                    head[26 + i] = alarm_rep_name_byte[i];
                // A zero ends the name, then tag 0x44 starts the path field.
                head[26 + alarm_rep_name_byte_len] = 0;
                head[26 + 1 + alarm_rep_name_byte_len] = 0x44;    //D
                head[26 + 1 + 1 + alarm_rep_name_byte_len] = (byte) (path_byte_len + 1);
                for (int i = 0; i < path_byte_len; i++)
                    head[26 + 1 + 1 + 1 + i + alarm_rep_name_byte_len] = alarm_rep_path_byte[i];
                // A zero ends the path and 0xFE closes the packet.
                head[packet_length - 2] = 0;
                head[packet_length - 1] = (byte) 0xFE;
                try {
                    InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
                    DatagramPacket pack = new DatagramPacket(head, packet_length, serverAddr, 6037);
                    try {
                        sock_6037.send(pack);
                    } catch (InterruptedIOException e) {
                        // send timeout is ignored
                    } catch (IOException ie) {
                        Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e("MultiChannelLiveVideo", "SocketException = " + se.toString());
            } catch (NullPointerException npe) {
                Log.e("MultiChannelLiveVideo", "NullPointerException = " + npe.toString());
            }
        }).start();
    }

    // determine if the camera can tilt/pan or not...
    int isMotorControllable(byte[] input, int len) {
        // Walks the type-length-value fields from byte 6, advancing each time by 2 plus the length
        // byte. A channel tag must come first for the others to apply, and an invalid channel
        // returns -1. Type 0x57 sets controllability once from degree - 1; other types may refresh
        // the PTZ level and force degree 0 for level-2 shells without rs485. Returns the degree,
        // where -1 means none.
        int i = 0;
        // The length in bytes 2..3 (big-endian, unsigned) counts what follows the 4-byte magic and
        // length, so the message ends 4 bytes after it.
        int real_len = (Utility.toUnsigned(input[2]) << 8) + Utility.toUnsigned(input[3]) + 4;
        int temp = 0;
        int model_id = -1;
        byte channel_num = -1;
        int cur_degree = -1;
        int move_speed = 0;
        // The listener passes the message type as len, so parsing stops before byte 31, 62 or 87.
        int limit = Math.min(len, input.length);
        i = 6;
        // i + 2 < limit keeps the value byte inside both the buffer and the limit.
        while (i < real_len && i + 2 < limit) {
            switch (input[i]) {
                case (byte) 0x01:
                    // The channel is a signed byte, so values above 127 are negative and fail the
                    // check.
                    channel_num = input[i + 2];
                    if (!isValidChannel(channel_num))
                        return -1;
                    // A channel tag resets that channel's rs485 flag to -1 until a 0x48 field sets
                    // it.
                    rs485_enabled[channel_num] = -1;
                    Log.e("MultiChannelLiveVideo", "motor channel:" + input[i + 2]);
                    break;
                case (byte) 0x28:
                    model_id = Utility.toUnsigned(input[i + 2]);
                    break;
                case (byte) 0x48:
                    if (isValidChannel(channel_num))
                        rs485_enabled[channel_num] = input[i + 2];
                    break;
                case (byte) 0x2A:
                    move_speed = input[i + 2];
                    break;
                case (byte) 0x2B:
                    cur_degree = input[i + 2];
                    break;
                default:
                    Log.e("MultiChannelLiveVideo", String.format("unknown variable 0x%x", input[i]));
                    break;
            }//switch
            // The length byte is read unsigned, so 0xFF skips 255 value bytes.
            temp = Utility.toUnsigned(input[i + 1]);
            i = i + 2 + temp;
        }
        // A message with no valid channel tag returns -1.
        if (!isValidChannel(channel_num))
            return -1;
        if (87 == len) {
            // Example: degree 2 on the first 0x57 message makes controllable 1; later messages
            // leave it unchanged.
            if (ptz_controllable[channel_num] < 0 && 0 < cur_degree) {
                ptz_controllable[channel_num] = cur_degree - 1;
                final byte channel = channel_num;
                // The level is recomputed on the UI thread from the channel's model id in
                // cameraList.
                runOnUiThread(() -> ptz_supported_level[channel] = PTZSupportedLevel(MultiChannelLiveVideo.this.cameraList.get(channel).getModel_id()));
            }
            return 0;
        }//if len == 87

        if (model_id > 0) {
            final byte channel = channel_num;
            runOnUiThread(() -> ptz_supported_level[channel] = PTZSupportedLevel(MultiChannelLiveVideo.this.cameraList.get(channel).getModel_id()));

            // Level 2 with an rs485 flag of 0 or -1 forces degree 0.
            if (2 == ptz_supported_level[channel_num]) {
                if (0 >= rs485_enabled[channel_num])
                    cur_degree = 0;
            }
        }

        // Set only once per screen: the first non-negative degree sticks.
        if (ptz_controllable[channel_num] < 0 && 0 <= cur_degree)
            ptz_controllable[channel_num] = cur_degree;
        Log.d("MultiChannelLiveVideo", String.format("isMotorControllable Parse done. channel = %d, controllable = %d, model_id = %d, moving_speed = %d",
                channel_num, cur_degree, model_id, move_speed));
        return cur_degree;
    }

    // get temperature information from a camera response
    int isTemperatureInformation(byte[] input, int len) {
        // Uses the same field walk as the motor parser. The channel defaults to 0, so values
        // before a channel tag apply to channel 0. Tags 0xAA, 0xAD and 0xAF store the reading,
        // type and alarm as signed bytes, so 0xF6 stores -10. Returns the offset where the walk
        // stopped.
        int i = 0;
        int real_len = (Utility.toUnsigned(input[2]) << 8) + Utility.toUnsigned(input[3]);
        byte channel_num = 0;
        int limit = Math.min(len, input.length);
        i = 6;
        while (i < real_len && i + 2 < limit) {
            switch (input[i]) {
                case (byte) 0x01:
                    channel_num = input[i + 2];
                    Log.i("MultiChannelLiveVideo", "TemperatureInformation channel ====== " + channel_num);
                    break;
                case (byte) 0xAA:
                    if (!isValidChannel(channel_num))
                        break;
                    support_temperature[channel_num] = true;
                    current_temperature[channel_num] = input[i + 2];
                    Log.i("MultiChannelLiveVideo", "current_temperature ====== " + current_temperature[channel_num]);
                    break;
                case (byte) 0xAD:
                    if (!isValidChannel(channel_num))
                        break;
                    support_temperature[channel_num] = true;
                    temperature_type[channel_num] = input[i + 2];
                    Log.i("MultiChannelLiveVideo", "temperature_type ====== " + temperature_type[channel_num]);
                    break;
                case (byte) 0xAF:
                    if (!isValidChannel(channel_num))
                        break;
                    support_temperature[channel_num] = true;
                    temperature_alarm[channel_num] = input[i + 2];
                    Log.i("MultiChannelLiveVideo", "temperature_alarm ====== " + temperature_alarm[channel_num]);
                    break;
                default:
                    Log.e("MultiChannelLiveVideo", String.format("unknown variable 0x%x", input[i]));
                    break;
            }//switch
            i = i + 2 + Utility.toUnsigned(input[i + 1]);
        }
        return i;
    }//isTemperatureInformation

    // get the channel of a disconnected camera
    int isDisconnectInformation(byte[] input, int len) {
        // Returns the channel named by a 0x01 field, or -1 if none was valid; the last 0x01 field
        // wins.
        int i = 0;
        int real_len = (Utility.toUnsigned(input[2]) << 8) + Utility.toUnsigned(input[3]);
        byte channel_num = -1;
        int limit = Math.min(len, input.length);
        i = 6;
        while (i < real_len && i + 2 < limit) {
            switch (input[i]) {
                case (byte) 0x01:
                    channel_num = input[i + 2];
                    Log.i("MultiChannelLiveVideo", "Disconnection camera channel number = " + channel_num);
                    break;
                default:
                    Log.e("MultiChannelLiveVideo", String.format("unknown variable 0x%x", input[i]));
                    break;
            }//switch
            i = i + 2 + Utility.toUnsigned(input[i + 1]);
        }
        // -1 makes mmHandler's switch and isValidChannel skip the per-channel work.
        return isValidChannel(channel_num) ? channel_num : -1;
    }//isDisconnectInformation

    /**
     * Valid channels are 0 to 3, the length of the four-entry arrays.
     */
    private boolean isValidChannel(int channel) {
        return channel >= 0 && channel < rs485_enabled.length;
    }

    // send the camera's pan/tilt command in a separate thread
    void panTiltCamear(final int cmd_dir, final int move_speed, final int panTiltChannel) {
        Thread t = new Thread() {
            @Override
            public void run() {
                byte[] panTilt_cmd = {(byte) 0xAB, (byte) 0xCD, 0x00, 0x0C, 0x01, 0x20,
                        0x01, 0x01, (byte) panTiltChannel, 0x29, 0x01, (byte) cmd_dir,
                        0x2A, 0x01, (byte) move_speed, (byte) 0xFE};
                try {
                    sock_6037.send(new DatagramPacket(panTilt_cmd, 16, InetAddress.getLocalHost(), 6037));
                    if (NewHomeListPage.Debug_only)
                        Log.i("MultiChannelLiveVideo", String.format("Moving motor request sent! direction = %d, speed = %d", cmd_dir, move_speed));
                } catch (IOException ie) {
                    Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString());
                }
            }//run
        };//Thread
        t.start();
    }//panTiltCamear

    /**
     * 设置横竖屏切换后的界面
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Handles rotation in place: it refits the players, shows all four tiles, clears both zoom
        // flags and rebuilds the panels for the new orientation.
        mViewPager.setScrollble(true);
        livePlayer.resetFrameWhenDeviceRotated();
        livePlayer2.resetFrameWhenDeviceRotated();
        livePlayer3.resetFrameWhenDeviceRotated();
        livePlayer4.resetFrameWhenDeviceRotated();
        super.onConfigurationChanged(newConfig);
        Log.i("MultiChannelLiveVideo", "onConfigurationChanged");

        // 刷新界面状态
        if (connectionInfoLayout == null) {
            connectionInfoLayout = findViewById(R.id.connectionInfoLayout);
        }
        // The players go back to normal scale, while the zoom icon still follows
        // full_screen_status.
        glviewLyoutControlforZoonInOut(false);
        if (full_screen_status) {
            zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_in));
        } else {
            zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_out));
        }

        // Rotation hides the soft keyboard.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        binding.rightLayout.setVisibility(View.VISIBLE);
        binding.leftLayout.setVisibility(View.VISIBLE);
        binding.liveVideoView.setVisibility(View.VISIBLE);
        binding.liveVideoView2.setVisibility(View.VISIBLE);
        binding.liveVideoView3.setVisibility(View.VISIBLE);
        binding.liveVideoView4.setVisibility(View.VISIBLE);
        binding.camera1Select.setVisibility(View.VISIBLE);
        binding.camera2Select.setVisibility(View.VISIBLE);
        binding.camera3Select.setVisibility(View.VISIBLE);
        binding.camera4Select.setVisibility(View.VISIBLE);
        binding.camera1Relayout.setVisibility(View.VISIBLE);
        binding.camera2Relayout.setVisibility(View.VISIBLE);
        binding.camera3Relayout.setVisibility(View.VISIBLE);
        binding.camera4Relayout.setVisibility(View.VISIBLE);

        // Both zoom flags reset because every tile is visible again.
        isDoubleClick = false;
        isLandSpaceDoubleClick = false;

        Relativelayout_landscape = findViewById(R.id.RelativeLayout1);
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {//横屏显示

            SB_layout_landspace.setVisibility(View.INVISIBLE);
            buttonlayout = findViewById(R.id.buttonlayout);
            buttonlayout.setVisibility(View.GONE);

            buttonlayout_landspace.setVisibility(View.INVISIBLE);

            icon_feature_layout.setVisibility(View.GONE);
            temperaturelayout.setVisibility(View.GONE);
            icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
            temperature_chart_layout.setVisibility(View.GONE);
            mViewPagerLayout.setVisibility(View.GONE);
            dotLayout.setVisibility(View.GONE);

            // The landscape talk-back seekbar stays visible only while talk-back is requested.
            if (audio_command_control != 1) {
                if (!isRecording) {

                    volumeSeekBar_landspace.setProgress((int) (vvv * 10));
                    SB_layout_landspace.setVisibility(View.INVISIBLE);
                    SB_layout.setVisibility(View.INVISIBLE);
                }
            } else {
                volumeSeekBar_landspace.setProgress((int) (vvv * 10));
                SB_layout_landspace.setVisibility(View.VISIBLE);
                SB_layout.setVisibility(View.INVISIBLE);
            }


            titleBarHeight = buttonlayout.getHeight();
        } else {//竖排显示
            if (audio_command_control != 1) {
                if (!isRecording) {
                    volumeSeekBar.setProgress((int) (vvv * 10));
                    SB_layout.setVisibility(View.GONE);
                    SB_layout_landspace.setVisibility(View.GONE);
                }
            } else {
                volumeSeekBar.setProgress((int) (vvv * 10));
                SB_layout.setVisibility(View.VISIBLE);
                SB_layout_landspace.setVisibility(View.GONE);
            }

            RelativeLayout temp = findViewById(R.id.buttonlayout);
            temp.setVisibility(View.VISIBLE);

            portaitbutton.setVisibility(View.VISIBLE);

            icon_feature_layout.setVisibility(View.VISIBLE);
            buttonlayout_landspace.setVisibility(View.GONE);
            temperaturelayout.setVisibility(View.VISIBLE);
            icon_feature_layout_landspace.setVisibility(View.GONE);
            temperature_chart_layout.setVisibility(View.GONE);
            mViewPagerLayout.setVisibility(View.VISIBLE);
            patrol_panel.setVisibility(View.GONE);
            dotLayout.setVisibility(View.VISIBLE);
            // A rotation to portrait always lands on the connection-info page.
            mViewPager.setCurrentItem(1);
            mViewPager.getAdapter().notifyDataSetChanged();
            titleBarHeight = temp.getHeight();
        }
    }

    /**
     * Removes the status task and asks the view model to close every connection; flowRunnable
     * keeps running until onDestroy.
     */
    final void stopConnection() {
        Log.i("MultiChannelLiveVideo", "stopConnection");

        if (null != mHandler)
            mHandler.removeCallbacks(mUpdateConnectionInfoTask);
        viewModel.stopAllCameraConnection();
    }//stopConnection


    @Override
    protected void onDestroy() {
        // Teardown order: the status runnable, the players, the static handle, the receiver,
        // pending handler messages, the dialog, and finally the shared socket, which is closed and
        // set to null.
        flowHandler.removeCallbacks(flowRunnable);
        livePlayer.stop();
        livePlayer2.stop();
        livePlayer3.stop();
        livePlayer4.stop();
        VideoCenter.getInstance().unregister(livePlayer);
        VideoCenter.getInstance().unregister(livePlayer2);
        VideoCenter.getInstance().unregister(livePlayer3);
        VideoCenter.getInstance().unregister(livePlayer4);
        resetStaticInstance();

        Log.i("MultiChannelLiveVideo", "onDestroy");
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
        }

        // Drops pending 6038 messages so that none runs after destroy.
        if (mmHandler != null) {
            mmHandler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }

        if (sock_6037 != null) {
            if (sock_6037.isConnected()) {
                sock_6037.disconnect();
            }
            if (!sock_6037.isClosed()) {
                sock_6037.close();
            }
            sock_6037 = null;
        }
        Log.i("MultiChannelLiveVideo", "onDestroy");
        super.onDestroy();
    }//onDestroy

    @Override
    protected void onPause() {
        Log.i("MultiChannelLiveVideo", "onPause");

        // A locked landscape request is turned back to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        // Leaving the screen without finishing tears down the connections, as the disconnect
        // button does.
        if (!isFinishing()) {
            doDisconnectEvent();
        }
        super.onStop();
    }

    private void resetStaticInstance() {
        MultiChannelLiveVideo_2 = null;
    }

    @Override
    protected void onResume() {
        Log.i("MultiChannelLiveVideo", "onResume");
        // Re-posts the status task after removing any pending copy, so only one copy runs.
        mHandler.removeCallbacks(mUpdateConnectionInfoTask);
        mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);

        // 70 dp in pixels, for example 210 at density 3.
        titleBarHeight = (int) (70 * getResources().getDisplayMetrics().density);

        super.onResume();
    }//onResume

    private void prepareConnection() {
        // mmHandler is created only when the loading dialog exists, which holds after onCreate.
        if (dialog != null) {
            // Runs on the main thread; the 6038 listener posts to it.
            mmHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0xF2: {   //camera disconnected, arg1 is the channel
                            // 0xF2 carries the channel in arg1, or -1 when none was valid; the
                            // switch ignores -1 and the check below skips the rest.
                            int index = msg.arg1;
                            switch (index) {
                                case 0:
                                    start_rendering[index] = false;
                                    binding.live1disconnect.setText(R.string.disconnect);
                                    binding.live1disconnect.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    start_rendering[index] = false;
                                    binding.live2disconnect.setText(R.string.disconnect);
                                    binding.live2disconnect.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    start_rendering[index] = false;
                                    binding.live3disconnect.setText(R.string.disconnect);
                                    binding.live3disconnect.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    start_rendering[index] = false;
                                    binding.live4disconnect.setText(R.string.disconnect);
                                    binding.live4disconnect.setVisibility(View.VISIBLE);
                                    break;
                            }

                            // Guards the array indexes below.
                            if (!isValidChannel(index))
                                break;

                            // A recording on the selected channel is stopped with a packet and
                            // isWaitRecording is set; recordings on other channels are left
                            // running.
                            if (1 == record_status[index] && index == sendChannel) {
                                record_status[index] = 0;
                                sendRecordingStatus(cameraList.get(index).getCamId(), cameraList.get(index).getName(), getFileStreamPath(cameraList.get(index).getCamId()).toString(), index);
                                isWaitRecording = true;
                            }

                            // Talk-back stops only if the dropped channel is the selected one.
                            if (isRecording && index == sendChannel) {
                                stopRecording();
                            }
                            break;
                        }//case 0xF2
                        case 0xE8:  //reconnect times increase
                            // The counter only feeds the hidden debug text.
                            reconnect_count++;
                            debug_nat.setText(String.format("reconnect count = %d", reconnect_count));
                            break;
                        default:
                            break;
                    }//switch
                    super.handleMessage(msg);
                }//handleMessage
            };//mmHandler
        }//if

        // Shows the loading dialog again unless the screen is ending.
        if (dialog != null) {
            try {
                if (!end && !isFinishing()) {
                    dialog.show();
                }
            } catch (NullPointerException e) {
                Log.i("MultiChannelLiveVideo", e.toString());
            }
        }

    }

    @Override
    public void networkAvailable() {
        // The flag is cleared first, so the check passes whenever any tile is rendering; all
        // rendering flags are then cleared and a dialog offers to leave.
        change_network_show_disconnect = false;

        if (!change_network_show_disconnect) {
            if ( start_rendering[0] == true || start_rendering[1] == true ||start_rendering[2] == true ||start_rendering[3] == true ) {
                start_rendering[0] = false;
                start_rendering[1] = false;
                start_rendering[2] = false;
                start_rendering[3] = false;
                change_network_show_disconnect = true;
                if(dialog.isShowing())
                    dialog.dismiss();

                MsgDialog repeat_dialog = new MsgDialog(MultiChannelLiveVideo.this,R.string.disconnect,R.string.null_string, false,R.string.ok,(dialog, which) -> {
                    // During the 5 s record lock, OK does nothing.
                    if(record_close_status == true){
                        return;
                    }
                    if(button_status == 0){
                        audio_command_control = 0;
                        new support_two_way().execute(cd.camId);
                    }
                    // Stops every recording and sets isWaitRecording.
                    checkRecordingStatus();
                    if(isRecording==true){
                        stopRecording();
                    }
                    end=true;
                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    bundle.putSerializable("width",src_width);
                    bundle.putSerializable("height",src_height);
                    intent.putExtras(bundle);
                    setResult(resultCode, intent);

                    // checkRecordingStatus has set isWaitRecording, so stopConnection and finish
                    // both run through 500 ms runnables.
                    if((isWaitRecording))
                        new Handler().postDelayed(new MultiChannelLiveVideoStopConnectionRunnable(MultiChannelLiveVideo.this),500);
                    else
                        stopConnection();

                    if(push_play_status!=null)
                        if(push_play_status.equals("open")){
                            Log.e("MultiChannelLiveVideo","Screen turns ON!");
                        }
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    if((isWaitRecording))
                        new Handler().postDelayed(new MultiChannelLiveVideoFinishRunnable(MultiChannelLiveVideo.this),500);
                    else
                        finish();
                });

                // show_disconnect_dialog keeps mHandler from showing its own dialog as well.
                if(!isFinishing()){
                    show_disconnect_dialog = true;
                    try {
                        repeat_dialog.Show();
                    } catch (WindowManager.BadTokenException e) {
                        Log.i("MultiChannelLiveVideo","BadTokenException"+e);
                    }
                }
                Log.d("MultiChannelLiveVideo", "Check network again!!  "+ NetworkStateReceiver.connetced_name);
            }

        }
    }

    @Override
    public void networkUnavailable() {
        // Same flow as networkAvailable, for a lost network.
        change_network_show_disconnect = false;

        if (!change_network_show_disconnect) {
            if ( start_rendering[0] == true || start_rendering[1] == true ||start_rendering[2] == true ||start_rendering[3] == true ) {
                start_rendering[0] = false;
                start_rendering[1] = false;
                start_rendering[2] = false;
                start_rendering[3] = false;
                change_network_show_disconnect = true;
                if(dialog.isShowing())
                    dialog.dismiss();

                MsgDialog repeat_dialog = new MsgDialog(MultiChannelLiveVideo.this,R.string.disconnect,R.string.null_string, false,R.string.ok,(dialog, which) -> {
                    if(record_close_status == true){
                        return;
                    }
                    if(button_status == 0){
                        audio_command_control = 0;
                        new support_two_way().execute(cd.camId);
                    }
                    checkRecordingStatus();
                    if(isRecording==true){
                        stopRecording();
                    }
                    end=true;
                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    bundle.putSerializable("width",src_width);
                    bundle.putSerializable("height",src_height);
                    intent.putExtras(bundle);
                    setResult(resultCode, intent);

                    if((isWaitRecording))
                        new Handler().postDelayed(new MultiChannelLiveVideoStopConnectionRunnable(MultiChannelLiveVideo.this),500);
                    else
                        stopConnection();

                    if(push_play_status!=null)
                        if(push_play_status.equals("open")){
                            Log.e("MultiChannelLiveVideo","Screen turns ON!");
                        }
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    if((isWaitRecording))
                        new Handler().postDelayed(new MultiChannelLiveVideoFinishRunnable(MultiChannelLiveVideo.this),500);
                    else
                        finish();
                });

                if(!isFinishing()){
                    show_disconnect_dialog = true;
                    try {
                        repeat_dialog.Show();
                    } catch (WindowManager.BadTokenException e) {
                        Log.i("MultiChannelLiveVideo","BadTokenException"+e);
                    }
                }

            }
        }
        Log.d("MultiChannelLiveVideo", "network is disconnected");
    }

    void checkPtzStatus()
    {
        // Sends a 10-byte query with the selected channel at byte 8 on a new thread; no reply is
        // read here.
        new Thread(() -> {
            // Byte 3 is 6, the 10-byte total minus 4.
            byte get_ptMode[] = {(byte) 0xAB, (byte) 0xCD, 0x00, 0x06, 0x01, 0x56, 0x01, 0x01,
                    (byte) sendChannel, (byte) 0xFE};
            try {
                InetAddress addr = InetAddress.getByName("127.0.0.1");
                DatagramPacket packet = new DatagramPacket(get_ptMode, get_ptMode.length, addr, 6037);
                try {
                    sock_6037.send(packet);
                    Log.i("MultiChannelLiveVideo", "checkPtzStatus sent!");
                } catch (IOException ie) {
                    Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString());
                }
            } catch (UnknownHostException uhe) {
                Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString());
            }
        }).start();
    }

    /**
     * Walks fields from byte 6 within both the received limit and the declared length. Each 0xB1
     * field (-79 as a signed byte) posts its value as what to mmmHandler, where 0 stops and 1
     * starts talk-back. Returns the last value, or -1.
     */
    int isMicControl(byte[] f,int rx_len) {
        byte MIC_ON = -1 ;
        int limit = Math.min(rx_len, f.length);
        // Fewer than 4 bytes cannot hold the length, so -1 is returned.
        if (limit < 4)
            return MIC_ON;
        // Bytes 2 and 3 hold the declared frame length, high byte first, read unsigned.
        int f_len =(Utility.toUnsigned(f[2])<<8)+Utility.toUnsigned(f[3]);
        // The listener passes 143 as rx_len, so the walk stays within the first 143 bytes and
        // within the declared length.
        limit = Math.min(f_len, limit);
        // Steps by 2 plus the unsigned length byte.
        for (int i = 6; i + 2 < limit; i += 2+(Utility.toUnsigned(f[i + 1]))) {
            if(f[i]!= -79) {
                Log.e("MultiChannelLiveVideo", String.format("unknown variable 0x%x", f[i]));
            } else {
                // The value is stored signed; only 0 and 1 have cases in mmmHandler.
                MIC_ON = f[i+2];
                Message m = mmmHandler.obtainMessage();
                m.what = MIC_ON;
                m.sendToTarget();
            }
        }
        return MIC_ON;
    }

    private void changeTemperatureScale(){
        // Flips the selected camera's display scale, shows the reading converted when its type
        // differs, and persists the choice through the view model.
        temp_show = String.valueOf(current_temperature[sendChannel]);
        double reference = Integer.parseInt(temp_show);
        // Scale 1 is what mUpdateConnectionInfoTask shows as Celsius; this branch switches to 0,
        // Fahrenheit.
        if(1==cd.temperature_scale_is_Celsius){// now is Fahrenheit
            cd.temperature_scale_is_Celsius = 0;
            if(0==temperature_type[sendChannel]){
                // Example: a Celsius reading of 20 becomes 20 * 9 / 5 + 32 = 68.
                reference = reference*9.0/5.0+32.0;
                int new_num = (int) (reference);
                temp_tv.setText(new Integer(new_num).toString());
                temp_tv_landspace.setText(new Integer(new_num).toString());
            }else{
                temp_tv.setText(temp_show);
                temp_tv_landspace.setText(temp_show);
            }
            temp_uni.setText(R.string.f);
            temp_uni_landspace.setText(R.string.f);
        }else{// now is Celsius
            cd.temperature_scale_is_Celsius = 1;
            if(1==temperature_type[sendChannel]){
                // Example: a Fahrenheit reading of 50 becomes (50 - 32) * 5 / 9 = 10.
                reference = (reference-32.0)*5.0/9.0;
                int new_num = (int) (reference);
                temp_tv.setText(new Integer(new_num).toString());
                temp_tv_landspace.setText(new Integer(new_num).toString());
            }else{
                temp_tv.setText(temp_show);
                temp_tv_landspace.setText(temp_show);
            }
            temp_uni.setText(R.string.c);
            temp_uni_landspace.setText(R.string.c);
        }
        // Persisted per camera, so the choice outlives this screen.
        viewModel.updateCameraTemperatureScale(cd.camId, cd.temperature_scale_is_Celsius);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any dialog request first closes the loading dialog; ids other than 12 also clear
        // show_buffer_progress.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (id != 12)
            show_buffer_progress = false;

        switch (id) {
            // Dialog 8 asks for admin credentials. Each value is passed through
            // AESUtils.encryptDecryptString before it is stored, and a non-empty account starts
            // GetOtherSettingsSupportinfoTask to check them.
            case 8:
                final View view = LayoutInflater.from(this).inflate(R.layout.authentication_dialog,null);
                final EditText auth_admin_account = view.findViewById(R.id.username_edit);
                final EditText auth_admin_pw = view.findViewById(R.id.password_edit);
                return new AlertDialogiOSLike(this).setTitle(R.string.authentication)
                        .setView(view).setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog1, which) -> {
                            String str_account = auth_admin_account.getText().toString();
                            String str_pw = auth_admin_pw.getText().toString();
                            Admin_data[0] = AESUtils.encryptDecryptString(str_account.getBytes());
                            Admin_data[1] = AESUtils.encryptDecryptString(str_pw.getBytes());
                            if(cd != null) {
                                if (Admin_data[0] != null && !Admin_data[0].equals("")) {
                                    new GetOtherSettingsSupportinfoTask().execute(cd.camId);
                                }
                                else {
                                    // An empty account shows an error whose OK reopens dialog 8.
                                    MsgDialog dialog = new MsgDialog(MultiChannelLiveVideo.this, R.string.error, R.string.authnotnull, false, R.string.ok, (dialog2, which2) -> showDialog(8));
                                    try {dialog.Show();
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("MultiChannelLiveVideo","BadTokenException"+e);}
                                }
                            } else {
                                Log.e("MultiChannelLiveVideo","Error - CameraData is NULL");
                            }
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(auth_admin_account.getWindowToken(), 0);
                        })

                        .setNegativeButton(R.string.cancel, (dialog1, which) -> {
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(auth_admin_account.getWindowToken(), 0);
                        })
                        .create();
            // Dialog 12 shows show_video_local_dialog with an icon, and its checkbox suppresses
            // the dialog through AppUtils.noShowDialog.
            case 12:
                final View view2 = LayoutInflater.from(this).inflate(R.layout.show_video_local_dialog,null);
                final CheckBox no_show_dialog = view2.findViewById(R.id.no_show_dialog);
                final TextView player_1 = view2.findViewById(R.id.player_1);
                ImageSpan imgSpan = new ImageSpan(this, R.drawable.btn_playback);
                SpannableString mAddressSpannable = new SpannableString(getResources().getString(R.string.show_video_local_dialog));
                // The playback icon replaces the single character three places after the first
                // "to", so in "Go to X" it covers X. Without "to", indexOf gives -1 and the span
                // covers index 2.
                mAddressSpannable.setSpan(imgSpan,getResources().getString(R.string.show_video_local_dialog).indexOf("to")+3,getResources().getString(R.string.show_video_local_dialog).indexOf("to")+4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                player_1.setText(mAddressSpannable);

                return new AlertDialogiOSLike(this).setView(view2)
                        .setPositiveButton(R.string.ok, (dialog22, which) -> {
                            if (no_show_dialog.isChecked()) {
                                AppUtils.noShowDialog(MultiChannelLiveVideo.this);
                            }
                        })
                        .setCancelable(false)
                        .create();
        }
        return null;
    }

    public byte[] toByteArray(int value) {
        // Big-endian split: 0x01020304 gives {1, 2, 3, 4} and 1 gives {0, 0, 0, 1}, so index 3 is
        // the low byte.
        byte[] ret = new byte[4];
        for (int x = 3; x > -1; x--) {
            // Keeps the low 8 bits on each pass and shifts right by 8.
            ret[x] = new Integer(value & 0x00000FF).byteValue();
            value = value >> 8;
        }
        return ret;
    }

    int showupgrade(byte[] f, int rx_len) {
        // Reads upgrade fields: tag 9 is the response code, 10 the failure reason, 30 the status
        // and 31 the percentage. A status seen before any failure reason turns a nonzero value
        // into 5 and sets the reason to 1; later, percentage becomes -1 and the raw status is
        // kept. The result is also stored in status.
        status = 0;

        int limit = Math.min(rx_len, f.length);
        if (limit < 4)
            return status;
        // Big-endian length in bytes 2 and 3, read as unsigned values.
        int f_len =(Utility.toUnsigned(f[2])<<8)+Utility.toUnsigned(f[3]);
        // The listener passes 26 or 27 as rx_len, so only the first 26 or 27 bytes are read.
        limit = Math.min(f_len, limit);
        // TLV entries: tag at i, length at i+1, value from i+2
        for (int i = 6; i + 2 < limit; i += 2 + Utility.toUnsigned(f[i + 1])) {
            switch (f[i]) {
                case 9:
                    upgrade_responseCode = f[i+2];
                    Log.i("MultiChannelLiveVideo" , "upgrade_responseCode == "+upgrade_responseCode) ;
                    break;
                case 10:
                    upgrade_failedReason = f[i+2];
                    Log.i("MultiChannelLiveVideo" , "upgrade_failedReason == "+upgrade_failedReason) ;
                    break;
                case 30:
                    // -1 means no failure reason has been seen yet.
                    if(-1 == upgrade_failedReason){
                        status = f[i+2];
                        if(status != 0)
                            status = 5;
                        upgrade_failedReason =1;
                    }else{
                        percentage = -1;
                        status = f[i+2];
                    }
                    Log.i("MultiChannelLiveVideo" , "upgrade_status == "+ status) ;
                    break;
                case 31:
                    percentage =  f[i+2];
                    Log.i("MultiChannelLiveVideo" , "percentage == "+percentage) ;
                    break;
            }
        }
        Log.i("MultiChannelLiveVideo", "upgrade status = "+status);
        return status;
    }

    public void initDot() {
        // Expects dotLayout to be empty, since dot i is read back as child i.
        dotViews = new ImageView[viewList.size()];
        for (int i = 0; i < dotViews.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView dot = new ImageView(this);
            dot.setBackground(getResources().getDrawable(R.drawable.dot));
            dot.setLayoutParams(params);
            dotLayout.addView(dot);
            dotViews[i] = (ImageView) dotLayout.getChildAt(i);
            dotViews[i].setBackground(getResources().getDrawable(R.drawable.dot_off));
            dotViews[i].setOnClickListener(this);
            dotViews[i].setTag(i);
        }
        // Page 0 starts lit.
        currentPage = 0;
        dotViews[0].setBackground(getResources().getDrawable(R.drawable.dot_on));
    }

    public void setCurrentPage(int position) {
        Log.i("MultiChannelLiveVideo", "setCurrentPage position = " + position);
        // Out-of-range positions are ignored.
        if (position >= 0 && position < viewList.size()) {
            mViewPager.setCurrentItem(position);
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setCurrentDot(int position) {
        // Lights the new dot and dims currentPage's dot, so callers update currentPage only
        // afterwards.
        if (position >= 0 && position <= viewList.size() - 1 && currentPage != position) {
            dotViews[position].setBackground(getResources().getDrawable(R.drawable.dot_on));
            dotViews[currentPage].setBackground(getResources().getDrawable(R.drawable.dot_off));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("MultiChannelLiveVideo", "onPageScrollStateChanged");
    }

    @Override
    public void onPageSelected(int currentPage) {
        Log.i("MultiChannelLiveVideo", "onpageselected = " + currentPage);
        // currentPage is updated after setCurrentDot, which needs the previous page.
        setCurrentDot(currentPage);
        this.currentPage = currentPage;
    }

    @Override
    public void onClick(View view) {
        Log.i("MultiChannelLiveVideo", "onclick");
        // Only the page dots have this listener here, and each carries its page index as an
        // Integer tag.
        int position = (Integer) view.getTag();
        setCurrentPage(position);
        setCurrentDot(position);
        currentPage = position;
    }

    public void showZwaveRoomUI() {
        // Adds the connection-info page and binds its three status views before any player
        // callback or status task writes to them.
        viewList.add(v2);
        view2 = viewList.get(1);
        mViewPager.getAdapter().notifyDataSetChanged();
        video_audio_status = (TextView) view2.findViewById(R.id.videoFps_liveVideo);
        pan_tilt_control_status = (TextView) view2.findViewById(R.id.panTiltSupport_liveVideo);
        resolution_status = (TextView) view2.findViewById(R.id.resolution_liveVideo);
        resolution_status.setText(getResources().getString(R.string.resolution) + " : ");
        font = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        // Dots are built after v2 is added, so there is one dot per page.
        initDot();
    }

    private void showTemperatureLineChart(int scaleCF, int dayMom) {
        // Builds the chart for one series: 431 selects month and anything else day, in Celsius
        // when scaleCF is 1. Points are placed by index on x. The y formatter follows the scale,
        // and the x formatter gets DAY for 663 and MONTH otherwise. It allows up to 5x zoom for
        // month and 3x for day, highlights the last point and applies dark colours last.
        List<Entry> valsTemperature = new ArrayList<>();
        Double temperatureValue[] = null;

        // dayMom 431 selects the month series, anything else the day series
        if (scaleCF == 1) {//choose centigrade
            if (dayMom == 431) {
                temperatureValue = data_month;
            } else {
                temperatureValue = data_day;
            }
        } else { //choose fahrenheit
            if (dayMom == 431) {
                temperatureValue = f_data_month;
            } else {
                temperatureValue = f_data_day;
            }
        }

        // The chosen series must already have been filled by day_graph_data.
        for (int i = 0; i < temperatureValue.length; i++) {
            valsTemperature.add(new Entry(i, temperatureValue[i].floatValue()));
        }

        LineDataSet line1;
        // A single data set at index 0, which selectChartHighlightTolastData relies on.
        line1 = new LineDataSet(valsTemperature, getResources().getString(R.string.zwave_device_temperature));

        line1.setColor(getResources().getColor(R.color.black));
        line1.setValueTextColor(getResources().getColor(R.color.black));
        line1.setDrawFilled(true);
        line1.setDrawCircles(false);
        line1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_blue));

        LineData data = new LineData(line1);
        data.setDrawValues(false);


        // Replaces the chart's data; touch is enabled, but double-tap zoom and y scaling are off.
        chart.setData(data);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true); // Set whether touch gestures are enabled on this chart
        chart.setDoubleTapToZoomEnabled(false); // Set whether zooming by double-tap is enabled

        chart.setScaleYEnabled(false); // Set whether the chart is able to be scaled on the y-axis
        if (dayMom == 431) {
            chart.getViewPortHandler().setMaximumScaleX(5f);
        } else {
            chart.getViewPortHandler().setMaximumScaleX(3f);
        }

        chart.setBorderColor(getResources().getColor(R.color.black));
        chart.animateX(1000);


        //setListener to show data value of point
        chart.setOnChartValueSelectedListener(this);


        YAxis leftYAxis = chart.getAxisLeft();
        MyYAxisValueFormatter m = new MyYAxisValueFormatter();
        // The y labels show the unit of the chosen scale.
        if (scaleCF == 0)//0:fahrenheit
            m.setScale(MyYAxisValueFormatter.SCALE.FAHRENHEIT);
        else//1:celsius
            m.setScale(MyYAxisValueFormatter.SCALE.CELSIUS);


        leftYAxis.setGridColor(getResources().getColor(R.color.transparent));
        leftYAxis.setValueFormatter(m);//設定ylabel單位
        leftYAxis.setTextColor(getResources().getColor(R.color.black)); //Y軸字的顏色
        leftYAxis.setTextSize(8f);   //Y軸字的大小
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);/////y軸放在外面


        //x軸項目
        MyXAxisValueFormatter xFormater = new MyXAxisValueFormatter(dayMom == 663 ? MyXAxisValueFormatter.DateType.DAY : MyXAxisValueFormatter.DateType.MONTH, temp_data.camera_epoch_time);
        // The x labels are produced by the formatter from the camera's epoch time.
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);//extra value line disable
        xAxis.setValueFormatter(xFormater);
        xAxis.setGridColor(getResources().getColor(R.color.transparent));

        if (dayMom == 431) {
            xAxis.setTextColor(getResources().getColor(R.color.black));
        } else {
            xAxis.setTextColor(getResources().getColor(R.color.black));
        }
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        //設定Y軸時戳右方有無軸線, 格線, 文字
        YAxis rightXAxis = chart.getAxisRight();
        rightXAxis.setDrawAxisLine(false);
        rightXAxis.setTextColor(getResources().getColor(R.color.transparent));
        rightXAxis.setDrawGridLines(false);


        //圖例
        Legend l = chart.getLegend();
        l.setTextColor(getResources().getColor(R.color.black));
        l.setForm(Legend.LegendForm.LINE);

        //auto select highlight of last time point of chart
        selectChartHighlightTolastData();

        // Redraws before the dark colours are applied to the same objects.
        chart.invalidate();

        if (AppUtils.checkIsInDarkMode(this)) {
            line1.setColor(getResources().getColor(R.color.white));
            line1.setValueTextColor(getResources().getColor(R.color.white));
            chart.setBorderColor(getResources().getColor(R.color.white));
            leftYAxis.setTextColor(getResources().getColor(R.color.white)); //Y軸字的顏色
            xAxis.setTextColor(getResources().getColor(R.color.white));
            l.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void selectChartHighlightTolastData() {
        // Highlights the last entry of the single data set; because the listener is called,
        // onValueSelected fills the label. The chart must have at least one entry.
        LineData ld = chart.getLineData();
        // With one data set, the entry count equals its size, so cnt - 1 is the last index.
        int cnt = ld.getEntryCount();
        ILineDataSet data = ld.getDataSetByIndex(0);
        Entry e = data.getEntryForIndex(cnt - 1);
        Highlight h = new Highlight(e.getX(), e.getY(), 0);
        chart.highlightValue(h, true);
    }

    // Computes the x/y axis labels for the day and month temperature charts
    public void day_show_X_Y() {
        try {

            // With 24 samples the day axis gets 7 labels; any other count resizes the array to
            // that count. Labels step back 4 hours when there are more than 6, otherwise 1 hour.
            int day_voltage_node_cnt = temp_data.day_v_null;
            //calc day/month temp x & y
            if (day_voltage_node_cnt == 24) {
                day_voltage_node_cnt = 7;
            } else {
                day_x_array = new String[temp_data.day_v_null];
            }
            // The current hour from the camera data starts the label walk.
            now_time = Integer.valueOf(temp_data.now_time_v);


            day_y_array = new String[6];

            // Each axis pads 5 below and above the extremes and splits the span into five steps;
            // for example, low 20 and high 30 give 15 to 35 in steps of 4.
            day_low_temp = Integer.valueOf(temp_data.c_day_low_temp) - 5;
            day_high_temp = Integer.valueOf(temp_data.c_day_high_temp) + 5;
            day_temp_range = (day_high_temp - day_low_temp) / 5;
            day_tmp_temp = day_low_temp;

            month_low_temp = Integer.valueOf(temp_data.c_month_low_temp) - 5;
            month_high_temp = Integer.valueOf(temp_data.c_month_high_temp) + 5;
            month_temp_range = (month_high_temp - month_low_temp) / 5;
            month_tmp_temp = month_low_temp;

            f_day_low_temp = Integer.valueOf(temp_data.f_day_low_temp) - 5;
            f_day_high_temp = Integer.valueOf(temp_data.f_day_high_temp) + 5;
            f_day_temp_range = (f_day_high_temp - f_day_low_temp) / 5;
            f_day_tmp_temp = f_day_low_temp;

            f_month_low_temp = Integer.valueOf(temp_data.f_month_low_temp) - 5;
            f_month_high_temp = Integer.valueOf(temp_data.f_month_high_temp) + 5;
            f_month_temp_range = (f_month_high_temp - f_month_low_temp) / 5;
            f_month_tmp_temp = f_month_low_temp;
            // Labels fill from the end: with now 10 and 7 labels the result is 10, 14, 18, 22, 2,
            // 6, 10, with negative hours wrapped by adding 24.
            for (int i = 0; i < day_voltage_node_cnt; i++) {
                if (i == 0) {
                    day_x_array[day_voltage_node_cnt - 1] = String.valueOf(now_time);
                } else {
                    if (now_time < 0) {
                        now_time += 24;
                    }
                    day_x_array[(day_voltage_node_cnt - 1) - i] = String.valueOf(now_time);
                }
                if (day_voltage_node_cnt > 6) {
                    now_time -= 4;
                } else {
                    now_time -= 1;
                }
            }
            // Month x labels are left empty.
            for (int i = 0; i < 7; i++) {
                month_x_array[i] = "";
            }

            // Filled from index 5 downward, so index 0 holds the highest value; in the example,
            // 15, 19, 23, 27, 31, 35 go to indexes 5 down to 0.
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    day_y_array[i] = String.valueOf(day_tmp_temp);
                    Log.e("tempdebug", String.format("day_y_array[ %s ]= %s ", i, day_y_array[i]));
                } else {
                    day_y_array[i] = String.valueOf(day_tmp_temp);
                    Log.e("tempdebug", String.format("day_y_array[ %s ]= %s ", i, day_y_array[i]));
                }
                day_tmp_temp += day_temp_range;
            }
            Log.i("MultiChannelLiveVideo", String.format("day high temp = %d, day low temp  = %d, day temp_rang = %d",
                    day_high_temp, day_low_temp, day_temp_range));

            //Day, Fahrenheit degrees
            f_day_y_array = new String[6];

            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    f_day_y_array[i] = String.valueOf(f_day_tmp_temp);
                    Log.e("tempdebug", String.format("f_day_y_array[ %s ]= %s ", i, f_day_y_array[i]));
                } else {
                    f_day_y_array[i] = String.valueOf(f_day_tmp_temp);
                    Log.e("tempdebug", String.format("f_day_y_array[ %s ]= %s ", i, f_day_y_array[i]));
                }
                f_day_tmp_temp += f_day_temp_range;
            }
            Log.i("MultiChannelLiveVideo", String.format("fff day high temp = %d, day low temp  = %d, day temp_rang = %d",
                    f_day_high_temp, f_day_low_temp, f_day_temp_range));

            month_y_array = new String[6];

            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    month_y_array[i] = String.valueOf(month_tmp_temp);
                    Log.e("tempdebug", String.format("month_y_array[ %s ]= %s ", i, month_y_array[i]));
                } else {
                    month_y_array[i] = String.valueOf(month_tmp_temp);
                    Log.e("tempdebug", String.format("month_y_array[ %s ]= %s ", i, month_y_array[i]));
                }
                month_tmp_temp += month_temp_range;
            }
            Log.i("MultiChannelLiveVideo", String.format("month high temp = %d, month low temp  = %d, month temp_rang = %d",
                    month_high_temp, month_low_temp, month_temp_range));

            //Month, Fahrenheit degrees
            f_month_y_array = new String[6];

            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    f_month_y_array[i] = String.valueOf(f_month_tmp_temp);
                    Log.e("tempdebug", String.format("f_month_y_array[ %s ]= %s ", i, f_month_y_array[i]));
                } else {
                    f_month_y_array[i] = String.valueOf(f_month_tmp_temp);
                    Log.e("tempdebug", String.format("f_month_y_array[ %s ]= %s ", i, f_month_y_array[i]));
                }
                f_month_tmp_temp += f_month_temp_range;
            }
            Log.i("MultiChannelLiveVideo", String.format("fff month high temp = %d, month low temp  = %d, month temp_rang = %d",
                    f_month_high_temp, f_month_low_temp, f_month_temp_range));
        } catch (NumberFormatException e) {
            // A non-numeric field stops the computation, leaving whatever was already assigned.
            Log.i("MultiChannelLiveVideo", e.toString());
        }
    }

    public void day_graph_data() {
        // Copies the string samples into Double arrays for both scales; the day count comes from
        // day_v_null and the month count from mom_v_null.
        int day_graph_voltage_cnt = temp_data.day_v_null;
        int month_graph_voltage_cnt = temp_data.mom_v_null;


        data_day = new Double[day_graph_voltage_cnt];
        for (int i = 0; i < day_graph_voltage_cnt; i++) {
            data_day[i] = new Double(Double.valueOf(temp_data.c_temp_day_value_array[i]));
        }

        data_month = new Double[month_graph_voltage_cnt];
        for (int i = 0; i < month_graph_voltage_cnt; i++) {
            data_month[i] = new Double(Double.valueOf(temp_data.c_temp_value_array[i]));
        }
        f_data_day = new Double[day_graph_voltage_cnt];
        for (int i = 0; i < day_graph_voltage_cnt; i++) {
            f_data_day[i] = new Double(Double.valueOf(temp_data.f_temp_day_value_array[i]));
        }
        f_data_month = new Double[month_graph_voltage_cnt];
        for (int i = 0; i < month_graph_voltage_cnt; i++) {
            f_data_month[i] = new Double(Double.valueOf(temp_data.f_temp_value_array[i]));
        }
    }

    private String spilt_time(long time) {
        // Converts epoch seconds to local yyyy-MM-dd HH:mm; the seconds are multiplied by 1000 for
        // Date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        String date = sdf.format(new Date(time * 1000));
        return date;
    }

    public void save_image_for_local_playback() {

        // The snapshot buttons are disabled for 500 ms while the selected player writes its frame
        // to the camera's private directory.
        isnapshot.setClickable(false);
        isnapshot_landspace.setClickable(false);
        android.os.Handler mHandler0402 = new android.os.Handler();
        mHandler0402.postDelayed(new Runnable() {
            @Override
            public void run() {
                isnapshot.setClickable(true);
                isnapshot_landspace.setClickable(true);
            }
        }, 500);

        String local_image_path = cd.path + "/" + "loacl_image.png";
        switch (sendChannel) {
            case 0:
                livePlayer.takeLocalIcon(local_image_path);
                break;
            case 1:
                livePlayer2.takeLocalIcon(local_image_path);
                break;
            case 2:
                livePlayer3.takeLocalIcon(local_image_path);
                break;
            case 3:
                livePlayer4.takeLocalIcon(local_image_path);
                break;
        }
    }


    private void checkRecordingStatus() {
        // Stops every active recording with one packet per channel, then sets isWaitRecording even
        // when none was active, so callers always take their delayed teardown path.
        for (int i = 0; i < record_status.length; i++) {
            if (1 == record_status[i]) {
                record_status[i] = 0;
                sendRecordingStatus(cameraList.get(i).getCamId(), cameraList.get(i).getName(), getFileStreamPath(cameraList.get(i).getCamId()).toString(), i);
            }
        }
        isWaitRecording = true;

    }

    public void glviewLyoutControlforZoonInOut(boolean zoom_inout) {
        // Rescales only tiles that have a camera, a known resolution and a drawn frame.
        if (cameraList.size() > 0 && livePlayer.getVideoResolution()!=null&&start_rendering[0]) {
            livePlayer.changeViewScale(zoom_inout);
        }
        if (cameraList.size() > 1 && livePlayer2.getVideoResolution()!=null&&start_rendering[1]) {
            livePlayer2.changeViewScale(zoom_inout);
        }
        if (cameraList.size() > 2 && livePlayer3.getVideoResolution()!=null&&start_rendering[2]) {
            livePlayer3.changeViewScale(zoom_inout);
        }
        if (cameraList.size() > 3 && livePlayer4.getVideoResolution()!=null&&start_rendering[3]) {
            livePlayer4.changeViewScale(zoom_inout);
        }
    }


    public void setMainPageIcon() {

        // Gated by the selected camera's updateIcon, it saves a camIcon.jpg for every rendering
        // tile and creates the private directory when it is missing.
        if (1 == cd.updateIcon) {
            if (cameraList.size() > 0 && livePlayer.getVideoResolution() != null && start_rendering[0]) {

                File f0 = getFileStreamPath(cameraList.get(0).getCamId());
                if (!f0.exists()) {
                    f0.mkdir();
                }
                livePlayer.takeIconPhoto(cameraList.get(0).getPath() + "/camIcon.jpg");
            }
            if (cameraList.size() > 1 && livePlayer2.getVideoResolution() != null && start_rendering[1]) {
                File f0 = getFileStreamPath(cameraList.get(1).getCamId());
                if (!f0.exists()) {
                    f0.mkdir();
                }
                livePlayer2.takeIconPhoto(cameraList.get(1).getPath() + "/camIcon.jpg");
            }
            if (cameraList.size() > 2 && livePlayer3.getVideoResolution() != null && start_rendering[2]) {
                File f0 = getFileStreamPath(cameraList.get(2).getCamId());
                if (!f0.exists()) {
                    f0.mkdir();
                }
                livePlayer3.takeIconPhoto(cameraList.get(2).getPath() + "/camIcon.jpg");
            }
            if (cameraList.size() > 3 && livePlayer4.getVideoResolution() != null && start_rendering[3]) {
                File f0 = getFileStreamPath(cameraList.get(3).getCamId());
                if (!f0.exists()) {
                    f0.mkdir();
                }
                livePlayer4.takeIconPhoto(cameraList.get(3).getPath() + "/camIcon.jpg");
            }
        } else
            Log.e("MultiChannelLiveVideo", "rgb565_pic_size < 0 !");
    }

    private void setPartolListener() {
        // Swaps the included panel for the edit layout when bit 4 of function_bits[3] is set.
        patrol_panel = (RelativeLayout) view.findViewById(R.id.patrol_panel);
        if (Utility.byteToBit(cd.function_bits[3]).get(4)) {
            patrol_panel.removeView(view.findViewById(R.id.patrol_include));
            View view = LayoutInflater.from(this).inflate(R.layout.patrol_panel_edit, null);
            patrol_panel.addView(view);
        }
        live_partol.setOnClickListener(v -> {
            // That capability requires stored credentials; when they are missing, dialog 8 opens
            // instead of the panel.
            if (Utility.byteToBit(cd.function_bits[3]).get(4)) {
                if (cd.save_account == null || cd.save_password == null) {
                    onCreateDialog(8).show();
                    return;
                }
            }
            patrol_panel.setVisibility(View.VISIBLE);
            temperaturelayout.setVisibility(View.INVISIBLE);
            icon_feature_layout.setVisibility(View.INVISIBLE);

            // Each tap builds a new model and view, binds them, sets the selected channel and
            // calls CallGetPTZXY.
            PTZModel highlayer = new PTZModel(cd);
            PTZView highview = new PTZView(view, highlayer, Utility.byteToBit(cd.function_bits[3]).get(4));
            highlayer.SetUpdater(highview);
            highlayer.setChannel(sendChannel);
            highlayer.CallGetPTZXY();
        });

        // The leave button restores the panels and hides the keyboard.
        Button patrol_panel_leave = (Button) view.findViewById(R.id.patrol_panel_leave);
        patrol_panel_leave.setOnClickListener(v -> {
            temperaturelayout.setVisibility(View.VISIBLE);
            icon_feature_layout.setVisibility(View.VISIBLE);
            temperature_chart_layout.setVisibility(View.INVISIBLE);
            patrol_panel.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        });
    }

    private void refreshCameraStatus() {
        // Initial tile dots come from the stored colour, 1 for green and anything else for red;
        // each player's first frame turns its dot green.
        if (cameraList.size() > 0) {
            if (cameraList.get(0).getCamColor() == 1) {
                binding.camera1Status.setBackgroundResource(R.drawable.camera_online_green);
            } else {
                binding.camera1Status.setBackgroundResource(R.drawable.camera_offline_red);
            }
        }
        if (cameraList.size() > 1) {
            if (cameraList.get(1).getCamColor() == 1) {
                binding.camera2Status.setBackgroundResource(R.drawable.camera_online_green);
            } else {
                binding.camera2Status.setBackgroundResource(R.drawable.camera_offline_red);
            }
        }
        if (cameraList.size() > 2) {
            if (cameraList.get(2).getCamColor() == 1) {
                binding.camera3Status.setBackgroundResource(R.drawable.camera_online_green);
            } else {
                binding.camera3Status.setBackgroundResource(R.drawable.camera_offline_red);
            }
        }
        if (cameraList.size() > 3) {
            if (cameraList.get(3).getCamColor() == 1) {
                binding.camera4Status.setBackgroundResource(R.drawable.camera_online_green);
            } else {
                binding.camera4Status.setBackgroundResource(R.drawable.camera_offline_red);
            }
        }
    }

    private String getCurrentSensorScale() {
        // Unit suffix for the chart label.
        return cd.temperature_scale_is_Celsius == 1 ? "°C" : "°F";
    }

    /**
     * 公有方法
     **/
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Converts the point index to hours back from the camera's time; the day chart assumes 24
        // points and the month chart 720. Example: day x = 20 gives 3, so 10800 s earlier,
        // formatted in UTC as MM/dd HH:00 with the value and unit.
        int index_x = 0;
        if (day_status) {
            index_x = 23 - (int) e.getX();
        } else {
            index_x = 719 - (int) e.getX();
        }

        long tmp_time = temp_data.camera_epoch_time - (index_x * 3600);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:00");
        // Formatted in UTC, unlike spilt_time, which uses the local zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time_string = dateFormat.format(new Date(tmp_time * 1000L)) + "  " + e.getY() + getCurrentSensorScale();
        displayText.setText(time_string);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden or the app is in the background, a memory trim disconnects as the
        // disconnect button does.
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_BACKGROUND) {
            Log.e("memdebug", "onTrimMemory");
            doDisconnectEvent();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Every finish slides the screen out to the right.
        overridePendingTransition(R.anim.slide_out_right_newpage, R.anim.slide_out_right_outpage );
    }

    /**
     * Maps a PT shell type to its PTZ support level: -1 for the invalid type,
     * 0 for shells without PTZ support, otherwise 1 or 2.
     */
    int PTZSupportedLevel(int shell_id) {

        // Called on the UI thread from isMotorControllable with the channel's model id from
        // cameraList.
        switch(shell_id) {

            case -1:
                return -1;

            case 7:
            case 10:
            case 11:
            case 12:
                return 2;

            case 5:
            case 6:
            case 25:
            case 26:
            case 131:
            case 132:
            case 133:
            case 134:
            case 135:
            case 136:
            case 151:
            case 152:
                return 1;

            default:
                return 0;
        }
    }

    @Override
    public void onNothingSelected() {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Verifies admin credentials: sends a type 88 request with the camera id and both credential
     * fields, waits up to 10 s for one datagram on the shared socket, and expects a type 89 reply.
     */
    private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {

            String udpid = params[0];

            try {

                sock_6037.setSoTimeout(10 * 1000); //time out => 10 seconds

                // The request is assembled in ByteArrayList's static list, so the length byte can
                // be written only after every field has been added.
                ByteArrayList.list = new ArrayList<>();
                ByteArrayList.list.add((byte) 0xab);
                ByteArrayList.list.add((byte) 0xcd); // message id
                ByteArrayList.list.add((byte) 0x00); // 2, 3: length, filled in below
                ByteArrayList.list.add((byte) 0x00); //
                ByteArrayList.list.add((byte) 0x01); // version
                ByteArrayList.list.add((byte) 88); // message type
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) settings_channel_number);
                // ByteArrayList.add appends the camera id and both credential strings with the
                // numbers 2, 14 and 15.
                ByteArrayList.add(2, udpid);
                ByteArrayList.add(14, Admin_data[0]);
                ByteArrayList.add(15, Admin_data[1]);
                ByteArrayList.list.add((byte) 0xfe);

                // Byte 3 gets the total minus the 4 leading bytes; for example, 40 bytes store 36.
                int index = ByteArrayList.list.size();
                ByteArrayList.list.set(3, (byte) (index - 4));
                byte[] udpSendData = ByteArrayList.getByteArray();

                try {
                    // inet addr
                    InetAddress servAddr = InetAddress.getByName("127.0.0.1");
                    DatagramPacket Packet = new DatagramPacket(udpSendData, index , servAddr, 6037);
                    try {
                        sock_6037.send(Packet);

                        byte [] udpBuf = new byte[1514];
                        DatagramPacket Packet2 = new DatagramPacket(udpBuf, udpBuf.length);
                        // Reads the first datagram that arrives on the shared socket.
                        sock_6037.receive(Packet2);
                        return udpBuf;

                    } catch (InterruptedIOException iioe) {
                        Log.i("MultiChannelLiveVideo", "4 sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {
                        Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString());
                        return null;
                    }

                } catch (UnknownHostException uhe) {
                    Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e("MultiChannelLiveVideo", "SocketException = " + se.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(byte[] result) {

            // Timeouts and errors end silently with null.
            if(result == null)
                return;

            // 0 saves the credentials when the camera keeps them; 26 shows an error whose OK
            // reopens dialog 8; other codes only show an error.
            int failedReason = parseReply(result);

            if (failedReason == 0) { //response code is sucessful

                if (cd.save_admin == 1) {
                    cd.save_account = Admin_data[0];
                    cd.save_password = Admin_data[1];
                    viewModel.updateCameraDataAdminAndPW(cd.camId, Admin_data[0], Admin_data[1]);
                }

            } else {

                int errId;

                switch(failedReason) {
                    case 4:
                        errId = R.string.settings_updated_failed;
                        break;
                    case 5:
                        errId = R.string.get_settings_failed;
                        break;
                    case 26:
                        errId = R.string.usernameerror;
                        break;
                    default:
                        errId = R.string.getsettings_get_Other_settings_failed;
                }

                Log.e("MultiChannelLiveVideo", "Faield reason = " + failedReason + ". errId = " + errId);

                MsgDialog msgDlg;
                if (failedReason == 26) {
                    msgDlg = new MsgDialog(MultiChannelLiveVideo.this, R.string.error, errId , false, R.string.ok, (dialog, which) -> {
                        // User clicked OK button
                        Dialog newDialog = onCreateDialog(8);
                        newDialog.show();
                    });
                    try {
                        msgDlg.Show();
                    } catch (WindowManager.BadTokenException e) {

                        Log.i("MultiChannelLiveVideo", "BadTokenException"+ e);
                    }

                } else {
                    msgDlg = new MsgDialog(MultiChannelLiveVideo.this, R.string.error, errId , false, R.string.ok, (dialog, which) -> {
                        // User clicked OK button
                    });
                    try {
                        msgDlg.Show();
                    } catch (WindowManager.BadTokenException e) {

                        Log.i("MultiChannelLiveVideo", "BadTokenException"+ e);
                    }
                }
            }
        }

        int parseReply(byte[] pkt) {
            // Rejects a wrong magic, a version other than 1, or a type other than 89 with -1, -2
            // or -3 respectively.
            if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xcd)) {
                Log.e("MultiChannelLiveVideo", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }

            if (1 != pkt[4]) {
                Log.e("MultiChannelLiveVideo", String.format("message format version %d incorrect", pkt[4]));
                return -2;
            }

            if (89 != Utility.toUnsigned(pkt[5])) {
                Log.e("MultiChannelLiveVideo", String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[5], 89));
                return -3;
            }

            int iSize;
            int iPos;
            // Both default to 1, so a reply without tag 9 fails with 1 unless tag 10 says
            // otherwise.
            int responseCode = 1; /* the variable is used to record the response code type */
            int failedReason = 1; /* the variable is used to record the failed type */
            int modelID = 0;

            iSize = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
            iPos = 6; // fields start after the six-byte header

            // Walks fields from byte 6 up to the declared length, bounded by the buffer.
            while (iPos < iSize && iPos + 2 < pkt.length) {
                switch (pkt[iPos]) { /* field type */
                    case 40:
                        modelID = pkt[iPos + 2];
                        break;
                    case 9: /* response code */
                        responseCode = pkt[iPos + 2];
                        break;
                    case 10: /* failed reason */
                        failedReason = pkt[iPos + 2];
                        break;
                    default:
                        break;
                }
                // each field is {type, length, data...}
                iPos += Utility.toUnsigned(pkt[iPos + 1]) + 2;
            }

            Log.d("MultiChannelLiveVideo", "Parse done!");

            if (responseCode == 0) {
                Log.i("MultiChannelLiveVideo", String.format("Play success! modelID = %d", modelID));
                return 0;
            } else {
                Log.e("MultiChannelLiveVideo", String.format("admin responseCode = %d, failedReason = %d", responseCode, failedReason));
                return failedReason;
            }
        }
    }

    /**
     * Fetches temperature history for the given id: a fixed 25-byte request with byte 3 set to 21,
     * the total minus 4, then one reply of up to 1514 bytes within 10 s.
     */
    private class GetTemperatureInfoTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {

            String udpid = params[0];

            try {

                sock_6037.setSoTimeout(10 * 1000); //time out => 10 seconds

                // The id needs at least 9 ASCII bytes for the request.
                byte[] udpid2 = EncodingUtils.getAsciiBytes(udpid);
                byte[] udpSendData = { (byte)0xab, (byte)0xcd, // magic id
                        (byte)0x00, (byte)21, // length
                        (byte)1, (byte)0x9e, (byte)1, (byte)1, // version, message type
                        (byte) settings_channel_number, (byte)2, (byte)10,
                        udpid2[0], udpid2[1], udpid2[2], udpid2[3], udpid2[4], udpid2[5], udpid2[6], udpid2[7], udpid2[8],
                        (byte)0, (byte)0xe4, (byte)1, (byte)0, (byte)0xfe };
                try {
                    // inet addr
                    InetAddress servAddr = InetAddress.getByName("127.0.0.1");
                    DatagramPacket Packet = new DatagramPacket(udpSendData, udpSendData.length, servAddr, 6037);
                    try {
                        sock_6037.send(Packet);

                        byte [] udpBuf = new byte[1514];
                        DatagramPacket Packet2 = new DatagramPacket(udpBuf, udpBuf.length);
                        // Blocks until one datagram arrives or the 10 s timeout expires.
                        sock_6037.receive(Packet2);
                        return udpBuf;

                    } catch (InterruptedIOException iioe) {
                        Log.i("MultiChannelLiveVideo", "5 sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {
                        Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString());
                        return null;
                    }

                } catch (UnknownHostException uhe) {
                    Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (NullPointerException npe) {
                Log.e("MultiChannelLiveVideo", "SocketException = " + npe.toString());
            } catch (SocketException se) {
                Log.e("MultiChannelLiveVideo", "SocketException = " + se.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(byte[] result) {

            Log.i("MultiChannelLiveVideo", "into onPostExecute");

            // A null result from a timeout or error parses as -1 and is handled as a failure.
            int failedReason = parseReply(result);
            Log.i("MultiChannelLiveVideo", "failedReason : "+ failedReason );
            // Stored so that the next chart open knows the last fetch failed.
            failreason_for_temperature = failedReason;

            // close the loading dialog
            try {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            } catch (NullPointerException e) {
                Log.i("MultiChannelLiveVideo", e.toString());
            } catch (IllegalArgumentException e) {
                Log.i("MultiChannelLiveVideo", e.toString());
            } catch (WindowManager.BadTokenException e) {
                Log.i("MultiChannelLiveVideo", e.toString());
            }

            // Both 0 and 10 are treated as usable data; a day count of exactly 1 only shows the
            // insufficient-data message.
            if (failedReason == 0 ||
                    failedReason == 10) {
                temp_data = new TemperatureData();
                temp_data.Parse(result);
                Log.i("MultiChannelLiveVideo", "temp_data.day_v_null = "+ temp_data.day_v_null );
                if (temp_data.day_v_null == 1) {
                    MsgDialog msg = new MsgDialog(MultiChannelLiveVideo.this, R.string.error, R.string.insuffient_data_temperature, false, R.string.ok, (dialog, which) -> {
                        // User clicked OK button
                    });
                    try {
                        msg.Show();
                    } catch (WindowManager.BadTokenException e) {

                        Log.i("MultiChannelLiveVideo", "BadTokenException"+ e);
                    }
                } else {
                    showTemperature();
                }

            } else {

                // A failure arms the once-a-second retry in mUpdateConnectionInfoTask; errId is
                // only logged.
                needResendTemperatureData = true;

                int errId;

                switch(failedReason) {
                    case 4:
                        errId = R.string.settings_updated_failed;
                        break;
                    case 5:
                        errId = R.string.get_settings_failed;
                        break;
                    case 26:
                        errId = R.string.usernameerror;
                        break;
                    default:
                        errId = R.string.getsettings_get_Other_settings_failed;
                }

                Log.e("MultiChannelLiveVideo", "Failed reason = " + failedReason + ", errId = " + errId);
            }
        }

        public void showTemperature() {

            // Builds the day and month range headers, wires the day/month toggle, computes labels
            // and series, finds the label and chart views, and draws the day series.
            needResendTemperatureData = false;

            now_epoch_time = spilt_time(temp_data.now_epoch_time);

            if (temp_data.day_v_null == 0) {
                day_epoch_time = spilt_time(temp_data.now_epoch_time - 23 * 60 * 60L);
            } else {
                // Days are counted as 23 hours each plus the remainder: a day_v_null of 30 gives 1
                // day and 6 hours, which is 29 h or 104400 s before now.
                long delta_day = (long) Math.floor(temp_data.day_v_null / 24);
                long delta_hour = (temp_data.day_v_null % 24) * 60 * 60L;
                long delta_epoch_time = delta_day * (23 * 60 * 60L) + delta_hour;
                day_epoch_time = spilt_time(temp_data.now_epoch_time - delta_epoch_time);

                Log.i("MultiChannelLiveVideo"," day time "+ day_epoch_time);
            }

            Log.i("MultiChannelLiveVideo","temp_data.mom_v_null = "+temp_data.mom_v_null);

            // With no month samples, the range falls back to a 30-day span.
            if (temp_data.mom_v_null == 0) {
                month_epoch_time = spilt_time(temp_data.now_epoch_time - 30 * 24 * 60 * 60L);
            } else {
                long delta_month = (long) Math.floor(temp_data.mom_v_null / 24);
                long delta_hour = (temp_data.mom_v_null % 24) * 60 * 60L;
                long delta_epoch_time = delta_month * (23 * 60 * 60L) + delta_hour;
                month_epoch_time = spilt_time(temp_data.now_epoch_time - delta_epoch_time);
            }
            day_header = day_epoch_time + "~" + now_epoch_time;
            month_header = month_epoch_time + "~" + now_epoch_time;

            final ImageView month_bt = view.findViewById(R.id.day_or_hour_live);
            month_bt.setSelected(true);
            month_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    chart.removeAllViews();
                    displayText.setText("");

                    // The toggle clears the old chart and label, flips day_status and draws the
                    // other series.
                    if (day_status) {
                        month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_right));
                        day_status = false;

                        showTemperatureLineChart(cd.temperature_scale_is_Celsius, 431);
                    } else {
                        month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_left));
                        day_status = true;
                        showTemperatureLineChart(cd.temperature_scale_is_Celsius, 663);
                    }
                }
            });

            // The labels and series must exist, and displayText and chart must be found, before
            // the chart is drawn.
            day_show_X_Y();
            day_graph_data();
            displayText = findViewById(R.id.valueDisplayText);
            if (AppUtils.checkIsInDarkMode(displayText.getContext())) {
                displayText.setTextColor(getResources().getColor(R.color.white));
            }
            chart = findViewById(R.id.lineChart);

            showTemperatureLineChart(cd.temperature_scale_is_Celsius, 663);

            day_status = true;
            // The first successful fetch opens the chart panel; afterwards the chart button
            // redraws cached data.
            if (get_temperature_data) {
                get_temperature_data = false;
                temperaturelayout.setVisibility(View.INVISIBLE);
                icon_feature_layout.setVisibility(View.INVISIBLE);
                temperature_chart_layout.setVisibility(View.VISIBLE);

                if (day_status) {
                    month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_left));
                } else {
                    month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_right));
                }

                // A first open, or an open after a failure, keeps the day view.
                if (temperature_chart_firsttime) {
                    day_status = true;
                    temperature_chart_firsttime = false;
                } else {
                    if (failreason_for_temperature != 0) {
                        day_status = true;
                        temperature_chart_firsttime = false;
                    }
                }
            }

        }

        int parseReply(byte[] pkt) {

            // Null means a timeout or an error occurred.
            if(pkt == null)
                return -1;

            if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xcd)) {
                Log.e("MultiChannelLiveVideo", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }

            if (1 != pkt[4]) {
                Log.e("MultiChannelLiveVideo", String.format("message format version %d incorrect", pkt[4]));
                return -2;
            }

            // Expects reply type 159; the other checks match the settings parser.
            if (159 != Utility.toUnsigned(pkt[5])) {
                Log.e("MultiChannelLiveVideo", String.format("message type %d isn't GSS_MSG_GET_TEMPERATURE_RECORDS_REP(%d)", pkt[5], 159));
                return -3;
            }

            int iSize;
            int iPos;
            int response_code = 1; /* the variable is used to record the response code type */
            int result_failedReason = 1; /* the variable is used to record the failed type */
            int modelID = 0;

            iSize = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
            iPos = 6; // fields start after the six-byte header

            while (iPos < iSize && iPos + 2 < pkt.length) {
                switch (pkt[iPos]) { /* field type */
                    case 40:
                        modelID = pkt[iPos + 2];
                        break;
                    case 9: /* response code */
                        response_code = pkt[iPos + 2];
                        break;
                    case 10: /* failed reason */
                        result_failedReason = pkt[iPos + 2];
                        break;
                    default:
                        break;
                }
                // each field is {type, length, data...}
                iPos += Utility.toUnsigned(pkt[iPos + 1]) + 2;
            }

            Log.d("MultiChannelLiveVideo", "Parse done!");

            if (response_code == 0) {
                Log.i("MultiChannelLiveVideo", String.format("Play success! modelID = %d", modelID));
                return 0;
            } else {
                Log.e("MultiChannelLiveVideo", String.format("responseCode = %d, failedReason = %d", response_code, result_failedReason));
                return result_failedReason;
            }

        }

    }

    // Sends a test alarm command for the given hardware id to the local UDP port 6037
    private class SetTestAlarmTask extends AsyncTask< String, Void, byte[] >
    {
        /**
         * Sends the test-alarm command for the selected channel; no reply is read, and null is
         * returned in every case.
         */
        @Override
        protected byte[] doInBackground( String... params)
        {
            byte[] id;
            byte[] cmd;
            try {
                // Recreates the shared socket if onDestroy or a failed start left it null.
                if(sock_6037==null)
                    sock_6037 = new DatagramSocket();

                sock_6037.setSoTimeout(20000);

                id = EncodingUtils.getAsciiBytes(params[0]);
                // 28 bytes, with byte 3 set to 24, the total minus 4; the camera id needs at least
                // 9 ASCII bytes.
                cmd = new byte[28];//23+5

                cmd[0] = (byte) (0xAB);
                cmd[1] = (byte) (0xCD);
                cmd[2] = (byte) (0);
                cmd[3] = (byte) (24);
                cmd[4] = (byte) (0x01);
                cmd[5] = (byte) (0x94);//SETTEST_ALARM
                cmd[6] = (byte) (0x01);//TYPE_CAMERA
                cmd[7] = (byte) (0x01);//NICK

                cmd[8] = (byte) (sendChannel);
                cmd[9] = (byte) (0x02);//TAG_CAMERA_ID
                cmd[10] = (byte) (0x0A);//len

                //Hardware ID
                cmd[11] = id[0];
                cmd[12] = id[1];
                cmd[13] = id[2];
                cmd[14] = id[3];
                cmd[15] = id[4];
                cmd[16] = id[5];
                cmd[17] = id[6];
                cmd[18] = id[7];
                cmd[19] = id[8];

                cmd[20] = (byte) (0);
                cmd[21] = (byte) (0xB7);//TAG_ALARM_EXECUTE_TYPE
                cmd[22] = (byte) (0x04);

                //type
                byte[] type = toByteArray(0x01);
                // toByteArray(1) gives {0, 0, 0, 1}, a 4-byte big-endian value.
                cmd[23] = type[0];
                cmd[24] = type[1];
                cmd[25] = type[2];
                cmd[26] = type[3];

                cmd[27] = (byte) (0xFE);//MESSAGE_PID

                try
                {
                    InetAddress IPAddress = InetAddress.getByName("127.0.0.1");
                    DatagramPacket out = new DatagramPacket(
                            cmd,
                            28,
                            IPAddress,
                            6037);
                    try {
                        sock_6037.send(out);
                    }catch ( InterruptedIOException iioe ){
                        Log.i("MultiChannelLiveVideo", "2 sock.receive timeout!!!");
                        return null;
                    } catch ( IOException ie ){
                        Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString());
                    }
                }
                catch(UnknownHostException uhe)
                {
                    Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException e) {
                Log.e("MultiChannelLiveVideo", "SocketException = " + e.toString());

            }
            return null;
        }
    }

    // Sends the recording status, camera name and recording path to the local UDP port 6037
    private class support_recording extends AsyncTask< String, Void, byte[]>
    {
        /**
         * Sends the recording-status packet using path, cd.name, sendChannel and record_status as
         * they are when the task runs. The layout matches sendRecordingStatus, at 23 + 3 + name +
         * 3 + path + 2 bytes; a 4-byte name and a 30-byte path give 65.
         */
        @Override
        protected byte[] doInBackground(String... args) {
            Log.i("Qoo", "Recording_path = " + path);
            byte[] path_text = EncodingUtils.getAsciiBytes(path);
            byte[] name_text = EncodingUtils.getAsciiBytes(cd.name);
            int path_len = path_text.length;
            int name_len = name_text.length;

            byte[] id;
            int packet_len = 23 + 3 + name_len + 3 + path_len + 2;
            try {
                id = EncodingUtils.getAsciiBytes(args[0]);
                sock_6037.setSoTimeout(300);
                byte[] packet_data = new byte[packet_len];

                packet_data[0] = (byte) (0xAB);
                packet_data[1] = (byte) (0xCD);
                packet_data[2] = (byte) (0);
                // Byte 3 is the length minus 4, so 61 in the 65-byte example.
                packet_data[3] = (byte) (packet_len - 4);
                packet_data[4] = (byte) (0x1);
                packet_data[5] = (byte) (0x39);
                packet_data[6] = (byte) (0x1);//TYPE_CAMERA
                packet_data[7] = (byte) (0x01);//NICK

                packet_data[8] = (byte) (sendChannel);
                packet_data[9] = (byte) (0x02);//TAG_CAMERA_ID
                packet_data[10] = (byte) (0x0A);//len

                //Hardware ID
                packet_data[11] = id[0];
                packet_data[12] = id[1];
                packet_data[13] = id[2];
                packet_data[14] = id[3];
                packet_data[15] = id[4];
                packet_data[16] = id[5];
                packet_data[17] = id[6];
                packet_data[18] = id[7];
                packet_data[19] = id[8];

                packet_data[20] = (byte) (0);
                packet_data[21] = (byte) (0x14);
                packet_data[22] = (byte) (1);//len

                //recording status
                packet_data[23] = toByteArray(record_status[sendChannel])[3];
                //name
                int i = 0;

                packet_data[24] = (byte) (0xB0);
                // Name length plus one for the trailing zero.
                packet_data[25] = (byte) (name_len + 1);

                for (i = 0; i < (name_len); i++) {
                    packet_data[23 + 3 + i] = name_text[i];
                }
                packet_data[23 + 3 + name_len] = (byte) (0);
                //path
                packet_data[23 + 3 + name_len + 1] = (byte) (0x44);
                // Path length plus one for the trailing zero.
                packet_data[23 + 3 + name_len + 2] = (byte) (path_len + 1);//len
                for (i = 0; i < (path_len); i++) {
                    packet_data[23 + 3 + name_len + 3 + i] = path_text[i];
                }
                packet_data[23 + 3 + name_len + 3 + path_len] = (byte) (0);

                packet_data[23 + 3 + name_len + 3 + path_len + 1] = (byte) (0xFE);
                try {
                    InetAddress IPAddress = InetAddress.getByName("127.0.0.1");
                    DatagramPacket out = new DatagramPacket(packet_data, packet_len, IPAddress, 6037);
                    try {
                        sock_6037.send(out);
                    } catch (InterruptedIOException iioe) {

                    } catch (IOException ie) {
                        Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString());
                }
            }
            catch(SocketException e)
            {
                Log.e("MultiChannelLiveVideo", "SocketException = " + e.toString());

            }
            catch(NullPointerException e)
            {
                Log.e("MultiChannelLiveVideo", "NullPointerException = " + e.toString());
            }
            return null;
        }
    }

    // Sends the two-way audio control command to the local UDP port 6037
    private class support_two_way extends AsyncTask< String, Void, byte[]>
    {
        /**
         * Sends the 13-byte two-way audio command. Byte 3 is 9, the total minus 4, and byte 11 is
         * the low byte of audio_command_control, so 1 means on, 0 off, and -1 becomes 0xFF.
         * sendChannel is read when the task runs, not when it is queued.
         */
        @Override
        protected byte[] doInBackground( String...params )
        {
            try
            {
                sock_6037.setSoTimeout(300);
                byte[] packet_data = new byte[13];

                packet_data[0] = (byte)(0xAB);
                packet_data[1] = (byte)(0xCD);
                packet_data[2] = (byte)(0);
                packet_data[3] = (byte)(9);
                packet_data[4] = (byte)(0x1);
                packet_data[5] = (byte)(0x8E);//AUDIO_DATA
                packet_data[6] = (byte)(0x1);//TYPE_CAMERA
                packet_data[7] = (byte)(0x01);

                packet_data[8] = (byte)(sendChannel);
                packet_data[9] = (byte)(0xB1);//FORWARD_AUDIO_SYNC
                packet_data[10] = (byte)(1);//len

                packet_data[11] = toByteArray(audio_command_control)[3];

                packet_data[12] = (byte)(0xFE);//MESSAGE_PID

                    try
                    {
                        InetAddress IPAddress = InetAddress.getByName("127.0.0.1");
                        DatagramPacket out = new DatagramPacket(packet_data, 13, IPAddress, 6037);
                        try {
                            sock_6037.send(out);
                        }catch ( InterruptedIOException iioe ){

                        } catch ( IOException ie ){
                            Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString());
                        }
                    }
                    catch(UnknownHostException uhe)
                    {
                        Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString());
                    }
            }
            catch(NullPointerException e)
            {
                Log.e("MultiChannelLiveVideo", "NullPointerException = " + e.toString());
            }
            catch(SocketException e)
            {
                Log.e("MultiChannelLiveVideo", "SocketException = " + e.toString());

            }
            return null;
        }
    }
}
