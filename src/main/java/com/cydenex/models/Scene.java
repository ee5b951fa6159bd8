/*
 * Decodes a binary scene record into a Scene. A fixed header supplies the name, the ids, the
 * counts, the flags and a start and end time stored lowest byte first. After the header come
 * 40-byte event records and then 32-byte action records. createEventActionObj turns each record
 * into a CmdStatus, whose constructor looks the node up (or picks a sensor node from a room) in
 * the shared ZwaveShareData maps. It then classifies the record with parse_Parameters, using
 * cmd_class and the node's generic and specific values. parse_Parameters fills in display text, a
 * unit, an on/off state and support flags, and the constructor derives sensor_type_value from
 * those flags in a fixed priority. Called again with isReport, parse_Parameters inverts the stored
 * state in parameters; with isSetting it encodes an entered value, and because CmdStatus is an
 * inner class it also writes Scene-level fields such as remove, airStatus, the multi channel
 * arrays and the event list itself.
 */
package com.cydenex.models;

import com.cydenex.utility.StringUtils;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The public final fields hold the header, decoded once by the constructor. The other public
 * fields are scene-wide state that CmdStatus objects write while they are being built, so their
 * values depend on the order in which records were parsed, and the last writer wins.
 */
public class Scene implements Serializable {

    /**
     * sceneStatus and the other single-byte header fields come from fixed packet offsets, each
     * passed through Utility.toUnsigned: sceneId 32, numEvent 33, numAction 34, disable 35,
     * sceneStatus 36, timeWeekdayFlag 40 and scheduleMethod 41.
     */
    public final int sceneStatus;
    /**
     * Built from packet bytes 44 to 47, with byte 44 least significant. fromByteArray yields an
     * int that is widened here, so when byte 47 is 0x80 or more the long is negative rather than a
     * large positive count.
     */
    public final long startTime;
    /**
     * Built from packet bytes 48 to 51, in the same way as startTime and with the same sign
     * behaviour when the top byte is 0x80 or more.
     */
    public final long endTime;
    public final int sceneId;
    public final int scheduleMethod;
    public final String sceneName;
    /**
     * The number of event records the header announces. The constructor reads fewer when the
     * packet ends first, so eventCmdStatusList can be shorter than this.
     */
    public final int numEvent;
    public final int timeWeekdayFlag;
    /**
     * The same rule as numEvent, applied to the 32-byte action records, which the constructor
     * reads only after the event records.
     */
    public final int numAction;
    /**
     * Most significant byte first, which is the reverse of the packet order and the order
     * fromByteArray expects.
     */
    public final byte[] startTimeByte;
    public final byte[] endTimeByte;
    public final int disable;

    int compare;
    int remainSec;
    int cameraValue;
    int andOr;
    byte[] parameters;
    /**
     * Scene-level flags checked by createEventActionObj: when both are true, the next status is
     * not stored and both are reset to false. CmdStatus declares fields with the same names, so
     * writes made inside CmdStatus land on its own fields and never on these.
     */
    public boolean curtain_support = false;
    public boolean switch_support = false;
    String _TAG = "Scene ";
    /**
     * Set from parameters[0] of a cmd_class 64 record during a non-report parse, as a signed
     * value, so 0xFF becomes -1. Every CmdStatus of the scene writes this same field, so the last
     * such record parsed wins.
     */
    public int airStatus;
    /**
     * Works like airStatus, but is written by cmd_class 68 records.
     */
    public int fanPower;
    /**
     * Written by CmdStatus code, which declares no field of this name, to mark a record as
     * unwanted. createEventActionObj resets it to false after each construction.
     */
    boolean remove = false;

    /**
     * Filled in packet order by createEventActionObj for type 0 records. While a later record is
     * being constructed, the cmd_class 91 and 96 branches of parse_Parameters may remove an
     * earlier entry from this list, so its size and indices can shrink during the constructor.
     */
    public ArrayList<CmdStatus> eventCmdStatusList = new ArrayList<>();
    /**
     * Holds type 1 records in packet order; nothing in this class removes from it.
     */
    public ArrayList<CmdStatus> actionCmdStatusList = new ArrayList<>();
    /**
     * Set by the multi channel branch of parse_Parameters: 1 for a switch channel, 0 for a multi
     * meter, and -1 when the embedded class is none of the handled ones.
     */
    public int support_other_type = -1;
    /**
     * Counts the multi channel binary switch records that wrote an entry of multi_status. It is
     * never decremented, so repeated records for one channel raise it each time.
     */
    public int isMulti = 0;
    /**
     * Indexed by channel minus one. Only channels 1 to 7 are written, so indices 7 and above stay
     * false.
     */
    public boolean[] multi_status = new boolean[128];
    /**
     * Counts the multi channel level records that wrote multi_level_status, with the same counting
     * rule as isMulti.
     */
    public int isMultiLevel = 0;
    /**
     * Maps channel minus one to the signed level byte, so 0x63 stores 99 and 0xFF stores -1. Only
     * indices 0 to 6 are written.
     */
    public int[] multi_level_status = new int[128];
    /**
     * Copied from live_str and scale_str by parseThermostatData, so these hold the last thermostat
     * reading parsed for any record of the scene.
     */
    public String temperature_str_Thermostat = "";
    public String temperature_scale_Thermostat = "";
    /**
     * Set by sensor_type when a multilevel sensor record carries a temperature; null until then.
     */
    public String temperature_str_air;
    /**
     * The array given to the constructor, kept by reference. Each CmdStatus gets its own copy of
     * its parameter bytes, so writes by parse_Parameters do not change pkt.
     */
    public byte[] pkt;

    /**
     * Requires at least 52 bytes, because the name and header reads go up to index 51 without a
     * length check. A shorter array throws ArrayIndexOutOfBoundsException and null throws
     * NullPointerException. After the header come numEvent 40-byte event records and then
     * numAction 32-byte action records. createEventActionObj turns each one into a CmdStatus, so
     * all node lookups and parsing run inside this constructor.
     */
    public Scene(byte[] data) {
        int i = 0;
        pkt = data;

        // The name bytes sit at 8 to 31, at most 24 of them, so a 25-byte buffer always keeps at
        // least one trailing zero. Copying stops at the first zero byte; any bytes after it are
        // ignored even if they are nonzero.
        byte[] nameBuffer = new byte[25];
        for (i = 8; (i < 32) && (data[i] != 0x00); i++) {
            nameBuffer[i - 8] = data[i];
        }
        // nameFormat receives the whole 25-byte buffer, including the zero bytes that follow a
        // short name.
        sceneName = StringUtils.nameFormat(nameBuffer);
        // Header bytes 37 to 39 and 42 to 43 are not read.
        sceneId = Utility.toUnsigned(data[32]);
        numEvent = Utility.toUnsigned(data[33]);
        numAction = Utility.toUnsigned(data[34]);
        disable = Utility.toUnsigned(data[35]);
        sceneStatus = Utility.toUnsigned(data[36]);
        timeWeekdayFlag = Utility.toUnsigned(data[40]);
        scheduleMethod = Utility.toUnsigned(data[41]);

        // The packet stores each time with its lowest byte first, so the bytes are placed in
        // reverse for fromByteArray, which treats index 0 as the highest byte. Example:
        // data[44..47] = 0x10, 0x27, 0x00, 0x00 gives startTimeByte {0x00, 0x00, 0x27, 0x10} and
        // startTime 0x2710 = 10000.
        startTimeByte = new byte[4];
        endTimeByte = new byte[4];

        //reverse byte order
        startTimeByte[3] = data[44];
        startTimeByte[2] = data[45];
        startTimeByte[1] = data[46];
        startTimeByte[0] = data[47];
        endTimeByte[3] = data[48];
        endTimeByte[2] = data[49];
        endTimeByte[1] = data[50];
        endTimeByte[0] = data[51];
        startTime = fromByteArray(startTimeByte);
        endTime = fromByteArray(endTimeByte);

        //event
        i = 51;//event data starts at i + 1
        // These locals shadow the fields of the same names, so the values parsed from records go
        // only into the CmdStatus objects and never into the Scene fields.
        int room_id = 0;
        int node_id = 0;
        int and_or = 0;
        int cameraValue = 0;
        int remainSec = 0;
        int compare = 0;
        int trigger_sec = 0;
        int cmdLen = 0;
        int cmd_class = 0;
        int cmd = 0;
        // i always points at the byte just before the current record. It starts at 51, so the
        // first event begins at 52, and all offsets below are relative to that i.
        if (0 < numEvent) {
            // The guard requires the cmd byte at i+15 to exist. Then i+16 is at most data.length,
            // so the copyOfRange below is legal even for a truncated last record, and parameter
            // bytes past the end of the packet are filled with zero. Example: the first event
            // spans bytes 52 to 91, with node_id at 52 and cmd at 66.
            for (int n = 0; n < numEvent && i + 15 < data.length; n++) {
                node_id = Utility.toUnsigned(data[i + 1]);
                room_id = Utility.toUnsigned(data[i + 2]);
                and_or = Utility.toUnsigned(data[i + 3]);
                cameraValue = Utility.toUnsigned(data[i + 4]);
                // Two-byte fields are stored low byte first: data[i+5] = 0x2C and data[i+6] = 0x01
                // give 0x012C = 300.
                remainSec = Utility.toUnsigned(data[i + 5]) | (Utility.toUnsigned(data[i + 6]) << 8);
                compare = Utility.toUnsigned(data[i + 7]);
                // Uses the same low-byte-first layout as remainSec. Bytes i+10 to i+12 are
                // skipped.
                trigger_sec = Utility.toUnsigned(data[i + 8]) | (Utility.toUnsigned(data[i + 9]) << 8);
                cmdLen = Utility.toUnsigned(data[i + 13]);
                cmd_class = Utility.toUnsigned(data[i + 14]);
                cmd = Utility.toUnsigned(data[i + 15]);
                // After this step, i-24 to i-1 are the 24 bytes right after the cmd byte, that is
                // old i+16 to old i+39. The record's last byte, now at i, is not included and
                // serves as the byte before the next record. For the first event the parameters
                // are bytes 67 to 90.
                i = i + 40; // each event is 40 bytes
                // Type 0 puts the resulting status in eventCmdStatusList.
                createEventActionObj(room_id, node_id, and_or, cameraValue, remainSec, compare, trigger_sec,
                        cmdLen, cmd_class, cmd, Arrays.copyOfRange(data, i - 24, i), 0);
            }
        }
        //action parse data
        if (0 < numAction) {
            // Action records start right after the last event that was read, at the current i, so
            // a packet cut short inside the events shifts where actions are read from. Each action
            // record needs its cmd byte at i+7.
            for (int n = 0; n < numAction && i + 7 < data.length; n++) {
                node_id = Utility.toUnsigned(data[i + 1]);
                room_id = Utility.toUnsigned(data[i + 2]);
                // Action records have no and_or, remain, compare or trigger fields. Here
                // cameraValue sits at i+3 instead of i+4, and byte i+4 is skipped.
                cameraValue = Utility.toUnsigned(data[i + 3]);
                cmdLen = Utility.toUnsigned(data[i + 5]);
                cmd_class = Utility.toUnsigned(data[i + 6]);
                cmd = Utility.toUnsigned(data[i + 7]);
                // parameters become old i+8 to old i+31, the 24 bytes after the cmd byte. As with
                // events, the record's last byte at the new i is left out, and bytes past the
                // packet end are zero-filled.
                i = i + 32; // each action is 32 bytes
                // and_or, compare, remainSec and trigger_sec still hold the values of the last
                // event parsed, or 0 when no event was read, because action records never set
                // them. Type 1 stores the resulting status in actionCmdStatusList.
                createEventActionObj(room_id, node_id, and_or, cameraValue, compare, remainSec,
                        trigger_sec, cmdLen, cmd_class, cmd, Arrays.copyOfRange(data, i - 24, i), 1);
            }
        }
    }

