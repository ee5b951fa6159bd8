/*
 * Holds a camera's IR night-mode settings and fills them from a reply packet. Parse checks a
 * six-byte header, then walks type-length-value entries. For each known type it copies the first
 * value byte into the matching public field. Fields whose type is absent keep their earlier
 * values, so one object can be reused across replies.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class NightModeData implements Serializable {

	private static final long serialVersionUID = 1L;
	static final String _TAG = "mCamView-NightModeData";

	public int ir_mode;
	public int ir_current_status;
	public int ir_start_hour_time;
	public int ir_start_min_time;
	public int ir_end_hour_time;
	public int ir_end_min_time;
	public int ir_manual_status;
	public int ir_numbers;
	public int ir_numbers_supported;
	public int forceIROff;
	   
	public int GetInt(byte[] Value, int i)
    {
    	int tmp = Value[i]<<24 | Value[i+1]<<16 | Value[i+2]<<8 | Value[i+3] ;           		    	
    	return tmp ;
    }

    
    public int Get6Int(byte[] Value, int i){
    	
    	long tmp = Value[i]<<40 | Value[i+1]<<32 | Value[i+2]<<24 | Value[i+3]<<16 | Value[i+4]<<8 | Value[i+5];
    	
       	return (int) tmp;
    }	

    
    /**
     * Returns -1 for a short packet or wrong magic bytes, -2 for a format version other than 1, -3
     * for a message type other than 40, and 0 otherwise. Bytes 2 and 3 hold the big-endian message
     * length.
     */
    public int Parse(byte[] pkt) {
    	int MsgLen;
    	int i;
    	
        if (pkt.length < 6) {
            Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
            return -1;
        }
        if ((byte) 0xAB != pkt[0] || (byte) 0xCD != pkt[1]) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            return -1;
        }
        if (1 != pkt[4]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
            return -2;
        }
        if (40 != pkt[5]) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_IR_SETTINGS_REP(%d)", pkt[5], 40));
            return -3;
        }
        MsgLen = ((pkt[2] & 0xff) << 8) + (pkt[3] & 0xff);
        // The walk stops at the declared length, or when fewer than three bytes remain. So each
        // entry it reads has at least its type, its length and one value byte.
        for (i = 6; i < MsgLen && i + 2 < pkt.length;) {
        	switch (pkt[i]) {
        	case 0x36:   //ir_mode
        		// Values are taken as signed bytes, so a value byte of 0xFF stores -1.
        		ir_mode = pkt[i+2];
        		Log.d(_TAG, String.format("ir_mode = %d", ir_mode));
        		break;
        	case 0x37:   //ir_start_hour_time
        		ir_start_hour_time = pkt[i+2];
        		Log.d(_TAG, String.format("ir_start_hour_time = %d", ir_start_hour_time));
        		break;
        	case 0x38:   //ir_start_min_time
        		ir_start_min_time = pkt[i+2];
        		Log.d(_TAG, String.format("ir_start_min_time = %d", ir_start_min_time));
        		break;
        	case 0x39:   //ir_end_hour_time
        		ir_end_hour_time = pkt[i+2];
        		Log.d(_TAG, String.format("ir_end_hour_time = %d", ir_end_hour_time));
        		break;
        		
        	case 0x3A:   //ir_end_min_time
        		ir_end_min_time = pkt[i+2];
        		Log.d(_TAG, String.format("ir_end_min_time = %d", ir_end_min_time));
        		break;

        	case 0x3B:   //ir_manual_status
        		ir_manual_status = pkt[i+2];
        		Log.d(_TAG, String.format("ir_manual_status = %d", ir_manual_status));
        		break;
        		
        	case 0x3C:   //ir_current_status
        		ir_current_status = pkt[i+2];
        		Log.d(_TAG, String.format("ir_current_status = %d", ir_current_status));
        		break;
        	case 0x54:   //ir_numbers_supported
        		ir_numbers_supported = pkt[i+2];
        		Log.d(_TAG, String.format("ir_numbers_supported = %d", ir_numbers_supported));
        		break;
        	case 0x55:   //ir_numbers
        		ir_numbers = pkt[i+2];
        		Log.d(_TAG, String.format("ir_numbers = %d", ir_numbers));
        		break;
        	case (byte) 0xdf:   //forceIROff
        		forceIROff = pkt[i+2];
        		Log.d(_TAG, String.format("forceIROff = %d", forceIROff));
        		break;
        	
        	default:
                break;
        	
        	}
        	// Skips the two header bytes plus the unsigned length. For example, at i = 6 with
        	// bytes 0x36, 0x01, 0x02, ir_mode becomes 2 and i moves to 9.
        	i += (2 + Utility.toUnsigned(pkt[i+1]));   	
    	}
        
    	Log.d(_TAG, "Parse done!");	
        return 0;

    }

    /**
     * Widens a byte to the range 0..255: (byte) 0xC8 gives 0x48 + 0x80 = 200.
     */
    int toUnsigned(byte b) {
        return (0x7F & b) + (0x80 & b);
    }
   
}
