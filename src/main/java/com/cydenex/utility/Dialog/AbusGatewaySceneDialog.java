/*
 * Lets the user pick disarm, arm or part-arm for a scene command entry, editing a CmdStatus owned
 * by the caller rather than sending anything. The starting choice is read from parameters[0] and
 * highlighted once the dialog is shown. Button clicks change only a local int. Pressing OK copies
 * it into cmd_on_off_status and parameters[0] and then calls the callback.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.ZwaveSceneAllInfoData;

public class AbusGatewaySceneDialog {
    private final String TAG = "AbusGatewaySceneD";

    /**
     * The ordinals 0 to 2 are written directly into the status, so their order fixes the stored
     * values.
     */
    public enum Mode {
        DISARM, ARM, PARTARM
    }

    public interface Callback {
        void onFinish();
    }

    private Context mContext;
    private ZwaveSceneAllInfoData.CmdStatus cmdStatus;
    private Callback mCallback;
    private int nodeId;
    private String camId;
    private int mode;

    private AlertCustomDialog dialog;

    private LinearLayout armBtn, disArmBtn, partArmBtn;
    private TextView disArmText, armText, partArmText;


    /**
     * Shows the dialog immediately. cmdStatus.parameters must have at least one byte.
     */
    public AbusGatewaySceneDialog(Context context, ZwaveSceneAllInfoData.CmdStatus cmdStatus, Callback callback) {
        this.mContext = context;
        this.cmdStatus = cmdStatus;
        this.mCallback = callback;
        init();
    }


    private void init() {
        // Uses the same layout as the gateway control dialog, but only the three mode areas get
        // listeners.
        View view = LayoutInflater.from(mContext).inflate(R.layout.abus_gateway_control_layout, null);
        armBtn = view.findViewById(R.id.armLayout);
        disArmBtn = view.findViewById(R.id.disarmLayout);
        partArmBtn = view.findViewById(R.id.partArmLayout);
        armText = view.findViewById(R.id.armText);
        disArmText = view.findViewById(R.id.disarmText);
        partArmText = view.findViewById(R.id.partArmText);

        armBtn.setOnClickListener(clickListener);
        disArmBtn.setOnClickListener(clickListener);
        partArmBtn.setOnClickListener(clickListener);

        dialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.abus_smartvest_status_select_title)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                    // For example, choosing PARTARM stores 2 in both cmd_on_off_status and
                    // parameters[0].
                    cmdStatus.cmd_on_off_status = mode;
                    cmdStatus.parameters[0] = (byte) mode;
                    if (mCallback != null)
                        mCallback.onFinish();
                })
                .setCancelable(false)
                .create();

        // Unlike the alarm dialog, no default is applied, because 0 is a valid mode (DISARM).
        // Values above 2 show no highlight.
        this.mode = cmdStatus.parameters[0] & 0xFF;

        dialog.show();
        selectMode();
    }


    /**
     * Only mode and the highlight change; nothing is written before OK.
     */
    private View.OnClickListener clickListener = view -> {
        if (view == armBtn)
            mode = Mode.ARM.ordinal();
        else if (view == disArmBtn)
            mode = Mode.DISARM.ordinal();
        else if (view == partArmBtn)
            mode = Mode.PARTARM.ordinal();
        selectMode();
    };


    /**
     * Gives the chosen button a grey background and white text. Case numbers match the Mode
     * ordinals, and other values leave the colors unchanged.
     */
    private void selectMode() {
        switch (mode) {
            case 0:
                disArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.abus_grey));
                armBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                partArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                disArmText.setTextColor(mContext.getResources().getColor(R.color.white));
                armText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                partArmText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                break;
            case 1:
                disArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                armBtn.setBackgroundColor(mContext.getResources().getColor(R.color.abus_grey));
                partArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                disArmText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                armText.setTextColor(mContext.getResources().getColor(R.color.white));
                partArmText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                break;
            case 2:
                disArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                armBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                partArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.abus_grey));
                disArmText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                armText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                partArmText.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
        }
    }
}
