package com.cydenex.mCamView2.DevicePageUtils;

import com.cydenex.viewmodel.models.device.DeviceInfo;

/**
 * A control of one device from the device list: the device, what the control does, and the
 * command the gateway passes to the device (command class, command, value).
 */
public class DeviceSendPackage {
    private final DeviceInfo deviceInfo;
    private ControlEvent controlEvent;
    private final int cmdClass;
    private final int cmd;
    private final int value;

    public DeviceSendPackage(DeviceInfo deviceInfo, ControlEvent controlEvent, int cmdClass, int cmd, int value) {
        this.deviceInfo = deviceInfo;
        this.controlEvent = controlEvent;
        this.cmdClass = cmdClass;
        this.cmd = cmd;
        this.value = value;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public ControlEvent getControlEvent() {
        return controlEvent;
    }

    public void setControlEvent(ControlEvent controlEvent) {
        this.controlEvent = controlEvent;
    }

    public int getCmdClass() {
        return cmdClass;
    }

    public int getValue() {
        return value;
    }

    /** The node command record (202) the gateway sends on: node id, length, class, command, value. */
    public byte[] getNodeCommand() {
        return new byte[]{(byte) deviceInfo.getNode_id(), 3, (byte) cmdClass, (byte) cmd, (byte) value};
    }
}
