package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.mCamView2.databinding.LiveVideo2Binding;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.MultiChannelLiveVideoViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.RealmList;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

public class MultiChannelLiveVideo extends FragmentActivity
        implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener,
        SVideoPlayer2.SimpleOnGestureListener,
        OnChartValueSelectedListener {

    Handler mmHandler;

    public static Activity MultiChannelLiveVideo_2;
    static DatagramSocket sock_6037;

    // record status for camera 1 ~ camera 4
    int[] record_status = {0x00, 0x00, 0x00, 0x00};
    // rs485 enabled or not.
    int[] rs485_enabled = {0x00, 0x00, 0x00, 0x00};
    // PTZ controllable or not
    int[] ptz_controllable = {-1, -1, -1, -1}; // -1, default value
    int[] ptz_supported_level = {0, 0, 0, 0};
    int titleBarHeight = 0x0000;
    boolean[] support_temperature = {false, false, false, false};
    int[] current_temperature = {200, 200, 200, 200};  // 200, default value
    int[] temperature_type = {-1, -1, -1, -1}; // -1, default value
    int[] temperature_alarm = {0, 0, 0, 0};
    boolean[] start_rendering = {false, false, false, false};

    ViewPagerListen mViewPager;
    RelativeLayout mViewPagerLayout;

    RelativeLayout Relativelayout_landscape;
    RelativeLayout buttonlayout;
    RelativeLayout buttonlayout_landspace;

    LinearLayout portaitbutton;

    RelativeLayout temperaturelayout;
    RelativeLayout temperature_chart_layout;

    RealmList<CameraInfo> cameraList;

    Button disconnect;
    boolean end = false;

    RelativeLayout icon_feature_layout;
    RelativeLayout icon_feature_layout_landspace;
    RelativeLayout SB_layout;
    RelativeLayout SB_layout_landspace;
    SeekBar volumeSeekBar;
    SeekBar volumeSeekBar_landspace;
    RelativeLayout patrol_panel;

    SVideoPlayer2 livePlayer;
    SVideoPlayer2 livePlayer2;
    SVideoPlayer2 livePlayer3;
    SVideoPlayer2 livePlayer4;

    boolean full_screen_status = false;

    LinearLayout dotLayout;
    LinearLayout connectionInfoLayout = null;
    Handler mHandler = null;

    int audio_command_control = -1;
    double vvv = 5;
    int reconnect_count = 0;
    TextView debug_nat;

    boolean isWaitRecording = false;
    private static boolean isRecording;

    private NetworkStateReceiver networkStateReceiver;

    private LoadingDialog dialog;
    MultiChannelLiveVideoViewModel viewModel;
    View view;
    private boolean isDoubleClick = false;
    private boolean isLandSpaceDoubleClick = false;

    Handler flowHandler;
    Runnable flowRunnable;

    ImageView zoom_outin;

    private int sendChannel = 0x00;
    LiveVideo2Binding binding;

    // 发送告警录像信息
    private void sendRecordingStatus(final String thisMsg, final String alarm_reason, final String thisFilename, final int channel) {
        // The work runs on its own thread so the UDP send, with its 300 ms timeout, never blocks
        // the caller, which may be the UI handler.
        new Thread(() -> {
            byte[] alarm_rep_path_byte = thisFilename.getBytes();
            byte[] alarm_rep_name_byte = alarm_reason.getBytes();
            int path_byte_len = alarm_rep_path_byte.length;
            int alarm_rep_name_byte_len = alarm_rep_name_byte.length;
            try {
                byte[] cam_mac_addr = EncodingUtils.getAsciiBytes(thisMsg);
                sock_6037.setSoTimeout(300);

                // Packet size is 31 fixed bytes plus both strings. Example: a 4-byte reason and a
                // 10-byte path give 45 bytes, so the length field at byte 3 holds 41.
                int packet_length = 31 + path_byte_len + alarm_rep_name_byte_len;
                byte[] head = new byte[packet_length];
                head[0] = (byte) 0xAB;
                head[1] = (byte) 0xCD;
                head[2] = (byte) 0x00;
                // Byte 3 holds the length less the 4-byte header, truncated to one byte. Byte 2
                // stays zero, so a packet longer than 259 bytes writes a wrapped length.
                head[3] = (byte) (packet_length - 4);
                head[4] = (byte) 0x01;
                head[5] = (byte) 0x39;

                head[6] = (byte) 0x01;
                head[7] = (byte) 0x01;
                head[8] = (byte) channel;
                head[9] = (byte) 0x02;

                head[10] = (byte) 0x0A;
                // Bytes 11..19 copy the first nine ASCII bytes of thisMsg. An id shorter than nine
                // characters throws ArrayIndexOutOfBoundsException, which none of the catch
                // clauses handle, so the thread ends and nothing is sent.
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
                // Only the lowest byte of the channel's record status is sent, taken from the
                // big-endian array that toByteArray returns.
                head[23] = toByteArray(record_status[channel])[3];
                head[24] = (byte) 0xB0;
                head[25] = (byte) (alarm_rep_name_byte.length + 1);
                for (int i = 0; i < alarm_rep_name_byte.length; i++)
                    head[26 + i] = alarm_rep_name_byte[i];
                // Each string field is a tag byte, a length byte that counts the trailing zero,
                // the string bytes, then a zero terminator. The reason field comes first and the
                // path field, tagged 0x44, follows it.
                head[26 + alarm_rep_name_byte_len] = 0;
                head[26 + 1 + alarm_rep_name_byte_len] = 0x44;    //D
                head[26 + 1 + 1 + alarm_rep_name_byte_len] = (byte) (path_byte_len + 1);
                for (int i = 0; i < path_byte_len; i++)
                    head[26 + 1 + 1 + 1 + i + alarm_rep_name_byte_len] = alarm_rep_path_byte[i];
                // The packet ends with a zero byte and the 0xFE end marker. These are the same
                // bytes that the pan/tilt command ends with.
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
        int i = 0;
        // The total length is big-endian in bytes 2..3. Bytes are signed, so a byte 3 of 0x80 or
        // more makes this value too small or negative, which ends the loop early.
        int real_len = (input[2] << 8) + input[3];
        int temp = 0;
        int model_id = -1;
        byte channel_num = -1;
        int cur_degree = -1;
        int move_speed = 0;
        int limit = Math.min(len, input.length);
        i = 6;
        // Walking stops at the declared length or at the received data, whichever comes first. The
        // i + 2 check keeps the length and first value bytes in range. Each value is a single byte
        // at i + 2, whatever length the field declares.
        while (i < real_len && i + 2 < limit) {
            switch (input[i]) {
                case (byte) 0x01:
                    channel_num = input[i + 2];
                    if (!isValidChannel(channel_num))
                        return -1;
                    // When a channel field is seen, its RS-485 state is marked unknown (-1). A
                    // later 0x48 field can then set it. Field order matters: a 0x48 field that
                    // comes before any channel field is dropped.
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
            temp = Utility.toUnsigned(input[i + 1]);
            i = i + 2 + temp;
        }
        if (!isValidChannel(channel_num))
            return -1;
        // An 87-byte reply only seeds ptz_controllable, and only if the channel is still at its
        // default of -1. The value stored is one less than the reported degree.
        if (87 == len) {
            if (ptz_controllable[channel_num] < 0 && 0 < cur_degree) {
                ptz_controllable[channel_num] = cur_degree - 1;
                final byte channel = channel_num;
                // ptz_supported_level is written on the UI thread, because cameraList is read
                // there.
                runOnUiThread(() -> ptz_supported_level[channel] = PTZSupportedLevel(MultiChannelLiveVideo.this.cameraList.get(channel).getModel_id()));
            }
            return 0;
        }//if len == 87

        if (model_id > 0) {
            final byte channel = channel_num;
            runOnUiThread(() -> ptz_supported_level[channel] = PTZSupportedLevel(MultiChannelLiveVideo.this.cameraList.get(channel).getModel_id()));

            // This check reads ptz_supported_level before the posted UI update has run. It
            // therefore sees the level from an earlier reply, or 0 the first time.
            if (2 == ptz_supported_level[channel_num]) {
                if (0 >= rs485_enabled[channel_num])
                    cur_degree = 0;
            }
        }

        // ptz_controllable is set only once per channel, while it is still -1. Later replies do
        // not change it.
        if (ptz_controllable[channel_num] < 0 && 0 <= cur_degree)
            ptz_controllable[channel_num] = cur_degree;
        Log.d("MultiChannelLiveVideo", String.format("isMotorControllable Parse done. channel = %d, controllable = %d, model_id = %d, moving_speed = %d",
                channel_num, cur_degree, model_id, move_speed));
        return cur_degree;
    }

    // get temperature information from a camera response
    int isTemperatureInformation(byte[] input, int len) {
        int i = 0;
        int real_len = (input[2] << 8) + input[3];
        // channel_num starts at 0, not -1. Temperature fields that arrive before any channel field
        // therefore update camera 1.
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
                    // The temperature is a signed single byte, so it falls between -128 and 127.
                    // The 200 default can never come from a reply, so it marks "not yet reported".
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
        int i = 0;
        int real_len = (input[2] << 8) + input[3];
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
        return isValidChannel(channel_num) ? channel_num : -1;
    }//isDisconnectInformation

    /**
     * Valid channels are 0..3, the size of the per-camera arrays.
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
        // Each player redoes its frame sizing before the base class applies the new configuration.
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
        glviewLyoutControlforZoonInOut(false);
        if (full_screen_status) {
            zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_in));
        } else {
            zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_out));
        }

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

        isDoubleClick = false;
        isLandSpaceDoubleClick = false;

        // The landscape branch hides the portrait controls. The portrait branch shows them again.
        // Both branches first show all four video views and selectors, and reset the double-click
        // state, so a single enlarged view from before the rotation does not stay enlarged.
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

            if (audio_command_control != 1) {
                if (!isRecording) {

                    // The seek bar shows vvv times 10. For example, the default volume of 5 shows
                    // as progress 50.
                    volumeSeekBar_landspace.setProgress((int) (vvv * 10));
                    SB_layout_landspace.setVisibility(View.INVISIBLE);
                    SB_layout.setVisibility(View.INVISIBLE);
                }
            } else {
                volumeSeekBar_landspace.setProgress((int) (vvv * 10));
                SB_layout_landspace.setVisibility(View.VISIBLE);
                SB_layout.setVisibility(View.INVISIBLE);
            }


            // getHeight returns 0 while the new layout has not yet been measured. onResume
            // overwrites this value with 70 dp.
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
            // In portrait the pager moves to page 1 and the adapter is refreshed.
            mViewPager.setCurrentItem(1);
            mViewPager.getAdapter().notifyDataSetChanged();
            titleBarHeight = temp.getHeight();
        }
    }

    final void stopConnection() {
        Log.i("MultiChannelLiveVideo", "stopConnection");

        if (null != mHandler)
            mHandler.removeCallbacks(mUpdateConnectionInfoTask);
        viewModel.stopAllCameraConnection();
    }//stopConnection


    @Override
    protected void onDestroy() {
        // The flow callback is removed first, so it cannot run against players that are stopping.
        flowHandler.removeCallbacks(flowRunnable);
        livePlayer.stop();
        livePlayer2.stop();
        livePlayer3.stop();
        livePlayer4.stop();
        VideoCenter.getInstance().unregister(livePlayer);
        VideoCenter.getInstance().unregister(livePlayer2);
        VideoCenter.getInstance().unregister(livePlayer3);
        VideoCenter.getInstance().unregister(livePlayer4);
        // The static activity reference is cleared so it does not keep this destroyed activity
        // alive.
        resetStaticInstance();

        Log.i("MultiChannelLiveVideo", "onDestroy");
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
        }

        if (mmHandler != null) {
            mmHandler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }

        // The socket is static and shared, so closing it here affects every user. It is set to
        // null so that later sends fail with a NullPointerException that sendRecordingStatus
        // catches and logs.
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

        // A forced landscape request is put back to portrait when the screen leaves.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        // When the activity stops without finishing, its connections are dropped. When it is
        // finishing, onDestroy handles the cleanup.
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
        // The existing callback is removed before a new one is posted, so repeated resumes never
        // queue a second connection-info task.
        mHandler.removeCallbacks(mUpdateConnectionInfoTask);
        mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);

        titleBarHeight = (int) (70 * getResources().getDisplayMetrics().density);

        super.onResume();
    }//onResume

    private void prepareConnection() {
        if (dialog != null) {
            // The handler is created only when a dialog exists. Without a dialog, mmHandler stays
            // null, and onDestroy allows for that case.
            mmHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0xF2: {   //camera disconnected, arg1 is the channel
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

                            // Indices outside 0..3 have already been skipped by the switch above.
                            // Stopping here keeps them from indexing record_status.
                            if (!isValidChannel(index))
                                break;

                            // When the disconnected camera was the one recording on alarm, a
                            // stop-recording status is sent for it and the code then waits for the
                            // recording to finish.
                            if (1 == record_status[index] && index == sendChannel) {
                                record_status[index] = 0;
                                sendRecordingStatus(cameraList.get(index).getCamId(), cameraList.get(index).getName(), getFileStreamPath(cameraList.get(index).getCamId()).toString(), index);
                                isWaitRecording = true;
                            }

                            if (isRecording && index == sendChannel) {
                                stopRecording();
                            }
                            break;
                        }//case 0xF2
                        case 0xE8:  //reconnect times increase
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

        if (dialog != null) {
            try {
                // The dialog is not shown once a disconnect was requested or the activity is
                // finishing.
                if (!end && !isFinishing()) {
                    dialog.show();
                }
            } catch (NullPointerException e) {
                Log.i("MultiChannelLiveVideo", e.toString());
            }
        }

    }//prepareConnection
}
