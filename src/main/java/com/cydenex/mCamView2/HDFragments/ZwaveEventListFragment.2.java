package com.cydenex.mCamView2.HDFragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.DevicePageUtils.DeviceDetailIFace;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.MULTICHANNEL_TYPE;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveEventListViewModel;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Fragment showing one Z-Wave node's event and control list; it reacts to list scrolling and to
 * device updates pushed through ZwaveDeviceUpdateListener.
 */
public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener ,ZwaveDeviceUpdateListener.UpdateListener{

    private int[] airStatusRequestData;
    private int[] fanPowerRequestData;
    private int[] temperatureRequestData;

    /**
     * Request-type slots passed along with each command; writers assign req_set_type to this
     * field, so after that both names refer to the same array.
     */
    int[] req_type = {0, 0, 0, 0, 0};
    /**
     * Template whose first slot is 1; it is shared by reference once assigned to req_type, so
     * changing an element here changes req_type too.
     */
    int[] req_set_type = {1, 0, 0, 0, 0};
    /**
     * Fixed size of 30 per-row views; a progress_bt_position of 30 or more would throw
     * ArrayIndexOutOfBoundsException.
     */
    ImageView[] progressButton_array = new ImageView[30];
    Button[] listview_array = new Button[30];
    boolean thread_done = false;
    boolean parse_success = false;
    boolean button_parse_done = false;
    boolean do_parse = false;
    boolean support_alarm = false;
    boolean support_curtain = false;
    boolean support_switch = false;
    boolean support_multilevel_switch = false;
    boolean support_colorful_switch = false;
    boolean isControllable = false;
    boolean first_click = true;
    boolean first_setting = true;
    boolean Update_finsh = false;
    boolean Update_parse_done = false;
    boolean is_button_click = false;
    boolean is_z_Data = false;
    boolean is_zd = false;
    Boolean get_all_node_status = false;
    Boolean is_setting = false;
    /**
     * The support_* ints start at -1, which stands for not yet determined, unlike the boolean
     * flags that start false.
     */
    int support_door_lock = -1;
    int support_meter = -1;
    int support_meter_pulse = -1;
    int support_remote_control = -1;
    int support_repeater_slave = -1;
    int support_energy_production = -1;
    int support_sensor = -1;
    int support_switch_type = -1;
    int support_sensor_type = -1;
    int support_window_covering = -1;
    int support_thermostat = -1;
    int support_zip = -1;
    int support_power_switch_on_off = -1;
    int support_siren_device = -1;
    int support_color_tunable_binary = -1;
    int support_light_dimmer = -1;
    int support_color_tunable_multilevel = -1;
    int support_motor_control = -1;
    int support_setpoint_thermostat = -1;
    int support_garage = -1;
    int set_cmd_node_id;
    int send_zwave_type;
    int cmd_on_off_status_thread;
    int[] set_node_data;
    int fail_number = 0;
    /**
     * Start time of the wait on a progress button; it is set when a command goes out and cleared
     * to null when the animation completes.
     */
    Long systime;
    ImageView currentProgressBtn;
    SeekBar switch_seek_bar;
    Button colorPicker_porgressBtnButton = null;
    Button muti_switch_porgressBtnButton = null;
    ObjectAnimator scaleXDevice;
    EditText node_name = null;
    TextView device_type_name = null;
    CameraData cd;
    public ZwaveAllInfoData z_Data;
    ZwaveAllInfoData zd;
    ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;

    ToggleButton[] toggleButton = new ToggleButton[12];
    ToggleButton select_switch_change = null;
    boolean colorPicker_power_on = false;
    int muti_switch_value;
    boolean is_wait_progress_btn = false;
    boolean rename = false;
    Pattern pattern_for_nodeName;
    /**
     * Node-name pattern: three or more ASCII letters, digits or CJK characters, or one of the
     * listed host-like fragments. It is compiled once in the constructor, so changing reg later
     * has no effect on pattern_for_nodeName.
     */
    String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}" +"|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?" + "|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    int cursorPos=0;

    boolean is_reSend_cmd = false;
    ZwaveShareData shareData = ZwaveShareData.instance();

    int resend_cmd_times = 0;
    int resend_cmd_Max_times = 0;
    int resend_cmd_data_position = 0;
    ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
    Handler resend_cmd_handler = null;

    int failed_original_data_value = 0;

    ZwaveEventListViewModel viewModel;
    public int progress_bt_position;

    Boolean alarm_switch = false;
    int compare = 0;
    ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch = null;

    char num_event = 0;

    boolean isShowUpdateBtn = false;
    boolean isWaitReName = false;
    boolean isPushChanged = false;
    boolean is_save_change_finish = false;
    boolean is_remove_device = false;
    MultiChannelPanel multiControlDialog = null;
    /**
     * Remaining resend attempts for air commands; case 4 of airLearnHandler resets it to
     * RESEND_TIMES.
     */
    int resendAirCmd = 5;
    int resendZmote = 0;
    ZwaveAllInfoData currentZwaveAllInfoData = null;
    AnimatorSet setAnim = new AnimatorSet();
    /**
     * Setpoint applied to thermostat nodes once parsing finishes; -1 means no value is pending.
     */
    private int delaySetpointValue = -1;

    private ZwaveDeviceUpdateListener listener = ZwaveDeviceUpdateListener.instance();

    private boolean isConfio4R = false;
    private boolean isGoToBackGround = false;

    private ArrayList<DeviceDetailIFace> multichannelList = new ArrayList<>();
    private MULTICHANNEL_TYPE multichannelType = MULTICHANNEL_TYPE.NONE;
    private int currentWakeInterval = 0;


    /**
     * Handlers are created here, so they bind to the Looper of the thread that constructs the
     * fragment. Their messages use z_Data, cd and viewModel, which must be set before any message
     * arrives or a NullPointerException follows.
     */
    public ZwaveEventListFragment(){
        pattern_for_nodeName = Pattern.compile(reg);

        // Shared fields from the superclass get their starting values here: 500 ms delay and 8
        // resends.
        tempLearnValue = 0;
        settingChannelValue = 0;
        DELAY_TIME = 500;
        RESEND_TIMES = 8;
        airLearnHandler = new Handler() {


            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int sendChannel = msg.getData().getInt("sendChannel", -1);
                int sendIntCmd1 = msg.getData().getInt("sendIntCmd1", 0);
                switch (msg.what) {
                    // Starts learning: it closes the thermostat first, then sends learn command
                    // 999 only for models other than ZXT600.
                    case 1:
                        viewModel.setThermostatClose(cd, z_Data.node_id);
                        if (!DeviceUtil.isZXT600(z_Data.manufacturerId)) {
                            send_air_cmd(999, z_Data.node_id, 0, 0);
                            Log.e("william", "cmd 999 > Learn 0 模式開啟!!!");
                            showLoadingDialog();
                        }
                        break;

                    // ZXT600 keeps the learn value and sends a final-step command with zero
                    // arguments; other models send 1000 with the value directly.
                    case 2:
                        Log.e("william", "send cmd 1000 sendIntCmd1 = " + sendIntCmd1);
                        if (DeviceUtil.isZXT600(z_Data.manufacturerId)) {
                            tempLearnValue = sendIntCmd1;
                            send_air_cmd(SET_ZXT600_LEARN_FINALSETP, z_Data.node_id, 0, 0);
                        } else {
                            send_air_cmd(1000, z_Data.node_id, sendIntCmd1, 0);
                        }
                        break;

                    case 3:
                        ZwaveRequestDataFactory.createStartConfioZmoteToKeyLearn(z_Data.node_id, sendChannel);
                        break;

                    // Starts a fresh channel learn. The resend counters reset before the frame is
                    // built, so the retry in case 5 reuses the settingChannelValue and
                    // tempLearnValue saved here.
                    case 4:
                        resendZmote = 0;
                        settingChannelValue = sendChannel;
                        tempLearnValue = sendIntCmd1;
                        resendAirCmd = RESEND_TIMES;
                        // Frame bytes with the node id at index 4, the channel at index 9 and the
                        // learn value last. The same layout is rebuilt in case 5.
                        set_node_data = new int[]{0x00, 0xCA, 0x00, 0x0C, z_Data.node_id, 0x0A, 0x60, 0x0D, 0x00, settingChannelValue, 0x70, 0x04, 0x19, 0x02, 0x00, tempLearnValue};
                        req_type[0] = 1;
                        send_air_cmd(11000, z_Data.node_id, tempLearnValue, 0);
                        break;

                    // Retry of case 4 that reuses the stored channel and value, so case 4 must
                    // have run first.
                    case 5:
                        set_node_data = new int[]{0x00, 0xCA, 0x00, 0x0C, z_Data.node_id, 0x0A, 0x60, 0x0D, 0x00, settingChannelValue, 0x70, 0x04, 0x19, 0x02, 0x00, tempLearnValue};
                        req_type[0] = 1;
                        send_air_cmd(11000, z_Data.node_id, tempLearnValue, 0);
                        break;
                }
            }
        };

        airHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                Bundle data = null;

                data = msg.getData();

                // A missing bundle key reads as 0, and airStatus 0 selects the fade-in animation.
                int newSetTemperature = data.getInt("newSetTemperature", 0);
                int newAirStatus = data.getInt("newAirStatus", 0);
                int newFanPower = data.getInt("newFanPower", 0);
                // The message must carry zwaveData, or the next line throws a
                // NullPointerException.
                ZwaveAllInfoData zwaveData = (ZwaveAllInfoData) data.getSerializable("zwaveData");

                if (newAirStatus != 0) {
                    setFadeOutAnim(currentProgressBtn);
                } else {
                    setFadeInAnim(currentProgressBtn);
                }

                // Commands go out in a fixed order: temperature (111), status (222), fan (333),
                // then 999.
                send_air_cmd(111, zwaveData.node_id, newSetTemperature);
                send_air_cmd(222, zwaveData.node_id, newAirStatus);
                send_air_cmd(333, zwaveData.node_id, newFanPower);

                send_air_cmd(999, zwaveData.node_id, 0);

                if (muti_switch_porgressBtnButton != null) {
                    muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
                    systime = System.currentTimeMillis();
                    is_wait_progress_btn = true;
                    new Button_parse().start();
                }

            }
        };

        // Each case picks one prepared request array and type code, then sends it. The
        // *RequestData field must be filled before the message is posted.
        airControlProcessHandler = new Handler() {


            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Log.i("ClementDebug", "handleMessage: send FAN_POWER");
                        set_node_data = fanPowerRequestData;
                        send_zwave_type = 333;
                        new zwave_binery_on_off().execute(cd.camId);
                        break;
                    case 2:
                        Log.i("ClementDebug", "handleMessage: send AIR_STATUS");
                        set_node_data = airStatusRequestData;
                        send_zwave_type = 222;
                        new zwave_binery_on_off().execute(cd.camId);
                        break;
                    case 3:
                        Log.i("ClementDebug", "handleMessage: send TEMPERATURE");
                        set_node_data = temperatureRequestData;
                        send_zwave_type = 111;
                        new zwave_binery_on_off().execute(cd.camId);
                        break;

                }
            }
        };

        parametersNum = -1;
        parametersSize = -1;

        avLearnHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int sendChannel = msg.getData().getInt("sendChannel", -1);
                int sendStatus = msg.getData().getInt("sendStatus", -1);
                send_air_cmd(2000, z_Data.node_id, sendChannel, sendStatus);
            }
        };

        STOP_LOADING = 2;
        GET_WAKEUP_INTERVAL = 3;

        msgParseHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 0:
                        Log.i("ClementDebug", "handleMessage: msgParseHandler 0");
                        // A backup-capable node with a wakeup function first fetches its wakeup
                        // interval, and the loading dialog stays open. Otherwise any pending
                        // setpoint is applied and the dialog closes.
                        if (CameraUtils.isSupportBackupRestore(cd.function_bits) && z_Data.hasWakeupFunc) {
                            // case 2 asks for the wakeup interval
                            msgParseHandler.sendEmptyMessage(2);
                        } else {
                            if (CameraUtils.isSupportThermostatSchedule(cd.function_bits)) {
                                if (isThermostatDevice(z_Data)) {
                                    z_Data.themostatSetpointTempValue = delaySetpointValue;
                                }
                            }
                            // case 1 closes the loading dialog
                            msgParseHandler.sendEmptyMessage(1);
                        }
                        break;
                    case 1:
                        Log.i("ClementDebug", "handleMessage: msgParseHandler 1");
                        dismissLoadingDialog();
                        break;
                    case 2:
                        Log.i("ClementDebug", "handleMessage: msgParseHandler 2");
                        viewModel.getWakeupInterval(cd,z_Data.node_id);
                        break;
                    case 3:
                        Log.i("ClementDebug", "getSetpointStatus: start");
                        break;
                }
            }
        };

        selectedRoomId = -1;
    }


    public static ZwaveEventListFragment newInstance(Bundle bundle) {
        ZwaveEventListFragment eventlistDetailFragment = new ZwaveEventListFragment();
        eventlistDetailFragment.setArguments(bundle);
        return eventlistDetailFragment;
    }



    @Override
    public void onBackPressed() {
        backEvent();
        super.onBackPressed();
    }

    /**
     * Runs when the progress animation ends. It resets the wait flags, clears systime and redraws
     * the list.
     */
    private Handler animatorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismissInVisibleLoadingDialog();
                    scaleXDevice.removeAllListeners();
                    is_wait_progress_btn = false;
                    thread_done = true;
                    systime = null;
                    refreshList();
                    break;
            }
        }
    };

    /**
     * Case 0 redraws the row at progress_bt_position from the parameters[0] of zd; a value of 0
     * means off, closed or open depending on the device kind. Several if blocks may match the same
     * row, and the last matching one decides the background.
     */
    private Handler handler_button = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The row needs a non-empty parameters array, or reading parameters[0] throws.
                    byte[] parameters = zd.cmd_Status_list.get(progress_bt_position).parameters;
                    cmd_on_off_status_thread = 1;


                    if (support_switch && support_multilevel_switch) {
                        if (parameters[0] == 0) {
                            cmd_on_off_status_thread = 0;
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_switch_power_plug_on));
                            if (switch_seek_bar != null)
                                switch_seek_bar.setProgress(muti_switch_value);
                        } else {
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_switch_power_plug_off));
                            cmd_on_off_status_thread = zd.cmd_Status_list.get(progress_bt_position).cmd_on_off_status;
                            if (switch_seek_bar != null)
                                switch_seek_bar.setProgress(muti_switch_value);
                        }
                    }

                    if (support_curtain) {
                        if (parameters[0] == 0) {
                            cmd_on_off_status_thread = 0;
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_curtain_off_info));
                            if (switch_seek_bar != null)
                                switch_seek_bar.setProgress(muti_switch_value);
                        } else {
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_curtain_on_info));
                            cmd_on_off_status_thread = zd.cmd_Status_list.get(progress_bt_position).cmd_on_off_status;
                            if (switch_seek_bar != null)
                                switch_seek_bar.setProgress(muti_switch_value);
                        }

                    }

                    if (support_alarm && isControllable) {

                        if (parameters[0] == 0) {
                            cmd_on_off_status_thread = 0;
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_buzzer_open));
                        } else {
                            Log.e("eddie", "4121" + "parameters[0]=" + parameters[0]);
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.buzzer_d));
                        }

                    }

                    if (support_switch && alarm_switch) {

                        if (parameters[0] == 0) {
                            cmd_on_off_status_thread = 0;
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_buzzer_open));
                        } else {
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.buzzer_d));
                        }


                    }


                    if (support_switch) {

                        if (1 == zd.support_other_type) {
                            if (parameters[0] == 0) {
                                cmd_on_off_status_thread = 0;
                                listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_wall_on_scene_list));
                            } else {
                                listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_wall_off_scene_list));
                            }
                        } else if (parameters[0] == 0) {
                            cmd_on_off_status_thread = 0;
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_switch_power_plug_on));
                        } else {
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_switch_power_plug_off));
                        }

                    }

                    // Command class 98 (0x62) is Z-Wave Door Lock; parameters[0] of 0 shows the
                    // open icon.
                    if (zd.cmd_Status_list.get(progress_bt_position).cmd_class == (byte) 98) {
                        Log.e("clement","case 1 cmd_on_off_status = "+parameters[0]);
                        if (parameters[0] == 0) {
                            cmd_on_off_status_thread = 0;
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_open_scene_list));
                        } else {
                            listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_close_scene_list));
                        }

                    }



                    if ((byte) 1 == zd.cmd_Status_list.get(progress_bt_position).support_colorful) {

                        // A colour light counts as on if either the node-level colour power or
                        // this row's on/off status is above zero.
                        if (zd.colorful_power_on_off_status > 0 || zd.cmd_Status_list.get(progress_bt_position).cmd_on_off_status > 0) {
                            listview_array[progress_bt_position].setBackgroundResource(R.drawable.zwave_colorful_info);
                            colorPicker_power_on = true;
                        } else {
                            listview_array[progress_bt_position].setBackgroundResource(R.drawable.zwave_colorful_info_off);
                            colorPicker_power_on = false;

                        }

                    }

                    // These resets are shared with case 1 and clear every wait flag so the next
                    // tap is accepted.
                    is_wait_progress_btn = false;
                    thread_done = false;
                    do_parse = false;
                    button_parse_done = false;

                    break;

                case 1:


                    is_wait_progress_btn = false;
                    thread_done = false;
                    do_parse = false;
                    button_parse_done = false;

                    break;

            }

        }

    };

    /**
     * Every message first sets is_wait_progress_btn, then each case sets set_node_data and
     * send_zwave_type before starting the async send. Cases 0 and 5 only cancel the wait.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Bundle data = null;
            is_wait_progress_btn = true;
            Button_parse button_parse = new Button_parse();

            data = msg.getData();

            switch (msg.what) {

                case 0:

                    is_wait_progress_btn = false;
                    thread_done = false;
                    do_parse = false;
                    button_parse_done = false;

                    break;

                case 1:

                    set_node_data = data.getIntArray("multiSwitch");

                    req_type = req_set_type;
                    send_zwave_type = 32;

                    setFadeOutAnim(currentProgressBtn);

                    new zwave_binery_on_off().execute(cd.camId);
                    break;

                case 2:

                    // arg1 of -1 means there is no target. arg2 of 1 turns on (type 30) and 0
                    // turns off (type 31); any other pair hides the progress button and cancels.
                    if (msg.arg2 == 1 && msg.arg1 != -1) {
                        set_node_data = data.getIntArray("multiSwitch");

                        req_type = req_set_type;


                        send_zwave_type = 30;

                        setFadeOutAnim(currentProgressBtn);

                        new zwave_binery_on_off().execute(cd.camId);

                    } else if (msg.arg2 == 0 && msg.arg1 != -1) {

                        set_node_data = data.getIntArray("multiSwitch");

                        req_type = req_set_type;


                        send_zwave_type = 31;

                        setFadeInAnim(currentProgressBtn);

                        new zwave_binery_on_off().execute(cd.camId);

                    } else {

                        progressButton_array[progress_bt_position].setVisibility(View.GONE);
                        is_wait_progress_btn = false;
                        thread_done = false;
                        do_parse = false;
                        button_parse_done = false;

                    }

                    break;

                case 3:


                    set_node_data = data.getIntArray("multiSwitch");

                    req_type = req_set_type;


                    send_zwave_type = 30;

                    setFadeOutAnim(currentProgressBtn);

                    new zwave_binery_on_off().execute(cd.camId);

                    break;

                case 4:

                    set_node_data = data.getIntArray("multiSwitch");

                    req_type = req_set_type;


                    send_zwave_type = 31;

                    setFadeInAnim(currentProgressBtn);

                    new zwave_binery_on_off().execute(cd.camId);

                    break;
                case 5:

                    is_wait_progress_btn = false;
                    thread_done = false;
                    do_parse = false;
                    button_parse_done = false;

                    break;
                case 6: // multi-level

                    int childCount = msg.arg1;

                    set_node_data = data.getIntArray("multiLevel");

                    // Each child command is a 13-int block with the node id at offset 4. For
                    // example, childCount 2 writes indices 4 and 17, so the array needs at least
                    // 13*childCount entries.
                    for (int i = 0; i < childCount; i++) {
                        set_node_data[(i * 13) + 4] = set_cmd_node_id;
                    }

                    req_type = req_set_type;


                    send_zwave_type = 33;

                    new zwave_binery_on_off().execute(cd.camId);

                    break;

                case 7:


                    set_node_data = data.getIntArray("renameMultiName");

                    req_type = req_set_type;


                    send_zwave_type = 34;

                    showLoadingDialog();


                    new zwave_binery_on_off().execute(cd.camId);

                    break;
            }


            // The panel reference is dropped after every message. Timing only starts when
            // something was sent, which excludes cases 0 and 5.
            multiControlDialog = null;
            if (muti_switch_porgressBtnButton != null && msg.what != 5 && msg.what != 0) {
                muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
                systime = System.currentTimeMillis();
                is_wait_progress_btn = true;
                button_parse.start();
            }

        }
    };

    private int airLearnValueTemp = -1;

    private final int GET_AIRLEARN_CONFIG = 3000;
    private final int GET_AIREDIT_CONFIG = 4000;
    private final int GET_NODE_AFTER_EDIT = 5000;
    private final int SET_ZXT600_LEARN_FINALSETP = 6000;

    private int airEditValue = -1;

    private Handler airEditHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Bundle data = msg.getData();
            int sendIntCmd1;
            int sendIntCmd2;
            final int size = data.getInt("size", 0);

            // size 1 sends one value with command 777. size 2 packs two values as high and low
            // bytes with command 888; for example, 1 and 44 give 1*256+44 = 300.
            if (size == 1) {
                sendIntCmd1 = msg.getData().getInt("sendIntCmd1", 0);
                airEditValue = sendIntCmd1;
                Log.e("william ", "EvenList sendIntCmd1 = " + sendIntCmd1);
                send_air_cmd(777, z_Data.node_id, 0, sendIntCmd1);
            } else if (size == 2) {
                sendIntCmd1 = msg.getData().getInt("sendIntCmd1", 0);
                sendIntCmd2 = msg.getData().getInt("sendIntCmd2", 0);
                airEditValue = (sendIntCmd1 << 8) + sendIntCmd2;
                Log.e("william ", "EvenList sendIntCmd1 = " + sendIntCmd1);
                Log.e("william ", "EvenList sendIntCmd2 = " + sendIntCmd2);
                Log.e("william ", "EvenList airEditValue = " + airEditValue);
                send_air_cmd(888, z_Data.node_id, sendIntCmd1, sendIntCmd2);
            }

            showLoadingDialog();

        }
    };

    int support_satellite_receiver = -1;
    int support_residential_HRV = -1;
    int support_wall_controller = -1;
    int support_secure_extender = -1;
    int support_general_appliance = -1;
    int support_kitchen_applance = -1;
    int support_laundry_applance = -1;
    int support_notification_type = -1;
    int support_door_bell = -1;
    int support_open_close = -1;
    int support_toggle_switch = -1;

    int support_multilevel_scene_switch = -1;

    int support_fan_switch = -1;
    int support_non_interoperable = -1;
    int support_security_panel = -1;
    int support_remote_switch = -1;
    int support_binary_scene_switch = -1;
    int support_scene_controller = -1;
    int support_display_device = -1;
    int sensor_binary = -1;
    int support_smoke_sensor = -1;
    int support_sub_system_controller = -1;
    int support_tv_device = -1;
    int support_gateway_device = -1;
    int routing_sensor_binary = -1;
    int support_installer_tool = -1;
    int support_set_top_box = -1;
    int support_ch4 = -1;
    int support_multichannal_switch = -1;
    int support_central_controller = -1;
    int support_power_strip_device = -1;
    Map<String, Integer[]> powerAlarmState_map;
    Map<String, String> disable_nodeID_map;

    int isSiren = 0;

}
