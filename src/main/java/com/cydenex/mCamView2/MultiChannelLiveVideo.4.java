package com.cydenex.mCamView2;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.mCamView2.databinding.LiveVideo2Binding;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.viewmodel.MultiChannelLiveVideoViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.RealmList;
import java.util.Timer;

// Live view of up to four camera channels.
public class MultiChannelLiveVideo extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {
    LiveVideo2Binding binding;
    MultiChannelLiveVideoViewModel viewModel;
    TextureView textureView, textureView2, textureView3, textureView4;
    SVideoPlayer2 livePlayer, livePlayer2, livePlayer3, livePlayer4;
    int voice_value, old_voice_value, volume;
    int audio_command_control = -1;
    Handler record_handler;
    static private boolean isRecording = false;
    boolean[] start_rendering = new boolean[4];
    boolean end = false, mute = false, callFirst = false, mute_open = false, isWaitRecording = false;
    Bundle bundle;
    private TextView showTimer, showTimer2, showTimer3, showTimer4;
    Timer recordingTimer, recordingTimer2, recordingTimer3, recordingTimer4;
    Intent intent;
    RealmList<CameraInfo> cameraList;
    CameraData cd;
    Handler flowHandler;
    Runnable flowRunnable;
    ImageView imute, imute_landspace;
    ImageView iplayback, iplayback_landspace;
    ImageView irecord, irecord_landspace;
    View v1, v2;

    private int sendChannel = 0;

    private LoadingDialog dialog;

    /**
     * Only dark mode is handled here; in light mode nothing is changed and the layout keeps its
     * own colours. v1 and v2 must already be inflated before this runs, because their child views
     * are looked up and recoloured directly.
     */
    private void changeBackgroundColor() {
        boolean isDarkMode = AppUtils.checkIsInDarkMode(this);
        if (isDarkMode) {
            int color = getResources().getColor(R.color.black);
            int textColor = getResources().getColor(R.color.white);
            binding.relayout.setBackgroundColor(color);
            binding.buttonlayout.setBackgroundColor(color);
            binding.camname.setTextColor(textColor);
            binding.camera1Relayout.setBackgroundColor(color);
            binding.camera1Name.setTextColor(textColor);
            binding.camera2Relayout.setBackgroundColor(color);
            binding.camera2Name.setTextColor(textColor);
            binding.camera3Relayout.setBackgroundColor(color);
            binding.camera3Name.setTextColor(textColor);
            binding.camera4Relayout.setBackgroundColor(color);
            binding.camera4Name.setTextColor(textColor);
            binding.mainLayoutSubLive.setBackgroundColor(color);
            binding.viewpagerLayout.setBackgroundColor(color);
            binding.viewpager.setBackgroundColor(color);
            binding.splitView.setBackgroundColor(color);
            binding.dotLayout.setBackgroundColor(color);
            RelativeLayout temperatureInfo = (RelativeLayout) v1.findViewById(R.id.RelativeLayout1);
            temperatureInfo.setBackgroundColor(color);
            RelativeLayout temperatureInfo_panel = (RelativeLayout) v1.findViewById(R.id.temperature_info);
            temperatureInfo_panel.setBackgroundColor(color);
            RelativeLayout tempChart = (RelativeLayout) v1.findViewById(R.id.temp_chart);
            tempChart.setBackgroundColor(color);
            RelativeLayout patrolPanel = (RelativeLayout) v1.findViewById(R.id.patrol_panel);
            patrolPanel.setBackgroundColor(color);
            LinearLayout connectionInfoLayout = (LinearLayout) v2.findViewById(R.id.connectionInfoLayout);
            connectionInfoLayout.setBackgroundColor(color);
            TextView videoFps_liveVideo = (TextView) v2.findViewById(R.id.videoFps_liveVideo);
            videoFps_liveVideo.setTextColor(textColor);
            TextView panTiltSupport_liveVideo = (TextView) v2.findViewById(R.id.panTiltSupport_liveVideo);
            panTiltSupport_liveVideo.setTextColor(textColor);
            TextView resolution_liveVideo = (TextView) v2.findViewById(R.id.resolution_liveVideo);
            resolution_liveVideo.setTextColor(textColor);
        }
    }

