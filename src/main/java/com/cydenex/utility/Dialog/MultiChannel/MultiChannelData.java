package com.cydenex.utility.Dialog.MultiChannel;

/**
 * One command MultiChannelTask sends to an endpoint of a multi-channel node: the command class
 * (0x25 binary or 0x26 multilevel switch) and the value, with the value the endpoint had before.
 * The type tells how it goes: MASTER to the node itself, CHANNEL to the endpoint, STOP ends a
 * multilevel change on the endpoint.
 */
public class MultiChannelData {
    public static final int MASTER = 0;
    public static final int CHANNEL = 1;
    public static final int STOP = 2;

    private final int nodeId;
    private final int channel;
    private final int cmdClass;
    private final int value;
    private final int type;
    private final int currentValue;

    public MultiChannelData(int nodeId, int channel, int cmdClass, int value, int type, int currentValue) {
        this.nodeId = nodeId;
        this.channel = channel;
        this.cmdClass = cmdClass;
        this.value = value;
        this.type = type;
        this.currentValue = currentValue;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getChannel() {
        return channel;
    }

    public int getCmdClass() {
        return cmdClass;
    }

    public int getValue() {
        return value;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public boolean isMaster() {
        return type == MASTER;
    }

    public boolean isStop() {
        return type == STOP;
    }
}
