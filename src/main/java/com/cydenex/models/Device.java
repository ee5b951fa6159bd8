/*
 * Turns one raw node record, given as a byte array, into a Device plus a list of CmdStatus entries
 * that describe what the node reports or controls. The Device constructor reads fixed header bytes
 * and the name, sets coarse switch and sensor flags from the generic and specific bytes, then
 * walks the 28-byte command records and builds one CmdStatus for each. Each CmdStatus parses its
 * record inside its own constructor, setting its own support flags and also writing shared Device
 * state: labels, readings, colour values, the one-shot remove flag, and even removals of earlier
 * entries from cmd_Status_list. createCmdStatus then keeps or drops each new entry according to
 * those flags. Records are therefore handled strictly in order, and later records can override or
 * delete earlier ones.
 */
package com.cydenex.models;

import com.cydenex.utility.StringUtils;
import com.cydenex.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatCodePointException;
import java.util.Iterator;

public class Device {
    public final int nodeId;
    public final int capability;
    public final int security;
    public final int inactiveHours;
    public final int basic;
    public final int generic;
    public final int specific;
    public final String nodeName;
    public final int numCmds;
    public final int nodeCount;
    public final int cmdLen;
    public final int cmdClass;
    public final int cmd;
    public final byte[] parameters;
    /**
     * Coarse device kinds stay at -1 until setSwtichOrSensorType marks them 1. support_other_type
     * is also written by CmdStatus entries: 1 for wall switches and multi-channel switches, 0 for
     * a multi-channel meter, and -1 when a multi-channel record carries an unrecognised sub-class.
     */
    public int support_switch_type = -1;
    public int support_sensor_type = -1;
    public int support_other_type = -1;
    /**
     * Shared label that every CmdStatus may overwrite while parsing, so after construction it
     * holds the label written by the last entry that set one. notification_sensor and the siren
     * branches also append it to their own parse_str.
     */
    public String support_sensor;
    /**
     * Colour components stay at -1 until a colour record whose first parameter byte selects red,
     * green or blue stores a value from 0 to 255.
     */
    public int is_Red = -1;
    public int is_Green = -1;
    public int is_Blue = -1;
    /**
     * One-shot flag: a CmdStatus sets it while its constructor runs, createCmdStatus reads it
     * right after, skips that single entry, and clears it again.
     */
    boolean remove = false;
    /**
     * Set by the first colour record (class 0x33), so only that record becomes a colour bulb entry
     * and every later colour record for the same Device is dropped.
     */
    boolean color_increase = false;
    /**
     * Kept entries in record order. Parsing of later records reads this list, for example to look
     * for a smoke notification or a water sensor, and removes entries from it, so the order in
     * which records arrive matters.
     */
    public final ArrayList<CmdStatus> cmd_Status_list = new ArrayList<>();
    /**
     * Holds the level or on/off value of the most recent multilevel (0x26) record or
     * colourful-switch entry, copied there while those entries are parsed.
     */
    public int colorful_power_on_off_status = 0;
    /**
     * Both values are the signed first parameter byte of the most recent 0x40 or 0x44 record, so a
     * raw 0xFF is stored as -1.
     */
    public int airStatus;
    public int fanPower;
    /**
     * Reading and unit strings written by CmdStatus.sensor_type for the matching sensor kind. They
     * stay null when no record reports that kind.
     */
    public String temperature_str = null;
    public String temperature_scale = null;
    public String humidity_str = null;
    public String humidity_scale = null;
    public String luminance_str = null;
    public String luminance_scale = null;
    public String ch4_str = null;
    public String ch4_scale = null;
    public String wallcontroller_str = null;
    public String wallcontroller_scale = null;
    /**
     * Set to 1 only for generic 0x07. It is passed to each CmdStatus as deviceSupportType, where
     * it makes binary-sensor (0x30) records get dropped.
     */
    public int support_notification_type = -1;
    public int support_routing_sensor_binary = -1;
    public boolean alarm_switch = false;
    public boolean curtain_support = false;
    public boolean switch_support = false;
    /**
     * Counts the endpoint on/off reports stored into multi_status. The array index is the endpoint
     * number minus one, and only endpoints 1 to 7 are stored.
     */
    public int isMulti = 0;
    public boolean[] multi_status = new boolean[128];
    /**
     * Counts the endpoint level reports stored into multi_level_status, which uses the same
     * endpoint-minus-one indexing with the raw signed level byte.
     */
    public int isMultiLevel = 0;
    public int[] multi_level_status = new int[128];
    public String temperature_str_Thermostat = null;
    public String temperature_scale_Thermostat = null;

