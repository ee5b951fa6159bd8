package com.cydenex.utility;

/**
 * The kind of gateway or bridge a Z-Wave node stands for; NORMAL for a plain Z-Wave node.
 */
public enum AnotherGatewayType {
    NORMAL,
    ABUS_GATEWAY,
    ABUS_DEVICE,
    ABUS_CHIME,
    ZWAVE_IR_REPEATER,
    CONFIO_ZMOTE,
    DARKIN_AC,
    FERMAX_DARKIN_AC,
    NESS_DEVICE,
    WIFI_DEVICE,
    SV_UNKNOWN_DEVICE
}
