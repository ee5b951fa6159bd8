/*
 * Holds one type-length-value item in one of two big-endian layouts: version one has a 1-byte type
 * and a 1-byte length, version two a 2-byte type and a 2-byte length, each followed by the value
 * bytes. Constructors build an item from raw bytes, from a string (UTF-8 plus a trailing zero) or
 * from an int (4 bytes, narrowed for two types), or parse one from the start of a byte array.
 * toByteArray writes the length field, but both it and getTotalTLVLength size the item from the
 * value buffer, which is what TLVArray uses to step from item to item.
 */
package com.cydenex.GSSc;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class TLV
{
    private int type;
    private int length;
    private byte[] buffer;
    private VERSION version;
    
    /**
     * Leaves every field unset; TLVwithSpecific fills them through the setters.
     */
    public TLV()
    {
    
    }
    
    public void setType(int type)
    {
        this.type = type;
    }
    
    public void setLength(int length)
    {
        this.length = length;
    }
    
    public void setBuffer(byte[] buffer)
    {
        this.buffer = buffer;
    }
    
    public void setVersion(VERSION version)
    {
        this.version = version;
    }
    
    public TLV(int type, byte[] buffer, VERSION version)
    {
        if (type <= 0){throw new RuntimeException("TLV type cannot <= 0");}
        this.type = type;
        
        if (buffer == null){throw new RuntimeException("TLV value cannot be null");}
        this.buffer = buffer;
        this.length = buffer.length;
        
        // A null version is laid out as version two by toByteArray and getTotalTLVLength.
        this.version = version;
    }
    
    public TLV(int type, String buffer, VERSION version)
    {
        if (type <= 0){throw new RuntimeException("TLV type cannot <= 0");}
        this.type = type;
        
        if (buffer == null){throw new RuntimeException("TLV value cannot be null");}
        try
        {
            this.buffer = buffer.getBytes("UTF-8");
            // Adds one zero byte, so "ab" becomes 'a','b',0 with length 3.
            this.buffer = Arrays.copyOf(this.buffer, this.buffer.length + 1);
            this.buffer[this.buffer.length - 1] = 0x0;
            this.length = this.buffer.length;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    
        this.version = version;
    }
    
    public TLV(int type, int buffer, VERSION version)
    {
        if (type <= 0){throw new RuntimeException("TLV type cannot <= 0");}
        this.type = type;
        
        // Big-endian, so 1 becomes 00 00 00 01.
        this.buffer = ByteBuffer.allocate(4).putInt(buffer).array();
        this.length = this.buffer.length;
    
        this.version = version;
        
        // Runs last so it can replace the 4-byte value for types 0x1 and 0xFE.
        checkNeedInputV1(type, buffer);
    }
    
    public TLV(byte[] data, VERSION version)
    {
        this.version = version;
        
        ByteBuffer bb = ByteBuffer.wrap(data);
        
        if (version == VERSION.ONE)
        {
            type = bb.get() & 0xff;   /* java does not have an unsigned data type */
        }
        else
        {
            // Not masked, so a type above 0x7FFF reads as negative and fails the check below.
            type = bb.getShort();
        }
        if (type <= 0) throw new RuntimeException("TLV type value error!");
    
        if (version == VERSION.ONE)
        {
            length = bb.get() & 0xff;   /* java does not have an unsigned data type */
        }
        else
        {
            length = bb.getShort() & 0xffff;   /* java does not have an unsigned data type */
        }
        if (length <= 0) throw new RuntimeException("TLV length value error!");
        
        // For version one with length 8 and a type other than 0xF9, the length is cut down to the
        // value up to its first zero byte.
        if ((version == VERSION.ONE) && length == 8 && type != 0xF9)
        {
            // shorten the length to the zero-terminated value
            int covertLen = 0;
            // The array is the whole input, so counting starts at the type byte; the 2 subtracted
            // are the header. Example: type 05, length 08, value 'a','b','c',0 gives a zero at
            // index 5, a count of 6, and a length of 4.
            byte[] temp = bb.array();
   
            for (byte b : temp)
            {
                covertLen++;
                if (b == 0x0) break;
            }
            covertLen -= 2;
            if(covertLen > 0) length = covertLen;
        }
    
        // For type 0x66, exactly two value bytes are read whatever the length field says; TLVArray
        // reads them as the length of the next item.
        if (type == 0x66)
        {
            // value is a 2-byte length of the following TLV
            bb.limit(Math.min(bb.capacity(), bb.position() + 2));
            buffer = new byte[bb.remaining()];
            bb.get(buffer,0,buffer.length);
        }
        else
        {
            // Cut at the end of the input, so a length past the data gives a shorter buffer rather
            // than an exception.
            bb.limit(Math.min(bb.capacity(), bb.position() + length));
            buffer = new byte[bb.remaining()];
            bb.get(buffer,0,buffer.length);
        }
    
    }
    
    public byte[] toByteArray()
    {
        ByteBuffer bb;
        if (version == VERSION.ONE)
        {
            bb = ByteBuffer.allocate(buffer.length + 2);
            bb.put((byte) type);
            // Each is narrowed to one byte, so values above 255 wrap.
            bb.put((byte) length);
        }
        else
        {
            bb = ByteBuffer.allocate(buffer.length + 4);
            bb.putShort((short) type);
            bb.putShort((short) length);
        }
        bb.put(buffer);
        return bb.array();
    }
    
    /**
     * Header plus the value bytes actually held; TLVArray adds this to find where the next item
     * starts.
     */
    public int getTotalTLVLength()
    {
        if (version == VERSION.ONE)
            return (buffer.length + 2);
        else
            return (buffer.length + 4);
    }
    
    public int getType()
    {
        return type;
    }
    
    public int getLength()
    {
        return length;
    }
    
    public byte[] getBuffer()
    {
        return buffer;
    }
    
    public int getVersion()
    {
        // ONE gives 1 and TWO gives 2, the same numbers GSScMessage writes as its version byte.
        return (version.ordinal() + 1);
    }
    
    private void checkNeedInputV1(int type, int buffer)
    {
        // Type 0x1 keeps only the low byte of the int (0x1234 becomes 0x34); type 0xFE always gets
        // one zero byte; every other type keeps all 4 bytes.
        switch (type)
        {
            case 0x1:
                this.buffer = new byte[]{(byte) buffer};
                this.length = this.buffer.length;
                break;
            case 0xFE:
                this.buffer = new byte[]{(byte) 0x0};
                this.length = this.buffer.length;
                break;
        }
    }
    
    public enum VERSION
    {
        ONE, TWO
    }
}
