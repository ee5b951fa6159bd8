/*
 * Gathers the command-class reports received for one node and turns them into the list of features
 * a screen can show. Each report enters through create_CmdStatus_obj, which builds an inner
 * CmdStatus; its constructor decodes the bytes by class, sets feature flags and readings, and may
 * set the shared remove flag to keep the entry out of cmd_Status_list. After every addition, a run
 * of sorting and per-device adjustment steps edits the kept list again, most of them keyed on the
 * six manufacturerId bytes taken from a 0x72 report. CmdStatus parsing also writes node-wide state
 * here, such as channel arrays, units, wake-up limits and device type.
 */
package com.cydenex.utility;

import com.cydenex.mCamView2.R;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Serializable, so every field, including the lists of CmdStatus objects, must serialize too.
 * CmdStatus is a non-static inner class, so each entry carries a hidden reference back to this
 * node object and is written out with it.
 */
public class ZwaveAllInfoData implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Size of multi_status and multi_level_status. Multi-channel endpoints 1 to 10 map to indices
	 * 0 to 9, and the 0x60 parsing checks that an endpoint is between 1 and 10 before it indexes
	 * either array.
	 */
	private static final int MAX_CHANNEL_NUMBER = 10;
	
	public int node_id;
	public String node_name;
	/**
	 * Stays null until a 0x72 report is parsed, when it is pointed at that entry's parameters
	 * array. Every adjustment helper returns early while it is null; otherwise they read indices 0
	 * to 5, which assumes the 0x72 payload held at least six bytes.
	 */
	public byte manufacturerId[];
	public int basic;
	public int generic;
	public int specific;
	public int capability;
	public int security;
	public int reserved;
	public int num_cmds;
	public int inactive_hours;
	/**
	 * Label text such as "Smoke" or "Siren" that CmdStatus parsing writes and then appends to an
	 * entry's parse_str. It is one field shared by all entries, so a parse that sets no label of
	 * its own appends whatever an earlier parse left here.
	 */
	public String support_sensor;
	/**
	 * Last temperature from a 0x31 report, already scaled by its precision. Despite the _str
	 * suffix, these five fields hold numbers; the matching *_scale String fields further down hold
	 * their units.
	 */
	public double temperature_str;
	public double humidity_str;
	public double luminance_str;
	public double ch4_str;
	public double temperature_str_Thermostat;
	/**
	 * The support_*_type fields use -1 for unset and 1 for set. Parsing and the device adjustments
	 * usually flip support_switch_type and support_sensor_type together, so a node is shown either
	 * as a switch or as a sensor.
	 */
	public int support_notification_type = -1;
	public int support_routing_sensor_binary = -1;
	public int support_switch_type = -1;
	public int support_sensor_type = -1;
	/**
	 * Starts NORMAL. 0x72 and 0xA0 parsing and adjustSpecialDeviceForManufactureId change it, and
	 * 0x25 and 0x26 parsing read it to spot the gateway type. The catch-all in the adjustment only
	 * overwrites NORMAL, so a type set by 0x72 parsing stays.
	 */
	public AnotherGatewayType device_type = AnotherGatewayType.NORMAL;
	public SpecialZwaveDeviceType zwaveDeviceType = SpecialZwaveDeviceType.NORMAL;
	public int support_other_type = -1;
	/**
	 * Set by a 0x30 report of sensor type 1 and never cleared in this class.
	 */
	public boolean alarm_switch = false;
	public boolean curtain_support = false;
	/**
	 * Set by 0x25 parsing when an entry ends up as a plain switch. create_CmdStatus_obj clears it
	 * together with curtain_support when both are true, and in that case it does not add the new
	 * entry.
	 */
	public boolean switch_support = false;
	/**
	 * Highest endpoint number seen in any 0x60 report, read unsigned; for example, reports from
	 * endpoints 1 and 3 leave it at 3.
	 */
	public int totalChannel = 0;
	/**
	 * Highest binary-switch endpoint (1 to 10) that had an on/off state recorded from a 0x60
	 * report. The fan-switch branch of adjustSpecialDeviceForManufactureId decrements it and
	 * raises it again.
	 */
	public int isMulti = 0;
	/**
	 * On/off state per multi-channel switch endpoint, at index endpoint minus one.
	 */
	public boolean multi_status[] = new boolean[MAX_CHANNEL_NUMBER];
	/**
	 * Raised by exactly one each time a 0x26 endpoint number exceeds it, so endpoints 1 and then 3
	 * leave it at 2, not 3. Some device branches reset it to 0.
	 */
	public int isMultiLevel = 0;
	/**
	 * Level per multi-channel dimmer endpoint, 0 to 255, at index endpoint minus one.
	 */
	public int multi_level_status[] = new int[MAX_CHANNEL_NUMBER];
	/**
	 * Channel names keyed by channel number. A 0x00 report stores the decoded name ("" when empty)
	 * and overwrites any earlier value. A 0x60 report fills the key with the endpoint number as
	 * text only when it is missing, so a real name is never replaced by that fallback.
	 */
	public HashMap<Integer, String> multi_channel_name = new HashMap<Integer, String>();
	/**
	 * Colour component values from 0x33 reports, 0 to 255. Each stays -1 until a report for that
	 * component arrives.
	 */
	public int is_WarmWhite = -1;
	public int is_CoolWhite = -1;
	public int is_Red = -1;
	public int is_Green = -1;
	public int is_Blue = -1;
	/**
	 * Handshake flag between parsing and create_CmdStatus_obj. Parsing (and parseSensorScale) sets
	 * it to keep the entry being built out of cmd_Status_list. create_CmdStatus_obj then skips
	 * adding that entry and resets the flag, so the next report starts clear.
	 */
	boolean remove = false;
	/**
	 * Set by the first 0x33 report whose component id is not 5, and never cleared here. Every
	 * later 0x33 entry therefore sets remove, and one colour entry stands for the bulb.
	 */
	boolean color_increase = false;
	
	/**
	 * Entries kept for display, re-sorted and re-filtered on every add. Removals go by object
	 * identity, since CmdStatus does not override equals.
	 */
	public ArrayList<CmdStatus> cmd_Status_list = new ArrayList<CmdStatus>();
	/**
	 * Mirrors the last level written by 0x26 parsing.
	 */
	public int colorful_power_on_off_status = 0;
	public String temperature_scale = null;
	public String humidity_scale = null;
	public String luminance_scale = null;
	public String ch4_scale = null;
	public String wallcontroller_str = null;
	public String wallcontroller_scale = null;
	public String temperature_scale_Thermostat = null;
	
	/**
	 * First payload byte of the latest 0x44 report, stored signed by parseFanData; stays -1 until
	 * one arrives. airStatus below works the same way for 0x40.
	 */
	public int fanPower = -1;
	public int airStatus = -1;
	public int support_irController = -1;
	/**
	 * Set to 1 by one manufacturerId match in 0x72 parsing, which also drops that 0x72 entry.
	 */
	public int isSceneControllerSupportCH8 = -1;
	/**
	 * hasWakeupFunc and the wake-up values below are filled together from a single 0x84 report of
	 * at least 12 bytes. Each value is a 24-bit big-endian count and stays -1 before that.
	 */
	public boolean hasWakeupFunc = false;
	public int wakeupTime = -1;
	public int minWakeupTime = -1;
	public int maxWakeupTime = -1;
	public int defWakeupTime = -1;
	public int stepWakeupTime = -1;
	/**
	 * Filled from a 0x5B report with command 0x02. HAS_IDENTICAL uses sceneSupportActions;
	 * NO_IDENTICAL fills sceneNoIdenticalSupportActions for scenes 1 to supportSupportedCounts.
	 */
	public SceneSupportType sceneSupportType = SceneSupportType.NORMAL;
	public int supportSupportedCounts = -1;
	public int sceneSupportActions = 0;
	public HashMap<Integer, Integer> sceneNoIdenticalSupportActions = new HashMap<Integer, Integer>();
	public int themostatSetpointTempValue = -1;
	/**
	 * Text from a 0xFF report with command 0xFF, built from its first nine payload bytes.
	 * nessMasterCode below comes from command 0xFE of the same class.
	 */
	public String extGateway = "";
	public String nessMasterCode = "";
	/**
	 * Unsigned first byte of a 0xFF report with command 0xFA.
	 */
	public int extensionChannelNumbers = 0;
	/**
	 * major.minor from a 0x86 report, as a double; stays -1 until one arrives.
	 */
	public double firmwareVersion = -1;
	/**
	 * Set by checkIsThermostat when a setpoint entry is marked as an on/off-capable setpoint
	 * thermostat.
	 */
	public boolean thermostatHasOnOff = false;
	/**
	 * Every entry built, whether or not it was kept. The fan-switch handling searches it to put
	 * back an endpoint entry that was dropped from cmd_Status_list earlier.
	 */
	public ArrayList<CmdStatus> totalCmdClassList = new ArrayList<CmdStatus>();
	/**
	 * Each command class number ever passed in, once each, in arrival order. checkIsThermostat
	 * tests it for membership.
	 */
	private ArrayList<Integer> allCmdClassList = new ArrayList<>();
	
	/**
	 * Builds the entry for one report, records it in the histories, decides whether to keep it,
	 * then reruns every list adjustment. The eight arguments go positionally to the CmdStatus
	 * constructor, whose slots are named cmdLen, cmd_class, cmd, parameters, generic, specific,
	 * device_support_type and routing_sensor_binary. The constructor parses at once, so remove,
	 * manufacturerId and other node fields already reflect this report when the steps below run.
	 * Because every step runs on every add, sorting and device-specific removals reach earlier
	 * entries too.
	 */
	public void create_CmdStatus_obj(int node_id,int cmd_class,int cmd_len,byte parameter[],int power,int temperature,int curtain,int multi_switch) 
	{
		// Records the class once even when the same class repeats. checkIsThermostat at the end
		// reads this set, which by then includes the current class.
		if (!allCmdClassList.contains(cmd_class))
		{
			allCmdClassList.add(cmd_class);
		}
		// Construction parses the payload and may set remove, switch_support and other node fields
		// as a side effect.
		CmdStatus obj = new CmdStatus(node_id,cmd_class,cmd_len,parameter,power,temperature,curtain,multi_switch);
		// Every entry goes into the full history before the keep-or-skip decision, so even skipped
		// entries stay reachable there.
		totalCmdClassList.add(obj);
		// Three outcomes: if both support flags are true they are cleared and the entry is not
		// added, with remove left untouched; else a clear remove adds the entry; else the entry is
		// skipped and remove is reset for the next report.
		if( curtain_support && switch_support ) {
			curtain_support = false;
			switch_support = false;
		} else if( !remove )
			cmd_Status_list.add(obj);
		else
			remove = false;

		// Order matters. Sorting runs first, then device and class adjustments that remove entries
		// or change flags, and each step sees the list as earlier steps left it. Many helpers
		// remove only the first match, so reordering the steps can change which entry they hit.
		sortCommandClass();
		sortSpecialCommandClass();
		// Passes the curtain argument, which the callee names multiswitch. A value of 1 there
		// removes the 0x30 entries that the callee does not otherwise mark.
		adjustSpecialDeviceForCommandClassSensorBinary(curtain);
		// Passes multi_switch, which the callee names curtain. A value of 1 lets a 0x71 entry of
		// cmdLen exactly 4 stay.
		adjustSpecialDoorLockDevice(multi_switch);
		adjustSceneControlAndWallControl();
		// Runs after the id-based steps above, so once an extender entry is present, every
		// non-0x72 entry is cleared out again on each add.
		checkIsAvIrExtender();
		// The largest per-device step. It can change device_type, the switch/sensor type flags and
		// isMulti/isMultiLevel as well as the list.
		adjustSpecialDeviceForManufactureId();
		// A 0x31 power entry is dropped once a 0x32 meter entry is present, so only one of them is
		// kept.
		removeMultiLevelSensorMeterWithMeterCmd();
		removeFibaroStripMultiChannelCmd();
		removeMeterForPhilio4In1Sensor();
		removeMeterForFibaroPIR();
		removeMeterForFlood();
		removeCOForEverPIR();
		changeDeviceTypeForDoubleSwitch();
		removeBatteryForMultiChannel();
		removeMeterForFibaroKeyfob();
		removeSmokeForFibaroCurtain();
		removeDimmerForFibaroButton();
		removeMultiLevelSensorForNeoPIR();
		removePowerSersorForMationSensor();
		// For a node shown as a sensor, a multi-channel report that encapsulates class 0x25 or
		// 0x26 (parameters[2], read unsigned) turns the node into a switch. This happens only if
		// some 0x60 entry is still in cmd_Status_list after the adjustments above.
		if (cmd_class == 0x60 && !remove
				&& support_sensor_type == 1 && support_switch_type != 1) {
			int type = parameter[2] & 0xff;
			if ((type == 0x25 || type == 0x26)
					&& cmd_Status_list.stream().anyMatch(cmd -> cmd.cmd_class == 0x60)) {
				support_switch_type = 1;
				support_sensor_type = -1;
			}
		}
		// Only a kept setpoint entry gets the thermostat check; a skipped entry is left as parsed.
		if (!remove && cmd_class == 0x43)
		{
			checkIsThermostat(obj);
		}
	}

	/**
	 * Marks a setpoint entry as an on/off-capable setpoint thermostat, using code 120 (0x78), the
	 * same value the CmdStatus constructor gives support_setpoint_thermostat. With classes 0x40,
	 * 0x43 and 0x44 all seen, marking also needs the DeviceUtil check on manufacturerId to pass.
	 * With only 0x40 and 0x43 seen, marking always happens. Example: a node that reported 0x40 and
	 * then 0x43 gets thermostatHasOnOff set on the 0x43 add.
	 */
	private void checkIsThermostat(CmdStatus cmdStatus)
	{
		if (allCmdClassList.contains(0x44) && allCmdClassList.contains(0x40) 
			&& allCmdClassList.contains(0x43))
		{
			if (DeviceUtil.checkIsSetpointThermostatAndSupportOnOff(manufacturerId))
			{
				// Setpoint and plain thermostat flags are kept mutually exclusive: -1 clears the
				// plain flag.
				cmdStatus.support_setpoint_thermostat = 1;
				cmdStatus.support_thermostat = -1;
				cmdStatus.device_support_type = 120;
				cmdStatus.sensor_type_value = 120;
				thermostatHasOnOff = true;
			}
		}
		else if (allCmdClassList.contains(0x40) && allCmdClassList.contains(0x43))
		{
			thermostatHasOnOff = true;
			cmdStatus.support_setpoint_thermostat = 1;
			cmdStatus.support_thermostat = -1;
			cmdStatus.device_support_type = 120;
			cmdStatus.sensor_type_value = 120;
		}
	}

	/**
	 * Resolves the overlap between Basic wall-controller entries and 0x5b scene entries. For one
	 * id, every 0x5b entry is removed. For other ids, one Basic entry flagged as a wall controller
	 * is removed when a 0x5b entry is also present.
	 */
	private void adjustSceneControlAndWallControl()
	{
		if (manufacturerId == null)
		{
			return;
		}

		if (manufacturerId[0] == 0x01 && manufacturerId[1] == 0x3c
			&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x09
			&& manufacturerId[4] == 0x00 && manufacturerId[5] == 0x22)
		{
			// Iterates a copy so entries can be removed from the live list without a
			// ConcurrentModificationException. The same copy pattern recurs throughout this class.
			ArrayList<CmdStatus> tempList = new ArrayList<CmdStatus>(cmd_Status_list);
			for (CmdStatus c : tempList)
			{
				if (c.cmd_class == 0x5b)
				{
					cmd_Status_list.remove(c);
				}
			}
			return;
		}

		boolean isGateway = false;
		CmdStatus removeItem = null;
		boolean hasMeterCommand = false;
		
		ArrayList<CmdStatus> tempList = new ArrayList<CmdStatus>(cmd_Status_list);
		// removeItem is overwritten on every match, so with two flagged 0x20 entries only the
		// later one is removed.
		for (CmdStatus cmd : tempList)
		{
			if (cmd.cmd_class == 0x20 && cmd.support_wall_controller > 0)
			{
				removeItem = cmd;
				isGateway = true;
			}
			else if (cmd.cmd_class == 0x5b)
			{
				// Despite its name, this flag records a 0x5b entry; no meter class is checked
				// here.
				hasMeterCommand = true;
			}
		}

		// Both conditions are needed; a wall controller without any 0x5b entry keeps its Basic
		// entry.
		if (isGateway && hasMeterCommand)
		{
			cmd_Status_list.remove(removeItem);
			return;
		}
	}

	/**
	 * Handles binary-sensor (0x30) entries, with special marking for three manufacturer ids. For
	 * the ids with special marking, entries of the expected sensor type become mold or tilt
	 * detectors; other 0x30 entries are dropped only when the flag passed in is 1. Each id branch
	 * returns, so the generic removal at the end runs only for the other devices.
	 */
	private void adjustSpecialDeviceForCommandClassSensorBinary(int multiswitch)
	{
		if (manufacturerId == null)
		{
			return;
		}

		// First id: 0x30 entries of sensor type 1 become mold detection with code 0x85, and every
		// 0x32 meter entry is removed whatever the flag.
		if (manufacturerId[0] == 0x01 && manufacturerId[1] == 0x54
			&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x04
			&& manufacturerId[4] == 0x00 && manufacturerId[5] == 0x14)
		{
			ArrayList<CmdStatus> tempList = new ArrayList<CmdStatus>(cmd_Status_list);
			for (CmdStatus cmd : tempList)
			{
				if (cmd.cmd_class == 0x30 )
				{
					// parameters[1] holds the sensor type and parameters[0] the state, both read
					// unsigned, so a state of 0xFF is stored as 255.
					if ((cmd.parameters[1] & 0xff) == 1)
					{
						cmd.support_mold_detection = 1;
						cmd.cmd_on_off_status = cmd.parameters[0] & 0xff;
						cmd.sensor_type_value = 0x85;
					}
					else
					{
						if (multiswitch == 1)
						{
							cmd_Status_list.remove(cmd);
						}
					}
				}
				else if (cmd.cmd_class == 0x32)
				{
				    cmd_Status_list.remove(cmd);
				}
			}
			return;
		}
		else if (manufacturerId[0] == 0x01 && manufacturerId[1] == 0x54
			 && manufacturerId[2] == 0x00 && manufacturerId[3] == 0x04
			 && manufacturerId[4] == 0x00 && manufacturerId[5] == 0x07)
		{
			// Second id: 0x30 entries of sensor type 11 become tilt detectors with code 0x87. The
			// third id below gets the same treatment.
			ArrayList<CmdStatus> tempList = new ArrayList<CmdStatus>(cmd_Status_list);
			for (CmdStatus cmd : tempList)
			{
				if (cmd.cmd_class == 0x30 )
				{
					if ((cmd.parameters[1] & 0xff) == 11)
					{
						cmd.support_tilt_detection = 1;
						cmd.cmd_on_off_status = cmd.parameters[0] & 0xff;
						cmd.sensor_type_value = 0x87;
						// This replaces the text parsing appended rather than adding to it.
						cmd.parse_str =  "\nTilt";
					}
					else
					{
						if (multiswitch == 1)
						{
							cmd_Status_list.remove(cmd);
						}
					}
				}
			}
			return;
		}
        else if (manufacturerId[0] == 0x03 && manufacturerId[1] == 0x71
                 && manufacturerId[2] == 0x00 && manufacturerId[3] == 0x02
                 && manufacturerId[4] == 0x00 && manufacturerId[5] == 0x07)
        {
            ArrayList<CmdStatus> tempList = new ArrayList<CmdStatus>(cmd_Status_list);
            for (CmdStatus cmd : tempList)
            {
                if (cmd.cmd_class == 0x30 )
                {
                    if ((cmd.parameters[1] & 0xff) == 11)
                    {
                        cmd.support_tilt_detection = 1;
                        cmd.cmd_on_off_status = cmd.parameters[0] & 0xff;
                        cmd.sensor_type_value = 0x87;
                        cmd.parse_str =  "\nTilt";
                    }
                    else
                    {
                        if (multiswitch == 1)
                        {
                            cmd_Status_list.remove(cmd);
                        }
                    }
                }
            }
            return;
        }
		
		// Any other device: 0x30 entries are removed only when the flag is 1 and are never marked.
		ArrayList<CmdStatus> tempList = new ArrayList<CmdStatus>(cmd_Status_list);
		for (CmdStatus cmd : tempList)
		{
			if (cmd.cmd_class == 0x30 )
			{
				if (multiswitch == 1)
				{
					cmd_Status_list.remove(cmd);
				}
			}
		}
	}
	
	/**
	 * Filters 0x71 entries for devices that fail DeviceUtil's id check; devices that pass keep
	 * every 0x71 entry. Under the length rule in the comment below, with flag 0 a 0x71 entry of
	 * cmdLen 4 is removed, with flag 1 it stays, and one of cmdLen 3 is removed either way.
	 */
	private void adjustSpecialDoorLockDevice(int curtain)
	{
		if (manufacturerId == null)
		{
			return;
		}	
		if (!DeviceUtil.isYaleDevice(manufacturerId))
		{
			ArrayList<CmdStatus> tempList = new ArrayList<CmdStatus>(cmd_Status_list);
			for (CmdStatus cmd : tempList)
			{
				if (cmd.cmd_class == 0x71 )
				{
					// entries longer than 4 stay; a 4-long entry stays only when the flag is 1
					if (4 >= cmd.cmdLen)
					{
						if (!(4 == cmd.cmdLen && curtain == 1))
						{
							cmd_Status_list.remove(cmd);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Orders the kept list after every add.
	 */
	private void sortCommandClass()
	{
        // A list with zero or one entries needs no comparison.
        if (cmd_Status_list.size() > 1)
		{
	        // The comparator returns -1 when a 0x26 entry is compared against a 0x33 entry in that
	        // order. For two 0x60 entries carrying the same encapsulated class, it compares
	        // endpoint byte parameters[0] as signed bytes, so 0x81 counts as below 0x01. Every
	        // other pair compares equal, and Collections.sort is stable, so those entries keep
	        // their relative order.
	        Collections.sort(cmd_Status_list, (lhs, rhs)
	                -> lhs.cmd_class == 0x26 && rhs.cmd_class == 0x33 ? -1
	                : (lhs.cmd_class == 0x60 && rhs.cmd_class == 0x60)
                        && lhs.parameters[2] == rhs.parameters[2] ? lhs.parameters[0] > rhs.parameters[0] ? 1
                        : lhs.parameters[0] < rhs.parameters[0] ? -1 : 0 : 0);
		}
	}

	/**
	 * Reorders the list for one manufacturer id only.
	 */
	private void sortSpecialCommandClass()
	{
		if (manufacturerId == null)
		{
			return;
		}

		if (manufacturerId[0] == 0x00 && manufacturerId[1] == 0x60
			&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x0c
			&& manufacturerId[4] == 0x00 && manufacturerId[5] == 0x03)
		{
			if (cmd_Status_list.size() > 1)
			{
		        // The comparator returns -1 whenever the right-hand entry is a 0x25 entry and 0
		        // for every other pair.
		        Collections.sort(cmd_Status_list, (lhs, rhs)
		                -> (rhs.cmd_class == 0x25) ? -1 : 0);
			}
		}
	}

	/**
	 * For one device id, removes the first multilevel-sensor entry whose unit is Watt, ignoring
	 * case. Watt is the unit parseSensorScale gives sensor type 0x04 when the unit bits are 0.
	 */
	private void removePowerSersorForMationSensor()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isMationSensor()) {
			return;
		}

		// Removing and then breaking at once means the for-each iterator is not advanced over the
		// changed list, which would throw a ConcurrentModificationException. Each call therefore
		// removes one match, but the step reruns on every add.
		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.support_multilevel_sensor == 1 && !obj1.scale_str.isEmpty()
					&& obj1.scale_str.equalsIgnoreCase("Watt")) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	/**
	 * Compares all six id bytes. The (byte) casts are needed for values at or above 0x80: Java
	 * bytes are signed, so the int 0x86 would never equal any byte.
	 */
	private boolean isMationSensor() {
		return(manufacturerId[0] == 0x00 && manufacturerId[1] == (byte) 0x86
				&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x02
				&& manufacturerId[4] == 0x00 && manufacturerId[5] == 0x64);
	}

	/**
	 * For the matched id, removes the first entry flagged as a multilevel sensor, whatever its
	 * type.
	 */
	private void removeMultiLevelSensorForNeoPIR()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isNeoPIR()) {
			return;
		}

		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.support_multilevel_sensor == 1) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	/**
	 * The same six bytes also appear as the third alternative in isPIR, so this device also goes
	 * through removeCOForEverPIR.
	 */
	private boolean isNeoPIR() {
		return(manufacturerId[0] == 0x02 && manufacturerId[1] == 0x58
				&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x03
				&& manufacturerId[4] == 0x10 && manufacturerId[5] == (byte) 0x83);
	}

	/**
	 * For the matched id, removes the first 0x26 entry, using the same remove-then-break pattern
	 * as above.
	 */
	private void removeDimmerForFibaroButton()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isFibaroButton()) {
			return;
		}

		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.cmd_class == 0x26) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	/**
	 * Only five bytes are compared, so any value of byte 5 matches.
	 */
	private boolean isFibaroButton() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x0F
				&& manufacturerId[2] == 0x0F && manufacturerId[3] == 0x01
				&& manufacturerId[4] == 0x20);
	}

	/**
	 * For the matched id, removes the first entry flagged as smoke.
	 */
	private void removeSmokeForFibaroCurtain()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isFibaroCurtain()) {
			return;
		}

		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.support_smoke == 1) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	/**
	 * Compares five bytes; byte 5 is ignored.
	 */
	private boolean isFibaroCurtain() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x0F
				&& manufacturerId[2] == 0x03 && manufacturerId[3] == 0x02
				&& manufacturerId[4] == 0x30);
	}

	/**
	 * For the matched id, removes the first 0x32 meter entry.
	 */
	private void removeMeterForFibaroKeyfob()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isFibaroKeyfob()) {
			return;
		}

		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.cmd_class == 0x32) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	/**
	 * Compares five bytes; byte 5 is ignored.
	 */
	private boolean isFibaroKeyfob() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x0F
				&& manufacturerId[2] == 0x10 && manufacturerId[3] == 0x01
				&& manufacturerId[4] == 0x20);
	}

	/**
	 * For the matched id, removes the first 0x80 battery entry.
	 */
	private void removeBatteryForMultiChannel()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isMultiChannel()) {
			return;
		}

		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.cmd_class == 0x80) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	/**
	 * The (byte) cast makes 0x97 comparable with a signed byte.
	 */
	private boolean isMultiChannel() {
		return(manufacturerId[0] == 0x00 && manufacturerId[1] == (byte) 0x97
				&& manufacturerId[2] == 0x11 && manufacturerId[3] == 0x22
				&& manufacturerId[4] == 0x45 && manufacturerId[5] == 0x01);
	}

	/**
	 * For the matched id, shows the node as a switch and sets support_other_type. Only flags
	 * change; cmd_Status_list is not touched.
	 */
	private void changeDeviceTypeForDoubleSwitch()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isDoubleSwitch()) {
			return;
		}

		support_other_type = 1;
		support_switch_type= 1;
		support_sensor_type = -1;
	}

	/**
	 * Compares all six bytes; the id differs from the water-sensor branch of
	 * adjustSpecialDeviceForManufactureId only in byte 4.
	 */
	private boolean isDoubleSwitch() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x0F
				&& manufacturerId[2] == 0x04 && manufacturerId[3] == 0x03
				&& manufacturerId[4] == 0x30 && manufacturerId[5] == 0x00);
	}

	/**
	 * For any of the three ids in isPIR, removes the first entry flagged as CO2.
	 */
	private void removeCOForEverPIR()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isPIR()) {
			return;
		}

		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.support_co2 == 1) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	/**
	 * Three alternative ids. The third equals isNeoPIR's, so that device loses both its first
	 * multilevel-sensor entry and its first CO2 entry.
	 */
	private boolean isPIR() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x16
				&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x01
				&& manufacturerId[4] == 0x00 && manufacturerId[5] == 0x01) ||
		 (manufacturerId[0] == 0x02 && manufacturerId[1] == 0x60
				&& manufacturerId[2] == (byte) 0x80 && manufacturerId[3] == 0x01
				&& manufacturerId[4] == 0x10 && manufacturerId[5] == 0x00) ||
		 (manufacturerId[0] == 0x02 && manufacturerId[1] == 0x58
				&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x03
				&& manufacturerId[4] == 0x10 && manufacturerId[5] == (byte) 0x83);
	}

	/**
	 * For either id in isFlood, removes the first 0x32 meter entry.
	 */
	private void removeMeterForFlood()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isFlood()) {
			return;
		}

		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.cmd_class == 0x32) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	/**
	 * Two alternative ids; the second needs a (byte) cast for its last byte, which is above 0x7F.
	 */
	private boolean isFlood() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x09
				&& manufacturerId[2] == 0x20 && manufacturerId[3] == 0x1c
				&& manufacturerId[4] == 0x1c && manufacturerId[5] == 0x01) ||
		 (manufacturerId[0] == 0x02 && manufacturerId[1] == 0x58
				&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x03
				&& manufacturerId[4] == 0x00 && manufacturerId[5] == (byte) 0x85);
	}

	/**
	 * For the matched id, removes the first 0x32 meter entry.
	 */
	private void removeMeterForFibaroPIR()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isFibaroPIR()) {
			return;
		}

		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.cmd_class == 0x32) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	private boolean isFibaroPIR() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x0F
				&& manufacturerId[2] == 0x08 && manufacturerId[3] == 0x01
				&& manufacturerId[4] == 0x20 && manufacturerId[5] == 0x01);
	}

	/**
	 * For the matched id, removes the first 0x32 meter entry.
	 */
	private void removeMeterForPhilio4In1Sensor()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isPhilio4In1()) {
			return;
		}

		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.cmd_class == 0x32) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	private boolean isPhilio4In1() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x3c
				&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x02
				&& manufacturerId[4] == 0x00 && manufacturerId[5] == 0x0c);
	}

	/**
	 * For the matched id, removes the first 0x60 multi-channel entry.
	 * adjustSpecialDeviceForManufactureId has an empty branch for the same six bytes, so this is
	 * the only list change made for that id in these two methods.
	 */
	private void removeFibaroStripMultiChannelCmd()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isFibaroStrip()) {
			return;
		}

		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.cmd_class == 0x60) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	private boolean isFibaroStrip() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x0F
				&& manufacturerId[2] == 0x09 && manufacturerId[3] == 0x00
				&& manufacturerId[4] == 0x10 && manufacturerId[5] == 0x00);
	}

	/**
	 * The hasMultiLevelSensorMeter result is not used by the check below; only hasmeterCmd
	 * decides.
	 */
	private void removeMultiLevelSensorMeterWithMeterCmd()
	{
		boolean hasmeterCmd = hasMeterCmd();
		boolean hasCmd31Power = hasMultiLevelSensorMeter();

		// A 0x31 power entry is dropped only when a 0x32 meter entry is also present, so a lone
		// 0x31 power entry stays.
		if (hasmeterCmd) {
			for(CmdStatus obj1 : cmd_Status_list) {
				// A power entry's parse_str is the decimal text of the R.string.power resource id,
				// exactly as parseSensorScale writes it. The comparison therefore matches resource
				// ids, not visible text. Only the first match goes, by the remove-then-break
				// pattern.
				if (obj1.cmd_class == 0x31 && obj1.parse_str.equals(R.string.power +""))
				{
					cmd_Status_list.remove(obj1);
					break;
				}
			}
		}
	}


	// only the first multilevel sensor entry decides
	private boolean hasMultiLevelSensorMeter() {
		boolean hasCmd31Power = false;
		for (CmdStatus cmd : cmd_Status_list)
		{
			if (cmd.cmd_class == 0x31)
			{
				hasCmd31Power = cmd.parse_str.equals(R.string.power +"");
				break;
			}
		}

		return hasCmd31Power;
	}

	/**
	 * True as soon as one 0x32 entry is kept.
	 */
	private boolean hasMeterCmd() {
		boolean hasmeterCmd = false;
		for (CmdStatus cmd : cmd_Status_list)
		{
			if (cmd.cmd_class == 0x32)
			{
				hasmeterCmd = true;
				break;
			}
		}

		return hasmeterCmd;
	}

	/**
	 * Applies per-model fixes chosen by exact manufacturerId byte patterns. First it may set
	 * device_type; then at most one branch of a long else-if chain edits entries or node flags,
	 * and many branches return. Ids are written as signed decimals, so a byte such as 0xAA appears
	 * as -86. The method runs on every add, so each branch's edits are reapplied to the whole
	 * current list each time.
	 */
	private void adjustSpecialDeviceForManufactureId()
	{
		// Confio ZMOTE

		if(manufacturerId == null)
		{
			return;
		}

		// The three ids sharing the prefix 2, 101, -86, 3 pick a device_type from bytes 4 and 5.
		// They run before the catch-all below so their specific types are set first.
		if(manufacturerId[0] == 2 && manufacturerId[1] == 101 && manufacturerId[2] == -86 && manufacturerId[3] == 3 && manufacturerId[4] == 6 && manufacturerId[5] == 37 && AnotherGatewayType.CONFIO_ZMOTE != device_type )
		{
			device_type =  AnotherGatewayType.CONFIO_ZMOTE;
		}

		if(manufacturerId[0] == 2 && manufacturerId[1] == 101 && manufacturerId[2] == -86 && manufacturerId[3] == 3 && manufacturerId[4] == 7 && manufacturerId[5] == 37)
		{
			device_type = AnotherGatewayType.WIFI_DEVICE ;
		}

		if(manufacturerId[0] == 2 && manufacturerId[1] == 101 && manufacturerId[2] == -86 && manufacturerId[3] == 3 && manufacturerId[4] == 9 && manufacturerId[5] == 33)
		{
			device_type = AnotherGatewayType.FERMAX_DARKIN_AC;
		}

		// These first checks are independent ifs, not part of the chain, so a match here still
		// lets the chain below run.
		if(manufacturerId[0] == 4 && manufacturerId[1] == 25 && manufacturerId[2] == 0 && manufacturerId[3] == 4 && manufacturerId[4] == -64 && manufacturerId[5] == 5)
		{
			device_type = AnotherGatewayType.ZWAVE_IR_REPEATER;
		}




		// Any other id starting 2, 101 that is still NORMAL becomes SV_UNKNOWN_DEVICE. Types set
		// above, or earlier by 0x72 parsing, are not overwritten.
		if(manufacturerId[0] == 2 && manufacturerId[1] == 101 && device_type == AnotherGatewayType.NORMAL )
		{
			device_type = AnotherGatewayType.SV_UNKNOWN_DEVICE;
		}

        // Removes only the first 0x33 (decimal 51) entry and then returns, so none of the chain
        // below applies to this id.
        if(manufacturerId[0] == 1 && manufacturerId[1] == 60 && manufacturerId[2] == 0 && manufacturerId[3] == 5 && manufacturerId[4] == 0 && manufacturerId[5] == 81)
        {  //TSA-100R-B4  Sensor
            for(CmdStatus status:cmd_Status_list)
            {
                if(status.cmd_class == 51) // mark for rssi
                {
                    cmd_Status_list.remove(status);
                    break;
                }
            }
            return;
        }

		// Removes every 0x25 entry. The copy lets removal happen inside the loop, and the chain
		// then ends without returning.
		if(manufacturerId[0] == 0 && manufacturerId[1] == 104 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 0 && manufacturerId[5] == 11 ) //Yale_Motion_sensor
		{
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x25) // mark for switch
					cmd_Status_list.remove(status);
			}

		}

		else if(manufacturerId[0] == 1 && manufacturerId[1] == 95 && manufacturerId[2] == 49 && manufacturerId[3] == 65 && manufacturerId[4] == 81 && manufacturerId[5] == 2) //FENV-2
		{
			// Removes every 0x20, 0x5b and 0x26 entry, plus every 0x60 entry whose encapsulated
			// class (parameters[2], read unsigned) is 0x26.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
                if(status.cmd_class == 32)
                {
                    cmd_Status_list.remove(status);
                }
                else if(status.cmd_class == 91) // 0x5b
                {
                    cmd_Status_list.remove(status);
                }
				 else if (status.cmd_class==0x26)
				 {
					 cmd_Status_list.remove(status);
				 }
                 else if(status.cmd_class == 96 && (status.parameters[2] & 0x00ff)  == 0x26)
                 {
                    cmd_Status_list.remove(status);
                 }

			}

		}

		else if(manufacturerId[0] == 82 && manufacturerId[1] == 84 && manufacturerId[2] == 1 && manufacturerId[3] == 1 && manufacturerId[4] == -125 && manufacturerId[5] == 119) // Honeywell
		{
			// Entries of class 67 (0x43) switch from the setpoint flag to the plain thermostat
			// flag. sensor_type_value, already chosen in the constructor, is left as it was.
			for(CmdStatus status:cmd_Status_list)
			{
				if(status.cmd_class == 67 )
				{
					status.support_setpoint_thermostat = -1; // FF
					status.support_thermostat = 1;
				}
			}
		}

		else if(manufacturerId[0] == 1 && manufacturerId[1] == -101 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 2 && manufacturerId[5] == 2)
		{
			//Caliente
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				// Entries of class 67 become setpoint thermostats with code 0x78, and
				// multi-channel entries that encapsulate class 67 are removed.
				if(status.cmd_class == 67 )
				{
					status.support_setpoint_thermostat = 1;
					status.support_thermostat = -1;		// FF
					status.device_support_type = 0x78;
					status.sensor_type_value = 0x78;
				}
				else if(status.cmd_class == 96)
				{
                    if ((status.parameters[2] & 0x00ff) == 67) {
                        cmd_Status_list.remove(status);
                    }
				}
			}
		}
		else if(manufacturerId[0] == 0 && manufacturerId[1] == 96 && manufacturerId[2] == 0 && manufacturerId[3] == 21 && manufacturerId[4] == 0 && manufacturerId[5] == 1)
		{
			//Goodway-Wireless-Thermostat
			for(CmdStatus status:cmd_Status_list)
			{
				// Same setpoint marking as above, without any removals.
				if(status.cmd_class == 67 )
				{
					status.support_setpoint_thermostat = 1;
					status.support_thermostat = -1;		// FF
					status.device_support_type = 0x78;
					status.sensor_type_value = 0x78;

				}
			}
		}

		else if(manufacturerId[0] == 2 && manufacturerId[1] == 101 && manufacturerId[2] == -86 && manufacturerId[3] == 3 && manufacturerId[4] == 2 && manufacturerId[5] == 18)
		{
			//ELO-ZY6682-2EA
			for(CmdStatus status:cmd_Status_list)
			{
				// 0x25 entries get access-control variant 4; nothing is removed.
				if(status.cmd_class == 0x25)
				{
					status.support_access_control = 4;
				}
			}

		}


		else if(manufacturerId[0] == 1 && manufacturerId[1] == 15 && manufacturerId[2] == 2 && manufacturerId[3] == 3 && manufacturerId[4] == 16 && manufacturerId[5] == 0)
		{
			// Dimmer_Switch
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				// Removes 0x60 entries that encapsulate 0x26, and every plain 0x26 entry.
				// isMultiLevel is reset to 0 whenever any 0x60 entry is seen, even one that stays.
				if(status.cmd_class == 0x60)  // remove multi Dimmer
				{
					if((status.parameters[2] & 0x00ff) == 0x26)
						cmd_Status_list.remove(status);
					isMultiLevel = 0;
				}
				else if(status.cmd_class == 0x26)
				{
					cmd_Status_list.remove(status);
					isMultiLevel = 0;
				}
			}
		}

		else if(manufacturerId[0] == 1 && manufacturerId[1] == 15 && manufacturerId[2] == 9 && manufacturerId[3] == 0 && manufacturerId[4] == 16 && manufacturerId[5] == 0)
		{
			//Multilevel_Switch: nothing to adjust
		}
		else if(manufacturerId[0] == 1 && manufacturerId[1] == 72 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 0 && manufacturerId[5] == 1)
		{
			// Removes thermostat mode (0x40) and fan mode (0x44) entries and marks class 67
			// entries as setpoint thermostats with code 0x78. Both ifs run for each entry, but no
			// entry can match both.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x40 || status.cmd_class == 0x44)
					cmd_Status_list.remove(status);
				if(status.cmd_class == 67)
				{
					status.support_setpoint_thermostat = 1;
					status.support_thermostat = -1;
					status.device_support_type = 0x78;
					status.sensor_type_value = 0x78;
				}
			}
		}
		else if(manufacturerId[0] == 1 && manufacturerId[1] == -101 && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] == 1)
		{
			// Same treatment as the branch above, for a second id.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x40 || status.cmd_class == 0x44)
					cmd_Status_list.remove(status);
				if(status.cmd_class == 67)
				{
					status.support_setpoint_thermostat = 1;
					status.support_thermostat = -1;
					status.device_support_type = 0x78;
					status.sensor_type_value = 0x78;
				}
			}

		}
		else if(manufacturerId[0] == 1 && manufacturerId[1] == 89 && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] == 84) // SmartSocket_with_Switch
		{
			// Removes every 0x25 entry.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x25)
				 cmd_Status_list.remove(status);
			}

		}
		else if(manufacturerId[0] == 1 && manufacturerId[1] == 89 && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] == 0x53) // eDemand_ProductID 0001:0053
		{
			// Keeps only 0x26 entries and turns them into plain dimmer switches with code 7, the
			// code the constructor gives support_multilevel_switch. The 0x72 entry itself goes
			// too, but manufacturerId still points at its array, so this branch keeps matching on
			// later adds. 0x72 parsing has its own rule for the same id.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x26)
				{
					status.support_buzzer = -1;
					status.support_alarm = -1;
					status.support_multilevel_switch = 1;
					status.support_switch = 1;
					status.sensor_type_value = 0x7;
				}
				else
				{
					cmd_Status_list.remove(status);
				}
			}

		}

		else if(manufacturerId[0] == 1 && manufacturerId[1] == 89 && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] == 0x51) // EDM-ZRE03-A
		{
			// Removes every 0x25 and 0x33 entry.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x25 || status.cmd_class == 0x33)
				 cmd_Status_list.remove(status);
			}

		}

		else if(manufacturerId[0] == 0 && manufacturerId[1] == -122 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] == 100) // zwavesipcbridge
		{
			// Removes every 0x33 entry and every 0x31 entry of sensor type 0x15. Both ifs test
			// each entry, then the node is forced to the sensor type and the method returns.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x33) // remove rssi info
				  cmd_Status_list.remove(status);

				if(status.cmd_class == 0x31 && (status.parameters[0] & 0xff) == 0x15) // remove sensor type 0x15
				  cmd_Status_list.remove(status);
			}

			support_switch_type = -1; // disable switch;
			support_sensor_type=1;
			return;
		}


		else if(manufacturerId[0] == 1 && manufacturerId[1] == 84 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 0 && manufacturerId[5] == 10) // relay combo
		{
			// Keeps only 0x25, 0x32, 0x5b and 0x31 entries; continue skips the sensor-type test
			// for an entry already removed.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class != 0x25 && status.cmd_class != 0x32 && status.cmd_class != 0x5b && status.cmd_class != 0x31)
				{
					cmd_Status_list.remove(status);
					continue;
				}
				// Among 0x31 entries, only sensor type 0x20 stays; 0x20 is positive, so the signed
				// compare is exact.
				if(status.cmd_class == 0x31 && status.parameters[0] != 0x20)   // keep only sensor type 0x20
					cmd_Status_list.remove(status);
			}
			support_switch_type=1;
			return;

		}

		else if(manufacturerId[0] == 1 && manufacturerId[1] == 89 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] == 83) // SmartSocket
		{
			// Removes every 0x31 entry of sensor type 0x01, then returns.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x31 && (status.parameters[0] & 0xff) == 0x01) // remove sensor type 0x01
					cmd_Status_list.remove(status);
			}
			return;
		}

		else if(manufacturerId[0] == 2 && manufacturerId[1] == 101 && manufacturerId[2] == -86 && manufacturerId[3] == 3 && manufacturerId[4] == 5 && manufacturerId[5] == 1)
		{
			// Every 0x5b entry gets scene-control variant 9; nothing is removed.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))   // scene support
			{
				if(status.cmd_class == 0x5b)
					status.support_scene_control = 9;
			}
			return;
		}
		else if(DeviceUtil.is4MultiChannelSensorDevice(manufacturerId))
		{
			// Resets both channel counters on every call, then removes every 0x71 entry and every
			// 0x60 entry that encapsulates 0x25.
			isMulti = 0;
			isMultiLevel = 0;

			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x71)
					cmd_Status_list.remove(status);
				else if(status.cmd_class == 0x60 && status.parameters[2] == 0x25)    // Remove multi channel switch
					cmd_Status_list.remove(status);
			}
			return;
		}
		else if(manufacturerId[0] == 0 && manufacturerId[1] == -122 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] == 122) // MultiSensor 6
		{
			// Resets both channel counters and removes every 0x60 entry that encapsulates 0x20.
			isMulti = 0;
			isMultiLevel = 0;

			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x60 && status.parameters[2] == 0x20) // remove Multi Sensor
					cmd_Status_list.remove(status);
			}
			return;
		}

		else if(manufacturerId[0] == 0 && manufacturerId[1] == -122 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] ==-126  ) // Zooz  Power Switch
		{

			// 0x5b entries with command 3 get variant 10. The live list is iterated directly,
			// which is fine because nothing is removed.
			for(CmdStatus status:cmd_Status_list)
			{
				if(status.cmd_class == 0x5b && status.cmd == 3) // command report,
					status.support_scene_control = 10;
			}
			return;
		}

		else if(manufacturerId[0] == 0 && manufacturerId[1] == -122 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] ==-127  ) // Zooz Toggle Switch
		{

			// Same as above with variant 11.
			for(CmdStatus status:cmd_Status_list)
			{
				if(status.cmd_class == 0x5b && status.cmd == 3) // command report,
					status.support_scene_control = 11;
			}
			return;
		}
		else if(manufacturerId[0] == 1 && manufacturerId[1] == -101 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 34 && manufacturerId[5] == 0 ) // Caliente 922
		{

			// 0x5b entries with command 3 get variant 12, and live_str is recoded from the report
			// bytes. The node is then shown as a switch.
			for(CmdStatus status:cmd_Status_list)
			{
				if(status.cmd_class == 0x5b && status.cmd == 3) // command report,
				{

					status.support_scene_control = 12;
					// A scene byte of 0 gives 0 and skips the recoding.
					if(status.parameters[2] == 0) // released
					{
						status.live_str = 0;
						continue;
					}

					// Only the low three bits of parameters[1] choose the code, e.g. 0x84 gives 4
					// and then 3. Values 1, 2 and 7 leave live_str unchanged.
					switch (status.parameters[1] & 0x07){
                        case 0:
                            status.live_str = 1; // single
                            break;
                        case 3:  //double
                            status.live_str =  2;
                            break;
                        case 4:
                            status.live_str = 3; //held

                            break;
                        case 5:
                            status.live_str = 4;  //  held long start id
                            break;

                        case 6:
                            status.live_str = 5; // held long end id
                            break;
					}
				}
			}

			support_switch_type = 1;
			support_sensor_type = -1;
			return;
		}

		else if(manufacturerId[0] == 82 && manufacturerId[1] == 84 && manufacturerId[2] == 0 && manufacturerId[3] == 0 && manufacturerId[4] == -123 && manufacturerId[5] ==16  ) // RYSE Shade Controller
		{

			// Variant 13 for 0x5b command-3 entries, and the node is shown as a switch.
			for(CmdStatus status:cmd_Status_list)
			{
				if(status.cmd_class == 0x5b && status.cmd == 3) // command report,
					status.support_scene_control = 13;
			}


			support_switch_type = 1;
			support_sensor_type = -1;
			return;
		}

		else if(manufacturerId[0] == 1 && manufacturerId[1] == 15 && manufacturerId[2] == 4 && manufacturerId[3] == 3 && manufacturerId[4] == 16 && manufacturerId[5] ==0  ) // AEON Labs Water Sensor
		 {
        	// Variant 14 for 0x5b command-3 entries; the node also gets support_other_type and is
        	// shown as a switch.
        	support_other_type = 1;
			for(CmdStatus status:cmd_Status_list)
			{
			if(status.cmd_class == 0x5b && status.cmd == 3) // command report,
				status.support_scene_control = 14;
			}
			support_switch_type = 1;
			support_sensor_type = -1;
			return;
		}

        else if(manufacturerId[0] == 1 && manufacturerId[1] == 60 && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] ==18  ) // Dome-DF7103-1
        {
            // Unlike the branch near the top, this removes every 0x33 entry, not just the first.
            for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
            {
                if(status.cmd_class == 51) // mark for rssi
                    cmd_Status_list.remove(status);
            }
            return;
        }

		else if((manufacturerId[0] == 4 && manufacturerId[1] == 25 && manufacturerId[2] == 64 && manufacturerId[3] == 0 && manufacturerId[4] == -64 && manufacturerId[5] ==2) ||  // FIBARO
            (manufacturerId[0] == 1 && manufacturerId[1] == 57 && manufacturerId[2] == 18 && manufacturerId[3] == 52 && manufacturerId[4] == 86 && manufacturerId[5] ==120) // Fan Switch
        )
		{
			// FIBARO WALL PLUG.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				// Removes every 0x26 (decimal 38) entry for both ids in the condition.
				if(status.cmd_class == 38)
				{
					cmd_Status_list.remove(status);
				}
			}
			return;
		}

		else if(manufacturerId[0] == 2 && manufacturerId[1] == 88 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 0 && manufacturerId[5] ==-115  ) // Zipato Wall Plug.
		{
			// wall plug Normal Switch.
			support_switch_type = -1;
			return;
		}

		else if(manufacturerId[0] == 2 && manufacturerId[1] == -109 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 68 && manufacturerId[5] ==17  ) // netvoxflood
		{
			 // sv can't predict covert status
			support_other_type = 1;
			// Only the node flag changes; the list is left alone. The next two branches do the
			// same for other ids.
			return;
		}

		else if(manufacturerId[0] == 2 && manufacturerId[1] == 88 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 16 && manufacturerId[5] ==-116  ) // netvoxflood
		{
			// sv can't predict covert status
			support_other_type = 1;
			return;
		}

        else if(manufacturerId[0] == 1 && manufacturerId[1] == 89 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] ==82  ) //  ZZ-OB18DF
        {
            // sv can't predict covert status
            support_other_type = 1;
            return;
        }

		else if(manufacturerId[0] == 4 && manufacturerId[1] == 25 && manufacturerId[2] == 64 && manufacturerId[3] == 1 && manufacturerId[4] == -64 && manufacturerId[5] ==3)
		{
			// FIBARO Fan Switch.
			zwaveDeviceType = SpecialZwaveDeviceType.FAN_CONTROLLER;
			// Removes the plain 0x25 and 0x26 entries and checks 0x60 entries by endpoint:
			// endpoint 1 must encapsulate class 38 (0x26) and endpoint 2 class 37 (0x25). A
			// mismatched entry is removed, and the other endpoint's entry is fetched from
			// totalCmdClassList and reinserted if it is missing. This branch does not return.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 37 || status.cmd_class == 38)
				{
					cmd_Status_list.remove(status);
				}
				else if(status.cmd_class == 96)  // parse fan switch;
				{
					// Endpoint and encapsulated class are read unsigned here, but the history
					// search below compares parameters[0] as a signed byte.
					int endPoint = status.parameters[0] & 0xff;
					int type = status.parameters[2]& 0xff;

					switch (endPoint)
					{
						case 1: // switch
							// The status slot and the counter are lowered for the dropped
							// endpoint-1 entry. The first endpoint-2 entry found in the full
							// history is inserted at index 1 if it is absent, raising the counter
							// back.
							if(type!= 38) // switch is multi
							{
								multi_status[0] = false;
								cmd_Status_list.remove(status);
								isMulti--;
								for(CmdStatus switchStatus:totalCmdClassList)
								{
									if(switchStatus.cmd_class == 96 && switchStatus.parameters[0] == 2)
									{
										if(!cmd_Status_list.contains(switchStatus))
										{
											cmd_Status_list.add(1,switchStatus);
											isMulti++;
										}
										break;
									}

								}
							}
							break;

						case 2: // Fan
							// The mirror case: a dropped endpoint-2 entry clears level slot 1, and
							// the first endpoint-1 entry from the history is put back at the
							// front.
							if(type!= 37)
							{
								multi_level_status[1] = 0;
								cmd_Status_list.remove(status);
								isMultiLevel--;
								for(CmdStatus switchStatus:totalCmdClassList)
								{
									if(switchStatus.cmd_class == 96 && switchStatus.parameters[0] == 1)
									{
										if(!cmd_Status_list.contains(switchStatus))
										{
											cmd_Status_list.add(0,switchStatus);
											isMultiLevel++;
										}
										break;
									}

								}
							}
							break;

						default:
							break;
					}
				}
			}

		}
		else if(manufacturerId[0] == 0 && manufacturerId[1] == -122 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 0 && manufacturerId[5] == 116)
		{
			// Only sets support_other_type and returns.
			support_other_type = 1;
			return;
		}
		else if(manufacturerId[0] == 1 && manufacturerId[1] == -101 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 2 && manufacturerId[5] == 3)
		{
			// keep only sensor of endpoint 1
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				// Among 0x60 entries for endpoint 1, only those encapsulating class 50 (0x32)
				// stay; entries for other endpoints are not touched.
				if(status.cmd_class == 96 && (status.parameters[0] & 0xff) == 1 && (status.parameters[2] & 0xff) != 50)
					cmd_Status_list.remove(status);
			}
			return;
		}
		else if(manufacturerId[0] == 1 && manufacturerId[1] == -101 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 2 && manufacturerId[5] == 10)
		{
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				// Removes every 0x25 (decimal 37) entry.
				if(status.cmd_class == 37)
					cmd_Status_list.remove(status);
			}
			return;
		}
        else if(manufacturerId[0] == 1 && manufacturerId[1] == 60 && manufacturerId[2] == 0 && manufacturerId[3] == 5 && manufacturerId[4] == 0 && manufacturerId[5] ==126)
        {
            // DA00-1
            for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
            {
                // 0x26 entries become plain dimmer switches with code 7. parse_str is replaced
                // rather than appended to, and nothing is removed.
                if(status.cmd_class == 38)
                {
                    status.support_buzzer = -1;
                    status.support_alarm = -1;
                    status.support_multilevel_switch = 1;
                    status.support_switch = 1;
                    status.parse_str = "\nDimmer";
                    status.sensor_type_value = 0x7;
                }

            }
        }

	}

    // An AV/IR extender keeps only its command class 0x72 entries
    private void checkIsAvIrExtender() {
        // An extender is recognised by a 0x72 entry that 0x72 parsing flagged. After that, every
        // entry of any other class is removed through a copy. 0x72 parsing also calls this before
        // its own entry is in the list, so only earlier entries count at that point.
        boolean isIrExtender = false;
        for (CmdStatus cmd : cmd_Status_list) {
            if (cmd.cmd_class == 0x72 && cmd.support_avir_extender == 1) {
                isIrExtender = true;
                break;
            }
        }
        if (isIrExtender) {
            for (CmdStatus cmd : new ArrayList<>(cmd_Status_list)) {
                if (cmd.cmd_class != 0x72) {
                    cmd_Status_list.remove(cmd);
                }
            }
        }
    }

    // A panic device drops its command class 0x5B entries
    private void checkIsPanic() {
        boolean hasCc72 = false;
        for (CmdStatus cmd : cmd_Status_list) {
            if (cmd.cmd_class == 0x72 && cmd.support_panic == 1) {
                hasCc72 = true;
                break;
            }
        }
        if (hasCc72) {
            for (CmdStatus cmd : new ArrayList<>(cmd_Status_list)) {
                if (cmd.cmd_class == 0x5B) {
                    cmd_Status_list.remove(cmd);
                }
            }
        }
    }

    /**
     * Tells 0x60 parsing whether a plain 0x25 entry should give way to a multi-channel entry. The
     * answer is true for a null id and for every id except the two listed, whose 0x25 entries
     * stay.
     */
    private boolean needRemoveSwitch() {
        boolean switchNeeded = true;
        if (manufacturerId == null) return switchNeeded;

        if ((manufacturerId[0] == 0x01 && manufacturerId[1] == 0x39 && manufacturerId[2] == 0x55
                && manufacturerId[3] == 0x55 && manufacturerId[4] == 0x55 && manufacturerId[5] == 0x55)
                || (manufacturerId[0] == 0x04 && manufacturerId[1] == 0x19 && manufacturerId[2] == 0x40
                && manufacturerId[3] == 0x00 && manufacturerId[4] == (byte)0xC0 && manufacturerId[5] == 0x01)) {
            switchNeeded = false;
        }
        return switchNeeded;
    }

    private boolean checkWallController() {
        boolean support = true;
        if (manufacturerId == null) return support;
        if (manufacturerId[0] == 0x01 && manufacturerId[1] == 0x3C && manufacturerId[2] == 0x00
                && manufacturerId[3] == 0x09 && manufacturerId[4] == 0x00 && manufacturerId[5] == 0x22) {
            support = false;
        }
        return support;
    }

    /**
     * Sets the unit and label for multilevel sensor types that sensor_type does not handle itself,
     * and sets the outer remove flag for types it does not know. The precision argument receives
     * sensor_type's two unit bits and picks the unit. Most types start from a default that an
     * unlisted unit value keeps; types 0x13, 0x14, 0x19, 0x1A and 0x1F start from the entry's
     * current scale_str instead. Example: type 0x0F with unit bits 1 gives "mV".
     */
    private void parseSensorScale(byte sensor_type, int precision,
                                  CmdStatus status) {
        // Most types set is_support_input to 1. Types 0x04, 0x0F, 0x10, 0x14, 0x1A, 0x1F, 0x32 and
        // 0x37 leave it as it was.
        switch (sensor_type) {
            case 0x04: {
                String scale = "Btu/h";
                switch (precision) {
                    case 0:
                        scale = "Watt";
                        break;
                    case 1:
                        scale = "Btu/h";
                        break;
                }

                status.scale_str = scale;
                // This text is exactly what removeMultiLevelSensorMeterWithMeterCmd and
                // removePowerSersorForMationSensor look for when they remove power entries.
                status.parse_str = R.string.power + "";
                break;
            }
            case 0x06: {
                String scale = "Mph";
                switch (precision) {
                    case 0:
                        scale = "m/s";
                        break;
                    case 1:
                        scale = "Mph";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.velocity + "";
                status.is_support_input = 1;
                break;
            }
            case 0x07: {
                String scale = "<sup>\u00b0</sup>";

                status.scale_str = scale;
                status.parse_str = R.string.direction + "";
                status.is_support_input = 1;
                break;
            }
            case 0x08: {
                String scale = "InChes";
                switch (precision) {
                    case 0:
                        scale = "kPa";
                        break;
                    // Unit values 1 and 2 change nothing, so "InChes" stays; the same holds for
                    // type 0x09 below.
                    case 1:

                        break;
                    case 2:

                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.atmospheric_pressure + "";
                status.is_support_input = 1;
                break;
            }
            case 0x09: {
                String scale = "InChes";
                switch (precision) {
                    case 0:
                        scale = "kPa";
                        break;
                    case 1:

                        break;
                    case 2:

                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.barometric_pressure + "";
                status.is_support_input = 1;
                break;
            }
            case 0x0A: {
                // Only unit value 0 gives a unit here; any other value leaves "".
                String scale = "";
                switch (precision) {
                    case 0:
                        scale = "W/m<sup>2</sup>";
                        break;
                    case 1:

                        break;
                    case 2:

                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.soil_reactivity + "";
                status.is_support_input = 1;
                break;
            }
            case 0x0B: {
                String scale = "\u00b0F";
                switch (precision) {
                    case 0:
                        scale = "\u00b0C";
                        break;
                    case 1:
                        scale = "\u00b0F";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.dew_point + "";
                status.is_support_input = 1;
                break;
            }
            case 0x0C: {
                String scale = "in/h";
                switch (precision) {
                    case 0:
                        scale = "mm/h";
                        break;
                    case 1:
                        scale = "in/h";
                        break;
                }

                status.scale_str = scale;
                status.parse_str = R.string.rain_rate + "";
                status.is_support_input = 1;
                break;
            }
            case 0x0D: {
                String scale = "Feet";
                switch (precision) {
                    case 0:
                        scale = "m";
                        break;
                    case 1:
                        scale = "Feet";
                        break;
                }

                status.scale_str = scale;
                status.parse_str = R.string.tide_level + "";
                status.is_support_input = 1;
                break;
            }
            case 0x0E: {
                String scale = "Pounds";
                switch (precision) {
                    case 0:
                        scale = "Kg";
                        break;
                    case 1:
                        scale = "Pounds";
                        break;
                }

                status.scale_str = scale;
                status.parse_str = R.string.weight + "";
                status.is_support_input = 1;
                break;
            }
            case 0x0F: {
                String scale = "mV";
                switch (precision) {
                    case 0:
                        scale = "V";
                        break;
                    case 1:
                        scale = "mV";
                        break;
                }

                status.scale_str = scale;
                status.parse_str = R.string.voltage + "";
                break;
            }
            case 0x10: {
                String scale = "mA";
                switch (precision) {
                    case 0:
                        scale = "A";
                        break;
                    case 1:
                        scale = "mA";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.current + "";
                break;
            }
            case 0x11: {
                String scale = "";
                switch (precision) {
                    case 0:
                        scale = "ppm";
                        break;
                    case 1:
                        scale = "";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.co2 + "";
                status.is_support_input = 1;
                break;
            }
            case 0x12: {
                String scale = "cfm";
                switch (precision) {
                    case 0:
                        scale = "m<sup>3</sup>";
                        break;
                    case 1:
                        scale = "cfm";
                        break;

                }
                status.scale_str = scale;
                status.parse_str = R.string.air_flow + "";
                status.is_support_input = 1;
                break;
            }
            case 0x13: {
                // Unit value 3 keeps whatever scale_str already held.
                String scale = status.scale_str;
                switch (precision) {
                    case 0:
                        scale = "l";
                        break;
                    case 1:
                        scale = "m<sup>3</sup>";
                        break;
                    case 2:
                        scale = "gallons";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.tank_capacity + "";
                status.is_support_input = 1;
                break;
            }
            case 0x14: {
                String scale = status.scale_str;
                switch (precision) {
                    case 0:
                        scale = "m";
                        break;
                    case 1:
                        scale = "cm";
                        break;
                    case 2:
                        scale = "feet";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.distance + "";
                break;
            }
            case 0x15: {
                String scale = "degress";
                status.scale_str = scale;
                status.parse_str = R.string.angle_position + "";
                status.is_support_input = 1;
                break;
            }
            case 0x16: {
                String scale = "Hz";
                switch (precision) {
                    case 0:
                        scale = "rpm";
                        break;
                    case 1:
                        scale = "Hz";
                        break;

                }
                status.scale_str = scale;
                status.parse_str = R.string.rotation + "";
                status.is_support_input = 1;
                break;
            }
            case 0x17: {
                String scale = "\u00b0F";
                switch (precision) {
                    case 0:
                        scale = "\u00b0C";
                        break;
                    case 1:
                        scale = "\u00b0F";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.water_temperature + "";
                status.is_support_input = 1;
                break;
            }
            case 0x18: {
                String scale = "\u00b0F";
                switch (precision) {
                    case 0:
                        scale = "\u00b0C";
                        break;
                    case 1:
                        scale = "\u00b0F";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.soil_temperature + "";
                status.is_support_input = 1;
                break;
            }
            case 0x19: {
                String scale = status.scale_str;
                switch (precision) {
                    case 0:
                        scale = "";
                        break;
                    case 1:
                        scale = "";
                        break;
                    case 2:
                        scale = "";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.seismic_intensity + "";
                status.is_support_input = 1;
                break;
            }
            case 0x1A: {
                String scale = status.scale_str;
                switch (precision) {
                    case 0:
                        scale = "M<sup>L</sup>";
                        break;
                    case 1:
                        scale = "M<sup>W</sup>";
                        break;
                    case 2:
                        scale = "M<sup>S</sup>";
                        break;
                    case 3:
                        scale = "M<sup>B</sup>";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.seismic_magnitude + "";
                break;
            }
            case 0x1B: {
                String scale = "UV";
                status.scale_str = scale;
                status.parse_str = R.string.ultraviloet + "";
                status.is_support_input = 1;
                break;
            }
            case 0x1C: {
                String scale = "\u03a9m";
                status.scale_str = scale;
                status.parse_str = R.string.electrical_resistivity + "";
                status.is_support_input = 1;
                break;
            }
            case 0x1D: {
                String scale = "sm-1";
                status.scale_str = scale;
                status.parse_str = R.string.electrical_conductivity + "";
                status.is_support_input = 1;
                break;
            }
            case 0x1E: {
                String scale = "dB";
                status.scale_str = scale;
                status.parse_str = R.string.loudness + "";
                status.is_support_input = 1;
                break;
            }
            case 0x1F: {
                String scale = status.scale_str;
                switch (precision) {
                    case 0:
                        scale = "";
                        break;
                    case 1:
                        scale = "m<sup>3</sup>/m<sup>3</sup>";
                        break;
                    case 2:
                        scale = "k\u03a9";
                        break;
                    case 3:
                        scale = "a<sub>w</sub>";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.moisture + "";
                break;
            }
            case 0x20: {
                String scale = "kHz";
                switch (precision) {
                    case 0:
                        scale = "Hz";
                        break;
                    case 1:
                        scale = "kHz";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.frequency + "";
                status.is_support_input = 1;
                break;
            }
            case 0x21: {
                String scale = "sec.";
                status.scale_str = scale;
                status.parse_str = R.string.time + "";
                status.is_support_input = 1;
                break;
            }
            case 0x22: {
                String scale = "\u00b0F";
                switch (precision) {
                    case 0:
                        scale = "\u00b0C";
                        break;
                    case 1:
                        scale = "\u00b0F";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.target_temperature + "";
                status.is_support_input = 1;
                break;
            }
            case 0x23: {
                String scale = "\u03bcg/m<sup>3</sup>";
                switch (precision) {
                    case 0:
                        scale = "mol/m<sup>3</sup>";
                        break;
                    case 1:
                        scale = "\u03bcg/m<sup>3</sup>";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.particulate_matter_2_5 + "";
                status.is_support_input = 1;
                break;
            }
            case 0x24: {
                String scale = "mol/m<sup>3</sup>";
                status.scale_str = scale;
                status.parse_str = R.string.ch2o + "";
                status.is_support_input = 1;
                break;
            }
            case 0x25: {
                String scale = "pCi/L";
                switch (precision) {
                    case 0:
                        scale = "bq/m<sup>3</sup>";
                        break;
                    case 1:
                        scale = "pCi/L";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.radon_concentration + "";
                status.is_support_input = 1;
                break;
            }
            case 0x27: {
                String scale = "Ppm";
                switch (precision) {
                    case 0:
                        scale = "mol/m<sup>3</sup>";
                        break;
                    case 1:
                        scale = "Ppm";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.volatile_organic_compound + "";
                status.is_support_input = 1;
                break;
            }
            case 0x28: {
                String scale = "Ppm";
                switch (precision) {
                    case 0:
                        scale = "mol/m<sup>3</sup>";
                        break;
                    case 1:
                        scale = "Ppm";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.co + "";
                status.is_support_input = 1;
                break;
            }
            case 0x29: {
                String scale = "%";
                status.scale_str = scale;
                status.parse_str = R.string.soil_humidity + "";
                status.is_support_input = 1;
                break;
            }
            case 0x2A: {
                String scale = "pH";
                status.scale_str = scale;
                status.parse_str = R.string.soil_reactivity + "";
                status.is_support_input = 1;
                break;
            }
            case 0x2B: {
                String scale = "mol/m<sup>3</sup>";
                status.scale_str = scale;
                status.parse_str = R.string.soil_salinity + "";
                status.is_support_input = 1;
                break;
            }
            case 0x2C: {
                String scale = "Bpm";
                status.scale_str = scale;
                status.parse_str = R.string.heart_rate + "";
                status.is_support_input = 1;
                break;
            }
            case 0x2D: {
                String scale = "mmHg";
                status.scale_str = scale;
                status.parse_str = R.string.blood_pressure + "";
                status.is_support_input = 1;
                break;
            }
            case 0x2E: {
                String scale = "Kg";
                status.scale_str = scale;
                status.parse_str = R.string.muscle_mass + "";
                status.is_support_input = 1;
                break;
            }
            case 0x2F: {
                String scale = "Kg";
                status.scale_str = scale;
                status.parse_str = R.string.fat_mass + "";
                status.is_support_input = 1;
                break;
            }
            case 0x30: {
                String scale = "Kg";
                status.scale_str = scale;
                status.parse_str = R.string.bone_mass + "";
                status.is_support_input = 1;
                break;
            }
            case 0x31: {
                String scale = "Kg";
                status.scale_str = scale;
                status.parse_str = R.string.tbw + "";
                status.is_support_input = 1;
                break;
            }
            // The (byte) casts from here on do not change these values, since all are below 0x80.
            case (byte) 0x32: {
                String scale = "";
                status.scale_str = scale;
                status.parse_str = R.string.bmr + "";
                break;
            }
            case (byte) 0x33: {
                String scale = "J";
                status.scale_str = scale;
                status.parse_str = R.string.bmi + "";
                status.is_support_input = 1;
                break;
            }
            case (byte) 0x37: {
                String scale = "%";
                status.scale_str = scale;
                status.parse_str = R.string.smoke_density + "";
                break;
            }
            case (byte) 0x38: {
                String scale = "1/h";
                status.scale_str = scale;
                status.parse_str = R.string.water_flow + "";
                status.is_support_input = 1;
                break;
            }
            case (byte) 0x39: {
                String scale = "kPa";
                status.scale_str = scale;
                status.parse_str = R.string.water_pressure + "";
                status.is_support_input = 1;
                break;
            }
            case (byte) 0x3A: {
                String scale = "dBm";
                switch (precision) {
                    case 0:
                        scale = "%";
                        break;
                    case 1:
                        scale = "dBm";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.rf_signal_strength + "";
                status.is_support_input = 1;
                break;
            }
            case (byte) 0x3B: {
                String scale = "\u03bcg/m<sup>3</sup>";
                switch (precision) {
                    case 0:
                        scale = "mol/m<sup>3</sup>";
                        break;
                    case 1:
                        scale = "\u03bcg/m<sup>3</sup>";
                        break;
                }
                status.scale_str = scale;
                status.parse_str = R.string.particulate_matter_10 + "";
                status.is_support_input = 1;
                break;
            }
            case (byte) 0x3C: {
                String scale = "Bpm";
                status.scale_str = scale;
                status.parse_str = R.string.respiratory_rate + "";
                status.is_support_input = 1;
                break;
            }
            // An unknown type leaves parse_str as "\n" with an empty unit and marks the entry to
            // be dropped.
            default: {
                status.parse_str = "\n";
                status.scale_str = "";
                remove = true;
                break;
            }
        }
    }

    /**
     * Scales a raw integer by its decimal precision and rounds it to a whole number. For example,
     * 2345 with precision 2 gives 23.45 and is returned as 23.0; with precision 0 the raw value
     * comes back as a double. The int cast after Math.round limits results to the int range.
     */
    private double parseSensorValue(long value, int precision) {
        if (precision != 0) {
            double power = Math.pow(10, precision);
            double rounded_value = value / power;
            rounded_value = (int) Math.round(rounded_value);
            return rounded_value;
        }
        return Math.round(value);
    }

    /**
     * Two uppercase hex digits for a byte. For example, 0x3C gives "3C" and -1 gives "FF": the
     * shift sign-extends, but the 0x0f mask keeps each index in 0 to 15.
     */
    public static String toHex(byte b) {
        String value = "";
        value += ("0123456789ABCDEF".charAt((b >> 4) & 0x0f));
        value += ("0123456789ABCDEF".charAt(b & 0x0f));
        return value;
    }

    /**
     * Called from 0x44 parsing. It stores the first byte signed, so values at or above 0x80 come
     * out negative, and it needs a non-empty array.
     */
    public void parseFanData(byte[] data){
        fanPower = Integer.valueOf(data[0]);
    }

    /**
     * Called from 0x40 parsing, with the same signed first-byte rule as parseFanData.
     */
    public void parseAirStatusData(byte[] data){
        airStatus = Integer.valueOf(data[0]);
    }

    /**
     * One decoded report. As an inner class, it reads and writes the node's fields (remove,
     * cmd_Status_list, support_sensor, manufacturerId, channel arrays and more) while it parses.
     * create_CmdStatus_obj relies on those side effects right after construction.
     */
    public class CmdStatus implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Set from the first constructor argument. The 0x30, 0x5B, 0x71 and 0xFF branches use it
         * as the report length.
         */
        public int cmdLen;
        public int cmd_class;
        /**
         * Command byte of the report. For class 0x00 it is the channel number used as the map key;
         * for 0x5B, 0x79, 0xFE and 0xFF it selects the sub-branch.
         */
        public int cmd;
        /**
         * Payload bytes, held by reference. manufacturerId may point at this same array.
         */
        public byte[] parameters;
        /**
         * generic and specific are handed to parse_Parameters as main_command_class and
         * sub_command_class. Their values pick device roles in many branches.
         */
        public int generic;
        public int specific;
        /**
         * Set only for short 0x30 reports with cmdLen below 3. The constructor uses it to choose
         * between codes 0x80 and 0x76.
         */
        public int cmdLen_sensor;
        /**
         * Endpoint of a multi-channel dimmer report, limited to 10.
         */
        public int cmd_multi_status;
        /**
         * State value whose meaning depends on the class: 0 or 1 for switches and sensors, 0 to
         * 100 for 0x26 levels (0xFF becomes 100), the endpoint number for multi-channel switches,
         * or a raw byte for some other classes.
         */
        public int cmd_on_off_status;
        /**
         * Stored from the seventh argument, and given to parse_Parameters as cmd_left_length,
         * where a value of 1 skips 0x30 parsing. Several adjustments later overwrite it with 0x78.
         */
        public int device_support_type;
        /**
         * 1 for entries a user can operate, 0 for read-only ones, and -1 for meters and
         * unsupported multi-channel classes.
         */
        public int isControllble;
        /**
         * Display text built by appending labels. Some branches store the decimal text of a
         * resource id instead, which other code compares against.
         */
        public String parse_str = "";
        public String scale_str = "";
        /**
         * The numeric reading, despite the name: a scaled sensor or meter value, a battery
         * percent, or a scene or key code.
         */
        public double live_str;
        public String sensor_compare_string;

        /**
         * Feature flags default to -1 and are set to 1 when present; a few branches write 0 to
         * clear one. support_scene_control, support_access_control and support_multilevel_switch
         * also take other positive values as model-specific variants set by id matches.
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
        public int support_power_meter = -1;
        public int support_door_lock = -1;
        public int support_intrusion = -1;
        /**
         * Stored from the eighth argument and given to parse_Parameters as software_protocol.
         * There, 1 selects the short 0x30 handling and the 4-byte 0x71 handling.
         */
        public int routing_sensor_binary = -1;

        /**
         * Category code chosen by the constructor after parsing; -1 means no category and goes
         * with remove being set.
         */
        public int sensor_type_value = 0;

        /**
         * Filled only for 4-byte 0x71 reports with command 0x05, via DeviceUtil.
         */
        public YaleDoorLockEventType doorLockEventType = YaleDoorLockEventType.Unknown;

        /**
         * Byte count of the meter value; the 0x60 meter path stores its size field under this name
         * too.
         */
        public int power_meter_value_size = 0;

        public int support_wall_switch = -1;
        public int support_buzzer = -1;
        public int support_meter = -1;
        public int support_thermostat = -1;
        public int support_setpoint_thermostat = -1;
        public int support_panic = -1;
        public int support_garage = -1;
        public int support_remote_control = -1;
        public int support_scene_control = -1;
        public int support_multilevel_sensor = -1;
        public int support_avir_extender = -1;
        public int support_repeater = -1;
        public int support_user_code = -1;
        public int support_abus_gateway = -1;
        public int support_mold_detection = -1;
        public int support_tilt_detection = -1;
        public int support_door_lock_security = -1;
        public int support_inactive_alarm = -1;
        public int support_sound_switch = -1;
        public int support_doorbell_click_alarm = -1;


		/**
		 * Stores the raw fields, parses them, then reduces the feature flags to a single
		 * sensor_type_value by fixed priority: the first flag that is at least 1 in the chain
		 * below wins. Example: a 0x26 report from generic 0x11, specific 0x04 sets both
		 * support_switch and support_multilevel_switch and gets 0x01, because switch is tested
		 * first. A 0x30 entry with no flag gets 0x3E8; any other entry with no flag gets -1 and
		 * sets remove.
		 */
		public CmdStatus(int cmdLen, int cmd_class, int cmd, byte[] parameters, int generic, int specific, int device_support_type, int routing_sensor_binary) {
			this.cmdLen = cmdLen;
			this.cmd_class = cmd_class;
			this.cmd = cmd;
			this.parameters = parameters;
			this.generic = generic;
			this.specific = specific;
			this.device_support_type = device_support_type;
			this.routing_sensor_binary = routing_sensor_binary;
			// Parsing reads the fields just stored and the node's current list, so the same bytes
			// can parse differently depending on earlier reports.
			parse_Parameters(this.generic, this.specific, this.device_support_type, this.routing_sensor_binary);

			// the first supported feature decides the sensor type code
			if (1 <= support_curtain) {
				sensor_type_value = 0x00;
			} else if (1 <= support_switch) {
				sensor_type_value = 0x01;
			} else if (1 <= support_colorful_switch) {
				sensor_type_value = 0x02;
				colorful_power_on_off_status = cmd_on_off_status;
				remove = true;

			} else if (1 <= support_alarm) {
				sensor_type_value = 0x03;
			} else if (1 <= support_colorful) {
				sensor_type_value = 0x04;
			} else if (1 <= support_door_lock) {
				sensor_type_value = 0x05;
			} else if (1 <= support_wall_switch) {
				sensor_type_value = 0x06;
			} else if (1 <= support_multilevel_switch) {
				sensor_type_value = 0x07;
			} else if (1 <= support_buzzer) {
				sensor_type_value = 0x08;
			} else if (1 <= support_smoke) {
				sensor_type_value = 0x64;
			} else if (1 <= support_motion) {
				sensor_type_value = 0x65;
			} else if (1 <= support_window_door) {
				sensor_type_value = 0x66;
			} else if (1 <= support_luminance) {
				sensor_type_value = 0x67;
			} else if (1 <= support_temperature) {
				sensor_type_value = 0x68;
			} else if (1 <= support_humidity) {
				sensor_type_value = 0x69;
			} else if (1 <= support_co) {
				sensor_type_value = 0x6A;
			} else if (1 <= support_co2) {
				sensor_type_value = 0x6B;
			} else if (1 <= support_heat) {
				sensor_type_value = 0x6C;
			} else if (1 <= support_water) {
				sensor_type_value = 0x6D;
			} else if (1 <= support_freeze) {
				sensor_type_value = 0x6E;
			} else if (1 <= support_tamper) {
				sensor_type_value = 0x6F;
			} else if (1 <= support_aux) {
				sensor_type_value = 0x70;
			} else if (1 <= support_tilt) {
				sensor_type_value = 0x71;
			} else if (1 <= support_glass_break) {
				sensor_type_value = 0x72;
			} else if (1 <= support_battery) {
				sensor_type_value = 0x73;
			} else if (1 <= support_power_meter) {
				sensor_type_value = 0x74;
			} else if (1 <= support_intrusion) {
				sensor_type_value = 0x75;
			} else if (1 <= suppor_wired_door_window_detector) {
				// Wired detector entries get 0x80 when cmdLen_sensor, whose default is 0, is below
				// 3, and 0x76 otherwise.
				if (cmdLen_sensor < 0x03) {
					sensor_type_value = 0x80;
				} else {
					sensor_type_value = 0x76;
				}
			} else if (1 <= support_panic) {
				sensor_type_value = 0x77;
			} else if (1 <= support_setpoint_thermostat) {
				sensor_type_value = 0x78;
			} else if (1 <= support_remote_control) {
				sensor_type_value = 0x79;
			} else if (support_scene_control > 0) {
				sensor_type_value = 0x7A;
			} else if (1 <= support_garage) {
				sensor_type_value = 0x7B;
			} else if (1 <= support_wall_controller) {
				sensor_type_value = 0x7C;
			} else if (1 <= support_thermostat) {
				sensor_type_value = 0x7D;
			} else if (1 <= support_ch4) {
				sensor_type_value = 0x7E;
			} else if (1 <= support_multichannal_switch) {
				sensor_type_value = 0x7F;
			} else if (1 <= support_multilevel_sensor) {
				sensor_type_value = 0x80;
			} else if (1 <= support_avir_extender) {
				sensor_type_value = 0x81;
			} else if (support_repeater >= 1) {
				sensor_type_value = 0x82;
			} else if (1 <= support_user_code) {
				sensor_type_value = 0x83;
			} else if (1 <= support_abus_gateway) {
				sensor_type_value = 0x84;
			} else if (cmd_class == 0x30) {
				sensor_type_value = 0x3E8;
			} else if (support_door_lock_security == 1) {
				sensor_type_value = 0x86;
			} else if (support_inactive_alarm == 1) {
				sensor_type_value = 0x88;
			} else if (support_sound_switch == 1) {
				sensor_type_value = 0x8B;
			} else if (support_doorbell_click_alarm == 1) {
				sensor_type_value = 0x8C;
			} else {
				// No flag and no special class: the entry is marked to be left out of
				// cmd_Status_list.
				remove = true;
				sensor_type_value = -0x01;
			}

		}

		@Override
		protected Object clone() throws CloneNotSupportedException {

			return super.clone();
		}

		private void updateColorfulPowerOnOffStatus(int cmdOnOffStatus) {
			for (CmdStatus cmdStatusTemp : cmd_Status_list) {
				if (cmdStatusTemp.cmd_class == 38) {
					cmdStatusTemp.cmd_on_off_status = cmdOnOffStatus;
					colorful_power_on_off_status = cmdOnOffStatus;
				}
			}
		}

		/**
		 * Maps a node's generic/specific pair to a few role flags. The return value tells 0x20
		 * parsing whether to drop the entry; it is false only for generic 0x18, specific 0x01, so
		 * Basic reports are kept for that role alone. The 0x2B and 0x72 callers ignore the result.
		 */
		public boolean manufacturer_specific(int generic, int specific) {
			boolean ret = true;
			switch (generic) {
				case 0x07:
					switch (specific) {
						case 0x01:
							support_panic = 1;
							break;
						default:
							break;
					}
					break;
				case 0x01:
					switch (specific) {
						case 0x01:
							support_remote_control = 1;
							break;
						default:
							break;
					}
					break;
				case 0x18:
					switch (specific) {
						case 0x01:
							support_wall_controller = 1;
							isControllble = 0;
							// The (int) cast keeps the sign, so a first byte of 0xFF is stored as
							// -1 in both this field and live_str.
							cmd_on_off_status = (int) parameters[0];
							live_str = Byte.valueOf(parameters[0]).intValue();
							ret = false;
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
			return ret;
		}

		/**
		 * Used by the thermostat classes 0x40, 0x43 and 0x44, and acts only when the generic
		 * argument is 0x08. Each acting case removes every kept 0x40 (64) and 0x44 (68) entry and
		 * drops the current entry if it belongs to either class, so thermostat mode and fan mode
		 * entries do not stay for such nodes. Specific 0x06 chooses between setpoint and plain
		 * thermostat from parameters[1]; any other specific means setpoint.
		 */
		public void sensor_multilevel_type(int sensor_type, int sensor_subtype) {
			switch (sensor_type) {
				case 0x08: {

					switch (sensor_subtype) {
						case 0x06: { //TEMPERATURE
							// For a 0x43 report this byte also carries the layout bits; 0x42
							// decodes in parseThermostatData as precision 2, Celsius and a 2-byte
							// value.
							if (parameters[1] == 0x42) //F
							{
								support_setpoint_thermostat = 1;

								// remove_setpoint_thermostat
								ArrayList<CmdStatus> copyCmdlist = new ArrayList<CmdStatus>(cmd_Status_list);
								for (CmdStatus cs_R : copyCmdlist) {
									if (cs_R.cmd_class == 68) {
										cmd_Status_list.remove(cs_R);
									}
									if (cs_R.cmd_class == 64) {
										cmd_Status_list.remove(cs_R);
									}
								}
								if (cmd_class == 64) {
									remove = true;
								}
								if (cmd_class == 68) {
									remove = true;
								}
							} else {
								support_thermostat = 1;
								support_temperature = -1;

								// An earlier kept setpoint entry stops this one from being flagged
								// as a plain thermostat; a setpoint entry that arrives later does
								// not undo this flag.
								for (CmdStatus cs_R : cmd_Status_list) {
									if (cs_R.support_setpoint_thermostat == 1) {
										support_thermostat = -1;
										support_temperature = -1;
									}
								}
								// remove_setpoint_thermostat
								ArrayList<CmdStatus> copyCmdlist = new ArrayList<CmdStatus>(cmd_Status_list);
								for (CmdStatus cs_R : copyCmdlist) {
									if (cs_R.cmd_class == 68) {
										cmd_Status_list.remove(cs_R);
									}
									if (cs_R.cmd_class == 64) {
										cmd_Status_list.remove(cs_R);
									}
								}
								if (cmd_class == 64) {
									remove = true;
								}
								if (cmd_class == 68) {
									remove = true;
								}

							}
						}
						break;
						default: {
							support_setpoint_thermostat = 1;

							// remove_setpoint_thermostat
							ArrayList<CmdStatus> copyCmdlist = new ArrayList<CmdStatus>(cmd_Status_list);
							for (CmdStatus cs_R : copyCmdlist) {
								if (cs_R.cmd_class == 68) {
									cmd_Status_list.remove(cs_R);
								}
								if (cs_R.cmd_class == 64) {
									cmd_Status_list.remove(cs_R);
								}
							}
							if (cmd_class == 64) {
								remove = true;
							}
							if (cmd_class == 68) {
								remove = true;
							}
						}
						break;
					}

				}
				break;
			}

		}

		/**
		 * Turns a generic/specific pair into switch, dimmer, curtain, siren and repeater flags and
		 * appends a label; unknown pairs set nothing. Example: 0x10/0x01 sets
		 * support_multilevel_switch and support_switch and appends "\n Dimmer", while 0x10/0x03
		 * and 0x10/0x04 are recognised but set nothing. The check above the switch reads
		 * parameters[5], so for that pair the payload needs six bytes.
		 */
		public void switch_multilevel_type(int device_type, int device_subtype) {
			// siren unless parameter 5 holds 0x8e
			if (device_type == 0x07 && device_subtype == 0x01 && parameters[5] != (byte) 0x8e) {
				support_buzzer = 1;
				support_alarm = 1;
			}
			switch (device_type) {
				case 0x10:
					switch (device_subtype) {
						case 0x03:
						// These two specifics are listed so they fall into no other case and set
						// nothing.
						case 0x04:
							break;
						case 0x00:
							support_switch = 1;
							parse_str = parse_str + "\n Switch";
							break;
						case 0x01:
							support_multilevel_switch = 1;
							support_switch = 1;
							parse_str = parse_str + "\n Dimmer";
							break;
						case 0x06:
							support_wall_switch = 1;
							break;
						case 0x05:
							support_buzzer = 1;
							support_alarm = 1;
							break;
						case 0x07:
							support_curtain = 1;
							parse_str = parse_str + "\n Curtain";
							break;
						default:
							break;
					}
					break;
				case 0x11:
					switch (device_subtype) {
						case 0x00:
							support_buzzer = 1;
							support_alarm = 1;
							support_multilevel_switch = 1;
							parse_str = parse_str + "\n Siren";
							break;
						case 0x01:
						case 0x02:
							support_multilevel_switch = 1;
							support_switch = 1;
							parse_str = parse_str + "\n Switch";
							break;
						case 0x03:
							support_curtain = 1;
							parse_str = parse_str + "\n Curtain";
							break;
						case 0x04:
							support_multilevel_switch = 1;
							support_switch = 1;
							parse_str = parse_str + "\n Dimmer";
							break;
						case 0x05:
						case 0x06:
						case 0x07:
							support_curtain = 1;
							parse_str = parse_str + "\n Curtain";
							break;
						case 0x08:
							support_multilevel_switch = 1;
							support_switch = 1;
							parse_str = parse_str + "\n Switch";
							break;
						default:
							break;
					}
					break;
				case 0x07:
					switch (device_subtype) {
						case 0x01:
							support_buzzer = 1;
							support_alarm = 1;
							parse_str = parse_str + "\n Siren";
							break;
						default:
							break;
					}
					break;
				case 0x09:
					switch (device_subtype) {
						case 0x01:
						{
							support_curtain = 1;
							parse_str = parse_str + "\n Curtain";
						}
						break;
					}
					break;
				case 0x0f:
					switch (device_subtype) {
						case 0x01: {
							support_repeater = 1;
							support_switch = 1;
							support_multilevel_switch = 1;
							parse_str = parse_str + "\n Repeater";
						}
						break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}

		/**
		 * Joins three bytes big-endian into one unsigned 24-bit value, e.g. {0x00, 0x0E, 0x10}
		 * gives 3600.
		 */
		private int convertWakeupTime(byte[] buffer) {
			return ((buffer[0x00] & 0xff) << 0x10) + ((buffer[0x01] & 0xff) << 0x08) + (buffer[0x02] & 0xff);
		}

        /**
         * Decodes parameters according to cmd_class and sets this entry's flags, reading and
         * label, plus shared state on the node. Its four arguments are the constructor's generic,
         * specific, device_support_type and routing_sensor_binary under other names. Any class
         * without a case sets remove, so only the classes listed here can be kept. Many branches
         * also look at entries already kept, so the same report can be kept or dropped depending
         * on what came before it.
         */
        public void parse_Parameters(int main_command_class, int sub_command_class, int cmd_left_length, int software_protocol) {

            //for some class have different function of number, so switch case by class_number.
            switch (cmd_class) {
                case 0x00: {          //channel name report
                    // the name is the zero terminated prefix of the parameters, at most 25 bytes.
                    int nameLength = 0;
                    // The scan stops at the first zero byte, after 25 bytes, or at the end of the
                    // array, whichever comes first.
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
                    // Keyed by cmd, the channel number. Class 0x00 sets no feature flag, so the
                    // constructor's fallback sets remove; only this map entry outlives the report.
                    multi_channel_name.put(cmd, channelName);
                    break;
                }

                case 0x20:            //COMMAND_CLASS_BASIC
                    // Basic reports are dropped unless manufacturer_specific reports the
                    // wall-controller role.
                    remove = manufacturer_specific(main_command_class, sub_command_class);
                    break;

                case 0x25:                //COMMAND_CLASS_SWITCH_BINARY
                    // Flags come from the device class first; the checks below then compare them
                    // with entries already kept.
                    switch_multilevel_type(main_command_class, sub_command_class);

                    // For a plain binary switch (0x10/0x01), the kept list is checked in order,
                    // and the loop stops at the first 0x71 or 0x60 entry. A smoke notification
                    // turns this entry into an alarm, and a multi-channel switch entry drops it.
                    // For the one 0x72 id tested below, that 0x72 entry and this one are both
                    // removed, and the loop continues.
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
                                    // Removing from the live list is safe here because the loop
                                    // walks a copy.
                                    cmd_Status_list.remove(ss);
                                }
                            }
                        }

                        // A kept plain switch gives up the dimmer flag that switch_multilevel_type
                        // set for this pair.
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

                    // Comparing ordinals of two constants of the same enum is the same as
                    // comparing the constants.
                    if (device_type.ordinal() == AnotherGatewayType.ABUS_GATEWAY.ordinal()) {
                        support_abus_gateway = 1;
                    }

                    // A siren is labelled through the shared support_sensor text; a first byte of
                    // 0 means off and any other value means on. The alarm-only branch below does
                    // the same.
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
                        // A curtain never keeps its binary-switch entry.
                        remove = true;
                    } else {
                        // Marks a plain switch, which also sets the node's switch_support for
                        // create_CmdStatus_obj. Bytes 0x01 to 0x7F and 0xFF mean on; 0x80 to 0xFE
                        // match neither test and leave the state at 0.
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
                    // The loop looks only at 0x72 entries (for scene variants 2 and 5, and the
                    // marker 10 set by 0x72 parsing) and 0x25 entries (for duplicates). It breaks
                    // only after a 0x25 entry has caused removal.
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

                        // A siren (0x10/0x05) is dropped when any kept 0x25 entry is already a
                        // siren; a dimmer (0x10/0x01) is dropped when any kept 0x25 entry is a
                        // switch.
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

                    // For the gateway type, this entry stops counting as a switch or dimmer, and
                    // the node is shown as a switch.
                    if (device_type.ordinal() == AnotherGatewayType.ABUS_GATEWAY.ordinal()) {
                        support_abus_gateway = 1;
                        support_switch = -1;
                        support_multilevel_switch = -1;
                        support_switch_type = 1;
                    }

                    // Level 0 means off and 0xFF becomes 100; other bytes are taken signed, so
                    // 0x01 to 0x63 give 1 to 99. The node-wide mirror is updated in both branches.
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

                    // A kept water-sensor entry means this multilevel entry is not treated as a
                    // siren.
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
                    // Sets scene control unless the device class is a remote control. The state is
                    // taken signed but live_str unsigned, so 0xC8 gives -56 and 200.
                    manufacturer_specific(main_command_class, sub_command_class);

                    if (support_remote_control != 1) {
                        support_scene_control = 1;
                    }
                    cmd_on_off_status = parameters[0];
                    live_str = (double) (0xFF & ((int) parameters[0]));
                    break;

                case 0x30:            //COMMAND_CLASS_SENSOR_BINARY
                    // The whole case is skipped when cmd_left_length is 1. The entry then has no
                    // flag but still gets code 0x3E8 from the constructor.
                    if (1 != cmd_left_length) {
                        // Long reports carry the sensor type in parameters[1]: types 1 to 13 set
                        // one flag and label, and any other type drops the entry. A state of 0x00
                        // means 0 and 0xFF means 1; other values leave 0.
                        if (cmdLen > 3) {
                            switch (parameters[1]) {
                                case 1: { // Sirene
                                    alarm_switch = true;
                                    // switch_multilevel_type decides between siren and general
                                    // purpose; a siren reported through this class is dropped.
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
                                                // Only the first kept 0x71 entry is checked. A smoke
                                                // notification already kept makes this binary smoke
                                                // entry a duplicate.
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
                            // Short reports: with software_protocol 1, length 2 is dropped and
                            // other lengths become idle/triggered wired detectors. Otherwise only
                            // length 3 is kept, and it becomes a wired detector only for generic
                            // 0xA1, specific 0x02; length-3 entries from other classes are kept
                            // without a flag and get code 0x3E8.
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
                    // Multilevel sensor reports are decoded by sensor_type from the full payload.
                    sensor_type(parameters);
                    isControllble = 0;
                    break;

                case 0x32: {      //COMMAND_CLASS_METER
                    // At least a type byte, a layout byte and one value byte are needed.
                    if (parameters.length < 3) {
                        remove = true;
                        break;
                    }
                    // parameters[0] holds the meter type in bits 0-4 and the extra scale bit in
                    // bit 7. parameters[1] holds the value size in bits 0-2, the scale in bits 3-4
                    // and the precision in bits 5-7.
                    int meter_type = (0b00011111 & parameters[0]);
                    boolean meter_reverse = ((0b10000000 & parameters[0]) == 0b10000000);
                    int size = (0b00000111 & parameters[1]);
                    int scale = ((parameters[1] >> 3) & 0b011);
                    int precision = ((parameters[1] >> 5) & 0b111);

                    power_meter_value_size = size;
                    // the reverse bit extends the scale of the power meter.
                    int totalScale = meter_reverse ? (scale | 4) : scale;

                    // The value bytes run from index 2 up to, but not including, the last byte.
                    // Example: {0x01, 0x54, 0x00, 0x00, 0x04, 0xD2, x} gives size 4, scale 2 and
                    // precision 2, so the value 1234 becomes live_str 12.34 with unit "W".
                    ByteBuffer data = ByteBuffer.wrap(Arrays.copyOfRange(parameters, 2, parameters.length - 1));
                    // Any size other than 4 or 2 reads one byte. Too few bytes drop the entry
                    // instead of throwing BufferUnderflowException.
                    int valueBytes = (4 == size) ? 4 : ((2 == size) ? 2 : 1);
                    if (data.remaining() < valueBytes) {
                        remove = true;
                        break;
                    }
                    long sensor_value;

                    if (4 == size) {
                        // ByteBuffer reads big-endian and signed, so a negative reading drops the
                        // entry below.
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
                            // Only electric meters use totalScale; with the extra bit, scale 1
                            // becomes 5 and gives "A". The other meter types use the plain 2-bit
                            // scale.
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

                    // Every decoded meter is flagged as a read-only power meter input, whatever
                    // its meter type.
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

                    // For generic 0x21, specific 0x01, a kept 0x31 velocity entry (whose label is
                    // the velocity resource id text) causes this meter entry to be dropped.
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
                    // The first colour report whose component id is not 5 becomes the node's
                    // colour entry; every later one only updates component values.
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
                            // %x formats a negative Byte as its unsigned two-digit form, so the
                            // result equals parameters[1] & 0xFF; for example 0xC8 gives "c8" and
                            // then 200.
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

                    // The colour entry takes its state from the last kept 0x26 entry. One 0x72 id
                    // in the list drops the colour entry.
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
                    // Thermostat mode parsing also records the first byte as the node's airStatus.
                    parseAirStatusData(parameters);
                    isControllble = 1;
                    break;

                case 0x43:                //COMMAND_CLASS_THERMOSTAT_SETPOINT
                    sensor_multilevel_type(main_command_class, sub_command_class);
                    // The setpoint value and unit come from parseThermostatData.
                    parseThermostatData(parameters);
                    isControllble = 1;
                    break;

                case 0x44:                //COMMAND_CLASS_THERMOSTAT_FAN_MODE
                    sensor_multilevel_type(main_command_class, sub_command_class);
                    // Fan mode parsing also records the first byte as fanPower.
                    parseFanData(parameters);
                    isControllble = 1;
                    break;

                case 0x5B: {              //COMMAND_CLASS_CENTRAL_SCENE
                    // Starts as scene variant 1 and shows the node as a sensor. The key value
                    // defaults to the unsigned scene byte parameters[2].
                    support_scene_control = 1;
                    isControllble = 0;
                    support_switch_type = -1;
                    support_sensor_type = 1;
                    live_str = (double) (parameters[2] & 0x0FF);

                    // Copies the variant from the first earlier entry with a positive
                    // scene-control value and stops there. A 0x60 entry met before that point
                    // flips the node to the switch type.
                    for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                        if (0x60 == ss.cmd_class) {
                            support_switch_type = 1;
                            support_sensor_type = -1;
                        }
                        if (ss.support_scene_control <= 0) {
                            continue;
                        }
                        support_scene_control = ss.support_scene_control;
                        // Variant 2 uses the key bits of parameters[1], and a scene byte of 0
                        // gives -1. Variant 8 adds 8 for key 3, so parameters[1] = 3 and
                        // parameters[2] = 2 give 10.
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

                    // A supported-scenes report fills the node's scene capability and is never
                    // kept itself. With cmdLen above 3 and bit 0 of parameters[1] clear, scenes 1
                    // to parameters[0] all map to parameters[3]; e.g. a count of 3 fills keys 1, 2
                    // and 3.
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
                    // Endpoint 0 drops the report; the unsigned mask makes the test mean exactly
                    // endpoint 0.
                    if ((0xFF & parameters[0]) <= 0) {
                        remove = true;
                        break;
                    }

                    // parameters[0] is the endpoint, parameters[2] the encapsulated class,
                    // parameters[3] its command and parameters[4] its value.
                    int subCommandClass = 0xFF & parameters[2];

                    int index = 0;
                    // remove(index) removes by position because index is an int, and the break
                    // keeps the iterator from running on the changed list, so at most one earlier
                    // entry goes per report. An earlier 0x25 entry goes if needRemoveSwitch allows
                    // it. For switch-like classes, the first earlier 0x60 entry with the same
                    // encapsulated class goes, so one entry stands for all endpoints of that
                    // class.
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
                            // A report for an extender endpoint already present stops parsing
                            // before any flags are set; the entry is dropped and totalChannel is
                            // not updated.
                            remove = true;
                            return;
                        }
                        index++;
                    }

                    byte channel = -1;
                    // channel stays -1 unless a device class below sets it; the listed device
                    // classes enable multi-channel handling.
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
                        // Channel 32 means only an encapsulated Basic (0x20) report counts for
                        // generic 0x03, specific 0x00; an encapsulated 0x25 report from that class
                        // is dropped below.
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

                    // Tracks the highest endpoint seen, read unsigned.
                    if (totalChannel < (0xFF & parameters[0])) {
                        totalChannel = (0xFF & parameters[0]);
                    }

                    // Encapsulated-class handling runs only when a device class above enabled
                    // multi-channel handling; otherwise only the check at the end applies.
                    if (1 == support_multichannal_switch) {
                        support_sensor = "Multi channel";
                        Byte subChannel = parameters[0];
                        if (0x25 == subCommandClass || 0x20 == subCommandClass) {
                            isControllble = 1;

                            // Parsing the Byte's text gives its signed value, so an endpoint above
                            // 127 comes out negative and fails the range test.
                            cmd_on_off_status = Integer.parseInt(subChannel.toString());
                            if ((cmd_on_off_status <= 10) && (0 < cmd_on_off_status) && (channel == parameters[2])
                                    && (isMulti <= 10)) {
                                // Only report commands (0x03) update the slot: a value of 0x00
                                // means off and 0xFF means on. The endpoint number is stored as
                                // the channel name if none is known yet.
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

                            // Endpoints above 10 are capped for the state field but never written
                            // to the arrays.
                            if (10 <= cmd_on_off_status) {
                                cmd_on_off_status = 10;
                            }

                            // An encapsulated class that differs from channel drops the entry;
                            // this happens only when channel was set to 32 above.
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
                                    // Levels are stored unsigned, so 0xFF is kept as 255.
                                    multi_level_status[cmd_multi_status - 1] = ((0xFF) & ((int) parameters[4]));
                                    if (null == multi_channel_name.get(cmd_multi_status)) {
                                        multi_channel_name.put(cmd_multi_status, subChannel.toString());
                                    }
                                    // Raised by one, not set to the endpoint, so the count lags
                                    // when endpoints are skipped.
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
                            // Multi-channel meter frames are decoded from their own byte offsets
                            // in parseMultiMeterData.
                            parseMultiMeterData(parameters);
                        } else if (0x71 == subCommandClass) {
                            support_switch = 0;
                            support_other_type = 0;
                            support_multichannal_switch = 0;
                            is_support_input = 0;
                            // The encapsulated payload starts at index 4, so the notification and
                            // sensor decoders receive a copy from there on.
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

                        // Appended with no leading newline.
                        parse_str += "Multi channel";
                        if (cmd_multi_status > 10) {
                            isControllble = -1;
                            support_switch = -1;
                            support_other_type = -1;
                            support_multichannal_switch = -1;
                            remove = true;
                        }
                    }

                    // Any encapsulated class outside this set loses every switch flag and is not
                    // controllable.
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
                    // State bytes 0x00 and 0x01 count as 0; any other value counts as 1.
                    if (0x00 != parameters[0] && 0x01 != parameters[0]) {
                        cmd_on_off_status = 1;
                        break;
                    }
                    cmd_on_off_status = 0;
                    break;
                }

                case 0x63:        //COMMAND_CLASS_USER_CODE
                    support_user_code = 1;
                    // The user-code entry keeps parameters[0] unsigned as its state.
                    cmd_on_off_status = (0xFF & ((int) parameters[0]));
                    break;

                case 0x66:        //COMMAND_CLASS_BARRIER_OPERATOR
                    // Called with the node's generic and specific values.
                    checkBarrierOperator(main_command_class, sub_command_class);
                    if (0x00 == parameters[0]) {
                        cmd_on_off_status = 0;
                    } else {
                        cmd_on_off_status = 1;
                    }
                    isControllble = 1;
                    break;

                case 0x71: {        //for smoke, flood, alarm ..... etc.
                    // Reports longer than 4 bytes go through the notification decoder. For generic
                    // 0x21, specific 0x01, a kept 0x31 entry of sensor type 0x11 (the type
                    // parseSensorScale labels CO2) drops this one.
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
                        // 4-byte reports with software_protocol 1 are treated as the older alarm
                        // layout. Types 0 and 1 are dropped for value 0x11, and type 0 also for
                        // 0x00; type 3 becomes tamper unless the value is 0xFF.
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
                        // With software_protocol 0, 4-byte reports are dropped before the
                        // door-lock event test below is reached.
                        remove = true;
                    } else if (4 == cmdLen && 0x05 == cmd) {
                        // The entry is flagged for door-lock security only when DeviceUtil
                        // recognises an event type.
                        doorLockEventType = DeviceUtil.parseYaleEventTypes(parameters);
                        if (doorLockEventType.ordinal() != YaleDoorLockEventType.Unknown.ordinal()) {
                            support_door_lock_security = 1;
                        }
                    } else {
                        remove = true;
                    }

                    // A heat notification is never kept from this class, whichever path set the
                    // flag.
                    if (1 == support_heat) {
                        remove = true;
                    }
                    break;
                }

                case 0x72:            //COMMAND_CLASS_MANUFACTURER_SPECIFIC
                {
                    // Sets the node's manufacturerId to this payload array itself, so every
                    // adjustment helper from now on reads these bytes. A later 0x72 report
                    // replaces it. The chain below matches exact byte patterns and sets flags on
                    // this entry or on entries already kept.
                    manufacturerId = parameters;

                    // the device model is recognized by its manufacturer, product type and product id bytes.
                    if (0x01 == parameters[0] && (0x3C == parameters[1]) && ((byte) 0x00 == parameters[2]) && (0x01 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) && ((0x03 == parameters[5]) || (0x12 == parameters[5]))) {
                        // Matches either of two values of byte 5.
                        support_wall_switch = 1;
                    } else if ((byte) 0x00 == parameters[0] && ((byte) 0x84 == parameters[1]) && ((byte) 0x03 == parameters[2]) && (0x13 == parameters[3]) &&
                            ((byte) 0x01 == parameters[4]) && (0x0B == parameters[5])) {
                        // Every kept 0x26 entry becomes a controllable siren, and this 0x72 entry
                        // is dropped.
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
                        // Every kept 0x25 entry becomes a controllable switch with power
                        // management, and this 0x72 entry is dropped.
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
                        // Only the role flags from manufacturer_specific are set; the 0x72 entry
                        // is kept.
                        manufacturer_specific(main_command_class, sub_command_class);
                    } else if (((byte) 0x01 == parameters[0]) && ((byte) 0x11 == parameters[1]) && ((byte) 0x50 == parameters[2]) && ((byte) 0x01 == parameters[3]) &&
                            ((byte) 0x12 == parameters[4]) && ((byte) 0x10 == parameters[5])) {
                        support_wall_switch = 1;
                    } else if (((byte) 0x01 == parameters[0]) && ((byte) 0x0F == parameters[1]) && ((byte) 0x0F == parameters[2]) && ((byte) 0x01 == parameters[3])) {
                        // Only four bytes are compared, so product bytes 4 and 5 can be anything.
                        // The scene-control branches share one pattern: set a variant, give it to
                        // the first kept 0x5B entry with a key value, then remove the first
                        // wall-controller entry. 0x5B entries arriving later pick up the variant
                        // in their own parsing loop.
                        support_scene_control = 2;
                        for (CmdStatus ss : new ArrayList<CmdStatus>(cmd_Status_list)) {
                            if (0x5B == ss.cmd_class) {
                                ss.support_scene_control = support_scene_control;
                                if (2 == support_scene_control) {
                                    // Variant 2 reads key bits 0-2 of parameters[1]; the other
                                    // variants read the scene byte parameters[2] unsigned.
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
                        // Variant 3 for an id matched on four bytes, with the same 0x5B and
                        // wall-controller handling as above.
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
                        // Variant 4, with the same handling.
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
                        // Variant 5; 0x26 parsing also checks for it to set switch and dimmer
                        // flags.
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
                        // Variant 6; the next branch gives the same variant to a different id.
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
                        // Variant 7, with the same handling.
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
                        // Kept setpoint entries become plain thermostats with code 0x7D, and this
                        // entry is flagged as a thermostat too.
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
                        // Sets the node-wide device_type. 0x25 and 0x26 parsing read it for
                        // reports that arrive after this one.
                        device_type = AnotherGatewayType.ABUS_GATEWAY;
                    } else if (((byte) 0x02 == parameters[0]) &&
                            ((byte) 0x65 == parameters[1]) &&
                            ((byte) 0xAA == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x05 == parameters[4])) {
                        // The bytes are compared signed; since 0x00 to 0x03 are positive, values 1
                        // to 3 pass.
                        if (parameters[5] <= (byte) 0x03 && parameters[5] > (byte) 0x00) {
                            device_type = AnotherGatewayType.NESS_DEVICE;
                        }
                    } else if (((byte) 0x02 == parameters[0]) &&
                            ((byte) 0x65 == parameters[1]) &&
                            ((byte) 0xAA == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x02 == parameters[4])) {
                        // The third branch with this prefix picks the chime, the AC or the general
                        // type from byte 5.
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
                        // Matched on four bytes only.
                        support_irController = 1;
                    } else if (((byte) 0x52 == parameters[0]) &&
                            ((byte) 0x54 == parameters[1]) &&
                            ((byte) 0x01 == parameters[2]) &&
                            (((byte) 0x01 == parameters[3]) || ((byte) 0x00 == parameters[3]) ||
                                    ((byte) 0x02 == parameters[3]) || ((byte) 0x03 == parameters[3])) &&
                            ((byte) 0x83 == parameters[4]) &&
                            ((byte) 0x71 == parameters[5])) {
                        support_avir_extender = 1;
                        // Called before this entry is in the list, so it acts only if an earlier
                        // extender entry is kept. create_CmdStatus_obj calls it again after this
                        // entry is added.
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
                        // Kept siren entries get access-control variant 2 when they are 0x25 and 3
                        // when they are 0x26; this 0x72 entry is dropped.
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
                        // The node records the eight-channel flag; this 0x72 entry is dropped.
                        isSceneControllerSupportCH8 = 1;
                        remove = true;
                    } else if (((byte) 0x01 == parameters[0]) &&
                            ((byte) 0x52 == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x00 == parameters[4]) &&
                            ((byte) 0x02 == parameters[5])) {
                        // A kept 0x25 switch entry gives the node support_other_type; this 0x72
                        // entry is dropped.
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
                        // The following ids all only flag this entry as a repeater, which gives it
                        // code 0x82 if no higher-priority flag is set.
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
                        // Flags a panic device, giving this entry code 0x77.
                        support_panic = 1;
                    } else if (((byte) 0x52 == parameters[0]) &&
                            ((byte) 0x54 == parameters[1]) &&
                            ((byte) 0x00 == parameters[2]) &&
                            ((byte) 0x03 == parameters[3]) &&
                            ((byte) 0x85 == parameters[4]) &&
                            ((byte) 0x10 == parameters[5])) {
                        // Variant 8: the first kept 0x5B entry gets the scene byte, plus 8 when
                        // the key byte is 3 and the scene byte is not 0. For example, key 3 with
                        // scene 1 gives 9.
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
                        // 10 is a marker that 0x26 parsing checks on 0x72 entries; it is not a
                        // level.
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

                    // A 0x72 entry is read-only unless it marks an AV/IR extender.
                    isControllble = 0;
                    if (1 == support_avir_extender) {
                        isControllble = 1;
                    }
                    break;
                }

                case 0x79:        //COMMAND_CLASS_SOUND_SWITCH
                {
                    // Only command 0x02 enables the sound switch and shows the node as a switch;
                    // the entry is kept either way.
                    if (0x02 == cmd) {
                        support_sound_switch = 1;
                        support_switch_type = 1;
                        isControllble = 1;
                    }
                    break;
                }

                case 0x80:            //COMMAND_CLASS_BATTERY
                {
                    // The battery percent is taken signed, so 0 to 100 read directly.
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
                    // A payload under 12 bytes leaves all the wake-up fields unchanged.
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

                    // ZwaveAllInfoData.this is needed because the local arrays above shadow the
                    // node's field names.
                    ZwaveAllInfoData.this.minWakeupTime = convertWakeupTime(minWakeupTime);
                    ZwaveAllInfoData.this.maxWakeupTime = convertWakeupTime(maxWakeupTime);
                    ZwaveAllInfoData.this.defWakeupTime = convertWakeupTime(defaultWakeupTime);
                    ZwaveAllInfoData.this.stepWakeupTime = convertWakeupTime(stepWakeupTime);
                    hasWakeupFunc = true;
                    break;
                }

                case 0x86:        //COMMAND_CLASS_VERSION
                {
                    // Major and minor are read unsigned from bytes 3 and 4. The minor is padded to
                    // two digits, so major 1 with minor 5 gives "1.05" and 1.05.
                    String systemVerMajor = String.valueOf(0xFF & parameters[3]);
                    String systemVerMinor = String.valueOf(0xFF & parameters[4]);

                    if (1 == systemVerMinor.length()) {
                        systemVerMinor = "0" + systemVerMinor;
                    }
                    String systemVer = systemVerMajor + "." + systemVerMinor;
                    firmwareVersion = Double.parseDouble(systemVer);
                    Log.d("ZwaveParserTest", "COMMAND_CLASS_VERSION is: " + firmwareVersion);
                    break;
                }

                case 0x94:
                    // Scene control with parameters[5] taken signed as the reading.
                    support_scene_control = 1;
                    live_str = (double) parameters[5];
                    isControllble = 0;
                    break;

                case 0x9C:        //COMMAND_CLASS_SENSOR_ALARM
                {
                    // parameters[1] is the alarm type and parameters[2] its level; a level of 0
                    // means off and anything else means on.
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
                    // Any 0xA0 report marks the node as an IR repeater; the entry has no flag and
                    // is dropped by the constructor's fallback.
                    if (device_type != AnotherGatewayType.ZWAVE_IR_REPEATER) {
                        device_type = AnotherGatewayType.ZWAVE_IR_REPEATER;
                    }
                    break;

                case 0xFE: {
                    // Only command 0x03 is decoded; the state is parameters[0] unsigned.
                    if (0x03 == cmd) {
                        support_inactive_alarm = 1;
                        cmd_on_off_status = (0xFF & ((int) parameters[0]));
                        parse_str = parse_str + "\nInactive_Notification";
                        isControllble = 0;
                    }
                    break;
                }

                case 0xFF: {
                    // Copies nine bytes and decodes them with the platform default charset.
                    if (0xFF == cmd) {
                        extGateway = new String(Arrays.copyOfRange(parameters, 0, 9));
                    } else if (0xFE == cmd) {
                        try {
                            // The length is cmdLen minus 2, held between 0 and the payload length,
                            // then decoded as UTF-8 and trimmed.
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
                    // An unlisted class drops the entry.
                    remove = true;
                    break;
                }
            }//===switch end===
        }

        // True when any command in the list, or this one as command class 67, carries type 34 in parameters[1]
        private boolean isAirCondition() {
            boolean found = false;
            for (CmdStatus status : cmd_Status_list) {
                if (status.parameters[1] == 34) {
                    found = true;
                    break;
                }
            }
            return (cmd_class == 67 && parameters[1] == 34) || found;
        }

        // Command class 64 with value 7 marks a garage (barrier operator) device
        private void checkBarrierOperator(int commandClass, int value) {
            // Called from 0x66 parsing with the node's generic and specific values, so 64 and 7
            // are compared with those, not with a command class byte.
            if (64 == commandClass && value == 7) {
                support_garage = 1;
                Log.e("zwave_dev", "support garage");
            }
        }

        /**
         * Decodes a notification frame with the type in src[4], the status in src[3] and the event
         * in src[5]; types 1 to 13 and 18 have cases. A status of 0 forces the state off for every
         * type but 6, and the shared support_sensor text is then appended. For an unlisted type,
         * that text is whatever an earlier parse left.
         */
        public void notification_sensor(byte[] src) {
            switch (src[4]) {
                case 1:
                    support_smoke = 1;
                    support_sensor = "Smoke";
                    // The byte is signed, so statuses 0x80 to 0xFF count as active.
                    if (src[3] < 0) {
                        cmd_on_off_status = 1;
                    } else {
                        cmd_on_off_status = 0;
                    }
                    break;
                case 2:
                    support_co = 1;
                    support_sensor = "CO";
                    if (src[3] < 0) {
                        cmd_on_off_status = 1;
                    } else {
                        cmd_on_off_status = 0;
                    }
                    break;
                case 3:
                    support_co2 = 1;
                    support_sensor = "CO2";
                    if (src[3] < 0) {
                        cmd_on_off_status = 1;
                    } else {
                        cmd_on_off_status = 0;
                    }
                    break;
                case 4:
                    support_heat = 1;
                    support_sensor = "Heat";
                    if (src[3] < 0) {
                        cmd_on_off_status = 1;
                    } else {
                        cmd_on_off_status = 0;
                    }
                    break;
                case 5:
                    support_water = 1;
                    support_sensor = "Water";
                    // Events 1 and 2 are active unless the status byte is 0.
                    if (1 == src[5] || 2 == src[5]) {
                        cmd_on_off_status = 1;

                        if (src[3] == 0) {
                            cmd_on_off_status = 0;
                        }
                    } else {
                        cmd_on_off_status = 0;
                    }
                    break;

                case 6:
                    support_access_control = 1;
                    // Event 22 means open (1) and 23 closed (0). Type 6 is excluded from the final
                    // status-0 rule, so the event alone decides.
                    if (22 == src[5] || 23 == src[5]) {
                        support_window_door = 1;
                        if (22 == src[5]) {
                            cmd_on_off_status = 1;
                        } else {
                            cmd_on_off_status = 0;
                        }
                        support_sensor = "Door/Window";
                    }
                    break;
                case 7:
                    support_home_security = 1;
                    // Event 3 marks tamper. Events 7 and 8 mean motion, 1, 2 and 6 intrusion, and
                    // 0x99 (read unsigned) the doorbell click.
                    if (3 == src[5]) {
                        support_tamper = 1;
                        cmd_on_off_status = 1;
                        support_sensor = "Tamper";
                    }

                    if (7 == src[5]) {
                        support_motion = 1;
                        cmd_on_off_status = 1;
                        support_sensor = "Motion";
                    } else if (8 == src[5]) {
                        support_motion = 1;
                        cmd_on_off_status = 1;
                        support_sensor = "Motion";
                    } else if (1 == src[5] || 2 == src[5] || 6 == src[5]) {
                        support_intrusion = 1;
                        cmd_on_off_status = 1;
                        support_sensor = "Intrusion";
                    } else {
                        if (0x99 == (src[5] & 0xFF)) {
                            support_doorbell_click_alarm = 1;
                            cmd_on_off_status = 1;
                            support_sensor = "DoorbellClickAlarm";
                        }

                    }
                    if (src[3] == 0) {
                        cmd_on_off_status = 0;
                    }
                    break;
                case 8:
                    // Power-management notifications are always dropped.
                    remove = true;
                    support_power_management = 1;
                    support_sensor = "Power management";
                    break;
                case 9:
                    support_system = 1;
                    support_sensor = "System";
                    break;
                case 10:
                    support_panic = 1;
                    support_sensor = "Emergency";
                    if (src[3] == 0) {
                        cmd_on_off_status = 0;
                    } else {
                        cmd_on_off_status = 1;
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
                case 18:
                    support_co = 1;
                    support_sensor = "CO";
                    // Events 1 to 4 count as active.
                    if (src[5] <= 4 && src[5] >= 1) {
                        cmd_on_off_status = 1;
                    } else {
                        cmd_on_off_status = 0;
                    }
                    break;
            }

            // A status of 0 turns off every type except 6.
            if (src[3] == 0 && src[4] != 6) {
                cmd_on_off_status = 0;
            }

            parse_str += "\n" + support_sensor;

        }

        /**
         * Decodes a setpoint report. src[1] holds the precision in bits 5-7, the unit in bits 3-4
         * and the size in bits 0-2, and src[2] with src[3] hold the value. Example: src[1] = 0x22
         * with value bytes 0x00 and 0xD7 gives precision 1 and 215 / 10 = 21.5, truncated to 21
         * °C. The result is copied to the node's thermostat fields.
         */
        public void parseThermostatData(byte[] src) {
            // The byte is padded to eight binary digits so substring positions match bit
            // positions, with the most significant bit first.
            String precision_str = String.format("%8s", Integer.toBinaryString(src[1] & 0xFF)).replace(' ', '0');
            int precision = Integer.valueOf(precision_str.substring(0, 3), 2);
            int degree_type = Integer.valueOf(precision_str.substring(3, 5), 2);
            int value_size = Integer.valueOf(precision_str.substring(5, 8), 2);

            String front_str = String.format("%16s", Integer.toBinaryString((src[2] & 0xFF) << 8)).replace(' ', '0');
            String back_str = String.format("%16s", Integer.toBinaryString(src[3] & 0xFF)).replace(' ', '0');

            long front = 0;
            long back = 0;

            try {
                // front already holds src[2] shifted into the high byte and back holds src[3]
                // masked to 0..255, so their sum is the 16-bit reading, taken signed below; for
                // example 0x01 and 0x2C give 256 + 44 = 300.
                front = Integer.valueOf(front_str, 2);
                back = Integer.valueOf(back_str, 2);
            } catch (NumberFormatException e) {

            }

            long parse_value = 0;
            // A size of 1 uses src[2] alone, signed.
            if (1 < value_size) {
                parse_value = (short) (front + back);
            } else {
                parse_value = src[2];
            }

            int value = 0;

            is_support_input = 1;

            if (0 != precision) {
                // The int cast truncates toward zero, so 21.5 becomes 21 and -21.5 becomes -21.
                value = (int) (parse_value / Math.pow(10, precision));
            } else {
                value = (int) parse_value;
            }
            // Unit 0 is Celsius; any other unit value is shown as Fahrenheit.
            if (0 == degree_type) {
                parse_str += "\nTemperature ";
                live_str = value;
                scale_str = "°C";
            } else {
                parse_str += "\nTemperature ";
                live_str = value;
                scale_str = "°F";
            }

            temperature_str_Thermostat = live_str;
            temperature_scale_Thermostat = scale_str;
        }

        /**
         * Decodes a multilevel sensor payload: src[0] is the type, and src[1] holds the precision
         * in bits 5-7, the unit in bits 3-4 and the size in bits 0-2. Temperature, luminance,
         * humidity and CH4 fill the node's fields directly; every other type goes through
         * parseSensorValue and parseSensorScale. Example: 0x01, 0x22, 0x00, 0xD7, x is a
         * temperature of 215 / 10 = 21.5 °C.
         */
        public void sensor_type(byte[] src) {
            int sensor_id = src[0];
            int precision = (src[1] >> 5) & 0xFF;
            int scale = (src[1] >> 3) & 0x03;
            int value_size = src[1] & 0x07;

            double value = 0;
            long parse_value = 0;
            // The value bytes run from index 2 up to, but not including, the last byte, and are
            // read big-endian and signed.
            ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(src, 2, src.length - 1));
            if (value_size == 4) {
                parse_value = bb.getInt();
            } else if (value_size == 2) {
                parse_value = bb.getShort();
            } else {
                parse_value = bb.get();
            }

            switch (sensor_id) {
                case 1: //temperature
                    support_temperature = 1;
                    is_support_input = 1;
                    if (0 != precision) {
                        value = (parse_value / Math.pow(10, precision));

                    } else {
                        value = parse_value;
                    }
                    // Temperatures below -50 are stored as 0.
                    if (value < -50) {
                        value = 0;
                    }
                    if (0 == scale) {
                        parse_str += "\nTemperature ";
                        live_str = value;
                        scale_str = "°C";
                    } else {
                        parse_str += "\nTemperature ";
                        live_str = value;
                        scale_str = "°F";
                    }

                    sensor_compare_string = "Temperature";
                    temperature_str = value;
                    temperature_scale = scale_str;
                    break;
                case 3: //luminance
                    support_luminance = 1;

                    is_support_input = 1;

                    // Luminance, humidity and CH4 are rounded to whole numbers, while temperature
                    // keeps its decimals.
                    if (0 != precision) {
                        value = (int) Math.round(parse_value / Math.pow(10, precision));
                    } else {
                        value = Math.round(parse_value);
                    }

                    if (0 == scale) {
                        parse_str += "\nLuminance ";
                        live_str = value;
                        scale_str = "%";
                    } else {
                        parse_str += "\nLuminance ";
                        live_str = value;
                        scale_str = "Lux";
                    }

                    sensor_compare_string = "Luminance";
                    luminance_str = value;
                    luminance_scale = scale_str;
                    break;

                case 5: //humidity
                    support_humidity = 1;
                    is_support_input = 1;
                    if (0 != precision) {
                        value = (int) Math.round(parse_value / Math.pow(10, precision));
                    } else {
                        value = Math.round(parse_value);
                    }

                    if (0 == scale) {
                        parse_str += "\nHumidity ";
                        live_str = value;
                        scale_str = "%";
                    } else {
                        parse_str += "\nHumidity ";
                        live_str = value;
                        scale_str = "Lux";
                    }

                    sensor_compare_string = "Humidity";
                    humidity_str = value;
                    humidity_scale = scale_str;
                    break;
                case 38: //CH4
                    support_ch4 = 1;
                    is_support_input = 1;
                    if (0 != precision) {
                        value = (int) Math.round(parse_value / Math.pow(10, precision));
                    } else {
                        value = Math.round(parse_value);
                    }

                    if (0 == scale) {
                        parse_str += "\nCH4 ";
                        live_str = value;
                        scale_str = "%";
                    } else {
                        parse_str += "\nCH4 ";
                        live_str = value;
                        scale_str = "Lux";
                    }

                    sensor_compare_string = "CH4";
                    ch4_str = value;
                    ch4_scale = scale_str;
                    break;
                default:
                    // Other types are rounded by parseSensorValue; parseSensorScale gets the unit
                    // bits in its precision slot and may set remove.
                    support_multilevel_sensor = 1;

                    live_str = parseSensorValue(parse_value, precision);

                    parseSensorScale(src[0], scale, this);
                    break;

            }
        }

        /**
         * Decodes a meter frame from a multi-channel report. src[4] holds the meter kind in bits
         * 0-4 (named scale here) and the extra bit in bit 7; src[5] holds the size in bits 0-2,
         * the unit in bits 3-4 and the precision in bits 5-7. Example: src[4] = 0x01, src[5] =
         * 0x54 and value bytes 00 00 04 D2 give 1234 / 100 = 12.34 with unit "W".
         */
        private void parseMultiMeterData(byte[] src) {
            int scale = src[4] & 0x1F;
            int ratio = (src[4] & 0x80) == 0x80 ? 1 : 0;

            int precision = src[5] & 0x07;
            int type = (src[5] >> 3) & 0x03;
            int rate = (src[5] >> 5) & 0x07;

            // Here the field receives the byte count, under the name precision.
            power_meter_value_size = precision;

            // Only the power meter takes the extra scale bit
            int power_type = type;
            // Only electric meters (kind 1) switch on power_type, so the extra bit adds 4 for them
            // alone.
            if (1 == ratio) {
                power_type |= 0x04;
            }

            long parse_value = 0;
            // The value starts at index 6 and stops before the last byte, read big-endian and
            // signed.
            ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(src, 6, src.length - 1));
            if (precision == 4) {
                parse_value = bb.getInt();
            } else if (precision == 2) {
                parse_value = bb.getShort();
            } else {
                parse_value = bb.get();
            }

            // rate holds the decimal places, so rate 2 divides by 100.
            if (0 != rate) {
                live_str = (parse_value / Math.pow(10, rate));
            } else {
                live_str = parse_value;
            }

            // Meter kinds 1 to 5 choose the label; any other kind adds no label and no unit.
            switch (scale) {
                case 1:
                    switch (power_type) {
                        case 0:
                            scale_str = "kWh";
                            break;
                        case 1:
                            remove = true;
                            scale_str = "kVAh";
                            break;
                        case 2:
                            scale_str = "W";
                            break;
                        case 3:
                            remove = true;
                            scale_str = "Pulse";
                            break;
                        case 4:
                            scale_str = "V";
                            break;
                        case 5:
                            scale_str = "A";
                            break;
                        case 6:
                            remove = true;
                            scale_str = "P.F";
                            break;
                        case 7:
                            remove = true;
                            scale_str = "M.S.T";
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
                        case 7:
                            remove = true;
                            scale_str = "M.S.T";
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
                        case 7:
                            remove = true;
                            scale_str = "M.S.T";
                            break;
                    }
                    parse_str += "\nWater meter";
                    break;
                case 4:
                    if (0 == type) {
                        scale_str = "kWh";
                    }
                    parse_str += "\nHeating meter";
                    break;
                case 5:
                    if (0 == type) {
                        scale_str = "kWh";
                    }
                    parse_str += "\nCooling meter";
                    break;
            }
        }
    }
}
