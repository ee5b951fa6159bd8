/*
 * A Runnable that finishes the held MultiChannelLiveVideo activity when run, so closing it can be
 * posted to a handler or thread.
 */
package com.cydenex.mCamView2;

class MultiChannelLiveVideoFinishRunnable implements Runnable {
    
    final MultiChannelLiveVideo multiChannelLiveVideo;
    
    MultiChannelLiveVideoFinishRunnable(MultiChannelLiveVideo multiChannelLiveVideo)
    {
        this.multiChannelLiveVideo = multiChannelLiveVideo;
    }
    
    public void run()
    {
        multiChannelLiveVideo.finish();
    }
}
