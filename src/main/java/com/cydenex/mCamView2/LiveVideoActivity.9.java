package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AccountDialog;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.FixedPresetSettingDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.OtherSettingsScheduleSpeakerAlarmData;
import com.cydenex.utility.PTZSeries.PTZModel;
import com.cydenex.utility.PTZSeries.PTZView;
import com.cydenex.utility.TemperatureData;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.Utility;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

import org.apache.http.util.EncodingUtils;

public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {
    private ScreenObserver mScreenObserver;
    static AudioTrack audioPlayer = null;
    int rgb565_pic_size;
    ImageView iAlarm, zoom_outin, iAlarm_landspace;
    LinearLayout glview_left_lyout, glview_right_lyout;
    String path;
    private static boolean isRecording = false;
    int record_status = 0;
    int resultCode = RESULT_OK;
    int src_width = 0, src_height = 0;
    boolean start_rendering = false;

    int audio_command_control;
    SVideoPlayer2 livePlayer;
    boolean end = false;
    String push_play_status = null;
    String[] Admin_data = new String[2];


    CameraData cd;
    Bundle bundle;

    Intent intent;
    TemperatureData temp_data;
    RelativeLayout icon_feature_layout;
    RelativeLayout temperaturelayout, patrol_panel;
    Button live_partol;
    RelativeLayout temperature_chart_layout;
    TextView displayText;
    boolean day_status;
    Handler record_handler, gen_handler;
    Timer T = new Timer();
    View view;
    int button_status;

    boolean  record_close_status,isWaitRecording;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for these keys skips the default handling; HOME and POWER first save the
        // icon and shut the stream down.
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
    public void noSoundToBack() {

        // The whole shutdown runs only while record_close_status is false.
        if (record_close_status == false) {

            // A recording save is already pending from an earlier call, so a second
            // back/home/screen-off event does nothing until finish runs.
            if(isWaitRecording)
                return;

            // Queued recording callbacks are dropped first so none run after the activity starts
            // closing.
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
            // Stored credentials are kept only when save_admin is 1; otherwise they are cleared
            // before cd is handed back in the result.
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
            // audioPlayer is static, so it is released and nulled here to keep a later instance
            // from reusing a released track.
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
            // When a recording save was started, finish is delayed by 500 ms instead of running at
            // once.
            if(isWaitRecording){
                Handler handler = new Handler();
                handler.postDelayed(()
                        -> finish(), 500);

            }else
                finish();

        }
    }
    private void showPasswordDefalutDialog(int infoId) {
        if (audioPlayer != null)
            audioPlayer.pause();
        MsgDialog msgdialog = new MsgDialog(this,
                R.string.lvideo_for_gen_change_pw_title, infoId, false,
                R.string.ok, (android.content.DialogInterface.OnClickListener) (dialog,which) -> {
            showKeyboard();
            // With saved credentials the change dialog opens at once; otherwise they are asked for
            // first and stored in cd.
            if (cd.save_account != null && cd.save_password != null) {
                showDialog(1);
            } else {
                new AccountDialog(LiveVideoActivity.this, new AccountDialog.OnAccountCommitListener() {
                    @Override
                    public void onPositive(String account, String password) {

                        cd.save_account = account;
                        cd.save_password = password;

                        showDialog(1);
                    }
                }).createDialog().show();
            }

        });
        msgdialog.Show();
    }
    private void initScreenObserver() {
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
        // Turning the screen off leaves the live view through the same shutdown path as the back
        // keys.
        noSoundToBack();
    }

    public void glviewLyoutControlforZoonInOut(boolean schedule) {
        // true shows the side panels with the zoom-in icon; false hides them and shows zoom-out.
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

    public void setMainPageIcon() {
        // The icon is captured only when the camera allows updates (updateIcon 1) and a frame has
        // been rendered; it is written as camIcon.jpg under cd.path.
        if (1 == cd.updateIcon && start_rendering) {
            String localPath = cd.path;

            livePlayer.takeIconPhoto(localPath + "/" + "camIcon.jpg");
        } else {
            Log.e("LiveVideoActivity", "rgb565_pic_size < 0 !");
        }
    }

    private void setPartolListener() {
        patrol_panel = (RelativeLayout) view.findViewById(R.id.patrol_panel);

        ///Edit Function
        if (Utility.byteToBit(cd.function_bits[3]).get(4) == true) {

            patrol_panel.removeView(view.findViewById(R.id.patrol_include));
            // This local view shadows the field only inside this block. PTZView and the
            // findViewById calls below use the activity's view.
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
                // Credentials entered for PTZ go into both cd and Admin_data, so they survive the
                // restore in noSoundToBack.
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
                // The PTZ view is attached as updater before the position query, so the reply has
                // somewhere to go.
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
                // Leaving the patrol panel hides the keyboard that preset editing may have opened.
                temperature_chart_layout.setVisibility(View.INVISIBLE);
                patrol_panel.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        view.getWindowToken(), 0);

            }
        });


    }

    private void onFixedPresetClick(PTZView ptzView, int id, int fixed, int patrol) {
    }

    private void setFixedPreset(final FixedPresetSettingDialog fixedPresetSettingDialog, final PTZView ptzView, final int id, final int fixed, final int patrol) {
        mCompositeDisposable.add(Observable.create((emitter -> {
            DatagramSocket sock = new DatagramSocket();
            try {
                // Each value is narrowed to one byte, so values above 255 wrap.
                byte[] tmp = new byte[3];
                tmp[0] = (byte) id;
                tmp[1] = (byte) fixed;
                tmp[2] = (byte) patrol;
                byte json[];
                json = CameraRequestDataFactory.setFixedPresetRequestData(cd.camId, cd.save_account, cd.save_password, tmp);

                // No timeout is set on this socket, so receive waits until the local service at
                // port 6037 replies or the subscription is disposed.
                final DatagramPacket packet1 = new DatagramPacket(json, json.length, InetAddress.getLocalHost(), 6037);

                sock.send(packet1);

                byte[] pkt;
                pkt = new byte[1024];

                sock.receive(new DatagramPacket(pkt, pkt.length));


                CameraFailReasonParseData parseData = new CameraFailReasonParseData(pkt);
                // Only response code 0 counts as success; anything else reaches the error toast.
                if (0 == parseData.responseCode) {
                    emitter.onNext(parseData);
                } else {
                    emitter.onError(new RuntimeException("Send error!!!"));
                }

            } finally {
                sock.close();
                // onComplete after onError is ignored by the RxJava emitter, so closing in finally
                // is enough for both paths.
                emitter.onComplete();
            }
        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {
                    // Runs on the main thread because of observeOn, so it is free to touch the
                    // dialog and the PTZ view.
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
        // 1 means Celsius; any other value shows Fahrenheit.
        return cd.temperature_scale_is_Celsius == 1 ? "°C" : "°F";
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        long device_time = temp_data.camera_epoch_time;
        // In day view x runs 0..23 with 23 as the latest hour; otherwise x runs 0..719 with 719 as
        // the latest. For a day-view x of 20 this is (23 - 20) * 3600 = 10800 seconds before the
        // camera time.
        int selectedTimestamp = day_status ? ((23 - (int) e.getX()) * 60 * 60) : (719 - (int) e.getX()) * 60 * 60;
        device_time -= selectedTimestamp;
        SimpleDateFormat ft = new SimpleDateFormat("MM/dd HH:00");
        // The hour label is formatted in UTC so the phone's own zone does not shift it.
        // camera_epoch_time is in seconds, hence the * 1000 below.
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

    private class GetOtherSettingsScheduleSpeakerAlarmTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... param) {
            // The credentials are copied into Admin_data before anything else. noSoundToBack later
            // restores cd from this copy when save_admin is 1.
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

                // A missing reply surfaces after 10 s as SocketTimeoutException, which is caught
                // below as InterruptedIOException, and the task returns null.
                sock.setSoTimeout(10000);
                byte password_final[] = EncodingUtils.getAsciiBytes(Admin_data[0]);
                byte password_encrypt[] = EncodingUtils.getAsciiBytes(Admin_data[1]);
                byte getId[] = EncodingUtils.getAsciiBytes(camID);

                // Size is fixed by the layout below: 34 bytes of header, camera id, tags and
                // trailer, plus both credentials. With a 5-byte account and an 8-byte password the
                // array is 47 bytes and every slot is filled exactly.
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
                // Exactly nine id bytes are copied, so camID must encode to at least nine ASCII
                // bytes or this throws ArrayIndexOutOfBoundsException.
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
                // Each credential length is written as one byte including the trailing zero, so
                // each must be at most 254 bytes.
                json[i++] = (byte) (password_final.length + 1);
                for (int j = 0; j < password_final.length; j++) {
                    json[i++] = (byte) password_final[j];
                }
                json[i++] = (byte) 0x00;
                json[i++] = (byte) 0x0f;
                json[i++] = (byte) (password_encrypt.length + 1);
                for (int j = 0; j < password_encrypt.length; j++) {
                    json[i++] = (byte) password_encrypt[j];
                }
                json[i++] = (byte) 0x00;

                json[i++] = (byte) 0xb5;
                json[i++] = (byte) 0x01;
                json[i++] = (byte) 0x00;
                json[i++] = (byte) 0xb6;
                json[i++] = (byte) 0x01;
                json[i++] = (byte) 0x00;
                json[i++] = (byte) 0xfe;

                // The length counts everything after the four header bytes. In the 47-byte example
                // it is 43. Only the low byte is written and json[2] stays zero, so the total must
                // stay within 255, which means account plus password at most 225 bytes.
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
            // A null packet means the socket, send or receive step failed. The user is shown an
            // error and the activity finishes on OK.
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
                // A trigger type of 0 greys out both alarm icons and makes them unclickable.
                if (OtherSettingsScheduleSpeakerAlarmData.SpeakerTriggerType == 0) {
                    iAlarm.setImageDrawable(getResources().getDrawable(R.drawable.live_alarmoff_solid));
                    iAlarm_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_alarmoff_solid));
                    iAlarm.setClickable(false);
                    iAlarm_landspace.setClickable(false);
                }
            }
        }

        int parseReply(byte[] pkt) {
            int failedReason = 1;
            byte responseCode = 1;
            byte modelId = 0;

            // Returns -1, -2 or -3 for a bad magic, version or message type. It returns
            // failedReason when responseCode is nonzero and 0 only on success, and onPostExecute
            // maps 4 and 5 to specific messages.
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

            // Entries after the six header bytes are walked as type at i, length at i+1 and value
            // at i+2. Each step advances by length + 2, so a length byte of 3 moves i forward by
            // 5.
            int dataLen = (pkt[2] << 8) + pkt[3];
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

    private void showFailDialog(String message) {
        AlertCustomDialog alertDialog = new AlertCustomDialog(this);
        alertDialog.setMessage(message);
        alertDialog.setCancelButtonGone();
        alertDialog.setPositiveButton(R.string.ok, (o,p)->{
            finish();
        });
        // The dialog is skipped only when the activity is both finishing and destroyed.
        if (!this.isFinishing() || !this.isDestroyed()) {
            alertDialog.create().show();
        }
    }

    private void openHelpPage(DialogInterface dialogInterface,int which){
        finish();
        Intent browser1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/cgi/help/trouble/index.cgi?c=zoom&pk=10"));
        startActivity(browser1);

    }

    int toUnsigned(byte signed) {
        // Recombines the sign bit and the low seven bits, which gives signed & 0xff. For (byte)
        // 0x93, which is -109, this is 128 + 19 = 147.
        return (signed & (int) 0x80) + (signed & (int) 0x7f);
    }

}
