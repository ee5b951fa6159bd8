package com.cydenex.mCamView2.DoorbellUtils;

import com.cydenex.utility.AppUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fetches the list of a doorbell's recordings from the cloud it records to, on a thread of its own;
 * the callback gets the recordings (none when the doorbell has recorded nothing) or the error.
 */
public class DoorBellGetPlaybackTask {
    static final String PLAYBACK_LIST_URL = "https://cloud.example/doorbell/playback/";
    private static final int TIMEOUT_MS = 15000;

    public interface Callback {
        void onComplete(ArrayList<DoorBellPlaybackData> data);

        void onError(Exception e);
    }

    private final String camId;
    private final Callback callback;

    public DoorBellGetPlaybackTask(String camId, Callback callback) {
        this.camId = camId;
        this.callback = callback;
    }

    public void excute() {
        new Thread(this::fetch).start();
    }

    private void fetch() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppUtils.serverUrl(PLAYBACK_LIST_URL + camId + ".json")).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            ArrayList<DoorBellPlaybackData> data = new ArrayList<>();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                // The cloud keeps no list for a doorbell that has recorded nothing.
                callback.onComplete(data);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("cloud answered " + code);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                DoorBellPlaybackData[] list = new Gson().fromJson(reader, DoorBellPlaybackData[].class);
                if (list != null) data.addAll(Arrays.asList(list));
            }
            callback.onComplete(data);
        } catch (IOException | RuntimeException e) {
            callback.onError(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
