package com.cydenex.mCamView2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.mCamView2.databinding.LiveFunctionControlLayoutBinding;
import com.cydenex.mCamView2.databinding.LiveFunctionFragmentLayoutBinding;
import com.cydenex.mCamView2.databinding.LiveFunctionPartolTemperatureLayoutBinding;
import com.cydenex.mCamView2.databinding.LiveFunctionVideoinfoLayoutBinding;
import com.cydenex.svplayer.SVLivePlayer;
import com.cydenex.viewmodel.CameraLivePageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera live page's function panel under the picture: the connection state and resolution,
 * the temperature a camera reports, and the buttons: snapshot to a file, recording, talking, the
 * siren and the volume. It works the page's player (R.id.livePlayer) and reconnects it when the
 * phone's network comes back after it was lost.
 */
public class LiveFunctionFragment extends Fragment implements INetworkAvailableObserver {
    private static final String TAG = "LiveFunctionFragment";

    public LiveFunctionFragmentLayoutBinding binding;
    public LiveFunctionControlLayoutBinding videoControlBinding;
    LiveFunctionVideoinfoLayoutBinding videoInfoBinding;
    LiveFunctionPartolTemperatureLayoutBinding temperatureBinding;
    private final LiveTalk talk = new LiveTalk();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int channel = 0;
    boolean alarmOn = false;
    boolean recording = false;
    boolean networkLost = false;
    /** The file the last snapshot went to, null until one was saved. */
    File lastSnapshot;

    public static LiveFunctionFragment newInstance(Bundle args) {
        LiveFunctionFragment fragment = new LiveFunctionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LiveFunctionFragmentLayoutBinding.inflate(inflater, container, false);
        ViewGroup root = (ViewGroup) binding.getRoot();
        videoInfoBinding = LiveFunctionVideoinfoLayoutBinding.inflate(inflater, root, false);
        temperatureBinding = LiveFunctionPartolTemperatureLayoutBinding.inflate(inflater, root, false);
        videoControlBinding = LiveFunctionControlLayoutBinding.inflate(inflater, root, false);
        root.addView(videoInfoBinding.getRoot());
        root.addView(temperatureBinding.getRoot());
        root.addView(videoControlBinding.getRoot());

        videoControlBinding.snapshotLiveVideo.setOnClickListener(v -> snapshotPhoto());
        videoControlBinding.recordingNormal.setOnClickListener(v -> setVideoRecordingStatus());
        videoControlBinding.mic.setOnClickListener(v -> change2WayOnOffStatus());
        videoControlBinding.alarm.setOnClickListener(v -> changeAlarmStatus());
        videoControlBinding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) changeVolumeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        CheckInternet.getInstance().addNetworkAvailablesObserver(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        CheckInternet.getInstance().removeNetworkAvailableObserver(this);
        talk.stop();
        if (recording) setVideoRecordingStatus();
        super.onDestroyView();
    }

    private SVLivePlayer player() {
        return requireActivity().findViewById(R.id.livePlayer);
    }

    private String camId() {
        return player().getPlayGatewayId();
    }

    public void onConnectSuccess(int channel) {
        this.channel = channel;
        videoInfoBinding.connectionStatus.setText(R.string.lvideo_waiting_video);
    }

    public void setResolution(int width, int height) {
        videoInfoBinding.connectionStatus.setText(R.string.lvideo_live);
        videoInfoBinding.resolution.setText(getString(R.string.lvideo_resolution, width, height));
    }

    public void onTemperatureUpdate(int channel, boolean isFahrenheit, int temperature_camera, int humidity_camera, int temperature_infrared) {
        temperatureBinding.temperature.setVisibility(View.VISIBLE);
        temperatureBinding.temperature.setText(getString(R.string.lvideo_temperature, temperature_camera, isFahrenheit ? "°F" : "°C", humidity_camera));
    }

    /** Saves the picture shown under the app's files, snapshot/<camera>_<time>.jpg. */
    public void snapshotPhoto() {
        File folder = new File(requireContext().getFilesDir(), "snapshot");
        folder.mkdirs();
        File file = new File(folder, camId() + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        boolean saved = player().takePhoto(file.getPath());
        if (saved) lastSnapshot = file;
        Toast.makeText(requireContext(), saved ? R.string.lvideo_snapshot_saved : R.string.lvideo_snapshot_failed, Toast.LENGTH_SHORT).show();
    }

    /** Starts or stops writing the stream to the camera's file (the local recorder does the writing). */
    public void setVideoRecordingStatus() {
        recording = !recording;
        videoControlBinding.recordingNormal.setImageResource(recording ? R.drawable.icon_recording_selected : R.drawable.ic_recording);
        CameraInfo camera = new ViewModelProvider(requireActivity()).get(CameraLivePageViewModel.class).getCameraInfoByCamId(camId());
        String name = camera == null || camera.getName() == null ? "" : camera.getName();
        send(CameraRequestDataFactory.setLocalRecording(camId(), name, requireContext().getFileStreamPath(camId()).toString(), recording ? 1 : 0));
    }

    /** Talks through the camera, or stops talking. */
    public void change2WayOnOffStatus() {
        if (talk.isTalking()) {
            talk.stop();
        } else if (!talk.start()) {
            return;
        }
        videoControlBinding.mic.setImageResource(talk.isTalking() ? R.drawable.icon_mic_disable : R.drawable.icon_mic_enable);
        Toast.makeText(requireContext(), talk.isTalking() ? R.string.lvideo_check_audio : R.string.lvideo_stop_audio, Toast.LENGTH_SHORT).show();
    }

    /** Sounds the camera's siren, or stops it. */
    public void changeAlarmStatus() {
        alarmOn = !alarmOn;
        videoControlBinding.alarm.setImageResource(alarmOn ? R.drawable.icon_alarm_on : R.drawable.icon_alarm_off);
        send(CameraRequestDataFactory.setTestAlarm(camId(), channel, alarmOn ? 1 : 0));
    }

    public void changeVolumeValue(int progress) {
        player().setAudioVolume(progress / (float) videoControlBinding.volumeSeekBar.getMax());
    }

    private static void send(byte[] request) {
        new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            } catch (IOException e) {
                Log.e(TAG, "send: " + e);
            }
        }).start();
    }

    /** The network came back after it was lost: the player asks for the stream again. */
    @Override
    public void onNetworkAvailable() {
        mainHandler.post(() -> {
            if (!networkLost || !isAdded()) return;
            networkLost = false;
            videoInfoBinding.connectionStatus.setText(R.string.lvideo_reconnecting);
            player().pause();
            player().startPlay();
        });
    }

    @Override
    public void onNetworkUnavailable() {
        mainHandler.post(() -> {
            if (!isAdded()) return;
            networkLost = true;
            videoInfoBinding.connectionStatus.setText(R.string.lvideo_network_lost);
        });
    }
}
