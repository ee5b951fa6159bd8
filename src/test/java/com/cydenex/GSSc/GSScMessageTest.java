package com.cydenex.GSSc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GSScMessageTest {

    @Test
    public void versionTwoMessageReadsBackAsWritten() {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(0x10, "CAM001", TLV.VERSION.TWO));
        tlvs.add(new TLV(0x20, 7, TLV.VERSION.TWO));
        GSScMessage read = new GSScMessage(new GSScMessage((byte) 0x31, tlvs).toByteArray());
        assertEquals(0x31, read.getMsgType());
        assertEquals(2, read.getTlvs().size());
        assertEquals(0x10, read.getTlvs().get(0).getType());
        assertArrayEquals("CAM001\0".getBytes(), read.getTlvs().get(0).getBuffer());
        assertArrayEquals(new byte[]{0, 0, 0, 7}, read.getTlvs().get(1).getBuffer());
    }

    @Test
    public void lengthTlvTakesTheNextTlvLengthFromItsValue() {
        // type 0x66 says how long the value of the TLV after it is, whatever that one's header says
        byte[] data = {0x66, 2, 0, 3, 0x30, 0, 'a', 'b', 'c', 0x31, 1, 9};
        TLVArray tlvs = new TLVArray(data, TLV.VERSION.ONE);
        assertEquals(3, tlvs.size());
        assertArrayEquals(new byte[]{'a', 'b', 'c'}, tlvs.get(1).getBuffer());
        assertEquals(0x31, tlvs.get(2).getType());
    }
}
