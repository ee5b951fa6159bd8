package com.cydenex.mCamView2;

import android.widget.TextView;

import java.util.Locale;
import java.util.TimerTask;

/**
 * Scheduled once a second while a recording runs: shows the time recorded so far, as mm:ss, on
 * the given text view (on its UI thread).
 */
public class ShowRecordingClickTimer extends TimerTask {
    private final TextView timerView;
    private int seconds = 0;

    public ShowRecordingClickTimer(TextView timerView) {
        this.timerView = timerView;
    }

    @Override
    public void run() {
        final String text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        seconds++;
        timerView.post(() -> timerView.setText(text));
    }
}
