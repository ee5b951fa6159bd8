package com.cydenex.mCamView2;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.mCamView2.databinding.LiveVideo2Binding;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.MultiChannelLiveVideoViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.RealmList;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class MultiChannelLiveVideo extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {
    RealmList<CameraInfo> cameraList;
    CameraData cd;
    boolean[] support_temperature = new boolean[4];

    private int sendChannel = 0;

    LiveVideo2Binding binding;

    SVideoPlayer2 livePlayer;
    SVideoPlayer2 livePlayer2;
    SVideoPlayer2 livePlayer3;
    SVideoPlayer2 livePlayer4;

    View view;
    View view2;
    RelativeLayout icon_feature_layout;
    RelativeLayout icon_feature_layout_landspace;

    TextView resolution_status;
    RelativeLayout temperaturelayout;
    RelativeLayout temperature_chart_layout;
    Button temperature_chart;
    LinearLayout dotLayout;
    ViewPagerListen mViewPager;
    RelativeLayout patrol_panel;
    Button live_partol;

    String path;
    ImageView irecord;
    ImageView irecord_landspace;
    ImageView iAlarm;
    ImageView iAlarm_landspace;
    ImageView imic;
    ImageView imic_landspace;
    RelativeLayout buttonlayout_landspace;
    int[] record_status = {0, 0, 0, 0};
    int volume;
    TextView temp_tv = null;
    TextView temp_tv_landspace = null;
    TextView temp_uni = null;
    TextView temp_uni_landspace = null;
    boolean show_temperature_ui = false;
    boolean get_temperature_data = true;
    boolean needResendTemperatureData = false;
    MultiChannelLiveVideoViewModel viewModel;
    private boolean isDoubleClick = false;
    private void changeCameraData(View v, boolean is_single_camera){
        if(isDoubleClick){
            return;
        }
        // An active two-way audio session is toggled off before switching, because its packets
        // carry the old channel number.
        if(isRecording)
            change2WayOnOffStatus();
        String strRate;
        // In multi-camera mode, a view switches channels only if it is not already selected, its
        // camera exists in cameraList, and its disconnect overlay is hidden. In single-camera
        // mode, the tapped view always wins. Anything else falls through to the toggle and
        // reconnect branch.
        if((!is_single_camera && (v == binding.liveVideoView && sendChannel != 0 && binding.live1disconnect.getVisibility() == View.GONE)) || (is_single_camera && (v == binding.liveVideoView))) {
            binding.camera1Select.setBackgroundResource(R.drawable.rectangle_select);
            binding.camera2Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera3Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera4Select.setBackgroundResource(R.drawable.rectangle_not_select);
            if(livePlayer.getVideoResolution() != null) {
                // The displayed height is capped at 1080. For example, 1920 x 1440 is shown as
                // "1920 x 1080". The width is not changed.
                strRate = (livePlayer.getVideoResolution().height <= 1080) ? String.valueOf(livePlayer.getVideoResolution().height) : "1080";
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + livePlayer.getVideoResolution().width + " x " + strRate);
            }
            else
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + "0 x 0");

            // Only the selected channel is audible; the other three players are muted.
            livePlayer.setAudioVolume(1.0f);
            livePlayer2.setAudioVolume(0.0f);
            livePlayer3.setAudioVolume(0.0f);
            livePlayer4.setAudioVolume(0.0f);

            cd = CameraInfoConverter.convertToCameraData(cameraList.first());
            // path and sendChannel are always updated together with cd, so later code uses the
            // same camera.
            path = getFileStreamPath(cd.camId).toString();
            sendChannel = 0;
        }
        else if ((!is_single_camera && (v == binding.liveVideoView2 && cameraList.size() > 1 && sendChannel != 1 && binding.live2disconnect.getVisibility() == View.GONE)) || (is_single_camera && (v == binding.liveVideoView2))) {
            binding.camera1Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera2Select.setBackgroundResource(R.drawable.rectangle_select);
            binding.camera3Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera4Select.setBackgroundResource(R.drawable.rectangle_not_select);
            if(livePlayer2.getVideoResolution() != null){
                strRate = (livePlayer2.getVideoResolution().height <= 1080) ? String.valueOf(livePlayer2.getVideoResolution().height) : "1080";
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + livePlayer2.getVideoResolution().width + " x " + strRate);
            }
            else
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + "0 x 0");

            livePlayer2.setAudioVolume(1.0f);
            livePlayer.setAudioVolume(0.0f);
            livePlayer3.setAudioVolume(0.0f);
            livePlayer4.setAudioVolume(0.0f);

            cd = CameraInfoConverter.convertToCameraData(cameraList.get(1));
            path = getFileStreamPath(cd.camId).toString();
            sendChannel = 1;
        }
        else if ((!is_single_camera && (v == binding.liveVideoView3 && cameraList.size() > 2 && sendChannel != 2 && binding.live3disconnect.getVisibility() == View.GONE)) || (is_single_camera && (v == binding.liveVideoView3))) {
            binding.camera1Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera2Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera3Select.setBackgroundResource(R.drawable.rectangle_select);
            binding.camera4Select.setBackgroundResource(R.drawable.rectangle_not_select);
            if(livePlayer3.getVideoResolution() != null){
                strRate = (livePlayer3.getVideoResolution().height <= 1080) ? String.valueOf(livePlayer3.getVideoResolution().height) : "1080";
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + livePlayer3.getVideoResolution().width + " x " + strRate);
            }
            else
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + "0 x 0");

            livePlayer3.setAudioVolume(1.0f);
            livePlayer.setAudioVolume(0.0f);
            livePlayer2.setAudioVolume(0.0f);
            livePlayer4.setAudioVolume(0.0f);

            cd = CameraInfoConverter.convertToCameraData(cameraList.get(2));
            path = getFileStreamPath(cd.camId).toString();
            sendChannel = 2;
        }
        else if ((!is_single_camera && (v == binding.liveVideoView4 && cameraList.size() > 3 && sendChannel != 3 && binding.live4disconnect.getVisibility() == View.GONE)) || (is_single_camera && (v == binding.liveVideoView4))) {
            binding.camera1Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera2Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera3Select.setBackgroundResource(R.drawable.rectangle_not_select);
            binding.camera4Select.setBackgroundResource(R.drawable.rectangle_select);
            if(livePlayer4.getVideoResolution() != null){
                strRate = (livePlayer4.getVideoResolution().height <= 1080) ? String.valueOf(livePlayer4.getVideoResolution().height) : "1080";
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + livePlayer4.getVideoResolution().width + " x " + strRate);
            }
            else
                resolution_status.setText(getResources().getString(R.string.resolution) + " : " + "0 x 0");

            livePlayer4.setAudioVolume(1.0f);
            livePlayer2.setAudioVolume(0.0f);
            livePlayer3.setAudioVolume(0.0f);
            livePlayer.setAudioVolume(0.0f);
            cd = CameraInfoConverter.convertToCameraData(cameraList.get(3));
            path = getFileStreamPath(cd.camId).toString();
            sendChannel = 3;
        }
        else {
            // Same screen tapped again: toggle the landscape controls and retry a dropped connection
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if(buttonlayout_landspace.getVisibility() == View.VISIBLE)
                    buttonlayout_landspace.setVisibility(View.INVISIBLE);
                else
                    buttonlayout_landspace.setVisibility(View.VISIBLE);

                if(icon_feature_layout_landspace.getVisibility() == View.VISIBLE)
                    icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
                else
                    icon_feature_layout_landspace.setVisibility(View.VISIBLE);
            }

            reConnectionToCamera(v);

            return;
        }
        // Every successful switch resets the temperature flags and rebuilds the controls for the
        // new cd.
        needResendTemperatureData = false;
        get_temperature_data = true;
        needResendTemperatureData = false;
        show_temperature_ui = false;
        refreshLayout();
        Log.d("DevTag","changeCameraData: " + cd.camId + ",channel:" + sendChannel);
    }

    /**
     * This acts only when the tapped view's disconnect overlay is visible. The old player is
     * stopped and unregistered before a new one is created. The view model gets the new player
     * before the signal connection for that channel is torn down and set up again.
     */
    private void reConnectionToCamera(View v) {
        if(v == binding.liveVideoView && binding.live1disconnect.getVisibility() == View.VISIBLE) {

            binding.live1disconnect.setText(R.string.lvideo_connecting);
            binding.live1disconnect.setVisibility(View.VISIBLE);

            livePlayer.stop();
            VideoCenter.getInstance().unregister(livePlayer);
            initPlayer1();
            viewModel.replaceByChannel(0, livePlayer);
            viewModel.stopSignalCameraConnection(cameraList.get(0).getCamId(), 0);
            // The channel index passed here must match the index used in replaceByChannel above.
            viewModel.setupSignalCameraConnection(CameraInfoConverter.convertToCameraData(cameraList.get(0)), getFileStreamPath(cameraList.get(0).getCamId()).toString(), 0);

        }
        else if(v == binding.liveVideoView2 && binding.live2disconnect.getVisibility() == View.VISIBLE) {

            binding.live2disconnect.setText(R.string.lvideo_connecting);
            binding.live2disconnect.setVisibility(View.VISIBLE);

            livePlayer2.stop();
            VideoCenter.getInstance().unregister(livePlayer2);
            initPlayer2();
            viewModel.replaceByChannel(1, livePlayer2);
            viewModel.stopSignalCameraConnection(cameraList.get(1).getCamId(), 1);
            viewModel.setupSignalCameraConnection(CameraInfoConverter.convertToCameraData(cameraList.get(1)), getFileStreamPath(cameraList.get(1).getCamId()).toString(), 1);
        }
        else if(v == binding.liveVideoView3 && binding.live3disconnect.getVisibility() == View.VISIBLE) {

            binding.live3disconnect.setText(R.string.lvideo_connecting);
            binding.live3disconnect.setVisibility(View.VISIBLE);

            livePlayer3.stop();
            VideoCenter.getInstance().unregister(livePlayer3);
            initPlayer3();
            viewModel.replaceByChannel(2, livePlayer3);
            viewModel.stopSignalCameraConnection(cameraList.get(2).getCamId(), 2);
            viewModel.setupSignalCameraConnection(CameraInfoConverter.convertToCameraData(cameraList.get(2)), getFileStreamPath(cameraList.get(2).getCamId()).toString(), 2);

        }
        else if(v == binding.liveVideoView4 && binding.live4disconnect.getVisibility() == View.VISIBLE) {

            binding.live4disconnect.setText(R.string.lvideo_connecting);
            binding.live4disconnect.setVisibility(View.VISIBLE);

            livePlayer4.stop();
            VideoCenter.getInstance().unregister(livePlayer4);
            initPlayer4();
            viewModel.replaceByChannel(3, livePlayer4);
            viewModel.stopSignalCameraConnection(cameraList.get(3).getCamId(), 3);
            viewModel.setupSignalCameraConnection(CameraInfoConverter.convertToCameraData(cameraList.get(3)), getFileStreamPath(cameraList.get(3).getCamId()).toString(), 3);

        }
    }

    /**
     * This rebuilds every control from cd and sendChannel. It relies on sendChannel being 0-3,
     * because support_temperature and record_status have four entries.
     */
    private void refreshLayout(){

        if(CameraUtils.isSupportPartol(cd.model_id)){
            live_partol.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(this);
            patrol_panel.removeAllViews();
            View partrol = inflater.inflate(R.layout.patrol_panel, null);
            // When bit 4 of function_bits[3] is set, the editable patrol panel replaces the plain
            // one before it is added.
            if(Utility.byteToBit(cd.function_bits[3]).get(4)){
              partrol = inflater.inflate(R.layout.patrol_panel_edit, null);
            }

            patrol_panel.addView(partrol);
            // The listener is looked up after addView, because the leave button only exists inside
            // the inflated panel.
            patrol_panel.findViewById(R.id.patrol_panel_leave).setOnClickListener(view -> {
                temperaturelayout.setVisibility(View.VISIBLE);
                icon_feature_layout.setVisibility(View.VISIBLE);
                temperature_chart_layout.setVisibility(View.INVISIBLE);
                patrol_panel.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            });
            if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                dotLayout.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(0);
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }else{
            if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                live_partol.setVisibility(View.INVISIBLE);
                dotLayout.setVisibility(View.INVISIBLE);
                // Without temperature support, portrait mode moves to page 1. The temperature
                // block below moves back to page 0 when it is supported.
                if(support_temperature[sendChannel] == false) {
                    mViewPager.setCurrentItem(1);
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
            }
        }
        // This runs after the patrol panel is built, so the button state reflects the current
        // channel's settings.
        checkPatrolStatus();
        if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (support_temperature[sendChannel] == true) {
                dotLayout.setVisibility(View.VISIBLE);
                temp_tv.setVisibility(View.VISIBLE);
                temp_tv_landspace.setVisibility(View.VISIBLE);
                temperature_chart.setVisibility(View.VISIBLE);
                temp_uni.setVisibility(View.VISIBLE);
                temp_uni_landspace.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(0);
                mViewPager.getAdapter().notifyDataSetChanged();
            } else {
                temp_tv.setVisibility(View.INVISIBLE);
                temp_tv_landspace.setVisibility(View.INVISIBLE);
                temperature_chart.setVisibility(View.INVISIBLE);
                temp_uni.setVisibility(View.INVISIBLE);
                temp_uni_landspace.setVisibility(View.INVISIBLE);
            }
            icon_feature_layout.setVisibility(View.VISIBLE);
        }
        Log.d("MultiChannelLiveVideo", "refreshLayout camId:"+cd.camId+", cd.support_speaker:"+cd.support_speaker);
        if(CameraUtils.supportMicModel(cd.model_id)) {
            imic.setVisibility(View.VISIBLE);
            imic_landspace.setVisibility(View.VISIBLE);
        } else {
            imic.setVisibility(View.INVISIBLE);
            imic_landspace.setVisibility(View.INVISIBLE);
        }

        // With streamingType 1, audio is marked as supported and streamingType is left unchanged.
        // For the listed models, and for cameras that report a speaker, streamingType is forced to
        // 0. Every other camera gets -1.
        if(1 == cd.streamingType){
            audio_supported_state = 0;
        } else if(cd.model_id == 101 || cd.model_id == 102 || cd.model_id == 26 || cd.model_id == 25
                || cd.model_id == 24 || cd.model_id == 23 || cd.model_id == 132 || cd.model_id == 113
                || cd.model_id == 114 || cd.model_id == 134 || cd.model_id == 131 || cd.model_id == 133
                || cd.model_id == 135 || cd.model_id == 136 || cd.model_id == 151 || cd.model_id == 152
                || cd.model_id == 142 || cd.model_id == 141 || cd.model_id == 111 || cd.model_id == 112
                || cd.model_id == 121 || cd.model_id == 110) {
            audio_supported_state = 0;
            cd.streamingType = 0;
        } else if (cd.support_speaker == 1){
            audio_supported_state = 0;
            cd.streamingType = 0;
        } else {
            audio_supported_state = -1;
        }
        if(record_status[sendChannel] == 1){
            irecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
            irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
        }else{
            irecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
            irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
        }

        if(CameraUtils.supportSpeakerModel(cd.model_id)) {
            iAlarm.setVisibility(View.VISIBLE);
            iAlarm_landspace.setVisibility(View.VISIBLE);
        } else {
            iAlarm.setVisibility(View.INVISIBLE);
            iAlarm_landspace.setVisibility(View.INVISIBLE);
        }
        // This always closes the patrol panel and hides the keyboard, so a panel left open for the
        // previous camera does not carry over.
        temperaturelayout.setVisibility(View.VISIBLE);
        temperature_chart_layout.setVisibility(View.INVISIBLE);
        patrol_panel.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(patrol_panel.getWindowToken(), 0);

    }

    private void checkPatrolStatus() {
        // If there are no video settings for the channel yet, the button keeps its previous look
        // and clickability.
        if(viewModel.getVideoSettingsByChannel(sendChannel) != null) {
            if (viewModel.getVideoSettingsByChannel(sendChannel).remoteMotorControllable == 0) {
                live_partol.setBackgroundResource(R.drawable.live_partol_off);
                live_partol.setClickable(false);
            } else {
                live_partol.setBackgroundResource(R.drawable.zwave_camera_live_partol);
                live_partol.setClickable(true);
            }
        }
    }

    /**
     * recordingThread, isRecording and recorder are static, so all instances of this activity
     * share them.
     */
    private static Thread recordingThread;
    private static boolean isRecording;
    private int bufferSize = 0;
    private static AudioRecord recorder;
    int audio_supported_state = -1;
    boolean mute = false;
    /**
     * bufferSize is 0 unless it is set elsewhere. If the AudioRecord constructor or startRecording
     * throws, the error is only logged and isRecording stays false.
     */
    private void startRecording(){
        try{
            // These settings (8000 Hz, mono, 16-bit) must match the 1600-byte, 100 ms frames that
            // writeAudioData expects.
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,8000,AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();

            isRecording = true;

            recordingThread = new Thread(() -> writeAudioData(), "AudioRecorder Thread");
            recordingThread.start();
        }catch (Exception e){
            Log.e("MultiChannelLiveVideo", "Exception, keep trying.", e);
        }
    }

    // Encodes microphone PCM to u-law in 100 ms frames and sends them to the local port 6037
    private void writeAudioData(){
        // At 8000 Hz mono 16-bit PCM, 100 ms is 800 samples, which is 1600 bytes.
        byte[] data100ms = new byte[1600];
        // u-law uses one byte per sample, so 800 samples become 800 bytes.
        byte[] ulaw100ms = new byte[800];
        // 814 bytes is the 11-byte header, the 800-byte u-law payload and the 3-byte trailer.
        byte[] body = new byte[814];

        body[0] = (byte)0xab;
        body[1] = (byte)0xcd;
        body[2] = (byte)0x03;
        body[3] = (byte)0x2a;
        body[4] = (byte)0x01;
        body[5] = (byte)0x90;
        body[6] = (byte)0x01;
        body[7] = (byte)0x01;
        // The cast keeps only the low byte, which holds channel values 0-3 as they are.
        body[8] = (byte)sendChannel;
        body[9] = (byte)0xb2;
        body[10] = (byte)0x20;
        body[811] = (byte)0xfe;
        body[812] = (byte)0x00;
        body[813] = (byte)0x00;

        // If the lookup fails, addr stays null and every packet below is built with a null
        // address.
        InetAddress addr = null;
        try {
            addr = InetAddress.getByName("127.0.0.1");
        }
        catch (UnknownHostException uhe) {
            Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString() );
        }
        // The loop exits only after stopRecording clears the static isRecording flag. Because the
        // flag is static, stopping from any instance ends this loop.
        while (isRecording){
            // A read can return fewer than 1600 bytes. The encode call below still reads the whole
            // buffer, so the tail of the previous frame can be sent again.
            int numOfRead = recorder.read(data100ms, 0, data100ms.length);
            // -3 is AudioRecord.ERROR_INVALID_OPERATION. While muted, the microphone is still
            // read, so buffered audio keeps being drained but nothing is sent.
            if(-3 == numOfRead || mute)
                continue;
            // The volume factor is passed to the encoder, which scales samples as it converts
            // them.
            UlawEncoderInputStream.encode(data100ms, 0, ulaw100ms, 0, 1600, volume);
            // The payload always starts at offset 11, right after the fixed header.
            System.arraycopy(ulaw100ms, 0, body, 11, ulaw100ms.length);
            DatagramPacket dgp = new DatagramPacket(body, body.length, addr, 6037);
            try {
                // sock_6037 is static and opened elsewhere. If it is still null, the
                // NullPointerException is logged and the loop keeps going.
                sock_6037.send(dgp);
            }
            catch (NullPointerException n) {
                Log.e("MultiChannelLiveVideo", "NullPointerException, n = " + n.toString() );
            }
            catch (IOException ie) {
                Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString() );
            }
        }
    }
    /**
     * This does nothing unless a recorder exists, so calling it twice is harmless.
     */
    private void stopRecording(){

        if(null != recorder){
            // The flag is cleared before stop() so the sending loop leaves on its next pass. That
            // pass may still call read on a recorder that is being released.
            isRecording = false;

            try {
                recorder.stop();
                recorder.release();
                // recorder is set to null only when stop() and release() both succeed. An
                // IllegalStateException leaves the old reference in place.
                recorder = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            recordingThread = null;
        }
    }

    static DatagramSocket sock_6037;
}
