/*
 * Shows a room's sensor history as a line chart for one of four sensor types (temperature,
 * humidity, luminance, power), with buttons that show each sensor's current reading. At startup
 * the activity takes the already loaded history record from a shared holder and the current
 * readings from the view model. showXY splits the record into day and month arrays, a chart method
 * draws the selected series, and the last point is highlighted so that onValueSelected fills the
 * value text. Tapping a sensor group fetches that sensor's history in the background and redraws,
 * or restores the previous type if nothing comes back. The day/month button redraws from the same
 * arrays without fetching.
 */
package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.utility.CameraTask.GetZwaveHistoryRecordTask;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ZwaveHistoryRecordsData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.RoomSensorChartViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Handles two kinds of events itself: taps on the four sensor groups, and chart selections, which
 * it turns into the date-and-value text under the chart.
 */
public class RoomSensorChart extends FragmentActivity implements OnClickListener, OnChartValueSelectedListener {
    //day and month value
    private  static final int DAY = 663;
    private  static final int MONTH = 431;

    /**
     * Compared with the loaded record's scaleString to tell whether the temperature history
     * arrived in Celsius, and also used as the unit suffix in the selection text.
     */
    private  static final String TEMP_C ="°C";
    private  static final String TEMP_F = "°F";
    //line chart
    LineChart chart;
    /**
     * Filled by onValueSelected with the highlighted point's time and value, and cleared by
     * resetLineChart before each redraw.
     */
    TextView displayText;
    /**
     * Passed to the history fetch task so that it loads records for this room.
     */
    private int mRoomId;
    private String mRoomName;
    TextView sensorChartTextView;

    /**
     * The record currently charted. It starts from the shared holder and is replaced only when a
     * fetch returns at least one value. Its recordDataType is the fallback sensor type whenever a
     * fetch fails.
     */
    ZwaveHistoryRecordsData historyRecordsData;
    /**
     * Camera settings from the intent. temperature_scale_is_Celsius == 1 selects Celsius for
     * display, camId keys the current readings, and the object is handed to the fetch task.
     */
    CameraData cd;
    /**
     * Selected sensor: 0 temperature, 1 humidity, 2 luminance, 3 power. onClick sets it before the
     * fetch finishes, and the fetch callbacks restore it from historyRecordsData on failure.
     */
    int recordType = 0;



    /**
     * The only id createDialog builds a dialog for; any other id makes it return null.
     */
    private final static int NO_HISTORY_REOCRD_DATA = 9;
    /**
     * A color resource id, not a color value, so every use resolves it through
     * getResources().getColor.
     */
    int chartColor;

    RoomSensorChartViewModel viewModel;


    /**
     * The call order matters. setSensorLayout finds the buttons and label that showSelectBtn later
     * changes. initLineChart finds the image views before its own showXY call sets the temperature
     * image. The shared record must already be present, because its recordDataType is read here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_layout);
        viewModel = new ViewModelProvider(this).get(RoomSensorChartViewModel.class);
        chartColor = R.color.white;
        loadingDailog = CustomProgressDialog.createDialog(this);

        Bundle b = getIntent().getExtras();
        historyRecordsData = ZwaveShareData.instance().getHistoryRecordData();
        cd = (CameraData) b.getSerializable("CameraData");

        mRoomId = b.getInt("RoomID");
        mRoomName = b.getString("RoomName");


        // Missing node id extras reach the view model as -1.
        viewModel.setTemp_node_id(b.getInt("temp_node_id", -1));
        viewModel.setHumi_node_id(b.getInt("humi_node_id", -1));
        viewModel.setLux_node_id(b.getInt("lux_node_id", -1));
        viewModel.setRoom_node_id(b.getIntArray("room_node_id"));

        // Pairs of value and unit: [0]/[1] temperature, [2]/[3] humidity, [4]/[5] luminance,
        // [6]/[7] power. The set*Layout methods skip a sensor whose checked slot reads "null".
        roomSensorArray = viewModel.getSensorArrayString(cd.camId);

        recordType = historyRecordsData.recordDataType;

        setSensorLayout();
        setupClickListeners(); // Initializing click listeners
        initLineChart();
        setSensorTextView();
        setBackBtn();
        showSelectBtn(recordType);
    }


    /**
     * Created once in onCreate, shown at the start of each fetch and dismissed in both fetch
     * callbacks.
     */
    CustomProgressDialog loadingDailog ;
    private String[] roomSensorArray;
    /**
     * Always draws the day view first, which matches the initial dayStatus of false. The image
     * views are looked up before showXY, which sets the temperature image background for type 0.
     */
    private void initLineChart() {

        temperature_image = (ImageView)findViewById(R.id.temperature_image);
        humidity_image = (ImageView)findViewById(R.id.humidity_image);
        illumination_image = (ImageView)findViewById(R.id.illumination_image);
        w_image = (ImageView)findViewById(R.id.w_image);

        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText(mRoomName);
        titleTextView.setVisibility(View.VISIBLE);

        displayText = (TextView) findViewById(R.id.valueDisplayText);
        chart = (LineChart) findViewById(R.id.lineChart);

        showXY(recordType);
        if (recordType == 0)
            showTemperatureLineChart(cd.temperature_scale_is_Celsius, DAY);
        else
            showSensorLineChart(DAY, recordType);

    }

