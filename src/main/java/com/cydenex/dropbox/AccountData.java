package com.cydenex.dropbox;

/**
 * The Dropbox account a sign-in gave: the access token the camera uploads its recordings with.
 */
public class AccountData {
    private final String accessToken;

    public AccountData(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
