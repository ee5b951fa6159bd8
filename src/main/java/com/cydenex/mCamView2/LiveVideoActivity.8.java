package com.cydenex.mCamView2;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.LiveLoadingWheel;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.TemperatureData;
import com.cydenex.utility.Utility;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener{
    public static Activity LiveVideoActivity_2;

    int currentPage = 0;
    List<View> viewList;
    LinearLayout dotLayout;
    ImageView[] dotViews;
    ViewPagerListen mViewPager;

    //video view
    SVideoPlayer2 livePlayer;
    String path;
    ImageView isnapshot,isnapshot_landspace;

    CameraData cd;
    TextView video_audio_status;
    View view, view2;
    View v2;
    private LiveLoadingWheel dialog;
    LineChart chart;
    int status;
    int percentage;
    int upgrade_failedReason = -1;
    int upgrade_responseCode;
    TemperatureData temp_data;

    Typeface font;
    boolean show_disconnect_dialog;
    boolean change_network_show_disconnect = false;
    boolean start_rendering = false;

    //line chart ui
    String[] day_x_array;
    String[] month_x_array;
    String[] day_y_array;
    String[] month_y_array;
    String[] f_day_y_array;
    String[] f_month_y_array;
    int day_low_temp;
    int day_high_temp;
    int day_temp_range;
    int day_tmp_temp;
    int month_low_temp;
    int month_high_temp;
    int month_temp_range;
    int month_tmp_temp;
    int f_day_low_temp;
    int f_day_high_temp;
    int f_day_temp_range;
    int f_day_tmp_temp;
    int f_month_low_temp;
    int f_month_high_temp;
    int f_month_temp_range;
    int f_month_tmp_temp;
    Double[] data_day;
    Double[] data_month;
    Double[] f_data_day;
    Double[] f_data_month;

    TextView pan_tilt_control_status;
    TextView resolution_status;
    int now_time;

    static AudioTrack audioPlayer = null;
    @Override
    public void onPageSelected(int position){
        Log.i("LiveVideoActivity", "onpageselected = "+position);
        setCurrentDot(position);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state){
        Log.i("LiveVideoActivity",  "onPageScrollStateChanged");
    }

    //------Click Event-----
    @Override
    public void onClick(View v){
        Log.i("LiveVideoActivity", "onclick");
        // The tag is the Integer index set in initDot, because only dot views register this
        // listener.
        int position = (Integer)v.getTag();
        setCurrentPage(position);
        setCurrentDot(position);
        currentPage = position;
    }

    //----Setting Current Dot----
    public void setCurrentDot(int position){
        // Returns early when the position equals currentPage, so this must run before currentPage
        // is updated. Otherwise the old dot would never be switched off.
        if(position < 0 || position > viewList.size() - 1 || currentPage == position){
            return;
        }
        dotViews[position].setBackground(getResources().getDrawable(R.drawable.dot_on));
        dotViews[currentPage].setBackground(getResources().getDrawable(R.drawable.dot_off));
    }
    public void setCurrentPage(int position){
        Log.i("LiveVideoActivity", "setCurrentPage position = "+position);
        if(position < 0 || position >= viewList.size()){
            return;
        }
        mViewPager.setCurrentItem(position);
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    //----------Init Dot View---------
    public void initDot(){
        LinearLayout.LayoutParams layoutParams;
        ImageView imageView;
        dotViews = new ImageView[viewList.size()];
        for(int i = 0; i< dotViews.length; i++){
            //Add Dot View
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView = new ImageView(this);
            imageView.setBackground(getResources().getDrawable(R.drawable.dot));
            imageView.setLayoutParams(layoutParams);
            dotLayout.addView(imageView);
            //assign dotViews
            dotViews[i] = (ImageView) dotLayout.getChildAt(i);
            dotViews[i].setBackground(getResources().getDrawable(R.drawable.dot_off));
            dotViews[i].setOnClickListener(this);
            dotViews[i].setTag(i); //set position
        }
        // Reset to 0 to match the dot that is marked on below.
        currentPage = 0;
        dotViews[currentPage].setBackground(getResources().getDrawable(R.drawable.dot_on));
    }

    //----------Show second page (Z-Wave room)---------
    public void showZwaveRoomUI(){
        // v2 becomes page index 1, which assumes viewList held exactly one page before. The
        // adapter is notified after the list changes, and the dots are rebuilt for the new count.
        viewList.add(v2);
        view2 = viewList.get(1);
        mViewPager.getAdapter().notifyDataSetChanged();
        video_audio_status = (TextView) view2.findViewById(R.id.videoFps_liveVideo);
        pan_tilt_control_status = (TextView) view2.findViewById(R.id.panTiltSupport_liveVideo);
        resolution_status = (TextView) view2.findViewById(R.id.resolution_liveVideo);
        resolution_status.setText(getString(R.string.resolution) + " : ");
        font = AppUtils.getTypefaceByCustom(getAssets());
        initDot();
    }

    /**
     * Reads a packet of type-length-value entries that starts at byte 6, with the total length as
     * a big-endian value in bytes 2 and 3. The scan stops at that length, at len and at the array
     * size, whichever is smallest. For example, bytes 2..3 = 0x00,0x0C give a length of 12. Then
     * 30,1,0 at byte 6 sets status 0, and 31,1,50 at byte 9 sets percentage 50. The next entry
     * would start at byte 12, so the scan stops. Results are also kept in fields, so they carry
     * over between calls.
     */
    int showupgrade (byte[] pkt, int len)
    {
        int avail = Math.min(len, pkt.length);
        // Fewer than 4 bytes leaves the length at 0, so no entry is read and 0 is returned.
        int cmd_len = avail > 3 ? (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) : 0;
        int end = Math.min(cmd_len, avail);
        status = 0;

        // The loop needs i + 2 < end so the value byte of each entry can be read. Each step moves
        // on by the length byte plus 2, so it always moves forward.
        for(int i = 6; i + 2 < end; )
        {
            switch (pkt[i]) {
                case 9:
                    upgrade_responseCode = pkt[i + 2];
                    Log.i("LiveVideoActivity", "upgrade_responseCode == " + upgrade_responseCode);
                    break;
                case 10:
                    upgrade_failedReason = pkt[i + 2];
                    Log.i("LiveVideoActivity", "upgrade_failedReason == " + upgrade_failedReason);
                    break;
                case 30:
                    // A failure reason of -1 means tag 10 has not been seen in this or an earlier
                    // call. The first status in that case is collapsed to 0 or 5, and the reason
                    // is then set to 1, so every later status takes the else branch.
                    if (-1 == upgrade_failedReason)
                    {
                        status = pkt[i + 2];
                        //any non-zero status is reported as 5
                        if (status != 0)
                            status = 5;
                        upgrade_failedReason = 1;
                    }
                    else
                    {
                        // Value bytes are read signed, so bytes of 0x80 and above come out
                        // negative.
                        status = pkt[i + 2];
                        percentage = -1;
                    }
                    Log.i("LiveVideoActivity", "upgrade_status == " + status);
                    break;
                case 31:
                    percentage = pkt[i + 2];
                    Log.i("LiveVideoActivity", "percentage == " + percentage);
                    break;
            }

            i += Utility.toUnsigned(pkt[i + 1]) + 2;
        }
        Log.i("LiveVideoActivity", "upgrade status = " + status);

        return status;
    }

    /**
     * Needs at least 8 bytes and reads only the first 8, least significant byte first.
     * {1,0,0,0,0,0,0,0} gives 1.
     */
    public static long byteArrayTolong(byte[] buf) {
        ByteBuffer buffer = ByteBuffer.wrap(buf);
        buffer.order(ByteOrder.LITTLE_ENDIAN); //little endian
        return buffer.getLong();
    }

    /**
     * Returns -1 if the packet is shorter than 7 bytes or the magic bytes are wrong, and -2 if the
     * version is wrong. Returns 0 when the response code is 0, and otherwise the failed reason,
     * which is 1 when tag 10 is absent.
     */
    int parse_fail_code(byte[] pkt) {
        if (pkt.length < 7) {
            Log.e("LiveVideoActivity", String.format("packet too short, length = %d", pkt.length));
            return -1;
        }
        //check magic id 0xAB 0xCD
        if (pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD) {
            // The entry scan starts at the version byte itself, so byte 7 is taken as that entry's
            // length and decides where the next entry begins.
            int i = 6;
            if (1 != pkt[6]) {
                Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[6]));
                return -2;
            }
            int cmd_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
            byte responseCode = 1;
            byte failedReason = 1;
            int end = Math.min(cmd_len, pkt.length);
            for (; i + 2 < end; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
                switch (pkt[i]) {
                    case 9:
                        responseCode = pkt[i + 2];
                        break;
                    case 10:
                        failedReason = pkt[i + 2];
                        break;
                }
            }
            Log.d("LiveVideoActivity", "Parse done!");
            if (responseCode == 0) {
                Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", (byte) 0));
                return 0;
            }
            Log.e("Qoo", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
            return failedReason;
        }
        Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
        return -1;
    }

    //a network change while rendering is treated as a disconnect
    @Override
    public void networkAvailable() {
        if (isFinishing()) {
            return;
        }
        change_network_show_disconnect = false;
        // change_network_show_disconnect was just set to false, so only start_rendering decides
        // here. Clearing start_rendering first makes repeated callbacks do nothing until rendering
        // starts again.
        if (!change_network_show_disconnect && start_rendering) {
            start_rendering = false;
            change_network_show_disconnect = true;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            showFailDialog(getResources().getString(R.string.disconnect));
            if (!isFinishing()) {
                show_disconnect_dialog = true;
                try {
                    // audioPlayer is static and shared by every instance. It is set to null after
                    // release so a released track is never used again. AudioTrack.stop throws
                    // IllegalStateException on a track that was not initialized.
                    if (audioPlayer != null) {
                        audioPlayer.flush();
                        audioPlayer.stop();
                        audioPlayer.release();
                        audioPlayer = null;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {}
            }
            Log.d("LiveVideoActivity", "Check network again!!  " + NetworkStateReceiver.connetced_name);
        }
    }

    @Override
    public void networkUnavailable() {
        if (isFinishing()) {
            return;
        }
        change_network_show_disconnect = false;
        if (!change_network_show_disconnect && start_rendering) {
            start_rendering = false;
            change_network_show_disconnect = true;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.d("LiveVideoActivity", "networkUnavailable: wifi was broken........");
            // Unlike networkAvailable, this stops the connection before the dialog is shown. It
            // checks the static LiveVideoActivity_2 rather than this instance.
            stopConnection();
            showFailDialog(getResources().getString(R.string.disconnect));
            Activity activity = LiveVideoActivity_2;
            if (activity != null && !activity.isFinishing()) {
                show_disconnect_dialog = true;
                try {
                    if (audioPlayer != null) {
                        audioPlayer.flush();
                        audioPlayer.stop();
                        audioPlayer.release();
                        audioPlayer = null;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {}
            }
        }
        Log.d("LiveVideoActivity", "network is disconnected");
    }


    private void showTemperatureLineChart(int select_tem_data, int show_time) {
        List<Entry> values = new ArrayList<Entry>();

        Double[] stock=null;
        // A value of 1 picks the Celsius arrays and anything else picks Fahrenheit. The y-axis
        // formatter below uses 0 for Fahrenheit and anything else for Celsius, so only 0 and 1
        // keep data and labels matching. day_graph_data must have run first, or stock's array is
        // null.
        if(select_tem_data == 1) {
            // 431 picks the month data. The x-axis formatter picks DAY only for 663, so any other
            // value shows day data with month labels.
            if(show_time == 431) {
                stock = data_month;
            }
            else {
                stock = data_day;
            }
        }
        else {
            if(show_time == 431) {
                stock = f_data_month;
            }
            else {
                stock = f_data_day;
            }
        }
        for (int i = 0; i < stock.length; i++) {
            values.add(new Entry(i, stock[i].floatValue()));
        }


        LineDataSet d1 = new LineDataSet(values, this.getResources().getString(R.string.zwave_device_temperature));
        d1.setColor(getResources().getColor(R.color.black));
        d1.setValueTextColor(getResources().getColor(R.color.black));
        d1.setDrawFilled(true);
        d1.setDrawCircles(false);
        d1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_blue));

        LineData lineData = new LineData(d1);
        lineData.setDrawValues(false);
        chart.setData(lineData);

        chart.getDescription().setEnabled(false);

        //set touch event
        chart.setTouchEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleYEnabled(false);
        if(show_time == 431) {
            // The month chart may zoom up to 5x and the day chart up to 3x, both horizontally
            // only.
            chart.getViewPortHandler().setMaximumScaleX(5);
        }
        else {
            chart.getViewPortHandler().setMaximumScaleX(3);
        }

        //set border color
        chart.setBorderColor(getResources().getColor(R.color.black));
        chart.animateX(1000); //animate the line drawing over 1 second

        chart.setOnChartValueSelectedListener(this);

        //set left y value scale
        final MyYAxisValueFormatter yAxisFormat = new MyYAxisValueFormatter();
        if (select_tem_data == 0) {
            yAxisFormat.setScale(MyYAxisValueFormatter.SCALE.FAHRENHEIT);
        } else {
            yAxisFormat.setScale(MyYAxisValueFormatter.SCALE.CELSIUS);
        }
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setGridColor(getResources().getColor(R.color.transparent)); //set the line color
        leftAxis.setValueFormatter(yAxisFormat);
        leftAxis.setTextColor(getResources().getColor(R.color.black));
        leftAxis.setTextSize(8f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        //set bottom x value scale
        final MyXAxisValueFormatter xAxisFormat = new MyXAxisValueFormatter(
                show_time == 663 ? MyXAxisValueFormatter.DateType.DAY : MyXAxisValueFormatter.DateType.MONTH,
                temp_data.camera_epoch_time);
        XAxis bottomAxis = chart.getXAxis();
        bottomAxis.setDrawGridLines(false);
        bottomAxis.setValueFormatter(xAxisFormat);
        bottomAxis.setGridColor(getResources().getColor(R.color.transparent)); //set the line color
        if(show_time == 431) {
            bottomAxis.setTextColor(getResources().getColor(R.color.black));
        }
        else{
            bottomAxis.setTextColor(getResources().getColor(R.color.black));
        }
        bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //set right y value scale
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(getResources().getColor(R.color.transparent));
        rightAxis.setDrawGridLines(false);

        //set line chart bottom description style
        Legend l = chart.getLegend();
        l.setTextColor(getResources().getColor(R.color.black));
        l.setForm(Legend.LegendForm.LINE);

        //highlight the latest entry
        selectChartHighlightTolastData();

        chart.invalidate();
    }

    /**
     * Needs at least one entry, because an empty data set asks for index -1. Passing true also
     * calls onValueSelected on this activity.
     */
    private void selectChartHighlightTolastData() {
        LineData lineData = chart.getLineData();
        int dataSetIndex = 0;
        int dateCount = lineData.getEntryCount();

        ILineDataSet ds = lineData.getDataSetByIndex(dataSetIndex);
        Entry e = ds.getEntryForIndex(dateCount - 1);

        Highlight h = new Highlight(e.getX(), e.getY(), dataSetIndex);
        chart.highlightValue(h, true);
    }

    public void day_show_X_Y() {
        try {
            //hour number
            int numbers_of_hour = temp_data.day_v_null;
            // With 24 values only 7 labels are drawn, and day_x_array is not reallocated. It must
            // already hold at least 7 slots, as must month_x_array below.
            if (numbers_of_hour == 24) {
                numbers_of_hour = 7;
            } else {
                day_x_array = new String[temp_data.day_v_null];
            }

            now_time = Integer.valueOf(temp_data.now_time_v);                           // now time

            //day data set v value
            day_y_array = new String[6];
            // The axis is padded by 5 degrees on each side and split into 5 integer steps. For
            // example, 20 and 30 become 15 and 35 with a step of 4, giving labels
            // 15,19,23,27,31,35. Index 5 gets the lowest label, and integer division can leave the
            // top label below the padded high value.
            day_low_temp = Integer.valueOf(temp_data.c_day_low_temp) - 5;
            day_high_temp = Integer.valueOf(temp_data.c_day_high_temp) + 5;

            day_temp_range = (day_high_temp - day_low_temp) / 5;
            day_tmp_temp = day_low_temp;


            //month data set v value
            month_low_temp = Integer.valueOf(temp_data.c_month_low_temp) - 5;
            month_high_temp = Integer.valueOf(temp_data.c_month_high_temp) + 5;

            month_temp_range = (month_high_temp - month_low_temp) / 5;
            month_tmp_temp = month_low_temp;

            //fahrenheit day data
            f_day_low_temp = Integer.valueOf(temp_data.f_day_low_temp) - 5;
            f_day_high_temp = Integer.valueOf(temp_data.f_day_high_temp) + 5;

            f_day_temp_range = (f_day_high_temp - f_day_low_temp) / 5;
            f_day_tmp_temp = f_day_low_temp;


            //fahrenheit month data set v value
            f_month_low_temp = Integer.valueOf(temp_data.f_month_low_temp) - 5;
            f_month_high_temp = Integer.valueOf(temp_data.f_month_high_temp) + 5;

            f_month_temp_range = (f_month_high_temp - f_month_low_temp) / 5;
            f_month_tmp_temp = f_month_low_temp;
            //show x value day
            for (int i = 0; i < numbers_of_hour; i++) {
                if(i == 0) {
                    day_x_array[numbers_of_hour - 1] = String.valueOf(now_time);
                } else {
                    if (now_time < 0) {
                        now_time = now_time + 24;
                    }
                    day_x_array[numbers_of_hour - 1 - i] = String.valueOf(now_time);
                }
                if (numbers_of_hour > 6) {                   //because of day date only 7point
                    now_time = now_time - 4;
                } else {
                    now_time = now_time - 1;
                }
            }

            //show x value month
            for (int i = 0; i < 7; i++) {
                month_x_array[i] = "";
            }

            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    day_y_array[i] = String.valueOf(day_tmp_temp);
                    Log.e("ChartDebug", String.format("day_y_array[ %s ]= %s ", i, day_y_array[i]));
                } else {
                    day_y_array[i] = String.valueOf(day_tmp_temp);
                    Log.e("ChartDebug", String.format("day_y_array[ %s ]= %s ", i, day_y_array[i]));
                }
                day_tmp_temp = day_tmp_temp + day_temp_range;
            }

            Log.i("LiveVideoActivity", String.format("day high temp = %d, day low temp  = %d, day temp_rang = %d",
                    day_high_temp, day_low_temp, day_temp_range));

            /**fahrenheit day array show**/
            f_day_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    f_day_y_array[i] = String.valueOf(f_day_tmp_temp);
                    Log.e("ChartDebug", String.format("f_day_y_array[ %s ]= %s ", i, f_day_y_array[i]));
                } else {
                    f_day_y_array[i] = String.valueOf(f_day_tmp_temp);
                    Log.e("ChartDebug", String.format("f_day_y_array[ %s ]= %s ", i, f_day_y_array[i]));
                }
                f_day_tmp_temp = f_day_tmp_temp + f_day_temp_range;
            }

            Log.i("LiveVideoActivity", String.format("fff day high temp = %d, day low temp  = %d, day temp_rang = %d",
                    f_day_high_temp, f_day_low_temp, f_day_temp_range));

            /**month array show**/
            month_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    month_y_array[i] = String.valueOf(month_tmp_temp);
                    Log.e("ChartDebug", String.format("month_y_array[ %s ]= %s ", i, month_y_array[i]));
                } else {
                    month_y_array[i] = String.valueOf(month_tmp_temp);
                    Log.e("ChartDebug", String.format("month_y_array[ %s ]= %s ", i, month_y_array[i]));
                }

                month_tmp_temp = month_tmp_temp + month_temp_range;
            }

            Log.i("LiveVideoActivity", String.format("month high temp = %d, month low temp  = %d, month temp_rang = %d",
                    month_high_temp, month_low_temp, month_temp_range));

            /**fahrenheit month array show**/
            f_month_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    f_month_y_array[i] = String.valueOf(f_month_tmp_temp);
                    Log.e("ChartDebug", String.format("f_month_y_array[ %s ]= %s ", i, f_month_y_array[i]));
                } else {
                    f_month_y_array[i] = String.valueOf(f_month_tmp_temp);
                    Log.e("ChartDebug", String.format("f_month_y_array[ %s ]= %s ", i, f_month_y_array[i]));
                }
                f_month_tmp_temp = f_month_tmp_temp + f_month_temp_range;
            }

            Log.i("LiveVideoActivity", String.format("fff month high temp = %d, month low temp  = %d, month temp_rang = %d",
                    f_month_high_temp, f_month_low_temp, f_month_temp_range));

        } catch (NumberFormatException e) {
            Log.i("LiveVideoActivity", e.toString());
        }
    }

    public void day_graph_data() {
        //day data
        int day_data_total = temp_data.day_v_null;
        int month_data_total = temp_data.mom_v_null;
        data_day = new Double[day_data_total];
        for (int i = 0; i < day_data_total; i++) {
            data_day[i] = new Double(Double.valueOf(temp_data.c_temp_day_value_array[i]));
        }
        data_month = new Double[month_data_total];
        for (int i = 0; i < month_data_total; i++) {
            data_month[i] = new Double(Double.valueOf(temp_data.c_temp_value_array[i]));
        }
        //fahrenheit data
        f_data_day = new Double[day_data_total];
        for (int i = 0; i < day_data_total; i++) {
            f_data_day[i] = new Double(Double.valueOf(temp_data.f_temp_day_value_array[i]));
        }
        f_data_month = new Double[month_data_total];
        for (int i = 0; i <month_data_total; i++) {
            f_data_month[i] = new Double(Double.valueOf(temp_data.f_temp_value_array[i]));
        }
    }


    /**
     * Takes seconds since the epoch, so 60 is one minute past the epoch, shown in the device's
     * default time zone. A new formatter is made per call because SimpleDateFormat is not
     * thread-safe.
     */
    public static String spilt_time(long event_time) {
         /*format time */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(new Date(event_time * 1000));
    }

    /**
     * Both snapshot buttons are disabled for 500 ms so repeated taps do not start overlapping
     * captures. The no-argument Handler binds to the calling thread's Looper, so this must run on
     * a looper thread such as the UI thread.
     */
    public void save_image_for_local_playback() {
        isnapshot.setClickable(false);
        isnapshot_landspace.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isnapshot.setClickable(true);
                isnapshot_landspace.setClickable(true);
            }
        }, 500);
        // The same file name is used on every call, so each snapshot replaces the last one for
        // this camera.
        String save_image_path = cd.path + "/loacl_image.png"; // saved under the current camera's own path
        livePlayer.takeLocalIcon(save_image_path);
    }
}
