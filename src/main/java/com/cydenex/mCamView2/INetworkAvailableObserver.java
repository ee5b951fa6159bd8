package com.cydenex.mCamView2;

/**
 * Told by CheckInternet when the phone's network comes up or goes away.
 */
public interface INetworkAvailableObserver {
    void onNetworkAvailable();

    void onNetworkUnavailable();
}