    /**
     * Needs at least four elements. Each byte is masked with 0xFF so a negative byte contributes
     * only its eight bits. Example: {0x00, 0x01, 0x00, 0xFF} gives 0x000100FF = 65791. When
     * bytes[0] is 0x80 or more, the int is negative.
     */
    int fromByteArray(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24)
                | ((bytes[1] & 0xFF) << 16)
                | ((bytes[2] & 0xFF) << 8)
                | ((bytes[3] & 0xFF) << 0);
    }

    /**
     * Builds one CmdStatus from a parsed record and stores it; type 0 marks an event and any other
     * value an action. Construction does the node lookup and classification, and may change Scene
     * state such as remove, airStatus and eventCmdStatusList before this method decides where the
     * new status goes.
     */
    public void createEventActionObj(int room_id, int node_id, int and_or, int cameraValue,
                                     int remain_sec, int compare, int trigger_sec,
                                     int cmdLen, int cmd_class, int cmd,
                                     byte[] parameters, int type) {
        remove = false;
        Scene.CmdStatus status = new CmdStatus(room_id, node_id, and_or, cameraValue,
                remain_sec, compare,
                cmdLen, cmd_class, cmd,
                parameters);
        // trigger_sec is not a constructor argument, so it is assigned after construction and has
        // no influence on how the record is classified.
        status.trigger_sec = trigger_sec;
        remove = false;
        // Whatever remove was set to during construction, the status is stored unless both
        // Scene-level curtain_support and switch_support are true. In that case both flags are
        // cleared and only this one status is skipped.
        if (curtain_support && switch_support) {
            curtain_support = false;
            switch_support = false;
        } else if (!remove || 0 < cameraValue || 0 < room_id) {
            // Type 0 selects the event list; every other value selects the action list.
            if (0 == type) {
                eventCmdStatusList.add(status);
            } else {
                actionCmdStatusList.add(status);
            }
        }
    }

    /**
     * A non-static inner class, so each instance is bound to the Scene that built it. It writes
     * that Scene's remove, airStatus, fanPower, support_other_type, multi channel arrays,
     * thermostat and air temperature strings and eventCmdStatusList. The support_* feature flags
     * start at -1 (support_wall_switch at 0) and are set to 1 when parsing recognises the feature;
     * most are never set back.
     */
    public class CmdStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * room_id and node_id keep the values from the record. When the record names a room, the
         * node actually looked up can be a different one chosen by scene_room_selete, and these
         * fields are not changed to match it.
         */
        public int room_id, node_id, and_or, camera_value,
                remain_sec, compare, trigger_sec,
                cmdLen, cmd_class, cmd;
        /**
         * Always 24 bytes when built by createEventActionObj. Report and setting parses write into
         * this array in place.
         */
        public byte[] parameters;
        public String room_name;
        /**
         * Taken from node_info[0]; null when no node record was found.
         */
        public String node_name;

        /**
         * Every parse appends a newline and a label, and scene_room_selete may run up to three
         * extra parses first, so one status can collect several lines.
         */
        public String parse_str = "";
        /**
         * The current reading as text, such as a rounded meter value, a temperature or a battery
         * level; empty when the class carries no reading.
         */
        public String live_str = "";
        /**
         * The unit for live_str. The isSetting branch of cmd_class 49 also reads it to decide
         * whether an entered temperature must be converted, so it has to come from an earlier
         * parse of the same status.
         */
        public String scale_str = "";

        /**
         * Its meaning depends on the class. For most it is 0 or 1, but for cmd_class 38 it is 0 to
         * 100 or the raw signed level, and 99 or 0 after a 38 report. For a multi channel binary
         * switch it is the channel number, and for a wall controller it is parameters[0].
         */
        public int cmd_on_off_status;
        /**
         * The channel number from a multi channel level record, clamped from 8 to 7.
         */
        public int cmd_multi_status;
        /**
         * Set to 1 or 0 by most classes and to -1 for unhandled multi channel content; classes
         * that do not set it leave the default 0.
         */
        public int isControllble; //usually is_controllble mean controllable of node
        /**
         * generic and specific come from node_info[3] and node_info[4]. The constructor fills them
         * only after scene_room_selete has run, so checks that read this.generic see 0 during
         * those runs.
         */
        public int generic;
        public int specific;
        /**
         * Taken from node_info[1]; the value 1 makes cmd_class 48 records skip all handling.
         */
        public int device_support_type; //reference node_info table
        /**
         * Taken from node_info[2]; cmd_class 113 records of exactly four bytes are decoded only
         * when this is 1.
         */
        public int routing_sensor_binary; //reference node_info table

        /**
         * -1 means not recognised and 1 means recognised; the constructor turns these flags into
         * sensor_type_value.
         */
        public int support_temperature = -1;
        public int support_luminance = -1;
        public int support_curtain = -1;
        public int support_switch = -1;
        public int support_multilevel_switch = -1;
        public int support_smoke = -1;
        public int support_motion = -1;
        public int support_window_door = -1;
        public int support_alarm = -1;
        /**
         * A copy of the on/off or level state for colour bulbs and levels, set by cmd_class 38
         * parses and by the constructor for colour switches.
         */
        public int colorful_power_on_off_status = 0;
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
        /**
         * Set to 1 by classes that report a numeric reading: battery, thermostat, multilevel
         * sensors and multi channel meters.
         */
        public int is_support_input = -1;
        public int support_power_meter = -1;
        public int support_door_lock = -1;
        public int support_intrusion = -1;

        /**
         * Chosen once in the constructor from the support flags; it stays 0 when no node record
         * was found.
         */
        public int sensor_type_value = 0;
        /**
         * The value entered for a cmd_class 49 setting. It is read only when parse_Parameters is
         * called with isReport and isSetting both true.
         */
        public int dialog_setting_input_value = -1;

        /**
         * Compared with scale_str in that setting branch. A 0 together with a °C sensor means the
         * entered value is Fahrenheit and is converted to Celsius. A 1 together with a °F sensor
         * means it is Celsius and is converted to Fahrenheit. Any other pairing sends the value
         * unchanged.
         */
        public int temperature_scale_is_Celsius = 0;

        /**
         * Unlike the other flags this starts at 0. It becomes 1 when node_info[5] is 1, or when a
         * cmd_class 114 record matches the first byte pattern.
         */
        public int support_wall_switch = 0;
        public int support_buzzer = -1;
        public int support_meter = -1;
        public int support_thermostat = -1;
        public int support_setpoint_thermostat = -1;
        public int support_panic = -1;
        public int support_garage = -1;
        public int support_remote_control = -1;
        public int support_scene_control = -1;
        public int support_wall_controller = -1;
        public int support_multichannal_switch = -1;
        /**
         * Set when a binary sensor record has sensor type 1, before the siren check.
         */
        public boolean alarm_switch = false;

        /**
         * For a wired door or window detector, the constructor picks 125 when this is below 3 and
         * 118 otherwise.
         */
        public int cmdLen_sensor;

        /**
         * support_sensor is the label that sensor and notification classes append to parse_str. It
         * stays null until one of them sets it, and in that case the text null is appended.
         * sensor_compare_string names the reading for battery, temperature, luminance, humidity
         * and CH4.
         */
        public String support_sensor, sensor_compare_string;

        /**
         * Tracked per instance: the first cmd_class 51 parse marks the status as a colour bulb and
         * appends its label. Any later parse of the same instance sets the Scene's remove flag
         * instead.
         */
        boolean color_increase = false;
        /**
         * Colour components from 0 to 255 taken from cmd_class 51 records; -1 when the record did
         * not carry that component.
         */
        public int is_Red = -1;
        public int is_Green = -1;
        public int is_Blue = -1;
        /**
         * These are fields of this instance, not the Scene fields of the same names. The cmd_class
         * 37 switch path sets switch_support here, so createEventActionObj never sees it.
         */
        public boolean curtain_support = false;
        public boolean switch_support = false;

        /**
         * Field initialisers run before the constructor body, so the map lookups in the
         * constructor can use this.
         */
        ZwaveShareData shareData = ZwaveShareData.instance();

        /**
         * Filled by sensor_type for temperature, humidity, luminance and CH4 readings; null when
         * the record carried none of them.
         */
        public String temperature_str = null;
        public String temperature_scale = null;
        public String humidity_str = null;
        public String humidity_scale = null;
        public String luminance_str = null;
        public String luminance_scale = null;
        public String ch4_str = null;
        public String ch4_scale = null;

        /**
         * Leaves every value field at its default and does no lookup or parsing; only shareData
         * and the declared initial values are set.
         */
        public CmdStatus() {

        }


        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Stores the record fields, then resolves the node. A positive room_id with a known room
         * goes through scene_room_selete to pick a sensor node of that room; otherwise node_id is
         * used. A found node record sets the class values, runs a non-report parse and derives
         * sensor_type_value. A missing one only sets the Scene's remove flag.
         */
        public CmdStatus(int room_id, int node_id, int and_or, int camera_value,
                         int remainSec, int compare,
                         int cmdLen, int cmd_class, int cmd,
                         byte[] parameters) {
            super();
            this.room_id = room_id;
            this.node_id = node_id;
            this.and_or = and_or;
            this.camera_value = camera_value;
            this.remain_sec = remainSec;
            this.compare = compare;
            this.cmdLen = cmdLen;
            this.cmd_class = cmd_class;
            this.cmd = cmd;
            this.parameters = parameters;

            // Ids are turned into decimal strings to use as map keys. A missing key gives null,
            // which both lookups handle.
            String room_info[] = shareData.room_info_map.get(room_id + "");  //to find sensor
            String node_info[] = shareData.node_info_map.get(node_id + "");  //to find sensor

            // The room lookup takes precedence over node_id: when it applies, it replaces the
            // node_info found from node_id.
            if (0 < room_id && null != room_info) {
                // This runs parse_Parameters on this instance for up to three room nodes, leaving
                // their flags and parse_str lines in place. It returns the chosen node id, or 0
                // when no flag matched. Only the local room_id is overwritten with that id;
                // this.room_id keeps the record's value.
                room_id = scene_room_selete(room_info, generic, specific, device_support_type, routing_sensor_binary);
                // Can become null when the chosen id, including 0, has no node record, which leads
                // to the remove path below.
                node_info = shareData.node_info_map.get(room_id + "");
            }

            // node_info needs at least six entries. Integer.valueOf throws NumberFormatException
            // on a non-numeric entry, and that exception propagates out of createEventActionObj
            // and the Scene constructor.
            if (null != node_info) {
                this.node_name = node_info[0];
                generic = Integer.valueOf(node_info[3]);
                specific = Integer.valueOf(node_info[4]);
                device_support_type = Integer.valueOf(node_info[1]);
                routing_sensor_binary = Integer.valueOf(node_info[2]);

                // node_info[5] is parsed once for each test; values other than 1 and 2 set neither
                // flag.
                if (1 == Integer.valueOf(node_info[5])) {//node type is switch(power strep or wall switch)
                    support_wall_switch = 1;
                } else if (2 == Integer.valueOf(node_info[5])) {//node type is colorfule

                    support_colorful = 1;
                }

                // This parse is neither a report nor a setting, so parameters are only read.
                // scene_room_selete may already have parsed this status, so flags from those runs
                // are still set here.
                parse_Parameters(generic, specific, device_support_type, routing_sensor_binary,
                        false, false);

                // The first flag that equals 1 decides, so the order of this chain is the
                // priority: a status with both support_switch and support_smoke set gets 1, never
                // 100. -1 means no flag matched, and 125 can come from two different branches.
                if (1 == support_curtain) {//curtain
                    this.sensor_type_value = 0;
                } else if (1 == support_switch) {//switch(power strep or wall switch)
                    this.sensor_type_value = 1;
                    // A switch whose node record is of type 2 is reported as 4 instead of 1.
                    if (1 == support_colorful) {
                        this.sensor_type_value = 4;
                    }
                } else if (1 == support_colorful_switch) {//color bulb
                    this.sensor_type_value = 2;
                    // A colour switch keeps its on/off state in colorful_power_on_off_status and
                    // sets the Scene's remove flag.
                    this.colorful_power_on_off_status = this.cmd_on_off_status;
                    remove = true;
                } else if (1 == support_alarm) {//siren
                    this.sensor_type_value = 3;
                } else if (1 == support_colorful) {
                    this.sensor_type_value = 4;
                } else if (1 == support_door_lock) {
                    this.sensor_type_value = 5;
                } else if (1 == support_wall_switch) {
                    this.sensor_type_value = 6;
                } else if (1 == support_multilevel_switch) {
                    this.sensor_type_value = 7;
                } else if (1 == support_buzzer) {
                    this.sensor_type_value = 8;
                } else if (1 == support_smoke) {
                    this.sensor_type_value = 100;
                } else if (1 == support_motion) {
                    this.sensor_type_value = 101;
                } else if (1 == support_window_door) {
                    this.sensor_type_value = 102;
                } else if (1 == support_luminance) {
                    this.sensor_type_value = 103;
                } else if (1 == support_temperature) {
                    this.sensor_type_value = 104;
                } else if (1 == support_humidity) {
                    this.sensor_type_value = 105;
                } else if (1 == support_co) {
                    this.sensor_type_value = 106;
                } else if (1 == support_co2) {
                    this.sensor_type_value = 107;
                } else if (1 == support_heat) {
                    this.sensor_type_value = 108;
                } else if (1 == support_water) {
                    this.sensor_type_value = 109;
                } else if (1 == support_freeze) {
                    this.sensor_type_value = 110;
                } else if (1 == support_tamper) {
                    this.sensor_type_value = 111;
                } else if (1 == support_aux) {
                    this.sensor_type_value = 112;
                } else if (1 == support_tilt) {
                    this.sensor_type_value = 113;
                } else if (1 == support_glass_break) {
                    this.sensor_type_value = 114;
                } else if (1 == support_battery) {
                    this.sensor_type_value = 115;
                } else if (1 == support_power_meter) {
                    this.sensor_type_value = 116;
                } else if (1 == support_intrusion) {
                    this.sensor_type_value = 117;
                } else if (1 == suppor_wired_door_window_detector) {
                    // cmdLen_sensor below 3 gives 125; otherwise the value is 118.
                    if (3 > this.cmdLen_sensor) {
                        this.sensor_type_value = 125;
                    } else {
                        this.sensor_type_value = 118;
                    }
                } else if (1 == support_panic) {
                    this.sensor_type_value = 119;
                } else if (1 == support_setpoint_thermostat) {
                    this.sensor_type_value = 120;
                } else if (1 == support_remote_control) {
                    this.sensor_type_value = 121;
                } else if (1 == support_scene_control) {
                    this.sensor_type_value = 122;
                } else if (1 == support_garage) {
                    this.sensor_type_value = 123;
                } else if (1 == support_wall_controller) {
                    this.sensor_type_value = 124;
                } else if (1 == support_thermostat) {
                    this.sensor_type_value = 125;
                } else if (1 == support_ch4) {
                    this.sensor_type_value = 126;
                } else {
                    this.sensor_type_value = -1;
                }

            } else {
                // Without a node record no flags are set and sensor_type_value keeps its default
                // of 0; only the Scene's remove flag records the miss.
                remove = true;
            }
        }

        /**
         * Sets switch, dimmer, curtain, colour or siren flags from the device class and appends a
         * label for most of them. It only ever sets flags to 1, so calling it several times, as
         * parse_Parameters and scene_room_selete may, accumulates flags.
         */
        public void switch_multilevel_type(int generic, int specific) {
            // Reads the field this.generic together with the specific argument. Generic 7 with
            // specific 1 marks a siren, in addition to whatever the class checks below set.
            if (7 == this.generic && 1 == specific) {//siren

                this.support_buzzer = 1;
                support_alarm = 1;
            }

            // For generic 0x10, specific 0 is a plain switch and 5 is a siren; other values set
            // nothing.
            if (0x10 == this.generic) {//Binary_Switch
                switch (specific) {
                    case 0x00:
                        this.support_switch = 1;
                        parse_str += "\n Switch";
                        break;
                    case 0x05:
                        this.support_buzzer = 1;
                        support_alarm = 1;
                        break;
                    default:
                        break;
                }
            } else if (0X11 == this.generic) {//Multilevel Switch
                switch (specific) {
                    case 0x01:
                        this.support_switch = 1;
                        this.support_multilevel_switch = 1;
                        parse_str += "\n Switch";
                        break;
                    case 0x02:
                        this.support_colorful_switch = 1;
                        parse_str += "\n Switch";
                        break;
                    case 0x04:
                        this.support_switch = 1;
                        this.support_multilevel_switch = 1;
                        parse_str += "\n Dimmer";
                        break;
                    case 0x05:
                    case 0x06:
                    case 0x07:
                        this.support_curtain = 1;
                        parse_str += "\n Curtain";
                        break;
                    case 0x00:
                        this.support_buzzer = 1;
                        support_alarm = 1;
                        parse_str += "\n Siren";
                        break;
                    default:
                        break;
                }
            }
        }


        /**
         * Sets the device type flags and the on/off state from cmd_class and parameters.
         * With isReport the stored state in parameters is inverted; with isSetting the
         * entered temperature is converted and written into parameters.
         */
        public void parse_Parameters(int generic, int specific,
                                     int device_support_type, int routing_sensor_binary,
                                     boolean isReport, boolean isSetting) {
            // In the report branch, wherever a state is toggled, the opposite of the stored byte
            // is written into parameters and cmd_on_off_status takes the new state. Parsing the
            // same report twice therefore restores the original bytes. Classes not listed here
            // change nothing.
            if (isReport) {

                switch (cmd_class) {
                    // A cmd_class 32 report is only marked for removal.
                    case 32:
                        remove = true;
                        break;
                    case 37:
                        // The device is classified first, because the flags this sets choose the
                        // path below.
                        switch_multilevel_type(generic, specific);
                        // For a siren, a parameters[0] of 0 becomes 0xFF with status 1, and any
                        // other value becomes 0 with status 0.
                        if (1 == support_buzzer) {
                            support_sensor = "Siren";
                            if (0x00 == this.parameters[0]) {
                                this.parameters[0] = (byte) 0xFF;
                                parse_str += "\n" + support_sensor;
                                this.cmd_on_off_status = 1;
                            } else {
                                this.parameters[0] = 0x00;
                                parse_str += "\n" + support_sensor;
                                this.cmd_on_off_status = 0;
                            }
                        } else if (1 == support_alarm) {
                            support_sensor = "Siren";
                            if (0x00 == this.parameters[0]) {
                                this.parameters[0] = (byte) 0xFF;
                                parse_str += "\n" + support_sensor;
                                this.cmd_on_off_status = 1;
                            } else {
                                this.parameters[0] = 0x00;
                                parse_str += "\n" + support_sensor;
                                this.cmd_on_off_status = 0;
                            }
                        } else if (1 == support_curtain) {
                            // Curtains are marked for removal and their state is left untouched.
                            remove = true;
                        } else {
                            // Every other device is treated as a plain switch.
                            support_switch = 1;
                            switch_support = true;

                            // 0 becomes 0xFF with status 1, and 0xFF (read as -1) or 0x01 to 0x7F
                            // become 0 with status 0. Bytes 0x80 to 0xFE match neither test, so
                            // they are left as they are and cmd_on_off_status is unchanged.
                            if (this.parameters[0] == (byte) 0x00) {
                                this.parameters[0] = (byte) 0xFF;
                                parse_str += "\n Switch";
                                this.cmd_on_off_status = 1;
                            } else if (-1 == this.parameters[0] || 0X00 < this.parameters[0]) {
                                this.parameters[0] = 0x00;
                                parse_str += "\n Switch";
                                this.cmd_on_off_status = 0;
                            }
                        }
                        // Set for all three paths, including a removed curtain.
                        isControllble = 1;
                        break;
                    case 38:
                        switch_multilevel_type(generic, specific);
                        parse_str += "\n";
                        // 0 becomes 0x63 (99) and anything else becomes 0. cmd_on_off_status
                        // copies the byte, so it reads 99 or 0 rather than 1 or 0.
                        if (this.parameters[0] == 0x00) {
                            this.parameters[0] = (byte) 0x63;
                        } else {
                            this.parameters[0] = 0x00;
                        }
                        this.cmd_on_off_status = this.parameters[0];
                        this.colorful_power_on_off_status = cmd_on_off_status;
                        isControllble = 1;
                        break;
                    case 48:
                        // device_support_type 1 skips the whole class, leaving flags, text and
                        // isControllble untouched.
                        if (1 != device_support_type) {
                            // In the long form, parameters[1] is the sensor type and parameters[0]
                            // the state.
                            if (3 < this.cmdLen) {
                                switch (this.parameters[1]) {
                                    case 1:
                                        alarm_switch = true;
                                        switch_multilevel_type(generic, specific);
                                        // This break leaves only the inner switch, so a siren
                                        // still gets the state toggle below even though the
                                        // Scene's remove flag is set.
                                        if (1 == support_alarm) {
                                            support_sensor = "Siren";
                                            remove = true;
                                            break;
                                        }
                                        support_sensor = "General purpose";
                                        break;
                                    case 2:
                                        support_smoke = 1;
                                        support_sensor = "Smoke";
                                        break;
                                    case 3:
                                        support_co = 1;
                                        support_sensor = "CO";
                                        break;
                                    case 4:
                                        support_co2 = 1;
                                        support_sensor = "CO2";
                                        break;
                                    case 5:
                                        support_heat = 1;
                                        support_sensor = "Heat";
                                        break;
                                    case 6:
                                        support_water = 1;
                                        support_sensor = "Water";
                                        break;
                                    case 7:
                                        support_freeze = 1;
                                        support_sensor = "Freeze";
                                        break;
                                    case 8:
                                        support_tamper = 1;
                                        support_sensor = "Tamper";
                                        break;
                                    case 9:
                                        support_aux = 1;
                                        support_sensor = "Aux";
                                        break;
                                    case 10:
                                        support_window_door = 1;
                                        support_sensor = "Door/Window";
                                        break;
                                    case 11:
                                        support_tilt = 1;
                                        support_sensor = "Tilt";
                                        break;
                                    case 12:
                                        support_motion = 1;
                                        support_sensor = "Motion";
                                        break;
                                    case 13:
                                        support_glass_break = 1;
                                        support_sensor = "Glass Break";
                                        break;
                                    default:
                                        break;
                                }
                                // 0 becomes 0xFF with status 1, and 0xFF becomes 0 with status 0;
                                // other state bytes are left alone and add no text. A sensor type
                                // outside 1 to 13 leaves support_sensor as it was.
                                if (0x00 == this.parameters[0]) {
                                    this.parameters[0] = (byte) 0xFF;
                                    parse_str += "\n" + support_sensor;
                                    this.cmd_on_off_status = 1;
                                } else if (-1 == this.parameters[0]) {
                                    this.parameters[0] = 0x00;
                                    parse_str += "\n" + support_sensor;
                                    this.cmd_on_off_status = 0;
                                }
                            } else {
                                // The short form carries no sensor type. The text describes the
                                // state after the toggle, so a stored 0 produces Device triggered.
                                if (0x00 == this.parameters[0]) {
                                    this.parameters[0] = (byte) 0xFF;
                                    parse_str += "\nDevice triggered";
                                    this.cmd_on_off_status = 1;
                                } else if (-1 == this.parameters[0]) {
                                    this.parameters[0] = 0x00;
                                    parse_str += "\nDevice idle";
                                    this.cmd_on_off_status = 0;
                                }
                            }
                            isControllble = 0;
                        }
                        break;
                    case 49:
                        // Setting mode converts dialog_setting_input_value when the sensor's scale
                        // differs from the user's scale, then encodes it into parameters. It
                        // relies on scale_str from an earlier parse of this status, such as the
                        // non-report parse the constructor runs.
                        if (isSetting) {
                            int input_value = this.dialog_setting_input_value;
                            // Only temperature readings, with type byte 1, are converted; other
                            // types encode the entered value as it is.
                            if (1 == this.parameters[0]) {//temperature
                                // Here the user value is Fahrenheit and the sensor uses Celsius.
                                // Example: 78 becomes 46, and 46 * 5 / 9.0 = 25.56 is truncated to
                                // 25. Converting back gives 77, which is below 78, so the result
                                // is raised to 26. For 77 the result 25 converts back exactly and
                                // is kept.
                                if (scale_str.equalsIgnoreCase("\u00B0C") && 0 == temperature_scale_is_Celsius) {
                                    input_value -= 32;
                                    input_value = (int) (input_value * 5 / 9.0);
                                    int check_value = (int) (input_value * 1.8 + 32.0);
                                    if (check_value > this.dialog_setting_input_value) {
                                        input_value--;
                                    } else if (check_value < this.dialog_setting_input_value) {
                                        input_value++;
                                    }
                                } else if (scale_str.equalsIgnoreCase("\u00B0F") && 1 == temperature_scale_is_Celsius) {
                                    // Here the user value is Celsius and the sensor uses
                                    // Fahrenheit. Example: 26 gives 26 * 1.8 + 32 = 78.8,
                                    // truncated to 78. Converting back gives 25, which is below
                                    // 26, so the result is raised to 79. For 25 the result 77
                                    // converts back exactly and is kept.
                                    input_value = (int) (input_value * 1.8 + 32.0);
                                    int check_value = (int) ((input_value - 32) * 5 / 9.0);
                                    if (check_value > this.dialog_setting_input_value) {
                                        input_value--;
                                    } else if (check_value < this.dialog_setting_input_value) {
                                        input_value++;
                                    }
                                }
                            }
                            // parameters[1] is padded to eight binary digits. The top three digits
                            // give the decimal precision and the low three give the byte count;
                            // the two middle bits are left as they are. Example: 0x22 is 00100010,
                            // giving precision 1 and size 2.
                            String binaryString = String.format("%8s", Integer.toBinaryString(this.parameters[1] & 0xFF)).replace(' ', '0');
                            int precision = Integer.valueOf(binaryString.substring(0, 3), 2);
                            int size = Integer.valueOf(binaryString.substring(5, 8), 2);
                            // The value is scaled by 10 to the power of the precision, so 25 at
                            // precision 1 becomes 250, hex fa. A negative value yields its 32-bit
                            // two's complement in hex, so the trimming below keeps its low bytes:
                            // -5 with size 1 becomes fb.
                            String hexValue = Integer.toHexString(input_value * (int) Math.pow(10.0, precision));
                            // Keeps only the last size bytes of the hex text; with size 0 the text
                            // becomes empty and nothing is written.
                            if (hexValue.length() > size * 2) hexValue = hexValue.substring(hexValue.length() - size * 2);
                            // Left-pads with zeros to exactly size bytes, so fa with size 2
                            // becomes 00fa.
                            int padding = size * 2 - hexValue.length();
                            if (padding > 0) {
                                for (int n = 0; n < padding; n++) {
                                    hexValue = "0" + hexValue;
                                }
                            }
                            // write the value big-endian into parameters[2..]
                            for (int n = 0; n < size; n++) {
                                // Writes two hex digits per byte, so 00fa gives parameters[2] =
                                // 0x00 and parameters[3] = 0xFA. size is at most 7, so the writes
                                // stay within the 24-byte array.
                                this.parameters[n + 2] = (byte) Integer.parseInt(hexValue.substring(n * 2, n * 2 + 2), 16);
                            }
                        }
                        // Decodes the bytes just written, so live_str and scale_str show the
                        // stored value.
                        sensor_type(this.parameters);
                        isControllble = 0;
                        break;
                    case 50: {
                        //meter
                        support_power_meter = 1;

                        // parameters[0] holds one scale bit in its top bit, two grid bits, and the
                        // meter kind in its low five bits. parameters[1] holds the precision in
                        // its top three bits, two more scale bits, and in its low three bits the
                        // number of value bytes, which this code names scale.
                        String binaryString1 = String.format("%8s", Integer.toBinaryString(this.parameters[0] & 0xFF)).replace(' ', '0');
                        String binaryString2 = String.format("%8s", Integer.toBinaryString(this.parameters[1] & 0xFF)).replace(' ', '0');
                        // type is the top bit of parameters[0] followed by bits 4 and 3 of
                        // parameters[1]. Example: parameters[0] = 0x21 and parameters[1] = 0x54
                        // (01010100) give type 0 then 10, that is 2, with meter kind 1, precision
                        // 2 and 4 value bytes.
                        int type = Integer.valueOf(binaryString1.substring(0, 1) + binaryString2.substring(3, 5), 2);

                        int grid_status = Integer.valueOf(binaryString1.substring(1, 3), 2);
                        int type_value = Integer.valueOf(binaryString1.substring(3, 8), 2);

                        int precision = Integer.valueOf(binaryString2.substring(0, 3), 2);
                        int scale = Integer.valueOf(binaryString2.substring(5, 8), 2);

                        double meteredData = 0;
                        int i = 0;
                        // The first value byte gets the highest shift, so the bytes are read
                        // big-endian. With 4 bytes the shifts are 24, 16, 8 and 0; a count of 0
                        // reads nothing and leaves the value at 0.
                        int shift = ((scale - 1) * 8);
                        double transfer = Math.pow((double) 10, (double) precision);

                        for (i = 2; i < (2 + scale); i++) {
                            // Each byte is shifted into place, written out as 32 binary digits and
                            // parsed back. With four value bytes, a first byte of 0x80 or more
                            // produces a negative int whose 32-digit string Integer.valueOf
                            // rejects with NumberFormatException.
                            String binaryString = String.format("%32s", Integer.toBinaryString((this.parameters[i] & 0xFF) << shift)).replace(' ', '0');
                            meteredData += Integer.valueOf(binaryString, 2);
                            shift -= 8;
                        }

                        double fsd_value = meteredData;
                        // Example: value bytes 00 00 30 39 are 12345, and precision 2 gives fvalue
                        // 123.45 and value 123.
                        double fvalue = fsd_value / transfer;
                        int value = (int) Math.round(fvalue);

                        int voltage, voltage_high, voltage_low;


                        // The two bytes after the value bytes form a 16-bit number, high byte
                        // first.
                        String string_voltage_high = String.format("%16s", Integer.toBinaryString((this.parameters[2 + scale] & 0xFF) << 8)).replace(' ', '0');
                        voltage_high = Integer.valueOf(string_voltage_high, 2);

                        String string_voltage_low = String.format("%16s", Integer.toBinaryString((this.parameters[3 + scale] & 0xFF))).replace(' ', '0');
                        voltage_low = Integer.valueOf(string_voltage_low, 2);

                        voltage = 0 + voltage_high + voltage_low;

                        if (0 != voltage) {
                            shift = ((scale - 1) * 8);
                            for (i = (4 + scale); i < (4 + scale + scale); i++) {
                                String meterData = String.format("%32s", Integer.toBinaryString((this.parameters[i] & 0xFF) << shift)).replace(' ', '0');
                                Integer.valueOf(meterData, 2);
                                shift -= 8;
                            }

                        }

                        // The default text is the rounded value; the kWh and kW cases below
                        // replace it.
                        live_str = (String.valueOf(value));

                        // Meter kinds 1, 2 and 3 select the unit tables. Any other kind leaves
                        // scale_str as a previous parse left it and adds no text.
                        switch (type_value) {
                            case 1:
                                switch (type) {
                                    case 0://kWh
                                        scale_str = "kWh";
                                        // kWh keeps the unrounded quotient, for example 123.45.
                                        live_str = String.valueOf(fvalue);
                                        break;
                                    case 1://kVAh
                                        scale_str = "kVAh";
                                        break;
                                    case 2://w/kw
                                        scale_str = "W";
                                        // Four or more digits switch to kW with one decimal: value
                                        // 1234 gives round(12.34) / 10.0 = 1.2, while value 999
                                        // stays 999 W.
                                        if (4 <= live_str.length()) {
                                            scale_str = "kW";
                                            live_str = String.valueOf(Math.round(value / 1000.0 * 10.0) / 10.0);
                                        }
                                        break;
                                    case 3://Pulse count
                                        scale_str = "Pulse";
                                        break;
                                    case 4://V
                                        scale_str = "V";
                                        break;
                                    case 5://A
                                        scale_str = "A";
                                        break;
                                    case 6://Power Factor
                                        scale_str = "P.F";
                                        break;
                                    default:
                                        break;
                                }
                                parse_str += "\nPower meter";
                                break;
                            case 2:
                                switch (type) {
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
                                break;
                            case 3:
                                switch (type) {
                                    case 0:
                                        scale_str = "C.M";
                                        break;
                                    case 1:
                                        scale_str = "C.F";
                                        break;
                                    case 2:
                                        scale_str = "US gallons";
                                        break;
                                    case 3:
                                        scale_str = "Pulse";
                                        break;
                                    default:
                                        break;
                                }
                                parse_str += "\nWater meter";
                                break;
                            default:
                                break;
                        }

                        isControllble = 0;
                        break;
                    }
                    case 51:
                        // Only the first cmd_class 51 parse of this instance marks it as a colour
                        // bulb. A later one, such as the constructor's parse after
                        // scene_room_selete, sets the Scene's remove flag instead.
                        if (!color_increase) {
                            color_increase = true;
                            support_colorful = 1;
                            isControllble = 1;
                            parse_str += "\n" + "Color Bulb";
                        } else {
                            remove = true;
                        }
                        //color bulb
                        switch (parameters[0]) {
                            case 0://white
                            case 1:
                                break;
                            case 2:// red
                                // Formatting a byte with %x prints its unsigned value, so 0xC8
                                // becomes c8 and is parsed back as 200. The result always lies
                                // between 0 and 255.
                                is_Red = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
                                break;
                            case 3:// green
                                is_Green = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
                                break;
                            case 4:// blue
                                is_Blue = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
                                break;
                        }

                        break;
                    case 67:
                        // The thermostat flags are set first; then the setpoint value is decoded
                        // into live_str and the Scene's thermostat strings.
                        sensor_multilevel_type(generic, specific);
                        parseThermostatData(this.parameters);
                        isControllble = 1;
                        break;
                    case 98:
                        support_door_lock = 1;
                        isControllble = 1;
                        parse_str += "\nDoor Lock";

                        // 0 becomes 1 with status 1, and any other value becomes 0 with status 0.
                        if (this.parameters[0] == 0x00) {
                            this.parameters[0] = 0x01;
                            this.cmd_on_off_status = 1;
                        } else {
                            this.parameters[0] = 0x00;
                            this.cmd_on_off_status = 0;
                        }
                        break;
                    case 113:
                        // Records longer than four bytes are notifications. With isReport true,
                        // the notification code toggles bytes inside parameters.
                        if (4 < this.cmdLen) {
                            notification_sensor(this.parameters, isReport);
                            isControllble = 0;
                        } else if (4 == this.cmdLen && 1 == routing_sensor_binary) {
                            // Exactly four bytes are decoded only for nodes with
                            // routing_sensor_binary 1: parameters[0] is the alarm type and
                            // parameters[1] its level.
                            switch (this.parameters[0]) {//alarm_type
                                // Type 0 with level 0 is removed and then falls into the type 1
                                // test, so type 0 or 1 with level 17 is removed as well.
                                case 0:
                                    if (0x00 == this.parameters[1]) {
                                        remove = true;
                                    }
                                    // fall through
                                case 1:
                                    if (17 == this.parameters[1]) {
                                        remove = true;
                                    }
                                    break;
                                case 3:// Tamper
                                    this.support_tamper = 1;
                                    support_sensor = "Tamper";
                                    // A tamper level of 1 becomes 0 with status 0, and any other
                                    // level becomes 1 with status 1.
                                    if (1 == parameters[1]) {
                                        this.parameters[1] = (byte) 0x00;
                                        this.cmd_on_off_status = 0;
                                    } else {
                                        this.parameters[1] = (byte) 0x01;
                                        this.cmd_on_off_status = 1;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            isControllble = 0;
                        } else if (4 == this.cmdLen && 0 == routing_sensor_binary) {
                            // Four-byte records from nodes with routing_sensor_binary 0 are
                            // removed. The final else removes records shorter than four bytes, and
                            // four-byte records with any other routing value.
                            remove = true;

                        } else {
                            remove = true;
                        }

                        break;
                    case 128:
                        this.support_battery = 1;
                        this.is_support_input = 1;
                        // String.valueOf on a byte prints it signed, so 0xFF appears as -1.
                        this.live_str = String.valueOf(this.parameters[0]);
                        this.scale_str = "%";
                        parse_str += "\nBattery";
                        this.sensor_compare_string = "Battery";
                        break;
                    case 156:
                        // parameters[1] is the alarm type and parameters[2] its state: 0 becomes 1
                        // with status 1, and anything else becomes 0 with status 0. Type 0 only
                        // sets the label, unknown types change nothing, and this class appends no
                        // text to parse_str.
                        switch (this.parameters[1]) {
                            case 0:
                                support_sensor = "Grneral Propose Alarm";
                                break;
                            case 1:
                                support_smoke = 1;
                                support_sensor = "Smoke";
                                if (0x00 == this.parameters[2]) {
                                    this.parameters[2] = 1;
                                    this.cmd_on_off_status = 1;
                                } else {
                                    this.parameters[2] = 0;
                                    this.cmd_on_off_status = 0;
                                }
                                break;
                            case 2:
                                support_co = 1;
                                support_sensor = "CO";
                                if (0x00 == this.parameters[2]) {
                                    this.parameters[2] = 1;
                                    this.cmd_on_off_status = 1;
                                } else {
                                    this.parameters[2] = 0;
                                    this.cmd_on_off_status = 0;
                                }
                                break;
                            case 3:
                                support_co2 = 1;
                                support_sensor = "CO2";
                                if (0x00 == this.parameters[2]) {
                                    this.parameters[2] = 1;
                                    this.cmd_on_off_status = 1;
                                } else {
                                    this.parameters[2] = 0;
                                    this.cmd_on_off_status = 0;
                                }
                                break;
                            case 4:
                                support_heat = 1;
                                support_sensor = "Heat";
                                if (0x00 == this.parameters[2]) {
                                    this.parameters[2] = 1;
                                    this.cmd_on_off_status = 1;
                                } else {
                                    this.parameters[2] = 0;
                                    this.cmd_on_off_status = 0;
                                }
                                break;
                            case 5:
                                support_water = 1;
                                support_sensor = "Water";
                                if (0x00 == this.parameters[2]) {
                                    this.parameters[2] = 1;
                                    this.cmd_on_off_status = 1;
                                } else {
                                    this.parameters[2] = 0;
                                    this.cmd_on_off_status = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        isControllble = 0;
                        break;
                    default:
                        break;
                }
            } else {
                // The reading branch handles the same classes as the report branch plus several
                // more, but it only reads parameters and never changes them.
                switch (cmd_class) {
                    case 32:
                        // The result becomes the Scene's remove flag. It is false only when
                        // support_remote_control or support_wall_controller gets marked.
                        boolean flag = manufacturer_specific(generic, specific);
                        remove = flag;
                        break;
                    case 37:
                        switch_multilevel_type(generic, specific);
                        // switch_multilevel_type always sets support_buzzer and support_alarm
                        // together, so testing support_alarm alone covers both. A 0 gives status 0
                        // and anything else gives 1.
                        if (1 == support_alarm) {
                            support_sensor = "Siren";
                            if (this.parameters[0] == 0x00) {
                                parse_str += "\n" + support_sensor;
                                this.cmd_on_off_status = 0;
                            } else {
                                parse_str += "\n" + support_sensor;
                                this.cmd_on_off_status = 1;
                            }
                        } else if (1 == support_curtain) {
                            remove = true;
                        } else {
                            support_switch = 1;
                            switch_support = true;
                            // 0 gives 0, and 0xFF or 0x01 to 0x7F give 1. Bytes 0x80 to 0xFE leave
                            // cmd_on_off_status at its previous value.
                            if (this.parameters[0] == (byte) 0x00) {
                                parse_str += "\n Switch";
                                this.cmd_on_off_status = 0;
                            } else if (-1 == this.parameters[0] || 0X00 < this.parameters[0]) {
                                parse_str += "\n Switch";
                                this.cmd_on_off_status = 1;
                            }
                        }
                        isControllble = 1;
                        break;
                    case 38:
                        switch_multilevel_type(generic, specific);
                        // 0 gives 0, 0xFF gives 100, and any other byte gives its signed value, so
                        // 0x32 gives 50 and 0x80 gives -128. colorful_power_on_off_status is
                        // updated only for a nonzero level.
                        if (this.parameters[0] == 0x00) {
                            parse_str += "\n";
                            this.cmd_on_off_status = 0x00;
                        } else {
                            parse_str += "\n";
                            if (-1 == this.parameters[0]) {
                                this.cmd_on_off_status = 0x64;
                            } else {
                                this.cmd_on_off_status = this.parameters[0];
                            }
                            this.colorful_power_on_off_status = cmd_on_off_status;
                        }
                        isControllble = 1;
                        break;
                    case 48:
                        // Uses the same gate and sensor types as the report branch.
                        if (1 != device_support_type) {
                            if (3 < this.cmdLen) {
                                switch (this.parameters[1]) {
                                    case 1:
                                        alarm_switch = true;
                                        switch_multilevel_type(generic, specific);
                                        if (1 == support_alarm) {
                                            support_sensor = "Siren";
                                            remove = true;
                                            break;
                                        }
                                        support_sensor = "General purpose";
                                        break;
                                    case 2:
                                        support_smoke = 1;
                                        support_sensor = "Smoke";
                                        break;
                                    case 3:
                                        support_co = 1;
                                        support_sensor = "CO";
                                        break;
                                    case 4:
                                        support_co2 = 1;
                                        support_sensor = "CO2";
                                        break;
                                    case 5:
                                        support_heat = 1;
                                        support_sensor = "Heat";
                                        break;
                                    case 6:
                                        support_water = 1;
                                        support_sensor = "Water";
                                        break;
                                    case 7:
                                        support_freeze = 1;
                                        support_sensor = "Freeze";
                                        break;
                                    case 8:
                                        support_tamper = 1;
                                        support_sensor = "Tamper";
                                        break;
                                    case 9:
                                        support_aux = 1;
                                        support_sensor = "Aux";
                                        break;
                                    case 10:
                                        support_window_door = 1;
                                        support_sensor = "Door/Window";
                                        break;
                                    case 11:
                                        support_tilt = 1;
                                        support_sensor = "Tilt";
                                        break;
                                    case 12:
                                        support_motion = 1;
                                        support_sensor = "Motion";
                                        break;
                                    case 13:
                                        support_glass_break = 1;
                                        support_sensor = "Glass Break";
                                        break;
                                    default:
                                        break;
                                }
                                // 0 gives status 0 and 0xFF gives status 1; other bytes add no
                                // text and leave the status unchanged.
                                if (0x00 == this.parameters[0]) {
                                    parse_str += "\n" + support_sensor;
                                    this.cmd_on_off_status = 0;
                                } else if (-1 == this.parameters[0]) {
                                    parse_str += "\n" + support_sensor;
                                    this.cmd_on_off_status = 1;
                                }
                            } else {
                                // In the short form, 0 is idle and 0xFF is triggered.
                                if (0x00 == this.parameters[0]) {
                                    parse_str += "\nDevice idle";
                                    this.cmd_on_off_status = 0;
                                } else if (-1 == this.parameters[0]) {
                                    parse_str += "\nDevice triggered";
                                    this.cmd_on_off_status = 1;
                                }
                            }
                            isControllble = 0;
                        }
                        break;
                    case 49://ex.air sensor
                        // Decodes the reading without touching parameters.
                        sensor_type(parameters);
                        isControllble = 0;
                        break;
                    case 50: {//meter
                        support_power_meter = 1;
                        // Uses the same header layout and value decoding as the report branch of
                        // cmd_class 50.
                        String binaryString3 = String.format("%8s", Integer.toBinaryString(this.parameters[0] & 0xFF)).replace(' ', '0');
                        String binaryString4 = String.format("%8s", Integer.toBinaryString(this.parameters[1] & 0xFF)).replace(' ', '0');
                        int type2 = Integer.valueOf(binaryString3.substring(0, 1) + binaryString4.substring(3, 5), 2);

                        int grid_status2 = Integer.valueOf(binaryString3.substring(1, 3), 2);
                        int type_value2 = Integer.valueOf(binaryString3.substring(3, 8), 2);

                        int precision2 = Integer.valueOf(binaryString4.substring(0, 3), 2);
                        int scale2 = Integer.valueOf(binaryString4.substring(5, 8), 2);

                        double meteredData2 = 0;
                        int n2 = 0;
                        int shift2 = ((scale2 - 1) * 8);
                        double transfer2 = Math.pow((double) 10, (double) precision2);

                        for (n2 = 2; n2 < (2 + scale2); n2++) {
                            String binaryString2 = String.format("%32s", Integer.toBinaryString((this.parameters[n2] & 0xFF) << shift2)).replace(' ', '0');
                            meteredData2 += Integer.valueOf(binaryString2, 2);
                            shift2 -= 8;
                        }

                        double fsd_value2 = meteredData2;
                        double fvalue2 = fsd_value2 / transfer2;
                        int value2 = (int) Math.round(fvalue2);

                        int voltage2, voltage_high2, voltage_low2;


                        String string_voltage_high2 = String.format("%16s", Integer.toBinaryString((this.parameters[2 + scale2] & 0xFF) << 8)).replace(' ', '0');
                        voltage_high2 = Integer.valueOf(string_voltage_high2, 2);
                        String string_voltage_low2 = String.format("%16s", Integer.toBinaryString((this.parameters[3 + scale2] & 0xFF))).replace(' ', '0');
                        voltage_low2 = Integer.valueOf(string_voltage_low2, 2);

                        voltage2 = 0 + voltage_high2 + voltage_low2;

                        if (0 != voltage2) {
                            shift2 = ((scale2 - 1) * 8);
                            for (n2 = (4 + scale2); n2 < (4 + scale2 + scale2); n2++) {
                                String meterData2 = String.format("%32s", Integer.toBinaryString((this.parameters[n2] & 0xFF) << shift2)).replace(' ', '0');
                                Integer.valueOf(meterData2, 2);
                                shift2 -= 8;
                            }

                        }

                        live_str = (String.valueOf(value2));

                        switch (type_value2) {
                            case 1:
                                switch (type2) {
                                    case 0://kWh
                                        scale_str = "kWh";
                                        live_str = String.valueOf(fvalue2);
                                        break;
                                    case 1://kVAh
                                        scale_str = "kVAh";
                                        break;
                                    case 2://w/kw
                                        scale_str = "W";
                                        if (4 <= live_str.length()) {
                                            scale_str = "kW";
                                            live_str = String.valueOf(Math.round(value2 / 1000.0 * 10.0) / 10.0);
                                        }
                                        break;
                                    case 3://Pulse count
                                        scale_str = "Pulse";
                                        break;
                                    case 4://V
                                        scale_str = "V";
                                        break;
                                    case 5://A
                                        scale_str = "A";
                                        break;
                                    case 6://Power Factor
                                        scale_str = "P.F";
                                        break;
                                    default:
                                        break;
                                }
                                parse_str += "\nPower meter";
                                break;
                            case 2:
                                switch (type2) {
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
                                break;
                            case 3:
                                switch (type2) {
                                    case 0:
                                        scale_str = "C.M";
                                        break;
                                    case 1:
                                        scale_str = "C.F";
                                        break;
                                    case 2:
                                        scale_str = "US gallons";
                                        break;
                                    case 3:
                                        scale_str = "Pulse";
                                        break;
                                    default:
                                        break;
                                }
                                parse_str += "\nWater meter";
                                break;
                            default:
                                break;
                        }
                        isControllble = 0;
                        break;
                    }
                    case 51:
                        // Handles colour the same way as the report branch, including the removal
                        // of a repeated parse.
                        if (!color_increase) {
                            color_increase = true;
                            support_colorful = 1;
                            isControllble = 1;
                            parse_str += "\n" + "Color Bulb";
                        } else {
                            remove = true;
                        }
                        switch (parameters[0]) {
                            case 0://white
                            case 1:
                                break;
                            case 2:// red
                                is_Red = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
                                break;
                            case 3:// green
                                is_Green = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
                                break;
                            case 4:// blue
                                is_Blue = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
                                break;
                        }

                        break;
                    case 64: //air detector
                        sensor_multilevel_type(generic, specific);
                        // Stored as a signed byte, so 0xFF becomes -1. It is written to the Scene
                        // and shared by all its records.
                        Scene.this.airStatus = Integer.valueOf(this.parameters[0]);
                        isControllble = 1;
                        break;
                    case 67:
                        sensor_multilevel_type(generic, specific);
                        parseThermostatData(this.parameters);
                        isControllble = 1;
                        break;
                    case 68:
                        sensor_multilevel_type(generic, specific);
                        // A signed byte written to the Scene's fanPower; the last record parsed
                        // wins.
                        Scene.this.fanPower = Integer.valueOf(this.parameters[0]);
                        isControllble = 1;
                        break;
                    case 91: {
                        // A parameters[2] other than 1 marks a scene controller, removes the first
                        // earlier event marked as a wall controller, and shows parameters[2] as a
                        // signed number in live_str. A value of 1 only clears
                        // support_scene_control.
                        if (1 != this.parameters[2]) {
                            support_scene_control = 1;
                            support_wall_controller = -1;

                            int i = 0;
                            // The loop breaks right after removing, so the for-each iterator never
                            // advances past the change and no ConcurrentModificationException is
                            // thrown. i tracks the index of the entry being examined.
                            for (CmdStatus status : eventCmdStatusList) {
                                if (1 == status.support_wall_controller) {
                                    eventCmdStatusList.remove(i);
                                    break;
                                }
                                i++;
                            }
                            this.live_str = String.valueOf(this.parameters[2]);
                        } else {
                            support_scene_control = -1;
                        }
                        break;
                    }
                    case 96: {
                        // A parameters[3] of 3 is handled here alone. The status is 1 when
                        // parameters[4] is 0x80 to 0xFF (negative as a byte), else 0. The break
                        // then leaves case 96 without the cleanup and channel decoding below.
                        if (3 == this.parameters[3]) {
                            Scene.this.support_other_type = 1;
                            support_multichannal_switch = 1;
                            isControllble = 1;
                            support_sensor = "Multi channel";

                            if (this.parameters[4] < 0) {
                                this.cmd_on_off_status = 1;
                            } else {
                                this.cmd_on_off_status = 0;
                            }
                            break;
                        }

                        int i = 0;
                        // Cleans up at most one earlier event. Entries whose parameters[3] is 3
                        // are skipped, and the first cmd_class 37 entry met is removed. Other
                        // classes, and cmd_class 96 entries whose parameters[2] is 50, are
                        // skipped. The first remaining cmd_class 96 entry is removed if it is at
                        // index 0, or if it is a switch whose status is below this record's signed
                        // parameters[0]. The loop stops at that entry in every case.
                        for (CmdStatus status : eventCmdStatusList) {
                            if (3 == status.parameters[3]) {
                                i++;
                                continue;
                            }
                            if (37 == status.cmd_class) {
                                eventCmdStatusList.remove(i);
                                break;
                            }
                            if (96 != status.cmd_class || 50 == status.parameters[2]) {
                                i++;
                                continue;
                            }
                            if (0 == i) {
                                eventCmdStatusList.remove(i);
                            } else if (1 == status.support_switch && status.cmd_on_off_status < this.parameters[0]) {
                                eventCmdStatusList.remove(i);
                            }
                            break;
                        }

                        // Generic 16 with specific 0 or 1 always counts as a multi channel switch,
                        // whatever an earlier branch set.
                        if (16 == generic && (1 == specific || 0 == specific)) {
                            support_switch = 1;
                            Scene.this.support_other_type = 1;
                            support_multichannal_switch = 1;
                        }

                        if (1 == support_multichannal_switch) {
                            support_sensor = "Multi channel";

                            // 0x25 equals 37 and 0x26 equals 38, so parameters[2] names the
                            // embedded switch class. parameters[0] is the channel and
                            // parameters[4] the state.
                            if (0x25 == this.parameters[2]) {//binary switch
                                isControllble = 1;
                                // Byte.toString followed by parseInt gives the signed byte value,
                                // so this is the channel number, possibly negative.
                                this.cmd_on_off_status = Integer.parseInt(Byte.valueOf(this.parameters[0]).toString());

                                if (this.cmd_on_off_status < 8 && this.cmd_on_off_status > 0) {// max is 7 channal
                                    if (0x25 == this.parameters[2]) {
                                        // Example: channel 3 with state 0xFF sets multi_status[2]
                                        // to true and adds 1 to isMulti. A state other than 0 or
                                        // 0xFF changes neither.
                                        if (this.parameters[4] == 0) {
                                            Scene.this.multi_status[this.cmd_on_off_status - 1] = false;
                                            Scene.this.isMulti = Scene.this.isMulti + 1;
                                        } else if (-1 == this.parameters[4]) {
                                            Scene.this.multi_status[this.cmd_on_off_status - 1] = true;
                                            Scene.this.isMulti = Scene.this.isMulti + 1;
                                        }
                                    }
                                }

                                // Channel 8 is clamped to 7 only after the array step, so it never
                                // writes multi_status.
                                if (this.cmd_on_off_status == 8) {
                                    this.cmd_on_off_status = 7;
                                }
                            } else if (0x26 == this.parameters[2]) {//multi switch
                                isControllble = 1;

                                this.cmd_multi_status = Integer.parseInt(Byte.valueOf(this.parameters[0]).toString());

                                if (this.cmd_multi_status < 8 && this.cmd_multi_status > 0) {// max is 7 channal
                                    if (0x26 == this.parameters[2]) {
                                        // The signed level byte is stored, so 0x63 stores 99 in
                                        // multi_level_status[channel - 1].
                                        Scene.this.multi_level_status[this.cmd_multi_status - 1] = this.parameters[4];
                                        Scene.this.isMultiLevel = Scene.this.isMultiLevel + 1;
                                    }
                                }

                                if (this.cmd_multi_status == 8) {
                                    this.cmd_multi_status = 7;
                                }
                            }
                            else if (0x32 == this.parameters[2]) {//multi meter
                                // For an embedded meter, the switch flags are set to 0 and the
                                // reading is decoded from parameters shifted by four bytes.
                                support_switch = 0;
                                Scene.this.support_other_type = 0;
                                support_multichannal_switch = 0;
                                is_support_input = 1;
                                support_power_meter = 1;
                                isControllble = 0;
                                parseMultiMeterData(parameters);
                            }
                        }

                        // Runs even when no multi channel switch was recognised. Any embedded
                        // class other than the three handled resets isControllble, support_switch,
                        // support_multichannal_switch and the Scene's support_other_type to -1.
                        if (0x25 != this.parameters[2] && 0x26 != this.parameters[2] && 0x32 != this.parameters[2]) {
                            isControllble = -1;
                            support_switch = -1;
                            Scene.this.support_other_type = -1;
                            support_multichannal_switch = -1;
                        }
                        break;
                    }
                    case 98:
                        support_door_lock = 1;
                        isControllble = 1;
                        parse_str += "\nDoor Lock";

                        // 0 gives status 0, and any other value gives 1.
                        if (this.parameters[0] == 0x00) {
                            this.cmd_on_off_status = 0x00;
                        } else {
                            this.cmd_on_off_status = 0x01;
                        }
                        break;
                    case 102:
                        // Marks a garage only for one device class. The state is 0 for 0 and 1 for
                        // anything else.
                        checkBarrierOperator(generic, specific);
                        if (0x00 == this.parameters[0]) {
                            this.cmd_on_off_status = 0;
                        } else {
                            this.cmd_on_off_status = 1;
                        }
                        isControllble = 1;
                        break;
                    case 113:
                        if (4 < this.cmdLen) {
                            notification_sensor(this.parameters, isReport);
                            isControllble = 0;
                        } else if (4 == this.cmdLen && 1 == routing_sensor_binary) {
                            // Follows the same alarm type rules as the report branch, except that
                            // a tamper level of 1 reads as status 1 and nothing is written.
                            switch (this.parameters[0]) {//alarm_type
                                case 0:
                                    if (0x00 == this.parameters[1]) {
                                        remove = true;
                                    }
                                    // fall through
                                case 1:
                                    if (17 == this.parameters[1]) {
                                        remove = true;
                                    }
                                    break;
                                case 3:// Tamper
                                    this.support_tamper = 1;
                                    support_sensor = "Tamper";
                                    if (1 == parameters[1]) {
                                        this.cmd_on_off_status = 0x01;
                                    } else {
                                        this.cmd_on_off_status = 0x00;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            isControllble = 0;
                        } else if (4 == this.cmdLen && 0 == routing_sensor_binary) {
                            remove = true;

                        } else {
                            remove = true;
                        }
                        break;
                    case 114:
                        // parameters[0] to parameters[5] are compared with fixed byte patterns.
                        // The first pattern marks a wall switch. The other two call
                        // manufacturer_specific only for the flags it sets and ignore its result,
                        // so the Scene's remove flag is not changed here.
                        if (1 == this.parameters[0] && (0x3C == this.parameters[1]) && 0 == this.parameters[2]
                                && 1 == this.parameters[3] && 0 == this.parameters[4]
                                && (0x03 == this.parameters[5] || 0x12 == this.parameters[5])) {
                            this.support_wall_switch = 1;
                        } else if (0 == this.parameters[0] && (byte) 0x86 == this.parameters[1]
                                && 0 == this.parameters[2] && 1 == this.parameters[3]
                                && 0 == this.parameters[4] && 0x03 == this.parameters[5]) {
                            manufacturer_specific(generic, specific);
                        } else if (0 == this.parameters[0] && (byte) 0x86 == this.parameters[1]
                                && 0 == this.parameters[2] && 1 == this.parameters[3]
                                && 0 == this.parameters[4] && 0x26 == this.parameters[5]) {
                            manufacturer_specific(generic, specific);
                        }
                        isControllble = 0;
                        break;
                    case 128://battery
                        support_battery = 1;
                        is_support_input = 1;
                        this.live_str = String.valueOf(this.parameters[0]);
                        this.scale_str = "%";
                        parse_str += "\nBattery";
                        this.sensor_compare_string = "Battery";

                        break;
                    case 148:
                        support_scene_control = 1;
                        // live_str shows parameters[5] as a signed number; isControllble is not
                        // set for this class.
                        this.live_str = String.valueOf(this.parameters[5]);
                        break;
                    case 156:
                        // The reading form of cmd_class 156: a parameters[2] of 0 gives status 0
                        // and anything else gives 1, and no bytes are changed.
                        switch (this.parameters[1]) {
                            case 0:
                                support_sensor = "Grneral Propose Alarm";
                                break;
                            case 1:
                                support_smoke = 1;
                                support_sensor = "Smoke";
                                if (0x00 == this.parameters[2]) {
                                    this.cmd_on_off_status = 0;
                                } else {
                                    this.cmd_on_off_status = 1;
                                }
                                break;
                            case 2:
                                support_co = 1;
                                support_sensor = "CO";
                                if (0x00 == this.parameters[2]) {
                                    this.cmd_on_off_status = 0;
                                } else {
                                    this.cmd_on_off_status = 1;
                                }
                                break;
                            case 3:
                                support_co2 = 1;
                                support_sensor = "CO2";
                                if (0x00 == this.parameters[2]) {
                                    this.cmd_on_off_status = 0;
                                } else {
                                    this.cmd_on_off_status = 1;
                                }
                                break;
                            case 4:
                                support_heat = 1;
                                support_sensor = "Heat";
                                if (0x00 == this.parameters[2]) {
                                    this.cmd_on_off_status = 0;
                                } else {
                                    this.cmd_on_off_status = 1;
                                }
                                break;
                            case 5:
                                support_water = 1;
                                support_sensor = "Water";
                                if (0x00 == this.parameters[2]) {
                                    this.cmd_on_off_status = 0;
                                } else {
                                    this.cmd_on_off_status = 1;
                                }
                                break;
                            default:
                                break;
                        }
                        isControllble = 0;
                        break;
                    default:
                        break;
                }
            }
        }


        /**
         * Only generic 0x40 with specific 0x07 marks a garage; the flag is never cleared.
         */
        private void checkBarrierOperator(int generic, int specific) {
            if (0x40 == generic && 0x07 == specific) {
                this.support_garage = 1;
            }
        }

        /**
         * Decodes a meter value carried inside a multi channel record. It takes the same steps as
         * the cmd_class 50 branch of parse_Parameters, with the header in parameters[4] and
         * parameters[5] and the value bytes from index 6. Even with the largest byte count of 7,
         * all reads stay below index 22 of the 24-byte array.
         */
        private void parseMultiMeterData(byte[] parameters) {
            String binaryString1 = String.format("%8s", Integer.toBinaryString(parameters[4] & 0xFF)).replace(' ', '0');
            String binaryString2 = String.format("%8s", Integer.toBinaryString(parameters[5] & 0xFF)).replace(' ', '0');
            int type = Integer.valueOf(binaryString1.substring(0, 1) + binaryString2.substring(3, 5), 2);

            int grid_status = Integer.valueOf(binaryString1.substring(1, 3), 2);
            int type_value = Integer.valueOf(binaryString1.substring(3, 8), 2);

            int precision = Integer.valueOf(binaryString2.substring(0, 3), 2);
            int scale = Integer.valueOf(binaryString2.substring(5, 8), 2);

            double meteredData = 0;
            int i = 0;
            int shift = ((scale - 1) * 8);
            double transfer = Math.pow((double) 10, (double) precision);

            // The value bytes are big-endian, shifted highest first. When four bytes are used, a
            // first byte of 0x80 or more throws the same NumberFormatException as in
            // parse_Parameters.
            for (i = 6; i < (6 + scale); i++) {
                String binaryString = String.format("%32s", Integer.toBinaryString((parameters[i] & 0xFF) << shift)).replace(' ', '0');
                meteredData += Integer.valueOf(binaryString, 2);
                shift -= 8;
            }

            double fsd_value = meteredData;
            double fvalue = fsd_value / transfer;
            int value = (int) Math.round(fvalue);

            int voltage, voltage_high, voltage_low;


            String string_voltage_high = String.format("%16s", Integer.toBinaryString((parameters[6 + scale] & 0xFF) << 8)).replace(' ', '0');
            voltage_high = Integer.valueOf(string_voltage_high, 2);

            String string_voltage_low = String.format("%16s", Integer.toBinaryString((parameters[7 + scale] & 0xFF))).replace(' ', '0');
            voltage_low = Integer.valueOf(string_voltage_low, 2);

            voltage = 0 + voltage_high + voltage_low;

            if (0 != voltage) {
                shift = ((scale - 1) * 8);
                for (i = (8 + scale); i < (8 + scale + scale); i++) {
                    String meterData = String.format("%32s", Integer.toBinaryString((parameters[i] & 0xFF) << shift)).replace(' ', '0');
                    Integer.valueOf(meterData, 2);
                    shift -= 8;
                }

            }

            // The rounded value is the default text; kWh and kW replace it as they do in
            // parse_Parameters.
            live_str = (String.valueOf(value));

            // Uses the same unit tables as cmd_class 50; an unknown meter kind leaves scale_str as
            // it was.
            switch (type_value) {
                case 1:
                    switch (type) {
                        case 0://kWh
                            scale_str = "kWh";
                            live_str = String.valueOf(fvalue);
                            break;
                        case 1://kVAh
                            scale_str = "kVAh";
                            break;
                        case 2://w/kw
                            scale_str = "W";
                            if (4 <= live_str.length()) {
                                scale_str = "kW";
                                live_str = String.valueOf(Math.round(value / 1000.0 * 10.0) / 10.0);
                            }
                            break;
                        case 3://Pulse count
                            scale_str = "Pulse";
                            break;
                        case 4://V
                            scale_str = "V";
                            break;
                        case 5://A
                            scale_str = "A";
                            break;
                        case 6://Power Factor
                            scale_str = "P.F";
                            break;
                        default:
                            break;
                    }
                    parse_str += "\nPower meter";
                    break;
                case 2:
                    switch (type) {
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
                    break;
                case 3:
                    switch (type) {
                        case 0:
                            scale_str = "C.M";
                            break;
                        case 1:
                            scale_str = "C.F";
                            break;
                        case 2:
                            scale_str = "US gallons";
                            break;
                        case 3:
                            scale_str = "Pulse";
                            break;
                        default:
                            break;
                    }
                    parse_str += "\nWater meter";
                    break;
                default:
                    break;
            }
        }

        /**
         * Decodes a notification: parameters1[4] is the notification type, parameters1[5] the
         * event and parameters1[3] a status byte. parse_Parameters passes its own parameters
         * array, so the in-place toggles of the report branch change the stored record. Types
         * outside 1 to 13 set no flag.
         */
        public void notification_sensor(byte[] parameters1, boolean isReport1) {
            if (isReport1) {
                switch (parameters1[4]) {
                    case 1:
                        support_smoke = 1;
                        support_sensor = "Smoke";
                        break;
                    case 2:
                        support_co = 1;
                        support_sensor = "CO";
                        break;
                    case 3:
                        support_co2 = 1;
                        support_sensor = "CO2";
                        break;
                    case 4:
                        support_heat = 1;
                        support_sensor = "Heat";
                        break;
                    case 5://Water Alarm
                        support_water = 1;
                        support_sensor = "Water";
                        // Events 1 and 2 become 0 with status 0; any other event becomes 1 with
                        // status 1.
                        if (1 != parameters1[5] && 2 != parameters1[5]) {
                            parameters1[5] = 1;
                            this.cmd_on_off_status = 1;
                        } else {
                            parameters1[5] = 0;
                            this.cmd_on_off_status = 0;
                        }
                        break;
                    case 6:
                        support_access_control = 1;
                        // 0x16 and 0x17 swap: 0x16 becomes 0x17 with status 0, and 0x17 becomes
                        // 0x16 with status 1. Other access events set only support_access_control
                        // and leave support_sensor as it was.
                        if (0x16 == parameters1[5] || 0x17 == parameters1[5]) { //window or door

                            support_window_door = 1;
                            if (0x16 == parameters1[5]) {
                                parameters1[5] = 0x17;
                                this.cmd_on_off_status = 0;
                            } else {
                                parameters1[5] = 0x16;
                                this.cmd_on_off_status = 1;
                            }
                            support_sensor = "Door/Window";
                        }
                        break;
                    case 7:
                        support_home_security = 1;
                        // The event chooses the flag and the label. The status set alongside them
                        // is then always replaced by the parameters1[3] toggle below.
                        if (0x03 == parameters1[5]) {
                            support_tamper = 1;
                            this.cmd_on_off_status = 1;
                            support_sensor = "Tamper";
                        } else if (0x04 == parameters1[5]) {
                            support_tamper = 1;
                            this.cmd_on_off_status = 0;
                            support_sensor = "Tamper";
                        } else if (0x07 == parameters1[5]) {
                            support_motion = 1;
                            this.cmd_on_off_status = 1;
                            support_sensor = "Motion";
                        } else if (0x08 == parameters1[5]) {
                            support_motion = 1;
                            this.cmd_on_off_status = 1;
                            support_sensor = "Motion";
                        } else if (0x01 == parameters1[5] || 0x02 == parameters1[5]) {
                            support_intrusion = 1;
                            this.cmd_on_off_status = 1;
                            support_sensor = "Intrusion";
                        }

                        // 0 becomes 0xFF with status 1, and anything else becomes 0 with status 0.
                        if (0x00 == parameters1[3]) {
                            parameters1[3] = (byte) 0xFF;
                            this.cmd_on_off_status = 1;
                        } else {
                            parameters1[3] = 0x00;
                            this.cmd_on_off_status = 0;
                        }
                        break;
                    case 8:
                        support_power_management = 1;
                        support_sensor = "Power management";
                        break;
                    case 9:
                        support_system = 1;
                        support_sensor = "System";
                        break;
                    case 10:
                        // Panic and emergency share one type. Their state comes from
                        // parameters1[3], which is read but not toggled, even in this report
                        // branch.
                        support_panic = 1;
                        support_emergency = 1;
                        support_sensor = "Emergency";

                        if (0x00 == parameters1[3]) {//0 mean idle 1 mean active.
                            this.cmd_on_off_status = 0;
                        } else {
                            this.cmd_on_off_status = 1;
                        }
                        break;
                    case 11:
                        support_clock = 1;
                        support_sensor = "Clock";
                        break;
                    case 12:
                        support_appiance = 1;
                        support_sensor = "Appiance";
                        break;
                    case 13:
                        support_home_health = 1;
                        support_sensor = "Home health";
                        break;
                }
            } else {
                // The reading branch covers the same types and flags, but writes no bytes.
                switch (parameters1[4]) {
                    case 1:
                        support_smoke = 1;
                        support_sensor = "Smoke";
                        break;
                    case 2:
                        support_co = 1;
                        support_sensor = "CO";
                        break;
                    case 3:
                        support_co2 = 1;
                        support_sensor = "CO2";
                        break;
                    case 4:
                        support_heat = 1;
                        support_sensor = "Heat";
                        break;
                    case 5://Water Alarm
                        support_water = 1;
                        support_sensor = "Water";
                        // Events 1 and 2 give status 1; any other event gives 0.
                        if (1 != parameters1[5] && 2 != parameters1[5]) {
                            this.cmd_on_off_status = 0;
                        } else {
                            this.cmd_on_off_status = 1;
                        }
                        break;
                    case 6:
                        support_access_control = 1;
                        if (0x16 == parameters1[5] || 0x17 == parameters1[5]) { //window or door

                            support_window_door = 1;
                            // 0x16 gives status 1 and 0x17 gives 0.
                            if (0x16 == parameters1[5]) {

                                this.cmd_on_off_status = 1;
                            } else {

                                this.cmd_on_off_status = 0;
                            }
                            support_sensor = "Door/Window";
                        }
                        break;
                    case 7:
                        support_home_security = 1;
                        if (0x03 == parameters1[5]) {
                            support_tamper = 1;
                            this.cmd_on_off_status = 1;
                            support_sensor = "Tamper";
                        } else if (0x04 == parameters1[5]) {
                            support_tamper = 1;
                            this.cmd_on_off_status = 0;
                            support_sensor = "Tamper";
                        } else if (0x07 == parameters1[5]) {
                            support_motion = 1;
                            this.cmd_on_off_status = 1;
                            support_sensor = "Motion";
                        } else if (0x08 == parameters1[5]) {
                            support_motion = 1;
                            this.cmd_on_off_status = 1;
                            support_sensor = "Motion";
                        } else if (0x01 == parameters1[5] || 0x02 == parameters1[5]) {
                            support_intrusion = 1;
                            this.cmd_on_off_status = 1;
                            support_sensor = "Intrusion";
                        }

                        // A zero status byte forces 0. Otherwise the event's value stays, and an
                        // unrecognised event keeps the previous cmd_on_off_status.
                        if (0x00 == parameters1[3]) {
                            this.cmd_on_off_status = 0;
                        }
                        break;
                    case 8:
                        support_power_management = 1;
                        support_sensor = "Power management";
                        break;
                    case 9:
                        support_system = 1;
                        support_sensor = "System";
                        break;
                    case 10:
                        support_panic = 1;
                        support_emergency = 1;
                        support_sensor = "Emergency";
                        if (0x00 == parameters1[3]) {//0 mean idle 1 mean active.
                            this.cmd_on_off_status = 0;
                        } else {
                            this.cmd_on_off_status = 1;
                        }
                        break;
                    case 11:
                        support_clock = 1;
                        support_sensor = "Clock";
                        break;
                    case 12:
                        support_appiance = 1;
                        support_sensor = "Appiance";
                        break;
                    case 13:
                        support_home_health = 1;
                        support_sensor = "Home health";
                        break;
                }
            }
            // Appended on every call; if no branch set support_sensor and it was still null, the
            // text null is added.
            parse_str += "\n" + support_sensor;
        }

        /**
         * Returns true when the status should be removed. It returns false only for generic 1 with
         * specific 1, which marks support_remote_control, and for generic 0x18 with specific 1,
         * which marks support_wall_controller and copies the signed parameters[0] into
         * cmd_on_off_status. Generic 7 returns true even when it marks support_panic.
         */
        public boolean manufacturer_specific(int generic, int specific) {
            if (0x07 == generic) {

                if (0x01 == specific) {
                    this.support_panic = 1;
                }

                return true;
            }

            if (0x01 == generic) {
                if (0x01 == specific) {
                    this.support_remote_control = 1;
                    return false;
                }

                return true;
            }

            if (0x18 == generic) {
                if (0x01 == specific) {
                    this.support_wall_controller = 1;

                    this.cmd_on_off_status = this.parameters[0];
                    return false;
                }
            }

            return true;
        }

        /**
         * Only generic 8 is examined: specific 4 marks a setpoint thermostat, and specific 6 is
         * decided by parameters[1]. Other classes change nothing.
         */
        public void sensor_multilevel_type(int generic, int specific) {
            if (0x08 == generic) {//thermostat
                if (0x04 == specific) {
                    this.support_setpoint_thermostat = 1;
                } else if (0x06 == specific) {
                    // Three particular parameters[1] byte values mark a setpoint thermostat; any
                    // other value marks a thermostat and resets support_temperature to -1.
                    if (0x42 == this.parameters[1] || 0x2A == this.parameters[1] || 0x22 == this.parameters[1]) {
                        this.support_setpoint_thermostat = 1;
                    } else {
                        this.support_thermostat = 1;
                        this.support_temperature = -1;
                    }
                }
            }
        }


        /**
         * Decodes a setpoint reading. parameters[1] gives the precision (top three bits), scale
         * (bits 4 and 3) and size (low three bits), and the value comes from parameters[2] and
         * parameters[3]. Example: 0x22, 0x00, 0xFA gives precision 1, scale 0, size 2 and raw
         * value 250, so live_str is 25 and scale_str is °C.
         */
        public void parseThermostatData(byte[] parameters) {
            String binaryString = String.format("%8s", Integer.toBinaryString(parameters[1] & 0xFF)).replace(' ', '0');

            int precision = Integer.valueOf(binaryString.substring(0, 3), 2);
            int scale = Integer.valueOf(binaryString.substring(3, 5), 2);
            int size = Integer.valueOf(binaryString.substring(5, 8), 2);

            String binaryString1 = String.format("%16s", Integer.toBinaryString(((parameters[2] & 0xFF) << 8))).replace(' ', '0');
            String binaryString2 = String.format("%16s", Integer.toBinaryString(parameters[3] & 0xFF)).replace(' ', '0');
            long calculateValue, calculateValue1, calculateValue2;

            calculateValue1 = 0;
            calculateValue2 = 0;
            try {
                calculateValue1 = Integer.valueOf(binaryString1, 2);
                calculateValue2 = Integer.valueOf(binaryString2, 2);
            } catch (NumberFormatException e) {
                calculateValue1 = 0;
                calculateValue2 = 0;
            }

            // A size of 2 or more reads two bytes as a signed 16-bit number, so 0xFF 0x9C is
            // 65436, cast to -100. Larger sizes still read only two bytes. A size of 0 or 1 takes
            // parameters[2] as a signed byte.
            if (1 < size) {
                calculateValue = (short) (calculateValue1 + calculateValue2);
            } else {
                calculateValue = parameters[2];
            }

            is_support_input = 1;

            int value = 0;
            if (0 != precision) {
                // The cast truncates toward zero: raw 255 at precision 1 is 25.5, which gives 25,
                // and -255 gives -25.
                value = (int) (calculateValue / (Math.pow((double) 10, (double) precision)));
            } else {
                value = (int) calculateValue;
            }

            // Scale 0 is Celsius; every other scale value is shown as Fahrenheit.
            if (0 == scale) {
                parse_str += "\nTemperature ";
                live_str = String.valueOf(value);
                scale_str = "\u00B0C";
            } else {
                parse_str += "\nTemperature ";
                live_str = String.valueOf(value);
                scale_str = "\u00B0F";
            }

            // Copied to the Scene, so the last thermostat record parsed sets these values.
            temperature_str_Thermostat = live_str;
            temperature_scale_Thermostat = scale_str;
        }

        /**
         * Decodes a multilevel sensor reading with the same header and value rules as
         * parseThermostatData. parameters2[0] selects the reading: 1 is temperature, 3 luminance,
         * 5 humidity and 0x26 CH4. Any other type changes no field.
         */
        public void sensor_type(byte[] parameters2) {
            String binaryString = String.format("%8s", Integer.toBinaryString(parameters2[1] & 0xFF)).replace(' ', '0');

            int precision = Integer.valueOf(binaryString.substring(0, 3), 2);
            int scale = Integer.valueOf(binaryString.substring(3, 5), 2);
            int size = Integer.valueOf(binaryString.substring(5, 8), 2);

            String binaryString1 = String.format("%16s", Integer.toBinaryString(((parameters2[2] & 0xFF) << 8))).replace(' ', '0');
            String binaryString2 = String.format("%16s", Integer.toBinaryString(parameters2[3] & 0xFF)).replace(' ', '0');
            long calculateValue, calculateValue1, calculateValue2;

            calculateValue1 = 0;
            calculateValue2 = 0;
            try {
                calculateValue1 = Integer.valueOf(binaryString1, 2);
                calculateValue2 = Integer.valueOf(binaryString2, 2);
            } catch (NumberFormatException e) {
                calculateValue1 = 0;
            }

            // Signed 16-bit for sizes above 1; otherwise the signed byte in parameters2[2].
            if (1 < size) {
                calculateValue = (short) (calculateValue1 + calculateValue2);
            } else {
                calculateValue = parameters2[2];
            }


            int value = 0;
            switch (parameters2[0]) {
                case 0x01:
                    support_temperature = 1;
                    is_support_input = 1;


                    if (0 != precision) {
                        value = (int) (calculateValue / (Math.pow((double) 10, (double) precision)));
                    } else {
                        value = (int) calculateValue;
                    }

                    // Scale 0 is shown as °C, and any other scale as °F.
                    if (0 == scale) {
                        parse_str += "\nTemperature ";
                        live_str = String.valueOf(value);
                        scale_str = "\u00B0C";
                    } else {
                        parse_str += "\nTemperature ";
                        live_str = String.valueOf(value);
                        scale_str = "\u00B0F";
                    }

                    sensor_compare_string = "Temperature";
                    // Also written to the Scene's temperature_str_air, which is shared across
                    // records.
                    temperature_str_air = temperature_str = live_str;
                    temperature_scale = scale_str;

                    break;
                case 0x03:
                    support_luminance = 1;
                    is_support_input = 1;

                    if (0 != precision) {
                        value = (int) (calculateValue / (Math.pow((double) 10, (double) precision)));
                    } else {
                        value = (int) calculateValue;
                    }

                    // For luminance, humidity and CH4 alike, scale 0 is shown as % and any other
                    // scale as Lux.
                    if (0 == scale) {
                        parse_str += "\nLuminance ";
                        live_str = String.valueOf(value);
                        scale_str = "%";
                    } else {
                        parse_str += "\nLuminance ";
                        live_str = String.valueOf(value);
                        scale_str = "Lux";
                    }

                    sensor_compare_string = "Luminance";
                    luminance_str = live_str;
                    luminance_scale = scale_str;
                    break;
                case 0x05:
                    support_humidity = 1;
                    is_support_input = 1;

                    if (0 != precision) {
                        value = (int) (calculateValue / (Math.pow((double) 10, (double) precision)));
                    } else {
                        value = (int) calculateValue;
                    }

                    if (0 == scale) {
                        parse_str += "\nHumidity ";
                        live_str = String.valueOf(value);
                        scale_str = "%";
                    } else {
                        parse_str += "\nHumidity ";
                        live_str = String.valueOf(value);
                        scale_str = "Lux";
                    }

                    sensor_compare_string = "Humidity";
                    humidity_str = live_str;
                    humidity_scale = scale_str;
                    break;
                case 0x26:
                    support_ch4 = 1;
                    is_support_input = 1;

                    if (0 != precision) {
                        value = (int) (calculateValue / (Math.pow((double) 10, (double) precision)));
                    } else {
                        value = (int) calculateValue;
                    }

                    if (0 == scale) {
                        parse_str += "\nCH4 ";
                        live_str = String.valueOf(value);
                        scale_str = "%";
                    } else {
                        parse_str += "\nCH4 ";
                        live_str = String.valueOf(value);
                        scale_str = "Lux";
                    }

                    sensor_compare_string = "CH4";
                    ch4_str = live_str;
                    ch4_scale = scale_str;
                    break;
            }
        }


        /**
         * Picks the node id of a room sensor for a record addressed to a room. room_info[1] to
         * room_info[3] hold node ids, parsed before the loop, so a non-numeric entry throws
         * NumberFormatException. Returns 0 when no flag matched.
         */
        public int scene_room_selete(String[] room_info, int generic, int specific, int device_support_type, int routing_sensor_binary) {
            int index1 = Integer.valueOf(room_info[1]);//temperature
            int index2 = Integer.valueOf(room_info[2]);//humidity
            int index3 = Integer.valueOf(room_info[3]);//luminance
            int index = 0;

            //find the sensor index type
            int i = 0;
            for (i = 1; i <= 3; i++) {
                // room_info[i] is already a String, so it is used unchanged as the key, and nodes
                // missing from the map are skipped.
                String[] node_info = shareData.node_info_map.get(room_info[i] + "");
                if (null != node_info) {//0: node_name, 1: device_support_type, 2: routing_sensor_binary, 3: generic, 4: specific
                    // Each node found runs a full non-report parse on this status, using that
                    // node's class values but this status's cmd_class and parameters. Flags,
                    // parse_str lines and Scene state from all three runs accumulate.
                    parse_Parameters(Integer.valueOf(node_info[3]), Integer.valueOf(node_info[4]),
                            Integer.valueOf(node_info[1]), Integer.valueOf(node_info[2]),
                            false, false);
                }
            }

            // The priority is temperature, then humidity, then luminance. Flags do not record
            // which node set them, so the choice follows the flags rather than the slot. For
            // example, a cmd_class 49 record whose parameters[0] is 1 sets support_temperature on
            // every run and selects room_info[1] whatever the nodes are.
            if (1 == support_temperature) {//temperature
                index = index1;
            } else if (1 == support_humidity) {//Humidity
                index = index2;
            } else if (1 == support_luminance) {//Luminance
                index = index3;
            }

            return index;
        }
    }//end cmdStatues class

}//end Scene class
