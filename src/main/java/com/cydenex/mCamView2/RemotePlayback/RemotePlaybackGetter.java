package com.cydenex.mCamView2.RemotePlayback;

import android.content.Context;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.PlaybackApi.PlaybackRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingDeque;

import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

/**
 * Fetches the recordings a camera or gateway keeps (SD card, NAS or time lapse): asks for the
 * list of their start times, marks their days on the calendar, holds the list and the chosen
 * day's part of it, and fetches each recording's thumbnail into the camera's folder.
 */
public class RemotePlaybackGetter {
    private static final String TAG = "RemotePlaybackGetter";
    private static final int REPLY_TIMEOUT_MS = 30000;
    private static final int TLV_RESPONSE_CODE = 9;
    private static final int TLV_FAIL_REASON = 10;
    /** Start times of recordings, four bytes each, least significant byte first. */
    private static final int TLV_FILE_LIST = 103;
    private static final int FAIL_REASON_PASSWORD = 1;
    private static final int FAIL_REASON_NO_STORAGE = 19;
    private static final int FAIL_REASON_NO_FILE = 21;

    private static RemotePlaybackGetter instance;
    private Context mContext;
    private CameraData cameraData;
    private RECORD_TYPE playType = RECORD_TYPE.TYPE_SDCARD;
    private String playbackfilePath = "";
    private final ArrayList<PlaybackData> playbackList = new ArrayList<>();
    private final ArrayList<PlaybackData> currentPlayFileListArray = new ArrayList<>();
    private final LinkedBlockingDeque<PlaybackData> iconDeque = new LinkedBlockingDeque<>();
    private volatile boolean iconProcessPaused = false;
    private Thread iconThread;

    public enum RECORD_TYPE {
        TYPE_SDCARD, TYPE_NAS, TYPE_TIME_LAPSE
    }

    /**
     * One recording: its start time in seconds, shown as the time of day (the title) on its day.
     */
    public static class PlaybackData {
        public long time;
        public String recordFileTitle;
        public DateData recordDateData;

        public PlaybackData(long time) {
            this.time = time;
            Date date = new Date(time * 1000);
            SimpleDateFormat title = new SimpleDateFormat("HH:mm:ss");
            title.setTimeZone(TimeZone.getDefault());
            recordFileTitle = title.format(date);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setTimeZone(TimeZone.getDefault());
            String[] parts = day.format(date).split("-");
            recordDateData = new DateData(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        }
    }

    /** Called on the getter's own thread. */
    public interface Callback {
        void onComplete();
        void noSDCardOrNasNotMount();
        void noFile();
        void onPasswordError();
        void onFail(int reason);
    }

    public static synchronized RemotePlaybackGetter getInstance() {
        if (instance == null) instance = new RemotePlaybackGetter();
        return instance;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public RECORD_TYPE getPlayType() {
        return playType;
    }

    public ArrayList<PlaybackData> getAllPlayFileList() {
        return playbackList;
    }

    public ArrayList<PlaybackData> getCurrentPlayFileListArray() {
        return currentPlayFileListArray;
    }

    /** The folder of the camera's thumbnails, ending in a separator. */
    public String getPlaybackfilePath() {
        return playbackfilePath;
    }

    /**
     * Asks the camera for its recordings of the type; on success the list is sorted oldest first,
     * the days are marked and the newest day is the current one.
     */
    public void sendGetFileDataToGateway(CameraData cd, RECORD_TYPE type, Callback callback) {
        stopDownloadIcons();
        cameraData = cd;
        playType = type;
        new Thread(() -> {
            GSScMessage reply;
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(REPLY_TIMEOUT_MS);
                byte[] request = PlaybackRequestDataFactory.generateGetFileListRequest(cd.camId, cd.save_account != null ? cd.save_account : "",
                        cd.password, true, type.ordinal());
                socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
                byte[] buffer = new byte[65536];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                reply = new GSScMessage(buffer);
            } catch (SocketTimeoutException e) {
                LogUtils.e(TAG, "sendGetFileDataToGateway: no reply");
                callback.onFail(-1);
                return;
            } catch (IOException e) {
                LogUtils.e(TAG, "sendGetFileDataToGateway: " + e.getMessage());
                callback.onFail(-1);
                return;
            }

            int responseCode = 0;
            int failReason = 0;
            ArrayList<PlaybackData> files = new ArrayList<>();
            for (TLV tlv : reply.getTlvs()) {
                byte[] value = tlv.getBuffer();
                if (tlv.getType() == TLV_RESPONSE_CODE && value.length > 0) {
                    responseCode = value[0];
                } else if (tlv.getType() == TLV_FAIL_REASON && value.length > 0) {
                    failReason = value[0];
                } else if (tlv.getType() == TLV_FILE_LIST) {
                    for (int i = 0; i + 4 <= value.length; i += 4) {
                        long time = (value[i] & 0xffL) | (value[i + 1] & 0xffL) << 8 | (value[i + 2] & 0xffL) << 16 | (value[i + 3] & 0xffL) << 24;
                        if (time != 0) files.add(new PlaybackData(time));
                    }
                }
            }
            if (responseCode != 0) {
                if (failReason == FAIL_REASON_PASSWORD) callback.onPasswordError();
                else if (failReason == FAIL_REASON_NO_STORAGE) callback.noSDCardOrNasNotMount();
                else if (failReason == FAIL_REASON_NO_FILE) callback.noFile();
                else callback.onFail(failReason);
                return;
            }
            if (files.isEmpty()) {
                callback.noFile();
                return;
            }
            Collections.sort(files, (o1, o2) -> Long.compare(o1.time, o2.time));
            synchronized (this) {
                playbackList.clear();
                playbackList.addAll(files);
                MarkedDates.getInstance().removeAdd();
                for (PlaybackData data : files) MarkedDates.getInstance().add(data.recordDateData);
                updateCurrentPlayFileListArray(files.get(files.size() - 1).recordDateData);
                playbackfilePath = mContext.getFileStreamPath(cd.camId).getPath() + "/";
            }
            startDownloadIcons(files);
            callback.onComplete();
        }).start();
    }

