package com.cydenex.mCamView2.HDFragments;

import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.ToggleButton;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.InputFilterMinMax;
import com.cydenex.utility.TemperatureConverter;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import java.util.ArrayList;

public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener,ZwaveDeviceUpdateListener.UpdateListener{


    RadioButton switch_on,switch_off;

    EditText input_edit_view;
    ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;

    boolean isShowUpdateBtn;
    boolean isPushChanged;
    Button update_btn;


    int switch_position;
    int sensor_position;
    int sensor_compare;
    int [] toggle_button_status;
    int [] toggle_button_switch_status;
    String [] sensor_input_str;
    Spinner sensor_spinner;
    int support_wall_controller;
    int support_thermostat;
    int support_remote_control;
    int support_multichannal_switch;
    int support_setpoint_thermostat;
    int support_garage;



    ZwaveAllInfoData zd;

    boolean is_zd;
    boolean is_z_Data;
    public ZwaveAllInfoData z_Data;
    CameraData cd;
    ToggleButton []toggleButton;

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
}