    /**
     * The back button only finishes this activity; no result is returned.
     */
    private void setBackBtn() {
        Button other_back = (Button) findViewById(R.id.other_back);

        other_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                finish();

            }
        });

    }

    /**
     * Draws the temperature series. temp_scale comes from the camera setting: 1 selects the
     * Celsius arrays and any other value selects the Fahrenheit arrays. The month flag picks the
     * 720-slot arrays and anything else picks the 24-slot arrays.
     */
    private void showTemperatureLineChart(int temp_scale, int day_month_flag) {
        List<Entry> entries = new ArrayList<Entry>();

        Double[] data_container = null;
        if (temp_scale == 1) {   // Centigrade
            if (day_month_flag == MONTH) data_container = this.data_month;
            else data_container = data_day;
        } else {    // Fahrenheit
            if (day_month_flag == MONTH) data_container = this.f_data_month;
            else data_container = this.f_data_day;
        }

        // Each entry's x is its array index, so month x runs 0..719 and day x runs 0..23.
        // onValueSelected and the x formatter both rely on that.
        for (int i = 0; i < data_container.length; i++) {
            // turn your data into Entry objects
            entries.add(new Entry(i, data_container[i].floatValue()));
        }

        LineDataSet dataSet = new LineDataSet(entries, getCurrentSensorString()); // add entries to dataset
        dataSet.setColor(getResources().getColor(chartColor));
        dataSet.setValueTextColor(getResources().getColor(chartColor));
        dataSet.setDrawFilled(true);
        dataSet.setDrawCircles(false);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
        dataSet.setFillDrawable(drawable);

        LineData lineData = new LineData(dataSet);
        lineData.setDrawValues(false);
        chart.setData(lineData);

        final Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleYEnabled(false);
        // Only horizontal zoom is allowed: up to 5x for the 720-point month view and 3x for the
        // 24-point day view.
        if (day_month_flag == MONTH)
            chart.getViewPortHandler().setMaximumScaleX(5f);
        else
            chart.getViewPortHandler().setMaximumScaleX(3f);
        chart.setBorderColor(getResources().getColor(chartColor));
        chart.animateX(1000);
        chart.setOnChartValueSelectedListener(this);


        MyYAxisValueFormatter yAxisValueFormatter = new MyYAxisValueFormatter();
        // The axis is labelled Fahrenheit only for scale 0 and Celsius otherwise, matching the
        // array choice above.
        yAxisValueFormatter.setScale((temp_scale == 0) ? MyYAxisValueFormatter.SCALE.FAHRENHEIT : MyYAxisValueFormatter.SCALE.CELSIUS);

        final YAxis yAxis = chart.getAxisLeft();
        yAxis.setGridColor(getResources().getColor(R.color.transparent));
        yAxis.setValueFormatter(yAxisValueFormatter);

        yAxis.setTextColor(getResources().getColor(chartColor));
        yAxis.setTextSize(8);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.resetAxisMinimum();

        // The x labels are built from the record's camera_epoch_time and the day or month mode,
        // not from the device clock.
        MyXAxisValueFormatter xAxisValueFormatter = new MyXAxisValueFormatter((day_month_flag == DAY) ? MyXAxisValueFormatter.DateType.DAY : MyXAxisValueFormatter.DateType.MONTH, historyRecordsData.camera_epoch_time);
        final XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(xAxisValueFormatter);
        xAxis.setGridColor(getResources().getColor(R.color.transparent));
        if (day_month_flag == MONTH)
            xAxis.setTextColor(getResources().getColor(chartColor));

        else
            xAxis.setTextColor(getResources().getColor(chartColor));

        xAxis.setPosition(XAxisPosition.BOTTOM);

        // The right axis still exists but is hidden by removing its line and grid and giving its
        // text a transparent color.
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setTextColor(getResources().getColor(R.color.transparent));
        yAxisRight.setDrawGridLines(false);

        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        l.setTextColor(getResources().getColor(chartColor));
        l.setForm(Legend.LegendForm.LINE);

        // Highlighting the newest point runs onValueSelected, which refills displayText after
        // resetLineChart has cleared it.
        selectChartHighlightTolastData();

        chart.invalidate();
    }

    /**
     * Same layout as the temperature chart, but there is only one pair of arrays because these
     * values have no unit conversion. type picks the axis unit and minimum.
     */
    private void showSensorLineChart(int day_month_flag, int type) {
        List<Entry> entries = new ArrayList<Entry>();

        Double[] data_container = null;
        if (day_month_flag == MONTH) data_container = this.data_month;
        else data_container = this.data_day;

        for (int i = 0; i < data_container.length; i++) {
            // turn your data into Entry objects
            entries.add(new Entry(i, data_container[i].floatValue()));
        }

        LineDataSet dataSet = new LineDataSet(entries, getCurrentSensorString()); // add entries to dataset
        dataSet.setColor(getResources().getColor(chartColor));
        dataSet.setValueTextColor(getResources().getColor(chartColor));
        dataSet.setDrawFilled(true);
        dataSet.setDrawCircles(false);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
        dataSet.setFillDrawable(drawable);

        LineData lineData = new LineData(dataSet);
        lineData.setDrawValues(false);
        chart.setData(lineData);

        final Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleYEnabled(false);
        if (day_month_flag == MONTH)
            chart.getViewPortHandler().setMaximumScaleX(5f);
        else
            chart.getViewPortHandler().setMaximumScaleX(3f);
        chart.setBorderColor(getResources().getColor(chartColor));
        chart.animateX(1000);
        chart.setOnChartValueSelectedListener(this);


        MyYAxisValueFormatter yAxisValueFormatter = new MyYAxisValueFormatter();
        // Only power (3) gets a watt axis. Humidity and luminance both use the percent formatter.
        if (type == 3)
            yAxisValueFormatter.setScale(MyYAxisValueFormatter.SCALE.WATT);
        else
            yAxisValueFormatter.setScale(MyYAxisValueFormatter.SCALE.PERCENT);


        final YAxis yAxis = chart.getAxisLeft();
        yAxis.setGridColor(getResources().getColor(R.color.transparent));
        yAxis.setValueFormatter(yAxisValueFormatter);

        yAxis.setTextColor(getResources().getColor(chartColor));
        yAxis.setTextSize(8);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        // The power axis is pinned at 0, which fits the way showXY floors negative month readings
        // to 0. Other types let the library choose the minimum.
        if (type == 3)
            yAxis.setAxisMinimum(0f);
        else
            yAxis.resetAxisMinimum();

        MyXAxisValueFormatter xAxisValueFormatter = new MyXAxisValueFormatter((day_month_flag == DAY) ? MyXAxisValueFormatter.DateType.DAY : MyXAxisValueFormatter.DateType.MONTH, historyRecordsData.camera_epoch_time);
        final XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(xAxisValueFormatter);
        xAxis.setGridColor(getResources().getColor(R.color.transparent));
        if (day_month_flag == MONTH)

            xAxis.setTextColor(getResources().getColor(chartColor));
        else

            xAxis.setTextColor(getResources().getColor(chartColor));

        xAxis.setPosition(XAxisPosition.BOTTOM);

        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setTextColor(getResources().getColor(R.color.transparent));
        yAxisRight.setDrawGridLines(false);

        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        l.setTextColor(getResources().getColor(chartColor));
        l.setForm(Legend.LegendForm.LINE);

        selectChartHighlightTolastData();

        chart.invalidate();
    }

    /**
     * Highlights the last entry of the only data set, so the newest reading is selected after
     * every draw.
     */
    private void selectChartHighlightTolastData() {
        LineData linedata = chart.getLineData();
        // getEntryCount sums over all data sets. With a single data set, count - 1 is its last
        // index. There must be at least one entry, which the fixed 24- and 720-slot arrays
        // provide.
        int count = linedata.getEntryCount();
        ILineDataSet ds = linedata.getDataSetByIndex(0);
        Entry e = ds.getEntryForIndex(count - 1);


        Highlight h = new Highlight(e.getX(), e.getY(), 0);
        // Passing true makes the chart call this activity's onValueSelected, exactly as a user tap
        // would.
        chart.highlightValue(h, true);
    }

    /**
     * Must run before showSelectBtn and setSensorTextView, which use the views found here. It also
     * shows the current reading of each sensor on its button.
     */
    public void setSensorLayout(){
        temperature_bt = (Button)findViewById(R.id.temperature_bt);
        humidity_bt = (Button)findViewById(R.id.humidity_bt);
        illumination_bt = (Button)findViewById(R.id.illumination_bt);
        w_bt = (Button)findViewById(R.id.w_bt);

        temperature_btn = (ImageView)findViewById(R.id.temperature_btn);
        humidity_btn = (ImageView)findViewById(R.id.humidity_btn);
        illumination_btn = (ImageView)findViewById(R.id.illumination_btn);
        w_btn = (ImageView)findViewById(R.id.w_btn);

        sensorChartTextView = findViewById(R.id.room_temp_txt);

        setTemperatureLayout();
        setHumidityLayout();
        setLuminacenlayout();
        setPowerlayout();
        setDayMonthBtn();
    }
    Button dayMonthBtn;
    /**
     * Toggles between the day and month views of the arrays already built, with no new fetch.
     */
    private void setDayMonthBtn() {

        dayMonthBtn = findViewById(R.id.room_chart_day_or_hour_live);
        dayMonthBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                boolean previousStartus = dayStatus;
                // dayStatus true means the month view is showing, so a tap switches to day; false
                // switches to month. The flag is flipped before drawing, so onValueSelected, which
                // the draw triggers, already sees the new mode.
                if(dayStatus){
                    dayStatus = false;
                    resetLineChart();
                    if (recordType == 0)
                        showTemperatureLineChart(cd.temperature_scale_is_Celsius, DAY);
                    else
                        showSensorLineChart(DAY, recordType);
                }else{
                    dayStatus = true;

                    resetLineChart();
                    if (recordType == 0)
                        showTemperatureLineChart(cd.temperature_scale_is_Celsius, MONTH);
                    else
                        showSensorLineChart(MONTH, recordType);
                }

                onDayMonthStatusChange();

            }
        });
    }

    boolean dayStatus = false;
    /**
     * Labels the button with the mode now showing: the day string when dayStatus is false, the
     * month string when it is true. The text is set in a later message on the main thread, after
     * the current click handling.
     */
    private void onDayMonthStatusChange(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int resId = R.string.soild_nas_day;
                if(dayStatus == true){
                    resId = R.string.month;
                }
                dayMonthBtn.setText(resId);
            }
        });

    }

    /**
     * Legend label for the data set. The type is read from the loaded record rather than
     * recordType, and an unknown type yields an empty string.
     */
    private String getCurrentSensorString(){
        String sensor = "";
        switch (historyRecordsData.recordDataType){
            case 0:
                sensor = getResources().getString(R.string.zwave_device_temperature);
                break;
            case 1:
                sensor = getResources().getString(R.string.zwave_device_humidity);
                break;
            case 2:
                sensor = getResources().getString(R.string.zwave_device_luminance);
                break;
            case 3:
                sensor = getResources().getString(R.string.zwave_device_power);
                break;
            default:
                break;
        }
        return sensor;
    }

    /**
     * Unit appended to the selected value. Temperature follows the camera setting (1 gives °C,
     * otherwise °F), humidity and luminance give " %", power gives " Watt", and any other type
     * gives "".
     */
    private String getCurrentSensorScale(){
        String sensor = "";
        switch (historyRecordsData.recordDataType){
            case 0:
                sensor = (cd.temperature_scale_is_Celsius == 1)? TEMP_C : TEMP_F;
                break;
            case 1:
                sensor = " %";
                break;
            case 2:
                sensor = " %";
                break;
            case 3:
                sensor = " Watt";
                break;
            default:
                break;
        }
        return sensor;
    }

    /**
     * Posted, so it runs after onCreate returns. It therefore overwrites the label that
     * showSelectBtn set there, for example using the temperature device string instead of
     * R.string.temperature.
     */
    public void setSensorTextView(){
        new android.os.Handler().post(new Runnable() {
            @Override
            public void run() {
                switch (recordType){
                    case 0:
                     sensorChartTextView.setText(R.string.zwave_device_temperature);
                    break;
                case 1:
                    sensorChartTextView.setText(R.string.zwave_device_humidity);
                    break;
                case 2:
                    sensorChartTextView.setText(R.string.zwave_device_luminance);
                    break;
                case 3:
                    sensorChartTextView.setText(R.string.zwave_device_power);
                    break;
                default:
                    break;
            }
            }
        });


    }

    /**
     * Shows the current temperature in the camera's scale. The value is skipped when its unit slot
     * reads "null", and the button then keeps its layout text.
     */
    public void setTemperatureLayout(){
        if(!roomSensorArray[1].equalsIgnoreCase("null")){
            String unit= roomSensorArray[1];
            // The reading is truncated to a whole number before any conversion. For example,
            // "77.9" becomes "77".
            String temp = String.valueOf(((int) Double.parseDouble(roomSensorArray[0])));
            // °F to °C with rounding: 77 gives (77 - 32) * 5 / 9 = 25.0, shown as 25. The unit is
            // changed to °C, but the next branch needs scale 0 while this one needs scale 1, so no
            // value is converted twice.
            if(unit.equals("°F") && (cd.temperature_scale_is_Celsius == 1)){
                int c =  (int)Math.round((Double.parseDouble(temp) - 32) *5 /9);
                temp = String.valueOf(c);
                unit = "°C";
            }
            // °C to °F with rounding: 25 gives 25 * 9 / 5 + 32 = 77.
            if(unit.equals("°C") && cd.temperature_scale_is_Celsius == 0){
                int f = (int)Math.round(Double.parseDouble(temp) * 9/5 + 32);
                temp = String.valueOf(f);
            }
            temperature_bt.setText(temp);
        }

    }

    /**
     * Shows the humidity value exactly as received, with no conversion.
     */
    public void setHumidityLayout(){
        if(!roomSensorArray[3].equalsIgnoreCase("null")){
            String unit= roomSensorArray[3];
            String temp = roomSensorArray[2];
            humidity_bt.setText(temp);
        }
    }

    /**
     * A non-percent unit means the value is a lux reading. It must be an integer string for
     * Integer.valueOf, and DeviceUtil maps it to a percentage before display.
     */
    public void setLuminacenlayout(){
        if(!roomSensorArray[5].equalsIgnoreCase("null")){
            String temp = roomSensorArray[4];
            if (!roomSensorArray[5].equalsIgnoreCase("%")) {
                int iTemp=Integer.valueOf(temp).intValue( );
                int lux = DeviceUtil.parseLuxToPercentage(iTemp);
                illumination_bt.setText(String.valueOf(lux));
            } else {
                // A percent value longer than two characters is shown as "100". For example, "100"
                // and "150" both display as 100.
                if(temp.length() > 2){
                    temp = "100";
                }
                illumination_bt.setText(temp);
            }
        }
    }

    /**
     * Shows the power value as received. The "null" check is made on slot 6, the value itself.
     */
    public void setPowerlayout(){
        if(!roomSensorArray[6].equalsIgnoreCase("null")) {
            String temp = roomSensorArray[6];
            String unit = roomSensorArray[7];
            w_bt.setText(temp );
        }
    }


    @Override
   public void onNothingSelected() { }

    /**
     * Called before each redraw so that stale selection text does not remain until the new
     * highlight refills it.
     */
    private void resetLineChart() {
        displayText.setText("");
        chart.removeAllViews();

    }

    // Values used by the line chart
     String[] day_x_array = new String[24];
     String[] month_x_array = new String[7];
     int[] day_y_array = new int[10];
     int[] month_y_array = new int[10];
     int[] f_day_y_array = new int[10]; //Fahrenheit
     int[] f_month_y_array = new int[10];
     /**
      * data_* hold Celsius values or raw values for the other sensors, and f_data_* hold
      * Fahrenheit. The month arrays hold 720 hourly slots and the day arrays the last 24 of them.
      * showXY replaces every array on each load.
      */
     Double[] data_day = new Double[24];
     Double[] data_month = new Double[720];
     Double[] f_data_day = new Double[24]; //Fahrenheit
     Double[] f_data_month = new Double[720];


    /**
     * Rebuilds every series array from historyRecordsData.dataArrayList for the given type, then
     * derives the 24 hour labels. The chart methods read every slot, so the list is expected to
     * hold 720 values. Index i of the list is slot i of the month array.
     */
    public void showXY(int recordType) {
        day_x_array = new String[24];
        month_x_array = new String[7];
        day_y_array = new int[10];
        month_y_array = new int[10];
        f_day_y_array = new int[10];
        f_month_y_array = new int[10];
        this.data_day = new Double[24];
        this.data_month = new Double[720];
        this.f_data_day = new Double[24];
        this.f_data_month = new Double[720];


        switch (recordType) {
            case 0: // Temperature
                if (historyRecordsData.scaleString.equals(TEMP_C)) {
                    // Indices 696..719 (i > 695) are copied in order to day slots 0..23, so the
                    // day view is the last 24 entries of the month view.
                    for (int i = 0, ix = 0; i < historyRecordsData.dataArrayList.size() ; i++) {
                        // The arithmetic runs in the list's element type before the cast to
                        // double. For example, 25 gives 25 * 9 / 5 + 32 = 77.
                        this.f_data_month[i] = (double) (historyRecordsData.dataArrayList.get(i) * 9 / 5 + 32);
                        this.data_month[i] = (double) historyRecordsData.dataArrayList.get(i);

                        if(i > 695){
                            this.f_data_day[ix] = (double) (historyRecordsData.dataArrayList.get(i) * 9 / 5 + 32);
                            this.data_day[ix] = (double) historyRecordsData.dataArrayList.get(i);
                            ix++;
                        }
                    }


                } else { // Fahrenheit

                    for (int i = 0, ix=0; i < historyRecordsData.dataArrayList.size() ; i++) {
                        this.f_data_month[i] = (double)historyRecordsData.dataArrayList.get(i);
                        // Fahrenheit input is kept as-is for f_data_* and converted for data_*.
                        // For example, 77 gives (77 - 32) * 5 / 9 = 25.
                        this.data_month[i] = (double) ((historyRecordsData.dataArrayList.get(i) - 32) * 5 / 9);

                        if(i > 695){
                            this.f_data_day[ix] = (double)historyRecordsData.dataArrayList.get(i);
                            this.data_day[ix] = (double) ((historyRecordsData.dataArrayList.get(i) - 32) * 5 / 9);
                            ix++;
                        }

                    }



                }

                if (1 == cd.temperature_scale_is_Celsius) {
                    temperature_image.setBackgroundResource(R.drawable.room_control_log_info_c);
                } else {
                    temperature_image.setBackgroundResource(R.drawable.room_control_log_info_f);
                }

                break;
            case 1:
                // Humidity and luminance are copied without conversion.
                for (int i = 0, ix=0; i < historyRecordsData.dataArrayList.size() ; i++) {
                    this.data_month[i]=(double) historyRecordsData.dataArrayList.get(i);

                    if(i > 695){
                        this.data_day[ix]=(double) historyRecordsData.dataArrayList.get(i);
                        ix++;
                    }

                }
                break;
            case 2:
                for (int i = 0, ix=0; i < historyRecordsData.dataArrayList.size() ; i++) {
                    this.data_month[i]=(double) historyRecordsData.dataArrayList.get(i);

                    if(i > 695){
                        this.data_day[ix]=(double) historyRecordsData.dataArrayList.get(i);
                        ix++;
                    }

                }


                if (historyRecordsData.scaleString.equals("%")) {
                    illumination_image.setBackgroundResource(R.drawable.room_control_log_info_illumination);
                } else {
                    illumination_image.setBackgroundResource(R.drawable.room_control_log_info_illumination);
                }

                break;
            case 3:
                for (int i = 0, ix=0; i < historyRecordsData.dataArrayList.size() ; i++) {
                    this.data_month[i]=(double) historyRecordsData.dataArrayList.get(i);

                    if(i > 695){
                        this.data_day[ix]=(double) historyRecordsData.dataArrayList.get(i);
                        ix++;
                    }


                    // Negative month readings become 0.0. The day copy above is taken first, so it
                    // keeps the original value.
                    if(this.data_month[i] < 0 ) this.data_month[i] = 0.0;
                }

                break;
        }

        // Builds hour labels ending at the record's current hour and counting back 24 hours,
        // wrapping below 0 to 23.
        int count = day_x_array.length;
        int temp_cur_hour=0;
        try
        {
            // A missing or non-numeric nowTimeValue leaves the current hour at 0.
            temp_cur_hour = Integer.valueOf(historyRecordsData.nowTimeValue);
        } catch (NullPointerException | NumberFormatException e1)
        {

        }
        // Example with current hour 2: slot 23 = "2", 22 = "1", 21 = "0", then -1 wraps to 23, so
        // slot 20 = "23" and slot 19 = "22".
        for (int i = 0; i < count; i++) {
            if (0 == i) {
                day_x_array[count - 1] = String.valueOf(temp_cur_hour);
            } else {
                if (temp_cur_hour < 0) {
                    temp_cur_hour = 24 + temp_cur_hour;
                }

                day_x_array[count - 1 - i] = String.valueOf(temp_cur_hour);
            }
            temp_cur_hour -= 1;
        }
    }

    /**
     * Only NO_HISTORY_REOCRD_DATA gives a dialog. Its OK listener has an empty body and its cancel
     * button is hidden. Callers call show() on the result, so they must pass that id.
     */
    private AlertCustomDialog createDialog(int id) {
        AlertCustomDialog dialog = null;

        switch (id) {
            case NO_HISTORY_REOCRD_DATA:
                dialog = new AlertCustomDialog(this)
                        .setTitle(R.string.no_data)
                        .setPositiveButton(R.string.ok,
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                }).setCancelButtonGone().create();
                break;

            default:
                break;
        }

        return dialog;
    }

    /**
     * Each sensor group has three tappable views (layout, value button, image), and all of them
     * route to onClick.
     */
    private void setupClickListeners() {
        findViewById(R.id.temperature_layout).setOnClickListener(this);
        findViewById(R.id.temperature_bt).setOnClickListener(this);
        findViewById(R.id.temperature_image).setOnClickListener(this);

        findViewById(R.id.humidity_layout).setOnClickListener(this);
        findViewById(R.id.humidity_bt).setOnClickListener(this);
        findViewById(R.id.humidity_image).setOnClickListener(this);

        findViewById(R.id.illumination_layout).setOnClickListener(this);
        findViewById(R.id.illumination_bt).setOnClickListener(this);
        findViewById(R.id.illumination_image).setOnClickListener(this);

        findViewById(R.id.w_layout).setOnClickListener(this);
        findViewById(R.id.w_bt).setOnClickListener(this);
        findViewById(R.id.w_image).setOnClickListener(this);

    }

    /**
     * The *_bt buttons show current readings, and the *_btn images mark the selected sensor. The
     * *_image views are the group icons; for temperature the icon is switched between Celsius and
     * Fahrenheit.
     */
    Button temperature_bt, humidity_bt, illumination_bt, w_bt;
    ImageView temperature_btn, humidity_btn, illumination_btn, w_btn;
    ImageView temperature_image, humidity_image, illumination_image, w_image;


    /**
     * Each view is matched by identity against the results of findViewById. A match sets
     * recordType, marks the selection and fetches that sensor's history.
     */
    @Override
    public void onClick(View v) {
        if (v == findViewById(R.id.temperature_layout) || v == findViewById(R.id.temperature_bt)
                || v == findViewById(R.id.temperature_image)) {
            // A button still showing the placeholder "  -  " means no current reading was set, so
            // the no-data dialog is shown and nothing is fetched.
            if (temperature_bt.getText().equals("  -  ")) {
                createDialog(NO_HISTORY_REOCRD_DATA).show();
                return;
            }
            recordType = 0;
            showSelectBtn(recordType);
            getHistoryRecord(GetZwaveHistoryRecordTask.SensorType.TEMPERATURE);
        } else if (v == findViewById(R.id.humidity_layout) || v == findViewById(R.id.humidity_bt)
                || v == findViewById(R.id.humidity_image)) {
            if (humidity_bt.getText().equals("  -  ")) {
                createDialog(NO_HISTORY_REOCRD_DATA).show();
                return;
            }
            recordType = 1;
            showSelectBtn(recordType);
            getHistoryRecord(GetZwaveHistoryRecordTask.SensorType.HUMIDITY);
        } else if (v == findViewById(R.id.illumination_layout) || v == findViewById(R.id.illumination_bt)
                || v == findViewById(R.id.illumination_image)) {

            if (illumination_bt.getText().equals("  -  ")) {
                createDialog(NO_HISTORY_REOCRD_DATA).show();
                return;
            }
            recordType = 2;
            showSelectBtn(recordType);
            getHistoryRecord(GetZwaveHistoryRecordTask.SensorType.LUMINANCE);
        } else if (v == findViewById(R.id.w_layout) || v == findViewById(R.id.w_bt)
                || v == findViewById(R.id.w_image)) {
            // Power has no placeholder check, so a tap always fetches.
            recordType = 3;
            showSelectBtn(recordType);
            getHistoryRecord(GetZwaveHistoryRecordTask.SensorType.POWER);
        }
    }

    /**
     * Marks one of the four selection images as visible and hides the rest, and sets the label.
     * Types outside 0..3 leave all views unchanged.
     */
    private void showSelectBtn(int recordType) {
        switch (recordType){
            case 0:
                sensorChartTextView.setText(getString(R.string.temperature));
                temperature_btn.setVisibility(View.VISIBLE);
                humidity_btn.setVisibility(View.INVISIBLE);
                illumination_btn.setVisibility(View.INVISIBLE);
                w_btn.setVisibility(View.INVISIBLE);
                break;
            case 1:
                sensorChartTextView.setText(getString(R.string.zwave_device_humidity));
                temperature_btn.setVisibility(View.INVISIBLE);
                humidity_btn.setVisibility(View.VISIBLE);
                illumination_btn.setVisibility(View.INVISIBLE);
                w_btn.setVisibility(View.INVISIBLE);
                break;
            case 2:
                sensorChartTextView.setText(getString(R.string.zwave_device_luminance));
                temperature_btn.setVisibility(View.INVISIBLE);
                humidity_btn.setVisibility(View.INVISIBLE);
                illumination_btn.setVisibility(View.VISIBLE);
                w_btn.setVisibility(View.INVISIBLE);
                break;
            case 3:
                sensorChartTextView.setText(getString(R.string.zwave_device_power));
                temperature_btn.setVisibility(View.INVISIBLE);
                humidity_btn.setVisibility(View.INVISIBLE);
                illumination_btn.setVisibility(View.INVISIBLE);
                w_btn.setVisibility(View.VISIBLE);
                break;
        }
        changeBackground(recordType);
    }

    /**
     * Shows the loading dialog and starts the background fetch for this room. The callback either
     * redraws with the new record or restores the previous type and reports that there is no data.
     */
    private void getHistoryRecord(GetZwaveHistoryRecordTask.SensorType sensor) {
        loadingDailog.show();

        new GetZwaveHistoryRecordTask(sensor, mRoomId, new GetZwaveHistoryRecordTask.Callback() {
            @Override
            public void onComplete(ZwaveHistoryRecordsData record) {
                loadingDailog.dismiss();
                // An empty result leaves the current record and chart untouched.
                if (record.dataArrayList.size() > 0) {
                    historyRecordsData = record;
                    resetLineChart();
                    // showXY uses recordType as set by the tap that started this fetch, and the
                    // redraw keeps the current day or month mode.
                    showXY(recordType);

                    if (recordType == 0)
                        showTemperatureLineChart(cd.temperature_scale_is_Celsius, !dayStatus ? DAY : MONTH);
                    else
                        showSensorLineChart(!dayStatus ? DAY : MONTH, recordType);

                } else {
                    // The type is reverted to the one still charted, so the selection marker
                    // matches the chart again.
                    recordType = historyRecordsData.recordDataType;
                    showSelectBtn(recordType);
                    final AlertCustomDialog dialog = new AlertCustomDialog(RoomSensorChart.this);
                    dialog.setMessage(R.string.no_data);
                    dialog.setCancelable(true);
                    dialog.setPositiveButton(R.string.ok,
                            (di, which) -> {
                                // The previous sensor selection is already restored before the
                                // dialog is shown, so cancelling it leaves a consistent state.
                                recordType = historyRecordsData.recordDataType;
                                showSelectBtn(recordType);
                            });

                    dialog.create().show();
                }

            }

            // On failure the chart is left as it was, and the selection is reverted as in the
            // empty-result case.
            @Override
            public void onError(int resultCode) {
                loadingDailog.dismiss();
                recordType = historyRecordsData.recordDataType;
                showSelectBtn(recordType);
                createDialog(NO_HISTORY_REOCRD_DATA).show();
            }
        }).execute(cd);
    }


    private void changeBackground(int type){
    }

    /**
     * Builds the label for a day-view index from the device's clock, not the record's time. Index
     * 23 is the current hour, and earlier indices step back one hour each, rolling to the previous
     * day after midnight.
     */
    private String getSelectedXAxisDayValue(float x){
        String s = "";
        int [] day_x_array = new int[24];
        int [] day_x_day_array = new int[24];
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        // Example with the current hour at 14: the offset is 9, so index 23 gives 14 today, index
        // 9 gives 0 today, and index 8 gives flag -1, which becomes 23 on the previous day.
        int offset = 23 - hour;

        for(int i = 23;i >= 0 ; i--){
            int flag = i - offset;
            if(flag >= 0){
                day_x_array[i] = flag;
                day_x_day_array[i] = day;

            }else{
                day_x_array[i] = 24 + flag;
                day_x_day_array[i] = day - 1;
            }
        }
        // x is truncated to an int, so it must lie in 0..23, as day-view entries do.
        int getHour = day_x_array[(int)x];
        int getday =  day_x_day_array[(int)x];

        String Hour = String.format("%02d", getHour);
        String Day = String.valueOf(getday);
        String Month = String.format("%02d", month + 1);
        // The month is zero-padded and the day is not, and the label ends with two spaces before
        // the value.
        s = Month  + "/" + Day + " " +Hour + ":00  ";
        return s;
    }

    /**
     * Turns the highlighted point into "time value unit". The month view derives the time from the
     * record's epoch time, and the day view derives it from the device clock.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        String displayString = "";

        if(dayStatus) {
            // Each month slot is one hour, and index 719 is one hour before camera_epoch_time. For
            // example, x = 719 gives count 1, so the time is 3600 seconds earlier; x = 0 gives 720
            // hours earlier.
            int count = 720 - (int) e.getX();
            long timeStamp =  historyRecordsData.camera_epoch_time - count * 3600;
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM/dd HH:00");
            simpleDateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The timestamp is in seconds, so it is multiplied by 1000 for Date, and it is
            // formatted in UTC rather than the device zone.
            String date = simpleDateformat.format(new Date(timeStamp * 1000));

            displayString = date + "  " + e.getY() + getCurrentSensorScale();
        }else{


            displayString = getSelectedXAxisDayValue(e.getX()) + e.getY() + getCurrentSensorScale();
        }

        displayText.setText(displayString);
    }

}
