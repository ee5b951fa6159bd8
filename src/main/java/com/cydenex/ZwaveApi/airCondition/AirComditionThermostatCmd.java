/*
 * Builds the byte frame for an air-conditioner thermostat set command from one of two templates,
 * one with a single value byte and one with two. The constructors and setters patch the node id
 * into byte 4, the mode into byte 8 and the value into byte 10, plus byte 11 in two-byte form.
 */
package com.cydenex.ZwaveApi.airCondition;

import com.cydenex.ZwaveApi.ZwavePackage;

import java.nio.ByteBuffer;

public class AirComditionThermostatCmd extends AirConditionCmd implements ZwavePackage {
    /**
     * Templates are instance fields, so each object gets fresh arrays and patching one command
     * never changes another's frame.
     */
    private byte[] SET_THERMOSTAT_DATA_ONE = {0x00, (byte) 0xCA, 0x00, 0x07, 0x65, 0x05, 0x43, 0x01, 0x02, 0x01, 0x15};
    private byte[] SET_THERMOSTAT_DATA_TWO = {0x00, (byte) 0xCA, 0x00, 0x08, 0x65, 0x06, 0x43, 0x01, 0x02, 0x01, 0x00, 0x15};

    boolean isTwoByte = false;
    private boolean isSend = false;

    private byte[] SEND_DATA;

    public AirComditionThermostatCmd(int nodeId, int mode, int status, boolean isTwoByte) {
        super(nodeId, status);
        this.isTwoByte = isTwoByte;
        SEND_DATA = (isTwoByte) ? SET_THERMOSTAT_DATA_TWO : SET_THERMOSTAT_DATA_ONE;

        SEND_DATA[4] = (byte) nodeId;
        SEND_DATA[8] = (byte) mode;

        if (isTwoByte) {
            SEND_DATA[9] = 0x22;

            // The value is sent in tenths, big-endian, keeping the low two bytes: status 25 gives
            // 250, so bytes 10 and 11 become 0x00 and 0xFA; anything above 6553 loses its high
            // bits.
            ByteBuffer buff = ByteBuffer.allocate(4);
            buff.putInt(status * 10);
            byte[] byteArrays = buff.array();

            SEND_DATA[10] = byteArrays[2];
            SEND_DATA[11] = byteArrays[3];
        } else {
            SEND_DATA[10] = (byte) status;
        }
    }

    /**
     * Same as the other constructor, but byte 8 keeps the template's default until setMode is
     * called.
     */
    public AirComditionThermostatCmd(int nodeId, int status, boolean isTwoByte) {
        super(nodeId, status);
        this.isTwoByte = isTwoByte;

        SEND_DATA = (isTwoByte) ? SET_THERMOSTAT_DATA_TWO : SET_THERMOSTAT_DATA_ONE;

        SEND_DATA[4] = (byte) nodeId;

        if (isTwoByte) {
            SEND_DATA[9] = 0x22;

            ByteBuffer buff = ByteBuffer.allocate(4);
            buff.putInt(status * 10);
            byte[] byteArrays = buff.array();

            SEND_DATA[10] = byteArrays[2];
            SEND_DATA[11] = byteArrays[3];
        } else {
            SEND_DATA[10] = (byte) status;
        }
    }

    public void setMode(int mode) {
        SEND_DATA[8] = (byte) mode;
    }

    @Override
    public void setStatus(int status) {
        // The byte layout follows isTwoByte, fixed at construction, so a frame given to setData
        // must reach index 11 in two-byte form.
        super.setStatus(status);
        if (isTwoByte) {
            ByteBuffer buff = ByteBuffer.allocate(4);
            buff.putInt(status * 10);
            byte[] byteArrays = buff.array();

            SEND_DATA[10] = byteArrays[2];
            SEND_DATA[11] = byteArrays[3];
        } else {
            SEND_DATA[10] = (byte) status;
        }
    }

    @Override
    public AirConditionCmdType getAirConditionCmdType() {
        return AirConditionCmdType.Temperature;
    }

    @Override
    public byte[] getData() {
        // Returns the live array, so a caller's edits change this command.
        return this.SEND_DATA;
    }

    @Override
    public void setData(byte[] bytes) {
        this.SEND_DATA = bytes;
    }

    @Override
    public boolean isSend() {
        return this.isSend;
    }

    @Override
    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }
}
