package com.cydenex.mCamView2.HDFragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.ColorPicker;
import com.cydenex.mCamView2.DevicePageUtils.DeviceDetailIFace;
import com.cydenex.mCamView2.ZwaveEventObject;
import com.cydenex.utility.AirLearnPanel;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MULTICHANNEL_TYPE;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.ZmoteLearnPanel;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveOTAUpdate.ZwaveFirmwareDownloader;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveEventListViewModel;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment is both a list scroll listener and a device update listener, so scroll state and
 * device update callbacks share the fields below.
 */
public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {

    /**
     * Has the same value 9 as Authentication_dialog, so the two cannot be told apart if they go
     * through the same switch.
     */
    private static final int ADD_NODE_MAX_ERROR = 9; //zwave add node, over limite error



    private static final int NODE_NOT_EXIST_ERROR = 10; //zwave control node not exist


    /**
     * Values 11, 15 and 16 are not used among these constants.
     */
    private static final int OPERATION_FAILED = 12; // failed error status
    private static final int THERMOSTAT_TEMPERATURE_DIALOG = 13;
    private static final int FORCE_TO_REMOVE_DEVICE_DIALOG = 14;

    private static final int ZWAVE_DEVICE_BUZY_DIALOG = 17;

    private static final int AIR_CONTROL_DELAYTIME = 1000;
    /**
     * Has the same value 2 as no other constant here, but FAN_POWER and Time_Out both equal 1, and
     * TEMPERATURE and SETTING_FAILED_DIALOG both equal 3. Codes used as message types must stay
     * apart from those used as dialog ids.
     */
    private static final int AIR_STATUS = 2;
    private static final int Authentication_dialog = 9;
    private static final int Change_NODE_NAME = 0;
    private static final int FAN_POWER = 1;
    private static final int GETTING_FAILED_DIALOG = 8;
    private static final int MODIFY_NODE_NAME_DIALOG = 5;
    /**
     * Upper limit on the length of a node name, in characters.
     */
    private static final int NODE_NAME_MAX_LENGTH = 20;
    private static final int PUSH_SELETE_CONDITION_DIALOG = 6;
    /**
     * Both result codes are negative, so they cannot collide with a zero or positive result.
     */
    public static final int RESULT_CODE_MOVEROOM = -3;
    public static final int RESULT_CODE_REMOVE = -2;
    private static final int SETTING_FAILED_DIALOG = 3;
    private static final int TEMPERATURE = 3;
    private static final int Time_Out = 1;
    private static final String UTF8 = "UTF-8";


    private static final String _TAG = "mCamView-ZwaveEventList";
    ToggleButton abusAyncStatus;
    private int[] airStatusRequestData;
    LinearLayout aircLayout;
    Bundle bundle;
    CameraData cd;
    RadioButton[] choose_move_node;
    int choose_move_room_id;
    int cmd_on_off_status_thread;
    private ConfioListAdapter confioListAdapter;
    ImageView currentProgressBtn;
    int data_switch_status;
    ClearableEditText device_name_text;
    ObjectAnimator fadeInOutDevice;
    private int[] fanPowerRequestData;
    View functionView;
    String get_node_name;
    int get_node_name_len;
    Handler handler;
    EditText input_edit_view;
    boolean isDialogForCurtain;
    String key;
    int lastItem;
    ListView list;
    CmdClassInfo manufacturerCmdClass;
    Matcher matcher;
    Matcher matcher2;
    private AlertCustomDialog moveDeviceDialog;
    int muti_switch_value;
    ArrayList<ZwaveAllInfoData> node_list;
    TextView nowRoom;
    int parse_count;
    public int parse_position;
    Pattern pattern;
    Pattern pattern2;
    public int progress_bt_position;
    int push_resend_status;
    LinearLayout removeDeviceLayout;
    TextView removeDeviceMode;
    RelativeLayout renameDeviceLayout;
    LinearLayout renameMultiLayout;
    boolean resetText;
    int room_count;
    int scrollState;
    int send_cmd_status;
    int send_zwave_type;
    int sensor_compare;
    String[] sensor_input_str;
    String[] sensor_input_str_old;
    int sensor_position;
    Spinner sensor_spinner;
    int[] set_node_data;
    int[] set_node_data1;
    int[] set_node_data2;
    int[] set_node_data3;
    RadioButton switch_off;
    RadioButton switch_on;
    int switch_position;
    SeekBar switch_seek_bar;
    Long systime;
    private int[] temperatureRequestData;
    int thermostat_scale;
    String tmp_str;
    int[] toggle_button_status;
    int[] toggle_button_status_old;
    int[] toggle_button_switch_status;
    Button update_btn;
    ZwaveEventListViewModel viewModel;
    int visibleItemCount;
    ZwaveRoomInfoData zRoomData_get;
    public ZwaveAllInfoData z_Data;
    ZwaveAllInfoData zd;
    TextView zwave_event_title;
    ListAdapter listAdapter = new ListAdapter();
    public ZwaveParseData zData_get = new ZwaveParseData();
    String[] Admin_data = new String[2];
    String parse_string = "";
    int total_count = 3;
    /**
     * Five-element request type vectors. The set form differs from the get form only in its first
     * element, 1 instead of 0.
     */
    int[] req_type = {0, 0, 0, 0, 0};
    int[] req_set_type = {1, 0, 0, 0, 0};
    int[] req_get_type = {0, 0, 0, 0, 0};
    int[] channel_number = {0, 0};
    /**
     * Each command frame keeps a length value in its fourth element that equals the count of
     * elements after it. For example, ADD_NODE_DATA has 8 elements and holds 4 at that position,
     * since 4 follow. The BASIC_SET frames have 9 elements and hold 5. Add or remove a payload
     * element only if this length is changed to match.
     */
    int[] ADD_NODE_DATA = {0, 200, 0, 4, 0, 0, 0, 1};
    int[] REMOVE_NODE_DATA = {0, 201, 0, 4, 0, 0, 0, 1};
    int[] GET_TOTAL_NODES_DATA = {0, 205, 0, 4, 0, 0, 0, 0};
    int[] GET_NODES_INFO_DATA = {0, 206, 0, 4, 0, 0, 0, 1};
    int[] GET_ALL_NODES_INFO_DATA = {0, 207, 0, 4, 0, 0, 0, 0};
    int[] REMOVE_ALL_NODES_DATA = {0, 208, 0, 4, 0, 0, 0, 0};
    int[] GET_BATTERY_STATUS_DATA = {0, 202, 0, 4, 17, 2, 128, 2};
    int[] GET_SUPPORTED_BINARY_SENSORS_DATA = {0, 202, 0, 4, 6, 2, 48, 1};
    int[] GET_METER_DATA = {0, 202, 0, 4, 19, 2, 50, 1};
    int[] BASIC_GET_DATA = {0, 202, 0, 4, 19, 2, 32, 2};
    /**
     * The ON and OFF frames differ only in their last element, 99 versus 0.
     */
    int[] BASIC_SET_ON_DATA = {0, 202, 0, 5, 6, 3, 38, 1, 99};
    int[] BASIC_SET_OFF_DATA = {0, 202, 0, 5, 6, 3, 38, 1, 0};
    int[] REMOVE_NODE_BY_NODE_ID = {0, 210, 0, 4, 0, 0, 0, 0};
    int[] GET_SECOND_NODE_ALL_INFO = {0, 240, 0, 4, 0, 0, 0, 0};
    /**
     * These arrays are two complete frames placed back to back. This one has 8 + 8 elements, and
     * the MUTI_SET arrays have 9 + 9. Each half keeps its own length field.
     */
    int[] GET_ALL_NODES_INFO_DATA_new = {0, 207, 0, 4, 0, 0, 0, 0, 0, 205, 0, 4, 0, 0, 0, 0};
    int[] MUTI_SET_ON_DATA = {0, 202, 0, 5, 54, 3, 38, 1, 99, 0, 202, 0, 5, 56, 3, 38, 1, 99};
    int[] MUTI_SET_OFF_DATA = {0, 202, 0, 5, 54, 3, 38, 1, 0, 0, 202, 0, 5, 56, 3, 38, 1, 0};
    /**
     * Fixed arrays of 30, so a list position of 30 or more is out of bounds for these per-row view
     * caches.
     */
    ImageView[] colorImageview_array = new ImageView[30];
    ImageView[] progressButton_array = new ImageView[30];
    Button[] listview_array = new Button[30];
    Message msg = null;
    boolean thread_done;
    boolean parse_success;
    boolean button_parse_done;
    boolean do_parse;
    boolean support_alarm;
    boolean support_curtain;
    boolean support_switch;
    boolean support_multilevel_switch;
    boolean support_colorful_switch;
    boolean isControllable;
    boolean first_click;
    boolean first_setting;
    boolean Update_finsh;
    boolean Update_parse_done;
    boolean is_button_click;
    boolean is_z_Data;
    /**
     * These are boxed Booleans and are not initialised, so they start as null. Unboxing one before
     * it is assigned throws NullPointerException.
     */
    boolean is_zd;
    Boolean get_all_node_status;
    Boolean is_setting;
    int support_satellite_receiver;
    int support_door_bell;
    int support_display_device;
    int support_door_lock;
    int support_remote_control;
    int support_meter;
    int support_meter_pulse;
    int support_non_interoperable;
    int support_repeater_slave;
    int support_security_panel;
    int support_energy_production;
    int support_sensor;
    int support_smoke_sensor;
    int sensor_binary;
    int routing_sensor_binary;
    int support_central_controller;
    int support_scene_controller;
    int support_installer_tool;
    int support_set_top_box;
    int support_sub_system_controller;
    int support_tv_device;
    int support_gateway_device;
    int support_power_switch_on_off;
    int support_binary_scene_switch;
    int support_power_strip_device;
    int support_siren_device;
    int support_open_close;
    int support_color_tunable_binary;
    int support_motor_control;
    int support_light_dimmer;
    int support_multilevel_scene_switch;
    int support_fan_switch;
    int support_color_tunable_multilevel;
    int support_remote_switch;
    int support_toggle_switch;
    int support_thermostat;
    int support_residential_HRV;
    int support_window_covering;
    int support_zip;
    int support_wall_controller;
    int support_secure_extender;
    int support_general_appliance;
    int support_kitchen_applance;
    int support_laundry_applance;
    int support_multichannal_switch;
    int support_ch4;
    int support_notification_type;
    int support_switch_type;
    int support_sensor_type;
    int support_setpoint_thermostat;
    int support_garage;
    Boolean alarm_switch;
    int compare;
    boolean is_wait_progress_btn;
    ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch;
    TextView device_type_name;
    EditText node_name;
    boolean rename;
    ToggleButton[] toggleButton;
    ToggleButton select_switch_change;
    Button colorPicker_porgressBtnButton;
    boolean colorPicker_power_on;
    Button muti_switch_porgressBtnButton;
    String reg;
    Pattern pattern_for_nodeName;
    int cursorPos;
    ZwaveShareData shareData;
    char num_event;
    boolean isShowUpdateBtn;
    boolean is_remove_device;
    int resendAirCmd;
    int resendZmote;
    int isSiren;
    private int delaySetpointValue;
    private boolean isConfio4R;
    private Handler animatorHandler;
    private Handler handler_button;
    private int airLearnValueTemp;
    /**
     * This is a blank final with no initializer. Every constructor must assign it exactly once, or
     * the class will not compile. The same holds for DELAY_TIME, RESEND_TIMES,
     * GET_AIRLEARN_CONFIG, GET_AIREDIT_CONFIG, GET_NODE_AFTER_EDIT, STOP_LOADING and
     * GET_WAKEUP_INTERVAL.
     */
    private final int SET_ZXT600_LEARN_FINALSETP;
    private int tempLearnValue;
    private int settingChannelValue;
    ColorPicker colorPicker;
    /**
     * This queue holds commands that the fragment itself sent, in order.
     */
    public LinkedList<ZwaveEventObject> event_list; // cmd event list
    /**
     * This queue is kept separate from event_list and holds events that arrive as pushes from
     * parsing.
     */
    public LinkedList<ZwaveEventObject> push_event_list; // cmd event list for push cmd from parse
    ObjectAnimator scaleYDevice, scaleXDevice;
    private byte[] parametersValue;
    private int parametersSize;
    private int parametersNum;
    private Handler avLearnHandler;
    private Handler airHandler;
    private final int DELAY_TIME;
    private final int RESEND_TIMES;
    private Handler airLearnHandler;
    int airLearnParameters0;
    int airLearnParameters1;
    TextView aircEditCode;
    TextView aircLearnMode;
    private Handler airEditHandler;
    int airLearnParameters2;
    /**
     * Maps keyed by string hold lists of events. cmd_map and cmdMap are two distinct fields, so a
     * change to one is not seen through the other.
     */
    public Map<String, LinkedList<ZwaveEventObject>> cmd_map;
    /**
     * These single_* fields hold the parts of one parsed node record. They are public and read
     * from outside the fragment.
     */
    public int single_data_node_id;
    public int single_data_node_name_have_data;
    public String single_data_node_name;
    public int single_data_node_index;
    public int single_cmd;
    public int single_cmd_class;
    public int single_cmdLen;
    public int single_Parameters_single;
    public byte[] single_Parameters;
    public int single_data_generic;
    public int single_data_specific;
    public int single_data_basic;
    public int single_data_security;
    public int single_data_capability;
    public int single_data_reserved;
    public int single_data_num_cmds;
    public Map<String, LinkedList<ZwaveEventObject>> cmdMap;
    private Handler airControlProcessHandler;
    private int airEditValue;
    private final int GET_AIRLEARN_CONFIG;
    private final int GET_AIREDIT_CONFIG;
    int failed_original_data_value;
    private Handler msgParseHandler;
    int[] send_cmd_data;
    Handler resend_cmd_handler;
    /**
     * Resend state. The times count is compared against resend_cmd_Max_times, and the position
     * indexes into send_cmd_data.
     */
    int resend_cmd_data_position;
    int resend_cmd_times;
    int resend_cmd_Max_times;
    int set_cmd_class;
    int set_cmd_node_id;
    int fail_number;
    boolean is_reSend_cmd;
    ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
    /**
     * Each string key maps to a boxed Integer array. Its elements can be null.
     */
    Map<String, Integer[]> powerAlarmState_map;
    private final int GET_NODE_AFTER_EDIT;
    MultiChannelPanel multiControlDialog;

    private final int STOP_LOADING;
    private final int GET_WAKEUP_INTERVAL;

    ZwaveAllInfoData currentZwaveAllInfoData;

    boolean isWaitReName;
    boolean isPushChanged;
    boolean is_save_change_finish;


    AnimatorSet setAnim;


    private Handler msgHandler;
    private AirLearnPanel airLearnPanelDialog;
    private ZmoteLearnPanel zmoteLearnPanelDialog;
    boolean isSupportAvIr;

    private ZwaveFirmwareDownloader zwaveFirmwareDownloader;

    /**
     * String keys with string values are used to mark node ids as disabled.
     */
    Map<String, String> disable_nodeID_map;
    private int selectedRoomId;
    private int currentWakeInterval;
    private boolean isGoToBackGround;
    List<String> move_room_name_list;
    List<Integer> move_room_id_list;
    public int inputNodeId;
    ZwaveAllInfoData.CmdStatus cmd_data_for_colorful;
    private ArrayList<DeviceDetailIFace> multichannelList;
    private MULTICHANNEL_TYPE multichannelType;

    private ZwaveDeviceUpdateListener listener;

}