    /**
     * Handles record events.
     */
    private void setVideoRecordingStatus() {
        // Not recording, switch to recording.
        if (record_status[sendChannel] == 0) {
            // record open
            save_image_for_local_playback();
            // Each channel has its own Timer and label, so the stop branch must cancel the same
            // timer that this branch creates. The task runs right away and then every 1000 ms to
            // update the elapsed-time label.
            switch (sendChannel) {
                case 0:
                    recordingTimer = new Timer();
                    recordingTimer.schedule(new ShowRecordingClickTimer(showTimer), 0, 1000);
                    showTimer.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    recordingTimer2 = new Timer();
                    recordingTimer2.schedule(new ShowRecordingClickTimer(showTimer2), 0, 1000);
                    showTimer2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    recordingTimer3 = new Timer();
                    recordingTimer3.schedule(new ShowRecordingClickTimer(showTimer3), 0, 1000);
                    showTimer3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    recordingTimer4 = new Timer();
                    recordingTimer4.schedule(new ShowRecordingClickTimer(showTimer4), 0, 1000);
                    showTimer4.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // For 5000 ms after a start or stop, the record and playback buttons are disabled and
            // record_close_status stays true. While that flag is true, doDisconnectEvent does
            // nothing, so leaving the page during this window is ignored.
            record_close_status = true;
            irecord.setEnabled(false);
            irecord_landspace.setEnabled(false);
            iplayback.setEnabled(false);
            iplayback_landspace.setEnabled(false);
            // A new Handler is created on each toggle, and doDisconnectEvent clears only the most
            // recent one.
            record_handler = new Handler();
            record_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    record_close_status = false;
                    irecord.setEnabled(true);
                    irecord_landspace.setEnabled(true);
                    iplayback.setEnabled(true);
                    iplayback_landspace.setEnabled(true);

                }
            }, 5000);
            irecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
            irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
            record_status[sendChannel] = 1;

