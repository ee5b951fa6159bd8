package com.cydenex.utility.Dialog.SwitchMultiLevel;

/**
 * What SwitchMultiLevelTask sends to a multilevel switch (command class 0x26): set a level
 * (NORMAL), set it over a duration (DURATION), or stop a level change (STOP).
 */
public class SwitchMultiLevelData {
    public enum CommandType {
        NORMAL,
        STOP,
        DURATION
    }

    private final int nodeId;
    private final CommandType commandType;
    private final int multiLevelValue;
    private final int duration;

    public SwitchMultiLevelData(int nodeId, CommandType commandType, int multiLevelValue, int duration) {
        this.nodeId = nodeId;
        this.commandType = commandType;
        this.multiLevelValue = multiLevelValue;
        this.duration = duration;
    }

    public int getNodeId() {
        return nodeId;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public int getMultiLevelValue() {
        return multiLevelValue;
    }

    public int getDuration() {
        return duration;
    }
}
