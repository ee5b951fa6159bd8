package com.cydenex.mCamView2.HDFragments;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveEventObject;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.InputFilterMinMax;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;

public class ZwaveEventListFragment extends SVFragment implements ZwaveDeviceUpdateListener.UpdateListener ,AbsListView.OnScrollListener{
    public LinkedList<ZwaveEventObject> event_list;
    public Map<String, LinkedList<ZwaveEventObject>> cmdMap;/*Keyed by node id*/
    public ZwaveAllInfoData z_Data;
    public ZwaveParseData zData_get = new ZwaveParseData();
    ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
    CameraData cd;
    ZwaveShareData shareData;
    int[] toggle_button_switch_status, toggle_button_status;
    String[] sensor_input_str;
    boolean thread_done, isPushChanged, isShowUpdateBtn;
    EditText input_edit_view;
    ToggleButton[] toggleButton;
    Spinner sensor_spinner;
    int sensor_compare, sensor_position;

    Button update_btn;
    Handler resend_cmd_handler;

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

                                // This counts the missing hex digits; with size 2 and "fa" it is
                                // 2, giving "00fa" and value bytes 0x00, 0xFA.
                                int data_bytes_count = size*2 - data_bytes_tp_total.length();
                                if(0 < data_bytes_count) {
                                    for (int j = 0; j < data_bytes_count; j++) {
                                        data_bytes_tp_total = "0"+data_bytes_tp_total;
                                    }
                                }

                                // The value bytes are written big-endian from index 2 on, so
                                // tempParam must hold at least size+2 bytes; if the hex string is
                                // longer than size*2 digits, only the leading digits are kept.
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
                maxValueByte = (int) Integer.MAX_VALUE;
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
}
