/*
 * Decodes one binary report message into lists of device nodes, rooms and scenes, and mirrors node
 * and room lookups into the shared ZwaveShareData store. A caller hands the bytes to setRxMsg and
 * then runs the object as a Runnable. run calls Parse and records its result code in failedReason;
 * on success it passes the three lists to the registered DeviceParseListener before copying the
 * totals into the shared store. Parse checks a fixed header, walks tag-length elements and, inside
 * a 0xF9 element, scans byte by byte for two-byte markers that open node, room, scene and totals
 * records. Node records go through parseGenericType and, for each command record, parseCmdClass;
 * these methods talk to Parse through instance fields, so each node is finished before the next
 * one starts.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.GSSc.NativeGSSc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatCodePointException;

/**
 * Every piece of parse state lives in instance fields: the record objects under construction, the
 * scan bound next_value_len, running counters, and the capability flags that parseGenericType and
 * parseCmdClass write and Parse reads back. Two Parse calls running at once on the same instance
 * would overwrite each other's state. Counters such as node_count and cmd_count_switch also carry
 * over from one message to the next, because Parse never resets them.
 */
public class ZwaveParseData implements Serializable, Runnable {

    private static final long serialVersionUID = 1L;

    /**
     * Log tag shared by every Log call in this class, so all parse traces can be filtered under
     * one name.
     */
    final static String _TAG = "mCamView-ZwaveData";

    /**
     * The node, room and scene record currently being filled. Each marker match assigns a fresh
     * object before any field is read. After Parse returns, these refer to the last record of each
     * kind that was started, which may be one cut short by a read past the end of the message.
     */
    ZwaveAllInfoData zd;
    ZwaveRoomInfoData rd;
    ZwaveSceneAllInfoData scene_data;
    /**
     * Message bytes set by setRxMsg and read by run. The array reference is stored, not copied, so
     * changes made to the caller's array before run executes change what gets parsed.
     */
    byte rxMsg[];
    /**
     * Upper index for the scans in the 205 scene branch and in cases 207, 210 and 218, taken from
     * a tag 102 element. Zero means no tag 102 has been seen in this message, and the 0xF9 case
     * then replaces it with head_size.
     */
    int next_value_len = 0;
    public String parse_data_string;
    /**
     * Incremented once for each node record added to ZwaveAllInfoDataArray, so nodes with zero
     * commands are not counted. Parse does not reset it, so on a reused instance it keeps counting
     * across messages.
     */
    public int node_count = 0;

    /**
     * Totals read from a sub-type 205 record inside the message. They keep their last values if a
     * message has no such record, and run copies them into shareData only after a successful
     * parse.
     */
    public int totalNodeCount = 0;
    public int totalRoomCount = 0;
    public int totalSceneCount = 0;

    public int roomCount = 0;
    public int registrationStatus = 0;

    public byte adminAccount = 0;
    public byte adminPw = 0;
    public byte Ipcid;
    public byte channelNum;
    public int reserved;
    public String macAddr;

    public String currentIpAddr;
    public String currentNetworkType;

    // for room
    public int room_count = 0;
    public String room_name;
    public int room_id;
    public int lux_node_id;
    public int temp_node_id;
    public int humi_node_id;
    public int num_nodes;
    public int[] room_node_id;
    public String cam_id;

    /**
     * Running counts of command records that parseCmdClass sorts as switch-like or sensor-like by
     * command class. Nothing in this class resets them, so they accumulate over every node and
     * every message parsed by one instance.
     */
    public int cmd_count_switch = 0;
    public int cmd_count_sensor = 0;

    /**
     * Result of the last run: -1 after setRxMsg until run finishes, then the code Parse returned,
     * which is 0 for success and -1 to -4 for the failures listed above Parse. A value of -1 can
     * therefore mean either not yet parsed or a wrong magic id.
     */
    public int failedReason = -1;


    /**
     * zwave_type holds the type read from the latest 0xF9 element and picks the branch in Parse;
     * zwave_len receives the length field of each record that is parsed.
     */
    int zwave_len, zwave_type;

    /**
     * Output lists of the last Parse. Parse assigns new empty lists before any header check, so a
     * rejected message leaves them empty. List objects already passed to the listener are not
     * touched by a later parse.
     */
    public ArrayList<ZwaveAllInfoData> ZwaveAllInfoDataArray = null;
    public ArrayList<ZwaveRoomInfoData> ZwaveRoomAllInfoDataArray = null;
    public ArrayList<ZwaveSceneAllInfoData> ZwaveSceneAllInfoDataArray = null;
    /**
     * House mode from a sub-type 205 totals record or from a type 241 element, whichever is read
     * last in the message.
     */
    public int houseMode = 0;



    /**
     * All state comes from field initialisers, so a new object is ready for setRxMsg and then run;
     * setDeviceParseListener can be called at any point before run.
     */
    public ZwaveParseData(){

    }

    /**
     * Shared store obtained from ZwaveShareData.instance() when this object is created. Parse puts
     * entries into its node_info_map and room_info_map while parsing, even for a message that
     * later fails, and run writes the totals and house mode into it after a successful parse.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();

    /**
     * Set by the first class 51 command of a node so that only that one adds to cmd_count_switch.
     * Parse clears it after adding each node that has commands, so the next node starts fresh.
     */
    boolean color_increase = false;
    /**
     * Decides whether the current command record is stored on the node. parseCmdClass sets it true
     * on entry and false for a class it does not list, and Parse then forces it false for a record
     * whose length byte is zero.
     */
    boolean cmd_class_increase = true;

    /**
     * Capability flags for the node being parsed, -1 meaning not set and 1 meaning set.
     * parseGenericType resets each of them except support_wall_switch and
     * suppor_wired_door_window_detector, then sets some from the generic and specific type. Parse
     * copies support_notification_type, support_switch_type, support_sensor_type and
     * support_routing_sensor_binary into the node. support_wall_switch and
     * support_color_tunable_multilevel are reset by Parse before each node's command loop and set
     * by parseCmdClass.
     */
    int support_satellite_receiver = -1;
    int support_door_bell = -1;
    int support_display_device = -1;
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
    int support_routing_sensor_binary = -1;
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
    int support_thermostat = -1;
    int support_setpoint_thermostat = -1;
    int support_garage = -1;
    int support_residential_HRV = -1;
    int support_window_covering = -1;
    int support_zip = -1;
    int support_wall_controller = -1;
    int support_secure_extender = -1;
    int support_general_appliance = -1;
    int support_kitchen_applance = -1;
    int support_laundry_applance = -1;
    int suppor_wired_door_window_detector = -1;
    int support_notification_type = -1;
    int support_switch_type = -1;
    int support_sensor_type = -1;
    int support_other_type = -1;
    int support_wall_switch = -1;

    /**
     * Joins pkt[offset] to pkt[offset + 3] into one int, with the first byte in the highest
     * position. offset + 3 must lie inside pkt, or the read throws ArrayIndexOutOfBoundsException.
     */
    public int GetInt(byte[] pkt, int offset) {
        int i = pkt[offset] << 24 | pkt[offset + 1] << 16 | pkt[offset + 2] << 8 | pkt[offset + 3];
        return i;
    }
    public int Get6Int(byte[] pkt, int offset) {
        int ID = pkt[offset] << 40 | pkt[offset+1] << 32 | pkt[offset+2] << 24 | pkt[offset+3] << 16 | pkt[offset+4] << 8 | pkt[offset+5];
        return ID;
    }

