package com.cydenex.mCamView2;

/**
 * Runnable that stops the activity's connection when it runs, typically posted to a handler.
 */
class MultiChannelLiveVideo$2 implements Runnable {
    
    final MultiChannelLiveVideo multiChannelLiveVideo;
    
    MultiChannelLiveVideo$2(MultiChannelLiveVideo multiChannelLiveVideo)
    {
        this.multiChannelLiveVideo = multiChannelLiveVideo;
    }
    
    public void run()
    {
        multiChannelLiveVideo.stopConnection();
    }
}
