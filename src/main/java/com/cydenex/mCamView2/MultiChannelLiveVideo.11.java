package com.cydenex.mCamView2;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.TemperatureData;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.MultiChannelLiveVideoViewModel;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * Activity showing live video for several channels; it talks to a local service on UDP port 6037
 * for settings and temperature records, and draws the temperature history in a line chart.
 */
public class MultiChannelLiveVideo extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {

    /** Socket used for the UDP requests sent to the local port 6037. */
    static DatagramSocket sock_6037;

    /**
     * Channel number written into every request packet built below; it is a single byte on the
     * wire, so values above 255 wrap.
     */
    public static int settings_channel_number = 13;

    /**
     * Index 0 is the account and index 1 the password; both go into the settings request as fields
     * 14 and 15, and are copied into the camera data only after a successful reply.
     */
    String[] Admin_data = new String[2];

    boolean day_status = false;

    boolean temperature_chart_firsttime = true;

    boolean get_temperature_data = true;

    /**
     * Set when a temperature request fails and cleared when a chart is shown, so a caller can tell
     * that the data must be requested again.
     */
    boolean needResendTemperatureData = false;

    /**
     * Last failed reason from a temperature reply; 0 means success. Negative values come from a
     * reply that was missing or malformed.
     */
    int failreason_for_temperature = 0;

    String
            now_epoch_time,
            day_epoch_time,
            month_epoch_time,
            day_header, month_header;

    LineChart chart;

    TextView displayText;

    RelativeLayout
            icon_feature_layout,
            temperaturelayout,
            temperature_chart_layout;

    View view;

    CameraData cd;

    TemperatureData temp_data;

    MultiChannelLiveVideoViewModel viewModel;