    // Checks the GSS header and walks through the Z-wave payload elements.
    // Returns 0 on success, -1 for a wrong magic id, -2 for a wrong format version,
    // -3 for an unexpected message type and -4 for a message that is shorter than
    // its header or elements declare.
    public int Parse(byte pkt[]) {
        int head_size;
        int i;

        // Fresh lists are created on every call, before the header is checked, so no entries from
        // an earlier message remain.
        ZwaveAllInfoDataArray = new ArrayList<ZwaveAllInfoData>();
        ZwaveRoomAllInfoDataArray = new ArrayList<ZwaveRoomInfoData>();
        ZwaveSceneAllInfoDataArray = new ArrayList<ZwaveSceneAllInfoData>();
        next_value_len = 0;

        // Only ArrayIndexOutOfBoundsException is turned into -4. A null pkt fails at pkt[0] with
        // NullPointerException, which leaves this method. Arrays.copyOfRange throws here only when
        // its start index is past the end; when just its end passes the array, it pads with zero
        // bytes. On -4, records and map entries made before the failing read stay in the lists and
        // in shareData.
        try {
        // The magic bytes are compared through byte casts because Java bytes are signed:
        // (byte)0xAB is -85, while the literal 0xAB is the int 171 and would never match. A
        // message shorter than seven bytes fails in these header reads and returns -4.
        if(pkt[0]!=(byte)0xAB || pkt[1]!=(byte)0xCD) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]) );
            return -1;
        }
        // pkt[6] is both the version byte and, because the element walk starts at index 6, the tag
        // of the first element. Tag 1 has no case, so that element is skipped using its length
        // byte at pkt[7].
        if(1!=pkt[6]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]) );
            return -2;
        }
        // The type byte is read unsigned, so 254 matches the byte 0xFE. The error message prints
        // the signed byte instead, so a type byte of 0xFF shows as -1.
        if(254 !=Utility.toUnsigned(pkt[5])) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254) );
            return -3;
        }

        // Read big-endian from pkt[2] and pkt[3] and used as an absolute index limit; bytes 0x01
        // and 0x2C give 300. A value of 6 or less means the element loop never runs, and Parse
        // returns 0 with empty lists.
        head_size = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);

        // Each element has its tag at pkt[i], a one-byte length at pkt[i + 1] and its value from i
        // + 2, so the step is length + 2; an element at 6 with length 4 puts the next tag at 12.
        // The record scans below use their own cursor k, so i always advances by the current
        // element's declared length.
        for (i = 6; i < head_size; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
            // Tag 102 has to come before tag 0xF9 in the same message for its length to bound the
            // inner scans. next_value_len is a field and is reset at the start of Parse, so a
            // value from an earlier message does not carry over into this one.
            switch (pkt[i]) {
                // The first two value bytes, read big-endian, become the scan bound; bytes 0x00
                // and 0x80 give 128.
                case 102:
                    next_value_len = (Utility.toUnsigned(pkt[i + 2]) << 8)
                            + Utility.toUnsigned(pkt[i + 3]);
                    Log.i(_TAG, "next_value_len" + next_value_len);

                    break;
                // The case label is cast because pkt[i] is a signed byte. 0xF9 as an int is 249,
                // which no byte can equal, while (byte)0xF9 is -7.
                case (byte) 0xF9: {
                    // Falling back to head_size lets cases 207, 210 and 218 scan the whole message
                    // when no tag 102 came first. The value then stays in place for later 0xF9
                    // elements of the same message.
                    if (0 == next_value_len) {
                        next_value_len = head_size;
                    }

                    // Each scan below starts with k at i + 2, which is this same type field, so
                    // the type is the first pair tested. Type 240 matches the node marker there,
                    // type 205 matches the totals marker and reads the totals relative to this
                    // field, and types 207 and 218 match their node and room markers.
                    zwave_type = (Utility.toUnsigned(pkt[i + 2]) << 8)
                            + Utility.toUnsigned(pkt[i + 3]);

                    Log.e(_TAG, "zwave_type = " + zwave_type);
                    switch (zwave_type) {
                        // Scans up to head_size for node markers only. A non-matching pair moves k
                        // by one byte, so a marker is found at any position, and any byte pair
                        // equal to 240 inside other data also starts a node record.
                        case 240:
                            for (int k = i + 2; k < head_size; k += 1) {

                                if (240 == (Utility.toUnsigned(pkt[k]) << 8)
                                        + Utility.toUnsigned(pkt[k + 1])) {

                                    // Node record layout from the marker at k: length at k+2..k+3,
                                    // capability at k+8, security at k+9, inactive hours at k+10,
                                    // and basic, generic and specific type at k+11 to k+13. The
                                    // node id is at k+14, a name of up to 20 bytes at k+15..k+34,
                                    // the command count at k+35, and 28-byte command records
                                    // follow from k+36.
                                    zd = new ZwaveAllInfoData();
                                    zwave_len = (Utility.toUnsigned(pkt[k + 2]) << 8) + Utility.toUnsigned(pkt[k + 3]);

                                    zd.node_id = Utility.toUnsigned(pkt[k + 4]) + Utility.toUnsigned(pkt[k + 5]) + Utility.toUnsigned(pkt[k + 6]) + Utility.toUnsigned(pkt[k + 7]);
                                    zd.capability = Utility.toUnsigned(pkt[k + 8]);
                                    zd.security = Utility.toUnsigned(pkt[k + 9]);
                                    zd.inactive_hours = Utility.toUnsigned(pkt[k + 10]);
                                    zd.basic = Utility.toUnsigned(pkt[k + 11]);
                                    zd.generic = Utility.toUnsigned(pkt[k + 12]);
                                    zd.specific = Utility.toUnsigned(pkt[k + 13]);
                                    // The stored node id is the single byte at k + 14, so ids
                                    // range from 0 to 255; they key the node_info_map entries as
                                    // decimal strings.
                                    zd.node_id = Utility.toUnsigned(pkt[k + 14]);

                                    // Up to 20 name bytes from k + 15 are copied into a 25-byte
                                    // buffer, stopping after the first zero byte, which is copied
                                    // too; the remaining buffer bytes stay zero.
                                    // StringUtils.nameFormat then turns this buffer into node_name
                                    // below.
                                    byte[] temp = new byte[25];
                                    String jpname = null;
                                    int len = 0;
                                    for (int s = k + 15; s < k + 35; s++) {
                                        temp[len++] = pkt[s];
                                        if (pkt[s] == 0) {
                                            break;
                                        }
                                        if (k + 15 == s) {
                                            try {
                                                zd.node_name = String.format("%c", pkt[s]);
                                                jpname = String.format("%c", pkt[s]);
                                            } catch (IllegalFormatCodePointException e) {
                                                zd.node_name = "";
                                            }
                                        } else {
                                            zd.node_name += (char) pkt[s];
                                            jpname += (char) pkt[s];

                                        }

                                    }
                                    try {
                                        jpname = new String(temp, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    zd.node_name = StringUtils.nameFormat(temp);

                                    Log.e(_TAG, "jpname =" + jpname.trim());
                                    // The command count byte, 0 to 255, decides how many 28-byte
                                    // records the loop below reads.
                                    zd.num_cmds = Utility.toUnsigned(pkt[k + 35]);

                                    // get support type
                                    parseGenericType(zd.generic, zd.specific);

                                    zd.support_notification_type = support_notification_type;
                                    zd.support_switch_type = support_switch_type;
                                    zd.support_sensor_type = support_sensor_type;
                                    zd.support_routing_sensor_binary=support_routing_sensor_binary;
                                    Log.i(_TAG, "=====================================");
                                    Log.i(_TAG, "node id = " + zd.node_id);
                                    Log.i(_TAG, "node name = " + zd.node_name);
                                    Log.i(_TAG, "capability = " + zd.capability);
                                    Log.i(_TAG, "security = " + zd.security);
                                    Log.i(_TAG, "inactive_hours = " + zd.inactive_hours);
                                    Log.i(_TAG, "basic= " + zd.basic);
                                    Log.i(_TAG, "generic= " + zd.generic);
                                    Log.i(_TAG, "specific= " + zd.specific);
                                    Log.i(_TAG, "support_sensor_type= " + zd.support_sensor_type);
                                    Log.i(_TAG, "support_switch_type= " + zd.support_switch_type);

                                    // A node with a command count of zero is not added to
                                    // ZwaveAllInfoDataArray, is not counted in node_count and gets
                                    // no map entry here, although k still skips its fixed part.
                                    if (zd.num_cmds > 0) {
                                        Log.i(_TAG, "Cmd size = " + zd.num_cmds);
                                        // These two flags describe this node's commands alone.
                                        // Resetting them here also discards a
                                        // support_color_tunable_multilevel set by parseGenericType
                                        // for generic 17, specific 2, so support_other_type 2
                                        // depends only on a class 51 command.
                                        support_wall_switch = -1;
                                        support_color_tunable_multilevel = -1;
                                        // Each command record is 28 bytes: length at k+36, class
                                        // at k+37, command at k+38 and 25 parameter bytes at
                                        // k+39..k+63. Because k itself moves by 28 per record, the
                                        // same offsets reach record j; with k = 10, the second
                                        // record's class byte is at 10 + 28 + 37 = 75.
                                        for (int j = 0; j < zd.num_cmds; j++) {
                                            int cmd_len = Utility.toUnsigned(pkt[k + 35 + 1]);
                                            int cmd_class = Utility.toUnsigned(pkt[k + 35 + 2]);
                                            int cmd = Utility.toUnsigned(pkt[k + 35 + 3]);
                                            // The end index of copyOfRange is exclusive, giving 25
                                            // bytes. If the record runs past the end of pkt, the
                                            // missing bytes come back as zeros rather than an
                                            // exception, as long as the start lies inside the
                                            // array.
                                            byte parameters[] = Arrays.copyOfRange(pkt, k + 35 + 4, k + 35 + 29);

                                            // parseCmdClass runs first because it sets
                                            // cmd_class_increase, support_wall_switch and
                                            // support_color_tunable_multilevel, which the lines
                                            // after it read.
                                            parseCmdClass(cmd_class, cmd_len, parameters, zd);

                                            // A zero length byte keeps the record off the node
                                            // even when its class is recognised, including class
                                            // 0, which parseCmdClass had marked to keep.
                                            if ( cmd_len==0 )
                                                cmd_class_increase = false;

                                            if (cmd_class_increase) {
                                                Log.i(_TAG, "Command Class = " + cmd_class);
                                                Log.i(_TAG, "Command Len = " + cmd_len);
                                                Log.i(_TAG, "Command(1:set 3:get 5:report) = " + cmd);
                                                Log.i(_TAG, "parameters[0] = 0x" + toHex(parameters[0]) + ", parameters[1] = 0x" + toHex(parameters[1]) + ", parameters[2] = 0x" + toHex(parameters[2]) + ", parameters[3] = 0x" + toHex(parameters[3]) + ", parameters[4] = 0x" + toHex(parameters[4]) + ", parameters[5] = 0x" + toHex(parameters[5]));
                                                // Stores the record on the node with the node's type
                                                // and the flags copied from parseGenericType. Only
                                                // recognised classes with a non-zero length reach
                                                // here; the others are skipped but still step k.
                                                zd.create_CmdStatus_obj(cmd_len, cmd_class, cmd, parameters, zd.generic, zd.specific, zd.support_notification_type, zd.support_routing_sensor_binary);
                                            }
                                            k += 28;
                                        }
                                        Log.e(_TAG, "correctCmdSize=" + zd.cmd_Status_list.size());
                                        // The count from the packet is replaced with the size of
                                        // cmd_Status_list, so callers see how many records the
                                        // node holds rather than how many the packet declared. A
                                        // node whose records were all skipped ends up with 0.
                                        zd.num_cmds = zd.cmd_Status_list.size();
                                        // Wall switch detection wins over colour.
                                        // support_other_type becomes 1 if any class 114 record
                                        // matched a listed pattern, else 2 if any class 51 record
                                        // was seen; otherwise it keeps the value the new node
                                        // object started with.
                                        if (1 == support_wall_switch) {
                                            zd.support_other_type = 1;
                                        } else if (1 == support_color_tunable_multilevel) {
                                            zd.support_other_type = 2;
                                        }
                                        Log.i(_TAG, "=====================================");

                                        // The node is added first, then counted, and then
                                        // color_increase is cleared, so the next node's first
                                        // class 51 command counts again.
                                        ZwaveAllInfoDataArray.add(zd);
                                        node_count++;
                                        color_increase = false;

                                        // put in node_info HashMap:
                                        int size = ZwaveAllInfoDataArray.size();
                                        // Rebuilds the entry of every node stored so far, not just
                                        // the new one, keyed by the decimal node id. Values are
                                        // the name, notification type, routing binary sensor flag,
                                        // generic type, specific type and other type. Two nodes
                                        // with the same id share one key, and the later one in the
                                        // list wins.
                                        for (int idx1 = 0; idx1 < size; idx1++) {
                                            int node_id = ZwaveAllInfoDataArray.get(idx1).node_id;
                                            String node_info_value[] = {
                                                    ZwaveAllInfoDataArray.get(idx1).node_name,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_notification_type,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_routing_sensor_binary,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).generic,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).specific,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_other_type
                                            };

                                            shareData.node_info_map.put("" + node_id, node_info_value);
                                        }
                                    }
                                    // skip the fixed part of the node element
                                    k += 35;
                                }
                            }
                            break;
                        // Mixed records are scanned up to head_size: node (240), room (218),
                        // scenes (227) and totals (205). Since the scan begins at the type field
                        // itself, the 205 type immediately matches the totals branch, which reads
                        // totals relative to i + 2.
                        case 205:
                            for (int k = i + 2; k < head_size; k += 1) {
                                int sub_type = (Utility.toUnsigned(pkt[k]) << 8) + Utility.toUnsigned(pkt[k + 1]);

                                // Same node record and handling as in case 240, including the
                                // node_info_map rebuild.
                                if (240 == sub_type) {

                                    zd = new ZwaveAllInfoData();
                                    zwave_len = (Utility.toUnsigned(pkt[k + 2]) << 8) + Utility.toUnsigned(pkt[k + 3]);

                                    zd.node_id = Utility.toUnsigned(pkt[k + 4]) + Utility.toUnsigned(pkt[k + 5]) + Utility.toUnsigned(pkt[k + 6]) + Utility.toUnsigned(pkt[k + 7]);
                                    zd.capability = Utility.toUnsigned(pkt[k + 8]);
                                    zd.security = Utility.toUnsigned(pkt[k + 9]);
                                    zd.inactive_hours = Utility.toUnsigned(pkt[k + 10]);
                                    zd.basic = Utility.toUnsigned(pkt[k + 11]);
                                    zd.generic = Utility.toUnsigned(pkt[k + 12]);
                                    zd.specific = Utility.toUnsigned(pkt[k + 13]);
                                    zd.node_id = Utility.toUnsigned(pkt[k + 14]);

                                    byte[] temp = new byte[25];
                                    String jpname = null;
                                    int len = 0;
                                    for (int s = k + 15; s < k + 35; s++) {
                                        temp[len++] = pkt[s];
                                        if (pkt[s] == 0) {
                                            break;
                                        }
                                        if (k + 15 == s) {
                                            try {
                                                zd.node_name = String.format("%c", pkt[s]);
                                                jpname = String.format("%c", pkt[s]);
                                            } catch (IllegalFormatCodePointException e) {
                                                zd.node_name = "";
                                            }
                                        } else {
                                            zd.node_name += (char) pkt[s];
                                            jpname += (char) pkt[s];

                                        }

                                    }
                                    try {
                                        jpname = new String(temp, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    zd.node_name = StringUtils.nameFormat(temp);

                                    Log.e(_TAG, "jpname =" + jpname.trim());
                                    zd.num_cmds = Utility.toUnsigned(pkt[k + 35]);

                                    // get support type
                                    parseGenericType(zd.generic, zd.specific);

                                    zd.support_notification_type = support_notification_type;
                                    zd.support_switch_type = support_switch_type;
                                    zd.support_sensor_type = support_sensor_type;
                                    zd.support_routing_sensor_binary=support_routing_sensor_binary;
                                    Log.i(_TAG, "=====================================");
                                    Log.i(_TAG, "node id = " + zd.node_id);
                                    Log.i(_TAG, "node name = " + zd.node_name);
                                    Log.i(_TAG, "capability = " + zd.capability);
                                    Log.i(_TAG, "security = " + zd.security);
                                    Log.i(_TAG, "inactive_hours = " + zd.inactive_hours);
                                    Log.i(_TAG, "basic= " + zd.basic);
                                    Log.i(_TAG, "generic= " + zd.generic);
                                    Log.i(_TAG, "specific= " + zd.specific);
                                    Log.i(_TAG, "support_sensor_type= " + zd.support_sensor_type);
                                    Log.i(_TAG, "support_switch_type= " + zd.support_switch_type);

                                    if (zd.num_cmds > 0) {
                                        Log.i(_TAG, "Cmd size = " + zd.num_cmds);
                                        support_wall_switch = -1;
                                        support_color_tunable_multilevel = -1;
                                        for (int j = 0; j < zd.num_cmds; j++) {
                                            int cmd_len = Utility.toUnsigned(pkt[k + 35 + 1]);
                                            int cmd_class = Utility.toUnsigned(pkt[k + 35 + 2]);
                                            int cmd = Utility.toUnsigned(pkt[k + 35 + 3]);
                                            byte parameters[] = Arrays.copyOfRange(pkt, k + 35 + 4, k + 35 + 29);

                                            parseCmdClass(cmd_class, cmd_len, parameters, zd);

                                            if ( cmd_len==0 )
                                                cmd_class_increase = false;

                                            if (cmd_class_increase) {
                                                Log.i(_TAG, "Command Class = " + cmd_class);
                                                Log.i(_TAG, "Command Len = " + cmd_len);
                                                Log.i(_TAG, "Command(1:set 3:get 5:report) = " + cmd);
                                                Log.i(_TAG, "parameters[0] = 0x" + toHex(parameters[0]) + ", parameters[1] = 0x" + toHex(parameters[1]) + ", parameters[2] = 0x" + toHex(parameters[2]) + ", parameters[3] = 0x" + toHex(parameters[3]) + ", parameters[4] = 0x" + toHex(parameters[4]) + ", parameters[5] = 0x" + toHex(parameters[5]));
                                                zd.create_CmdStatus_obj(cmd_len, cmd_class, cmd, parameters, zd.generic, zd.specific, zd.support_notification_type, zd.support_routing_sensor_binary);
                                            }
                                            k += 28;
                                        }
                                        Log.e(_TAG, "correctCmdSize=" + zd.cmd_Status_list.size());
                                        zd.num_cmds = zd.cmd_Status_list.size();
                                        if (1 == support_wall_switch) {
                                            zd.support_other_type = 1;
                                        } else if (1 == support_color_tunable_multilevel) {
                                            zd.support_other_type = 2;
                                        }
                                        Log.i(_TAG, "=====================================");

                                        ZwaveAllInfoDataArray.add(zd);
                                        node_count++;
                                        color_increase = false;

                                        // put in node_info HashMap:
                                        int size = ZwaveAllInfoDataArray.size();
                                        for (int idx1 = 0; idx1 < size; idx1++) {
                                            int node_id = ZwaveAllInfoDataArray.get(idx1).node_id;
                                            String node_info_value[] = {
                                                    ZwaveAllInfoDataArray.get(idx1).node_name,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_notification_type,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_routing_sensor_binary,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).generic,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).specific,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_other_type
                                            };

                                            shareData.node_info_map.put("" + node_id, node_info_value);
                                        }
                                    }
                                    // skip the fixed part of the node element
                                    k += 35;
                                } else if (218 == sub_type) {

                                    // Room record: k first moves to the marker + 8, so every
                                    // offset below counts from the name start. The name holds up
                                    // to 23 bytes, the room id is at marker + 32 and the member
                                    // count at marker + 42..43.
                                    rd = new ZwaveRoomInfoData();
                                    k += 8;

                                    // A 24-byte buffer for up to 23 name bytes, which leaves at
                                    // least one trailing zero. In this branch the bytes go
                                    // straight to StringUtils.nameFormat, while the room branches
                                    // of cases 207, 210 and 218 first pass them through
                                    // NativeGSSc.
                                    byte[] temp = new byte[24];
                                    int len = 0;
                                    for (int s = k; s < k + 23; s++) {
                                        temp[len++] = pkt[s];
                                        if (pkt[s] == 0) {
                                            break;
                                        }
                                        if (k == s)
                                        {
                                            try{
                                                rd.room_name = String.format("%c", pkt[s]);
                                            }catch(Exception e)
                                            {
                                                rd.room_name = "";
                                            }

                                        }
                                        else
                                        {
                                            rd.room_name += (char) pkt[s];

                                        }

                                    }
                                    rd.room_name= StringUtils.nameFormat(temp);
                                    // If nameFormat returns null, the name becomes an empty
                                    // string, which keeps the equalsIgnoreCase test and the map
                                    // values free of null.
                                    if(rd.room_name==null){
                                        rd.room_name="";
                                    }
                                    rd.room_name.replace(" ", "");

                                    // Room id byte, 0 to 255; it is also the decimal key of
                                    // room_info_map.
                                    rd.room_id = Utility.toUnsigned(pkt[k + 24]);

                                    // Three zero bytes give "000000000". Otherwise each byte gets
                                    // 1 added and is padded to three digits, so bytes 9, 0 and 41
                                    // give "010001042", and a byte of 255 gives "256".
                                    if (0 == Utility.toUnsigned(pkt[k + 25])   &&  0 == Utility.toUnsigned(pkt[k + 26]) && 0 == Utility.toUnsigned(pkt[k + 27]))
                                    {
                                        rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k + 25]))+ String.format("%03d", Utility.toUnsigned(pkt[k + 26]))+ String.format("%03d", Utility.toUnsigned(pkt[k + 27]));
                                    }else
                                    {
                                        // each part of a stored cam id is one less than its value
                                        rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k + 25])+1)+ String.format("%03d", Utility.toUnsigned(pkt[k + 26])+1)+ String.format("%03d", Utility.toUnsigned(pkt[k + 27])+1);
                                    }

                                    // Sensor node ids for temperature, humidity and light, one
                                    // byte each, published in room_info_map below.
                                    rd.temp_node_id = Utility.toUnsigned(pkt[k + 28]);
                                    rd.humi_node_id = Utility.toUnsigned(pkt[k + 29]);
                                    rd.lux_node_id = Utility.toUnsigned(pkt[k + 30]);
                                    rd.reserved = Utility.toUnsigned(pkt[k + 31]);
                                    // Member count, read big-endian from k + 34 and k + 35, from 0
                                    // to 65535. Each member is one node id byte from k + 36, so a
                                    // count of 3 reads k + 36, k + 37 and k + 38.
                                    rd.num_nodes = (Utility.toUnsigned(pkt[k + 34]) << 8) + Utility.toUnsigned(pkt[k + 35]);

                                    rd.room_node_id = new int[rd.num_nodes];
                                    for (int j = 0; j < rd.num_nodes; j++) {
                                        rd.room_node_id[j] = Utility.toUnsigned(pkt[k + 36 + j]);
                                    }

                                    ZwaveRoomAllInfoDataArray.add(rd);
                                    Log.i(_TAG, "==============Room================");
                                    Log.i(_TAG, "room_id = " + rd.room_id);
                                    Log.i(_TAG, "room_name = " + rd.room_name);
                                    Log.i(_TAG, "temp_node_id = " + rd.temp_node_id);
                                    Log.i(_TAG, "humi_node_id = " + rd.humi_node_id);
                                    Log.i(_TAG, "lux_node_id = " + rd.lux_node_id);
                                    Log.i(_TAG, "reserved = " + rd.reserved);
                                    Log.i(_TAG, "num_nodes = " + rd.num_nodes);
                                    Log.i(_TAG, "room_node_id= " + rd.room_node_id);

                                    k += rd.num_nodes;
                                    // move the "unassigned" room to the end of the list
                                    ZwaveRoomInfoData tmpRoomData;
                                    // Only the first room named "unassigned" in any letter case is
                                    // moved, and its name is normalised to lower case. Since this
                                    // runs after every room record, a moved room is moved again
                                    // whenever a later room is appended, which keeps it last.
                                    for ( int ss=0 ; ss<ZwaveRoomAllInfoDataArray.size() ; ss++)
                                    {
                                        if ( null!=(ZwaveRoomAllInfoDataArray.get(ss).room_name) && ZwaveRoomAllInfoDataArray.get(ss).room_name.equalsIgnoreCase("unassigned") )
                                        {
                                            ZwaveRoomAllInfoDataArray.get(ss).room_name= "unassigned";
                                            tmpRoomData = ZwaveRoomAllInfoDataArray.get(ss);
                                            ZwaveRoomAllInfoDataArray.remove(ss);
                                            ZwaveRoomAllInfoDataArray.add(tmpRoomData);
                                            break;
                                        }
                                    }

                                    // Republishes every room parsed so far. Values are the name,
                                    // temperature node, humidity node and light node as decimal
                                    // strings; put with a repeated room id replaces the earlier
                                    // entry.
                                    if (ZwaveRoomAllInfoDataArray.size() > 0) {
                                        int room_size = ZwaveRoomAllInfoDataArray.size();
                                        int node_size = ZwaveAllInfoDataArray.size();
                                        for (int idx1 = 0; idx1 < room_size; idx1++) {
                                            String rKey = "" + ZwaveRoomAllInfoDataArray.get(idx1).room_id;
                                            String rValue[] = {
                                                    ZwaveRoomAllInfoDataArray.get(idx1).room_name,
                                                    "" + ZwaveRoomAllInfoDataArray.get(idx1).temp_node_id,
                                                    "" + ZwaveRoomAllInfoDataArray.get(idx1).humi_node_id,
                                                    "" + ZwaveRoomAllInfoDataArray.get(idx1).lux_node_id
                                            };

                                            shareData.room_info_map.put(rKey, rValue);
                                        }

                                        // put in node_info HashMap:
                                        for (int idx1 = 0; idx1 < node_size; idx1++) {
                                            int node_id = ZwaveAllInfoDataArray.get(idx1).node_id;
                                            for (int idx2 = 0; idx2 < room_size; idx2++) {
                                                int nodes_in_room_count = ZwaveRoomAllInfoDataArray.get(idx2).room_node_id.length;

                                                for (int idx3 = 0; idx3 < nodes_in_room_count; idx3++) {
                                                    if (ZwaveRoomAllInfoDataArray.get(idx2).room_node_id[idx3] == node_id) {
                                                        String node_info_value[] = {
                                                                ZwaveAllInfoDataArray.get(idx1).node_name,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).support_notification_type,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).support_routing_sensor_binary,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).generic,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).specific,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).support_other_type
                                                        };

                                                        shareData.node_info_map.put("" + node_id, node_info_value);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (227 == sub_type) {
                                    for (k = i + 2; k < next_value_len; k += 1) {
                                        if (227 == (Utility.toUnsigned(pkt[k]) << 8)
                                                + Utility.toUnsigned(pkt[k + 1])) {

                                            byte tmp_start_time[] = new byte[4];
                                            byte tmp_end_time[] = new byte[4];

                                            if (227 == (Utility.toUnsigned(pkt[k]) << 8) + Utility.toUnsigned(pkt[k + 1])) {
                                                System.out.println("Parse Go!");

                                                // Scene record from the marker at k: a name of up to
                                                // 24 bytes at k+8..k+31, id at k+32, event count at
                                                // k+33, action count at k+34, disable at k+35 and
                                                // status at k+36. The weekday flag is at k+40,
                                                // schedule method at k+41, optional house mode at
                                                // k+42, start time at k+44..k+47 and end time at
                                                // k+48..k+51, followed by the events and actions.
                                                scene_data = new ZwaveSceneAllInfoData();
                                                zwave_len = (Utility.toUnsigned(pkt[k + 2]) << 8) + Utility.toUnsigned(pkt[k + 3]);

                                                byte[] temp = new byte[25];
                                                int len = 0;
                                                for (int s = k + 8; s < k + 32; s++) {
                                                    temp[len++] = pkt[s];
                                                    if (pkt[s] == 0) {
                                                        break;
                                                    }
                                                    if (k + 8 == s) {
                                                        try {
                                                            scene_data.sceneName = String.format("%c", pkt[s]);
                                                        } catch (IllegalFormatCodePointException e) {
                                                            scene_data.sceneName = "";
                                                        }
                                                    } else {
                                                        scene_data.sceneName += (char) pkt[s];
                                                    }

                                                }
                                                scene_data.sceneName= StringUtils.nameFormat(temp);

                                                scene_data.sceneID =  Utility.toUnsigned(pkt[k + 32]);
                                                scene_data.num_event = Utility.toUnsigned(pkt[k + 33]);
                                                scene_data.num_action = Utility.toUnsigned(pkt[k + 34]);
                                                scene_data.disable = Utility.toUnsigned(pkt[k + 35]);

                                                scene_data.scene_status = Utility.toUnsigned(pkt[k + 36]);

                                                scene_data.time_weekday_flag = Utility.toUnsigned(pkt[k+40]);
                                                scene_data.schedule_method = Utility.toUnsigned(pkt[k+41]);
                                                // House mode is read only for schedule method 16;
                                                // for any other method the scene keeps its default
                                                // houseMode.
                                                if (scene_data.schedule_method == 16)
                                                    scene_data.houseMode = Utility.toUnsigned(pkt[k+42]);

                                                // Time bytes are reversed into the buffers and then
                                                // read big-endian by fromByteArray, so the packet
                                                // holds them lowest byte first. Bytes 0x10, 0x0E,
                                                // 0x00, 0x00 become 0x00000E10, which is 3600.
                                                tmp_start_time[3]=pkt[k + 44];
                                                tmp_start_time[2]=pkt[k + 45];
                                                tmp_start_time[1]=pkt[k + 46];
                                                tmp_start_time[0]=pkt[k + 47];
                                                tmp_end_time[3]=pkt[k + 48];
                                                tmp_end_time[2]=pkt[k + 49];
                                                tmp_end_time[1]=pkt[k + 50];
                                                // k now points at the last end-time byte, and the
                                                // event and action offsets count from there, so each
                                                // record's first field sits at +1.
                                                k += 51;
                                                tmp_end_time[0]=pkt[k];
                                                scene_data.start_time = fromByteArray(tmp_start_time);
                                                scene_data.end_time = fromByteArray(tmp_end_time);

                                                Log.i(_TAG, "\nsceneName = " + scene_data.sceneName
                                                        +"\nsceneID = " + scene_data.sceneID
                                                        +"\nnum_event = " + scene_data.num_event
                                                        +"\nnum_action = " + scene_data.num_action
                                                        +"\ndisable = " + scene_data.disable
                                                        +"\nscene_status = " + scene_data.scene_status
                                                        + "\ntime_weekday_flag = "+scene_data.time_weekday_flag
                                                        + "\nschedule_method = "+scene_data.schedule_method
                                                );

                                                //parse for event
                                                if(scene_data.num_event>0){
                                                    // Event records are 40 bytes: node id at +1, event
                                                    // id at +2, status at +3, type anchor at +4, type at
                                                    // +5..+6 and criterion adjust at +7. The threshold
                                                    // anchor is at +13, threshold values at +14 and +15,
                                                    // and 24 parameter bytes at +16..+39.
                                                    int event_start_k = k;
                                                    for(int event_size = 0; event_size < scene_data.num_event; event_size ++) {
                                                        int event_id = Utility.toUnsigned(pkt[event_start_k + 2]);
                                                        int event_node_id = Utility.toUnsigned(pkt[event_start_k + 1]);
                                                        int event_status = Utility.toUnsigned(pkt[event_start_k + 3]);
                                                        int event_type_anchor = Utility.toUnsigned(pkt[event_start_k + 4]);
                                                        // The type is two bytes, lowest first; bytes 0x05
                                                        // then 0x01 give 5 + 256 = 261.
                                                        int event_type = (pkt[event_start_k + 5]&0xff) + (pkt[event_start_k + 6]<<8)  ;
                                                        int event_criadj = Utility.toUnsigned(pkt[event_start_k + 7]);
                                                        int event_thr1_anchor = Utility.toUnsigned(pkt[event_start_k + 13]);
                                                        int event_thr1_val = Utility.toUnsigned(pkt[event_start_k + 14]);
                                                        int event_thr2_val = Utility.toUnsigned(pkt[event_start_k + 15]);
                                                        byte event_parameter[] = Arrays.copyOfRange(pkt, event_start_k + 16, event_start_k + 40);

                                                        // The final 0 marks an event to
                                                        // create_event_action_obj; the seventh argument is
                                                        // always 0 here.
                                                        scene_data.create_event_action_obj(event_id, event_node_id,
                                                                event_status, event_type_anchor, event_type,
                                                                event_criadj, 0, event_thr1_anchor,
                                                                event_thr1_val, event_thr2_val, event_parameter,0);

                                                        event_start_k += 40;
                                                    }
                                                    // Actions start right after the last event; with 2
                                                    // events from k, the first action base is k + 80.
                                                    k = event_start_k;
                                                }


                                                //parse for action
                                                if(scene_data.num_action>0){
                                                    // Action records are 32 bytes: node id at +1, action
                                                    // id at +2, class at +3, property at +4, id after
                                                    // event at +5, time after or slider id at +6, value
                                                    // size at +7 and 24 value bytes at +8..+31.
                                                    int action_start_k = k;
                                                    for(int action_size = 0; action_size < scene_data.num_action; action_size ++) {
                                                        int action_id = Utility.toUnsigned(pkt[action_start_k + 2]);
                                                        int action_node_id = Utility.toUnsigned(pkt[action_start_k + 1]);
                                                        int action_class = Utility.toUnsigned(pkt[action_start_k + 3]);
                                                        int action_property = Utility.toUnsigned(pkt[action_start_k + 4]);
                                                        int action_id_after_event = Utility.toUnsigned(pkt[action_start_k + 5]);

                                                        int action_time_after_slider_id = Utility.toUnsigned(pkt[action_start_k + 6]);
                                                        int action_size_value = Utility.toUnsigned(pkt[action_start_k + 7]);

                                                        byte action_value[] = Arrays.copyOfRange(pkt, action_start_k + 8, action_start_k + 32);

                                                        // The final 1 marks an action; the event-only
                                                        // arguments are passed as 0.
                                                        scene_data.create_event_action_obj(action_id, action_node_id,
                                                                0, action_class, action_property,
                                                                0,0,action_id_after_event,action_time_after_slider_id,action_size_value,action_value,1);

                                                        action_start_k += 32;
                                                    }
                                                    // The cursor moves to just past the last action, and
                                                    // the loop's k += 1 resumes the search for the next
                                                    // scene marker one byte later.
                                                    k = action_start_k;

                                                }


                                                // Scenes are appended in the order their markers
                                                // appear.
                                                ZwaveSceneAllInfoDataArray.add(scene_data);
                                            }
                                        }
                                    }
                                } else if (205 == sub_type) {
                                    totalNodeCount = Utility.toUnsigned(pkt[k + 7]);
                                    totalRoomCount = Utility.toUnsigned(pkt[k + 15]);
                                    totalSceneCount = Utility.toUnsigned(pkt[k + 23]);
                                    houseMode = Utility.toUnsigned(pkt[k + 31]);
                                }
                            }
                            break;
                        // Scans up to next_value_len rather than head_size. Sub-type 207 node
                        // records are parsed like 240 ones but are not put into node_info_map
                        // here. They get entries only when a later 240 node rebuilds the map from
                        // the whole list, or when a later room lists them.
                        case 207:
                            for (int k = i + 2; k < next_value_len; k += 1) {
                                int sub_type = (Utility.toUnsigned(pkt[k]) << 8) + Utility.toUnsigned(pkt[k + 1]);

                                if (207 == sub_type) {

                                    // Same node layout as the case 240 record: header fields at
                                    // k+8..k+14, name at k+15..k+34 and the command count at k+35.
                                    zd = new ZwaveAllInfoData();
                                    zwave_len = (Utility.toUnsigned(pkt[k + 2]) << 8) + Utility.toUnsigned(pkt[k + 3]);

                                    zd.node_id = Utility.toUnsigned(pkt[k + 4]) + Utility.toUnsigned(pkt[k + 5]) + Utility.toUnsigned(pkt[k + 6]) + Utility.toUnsigned(pkt[k + 7]);
                                    zd.capability = Utility.toUnsigned(pkt[k + 8]);
                                    zd.security = Utility.toUnsigned(pkt[k + 9]);
                                    zd.inactive_hours = Utility.toUnsigned(pkt[k + 10]);
                                    zd.basic = Utility.toUnsigned(pkt[k + 11]);
                                    zd.generic = Utility.toUnsigned(pkt[k + 12]);
                                    zd.specific = Utility.toUnsigned(pkt[k + 13]);
                                    zd.node_id = Utility.toUnsigned(pkt[k + 14]);

                                    byte[] temp = new byte[25];
                                    String jpname = null;
                                    int len = 0;
                                    for (int s = k + 15; s < k + 35; s++) {
                                        temp[len++] = pkt[s];
                                        if (pkt[s] == 0) {
                                            break;
                                        }
                                        if (k + 15 == s) {
                                            try {
                                                zd.node_name = String.format("%c", pkt[s]);
                                                jpname = String.format("%c", pkt[s]);
                                            } catch (IllegalFormatCodePointException e) {
                                                zd.node_name = "";
                                            }
                                        } else {
                                            zd.node_name += (char) pkt[s];
                                            jpname += (char) pkt[s];

                                        }

                                    }
                                    try {
                                        jpname = new String(temp, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    zd.node_name = StringUtils.nameFormat(temp);

                                    zd.num_cmds = Utility.toUnsigned(pkt[k + 35]);

                                    // get support type
                                    parseGenericType(zd.generic, zd.specific);

                                    zd.support_notification_type = support_notification_type;
                                    zd.support_switch_type = support_switch_type;
                                    zd.support_sensor_type = support_sensor_type;
                                    zd.support_routing_sensor_binary=support_routing_sensor_binary;
                                    Log.i(_TAG, "=====================================");
                                    Log.i(_TAG, "node id = " + zd.node_id);
                                    Log.i(_TAG, "node name = " + zd.node_name);
                                    Log.i(_TAG, "capability = " + zd.capability);
                                    Log.i(_TAG, "security = " + zd.security);
                                    Log.i(_TAG, "inactive_hours = " + zd.inactive_hours);
                                    Log.i(_TAG, "basic= " + zd.basic);
                                    Log.i(_TAG, "generic= " + zd.generic);
                                    Log.i(_TAG, "specific= " + zd.specific);
                                    Log.i(_TAG, "support_sensor_type= " + zd.support_sensor_type);
                                    Log.i(_TAG, "support_switch_type= " + zd.support_switch_type);

                                    if (zd.num_cmds > 0) {
                                        Log.i(_TAG, "Cmd size = " + zd.num_cmds);
                                        support_wall_switch = -1;
                                        support_color_tunable_multilevel = -1;
                                        for (int j = 0; j < zd.num_cmds; j++) {
                                            int cmd_len = Utility.toUnsigned(pkt[k + 35 + 1]);
                                            int cmd_class = Utility.toUnsigned(pkt[k + 35 + 2]);
                                            int cmd = Utility.toUnsigned(pkt[k + 35 + 3]);
                                            byte parameters[] = Arrays.copyOfRange(pkt, k + 35 + 4, k + 35 + 29);

                                            parseCmdClass(cmd_class, cmd_len, parameters, zd);

                                            if ( cmd_len==0 )
                                                cmd_class_increase = false;

                                            if (cmd_class_increase) {
                                                Log.i(_TAG, "Command Class = " + cmd_class);
                                                Log.i(_TAG, String.format("Command Class = 0x%x", cmd_class));
                                                Log.i(_TAG, "Command Len = " + cmd_len);
                                                Log.i(_TAG, "Command(1:set 3:get 5:report) = " + cmd);
                                                Log.i(_TAG, "par[0] = 0x" + toHex(parameters[0]) + ", par[1] = 0x" + toHex(parameters[1]) + ", par[2] = 0x" + toHex(parameters[2]) + ", par[3] = 0x" + toHex(parameters[3]) + ", par[4] = 0x" + toHex(parameters[4]) + ", par[5] = 0x" + toHex(parameters[5]));
                                                Log.i(_TAG, "parameters[0] = 0x" + toHex(parameters[0]) + ", parameters[1] = 0x" + toHex(parameters[1]) + ", parameters[2] = 0x" + toHex(parameters[2]) + ", parameters[3] = 0x" + toHex(parameters[3]) + ", parameters[4] = 0x" + toHex(parameters[4]) + ", parameters[5] = 0x" + toHex(parameters[5]));
                                                zd.create_CmdStatus_obj(cmd_len, cmd_class, cmd, parameters, zd.generic, zd.specific, zd.support_notification_type, zd.support_routing_sensor_binary);
                                            }
                                            k += 28;
                                        }
                                        Log.e(_TAG, "correctCmdSize=" + zd.cmd_Status_list.size());
                                        zd.num_cmds = zd.cmd_Status_list.size();
                                        if (1 == support_wall_switch) {
                                            zd.support_other_type = 1;
                                        } else if (1 == support_color_tunable_multilevel) {
                                            zd.support_other_type = 2;
                                        }
                                        Log.i(_TAG, "=====================================");

                                        // No node_info_map update for this sub-type, unlike the
                                        // 240 branch below.
                                        ZwaveAllInfoDataArray.add(zd);
                                        node_count++;
                                        color_increase = false;
                                    }
                                    // skip the fixed part of the node element
                                    k += 35;
                                } else if (240 == sub_type) {

                                    // Node record handled exactly as in case 240, including the
                                    // rebuild of node_info_map.
                                    zd = new ZwaveAllInfoData();
                                    zwave_len = (Utility.toUnsigned(pkt[k + 2]) << 8) + Utility.toUnsigned(pkt[k + 3]);

                                    zd.node_id = Utility.toUnsigned(pkt[k + 4]) + Utility.toUnsigned(pkt[k + 5]) + Utility.toUnsigned(pkt[k + 6]) + Utility.toUnsigned(pkt[k + 7]);
                                    zd.capability = Utility.toUnsigned(pkt[k + 8]);
                                    zd.security = Utility.toUnsigned(pkt[k + 9]);
                                    zd.inactive_hours = Utility.toUnsigned(pkt[k + 10]);
                                    zd.basic = Utility.toUnsigned(pkt[k + 11]);
                                    zd.generic = Utility.toUnsigned(pkt[k + 12]);
                                    zd.specific = Utility.toUnsigned(pkt[k + 13]);
                                    zd.node_id = Utility.toUnsigned(pkt[k + 14]);

                                    byte[] temp = new byte[25];
                                    String jpname = null;
                                    int len = 0;
                                    for (int s = k + 15; s < k + 35; s++) {
                                        temp[len++] = pkt[s];
                                        if (pkt[s] == 0) {
                                            break;
                                        }
                                        if (k + 15 == s) {
                                            try {
                                                zd.node_name = String.format("%c", pkt[s]);
                                                jpname = String.format("%c", pkt[s]);
                                            } catch (IllegalFormatCodePointException e) {
                                                zd.node_name = "";
                                            }
                                        } else {
                                            zd.node_name += (char) pkt[s];
                                            jpname += (char) pkt[s];

                                        }

                                    }
                                    try {
                                        jpname = new String(temp, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    zd.node_name = StringUtils.nameFormat(temp);

                                    Log.e(_TAG, "jpname =" + jpname.trim());
                                    zd.num_cmds = Utility.toUnsigned(pkt[k + 35]);

                                    // get support type
                                    parseGenericType(zd.generic, zd.specific);

                                    zd.support_notification_type = support_notification_type;
                                    zd.support_switch_type = support_switch_type;
                                    zd.support_sensor_type = support_sensor_type;
                                    zd.support_routing_sensor_binary=support_routing_sensor_binary;
                                    Log.i(_TAG, "=====================================");
                                    Log.i(_TAG, "node id = " + zd.node_id);
                                    Log.i(_TAG, "node name = " + zd.node_name);
                                    Log.i(_TAG, "capability = " + zd.capability);
                                    Log.i(_TAG, "security = " + zd.security);
                                    Log.i(_TAG, "inactive_hours = " + zd.inactive_hours);
                                    Log.i(_TAG, "basic= " + zd.basic);
                                    Log.i(_TAG, "generic= " + zd.generic);
                                    Log.i(_TAG, "specific= " + zd.specific);
                                    Log.i(_TAG, "support_sensor_type= " + zd.support_sensor_type);
                                    Log.i(_TAG, "support_switch_type= " + zd.support_switch_type);

                                    if (zd.num_cmds > 0) {
                                        Log.i(_TAG, "Cmd size = " + zd.num_cmds);
                                        support_wall_switch = -1;
                                        support_color_tunable_multilevel = -1;
                                        for (int j = 0; j < zd.num_cmds; j++) {
                                            int cmd_len = Utility.toUnsigned(pkt[k + 35 + 1]);
                                            int cmd_class = Utility.toUnsigned(pkt[k + 35 + 2]);
                                            int cmd = Utility.toUnsigned(pkt[k + 35 + 3]);
                                            byte parameters[] = Arrays.copyOfRange(pkt, k + 35 + 4, k + 35 + 29);

                                            parseCmdClass(cmd_class, cmd_len, parameters, zd);

                                            if ( cmd_len==0 )
                                                cmd_class_increase = false;

                                            if (cmd_class_increase) {
                                                Log.i(_TAG, "Command Class = " + cmd_class);
                                                Log.i(_TAG, "Command Len = " + cmd_len);
                                                Log.i(_TAG, "Command(1:set 3:get 5:report) = " + cmd);
                                                Log.i(_TAG, "parameters[0] = 0x" + toHex(parameters[0]) + ", parameters[1] = 0x" + toHex(parameters[1]) + ", parameters[2] = 0x" + toHex(parameters[2]) + ", parameters[3] = 0x" + toHex(parameters[3]) + ", parameters[4] = 0x" + toHex(parameters[4]) + ", parameters[5] = 0x" + toHex(parameters[5]));
                                                zd.create_CmdStatus_obj(cmd_len, cmd_class, cmd, parameters, zd.generic, zd.specific, zd.support_notification_type, zd.support_routing_sensor_binary);
                                            }
                                            k += 28;
                                        }
                                        Log.e(_TAG, "correctCmdSize=" + zd.cmd_Status_list.size());
                                        zd.num_cmds = zd.cmd_Status_list.size();
                                        if (1 == support_wall_switch) {
                                            zd.support_other_type = 1;
                                        } else if (1 == support_color_tunable_multilevel) {
                                            zd.support_other_type = 2;
                                        }
                                        Log.i(_TAG, "=====================================");

                                        ZwaveAllInfoDataArray.add(zd);
                                        node_count++;
                                        color_increase = false;

                                        // put in node_info HashMap:
                                        int size = ZwaveAllInfoDataArray.size();
                                        // The rebuild covers every node in the list, so it also
                                        // publishes any 207 nodes parsed earlier in this message.
                                        for (int idx1 = 0; idx1 < size; idx1++) {
                                            int node_id = ZwaveAllInfoDataArray.get(idx1).node_id;
                                            String node_info_value[] = {
                                                    ZwaveAllInfoDataArray.get(idx1).node_name,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_notification_type,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_routing_sensor_binary,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).generic,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).specific,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_other_type
                                            };

                                            shareData.node_info_map.put("" + node_id, node_info_value);
                                        }
                                    }
                                    // skip the fixed part of the node element
                                    k += 35;
                                } else if (218 == sub_type) {

                                    // Room record as in case 205, except that the 25-byte name
                                    // buffer is passed through
                                    // NativeGSSc.native_decode_ourCodec_To_UTF8 before
                                    // StringUtils.nameFormat.
                                    rd = new ZwaveRoomInfoData();
                                    k += 8;

                                    byte[] temp = new byte[25];
                                    int len = 0;
                                    for (int s = k; s < k + 23; s++) {
                                        temp[len++] = pkt[s];
                                        if (pkt[s] == 0) {
                                            break;
                                        }
                                        if (k == s)
                                        {
                                            try{
                                                rd.room_name = String.format("%c", pkt[s]);
                                            }catch(Exception e)
                                            {
                                                rd.room_name = "";
                                            }

                                        }
                                        else
                                        {
                                            rd.room_name += (char) pkt[s];

                                        }

                                    }
                                    // The decode receives the whole 25-byte buffer, including the
                                    // zero bytes after the name.
                                    rd.room_name= StringUtils.nameFormat(NativeGSSc.native_decode_ourCodec_To_UTF8(temp, temp.length));
                                    if(rd.room_name==null){
                                        rd.room_name="";
                                    }
                                    rd.room_name.replace(" ", "");

                                    rd.room_id = Utility.toUnsigned(pkt[k + 24]);

                                    if (0 == Utility.toUnsigned(pkt[k + 25])   &&  0 == Utility.toUnsigned(pkt[k + 26]) && 0 == Utility.toUnsigned(pkt[k + 27]))
                                    {
                                        rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k + 25]))+ String.format("%03d", Utility.toUnsigned(pkt[k + 26]))+ String.format("%03d", Utility.toUnsigned(pkt[k + 27]));
                                    }else
                                    {
                                        // each part of a stored cam id is one less than its value
                                        rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k + 25])+1)+ String.format("%03d", Utility.toUnsigned(pkt[k + 26])+1)+ String.format("%03d", Utility.toUnsigned(pkt[k + 27])+1);
                                    }

                                    rd.temp_node_id = Utility.toUnsigned(pkt[k + 28]);
                                    rd.humi_node_id = Utility.toUnsigned(pkt[k + 29]);
                                    rd.lux_node_id = Utility.toUnsigned(pkt[k + 30]);
                                    rd.reserved = Utility.toUnsigned(pkt[k + 31]);
                                    rd.num_nodes = (Utility.toUnsigned(pkt[k + 34]) << 8) + Utility.toUnsigned(pkt[k + 35]);

                                    rd.room_node_id = new int[rd.num_nodes];
                                    for (int j = 0; j < rd.num_nodes; j++) {
                                        rd.room_node_id[j] = Utility.toUnsigned(pkt[k + 36 + j]);
                                    }

                                    ZwaveRoomAllInfoDataArray.add(rd);
                                    Log.i(_TAG, "==============Room================");
                                    Log.i(_TAG, "room_id = " + rd.room_id);
                                    Log.i(_TAG, "room_name = " + rd.room_name);
                                    Log.i(_TAG, "temp_node_id = " + rd.temp_node_id);
                                    Log.i(_TAG, "humi_node_id = " + rd.humi_node_id);
                                    Log.i(_TAG, "lux_node_id = " + rd.lux_node_id);
                                    Log.i(_TAG, "reserved = " + rd.reserved);
                                    Log.i(_TAG, "num_nodes = " + rd.num_nodes);
                                    Log.i(_TAG, "room_node_id= " + rd.room_node_id);

                                    k += rd.num_nodes;
                                    // move the "unassigned" room to the end of the list
                                    ZwaveRoomInfoData tmpRoomData;
                                    for ( int ss=0 ; ss<ZwaveRoomAllInfoDataArray.size() ; ss++)
                                    {
                                        if ( null!=(ZwaveRoomAllInfoDataArray.get(ss).room_name) && ZwaveRoomAllInfoDataArray.get(ss).room_name.equalsIgnoreCase("unassigned") )
                                        {
                                            ZwaveRoomAllInfoDataArray.get(ss).room_name= "unassigned";
                                            tmpRoomData = ZwaveRoomAllInfoDataArray.get(ss);
                                            ZwaveRoomAllInfoDataArray.remove(ss);
                                            ZwaveRoomAllInfoDataArray.add(tmpRoomData);
                                            break;
                                        }
                                    }

                                    if (ZwaveRoomAllInfoDataArray.size() > 0) {
                                        int room_size = ZwaveRoomAllInfoDataArray.size();
                                        int node_size = ZwaveAllInfoDataArray.size();
                                        for (int idx1 = 0; idx1 < room_size; idx1++) {
                                            String rKey = "" + ZwaveRoomAllInfoDataArray.get(idx1).room_id;
                                            String rValue[] = {
                                                    ZwaveRoomAllInfoDataArray.get(idx1).room_name,
                                                    "" + ZwaveRoomAllInfoDataArray.get(idx1).temp_node_id,
                                                    "" + ZwaveRoomAllInfoDataArray.get(idx1).humi_node_id,
                                                    "" + ZwaveRoomAllInfoDataArray.get(idx1).lux_node_id
                                            };

                                            shareData.room_info_map.put(rKey, rValue);
                                        }

                                        // put in node_info HashMap:
                                        for (int idx1 = 0; idx1 < node_size; idx1++) {
                                            int node_id = ZwaveAllInfoDataArray.get(idx1).node_id;
                                            for (int idx2 = 0; idx2 < room_size; idx2++) {
                                                int nodes_in_room_count = ZwaveRoomAllInfoDataArray.get(idx2).room_node_id.length;

                                                for (int idx3 = 0; idx3 < nodes_in_room_count; idx3++) {
                                                    if (ZwaveRoomAllInfoDataArray.get(idx2).room_node_id[idx3] == node_id) {
                                                        String node_info_value[] = {
                                                                ZwaveAllInfoDataArray.get(idx1).node_name,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).support_notification_type,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).support_routing_sensor_binary,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).generic,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).specific,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).support_other_type
                                                        };

                                                        shareData.node_info_map.put("" + node_id, node_info_value);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (227 == sub_type) {
                                    // Scene pass as in case 205. Here the outer scan shares the
                                    // bound next_value_len, so it ends right after this pass.
                                    for (k = i + 2; k < next_value_len; k += 1) {
                                        if (227 == (Utility.toUnsigned(pkt[k]) << 8)
                                                + Utility.toUnsigned(pkt[k + 1])) {

                                            byte tmp_start_time[] = new byte[4];
                                            byte tmp_end_time[] = new byte[4];

                                            if (227 == (Utility.toUnsigned(pkt[k]) << 8) + Utility.toUnsigned(pkt[k + 1])) {
                                                System.out.println("Parse Go!");

                                                scene_data = new ZwaveSceneAllInfoData();
                                                zwave_len = (Utility.toUnsigned(pkt[k + 2]) << 8) + Utility.toUnsigned(pkt[k + 3]);

                                                byte[] temp = new byte[25];
                                                int len = 0;
                                                for (int s = k + 8; s < k + 32; s++) {
                                                    temp[len++] = pkt[s];
                                                    if (pkt[s] == 0) {
                                                        break;
                                                    }
                                                    if (k + 8 == s) {
                                                        try {
                                                            scene_data.sceneName = String.format("%c", pkt[s]);
                                                        } catch (IllegalFormatCodePointException e) {
                                                            scene_data.sceneName = "";
                                                        }
                                                    } else {
                                                        scene_data.sceneName += (char) pkt[s];
                                                    }

                                                }
                                                scene_data.sceneName= StringUtils.nameFormat(temp);

                                                scene_data.sceneID =  Utility.toUnsigned(pkt[k + 32]);
                                                scene_data.num_event = Utility.toUnsigned(pkt[k + 33]);
                                                scene_data.num_action = Utility.toUnsigned(pkt[k + 34]);
                                                scene_data.disable = Utility.toUnsigned(pkt[k + 35]);

                                                scene_data.scene_status = Utility.toUnsigned(pkt[k + 36]);

                                                scene_data.time_weekday_flag = Utility.toUnsigned(pkt[k+40]);
                                                scene_data.schedule_method = Utility.toUnsigned(pkt[k+41]);
                                                if (scene_data.schedule_method == 16)
                                                    scene_data.houseMode = Utility.toUnsigned(pkt[k+42]);

                                                tmp_start_time[3]=pkt[k + 44];
                                                tmp_start_time[2]=pkt[k + 45];
                                                tmp_start_time[1]=pkt[k + 46];
                                                tmp_start_time[0]=pkt[k + 47];
                                                tmp_end_time[3]=pkt[k + 48];
                                                tmp_end_time[2]=pkt[k + 49];
                                                tmp_end_time[1]=pkt[k + 50];
                                                k += 51;
                                                tmp_end_time[0]=pkt[k];
                                                scene_data.start_time = fromByteArray(tmp_start_time);
                                                scene_data.end_time = fromByteArray(tmp_end_time);

                                                Log.i(_TAG, "\nsceneName = " + scene_data.sceneName
                                                        +"\nsceneID = " + scene_data.sceneID
                                                        +"\nnum_event = " + scene_data.num_event
                                                        +"\nnum_action = " + scene_data.num_action
                                                        +"\ndisable = " + scene_data.disable
                                                        +"\nscene_status = " + scene_data.scene_status
                                                        + "\ntime_weekday_flag = "+scene_data.time_weekday_flag
                                                        + "\nschedule_method = "+scene_data.schedule_method
                                                );

                                                //parse for event
                                                if(scene_data.num_event>0){
                                                    int event_start_k = k;
                                                    for(int event_size = 0; event_size < scene_data.num_event; event_size ++) {
                                                        int event_id = Utility.toUnsigned(pkt[event_start_k + 2]);
                                                        int event_node_id = Utility.toUnsigned(pkt[event_start_k + 1]);
                                                        int event_status = Utility.toUnsigned(pkt[event_start_k + 3]);
                                                        int event_type_anchor = Utility.toUnsigned(pkt[event_start_k + 4]);
                                                        int event_type = (pkt[event_start_k + 5]&0xff) + (pkt[event_start_k + 6]<<8)  ;
                                                        int event_criadj = Utility.toUnsigned(pkt[event_start_k + 7]);
                                                        int event_thr1_anchor = Utility.toUnsigned(pkt[event_start_k + 13]);
                                                        int event_thr1_val = Utility.toUnsigned(pkt[event_start_k + 14]);
                                                        int event_thr2_val = Utility.toUnsigned(pkt[event_start_k + 15]);
                                                        byte event_parameter[] = Arrays.copyOfRange(pkt, event_start_k + 16, event_start_k + 40);

                                                        scene_data.create_event_action_obj(event_id, event_node_id,
                                                                event_status, event_type_anchor, event_type,
                                                                event_criadj, 0, event_thr1_anchor,
                                                                event_thr1_val, event_thr2_val, event_parameter,0);

                                                        event_start_k += 40;
                                                    }
                                                    k = event_start_k;
                                                }


                                                //parse for action
                                                if(scene_data.num_action>0){
                                                    int action_start_k = k;
                                                    for(int action_size = 0; action_size < scene_data.num_action; action_size ++) {
                                                        int action_id = Utility.toUnsigned(pkt[action_start_k + 2]);
                                                        int action_node_id = Utility.toUnsigned(pkt[action_start_k + 1]);
                                                        int action_class = Utility.toUnsigned(pkt[action_start_k + 3]);
                                                        int action_property = Utility.toUnsigned(pkt[action_start_k + 4]);
                                                        int action_id_after_event = Utility.toUnsigned(pkt[action_start_k + 5]);

                                                        int action_time_after_slider_id = Utility.toUnsigned(pkt[action_start_k + 6]);
                                                        int action_size_value = Utility.toUnsigned(pkt[action_start_k + 7]);

                                                        byte action_value[] = Arrays.copyOfRange(pkt, action_start_k + 8, action_start_k + 32);

                                                        scene_data.create_event_action_obj(action_id, action_node_id,
                                                                0, action_class, action_property,
                                                                0,0,action_id_after_event,action_time_after_slider_id,action_size_value,action_value,1);

                                                        action_start_k += 32;
                                                    }
                                                    k = action_start_k;

                                                }


                                                ZwaveSceneAllInfoDataArray.add(scene_data);
                                            }
                                        }
                                    }
                                } else if (205 == sub_type) {
                                    // Totals branch with the same offsets as in case 205.
                                    totalNodeCount = Utility.toUnsigned(pkt[k + 7]);
                                    totalRoomCount = Utility.toUnsigned(pkt[k + 15]);
                                    totalSceneCount = Utility.toUnsigned(pkt[k + 23]);
                                    houseMode = Utility.toUnsigned(pkt[k + 31]);
                                }
                            }
                            break;
                        // Types 210 and 218 share one branch that parses the same sub-types as
                        // case 207. With type 218, the first pair tested, at i + 2, is the type
                        // field itself and so opens a room record there; type 210 matches no
                        // sub-type at that position.
                        case 210:
                        case 218:
                            for (int k = i + 2; k < next_value_len; k += 1) {
                                int sub_type = (Utility.toUnsigned(pkt[k]) << 8) + Utility.toUnsigned(pkt[k + 1]);

                                if (207 == sub_type) {

                                    // Sub-type 207 node, parsed as in case 207 without a
                                    // node_info_map update.
                                    zd = new ZwaveAllInfoData();
                                    zwave_len = (Utility.toUnsigned(pkt[k + 2]) << 8) + Utility.toUnsigned(pkt[k + 3]);

                                    zd.node_id = Utility.toUnsigned(pkt[k + 4]) + Utility.toUnsigned(pkt[k + 5]) + Utility.toUnsigned(pkt[k + 6]) + Utility.toUnsigned(pkt[k + 7]);
                                    zd.capability = Utility.toUnsigned(pkt[k + 8]);
                                    zd.security = Utility.toUnsigned(pkt[k + 9]);
                                    zd.inactive_hours = Utility.toUnsigned(pkt[k + 10]);
                                    zd.basic = Utility.toUnsigned(pkt[k + 11]);
                                    zd.generic = Utility.toUnsigned(pkt[k + 12]);
                                    zd.specific = Utility.toUnsigned(pkt[k + 13]);
                                    zd.node_id = Utility.toUnsigned(pkt[k + 14]);

                                    byte[] temp = new byte[25];
                                    String jpname = null;
                                    int len = 0;
                                    for (int s = k + 15; s < k + 35; s++) {
                                        temp[len++] = pkt[s];
                                        if (pkt[s] == 0) {
                                            break;
                                        }
                                        if (k + 15 == s) {
                                            try {
                                                zd.node_name = String.format("%c", pkt[s]);
                                                jpname = String.format("%c", pkt[s]);
                                            } catch (IllegalFormatCodePointException e) {
                                                zd.node_name = "";
                                            }
                                        } else {
                                            zd.node_name += (char) pkt[s];
                                            jpname += (char) pkt[s];

                                        }

                                    }
                                    try {
                                        jpname = new String(temp, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    zd.node_name = StringUtils.nameFormat(temp);

                                    Log.e(_TAG, "jpname =" + jpname.trim());
                                    zd.num_cmds = Utility.toUnsigned(pkt[k + 35]);

                                    // get support type
                                    parseGenericType(zd.generic, zd.specific);

                                    zd.support_notification_type = support_notification_type;
                                    zd.support_switch_type = support_switch_type;
                                    zd.support_sensor_type = support_sensor_type;
                                    zd.support_routing_sensor_binary=support_routing_sensor_binary;
                                    Log.i(_TAG, "=====================================");
                                    Log.i(_TAG, "node id = " + zd.node_id);
                                    Log.i(_TAG, "node name = " + zd.node_name);
                                    Log.i(_TAG, "capability = " + zd.capability);
                                    Log.i(_TAG, "security = " + zd.security);
                                    Log.i(_TAG, "inactive_hours = " + zd.inactive_hours);
                                    Log.i(_TAG, "basic= " + zd.basic);
                                    Log.i(_TAG, "generic= " + zd.generic);
                                    Log.i(_TAG, "specific= " + zd.specific);
                                    Log.i(_TAG, "support_sensor_type= " + zd.support_sensor_type);
                                    Log.i(_TAG, "support_switch_type= " + zd.support_switch_type);

                                    if (zd.num_cmds > 0) {
                                        Log.i(_TAG, "Cmd size = " + zd.num_cmds);
                                        support_wall_switch = -1;
                                        support_color_tunable_multilevel = -1;
                                        for (int j = 0; j < zd.num_cmds; j++) {
                                            int cmd_len = Utility.toUnsigned(pkt[k + 35 + 1]);
                                            int cmd_class = Utility.toUnsigned(pkt[k + 35 + 2]);
                                            int cmd = Utility.toUnsigned(pkt[k + 35 + 3]);
                                            byte parameters[] = Arrays.copyOfRange(pkt, k + 35 + 4, k + 35 + 29);

                                            parseCmdClass(cmd_class, cmd_len, parameters, zd);

                                            if ( cmd_len==0 )
                                                cmd_class_increase = false;

                                            if (cmd_class_increase) {
                                                Log.i(_TAG, "Command Class = " + cmd_class);
                                                Log.i(_TAG, "Command Len = " + cmd_len);
                                                Log.i(_TAG, "Command(1:set 3:get 5:report) = " + cmd);
                                                Log.i(_TAG, "par[0] = 0x" + toHex(parameters[0]) + ", par[1] = 0x" + toHex(parameters[1]) + ", par[2] = 0x" + toHex(parameters[2]) + ", par[3] = 0x" + toHex(parameters[3]) + ", par[4] = 0x" + toHex(parameters[4]) + ", par[5] = 0x" + toHex(parameters[5]));
                                                zd.create_CmdStatus_obj(cmd_len, cmd_class, cmd, parameters, zd.generic, zd.specific, zd.support_notification_type, zd.support_routing_sensor_binary);
                                            }
                                            k += 28;
                                        }
                                        Log.e(_TAG, "correctCmdSize=" + zd.cmd_Status_list.size());
                                        zd.num_cmds = zd.cmd_Status_list.size();
                                        if (1 == support_wall_switch) {
                                            zd.support_other_type = 1;
                                        } else if (1 == support_color_tunable_multilevel) {
                                            zd.support_other_type = 2;
                                        }
                                        Log.i(_TAG, "=====================================");

                                        ZwaveAllInfoDataArray.add(zd);
                                        node_count++;
                                        color_increase = false;
                                    }
                                    // skip the fixed part of the node element
                                    k += 35;
                                } else if (240 == sub_type) {

                                    // Sub-type 240 node with the full node_info_map rebuild, as in
                                    // case 240.
                                    zd = new ZwaveAllInfoData();
                                    zwave_len = (Utility.toUnsigned(pkt[k + 2]) << 8) + Utility.toUnsigned(pkt[k + 3]);

                                    zd.node_id = Utility.toUnsigned(pkt[k + 4]) + Utility.toUnsigned(pkt[k + 5]) + Utility.toUnsigned(pkt[k + 6]) + Utility.toUnsigned(pkt[k + 7]);
                                    zd.capability = Utility.toUnsigned(pkt[k + 8]);
                                    zd.security = Utility.toUnsigned(pkt[k + 9]);
                                    zd.inactive_hours = Utility.toUnsigned(pkt[k + 10]);
                                    zd.basic = Utility.toUnsigned(pkt[k + 11]);
                                    zd.generic = Utility.toUnsigned(pkt[k + 12]);
                                    zd.specific = Utility.toUnsigned(pkt[k + 13]);
                                    zd.node_id = Utility.toUnsigned(pkt[k + 14]);

                                    byte[] temp = new byte[25];
                                    String jpname = null;
                                    int len = 0;
                                    for (int s = k + 15; s < k + 35; s++) {
                                        temp[len++] = pkt[s];
                                        if (pkt[s] == 0) {
                                            break;
                                        }
                                        if (k + 15 == s) {
                                            try {
                                                zd.node_name = String.format("%c", pkt[s]);
                                                jpname = String.format("%c", pkt[s]);
                                            } catch (IllegalFormatCodePointException e) {
                                                zd.node_name = "";
                                            }
                                        } else {
                                            zd.node_name += (char) pkt[s];
                                            jpname += (char) pkt[s];

                                        }

                                    }
                                    try {
                                        jpname = new String(temp, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    zd.node_name = StringUtils.nameFormat(temp);

                                    Log.e(_TAG, "jpname =" + jpname.trim());
                                    zd.num_cmds = Utility.toUnsigned(pkt[k + 35]);

                                    // get support type
                                    parseGenericType(zd.generic, zd.specific);

                                    zd.support_notification_type = support_notification_type;
                                    zd.support_switch_type = support_switch_type;
                                    zd.support_sensor_type = support_sensor_type;
                                    zd.support_routing_sensor_binary=support_routing_sensor_binary;
                                    Log.i(_TAG, "=====================================");
                                    Log.i(_TAG, "node id = " + zd.node_id);
                                    Log.i(_TAG, "node name = " + zd.node_name);
                                    Log.i(_TAG, "capability = " + zd.capability);
                                    Log.i(_TAG, "security = " + zd.security);
                                    Log.i(_TAG, "inactive_hours = " + zd.inactive_hours);
                                    Log.i(_TAG, "basic= " + zd.basic);
                                    Log.i(_TAG, "generic= " + zd.generic);
                                    Log.i(_TAG, "specific= " + zd.specific);
                                    Log.i(_TAG, "support_sensor_type= " + zd.support_sensor_type);
                                    Log.i(_TAG, "support_switch_type= " + zd.support_switch_type);

                                    if (zd.num_cmds > 0) {
                                        Log.i(_TAG, "Cmd size = " + zd.num_cmds);
                                        support_wall_switch = -1;
                                        support_color_tunable_multilevel = -1;
                                        for (int j = 0; j < zd.num_cmds; j++) {
                                            int cmd_len = Utility.toUnsigned(pkt[k + 35 + 1]);
                                            int cmd_class = Utility.toUnsigned(pkt[k + 35 + 2]);
                                            int cmd = Utility.toUnsigned(pkt[k + 35 + 3]);
                                            byte parameters[] = Arrays.copyOfRange(pkt, k + 35 + 4, k + 35 + 29);

                                            parseCmdClass(cmd_class, cmd_len, parameters, zd);

                                            if ( cmd_len==0 )
                                                cmd_class_increase = false;

                                            if (cmd_class_increase) {
                                                Log.i(_TAG, "Command Class = " + cmd_class);
                                                Log.i(_TAG, "Command Len = " + cmd_len);
                                                Log.i(_TAG, "Command(1:set 3:get 5:report) = " + cmd);
                                                Log.i(_TAG, "parameters[0] = 0x" + toHex(parameters[0]) + ", parameters[1] = 0x" + toHex(parameters[1]) + ", parameters[2] = 0x" + toHex(parameters[2]) + ", parameters[3] = 0x" + toHex(parameters[3]) + ", parameters[4] = 0x" + toHex(parameters[4]) + ", parameters[5] = 0x" + toHex(parameters[5]));
                                                zd.create_CmdStatus_obj(cmd_len, cmd_class, cmd, parameters, zd.generic, zd.specific, zd.support_notification_type, zd.support_routing_sensor_binary);
                                            }
                                            k += 28;
                                        }
                                        Log.e(_TAG, "correctCmdSize=" + zd.cmd_Status_list.size());
                                        zd.num_cmds = zd.cmd_Status_list.size();
                                        if (1 == support_wall_switch) {
                                            zd.support_other_type = 1;
                                        } else if (1 == support_color_tunable_multilevel) {
                                            zd.support_other_type = 2;
                                        }
                                        Log.i(_TAG, "=====================================");

                                        ZwaveAllInfoDataArray.add(zd);
                                        node_count++;
                                        color_increase = false;

                                        // put in node_info HashMap:
                                        int size = ZwaveAllInfoDataArray.size();
                                        for (int idx1 = 0; idx1 < size; idx1++) {
                                            int node_id = ZwaveAllInfoDataArray.get(idx1).node_id;
                                            String node_info_value[] = {
                                                    ZwaveAllInfoDataArray.get(idx1).node_name,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_notification_type,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_routing_sensor_binary,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).generic,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).specific,
                                                    ""+ZwaveAllInfoDataArray.get(idx1).support_other_type
                                            };

                                            shareData.node_info_map.put("" + node_id, node_info_value);
                                        }
                                    }
                                    // skip the fixed part of the node element
                                    k += 35;
                                } else if (218 == sub_type) {

                                    // Room record with the name passed through NativeGSSc before
                                    // StringUtils.nameFormat, as in case 207.
                                    rd = new ZwaveRoomInfoData();
                                    k += 8;

                                    byte[] temp = new byte[25];
                                    int len = 0;
                                    for (int s = k; s < k + 23; s++) {
                                        temp[len++] = pkt[s];
                                        if (pkt[s] == 0) {
                                            break;
                                        }
                                        if (k == s)
                                        {
                                            try{
                                                rd.room_name = String.format("%c", pkt[s]);
                                            }catch(Exception e)
                                            {
                                                rd.room_name = "";
                                            }

                                        }
                                        else
                                        {
                                            rd.room_name += (char) pkt[s];

                                        }

                                    }
                                    rd.room_name= StringUtils.nameFormat(NativeGSSc.native_decode_ourCodec_To_UTF8(temp, temp.length));
                                    if(rd.room_name==null){
                                        rd.room_name="";
                                    }
                                    rd.room_name.replace(" ", "");

                                    rd.room_id = Utility.toUnsigned(pkt[k + 24]);

                                    if (0 == Utility.toUnsigned(pkt[k + 25])   &&  0 == Utility.toUnsigned(pkt[k + 26]) && 0 == Utility.toUnsigned(pkt[k + 27]))
                                    {
                                        rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k + 25]))+ String.format("%03d", Utility.toUnsigned(pkt[k + 26]))+ String.format("%03d", Utility.toUnsigned(pkt[k + 27]));
                                    }else
                                    {
                                        // each part of a stored cam id is one less than its value
                                        rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k + 25])+1)+ String.format("%03d", Utility.toUnsigned(pkt[k + 26])+1)+ String.format("%03d", Utility.toUnsigned(pkt[k + 27])+1);
                                    }

                                    rd.temp_node_id = Utility.toUnsigned(pkt[k + 28]);
                                    rd.humi_node_id = Utility.toUnsigned(pkt[k + 29]);
                                    rd.lux_node_id = Utility.toUnsigned(pkt[k + 30]);
                                    rd.reserved = Utility.toUnsigned(pkt[k + 31]);
                                    rd.num_nodes = (Utility.toUnsigned(pkt[k + 34]) << 8) + Utility.toUnsigned(pkt[k + 35]);

                                    rd.room_node_id = new int[rd.num_nodes];
                                    for (int j = 0; j < rd.num_nodes; j++) {
                                        rd.room_node_id[j] = Utility.toUnsigned(pkt[k + 36 + j]);
                                    }

                                    ZwaveRoomAllInfoDataArray.add(rd);
                                    Log.i(_TAG, "==============Room================");
                                    Log.i(_TAG, "room_id = " + rd.room_id);
                                    Log.i(_TAG, "room_name = " + rd.room_name);
                                    Log.i(_TAG, "temp_node_id = " + rd.temp_node_id);
                                    Log.i(_TAG, "humi_node_id = " + rd.humi_node_id);
                                    Log.i(_TAG, "lux_node_id = " + rd.lux_node_id);
                                    Log.i(_TAG, "reserved = " + rd.reserved);
                                    Log.i(_TAG, "num_nodes = " + rd.num_nodes);
                                    Log.i(_TAG, "room_node_id= " + rd.room_node_id);

                                    k += rd.num_nodes;
                                    // move the "unassigned" room to the end of the list
                                    ZwaveRoomInfoData tmpRoomData;
                                    for ( int ss=0 ; ss<ZwaveRoomAllInfoDataArray.size() ; ss++)
                                    {
                                        if ( null!=(ZwaveRoomAllInfoDataArray.get(ss).room_name) && ZwaveRoomAllInfoDataArray.get(ss).room_name.equalsIgnoreCase("unassigned") )
                                        {
                                            ZwaveRoomAllInfoDataArray.get(ss).room_name= "unassigned";
                                            tmpRoomData = ZwaveRoomAllInfoDataArray.get(ss);
                                            ZwaveRoomAllInfoDataArray.remove(ss);
                                            ZwaveRoomAllInfoDataArray.add(tmpRoomData);
                                            break;
                                        }
                                    }

                                    if (ZwaveRoomAllInfoDataArray.size() > 0) {
                                        int room_size = ZwaveRoomAllInfoDataArray.size();
                                        int node_size = ZwaveAllInfoDataArray.size();
                                        for (int idx1 = 0; idx1 < room_size; idx1++) {
                                            String rKey = "" + ZwaveRoomAllInfoDataArray.get(idx1).room_id;
                                            String rValue[] = {
                                                    ZwaveRoomAllInfoDataArray.get(idx1).room_name,
                                                    "" + ZwaveRoomAllInfoDataArray.get(idx1).temp_node_id,
                                                    "" + ZwaveRoomAllInfoDataArray.get(idx1).humi_node_id,
                                                    "" + ZwaveRoomAllInfoDataArray.get(idx1).lux_node_id
                                            };

                                            shareData.room_info_map.put(rKey, rValue);
                                        }

                                        // put in node_info HashMap:
                                        for (int idx1 = 0; idx1 < node_size; idx1++) {
                                            int node_id = ZwaveAllInfoDataArray.get(idx1).node_id;
                                            for (int idx2 = 0; idx2 < room_size; idx2++) {
                                                int nodes_in_room_count = ZwaveRoomAllInfoDataArray.get(idx2).room_node_id.length;

                                                for (int idx3 = 0; idx3 < nodes_in_room_count; idx3++) {
                                                    if (ZwaveRoomAllInfoDataArray.get(idx2).room_node_id[idx3] == node_id) {
                                                        String node_info_value[] = {
                                                                ZwaveAllInfoDataArray.get(idx1).node_name,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).support_notification_type,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).support_routing_sensor_binary,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).generic,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).specific,
                                                                ""+ZwaveAllInfoDataArray.get(idx1).support_other_type
                                                        };

                                                        shareData.node_info_map.put("" + node_id, node_info_value);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (227 == sub_type) {
                                    // Scene pass as in case 207, bounded by next_value_len.
                                    for (k = i + 2; k < next_value_len; k += 1) {
                                        if (227 == (Utility.toUnsigned(pkt[k]) << 8)
                                                + Utility.toUnsigned(pkt[k + 1])) {

                                            byte tmp_start_time[] = new byte[4];
                                            byte tmp_end_time[] = new byte[4];

                                            if (227 == (Utility.toUnsigned(pkt[k]) << 8) + Utility.toUnsigned(pkt[k + 1])) {
                                                System.out.println("Parse Go!");

                                                scene_data = new ZwaveSceneAllInfoData();
                                                zwave_len = (Utility.toUnsigned(pkt[k + 2]) << 8) + Utility.toUnsigned(pkt[k + 3]);

                                                byte[] temp = new byte[25];
                                                int len = 0;
                                                for (int s = k + 8; s < k + 32; s++) {
                                                    temp[len++] = pkt[s];
                                                    if (pkt[s] == 0) {
                                                        break;
                                                    }
                                                    if (k + 8 == s) {
                                                        try {
                                                            scene_data.sceneName = String.format("%c", pkt[s]);
                                                        } catch (IllegalFormatCodePointException e) {
                                                            scene_data.sceneName = "";
                                                        }
                                                    } else {
                                                        scene_data.sceneName += (char) pkt[s];
                                                    }

                                                }
                                                scene_data.sceneName= StringUtils.nameFormat(temp);

                                                scene_data.sceneID =  Utility.toUnsigned(pkt[k + 32]);
                                                scene_data.num_event = Utility.toUnsigned(pkt[k + 33]);
                                                scene_data.num_action = Utility.toUnsigned(pkt[k + 34]);
                                                scene_data.disable = Utility.toUnsigned(pkt[k + 35]);

                                                scene_data.scene_status = Utility.toUnsigned(pkt[k + 36]);

                                                scene_data.time_weekday_flag = Utility.toUnsigned(pkt[k+40]);
                                                scene_data.schedule_method = Utility.toUnsigned(pkt[k+41]);
                                                if (scene_data.schedule_method == 16)
                                                    scene_data.houseMode = Utility.toUnsigned(pkt[k+42]);

                                                tmp_start_time[3]=pkt[k + 44];
                                                tmp_start_time[2]=pkt[k + 45];
                                                tmp_start_time[1]=pkt[k + 46];
                                                tmp_start_time[0]=pkt[k + 47];
                                                tmp_end_time[3]=pkt[k + 48];
                                                tmp_end_time[2]=pkt[k + 49];
                                                tmp_end_time[1]=pkt[k + 50];
                                                k += 51;
                                                tmp_end_time[0]=pkt[k];
                                                scene_data.start_time = fromByteArray(tmp_start_time);
                                                scene_data.end_time = fromByteArray(tmp_end_time);

                                                Log.i(_TAG, "\nsceneName = " + scene_data.sceneName
                                                        +"\nsceneID = " + scene_data.sceneID
                                                        +"\nnum_event = " + scene_data.num_event
                                                        +"\nnum_action = " + scene_data.num_action
                                                        +"\ndisable = " + scene_data.disable
                                                        +"\nscene_status = " + scene_data.scene_status
                                                        + "\ntime_weekday_flag = "+scene_data.time_weekday_flag
                                                        + "\nschedule_method = "+scene_data.schedule_method
                                                );

                                                //parse for event
                                                if(scene_data.num_event>0){
                                                    int event_start_k = k;
                                                    for(int event_size = 0; event_size < scene_data.num_event; event_size ++) {
                                                        int event_id = Utility.toUnsigned(pkt[event_start_k + 2]);
                                                        int event_node_id = Utility.toUnsigned(pkt[event_start_k + 1]);
                                                        int event_status = Utility.toUnsigned(pkt[event_start_k + 3]);
                                                        int event_type_anchor = Utility.toUnsigned(pkt[event_start_k + 4]);
                                                        int event_type = (pkt[event_start_k + 5]&0xff) + (pkt[event_start_k + 6]<<8)  ;
                                                        int event_criadj = Utility.toUnsigned(pkt[event_start_k + 7]);
                                                        int event_thr1_anchor = Utility.toUnsigned(pkt[event_start_k + 13]);
                                                        int event_thr1_val = Utility.toUnsigned(pkt[event_start_k + 14]);
                                                        int event_thr2_val = Utility.toUnsigned(pkt[event_start_k + 15]);
                                                        byte event_parameter[] = Arrays.copyOfRange(pkt, event_start_k + 16, event_start_k + 40);

                                                        scene_data.create_event_action_obj(event_id, event_node_id,
                                                                event_status, event_type_anchor, event_type,
                                                                event_criadj, 0, event_thr1_anchor,
                                                                event_thr1_val, event_thr2_val, event_parameter,0);

                                                        event_start_k += 40;
                                                    }
                                                    k = event_start_k;
                                                }


                                                //parse for action
                                                if(scene_data.num_action>0){
                                                    int action_start_k = k;
                                                    for(int action_size = 0; action_size < scene_data.num_action; action_size ++) {
                                                        int action_id = Utility.toUnsigned(pkt[action_start_k + 2]);
                                                        int action_node_id = Utility.toUnsigned(pkt[action_start_k + 1]);
                                                        int action_class = Utility.toUnsigned(pkt[action_start_k + 3]);
                                                        int action_property = Utility.toUnsigned(pkt[action_start_k + 4]);
                                                        int action_id_after_event = Utility.toUnsigned(pkt[action_start_k + 5]);

                                                        int action_time_after_slider_id = Utility.toUnsigned(pkt[action_start_k + 6]);
                                                        int action_size_value = Utility.toUnsigned(pkt[action_start_k + 7]);

                                                        byte action_value[] = Arrays.copyOfRange(pkt, action_start_k + 8, action_start_k + 32);

                                                        scene_data.create_event_action_obj(action_id, action_node_id,
                                                                0, action_class, action_property,
                                                                0,0,action_id_after_event,action_time_after_slider_id,action_size_value,action_value,1);

                                                        action_start_k += 32;
                                                    }
                                                    k = action_start_k;

                                                }


                                                ZwaveSceneAllInfoDataArray.add(scene_data);
                                            }
                                        }
                                    }
                                } else if (205 == sub_type) {
                                    // Only this copy of the totals branch logs the values it read.
                                    totalNodeCount = Utility.toUnsigned(pkt[k + 7]);
                                    totalRoomCount = Utility.toUnsigned(pkt[k + 15]);
                                    totalSceneCount = Utility.toUnsigned(pkt[k + 23]);
                                    houseMode = Utility.toUnsigned(pkt[k + 31]);
                                    Log.e(_TAG, "totalNodeCount = " + totalNodeCount);
                                    Log.e(_TAG, "totalRoomCount = " + totalRoomCount);
                                    Log.e(_TAG, "totalSceneCount = " + totalSceneCount);
                                    Log.e(_TAG, "houseMode = " + houseMode);
                                }
                            }
                            break;
                        // House mode is the byte 7 after the value start, at pkt[i + 9]. The guard
                        // only checks i + 2, so a message too short for that read ends in the -4
                        // path.
                        case 241:
                            if (i + 2 < head_size) {
                                houseMode = Utility.toUnsigned(pkt[i + 2 + 7]);
                            }
                            break;
                    }
                }
                // Ends the 0xF9 case; the for statement then steps i by this element's length,
                // however far k scanned.
                break;
            }

        }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(_TAG, "message shorter than declared, length = " + pkt.length);
            return -4;
        }
        // Also reached when no element matched any case, in which case the lists may be empty.
        Log.d(_TAG, "Parse done!");
        return 0;
    }

    private byte[] decodeToUTF8(byte[] data) {
        ArrayList<Byte> list = new ArrayList();
        byte[] utf8;
        for (int i = 0;  i < data.length; i++) {
            if((data[0] & 0xf9) == 0xf9){
                data[0] = 0xe;
            }
        }
        for(int i = 0; i < data.length; i+=2){
            if(((data[i] & 0xe) == 0xe))
                list.add(data[i+1]);
        }
        utf8 = new byte[list.size()];
        for(int i = 0;  i < list.size(); i++){
            utf8[i] = list.get(i);
        }
        return utf8;
    }

    /**
     * Classifies one command record of the node in zd by its class. It bumps cmd_count_switch or
     * cmd_count_sensor, flags wall switch or colour control, and reads wake-up limits for class
     * 132. Through cmd_class_increase it tells Parse whether to store the record. It reads
     * zd.support_notification_type and the support_routing_sensor_binary field, both set for the
     * current node just before the command loop.
     */
    void parseCmdClass(int cmd_class, int cmd_len, byte parameters[], ZwaveAllInfoData zd) {
        // This local shadows the field of the same name and is taken from the node, which Parse
        // filled from the field just before the command loop.
        int support_notification_type =zd.support_notification_type;

        cmd_class_increase = true;
            switch (cmd_class) {
                // Class 0 leaves cmd_class_increase true whatever its length, so Parse stores it
                // only when its length is non-zero; it counts toward neither counter.
                case 0:
                    if (cmd_len == 0) {
                        cmd_class_increase = true;
                    }
                    break;
                // Sensor-counted classes are 113, 91, 128, 64, 99, 68, 50, 49, 43, 32, 156, 148,
                // 67 and 121, plus 48 and 114 under conditions. Switch-counted classes are 96, 98,
                // 102, 38 and 37, plus one class 51 per node. Each listed class leaves the record
                // marked for storing.
                case 113:
                    cmd_count_sensor++;
                break;
                // Class 132 counts toward neither counter; its first 12 parameter bytes are read
                // as the wake-up limits.
                case 132:
                parseWakeupTime(parameters, zd);
                break;
                case 96:
                    cmd_count_switch++;
                break;
                case 98:
                    cmd_count_switch++;
                break;
                case 91:
                    cmd_count_sensor++;
                break;
                case 128:
                    cmd_count_sensor++;
                break;
                case 102:
                    cmd_count_switch++;
                break;
                case 38:
                    cmd_count_switch++;
                break;
                case  64:
                    cmd_count_sensor++;
                break;

                case 99:
                    cmd_count_sensor++;
                break;
                case 68:
                    cmd_count_sensor++;
                break;

                case 50:
                    cmd_count_sensor++;
                break;
                case 49:
                    cmd_count_sensor++;
                break;
                case 43:
                    cmd_count_sensor++;
                break;
                case 37:
                    cmd_count_switch++;
                break;
                case 32:
                    cmd_count_sensor++;
                break;
                // Class 48 is not counted for a node with notification type 1. Otherwise it counts
                // as a sensor when its length exceeds 3, or at any length when the node is a
                // routing binary sensor (generic 32, specific 1). A length-3 record on a generic
                // 16 node counts nothing.
                case 48:
                    if ( 1==support_notification_type)
                        break;
                    if ( 3<cmd_len )
                    {
                        cmd_count_sensor++;
                        break;
                    }else
                        if ( 1==support_routing_sensor_binary)
                        {
                            cmd_count_sensor++;
                            break;
                        }
                break;
                // The first six parameter bytes are compared against fixed patterns. A match flags
                // a wall switch without counting; anything else counts as a sensor.
                case 114:
                        // known multi-button remote controllers are treated as wall switches
                        if (  1==parameters[0]  &&  60==parameters[1] &&  0==parameters[2] &&
                              1==parameters[3]  &&  0==parameters[4] &&  6==parameters[5]     ) {
                            support_wall_switch = 1;
                            break;
                        } else
                        if (  1==parameters[0]  &&  60==parameters[1] &&  0==parameters[2] &&
                              1==parameters[3]  &&  0==parameters[4] &&  3==parameters[5]     ) {
                            support_wall_switch = 1;
                            break;
                        }else
                        if (  1==parameters[0]  &&  60==parameters[1] &&  0==parameters[2] &&
                              1==parameters[3]  &&  0==parameters[4] && 21==parameters[5]     ) {
                            support_wall_switch = 1;
                            break;
                        } else
                        if (  1==parameters[0]  &&  60==parameters[1] &&  0==parameters[2] &&
                              1==parameters[3]  &&  0==parameters[4] && 15==parameters[5]     ) {
                            support_wall_switch = 1;
                            break;
                        } else
                        if (  0==parameters[0]  && (byte) 138==parameters[1] &&  1==parameters[2] &&
                              3==parameters[3]  &&  0==parameters[4] && 96==parameters[5]     ) {
                            support_wall_switch = 1;
                            break;
                        } else
                        if (  1==parameters[0]  &&  60==parameters[1] &&  0==parameters[2] &&
                              1==parameters[3]  &&  0==parameters[4] && 18==parameters[5]     ) {
                            support_wall_switch = 1;
                            break;
                        } else
                        if (  1==parameters[0]  &&  60==parameters[1] &&  0==parameters[2] &&
                              1==parameters[3]  &&  0==parameters[4] && 19==parameters[5]     ) {
                            support_wall_switch = 1;
                            break;
                        }else{
                            cmd_count_sensor++;
                        }
                break;
                case 156:
                    cmd_count_sensor++;
                break;
                case 148:
                    cmd_count_sensor++;
                break;
                case 67:
                    cmd_count_sensor++;
                break;
                case 121:
                    cmd_count_sensor++;
                break;
                // Class 94 is kept for storing but counted nowhere.
                case 94:
                    //skip
                break;
                // Each class 51 record flags colour control for support_other_type, but only the
                // node's first one adds to cmd_count_switch; a node with three class 51 records
                // adds 1.
                case 51:
                support_color_tunable_multilevel = 1;
                if ( !color_increase) {
                    color_increase = true;
                    cmd_count_switch++;
                }
                break;
                // An unlisted class counts nowhere and is not stored, though Parse still steps
                // past it.
                default:
                    cmd_class_increase = false;
                break;
            }
    }

    /**
     * Reads four 24-bit values from parameters[0..11], three bytes each with the highest first:
     * the minimum, maximum, default and step wake-up times. It then marks the node as having
     * wake-up. parameters has 25 bytes, so these reads never run off its end.
     */
    private void parseWakeupTime(byte[] parameters, ZwaveAllInfoData zd) {
        byte []minByte = new byte[3];
        byte []maxByte = new byte[3];
        byte []defByte = new byte[3];
        byte []stepByte = new byte[3];

        minByte[0] = parameters[0];
        minByte[1] = parameters[1];
        minByte[2] = parameters[2];
        maxByte[0] = parameters[3];
        maxByte[1] = parameters[4];
        maxByte[2] = parameters[5];
        defByte[0] = parameters[6];
        defByte[1] = parameters[7];
        defByte[2] = parameters[8];
        stepByte[0] = parameters[9];
        stepByte[1] = parameters[10];
        stepByte[2] = parameters[11];

        zd.minWakeupTime = convertWakeupTime(minByte);
        zd.maxWakeupTime = convertWakeupTime(maxByte);
        zd.defWakeupTime = convertWakeupTime(defByte);
        zd.stepWakeupTime = convertWakeupTime(stepByte);
        zd.hasWakeupFunc = true;
    }
    /**
     * Masks each byte before shifting, so the result is 0 to 16777215; bytes 0x00, 0x0E, 0x10 give
     * 3600.
     */
    private int convertWakeupTime(byte [] param) {
        int tmp = (param[0]&0xFF) << 16;
        tmp += (param[1]&0xFF) << 8;
        tmp += (param[2]&0xFF);

        return tmp;
    }

    /**
     * Turns the node's generic and specific device type bytes into capability flags. Every flag is
     * reset to -1 first so each node is judged on its own; then only the flags for the matching
     * generic case are set to 1, and an unknown generic leaves all of them at -1. The four flags
     * Parse copies to the node are support_sensor_type, support_switch_type,
     * support_notification_type and support_routing_sensor_binary.
     */
    void parseGenericType(int generic, int specific) {
        support_satellite_receiver = -1;
        support_door_bell = -1;
        support_display_device = -1;
        support_door_lock = -1;
        support_remote_control = -1;
        support_meter = -1;
        support_meter_pulse = -1;
        support_non_interoperable = -1;
        support_repeater_slave = -1;
        support_security_panel = -1;
        support_energy_production = -1;
        support_sensor = -1;
        support_smoke_sensor = -1;
        sensor_binary=-1;
        support_routing_sensor_binary=-1;
        support_central_controller = -1;
        support_scene_controller = -1;
        support_installer_tool = -1;
        support_set_top_box = -1;
        support_sub_system_controller = -1;
        support_tv_device = -1;
        support_gateway_device = -1;
        support_power_switch_on_off = -1;
        support_binary_scene_switch = -1;
        support_power_strip_device = -1;
        support_siren_device = -1;
        support_open_close = -1;
        support_color_tunable_binary = -1;
        support_motor_control = -1;
        support_light_dimmer = -1;
        support_multilevel_scene_switch = -1;
        support_fan_switch = -1;
        support_color_tunable_multilevel = -1;
        support_remote_switch = -1;
        support_toggle_switch = -1;
        support_thermostat = -1;
        support_setpoint_thermostat = -1;
        support_garage = -1;
        support_residential_HRV = -1;
        support_window_covering = -1;
        support_zip = -1;
        support_wall_controller = -1;
        support_secure_extender = -1;
        support_general_appliance = -1;
        support_kitchen_applance = -1;
        support_laundry_applance = -1;
        support_notification_type = -1;
        support_switch_type = -1;
        support_sensor_type = -1;
        support_other_type = -1;

        // support_sensor_type becomes 1 for generic 1, 7, 15, 32, 33, 49 and 161.
        // support_switch_type becomes 1 for 9, 16, 17, 18 and 19, and for 64 with specific 1 to
        // 10. support_notification_type becomes 1 only for 7.
        switch (generic) {
            // Every specific value, listed or not, sets the remote control flag the same way.
            case 1:
            //0x01: Portable Remote Controller, 0x02: Portable Scene Controller
            //0x03: Portable Installer Tool, 0x04: Remote Control AV,
            //0x06: Remote Control Simple
                support_sensor_type = 1;
                 switch ( specific )
                 {
                     case 1:
                     case 2:
                     case 3:
                     case 4:
                     case 6:
                        support_remote_control = 1;
                         break;
                     default:
                         support_remote_control = 1;
                         break;
                 }
                break;
            // Unknown specific values fall back to the central controller flag.
            case 2:
                switch ( specific )
                 {
                     case 1:
                         support_central_controller = 1;
                         break;
                     case 2:
                         support_scene_controller = 1;
                         break;
                     case 3:
                        support_installer_tool = 1;
                        break;
                     case 4:
                         support_set_top_box = 1;
                         break;
                     case 5:
                         support_sub_system_controller = 1;
                        break;
                     case 6:
                         support_tv_device= 1;
                        break;
                     case 7:
                         support_gateway_device = 1;
                        break;
                    default:
                         support_central_controller = 1;
                         break;
                 }
            break;
            // Specific 18 sets the door bell flag; every other specific sets the satellite
            // receiver flag.
            case 3:
                switch (specific) {
                    case 4:
                        //0x04: Network-aware Device
                    case 17:
                        //0x11: Simple Display
                        support_satellite_receiver = 1;
                        break;
                    case 18:
                        //0x12: Network-aware Display
                        support_door_bell = 1;
                        break;
                    default:
                        support_satellite_receiver = 1;
                        break;
                }
                break;
            case 4:
                switch (specific) {
                    case 1:
                        //0x01: Network-aware Device
                        support_display_device = 1;
                        break;
                    default:
                        support_display_device = 1;
                        break;
                }
                break;
            case 5:
                support_secure_extender = 1;
                //0x05: Secure Extender
                break;
            // An unknown specific sets no flag, so a generic 6 node may end with every flag at -1.
            case 6:
                switch ( specific )
                {
                    case 1:
                        support_general_appliance = 1;
                        break;
                    case 2:
                        support_kitchen_applance = 1;
                        break;
                    case 3:
                        support_laundry_applance = 1;
                        break;
                    default:
                }
                //0x06: GENERIC Appliance, 0x02: Kitchen Appliance
                break;
            // Generic 7 is the only type that sets support_notification_type, which makes
            // parseCmdClass leave class 48 records out of its counts.
            case 7:
                support_sensor_type = 1;
                support_notification_type = 1;
                break;
            // Every specific value sets support_thermostat; 67 also sets the setpoint flag.
            case 8:
                //0x08: GENERIC Thermostat
                switch (specific) {
                    case 1: //0x01: General Thermostate
                    case 2: //0x02:Complex Tumable
                    case 3: //0x03:Complex MultiPhase
                    case 5: //0x05:Complex Auto
                    case 6: //0x06:Complex Energy save
                    case 4: //0x04::
                        support_thermostat = 1;
                        break;
                    case 67:
                        //0x43: Setpoint Thermostat
                        support_setpoint_thermostat = 1;
                        support_thermostat = 1;
                        break;
                    default:
                        support_thermostat = 1;
                        break;
                }
                break;
            case 9:
                //0x09: GENERIC Window Covering
                support_window_covering = 1;
                support_switch_type = 1;
                break;
            // Generic 10 sets nothing, unlike 15, which sets the repeater and sensor type flags.
            case 10:
                //0x0A GENERIC REPEATER Slave
                break;
            case 15:
                //0x0F: REPEATER Slave
                //0x01: Repeater Slave
                support_repeater_slave = 1;
                support_sensor_type = 1;
                break;
            // Unknown specific values count as on/off power switches.
            case 16:
                //0x10: GENERIC Binary Switch
                support_switch_type = 1;
                switch ( specific )
                {
                    case 1:
                         support_power_switch_on_off=1;
                        break;
                    case 2:
                        support_color_tunable_binary = 1;
                        break;
                    case 3:
                        support_binary_scene_switch = 1;
                        break;
                    case 4:
                        support_power_strip_device = 1;
                        break;
                    case 5:
                        support_siren_device = 1;
                        break;
                    case 6:
                        support_open_close = 1;
                        break;
                    default:
                        support_power_switch_on_off = 1;
                        break;
                }
                break;
                // The colour flag set for specific 2 is reset by Parse before the command loop
                // when the node has commands, so it does not reach support_other_type.
                case 17:
                //0x11: GENERIC Mutilevel Switch
                support_switch_type = 1;
                switch ( specific )
                {
                    case 1:
                        support_light_dimmer = 1;
                        break;
                    case 2:
                        support_color_tunable_multilevel = 1;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        // 0x03 motor control Cleatop
                        // 0x05 motor control Cleatop
                        // 0x06 selectable
                        // 0x07 correction mode
                        support_motor_control = 1;
                        break;
                    case 4:
                        support_multilevel_scene_switch = 1;
                        break;
                    case 8:
                        support_fan_switch = 1;
                        break;
                    default:
                        support_motor_control = 1;
                        break;
                }
                break;
            case 18:
                //0x12: GENERIC Remote Switch
                support_switch_type = 1;
                switch ( specific )
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        support_remote_switch = 1;
                        break;
                    default:
                        support_remote_switch = 1;
                        break;
                }
                break;
            case 19:
                //0x13: GENERIC Toggal Switch
                support_switch_type = 1;
                switch ( specific )
                {
                    case 1:
                    case 2:
                        support_toggle_switch = 1;
                        break;
                    default:
                        support_toggle_switch = 1;
                        break;
                }
                break;
            case 21:
                //0x15: GENERIC Zip Node
                support_zip = 1;
                break;
            case 22:
                //0x16: GENERIC Ventilation
                support_residential_HRV = 1;
                break;
            case 23:
                //0x17: GENERIC Security Panel
                support_security_panel = 1;
                break;
            case 24:
                //0x18: GENERIC Wall Controller
                support_wall_controller = 1;
                break;
            // Only specific 1 sets support_routing_sensor_binary, which Parse copies to the node
            // and parseCmdClass uses for class 48; other specifics set sensor_binary instead.
            case 32:
                //0x20: SENSOR Binary
                support_sensor_type = 1;
                switch ( specific )
                {
                    case 1:
                        support_routing_sensor_binary=1;
                        break;
                    default:
                        sensor_binary = 1;
                        break;
                }
                break;
            case 33:
                //0x21: SENSOR Multilevel
                support_sensor_type = 1;
                support_sensor = 1;
                break;
            case 49:
                //0x31: Meter
                support_sensor_type = 1;
                switch ( specific )
                {
                    case 1:
                    case 2:
                    case 3:
                        support_meter = 1;
                        break;
                    default:
                        support_meter = 1;
                        break;
                }
                break;
            case 48:
                //0x30: Meter Pulse
                support_meter_pulse=1;
                break;
            // Specifics 1 to 10 also set the switch type, with 7 flagged as garage rather than
            // door lock. Any other specific sets only the door lock flag.
            case 64:
                switch ( specific )
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                        support_switch_type = 1;
                        support_door_lock = 1;
                        break;
                    case 7:
                        support_switch_type  = 1;
                        support_garage = 1;
                        break;
                    default:
                        support_door_lock = 1;
                        break;
                }
                break;
            case 255:
                support_non_interoperable = 1;
                //0xFF: GENERIC Non interoperable
                break;
            // Specifics 6 to 10 set the smoke sensor flag; all others set the general sensor flag.
            case 161:
                //0xA1: SENSOR Alarm
                support_sensor_type = 1;
                switch ( specific )
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 11:
                        support_sensor = 1;
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        support_smoke_sensor=1;
                        break;
                    default:
                        support_sensor = 1;
                        break;
                }
                break;
            // Generic 96 sets no flag, so such a node keeps every flag at -1.
            case 64+32:
                //0x60:GENERIC Multi Channel
            break;
            case 80:
                //0x50
                support_energy_production = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Gives two hex digits for a byte, high nibble first. The shift sign-extends a negative byte,
     * but the 0xF mask keeps only the nibble, so (byte)0xAB gives "AB".
     */
    public static String toHex(byte paramByte) {
        String str = "";
        str ="" + "0123456789ABCDEF".charAt(paramByte >> 4 & 0xF) ;
        str += "0123456789ABCDEF".charAt(paramByte & 0xF) ;
        return str;
    }


    private void exportByteArrayFile(byte[] byteArray, String fileName) throws IOException {
        try {
            // Get the file path
            File file = new File(AppUtils.mContext1.getExternalFilesDir(null), fileName);

            // Create a FileOutputStream to write the byte[] data to the file
            FileOutputStream outputStream = new FileOutputStream(file);

            // Write the byte[] data to the file
            outputStream.write(byteArray);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }





    /**
     * Stores the message for the next run and marks the result as not yet known with -1. It must
     * be called before run; with no message set, run passes null to Parse.
     */
    public void setRxMsg(byte[] msg)
    {
        rxMsg = msg;
        failedReason = -1;
    }

    /**
     * Parses the stored message and, on success with a listener set, hands the three lists to the
     * listener and then copies the totals and house mode into shareData. The copy comes after the
     * callback, so code inside onParseFinish that reads shareData still sees the previous totals.
     * On failure, neither the listener nor the totals are touched.
     */
    @Override
    public void run() {
        failedReason = Parse(rxMsg);
        // A missing listener skips the callback and also skips copying the totals into shareData.
        if (failedReason == 0 && ZwaveAllInfoDataArray != null && deviceParseListener != null) {
            deviceParseListener.onParseFinish(ZwaveAllInfoDataArray, ZwaveRoomAllInfoDataArray, ZwaveSceneAllInfoDataArray);
            shareData.totalNodeCount = totalNodeCount;
            shareData.totalRoomCount = totalRoomCount;
            shareData.totalSceneCount = totalSceneCount;
            shareData.houseMode = houseMode;

        }
    }

    /**
     * Reads four bytes with the highest first. The lower three are masked and the top byte's sign
     * bits are shifted out, so [0x00, 0x00, 0x0E, 0x10] gives 3600 and a top byte of 0xFF gives a
     * negative int.
     */
    int fromByteArray(byte[] bytes) {
        return bytes[0] << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
    }

    /**
     * Callback for run; it is called on whatever thread runs this object.
     */
    public  interface DeviceParseListener{

        /**
         * Receives the same list objects this instance keeps in its fields. The next Parse
         * replaces the fields with new lists and leaves these as they are.
         */
        void onParseFinish(ArrayList<ZwaveAllInfoData> zwaveAllInfoDataArray, ArrayList<ZwaveRoomInfoData> zwaveRoomInfoData, ArrayList<ZwaveSceneAllInfoData> zwaveSceneAllInfoData);
    }

    /**
     * Null means run parses without reporting and without updating the shared totals.
     */
    public DeviceParseListener deviceParseListener;

    public void setDeviceParseListener(DeviceParseListener listener){
        deviceParseListener = listener;
    }

    /**
     * Returns the byte as 0 to 255 by adding the sign bit's weight to the low seven bits:
     * (byte)0xF9, which is -7, gives 128 + 121 = 249.
     */
    int toUnsigned(byte x){
        return (x &0x80) + (x & 0x7f);
    }


}
