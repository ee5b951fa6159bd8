/*
 * Keeps a scene's header and its trigger (event) and action command lists, turns each command's
 * raw bytes into display text, support flags and a status value, and writes the scene back out as
 * one byte record. create_event_action_obj builds a CmdStatus that looks its node up in
 * ZwaveShareData, parses it in display mode and picks sensor_type_value from the flags it set; the
 * Scene constructor instead copies commands from a models.Scene without parsing. Running
 * parse_Parameters with control rewrites payload bytes for sending, and with set_value writes a
 * user-entered value. CmdStatus is an inner class, so parsing shares the scene's fields, such as
 * remove and support_sensor, from one command to the next.
 */
package com.cydenex.utility;

import android.util.Log;

import com.google.common.primitives.Ints;
import com.cydenex.models.Scene;

import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Java serialization of a scene also writes every non-transient field, including both command
 * lists and z_share_data, so the objects those fields hold must be serializable too. Each
 * CmdStatus carries a reference to its enclosing scene, so serializing a command writes its scene
 * as well.
 */
public class ZwaveSceneAllInfoData implements Serializable {
    
    private static final long serialVersionUID = 1L;
    /**
     * Discard flag shared by every command of this scene. create_event_action_obj clears it, then
     * the CmdStatus constructor or parse_Parameters may set it, and create_event_action_obj reads
     * it right after construction to decide whether the new command is stored. Other parse paths
     * also set it, but create_event_action_obj is the only reader in this class.
     */
    boolean remove = false;
    /**
     * Label of the last sensor kind recognized. Several parse paths set it and append it to
     * parse_str after a newline. Because it lives on the scene, a value set while parsing one
     * command stays until another command overwrites it.
     */
    public String support_sensor;
    /**
     * Category markers start at -1. In this class support_other_type is set by the class-96 and
     * class-143 display paths and support_switch_type by class 121. houseMode reaches the record
     * only when schedule_method is 16.
     */
    public int support_notification_type = -1, support_switch_type = -1, support_sensor_type = -1, support_other_type = -1, houseMode;
    /**
     * switch_support is set by the class-37 switch branches of parse_Parameters. When it and
     * curtain_support are both true, create_event_action_obj discards the command it is building
     * and resets both. alarm_switch is set when a class-48 report names sensor kind 1.
     */
    public boolean alarm_switch = false, curtain_support = false, switch_support = false;
    /**
     * isMulti and isMultiLevel count multichannel endpoints seen by the class-96 display path, for
     * on/off and level reports respectively. is_Red, is_Green and is_Blue stay -1 until a class-51
     * command reports that component.
     */
    public int isMulti = 0, isMultiLevel = 0, is_Red = -1, is_Green = -1, is_Blue = -1;
    /**
     * Indexed by endpoint minus one, for endpoints 1 to 10. multi_status holds on/off and
     * multi_level_status the level byte; the class-96 display path fills both.
     */
    public boolean [] multi_status = new boolean [10];
    public int [] multi_level_status = new int [10];
    /**
     * Trigger commands in insertion order. toSceneRecord writes them in this order, and the
     * class-48 and class-114 display paths scan this list while parsing a new command.
     */
    public ArrayList<CmdStatus> event_cmd_Status_list = new ArrayList<CmdStatus>();
    /**
     * Action commands in insertion order; toSceneRecord writes them after all events.
     */
    public ArrayList<CmdStatus> action_cmd_Status_list = new ArrayList<CmdStatus>();
    public String sceneName;
    /**
     * Scene header values. toSceneRecord keeps only the low 8 bits of each, so a sceneID of 300 is
     * written as 44.
     */
    public int sceneID, num_event, num_action, disable, scene_status, time_weekday_flag, schedule_method;
    /**
     * Only the low 32 bits reach the record, least significant byte first; end_time is written the
     * same way.
     */
    public long start_time;
    public long end_time;
    /**
     * Set by the first class-51 command parsed for this scene. Any later class-51 command sees it
     * true and sets remove instead of adding another Color Bulb label. Nothing in this class
     * resets it.
     */
    boolean color_increase = false;
    /**
     * Written by the class-38 display path (the nonzero level) and by the CmdStatus constructor
     * for colorful switches (that command's cmd_on_off_status).
     */
    public int colorful_power_on_off_status = 0;
    /**
     * Last value text and unit per sensor kind, written by sensor_type. The Scene constructor also
     * fills temperature_str.
     */
    public String temperature_str = null, temperature_scale = null, humidity_str = null, humidity_scale = null, luminance_str = null, luminance_scale = null, ch4_str = null, ch4_scale = null;
    /**
     * Written by parseThermostatData each time a thermostat payload is read; the Scene constructor
     * also fills them.
     */
    public String temperature_str_Thermostat = null, temperature_scale_Thermostat = null;
    /**
     * Signed first parameter byte of the latest class-64 (airStatus) or class-68 (fanPower)
     * display parse. Because these fields live on the scene, the last such command parsed wins.
     */
    public int airStatus, fanPower;
    public int num_cmds;
    /**
     * Shared registry whose room_info_map and node_info_map are keyed by the id as decimal text,
     * such as "12". The CmdStatus constructor and scene_room_selete read node and room entries
     * from it.
     */
    ZwaveShareData z_share_data = ZwaveShareData.instance();
    
    /**
     * Empty scene: both lists start empty and the numeric header fields are 0.
     */
    public ZwaveSceneAllInfoData()
    {
    }
    
    /**
     * Builds the scene from a models.Scene without parsing. Each command goes through the
     * CmdStatus copy constructor, so no node lookup and no parse_Parameters call happens here, and
     * the shared remove flag is left untouched.
     */
    public ZwaveSceneAllInfoData(Scene scene)
    {
    	this.sceneName = scene.sceneName;
    	this.sceneID = scene.sceneId;
    	this.num_event = scene.numEvent;
    	this.num_action = scene.numAction;
    	this.disable = scene.disable;
    	this.scene_status = scene.sceneStatus;
    	this.time_weekday_flag = scene.timeWeekdayFlag;
    	this.schedule_method = scene.scheduleMethod;
    	this.start_time = scene.startTime;
    	this.end_time = scene.endTime;
    	this.isMulti = scene.isMulti;
    	this.isMultiLevel = scene.isMultiLevel;
    	// These assignments take over the Scene's array references, so endpoint states later
    	// written through multi_status or multi_level_status also show in the Scene's arrays.
    	this.multi_status = scene.multi_status;
    	this.multi_level_status = scene.multi_level_status;
        this.temperature_str_Thermostat = scene.temperature_str_Thermostat;
        this.temperature_scale_Thermostat = scene.temperature_scale_Thermostat;
        this.airStatus = scene.airStatus;
        this.fanPower = scene.fanPower;
        // The Scene's temperature_str_air lands in temperature_str, the same field that
        // sensor_type writes for temperature reports.
        this.temperature_str = scene.temperature_str_air;
    	// Both lists keep the Scene's order. num_event and num_action are copied as stored and not
    	// recomputed from the list sizes; toSceneRecord uses the list sizes instead.
    	for (Scene.CmdStatus cmdStatus : scene.eventCmdStatusList) {
    		CmdStatus status = new CmdStatus(cmdStatus);
    		this.event_cmd_Status_list.add(status);
		}
    	for (Scene.CmdStatus cmdStatus : scene.actionCmdStatusList) {
    		CmdStatus status = new CmdStatus(cmdStatus);
    		this.action_cmd_Status_list.add(status);
		}
    }
    
    /**
     * Builds one command from raw fields and files it under events when event_or_action is 0 and
     * under actions for any other value. The order matters: remove is cleared first, the CmdStatus
     * constructor then parses the command and may set remove or switch_support on this scene, and
     * only afterwards are those flags checked. trigger_sec is assigned after construction because
     * the constructor does not take it.
     */
    public void create_event_action_obj(int room_id, int node_id, int and_or, int camera_value, int remain_sec, int compare, int trigger_sec, int cmdLen, int cmd_class, int cmd, byte [] parameters, int event_or_action)
    {
        remove = false;
    	CmdStatus cmd_status = new CmdStatus(room_id, node_id, and_or, camera_value, remain_sec, compare, cmdLen, cmd_class, cmd, parameters);
        cmd_status.trigger_sec = trigger_sec;
        // switch_support and curtain_support are cleared only here, so a flag set by an earlier
        // command still counts. When both are set the new command is added to neither list.
        if(curtain_support && switch_support)
        {
            curtain_support = false;
            switch_support = false;
        }
        else
        {
            // A command marked for removal is still kept when its camera value or room id is above
            // 0. Example: a node missing from node_info_map with room_id 0 and camera_value 0 is
            // dropped, while the same command with room_id 3 is kept.
            if(remove && 0 >= camera_value && 0 >= room_id)
            {
                // removed command without camera or room: not added to any list
            }
            else
            {
            	if(0 == event_or_action)
                {
                	event_cmd_Status_list.add(cmd_status);
                	System.out.println("eventCmdStatusList size= " + event_cmd_Status_list.size());
                }
                else
                {
                	action_cmd_Status_list.add(cmd_status);
                	System.out.println("actionCmdStatusList siez= " + action_cmd_Status_list.size());
                }
            }
        }
    }
    
    /**
     * Sets the unit and label of a multilevel sensor reading from its type byte, with scale
     * choosing among the alternatives where a type has more than one. parse_str is replaced here,
     * not appended to as the other parse paths do. Where a type lists its units in an if chain
     * (types 19, 20, 25, 26 and 31), a scale outside the listed values leaves scale_str as it was.
     * Types with no case, such as 2 and 38, and bytes read as negative fall to the default with an
     * empty unit.
     */
    private void parseSensorScale(byte sensor_type, int scale, CmdStatus status)
    {
        switch(sensor_type)
        {
            case 4:
                // For two-unit types, scale 0 selects the first unit and any other scale the
                // second. Type 4 with scale 1 gives Btu/h, and scale 3 gives Btu/h as well.
                status.scale_str = scale == 0 ? "Watt" : "Btu/h";
                status.parse_str = "\nPower";
                break;
            case 6:
                status.scale_str = scale == 0 ? "m/s" : "Mph";
                status.parse_str = "\nVelocity";
                break;
            case 7:
                status.scale_str = "degrees";
                status.parse_str = "\nDirection";
                break;
            case 8:
                status.scale_str = scale == 0 ? "kPa" : "InChes";
                status.parse_str = "\nAtmospheric Pressure";
                break;
            case 9:
                status.scale_str = scale == 0 ? "kPa" : "InChes";
                status.parse_str = "\nBarometric Pressure";
                break;
            case 10:
                status.scale_str = scale == 0 ? "W/m<sup>2</sup>" : "";
                status.parse_str = "\nAtmospheric Pressure";
                break;
            case 11:
                status.scale_str = scale == 0 ? "W/m<sup>2</sup>" : "";
                status.parse_str = "\nAtmospheric Pressure";
                break;
            case 12:
                status.scale_str = scale == 0 ? "mm/h" : "in/h";
                status.parse_str = "\nRain rate";
                break;
            case 13:
                status.scale_str = scale == 0 ? "m" : "Feet";
                status.parse_str = "\nTide Level";
                break;
            case 14:
                status.scale_str = scale == 0 ? "Kg" : "Pounds";
                status.parse_str = "\nWeight";
                break;
            case 15:
                status.scale_str = scale == 0 ? "V" : "mV";
                status.parse_str = "\nVoltage";
                break;
            case 16:
                status.scale_str = scale == 0 ? "A" : "mA";
                status.parse_str = "\nCurrent";
                break;
            case 17:
                status.scale_str = scale == 0 ? "ppm" : "";
                status.parse_str = "\nCO2";
                break;
            case 18:
                status.scale_str = scale == 0 ? "m<sup>3</sup>" : "cfm";
                status.parse_str = "\nAir Flow";
                break;
            case 19:
                if(scale == 0)
                    status.scale_str = "l";
                else if(scale == 1)
                    status.scale_str = "m<sup>3</sup>";
                else if(scale == 2)
                    status.scale_str = "gallons";
                status.parse_str = "\nTank Capacity";
                break;
            case 20:
                if(scale == 0)
                    status.scale_str = "m";
                else if(scale == 1)
                    status.scale_str = "cm";
                else if(scale == 2)
                    status.scale_str = "feet";
                status.parse_str = "\nDistance";
                break;
            case 21:
                status.scale_str = "degress";
                status.parse_str = "\nAngle Position";
                break;
            case 22:
                status.scale_str = scale == 0 ? "rpm" : "Hz";
                status.parse_str = "\nRotation";
                break;
            case 23:
                status.scale_str = scale == 0 ? "\u00B0C" : "\u00B0F";
                status.parse_str = "\nWater Temperature";
                break;
            case 24:
                status.scale_str = scale == 0 ? "\u00B0C" : "\u00B0F";
                status.parse_str = "\nSoil Temperature";
                break;
            case 25:
                if(scale == 0 || scale == 1 || scale == 2)
                    status.scale_str = "";
                status.parse_str = "\nSeismic Intensity";
                break;
            case 26:
                if(scale == 0)
                    status.scale_str = "M<sup>L</sup>";
                else if(scale == 1)
                    status.scale_str = "M<sup>W</sup>";
                else if(scale == 2)
                    status.scale_str = "M<sup>S</sup>";
                else if(scale == 3)
                    status.scale_str = "M<sup>B</sup>";
                status.parse_str = "\nSeismic Magitude";
                break;
            case 27:
                status.scale_str = "UV";
                status.parse_str = "\nULtraviolet";
                break;
            case 28:
                status.scale_str = "\u03A9m";
                status.parse_str = "\nElectrical Resistivity";
                break;
            case 29:
                status.scale_str = "sm-1";
                status.parse_str = "\nElectrical Conductivity";
                break;
            case 30:
                status.scale_str = "dB";
                status.parse_str = "\nLoudness";
                break;
            case 31:
                if(scale == 0)
                    status.scale_str = "";
                else if(scale == 1)
                    status.scale_str = "m<sup>3</sup>/m<sup>3</sup>";
                else if(scale == 2)
                    status.scale_str = "k\u03A9";
                else if(scale == 3)
                    status.scale_str = "a<sub>w</sub>";
                status.parse_str = "\nMoisture";
                break;
            case 32:
                status.scale_str = scale == 0 ? "Hz" : "kHz";
                status.parse_str = "\nFrequency";
                break;
            case 33:
                status.scale_str = "sec.";
                status.parse_str = "\nTime";
                break;
            case 34:
                status.scale_str = scale == 0 ? "\u00B0C" : "\u00B0F";
                status.parse_str = "\nTarget Temperature";
                break;
            case 35:
                status.scale_str = scale == 0 ? "mol/m<sup>3</sup>" : "\u03BCg/m<sup>3</sup>";
                status.parse_str = "\nParticulate Matter";
                break;
            case 36:
                status.scale_str = "mol/m<sup>3</sup>";
                status.parse_str = "\nCH2O";
                break;
            case 37:
                status.scale_str = scale == 0 ? "bq/m<sup>3</sup>" : "pCi/L";
                status.parse_str = "\nRandon Concentration";
                break;
            case 39:
                status.scale_str = scale == 0 ? "mol/m<sup>3</sup>" : "Ppm";
                status.parse_str = "\nVolatile";
                break;
            case 40:
                status.scale_str = scale == 0 ? "mol/m<sup>3</sup>" : "Ppm";
                status.parse_str = "\nCO-Level";
                break;
            case 41:
                status.scale_str = "%";
                status.parse_str = "\nHumidity";
                break;
            case 42:
                status.scale_str = "pH";
                status.parse_str = "\nSoil Reactivity";
                break;
            case 43:
                status.scale_str = "mol/m<sup>3</sup>";
                status.parse_str = "\nSoil Salinity";
                break;
            case 44:
                status.scale_str = "Bpm";
                status.parse_str = "\nHeart Rate";
                break;
            case 45:
                status.scale_str = "mmHg";
                status.parse_str = "\nBlood Pressure";
                break;
            case 46:
                status.scale_str = "Kg";
                status.parse_str = "\nMuscle Mass";
                break;
            case 47:
                status.scale_str = "Kg";
                status.parse_str = "\nFat Mass";
                break;
            case 48:
                status.scale_str = "Kg";
                status.parse_str = "\nBone Mass";
                break;
            case 49:
                status.scale_str = "Kg";
                status.parse_str = "\nTotal Body Water";
                break;
            case 50:
                status.scale_str = "";
                status.parse_str = "\n";
                break;
            case 51:
                status.scale_str = "J";
                status.parse_str = "\nBody Mass Index";
                break;
            case 52:
                status.scale_str = "m/s<sup>2</sup>";
                status.parse_str = "\nX Axis";
                break;
            case 53:
                status.scale_str = "m/s<sup>2</sup>";
                status.parse_str = "\nY Axis";
                break;
            case 54:
                status.scale_str = "m/s<sup>2</sup>";
                status.parse_str = "\nZ Axis";
                break;
            case 55:
                status.scale_str = "%";
                status.parse_str = "\nSmoke Density";
                break;
            case 56:
                status.scale_str = "1/h";
                status.parse_str = "\nWater Flow";
                break;
            case 57:
                status.scale_str = "kPa";
                status.parse_str = "\nWater Pressure";
                break;
            case 58:
                status.scale_str = scale == 0 ? "%" : "dBm";
                status.parse_str = "\nRF Signal Strength";
                break;
            case 59:
                status.scale_str = scale == 0 ? "mol/m<sup>3</sup>" : "\u03BCg/m<sup>3</sup>";
                status.parse_str = "\nParticulate Matter";
                break;
            case 60:
                status.scale_str = "Bpm";
                status.parse_str = "\nRespiratory Rate";
                break;
            default:
                status.scale_str = "";
                status.parse_str = "\n";
                break;
        }
    }
    
