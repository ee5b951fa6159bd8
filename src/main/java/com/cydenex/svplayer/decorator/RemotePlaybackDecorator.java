/*
 * Buffers a remote stream's audio and video frames in an SQLite table and feeds them to the
 * wrapped player at its own pace. addVideoFrame and addAudioFrame only queue frames. A writer
 * thread drains the queue into rows, drops everything before the first key frame, and, once a
 * video timestamp goes backwards, maps all later timestamps onto a continuing timeline. A reader
 * thread fetches rows by ascending ID and pushes them into the player. The two threads share
 * firstWriteTime and lastWriteTime, whose gap is the buffered span used to detect an empty buffer
 * and wait for a refill.
 */
package com.cydenex.svplayer.decorator;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.svplayer.CorePlayer.IPlayer;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.AppUtils;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Registers with VideoCenter in the constructor, so jitter changes arrive through
 * onJitterValueChange.
 */
public class RemotePlaybackDecorator extends PlayerDecorator implements VideoCenter.JitterValueListener {

    /**
     * Handshake between callers and worker threads: a caller sets PAUSING or STOPPING and the
     * worker answers with PAUSED or STOPPED; only the reader uses the pause states.
     */
    enum STATUS {
        RUNNING, STOPPING, STOPPED, PAUSING, PAUSED
    }

    /**
     * Queue entry holding flags as 0 or 1 integers, ready to bind to the table columns; the (int)
     * cast wraps any pts above Integer.MAX_VALUE ms.
     */
    private class AVFrame {
        public final byte[] data;
        public final int isVideo;
        public final int isKey; //SQLite not support boolean
        public final int pts;

        public AVFrame(byte[] intput_data, int intput_isVideo, boolean intput_isKey, long intput_pts) {
            data = intput_data;
            isVideo = intput_isVideo;
            isKey = intput_isKey ? 1 : 0;
            pts = (int) intput_pts;
        }
    }

    private static final String TAG = RemotePlaybackDecorator.class.getSimpleName();
    private static final String TABLE_NAME = "BufferTable";
    private static final String ID = "ID";
    private static final String Data = "Data";
    private static final String IsVideo = "IsVideo";
    private static final String IsKeyFrame = "IsKeyFrame";
    private static final String PtsTimeMs = "PtsTimeMs";
    private static final String OriginPtsMs = "OriginPtsMs";

    private static final long WAIT_WRITE_TASK_TIME_MS = 1000;
    private static final long WAIT_BUFF_FULL_TIME_MS = 200;
    private static final long BUFFERING_PLUS_TIME_MS = 300;
    private static final long PLAYING_BUFF_ON_TIME_MS = 1700;
    private static final long PREPARE_BUFF_ON_TIME_MS = 1000;
    private static final long SHORTER_TIME_MS = 10;
    /**
     * Columns are read by position in readTask and seekTo: 0 ID, 1 Data, 2 IsVideo, 3 IsKeyFrame,
     * 4 PtsTimeMs.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            Data + " Blob NOT NULL, " +
            IsVideo + " INTEGER NOT NULL, " +
            IsKeyFrame + " INTEGER NOT NULL, " +
            PtsTimeMs + " INTEGER)";

    private static final String CREATE_TABLE2 = "CREATE TABLE " + TABLE_NAME + " (" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            Data + " Blob NOT NULL, " +
            IsVideo + " INTEGER NOT NULL, " +
            IsKeyFrame + " INTEGER NOT NULL, " +
            PtsTimeMs + " INTEGER, " +
            OriginPtsMs + " INTEGER NOT NULL)";

    /**
     * writeTask binds 1 data, 2 video flag, 3 key flag and 4 pts; AUTOINCREMENT supplies ID.
     */
    private static final String sqlString = "insert into " + TABLE_NAME + " (" +
            Data + ", " +
            IsVideo + ", " +
            IsKeyFrame + ", " +
            PtsTimeMs + ") " +
            "VALUES (?, ?, ?, ?)";

