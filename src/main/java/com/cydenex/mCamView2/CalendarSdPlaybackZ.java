/*
 * Shows a month calendar marking the days that have recorded playback files for one camera, and
 * opens the per-day file list when a marked day is tapped. onCreate copies
 * SdCardInfoList.pbDataArray into the calendar adapter's static playbackDataArray. It then queues
 * message -1 on mHandler, which refreshes the calendar and closes the progress dialog. A 30-second
 * task on dismissDialogHandler reports playback as unavailable if no list has been parsed by then,
 * and the success path cancels it. Other mHandler codes and the two network callbacks decide when
 * the progress dialog is shown or closed and when an error dialog ends the screen. Files deleted
 * in the day list come back through onActivityResult and are removed from the shared array.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mustafaferhan.CalendarAdapter;
import com.mustafaferhan.MFCalendarView;
import com.mustafaferhan.onMFCalendarViewListener;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.ZwaveShareData;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CalendarSdPlaybackZ extends Activity implements NetworkStateReceiver.NetworkStateReceiverListener {
    MFCalendarView cv;
    Activity sd_self;
    CustomProgressDialog custom_dialog;
    Bundle bundle;
    ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * Set once a network-available callback has shown the progress dialog, so repeated callbacks
     * do not restart it; the 10-second timer in networkUnavailable clears it again.
     */
    boolean change_network_show_disconnect = false;
    boolean network_is_connected = false;
    Calendar day;
    Handler handler;
    private NetworkStateReceiver networkStateReceiver;
    CameraData cd = null;
    String _TAG = "CalendarSdPlayback";
    /**
     * Picks the message in the 9/10/242 failure branch; any non-zero value also forces that dialog
     * to show.
     */
    int failedReason = 0;
    String[] Admin_data = new String[2];
    DateFormat datePattern;
    Handler dismissDialogHandler;
    Intent intent;
    RelativeLayout faceLayout;
    /**
     * Selects the prefix from setDialogContentString: 0 gives the SD card prefix, 1 NAS, 2
     * time-lapse, and anything else access. It is also forwarded to the day list.
     */
    int playback_status = 0;
    Handler mHandler  = null;
    Message msg = null;
    /**
     * Becomes true on code 104. It gates the 30-second unavailable dialog and picks which branch
     * the network callbacks take.
     */
    boolean sd_list_parse_success = false;
    /**
     * Timer length for the second networkAvailable branch: 8000 ms, raised to 12000 ms when the
     * connected name is "internet". Nothing shown resets it afterwards.
     */
    long change_network_delay_time = 8 * 1000;
    /**
     * Cleared to 0 when the list end (104) arrives and decremented on code 153.
     */
    int resend_count = 1;
    boolean show_check_network_dialog = true;

    /**
     * Day-list size taken from the returned result, with -1 when the extra is absent.
     */
    int resultSdDatasize = -1;
    Context mContext;



    /**
     * Opens SdCardPlayBack for one day with the camera and status. R.string.playback_label is
     * reused as the request code so that onActivityResult can recognise the reply.
     */
    public void goPlaybackList(String playbackDate){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("playbackDate", playbackDate);
        bundle.putSerializable("CameraData", cd);
        bundle.putInt("playback_status",playback_status);
        intent.putExtras(bundle);
        intent.setClass(CalendarSdPlaybackZ.this, SdCardPlayBack.class);
        startActivityForResult(intent, R.string.playback_label);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendarz);
        sd_self = this;
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup parentLayout = (ViewGroup) findViewById(R.id.relayout);
        ZwaveShareData.instance().setFont(parentLayout, AppUtils.getTypefaceByCustom(getAssets()));
        // A crash handler is installed unless SplashScreen turns it off.
        if (false == SplashScreen.disable_chash_handle){
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(CalendarSdPlaybackZ.this));
        }
        custom_dialog = CustomProgressDialog.createDialog(this);

        bundle = getIntent().getExtras();
        // The extras must carry a CameraData, because its name is read straight away for the
        // title.
        cd = (CameraData)bundle.getSerializable("CameraData");
        playback_status = bundle.getInt("playback_status");
        TextView nameTxt = (TextView)findViewById(R.id.title_txt);
        nameTxt.setText(cd.name);

        Button backBtn = (Button) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The teardown runs only while the activity is not already finishing, so a second
                // tap after leaving does nothing.
                if(!sd_self.isFinishing()) {
                    if (custom_dialog.isShowing()) {
                        custom_dialog.dismiss();
                    }
                    // Pending watchdog and handler messages are dropped first, so neither can
                    // raise a dialog on a screen that is closing.
                    if (dismissDialogHandler != null) {
                        dismissDialogHandler.removeCallbacksAndMessages(null);
                    }
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    if (networkStateReceiver != null)
                        unregisterReceiver(networkStateReceiver);
                    onBackPressed();
                }
            }
        });

        // Watchdog: after 30 * 1000 = 30000 ms, if the progress dialog is still up and no list was
        // parsed, it stops the handlers and shows a playback-unavailable message whose OK button
        // leaves the screen.
        dismissDialogHandler= new Handler();
        dismissDialogHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                try {
                    // If the -1 refresh or a failure code has already cancelled this task, it
                    // never runs.
                    if (custom_dialog != null && custom_dialog.isShowing() && !sd_list_parse_success) {//disconnect, and not show list
                        try {
                            custom_dialog.dismiss();
                        } catch (Exception e) {
                            Log.i(_TAG, e.toString());
                        }
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        if (networkStateReceiver != null) {
                            unregisterReceiver(networkStateReceiver);
                        }
                        try {
                            new MsgDialog(CalendarSdPlaybackZ.this, R.string.null_string,setDialogContentString(playback_status)+CalendarSdPlaybackZ.this.getResources()
                                    .getString(R.string.playback_unavailable), false, R.string.ok,
                                    new AlertCustomDialog.positiveClick() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            onBackPressed();
                                        }
                                    }).Show();
                        } catch (Exception e) {
                            Log.e("ED167 Exception", e + "");
                        }
                    }
                } catch (Exception e) {
                    Log.i(_TAG, e.toString());
                }
            }
        }, 30*1000);

        // Central message dispatcher: -1 refreshes the calendar, 104 marks the list as parsed, 153
        // decrements the resend count, and 54 and 157 change nothing. The codes 9, 10 and 242
        // raise a reasoned error. Any other code shows the generic unavailable dialog.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -1:
                        // The adapter's data is rebuilt first; the redraw, dialog close and
                        // watchdog cancel follow 600 ms later on a new handler.
                        cv.updatePlaybackFile();
                        new Handler().postDelayed(new Runnable() {
                            // Using handler with postDelayed called runnable run method
                            @Override
                            public void run(){
                                cv.refreshUI();
                                if (custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                                if (dismissDialogHandler != null) {
                                    dismissDialogHandler.removeCallbacksAndMessages(null);
                                }
                            }
                        }, 600);
                        break;
                    case 54:
                        // ignored
                        break;
                    // Shared failure path: it closes the dialog and cancels both handlers before
                    // choosing a message from failedReason.
                    case 9:
                    case 10:
                    case 242:
                        if (custom_dialog.isShowing()) {
                            custom_dialog.dismiss();
                        }
                        if (dismissDialogHandler != null) {
                            dismissDialogHandler.removeCallbacksAndMessages(null);
                        }
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        if (networkStateReceiver != null) {
                            unregisterReceiver(networkStateReceiver);
                        }

                        // Defaults to the generic unavailable text. For example, failedReason 30
                        // or 31 gives no_recorded_files, and 29 gives playback_removed except when
                        // playback_status is 1, where the generic text stays.
                        int reason = R.string.playback_unavailable;
                        switch (failedReason) {
                            case 11://Password fail
                                reason = R.string.lvideo_password_error;
                                break;
                            case 29:
                                if (playback_status != 1)
                                    reason = R.string.playback_removed;
                                // Clearing this makes the dialog below show for reason 29 even if
                                // the list end had already arrived.
                                sd_list_parse_success = false;
                                break;
                            case 30:
                            case 31:
                                reason = R.string.no_recorded_files;
                                break;
                            default:
                                break;
                        }
                        // Because && binds tighter than ||, this reads as (not parsed and not
                        // finishing) or reason non-zero. For example, failedReason 11 shows the
                        // password error even when the list was parsed.
                        if (!sd_list_parse_success && !CalendarSdPlaybackZ.this.isFinishing() || failedReason != 0) {
                            try {
                                new AlertCustomDialog(CalendarSdPlaybackZ.this).setMessage(setDialogContentString(playback_status)+getResources().getString(reason))
                                        .setPositiveButton(R.string.ok, (dialog, which) -> onBackPressed())
                                        .setCancelButtonGone().create().show();
                            } catch (Exception e) {
                                Log.e("ED167 Exception", e + "");
                            }
                        }
                        break;
                    case 157://GSS_MSG_SDCARD_DELETE_REP
                        Log.i(_TAG, "GSS_MSG_SDCARD_DELETE_REP end ");
                        break;
                    // Marks the list as loaded, so the watchdog stays silent and the network
                    // callbacks use their first branch.
                    case 104://GSS_VAR_RECORDED_FILE_LIST_END
                        resend_count = 0;
                        sd_list_parse_success = true;
                        Log.i(_TAG, "GSS_VAR_RECORDED_FILE_LIST_END end ");
                        break;

                    case 153:
                        resend_count--;
                        break;
                    // Any code not listed above is treated as a failure: full teardown and the
                    // generic unavailable dialog, with the source prefix.
                    default:
                        try {
                            if (custom_dialog.isShowing()) {
                                custom_dialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.i(_TAG, e.toString());
                        }
                        if (dismissDialogHandler != null) {
                            dismissDialogHandler.removeCallbacksAndMessages(null);
                        }
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        if (networkStateReceiver != null) {
                            unregisterReceiver(networkStateReceiver);
                        }
                        try {
                            new MsgDialog(CalendarSdPlaybackZ.this, R.string.null_string,setDialogContentString(playback_status)+CalendarSdPlaybackZ.this.getResources()
                                    .getString(R.string.playback_unavailable), false, R.string.ok,
                                    (dialog, which) -> onBackPressed()).Show();
                        } catch (Exception e) {
                            Log.e("ED167 default Exception", e + "");
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // The adapter array is static, so it is emptied before refilling, which keeps entries from
        // an earlier opening off this calendar.
        CalendarAdapter.playbackDataArray.clear();

        day = Calendar.getInstance();
        cv = (MFCalendarView)findViewById(R.id.calenderview);

        // With no shared SD list, the calendar starts empty and only the message handling above
        // updates the screen.
        if(SdCardInfoList.pbDataArray != null)
            CalendarAdapter.playbackDataArray.addAll(SdCardInfoList.pbDataArray);
        custom_dialog.setCanceledOnTouchOutside(false);
        cv.setOnCalendarViewListener(new onMFCalendarViewListener() {
            @Override
            public void onDateChanged(String date_time) {
                // Only days present in the adapter's dbStringList open a list; taps on any other
                // day do nothing.
                if(cv.calendaradapter.dbStringList.contains(date_time))
                    goPlaybackList(date_time);
            }

            @Override
            public void onDisplayedMonthChanged(int year, int month, String direction) {

            }
        });

        // Queued rather than called directly, so the refresh runs after onCreate returns, with cv
        // and the listener already set.
        msg = mHandler.obtainMessage();
        msg.what = -1;
        msg.sendToTarget();

    }

    @Override
    public void onResume() {
        Log.e("asaCatchLog", "CalendarSd onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        change_network_show_disconnect = false;
        network_is_connected = true;
        // First branch: the list is loaded and the dialog is up. The watchdog is cancelled, the
        // message is blanked, and a 5-second timer closes the dialog.
        if (sd_list_parse_success && custom_dialog != null && custom_dialog.isShowing() && show_check_network_dialog) {
            if (dismissDialogHandler != null) {
                dismissDialogHandler.removeCallbacksAndMessages(null);
            }
            custom_dialog.setMessage(getString(R.string.null_string));
            if (!(custom_dialog.isShowing()))
                custom_dialog.show();
            new CountDownTimer(5000, 1000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (custom_dialog.isShowing()) {
                        custom_dialog.dismiss();
                        show_check_network_dialog = true;
                    }
                }
            }.start();
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            Log.d(_TAG, "Check network again!!  " + NetworkStateReceiver.connetced_name);
        } else if (!change_network_show_disconnect && custom_dialog != null && !custom_dialog.isShowing()) {
            custom_dialog.setMessage(getString(R.string.null_string));
            if (!this.isFinishing() && !(custom_dialog.isShowing()))
                custom_dialog.show();
            if (dismissDialogHandler != null) {
                dismissDialogHandler.removeCallbacksAndMessages(null);
            }
            change_network_show_disconnect = true;
            // For example, a connected name of "internet" gives a 12000 ms timer, and any other
            // name keeps the current value, which starts at 8000 ms.
            if (NetworkStateReceiver.connetced_name.equalsIgnoreCase("internet"))
                change_network_delay_time = 12 * 1000;
            new CountDownTimer(change_network_delay_time, 1000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (custom_dialog.isShowing()) {
                        custom_dialog.dismiss();
                        show_check_network_dialog = true;
                    }
                }
            }.start();
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            Log.d(_TAG, "Check network 2again!!  " + NetworkStateReceiver.connetced_name);
        }
    }

    @Override
    public void networkUnavailable() {
        network_is_connected = false;

        // With the list loaded, a 10-second timer re-enables the available-side dialog, and it
        // closes the progress dialog only if the network is still down when the timer ends.
        if (sd_list_parse_success && show_check_network_dialog) {
            if (dismissDialogHandler != null) {
                dismissDialogHandler.removeCallbacksAndMessages(null);
            }
            new CountDownTimer(10000, 1000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    change_network_show_disconnect = false;
                    show_check_network_dialog = true;
                    if (!network_is_connected) {
                        if (custom_dialog.isShowing())
                            custom_dialog.dismiss();
                    }
                }
            }.start();
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        } else if (!change_network_show_disconnect && !custom_dialog.isShowing()) {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        }
        Log.d(_TAG, "network is disconnected");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case R.string.playback_label:
                if (resultCode == RESULT_OK) {
                    // The day list reports its remaining size; -1 when the extra is missing.
                    resultSdDatasize = Integer.valueOf(data.getIntExtra("data_array_list_size",-1));
                    ArrayList removeArr = (ArrayList)data.getSerializableExtra("takeBackArray");
                    // Entries deleted in the day list are removed from the shared array, and the
                    // adapter recomputes its marked days and redraws. An empty or missing list
                    // leaves the calendar unchanged.
                    if(removeArr != null && removeArr.size()>0){
                        CalendarAdapter.playbackDataArray.removeAll(removeArr);
                        cv.calendaradapter.updatePlaybackFile();
                        cv.calendaradapter.notifyDataSetChanged();
                    }

                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Prefix naming the playback source for dialog messages
     * */
    private String setDialogContentString(int Status){
        String sd = "SD card ";
        String nas = "Nas ";
        String lpse = "Time-Lapse ";
        String access = "Access ";
        // Any status other than 0, 1 or 2, including negatives, falls through to the access
        // prefix. For example, status 1 makes the dialog read "Nas " followed by the message text.
        if(Status==0){
            return sd;
        }else if(Status==1){
            return nas;
        }else if(Status==2){
            return lpse;
        }else{
            return access;
        }
    }

}
