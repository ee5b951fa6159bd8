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

    /** The update the last Parse read; null when its message carried none. */
    public ZwaveParseDataForLiveVideo zd_live;

    /** The TLV of a gateway's live status update (0xE4 message): node, command class, on/off, report bytes. */
    private static final int TLV_LIVE_STATUS = 0xE4;
    /** Colour control: its report names the colour channel (2 red, 3 green, 4 blue), then the value. */
    private static final int CMD_CLASS_COLOR = 51;

    /** Reads the update a gateway's 0xE4 message (a GSScMessage as it came) carries into zd_live. */
    public void Parse(byte[] pkt) {
        zd_live = null;
        try {
            for (com.cydenex.GSSc.TLV tlv : new com.cydenex.GSSc.GSScMessage(pkt).getTlvs()) {
                byte[] value = tlv.getBuffer();
                if (tlv.getType() != TLV_LIVE_STATUS || value == null || value.length < 3) continue;
                ZwaveParseDataForLiveVideo data = new ZwaveParseDataForLiveVideo();
                data.node_id = Utility.toUnsigned(value[0]);
                data.cmd_class = Utility.toUnsigned(value[1]);
                data.cmd_on_off_status = Utility.toUnsigned(value[2]);
                data.parameters = java.util.Arrays.copyOfRange(value, 2, value.length);
                if (data.cmd_class == CMD_CLASS_COLOR && value.length >= 4) {
                    int channelValue = Utility.toUnsigned(value[3]);
                    switch (value[2]) {
                        case 2: data.is_Red = channelValue; break;
                        case 3: data.is_Green = channelValue; break;
                        case 4: data.is_Blue = channelValue; break;
                    }
                }
                zd_live = data;
                return;
            }
        } catch (RuntimeException e) {
            // a message too short for its header or TLVs carries no update
        }
    }
}
