package com.cydenex.mCamView2.HDFragments;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.DevicePageUtils.DeviceCreater;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.SpecialZwaveDeviceType;
import com.cydenex.utility.TemperatureConverter;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.ZwaveEventListViewModel;
import java.text.DecimalFormat;

/**
 * Fragment that draws the status icon for one command status entry of a Z-Wave device. It reads
 * from zd when is_zd is set, and otherwise from z_Data when is_z_Data is set. It also listens for
 * list scrolls and device updates.
 */
public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {

    LinearLayout aircLayout;
    CameraData cd;
    int cmd_on_off_status_thread;
    int muti_switch_value;
    public int single_cmdLen;
    SeekBar switch_seek_bar;
    ZwaveEventListViewModel viewModel;
    public ZwaveAllInfoData z_Data;
    ZwaveAllInfoData zd;
    boolean support_alarm;
    boolean support_curtain;
    boolean support_switch;
    boolean support_multilevel_switch;
    boolean isControllable;
    boolean first_setting;
    boolean is_z_Data;
    boolean is_zd;
    int support_thermostat;
    Boolean alarm_switch;
    ToggleButton select_switch_change;
    boolean colorPicker_power_on;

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
                str_temp.setSpan(new RelativeSizeSpan((float) 3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan((float) 0.8f), 0, str_temp.length(), 0);
                }
                // str_degree gets a span but is never passed to setText. Only the number and the
                // empty HTML fragment are shown.
                str_degree.setSpan(new RelativeSizeSpan((float) 2.3f), 0, str_degree.length(), 0);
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
                temp_scale.setSpan(new RelativeSizeSpan((float) 3.0f), 0, temp_scale.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == temp_scale.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    temp_scale.setSpan(new RelativeSizeSpan((float) 0.8f), 0, temp_scale.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan((float) 2.3f), 0, str_degree.length(), 0);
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
                        tempConverter.setSpan(new RelativeSizeSpan((float) 1.6f), 0, tempConverter.length(), 0);
                        if(null != event_icon_button){event_icon_button.setText(tempConverter);
                            event_icon_button.setTextColor(getResources().getColor(android.R.color.white));}
                    }else{
                        int temperature = (int) Math.round(live_value);
                        tempConverter = new SpannableString(String.valueOf(temperature));
                        event_icon_button.setPadding(0, 0, 20, 0);
                        event_icon_button.setGravity(Gravity.CENTER);
                        tempConverter.setSpan(new RelativeSizeSpan((float) 1.6f), 0, tempConverter.length(), 0);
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
                tempConverter.setSpan(new RelativeSizeSpan((float) 3.0f), 0, tempConverter.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == tempConverter.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    tempConverter.setSpan(new RelativeSizeSpan((float) 0.8f), 0, tempConverter.length(), 0);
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
                str_temp.setSpan(new RelativeSizeSpan((float) 3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan((float) 0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan((float) 2.3f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
            }else if(1 == zd.cmd_Status_list.get(position).support_ch4){

                if(null != event_icon_button){event_icon_button.setBackgroundResource(R.drawable.mol);}
                int temp = (int)zd.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                SpannableString str_degree = new SpannableString(zd.cmd_Status_list.get(position).scale_str);
                str_temp.setSpan(new RelativeSizeSpan((float) 3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan((float) 0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan((float) 2.3f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
            }

            else if (1 == zd.cmd_Status_list.get(position).support_battery) {
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
                int temp = (int)zd.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                SpannableString str_degree = new SpannableString(zd.cmd_Status_list.get(position).scale_str);
                str_temp.setSpan(new RelativeSizeSpan((float) 3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan((float) 0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan((float) 2.3f), 0, str_degree.length(), 0);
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
                    temp_str.setSpan(new RelativeSizeSpan((float) 0.2f), 0, temp_str.length(), 0);
                    if(temp_str.length() >=3 ){temp_str.setSpan(new RelativeSizeSpan((float) 0.6f), 0, temp_str.length(), 0);}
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
                str_temp.setSpan(new RelativeSizeSpan((float) 2.3f), 0, str_temp.length(), 0);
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
                    str_temp.setSpan(new RelativeSizeSpan((float) 1.0f), 0, str_temp.length(), 0);
                    str_degree.setSpan(new RelativeSizeSpan((float) 0.5f), 0, str_degree.length(), 0);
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
                    str_temp.setSpan(new RelativeSizeSpan((float) 1.0f), 0, str_temp.length(), 0);
                    str_degree.setSpan(new RelativeSizeSpan((float) 0.5f), 0, str_degree.length(), 0);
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
                    str_temp.setSpan(new RelativeSizeSpan((float) 2.0f), 0, str_temp.length(), 0);
                    str_degree.setSpan(new RelativeSizeSpan((float) 1.0f), 0, str_degree.length(), 0);
                }else{
                    str_temp.setSpan(new RelativeSizeSpan((float) 3.0f), 0, str_temp.length(), 0);
                    event_icon_button.setPadding(0, 0, 20, 0);
                    if(3 == str_temp.length()){
                        event_icon_button.setPadding(0, 0, 55, 0);
                        str_temp.setSpan(new RelativeSizeSpan((float) 0.8f), 0, str_temp.length(), 0);
                    }
                    str_degree.setSpan(new RelativeSizeSpan((float) 2.3f), 0, str_degree.length(), 0);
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
                        temp_str.setSpan(new RelativeSizeSpan((float) 2.5f), 0, temp_str.length(), 0);
                    }else{
                        SpannableString temp_str = new SpannableString(getResources().getString(R.string.off));
                        temp_str.setSpan(new RelativeSizeSpan((float) 2.5f), 0, temp_str.length(), 0);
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
                int temp = (int)z_Data.cmd_Status_list.get(position).cmd_on_off_status;
                if(temp < 0 ) {
                    temp = 99;
                }

                SpannableString str_temp = new SpannableString(temp+"");
                event_icon_button.setPadding(0, 0, 0, 0);
                event_icon_button.setGravity(Gravity.CENTER);
                str_temp.setSpan(new RelativeSizeSpan((float) 2.3f), 0, str_temp.length(), 0);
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
                str_temp.setSpan(new RelativeSizeSpan((float) 3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                // Values of four and five characters get stronger shrinking. For example, "1234"
                // ends at 3.0 × 0.5 = 1.5 times the base size and "12345" at 1.2. Six or more
                // characters keep 3.0.
                if(str_temp.length() >=3){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    if(3 == str_temp.length()){
                        str_temp.setSpan(new RelativeSizeSpan((float) 0.8f), 0, str_temp.length(), 0);
                    }else if(4 == str_temp.length()){
                        str_temp.setSpan(new RelativeSizeSpan((float) 0.5f), 0, str_temp.length(), 0);
                    }else if(5 == str_temp.length()){
                        str_temp.setSpan(new RelativeSizeSpan((float) 0.4f), 0, str_temp.length(), 0);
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

                temp_str_new.setSpan(new RelativeSizeSpan((float) 3.0f), 0, temp_str_new.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == temp_str_new.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    temp_str_new.setSpan(new RelativeSizeSpan((float) 0.8f), 0, temp_str_new.length(), 0);
                }
                show_new.setSpan(new RelativeSizeSpan((float) 2.3f), 0, show_new.length(), 0);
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
                str_temp.setSpan(new RelativeSizeSpan((float) 3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan((float) 0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan((float) 2.3f), 0, str_degree.length(), 0);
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
                str_temp.setSpan(new RelativeSizeSpan((float) 2.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 10, 90, 0);

                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan((float) 0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan((float) 2.3f), 0, str_degree.length(), 0);
                if(null != event_icon_button){event_icon_button.setText(TextUtils.concat(str_temp, Html.fromHtml("<font face=\"arial\"><big></big>")));}
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
                DeviceCreater.setMaskType(mask, DeviceCreater.DeviceType.SENSOR);
            }

            else if (1 == z_Data.cmd_Status_list.get(position).support_battery) {
                if(null != event_icon_button){event_icon_button.setTextColor(getResources().getColor(R.color.white));}
                int temp = (int)z_Data.cmd_Status_list.get(position).live_str;
                SpannableString str_temp = new SpannableString(String.valueOf(temp));
                SpannableString str_degree = new SpannableString(z_Data.cmd_Status_list.get(position).scale_str);
                str_temp.setSpan(new RelativeSizeSpan((float) 3.0f), 0, str_temp.length(), 0);
                event_icon_button.setPadding(0, 0, 20, 0);
                if(3 == str_temp.length()){
                    event_icon_button.setPadding(0, 0, 55, 0);
                    str_temp.setSpan(new RelativeSizeSpan((float) 0.8f), 0, str_temp.length(), 0);
                }
                str_degree.setSpan(new RelativeSizeSpan((float) 2.3f), 0, str_degree.length(), 0);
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
                    temp_str.setSpan(new RelativeSizeSpan((float) 1.9f), 0, temp_str.length(), 0);
                    if(temp_str.length() >=3 ){temp_str.setSpan(new RelativeSizeSpan((float) 0.6f), 0, temp_str.length(), 0);}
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
                temp_str.setSpan(new RelativeSizeSpan((float) 2.0f), 0, temp_str.length(), 0);
                str_degree.setSpan(new RelativeSizeSpan((float) 0.5f), 0, str_degree.length(), 0);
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
                                (int)(z_Data.cmd_Status_list.get(position).parameters[0]&0xff));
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
                    str_temp.setSpan(new RelativeSizeSpan((float) 1.0f), 0, str_temp.length(), 0);
                    str_degree.setSpan(new RelativeSizeSpan((float) 0.5f), 0, str_degree.length(), 0);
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
                    str_temp.setSpan(new RelativeSizeSpan((float) 1.0f), 0, str_temp.length(), 0);
                    str_degree.setSpan(new RelativeSizeSpan((float) 0.5f), 0, str_degree.length(), 0);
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
                tempConverter.setSpan(new RelativeSizeSpan((float) 1.7f), 0, tempConverter.length(), 0);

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
                double temp = (double)z_Data.cmd_Status_list.get(position).live_str;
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

                        str_temp.setSpan(new RelativeSizeSpan((float) 1.6f), 0, str_temp.length(), 0);
                    }else if( (str_temp.length() ) == 4 ){

                        str_temp.setSpan(new RelativeSizeSpan((float) 1.4f), 0, str_temp.length(), 0);
                    }else if( (str_temp.length() ) == 5 ){

                        str_temp.setSpan(new RelativeSizeSpan((float) 1.2f), 0, str_temp.length(), 0);
                    }else if( (str_temp.length() ) == 6 ){

                        str_temp.setSpan(new RelativeSizeSpan((float) 1.0f), 0, str_temp.length(), 0);
                    }else{

                        str_temp.setSpan(new RelativeSizeSpan((float) 0.8f), 0, str_temp.length(), 0);
                    }
                }else{
                    str_temp.setSpan(new RelativeSizeSpan((float) 2.5f), 0, str_temp.length(), 0);
                    event_icon_button.setPadding(0, 0, 20, 0);
                    if(3 == str_temp.length()){
                        event_icon_button.setPadding(0, 0, 55, 0);
                        str_temp.setSpan(new RelativeSizeSpan((float) 0.8f), 0, str_temp.length(), 0);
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
                    temp_str.setSpan(new RelativeSizeSpan((float) 2.5f), 0, temp_str.length(), 0);
                }else{
                    SpannableString temp_str = new SpannableString(getResources().getString(R.string.off));
                    temp_str.setSpan(new RelativeSizeSpan((float) 2.5f), 0, temp_str.length(), 0);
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



}
