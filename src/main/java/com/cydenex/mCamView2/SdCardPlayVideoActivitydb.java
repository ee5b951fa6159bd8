package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydenex.svplayer.SVRemotePlaybackPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Plays a recording picked from a day's list of a camera's SD card or NAS (extras CameraData,
 * get_time_to_play: the recording's name "yyyyMMdd/HHmmss.crf", playback_status: 0 SD card, 1 NAS)
 * through the remote playback player: play and pause, seek on the bar, normal or fast speed, and
 * back, which stops the camera sending.
 */
public class SdCardPlayVideoActivitydb extends Activity {
    private static final String _TAG = "SdCardPlayVideo";

    private SVRemotePlaybackPlayer player;
    private SeekBar progressBar;
    private TextView startTimeText;
    private boolean paused = false;
    private boolean seeking = false;
    private int fastForwardValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_card_play_video);
        Bundle bundle = getIntent().getExtras();
        CameraData cd = (CameraData) bundle.getSerializable("CameraData");
        String recording = bundle.getString("get_time_to_play", "");
        int playbackStatus = bundle.getInt("playback_status", 0);

        ((TextView) findViewById(R.id.camname)).setText(cd.name != null ? cd.name : cd.camId);
        progressBar = findViewById(R.id.songProgressBar);
        progressBar.setMax(100);
        startTimeText = findViewById(R.id.star_time);
        ImageView playPause = findViewById(R.id.play_pause_imageview);
        Button speed = findViewById(R.id.player_fast);
        player = findViewById(R.id.sdcardPlayer);

        // as RemotePlaybackFragment sends it: the admin form, the device's video password alone
        player.setPlayGatewayInformation(cd.camId, cd.save_account != null ? cd.save_account : "", cd.password, true);
        player.setPlaybackType(playbackStatus == 1 ? SVRemotePlaybackPlayer.PlayType.NAS : SVRemotePlaybackPlayer.PlayType.SD_CARD);
        player.setPlayTime(recordingTime(recording));
        player.setSeekBarProgressUpdateListener((playDurationMs, playPts) -> runOnUiThread(() -> {
            long duration = player.getEndPts() - player.getStartPts();
            if (!seeking && duration > 0) {
                progressBar.setProgress((int) (playDurationMs * 100 / duration));
            }
            long seconds = playDurationMs / 1000;
            startTimeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }));
        player.startPlay();

        playPause.setImageResource(R.drawable.icon_pause);
        playPause.setOnClickListener(v -> {
            paused = !paused;
            if (paused) {
                player.pausePlay();
            } else {
                player.resumePlay();
            }
            playPause.setImageResource(paused ? R.drawable.icon_play : R.drawable.icon_pause);
        });
        speed.setOnClickListener(v -> {
            if (paused) return;
            fastForwardValue = fastForwardValue == 0 ? 1 : 0;
            speed.setText(fastForwardValue == 0 ? "1X" : "10X");
            player.sendFastForward(fastForwardValue);
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    player.seekTo(progress / 100f, player.getEndPts());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
            }
        });
        findViewById(R.id.disconnect).setOnClickListener(v -> finish());
    }

    /** The recording's start in seconds since 1970: its name is its start time in GMT. */
    static long recordingTime(String recording) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd/HHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(recording.replace(".crf", "")).getTime() / 1000;
        } catch (ParseException e) {
            Log.e(_TAG, "not a recording name: " + recording);
            return 0;
        }
    }

    @Override
    public void finish() {
        if (player.isPlayingVideo()) {
            player.stopPlay();
        }
        setResult(RESULT_OK);
        super.finish();
    }
}
