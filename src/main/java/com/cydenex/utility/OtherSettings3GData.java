/*
 * Holds a 3G dongle's settings and fills them from a reply packet. Parse checks the same six-byte
 * header as the other settings parsers, then walks type-length-value entries from offset 6.
 * Single-byte and four-byte entries advance by their length byte. String entries are read up to a
 * zero byte and advance past that terminator instead. ISP names are also collected in mArrayList,
 * so every name entry in a reply is kept.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class OtherSettings3GData implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String _TAG = "mCamView-OtherSettings3GData";
	
	public int O3g_manual_configure = 0;
	private static final String UTF8 = "UTF-8";

    /**
     * responseCode and failedReason start at 1 and keep that value when the reply has no 0x09 or
     * 0x0A entry.
     */
    public byte responseCode = 1;
    public byte failedReason = 1;
    public byte modelID=0;
    public int O3g_isp_select = 0;
    public String O3gApn;/* 0-terminated */
    public String O3gATD;/* 0-terminated */
    public String O3gPIN;/* 0-terminated */
    public String O3gUser;/* 0-terminated */
    public String O3gPW;/* 0-terminated */
    public String O3gISPName;/* UTF8; 0-terminated */
    public String O3gInfo;/* 0-terminated */
    /**
     * Parse only appends to this list and never clears it, so parsing two replies with the same
     * object keeps the names from both.
     */
    public ArrayList<String> mArrayList = new ArrayList<String>();
	   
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
     * Returns -1 for a short packet or wrong magic bytes, -2 for a version other than 1, -3 for a
     * type other than 151, and 0 otherwise.
     */
    public int Parse(byte[] pkt) {
    	int MsgLen;
    	int i;
    	int tmpInt;
    	int tmpInt1;
    	int j;
    	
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
        // The type byte is compared unsigned because 151 does not fit in a signed byte; a plain
        // pkt[5] read would give -105.
        if (151 != Utility.toUnsigned(pkt[5])) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_3G_DONGLE_SETTINGS_REP(%d)", pkt[5], 151));
            return -3;
        }
        MsgLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        for (i = 6; i < MsgLen && i + 2 < pkt.length;) {
        	Log.d(_TAG, String.format("Type = 0x%x, Len = %d", pkt[i], pkt[i+1]));
        	switch (pkt[i]) {
        	case (byte) 0x09:   
        		responseCode = pkt[i+2];
        		break;
        		
        	case (byte) 0x0A:   //failedReason
        		failedReason = pkt[i+2];
        		break;
        	case (byte) 0x28:   
        		modelID = pkt[i+2];
        		break;
        	case (byte) 0xB8:   //3g_manual_configure
        		// With fewer than four value bytes, the int is not read and the entry is skipped
        		// by the length-based advance below.
        		if (i + 6 > pkt.length) break;
        		O3g_manual_configure = GetInt(pkt, i+2);
        		Log.d(_TAG, "3g_manual_configure = " + O3g_manual_configure);
        		break;

        	case (byte) 0xB9:   
        		if (i + 6 > pkt.length) break;
        		O3g_isp_select = GetInt(pkt, i+2);
        		Log.d(_TAG, "3g_isp_select = " + O3g_isp_select);
        		break;
        	case (byte) 0xBA:   //O3gApn
        		tmpInt = i+2;
        		Log.d(_TAG, String.format("i+2 = %d", tmpInt));
           		j= 0;
        		// The length byte is not used here. Bytes are read from i+2 up to a zero byte or
        		// the packet end, and each is cast straight to char, so bytes above 0x7F become
        		// chars from U+FF80 up.
        		while(tmpInt < pkt.length && pkt[tmpInt] != 0 ) {
        			// The first character replaces any earlier value and later ones are appended.
        			// An empty string never gets here, so the field keeps its old value.
        			if (0 == j) {
        				try {
							O3gApn = String.format("%c", pkt[tmpInt]);
						} catch (Exception e) {
							O3gApn = "";
						}
        			} else
        				O3gApn += (char)pkt[tmpInt];
        			j++;
        			tmpInt = i+2+j;
        			Log.d(_TAG, String.format("O3gApn = %s", O3gApn));
        		}
    			// Moves past the type, the length, j characters and the zero terminator. For
    			// example, at i = 10 with "ab" followed by 0, j = 2 and the next entry starts at
    			// 15.
    			i += j;
        		i += 3;
        		continue;
        		
        	case (byte) 0xBB:   //O3gATD
        		j= 0;
        		tmpInt = i+2;
        		while(tmpInt < pkt.length && pkt[tmpInt] != 0 ) {
        			if (0 == j) {
        				try {
							O3gATD = String.format("%c", pkt[tmpInt]);
						} catch (Exception e) {
							O3gATD = "";
						}
        			} else
        				O3gATD += (char)pkt[tmpInt];
        			j++;
        			tmpInt = i+2+j;
        			Log.d(_TAG, String.format("O3gATD = %s", O3gATD));
        		}
    			i += j;
        		i += 3;
        		continue;        		
        		
        	case (byte) 0xBC:   //O3gPIN
        		j= 0;
        		tmpInt = i+2;
        		while(tmpInt < pkt.length && pkt[tmpInt] != 0 ) {
        			if (0 == j) {
        				try {
							O3gPIN = String.format("%c", pkt[tmpInt]);
						} catch (Exception e) {
							O3gPIN = "";
						}
        			} else
        				O3gPIN += (char)pkt[tmpInt];
        			j++;
        			tmpInt = i+2+j;
        			// Only the PIN's length is logged, not its text; the password case does the
        			// same.
        			Log.d(_TAG, String.format("O3gPIN length = %d", O3gPIN.length()));
        		}
    			i += j;
        		i += 3;
        		continue;
        		
        	case (byte) 0xBD:   //O3gUser
        		j= 0;
        		tmpInt = i+2;
        		while(tmpInt < pkt.length && pkt[tmpInt] != 0 ) {
        			if (0 == j) {
        				try {
							O3gUser = String.format("%c", pkt[tmpInt]);
						} catch (Exception e) {
							O3gUser = "";
						}
        			} else
        				O3gUser += (char)pkt[tmpInt];
        			j++;
        			tmpInt = i+2+j;
        			Log.d(_TAG, String.format("O3gUser = %s", O3gUser));
        		}
    			i += j;
        		i += 3;
        		continue;
        		
        	case (byte) 0xBE:   //O3gPW
        		j= 0;
        		tmpInt = i+2;
        		while(tmpInt < pkt.length && pkt[tmpInt] != 0 ) {
        			if (0 == j) {
        				try {
							O3gPW = String.format("%c", pkt[tmpInt]);
						} catch (Exception e) {
							O3gPW = "";
						}
        			} else
        				O3gPW += (char)pkt[tmpInt];
        			j++;
        			tmpInt = i+2+j;
        			Log.d(_TAG, String.format("O3gPW length = %d", O3gPW.length()));
        		}
    			i += j;
        		i += 3;
        		continue;

        	case (byte) 0xBF:   //O3gISPName
        		
           		j= 0;
        		// tmpInt1 finds the terminator first, so the bytes can be copied and decoded as
        		// UTF-8 in one go. This keeps multi-byte characters whole, unlike the char-by-char
        		// cases.
        		tmpInt1 = tmpInt = i+2;
        		while(tmpInt1 < pkt.length && pkt[tmpInt1] != 0 ) {
        			j++;
        			tmpInt1 = i+2+j;
        		}
        		byte[] Authorities = new byte[j];
        		System.arraycopy(pkt, tmpInt, Authorities, 0, j);
        		String res = null;
    	         try {
    	        	 	res = new String(Authorities, UTF8);
    	        	 	O3gISPName = res;
    	        	 	// Added only when decoding succeeds; each 0xBF entry adds one name, and
    	        	 	// O3gISPName keeps the last one.
    	        	 	mArrayList.add(O3gISPName);
    	         } catch (UnsupportedEncodingException e) {
    	             e.printStackTrace();
    	         }
    	         
    	         String mStrHost = res;
    	         Log.i(_TAG, "O3gISPName = " + mStrHost);
    	         
    			i += (2+j);
        		i += 1;
        		Log.i(_TAG, "j = " + j);
        		Log.i(_TAG, "tmpInt1 = " + tmpInt1);
        		                		
        		continue;
        		
        	case (byte) 0xC0:   //O3gInfo
        		
           		j= 0;
        		tmpInt = i+2;
        		while(tmpInt < pkt.length && pkt[tmpInt] != 0 ) {
        			if (0 == j) {
        				try {
							O3gInfo = String.format("%c", pkt[tmpInt]);
						} catch (Exception e) {
							O3gInfo = "";
						}
        			} else
        				O3gInfo += (char)pkt[tmpInt];
        			j++;
        			tmpInt = i+2+j;
        			Log.d(_TAG, String.format("O3gInfo = %s", O3gInfo));
        		}
    			i += j;
        		i += 3;
        		continue;
        	
        	default:
                break;
        	
        	}
        	// Single-byte, integer and unknown entries reach here and skip two header bytes plus
        	// the unsigned length.
        	i += (2 + Utility.toUnsigned(pkt[i+1]));   	
    	}
        
    	Log.d(_TAG, "Parse done!");	
        return 0;

    }

    /**
     * Widens a byte to 0..255 by keeping bit 7 as 0x80; Parse itself calls Utility.toUnsigned.
     */
    int toUnsigned(byte b) {
        return (0x7F & b) + (0x80 & b);
    }
}
