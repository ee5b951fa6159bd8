/*
 * Shows an incoming-call screen for a camera and reports the user's answer through EventBus. On
 * creation it rings and/or vibrates according to the device ringer mode, starts a 45-second
 * timeout and wires the accept and cancel buttons. Each of the three outcomes posts an
 * EventMessage from this class to IncomingCallPage whose "callStatus" flag is true for accept and
 * false for decline or timeout. Removing the view stops the timer, vibration and sound.
 * setCameraName must be called before the view is created, because the name is only read in
 * onCreateView.
 */
package com.cydenex.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.cydenex.mCamView2.IncomingCallPage;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.IncomingCallRingingBinding;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class IncomingCallRinging extends Fragment {
    private IncomingCallRingingBinding binding;
    private Timer countDownTimer;
    /**
     * Ring timeout in milliseconds: 45 * 1000 = 45000, so an unanswered call counts as declined
     * after 45 seconds.
     */
    private final int comingCallSecond = 45 * 1000;
    private Vibrator vibrator;
    private MediaPlayer mMediaPlayer;
    /**
     * Shown in camNameText; stays empty unless setCameraName is called first.
     */
    private String cameraName = "";

    public void setCameraName(String title) {
        this.cameraName = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.incoming_call_ringing, container, false);
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Normal mode rings and vibrates, vibrate mode only vibrates, and silent mode does
        // neither. Any other mode value matches no case and gives no alert, but the timer below
        // still starts.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                startAlarm();
                startVibrate();
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                startVibrate();
                break;
        }
        setupTimer();
        // Returning true consumes every touch, so this listener receives both DOWN and UP. DOWN
        // darkens the background as press feedback; UP clears the tint and posts acceptance.
        binding.accept.setOnTouchListener((View.OnTouchListener) (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                binding.accept.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                binding.accept.getBackground().clearColorFilter();
                EventMessage msg = new EventMessage(IncomingCallRinging.class.getName(),
                        IncomingCallPage.class.getName());
                msg.putBoolean("callStatus", true);
                EventBus.getDefault().post(msg);
            }
            return true;
        });
        // Same handling as accept, but the posted message carries callStatus false to decline the
        // call.
        binding.cancel.setOnTouchListener((View.OnTouchListener) (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                binding.cancel.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                binding.cancel.getBackground().clearColorFilter();
                EventMessage msg = new EventMessage(IncomingCallRinging.class.getName(),
                        IncomingCallPage.class.getName());
                msg.putBoolean("callStatus", false);
                EventBus.getDefault().post(msg);
            }
            return true;
        });
        binding.camNameText.setText(cameraName);
        binding.appNameText.setText(getApplicationName(getActivity()));
        return binding.getRoot();
    }

    private void setupTimer() {
        // Timer(false) uses a non-daemon thread. The task fires once after comingCallSecond and
        // posts the same decline message as the cancel button, from the timer thread rather than
        // the UI thread.
        countDownTimer = new Timer(false);
        countDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventMessage msg = new EventMessage(IncomingCallRinging.class.getName(),
                        IncomingCallPage.class.getName());
                msg.putBoolean("callStatus", false);
                EventBus.getDefault().post(msg);
            }
        }, comingCallSecond);
    }

    @Override
    public void onDestroyView() {
        Log.e("IncomingCallRinging", "onDestroyView!!!");
        stopTimer();
        stopViberate();
        stopAlarm();
        super.onDestroyView();
    }

    private void stopTimer() {
        // Cancels the pending timeout so no decline is posted after the view is gone.
        // countDownTimer is created in onCreateView, so that method must have run first.
        countDownTimer.cancel();
    }

    private void startVibrate() {
        if (vibrator == null)
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Waits 1000 ms, then vibrates 1400 ms. Repeat index 0 loops the whole pattern until
        // cancel is called.
        long[] pattern = {1000, 1400};
        if (vibrator != null)
            vibrator.vibrate(pattern, 0);
    }

    private void stopViberate() {
        if (vibrator != null)
            vibrator.cancel();
    }

    private void startAlarm() {
        // Loops the bundled doorbell sound rather than the system ringtone. Exceptions from
        // setLooping or start are only logged.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.doorbell);

        try {
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopAlarm() {
        // The player is stopped and released only while it is playing, and the field is then
        // cleared.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private Uri getSystemDefultRingtoneUri() {
        // Looks up the URI of the default phone ringtone from system settings.
        return RingtoneManager.getActualDefaultRingtoneUri(getActivity(),
                RingtoneManager.TYPE_RINGTONE);
    }

    public String getApplicationName(Context context) {
        // Reads the app's label from its application info through the package manager.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
