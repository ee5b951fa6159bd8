/*
 * Parses one item that keeps its header type but skips its header length in favour of a length
 * given by the caller; TLVArray passes the value of a preceding 0x66 item.
 */
package com.cydenex.GSSc;

import java.nio.ByteBuffer;

public class TLVwithSpecific extends TLV
{
    // TLV whose value length is given by the caller instead of its header
    public TLVwithSpecific(byte[] data, int len, TLV.VERSION version)
    {
        setVersion(version);
        
        ByteBuffer bb = ByteBuffer.wrap(data);
        
        if (version == TLV.VERSION.ONE)
        {
            setType((bb.get() & 0xff)); /* java does not have an unsigned data type */
            bb.get(); // skip
        }
        else
        {
            setType((bb.getShort()));
            bb.getShort(); // skip
        }
        
        // When the data runs out, len can exceed the bytes actually taken below; getTotalTLVLength
        // counts only the bytes taken.
        setLength(len);
        
        bb.limit(Math.min(bb.capacity(), bb.position() + getLength()));
        data = new byte[bb.remaining()];
        bb.get(data, 0, data.length);
        
        setBuffer(data);
    }
}
