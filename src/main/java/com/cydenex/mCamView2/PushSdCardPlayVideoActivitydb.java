package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.svplayer.PlaybackMode;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Snapshot;
import com.cydenex.utility.Utility;
import com.cydenex.utility.WrapMotionEvent;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.util.EncodingUtils;

/**
 * Also receives connectivity changes from NetworkStateReceiver and tap and fling callbacks from
 * the player, because it is registered as the listener for both in onCreate and setVideoPlayer.
 */
public class PushSdCardPlayVideoActivitydb extends Activity
        implements NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener
{
    /**
     * Set to the running instance in onCreate and cleared in onDestroy. Other code reads it to
     * reach the live activity, and the activity stays referenced until it is destroyed.
     */
    public static Activity staticPushSdCardPlayVideoActivitydb;
    /**
     * Guard used by both network callbacks. Each callback resets it to false on entry, so its
     * teardown check depends only on start_rendering.
     */
    boolean change_network_show_disconnect = false;
    /**
     * Counter shared by every instance and incremented in each onCreate. current_sessionID keeps
     * this instance's value, so instances in the same process get distinct, rising numbers.
     */
    static int sessionID;
    int current_sessionID = 0;

    int rendered_pics = 0;
    int current_width = 0;  // screen width
    int current_height = 0; // screen height

    /**
     * Source frame size, filled lazily from the native layer in takeSnapshot. Zero means not yet
     * known.
     */
    int src_width = 0;
    int src_height = 0;
    /**
     * Shared by the static create_audio. When audio_recvdBytes equals 1608 it picks the 8 kHz
     * track, otherwise the 32 kHz track.
     */
    static int minBufferSize = 0;
    static AudioTrack audioPlayer = null;
    static int audio_recvdBytes = 0;

    int fps = 0;
    int prev_rendered_pics = 0;
    int modelID = -1;
    int titleBarHeight = 0;
    int play_time_ms = 0;
    int resultCode = -1;

    static final String _TAG = "PushSdCardPlayVideo";

    int optical_pic=0;
    int roop=0;
    int record_status=0;
    int ondraw_count=0;
    /**
     * rendered_width, rendered_height and x_shift are recomputed on every ACTION_DOWN from the
     * TextureView's window position. Together with titleBarHeight they mark the box in which
     * swipes and pans are accepted.
     */
    float rendered_width=0.0f;
    float rendered_height=0.0f;
    float x_shift=0.0f;
    float y_shift=0.0f;
    /**
     * A swipe is rejected only when its movement is below both of these on both axes; movement
     * past either one is enough.
     */
    float swipe_x_min_distance=0.0f;
    float swipe_y_min_distance=0.0f;
    /**
     * True once playback data is requested or the player draws its first frame. A file-access
     * error (type 84) is shown only while this is false, and the network callbacks tear down only
     * while it is true.
     */
    boolean start_rendering=false;
    boolean update_ptz_info=false;

    boolean resolution_updated=false;

    /**
     * Stop flag for the audio receive loop on port 6666. Teardown paths set it, and the 6038
     * listener sets it when it exits.
     */
    boolean end_6666=false;
    /**
     * Ends the session without setting an activity result, unlike the button exits. It stops
     * native playback, sends the session-close request, lets both receive loops end and deletes
     * the temporary database before the platform finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Send_playback_stop();
        stopConnection();
        NativeGSSc.native_set_local_finish_status(1);
        NativeGSSc.native_playback_command(2, 2, 0);
        // The 6038 loop checks this flag only between receives. stopConnection also closes the
        // socket, which makes a blocked receive throw and end the thread.
        end_60038=true;
        end_6666=true;
        // The temporary database and its SQLite journal are deleted as a pair, so no journal is
        // left behind without its database.
        File file12 = new File(Environment.getExternalStorageDirectory(),
                sd_db_path);
        file12.delete();
        file12 = new File(Environment.getExternalStorageDirectory(),
                sd_db_journal_path);
        file12.delete();
        super.onBackPressed();
        Log.i(_TAG, "onBackPressed");
    }

    boolean landscape=false;

    /**
     * Writes the current frame as an image. It returns -1 when the source size is still unknown,
     * -2 when the native dump produced no bytes, and 0 otherwise. A zero thumbnail width or height
     * means full source size: with a 1280x720 source and 0x0 requested, the output is 1280x720.
     */
    private int takeSnapshot(String filename,
                              int thumbnail_width,
                              int thumbnail_height,
                              Bitmap.CompressFormat outputFormat,
                              int outoutImgQuality) {
        // The source size is asked from the native layer only once. Later calls reuse the values
        // cached in the fields.
        if( src_width==0 || src_height == 0 )
        {
            src_width = NativeGSSc.native_get_width();
            src_height = NativeGSSc.native_get_height();
        }

        if( src_width==0 || src_height==0 )return -1;

        if( thumbnail_width==0 || thumbnail_height==0 )
        {
            thumbnail_width = src_width;
            thumbnail_height = src_height;
        }

        // The native layer first dumps the raw RGB565 frame into the camera's data folder. The
        // byte count it returns is passed on so the converter knows how much to read.
        String RGB565filename = cd.path + "/" + "pic" + ".rgb565";
        int ret = NativeGSSc.saveRGB565ToDisk(RGB565filename);
        if( ret > 0 )
        {
            Snapshot.RGB565ToImage(RGB565filename,
                    src_width,
                    src_height,
                    ret,
                    filename,
                    thumbnail_width,
                    thumbnail_height,
                    outputFormat,
                    outoutImgQuality
            );
        }
        else
        {
            return -2;
        }

        return 0;
    }

    /**
     * Number of AudioTrack creations in startAudioPlay. While it is 0, the next packet's size
     * picks the sample rate; after that the track is kept.
     */
    int first = 0;
    Handler mHandler = null;
    BroadcastReceiver liveReceiver =null;

    /**
     * Index into zoomValue, clamped to 0..zoomMaxLevels by the pinch handler. Index 0 is 1x.
     */
    int current_zoom_index = 0;
    /**
     * Equals the last index of the nine-entry zoomValue table, so the clamp can never index past
     * it.
     */
    static final int zoomMaxLevels = 8;
    /**
     * Static copies of the current password, camera id and file name, set when the playback
     * request is built so other classes can read which clip is playing.
     */
    public static String now_pw;
    public static String now_camID;
    public static String now_play_file_name;
    String push_play_status ;
    int check_push;
    Button LiveView;
    /**
     * Non-null only when the launching intent carried "push_status". That makes the Live View
     * button visible and allows the delayed switch to the live page.
     */
    String push_open=null;
    /**
     * Relative to the external storage root. Both files are deleted at creation, on every exit
     * path and in onDestroy, so a session never starts with a database left from an earlier one.
     */
    String sd_db_path="sd_temp.db";
    String sd_db_journal_path="sd_temp.db-journal";
    String SDdbPath;
    File DB_file;
    ZwaveShareData shareData = ZwaveShareData.instance();

    Intent intent;
    Bundle bundle;
    String snapshotPath = null;

    Handler handler;

    /**
     * Shared by the 6038 listener thread, which receives on it, and the sender threads, which send
     * on it. stopConnection closes it and sets it to null, and senders skip sending while it is
     * null.
     */
    DatagramSocket socket_6038 = null;
    boolean end_60038 = false;
    /**
     * Set on the first type-81 reply, so that later replies of that type do not schedule the
     * playback start again.
     */
    boolean send_play = false;
    boolean stop_over = false;
    CountDownTimer stop_time = null;
    /**
     * Set to false for one second after onPause and true again when the timer ends.
     */
    boolean show_check_network_dialog = true;
    boolean problem = false;
    boolean start_replay_and_666_start = false;
    int audio_supported_state = -1;

    /**
     * The screen observer is set up before super.onCreate. Steps that follow depend on earlier
     * ones: the layout exists before the view lookups, the socket thread starts before the request
     * is sent, and the request waits for a three-second timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initScreenObserver();
        Log.i(_TAG, "onCreate");

        titleBarHeight = CameraListActivity.statusBarHeight;
        // Counts instances within the process. The value is copied below so this instance keeps
        // its own number.
        sessionID++;
        current_sessionID = sessionID;
        super.onCreate(savedInstanceState);

        staticPushSdCardPlayVideoActivitydb = this;
        // Removes any temporary database and journal left from before, so the native layer writes
        // into fresh files.
        File file = new File(Environment.getExternalStorageDirectory(),
                sd_db_path);
        file.delete();
        file = new File(Environment.getExternalStorageDirectory(),
                sd_db_journal_path);
        file.delete();

        Display display = getWindowManager().getDefaultDisplay();
        current_width = display.getWidth();
        current_height = display.getHeight();
        setContentView(R.layout.sd_video);

        mRealm = Realm.getDefaultInstance();
        mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);

        Typeface.createFromAsset(getAssets(),
                "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup mContainerView = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(mContainerView, AppUtils.getTypefaceByCustom(getAssets()));
        // Installs the app-wide crash handler unless SplashScreen turns it off. It replaces the
        // default handler for every thread in the process.
        if(!SplashScreen.disable_chash_handle){
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        // Registration failure is only logged, so the activity then runs without connectivity
        // callbacks.
        try{
            networkStateReceiver = new NetworkStateReceiver();
            networkStateReceiver.addListener(this);
            this.registerReceiver(networkStateReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }catch(Exception e){
            Log.i(_TAG, "NetworkStateReceiver crash");
        }

        landspacebutton =(RelativeLayout)findViewById(R.id.landbuttonlayout);
        portaitbutton = (LinearLayout)findViewById(R.id.snapshotRecordingLayout);

        // The timeline bar is set up before the player because the player's progress listener
        // writes into ProgressSeekBar and the two time labels.
        setPlayerTimelineBarControler();
        setVideoPlayer();

        gestureDetector = new GestureDetector(new MyGestureDetector());
        // The intent must carry extras. "get_time_to_play" must be non-null, because the title
        // loop below calls length() on it.
        cd = (CameraData) getIntent().getExtras().getSerializable("CameraData");
        push_open=(String) getIntent().getExtras().getSerializable("push_status");
        sd_time_epoch = getIntent().getExtras().getString("get_time_to_play");
        Log.i(_TAG, "get_time_to_play"+sd_time_epoch);

        // The orientation at launch picks which button set shows; onConfigurationChanged repeats
        // this choice on every rotation.
        if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
            landspacebutton =(RelativeLayout)findViewById(R.id.landbuttonlayout);
            portaitbutton =(LinearLayout)findViewById(R.id.snapshotRecordingLayout);
            buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
            portaitbutton.setVisibility(View.INVISIBLE);
            landspacebutton.setVisibility(View.VISIBLE);
            buttonlayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);

        }else{
            portaitbutton.setVisibility(View.VISIBLE);
            landspacebutton.setVisibility(View.INVISIBLE);

        }

        // title shows the recording date and time taken from the file name
        TextView videoTitle = (TextView) findViewById(R.id.camname);
        TextView landspace_camname = (TextView) findViewById(R.id.landspace_camname);
        String pushPlayTitle;
        String CurrentString = sd_time_epoch;
        String separator = "/";

        String SDtimeFormat = "";
        // Keeps only the digits of the file name. The first fourteen digits are then split 4-2-2
        // with "/" for the date and 2-2-2 with ":" for the time; any digits after the fourteenth
        // are ignored.
        for (int i = 0; i < CurrentString.length(); i++) {
            char chr = CurrentString.charAt(i);
            if (chr >= '0' && chr <= '9') {
                System.out.println(CurrentString.charAt(i));
                SDtimeFormat += String.valueOf(CurrentString.charAt(i));
            }
        }

        // If there are fewer than fourteen digits, one of the substrings throws, and the title
        // falls back to the camera name. For example, a name with twelve digits fails on
        // substring(12, 14).
        try {
            String pushPlayDate = SDtimeFormat.substring(0, 4) + separator
                    + SDtimeFormat.substring(4, 6) + separator
                    + SDtimeFormat.substring(6, 8);
            String pushPlayTime = SDtimeFormat.substring(8, 10) + ":"
                    + SDtimeFormat.substring(10, 12) + ":"
                    + SDtimeFormat.substring(12, 14);

            pushPlayTitle = pushPlayDate + " " + pushPlayTime;

        } catch (IndexOutOfBoundsException e) {
            pushPlayTitle = cd.name;
        }
        landspace_camname.setText(pushPlayTitle);

        videoTitle.setText(pushPlayTitle);
        videoTitle.setSelected(true);

        // When external storage is missing, snapshotPath stays null, and both snapshot buttons
        // show a toast instead of saving.
        external_storage_available = Utility.isExternalStorageAvailable();

        if (external_storage_available) {
            // Snapshots go to DCIM/<app name>/<camera name>/ under external storage. mkdirs
            // creates any missing parent folders.
            snapshotPath = Environment.getExternalStorageDirectory().getPath()
                    + "/DCIM/" + NewHomeListPage.app_name
                    + "/" + cd.name + "/";
            File snapshotDirectory = new File(snapshotPath);
            snapshotDirectory.mkdirs();
        }

        CustomProgressDialog customProgressDialog1 = CustomProgressDialog.customProgressDialog;
        // This dialog is replaced by a new one near the end of onCreate, and the later instance is
        // the one the handlers and callbacks use.
        dialog = CustomProgressDialog.createDialog(PushSdCardPlayVideoActivitydb.this);

        disconnect = (Button) findViewById(R.id.disconnect);
        // Full teardown. It flags the native layer to close, stops native playback, sends the stop
        // request and the session-close request, stops the audio loop, returns the CameraData as
        // the result, deletes the temporary files and finishes. stop_op and stopConnection each
        // send from their own thread, so the order of those two sends is not fixed.
        disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeGSSc.native_set_close_op_to_GSSc(1);
                NativeGSSc.native_set_local_finish_status(1);
                NativeGSSc.native_playback_command(2, 2, 0);
                Send_playback_stop();
                stop_op();
                stopConnection();
                end_6666 = true;
                bundle = new Bundle();
                intent = new Intent();
                bundle.putSerializable("CameraData", cd);
                intent.putExtras(bundle);
                PushSdCardPlayVideoActivitydb.this.setResult(RESULT_OK, intent);
                File file12 = new File(Environment.getExternalStorageDirectory(), sd_db_path);
                file12.delete();
                file12 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
                file12.delete();
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
                finish();
            }
        });
        landsapce_disconnect = (Button) findViewById(R.id.landspace_back_bt);
        landsapce_disconnect.setSelected(true);
        // The landscape back button runs the same teardown as the portrait disconnect button.
        landsapce_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeGSSc.native_set_close_op_to_GSSc(1);
                NativeGSSc.native_set_local_finish_status(1);
                NativeGSSc.native_playback_command(2, 2, 0);
                Send_playback_stop();
                stop_op();
                stopConnection();
                end_6666 = true;
                bundle = new Bundle();
                intent = new Intent();
                bundle.putSerializable("CameraData", cd);
                intent.putExtras(bundle);
                PushSdCardPlayVideoActivitydb.this.setResult(RESULT_OK, intent);
                File file12 = new File(Environment.getExternalStorageDirectory(), sd_db_path);
                file12.delete();
                file12 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
                file12.delete();
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
                finish();
            }
        });

        setLiveViewButton();

        // Saves the current frame as PNG through the player and asks the media scanner to index it
        // 1.5 s later. File names have one-second resolution, so two taps within the same second
        // give the same name.
        ImageView snapshot_bt = (ImageView) findViewById(R.id.snapshot_liveVideo);
        snapshot_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                if (external_storage_available == false) {
                    Toast.makeText(PushSdCardPlayVideoActivitydb.this, getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();
                } else {
                    CharSequence s = DateFormat.format(
                            "yyyy_MM_dd_kk_mm_ss", Calendar
                                    .getInstance().getTime());
                    final String snapshotFileName = snapshotPath + s + ".png";
                    pushPlayer.takePhoto(snapshotFileName);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MediaScannerNotifier(PushSdCardPlayVideoActivitydb.this, snapshotFileName, null);
                        }
                    }, 1500);
                }
            }
        });

        // Second snapshot button, probably from the other layout; it behaves exactly like the
        // first.
        ImageView snapshot_bt_power = (ImageView) findViewById(R.id.snapshot_liveVideo2);
        snapshot_bt_power.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View button) {
                if (external_storage_available == false) {
                    Toast.makeText(PushSdCardPlayVideoActivitydb.this, getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();
                } else {
                    CharSequence s = DateFormat.format(
                            "yyyy_MM_dd_kk_mm_ss", Calendar
                                    .getInstance().getTime());
                    final String snapshotFileName = snapshotPath + s + ".png";
                    pushPlayer.takePhoto(snapshotFileName);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MediaScannerNotifier(PushSdCardPlayVideoActivitydb.this, snapshotFileName, null);
                        }
                    }, 1500);
                }
            }
        });
        // Absolute path of the temporary database. It is handed to the native layer as its temp
        // path and sent with the playback start command.
        path = Environment.getExternalStorageDirectory().getPath() + "/" + sd_db_path;
        DB_file = new File(Environment.getExternalStorageDirectory(),sd_db_path);
        Log.i(_TAG, " recording path ==="+path);
        // Runs on the UI thread. It receives reply types posted by the 6038 listener, timeout
        // notices from the player, and type 84 from the audio loop when an empty packet arrives.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message options) {

                switch (options.what)
                {
                    // Acts only on the first start reply (the log names it the playback start
                    // reply) and only before rendering has begun. send_play is set before the
                    // delayed post, so a reply arriving during the 800 ms wait cannot schedule a
                    // second start.
                    case 81:
                        if (!start_rendering && !send_play) {
                            Log.i("DevDebug", "handleMessage: GSS_MSG_PLAYBACK_START_REP");

                            send_play = true;

                            handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // The temp database path is sent first, then native playback
                                    // command (2, 1, 0) is issued.
                                    Send_playback_Data_to_Gssc();
                                    NativeGSSc.native_playback_command(2, 1, 0);
                                }
                            }, 800); // 800ms delay
                        }
                        break;
                    // File-access failure. The dialog appears only while nothing has rendered yet;
                    // once rendering has started, the message is ignored. Its OK button runs the
                    // full teardown.
                    case 84:
                        if (!isFinishing()&&!start_rendering) {
                            AlertCustomDialog.positiveClick file_access_fail_button=(dialog, which)->{
                                NativeGSSc.native_set_close_op_to_GSSc(1);
                                NativeGSSc.native_set_local_finish_status(1);
                                NativeGSSc.native_playback_command(2, 2, 0);
                                Send_playback_stop();
                                stop_op();
                                stopConnection();
                                end_6666=true;
                                bundle = new Bundle();
                                intent = new Intent();
                                bundle.putSerializable("CameraData", cd);
                                intent.putExtras(bundle);
                                PushSdCardPlayVideoActivitydb.this.setResult(RESULT_OK, intent);
                                File file12 = new File(Environment.getExternalStorageDirectory(), sd_db_path);
                                file12.delete();
                                file12 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
                                file12.delete();
                                System.runFinalization();
                                Runtime.getRuntime().gc();
                                System.gc();
                                finish();
                            };
                            new MsgDialog(
                                    PushSdCardPlayVideoActivitydb.this,
                                    -1,
                                    R.string.file_access_fail,false,R.string.ok,file_access_fail_button
                            ).Show();
                            start_rendering=false;
                        }
                        break;
                    // Disconnect. It is shown whenever the activity is not finishing, whether
                    // rendering has started or not. The dialog is kept in disconnect_md, and its
                    // OK button tears down like the others except that it does not set the local
                    // finish status.
                    case 242:
                        if (!isFinishing()) {
                            AlertCustomDialog.positiveClick disconnect_button=(dialog, which)->{

                                NativeGSSc.native_set_close_op_to_GSSc(1);
                                NativeGSSc
                                        .native_playback_command(2, 2, 0);

                                Send_playback_stop();
                                stop_op();
                                stopConnection();
                                end_6666=true;
                                bundle = new Bundle();
                                intent = new Intent();
                                bundle.putSerializable("CameraData", cd);
                                intent.putExtras(bundle);
                                PushSdCardPlayVideoActivitydb.this.setResult(RESULT_OK, intent);
                                File file12 = new File(Environment.getExternalStorageDirectory(), sd_db_path);
                                file12.delete();
                                file12 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
                                file12.delete();
                                System.runFinalization();
                                java.lang.Runtime.getRuntime().gc();
                                java.lang.System.gc();
                                finish();
                            };
                            disconnect_md = new MsgDialog(
                                    PushSdCardPlayVideoActivitydb.this,
                                    -1,
                                    R.string.disconnect,false,R.string.ok,disconnect_button
                            );
                            disconnect_md.Show();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(options);
            }
        };

        // Listener for replies on port 6038. It binds with address reuse and reads up to 1514
        // bytes per datagram. A receive timeout is caught inside the loop, so the end flag is
        // rechecked at least once a minute. Any other exception, including the socket being closed
        // by stopConnection, ends the thread through the outer catch.
        new Thread() {
            @Override
            public void run() {
                socket_6038 = null;
                try {
                    Log.i(_TAG, "Thread listen on 6038 start!");
                    if( socket_6038==null )
                    {
                        socket_6038 = new DatagramSocket(null);
                        socket_6038.setReuseAddress(true);
                        socket_6038.setBroadcast(false);
                        socket_6038.bind(new InetSocketAddress(6038));
                    }

                    // Datagrams longer than 1514 bytes are cut to the buffer size, and
                    // parsePlaybackdata clamps its scan to this buffer.
                    byte[] buf = new byte[1514];
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    Log.i(_TAG, "buf len" + buf.length);

                    socket_6038.setSoTimeout(60000);

                    while (end_60038==false) {
                        try {
                            Log.e("devCatchLog","6038 running");

                            // Wait receive packet for timeout seconds
                            if( end_60038==true ) break;
                            socket_6038.receive(p);
                            // Byte 5 holds the message id, the same position the outgoing requests
                            // use for theirs.
                            int msg_type = Utility.toUnsigned(buf[5]);
                            Log.d(_TAG, String.format("6038 thread msg_type = 0x%x", msg_type));
                            Message msg_mesage = null;
                            switch(msg_type)
                            {
                                case 84:
                                    msg_mesage = mHandler.obtainMessage();
                                    msg_mesage.what = 84;
                                    msg_mesage.sendToTarget();
                                    break;

                                case 242:
                                    msg_mesage = mHandler.obtainMessage();
                                    msg_mesage.what = 242;
                                    msg_mesage.sendToTarget();
                                    break;

                                case 81:
                                    // H.264 mode is set in the native layer before the reply is
                                    // checked, so it is set whether the session succeeded or not.
                                    NativeGSSc.native_set_h264(1);

                                    int  session_status = parsePlaybackdata(buf,msg_type);
                                    // Zero from the session property means success. Any other
                                    // value, including the default of 1 when the property is
                                    // missing, ends in the disconnect dialog.
                                    if (session_status == 0) {
                                        msg_mesage = mHandler.obtainMessage();
                                        msg_mesage.what = 81;
                                        msg_mesage.sendToTarget();

                                    } else {
                                        if(dialog.isShowing())
                                            dialog.dismiss();
                                        msg_mesage = mHandler.obtainMessage();
                                        msg_mesage.what = 242;
                                        msg_mesage.sendToTarget();
                                    }

                                    break;

                                default:
                                    break;
                            }
                        }catch(InterruptedIOException iie) {
                            Log.e("devCatchLog","sock.receive timeout!!!");
                        }

                    }

                } catch (Exception e) {
                    Log.e("devCatchLog", "S: Error: " + e);
                }
                // Stops the audio loop whenever the listener ends, even when no exit path set the
                // flag.
                if(end_6666==false)
                    end_6666=true;
            }
        }.start();

        String path1=path;
        // The same temp database path is passed as both arguments.
        NativeGSSc.dropbox_temp_path(path1, path);
        Log.i("DevDebug", "onCreate: path = " + path);
        if(!isFinishing())
        {
            CustomProgressDialog customProgressDialog = CustomProgressDialog.customProgressDialog;
            dialog = CustomProgressDialog.createDialog(PushSdCardPlayVideoActivitydb.this);
            dialog.setCanceledOnTouchOutside(false);
            // Back on the progress dialog closes it and runs onBackPressed, so the user can leave
            // while the connection is still starting. Repeated back events and other keys fall
            // through to the dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode,
                                     android.view.KeyEvent event)
                {

                    if (KeyEvent.KEYCODE_BACK == keyCode
                            && event.getRepeatCount() == 0) {
                        Log.d("xxxx",
                                "recvd keycode_back, ignore it!");
                        dialog.dismiss();
                        onBackPressed();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            if (dialog.isShowing() == false) {
                dialog.show();
                // Waits three seconds. The native callbacks are started before the request is
                // sent, so the native side is already listening when the reply starts arriving.
                new CountDownTimer(3000,1000){
                    @Override
                    public void onFinish() {
                        NativeGSSc.native_start_callback();
                        new SetupConnectionTask().execute(cd);
                    }

                    @Override
                    public void onTick(long milisUntilFinished) {

                    }
                }.start();

            }
        }
    }
    SVideoPlayer2 pushPlayer;
    /**
     * Creates the player on the TextureView in fast-forward playback mode, hooks its progress and
     * state callbacks, and registers it with VideoCenter. onStop and the Live View path unregister
     * it.
     */
    private void setVideoPlayer(){
        textureView = (TextureView) findViewById(R.id.sdcardPlayerVideoView);
        pushPlayer = new SVideoPlayer2(PushSdCardPlayVideoActivitydb.this, textureView, false);
        pushPlayer.enablePlaybackSeekBar();
        pushPlayer.isPlayRemotePlayback();
        pushPlayer.setSimpleOnGestureListener(PushSdCardPlayVideoActivitydb.this);
        pushPlayer.setPlaybackMode(PlaybackMode.FAST_FORWARD);
        // Positions are in milliseconds. endPts of 0 or less is skipped, which avoids dividing by
        // zero. For example, 30000 of 120000 gives progress 25, end time "02:00" and current time
        // "00:30". While the user has paused, the bar and end time are left alone so the user's
        // drag is not overwritten; the current time still updates.
        pushPlayer.setRemotePlaybackSeekbarUpdateListrner((long playbackPts, long endPts) -> {
            if (endPts <= 0)
                return;
            int progress = (int) (playbackPts * 100 / endPts);
            runOnUiThread(()->{

                if (!play_pause_status){
                    ProgressSeekBar.setProgress(progress);
                    long totalDurationSeconds = endPts / 1000;
                    end_time_txt.setText(String.format("%02d:%02d", totalDurationSeconds / 60, totalDurationSeconds % 60));
                }
                long currentDurationSeconds = playbackPts / 1000;
                start_time_txt.setText(String.format("%02d:%02d",currentDurationSeconds / 60, currentDurationSeconds % 60));
            });
        });
        VideoCenter.getInstance().register(pushPlayer);
        // onDrawStart stores the view size for the portrait layout and marks rendering as started.
        // onWaitData shows the progress dialog again, and onTimeout takes the same disconnect path
        // as a type-242 reply.
        pushPlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
            @Override
            public void onDrawStart() {
                sdCardHeight = textureView.getHeight();
                sdCardWidth = textureView.getWidth();
                start_rendering = true;
                if (dialog.isShowing() == true)
                    dialog.dismiss();
            }

            @Override
            public void onFileFinish() {
                // When the user is leaving for the live page, the end of the file is expected, so
                // the file-finish dialog is not shown.
                if (!gotoLive)
                {
                    showFileFinishDialog();
                }
            }

            @Override
            public void onTimeout() {
                if (dialog.isShowing() == true && dialog != null)
                    dialog.dismiss();

                Message msg_mesage;
                msg_mesage = mHandler.obtainMessage();
                msg_mesage.what = 242;
                msg_mesage.sendToTarget();
            }

            @Override
            public void onInitCodecError() {
            }

            @Override
            public void onWaitData() {
                if (!dialog.isShowing() && dialog != null)
                    dialog.show();
            }
        });
    }

    SeekBar ProgressSeekBar;
    ImageView play_pause;
    boolean play_pause_status;
    TextView start_time_txt = null;
    TextView end_time_txt = null;
    /**
     * The play/pause button toggles between a paused state, where the seek bar and times are
     * visible, and a playing state, where they are hidden. The bar always runs from 0 to 100
     * percent of the clip.
     */
    private void setPlayerTimelineBarControler(){
        ProgressSeekBar = (SeekBar) findViewById(R.id.songProgressBar);
        play_pause = (ImageView) findViewById(R.id.play_pause_imageview);
        play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));
        play_pause_status=false;
        start_time_txt = (TextView) findViewById(R.id.star_time);
        end_time_txt = (TextView) findViewById(R.id.end_time);
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!play_pause_status)
                {
                    pushPlayer.pause();
                    start_time_txt.setVisibility(View.VISIBLE);
                    end_time_txt.setVisibility(View.VISIBLE);
                    ProgressSeekBar.setVisibility(View.VISIBLE);
                    play_pause_status=true;
                    // The end timestamp is captured when the user pauses. Seeks made while paused
                    // are computed against this value.
                    stopPts = pushPlayer.getEndPts();
                    play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
                }
                else if(play_pause_status)
                {
                    start_time_txt.setVisibility(View.INVISIBLE);
                    end_time_txt.setVisibility(View.INVISIBLE);
                    ProgressSeekBar.setVisibility(View.INVISIBLE);
                    play_pause_status=false;
                    play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));
                    start_rendering=true;
                    pushPlayer.resume();
                }
            }
        });
        ProgressSeekBar.setMax(100);
        // Seeks only while the user is dragging, because isFling is set in onStartTrackingTouch.
        // For example, progress 40 with stopPts 100000 and a start of 20000 gives (80000 * 0.4) /
        // 1000 = 32 s, shown as "00:32".
        ProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if(isFling)
                {
                    float percentage = ((float) progress / 100);
                    pushPlayer.remoteSeekTo(percentage, stopPts);
                    int durationSec = (int) ((stopPts - pushPlayer.getStartPts()) * percentage) / 1000;
                    start_time_txt.setText(String.format("%02d:%02d",
                            durationSec / 60,
                            durationSec % 60));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                pushPlayer.pause();
                isFling = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isFling = false;
                // On release the dragging flag is cleared and the player is reset through
                // resetForLocalPlayback.
                pushPlayer.resetForLocalPlayback();
            }
        });
    }
    /**
     * The button is shown only when push_open is set. A click always tears down the session and
     * disables the button. The switch to the live page, two seconds later, happens only when the
     * button reports pressed and push_open is set.
     */
    private void setLiveViewButton(){
        LiveView = (Button) findViewById(R.id.LiveView);
        LiveView.setSelected(true);
        if (null != push_open) {
            LiveView.setVisibility(View.VISIBLE);
        }
        LiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set first, so that onFileFinish and onStop skip their own dialog and teardown
                // while the activity is leaving.
                gotoLive = true;
                pushPlayer.stop();
                VideoCenter.getInstance().unregister(pushPlayer);
                Send_playback_stop();
                stopConnection();
                NativeGSSc.native_set_local_finish_status(1);
                NativeGSSc.native_playback_command(2, 2, 0);
                end_60038=true;
                end_6666 = true;
                LiveView.setClickable(false);
                NativeGSSc.native_end();
                // Drops every pending reply message, so no error dialog can appear after the
                // switch has begun.
                if( mHandler != null )
                    mHandler.removeCallbacksAndMessages(null);
                File file12123 = new File(Environment.getExternalStorageDirectory(),
                        sd_db_path);
                file12123.delete();
                file12123 = new File(Environment.getExternalStorageDirectory(),
                        sd_db_journal_path);
                file12123.delete();

                if (LiveView.isPressed() && null != push_open) {
                    LiveView.setPressed(false);
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // update DB to current used camData
                            checkSelectedCameraData(cd.camId);
                            end_6666 = true;
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("push_status", "open");
                            // Playback always hands the live page an unmuted camera.
                            cd.mute_status=0;
                            bundle.putSerializable("CameraData", cd);
                            int isSdPush2Live = 1;
                            bundle.putInt("isSdPush2Live", isSdPush2Live);
                            // Bit 3 of the second function byte picks the live page. For example,
                            // 0x0C has that bit set and opens LiveVideoActivityZ; 0x04 does not
                            // and opens CameraLivePage.
                            if(8==(cd.function_bits[1]&8)){
                                intent.setClass(PushSdCardPlayVideoActivitydb.this,LiveVideoActivityZ.class);
                            }else{
                                shareData.playingLiveCamId=cd.camId;
                                intent.setClass(PushSdCardPlayVideoActivitydb.this,CameraLivePage.class);
                            }
                            intent.putExtras(bundle);
                            ActivityOptionsCompat opt = ActivityOptionsCompat.makeCustomAnimation(PushSdCardPlayVideoActivitydb.this, R.anim.slide_in_right_newpage, R.anim.slide_in_right_outpage);//newpage,outpage attribute
                            startActivity(intent, opt.toBundle());
                            if( handler != null )
                                handler.removeCallbacksAndMessages(null);
                            System.runFinalization();
                            java.lang.Runtime.getRuntime().gc();
                            java.lang.System.gc();
                            finish();
                        }
                    }, 2000);
                }
                LiveView.setPressed(true);
            }
        });
    }

    int sdCardWidth;
    int sdCardHeight;
    CamIDOnlineStatusData osd;
    Button disconnect,landsapce_disconnect;
    CountDownTimer count_time;
    boolean quick_close = false;
    CustomProgressDialog dialog;
    ViewPagerListen mViewPager;

    private Realm mRealm;
    String sd_time_epoch;
    MsgDialog disconnect_md;

    // walks the property list of a playback reply; property 9 carries the session result
    int parsePlaybackdata(byte[] msg_buf,int msg_len)
    {
        // Properties are read from offset 6 as id byte, length byte, then that many value bytes.
        // The next property starts right after the value, and an unknown id is only logged and
        // skipped.
        int gss_idx = 6;
        // The content length is read big-endian and unsigned from bytes 2 and 3.
        int end_of_content = (Utility.toUnsigned(msg_buf[2]) << 8) + Utility.toUnsigned(msg_buf[3]);
        // The declared length is compared directly with the buffer index and cut to the 1514-byte
        // buffer, so a bogus length cannot make the scan run past the array.
        if (end_of_content > msg_buf.length)
            end_of_content = msg_buf.length;
        // Starts as failure, so a reply without property 9 counts as a failed session.
        int ok = 1;
        while (gss_idx < end_of_content)// check if over content
        {
            // Stops when the length byte itself would fall outside the buffer.
            if (gss_idx + 1 >= msg_buf.length)
                break;
            byte id = msg_buf[gss_idx];
            gss_idx++;
            int len = Utility.toUnsigned(msg_buf[gss_idx]);
            gss_idx++;
            switch (id) {
                // Only the first value byte counts, read as a signed byte. If property 9 appears
                // more than once, the last one wins. For example, id 9, length 1, value 0 at
                // offset 6 returns 0.
                case 9:
                    if (gss_idx < msg_buf.length)
                        ok=msg_buf[gss_idx];
                    break;
                default:
                    Log.e("PushSdCardPlayVideo",String.format("unknown variable 0x%x",msg_buf[gss_idx-2]));
                    break;
            }
            gss_idx += len;
        }
        return ok;
    }

    /**
     * Builds the playback request and sends it from socket_6038, so the reply comes back to the
     * 6038 listener. Layout: header AB CD, length, version, message id, property count, then
     * camera id (0x0A), password (0x03), filename (0x69) and a one-byte property 0x6A, each
     * zero-terminated, then FE. Nothing is returned.
     */
    public class SetupConnectionTask extends AsyncTask<CameraData, String, byte[]> {
        @Override
        protected byte[] doInBackground(CameraData... camData) {

            CameraData cd = camData[0];
            try {
                byte camId_data[] = EncodingUtils.getAsciiBytes(cd.camId);
                byte password[] = EncodingUtils.getAsciiBytes(cd.password);
                // The filename sent is the raw "get_time_to_play" extra, also published in
                // now_play_file_name.
                byte filename[] = EncodingUtils.getAsciiBytes(sd_time_epoch);
                now_play_file_name = sd_time_epoch;
                now_camID = cd.camId;
                now_pw = cd.password;
                int pwLen = cd.password.length();
                // The fixed bytes add up to 31. For example, an 8-character password and a 15-byte
                // filename give 54 bytes, and byte 3 holds 50. Byte 2 is always zero, so the
                // length wraps once the message is longer than 259 bytes.
                int msg_len = 31 + pwLen + filename.length;
                byte[] playback_msg = new byte[msg_len];
                playback_msg[0] = (byte) 0xAB;	// 2 header
                playback_msg[1] = (byte) 0xCD;
                playback_msg[2] = 0x00;	// 2 content length
                playback_msg[3] = (byte) (msg_len - 4);
                playback_msg[4] = 0x01;	// 2 version
                playback_msg[5] = 0x50;	// 2 msg id
                playback_msg[6] = 0x01;
                playback_msg[7] = 0x01;
                playback_msg[8] = 0x00;	// 2 property nums
                playback_msg[9] = 0x02;
                playback_msg[10] = 0x0A;	// camera id
                // Exactly nine camera id bytes are copied. A camId shorter than nine characters
                // throws here, and the request is never sent.
                playback_msg[11] = camId_data[0];
                playback_msg[12] = camId_data[1];
                playback_msg[13] = camId_data[2];
                playback_msg[14] = camId_data[3];
                playback_msg[15] = camId_data[4];
                playback_msg[16] = camId_data[5];
                playback_msg[17] = camId_data[6];
                playback_msg[18] = camId_data[7];
                playback_msg[19] = camId_data[8];
                playback_msg[20] = 0x00;
                playback_msg[21] = 0x03;	// password
                // Each length byte counts the terminating zero, so an 8-character password is
                // declared as 9.
                playback_msg[22] = (byte) (pwLen + 1);
                for (int i = 0; i < pwLen; i++)
                    playback_msg[23 + i] = password[i];
                playback_msg[23 + pwLen] = 0x00;
                playback_msg[24 + pwLen] = (byte) 0x69;	// filename
                playback_msg[25 + pwLen] = (byte) (filename.length + 1);
                for (int i = 0; i < filename.length; i++) {
                    playback_msg[26 + pwLen + i] = filename[i];
                    Log.i("PushSdCardPlayVideo", String.format("file name = %c", playback_msg[26 + pwLen + i]));
                }
                playback_msg[26 + pwLen + filename.length] = 0x00;
                playback_msg[27 + pwLen + filename.length] = (byte) 0x6A;
                playback_msg[28 + pwLen + filename.length] = 0x01;
                playback_msg[29 + pwLen + filename.length] = 0x00;
                playback_msg[30 + pwLen + filename.length] = (byte) 0xFE;	// end of msg

                try {
                    InetAddress local = InetAddress.getByName("127.0.0.1");
                    DatagramPacket p = new DatagramPacket(playback_msg,
                            msg_len, local, 6037);
                    try {

                        // Sending needs the listener thread to have created the socket. It is
                        // created long before the three-second timer ends, and if it is still null
                        // nothing is sent.
                        if (null != socket_6038)
                            socket_6038.send(p);

                    }catch(InterruptedIOException iie)
                    {
                        Log.i("PushSdCardPlayVideo", "sock.receive timeout!!!");
                    }catch (IOException ie) {
                        Log.e("PushSdCardPlayVideo",
                                "IOException, ie = "
                                        + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("PushSdCardPlayVideo",
                            "UnknownHostException, uhe = "
                                    + uhe.toString());
                }
            } finally {
                if (null != socket_6038) {

                }
            }
            return null;
        }
    }

    /**
     * Touch state for onTouchEvent. MyGestureDetector declares its own fields with the same names,
     * so its fling results never reach these.
     */
    int mode = 0;
    float oldDist=1f;
    private long pressStartTime=0;
    float down_e1_x = 0;
    float down_e1_y = 0;
    float e1_x = 0;
    float e1_y = 0;
    float e2_x = 0;
    float e2_y = 0;
    float x_delta = 0.0f;
    float y_delta = 0.0f;
    float x_delta_abs = 0.0f;
    float y_delta_abs = 0.0f;
    int direction = 0;
    int OpticalZoom = 0;

    int speed = 0;
    float oneThirdOf_renderedWidth = 0.0f;
    float oneThirdOf_renderedHeight = 0.0f;
    int f_size=0;

    boolean printCbStatus = true;
    String path;

    /**
     * Static and shared by all instances.
     */
    static CustomProgressDialog progressBar1;

    GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;

    /**
     * Checks that a fling started inside the video area and sorts it into a direction and a
     * three-step speed. It always returns false, so the fling is never consumed, and its results
     * stay in this class's own fields.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        float e1_x = 0;
        float e1_y = 0;
        float e2_x = 0;
        float e2_y = 0;
        float x_delta = 0.0f;
        float y_delta = 0.0f;
        float x_delta_abs = 0.0f;
        float y_delta_abs = 0.0f;
        int direction = 0;
        int speed = 0;
        float oneThirdOf_renderedWidth = 0.0f;
        float oneThirdOf_renderedHeight = 0.0f;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {

            Log.i(_TAG, "onFling");
            try {
                e1_x = e1.getX();
                e1_y = e1.getY();
                Log.e(_TAG, "titleBarHeight = " + titleBarHeight);

                // The start point must lie between the title bar and titleBarHeight +
                // rendered_height, and between x_shift and x_shift + rendered_width. These are the
                // bounds stored at the last ACTION_DOWN.
                if (titleBarHeight>e1_y) {
                    Log.e(_TAG,
                            String.format("e1_y %f < titleBarHeight %d, ignore!",
                                    e1_y, titleBarHeight));
                    return false;
                }

                if ((titleBarHeight + rendered_height) < e1_y) {
                    Log.e(_TAG,
                            String.format("e1_y %f > titleBarHeight %d + rendered_height %f, ignore!",
                                    e1_y,
                                    titleBarHeight,
                                    rendered_height));
                    return false;
                }

                if (e1_x < x_shift) {
                    Log.e(_TAG,
                            String.format("e1_x %f < x_shift %f, ignore",
                                    e1_x, x_shift));
                    return false;
                }

                if (e1_x > (x_shift + rendered_width)) {
                    Log.e(_TAG,
                            String.format("e1_x %f > x_shift %f + rendered_width %f, ignore",
                                    e1_x, x_shift, rendered_width));
                    return false;
                }

                e2_x = e2.getX();
                e2_y = e2.getY();

                Log.e(_TAG,
                        String.format("onFling()-- e1 = (%f, %f); e2 = (%f, %f)",
                                e1_x,
                                e1_y,
                                e2_x,
                                e2_y));

                x_delta = e2_x - e1_x;
                y_delta = e2_y - e1_y;

                x_delta_abs = Math.abs(x_delta);
                y_delta_abs = Math.abs(y_delta);

                if ((x_delta_abs < swipe_x_min_distance)
                        && (y_delta_abs < swipe_y_min_distance)) {
                    Log.e(_TAG, "moved distance too small, ignore!");
                    return false;
                }

                // direction: 5 up, 6 down, 7 up, 8 right, 9 left; speed: 0 slow, 1 half, 2 full
                direction = 5;
                speed=1;

                // The axis with the larger movement wins; a tie counts as horizontal.
                if (x_delta_abs >= y_delta_abs) {
                    // left / right

                    if (0.0f < x_delta) {
                        direction = 8;
                    } else {
                        direction = 9;
                    }

                    // The speed step comes from the movement compared with thirds of the video
                    // size. For example, with a width of 900 each third is 300, so a move of 400
                    // gives speed 1, and a move of 650 gives speed 2.
                    oneThirdOf_renderedWidth = rendered_width/3.0f;

                    if (x_delta_abs < oneThirdOf_renderedWidth)
                        speed = 0;
                    else if (x_delta_abs < (2*oneThirdOf_renderedWidth))
                        speed = 1;
                    else
                        speed = 2;
                } else {
                    if (0.0f < y_delta) {
                        direction = 6;
                    } else {
                        direction = 7;
                    }

                    oneThirdOf_renderedHeight = rendered_height/3.0f;

                    if (y_delta_abs < oneThirdOf_renderedHeight)
                        speed = 0;
                    else if (y_delta_abs < (2*oneThirdOf_renderedHeight))
                        speed = 1;
                    else
                        speed = 2;
                }

            } catch (Exception e) {
                // nothing
            }
            return false;
        }

        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

    }

    /**
     * In landscape a tap toggles the overlay buttons. A visibility value of 0 means View.VISIBLE.
     * In portrait nothing happens.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        switch (getResources().getConfiguration().orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                if (landspacebutton.getVisibility() == 0)
                    landspacebutton.setVisibility(View.INVISIBLE);
                else
                    landspacebutton.setVisibility(View.VISIBLE);


                break;
            case Configuration.ORIENTATION_PORTRAIT:

                break;
        }
    }
    /**
     * Consumes double taps so the player takes no action of its own on them.
     */
    @Override
    public boolean onDoubleTap(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Handles the panning and pinch-zoom state itself. The GestureDetector sees events only while
     * the picture is not digitally zoomed; while zoomed, every event is consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WrapMotionEvent wrapped = WrapMotionEvent.wrap(event);
        // mode: 0 none, 1 swipe, 2 zoom
        switch (wrapped.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                pressStartTime = System.currentTimeMillis();
                e1_x = wrapped.getX();
                e1_y = wrapped.getY();
                down_e1_x = e1_x;
                down_e1_y = e1_y;
                int[] videoLoc = new int[2];
                // The video area is recomputed on each press, so the bounds follow rotation and
                // layout changes. For example, a view top of 200, a height of 600 and a title bar
                // of 60 give rendered_height 740.
                textureView.getLocationInWindow(videoLoc);
                x_shift = videoLoc[0];
                rendered_width = textureView.getWidth();
                rendered_height = videoLoc[1] + textureView.getHeight() - titleBarHeight;
                // A press in the top-left 190x80 pixel corner runs the full teardown, the same as
                // the disconnect button.
                if(e1_x < 190 && e1_y < 80){
                    disconnect.isClickable();
                    NativeGSSc.native_set_close_op_to_GSSc(1);
                    NativeGSSc.native_playback_command(2, 2, 0);
                    Send_playback_stop();
                    stop_op();
                    stopConnection();
                    end_6666 = true;
                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    intent.putExtras(bundle);
                    PushSdCardPlayVideoActivitydb.this.setResult(RESULT_OK, intent);
                    File file12 = new File(Environment.getExternalStorageDirectory(), sd_db_path);
                    file12.delete();
                    file12 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
                    file12.delete();
                    System.runFinalization();
                    java.lang.Runtime.getRuntime().gc();
                    java.lang.System.gc();
                    finish();
                }
                mode = 1;
                Log.e("PushSdCardPlayVideo",
                        String.format("ACTION_DOWN-- e1 = (%f, %f), onFling()",
                                e1_x,
                                e1_y));
                break;
            case MotionEvent.ACTION_UP:
                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
                    long pressDuration = System.currentTimeMillis() - pressStartTime;
                    // A landscape tap is a release within 200 ms whose start x is unchanged. e1_x
                    // changes only while panning a zoomed picture, so a pan is never taken for a
                    // tap.
                    if (pressDuration < 200 && e1_x == down_e1_x){
                        Log.i(_TAG, String.format("pressDuration = %d", pressDuration));
                        if( landspacebutton.getVisibility()==View.VISIBLE )
                        {
                            landspacebutton.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            landspacebutton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Once the zoom index is back at 0, the picture counts as unzoomed again, and
                // later events go back to the GestureDetector.
                if((true==video_digital_scaled) && (current_zoom_index<=0) )
                {
                    video_digital_scaled = false;
                }

                mode = 0;
                Log.e("PushSdCardPlayVideo",
                        String.format("ACTION_UP-- e1 = (%f, %f); e2 = (%f, %f), onFling()",
                                e1_x,
                                e1_y,
                                e2_x,
                                e2_y));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                Log.e("PushSdCardPlayVideo",
                        String.format("ACTION_POINTER_UP-- e1 = (%f, %f), onFling()",
                                e1_x,
                                e1_y));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                try
                {
                    oldDist = spacing(wrapped);
                }
                catch(ClassCastException cce)
                {
                    Log.e("PushSdCardPlayVideo", "motion event error!!!");
                }
                // A second finger more than 10 pixels from the first starts zoom mode and marks
                // the picture as zoomed, which also stops events going to the GestureDetector.
                if (oldDist > 10f) {
                    mode = 2;
                    video_digital_scaled = true;
                }
                Log.e("PushSdCardPlayVideo",
                        String.format("ACTION_POINTER_DOWN-- e1 = (%f, %f), onFling()",
                                e1_x,
                                e1_y));
                break;
            case MotionEvent.ACTION_OUTSIDE:
                Log.e( "PushSdCardPlayVideo","out side===");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.e("PushSdCardPlayVideo",
                        String.format("ACTION_CANCEL-- e1 = (%f, %f), onFling()",
                                e1_x,
                                e1_y));
                break;
            case MotionEvent.ACTION_MOVE:

                float newDist=0;
                try
                {
                    newDist = spacing(wrapped);
                }
                catch(ClassCastException cce)
                {
                    Log.e("PushSdCardPlayVideo", "motion event error!!!");
                }
                // Panning happens only with one finger on a zoomed picture, and only if the
                // gesture started inside the video area.
                if (mode == 1 && video_digital_scaled==true ) {
                    Log.e(_TAG, "titleBarHeight = "
                            + titleBarHeight);

                    if( true==video_digital_scaled)
                    {
                        if(titleBarHeight>e1_y)
                        {
                            Log.e(_TAG,
                                    String.format("e1_y %f < titleBarHeight %d, ignore!",
                                            e1_y,
                                            titleBarHeight));
                            return false;
                        }

                        {
                            if( (titleBarHeight+rendered_height)<e1_y )
                            {
                                Log.e(_TAG,
                                        String.format("e1_y %f > titleBarHeight %d + rendered_height %f, ignore!",
                                                e1_y,
                                                titleBarHeight,
                                                rendered_height));
                                return false;
                            }

                            if( e1_x<x_shift )
                            {
                                Log.e(_TAG,
                                        String.format("e1_x %f < x_shift %f, ignore",
                                                e1_x,
                                                x_shift));
                                return false;
                            }

                            if( e1_x>(x_shift+rendered_width) )
                            {
                                Log.e(_TAG,
                                        String.format("e1_x %f > x_shift %f + rendered_width %f, ignore",
                                                e1_x,
                                                x_shift,
                                                rendered_width));
                                return false;
                            }
                        }
                    }

                    e2_x = wrapped.getX();
                    e2_y = wrapped.getY();

                    x_delta = e2_x - e1_x;
                    y_delta = e2_y - e1_y;

                    x_delta_abs = Math.abs(x_delta);
                    y_delta_abs = Math.abs(y_delta);

                    if ((x_delta_abs < swipe_x_min_distance)
                            && (y_delta_abs < swipe_y_min_distance)) {
                        Log.e(_TAG, "moved distance too small, ignore!");
                        return false;
                    }

                    direction = 5;
                    speed=1;

                    // pan the zoomed picture against the finger movement
                    if (x_delta_abs >= y_delta_abs) {
                        // left / right

                        if (0.0f < x_delta) {
                            direction = 8;
                            NativeGSSc.native_gl_move(-x_delta_abs/zoomValue[current_zoom_index],0.0f);

                        } else {

                            direction = 9;
                            NativeGSSc.native_gl_move(x_delta_abs/zoomValue[current_zoom_index], 0.0f);

                        }
                    } else {
                        if (0.0f < y_delta) {

                            direction = 6;
                            NativeGSSc.native_gl_move(0.0f, -y_delta_abs/zoomValue[current_zoom_index]);

                        } else {

                            direction = 7;
                            NativeGSSc.native_gl_move(0.0f, y_delta_abs/zoomValue[current_zoom_index]);

                        }
                    }

                    // Each move is taken from the last position, so pan steps do not add up across
                    // events.
                    e1_x=e2_x;
                    e1_y=e2_y;

                } else if (mode == 2) {
                    // The zoom steps one level for each 30 pixels of change in finger spacing, and
                    // oldDist is reset after each step. With optical_pic set to 1 only OpticalZoom
                    // is flagged, and the index stays as it is.
                    if (newDist >= oldDist) {
                        if (1 == optical_pic) {
                            OpticalZoom = 1;
                            Log.i("PushSdCardPlayVideo", "zoom in");
                        } else if ((newDist - oldDist) > 30f) {
                            current_zoom_index++;
                            previous_zoom_state_in = true;
                            skip_zoom_out_once = false;
                            if (current_zoom_index > zoomMaxLevels)
                                current_zoom_index = zoomMaxLevels;
                            video_digital_scaled = true;
                            oldDist = newDist;
                        }
                    } else {
                        if (1 == optical_pic) {
                            OpticalZoom = 0;
                            Log.i("PushSdCardPlayVideo", "zoom out");
                        } else if ((oldDist - newDist) > 30f) {

                            // The first step out after zooming in sets skip_zoom_out_once, so that
                            // event does not apply a scale. For example, zooming in to index 3 and
                            // then pinching out past 30 pixels gives index 2 with no scale call;
                            // the next step out applies zoomValue[1].
                            current_zoom_index--;
                            skip_zoom_out_once = false;
                            if (true == previous_zoom_state_in)
                                skip_zoom_out_once = true;

                            previous_zoom_state_in = false;


                            if (current_zoom_index < 0)
                                current_zoom_index = 0;

                            oldDist = newDist;
                        }
                    }

                    // Smaller changes keep the last skip value, so the current factor is usually
                    // re-applied on every move event.
                    if (skip_zoom_out_once == false)
                        NativeGSSc.native_gl_scale(zoomValue[current_zoom_index]);

                } else {
                    e2_x = wrapped.getX();
                    e2_y = wrapped.getY();

                }
                Log.e("PushSdCardPlayVideo",
                        String.format("ACTION_MOVE-- e1 = (%f, %f); e2 = (%f, %f), onFling()",
                                e1_x,
                                e1_y,
                                e2_x,
                                e2_y));
                break;
        }

        if( false==video_digital_scaled )
        {
            if (gestureDetector.onTouchEvent(event))
                return true;
            else
                return false;
        }
        else
        {
            return true;
        }
    }

    /** Determine the space between the first two fingers */
    private float spacing(WrapMotionEvent wrapped) {
        float x = 0;
        float y = 0;
        try
        {
            if( 2==wrapped.getPointerCount() )
            {
                x = wrapped.getX(0) - wrapped.getX(1);
                y = wrapped.getY(0) - wrapped.getY(1);
            }
            else
            {
                x = wrapped.getX(0);
                y = wrapped.getY(0);
            }
        }
        catch(ClassCastException cce)
        {
            Log.e("PushSdCardPlayVideo", "motion event error!!!");
        }
        return (float)Math.sqrt(x * x + y * y);
    }


    /**
     * Runs for configuration changes the activity handles itself. The player frame is reset before
     * the super call, and then the button set that matches the new orientation is shown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        pushPlayer.resetFrameWhenDeviceRotated();
        Log.i(_TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
            buttonlayout.setVisibility(View.GONE);
            portaitbutton.setVisibility(View.INVISIBLE);
            landspacebutton.setVisibility(View.VISIBLE);
            mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
            mViewPager.setVisibility(View.GONE);
        } else {
            buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
            buttonlayout.setVisibility(View.VISIBLE);
            portaitbutton.setVisibility(View.VISIBLE);
            landspacebutton.setVisibility(View.INVISIBLE);
            mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the main layout below the button bar and gives the video view the size recorded when
     * the first frame was drawn. If no frame has been drawn yet, that size is 0x0.
     */
    private void setPortalLayoutParams() {
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp1.setMargins(0, buttonlayout.getHeight(), 0, 0);
        findViewById(R.id.mainLayoutPlayback).setLayoutParams(rlp1);

        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
        margin.height = sdCardHeight;
        margin.width = sdCardWidth;
        margin.topMargin = 0;
        margin.leftMargin = 0;
        textureView.setLayoutParams(margin);
    }
    /**
     * Removes the top offset and sizes the video view to the full display in pixels.
     */
    private void setLandscapeLayoutParams() {
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp1.setMargins(0, 0, 0, 0);
        findViewById(R.id.mainLayoutPlayback).setLayoutParams(rlp1);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int _width = metrics.widthPixels;
        int _height = metrics.heightPixels;

        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
        margin.height = _height;
        margin.width = _width;
        margin.topMargin = 0;
        margin.leftMargin = 0;
        textureView.setLayoutParams(margin);
    }

    /**
     * Only when recording is on, it clears the flag and points path at the app-private file named
     * after the camera id.
     */
    private void stopRecording() {
        if (record_status == 1) {
            record_status = 0;
            path = getFileStreamPath(cd.camId).toString();
        }
    }


    /**
     * Sends the session-close request (message id 0x52). It carries the same camera id, password
     * and filename properties as the playback request but not the final 0x6A property. It then
     * closes the shared socket and ends the native session. Everything runs on a new thread, so
     * the caller does not wait.
     */
    private void stopConnection() {
        Log.i(_TAG, "stopConnection");
        Thread thread = new Thread() {
            @Override
            public void run() {
                byte[] camIDBt = EncodingUtils.getAsciiBytes(cd.camId);
                byte[] passWdBT = EncodingUtils.getAsciiBytes(cd.password);
                byte[] filename = EncodingUtils.getAsciiBytes(sd_time_epoch);
                int pwLen = cd.password.length();
                // For example, an 8-character password and a 15-byte filename give 28 + 8 + 15 =
                // 51 bytes, and byte 3 holds 47.
                int msg_len = 28 + pwLen + filename.length;
                byte[] play_session_msg = new byte[msg_len];
                play_session_msg[0] = (byte) 0xAB;	// 2 header
                play_session_msg[1] = (byte) 0xCD;
                play_session_msg[2] = 0x00;		// 2 content length
                play_session_msg[3] = (byte) (msg_len - 4);
                play_session_msg[4] = 0x01;	// 2 version
                play_session_msg[5] = 0x52;	// 2 msg id
                play_session_msg[6] = 0x01;
                play_session_msg[7] = (byte) 0x01;
                play_session_msg[8] = (byte) 0x00;	// 2 property nums
                play_session_msg[9] = (byte) 0x02;
                play_session_msg[10] = 10;	// camera id
                play_session_msg[11] = camIDBt[0];
                play_session_msg[12] = camIDBt[1];
                play_session_msg[13] = camIDBt[2];
                play_session_msg[14] = camIDBt[3];
                play_session_msg[15] = camIDBt[4];
                play_session_msg[16] = camIDBt[5];
                play_session_msg[17] = camIDBt[6];
                play_session_msg[18] = camIDBt[7];
                play_session_msg[19] = camIDBt[8];
                play_session_msg[20] = 0x00;	// camera id end
                play_session_msg[21] = 0x03;	// password
                play_session_msg[22] = (byte) (pwLen + 1);	// 1 password length

                for (int i = 0; i < pwLen; i++)
                    play_session_msg[23 + i] = passWdBT[i];	// password

                play_session_msg[23 + pwLen] = 0x00;	// password end
                play_session_msg[24 + pwLen] = (byte) 0x69;	// filename
                play_session_msg[25 + pwLen] = (byte) (filename.length + 1);	// 1 filename length
                for (int i = 0; i < filename.length; i++) {
                    play_session_msg[26 + pwLen + i] = filename[i];	// filename
                    Log.i("PushSdCardPlayVideo", String.format("file name = %c", play_session_msg[26 + pwLen + i]));
                }
                play_session_msg[26 + pwLen + filename.length] = 0x00;	// filename end
                play_session_msg[27+pwLen+filename.length] = (byte) 0xFE;	// end of msg

                try {
                    InetAddress local = InetAddress.getByName("127.0.0.1");
                    DatagramPacket pkt = new DatagramPacket(play_session_msg,
                            msg_len, local, 6037);
                    try {
                        // Close, clear and native_end happen only when the socket still exists.
                        // Otherwise only the log line runs.
                        if (null != socket_6038) {
                            socket_6038.send(pkt);
                            // Closing the socket also unblocks the 6038 listener's receive, which
                            // ends that thread.
                            socket_6038.close();
                            socket_6038.disconnect();
                            socket_6038=null;
                            NativeGSSc.native_end();
                        }
                        Log.i("PushSdCardPlayVideo", "Stop request sent!");
                    } catch (NullPointerException ne) {
                        Log.e("PushSdCardPlayVideo",
                                "NullPointerException, ie = "
                                        + ne.toString());
                    } catch (IOException ie) {
                        Log.e("PushSdCardPlayVideo",
                                "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("PushSdCardPlayVideo",
                            "UnknownHostException, uhe = "
                                    + uhe.toString());
                }
            }


        };
        thread.start();
    }

    private TextureView textureView;
    private static final int MAX_CLICK_DISTANCE = 15;


    /**
     * Closes Realm, stops the screen observer, deletes the temporary files a last time,
     * unregisters the network receiver and releases the static reference.
     */
    @Override
    protected void onDestroy() {
        mRealm.close();
        if (mScreenObserver != null) {
            mScreenObserver.stopScreenStateUpdate();
        }
        File file12 = new File(Environment.getExternalStorageDirectory(),
                sd_db_path);
        file12.delete();
        file12 = new File(Environment.getExternalStorageDirectory(),
                sd_db_journal_path);
        file12.delete();
        if(networkStateReceiver != null)
            unregisterReceiver(networkStateReceiver);
        staticPushSdCardPlayVideoActivitydb = null;
        Log.i(_TAG, "onDestroy");
        super.onDestroy();

    }

    /**
     * Chooses 8 kHz for 1608-byte packets and 32 kHz for any other size, always as 16-bit mono PCM
     * with four times the minimum buffer.
     */
    public static void create_audio() {
        if (audio_recvdBytes == 1608) {
            minBufferSize = AudioTrack.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize << 2, AudioTrack.MODE_STREAM);
        } else {
            minBufferSize = AudioTrack.getMinBufferSize(32000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 32000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize << 2, AudioTrack.MODE_STREAM);
        }
    }
    /**
     * Receives audio on port 6666 with a 200 ms timeout, so end_6666 is checked about five times a
     * second. The first packet's size picks the track; a 1608-byte packet holds 1600 bytes of 8
     * kHz 16-bit mono, or 800 frames. That matches the notification period, so each notification
     * stands for one packet.
     */
    private void startAudioPlay() {
        new Thread() {
            @Override
            public void run() {
                byte[] ptsBuffer = new byte[8];
                Queue<Long> aduio_ptsms_Q = new LinkedList<Long>();
                try {
                    DatagramSocket sock = new DatagramSocket(null);
                    sock.setReuseAddress(true);
                    sock.setBroadcast(false);
                    sock.bind(new InetSocketAddress(6666));

                    Log.i(_TAG, "Thread listen on 6666 start!");
                    byte[] buf = new byte[2400];
                    DatagramPacket p = new DatagramPacket(buf, buf.length);

                    sock.setSoTimeout(200); // Wait up to 200 ms

                    int byte_counter = 0;
                    while (end_6666==false) {
                        try {
                            if(end_6666==false) {
                                sock.receive(p);
                                int buf_size = p.getLength();

                                if (buf_size == 1608 && first==0) {
                                    minBufferSize = AudioTrack.getMinBufferSize(8000,
                                            AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                                    audioPlayback = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                                            AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                                            minBufferSize << 2, AudioTrack.MODE_STREAM);
                                    first++;
                                    audioPlayback.setPositionNotificationPeriod(800);

                                } else if (buf_size!= 1608 && first==0){
                                    minBufferSize = AudioTrack.getMinBufferSize(32000,
                                            AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                                    audioPlayback = new AudioTrack(AudioManager.STREAM_MUSIC, 32000,
                                            AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                                            minBufferSize << 2, AudioTrack.MODE_STREAM);
                                    first++;
                                    audioPlayback.setPositionNotificationPeriod(288);

                                }
                                // A zero-length datagram marks the end of the file. It sets
                                // fileIsFinish and posts type 84 (0x54) to mHandler.
                                if (buf_size>0) {

                                    // the last 8 bytes of each packet carry the pts in ms
                                    audioPlayback.write(buf, 0, buf_size-8);

                                    // Playback starts only after at least one minimum buffer has
                                    // been written, which avoids an underrun at the start. Until
                                    // then the position listener is set again on every packet.
                                    if( (audioPlaybackStarted == false) ) {

                                        byte_counter += (buf_size-8);

                                        if( byte_counter>=minBufferSize )
                                        {
                                            audioPlaybackStarted = true;
                                            audioPlayback.play();
                                            Log.i("PushSdCardPlayVideo","play");

                                        }
                                        audioPlayback.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

                                            @Override
                                            public void onMarkerReached(AudioTrack track) {

                                            }

                                            @Override
                                            public void onPeriodicNotification(
                                                    AudioTrack track) {
                                                // Each notification reports the oldest queued
                                                // timestamp to the native layer and removes it. This
                                                // keeps the video clock in step with the audio
                                                // actually played.
                                                Long ptsms_now =  aduio_ptsms_Q.peek();
                                                if( ptsms_now != null )
                                                {
                                                    NativeGSSc.native_to_gssc_audio_ptsms_time(ptsms_now.longValue());
                                                }
                                                aduio_ptsms_Q.poll();
                                            }

                                        });

                                    }

                                    // The last 8 bytes of each packet are read as a little-endian
                                    // millisecond timestamp and queued in arrival order.
                                    for (int i=(buf_size-8),j=0; i<buf_size ; i++,j++) {
                                        ptsBuffer[j] = buf[i];
                                    }
                                    long ret = byteArrayTolong(ptsBuffer);
                                    aduio_ptsms_Q.offer(ret);

                                }else{
                                    fileIsFinish=true;
                                    Message msg_mesage = mHandler.obtainMessage();
                                    msg_mesage.what = 0x54;
                                    msg_mesage.sendToTarget();
                                }

                            }


                        } catch (InterruptedIOException iie) {
                        }
                    }
                    Log.e("devCatchLog","kill 6666");
                    sock.close();
                    sock.disconnect();

                } catch (Exception e) {
                    Log.e("PushSdCardPlayVideo", "S audio: Error: " + e);
                }
            }
        }.start();
    }


    /**
     * Read from the launching intent. Every request message takes its camera id and password from
     * here, and snapshots take their folder name.
     */
    CameraData cd;
    boolean external_storage_available=false;
    TextView video_fps = null;

    /**
     * Dismisses the progress dialog and sets show_check_network_dialog to false for one second.
     */
    protected void onPause() {
        if (dialog.isShowing())
            dialog.dismiss();
        Log.e("devlog", "PushSdCard_onPause");
        show_check_network_dialog = false;
        CountDownTimer show_check_network_count = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                show_check_network_dialog = true;

            }
        }.start();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i(_TAG, "onResume");
        super.onResume();
    }

    /**
     * Sends the temp database path with command 1. It marks rendering as started right away,
     * before any frame is drawn, which turns on the network-loss teardown and suppresses type-84
     * dialogs.
     */
    private void Send_playback_Data_to_Gssc() {
        NativeGSSc.native_to_gssc_playback_command_for_thread(1, path);
        Log.i("DevDebug", "Send_playback_Data_to_Gssc: path = " + path);

        start_rendering=true;

    }

    /**
     * Command 0 with the literal "stop". Clearing start_rendering keeps the network callbacks from
     * starting a second teardown.
     */
    private void Send_playback_stop() {
        NativeGSSc.native_to_gssc_playback_command_for_thread(0, "stop");
        start_rendering=false;
    }

    /**
     * Big-endian split of an int. For example, 0x01020304 gives {1, 2, 3, 4}.
     */
    public byte[] toByteArray(int i) {
        byte[] bytes = new byte[4];
        for (int t = 3; t > -1; t--) {
            Integer k = new Integer(i & 0xFF);
            bytes[t] = k.byteValue();
            i = i >> 8;
        }
        return bytes;
    }


    /**
     * Reads the first 8 bytes as little-endian. For example, {0x10, 0x27, 0, 0, 0, 0, 0, 0} gives
     * 10000. Fewer than 8 bytes throws BufferUnderflowException.
     */
    public static long byteArrayTolong(byte[] buffer)
    {
        ByteBuffer buff = ByteBuffer.wrap(buffer);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        return buff.getLong();
    }

    /**
     * Sends the stop request (message id 0x38), which carries only the camera id and password. For
     * example, an 8-character password gives 25 + 8 = 33 bytes, with 29 in byte 3. Unlike
     * stopConnection it leaves the socket open, and it sends nothing once the socket is null.
     */
    private void stop_op() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Log.i(_TAG, "stop_op");
                byte[] camID = EncodingUtils.getAsciiBytes(cd.camId);
                byte[] pw = EncodingUtils.getAsciiBytes(cd.password);
                int pwLen = cd.password.length();
                int msg_len = 25 + pwLen;
                byte[] msg6002;
                msg6002 = new byte[msg_len];
                msg6002[0] = (byte) 0xAB;
                msg6002[1] = (byte) 0xCD;
                msg6002[2] = 0x00;
                msg6002[3] = (byte) (msg_len - 4);
                msg6002[4] = 0x01;
                msg6002[5] = 0x38;
                msg6002[6] = 0x01;
                msg6002[7] = 0x01;
                msg6002[8] = 0x00;
                msg6002[9] = 0x02;
                msg6002[10] = (byte) (0x0a);
                msg6002[11] = camID[0];
                msg6002[12] = camID[1];
                msg6002[13] = camID[2];
                msg6002[14] = camID[3];
                msg6002[15] = camID[4];
                msg6002[16] = camID[5];
                msg6002[17] = camID[6];
                msg6002[18] = camID[7];
                msg6002[19] = camID[8];
                msg6002[20] = 0x00;
                msg6002[21] = 0x03;
                msg6002[22] = (byte) (pwLen + 1);
                for (int i = 0; i < pwLen; i++)
                    msg6002[23 + i] = pw[i];
                msg6002[23 + pwLen] = 0x00;
                msg6002[24 + pwLen] = (byte) 0xFE;

                try {
                    InetAddress local = InetAddress.getByName("127.0.0.1");
                    DatagramPacket p6002 = new DatagramPacket(msg6002, msg_len, local, 6037);
                    try {
                        if (null != socket_6038) {
                            socket_6038.send(p6002);
                        }
                        Log.i("PushSdCardPlayVideo", "Stop request sent!");
                    } catch (IOException ie) {
                        Log.e("PushSdCardPlayVideo", "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("PushSdCardPlayVideo", "UnknownHostException, uhe = " + uhe.toString());
                }
            }
        };


        thread.start();
    }

    boolean video_digital_scaled=false;
    boolean previous_zoom_state_in=true;
    boolean skip_zoom_out_once=false;
    /**
     * Nine zoom factors, indexed 0 to zoomMaxLevels. Index 0 is unzoomed, and the step between
     * entries is not uniform.
     */
    final static float[] zoomValue = { 1.f, 1.5f, 2.f, 2.5f, 3.f,
            3.5f, 4.f, 5.5f, 6.f };
    boolean fileIsFinish = false;
    /**
     * Shown when the player reports the end of the file. Its OK button runs the same full teardown
     * as the disconnect button. The dialog is skipped when the activity is already finishing.
     */
    private  void showFileFinishDialog(){
        MsgDialog sdcardfinish_md =  new MsgDialog(
                PushSdCardPlayVideoActivitydb.this,
                -1,
                R.string.schedule_sd_card_file_finish,
                false,
                R.string.ok,
                (dialog,which)->{
                    NativeGSSc.native_set_close_op_to_GSSc(1);
                    NativeGSSc.native_set_local_finish_status(1);
                    NativeGSSc.native_playback_command(2,2,0);
                    Send_playback_stop();
                    stop_op();
                    stopConnection();
                    end_6666 = true;
                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    intent.putExtras(bundle);
                    PushSdCardPlayVideoActivitydb.this.setResult(RESULT_OK, intent);
                    File file12 = new File(Environment.getExternalStorageDirectory(), sd_db_path);
                    file12.delete();
                    file12 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
                    file12.delete();
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    finish();
                }
        );
        if(!isFinishing()){
            sdcardfinish_md.Show();
        }


    }
    /**
     * End timestamp captured at pause and used for seeking. isFling is true only while the seek
     * bar is being dragged. gotoLive is set by the Live View button.
     */
    private Long stopPts = 0L;
    boolean isFling = false;
    boolean gotoLive = false;



    /**
     * Created from the first audio packet by startAudioPlay. audioPlaybackStarted turns true once
     * a minimum buffer has been written and play() has been called.
     */
    AudioTrack audioPlayback = null;
    boolean audioPlaybackStarted = false;



    /**
     * Runs inside a Realm transaction and adds a selection only when the selection table is empty;
     * an existing selection is left as it is. If no CameraInfo matches camId, the new selection
     * holds whatever findFirst returned, which is no camera.
     */
    private void checkSelectedCameraData(String camId) {
        mRealm.executeTransaction((realm)->{
            RealmResults<SelectCameraInfo> select_camera_info_datas
                    = mRealm.where(SelectCameraInfo.class)
                    .findAll();
            if (select_camera_info_datas.size() == 0) {
                CameraInfo object = realm.where(CameraInfo.class)
                        .equalTo("camId", camId)
                        .findFirst();
                SelectCameraInfo selectCameraInfo =mRealm.createObject(SelectCameraInfo.class);
                selectCameraInfo.setCameraInfo(object);
            }
        });


    }

    LinearLayout portaitbutton;
    RelativeLayout landspacebutton;
    RelativeLayout buttonlayout;
    private NetworkStateReceiver networkStateReceiver;
    private ScreenObserver mScreenObserver;

    /**
     * When the screen turns off, the disconnect button is clicked, so playback ends with the full
     * teardown. Screen-on is only logged.
     */
    private void initScreenObserver () {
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
    private void whenScreenOn(){
        Log.e("devlog","ON");
    }
    private void whenScreenOnOff(){
        Log.e("devlog","OFF");
        disconnect.performClick();
    }
    /**
     * Called when connectivity becomes available, such as a network switch during playback. It
     * tears down the session, with the stop request sent on the UI thread and the rest on a
     * background thread. If the progress dialog is still showing eight seconds later, it is
     * replaced by a disconnect dialog.
     */
    @Override
    public void networkAvailable() {
        change_network_show_disconnect = false;
        if (!change_network_show_disconnect && start_rendering) {
            start_rendering = false;
            change_network_show_disconnect=true;
            NativeGSSc.native_set_close_op_to_GSSc(1);
            stop_op();
            Thread thread = new Thread() {
                @Override
                public void run() {
                    NativeGSSc.native_playback_command(2, 2, 0);
                    Send_playback_stop();
                    stopConnection();
                    File file12 = new File(Environment.getExternalStorageDirectory(),
                            sd_db_path);
                    file12.delete();
                    file12 = new File(Environment.getExternalStorageDirectory(),
                            sd_db_journal_path);
                    file12.delete();
                }
            };
            thread.start();
            try{
                if (!isFinishing())
                    if(!dialog.isShowing())
                        dialog.show();
            }catch (Exception e){

            }
            change_network_show_disconnect = true;
             new CountDownTimer(8000,1000){
                 @Override
                 public void onTick(long millisUntilFinished) {
                 }
                 @Override
                 public void onFinish() {
                     if(!isFinishing()){
                         if( true == dialog.isShowing() ) {
                             dialog.dismiss();
                             MsgDialog disconnect = new MsgDialog(
                                     PushSdCardPlayVideoActivitydb.this,
                                     R.string.disconnect,
                                     R.string.null_string,
                                     false,
                                     R.string.ok,
                                     (dialog,which)->{
                                         end_6666=true;
                                         bundle = new Bundle();
                                         intent = new Intent();
                                         bundle.putSerializable("CameraData", cd);
                                         intent.putExtras(bundle);
                                         PushSdCardPlayVideoActivitydb.this.setResult(RESULT_OK, intent);
                                         System.runFinalization();
                                         java.lang.Runtime.getRuntime().gc();
                                         java.lang.System.gc();
                                         finish();
                                     }
                             );
                             disconnect.Show();
                         }
                     }
                 }
             }.start();
            Log.d(_TAG, "Check network again!!  " + NetworkStateReceiver.connetced_name);

        }
    }

    /**
     * Same teardown as networkAvailable, but the progress dialog is closed at once and replaced by
     * the disconnect dialog. The OK button only returns the CameraData and finishes, because the
     * background thread has already deleted the files.
     */
    @Override
    public void networkUnavailable() {
        change_network_show_disconnect = false;
        if (!change_network_show_disconnect && start_rendering) {
            start_rendering=false;
            change_network_show_disconnect=true;
            NativeGSSc.native_set_close_op_to_GSSc(1);
            stop_op();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    NativeGSSc.native_playback_command(2, 2, 0);
                    Send_playback_stop();
                    stopConnection();
                    File file12 = new File(Environment.getExternalStorageDirectory(),
                            sd_db_path);
                    file12.delete();
                    file12 = new File(Environment.getExternalStorageDirectory(),
                            sd_db_journal_path);
                    file12.delete();
                }
            };
            thread.start();
            try{
                if (!isFinishing())
                    if(!dialog.isShowing())
                        dialog.show();
            }catch (Exception e){

            }
            change_network_show_disconnect = true;
            if( true == dialog.isShowing() ) {
                dialog.dismiss();

                MsgDialog disconnect = new MsgDialog(
                        PushSdCardPlayVideoActivitydb.this,
                        R.string.disconnect,
                        R.string.null_string,
                        false,
                        R.string.ok,
                        (dialog,which)->{
                            end_6666=true;
                            bundle = new Bundle();
                            intent = new Intent();
                            bundle.putSerializable("CameraData", cd);
                            intent.putExtras(bundle);
                            PushSdCardPlayVideoActivitydb.this.setResult(RESULT_OK, intent);
                            System.runFinalization();
                            java.lang.Runtime.getRuntime().gc();
                            java.lang.System.gc();
                            finish();
                        }
                );
                disconnect.Show();
            }
        }
        Log.d(_TAG, "network is disconnected");

    }

    /**
     * Leaving the foreground ends the session through the disconnect button, unless the user is
     * switching to the live page. The player is always stopped and unregistered afterwards.
     */
    @Override
    protected void onStop() {
        Log.i(_TAG, "onStop");
        if( false==gotoLive )
        {
            disconnect.performClick();
        }
        pushPlayer.stop();
        VideoCenter.getInstance().unregister(pushPlayer);
        super.onStop();
    }

    /**
     * Flings reported by the player are not handled here.
     */
    @Override
    public boolean onFling(View view, MotionEvent e12, MotionEvent e22, float velocityX, float velocityY) {
        return false;
    }


    /**
     * A HOME key event that reaches the activity runs the disconnect teardown and is reported as
     * not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            disconnect.performClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves a full-size PNG at quality 100 through takeSnapshot, named with NewHomeListPage.sdf,
     * and then asks the media scanner to index it. The toast is shown before the save runs, not
     * after it succeeds.
     */
    private class TakeSnapeshot extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            Toast.makeText(PushSdCardPlayVideoActivitydb.this, getString(R.string.lvideo_snapshot_saved), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String times = NewHomeListPage.sdf.format(new Date());
                String snapshotFileName = snapshotPath + times + ".png";
                Log.i(_TAG, "snapshotFileName = " + snapshotFileName);
                takeSnapshot(snapshotFileName, 0, 0, Bitmap.CompressFormat.PNG, 100);
                new MediaScannerNotifier(PushSdCardPlayVideoActivitydb.this, snapshotFileName, null);
            } catch (Exception e) {
                Log.e(_TAG, e.getMessage().toString());
            }
            return "";
        }
    }
}
