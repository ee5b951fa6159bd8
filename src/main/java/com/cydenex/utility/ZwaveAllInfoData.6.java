package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class ZwaveAllInfoData implements Serializable {
    public double ch4_str;
    public double humidity_str;
    public double luminance_str;
    public String support_sensor;
    public double temperature_str;
    public double temperature_str_Thermostat;
    boolean remove = false;
    public ArrayList<CmdStatus> cmd_Status_list = new ArrayList<>();
    public String temperature_scale = null;
    public String humidity_scale = null;
    public String luminance_scale = null;
    public String ch4_scale = null;
    public String temperature_scale_Thermostat = null;

    public class CmdStatus implements Serializable {
        public int cmd_class;
        public int cmd_on_off_status;

        public String parse_str = "";
        public String scale_str = "";
        public String sensor_compare_string;
        public byte[] parameters;
        public int support_temperature = -1;
        public int support_luminance = -1;
        public int support_smoke = -1;

        public int support_motion = -1;
        public int support_window_door = -1;
        public int support_co = -1;
        public int support_co2 = -1;
        public int support_heat = -1;
        public int support_water = -1;
        public int support_tamper = -1;
        public int support_humidity = -1;
        public int support_ch4 = -1;
        public int support_access_control = -1;
        public int support_home_security = -1;
        public int support_power_management = -1;
        public int support_system = -1;
        public int support_clock = -1;
        public int support_appiance = -1;
        public int support_home_health = -1;
        public double live_str;
        public int is_support_input = -1;
        public int support_intrusion = -1;
        public int power_meter_value_size = 0;

        public int support_panic = -1;
        public int support_garage = -1;

        public int support_multilevel_sensor = -1;

        public int support_doorbell_click_alarm = -1;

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
            if (64 == commandClass && value == 7) {
                support_garage = 1;
                Log.e("zwave_dev", "support garage");
            }
        }

        public void notification_sensor(byte[] src) {
            // src[4] selects the notification type, src[5] the event and src[3] the status; a
            // negative src[3] means the high bit is set.
            switch (src[4]) {
                case 1:
                    support_smoke = 1;
                    support_sensor = "Smoke";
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
                    // For water, only events 1 and 2 count as active, and a zero status turns them
                    // off again.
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
                    if (22 == src[5] || 23 == src[5]) {
                        support_window_door = 1;
                        // For door/window, event 22 means open (1) and 23 means closed (0); other
                        // events leave both the flag and the status unchanged.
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
                        // The mask is needed because the byte is signed and would never equal 0x99
                        // without it.
                        if (0x99 == (src[5] & 0xFF)) {
                            support_doorbell_click_alarm = 1;
                            cmd_on_off_status = 1;
                            support_sensor = "DoorbellClickAlarm";
                        }

                    }
                    // A zero status clears whichever home security event set the status to 1
                    // above.
                    if (src[3] == 0) {
                        cmd_on_off_status = 0;
                    }
                    break;
                case 8:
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
                    // Events 1 through 4 count as CO alarms, and any other event counts as idle.
                    if (src[5] <= 4 && src[5] >= 1) {
                        cmd_on_off_status = 1;
                    } else {
                        cmd_on_off_status = 0;
                    }
                    break;
            }

            // A zero status forces the state off for every type except access control, where the
            // event code alone gives open or closed.
            if (src[3] == 0 && src[4] != 6) {
                cmd_on_off_status = 0;
            }

            // This text is added to on every call and never reset, so a repeated notification
            // appears again; an unmatched type adds the previous support_sensor, or "null" when
            // none is set.
            parse_str += "\n" + support_sensor;

        }

        public void parseThermostatData(byte[] src) {
            // The eight bits of src[1] are padded to a fixed width so the substrings below can
            // take fixed positions: bits 7-5 are precision, bits 4-3 the scale and bits 2-0 the
            // value size.
            String precision_str = String.format("%8s", Integer.toBinaryString(src[1] & 0xFF)).replace(' ', '0');
            int precision = Integer.valueOf(precision_str.substring(0, 3), 2);
            int degree_type = Integer.valueOf(precision_str.substring(3, 5), 2);
            int value_size = Integer.valueOf(precision_str.substring(5, 8), 2);

            // src[2] << 8 is shifted as a signed int, so a negative byte yields a 32-bit binary
            // string that Integer.valueOf rejects; the catch then leaves both halves at 0.
            String front_str = String.format("%16s", Integer.toBinaryString(src[2] << 8)).replace(' ', '0');
            String back_str = String.format("%16s", Integer.toBinaryString(src[3] & 0xFF)).replace(' ', '0');

            long front = 0;
            long back = 0;

            try {
                // front already holds src[2] shifted into the high byte and back holds src[3]
                // masked to 0..255, so their sum is the 16-bit reading; for example 0x01 and 0x2C
                // give 256 + 44 = 300.
                front = Integer.valueOf(front_str, 2);
                back = Integer.valueOf(back_str, 2);
            } catch (NumberFormatException e) {

            }

            long parse_value = 0;
            if (1 < value_size) {
                parse_value = front + back;
            } else {
                // With a size of one byte, only src[2] is used, and it keeps its sign.
                parse_value = src[2];
            }

            int value = 0;

            is_support_input = 1;

            if (0 != precision) {
                // The division is truncated to int, so the fractional part is lost; for example
                // 300 with precision 1 gives 30, not 30.0.
                value = (int) (parse_value / Math.pow(10, precision));
            } else {
                value = (int) parse_value;
            }
            if (0 == degree_type) {
                parse_str += "\nTemperature ";
                live_str = value;
                scale_str = "°C";
            } else {
                parse_str += "\nTemperature ";
                live_str = value;
                scale_str = "°F";
            }

            // The thermostat reading is copied to the outer fields, so the latest CmdStatus parsed
            // overwrites them.
            temperature_str_Thermostat = live_str;
            temperature_scale_Thermostat = scale_str;
        }

        public void sensor_type(byte[] src) {
            int sensor_id = src[0];
            // src[1] is sign-extended before the shift, so when bit 7 is set this mask leaves the
            // upper bits in place and the precision goes above 7; masking with 0x07 would give
            // only the three field bits.
            int precision = (src[1] >> 5) & 0xFF;
            int scale = (src[1] >> 3) & 0x03;
            int value_size = src[1] & 0x07;

            double value = 0;
            long parse_value = 0;
            // Reading starts at the value bytes after the id and the size byte, and the last byte
            // of src is left out of the copy.
            ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(src, 2, src.length - 1));
            if (value_size == 4) {
                // ByteBuffer reads big-endian and signed, so negative readings keep their sign;
                // for example 0xFF 0x38 read as a short gives -200.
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
                        // This case keeps the fraction, while the cases below round to a whole
                        // number; for example 235 with precision 1 gives 23.5 here but 24 for
                        // luminance.
                        value = (parse_value / Math.pow(10, precision));

                    } else {
                        value = parse_value;
                    }
                    // Readings below -50 are stored as 0 and are not passed through.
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
                    // The value is also copied to the outer fields, so the last temperature parsed
                    // wins for the whole device.
                    temperature_str = value;
                    temperature_scale = scale_str;
                    break;
                case 3: //luminance
                    support_luminance = 1;

                    is_support_input = 1;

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
                        // Scale 1 is shown as "Lux" here as it stands.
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
                    support_multilevel_sensor = 1;

                    live_str = parseSensorValue(parse_value, precision);

                    // The raw id byte and the scale go to parseSensorScale, which sets the fields
                    // on this instance for every sensor type not listed above.
                    parseSensorScale(src[0], scale, this);
                    break;

            }
        }

        private void parseMultiMeterData(byte[] src) {
            int scale = src[4] & 0x1F;
            // Bit 7 of src[4] is the extra scale bit, and bits 4-0 are the meter type.
            int ratio = (src[4] & 0x80) == 0x80 ? 1 : 0;

            int precision = src[5] & 0x07;
            int type = (src[5] >> 3) & 0x03;
            int rate = (src[5] >> 5) & 0x07;

            // This stores the size field of src[5] even though it is named precision here; the
            // scale exponent is in rate.
            power_meter_value_size = precision;

            // Only the power meter takes the extra scale bit
            int power_type = type;
            if (1 == ratio) {
                // With the extra bit set, power_type covers 4..7, so for example type 2 plus the
                // bit becomes 6, "P.F".
                power_type |= 0x04;
            }

            long parse_value = 0;
            // The meter value starts at src[6], and the last byte of src is not copied.
            ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(src, 6, src.length - 1));
            if (precision == 4) {
                parse_value = bb.getInt();
            } else if (precision == 2) {
                parse_value = bb.getShort();
            } else {
                parse_value = bb.get();
            }

            // A rate of 0 leaves the raw integer as it is; for example 1234 at rate 2 becomes
            // 12.34.
            if (0 != rate) {
                live_str = (parse_value / Math.pow(10, rate));
            } else {
                live_str = parse_value;
            }

            switch (scale) {
                case 1:
                    switch (power_type) {
                        case 0:
                            scale_str = "kWh";
                            break;
                        case 1:
                            // Setting remove marks this reading for dropping; kWh, W, V and A
                            // leave remove unchanged.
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
                    // Gas and water meters switch on the two-bit type alone, so cases 7 here can
                    // never match.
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
