/*
 * Builds the request that sets a thermostat value. It puts the camera id, user id, password and a
 * set-type block into a TLV array. The value goes into a nested array under entry 249, and the
 * whole array is wrapped in a GSScMessage of type -3. The result is the serialized message bytes.
 */
package com.cydenex.ZwaveApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class ZwaveThermostatRequestDataFactory {
    static private byte[] req_get_type = {0x00,0x00,0x00,0x00,0x00};
    /**
     * Differs from the get block only in its first byte.
     */
    static private byte[] req_set_type = {0x01,0x00,0x00,0x00,0x00};


    public static byte[] getThermostatCloseReq(String user_id, String camId, String pass, int value){
        TLVArray req_tlv = new TLVArray();
        //tlv1
        req_tlv.add(new TLV(1,6,TLV.VERSION.TWO));
        //tlv2
        req_tlv.add(new TLV(2,camId,TLV.VERSION.TWO));
        req_tlv.add(new TLV(14,user_id,TLV.VERSION.TWO));
        req_tlv.add(new TLV(15,pass,TLV.VERSION.TWO));
        //tlv248
        req_tlv.add(new TLV(248, req_set_type,TLV.VERSION.TWO));
        TLVArray zwave_tlv = new TLVArray();
        // The value appears only inside entry 202; the nested array is serialized first, and the
        // bytes become the payload of entry 249.
        byte[] home_air_cond_temperature = convertThermostatDataToByte(value);
        zwave_tlv.add(new TLV(202,home_air_cond_temperature,TLV.VERSION.TWO));
        req_tlv.add(new TLV(249,zwave_tlv.toByteArray(),TLV.VERSION.TWO));
            //tlv254
        req_tlv.add(new TLV(254,0,TLV.VERSION.TWO));


        GSScMessage req_msg = new GSScMessage((byte) -3,req_tlv);
        return req_msg.toByteArray();
    }

    /**
     * Each of the seven ints becomes four big-endian bytes, giving 28 bytes; value 25 makes the
     * first four bytes 00 00 00 19 and the last four all zero.
     */
    private static byte[] convertThermostatDataToByte(int value){
        // first int is replaced by the requested value, last int is cleared
        int data[] = {0x65,0x05,0x70,0x04,0x1B,0x01,0x01};
        data[0] = value;
        data[6] = 0;
        ByteBuffer b = ByteBuffer.allocate(data.length * 4);
        IntBuffer i = b.asIntBuffer();
        i.put(data);
        return b.array();
    }
}
