package com.cydenex.utility;

import com.cydenex.mCamView2.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ZwaveAllInfoData implements Serializable {

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * ZwaveAllInfoData, and serializing a CmdStatus also writes out that enclosing object.
     */
    public class CmdStatus implements Serializable {
        private static final long serialVersionUID = 1L;
        public int cmdLen;
        public int cmd_class;
        public int cmd;
        public byte[] parameters;
        public int generic;
        public int specific;
        public int cmdLen_sensor;
        public int cmd_multi_status;
        public int cmd_on_off_status;
        public int device_support_type;
        public int isControllble;
        public String parse_str = "";
        public String scale_str = "";
        public double live_str;
        public String sensor_compare_string;

        /**
         * Every support flag starts at -1. The checks in this class only test for the value 1, so
         * both -1 and 0 count as not supported there.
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
        public int routing_sensor_binary = -1;

        /**
         * Unlike the support flags, this one starts at 0 rather than -1.
         */
        public int sensor_type_value = 0;

        public YaleDoorLockEventType doorLockEventType = YaleDoorLockEventType.Unknown;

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
    }
    /**
     * Package-private and only ever set to true inside this class, from the default branch of
     * parseSensorScale.
     */
    boolean remove = false;

    public byte[] manufacturerId;
    /**
     * The check methods remove entries from this list in place, so callers that hold a reference
     * to it will see the entries disappear.
     */
    public ArrayList<CmdStatus> cmd_Status_list = new ArrayList<CmdStatus>();

    /**
     * -1 means no data has been parsed yet. Once parsed, the value is whatever data[0] held, which
     * may be negative.
     */
    public int fanPower = -1;
    public int airStatus = -1;

    // An AV/IR extender keeps only its command class 0x72 entries
    private void checkIsAvIrExtender() {
        boolean isIrExtender = false;
        for (CmdStatus cmd : cmd_Status_list) {
            if (cmd.cmd_class == 0x72 && cmd.support_avir_extender == 1) {
                isIrExtender = true;
                break;
            }
        }
        if (isIrExtender) {
            // The loop walks over a copy because removing from cmd_Status_list while iterating it
            // directly would throw ConcurrentModificationException.
            for (CmdStatus cmd : new ArrayList<>(cmd_Status_list)) {
                if (cmd.cmd_class != 0x72) {
                    cmd_Status_list.remove(cmd);
                }
            }
        }
    }

    // A panic device drops its command class 0x5B entries
    private void checkIsPanic() {
        // Despite the variable name, this becomes true only when a 0x72 entry also has
        // support_panic set to 1, not just because a 0x72 entry is present.
        boolean hasCc72 = false;
        for (CmdStatus cmd : cmd_Status_list) {
            if (cmd.cmd_class == 0x72 && cmd.support_panic == 1) {
                hasCc72 = true;
                break;
            }
        }
        if (hasCc72) {
            // Iterates a copy so the removals do not disturb the loop. Every matching 0x5B entry
            // is removed, not only the first one.
            for (CmdStatus cmd : new ArrayList<>(cmd_Status_list)) {
                if (cmd.cmd_class == 0x5B) {
                    cmd_Status_list.remove(cmd);
                }
            }
        }
    }

    /**
     * Returns false only when manufacturerId matches one of the two six-byte patterns below. A
     * null id returns true, and a non-null id shorter than six bytes throws an out-of-bounds
     * exception.
     */
    private boolean needRemoveSwitch() {
        boolean switchNeeded = true;
        if (manufacturerId == null) return switchNeeded;

        // The (byte) cast on 0xC0 is required. Without it the signed byte would be compared with
        // the int 192 and could never match.
        if ((manufacturerId[0] == 0x01 && manufacturerId[1] == 0x39 && manufacturerId[2] == 0x55
                && manufacturerId[3] == 0x55 && manufacturerId[4] == 0x55 && manufacturerId[5] == 0x55)
                || (manufacturerId[0] == 0x04 && manufacturerId[1] == 0x19 && manufacturerId[2] == 0x40
                && manufacturerId[3] == 0x00 && manufacturerId[4] == (byte)0xC0 && manufacturerId[5] == 0x01)) {
            switchNeeded = false;
        }
        return switchNeeded;
    }

    /**
     * Returns false only for the one six-byte id below, and true when manufacturerId is null. A
     * non-null id needs at least six bytes.
     */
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
     * Fills scale_str and parse_str for one multilevel sensor reading; precision here chooses the
     * unit label, not the number of decimals. sensor_type is a signed byte, so the (byte) casts on
     * the later cases only keep the case labels in the byte type; every label shown is below 0x80.
     */
    private void parseSensorScale(byte sensor_type, int precision,
                                  CmdStatus status) {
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
                // parse_str holds the string resource id written as decimal digits, not the text,
                // so whoever reads it has to parse the number back and look it up. The same holds
                // for every case below.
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
                // Precision 1 and 2 leave this starting label unchanged, so only precision 0 gives
                // a different unit.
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
                // This starts from the scale_str already on status, so a precision outside 0..2
                // leaves the earlier label in place instead of picking a default.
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
                // All three precisions give an empty label; a precision outside 0..2 keeps the
                // earlier scale_str.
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
            // Any type without its own case lands here, including the gaps 0x26 and 0x34 to 0x36
            // and everything below 0x04. This is the only place in the class that sets remove, and
            // nothing here sets it back to false.
            default: {
                status.parse_str = "\n";
                status.scale_str = "";
                remove = true;
                break;
            }
        }
    }

    /**
     * With a nonzero precision the raw value is divided by 10^precision and then rounded to a
     * whole number, so the decimals are dropped. For example, value 2345 with precision 2 gives
     * 23.45, which becomes 23.0.
     */
    private double parseSensorValue(long value, int precision) {
        if (precision != 0) {
            double power = Math.pow(10, precision);
            double rounded_value = value / power;
            // The rounded result is cast to int, so a quotient outside the int range is clamped to
            // an int limit before it is widened back to double.
            rounded_value = (int) Math.round(rounded_value);
            return rounded_value;
        }
        // With precision 0 the long is returned whole. Math.round on a long argument resolves to
        // the double overload, so values above 2^53 can lose their low digits.
        return Math.round(value);
    }

    /**
     * Returns exactly two upper-case hex digits for any byte. For example, (byte)0xC0 gives "C0"
     * and 0x05 gives "05".
     */
    public static String toHex(byte b) {
        String value = "";
        // For a negative byte, >> carries the sign bit in from the left, and the & 0x0f mask keeps
        // only the high nibble so the index stays within 0..15.
        value += ("0123456789ABCDEF".charAt((b >> 4) & 0x0f));
        value += ("0123456789ABCDEF".charAt(b & 0x0f));
        return value;
    }

    /**
     * Reads only the first byte and fails with an out-of-bounds exception when data is empty. Java
     * bytes are signed, so raw values 0x80 to 0xFF are stored as -128 to -1.
     */
    public void parseFanData(byte[] data){
        fanPower = Integer.valueOf(data[0]);
    }

    /**
     * Same rules as parseFanData: only data[0] is read, it must exist, and values of 0x80 and
     * above come out negative.
     */
    public void parseAirStatusData(byte[] data){
        airStatus = Integer.valueOf(data[0]);
    }
}