    private SQLiteDatabase cacheDB;

    private STATUS writeTaskStatus = STATUS.STOPPED;
    private STATUS readTaskStatus = STATUS.STOPPED;

    /**
     * Unbounded hand-off from the threads that add frames to the writer thread, so offer does not
     * block.
     */
    private Queue<AVFrame> writeDBQueue = new LinkedBlockingQueue<>();

    boolean isFastForwardMode = false;

    // 當 DB 或記憶體出現異常時, 停止寫入
    boolean sqliteInsertError = false;
    boolean DownloadFileEnd;

    private long maxUsageRam;
    private long maxAvailableRam;

    private int jitterValue = -1;

    private OnSeekBarProgressUpdateListener onSeekBarProgressUpdateListener = null;
    private onPlayToFileEndListener onPlayToFileEndListener = null;

    //Progress Status
    private long startPtsMs = -1;
    private long endPtsMs = 0;
    private long playTimeMs = 0;

    private long videoEndPts = 0;

    /**
     * Pairs of (row ID, stored pts) for video key frames; the second value is a Long once
     * timestamps are remapped and an Integer before, so seekTo parses it through toString.
     */
    private ArrayList<Pair> keyFrameIdArray = new ArrayList<Pair>();
    /**
     * Row IDs at which finishAddAVFrame was called, each kept once.
     */
    private ArrayList<Integer> fileEndArrays = new ArrayList<Integer>();
    private long lastWriteTime = 0;
    /**
     * Starts at -1, becomes the pts of the first stored key frame, then the reader overwrites it
     * with each pushed frame's pts; lastWriteTime minus this value is the buffered span in ms.
     */
    private long firstWriteTime = -1;
    private ArrayList<Integer> keyFrameList = new ArrayList<>();

    private long videoFirstWriteTime = -1;
    private long lastVideoWriteTime = 0;
    /**
     * 0 until remapping starts; afterwards it is the rewritten pts of the latest video frame.
     */
    private long fixVideoWriteTime = 0;
    private long lastAudioWriteTime = 0;
    private long fixAudioWriteTime = 0;
    private boolean fixPts = false;

    /**
     * ID of the last inserted row.
     */
    private int writeFrameIndex = 1;
    /**
     * ID of the next row the reader pushes to the player; seekTo and seekToLastKeyFrame move it.
     */
    private int readId = 1;
    /**
     * Wall-clock time when an empty buffer was first seen, 0 while the buffer holds data.
     */
    private long prepareBuffTimeCount = 0;
    private long counts = 0;
    private boolean isBuffEmpty = false;

    //跳秒 buffering 處理

    int[] bufferSecond = {300, 600, 900, 1200, 1500, 1800, 2100, 2400, 2700};
    /**
     * Refill target latched by the first isBuffFull call; 0 until then.
     */
    private long bufferTime = 0;

    private int frameCount = 0;
    private long lastPts = 0;
    private float frameAvg = 0f;

    private boolean hasUseFastForward = false;
    /**
     * Last readId reached by the reader or seekTo; seekTo skips its preview when a seek lands on
     * this row.
     */
    int tempRealId = 1;

    /**
     * getTextureView() must already work here because the memory query needs its Context. The
     * free-memory floor is 60% of memory available now: with 2000 MB free, writing stops below
     * 1200 MB. The reader thread starts before the writer.
     */
    public RemotePlaybackDecorator(Context context, IPlayer p) {
        super(p);
        cacheDB = SQLCacheDBHelper.getDatabaseForPlayback(context, TABLE_NAME, CREATE_TABLE);
        ActivityManager.MemoryInfo mi = AppUtils.getAvailableMemory(getTextureView().getContext());
        maxAvailableRam = mi.availMem;
        maxUsageRam = (long) (mi.availMem * 0.6);

        Log.d(TAG, "RemotePlaybackDecorator MaxUsageRam:" + (maxUsageRam >> 20) + " MB, total RAM:" + (mi.totalMem >> 20)+" MB, now usage:"+(mi.availMem >>20));
        VideoCenter.getInstance().register(this);
        startReadTask();
        startWriteTask();
    }

