/*
 * Builds a dialog with an hour picker and a minute picker for choosing a wakeup interval, and
 * passes the chosen total in seconds to Callback.onSetup when OK is pressed. The constructor only
 * stores the node data and the current interval; create inflates the layout, fills both pickers
 * and positions them from currentTimeBySec, and show displays the dialog only after create has
 * built it. Each picker's change listener keeps hourIndex or minIndex pointing into hourDatas or
 * minDatas, and getResultSec turns those labels back into seconds.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.shawnlin.numberpicker.NumberPicker;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.ZwaveAllInfoData;

public class WakeupIntervalDialog {
    private Context mContext;
    AlertCustomDialog dialog;
    private Callback mCallback;
    private String[] hourDatas;
    private String[] minDatas;
    /**
     * Index into hourDatas, -1 until initNumPicker sets it.
     */
    private int hourIndex = -1; //0~24
    private int minIndex = -1;
    private ZwaveAllInfoData zData;
    /**
     * Multiplier for hour labels and the span of time that the minute picker's labels cover.
     */
    private final int secOfMinute = 3600;
    /**
     * Current interval in seconds, used only to choose the pickers' starting positions.
     */
    private int currentTimeBySec;

    public WakeupIntervalDialog(Context context, ZwaveAllInfoData zData , int currentTimeBySec) {
        this.mContext = context;
        this.zData = zData;
        this.currentTimeBySec = currentTimeBySec;
        init();
    }

    private void init() {

    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
    public void create(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.wakeup_picker_layout, null);
        initNumPicker(view);
        dialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.zwave_detail_wakeup_interval)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The early return applies only before create has filled the pickers;
                    // setCallback must be called before OK is pressed, because onSetup is called
                    // without a null check.
                    if (hourDatas == null && minDatas == null && hourIndex == -1 && minIndex == -1) {
                        return;
                    }
                    mCallback.onSetup(getResultSec());
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {

                })
                .setCancelable(false)
                .create();
    }
    private int getResultSec() {
        int resultSec = 0;
        int calcMinuteBySec = 60; // 60sec => 1min
        // Each index starts at the label its picker first shows and follows the picker when it
        // is moved, so an untouched picker adds the value it shows.
        if (hourIndex != -1) {
            // Hour labels are multiplied by 3600 and minute labels by 60, so labels "2" and "15"
            // give 7200 + 900 = 8100 seconds.
            resultSec = Integer.valueOf(hourDatas[hourIndex]) * secOfMinute;
        }
        if (minIndex != -1) {
            resultSec += Integer.valueOf(minDatas[minIndex]) * calcMinuteBySec;
        }
        return  resultSec;
    }
    private void initNumPicker(View view) {
        NumberPicker numPickerHour = view.findViewById(R.id.number_picker_hour);
        NumberPicker numPickerMin = view.findViewById(R.id.number_picker_min);
        int hour = 1;
        int min = 0;

        // the minute picker counts whole minutes, so a step below one minute (or none) becomes one minute
        if(zData.stepWakeupTime < 60){
            // This writes into the shared zData, so the raised step remains after the dialog
            // closes.
            zData.stepWakeupTime = 60 ;
        }

        // With a step of 300 and 5400 seconds, hour = 1 and min = 1800 / 300 = 6, so the pickers
        // show "1" and "30"; below one hour, hour stays 1 and only min is computed.
        if (currentTimeBySec >= secOfMinute) {
            hour = currentTimeBySec / secOfMinute;
            min = (currentTimeBySec % secOfMinute) / zData.stepWakeupTime;
        } else {
            min = currentTimeBySec / zData.stepWakeupTime;
        }

        hourDatas = getHourDatas();
        numPickerHour.setMinValue(1);
        numPickerHour.setMaxValue(hourDatas.length);
        numPickerHour.setDisplayedValues(hourDatas);
        // Picker value v shows hourDatas[v-1], so hour + 1 brings the label equal to hour into
        // view; below one hour, value 1 shows "0".
        if(currentTimeBySec >= 3600) {
            numPickerHour.setValue(hour +1);
        }else {
            numPickerHour.setValue(hour);
        }
        hourIndex = numPickerHour.getValue() - 1;
        numPickerHour.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            // Picker values start at 1, so subtracting 1 gives the array index.
            hourIndex = (newVal != 0) ? newVal -1 : newVal ;
            Log.i("WakeupIntervalDialog",String.format("oldVal: %d, newVal: %d", oldVal, newVal));
        });

        minDatas = getMinDatas();
        numPickerMin.setMinValue(1);
        numPickerMin.setMaxValue(minDatas.length);
        numPickerMin.setDisplayedValues(minDatas);
        numPickerMin.setValue(min+1);
        minIndex = numPickerMin.getValue() - 1;
        numPickerMin.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            minIndex = (newVal!=0)? newVal-1:newVal ;
            Log.i("WakeupIntervalDialog",String.format("oldVal: %d, newVal: %d", oldVal, newVal));
        });
    }

    private String[] getMinDatas() {
        int stepTime = zData.stepWakeupTime;
        // One label per step within an hour, so a step of 300 gives 12 labels "0", "5", … "55"; a
        // step that does not divide 3600 drops the remainder.
        int interval = secOfMinute / stepTime;
        String[] mins = new String[interval];
        for (int i=0; i<mins.length; i++) {
            mins[i] = String.valueOf((stepTime/60)*i);
        }
        return mins;
    }

    private String[] getHourDatas() {
        // 25 labels, "0" to "24".
        String[] hours = new String[25];
        for (int i=0; i<hours.length; i++) {
            hours[i] = String.valueOf(i);
        }
        return hours;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    public void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface Callback {
        void onSetup(int wakeupTime);
    }
}
