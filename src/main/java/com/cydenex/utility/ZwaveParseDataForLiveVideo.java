package com.cydenex.utility;

/**
 * One Z-Wave status update that the gateway pushes while live video runs: which node and
 * command class changed, and to what.
 */
public class ZwaveParseDataForLiveVideo {
    public int node_id;
    public int cmd_class;
    /**
     * Nonzero when the device is on, for command classes other than colour control.
     */
    public int cmd_on_off_status;
    /**
     * The colour channel values of a colour control update; -1 when the update lacks the channel.
     */
    public int is_Red = -1;
    public int is_Green = -1;
    public int is_Blue = -1;
    /**
     * The command class's raw report bytes.
     */
    public byte[] parameters;
}
