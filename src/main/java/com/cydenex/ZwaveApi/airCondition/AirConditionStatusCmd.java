/*
 * Holds a mode command frame built from a fixed template: the constructor writes the node id into
 * byte 4 and the status into byte 8, and setStatus rewrites byte 8 along with the parent's value.
 */
package com.cydenex.ZwaveApi.airCondition;

import com.cydenex.ZwaveApi.ZwavePackage;

public class AirConditionStatusCmd extends AirConditionCmd implements ZwavePackage {

    private byte[] sendPackage = {0x00, (byte) 0xCA, 0x00, 0x05, 0x65, 0x03, 0x40, 0x01, 0x01};
    private boolean isSend = false;

    public AirConditionStatusCmd(int nodeId, int status) {
        super(nodeId, status);
        this.sendPackage[4] = (byte) nodeId;
        this.sendPackage[8] = (byte) status;
    }

    @Override
    public void setStatus(int status) {
        super.setStatus(status);
        // The cast keeps only the low 8 bits, so a status of 256 would be sent as 0.
        this.sendPackage[8] = (byte) status;
    }

    @Override
    public AirConditionCmdType getAirConditionCmdType() {
        return AirConditionCmdType.Mode;
    }

    @Override
    public byte[] getData() {
        return this.sendPackage;
    }

    @Override
    public void setData(byte[] bytes) {
        this.sendPackage = bytes;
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
