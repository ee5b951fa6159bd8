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
import android.util.Log;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.DeviceUtil;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import androidx.lifecycle.ViewModelProvider;
import com.google.android.gms.common.util.Hex;
import com.cydenex.ZwaveApi.DeviceSignalStrength;
import com.cydenex.mCamView2.AvIrExtenderLearn;
import com.cydenex.mCamView2.ObjectSerializer;
import com.cydenex.utility.AircEditCode;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.AvLearnPanel;
import com.cydenex.utility.ConfigurationPanel;
import com.cydenex.utility.ConfigurationSeries.ConfigurationData;
import com.cydenex.utility.ConfigurationSeries.ParseConfiguration;
import com.cydenex.utility.Dialog.ChangeMultiChannelEndpointDialog;
import com.cydenex.utility.Dialog.ModifyZmoteChannelDialog;
import com.cydenex.utility.Dialog.RemoveZmoteChannelDialog;
import com.cydenex.utility.Dialog.ReplaceOrRemoveDeviceDialog;
import com.cydenex.utility.Dialog.SignalStrenthMeshDialog;
import com.cydenex.utility.Dialog.UserCodeSearchDialog;
import com.cydenex.utility.EditTextLimitWatcher;
import com.cydenex.utility.ManufacturerIdConverter;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveOTAUpdate.ZwaveOTAUpdateHelper;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import com.cydenex.mCamView2.ZwaveAssociation.ZwaveAssociationFragment;
import com.cydenex.utility.Dialog.MasterCodeDialog;
import com.cydenex.utility.Dialog.WakeupIntervalDialog;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.ToastUtil;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.CheckBox;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.utility.CameraTask.CamreaConnecttionTask;
import com.cydenex.utility.ConfigurationSeries.ConfigurationModel;
import com.cydenex.utility.ZwaveParseDataForLiveVideo;
import com.cydenex.utility.ZwaveTask.GetZwaveConfigurationTask;
import com.cydenex.utility.ZwaveTask.ZwaveConfigurationTaskListener;
import android.text.InputFilter;
import com.cydenex.utility.InputFilterMinMax;
import com.cydenex.utility.TemperatureConverter;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import com.cydenex.mCamView2.DevicePageUtils.DeviceCreater;
import com.cydenex.utility.SpecialZwaveDeviceType;
import java.text.DecimalFormat;
import com.google.common.base.CharMatcher;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;
import io.realm.RealmList;
import android.widget.AdapterView;
import android.text.Editable;
import android.text.TextWatcher;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.MsgDialog;
import com.triggertrap.seekarc.SeekArc;
import java.util.concurrent.atomic.AtomicBoolean;
import java.io.Serializable;
import android.content.res.Resources;
import android.widget.Toast;
import com.cydenex.utility.avirextenderseries.AvModelEditCode;
import java.io.UnsupportedEncodingException;
import android.os.AsyncTask;
import com.google.firebase.iid.FirebaseInstanceId;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.AppErrorReporter;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraFailReasonParseData;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import android.view.WindowManager;
import com.cydenex.mCamView2.AvIrExtenderControl;
import com.cydenex.utility.AirControllPanel;
import com.cydenex.utility.AirNewControllPanel;
import com.cydenex.utility.Dialog.AbusCFA3010WControlDialog;
import com.cydenex.utility.Dialog.AbusGatewayControlDialog;
import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;
import com.cydenex.utility.Dialog.FanControllerDialog;
import com.cydenex.utility.Dialog.SoundSwitchDialog;
import com.cydenex.utility.Dialog.SwitchMultiLevel.SwitchMultiLevelDialog;
import com.cydenex.utility.FermaxDarkinAirControlPanel;
import com.cydenex.utility.ZmoteAirControlPanel;
import android.widget.BaseAdapter;
import com.cydenex.utility.Dialog.MultiChannel.MultiLevelControlDialog;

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
     /**
      * Bit 0 of function_bits[3], as returned by Utility.byteToBit, decides whether a channel's
      * own name is appended to the text. It must be non-null, with at least four entries, whenever
      * a cmd_class 96 status reaches a case that checks that bit.
      */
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
	//listview for showing the status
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
    /**
     * Start time of the wait on a progress button; it is set when a command goes out and cleared
     * to null when the animation completes.
     */
    Long systime;
    private int[] temperatureRequestData;
    int thermostat_scale;
    String tmp_str;
	// 分析ListItem狀態以決定切換鈕狀態值
    int[] toggle_button_status;
    int[] toggle_button_status_old;
    int[] toggle_button_switch_status;
    Button update_btn;
    ZwaveEventListViewModel viewModel;
    int visibleItemCount;
    ZwaveRoomInfoData zRoomData_get;
     /**
      * Several cases read device_type, multi_channel_name and zwaveDeviceType from this without a
      * null check. It must be set before show_sensor_string handles a multi-channel (cmd_class 96)
      * status or a case 1 or case 129 status. Only cases 3, 121 and 122 guard against null.
      */
/*Keyed by node id*/
	// zd 不存在時使用的 ZwaveAllInfoData
    public ZwaveAllInfoData z_Data;
	// 優先使用的 ZwaveAllInfoData
    ZwaveAllInfoData zd;
    TextView zwave_event_title;
    ListAdapter listAdapter = new ListAdapter();
	// Zwave 裝置參數清單
    public ZwaveParseData zData_get = new ZwaveParseData();
    String[] Admin_data = new String[2];
    String parse_string = "";
    int total_count = 3;
    /**
     * Five-element request type vectors. The set form differs from the get form only in its first
     * element, 1 instead of 0.
     */
    /**
     * Request-type slots passed along with each command; writers assign req_set_type to this
     * field, so after that both names refer to the same array.
     */
    /**
     * This refers to req_set_type or req_get_type after a send.
     */
	/**
	 * After `req_type = req_set_type` or `req_get_type`, this field shares that array, so a later
	 * `req_type[0] = ...` also changes the shared array.
	 */
	/**
	 * Five-element request type; req_set_type marks a set request by a 1 in the first slot.
	 */
    int[] req_type = {0, 0, 0, 0, 0};
    /**
     * Template whose first slot is 1; it is shared by reference once assigned to req_type, so
     * changing an element here changes req_type too.
     */
    int[] req_set_type = {1, 0, 0, 0, 0};
    int[] req_get_type = {0, 0, 0, 0, 0};
    int[] channel_number = {0, 0};
    /**
     * Each command frame keeps a length value in its fourth element that equals the count of
     * elements after it. For example, ADD_NODE_DATA has 8 elements and holds 4 at that position,
     * since 4 follow. The BASIC_SET frames have 9 elements and hold 5. Add or remove a payload
     * element only if this length is changed to match.
     */
    /**
     * The command arrays below are sent as given. Index 1 selects the operation, and indexes 4 to
     * 7 are patched at send time where noted.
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
	// 改變色彩的小 ImageView Button
    ImageView[] colorImageview_array = new ImageView[30];
    /**
     * Fixed size of 30 per-row views; a progress_bt_position of 30 or more would throw
     * ArrayIndexOutOfBoundsException.
     */
	/**
	 * The three arrays hold 30 slots and are indexed by list position, so a device with more than
	 * 30 commands throws ArrayIndexOutOfBoundsException in getView.
	 */
    ImageView[] progressButton_array = new ImageView[30];
	// 事件圖示按鈕
    Button[] listview_array = new Button[30];
    Message msg = null;
    boolean thread_done = false;
    boolean parse_success = false;
    boolean button_parse_done = false;
    boolean do_parse = false;
    boolean support_alarm = false;
    boolean support_curtain = false;
    boolean support_switch = false;
    boolean support_multilevel_switch = false;
	// 調整狀態參數
    boolean support_colorful_switch = false;
    boolean isControllable = false;
    boolean first_click = true;
    boolean first_setting = true;
    boolean Update_finsh = false;
    boolean Update_parse_done = false;
    boolean is_button_click = false;
    boolean is_z_Data = false;
    /**
     * These are boxed Booleans and are not initialised, so they start as null. Unboxing one before
     * it is assigned throws NullPointerException.
     */
	// 目前使用的是哪一份資料
    boolean is_zd = false;
    Boolean get_all_node_status = false;
    Boolean is_setting = false;
    int support_satellite_receiver = -1;
    int support_door_bell = -1;
    int support_display_device = -1;
    /**
     * The support_* ints start at -1, which stands for not yet determined, unlike the boolean
     * flags that start false.
     */
    int support_door_lock = -1;
    int support_remote_control = -1;
    int support_meter = -1;
    int support_meter_pulse = -1;
    int support_non_interoperable = -1;
    int support_repeater_slave = -1;
    int support_security_panel = -1;
    int support_energy_production = -1;
    int support_sensor = -1;
    int support_smoke_sensor = -1;
    int sensor_binary = -1;
    int routing_sensor_binary = -1;
    int support_central_controller = -1;
    int support_scene_controller = -1;
    int support_installer_tool = -1;
    int support_set_top_box = -1;
    int support_sub_system_controller = -1;
    int support_tv_device = -1;
    int support_gateway_device = -1;
    int support_power_switch_on_off = -1;
    int support_binary_scene_switch = -1;
    int support_power_strip_device = -1;
    int support_siren_device = -1;
    int support_open_close = -1;
    int support_color_tunable_binary = -1;
    int support_motor_control = -1;
    int support_light_dimmer = -1;
    int support_multilevel_scene_switch = -1;
    int support_fan_switch = -1;
    int support_color_tunable_multilevel = -1;
    int support_remote_switch = -1;
    int support_toggle_switch = -1;
	/**溫控支援狀態*/
    int support_thermostat = -1;
    int support_residential_HRV = -1;
    int support_window_covering = -1;
    int support_zip = -1;
    int support_wall_controller = -1;
    int support_secure_extender = -1;
    int support_general_appliance = -1;
    int support_kitchen_applance = -1;
    int support_laundry_applance = -1;
    int support_multichannal_switch = -1;
    int support_ch4 = -1;
    int support_notification_type = -1;
    int support_switch_type = -1;
    int support_sensor_type = -1;
    int support_setpoint_thermostat = -1;
    int support_garage = -1;
    Boolean alarm_switch = false;
    int compare = 0;
    boolean is_wait_progress_btn = false;
    ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch = null;
    TextView device_type_name = null;
    EditText node_name = null;
    boolean rename = false;
    ToggleButton[] toggleButton = new ToggleButton[12];
    ToggleButton select_switch_change = null;
    Button colorPicker_porgressBtnButton = null;
    boolean colorPicker_power_on = false;
    Button muti_switch_porgressBtnButton = null;
    /**
     * Node-name pattern: three or more ASCII letters, digits or CJK characters, or one of the
     * listed host-like fragments. It is compiled once in the constructor, so changing reg later
     * has no effect on pattern_for_nodeName.
     */
    String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}" +"|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?" + "|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    Pattern pattern_for_nodeName;
    int cursorPos = 0;
    ZwaveShareData shareData = ZwaveShareData.instance();
    char num_event = 0;
    boolean isShowUpdateBtn = false;
    boolean is_remove_device = false;
    /**
     * Remaining resend attempts for air commands; case 4 of airLearnHandler resets it to
     * RESEND_TIMES.
     */
    int resendAirCmd = 5;
    int resendZmote = 0;
    int isSiren = 0;
    /**
     * Setpoint applied to thermostat nodes once parsing finishes; -1 means no value is pending.
     */
    private int delaySetpointValue = -1;
    private boolean isConfio4R = false;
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
    private int airLearnValueTemp = -1;
    /**
     * This is a blank final with no initializer. Every constructor must assign it exactly once, or
     * the class will not compile. The same holds for DELAY_TIME, RESEND_TIMES,
     * GET_AIRLEARN_CONFIG, GET_AIREDIT_CONFIG, GET_NODE_AFTER_EDIT, STOP_LOADING and
     * GET_WAKEUP_INTERVAL.
     */
    private final int SET_ZXT600_LEARN_FINALSETP = 6000;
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
    private int airEditValue = -1;
    private final int GET_AIRLEARN_CONFIG = 3000;
    private final int GET_AIREDIT_CONFIG = 4000;
    int failed_original_data_value = 0;
    private Handler msgParseHandler;
    int[] send_cmd_data;
    Handler resend_cmd_handler = null;
    /**
     * Resend state. The times count is compared against resend_cmd_Max_times, and the position
     * indexes into send_cmd_data.
     */
    int resend_cmd_data_position = 0;
    int resend_cmd_times = 0;
    int resend_cmd_Max_times = 0;
    int set_cmd_class;
    int set_cmd_node_id;
    int fail_number = 0;
    boolean is_reSend_cmd = false;
	// ZwaveList參數狀態清單
    ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
    /**
     * Each string key maps to a boxed Integer array. Its elements can be null.
     */
    Map<String, Integer[]> powerAlarmState_map;
    private final int GET_NODE_AFTER_EDIT = 5000;
    MultiChannelPanel multiControlDialog = null;

    private final int STOP_LOADING;
    private final int GET_WAKEUP_INTERVAL;

    ZwaveAllInfoData currentZwaveAllInfoData = null;

    boolean isWaitReName = false;
    boolean isPushChanged = false;
    boolean is_save_change_finish = false;


    AnimatorSet setAnim = new AnimatorSet();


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
    private AirLearnPanel airLearnPanelDialog;
    private ZmoteLearnPanel zmoteLearnPanelDialog;
    boolean isSupportAvIr;

    private ZwaveFirmwareDownloader zwaveFirmwareDownloader;

    /**
     * String keys with string values are used to mark node ids as disabled.
     */
    Map<String, String> disable_nodeID_map;
    private int selectedRoomId;
    private int currentWakeInterval = 0;
    private boolean isGoToBackGround = false;
    List<String> move_room_name_list;
    List<Integer> move_room_id_list;
    public int inputNodeId;
    ZwaveAllInfoData.CmdStatus cmd_data_for_colorful;
    private ArrayList<DeviceDetailIFace> multichannelList = new ArrayList<>();
    private MULTICHANNEL_TYPE multichannelType = MULTICHANNEL_TYPE.NONE;

    private ZwaveDeviceUpdateListener listener = ZwaveDeviceUpdateListener.instance();
    ZwaveAllInfoData.CmdStatus resend_cmd_data = null;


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

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.zwave_event_listview, container, false);

		viewModel = new ViewModelProvider(this).get(ZwaveEventListViewModel.class);
		z_Data = viewModel.getSelectDeviceInfoFromRealm();
		// The saved setpoint value is copied only for thermostat devices.
		if (isThermostatDevice(z_Data)) {
			delaySetpointValue = z_Data.themostatSetpointTempValue;
		}

		multichannelType = DeviceUtil.checkMultiChannelType(z_Data);
		Log.d("DevTest","multichannelType: "+multichannelType.toString());

		if(multichannelType != MULTICHANNEL_TYPE.NONE) {
			// Every detected multi-channel type is turned back to NONE, so later code always sees
			// NONE.
			multichannelType = MULTICHANNEL_TYPE.NONE; // multi-channel mode is disabled
		}

		setSVFragmentView(v);
		setupCustomTextFont((ViewGroup) findViewById(R.id.relayout));

		// fragment argument
		bundle = getArguments();
		cd = viewModel.getCurrentCameraDataFromRealm();
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		parse_position = bundle.getInt("position");
		inputNodeId = bundle.getInt("nodeID");
		zData_get.ZwaveAllInfoDataArray = viewModel.getCurrentDeviceInfoFromRealm();
		// fragment argument end

		LayoutInflater factory = LayoutInflater.from(this.getActivity());
		functionView = factory.inflate(R.layout.zwave_event_list, null);
		setupCustomTextFont((ViewGroup) functionView.findViewById(R.id.relayout));

		// Wakeup_Time start
		if (z_Data.hasWakeupFunc && z_Data.wakeupTime > -1) checkWakeupIntervalEnable(z_Data, z_Data.wakeupTime);
		// Wakeup_Time end
		// device signal strength start
		functionView.findViewById(R.id.deviceSignalStrengthLayout).setOnClickListener(view -> {
			DeviceSignalStrength deviceSignalStrength = DeviceUtil.parseDeviceSignalStrength(inputNodeId, manufacturerCmdClass.getParameters());
			if (deviceSignalStrength.isHasSignalStrength()) {
				new SignalStrenthMeshDialog(getActivity(), cd.camId, inputNodeId, deviceSignalStrength, ()->{});
			}
		});
		// device signal strength end
		// rename device
		renameDeviceLayout = (RelativeLayout)functionView.findViewById(R.id.rename_device_layout);
		if(!AuthorityUtils.isUserCanModify(viewModel.getCurrentAuthority()) && CameraUtils.isSupportUserManagement(cd)){
			renameDeviceLayout.setVisibility(View.GONE);
		}
		// rename device end

		// remove device start
		removeDeviceLayout = (LinearLayout)functionView.findViewById(R.id.remove_device_layout);
		removeDeviceMode = (TextView)functionView.findViewById(R.id.device_remove_mode);
		manufacturerCmdClass = viewModel.getDeviceInfoManufacturerIdFromRealm(cd.camId, inputNodeId);
		aircLayout = (LinearLayout)functionView.findViewById(R.id.airc_layout);
		aircEditCode = (TextView)functionView.findViewById(R.id.airc_edit_code);
		aircLearnMode = (TextView)functionView.findViewById(R.id.airc_learn_mode);
		abusAyncStatus = (ToggleButton)functionView.findViewById(R.id.asynAbusButton);
		updateDeviceSignalStrength();
		checkIsAddFromAnotherGateway();
		// Replace is offered only when the device was not added through another gateway; an
		// extGateway of nine or more characters is taken as an extension gateway id.
		if (CameraUtils.isSupportReplaceDevice(cd.function_bits) && z_Data.extGateway.length() < 9) {
			removeDeviceMode.setText(R.string.remove_or_replace_zwave_device);
		}
		removeDeviceMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_cmd_node_id = z_Data.node_id;
				final ReplaceOrRemoveDeviceDialog.CREATE_MODE createMode;
				if (CameraUtils.isSupportReplaceDevice(cd.function_bits)&&z_Data.extGateway.length()<9 ){
					createMode = ReplaceOrRemoveDeviceDialog.CREATE_MODE.DUAL;
				}else
					createMode = ReplaceOrRemoveDeviceDialog.CREATE_MODE.REMOVE;


				ReplaceOrRemoveDeviceDialog.CREATE_MODE chooseCreateMode = createMode;
				// For the DARKIN_AC device type the dialog is always limited to remove, even where
				// replace is supported.
				if(z_Data.device_type ==AnotherGatewayType.DARKIN_AC)
					chooseCreateMode =ReplaceOrRemoveDeviceDialog.CREATE_MODE.REMOVE;

				ReplaceOrRemoveDeviceDialog mAlertNotifyDialog = new ReplaceOrRemoveDeviceDialog(getActivity(),
						z_Data.node_id, cd.camId, chooseCreateMode, new ReplaceOrRemoveDeviceDialog.Callback() {
					@Override
					public void onSuccess(ReplaceOrRemoveDeviceDialog.MODE mode) {
						if(mode==ReplaceOrRemoveDeviceDialog.MODE.REPLACE_DEVICE){

						}else {
							Bundle bundle = new Bundle();
							Intent mIntent = new Intent();
							bundle.putInt("RemoveNodeID", z_Data.node_id);
							mIntent.putExtras(bundle);
							// The result code -2 with "RemoveNodeID" tells the caller which node
							// was removed before this screen closes.
							setResult(-2, mIntent);
							finish();
						}
					}

					@Override
					public void onFail() {

					}
				});
			}
		});
		// if added from another gateway, show which gateway it was added from
		if (z_Data.extGateway.length() >= 9) {
			functionView.findViewById(R.id.extension_gateway_layout).setVisibility(View.VISIBLE);
			String extension_gateway = getResources().getString(R.string.sv_gateway_add_from);
			String extension_gateway_mac_address = z_Data.extGateway;
			((TextView)functionView.findViewById(R.id.extensionGatewayText)).setText(extension_gateway+" "+extension_gateway_mac_address);
		}
		// endpoint change layout
		functionView.findViewById(R.id.confio_endpoint_layout).setOnClickListener(view -> {
			new ChangeMultiChannelEndpointDialog(getActivity(), cd, z_Data, () -> getZdata());
		});

		// ========== search usercode [ ==================
		if(DeviceUtil.isDoorLockDevice(z_Data)
				&& CameraUtils.isSupportSerchUserCode(cd.function_bits)
				&& AuthorityUtils.hasAdminAuthority(viewModel.getUserAuthority())
		) {
			functionView.findViewById(R.id.usercode_layout).setVisibility(View.VISIBLE);
		}
		functionView.findViewById(R.id.usercode_textview).setOnClickListener(view -> {
			new UserCodeSearchDialog(getActivity(), cd.camId, cd.save_account, cd.save_password, inputNodeId, ()->{
				Log.e("mCamView-ZwaveEventList","UserCodeSearchDialog finished!!!");
			});
		});
		// ========== search usercode ] ==================



		if (AuthorityUtils.hasAdminAuthority(viewModel.getUserAuthority())
				&& DeviceUtil.isIRController(z_Data.device_type)
				&& AuthorityUtils.hasAdminAuthority(viewModel.getUserAuthority())
				&& z_Data.extGateway.length() != 9  ) {
			aircLayout.setVisibility(View.VISIBLE);
			functionView.findViewById(R.id.editCode_layout).setVisibility(View.GONE);
			// ZMote add or delete channel
			functionView.findViewById(R.id.addZMoteChannelBtn).setVisibility(View.VISIBLE);
			functionView.findViewById(R.id.removeZMoteChannelBtn).setVisibility(View.VISIBLE);

			functionView.findViewById(R.id.addZMoteChannelBtn).setOnClickListener(view -> {
				//验证是否还能新增通道
				if(checkCanAddChannel()) {
					new ModifyZmoteChannelDialog(getActivity(), cd, z_Data, () -> getZdata());
				}else{
					AlertCustomDialog dialog = new AlertCustomDialog(getActivity());
					dialog.setTitle(R.string.warning).setMessage(com.cydenex.mCamView2.R.string.exceeded_the_maximum_number_of_zmote_channel).setPositiveButton(R.string.ok, null).setCancelButtonGone().create().show();
				}
			});

			functionView.findViewById(R.id.removeZMoteChannelBtn).setOnClickListener(view -> {
				new RemoveZmoteChannelDialog(getActivity(), cd, z_Data, () -> getZdata());
			});
		}

		if ((z_Data.device_type  ==AnotherGatewayType.NORMAL || z_Data.device_type  ==AnotherGatewayType.ZWAVE_IR_REPEATER)
				&& z_Data.manufacturerId !=null
				&& CameraUtils.isSupportDeviceOTAUpdate()
				&& AppUtils.isSupportOKHttp()) {
			// The first six bytes of the manufacturer id, as uppercase hex, name the firmware
			// description file that is downloaded. This assumes manufacturerId holds at least six
			// bytes.
			String manufacturerIdHexStr = Hex.bytesToStringUppercase(Arrays.copyOfRange(z_Data.manufacturerId, 0, 6));
			String modelFileName = manufacturerIdHexStr + ".json";

			zwaveFirmwareDownloader = new ZwaveFirmwareDownloader(modelFileName, new ZwaveFirmwareDownloader.Callback() {
				@Override
				public void onDownloadFinished() {
					Log.d("DevTest", "ZwaveFirmwareDownloader onDownloadFinished: called...");


					// The upgrade entry appears only when a newer numeric version exists and the
					// device reports a firmware version of zero or more. The version string must
					// parse as a double, or parseDouble throws inside this callback.
					if (zwaveFirmwareDownloader.getZwaveOTAUpdateData() != null
							&& z_Data.firmwareVersion >= 0.0
							&& Double.parseDouble(zwaveFirmwareDownloader.getZwaveOTAUpdateData().getVersion()) > z_Data.firmwareVersion) {

						functionView.findViewById(R.id.device_ota_upgrade_layout).setVisibility(View.VISIBLE);
						functionView.findViewById(R.id.device_ota_upgrade_layout).setOnClickListener(view -> {

							// The version is checked again on click because the downloaded data is
							// read again at that point.
							if (zwaveFirmwareDownloader.getZwaveOTAUpdateData() != null
									&& Double.parseDouble(zwaveFirmwareDownloader.getZwaveOTAUpdateData().getVersion()) > z_Data.firmwareVersion) {

								new ZwaveOTAUpdateHelper(getActivity(), cd.camId, z_Data.node_id, zwaveFirmwareDownloader.getZwaveOTAUpdateData(), ()->{
									Log.d("DevTest", "onDownloadFinished: called...");
									functionView.findViewById(R.id.device_ota_upgrade_layout).setVisibility(View.GONE);
								});

							}
						});


					} else {
						Log.e("DevTest", "ZwaveFirmwareDownloader onDownloadFinished: version is not bigger than device version, so not showing the layout.");
					}
				}

				@Override
				public void onDownloadFailed() {
					Log.d("DevTest", "ZwaveFirmwareDownloader onDownloadFailed: called...");
					// Nothing to do. Just don't show the OTA item when download failed.
				}
			});

			// A failure to start the download is only logged, so the upgrade entry simply never
			// appears.
			try {
				zwaveFirmwareDownloader.startDownload(); // Download file automatically
			} catch (Exception e) {
				Log.e("DevTest", "ZwaveFirmwareDownloader startDownload error:", e);
			}
		}

		aircEditCode.setOnClickListener(v12 -> {
			// isSupportAvIr is set later in this method, but it is read only when the listener
			// runs, after the view has been built.
			if (isSupportAvIr) {
				((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
						InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
				AlertCustomDialog dialog = showAvirLeaenEditDialog();
				dialog.show();
			} else {
				AircEditCode aircEditCode = new AircEditCode(getActivity(),R.style.CustomProgressDialog_abus);
				aircEditCode.setHandler(airEditHandler);
				aircEditCode.show();
			}
		});
		aircLearnMode.setOnClickListener(v1 -> {
			// The learn action depends on device capability in this order: IR controller, then the
			// AV learn panel when support_irController is 1, then the AV-IR extender page, and
			// finally the air learn panel.
			if (DeviceUtil.isIRController(z_Data.device_type)) {
				createSelectChannelToLearn();
			} else if (1 == z_Data.support_irController) {
				AvLearnPanel av_Learn_dialog = new AvLearnPanel(getActivity(), R.style.CustomProgressDialog_abus);
				av_Learn_dialog.setHandler(avLearnHandler);
				av_Learn_dialog.setCount(z_Data.isMulti);
				av_Learn_dialog.show();
			} else if (isSupportAvIr) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("z_Data",z_Data);
				startFragment(R.id.rightFrameLayout, AvIrExtenderLearn.newInstance(bundle));
			} else {
				airLearnPanelDialog = new AirLearnPanel(getActivity(),
						R.style.CustomProgressDialog_abus);
				airLearnPanelDialog.setHandler(airLearnHandler);
				if (DeviceUtil.isZXT600(z_Data.manufacturerId)) {
					airLearnPanelDialog.setIsZXT600();
				}
				airLearnPanelDialog.show();
			}
		});
		node_list = zData_get.ZwaveAllInfoDataArray;
		int nodeCount = node_list.size();
		// -------------------------------------------
		if (!(parse_position < nodeCount && node_list.get(parse_position).node_id == inputNodeId)) {
			// The stored position is trusted only if it is in range and still points at the
			// requested node; otherwise the list is searched by node id. If no entry matches,
			// z_Data keeps the value read from the view model and parse_position stays unchanged.
			for (int i = 0; i < node_list.size(); i++) {
				if (node_list.get(i).node_id == inputNodeId) {
					parse_position = i;
					z_Data = node_list.get(parse_position);
					break;
				}
			}
		} else {
			z_Data = node_list.get(parse_position);
		}
		Log.i("mCamView-ZwaveEventList", "nodeCount = " + nodeCount + " parse_position = "
				+ parse_position);
		// An out-of-range position means the node was not found in the device list, so the event
		// list is never built and only the alert dialog is shown.
		if (parse_position < nodeCount) {
			// The edit-code entry is hidden for plain IR-capable devices on this gateway, which
			// have an empty extGateway; only learning stays visible.
			if (1 == z_Data.support_irController
					&& z_Data.device_type  ==AnotherGatewayType.NORMAL
					&& z_Data.extGateway.length() == 0) {
				aircLayout.setVisibility(View.VISIBLE);
				aircEditCode.setVisibility(View.GONE);
			}
			checkIsAddFromAnotherGateway();
			initObserverEvents();


			cmd_Status_list = z_Data.cmd_Status_list;
			// Iterating over a copy keeps this loop independent of any change made to the device's
			// own list while it runs.
			for (ZwaveAllInfoData.CmdStatus cmdStatus : new ArrayList<ZwaveAllInfoData.CmdStatus>(cmd_Status_list)) {
				// Command class 51 marks colour switch support and 38 marks multilevel switch
				// support; the flags stay true once any status entry matches.
				if (cmdStatus.cmd_class == 51) {
					support_colorful_switch = true;
				}
				if (cmdStatus.cmd_class == 38) {
					support_multilevel_switch = true;
				}
			}

			listAdapter.count = cmd_Status_list.size();

			// The status tables have a fixed size of 30 and are indexed by position in
			// cmd_Status_list, so a device with more than 30 command statuses would overflow them
			// in the matching loop below.
			toggle_button_status = new int[30];
			toggle_button_status_old = new int[30];
			toggle_button_switch_status = new int[30];
			sensor_input_str = new String[30];
			sensor_input_str_old = new String[30];
			SharedPreferences event_info = null;

			String camId_String = "" + cd.camId;
			event_info = getActivity().getSharedPreferences(
					"ZWAVE_PUSH_SETTING_INFO", 0);
			try {
				// Saved push settings are stored as one serialized map under the same key as the
				// preferences file. When nothing is stored yet, the default is an empty serialized
				// map, so the first run deserializes to an empty map instead of failing.
				shareData.nodeID_map = (Map) ObjectSerializer
						.deserialize(event_info.getString(
										"ZWAVE_PUSH_SETTING_INFO",
										ObjectSerializer
												.serialize(new HashMap<>()))
						);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The map is forced non-null here because it is read again further down for the room
			// power alarm entry.
			if (shareData.nodeID_map == null) {
				shareData.nodeID_map = new HashMap<>();
			}
			// The outer map is keyed by camera id as text, and each value maps a node id as text
			// to that node's saved events.
			cmdMap = shareData.nodeID_map.get(camId_String);
			if (cmdMap == null) {
				cmdMap = new HashMap<String, LinkedList<ZwaveEventObject>>();
			}
			String nodeID_String = "" + z_Data.node_id;
			event_list = cmdMap.get(nodeID_String);
			if (event_list == null) {
				event_list = new LinkedList<ZwaveEventObject>();
			} else if (event_list.size() > 0) {
				// Each saved event is matched to a current command status either by parse_str or,
				// when both sides have one, by sensor_compare_string. Because && binds tighter
				// than ||, the null checks guard only the second comparison.
				int max_for = z_Data.cmd_Status_list.size(), min_for = event_list
						.size();

				for (int i = 0; i < max_for; i++) {
					for (int j = 0; j < min_for; j++) {
						if (event_list.get(j).parse_str
								.equalsIgnoreCase(z_Data.cmd_Status_list
										.get(i).parse_str)
								|| (event_list.get(j).sensor_compare_string != null && z_Data.cmd_Status_list
								.get(i).sensor_compare_string != null)
								&& event_list
								.get(j).sensor_compare_string
								.equalsIgnoreCase(z_Data.cmd_Status_list
										.get(i).sensor_compare_string)) {
							Log.i("Qoo",
									"parse_str = "
											+ event_list.get(j).parse_str);
							Log.i("Qoo",
									"sensor_compare_string = "
											+ event_list
											.get(j).sensor_compare_string);
							Log.i("Qoo",
									"input_value = "
											+ event_list.get(j).input_value);

							Log.i("Qoo",
									"switch_value = "
											+ event_list.get(j).parameters[0]);
							// A matched status starts with its toggle on, and the "old" copies
							// hold the same values so later edits can be told apart from what was
							// loaded.
							toggle_button_status[i] = 1;
							toggle_button_status_old[i] = 1;
							// The sensor input is kept as "value,compare,isCelsius", for example
							// "25,1,true", in both the current and the old table.
							sensor_input_str[i] = ""
									+ event_list.get(j).input_value
									+ ","
									+ event_list.get(j).compare
									+ ","
									+ event_list.get(j).is_Celsius;
							sensor_input_str_old[i] = ""
									+ event_list.get(j).input_value
									+ ","
									+ event_list.get(j).compare
									+ ","
									+ event_list.get(j).is_Celsius;
							toggle_button_switch_status[i] = event_list
									.get(j).parameters[0];

						}
					}
				}
				// After the saved events have been copied into the tables, event_list is reset so
				// it only gathers events built in this session.
				event_list = new LinkedList<ZwaveEventObject>();
			}

			zwave_event_title = (TextView) findViewById(R.id.zwave_event_title);
			zwave_event_title.setText(z_Data.node_name);
			functionView.findViewById(R.id.configurationSettingBtn).setOnClickListener(v1 -> {
				String manufacturerName1 = ManufacturerIdConverter.toModelName(z_Data.manufacturerId);
				ParseConfiguration parseConfiguration = new ParseConfiguration(getActivity(), manufacturerName1);
				ArrayList<ConfigurationData> configArray = parseConfiguration;
				if (configArray.size() > 0) {
					getZdataforAbusConfiguration(configArray,manufacturerName1);
				} else {
					((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
							InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
					ConfigurationPanel config_dialog1 = new ConfigurationPanel(getActivity(), R.style.CustomProgressDialog_abus,z_Data);
					config_dialog1.createConfigurationDialog();
				}
			});

			functionView.findViewById(R.id.configuration).setOnClickListener(v1 -> {
				((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
						InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
				ConfigurationPanel config_dialog = new ConfigurationPanel(getActivity(), R.style.CustomProgressDialog_abus,z_Data);
				config_dialog.createConfigurationDialog();
			});

			Button back_btn = (Button) findViewById(R.id.zwave_event_back);
			back_btn.setSelected(true);
			back_btn.setOnClickListener(v13 -> {
				backEvent();
			});

			update_btn = (Button) findViewById(R.id.zwave_rename_button);
			update_btn.setVisibility(View.INVISIBLE);
			update_btn.setOnClickListener(view -> {
				checkAndUpdateDeviceInformation();
			});
			list = (ListView) findViewById(R.id.list);
			// The function panel is added as the list header so that it scrolls with the event
			// rows.
			list.addHeaderView(functionView);
			// isConfio4R is always false here, so the plain list adapter is always used.
			isConfio4R = false;
			if (!isConfio4R) {
				list.setAdapter(listAdapter);
			} else {
				confioListAdapter = new ConfioListAdapter();
				list.setAdapter(confioListAdapter);
				multichannelList = viewModel.getSplitListForDevice();
				confioListAdapter.count = multichannelList.size();
				confioListAdapter.notifyDataSetChanged();
			}
			list.setOnScrollListener(this);
		} else { //when there is no index in node_list, show alert
			AlertCustomDialog dialogex = createDialog(8);
			dialogex.show();
		}

		zRoomData_get = viewModel.getAllRoomInfo();
		nowRoom = (TextView) functionView.findViewById(R.id.nowRoom);
		LinearLayout room = (LinearLayout)functionView.findViewById(R.id.change_room_layout);
		String nowSelectGroup = viewModel.getSelectDeviceRoomName();
		if(nowSelectGroup.equals("unassigned")){
			nowSelectGroup = getString(R.string.unassigned);
		}
		nowRoom.setText(nowSelectGroup);
		room.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveDeviceDialog = selectChangeRoomDialog();
				moveDeviceDialog.show();
			}
		});

		// Room power alarm state is kept in the same settings map under the key camId + "room",
		// and the map is created and saved on first use.
		String save_str = cd.camId + "room";
		powerAlarmState_map = shareData.nodeID_map.get(save_str);
		if (powerAlarmState_map == null) {
			powerAlarmState_map = new HashMap<String, Integer[]>();
			shareData.nodeID_map.put(save_str, powerAlarmState_map);
			writeSettingsToFile();
		}

		renameMultiLayout = (LinearLayout)functionView.findViewById(R.id.rename_multi_layout);
		// The multi-channel rename entry needs bit 0 of function byte 3 and a command status of
		// class 0x60.
		if (Utility.byteToBit(cd.function_bits[3]).get(0)) {
			boolean isSupportMultiChannel = false;
			for (int i = 0; i < z_Data.cmd_Status_list.size(); i++){
				if(z_Data.cmd_Status_list.get(i).cmd_class == 0x60) {
					isSupportMultiChannel = true;
					break;
				}
			}
			if(isSupportMultiChannel) {
				renameMultiLayout.setVisibility(View.VISIBLE);
				renameMultiLayout.setOnClickListener(view -> {
					multiControlDialog = new MultiChannelPanel(functionView.getContext());
					currentProgressBtn = null;
					multiControlDialog.setZwaveData(z_Data);
					// For four-channel contact devices only class 0x60 entries whose third
					// parameter is 0x71 are counted as channels; other devices use totalChannel.
					if (DeviceUtil.is4ChannelContactDevice(z_Data.manufacturerId)) {
						int countContact = 0;
						for (ZwaveAllInfoData.CmdStatus cmdStatus : new ArrayList<>(z_Data.cmd_Status_list))
							if (cmdStatus.cmd_class == 0x60 && (int) cmdStatus.parameters[2] == 0x71)
								countContact++;

						multiControlDialog.setChannelName(countContact, z_Data.node_id, z_Data.multi_channel_name);
					} else {
						multiControlDialog.setChannelName(z_Data.totalChannel, z_Data.node_id, z_Data.multi_channel_name);
					}
					multiControlDialog.setHandler(msgHandler);
					multiControlDialog.show();
				});
			} else {
				renameMultiLayout.setVisibility(View.GONE);
			}
		} else{
			renameMultiLayout.setVisibility(View.GONE);
		}

		if (DeviceUtil.isNessDevice(z_Data.manufacturerId)) {
			if (DeviceUtil.isNessZone(z_Data.manufacturerId)) {
				((TextView)functionView.findViewById(R.id.multichannel_rename_mode)).setText(R.string.change_zone_names);
			} else {
				((TextView)functionView.findViewById(R.id.multichannel_rename_mode)).setText(R.string.change_aux_output_names);
			}
		}

		isSupportAvIr = checkDeviceSupportAvIr();
		device_name_text = (ClearableEditText)functionView.findViewById(R.id.device_name_et);
		// Input is limited to 20 characters by the watcher added below.
		device_name_text.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		device_name_text.setText(z_Data.node_name);
		device_name_text.editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the name field shows the hidden update button, and returning false lets
				// the touch still reach the text field.
				update_btn.setVisibility(View.VISIBLE);
				return false;
			}
		});
		AppUtils.setCursorDrawableColor(device_name_text.editText, getResources().getColor(R.color.white));
		device_name_text.editText.addTextChangedListener(new EditTextLimitWatcher(getActivity(), 20, device_name_text.editText));



		setAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {  // onStart
				Log.e("Dev", "onStart");
				Log.e("Dev", "setAnim onStart-is_wait_progress_btn = "+is_wait_progress_btn);
			}

			@Override
			public void onAnimationEnd(Animator animation) {  // onEnd
				Log.e("Dev", "onEnd");
				// When the set animation ends, message 1 goes to animatorHandler and any scale
				// animation still running is cancelled.
				animatorHandler.sendEmptyMessage(1);
				if (scaleXDevice.isRunning()){
					scaleXDevice.cancel();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {  // onCancel
				Log.e("Dev", "onCancel");
			}

			@Override
			public void onAnimationRepeat(Animator animation) { //onRepeat
				Log.e("Dev", "onRepeat");
			}
		});


		checkUserAuthority();



		v.setClickable(true);

		return v;
	}

    /**
     * The mask is always read from z_Data, not from the device argument, so both must describe the
     * same node.
     */
    private int checkEndpointCounts(ZwaveAllInfoData device, MULTICHANNEL_TYPE multichannelType) {
        switch (multichannelType) {
            case SWITCH_BINARY: {
                int count = 0;
                // With no extension mask set, every binary endpoint the device reports counts;
                // otherwise only endpoints whose bit is set in the mask count.
                if (z_Data.extensionChannelNumbers == 0) {
                    return device.isMulti;
                }
                // Bit i of extensionChannelNumbers marks endpoint i. For example, mask 0b1011 with
                // isMulti 4 gives a count of 3.
                for (int i = 0; i < device.isMulti; i++)
                    if ((z_Data.extensionChannelNumbers >> i & 0x01) > 0) count += 1;
                return count;
            }
            case SWITCH_LEVEL:
                // A zero mask for level endpoints means all isMultiLevel endpoints are counted,
                // the same as the binary case.
                if (z_Data.extensionChannelNumbers == 0) {
                    return device.isMultiLevel;
                }
                int count = 0;
                for (int i = 0; i < device.isMultiLevel; i++)
                    if ((z_Data.extensionChannelNumbers >> i & 0x01) > 0) count += 1;
                return count;
        }
        // Any other multichannel type has no countable endpoints here, so the result is 0.
        return 0;
    }

    private void backEvent() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        Log.i("mCamView-ZwaveEventList", "temperature = " + cd.temperature_scale_is_Celsius);
        bundle.putSerializable("CameraData", cd);
        bundle.putInt("fromEvent", 1);
        intent.putExtras(bundle);
        // The result is set before the save prompt, so the caller gets the current CameraData
        // however the screen closes.
        setResult(Activity.RESULT_OK, intent);
        // A visible update button means there are unsaved edits. Answering yes saves them first,
        // and the screen closes only after the save path finishes.
        if (update_btn.getVisibility() == View.VISIBLE) {

            new AlertCustomDialog(getActivity()).
                    setMessage(R.string.do_you_want_save).
                    setPositiveButton(R.string.yes, ((dialog, which) -> {
                        checkAndUpdateDeviceInformation();
                    })).setNegativeButton(R.string.no, ((dialog, which) -> {
                        finish();
                    })).create().show();

        } else {
            dismissAllLoadingDialog();

            finish();
        }
    }

    private void createSelectChannelToLearn() {
        // Builds the channel picker used before IR learning. Spinner positions match subCmdList
        // indexes one to one.
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.multichannel_endpoint_layout, null);
        View divider = dialogView.findViewById(R.id.learn_msg);
        divider.setVisibility(View.GONE);
        dialogView.findViewById(R.id.choose_learn_channel_layout).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.multichannel_choose_layout).setVisibility(View.GONE);
        Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner_channel);
        List<String> spinnerList = new ArrayList<>();
        List<ZwaveAllInfoData.CmdStatus> subCmdList = new ArrayList<>();
        // Collect the multi-channel endpoints that are air conditioners (67) or AV IR extenders (148)
        for (ZwaveAllInfoData.CmdStatus cmdStatus : z_Data.cmd_Status_list) {
            // Only command class 96 entries are considered. parameters[0] holds the endpoint
            // number and parameters[2] the endpoint type, masked to an unsigned byte.
            if (cmdStatus.cmd_class == 96) {
                if ((cmdStatus.parameters[2] & 0xff) == 67) {
                    if (z_Data.multi_channel_name.get((int)cmdStatus.parameters[0]) != null)
                        spinnerList.add(getResources().getString(R.string.zwave_device_air_condition) + "#" + (int) cmdStatus.parameters[0] + "(" + z_Data.multi_channel_name.get((int)cmdStatus.parameters[0]) + ")");
                    else
                        spinnerList.add(getResources().getString(R.string.zwave_device_air_condition) + "#" + (int) cmdStatus.parameters[0]);
                    subCmdList.add(cmdStatus);
                }
                else if ((cmdStatus.parameters[2] & 0xff) == 148) {
                    if (z_Data.multi_channel_name.get((int)cmdStatus.parameters[0]) != null)
                        spinnerList.add("AV IR#" + (int) cmdStatus.parameters[0] + "(" + z_Data.multi_channel_name.get((int)cmdStatus.parameters[0]) + ")");
                    else
                        spinnerList.add("AV IR#" + (int) cmdStatus.parameters[0]);
                    subCmdList.add(cmdStatus);
                }
            }
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerList);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner.setAdapter(spinnerAdapter);
        new AlertCustomDialog(getActivity()).setMessage(R.string.please_select_channel).setView(dialogView).setPositiveButton(R.string.ok, (dialog, which) -> {
            // If the spinner is empty, getSelectedItemPosition returns -1 and this get throws, so
            // the dialog should only be shown when subCmdList has entries.
            ZwaveAllInfoData.CmdStatus cmdStatus = subCmdList.get(spinner.getSelectedItemPosition());
            if (cmdStatus != null && cmdStatus.cmd_class == 96) {
                if ((cmdStatus.parameters[2] & 0xff) == 67) {
                    zmoteLearnPanelDialog = new ZmoteLearnPanel(getActivity(), R.style.CustomProgressDialog_abus);
                    // The channel passed on is the spinner position plus one, not the endpoint
                    // number in parameters[0]. The two agree only when the listed endpoints are
                    // numbered 1, 2, 3 and so on.
                    zmoteLearnPanelDialog.setMultiChannel(spinner.getSelectedItemPosition() + 1, z_Data.device_type);
                    zmoteLearnPanelDialog.setHandler(airLearnHandler);
                    zmoteLearnPanelDialog.setCancelable(false);
                    zmoteLearnPanelDialog.show();
                }
                else if ((cmdStatus.parameters[2] & 0xff) == 148){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("z_Data", z_Data);
                    bundle.putInt("channel", spinner.getSelectedItemPosition() + 1);
                    startFragment(R.id.rightFrameLayout, AvIrExtenderLearn.newInstance(bundle));
                }
            }
        }).setNegativeButton(R.string.cancel, null).setCancelable(false).create().show();
    }

    /**
     * Counts both endpoint types, 67 and 148, against one shared limit, so at most four may exist
     * before adding is refused.
     */
    private boolean checkCanAddChannel() {
        int airConditionCount = 0;
        for (ZwaveAllInfoData.CmdStatus cmdStatus : z_Data.cmd_Status_list) {
            if (cmdStatus.cmd_class == 96) {
                if ((cmdStatus.parameters[2] & 0xff) == 148 ||
                        (cmdStatus.parameters[2] & 0xff) == 67)
                    airConditionCount += 1;
            }
        }
        // Exactly four matching endpoints already returns false.
        return airConditionCount < 4;
    }

    private void checkAndUpdateDeviceInformation() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        Log.i("mCamView-ZwaveEventList", "temperature = " + cd.temperature_scale_is_Celsius);
        bundle.putSerializable("CameraData", cd);
        bundle.putInt("fromEvent", 1);
        intent.putExtras(bundle);
        // The result is set up front so that every later exit path, including the asynchronous
        // rename reply, returns the CameraData to the caller.
        setResult(Activity.RESULT_OK, intent);
        thread_done = true;
        Button_parse.interrupted();
        showLoadingDialog();
        // The name is compared with the parsed list entry at parse_position, so parse_position
        // must index the node being edited.
        get_node_name = device_name_text.getText().toString();
        if (!get_node_name.equals(zData_get.ZwaveAllInfoDataArray.get(parse_position).node_name)) {
            isWaitReName = true;
            // Length checks use the encoded byte count, not the character count, so multibyte
            // characters use up the 20-byte limit faster.
            byte[] bytes = StringUtils.encodeNamebyGSSc(get_node_name);
            get_node_name_len = bytes.length;
            boolean isSameDeviceName = false;

            for (int i = 0, size = zData_get.ZwaveAllInfoDataArray.size(); i < size; i++) {
                // The duplicate check skips this node's own entry and ignores case, so "Lamp"
                // clashes with another node named "lamp".
                if (parse_position != (i))
                    if (get_node_name.equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray.get(i).node_name)) {
                        isSameDeviceName = true;
                        break;
                    }
            }
            // Each rejection path clears the wait flags and closes the loading dialog before
            // returning, so the screen never stays stuck in a loading state.
            if (isSameDeviceName) {
                isWaitReName = false;
                is_save_change_finish = false;
                dismissLoadingDialog();
                new AlertCustomDialog(getActivity()).setTitle(R.string.device_name_can_not_be_the_same)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                        }).create().show();

                return;
            }

            // An encoded length of 1 is rejected along with empty and blank names.
            if (1 == get_node_name_len || get_node_name.equalsIgnoreCase("") || get_node_name.trim().equalsIgnoreCase("")) {
                isWaitReName = false;
                is_save_change_finish = false;
                dismissLoadingDialog();
                new AlertCustomDialog(getActivity()).setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                        }).create().show();
                return;
            } else if (20 < get_node_name_len) {
                isWaitReName = false;
                is_save_change_finish = false;
                dismissLoadingDialog();
                createDialog(5).show();
                return;
            } else {
                // rename stays true until the change-name reply succeeds, so a failed rename is
                // tried again on the next save.
                rename = true;
            }
        }
        // When renaming, the event data and push settings are saved later, in the change-name
        // observer, and only if isPushChanged is set.
        if (rename)
            viewModel.changeNodeNameByNodeId(cd, inputNodeId, get_node_name);// set new node name to device
        else {
            saveZwaveEventData();
            new SetZwavePushSettingstatusTask().execute(cd.camId);
        }
    }

    private void refreshAbusDeviceClick(View v) {
        showLoadingDialog();
        viewModel.setRefreshABUSDevice(cd);
    }

    private void setAbusAsynStatusChanged(CompoundButton buttonView, boolean isChecked) {
        showLoadingDialog();
        viewModel.setABUSAsynStatus(cd,isChecked);
    }

    private void checkIsAddFromAnotherGateway() {
        //for device with gateway, need disable some function.
        if (z_Data.device_type.ordinal() == AnotherGatewayType.NORMAL.ordinal()
                || z_Data.device_type.ordinal() == AnotherGatewayType.ZWAVE_IR_REPEATER.ordinal()) {
            functionView.findViewById(R.id.configuration_layout).setVisibility(View.VISIBLE);

        } else {
            functionView.findViewById(R.id.configurationSettingBtn).setVisibility(View.GONE);
            functionView.findViewById(R.id.configuration_layout).setVisibility(View.GONE);
        }
        if (z_Data.device_type.ordinal() == AnotherGatewayType.NORMAL.ordinal()
                || z_Data.device_type.ordinal() == AnotherGatewayType.ZWAVE_IR_REPEATER.ordinal()) {
            // Users without modify rights on cameras with user management cannot remove devices or
            // open association.
            if (!AuthorityUtils.isUserCanModify(viewModel.getCurrentAuthority()) && CameraUtils.isSupportUserManagement(cd)) {
                removeDeviceLayout.setVisibility(View.GONE);
            } else {
                // An extGateway value of 9 or more characters hides removal and association. A
                // shorter value, including an empty one, allows them.
                if (z_Data.extGateway.length() < 9) {
                    removeDeviceLayout.setVisibility(View.VISIBLE);
                } else {
                    removeDeviceLayout.setVisibility(View.GONE);
                }
                if (CameraUtils.isSupportDeviceAssociation(cd.function_bits) && z_Data.extGateway.length() < 9) {
                    functionView.findViewById(R.id.device_association_layout).setVisibility(View.VISIBLE);
                    functionView.findViewById(R.id.device_association_layout).setOnClickListener((View v) -> {
                        showLoadingDialog();
                        viewModel.getDeviceAssociationInfos(cd, z_Data.node_id);
                    });
                }
            }
        } else {
            removeDeviceLayout.setVisibility(View.GONE);
            if (z_Data.device_type.ordinal() == AnotherGatewayType.DARKIN_AC.ordinal()) {
                if (CameraUtils.isSupportUserManagement(cd) && AuthorityUtils.isUserCanModify(viewModel.getCurrentAuthority()) && z_Data.extGateway.length() < 9) {
                    removeDeviceMode.setText(R.string.remove_zwave_device);
                    removeDeviceLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Any non-empty extGateway hides configuration, overriding the visibility set above.
        if (z_Data.extGateway.length() > 0) {
            functionView.findViewById(R.id.configuration_layout).setVisibility(View.GONE);
            functionView.findViewById(R.id.configurationSettingBtn).setVisibility(View.GONE);
        }
        if (z_Data.device_type.ordinal() == AnotherGatewayType.NESS_DEVICE.ordinal() &&
                DeviceUtil.isNessDevice(z_Data.manufacturerId) && !DeviceUtil.isNessZone(z_Data.manufacturerId)) {
            functionView.findViewById(R.id.mastercode_layout).setVisibility(View.VISIBLE);
            functionView.findViewById(R.id.mastercode_layout).setOnClickListener(v -> new MasterCodeDialog(getActivity(), cd, z_Data, masterCode -> {
                // z_Data is reloaded from storage before the master code is set on it, so the new
                // code lands on a fresh copy rather than the possibly stale one.
                z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
                z_Data.nessMasterCode = masterCode;
            }));
        }
    }

    private void initObserverEvents() {
        viewModel.getRefreshDeviceEvent().observe(this, data -> {
            dismissAllLoadingDialog();
            // A response code of 0 means discovery finished; after confirming, the device list is
            // fetched again. Any other code shows the failure reason.
            if (data.responseCode == 0) {
                new AlertCustomDialog(getActivity())
                        .setMessage(R.string.abus_discover_devices_done)
                        .setPositiveButton(R.string.done, (dialog, which) -> {
                            showLoadingDialog();
                            viewModel.getFirstDevices(cd);
                        })
                        .setCancelButtonGone()
                        .create().show();
            } else {
                selete_show_dialog_type(5, data.failReason);
            }
        });
        viewModel.getGetAbusAsynStatusDoneEvent().observe(this, data -> {
            dismissAllLoadingDialog();
            // An async status of 0 means off; any other value means on.
            if (data == 0) {
                abusAyncStatus.setChecked(false);
            } else {
                abusAyncStatus.setChecked(true);
            }
        });
        viewModel.getRefreshDeviceErrorEvent().observe(this, data -> {
            dismissAllLoadingDialog();
        });
        viewModel.getRegetDeviceFinishEvent().observe(this, data -> {
            dismissAllLoadingDialog();
            // The signal strength is refreshed from the manufacturer command class before z_Data
            // is replaced. Both are read from storage for the same node.
            manufacturerCmdClass = viewModel.getDeviceInfoManufacturerIdFromRealm(cd.camId, inputNodeId);
            updateDeviceSignalStrength();
            z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
            cmd_Status_list = z_Data.cmd_Status_list;
            // The adapter counts are updated before refreshList so the list views match the new
            // data.
            listAdapter.count = cmd_Status_list.size();
            if (isConfio4R || multichannelType != MULTICHANNEL_TYPE.NONE) {
                multichannelList = viewModel.getSplitListForDevice();
                confioListAdapter.count = multichannelList.size();
            }
            device_name_text.setText(z_Data.node_name);
            refreshList();
            checkIsAddFromAnotherGateway();
            // Message 0 restarts parsing on msgParseHandler after the device data has been
            // reloaded.
            msgParseHandler.sendEmptyMessage(0);
        });
        viewModel.getGetDevicesDoneEvent().observe(this, data -> {
            dismissAllLoadingDialog();
            z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
            refreshList();
        });

        viewModel.getReceiveCurrentWakeupIntervalEvent().observe(this, data -> {
            // A value of -1 means no wakeup interval was reported, so the wakeup row is left
            // unchanged.
            if (data != -1) {
                checkWakeupIntervalEnable(z_Data, data);
            }
        });
        viewModel.getStopLoadingWheelEvent().observe(this, data -> {
            // The pending setpoint is applied only to thermostats on cameras that support
            // thermostat schedules.
            if (CameraUtils.isSupportThermostatSchedule(cd.function_bits) && isThermostatDevice(z_Data)) {
                z_Data.themostatSetpointTempValue = delaySetpointValue;
            }
            msgParseHandler.sendEmptyMessage(1);
        });
        viewModel.getUpdateWakeupIntervalEvent().observe(this, data -> {
            if (data == 0) {
                ToastUtil.getInstance().showToast(getActivity(), "Update WakeupInterval success.");
            } else {
                ToastUtil.getInstance().showToast(getActivity(), "Update WakeupInterval fail.");
            }
        });
        viewModel.getReceviceSetpointValueEvent().observe(this, data -> {
            // Message 1 is sent before the checks so the loading wheel stops even when the reply
            // is null or belongs to another node.
            msgParseHandler.sendEmptyMessage(1);
            if (data == null) return;
            if (z_Data.node_id != data.getNodeId()) return;
            z_Data.themostatSetpointTempValue = data.getTempValue();
            refreshList();
        });
        viewModel.getChangeNameEvent().observe(this, data -> {
            if (data != null && data.responseCode == 0) {
                rename = false;
                // The new name is written to the parsed list, to z_Data and to storage, so every
                // view of this node agrees.
                node_list.get(parse_position).node_name = get_node_name;
                z_Data.node_name = get_node_name;
                zwave_event_title.setText(get_node_name);
                viewModel.updateDeviceNameByNodeId(z_Data, get_node_name);
                // After a rename, event and push settings are saved only when push settings
                // changed; otherwise the screen closes right away.
                if (isPushChanged) {
                    saveZwaveEventData();
                    new SetZwavePushSettingstatusTask().execute(cd.camId);

                } else {
                    dismissAllLoadingDialog();
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    bundle.putInt("fromEvent", 1);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                dismissAllLoadingDialog();
                createDialog(3).show();
            }
        });
        viewModel.getAssociationDoneEvent.observe(this, data -> {
            dismissAllLoadingDialog();
            startChildFragment(R.id.frameLayout,new ZwaveAssociationFragment());
        });
    }

    private void refreshList() {
        // Exactly one adapter is active: the plain list for single-channel devices, and the Confio
        // adapter for Confio 4R or multichannel devices.
        if (!isConfio4R && multichannelType == MULTICHANNEL_TYPE.NONE) {
            listAdapter.notifyDataSetChanged();
        } else {
            confioListAdapter.notifyDataSetChanged();
        }
    }

    private void updateDeviceSignalStrength() {
        // With no manufacturer command class there is no signal data to show, so the section is
        // hidden.
        if (manufacturerCmdClass == null) {
            functionView.findViewById(R.id.deviceSignalStrengthLayout).setVisibility(View.GONE);
            return;
        }
        DeviceSignalStrength dModel = DeviceUtil.parseDeviceSignalStrength(inputNodeId, manufacturerCmdClass.getParameters());
        if (dModel.isHasSignalStrength()) {
            functionView.findViewById(R.id.deviceSignalStrengthLayout).setVisibility(View.VISIBLE);
            if (dModel.isDoNotShowTime()) {
                functionView.findViewById(R.id.received_time_layout).setVisibility(View.GONE);
            } else {
                TextView signalTime = (TextView) functionView.findViewById(R.id.signalTime);
                signalTime.setText(dModel.getTime());
            }
            // The received-time row is always hidden here, even when a time was just set above.
            functionView.findViewById(R.id.received_time_layout).setVisibility(View.GONE);
            // The special values 124 and 127 are shown as not used, 125 as too low and 126 as too
            // high. Any other value is shown as a rating.
            switch (dModel.getDbmOfSelf()) {
                case 124:
                case 127:
                    TextView deviceSignal = (TextView) functionView.findViewById(R.id.deviceSignal);
                    deviceSignal.setText(getResources().getString(R.string.not_used));
                    break;
                case 125:
                    TextView deviceSignal2 = (TextView) functionView.findViewById(R.id.deviceSignal);
                    deviceSignal2.setText(getResources().getString(R.string.too_low));
                    break;
                case 126:
                    TextView deviceSignal3 = (TextView) functionView.findViewById(R.id.deviceSignal);
                    deviceSignal3.setText(getResources().getString(R.string.too_high));
                    break;
                default:
                    switch (dModel.getRating()) {
                        case VERY_GOOD:
                            TextView ratingVeryGood = (TextView) functionView.findViewById(R.id.deviceSignal);
                            ratingVeryGood.setText(R.string.signal_strength_very_good);
                            break;
                        case GOOD:
                            TextView ratingGood = (TextView) functionView.findViewById(R.id.deviceSignal);
                            ratingGood.setText(R.string.signal_strength_good);
                            break;
                        case OK:
                            TextView ratingOk = (TextView) functionView.findViewById(R.id.deviceSignal);
                            ratingOk.setText(R.string.signal_strength_ok);
                            break;
                        case BAD:
                            TextView ratingBad = (TextView) functionView.findViewById(R.id.deviceSignal);
                            ratingBad.setText(R.string.signal_strength_bad);
                            break;
                    }
            }
            // The mesh tag is appended only for routed readings, where the length is above 1, and
            // never for the not-used values 124 and 127.
            if (dModel.getLen() > 1 && dModel.getDbmOfSelf() != 127 && dModel.getDbmOfSelf() != 124) {
                String mesh = "  (" + getResources().getString(R.string.mesh) + ")";
                SpannableString leftText = new SpannableString(mesh);
                leftText.setSpan(new ForegroundColorSpan(0xFF42FF55), 0, mesh.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView rightText = (TextView) functionView.findViewById(R.id.deviceSignal);
                rightText.append(leftText);
            }
        } else {
            functionView.findViewById(R.id.deviceSignalStrengthLayout).setVisibility(View.GONE);
        }
    }

    private void checkWakeupIntervalEnable(ZwaveAllInfoData zData, int wakeupInterval) {
        // Devices without a wakeup function keep the wakeup row hidden.
        if (!zData.hasWakeupFunc) {
            return;
        }
        // The interval is stored in a field so the dialog opens with the latest value, including
        // one set earlier in the same session.
        currentWakeInterval = wakeupInterval;
        LinearLayout wakeup_layout = (LinearLayout) functionView.findViewById(R.id.wakeup_layout);
        // The row is shown only to users with modify rights on cameras that support user
        // management. In every other case its visibility is left as it was.
        if (AuthorityUtils.isUserCanModify(viewModel.getCurrentAuthority()) && CameraUtils.isSupportUserManagement(cd))
            wakeup_layout.setVisibility(View.VISIBLE);
        TextView wakeup_interval = (TextView) functionView.findViewById(R.id.wakeupTimeText);
        updateWakeupTimeDisplay(wakeupInterval);
        wakeup_layout.setOnClickListener(v -> {
            final WakeupIntervalDialog dialog = new WakeupIntervalDialog(getActivity(), zData, currentWakeInterval);
            dialog.setCallback(wakeupInterval1 -> {
                // The display updates right away, before the device confirms; the result arrives
                // later through the update-wakeup observer.
                currentWakeInterval = wakeupInterval1;
                viewModel.setWakeupInterval(cd, zData.node_id, currentWakeInterval);
                updateWakeupTimeDisplay(currentWakeInterval);
            });
            dialog.create();
            dialog.show();
        });
    }

    /**
     * The checkbox choice is saved before the interval dialog opens, so the warning is skipped
     * next time.
     */
    private void onWakeupWarningConfirmed(CheckBox checkBox, WakeupIntervalDialog wakeupIntervalDialog, DialogInterface dialog, int which){
        if (checkBox.isChecked()) {
            AppUtils.saveNotShowWakeupWarning(getActivity());
        }
        wakeupIntervalDialog.show();
    }

    private void updateWakeupTimeDisplay(int wakeupTime){
        TextView wakeupTimeText = functionView.findViewById(R.id.wakeupTimeText);
        wakeupTimeText.setText(formatSec(wakeupTime));
    }

    /**
     * Returns hours and minutes as HH:MM, and leftover seconds are dropped. For example, 3725
     * gives 01:02 and 59 gives 00:00.
     */
    private String formatSec(int sec){
        int hour = 0;
        int min = 0;
        if (sec >= 3600) {
            hour = sec / 3600;
            min = (sec % 3600) / 60;
        } else {
            min = sec / 60;
        }

        return String.format("%02d:%02d", hour, min);
    }

    private void checkUserAuthority() {
        // Restrictions apply only to gateways that support user management. Otherwise every
        // control stays visible and the name stays editable.
        if (CameraUtils.isSupportUserManagement(cd)) {
            if (!AuthorityUtils.isUserCanModify(viewModel.getUserAuthority())) {
                functionView.findViewById(R.id.rename_multi_layout).setVisibility(View.GONE);
                functionView.findViewById(R.id.configuration_layout).setVisibility(View.GONE);
                functionView.findViewById(R.id.configurationSettingBtn).setVisibility(View.GONE);
                functionView.findViewById(R.id.airc_layout).setVisibility(View.GONE);
                functionView.findViewById(R.id.change_room_layout).setVisibility(View.GONE);
                // The name field stays shown but cannot be edited.
                device_name_text.setEnabled(false);
            }
        }
    }

    private void getZdata() {
        // The loading dialog is shown before the view model request starts.
        showLoadingDialog();
        viewModel.getDeviceInfoById(cd, inputNodeId);
    }

    private void getZdataforAbusConfiguration( ArrayList<ConfigurationData> configList , String model){
        showLoadingDialog();
        viewModel.getDeviceInfoByIdforAbusConfiguration(cd, inputNodeId);
        // The observer fires once the re-read for the configuration finishes. It reloads all
        // cached state before the configuration is fetched.
        viewModel.getRegetDeviceforAbusConfigFinishEvent().observe(this, state -> {
            manufacturerCmdClass = viewModel.getDeviceInfoManufacturerIdFromRealm(cd.camId, inputNodeId);
            updateDeviceSignalStrength();
            z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
            cmd_Status_list = z_Data.cmd_Status_list;
            // The adapter row count is kept in step with the list it reads from.
            listAdapter.count = cmd_Status_list.size();
            if(isConfio4R || multichannelType != MULTICHANNEL_TYPE.NONE){
                multichannelList = viewModel.getSplitListForDevice();
                confioListAdapter.count = multichannelList.size();
            }
            device_name_text.setText(z_Data.node_name);
            refreshList();
            checkIsAddFromAnotherGateway();
            // The configuration request starts 500 ms after the data reload.
            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> {
                        // Model SHBW10000 stores its configuration values as two bytes and
                        // afterwards syncs its multichannel actions.
                        boolean needToSaveTwoBytes = model.equals("SHBW10000");
                        new GetZwaveConfigurationTask(cd, z_Data.node_id, viewModel.getDeviceInfo(cd.camId,z_Data.node_id), configList ,needToSaveTwoBytes,  new ZwaveConfigurationTaskListener() {
                                    @Override
                                    public void zwaveGetConfigurationListener(ArrayList<ConfigurationModel> arrayList) {
                                        if (arrayList != null) {
                                            viewModel.saveConfigurationModel(arrayList,cd,z_Data);
                                        }
                                        if (model.equals("SHBW10000")){
                                            viewModel.doSyncNeuronActionForMultichannel(cd, z_Data.node_id);
                                        }
                                        // This pairs with showLoadingDialog at the top of the
                                        // method. The dialog closes only after the configuration
                                        // callback arrives, even when arrayList is null.
                                        hideLoadingDialog();
                                    }

                                    @Override
                                    public void onZwaveConfiguration(Boolean result) {
                                        // the parameters read are listed on the device's page; a failed read says so
                                        ZwaveConfigurationCallback callback = new ZwaveConfigurationCallback(ZwaveEventListFragment.this, viewModel.getConfigurationDataArray(), model);
                                        if (result) callback.onFinish(); else callback.onDataFail();
                                    }
                                });
                    }, 500);
        });//end observer
    }

    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState state, byte[] msg, ZwaveDeviceUpdateListener.DeviceType deviceType) {
        switch (state){
            case UPDATE:
                if (msg != null) {
                    // Only frames longer than 14 bytes are parsed. Shorter or null messages are
                    // ignored.
                    if (msg.length > 14) {
                        ZwaveParseDataForLiveVideo parseData = new ZwaveParseDataForLiveVideo();
                        parseData.Parse(msg);
                        // Updates for other nodes on the same gateway are ignored. Only this
                        // fragment's inputNodeId triggers a refresh.
                        if (parseData.zd_live.node_id == inputNodeId){
                            // The reload from Realm runs 100 ms later on the button's UI thread.
                            update_btn.postDelayed( () -> {
                                z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
                                listAdapter.count = z_Data.cmd_Status_list.size();
                                // The split list and its adapter exist only for Confio 4R or
                                // multichannel devices. Other devices leave confioListAdapter
                                // untouched.
                                if(isConfio4R || multichannelType != MULTICHANNEL_TYPE.NONE){
                                    multichannelList = viewModel.getSplitListForDevice();
                                    confioListAdapter.count = multichannelList.size();
                                }
                                refreshList();
                            },100);
                        }
                    }
                }
                break;
            case FORCE_UPDATE_DEVICE:
                // Forced updates skip the node filter and always reload this node's data.
                update_btn.postDelayed( () -> {
                    z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
                    listAdapter.count = z_Data.cmd_Status_list.size();
                    if(isConfio4R || multichannelType != MULTICHANNEL_TYPE.NONE){
                        multichannelList = viewModel.getSplitListForDevice();
                        confioListAdapter.count = multichannelList.size();
                    }
                    refreshList();
                },100);
                break;
            case RECONNECT:
                // Posted to the main looper so the connection setup runs on the UI thread whatever
                // thread reported the reconnect.
                new Handler(Looper.getMainLooper()).post( () -> connectStart());
                break;
            default:
                break;
        }
    }

    private void connectStart () {
        // Without a stored password, the one from the main page's current camera is used and saved
        // for this camera id.
        if (cd.password == null) {
            cd.password = NewHomeMainPage.cd.password;
            viewModel.updateVideoPasswordByCamId(cd.camId, cd.password);
        }
        handler = new Handler();
        // The connection task starts one second later with the current user authority.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CamreaConnecttionTask CCT = new CamreaConnecttionTask();
                CCT.setAuthority(viewModel.getCurrentAuthority());
                CCT.execute(cd);
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        NewHomeListPage.skip_check_network = true;
        connectStart();

        // A page that has already been stopped once closes on return. connectStart above has still
        // been scheduled by then.
        if (isGoToBackGround){
            finish();
        } else {
            // Registers before auto update starts, so updates reach deviceUpdateStatus. Auto
            // update begins one second later.
            listener.registerUpdateState(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.startAutoUpdate();
                }
            }, 1000);
        }
        super.onResume();

        Log.d("mCamView-ZwaveEventList", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Unregisters on every stop, pairing with the registration in onResume.
        listener.unRegisterUpdateState(this);

        PowerManager powerManager = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20. Older releases fall back to isScreenOn for the same
        // check.
        if (Build.VERSION.SDK_INT >= 20) {
            // API 20 change
            if (!powerManager.isInteractive()){ // if screen is not interactive, from background
                thread_done = Boolean.valueOf(true);
                // Reached only when the screen is off at stop. The flag ends the worker loop and
                // pending resend callbacks are dropped before the page closes.
                Button_parse.interrupted();

                if (resend_cmd_handler != null) {
                    resend_cmd_handler.removeCallbacksAndMessages(null);
                }
                finish();
            }
        } else {
            if (!powerManager.isScreenOn()){ // if screen is not interactive, from background
                thread_done = Boolean.valueOf(true);
                Button_parse.interrupted();

                if (resend_cmd_handler != null) {
                    resend_cmd_handler.removeCallbacksAndMessages(null);
                }
                finish();
            }
        }

        // Any running firmware download is cancelled when the page stops.
        if (zwaveFirmwareDownloader != null){
            zwaveFirmwareDownloader.cancal();
        }

        // Set on every stop, so the next onResume finishes this page instead of re-registering for
        // updates.
        isGoToBackGround = true;

        super.onStop();
    }

    /**
     * Binds the push-alarm toggle for list row index to a listener chosen by the row's command
     * status, reading from zd when is_zd is set and otherwise from z_Data when is_z_Data is set.
     * If neither flag is set the button comes back with no listener. index must be valid for
     * cmd_Status_list and for toggle_button_status, toggle_button_switch_status, sensor_input_str
     * and toggleButton.
     */
    public ToggleButton event_toggle_select(final int  index, ToggleButton p)
    {
        if(is_zd)
        {
            // Device types matched here get no push toggle, so the button is removed from the
            // layout with GONE rather than INVISIBLE. A listener is still attached below, but the
            // user cannot reach it. Scene control counts as supported for any positive value, not
            // only 1.
            if( 1 == zd.cmd_Status_list.get(index).support_thermostat
                    || 1 == zd.cmd_Status_list.get(index).support_setpoint_thermostat
                    || 1 == zd.cmd_Status_list.get(index).support_remote_control
                    || 1 == zd.cmd_Status_list.get(index).support_garage
                    || 1 == zd.cmd_Status_list.get(index).support_wall_controller
                    || 1 == zd.cmd_Status_list.get(index).support_multichannal_switch
                    || 1 == zd.cmd_Status_list.get(index).support_power_meter
                    || 1 == zd.cmd_Status_list.get(index).support_avir_extender
                    || 1 == zd.cmd_Status_list.get(index).support_abus_gateway
                    || 0 < zd.cmd_Status_list.get(index).support_scene_control
                    || zd.cmd_Status_list.get(index).parse_str.contains("Axis")
                    || 1 == z_Data.cmd_Status_list.get(index).support_door_lock_security
                    || zd.cmd_Status_list.get(index).cmd_class == 96
                    || zd.cmd_Status_list.get(index).cmd_class == 121
                    )
            {
                p.setVisibility(View.GONE);
            }
            // There are three listener kinds. Input sensors open a threshold dialog. Rows where
            // isControllble is not 1 toggle directly between on and off. Controllable switches
            // open an on/off choice dialog.
            if(1 == zd.cmd_Status_list.get(index).is_support_input)
            {
                p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                        toggleButton[index] = (ToggleButton) buttonView;
                        if(isChecked)
                        { //alert push mode
                            // The dialog opens only on a real off-to-on change. If the status is
                            // already 1, the dialog is skipped, because toggle_button_status has
                            // already recorded the change.
                            if(toggle_button_status[index] == 0)
                            {
                                sensor_position = index;
                                // The dialog is shown before the fields are filled. The code after
                                // this writes into sensor_spinner and input_edit_view, which the
                                // dialog is expected to provide.
                                setPushNodeValueDialog(zd).show();
                                // A null entry means no threshold is saved for this row yet. The
                                // field is then seeded with the live reading and the comparison
                                // spinner is reset to its first entry.
                                if(null == sensor_input_str[sensor_position]) {
                                    sensor_spinner.setSelection(0);
                                    if(1 == zd.cmd_Status_list.get(index).support_temperature)
                                    {
                                        double temperature_value = zd.cmd_Status_list.get(index).live_str;
                                        Log.e("clement","temperature_value=" +temperature_value );
                                        //temperature
                                        if(1 == cd.temperature_scale_is_Celsius)
                                        {
                                            // The live value is shown in the camera's display
                                            // scale. A Fahrenheit reading converts to Celsius and
                                            // is rounded, so 50.0 F becomes 10 C. Results below
                                            // zero are clamped to 0.
                                            if(zd.cmd_Status_list.get(index).scale_str.contains("F"))
                                            {
                                                int c_temperature = (int)Math.round(new TemperatureConverter(temperature_value,
                                                        TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit).toCelsius());
                                                if(c_temperature < 0)
                                                    c_temperature = 0;
                                                input_edit_view.setText(""+c_temperature);
                                            }
                                            else
                                            {
                                                input_edit_view.setText(String.valueOf(Math.round(temperature_value)));
                                            }
                                        }
                                        else
                                        {
                                            // This is the mirror case, Celsius to Fahrenheit. For
                                            // example, 20.0 C becomes 68 F. Negative results are
                                            // clamped to 0 here too.
                                            if(zd.cmd_Status_list.get(index).scale_str.contains("C"))
                                            {
                                                int f_temperature = (int)Math.round(new TemperatureConverter(temperature_value,
                                                        TemperatureConverter.TEMPERATURE_TYPE.Celsius).toFahrenheit());
                                                if(f_temperature < 0)
                                                    f_temperature = 0;
                                                input_edit_view.setText(""+f_temperature);
                                            }
                                            else
                                            {
                                                input_edit_view.setText(String.valueOf(Math.round(temperature_value)));
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Readings other than temperature are truncated toward
                                        // zero by the int cast, so 12.9 is shown as 12.
                                        input_edit_view.setText("" + (int)zd.cmd_Status_list.get(index).live_str);
                                        if(isShowUpdateBtn)
                                        {
                                            update_btn.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    Log.e("clement","temp = "+ input_edit_view.getText().toString());
                                }
                                else
                                {
                                    if(1 == zd.cmd_Status_list.get(index).support_luminance)
                                    {
                                        // Luminance thresholds are limited to 0 to 100. Every
                                        // other sensor allows 0 to 999. These filters are set only
                                        // when a saved threshold exists.
                                        input_edit_view.setFilters( new InputFilter[]{ new InputFilterMinMax("0", "100")});
                                    }
                                    else
                                    {
                                        input_edit_view.setFilters( new InputFilter[]{ new InputFilterMinMax("0", "999")});
                                    }
                                    // The saved threshold has the form "value,compare", with a
                                    // third field for temperatures. The third field is 1 for
                                    // Celsius and 0 for Fahrenheit, for example "25,1,1". The
                                    // compare field is used directly as the spinner position.
                                    String read_str[] = sensor_input_str[sensor_position].split(","); //val, compare
                                    if(null != read_str && 1 < read_str.length)
                                    {
                                        if(1 == zd.cmd_Status_list.get(index).support_temperature)
                                        {
                                            //read_str[0]=temp, read_str[1]=compare, read_str[2]=scale C/F
                                            double temperature_value = Double.parseDouble(read_str[0]);
                                            // A temperature entry needs all three fields. With
                                            // only two, read_str[2] throws
                                            // ArrayIndexOutOfBoundsException.
                                            int scale_is_Celsius = Integer.parseInt(read_str[2]);
                                            // When the saved scale differs from the camera's
                                            // current scale, the saved string itself is rewritten
                                            // in the display scale. Later opens then match, and no
                                            // conversion runs again. For example, "25,1,1" shown
                                            // on a Fahrenheit camera becomes "77,1,0".
                                            if(scale_is_Celsius != cd.temperature_scale_is_Celsius)
                                            {
                                                int temperature = 0;
                                                if(1 == scale_is_Celsius )
                                                {
                                                    temperature = (int)Math.round(new TemperatureConverter(temperature_value,
                                                            TemperatureConverter.TEMPERATURE_TYPE.Celsius).toFahrenheit());
                                                    sensor_input_str[sensor_position] = temperature +","+read_str[1]+",0";
                                                    Log.i("clement","Dialog C to F sensor_input_str = "+sensor_input_str[sensor_position]);
                                                }
                                                else
                                                {
                                                    temperature = (int)Math.round(new TemperatureConverter(temperature_value,
                                                            TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit).toCelsius());
                                                    sensor_input_str[sensor_position] = temperature +","+read_str[1]+",1" ;
                                                    Log.i("clement","Dialog F to C sensor_input_str = "+sensor_input_str[sensor_position]);
                                                }
                                                // Clamping affects only the displayed text.
                                                // sensor_input_str has already stored the unclamped
                                                // value.
                                                if(temperature < 0)
                                                    temperature = 0;
                                                input_edit_view.setText(""+temperature);
                                            }
                                            else  //  == cd.temperature_scale_is_Celsius
                                            {
                                                input_edit_view.setText(read_str[0]);
                                            }
                                        }
                                        else
                                        {
                                            input_edit_view.setText(read_str[0]);
                                            Log.e("clement","input_edit_view ="+ input_edit_view.getText().toString());
                                        }
                                        // The spinner index comes from the saved string. A value
                                        // that is not numeric throws NumberFormatException.
                                        sensor_compare =  Integer.parseInt(read_str[1]);
                                        sensor_spinner.setSelection(sensor_compare);
                                        if (NewHomeListPage.Debug_only) {
                                            Log.i("Qoo", "read str = " + read_str[0] + "," + read_str[1]);
                                        }
                                    }
                                }
                            }
                            // The status is set to 1 after the dialog is handled, so the check
                            // above can tell a first activation from a repeat.
                            toggle_button_status[index] = 1;
                            toggleButton[index].setBackground(getResources().getDrawable((R.drawable.new_home_btn_pushalarmon)));
                        }
                        else
                        {
                            toggle_button_status[index] = 0;
                            toggleButton[index].setBackground(getResources().getDrawable((R.drawable.new_home_btn_pushlarmoff)));
                        }
                        if(isShowUpdateBtn)
                        {
                            update_btn.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            else if(1 != zd.cmd_Status_list.get(index).isControllble)
            {
                // On stores 255 and off stores 0 in toggle_button_switch_status. These are the
                // values the zd controllable-switch dialog later compares against.
                p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                        if(isChecked)  //on mode
                        {
                            toggle_button_switch_status[index] = 255;
                            toggle_button_status[index] = 1;
                        }
                        else  //off mode
                        {
                            toggle_button_switch_status[index] = 0;
                            toggle_button_status[index] = 0;
                        }
                        if(isShowUpdateBtn)
                        {
                            update_btn.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            else
            {
                p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                        if(isChecked)
                        {
                            // The switch dialog opens only on an off-to-on change. The saved
                            // switch value then preselects the radio button: 255 selects on, and
                            // anything else selects off.
                            if(toggle_button_status[index] == 0)
                            {
                                switch_position = index;
                                toggleButton[index] = (ToggleButton) buttonView;
                                // createDialog(6) is expected to set switch_on and switch_off.
                                // They are null-checked because the dialog may not have provided
                                // them.
                                AlertCustomDialog switch_toggle_dialog = createDialog(6);
                                switch_toggle_dialog.show();
                                if(switch_on != null && switch_off != null)
                                {
                                    if(255 == toggle_button_switch_status[switch_position]) {
                                        switch_on.setSelected(true);
                                        switch_off.setSelected(false);
                                    }
                                    else {
                                        switch_on.setSelected(false);
                                        switch_off.setSelected(true);
                                    }
                                }
                            }
                            // Turning on sets the status without showing the update button. Only
                            // turning off shows it in this branch, and the dialog is left to
                            // handle the on case.
                            toggle_button_status[index] = 1;
                        }
                        else
                        {
                            toggle_button_status[index] = 0;
                            if(isShowUpdateBtn)
                            {
                                update_btn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

        }else if(is_z_Data)
        {
            if( 1 == z_Data.cmd_Status_list.get(index).support_thermostat
                    || 1 == z_Data.cmd_Status_list.get(index).support_setpoint_thermostat
                    || 1 == z_Data.cmd_Status_list.get(index).support_remote_control
                    || 1 == z_Data.cmd_Status_list.get(index).support_garage
                    || 1 == z_Data.cmd_Status_list.get(index).support_wall_controller
                    || 1 == z_Data.cmd_Status_list.get(index).support_multichannal_switch
                    || 1 == z_Data.cmd_Status_list.get(index).support_power_meter
                    || 1 <= z_Data.cmd_Status_list.get(index).support_scene_control
                    || 1 == z_Data.cmd_Status_list.get(index).support_avir_extender
                    || 1 == z_Data.cmd_Status_list.get(index).support_abus_gateway
                    || z_Data.cmd_Status_list.get(index).parse_str.contains("Axis")
                    || 1 == z_Data.cmd_Status_list.get(index).support_door_lock_security
                    || z_Data.cmd_Status_list.get(index).cmd_class == 96
                    || z_Data.cmd_Status_list.get(index).cmd_class == 121
                    )
            {
                p.setVisibility(View.GONE);
            }
            // The z_Data input branch does not update toggle_button_status from the listener. Its
            // value determines whether a click opens a new threshold or edits an existing one.
            if(1 == z_Data.cmd_Status_list.get(index).is_support_input)
            {
                p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

                        // The result stays empty when the saved value is not a number. The field
                        // is then cleared instead of letting the parse exception escape.
                        String res_value = "";
                        toggleButton[index] = (ToggleButton) buttonView;
                        if(isChecked)
                        { //alert push mode
                            if(toggle_button_status[index] == 0)
                            {
                                sensor_position = index;
                                setPushNodeValueDialog(z_Data).show();
                                if(null == sensor_input_str[sensor_position]) {
                                    sensor_spinner.setSelection(0);

                                    if(1 == z_Data.cmd_Status_list.get(index).support_temperature)
                                    {
                                        ZwaveAllInfoData.CmdStatus cmdStatus = z_Data.cmd_Status_list.get(index);
                                        // temperatureTrans handles scale conversion here, instead
                                        // of the inline conversion and clamping that the zd branch
                                        // uses.
                                        String temp = temperatureTrans(cmdStatus.live_str, cmdStatus.scale_str);
                                        input_edit_view.setText(temp);
                                    }
                                    else
                                    {
                                        input_edit_view.setText("" + (int)z_Data.cmd_Status_list.get(index).live_str);
                                    }
                                }
                                else
                                {
                                    String read_str[] = sensor_input_str[sensor_position].split(","); //val, compare
                                    // A saved string with fewer than two comma-separated parts is
                                    // ignored. The dialog is then left with whatever the fields
                                    // already held.
                                    if(1 < read_str.length)
                                    {
                                        if(1 == z_Data.cmd_Status_list.get(index).support_temperature)  //temperature
                                        {
                                            ZwaveAllInfoData.CmdStatus cmdStatus = z_Data.cmd_Status_list.get(index);
                                            try
                                            {
                                                res_value = temperatureTrans(Double.parseDouble(read_str[0]), cmdStatus.scale_str);
                                            }
                                            catch (Exception e)
                                            {
                                                res_value="";
                                            }
                                            input_edit_view.setText(res_value);
                                        }
                                        else
                                        {
                                            input_edit_view.setText(read_str[0]);
                                        }
                                        sensor_compare =  Integer.parseInt(read_str[1]);
                                        sensor_spinner.setSelection(sensor_compare);
                                    }
                                }
                            }
                        }
                        else
                        {  //false
                            // Unchecking an active push alarm does not turn it off directly. The
                            // button is forced back to checked and the dialog reopens to edit the
                            // saved threshold. Forcing the check triggers this listener again with
                            // isChecked true, and that pass opens the dialog only if the status is
                            // 0.
                            if(1 == toggle_button_status[index])
                            {
                                sensor_position = index;
                                buttonView.setChecked(true);
                                setPushNodeValueDialog(z_Data).show();
                                if(null == sensor_input_str[sensor_position]) {
                                    sensor_spinner.setSelection(0);

                                    if(1 == z_Data.cmd_Status_list.get(index).support_temperature)
                                    {
                                        ZwaveAllInfoData.CmdStatus cmdStatus = z_Data.cmd_Status_list.get(index);
                                        String temp = temperatureTrans(cmdStatus.live_str, cmdStatus.scale_str);
                                        input_edit_view.setText(temp);
                                    }
                                    else
                                    {
                                        input_edit_view.setText("" + (int)z_Data.cmd_Status_list.get(index).live_str);
                                    }
                                }
                                else
                                {
                                    String read_str[] = sensor_input_str[sensor_position].split(","); //val, compare
                                    if(1 < read_str.length)
                                    {
                                        if(1 == z_Data.cmd_Status_list.get(index).support_temperature)
                                        {
                                            ZwaveAllInfoData.CmdStatus cmdStatus = z_Data.cmd_Status_list.get(index);
                                            try
                                            {
                                                res_value = temperatureTrans(Double.parseDouble(read_str[0]), cmdStatus.scale_str);
                                            }
                                            catch (Exception e)
                                            {
                                                res_value="";
                                            }
                                            input_edit_view.setText(res_value);
                                        }
                                        else
                                        {
                                            input_edit_view.setText(read_str[0]);
                                        }
                                        sensor_compare =  Integer.parseInt(read_str[1]);
                                        sensor_spinner.setSelection(sensor_compare);
                                        Log.i("clement","read str1 = "+ read_str[0]+","+read_str[1]);
                                    }
                                }
                            }
                            if(isShowUpdateBtn)
                            {
                                update_btn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
            else if(1 != z_Data.cmd_Status_list.get(index).isControllble)
            {
                // This variant also marks a push change. Turning off forces isShowUpdateBtn to
                // true, so the update button always appears after a switch is turned off.
                p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                        if(isChecked)  //on mode
                        {
                            toggle_button_switch_status[index] = 255;
                            toggle_button_status[index] = 1;
                        }
                        else  //off mode
                        {
                            toggle_button_switch_status[index] = 0;
                            toggle_button_status[index] = 0;
                            isShowUpdateBtn = true;
                        }
                        // isPushChanged is set on every change, in either direction.
                        isPushChanged = true;
                        if(isShowUpdateBtn)
                        {
                            update_btn.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            else
            {
                p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

                        if(isChecked)
                        {

                            if(toggle_button_status[index] == 0)
                            {
                                switch_position = index;
                                toggleButton[index] = (ToggleButton) buttonView;
                                AlertCustomDialog switch_toggle_dialog = createDialog(6);
                                switch_toggle_dialog.show();
                                if(switch_on != null && switch_off != null)
                                {
                                    // In this branch the on radio is preselected for stored values
                                    // -1 and 99. Any other stored value preselects off, including
                                    // the 255 written by the direct on/off listener above.
                                    if(-1 == toggle_button_switch_status[switch_position]
                                            || 99 == toggle_button_switch_status[switch_position])
                                    {
                                        switch_on.setSelected(true);
                                        switch_off.setSelected(false);
                                    }
                                    else
                                    {
                                        switch_on.setSelected(false);
                                        switch_off.setSelected(true);
                                    }
                                }

                            }
                        }
                        else
                        {
                            // Unchecking an active switch behaves like the push-alarm branch. The
                            // button is forced back to checked and the choice dialog opens again,
                            // so turning the switch off is done inside the dialog.
                            if( 1 == toggle_button_status[index] )
                            {
                                switch_position = index;
                                // Rechecking calls this listener again with isChecked true. No
                                // second dialog opens from that call while the status is still 0,
                                // but if the status is 1 the outer branch has already opened one.
                                buttonView.setChecked(true);
                                toggleButton[index] = (ToggleButton) buttonView;
                                AlertCustomDialog switch_toggle_dialog = createDialog(6);
                                switch_toggle_dialog.show();
                                if(switch_on != null && switch_off != null)
                                {
                                    if(-1 == toggle_button_switch_status[switch_position]
                                           || 99 == toggle_button_switch_status[switch_position])
                                    {
                                        switch_on.setSelected(true);
                                        switch_off.setSelected(false);
                                    }
                                    else
                                    {
                                        switch_on.setSelected(false);
                                        switch_off.setSelected(true);
                                    }
                                }
                            }

                            if(isShowUpdateBtn)
                            {
                                update_btn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
        p.isSelected();
        return p;
    }

    /**
     * Sets the background, text and padding of event_icon_button from the entry at position, then
     * returns the same button. position must be a valid index into the active cmd_Status_list. zd
     * is checked first, so when is_zd and is_z_Data are both true, z_Data is never read here. The
     * button is made non-clickable up front, whichever branch runs.
     */
    public Button event_icon_select(int position, Button event_icon_button, ImageView colorPickerImageView, TextView MySwitchTextView, ImageView switchLightImageView) {
        ImageView mask = switchLightImageView;

        event_icon_button.setClickable(false);
        // On the zd path, cmd_on_off_status_thread is refreshed on every call, but only when the
        // entry's class is 37 or 38. For any other class, the value left by an earlier call stays
        // in place.
        if(true == is_zd) {
            if ((37 == zd.cmd_Status_list.get(position).cmd_class) || (38 == zd.cmd_Status_list.get(position).cmd_class)) {
                cmd_on_off_status_thread = zd.cmd_Status_list.get(position).cmd_on_off_status;
            }
            // Clearing first_setting keeps the z_Data seeding below from overwriting the value
            // just read from zd.
            first_setting = false;
        }

        // z_Data seeds cmd_on_off_status_thread only once, while first_setting is still true.
        // Later calls keep that first value until some other code changes the field or sets
        // first_setting again.
        if((true == first_setting)&&(true == is_z_Data)){
            if((37 == z_Data.cmd_Status_list.get(position).cmd_class)||(38 == z_Data.cmd_Status_list.get(position).cmd_class)){
                cmd_on_off_status_thread = z_Data.cmd_Status_list.get(position).cmd_on_off_status;
            }
            first_setting = false;
        }
        // The branches form one if/else chain, so their order decides which icon wins. An entry
        // with several support flags set gets only the first matching branch.
        if(true == is_zd) {
            boolean alarm_switch = zd.alarm_switch;
            // This gateway check sits outside the chain that follows. A gateway entry can
            // therefore have its background replaced by a later matching branch.
            if (1 == zd.cmd_Status_list.get(position).support_abus_gateway) {
                // Status 0 is disarm, 1 is arm and 2 is part-arm. Any other value falls back to
                // the disarm icon.
                switch (zd.cmd_Status_list.get(position).cmd_on_off_status) {
                    case 0:
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.abus_gateway_icon_disarm_device));
                        }
                        break;
                    case 1:
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.abus_gateway_icon_arm_device));
                        }
                        break;
                    case 2:
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.abus_gateway_icon_partarm_device));
                        }
                        break;
                    default:
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.abus_gateway_icon_disarm_device));
                        }
                        break;

                }

            }
            if (1 == zd.cmd_Status_list.get(position).support_mold_detection) {
                // Mold and tilt treat any non-zero status as triggered. Smoke, motion and
                // window/door below need exactly 1.
                if (zd.cmd_Status_list.get(position).cmd_on_off_status != 0) {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_mold_on_info));
                    }
                } else {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_mold_off_info));
                    }
                }

            } else if (1 == zd.cmd_Status_list.get(position).support_tilt_detection) {
                if (zd.cmd_Status_list.get(position).cmd_on_off_status != 0) {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_tilt_on_info));
                    }
                } else {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_tilt_off_info));
                    }
                }
            } else if (1 == zd.cmd_Status_list.get(position).support_smoke) {
                if (1 == zd.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_on_info));
                    }
                } else {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_off_info));
                    }
                }
            }  else if (1 == zd.cmd_Status_list.get(position).support_motion) {
                if (1 == zd.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
                    }
                } else {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_motion_normal_info);
                    }
                }

            } else if (1 == zd.cmd_Status_list.get(position).support_window_door) {
                if (1 == zd.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_window_open_info);
                    }
                } else {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_window_close_info);
                    }
                }

            } else if (1 == zd.cmd_Status_list.get(position).support_luminance) {

                // "Lux" must match exactly and is case-sensitive. Any other scale string,
                // including an empty one, gets the plain lux icon.
                if(zd.cmd_Status_list.get(position).scale_str.equals("Lux")){
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_lux_t);}
                }else{
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_lux);}
                }
                event_icon_button.setPadding(0, 0, 20, 0);
                // The cast truncates toward zero, so 12.9 is shown as 12.
                int temp = (int)zd.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                SpannableString str_degree = new SpannableString(zd.cmd_Status_list.get(position).scale_str);
                // RelativeSizeSpans on the same range multiply. A three-character value such as
                // "100" therefore ends at 3.0 × 0.8 = 2.4 times the base size, with extra right
                // padding of 55.
                str_temp.setSpan(new RelativeSizeSpan(3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan(0.8f), 0, str_temp.length(), 0);
                }
                // str_degree gets a span but is never passed to setText. Only the number and the
                // empty HTML fragment are shown.
                str_degree.setSpan(new RelativeSizeSpan(2.3f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}

            }else if (1 == zd.cmd_Status_list.get(position).support_temperature) {
                double live_value = zd.cmd_Status_list.get(position).live_str;
                SpannableString temp_scale;
                SpannableString str_degree;
                // The icon follows the camera's scale setting. The number is converted only when
                // the device reports the other scale, which is detected by an "F" or "C" in
                // scale_str.
                if (1 == cd.temperature_scale_is_Celsius) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_c);}
                    if (zd.cmd_Status_list.get(position).scale_str.contains("F")) {
                        TemperatureConverter tempConv = new TemperatureConverter(live_value, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit);
                        // Converted values are rounded and then raised to at least 0. For example,
                        // 14°F is about −10°C and is shown as 0.
                        int temp = (int) Math.round(tempConv.toCelsius());
                        if (temp < 0) {
                            temp = 0;
                        }
                        temp_scale = new SpannableString(new Integer(temp).toString());
                        str_degree = new SpannableString("\u00b0C");
                    } else {
                        // No conversion on this path, so a negative reading is shown as it is and
                        // is not clamped to 0.
                        int temperature = (int) Math.round(live_value);
                        temp_scale = new SpannableString(String.valueOf(temperature));
                        str_degree = new SpannableString(zd.cmd_Status_list.get(position).scale_str);
                    }

                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_f);}
                    if (zd.cmd_Status_list.get(position).scale_str.contains("C")) {
                        TemperatureConverter tempConv = new TemperatureConverter(live_value, TemperatureConverter.TEMPERATURE_TYPE.Celsius);
                        int temp = (int) Math.round(tempConv.toFahrenheit());
                        if (temp < 0) {
                            temp = 0;
                        }
                        temp_scale = new SpannableString(new Integer(temp).toString());
                        str_degree = new SpannableString("\u00b0F");
                    } else {
                        int temperature = (int) Math.round(live_value);
                        temp_scale = new SpannableString(String.valueOf(temperature));
                        str_degree = new SpannableString(zd.cmd_Status_list.get(position).scale_str);
                    }

                }

                event_icon_button.setPadding(0, 0, 20, 0);
                temp_scale.setSpan(new RelativeSizeSpan(3.0f), 0, temp_scale.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == temp_scale.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    temp_scale.setSpan(new RelativeSizeSpan(0.8f), 0, temp_scale.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan(2.3f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(temp_scale, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}

            }else if (1 == zd.cmd_Status_list.get(position).support_thermostat) {
                // Only the field is set. The button keeps whatever background it had before.
                support_thermostat = 1;
            }else if (1 == zd.cmd_Status_list.get(position).support_setpoint_thermostat) {
                Log.e("mCamView-ZwaveEventList","set thermostat");
                double live_value = 0 ;
                SpannableString tempConverter;
                SpannableString str_degree;
                try {
                    live_value = zd.cmd_Status_list.get(position).live_str;
                }catch (NumberFormatException nfe){
                }
                if (1 == cd.temperature_scale_is_Celsius) {
                    // An exact "°F" (case-insensitive) is converted. Any other scale string is
                    // shown as the raw rounded value.
                    if (zd.cmd_Status_list.get(position).scale_str.equalsIgnoreCase("\u00b0F")) {
                        TemperatureConverter tempConv = new TemperatureConverter(live_value, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit);
                        int temperature = (int) Math.round(tempConv.toCelsius());
                        if (temperature < 0) {
                            temperature = 0;
                        }
                        tempConverter = new SpannableString(new Integer(temperature).toString());
                        event_icon_button.setPadding(0, 0, 20, 0);
                        event_icon_button.setGravity(Gravity.CENTER);
                        // This 1.6 span is still on the string when the 3.0 span is added further
                        // down. The two multiply to 4.8 times the base size, or 3.84 for three
                        // characters.
                        tempConverter.setSpan(new RelativeSizeSpan(1.6f), 0, tempConverter.length(), 0);
                        if(null != event_icon_button){event_icon_button.setText(tempConverter);
                            event_icon_button.setTextColor(getResources().getColor(android.R.color.white));}
                    }else{
                        int temperature = (int) Math.round(live_value);
                        tempConverter = new SpannableString(String.valueOf(temperature));
                        event_icon_button.setPadding(0, 0, 20, 0);
                        event_icon_button.setGravity(Gravity.CENTER);
                        tempConverter.setSpan(new RelativeSizeSpan(1.6f), 0, tempConverter.length(), 0);
                        if(null != event_icon_button){event_icon_button.setText(tempConverter);
                            event_icon_button.setTextColor(getResources().getColor(android.R.color.white));}
                    }
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.thermostat_c);}

                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.thermostat_f);}
                    if (zd.cmd_Status_list.get(position).scale_str.equalsIgnoreCase("\u00b0C")) {
                        TemperatureConverter tempConv = new TemperatureConverter(live_value, TemperatureConverter.TEMPERATURE_TYPE.Celsius);
                        int temperature = (int) Math.round(tempConv.toFahrenheit());
                        if (temperature < 0) {
                            temperature = 0;
                        }
                        tempConverter = new SpannableString(new Integer(temperature).toString());
                        str_degree = new SpannableString("\u00b0F");
                        // This writes the converted Fahrenheit value back into the shared entry.
                        // Together with the scale_str overwrite below, the next call sees "°F" and
                        // does not convert again. For example, 20°C becomes 68 and stays 68.
                        zd.cmd_Status_list.get(position).live_str = temperature;

                    } else {
                        int temperature = (int) Math.round(live_value);
                        tempConverter = new SpannableString(String.valueOf(temperature));
                        str_degree = new SpannableString(zd.cmd_Status_list.get(position).scale_str);
                    }
                    // The scale is set to "°F" on both inner paths, including when the device
                    // reported some other unit.
                    zd.cmd_Status_list.get(position).scale_str = "\u00b0F";
                }

                event_icon_button.setPadding(0, 0, 20, 0);
                tempConverter.setSpan(new RelativeSizeSpan(3.0f), 0, tempConverter.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == tempConverter.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    tempConverter.setSpan(new RelativeSizeSpan(0.8f), 0, tempConverter.length(), 0);
                }
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(tempConverter, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
            }else if (1 <= zd.cmd_Status_list.get(position).support_scene_control) {
                // The scene number is truncated from live_str. Whether the graphic style is used
                // depends only on manufacturerId.
                int scene_control = (int)zd.cmd_Status_list.get(position).live_str;

                boolean graphicSceneCOntrol = DeviceUtil.isGraphicSceneCOntrol(zd.manufacturerId);
                SceneControlforVariousDevice(zd.cmd_Status_list.get(position).parameters, zd.cmd_Status_list.get(position).support_scene_control, scene_control, event_icon_button, graphicSceneCOntrol);

            }

            else if(1 == zd.cmd_Status_list.get(position).support_humidity){

                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_humidity);}
                int temp = (int)zd.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                SpannableString str_degree = new SpannableString(zd.cmd_Status_list.get(position).scale_str);
                str_temp.setSpan(new RelativeSizeSpan(3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan(0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan(2.3f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
            }else if(1 == zd.cmd_Status_list.get(position).support_ch4){

                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.mol);}
                int temp = (int)zd.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                SpannableString str_degree = new SpannableString(zd.cmd_Status_list.get(position).scale_str);
                str_temp.setSpan(new RelativeSizeSpan(3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan(0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan(2.3f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
            }

            else if (1 == zd.cmd_Status_list.get(position).support_battery) {
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
                int temp = (int)zd.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                SpannableString str_degree = new SpannableString(zd.cmd_Status_list.get(position).scale_str);
                str_temp.setSpan(new RelativeSizeSpan(3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan(0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan(2.3f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                // Battery bands: exactly 100, 75 to 99, 50 to 74, 25 to 49, and 0 to 24. A
                // negative value or one above 100 replaces the number with the low-power text.
                int battery_live_str = (int)zd.cmd_Status_list.get(position).live_str;
                if(battery_live_str==100){ if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_battery_100_info);}}
                else if(battery_live_str<100 && battery_live_str >=75 ){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_battery_80_info);}}
                else if(battery_live_str<75 && battery_live_str >=50 ){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_battery_40_info);}}
                else if(battery_live_str<50 && battery_live_str >=25 ){if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));event_icon_button.setBackgroundResource(R.drawable.zwave_battery_20_info);}}
                else if(battery_live_str<25 && battery_live_str >=0 ){if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));event_icon_button.setBackgroundResource(R.drawable.zwave_battery_0_info);}}
                else{if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));event_icon_button.setBackgroundResource(R.drawable.zwave_battery_0_info);}
                    SpannableString temp_str = new SpannableString(getResources().getString(R.string.zwave_power_low));
                    temp_str.setSpan(new RelativeSizeSpan(0.2f), 0, temp_str.length(), 0);
                    if(temp_str.length() >=3 ){temp_str.setSpan(new RelativeSizeSpan(0.6f), 0, temp_str.length(), 0);}
                    event_icon_button.setText(TextUtils.concat(temp_str));
                }

                // This runs after every band, so new_home_battery is always the final background.
                // The band icons are replaced, but the text set above stays.
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_battery);}
            }
            else if((1 == zd.cmd_Status_list.get(position).support_alarm)&&(0 == zd.cmd_Status_list.get(position).isControllble)){
                if (1 == zd.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);}
                } else {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.buzzer_d);
                    }
                }

            } else if (1 == zd.cmd_Status_list.get(position).support_wall_controller) {

                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_wall_controller);}
                int temp = (int)zd.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                // The wall controller shows the raw value centred, in a sky-blue tint, with no
                // padding.
                event_icon_button.setPadding(0, 0, 0, 0);
                event_icon_button.setGravity(Gravity.CENTER);
                str_temp.setSpan(new RelativeSizeSpan(2.3f), 0, str_temp.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(str_temp);}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.deepskyblue));}
            } else if (1 == zd.cmd_Status_list.get(position).support_co) {

                if (1 == zd.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.co_on);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.co_off);}
                }
            } else if (1 == zd.cmd_Status_list.get(position).support_co2) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
            } else if (1 == zd.cmd_Status_list.get(position).support_heat) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
            } else if (1 == zd.cmd_Status_list.get(position).support_water) {
                if (1 == zd.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_flooded_info);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.housenoflooding);}
                }
            } else if (1 == zd.cmd_Status_list.get(position).support_freeze) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
            } else if (1 == zd.cmd_Status_list.get(position).support_tamper) {
                if (1 == zd.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.tamper_on);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.tamper_off);}
                }
            } else if (1 == zd.cmd_Status_list.get(position).support_aux) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
            } else if (1 == zd.cmd_Status_list.get(position).support_tilt) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
            } else if (1 == zd.cmd_Status_list.get(position).support_glass_break) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
            } else if(1 == zd.cmd_Status_list.get(position).support_panic){
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.panic_off);}
            } else if(1 == zd.cmd_Status_list.get(position).support_remote_control){
                // Status 1 and 2 select the two button icons. Every other value, including 0,
                // shows idle.
                if (zd.cmd_Status_list.get(position).cmd_on_off_status == 1) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_remote_1);}
                }else if (zd.cmd_Status_list.get(position).cmd_on_off_status == 2) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_remote_2);}
                } else{
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_remote_idle);}
                }
            } else if (1 == zd.cmd_Status_list.get(position).support_curtain) {
                support_curtain = true;
                // This uses the cached status, not the entry's own status. Above 90 is open, 31 to
                // 89 is partly open, 0 is closed. Exactly 90 and 1 to 30 fall to the last icon.
                if(cmd_on_off_status_thread >90){
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_curtain_on_info);
                    }

                }else if((cmd_on_off_status_thread <90)&&(cmd_on_off_status_thread >30)) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.garage_door_open);}

                }else if(cmd_on_off_status_thread == 0) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_curtain_off_info);}

                }else{if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);}}

                // The seek bar is synced from muti_switch_value, which is not updated in this
                // method.
                if(null != switch_seek_bar) {
                    switch_seek_bar.setProgress(muti_switch_value);
                }
            } else if ((1 == zd.cmd_Status_list.get(position).isControllble) &&(1 == zd.cmd_Status_list.get(position).support_alarm)){
                support_alarm = true;
                isControllable = true;
                if(1 == cmd_on_off_status_thread){
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.buzzer_d);}
                }
            } else if (alarm_switch && (1 == zd.cmd_Status_list.get(position).support_switch)) {
                if(1 == zd.support_other_type) {

                    if (cmd_on_off_status_thread > 0) {
                        if (null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
                        }
                    } else {
                        if (null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
                        }
                    }

                }else{

                    if(1 == cmd_on_off_status_thread){
                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);}
                    } else {
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.buzzer_d);
                        }
                    }

                }

            } else if(1 == zd.cmd_Status_list.get(position).support_switch && -1 == zd.cmd_Status_list.get(position).support_garage){
                support_switch = true;
                if(1 == zd.cmd_Status_list.get(position).support_multilevel_switch){
                    support_multilevel_switch = true;
                }


                // If any entry of the device supports colour, every switch entry is drawn as a
                // dimmer. This applies even when the entry at position itself has no colour flag.
                int max_len = zd.cmd_Status_list.size();
                boolean support_colorful_No = false;
                for(int i = 0; i< max_len ; i++) {
                    if (0 <zd.cmd_Status_list.get(i).support_colorful) {
                        support_colorful_No = true;
                    }
                }
                if (support_colorful_No) {
                    if(cmd_on_off_status_thread>0){

                        event_icon_button.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
                    }else{
                        event_icon_button.setBackgroundResource(R.drawable.zwave_dimmer_info_off);

                    }
                    SpannableString str_temp ;
                    // A level of 99 is shown as 100%. Every other level is shown as it is, so 50
                    // is shown as "50%".
                    if(99 == cmd_on_off_status_thread){
                        str_temp = new SpannableString(String.format("%d",100));
                    }else{
                        str_temp = new SpannableString(String.format("%d",cmd_on_off_status_thread));
                    }

                    SpannableString str_degree = new SpannableString("%");
                    event_icon_button.setPadding(0,0,5,10);
                    event_icon_button.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                    str_temp.setSpan(new RelativeSizeSpan(1.0f), 0, str_temp.length(), 0);
                    str_degree.setSpan(new RelativeSizeSpan(0.5f), 0, str_degree.length(), 0);
                    if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\">"+str_degree)));}
                    if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.dimmer_text));}

                }else if ((support_multilevel_switch)&&( 3 != zd.basic)) {

                    if(cmd_on_off_status_thread>0){

                        event_icon_button.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
                    }else{
                        event_icon_button.setBackgroundResource(R.drawable.zwave_dimmer_info_off);

                    }
                    SpannableString str_temp ;
                    if(99 == cmd_on_off_status_thread){
                        str_temp = new SpannableString(String.format("%d",100));
                    }else{
                        str_temp = new SpannableString(String.format("%d",cmd_on_off_status_thread));
                    }

                    SpannableString str_degree = new SpannableString("%");
                    event_icon_button.setPadding(0,0,5,10);
                    event_icon_button.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                    str_temp.setSpan(new RelativeSizeSpan(1.0f), 0, str_temp.length(), 0);
                    str_degree.setSpan(new RelativeSizeSpan(0.5f), 0, str_degree.length(), 0);
                    if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\">"+str_degree)));}
                    if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.dimmer_text));}

                }else if(1 == zd.support_other_type){
                    if(cmd_on_off_status_thread>0){
                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);}
                    }else{
                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);}
                    }

                }else{
                    if(cmd_on_off_status_thread>0){
                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);}
                    }else{
                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);}
                    }
                }
            } else if(1 == zd.cmd_Status_list.get(position).support_garage) {

                if(cmd_on_off_status_thread>0){
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.garage_door_open);}
                }else{
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.garage_door_close);}
                }
            }else if(1 == zd.cmd_Status_list.get(position).support_colorful) {

                if(zd.colorful_power_on_off_status >0){


                    // A light with red, green and blue all at 0 but some warm or cool white is
                    // drawn as a white bulb. Any other powered state is drawn in its RGB colour.
                    if( ( (zd.is_Red == 0 )&&(zd.is_Green == 0)&&(zd.is_Blue == 0))&&((zd.is_WarmWhite > 0)||(zd.is_CoolWhite > 0)) ){

                        showColorOnBulb(event_icon_button,colorPickerImageView,Color.rgb(0xff, 0xff, 0xff));
                    }else{
                        showColorOnBulb(event_icon_button,colorPickerImageView,Color.rgb(zd.is_Red, zd.is_Green, zd.is_Blue));
                    }

                    colorPicker_power_on = true;
                }else{

                    // When the light is off, the bulb mask is filled with black.
                    showColorOnBulb(event_icon_button,colorPickerImageView,Color.BLACK);
                    colorPicker_power_on = false;
                }

                // The toggle follows colorPicker_power_on and is left as it is when no toggle is
                // attached.
                if(null != select_switch_change) {
                    if (true == colorPicker_power_on) {
                        select_switch_change.setChecked(true);

                    } else {
                        select_switch_change.setChecked(false);

                    }

                }

            }else if(1 == zd.cmd_Status_list.get(position).support_colorful_switch){
                // colour switches keep their current icon here
            }
            else if ((1 == zd.cmd_Status_list.get(position).support_switch)&&( 1 == zd.cmd_Status_list.get(position).support_alarm)){
                if(1 == cmd_on_off_status_thread){
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);}
                } else {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.buzzer_d);
                    }
                }
            }

            else if (1 == zd.cmd_Status_list.get(position).support_power_meter) {
                // The truncated value only picks the layout. Above 1000 a smaller 2.0 span is
                // used. The text itself comes from the formatted double.
                int temp = (int)zd.cmd_Status_list.get(position).live_str;
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_power);}
                Log.e("Dana","meter:"+zd.cmd_Status_list.get(position).scale_str);
                // "kWh" and "Water" are substring matches tested first. "V", "A" and "kVAh" must
                // match exactly, so "kVAh" never reaches the "kWh" test as a match.
                if(zd.cmd_Status_list.get(position).scale_str.contains("kWh")){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_power_kwh);} }
                else if(zd.cmd_Status_list.get(position).scale_str.contains("Water")){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_water_m3_live);} }
                else if(zd.cmd_Status_list.get(position).scale_str.equals("V")){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_volt);} }
                else if(zd.cmd_Status_list.get(position).scale_str.equals("A")){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_ampere);} }
                else if(zd.cmd_Status_list.get(position).scale_str.equals("kVAh")){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_power_kvah_info);} }

                SpannableString str_temp = new SpannableString(DeviceUtil.convertDoubleValueforPowerMeter(zd.cmd_Status_list.get(position).live_str));
                SpannableString str_degree = new SpannableString(zd.cmd_Status_list.get(position).scale_str);
                if(temp > 1000){
                    event_icon_button.setPadding(0,0,30,0);
                    str_temp.setSpan(new RelativeSizeSpan(2.0f), 0, str_temp.length(), 0);
                    str_degree.setSpan(new RelativeSizeSpan(1.0f), 0, str_degree.length(), 0);
                }else{
                    str_temp.setSpan(new RelativeSizeSpan(3.0f), 0, str_temp.length(), 0);
                    event_icon_button.setPadding(0, 0, 20, 0);
                    if(3 == str_temp.length()){
                        event_icon_button.setPadding(0, 0, 55, 0);
                        str_temp.setSpan(new RelativeSizeSpan(0.8f), 0, str_temp.length(), 0);
                    }
                    str_degree.setSpan(new RelativeSizeSpan(2.3f), 0, str_degree.length(), 0);
                }
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
            }

            else if(1 == zd.cmd_Status_list.get(position).support_door_lock){

                // For the door lock, status 1 means closed and everything else means open.
                if (1 == zd.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_door_close_scene_list);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_door_open_scene_list);}
                }
            }
            else if(1 == zd.cmd_Status_list.get(position).support_intrusion){

                if (1 == zd.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_vibration_on);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_vibration_off);}
                }
            }
            else if(1 == zd.cmd_Status_list.get(position).suppor_wired_door_window_detector){

                if (1 == zd.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_window_open_info);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_window_close_info);}
                }
            }
            else if(1 == zd.cmd_Status_list.get(position).support_sound_switch){
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_sound_switch);}
            }

            else {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
                // The spans built here are never set on the button. Only the default background
                // changes.
                if(1 == zd.cmd_Status_list.get(position).suppor_wired_door_window_detector){
                    if(1 == zd.cmd_Status_list.get(position).cmd_on_off_status){
                        SpannableString temp_str = new SpannableString(getResources().getString(R.string.on));
                        temp_str.setSpan(new RelativeSizeSpan(2.5f), 0, temp_str.length(), 0);
                    }else{
                        SpannableString temp_str = new SpannableString(getResources().getString(R.string.off));
                        temp_str.setSpan(new RelativeSizeSpan(2.5f), 0, temp_str.length(), 0);
                    }
                }


            }

        }else if(is_z_Data){
            // From here on the z_Data branches also set the overlay mask type, either SENSOR or
            // SWITCH, on switchLightImageView.
            boolean alarm_switch = z_Data.alarm_switch;

            if (1 == z_Data.cmd_Status_list.get(position).support_abus_gateway) {
                switch (z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    case 0:
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.abus_gateway_icon_disarm_device));
                        }
                        break;
                    case 1:
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.abus_gateway_icon_arm_device));
                        }
                        break;
                    case 2:
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.abus_gateway_icon_partarm_device));
                        }
                        break;
                    default:
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.abus_gateway_icon_disarm_device));
                        }
                        break;

                }

            }else if (1 == z_Data.cmd_Status_list.get(position).support_doorbell_click_alarm) {

                if(z_Data.cmd_Status_list.get(position).cmd_on_off_status!=0){

                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_doorbell_trigger);}

                }else{
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_doorbell_idle);}
                }

                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);
            } else if (1 == z_Data.cmd_Status_list.get(position).support_mold_detection) {

                if (z_Data.cmd_Status_list.get(position).cmd_on_off_status != 0) {
                    if(null != event_icon_button){event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_mold_on_info));}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_mold_off_info));}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_tilt_detection) {
                if (z_Data.cmd_Status_list.get(position).cmd_on_off_status != 0) {
                    if(null != event_icon_button){event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_tilt_on_info));}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_tilt_off_info));}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            }else if (1 == z_Data.cmd_Status_list.get(position).support_door_lock_security) {
                // Event types with no matching case leave the button's background unchanged.
                parseDoorEventImage(z_Data.cmd_Status_list.get(position), event_icon_button);
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_avir_extender) {
                if(null != event_icon_button) {
                    event_icon_button.setBackgroundResource(R.drawable.avir_extender);
                    // The extender layout is shown only for a NORMAL gateway whose extGateway is
                    // empty. It is never hidden again here.
                    if(z_Data.device_type.ordinal() == AnotherGatewayType.NORMAL.ordinal() && z_Data.extGateway.length() == 0){
                        aircLayout.setVisibility(View.VISIBLE);

                    }
                    DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);
                }
            }

            else if (1 == z_Data.cmd_Status_list.get(position).support_smoke) {
                if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_smoke_on_info);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_smoke_off_info);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_motion) {
                if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_motion_trigger_info);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_motion_normal_info);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_wall_controller) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_wall_controller);}
                // This shows the status instead of live_str. A negative status is shown as 99.
                int temp = z_Data.cmd_Status_list.get(position).cmd_on_off_status;
                if(temp < 0 ) {
                    temp = 99;
                }

                SpannableString str_temp = new SpannableString(temp+"");
                event_icon_button.setPadding(0, 0, 0, 0);
                event_icon_button.setGravity(Gravity.CENTER);
                str_temp.setSpan(new RelativeSizeSpan(2.3f), 0, str_temp.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(str_temp);}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.deepskyblue));}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);


            } else if (1 == z_Data.cmd_Status_list.get(position).support_window_door) {
                if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_window_open_info);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_window_close_info);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_luminance) {
                if(z_Data.cmd_Status_list.get(position).scale_str.equals("Lux")){
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_lux_t);}
                }else{
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_lux);}
                }
                int temp = (int)z_Data.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                str_temp.setSpan(new RelativeSizeSpan(3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                // Values of four and five characters get stronger shrinking. For example, "1234"
                // ends at 3.0 × 0.5 = 1.5 times the base size and "12345" at 1.2. Six or more
                // characters keep 3.0.
                if(str_temp.length() >=3){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    if(3 == str_temp.length()){
                        str_temp.setSpan(new RelativeSizeSpan(0.8f), 0, str_temp.length(), 0);
                    }else if(4 == str_temp.length()){
                        str_temp.setSpan(new RelativeSizeSpan(0.5f), 0, str_temp.length(), 0);
                    }else if(5 == str_temp.length()){
                        str_temp.setSpan(new RelativeSizeSpan(0.4f), 0, str_temp.length(), 0);
                    }

                }
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_temperature) {

                double live_value_=z_Data.cmd_Status_list.get(position).live_str;
                SpannableString temp_str_new;
                SpannableString show_new;
                if (1 == cd.temperature_scale_is_Celsius) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_c);}
                    if (z_Data.cmd_Status_list.get(position).scale_str.contains("F")) {
                        TemperatureConverter tempConv = new TemperatureConverter(live_value_, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit);
                        int temperature = (int) Math.round(tempConv.toCelsius());
                        if (temperature < 0) {
                            temperature = 0;
                        }
                        temp_str_new = new SpannableString(new Integer(temperature).toString());
                        // The unit strings here are "C" and "F" without the degree sign. show_new
                        // is never displayed anyway.
                        show_new = new SpannableString("C");
                    }else{
                        // The unconverted path does not clamp, so −3 stays −3.
                        temp_str_new = new SpannableString(String.valueOf(Math.round(live_value_)));
                        show_new = new SpannableString(z_Data.cmd_Status_list.get(position).scale_str);
                    }

                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_f);}
                    if (z_Data.cmd_Status_list.get(position).scale_str.contains("C")) {
                        TemperatureConverter tempConv_ = new TemperatureConverter(live_value_ , TemperatureConverter.TEMPERATURE_TYPE.Celsius);
                        int temperature_ = (int) Math.round(tempConv_.toFahrenheit());
                        if (temperature_ < 0) {
                            temperature_ = 0;
                        }
                        temp_str_new = new SpannableString(new Integer(temperature_).toString());
                        show_new = new SpannableString("F");
                    } else {
                        show_new = new SpannableString(z_Data.cmd_Status_list.get(position).scale_str);
                        temp_str_new = new SpannableString(String.valueOf((int) Math.round(live_value_)));

                    }

                }

                temp_str_new.setSpan(new RelativeSizeSpan(3.0f), 0, temp_str_new.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == temp_str_new.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    temp_str_new.setSpan(new RelativeSizeSpan(0.8f), 0, temp_str_new.length(), 0);
                }
                show_new.setSpan(new RelativeSizeSpan(2.3f), 0, show_new.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(temp_str_new, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            }else if (1 <= z_Data.cmd_Status_list.get(position).support_scene_control) {
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);
                int scene_control = (int)z_Data.cmd_Status_list.get(position).live_str;

                boolean graphicSceneCOntrol = DeviceUtil.isGraphicSceneCOntrol(z_Data.manufacturerId);
                SceneControlforVariousDevice(z_Data.cmd_Status_list.get(position).parameters, z_Data.cmd_Status_list.get(position).support_scene_control, scene_control, event_icon_button, graphicSceneCOntrol);

            }else if (1 <=  z_Data.cmd_Status_list.get(position).support_inactive_alarm) {
                // For an inactive alarm, a positive status shows the inactive_off icon and zero or
                // less shows the on icon.
                if (z_Data.cmd_Status_list.get(position).cmd_on_off_status > 0) {
                    if (null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_ness_inactive_off);
                    }
                } else {
                    if (null != event_icon_button){
                        event_icon_button.setBackgroundResource(R.drawable.zwave_ness_inactive_on);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_humidity) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_humidity);}
                int temp = (int)z_Data.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                SpannableString str_degree = new SpannableString(z_Data.cmd_Status_list.get(position).scale_str);
                str_temp.setSpan(new RelativeSizeSpan(3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan(0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan(2.3f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            }else if (1 == z_Data.cmd_Status_list.get(position).support_panic) {
                if (z_Data.cmd_Status_list.get(position).cmd_on_off_status == 0) {

                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.panic_off);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.panic_on);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_remote_control) {
                if (z_Data.cmd_Status_list.get(position).cmd_on_off_status == 1) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_remote_1);}
                }else if (z_Data.cmd_Status_list.get(position).cmd_on_off_status == 2) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_remote_2);}
                } else{
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_remote_idle);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            }else if(1 == z_Data.cmd_Status_list.get(position).support_ch4){

                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.mol);}
                int temp = (int)z_Data.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                SpannableString str_degree = new SpannableString(z_Data.cmd_Status_list.get(position).scale_str);
                // CH4 starts smaller, at 2.0, with a top padding of 10. A three-character value
                // resets the padding to 0,0,55,0 and ends at 1.6.
                str_temp.setSpan(new RelativeSizeSpan(2.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 10, 90, 0);

                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan(0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan(2.3f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);
            }

            else if (1 == z_Data.cmd_Status_list.get(position).support_battery) {
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
                int temp = (int)z_Data.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                SpannableString str_degree = new SpannableString(z_Data.cmd_Status_list.get(position).scale_str);
                str_temp.setSpan(new RelativeSizeSpan(3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan(0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan(2.3f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                int battery_live_str = (int)z_Data.cmd_Status_list.get(position).live_str;
                if(battery_live_str==100){ if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_battery_100_info);}}
                else if(battery_live_str<100 && battery_live_str >=75 ){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_battery_80_info);}}
                else if(battery_live_str<75 && battery_live_str >=50 ){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_battery_40_info);}}
                else if(battery_live_str<50 && battery_live_str >=25 ){if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));event_icon_button.setBackgroundResource(R.drawable.zwave_battery_20_info);}}
                else if(battery_live_str<25 && battery_live_str >=0 ){if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));event_icon_button.setBackgroundResource(R.drawable.zwave_battery_0_info);}}
                else{
                    if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));event_icon_button.setBackgroundResource(R.drawable.zwave_battery_0_info);}
                    SpannableString temp_str = new SpannableString(getResources().getString(R.string.zwave_power_low));
                    // 1.9 × 0.6 gives about 1.14 times the base size for a low-power label of
                    // three or more characters.
                    temp_str.setSpan(new RelativeSizeSpan(1.9f), 0, temp_str.length(), 0);
                    if(temp_str.length() >=3 ){temp_str.setSpan(new RelativeSizeSpan(0.6f), 0, temp_str.length(), 0);}
                    event_icon_button.setText(TextUtils.concat(temp_str));
                }


                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_battery);}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);
            }
            else if  ((1 == z_Data.cmd_Status_list.get(position).support_alarm) && (0 == z_Data.cmd_Status_list.get(position).isControllble)){

                // This sets the field, not the local alarm_switch read above. Later branches in
                // this call still use the local value.
                this.alarm_switch = true;
                if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
                    }
                } else {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.buzzer_d);
                    }
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_co) {
                if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.co_on);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.co_off);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 ==  z_Data.cmd_Status_list.get(position).support_co2) {
                if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.co_on);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.co_off);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_heat) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_water) {
                if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_flooded_info);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.housenoflooding);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_freeze) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_tamper) {
                if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.tamper_on);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.tamper_off);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_aux) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);
            } else if (1 == z_Data.cmd_Status_list.get(position).support_tilt) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);
            }

            else if (1 == z_Data.cmd_Status_list.get(position).support_multilevel_sensor) {

                SpannableString temp_str = new SpannableString(String.valueOf((int)z_Data.cmd_Status_list.get(position).live_str));
                SpannableString str_degree = new SpannableString(z_Data.cmd_Status_list.get(position).scale_str);
                event_icon_button.setPadding(5,0,20,10);
                event_icon_button.setGravity(Gravity.CENTER);
                temp_str.setSpan(new RelativeSizeSpan(2.0f), 0, temp_str.length(), 0);
                str_degree.setSpan(new RelativeSizeSpan(0.5f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(temp_str, Html.fromHtml("<font face=\"arial\">"+str_degree)));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.device_icon_empty);}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            }
            else if (1 == z_Data.cmd_Status_list.get(position).support_glass_break) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            }else if (1 == z_Data.cmd_Status_list.get(position).support_curtain) {
                support_curtain = true;
                // Above 90 is open and 31 to 90 is half open. −1 and 0 are closed, and everything
                // else gets the quarter icon.
                if(z_Data.cmd_Status_list.get(position).cmd_on_off_status >90){
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_curtain_on_info);
                    }
                }else if((z_Data.cmd_Status_list.get(position).cmd_on_off_status<=90)&&(z_Data.cmd_Status_list.get(position).cmd_on_off_status>30)) {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_curtain_off50_info);
                    }
                }else if((z_Data.cmd_Status_list.get(position).cmd_on_off_status == -1)
                        ||(z_Data.cmd_Status_list.get(position).cmd_on_off_status == 0)
                        ||(z_Data.cmd_Status_list.get(position).cmd_on_off_status == 99)) {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_curtain_off_info);
                    }
                }else{
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_curtain_off25_info);
                    }
                }

                if(null != switch_seek_bar) {
                    switch_seek_bar.setProgress(muti_switch_value);
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            }else if((1 == z_Data.cmd_Status_list.get(position).isControllble) && (1 == z_Data.cmd_Status_list.get(position).support_alarm)){

                support_alarm = true;
                isControllable = true;
                // Any positive status counts as on here, while the zd path needs exactly 1.
                if(0 < z_Data.cmd_Status_list.get(position).cmd_on_off_status){
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);}
                } else {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.buzzer_d);
                    }
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            }else if(alarm_switch && (1 == z_Data.cmd_Status_list.get(position).support_switch)){

                if(1 == z_Data.support_other_type) {

                    if (cmd_on_off_status_thread > 0) {
                        if (null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
                        }
                    } else {
                        if (null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
                        }
                    }

                }else{

                    if(1 == cmd_on_off_status_thread){
                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);}
                    } else {
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.buzzer_d);
                        }
                    }

                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            }else if (1 == z_Data.cmd_Status_list.get(position).support_panic) {
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.panic_off);}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            }else if(1 == z_Data.cmd_Status_list.get(position).support_thermostat){
                // Entries of class 0x60 take their state from the view model by camera, node and
                // channel. Other thermostat entries use airStatus.
                if (z_Data.cmd_Status_list.get(position).cmd_class == 0x60) {
                    if(DeviceUtil.isIRController(z_Data.device_type)){
                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.airconditioner_off);}
                    }else {
                        boolean status = viewModel.checkAirconStatusByAndChannel(cd.camId, z_Data.node_id,
                                z_Data.cmd_Status_list.get(position).parameters[0]&0xff);
                        if (status) {
                            if (null != event_icon_button) {
                                event_icon_button.setBackgroundResource(R.drawable.airconditioner);
                            }
                        } else {
                            if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.airconditioner_off);}
                        }
                    }
                }else{
                    if (0 == z_Data.airStatus) {

                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.airconditioner_off);}
                    } else {
                        if (null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.airconditioner);
                        }
                    }
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            }else if(1 == z_Data.cmd_Status_list.get(position).support_switch) {
                support_switch = true;
                if (1 == z_Data.cmd_Status_list.get(position).support_multilevel_switch) {
                    support_multilevel_switch = true;
                }
                int max_len = z_Data.cmd_Status_list.size();
                boolean support_colorful_No = false;
                for (int i = 0; i < max_len; i++) {

                    if (0 < z_Data.cmd_Status_list.get(i).support_colorful) {
                        support_colorful_No = true;
                    }
                }
                if (support_colorful_No) {

                    if (z_Data.cmd_Status_list.get(position).cmd_on_off_status >0) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
                    } else {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
                    }
                    SpannableString str_temp;
                    if (99 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                        str_temp = new SpannableString(String.format("%d", 100));
                    }else{
                        str_temp = new SpannableString(String.format("%d", z_Data.cmd_Status_list.get(position).cmd_on_off_status));
                    }

                    SpannableString str_degree = new SpannableString("%");
                    event_icon_button.setPadding(0,0,5,10);
                    event_icon_button.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                    str_temp.setSpan(new RelativeSizeSpan(1.0f), 0, str_temp.length(), 0);
                    str_degree.setSpan(new RelativeSizeSpan(0.5f), 0, str_degree.length(), 0);
                    event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\">"+str_degree)));
                    event_icon_button.setTextColor(getResources().getColor(R.color.dimmer_text));
                }else if ((1 == z_Data.cmd_Status_list.get(position).support_multilevel_switch) && (3 != z_Data.basic)) {

                    if (z_Data.cmd_Status_list.get(position).cmd_on_off_status >0) {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
                    } else {
                        event_icon_button.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
                    }
                    SpannableString str_temp;
                    if (99 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                        str_temp = new SpannableString(String.format("%d", 100));
                    } else {
                        str_temp = new SpannableString(String.format("%d", z_Data.cmd_Status_list.get(position).cmd_on_off_status));
                    }

                    SpannableString str_degree = new SpannableString("%");
                    event_icon_button.setPadding(0,0,5,10);
                    event_icon_button.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                    str_temp.setSpan(new RelativeSizeSpan(1.0f), 0, str_temp.length(), 0);
                    str_degree.setSpan(new RelativeSizeSpan(0.5f), 0, str_degree.length(), 0);
                    event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\">"+str_degree)));
                    event_icon_button.setTextColor(getResources().getColor(R.color.dimmer_text));


                } else if ((1 == z_Data.support_other_type)&&(1 != z_Data.cmd_Status_list.get(position).support_multichannal_switch) || (1 == z_Data.cmd_Status_list.get(position).support_power_management)) {

                    if (z_Data.cmd_Status_list.get(position).cmd_on_off_status > 0) {
                        if (null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
                        }
                    } else {
                        if (null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
                        }
                    }
                } else if (1 == z_Data.cmd_Status_list.get(position).support_multichannal_switch){
                    boolean Is_Special_channel = false;
                    boolean Is_multi_working = false;
                    // A third parameter byte of 37 marks a special channel. Its state comes from
                    // multi_status rather than the multilevel levels.
                    if(37 == (z_Data.cmd_Status_list.get(position).parameters[2]&0xff)){
                        Is_Special_channel = true;
                    }
                    if(!Is_Special_channel &&!DeviceUtil.isABUSZuno(z_Data.manufacturerId)){
                        // The first isMultiLevel entries of multi_level_status are checked, and
                        // any positive level counts as working.
                        for(int j = 0 ; j < z_Data.isMultiLevel ; j++){
                           if(0 < z_Data.multi_level_status[j]){
                               Is_multi_working = true;
                               break;
                           }
                        }

                        // For this device type, only the first entry of class 0x26 is read. A
                        // non-zero first parameter byte means on.
                        if(!Is_multi_working && DeviceUtil.isConfio2Channel(z_Data)){
                            // only the first multilevel switch entry decides
                            for(ZwaveAllInfoData.CmdStatus dd : z_Data.cmd_Status_list){
                                if(dd.cmd_class == 0x26) {
                                    if(dd.parameters[0] != (byte)0x00) {
                                        Is_multi_working = true;
                                    }
                                    break;
                                }
                            }
                        }
                    }else if (Is_Special_channel){
                        int index_num = z_Data.isMulti;
                        for(int j = 0 ; j < index_num ; j++){
                            if(z_Data.multi_status[j]) {
                                Is_multi_working = true;
                                break;
                            }
                        }
                    }else{
                        // This path, for the manufacturer matched by isABUSZuno, looks only at
                        // levels 3, 4 and 5.
                        for(int j = 3 ; j < 6 ; j++){
                            if(0 < z_Data.multi_level_status[j]){
                                Is_multi_working = true;
                                break;
                            }
                        }
                    }


                    if(z_Data.zwaveDeviceType == SpecialZwaveDeviceType.FAN_CONTROLLER) {
                        if(Is_multi_working){

                            if(Is_Special_channel) {
                                event_icon_button.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
                            }else{
                                event_icon_button.setBackgroundResource(R.drawable.fan_controller_on);
                            }

                        }else{

                            if(Is_Special_channel){
                                event_icon_button.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
                            }else{
                                event_icon_button.setBackgroundResource(R.drawable.fan_controller_off);
                            }

                        }
                    }else{

                        if(Is_multi_working){

                            if(Is_Special_channel) {
                                event_icon_button.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
                            }else{
                                event_icon_button.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
                            }

                        }else{

                            if(Is_Special_channel){
                                event_icon_button.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
                            }else{
                                event_icon_button.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
                            }

                        }

                        // The device-specific icons replace the on/off dimmer icon whatever the
                        // working state is.
                        if(DeviceUtil.isNessDevice(z_Data.manufacturerId)){
                            if(DeviceUtil.isNessZone(z_Data.manufacturerId)){
                                event_icon_button.setBackgroundResource(R.drawable.zwave_ness_d16_zone);
                            }else{
                                event_icon_button.setBackgroundResource(R.drawable.zwave_ness_d16);
                            }
                        }
                    }

                } else if(DeviceUtil.isGarageSwitch(z_Data.cmd_Status_list)){
                    // Garage-style switches are recognised from the whole status list, not from
                    // this entry alone.
                    if(z_Data.cmd_Status_list.get(position).cmd_on_off_status>0){
                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.basicset_on);}
                    }else{
                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.basicset_off);}
                    }

                }else if(z_Data.cmd_Status_list.get(position).support_wall_switch == 1){

                    if (z_Data.cmd_Status_list.get(position).cmd_on_off_status >0) {
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.water_valve_on);
                        }
                    } else {
                        if(null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.water_valve_off);
                        }
                    }
                } else{

                    if (z_Data.cmd_Status_list.get(position).cmd_on_off_status >0) {
                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);}
                    } else {
                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);}
                    }
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            }else if(1 == z_Data.cmd_Status_list.get(position).support_setpoint_thermostat) {

                // A value of −1 means no setpoint is known, so only the current value is shown.
                int temp_value_new = z_Data.themostatSetpointTempValue;
                double live_value = 0 ;
                // stays 0 unless the value had to be converted
                int temperature = 0;
                SpannableString tempConverter;
                try {
                    live_value = z_Data.cmd_Status_list.get(position).live_str;
                }catch (NumberFormatException nfe){
                }

                if (1 == cd.temperature_scale_is_Celsius) {
                    if(z_Data.cmd_Status_list.get(position).scale_str.equalsIgnoreCase("\u00b0F")){
                        TemperatureConverter tempConv = new TemperatureConverter(live_value, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit);
                        temperature = (int) Math.round(tempConv.toCelsius());
                        if(temperature<0){temperature = 0;}
                        tempConverter = new SpannableString(new Integer(temperature).toString());
                    }else{
                        tempConverter = new SpannableString(String.valueOf((int)Math.round(live_value)));
                    }


                } else {
                    if(z_Data.cmd_Status_list.get(position).scale_str.equalsIgnoreCase("\u00b0C")){
                        if (temp_value_new != -1) {
                            // The setpoint is converted with F = C × 9/5 + 32 and rounded. For
                            // example, 21 becomes 70.
                            temp_value_new = (int) Math.round(temp_value_new*(double)9/(double)5+(double)32);
                        }
                        TemperatureConverter tempConv = new TemperatureConverter(live_value , TemperatureConverter.TEMPERATURE_TYPE.Celsius);
                        temperature = (int) Math.round(tempConv.toFahrenheit());
                        if(temperature<0){temperature = 0;}
                        tempConverter = new SpannableString(new Integer(temperature).toString());
                    }else{
                        tempConverter = new SpannableString(String.valueOf((int)Math.round(live_value)));
                    }

                }
                SpannableString tempConverter_new = new SpannableString("" + temp_value_new);

                boolean isShowTwoValue = false;
                int paddingSize = 20;
                int paddingTopSize = 0;
                // Any known setpoint widens the padding. The second value is shown only when it
                // differs from temperature, which is 0 unless the reading was converted. For
                // example, a converted reading of 68 with a setpoint of 70 shows both numbers.
                if (temp_value_new != -1) {
                    paddingSize = 45;
                    paddingTopSize = 20;
                    if (temp_value_new != temperature) {
                        isShowTwoValue = true;
                        // MySwitchTextView must not be null once a setpoint exists.
                        MySwitchTextView.setText(tempConverter_new);
                        MySwitchTextView.setVisibility(View.VISIBLE);
                    } else {
                        MySwitchTextView.setVisibility(View.GONE);
                    }
                }

                event_icon_button.setPadding(0, 0, paddingSize, paddingTopSize);
                event_icon_button.setGravity(Gravity.CENTER);
                tempConverter.setSpan(new RelativeSizeSpan(1.7f), 0, tempConverter.length(), 0);

                event_icon_button.setText(tempConverter);
                event_icon_button.setTextColor(getResources().getColor(android.R.color.white));
                if (1 == cd.temperature_scale_is_Celsius) {
                    event_icon_button.setBackgroundResource(isShowTwoValue ? R.drawable.thermostat_two_value_c_icon : R.drawable.thermostat_c);
                } else {
                    event_icon_button.setBackgroundResource(isShowTwoValue ? R.drawable.thermostat_two_value_f_icon : R.drawable.thermostat_f);
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            } else if (1 == z_Data.cmd_Status_list.get(position).support_colorful){
                if(z_Data.colorful_power_on_off_status >0){

                    if( ( (z_Data.is_Red == 0 )&&(z_Data.is_Green == 0)&&(z_Data.is_Blue == 0))&&((z_Data.is_WarmWhite > 0)||(z_Data.is_CoolWhite > 0)) ){
                        showColorOnBulb(event_icon_button,colorPickerImageView,Color.rgb(0xff, 0xff, 0xff));
                    }else {
                        showColorOnBulb(event_icon_button, colorPickerImageView, Color.rgb(z_Data.is_Red, z_Data.is_Green, z_Data.is_Blue));
                    }

                    colorPicker_power_on = true;
                }else{
                    showColorOnBulb(event_icon_button,colorPickerImageView,Color.BLACK);
                    colorPicker_power_on = false;
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            } else if(1 == z_Data.cmd_Status_list.get(position).support_colorful_switch){
                // Colour switches on the z_Data path use the cached status, not the entry's own
                // status.
                if(cmd_on_off_status_thread>0){
                    colorPicker_power_on = true;
                }else{
                    colorPicker_power_on = false;
                }

                if(null != select_switch_change) {
                    if (true == colorPicker_power_on) {
                        select_switch_change.setChecked(true);

                    } else {
                        select_switch_change.setChecked(false);

                    }

                }

            }
            else if((1 == z_Data.cmd_Status_list.get(position).support_switch) && (1 == z_Data.cmd_Status_list.get(position).support_alarm)){

                if(1 == cmd_on_off_status_thread){
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);}
                } else {
                    if(null != event_icon_button) {
                        event_icon_button.setBackgroundResource(R.drawable.buzzer_d);
                    }
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            }
            else if (1 == z_Data.cmd_Status_list.get(position).support_power_meter) {
                double temp = z_Data.cmd_Status_list.get(position).live_str;
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_power);}
                if(z_Data.cmd_Status_list.get(position).scale_str.contains("kWh")){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_power_kwh);}}
                else if(z_Data.cmd_Status_list.get(position).parse_str.contains("Water")){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_water_m3);}}
                else if(z_Data.cmd_Status_list.get(position).scale_str.equals("V")){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_volt);}}
                else if(z_Data.cmd_Status_list.get(position).scale_str.equals("A")){if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.new_home_ampere);}}
                else if(z_Data.cmd_Status_list.get(position).scale_str.equals("kVAh")) {if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_power_kvah_info);}}

                Log.e("Dana","meter: "+z_Data.cmd_Status_list.get(position).scale_str+ ","+z_Data.cmd_Status_list.get(position).parse_str);
                SpannableString str_temp = new SpannableString(DeviceUtil.convertDoubleValueforPowerMeter(z_Data.cmd_Status_list.get(position).live_str));
                // Longer strings shrink step by step: 3 characters at 1.6, 4 at 1.4, 5 at 1.2, 6
                // at 1.0 and 7 or more at 0.8. Under 3 characters the size is 2.5, and the inner
                // length-3 test cannot match there.
                if( str_temp.length() >= 3 ){
                    event_icon_button.setPadding(0, 0, 45, 0);
                    if( (str_temp.length() ) == 3 ){

                        str_temp.setSpan(new RelativeSizeSpan(1.6f), 0, str_temp.length(), 0);
                    }else if( (str_temp.length() ) == 4 ){

                        str_temp.setSpan(new RelativeSizeSpan(1.4f), 0, str_temp.length(), 0);
                    }else if( (str_temp.length() ) == 5 ){

                        str_temp.setSpan(new RelativeSizeSpan(1.2f), 0, str_temp.length(), 0);
                    }else if( (str_temp.length() ) == 6 ){

                        str_temp.setSpan(new RelativeSizeSpan(1.0f), 0, str_temp.length(), 0);
                    }else{

                        str_temp.setSpan(new RelativeSizeSpan(0.8f), 0, str_temp.length(), 0);
                    }
                }else{
                    str_temp.setSpan(new RelativeSizeSpan(2.5f), 0, str_temp.length(), 0);
                    event_icon_button.setPadding(0, 0, 20, 0);
                    if(3 == str_temp.length()){
                        event_icon_button.setPadding(0, 0, 55, 0);
                        str_temp.setSpan(new RelativeSizeSpan(0.8f), 0, str_temp.length(), 0);
                    }
                }
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            }

            else if(1 == z_Data.cmd_Status_list.get(position).support_door_lock){

                if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_door_close_scene_list);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_door_open_scene_list);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            }
            else if(1 == z_Data.cmd_Status_list.get(position).support_garage){

                if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.garage_door_open);}
                } else {
                    if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.garage_door_close);}
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            }

            else if(1 == z_Data.cmd_Status_list.get(position).support_intrusion){

                // Intrusion entries are split by their parameters into vibration and motion icons.
                boolean isVibration = DeviceUtil.isVibration(z_Data.cmd_Status_list.get(position).parameters);
                if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                    if(isVibration){

                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_vibration_on);}
                    }else{

                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_motion_trigger_info);}
                    }

                } else {

                    if(isVibration){

                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_vibration_off);}
                    }else{

                        if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_motion_normal_info);}
                    }
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);

            }

            else if(1 == z_Data.cmd_Status_list.get(position).support_repeater){

                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_repeater);}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);


            }else if(1 == z_Data.cmd_Status_list.get(position).suppor_wired_door_window_detector){

                // When single_cmdLen is under 3, the compact sensor icons are used instead of the
                // window icons.
                if(single_cmdLen<3){

                    if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                        if (null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.sensorc_on);
                        }
                    } else {
                        if (null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.sensorc_off);
                        }
                    }
                }else {

                    if (1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status) {
                        if (null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.zwave_window_open_info);
                        }
                    } else {
                        if (null != event_icon_button) {
                            event_icon_button.setBackgroundResource(R.drawable.zwave_window_close_info);
                        }
                    }
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);


            }else if(1 == z_Data.cmd_Status_list.get(position).support_sound_switch){
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_sound_switch);}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);

            }
            else {
                // The on/off spans built below are discarded. Only the background and the mask
                // change.
                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.zwave_info_scene_list);}
                if(1 == z_Data.cmd_Status_list.get(position).cmd_on_off_status){
                    SpannableString temp_str = new SpannableString(getResources().getString(R.string.on));
                    temp_str.setSpan(new RelativeSizeSpan(2.5f), 0, temp_str.length(), 0);
                }else{
                    SpannableString temp_str = new SpannableString(getResources().getString(R.string.off));
                    temp_str.setSpan(new RelativeSizeSpan(2.5f), 0, temp_str.length(), 0);
                }
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SWITCH);
            }

        }

        return event_icon_button;
    }
    /**
     * Maps a door lock event to its icon. Some lock and unlock events share an icon, and an
     * unlisted type leaves the background as it was. button must not be null.
     */
    private void parseDoorEventImage(ZwaveAllInfoData.CmdStatus cmdStatus, Button button) {
        switch (cmdStatus.doorLockEventType) {
            case Break_in_alarm:
                button.setBackgroundResource(R.drawable.zwave_door_break_in_alarm);
                break;
            case Low_battery:
                button.setBackgroundResource(R.drawable.zwave_door_low_battery);
                break;
            case Relocked_automatically:
                button.setBackgroundResource(R.drawable.zwave_relocked_automatically);
                break;
            case Locked_by_button:
                button.setBackgroundResource(R.drawable.zwave_unlocked_by_button);
                break;
            case Locked_by_app:
                button.setBackgroundResource(R.drawable.zwave_unlocked_by_app);
                break;
            case Locked_manually:
                button.setBackgroundResource(R.drawable.zwave_locked_manually);
                break;
            case Unlocked_by_fingerprint:
                button.setBackgroundResource(R.drawable.zwave_unlocked_by_fingerprint);
                break;
            case Unlocked_by_card:
                button.setBackgroundResource(R.drawable.zwave_unlocked_by_card);
                break;
            case Unlocked_by_master:
                button.setBackgroundResource(R.drawable.zwave_unlocked_by_user_pin);
                break;
            case Unlocked_by_user:
                button.setBackgroundResource(R.drawable.zwave_unlocked_by_user_pin);
                break;
            case Unlocked_by_app:
                button.setBackgroundResource(R.drawable.zwave_unlocked_by_app);
                break;
            case Unlocked_by_button:
                button.setBackgroundResource(R.drawable.zwave_unlocked_by_button);
                break;
            case Unlocked_manually:
                button.setBackgroundResource(R.drawable.zwave_locked_manually);
                break;
            default:
                break;
        }
    }



    /**
     * Values of 10 and above keep one decimal and smaller values keep two. Trailing zeros are
     * dropped, so 12.345 gives "12.3", 3.456 gives "3.46" and 5.0 gives "5".
     */
    private String convertDoudleToString(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        DecimalFormat decimalFormat_2 = new DecimalFormat("#.#");
        if (d >= 10) {
            return decimalFormat_2.format(d);
        } else {
            return decimalFormat.format(d);
        }
    }

    /**
     * Draws the bulb in a given colour. The button gets an empty frame and the colour image view
     * is made visible. Neither argument may be null.
     */
    private void showColorOnBulb(Button input_btn, ImageView colorPickerImageView,int target_color){

        colorPickerImageView.setVisibility(View.VISIBLE);
        input_btn.setBackgroundResource(R.drawable.device_icon_empty_for_colorbulb);
        Drawable color_bulb_mask = getResources().getDrawable(R.drawable.zwave_colorful_info_mask);
        // Multiplying by black zeroes every source pixel and adding target_color makes a solid
        // fill in that colour. The alpha of the mask is left unchanged.
        LightingColorFilter  set_color_filter = new LightingColorFilter(Color.BLACK,target_color);
        // mutate() gives this drawable its own state, so the filter does not tint other uses of
        // the same resource.
        color_bulb_mask.mutate();
        color_bulb_mask.setColorFilter(set_color_filter);

        colorPickerImageView.setImageDrawable(color_bulb_mask);

    }

     // Maps the sensor type value of a Z-Wave status to the device text shown for it in the event list.
     // Command class 96 (0x60) is multi-channel: the channel number is appended, with its name if one is set.
     public TextView show_sensor_string(ZwaveAllInfoData.CmdStatus status, TextView zwave_event_type)
    {
        // The switch works on the sensor type value alone. cmd_class, parameters, parse_str and
        // scale_str only refine the text inside a case. A value with no case leaves the view
        // empty.
        int index = status.sensor_type_value;

        // Cleared first so that a value with no matching case shows nothing instead of the text
        // the view held before.
        zwave_event_type.setText("");

        switch (index)
        {
            case 115:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_battery));
                break;

            case 100:
                // cmd_class 96 marks a multi-channel report, so the channel number follows a "#".
                // Any other class gets the bare device text.
                if (status.cmd_class == 96)
                {
                    // If the bit is off, the number is still shown but a stored channel name is
                    // never used.
                    if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                        // A channel name is shown only if it is present, non-empty, and not just
                        // the channel number written as text. The channel number is parameters[0],
                        // cast to int for the map lookup. With parameters[0] = 2 and name "2", the
                        // result is "<smoke text>#2". With name "Kitchen", it is "<smoke
                        // text>#2\n(Kitchen)". The other multi-channel cases follow this same
                        // rule.
                        if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_smoke)
                                    + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_smoke)+"#"+status.parameters[0]);

                    }
                    else
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_smoke)+"#"+status.parameters[0]);
                }
                else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_smoke));

                break;

            case 3:
                // Device types are matched by ordinal. z_Data is checked for null here, so this
                // case works before device data is set.
                if((z_Data != null) && (z_Data.device_type.ordinal() == AnotherGatewayType.ABUS_CHIME.ordinal()))
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_abus_chime));
                else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_siren));

                break;

            case 101:
                if (status.cmd_class == 96)
                {
                    if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                        if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_motion)
                                    + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_motion) + "#"+status.parameters[0]);

                    }
                    else
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_motion) + "#"+status.parameters[0]);

                }
                else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_motion));

                break;

            case 102:
            // Values 102 and 118 share the door/window text and the same channel handling.
            case 118:
                if (status.cmd_class == 96)
                {
                    if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                        if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_door_window)
                                    + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_door_window) + "#"+status.parameters[0]);

                    }
                    else
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_door_window) + "#"+status.parameters[0]);

                }
                else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_door_window));

                break;

            case 103:
                if (status.cmd_class == 96)
                {
                    if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                        if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_luminance)
                                    + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                        }else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_luminance) + "#"+status.parameters[0]);

                    }
                    else
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_luminance) + "#"+status.parameters[0]);

                }
                else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_luminance));

                break;

            case 104:
                if (status.cmd_class == 96)
                {
                    if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                        if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_temperature)
                                    + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_temperature) + "#"+status.parameters[0]);

                    }
                    else
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_temperature) + "#"+status.parameters[0]);

                }
                else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_temperature));

                break;

            case 105:
                if (status.cmd_class == 96)
                {
                    if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                        if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_humidity)
                                    + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_humidity) + "#"+status.parameters[0]);

                    }
                    else
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_humidity) + "#"+status.parameters[0]);

                }
                else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_humidity));

                break;

            case 106:
             if (status.cmd_class == 96)
               {
                if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                  if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                        && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                      zwave_event_type.setText(getResources().getString(R.string.zwave_device_co)
                            + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                    }
                    else
                   zwave_event_type.setText(getResources().getString(R.string.zwave_device_co) + "#"+status.parameters[0]);

                }
                else
                 zwave_event_type.setText(getResources().getString(R.string.zwave_device_co) + "#"+status.parameters[0]);

                }
                 else
                 zwave_event_type.setText(getResources().getString(R.string.zwave_device_co));

                 break;

            case 107:
             if (status.cmd_class == 96)
               {
                 if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                 if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                       && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                     zwave_event_type.setText(getResources().getString(R.string.zwave_device_co2)
                            + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                   }
                   else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_co2) + "#"+status.parameters[0]);

                   }
                 else
                  zwave_event_type.setText(getResources().getString(R.string.zwave_device_co2) + "#"+status.parameters[0]);
                   }
                else
                 zwave_event_type.setText(getResources().getString(R.string.zwave_device_co2));
                 break;

            case 109:
                if (status.cmd_class == 96)
                {
                    if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                        if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_water)
                                    + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_water) + "#"+status.parameters[0]);

                    }
                    else
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_water) + "#"+status.parameters[0]);

                }
                else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_water));

                break;

            case 110:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_freeze));
                break;

            case 117:
                if (status.cmd_class == 96)
                {
                    // For multi-channel reports, vibration versus intrusion is decided by
                    // parameters[9] == 6. For plain reports it is decided by parameters[5] == 6
                    // further down. The index differs between the two paths, so keep them apart
                    // when editing.
                    if (status.parameters[9] == 6)
                    {
                        if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                            if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                    && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                                zwave_event_type.setText(getResources().getString(R.string.zwave_device_vibration)
                                        + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                            }
                            else
                                zwave_event_type.setText(getResources().getString(R.string.zwave_device_vibration) + "#"+status.parameters[0]);

                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_vibration) + "#"+status.parameters[0]);
                    }
                    else if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                        if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_intrusion)
                                    + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_intrusion) + "#"+status.parameters[0]);

                    }
                    else
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_intrusion) + "#"+status.parameters[0]);

                }
                else if (status.parameters[5] == 6)
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_vibration));
                else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_intrusion));

                break;
            case 134:
                // Door events build their whole text in parseDoorEvent. No channel suffix is added
                // here.
                zwave_event_type.setText(parseDoorEvent(status));
                break;

            case 121:
                // Same gateway test as case 122, but NESS devices here fall through to the
                // remote-control text.
                if((z_Data != null) && (z_Data.device_type.ordinal() == AnotherGatewayType.ABUS_GATEWAY.ordinal()))
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_abus_scene));
                else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_remote_control));

                break;

            case 120:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_thermostat));
                break;

            case 124:
                zwave_event_type.setText(getResources().getString(R.string.zwave_specific_wall_controller));
                break;

            case 1:
            {
                // Plain switch text is the default. It is only replaced when
                // support_multichannal_switch is exactly 1.
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_switch));
                if (status.support_multichannal_switch == 1) {
                    // Only fan controllers get per-channel text. Other multi-channel switches get
                    // the generic multi-channel text without a number.
                    if (z_Data.zwaveDeviceType == SpecialZwaveDeviceType.FAN_CONTROLLER)
                    {
                        // Channel 1 (masked with 0xff so a byte reads unsigned) is the fan itself.
                        // Every other channel is a relay.
                        if ((status.parameters[0] & 0xff) == 1  ){
                            // Unlike the sensor cases, this skips the function bit, has no
                            // empty-string check, and compares ignoring case. A name "2" for
                            // channel 2 is therefore dropped, and any other non-null name is shown
                            // in parentheses.
                            if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equalsIgnoreCase(String.valueOf(status.parameters[0])))) {
                                zwave_event_type.setText(getResources().getString(R.string.fan_air)
                                        + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                            }
                            else
                                zwave_event_type.setText(getResources().getString(R.string.fan_air) + "#"+status.parameters[0]);
                        }
                        else{
                            if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equalsIgnoreCase(String.valueOf(status.parameters[0])))) {
                                zwave_event_type.setText(getResources().getString(R.string.fan_control_relay)
                                        + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                            }
                            else
                                zwave_event_type.setText(getResources().getString(R.string.fan_control_relay) + "#"+status.parameters[0]);
                        }
                    }
                    else
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_multichannel));

                }
            }
                break;

            case 122:
            {
                // ABUS gateways and NESS devices both get the scene text. Every other device type,
                // and a null z_Data, gets the remote-control text.
                if((z_Data != null) && (z_Data.device_type.ordinal() == AnotherGatewayType.ABUS_GATEWAY.ordinal()))
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_abus_scene));
                else if((z_Data != null) && (z_Data.device_type.ordinal() == AnotherGatewayType.NESS_DEVICE.ordinal()))
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_abus_scene));
                else
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_remote_control));
            }
                break;

            case 7:
                zwave_event_type.setText(getResources().getString(R.string.dimmer_control));
                // Value 7 is a dimmer. Values 2 and 4 both map to the colour bulb text below.
                break;

            case 2:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_color_bulb));
                break;

            case 4:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_color_bulb));
                break;

            case 5:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_door_lock));
                break;

            case 6:
                // Value 6 reuses the plain switch text from case 1, but never gets channel text.
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_switch));
                break;

            case 108:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_heat));
                break;

            case 139:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_sound_switch));
                break;

            case 0:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_curtain));
                break;

            case 116:
                // Meter reports are split by parse_str. If it contains "Power", the electric meter
                // path runs. If it contains "Water", the water-meter text is used. Anything else
                // is a generic power meter. "Power" is tested first, so a string holding both
                // words takes the electric path.
                if(status.parse_str.contains("Power"))
                {
                    // Power text is set first as the fallback. It stays if scale_str matches none
                    // of kWh, kVAh, W, V or A.
                    if (status.cmd_class == 96)
                    {
                        if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                            if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                    && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                                zwave_event_type.setText(getResources().getString(R.string.zwave_device_power)
                                        + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                            }
                            else
                                zwave_event_type.setText(getResources().getString(R.string.zwave_device_power) + "#"+status.parameters[0]);

                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_power) + "#"+status.parameters[0]);

                    }
                    else
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_power));

                    // The scale checks are separate ifs, not else-ifs. At most one matches,
                    // because each compares against a distinct exact string. The match overwrites
                    // the fallback text set just above. scale_str must be non-null on this path,
                    // since equals is called on it directly.
                    if(status.scale_str.equals("kWh") || status.scale_str.equals("kVAh"))
                    {
                        if (status.cmd_class == 96)
                        {
                            if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                                if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                        && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_energy)
                                            + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                                }
                                else
                                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_energy) + "#"+status.parameters[0]);

                            }
                            else
                                zwave_event_type.setText(getResources().getString(R.string.zwave_device_energy) + "#"+status.parameters[0]);

                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_energy));
                    }

                    // "W" sets the same power text as the fallback, with the same channel suffix.
                    // The result only differs from the fallback in that it passes through this
                    // branch.
                    if(status.scale_str.equals("W"))
                    {
                        if (status.cmd_class == 96)
                        {
                            if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                                if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                        && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_power)
                                            + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                                }
                                else
                                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_power) + "#"+status.parameters[0]);

                            }
                            else
                                zwave_event_type.setText(getResources().getString(R.string.zwave_device_power) + "#"+status.parameters[0]);

                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_power));
                    }

                    // The comparisons are exact and case-sensitive, so "v" or "Volt" keeps the
                    // power text.
                    if(status.scale_str.equals("V"))
                    {
                        if (status.cmd_class == 96)
                        {
                            if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                                if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                        && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_volt)
                                            + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                                }
                                else
                                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_volt) + "#"+status.parameters[0]);

                            }
                            else
                                zwave_event_type.setText(getResources().getString(R.string.zwave_device_volt) + "#"+status.parameters[0]);

                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_volt));
                    }

                    if(status.scale_str.equals("A"))
                    {
                        if (status.cmd_class == 96)
                        {
                            if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                                if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                        && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_ampere)
                                            + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                                }
                                else
                                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_ampere) + "#"+status.parameters[0]);

                            }
                            else
                                zwave_event_type.setText(getResources().getString(R.string.zwave_device_ampere) + "#"+status.parameters[0]);
                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_ampere));
                    }
                }
                else if(status.parse_str.contains("Water"))
                {
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_water_meter));
                }
                else
                {
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_power_meter));
                }
                break;

            case 129:
            {
                if (status.cmd_class == 96) {
                    // The default label comes from resources. IR controllers replace it with the
                    // literal "AV IR", but only for multi-channel reports. The non-multi-channel
                    // branch below always uses the resource text.
                    String avExtender = getResources().getString(R.string.avirextender);
                    // DeviceUtil.isIRController is called on z_Data.device_type, so z_Data must be
                    // set for multi-channel reports in this case.
                    if (DeviceUtil.isIRController(z_Data.device_type))
                        avExtender = "AV IR";


                    if (Utility.byteToBit(cd.function_bits[3]).get(0)) {
                        if (z_Data.multi_channel_name.get((int) status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int) status.parameters[0]).equals(""))
                                && !(z_Data.multi_channel_name.get((int) status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                            zwave_event_type.setText(avExtender
                                    + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                        } else
                            zwave_event_type.setText(avExtender + "#" + status.parameters[0]);

                    } else
                        zwave_event_type.setText(avExtender + "#" + status.parameters[0]);

                } else
                    zwave_event_type.setText(getResources().getString(R.string.avirextender));

            }
            break;

            case 128:
            {
                // For wired door/window detectors, parse_str is shown as it is, except when
                // generic is 161 and specific is 2.
                String text = status.parse_str;

                // parse_str carries the string resource id among its digits
                if (status.suppor_wired_door_window_detector == 1) {
                    text = status.parse_str;
                    if ((status.generic == 161) &&
                            (status.specific == 2)){
                        // All non-digit characters are stripped, and the remaining digits are read
                        // as a string resource id. For example, "id=12ab34" becomes 1234. If
                        // parse_str has no digits, Integer.valueOf throws NumberFormatException.
                        // If the digits exceed int range, it throws the same. If the number is not
                        // a valid id, getString throws Resources.NotFoundException.
                        CharMatcher matcher = CharMatcher.inRange('0', '9');
                        String trashRemoved = matcher.retainFrom(status.parse_str);
                        Integer integer = Integer.valueOf(trashRemoved);
                        text = getResources().getString(integer);
                    }

                }
                else {
                    // Every other detector always goes through the digit-to-resource lookup, so
                    // its parse_str must hold a valid id.
                    CharMatcher matcher = CharMatcher.inRange('0', '9');
                    String trashRemoved = matcher.retainFrom(status.parse_str);
                    Integer integer = Integer.valueOf(trashRemoved);
                    text = getResources().getString(integer);
                }


                // For multi-channel reports, the channel suffix is appended to whatever text was
                // chosen above. The name rule is the same as in the sensor cases.
                if (status.cmd_class == 96) {
                    if (text != null) {
                        if (Utility.byteToBit(cd.function_bits[3]).get(0)) {
                            if (z_Data.multi_channel_name.get((int) status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int) status.parameters[0]).equals(""))
                                    && !(z_Data.multi_channel_name.get((int) status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {
                                text += "#" + status.parameters[0]
                                        + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")";

                            } else
                                text += "#" + status.parameters[0];
                        } else
                            text += "#" + status.parameters[0];
                    }
                }

                zwave_event_type.setText(text);
            }
            break;

            case 111:
                if (status.cmd_class == 96)
                {

                    // Tamper shows a stored channel name without consulting the function bit that
                    // the other multi-channel cases check.
                    if ((z_Data.multi_channel_name.get((int) status.parameters[0]) != null) && !(z_Data.multi_channel_name.get((int) status.parameters[0]).equals(""))
                            && !(z_Data.multi_channel_name.get((int) status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {
                        if (z_Data.multi_channel_name.get((int)status.parameters[0]) == null)
                        {
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_tamper)
                                    + "#"+status.parameters[0]);
                        }
                        else {
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_tamper)
                                    + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                        }
                    } else{
                        // With no usable name, only the channel number is appended.
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_tamper) + "#"+status.parameters[0]);
                    }

                }
                else {
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_tamper));
                }
                break;

            case 112:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_aux));
                break;

            case 114:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_glass_break));
                break;

            case 125:
                if (status.cmd_class == 96)
                {
                    if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                        if (z_Data.multi_channel_name.get((int)status.parameters[0]) != null && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(""))
                                && !(z_Data.multi_channel_name.get((int)status.parameters[0]).equals(String.valueOf(status.parameters[0])))) {

                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_air_condition)
                                    + "#" + status.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) status.parameters[0]) + ")");
                        }
                        else
                            zwave_event_type.setText(getResources().getString(R.string.zwave_device_air_condition) + "#"+status.parameters[0]);

                    }
                    else
                        zwave_event_type.setText(getResources().getString(R.string.zwave_device_air_condition) + "#"+status.parameters[0]);
                }
                else {
                    zwave_event_type.setText(getResources().getString(R.string.zwave_device_air_condition));
                }
                break;

            case 126:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_ch4));
                break;

            case 127:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_multichannel));
                break;

            case 133:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_mold_detector));
                break;

            case 140:
                // setText(int) resolves the resource id itself, which gives the same text as the
                // getString form used elsewhere.
                zwave_event_type.setText(R.string.zwave_device_doorbell_button);
                break;

            case 119:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_panic));
                break;

            case 132:
                zwave_event_type.setText(getResources().getString(R.string.abus_gateway_name));
                break;

            case 136:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_inactive_alarm));
                break;

            case 113:
            // Values 113 and 135 both show the tilt text.
            case 135:
                zwave_event_type.setText(getResources().getString(R.string.zwave_device_tilt));
                break;

            case 123:
               zwave_event_type.setText(getResources().getString(R.string.zwave_device_barrier));
                break;

        }

        // Returns the same view that was passed in, now holding the new text, so calls can be
        // chained.
        return zwave_event_type;
    }

    /**
     * Builds the event text for a door lock status from its event type. For user, card and
     * fingerprint events a user code from 1 to 30 is appended; codes outside that range add
     * nothing. Unknown types give an empty string.
     */
    private String parseDoorEvent(ZwaveAllInfoData.CmdStatus status) {
        StringBuilder sb = new StringBuilder();

        // The mask reads the byte as unsigned, so a stored -1 becomes 255 and falls outside the
        // 1..30 range.
        int userCode = status.parameters[1] & 0xff;

        switch (status.doorLockEventType) {
            case Unlocked_manually:
                sb.append(getResources().getString(R.string.unlocked_manually));
                break;

            case Unlocked_by_button:
                sb.append(getResources().getString(R.string.unlocked_by_button));
                break;

            case Unlocked_by_app:
                sb.append(getResources().getString(R.string.unlocked_by_app));
                break;

            case Unlocked_by_user:
                sb.append(getResources().getString(R.string.unlocked_by_user_pin));
                if((userCode >= 1) && (userCode <= 30)) {
                    sb.append(userCode);
                    // The account name is appended only when the device function bits report user
                    // code index support; this needs cd and the view model to be set.
                    if(CameraUtils.isSupportUserCodeIndex(cd.function_bits) ) {

                        String username = convertManagementAccountByUserCodeIndex(
                                viewModel.getCameraInfoByCamId(cd.camId), userCode);

                        sb.append(username);
                    }
                }
                break;

            case Unlocked_by_master:
                sb.append(getResources().getString(R.string.unlocked_by_master_code));
                break;

            case Unlocked_by_card:
                sb.append(getResources().getString(R.string.unlocked_by_card));
                if((userCode >= 1) && (userCode <= 30)) {
                    sb.append(userCode);
                }
                break;

            case Unlocked_by_fingerprint:
                sb.append(getResources().getString(R.string.unlocked_by_fingerprint));
                if((userCode >= 1) && (userCode <= 30)) {
                    sb.append(userCode);
                }
                break;

            case Locked_manually:
                sb.append(getResources().getString(R.string.locked_manually));
                break;

            case Locked_by_app:
                sb.append(getResources().getString(R.string.locked_by_app));
                break;

            case Locked_by_button:
                sb.append(getResources().getString(R.string.locked_by_button));
                break;

            case Relocked_automatically:
                sb.append(getResources().getString(R.string.relocked_automatically));
                break;

            case Low_battery:
                sb.append(getResources().getString(R.string.lowbattery));
                break;

            case Break_in_alarm:
                sb.append(getResources().getString(R.string.break_in_alarm));
                break;

            default:
                break;
        }

        return sb.toString();
    }

    /**
     * Returns "(name)" for the first account whose index byte matches, or an empty string when
     * none match or the list is empty.
     */
    private String convertManagementAccountByUserCodeIndex(CameraInfo cameraInfo, int userCodeIndex) {
        String username = "";
        RealmList<UserAccountInfo> userAccountInfoList = cameraInfo.getUserAccountList();
        for(UserAccountInfo userAccountInfo : userAccountInfoList) {
            // Indexes are compared as unsigned bytes so that they match the masked user code.
            if((userAccountInfo.getUser_code_index() & 0xff) == userCodeIndex) {
                return "(" + userAccountInfo.getUserName() + ")";
            }
        }
        return username;
    }

    /**
     * Wires the status button for one list row. zd takes precedence over z_Data when both flags
     * are set. Rows with no supported action are made unclickable; btn_position must be a valid
     * index into the chosen list.
     */
    public Button event_click_select(int btn_position,
                                     Button status_show_btn, ImageView img) {


        if (is_zd) {
            // A value of 1 means the capability is present; any other value counts as absent.
            if (1 == zd.cmd_Status_list.get(btn_position).isControllble) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(
                                zd.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                zd, img, btn_position));

            } else if (1 == zd.cmd_Status_list.get(btn_position).support_temperature) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(
                                zd.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                zd, img, btn_position));
            } else if (1 == zd.cmd_Status_list.get(btn_position).support_setpoint_thermostat) {
                // Setpoint thermostat buttons take clicks but do nothing here
                status_show_btn
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

            } else {
                status_show_btn.setClickable(false);
            }

        } else if (is_z_Data) {
            if (1 == z_Data.cmd_Status_list.get(btn_position).isControllble) {
                if (1 == z_Data.cmd_Status_list.get(btn_position).support_thermostat) {
                    status_show_btn
                            .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                    status_show_btn,
                                    z_Data, img, btn_position));
                } else {
                    status_show_btn
                            .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                    status_show_btn,
                                    z_Data, img, btn_position));
                }

            } else if (1 == z_Data.cmd_Status_list.get(btn_position).support_temperature) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                z_Data, img, btn_position));
            } else if (1 == z_Data.cmd_Status_list.get(btn_position).support_setpoint_thermostat) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                z_Data, img, btn_position));
            } else if ((1 == z_Data.cmd_Status_list.get(btn_position).support_avir_extender) && (z_Data.device_type == AnotherGatewayType.CONFIO_ZMOTE)) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                z_Data, img, btn_position));
            } else if ((1 == z_Data.cmd_Status_list.get(btn_position).support_avir_extender) && (z_Data.device_type == AnotherGatewayType.WIFI_DEVICE)) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                z_Data, img, btn_position));
            }else if((1 == z_Data.cmd_Status_list.get(btn_position).support_avir_extender) && (z_Data.device_type == AnotherGatewayType.ZWAVE_IR_REPEATER)) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),status_show_btn,z_Data, img, btn_position));
            } else {
                status_show_btn.setClickable(false);
            }
        }

        return status_show_btn;
    }

    /**
     * Puts a new set with setAnim's listeners in its place and stops the old one without telling
     * them, so the animators of an earlier pulse are not played again with the new ones.
     */
    private void renewSetAnim() {
        AnimatorSet lastAnim = setAnim;
        setAnim = new AnimatorSet();
        for (Animator.AnimatorListener listener : lastAnim.getListeners()) setAnim.addListener(listener);
        lastAnim.removeAllListeners();
        lastAnim.cancel();
    }

    /**
     * Pulses the progress image. Alpha and scaleY run together in setAnim for 900 ms, repeating.
     * scaleX runs alone with the same 900 ms, so one repeat of scaleX marks one pulse. setAnim
     * must already exist before this is called.
     */
    private void setFadeOutAnim(final ImageView imageView) {

        imageView.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 0.5f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        // A repeat count of -1 means infinite repeats; only the scaleX repeat listener below stops
        // setAnim.
        fadeInOutDevice.setRepeatCount(-1);

        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(imageView, "scaleY", 0.5f, 1.4f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(-1);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f, 1.4f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(-1);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);


        //一起執行
        renewSetAnim();
        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        // Listeners from a previous scaleX animator would otherwise stay attached. scaleXDevice
        // was just reassigned, though, so this clears the new object.
        if (scaleXDevice != null) {
            scaleXDevice.removeAllListeners();
        }

        setAnim.start();
        // scaleX is started separately from setAnim, so its 900 ms cycle is only kept in step with
        // the set by sharing the same duration.
        scaleXDevice.start();

        scaleXDevice.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.v("Eric", "scaleXDevice - onStart");


            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.v("Eric", "scaleXDevice - onEnd");
                // When scaleX ends the progress image is hidden and this listener is detached, so
                // the same animator object cannot hide it again later.
                currentProgressBtn.setVisibility(View.GONE);
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Log.v("Eric", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Log.v("Eric", "scaleXDevice - onRepeat");
                Log.v("Eric", "setAnim = " + setAnim.isRunning());
                Log.v("Eric", "is_wait_progress_btn = " + is_wait_progress_btn);
                // On each pulse, if no reply is awaited any more, the alpha/scaleY set is
                // cancelled. scaleX itself keeps repeating here.
                if (!is_wait_progress_btn) {
                    Log.v("Eric", "into is_wait_progress_btn - onRepeat");
                    setAnim.cancel();
                }

            }
        });


    }

    /**
     * The reverse pulse of setFadeOutAnim: alpha goes from 0.8 to 0 and scale from 1.4 down to
     * 0.5, with the same 900 ms timing and the same stop rule.
     */
    private void setFadeInAnim(final ImageView imageView) {

        imageView.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(imageView, "alpha", 0.8f, 0f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(-1);

        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(imageView, "scaleY", 1.4f, 0.5f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(-1);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(imageView, "scaleX", 1.4f, 0.5f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(-1);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);


        //一起執行
        renewSetAnim();
        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        if (scaleXDevice != null) {
            scaleXDevice.removeAllListeners();
        }

        setAnim.start();
        scaleXDevice.start();

        scaleXDevice.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.e("Eric", "scaleXDevice - onStart");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.e("Eric", "scaleXDevice - onEnd");
                currentProgressBtn.setVisibility(View.GONE);
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Log.e("Eric", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Log.e("Eric", "scaleXDevice - onRepeat");
                Log.e("Eric", "setAnim = " + setAnim.isRunning());
                Log.e("Eric", "is_wait_progress_btn = " + is_wait_progress_btn);
                // The same stop rule as in the fade-out pulse: the set is cancelled once
                // is_wait_progress_btn is false.
                if (!is_wait_progress_btn) {
                    Log.e("Eric", "into is_wait_progress_btn - onRepeat");
                    setAnim.cancel();
                }

            }
        });


    }


    /**
     * Sends one gateway command chosen by type, using the field arrays, and starts the task for
     * cd.camId. set_cmd_node_id and set_cmd_class must be set before calling for types 7 to 12 and
     * 168.
     */
    public void send_zwave_cmd(int type) {
        // Reset on every call; only the cases that set it to true ask for the node list
        // afterwards.
        get_all_node_status = false;
        switch (type) {
            case 0:/*ADD_NODE*/
                // Each case points send_cmd_data at a field array instead of a copy. Later index
                // writes change that field for all future calls.
                send_cmd_data = ADD_NODE_DATA;
                // req_set_type starts with 1 and req_get_type with 0; req_type is made to refer to
                // one of those two arrays, not copied.
                req_type = req_set_type;
                break;

            case 1:/*REMOVE_NODE*/
                send_cmd_data = REMOVE_NODE_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;

            case 2:/*ALL_NODES_INFO*/
                req_type = req_set_type;

                get_all_node_status = true;
                break;

            case 3:/*TOTAL_NODES*/
                send_cmd_data = GET_TOTAL_NODES_DATA;
                req_type = req_get_type;
                break;

            case 4:/*NODES_INFO*/
                send_cmd_data = GET_NODES_INFO_DATA;
                req_type = req_get_type;
                break;

            case 5:/*ALL_NODES_INFO_new*/
                send_cmd_data = GET_ALL_NODES_INFO_DATA_new;
                req_type = req_get_type;
                get_all_node_status = true;
                break;

            case 6:/*REMOVE_NODES_info*/
                send_cmd_data = REMOVE_ALL_NODES_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;

            case 7:/*BATTERY_STATUS*/
                send_cmd_data = GET_BATTERY_STATUS_DATA;
                req_type = req_get_type;
                // This writes into the shared GET_BATTERY_STATUS_DATA field array itself, so the
                // command class stays patched in it for every later send of this type.
                send_cmd_data[6] = set_cmd_class;
                break;

            case 8:/*SUPPORTED_MOTION_SENSORS*/
                send_cmd_data = GET_SUPPORTED_BINARY_SENSORS_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = set_cmd_class;
                break;

            case 9:/*GET_METER*/
                send_cmd_data = GET_METER_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = set_cmd_class;
                // Index 4 carries the target node id and index 6 the command class in these
                // 8-value command arrays; both are rewritten in place on the field array.
                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;

            case 10:/*BASIC_GET*/
                send_cmd_data = BASIC_GET_DATA;
                req_type = req_get_type;
                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;

            case 11:/*BASIC_SET_ON*/
                send_cmd_data = BASIC_SET_ON_DATA;
                req_type = req_set_type;
                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;

                // In BASIC_SET_ON_DATA the last value (index 8) is the level sent. It becomes 0xff
                // for the alarm and binary switch classes and 0x63 for the multilevel class; any
                // other class keeps whatever value index 8 already holds in the field.
                if (0x62 == set_cmd_class) {//ALARM
                    send_cmd_data[8] = 0xff;
                } else if (0x25 == set_cmd_class) {//SWITCH_BINARY
                    send_cmd_data[8] = 0xff;
                } else if (0x26 == set_cmd_class) {//SWITCH_MULTILEVEL
                    send_cmd_data[8] = 0x63;
                }
                break;

            case 12:/*BASIC_SET_OFF*/
                send_cmd_data = BASIC_SET_OFF_DATA;
                req_type = req_set_type;
                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;

            // This case value differs from the REMOVE_NODE case 1; callers have to pass exactly
            // this number.
            case 168:/*REMOVE_NODE_BY_NODE_ID*/
                send_cmd_data = REMOVE_NODE_BY_NODE_ID;
                // For removal by id the node id goes at index 7, not index 4 as in the get/set
                // commands above.
                send_cmd_data[7] = set_cmd_node_id;
                req_type = req_set_type;
                break;
        }

        // The type is recorded before the task starts, so the task and its result handling see
        // which command was sent.
        send_zwave_type = type;
        // A new task instance is made on every call, because an AsyncTask-style execute can run
        // only once per instance.
        new zwave_binery_on_off().execute(cd.camId);
    }

    /**
     * An overload for the extender commands. It builds set_node_data instead of send_cmd_data, so
     * the two command paths do not overwrite each other's buffer.
     */
    public void send_zwave_cmd(int type, int deviceAddress, int endPoint) { //for wifi extender new interface

        // The stored admin account and password are copied onto the camera data before the command
        // is built, so the task runs with those credentials.
        cd.save_account = Admin_data[0];
        cd.save_password = Admin_data[1];
        get_all_node_status = false;
        // These arrays are local and rebuilt on each call, so the index writes below never carry
        // over between calls, unlike the field arrays used by the one-argument overload.
        int[] GET_MULTI_CHANNEL_ENDPOINT_DATA = {0, 211, 0, 4, 0, 0, 0, 1};
        int[] SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_OFF_DATA = {0, 202, 0, 9, 0x17, 7, 0x60, 13, 0, 0x01, 2 + 35, 1, 0xFF};
        int[] SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_ON_DATA = {0, 202, 0, 9, 0x17, 7, 0x60, 13, 0, 0, 2 + 35, 1, 0x00};
        // This holds two 13-value commands back to back. Indexes 0 to 12 are the first one and 13
        // to 25 the second, so second-command positions are offset by 13.
        int[] SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_OFF_DATA_new = {
                0, 202, 0, 9, 0x17, 7, 0x60, 13, 0, 0x01, 2 + 35, 1, 0xFF,
                0, 202, 0, 9, 0x17, 7, 0x60, 13, 0, 0, 2 + 35, 1, 0x00
        };
        Log.i("mCamView-ZwaveEventList", "CMD = " + type);

        // Type values that match no case leave set_node_data as it was and still run the task.
        switch (type) {
            case 35: //extender_getMultichannelEndPoint
                set_node_data = GET_MULTI_CHANNEL_ENDPOINT_DATA;
                req_type = req_get_type;
                // The endpoint query takes the node id from z_Data at index 7, not from
                // set_cmd_node_id.
                set_node_data[7] = z_Data.node_id;
                break;

            case 30: //extender_SwitchMultiChannelIRDeviceTurnOff
                // The fade-out pulse starts before the command is sent; it uses
                // currentProgressBtn, which must already be set.
                setFadeOutAnim(currentProgressBtn);
                set_node_data = SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_OFF_DATA;
                req_type = req_set_type;
                set_node_data[4] = set_cmd_node_id;
                set_node_data[9] = deviceAddress;
                break;

            case 31: //extender_SwitchMultiChannelIRDeviceTurnOn
                setFadeInAnim(currentProgressBtn);
                set_node_data = SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_ON_DATA;
                req_type = req_set_type;
                set_node_data[4] = set_cmd_node_id;
                set_node_data[9] = deviceAddress;
                break;

            case 32: //extender_SwitchIRDeviceTrunOff_new
                setFadeOutAnim(currentProgressBtn);
                set_node_data = SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_OFF_DATA_new;
                req_type = req_set_type;
                set_node_data[4] = set_cmd_node_id;
                set_node_data[9] = deviceAddress;

                // Index 17 is position 4 of the second command (13 + 4), so the node id is written
                // into both halves. Index 22 (13 + 9) receives the endpoint, while index 9 of the
                // first half receives the device address.
                set_node_data[17] = set_cmd_node_id;
                set_node_data[22] = endPoint;
                break;
        }

        send_zwave_type = type;
        new zwave_binery_on_off().execute(cd.camId);

    }


	/**
	 * Picks a template by command type, patches the node id and values into it, and sends it. The
	 * templates are local arrays, so each call starts from fresh bytes. For case 2, set_node_data
	 * is left as it is, so the previous command's bytes are reused with the set request type.
	 */
	public void send_zwave_cmd(int z_device_cmd_type, int node_id,
			int set_value, int type, int set_value_tf, int set_value_custom) {

		int[] on_off_cmd = { 0x00, 0xcf, 0x00, 0x04, //length
				0x00, 0x00,
				0x00,
				0x00 };
		int[] on_off_time_cmd = { 0x00, 0xd3, 0x00, 0x04, //length
				0x00, 0x00,
				0x00,
				0x01 };
		int[] binery_on_cmd = { 0x00, 0xca, 0x00, 0x05, // length
				0x06, 0x03, 0x26, // Class
				0x01, // Set
				0x63, }; // value
		int[] binery_cmd = { 0x00, 0xca, 0x00, 0x05, // length
				0x06, 0x03, 0x26, // Class
				0x01, // Set
				0x00, }; // value
		int[] muti_cmd = { 0x00, 0xca, 0x00, 0x0F, //length
				0x0e, 0x0d, 0x33, // multi
				0x05, 0x0a, 0x02, 0x35, 0x03, 0x0f, 0x04, 0x35, 0x00, 0x00, 0x01, 0x01, };
		int[] single_point_cmd = { 0x00, 0xca, 0x00, 0x0a, // length
				0x06, 0x08, 0x71, 0x05, 0x00, 0x00, 0x00, 0x00, 0x01,  0x02};
		int[] send_setting_data = { 0x00, 0xd6, 0x00, 0x05, // length
				0x00, 0x00, 0x00,
				0x01, 0x32, };
		int[] send_get_all_node_data = { 0x00, 0xda, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00, };

		switch (z_device_cmd_type) {

		case 2:
			req_type = req_set_type;
			break;

		case 4:
			set_node_data = muti_cmd;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[6] = set_value;
			set_node_data[10] = type;
			set_node_data[12] = set_value_tf;
			set_node_data[14] = set_value_custom;
			
			setFadeOutAnim(currentProgressBtn);
			break;

		case 5:
			set_node_data = on_off_cmd;
			req_type[0] = 0;
			break;

		case 6:
			set_node_data = on_off_time_cmd;
			set_node_data[7] = node_id;
			req_type[0] = 0;
			break;

		case 11: //switch on
			Log.e("morgan", "Device set ON");
			set_node_data = binery_on_cmd;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[6] = set_value;

			// The values 98, 102 and 37 all force the value byte to 0xff. The value 38 sends
			// muti_switch_value instead, and any other set_value keeps 0x63.
			if( 98 == set_value || 102 == set_value ) 
			{
				setFadeInAnim(currentProgressBtn);
				set_node_data[8] = 0xff;
			}
			else if( 37 == set_value )
			{
				setFadeOutAnim(currentProgressBtn);
				set_node_data[8] = 0xff;
				// The current status is saved before the command is sent. resend_cmd_data_position
				// must be a valid index into cmd_Status_list.
				failed_original_data_value = cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			}
			else if( 38 == set_value)
			{
				setFadeOutAnim(currentProgressBtn);
				set_node_data[8] = muti_switch_value;
				failed_original_data_value = cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
				Log.i("mCamView-ZwaveEventList", String.format("robin 0x%x", set_node_data[8]));
			}


			break;

		case 12:  //switch off
			Log.e("morgan", "Device set OFF");
			set_node_data = binery_cmd;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[6] = set_value;

			if( set_value == 98 )
			{
				setFadeOutAnim(currentProgressBtn);
			}
			else
				setFadeInAnim(currentProgressBtn);
			failed_original_data_value = cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			break;

		case 14:
			setFadeOutAnim(currentProgressBtn);
			set_node_data = single_point_cmd;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			// The type selects the pair of bytes at positions 12 and 13. Any unknown type leaves
			// both at 0x01, 0x02.
			switch (type) {
			case 0:
				set_node_data[12] = 0;
				set_node_data[13] = 0;
				break;
			case 1:
				set_node_data[12] = 1;
				set_node_data[13] = 1;
				break;
			case 2:
				set_node_data[12] = 6;
				set_node_data[13] = 22;
				break;
			case 3:
				set_node_data[12] = 7;
				set_node_data[13] = 1;
				break;
			case 4:
				set_node_data[12] = 10;
				set_node_data[13] = 1;
				break;
			case 5:
				set_node_data[12] = 10;
				set_node_data[13] = 2;
				break;
			case 6:
				set_node_data[12] = 10;
				set_node_data[13] = 3;
				break;
			default:
				break;
			}
			break;

		case 15:
			set_node_data = send_setting_data;
			set_node_data[7] = set_value;
			set_node_data[8] = node_id;
			req_type = req_set_type;
			// A settings write also marks that all node status is wanted.
			get_all_node_status = true;
			break;

		case 19:
			set_node_data = send_get_all_node_data;
			req_type = req_get_type;
			break;

		default:
			break;
		}

		send_zwave_type = z_device_cmd_type;
		// An empty admin entry sends nothing. It shows dialog 9 and flags the command for resend
		// with systime reset to 0.
		if (Admin_data[0] == null || Admin_data[0].equals("")) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);

			is_reSend_cmd = true;
			systime = 0L;

			dismissLoadingDialog();
			createDialog(9).show();

		} else {
			new zwave_binery_on_off().execute(cd.camId);
		}
	}


	/**
	 * Sends the commands for types 995 and 996. set_value_tf is written as a two-byte value times
	 * ten, high byte at index 10 and low byte at index 11. Type 0 sends it as given. Any other
	 * type converts it from Celsius to Fahrenheit first.
	 */
	public void send_zwave_cmd(int z_device_cmd_type, int node_id,
			int set_value, int type, int set_value_tf) {

		// These are two frames joined together. The 0x43 frame comes first, then the 0x40 frame.
		// Its node id is at index 16 and its value at index 20.
		int[] binery_cmd_a = { 0x00, 0xca, 0x00, 0x08,
                 0xe2, 0x06, 0x43, 0x01, 0x01, 0x2a, 0x02, 0xa8,
                       0x00, 0xca, 0x00, 0x05, // length
                   0x65, 0x03, 0x40, 0x01, 0x01, }; // value

		int[] binery_cmd_b = { 0x00, 0xca, 0x00, 0x05, // length
				0x65, 0x03, 0x40, 0x01, 0x00 };

		int[] binery_cmd_c = { 0x00, 0xca, 0x00, 0x08, // length
                 0xe2, 0x06, 0x43, 0x01, 0x01, 0x2a, 0x02, 0xa8};

		setFadeOutAnim(currentProgressBtn);

		switch (z_device_cmd_type) {

		case 995:
			set_node_data = binery_cmd_c;
			req_type[0] = 1;
			set_node_data[4] = node_id;

			if(type == 0)
			{
				set_node_data[9] = 0x22;

				// values below 26 give a two-digit hex string; the high byte stays 0
				String first = "0";
				String secend = "";
				// At 26 and above, value*10 is at least 0x104 and has three hex digits. For
				// example, 30 gives 300, which is "12c", so the bytes are 0x01 and 0x2c. This
				// branch needs value*10 to be at most 0xfff.
				if( set_value_tf >= 26 )
				{
					first = Integer.toHexString(set_value_tf*10).substring(0,1);
					secend = Integer.toHexString(set_value_tf*10).substring(1,3);
				}
				else
				{
					// Below 26, for example 25 gives 250, which is "fa", so the bytes are 0x00 and
					// 0xfa. Taking two characters needs value*10 to be at least 16, which means
					// set_value_tf of 2 or more.
					String temp_str = Integer.toHexString(set_value_tf*10);
					secend = temp_str.substring(0,2);
				}				
				int a = Integer.parseInt(first, 16);
				int b = Integer.parseInt(secend, 16);
				set_node_data[10] = a;
				set_node_data[11] = b;
			}
			else
			{
				// For example, 25 gives round(77.0), which is 77, then 770, which is "302", so the
				// bytes are 0x03 and 0x02. The result must have exactly three hex digits, so
				// value*10 must fall in 256..4095.
				int i_temp = (int) Math.round((set_value_tf*1.8+32.0));
				int value = i_temp*10;
				String first = "";
				String secend = "";
				String temp_str = Integer.toHexString(value);
				first = temp_str.substring(0,1);
				secend = temp_str.substring(1,3);
				int a = Integer.parseInt(first, 16);
				int b = Integer.parseInt(secend, 16);					
				set_node_data[10] = a;
				set_node_data[11] = b;
			}

			break;
			
		case 996:
			// A set_value of 0 sends only the short 0x40 frame. Any other value sends the combined
			// frame with that value.
			if( 0 == set_value )			
			{
				set_node_data = binery_cmd_b;
				req_type[0] = 1;
				set_node_data[4] = node_id;	
			}
			else
			{
				set_node_data = binery_cmd_a;
				req_type[0] = 1;
				set_node_data[4] = node_id;						
				if(type == 0)
				{
					set_node_data[9] = 0x22;
					String first = "0";
					String secend = "";
					if( set_value_tf >= 26 )
					{
						first = Integer.toHexString(set_value_tf*10).substring(0,1);
						secend = Integer.toHexString(set_value_tf*10).substring(1,3);
					}
					else
					{
						String temp_str = Integer.toHexString(set_value_tf*10);
						secend = temp_str.substring(0,2);
					}				
					int a = Integer.parseInt(first, 16);
					int b = Integer.parseInt(secend, 16);
					set_node_data[10] = a;
					set_node_data[11] = b;
				}
				else
				{
					int i_temp = (int) Math.round((set_value_tf*1.8+32.0));
					int value = i_temp*10;
					String first = "";
					String secend = "";
					String temp_str = Integer.toHexString(value);
					first = temp_str.substring(0,1);
					secend = temp_str.substring(1,3);
					int a = Integer.parseInt(first, 16);
					int b = Integer.parseInt(secend, 16);					
					set_node_data[10] = a;
					set_node_data[11] = b;
				}
					set_node_data[16] = node_id;	
					set_node_data[20] = set_value;
			}
			
			break;
		}

		// send_cmd_data keeps the last built frame. For any unknown type this is the previous
		// set_node_data.
		send_cmd_data = set_node_data;
		send_zwave_type = z_device_cmd_type;

		if (Admin_data[0] == null || Admin_data[0].equals("")) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);

			is_reSend_cmd = true;
			systime = 0L;

			createDialog(9).show();

		} else {

			new zwave_binery_on_off().execute(cd.camId);

		}
	}

	/**
	 * Sends configuration commands for the air devices. airLearnValueTemp and sub_value fill the
	 * value bytes of the chosen template.
	 */
	public void send_air_cmd(int z_device_cmd_type, int node_id, int airLearnValueTemp, int sub_value) {
		Log.i("CaseyTest", "send_air_cmd: cmd = " + z_device_cmd_type + ", node id = " + node_id
				+ ", value = " + airLearnValueTemp);

		int[] config_set_27_one_byte = { 0x00, 0xca, 0x00, 0x07, //length
				0x65, 0x05, 0x70, 0x04, 0x1b, 0x01, 0x01, };
		int[] config_set_27_two_bytes = { 0x00, 0xca, 0x00, 0x08, //length
				0x65, 0x06, 0x70, 0x04, 0x1b, 0x02, 0x01, 0x8b, };
		int[] config_get_27 = { 0x00, 0xca, 0x00, 0x05, //length
				0x65, 0x03, 0x70, 0x05, 0x1b, };
		int[] config_set_25_two_bytes = { 0x00, 0xca, 0x00, 0x08, //length
				0x65, 0x06, 0x70, 0x04, 0x19, 0x02, 0x00, 0x00, };
		int[] config_set_25_one_byte = { 0x00, 0xca, 0x00, 0x07, //length
				0x65, 0x05, 0x70, 0x04, 0x19, 0x01, 0x00, };
		int[] config_set_27_zero = { 0x00, 0xca, 0x00, 0x08, //length
				0x65, 0x06, 0x70, 0x04, 0x1b, 0x02, 0x00, 0x00, };
		int[] config_get_25 = { 0x00, 0xca, 0x00, 0x05, //length
				0x65, 0x03, 0x70, 0x05, 0x19, };
		int[] config_get_26 = { 0x00, 0xca, 0x00, 0x05, //length
				0x65, 0x03, 0x70, 0x05, 0x1a, };
		int[] on_off_time_cmd = { 0x00, 0xd3, 0x00, 0x04, //length
				0x00, 0x00, 0x00, 0x01, };
		// The 9999 at index 4 is a placeholder. It is always overwritten with node_id in case
		// 2000.
		int[] channel_config_cmd = { 0x00, 0xca, 0x00, 0x0e, //length
				9999, 0x0c, 0x60, 0x0d, 0x00, 0x01, 0x70, 0x07, 0x00, 0x00, 0x02, 0x01, 0x01, 0x27, };

		switch (z_device_cmd_type) {

		case 777:
		case 888:
			set_node_data = config_set_27_two_bytes;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[10] = airLearnValueTemp;
			set_node_data[11] = sub_value;
			break;

		case 2000:
			set_node_data = channel_config_cmd;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[9] = airLearnValueTemp;
			if (sub_value == 0) {
				set_node_data[17] = 36;
			} else {
				set_node_data[17] = 39;
			}
			break;

		case 3000:
			Log.e("jordan", "send_air_cmd: get 0x19");
			// The value is kept in the field so later steps can use it after the 0x19 read.
			this.airLearnValueTemp = airLearnValueTemp;
			set_node_data = config_get_25;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			break;

		case 4000:
			set_node_data = config_get_27;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			break;

		case 5000:
			set_node_data = on_off_time_cmd;
			req_type[0] = 0;
			set_node_data[7] = node_id;
			break;

		case 6000:
			set_node_data = config_set_27_zero;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			break;

		case 11001:
			ZwaveRequestDataFactory.createGetConfioZmoteKeyLearnResult(z_Data.node_id, settingChannelValue);
			// The frame uses z_Data.node_id and the settingChannelValue field, not the node_id
			// argument. The factory call's result is not used.
			set_node_data = new int[] { 0x00, 0xca, 0x00, 0x09, z_Data.node_id, 0x07, 0x60, 0x0d, 0x00,
					settingChannelValue, 0x70, 0x05, 0x1a };
			req_type[0] = 1;
			break;

		case 999:
			set_node_data = config_set_27_one_byte;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[10] = 0;
			break;

		case 1000:
			// The ZXT600 takes a two-byte value with the low byte at index 11. Other devices take
			// a single byte at index 10.
			if (DeviceUtil.isZXT600(z_Data.manufacturerId)) {
				Log.i("jordan", "send_air_cmd: send 1000 zxt600 = " + airLearnValueTemp);
				set_node_data = config_set_25_two_bytes;
				req_type[0] = 1;
				set_node_data[4] = node_id;
				set_node_data[11] = airLearnValueTemp;
			} else {
				Log.i("jordan", "send_air_cmd: send 1000 zxt120 = " + airLearnValueTemp);
				set_node_data = config_set_25_one_byte;
				req_type[0] = 1;
				set_node_data[4] = node_id;
				set_node_data[10] = airLearnValueTemp;
			}
			break;

		case 1001:
			set_node_data = config_get_26;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			break;

		case 1002:
		case 1003:
			set_node_data = on_off_time_cmd;
			req_type[0] = 0;
			set_node_data[7] = node_id;
			break;

		default:
			break;
		}

		send_cmd_data = set_node_data;
		send_zwave_type = z_device_cmd_type;
		if (Admin_data[0] == null || Admin_data[0].equals("")) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);

			is_reSend_cmd = true;
			systime = 0L;

			createDialog(9).show();

		} else {
			new zwave_binery_on_off().execute(cd.camId);
		}
	}
	
	/**
	 * Types 222, 333 and 111 only store one part each in set_node_data1, 2 and 3. Type 999 joins
	 * them and sends them, so all three must be set before 999 is called.
	 */
	public void send_air_cmd(int z_device_cmd_type, int node_id, int value) {
		int[] air_cmd_1 = { 0x00, 0xca, 0x00, 0x05, //length
				0x65, 0x03, 0x44, //class,
				0x01, 
				0x02,}; 
		
		int[] air_cmd_2 = { 0x00, 0xca, 0x00, 0x05, //length
				 0x65, 0x03, 0x40, //class,
				 0x01, 
				 0x01,}; 
		
		int[] air_cmd_3 = { 0x00, 0xca, 0x00, 0x07, //length
				0x65, 0x05, 0x43, //class,
				0x01, 
				0x01, 
				 0x01, 
				 0x15,
				 }; 

		switch (z_device_cmd_type) {

		case 123: 

			set_node_data = air_cmd_2;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[8] = value;

			Log.e("jordan", " 123 setValue= " + value);

			send_zwave_type = z_device_cmd_type;
			if (Admin_data[0] == null || Admin_data[0].equals("")) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);

				is_reSend_cmd = true;
				systime = 0L;

				createDialog(9).show();

			} else {
				new zwave_binery_on_off().execute(cd.camId);
			}
			
			break;
			
		case 321: 

			set_node_data = air_cmd_2;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[8] = value;

			Log.e("jordan", " 321 setValue= " + value);

			send_zwave_type = z_device_cmd_type;
			if (Admin_data[0] == null || Admin_data[0].equals("")) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);

				is_reSend_cmd = true;
				systime = 0L;

				createDialog(9).show();

			} else {
				new zwave_binery_on_off().execute(cd.camId);
			}
			
			break;
			
		case 333: 

			set_node_data2 = air_cmd_1;
			req_type[0] = 1;
			set_node_data2[4] = node_id;
			set_node_data2[8] = value;

			Log.e("jordan", " 333 setValue= " + value);

			
			break;
			
			
		case 111: 

			set_node_data3 = air_cmd_3;
			req_type[0] = 1;
			set_node_data3[4] = node_id;
			set_node_data3[10] = value;

			Log.e("jordan", " 111 setValue= " + value);

			
			break;

		case 222:  

			set_node_data1 = air_cmd_2;
			req_type[0] = 1;
			set_node_data1[4] = node_id;
			set_node_data1[8] = value;

			Log.e("jordan", " 222 setValue= " + value);

			
			break;
			
		case 999:
			// The parts are concatenated in the order 1, 2, 3. For example, lengths 9+9+11 give a
			// 29-entry frame.
			int i_len = set_node_data1.length + set_node_data2.length + set_node_data3.length;
			set_node_data = new int[i_len];
			req_type[0] = 1;

			for (int i = 0; i < i_len; i++) 
			{
				if (i < set_node_data1.length) 
				{
					set_node_data[i] = set_node_data1[i];
				} 
				else if ((i >= set_node_data1.length)
						&& (i < (set_node_data1.length + set_node_data2.length))) {
					set_node_data[i] = set_node_data2[i - set_node_data1.length];
				} 
				else 
				{
					set_node_data[i] = set_node_data3[i - set_node_data1.length - set_node_data2.length];
				}
			}

			// A value of 0 in part 1 sends part 1 alone and drops the other two parts.
			if(set_node_data1[8] == 0)
			{
				set_node_data = set_node_data1;
			}
			
			send_zwave_type = z_device_cmd_type;
			if (Admin_data[0] == null || Admin_data[0].equals("")) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);

				is_reSend_cmd = true;
				systime = 0L;

				createDialog(9).show();

			} else {

				// ZXT600 with power on: the three parts are sent one by one by the handler
				if (DeviceUtil.isZXT600(z_Data.manufacturerId) && set_node_data1[8] != 0)
				{
					airStatusRequestData = set_node_data1;
					temperatureRequestData = set_node_data3;
					fanPowerRequestData = set_node_data2; 
					airControlProcessHandler.sendEmptyMessage(3); 
					return;
				} 
				else 
				{
					new zwave_binery_on_off().execute(cd.camId);
				}

			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * These are list-based multi commands. Case 23 reads index 0 of both lists. Case 24 also reads
	 * index 1, so both lists need at least two entries. The frames are built fresh on each call.
	 */
	public void send_zwave_cmd(int z_device_cmd_type, int node_id,
			int set_value, int type, int set_value_tf, int set_value_custom,
			ArrayList<Integer> node_id_list, ArrayList<Integer> value_list, boolean option) {

		switch (z_device_cmd_type) {

		case 23:
			req_type[0] = 1;
			set_node_data = new int[] { 0x00, 0xca, 0x00, 0x0F, //length
					0x0e, 0x0d, 0x33, // multi
					0x05, 0x0a, 0x02, 0x35, 0x03, 0x0f, 0x04, 0x35, 0x00, 0x00, 0x01, 0x00 };
			set_node_data[4] = node_id_list.get(0).intValue();
			set_node_data[6] = value_list.get(0).intValue();
			set_node_data[10] = type;
			set_node_data[12] = set_value_tf;
			set_node_data[14] = set_value_custom;
			break;

		case 24:
			req_type[0] = 1;
			set_node_data = new int[] { 0x00, 0xca, 0x00, 0x0F, //length
					0x0e, 0x0d, 0x33, // multi
					0x05, 0x0a, 0x02, 0x35, 0x03, 0x0f, 0x04, 0x35, 0x00, 0x00, 0x01, 0x00,
					0x00, 0xca, 0x00, 0x05, 0x3b, 0x03, 0x26, 0x01, 0x63 };
			set_node_data[4] = node_id_list.get(0).intValue();
			set_node_data[6] = value_list.get(0).intValue();
			set_node_data[10] = type;
			set_node_data[12] = set_value_tf;
			set_node_data[14] = set_value_custom;
			set_node_data[23] = node_id_list.get(1).intValue();
			set_node_data[25] = value_list.get(1).intValue();
			break;

		default:
			break;
		}

		setFadeOutAnim(currentProgressBtn);
		send_zwave_type = z_device_cmd_type;
		if (Admin_data[0] == null || Admin_data[0].equals("")) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);

			// Unlike the other send paths, systime is not reset here.
			is_reSend_cmd = true;

			createDialog(9).show();

		} else {
			new zwave_binery_on_off().execute(cd.camId);
		}
	}

    /**
     * Call this after a device-control action finishes. It dismisses the loading dialog, posts
     * message 1 to handler_button, and sizes the adapter to the current status list.
     * cmd_Status_list must already be non-null, and handler_button must be set.
     */
    private void stopAnimationAfterDeviceControl () {
    	dismissLoadingDialog();
    	handler_button.sendEmptyMessage(1);
		thread_done=true;
		listAdapter.count=cmd_Status_list.size();
		
    }
    
    /**
	 *	Parses a transparent reply packet carrying a single Z-Wave device header.
	 */
	int Parse_zwave_single_data(byte[] pktIn){

		int index;
		int data_len = 0;
		int local_cmdLen = 0;

		if (pktIn == null || pktIn.length < 7) {
			Log.e("mCamView-ZwaveEventList", "packet too short");
			return -1;
		}
		if ((pktIn[0] != (byte)0xab) || (pktIn[1] != (byte)0xcd)) {
			Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pktIn[0], pktIn[1]));
			return -1;
		}
		if (1 != pktIn[6]) {
			Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pktIn[6]));
			return -2;
		}
		if (254 != Utility.toUnsigned(pktIn[5])) {
			Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pktIn[5], 254));
			return -3;
		}
		/* receive a command reply */
		data_len = (Utility.toUnsigned(pktIn[2]) << 8) + Utility.toUnsigned(pktIn[3]);
		// Each entry is a tag byte followed by a length byte that counts the bytes after the pair,
		// so the next entry starts at index + length + 2. A length byte of 0 still advances by 2,
		// so the loop always ends.
		for (index = 6; index < data_len && index + 1 < pktIn.length; index += local_cmdLen) {
			local_cmdLen = Utility.toUnsigned(pktIn[index + 1]) + 2;
			// Every case below reads up to index+3, so an entry whose header runs past the array
			// end stops the whole parse rather than throwing.
			if (index + 3 >= pktIn.length) {
				break;
			}

			switch(pktIn[index]){

			case 0x66:
			    int temp_lens=(Utility.toUnsigned(pktIn[index+2])<<8)+Utility.toUnsigned(pktIn[index+3]);
			    Log.i("mCamView-ZwaveEventList", "next_value_len"+temp_lens);
				break;
		
			case (byte)0xF9:
				// For tag 0xF9, bytes index+2 and index+3 form a 16-bit sub-command. Only 0xD3 is
				// decoded; any other sub-command is skipped by its declared length.
				switch ((Utility.toUnsigned(pktIn[index+2]) << 8) + Utility.toUnsigned(pktIn[index+3])) {
				case 0xD3:// Update a Z-Wave device header
					// The device header ends with the command count at index+37, so shorter
					// packets are ignored for this entry.
					if (index + 37 >= pktIn.length) {
						break;
					}
					//do the parse if the update button is click
					if(is_button_click==true){
						do_parse=true;
						button_parse_done=true;
						is_button_click=false;
					}
					// A new ZwaveAllInfoData is built for every header; zd refers only to the most
					// recent device.
					zd=new ZwaveAllInfoData();

					 single_data_node_index=(Utility.toUnsigned(pktIn[index+9]));

					//----------------------------------------------
					zd.capability=single_data_capability=(Utility.toUnsigned(pktIn[index+10]));
					//----------------------------------------------
					zd.security=single_data_security=(Utility.toUnsigned(pktIn[index+11]));
					//----------------------------------------------
					zd.reserved=single_data_reserved=(Utility.toUnsigned(pktIn[index+12]));
					//----------------------------------------------
					 zd.basic=single_data_basic=(Utility.toUnsigned(pktIn[index+13]));
					//----------------------------------------------
					zd.generic=single_data_generic=(Utility.toUnsigned(pktIn[index+14]));
					//----------------------------------------------
					zd.specific=single_data_specific=(Utility.toUnsigned(pktIn[index+15]));
					//----------------------------------------------
					zd.node_id=single_data_node_id=(Utility.toUnsigned(pktIn[index+16]));
					//----------------------------------------------------------------------------
				    single_data_node_name_have_data=Utility.toUnsigned(pktIn[index+17]);
				    
				    // The name field is 20 raw bytes, index+17 up to but not including index+37,
				    // decoded with the platform default charset. Any trailing padding stays in the
				    // string. Byte index+17 is both the first name byte and the value stored in
				    // single_data_node_name_have_data.
				    zd.node_name=single_data_node_name=new String(Arrays.copyOfRange(pktIn, index+17, index+37));
					//----------------------------------------------------------------------------
					zd.num_cmds=single_data_num_cmds=(Utility.toUnsigned(pktIn[index+37]));
					//----------------------------------------------------------------------------
					parseGenericType(single_data_generic, single_data_specific);
					zd.support_notification_type=support_notification_type;
					zd.support_switch_type=support_switch_type;
					zd.support_sensor_type=support_sensor_type;
					 //--------------------------------------------------------------------------------------------------------------
                    if(single_data_num_cmds>0){
                    	// This is reset to -1 before the commands are scanned. Note that a match
                    	// in the loop sets the flag on z_Data, not on zd.
                    	zd.support_other_type=-1;
                    	int cmd_index=index+38;
					for(int ii=0;ii<single_data_num_cmds;ii++){
						// Each command entry is read up to cmd_index+3 from pktIn directly, so the
						// loop stops once the next entry's fixed part would run past the array.
						if (cmd_index + 3 >= pktIn.length) {
							break;
						}
						single_cmdLen=(Utility.toUnsigned(pktIn[cmd_index]));
						single_cmd_class=(Utility.toUnsigned(pktIn[cmd_index+1]));
						single_cmd=(Utility.toUnsigned(pktIn[cmd_index+2]));
						single_Parameters_single=(Utility.toUnsigned(pktIn[cmd_index+3]));
						// Parameters are copied as 25 bytes, from cmd_index+3 up to cmd_index+28.
						// Arrays.copyOfRange pads with zeros past the array end, so a truncated
						// last entry still yields 25 bytes.
						single_Parameters=Arrays.copyOfRange(pktIn, cmd_index+3,cmd_index+28);
						
						// This matches command class 114 when its parameters hold the exact
						// sequence 1, 60, 0, 1, 0 followed by either 3 or 18 in the sixth byte.
						if(single_cmd_class==114&&
						    1==single_Parameters[0]&&
							60==single_Parameters[1]&&
							0==single_Parameters[2]&&
							1==single_Parameters[3]&&
							0==single_Parameters[4]&&
							((3==single_Parameters[5])||(18==single_Parameters[5]))
							){
								z_Data.support_other_type=1;
						    }
						// routing_sensor_binary was just set by parseGenericType for this header's
						// generic and specific types.
						zd.create_CmdStatus_obj(single_cmdLen, single_cmd_class, single_cmd, single_Parameters, zd.generic, zd.specific,zd.support_notification_type,routing_sensor_binary);
						cmd_index=cmd_index+28;// each command entry takes 28 bytes
						}
                    }
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");
		return 0;
	} 
	
	
	/**
	 * This maps a generic device type and specific type to support flags. Every flag is first
	 * reset to -1, meaning unsupported, and then at most a few are set to 1. An unknown generic
	 * type leaves all flags at -1. When the specific type is unknown, most branches fall back to a
	 * default flag for that generic type.
	 */
	void parseGenericType(int dev_type, int specific)
    {
		support_satellite_receiver=-1;
		support_door_bell=-1;
		support_display_device=-1;
		support_door_lock=-1;
		support_remote_control=-1;
		support_meter=-1;
		support_meter_pulse=-1;
		support_non_interoperable=-1;
		support_repeater_slave=-1;
		support_security_panel=-1;
		support_energy_production=-1;
		support_sensor=-1;
		support_smoke_sensor=-1;
		sensor_binary=-1;
		routing_sensor_binary=-1;
		support_central_controller=-1;
		support_scene_controller=-1;
		support_installer_tool=-1;
		support_set_top_box=-1;
		support_sub_system_controller=-1;
		support_tv_device=-1;
		support_gateway_device=-1;
		support_power_switch_on_off=-1;
		support_binary_scene_switch=-1;
		support_power_strip_device=-1;
		support_siren_device=-1;
		support_open_close=-1;
		support_color_tunable_binary=-1;
		support_motor_control=-1;
		support_light_dimmer=-1;
		support_multilevel_scene_switch=-1;
		support_fan_switch=-1;
		support_color_tunable_multilevel=-1;
		support_remote_switch=-1;
		support_toggle_switch=-1;
		support_thermostat=-1;
		support_residential_HRV=-1;
		support_window_covering=-1;
		support_zip=-1;
		support_wall_controller=-1;
		support_secure_extender=-1;
		support_general_appliance=-1;
		support_kitchen_applance=-1;
		support_laundry_applance=-1;
		support_notification_type=-1;
		support_switch_type=-1;
		support_sensor_type=-1;
		support_setpoint_thermostat=-1;
    	
		switch(dev_type)
        {

            case   0x01:
                //remote controller
                if(specific==1 
                ||specific==2 
                ||specific==3 
                ||specific==4 
                ||specific==6 
                ){
				// Both branches set the same flag, so every specific type of generic 0x01 counts
				// as a remote control.
				support_remote_control=1;
                }else{
				support_remote_control=1;
                }
                
                break;
            case   0x02:
                //static controller
                switch (specific)
                {
                    case 1:
                        support_central_controller=1;
                        break;
                    case 2:
					support_scene_controller=1;
                        break;
                    case   3:
                        support_installer_tool=1;
                        break;
                    case 4:
                    support_set_top_box=1;
                        break;
                    case 5:
						support_sub_system_controller=1;
                        break;
                    case 6:
					support_tv_device=1;
                        break;
                    case 7:
					support_gateway_device=1;
                        break;
                    default:
                    support_central_controller=1;
                        break;
                }
                break;
            case   0x03:
                switch (specific)
                {
                    case   4:
                    case   0x11://Satellite Receiver
                    support_satellite_receiver=1;
                        break;
                    case 0x12://Door Bell
                    support_door_bell=1;
                        break;
                    default:
                    support_satellite_receiver=1;
                        break;
                }
                break;
            case 0x04:
                switch (specific)
                {
                    case   1:
                    support_display_device=1;
                        break;
                    default:
                    support_display_device=1;
                        break;
                }
                break;
            case 0x05:
                support_secure_extender=1;
                break;
            case 6:
                //appliances
                switch (specific)
                {
                    case 1:
                    support_general_appliance=1;
                        break;
                    case 2:
                    support_kitchen_applance=1;
                        break;
                    case 3:
                    support_laundry_applance=1;
                        break;
                    // An unknown appliance subtype sets no appliance flag.
                    default:
                        break;
                }
                break;
            case 7:
			// Generic type 7 sets both the sensor-type and notification-type flags but no specific
			// device flag.
			support_sensor_type=1;	  
                support_notification_type=1;
                break;
            
            case 8:
                switch (specific)
                {
                    
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    support_thermostat=1;
                        break;
                    case 4:
                    support_setpoint_thermostat=1;
                        break;
                    default:
                    support_thermostat=1;
                        break;

                }
                break;
            case 9:
                support_window_covering=1;
                break;
            case 15:
                switch (specific)
                {
                    case 1:
                    support_repeater_slave=1;
                        break;
                    default:
                    support_repeater_slave=1;
                        break;
                }
                break;
            case 16:
                //BInary Switch
			support_switch_type=1;;
                switch (specific)
                {
                    case 1:
                    support_power_switch_on_off=1;
                        break;
                    case 2:
                    support_color_tunable_binary=1;
                        break;
                    case 3:
                    support_binary_scene_switch=1;
                        break;
                    case 4:
                    support_power_strip_device=1;
                        break;
                    case 5:
                    support_siren_device=1;
                        break;
                    case 6:
                    support_open_close=1;
                        break;
                    default:
                    support_power_switch_on_off=1;
                        break;
                }
                break;
            case 17:
                //Multi Level Switch
			support_switch_type=1;
                switch (specific)
                {
                    case 1:
                    support_light_dimmer=1;
                        break;
                    case 2:
                    support_color_tunable_multilevel=1;
                        break;
                    case 3:
                    support_motor_control=1;
                        break;
                    case 4:
                    support_multilevel_scene_switch=1;
                        break;
                    case 5:
                    support_motor_control=1;
                        break;
                    case 8:
                    support_fan_switch=1;
                        break;
                    default:
                    support_motor_control=1;
                        break;

                }
                break;
            case 18:
                //Remote Switch
			support_switch_type=1;
                 switch (specific)
                 {
                     case 1:
                     case 2:
                     case 3:
                     case 4:
                     support_remote_switch=1;
                         break;
                     default:
                     support_remote_switch=1;
                         break;

                 }
                 break;
            case 19:
                //Toggle Switch
			support_switch_type=1;
                switch (specific)
                {
                    case 1:
                    case 2:
                    support_toggle_switch=1;
                        break;
                    default:
                    support_toggle_switch=1;
                        break;

            }
                break;
            case   0x15:
                support_zip=1;
                break;
            case   0x16:
                support_residential_HRV=1;
                break;
            case   0x17:
                support_security_panel=1;
                break;
            case   0x18:
                support_wall_controller=1;
                break;
            case   0x20:
                //Binary Sensor
                support_sensor_type=1;
                // Specific type 1 is treated as the routing binary sensor; every other specific
                // type is the plain binary sensor.
                if(specific==1){
                    routing_sensor_binary=1;
                }else{
                    sensor_binary=1;
                }
                break;
            case   0x21:
                support_sensor_type=1;
                support_sensor=1;
                break;
            case   0x30:
                support_meter_pulse=1;
                break;
            case   0x31:
                support_meter=1;
                break;
            case   0x40:
                support_door_lock=1;
                break;
            case   0x50:
                support_energy_production=1;
                break;
            case   0xA1:
                support_sensor_type=1;
                switch (specific)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 11:
                    support_sensor=1;
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    support_smoke_sensor=1;
                        break;
                    default:
                    support_sensor=1;
                        break;
                }
                break;
            case   0xFF:
                support_non_interoperable=1;
                break;
            default:
                break;
        }
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.visibleItemCount=visibleItemCount;
		// This is the index of the last visible row. For example, a first visible row of 10 with 5
		// rows showing gives 14.
		lastItem=firstVisibleItem+visibleItemCount-1;
		// Once the adapter holds at least total_count rows (3 by default), the view passed in is
		// removed as a footer.
		if(listAdapter.count>=total_count){
			list.removeFooterView(view);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		this.scrollState=scrollState;

	}

    /**
     * Builds the event list for the current node from every row whose push toggle is on, then
     * stores it under the node id in cmdMap, and that map under the camera id in
     * shareData.nodeID_map.
     */
    public void saveZwaveEventData(){
        event_list = new LinkedList<ZwaveEventObject>();
        for(int i = 0; i < cmd_Status_list.size(); i++){
            // Rows past the end of toggle_button_status have no toggle state and end the loop.
            if(i == toggle_button_status.length){
                break;
            }

            if(1 == toggle_button_status[i]){
                ZwaveEventObject object = new ZwaveEventObject();
                object.node_id = z_Data.node_id;
                // Compare defaults to 0 (equal) unless the row's input string supplies one.
                object.compare = 0;/*预设相等*/
                object.cmdLen = cmd_Status_list.get(i).cmdLen;
                object.cmd_class = cmd_Status_list.get(i).cmd_class;
                object.cmd = cmd_Status_list.get(i).cmd;
                object.parameters = cmd_Status_list.get(i).parameters;
                object.parse_str = cmd_Status_list.get(i).parse_str;
                // Edits go into a copy so the parameter array shared with cmd_Status_list stays
                // untouched; where a case writes into object.parameters directly, the shared array
                // is changed.
                byte[] tempParam = Arrays.copyOf(object.parameters, object.parameters.length);
                if(sensor_input_str[i] != null) {
                    // sensor_input_str rows have the form "value,compare,isCelsius", as built by
                    // the dialog's OK button.
                    String split_str[] = sensor_input_str[i].split(",");
                    // Only two parts are checked, but three are read, so a row with exactly two
                    // parts makes index 2 out of range.
                    if (null != split_str && 1 < split_str.length) {
                        object.input_value = Integer.parseInt(split_str[0]);
                        object.compare = Integer.parseInt(split_str[1]);
                        object.is_Celsius = Integer.parseInt(split_str[2]);

                        switch (object.cmd_class) {
                            case 37:
                                tempParam[0] = (byte) (toggle_button_switch_status[i]);
                                object.parameters = tempParam;
                                break;
                            case 38:
                                // Multilevel values are capped at 99 before they are written as
                                // the level byte.
                                if (99 < toggle_button_switch_status[i]) {
                                    toggle_button_switch_status[i] = 99;
                                }
                                // This also writes into the array shared with cmd_Status_list
                                // before the copy replaces it.
                                object.parameters[0] = (byte) (toggle_button_switch_status[i]);
                                tempParam[0] = (byte) (toggle_button_switch_status[i]);
                                object.parameters = tempParam;
                                break;
                            case 98:
                                tempParam[0] = (byte) (toggle_button_switch_status[i]);
                                object.parameters = tempParam;
                                break;
                            case 48:
                            case 254:
                                // Writing -1 stores 0xFF in the first parameter byte.
                                object.parameters[0] = (byte) (-1);
                                break;
                            case 156:
                                object.parameters[2] = (byte) (-1);
                                break;
                            case 49:
                                int precision, size, input_value_temp ;
                                if (1 == tempParam[0]) {
                                    Log.i("Qoo", "Object set sensor_input_str = " + sensor_input_str[i]);
                                    // A Celsius-scaled sensor with the app set to Fahrenheit: the
                                    // stored Fahrenheit threshold is turned back into whole
                                    // Celsius before it goes into the command.
                                    if (cmd_Status_list.get(i).scale_str.equalsIgnoreCase("\u00b0C") && 0 == cd.temperature_scale_is_Celsius) {/*input C is not match tempirature scale*/
                                        // For 77 F this gives exactly 25.0 C; for 80 F it gives
                                        // 26.67, which truncates to 26.
                                        double centigrade = (5 * (object.input_value-32)) / 9.0;
                                        int centigrade_to_integer  = (int) centigrade;
                                        // Converting the truncated Celsius back to Fahrenheit
                                        // shows which way truncation went; 26 C is 78.8 F, read as
                                        // 78, below 80, so the Celsius value is raised by one.
                                        double compare_f = centigrade_to_integer * 1.8 + 32;
                                        if((int) compare_f > object.input_value){
                                            centigrade = centigrade - 1;
                                        }else if((int) compare_f < object.input_value){
                                            centigrade = centigrade + 1;
                                        }
                                        // 80 F ends as 27 C here, since 26.67 + 1 truncates to 27.
                                        object.input_value= (int) centigrade;
                                        object.is_Celsius = 1;
                                    } else if (cmd_Status_list.get(i).scale_str.equalsIgnoreCase("\u00b0F") && 1 == cd.temperature_scale_is_Celsius){ /*input F is match tempirature scale*/
                                        object.is_Celsius = 0;
                                    }
                                    // This applies only to the temperature type (type byte 1);
                                    // other sensor types keep the entered value.
                                    if(object.input_value < 0) {/*Negative input is stored as 0*/
                                        object.input_value = 0;
                                    }
                                }
                                // Byte 1 of a sensor value packs precision in bits 7-5 and size in
                                // bits 2-0; for 0x42 ("01000010"), precision is 2 and size is 2.
                                String data_parameters_2 = String.format("%8s", Integer.toBinaryString(tempParam[1] & 0xFF)).replace(' ', '0');
                                precision = Integer.valueOf(data_parameters_2.substring(0, 3), 2);
                                size = Integer.valueOf(data_parameters_2.substring(5, 8), 2);

                                // The whole-number input is scaled by 10^precision so the stored
                                // integer carries the implied decimals; 25 with precision 1
                                // becomes 250.
                                input_value_temp = object.input_value * (int) Math.pow(10, precision);
                                // toHexString gives the two's-complement digits without leading
                                // zeros, so 250 becomes "fa" and must be padded to size*2 digits
                                // before it is split into bytes.
                                String data_bytes_tp_total = Integer.toHexString(input_value_temp);
                                if (data_bytes_tp_total.length() > size*2) data_bytes_tp_total = data_bytes_tp_total.substring(data_bytes_tp_total.length() - size*2);

                                // This counts the missing hex digits; with size 2 and "fa" it is
                                // 2, giving "00fa" and value bytes 0x00, 0xFA.
                                int data_bytes_count = size*2 - data_bytes_tp_total.length();
                                if(0 < data_bytes_count) {
                                    for (int j = 0; j < data_bytes_count; j++) {
                                        data_bytes_tp_total = "0"+data_bytes_tp_total;
                                    }
                                }

                                // The value bytes are written big-endian from index 2 on, so
                                // tempParam must hold at least size+2 bytes; a hex string longer
                                // than size*2 digits keeps only its trailing digits.
                                for (int j = 0 ; j < size; j++){
                                    tempParam[j+2]=(byte) Integer.parseInt(data_bytes_tp_total.substring(j*2, j*2+2), 16);
                                }

                                object.parameters = tempParam;
                                // tempParam[0] is the sensor type byte; any type not listed leaves
                                // sensor_compare_string unset.
                                switch (tempParam[0]) {
                                    case (byte)0x01:
                                        object.sensor_compare_string = "Temperature";
                                        break;
                                    case (byte)0x03:
                                        object.sensor_compare_string = "Luminance";
                                        break;
                                    case (byte) 0x05:
                                        object.sensor_compare_string = "Humidity";
                                        break;
                                    case (byte)0x26:
                                        object.sensor_compare_string = "CH4";
                                        break;
                                }
                                break;
                            case 50:
                                String data_parameters_1 = String.format("%8s", Integer.toBinaryString(tempParam[1] & 0xFF)).replace(' ', '0');
                                precision = Integer.valueOf(data_parameters_1.substring(0, 3), 2);
                                size = Integer.valueOf(data_parameters_1.substring(5, 8), 2);

                                input_value_temp = object.input_value * (int) Math.pow(10, precision);
                                String data_bytes_total = Integer.toHexString(input_value_temp);
                                if (data_bytes_total.length() > size*2) data_bytes_total = data_bytes_total.substring(data_bytes_total.length() - size*2);

                                int data_bytes_count_2 = size*2 - data_bytes_total.length();
                                if(0 < data_bytes_count_2) {
                                    for (int j = 0; j < data_bytes_count_2; j++) {
                                        data_bytes_total = "0"+data_bytes_total;
                                    }
                                }

                                for (int j = 0 ; j < size; j++){
                                    tempParam[j+2]=(byte) Integer.parseInt(data_bytes_total.substring(j*2, j*2+2), 16);
                                }

                                object.parameters = tempParam;
                            break;
                            case 128:
                                tempParam[0] = (byte)(object.input_value);
                                object.parameters = tempParam;
                                object.sensor_compare_string = "Battery";
                                break;
                            case 51:
                                // This row is sent as class 38, command 3, length 3, using the
                                // capped toggle level.
                                if (99 < toggle_button_switch_status[i]) {
                                    toggle_button_switch_status[i] = 99;
                                }
                                tempParam[0] = (byte) (toggle_button_switch_status[i]);
                                object.cmdLen = 3;
                                object.cmd_class = 38;
                                object.cmd = 3;
                                object.parameters = tempParam;
                                break;
                        }
                    }
                } else {/*not set input value*/
                    switch (object.cmd_class) {
                        case 37:
                            tempParam[0] = (byte) (toggle_button_switch_status[i]);
                            object.parameters = tempParam;
                            break;
                        case 98:
                            tempParam[0] = (byte)(toggle_button_switch_status[i]);
                            object.parameters = tempParam;
                            break;
                        case 38:
                            if(99 < toggle_button_switch_status[i]){
                                toggle_button_switch_status[i] = 99;
                            }
                            // For a node where any command reports curtain support, a level of 99
                            // is sent as 0.
                            for (int j = 0; j < zData_get.ZwaveAllInfoDataArray.size(); j++) {
                                if(object.node_id == zData_get.ZwaveAllInfoDataArray.get(j).node_id){
                                    for(int k = 0; k < zData_get.ZwaveAllInfoDataArray.get(j).cmd_Status_list.size(); k++){
                                        if( zData_get.ZwaveAllInfoDataArray.get(j).cmd_Status_list.get(k).support_curtain == 1){
                                            if(toggle_button_switch_status[i] == 99){
                                                toggle_button_switch_status[i] = 0;
                                            }
                                        }
                                    }
                                }
                            }
                            tempParam[0] = (byte)(toggle_button_switch_status[i]);
                            object.parameters = tempParam;
                            break;
                        case 48:
                        case 254:
                            object.parameters[0] = (byte) (-1);
                            break;
                        case 156:
                            object.parameters[2] = (byte) (-1);
                            break;
                        case 51:
                            if(99 < toggle_button_switch_status[i]){
                                toggle_button_switch_status[i] = 99;
                            }
                            tempParam[0] = (byte)(toggle_button_switch_status[i]);
                            object.cmdLen = 3;
                            object.cmd_class = 38;
                            object.cmd = 3;
                            object.parameters = tempParam;
                            break;
                    }
                }

                // Class 50 rows are built but never added to the event list.
                if(object.cmd_class!=50) {
                    event_list.add(object);
                }
            }
        }
        // Map keys are the ids as decimal strings.
        String tp_node_id = "" + z_Data.node_id;
        cmdMap.put(tp_node_id, event_list);
        String tp_main_id = "" + cd.camId;
        shareData.nodeID_map.put(tp_main_id, cmdMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("mCamView-ZwaveEventList", "onDestroy");
        thread_done = true;
        // Thread.interrupted() is static: it clears the calling thread's interrupt flag and does
        // not interrupt any other thread.
        Button_parse.interrupted();
        // Passing null removes every pending callback and message on the handler, so no resend
        // runs after the fragment is destroyed.
        if(resend_cmd_handler != null)
        resend_cmd_handler.removeCallbacksAndMessages(null);
    }
    /**
     * Builds, but does not show, the threshold dialog for the row at sensor_position; OK stores
     * the threshold in sensor_input_str and turns the row on.
     */
    public AlertCustomDialog setPushNodeValueDialog(ZwaveAllInfoData data){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View preference_row_view = inflater.inflate(R.layout.zwave_push_temperature_dialog,null);
        input_edit_view = (EditText) preference_row_view.findViewById(R.id.temp_edit);
        // This length filter is replaced by one of the range filters below, since setFilters swaps
        // the whole array.
        input_edit_view.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });/*Max input length*/

/*Set up Spinner*/
        sensor_spinner = (Spinner) preference_row_view.findViewById(R.id.zwave_spinner);
        ArrayAdapter<CharSequence> sensor_adapter = ArrayAdapter.createFromResource(getActivity(), R.array.zwave_big_small_than, android.R.layout.simple_spinner_item);
        sensor_adapter.setDropDownViewResource(R.layout.spinner_layout);
        sensor_spinner.setAdapter(sensor_adapter);
        sensor_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position 0 means "less than" (-1); any other position means "greater
                // than" (1).
                if(0 == position){ /*Setting value <*/
                    sensor_compare = -1;
                }else{                                  /*Setting value >*/
                    sensor_compare = 1;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }});
        final ZwaveAllInfoData.CmdStatus status = data.cmd_Status_list.get(sensor_position);
        // && binds tighter than ||, so the Lux exception applies only to luminance; humidity and
        // battery always get the 0-100 range.
        if(1 == status.support_luminance && !status.scale_str.equals("Lux") || 1 == status.support_humidity || 1 == status.support_battery){
            input_edit_view.setFilters(new InputFilter[]{new InputFilterMinMax("0", "100")});/*Input value should be at most 100*/
        }else if(status.cmd_class == 49) {
            int precision, size, maxValueByte, maxValue;
            // Same packed layout as in saveZwaveEventData: bits 7-5 are precision, bits 2-0 are
            // size in bytes.
            precision = (status.parameters[1] >> 5) & 0xFF;
            size = status.parameters[1] & 0x07;
            // Any size other than 4 or 2 falls back to the one-byte limit of 127.
            if (size == 0x04) {
                maxValueByte = Integer.MAX_VALUE;
            } else if (size == 0x02) {
                maxValueByte = (int) Short.MAX_VALUE;
            } else {
                maxValueByte = (int) Byte.MAX_VALUE;
            }

            // The largest allowed input is the signed maximum for the field divided by
            // 10^precision; a 2-byte field with precision 1 allows up to 3276.
            if (precision != 0) {
                maxValue = (int) ((double) maxValueByte / Math.pow(10, precision));
            } else {
                maxValue = maxValueByte;
            }

            Log.d("KaiTest", "setPushNodeValueDialog maxValue:" + maxValue + ", precision:" + precision + ", size:" + size);
            input_edit_view.setFilters(new InputFilter[]{new InputFilterMinMax("0", String.valueOf(maxValue))});/*Input value should be at most maxValue*/
        }else{
            input_edit_view.setFilters(new InputFilter[]{new InputFilterMinMax("0", "999")});/*Input value should be at most 999*/
        }

        AlertCustomDialog sensor_push_dialog = new AlertCustomDialog(getActivity())
                .setTitle(R.string.set_trigger_push_notification)
                .setView(preference_row_view)
                .setNeutralButton(R.string.admin_date_disable, (dialog, whichButton) -> {
                    isShowUpdateBtn = true;
                    sensor_input_str[sensor_position ] = null;
                    toggle_button_status[sensor_position ] = 0;
                    toggleButton[sensor_position].setChecked(false);
                    isPushChanged = true;
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_edit_view.getWindowToken(), 0);
                })
                .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                    isShowUpdateBtn = true;
                    String setting_value_str = input_edit_view.getText().toString();
                    // On an empty value the dialog is rebuilt and shown again, but the lines after
                    // this block still set the row's toggle on.
                    if(setting_value_str == null || setting_value_str.equalsIgnoreCase("")){
                        new AlertCustomDialog(getActivity())
                                .setTitle(R.string.sensor_value_can_not_be_empty)
                                .setPositiveButton(R.string.ok, (dialog1, whichButton1) -> setPushNodeValueDialog(data).show())
                                .create().show();
                    }else {
                        if(1 == status.support_power_meter && 1 == status.power_meter_value_size) {
                            // When the over-256 alert shows, no value is stored, yet the toggle is
                            // still set on below.
                            if(256 < Integer.parseInt(setting_value_str)) {
                                new AlertCustomDialog(getActivity())
                                        .setTitle(R.string.exceeded_the_maximum_256)
                                        .setPositiveButton(R.string.ok, (dialog1, whichButton1) -> setPushNodeValueDialog(data).show())
                                        .create().show();
                            }

                        }else {
                            // Temperatures are always stored in Fahrenheit with the flag 0, so 25
                            // C is stored as 77 (25*9/5+32, integer maths).
                            if (1 == status.support_temperature) {/*Temperature is stored in F*/
                                if (status.scale_str.contains("C") && 1 == cd.temperature_scale_is_Celsius) {/*set temperature scale setting scale is C*/
                                    int setting_f = 0;/*Convert to F*/
                                    setting_f = Integer.valueOf(input_edit_view.getText().toString()) * 9 / 5 + 32;
                                    sensor_input_str[sensor_position] = String.valueOf(setting_f) + "," + sensor_compare + "," + 0;
                                } else if (1 == cd.temperature_scale_is_Celsius) {/*set temperature scale setting scale is F*/
                                    int setting_f = 0;/*transfer to F*/
                                    setting_f = Integer.valueOf(input_edit_view.getText().toString()) * 9 / 5 + 32;/*saving sensor_input_str is set F*/
                                    sensor_input_str[sensor_position] = String.valueOf(setting_f) + "," + sensor_compare + "," + 0;/*Temperature scale -> 0, Is setting F*/
                                } else {/*Setting scale is F, keep value as entered*/
                                    sensor_input_str[sensor_position] = input_edit_view.getText().toString() + "," + sensor_compare + "," + 0;
                                }
                            } else {
                                // Other sensors store the value as entered, with the app's current
                                // scale flag.
                                sensor_input_str[sensor_position] = input_edit_view.getText().toString() + "," + sensor_compare + "," + cd.temperature_scale_is_Celsius;
                            }

                            if (isShowUpdateBtn) {
                                update_btn.setVisibility(View.VISIBLE);
                            }

                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(input_edit_view.getWindowToken(), 0);
                        }
                    }
                    toggle_button_status[sensor_position ] = 1;
                    isPushChanged = true;
                })
                .setNegativeButton(R.string.cancel, (dialog, whichButton) -> {
                    isShowUpdateBtn = false;
                    // Cancel keeps a row that was already on; a row that was not on is turned off
                    // along with its button.
                    if(toggle_button_status[sensor_position ] != 1) {
                        toggle_button_status[sensor_position ] = 0;
                        toggleButton[sensor_position].setChecked(false);
                    }else{
                        toggle_button_status[sensor_position ] = 1;
                    }
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_edit_view.getWindowToken(), 0);
                })
                .setCancelable(false)
                .create();
        return sensor_push_dialog;
    }
	/**
	 * Builds the dialog for the given id; an id not listed here returns null, so callers must only
	 * pass ids handled below. Each call inflates fresh views, so re-showing a dialog starts with
	 * empty fields.
	 */
	private AlertCustomDialog createDialog(int dialogId) {

		switch (dialogId) {
		// Z-Wave device does not exist
		case 10:
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.zwave_not_exist)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {

								}
							}).setCancelButtonGone().create();



		// operation failed
		case 12:
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.zwave_operation_failed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {

								}
							}).setCancelButtonGone().create();

		// authentication
		case 9:
			LayoutInflater authovserFactory = LayoutInflater.from(getActivity());
			final View authenticationEntry = authovserFactory.inflate(R.layout.authentication_dialog, null);
			final EditText username_edit = (EditText) authenticationEntry
					.findViewById(R.id.username_edit);
			final EditText password_edit = (EditText) authenticationEntry
					.findViewById(R.id.password_edit);

			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.authentication)
					.setView(authenticationEntry)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {
									// Both fields go through AESUtils before being stored, so
									// Admin_data and the copies saved on cd hold the processed
									// strings, not the typed text. An empty username is checked
									// after this step.
									Admin_data[0] = AESUtils.encryptDecryptString(username_edit.getText().toString().getBytes());
									Admin_data[1] = AESUtils.encryptDecryptString(password_edit.getText().toString().getBytes());

								   if(cd!=null)
								   {
									   // 確認帳號是否為空
									   if(Admin_data[0] == null||Admin_data[0].equals(""))
									   {
											new MsgDialog(getActivity(),R.string.error,R.string.authnotnull,
													false,R.string.ok, new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													createDialog(9).show();
												}
											}).Show();
									   }
									   else
									   {
										   // The command is sent again only when is_reSend_cmd is
										   // already true. The progress indicator, timestamp and
										   // waiting flag are set before Button_parse starts, so
										   // the thread sees a waiting state from its first check.
										   if(is_reSend_cmd){
											   currentProgressBtn.setVisibility(View.VISIBLE);
												systime=System.currentTimeMillis();
												is_wait_progress_btn=true;
												new Button_parse().start();
												   // The entered credentials are stored on the
												   // CameraData before the command task runs, so the
												   // task can read them from cd.
												   cd.save_account = Admin_data[0];
												   cd.save_password = Admin_data[1];
												   new zwave_binery_on_off().execute(cd.camId);
												   is_reSend_cmd = true;
										   }
									   }
								   }
								   else
								   {
									   Log.e("mCamView-ZwaveEventList","Error - CameraData is NULL");
									   is_reSend_cmd = false;
								   }
									// The keyboard is hidden on every exit path (OK, Cancel, back
									// key), because the edit fields lose their window once the
									// dialog closes.
									InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
											Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(username_edit.getWindowToken(), 0);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
											Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(username_edit.getWindowToken(), 0);
									// Cancelling or backing out clears is_reSend_cmd, so a later
									// OK on a new dialog will not resend.
									is_reSend_cmd = false;
								}
							})
					// Cancel button - when click the phone's back key
					.overrideCustomCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(username_edit.getWindowToken(), 0);
							is_reSend_cmd = false;
							dialog.dismiss();
						}
					}::onCancel)
					.create();

		// force removal of the device
		case 14:
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.zwave_force_to_remove_this_zwave_device)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {
									// The loading dialog appears before the command goes out.
									// is_remove_device is set after the send, to mark that the
									// next reply belongs to a removal.
									showLoadingDialog();
									send_zwave_cmd(168);
									is_remove_device = true;
								}

							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {
								}
							}).create();
		// getting the device info failed
		case 8:
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.get_zwave_info_failed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {

									// Pending handler work is dropped before the fragment closes,
									// so no queued callback runs against a finished fragment.
									if(handler!=null)
									{
										handler.removeCallbacksAndMessages(null);
									}
									finish();

								}
							}).setCancelButtonGone().create();

		// setpoint / siren / door chime
		case 13:
			LayoutInflater factory5 = LayoutInflater.from(getActivity());
			final View textEntryView5 = factory5.inflate(R.layout.zwave_thermostat_dialog, null);
			final EditText temperature_edit = (EditText) textEntryView5.findViewById(R.id.temperature_edit);
			TextView title_txt = (TextView)textEntryView5.findViewById(R.id.title_txt);
			TextView message_txt = (TextView)textEntryView5.findViewById(R.id.message_txt);
			// 溫度調整的seekArc

			RelativeLayout seekArcLayout = (RelativeLayout)textEntryView5.findViewById(R.id.seekArcLayout);

			SeekArc seekArc = (SeekArc) textEntryView5.findViewById(R.id.seekArc);
			final TextView progressText = (TextView) textEntryView5.findViewById(R.id.progressText);
			final TextView leftDegree = (TextView) textEntryView5.findViewById(R.id.leftDegree);
			final TextView rightDegree = (TextView) textEntryView5.findViewById(R.id.rightDegree);
			final ImageView thermostatBackground = (ImageView) textEntryView5.findViewById(R.id.thermostatBackground);
			final ImageView thermostat_on = (ImageView) textEntryView5.findViewById(R.id.thermostat_on);
			// The end labels follow the display scale. 0 means Fahrenheit and any other value
			// means Celsius, the same test used throughout this dialog.
			leftDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "43°F" : "6°C");
			rightDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "82" : "28");
			final TextView switchDegree = (TextView) textEntryView5.findViewById(R.id.switchDegree);
			switchDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "°F" : "°C");

			switchDegree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flipping the scale writes to cd, so the choice outlives the dialog. The arc
					// position does not move; only the number shown is recalculated for the new
					// scale.
					if (cd.temperature_scale_is_Celsius == 0) {
						cd.temperature_scale_is_Celsius = 1;
					} else {
						cd.temperature_scale_is_Celsius = 0;
					}
					int value = convertThermometerSeekArcProgressByScale(seekArc.getProgress());
					String scaleStr = (cd.temperature_scale_is_Celsius == 0 ? "°F" : "°C");
					progressText.setText(String.valueOf(value) + scaleStr);
					leftDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "43°F" : "6°C");
					rightDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "82" : "28");
					switchDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "°F" : "°C");

				}
			});

			// isSiren is set only when one of these feature combinations matches. If none does, it
			// keeps its earlier value, and 0 selects the thermostat layout below.
			if(cmd_data_for_muti_switch!=null)
			{
				// Alarm, buzzer and multilevel switch together select siren type 1, which takes a
				// sound number from 1 to 6.
				if(cmd_data_for_muti_switch.support_alarm == 1 && cmd_data_for_muti_switch.support_buzzer ==1
						&& cmd_data_for_muti_switch.support_multilevel_switch ==1)
				{
					title_txt.setText(R.string.siren_control);
					message_txt.setText(R.string.choose_alarm_sound);
					temperature_edit.setHint("1~6");
                    temperature_edit.setText("");
					isSiren = 1;
				}
				else if(cmd_data_for_muti_switch.support_access_control == 2
						&& cmd_data_for_muti_switch.support_alarm == 1
						&& cmd_data_for_muti_switch.support_buzzer ==1)
				{
					title_txt.setText(R.string.siren_control);
					message_txt.setText(R.string.choose_alarm_sound);
					temperature_edit.setHint("1~6");
                    temperature_edit.setText("");
					isSiren = 2;
				}
				else if(cmd_data_for_muti_switch.support_access_control == 4
						&& cmd_data_for_muti_switch.support_alarm == 1
						&& cmd_data_for_muti_switch.support_buzzer ==1)
				{
					title_txt.setText(R.string.abus_doorchime_control);
					message_txt.setText(R.string.abus_doorchime_choose_sound);
					temperature_edit.setHint("1~4");
                    temperature_edit.setText("");
					isSiren = 3;
				}

			}
			// on/off state of the air conditioner
			final AtomicBoolean ab = new AtomicBoolean(false);
			if(z_Data.airStatus == 0){
				ab.set(false);
			}else{
				ab.set(true);
			}

				// Only the thermostat case hides the number field and shows the arc. The siren and
				// chime cases keep the text entry.
				if(isSiren == 0)
				{
					if(DeviceUtil.checkIsSetpointThermostatAndSupportOnOff(z_Data))
					{
						thermostat_on.setVisibility(View.VISIBLE);
						// When the unit starts off, the arc is hidden and the wheel is drawn in
						// its off state, so no setpoint can be picked until it is switched on.
						if(ab.get()){
	                        thermostat_on.setBackgroundResource(R.drawable.airc_on);
	                    }else{
	                        thermostat_on.setBackgroundResource(R.drawable.airc_off);
	                        thermostatBackground.setBackgroundResource(R.drawable.zwave_thermostat_wheel_off);
	                        seekArc.setVisibility(View.INVISIBLE);
	                    }
						thermostat_on.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each tap flips the stored state and redraws the icon, the wheel
								// and the arc visibility to match.
								ab.set(!ab.get());
								if(ab.get()){
			                        thermostat_on.setBackgroundResource(R.drawable.airc_on);
			                        thermostatBackground.setBackgroundResource(R.drawable.zwave_thermostat_wheel);
			                        seekArc.setVisibility(View.VISIBLE);
			                    }else{
			                        thermostat_on.setBackgroundResource(R.drawable.airc_off);
			                        thermostatBackground.setBackgroundResource(R.drawable.zwave_thermostat_wheel_off);
			                        seekArc.setVisibility(View.INVISIBLE);
			                    }
							}
						});
					}

					// 為溫度調整設置監聽器
					temperature_edit.setVisibility(View.GONE);
					seekArcLayout.setVisibility(View.VISIBLE);
					setupSeekArc(seekArc, progressText);
				}

			// A final copy of the arc is kept so the OK handler can read its progress.
			final SeekArc seekArcForSave = seekArc;
			return new AlertCustomDialog(getActivity()).setView(textEntryView5)
					.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							int value=0;
							// An empty field leaves value at 0. That is outside every accepted
							// range, so an empty entry shows the range error.
							if(temperature_edit.getText().length()>0){
								value = Integer.valueOf(temperature_edit.getText().toString());
							}


							if(isSiren == 1)
							{
								if(value>=1 && value<=6)
								{
									// Siren type 1 stores the chosen sound in muti_switch_value;
									// the command itself is sent with 0 in that slot.
									muti_switch_value = value;
									if(currentProgressBtn!=null){
										// show the progress indicator while waiting for the reply
										currentProgressBtn.setVisibility(View.VISIBLE);
										systime=System.currentTimeMillis();
										is_wait_progress_btn=true;

										new Button_parse().start();

									}


									send_zwave_cmd(11,
											z_Data.node_id,cmd_data_for_muti_switch.cmd_class,0,0,0);
								}
								else{
									new MsgDialog(getActivity(),R.string.error,R.string.siren_valueRange,
											false, R.string.ok, new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Dismissing the range error clears the waiting flag,
											// so no progress wait is left pending.
											is_wait_progress_btn = false;
										}
									}).Show();
								}
							}
							else if(isSiren == 2)
							{

								if(temperature_edit.getText().length()>0){
									value = Integer.valueOf(temperature_edit.getText().toString());
								}
								if(value>=1 && value<=6)
								{
									muti_switch_value = value;
									if(currentProgressBtn!=null){
										// show the progress indicator while waiting for the reply
										currentProgressBtn.setVisibility(View.VISIBLE);
										systime=System.currentTimeMillis();
										is_wait_progress_btn=true;

										new Button_parse().start();

									}


									// Siren type 2 passes the chosen sound directly in the
									// command, unlike type 1.
									send_zwave_cmd(14,
											z_Data.node_id,cmd_data_for_muti_switch.cmd_class,value,0,0);
								}
								else{
									new MsgDialog(getActivity(),R.string.error,R.string.philio_siren_valueRange,
											false, R.string.ok, new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

											is_wait_progress_btn = false;
										}
									}).Show();
								}
							}
							else if(isSiren == 3)
							{
								if(value>=1 && value<=4)
								{
									muti_switch_value = value;
									// The chime sends with currentZwaveAllInfoData.node_id rather
									// than z_Data, and shows no progress indicator.
									send_zwave_cmd(14,
											currentZwaveAllInfoData.node_id,cmd_data_for_muti_switch.cmd_class,value,0,0);
								}
								else{
									new MsgDialog(getActivity(),R.string.error,R.string.abus_siren_valueRange,
											false, R.string.ok, new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									}).Show();
								}
							}
							else{
								// The arc progress is first turned into a degree value on the
								// scale now shown.
								int progressValue = convertThermometerSeekArcProgressByScale(seekArcForSave.getProgress());
								int setpointValue;
								// Fahrenheit readings are converted to Celsius and rounded before
								// sending; for example 77°F becomes 25. Celsius values are sent as
								// they are.
								if(cd.temperature_scale_is_Celsius == 0){ // Fahrenheit: send the value in Celsius
									setpointValue = (int) Math.round((new TemperatureConverter(progressValue, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit))
											.toCelsius());
								}else{
									setpointValue = progressValue;
								}
								// The setpoint is also stored in delaySetpointValue so later code
								// can use it after the reply.
								delaySetpointValue = setpointValue;
								is_wait_progress_btn = true;
								Button_parse b = new Button_parse();
								if(currentProgressBtn!=null){
									// show the progress indicator while waiting for the reply
									currentProgressBtn.setVisibility(View.VISIBLE);
									systime=System.currentTimeMillis();
									is_wait_progress_btn=true;

									b.start();

								}
								// Thermostats that support on/off send command 996 with the power
								// state taken from ab. All others send 995 with a fixed 0 in that
								// slot.
								if(DeviceUtil.checkIsSetpointThermostatAndSupportOnOff(z_Data))
								{
									send_zwave_cmd(996,
											z_Data.node_id,
											ab.get() ? 1 : 0,
											thermostat_scale,
											setpointValue);
								}
								else
								{
									send_zwave_cmd(995,
											z_Data.node_id,
											0,
											thermostat_scale,
											setpointValue);
								}
							}
						}
					})
					.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {
							// Cancel and back both hide the progress button at
							// progress_bt_position and clear every wait and parse flag, so a
							// running Button_parse sees nothing left to wait for.
							if(progressButton_array[progress_bt_position] !=null){
								progressButton_array[progress_bt_position].setVisibility(View.GONE);
							}
							is_wait_progress_btn=false;
							thread_done=false;
							do_parse=false;
							button_parse_done = false;
						}}).overrideCustomCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if(progressButton_array[progress_bt_position] !=null){
								progressButton_array[progress_bt_position].setVisibility(View.GONE);
							}
							is_wait_progress_btn=false;
							thread_done=false;
							do_parse=false;
							button_parse_done = false;
							dialog.dismiss();
						}
					}::onCancel).setCancelable(false).create();
			

		// push condition of a switch
		case 6:
			
			LayoutInflater factory2 = LayoutInflater
					.from(getActivity());
			final View textEntryView2 = factory2.inflate(
					R.layout.zwave_switch_condition_push, null);
			switch_on = (RadioButton) textEntryView2.findViewById(R.id.switch_on_radio);
			switch_off = (RadioButton) textEntryView2.findViewById(R.id.switch_off_radio);
			
			// A door lock relabels the two choices as lock and unlock; the stored values stay the
			// same.
			if(1==cmd_Status_list.get(switch_position).support_door_lock)
			{
				switch_on.setText(R.string.lock);
				switch_off.setText(R.string.unlock);
				
			}
			
			// The values 255, 99 and -1 all show the "on" choice as selected; anything else
			// selects "off".
			if(255==toggle_button_switch_status[switch_position]||99==toggle_button_switch_status[switch_position]||-1==toggle_button_switch_status[switch_position])
			{
				switch_on.setChecked(true);
				switch_off.setChecked(false);
			}
			else
			{
				switch_on.setChecked(false);
				switch_off.setChecked(true);
			}

			return new AlertCustomDialog(
					getActivity())
					.setTitle(R.string.zwave_push)
					.setView(textEntryView2)
					.setNeutralButton(R.string.admin_date_disable,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// the clicked toggle button is disabled
							isShowUpdateBtn = true;
							toggle_button_switch_status[switch_position] = 0;
							toggle_button_status[switch_position] = 0;
							toggleButton[switch_position].setChecked(false);
							isPushChanged = true;// 設定狀態後續必須做update
						}	
						}).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
								isShowUpdateBtn = true;
								
								if ((switch_on.isChecked() == true))
								{
									// OK stores 255 for on and 0 for off, and marks the push as
									// enabled with status 1.
									toggle_button_switch_status[switch_position] = 255;
								} else {
									toggle_button_switch_status[switch_position] = 0;
								}
								
								toggle_button_status[switch_position] = 1;
								
								if(isShowUpdateBtn)
								{
									update_btn.setVisibility(View.VISIBLE);
								}
								isPushChanged = true;
							}	
						}).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
								isShowUpdateBtn = false;
								
								 // Cancel only unticks the toggle when no push condition was saved
								 // earlier (status not 1), so backing out of a new setup leaves it
								 // off.
								 if ((toggle_button_status[switch_position]!= 1))
								{
									toggle_button_status[switch_position] = 0;
									toggleButton[switch_position].setChecked(false);

								} else
								{
									toggle_button_status[sensor_position] = 1;
								}
							}
						}).overrideCustomCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (toggle_button_status[switch_position] != 1) {
									toggle_button_status[switch_position] = 0;
									toggleButton[switch_position].setChecked(false);
								} else {
									toggle_button_status[sensor_position] = 1;
								}
								dialog.dismiss();
							}
						}::onCancel).setCancelable(false).create();
			
			
		// another Z-Wave operation is being processed
		case 17:
			
			// This dialog uses functionView's context, not getActivity(), so functionView must
			// already exist when id 17 is shown.
			String conflict_process_title = getResources().getString(R.string.zwave_comfilicted_processing);
			return new AlertCustomDialog(functionView.getContext())
					.setTitle(conflict_process_title)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {
									
									if(handler!=null)
									{
										handler.removeCallbacksAndMessages(null);
									}

						}

							}).setCancelButtonGone().create();
			
		// rename the device
		case 0:
			LayoutInflater factory = LayoutInflater.from(getActivity());
			final View textEntryView = factory.inflate(R.layout.zwave_change_node_name, null);
			node_name = (EditText) textEntryView.findViewById(R.id.node_name);
			// The email address input type offers a keyboard without auto-capitalisation or
			// suggestions.
			node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			
			device_type_name = (TextView)textEntryView.findViewById(R.id.support_type_name_txt);
			device_type_name.setVisibility(View.GONE);
			
			// restores the previous text when the inserted characters do not match pattern_for_nodeName
			final TextWatcher watcher = new TextWatcher() 
			{

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					// The text before the edit and the cursor position are saved only when the
					// change is not a restore, so the copy to restore always holds the last
					// accepted text.
					if(!resetText){
						cursorPos = node_name.getSelectionEnd();
						tmp_str = s.toString();
						}
				}
				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					// Only insertions of two or more characters at once, such as a paste, are
					// checked against pattern_for_nodeName. Single typed characters are not
					// checked here. The inserted part is taken from the saved cursor position to
					// the end; for example "ab" with the cursor at 2 plus a pasted "xy" gives
					// "xy".
					if (!resetText) {
						int ctr = s.toString().length();
						if ((ctr - tmp_str.length() >= 2)) {
							String new_character = s.toString().substring(cursorPos, ctr);
							if (!pattern_for_nodeName.matcher(new_character).matches()) {
								// resetText is set before setText because setText triggers this
								// watcher again. That nested call then just clears the flag
								// instead of checking again.
								resetText = true;
								node_name.setText(tmp_str);
								node_name.invalidate();
								}
							}
					} else {
							resetText = false;
							}
				}
			};
			node_name.addTextChangedListener(watcher);

			return new AlertCustomDialog(getActivity())
					.setTitle(getResources().getString(R.string.rename_the_zwave_device))
					.setView(textEntryView)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int button)
								{
									get_node_name = node_name.getText().toString();
									// The length is counted in encoded bytes, not characters, and
									// these are the bytes written into the command below.
									get_node_name_len=(StringUtils.encodeNamebyGSSc(get_node_name)).length;
									  if(NewHomeListPage.Debug_only)
									  Log.i("mCamView-ZwaveEventList","len = "+get_node_name_len+"get_node_name ="+get_node_name);
								
                                    // check for a duplicate name
                                    int size = zData_get.ZwaveAllInfoDataArray.size();
                                    boolean isSame = false;
                                    // The name is compared without regard to case against every
                                    // known device, including the one being renamed, so keeping
                                    // the current name is rejected as a duplicate.
                                    for (int i = 0; i <size; i++){
                                        if (get_node_name.equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray.get(i).node_name)){
                                            isSame = true;
                                            break;
                                        }
                                    }

                                    if(isSame)
                                    {
                                        new AlertCustomDialog(getActivity())
                                                .setTitle(R.string.device_name_can_not_be_the_same)
                                                .setPositiveButton(R.string.ok,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int button) {
                                                                createDialog(0).show();
                                                            }
                                                        }).create().show();
                                    }
                                    else if((1!=get_node_name_len)&& (!get_node_name.equalsIgnoreCase(""))&& (!get_node_name.trim().equalsIgnoreCase("")))
									{
										if(20<get_node_name_len)
										{
											createDialog(5).show();
										}
										else
										{
											// The buffer is an 8-slot header plus the name bytes.
											// For a 5-byte name it has 13 slots: slot 3 holds 9
											// (length plus 4), slot 7 the node id, and slots 8 to
											// 12 the name.
											set_node_data = new int[(get_node_name_len+4)+4];

											set_node_data[0] = 0;
											set_node_data[1] = 209;
											set_node_data[2] = 0;
											set_node_data[3] = (get_node_name_len+4);
											set_node_data[4] = 0;
											set_node_data[5] = 0;
											set_node_data[6] = 0;

											set_node_data[7] = z_Data.node_id;
											int j=0;
											byte[] get_name_by_byte = StringUtils.encodeNamebyGSSc(get_node_name);
											for(int i=8;i<((get_node_name_len+8));i++)
											{
												// Bytes are widened to int with sign, so encoded
												// bytes of 0x80 and above are stored as negative
												// values.
												set_node_data[i] = get_name_by_byte[j];
												j++;
											}

											showLoadingDialog();//顯示圈圈圖示

											// The name is not passed here; command 2 is sent after
											// set_node_data is filled, so the buffer must be
											// complete first.
											send_zwave_cmd(2,0,0,0,0,0);

										}
									}
									else
									{
										new AlertCustomDialog(getActivity())
												.setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
												.setPositiveButton(R.string.ok,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int button) {
																createDialog(0).show();
															}
														}).create().show();
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							}).create();
			
		// setting failed
		case 3:
			String setup_failed  = getResources().getString(R.string.set_zwave_failed);
			// A failure count of 5 adds the "operation in progress" text to the failure title.
			if(5==fail_number)
			{
				String conflict_failed_message  = getResources().getString(R.string.zwave_comfilicted_processing);
				setup_failed = (getResources().getString(R.string.set_zwave_failed)+" ( "+conflict_failed_message +" ) " );
			}
			        
			return new AlertCustomDialog(getActivity())
					.setTitle(setup_failed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int button) {

									if(handler!=null)
									{
										handler.removeCallbacksAndMessages(null);
									}
								}
							}).setCancelButtonGone().create();
		// time out
		case 1:
			
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.zwave_time_out)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int button) {
								}
					}).setCancelButtonGone().create();
			
		// node name too long
		case 5:
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.nodeNameExceedsMaxLength)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int button) {
											
								}
							}).setCancelButtonGone().create();
		}
		return null;
	}

	
	private void changeThermostatProgress(SeekArc seekArc, int progress) {
		// The target is clamped to the same range that convertThermometerSeekArcProgressByScale
		// maps onto (43..82 °F, 6..28 °C), otherwise the loop below could never match.
		if (cd.temperature_scale_is_Celsius == 0) {
			if (progress < 43) {
				progress = 43;
			} else if (progress > 82) {
				progress = 82;
			}
		} else if (cd.temperature_scale_is_Celsius == 1) {
			if (progress < 6) {
				progress = 6;
			} else if (progress > 28) {
				progress = 28;
			}
		}
		int min_i = convertThermometerSeekArcProgressByScale(seekArc.getProgress());
		// The loop only ever raises the arc, one step at a time, until the mapped value equals the
		// clamped target. It relies on the arc starting at or below the target and on every
		// integer in range being reachable from some step. If the arc already maps above the
		// target, it never stops.
		while (min_i != progress) {
			seekArc.setProgress(seekArc.getProgress() + 1);
			min_i = convertThermometerSeekArcProgressByScale(seekArc.getProgress());
		}

	}

	private int getInitSeekProgress(CameraData cd, ZwaveAllInfoData listCmdStatus, double temperature) {
		int min_i = 0;
		if (1 == cd.temperature_scale_is_Celsius) {
			// The unit string of the device is rewritten to the app scale after conversion, so
			// later reads of this data treat the value as already converted. Negative results are
			// clamped to 0.
			if (listCmdStatus.temperature_scale_Thermostat.contains("F")) {

				TemperatureConverter c = new TemperatureConverter(temperature, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit);
				min_i = (int) Math.round(c.toCelsius());
				if (min_i < 0)
					min_i = 0;
				listCmdStatus.temperature_scale_Thermostat = "°C";
			} else {
				min_i = (int) Math.round(temperature);
			}
		} else {
			if (listCmdStatus.temperature_scale_Thermostat.contains("C")) {

				TemperatureConverter c = new TemperatureConverter(temperature, TemperatureConverter.TEMPERATURE_TYPE.Celsius);
				min_i = (int) Math.round(c.toFahrenheit());
				if (min_i < 0)
					min_i = 0;
				listCmdStatus.temperature_scale_Thermostat = "°F";
			} else {
				min_i = (int) Math.round(temperature);
			}
		}
		return min_i;
	}

	
	private void setupSeekArc(SeekArc seekArc, final TextView seekProgressText) {
		// The initial position is computed before the listener is attached, so setting the arc
		// does not go through onProgressChanged.
		int initProgress = getInitSeekProgress(cd, currentZwaveAllInfoData,
				currentZwaveAllInfoData.temperature_str_Thermostat);

		String progress = String.valueOf(initProgress);
		seekProgressText.setText(cd.temperature_scale_is_Celsius == 0 ? progress + "°F" : progress + "°C");
		changeThermostatProgress(seekArc, initProgress);
		seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
				int temperature = convertThermometerSeekArcProgressByScale(seekArc.getProgress());
				String celsius = (cd.temperature_scale_is_Celsius == 0 ? "°F" : "°C");
				seekProgressText.setText(String.valueOf(temperature) + celsius);
			}
		});
	}

	// Maps the arc's 0..100 percent onto the thermostat range of the current scale
	private int convertThermometerSeekArcProgressByScale(int percent) {
		int temp = 0;
		int max = 0;
		int min = 0;
		if (cd.temperature_scale_is_Celsius == 0) {
			max = 82;
			min = 43;
		} else if (cd.temperature_scale_is_Celsius == 1) {
			max = 28;
			min = 6;
		}

		// For example, in Celsius 50% gives 6 + round(22 * 0.5) = 17. A scale value other than 0
		// or 1 leaves min and max at 0, so every position maps to 0.
		temp = min + Math.round((max - min) * (percent / 100.0F));
		return temp;
	}

	public void selete_show_dialog_type(int sendcmd, int error_type) {

		// These flags are cleared and the loading dialog is dismissed before the finishing check,
		// so state is reset even when no dialog can be shown.
		is_wait_progress_btn = false;

		is_button_click = false;
		dismissInVisibleLoadingDialog();
		if (isFinishing())
			return;

		Log.i("mCamView-ZwaveEventList", String.format("show error msg -> cmd = %d, fail code = %d",
				Integer.valueOf(sendcmd), Integer.valueOf(error_type)));
		Log.i("Qoo", "show error msg -> cmd = " + sendcmd + " , fail code = " + error_type);
		// fail_number keeps the last error code, and error 5 is further split by the command that
		// failed.
		fail_number = error_type;
		switch (error_type) {
		case 2:
			createDialog(12).show();
			break;

		case 3:
			createDialog(1).show();
			break;

		case 4:
			createDialog(10).show();
			break;

		case 5:
			switch (sendcmd) {
			case 2:
				createDialog(3).show();
				break;

			case 5:

				createDialog(8).show();
				break;
			case 14:

				createDialog(14).show();
				break;
			case 19:
				createDialog(8).show();
				break;
			default:
				createDialog(17).show();
				break;
			}
			break;

		case 7:
			new MsgDialog(functionView.getContext(), R.string.null_string, R.string.thermostat_queueduntil, false,
					R.string.ok, (d, i) -> {
				// On confirmation the queued setpoint is stored as the current value, then
				// delaySetpointValue is reset to -1.
				z_Data.themostatSetpointTempValue = delaySetpointValue;
				viewModel.updateDelayThermostatValueToRealm(z_Data);
				delaySetpointValue = -1;
				refreshList();

			}).Show();

			break;
		case 26:
			new MsgDialog(getActivity(), R.string.error, R.string.usernameerror, false, R.string.ok, (d, i) -> {

				Admin_data[0] = null;
				cd.save_account = null;
				systime = 0L;
			}).Show();
			break;

		case 1002:
			new MsgDialog(functionView.getContext(), R.string.null_string, R.string.learn_fail).Show();
			break;

		default:
			createDialog(3).show();
			break;
		}

		if (send_zwave_type == 999 || send_zwave_type == 1999) {
			if (airLearnPanelDialog != null && airLearnPanelDialog.isShowing()) {
				airLearnPanelDialog.dismiss();
			}
		}

		dismissLearnDialog();

		// This runs on every error path, together with setting thread_done, so waiting callers are
		// released whatever dialog was chosen.
		handler_button.sendEmptyMessage(1);
		thread_done = true;
	}

	/**
	 * Each shared learn dialog is nulled after dismissal, so a later check does not act on a
	 * dialog that is already closed.
	 */
	private void dismissLearnDialog() {
		if (AvLearnPanel.alertDialog != null && AvLearnPanel.alertDialog.isShowing()) {
			AvLearnPanel.alertDialog.dismiss();
			AvLearnPanel.alertDialog = null;
		}
		if (AirLearnPanel.alertDialog != null && AirLearnPanel.alertDialog.isShowing()) {
			AirLearnPanel.alertDialog.dismiss();
			AirLearnPanel.alertDialog = null;
		}
		if (ZmoteLearnPanel.alertDialog != null && ZmoteLearnPanel.alertDialog.isShowing()) {
			ZmoteLearnPanel.alertDialog.dismiss();
			ZmoteLearnPanel.alertDialog = null;
		}
	}

	public boolean reSendCmd(boolean resend_from_poll) {
		boolean need_resend = false;

		if (resend_cmd_data != null) {
			// A retry is only considered while the count is below the maximum. Only curtain
			// devices are compared: a sent value of 99 or more counts as reached by any reported
			// value of 99 or more, other values must match exactly.
			if (resend_cmd_times != resend_cmd_Max_times) {
				try {
					Log.i("Qoo", "origin data = " + resend_cmd_data + ", status = "
							+ resend_cmd_data.cmd_on_off_status);
					Log.i("Qoo",
							"new data = " + zd.cmd_Status_list.get(resend_cmd_data_position) + ", status = "
									+ zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status);

					if (1 == resend_cmd_data.support_curtain) {
						if (99 <= resend_cmd_data.cmd_on_off_status) {
							if (99 > zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status)
								need_resend = true;
						} else {
							if (zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status != resend_cmd_data.cmd_on_off_status)
								need_resend = true;
						}
					}

					if (need_resend) {
						// Only a call from polling schedules the resend and counts it. Other
						// callers just learn whether a resend is needed.
						if (resend_from_poll) {
							resend_cmd_times++;
							resend_cmd_handler = new Handler();
							resend_cmd_handler.postDelayed(new Runnable() {

								public void run() {
									Log.i("Qoo", "Resend Cmd");
									new zwave_binery_on_off().execute(new String[] { cd.camId });
								}
							}, 2000);
						}
					}
				} catch (NullPointerException e) {
					Log.i("Qoo", e.toString());
				}
			}

		}

		return need_resend;
	}

	public void writeSettingsToFile() {
		SharedPreferences settings = this.getActivity().getSharedPreferences("ZWAVE_PUSH_SETTING_INFO",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = settings.edit();

		try {
			preferencesEditor.putString("ZWAVE_PUSH_SETTING_INFO",
					ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
		} catch (IOException e) {
			Log.i("Qoo", e.getMessage());
		}
		// commit writes synchronously. If serialization fails, the commit still runs and the
		// stored key is left unchanged.
		preferencesEditor.commit();
	}

    private String temperatureTrans(double temp, String Temperature_Scale) {
        Log.e("clement", "2temp =" + temp + ", scale =" + Temperature_Scale + ", cd.temperature_scale_is_Celsius =" + cd.temperature_scale_is_Celsius );
        if (1 == cd.temperature_scale_is_Celsius) {
            if (Temperature_Scale.equalsIgnoreCase("°F")) {
                TemperatureConverter c = new TemperatureConverter(temp, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit);
                temp = (int) Math.round(c.toCelsius());
                if (0 > temp)
                    temp = 0;
            }
        } else {
            if (Temperature_Scale.equalsIgnoreCase("°C")) {
                TemperatureConverter c = new TemperatureConverter(temp, TemperatureConverter.TEMPERATURE_TYPE.Celsius);
                temp = (int) Math.round(c.toFahrenheit());
                if (0 > temp)
                    temp = 0;
            }
        }
        return (int) temp + "";
    }

    private String beforeTemperatureTrans(String tempStr, String temperatureScale) {
        Log.e("clement", "1temp =" + tempStr + ", scale =" + temperatureScale + ", cd.temperature_scale_is_Celsius =" + cd.temperature_scale_is_Celsius);
        if (null == tempStr) {
            return "";
        }
        // parseDouble throws on text that is not a number; only null is handled here.
        double temp = Double.parseDouble(tempStr);
        // Conversion is applied only when the app uses Celsius. A "°C" label is converted as if
        // the value were Fahrenheit, and any other label as if it were Celsius.
        if (1 == cd.temperature_scale_is_Celsius) {
            if (temperatureScale.equalsIgnoreCase("°C")) {
                TemperatureConverter c = new TemperatureConverter(temp, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit);
                temp = (int) Math.round(c.toCelsius());
                if (0 > temp)
                    temp = 0;
            } else {
                TemperatureConverter c = new TemperatureConverter(temp, TemperatureConverter.TEMPERATURE_TYPE.Celsius);
                temp = (int) Math.round(c.toFahrenheit());
                if (0 > temp)
                    temp = 0;
            }
        }
        return (int) temp + "";
    }


	int Parse_airc_get_single_data(byte[] pkt) {
		if (pkt.length < 7) {
			Log.e("mCamView-ZwaveEventList", String.format("packet too short, length = %d", pkt.length));
			return -1;
		}
		if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
			Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}

		if (1 != pkt[6]) {
			Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pkt[6]));
			return -2;
		}

		// A byte read as unsigned is compared to 254, because the signed byte could never equal
		// 254.
		if (254 != Utility.toUnsigned(pkt[5])) {
			Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5],
					254));
			return -3;
		}

		// The message length is the big-endian 16-bit value in bytes 2 and 3.
		int message_length = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
		int limit = Math.min(message_length, pkt.length);
		// Walk the type/length entries of the reply
		for (int pos = 6; pos + 1 < limit; pos += Utility.toUnsigned(pkt[pos + 1]) + 2) {
			byte next_type = pkt[pos];
			switch (next_type) {
			case -7:
				if (pos + 3 >= pkt.length)
					break;
				int base = pos + 3;
				// The 16-bit zwave_type is big-endian, high byte at pos + 2 and low byte at pos +
				// 3; base is reused as the anchor for the fixed offsets below.
				int zwave_type = (Utility.toUnsigned(pkt[pos + 2]) << 8) + Utility.toUnsigned(pkt[base]);
				Log.e("william", "zwave_type = " + zwave_type);

				switch (zwave_type) {
				case 211:
					if (base + 34 >= pkt.length)
						break;
					single_data_num_cmds = Utility.toUnsigned(pkt[base + 34]);

					parseGenericType(single_data_generic, single_data_specific);

					if (single_data_num_cmds > 0) {

						for (int i = 0; i < single_data_num_cmds; i++) {
							if (base + 38 >= pkt.length)
								break;

							single_cmdLen = Utility.toUnsigned(pkt[base + 35]);
							single_cmd_class = Utility.toUnsigned(pkt[base + 36]);
							single_cmd = Utility.toUnsigned(pkt[base + 37]);
							int par_pos = base + 38;
							single_Parameters_single = Utility.toUnsigned(pkt[par_pos]);

							// copyOfRange pads with zeros when base + 63 runs past the packet, so
							// the fixed indexes on single_par always exist even for a short reply.
							// The bound check above only guarantees that base + 38 is inside the
							// packet.
							byte[] single_par = Arrays.copyOfRange(pkt, par_pos, base + 63);

							Log.i("EricTest", "parse: single_cmd_class = " + single_cmd_class);

							if (settingChannelValue != -1) {
								// A channel of -1 means no channel was selected, and the matching
								// record is found directly by its class. Otherwise the class-112
								// data sits inside a record for the chosen channel, shifted by two
								// bytes.
								if (single_cmd_class == 96 && single_par[0] == settingChannelValue) {
									if (single_par[2] == 112) {
										// Bytes are signed in Java, so a parameter at or above
										// 0x80 is stored as a negative int here.
										airLearnParameters0 = single_par[4];
										airLearnParameters1 = single_par[5];
										airLearnParameters2 = single_par[6];
										// This break leaves only the command loop, not the entry
										// walk, so a later matching entry can still overwrite the
										// three learn parameters.
										break;
									}
								}
							} else {

								if (single_cmd_class == 112) {
									airLearnParameters0 = single_par[0];
									airLearnParameters1 = single_par[1];
									airLearnParameters2 = single_par[2];
									break;
								}
							}

							// Each further command record is read 28 bytes after the previous one.
							base = base + 28;
						}
					}
					break;
				}
				break;

			case 102:
				if (pos + 3 < pkt.length)
					Log.i("mCamView-ZwaveEventList", "next_value_len"
							+ ((Utility.toUnsigned(pkt[pos + 2]) << 8) + Utility.toUnsigned(pkt[pos + 3])));
				break;

			default:
				break;
			}
		}

		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");
		return 0;
	}

	int Parse_av_get_single_data(byte[] pkt) {
		if (pkt.length < 7) {
			Log.e("mCamView-ZwaveEventList", String.format("packet too short, length = %d", pkt.length));
			return -1;
		}
		if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
			Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}
		if (1 != pkt[6]) {
			Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pkt[6]));
			return -2;
		}
		if (254 != Utility.toUnsigned(pkt[5])) {
			Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5],
					254));
			return -3;
		}

		int message_length = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
		int fail_code = -1;
		int limit = Math.min(message_length, pkt.length);
		// Walk the type/length entries of the reply
		for (int pos = 6; pos + 1 < limit; pos += Utility.toUnsigned(pkt[pos + 1]) + 2) {
			byte next_type = pkt[pos];
			switch (next_type) {

			case -7:
				if (pos + 3 >= pkt.length)
					break;
				int base = pos + 3;
				int zwave_type = (Utility.toUnsigned(pkt[pos + 2]) << 8) + Utility.toUnsigned(pkt[base]);
				Log.e("william", "zwave_type = " + zwave_type);

				switch (zwave_type) {
				case 211:
					if (base + 34 >= pkt.length)
						break;
					single_data_num_cmds = Utility.toUnsigned(pkt[base + 34]);

					parseGenericType(single_data_generic, single_data_specific);

					if (single_data_num_cmds > 0) {

						for (int i = 0; i < single_data_num_cmds; i++) {
							if (base + 38 >= pkt.length)
								break;

							single_cmdLen = Utility.toUnsigned(pkt[base + 35]);
							single_cmd_class = Utility.toUnsigned(pkt[base + 36]);
							single_cmd = Utility.toUnsigned(pkt[base + 37]);
							int par_pos = base + 38;
							single_Parameters_single = Utility.toUnsigned(pkt[par_pos]);

							// The zero padding from copyOfRange is what keeps par[11] in the log
							// line below in range when the packet is short.
							byte[] par = Arrays.copyOfRange(pkt, par_pos, base + 63);
							Log.e("william", "single_cmdLen = " + single_cmdLen + " single_cmd_class = "
									+ single_cmd_class + " single_cmd = " + single_cmd);

							Log.e("william", "par[0] = 0x" + toHex(par[0]) + ", par[1] = 0x" + toHex(par[1])
									+ ", par[2] = 0x" + toHex(par[2]) + ", par[3] = 0x" + toHex(par[3])
									+ ", par[4] = 0x" + toHex(par[4]) + ", par[5] = 0x" + toHex(par[5])
									+ ", par[6] = 0x" + toHex(par[6]) + ", par[7] = 0x" + toHex(par[7])
									+ ", par[8] = 0x" + toHex(par[8]) + ", par[9] = 0x" + toHex(par[9])
									+ ", par[10] = 0x" + toHex(par[10]) + ", par[11] = 0x" + toHex(par[11]));

							if (par[2] == 0x70) {
								// Only the last record with par[2] == 0x70 decides the result: 1
								// or 0. If there is no such record, -1 is returned, the same value
								// used for a bad header.
								fail_code = par[10] == 0x25 && par[6] == 0x02 ? 1 : 0;
							}

							base = base + 28;
						}
					}
					break;
				}
				break;

			case 102:
				if (pos + 3 < pkt.length)
					Log.i("mCamView-ZwaveEventList", "next_value_len"
							+ ((Utility.toUnsigned(pkt[pos + 2]) << 8) + Utility.toUnsigned(pkt[pos + 3])));
				break;

			default:
				break;
			}
		}

		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");
		// A result of 0 or 1 is only the fail flag from the scan. Negative values mean either that
		// the header was rejected or that no matching record was seen.
		return fail_code;
	}

  /**
   * Parses a multi-get reply and stores any channel names it carries into z_Data and into the
   * matching node in zData_get. Returns 0 on success, -1 if the packet is too short or the magic
   * bytes are wrong, -2 for a bad version, and -3 for a message type other than 254.
   */
  int Parse_multi_get_single_data(byte[] pkt) {
    if (pkt.length < 7) {
      Log.e("mCamView-ZwaveEventList", String.format("packet too short, length = %d", pkt.length));
      return -1;
    }
    if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
      Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
      return -1;
    }
    if (1 != pkt[6]) {
      Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pkt[6]));
      return -2;
    }
    if (254 != Utility.toUnsigned(pkt[5])) {
      Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
      return -3;
    }
    // The message length is big-endian in bytes 2 and 3. The walk stops at this length or at the
    // end of the array, whichever comes first.
    int msgLength = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
    // The walk begins at byte 6, so the version byte is read as the first tag. Each entry is laid
    // out as tag, length, then value.
    for (int i = 6; i < msgLength && i + 1 < pkt.length; ) {
      switch (pkt[i]) {
        case 0x66:
          if (i + 3 >= pkt.length) break;
          int next_value_len = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 2 + 1]);
          Log.i("mCamView-ZwaveEventList", "next_value_len" + next_value_len);
          break;
        case (byte) 0xF9:
          if (i + 3 >= pkt.length) break;
          // The first two value bytes hold the big-endian Z-Wave data type. Only type 211 is
          // handled here.
          switch ((Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 2 + 1])) {
            case 211:
              byte[] parameters;
              // offset points one byte before the value body. For example, with i = 6, offset is 9
              // and the command count is read from byte 43.
              int offset = i + 3;
              if (offset + 34 >= pkt.length) break;
              single_data_num_cmds = Utility.toUnsigned(pkt[offset + 34]);
              parseGenericType(single_data_generic, single_data_specific);
              if (single_data_num_cmds > 0) {
                // Each command record is 28 bytes long, so offset moves forward by 28 per record.
                // The loop stops early once byte offset + 38 would lie past the end of the packet.
                for (int index = 0; index < single_data_num_cmds && offset + 38 < pkt.length; index++) {
                  single_cmdLen = Utility.toUnsigned(pkt[offset + 35]);
                  single_cmd_class = Utility.toUnsigned(pkt[offset + 36]);
                  single_cmd = Utility.toUnsigned(pkt[offset + 37]);
                  single_Parameters_single = Utility.toUnsigned(pkt[offset + 38]);
                  // This copies 25 bytes starting at the parameter byte. Arrays.copyOfRange pads
                  // with zeros when the range runs past the packet, so parameters always has 25
                  // entries.
                  parameters = Arrays.copyOfRange(pkt, offset + 38, offset + 63);
                  Log.e("Eric","single_cmdLen = " + single_cmdLen +" single_cmd_class = " + single_cmd_class +" single_cmd = " + single_cmd);
                  // parse multi-channel name
                  if (single_cmd_class == 0) {
                    Log.e("Eric","parameters[0] = 0x" + toHex(parameters[0]) +", parameters[1] = 0x" + toHex(parameters[1]) +", parameters[2] = 0x" + toHex(parameters[2]) +", parameters[3] = 0x" + toHex(parameters[3]) +", parameters[4] = 0x" + toHex(parameters[4]) +", parameters[5] = 0x" + toHex(parameters[5]));
                    String strName = "";
                    int nameLen = -1;
                    // nameLen ends up as the index of the last non-zero byte, so only trailing
                    // zeros are cut. Zeros inside the name are kept and passed to the decoder.
                    for (int idx = 0; idx < 25; idx++) {
                      if (parameters[idx] != 0) {
                        nameLen = idx;
                      }
                    }
                    // When all 25 bytes are zero, the name stays empty and an empty string is
                    // still stored for this channel.
                    if (nameLen > -1) {
                      try {
                        strName = new String(Arrays.copyOfRange(parameters, 0, nameLen+1),"UTF-8");
                        Log.e("Eric","device =>" + z_Data.node_name +",channel name = " + strName);
                      } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                      }
                    }
                    // The key is the command byte of the record. A repeated key replaces the
                    // earlier name.
                    z_Data.multi_channel_name.put(single_cmd, strName);

                    // The updated map is shared with the first entry that has the same node_id, so
                    // both objects refer to the same map.
                    for (ZwaveAllInfoData info : zData_get.ZwaveAllInfoDataArray) {
                      if (info.node_id == z_Data.node_id) {
                        info.multi_channel_name = z_Data.multi_channel_name;
                        break;
                      }
                    }
                  }
                  offset = offset + 28;
                }
              }
              break;
          }
          break;
        default:
          break;
      }
      i = i + 2 + (Utility.toUnsigned(pkt[i + 1]));
    }
    Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");
    return 0;
  }

  /**
   * Reads a configuration reply and stores the last configuration report into the parametersNum,
   * parametersSize and parametersValue fields. Returns 0 when the reply counts as a success,
   * otherwise the failure reason.
   */
  int parseConfigReply(byte[] pkt) {

    int dataLength = 0;
    if (pkt.length < 7) {
      Log.e("mCamView-ZwaveEventList", String.format("packet too short, length = %d", pkt.length));
      return -1;
    }
    if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
      Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
      return -1;
    }
    if (1 != pkt[6]) {
      Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pkt[6]));
      return -2;
    }
    if (254 != Utility.toUnsigned(pkt[5])) {
      Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
      return -3;
    }
    int msgLength = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
    int zwaveTimeout = 0;
    // The response code and failure reason both start at 1, so a reply without tags 0x09 and 0x0a
    // is treated as failed unless a timeout tag is present.
    int zwaveResponseCode = 1;
    int zwaveFailedReason = 1;

    for (int i = 6; i < msgLength && i + 1 < pkt.length; ) {
      switch (pkt[i]) {
        case 0x66:
          if (i + 3 < pkt.length) {
            zwaveTimeout = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 2 + 1]);
          }
          break;
        case 0x09:
          if (i + 2 < pkt.length) {
            zwaveResponseCode = pkt[i + 2];
          }
          break;
        case 0x0a:
          if (i + 2 < pkt.length) {
            zwaveFailedReason = pkt[i + 2];
          }
          break;
        case (byte) 0xF9:
          if (i + 3 >= pkt.length) break;
          byte[] parameters;
          // The first value is the zwave data type
          int zwave_type = Utility.toUnsigned(pkt[i + 2]) << 8 | Utility.toUnsigned(pkt[i + 2 + 1]);
          Log.e("william", "zwave_type = " + zwave_type);
          switch (zwave_type) {
            case 211:
              int offset = i + 2 + 1;
              if (offset + 34 >= pkt.length) break;
              int data_num_cmds = Utility.toUnsigned(pkt[offset + 34]);
              if (data_num_cmds > 0) {
                for (int index = 0; index < data_num_cmds && offset + 38 < pkt.length; index++) {
                  int cmdLen = Utility.toUnsigned(pkt[offset + 35]);
                  int cmd_class = Utility.toUnsigned(pkt[offset + 36]);
                  int cmd = Utility.toUnsigned(pkt[offset + 37]);
                  int parameters_single = Utility.toUnsigned(pkt[offset + 38]);
                  parameters = Arrays.copyOfRange(pkt, offset + 38, offset + 63);
                  Log.e("william","single_cmd_class = " + cmd_class + " single_cmdLen = " + cmdLen + " single_cmd = " + cmd);

                  // configuration report: parameter number, size and value
                  if (cmd_class == 0x70 & cmd == 0x06) {
                    parametersNum = Utility.toUnsigned(parameters[0]);
                    parametersSize = Utility.toUnsigned(parameters[1]);
                    // The value length is clipped to the bytes left after the number and size
                    // bytes, at most 23. For example, a size of 4 copies parameters[2..5], while a
                    // size of 30 copies only 23 bytes.
                    parametersValue = Arrays.copyOfRange(parameters, 2, Math.min(parametersSize, parameters.length - 2) + 2);
                  }
                  offset = offset + 28;
                }
              }
              break;
            default:
              break;
          }
          break;
        default:
          break;
      }
      i = i + 2 + (Utility.toUnsigned(pkt[i + 1]));
    }
    // Any non-zero timeout value overrides the reported codes and turns the reply into a success.
    if (zwaveTimeout != 0) {
      zwaveFailedReason = 0;
      zwaveResponseCode = 0;
    }

    Log.d("mCamView-ZwaveEventList", "Parse done!");

    // dataLength is never changed from 0, so the result depends only on zwaveResponseCode.
    if (dataLength == 0 && zwaveResponseCode == 0) {
      Log.i("mCamView-ZwaveEventList", String.format("Play success! modelID = %d", dataLength));
      return 0;
    } else {
      Log.e("mCamView-ZwaveEventList", String.format("responseCode = %d, failedReason = %d", zwaveResponseCode, zwaveFailedReason));
      return zwaveFailedReason;
    }
  }

  /**
   * The masks turn negative bytes into two hex digits. For example, (byte) 0xF9 gives "F9".
   */
  public String toHex(final byte data) {
    String digits = "0123456789ABCDEF";
    StringBuilder hex = new StringBuilder();
    int d = (data >> 4) & 0x0F;
    hex.append(digits.charAt(d));

    d = data & 0x0F;
    hex.append(digits.charAt(d));

    return hex.toString();
  }

  /**
   * A device counts as a thermostat when any of its command entries reports setpoint support.
   */
  private boolean isThermostatDevice(ZwaveAllInfoData zwaveAllInfoData) {
    for (ZwaveAllInfoData.CmdStatus status : zwaveAllInfoData.cmd_Status_list) {
      if (status.support_setpoint_thermostat == 1) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds one radio button per room. Tapping a button sends command 15 to move z_Data's node and
   * then dismisses moveDeviceDialog, so moveDeviceDialog must hold the shown dialog before a tap.
   */
  public AlertCustomDialog selectChangeRoomDialog() {
    room_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.zwave_room_edit_settings_page, null);
    LinearLayout scroll_layout = view.findViewById(R.id.scroll_layout);
    choose_move_node = new RadioButton[room_count];
    move_room_name_list = new ArrayList<>();
    move_room_id_list = new ArrayList<>();
    String currentRoomName = viewModel.getSelectDeviceRoomName();
    selectedRoomId = -1;
    for (int i = 0; i < room_count; i++) {
      move_room_name_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(i).room_name);
      move_room_id_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(i).room_id);
      choose_move_node[i] = new RadioButton(getActivity());
      String roomName = move_room_name_list.get(i);
      // The stored name "unassigned" is swapped for its localized text before the current-room
      // comparison, so that comparison uses the displayed name.
      if (roomName.equals("unassigned")) roomName = getString(R.string.unassigned);
      choose_move_node[i].setText(roomName);
      choose_move_node[i].setTextColor(Color.BLACK);
      // When the current room name is empty, every button is checked and selectedRoomId ends as
      // the id of the last room.
      if (currentRoomName.equalsIgnoreCase(roomName) || currentRoomName.equals("")) {
        choose_move_node[i].setChecked(true);
        selectedRoomId = zRoomData_get.ZwaveRoomAllInfoDataArray.get(i).room_id;
      }

      scroll_layout.addView(choose_move_node[i]);
      choose_move_node[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          for (int i = 0; i < room_count; i++) {
            if (choose_move_node[i].isChecked() && (selectedRoomId != move_room_id_list.get(i))) {
              // choose_move_room_id only changes when a checked room differs from selectedRoomId.
              // Otherwise the command is sent with whatever value it already holds.
              choose_move_room_id = move_room_id_list.get(i);
              showLoadingDialog();
              Log.i("mCamView-ZwaveEventList", "choose_move_room_id = " + choose_move_room_id);
            }
          }
          send_zwave_cmd(15, z_Data.node_id, choose_move_room_id, 0, 0, 0);
          moveDeviceDialog.dismiss();
        }
      });
    }
    return new AlertCustomDialog(getActivity())
            .setTitle(getResources().getString(R.string.zwave_room_choose_room))
            .setView(view)
            .setPositiveButton(R.string.cancel, (dialog, which) -> {
            }).create();
  }

  /**
   * Returns true on the first command entry that supports the AV IR extender. As a side effect,
   * the air conditioner layout is shown for that device.
   */
  private boolean checkDeviceSupportAvIr() {
    for (int i = 0; i < z_Data.cmd_Status_list.size(); i++) {
      if (z_Data.cmd_Status_list.get(i).support_avir_extender > 0) {
        // only a normal device that is not behind an external gateway shows the air conditioner layout
        if (z_Data.device_type == AnotherGatewayType.NORMAL && z_Data.extGateway.length() == 0) {
          aircLayout.setVisibility(View.VISIBLE);
        }
        return true;
      }
    }
    return false;
  }

  public AlertCustomDialog showAvirLeaenEditDialog() {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.zwave_avir_learn_edit_dialog, null);
    EditText channelEdit = view.findViewById(R.id.temperature_edit);
    EditText codeEdit = view.findViewById(R.id.temperature_edit2);
    TextView titleText = view.findViewById(R.id.title_txt);
    TextView messageText = view.findViewById(R.id.message_txt);
    titleText.setText(getResources().getString(R.string.avirextender));
    messageText.setText(getResources().getString(R.string.select_channel_and_leaen_edit_code));
    // The channel is limited to 1–6 and the brand code to 1–32767 by InputFilterMinMax.
    channelEdit.setFilters(new InputFilter[]{new InputFilterMinMax("1", "6")});
    channelEdit.setHint("1~6");
    codeEdit.setFilters(new InputFilter[]{new InputFilterMinMax("1", "32767")});
    codeEdit.setHint(getResources().getString(R.string.code_of_brand));
    return new AlertCustomDialog(getActivity())
            .setView(view)
            .setPositiveButton(R.string.ok, (dialog, which) -> {
              // When either field is empty, an error is shown and a new dialog is opened, so
              // earlier input is not kept.
              if (channelEdit.getText().length() > 0 && codeEdit.getText().length() > 0) {
                doAvirEditCode(Integer.parseInt(channelEdit.getText().toString()),
                        Integer.parseInt(codeEdit.getText().toString()));
                showLoadingDialog();
              } else {
                new MsgDialog(getActivity(), R.string.error, R.string.field_cannot_be_left_empty, false, R.string.ok,
                        (msgDialog, msgWhich) -> showAvirLeaenEditDialog().show()).Show();
              }
              ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                      .hideSoftInputFromWindow(channelEdit.getWindowToken(), 0);
            })
            .setNegativeButton(R.string.cancel, (dialog, which) ->
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(channelEdit.getWindowToken(), 0))
            .setCancelable(false)
            .create();
  }

  /**
   * Both callbacks close the loading dialog that showAvirLeaenEditDialog opened before the
   * request.
   */
  private void doAvirEditCode(int channel, int brandCode) {
    new AvModelEditCode(z_Data, channel, brandCode, new AvModelEditCode.Callback() {
      @Override
      public void onFail() {
        dismissLoadingDialog();
        Toast.makeText(getActivity(), R.string.settings_updated_failed, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onDone() {
        dismissLoadingDialog();
        Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Sets the button's look for a scene event. pkt[1] is the key attribute and pkt[2] is a tap
   * count. Gateway device types use their own icons and return before any of the node-based
   * handling.
   */
  private void SceneControlforVariousDevice(byte[] pkt, int nodeId, int sceneId, Button sw, boolean change_icon) {
    if (z_Data != null && z_Data.device_type == AnotherGatewayType.ABUS_GATEWAY) {
      switch (sceneId) {
        case 1:
          sw.setBackgroundResource(R.drawable.abus_gateway_alarm_event_on);
          break;
        case 2:
          sw.setBackgroundResource(R.drawable.abus_gateway_alarm_event_tamper);
          break;
        case 3:
          sw.setBackgroundResource(R.drawable.abus_gateway_alarm_event_panic);
          break;
        case 4:
          sw.setBackgroundResource(R.drawable.abus_gateway_alarm_event_24h);
          break;
        default:
          sw.setBackgroundResource(R.drawable.abus_gateway_alarm_event_idle);
          break;
      }
      sw.setText("");
      return;
    }
    if (this.z_Data != null && this.z_Data.device_type == AnotherGatewayType.NESS_DEVICE) {
      switch (sceneId) {
        case 1:
          sw.setBackgroundResource(R.drawable.zwave_ness_status_fire);
          break;
        case 2:
          sw.setBackgroundResource(R.drawable.zwave_ness_status_panic);
          break;
        case 3:
          sw.setBackgroundResource(R.drawable.zwave_ness_status_medical);
          break;
        case 4:
          sw.setBackgroundResource(R.drawable.zwave_ness_status_duress);
          break;
        default:
          sw.setBackgroundResource(R.drawable.zwave_ness_status_default);
          break;
      }
      sw.setText("");
      return;
    }

    // For node 2, scene 0 shows "1", scenes 1 and 2 show nothing, and higher scenes show sceneId -
    // 1. For example, scene 5 shows "4".
    if (nodeId == 2) {
      sw.setPadding(0, 25, 0, 0);
      int showNum = 0;

      if (sceneId == 0) {
        showNum = 1;
      } else if (sceneId >= 1 && sceneId <= 2) {
        showNum = 0;
      } else {
        showNum = sceneId - 1;
      }
      SpannableString text = new SpannableString(String.valueOf(showNum));
      if (showNum <= 0)
        text = new SpannableString("");

      sw.setGravity(Gravity.CENTER);
      text.setSpan(new RelativeSizeSpan(2f), 0, text.length(), 0);
      sw.setText(text);
      sw.setTextColor(getResources().getColor(android.R.color.white));
    } else {
      sw.setPadding(0, 30, 0, 0);
      SpannableString text;
      if (change_icon) {
        Resources res = getResources();
        text = new SpannableString(DeviceUtil.convertSceneValueToGraphic(sceneId, res));
      } else {
        text = new SpannableString(String.valueOf(sceneId));
      }
      // Scene 0 always shows blank text, even when change_icon is set.
      if (sceneId == 0)
        text = new SpannableString("");

      sw.setGravity(Gravity.CENTER);
      text.setSpan(new RelativeSizeSpan(2f), 0, text.length(), 0);
      sw.setText(text);
      sw.setTextColor(getResources().getColor(android.R.color.white));

    }
    // The padding set above is replaced again for nodes 2 and 4.
    switch (nodeId) {
      default:
        // pkt[1] is read unsigned here, so values 7 and above, including bytes 0x80 and up, use
        // the plain icon.
        if (((pkt[1] & 0xFF) >= 7)) {
          sw.setBackgroundResource(R.drawable.sceneremote);
        } else {
          if (pkt[1] == 1) {
            sw.setBackgroundResource(R.drawable.sceneremote_up);
          } else if (pkt[1] == 2) {
            sw.setBackgroundResource(R.drawable.sceneremote_down);
          } else {
            // Attributes 3 to 6 show the count together with a multiplier. For example, pkt[2] = 1
            // with pkt[1] = 4 shows "1x3".
            if (pkt[2] != 0) {
              int count = (pkt[2] & 0xFF);
              if (pkt[1] == 3) {
                sw.setText(count + "x2");
              } else if (pkt[1] == 4) {
                sw.setText(count + "x3");
              } else if (pkt[1] == 5) {
                sw.setText(count + "x4");
              } else if (pkt[1] == 6) {
                sw.setText(count + "x5");
              }
            }
            sw.setBackgroundResource(R.drawable.sceneremote);
          }
        }
        break;
      case 10:
      case 11:
        if (pkt[1] == 1) {
          sw.setBackgroundResource(R.drawable.sceneremote_up);
        } else if (pkt[1] == 2) {
          sw.setBackgroundResource(R.drawable.sceneremote_down);
        } else {
          sw.setBackgroundResource(R.drawable.sceneremote);
        }
        break;
      case 2:
        sw.setPadding(0, 0, 0, 165);
        if (sceneId == 1) {
          sw.setBackgroundResource(R.drawable.sceneremote_button_release);
        } else if (sceneId == 2) {
          sw.setBackgroundResource(R.drawable.sceneremote_button_held_down);
        } else {
          sw.setBackgroundResource(R.drawable.sceneremote_button);
        }
        break;
      case 3:
        switch (sceneId) {
          case 0:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_d4);
            break;
          case 1:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_up);
            break;
          case 2:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_down);
            break;
          case 3:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_l);
            break;
          case 4:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_r);
            break;
          case 5:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_circle_r);
            break;
          case 6:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_circle_l);
            break;
        }
        sw.setText("");
        break;
      case 8:
        // Node 8 encodes a double press as a scene above 8. For example, scene 10 shows "2x2".
        if (sceneId > 8) {
          int count = sceneId - 8;
          sw.setText(count + "x2");
        }
        sw.setBackgroundResource(R.drawable.sceneremote);
        break;
      case 4:
        sw.setPadding(0, 0, 0, 0);
        sw.setTextColor(getResources().getColor(android.R.color.black));
        sw.setBackgroundResource(R.drawable.sceneremote_keypad);
        break;
      case 13:
        if (pkt[1] == 3) {
          sw.setText(sceneId + "x2");
        }
        sw.setBackgroundResource(R.drawable.sceneremote);
        break;
    }
  }

    /**
     * This rounds half up to the nearest ten for non-negative values. For example, 34 becomes 3.9,
     * then 3, then 30; 35 becomes 4.0, then 40. Zero is returned directly.
     */
    public int adjustSeekbarScaleForCurtains(int value) {
        // Round to the nearest multiple of 10, keeping 0 as is
        return value == 0 ? 0 : (int) (value / 10.0F + 0.5) * 10;
    }

    /**
     * This task builds a request of command 164 carrying the camera id, the admin credentials, the
     * push tokens and the per-node event list. It sends the request to the local service on port
     * 6037 and returns the raw reply.
     */
    private class SetZwavePushSettingstatusTask extends AsyncTask<String, Void, byte[]> {
        String push_register = SplashScreen.registrationId;
        String deviced_ID = SplashScreen.deviceId;
        String igetui_app_key = NewHomeListPage.app_key;
        String igetui_master_secret = NewHomeListPage.master_secret;
        String igetui_client_id = NewHomeListPage.client_id;

        @Override
        protected byte[] doInBackground(String... param) {
            DatagramSocket sock = null;
            if(NewHomeListPage.support_igetui) {
                // With igetui push, a missing client id falls back to the camera's registerId so
                // that tag 212 still has a value.
                if (null == igetui_client_id)
                    igetui_client_id = cd.registerId;
            }
            byte[] recv_msg = null;
            String camid = param[0];
            int recvlen = 0;
            if(NewHomeListPage.Debug_only) {
                Log.i("mCamView-ZwaveEventList", "push_register =====" + push_register);
                Log.i("mCamView-ZwaveEventList", "push_deviced =====" + deviced_ID);
            }
            try {
                sock = new DatagramSocket();
                // The receive call blocks for at most 35 seconds. A timeout is caught below and
                // leaves recv_msg null, which onPostExecute reports as a failure.
                sock.setSoTimeout(35 * 1000);
                // ByteArrayList.list is static and shared, so it is replaced with a fresh list
                // before the frame is built. Anything else writing to it at the same time would
                // mix into this frame.
                ByteArrayList.list = new ArrayList<Byte>();
                ByteArrayList.list.add((byte) (0xab));
                ByteArrayList.list.add((byte) (0xcd));
                ByteArrayList.list.add((byte) (0));
                ByteArrayList.list.add((byte) (0));
                ByteArrayList.list.add((byte) (2));

                ByteArrayList.add2(164);
                ByteArrayList.add2(2, camid);
                ByteArrayList.add2(14, Admin_data[0]);
                ByteArrayList.add2(15, Admin_data[1]);
                if( NewHomeListPage.support_igetui) {
                    ByteArrayList.add2(211, igetui_app_key);
                    ByteArrayList.add2(212, igetui_client_id);
                    ByteArrayList.add2(213,igetui_master_secret);
                }
                // An empty stored registration id is replaced by the current Firebase token before
                // it is written into tag 165.
                if(push_register.equalsIgnoreCase("")){
                    push_register = FirebaseInstanceId.getInstance().getToken();
                }
                ByteArrayList.add2(165,push_register);
                ByteArrayList.add2(210,deviced_ID);
                ByteArrayList.add2(166, cd.push_event);
                ByteArrayList.add2(176, cd.name);

                // The map is recreated on every request, so entries from an earlier run are
                // dropped.
                disable_nodeID_map = new HashMap<>();
                String camId = cd.camId + "";
                // Push events are looked up per camera id. A camera with no entry sends no event
                // list.
                cmd_map  = shareData.nodeID_map.get(camId);
                num_event = 0;
                if (cmd_map != null){
                    ArrayList list = new ArrayList();
                    int node_num_cur = zData_get.ZwaveAllInfoDataArray.size();
                    // Events are gathered only for node ids present in ZwaveAllInfoDataArray.
                    // Entries in cmd_map for other node ids are not sent. num_event counts every
                    // event added.
                    for (int i = 0 ; i < node_num_cur ; i ++) {
                        String node_id_cur = zData_get.ZwaveAllInfoDataArray.get(i).node_id + "";
                        push_event_list = cmd_map.get(node_id_cur);
                        if (push_event_list != null && push_event_list.size() > 0)  {
                            int size = push_event_list.size();
                            for (int j = 0; j < size; j++ ) {
                                num_event ++;
                                // Nodes with support_notification_type 1 send command classes 48
                                // and 113 in event-array form 1. Every other class, and every node
                                // with another type, uses form 0.
                                if(1 == zData_get.ZwaveAllInfoDataArray.get(i).support_notification_type){
                                     int cmd_class_tmp= push_event_list.get(j).cmd_class;
                                     if((cmd_class_tmp == 48) || (cmd_class_tmp == 113)){
                                         list.add(push_event_list.get(j).getEventArray(1));
                                     }else{
                                         list.add(push_event_list.get(j).getEventArray(0));
                                     }

                                }
                                else {
                                    list.add(push_event_list.get(j).getEventArray(0));
                                }
                            }
                        }
                    }
                    // Tag 215 is only written when at least one event was collected. Tag 214
                    // always follows, so a count of 0 is still sent.
                    if (num_event > 0) {
                        ByteArrayList.add2(215, list);
                    }
                }

                ByteArrayList.add2(214, num_event, 1);
                ByteArrayList.add2(0xd9, (char)0, 1);

                ByteArrayList.list.add((byte) (0xfe));
                // Payload length goes into header bytes 2 and 3
                int bytelen = ByteArrayList.list.size();
                int headlen = bytelen - 4;
                ByteArrayList.list.set(2, (byte) (headlen >> 8));
                ByteArrayList.list.set(3, (byte) (headlen & 0xff));
                byte[] cmd = ByteArrayList.getByteArray();
                if(NewHomeListPage.Debug_only) {
                    Log.i("mCamView-ZwaveEventList", "info camid  =" + camid);
                    Log.i("mCamView-ZwaveEventList", "info push_register  =" + push_register);
                    Log.i("mCamView-ZwaveEventList", "info deviced_ID Len =" + deviced_ID);
                    Log.i("mCamView-ZwaveEventList", "info push_trigger  =" + cd.push_event);
                }

                try {
                    // Send request
                    InetAddress hosta = InetAddress.getByName("127.0.0.1");
                    DatagramPacket sendPkg = new DatagramPacket(cmd, bytelen, hosta, 6037);
                    try {
                        sock.send(sendPkg);
                        byte[] recv_buf = new byte[1514];
                        DatagramPacket receivePkt = new DatagramPacket(recv_buf, recv_buf.length);
                        sock.receive(receivePkt);
                        recvlen = recv_buf.length;
                        recv_msg = Arrays.copyOf(recv_buf, recvlen);
                    } catch (InterruptedIOException iioe) {
                        // We didn't get anything
                    } catch (IOException ie) {
                        Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e("mCamView-ZwaveEventList", "SocketException = " + se.toString());
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }
            // The result is null on a timeout, a socket error or an I/O error. It is only non-null
            // once a reply datagram has been received.
            return recv_msg;
        }

        @Override
        protected void onPostExecute(final byte[] rxMsg) {
            dismissLoadingDialog();
            // With no reply at all, the update button is shown again so the user can retry, and an
            // error dialog is shown.
            if (rxMsg == null) {
                is_save_change_finish = false;
                update_btn.setVisibility(View.VISIBLE);
                AppErrorReporter.reportLog("SetZwavePushSettingstatusTask failed" + ", camId:" + cd.camId + ", rxMsg == null"
                        + ", token:" + SplashScreen.registrationId + ", udid:" + SplashScreen.deviceId + ", isPushChanged:" + isPushChanged);
                new AlertCustomDialog(getActivity())
                                .setTitle(R.string.error)
                                .setMessage(R.string.fail_update_push_setting)
                                .setPositiveButton(R.string.ok, null)
                                .setCancelButtonGone()
                                .create()
                                .show();
                return;
            }

            CameraFailReasonParseData cFailReason = new CameraFailReasonParseData(rxMsg);
            // Response code 0 means the setting was accepted. The button is hidden, both flags are
            // cleared and the settings are saved locally.
            if (cFailReason.responseCode == 0) {
                AppErrorReporter.reportLog("SetZwavePushSettingstatusTask success"
                        + ", camId:" + cd.camId + ", token:" + SplashScreen.registrationId + ", udid:" + SplashScreen.deviceId);

                Log.e("AlexTest","set push success....");
                update_btn.setVisibility(View.INVISIBLE);
                isPushChanged = false;
                is_save_change_finish = false;
                writeSettingsToFile();
                dismissLoadingDialog();
            } else {
                AppErrorReporter.reportLog("SetZwavePushSettingstatusTask failed" + ", has receive rxMsg"
                        + ", camId:" + cd.camId + ", token:" + SplashScreen.registrationId + ", udid:" + SplashScreen.deviceId
                        + ", failReason:" + cFailReason.failReason + ", hasFailCode:" + cFailReason.hasFailCode
                        + ", isPushChanged:" + isPushChanged);

                Log.e("AlexTest","set push fail....");
                // A rejected reply only produces the dialog and the retry button when the user had
                // changed push settings. Otherwise the failure is just logged.
                if (isPushChanged) {
                    is_save_change_finish = false;
                    update_btn.setVisibility(View.VISIBLE);

                    new AlertCustomDialog(getActivity())
                            .setTitle(R.string.error)
                            .setMessage(R.string.fail_update_push_setting)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                }
                dismissLoadingDialog();
            }
        }
    }

    /**
     * This task sends command 253 with the channel, the camera id, the credentials, the request
     * type under tag 0xf8 and a node command under tag 0xf9. The reply is returned already parsed.
     */
    private class zwave_binery_on_off extends AsyncTask<String, Void, CameraFailReasonParseData> {
        @Override
        protected void onPostExecute(CameraFailReasonParseData failData) {
            // A pending save-and-close takes priority over any reply. The new name is stored in
            // the list, the current node and the view model, and the screen then closes without
            // checking failData.
            if (is_save_change_finish) {
                dismissAllLoadingDialog();
                node_list.get(parse_position).node_name = get_node_name;
                z_Data.node_name = get_node_name;
                zwave_event_title.setText(get_node_name);
                viewModel.updateDeviceNameByNodeId(z_Data, get_node_name);
                finish();
                return;
            }
            // A null result means the task returned no reply data. Dialogs are closed, and a
            // toggle that was waiting for a resend has its status rolled back to
            // failed_original_data_value.
            if (failData == null) {
                try {
                    dismissAllLoadingDialog();
                    if (6 == send_zwave_type) {
                        cmd_Status_list = z_Data.cmd_Status_list;
                        listAdapter.count = cmd_Status_list.size();
                        // reSendCmd(false) returns true when it issues a queued command itself.
                        // The list is only redrawn here when nothing was resent.
                        if (!reSendCmd(false)) {
                            refreshList();
                        }
                    }
                    if (AvLearnPanel.alertDialog != null && AvLearnPanel.alertDialog.isShowing()) {
                        AvLearnPanel.alertDialog.dismiss();
                        AvLearnPanel.alertDialog = null;
                    }
                    if (AvLearnPanel.avTimeOut != null) {
                        AvLearnPanel.avTimeOut.cancel();
                    }
                    dismissLearnDialog();
                }
                catch (NullPointerException  ex) {
                    Log.i("mCamView-ZwaveEventList", ex.toString());
                }
                catch (IllegalArgumentException ex) {
                    Log.i("mCamView-ZwaveEventList", ex.toString());
                }
                catch (WindowManager.BadTokenException ex) {
                    Log.i("mCamView-ZwaveEventList", ex.toString());
                }
                // Type 6 is the full status read and has no single button to roll back, so the
                // rollback is limited to other types.
                if (6 != send_zwave_type && resend_cmd_data != null) {
                    cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = failed_original_data_value;
                    resend_cmd_data = null;
                    handler_button.sendEmptyMessage(1);
                    thread_done = true;
                    listAdapter.count = cmd_Status_list.size();
                    refreshList();
                }
                selete_show_dialog_type(send_zwave_type, 0);
            }
            else if (failData.responseCode == 0) {
                // A confirmed remove (type 168) returns the node id to the caller with result code
                // -2 and closes, skipping the rest of the handling.
                if (is_remove_device && 168 == send_zwave_type) {
                    Bundle b = new Bundle();
                    Intent intent = new Intent();
                    b.putInt("RemoveNodeID", z_Data.node_id);
                    intent.putExtras(b);
                    setResult(-2, intent);
                    finish();
                    return;
                }
                is_setting = false;
                if (6 == send_zwave_type) {
                    // Parse_zwave_single_data is expected to fill zd. z_Data is replaced only when
                    // the parse produced something, so a bad reply keeps the previous data.
                    Parse_zwave_single_data(failData.rxMsg);
                    if (null != zd) {
                        z_Data = zd;
                    }
                    dismissLoadingDialog();
                    if (null != z_Data) {
                        cmd_Status_list = z_Data.cmd_Status_list;
                        if (null != cmd_Status_list) {
                            listAdapter.count = cmd_Status_list.size();
                        }
                    }
                    if (!reSendCmd(false)) {
                        if (is_wait_progress_btn) {
                            handler_button.sendEmptyMessage(1);
                        }
                    }
                }
                else if (rename) {
                    dismissLoadingDialog();
                    node_list.get(parse_position).node_name = get_node_name;
                    z_Data.node_name = get_node_name;
                    zwave_event_title.setText(get_node_name);
                    viewModel.updateDeviceNameByNodeId(z_Data, get_node_name);
                    rename = false;
                }
                else if (11 != send_zwave_type && 12 != send_zwave_type) {
                    if (13 == send_zwave_type) {
                        // Status 99 is stored for type 13 and status 1 for type 14; both release
                        // the waiting button through handler_button message 1.
                        cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 99;
                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (14 == send_zwave_type) {
                        cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 1;
                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (23 == send_zwave_type) {
                        // For both colour types, indexes 10, 12 and 14 of the sent frame hold the
                        // red, green and blue values.
                        z_Data.is_Red = set_node_data[10];
                        z_Data.is_Green = set_node_data[12];
                        z_Data.is_Blue = set_node_data[14];

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (24 == send_zwave_type) {
                        z_Data.is_Red = set_node_data[10];
                        z_Data.is_Green = set_node_data[12];
                        z_Data.is_Blue = set_node_data[14];
                        // Type 24 also marks every multilevel-switch row and the colour power
                        // state as 99.
                        for (int i = 0; i < cmd_Status_list.size(); i++) {
                            if (1 == cmd_Status_list.get(i).support_multilevel_switch) {
                                cmd_Status_list.get(i).cmd_on_off_status = 99;
                            }
                        }
                        cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 99;
                        z_Data.colorful_power_on_off_status = 99;

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (30 == send_zwave_type) {
                        // A reply above 0x80 marks the channels in a bit mask, lowest bit first;
                        // e.g. 0x85 leaves 5, so channels 1 and 3 are set on, limited to isMulti
                        // channels.
                        int x = set_node_data[9];
                        if (x > 0x80) {
                            // values above 128 carry a bit mask of the channels
                            x = x - 128;
                            if (x > 0) {
                                for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
                                    if (x % 2 == 1) {
                                        currentZwaveAllInfoData.multi_status[i] = true;
                                    }
                                    x = x / 2;
                                }
                            }
                        }
                        else {
                            // A value of 0x80 or less is a single 1-based channel number, so 1
                            // sets multi_status[0]; a value of 0 would index -1.
                            x = set_node_data[9];
                            currentZwaveAllInfoData.multi_status[x - 1] = true;
                        }

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (31 == send_zwave_type) {
                        // Same encoding as type 30, but the channels it names are set off instead
                        // of on.
                        int x = set_node_data[9];
                        if (x > 0x80) {
                            x = x - 128;
                            if (x > 0) {
                                for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
                                    if (x % 2 == 1) {
                                        currentZwaveAllInfoData.multi_status[i] = false;
                                    }
                                    x = x / 2;
                                }
                            }
                        }
                        else {
                            x = set_node_data[9];
                            currentZwaveAllInfoData.multi_status[x - 1] = false;
                        }

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (32 == send_zwave_type) {
                        // Type 32 carries two channel masks in one reply: byte 9 lists channels to
                        // turn on and byte 22 channels to turn off. The off mask is applied
                        // second, so a channel named in both ends up off.
                        int x = set_node_data[9] - 128;
                        // A byte of 0x80 or lower gives zero or less here, and that mask is
                        // skipped.
                        if (x > 0) {
                            for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
                                if (x % 2 == 1) {
                                    currentZwaveAllInfoData.multi_status[i] = true;
                                }
                                x = x / 2;
                            }
                        }

                        int y = set_node_data[22] - 128;
                        if (y > 0) {
                            for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
                                if (y % 2 == 1) {
                                    currentZwaveAllInfoData.multi_status[i] = false;
                                }
                                y = y / 2;
                            }
                        }

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (34 == send_zwave_type) {
                        // Type 34 is followed at once by type 35. The reply to 35 reloads the node
                        // data and releases the button.
                        send_zwave_cmd(35, 0, 0);
                    }
                    else if (35 == send_zwave_type) {
                        get_all_node_status = false;
                        getZdata();

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                    }

                    else if (999 == send_zwave_type || 1999 == send_zwave_type) {
                        stopAnimationAfterDeviceControl();
                    }
                    else if (111 == send_zwave_type) {
                        Log.i("SamDebug", "recevie temperature data ");
                        airControlProcessHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    else if (222 == send_zwave_type) {
                        Log.i("SamDebug", "recevie air status data ");
                        stopAnimationAfterDeviceControl();
                    }
                    else if (333 == send_zwave_type) {
                        Log.i("SamDebug", "recevie fan power data ");
                        airControlProcessHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    else if (4000 == send_zwave_type) {
                        // resendAirCmd is the retry budget for reading back the air edit config.
                        // At zero the chain stops and a failure toast is shown.
                        if (resendAirCmd != 0) {
                            new Handler().postDelayed(() -> {
                                send_air_cmd(5000, z_Data.node_id, 0, 0);
                            }, 2000);
                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(getActivity(), R.string.settings_updated_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                    else if (5000 == send_zwave_type) {
                        Log.i("taylor", "onPostExecute: parseConfigReply");
                        parseConfigReply(failData.rxMsg);
                        // Only parameter 0x1b counts as the edit result. Its bytes are joined as
                        // hex digits, most significant first; e.g. {0x01, 0x2C} gives "012C" =
                        // 300, which is compared with airEditValue.
                        if (parametersNum == 0x1b && parametersValue != null && parametersValue.length > 0) {
                            String valueString = "";
                            for (int i = 0; i < parametersValue.length; i++) {
                                valueString += toHex(parametersValue[i]);
                            }
                            int learnResultEditCode = Integer.decode("0x" + valueString);
                            Log.i("taylor", "onPostExecute: learnResultEditCode = " + learnResultEditCode);
                            // On a match, command 123 is sent after 2 s and the budget is reset to
                            // 5. On a mismatch or a missing parameter, the config is read again
                            // with type 4000 and one retry is used up.
                            if (learnResultEditCode == airEditValue) {
                                new Handler().postDelayed(() -> {
                                    send_air_cmd(123, z_Data.node_id, 0);
                                }, 2000);
                                Log.e("taylor", "send 123 close");
                                parametersNum = -1;
                                parametersValue = null;
                                resendAirCmd = 5;

                            } else {
                                new Handler().postDelayed(() -> {
                                    send_air_cmd(4000, z_Data.node_id, 0, 0);
                                }, 2000);
                                resendAirCmd--;
                            }
                        } else {
                            new Handler().postDelayed(() -> {
                                send_air_cmd(4000, z_Data.node_id, 0, 0);
                            }, 2000);
                            resendAirCmd--;
                        }
                    }
                    else if (777 == send_zwave_type || 888 == send_zwave_type) {
                        Log.e("taylor", "send GET_AIREDIT_CONFIG");
                        new Handler().postDelayed(() -> {
                            send_air_cmd(4000, z_Data.node_id, 0, 0);
                        }, 2000);
                    }
                    else if (123 == send_zwave_type) {
                        send_air_cmd(321, z_Data.node_id, 2);
                        Log.e("taylor", "send 321 open");
                        dismissLoadingDialog();
                    }
                    else if (3000 == send_zwave_type) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("taylor", "set 0x19 value = " + airLearnValueTemp);
                                send_air_cmd(1000, z_Data.node_id, airLearnValueTemp, 0);
                            }
                        }, 1000);
                    }
                        else if (6000 == send_zwave_type) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    send_air_cmd(3000, z_Data.node_id, tempLearnValue, 0);
                                    Log.e("taylor", "SET_ZXT600_LEARN_FINALSETP success");
                                }
                            }, 2000);

                        }
                        else if (1000 == send_zwave_type) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    send_air_cmd(1001, z_Data.node_id,0,0);
                                    Log.e("taylor", "get 0x1A");
                                }
                            }, 5000);
                        }
                        else if (1001 == send_zwave_type) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    send_air_cmd(1002, z_Data.node_id,0,0);
                                    Log.e("taylor", "IR DATA 回收");
                                }
                            }, 2000);
                        }
                        else if (1002 == send_zwave_type) {
                            Log.e("JordanTest", "資料回收 準備解析");
                            Parse_airc_get_single_data(failData.rxMsg);
                            Log.i("JordanTest", "資料回收: airLearnParameters0 = " + airLearnParameters0);
                            Log.i("JordanTest", "資料回收: airLearnParameters1 = " + airLearnParameters1);
                            Log.i("JordanTest", "資料回收: airLearnParameters2 = " + airLearnParameters2);
                            Log.i("JordanTest", "資料回收: resendAirCmd = " + resendAirCmd);
                            Log.i("JordanTest", "資料回收: resendZmote = " + resendZmote);
                            Log.i("JordanTest", "資料回收: settingChannelValue = " + settingChannelValue);
                            // A learn reply is accepted only when parameter 0x1A comes back with
                            // value 1 and retries remain. IR controllers are also limited to
                            // resendZmote below 3.
                            if (airLearnParameters0 == 0x1A && airLearnParameters1 == 1 &&
                                    (resendAirCmd > 0 && !DeviceUtil.isIRController(z_Data.device_type) || DeviceUtil.isIRController(z_Data.device_type) && resendZmote < 3 && resendAirCmd > 0)) {
                                switch (airLearnParameters2) {
                                    // Learn states 0 and 2 mean learning is not finished, so the
                                    // status is polled again. It is polled through 11001 when a
                                    // channel is being set and through 1001 otherwise, and each
                                    // poll uses one retry.
                                    case 0:
                                    case 2:
                                        // poll the learning status again
                                        if (settingChannelValue != -1) {
                                            new Handler().postDelayed(() -> {
                                                send_air_cmd(11001, z_Data.node_id, 0, 0);
                                                resendAirCmd--;
                                            }, 500);
                                        }
                                        else {
                                            new Handler().postDelayed(()->{
                                                send_air_cmd(1001, z_Data.node_id, 0, 0);
                                                resendAirCmd--;
                                            },2000);
                                        }
                                        break;

                                    case 4:
                                        // State 4 on an IR controller restarts learning once, with
                                        // 8 retries, through airLearnHandler message 5. Otherwise
                                        // the failure dialog is shown and the retry budget goes
                                        // back to 5.
                                        if (DeviceUtil.isIRController(z_Data.device_type) && ++resendZmote < 2) {
                                            resendAirCmd = 8;
                                            airLearnHandler.sendEmptyMessage(5);
                                        }
                                        else {
                                            settingChannelValue = -1;
                                            dismissLearnDialog();
                                            selete_show_dialog_type(1002, 1002);
                                            resendAirCmd = 5;
                                        }
                                        break;

                                    default:
                                        // Any other state counts as success. The success dialog is
                                        // shown only for a plain learn, not when a channel was
                                        // being set, so settingChannelValue is read before it is
                                        // cleared.
                                        int lastChannel = settingChannelValue;
                                        settingChannelValue = -1;
                                        dismissLearnDialog();
                                        if(lastChannel == -1) {
                                            new MsgDialog(getActivity(), R.string.null_string, R.string.learn_success).Show();
                                        }
                                        resendAirCmd = 5;
                                        break;
                                }
                            }
                            else {
                                // An unexpected reply is handled the same way: it is polled again
                                // while retries remain, then it falls back to the IR restart or
                                // the failure dialog.
                                if(resendAirCmd > 0) {
                                    if(settingChannelValue != -1) {
                                        new Handler().postDelayed(() -> {
                                            send_air_cmd(11001, z_Data.node_id, 0, 0);
                                            resendAirCmd--;
                                        }, 500);
                                    }
                                    else {
                                        new Handler().postDelayed(()->{
                                            send_air_cmd(1001, z_Data.node_id, 0, 0);
                                            resendAirCmd--;
                                        },2000);
                                    }
                                }
                                else {
                                    if ((DeviceUtil.isIRController(z_Data.device_type)) && ++resendZmote < 2) {
                                        resendAirCmd = 8;
                                        airLearnHandler.sendEmptyMessage(5);
                                    }
                                    else {
                                        settingChannelValue = -1;
                                        dismissLearnDialog();
                                        selete_show_dialog_type(1002, 1002);
                                        resendAirCmd = 5;
                                    }
                                }
                            }
                        }
                        else if (11000 == send_zwave_type) {
                            new Handler().postDelayed(() -> {
                                send_air_cmd(11001, z_Data.node_id, 0, 0);
                            }, 500);
                        }
                        else if (11001 == send_zwave_type) {
                            new Handler().postDelayed(()->{
                                send_air_cmd(1002, z_Data.node_id, 0, 0);
                            }, 500);
                        }
                        else if (2000 == send_zwave_type) {
                            send_air_cmd(1003, z_Data.node_id, 0, 0);
                        }
                        else if (1003 == send_zwave_type) {
                            // Parse_av_get_single_data returns 1 for success and 0 for failure;
                            // any other value polls type 1003 again. The result is used only while
                            // the AV learn dialog is still showing.
                            int resultCode = Parse_av_get_single_data(failData.rxMsg);
                            if (AvLearnPanel.alertDialog != null && AvLearnPanel.alertDialog.isShowing()) {

                                if (resultCode == 1) {
                                    AvLearnPanel.alertDialog.dismiss();
                                    AvLearnPanel.alertDialog = null;
                                    AvLearnPanel.avTimeOut.cancel();
                                    new MsgDialog(getActivity(), R.string.null_string, R.string.learn_success).Show();
                                    Log.e("taylor", "成功");
                                }
                                else if (resultCode == 0) {
                                    AvLearnPanel.alertDialog.dismiss();
                                    AvLearnPanel.alertDialog = null;
                                    AvLearnPanel.avTimeOut.cancel();
                                    new MsgDialog(getActivity(), R.string.null_string, R.string.learn_fail).Show();
                                    Log.e("taylor", "失敗");
                                }
                                else {
                                    send_air_cmd(1003, z_Data.node_id, 0, 0);
                                    Log.e("taylor", "重送");
                                }
                            }
                        }
                        else if (15 == send_zwave_type) {
                            // After type 15, the room list is fetched with type 19 after 100 ms.
                            handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    send_zwave_cmd(19, 0, 0, 0, 0, 0);
                                }
                            }, 100);
                        }
                        else if (19 == send_zwave_type) {
                            dismissAllLoadingDialog();
                            zRoomData_get = new ZwaveRoomInfoData();
                            zRoomData_get.Parse(failData.rxMsg);
                            // The selected room id is read before the room infos are rebuilt so
                            // the selection can be restored afterwards; -1 means no room was
                            // selected.
                            int nowRoomId = viewModel.getSelectRoomId();
                            viewModel.initRoomInfosForRealm(zRoomData_get.ZwaveRoomAllInfoDataArray);
                            if (nowRoomId != -1)
                                viewModel.selectRoomInfo(nowRoomId);
                            String nowRoomName = viewModel.getSelectDeviceRoomName();
                            // The stored name "unassigned" is shown as its localized string.
                            if (nowRoomName.equals("unassigned")) {
                                nowRoomName = getString(R.string.unassigned);
                            }
                            nowRoom.setText(nowRoomName);
                            // Result code -3 tells the caller that room data changed.
                            setResult(-3);
                        }
                        else {
                            handler_button.sendEmptyMessage(1);
                            thread_done = true;
                            listAdapter.count = cmd_Status_list.size();
                        }
                }
                else {
                    // For types 11 and 12 the tapped row takes the on/off value at index 8 of the
                    // sent frame, except curtain rows, which keep their own status.
                    if (cmd_Status_list.get(resend_cmd_data_position).support_curtain != 1) {
                        cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = set_node_data[8];
                    }
                    // Type 12 also turns off every non-curtain multilevel row and every colour
                    // row. Type 11 instead copies the same value into the colour rows.
                    if (12 == send_zwave_type) {
                        for (int i = 0; i < cmd_Status_list.size(); i++) {
                            if (1 == cmd_Status_list.get(i).support_multilevel_switch) {
                                if (cmd_Status_list.get(i).support_curtain != 1) {
                                    cmd_Status_list.get(i).cmd_on_off_status = 0;
                                }
                            }
                            else if (1 == cmd_Status_list.get(i).support_colorful) {
                                z_Data.colorful_power_on_off_status = 0;
                                cmd_Status_list.get(i).cmd_on_off_status = 0;
                            }
                        }
                    }
                    else {
                        for (int i = 0; i < cmd_Status_list.size(); i++) {
                            if (1 == cmd_Status_list.get(i).support_colorful) {
                                cmd_Status_list.get(i).cmd_on_off_status = set_node_data[8];
                                z_Data.colorful_power_on_off_status = set_node_data[8];
                            }
                        }
                    }
                    handler_button.sendEmptyMessage(1);
                    thread_done = true;
                    listAdapter.count = cmd_Status_list.size();
                }
            }
            else {
                // A non-zero response code rolls back the same way as a null result, then shows
                // the dialog for failData.failReason.
                dismissLoadingDialog();
                if(6 == send_zwave_type) {
                    cmd_Status_list = z_Data.cmd_Status_list;
                    listAdapter.count = cmd_Status_list.size();
                    refreshList();
                }
                Log.i("Qoo","resend_cmd_data = "+resend_cmd_data+", send_zwave_type = "+send_zwave_type);
                if(6 != send_zwave_type && resend_cmd_data != null) {
                    cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = failed_original_data_value;
                    resend_cmd_data = null;
                    handler_button.sendEmptyMessage(1);
                    thread_done = true;
                    listAdapter.count = cmd_Status_list.size();
                    refreshList();
                }
                selete_show_dialog_type(send_zwave_type, failData.failReason);
            }
            dismissInVisibleLoadingDialog();
            // Queued commands are always retried after a status read, whatever the outcome.
            if(6 == send_zwave_type) {
                reSendCmd(true);
            }
        }

        /**
         * The loading dialog is shown before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            showInvisibleLoadingDialog();
        }


        @Override
        protected CameraFailReasonParseData doInBackground(String... param) {
            DatagramSocket sock = null;
            Byte byte_on_off = 0x00;
            byte[] recv_msg = null;
            String camid = param[0];
            int recvlen = 0;

            // The shared static list is reset first so that no bytes from an earlier request are
            // left at the front of this frame.
            ByteArrayList.list = new ArrayList<Byte>();
            try {
                sock = new DatagramSocket();
                // This request waits up to 30 seconds for a reply. On a timeout or an error the
                // task returns null instead of a parse result.
                sock.setSoTimeout(30 * 1000);
                ByteArrayList.list.add((byte) (0xab));
                ByteArrayList.list.add((byte) (0xcd));
                ByteArrayList.list.add(byte_on_off);
                ByteArrayList.list.add(byte_on_off);
                ByteArrayList.list.add((byte) (2));

                ByteArrayList.add2(253);
                ByteArrayList.add2(1, channel_number, 1);
                ByteArrayList.add2(2, camid);
                ByteArrayList.add2(14, Admin_data[0]);
                ByteArrayList.add2(15, Admin_data[1]);

                ByteArrayList.add2(0xf8, req_type, req_type.length);
                // This compares references, not contents. send_cmd_data is sent only when it is
                // the REMOVE_NODE_BY_NODE_ID array object itself; otherwise set_node_data is sent,
                // and it must not be null.
                if (REMOVE_NODE_BY_NODE_ID == send_cmd_data) {
                    ByteArrayList.add2(0xf9, send_cmd_data, send_cmd_data.length);
                } else {
                    ByteArrayList.add2(0xf9, set_node_data, set_node_data.length);
                }

                ByteArrayList.list.add((byte) (0xfe));
                // Payload length goes into header bytes 2 and 3
                int bytelen = ByteArrayList.list.size();
                int headlen = bytelen - 4;
                ByteArrayList.list.set(2, (byte) (headlen >> 8));
                ByteArrayList.list.set(3, (byte) (headlen & 0xff));
                byte[] cmd = ByteArrayList.getByteArray();
                Log.i("mCamView-ZwaveEventList", "info camid  =" + camid);

                try {
                    // Send request
                    InetAddress hosta = InetAddress.getByName("127.0.0.1");
                    DatagramPacket sendPkg = new DatagramPacket(cmd, bytelen, hosta, 6037);
                    try {
                        sock.send(sendPkg);
                        // The buffer and receive size are set to 1 MiB so that large device
                        // replies fit in one datagram.
                        byte[] recv_buf = new byte[1024 * 1024];
                        DatagramPacket receivePkt = new DatagramPacket(recv_buf, recv_buf.length);
                        sock.setReceiveBufferSize(1024 * 1024);
                        sock.receive(receivePkt);
                        recvlen = recv_buf.length;
                        recv_msg = Arrays.copyOf(recv_buf, recvlen);

                        CameraFailReasonParseData cFailReason = new CameraFailReasonParseData(recv_msg);

                        // Type 1002 replies are parsed for the single air-conditioner data, and
                        // only when the response code reports success.
                        if (send_zwave_type == 1002 && cFailReason.responseCode == 0) {
                            Parse_airc_get_single_data(recv_msg);
                        }
                        return cFailReason;
                    } catch (InterruptedIOException iioe) {
                        // We didn't get anything
                        Log.i("mCamView-ZwaveEventList", "b sock.receive timeout!!!");
                    } catch (IOException ie) {
                        Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e("mCamView-ZwaveEventList", "SocketException = " + se.toString());
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }
            return null;
        }
    }

    /**
     * This listener holds the row's command, button, node and progress view together with the row
     * index j.
     */
    /**
     * Click handler bound to one row of the event list. The fields cmd_data, progress_btn, z_Data,
     * btn and j are set by whoever builds the row, and j indexes both sensor_input_str and
     * progressButton_array, so it must stay below 30 and within the sensor array.
     */
    public class SwitchButtonClickListener implements View.OnClickListener {
        ZwaveAllInfoData.CmdStatus cmd_data;
        ImageView progress_btn;
        ZwaveAllInfoData z_Data;
        Button btn;
        int j;

        @Override
        public void onClick(View v) {
            if (NewHomeListPage.Debug_only)
                Log.i("mCamView-ZwaveEventList", String.format("node id = %d, cmd class = %d", z_Data.node_id, cmd_data.cmd_class));

            // Publish this row as the current target before any branch runs, because later
            // handlers and worker threads read progress_bt_position, currentProgressBtn and
            // currentZwaveAllInfoData rather than the listener's own fields.
            progress_bt_position = j;
            currentProgressBtn = progress_btn;
            currentZwaveAllInfoData = z_Data;

            // Temperature rows only toggle the display scale and return early. They never send a
            // Z-Wave command, so the busy flag checked below does not block them.
            if (1 == cmd_data.support_temperature) {
                TemperatureConverter temperatureConverter;
                SpannableString c, f;
                double temperature = cmd_data.live_str;
                String s;

                if (sensor_input_str[j] != null) {
                    s = sensor_input_str[j];

                    String[] strA = s.split(",");
                    if (strA != null && 1 < strA.length) {
                        Integer.parseInt(strA[0]);
                        Integer.parseInt(strA[1]);
                        Integer.parseInt(strA[2]);
                    }
                }

                // The scale is flipped on both the fragment's camera data and the shared
                // NewHomeMainPage copy so the two stay in step, and then it is stored through the
                // view model.
                if (1 == cd.temperature_scale_is_Celsius) {
                    cd.temperature_scale_is_Celsius = 0;
                    NewHomeMainPage.cd.temperature_scale_is_Celsius = 0;
                    btn.setBackgroundResource(R.drawable.new_home_f);

                    // A reading already in the target scale is only rounded. For example, 21.4 °C
                    // becomes round(70.52) = 71 °F, and a converted value below zero is clamped to
                    // 0.
                    if (cmd_data.scale_str.contains("C")) {
                        temperatureConverter = new TemperatureConverter(temperature, TemperatureConverter.TEMPERATURE_TYPE.Celsius);
                        int temperature2 = (int) Math.round(temperatureConverter.toFahrenheit());
                        if (temperature2 < 0) {
                            temperature2 = 0;
                        }

                        c = new SpannableString(new Integer(temperature2).toString());
                        f = new SpannableString("°F");

                    } else {
                        c = new SpannableString(String.valueOf((Math.round(temperature))));
                        f = new SpannableString(cmd_data.scale_str);
                    }
                } else {
                    cd.temperature_scale_is_Celsius = 1;
                    NewHomeMainPage.cd.temperature_scale_is_Celsius = 1;
                    btn.setBackgroundResource(R.drawable.new_home_c);

                    // The reverse conversion works the same way. For example, 70 °F becomes
                    // round(21.1) = 21 °C, again clamped at 0.
                    if (cmd_data.scale_str.contains("F")) {
                        temperatureConverter = new TemperatureConverter(temperature, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit);
                        int temperature1 = (int) Math.round(temperatureConverter.toCelsius());
                        if (temperature1 < 0) {
                            temperature1 = 0;
                        }
                        c = new SpannableString(new Integer(temperature1).toString());
                        f = new SpannableString("°C");
                    } else {
                        c = new SpannableString(String.valueOf((Math.round(temperature))));
                        f = new SpannableString(cmd_data.scale_str);
                    }
                }

                viewModel.changeTemperatureScale(cd);
                // The digits are drawn at three times the text size. A three-character value such
                // as "100" is shrunk to 0.8 of that and given more right padding so it still fits
                // the button.
                c.setSpan(new RelativeSizeSpan(3f), 0, c.length(), 0);
                btn.setPadding(0, 0, 20, 0);

                if (3 == c.length()) {
                    btn.setPadding(0, 0, 55, 0);
                    c.setSpan(new RelativeSizeSpan(0.8f), 0, c.length(), 0);
                }

                f.setSpan(new RelativeSizeSpan(2.3f), 0, f.length(), 0);

                btn.setText(TextUtils.concat(c, Html.fromHtml("<font face=\"arial\"><big></big>")));
                return;
            }

            // While a command is in flight the progress indicator is showing and further clicks
            // are ignored. Only the temperature branch above runs regardless of this flag.
            if (is_wait_progress_btn == true) {
                return;
            }
            resend_cmd_data_position = j;
            // Only curtain commands are kept for resending. Every other click clears
            // resend_cmd_data so an earlier curtain command is not repeated for another device.
            if (1 == cmd_data.support_curtain) {
                resend_cmd_data = cmd_data;
                Log.i("Qoo", "set resend_cmd_data = " + resend_cmd_data);
                Log.i("Qoo", " state = " + resend_cmd_data.cmd_on_off_status);
            } else {
                resend_cmd_data = null;
            }

            // The on/off state is captured only on the first click of the session, giving the
            // status thread a baseline to compare later replies against.
            if (first_click) {
                cmd_on_off_status_thread = cmd_data.cmd_on_off_status;
                first_click = false;
            }
            is_button_click = true;

            /**
             * Setpoint thermostat
             */
            if (1 == cmd_data.support_setpoint_thermostat) {
                progress_btn.setVisibility(View.GONE);
                // Any scale string other than exactly "°C", including an empty one, is treated as
                // Fahrenheit (1).
                if (cmd_data.scale_str.equals("°C")) thermostat_scale = 0;
                else thermostat_scale = 1;
                Log.e("william", "thermostat_scale = " + thermostat_scale);
                createDialog(13).show();
                return;
            }

            if (1 == cmd_data.support_abus_gateway) {
                if (CameraUtils.isSupportControlSmartVestStatus(cd.function_bits)) {
                    new AbusGatewayControlDialog(getActivity(), cd.camId, z_Data.node_id, () -> {
                    });
                }
                return;
            }

            /** -----------
             * Air ctrl
             */
            if (1 == cmd_data.support_thermostat) {
                // Device types are compared by ordinal, so each branch depends on the
                // AnotherGatewayType constants keeping their declared order. WIFI_DEVICE and
                // ZWAVE_IR_REPEATER share the Zmote panel.
                if (z_Data.device_type.ordinal() == AnotherGatewayType.DARKIN_AC.ordinal()) {
                    AirControllPanel airControllPanel = new AirControllPanel(getActivity(), viewModel.getCurrentCameraDataFromRealm(), R.style.CustomProgressDialog_abus);
                    // ZXT600 units get an extra panel mode, chosen by manufacturer id rather than
                    // by device type.
                    if (DeviceUtil.isZXT600(z_Data.manufacturerId)) {
                        airControllPanel.enableZXT600();
                    }
                    airControllPanel.setData(z_Data);
                    // Only the DARKIN_AC panel receives airHandler, so results from the other air
                    // panels do not come back through this fragment's handler.
                    airControllPanel.setHandler(airHandler);
                    airControllPanel.setCancelable(false);
                    airControllPanel.show();
                } else if (z_Data.device_type.ordinal() == AnotherGatewayType.CONFIO_ZMOTE.ordinal()) {
                    ZmoteAirControlPanel zmoteAirControlPanel = new ZmoteAirControlPanel(getActivity(), viewModel.getCurrentCameraDataFromRealm(), R.style.CustomProgressDialog_abus);
                    zmoteAirControlPanel.setData(z_Data, cmd_data);
                    zmoteAirControlPanel.setCancelable(false);
                    zmoteAirControlPanel.show();
                } else if (z_Data.device_type.ordinal() == AnotherGatewayType.WIFI_DEVICE.ordinal() ||
                        z_Data.device_type.ordinal() == AnotherGatewayType.ZWAVE_IR_REPEATER.ordinal()) {
                    ZmoteAirControlPanel zmoteAirControlPanel = new ZmoteAirControlPanel(getActivity(), viewModel.getCurrentCameraDataFromRealm(), R.style.CustomProgressDialog_abus);
                    zmoteAirControlPanel.setData(z_Data, cmd_data);
                    zmoteAirControlPanel.setCancelable(false);
                    zmoteAirControlPanel.show();
                } else if (z_Data.device_type.ordinal() == AnotherGatewayType.FERMAX_DARKIN_AC.ordinal()) {
                    FermaxDarkinAirControlPanel airControllPanel = new FermaxDarkinAirControlPanel(getActivity(), viewModel.getCurrentCameraDataFromRealm(), R.style.CustomProgressDialog_abus);
                    airControllPanel.setData(z_Data);
                    airControllPanel.setCancelable(false);
                    airControllPanel.show();
                } else {
                    AirNewControllPanel airControllPanel = new AirNewControllPanel(getActivity(), viewModel.getCurrentCameraDataFromRealm(), R.style.CustomProgressDialog_abus);
                    airControllPanel.setData(z_Data);
                    airControllPanel.setCancelable(false);
                    airControllPanel.show();
                }

                return;
            }
            /** -----------
             * End Air ctrl
             */

            if (1 == cmd_data.support_colorful) {
                // The colour bulb command is kept so that later callbacks can reach it. The power
                // toggle is synced to the last known power state before the picker opens.
                cmd_data_for_colorful = cmd_data;
                if (select_switch_change != null) {
                    if (colorPicker_power_on == true)
                        select_switch_change.setChecked(true);
                    else select_switch_change.setChecked(false);
                }
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        getActivity(),
                        cd,
                        z_Data.node_id,
                        currentZwaveAllInfoData,
                        new ColorPickerDialog.CallBack() {
                            @Override
                            public void onReqSend() {

                            }

                            @Override
                            public void onReqSuccess() {
                                // The list is refreshed only on success. Send and failure
                                // callbacks leave the row as it is.
                                refreshList();
                            }

                            @Override
                            public void onReqFail(int statusCode) {

                            }
                        });

                colorPickerDialog.createColorPickerDialogWithSingleDevice();
                colorPickerDialog.show();
            }

            // Command class 38 (0x26), command class 0x60 and colour devices report back through
            // dialogs, so no spinner is started and the busy flag stays clear for them. Every
            // other command sets the flag and stamps systime, which is the start time for the
            // wait.
            if (38 == cmd_data.cmd_class || 0x60 == cmd_data.cmd_class || (1 == cmd_data.support_colorful)) {
                // no progress indicator for these command classes
            } else {
                progress_btn.setVisibility(View.VISIBLE);
                systime = System.currentTimeMillis();
                is_wait_progress_btn = true;
            }

            /**
             * Curtain, or switch with multilevel operation
             */
            if (1 == cmd_data.support_curtain || (1 == cmd_data.support_switch && 1 == cmd_data.support_multilevel_switch)) {
                cmd_data_for_muti_switch = cmd_data;
                muti_switch_value = cmd_data_for_muti_switch.cmd_on_off_status;
                if (switch_seek_bar != null) {
                    switch_seek_bar.setProgress(muti_switch_value);
                }
                SwitchMultiLevelDialog switchMultiLevelDialog = new SwitchMultiLevelDialog(getActivity(), z_Data, cd);
                switchMultiLevelDialog.setUIUpdateCallback(() -> refreshList());
                switchMultiLevelDialog.show();
            }
            /**
             * Alarm Buzzer Multilevel Operation with access control
             */
            else if ((1 == cmd_data.support_alarm) && (1 == cmd_data.support_buzzer) && (1 == cmd_data.support_multilevel_switch) && (1 == cmd_data.support_access_control) && (1 == cmd_data.isControllble)) {
                // Throughout these branches, a positive status sends command 12 (off) and zero
                // sends command 11 (on), followed by a Button_parse thread that waits for the
                // reply.
                if (cmd_data.cmd_on_off_status > 0) {
                    send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                    Button_parse button_parse = new Button_parse();
                    button_parse.start();
                } else {
                    // Turning this device on requests full level 99 rather than the last level.
                    muti_switch_value = 99;
                    send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                    Button_parse button_parse = new Button_parse();
                    button_parse.start();
                }
            }
            /**
             * Alarm Buzzer with State Operation and Event Notify
             */
            else if ((1 == cmd_data.support_alarm) && (1 == cmd_data.support_buzzer) && ((2 == cmd_data.support_access_control) || (4 == cmd_data.support_access_control)) && (1 == cmd_data.isControllble)) {
                if (cmd_data.cmd_on_off_status > 0) {
                    send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                    Button_parse button_parse = new Button_parse();
                    button_parse.start();
                } else {
                    // Turning on a state-type buzzer opens a dialog instead of sending a command,
                    // so the spinner started above is hidden at once.
                    currentProgressBtn.setVisibility(View.GONE);
                    cmd_data_for_muti_switch = cmd_data;
                    createDialog(13).show();
                }
            }
            /**
             * Alarm Buzzer with Multi-Level Operation and Event Notify
             */
            else if ((1 == cmd_data.support_alarm) && (1 == cmd_data.support_buzzer) && ((1 == cmd_data.support_multilevel_switch)) && (1 == cmd_data.isControllble)) {
                if (cmd_data.cmd_on_off_status > 0) {
                    send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                    Button_parse button_parse = new Button_parse();
                    button_parse.start();
                } else {
                    cmd_data_for_muti_switch = cmd_data;
                    createDialog(13).show();
                }
            }
            /**
             * Controllable alarm
             */
            else if ((1 == cmd_data.support_alarm) && (1 == cmd_data.isControllble)) {
                if (cmd_data.cmd_on_off_status > 0) {
                    send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                } else {
                    send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                }
                Button_parse button_parse = new Button_parse();
                button_parse.start();
            }
            /**
             * Switch while alarm switch is set
             */
            else if ((1 == cmd_data.support_switch) && (alarm_switch == true)) {
                if (1 == cmd_data.cmd_on_off_status) {
                    send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                } else {
                    send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                }
                Button_parse button_parse = new Button_parse();
                button_parse.start();
            }
            /**
             * Multi channel operation
             */
            else if ((1 == cmd_data.support_switch) && (1 == cmd_data.support_multichannal_switch)) {
                if (z_Data.zwaveDeviceType == SpecialZwaveDeviceType.FAN_CONTROLLER) {

                    /** the multilevel channel of a fan controller opens the fan dialog */
                    if ((cmd_data.parameters[2] & 0xff) == 38) {
                        progress_btn.setVisibility(View.GONE);
                        FanControllerDialog fanControllerDialog = new FanControllerDialog(getActivity(), cd.camId, z_Data.node_id, FanControllerDialog.DISPLAY_TYPE.FAN_ONLY, () -> {
                        });
                    } else {
                        // The fixed frame differs only in its last byte, which is taken from the
                        // current state of channel 1 so the command toggles that state. The node
                        // id is placed at index 4.
                        if (z_Data.multi_status[1] == true) {
                            set_node_data = new int[]{0x00, 0xca, 0x00, 0x09,
                                    z_Data.node_id,
                                    0x07, 0x60, 0x0d,
                                    0x00, 0x02, 0x25, 0x01, 0x00};
                        } else {
                            set_node_data = new int[]{0x00, 0xca, 0x00, 0x09,
                                    z_Data.node_id,
                                    0x07, 0x60, 0x0d,
                                    0x00, 0x02, 0x25, 0x01, 0xff};
                        }

                        if (z_Data.multi_status[1] == true) {
                            setFadeInAnim(progress_btn);
                        } else {
                            setFadeOutAnim(progress_btn);
                        }
                        // This send type and req_set_type tell the zwave_binery_on_off task to
                        // issue a set request, not a query. req_type now refers to the same array,
                        // not to a copy of it.
                        send_zwave_type = 994;
                        req_type = req_set_type;

                        systime = System.currentTimeMillis();
                        is_button_click = true;
                        zwave_binery_on_off zon = new zwave_binery_on_off();
                        zon.execute(cd.camId);
                    }
                } else {
                    set_cmd_node_id = z_Data.node_id;
                    cmd_data_for_muti_switch = cmd_data;
                    progress_btn.setVisibility(View.GONE);
                    multiControlDialog = new MultiChannelPanel(z_Data.node_id,
                            cmd_data.parameters[2],
                            cmd_data.parameters[3],
                            functionView.getContext(),
                            R.style.CustomProgressDialog_abus);
                    multiControlDialog.setZwaveData(z_Data);
                    // When there are at least as many on/off channels as level channels and byte 2
                    // is not 0x26, the panel shows on/off toggles. Otherwise it shows level
                    // controls.
                    if ((z_Data.isMulti >= z_Data.isMultiLevel) && (cmd_data.parameters[2] != 0x26)) {
                        int num_of_channnels = z_Data.isMulti;
                        multiControlDialog.setonoff(z_Data.multi_status, num_of_channnels, false, z_Data.multi_channel_name);
                    } else {
                        multiControlDialog.setLevel(z_Data.multi_level_status, z_Data.isMultiLevel, false, z_Data.multi_channel_name);
                    }

                    multiControlDialog.setHandler(msgHandler);
                    multiControlDialog.show();
                }
            }
            /**
             * Controllable garage door
             */
            else if ((1 == cmd_data.support_garage) && (1 == cmd_data.isControllble)) {
                if (cmd_data.cmd_on_off_status > 0) send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                else send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                Button_parse button_parse = new Button_parse();
                button_parse.start();
            }
            /**
             * Single channel switch operation
             */
            else if ((1 == cmd_data.support_switch) && (1 != cmd_data.support_multichannal_switch)) {
                if (cmd_data.cmd_on_off_status > 0) send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                else send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                Button_parse button_parse = new Button_parse();
                button_parse.start();
            }
            /**
             * Zwave door lock operation
             */
            else if ((1 == cmd_data.support_door_lock) && (1 == cmd_data.isControllble))
            {
                // This lock model has its own dialog, so all waiting state is reset here. Without
                // the reset, is_wait_progress_btn would stay true and block every later click.
                if (DeviceUtil.isAbusCFA3010W(z_Data.manufacturerId)) {
                    progress_btn.setVisibility(View.GONE);
                    progressButton_array[progress_bt_position].setVisibility(View.GONE);
                    is_wait_progress_btn = false;
                    thread_done = false;
                    do_parse = false;
                    button_parse_done = false;
                    AbusCFA3010WControlDialog abusCFA3010WControlDialog = new AbusCFA3010WControlDialog(getActivity(), cd.camId, z_Data.node_id);
                } else {
                    // A status of exactly 1 means locked, so it sends unlock (12). Any other value
                    // sends lock (11). The longer Button_parse35s wait allows for slow lock
                    // replies.
                    if (1 == cmd_data.cmd_on_off_status) {
                        Log.i("Qoo", "Set Door unLock");
                        send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                    } else {
                        Log.i("Qoo", "Set Door Lock");
                        send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
                    }
                    Button_parse35s button_parse = new Button_parse35s();
                    button_parse.start();
                }
            } else if (1 == cmd_data.support_avir_extender) {         // AVIR EXTENDER
                // The extender opens its own fragment, so the spinner and busy flags are cleared
                // first, in the same way as for the lock dialog above.
                progress_btn.setVisibility(View.GONE);
                progressButton_array[progress_bt_position].setVisibility(View.GONE);
                is_wait_progress_btn = false;
                thread_done = false;
                do_parse = false;
                button_parse_done = false;
                Bundle args = new Bundle();
                args.putSerializable("z_Data", z_Data);
                args.putInt("channel", cmd_data.parameters[0] & 0xff);
                startFragment(R.id.rightFrameLayout, AvIrExtenderControl.newInstance(args));
            } else if (1 == cmd_data.support_sound_switch) {         // sound switch
                progress_btn.setVisibility(View.GONE);
                progressButton_array[progress_bt_position].setVisibility(View.GONE);
                is_wait_progress_btn = false;
                thread_done = false;
                do_parse = false;
                button_parse_done = false;

                SoundSwitchDialog soundSwitchDialog = new SoundSwitchDialog(functionView.getContext(), cd.camId, inputNodeId, () -> {
                });
            }

            // This runs for every branch that reaches it. Curtains are resent up to 10 times and
            // all other devices up to 5 times, counted from resend_cmd_data_position.
            if (1 == cmd_data.support_curtain) {
                resend_cmd_Max_times = 10;
            } else {
                resend_cmd_Max_times = 5;
            }
        }
        public SwitchButtonClickListener()
        {
        }
        public SwitchButtonClickListener(ZwaveAllInfoData.CmdStatus mcmd_data,Button mbtn,ZwaveAllInfoData mdata,ImageView processBtn,int i)
        {
            cmd_data = mcmd_data;
            btn = mbtn;
            z_Data = mdata;
            progress_btn = processBtn;
            j = i;
        }
    }

	// Polls until the button command result is parsed or 20 s have passed since it was sent.
	public class Button_parse extends Thread {
		@Override
		public void run() {
			// thread_done is a single field shared by both poller classes, so starting either one
			// resets the flag the other loops on.
			thread_done = false;
				while (!thread_done) {
					try {
						// sleep(0) yields no real delay, so this loop spins until thread_done is
						// set by a timeout or a finished parse.
						sleep(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// systime is null until a button press stamps it, so no timeout fires before a
					// command is sent; on timeout message 1 goes to handler_button and all resend
					// state is cleared.
					if(systime !=null && 20000< System.currentTimeMillis() - systime ){
						try {
							handler_button.sendEmptyMessage(1);
							thread_done = true;
							systime = null;
							resend_cmd_data = null;
							resend_cmd_times=resend_cmd_data_position=resend_cmd_Max_times=0;
						}catch (Exception E) {
							
						}
					}
					if (do_parse) {
						Log.i("mCamView-ZwaveEventList", "Parse success Thread to Handler");
						if (button_parse_done == true) {
							try {
								// reSendCmd(false) returning true means another resend is pending,
								// so do_parse is cleared and the loop waits for the next parse;
								// false ends the retry chain, resets resend state and sends
								// message 0.
								if(reSendCmd(false) ==true){
									do_parse= false;
								}else{
									resend_cmd_data = null;
									resend_cmd_times=resend_cmd_data_position=resend_cmd_Max_times=0;
									handler_button.sendEmptyMessage(0);
									thread_done = true;
								}
							} catch (Exception E) {
								
							}
						}
					}
				}									
		}
	}

	// Same as Button_parse, with a 35 s timeout.
	public class Button_parse35s extends Thread {
		@Override
		public void run() {
			thread_done = false;
				while (!thread_done) {
					try {
						sleep(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(systime !=null && 35000< System.currentTimeMillis() - systime ){
						try {
							handler_button.sendEmptyMessage(1);
							thread_done = true;
							systime = null;
							resend_cmd_data = null;
							resend_cmd_times=resend_cmd_data_position=resend_cmd_Max_times=0;
						}catch (Exception E) {
							
						}
					}
					if (do_parse) {
						Log.i("mCamView-ZwaveEventList", "Parse success Thread to Handler");
						if (button_parse_done == true) {
							try {
								if(reSendCmd(false) ==true){
									do_parse= false;
								}else{
									resend_cmd_data = null;
									resend_cmd_times=resend_cmd_data_position=resend_cmd_Max_times=0;
									handler_button.sendEmptyMessage(0);
									thread_done = true;
								}
							} catch (Exception E) {
								
							}
						}
					}
				}									
		}
	}
	class ConfioListAdapter extends BaseAdapter {
		int count = 0;
		@Override
		public int getCount() {
			// count starts at 0 and is never changed within this adapter, so rows appear only if
			// it is set from outside.
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.zwave_event_item, null);
				holder.thermostatTempValueTextView = (TextView) convertView.findViewById(R.id.thermostat_temp_value);
				holder.zwave_togglebutton = (ToggleButton) convertView.findViewById(R.id.zwave_togglebutton);
				holder.zwave_event_name = (TextView) convertView.findViewById(R.id.zwave_event_name);
				holder.zwave_color_image = (ImageView) convertView.findViewById(R.id.zwave_color_image);
				holder.zwave_button_progress = (ImageView) convertView.findViewById(R.id.zwave_button_progress);
				holder.zwave_event_image = (Button) convertView.findViewById(R.id.zwave_event_image);
				holder.maskView = (ImageView) convertView.findViewById(R.id.zwave_icon_mask);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The toggle is hidden on every bind, including recycled views, so a row never shows
			// it.
			holder.zwave_togglebutton.setVisibility(View.GONE);
			holder.zwave_event_name.setSelected(true);

			multichannelList.get(position).setDetailIcon(holder.zwave_event_image, holder.maskView,holder.zwave_color_image,holder.thermostatTempValueTextView,cd);

			if(multichannelList.get(position).getCommandClass()==0x60 &&
					(multichannelList.get(position).getParameters()[2]==0x25 || multichannelList.get(position).getParameters()[2]==0x26) ){								
				// Parameter 0 is masked to 0..255 and used as the channel key into
				// multi_channel_name; the number itself is shown when the stored name is null,
				// blank or equal to that number.
				int point = multichannelList.get(position).getParameters()[0] & 0xFF;
				if(z_Data.multi_channel_name.get(point)==null || z_Data.multi_channel_name.get(point).trim().equals("") ||
						z_Data.multi_channel_name.get(point).equals(String.valueOf((point)))) {
					holder.zwave_event_name.setText(String.valueOf(point));
				}else{
					holder.zwave_event_name.setText(z_Data.multi_channel_name.get(point));
				}
			}else if(isConfio4R && multichannelList.get(position).getCommandClass()==0x25){
				// For this device kind, binary switch rows take their label from channel 0,
				// falling back to the node name.
				if(z_Data.multi_channel_name.get(0)==null || z_Data.multi_channel_name.get(0).trim().equals("")) {
					holder.zwave_event_name.setText(z_Data.node_name);
				}else{
					holder.zwave_event_name.setText(z_Data.multi_channel_name.get(0));
				}
			}else{
				multichannelList.get(position).setCommandClassName(holder.zwave_event_name);
			}

			final ViewHolder hd = holder;
			holder.zwave_event_image.setOnClickListener(toggleClick-> {
				// Only one command may be in flight; further taps are ignored until
				// is_wait_progress_btn is cleared.
				if(is_wait_progress_btn) return;
				final int cmd,state;

				if(isConfio4R && multichannelList.get(position).getCommandClass()==0x25){
					is_wait_progress_btn = true;
					currentZwaveAllInfoData = z_Data;
					hd.zwave_button_progress.setVisibility(View.VISIBLE);
					currentProgressBtn = hd.zwave_button_progress;
					int level = multichannelList.get(position).getParameters()[0];
					cmd = 0x01;
					// Toggles the current level: level 0 sends 0xFF (on), any other level sends
					// 0x00 (off).
					state =  (level==0)?0xFF:0x00;
					if(state==0) setFadeInAnim(hd.zwave_button_progress);
					else setFadeOutAnim(hd.zwave_button_progress);
					// Index 3 holds the count of bytes after it (5), and index 5 the length of the
					// command that follows (3: class 0x25, cmd, state).
					set_node_data = new int[]{0x00 ,0xCA , 0x00 , 5 ,multichannelList.get(position).getNodeId() ,
							3 , 0x25 , cmd , state }; 

				}else if(multichannelList.get(position).getCommandClass()==0x60 &&
						(multichannelList.get(position).getParameters()[2]==0x25 || multichannelList.get(position).getParameters()[2]==0x26) ){

					// Multilevel channels open a level dialog instead of toggling and send nothing
					// here.
					if(multichannelList.get(position).getParameters()[2]==0x26){
						new MultiLevelControlDialog(getActivity(),z_Data.node_id,multichannelList.get(position).getParameters()[0],cd).show();
						return;
					}

					cmd = 0x01;
					// Parameter 4 is the channel's current state; 0 means off, so the press turns
					// it on.
					boolean change_on = multichannelList.get(position).getParameters()[4] ==0;
					state = change_on ? 0xFF:0x00;
					is_wait_progress_btn = true;
					currentZwaveAllInfoData = z_Data;
					hd.zwave_button_progress.setVisibility(View.VISIBLE);
					currentProgressBtn = hd.zwave_button_progress;
					if(!change_on){
						setFadeInAnim(hd.zwave_button_progress);
					}else{
						setFadeOutAnim(hd.zwave_button_progress);
					}
					// Index 3 is 9, the bytes that follow; index 5 is 7, the encapsulated command
					// length: class 0x60, 0x0D, 0x00, channel, inner class, cmd, state.
					set_node_data = new int[]{0x00 ,0xCA , 0x00 , 9 ,multichannelList.get(position).getNodeId() ,7 , 0x60 ,
							0x0D, 0x00, multichannelList.get(position).getParameters()[0],
							multichannelList.get(position).getParameters()[2],cmd, state }; 

				}else{
					return;
				}
				
				send_zwave_type = 994;
				req_type = req_set_type;
				// Stamping systime starts the timeout window checked by the poller threads.
				systime = System.currentTimeMillis();
				is_button_click = true;
				new zwave_binery_on_off().execute(cd.camId);
			});
			return convertView;
		}
		private class ViewHolder {
			ImageView maskView;
			TextView thermostatTempValueTextView;
			ToggleButton zwave_togglebutton;
			TextView zwave_event_name;
			ImageView zwave_color_image,zwave_button_progress;
			Button zwave_event_image;
		}
	}

	class ListAdapter extends BaseAdapter {

		// 建構者要求的項目列表筆數
		int count = 0;

		@Override
		public int getCount() {
			// 要求項目的筆數
			return count;
		}

		@Override
		public Object getItem(int position) {
			// 要求項目值
			return position;
		}

		@Override
		public long getItemId(int position) {
			// 要求項目的 ID
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 要求一個項目(item)的View
			final View item = LayoutInflater.from(getActivity()).inflate(R.layout.zwave_event_item, null);

			ToggleButton zwave_togglebutton = (ToggleButton) item.findViewById(R.id.zwave_togglebutton);

			TextView zwave_event_name = (TextView) item.findViewById(R.id.zwave_event_name);

			TextView device_tempform;
			device_tempform = (TextView) item.findViewById(R.id.thermostat_temp_value);

			zwave_event_name.setSelected(true);

			// 取得Zwave分析參數
			if (zd == null) {
				// When zd is null, z_Data must be non-null, otherwise reading cmd_Status_list
				// throws.
				is_z_Data = true;
				cmd_Status_list = z_Data.cmd_Status_list;

				parse_count = z_Data.num_cmds;
			} else {
				is_zd = true;
				cmd_Status_list = zd.cmd_Status_list;

				parse_count = zd.num_cmds;

				// Keeps the shared list entry at parse_position pointing at the same status list
				// that zd holds, so later reads through zData_get see this device's state.
				zData_get.ZwaveAllInfoDataArray.get(parse_position).cmd_Status_list = zd.cmd_Status_list;
			}

			ImageView zwaveIconMaskView = (ImageView) item.findViewById(R.id.zwave_icon_mask);
			// isShowUpdateBtn is false while the row is being built and set back to true once
			// getView finishes.
			isShowUpdateBtn = false;

			// is_zd and is_z_Data are set but never cleared here, so once is_zd is true, later
			// calls take this branch even if zd has become null.
			if (is_zd) {

				/**牆壁開關設定裝置型態*/
				if (1 == zd.cmd_Status_list.get(position).support_wall_switch) {
					// A wall-switch entry is rewritten to sensor type 6 before the icon, click and
					// label helpers read sensor_type_value.
					zd.cmd_Status_list.get(position).sensor_type_value = 6;
				}

				// Runs after the wall-switch rewrite, so an entry already set to 6 stays 6. Only
				// type 1 combined with command class 38 becomes 7.
				if (1 == zd.cmd_Status_list.get(position).sensor_type_value &&
						38 == zd.cmd_Status_list.get(position).cmd_class) {
					zd.cmd_Status_list.get(position).sensor_type_value = 7;
				}

				colorImageview_array[position] = ((ImageView) item.findViewById(R.id.zwave_color_image));
				progressButton_array[position] = ((ImageView) item.findViewById(R.id.zwave_button_progress));
				listview_array[position] = ((Button) item.findViewById(R.id.zwave_event_image));

				listview_array[position] = event_icon_select(position,
						listview_array[position], colorImageview_array[position], device_tempform, zwaveIconMaskView);

				listview_array[position] = event_click_select(position,
						listview_array[position], progressButton_array[position]);

				show_sensor_string(zd.cmd_Status_list.get(position),
						zwave_event_name);


				zwave_togglebutton = event_toggle_select(position,zwave_togglebutton);

			} else {
				if (is_z_Data) {

					/**牆壁開關設定裝置型態*/
					if (1 == z_Data.cmd_Status_list.get(position).support_wall_switch) {
						z_Data.cmd_Status_list.get(position).sensor_type_value = 6;
					}

					if (1 == z_Data.cmd_Status_list.get(position).sensor_type_value &&
							38 == z_Data.cmd_Status_list.get(position).cmd_class) {
						z_Data.cmd_Status_list.get(position).sensor_type_value = 7;
					}

					/**支援溫控的一般閘道裝置顯示空調控制區*/
					if (1 == z_Data.cmd_Status_list.get(position).support_thermostat && z_Data.device_type.ordinal() == AnotherGatewayType.NORMAL.ordinal() && z_Data.extGateway.length() == 0) {
						aircLayout.setVisibility(View.VISIBLE);
					}

					// When both colour and multilevel switching are supported, the multilevel rows
					// are hidden in favour of the colour control.
					if (support_colorful_switch && support_multilevel_switch
							&& z_Data.cmd_Status_list.get(position).support_multilevel_switch == 1) {
						// A GONE row still takes up a list slot, so the height is also forced to 1
						// pixel to keep the row from leaving a visible gap.
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT,
								1));
					}

					if(z_Data.cmd_Status_list.get(position).cmd_class == 114 && z_Data.cmd_Status_list.get(position).support_avir_extender != 1){
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT,
								1));
					}

					if(z_Data.cmd_Status_list.get(position).cmd_class == 99){
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
								1));
					}

					//Hide this item on this gateway type
					if(z_Data.cmd_Status_list.get(position).cmd_class == 37 && z_Data.device_type.ordinal()== AnotherGatewayType.ABUS_GATEWAY.ordinal() ){
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
								1));				
					}
					
					//Hide multi channel items
					if(DeviceUtil.isConfioMultiChannel(z_Data) && z_Data.cmd_Status_list.get(position).cmd_class == 37 ){
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
								1));				
					}
					
					if(DeviceUtil.isConfioMultiChannel(z_Data) && z_Data.cmd_Status_list.get(position).cmd_class == 38 ){
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
								1));				
					}
					
					//判斷是否是風扇控制器
					if(z_Data.zwaveDeviceType == SpecialZwaveDeviceType.FAN_CONTROLLER){
					}				
					
					// 取得項目的元件
					colorImageview_array[position] = ((ImageView) item.findViewById(R.id.zwave_color_image));
					progressButton_array[position] = ((ImageView) item.findViewById(R.id.zwave_button_progress));
					listview_array[position] = ((Button) item.findViewById(R.id.zwave_event_image));

					// Each helper receives the view from the previous step and returns a Button,
					// which is stored back into listview_array, so the icon setup must run before
					// the click setup.
					listview_array[position] = event_icon_select(position,
							listview_array[position], colorImageview_array[position], device_tempform, zwaveIconMaskView);

					listview_array[position] = event_click_select(position,
							listview_array[position], progressButton_array[position]);

					show_sensor_string(z_Data.cmd_Status_list.get(position),
							zwave_event_name);

					zwave_togglebutton = event_toggle_select(position,zwave_togglebutton);

				}
			}

			// 分析ListItem狀態以決定切換鈕狀態值 ( android 內部切換鈕狀態值 )
			if (toggle_button_status.length != position && toggle_button_status.length > position && 1 == toggle_button_status[position]) {
				zwave_togglebutton.setChecked(true);
			} else {
				zwave_togglebutton.setChecked(false);
			}

			//Hide toggle button without Google services.
			if(!SplashScreen.hasGoogleService){
				zwave_togglebutton.setVisibility(View.INVISIBLE);
			}

			isShowUpdateBtn = true;

			return item;
		}


	}
}
