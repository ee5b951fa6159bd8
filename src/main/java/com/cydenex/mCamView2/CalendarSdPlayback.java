/*
 * Shows a month calendar of the recordings held by the current camera's SD card, NAS or time-lapse
 * store, fetched through a UDP exchange on 127.0.0.1. A polling thread waits for the native
 * network state; when it reads 1, GetSdCardInfoTask sends a list request to port 6037. Meanwhile a
 * listener thread bound to port 6038 receives loopback packets and parses them with isSdCardInfo.
 * Timestamps accumulate in SDCARDLIST until an end-of-list variable arrives, and save_sd_files
 * then turns them into calendar entries and day groups. Every outcome reaches the UI as a numbered
 * message on mHandler, which refreshes the calendar, uses up a retry or shows a failure dialog.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mustafaferhan.CalendarAdapter;
import com.mustafaferhan.MFCalendarView;
import com.mustafaferhan.onMFCalendarViewListener;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.OtherSettingsScheduleSdCardData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.util.EncodingUtils;

public class CalendarSdPlayback extends SVFragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Per-recording record built by save_sd_files. sdCardTime holds the device timestamp in
     * seconds, sd_card_get holds the day part "yyyy/MM/dd", and sd_card_ymd holds the full
     * "yyyy/MM/dd HH:mm:ss" string. g_position is the index of its day group and c_size is its
     * zero-based index within that group.
     */
    public class sd_card_time {
        public long            sdCardTime;
        public String          sd_card_get;
        public String          sd_card_ymd;
        public int             g_position;
        public int             c_size;

        @Override
        public String toString() {
            return "\nsdCardTime = "+sdCardTime+"\n sd_card_get = "+sd_card_get+"\n" +
                    "sd_card_ymd = "+sd_card_ymd+"\ng_position = "+g_position+"\n" +
                    "c_size = "+c_size+"\n";
        }
    }

    /**
     * Raw timestamp in seconds, decoded from one 4-byte entry of a file-list variable;
     * isSdCardInfo never stores zero entries.
     */
    public class sd_card_list {
        public long             sdCardList;
    }

    DateFormat             datePattern;
    String                 sd_date_str;
    String                 sd_date_ymd;
    //---------------------------------------------------
    MFCalendarView cv;
    RelativeLayout         faceLayout;
    Calendar               day;
    ImageView              ivBackward;
    ImageView              ivForward;
    Button                 edit_bt;
    Handler                mHandler;
    ExpandableListAdapter  mAdapter;
    GestureDetector        mGestureDetector;
    int                    minSwipeDistance = 10;
    /**
     * Shared singleton that supplies the selected camera, the font helper and the
     * isRefreshCalendar flag read in onResume.
     */
    ZwaveShareData         shareData = ZwaveShareData.instance();
    OtherSettingsScheduleSdCardData  ossscd;
    OtherSettingsScheduleSdCardData  ossscd_set = new OtherSettingsScheduleSdCardData();
    private NetworkStateReceiver networkStateReceiver;
    boolean                 change_network_show_disconnect = false;
    boolean                 network_is_connected = false;
    public CustomProgressDialog dialog = null;
    CameraData cd = null;
    String       _TAG         = "CalendarSdPlayback";
    /**
     * Device failure code plus 10, set from variable 10 of a reply; 0 means no reason was
     * reported. The handler maps 11, 29, 30 and 31 to specific messages.
     */
    int          failedReason = 0;
    String[]     Admin_data   = new String[2];
    /**
     * Set once the fragment has popped itself or the listener socket could not be created;
     * popBackStackCalendar pops only while it is false.
     */
    boolean      isBackPressForException = false;
    int network_connection = 0;
    int        ii            = 0;
    /**
     * Stops the listener loop on port 6038 once the handler takes a terminal message (9, 10 or
     * 242).
     */
    boolean    end_60038 = false;
    Handler    dismissDialogHandler;
    /**
     * Scratch slot between obtainMessage and sendToTarget, reassigned by the listener,
     * network-poll and UI threads alike.
     */
    Message    msg           = null;
    String    replaced_final;
    long       delete_file_name;
    int        dialogTitle;
    /**
     * End flag read from variable 104; only the value 1 runs save_sd_files. It is reset to 0 at
     * the start of every parsed packet.
     */
    int        file_end = -1;
    boolean    time_out_show = false;
    /**
     * True once a 79 packet arrives or the handler takes 104. It decides whether the 9/10/242
     * branch shows a dialog and which branch the network callbacks take.
     */
    boolean    sd_list_parse_success = false;
    boolean     edit_status = false;
    boolean     edit_tag = false;
    /**
     * sd_time_array holds the records derived by save_sd_files, and SDCARDLIST collects decoded
     * timestamps across packets until end of list. onPreExecute clears both before every request.
     */
    ArrayList<sd_card_time> sd_time_array = new ArrayList<sd_card_time>();
    ArrayList<sd_card_list> SDCARDLIST = new ArrayList<sd_card_list>();
    int sd_size;
    int ymd_sd_size;
    int playback_status;

    /**
     * Listener socket bound to port 6038, which stop_op also uses for sending. Setting it to null
     * ends the listener loop once its current receive returns.
     */
    DatagramSocket socket_6038 = null;
    long    change_network_delay_time = 8000;
    /**
     * Timeouts tolerated before a timeout counts as failure. The handler decrements it on 153, and
     * a zero result or message 104 sets it to 0.
     */
    int     resend_count = 1;
    int 	ymd_size     = 0;
    int     g_size       = 0;
    /**
     * Negative while no build runs. save_sd_files sets it to the list size during a build and back
     * to -1 afterwards, so a call made during a build does nothing.
     */
    int     sd_card_total_size = -1;
    String  check_time;
    int[]   roid;
    int     s_size       = 0;
    int 	expandFlag = -1;
    int     old_group_flag = -1;
    boolean parse_done = false;
    Context mContext;
    Activity sd_self;
    TextView sd_card_ui;
    String[][] sd_card_play_back_data ;
    /**
     * Lets networkAvailable and networkUnavailable start their dialog timers; the timers clear it
     * or set it again.
     */
    boolean show_check_network_dialog = true;

    /**
     * Day strings and, at the same index in children, the full timestamps recorded on that day.
     * doInBackground recreates both lists and save_sd_files fills them.
     */
    private List<String>       groups   = null;
    private List<List<String>> children = null;

    /* 進到SD Card 播放清單  */

    public void goPlaybackList(String date) {
        // Passes the tapped date under the key "playbackDate" to SdCardPlayBack. The onDateChanged
        // listener set in isSdCardInfo calls this only for dates that have recordings.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("playbackDate", date);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), SdCardPlayBack.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler is created before either thread starts, because both threads post to
        // mHandler from their first iteration.
        View rootView = inflater.inflate(R.layout.calendar, container, false);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        final ViewGroup changefont = (ViewGroup) rootView.findViewById(R.id.relayout);
        shareData.setFont(changefont, AppUtils.getTypefaceByCustom(getActivity().getAssets()));
        // cd is the camera picked on an earlier screen. Its camId, password and path feed every
        // packet and file name below.
        cd = shareData.cd_for_camList_item;
        dialog = CustomProgressDialog.createDialog(getActivity());

        // Source selector: 0 is local SD, 1 is NAS and 2 is time lapse. It is written into the
        // request packet and picks the dialog texts.
        playback_status = PlaybackList.playbackType;
        dialog.show();
        mHandler = new Handler() {
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    // Posted after a list is parsed and from onResume when a refresh is requested.
                    // It reloads playback data into the calendar, and 600 ms later redraws the
                    // calendar, dismisses the progress dialog and cancels pending dismiss
                    // callbacks.
                    case -1:
                        cv.updatePlaybackFile();
                        Handler handler2 = new Handler();
                        handler2.postDelayed(new Runnable() {
                            public void run() {
                                cv.refreshUI();
                                if (dialog.isShowing())
                                    dialog.dismiss();

                                if (dismissDialogHandler != null) {
                                    dismissDialogHandler.removeCallbacksAndMessages(null);
                                }
                            }
                        }, 600);
                        break;
                    // Sent by the network-poll thread when the connection state reads 1; it starts
                    // the list request 1.5 s later.
                    case 2:
                        Handler handle = new Handler();
                        handle.postDelayed(new Runnable() {
                            public void run() {
                                new GetSdCardInfoTask().execute(cd.camId);
                            }
                        }, 1500);
                        break;
                    // Terminal outcomes: 9 after the last allowed timeout, 10 when a reply carries
                    // a failure reason, and 242 when the listener receives that message type. Each
                    // one stops the listener, cancels pending handler work and unregisters the
                    // network receiver.
                    case 9:
                    case 10:
                    case 242:
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        end_60038 = true;
                        if (socket_6038 != null) {
                            socket_6038 = null;
                        }

                        if (dismissDialogHandler != null) {
                            dismissDialogHandler.removeCallbacksAndMessages(null);
                        }
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        if (networkStateReceiver != null) {
                            getActivity().unregisterReceiver(networkStateReceiver);
                        }
                        // failedReason holds the device code plus 10, so device code 1 arrives
                        // here as 11 (password error) and code 19 as 29. With failedReason 0, as
                        // after a plain timeout, the default branch picks playback_unavailable; 30
                        // and 31 keep no_recorded_files.
                        int message = R.string.no_recorded_files;
                        switch (failedReason) {
                            case 11: {
                                message = R.string.lvideo_password_error;
                                break;
                            }
                            case 30:
                            case 31: {
                                break;
                            }
                            case 29: {
                                // Code 29 reads as unavailable for NAS (status 1) and as removed
                                // for the SD card and time-lapse sources.
                                if (playback_status != 1) {
                                    message = R.string.playback_removed;
                                } else
                                    message = R.string.playback_unavailable;
                                break;
                            }
                            default:
                                message = R.string.playback_unavailable;
                        }

                        // A dialog appears if the list never parsed while the fragment is visible,
                        // or whenever the device reported a reason. Both of its exits pop the
                        // fragment through popBackStackCalendar, and exceptions raised while
                        // building or showing it are only logged.
                        if ((sd_list_parse_success == false && isVisible()) || failedReason != 0) {
                            //fail
                            try {
                                new AlertCustomDialog(CalendarSdPlayback.this.getActivity())
                                        .setMessage(setDialogContentString(playback_status) + getResources().getString(message))
                                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                                            popBackStackCalendar();
                                        })
                                        .overrideCustomCancelListener(dialog -> {
                                            dialog.dismiss();
                                            popBackStackCalendar();
                                        })
                                        .create()
                                        .show();
                            } catch (WindowManager.BadTokenException e) {
                                Log.i(_TAG, e.toString());
                            } catch (NullPointerException e) {
                                Log.i(_TAG, e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i(_TAG, e.toString());
                            }
                        }
                        break;
                    case 54:
                        break;
                    // Posted for a timeout while retries remain, or for a nonzero result to a 79
                    // packet. It only uses up one retry, so the listener's next timeout posts 9
                    // instead.
                    case 153:
                        resend_count--;
                        break;
                    // Leaves edit mode and requests the whole list again.
                    case 157:
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        edit_status = false;
                        edit_tag = false;
                        new GetSdCardInfoTask().execute(cd.camId);
                        Log.i(_TAG, "GSS_MSG_SDCARD_DELETE_REP end ");
                        break;
                    // Posted by save_sd_files once the entries are built. Clearing resend_count
                    // and dropping socket_6038 ends the listener loop.
                    case 104:
                        resend_count = 0;
                        sd_list_parse_success = true;
                        Log.i(_TAG, "GSS_VAR_RECORDED_FILE_LIST_END end ");
                        if (socket_6038 != null) {
                            socket_6038 = null;
                        }

                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Listens for replies on port 6038. The socket is created unbound so that address reuse
        // can be enabled before bind. Each receive waits at most 40 s, and the 1 MiB socket buffer
        // equals the packet buffer, so a large file list fits in one datagram.
        new Thread() {
            public void run() {
                try {
                    Log.i(_TAG, "Thread listen on 6038 start!");
                    byte buf1[] = new byte[1024 * 1024];
                    final DatagramPacket pkt1 = new DatagramPacket(buf1, buf1.length);
                    int msg_type;
                    Log.i(_TAG, "buf len" + buf1.length);

                    if (socket_6038 == null) {
                        try {
                            socket_6038 = new DatagramSocket(null);
                            socket_6038.setReuseAddress(true);
                            socket_6038.setBroadcast(false);
                            socket_6038.bind(new InetSocketAddress(6038));
                            socket_6038.setSoTimeout(40000);
                            socket_6038.setReceiveBufferSize(1024 * 1024);
                        } catch (SocketException e1) {
                            // If the socket cannot be set up, this posts 0, which the handler's
                            // default branch ignores. It also sets the flag that makes
                            // popBackStackCalendar skip later pops.
                            if (!isBackPressForException) {
                                isBackPressForException = true;
                                Log.i(_TAG, "SocketException = " + e1.toString());
                                msg = mHandler.obtainMessage();
                                msg.what = 0;
                                msg.sendToTarget();
                            }
                        }
                    }
                    msg_type = 0;
                    // Runs until a terminal message sets end_60038 or the handler nulls
                    // socket_6038; packets from non-loopback addresses are skipped.
                    while (end_60038 == false && socket_6038 != null) {
                        Log.e(_TAG, "Always Listen");
                        try {
                            socket_6038.receive(pkt1);
                            if (!pkt1.getAddress().isLoopbackAddress()) {
                                continue;
                            }

                            //extract the message type here for future use.
                            msg_type = Utility.toUnsigned(buf1[5]);
                            Log.e(_TAG, String.format("thread msg_type = 0x%x", msg_type));
                            switch (msg_type) {
                                // A 79 packet marks the list as successful and then falls through
                                // to be parsed like 54 and 81.
                                case 79:
                                    time_out_show = false;
                                    sd_list_parse_success = true;
                                case 54:
                                case 81:
                                    isSdCardInfo(buf1, msg_type);
                                    break;
                                // A 242 packet goes straight to the handler as a terminal message.
                                case 242:
                                    time_out_show = false;
                                    msg = mHandler.obtainMessage();
                                    msg.what = 242;
                                    msg.sendToTarget();
                                    break;
                                default:
                                    Log.e(_TAG, "default(msg_type):" + msg_type);
                            }
                        } catch (InterruptedIOException e) {
                            // While retries remain a timeout sends 153, which uses one up; once
                            // they run out, a 9 is sent so the handler can
                            // show the failure.
                            if (resend_count > 0) {
                                Log.i(_TAG, "resend message count = " + resend_count);
                                msg = mHandler.obtainMessage();
                                msg.what = 153;
                                msg.sendToTarget();
                            } else {
                                msg = mHandler.obtainMessage();
                                msg.what = 9;
                                msg.sendToTarget();
                            }

                            Log.i(_TAG, "sock.receive timeout!!!  msg.what = " + msg.what);
                        }
                    }
                } catch (Exception e) {
                    Log.e(_TAG, "Exception Error: " + e);
                }
            }
        }.start();

        // Static list shared with CalendarAdapter; it is emptied so that entries from an earlier
        // list do not appear before the new one arrives.
        CalendarAdapter.playbackDataArray.clear();
        /* get calendar */
        day = Calendar.getInstance();
        cv = rootView.findViewById(R.id.calenderview);
        cv.setBackvisibility(true);
        cv.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        // Touches outside the dialog don't cancel the progress dialog while the list loads.
        dialog.setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Polls the native connection state every 120 ms until it is nonzero. Only the
                // value 1 posts message 2, so any other nonzero state ends polling without sending
                // a request.
                while (network_connection == 0) {
                    try {
                        Thread.sleep(120);
                        network_connection = NativeGSSc.native_get_network_connection();
                        Log.i(_TAG, "network_connecntion = " + network_connection);
                        if (1 == network_connection) {
                            msg = mHandler.obtainMessage();
                            msg.what = 2;
                            msg.sendToTarget();
                        }
                    } catch (InterruptedException e) {
                        Log.i(_TAG, e.toString());
                    } catch (NullPointerException e) {
                        Log.i(_TAG, e.toString());
                    }
                }
            }
        }).start();

        // Hides two NewCameraMainPage buttons one second after the view is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NewCameraMainPage.tip_button.setVisibility(View.GONE);
                NewCameraMainPage.add_schedule_button.setVisibility(View.GONE);
            }
        }, 1000);

        return rootView;
    }

    /**
     * Pops this fragment at most once, so the dialog's OK button and its cancel listener cannot
     * pop two entries between them. Once a socket setup failure has set the flag, this method
     * never pops.
     */
    private void popBackStackCalendar() {
        if (!isBackPressForException) {
            isBackPressForException = true;
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Source name placed in front of failure messages. Types 0 and 2 both use the SD card text;
     * unknown types get the generic access text.
     */
    private String setDialogContentString(int playback_type) {
        String content;
        switch (playback_type) {
            case 0:
            case 2:
                content = new String(getString(R.string.calendar_sdcard));
                break;
            case 1:
                content = new String(getString(R.string.calendar_nas));
                break;
            default:
                content = new String(getString(R.string.calendar_access));
                break;
        }
        return content;
    }

    /**
     * Unlike setDialogContentString, this gives type 2 its own time-lapse text.
     */
    private String setSolidDialogContentString(int playback_type) {
        String content;
        switch (playback_type) {
            case 0:
                content = new String(getString(R.string.calendar_sdcard));
                break;
            case 1:
                content = new String(getString(R.string.calendar_nas));
                break;
            case 2:
                content = new String(getString(R.string.calendar_time_lapse));
                break;
            default:
                content = new String(getString(R.string.calendar_access));
                break;
        }
        return content;
    }

    /**
     * Maps a playback type to a failure title: 0 is SD, 1 is NAS, 2 is time lapse, and anything
     * else gets the generic failure string.
     */
    private int titleText(int playback_type) {
        int textId;
        switch (playback_type) {
            case 0:
                textId = R.string.sd_access_failed;
                break;
            case 1:
                textId = R.string.nas_access_failed;
                break;
            case 2:
                textId = R.string.time_access_failed;
                break;
            default:
                textId = R.string.failed;
        }
        return textId;
    }

    @Override
    public void onResume() {

        if (dialog != null) {
            if (!dialog.isShowing() && shareData.isRefreshCalendar) {
                Log.e("asaCatchLog", "Calendar Refresh ! ");

                msg = mHandler.obtainMessage();
                msg.what = -1;
                msg.sendToTarget();

                shareData.isRefreshCalendar = false;
            }
        }
        super.onResume();
    }

    @Override
    public void networkAvailable() {
        change_network_show_disconnect = false;
        network_is_connected = true;
        if (sd_list_parse_success && dialog.isShowing() && show_check_network_dialog) {
            if (dismissDialogHandler != null) {
                dismissDialogHandler.removeCallbacksAndMessages(null);
            }
            CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        show_check_network_dialog = false;
                    }
                }
            };
            countDownTimer.start();
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        } else if (!change_network_show_disconnect && !dialog.isShowing()) {
            dialog.show();
            if (dismissDialogHandler != null) {
                dismissDialogHandler.removeCallbacksAndMessages(null);
            }
            change_network_show_disconnect = true;
            // The delay becomes 12 s when the connection name is "internet", and the longer value
            // stays in the field for all later calls; otherwise it stays at 8 s.
            if (NetworkStateReceiver.connetced_name.equalsIgnoreCase("internet")) {
                change_network_delay_time = 12000;
            }
            CountDownTimer countDownTimer = new CountDownTimer(change_network_delay_time, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        show_check_network_dialog = true;
                    }
                }
            };
            countDownTimer.start();
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();

        }
    }

    @Override
    public void networkUnavailable() {

        network_is_connected = false;
        if (sd_list_parse_success && show_check_network_dialog) {
            if (dismissDialogHandler != null) {
                dismissDialogHandler.removeCallbacksAndMessages(null);
            }
            CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    change_network_show_disconnect = false;
                    show_check_network_dialog = true;
                    if (!network_is_connected) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            };
            countDownTimer.start();
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        } else if (!change_network_show_disconnect && !dialog.isShowing()) {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();

        }

        Log.d(_TAG, "network is disconnected");
    }

    private void stop_op() {
        Log.i(_TAG, "stop_op");
        int ii = 0;
        // The 25 fixed bytes are: 6 header bytes, 3 for TLV 1, 12 for TLV 2 (id, length, 9 id
        // bytes and NUL), 3 around the password, and 1 end marker. An 8-character password gives a
        // 33-byte packet whose length byte holds 29.
        int pkt_len = 25;
        byte[] uid = EncodingUtils.getAsciiBytes(cd.camId);
        byte[] pw = EncodingUtils.getAsciiBytes(cd.password);
        int pw_len = cd.password.length();
        pkt_len += pw_len;
        byte[] pkt = new byte[pkt_len];

        pkt[ii++] = (byte) 0xAB;                     //Magic ID 1
        pkt[ii++] = (byte) 0xCD;                     //Magic ID 2
        pkt[ii++] = 0x00;                            //Payload length (MSB)
        // The length counts everything after the magic and length bytes and fits one byte only
        // while the packet stays under 260 bytes.
        pkt[ii++] = (byte) (pkt_len - 4);            //Payload length (LSB)
        pkt[ii++] = 0x01;                            //Message format version (Constant 0x01)
        pkt[ii++] = 56;                              //Message Type
        //---- TLV here
        pkt[ii++] = 0x01;                            //Variable
        pkt[ii++] = 0x01;                            //Length
        pkt[ii++] = 0x00;                            //Value
        //---- TLV here
        pkt[ii++] = 0x02;                            //Variable
        pkt[ii++] = (byte) 0x0A;                     //Length
        // Exactly nine id bytes are copied, so camId must be at least nine ASCII characters; a
        // shorter one throws ArrayIndexOutOfBoundsException.
        pkt[ii++] = uid[0];
        pkt[ii++] = uid[1];
        pkt[ii++] = uid[2];
        pkt[ii++] = uid[3];
        pkt[ii++] = uid[4];
        pkt[ii++] = uid[5];
        pkt[ii++] = uid[6];
        pkt[ii++] = uid[7];
        pkt[ii++] = uid[8];
        pkt[ii++] = (byte) 0x00;                    //NULL
        //---- TLV here
        pkt[ii++] = (byte) 0x03;                    //Variable
        // This length includes the NUL terminator written after the password.
        pkt[ii++] = (byte) (pw_len + 1);            //Length
        for (int i = 0; i < pw_len; ++i) {
            pkt[ii++] = pw[i];
        }
        pkt[ii++] = 0x00;  //NULL

        pkt[ii++] = (byte) 0xFE;                     //Marker here
        //---- This socket should be created by listen on 6038
        try {
            InetAddress local = InetAddress.getByName("127.0.0.1");
            DatagramPacket msg = new DatagramPacket(pkt, pkt_len, local, 6037);
            if (socket_6038 != null) {
                socket_6038.send(msg);
            }

        } catch (IOException uhe) {
            Log.e(_TAG, "IOException, uhe = " + uhe.toString());
        }
    }

    /**
     * Walks the TLV variables of one packet from byte 6, each an id byte, a length byte and that
     * many value bytes. limit adds 4 to the length field, which excludes the magic and length
     * bytes, and is capped at the buffer size. Every path returns 0, because results travel
     * through fields and handler messages.
     */
    int isSdCardInfo(byte[] payload, int messageType) {
        int msgLen = (((Utility.toUnsigned(payload[2]) << 8) + Utility.toUnsigned(payload[3])));
        Log.i(_TAG, "dataLen" + msgLen);
        int fileListSize = 0;
        int step;
        int limit = Math.min(msgLen + 4, payload.length);
        file_end = 0;
        //Deal with variables.
        for (int i = 6; i + 1 < limit; i += step) {
            // A variable with length byte 3 takes 5 bytes, so the next id lies 5 bytes on.
            // Variable 103 skips this check because its one-byte length cannot describe a long
            // list; its real extent comes from variable 102.
            step = Utility.toUnsigned(payload[i + 1]) + 2;
            if (payload[i] != 103 && i + step > limit) {
                Log.e(_TAG, "variable exceeds message length");
                return 0;
            }
            switch (payload[i]) {
                case 102: // file list size
                    if (i + 3 >= limit) {
                        return 0;
                    }
                    // Big-endian 16-bit byte count of the list in variable 103; for example, 0x00
                    // 0x0C means 12 bytes, or three timestamps.
                    fileListSize = ((Utility.toUnsigned(payload[i + 2]) << 8) + Utility.toUnsigned(payload[i + 3]));
                    Log.i(_TAG, "fileListLen " + fileListSize);
                    break;
                case 103: // file list
                    int cnt = 0;
                    int j = i + 2;
                    long sdcard_list_tmp;
                    if (j + fileListSize > limit) {
                        Log.e(_TAG, "file list exceeds message length");
                        return 0;
                    }
                    // Reads 4-byte little-endian timestamps, so bytes 10 00 00 00 decode to 16.
                    // Zero entries are dropped, and entries add to SDCARDLIST across packets until
                    // variable 104.
                    while (fileListSize > cnt && j + 4 <= limit) {
                        sdcard_list_tmp = 0;
                        for (int k = 3; k >= 0; --k) {
                            sdcard_list_tmp = sdcard_list_tmp << 8 | Utility.toUnsigned(payload[j + k]);
                        }
                        cnt += 4;
                        j = j + 4;
                        if (sdcard_list_tmp != 0) {
                            sd_card_list sdCardTime = new sd_card_list();
                            sdCardTime.sdCardList = sdcard_list_tmp;
                            SDCARDLIST.add(sdCardTime);
                        }
                    }
                    // the list length comes from the file list size variable
                    step = fileListSize + 2;
                    break;
                case 104: // end of file list
                    // sort ascending
                    Collections.sort(SDCARDLIST, new Comparator<sd_card_list>() {
                        @Override
                        public int compare(sd_card_list c1, sd_card_list c2) {
                            if (c1.sdCardList < c2.sdCardList)
                                return -1;
                            if (c1.sdCardList > c2.sdCardList)
                                return 1;
                            return 0;
                        }
                    });

                    // The byte after the length is the end flag. save_sd_files relies on the sort
                    // above, because it needs each day's recordings to be consecutive.
                    if (i + 2 >= limit) {
                        return 0;
                    }
                    file_end = payload[i + 2];
                    if (1 == file_end) {
                        save_sd_files();
                    }
                    // Stale thumbnails are cleaned up on a separate thread. The calendar refresh
                    // with -1 is posted even when the end flag is not 1.
                    Thread checkIconFilThread = new Thread() {
                        @Override
                        public void run() {
                            checkIconFileDelete(cd);
                        }
                    };

                    checkIconFilThread.start();
                    msg = mHandler.obtainMessage();
                    msg.what = -1;

                    msg.sendToTarget();
                    // The listener is installed again each time variable 104 is parsed. Taps open
                    // the playback list only for dates in the adapter's dbStringList.
                    cv.setOnCalendarViewListener(new onMFCalendarViewListener() {
                        @Override
                        public void onDisplayedMonthChanged(int year, int month, String text) {
                        }

                        @Override
                        public void onDateChanged(String data) {
                            if (cv.calendaradapter.dbStringList.contains(data)) {
                                goPlaybackList(data);
                            }
                        }
                    });
                    break;
                case 9: // result
                    if (i + 2 >= limit) {
                        return 0;
                    }
                    Log.e("tracer", "" + payload[i + 2]);
                    // A zero result sets resend_count to 0. A nonzero result to a 79 packet while
                    // retries remain posts 153; otherwise the message keeps the what value 0 from
                    // obtainMessage, and the handler ignores it.
                    if (Utility.toUnsigned(payload[i + 2]) == 0) {
                        resend_count = 0;
                    } else {
                        msg = mHandler.obtainMessage();
                        if (79 == messageType && resend_count != 0) {
                            msg.what = 153;
                            Log.e("tracer", " 3-0 ");
                        }
                        msg.sendToTarget();
                    }
                    break;
                case 10: // failed reason
                    Log.e("tracer", " 3-2 ");
                    if (i + 2 >= limit) {
                        return 0;
                    }
                    // Stored as code plus 10, so code 1 becomes 11, the handler's password-error
                    // case; message 10 then shows the failure.
                    failedReason = payload[i + 2];
                    failedReason += 10;
                    msg = mHandler.obtainMessage();
                    msg.what = 10;
                    msg.sendToTarget();
                    resend_count = 0;
                    break;

                default:
                    Log.e(_TAG, String.format("unknown variable 0x%x", payload[i]));
                    break;
            }
        }
        return 0;
    }

    /**
     * Deletes .jpg files in cd.path that match no recording. A file is kept if its name matches,
     * ignoring case, sd_card_ymd with '/', ':' and spaces removed plus ".jpg": "yyyy/MM/dd
     * HH:mm:ss" becomes "yyyyMMddHHmmss.jpg", the same name save_sd_files gives save_sd_icon_path.
     * camIcon.jpg is never deleted, and nothing happens when the directory cannot be listed.
     */
    public void checkIconFileDelete(CameraData cd) {
        ArrayList<String> fileArray = new ArrayList<String>();
        String file_name;
        File f1 = new File(cd.path);
        File[] f2 = f1.listFiles();
        if (f2 != null) {
            for (int i = 0; i < f2.length; i++) {
                file_name = f2[i].getName();
                if (file_name.endsWith(".jpg")) {

                    fileArray.add(file_name);
                }
            }
        }

        for (int i = 0; i < fileArray.size(); i++) {
            String file_all_str = fileArray.get(i);
            boolean isDeleteIcon = true;
            for (int f_size = 0; f_size < sd_time_array.size(); f_size++) {
                if (sd_time_array != null && sd_time_array.size() > 0) {
                    if (sd_time_array.get(f_size) != null) {
                        String file_name_str = sd_time_array.get(f_size).sd_card_ymd.replace("/", "").replace(":", "").replace(" ", "") + ".jpg";
                        if (file_all_str.equalsIgnoreCase(file_name_str)) {
                            isDeleteIcon = false;
                            break;
                        }
                    } else {
                    	// A null record ends the search for this file, which is then deleted.
                    	break;
                    }
                }
            }
            if (isDeleteIcon) {
                File file = new File(cd.path + "/" + file_all_str);
                if (file.exists() && !file_all_str.equals("camIcon.jpg")) {
                    if (file.delete()) {
                        Log.i(_TAG, "delete local file_name = " + file_all_str);
                    } else {
                        Log.i(_TAG, "delete local file fail !!");
                    }
                }
            }
        }
    }

    /**
     * Converts the sorted SDCARDLIST into CalendarAdapter entries, sd_time_array records and the
     * groups/children day lists, then posts 104.
     */
    public void save_sd_files() {

        if (sd_card_total_size < 0) {
            sd_card_total_size = SDCARDLIST.size();
            List<String> children_sub;
            Log.i(_TAG, "sd_card_total_size = " + sd_card_total_size);
            children_sub = null;
            ymd_size = 0;
            for (int save_size = 0; save_size < sd_card_total_size; save_size++) {
                sd_card_time sd_time = new sd_card_time();
                // Timestamps are seconds since the epoch, so they are multiplied by 1000 for Date
                // and formatted in GMT; days therefore split at GMT midnight.
                datePattern = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                datePattern.setTimeZone(TimeZone.getTimeZone("GMT"));
                sd_date_str = datePattern.format(
                        new Date(SDCARDLIST.get(save_size).sdCardList * 1000L));
                // The first 10 characters are the day "yyyy/MM/dd". The rest is " HH:mm:ss" with a
                // leading space, which file_name keeps and the play and icon names trim. For
                // example, " 12:34:56" gives "yyyyMMdd/123456.crf" and "yyyyMMdd123456.jpg".
                sd_time.sd_card_get = sd_date_str.substring(0, 10);
                sd_date_ymd = sd_date_str;


                String[] b = sd_time.sd_card_get.split("/");

                playbackData playbackData = new playbackData();
                playbackData.date = b[0] + "-" + b[1] + "-" + b[2];
                playbackData.file_name = sd_date_str.substring(10, sd_date_str.length());
                playbackData.file_name_for_play = b[0] + b[1] + b[2] + "/" + sd_date_str.substring(10, sd_date_str.length()).replace(":", "").trim() + ".crf";
                playbackData.save_sd_icon_path = cd.path + "/" + b[0] + b[1] + b[2] + sd_date_str.substring(10, sd_date_str.length()).replace(":", "").trim() + ".jpg";
                playbackData.file_date_time = SDCARDLIST.get(save_size).sdCardList;
                // A parse failure is only printed, and year, month and day keep their default
                // values.
                try {
                    playbackData.year = Integer.parseInt(b[0]);

                    playbackData.month = Integer.parseInt(b[1]);
                    playbackData.day = Integer.parseInt(b[2]);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                CalendarAdapter.playbackDataArray.add(playbackData);

                sd_time.sdCardTime = SDCARDLIST.get(save_size).sdCardList;

                // ymd_size is reset at the start of each build, so the first entry opens the first
                // group through this branch.
                if (ymd_size == 0) {
                    children_sub = new ArrayList<String>();
                    sd_time.sd_card_ymd = sd_date_ymd;
                    ymd_size++;

                    g_size = 0;
                    s_size = 0;
                    check_time = sd_time.sd_card_get;
                    groups.add(check_time);
                    children_sub.add(sd_date_ymd);
                } else if (!sd_time.sd_card_get.equals(check_time)) {
                    sd_time.g_position = g_size;
                    Log.i(_TAG, "g_size" + g_size);
                    g_size++;
                    sd_time.c_size = s_size + 1;
                    s_size = 0;
                    check_time = sd_time.sd_card_get;
                    sd_time.sd_card_ymd = sd_date_ymd;
                    ymd_size++;
                    groups.add(check_time);
                    children.add(children_sub);
                    children_sub = new ArrayList<String>();
                    children_sub.add(sd_date_ymd);
                } else {
                    check_time = sd_time.sd_card_get;
                    sd_time.sd_card_ymd = sd_date_ymd;
                    ymd_size++;
                    s_size++;
                    children_sub.add(sd_date_ymd);
                }
                // For days A, A, B the result is groups [A, B] and children [[t1, t2], [t3]], with
                // g_position 0, 0, 1 and c_size 0, 1, 0.
                sd_time.c_size = s_size;
                sd_time.g_position = g_size;
                sd_time_array.add(sd_time);
            }
            // Closes the last group. With an empty list the loop is skipped, and a null entry is
            // appended instead.
            children.add(children_sub);
            sd_card_total_size = -1;

            msg = mHandler.obtainMessage();
            msg.what = 104;
            msg.sendToTarget();
        }
    }

    /**
     * Checks the header of a type 133 reply, then reads variables 9 (response code), 40 (model id)
     * and 10 (failure reason). Returns -1, -2 or -3 for a bad magic, version or type, and 0 when
     * the response code is 0. Otherwise it returns the failure reason, which defaults to 1, so a
     * reply with neither variable 9 nor 10 still counts as failed. This local failedReason does
     * not touch the field.
     */
    int parseReply(byte[] pkt) {
        int msgLen = 0;
        int responseCode = 1;
        int modelId = 0;
        int failedReason = 1;
        //Verify magic ID first.
        if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            return -1;
        }
        //Verify message format version.
        if (0x01 != pkt[4]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
            return -2;
        }
        //Verify message type.
        if (133 != Utility.toUnsigned(pkt[5])) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_REBOOT_DEVICE_REP(%d)", pkt[5], 133));
            return -3;
        }
        msgLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);

        //Deal with variables.
        for (int i = 6; i < msgLen; i += (Utility.toUnsigned(pkt[i + 1]) + 2)) {
            switch (pkt[i]) {
                case 9:
                    responseCode = pkt[i + 2];
                    break;
                case 40:
                    modelId = pkt[i + 2];
                    break;
                case 10:
                    failedReason = pkt[i + 2];
                    break;
                default:
                    break;
            }
        }

        Log.d(_TAG, "Parse done!");
        //Check variables to determine if everything is ok.
        if (0 == responseCode) {
            Log.i(_TAG, String.format("Play success! modelID = %d", modelId));
            return 0;
        } else {
            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
            return failedReason;
        }
    }

    /**
     * Sends one list request per execution. It reads no reply; incoming list packets are handled
     * by the port 6038 listener.
     */
    private class GetSdCardInfoTask extends AsyncTask<String, Void, byte[]> {
        boolean cancelled = false;

        @Override
        protected void onPreExecute() {
            // isSdCardInfo only appends, so the lists are cleared before each new request to avoid
            // duplicate entries.
            SDCARDLIST.clear();
            sd_time_array.clear();
            CalendarAdapter.playbackDataArray.clear();
            try {

                // Consumes every key, Back included, while the progress dialog is up.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        return true;
                    }
                });
                // The dialog is shown only while retries remain.
                if (resend_count > 0) {
                    dialog.show();
                }
            } catch (IllegalStateException e) {
                Log.i(_TAG, e.toString());
            } catch (WindowManager.BadTokenException e) {
                Log.i(_TAG, e.toString());
            } catch (NullPointerException e) {
                Log.i(_TAG, e.toString());
            }
        }

        protected byte[] doInBackground(String... msgStr) {
            edit_status = false;
            groups = new ArrayList<String>();
            children = new ArrayList<List<String>>();
            byte[] tmp_buf;
            String camId = msgStr[0];

            DatagramSocket sock = null;
            try {
                sock = new DatagramSocket();
                //Set the receive time out of this socket.
                sock.setSoTimeout(30000);
                //Create PB socket to get SD card info
                int ii = 0;
                byte[] uid = EncodingUtils.getAsciiBytes(camId);
                byte[] pw = EncodingUtils.getAsciiBytes(cd.password);
                int pw_len = cd.password.length();
                // Three bytes longer than stop_op's packet because of the extra source variable.
                // An 8-character password gives 36 bytes and a length byte of 32.
                int pkt_len = 28 + pw_len;
                byte[] pkt = new byte[pkt_len];

                pkt[ii++] = (byte) 0xAB;      // ii=0
                pkt[ii++] = (byte) 0xCD;      // ii=1
                pkt[ii++] = 0x00;             // ii=2
                pkt[ii++] = (byte) (pkt_len - 4); // ii=3
                pkt[ii++] = 0x01;             // ii=4
                pkt[ii++] = 78;               // ii=5

                pkt[ii++] = 0x01;             // ii=6
                pkt[ii++] = 0x01;             // ii=7
                pkt[ii++] = 0x00;             // ii=8
                pkt[ii++] = 0x02;             // ii=9
                pkt[ii++] = 10;       // ii=10
                pkt[ii++] = uid[0];  // ii=11
                pkt[ii++] = uid[1];  // ii=12
                pkt[ii++] = uid[2];  // ii=13
                pkt[ii++] = uid[3];  // ii=14
                pkt[ii++] = uid[4];  // ii=15
                pkt[ii++] = uid[5];  // ii=16
                pkt[ii++] = uid[6];  // ii=17
                pkt[ii++] = uid[7];  // ii=18
                pkt[ii++] = uid[8];  // ii=19
                // ii=20
                pkt[ii++] = (byte) 0x00;
                pkt[ii++] = (byte) 0x03;
                pkt[ii++] = (byte) (pw_len + 1);
                for (int i = 0; i < pw_len; ++i) {
                    pkt[ii++] = pw[i];
                }
                pkt[ii++] = 0x00;  //NULL
                // Source variable with id 0x6A and length 1, followed by 0, 1 or 2 from
                // playback_status. Any other status leaves the byte at 0 from array creation,
                // which selects local SD.
                pkt[ii++] = (byte) 0x6A;
                pkt[ii++] = (byte) 0x01;

                if (playback_status == 0) {
                    pkt[ii] = (byte) 0x00;  // 0x00 local SD
                } else if (1 == playback_status) {
                    pkt[ii] = (byte) 0x01;  // 0x01 NAS
                } else if (2 == playback_status) {
                    pkt[ii] = (byte) 0x02;  // 0x02 time lapse
                }
                ii++;

                pkt[ii++] = (byte) 0xFE; // end

                try {
                    InetAddress senderAddr = InetAddress.getByName("127.0.0.1");
                    DatagramPacket msg = new DatagramPacket(pkt, pkt_len, senderAddr, 6037);
                    sock.send(msg);
                    sock.close();
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    return tmp_buf = null;
                } catch (InterruptedIOException iie) {
                    Log.i(_TAG, "read sock.receive timeout!!!");
                    return tmp_buf = null;
                } catch (IOException ie) {
                    Log.e(_TAG, "IOException, ie = " + ie.toString());
                    return tmp_buf = null;
                }
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }

            return tmp_buf = null;
        }

        @Override
        protected void onPostExecute(byte[] buf2) {
        }

    }
}