    /** Makes the current list the recordings of that day; a day without any leaves it empty. */
    public synchronized void updateCurrentPlayFileListArray(DateData dateData) {
        currentPlayFileListArray.clear();
        for (PlaybackData data : playbackList) {
            if (data.recordDateData.equals(dateData)) currentPlayFileListArray.add(data);
        }
    }

    /** Forgets a recording (deleted on the camera) and its thumbnail. */
    public synchronized void removePlaybackFile(PlaybackData playbackData) {
        playbackList.remove(playbackData);
        currentPlayFileListArray.remove(playbackData);
        iconDeque.remove(playbackData);
        new File(playbackfilePath + playbackData.time + ".jpg").delete();
    }

    private synchronized void startDownloadIcons(ArrayList<PlaybackData> files) {
        for (int i = files.size() - 1; i >= 0; i--) {
            if (!new File(playbackfilePath + files.get(i).time + ".jpg").exists()) iconDeque.offer(files.get(i));
        }
        if (iconThread != null && iconThread.isAlive()) return;
        CameraData cd = cameraData;
        iconThread = new Thread(() -> downloadIcons(cd));
        iconThread.start();
    }

    private void downloadIcons(CameraData cd) {
        new File(playbackfilePath).mkdirs();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(REPLY_TIMEOUT_MS);
            byte[] buffer = new byte[65536];
            while (!Thread.currentThread().isInterrupted()) {
                if (iconProcessPaused) {
                    Thread.sleep(100);
                    continue;
                }
                PlaybackData data = iconDeque.poll();
                if (data == null) break;
                byte[] request = PlaybackRequestDataFactory.generateDownloadIconFileRequest(cd.camId, cd.save_account != null ? cd.save_account : "",
                        cd.password, true, String.valueOf(data.time), playType.ordinal());
                socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
                socket.receive(new DatagramPacket(buffer, buffer.length));
                for (TLV tlv : new GSScMessage(buffer).getTlvs()) {
                    if (tlv.getType() == TLV_FILE_LIST && tlv.getBuffer().length > 0) {
                        try (FileOutputStream out = new FileOutputStream(playbackfilePath + data.time + ".jpg")) {
                            out.write(tlv.getBuffer());
                        }
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "downloadIcons: " + e.getMessage());
        } catch (InterruptedException e) {
            LogUtils.i(TAG, "downloadIcons: stopped");
        }
    }

    /** Holds the thumbnail fetching while the socket is wanted for something else. */
    public void pauseGetIconProcess() {
        iconProcessPaused = true;
    }

    public void resumeGetIconProcess() {
        iconProcessPaused = false;
    }

    /** Drops the thumbnails not fetched yet. */
    public void stopDownloadIcons() {
        iconDeque.clear();
    }

    /** Stops listening for thumbnail replies: the screens showing them are gone. */
    public synchronized void unRegisterLiveUpdateState() {
        iconDeque.clear();
        if (iconThread != null) iconThread.interrupt();
        iconThread = null;
    }
}
