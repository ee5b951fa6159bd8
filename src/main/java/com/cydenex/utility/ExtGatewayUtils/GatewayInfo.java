package com.cydenex.utility.ExtGatewayUtils;

/**
 * One external gateway as the camera lists it (see ExtGatewayInfo): its id and its connection
 * status (1 connected, 3 to connect later).
 */
public class GatewayInfo {
    public String gatewayId;
    public int status;
    /** Set by the screen on the gateway the user has just added. */
    public boolean isNewAdded = false;

    public GatewayInfo(String gatewayId, int status) {
        this.gatewayId = gatewayId;
        this.status = status;
    }
}