    private LoadingDialog dialog;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_right_newpage, R.anim.slide_out_right_outpage );
    }

    /**
     * Maps a PT shell type to its PTZ support level: -1 for the invalid type,
     * 0 for shells without PTZ support, otherwise 1 or 2.
     */
    int PTZSupportedLevel(int shell_id) {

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
     * Sends a settings-support request (message type 88) to the local service and waits for one
     * reply (type 89). The socket is shared and static, so two tasks running at once could read
     * each other's replies.
     */
    private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {

            String udpid = params[0];

            try {

                // receive() blocks the background thread for at most 10 seconds; on timeout an
                // InterruptedIOException is thrown and the task yields null.
                sock_6037.setSoTimeout(10 * 1000); //time out => 10 seconds

                // The packet is built in the shared static list, so this must not run alongside
                // another builder of that list.
                ByteArrayList.list = new ArrayList<>();
                ByteArrayList.list.add((byte) 0xab);
                ByteArrayList.list.add((byte) 0xcd); // message id
                // Bytes 2 and 3 hold the big-endian length, counted from byte 4 on. Only byte 3 is
                // set below, so a packet over 259 bytes would overflow the length.
                ByteArrayList.list.add((byte) 0x00); // 2, 3: length, filled in below
                ByteArrayList.list.add((byte) 0x00); //
                ByteArrayList.list.add((byte) 0x01); // version
                ByteArrayList.list.add((byte) 88); // message type
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) settings_channel_number);
                ByteArrayList.add(2, udpid);
                ByteArrayList.add(14, Admin_data[0]);
                ByteArrayList.add(15, Admin_data[1]);
                ByteArrayList.list.add((byte) 0xfe);

                // The length excludes the four bytes of magic id and length; with a total of 40
                // bytes, byte 3 becomes 36.
                int index = ByteArrayList.list.size();
                ByteArrayList.list.set(3, (byte) (index - 4));
                byte[] udpSendData = ByteArrayList.getByteArray();

                try {
                    // inet addr
                    InetAddress servAddr = InetAddress.getByName("127.0.0.1");
                    // Sends exactly index bytes, the full packet including the trailing 0xfe.
                    DatagramPacket Packet = new DatagramPacket(udpSendData, index , servAddr, 6037);
                    try {
                        sock_6037.send(Packet);

                        // 1514 bytes matches an Ethernet frame; a longer reply is cut off. The
                        // whole buffer is returned, not just the bytes received, so the parser
                        // relies on the length field.
                        byte [] udpBuf = new byte[1514];
                        DatagramPacket Packet2 = new DatagramPacket(udpBuf, udpBuf.length);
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

            // A timeout or I/O failure leaves nothing to report, and no message is shown.
            if(result == null)
                return;

            int failedReason = parseReply(result);

            if (failedReason == 0) { //response code is sucessful

                // The credentials are stored only when the camera data asks for them to be saved.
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
                // Reason 26 is a user-name error; after OK the credential dialog (id 8) is opened
                // so the user can enter them again.
                if (failedReason == 26) {
                    msgDlg = new MsgDialog(MultiChannelLiveVideo.this, R.string.error, errId , false, R.string.ok, (dialog, which) -> {
                        // User clicked OK button
                        Dialog newDialog = onCreateDialog(8);
                        newDialog.show();
                    });
                    // Showing a dialog after the activity window has gone throws
                    // BadTokenException; it is logged and ignored.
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

        /**
         * Returns 0 on success, -1/-2/-3 for a bad magic id, version or message type, and
         * otherwise the failed reason from field 10 (1 if the reply has none).
         */
        int parseReply(byte[] pkt) {
            if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xcd)) {
                Log.e("MultiChannelLiveVideo", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }

            if (1 != pkt[4]) {
                Log.e("MultiChannelLiveVideo", String.format("message format version %d incorrect", pkt[4]));
                return -2;
            }

            // The byte is made unsigned so that type values above 127 compare correctly.
            if (89 != Utility.toUnsigned(pkt[5])) {
                Log.e("MultiChannelLiveVideo", String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[5], 89));
                return -3;
            }

            int iSize;
            int iPos;
            int responseCode = 1; /* the variable is used to record the response code type */
            int failedReason = 1; /* the variable is used to record the failed type */
            int modelID = 0;

            // Length is big-endian in bytes 2 and 3; for example 0x00, 0x2a gives 42.
            iSize = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
            iPos = 6; // fields start after the six-byte header

            // The second check keeps reads of pkt[iPos + 1] and pkt[iPos + 2] inside the buffer
            // when a field claims more length than was received.
            while (iPos < iSize && iPos + 2 < pkt.length) {
                // Only the first data byte of each field is read, as a signed byte.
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

            // Success depends on the response code alone; a failed reason sent alongside code 0 is
            // ignored.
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
     * Requests temperature records (message type 0x9e) from the local service, then parses them
     * and shows the day or month chart.
     */
    private class GetTemperatureInfoTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {

            String udpid = params[0];

            try {

                sock_6037.setSoTimeout(10 * 1000); //time out => 10 seconds

                // Only the first nine ASCII bytes of udpid are used; a shorter id throws
                // ArrayIndexOutOfBoundsException, which is not caught here.
                byte[] udpid2 = EncodingUtils.getAsciiBytes(udpid);
                // Fixed 25-byte packet; the length byte 21 is 25 minus the four bytes of magic id
                // and length.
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

            // A null result makes parseReply return -1, so a failed request still reaches the
            // failure branch below.
            int failedReason = parseReply(result);
            Log.i("MultiChannelLiveVideo", "failedReason : "+ failedReason );
            failreason_for_temperature = failedReason;

            // close the loading dialog
            try {
                // The loading dialog is closed whatever the outcome; dismissing it after its
                // window has gone can throw, which is logged and ignored.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            } catch (NullPointerException e) {
                Log.i("MultiChannelLiveVideo", e.toString());
            } catch (IllegalArgumentException e) {
                Log.i("MultiChannelLiveVideo", e.toString());
            } catch (WindowManager.BadTokenException e) {
                Log.i("MultiChannelLiveVideo", e.toString());
            }

            // Reason 10 is handled the same as success, and the records are parsed.
            if (failedReason == 0 ||
                    failedReason == 10) {
                temp_data = new TemperatureData();
                temp_data.Parse(result);
                Log.i("MultiChannelLiveVideo", "temp_data.day_v_null = "+ temp_data.day_v_null );
                // A value of 1 means too little day data to draw, so a message is shown in place
                // of the chart.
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

        /**
         * Works out the day and month header ranges from the parsed epoch times, wires the
         * day/month toggle, and draws the day chart first.
         */
        public void showTemperature() {

            needResendTemperatureData = false;

            now_epoch_time = spilt_time(temp_data.now_epoch_time);

            if (temp_data.day_v_null == 0) {
                // With no null values, the day range starts 23 hours before the newest sample.
                day_epoch_time = spilt_time(temp_data.now_epoch_time - 23 * 60 * 60L);
            } else {
                // day_v_null is an int, so the division already truncates and the floor changes
                // nothing. Each full 24 counts as 23 hours plus the remainder in hours; for 50
                // that is 2 * 82800 + 2 * 3600 = 172800 seconds.
                long delta_day = (long) Math.floor(temp_data.day_v_null / 24);
                long delta_hour = (temp_data.day_v_null % 24) * 60 * 60L;
                long delta_epoch_time = delta_day * (23 * 60 * 60L) + delta_hour;
                day_epoch_time = spilt_time(temp_data.now_epoch_time - delta_epoch_time);

                Log.i("MultiChannelLiveVideo"," day time "+ day_epoch_time);
            }

            Log.i("MultiChannelLiveVideo","temp_data.mom_v_null = "+temp_data.mom_v_null);

            if (temp_data.mom_v_null == 0) {
                // With no null values, the month range is 30 days back from the newest sample.
                month_epoch_time = spilt_time(temp_data.now_epoch_time - 30 * 24 * 60 * 60L);
            } else {
                // Same arithmetic as the day range, with days of 23 hours.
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

                    // The old chart and the selected-value text are cleared before the other range
                    // is drawn.
                    chart.removeAllViews();
                    displayText.setText("");

                    if (day_status) {
                        month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_right));
                        day_status = false;

                        // The second argument selects the range: 431 for the month view and 663
                        // for the day view, as used in this toggle.
                        showTemperatureLineChart(cd.temperature_scale_is_Celsius, 431);
                    } else {
                        month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_left));
                        day_status = true;
                        showTemperatureLineChart(cd.temperature_scale_is_Celsius, 663);
                    }
                }
            });

            day_show_X_Y();
            day_graph_data();
            // The views are looked up before the first draw because showTemperatureLineChart uses
            // chart and displayText.
            displayText = findViewById(R.id.valueDisplayText);
            if (AppUtils.checkIsInDarkMode(displayText.getContext())) {
                displayText.setTextColor(getResources().getColor(R.color.white));
            }
            chart = findViewById(R.id.lineChart);

            showTemperatureLineChart(cd.temperature_scale_is_Celsius, 663);

            day_status = true;
            // The layouts are switched to the chart only on the first successful load; on later
            // loads they are left as they are.
            if (get_temperature_data) {
                get_temperature_data = false;
                temperaturelayout.setVisibility(View.INVISIBLE);
                icon_feature_layout.setVisibility(View.INVISIBLE);
                temperature_chart_layout.setVisibility(View.VISIBLE);

                // day_status was set true just above, so the left (day) image is always the one
                // chosen here.
                if (day_status) {
                    month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_left));
                } else {
                    month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_right));
                }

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

        /**
         * Same layout and return codes as the settings parser, but expects reply type 159 and
         * returns -1 for a null packet.
         */
        int parseReply(byte[] pkt) {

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

            // Field walk as in the settings parser; a zero-length field still moves on by two
            // bytes, so the loop always ends.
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

}
