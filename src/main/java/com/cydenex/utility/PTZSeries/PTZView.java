package com.cydenex.utility.PTZSeries;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AccountDialog;
import com.cydenex.utility.ToastUtil;

import java.util.ArrayList;

/**
 * The patrol panel of the live screens: a row for each of the five patrol points with its name,
 * a button that turns the camera to it and one that saves the camera's position as it. Where the
 * camera keeps names, they can be edited (done on the keyboard saves one). A long press on a name
 * asks to set the point's fixed-preset and patrol flags. A refused admin account is asked for
 * again and the request repeated.
 */
public class PTZView implements IPTZView {
    private static final int[] NAME_IDS = {R.id.patrol_name_1, R.id.patrol_name_2, R.id.patrol_name_3, R.id.patrol_name_4, R.id.patrol_name_5};
    private static final int[] GOTO_IDS = {R.id.patrol_goto_1, R.id.patrol_goto_2, R.id.patrol_goto_3, R.id.patrol_goto_4, R.id.patrol_goto_5};
    private static final int[] SET_IDS = {R.id.patrol_set_1, R.id.patrol_set_2, R.id.patrol_set_3, R.id.patrol_set_4, R.id.patrol_set_5};

    private final Context context;
    private final IPTZMode model;
    private final boolean editable;
    private final TextView[] names = new TextView[NAME_IDS.length];
    private final TextView presetInfo;
    private final int[] fixed = new int[NAME_IDS.length];
    private final int[] patrol = new int[NAME_IDS.length];
    private OnFixedPresetClickListener fixedPresetClickListener;

    public interface OnFixedPresetClickListener {
        void onClick(int id, int fixed, int patrol);
    }

    public PTZView(View root, IPTZMode model, boolean editable) {
        this.context = root.getContext();
        this.model = model;
        this.editable = editable;
        presetInfo = root.findViewById(R.id.patrol_preset_info);
        for (int i = 0; i < NAME_IDS.length; i++) {
            final int point = i;
            names[i] = root.findViewById(NAME_IDS[i]);
            root.findViewById(GOTO_IDS[i]).setOnClickListener(v -> model.CallGotoPTZ(point));
            root.findViewById(SET_IDS[i]).setOnClickListener(v -> model.CallSetPTZXY(point));
            names[i].setOnLongClickListener(v -> {
                if (fixedPresetClickListener == null) {
                    return false;
                }
                fixedPresetClickListener.onClick(point, fixed[point], patrol[point]);
                return true;
            });
            if (editable) {
                names[i].setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                    if (actionId != EditorInfo.IME_ACTION_DONE) {
                        return false;
                    }
                    model.CallSetPTZName(point, v.getText().toString());
                    return true;
                });
            }
        }
    }

    public void setOnFixedPresetClickListener(OnFixedPresetClickListener listener) {
        fixedPresetClickListener = listener;
    }

    /** Shows the flags the camera now keeps for the point. */
    public void setPresetInfoDisplayValue(int id, int fixed, int patrol) {
        this.fixed[id] = fixed;
        this.patrol[id] = patrol;
        presetInfo.setText(context.getString(R.string.patrol_preset_info, id + 1,
                context.getString(fixed == 1 ? R.string.on : R.string.off),
                context.getString(patrol == 1 ? R.string.on : R.string.off)));
    }

    @Override
    public void onUpdateUI(PTZType type) {
        switch (type) {
            case TYPE_NORMAL:
                ArrayList<PTZItem> items = model.getArrayList();
                for (int i = 0; i < names.length && i < items.size(); i++) {
                    PTZItem item = items.get(i);
                    String name = item.name == null || item.name.isEmpty()
                            ? context.getString(R.string.patrol_point, i + 1) : item.name;
                    names[i].setText(editable ? name : context.getString(R.string.patrol_point_position, name, item.X, item.Y));
                }
                break;
            case TYPE_GET_FAIL:
                ToastUtil.getInstance().showToast(context, R.string.get_settings_failed);
                break;
            case TYPE_SET_FAIL:
                ToastUtil.getInstance().showToast(context, R.string.settings_updated_failed);
                break;
            case TYPE_SET_FAIL_NAME_ERROR:
                ToastUtil.getInstance().showToast(context, R.string.patrol_name_error);
                break;
            case TYPE_GET_FAIL_ADMIN_ERROR:
            case TYPE_SET_FAIL_ADMIN_ERROR:
                final boolean whileSetting = type == PTZType.TYPE_SET_FAIL_ADMIN_ERROR;
                new AccountDialog(context, new AccountDialog.Callback() {
                    @Override
                    public void onPositiveButton(String account, String password) {
                        // kept as the app keeps the admin account (as every AccountDialog caller does)
                        model.CallSetAdminInfo(AESUtils.encryptDecryptString(account), AESUtils.encryptDecryptString(password));
                        if (whileSetting) {
                            model.reCallSetPTZName();
                        } else {
                            model.CallGetPTZName();
                        }
                    }

                    @Override
                    public void onNegativeButton() {
                    }
                }).createDialog().show();
                break;
        }
    }
}
