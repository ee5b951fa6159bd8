package com.cydenex.mCamView2.HDFragments;
import android.widget.AbsListView;
import android.widget.TextView;
import com.google.common.base.CharMatcher;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.SpecialZwaveDeviceType;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;

 /**
  * Fragment showing the Z-Wave event list. It reacts to list scrolling and to Z-Wave device
  * updates through the two listener interfaces.
  */
 public class ZwaveEventListFragment extends SVFragment
        implements AbsListView.OnScrollListener
        , ZwaveDeviceUpdateListener.UpdateListener
{
     /**
      * Several cases read device_type, multi_channel_name and zwaveDeviceType from this without a
      * null check. It must be set before show_sensor_string handles a multi-channel (cmd_class 96)
      * status or a case 1 or case 129 status. Only cases 3, 121 and 122 guard against null.
      */
     public ZwaveAllInfoData z_Data;
     /**
      * Bit 0 of function_bits[3], as returned by Utility.byteToBit, decides whether a channel's
      * own name is appended to the text. It must be non-null, with at least four entries, whenever
      * a cmd_class 96 status reaches a case that checks that bit.
      */
     CameraData  cd;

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

}
