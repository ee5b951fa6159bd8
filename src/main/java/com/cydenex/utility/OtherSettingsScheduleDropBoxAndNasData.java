package com.cydenex.utility;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * A camera's cloud (Dropbox) and NAS recording, as its transparent reply carries them: version-2
 * records inside the 0xF9 TLV, of the types the screens ask for (TlvGss2TlvType of 229 to 241, and
 * 113, 114). Numbers are four-byte ints, texts UTF-8 and zero-ended, the NAS address four bytes.
 */
public class OtherSettingsScheduleDropBoxAndNasData implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 NAS, 1 Dropbox. */
    public int cloud_select;
    /** 0 off, 1 on schedule, 2 always. */
    public int cloud_recording_option;
    public int cloud_keep_days;
    /** MB left free on the disk. */
    public int cloud_left_free_space;
    /** 0 stop, 1 record over the oldest. */
    public int cloud_full_option;
    /** The storage's state: 0 not signed in or mounted, 2 working, 3 and 4 failing. */
    public int cloud_status;
    public String nas_ip_addr = "";
    public String nas_shared_folder = "";
    public String nas_access_account = "";
    public String nas_access_password = "";
    public String dropbox_token = "";
    public String dropbox_token_secret = "";
    public boolean have_dropbox_token;
    /** MB. */
    public int nas_total_size;
    public int nas_available_size;

    public void Parse(byte[] pkt) {
        for (TLV tlv : new GSScMessage(pkt).getTlvs()) {
            if (tlv.getType() != 0xF9) continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                byte[] value = record.getBuffer();
                int type = record.getType();
                if (type == ByteArrayList.TlvGss2TlvType(229)) cloud_select = number(value);
                else if (type == ByteArrayList.TlvGss2TlvType(230)) cloud_recording_option = number(value);
                else if (type == ByteArrayList.TlvGss2TlvType(231)) cloud_keep_days = number(value);
                else if (type == ByteArrayList.TlvGss2TlvType(232)) cloud_left_free_space = number(value);
                else if (type == ByteArrayList.TlvGss2TlvType(233)) cloud_full_option = number(value);
                else if (type == ByteArrayList.TlvGss2TlvType(234)) cloud_status = number(value);
                else if (type == ByteArrayList.TlvGss2TlvType(235) && value.length >= 4)
                    nas_ip_addr = (value[0] & 0xff) + "." + (value[1] & 0xff) + "." + (value[2] & 0xff) + "." + (value[3] & 0xff);
                else if (type == ByteArrayList.TlvGss2TlvType(237)) nas_shared_folder = StringUtils.nameFormat(value);
                else if (type == ByteArrayList.TlvGss2TlvType(238)) nas_access_account = StringUtils.nameFormat(value);
                else if (type == ByteArrayList.TlvGss2TlvType(239)) nas_access_password = StringUtils.nameFormat(value);
                else if (type == ByteArrayList.TlvGss2TlvType(240)) dropbox_token = StringUtils.nameFormat(value);
                else if (type == ByteArrayList.TlvGss2TlvType(241)) dropbox_token_secret = StringUtils.nameFormat(value);
                else if (type == 113) nas_total_size = number(value);
                else if (type == 114) nas_available_size = number(value);
            }
            have_dropbox_token = !dropbox_token.isEmpty();
            break;
        }
    }

    private static int number(byte[] value) {
        return value.length >= 4 ? ByteBuffer.wrap(value).getInt() : (value.length > 0 ? value[0] : 0);
    }
}