            Toast.makeText(this, getResources().getString(R.string.schedule_disable_record), Toast.LENGTH_LONG).show();
        } else {
            // This branch assumes the start branch ran earlier for the same channel. Only then
            // does the matching recordingTimer exist to be cancelled.
            switch (sendChannel) {
                case 0:
                    showTimer.setVisibility(View.GONE);
                    recordingTimer.cancel();
                    break;
                case 1:
                    showTimer2.setVisibility(View.GONE);
                    recordingTimer2.cancel();
                    break;
                case 2:
                    showTimer3.setVisibility(View.GONE);
                    recordingTimer3.cancel();
                    break;
                case 3:
                    showTimer4.setVisibility(View.GONE);
                    recordingTimer4.cancel();
                    break;
                default:
                    break;
            }

            record_close_status = true;
            irecord.setEnabled(false);
            irecord_landspace.setEnabled(false);
            iplayback.setEnabled(false);
            iplayback_landspace.setEnabled(false);
            record_handler = new Handler();
            record_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    record_close_status = false;
                    irecord.setEnabled(true);
                    irecord_landspace.setEnabled(true);
                    iplayback.setEnabled(true);
                    iplayback_landspace.setEnabled(true);

                }
            }, 5000);

            irecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
            irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
            record_status[sendChannel] = 0;
            Toast.makeText(this, getResources().getString(R.string.schedule_stop_record), Toast.LENGTH_LONG).show();
            if (AppUtils.showDialog(this)) {
                onCreateDialog(12).show();
            }
        }
        // The recording status is reported after either branch, so the new record_status value is
        // already set when it is sent.
        sendRecordingStatus(cd.camId, cd.name, path, sendChannel);
    }

    /**
     * voiceValue is divided by 10, and the whole part picks a level. For example, 25 gives vvv
     * 2.5, which is level 2, so volume becomes 131000. For levels 1 to 15, a higher level gives a
     * smaller volume value. A level above 15 leaves volume as it was.
     */
    private void changeVolumeValue(int voiceValue) {
        vvv = voiceValue / 10.0;
        int voiceLevel = (int) vvv;
        if (NewHomeListPage.Debug_only) {
            Log.i("MultiChannelLiveVideo", "voice value ===" + vvv);
        }
        mute = false;
        // mute is cleared first and set again only for level 0, so any voiceValue below 10 ends
        // with mute true.
        switch (voiceLevel) {
            case 0:
                mute = true;
                if (0.0 == vvv) {
                    mute = true;
                } else {
                    // This applies when 0 < vvv < 1. For example, voiceValue 7 gives vvv 0.7, so
                    // volume = 0.7 * 300000 + 400000 = 610000. That is above the 400000 used for
                    // level 1.
                    volume = (int) (vvv * 300000) + 400000;
                }
                break;
            case 1:
                volume = 400000;
                break;
            case 2:
                volume = 131000;
                break;
            case 3:
                volume = 121000;
                break;
            case 4:
                volume = 111000;
                break;
            case 5:
                volume = 101000;
                break;
            case 6:
                volume = 91000;
                break;
            case 7:
                volume = 81000;
                break;
            case 8:
                volume = 71000;
                break;
            case 9:
                volume = 61000;
                break;
            case 10:
                volume = 51000;
                break;
            case 11:
                volume = 41000;
                break;
            case 12:
                volume = 31000;
                break;
            case 13:
                volume = 21000;
                break;
            case 14:
                volume = 11000;
                break;
            case 15:
                volume = 5000;
                break;
        }

    }

    /**
     * Stops the connection and finishes this activity, returning the camera
     * data as the result.
     */
    private void doDisconnectEvent() {
        Log.i("MultiChannelLiveVideo", "doDisconnectEvent");
        setMainPageIcon();
        start_rendering[0] = false;
        start_rendering[1] = false;
        start_rendering[2] = false;
        start_rendering[3] = false;
        // The whole teardown is skipped while the 5-second record lockout is active. It is also
        // skipped while isWaitRecording is set, and in that case the method returns before
        // anything else changes. Rendering flags are still cleared before these checks.
        if (record_close_status == false) {
            if (isWaitRecording) return;
            if (record_handler != null) {
                record_handler.removeCallbacksAndMessages(null);
                record_handler = null;
            }
            // This check runs only when button_status is 0. audio_command_control is set to 0
            // before the task starts, so the two-way audio task sees that value.
            if (button_status == 0) {
                audio_command_control = 0;
                new support_two_way().execute(new String[]{cd.camId});
            }
            checkRecordingStatus();
            // For admin-saved cameras, the stored credentials are copied back into cd before cd is
            // put into the result bundle.
            if (cd.save_admin == 1) {
                cd.save_account = Admin_data[0];
                cd.save_password = Admin_data[1];
            }
            // Any local recording is stopped before the result is set and the connection is
            // closed.
            if (MultiChannelLiveVideo.isRecording) {
                stopRecording();
            }
            end = true;
            bundle = new Bundle();
            intent = new Intent();
            bundle.putInt("rgb565_pic_size", rgb565_pic_size);
            bundle.putSerializable("CameraData", cd);
            bundle.putSerializable("width", src_width);
            bundle.putSerializable("height", src_height);
            intent.putExtras(bundle);
            // setResult is called before finish(), so the caller receives cd and the source size.
            // resultCode is -1 until the first connection-finish event sets it to 1.
            MultiChannelLiveVideo.this.setResult(resultCode, intent);
            // When waiting on a recording, stopConnection and finish are both delayed by 1000 ms.
            // Both callbacks are posted with the same delay, so they run in the order they were
            // posted.
            if (isWaitRecording) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopConnection();
                    }
                }, 1000);
            } else {
                stopConnection();
            }

            if (push_play_status != null) {
                if (push_play_status.equals("open")) {
                    Log.e("MultiChannelLiveVideo", "Screen turns ON!");
                }
            }
            if (isWaitRecording) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else {
                finish();
            }
        }
    }

    // Observes the view model's connection events.
    private void initObserverEvent() {
        // callFirst makes this block run only on the first connection-finish event. Later events
        // do not reschedule the connection info and flow updates.
        viewModel.getOnConnectionFinishEvent().observe(this, ignore -> {
            if (!callFirst) {
                callFirst = true;
                refreshLayout();

                resultCode = 1;

                // Any pending connection-info update is removed before posting again, so at most
                // one is queued by this block.
                mHandler.removeCallbacks(mUpdateConnectionInfoTask);
                mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);
                flowHandler.postDelayed(flowRunnable,1000);
            }
        });

        viewModel.getCameraFailReasonEvent().observe(this, data -> {
            for (int i = 0; i < cameraList.size(); i++) {
                CameraInfo cameraInfo = cameraList.get(i);
                // A camera matches when data.cameraId contains its id, not only when the two are
                // equal. The loop stops at the first match, and that camera's list index picks the
                // tile.
                if (!data.cameraId.contains(cameraInfo.getCamId())) {
                    continue;
                }

                String reason = "";
                // Reasons 15 and 27 share the access-denied text. Any code not listed here falls
                // back to the connection-failed text, as 7 does.
                switch (data.failReason) {
                    case 1:
                        reason = getResources().getString(R.string.lvideo_password_error);
                        break;
                    case 2:
                        reason = getResources().getString(R.string.lvideo_user_full);
                        break;
                    case 3:
                        reason = getResources().getString(R.string.lvideo_subcamera_offline);
                        break;
                    case 7:
                        reason = getResources().getString(R.string.lvideo_connection_failed);
                        break;
                    case 15:
                    case 27:
                        reason = getResources().getString(R.string.lvideo_access_denied);
                        break;
                    default:
                        reason = getResources().getString(R.string.lvideo_connection_failed);
                        break;
                }

                switch (i) {
                    case 0:
                        binding.live1disconnect.setText(reason);
                        binding.live1disconnect.setVisibility(View.VISIBLE);
                        binding.blurview.setVisibility(View.GONE);
                        binding.loading.setVisibility(View.GONE);
                        binding.maskView.setVisibility(View.GONE);
                        break;
                    case 1:
                        binding.live2disconnect.setText(reason);
                        binding.live2disconnect.setVisibility(View.VISIBLE);
                        binding.blurview2.setVisibility(View.GONE);
                        binding.loading2.setVisibility(View.GONE);
                        binding.maskView2.setVisibility(View.GONE);
                        break;
                    case 2:
                        binding.live3disconnect.setText(reason);
                        binding.live3disconnect.setVisibility(View.VISIBLE);
                        binding.blurview3.setVisibility(View.GONE);
                        binding.loading3.setVisibility(View.GONE);
                        binding.maskView3.setVisibility(View.GONE);
                        break;
                    case 3:
                        binding.live4disconnect.setText(reason);
                        binding.live4disconnect.setVisibility(View.VISIBLE);
                        binding.blurview4.setVisibility(View.GONE);
                        binding.loading4.setVisibility(View.GONE);
                        binding.maskView4.setVisibility(View.GONE);
                        break;
                }

                // If the failed camera is the one currently selected, the selection moves to
                // another channel.
                changeSelectChannel(i);
                break;
            }

            // The loading dialog is dismissed even when no camera in the list matched the event.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        });


        viewModel.getConnectionTimeout().observe(this, connectTimeoutEvent -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // connectTimeoutEvent is the channel index 0 to 3. Any other value changes no tile,
            // but it is still passed to changeSelectChannel.
            switch (connectTimeoutEvent) {
                case 0:
                    start_rendering[0] = false;
                    if (livePlayer != null) {
                        livePlayer.stop();
                        // The player is stopped and then unregistered from VideoCenter. A channel
                        // whose player was never created only gets its tile updated.
                        VideoCenter.getInstance().unregister(livePlayer);
                    }
                    binding.live1disconnect.setText(R.string.disconnect);
                    binding.live1disconnect.setVisibility(View.VISIBLE);
                    binding.blurview.setVisibility(View.GONE);
                    binding.loading.setVisibility(View.GONE);
                    binding.maskView.setVisibility(View.GONE);
                    break;
                case 1:
                    start_rendering[1] = false;
                    if (livePlayer2 != null) {
                        livePlayer2.stop();
                        VideoCenter.getInstance().unregister(livePlayer2);
                    }
                    binding.live2disconnect.setText(R.string.disconnect);
                    binding.live2disconnect.setVisibility(View.VISIBLE);
                    binding.blurview2.setVisibility(View.GONE);
                    binding.loading2.setVisibility(View.GONE);
                    binding.maskView2.setVisibility(View.GONE);
                    break;
                case 2:
                    start_rendering[2] = false;
                    if (livePlayer3 != null) {
                        livePlayer3.stop();
                        VideoCenter.getInstance().unregister(livePlayer3);
                    }
                    binding.live3disconnect.setText(R.string.disconnect);
                    binding.live3disconnect.setVisibility(View.VISIBLE);
                    binding.blurview3.setVisibility(View.GONE);
                    binding.loading3.setVisibility(View.GONE);
                    binding.maskView3.setVisibility(View.GONE);
                    break;
                case 3:
                    start_rendering[3] = false;
                    if (livePlayer4 != null) {
                        livePlayer4.stop();
                        VideoCenter.getInstance().unregister(livePlayer4);
                    }
                    binding.live4disconnect.setText(R.string.disconnect);
                    binding.live4disconnect.setVisibility(View.VISIBLE);
                    binding.blurview4.setVisibility(View.GONE);
                    binding.loading4.setVisibility(View.GONE);
                    binding.maskView4.setVisibility(View.GONE);
                    break;
            }
            changeSelectChannel(connectTimeoutEvent);
        });
    }

    /**
     * Only a failure on the selected channel changes the selection. The view model picks a channel
     * that has not failed.
     */
    private void changeSelectChannel(int channel) {
        if (sendChannel == channel) {
            int newChannel = viewModel.findSVPlayersIsNotFailChannel(channel);
            changeSelectView(newChannel);
        }
    }

    /**
     * If the target is already selected, nothing changes. A channel index past the end of
     * cameraList is ignored, so the selection stays on a valid tile.
     */
    private void changeSelectView(int channel) {
        Log.e("Alden", "changeSelectViewToNext sendChannel:" + sendChannel + ",channel:" + channel);
        if (sendChannel != channel) {
            switch (channel) {
                case 0:
                    changeCameraData(textureView, true);
                    break;
                case 1:
                    if (cameraList.size() > 1) {
                        changeCameraData(textureView2, true);
                    }
                    break;
                case 2:
                    if (cameraList.size() > 2) {
                        changeCameraData(textureView3, true);
                    }
                    break;
                case 3:
                    if (cameraList.size() > 3) {
                        changeCameraData(textureView4, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both mute buttons are made unclickable for 300 ms so that rapid taps cannot toggle twice.
     */
    private void changeMuteStatus() {
        imute.setClickable(false);
        imute_landspace.setClickable(false);
        // mute_status starts at -1, so the first call takes the unmute branch.
        if (mute_status == 0) {
            // Mute audio.
            imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
            imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
            voice_value = 0;
            mute_open = true;
            // cd.mute_status is kept equal to mute_status so the setting travels back with the
            // result bundle.
            cd.mute_status = 1;
            mute_status = 1;
            Toast.makeText(this, getResources().getString(R.string.lvideo_for_lorex_mute_on), Toast.LENGTH_SHORT).show();
        } else {
            // Turn on audio.
            imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
            imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
            // If no earlier volume is known, the previous volume defaults to half of the music
            // stream's maximum. For example, a maximum of 15 gives 7 under integer division.
            if (old_voice_value == 0) {
                old_voice_value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
            }
            voice_value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mute_open = false;
            cd.mute_status = 0;
            mute_status = 0;
            Toast.makeText(this, getResources().getString(R.string.lvideo_for_lorex_mute_off), Toast.LENGTH_SHORT).show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imute.setClickable(true);
                imute_landspace.setClickable(true);
            }
        }, 300);
    }


    int resultCode = -1,
            src_width = 0,
            src_height = 0;
    /**
     * This holds one recording flag per channel, for four channels: 0 is idle and 1 is recording.
     */
    int[] record_status = {0, 0, 0, 0};
    Handler mHandler = null;
    String path;
    String push_play_status = null;
    String[] Admin_data = new String[2];
    int button_status = 1;
    AudioManager audioManager;
    int rgb565_pic_size;

    /**
     * vvv keeps the last value of voiceValue / 10.0. It starts at 5.
     */
    double vvv = 5;
    /**
     * This is true during the 5-second window after a record toggle, and doDisconnectEvent is
     * blocked while it is true.
     */
    boolean record_close_status = false;
    /**
     * This is -1 until the first toggle, then 0 for sound on and 1 for muted.
     */
    int mute_status = -1;
}
