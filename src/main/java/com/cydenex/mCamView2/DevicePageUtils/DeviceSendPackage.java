package com.cydenex.mCamView2.DevicePageUtils;

import com.cydenex.viewmodel.models.device.DeviceInfo;

/**
 * A control of one device from the device list: the device, what the control does, and the
 * command the gateway passes to the device (command class, command, value), to one of its end
 * points or to the device itself (end point 0); no command (class 0) when the control opens the
 * device's page.
 */
public class DeviceSendPackage {
    private final DeviceInfo deviceInfo;
    private ControlEvent controlEvent;
    private final int cmdClass;
    private final int cmd;
    private final int value;
    private final int endPoint;

    public DeviceSendPackage(DeviceInfo deviceInfo, ControlEvent controlEvent, int cmdClass, int cmd, int value) {
        this(deviceInfo, controlEvent, cmdClass, cmd, value, 0);
    }

    public DeviceSendPackage(DeviceInfo deviceInfo, ControlEvent controlEvent, int cmdClass, int cmd, int value, int endPoint) {
        this.deviceInfo = deviceInfo;
        this.controlEvent = controlEvent;
        this.cmdClass = cmdClass;
        this.cmd = cmd;
        this.value = value;
        this.endPoint = endPoint;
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

    public int getEndPoint() {
        return endPoint;
    }

    /**
     * The node command record (202) the gateway sends on: node id, length, class, command, value;
     * to an end point wrapped as a multi-channel command (0x60 0x0D) from end point 0 to it.
     */
    public byte[] getNodeCommand() {
        if (endPoint != 0) {
            return new byte[]{(byte) deviceInfo.getNode_id(), 7, 0x60, 0x0D, 0, (byte) endPoint, (byte) cmdClass, (byte) cmd, (byte) value};
        }
        return new byte[]{(byte) deviceInfo.getNode_id(), 3, (byte) cmdClass, (byte) cmd, (byte) value};
    }
}
