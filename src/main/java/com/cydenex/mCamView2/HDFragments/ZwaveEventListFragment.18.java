package com.cydenex.mCamView2.HDFragments;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ToggleButton;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.AvIrExtenderControl;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AirControllPanel;
import com.cydenex.utility.AirNewControllPanel;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.Dialog.AbusCFA3010WControlDialog;
import com.cydenex.utility.Dialog.AbusGatewayControlDialog;
import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;
import com.cydenex.utility.Dialog.FanControllerDialog;
import com.cydenex.utility.Dialog.SoundSwitchDialog;
import com.cydenex.utility.Dialog.SwitchMultiLevel.SwitchMultiLevelDialog;
import com.cydenex.utility.FermaxDarkinAirControlPanel;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.SpecialZwaveDeviceType;
import com.cydenex.utility.TemperatureConverter;
import com.cydenex.utility.ZmoteAirControlPanel;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.ZwaveEventListViewModel;

public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {
    Long systime;
    boolean thread_done;
    boolean do_parse;
    boolean button_parse_done;
    ImageView[] progressButton_array = new ImageView[30];
    ImageView currentProgressBtn;
    int cmd_on_off_status_thread;
    boolean is_button_click;

    int muti_switch_value;
    int send_zwave_type;
    int thermostat_scale;
    public int progress_bt_position;
    public int inputNodeId;
    int set_cmd_node_id;
    int support_thermostat;
    int support_setpoint_thermostat;
    int support_door_lock;
    int support_multichannal_switch;
    int support_garage;
    boolean support_alarm;
    boolean support_curtain;
    boolean support_switch;
    boolean support_multilevel_switch;
    int[] req_type = {0, 0, 0, 0, 0};
    int[] req_set_type = {1, 0, 0, 0, 0};
    public ZwaveAllInfoData z_Data;
    ZwaveAllInfoData currentZwaveAllInfoData;

    boolean first_click;
    SeekBar switch_seek_bar;
    View functionView;
    Boolean alarm_switch;
    boolean is_wait_progress_btn;
    int[] set_node_data;
    int resend_cmd_data_position, resend_cmd_Max_times;
    ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch;
    MultiChannelPanel multiControlDialog;
    ZwaveAllInfoData.CmdStatus resend_cmd_data, cmd_data_for_colorful;
    boolean colorPicker_power_on;
    String[] sensor_input_str;

    Bundle bundle;
    ZwaveEventListViewModel viewModel;
    ToggleButton select_switch_change;
    CameraData cd;
    private Handler msgHandler;
    private Handler airHandler;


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
    }
}
