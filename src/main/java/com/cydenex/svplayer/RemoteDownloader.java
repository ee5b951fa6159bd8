package com.cydenex.svplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.PlaybackApi.PlaybackRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.PlaybackSQLiteOpenHelper;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SeleteForePlaybackFunction;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Downloads one recording of the camera (named yyyyMMdd/HHmmss.crf, its start in GMT, as the
 * player asks for it): asks the camera to send it, writes the frames that come into a local
 * recording of the camera's folder (&lt;start&gt;_Recording.db, the local players' format), indexed
 * with the local recordings once complete, and reports its progress as the string ids of
 * download_status_*. A Dropbox recording (given with
 * its account's token) is not the camera's to send, and fails.
 */
public class RemoteDownloader implements VideoCenter.FrameListener {
    private static final String TAG = "RemoteDownloader";
    private static final int REPLY_TIMEOUT_MS = 10000;
    private static final int TLV_RESPONSE_CODE = 9;
    private static final String CREATE_RECORDING = "CREATE TABLE IF NOT EXISTS Recording (ID INTEGER PRIMARY KEY, IsVideo INTEGER,"
            + " PtsTimeMs INTEGER, Data Blob, isKeyFrame INTEGER, DataLen INTEGER, FrameNo INTEGER)";
    private final Context mContext;
    private final CameraData cd;
    private final String fileName;
    private final int downloadType;
    private final String dropboxToken;
    private PlaybackDownloadStatus downloadStatus;
    private SQLiteDatabase recording;
    private long startTime;
    private long firstFrameTime = -1;
    private long lastPtsMs = 0;
    private long fileLength = 0;
    private int isH264 = -1;
    private int frameNo = 0;
    private volatile boolean writing = false;
    private boolean cancelled = false;

    public interface PlaybackDownloadStatus {
        void DownloadStatus(int statusResourceId);
    }

    public RemoteDownloader(Context context, CameraData cd, String fileName, int downloadType) {
        this(context, cd, fileName, downloadType, null);
    }

    public RemoteDownloader(Context context, CameraData cd, String fileName, String dropboxToken) {
        this(context, cd, fileName, -1, dropboxToken);
    }

    private RemoteDownloader(Context context, CameraData cd, String fileName, int downloadType, String dropboxToken) {
        mContext = context.getApplicationContext();
        this.cd = cd;
        this.fileName = fileName;
        this.downloadType = downloadType;
        this.dropboxToken = dropboxToken;
    }

    public void setPlaybackDownloadStatus(PlaybackDownloadStatus status) {
        downloadStatus = status;
    }

    private void report(int statusResourceId) {
        if (downloadStatus != null) downloadStatus.DownloadStatus(statusResourceId);
    }

    /** Starts the download on a thread of its own. */
    public void execute() {
        new Thread(this::download).start();
    }

    private void download() {
        long start;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd/HHmmss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            start = format.parse(fileName.replace(".crf", "")).getTime() / 1000;
        } catch (ParseException e) {
            LogUtils.e(TAG, "download: not a recording name: " + fileName);
            report(R.string.download_status_failed);
            return;
        }
        if (dropboxToken != null) {
            report(R.string.download_status_failed);
            return;
        }
        int responseCode = -1;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(REPLY_TIMEOUT_MS);
            byte[] request = PlaybackRequestDataFactory.generatePlaybackStartRequest(cd.camId, cd.save_account != null ? cd.save_account : "",
                    cd.password, true, fileName, downloadType);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            byte[] buffer = new byte[2048];
            socket.receive(new DatagramPacket(buffer, buffer.length));
            for (TLV tlv : new GSScMessage(buffer).getTlvs()) {
                if (tlv.getType() == TLV_RESPONSE_CODE && tlv.getBuffer().length > 0) responseCode = tlv.getBuffer()[0];
            }
        } catch (SocketTimeoutException e) {
            report(R.string.download_status_disconnect);
            return;
        } catch (IOException e) {
            LogUtils.e(TAG, "download: " + e.getMessage());
            report(R.string.download_status_failed);
            return;
        }
        if (responseCode != 0) {
            report(R.string.download_status_failed);
            return;
        }
        synchronized (this) {
            if (cancelled) {
                report(R.string.download_status_cancel);
                return;
            }
            startTime = start;
            File folder = mContext.getFileStreamPath(cd.camId);
            folder.mkdirs();
            recording = SQLiteDatabase.openOrCreateDatabase(new File(folder, start + "_Recording.db"), null);
            recording.execSQL(CREATE_RECORDING);
            writing = true;
            VideoCenter.getInstance().register(this);
            report(R.string.download_status_downloading);
        }
    }

    private synchronized void write(byte[] data, int length, boolean isVideo, boolean isKeyFrame) {
        if (!writing) return;
        long now = System.currentTimeMillis();
        if (firstFrameTime == -1) firstFrameTime = now;
        ContentValues frame = new ContentValues();
        frame.put("IsVideo", isVideo ? 1 : 0);
        lastPtsMs = now - firstFrameTime;
        fileLength += length;
        // A stream whose first video key frame starts 00 00 00 01 is H.264.
        if (isH264 == -1 && isVideo && isKeyFrame && length >= 4) {
            isH264 = data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1 ? 1 : 0;
        }
        frame.put("PtsTimeMs", lastPtsMs);
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        frame.put("Data", copy);
        frame.put("isKeyFrame", isKeyFrame ? 1 : 0);
        frame.put("DataLen", length);
        frame.put("FrameNo", ++frameNo);
        recording.insert("Recording", null, frame);
    }

    @Override
    public void onVideoData(byte[] video, int length, int keyFrame) {
        write(video, length, true, keyFrame != 0);
    }

    @Override
    public void onAudioData(byte[] audio, int length) {
        write(audio, length, false, false);
    }

    /** The recording is complete: it joins the index of the local recordings. */
    @Override
    public synchronized void onFileFinish() {
        if (!writing) return;
        unregisterRemoteDownloader();
        PlaybackSQLiteOpenHelper index = SeleteForePlaybackFunction.openRecordingIndex(mContext);
        index.insert(SeleteForePlaybackFunction.Ptables[0], new String[]{"CamId", "StartTime", "EndTime", "FileLen", "CameraName", "IsH264"},
                new String[]{cd.camId, String.valueOf(startTime), String.valueOf(startTime + lastPtsMs / 1000), String.valueOf(fileLength),
                        cd.name != null ? cd.name : cd.camId, String.valueOf(Math.max(isH264, 0))});
        index.close();
        AppUtils.getSavedDownloadList().add(fileName);
        report(R.string.download_status_finish);
    }

    /** Stops writing the recording (the user cancelled). */
    public synchronized void cancelWriteTask() {
        cancelled = true;
        if (!writing) return;
        unregisterRemoteDownloader();
        report(R.string.download_status_cancel);
    }

    /** Stops taking frames and closes the recording; safe to call again. */
    public synchronized void unregisterRemoteDownloader() {
        VideoCenter.getInstance().unregister(this);
        writing = false;
        if (recording != null) {
            recording.close();
            recording = null;
        }
    }
}
