package com.cydenex.utility;

import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

/**
 * Turns a device as Realm keeps it back into the gateway's description of it (ZwaveAllInfoData),
 * read as ZwaveParseData reads a node record: its type from the generic and specific classes,
 * then each command class in turn; and the other way round.
 */
public class DeviceInfoConverter {

    public static ZwaveAllInfoData SingleDeviceInfoConverter(DeviceInfo deviceInfo) {
        ZwaveParseData parser = new ZwaveParseData();
        ZwaveAllInfoData zd = new ZwaveAllInfoData();
        zd.node_id = deviceInfo.getNode_id();
        zd.node_name = deviceInfo.getNode_name();
        zd.capability = deviceInfo.getCapability();
        zd.inactive_hours = deviceInfo.getInactive_hours();
        zd.basic = deviceInfo.getBasic();
        zd.generic = deviceInfo.getGeneric();
        zd.specific = deviceInfo.getSpecific();
        zd.manufacturerId = deviceInfo.getManufacturerId();
        parser.parseGenericType(zd.generic, zd.specific);
        zd.support_notification_type = parser.support_notification_type;
        zd.support_switch_type = parser.support_switch_type;
        zd.support_sensor_type = parser.support_sensor_type;
        zd.support_routing_sensor_binary = parser.support_routing_sensor_binary;
        for (CmdClassInfo cmdClass : deviceInfo.getCmdClassList()) {
            byte[] parameters = java.util.Arrays.copyOf(cmdClass.getParameters() == null ? new byte[0] : cmdClass.getParameters(), 25);
            parser.cmd_class_increase = true;
            parser.parseCmdClass(cmdClass.getCmd_class(), cmdClass.getCmdLen(), parameters, zd);
            if (parser.cmd_class_increase) {
                zd.create_CmdStatus_obj(cmdClass.getCmdLen(), cmdClass.getCmd_class(), cmdClass.getCmd(), parameters,
                        zd.generic, zd.specific, zd.support_notification_type, zd.support_routing_sensor_binary);
            }
        }
        zd.num_cmds = zd.cmd_Status_list.size();
        return zd;
    }

    /** The device as Realm keeps it: its node fields and each command class with its values. */
    public static DeviceInfo toDeviceInfo(ZwaveAllInfoData data) {
        DeviceInfo info = new DeviceInfo();
        info.setNode_id(data.node_id);
        info.setNode_name(data.node_name);
        info.setCapability(data.capability);
        info.setInactive_hours(data.inactive_hours);
        info.setBasic(data.basic);
        info.setGeneric(data.generic);
        info.setSpecific(data.specific);
        info.setNum_cmds(data.num_cmds);
        info.setManufacturerId(data.manufacturerId);
        for (ZwaveAllInfoData.CmdStatus status : data.cmd_Status_list) {
            info.getCmdClassList().add(toCmdClassInfo(status));
        }
        // After them, the sound switch's records that cmd_Status_list leaves out (tones, volume, last
        // tone), which its dialogs read from the device as Realm keeps it; read back by
        // SingleDeviceInfoConverter, they are left out again.
        for (ZwaveAllInfoData.CmdStatus status : data.totalCmdClassList) {
            if (status.cmd_class == 0x79 && !data.cmd_Status_list.contains(status)) {
                info.getCmdClassList().add(toCmdClassInfo(status));
            }
        }
        return info;
    }

    private static CmdClassInfo toCmdClassInfo(ZwaveAllInfoData.CmdStatus status) {
        CmdClassInfo cmdClass = new CmdClassInfo();
        cmdClass.setCmd_class(status.cmd_class);
        cmdClass.setCmd(status.cmd);
        cmdClass.setCmdLen(status.cmdLen);
        cmdClass.setCmd_on_off_status(status.cmd_on_off_status);
        cmdClass.setParameters(status.parameters);
        return cmdClass;
    }
}
