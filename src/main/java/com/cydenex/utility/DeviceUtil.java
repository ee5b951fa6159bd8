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

    public static boolean checkIsSetpointThermostatAndSupportOnOff(ZwaveAllInfoData data) {
        return checkIsSetpointThermostatAndSupportOnOff(data.manufacturerId);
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
            case 0x12: return YaleDoorLockEventType.Locked_by_button;
            // keypad unlock: the user code slot follows; slot 0 is the master code
            case 0x13: return parameters.length > 1 && parameters[1] == 0
                    ? YaleDoorLockEventType.Unlocked_by_master : YaleDoorLockEventType.Unlocked_by_user;
            case 0x15: return YaleDoorLockEventType.Locked_manually;
            case 0x16: return YaleDoorLockEventType.Unlocked_manually;
            case 0x18: return YaleDoorLockEventType.Locked_by_app;
            case 0x19: return YaleDoorLockEventType.Unlocked_by_app;
            case 0x1B: return YaleDoorLockEventType.Relocked_automatically;
            case 0xA1: return YaleDoorLockEventType.Break_in_alarm;
            case 0xA7: return YaleDoorLockEventType.Low_battery;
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

    /** Remotec ZXT-600, the IR air-conditioner remote that learns codes in a final step. */
    private static final int[][] ZXT600 = {{0x5254, 0x0100, 0x8600}};
    /** Zooz four-channel contact sensors (class 0x60 endpoints reporting notification 0x71). */
    private static final int[][] FOUR_CHANNEL_CONTACTS = {{0x027A, 0x0004, 0x0004}};
    /** The Z-Wave bridge of a Ness alarm panel: product type 0x0001 for its zones, 0x0002 its aux outputs. */
    private static final int NESS = 0x0303;
    private static final int NESS_ZONES = 0x0001;
    /** Remote controls that show their scene numbers as the pressed button's picture. */
    private static final int[][] GRAPHIC_SCENE_CONTROLLERS = {{0x010F, 0x1001}, {0x0086, 0x0001}};
    /** ABUS's Z-Uno based switch, whose endpoints are not shown as special channels. */
    private static final int[][] ABUS_ZUNO = {{0x0115, 0x0110, 0x0001}};
    /** ABUS CFA3010W window-blind actuator, run from its own control dialog. */
    private static final int[][] ABUS_CFA3010W = {{0x0265, 0xAA03, 0x0130}};
    /** ABUS's gateway, whose mode and alarm scenes set in their own dialogs. */
    private static final int[][] ABUS_GATEWAY = {{0x0265, 0xAA03, 0x0100}};
    /** Confio switches: the two-channel one and the multichannel family (same manufacturer). */
    private static final int CONFIO = 0x0315;
    private static final int[][] CONFIO_2_CHANNEL = {{CONFIO, 0x0002}};

    public static boolean isZXT600(byte[] manufacturerId) {
        return matches(manufacturerId, ZXT600);
    }

    public static boolean is4ChannelContactDevice(byte[] manufacturerId) {
        return matches(manufacturerId, FOUR_CHANNEL_CONTACTS);
    }

    public static boolean isNessDevice(byte[] manufacturerId) {
        return manufacturerId != null && manufacturerId.length >= 2 && word(manufacturerId, 0) == NESS;
    }

    public static boolean isNessZone(byte[] manufacturerId) {
        return isNessDevice(manufacturerId) && manufacturerId.length >= 4 && word(manufacturerId, 2) == NESS_ZONES;
    }

    public static boolean isGraphicSceneCOntrol(byte[] manufacturerId) {
        return matches(manufacturerId, GRAPHIC_SCENE_CONTROLLERS);
    }

    public static boolean isABUSZuno(byte[] manufacturerId) {
        return matches(manufacturerId, ABUS_ZUNO);
    }

    public static boolean isAbusCFA3010W(byte[] manufacturerId) {
        return matches(manufacturerId, ABUS_CFA3010W);
    }

    public static boolean isAbusGateway(byte[] manufacturerId) {
        return matches(manufacturerId, ABUS_GATEWAY);
    }

    public static boolean isConfio2Channel(ZwaveAllInfoData data) {
        return matches(data.manufacturerId, CONFIO_2_CHANNEL);
    }

    public static boolean isConfioMultiChannel(ZwaveAllInfoData data) {
        return data.manufacturerId != null && data.manufacturerId.length >= 2 && word(data.manufacturerId, 0) == CONFIO;
    }

    /**
     * A garage door opener switch: a binary switch (0x25) beside a barrier operator (0x66) or a
     * notification (0x71) report of the access-control kind.
     */
    public static boolean isGarageSwitch(java.util.ArrayList<ZwaveAllInfoData.CmdStatus> statusList) {
        boolean binarySwitch = false;
        boolean barrier = false;
        for (ZwaveAllInfoData.CmdStatus status : statusList) {
            binarySwitch |= status.cmd_class == 0x25;
            barrier |= status.cmd_class == 0x66 || (status.cmd_class == 0x71 && status.support_access_control == 1);
        }
        return binarySwitch && barrier;
    }

    /**
     * An intrusion report that is a vibration (tampering, notification event 0x03 of the home
     * security type 0x07) rather than motion: parameters are type, event.
     */
    public static boolean isVibration(byte[] parameters) {
        return parameters != null && parameters.length >= 2 && (parameters[0] & 0xff) == 0x07 && (parameters[1] & 0xff) == 0x03;
    }

    /** A power meter reading (watts) as the list shows it: two decimals below 10, one below 1000, none above. */
    public static String convertDoubleValueforPowerMeter(double value) {
        if (Math.abs(value) < 10) {
            return new java.text.DecimalFormat("0.00").format(value);
        } else if (Math.abs(value) < 1000) {
            return new java.text.DecimalFormat("0.0").format(value);
        }
        return new java.text.DecimalFormat("0").format(value);
    }

    /**
     * A scene number as the picture of the remote's button: the button number (scene / 10 on
     * the remotes that number scenes per button, else the scene) with a dot per press kind.
     */
    public static String convertSceneValueToGraphic(int sceneId, android.content.res.Resources res) {
        int button = sceneId >= 10 ? sceneId / 10 : sceneId;
        int press = sceneId >= 10 ? sceneId % 10 : 0;
        StringBuilder text = new StringBuilder(res.getString(com.cydenex.mCamView2.R.string.scene_button_number, button));
        for (int i = 0; i < press; i++) {
            text.append('\u2022');
        }
        return text.toString();
    }
}
