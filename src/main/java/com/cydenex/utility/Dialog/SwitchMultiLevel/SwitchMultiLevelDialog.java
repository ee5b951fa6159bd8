package com.cydenex.utility.Dialog.SwitchMultiLevel;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraTask.SwitchMultiLevelTask;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ZwaveAllInfoData;

/**
 * Sets the level of a multilevel switch (a dimmer or a curtain), 0 to 99: a bar that starts at
 * the level the device reported, OK sends the level (SwitchMultiLevelTask) and, once the gateway
 * took it, the device's data holds it and the page is told to show it.
 */
public class SwitchMultiLevelDialog {
    private static final int MULTILEVEL = 0x26;
    private static final int MAX_LEVEL = 99;

    public interface UIUpdateCallback {
        void onUpdate();
    }

    private final Context context;
    private final ZwaveAllInfoData zData;
    private final CameraData cd;
    private UIUpdateCallback uiUpdateCallback = () -> {
    };
    SeekBar levelBar;

    public SwitchMultiLevelDialog(Context context, ZwaveAllInfoData zData, CameraData cd) {
        this.context = context;
        this.zData = zData;
        this.cd = cd;
    }

    public void setUIUpdateCallback(UIUpdateCallback callback) {
        uiUpdateCallback = callback;
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView levelText = new TextView(context);
        levelBar = new SeekBar(context);
        levelBar.setId(R.id.multilevel_seekbar);
        levelBar.setMax(MAX_LEVEL);
        levelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                levelText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        levelBar.setProgress(Math.min(MAX_LEVEL, currentStatus() == null ? 0 : currentStatus().cmd_on_off_status));
        levelText.setText(levelBar.getProgress() + "%");
        content.addView(levelText);
        content.addView(levelBar);
        new AlertCustomDialog(context).setTitle(zData.node_name).setView(content)
                .setPositiveButton(R.string.ok, (dialog, which) -> send(levelBar.getProgress()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create().show();
    }

    private ZwaveAllInfoData.CmdStatus currentStatus() {
        for (ZwaveAllInfoData.CmdStatus status : zData.cmd_Status_list) {
            if (status.cmd_class == MULTILEVEL) return status;
        }
        return null;
    }

    private void send(int level) {
        new SwitchMultiLevelTask(cd, new SwitchMultiLevelData(zData.node_id, SwitchMultiLevelData.CommandType.NORMAL, level, 0),
                new SwitchMultiLevelTask.Callback() {
                    @Override
                    public void onSuccess() {
                        ZwaveAllInfoData.CmdStatus status = currentStatus();
                        if (status != null) status.cmd_on_off_status = level;
                        uiUpdateCallback.onUpdate();
                    }

                    @Override
                    public void onError() {
                        new AlertCustomDialog(context).setTitle(R.string.warning).setMessage(R.string.settings_updated_failed)
                                .setPositiveButton(R.string.ok, (d, w) -> {
                                }).setCancelButtonGone().create().show();
                    }
                }).execute(cd);
    }
}
