package com.cydenex.mCamView2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.MultiChannelLiveVideoViewModel;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class MultiChannelLiveVideo extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {
    static DatagramSocket sock_6037;

    MultiChannelLiveVideoViewModel viewModel;

    private static boolean isRecording = false;
    private LoadingDialog dialog;
    TextView video_audio_status,pan_tilt_control_status,resolution_status;
    Intent intent;
    Bundle bundle;
    CameraData cd;

    View view,view2;
    View v2;
    Typeface font;

    boolean change_network_show_disconnect = false;
    int resultCode = -1;

    int src_width = 0 ;
    int src_height = 0 ;

    int current_temperature[] = {200, 200, 200, 200};
    int temperature_type[] = {-1, -1, -1, -1};
    boolean start_rendering[] = new boolean[4];
    boolean end=false;
    boolean show_buffer_progress = false;


    int upgrade_failedReason = -1;
    int upgrade_responseCode;
    int status;
    int percentage;
    String temp_show;
    String push_play_status = null;
    int currentPage=0;

    String[] Admin_data = new String[2];
    Handler mmmHandler = null;
    int audio_command_control = -1;
    int button_status = 1;
    TextView temp_tv=null;
    TextView temp_tv_landspace=null;
    TextView temp_uni=null;
    TextView temp_uni_landspace=null;


    LinearLayout dotLayout;
    ImageView[] dotViews;
    List<View> viewList;
    ViewPagerListen mViewPager;

    boolean show_disconnect_dialog = false;

    boolean record_close_status = false;
    boolean isWaitRecording = false;
    private int sendChannel = 0;

    @Override
    public void networkAvailable() {
        // The flag is cleared just before it is tested, so the test below always passes. The real
        // guard is start_rendering: only the first callback after rendering began shows the
        // dialog, because every channel flag is cleared before it is shown.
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

                // The OK handler tears down in a fixed order. Two-way audio off, recording
                // stopped, result set, connection closed, and finish comes last. The 500 ms delay
                // while a recording is pending gives it time to close before the connection and
                // activity go away.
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
                    // setResult must come before finish to reach the caller. width and height
                    // carry the last source size back with the camera data.
                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    bundle.putSerializable("width",src_width);
                    bundle.putSerializable("height",src_height);
                    intent.putExtras(bundle);
                    setResult(resultCode, intent);

                    if((isWaitRecording))
                        new Handler().postDelayed(() -> stopConnection(),500);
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
                        new Handler().postDelayed(() -> finish(),500);
                    else
                        finish();
                });

                // Showing a dialog on a finishing activity throws BadTokenException, so it is
                // skipped there, and the catch covers the remaining race.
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

                // Same teardown as the network-available path. Either network change ends the
                // session once rendering had started.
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
                        new Handler().postDelayed(() -> stopConnection(),500);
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
                        new Handler().postDelayed(() -> finish(),500);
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
        // The send runs off the calling thread because Android forbids network I/O on the main
        // thread. sock_6037 must already be open, or send throws a NullPointerException that the
        // IOException handler does not catch.
        new Thread(() -> {
            // The frame is 10 bytes: two marker bytes, a big-endian length of 6, then the command
            // bytes, the channel and a trailer. sendChannel is captured when the thread runs, not
            // when checkPtzStatus is called.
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

    int isMicControl(byte[] f,int rx_len) {
        byte MIC_ON = -1 ;
        int limit = Math.min(rx_len, f.length);
        if (limit < 4)
            return MIC_ON;
        // Bytes 2 and 3 hold the declared frame length, high byte first. f[2] is a signed byte, so
        // a value of 0x80 or more makes f_len negative. The loop then never runs and the default
        // -1 is returned.
        int f_len =((f[2])<<8)+f[3];
        // The walk stops at the smallest of the received length, the buffer size and the declared
        // length, so a short or oversized header cannot push the index past the data read.
        limit = Math.min(f_len, limit);
        // TLV entries start at offset 6: tag at i, length at i+1, value from i+2. The length byte
        // is read unsigned, so a length of 0xFF advances 257 bytes. For example, tag 0xB1 with
        // length 1 steps from 6 to 9.
        for (int i = 6; i + 2 < limit; i += 2+(Utility.toUnsigned(f[i + 1]))) {
            // -79 is the signed byte value of tag 0xB1. Any other tag is only logged, and the walk
            // continues past it.
            if(f[i]!= -79) {
                Log.e("MultiChannelLiveVideo", String.format("unknown variable 0x%x", f[i]));
            } else {
                // Only the first value byte is read, whatever the entry length. If several 0xB1
                // entries appear, the last one wins for the return value, but each one posts its
                // own message.
                MIC_ON = f[i+2];
                // mmmHandler must be set before any frame reaches this method, because
                // obtainMessage is called on it without a null check.
                Message m = mmmHandler.obtainMessage();
                m.what = MIC_ON;
                m.sendToTarget();
            }
        }
        return MIC_ON;
    }

    private void changeTemperatureScale(){
        // current_temperature and temperature_type have four entries, so sendChannel must stay
        // between 0 and 3.
        temp_show = String.valueOf(current_temperature[sendChannel]);
        double reference = Integer.parseInt(temp_show);
        // The field name is inverted against the comments. A value of 1 means the scale is
        // switching to Fahrenheit. Only a reading whose type is 0 (Celsius) is converted. Example:
        // 25 becomes 25*9/5+32 = 77. Otherwise the raw value is shown unchanged.
        if(1==cd.temperature_scale_is_Celsius){// now is Fahrenheit
            cd.temperature_scale_is_Celsius = 0;
            if(0==temperature_type[sendChannel]){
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
            // A reading of type 1 is treated as Fahrenheit and converted down. The int cast
            // truncates toward zero, so 100 gives 37.77, which is shown as 37.
            if(1==temperature_type[sendChannel]){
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
        viewModel.updateCameraTemperatureScale(cd.camId, cd.temperature_scale_is_Celsius);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Every dialog except the local-video notice (12) clears the buffer-progress flag.
        if (id != 12)
            show_buffer_progress = false;

        switch (id) {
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
                                // The check runs on the encrypted value, so an empty account is
                                // caught only if encryptDecryptString returns an empty string or
                                // null for empty input. Re-showing dialog 8 loops the prompt until
                                // the user enters something or cancels.
                                if (Admin_data[0] != null && !Admin_data[0].equals("")) {
                                    new GetOtherSettingsSupportinfoTask().execute(cd.camId);
                                }
                                else {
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
            case 12:
                final View view2 = LayoutInflater.from(this).inflate(R.layout.show_video_local_dialog,null);
                final CheckBox no_show_dialog = view2.findViewById(R.id.no_show_dialog);
                final TextView player_1 = view2.findViewById(R.id.player_1);
                ImageSpan imgSpan = new ImageSpan(this, R.drawable.btn_playback);
                SpannableString mAddressSpannable = new SpannableString(getResources().getString(R.string.show_video_local_dialog));
                // The icon replaces the single character three places after "to" in the localized
                // string. A translation without "to" gives indexOf -1, which puts the span on
                // characters 2 to 3 instead.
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
        byte[] ret = new byte[4];
        // Fills the array from the last byte back, giving big-endian order. Example: 0x01020304
        // becomes {1,2,3,4}.
        for (int x = 3; x > -1; x--) {
            ret[x] = new Integer(value & 0x00000FF).byteValue();
            value = value >> 8;
        }
        return ret;
    }

    int showupgrade(byte[] f, int rx_len) {
        // status is a field shared with other code and is reset on every call, so a frame without
        // tag 30 reports 0.
        status = 0;

        int limit = Math.min(rx_len, f.length);
        if (limit < 4)
            return status;
        // Same header rule as isMicControl: big-endian length in bytes 2 and 3, negative when f[2]
        // has its top bit set, which leaves status at 0.
        int f_len =((f[2])<<8)+f[3];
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
                // Tag 30 reads differently depending on whether tag 10 has already set a failure
                // reason, so tag order inside one frame matters. With no reason yet, any non-zero
                // status collapses to 5 and the reason is set to 1. This means a later tag-30
                // entry takes the else branch.
                case 30:
                    if(-1 == upgrade_failedReason){
                        status = f[i+2];
                        if(status != 0)
                            status = 5;
                        upgrade_failedReason =1;
                    }else{
                        // Once a failure reason exists, percentage becomes -1 here. A tag 31 that
                        // follows in the same frame overwrites it again.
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
        // One dot per page. viewList must not be empty, because dot 0 is switched on
        // unconditionally. dotLayout is not cleared first, so calling this again after adding a
        // page keeps the old dots in the layout. getChildAt(i) then returns an old dot rather than
        // the new one.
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
        currentPage = 0;
        dotViews[0].setBackground(getResources().getDrawable(R.drawable.dot_on));
    }

    public void setCurrentPage(int position) {
        Log.i("MultiChannelLiveVideo", "setCurrentPage position = " + position);
        if (position >= 0 && position < viewList.size()) {
            mViewPager.setCurrentItem(position);
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setCurrentDot(int position) {
        // Callers must update currentPage after this call, because it switches off the dot at the
        // old currentPage.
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
        setCurrentDot(currentPage);
        this.currentPage = currentPage;
    }

    @Override
    public void onClick(View view) {
        Log.i("MultiChannelLiveVideo", "onclick");
        // Only the dots register this listener, and each dot's tag holds its page index.
        int position = (Integer) view.getTag();
        setCurrentPage(position);
        setCurrentDot(position);
        currentPage = position;
    }

    public void showZwaveRoomUI() {
        // v2 becomes page index 1, so only one page may come before it, and this should run only
        // once.
        viewList.add(v2);
        view2 = viewList.get(1);
        mViewPager.getAdapter().notifyDataSetChanged();
        video_audio_status = (TextView) view2.findViewById(R.id.videoFps_liveVideo);
        pan_tilt_control_status = (TextView) view2.findViewById(R.id.panTiltSupport_liveVideo);
        resolution_status = (TextView) view2.findViewById(R.id.resolution_liveVideo);
        resolution_status.setText(getResources().getString(R.string.resolution) + " : ");
        font = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        initDot();
    }
}
