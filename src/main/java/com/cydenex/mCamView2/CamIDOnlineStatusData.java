package com.cydenex.mCamView2;

/**
 * Whether the camera a screen plays from is online, as that screen last found it.
 */
public class CamIDOnlineStatusData {
}
