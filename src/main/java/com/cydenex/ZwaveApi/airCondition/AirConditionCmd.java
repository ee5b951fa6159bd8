package com.cydenex.ZwaveApi.airCondition;

/**
 * An air condition command for one Z-Wave node: the node and the value it sets.
 */
public abstract class AirConditionCmd {
    protected final int nodeId;
    protected int status;

    public AirConditionCmd(int nodeId, int status) {
        this.nodeId = nodeId;
        this.status = status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public abstract AirConditionCmdType getAirConditionCmdType();
}
