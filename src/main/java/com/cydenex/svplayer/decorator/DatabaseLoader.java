package com.cydenex.svplayer.decorator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import com.cydenex.svplayer.CorePlayer.IPlayer;

/**
 * Reads a recording file of the app (its "Recording" table: ID, IsVideo, PtsTimeMs, Data, isKeyFrame,
 * DataLen, FrameNo) between two frame ids and hands its frames in order to a player, telling how far
 * it has played; a seek moves to the key frame nearest before the place asked for.
 */
public class DatabaseLoader {
    private static final String TAG = "DatabaseLoader";
    private static final String TABLE = "Recording";
    private static final long WAIT_MS = 10;

    public interface OnSeekBarProgressUpdateListener {
        void onPlayTime(long playTimeMs, long durationMs);
    }

    private final SQLiteDatabase db;
    private final IPlayer player;
    private final long firstId;
    private final long lastId;
    private long startPtsMs = 0;
    private long endPtsMs = 0;
    private volatile long readId;
    private volatile boolean running = false;
    private volatile Thread readThread;
    private OnSeekBarProgressUpdateListener listener;

    /** startId or endId -1: from the first or to the last frame of the file. */
    public DatabaseLoader(String path, int startId, int endId, IPlayer player) {
        this.player = player;
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        long first = startId, last = endId;
        try (Cursor range = db.rawQuery("SELECT MIN(ID), MAX(ID) FROM " + TABLE, null)) {
            if (range.moveToFirst()) {
                if (first < 0) first = range.getLong(0);
                if (last < 0) last = range.getLong(1);
            }
        }
        firstId = first;
        lastId = last;
        readId = first;
        try (Cursor pts = db.rawQuery("SELECT MIN(PtsTimeMs), MAX(PtsTimeMs) FROM " + TABLE + " WHERE ID BETWEEN ? AND ?",
                new String[]{String.valueOf(firstId), String.valueOf(lastId)})) {
            if (pts.moveToFirst()) {
                startPtsMs = pts.getLong(0);
                endPtsMs = pts.getLong(1);
            }
        }
    }

    public void setOnSeekBarProgressUpdateListener(OnSeekBarProgressUpdateListener listener) {
        this.listener = listener;
    }

    public long getDurationMs() {
        return endPtsMs - startPtsMs;
    }

    /** Plays from the current frame on a thread of its own until the last frame or stop. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        Thread thread = new Thread(this::readTask, TAG);
        readThread = thread;
        thread.start();
    }

    /** Moves to the key frame nearest before the given fraction of the recording's length. */
    public void seekTo(float percent) {
        long target = startPtsMs + (long) (percent * getDurationMs());
        try (Cursor key = db.rawQuery("SELECT ID FROM " + TABLE + " WHERE IsVideo = 1 AND isKeyFrame = 1 AND ID BETWEEN ? AND ? AND PtsTimeMs <= ? ORDER BY ID DESC LIMIT 1",
                new String[]{String.valueOf(firstId), String.valueOf(lastId), String.valueOf(target)})) {
            readId = key.moveToFirst() ? key.getLong(0) : firstId;
        }
    }

    public void stop() {
        running = false;
    }

    private void readTask() {
        while (running && readThread == Thread.currentThread() && readId <= lastId) {
            long id = readId;
            try (Cursor frame = db.rawQuery("SELECT IsVideo, PtsTimeMs, Data, isKeyFrame FROM " + TABLE + " WHERE ID = ?",
                    new String[]{String.valueOf(id)})) {
                if (frame.moveToFirst()) {
                    boolean video = frame.getInt(0) == 1;
                    long pts = frame.getLong(1);
                    byte[] data = frame.getBlob(2);
                    boolean key = frame.getInt(3) == 1;
                    // The player refuses frames while paused: wait until it takes this one.
                    while (running && readThread == Thread.currentThread() && readId == id && !(video ? player.addVideoFrame(data, pts, key) : player.addAudioFrame(data, pts))) {
                        SystemClock.sleep(WAIT_MS);
                    }
                    if (video && listener != null && getDurationMs() > 0) {
                        listener.onPlayTime(pts - startPtsMs, getDurationMs());
                    }
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "read " + id + ": " + e);
                break;
            }
            if (readThread == Thread.currentThread() && readId == id) {
                readId = id + 1;
            }
        }
        if (readThread == Thread.currentThread()) {
            running = false;
        }
    }
}