    public Device(byte[] data) {
        // Header layout: bytes 8 to 13 hold capability, security, inactivity, basic, generic and
        // specific, and byte 14 holds the node id. All are read as unsigned 0 to 255.
        nodeId = Utility.toUnsigned(data[14]);
        capability = Utility.toUnsigned(data[8]);
        security = Utility.toUnsigned(data[9]);
        // One is subtracted from the raw byte, so a raw 0 gives -1 and a raw 5 gives 4.
        inactiveHours = Utility.toUnsigned(data[10]) - 1;
        basic = Utility.toUnsigned(data[11]);
        generic = Utility.toUnsigned(data[12]);
        specific = Utility.toUnsigned(data[13]);
        // The name buffer has 25 bytes but receives at most the 20 bytes at offsets 15 to 34. The
        // loop copies the terminating zero too and then stops, so every byte after it stays 0.
        byte[] node_name = new byte[25];
        String name = null;
        int i;
        int j = 0;
        for (i = 15; i < 35; i++) {
            node_name[j++] = data[i];
            if (data[i] == 0) {
                break;
            }
            if (15 == i) {
                name = "";
                try {
                    String.format("%c", data[i]);
                    name = String.format("%c", data[i]);
                } catch (IllegalFormatCodePointException ignored) {
                }
            } else {
                name += (char) data[i];
                name += (char) data[i];
            }
        }
        try {
            @SuppressWarnings("unused") String node_string = new String(node_name, "UTF-8").intern();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The stored name comes from the raw byte buffer through StringUtils.nameFormat, not from
        // the local name string built in the loop.
        nodeName = StringUtils.nameFormat(node_name);
        // Must run before the records are parsed, because it sets support_notification_type, and
        // that value is handed to every CmdStatus. Moving it later would pass the initial -1
        // instead.
        setSwtichOrSensorType(generic, specific);
        // Byte 35 holds the record count, and it is also the base offset of the first record. That
        // record's length, class and command sit at bytes 36, 37 and 38, and its 25 parameter
        // bytes at 39 to 63.
        numCmds = Utility.toUnsigned(data[35]);
        if (numCmds > 0) {
            int len = 0;
            int cls = 0;
            int command = 0;
            byte[] params = null;
            // each command record is 28 bytes: length, class, command and 25 parameter bytes
            int offset = 35;
            // The loop stops early when the data cannot hold a record's three header bytes.
            // Arrays.copyOfRange pads with zero bytes past the array end, so a truncated last
            // record still gets 25 parameter bytes, with zeros at the end. For example, record k =
            // 1 starts at offset 63, reads bytes 64 to 66 and copies 67 to 91.
            for (int k = 0; k < numCmds && offset + 3 < data.length; k++) {
                len = Utility.toUnsigned(data[offset + 1]);
                cls = Utility.toUnsigned(data[offset + 2]);
                command = Utility.toUnsigned(data[offset + 3]);
                params = Arrays.copyOfRange(data, offset + 4, offset + 29);
                createCmdStatus(len, cls, command, params, generic,
                        specific, support_notification_type, support_routing_sensor_binary);
                offset += 28;
            }
            // nodeCount is 1 for any positive count. cmdLen, cmdClass, cmd and parameters keep the
            // values of the last record read, even when that record's CmdStatus was dropped. If no
            // record fit in the data they stay 0 and null.
            nodeCount = 1;
            cmdLen = len;
            cmdClass = cls;
            cmd = command;
            parameters = params;
        } else {
            // With a record count of zero, no CmdStatus is built and cmd_Status_list stays empty.
            nodeCount = 0;
            cmdLen = 0;
            cmdClass = 0;
            cmd = 0;
            parameters = null;
        }
    }

    /**
     * Builds the entry first, because its constructor is what sets remove, switch_support and the
     * other shared flags. It then decides whether to keep it. When both curtain_support and
     * switch_support are set, the entry is dropped and both flags are cleared, while remove is
     * left untouched for the next record. Otherwise remove decides: clear means the entry is
     * appended, set means it is skipped and the flag is reset.
     */
    private void createCmdStatus(int cmdLen1, int cmdClass1, int cmd1,
                                 byte[] parameters1, int generic, int specific, int deviceSupportType, int routingSensorBinary) {
        CmdStatus cmdStatus = new CmdStatus(cmdLen1, cmdClass1,
                cmd1, parameters1, generic, specific, deviceSupportType, routingSensorBinary);
        if (curtain_support && switch_support) {
            curtain_support = false;
            switch_support = false;
        } else if (!remove) {
            cmd_Status_list.add(cmdStatus);
        } else {
            remove = false;
        }
    }

    /**
     * Maps the generic byte, and for 0x01, 0x31 and 0x40 also the specific byte, to the coarse
     * Device flags. Values not listed leave the flags at -1. For example, generic 0x40 with
     * specific 0x07 sets support_switch_type, while generic 0x40 with specific 0x0B sets nothing.
     */
    void setSwtichOrSensorType(int generic, int specific) {
        switch (generic) {
            case 0x01:
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x06:
                        support_sensor_type = 1;
                        break;
                    case 0x05:
                    case 0x00:
                    default:
                        break;
                }
                break;
            case 0x02:
                support_switch_type = 1;
                break;
            case 0x03:
                break;
            case 0x04:
                break;
            case 0x05:
                support_sensor_type = 1;
                break;
            case 0x06:
                support_sensor_type = 1;
                break;
            case 0x07:
                support_sensor_type = 1;
                // Generic 0x07 is the only value that also sets the notification type, which
                // CmdStatus later receives as deviceSupportType.
                support_notification_type = 1;
                break;
            case 0x08:
                support_sensor_type = 1;
                break;
            case 0x09:
                support_switch_type = 1;
                break;
            case 0x10://Binary Switch
                support_switch_type = 1;
                break;
            case 0x11://Multilevel Switch
                support_switch_type = 1;
                break;
            case 0x12:
                support_switch_type = 1;
                break;
            case 0x13:
                support_switch_type = 1;
                break;

            case 0x0f:
                support_sensor_type = 1;
                break;
            case 0x16:
                support_sensor_type = 1;
                break;
            case 0x15:
                support_sensor_type = 1;
                break;
            case 0x18:
                support_sensor_type = 1;
                break;
            case 0x17:
                support_sensor_type = 1;
                break;
            case 0x20:
                support_sensor_type = 1;
                break;
            case 0x21:
                support_sensor_type = 1;
                break;
            case 0x30:
                support_sensor_type = 1;
                break;
            case 0x31:

                switch (specific) {
                    case 0x01:
                        support_sensor_type = 1;
                        break;
                    case 0x02:
                        support_sensor_type = 1;
                        break;
                    case 0x03:
                        support_sensor_type = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 0x40:

                switch (specific) {
                    case 0x01:
                        support_switch_type = 1;
                        break;
                    case 0x02:
                        support_switch_type = 1;
                        break;
                    case 0x03:
                        support_switch_type = 1;
                        break;
                    case 0x04:
                        support_switch_type = 1;
                        break;
                    case 0x05:
                        support_switch_type = 1;
                        break;
                    case 0x06:
                        support_switch_type = 1;
                        break;
                    case 0x07:
                        support_switch_type = 1;
                        break;
                    case 0x08:
                        support_switch_type = 1;
                        break;
                    case 0x09:
                        support_switch_type = 1;
                        break;
                    case 0x0A:
                        support_switch_type = 1;
                        break;
                    default:
                        break;
                }
                break;

            case 0x50:
                support_sensor_type = 1;
                break;
            case 0xA1:
                support_sensor_type = 1;
                break;
            case 0xFF:
                support_sensor_type = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Both parsers read only the first byte, so the array must hold at least one byte. Arrays
     * built by the constructor always have 25.
     */
    public void parseFanData(byte[] parameters) {
        fanPower = Integer.valueOf(parameters[0]);
    }

    public void parseAirStatusData(byte[] parameters) {
        airStatus = Integer.valueOf(parameters[0]);
    }

    /**
     * CmdStatus is a non-static inner class, so every entry reads and writes the fields of the
     * Device that created it through Device.this. Those fields include cmd_Status_list, remove,
     * support_sensor and the readings. Unqualified names such as multi_status, isMulti and
     * colorful_power_on_off_status also resolve to the outer Device.
     */
    public class CmdStatus {
        public int cmdLen;
        public int cmd_class;
        public int cmd;
        public byte[] parameters;
        /**
         * Grows by appending a newline and a label for each kind detected, so one entry can
         * collect several labels, for example "\n Switch" followed later by "\n" plus a siren
         * label.
         */
        public String parse_str = "";
        public int cmdLen_sensor;
        public int generic;
        public int specific;
        /**
         * The support flags use -1 for not detected and 1 for detected. A few paths write 0 to
         * clear a flag explicitly. The constructor turns the first set flag in its fixed order
         * into sensor_type_value.
         */
        public int support_temperature = -1;
        public int support_luminance = -1;
        public int support_curtain = -1;
        public int support_switch = -1;
        public int support_multichannal_switch = -1;
        public int support_multilevel_switch = -1;
        public int support_wall_controller = -1;
        public int support_smoke = -1;
        public int support_motion = -1;
        public int support_window_door = -1;
        public int support_alarm = -1;
        public int support_color_switch = -1;
        public int support_co = -1;
        public int support_co2 = -1;
        public int support_heat = -1;
        public int support_water = -1;
        public int support_freeze = -1;
        public int support_tamper = -1;
        public int support_aux = -1;
        public int support_tilt = -1;
        public int support_glass_break = -1;
        public int support_humidity = -1;
        public int support_ch4 = -1;
        public int support_colorful = -1;
        public int support_colorful_switch = -1;
        public int support_battery = -1;
        public int suppor_wired_door_window_detector = -1;
        public int support_access_control = -1;
        public int support_home_security = -1;
        public int support_power_management = -1;
        public int support_system = -1;
        public int support_emergency = -1;
        public int support_clock = -1;
        public int support_appiance = -1;
        public int support_home_health = -1;
        public int is_support_input = -1;
        /**
         * The meaning depends on the class: 0 or 1 for on/off, a 0 to 100 level for class 0x26,
         * the raw byte for a wall controller, and the endpoint number from the first parameter
         * byte for class 0x60.
         */
        public int cmd_on_off_status;
        public String live_str = "";
        public String scale_str = "";
        public int support_power_meter = -1;
        public int cmd_multi_status;
        public int support_door_lock = -1;
        public int routing_sensor_binary = -1;
        /**
         * The classification code chosen in the constructor: 0 to 8 for the first nine flags in
         * its chain, 100 and upward for the rest, 128 for a short wired detector, and -1 when
         * nothing matched.
         */
        public int sensor_type_value = 0;
        public String sensor_compare_string;
        public int power_meter_value_size = 0;
        public int support_wall_switch = -1;
        public int device_support_type;
        public int support_buzzer = -1;
        public int isControllble;
        public int support_meter = -1;
        public int support_intrusion = -1;
        public int support_thermostat = -1;
        public int support_setpoint_thermostat = -1;
        public int support_panic = -1;
        public int support_garage = -1;
        public int support_remote_control = -1;
        public int support_scene_control = -1;

        /**
         * Leaves every flag at its default and runs no parsing, so such an entry has
         * sensor_type_value 0 and touches no Device state.
         */
        public CmdStatus() {
            cmdLen = 0;
            cmd_class = 0;
            cmd = 0;
            parameters = null;
        }

        // 生成节点
        public CmdStatus(int command_len, int command_class, int command,
                         byte[] command_parameters, int generic1, int specific1,
                         int support_type, int routing_sensor_binary1) {

            this.cmdLen = command_len;
            this.cmd_class = command_class;
            this.cmd = command;
            this.parameters = command_parameters;
            this.generic = generic1;
            this.specific = specific1;
            this.device_support_type = support_type;

            this.routing_sensor_binary = routing_sensor_binary1;
            // Parsing must run before the classification chain below, because the chain only reads
            // flags that parse_Parameters and its helpers set.
            parse_Parameters(this.generic, this.specific, this.device_support_type, this.routing_sensor_binary);

            // A wall switch marks the Device as "other" even when an earlier flag in the chain
            // wins the classification.
            if (1 == support_wall_switch) {
                Device.this.support_other_type = 1;
            }
            // The order of this chain is a priority order. The first flag equal to 1 wins, so an
            // entry with both support_switch and support_multilevel_switch gets 1, not 7, and a
            // siren with both buzzer and alarm gets 3 because alarm is tested first.
            if (1 == support_curtain) {
                sensor_type_value = 0;
            } else if (1 == support_switch) {
                sensor_type_value = 1;
            } else if (1 == support_colorful_switch) {
                // A colourful switch hands its on/off value to the Device and sets remove, so
                // createCmdStatus does not keep this entry itself.
                sensor_type_value = 2;
                Device.this.colorful_power_on_off_status = this.cmd_on_off_status;
                Device.this.remove = true;
            } else if (1 == support_alarm) {
                sensor_type_value = 3;
            } else if (1 == support_colorful) {
                sensor_type_value = 4;
            } else if (1 == support_door_lock) {
                sensor_type_value = 5;
            } else if (1 == support_wall_switch) {
                sensor_type_value = 6;
            } else if (1 == support_multilevel_switch) {
                sensor_type_value = 7;
            } else if (1 == support_buzzer) {
                sensor_type_value = 8;
            } else if (1 == support_smoke) {
                sensor_type_value = 100;
            } else if (1 == support_motion) {
                sensor_type_value = 101;
            } else if (1 == support_window_door) {
                sensor_type_value = 102;
            } else if (1 == support_luminance) {
                sensor_type_value = 103;
            } else if (1 == support_temperature) {
                sensor_type_value = 104;
            } else if (1 == support_humidity) {
                sensor_type_value = 105;
            } else if (1 == support_co) {
                sensor_type_value = 106;
            } else if (1 == support_co2) {
                sensor_type_value = 107;
            } else if (1 == support_heat) {
                sensor_type_value = 108;
            } else if (1 == support_water) {
                sensor_type_value = 109;
            } else if (1 == support_freeze) {
                sensor_type_value = 110;
            } else if (1 == support_tamper) {
                sensor_type_value = 111;
            } else if (1 == support_aux) {
                sensor_type_value = 112;
            } else if (1 == support_tilt) {
                sensor_type_value = 113;
            } else if (1 == support_glass_break) {
                sensor_type_value = 114;
            } else if (1 == support_battery) {
                sensor_type_value = 115;
            } else if (1 == support_power_meter) {
                sensor_type_value = 116;
            } else if (1 == support_intrusion) {
                sensor_type_value = 117;
            } else if (1 == suppor_wired_door_window_detector) {
                // cmdLen_sensor is only written when the record length is below 3, otherwise it
                // stays 0. A record of length 2 therefore stores 2 and gets 128, and so does a
                // length-3 record that leaves it at 0.
                if (cmdLen_sensor < 3) {
                    sensor_type_value = 128;
                } else {
                    sensor_type_value = 118;
                }
            } else if (1 == support_panic) {
                sensor_type_value = 119;
            } else if (1 == support_setpoint_thermostat) {
                sensor_type_value = 120;
            } else if (1 == support_remote_control) {
                sensor_type_value = 121;
            } else if (1 == support_scene_control) {
                sensor_type_value = 122;
            } else if (1 == support_garage) {
                sensor_type_value = 123;
            } else if (1 == support_wall_controller) {
                sensor_type_value = 124;
            } else if (1 == support_thermostat) {
                sensor_type_value = 125;
            } else if (1 == support_ch4) {
                sensor_type_value = 126;
            } else {
                // An entry that set no recognised flag is dropped. No branch of the chain clears
                // remove, so an entry that parse_Parameters already marked for removal stays
                // marked even when it matches a flag.
                Device.this.remove = true;
                sensor_type_value = -1;
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Marks panic for generic 0x07, remote control for generic 0x01, and wall controller for
         * generic 0x18, each with specific 0x01. It returns false only in the wall-controller
         * case, after copying the first parameter byte into the status and live text. When used
         * for class 0x20, that return value becomes Device.remove, so every other basic-class
         * entry is dropped, including the panic and remote-control ones.
         */
        public boolean manufacturer_specific(int generic1, int specific1) {
            if (0x07 == generic1) {
                switch (specific1) {
                    case 0x01:
                        support_panic = 1;
                        break;
                    default:
                        break;
                }
            } else if (0x01 == generic1) {
                switch (specific1) {
                    case 0x01:
                        support_remote_control = 1;
                        break;
                    default:
                        break;
                }
            } else if (0x18 == generic1) {
                switch (specific1) {
                    case 0x01:
                        support_wall_controller = 1;
                        cmd_on_off_status = parameters[0];
                        live_str = String.valueOf(parameters[0]);
                        return false;
                    default:
                        break;
                }
            }
            return true;
        }

        /**
         * Acts only for generic 0x08. Specific 0x04 is always a setpoint thermostat. For specific
         * 0x06 the second parameter byte decides between setpoint thermostat and plain thermostat,
         * and the plain thermostat case also clears the temperature flag so the entry is not
         * classified as a temperature sensor.
         */
        public void sensor_multilevel_type(int generic1, int specific1) {
            if (0x08 == generic1) {
                switch (specific1) {
                    case 0x04:
                        support_setpoint_thermostat = 1;
                        break;
                    case 0x06:
                        if (parameters[1] == 0x42 || parameters[1] == 0x2A || parameters[1] == 0x22) {
                            support_setpoint_thermostat = 1;
                        } else {
                            support_thermostat = 1;
                            support_temperature = -1;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Sets switch, siren, colour-switch or curtain flags from the generic and specific bytes,
         * and appends a matching label for most of them. For example, generic 0x11 with specific
         * 0x04 sets both switch and multilevel switch and appends "\n Dimmer", and generic 0x09
         * with specific 0x01 sets curtain.
         */
        public void switch_multilevel_type(int generic1, int specific1) {
            if (0x07 == generic1) {
                switch (specific1) {
                    case 0x01:
                        if (parameters[5] != (byte) 0x8e) {
                            support_buzzer = 1;
                            support_alarm = 1;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Only one branch of this chain runs. For generic 0x07 with specific 0x01, the branch
            // further down sets the siren flags and appends "\n Siren".
            if (0x10 == generic1) {//Binary Switch
                switch (specific1) {
                    case 0x00:
                        support_switch = 1;
                        parse_str += "\n Switch";
                        break;
                    case 0x01:
                    case 0x03:
                    case 0x04:
                        break;
                    case 0x05:
                        support_buzzer = 1;
                        support_alarm = 1;
                        break;
                    default:
                        break;
                }
            } else if (0x11 == generic1) {//Multilevel Switch
                switch (specific1) {
                    case 0x00:
                        support_buzzer = 1;
                        support_alarm = 1;
                        support_multilevel_switch = 1;
                        parse_str += "\n Siren";
                        break;
                    case 0x01:
                        support_switch = 1;
                        support_multilevel_switch = 1;
                        parse_str += "\n Switch";
                        break;
                    case 0x02:
                        support_colorful_switch = 1;
                        parse_str += "\n Switch";
                        break;
                    case 0x04:
                        support_switch = 1;
                        support_multilevel_switch = 1;
                        parse_str += "\n Dimmer";
                        break;
                    case 0x05:
                    case 0x06:
                    case 0x07:
                        support_curtain = 1;
                        parse_str += "\n Curtain";
                        break;
                    default:
                        break;
                }
            } else if (0x07 == generic1) {
                switch (specific1) {
                    case 0x01:
                        support_buzzer = 1;
                        support_alarm = 1;
                        parse_str += "\n Siren";
                        break;
                    default:
                        break;
                }
            } else if (0x09 == generic1) {
                switch (specific1) {
                    case 0x01:
                        support_curtain = 1;
                        parse_str += "\n Curtain";
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Dispatches on the record's command class. Each branch sets this entry's flags, status
         * and text from the 25 parameter bytes, and may also write Device fields or remove earlier
         * entries from cmd_Status_list. Any class not listed lands in the default branch and sets
         * Device.remove, so unknown records are never kept.
         */
        public void parse_Parameters(int generic, int specific, int deviceSupportType, int routingSensorBinary) {
            switch (this.cmd_class) {
                case 0x20:
                    // The return value of manufacturer_specific becomes the remove flag directly,
                    // so only the wall-controller case keeps a basic-class entry.
                    Device.this.remove = manufacturer_specific(generic, specific);
                    break;
                case 0x40:
                    sensor_multilevel_type(generic, specific);
                    Device.this.parseAirStatusData(this.parameters);
                    isControllble = 1;
                    break;
                case 0x5B:
                    // When the third parameter byte is anything other than 1, this entry becomes a
                    // scene controller and displaces the first earlier wall-controller entry. The
                    // loop stops right after its single removal, which keeps the for-each loop
                    // from continuing over a list it has just changed.
                    if (0x01 != this.parameters[2]) {
                        support_scene_control = 1;
                        support_wall_controller = -1;
                        int wallIndex = 0;
                        for (CmdStatus cmdStatus : cmd_Status_list) {
                            if (cmdStatus.support_wall_controller == 1) {
                                Device.this.cmd_Status_list.remove(wallIndex);
                                break;
                            }
                            wallIndex++;
                        }
                        live_str = String.valueOf(parameters[2]);
                    } else {
                        support_scene_control = -1;
                    }
                    break;
                case 0x60:
                    /*删除先前的开关条目，或被本条目取代的多通道条目*/
                    int position = 0;
                    for (CmdStatus cmdStatus : cmd_Status_list) {
                        if (cmdStatus.cmd_class == 0x25) {
                            Device.this.cmd_Status_list.remove(position);
                            break;
                        }
                        if (cmdStatus.cmd_class != 0x60 || (byte) 0x32 == cmdStatus.parameters[2]) {
                            position++;
                            continue;
                        }
                        if (0 != position) {
                            if (1 == cmdStatus.support_switch) {
                                if (cmdStatus.cmd_on_off_status < this.parameters[0]) {
                                    Device.this.cmd_Status_list.remove(position);
                                }
                            }
                        } else {
                            Device.this.cmd_Status_list.remove(position);
                        }
                        break;
                    }
                    // Generic 0x10 with specific 0x00 or 0x01 makes this a switchable
                    // multi-channel entry and marks the Device as "other". Generic 0x31 with
                    // specific 0x01 only marks the multi-channel flag.
                    if (0x10 == generic && (0x01 == specific || 0x00 == specific)) {
                        support_switch = 1;
                        Device.this.support_other_type = 1;
                        support_multichannal_switch = 1;
                    } else if (0x31 == generic && 0x01 == specific) {

                        support_multichannal_switch = 1;
                    }
                    if (1 == support_multichannal_switch) {
                        Device.this.support_sensor = "Multi channel";
                        // The third parameter byte names the carried sub-class: 0x25 for on/off,
                        // 0x26 for a level, 0x32 for a meter. The first byte is the 1-based
                        // endpoint and the fifth is the value. For example, bytes 03, xx, 25, xx,
                        // FF set multi_status[2] to true and increment isMulti.
                        if (parameters[2] == 0x25) {
                            isControllble = 1;
                            this.cmd_on_off_status = Integer.parseInt(String.valueOf(this.parameters[0]));
                            if (cmd_on_off_status < 8 && cmd_on_off_status > 0) {
                                if (0x25 == parameters[2]) {
                                    if (0x00 == parameters[4]) {
                                        multi_status[cmd_on_off_status - 1] = false;
                                        isMulti += 1;
                                    } else if ((byte) 0xFF == parameters[4]) {
                                        multi_status[cmd_on_off_status - 1] = true;
                                        isMulti += 1;
                                    }
                                }
                            }
                            // Endpoint 8 is not stored in the array because of the range check
                            // above, but the stored endpoint number is lowered to 7 afterwards.
                            if (this.cmd_on_off_status == 8) {
                                this.cmd_on_off_status = 7;
                            }
                        } else if (parameters[2] == 0x26) {
                            isControllble = 1;
                            this.cmd_multi_status = Integer.parseInt(String.valueOf(this.parameters[0]));
                            if (cmd_multi_status < 8 && cmd_multi_status > 0) {
                                if (0x26 == parameters[2]) {
                                    multi_level_status[cmd_multi_status - 1] = this.parameters[4];
                                    isMultiLevel += 1;
                                }
                            }
                            if (this.cmd_multi_status == 8) {
                                this.cmd_multi_status = 7;
                            }
                        } else if (parameters[2] == 0x32) {
                            // A meter carried inside a multi-channel record turns the entry into a
                            // non-controllable meter input and clears the switch flags set just
                            // above. The meter fields are then read starting at the fifth
                            // parameter byte.
                            this.support_switch = 0;
                            Device.this.support_other_type = 0;
                            this.support_multichannal_switch = 0;
                            this.is_support_input = 1;
                            this.support_power_meter = 1;
                            this.isControllble = 0;
                            parseMultiMeterData(parameters);
                        }
                    }
                    // Any sub-class other than the three handled above resets the switch,
                    // multi-channel and control flags to -1. That includes the Device-wide
                    // support_other_type, even if an earlier entry had set it.
                    if ((byte) 0x32 == parameters[2] || (byte) 0x25 == parameters[2] || (byte) 0x26 == parameters[2]) {

                    } else {
                        this.support_switch = -1;
                        Device.this.support_other_type = -1;
                        this.support_multichannal_switch = -1;
                        this.isControllble = -1;
                    }
                    break;
                case 0x62:
                    support_door_lock = 1;
                    isControllble = 1;
                    parse_str += "\nDoor Lock";
                    // Any non-zero first byte counts as locked or on, so 0x01 and 0xFF both give
                    // status 1.
                    if (this.parameters[0] == 0) {
                        cmd_on_off_status = 0;
                    } else {
                        cmd_on_off_status = 1;
                    }
                    break;
                case 0x66:
                    checkBarrierOperator(generic, specific);
                    if (this.parameters[0] == 0) {
                        cmd_on_off_status = 0;
                    } else {
                        cmd_on_off_status = 1;
                    }
                    isControllble = 1;
                    break;
                case 0x80:
                    // The battery level is the first parameter byte as a signed decimal string, so
                    // 0x64 becomes "100", shown with a "%" unit.
                    support_battery = 1;
                    is_support_input = 1;
                    live_str = String.valueOf(parameters[0]);
                    scale_str = "%";
                    parse_str = parse_str + "\nBattery";
                    this.sensor_compare_string = "Battery";
                    break;
                case 0x94:
                    support_scene_control = 1;
                    // The scene text comes from the sixth parameter byte rather than the first.
                    live_str = String.valueOf(parameters[5]);
                    break;
                case 0x9C:
                    // The second parameter byte selects the alarm kind and the third gives its
                    // state, where zero means 0 and anything else means 1. This class always
                    // leaves the entry non-controllable.
                    switch (this.parameters[1]) {
                        case 0x00:
                            Device.this.support_sensor = "Grneral Propose Alarm";
                            break;
                        case 0x01:
                            support_smoke = 1;
                            Device.this.support_sensor = "Smoke";

                            if (parameters[2] == 0) {
                                cmd_on_off_status = 0;
                            } else {
                                cmd_on_off_status = 1;
                            }
                            break;
                        case 0x03:
                            support_co2 = 1;
                            Device.this.support_sensor = "CO2";

                            if (parameters[2] == 0) {
                                cmd_on_off_status = 0;
                            } else {
                                cmd_on_off_status = 1;
                            }
                            break;
                        case 0x04:
                            support_heat = 1;
                            Device.this.support_sensor = "Heat";

                            if (parameters[2] == 0) {
                                cmd_on_off_status = 0;
                            } else {
                                cmd_on_off_status = 1;
                            }
                            break;
                        case 0x05:
                            support_water = 1;
                            Device.this.support_sensor = "Water";

                            if (parameters[2] == 0) {
                                cmd_on_off_status = 0;
                            } else {
                                cmd_on_off_status = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    isControllble = 0;
                    break;
                case 0x25:
                    switch_multilevel_type(generic, specific);
                    /*查看第一个通知条目是否为烟雾，如果是则作为警报*/
                    if (generic == 0x10 && specific == 0x01) {
                        for (CmdStatus cmdStatus : cmd_Status_list) {
                            if (cmdStatus.cmd_class == 0x71) {
                                if (1 == cmdStatus.support_smoke) {
                                    support_alarm = 1;
                                    support_switch = 0;
                                }
                                break;
                            }
                        }
                    }
                    // Buzzer and alarm produce the same siren handling. A curtain entry is dropped
                    // so it does not appear twice. Any other entry becomes a plain switch and sets
                    // the Device switch_support flag that createCmdStatus checks.
                    if (1 == support_buzzer) {
                        Device.this.support_sensor = "Siren";

                        if (this.parameters[0] == 0) {
                            parse_str += "\n" + Device.this.support_sensor;
                            cmd_on_off_status = 0;
                        } else {
                            parse_str += "\n" + Device.this.support_sensor;
                            cmd_on_off_status = 1;
                        }
                    } else if (1 == support_alarm) {
                        Device.this.support_sensor = "Siren";

                        if (this.parameters[0] == 0) {
                            parse_str += "\n" + Device.this.support_sensor;
                            cmd_on_off_status = 0;
                        } else {
                            parse_str += "\n" + Device.this.support_sensor;
                            cmd_on_off_status = 1;
                        }
                    } else if (1 == support_curtain) {
                        Device.this.remove = true;
                    } else {
                        support_switch = 1;
                        Device.this.switch_support = true;

                        if (this.parameters[0] == 0) {
                            parse_str += "\n Switch";
                            cmd_on_off_status = 0;
                        } else if ((byte) 255 == this.parameters[0] || this.parameters[0] > 0) {
                            parse_str += "\n Switch";
                            cmd_on_off_status = 1;
                        }
                    }
                    isControllble = 1;
                    break;
                case 0x26:
                    switch_multilevel_type(generic, specific);
                    if (this.parameters[0] == 0) {
                        parse_str += "\n";
                        cmd_on_off_status = 0;
                    } else {
                        parse_str += "\n";
                        // 0xFF reads as -1 and is mapped to full level 100. Any other non-zero
                        // byte is stored as its signed value, so 0x32 gives 50.
                        if (-1 == this.parameters[0]) {
                            cmd_on_off_status = 100;
                        } else {
                            cmd_on_off_status = this.parameters[0];
                        }
                        colorful_power_on_off_status = cmd_on_off_status;
                    }
                    /*查看是否有水浸传感器，如果有buzzer=-1*/
                    for (CmdStatus cmdStatus : cmd_Status_list) {
                        if (1 == cmdStatus.support_water) {
                            support_buzzer = -1;
                            support_alarm = -1;
                            break;
                        }
                    }
                    isControllble = 1;
                    break;
                case 0x43:
                    sensor_multilevel_type(generic, specific);
                    parseThermostatData(this.parameters);
                    isControllble = 1;
                    break;
                case 0x44:
                    sensor_multilevel_type(generic, specific);
                    Device.this.parseFanData(this.parameters);
                    isControllble = 1;
                    break;
                case 0x71:
                    // Records longer than 4 bytes go to notification_sensor. A 4-byte record is
                    // decoded inline only when routingSensorBinary is 1. Every other length or
                    // combination drops the entry, and a heat result drops it as well.
                    if (4 < cmdLen) {
                        notification_sensor(this.parameters);
                        isControllble = 0;
                    } else if (4 == cmdLen && 1 == routingSensorBinary) {

                        // Type 0x00 with a zero second byte sets remove and then falls into the
                        // 0x01 test. Type 0x01 is removed only when the second byte is 0x11. Type
                        // 0x03 with any second byte other than 0xFF becomes a tamper sensor, with
                        // status 1 only for 0x01.
                        switch (this.parameters[0]) {
                            case 0x00:
                                if (this.parameters[1] == 0) {
                                    Device.this.remove = true;
                                }
                                // falls through
                            case 0x01:
                                if (0x11 == this.parameters[1]) {
                                    Device.this.remove = true;
                                }
                                break;
                            case 0x03:
                                if (-1 != this.parameters[1]) {
                                    support_tamper = 1;
                                    Device.this.support_sensor = "Tamper";
                                    if (0x01 == this.parameters[1]) {
                                        this.cmd_on_off_status = 1;
                                    } else {
                                        cmd_on_off_status = 0;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        isControllble = 0;
                    } else if (4 == this.cmdLen && 0 == routingSensorBinary) {
                        Device.this.remove = true;
                    } else {
                        Device.this.remove = true;
                    }
                    if (1 == support_heat) {
                        Device.this.remove = true;
                    }
                    break;
                case 0x72:
                    // The first six parameter bytes are matched against fixed patterns. One
                    // pattern marks a wall switch, two run manufacturer_specific, with its return
                    // value ignored here so remove is not set, and the last removes every earlier
                    // scene-controller entry.
                    if (1 == parameters[0] && 0x3C == parameters[1] && 0 == parameters[2]
                            && 1 == parameters[3] && 0 == parameters[4]
                            && (0x03 == parameters[5] || 0x12 == parameters[5])) {
                        support_wall_switch = 1;
                    } else if (0 == parameters[0] && (byte) 0x86 == parameters[1] && 0 == parameters[2]
                            && 1 == parameters[3] && 0 == parameters[4] && 0x03 == parameters[5]) {
                        manufacturer_specific(generic, specific);
                    } else if (0 == parameters[0] && (byte) 0x86 == parameters[1] && 0 == parameters[2]
                            && 1 == parameters[3] && 0 == parameters[4] && 0x26 == parameters[5]) {
                        manufacturer_specific(generic, specific);
                    } else if (1 == parameters[0] && 0x3C == parameters[1] && 0 == parameters[2]
                            && 9 == parameters[3] && 0 == parameters[4] && 0x22 == parameters[5]) {
                        // An explicit iterator is used because this loop removes every class 0x5B
                        // entry, not just the first, and Iterator.remove is the way to delete
                        // while continuing the traversal.
                        Iterator<CmdStatus> iterator = cmd_Status_list.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().cmd_class == 0x5B) {
                                iterator.remove();
                            }
                        }
                    }
                    isControllble = 0;
                    break;
                case 0x30:
                    // Devices whose notification type is 1, which only generic 0x07 sets, have
                    // every binary-sensor record dropped.
                    if (1 != deviceSupportType) {
                        if (3 < cmdLen) {
                            // For records longer than 3 bytes, the second parameter byte picks the
                            // sensor kind and the shared label. Kind 0x01 runs
                            // switch_multilevel_type, and when that finds an alarm the entry is
                            // relabelled as a siren and dropped.
                            switch (this.parameters[1]) {
                                case 0x01:
                                    Device.this.alarm_switch = true;
                                    switch_multilevel_type(generic, specific);
                                    if (1 == support_alarm) {
                                        Device.this.support_sensor = "Siren";
                                        Device.this.remove = true;
                                    } else {
                                        Device.this.support_sensor = "General purpose";
                                    }
                                    break;
                                case 0x02:
                                    support_smoke = 1;
                                    Device.this.support_sensor = "Smoke";
                                    break;
                                case 0x03:
                                    support_co = 1;
                                    Device.this.support_sensor = "CO";
                                    break;
                                case 0x04:
                                    support_co2 = 1;
                                    Device.this.support_sensor = "CO2";
                                    break;
                                case 0x05:
                                    support_heat = 1;
                                    Device.this.support_sensor = "Heat";
                                    break;
                                case 0x06:
                                    support_water = 1;
                                    Device.this.support_sensor = "Water";
                                    break;
                                case 0x07:
                                    support_freeze = 1;
                                    Device.this.support_sensor = "Freeze";
                                    break;
                                case 0x08:
                                    support_tamper = 1;
                                    Device.this.support_sensor = "Tamper";
                                    break;
                                case 0x09:
                                    support_aux = 1;
                                    Device.this.support_sensor = "Aux";
                                    break;
                                case 0x0A:
                                    support_window_door = 1;
                                    Device.this.support_sensor = "Door/Window";
                                    break;
                                case 0x0B:
                                    support_tilt = 1;
                                    Device.this.support_sensor = "Tilt";
                                    break;
                                case 0x0C:
                                    support_motion = 1;
                                    Device.this.support_sensor = "Motion";
                                    break;
                                case 0x0D:
                                    support_glass_break = 1;
                                    Device.this.support_sensor = "Glass Break";
                                    break;
                                default:
                                    break;
                            }
                            // Only 0x00 and 0xFF set the state, to 0 and 1. Any other first byte
                            // appends no label and leaves the status at its default of 0.
                            if (this.parameters[0] == 0) {
                                parse_str += "\n" + Device.this.support_sensor;
                                cmd_on_off_status = 0;
                            } else if (-1 == this.parameters[0]) {
                                parse_str += "\n" + Device.this.support_sensor;
                                cmd_on_off_status = 1;
                            }
                        } else {
                            // Short records of length 3 or less are kept only as wired door/window
                            // detectors: either when routingSensorBinary is 1, or when the length
                            // is exactly 3 and the device is generic 0xA1 with specific 0x02.
                            // Every other short record is dropped, either here or by the
                            // constructor's final branch.
                            if (cmdLen < 3) {
                                cmdLen_sensor = cmdLen;
                            }
                            if (1 == routingSensorBinary) {
                                if (this.parameters[0] == 0) {
                                    parse_str += "\nDevice idle";
                                    cmd_on_off_status = 0;
                                } else if (-1 == this.parameters[0]) {
                                    parse_str += "\nDevice triggered";
                                    cmd_on_off_status = 1;
                                }
                                Device.this.support_sensor = "Common Sensor";
                                suppor_wired_door_window_detector = 1;
                            } else if (3 == this.cmdLen) {
                                if (0xA1 == generic && 0x02 == specific) {
                                    suppor_wired_door_window_detector = 1;
                                }
                            } else {
                                Device.this.remove = true;
                            }
                        }
                        isControllble = 0;
                    } else {
                        Device.this.remove = true;
                    }
                    break;
                case 0x31:
                    sensor_type(this.parameters);
                    isControllble = 0;
                    break;
                case 0x32:
                    is_support_input = 1;
                    support_power_meter = 1;
                    // Each of the first two bytes is padded to 8 binary digits so that substring
                    // index 0 is bit 7. The scale is bit 7 of byte 0 followed by bits 4 and 3 of
                    // byte 1. Byte 0 also carries the rate type in bits 6 and 5 and the meter type
                    // in bits 4 to 0. Byte 1 carries the precision in bits 7 to 5 and the value
                    // size in bits 2 to 0.
                    String str2 = String.format("%8s", Integer.toBinaryString(this.parameters[0] & 0xFF)).replace(' ', '0');
                    String str3 = String.format("%8s", Integer.toBinaryString(this.parameters[1] & 0xFF)).replace(' ', '0');

                    //1 : scale
                    String scale_type_binary = str2.substring(0, 1) + str3.substring(3, 5);
                    int scale_type = Integer.valueOf(scale_type_binary, 2);

                    //2 : rate_type
                    String rate_type_binary = str2.substring(1, 3);
                    int rate_type = Integer.valueOf(rate_type_binary, 2);

                    //3: meter_type
                    String meter_type_binary = str2.substring(3, 8);
                    int meter_type = Integer.valueOf(meter_type_binary, 2);

                    //4: precision
                    String precision_type_binary = str3.substring(0, 3);
                    int precision_type = Integer.valueOf(precision_type_binary, 2);

                    //5：size
                    String size_type_binary = str3.substring(5, 8);
                    int size_type = Integer.valueOf(size_type_binary, 2);

                    // The value is big-endian, starting at the third parameter byte. The shift
                    // starts at (size - 1) * 8 and drops by 8 for each byte, and the sum is
                    // divided by 10 to the power of the precision. For example, size 4 with
                    // precision 2 and bytes 00 00 30 39 gives 12345 / 100 = 123.45.
                    int shift = (size_type - 1) * 8;
                    double sum = 0.0;
                    double click = Math.pow(10, precision_type);
                    this.power_meter_value_size = size_type;
                    for (int j = 2; j < 2 + size_type; j++) {
                        int a;
                        a = this.parameters[j] & 0xFF;

                        String str5 = String.format("%32s", Integer.toBinaryString(a << shift)).replace(' ', '0');
                        shift -= 8;
                        sum += Integer.valueOf(str5, 2);
                    }
                    double f = sum / click;
                    int f_int = (int) Math.round(f);

                    shift = (size_type - 1) * 8;

                    // the previous value is parsed but not used
                    int previous = Integer.valueOf(String.format("%16s", Integer.toBinaryString((this.parameters[2 + size_type] & 0xFF) << 8)).replace(' ', '0'), 2)
                            + Integer.valueOf(String.format("%16s", Integer.toBinaryString(this.parameters[3 + size_type] & 0xFF)).replace(' ', '0'), 2);
                    if (0 != previous) {
                        for (int j = 2 + size_type + 2; j < 2 + size_type + 2 + size_type; j++) {
                            Integer.valueOf(String.format("%32s", Integer.toBinaryString((this.parameters[j] & 0xFF) << shift)).replace(' ', '0'), 2);
                            shift -= 8;
                        }
                    }
                    // NumberFormat.getInstance uses the default locale, so grouping separators can
                    // appear. In an English locale, 1234 is formatted as "1,234".
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(2);

                    // The rounded integer is the default text. Only kWh switches to the fractional
                    // value, and W switches to kW when the formatted text is 4 or more characters
                    // long, separators included.
                    live_str = nf.format(f_int);
                    if (1 == meter_type) {
                        switch (scale_type) {

                            case 0:
                                scale_str = "kWh";
                                live_str = nf.format(f);
                                break;
                            case 1:
                                scale_str = "kVAh";
                                break;
                            case 2://W
                                scale_str = "W";
                                // For example, bytes 21, 12, 04, D2 give meter 1, scale 2,
                                // precision 0, size 2 and value 1234. "1,234" has 5 characters, so
                                // the text becomes kW with 1234 / 1000 rounded to one decimal,
                                // shown as "1.2". A value of 999 stays "999" W.
                                if (live_str.length() >= 4) {
                                    scale_str = "kW";
                                    live_str = nf.format(Math.round(f_int / 1000.0 * 10.0) / 10.0);
                                }
                                break;
                            case 3:
                                scale_str = "Pulse";
                                break;
                            case 4:
                                scale_str = "V";
                                break;
                            case 5:
                                scale_str = "A";
                                break;
                            case 6://P.F.
                                scale_str = "P.F";
                                break;
                            default:
                                break;
                        }
                        parse_str += "\nPower meter";
                    } else if (2 == meter_type) {
                        switch (scale_type) {
                            case 0:
                                scale_str = "C.M";
                                break;
                            case 1:
                                scale_str = "C.F";
                                break;
                            case 3:
                                scale_str = "Pulse";
                                break;
                            default:
                                break;
                        }
                        parse_str += "\nGas meter";
                    } else if (3 == meter_type) {
                        switch (scale_type) {
                            case 0:
                                scale_str = "C.M";
                                break;
                            case 1:
                                scale_str = "C.F";
                                break;
                            case 2:
                                /*加仑*/
                                scale_str = "US gallons";
                                break;
                            case 3:
                                scale_str = "Pulse";
                                break;
                            default:
                                break;
                        }
                        parse_str += "\nWater meter";
                    }
                    isControllble = 0;
                    break;
                case 0x33: {
                    // Only the first colour record of a Device becomes the colour bulb entry.
                    // Later ones set remove but still update the colour component below.
                    if (!Device.this.color_increase) {
                        Device.this.color_increase = true;
                        support_colorful = 1;
                        isControllble = 1;
                        parse_str += "\nColor Bulb";
                    } else {
                        Device.this.remove = true;
                    }
                    switch (this.parameters[0]) {
                        case 0x02:
                            // Formatting a Byte with %x prints its unsigned hex form, so 0xC8
                            // becomes "0xc8", then "c8", which parses to 200 rather than -56.
                            Device.this.is_Red = Integer.parseInt(String.format("0x%x", this.parameters[1]).replace("0x", ""), 16);
                            break;
                        case 0x03:
                            Device.this.is_Green = Integer.parseInt(String.format("0x%x", this.parameters[1]).replace("0x", ""), 16);
                            break;
                        case 0x04:
                            Device.this.is_Blue = Integer.parseInt(String.format("0x%x", this.parameters[1]).replace("0x", ""), 16);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                default:
                    // Classes without a branch are always dropped.
                    Device.this.remove = true;
                    break;
            }
        }

        /**
         * Only generic 0x40 with specific 0x07 counts as a garage door. Other barrier records
         * still get a status and are marked controllable, but no flag is set.
         */
        private void checkBarrierOperator(int generic, int specific) {
            if (0x40 == generic) {
                switch (specific) {
                    case 0x07:
                        support_garage = 1;
                        break;
                    default:
                        break;
                }
            }
        }

        @SuppressWarnings("unused")
        public void notification_sensor(byte[] parameters) {
            // The fifth parameter byte selects the notification kind. Depending on the kind, the
            // fourth or sixth byte carries the event. Smoke and emergency take their state from
            // the fourth byte, where non-zero means 1. Water reports 1 only when the sixth byte is
            // 0x01. Door/window reports 1 for event 0x16 and 0 for 0x17.
            switch (parameters[4]) {
                case 0x01:
                    support_smoke = 1;
                    Device.this.support_sensor = "Smoke";

                    if (parameters[3] != 0) {
                        cmd_on_off_status = 1;
                    } else {
                        cmd_on_off_status = 0;
                    }
                    break;
                case 0x02:
                    support_co = 1;
                    Device.this.support_sensor = "CO";
                    break;
                case 0x03:
                    support_co2 = 1;
                    Device.this.support_sensor = "CO2";
                    break;
                case 0x04:
                    support_heat = 1;
                    Device.this.support_sensor = "Heat";
                    break;
                case 0x05:
                    support_water = 1;
                    Device.this.support_sensor = "Water";

                    if (((byte) 0x01) == parameters[5]) {
                        cmd_on_off_status = 1;
                    } else {
                        cmd_on_off_status = 0;
                    }
                    break;
                case 0x06:
                    support_access_control = 1;
                    if (0x16 == parameters[5] || 0x17 == parameters[5]) {
                        support_window_door = 1;
                        if (0x16 == parameters[5]) {
                            cmd_on_off_status = 1;
                        } else {
                            cmd_on_off_status = 0;
                        }
                        Device.this.support_sensor = "Door/Window";
                    }
                    break;
                case 0x07:
                    support_home_security = 1;
                    // Tamper is checked first and a later motion or intrusion match overwrites the
                    // label. A zero fourth byte finally forces the status to 0 whatever event
                    // matched.
                    if (0x03 == parameters[5]) {
                        support_tamper = 1;
                        cmd_on_off_status = 1;
                        Device.this.support_sensor = "Tamper";
                    }
                    if (0x07 == parameters[5]) {
                        support_motion = 1;
                        cmd_on_off_status = 1;
                        Device.this.support_sensor = "Motion";
                    } else if (0x08 == parameters[5]) {
                        support_motion = 1;
                        cmd_on_off_status = 1;
                        Device.this.support_sensor = "Motion";
                    } else if (0x01 == parameters[5]) {
                        support_intrusion = 1;
                        cmd_on_off_status = 1;
                        Device.this.support_sensor = "Intrusion";
                    } else if (0x02 == parameters[5]) {
                        support_intrusion = 1;
                        cmd_on_off_status = 1;
                        Device.this.support_sensor = "Intrusion";
                    }
                    if (parameters[3] == 0) {
                        cmd_on_off_status = 0;
                    }

                    break;
                case 0x08:
                    support_power_management = 1;
                    // Power management entries are always dropped after being labelled.
                    Device.this.remove = true;
                    Device.this.support_sensor = "Power management";
                    break;
                case 0x09:
                    support_system = 1;
                    Device.this.support_sensor = "System";
                    break;
                case 0x0A:
                    support_panic = 1;
                    Device.this.support_sensor = "Emergency";
                    if (parameters[3] == 0) {
                        cmd_on_off_status = 0;
                    } else {
                        cmd_on_off_status = 1;
                    }
                    break;
                case 0x0B:
                    support_clock = 1;
                    Device.this.support_sensor = "Clock";
                    break;
                case 0x0C:
                    support_appiance = 1;
                    Device.this.support_sensor = "Appiance";
                    break;
                case 0x0D:
                    support_home_health = 1;
                    Device.this.support_sensor = "Home health";
                    break;
                default:
                    break;
            }
            // Appends the current shared label, so a kind byte that matches no case appends
            // whatever an earlier entry left in Device.support_sensor. If nothing set it yet, that
            // is the text "null".
            parse_str += "\n" + Device.this.support_sensor;
        }

        public void parseThermostatData(byte[] parameters) {

            // The second parameter byte is split the same way as in sensor_type. Bits 7 to 5 are
            // used as a decimal divisor exponent through getStrValueOfScale, bits 4 and 3 select
            // °C for 0 and °F otherwise, and bits 2 to 0 give the value size.
            String str1 = String.format("%8s", Integer.toBinaryString(parameters[1] & 0xFF)).replace(' ', '0');
            // 第1段：Scale
            String binary_scale = str1.substring(0, 3);
            int scale = Integer.valueOf(binary_scale, 2);

            // 第2段：Unit
            String binary_unit = str1.substring(3, 5);
            int unit = Integer.valueOf(binary_unit, 2);

            // 第3段：Size
            String binary_size = str1.substring(5, 8);
            int size = Integer.valueOf(binary_size, 2);

            // The third and fourth bytes are combined as a big-endian 16-bit number. The cast to
            // short makes it signed, so 0xFF9C becomes -100. A size of 1 uses only the third byte
            // as a signed value.
            String str2 = String.format("%16s", Integer.toBinaryString((parameters[2] & 0xFF) << 8)).replace(' ', '0');
            String str3 = String.format("%16s", Integer.toBinaryString(parameters[3] & 0xFF)).replace(' ', '0');

            long value1 = 0;
            long value2 = 0;
            try {
                value1 = Integer.valueOf(str2, 2);
                value2 = Integer.valueOf(str3, 2);
            } catch (NumberFormatException ignored) {
            }

            long str2_i;

            if (1 < size) {
                str2_i = (short) (value1 + value2);
            } else {
                str2_i = parameters[2];
            }
            is_support_input = 1;
            // For example, a second byte of 0x22 gives divisor exponent 1, unit 0 and size 2, and
            // bytes 00 E6 give 230, so the text is "23" with "°C". The result is also copied to
            // the Device thermostat fields.
            str2_i = getStrValueOfScale(scale, str2_i);
            int str2_int = (int) str2_i;
            String y;

            if (0 == unit) {
                parse_str += "\nTemperature ";
                y = String.valueOf(str2_int);
                live_str = y;
                scale_str = "°C";
            } else {
                parse_str += "\nTemperature ";
                y = String.valueOf(str2_int);
                live_str = y;
                scale_str = "°F";
            }
            Device.this.temperature_str_Thermostat = live_str;
            Device.this.temperature_scale_Thermostat = scale_str;
        }

        /**
         * Decodes a multilevel sensor reading the same way as parseThermostatData. The first
         * parameter byte selects temperature, luminance, humidity or CH4, and kinds not listed
         * leave every field unchanged. Each known kind writes its own text and unit, and copies
         * them into the matching pair of Device fields.
         */
        public void sensor_type(byte[] parameters) {
            String str1 = String.format("%8s", Integer.toBinaryString(parameters[1] & 0xFF)).replace(' ', '0');
            // 第1段：Scale
            String binary_scale = str1.substring(0, 3);
            int scale = Integer.valueOf(binary_scale, 2);

            // 第2段：Unit
            String binary_unit = str1.substring(3, 5);
            int unit = Integer.valueOf(binary_unit, 2);

            // 第3段：Size
            String binary_size = str1.substring(5, 8);
            int size = Integer.valueOf(binary_size, 2);

            String str2 = String.format("%16s", Integer.toBinaryString((parameters[2] & 0xFF) << 8)).replace(' ', '0');
            String str3 = String.format("%16s", Integer.toBinaryString(parameters[3] & 0xFF)).replace(' ', '0');

            long value1 = 0;
            long value2 = 0;
            try {
                value1 = Integer.valueOf(str2, 2);
                value2 = Integer.valueOf(str3, 2);
            } catch (NumberFormatException ignored) {
            }

            long str2_i;

            if (1 < size) {
                str2_i = (short) (value1 + value2);
            } else {
                str2_i = parameters[2];
            }
            // The unit bits only select between two fixed labels for each kind. Humidity,
            // luminance and CH4 all show "%" for unit 0 and "Lux" for any other unit.
            switch (parameters[0]) {
                case 0x01:
                    support_temperature = 1;
                    is_support_input = 1;

                    str2_i = getStrValueOfScale(scale, str2_i);
                    int str2_int = (int) str2_i;
                    String y;

                    if (0 == unit) {
                        parse_str += "\nTemperature ";
                        y = String.valueOf(str2_int);
                        live_str = y;
                        scale_str = "°C";
                    } else {
                        parse_str += "\nTemperature ";
                        y = String.valueOf(str2_int);
                        live_str = y;
                        scale_str = "°F";
                    }
                    sensor_compare_string = "Temperature";
                    Device.this.temperature_str = live_str;
                    Device.this.temperature_scale = scale_str;
                    break;
                case 0x05:
                    support_humidity = 1;
                    is_support_input = 1;
                    str2_i = getStrValueOfScale(scale, str2_i);
                    int str2_int1 = (int) str2_i;
                    String y1;
                    if (0 == unit) {
                        parse_str += "\nHumidity ";
                        y1 = String.valueOf(str2_int1);
                        live_str = y1;
                        scale_str = "%";
                    } else {
                        parse_str += "\nHumidity ";
                        y1 = String.valueOf(str2_int1);
                        live_str = y1;
                        scale_str = "Lux";
                    }
                    sensor_compare_string = "Humidity";
                    Device.this.humidity_str = live_str;
                    Device.this.humidity_scale = scale_str;
                    break;
                case 0x03:
                    // For example, a second byte of 0x0A gives exponent 0, unit 1 and size 2, and
                    // bytes 01 2C give 300, so the entry shows "300" "Lux".
                    support_luminance = 1;
                    is_support_input = 1;

                    str2_i = getStrValueOfScale(scale, str2_i);
                    int str2_int2 = (int) str2_i;

                    String y2;
                    if (0 == unit) {
                        parse_str += "\nLuminance ";
                        y2 = String.valueOf(str2_int2);
                        live_str = y2;
                        scale_str = "%";
                    } else {
                        parse_str += "\nLuminance ";
                        y2 = String.valueOf(str2_int2);
                        live_str = y2;
                        scale_str = "Lux";
                    }
                    sensor_compare_string = "Luminance";
                    Device.this.luminance_str = live_str;
                    Device.this.luminance_scale = scale_str;
                    break;
                case 0x26:
                    support_ch4 = 1;
                    is_support_input = 1;

                    // The CH4 value is printed from the long directly, while the other kinds cast
                    // to int first. For 16-bit inputs both give the same text.
                    str2_i = getStrValueOfScale(scale, str2_i);

                    String y3;
                    if (0 == unit) {
                        parse_str += "\nCH4 ";
                        y3 = String.valueOf(str2_i);
                        live_str = y3;
                        scale_str = "%";
                    } else {
                        parse_str += "\nCH4 ";
                        y3 = String.valueOf(str2_i);
                        live_str = y3;
                        scale_str = "Lux";
                    }
                    sensor_compare_string = "CH4";
                    Device.this.ch4_str = live_str;
                    Device.this.ch4_scale = scale_str;
                    break;
                default:
                    break;
            }
        }

        /**
         * A compound division of a long by a double truncates toward zero when it converts back,
         * so 235 with exponent 1 becomes 23, and -105 becomes -10. Exponent 0 returns the value
         * unchanged.
         */
        private long getStrValueOfScale(int scale, long str) {
            if (0 != scale) {
                str /= Math.pow(10, scale);
            }
            return str;
        }

        @SuppressWarnings("unused")
        private void parseMultiMeterData(byte[] parameters) {
            String str2 = String.format("%8s", Integer.toBinaryString(parameters[4] & 0xFF)).replace(' ', '0');
            String str3 = String.format("%8s", Integer.toBinaryString(parameters[5] & 0xFF)).replace(' ', '0');

            //1 : scale
            String scale_type_binary = str2.substring(0, 1) + str3.substring(3, 5);
            int scale_type = Integer.valueOf(scale_type_binary, 2);

            //2 : rate_type
            String rate_type_binary = str2.substring(1, 3);
            int rate_type = Integer.valueOf(rate_type_binary, 2);

            //3: meter_type
            String meter_type_binary = str2.substring(3, 8);
            int meter_type = Integer.valueOf(meter_type_binary, 2);

            //4: precision
            String precision_type_binary = str3.substring(0, 3);
            int precision_type = Integer.valueOf(precision_type_binary, 2);

            //5：size
            String size_type_binary = str3.substring(5, 8);
            int size_type = Integer.valueOf(size_type_binary, 2);

            int shift = (size_type - 1) * 8;
            double click = Math.pow(10, precision_type);
            this.power_meter_value_size = size_type;
            double sum = 0.0;
            for (int j = 6; j < 6 + size_type; j++) {
                int a;
                a = parameters[j] & 0xFF;

                String str5 = String.format("%32s", Integer.toBinaryString(a << shift)).replace(' ', '0');
                shift -= 8;
                sum += Integer.valueOf(str5, 2);
            }
            double f = sum / click;
            int f_int = (int) Math.round(f);

            shift = (size_type - 1) * 8;

            // the previous value is parsed but not used
            int previous = Integer.valueOf(String.format("%16s", Integer.toBinaryString((parameters[6 + size_type] & 0xFF) << 8)).replace(' ', '0'), 2)
                    + Integer.valueOf(String.format("%16s", Integer.toBinaryString(parameters[7 + size_type] & 0xFF)).replace(' ', '0'), 2);
            if (0 != previous) {
                for (int j = 6 + size_type + 2; j < 6 + size_type + 2 + size_type; j++) {
                    Integer.valueOf(String.format("%32s", Integer.toBinaryString((parameters[j] & 0xFF) << shift)).replace(' ', '0'), 2);
                    shift -= 8;
                }
            }

            // String.valueOf is used instead of NumberFormat, so no grouping separator appears. A
            // value of 1234 gives "1234", which is 4 characters, so W switches to kW "1.2". A kWh
            // value is shown as the plain double text, such as "12.5".
            live_str = String.valueOf(f_int);
            if (1 == meter_type) {

                switch (scale_type) {

                    case 0:
                        scale_str = "kWh";
                        live_str = String.valueOf(f);
                        break;
                    case 1:
                        scale_str = "kVAh";
                        break;
                    case 2://W
                        scale_str = "W";
                        if (live_str.length() >= 4) {
                            scale_str = "kW";
                            live_str = String.valueOf(Math.round(f_int / 1000.0 * 10.0) / 10.0);
                        }
                        break;
                    case 3:
                        scale_str = "Pulse";
                        break;
                    case 4:
                        scale_str = "V";
                        break;
                    case 5:
                        scale_str = "A";
                        break;
                    case 6://P.F.
                        scale_str = "P.F";
                        break;
                    default:
                        break;
                }
                parse_str += "\nPower meter";
            } else if (2 == meter_type) {
                switch (scale_type) {
                    case 0:
                        scale_str = "C.M";
                        break;
                    case 1:
                        scale_str = "C.F";
                        break;
                    case 3:
                        scale_str = "Pulse";
                        break;
                    default:
                        break;
                }
                parse_str += "\nGas meter";
            } else if (3 == meter_type) {
                switch (scale_type) {
                    case 0:
                        scale_str = "C.M";
                        break;
                    case 1:
                        scale_str = "C.F";
                        break;
                    case 2:
                        /*加仑*/
                        scale_str = "US gallons";
                        break;
                    case 3:
                        scale_str = "Pulse";
                        break;
                    default:
                        break;
                }
                parse_str += "\nWater meter";
            }
        }
    }
}
