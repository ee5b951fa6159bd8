/*
 * A Runnable that, when run, sets the landscape alarm icon iAlarm_landspace of the held
 * MultiChannelLiveVideo to the icon_alarm_off drawable, in the same way as the portrait variant.
 */
package com.cydenex.mCamView2;

class MultiChannelLiveVideoLandscapeAlarmIconOffRunnable implements Runnable {
    
    MultiChannelLiveVideoLandscapeAlarmIconOffRunnable(MultiChannelLiveVideo multiChannelLiveVideo)
    {
        this.multiChannelLiveVideo = multiChannelLiveVideo;
    }
    
    public void run()
    {
        multiChannelLiveVideo.iAlarm_landspace.setImageDrawable(multiChannelLiveVideo.getResources().getDrawable(R.drawable.icon_alarm_off));
    }
    
    final MultiChannelLiveVideo multiChannelLiveVideo;
}
