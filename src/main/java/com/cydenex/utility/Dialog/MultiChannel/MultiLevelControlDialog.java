package com.cydenex.utility.Dialog.MultiChannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.realm.Realm;

/**
 * The level (0 to 99) of one multilevel channel of a node: it opens at the level the gateway
 * last reported for that endpoint, and OK sends the chosen level to the endpoint (MultiChannelTask,
 * which keeps it in the device's record on success); a failure is reported.
 */
public class MultiLevelControlDialog {
    private final Context mContext;
    private final int nodeId;
    private final int channel;
    private final CameraData cd;

    public MultiLevelControlDialog(Context context, int nodeId, byte channel, CameraData cameraData) {
        mContext = context;
        this.nodeId = nodeId;
        this.channel = channel & 0xff;
        cd = cameraData;
    }

    public void show() {
        int currentLevel = storedLevel();
        View view = LayoutInflater.from(mContext).inflate(R.layout.multi_level_control_dialog, null);
        TextView levelText = view.findViewById(R.id.multi_level_value);
        SeekBar seekBar = view.findViewById(R.id.multi_level_seekbar);
        seekBar.setProgress(currentLevel);
        levelText.setText(String.valueOf(currentLevel));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                levelText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        new AlertCustomDialog(mContext)
                .setTitle(mContext.getString(R.string.multi_level_title, channel))
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> new MultiChannelTask(
                        new MultiChannelData(nodeId, channel, 0x26, seekBar.getProgress(), MultiChannelData.CHANNEL, currentLevel),
                        new MultiChannelTask.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int errorChannel, int value) {
                                new MsgDialog(mContext, R.string.warning, R.string.zwave_operation_failed).Show();
                            }
                        }).execute(cd))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /** The endpoint's level as stored (the 0x60 entry of this channel and class 0x26), 0 if none. */
    private int storedLevel() {
        Realm realm = Realm.getDefaultInstance();
        try {
            CameraInfo camera = realm.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst();
            DeviceInfo device = camera == null ? null
                    : camera.getDeviceInfoList().where().equalTo("node_id", nodeId).findFirst();
            if (device == null) return 0;
            for (CmdClassInfo cmdClass : device.getCmdClassList()) {
                byte[] parameters = cmdClass.getParameters();
                if (cmdClass.getCmd_class() == 0x60 && parameters != null && parameters.length > 4
                        && (parameters[0] & 0xff) == channel && (parameters[2] & 0xff) == 0x26) {
                    return Math.min(99, parameters[4] & 0xff);
                }
            }
            return 0;
        } finally {
            realm.close();
        }
    }
}
