/*
 * A Runnable that, when run, sets the portrait alarm icon iAlarm of the held MultiChannelLiveVideo
 * to the icon_alarm_off drawable.
 */
package com.cydenex.mCamView2;

class MultiChannelLiveVideoAlarmIconOffRunnable implements Runnable {
    
    MultiChannelLiveVideoAlarmIconOffRunnable(MultiChannelLiveVideo multiChannelLiveVideo)
    {
        this.multiChannelLiveVideo = multiChannelLiveVideo;
    }
    
    public void run()
    {
        multiChannelLiveVideo.iAlarm.setImageDrawable(multiChannelLiveVideo.getResources().getDrawable(R.drawable.icon_alarm_off));
    }
    
    final MultiChannelLiveVideo multiChannelLiveVideo;
}
