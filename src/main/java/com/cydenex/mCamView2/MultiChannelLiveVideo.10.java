package com.cydenex.mCamView2;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.cydenex.mCamView2.databinding.LiveVideo2Binding;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.PTZSeries.PTZModel;
import com.cydenex.utility.PTZSeries.PTZView;
import com.cydenex.utility.TemperatureData;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.RealmList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MultiChannelLiveVideo extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {
    CameraData cd;
    TemperatureData temp_data;                    // Temperature sensor

    LineChart chart;
    TextView displayText;

    View view;
    private int sendChannel = 0;

    int[] record_status = {0, 0, 0, 0};
    boolean[] start_rendering = new boolean[4];
    int now_time;
    String path;

    RelativeLayout icon_feature_layout, temperaturelayout, patrol_panel, temperature_chart_layout;
    ImageView isnapshot, isnapshot_landspace;
    boolean day_status = false;
    // Temperature chart
    int day_high_temp, day_low_temp, day_tmp_temp, day_temp_range;
    int month_high_temp, month_low_temp, month_tmp_temp, month_temp_range;
    int f_day_high_temp, f_day_low_temp, f_day_tmp_temp, f_day_temp_range;
    int f_month_high_temp, f_month_low_temp, f_month_tmp_temp, f_month_temp_range;
    String[] day_x_array = new String[7], month_x_array = new String[7], day_y_array, month_y_array;
    String[] f_day_y_array, f_month_y_array;
    Double data_day[], data_month[];
    Double f_data_day[], f_data_month[];

    SVideoPlayer2 livePlayer, livePlayer2, livePlayer3, livePlayer4;
    Button live_partol;


    RealmList<CameraInfo> cameraList;

    boolean isWaitRecording = false;


    LiveVideo2Binding binding;

    /**
     * Draws the temperature line chart. scaleCF 1 picks the Celsius arrays and any other value
     * picks Fahrenheit; dayMom 431 picks the month series and any other value the day series.
     * day_graph_data must have filled the chosen array first, since a null array fails on its
     * length.
     */
    private void showTemperatureLineChart(int scaleCF, int dayMom) {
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

        // The x value of each entry is its array index, so the first reading is at x 0 and the
        // newest at x length-1. onValueSelected counts back from the end on this basis.
        for (int i = 0; i < temperatureValue.length; i++) {
            valsTemperature.add(new Entry(i, temperatureValue[i].floatValue()));
        }

        LineDataSet line1;
        line1 = new LineDataSet(valsTemperature, getResources().getString(R.string.zwave_device_temperature));

        line1.setColor(getResources().getColor(R.color.black));
        line1.setValueTextColor(getResources().getColor(R.color.black));
        line1.setDrawFilled(true);
        line1.setDrawCircles(false);
        line1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_blue));

        LineData data = new LineData(line1);
        data.setDrawValues(false);


        chart.setData(data);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true); // Set whether touch gestures are enabled on this chart
        chart.setDoubleTapToZoomEnabled(false); // Set whether zooming by double-tap is enabled

        chart.setScaleYEnabled(false); // Set whether the chart is able to be scaled on the y-axis
        // The month series is wider, so it may be zoomed further in x (5x against 3x for the day
        // series).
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

        chart.invalidate();

        // The dark mode colours are applied after invalidate, so they appear on the next redraw
        // and override the black set above.
        if (AppUtils.checkIsInDarkMode(this)) {
            line1.setColor(getResources().getColor(R.color.white));
            line1.setValueTextColor(getResources().getColor(R.color.white));
            chart.setBorderColor(getResources().getColor(R.color.white));
            leftYAxis.setTextColor(getResources().getColor(R.color.white)); //Y軸字的顏色
            xAxis.setTextColor(getResources().getColor(R.color.white));
            l.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Highlights the newest point, which is the last entry of data set 0. Passing true to
     * highlightValue also fires onValueSelected, so the text line is filled at once.
     */
    private void selectChartHighlightTolastData() {
        LineData ld = chart.getLineData();
        int cnt = ld.getEntryCount();
        ILineDataSet data = (ILineDataSet) ld.getDataSetByIndex(0);
        Entry e = data.getEntryForIndex(cnt - 1);
        Highlight h = new Highlight(e.getX(), e.getY(), 0);
        chart.highlightValue(h, true);
    }

    // Computes the x/y axis labels for the day and month temperature charts
    public void day_show_X_Y() {
        try {

            // Every Integer.valueOf below can throw NumberFormatException. The catch at the end
            // only logs it, so any arrays not yet rebuilt keep their previous contents.
            int day_voltage_node_cnt = temp_data.day_v_null;
            //calc day/month temp x & y
            if (day_voltage_node_cnt == 24) {
                day_voltage_node_cnt = 7;
            } else {
                day_x_array = new String[temp_data.day_v_null];
            }
            now_time = Integer.valueOf(temp_data.now_time_v);


            day_y_array = new String[6];

            // The axis is padded by 5 degrees on each side and cut into 5 equal steps, giving 6
            // labels. For example, a low of 18 and a high of 30 give 13..35, a step of (35-13)/5 =
            // 4 and labels 13,17,21,25,29,33. Integer division drops the remainder, so the top
            // label can fall below the padded high.
            day_low_temp = Integer.valueOf(temp_data.c_day_low_temp) - 5;
            day_high_temp = Integer.valueOf(temp_data.c_day_high_temp) + 5;
            day_temp_range = (int) ((day_high_temp - day_low_temp) / 5);
            day_tmp_temp = day_low_temp;

            month_low_temp = Integer.valueOf(temp_data.c_month_low_temp) - 5;
            month_high_temp = Integer.valueOf(temp_data.c_month_high_temp) + 5;
            month_temp_range = (int) ((month_high_temp - month_low_temp) / 5);
            month_tmp_temp = month_low_temp;

            f_day_low_temp = Integer.valueOf(temp_data.f_day_low_temp) - 5;
            f_day_high_temp = Integer.valueOf(temp_data.f_day_high_temp) + 5;
            f_day_temp_range = (int) ((f_day_high_temp - f_day_low_temp) / 5);
            f_day_tmp_temp = f_day_low_temp;

            f_month_low_temp = Integer.valueOf(temp_data.f_month_low_temp) - 5;
            f_month_high_temp = Integer.valueOf(temp_data.f_month_high_temp) + 5;
            f_month_temp_range = (int) ((f_month_high_temp - f_month_low_temp) / 5);
            f_month_tmp_temp = f_month_low_temp;
            // This fills the labels from the last slot backwards, starting at the current hour.
            // With 7 slots each step goes back 4 hours, and otherwise 1 hour. A negative hour is
            // wrapped by adding 24 before it is stored, except in the first slot.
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
            for (int i = 0; i < 7; i++) {
                month_x_array[i] = "";
            }

            // Index 5 gets the lowest value and index 0 the highest, so the array runs from top to
            // bottom. The two branches do the same thing.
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
            Log.i("MultiChannelLiveVideo", e.toString());
        }
    }

    /**
     * Parses the string readings into the chart arrays. day_v_null and mom_v_null give how many
     * entries to read, so the source arrays must be at least that long. A non-numeric string
     * throws NumberFormatException, which is not caught here.
     */
    public void day_graph_data() {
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

    /**
     * time is in epoch seconds and is formatted in the device's local zone. onValueSelected
     * formats in UTC instead.
     */
    private String spilt_time(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        String date = sdf.format(new Date(time * 1000));
        return date;
    }

    public void save_image_for_local_playback() {

        // Snapshot buttons stay disabled for 500 ms so that a quick second tap cannot start a
        // second capture.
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
        // Only channels 0 to 3 map to a player. Any other sendChannel takes no snapshot.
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


    /**
     * Each channel whose record_status is 1 is reset to 0 before its status is sent, so the loop
     * sends each one only once. isWaitRecording is set even when nothing was recording.
     */
    private void checkRecordingStatus() {
        for (int i = 0; i < record_status.length; i++) {
            if (1 == record_status[i]) {
                record_status[i] = 0;
                sendRecordingStatus(cameraList.get(i).getCamId(), cameraList.get(i).getName(), getFileStreamPath(cameraList.get(i).getCamId()).toString(), i);
            }
        }
        isWaitRecording = true;

    }

    public void glviewLyoutControlforZoonInOut(boolean zoom_inout) {
        // A player is touched only if its camera exists in the list, it has a video resolution and
        // it has started rendering. This skips players with no picture to scale.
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

        // An icon is saved only when updateIcon is 1, and only for channels that are already
        // rendering. The camera's file-stream folder is created first if it does not exist.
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
        patrol_panel = (RelativeLayout) view.findViewById(R.id.patrol_panel);
        // Bit 4 of function_bits[3] swaps in the editable patrol panel. The same bit makes the
        // open button ask for saved credentials before showing the panel.
        if (Utility.byteToBit(cd.function_bits[3]).get(4)) {
            patrol_panel.removeView(view.findViewById(R.id.patrol_include));
            // This local view shadows the field. The field is still the one used later by the
            // listeners and by PTZView.
            View view = LayoutInflater.from(this).inflate(R.layout.patrol_panel_edit, null);
            patrol_panel.addView(view);
        }
        live_partol.setOnClickListener(v -> {
            if (Utility.byteToBit(cd.function_bits[3]).get(4)) {
                if (cd.save_account == null || cd.save_password == null) {
                    onCreateDialog(8).show();
                    return;
                }
            }
            patrol_panel.setVisibility(View.VISIBLE);
            temperaturelayout.setVisibility(View.INVISIBLE);
            icon_feature_layout.setVisibility(View.INVISIBLE);

            // A new PTZModel/PTZView pair is built on every open and bound to the current channel
            // before it asks for the PTZ position.
            PTZModel highlayer = new PTZModel(cd);
            PTZView highview = new PTZView(view, highlayer, Utility.byteToBit(cd.function_bits[3]).get(4));
            highlayer.SetUpdater(highview);
            highlayer.setChannel(sendChannel);
            highlayer.CallGetPTZXY();
        });

        Button patrol_panel_leave = (Button) view.findViewById(R.id.patrol_panel_leave);
        patrol_panel_leave.setOnClickListener(v -> {
            temperaturelayout.setVisibility(View.VISIBLE);
            icon_feature_layout.setVisibility(View.VISIBLE);
            temperature_chart_layout.setVisibility(View.INVISIBLE);
            patrol_panel.setVisibility(View.GONE);
            // The soft keyboard is hidden because the editable panel may have had focus when it
            // closed.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        });
    }

    private void refreshCameraStatus() {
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
        return cd.temperature_scale_is_Celsius == 1 ? "°C" : "°F";
    }

    /**
     * 公有方法
     **/
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        int index_x = 0;
        if (day_status) {
            // Counts the tapped point back from the newest reading at one hour per index: 23 for
            // the 24-point day series and 719 for the month series. For example, x 20 on the day
            // chart is 3 hours before camera_epoch_time. This assumes the series are exactly 24 or
            // 720 points long.
            index_x = 23 - (int) e.getX();
        } else {
            index_x = 719 - (int) e.getX();
        }

        long tmp_time = temp_data.camera_epoch_time - (index_x * 3600);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:00");
        // The label uses UTC and the hour is truncated to :00. The unit is taken from the camera
        // setting, not from the scale currently shown in the chart.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time_string = dateFormat.format(new Date(tmp_time * 1000L)) + "  " + e.getY() + getCurrentSensorScale();
        displayText.setText(time_string);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden or the app is moved to the background, the streams are
        // disconnected to free memory.
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_BACKGROUND) {
            Log.e("memdebug", "onTrimMemory");
            doDisconnectEvent();
        }

    }

}
