package com.cydenex.utility;

import com.cydenex.ZwaveApi.DeviceSignalStrength;

/**
 * Tells special Z-Wave products apart by their manufacturer specific report: six bytes, the
 * manufacturer id, product type and product id (two bytes each, most significant first).
 */
public class DeviceUtil {
    private static final int YALE = 0x0129;
    /** Thermostats with a setpoint and their own on/off switch: {manufacturer, product type}. */
    private static final int[][] SETPOINT_THERMOSTATS_WITH_ON_OFF = {{0x0002, 0x0005}, {0x0002, 0x0115}};
    /** Sensors with four endpoints: {manufacturer, product type, product id}. */
    private static final int[][] FOUR_CHANNEL_SENSORS = {{0x013C, 0x0001, 0x0040}};

    static int word(byte[] id, int index) {
        return ((id[index] & 0xff) << 8) | (id[index + 1] & 0xff);
    }

    static boolean matches(byte[] id, int[][] products) {
        if (id == null || id.length < 6) {
            return false;
        }
        for (int[] product : products) {
            boolean match = true;
            for (int i = 0; i < product.length; i++) {
                match &= word(id, i * 2) == product[i];
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    public static boolean isYaleDevice(byte[] manufacturerId) {
        return manufacturerId != null && manufacturerId.length >= 2 && word(manufacturerId, 0) == YALE;
    }

    public static boolean checkIsSetpointThermostatAndSupportOnOff(byte[] manufacturerId) {
        return matches(manufacturerId, SETPOINT_THERMOSTATS_WITH_ON_OFF);
    }

    public static boolean is4MultiChannelSensorDevice(byte[] manufacturerId) {
        return matches(manufacturerId, FOUR_CHANNEL_SENSORS);
    }

    /**
     * The lock event of a notification report (parameters[0] is the version 1 alarm type, as
     * locks send it); Unknown when the type is none of the lock events.
     */
    public static YaleDoorLockEventType parseYaleEventTypes(byte[] parameters) {
        if (parameters == null || parameters.length == 0) {
            return YaleDoorLockEventType.Unknown;
        }
        switch (parameters[0] & 0xff) {
            case 0x09: return YaleDoorLockEventType.Jammed;
            case 0x12: return YaleDoorLockEventType.KeypadLock;
            case 0x13: return YaleDoorLockEventType.KeypadUnlock;
            case 0x15: return YaleDoorLockEventType.ManualLock;
            case 0x16: return YaleDoorLockEventType.ManualUnlock;
            case 0x18: return YaleDoorLockEventType.RfLock;
            case 0x19: return YaleDoorLockEventType.RfUnlock;
            case 0x1B: return YaleDoorLockEventType.AutoLock;
            default: return YaleDoorLockEventType.Unknown;
        }
    }

    /**
     * A luminance in lux as a share of full daylight indoors (1000 lux), 0 to 100.
     */
    public static int parseLuxToPercentage(int lux) {
        return Math.max(0, Math.min(100, lux / 10));
    }

    /**
     * Whether the node reports a battery (COMMAND_CLASS_BATTERY 0x80): such a node sleeps and
     * takes commands only while awake.
     */
    public static boolean hasBatteryCmd(ZwaveAllInfoData data) {
        for (ZwaveAllInfoData.CmdStatus status : data.totalCmdClassList) {
            if (status.cmd_class == 0x80) {
                return true;
            }
        }
        return false;
    }

    /**
     * The signal strength a node reports after its manufacturer specific report (the parameters
     * of its command class 0x72 record).
     */
    public static DeviceSignalStrength parseDeviceSignalStrength(int nodeId, byte[] parameters) {
        return new DeviceSignalStrength(nodeId, parameters);
    }

    /**
     * A Daikin air conditioner's error as its display shows it: the error byte the device reports
     * as its capability, in two hexadecimal digits (e.g. 0xA3 gives "A3").
     */
    public static String parseDaiKinErrorCode(int capability) {
        return String.format("%02X", capability & 0xFF);
    }

    /** A device with a door lock command class (0x62). */
    public static boolean isDoorLockDevice(ZwaveAllInfoData data) {
        for (ZwaveAllInfoData.CmdStatus status : data.totalCmdClassList) {
            if (status.cmd_class == 0x62) {
                return true;
            }
        }
        return false;
    }

    /** Infrared controllers: the Z-Wave IR repeater and the Zmote, whose channels learn remote keys. */
    public static boolean isIRController(AnotherGatewayType type) {
        return type == AnotherGatewayType.ZWAVE_IR_REPEATER || type == AnotherGatewayType.CONFIO_ZMOTE;
    }

    /** Which end points a multichannel device splits into: binary switches first, then multilevel ones. */
    public static MULTICHANNEL_TYPE checkMultiChannelType(ZwaveAllInfoData data) {
        if (data.isMulti > 0) {
            return MULTICHANNEL_TYPE.SWITCH_BINARY;
        }
        if (data.isMultiLevel > 0) {
            return MULTICHANNEL_TYPE.SWITCH_LEVEL;
        }
        return MULTICHANNEL_TYPE.NONE;
    }
}
