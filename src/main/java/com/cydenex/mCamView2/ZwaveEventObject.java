/*
 * Serializable description of a Z-Wave event condition: node, comparison, command class, command
 * and parameter bytes, plus display strings. getEventArray packs these into a 32-slot Character
 * array: 0 node, 1 compare, 4 length, 5 class, 6 command, 7 onward parameters. Slots 2, 3 and any
 * not written stay null. When add_device_success is 1, classes other than 113 (0x71) are rewritten
 * as a fixed 0x71 report whose type comes from parameters[1]. Class 113 events have their copied
 * bytes normalised in slots 7, 10, 11 and 12.
 */
package com.cydenex.mCamView2;

import java.io.Serializable;

public class ZwaveEventObject implements Serializable {
	public int node_id;	
	public int compare;
	public int cmdLen;
	public int cmd_class;
	public int cmd;
	public byte[] parameters;
	public int input_value;
	public int is_Celsius = 0;// enum{FALSE,TRUE};
	public String sensor_compare_string;
	public String parse_str;

	public Character[] getEventArray(int add_device_success)
	{
		Character []event = new Character[32];
		int parameter_len;
		// Casting an int to char keeps only its low 16 bits.
		event[0] = (char)node_id;
		event[1] = (char)compare;
		event[4] = (char)cmdLen;
		event[5] = (char)cmd_class;
		event[6] = (char)cmd;
		if(1 == add_device_success)// when add device,device send value to camera disguised as device get to device
		{
			if(cmd_class == 113)
            {
                // For example cmdLen 9 copies 7 bytes into slots 7 to 13. parameters must hold at
                // least cmdLen - 2 bytes, and cmdLen may be at most 27 to stay inside 32 slots.
                parameter_len = cmdLen - 2;
                int index=7;
                for (int i = 0; i < parameter_len; i++) {
                    event[index]=(char)parameters[i];
                    index++;
                }

                // there have value
                event[10] = (char)0xff;

                // Slot 11 must have been filled by the copy (cmdLen at least 7), since switching
                // on a null Character throws; values outside 1 to 7 leave the slots as copied.
                switch(event[11])
                {
                    case 0x01:
                        event[11] = 0x01;
                        break;
                    case 0x02:
                        event[11] = 0x02;
                        break;
                    case 0x03:
                        event[11] = 0x03;
                        break;
                    case 0x04:
                        event[11] = 0x04;
                        break;
                    case 0x05:
                        // Types 5 and 6 also force slot 7 to the type and slot 12 to a fixed
                        // value.
                        event[7] = 0x05;
                        event[11] = 0x05;
                        event[12] = 0x02;
                        break;
                    case 0x06:
                        event[7] = 0x06;
                        event[11] = 0x06;
                        event[12] = 0x16;
                        break;
                    case 0x07:
                        event[7] = 0x07;
                        event[11] = 0x07;
                        // For example a copied slot 12 of 0x02 becomes 0x03, while 0x05 becomes
                        // 0x08.
                        if((event[12] == 0x02) || (event[12] == 0x03))
                            event[12] = 0x03;
                        else
                            event[12] = 0x08;
                        break;
                }
            }
			else
			{
				// rewrite the event as a cmd_class 0x71 report
				event[4] = 0x09;// parameter_len + 2(cmd_len = parameter_len - 2)
				event[5] = 0x71;
				event[6] = 0x05;
				event[7] = 0x00;
				// event[8] precision
				event[8] = 0x00;
				// event[9] scale
				event[9] = 0x00;
				event[10] = 0xff;// sensor should is 0xff
				// parameters needs at least two bytes. For example parameters[1] = 0x06 gives slot
				// 11 = 0x05 and slot 12 = 0x02. A value with no case, such as 0x07, leaves slot 11
				// null.
				switch(parameters[1])
				{
					case 0x02:
						event[11] = 0x01;
						break;
					case 0x03:
						event[11] = 0x02;
						break;
					case 0x04:
						event[11] = 0x03;
						break;
					case 0x05:
						event[11] = 0x04;
						break;
					case 0x06:
						event[11] = 0x05;
						event[12] = 0x02;
						break;
					case 0x08:
						event[11] = 0x07;
						event[12] = 0x03;
						break;
					case 0x0a:
						event[11] = 0x06;
						event[12] = 0x16;
						break;
					case 0x0c:
						event[11] = 0x07;
						event[12] = 0x08;
						break;
				}
			}	
		}
		else
		{
			// Without add_device_success the parameters are copied for every class, and only class
			// 113 is then normalised.
			parameter_len = cmdLen - 2;
			int index=7;
			for (int i = 0; i < parameter_len; i++) {
				event[index]=(char)parameters[i];
				index++;
			}

			if(cmd_class == 113)
            {
                // there have value
                event[10] = (char)0xff;

                // Here each type 1 to 7 is copied into slot 7 as well. Type 7 keeps its copied
                // slot 12, unlike the add-device path above.
                switch(event[11])
                {
                    case 0x01:
                        event[7] = 0x01;
                        event[11] = 0x01;
                        break;
                    case 0x02:
                        event[7] = 0x02;
                        event[11] = 0x02;
                        break;
                    case 0x03:
                        event[7] = 0x03;
                        event[11] = 0x03;
                        break;
                    case 0x04:
                        event[7] = 0x04;
                        event[11] = 0x04;
                        break;
                    case 0x05:
                        event[7] = 0x05;
                        event[11] = 0x05;
                        event[12] = 0x02;
                        break;
                    case 0x06:
                        event[7] = 0x06;
                        event[11] = 0x06;
                        event[12] = 0x16;
                        break;
                    case 0x07:
                        event[7] = 0x07;
                        event[11] = 0x07;
                        break;
                }
            }
		}
		return event;
	}
}
