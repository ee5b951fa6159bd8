package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.LiveLoadingWheel;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import io.reactivex.disposables.CompositeDisposable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Live video screen. It parses the GSS control messages that come back for the session, sends
 * pan/tilt requests, and switches the portrait and landscape layouts. All the packet parsers share
 * one layout: magic 0xAB 0xCD, a two-byte length at [2..3], the format version at [4], the message
 * type at [5], and then id/length/value variables from index 6.
 */
public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
        SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {
    public static Activity LiveVideoActivity_2 = null;

    ViewPagerListen mViewPager;

    private static boolean isRecording = false;

    CameraData cd;
    SVideoPlayer2 livePlayer;

    RelativeLayout SB_layout;
    RelativeLayout SB_layout_landspace;

    static int minBufferSize = 0;
    static AudioTrack audioPlayer = null;
    static int audio_recvdBytes = 0;

    RelativeLayout Relativelayout_landscape;
    RelativeLayout icon_feature_layout;
    RelativeLayout icon_feature_layout_landspace;
    RelativeLayout temperature_chart_layout;
    RelativeLayout buttonlayout;
    RelativeLayout buttonlayout_landspace;
    private LiveLoadingWheel dialog;
    LinearLayout portaitbutton;
    RelativeLayout patrol_panel;
    Button disconnect;
    Button disconnect_landspace;
    int modelID = -1;
    int ptz_controllable = -1;
    int ptz_supported_level = 0;
    int titleBarHeight = 0;
    double vvv;
    private int liveWidth;
    private int liveHeight;
    boolean start_rendering = false;
    boolean update_ptz_info = false;
    boolean end = false;
    int rs485_enabled;
    View view;
    SeekBar volumeSeekBar;
    SeekBar volumeSeekBar_landspace;
    boolean checkPtzStatusAgagin = false;
    boolean support_temperature = false;
    LinearLayout dotLayout;
    boolean full_screen_status = true;
    LinearLayout connectionInfoLayout = null;
    private Runnable mUpdateConnectionInfoTask;
    Handler mHandler = null;
    Handler mmHandler = null;
    int screen_status; // 1 for full screen; 0 for need for title bar;
    int audio_command_control;
    TextureView textureView;
    private ScreenObserver mScreenObserver;
    RelativeLayout temperaturelayout;
    int current_temperature = 200;
    int temperature_type = -1;
    int temperature_alarm = 0;
    Handler flowHandler;
    Runnable flowRunnable;

    private CompositeDisposable mCompositeDisposable;
    private NetworkStateReceiver networkStateReceiver;

    /**
     * Places the live area below the portrait button bar and sizes the texture to the size saved
     * while the screen was in landscape.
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
     * Landscape fills the whole display with the video and drops the portrait top margin.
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

    private void stopConnection() {
        Log.i("LiveVideoActivity", "stopConnection");
        // The periodic connection-info task is removed first so that it stops posting while the
        // connection is being closed.
        if(mHandler != null)
             mHandler.removeCallbacks(mUpdateConnectionInfoTask);
        StopCameraConnecttion task = new StopCameraConnecttion();
        task.execute(cd);
    }

    @Override
    protected void onDestroy() {
        if (null != mScreenObserver) {
            mScreenObserver.stopScreenStateUpdate();
        }
        // Marks the activity as finished for code that checks end. The receiver is unregistered
        // only if it was registered.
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
     * Returns -1 for a short packet or wrong magic, -2 for a wrong version, -3 for an unknown
     * type, and 0 on success or for a silently accepted type. Otherwise it returns the
     * failed-reason byte.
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
        // This is the loop bound only. Parsing stops at this value or at the end of the packet,
        // whichever comes first.
        int messageLength = (pkt[2] << 8 ) + pkt[3];
        // Both default to 1, so a reply without variable 9 counts as a failure and returns 1
        // unless variable 10 says otherwise.
        byte responseCode = 1;
        byte failedReason = 1;
        byte model_id = -1;

        int mIndex = 6;
        // The "+ 2 < length" test guarantees that the first value byte at mIndex+2 exists before
        // any case reads it.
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

                case (byte) 0xC4:
                    if (mIndex + 5 >= pkt.length)
                        break;
                    // Reads only the last two value bytes, big-endian. For example, 0x01 0x02
                    // gives 258. Bytes mIndex+2 and mIndex+3 are skipped.
                    cd.firmware_version = (toUnsigned(pkt[mIndex+4]) << 8) + toUnsigned(pkt[mIndex+5]);
                    if (NewHomeListPage.Debug_only)
                        Log.i("LiveVideoActivity", "GSS_VAR_FW_VERSION ====== "+cd.firmware_version);
                    break;

                case (byte) 0xC5:
                    if (mIndex + 5 >= pkt.length)
                        break;
                    // This is the plain sum of four unsigned bytes. For example, 1,2,3,4 gives 10,
                    // and so does 4,3,2,1.
                    cd.config_version = toUnsigned(pkt[mIndex+2]) + toUnsigned(pkt[mIndex+3]) + toUnsigned(pkt[mIndex+4]) + toUnsigned(pkt[mIndex+5]);
                    if(NewHomeListPage.Debug_only)
                        Log.i("LiveVideoActivity", "GSS_VAR_CONFIG_VERSION ====== "+cd.config_version);
                    break;

                case (byte) 0xC6:
                    // zero-terminated client model id
                    for(int i=0; mIndex+2+i < pkt.length && pkt[mIndex+2+i]!=0x0; i++){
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

            // Skips the id byte, the length byte and varLength value bytes. varLength is unsigned,
            // so the step is between 2 and 257.
            mIndex += varLength+2;

        }
        Log.d("LiveVideoActivity", "Parse done!");

        if( 0 == responseCode ) {
            // modelID is only overwritten by a positive model byte. A reply without variable 40
            // keeps the earlier value.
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
     * Returns the controllable byte, -1 when variable 43 is absent, or 0 for version 87. As a side
     * effect it updates the PTZ fields.
     */
    int isMotorControllable(byte [] pkt, int version){


        int model_id = -1;
        byte controllable = -1;
        byte moving_speed = 0;
        // Reset on every call, so a packet without variable 72 reads as "not enabled" below.
        rs485_enabled = -1;

        int messageLength = pkt.length >= 4 ? (pkt[2] << 8 ) + pkt[3] : 0;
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

        // The model id from this message is used only if the play reply did not already supply
        // one.
        if( modelID <= 0 )
        {
            modelID = model_id;
        }

        // For version 87 the wire value is one higher than the stored state, so a byte of 1 stores
        // 0. It is applied only the first time, while ptz_controllable is still negative.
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
            // At level 2, motion control is reported as off unless RS485 is enabled (value above
            // 0).
            if(2 == ptz_supported_level) {
                if(rs485_enabled <= 0){
                    controllable = 0;
                }
                update_ptz_info = true;
            }
        }

        // ptz_controllable is set once per activity. Later replies change only the return value.
        if( ptz_controllable < 0 && controllable >= 0) {
            ptz_controllable = controllable;
            update_ptz_info =  true;
        }

        return controllable;
    }



    /**
     * This shared static track is chosen from audio_recvdBytes. Below 2304 bytes it uses 8000 Hz
     * mono 16-bit; otherwise it uses 32000 Hz. The buffer is four times the platform minimum.
     */
    public static void create_audio()
    {
        if( audio_recvdBytes < 2304 ) {
            minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2, AudioTrack.MODE_STREAM);
            // At 8000 Hz, 700 frames is a notification about every 87.5 ms.
            audioPlayer.setPositionNotificationPeriod(700);
        }else{
            minBufferSize = AudioTrack.getMinBufferSize(32000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 32000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2, AudioTrack.MODE_STREAM);
            // At 32000 Hz, 280 frames is a notification about every 8.75 ms.
            audioPlayer.setPositionNotificationPeriod(280);
        }
    }


    /**
     * Returns the channel from the last variable 1 in the packet, or 0 if there is none.
     */
    int isDisconnectInformation(byte [] pkt, int version){
        byte channel = 0;
        int messageLength = pkt.length >= 4 ? (pkt[2] << 8 ) + pkt[3] : 0;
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
     * Returns the index where parsing stopped, not a temperature. The readings are stored in
     * fields instead.
     */
    int isTemperatureInformation(byte [] pkt, int version){

        int messageLength = pkt.length >= 4 ? (pkt[2] << 8 ) + pkt[3] : 0;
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
                    // The value is a signed byte, so it lies in -128..127. The initial 200
                    // therefore cannot come from a packet.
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
        // The send runs on its own thread because Android rejects network I/O on the main thread.
        // Each call starts a new thread and socket, and the try-with-resources closes the socket.
        Thread panTiltCamera = new Thread() {
            @Override
            public void run() {
                try(DatagramSocket socket = new DatagramSocket()){
                    byte[] sBuffer = new byte[16];
                    sBuffer[0] = (byte)0xab;
                    sBuffer[1] = (byte)0xcd;
                    sBuffer[2] = 0;
                    // This is the length of bytes 4..15, which is 12. It has to change if
                    // variables are added.
                    sBuffer[3] = 12;
                    sBuffer[4] = (byte)0x01;
                    sBuffer[5] = 0x20;              //GSS_MSG_CONTROL_PTZ_MOTOR_REQ
                    sBuffer[6] = 1;
                    sBuffer[7] = 1;
                    sBuffer[8] = 0;
                    sBuffer[9] = 0x29;	// GSS_VAR_MOTOR_DIRECTION
                    sBuffer[10] = 1;
                    // Direction and speed are truncated to one byte each.
                    sBuffer[11] = (byte)direction;
                    sBuffer[12] = 0x2a;             //GSS_VAR_MOTOR_SPEED
                    sBuffer[13] =  1;
                    sBuffer[14] =  (byte)speed;
                    // Trailing marker byte after the last variable.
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


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Scrolling is re-enabled on every rotation. The portrait branch may switch it off again
        // when the pager has only one useful page.
        mViewPager.setScrollble(true);
        livePlayer.resetFrameWhenDeviceRotated();
        super.onConfigurationChanged(newConfig);

        Log.i("LiveVideoActivity", "onConfigurationChanged");
         if(connectionInfoLayout == null) {
             connectionInfoLayout = (LinearLayout) findViewById(R.id.connectionInfoLayout);
        }
        glviewLyoutControlforZoonInOut(false);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        Relativelayout_landscape = (RelativeLayout)findViewById(R.id.RelativeLayout1);

        if( Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation){

            // Before rendering starts, the portrait texture size is saved for
            // setPortalLayoutParams, and the screen is forced back to portrait.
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
                    // The volume is kept as a fraction and shown in tenths on the seek bar. For
                    // example, 0.5 gives 5.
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

            // Portrait also sends 1, so both orientations leave the native side in the full-screen
            // state.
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
            // Without temperature or patrol support, the pager is pinned to page 1 and the dots
            // are hidden.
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

        // A forced landscape request is cleared so that the activity comes back in portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        // Subscriptions and the flow timer are cancelled before the player stops, so that neither
        // keeps driving the stopped player.
        mCompositeDisposable.clear();
        flowHandler.removeCallbacks(flowRunnable);
        Log.i("LiveVideoActivity", "onStop");
        livePlayer.stop();
        VideoCenter.getInstance().unregister(livePlayer);
        noSoundToBack();
        // Clears the static reference so that this instance is no longer reachable through
        // LiveVideoActivity_2.
        resetStaticInstance();
        super.onStop();
    }

    private void resetStaticInstance(){
        LiveVideoActivity_2 = null;
    }

    /**
     * True when the top task's top activity belongs to another package. Since API 21
     * getRunningTasks returns only the caller's own tasks.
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
        // Removing the task before posting keeps at most one pending update, first run after 1000
        // ms.
        mHandler.removeCallbacks(mUpdateConnectionInfoTask);
        mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);
        // 70 dp converted to pixels. For example, a density of 2.0 gives 140.
        titleBarHeight = (int)(70 * getResources().getDisplayMetrics().density);
        super.onResume();
    }

}