    @Override
    public void onJitterValueChange(int jitterValue) {
        this.jitterValue = jitterValue;
    }

    /**
     * Turning fast-forward on sets hasUseFastForward for good, which freezes the frame-interval
     * average in addVideoFrame. It also clears the wrapped player's end-of-input state and resets
     * it.
     */
    public void setIsFastForwardMode(boolean input) {
        isFastForwardMode = input;
        if (input) {
            hasUseFastForward = true;
            super.resetFinishAddAVFrame();
            super.reset();
            super.speedUp(1);
        } else {
            super.speedUp(0);
        }
    }

    private void startWriteTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeTask();
            }
        }).start();
    }

    private void startReadTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits only if the writer has already stored a first key frame: until one second
                // of data is buffered. While firstWriteTime is still -1 it falls straight through.
                while (firstWriteTime != -1 && (lastWriteTime - firstWriteTime < WAIT_WRITE_TASK_TIME_MS)) {
                    SystemClock.sleep(SHORTER_TIME_MS);
                }
                Log.i(TAG, "start readTask");
                readTask();
            }
        }).start();
    }

    /**
     * Blocks the caller until the reader thread reaches its pause point and reports PAUSED.
     */
    private void pauseTask() {
        if (readTaskStatus == STATUS.RUNNING) {
            readTaskStatus = STATUS.PAUSING;
            while (readTaskStatus != STATUS.PAUSED) {
                SystemClock.sleep(SHORTER_TIME_MS);
            }
        }
    }

    /**
     * Does not wait: the reader leaves its PAUSED spin on its next 10 ms check.
     */
    private void resumeTask() {
        if (readTaskStatus == STATUS.PAUSED || readTaskStatus == STATUS.PAUSING) {
            readTaskStatus = STATUS.RUNNING;
        }
    }

    private void stopTask() {
        if (readTaskStatus == STATUS.RUNNING || readTaskStatus == STATUS.PAUSING) {
            readTaskStatus = STATUS.STOPPING;
            while (readTaskStatus != STATUS.STOPPED) {
                SystemClock.sleep(SHORTER_TIME_MS);
            }
        }
    }

    /**
     * Runs until a stop is requested or memory or SQLite fails. Each failure empties the queue or
     * ends the loop and calls bufferFullException with code 1 for memory or disk I/O, and 2 for
     * other SQLite errors.
     */
    private void writeTask() {
        writeTaskStatus = STATUS.RUNNING;
        SQLiteStatement statement = cacheDB.compileStatement(sqlString);
        // 每次這個值得異動代表 現在有一張frame存入Db內
        long index = 1;
        while (writeTaskStatus == STATUS.RUNNING && !sqliteInsertError) {
            AVFrame frame = writeDBQueue.poll();
            if (frame == null) {
                SystemClock.sleep(SHORTER_TIME_MS);
            } else {
                super.resetFinishAddAVFrame();
                if (firstWriteTime == -1) {
                    // Frames before the first key frame are dropped, so the first row the reader
                    // decodes is a key frame.
                    if (frame.isKey < 1) {
                        continue;
                    } else {
                        firstWriteTime = frame.pts;
                    }
                }

                if (videoFirstWriteTime == -1 && frame.isVideo == 1 && frame.isKey == 1) {
                    videoFirstWriteTime = frame.pts;
                }

                if (startPtsMs == -1) {
                    startPtsMs = frame.pts;
                }

                statement.bindBlob(1, frame.data);
                statement.bindLong(2, frame.isVideo);
                statement.bindLong(3, frame.isKey);

                // Only a video frame older than the previous stored video frame turns remapping
                // on, and it stays on.
                if (!fixPts && frame.isVideo == 1 && frame.pts < lastVideoWriteTime) {
                    fixPts = true;
                    Log.e(TAG, "writeTask: FixPts start, frame.pts:" + frame.pts + ", lastVideoWriteTime:" + lastVideoWriteTime);
                }
                if (fixPts) {
                    if (frame.isVideo == 1) {
                        // Example: previous video pts 50000, new pts 1000 gives 52000. The next
                        // video at 1040 gives 52040 because lastVideoWriteTime is now 1000. A
                        // further backward jump adds 2000 again.
                        if (fixVideoWriteTime == 0) {
                            fixVideoWriteTime = lastVideoWriteTime + 2000;
                        } else if (frame.pts < lastVideoWriteTime) {
                            fixVideoWriteTime += 2000;
                        } else {
                            fixVideoWriteTime = fixVideoWriteTime + frame.pts - lastVideoWriteTime;
                        }
                        statement.bindLong(4, fixVideoWriteTime);
                    }

                    // Audio keeps its offset from the last raw video pts. Example: video stored at
                    // 52040 for raw 1040, audio at 1020 gives 52040 - 20 = 52020.
                    if (frame.isVideo == 0) {
                        if (lastVideoWriteTime > frame.pts) {
                            fixAudioWriteTime = fixVideoWriteTime - (lastVideoWriteTime - frame.pts);
                        } else {
                            fixAudioWriteTime = fixVideoWriteTime + frame.pts - lastVideoWriteTime;
                        }
                        statement.bindLong(4, fixAudioWriteTime);
                    }

                    // The buffered span and duration follow the larger of the two remapped clocks.
                    lastWriteTime = fixVideoWriteTime < fixAudioWriteTime ? fixAudioWriteTime : fixVideoWriteTime;
                    endPtsMs = lastWriteTime;
                } else {
                    statement.bindLong(4, frame.pts);
                    lastWriteTime = frame.pts;
                    endPtsMs = lastWriteTime;
                }


                if (frame.isVideo == 1) videoEndPts = endPtsMs;

                try {
                    // Memory is checked before every insert, so a low-memory state stops writing
                    // before the row is added.
                    checkMemory();
                    if (sqliteInsertError) {
                        writeDBQueue.clear();
                        super.bufferFullException(1);
                        break;
                    }
                    statement.executeInsert();
                    index++;
                } catch (SQLiteDiskIOException e) {
                    e.printStackTrace();
                    sqliteInsertError = true;
                    super.bufferFullException(1);
                    break;
                } catch (SQLiteException e) {
                    e.printStackTrace();
                    sqliteInsertError = true;
                    super.bufferFullException(2);
                    break;
                }

                // index - 1 counts the rows inserted so far. The code uses it as the new row's ID,
                // matching readId, which counts from 1.
                if (frame.isVideo == 1 && frame.isKey == 1) {
                    keyFrameList.add((int) index - 1);
                    if (fixPts) {
                        keyFrameIdArray.add(new Pair<Integer, Long>((int) index - 1, fixVideoWriteTime));
                    } else {
                        keyFrameIdArray.add(new Pair<Integer, Integer>((int) index - 1, frame.pts));
                    }
                }

                // Raw pts are kept here so backward jumps are still detected against the incoming
                // timeline after remapping starts.
                if (frame.isVideo == 1) {
                    lastVideoWriteTime = frame.pts;
                } else {
                    lastAudioWriteTime = frame.pts;
                }
                writeFrameIndex = (int) index - 1;
            }
        }
        writeTaskStatus = STATUS.STOPPED;
    }

    /**
     * Raises the free-memory floor when more than 10 bytes beyond the recorded peak become
     * available. Writing stops once the system reports low memory or free memory falls below the
     * floor.
     */
    private void checkMemory() {
        ActivityManager.MemoryInfo mi = AppUtils.getAvailableMemory(getTextureView().getContext());
        if (maxAvailableRam + 10 < mi.availMem) {
            //有機會程式啟動後多給一點記憶體, 那重新設定MaxUsageRam
            maxAvailableRam = mi.availMem;
            maxUsageRam = (long) (maxAvailableRam * 0.6);
            Log.d(TAG, "checkMemory: adjust MaxUsageRam to:" + (maxUsageRam >> 20) + " MB");
        }
        if (mi.lowMemory || mi.availMem < maxUsageRam) {
            sqliteInsertError = true;
            Log.e(TAG, "checkMemory 當系統剩餘記憶體低於" + maxUsageRam + "時就看成低記憶體執行");
        }
    }

    /**
     * Loops while RUNNING or PAUSING; PAUSED is entered and left inside the loop, and STOPPING
     * ends it.
     */
    private void readTask() {
        readTaskStatus = STATUS.RUNNING;
        Cursor cursor;
        while (readTaskStatus == STATUS.RUNNING || readTaskStatus == STATUS.PAUSING) {
            // An empty buffer means the reader has caught up with the writer while the player has
            // released video and holds no frames.
            if (lastWriteTime - firstWriteTime == 0 && super.getVideoReleasePts() > 0 && super.getPlayerBuffSize() == 0 && readTaskStatus == STATUS.RUNNING) {
                if (prepareBuffTimeCount == 0) {
                    prepareBuffTimeCount = System.currentTimeMillis();
                }
                isBuffEmpty = true;
            } else {
                isBuffEmpty = false;
                resetPrepareBuffTimeCount();
            }


            // Holds back frames until isBuffFull reports enough buffered span, then resets the
            // player so playback restarts from the refilled buffer.
            while (isBuffEmpty && readTaskStatus == STATUS.RUNNING && !isFastForwardMode && !DownloadFileEnd) {   //buffer empty
                SystemClock.sleep(SHORTER_TIME_MS);
                if (isBuffFull()) {
                    super.reset();
                    resetPrepareBuffTimeCount();
                    break;
                }
                if (!isFastForwardMode && DownloadFileEnd && writeDBQueue.peek() == null) {
                    super.reset();
                }
            }

            // This is the only place the reader reports PAUSED, so pauseTask waits on it.
            if (readTaskStatus == STATUS.PAUSING) {
                readTaskStatus = STATUS.PAUSED;
                while (readTaskStatus == STATUS.PAUSED) {
                    SystemClock.sleep(SHORTER_TIME_MS);
                }
            }
            sendOutPlayInfo();
            cursor = null;
            try {
                // The primary-key lookup returns at most one row; if the row does not exist yet,
                // the else branch sleeps and retries the same ID.
                cursor = cacheDB.query(TABLE_NAME, new String[]{"*"}, ID + "=" + readId, null, null, null, null);
                if (cursor.moveToNext()) {
                    byte[] bytes = cursor.getBlob(1);
                    long pts = cursor.getLong(4);
                    if (cursor.getInt(2) == 1) {
                        // Retries every 10 ms while the player's buffer is full, and keeps
                        // reporting progress.
                        while (readTaskStatus == STATUS.RUNNING && !super.addVideoFrame(bytes, pts, cursor.getInt(3) == 1)) {
                            SystemClock.sleep(SHORTER_TIME_MS);
                            sendOutPlayInfo();
                        }
                    } else {
                        while (readTaskStatus == STATUS.RUNNING && !super.addAudioFrame(bytes, pts)) {
                            SystemClock.sleep(SHORTER_TIME_MS);
                        }
                    }
                    // Updating firstWriteTime shrinks the buffered span that the empty-buffer
                    // check and isBuffFull measure.
                    firstWriteTime = pts;
                    readId++;
                    tempRealId = readId;
                } else {
                    //當時間不到或者已經讀取完了會進入這(還沒有檔案寫出資料或者確認最新一筆資料)
                    if (!isFastForwardMode && DownloadFileEnd && writeDBQueue.peek() == null) {
                        // After the download ends and the queue is empty, every empty poll pushes
                        // a one-byte non-key frame stamped with the last read pts.
                        super.addVideoFrame(new byte[1], firstWriteTime, false);
                    }
                    SystemClock.sleep(SHORTER_TIME_MS);
                }
            } catch (Exception e) {
                Log.d("DevTest", "readTask error:", e);
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        readTaskStatus = STATUS.STOPPED;
    }

    /**
     * Runs its work only on every 10th call. The reported play time is the released video pts
     * minus the first stored pts, clamped at 0.
     */
    private void sendOutPlayInfo() {
        counts++;
        if (counts % 10 == 0) {
            playTimeMs = super.getVideoReleasePts() - startPtsMs;
            if (onSeekBarProgressUpdateListener != null) {
                if (playTimeMs < 0) playTimeMs = 0;
                onSeekBarProgressUpdateListener.onPlayTime(playTimeMs, getDurationMs());
            }

            //file end
            if (DownloadFileEnd
                    &&
                    (super.getVideoReleasePts() == 0
                    || (super.getVideoReleasePts() >= videoEndPts && super.getAudioBuffSize() == 0)
                    || (calPts(super.getVideoReleasePts()) >= calPts(videoEndPts) && super.getAudioBuffSize() == 0))) {
                // End is detected when release reaches the last video pts with no audio buffered,
                // also when compared at 100 ms steps. It notifies the wrapped player, then the
                // listener, on every 10th call while this holds.
                if (onPlayToFileEndListener != null) {
                    super.finishAddAVFrame();
                    onPlayToFileEndListener.onFileEnd();
                }
            }
        }
    }

    /**
     * Rounds a positive pts down to a multiple of 100, e.g. 12345 becomes 12300; negative values
     * have a negative remainder and are returned unchanged.
     */
    private long calPts(long pts){
        long remainPts = pts % 100;
        if(remainPts > 0){
            return pts - remainPts;
        }
        return pts;
    }

    private void resetPrepareBuffTimeCount() {
        prepareBuffTimeCount = 0;
    }

    /**
     * Picks a bucket from the value in NativeGSSc.gitterChangeValue[0], not from the jitterValue
     * field. Example: 400 falls in bucket 3 and returns 1200. Values exactly on a bound, such as
     * 100 or 150, match no range and return 0.
     */
    private long getSpeedUpValue() {
        //需要檢查是否有做徢 jitter 量的變動通知, 若有的話, 這邊要把NativeGSSc.gitterChangeValue 改成上次值的記錄
        long jitterValue = NativeGSSc.gitterChangeValue[0];
        int pos;
        if (jitterValue < 100L) {
            pos = 0;

        } else if (jitterValue > 100 && jitterValue < 150) {
            pos = 1;
        } else if (jitterValue > 150 && jitterValue < 300) {
            pos = 2;
        } else if (jitterValue > 300 && jitterValue < 450) {
            pos = 3;
        } else if (jitterValue > 450 && jitterValue < 600) {
            pos = 4;
        } else if (jitterValue > 600 && jitterValue < 750) {
            pos = 5;
        } else if (jitterValue > 750 && jitterValue < 900) {
            pos = 6;
        } else if (jitterValue > 900 && jitterValue < 1050) {
            pos = 7;
        } else if (jitterValue > 1050) {
            pos = 8;
        } else {
            return 0;
        }
        return bufferSecond[pos];
    }

    /**
     * The target is 1700 + 300 ms plus the jitter bonus. Example: a bonus of 1200 gives 3200 ms,
     * and the buffer counts as full once lastWriteTime - firstWriteTime reaches 3200.
     */
    private boolean isBuffFull() {
        long buffTime = PLAYING_BUFF_ON_TIME_MS + BUFFERING_PLUS_TIME_MS;

        //buffing 時間要加上speedUpValue
        buffTime += getSpeedUpValue();

        // The target is fixed by the first call, so later jitter changes do not move it.
        if (bufferTime == 0) bufferTime = buffTime;

        Log.e("DevTest", "isBuffFull: isBuffFull pts:" + bufferTime + ", minus:" + (lastWriteTime - firstWriteTime));

        return lastWriteTime - firstWriteTime >= bufferTime;

    }

    public void setOnSeekBarProgressUpdateListener(OnSeekBarProgressUpdateListener l) {
        onSeekBarProgressUpdateListener = l;
    }

    public void setOnPlayToFileEndListener(onPlayToFileEndListener l) {
        onPlayToFileEndListener = l;
    }

    /**
     * Blocks until the writer acknowledges; the writer also sets STOPPED itself when it exits
     * after an error.
     */
    private void stopWriteTask() {
        if (writeTaskStatus == STATUS.RUNNING) {
            writeTaskStatus = STATUS.STOPPING;
            while (writeTaskStatus != STATUS.STOPPED) {
                SystemClock.sleep(SHORTER_TIME_MS);
            }
        }
    }

    private void stopReadTask() {
        if (readTaskStatus == STATUS.RUNNING || readTaskStatus == STATUS.PAUSING || readTaskStatus == STATUS.PAUSED) {
            readTaskStatus = STATUS.STOPPING;
            while (readTaskStatus != STATUS.STOPPED) {
                SystemClock.sleep(SHORTER_TIME_MS);
            }
        }
    }

    @Override
    public int getChannel() {
        return 0;
    }

    /**
     * Keeps a running mean of the spacing between video pts and passes it to the wrapped player.
     * Example: pts 1000, 1040, 1100 give 40 and then 40 + (60 - 40) / 2 = 50.
     */
    @Override
    public boolean addVideoFrame(byte[] data, long pts, boolean isKeyFrame) {

        if (lastPts == 0) {
            lastPts = pts;
        } else {
            if (!isFastForwardMode && !hasUseFastForward) {
                frameCount++;
                frameAvg += ((pts - lastPts) - frameAvg) / frameCount;
                super.setFrameAvg(frameAvg);
            }
            lastPts = pts;
        }
        return writeDBQueue.offer(new AVFrame(data,
                1,
                isKeyFrame,
                pts
        ));
    }

    @Override
    public boolean addAudioFrame(byte[] data, long pts) {
        return writeDBQueue.offer(new AVFrame(data,
                0,
                false,
                pts));
    }

    /**
     * The writer stops first so no rows are added after the table is cleared, then the reader, so
     * it no longer queries the table.
     */
    @Override
    public void stop() {
        stopWriteTask();
        stopReadTask();

        cacheDB.delete(TABLE_NAME, null, null);
        isBuffEmpty = false;
        super.stop();
    }

    /**
     * Unlike the wrapped player's version, this only records the last written row and marks the
     * download ended; in fast-forward mode only the row is recorded.
     */
    @Override
    public void finishAddAVFrame() {
        int index = writeFrameIndex;
        if (!fileEndArrays.contains(index)) {
            fileEndArrays.add(index);
            Log.d("DevTest", "finishAddAVFrame add index:" + index);
        }
        if (!isFastForwardMode) DownloadFileEnd = true;
        Log.d("DevTest", "finishAddAVFrame: called...............");
    }

    @Override
    public void resume() {
        resumeTask();
        super.resume();
    }

    /**
     * Pauses the reader first and waits, so no frame is pushed after the wrapped player pauses.
     */
    @Override
    public void pause() {
        pauseTask();
        super.pause();
    }

    /**
     * Also releases a paused reader before resetting the wrapped player.
     */
    @Override
    public void reset() {
        resumeTask();
        super.reset();
    }

    /**
     * The target pts is startPtsMs + percent * (durationMs - startPtsMs). Example: start 10000,
     * durationMs 70000, percent 0.5 gives 40000. The reader then continues from the key frame
     * closest to it.
     */
    public void seekTo(float percent, Long durationMs) {
        long moveFile2Position = startPtsMs + (int) (percent * (durationMs - startPtsMs));

        // The writer keeps appending to keyFrameIdArray, so the scan works on a copy.
        ArrayList<Pair> arrays = new ArrayList<Pair>(keyFrameIdArray);
        Pair pair = null;

        long foundKeyFramePts = Long.MAX_VALUE;
        super.notRenderView();
        // Stops at the first key frame whose distance does not shrink. Example: target 40000 and
        // key frames 38000, 40100, 42000 give distances 2000, 100, 2000, so 40100 wins.
        for (Pair l : arrays) {
            long diff = Math.abs(moveFile2Position - Long.valueOf(l.second.toString()));
            if (foundKeyFramePts > diff) {
                pair = l;
                foundKeyFramePts = diff;
            } else {
                break;
            }
        }
        if (pair != null) readId = Integer.valueOf(pair.first.toString());
        Log.e(TAG, "seekTo readId:" + readId + ", tempRealId:" + tempRealId);

        // When the seek lands on a new row, that key frame is sent straight to the player and
        // rendered as a preview; a row that is not a video key frame gets no preview.
        if (tempRealId != readId) {
            tempRealId = readId;
            Cursor cursor = cacheDB.query(TABLE_NAME, new String[]{"*"}, ID + "=" + readId, null, null, null, null);
            byte[] bytes;
            long pts;
            while (cursor.moveToNext()) {
                bytes = cursor.getBlob(1);
                pts = cursor.getLong(4);
                if (cursor.getInt(2) == 1) {
                    if (cursor.getInt(3) == 1) {
                        Log.i(TAG, "seekTo: add 1 : " + super.addVideoFrame(bytes, pts, true));
                        super.renderView();
                        break;
                    }
                }
            }
            cursor.close();
        }
    }

    /**
     * Jumps the reader to the newest stored key frame, clears the frame-interval average, and
     * mutes audio through the wrapped player.
     */
    public void seekToLastKeyFrame(boolean isH264) {
        pause();
        Log.d("DevTest1", "seekToLastKeyFrame now readId:" + readId + ", writeFrameIndex:" + writeFrameIndex + ",writeSize:" + writeDBQueue.size());
        // Waits until the newest key frame is at or past the last written row, or until the
        // download ends or the reader leaves RUNNING. The list is empty before the first key
        // frame, so the call resumes playback and returns.
        if (keyFrameList.isEmpty()) {
            resume();
            return;
        }
        int lastWriteIndex = writeFrameIndex, position = keyFrameList.size() - 1;
        while (keyFrameList.get(position) < lastWriteIndex && !DownloadFileEnd && readTaskStatus == STATUS.RUNNING) {   //need wait so more data ..
            //todo compare readIndex and writeIndex ...
            Log.d("DevTest1", "seekToLastKeyFrame: is waiting right key frame...");
            position = keyFrameList.size() - 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Sets the next row the reader pushes before the reader resumes.
        int foundId = keyFrameList.get(position);
        readId = foundId;
        Log.d("DevTest1", "seekToLastKeyFrame last position:" + position + ", foundId:" + foundId + ", writeFrameIndex:" + writeFrameIndex);
        resume();
        frameCount = 0;
        frameAvg = 0;
        super.setAudioVolume(0);

        // When the SplashScreen flag is set, the local-playback reset is used whatever the codec;
        // otherwise H.264 gets the plain reset.
        if (SplashScreen.isSamsungExynos) {
            super.resetForLocalPlayback();
        } else if (isH264) {
            super.reset();
        } else {
            super.resetForLocalPlayback();
        }
    }

    /**
     * Before any frame is stored this returns 0 - (-1) = 1.
     */
    public long getDurationMs() {
        return endPtsMs - startPtsMs;
    }

    public long getStartPtsMs() {
        return startPtsMs;
    }

    public long getEndPtsMs() {
        return endPtsMs;
    }

    /**
     * Gap between the last written row ID and the next row to read, e.g. 500 - 480 = 20.
     */
    public long getIndexRange() {
        return writeFrameIndex - readId;
    }

    /**
     * Receives the play time and the stored duration, both in ms, from the reader thread.
     */
    public interface OnSeekBarProgressUpdateListener {
        void onPlayTime(long currentTimeMs, long durationTimeMs);
    }

    public interface onPlayToFileEndListener {
        void onFileEnd();
    }
}