    /**
     * Divides by 10 to the precision and truncates toward zero through the int cast, dropping the
     * fraction: 235 with precision 1 gives "23" and -235 gives "-23". With precision 0 the whole
     * long is printed. A quotient beyond the int range is clamped by the cast to the nearest int
     * limit.
     */
    private String parseSensorValue(long value, int precision)
    {
        return precision != 0 ? String.valueOf((int)(value / Math.pow(10, precision))) : String.valueOf(value);
    }
    
    /**
     * CmdStatus is an inner class and needs an enclosing scene to be created. This factory gives
     * callers an empty command bound to this scene, with no lookup, no parsing and no change to
     * remove.
     */
    public CmdStatus createCmdStatusObj()
    {
    	return new CmdStatus();
    }

    /**
     * The scene as the gateway keeps it (a nested version-2 TLV of type 227, the form models.Scene
     * reads): type and length, 4 bytes, name/24, id, events, actions, disabled, status, 3 bytes,
     * weekdays, schedule method, house mode, 1 byte, start and end (least significant byte first),
     * then the events of 40 bytes, the first on the end time's last byte (after that byte: node,
     * room, and/or, camera, remaining seconds over two bytes, compare, trigger seconds over two
     * bytes, 3 bytes, command length, class, command, 24 parameter bytes) and the actions of 32
     * bytes (after their first byte: node, room, camera, 1 byte, command length, class, command,
     * 24 parameter bytes), and one last byte.
     */
    public byte[] toSceneRecord()
    {
        // The fixed part is 52 bytes, each event adds 40 and each action 32. Example: 2 events and
        // 1 action give 52 + 80 + 32 = 164 bytes, and the length field holds 160, the size after
        // the 4-byte type-and-length prefix.
        int length = 52 + 40 * event_cmd_Status_list.size() + 32 * action_cmd_Status_list.size();
        ByteBuffer record = ByteBuffer.allocate(length);
        // These two shorts are written big-endian because a new ByteBuffer starts in big-endian
        // order; the switch to little-endian comes later and affects only the times.
        record.putShort((short) 227).putShort((short) (length - 4));
        // A null name writes no bytes, leaving the whole name field zero-filled.
        byte[] name = (sceneName == null ? "" : sceneName).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        record.position(8);
        // At most 23 bytes are copied, so the 24-byte field from offset 8 to 31 always ends in a
        // zero byte.
        record.put(name, 0, Math.min(name.length, 23));
        // Absolute puts do not move the position, and single bytes are not affected by byte order.
        // The counts are the list sizes, not num_event and num_action, and the byte cast makes
        // sizes above 255 wrap.
        record.put(32, (byte) sceneID).put(33, (byte) event_cmd_Status_list.size()).put(34, (byte) action_cmd_Status_list.size());
        record.put(35, (byte) disable).put(36, (byte) scene_status).put(40, (byte) time_weekday_flag).put(41, (byte) schedule_method);
        // Schedule methods other than 16 leave offset 42 at 0.
        if (schedule_method == 16) record.put(42, (byte) houseMode);
        // order() affects only the two putInt calls that follow. The times are cast to int first,
        // so only their low 32 bits are stored. Example: a start_time of 0x01020304 is written as
        // 04 03 02 01 at offsets 44 to 47.
        record.order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(44, (int) start_time).putInt(48, (int) end_time);
        // at starts on the end time's last byte, offset 51. Each event writes its fields from at +
        // 1 onward, so that shared byte is never overwritten by a command.
        int at = 51;
        for (CmdStatus event : event_cmd_Status_list) {
            // Within an event, offsets at + 10 to at + 12 stay 0, and the parameter slot runs from
            // at + 16 to at + 39.
            record.put(at + 1, (byte) event.node_id).put(at + 2, (byte) event.room_id).put(at + 3, (byte) event.and_or).put(at + 4, (byte) event.camera_value);
            putSplit(record, at + 5, event.remain_sec);
            record.put(at + 7, (byte) event.compare);
            putSplit(record, at + 8, event.trigger_sec);
            record.put(at + 13, (byte) event.cmdLen).put(at + 14, (byte) event.cmd_class).put(at + 15, (byte) event.cmd);
            putParameters(record, at + 16, event.parameters);
            at += 40;
        }
        // Actions begin right after the last event. In each action at + 4 stays 0 and the
        // parameter slot runs from at + 8 to at + 31. After this loop at points at the record's
        // final byte, which stays 0.
        for (CmdStatus action : action_cmd_Status_list) {
            record.put(at + 1, (byte) action.node_id).put(at + 2, (byte) action.room_id).put(at + 3, (byte) action.camera_value);
            record.put(at + 5, (byte) action.cmdLen).put(at + 6, (byte) action.cmd_class).put(at + 7, (byte) action.cmd);
            putParameters(record, at + 8, action.parameters);
            at += 32;
        }
        // The buffer was allocated at exactly length bytes, so its backing array is the whole
        // record and is returned directly.
        return record.array();
    }

    /** Seconds over two bytes, low byte first, as models.Scene reads them. */
    private static void putSplit(ByteBuffer record, int at, int seconds)
    {
        // Bits above 16 are dropped: 300 becomes 0x2C then 0x01, and 70000 is stored as 0x70 then
        // 0x11, that is 4464.
        record.put(at, (byte) seconds).put(at + 1, (byte) (seconds >> 8));
    }

    /**
     * Copies at most 24 bytes. A null array writes nothing, a shorter array leaves the rest of the
     * 24-byte slot 0, and bytes past the 24th are not written.
     */
    private static void putParameters(ByteBuffer record, int at, byte[] parameters)
    {
        for (int i = 0; parameters != null && i < parameters.length && i < 24; i++) record.put(at + i, parameters[i]);
    }
    
    /**
     * One trigger or action command plus what parsing learned about it: the raw fields (node,
     * room, command class, command, parameters), display text built in parse_str, live_str and
     * scale_str, and many support flags from which the parsing constructor derives
     * sensor_type_value. As an inner class, each instance reads and writes the enclosing scene's
     * shared fields while it parses.
     */
    public class CmdStatus implements Serializable {
        private static final long serialVersionUID = 1L;
    	public int and_or;
    	/**
    	 * Starts at -1; only values above 0 make the parsing constructor look the room up, and
    	 * create_event_action_obj keeps a removed command when its room id is above 0.
    	 */
    	public int room_id = -1;
        public int node_id;
    	public int camera_value;
    	public int remain_sec;
        public int compare;
    	public int trigger_sec;
    	public int cmdLen;
    	/**
    	 * Assigned only by the control-mode class-48 path when cmdLen is below 3, and by the copy
    	 * constructor. The parsing constructor compares it with 3 to choose sensor_type_value 128
    	 * or 118.
    	 */
    	public int cmdLen_sensor;
        public int cmd_class;
        public int cmd;
        /**
         * Main state value of the command; its meaning depends on the class. Examples: 0 or 1 for
         * switches, a level for class 38 in display mode, an endpoint number for class-96 switch
         * reports, a mode number for siren notifications, or a rounded meter reading.
         */
        public int cmd_on_off_status;
        /**
         * Endpoint number of the latest class-96 level report, capped at 10.
         */
        public int cmd_multi_status;
        /**
         * Raw command payload. Control-mode parsing rewrites bytes of this array in place. Most
         * paths index it without length checks, so an array shorter than a class expects throws
         * ArrayIndexOutOfBoundsException.
         */
        public byte [] parameters;
        public String node_name;
        /**
         * Display text built by appending a newline and a label per recognized feature. Repeated
         * parses on the same object keep appending, except parseSensorScale, which replaces it.
         */
        public String parse_str = "";
        public String live_str = "";
        public String scale_str = "";
        public int generic;
        public int specific;
        /**
         * Set to 1 by switch, lock, color, thermostat and similar paths and to 0 by sensor and
         * meter paths. The class-96 display path sets -1 for embedded sources it has no handler
         * for.
         */
        public int isControllble;
        /**
         * Feature flags share one convention: -1 not detected, 1 detected. Class 96 sets some of
         * them to 0 for meter, sensor and notification endpoints, and the siren branch of
         * notification_sensor sets support_access_control to 2.
         */
        public int support_temperature = -1;
        public int support_luminance = -1;
        public int support_curtain = -1;
        public int support_switch = -1;
        public int support_multichannal_switch = -1;
        public int support_multilevel_switch = -1;
        public int support_smoke = -1;
        public int support_motion = -1;
        public int support_window_door = -1;
        public int support_alarm = -1;
        public int support_wall_switch = -1;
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
        public String sensor_compare_string;
        public int support_power_meter = -1;
        public int support_door_lock = -1;
        public int support_intrusion = -1;
        /**
         * Taken from node data entry 2 and passed to parse_Parameters as routing_or_binary, where
         * the value 1 selects the short class-48 and four-byte class-113 handling.
         */
        public int routing_sensor_binary = 0;
        /**
         * Category code chosen by the parsing constructor: 0 to 8 for switch-like kinds, 100 to
         * 128 for sensor kinds, -1 when no flag matched. It stays 0 when no node data was found.
         */
        public int sensor_type_value = 0;
        /**
         * Taken from node data entry 1. parse_Parameters treats device type 1 differently for
         * class 48.
         */
        public int device_support_type = 0;
        /**
         * Value entered by the user, written into parameters when parse_Parameters runs with
         * control and set_value. The class-50 paths multiply it in place by 10 to the precision,
         * so afterwards it holds the scaled value.
         */
        public int dialog_setting_input_value = -1;
        /**
         * 1 when the entered value is Celsius and 0 when it is Fahrenheit. Classes 49 and 67
         * compare it with scale_str to decide whether the entry is converted before it is written.
         */
        public int temperature_scale_is_Celsius = 0;
        public int support_buzzer = -1;
        public int support_meter = -1;
        public int support_thermostat = -1;
        public int support_setpoint_thermostat = -1; 
        public int support_panic = -1;
        public int support_garage = -1;
        public int support_remote_control = -1;
        public int support_scene_control = -1;
        public int support_wall_controller = -1;
        public int support_multilevel_sensor = -1;
        public int support_general_purpose = -1;
        public int support_tilt_detection = -1;
        public int support_notification_v4 = -1;
        public int support_avir_extender = -1;
        public int support_inactive_alarm = -1;
        public int support_sound_switch = -1;
        public int support_doorbell_click_alarm = -1;
        public String room_name;

        /**
         * Leaves every field at its initializer; no lookup, no parsing, and the scene's remove
         * flag is untouched.
         */
        public CmdStatus()
        {
        }

