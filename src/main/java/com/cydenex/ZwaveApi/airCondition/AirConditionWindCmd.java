/*
 * Holds the frame for a command reported as WindDirection; its template and byte positions match
 * AirConditionFanCmd, with the node id at byte 4 and the status at byte 8, so only the reported
 * type differs.
 */
package com.cydenex.ZwaveApi.airCondition;

import com.cydenex.ZwaveApi.ZwavePackage;

public class AirConditionWindCmd extends AirConditionCmd implements ZwavePackage{
    private byte[] SET_FAN_POWER_DATA={0x00,(byte)0xCA,0x00,0x05,0x65,0x03,0x44,0x01,0x02};
    private boolean isSend=false;

    public AirConditionWindCmd(int nodeId,int status) {
        super(nodeId,status);
        SET_FAN_POWER_DATA[4]=(byte)nodeId;
        SET_FAN_POWER_DATA[8]=(byte)status;

    }
    @Override
    public void setStatus(int status) {
        super.setStatus(status);
        SET_FAN_POWER_DATA[8]=(byte)status;
    }

    @Override
    public AirConditionCmdType getAirConditionCmdType() {
        return AirConditionCmdType.WindDirection;
    }

    @Override
    public byte[] getData() {
        return this.SET_FAN_POWER_DATA;
    }

    @Override
    public void setData(byte[] bytes) {
        // After this replacement, setStatus writes byte 8 of the new array, which must therefore
        // hold at least nine bytes.
        this.SET_FAN_POWER_DATA=bytes;
    }

    @Override
    public boolean isSend() {

        return this.isSend;
    }

    @Override
    public void setIsSend(boolean isSend) {
        this.isSend=isSend;
    }
}
