package com.cydenex.utility;

import com.cydenex.mCamView2.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ZwaveAllInfoData implements Serializable{
	private static final long serialVersionUID = 1L;
	private static final int MAX_CHANNEL_NUMBER = 10;
	
	public int node_id;
	public String node_name;
	public byte manufacturerId[];
	public int basic;
	public int generic;
	public int specific;
	public int capability;
	public int security;
	public int reserved;
	public int num_cmds;
	public int inactive_hours;
	public String support_sensor;
	public double temperature_str;
	public double humidity_str;
	public double luminance_str;
	public double ch4_str;
	public double temperature_str_Thermostat;
	public int support_notification_type = -1;
	public int support_routing_sensor_binary = -1;
	public int support_switch_type = -1;
	public int support_sensor_type = -1;
	public AnotherGatewayType device_type = AnotherGatewayType.NORMAL;
	public SpecialZwaveDeviceType zwaveDeviceType = SpecialZwaveDeviceType.NORMAL;
	public int support_other_type = -1;
	public boolean alarm_switch = false;
	public boolean curtain_support = false;
	public boolean switch_support = false;
	public int totalChannel = 0;
	public int isMulti = 0;
	public boolean multi_status[] = new boolean[MAX_CHANNEL_NUMBER];
	public int isMultiLevel = 0;
	public int multi_level_status[] = new int[MAX_CHANNEL_NUMBER];
	public HashMap<Integer, String> multi_channel_name = new HashMap<Integer, String>();
	public int is_WarmWhite = -1;
	public int is_CoolWhite = -1;
	public int is_Red = -1;
	public int is_Green = -1;
	public int is_Blue = -1;
	boolean remove = false;
	boolean color_increase = false;
	
	public ArrayList<CmdStatus> cmd_Status_list = new ArrayList<CmdStatus>();
	public int colorful_power_on_off_status = 0;
	public String temperature_scale = null;
	public String humidity_scale = null;
	public String luminance_scale = null;
	public String ch4_scale = null;
	public String wallcontroller_str = null;
	public String wallcontroller_scale = null;
	public String temperature_scale_Thermostat = null;
	
	public int fanPower = -1;
	public int airStatus = -1;
	public int support_irController = -1;
	public int isSceneControllerSupportCH8 = -1;
	public boolean hasWakeupFunc = false;
	public int wakeupTime = -1;
	public int minWakeupTime = -1;
	public int maxWakeupTime = -1;
	public int defWakeupTime = -1;
	public int stepWakeupTime = -1;
	public SceneSupportType sceneSupportType = SceneSupportType.NORMAL;
	public int supportSupportedCounts = -1;
	public int sceneSupportActions = 0;
	public HashMap<Integer, Integer> sceneNoIdenticalSupportActions = new HashMap<Integer, Integer>();
	public int themostatSetpointTempValue = -1;
	public String extGateway = "";
	public String nessMasterCode = "";
	public int extensionChannelNumbers = 0;
	public double firmwareVersion = -1;
	public boolean thermostatHasOnOff = false;
	public ArrayList<CmdStatus> totalCmdClassList = new ArrayList<CmdStatus>();
	private ArrayList<Integer> allCmdClassList = new ArrayList<>();
	
	/**
	 * Every call records the class in allCmdClassList (no duplicates) and the entry in
	 * totalCmdClassList (always), but cmd_Status_list gets it only when neither the curtain/switch
	 * pair nor the remove flag consumes it. All adjustments below then rerun over the whole list
	 * on every call, so each must cope with a list it has already adjusted.
	 */
	public void create_CmdStatus_obj(int node_id,int cmd_class,int cmd_len,byte parameter[],int power,int temperature,int curtain,int multi_switch) 
	{
		if (!allCmdClassList.contains(cmd_class))
		{
			allCmdClassList.add(cmd_class);
		}
		CmdStatus obj = new CmdStatus(node_id,cmd_class,cmd_len,parameter,power,temperature,curtain,multi_switch);
		totalCmdClassList.add(obj);
		// When both flags are set, this entry is dropped and both flags are cleared, so only this
		// one call is affected. remove is likewise a one-shot flag, cleared after skipping a
		// single entry.
		if( curtain_support && switch_support ) {
			curtain_support = false;
			switch_support = false;
		} else if( !remove )
			cmd_Status_list.add(obj);
		else
			remove = false;

		// The sorts run before the removals because several removals drop only the first matching
		// entry, so list order decides which one goes.
		sortCommandClass();
		sortSpecialCommandClass();
		adjustSpecialDeviceForCommandClassSensorBinary(curtain);
		adjustSpecialDoorLockDevice(multi_switch);
		adjustSceneControlAndWallControl();
		checkIsAvIrExtender();
		adjustSpecialDeviceForManufactureId();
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
		// Reads the third parameter byte, so a 0x60 entry must carry at least 3 bytes. The
		// anyMatch also counts the entry just added, if it was kept.
		if (cmd_class == 0x60 && !remove
				&& support_sensor_type == 1 && support_switch_type != 1) {
			int type = parameter[2] & 0xff;
			// Switch-type promotion. changeDeviceTypeForDoubleSwitch has already run above, so it
			// cannot undo this for that device.
			if ((type == 0x25 || type == 0x26)
					&& cmd_Status_list.stream().anyMatch(cmd -> cmd.cmd_class == 0x60)) {
				support_switch_type = 1;
				support_sensor_type = -1;
			}
		}
		// Runs only when a 0x43 entry arrives and was kept. The class test uses allCmdClassList,
		// which also holds classes whose entries were dropped.
		if (!remove && cmd_class == 0x43)
		{
			checkIsThermostat(obj);
		}
	}

	private void checkIsThermostat(CmdStatus cmdStatus)
	{
		// With 0x44, 0x40 and 0x43 all present, the setpoint marking needs the DeviceUtil check to
		// pass. With 0x40 and 0x43 but no 0x44, it is applied unconditionally.
		if (allCmdClassList.contains(0x44) && allCmdClassList.contains(0x40) 
			&& allCmdClassList.contains(0x43))
		{
			if (DeviceUtil.checkIsSetpointThermostatAndSupportOnOff(manufacturerId))
			{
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

	private void adjustSceneControlAndWallControl()
	{
		if (manufacturerId == null)
		{
			return;
		}

		// Indexes six bytes of manufacturerId, so a shorter non-null array throws
		// ArrayIndexOutOfBoundsException. Byte literals above 0x7f need a (byte) cast, as used
		// elsewhere, or they never match.
		if (manufacturerId[0] == 0x01 && manufacturerId[1] == 0x3c
			&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x09
			&& manufacturerId[4] == 0x00 && manufacturerId[5] == 0x22)
		{
			// Iterates over a copy so entries can be removed from cmd_Status_list without a
			// ConcurrentModificationException.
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
		for (CmdStatus cmd : tempList)
		{
			// If several wall-controller 0x20 entries exist, only the last one seen is kept as
			// removeItem.
			if (cmd.cmd_class == 0x20 && cmd.support_wall_controller > 0)
			{
				removeItem = cmd;
				isGateway = true;
			}
			else if (cmd.cmd_class == 0x5b)
			{
				hasMeterCommand = true;
			}
		}

		// The wall-controller entry is removed only when a 0x5b entry is also present. Otherwise
		// the list is left unchanged.
		if (isGateway && hasMeterCommand)
		{
			cmd_Status_list.remove(removeItem);
			return;
		}
	}

	private void adjustSpecialDeviceForCommandClassSensorBinary(int multiswitch)
	{
		if (manufacturerId == null)
		{
			return;
		}

		if (manufacturerId[0] == 0x01 && manufacturerId[1] == 0x54
			&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x04
			&& manufacturerId[4] == 0x00 && manufacturerId[5] == 0x14)
		{
			ArrayList<CmdStatus> tempList = new ArrayList<CmdStatus>(cmd_Status_list);
			for (CmdStatus cmd : tempList)
			{
				if (cmd.cmd_class == 0x30 )
				{
					// The second parameter byte selects the sensor kind, and the first byte
					// becomes the on/off status. Each 0x30 entry must hold at least 2 bytes.
					if ((cmd.parameters[1] & 0xff) == 1)
					{
						cmd.support_mold_detection = 1;
						cmd.cmd_on_off_status = cmd.parameters[0] & 0xff;
						cmd.sensor_type_value = 0x85;
					}
					else
					{
						// This argument comes from the caller's curtain value. With value 1,
						// non-matching 0x30 entries are dropped.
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
		
		// Default path for other manufacturers. When the argument is 1, every 0x30 entry is
		// removed.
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
	
	private void adjustSpecialDoorLockDevice(int curtain)
	{
		if (manufacturerId == null)
		{
			return;
		}	
		// Devices matched by DeviceUtil.isYaleDevice keep all their 0x71 entries.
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
	
	private void sortCommandClass()
	{
        if (cmd_Status_list.size() > 1)
		{
	        // Collections.sort is stable, so pairs that compare as 0 keep their arrival order.
	        // Apart from putting 0x26 ahead of 0x33, the comparator only orders 0x60 entries that
	        // share their third byte, using the first byte. These compare as signed bytes, so 0x80
	        // (-128) sorts before 0x01.
	        Collections.sort(cmd_Status_list, (lhs, rhs)
	                -> lhs.cmd_class == 0x26 && rhs.cmd_class == 0x33 ? -1
	                : (lhs.cmd_class == 0x60 && rhs.cmd_class == 0x60)
                        && lhs.parameters[2] == rhs.parameters[2] ? lhs.parameters[0] > rhs.parameters[0] ? 1
                        : lhs.parameters[0] < rhs.parameters[0] ? -1 : 0 : 0);
		}
	}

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
		        // Any pair whose right side is 0x25 compares as -1. The outcome depends on the
		        // sort's merge order together with its stability.
		        Collections.sort(cmd_Status_list, (lhs, rhs)
		                -> (rhs.cmd_class == 0x25) ? -1 : 0);
			}
		}
	}

	private void removePowerSersorForMationSensor()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isMationSensor()) {
			return;
		}

		// The break right after remove is required. Removing inside a for-each and then continuing
		// throws ConcurrentModificationException, so only the first match is dropped per call.
		// Later calls drop further matches one at a time.
		for(CmdStatus obj1 : cmd_Status_list) {
			// scale_str must be non-null here, or isEmpty throws.
			if (obj1.support_multilevel_sensor == 1 && !obj1.scale_str.isEmpty()
					&& obj1.scale_str.equalsIgnoreCase("Watt")) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	private boolean isMationSensor() {
		return(manufacturerId[0] == 0x00 && manufacturerId[1] == (byte) 0x86
				&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x02
				&& manufacturerId[4] == 0x00 && manufacturerId[5] == 0x64);
	}

	private void removeMultiLevelSensorForNeoPIR()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isNeoPIR()) {
			return;
		}

		// Drops the first multilevel-sensor entry on each call, so repeated calls drop them all
		// one by one.
		for(CmdStatus obj1 : cmd_Status_list) {
			if (obj1.support_multilevel_sensor == 1) {
				cmd_Status_list.remove(obj1);
				break;
			}
		}
	}

	private boolean isNeoPIR() {
		return(manufacturerId[0] == 0x02 && manufacturerId[1] == 0x58
				&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x03
				&& manufacturerId[4] == 0x10 && manufacturerId[5] == (byte) 0x83);
	}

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

	private boolean isFibaroButton() {
		// Only five bytes are compared, so any sixth byte matches. The same holds for
		// isFibaroCurtain and isFibaroKeyfob.
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x0F
				&& manufacturerId[2] == 0x0F && manufacturerId[3] == 0x01
				&& manufacturerId[4] == 0x20);
	}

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

	private boolean isFibaroCurtain() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x0F
				&& manufacturerId[2] == 0x03 && manufacturerId[3] == 0x02
				&& manufacturerId[4] == 0x30);
	}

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

	private boolean isFibaroKeyfob() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x0F
				&& manufacturerId[2] == 0x10 && manufacturerId[3] == 0x01
				&& manufacturerId[4] == 0x20);
	}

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

	private boolean isMultiChannel() {
		return(manufacturerId[0] == 0x00 && manufacturerId[1] == (byte) 0x97
				&& manufacturerId[2] == 0x11 && manufacturerId[3] == 0x22
				&& manufacturerId[4] == 0x45 && manufacturerId[5] == 0x01);
	}

	private void changeDeviceTypeForDoubleSwitch()
	{
		if (manufacturerId == null) {
			return;
		}

		if (!isDoubleSwitch()) {
			return;
		}

		// Reapplied on every call, overriding any sensor-type setting made by earlier steps.
		support_other_type = 1;
		support_switch_type= 1;
		support_sensor_type = -1;
	}

	private boolean isDoubleSwitch() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x0F
				&& manufacturerId[2] == 0x04 && manufacturerId[3] == 0x03
				&& manufacturerId[4] == 0x30 && manufacturerId[5] == 0x00);
	}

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

	private boolean isPIR() {
		// Three accepted identifiers. The third is the same one that isNeoPIR accepts, so that
		// device also passes through removeMultiLevelSensorForNeoPIR.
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

	private boolean isFlood() {
		return(manufacturerId[0] == 0x01 && manufacturerId[1] == 0x09
				&& manufacturerId[2] == 0x20 && manufacturerId[3] == 0x1c
				&& manufacturerId[4] == 0x1c && manufacturerId[5] == 0x01) ||
		 (manufacturerId[0] == 0x02 && manufacturerId[1] == 0x58
				&& manufacturerId[2] == 0x00 && manufacturerId[3] == 0x03
				&& manufacturerId[4] == 0x00 && manufacturerId[5] == (byte) 0x85);
	}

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

	private void removeMultiLevelSensorMeterWithMeterCmd()
	{
		boolean hasmeterCmd = hasMeterCmd();
		boolean hasCmd31Power = hasMultiLevelSensorMeter();

		// When only the multilevel-power test is true, the entry it found is the one removed. So a
		// lone 0x31 power entry is dropped even with no 0x32 present.
		if (hasmeterCmd || hasCmd31Power) {
			for(CmdStatus obj1 : cmd_Status_list) {
				// parse_str is compared with the resource id written as a decimal string, not with
				// the localized text. parse_str must be non-null for every 0x31 entry.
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
				// The result reflects only the first 0x31 entry. A power entry that comes after
				// another 0x31 entry is not seen.
				hasCmd31Power = cmd.parse_str.equals(R.string.power +"");
				break;
			}
		}

		return hasCmd31Power;
	}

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

}
