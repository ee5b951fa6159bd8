/*
 * Holds the frame for a fan command: a fixed template with the node id patched into byte 4 and the
 * status into byte 8, and setStatus keeps byte 8 in step with the parent's status.
 */
package com.cydenex.ZwaveApi.airCondition;

import com.cydenex.ZwaveApi.ZwavePackage;

public class AirConditionFanCmd extends AirConditionCmd implements ZwavePackage {

    private byte[] SET_FAN_POWER_DATA = {0x00, (byte) 0xCA, 0x00, 0x05, 0x65, 0x03, 0x44, 0x01, 0x02};

    private boolean isSend = false;

    public AirConditionFanCmd(int nodeId, int status) {
        super(nodeId, status);
        SET_FAN_POWER_DATA[4] = (byte) nodeId;
        SET_FAN_POWER_DATA[8] = (byte) status;
    }

    @Override
    public void setStatus(int status) {
        super.setStatus(status);
        SET_FAN_POWER_DATA[8] = (byte) status;
    }

    @Override
    public AirConditionCmdType getAirConditionCmdType() {
        return AirConditionCmdType.Fan;
    }

    @Override
    public byte[] getData() {
        // Hands out the live array, not a copy, so edits made by the caller change this command's
        // frame.
        return this.SET_FAN_POWER_DATA;
    }

    @Override
    public void setData(byte[] bytes) {
        this.SET_FAN_POWER_DATA = bytes;
    }

    @Override
    public boolean isSend() {
        return this.isSend;
    }

    @Override
    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }
}
