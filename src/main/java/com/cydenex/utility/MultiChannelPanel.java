package com.cydenex.utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The channels of a multi-channel node, one row each (channel n is endpoint n), in one of three
 * forms; each hands the handler the node command frames (0x00CA records) to send and closes:
 * - on/off (setonoff): switching a channel sends its binary set (what 2, arg1 the channel, arg2 1
 *   on or 0 off, "multiSwitch"); with one switch for all channels, all of them (what 3 on, 4 off);
 * - level (setLevel): OK sends every channel's multilevel set (what 6, arg1 the channel count,
 *   "multiLevel", 13 values a channel);
 * - names (setChannelName): OK sends the changed names (what 7, "renameMultiName").
 * Cancel tells the handler nothing was sent (what 0).
 */
public class MultiChannelPanel extends Dialog {
    private static final int NAME_BYTES = 25;
    private Handler mHandler;
    private int nodeId;
    /** The command class the channels take (parameters[2] of their 0x60 entry; 0x25 binary switch). */
    private int channelCommandClass = 0x25;
    private int channelCount;
    private ZwaveAllInfoData zwaveData;
    private HashMap<Integer, String> channelNames = new HashMap<>();
    private LinearLayout channelList;
    private View.OnClickListener okListener;

    public MultiChannelPanel(Context context) {
        super(context);
        initLayout();
    }

    /** channelCommand (parameters[3] of the entry) is the report the channel last gave. */
    public MultiChannelPanel(int nodeId, byte channelCommandClass, byte channelCommand, Context context, int theme) {
        super(context, theme);
        initLayout();
        this.nodeId = nodeId;
        if (channelCommandClass != 0) this.channelCommandClass = channelCommandClass & 0xff;
    }

    private void initLayout() {
        setContentView(R.layout.multi_channel_panel);
        channelList = findViewById(R.id.multi_channel_list);
        findViewById(R.id.multi_cancel).setOnClickListener(v -> {
            mHandler.sendEmptyMessage(0);
            dismiss();
        });
        findViewById(R.id.multi_ok).setOnClickListener(v -> okListener.onClick(v));
    }

