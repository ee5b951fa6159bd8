package com.cydenex.utility.ExtGatewayUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The external gateways a camera found (the value of a 265 TLV): the count (one byte), then for
 * each gateway its status (one byte) and its id (UTF-8, zero-padded to 32 bytes). A value cut short
 * keeps the gateways read in full.
 */
public class ExtGatewayInfo {
    private static final int GATEWAY_ID_LENGTH = 32;

    public int gatewayTotalCount;
    public ArrayList<GatewayInfo> gatewayList = new ArrayList<>();

    public ExtGatewayInfo(byte[] value) {
        ByteBuffer bb = ByteBuffer.wrap(value);
        gatewayTotalCount = bb.hasRemaining() ? bb.get() & 0xff : 0;
        for (int i = 0; i < gatewayTotalCount && bb.remaining() >= 1 + GATEWAY_ID_LENGTH; i++) {
            int status = bb.get() & 0xff;
            byte[] id = new byte[GATEWAY_ID_LENGTH];
            bb.get(id);
            int length = 0;
            while (length < id.length && id[length] != 0) {
                length++;
            }
            gatewayList.add(new GatewayInfo(new String(id, 0, length, StandardCharsets.UTF_8), status));
        }
    }
}
