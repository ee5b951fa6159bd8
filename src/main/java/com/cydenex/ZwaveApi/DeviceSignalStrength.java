/*
 * Decodes one node's signal-strength report from a raw frame. All the work happens in the
 * constructor, and the getters only return the results. Parsing checks a marker byte at offset 6
 * and reads the node's own dBm, which it rates. It then collects repeater nodeId/dBm pairs in path
 * order and formats a trailing timestamp. If the marker differs, hasSignalStrength stays false and
 * every other field keeps its default. If the length is invalid or the timestamp is missing,
 * parsing stops early and the fields after that point keep their defaults.
 */
package com.cydenex.ZwaveApi;

import com.cydenex.utility.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

public class DeviceSignalStrength {
    private int currentNodeId;
    private boolean hasSignalStrength;
    private int len;//byte count of the own dBm byte plus the repeater nodeId/dBm pairs
    private int dbmOfSelf;
    private boolean doNotShowTime = false;
    /**
     * Stays OK when no branch matches, including positive dBm values from 1 to 123, which fall
     * outside every range below.
     */
    private RATING rating = RATING.OK;
    private ArrayList<RepeaterData> repeaterDataArrayList = new ArrayList<>();
    private String time = "";
    String TAG = "DeviceSignalStrength";

    public enum RATING{
        VERY_GOOD,
        GOOD,
        OK,
        BAD,
        TOO_LOW,
        TOO_HIGH,
        NOT_AVAILABLE
    }

    public class RepeaterData {
        private int nodeIdOfRepeater;
        private int dbmOfRepeater;

        public RepeaterData(int nodeId, int dbm) {
            nodeIdOfRepeater = nodeId;
            dbmOfRepeater = dbm;
        }

        public int getNodeIdOfRepeater() {return nodeIdOfRepeater;}
        public int getDbmOfRepeater() {return dbmOfRepeater;}
    }


    public DeviceSignalStrength(int currentNodeId, byte[] data) {
        this.currentNodeId = currentNodeId;
        parse(currentNodeId,data);
    }

    /**
     * Requires at least 9 bytes; a shorter array makes position or get throw out of the
     * constructor.
     */
    private void parse(int nodeId,byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.position(6);
        if (buffer.get() == 0x77) {
            hasSignalStrength = true;
            len = buffer.get() & 0xFF;
            // Read as a signed byte, so 0xB5 becomes -75 and rates OK, while 0x7C to 0x7F are
            // taken as special codes rather than as readings.
            dbmOfSelf = buffer.get();
            switch (dbmOfSelf) {
                case 0x7C:
                case 0x7F:
                    rating = RATING.NOT_AVAILABLE;
                    break;
                case 0x7D:
                    rating = RATING.TOO_LOW;
                    break;
                case 0x7E:
                    rating = RATING.TOO_HIGH;
                    break;
                default:
                    if (dbmOfSelf <= 0 && dbmOfSelf >= -50) {
                        rating = RATING.VERY_GOOD;
                    }
                    else if (dbmOfSelf <= -51 && dbmOfSelf >= -67) {
                        rating = RATING.GOOD;
                    }
                    else if (dbmOfSelf <= -68 && dbmOfSelf >= -75) {
                        rating = RATING.OK;
                    }
                    else if (dbmOfSelf <= -76) {
                        rating = RATING.BAD;
                    }
                    break;
            }
            LogUtils.e(TAG,"currentNodeId = " + nodeId + " dbm = " + dbmOfSelf + ", rate:" + rating.toString());

            // len includes the node's own dBm byte, so len - 1 bytes of pairs follow; on failure
            // the rating is already set but the list stays empty.
            if (len < 1 || len - 1 > buffer.remaining()) {
                LogUtils.e(TAG,"invalid signal strength length = " + len);
                return;
            }
            byte[] rrrData = new byte[len - 1];
            buffer.get(rrrData,0,rrrData.length);
            ByteBuffer byteBuffer = ByteBuffer.wrap(rrrData);
            // Reads two bytes per pair, so with len = 5 four bytes give two pairs; an odd trailing
            // byte is ignored and pairs with nodeId 0 are dropped.
            while(byteBuffer.remaining() >= 2) {
                int repeaterNodeId = byteBuffer.get() & 0xFF;
                byte repeaterDbm = byteBuffer.get();
                if (repeaterNodeId != 0) {
                    repeaterDataArrayList.add(new RepeaterData(repeaterNodeId, repeaterDbm));
                    LogUtils.e(TAG,"nodeId = " + repeaterNodeId + " dbm = " + repeaterDbm);
                }
            }

            //set order:input device(End Device) -> firstRepeater -> secondRepeater -> ...
            Collections.reverse(repeaterDataArrayList);

            if (buffer.remaining() < 4) {
                LogUtils.e(TAG,"missing signal strength timestamp");
                return;
            }
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The four bytes are read as a signed little-endian int of seconds, and the byte order
            // is reset right after; a negative value gives a year before 1970, so the time is
            // hidden.
            long timeStamp = buffer.getInt();
            buffer.order(ByteOrder.BIG_ENDIAN);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            c.setTimeInMillis(timeStamp * 1000);
            // A year before 2019 sets doNotShowTime and leaves time empty; later stamps are
            // formatted in GMT, for example "2021/03/04 05:06:07".
            if (c.get(Calendar.YEAR) >= 2019) {
                time = simpleDateFormat.format(c.getTime());
            } else {
                doNotShowTime = true;
                time = "";
            }
            LogUtils.e(TAG,"Time = "+ time + ", doNotShowTime:" + doNotShowTime);
        }
    }

    public String getTime() {return time;}
    public boolean isHasSignalStrength() {return hasSignalStrength;}
    public boolean isDoNotShowTime() {return doNotShowTime;}
    public int getLen() {return len;}
    public int getDbmOfSelf() {return dbmOfSelf;}
    public RATING getRating() {return rating;}
    public int getCurrentNodeId() {return currentNodeId;}
    public ArrayList<RepeaterData> getRepeaterDataArrayList() {return repeaterDataArrayList;}
}
