package com.cydenex.mCamView2.FermaxHd;

import com.cydenex.mCamView2.ZwaveSortCameraListActivity;

/**
 * The tablet's home screen: the saved gateways, opened in landscape.
 */
public class GatewayListActivity extends ZwaveSortCameraListActivity {
}
