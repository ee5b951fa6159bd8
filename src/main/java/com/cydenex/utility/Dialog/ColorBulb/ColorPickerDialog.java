package com.cydenex.utility.Dialog.ColorBulb;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.ColorPicker;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraTask.SetAllColorBlubTask;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ZwaveAllInfoData;

import java.util.ArrayList;

/**
 * Picks the colour and brightness of a colour bulb: a colour wheel and a brightness bar; OK sends
 * both (SetAllColorBlubTask) and the callback hears the request go out and how it ended. On
 * success the bulb's colour is kept in its data so that the row shows it.
 */
public class ColorPickerDialog {
    public interface CallBack {
        void onReqSend();

        void onReqSuccess();

        void onReqFail(int statusCode);
    }

    private final Context context;
    private final CameraData cd;
    private final int nodeId;
    private final ZwaveAllInfoData zData;
    private final CallBack callBack;
    private AlertCustomDialog dialog;
    ColorPicker colorPicker;
    SeekBar brightness;

    public ColorPickerDialog(Context context, CameraData cd, int nodeId, ZwaveAllInfoData zData, CallBack callBack) {
        this.context = context;
        this.cd = cd;
        this.nodeId = nodeId;
        this.zData = zData;
        this.callBack = callBack;
    }

    /** Builds the dialog for the one bulb. */
    public void createColorPickerDialogWithSingleDevice() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        colorPicker = new ColorPicker(context);
        colorPicker.setId(R.id.color_picker);
        int size = (int) (200 * context.getResources().getDisplayMetrics().density);
        content.addView(colorPicker, new LinearLayout.LayoutParams(size, size));
        brightness = new SeekBar(context);
        brightness.setId(R.id.color_brightness);
        brightness.setMax(99);
        brightness.setProgress(99);
        content.addView(brightness, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new AlertCustomDialog(context).setTitle(R.string.color_picker_title).setView(content)
                .setPositiveButton(R.string.ok, (d, which) -> send())
                .setNegativeButton(R.string.cancel, (d, which) -> {
                }).create();
    }

    public void show() {
        dialog.show();
    }

    private void send() {
        ColorBulbDataSet dataSet = new ColorBulbDataSet(false);
        dataSet.nodeIdArray = new ArrayList<>();
        dataSet.nodeIdArray.add(nodeId);
        dataSet.colorHSV = colorPicker.getColor();
        dataSet.brightnessProgress = brightness.getProgress();
        dataSet.isSendColorValue = true;
        callBack.onReqSend();
        new SetAllColorBlubTask(dataSet, new SetAllColorBlubTask.CallBack() {
            @Override
            public void onComplete() {
                zData.is_Red = Color.red(dataSet.colorHSV);
                zData.is_Green = Color.green(dataSet.colorHSV);
                zData.is_Blue = Color.blue(dataSet.colorHSV);
                callBack.onReqSuccess();
            }

            @Override
            public void onSomeSuccess(ArrayList<Integer> failNodeIds) {
                callBack.onReqFail(failNodeIds.size());
            }

            @Override
            public void onError(int failReason) {
                callBack.onReqFail(failReason);
            }
        }).execute(cd);
    }
}
