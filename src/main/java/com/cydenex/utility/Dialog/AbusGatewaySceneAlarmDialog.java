/*
 * Lets the user pick one of four alarm types for a scene command entry and writes the choice into
 * a CmdStatus owned by the caller. The starting choice comes from parameters[2], and a stored 0 is
 * shown as ALARM. Button clicks only change a local int and the highlight. Pressing OK copies that
 * int into the status fields and then calls the callback. Nothing is stored in Realm or sent over
 * the network here.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.ZwaveSceneAllInfoData;

public class AbusGatewaySceneAlarmDialog {
    private final String TAG = "AbusGatewaySceneD";

    /**
     * Clicks set only ordinals 1 to 4. NONE (0) is never chosen, because a stored 0 is turned into
     * 1 when the dialog opens.
     */
    public enum Mode {
        NONE, ALARM, TAMPER, PANIC, ALARM_24H
    }

    public interface Callback {
        void onFinish();
    }

    private Context mContext;
    private ZwaveSceneAllInfoData.CmdStatus cmdStatus;
    private Callback mCallback;
    private int mode;

    private AlertCustomDialog dialog;

    private LinearLayout alarmBtn, tamperBtn, panicBtn, h24Btn;
    private TextView alarmText, tamperText, panicText, h24Text;


    /**
     * Shows the dialog right away. cmdStatus.parameters must hold at least three bytes, because
     * index 2 is read and written.
     */
    public AbusGatewaySceneAlarmDialog(Context context, ZwaveSceneAllInfoData.CmdStatus cmdStatus, Callback callback) {
        this.mContext = context;
        this.cmdStatus = cmdStatus;
        this.mCallback = callback;
        init();
    }


    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.abus_gateway_alarm_control_layout, null);
        alarmBtn = view.findViewById(R.id.alarmLayout);
        tamperBtn = view.findViewById(R.id.tamperLayout);
        panicBtn = view.findViewById(R.id.panicLayout);
        h24Btn = view.findViewById(R.id.h24Layout);
        alarmText = view.findViewById(R.id.alarmText);
        tamperText = view.findViewById(R.id.tamperText);
        panicText = view.findViewById(R.id.panicText);
        h24Text = view.findViewById(R.id.h24Text);

        alarmBtn.setOnClickListener(clickListener);
        tamperBtn.setOnClickListener(clickListener);
        panicBtn.setOnClickListener(clickListener);
        h24Btn.setOnClickListener(clickListener);

        dialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.abus_alarm_select_title)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                    // For example, choosing TAMPER stores 2 in cmd_on_off_status and parameters[2]
                    // and the string "2" in live_str. compare and isControllble are reset to 0.
                    cmdStatus.cmd_on_off_status = mode;
                    cmdStatus.parameters[2] = (byte) mode;
                    cmdStatus.live_str = String.valueOf(mode);
                    cmdStatus.compare = 0;
                    cmdStatus.isControllble = 0;
                    if (mCallback != null)
                        mCallback.onFinish();
                })
                .setCancelable(false)
                .create();

        // no alarm type stored yet: default to ALARM
        this.mode = cmdStatus.parameters[2] & 0xFF;
        // The byte is masked first, so a stored value reads as 0..255. Values above 4 pass through
        // unchanged and leave every button unhighlighted.
        if (mode == 0)
            mode = 1;

        dialog.show();
        // Called after show so the starting selection is drawn in the visible layout.
        selectMode();
    }


    /**
     * Clicks change only the local mode. cmdStatus is left untouched until OK is pressed.
     */
    private View.OnClickListener clickListener = view -> {
        if (view == alarmBtn)
            mode = Mode.ALARM.ordinal();
        else if (view == tamperBtn)
            mode = Mode.TAMPER.ordinal();
        else if (view == panicBtn)
            mode = Mode.PANIC.ordinal();
        else if (view == h24Btn)
            mode = Mode.ALARM_24H.ordinal();
        selectMode();
    };


    /**
     * Gives the selected button a grey background and white text, and the rest a white background
     * and blue text. Case numbers equal the Mode ordinals; any other value leaves the colors
     * unchanged.
     */
    private void selectMode() {
        switch (mode) {
            case 1:
                alarmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.abus_grey));
                tamperBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                panicBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                h24Btn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                alarmText.setTextColor(mContext.getResources().getColor(R.color.white));
                tamperText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                panicText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                h24Text.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                break;
            case 2:
                tamperBtn.setBackgroundColor(mContext.getResources().getColor(R.color.abus_grey));
                alarmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                panicBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                h24Btn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                tamperText.setTextColor(mContext.getResources().getColor(R.color.white));
                alarmText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                panicText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                h24Text.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                break;
            case 3:
                panicBtn.setBackgroundColor(mContext.getResources().getColor(R.color.abus_grey));
                tamperBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                alarmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                h24Btn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                panicText.setTextColor(mContext.getResources().getColor(R.color.white));
                tamperText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                alarmText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                h24Text.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                break;
            case 4:
                h24Btn.setBackgroundColor(mContext.getResources().getColor(R.color.abus_grey));
                tamperBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                panicBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                alarmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                h24Text.setTextColor(mContext.getResources().getColor(R.color.white));
                tamperText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                panicText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                alarmText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                break;
        }
    }
}
