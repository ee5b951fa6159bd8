package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraTask.GetNodeidInfoTask;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Controls a sound switch (command class 0x79) of gateway camId: its tones as the device reported
 * them (tone info reports, 0x04), the volume and default tone (configuration report, 0x07) and the
 * last tone played (0x0A). Play sounds the chosen tone now (TONE_PLAY_SET 0x08); OK saves the volume
 * and default tone on the device (CONFIGURATION_SET 0x05), then tells the callback.
 */
public class SoundSwitchDialog {
    public interface Callback {
        void onFinish();
    }

    private final ArrayList<String> toneNames = new ArrayList<>();
    private final ArrayList<Integer> toneDurations = new ArrayList<>();
    private final CameraData cd;
    private final int nodeId;
    private int selectVolume = 50;
    private int selectPlayTone = 1;
    private int defaultTone = 1;

    public SoundSwitchDialog(Context context, String camId, int nodeId, Callback callback) {
        this.nodeId = nodeId;
        Realm realm = Realm.getDefaultInstance();
        CameraInfo camera = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        cd = CameraInfoConverter.convertToCameraData(camera);
        for (DeviceInfo device : camera.getDeviceInfoList()) {
            if (device.getNode_id() == nodeId) readDevice(device);
        }
        realm.close();

        View view = LayoutInflater.from(context).inflate(R.layout.sound_switch_layout, null);
        List<String> tonesWithDuration = new ArrayList<>();
        for (int i = 0; i < toneNames.size(); i++) {
            tonesWithDuration.add(toneNames.get(i) + "  " + toneDurations.get(i) + " " + context.getString(R.string.sec));
        }
        Spinner toneSpinner = view.findViewById(R.id.spinner);
        toneSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, tonesWithDuration));
        Spinner defaultToneSpinner = view.findViewById(R.id.d4ToneSpinner);
        defaultToneSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, toneNames));
        // Tones are numbered from 1, spinner positions from 0.
        if (selectPlayTone >= 1 && selectPlayTone <= toneNames.size()) toneSpinner.setSelection(selectPlayTone - 1);
        if (defaultTone >= 1 && defaultTone <= toneNames.size()) defaultToneSpinner.setSelection(defaultTone - 1);

        TextView percentText = view.findViewById(R.id.soundValue);
        DiscreteSeekBar volumeSeekbar = view.findViewById(R.id.soundSeekbar);
        volumeSeekbar.setMin(0);
        volumeSeekbar.setMax(100);
        volumeSeekbar.setProgress(selectVolume);
        percentText.setText(selectVolume + "%");
        volumeSeekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                percentText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                selectVolume = seekBar.getProgress();
                percentText.setText(selectVolume + "%");
                percentText.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.soundPlay).setOnClickListener(v ->
                send(context, new byte[]{0x79, 0x08, (byte) (toneSpinner.getSelectedItemPosition() + 1)}, null));

        new AlertCustomDialog(context).setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                        send(context, new byte[]{0x79, 0x05, (byte) selectVolume, (byte) (defaultToneSpinner.getSelectedItemPosition() + 1)}, callback))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .create().show();
    }

    private void readDevice(DeviceInfo device) {
        for (CmdClassInfo cmd : device.getCmdClassList()) {
            if (cmd.getCmd_class() != 0x79 || cmd.getParameters() == null) continue;
            byte[] parameters = cmd.getParameters();
            switch (cmd.getCmd()) {
                case 4: {
                    // tone number, duration in seconds (two bytes), name length, name
                    ByteBuffer buffer = ByteBuffer.wrap(parameters);
                    buffer.get();
                    int duration = buffer.getShort();
                    byte[] name = new byte[buffer.get() & 0xff];
                    buffer.get(name);
                    toneNames.add(new String(name));
                    toneDurations.add(duration);
                    break;
                }
                case 7:
                    selectVolume = parameters[0] & 0xff;
                    defaultTone = parameters[1] & 0xff;
                    break;
                case 10:
                    selectPlayTone = parameters[0] & 0xff;
                    break;
            }
        }
    }

    /** Sends the command to the node (record 202); a refused or lost command is told with a toast. */
    private void send(Context context, byte[] command, Callback callback) {
        byte[] record = new byte[6 + command.length];
        ByteBuffer.wrap(record).put((byte) 0).put((byte) 202).putShort((short) (2 + command.length))
                .put((byte) nodeId).put((byte) command.length).put(command);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            byte[] reply = GetNodeidInfoTask.send(cd, GetNodeidInfoTask.REQ_SET_TYPE, record);
            CameraFailReasonParseData result = reply == null ? null : new CameraFailReasonParseData(reply);
            boolean done = result != null && result.responseCode == 0 && result.failReason == 0;
            main.post(() -> {
                if (!done) {
                    android.widget.Toast.makeText(context, R.string.set_zwave_failed, android.widget.Toast.LENGTH_SHORT).show();
                } else if (callback != null) {
                    callback.onFinish();
                }
            });
        }).start();
    }
}
