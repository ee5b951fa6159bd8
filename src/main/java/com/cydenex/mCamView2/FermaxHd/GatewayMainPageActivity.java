package com.cydenex.mCamView2.FermaxHd;

/**
 * The gateway's main page on the tablet build: the screens address the event-bus messages they send
 * it (restore its status when they close) by this class's name.
 */
public class GatewayMainPageActivity {
}
