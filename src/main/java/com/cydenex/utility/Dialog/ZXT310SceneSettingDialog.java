/*
 * Shows a dialog for building one remote-key scene command: an optional power key, at most one
 * direction or channel-up/down key, and a channel from one to six. The constructor decodes an
 * existing CmdStatus in either of two parameter formats into the fields controlType, isPowerOn and
 * channelType. The buttons, checkbox and spinner then change those same fields. On OK the same
 * CmdStatus object is rewritten in place and handed to Callback.onFinish: in the compact format
 * when a channel was passed in, otherwise in the record format.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.ZwaveSceneAllInfoData;

import java.nio.ByteBuffer;

public class ZXT310SceneSettingDialog {
    private Context mContext;
    /**
     * -1 means no fixed channel: the channel spinner stays visible and the record format is
     * written.
     */
    private int channel;
    private AlertCustomDialog dialog;
    private ZwaveSceneAllInfoData.CmdStatus cmdStatus;
    private ControlType controlType = ControlType.NONE;
    private ChannelType channelType = ChannelType.CH1;
    private CheckBox powerCheckBox;
    private ImageView bt_power;
    private ImageView bt_normalUp;
    private ImageView bt_normalDown;
    private ImageView bt_normalRight;
    private ImageView bt_normalLeft;
    private ImageView btChannelUp;
    private ImageView btChannelDown;
    private Spinner channelSpinner;
    private Callback callback;
    private boolean isPowerOn = false;

    /**
     * Decoding happens before initDialog so the first refreshUI already shows the stored choice. A
     * null cmdStatus or any other class leaves the defaults NONE, CH1 and power off.
     */
    public ZXT310SceneSettingDialog(Context context, ZwaveSceneAllInfoData.CmdStatus cmdStatus, int channel, Callback callback) {
        mContext = context;
        this.cmdStatus = cmdStatus;
        this.channel = channel;
        this.callback = callback;
        if (cmdStatus != null && cmdStatus.cmd_class == 0x8f) {
            parseControlTypes(cmdStatus.parameters);
        } else if (cmdStatus != null && cmdStatus.cmd_class == 0xff && cmdStatus.cmd == 0xf8) {
            parseZMoteControlTypes(cmdStatus.parameters);
        }
        initDialog();
    }

    /**
     * Compact format: a channel byte, a key count, then one key code per key. A code equal to
     * POWER sets isPowerOn and any other matching code becomes controlType, so the last one wins;
     * [2, 2, 0x27, 0x1e] gives power on and NORMAL_UP. The loop stops early if the array ends
     * before count codes.
     */
    private void parseZMoteControlTypes(byte[] array) {
        ByteBuffer bf = ByteBuffer.wrap(array);
        bf.get(); // skip channel byte
        int count = bf.get() & 0xff;
        for (int i = 0; bf.hasRemaining() && i < count; i++) {
            int command = bf.get() & 0xff;
            for (ControlType type : ControlType.values()) {
                if (ControlType.POWER.getValue() == (command & 0xff)) {
                    isPowerOn = true;
                } else if (type.getValue() == (command & 0xff)) {
                    controlType = type;
                }
            }

        }
    }

    /**
     * Record format: a count byte, then records made of a length byte followed by that many bytes.
     * A record starting with 0x70 holds the 1-based channel at byte 4, so a value of 0 or above 6
     * throws. A record starting with 0x94 holds the key code at byte 7, the low byte of the
     * big-endian int that generateSceneData writes.
     */
    private void parseControlTypes(byte[] array) {
        ByteBuffer bf = ByteBuffer.wrap(array);
        bf.get(); // skip command count byte
        while (bf.hasRemaining()) {
            int length = bf.get() & 0xff;
            if (length > 0) {
                byte[] commandBuf = new byte[length];
                bf.get(commandBuf);
                if ((commandBuf[0] & 0xff) == 0x70) {
                    channelType = ChannelType.values()[(commandBuf[4] & 0xff) - 1];
                } else if ((commandBuf[0] & 0xff) == 0x94) {
                    for (ControlType type : ControlType.values()) {
                        if (ControlType.POWER.getValue() == (commandBuf[7] & 0xff)) {
                            isPowerOn = true;
                        } else if (type.getValue() == (commandBuf[7] & 0xff)) {
                            controlType = type;
                        }
                    }
                }
            } else {
                // The trailing zero padding of the 25-byte buffer reads as length 0 and ends the
                // walk.
                break;
            }
        }
    }

    private void generateSceneData() {
        cmdStatus.cmd_class = 0x8f;
        cmdStatus.cmd = 1;
        // 25 bytes is exactly the largest case: 1 count byte, 6 for the channel record and 9 for
        // each of the two key records.
        ByteBuffer bf = ByteBuffer.allocate(25);
        // The count covers the channel record plus one for each key record.
        int count = isPowerOn ? 2 : 1;
        bf.put((byte) (controlType.getValue() != ControlType.NONE.getValue() ? ++count : count));
        bf.put((byte) (5));
        bf.put((byte) 0x70);
        bf.put((byte) (4));
        bf.put((byte) (0x26));
        bf.put((byte) (1));
        bf.put((byte) (channelType.ordinal() + 1));
        if (isPowerOn) {
            bf.put((byte) (8));
            bf.put((byte) (0x94));
            bf.put((byte) (1));
            // A random byte from 1 to 255 goes in the record's third byte; parseControlTypes never
            // reads it.
            bf.put((byte) (Math.random() * 255 + 1));
            bf.put((byte) (0));
            // ByteBuffer writes big-endian by default, so the key code lands in the record's last
            // byte.
            bf.putInt(ControlType.POWER.getValue());
        }
        if (controlType.getValue() != ControlType.NONE.getValue()) {
            bf.put((byte) (8));
            bf.put((byte) (0x94));
            bf.put((byte) (1));
            bf.put((byte) (Math.random() * 255 + 1));
            bf.put((byte) (0));
            bf.putInt(controlType.getValue());
        }
        // cmdLen is two more than the bytes written. With no power and NORMAL_UP the buffer holds
        // 16 bytes, [2, 5, 0x70, 4, 0x26, 1, ch, 8, 0x94, 1, r, 0, 0, 0, 0, 0x1e], so cmdLen is
        // 18. parameters is the whole 25-byte array, padding included.
        cmdStatus.cmdLen = bf.position() + 2;
        cmdStatus.parameters = bf.array();
    }

    private void initDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogLayout = inflater.inflate(R.layout.zxt310_scene_setting_layout, null);
        initButtons(dialogLayout);
        refreshUI();
        dialog = new AlertCustomDialog(mContext)
                .setView(dialogLayout)
                .setTitle(R.string.avirextender)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();

        // The listener goes on the shown dialog's positive button, and dismiss is called only once
        // a key or power is chosen, so the error branch leaves this dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {

            if (controlType.getValue() == ControlType.NONE.getValue() && !isPowerOn) {
                new AlertCustomDialog(mContext)
                        .setTitle(R.string.error)
                        .setMessage(R.string.set_scene_error)
                        .setPositiveButton(R.string.ok, null)
                        .create().show();
            } else {
                // A supplied channel selects the compact format read by parseZMoteControlTypes;
                // otherwise the record format is written with the spinner's channel.
                if (channel != -1) {
                    generateSceneDataForZMote();
                } else {
                    generateSceneData();
                }
                dialog.dismiss();
                if (callback != null) {
                    callback.onFinish(cmdStatus);
                }
            }
        });
    }

    /**
     * Writes [channel, count, power code if chosen, key code if chosen]: channel 3 with power and
     * CHANNEL_UP gives [3, 2, 0x27, 4], position 4 and cmdLen 6.
     */
    private void generateSceneDataForZMote() {
        cmdStatus.cmd_class = 0xff;
        cmdStatus.cmd = 0xf8;
        ByteBuffer bf = ByteBuffer.allocate(25);
        int count = isPowerOn ? 1 : 0;
        count = (controlType.getValue() != ControlType.NONE.getValue() ? ++count : count);
        bf.put((byte) (channel));
        bf.put((byte) (count));
        if (isPowerOn) {
            bf.put((byte) (ControlType.POWER.getValue()));
        }
        if (controlType.getValue() != ControlType.NONE.getValue()) {
            bf.put((byte) (controlType.getValue()));
        }
        cmdStatus.cmdLen = bf.position() + 2;
        cmdStatus.parameters = bf.array();
    }

    /**
     * Resets all six key images, then highlights only the selected one; NONE and types without a
     * button highlight nothing. It also moves the spinner to channelType.
     */
    private void refreshUI() {

        bt_normalUp.setImageResource(R.drawable.new_av_normal_up);
        bt_normalDown.setImageResource(R.drawable.new_av_normal_down);
        bt_normalRight.setImageResource(R.drawable.new_av_normal_right);
        bt_normalLeft.setImageResource(R.drawable.new_av_normal_left);
        btChannelUp.setImageResource(R.drawable.new_av_ch_up);
        btChannelDown.setImageResource(R.drawable.new_av_ch_down);
        switch (controlType) {
            case NORMAL_UP:
                bt_normalUp.setImageResource(R.drawable.new_av_normal_up_h);
                break;
            case NORMAL_DOWN:
                bt_normalDown.setImageResource(R.drawable.new_av_normal_down_h);
                break;
            case NORMAL_RIGHT:
                bt_normalRight.setImageResource(R.drawable.new_av_normal_right_h);
                break;
            case NORMAL_LEFT:
                bt_normalLeft.setImageResource(R.drawable.new_av_normal_left_h);
                break;
            case CHANNEL_UP:
                btChannelUp.setImageResource(R.drawable.new_av_ch_up_h);
                break;
            case CHANNEL_DOWN:
                btChannelDown.setImageResource(R.drawable.new_av_ch_down_h);
                break;
        }

        channelSpinner.setSelection(channelType.ordinal());
    }

    private void initButtons(View dialogLayout) {
        powerCheckBox = dialogLayout.findViewById(R.id.powerCheckBox);
        bt_power = dialogLayout.findViewById(R.id.bt_power);
        bt_normalUp = dialogLayout.findViewById(R.id.bt_normalUp);
        bt_normalDown = dialogLayout.findViewById(R.id.bt_normalDown);
        bt_normalRight = dialogLayout.findViewById(R.id.bt_normalRight);
        bt_normalLeft = dialogLayout.findViewById(R.id.bt_normalLeft);
        btChannelUp = dialogLayout.findViewById(R.id.btChannelUp);
        btChannelDown = dialogLayout.findViewById(R.id.btChannelDown);
        bt_normalUp.setOnClickListener(listener);
        bt_normalDown.setOnClickListener(listener);
        bt_normalRight.setOnClickListener(listener);
        bt_normalLeft.setOnClickListener(listener);
        btChannelUp.setOnClickListener(listener);
        btChannelDown.setOnClickListener(listener);

        // Registered before setChecked so that the decoded power state goes through the same
        // handler when it changes the box.
        powerCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isPowerOn = isChecked;
            if (isChecked) {
                bt_power.setImageResource(R.drawable.new_av_power_icon_h);
            } else {
                bt_power.setImageResource(R.drawable.new_av_power_icon_not_select);
            }
        });
        powerCheckBox.setChecked(isPowerOn);


        channelSpinner = dialogLayout.findViewById(R.id.spinner_channel);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.avir_channel,
                android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(R.layout.spinner_layout);

        channelSpinner.setAdapter(adapter);

        channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position is used as the ChannelType index, so the entries of
                // R.array.avir_channel must line up with CH1 to CH6.
                channelType = ChannelType.values()[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // With a fixed channel the spinner is hidden and its value is not written.
        if (channel != -1) {
            dialogLayout.findViewById(R.id.select_channel_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor reaches initDialog and initButtons. Each click replaces controlType, so only one
     * key is kept.
     */
    private View.OnClickListener listener = v -> {

        if (v == bt_normalUp) {
            controlType = ControlType.NORMAL_UP;
        } else if (v == bt_normalDown) {
            controlType = ControlType.NORMAL_DOWN;
        } else if (v == bt_normalRight) {
            controlType = ControlType.NORMAL_RIGHT;
        } else if (v == bt_normalLeft) {
            controlType = ControlType.NORMAL_LEFT;
        } else if (v == btChannelUp) {
            controlType = ControlType.CHANNEL_UP;
        } else if (v == btChannelDown) {
            controlType = ControlType.CHANNEL_DOWN;
        }

        refreshUI();
    };

    /**
     * ordinal() + 1 is the channel number written into the 0x70 record.
     */
    public enum ChannelType {
        CH1,
        CH2,
        CH3,
        CH4,
        CH5,
        CH6
    }

    /**
     * Each value is the key code written into scenes, and NONE, with 0, means no key. Only the six
     * button-backed types can be picked here, but decoding accepts any listed code.
     */
    public enum ControlType {
        NONE(0),
        VOL_UP(3),
        VOL_DOWN(2),
        CHANNEL_UP(4),
        CHANNEL_DOWN(5),
        POWER(0x27),
        MUTE(1),
        REWIND(0x17),
        STOP(0x14),
        PAUSE(0x15),
        PLAY(0x13),
        FASTFORWARD(0x16),
        KEYIN_0(6),
        KEYIN_1(7),
        KEYIN_2(8),
        KEYIN_3(9),
        KEYIN_4(10),
        KEYIN_5(11),
        KEYIN_6(12),
        KEYIN_7(13),
        KEYIN_8(14),
        KEYIN_9(15),
        MENU(0x1d),
        EXIT(0x25),
        AV(0x26),
        RECORD(0x19),
        NORMAL_UP(0x1e),
        NORMAL_DOWN(0x23),
        NORMAL_LEFT(0x20),
        NORMAL_RIGHT(0x21),
        OK(0x24);

        private int value;

        ControlType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface Callback {
        void onFinish(ZwaveSceneAllInfoData.CmdStatus cmdStatus);
    }
}
