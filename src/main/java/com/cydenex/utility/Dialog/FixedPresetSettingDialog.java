package com.cydenex.utility.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.cydenex.mCamView2.R;

/**
 * Sets a patrol point's flags: whether it is the camera's fixed preset (where it rests) and
 * whether the patrol visits it. OK hands the ticked flags (1 on, 0 off) to the callback; the dialog
 * stays until the caller dismisses it, once the camera took them.
 */
public class FixedPresetSettingDialog {

    public interface Callback {
        void onConfirm(int fixed, int patrol);
    }

    private final AlertDialog dialog;
    private Callback callback;

    public FixedPresetSettingDialog(Context context, int id, int fixed, int patrol) {
        View view = LayoutInflater.from(context).inflate(R.layout.fixed_preset_setting_dialog, null);
        CheckBox fixedCheck = view.findViewById(R.id.fixed_preset_check);
        CheckBox patrolCheck = view.findViewById(R.id.patrol_check);
        fixedCheck.setChecked(fixed == 1);
        patrolCheck.setChecked(patrol == 1);
        dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.patrol_point, id + 1))
                .setView(view)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm(fixedCheck.isChecked() ? 1 : 0, patrolCheck.isChecked() ? 1 : 0);
            }
        }));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
