package com.cydenex.utility;

/**
 * The body of a push-token update sent to the push server: the camera, the token it was
 * registered under, the device's current token and the device id.
 */
public class CamIdWithTokenSet {
    private final String camId;
    private final String oldToken;
    private final String newToken;
    private final String deviceId;

    public CamIdWithTokenSet(String camId, String oldToken, String newToken, String deviceId) {
        this.camId = camId;
        this.oldToken = oldToken;
        this.newToken = newToken;
        this.deviceId = deviceId;
    }
}
