package com.cydenex.utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Per-node capability summary that is adjusted by six-byte manufacturerId, which holds the
 * manufacturer, product type and product id words as signed bytes.
 */
public class ZwaveAllInfoData implements Serializable{

	public byte[] manufacturerId;
	public int support_switch_type = -1;
	public int support_sensor_type = -1;
	public AnotherGatewayType device_type = AnotherGatewayType.NORMAL;
	public SpecialZwaveDeviceType zwaveDeviceType = SpecialZwaveDeviceType.NORMAL;
	public int support_other_type = -1;
	public int isMulti = 0;
	/**
	 * Fixed at ten entries, so at most ten channels can be tracked.
	 */
	public boolean[] multi_status = new boolean[10];
	public int isMultiLevel = 0;
	public int[] multi_level_status = new int[10];
	boolean remove = false;
	public ArrayList<CmdStatus> cmd_Status_list = new ArrayList<>();
	public ArrayList<CmdStatus> totalCmdClassList = new ArrayList<>();

	/**
	 * Rewrites device_type, flags and cmd_Status_list for known devices; the first block of checks
	 * can each set device_type, then at most one branch of the else-if chain runs, and many of
	 * those return early.
	 */
	private void adjustSpecialDeviceForManufactureId()
	{
		// Confio ZMOTE

		if(manufacturerId == null)
		{
			return;
		}

		// Bytes are signed, so 0xAA is written as -86 and any value above 127 appears negative.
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

		if(manufacturerId[0] == 4 && manufacturerId[1] == 25 && manufacturerId[2] == 0 && manufacturerId[3] == 4 && manufacturerId[4] == -64 && manufacturerId[5] == 5)
		{
			device_type = AnotherGatewayType.ZWAVE_IR_REPEATER;
		}




		// This must run after the specific checks above so that a recognised 0x0265 device keeps
		// its type and only unrecognised ones fall back to SV_UNKNOWN_DEVICE.
		if(manufacturerId[0] == 2 && manufacturerId[1] == 101 && device_type == AnotherGatewayType.NORMAL )
		{
			device_type = AnotherGatewayType.SV_UNKNOWN_DEVICE;
		}

        // This branch returns early, so the chain below, including the Yale and FENV cases, never
        // runs for this device.
        if(manufacturerId[0] == 1 && manufacturerId[1] == 60 && manufacturerId[2] == 0 && manufacturerId[3] == 5 && manufacturerId[4] == 0 && manufacturerId[5] == 81)
        {  //TSA-100R-B4  Sensor
            for(CmdStatus status:cmd_Status_list)
            {
                if(status.cmd_class == 51) // mark for rssi
                {
                    // Removing inside a for-each over the live list is only tolerated because the
                    // break exits before the iterator advances again; without the break the next
                    // step throws ConcurrentModificationException.
                    cmd_Status_list.remove(status);
                    break;
                }
            }
            return;
        }

		if(manufacturerId[0] == 0 && manufacturerId[1] == 104 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 0 && manufacturerId[5] == 11 ) //Yale_Motion_sensor
		{
			// The loop walks a copy, so removing from cmd_Status_list inside it cannot disturb the
			// iteration; later branches use the same pattern for that reason.
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x25) // mark for switch
					cmd_Status_list.remove(status);
			}

		}

		else if(manufacturerId[0] == 1 && manufacturerId[1] == 95 && manufacturerId[2] == 49 && manufacturerId[3] == 65 && manufacturerId[4] == 81 && manufacturerId[5] == 2) //FENV-2
		{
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
			// Only fields are changed here, no removal, so iterating the live list directly is
			// fine.
			for(CmdStatus status:cmd_Status_list)
			{
				if(status.cmd_class == 67 )
				{
					// -1 is stored as 0xFF, matching the trailing note; the Caliente branch swaps
					// the two values.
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
				if(status.cmd_class == 0x60)  // remove multi Dimmer
				{
					if((status.parameters[2] & 0x00ff) == 0x26)
						cmd_Status_list.remove(status);
					// isMultiLevel is cleared for any 0x60 entry, even one whose encapsulated
					// class is not 0x26 and so stays in the list.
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
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x25)
				 cmd_Status_list.remove(status);
			}

		}
		else if(manufacturerId[0] == 1 && manufacturerId[1] == 89 && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] == 0x53) // eDemand_ProductID 0001:0053
		{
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
					// Every class other than 0x26 is dropped, so only the multilevel switch entry
					// survives for this device.
					cmd_Status_list.remove(status);
				}
			}

		}

		else if(manufacturerId[0] == 1 && manufacturerId[1] == 89 && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] == 0x51) // EDM-ZRE03-A
		{
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x25 || status.cmd_class == 0x33)
				 cmd_Status_list.remove(status);
			}

		}

		else if(manufacturerId[0] == 0 && manufacturerId[1] == -122 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] == 100) // zwavesipcbridge
		{
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x33) // remove rssi info
				  cmd_Status_list.remove(status);

				// An entry that is both 0x33 and this case cannot occur, so at most one removal
				// per entry happens and the second remove cannot misfire.
				if(status.cmd_class == 0x31 && (status.parameters[0] & 0xff) == 0x15) // remove sensor type 0x15
				  cmd_Status_list.remove(status);
			}

			support_switch_type = -1; // disable switch;
			support_sensor_type=1;
			return;
		}


		else if(manufacturerId[0] == 1 && manufacturerId[1] == 84 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 0 && manufacturerId[5] == 10) // relay combo
		{
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class != 0x25 && status.cmd_class != 0x32 && status.cmd_class != 0x5b && status.cmd_class != 0x31)
				{
					cmd_Status_list.remove(status);
					continue;
				}
				// parameters[0] is compared without masking; this works for 0x20 since it is below
				// 128.
				if(status.cmd_class == 0x31 && status.parameters[0] != 0x20)   // keep only sensor type 0x20
					cmd_Status_list.remove(status);
			}
			support_switch_type=1;
			return;

		}

		else if(manufacturerId[0] == 1 && manufacturerId[1] == 89 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] == 83) // SmartSocket
		{
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 0x31 && (status.parameters[0] & 0xff) == 0x01) // remove sensor type 0x01
					cmd_Status_list.remove(status);
			}
			return;
		}

		else if(manufacturerId[0] == 2 && manufacturerId[1] == 101 && manufacturerId[2] == -86 && manufacturerId[3] == 3 && manufacturerId[4] == 5 && manufacturerId[5] == 1)
		{
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))   // scene support
			{
				if(status.cmd_class == 0x5b)
					status.support_scene_control = 9;
			}
			return;
		}
		else if(DeviceUtil.is4MultiChannelSensorDevice(manufacturerId))
		{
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

			for(CmdStatus status:cmd_Status_list)
			{
				if(status.cmd_class == 0x5b && status.cmd == 3) // command report,
					status.support_scene_control = 10;
			}
			return;
		}

		else if(manufacturerId[0] == 0 && manufacturerId[1] == -122 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] ==-127  ) // Zooz Toggle Switch
		{

			for(CmdStatus status:cmd_Status_list)
			{
				if(status.cmd_class == 0x5b && status.cmd == 3) // command report,
					status.support_scene_control = 11;
			}
			return;
		}
		else if(manufacturerId[0] == 1 && manufacturerId[1] == -101 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 34 && manufacturerId[5] == 0 ) // Caliente 922
		{

			for(CmdStatus status:cmd_Status_list)
			{
				if(status.cmd_class == 0x5b && status.cmd == 3) // command report,
				{

					status.support_scene_control = 12;
					// A zero in parameters[2] means released and overrides the key attribute in
					// parameters[1].
					if(status.parameters[2] == 0) // released
					{
						status.live_str = 0;
						continue;
					}

					// Only the low three bits of parameters[1] select the key attribute; values 1,
					// 2 and 7 leave live_str as it was.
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
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				if(status.cmd_class == 37 || status.cmd_class == 38)
				{
					cmd_Status_list.remove(status);
				}
				else if(status.cmd_class == 96)  // parse fan switch;
				{
					// Endpoint 1 is expected to be the switch (class 38) and endpoint 2 the fan
					// (class 37); anything else at that endpoint is swapped for the other
					// endpoint's entry.
					int endPoint = status.parameters[0] & 0xff;
					int type = status.parameters[2]& 0xff;

					switch (endPoint)
					{
						case 1: // switch
							if(type!= 38) // switch is multi
							{
								multi_status[0] = false;
								cmd_Status_list.remove(status);
								// isMulti is lowered for the removed entry and raised again only
								// if a replacement is actually inserted, so the count tracks the
								// list.
								isMulti--;
								for(CmdStatus switchStatus:totalCmdClassList)
								{
									// parameters[0] is compared unmasked here, unlike the masked
									// endPoint above; both work for small endpoint numbers.
									if(switchStatus.cmd_class == 96 && switchStatus.parameters[0] == 2)
									{
										// The contains check stops the same replacement entry from
										// being inserted twice when more than one mismatched entry
										// is found.
										if(!cmd_Status_list.contains(switchStatus))
										{
											// add(1, ...) requires at least one element left in
											// cmd_Status_list, otherwise it throws
											// IndexOutOfBoundsException; index 0 below has no such
											// limit.
											cmd_Status_list.add(1,switchStatus);
											isMulti++;
										}
										break;
									}

								}
							}
							break;

						case 2: // Fan
							if(type!= 37)
							{
								// Index 1 is the fan slot in multi_level_status while index 0
								// above is the switch slot in multi_status, in line with the
								// endpoint roles.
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
			support_other_type = 1;
			return;
		}
		else if(manufacturerId[0] == 1 && manufacturerId[1] == -101 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 2 && manufacturerId[5] == 3)
		{
			// keep only sensor of endpoint 1
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
				// Endpoint 1 keeps only its class 50 entry; other endpoints are left untouched.
				if(status.cmd_class == 96 && (status.parameters[0] & 0xff) == 1 && (status.parameters[2] & 0xff) != 50)
					cmd_Status_list.remove(status);
			}
			return;
		}
		else if(manufacturerId[0] == 1 && manufacturerId[1] == -101 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 2 && manufacturerId[5] == 10)
		{
			for(CmdStatus status:new ArrayList<CmdStatus>(cmd_Status_list))
			{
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
                if(status.cmd_class == 38)
                {
                    status.support_buzzer = -1;
                    status.support_alarm = -1;
                    status.support_multilevel_switch = 1;
                    status.support_switch = 1;
                    // The leading newline is part of the display text stored in parse_str.
                    status.parse_str = "\nDimmer";
                    status.sensor_type_value = 0x7;
                }

            }
        }

	}

}
