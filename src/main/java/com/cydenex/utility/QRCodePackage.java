package com.cydenex.utility;

import java.io.Serializable;

/**
 * What a camera reports after joining the Wi-Fi it read from the setup QR code: its id, its
 * password, its model and its feature bits.
 */
public class QRCodePackage implements Serializable {
    private final String camID;
    private final String camPassword;
    private final int modelID;
    private final byte[] functionBit;

    public QRCodePackage(String camID, String camPassword, int modelID, byte[] functionBit) {
        this.camID = camID;
        this.camPassword = camPassword;
        this.modelID = modelID;
        this.functionBit = functionBit;
    }

    public String getCamID() {
        return camID;
    }

    public String getCamPassword() {
        return camPassword;
    }

    public int getModelID() {
        return modelID;
    }

    public byte[] getFunctionBit() {
        return functionBit;
    }
}