    public void setZwaveData(ZwaveAllInfoData data) {
        zwaveData = data;
        nodeId = data.node_id;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    private String channelName(int channel) {
        String name = channelNames.get(channel);
        return name != null && !name.isEmpty() ? name : getContext().getString(R.string.multi_channel_number, channel);
    }

    private void showTitle(int titleId) {
        String node = zwaveData != null ? zwaveData.node_name + " - " : "";
        ((TextView) findViewById(R.id.multi_title)).setText(node + getContext().getString(titleId));
    }

    /** One switch a channel (state[n - 1] is channel n's), or one switch for all of them. */
    public void setonoff(boolean[] state, int count, boolean oneSwitchForAll, HashMap<Integer, String> names) {
        channelCount = count;
        channelNames = names;
        showTitle(R.string.multi_channel_switch_title);
        findViewById(R.id.multi_ok).setVisibility(View.GONE);
        if (oneSwitchForAll) {
            boolean allOn = true;
            for (int i = 0; i < count; i++) allOn &= state[i];
            addSwitch(getContext().getString(R.string.multi_channel_all), allOn, (button, on) -> {
                int[] frames = new int[0];
                for (int channel = 1; channel <= channelCount; channel++) frames = concat(frames, switchFrame(channel, on));
                send(on ? 3 : 4, 0, 0, "multiSwitch", frames);
            });
            return;
        }
        for (int channel = 1; channel <= count; channel++) {
            final int switchChannel = channel;
            addSwitch(channelName(channel), state[channel - 1],
                    (button, on) -> send(2, switchChannel, on ? 1 : 0, "multiSwitch", switchFrame(switchChannel, on)));
        }
    }

    private void addSwitch(String name, boolean on, CompoundButton.OnCheckedChangeListener listener) {
        Switch row = new Switch(getContext());
        row.setText(name);
        row.setChecked(on);
        row.setOnCheckedChangeListener(listener);
        channelList.addView(row);
    }

    /** One slider a channel (level[n - 1] is channel n's, 0 to 99). */
    public void setLevel(int[] level, int count, boolean oneSliderForAll, HashMap<Integer, String> names) {
        channelCount = count;
        channelNames = names;
        showTitle(R.string.multi_channel_level_title);
        int rows = oneSliderForAll ? 1 : count;
        SeekBar[] sliders = new SeekBar[rows];
        for (int i = 0; i < rows; i++) {
            TextView name = new TextView(getContext());
            name.setText(oneSliderForAll ? getContext().getString(R.string.multi_channel_all) : channelName(i + 1));
            sliders[i] = new SeekBar(getContext());
            sliders[i].setMax(99);
            sliders[i].setProgress(Math.min(99, level[i]));
            channelList.addView(name);
            channelList.addView(sliders[i]);
        }
        okListener = v -> {
            int[] frames = new int[0];
            for (int channel = 1; channel <= channelCount; channel++) {
                frames = concat(frames, channelFrame(channel, 0x26, sliders[oneSliderForAll ? 0 : channel - 1].getProgress()));
            }
            send(6, channelCount, 0, "multiLevel", frames);
        };
    }

    /** One name field a channel; OK sends the names that changed (nothing changed: as cancel). */
    public void setChannelName(int count, int nodeId, HashMap<Integer, String> names) {
        this.nodeId = nodeId;
        channelCount = count;
        channelNames = names;
        showTitle(R.string.multi_channel_rename_title);
        EditText[] fields = new EditText[count];
        for (int i = 0; i < count; i++) {
            fields[i] = new EditText(getContext());
            fields[i].setHint(getContext().getString(R.string.multi_channel_number, i + 1));
            fields[i].setText(names.get(i + 1));
            fields[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(NAME_BYTES)});
            channelList.addView(fields[i]);
        }
        okListener = v -> {
            int[] frames = new int[0];
            for (int channel = 1; channel <= channelCount; channel++) {
                String name = fields[channel - 1].getText().toString().trim();
                String old = channelNames.get(channel);
                if (!name.equals(old == null ? "" : old)) frames = concat(frames, nameFrame(channel, name));
            }
            if (frames.length == 0) {
                mHandler.sendEmptyMessage(0);
                dismiss();
            } else {
                send(7, 0, 0, "renameMultiName", frames);
            }
        };
    }

    private void send(int what, int arg1, int arg2, String key, int[] frames) {
        Bundle data = new Bundle();
        data.putIntArray(key, frames);
        Message msg = mHandler.obtainMessage(what, arg1, arg2);
        msg.setData(data);
        mHandler.sendMessage(msg);
        dismiss();
    }

    private int[] switchFrame(int channel, boolean on) {
        return channelFrame(channel, channelCommandClass, on ? 0xFF : 0x00);
    }

    /** The set (command 1) of commandClass with value, for the channel's endpoint: 13 values. */
    private int[] channelFrame(int channel, int commandClass, int value) {
        return new int[]{0x00, 0xCA, 0x00, 9, nodeId, 7, 0x60, 0x0D, 0x00, channel, commandClass, 0x01, value};
    }

    /** The channel's name record (class 0, command the channel, the name in 25 zero-padded bytes). */
    private int[] nameFrame(int channel, String name) {
        byte[] encoded = name.getBytes(StandardCharsets.UTF_8);
        int cut = Math.min(encoded.length, NAME_BYTES);
        while (cut > 0 && cut < encoded.length && (encoded[cut] & 0xC0) == 0x80) cut--;
        byte[] bytes = Arrays.copyOf(Arrays.copyOf(encoded, cut), NAME_BYTES);
        int[] frame = {0x00, 0xCA, 0x00, NAME_BYTES + 4, nodeId, NAME_BYTES + 2, 0x00, channel};
        frame = Arrays.copyOf(frame, frame.length + NAME_BYTES);
        for (int i = 0; i < NAME_BYTES; i++) frame[8 + i] = bytes[i] & 0xff;
        return frame;
    }

    private static int[] concat(int[] first, int[] second) {
        int[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
