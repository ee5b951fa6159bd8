package com.cydenex.utility;

import com.cydenex.mCamView2.CameraData;

/**
 * What one channel of a live view shows: the camera and the client channel its stream runs on.
 */
public class ChannelData {
    public final CameraData cameraData;
    public final int channel;

    public ChannelData(CameraData cameraData, int channel) {
        this.cameraData = cameraData;
        this.channel = channel;
    }
}
