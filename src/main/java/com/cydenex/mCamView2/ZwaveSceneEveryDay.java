package com.cydenex.mCamView2;

import android.content.Intent;

import com.cydenex.utility.MsgDialog;

/**
 * Picks the daily time range of a scene: "HH:mm-HH:mm" in every_day_time_show. The start may not
 * be later than the end.
 */
public class ZwaveSceneEveryDay extends ZwaveSceneTimePickActivity {
    @Override
    int titleId() {
        return R.string.scene_when_every_day;
    }

    @Override
    Intent result() {
        if (minutes(startTime) > minutes(endTime)) {
            new MsgDialog(this, R.string.schedule_schedule_time_error).Show();
            return null;
        }
        return new Intent().putExtra("every_day_time_show", time(startTime) + "-" + time(endTime));
    }
}
