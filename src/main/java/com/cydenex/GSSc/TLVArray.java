/*
 * Parses a run of TLVs from a byte array into this list and writes the list back as concatenated
 * bytes. Each round builds a TLV from the head of the remaining bytes, steps past its
 * getTotalTLVLength, and copies the rest into a fresh array for the next round. After an item of
 * type 0x66, the next item is read as a TLVwithSpecific whose value length comes from the 0x66
 * value rather than from its own header.
 */
package com.cydenex.GSSc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class TLVArray extends ArrayList<TLV>
{
    
    public TLVArray(){
    
    }
    
    public TLVArray(byte[] data, TLV.VERSION version)
    {
        int listlen = data.length;
        // Bytes too few for a TLV header end the list: requests close with a lone end mark (0xFE).
        int headerLength = version == TLV.VERSION.ONE ? 2 : 4;
        ByteBuffer bb = ByteBuffer.wrap(data);
        // The mark holds the start of the current slice, so reset plus the item's total length
        // lands on the next item.
        bb.mark();
        
        while (true)
        {
            // TLV throws RuntimeException on a zero type or length, which ends parsing of the
            // whole array.
            TLV temp = new TLV(data, version);
            add(temp);
            bb.reset();
            bb.position(bb.position() + temp.getTotalTLVLength());
            
            
            if (bb.hasRemaining())
            {
                bb.mark();
                
                // Fewer bytes left than one header, such as one trailing byte in version one, end
                // the list without error.
                if (bb.position() == listlen || bb.remaining() < headerLength) break;
                
                data = new byte[bb.remaining()];
                bb.get(data, 0, data.length);
                
                // type 0x66 carries the length of the TLV that follows it
                if (temp.getType() == 0x66)
                {
                    ByteBuffer byteBuffer = ByteBuffer.wrap(temp.getBuffer());
                    int specialTLVLen = byteBuffer.getShort() & 0xffff;   /* java does not have an unsigned data type */
                    
                    // Always parsed in version-one layout whatever the version; a 0x66 value of 00
                    // 10 gives the next item a 16-byte value.
                    TLVwithSpecific vmx = new TLVwithSpecific(data, specialTLVLen, TLV.VERSION.ONE);
                    add(vmx);
                    bb.reset();
                    bb.position(bb.position() + vmx.getTotalTLVLength());

                    if (bb.hasRemaining())
                    {
                        bb.mark();
                        
                        if (bb.position() == listlen || bb.remaining() < headerLength) break;
    
                        data = new byte[bb.remaining()];
                        bb.get(data, 0, data.length);
                    }
                    else
                        break;
                }
            }
            else
                break;
        }
    }
    
    /**
     * Each item writes its own header, so the result can be parsed again by the constructor with
     * the same version.
     */
    public byte[] toByteArray()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        for (TLV tlv : this)
        {
            try
            {
                out.write(tlv.toByteArray());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        return out.toByteArray();
    }
}
