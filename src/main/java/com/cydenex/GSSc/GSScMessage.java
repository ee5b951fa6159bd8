/*
 * Builds and parses GSSc messages: a 2-byte magic, a 2-byte length, a version byte, one extra zero
 * byte in version two, and a message type byte, followed by the bytes of a TLVArray. The two
 * building constructors take ready TLVs and add their getTotalTLVLength values into messageLength.
 * The parsing constructor reads the header, hands the remaining bytes to TLVArray and then
 * recomputes messageLength in the same way. toByteArray writes the header from that sum, so
 * messageLength always counts only TLV bytes and never the header.
 */
package com.cydenex.GSSc;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class GSScMessage
{
    private byte msgType;
    private int messageLength;
    private short magicID;
    private TLV.VERSION version;
    private TLVArray tlvs;
    private final int messageV1HeaherLen = 6; // 2(Magic)+2(Length)+1(Signature)+1(Msg Type)
    private final int messageV2HeaherLen = 7; // 2(Magic)+2(Length)+1(Signature)+1(rsv)+1(Msg Type)
    
    public GSScMessage(byte msgType, TLVArray tlvArray){
        if (msgType == 0) throw new RuntimeException("msgType cannot == 0");
        this.msgType = msgType;
     
        // An empty list is rejected, so a message always carries at least one TLV.
        if (tlvArray.size() <= 0) throw new RuntimeException("TLV ArrayList cannot be null");
        tlvs = tlvArray;
  
        version = TLV.VERSION.TWO;
        magicID = (short) 0xABCD;
        
        // messageLength starts at the field default 0 and counts only TLV bytes; two version-two
        // TLVs with 1- and 4-byte values give 5 + 8 = 13.
        for (TLV tlv : tlvArray) messageLength += tlv.getTotalTLVLength();
    }
    
    public GSScMessage(byte msgType, TLVArray tlvArray, TLV.VERSION version){
        if (msgType == 0) throw new RuntimeException("msgType cannot == 0");
        this.msgType = msgType;
        
        if (tlvArray.size() <= 0) throw new RuntimeException("TLV ArrayList cannot be null");
        tlvs = tlvArray;
      
        if (version == null) throw new RuntimeException("TlvVersion cannot be null");
        this.version = version;
        
        magicID = (short) 0xABCD;
        
        for (TLV tlv : tlvArray)
        {
            // TLV.getVersion returns ordinal+1, so ONE compares as 1 and TWO as 2; any TLV laid
            // out for the other version stops construction.
            if (tlv.getVersion() != (this.version.ordinal() + 1)) throw new RuntimeException("TLV version is not current in TLVArray");
            messageLength += tlv.getTotalTLVLength();
        }
    }
    
    public GSScMessage(byte[] data){
        ByteBuffer bb = ByteBuffer.wrap(data);
   
        magicID = bb.getShort();
        
        // Read as unsigned; it is used only to cut the input below and is replaced at the end.
        messageLength = bb.getShort() & 0xffff;
        
        int ver = bb.get();
        // Any version byte other than 1 is parsed as version two.
        if (ver == 1) version = TLV.VERSION.ONE;
        else version = TLV.VERSION.TWO;

        // Version two has one more header byte, skipped so msgType comes from the right offset.
        if (version == TLV.VERSION.TWO) bb.get(); // rsv
        msgType = bb.get();

        // the length field counts the bytes after magic and length
        bb.limit(Math.min(bb.capacity(), 4 + messageLength));
        // Only the TLV bytes remain: if the TLVs total 10 bytes, the field holds 13, so the limit
        // is 17; with position 7 after a version-two header, 10 bytes are copied.
        data = new byte[bb.remaining()];
        bb.get(data,0,data.length);
    
        tlvs = new TLVArray(data, version);

        // Reset so the field again counts only TLV bytes, matching the building constructors and
        // toByteArray.
        messageLength = 0;
        for (TLV tlv : tlvs) messageLength += tlv.getTotalTLVLength();
    }
    
    public byte[] toByteArray(){
        ByteBuffer bb;
        if (version == TLV.VERSION.ONE) bb = ByteBuffer.allocate(messageV1HeaherLen + messageLength);
        else bb = ByteBuffer.allocate(messageV2HeaherLen + messageLength);
    
        bb.putShort(magicID);
    
        if (version == TLV.VERSION.ONE){
            // The written length counts the bytes after magic and length: in version one, the
            // version byte, the type byte and the TLV bytes.
            bb.putShort((short) (2 + messageLength));
            bb.put((byte) 1);
            bb.put(msgType);
        }
        else{
            // The reserved byte makes it 3; 10 TLV bytes give a field of 13 and a buffer of 7 + 10
            // = 17.
            bb.putShort((short) (3 + messageLength));
            bb.put((byte) 2);
            bb.put((byte) 0);
            bb.put(msgType);
        }
    
        // The buffer was sized from the same getTotalTLVLength sum, so the TLVs fill it exactly as
        // long as they are unchanged since construction.
        for (TLV tlv : tlvs) bb.put(tlv.toByteArray());
    
        return bb.array();
    }
    
    public int getMagicID()
    {
        // magicID is a short, so 0xABCD comes back sign-extended as a negative int.
        return magicID;
    }
    
    public int getMessageLength()
    {
        return messageLength;
    }
    
    public int getVersion()
    {
        return version.ordinal() + 1;
    }
    
    public TLVArray getTlvs()
    {
        return tlvs;
    }
    
    public int getMsgType()
    {
        // Masked so that type bytes above 0x7F are returned as 128..255.
        return msgType & 0xFF;
    }
}
