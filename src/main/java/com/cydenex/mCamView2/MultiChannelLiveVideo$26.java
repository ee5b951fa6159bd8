package com.cydenex.mCamView2;

/**
 * Runnable that closes the activity by calling finish when it runs on a handler.
 */
class MultiChannelLiveVideo$26 implements Runnable {
    
    final MultiChannelLiveVideo multiChannelLiveVideo;
    
    MultiChannelLiveVideo$26(MultiChannelLiveVideo multiChannelLiveVideo)
    {
        this.multiChannelLiveVideo = multiChannelLiveVideo;
    }
    
    public void run()
    {
        multiChannelLiveVideo.finish();
    }
}