        /**
         * Builds a command from raw fields and classifies it. It finds node data, through the room
         * when room_id is above 0, copies the node's name and type values, runs parse_Parameters
         * in display mode, then maps the resulting flags to sensor_type_value. When no node data
         * is found it sets the scene's remove flag instead and leaves the command unparsed.
         */
        public CmdStatus( int room_id, int node_id, int and_or, int camera_value, int remain_sec, int compare, int cmdLen, int cmd_class, int cmd, byte [] parameters)
        {
        	this.room_id = room_id;
            this.node_id = node_id;
        	this.and_or = and_or;
        	this.camera_value = camera_value;
        	this.remain_sec = remain_sec;
            this.compare = compare;
        	this.cmdLen = cmdLen;
            
            this.cmd_class = cmd_class;
            this.cmd = cmd;
            this.parameters = parameters;
                        
            // Both lookups use the id as decimal text. The entry found by node_id is replaced
            // below when the room path applies.
            String [] str_array =  z_share_data.room_info_map.get(""+room_id);
            
            String [] node_info_array =  z_share_data.node_info_map.get(""+node_id);   //used to get node info from node_info_map.
            // Room path: scene_room_selete parses this command against the room's sensor nodes,
            // setting flags on this object, and returns the chosen node id or 0. The four values
            // passed are still 0 here, since they are only assigned from node data further down.
            // If the returned id has no node entry, node_info_array becomes null and the command
            // is marked for removal.
            if(room_id > 0 && str_array != null)
            {    	   
                int real_node_id = scene_room_selete(str_array, generic, specific, device_support_type, routing_sensor_binary);
                node_info_array = z_share_data.node_info_map.get(""+real_node_id);  //used to get node info from node_info_map.
            }
            
            if(node_info_array != null)
            {
                // A node entry needs at least six elements: 0 name, 1 device support type, 2
                // routing or binary value, 3 generic, 4 specific, 5 kind marker. Non-numeric text
                // in entries 1 to 5 throws NumberFormatException.
                node_name = node_info_array[0];
                generic = Integer.valueOf(node_info_array[3]);
                specific = Integer.valueOf(node_info_array[4]);
                device_support_type = Integer.valueOf(node_info_array[1]);
                routing_sensor_binary = Integer.valueOf(node_info_array[2]);
                
                // Marker 1 sets the wall switch flag and marker 2 the colorful flag before
                // parsing, so both take part in the priority chain below.
                if(1 == Integer.valueOf(node_info_array[5]))
                    support_wall_switch = 1;
                else if(2 == Integer.valueOf(node_info_array[5]))
                    support_colorful = 1;
                
                // Display-mode parse, with control and set_value false. In the room path it
                // follows the parses run by scene_room_selete, whose flags and text are kept.
                parse_Parameters( generic, specific, device_support_type, routing_sensor_binary, false, false);
                    
                // Priority chain: the first flag equal to 1 decides the code, so the order of
                // tests matters. Example: a node flagged both switch and colorful gets 4 through
                // the switch branch, and a node with curtain and switch flags gets 0.
                if(1 == support_curtain)  //curtain
                {
                    sensor_type_value = 0;
                }
                else if(1 == support_switch)     //switch binary
                {
                    sensor_type_value = 1;
                    if(1 == support_colorful)   // colorful
                    {
                        sensor_type_value = 4;  
                    }
                }
                else if(1 == support_colorful_switch)   // colorful
                {
                    // A colorful switch copies its status into the scene's
                    // colorful_power_on_off_status and sets remove, so create_event_action_obj
                    // drops it unless it has a room or camera value above 0.
                    sensor_type_value = 2;
                    colorful_power_on_off_status = cmd_on_off_status;
                    remove = true;
                }
                else if(1 == support_alarm)   // siren
                {
                    sensor_type_value = 3;
                }
                else if(1 == support_colorful)      //colorful
                {
                    sensor_type_value = 4;
                }
                else if(1 == support_door_lock)      //Door Lock
                {
                    sensor_type_value = 5;
                }
                else if(1 == support_wall_switch)   // wall controller
                { 
                    sensor_type_value = 6;
                }
                else if(1 == support_multilevel_switch)   // multi-level
                {
                    sensor_type_value = 7;
                }
                else if(1 == support_buzzer)     //siren
                {
                    sensor_type_value = 8;
                }
                //sensor type
                else if(1 == support_smoke)
                {
                    sensor_type_value = 100;
                }
                else if(1 == support_motion)
                {
                    sensor_type_value = 101;
                }
                else if(1 == support_window_door)
                {
                    sensor_type_value = 102;
                }
                else if(1 == support_luminance)
                {
                    sensor_type_value = 103;
                }
                else if(1 == support_temperature)
                {
                    sensor_type_value = 104;
                }
                else if(1 == support_humidity)
                {
                    sensor_type_value = 105;
                }
                else if(1 == support_co)
                {
                    sensor_type_value = 106;
                }
                else if(1 == support_co2)
                {
                    sensor_type_value = 107;
                }
                else if(1 == support_heat)
                {
                    sensor_type_value = 108;
                }
                else if(1 == support_water)
                {
                    sensor_type_value = 109;
                }
                else if(1 == support_freeze)
                {
                    sensor_type_value = 110;
                }
                else if(1 == support_tamper)
                {
                    sensor_type_value = 111;
                }
                else if(1 == support_aux)
                {
                    sensor_type_value = 112;
                }
                else if(1 == support_tilt)
                {
                    sensor_type_value = 113;
                }
                else if(1 == support_glass_break)
                {
                    sensor_type_value = 114;
                }
                else if(1 == support_battery)
                {
                    sensor_type_value = 115;
                }
                else if(1 == support_power_meter)
                {
                    sensor_type_value = 116;
                }
                else if(1 == support_intrusion)
                {
                    sensor_type_value = 117;
                }
                else if(1 == suppor_wired_door_window_detector)   //other sensor
                {
                    // When reached through this constructor, cmdLen_sensor is still 0, because
                    // only the control-mode path assigns it, so the result is 128.
                    if(3 > cmdLen_sensor)
                        sensor_type_value = 128;  //other sensor
                    else
                        sensor_type_value = 118;
                }
                else if(1 == support_panic)
                {
                    sensor_type_value = 119;
                }
                else if(1 == support_setpoint_thermostat)
                {
                    sensor_type_value = 120;
                }
                else if(1 == support_remote_control)
                {
                    sensor_type_value = 121;
                }
                else if(1 == support_scene_control)
                {
                    sensor_type_value = 122;
                }
                else if(1 == support_garage)
                {
                    sensor_type_value = 123;
                }
                else if(1 == support_wall_controller)
                {
                    sensor_type_value = 124;
                }       
                else if(1 == support_thermostat)
                {
                    sensor_type_value = 125;
                }
                else if(1 == support_ch4)
                {
                    sensor_type_value = 126;
                }
                else
                {
                    sensor_type_value = -1;
                }                                   
            }
            else
            {
                // No node data: the command keeps its default flags and sensor_type_value 0, and
                // the scene's remove flag is set.
                remove = true;
            }
        }

        /**
         * Copies the stored state of a models.Scene command without lookup or parsing. The
         * parameters array reference is shared with the source command, so control-mode parsing
         * that rewrites bytes also changes the Scene's array. Fields not assigned here keep their
         * initializers; for example node_name stays null and support_multilevel_sensor stays -1.
         */
        public CmdStatus(Scene.CmdStatus cmdStatus) {
			this.room_id = cmdStatus.room_id;
			this.node_id = cmdStatus.node_id;
			this.and_or = cmdStatus.and_or;
			this.camera_value = cmdStatus.camera_value;
			this.remain_sec = cmdStatus.remain_sec;
			this.compare = cmdStatus.compare;
			this.trigger_sec = cmdStatus.trigger_sec;
			this.cmdLen = cmdStatus.cmdLen;
			this.cmdLen_sensor = cmdStatus.cmdLen_sensor;
			this.cmd_class = cmdStatus.cmd_class;
			this.cmd = cmdStatus.cmd;
			this.parameters = cmdStatus.parameters;
			this.generic = cmdStatus.generic;
			this.specific = cmdStatus.specific;
			this.parse_str = cmdStatus.parse_str;
			this.live_str = cmdStatus.live_str;
			this.scale_str = cmdStatus.scale_str;
			this.isControllble = cmdStatus.isControllble;
			this.support_temperature = cmdStatus.support_temperature;
			this.support_luminance = cmdStatus.support_luminance;
			this.support_curtain = cmdStatus.support_curtain;
			this.support_switch = cmdStatus.support_switch;
			this.support_multichannal_switch = cmdStatus.support_multichannal_switch;
			this.support_multilevel_switch = cmdStatus.support_multilevel_switch;
			this.support_wall_controller = cmdStatus.support_wall_controller;
			this.support_smoke = cmdStatus.support_smoke;
			this.support_motion = cmdStatus.support_motion;
			this.support_window_door = cmdStatus.support_window_door;
			this.support_alarm = cmdStatus.support_alarm;
			this.support_co = cmdStatus.support_co;
			this.support_co2 = cmdStatus.support_co2;
			this.support_heat = cmdStatus.support_heat;
			this.support_water = cmdStatus.support_water;
			this.support_freeze = cmdStatus.support_freeze;
			this.support_tamper = cmdStatus.support_tamper;
			this.support_aux = cmdStatus.support_aux;
			this.support_tilt = cmdStatus.support_tilt;
			this.support_glass_break = cmdStatus.support_glass_break;
			this.support_humidity = cmdStatus.support_humidity;
			this.support_ch4 = cmdStatus.support_ch4;
			this.support_colorful = cmdStatus.support_colorful;
			this.support_colorful_switch = cmdStatus.support_colorful_switch;
			this.support_battery = cmdStatus.support_battery;
			this.suppor_wired_door_window_detector = cmdStatus.suppor_wired_door_window_detector;
			this.support_access_control = cmdStatus.support_access_control;
			this.support_home_security = cmdStatus.support_home_security;
			this.support_power_management = cmdStatus.support_power_management;
			this.support_system = cmdStatus.support_system;
			this.support_emergency = cmdStatus.support_emergency;
			this.support_clock = cmdStatus.support_clock;
			this.support_appiance = cmdStatus.support_appiance;
			this.support_home_health = cmdStatus.support_home_health;
			this.is_support_input = cmdStatus.is_support_input;
			this.support_power_meter = cmdStatus.support_power_meter;
			this.support_door_lock = cmdStatus.support_door_lock;
			this.support_intrusion = cmdStatus.support_intrusion;
			this.routing_sensor_binary = cmdStatus.routing_sensor_binary;
			this.sensor_compare_string = cmdStatus.sensor_compare_string;
			this.cmd_on_off_status = cmdStatus.cmd_on_off_status;
			this.device_support_type = cmdStatus.device_support_type;
			this.sensor_type_value = cmdStatus.sensor_type_value;
			this.support_wall_switch = cmdStatus.support_wall_switch;
			this.support_buzzer = cmdStatus.support_buzzer;
			this.support_meter = cmdStatus.support_meter;
			this.support_thermostat = cmdStatus.support_thermostat; 
			this.support_setpoint_thermostat = cmdStatus.support_setpoint_thermostat; 
			this.support_panic = cmdStatus.support_panic; 
			this.support_garage = cmdStatus.support_garage; 
			this.support_remote_control = cmdStatus.support_remote_control; 
			this.support_scene_control = cmdStatus.support_scene_control; 
		}
        
        @Override
        protected Object clone() throws CloneNotSupportedException {
        	return super.clone();
        }
        
        /**
         * Sets switch, dimmer, siren, wall switch or curtain flags from the generic and specific
         * values and appends a matching label. It only sets flags to 1, never clears them, and
         * unmatched pairs change nothing. Example: generic 17 with specific 4 sets the switch and
         * multilevel flags and appends " Dimmer", while specific 5, 6 and 7 all mean curtain.
         */
        public void switch_multilevel_type(int generic, int specific)
        {
        	if(7 == this.generic && 1 == specific)
            {
               support_buzzer = 1;
               support_alarm = 1;
            }
            if(16 == this.generic)
            {
               switch(specific)
               {
                   case 0:
                       support_switch = 1;
                       parse_str = parse_str + "\n Switch" ;
                       break;
                   case 5:
                       support_buzzer = 1;
                       support_alarm = 1;
                       break;
                   case 6:
                       support_wall_switch = 1;
                       break;
               }
            }
            else if(17 == this.generic)
            {
               switch(specific)
               {
                   case 0:
                       support_buzzer = 1;
                       support_alarm = 1;
                       support_multilevel_switch = 1;  
                       parse_str = parse_str + "\n Siren" ;
                       break;
                   case 1:
                   case 2:
                       support_switch = 1;
                       support_multilevel_switch = 1;
                       parse_str = parse_str + "\n Switch" ;
                       break;
                   case 3:
                       support_curtain = 1;
                       parse_str = parse_str + "\n Curtain" ;
                       break;
                   case 4:
                       support_switch = 1;
                       support_multilevel_switch = 1;
                       parse_str = parse_str + "\n Dimmer" ;
                       break;
                   case 5:
                   case 6:
                   case 7:
                       support_curtain = 1;
                       parse_str = parse_str + "\n Curtain" ;
                       break;
               }
            }
            else if(9 == this.generic)
            {
               if(1 == specific)   //curtain
               {
                   support_curtain = 1;
                   support_curtain = 1;
                   parse_str = parse_str + "\n Curtain" ;
               }
            }
            else if(24 == generic)
            {
               if(1 == specific)
               {
                   support_switch = 1;
                   support_multilevel_switch = 1;
                   parse_str = parse_str + "\n Dimmer" ;
               }
            }
        }
        
