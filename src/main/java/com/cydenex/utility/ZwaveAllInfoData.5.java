package com.cydenex.utility;

import android.util.Log;

import com.cydenex.mCamView2.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ZwaveAllInfoData implements Serializable {

    public byte[] manufacturerId;
    public String node_name;
    public String support_sensor;
    public int support_switch_type = -1;
    public int support_sensor_type = -1;
    public AnotherGatewayType device_type = AnotherGatewayType.NORMAL;
    public int support_other_type = -1;
    public boolean alarm_switch = false;
    public boolean switch_support = false;
    public int totalChannel = 0;
    public int isMulti = 0;
    public boolean[] multi_status = new boolean[10];
    public int isMultiLevel = 0;
    public int[] multi_level_status = new int[10];
    public HashMap<Integer, String> multi_channel_name = new HashMap<>();
    public int is_WarmWhite = -1;
    public int is_CoolWhite = -1;
    public int is_Red = -1;
    public int is_Green = -1;
    public int is_Blue = -1;
    boolean remove = false;
    boolean color_increase = false;
    public ArrayList<CmdStatus> cmd_Status_list = new ArrayList<>();
    public int colorful_power_on_off_status = 0;
    public int support_irController = -1;
    public int isSceneControllerSupportCH8 = -1;
    public boolean hasWakeupFunc = false;
    public int minWakeupTime = -1;
    public int maxWakeupTime = -1;
    public int defWakeupTime = -1;
    public int stepWakeupTime = -1;
    public SceneSupportType sceneSupportType = SceneSupportType.NORMAL;
    public int supportSupportedCounts = -1;
    public int sceneSupportActions = 0;
    public HashMap<Integer, Integer> sceneNoIdenticalSupportActions = new HashMap<>();
    public String extGateway = "";
    public String nessMasterCode = "";
    public int extensionChannelNumbers = 0;
    public double firmwareVersion = -1.0;

	public class CmdStatus  implements Serializable{

        public void parse_Parameters(int main_command_class, int sub_command_class, int cmd_left_length, int software_protocol) {

            //for some class have different function of number, so switch case by class_number.
            switch (cmd_class) {
                case 0x00: {          //channel name report
                    // the name is the zero terminated prefix of the parameters, at most 25 bytes.
                    int nameLength = 0;
                    while (nameLength < 25 && nameLength < parameters.length && parameters[nameLength] != 0) {
                        nameLength++;
                    }
                    String channelName;
                    if (nameLength > 0) {
                        channelName = null;
                        try {
                            channelName = new String(Arrays.copyOfRange(parameters, 0, nameLength), "UTF-8");
                            Log.e("ZwaveParser", "device =>" + node_name + " ,channel num = " + cmd
                                    + " ,channel name = " + channelName);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        channelName = "";
                    }
                    multi_channel_name.put(cmd, channelName);
                    break;
                }

                case 0x20:            //COMMAND_CLASS_BASIC
                    remove = manufacturer_specific(main_command_class, sub_command_class);
                    break;

                case 0x25:                //COMMAND_CLASS_SWITCH_BINARY
                    switch_multilevel_type(main_command_class, sub_command_class);

                    if ((0x10 == main_command_class) && (0x01 == sub_command_class)) {
                        for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                            if (0x71 == ss.cmd_class) {
                                if (1 == ss.support_smoke) {
                                    support_alarm = 1;
                                    support_switch = 0;
                                }
                                break;
                            }

                            if (0x60 == ss.cmd_class) {
                                if (1 == ss.support_multichannal_switch && 1 == ss.support_switch) {
                                    remove = true;
                                }
                                break;
                            }

                            if (0x72 == ss.cmd_class && 1 == ss.support_wall_switch) {
                                if ((0x01 == ss.parameters[0]) && (0x11 == ss.parameters[1]) &&
                                        (0x50 == ss.parameters[2]) && (0x01 == ss.parameters[3]) &&
                                        (0x12 == ss.parameters[4]) && (0x10 == ss.parameters[5])) {
                                    remove = true;
                                    cmd_Status_list.remove(ss);
                                }
                            }
                        }

                        if (!remove && (1 == support_switch) && (1 == support_multilevel_switch)) {
                            support_multilevel_switch = 0;
                        }
                    } else if ((0x11 == main_command_class) && (0x01 == sub_command_class)) {
                        for (CmdStatus ss : cmd_Status_list) {
                            if (0x26 == ss.cmd_class) {
                                if (1 == ss.support_multilevel_switch && 1 == ss.support_switch
                                        && 1 == support_multilevel_switch && 1 == support_switch) {
                                    remove = true;
                                }
                                break;
                            }
                        }
                    } else if ((0x11 == main_command_class) && (0x00 == sub_command_class)) {
                        for (CmdStatus ss : cmd_Status_list) {
                            if (0x26 == ss.cmd_class) {
                                if (1 == ss.support_multilevel_switch) {
                                    remove = true;
                                }
                                break;
                            }
                        }
                    } else if ((0x10 == main_command_class) && (0x07 == sub_command_class)) {
                        for (CmdStatus ss : cmd_Status_list) {
                            if (0x26 == ss.cmd_class) {
                                if (1 == ss.support_multilevel_switch) {
                                    remove = true;
                                }
                                break;
                            }
                        }
                    }

                    if (device_type.ordinal() == AnotherGatewayType.ABUS_GATEWAY.ordinal()) {
                        support_abus_gateway = 1;
                    }

                    if (1 == support_buzzer) {
                        support_sensor = "Siren";
                        if (0x00 == parameters[0]) {
                            parse_str = parse_str + "\n" + support_sensor;
                            cmd_on_off_status = 0;
                        } else {
                            parse_str = parse_str + "\n" + support_sensor;
                            cmd_on_off_status = 1;
                        }
                    } else if (1 == support_alarm) {
                        support_sensor = "Siren";
                        if (0x00 == parameters[0]) {
                            parse_str = parse_str + "\n" + support_sensor;
                            cmd_on_off_status = 0;
                        } else {
                            parse_str = parse_str + "\n" + support_sensor;
                            cmd_on_off_status = 1;
                        }
                    } else if (1 == support_curtain) {
                        remove = true;
                    } else {
                        support_switch = 1;
                        switch_support = true;
                        if (0x00 == parameters[0]) {
                            parse_str = parse_str + "\n Switch";
                            cmd_on_off_status = 0;
                        } else if (((byte) 0xFF == parameters[0]) || (parameters[0] > 0)) {
                            parse_str = parse_str + "\n Switch";
                            cmd_on_off_status = 1;
                        }
                    }
                    isControllble = 1;
                    break;

                case 0x26:                //COMMAND_CLASS_SWITCH_MULTILEVEL
                    switch_multilevel_type(main_command_class, sub_command_class);

                    for (CmdStatus ss : cmd_Status_list) {
                        if (0x25 != ss.cmd_class) {
                            if (0x72 == ss.cmd_class) {
                                if (2 == ss.support_scene_control) {
                                    support_switch = 1;
                                    support_multilevel_switch = 1;
                                    continue;
                                }
                                if (5 == ss.support_scene_control) {
                                    support_switch = 1;
                                    support_multilevel_switch = 1;
                                    continue;
                                }
                                if (10 == ss.support_multilevel_switch) {
                                    support_buzzer = -1;
                                    support_alarm = -1;
                                    support_switch = 1;
                                }
                            }
                            continue;
                        }

                        if ((0x10 == main_command_class) && (0x05 == sub_command_class)) {
                            if (1 != ss.support_buzzer || 1 != ss.support_alarm) {
                                continue;
                            }
                            remove = true;
                        } else {
                            if ((0x10 != main_command_class) || (0x01 != sub_command_class) || (1 != ss.support_switch)) {
                                continue;
                            }
                            remove = true;
                        }
                        break;
                    }

                    if (device_type.ordinal() == AnotherGatewayType.ABUS_GATEWAY.ordinal()) {
                        support_abus_gateway = 1;
                        support_switch = -1;
                        support_multilevel_switch = -1;
                        support_switch_type = 1;
                    }

                    if (0x00 == parameters[0]) {
                        parse_str = parse_str + "\n";
                        cmd_on_off_status = 0;
                        colorful_power_on_off_status = cmd_on_off_status;
                    } else {
                        parse_str = parse_str + "\n";
                        if ((byte) 0xFF == parameters[0]) {
                            cmd_on_off_status = 100;
                        } else {
                            cmd_on_off_status = parameters[0];
                        }
                        colorful_power_on_off_status = cmd_on_off_status;
                    }

                    for (CmdStatus ss : cmd_Status_list) {
                        if (1 == ss.support_water) {
                            support_buzzer = -1;
                            support_alarm = -1;
                            break;
                        }
                    }
                    isControllble = 1;
                    break;

                case 0x2B:                //COMMAND_CLASS_SCENE_ACTIVATION
                    manufacturer_specific(main_command_class, sub_command_class);

                    if (support_remote_control != 1) {
                        support_scene_control = 1;
                    }
                    cmd_on_off_status = parameters[0];
                    live_str = (double) (0xFF & ((int) parameters[0]));
                    break;

                case 0x30:            //COMMAND_CLASS_SENSOR_BINARY
                    if (1 != cmd_left_length) {
                        if (cmdLen > 3) {
                            switch (parameters[1]) {
                                case 1: { // Sirene
                                    alarm_switch = true;
                                    switch_multilevel_type(main_command_class, sub_command_class);
                                    if (1 == support_alarm) {
                                        support_sensor = "Siren";
                                        remove = true;
                                    } else {
                                        support_sensor = "General purpose";
                                    }
                                    break;
                                }

                                case 2: { // Smoke
                                    support_smoke = 1;
                                    support_sensor = "Smoke";

                                    //check whether command class 0x71 already reports smoke.
                                    for (CmdStatus ss : cmd_Status_list) {
                                        if (0x71 == ss.cmd_class) {
                                            if (1 == ss.support_smoke) {
                                                support_smoke = 0;
                                                remove = true;
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }

                                case 3: { // CO(carbon monoxide)
                                    support_co = 1;
                                    support_sensor = "CO";
                                    break;
                                }

                                case 4: { // CO2(carbon dioxide)
                                    support_co2 = 1;
                                    support_sensor = "CO2";
                                    break;
                                }

                                case 5: { // Heat
                                    support_heat = 1;
                                    support_sensor = "Heat";
                                    break;
                                }

                                case 6: { // Water
                                    support_water = 1;
                                    support_sensor = "Water";
                                    break;
                                }

                                case 7: { // Freeze
                                    support_freeze = 1;
                                    support_sensor = "Freeze";
                                    break;
                                }

                                case 8: { // Tamper
                                    support_tamper = 1;
                                    support_sensor = "Tamper";
                                    break;
                                }

                                case 9: { // Aux
                                    support_aux = 1;
                                    support_sensor = "Aux";
                                    break;
                                }

                                case 10: { // Door / Window
                                    support_window_door = 1;
                                    support_sensor = "Door/Window";
                                    break;
                                }

                                case 11: { // Tilt
                                    support_tilt = 1;
                                    support_sensor = "Tilt";
                                    break;
                                }

                                case 12: { // Motion
                                    support_motion = 1;
                                    support_sensor = "Motion";
                                    break;
                                }

                                case 13: { // Glass Break
                                    support_glass_break = 1;
                                    support_sensor = "Glass Break";
                                    break;
                                }

                                default: {
                                    remove = true;
                                    break;
                                }
                            }

                            if ((byte) 0x00 == parameters[0]) {
                                parse_str = parse_str + "\n" + support_sensor;
                                cmd_on_off_status = 0;
                            } else if ((byte) 0xFF == parameters[0]) {
                                parse_str = parse_str + "\n" + support_sensor;
                                cmd_on_off_status = 1;
                            }
                        } else {
                            if (cmdLen < 3) {
                                cmdLen_sensor = cmdLen;
                            }    // end if.

                            if (1 == software_protocol) {
                                if (cmdLen == 2) {
                                    remove = true;
                                } else {
                                    if ((byte) 0x00 == parameters[0]) {
                                        parse_str = parse_str + "\nDevice idle";
                                        cmd_on_off_status = 0;
                                    } else if ((byte) 0xFF == parameters[0]) {
                                        parse_str = parse_str + "\nDevice triggered";
                                        cmd_on_off_status = 1;
                                    }
                                    support_sensor = "Common Sensor";
                                    suppor_wired_door_window_detector = 1;
                                }    //end if.
                            } else {
                                if (cmdLen == 3) {
                                    if ((main_command_class == 0xA1) && (sub_command_class == 0x02)) {
                                        suppor_wired_door_window_detector = 1;
                                        parse_str = R.string.zwave_device_sensor+"";
                                    }
                                } else {
                                    remove = true;
                                }
                            }
                        }    // end else.

                        isControllble = 0;
                    }
                    break;

                case 0x31:        //COMMAND_CLASS_SENSOR_MULTILEVEL
                    sensor_type(parameters);
                    isControllble = 0;
                    break;

                case 0x32: {      //COMMAND_CLASS_METER
                    if (parameters.length < 3) {
                        remove = true;
                        break;
                    }
                    int meter_type = (0b00011111 & parameters[0]);
                    boolean meter_reverse = ((0b10000000 & parameters[0]) == 0b10000000);
                    int size = (0b00000111 & parameters[1]);
                    int scale = ((parameters[1] >> 3) & 0b011);
                    int precision = ((parameters[1] >> 5) & 0b111);

                    power_meter_value_size = size;
                    // the reverse bit extends the scale of the power meter.
                    int totalScale = meter_reverse ? (scale | 4) : scale;

                    ByteBuffer data = ByteBuffer.wrap(Arrays.copyOfRange(parameters, 2, parameters.length - 1));
                    int valueBytes = (4 == size) ? 4 : ((2 == size) ? 2 : 1);
                    if (data.remaining() < valueBytes) {
                        remove = true;
                        break;
                    }
                    long sensor_value;

                    if (4 == size) {
                        sensor_value = data.getInt();
                    } else if (2 == size) {
                        sensor_value = data.getShort();
                    } else {
                        sensor_value = data.get();
                    }

                    if (0 != precision) {
                        live_str = (double) sensor_value / Math.pow(10.0, precision);
                    } else {
                        live_str = (double) sensor_value;
                    }

                    if (live_str < 0) {
                        remove = true;
                    }

                    switch (meter_type) {
                        case 0x01: {
                            switch (totalScale) {
                                case 0x00: { //kWh
                                    scale_str = "kWh";
                                    break;
                                }
                                case 0x01: { //kVAh
                                    scale_str = "kVAh";
                                    remove = true;
                                    break;
                                }
                                case 0x02: { //W
                                    scale_str = "W";
                                    break;
                                }
                                case 0x03: { //PULSE
                                    scale_str = "Pulse";
                                    remove = true;
                                    break;
                                }
                                case 0x04: { //V
                                    scale_str = "V";
                                    break;
                                }
                                case 0x05: { //A
                                    scale_str = "A";
                                    break;
                                }
                                case 0x06: { //P.F
                                    scale_str = "P.F";
                                    remove = true;
                                    break;
                                }
                                case 0x07: { //M.S.T
                                    scale_str = "M.S.T";
                                    remove = true;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }

                            parse_str = parse_str + "\nPower meter";
                            break;
                        }

                        case 0x02: {
                            switch (scale) {
                                case 0x00: { //C.M
                                    scale_str = "C.M";
                                    break;
                                }
                                case 0x01: { //C.F
                                    scale_str = "C.F";
                                    break;
                                }
                                case 0x03: { //pulse
                                    scale_str = "Pulse";
                                    break;
                                }
                                case 0x07: { //M.S.T
                                    scale_str = "M.S.T";
                                    remove = true;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }

                            parse_str = parse_str + "\nGas meter";
                            break;
                        }

                        case 0x03: {
                            switch (scale) {
                                case 0x00: { //C.M
                                    scale_str = "C.M";
                                    break;
                                }
                                case 0x01: { //C.F
                                    scale_str = "C.F";
                                    break;
                                }
                                case 0x02: { //US gallons
                                    scale_str = "US gallons";
                                    break;
                                }
                                case 0x03: { //pulse
                                    scale_str = "Pulse";
                                    break;
                                }
                                case 0x07: { //M.S.T
                                    scale_str = "M.S.T";
                                    remove = true;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }

                            parse_str = parse_str + "\nWater meter";
                            break;
                        }

                        case 0x04: {
                            if (0x00 == scale) { //kWh
                                scale_str = "kWh";
                            }

                            parse_str = parse_str + "\nHeating meter";
                            break;
                        }

                        case 0x05: {
                            if (0x00 == scale) { //kWh
                                scale_str = "kWh";
                            }

                            parse_str = parse_str + "\nCooling meter";
                            break;
                        }

                        default: {
                            break;
                        }
                    } //-- end of switch

                    is_support_input = 1;
                    support_power_meter = 1;
                    isControllble = -1;

                    Log.d("ZwaveParserTest", "METER: " + node_name +
                            ", meterType:" + meter_type +
                            ", totalScale:" + totalScale +
                            ", scale_str:" + scale_str +
                            ", size:" + size +
                            ", precision:" + precision +
                            ", sensor_value:" + sensor_value +
                            ", value:" + live_str);

                    if (0x21 == main_command_class && (0x1 == sub_command_class)) {
                        for (CmdStatus item : cmd_Status_list) {
                            if (0x31 == item.cmd_class && item.parse_str.equals(Integer.toString(R.string.velocity))) {
                                isControllble = -1;
                                remove = true;
                                break;
                            }
                        }
                    }
                    break;
                }

                case 0x33: {            //COMMAND_CLASS_SWITCH_COLOR
                    if (!color_increase && (parameters[0] != 5)) {
                        color_increase = true;
                        support_colorful = 1;
                        isControllble = 1;
                        parse_str = parse_str + "\nColor Bulb";
                    } else {
                        remove = true;
                    }

                    switch (parameters[0]) {
                        case 0: {
                            String strWarmWhite = String.format("0x%x", parameters[1]).replace("0x", "");
                            is_WarmWhite = Integer.parseInt(strWarmWhite, 16);
                            break;
                        }

                        case 1: {
                            String strCoolWhite = String.format("0x%x", parameters[1]).replace("0x", "");
                            is_CoolWhite = Integer.parseInt(strCoolWhite, 16);
                            break;
                        }

                        case 2: {
                            String strRed = String.format("0x%x", parameters[1]).replace("0x", "");
                            is_Red = Integer.parseInt(strRed, 16);
                            break;
                        }

                        case 3: {
                            String strGreen = String.format("0x%x", parameters[1]).replace("0x", "");
                            is_Green = Integer.parseInt(strGreen, 16);
                            break;
                        }
                        case 4: {
                            String strBlue = String.format("0x%x", parameters[1]).replace("0x", "");
                            is_Blue = Integer.parseInt(strBlue, 16);
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    for (CmdStatus ss : cmd_Status_list) {
                        if (0x26 == ss.cmd_class) {
                            cmd_on_off_status = ss.cmd_on_off_status;
                        } else if (0x72 == ss.cmd_class) {
                            if ((0x00 == ss.parameters[0]) &&
                                    ((byte) 0x86 == ss.parameters[1]) &&
                                    (0x01 == ss.parameters[2]) &&
                                    (0x03 == ss.parameters[3]) &&
                                    (0x00 == ss.parameters[4]) &&
                                    ((byte) 0x63 == ss.parameters[5])) {
                                remove = true;
                            }
                        }
                    }

                    break;
                }

                case 0x40:                //COMMAND_CLASS_THERMOSTAT_MODE
                    sensor_multilevel_type(main_command_class, sub_command_class);
                    parseAirStatusData(parameters);
                    isControllble = 1;
                    break;

                case 0x43:                //COMMAND_CLASS_THERMOSTAT_SETPOINT
                    sensor_multilevel_type(main_command_class, sub_command_class);
                    parseThermostatData(parameters);
                    isControllble = 1;
                    break;

                case 0x44:                //COMMAND_CLASS_THERMOSTAT_FAN_MODE
                    sensor_multilevel_type(main_command_class, sub_command_class);
                    parseFanData(parameters);
                    isControllble = 1;
                    break;

                case 0x5B: {              //COMMAND_CLASS_CENTRAL_SCENE
                    support_scene_control = 1;
                    isControllble = 0;
                    support_switch_type = -1;
                    support_sensor_type = 1;
                    live_str = (double) (parameters[2] & 0x0FF);

                    for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                        if (0x60 == ss.cmd_class) {
                            support_switch_type = 1;
                            support_sensor_type = -1;
                        }
                        if (ss.support_scene_control <= 0) {
                            continue;
                        }
                        support_scene_control = ss.support_scene_control;
                        if (2 == support_scene_control) {
                            live_str = (double) (parameters[1] & 0x07);
                            if (0 == parameters[2]) {
                                live_str = -1.0;
                            }
                        } else {
                            live_str = (double) (parameters[2] & 0x0FF);
                            if (8 == support_scene_control) {
                                live_str = (double) (parameters[2] & 0x0FF);
                                if (3 == parameters[1] && 0 != parameters[2]) {
                                    live_str = (double) (parameters[2] & 0x0FF) + 8;
                                }
                            }
                        }
                        break;
                    }

                    if (0x02 == cmd) {
                        supportSupportedCounts = parameters[0] & 0x0FF;
                        if (cmdLen > 3) {
                            if ((parameters[1] & 0x01) == 1) {
                                sceneSupportType = SceneSupportType.HAS_IDENTICAL;
                                sceneSupportActions = parameters[2] & 0x0FF;
                            } else {
                                sceneSupportType = SceneSupportType.NO_IDENTICAL;
                                for (int scene = 1; scene <= supportSupportedCounts; scene++) {
                                    sceneNoIdenticalSupportActions.put(scene, parameters[3] & 0x0FF);
                                }
                            }
                        } else {
                            sceneSupportType = SceneSupportType.NORMAL;
                        }
                        remove = true;
                    }
                    break;
                }

                case 0x60:        // COMMAND_CLASS_MULTI_CHANNEL
                {
                    if ((0xFF & parameters[0]) <= 0) {
                        remove = true;
                        break;
                    }

                    int subCommandClass = (int) (0xFF & parameters[2]);

                    int index = 0;
                    for (CmdStatus ss : cmd_Status_list) {
                        if (0x25 == ss.cmd_class) {
                            if (needRemoveSwitch()) {
                                cmd_Status_list.remove(index);
                                break;
                            }
                        } else if (0x60 == ss.cmd_class && 0x32 != subCommandClass && 0x71 != subCommandClass
                                && 0x94 != subCommandClass && 0x31 != subCommandClass && 0x43 != subCommandClass) {
                            if (1 == ss.support_switch && ss.cmd_on_off_status < parameters[0]
                                    && ss.parameters[2] == parameters[2]) {
                                cmd_Status_list.remove(index);
                                break;
                            }
                            if (ss.parameters[2] == parameters[2]) {    // the same channel was reported before.
                                cmd_Status_list.remove(index);
                                break;
                            }
                        } else if (1 == ss.support_avir_extender && ss.parameters[0] == parameters[0]) {
                            remove = true;
                            return;
                        }
                        index++;
                    }

                    byte channel = -1;
                    if ((0x10 == main_command_class) && ((0x01 == sub_command_class) || (0x00 == sub_command_class) || (0x04 == sub_command_class) || (0x03 == sub_command_class) || (0x06 == sub_command_class))) {
                        support_switch = 1;
                        support_other_type = 1;
                        support_multichannal_switch = 1;
                    } else if ((0x31 == main_command_class) && (0x01 == sub_command_class)) {
                        support_multichannal_switch = 1;
                    } else if ((0x07 == main_command_class) && (0x01 == sub_command_class)) {
                        support_multichannal_switch = 1;
                    } else if ((0x20 == main_command_class) && (0x01 == sub_command_class)) {
                        support_multichannal_switch = 1;
                    } else if ((0x0F == main_command_class) && (0x03 == sub_command_class)) {
                        support_multichannal_switch = 1;
                    } else if ((0x03 == main_command_class) && (0x00 == sub_command_class)) {
                        support_switch = 1;
                        support_switch_type = 1;
                        support_multichannal_switch = 1;
                        channel = 32;
                    } else if ((0x11 == main_command_class) && ((0x01 == sub_command_class) || (0x05 == sub_command_class) || (0x04 == sub_command_class) || (0x00 == sub_command_class))) {
                        support_switch = 1;
                        support_switch_type = 1;
                        support_multichannal_switch = 1;
                    } else if ((0x08 == main_command_class) && (0x06 == sub_command_class)) {
                        support_multichannal_switch = 1;
                    }

                    if (channel < 0) {
                        channel = parameters[2];
                    }

                    if (totalChannel < (0xFF & parameters[0])) {
                        totalChannel = (0xFF & parameters[0]);
                    }

                    if (1 == support_multichannal_switch) {
                        support_sensor = "Multi channel";
                        Byte subChannel = parameters[0];
                        if (0x25 == subCommandClass || 0x20 == subCommandClass) {
                            isControllble = 1;

                            cmd_on_off_status = Integer.parseInt(subChannel.toString());
                            if ((cmd_on_off_status <= 10) && (0 < cmd_on_off_status) && (channel == parameters[2])
                                    && (isMulti <= 10)) {
                                if (0x03 == parameters[3]) {
                                    if (((byte) 0x00) == parameters[4]) {
                                        multi_status[cmd_on_off_status - 1] = false;
                                        if (null == multi_channel_name.get(cmd_on_off_status)) {
                                            multi_channel_name.put(cmd_on_off_status, subChannel.toString());
                                        }
                                    } else if (((byte) 0xFF) == parameters[4]) {
                                        multi_status[cmd_on_off_status - 1] = true;
                                        if (null == multi_channel_name.get(cmd_on_off_status)) {
                                            multi_channel_name.put(cmd_on_off_status, subChannel.toString());
                                        }
                                    }

                                    if (cmd_on_off_status > isMulti) {
                                        isMulti = cmd_on_off_status;    //highest channel number seen so far.
                                    }
                                }
                            }

                            if (10 <= cmd_on_off_status) {
                                cmd_on_off_status = 10;
                            }

                            if (parameters[2] != channel) {
                                remove = true;
                            } else {
                                support_switch = 1;
                            }
                        } else if (0x26 == subCommandClass) {
                            isControllble = 1;
                            cmd_multi_status = Integer.parseInt(subChannel.toString());
                            if (cmd_multi_status <= 10 && 0 < cmd_multi_status) {
                                if ((0x26 == parameters[2]) && (0x03 == parameters[3])) {
                                    multi_level_status[cmd_multi_status - 1] = ((0xFF) & ((int) parameters[4]));
                                    if (null == multi_channel_name.get(cmd_multi_status)) {
                                        multi_channel_name.put(cmd_multi_status, subChannel.toString());
                                    }
                                    if (cmd_multi_status > isMultiLevel) {
                                        isMultiLevel = isMultiLevel + 1;
                                    }
                                }
                            }

                            if (10 <= cmd_multi_status) {
                                cmd_multi_status = 10;
                            }
                        } else if (0x32 == subCommandClass) {
                            support_switch = 0;
                            support_other_type = 0;
                            support_multichannal_switch = 0;
                            is_support_input = 1;
                            support_power_meter = 1;
                            isControllble = 0;
                            parseMultiMeterData(parameters);
                        } else if (0x71 == subCommandClass) {
                            support_switch = 0;
                            support_other_type = 0;
                            support_multichannal_switch = 0;
                            is_support_input = 0;
                            notification_sensor(Arrays.copyOfRange(parameters, 4, parameters.length));
                            isControllble = 0;
                        } else if (0x31 == subCommandClass) {
                            support_switch = 0;
                            support_other_type = 0;
                            support_multichannal_switch = 0;
                            is_support_input = 0;
                            sensor_type(Arrays.copyOfRange(parameters, 4, parameters.length));
                            isControllble = 0;
                        } else if (0x94 == subCommandClass) {
                            support_avir_extender = 1;
                            support_switch = 0;
                            support_other_type = 0;
                            support_multichannal_switch = 0;
                            is_support_input = 0;
                            isControllble = 0;
                        } else if (0x43 == subCommandClass) {
                            support_thermostat = 1;
                            support_switch = 0;
                            support_other_type = 0;
                            support_multichannal_switch = 0;
                            is_support_input = 0;
                            isControllble = 1;
                        } else {
                            Log.d("ZwaveParserTest", "Multichannel remove subCommandClass:" + subCommandClass
                                    + ", channel:" + (int) parameters[0]);
                            remove = true;
                        }

                        parse_str += "Multi channel";
                        if (cmd_multi_status > 10) {
                            isControllble = -1;
                            support_switch = -1;
                            support_other_type = -1;
                            support_multichannal_switch = -1;
                            remove = true;
                        }
                    }

                    if (0x32 == subCommandClass || (0x25 == subCommandClass) || (0x26 == subCommandClass) || (0x20 == subCommandClass) || (0x71 == subCommandClass) || (0x94 == subCommandClass) || (0x43 == subCommandClass)) {
                        // supported sub command class, keep the flags.
                    } else {
                        isControllble = -1;
                        support_switch = -1;
                        support_other_type = -1;
                        support_multichannal_switch = -1;
                    }
                    break;
                }

                case 0x62: {              //COMMAND_CLASS_DOOR_LOCK
                    support_door_lock = 1;
                    isControllble = 1;
                    parse_str = parse_str + "\nDoor Lock";
                    if (0x00 != parameters[0] && 0x01 != parameters[0]) {
                        cmd_on_off_status = 1;
                        break;
                    }
                    cmd_on_off_status = 0;
                    break;
                }

                case 0x63:        //COMMAND_CLASS_USER_CODE
                    support_user_code = 1;
                    cmd_on_off_status = (0xFF & ((int) parameters[0]));
                    break;

                case 0x66:        //COMMAND_CLASS_BARRIER_OPERATOR
                    checkBarrierOperator(main_command_class, sub_command_class);
                    if (0x00 == parameters[0]) {
                        cmd_on_off_status = 0;
                    } else {
                        cmd_on_off_status = 1;
                    }
                    isControllble = 1;
                    break;

                case 0x71: {        //for smoke, flood, alarm ..... etc.
                    if (4 < cmdLen) {
                        notification_sensor(parameters);
                        isControllble = 0;
                        if (0x21 == main_command_class && 0x01 == sub_command_class) {
                            for (CmdStatus ss : cmd_Status_list) {
                                if (0x31 == ss.cmd_class && 0x11 == ss.parameters[0]) {
                                    support_co2 = -1;
                                    isControllble = -1;
                                    remove = true;
                                    break;
                                }
                            }
                        }
                    } else if (4 == cmdLen && 1 == software_protocol) {
                        byte alarmType = parameters[0];
                        if (0 == alarmType || 1 == alarmType) {
                            if (0 == alarmType && 0x00 == parameters[1]) {
                                remove = true;
                            }
                            if (0x11 == parameters[1]) {
                                remove = true;
                            }
                        } else if (3 == alarmType && (byte) 0xFF != parameters[1]) {
                            support_tamper = 1;
                            support_sensor = "Tamper";
                            if (0x01 == parameters[1]) {
                                cmd_on_off_status = 1;
                            } else {
                                cmd_on_off_status = 0;
                            }
                        }
                        isControllble = 0;
                    } else if (4 == cmdLen && 0 == software_protocol) {
                        remove = true;
                    } else if (4 == cmdLen && 0x05 == cmd) {
                        doorLockEventType = DeviceUtil.parseYaleEventTypes(parameters);
                        if (doorLockEventType.ordinal() != YaleDoorLockEventType.Unknown.ordinal()) {
                            support_door_lock_security = 1;
                        }
                    } else {
                        remove = true;
                    }

                    if (1 == support_heat) {
                        remove = true;
                    }
                    break;
                }

                case 0x72:            //COMMAND_CLASS_MANUFACTURER_SPECIFIC
                {
                    manufacturerId = parameters;

                    // the device model is recognized by its manufacturer, product type and product id bytes.
                    if (0x01 == parameters[0] && (0x3C == parameters[1]) && ((byte) 0x00 == parameters[2]) && (0x01 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) && ((0x03 == parameters[5]) || (0x12 == parameters[5]))) {
                        support_wall_switch = 1;
                    } else if ((byte) 0x00 == parameters[0] && ((byte) 0x84 == parameters[1]) && ((byte) 0x03 == parameters[2]) && (0x13 == parameters[3]) &&
                            ((byte) 0x01 == parameters[4]) && (0x0B == parameters[5])) {
                        int index = 0;
                        for (CmdStatus ss : cmd_Status_list) {
                            if (0x26 == ss.cmd_class) {
                                ss.support_system = 1;
                                ss.support_buzzer = 1;
                                ss.support_alarm = 1;
                                ss.support_access_control = 1;
                                ss.parse_str += "\n Siren";
                                ss.parameters = cmd_Status_list.get(index).parameters;
                                ss.isControllble = 1;
                                cmd_Status_list.set(index, ss);
                            }
                            index++;
                        }
                        remove = true;
                    } else if (((byte) 0x00 == parameters[0]) && ((byte) 0x86 == parameters[1]) && ((byte) 0x00 == parameters[2]) && (0x03 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) && (0x12 == parameters[5])) {
                        int index = 0;
                        for (CmdStatus ss : cmd_Status_list) {
                            if (0x25 == ss.cmd_class) {
                                ss.support_switch = 1;
                                ss.support_power_management = 1;
                                ss.parameters = cmd_Status_list.get(index).parameters;
                                ss.isControllble = 1;
                                cmd_Status_list.set(index, ss);
                            }
                            index++;
                        }
                        remove = true;
                    } else if (((byte) 0x00 == parameters[0]) && ((byte) 0x86 == parameters[1]) && ((byte) 0x00 == parameters[2]) && (0x01 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) && (0x03 == parameters[5])) {
                        manufacturer_specific(main_command_class, sub_command_class);
                    } else if (((byte) 0x01 == parameters[0]) && ((byte) 0x11 == parameters[1]) && ((byte) 0x50 == parameters[2]) && ((byte) 0x01 == parameters[3]) &&
                            ((byte) 0x12 == parameters[4]) && ((byte) 0x10 == parameters[5])) {
                        support_wall_switch = 1;
                    } else if (((byte) 0x01 == parameters[0]) && ((byte) 0x0F == parameters[1]) && ((byte) 0x0F == parameters[2]) && ((byte) 0x01 == parameters[3])) {
                        support_scene_control = 2;
                        for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                            if (0x5B == ss.cmd_class) {
                                ss.support_scene_control = support_scene_control;
                                if (2 == support_scene_control) {
                                    ss.live_str = (double) (ss.parameters[1] & 0x07);
                                } else {
                                    ss.live_str = (double) (ss.parameters[2] & 0x0FF);
                                }
                                break;
                            }
                        }
                        if (0 < support_scene_control) {
                            for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                                if (1 == ss.support_wall_controller) {
                                    cmd_Status_list.remove(ss);
                                    break;
                                }
                            }
                        }
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x0F == parameters[1]) &&
                            ((byte) 0x0D == parameters[2]) &&
                            ((byte) 0x01 == parameters[3])) {
                        support_scene_control = 3;
                        for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                            if (0x5B == ss.cmd_class) {
                                ss.support_scene_control = support_scene_control;
                                if (2 == support_scene_control) {
                                    ss.live_str = (double) (ss.parameters[1] & 0x07);
                                } else {
                                    ss.live_str = (double) (ss.parameters[2] & 0x0FF);
                                }
                                break;
                            }
                        }
                        if (0 < support_scene_control) {
                            for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                                if (1 == ss.support_wall_controller) {
                                    cmd_Status_list.remove(ss);
                                    break;
                                }
                            }
                        }
                    } else if (((byte) 0x01 == parameters[0]) && ((byte) 0x54 == parameters[1]) && ((byte) 0x00 == parameters[2]) && ((byte) 0x05 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) && ((byte) 0x02 == parameters[5])) {
                        support_scene_control = 4;
                        for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                            if (0x5B == ss.cmd_class) {
                                ss.support_scene_control = support_scene_control;
                                if (2 == support_scene_control) {
                                    ss.live_str = (double) (ss.parameters[1] & 0x07);
                                } else {
                                    ss.live_str = (double) (ss.parameters[2] & 0x0FF);
                                }
                                break;
                            }
                        }
                        if (0 < support_scene_control) {
                            for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                                if (1 == ss.support_wall_controller) {
                                    cmd_Status_list.remove(ss);
                                    break;
                                }
                            }
                        }
                    } else if (((byte) 0x00 == parameters[0]) && ((byte) 0x86 == parameters[1]) && ((byte) 0x00 == parameters[2]) && ((byte) 0x02 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) && ((byte) 0x81 == parameters[5])) {
                        support_scene_control = 5;
                        for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                            if (0x5B == ss.cmd_class) {
                                ss.support_scene_control = support_scene_control;
                                if (2 == support_scene_control) {
                                    ss.live_str = (double) (ss.parameters[1] & 0x07);
                                } else {
                                    ss.live_str = (double) (ss.parameters[2] & 0x0FF);
                                }
                                break;
                            }
                        }
                        if (0 < support_scene_control) {
                            for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                                if (1 == ss.support_wall_controller) {
                                    cmd_Status_list.remove(ss);
                                    break;
                                }
                            }
                        }
                    } else if (((byte) 0x01 == parameters[0]) && ((byte) 0x54 == parameters[1]) && ((byte) 0x01 == parameters[2]) && ((byte) 0x00 == parameters[3]) &&
                            ((byte) 0x01 == parameters[4]) && ((byte) 0x03 == parameters[5])) {
                        support_scene_control = 6;
                        for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                            if (0x5B == ss.cmd_class) {
                                ss.support_scene_control = support_scene_control;
                                if (2 == support_scene_control) {
                                    ss.live_str = (double) (ss.parameters[1] & 0x07);
                                } else {
                                    ss.live_str = (double) (ss.parameters[2] & 0x0FF);
                                }
                                break;
                            }
                        }
                        if (0 < support_scene_control) {
                            for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                                if (1 == ss.support_wall_controller) {
                                    cmd_Status_list.remove(ss);
                                    break;
                                }
                            }
                        }
                    } else if (((byte) 0x01 == parameters[0]) && ((byte) 0x0F == parameters[1]) && ((byte) 0x10 == (parameters[2])) && ((byte) 0x01 == parameters[3]) &&
                            ((byte) 0x30 == parameters[4]) && ((byte) 0x00 == parameters[5])) {
                        support_scene_control = 6;
                        for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                            if (0x5B == ss.cmd_class) {
                                ss.support_scene_control = support_scene_control;
                                if (2 == support_scene_control) {
                                    ss.live_str = (double) (ss.parameters[1] & 0x07);
                                } else {
                                    ss.live_str = (double) (ss.parameters[2] & 0x0FF);
                                }
                                break;
                            }
                        }
                        if (0 < support_scene_control) {
                            for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                                if (1 == ss.support_wall_controller) {
                                    cmd_Status_list.remove(ss);
                                    break;
                                }
                            }
                        }
                    } else if (((byte) 0x01 == parameters[0]) && ((byte) 0x15 == parameters[1]) && ((byte) 0x01 == parameters[2]) && ((byte) 0x00 == parameters[3]) &&
                            ((byte) 0x01 == parameters[4]) && ((byte) 0x01 == parameters[5])) {
                        support_scene_control = 7;
                        for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                            if (0x5B == ss.cmd_class) {
                                ss.support_scene_control = support_scene_control;
                                if (2 == support_scene_control) {
                                    ss.live_str = (double) (ss.parameters[1] & 0x07);
                                } else {
                                    ss.live_str = (double) (ss.parameters[2] & 0x0FF);
                                }
                                break;
                            }
                        }
                        if (0 < support_scene_control) {
                            for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                                if (1 == ss.support_wall_controller) {
                                    cmd_Status_list.remove(ss);
                                    break;
                                }
                            }
                        }
                    } else if (((byte) 0x00 == parameters[0]) &&
                            ((byte) 0x86 == parameters[1]) &&
                            ((byte) 0x01 == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x63 == parameters[5])) {
                        support_switch = 1;
                    } else if (((byte) 0x00 == parameters[0] &&
                            (byte) 0x00 == parameters[1] &&
                            (byte) 0x00 == parameters[2] &&
                            (byte) 0x03 == parameters[3] &&
                            (byte) 0x00 == parameters[4] &&
                            (byte) 0x01 == parameters[5])) {
                        for (CmdStatus ss : cmd_Status_list) {
                            if (1 == ss.support_setpoint_thermostat) {
                                ss.support_setpoint_thermostat = -1;
                                ss.support_thermostat = 1;
                                ss.sensor_type_value = 0x7D;
                            }
                        }
                        support_thermostat = 1;
                    } else if (((byte) 0x02 == parameters[0]) &&
                            ((byte) 0x65 == parameters[1]) &&
                            ((byte) 0xAA == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x01 == parameters[4]) &&
                            ((byte) 0x00 == parameters[5])) {
                        device_type = AnotherGatewayType.ABUS_GATEWAY;
                    } else if (((byte) 0x02 == parameters[0]) &&
                            ((byte) 0x65 == parameters[1]) &&
                            ((byte) 0xAA == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x05 == parameters[4])) {
                        if (parameters[5] <= (byte) 0x03 && parameters[5] > (byte) 0x00) {
                            device_type = AnotherGatewayType.NESS_DEVICE;
                        }
                    } else if (((byte) 0x02 == parameters[0]) &&
                            ((byte) 0x65 == parameters[1]) &&
                            ((byte) 0xAA == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x02 == parameters[4])) {
                        if ((byte) 0x12 == parameters[5]) {
                            device_type = AnotherGatewayType.ABUS_CHIME;
                        } else if ((byte) 0x21 == parameters[5]) {
                            device_type = AnotherGatewayType.DARKIN_AC;
                        } else {
                            device_type = AnotherGatewayType.ABUS_DEVICE;
                        }
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x11 == parameters[1]) &&
                            ((byte) 0x50 == parameters[2]) &&
                            ((byte) 0x43 == parameters[3])) {
                        support_irController = 1;
                    } else if (((byte) 0x52 == parameters[0]) &&
                            ((byte) 0x54 == parameters[1]) &&
                            ((byte) 0x01 == parameters[2]) &&
                            (((byte) 0x01 == parameters[3]) || ((byte) 0x00 == parameters[3]) ||
                                    ((byte) 0x02 == parameters[3]) || ((byte) 0x03 == parameters[3])) &&
                            ((byte) 0x83 == parameters[4]) &&
                            ((byte) 0x71 == parameters[5])) {
                        support_avir_extender = 1;
                        checkIsAvIrExtender();
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x3C == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x09 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x22 == parameters[5])) {
                        // nothing to set for this device.
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x3C == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x04 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x0A == parameters[5])) {
                        int index = 0;
                        for (CmdStatus ss : cmd_Status_list) {
                            if (0x25 == ss.cmd_class) {
                                if (1 == cmd_Status_list.get(index).support_buzzer
                                        && 1 == cmd_Status_list.get(index).support_alarm) {
                                    cmd_Status_list.get(index).support_access_control = 2;
                                }
                            } else if (0x26 == ss.cmd_class) {
                                if (1 == cmd_Status_list.get(index).support_buzzer
                                        && 1 == cmd_Status_list.get(index).support_alarm) {
                                    cmd_Status_list.get(index).support_access_control = 3;
                                }
                            }
                            index++;
                        }
                        remove = true;
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x54 == parameters[1]) &&
                            ((byte) 0x01 == parameters[2]) &&
                            ((byte) 0x00 == parameters[3]) &&
                            ((byte) 0x01 == parameters[4]) &&
                            ((byte) 0x01 == parameters[5])) {

                        support_scene_control = 1;
                    } else if ((byte) 0x01 == parameters[0] &&
                            (byte) 0x3C == parameters[1] &&
                            (byte) 0x00 == parameters[2] &&
                            (byte) 0x08 == parameters[3] &&
                            (byte) 0x00 == parameters[4] &&
                            (byte) 0x1D == parameters[5]) {
                        isSceneControllerSupportCH8 = 1;
                        remove = true;
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x52 == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x02 == parameters[5])) {
                        int index = 0;
                        for (CmdStatus ss : cmd_Status_list) {
                            if (0x25 == ss.cmd_class) {
                                if (1 == cmd_Status_list.get(index).support_switch) {
                                    support_other_type = 1;
                                }
                            }
                            index++;
                        }
                        remove = true;
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x52 == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x08 == parameters[5])) {
                        support_repeater = 1;
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x09 == parameters[1]) &&
                            ((byte) 0x20 == parameters[2]) &&
                            ((byte) 0x12 == parameters[3]) &&
                            ((byte) 0x12 == parameters[4]) &&
                            ((byte) 0x07 == parameters[5])) {
                        support_repeater = 1;
                    } else if (((byte) 0x00 == parameters[0]) &&
                            ((byte) 0x86 == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x04 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x25 == parameters[5])) {
                        support_repeater = 1;
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x5A == parameters[1]) &&
                            ((byte) 0x30 == parameters[2]) &&
                            ((byte) 0x17 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x02 == parameters[5])) {
                        support_repeater = 1;
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x8E == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x04 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x0F == parameters[5])) {
                        support_repeater = 1;
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x3C == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x0C == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x74 == parameters[5])) {
                        support_repeater = 1;
                    } else if (((byte) 0x02 == parameters[0]) &&
                            ((byte) 0x58 == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x8A == parameters[5])) {
                        support_panic = 1;
                    } else if (((byte) 0x52 == parameters[0]) &&
                            ((byte) 0x54 == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x85 == parameters[4]) &&
                            ((byte) 0x10 == parameters[5])) {
                        support_scene_control = 8;
                        for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                            if (0x5B == ss.cmd_class) {
                                ss.live_str = (double) (ss.parameters[2] & 0x0FF);
                                if (ss.parameters[1] == 3 && ss.parameters[2] != 0) {
                                    ss.live_str = (double) (ss.parameters[2] & 0x0FF) + 8;
                                }
                                break;
                            }
                        }
                        if (0 < support_scene_control) {
                            for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                                if (1 == ss.support_wall_controller) {
                                    cmd_Status_list.remove(ss);
                                    break;
                                }
                            }
                        }
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x59 == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x01 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x53 == parameters[5])) {
                        support_multilevel_switch = 10;
                        // the multilevel entry reported as a siren is a plain switch on this device.
                        for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                            if (0x26 == ss.cmd_class && 0 < ss.support_multilevel_switch
                                    && 0 < ss.support_alarm && 0 < ss.support_buzzer) {
                                ss.support_alarm = -1;
                                ss.support_buzzer = -1;
                                ss.support_switch = 1;
                                ss.sensor_type_value = 7;
                                break;
                            }
                        }
                    }

                    isControllble = 0;
                    if (1 == support_avir_extender) {
                        isControllble = 1;
                    }
                    break;
                }

                case 0x79:        //COMMAND_CLASS_SOUND_SWITCH
                {
                    if (0x02 == cmd) {
                        support_sound_switch = 1;
                        support_switch_type = 1;
                        isControllble = 1;
                    }
                    break;
                }

                case 0x80:            //COMMAND_CLASS_BATTERY
                {
                    support_battery = 1;
                    is_support_input = 1;
                    live_str = (double) parameters[0];
                    scale_str = "%";
                    parse_str += "\nBattery";
                    sensor_compare_string = "Battery";
                    break;
                }

                case 0x84:        //COMMAND_CLASS_WAKE_UP
                {
                    if (parameters.length < 12) {
                        break;
                    }
                    byte[] minWakeupTime = new byte[3];
                    byte[] maxWakeupTime = new byte[3];
                    byte[] defaultWakeupTime = new byte[3];
                    byte[] stepWakeupTime = new byte[3];
                    minWakeupTime[0] = parameters[0];
                    minWakeupTime[1] = parameters[1];
                    minWakeupTime[2] = parameters[2];
                    maxWakeupTime[0] = parameters[3];
                    maxWakeupTime[1] = parameters[4];
                    maxWakeupTime[2] = parameters[5];
                    defaultWakeupTime[0] = parameters[6];
                    defaultWakeupTime[1] = parameters[7];
                    defaultWakeupTime[2] = parameters[8];
                    stepWakeupTime[0] = parameters[9];
                    stepWakeupTime[1] = parameters[10];
                    stepWakeupTime[2] = parameters[11];

                    ZwaveAllInfoData.this.minWakeupTime = convertWakeupTime(minWakeupTime);
                    ZwaveAllInfoData.this.maxWakeupTime = convertWakeupTime(maxWakeupTime);
                    ZwaveAllInfoData.this.defWakeupTime = convertWakeupTime(defaultWakeupTime);
                    ZwaveAllInfoData.this.stepWakeupTime = convertWakeupTime(stepWakeupTime);
                    hasWakeupFunc = true;
                    break;
                }

                case 0x86:        //COMMAND_CLASS_VERSION
                {
                    String systemVerMajor = String.valueOf((int) (0xFF & parameters[3]));
                    String systemVerMinor = String.valueOf((int) (0xFF & parameters[4]));

                    if (1 == systemVerMinor.length()) {
                        systemVerMinor = "0" + systemVerMinor;
                    } else if (2 == systemVerMinor.length()) {
                        systemVerMinor = "0" + systemVerMinor;
                    }
                    String systemVer = systemVerMajor + "." + systemVerMinor;
                    firmwareVersion = Double.parseDouble(systemVer);
                    Log.d("ZwaveParserTest", "COMMAND_CLASS_VERSION is: " + firmwareVersion);
                    break;
                }

                case 0x94:
                    support_scene_control = 1;
                    live_str = (double) parameters[5];
                    isControllble = 0;
                    break;

                case 0x9C:        //COMMAND_CLASS_SENSOR_ALARM
                {
                    switch (parameters[1]) {
                        case 0: {
                            support_sensor = "Grneral Propose Alarm";
                            break;
                        }

                        case 1: { // Smoke
                            support_smoke = 1;
                            support_sensor = "Smoke";
                            if (0x00 == parameters[2]) {
                                cmd_on_off_status = 0;
                            } else {
                                cmd_on_off_status = 1;
                            }
                            break;
                        }

                        case 3: { // CO2
                            support_co2 = 1;
                            support_sensor = "CO2";
                            if (0x00 == parameters[2]) {
                                cmd_on_off_status = 0;
                            } else {
                                cmd_on_off_status = 1;
                            }
                            break;
                        }

                        case 4: { // heat
                            support_heat = 1;
                            support_sensor = "Heat";
                            if (0x00 == parameters[2]) {
                                cmd_on_off_status = 0;
                            } else {
                                cmd_on_off_status = 1;
                            }
                            break;
                        }

                        case 5: { // flood
                            support_water = 1;
                            support_sensor = "Water";
                            if (0x00 == parameters[2]) {
                                cmd_on_off_status = 0;
                            } else {
                                cmd_on_off_status = 1;
                            }
                            break;
                        }

                        default: {
                            break;
                        }
                    }
                    isControllble = 0;
                    break;
                }

                case 0xA0:        //IR repeater
                    if (device_type != AnotherGatewayType.ZWAVE_IR_REPEATER) {
                        device_type = AnotherGatewayType.ZWAVE_IR_REPEATER;
                    }
                    break;

                case 0xFE: {
                    if (0x03 == cmd) {
                        support_inactive_alarm = 1;
                        cmd_on_off_status = (0xFF & ((int) parameters[0]));
                        parse_str = parse_str + "\nInactive_Notification";
                        isControllble = 0;
                    }
                    break;
                }

                case 0xFF: {
                    if (0xFF == cmd) {
                        extGateway = new String(Arrays.copyOfRange(parameters, 0, 9));
                    } else if (0xFE == cmd) {
                        try {
                            nessMasterCode = new String(Arrays.copyOfRange(parameters, 0,
                                    Math.max(0, Math.min(cmdLen - 2, parameters.length))), "UTF-8").trim();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (0xFA == cmd) {
                        extensionChannelNumbers = (0xFF & parameters[0]);
                    }
                    break;
                }

                default: {
                    remove = true;
                    break;
                }
            }//===switch end===
        }

        public String parse_str = "";

        public String scale_str = "";

        public int cmd;

        public byte[] parameters;

        public int isControllble;

        public double live_str;

        public int cmd_on_off_status;

        public int cmd_multi_status;

        public int cmd_class;

        public int cmdLen;

        public int cmdLen_sensor;

        //use for sensor.
        public String sensor_compare_string;

        public int support_curtain = -1;

        public int support_switch = -1;

        public int support_multichannal_switch = -1;

        public int support_multilevel_switch = -1;

        public int support_wall_controller = -1;

        public int support_smoke = -1;

        public int support_motion = -1;

        public int support_window_door = -1;

        public int support_alarm = -1;

        public int support_co = -1;

        public int support_co2 = -1;

        public int support_heat = -1;

        public int support_water = -1;

        public int support_freeze = -1;

        public int support_tamper = -1;

        public int support_aux = -1;

        public int support_tilt = -1;

        public int support_glass_break = -1;

        public int support_colorful = -1;

        public int support_battery = -1;

        public int suppor_wired_door_window_detector = -1;

        public int support_access_control = -1;

        public int support_power_management = -1;

        public int support_system = -1;

        public int is_support_input = -1;

        public int support_power_meter = -1;

        public int support_door_lock = -1;

        public int support_sound_switch = -1;

        public int sensor_type_value = 0;

        public int power_meter_value_size = 0;

        public int support_wall_switch = -1;

        public int support_buzzer = -1;

        public int support_thermostat = -1;

        public int support_setpoint_thermostat = -1;

        public int support_panic = -1;

        public int support_remote_control = -1;

        public int support_scene_control = -1;

        public int support_avir_extender = -1;

        public int support_repeater = -1;

        public int support_user_code = -1;

        public int support_abus_gateway = -1;

        public int support_door_lock_security = -1;

        public int support_inactive_alarm = -1;

        public YaleDoorLockEventType doorLockEventType = YaleDoorLockEventType.Unknown;
    } //== end of  CmdStatus  ==
	
}
