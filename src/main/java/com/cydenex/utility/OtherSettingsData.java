/*
 * Holds camera information such as registration status, IP address, network type and MAC
 * addresses, filled from a reply packet in one of two formats. Parse reads the older layout: a
 * six-byte header with type 95, then type-length-value entries from offset 6. v2Parse hands the
 * packet to GSScMessage, takes the first 0xf9 entry and reads its nested version-two entries.
 * Their type codes come from ByteArrayList.TlvGss2TlvType applied to the older codes, and there
 * are two version entries that only v2Parse reads.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class OtherSettingsData implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String _TAG = "OtherSettingsData";
	public byte Ipcid;
	public int registrationStatus;
    public String currentIpAddr;
    public String currentNetworkType;/* '\0' terminated */
    public byte adminAccount;
	public byte adminPw;
	public byte channelNum;
	public String macAddr;
	public String wifiMacAddr;
	/**
	 * configVer and ubootVer start empty and are set only by v2Parse.
	 */
	public String configVer = "";
	public String ubootVer = "";
	   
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
     * type other than 95, and 0 otherwise.
     */
    public int Parse(byte[] pkt) {
    	int MsgLen;
    	int i;
    	int tmpInt;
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
        if (95 != pkt[5]) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_CAM_INFO_REP(%d)", pkt[5], 95));
            return -3;
        }
        MsgLen = ((pkt[2] & 0xff) << 8) + (pkt[3] & 0xff);
        for (i = 6; i < MsgLen && i + 2 < pkt.length;) {
        	Log.d(_TAG, String.format("Type = 0x%x, Len = %d", pkt[i], pkt[i+1]));
        	switch (pkt[i]) {
        	case (byte) 0x9B:   //registration status
        		if (i + 6 > pkt.length) break;
        		registrationStatus = GetInt(pkt, i+2);
        		Log.d(_TAG, String.format("R-%d, %d, %d, %d, %d", registrationStatus,
        				pkt[i+2],pkt[i+3],pkt[i+4],pkt[i+5]));
        		break;
        		
        	case (byte) 0x9C:   //current IP address
        		if (i + 6 > pkt.length) break;
        		// Each of the four bytes is widened to 0..255, so bytes 0xC0 0xA8 0x01 0x0A give
        		// 192.168.1.10.
        		currentIpAddr =String.format(toUnsigned(pkt[i+2]) + "."+toUnsigned(pkt[i+3]) + "."+toUnsigned(pkt[i+4]) + "."
        											+toUnsigned(pkt[i+5]));
        		break;
        		
        	case (byte) 0x9D:   
        		j= 0;
        		tmpInt = i+2;
        		// Read up to a zero byte rather than by the length byte. After the first
        		// character, each '(' gets a space before it, so LTE(4G) becomes LTE (4G).
        		while(tmpInt < pkt.length && pkt[tmpInt] != 0 ) {
        			if (0 == j) {
        				try {
        					currentNetworkType = String.format("%c", pkt[tmpInt]);
						} catch (Exception e) {
							currentNetworkType = "";
						}
        			} else {
        				if((String.format("%c", pkt[tmpInt])).equals("(")) {
        					try {
        						currentNetworkType += String.format(" %c", pkt[tmpInt]);
    						} catch (Exception e) {
    							currentNetworkType += " ";
    						}
        				} else {
        					currentNetworkType += (char)pkt[tmpInt];
        				}
        			}
        			j++;
        			tmpInt = i+2+j;
        		}
    			// Skips the type, the length, j characters and the terminator, as in the other
    			// string fields.
    			i += j;
        		i += 3;

        		continue;

        	case (byte) 0x9E:   
        		// Needs the type and length bytes plus 17 text characters. The step of 20 then
        		// also passes one byte after the text, whatever the length byte says.
        		if (i + 19 > pkt.length) break;
        		// Decoded with the platform default charset; 17 characters is the length of a
        		// colon-separated MAC written as text.
        		macAddr = new String(pkt, i+2, 17);
        		Log.d(_TAG, "macStr = " + macAddr);
        		i += 20;
        		continue;
        		
        	case (byte) 0x9F:   
        		if (i + 19 > pkt.length) break;
        		wifiMacAddr = new String(pkt, i+2, 17);
        		Log.d(_TAG, "wifiMacStr = " + wifiMacAddr);
        		i += 20;
        		continue;
        	
        	default:
                break;
        	
        	}
        	// Integer and IP entries, unknown types, and 0x9E or 0x9F entries that are too short
        	// all advance by the length byte.
        	i += (2 + Utility.toUnsigned(pkt[i+1]));   	
    	}
        
    	Log.d(_TAG, "Parse done!");	
        return 0;

    }

    /**
     * Widens a byte to 0..255; used for the IP octets.
     */
    int toUnsigned(byte b) {
        return (0x7F & b) + (0x80 & b);
    }
    
    /**
     * Always returns 0; a reply with no 0xf9 entry leaves every field unchanged.
     */
    public int v2Parse(byte[] pkt) {
		GSScMessage msg = new GSScMessage(pkt);
        for (TLV tlv : msg.getTlvs()) {
        	if (tlv.getType() == 0xf9) {
        		TLVArray tlvarray = new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO);
                for (TLV value : tlvarray) {
                	// Integers are read big-endian, the ByteBuffer default, from the start of the
                	// value.
                	if (value.getType() == ByteArrayList.TlvGss2TlvType(0x9b)) {
                		//registration status
                		registrationStatus = ByteBuffer.wrap(value.getBuffer()).getInt();
                	}
                	else if (value.getType() == ByteArrayList.TlvGss2TlvType(0x9c)) {
                		//current IP address
                    	ByteBuffer buffer = ByteBuffer.wrap(value.getBuffer());
                    	currentIpAddr = (buffer.get() & 0xff) + "." + (buffer.get() & 0xff) + "." + (buffer.get() & 0xff) + "." + (buffer.get() & 0xff);
                	}
                	else if (value.getType() == ByteArrayList.TlvGss2TlvType(0x9d)) {
                		// trim removes leading and trailing characters up to U+0020, which
                		// includes any zero terminator.
                		currentNetworkType = new String(value.getBuffer()).trim();
                	}
                	else if (value.getType() == ByteArrayList.TlvGss2TlvType(0x9e)) {
                		ByteBuffer buffer = ByteBuffer.wrap(value.getBuffer());
                		StringBuilder builder = new StringBuilder();
                		while(buffer.hasRemaining()) {
                			// Each byte becomes ZwaveAllInfoData.toHex text followed by a colon,
                			// and the last colon is cut off below.
                			builder.append(ZwaveAllInfoData.toHex(buffer.get())+":");
                		}
                		macAddr = builder.toString().substring(0, builder.toString().length() - 1);
                	}
                	else if (value.getType() == ByteArrayList.TlvGss2TlvType(0x9f)) {
                		ByteBuffer buffer = ByteBuffer.wrap(value.getBuffer());
                		StringBuilder builder = new StringBuilder();
                		while(buffer.hasRemaining()) {
                			builder.append(ZwaveAllInfoData.toHex(buffer.get())+":");
                		}
                		wifiMacAddr = builder.toString().substring(0, builder.toString().length() - 1);
                	}
                	else if (value.getType() == 0x141) {
                		// Padded to at least three digits: 7 gives v007, and 1234 gives v1234.
                		configVer = "v" + String.format("%03d", ByteBuffer.wrap(value.getBuffer()).getInt());
                	}
                	else if (value.getType() == 0x142) {
                		ubootVer = "v" + String.format("%03d", ByteBuffer.wrap(value.getBuffer()).getInt());
                	}
                }
                // Stops after the first 0xf9 entry, so any later ones are ignored.
                break;
        	}
        }
    	
        return 0;
    }
}
