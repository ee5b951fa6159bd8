package com.cydenex.utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder for one device's generic/specific class pair and its per-command-class
 * status entries; CmdStatus is a non-static inner class, so each entry is tied to this outer
 * instance and serializes it along with itself.
 */
public class ZwaveAllInfoData implements Serializable {

	public int generic;
	public int specific;

	/**
	 * Set by CmdStatus when an entry has no usable sensor type, is a colour-switch entry, or is a
	 * setpoint class 64/68 entry made redundant by a thermostat reading.
	 */
	boolean remove = false;

	/**
	 * Entries are removed while other entries iterate it, so the removal loops below work on a
	 * copy to avoid ConcurrentModificationException.
	 */
	public ArrayList<CmdStatus> cmd_Status_list = new ArrayList<CmdStatus>();

	/**
	 * Shared across all entries; written by the colour-switch branch of the constructor and by
	 * updateColorfulPowerOnOffStatus.
	 */
	public int colorful_power_on_off_status = 0x00;

	public class CmdStatus implements Serializable {
		public int cmdLen;
		public int cmd_class;
		public int cmd;
		public byte[] parameters;
		public int generic;
		public int specific;

		public int device_support_type;
		public double live_str;
		public String parse_str = "";

		/**
		 * Every support_* flag uses -1 for unsupported and 1 for supported; the constructor tests
		 * them with "1 <=" or "== 1", so any value of 1 or more counts as supported for most
		 * flags.
		 */
		public int support_temperature = -1; // temperature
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
		public int support_power_meter = -1;
		public int support_door_lock = -1;
		public int support_intrusion = -1;

		public int routing_sensor_binary = -1;
		/**
		 * 0x00 matches the curtain code, so an entry whose type was never resolved by the chain
		 * below cannot be told from a curtain by this field alone; -1 marks the fallthrough case.
		 */
		public int sensor_type_value = 0x00;

		public int support_wall_switch = -1;
		public int support_buzzer = -1;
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
		public int support_door_lock_security = -1;
		public int support_inactive_alarm = -1;
		public int support_sound_switch = -1;
		public int support_doorbell_click_alarm = -1;

		public int cmdLen_sensor;
		public int cmd_on_off_status;
		public int isControllble;


		public CmdStatus(int cmdLen, int cmd_class, int cmd, byte[] parameters, int generic, int specific, int device_support_type, int routing_sensor_binary) {
			this.cmdLen = cmdLen;
			this.cmd_class = cmd_class;
			this.cmd = cmd;
			this.parameters = parameters;
			this.generic = generic;
			this.specific = specific;
			this.device_support_type = device_support_type;
			this.routing_sensor_binary = routing_sensor_binary;
			// Must run before the chain below, because the chain only reads the flags that parsing
			// sets.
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
				// The wired detector maps to 0x80 for short sensor payloads (cmdLen_sensor below
				// 3), the same code later used for multilevel sensors.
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
				// No feature matched: flagged for removal and typed -1.
				remove = true;
				sensor_type_value = -0x01;
			}

		}

		@Override
		protected Object clone() throws CloneNotSupportedException {

			return super.clone();
		}

		/**
		 * Class 38 entries share one on/off state; the outer field ends up with the given value if
		 * any such entry exists and is left alone otherwise.
		 */
		private void updateColorfulPowerOnOffStatus(int cmdOnOffStatus) {
			for (CmdStatus cmdStatusTemp : cmd_Status_list) {
				if (cmdStatusTemp.cmd_class == 38) {
					cmdStatusTemp.cmd_on_off_status = cmdOnOffStatus;
					colorful_power_on_off_status = cmdOnOffStatus;
				}
			}
		}

		/**
		 * Returns false only for generic 0x18 / specific 0x01, where the on/off state is taken
		 * from parameters[0]; that case needs a non-empty parameters array or it throws
		 * ArrayIndexOutOfBoundsException.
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
							cmd_on_off_status = (int) parameters[0];
							// Byte.intValue is signed, so a parameter byte of 0xFF gives -1 here,
							// not 255.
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
		 * Only sensor type 0x08 is handled; other types leave every flag unchanged.
		 */
		public void sensor_multilevel_type(int sensor_type, int sensor_subtype) {
			switch (sensor_type) {
				case 0x08: {

					switch (sensor_subtype) {
						case 0x06: { //TEMPERATURE
							// Reads parameters[1], so parameters must hold at least two bytes for
							// subtype 0x06.
							if (parameters[1] == 0x42) //F
							{
								support_setpoint_thermostat = 1;

								// remove_setpoint_thermostat
								ArrayList<CmdStatus> copyCmdlist = new ArrayList<CmdStatus>(cmd_Status_list);
								// Iterates a copy so that removing class 68 and 64 entries from
								// the live list does not break the loop.
								for (CmdStatus cs_R : copyCmdlist) {
									if (cs_R.cmd_class == 68) {
										cmd_Status_list.remove(cs_R);
									}
									if (cs_R.cmd_class == 64) {
										cmd_Status_list.remove(cs_R);
									}
								}
								// The current entry is not necessarily in the list yet, so it is
								// marked through remove instead of being deleted.
								if (cmd_class == 64) {
									remove = true;
								}
								if (cmd_class == 68) {
									remove = true;
								}
							} else {
								support_thermostat = 1;
								support_temperature = -1;

								// Any existing setpoint-thermostat entry cancels the thermostat
								// flag just set, leaving both thermostat and temperature at -1 for
								// this entry.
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
		 * Flags are only ever raised here, never cleared, and each matching case appends a line to
		 * parse_str, so calling this twice duplicates the text.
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
						// Subtypes 0x03 and 0x04 of type 0x10 are accepted but set no flag.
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
							// A repeater also raises switch flags, but the constructor's chain
							// tests support_switch first, so it is typed as a switch (0x01), not
							// 0x82.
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

		private int convertWakeupTime(byte[] buffer) {
			// Big-endian 24-bit value from the first three bytes, each masked to unsigned; e.g.
			// {0x00, 0x0E, 0x10} gives 0x0E10 = 3600. Needs at least three bytes.
			return ((buffer[0x00] & 0xff) << 0x10) + ((buffer[0x01] & 0xff) << 0x08) + (buffer[0x02] & 0xff);
		}
	}
}