        // control == true: parameters are toggled/rewritten for sending; set_value: write dialog_setting_input_value into the command
        public void parse_Parameters(int generic, int specific, int device_type, int routing_or_binary, boolean control, boolean set_value)
    	{
        	// Two modes keyed by cmd_class. With control true each class rewrites its parameters
        	// for sending, mostly by toggling an on/off byte, and with set_value it also writes
        	// dialog_setting_input_value into the payload; cmd_on_off_status then describes the
        	// rewritten bytes. With control false the payload is only read into flags, text and
        	// status. Classes with no case leave the object untouched.
        	if(control)
        	{
                switch(cmd_class)
                {     	
                // In control mode a class-32 command is always marked for removal.
                case 32:
                    remove = true;
                    break;
                    
                case 37:
                    // switch_multilevel_type runs first so that the siren and curtain flags it
                    // sets choose the branch below.
                    switch_multilevel_type( generic,  specific) ;
                    if(1 == support_buzzer)
                    {
                        support_sensor = "Siren" ;  //buzzer
                        // Toggle: 0 becomes 0xFF with status 1, and any other value becomes 0 with
                        // status 0.
                        if(parameters[0] == 0)
                        {
                           parameters[0] = (byte)(0xff);
                           parse_str = parse_str + "\n" + support_sensor;
                           cmd_on_off_status = 1;
                        }
                        else
                        {
                           parameters[0] = 0;
                           parse_str = parse_str + "\n" + support_sensor;
                           cmd_on_off_status = 0;
                        }
                    }
                    else if(1 == support_alarm)
                    {
                        support_sensor = "Siren" ;  //alarm
                        if(parameters[0] == 0)
                        {
                           parameters[0] = (byte)(0xff);
                           parse_str = parse_str + "\n" + support_sensor;
                           cmd_on_off_status = 1;
                        }
                        else
                        {
                           parameters[0] = 0;
                           parse_str = parse_str + "\n" + support_sensor;
                           cmd_on_off_status = 0;
                        }
                    }
                    else if(1 == support_curtain)
                    {
                        remove = true;
                    }
                    else 
                    {
                        support_switch = 1;
                        switch_support = true;
                        // The plain switch toggles only 0, 0xFF and positive bytes: 0 becomes
                        // 0xFF, and 0xFF (read as -1 in a signed byte) or 1 to 127 becomes 0.
                        // Bytes 0x80 to 0xFE leave the payload and status unchanged.
                        if(parameters[0] == 0)
                        {
                           parameters[0] = (byte)(0xff);
                           parse_str = parse_str + "\n Switch" ;
                           cmd_on_off_status = 1;
                        }
                        else if(-1 == parameters[0] || 0 < parameters[0])
                        {
                           parameters[0] = 0;
                           parse_str = parse_str + "\n Switch" ;
                           cmd_on_off_status = 0;
                        }
                    }
                    isControllble = 1;
                    break;
                case 38:
                    // Only generic 0x11 with specific 0x00 is toggled, between 0 and 0x63 (99).
                    // For any other node the payload is left as is, but the command still counts
                    // as controllable.
                    if(generic == 0x11 && specific == 0x00)
                    {
                    	 if(parameters[0] == 0)
                         {
                            parameters[0] = (byte)(0x63);
                            cmd_on_off_status = 1;
                         }
                         else
                         {
                            parameters[0] = 0;
                            cmd_on_off_status = 0;
                         }
                    }
                    parse_str = parse_str + "\n";
                    isControllble = 1;
                    break;
                case 43:
                    // The returned removal flag is ignored; only the flags it sets are used, and
                    // the next test reads support_remote_control.
                    manufacturer_specific(generic, specific);
                    if(support_remote_control != 1)
                    {
                        support_scene_control = 1;
                    }
                    // The entered value is stored through its low byte and live_str shows that
                    // byte unsigned: 200 is written as 0xC8 and shown as "200", while 300 is
                    // written as 0x2C and shown as "44".
                    cmd_on_off_status = dialog_setting_input_value;
                    parameters[0] = (byte)cmd_on_off_status;
                    live_str = String.valueOf(parameters[0] & 0xff);
                    break;
                case 48:
                    // Nodes whose device type is not 1 use the long or short report forms below;
                    // device type 1 goes to the toggle branch further down.
                    if(1 != device_type)
                    {
                        // Long form, cmdLen above 3: parameters[1] names the sensor kind and
                        // parameters[0] its state. The payload is not rewritten here, and only
                        // states 0 and 0xFF change parse_str and status.
                        if(3 < cmdLen)
                        {
                            switch(parameters[1])
                            {
                                case 1:
                                    alarm_switch = true;
                                    switch_multilevel_type(generic, specific);
                                    // Kind 1 is relabelled by the node's own type: a node flagged
                                    // as alarm becomes a siren and is marked for removal.
                                    if(1 == support_alarm)
                                    {
                                        support_sensor = "Siren";
                                        remove = true;
                                    }
                                    else
                                    {
                                        support_sensor = "General purpose";
                                    }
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
                            if(parameters[0] == 0)
                            {
                                parse_str = parse_str + "\n" + support_sensor;
                                cmd_on_off_status = 0;
                            }
                            else if(-1 == parameters[0])
                            {
                                parse_str = parse_str + "\n" + support_sensor;
                                cmd_on_off_status = 1;
                            }
                        }
                        else
                        {
                            // Short form. Only a cmdLen below 3 is remembered in cmdLen_sensor.
                            // With routing value 1, length 2 is dropped and other lengths become a
                            // common sensor; without it, length 3 is kept (flagged as a wired
                            // sensor only for generic 161 with specific 2) and any other length is
                            // dropped.
                            if(cmdLen < 3)
                            {
                                cmdLen_sensor = cmdLen;
                            }
                            if(1 == routing_or_binary)
                            {
                                if(cmdLen == 2)
                                {
                                    remove = true;
                                }
                                else
                                {
                                    if(parameters[0] == 0)
                                    {
                                        parse_str = parse_str + "\nDevice idle";
                                        cmd_on_off_status = 0;
                                    }
                                    else if(-1 == parameters[0])
                                    {
                                        parse_str = parse_str + "\nDevice triggered";
                                        cmd_on_off_status = 1;
                                    }
                                    support_sensor = "Common Sensor";
                                    suppor_wired_door_window_detector = 1;
                                }
                            }
                            else if(cmdLen == 3)
                            {
                                if(generic == 161 && specific == 2)
                                {
                                    suppor_wired_door_window_detector = 1;
                                    parse_str = parse_str + "\nSensor";
                                }
                            }
                            else
                            {
                                remove = true;
                            }
                        }
                        isControllble = 0;
                    }
                    else if(parameters[1] == 1 || parameters[1] == 11)
                    {
                        // Device type 1: only kinds 1 and 11 toggle, 0 becoming 0xFF with status
                        // 255 and anything else becoming 0 with status 0; other kinds are marked
                        // for removal.
                        if(parameters[0] == 0)
                        {
                            parameters[0] = (byte)(0xff);
                            cmd_on_off_status = 255;
                        }
                        else
                        {
                            parameters[0] = 0;
                            cmd_on_off_status = 0;
                        }
                    }
                    else
                    {
                        remove = true;
                    }
                    break;
                case 49:
                    if(set_value)
                    {
                        int input_value = dialog_setting_input_value;
                        if(1 == parameters[0])   // temperature: convert the entered value to the device scale
                        {
                            // Fahrenheit entry for a Celsius device: subtract 32, scale by 5/9 and
                            // truncate, then step by one when converting back does not give the
                            // entry. Example: 75 gives 43 * 5 / 9 = 23.9, truncated to 23; 23 *
                            // 1.8 + 32 = 73.4, truncated to 73, is below 75, so the result is 24.
                            if(scale_str.equalsIgnoreCase("\u00B0C") && temperature_scale_is_Celsius == 0)
                            {
                                input_value -= 32;
                                input_value = (int)(input_value * 5 / 9.0);
                                int back_value = (int)(input_value * 1.8 + 32.0);
                                if(back_value > dialog_setting_input_value)
                                    input_value--;
                                else if(back_value < dialog_setting_input_value)
                                    input_value++;
                            }
                            else if(scale_str.equalsIgnoreCase("\u00B0F") && 1 == temperature_scale_is_Celsius)
                            {
                                // Celsius entry for a Fahrenheit device, with the same one-step
                                // correction. Example: 24 gives 75.2, truncated to 75; (75 - 32) *
                                // 5 / 9 = 23.9, truncated to 23, is below 24, so the result is 76.
                                input_value = (int)(input_value * 1.8 + 32.0);
                                int back_value = (int)((input_value - 32) * 5 / 9.0);
                                if(back_value > dialog_setting_input_value)
                                    input_value--;
                                else if(back_value < dialog_setting_input_value)
                                    input_value++;
                            }
                        }
                        // The size byte is printed as 8 binary digits: the first three are the
                        // precision and the last three the number of value bytes. Example: 0x22 is
                        // 00100010, giving precision 1 and 2 value bytes.
                        String header_one = String.format("%8s", Integer.toBinaryString(0x000000FF & parameters[1])).replace(' ', '0');
                        int precision = Integer.valueOf(header_one.substring(0, 3), 2);
                        int no_data_bytes = Integer.valueOf(header_one.substring(5, 8), 2);
                        // The value is scaled by the precision and written big-endian as hex
                        // pairs. Example: 21 with precision 1 gives 210, which is "d2", padded to
                        // "00d2", so the bytes are 0x00 0xD2. A hex string longer than the byte
                        // count keeps only its trailing pairs, so the low bytes are written. A negative
                        // input gives an 8-digit hex string from toHexString.
                        String hex = Integer.toHexString(input_value * (int)Math.pow(10, precision));
                        if(hex.length() > no_data_bytes * 2)
                            hex = hex.substring(hex.length() - no_data_bytes * 2);
                        int padding = no_data_bytes * 2 - hex.length();
                        if(padding > 0)
                        {
                            for(int i = 0; i < padding; i++)
                                hex = "0" + hex;
                        }
                        // Value bytes go to parameters[2] onward, so the array must hold
                        // no_data_bytes + 2 bytes, and sensor_type then needs one more because its
                        // read stops before the last byte.
                        for(int i = 0; i < no_data_bytes; i++)
                        {
                            parameters[i + 2] = (byte)Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                        }
                    }
                    // sensor_type reads the written bytes back, so live_str and scale_str show the
                    // value as it will be sent.
                    sensor_type(parameters);
                    isControllble = 0;
                    break;
                case 50:
                {
                    support_power_meter = 1;
                    // Class-50 header, read with masks: the meter type is the low 5 bits of
                    // parameters[0] and its top bit is the rate flag, while parameters[1] holds
                    // precision (bits 7-5), unit (bits 4-3) and value length (bits 2-0). Example:
                    // 0x21 and 0x54 give meter 1, no rate flag, precision 2, unit 2 and 4 value
                    // bytes.
                    int meter_type = parameters[0] & 0x1F;
                    int rate_type = (parameters[0] & 0x80) == 0x80 ? 1 : 0;
                    int no_data_bytes = parameters[1] & 0x07;
                    int unit = (parameters[1] >> 3) & 0x03;
                    int precision = (parameters[1] >> 5) & 0x07;
                    // The rate flag becomes unit bit 2, so units 0 to 3 turn into 4 to 7.
                    if(rate_type == 1)
                    {
                        unit = unit | 4;
                    }
                    if(set_value)
                    {
                        // The entered value is scaled in place: 12 with precision 2 becomes 1200
                        // and stays so in dialog_setting_input_value.
                        if(0 < precision)
                           dialog_setting_input_value = dialog_setting_input_value*(int)Math.pow(10, precision);
                        int bytes[] = new int[no_data_bytes];
                        for(int i=0;i<bytes.length;i++)
                        {
                        	// Bytes are taken least significant first, then reversed in place,
                        	// since Ints.asList is a view over the array, so they are written
                        	// big-endian. Example: 1200 in 2 bytes is 0xB0, 0x04, reversed to
                        	// 0x04, 0xB0.
                        	bytes[i] = (dialog_setting_input_value >> i * 8) & 0xFF;
                        }
                        Collections.reverse(Ints.asList(bytes));
                        for(int i=0;i<no_data_bytes;i++)
                        {
                           parameters[2 + i] = (byte) bytes[i];
                        }
                    }  
                    long value;
                    // The value is read back big-endian and signed from parameters[2] up to, but
                    // not including, the last byte, so the array needs no_data_bytes + 3 bytes (7
                    // for an int) or the get throws BufferUnderflowException. Lengths other than 2
                    // and 4 read a single byte.
                    ByteBuffer byteBuffer11 = ByteBuffer.wrap(Arrays.copyOfRange(parameters, 2, parameters.length-1));
                    if(no_data_bytes == 4)
                    {
                        value = byteBuffer11.getInt();
                    }
                    else if(no_data_bytes == 2)
                    {
                        value = byteBuffer11.getShort();
                    }
                    else
                    {
                        value = byteBuffer11.get();
                    }                  
                    double result;
                    // Example: 0x04 0xB0 with precision 2 reads 1200 and gives 12.0, so live_str
                    // is "12.0" and cmd_on_off_status is 12.
                    if(0 != precision)
                    {
                        result = value/(Math.pow(10,precision));   
                    }
                    else
                    {
                        result = value;
                    }
                    live_str = String.valueOf(result);
                    cmd_on_off_status = (int)Math.round(result);
                    
                    // Meter types 1 to 5 set a unit and append a meter label; any other type
                    // leaves scale_str and parse_str unchanged. The electrical cases cover units 0
                    // to 7, including the units the rate flag produces.
                    switch(meter_type)
                    {
                        case 0x01:               // Electrical
                            switch(unit)
                            {
                                case 0:
                                    scale_str = "kWh";
                                    live_str = String.valueOf(result);
                                    break;
                                case 1:
                                    scale_str = "kVAh";
                                    break;
                                case 2:
                                    scale_str = "W";
                                    // Values of 1000 W and above switch to kW. For
                                    // example, 1500.0 becomes 1.5 kW.
                                    if(1000 <= result)
                                    {
                                        scale_str = "kW";
                                        double temp_value = Math.round(result / 1000.0 * 10.0) / 10.0;
                                        live_str = String.valueOf(temp_value);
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
                                case 6:
                                    scale_str = "P.F";
                                    break;
                                case 7:
                                    scale_str = "M.S.T";
                                    break;
                            }
                            parse_str = parse_str + "\nPower meter";
                            break;
                        case 0x02:               //gas
                            switch(unit)
                            {
                                case 0:
                                    scale_str = "C.M";
                                    break;
                                case 1:
                                    scale_str = "C.F";
                                    break;
                                case 3:
                                    scale_str = "Pulse";
                                    break;
                            }
                            parse_str = parse_str + "\nGas meter";
                            break;
                        case 0x03:               //water
                            switch(unit)
                            {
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
                            parse_str = parse_str + "\nWater meter";
                            break;
                        case 0x04:               // Heating Meter
                            {
                                if(0 == unit)
                                    scale_str = "kWh";
                                parse_str = parse_str + "\nHeating meter";
                                break;
                            }
                        case 0x05:               // Cooling Meter
                            {
                                if(0 == unit)
                                    scale_str = "kWh";
                                parse_str = parse_str + "\nCooling meter";
                                break;
                            }
                    }
                    isControllble = 0;
                    break;
                }
                case 51:
                    // The first class-51 command of the scene marks the bulb and is kept; every
                    // later one on this scene is marked for removal, even across separate
                    // create_event_action_obj calls.
                    if(!color_increase)
                    {
                        color_increase = true;
                        support_colorful = 1;
                        isControllble = 1;
                        parse_str = parse_str + "\nColor Bulb";
                    }
                    else
                    {
                        remove = true;
                    }
                    if(parameters[0] == 2)
                    {
                        // The %x conversion prints a byte as unsigned, so this yields the
                        // component's 0 to 255 value: a byte of 0xC8 gives "0xc8", then "c8", then
                        // 200.
                        is_Red = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
                    }
                    else if(parameters[0] == 3)
                    {
                        is_Green = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
                    }
                    else if(parameters[0] == 4)
                    {
                        is_Blue = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
                    }
                    break;
                case 67:
                    if(set_value)
                    {
                        int input_value = dialog_setting_input_value;
                        if(1 == parameters[0])   // temperature: convert the entered value to the device scale
                        {
                            // Same corrected conversion as class 49, so an entry of 75 for a
                            // Celsius device becomes 24.
                            if(scale_str.equalsIgnoreCase("\u00B0C") && temperature_scale_is_Celsius == 0)
                            {
                                input_value -= 32;
                                input_value = (int)(input_value * 5 / 9.0);
                                int back_value = (int)(input_value * 1.8 + 32.0);
                                if(back_value > dialog_setting_input_value)
                                    input_value--;
                                else if(back_value < dialog_setting_input_value)
                                    input_value++;
                            }
                            else if(scale_str.equalsIgnoreCase("\u00B0F") && 1 == temperature_scale_is_Celsius)
                            {
                                input_value = (int)(input_value * 1.8 + 32.0);
                                int back_value = (int)((input_value - 32) * 5 / 9.0);
                                if(back_value > dialog_setting_input_value)
                                    input_value--;
                                else if(back_value < dialog_setting_input_value)
                                    input_value++;
                            }
                        }
                        String header_one = String.format("%8s", Integer.toBinaryString(0x000000FF & parameters[1])).replace(' ', '0');
                        int precision = Integer.valueOf(header_one.substring(0, 3), 2);
                        int no_data_bytes = Integer.valueOf(header_one.substring(5, 8), 2);
                        // Same encoding as class 49: scale by the precision, keep the low value
                        // bytes as hex pairs, and write them from parameters[2].
                        String hex = Integer.toHexString(input_value * (int)Math.pow(10, precision));
                        if(hex.length() > no_data_bytes * 2)
                            hex = hex.substring(hex.length() - no_data_bytes * 2);
                        int padding = no_data_bytes * 2 - hex.length();
                        if(padding > 0)
                        {
                            for(int i = 0; i < padding; i++)
                                hex = "0" + hex;
                        }
                        for(int i = 0; i < no_data_bytes; i++)
                        {
                            parameters[i + 2] = (byte)Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                        }
                    }
                    // sensor_multilevel_type sets the thermostat flags before parseThermostatData
                    // reads the written bytes back into the display fields and the scene's
                    // thermostat fields.
                    sensor_multilevel_type(generic, specific);
                    parseThermostatData(parameters);
                    isControllble = 0;
                    break;
                case 91:
                    // The entered value replaces parameters[2], and the wall-controller flag is
                    // reset to -1.
                    support_scene_control = 1;
                    support_wall_controller = -1;
                    parameters[2] = (byte)dialog_setting_input_value;
                    live_str = String.valueOf(parameters[2]);
                    break;
                case 96:
                    // Only an embedded meter report, with parameters[2] equal to 50, takes the
                    // entered value; other multichannel commands pass through control mode
                    // unchanged.
                    if(parameters[2] == 50)
                    {
                        parseMultiMeterDataforSet(parameters);
                    }
                    break;
                case 98:   //door lock
                	support_door_lock = 1;
                    isControllble = 1;
                    parse_str += "\nDoor Lock";
                	// Door lock toggle: 0 becomes 1 with status 1, and any other byte becomes 0
                	// with status 0.
                	if(parameters[0] == 0)
                	{
                		parameters[0] = 1;   //close the door(locked)
                		cmd_on_off_status = 1;
                		Log.i("Juno", "Door Lock is locked !");
                	}
                	else
                	{
                		parameters[0] = 0;  //open the door(unlocked)
                		cmd_on_off_status = 0;
                		Log.i("Juno", "Door Lock is unlocked !");
                	}
                    break;
                case 102:
                    // Sets the garage flag for matching nodes; the payload toggle below is the
                    // same for every node.
                    checkBarrierOperator(generic, specific);
                     if(parameters[0] == 0)
                     {
                        parameters[0] = (byte)(0xff);
                         cmd_on_off_status = 1;
                     }
                    else
                     {
                        parameters[0] = 0;
                         cmd_on_off_status = 0;
                     }
                     isControllble = 1;
                    break;
                case 113:
                    // Long notifications go to notification_sensor in control mode, which may
                    // rewrite parameters[3] or parameters[5].
                    if(4 < cmdLen)
                    {
                        notification_sensor(parameters, control);
                        isControllble = 0;
                    }
                    else if(4 == cmdLen && 1 == routing_or_binary)
                    {
                        // Four bytes with routing value 1: kind 3 toggles parameters[1] between 1
                        // and 0, any value other than 1 becoming 1. Kinds 0 and 1 are marked for
                        // removal for the pair 0,0 or a second byte of 0x11, and otherwise kept
                        // unchanged.
                        if(parameters[0] == 3)
                        {
                            support_tamper = 1;
                            support_sensor = "Tamper";
                            if(1 == parameters[1])
                            {
                                parameters[1] = 0;
                                cmd_on_off_status = 0;
                            }
                            else
                            {
                                parameters[1] = 1;
                                cmd_on_off_status = 1;
                            }
                        }
                        else if(parameters[0] == 0 || parameters[0] == 1)
                        {
                            if(parameters[0] == 0 && parameters[1] == 0)
                                remove = true;
                            if(0x11 == parameters[1])
                                remove = true;
                        }
                        isControllble = 0;
                    }
                    else if(4 == cmdLen && 0 == routing_or_binary)
                    {
                       remove = true;
                    }
                    else if(cmdLen == 4 && cmd == 0x05)
                    {
                        // Reached only when cmdLen is 4, routing_or_binary is neither 0 nor 1 and
                        // the command is 5, since the tests above catch the other cases first. The
                        // command is kept either way, and flagged when DeviceUtil's event-type
                        // check returns anything but Unknown.
                        if (DeviceUtil.parseYaleEventTypes(parameters) != YaleDoorLockEventType.Unknown){
                            support_notification_v4 = 1;
                        }
                    }
                    else
                    {
                       remove = true;
                    }
                    break;
                case 128:    //status of battery
                    support_battery = 1;
                    is_support_input = 1;
                    live_str = String.valueOf(parameters[0]);
                    scale_str = "%";
                    parse_str = parse_str + "\nBattery";
                    sensor_compare_string = "Battery";
                    break;
                case 148:
                    support_scene_control = 1;
                    if(set_value)
                    {
                       // Only with set_value: the entered value replaces parameters[5] and compare
                       // is reset to 0.
                       parameters[5] = (byte)dialog_setting_input_value;
                       live_str = String.valueOf(parameters[5]);
                       compare = 0;
                    }
                    isControllble = 0;
                    break; 
                case 156:
                    // Kind byte parameters[1]: 0 only sets the label, and 1 to 5 also set a flag
                    // and toggle parameters[2], 0 becoming 1 and anything else 0. Other kinds
                    // leave support_sensor as it was.
                    switch(parameters[1])
                    {
                        case 0:
                            support_sensor = "Grneral Propose Alarm";
                            break;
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
                        case 5:
                            support_water = 1;
                            support_sensor = "Water";
                            break;
                    }
                    if(parameters[1] >= 1 && parameters[1] <= 5)
                    {
                        if(parameters[2] == 0)
                        {
                            parameters[2] = 1;
                            cmd_on_off_status = 1;
                        }
                        else
                        {
                            parameters[2] = 0;
                            cmd_on_off_status = 0;
                        }
                    }
                    isControllble = 0;
                    break;
                default:
                    break;
                }
    		}                
    		else
    		{
	    		// Display mode: reads the payload into flags, labels and status without changing
	    		// parameters.
	    		switch(cmd_class)
	            {
	                case 32:   //Basic
	                    // The removal result decides whether a class-32 command stays: only
	                    // generic 1 with specific 1 and generic 24 with specific 1 are kept.
	                    remove = manufacturer_specific(generic, specific);
	                    break;
	                case 37:
	                	Log.i("Nolan","parameters[0] = " + parameters[0] );
	                	switch_multilevel_type( generic,  specific) ;
	                	// The siren status is taken first, but the chain below still runs: a siren
	                	// node that is also multilevel (generic 17, specific 0) ends with its
	                	// multilevel flag reset to -1, and other siren nodes continue into the
	                	// curtain and switch tests, which can overwrite the status.
	                	if(1 == support_alarm)
	                    {
	                        support_sensor = "Siren" ;  //alarm
	                        if((parameters[0] == 0))
	                        {
	                            parse_str = parse_str + "\n" + support_sensor;
	                            cmd_on_off_status = 0;
	                        }
	                        else
	                        {
	                            parse_str = parse_str + "\n" + support_sensor;
	                            cmd_on_off_status = 1;
	                        }
	                    }
	                    // A multilevel node is only unflagged here; no switch flag, label or
	                    // status is added.
	                    if(1 == support_multilevel_switch)
	                    {
	                    	Log.i("VictorTest", "COMMAND_CLASS_SWITCH_BINARY support_multilevel_switch == 1");
	                        support_multilevel_switch = -1;
	                    }
	                    else if(1 == support_curtain)
	                    {
	                        remove = true;
	                    }
	                    else 
	                    {
	                        support_switch = 1;
	                        switch_support = true;
	                        if(parameters[0] == 0)
	                        {
	                            parse_str = parse_str + "\n Switch" ;
	                            cmd_on_off_status = 0;
	                        }
	                        else if(-1 == parameters[0] || 0 < parameters[0])
	                        {
	                            parse_str = parse_str + "\n Switch" ;
	                            cmd_on_off_status = 1;
	                        }
	                    }
	                    isControllble = 1;
	                    break;
	                case 38:
	                    switch_multilevel_type( generic,  specific) ;
	                    // Generic 0x10 with specific 0x01 is also flagged as a multilevel switch
	                    // for this class.
	                    if(generic == 0x10 && specific == 0x01)
	                    {
	                    	support_switch = 1;
	                    	support_multilevel_switch = 1;    
	                    }
	                    parse_str = parse_str + "\n";
	                    // Level: 0 gives 0, 0xFF (read as -1) gives 100, and any other value is
	                    // the signed byte, so 0x32 gives 50. Nonzero levels are also copied to the
	                    // scene's colorful_power_on_off_status.
	                    if(parameters[0] == 0)
	                    {
	                        cmd_on_off_status = 0;
	                    }                
	                    else
	                    {
	                        if(-1 == parameters[0])
	                        {
	                           cmd_on_off_status = 100;
	                        }
	                        else
	                        {
	                           cmd_on_off_status = parameters[0];
	                        }
	                        colorful_power_on_off_status = cmd_on_off_status;
	                    }
	                    isControllble = 1;
	                    break;
	                case 43:
	                    manufacturer_specific(generic, specific);
	                    if(support_remote_control != 1)
	                    {
	                        support_scene_control = 1;
	                    }
	                    // cmd_on_off_status keeps the signed byte while live_str shows the
	                    // unsigned value: 0xC8 gives -56 and "200".
	                    cmd_on_off_status = parameters[0];
	                    live_str = String.valueOf(parameters[0] & 0xff);
	                    break;
	                case 48:
	                    if(1 != device_type)
	                    {
	                        if(3 < cmdLen)
	                        {
	                            switch(parameters[1])
	                            {
	                                case 1:
	                                    alarm_switch = true;
	                                    switch_multilevel_type(generic, specific);
	                                    if(1 == support_alarm)
	                                    {
	                                        support_sensor = "Siren";
	                                        remove = true;
	                                    }
	                                    else
	                                    {
	                                        support_sensor = "General purpose";
	                                    }
	                                    break;
	                                case 2:
	                                    support_smoke = 1;
	                                    support_sensor = "Smoke";
	                                    // drop it when a notification command already reports smoke
	                                    for (CmdStatus status : event_cmd_Status_list) {
	                                        // Only the first class-113 event in the scene's event
	                                        // list is examined; the break after it ends the scan
	                                        // whether or not that event has the smoke flag.
	                                        if(status.cmd_class == 113)
	                                        {
	                                            if(1 == status.support_smoke)
	                                            {
	                                                support_smoke = 0;
	                                                remove = true;
	                                            }
	                                            break;
	                                        }
	                                    }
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
	                            if(parameters[0] == 0)
	                            {
	                                parse_str = parse_str + "\n" + support_sensor;
	                                cmd_on_off_status = 0;
	                            }
	                            else if(-1 == parameters[0])
	                            {
	                                parse_str = parse_str + "\n" + support_sensor;
	                                cmd_on_off_status = 1;
	                            }
	                        }
	                        else
	                        {
	                            if(parameters[0] == 0)
	                            {
	                                parse_str = parse_str + "\nDevice idle";
	                                cmd_on_off_status = 0;
	                            }
	                            else if(-1 == parameters[0])
	                            {
	                                parse_str = parse_str + "\nDevice triggered";
	                                cmd_on_off_status = 1;
	                            }
	                        }
	                        isControllble = 0;
	                    }
	                    else if(parameters[1] == 1)
					    {
					         // Device type 1: kind 1 and kind 11 store the state byte unsigned as
					         // the status; other kinds set nothing.
					         cmd_on_off_status = parameters[0]&0x000000FF;  //general purpose
	                         support_general_purpose = 1;
	                         isControllble = 0;
					    }
					    else if(parameters[1] == 11)
					    {
					         cmd_on_off_status = parameters[0]&0x000000FF; //Tilt detection
	                         support_tilt_detection = 1;
	                         isControllble = 0;
					    }
	                    break;
	                case 49:
	                    sensor_type(parameters);
	                    isControllble = 0;
	                    break;
	                case 50:
	                {
	                    support_power_meter = 1;
	                    // Header bits are read from 8-digit binary strings: the unit's top bit is
	                    // bit 7 of parameters[0] and its low bits are bits 4-3 of parameters[1];
	                    // the meter type is bits 4-0 of parameters[0]; precision and value length
	                    // are bits 7-5 and 2-0 of parameters[1]. Example: 0x01 and 0x42 give meter
	                    // 1, unit 0, precision 2 and 2 value bytes.
	                    String header_one = String.format("%8s", Integer.toBinaryString(0x000000FF & parameters[0])).replace(' ', '0');
	                    String header_two = String.format("%8s", Integer.toBinaryString(0x000000FF & parameters[1])).replace(' ', '0');
	                    int unit = Integer.valueOf(header_one.substring(0, 1) + header_two.substring(3, 5), 2);
	                    int meter_type = Integer.valueOf(header_one.substring(3, 8), 2);
	                    int precision = Integer.valueOf(header_two.substring(0, 3), 2);
	                    int no_data_bytes = Integer.valueOf(header_two.substring(5, 8), 2);
	                    // Bytes are added big-endian, each shifted 8 bits less than the one
	                    // before, starting at (length - 1) * 8. Example: 0x04 0xB0 gives 1024 +
	                    // 176 = 1200, which precision 2 turns into 12.0.
	                    int counter = (no_data_bytes - 1) * 8;
	                    double xx = Math.pow(10, precision);
	                    int shift = counter;
	                    double sensor_data = 0.0;
	                    int index = 2;
	                    for(; index < no_data_bytes + 2; index++)
	                    {
	                        String s = String.format("%32s", Integer.toBinaryString((parameters[index] & 0xFF) << shift)).replace(' ', '0');
	                        // For a four-byte value whose first byte is 0x80 or more, the shifted
	                        // int is negative, its 32-digit binary text does not parse as an int,
	                        // and the NumberFormatException resets the running sum to 0 before the
	                        // remaining bytes are added.
	                        try
	                        {
	                            sensor_data += Integer.valueOf(s, 2);
	                        }
	                        catch(NumberFormatException nfe)
	                        {
	                            sensor_data = 0.0;
	                        }
	                        shift -= 8;
	                    }
	                    double result = sensor_data / xx;
	                    // Rounded to two decimals, half up, for the text and the status. Example:
	                    // 12.345 shows as 12.35 with status 12. The kWh case below replaces the
	                    // text with the unrounded result.
	                    double rounded = new BigDecimal(String.valueOf(result)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	                    // The delta time and the previous value that may follow the value are not
	                    // shown: the kWh path shows the current reading alone.
	                    live_str = String.valueOf(rounded);
	                    cmd_on_off_status = (int)Math.round(rounded);
	                    
	                    // Only meter types 1 to 3 are labelled here, and electrical unit 7 has no
	                    // case; other values leave scale_str as it was.
	                    switch(meter_type)
	                    {
	                        case 0x01:               // Electrical
	                            switch(unit)
	                            {
	                                case 0:
	                                    scale_str = "kWh";
	                                    live_str = String.valueOf(result);
	                                    break;
	                                case 1:
	                                    scale_str = "kVAh";
	                                    break;
	                                case 2:
	                                    scale_str = "W";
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
	                                case 6:
	                                    scale_str = "P.F";
	                                    break;
	                            }
	                            parse_str = parse_str + "\nPower meter";
	                            break;
	                        case 0x02:               //gas
	                            switch(unit)
	                            {
	                                case 0:
	                                    scale_str = "C.M";    
	                                    break;
	                                case 1:
	                                    scale_str = "C.F";
	                                    break;
	                                case 3:
	                                    scale_str = "Pulse";
	                                    break;
	                            }
	                            parse_str = parse_str + "\nGas meter";
	                            break;
	                        case 0x03:               //water
	                            switch(unit)
	                            {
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
	                            }
	                            parse_str = parse_str + "\nWater meter";
	                            break;
	                    }
	                    isControllble = 0;
	                    break;
	                }
	                case 51:
	                    if(!color_increase)
	                    {
	                        color_increase = true;
	                        support_colorful = 1;
	                        isControllble = 1;
	                        parse_str = parse_str + "\nColor Bulb";
	                    }
	                    else
	                    {
	                        remove = true;
	                    }
	                    if(parameters[0] == 2)
	                    {
	                        is_Red = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
	                    }
	                    else if(parameters[0] == 3)
	                    {
	                        is_Green = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
	                    }
	                    else if(parameters[0] == 4)
	                    {
	                        is_Blue = Integer.parseInt(String.format("0x%x", parameters[1]).replace("0x", ""), 16);
	                    }
	                    break;
	                case 64:
	                    sensor_multilevel_type(generic, specific);
	                    // airStatus is the scene's field, so the last class-64 command parsed on
	                    // this scene decides it; class 68 does the same for fanPower.
	                    airStatus = Integer.valueOf(parameters[0]);
	                    isControllble = 1;
	                    break;
	                case 67:
	                	Log.i("Hugo", "COMMAND_CLASS_THERMOSTAT_SETPOINT_V3 = 0x" + parameters[0] + ", genic =" + generic + ", specific = " + specific);
	                    sensor_multilevel_type(generic, specific);
	                    parseThermostatData(parameters);
	                    isControllble = 1;
	                    break;
	                case 68:
	                    sensor_multilevel_type(generic, specific);
	                    fanPower = Integer.valueOf(parameters[0]);
	                    isControllble = 1;
	                    break;
	                case 91:
	                    support_scene_control = 1;
	                    live_str = String.valueOf(parameters[2]&0x000000FF);
	                    break;
	                case 96:
	                {
	                    // Embedded switch report: when parameters[3] is 3 and parameters[2] is 37
	                    // or 38, the endpoint state byte parameters[4] gives status 1 for 0x80 to
	                    // 0xFF and 0 otherwise, and the break leaves the switch so none of the
	                    // checks below run.
	                    if(parameters[3] == 3 && (parameters[2] == 37 || parameters[2] == 38))
	                    {
	                        support_other_type = 1;
	                        support_multichannal_switch = 1;
	                        isControllble = 1;
	                        support_sensor = "Multi channel";
	                        if(parameters[4] < 0)
	                        {
	                            cmd_on_off_status = 1;
	                        }
	                        else
	                        {
	                            cmd_on_off_status = 0;
	                        }
	                        break;
	                    }
	                    // The node types listed here count as multichannel switches; only the
	                    // first three groups also set the switch and other-type flags.
	                    if((16 == generic) && (1 == specific || 0 == specific || 4 == specific || 3 == specific || 6 == specific))
	                    {
	                        support_switch = 1;
	                        support_other_type = 1;
	                        support_multichannal_switch = 1;
	                    }
	                    else if((17 == generic) && (1 == specific || 5 == specific || 4 == specific || 0 == specific))
	                    {
	                        support_switch = 1;
	                        support_other_type = 1;
	                        support_multichannal_switch = 1;
	                    }
	                    else if((3 == generic) && (0 == specific))
	                    {
	                        support_switch = 1;
	                        support_other_type = 1;                      
	                        support_multichannal_switch = 1;
	                    }
	                    else if((7 == generic) && (1 == specific))
	                    {
	                        support_multichannal_switch = 1;
	                    }
	                    else if((32 == generic) && (1 == specific))
	                    {
	                        support_multichannal_switch = 1;
	                    }
	                    else if((15 == generic) && (3 == specific))
	                    {
	                        support_multichannal_switch = 1;
	                    }
	                    else if((8 == generic) && (6 == specific))
	                    {
	                        support_multichannal_switch = 1;
	                    }
	                    // Embedded command class, read unsigned. It selects a handler below only
	                    // when the node was flagged as multichannel.
	                    int multi_channel_source = parameters[2] & 0xff;
	                    if(1 == support_multichannal_switch)
	                    {
	                        support_sensor = "Multi channel";
	                        // Command 0x99 carries an endpoint list, which is only logged.
	                        if(cmd == 0x99)
	                        {
	                            isControllble = 1;
	                            byte[] end_points = Arrays.copyOfRange(parameters, 2, (parameters[1] & 0xff) * 2);
	                            for(byte end_point : end_points)
	                            {
	                                Log.i("VictorTest", "Multi channel: " + (end_point & 0xff));
	                            }
	                        }
	                        else if(multi_channel_source == 0x25 || multi_channel_source == 0x20)
	                        {
	                            isControllble = 1;
	                            // The endpoint number comes from parameters[0]. Endpoints 1 to 10
	                            // record their on/off state from parameters[4] (0 off, 0xFF on,
	                            // other values leave the entry), and isMulti rises by one when the
	                            // endpoint is above it. Example: reports for endpoints 1, 2 and 3
	                            // in that order leave isMulti at 3.
	                            cmd_on_off_status = parameters[0];
	                            if(cmd_on_off_status <= 10 && cmd_on_off_status > 0)
	                            {
	                                if(parameters[4] == 0)
	                                {
	                                    multi_status[cmd_on_off_status - 1] = false;
	                                }
	                                else if(-1 == parameters[4])
	                                {
	                                    multi_status[cmd_on_off_status - 1] = true;
	                                }
	                                if(cmd_on_off_status > isMulti)
	                                {
	                                    isMulti += 1;
	                                }
	                            }
	                            // The status is capped at 10 for endpoints above 10; endpoint 0
	                            // and bytes 0x80 and above are not recorded.
	                            if(cmd_on_off_status >= 10)
	                            {
	                                cmd_on_off_status = 10;
	                            }
	                        }
	                        else if(multi_channel_source == 0x26)
	                        {
	                            isControllble = 1;
	                            cmd_multi_status = parameters[0];
	                            if(cmd_multi_status <= 10 && cmd_multi_status > 0)
	                            {
	                                // Level reports store the signed level byte per endpoint in
	                                // the same way, with isMultiLevel counting up.
	                                multi_level_status[cmd_multi_status - 1] = parameters[4];
	                                if(cmd_multi_status > isMultiLevel)
	                                {
	                                    isMultiLevel += 1;
	                                }
	                            }
	                            if(cmd_multi_status >= 10)
	                            {
	                                cmd_multi_status = 10;
	                            }
	                        }
	                        else if(multi_channel_source == 0x32)
	                        {
	                            // A meter endpoint clears the switch flags to 0, and
	                            // parseMultiMeterData reads the embedded report, whose header
	                            // starts at parameters[4].
	                            support_switch = 0;
	                            support_other_type = 0;
	                            support_multichannal_switch = 0;
	                            is_support_input = 1;
	                            support_power_meter = 1;
	                            isControllble = 0;
	                            parseMultiMeterData(parameters);
	                        }
	                        else if(multi_channel_source == 0x71)
	                        {
	                            support_switch = 0;
	                            support_other_type = 0;
	                            support_multichannal_switch = 0;
	                            is_support_input = 0;
	                            // Notification and sensor payloads start at parameters[4].
	                            // copyOfRange makes new arrays, so the helpers read the embedded
	                            // bytes without touching this command's payload.
	                            notification_sensor(Arrays.copyOfRange(parameters, 4, parameters.length), control);
	                            isControllble = 0;
	                        }
	                        else if(multi_channel_source == 0x31)
	                        {
	                            support_switch = 0;
	                            support_other_type = 0;
	                            support_multichannal_switch = 0;
	                            sensor_type(Arrays.copyOfRange(parameters, 4, parameters.length));
	                            isControllble = 0;
	                        }
	                        else if(multi_channel_source == 0x40 || multi_channel_source == 0x43 || multi_channel_source == 0x44)
	                        {
	                            support_switch = -1;
	                            support_other_type = -1;
	                            support_multichannal_switch = -1;
	                            is_support_input = 0;
	                            support_thermostat = 1;
	                            isControllble = 1;
	                        }
	                        else if(multi_channel_source == 0x94)
	                        {
	                            support_switch = -1;
	                            support_other_type = -1;
	                            support_multichannal_switch = -1;
	                            is_support_input = 0;
	                            support_avir_extender = 1;
	                        }
	                    }
	                    // Sources without a handler above reset the switch flags and the
	                    // controllable marker to -1. This test does not depend on the multichannel
	                    // flag, and 0x71 is not in the list, so a notification endpoint also ends
	                    // with isControllble -1.
	                    if(cmd != 0x99 && multi_channel_source != 0x25 && multi_channel_source != 0x26 && multi_channel_source != 0x40 && multi_channel_source != 0x43 && multi_channel_source != 0x44 && multi_channel_source != 0x94 && multi_channel_source != 0x31 && multi_channel_source != 0x32 && multi_channel_source != 0x20)
	                    {
	                    	isControllble = -1;
	                    	support_switch = -1;
	                    	support_other_type = -1;
	                    	support_multichannal_switch = -1;
	                    }
	                    break;
	                }
	                case 98:
	                    support_door_lock = 1;
	                    isControllble = 1;
	                    parse_str += "\nDoor Lock";
	                    
	                    if(parameters[0] == 0)
	                    {
	                        cmd_on_off_status = 0;
	                        Log.i("Juno", "Door Lock is unlocked !");
	                    }
	                    else
	                    {
	                        cmd_on_off_status = 1;
	                        Log.i("Juno", "Door Lock is locked !");
	                    }
	                    break;
	                case 102:
	                    checkBarrierOperator(generic, specific);
	                    if(parameters[0] == 0)
	                    {
	                        cmd_on_off_status = 0;
	                    }
	                    else
	                    {
	                        cmd_on_off_status = 1;
	                    }
	                    isControllble = 1;
	                    break;
	                case 113:
					    // Long notification: parsed by notification_sensor in display mode; four
					    // leading zero bytes then make it controllable.
					    if(4 < cmdLen)
						{
	                        notification_sensor(parameters, control);
	                        isControllble = 0;
	                        if(parameters[0] == 0 && parameters[1] == 0 && parameters[2] == 0 && parameters[3] == 0)
	                        {
	                            isControllble = 1;
	                        }
						}
	                    else if(4 == cmdLen && 1 == routing_or_binary)
	                    {
	                        // Four bytes with routing value 1: kind 3 is tamper, with a second
	                        // byte of 1 giving status 1. Kinds 0 and 1 are marked for removal for
	                        // the pair 0,0 or a second byte of 0x11.
	                        if(parameters[0] == 3)
	                        {
	                            support_tamper = 1;
	                            support_sensor = "Tamper";
	                            if(1 == parameters[1])
	                            {
	                                cmd_on_off_status = 1;
	                            }
	                            else
	                            {
	                                cmd_on_off_status = 0;
	                            }
	                        }
	                        else if(parameters[0] == 0 || parameters[0] == 1)
	                        {
	                            if(parameters[0] == 0 && parameters[1] == 0)
	                                remove = true;
	                            if(0x11 == parameters[1])
	                                remove = true;
	                        }
	                        isControllble = 0;
	                    }
	                    else if(4 == cmdLen && 0 == routing_or_binary)
	                    {
	                       remove = true;
	                    }
	                    else if(cmdLen == 4 && cmd == 0x05)
	                    {
	                        if (DeviceUtil.parseYaleEventTypes(parameters) != YaleDoorLockEventType.Unknown){
	                            support_notification_v4 = 1;
	                        }
	                    }
	                    else
	                    {
	                       remove = true;
	                    }
	                    break;
	                case 114:
	                    // The first six bytes are compared with fixed signatures: the first marks
	                    // a wall switch, the second turns every class-38 event of this scene into
	                    // a siren and drops this command, and the last two only run
	                    // manufacturer_specific. The && chains stop at the first mismatch.
	                    if((1 == parameters[0]) && (60 == parameters[1]) && (0x00 == parameters[2]) && (0x01 == parameters[3]) && (0x00 == parameters[4]) && (3 == parameters[5] || 18 == parameters[5]))
	                    {
	                        support_wall_switch = 1;
	                    }
	                    else if((0 == parameters[0]) && (-124 == parameters[1]) && (0x03 == parameters[2]) && (19 == parameters[3]) && (1 == parameters[4]) && (11 == parameters[5]))
	                    {
	                        int index = 0;
	                        // Matching events are changed in place; the list keeps the same
	                        // objects at the same positions.
	                        for (CmdStatus status : event_cmd_Status_list) {
	                            if(status.cmd_class == 38)
	                            {
	                                status.support_system = 1;
	                                status.support_buzzer = 1;    //siren
	                                status.support_alarm = 1;     //alarm
	                                status.support_access_control = 1;
	                                status.parse_str = status.parse_str + "\n Siren";
	                                status.parameters = event_cmd_Status_list.get(index).parameters;
	                                status.isControllble = 1;
	                                event_cmd_Status_list.set(index, status);
	                            }
	                            index++;
	                        }
	                        remove = true;
	                    }
	                    else if((0x00 == parameters[0]) && (-122 == parameters[1]) && (0x00 == parameters[2]) && (0x01 == parameters[3]) && (0x00 == parameters[4]) && (0x03 == parameters[5]))
	                    {
	                        manufacturer_specific( generic, specific);                                    
	                    }
	                    else if((0x00 == parameters[0]) && (-122 == parameters[1]) && (0x00 == parameters[2]) && (0x01 == parameters[3]) && (0x00 == parameters[4]) && (38 == parameters[5]))
	                    {
	                        manufacturer_specific(generic, specific);   
	                    }
	                    isControllble = 0;
	                    break;
	                case 121:
	                    // Only command 2 marks a sound switch; it also sets the scene's
	                    // support_switch_type.
	                    if(cmd == 2)
	                    {
	                        support_sound_switch = 1;
	                        support_switch_type = 1;
	                        isControllble = 1;
	                    }
	                    break;
	                case 128:    //status of battery
	                    support_battery = 1;
	                    is_support_input = 1;
	                    live_str = String.valueOf(parameters[0]);
	                    scale_str = "%";
	                    parse_str = parse_str + "\nBattery";
	                    sensor_compare_string = "Battery";
	                    break;
	                case 143:
	                    if(checkIsColorBulb(parameters))
	                    {
	                        support_switch = 1;
	                        support_multilevel_switch = 1;
	                        support_colorful = 1;
	                        // Embedded commands are a count byte followed by length-prefixed
	                        // records. At most two records are read, a zero length stops early,
	                        // and a record starting with 0x26 gives its last byte as the status.
	                        ByteBuffer buf = ByteBuffer.wrap(parameters);
	                        
	                        buf.get(); // number of commands
	                        for (int i = 0; i < 2; i++) {  //only parse 2 commands
	                            byte length = buf.get();
	                            if (length == 0) {
	                            	break;
	                            }

	                            byte[] recordBytes = new byte[length];
	                            buf.get(recordBytes, 0, recordBytes.length);

	                            if ((recordBytes[0] & 0xFF) == 0x26){
	                                cmd_on_off_status =  recordBytes[recordBytes.length-1];
	                            }
	                        }
	                    }
	                    else if(SceneUtil.checkIsZXT310(parameters))
	                    {
	                    	support_avir_extender = 1;
	                    }
	                    else if(SceneUtil.checkIsSoundSwitch(parameters))
	                    {
	                    	support_sound_switch = 1;
	                    }
	                    else if(SceneUtil.checkConfioMultiChannel(parameters))
	                    {
	                    	support_switch = 1;
	                        support_other_type = 1;
	                        support_multichannal_switch = 1;
	                    }
	                    // Set for every class-143 command, whichever check matched.
	                    isControllble = 1;
	                    break;
	                case 148:
	                    support_scene_control = 1;
	                    live_str = String.valueOf(parameters[5]);
	                    break;
	                case 156:
	                    // Same kind table as control mode; here parameters[2] is only read, 0
	                    // giving status 0 and anything else 1.
	                    switch(parameters[1])
	                    {
	                        case 0:
	                            support_sensor = "Grneral Propose Alarm";
	                            break;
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
	                        case 5:
	                            support_water = 1;
	                            support_sensor = "Water";
	                            break;
	                    }
	                    if(parameters[1] >= 1 && parameters[1] <= 5)
	                    {
	                        if(parameters[2] == 0)
	                        {
	                            cmd_on_off_status = 0;
	                        }
	                        else
	                        {
	                            cmd_on_off_status = 1;
	                        }
	                    }
	                    isControllble = 0;
	                    break;
	                case 254:
	                    if(cmd == 3)
	                    {
	                        support_inactive_alarm = 1;
	                        cmd_on_off_status = parameters[0]&0x000000FF;
	                        isControllble = 0;
	                    }
	                    break;
	                case 255:
	                    if(0xF8 == cmd)   //Extender control
	                    {
	                        support_avir_extender = 1;
	                        isControllble = 1;
	                    }
	                    break;
	                default:
	                    break;
	            }
    		}
    	}
        
        /**
         * Walks the same count and length-prefixed layout over all records and returns true at the
         * first record whose first byte is 0x33. Lengths are read signed, so a short buffer, a
         * length of 0x80 or more, or a zero-length record throws inside the try, which is printed
         * and yields false unless a match came earlier.
         */
        private boolean checkIsColorBulb(byte[] cmdParams) 
        {
    		ByteBuffer buf = ByteBuffer.wrap(cmdParams);

    		try {
    			int commandCount = buf.get() & 0xff;

    			for (int i = 0; i < commandCount; i++) {
    				int length = buf.get();

    				byte[] recordBytes = new byte[length];
    				buf.get(recordBytes, 0, recordBytes.length);

    				if ((recordBytes[0] & 0xFF) == 0x33)
    					return true;
    			}
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
    		return false;
    	}
        
        /**
         * Sets the garage flag for generic 0x40 with specific 7 and leaves it alone otherwise.
         */
        private void checkBarrierOperator(int generic, int specific)
    	{
        	if((0x40 == generic) && (7 == specific))
            {
                support_garage = 1;
                Log.e("Hugo", "support garage");
            }
    	}
        
        /**
         * Reads a notification payload, treating parameters[3] as the state, parameters[4] as the
         * kind and parameters[5] as the event. Control mode sets flags and may rewrite the state
         * or event byte; a display payload starting with four zero bytes from a node whose own
         * generic is 0x10 and specific 0x05 is read as a siren with numbered modes; any other
         * display payload sets one sensor flag and status. All modes end by appending the scene's
         * support_sensor label.
         */
        public void notification_sensor(byte [] parameters, boolean control)
    	{
            if(control)
            {
                // Kind 18 is handled before the switch, as CO with status 1 for any nonzero state.
                if(parameters[4] == 18)
                {
                    support_co = 1;
                    support_sensor = "CO" ;
                    if(parameters[3] == 0)
                    {
                        cmd_on_off_status = 0;
                    }
                    else
                    {
                        cmd_on_off_status = 1;
                    }
                }
                else
                {
                	switch(parameters[4])
                	{
                		case 0x01:
                			support_smoke = 1;
                			support_sensor = "Smoke" ;
                			if(-1 == parameters[3])
                			{
                				cmd_on_off_status = 0;
                			}
                			else
                			{
                				cmd_on_off_status = 1;
                			}
                			break;
                		case 0x02:
                			support_co = 1;
                			support_sensor = "CO" ;
                			if(parameters[3] < 0)
                			{
                				cmd_on_off_status = 1;
                			}
                			else
                			{
                				cmd_on_off_status = 0;
                			}
                			break;
                		case 0x03:
                			support_co2 = 1;
                			support_sensor = "CO2" ;
                			if(-1 == parameters[3])
                			{
                				cmd_on_off_status = 1;
                			}
                			else
                			{
                				cmd_on_off_status = 0;
                			}
                			break;
                		case 0x04:
                			support_heat = 1;
                			support_sensor = "Heat" ;
                			if(-1 == parameters[3])
                			{
                				cmd_on_off_status = 1;
                			}
                			else
                			{
                				cmd_on_off_status = 0;
                			}
                			break;
                		case 0x05:
                			support_water = 1;
                			support_sensor = "Water" ;
                			if(-1 == parameters[3])
                			{
                				cmd_on_off_status = 0;
                			}
                			else
                			{
                				cmd_on_off_status = 1;
                			}
                			break;
                		case 0x06:
                			support_access_control = 1;
                			// Door/window events 0x16 and 0x17 are swapped in parameters[5]: 0x16
                			// becomes 0x17 with status 0, and 0x17 becomes 0x16 with status 1.
                			// Other events only set the access-control flag.
                			if(0x16 == parameters[5] || 0x17 == parameters[5])  //door/window
                			{
                				support_window_door = 1;
                				if(0x16 == parameters[5])
                				{
                					parameters[5] = 0x17;
                					cmd_on_off_status = 0;
                				}
                				else
                				{
                					parameters[5] = 0x16;
                					cmd_on_off_status = 1;
                				}
                				support_sensor = "Door/Window" ;
                			}
                			break;
                		case 0x07:
                        	support_home_security = 1;
                        	if(0x03 == parameters[5])
                        	{
                                support_tamper = 1;     //cover removal
                                cmd_on_off_status = 1;
                                support_sensor = "Tamper" ; 
                        	}
                        	else if(0x04 == parameters[5])
                        	{
                        		support_tamper = 1;
                                cmd_on_off_status = 0;
                                support_sensor = "Tamper" ;
                        	}
                        	else if(0x07 == parameters[5])  //detected motion
                        	{
                                support_motion = 1;
                                cmd_on_off_status = 1;
                                support_sensor = "Motion" ;
                        	}
                        	else if(0x08 == parameters[5])
                        	{
                        		support_motion = 1;
                        		cmd_on_off_status = 1;
                        		support_sensor = "Motion" ;
                        	}
                        	else if(0x01 == parameters[5] || 0x02 == parameters[5] || 0x06 == parameters[5])
                        	{
                        		support_intrusion = 1;
                        		cmd_on_off_status = 1;
                        		support_sensor = "Intrusion" ;
                        	}
                        	else if(0x99 == (parameters[5]&0x000000FF)) //doorbell click
                        	{
                        		support_doorbell_click_alarm = 1;
                        		cmd_on_off_status = 1;
                        		support_sensor = "DoorbellClickAlarm" ;
                        	}
                        	// After the event checks, the state byte is toggled and its new value
                        	// overwrites the status chosen above: 0 becomes 0xFF with status 1,
                        	// and anything else becomes 0 with status 0.
                        	if(parameters[3] == 0)
                        	{
                        		parameters[3] = (byte)0xff;
                        		cmd_on_off_status = 1;
                        	}
                        	else
                        	{
                        		parameters[3] = 0;
                        		cmd_on_off_status = 0;
                        	}
                			break;
                		case 0x08:
                			support_power_management = 1;
                			support_sensor = "Power management" ;
                			break;
                		case 0x09:
                			support_system = 1;
                			support_sensor = "System" ;
                			break;
                		case 0x0a:
                			support_panic = 1;
                			support_emergency = 1;
                			support_sensor = "Emergency" ;  //emergency alarm
                			if(parameters[3] == 0)
                			{
                				cmd_on_off_status = 0;
                			}
                			else
                			{
                				cmd_on_off_status = 1;
                			}
                			break;
                		case 0x0b:
                			support_clock = 1;
                			support_sensor = "Clock" ;
                			break;
                		case 0x0c:
                			support_appiance = 1;
                			support_sensor = "Appiance" ;
                			break;
                		case 0x0d:
                			support_home_health = 1;
                			support_sensor = "Home health" ;
                			break;
                		default:
                			break;
                	}
                }
            }
            else if(parameters[0] == 0 && parameters[1] == 0 && parameters[2] == 0 && parameters[3] == 0 && generic == 0x10 && specific == 0x05)
            {
                // The kind and event map to mode numbers 1 to 6 in cmd_on_off_status; for example
                // kind 0x0a with event 2 gives 5. Unlisted kinds or events leave the status
                // unchanged.
                support_access_control = 2;
        		support_buzzer = 1;    //siren
        		support_alarm = 1;     //alarm
            	isControllble = 1;
        		switch(parameters[4])
        		{
        			case 0x01:
        				cmd_on_off_status = 1;
        				break;
        			case 0x07:
        				cmd_on_off_status = 3;
        				break;
        			case 0x0a:
        				switch(parameters[5])
        				{
        					case 0x01:
        						cmd_on_off_status = 4;
        						break;
        					case 0x02:
        						cmd_on_off_status = 5;
        						break;
        					case 0x03:
        						cmd_on_off_status = 6;
        						break;
        				}
        				break;
        			case 0x06:
        				cmd_on_off_status = 2;
        				break;
        		}
            }
            else
            {
                if(parameters[4] == 18)
                {
                    support_co = 1;
                    support_sensor = "CO" ;
                    // Kind 18 in display mode: events 1 to 4 give status 1 and other events 0, and
                    // a state of 0 then forces status 0.
                    if(parameters[5] <= 4 && parameters[5] >= 1)
                    {
                        cmd_on_off_status = 1;
                    }
                    else
                    {
                        cmd_on_off_status = 0;
                    }
                    if(parameters[3] == 0 && parameters[4] != 0x06)
                    {
                        cmd_on_off_status = 0;
                    }
                }
                else
                {
                	switch(parameters[4])
                	{
                		case 0x01:
                			support_smoke = 1;
                	    	support_sensor = "Smoke" ;
                	    	// In display mode a state of 0xFF, read as -1, means status 1 and any
                	    	// other state 0.
                	    	if(-1 == parameters[3])
                	    	{
                	    		cmd_on_off_status = 1;
                	    	}
                	    	else
                	    	{
                	    		cmd_on_off_status = 0;
                	    	}
                	    	break;
                		case 0x02:
                	    	support_co = 1;
                	    	support_sensor = "CO" ;
                	    	if(-1 == parameters[3])
            				{
            					cmd_on_off_status = 1;
            				}
            				else
            				{
            					cmd_on_off_status = 0;
            				}
                	    	break;
                        case 0x03:
                        	support_co2 = 1;
                	    	support_sensor = "CO2" ;
                	    	if(-1 == parameters[3])
                	    	{
                	    		cmd_on_off_status = 1;
                	    	}
                	    	else
                	    	{
                	    		cmd_on_off_status = 0;
                	    	}
            				break;
                		case 0x04:
                			support_heat = 1;
                	    	support_sensor = "Heat" ;
                	    	if(-1 == parameters[3])
                	    	{
                	    		cmd_on_off_status = 1;
                	    	}
                	    	else
                	    	{
                	    		cmd_on_off_status = 0;
                	    	}
                			break;
                		case 0x05:
                			support_water = 1;
                	    	support_sensor = "Water" ;
                	    	if(-1 == parameters[3])
                	    	{
                	    		cmd_on_off_status = 1;
                	    	}
                	    	else
                	    	{
                	    		cmd_on_off_status = 0;
                	    	}
                			break;
                		case 0x06:
                			support_access_control = 1;
                			if(0x16 == parameters[5] || 0x17 == parameters[5])  //door/window
                			{
                				support_window_door = 1;
                				// Event 0x16 gives status 1 and 0x17 status 0; the payload is not
                				// changed in display mode.
                				if(0x16 == parameters[5])
                				{
                					cmd_on_off_status = 1;
                				}
                				else
                				{
                					cmd_on_off_status = 0;
                				}
                				support_sensor = "Door/Window" ;
                			}
                			break;
                		case 0x07:
                        	support_home_security = 1;
                        	if(0x03 == parameters[5])
                        	{
                                support_tamper = 1;     //cover removal
                                cmd_on_off_status = 1;
                                support_sensor = "Tamper" ;  
                        	}
                        	else if(0x04 == parameters[5])
                        	{
                        		support_tamper = 1;
                                cmd_on_off_status = 0;
                                support_sensor = "Tamper" ;
                        	}
                        	else if(0x07 == parameters[5])  //detected motion
                        	{
                                support_motion = 1;                 
                                cmd_on_off_status = 1;
                                support_sensor = "Motion" ;
                        	}
                        	else if(0x08 == parameters[5])
                        	{
                        		support_motion = 1;
                        		cmd_on_off_status = 1;
                        		support_sensor = "Motion" ;
                        	}
                        	else if(0x01 == parameters[5] || 0x02 == parameters[5] || 0x06 == parameters[5])
                        	{
                        		support_intrusion = 1;
                        		cmd_on_off_status = 1;
                        		support_sensor = "Intrusion" ;
                        	}
                        	else if(0x99 == (parameters[5]&0x000000FF)) //doorbell click
                        	{
                        		support_doorbell_click_alarm = 1;
                        		cmd_on_off_status = 1;
                        		support_sensor = "DoorbellClickAlarm" ;
                        	}
                        	// A state of 0 overrides the event's status with 0. A nonzero state
                        	// keeps it, and events outside the listed ones keep the previous
                        	// status.
                        	if(parameters[3] == 0)
                        	{
                        		cmd_on_off_status = 0;
                        	}
                			break;
                		case 0x08:
                			support_power_management = 1;
                			support_sensor = "Power management" ;
                			break;
                		case 0x09:
                			support_system = 1;
                			support_sensor = "System" ;
                			break;
                		case 0x0a:
                			support_panic = 1;                       
                			support_emergency = 1;
                			support_sensor = "Emergency" ;  //emergency alarm
                			if(parameters[3] == 0)
                			{
                				cmd_on_off_status = 0;
                			}
                			else
                			{
                				cmd_on_off_status = 1;
                			}
                			break;
                		case 0x0b:
                			support_clock = 1;
                			support_sensor = "Clock" ;
                			break;
                		case 0x0c:
                			support_appiance = 1;
                			support_sensor = "Appiance" ;
                			break;
                		case 0x0d:
                			support_home_health = 1;
                			support_sensor = "Home health" ;
                			break;
                		default:
                			break;
                	}
                }
            }
            // support_sensor is the scene's field, so when this call matched no labelled case it
            // appends whatever an earlier command left, or "null" if nothing has set it yet.
            parse_str = parse_str + "\n" + support_sensor;
        }
        
        // returns true when the command should be removed
        public boolean manufacturer_specific(int generic, int specific)
    	{
        	// Starts from removal and keeps the command only for generic 1 with specific 1 and
        	// generic 24 with specific 1. Generic 7 with specific 1 sets the panic flag but still
        	// returns true. The generic-24 case reads parameters[0], so it needs a non-empty
        	// payload.
        	boolean b_remove = true;
    		if(7 == generic)
            {
                if(1 == specific)
                {
                    support_panic = 1;	//panic(for siren)
                }
            }
            else if(1 == generic)  //remote control
            {
                if(1 == specific)
                {
                    support_remote_control = 1;
                    b_remove = false;
                }
            }
            else if(24 == generic)
            {
                if(1 == specific)
                {
                    support_wall_controller = 1;
                    cmd_on_off_status = parameters[0];
                    b_remove = false;
                }
            }
    		return b_remove;
    	}
        
        /**
         * Only generic 0x08 is handled: specific 1 and 4 set the setpoint flag, and specific 6
         * sets it when parameters[1] is 0x42 and otherwise sets the thermostat flag and resets the
         * temperature flag to -1. Other values change nothing.
         */
        public void sensor_multilevel_type(int generic, int specific)
        {
        	switch(generic)
            {
                case 0x08:   //thermostat
                    switch(specific)
                    {
                        case 0x01:
                        case 0x04:  //setpoint thermostat 
                        	support_setpoint_thermostat = 1;
                            break;   
                        case 0x06:
                        	if(parameters[1] == 0x42)
                            {
                                support_setpoint_thermostat = 1;
                            }
                            else
                            {
                                support_thermostat = 1;
                                support_temperature = -1;  //prevent adding temperature when adding thermostat
                            }
                            break;
                    }
                    break;
            }
        }
        
        /**
         * Reads a thermostat value: Param[1] is the size byte (same bit layout as line 1083),
         * Param[2] and Param[3] are the value bytes. Values over one byte combine the high byte
         * times 256 with the low byte, as a signed 16-bit value. Example: 0x01 0x04 gives 260, and with precision 1 that is
         * 26.
         */
        public void parseThermostatData(byte [] Param)
    	{
    		int precision;
            int scale;
            int no_data_bytes;
            String header_one = String.format("%8s", Integer.toBinaryString(0x000000FF & Param[1])).replace(' ', '0');
            precision = Integer.valueOf(header_one.substring(0, 3), 2);            
            scale = Integer.valueOf(header_one.substring(3, 5), 2);
            no_data_bytes = Integer.valueOf(header_one.substring(5, 8), 2);
            // The first value byte is shifted left by 8 and the second kept as is, both as
            // unsigned 16-digit binary text, so adding the two parsed numbers gives the big-endian
            // 16-bit value.
            String header_two = String.format("%16s", Integer.toBinaryString((0x000000FF & Param[2])<<8)).replace(' ', '0');
            String header_three = String.format("%16s", Integer.toBinaryString(0x000000FF & Param[3])).replace(' ', '0');
            int value1 = 0;
            int value2 = 0;
            try
            {
            	value1 = Integer.valueOf(header_two, 2);
            	value2 = Integer.valueOf(header_three, 2);
            }
            catch(NumberFormatException nfe)
            {
            }
            int first_value = 0;
            // With two or more value bytes the sum is cast to short, so 0xFF 0x38 gives -200,
            // which precision 1 turns into -20. A one-byte size uses Param[2] alone as a signed
            // byte.
            if(1 < no_data_bytes) //greater than 8 bit
            {
                first_value = (short) (value1 + value2);
            }
            else  //less than 8 bit
            {
                first_value = (int)Param[2];
            }
            
            int valuePrecision;
            is_support_input = 1;
            // Division truncates toward zero through the int cast, so 265 with precision 1 gives
            // 26.
            if(0 != precision)
            {
                valuePrecision = (int)(first_value/(Math.pow(10,precision)));  
            }
            else
            {
                valuePrecision = first_value;
            }
            
            // Scale 0 is shown in °C and any other scale in °F; the resulting text and unit are
            // then copied to the scene's thermostat fields.
            if(scale == 0)
            {
                parse_str = parse_str + "\nTemperature " ;
                live_str = String.valueOf(valuePrecision) ;
                scale_str = "\u00B0C";                         //°C
            }
            else
            {
            	parse_str = parse_str + "\nTemperature " ;
                live_str = String.valueOf(valuePrecision) ;
                scale_str = "\u00B0F";                         //°F
            }
            temperature_str_Thermostat = live_str;
            temperature_scale_Thermostat = scale_str;
    	}
        
        /**
         * Reads a multilevel sensor payload into live_str, scale_str and parse_str and sets the
         * matching flag. Temperature, humidity, luminance and CH4 also fill the scene's value and
         * unit fields. Called from both parse modes and, for embedded multichannel reports, with a
         * copy that starts at the embedded type byte.
         */
        public void sensor_type(byte [] parameters)
    	{
        	int scale, p, no_data_bytes;
    		// Header byte parameters[1]: bits 4-3 are the scale and bits 2-0 the value length, and
    		// the precision is the byte shifted right by 5. Example: the payload 01 22 00 EB 00
    		// reads precision 1, scale 0, 2 bytes and value 235, and shows temperature "23" in °C.
    		p = (parameters[1] >> 5) & 0xFF;
            scale = (parameters[1] >> 3) & 0x03;
            no_data_bytes = parameters[1] & 0x07;
            // The value is read big-endian and signed from parameters[2] up to the byte before the
            // last, so a payload needs no_data_bytes + 3 bytes; sizes other than 2 and 4 read one
            // byte.
            ByteBuffer byteBuffer = ByteBuffer.wrap(Arrays.copyOfRange(parameters, 2, parameters.length-1));
            long value;
            if(no_data_bytes == 4)
            {
            	value = byteBuffer.getInt();
            }
            else if(no_data_bytes == 2)
            {
        	    value = byteBuffer.getShort();
            }
            else
            {
            	value = byteBuffer.get();
            }
            // parameters[0] is the sensor type: 1, 3, 5 and 0x26 fill the scene's named value and
            // unit fields, and every other type is shown through parseSensorValue and
            // parseSensorScale.
            switch(parameters[0])
            {
            	case 0x01:  //temperature
                    // A node already flagged as a setpoint thermostat is not also flagged as a
                    // temperature sensor.
                    if(support_setpoint_thermostat == -1)
                    {
                        support_temperature = 1;
                    }
                    is_support_input = 1;
                    
                    int valuePrecision;
                    if(0 != p)
                    {
                        valuePrecision = (int)(value/(Math.pow(10,p)));  
                    }
                    else
                    {
                        valuePrecision = (int)value;
                    }
                    
                    if(scale == 0)
                    {
                        parse_str = parse_str + "\nTemperature " ;
                        live_str = String.valueOf(valuePrecision);
                        scale_str ="\u00B0C"; 
                    }
                    else
                    {
                    	parse_str = parse_str + "\nTemperature " ;
                        live_str = String.valueOf(valuePrecision);
                        scale_str = "\u00B0F";                         //°F
                    }  
                    sensor_compare_string = "Temperature";
                    temperature_str = live_str;
                    temperature_scale = scale_str;
            	    break;
            		
            	case 0x05:  //humidity
    	            support_humidity = 1;
    	            is_support_input = 1;
    	                    
    	            if(0 != p)
    	            	live_str = String.valueOf((int)(value/(Math.pow(10,p))));
    	            else
                        live_str = String.valueOf(value);
    	            
    	            if(scale == 0)
                    {
                        parse_str = parse_str + "\nHumidity " ;
                        scale_str =  "%";
                    }
                    else
                    {
                    	parse_str = parse_str + "\nHumidity " ;
                        scale_str = "Lux";
                    }
                    
                    sensor_compare_string = "Humidity";
                    humidity_str = live_str;
                    humidity_scale = scale_str;
            	    break;
                    
            	case 0x03:  //luminance
                    support_luminance = 1;
                    is_support_input = 1;
                    
                    if(0 != p)
                    	live_str = String.valueOf((int)(value/(Math.pow(10,p))));
                    else
                        live_str = String.valueOf(value);
                    
                    Log.e("Felix", "scale="+scale);
                    if(scale == 0)
                    {
                        parse_str = parse_str + "\nLuminance " ;
                        scale_str =  "%";
                    }
                    else
                    {
                    	parse_str = parse_str + "\nLuminance " ;
                        scale_str = "Lux";
                    }
                    
                    sensor_compare_string = "Luminance";
                    
                    luminance_str = live_str;
                    luminance_scale = scale_str;
            	    break;
                    
                case 0x26:  //CH4
                    support_ch4 = 1;
                    is_support_input = 1;
                    
                    if(0 != p)
                    	live_str = String.valueOf((int)(value/(Math.pow(10,p))));
                    else
                        live_str = String.valueOf(value);
                    
                    if(scale == 0)
                    {
                        parse_str = parse_str + "\nCH4 " ;
                        scale_str = "%";
                    }
                    else
                    {
                    	parse_str = parse_str + "\nCH4 " ;
                        scale_str = "Lux";
                    }
                    
                    sensor_compare_string = "CH4";
                    
                    ch4_str = live_str;
                    ch4_scale = scale_str;
                    break;
                default:
                	// Other types only get the generic multilevel flag, which is not in the
                	// parsing constructor's priority chain, so such a command ends with
                	// sensor_type_value -1 unless another flag matches.
                	support_multilevel_sensor = 1;
        			live_str = parseSensorValue(value, p);
        			parseSensorScale(parameters[0], scale, this);
                    break;
            }
    	}
        
        /**
         * Picks the room's representative node: str_array[1] to [3] hold the temperature, humidity
         * and luminance node ids. Parsing those three entries sets flags on this object, and
         * the first match in the order temperature, humidity, luminance wins. The result is 0 when
         * none match. Entries 1 to 3 must be decimal integers.
         */
        public int scene_room_selete(String [] str_array, int generic, int specific, int device_type, int routing_or_binary)    //choose one sensor to add in scene according to priority
        {    
            // All three ids are parsed before any lookup, so a non-numeric entry throws
            // NumberFormatException even when that node would not be chosen.
            int temperature_node = Integer.valueOf(str_array[1]);
            int humidity_node = Integer.valueOf(str_array[2]);
            int luminance_node = Integer.valueOf(str_array[3]);
            int temp = 0;
            
        	for(int index = 1; index <= 3; index++) 
        	{    
        		// Each node found is parsed in display mode against this command's cmd_class and
        		// payload but with that node's own generic, specific and type values, so flags and
        		// parse_str accumulate over up to three parses, and remove may be set along the
        		// way.
        		String [] node_info_array =  z_share_data.node_info_map.get(""+str_array[index]);
                if(node_info_array != null)
                {
        	        parse_Parameters( Integer.valueOf(node_info_array[3]), Integer.valueOf(node_info_array[4]), Integer.valueOf(node_info_array[1]), Integer.valueOf(node_info_array[2]), false, false);
                }
    		} 
            if(1 == support_temperature)
            {
                temp = temperature_node;
            }
            else if(1 == support_humidity)
            {
            	temp = humidity_node;
            }
            else if(1 == support_luminance)
            {
            	temp = luminance_node;
            }
            else
            {
                temp = 0;
            }
            return temp;
        }
        
        /**
         * Reads a meter report embedded in a multichannel payload: header bytes at Param[4] and
         * Param[5], with the same bit layout as the class-50 display path, value bytes from
         * Param[6], then the two bytes at Param[end] and Param[end + 1]. The payload must reach
         * Param[end + 1], that is no_data_bytes + 8 bytes.
         */
        private void parseMultiMeterData(byte[] Param)
        {
            int unit;
            int meter_type;
            int precision;
            int no_data_bytes;
            String header_one = String.format("%8s", Integer.toBinaryString(0x000000FF & Param[4])).replace(' ', '0');
            String header_two = String.format("%8s", Integer.toBinaryString(0x000000FF & Param[5])).replace(' ', '0');
            unit = Integer.valueOf(header_one.substring(0, 1) + header_two.substring(3, 5), 2);                  
            meter_type = Integer.valueOf(header_one.substring(3, 8), 2);
            precision = Integer.valueOf(header_two.substring(0, 3), 2);            
            no_data_bytes = Integer.valueOf(header_two.substring(5, 8), 2);            
            int counter = (no_data_bytes - 1)* 8;
            double xx = Math.pow(10, precision);
            double sensor_sum = 0.0;
            int counter1 = counter;
            int end = no_data_bytes + 6;
            
            // Value bytes are summed big-endian through shifted binary text; unlike the class-50
            // path there is no catch, so a four-byte value whose first byte is 0x80 or more throws
            // NumberFormatException. Example: Param[4] of 0x01 and Param[5] of 0x12 mean meter 1,
            // precision 0, unit 2 and 2 bytes, and 0x05 0xDC gives 1500.
            for(int j = 6; j < end; j++)
            {
                int bb = Param[j]&0x000000FF;
                String s = String.format("%32s", Integer.toBinaryString(bb << counter1)).replace(' ', '0');
                sensor_sum = sensor_sum + Integer.valueOf(s, 2);                               
                counter1 = counter1 -8;
            }
            double sensor_value = sensor_sum/xx;
            // The reading is rounded to a whole number for live_str and the status; the kWh case
            // below shows the unrounded value instead.
            int sensor_data = (int)Math.round(sensor_value);
            int h3 = Integer.valueOf(String.format("%16s", Integer.toBinaryString((0x000000FF & Param[end]) << 8)).replace(' ', '0'), 2);
            int h4 = Integer.valueOf(String.format("%16s", Integer.toBinaryString(0x000000FF & Param[end + 1])).replace(' ', '0'), 2);
            if((h3 + h4) != 0)
            {
            	int start = end + 2;
            	for(int j = start; j < start + no_data_bytes; j++)
            	{
            		int bb = Param[j]&0x000000FF;
            		Integer.valueOf(String.format("%32s", Integer.toBinaryString(bb << counter)).replace(' ', '0'), 2);
            		counter = counter -8;
            	}
            }
            live_str = String.valueOf(sensor_data);
            cmd_on_off_status = sensor_data;
            switch(meter_type)
            {
                case 0x01:               // Electrical
                    switch(unit)
                    {
                        case 0:
                            scale_str = "kWh";
                            live_str = String.valueOf(sensor_value);
                            break;
                        case 1:
                            scale_str = "kVAh";                      
                            break;
                        case 2:
                            scale_str = "W";
                            // Switches to kW when the rounded reading has four or more characters,
                            // which for positive readings means 1000 and above; the kW value is
                            // rounded to one decimal, so 1500 gives 1.5.
                            if(4 <= live_str.length())
                            {
                                scale_str = "kW";
                                double temp_value = Math.round(sensor_data / 1000.0 * 10.0) / 10.0;
                                live_str = String.valueOf(temp_value);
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
                        case 6:
                            scale_str = "P.F";
                            break;
                    }
                    parse_str = parse_str + "\nPower meter";
                    break;
                case 0x02:               //gas
                    switch(unit)
                    {
                        case 0:
                            scale_str = "C.M";
                            break;
                        case 1:
                            scale_str = "C.F";
                            break;
                        case 3:
                            scale_str = "Pulse";
                            break;
                    }
                    parse_str = parse_str + "\nGas meter";
                    break;
                case 0x03:               //water
                    switch(unit)
                    {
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
                    }
                    parse_str = parse_str + "\nWater meter";
                    break;
            }
        }
        
        /**
         * Control-mode counterpart of parseMultiMeterData: reads the header bits at Param[4] and
         * Param[5] the same way, scales dialog_setting_input_value in place by 10 to the
         * precision, and writes it big-endian into this command's parameters from index 6.
         * Example: an entry of 12 with Param[5] of 0x22 (precision 1, 2 bytes) becomes 120,
         * written as 0x00 0x78, and live_str shows "12.0".
         */
        private void parseMultiMeterDataforSet(byte[] Param)
        {
            int unit;
            int meter_type;
            int precision;
            int no_data_bytes;
            
            String header_one = String.format("%8s", Integer.toBinaryString(0x000000FF & Param[4])).replace(' ', '0');
            String header_two = String.format("%8s", Integer.toBinaryString(0x000000FF & Param[5])).replace(' ', '0');
            unit = Integer.valueOf(header_one.substring(0, 1) + header_two.substring(3, 5), 2);                  
            meter_type = Integer.valueOf(header_one.substring(3, 8), 2);
            precision = Integer.valueOf(header_two.substring(0, 3), 2);            
            no_data_bytes = Integer.valueOf(header_two.substring(5, 8), 2);            
            double doublePrecision = Math.pow(10, precision);
            if(precision > 0){
                dialog_setting_input_value  = dialog_setting_input_value * (int) Math.pow(10, precision);
            }

            int bytes[] = new int[no_data_bytes];
            for(int i=0;i<bytes.length;i++)
            {
                bytes[i] = (dialog_setting_input_value >> i * 8) & 0xFF;
            }
            Collections.reverse(Ints.asList(bytes));
            for(int i=0;i<no_data_bytes;i++)
            {
                parameters[6 + i] = (byte) bytes[i];
            }
            double sensor_data = dialog_setting_input_value/doublePrecision;
            live_str = String.valueOf(sensor_data);
            cmd_on_off_status = (int)Math.round(sensor_data);
            // Units and meter labels follow the same table as the display path, without the kW
            // switch.
            switch(meter_type)
            {
                case 0x01:               // Electrical
                    switch(unit)
                    {
                        case 0:
                            scale_str = "kWh";
                            live_str = String.valueOf(sensor_data);
                            break;
                        case 1:
                            scale_str = "kVAh";                      
                            break;
                        case 2:
                            scale_str = "W";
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
                        case 6:
                            scale_str = "P.F";
                            break;
                    }
                    parse_str = parse_str + "\nPower meter";
                    break;
                case 0x02:               //gas
                    switch(unit)
                    {
                        case 0:
                            scale_str = "C.M";
                            break;
                        case 1:
                            scale_str = "C.F";
                            break;
                        case 3:
                            scale_str = "Pulse";
                            break;
                    }
                    parse_str = parse_str + "\nGas meter";
                    break;
                case 0x03:               //water
                    switch(unit)
                    {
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
                    }
                    parse_str = parse_str + "\nWater meter";
                    break;
            }
        }
    }
}
