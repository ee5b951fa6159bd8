/*
 * A Runnable that calls stopConnection on the held MultiChannelLiveVideo when run, so the shutdown
 * can be queued on a handler or thread instead of running inline.
 */
package com.cydenex.mCamView2;

class MultiChannelLiveVideoStopConnectionRunnable implements Runnable {
    
    final MultiChannelLiveVideo multiChannelLiveVideo;
    
    MultiChannelLiveVideoStopConnectionRunnable(MultiChannelLiveVideo multiChannelLiveVideo)
    {
        this.multiChannelLiveVideo = multiChannelLiveVideo;
    }
    
    public void run()
    {
        multiChannelLiveVideo.stopConnection();
    }
}
