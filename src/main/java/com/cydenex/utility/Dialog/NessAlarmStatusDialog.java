/*
 * Shows a dialog of four image buttons for choosing an alarm status (fire, panic, medical or
 * duress), and writes the choice into the given CmdStatus when OK is pressed. The constructor
 * builds and shows the dialog at once. The starting choice comes from parameters[2], where 0 is
 * treated as fire. Each tap stores a Mode ordinal in mode and redraws the buttons through
 * selectMode. OK copies mode into several CmdStatus fields and calls onFinish, while cancel leaves
 * cmdStatus unchanged.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.ZwaveSceneAllInfoData;

public class NessAlarmStatusDialog {
    private final String TAG = "NessAlarmStatusDialog";
    private Context mContext;
    private ZwaveSceneAllInfoData.CmdStatus cmdStatus;
    private Callback mCallback;
    private AlertCustomDialog dialog;

    private ImageView fireBtn, panicBtn, medicalBtn, duressBtn;
    private TextView fireText, panicText, medicalText, duressText;

    /**
     * Holds a Mode ordinal; a stored value outside 1 to 4 matches no case in selectMode, so no
     * button is highlighted.
     */
    private int mode;

    /**
     * Ordinals run NONE 0, FIRE 1, PANIC 2, MEDICAL 3, DURESS 4, which are the values selectMode
     * switches on and that OK writes back.
     */
    public enum Mode {
        NONE, FIRE, PANIC, MEDICAL, DURESS
    }

    public NessAlarmStatusDialog(Context context, ZwaveSceneAllInfoData.CmdStatus cmd, Callback callback) {
        mContext = context;
        cmdStatus = cmd;
        mCallback = callback;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ness_alarm_status_dialog_layout, null);
        fireBtn = (ImageView) view.findViewById(R.id.fireBtn);
        panicBtn = (ImageView) view.findViewById(R.id.panicBtn);
        medicalBtn = (ImageView) view.findViewById(R.id.medicalBtn);
        duressBtn = (ImageView) view.findViewById(R.id.duressBtn);

        fireText = (TextView) view.findViewById(R.id.fireText);
        panicText = (TextView) view.findViewById(R.id.panicText);
        medicalText = (TextView) view.findViewById(R.id.medicalText);
        duressText = (TextView) view.findViewById(R.id.duressText);

        // The labels stay hidden, so only the icons are shown.
        fireText.setVisibility(View.GONE);
        panicText.setVisibility(View.GONE);
        medicalText.setVisibility(View.GONE);
        duressText.setVisibility(View.GONE);

        fireBtn.setOnClickListener(clickListener);
        panicBtn.setOnClickListener(clickListener);
        medicalBtn.setOnClickListener(clickListener);
        duressBtn.setOnClickListener(clickListener);


        dialog = new AlertCustomDialog(mContext)
                .setTitle("select")
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The same choice is written as an int, as byte 2 of parameters and as a
                    // decimal string; compare and isControllble are reset to 0.
                    cmdStatus.cmd_on_off_status = mode;
                    cmdStatus.parameters[2] = (byte) mode;
                    cmdStatus.live_str = String.valueOf(mode);
                    cmdStatus.compare = 0;
                    cmdStatus.isControllble = 0;
                    if (mCallback != null) {
                        mCallback.onFinish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false)
                .create();

        // The byte widens to an int, so a stored 3 starts on medical, and 0 (NONE) becomes fire.
        mode = Integer.valueOf(cmdStatus.parameters[2]);
        mode = mode == 0 ? 1 : mode;
        dialog.show();
        selectMode();
    }

    /**
     * Identifies the tapped button by reference; any other view leaves mode unchanged but still
     * redraws.
     */
    private View.OnClickListener clickListener = view -> {
        if (view == panicBtn) {
            mode = Mode.PANIC.ordinal();
        } else if (view == duressBtn) {
            mode = Mode.DURESS.ordinal();
        } else if (view == medicalBtn) {
            mode = Mode.MEDICAL.ordinal();
        } else if (view == fireBtn) {
            mode = Mode.FIRE.ordinal();
        }
        selectMode();
    };

    /**
     * Each case gives one button its "_s" drawable and the other three their normal drawable.
     */
    private void selectMode() {
        switch (mode) {
            case 1:
                /* Fire */
                panicBtn.setBackgroundResource(R.drawable.zwave_ness_status_panic);
                duressBtn.setBackgroundResource(R.drawable.zwave_ness_status_duress);
                medicalBtn.setBackgroundResource(R.drawable.zwave_ness_status_medical);
                fireBtn.setBackgroundResource(R.drawable.zwave_ness_status_fire_s);
                break;

            case 2:
                /* Panic */
                panicBtn.setBackgroundResource(R.drawable.zwave_ness_status_panic_s);
                duressBtn.setBackgroundResource(R.drawable.zwave_ness_status_duress);
                medicalBtn.setBackgroundResource(R.drawable.zwave_ness_status_medical);
                fireBtn.setBackgroundResource(R.drawable.zwave_ness_status_fire);
                break;

            case 3:
                /* Medical */
                panicBtn.setBackgroundResource(R.drawable.zwave_ness_status_panic);
                duressBtn.setBackgroundResource(R.drawable.zwave_ness_status_duress);
                medicalBtn.setBackgroundResource(R.drawable.zwave_ness_status_medical_s);
                fireBtn.setBackgroundResource(R.drawable.zwave_ness_status_fire);

                break;

            case 4:
                /* Duress */
                panicBtn.setBackgroundResource(R.drawable.zwave_ness_status_panic);
                duressBtn.setBackgroundResource(R.drawable.zwave_ness_status_duress_s);
                medicalBtn.setBackgroundResource(R.drawable.zwave_ness_status_medical);
                fireBtn.setBackgroundResource(R.drawable.zwave_ness_status_fire);

                break;
        }
    }

    /**
     * Called only after OK, once cmdStatus has been updated.
     */
    public interface Callback {
        void onFinish();
    }

}
