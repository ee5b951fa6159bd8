/*
 * Keeps one shared index of local recordings per camera. The index is read from a SQLite table
 * through PlaybackSQLiteOpenHelper and checked against the files in the app's per-camera folder.
 * initDbHelper must run first. getLocalPlaybackFileByCamId then sets the current camera and loads
 * its rows on a worker thread; it drops rows whose recording file is gone, prunes stray
 * homeImage.png files, sorts by start time and marks calendar days before calling back. Screens
 * read the sorted list, the list for one chosen day and the current camera ID through the getters.
 * deleteLocalPlaybackFileByCamId removes all of a camera's recordings, and closeDbHelper releases
 * the helper.
 */
package com.cydenex.mCamView2.LocalPlayback;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cydenex.mCamView2.PlaybackSQLiteOpenHelper;
import com.cydenex.utility.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

public class LocalPlaybackGetter {
    private final String _TAG = "LocalPlaybackGetter";
    private final String PDATABASE_FILE_NAME = "Recording_all_info.db";
    private final int version = 3;
    /**
     * Table and column layout handed to the helper: index 0 of each array describes the only
     * table. The loaders read the cursor by position and rely on this column order: 1 is CamId, 2
     * is StartTime and 3 is EndTime.
     */
    public final String[] Ptables = new String[]{"Recording_info_db"};
    private final String[][] playbackfieldNames = new String[][]{
            {"ID", "CamId", "StartTime", "EndTime", "FileLen", "CameraName", "IsH264"}};
    private final String[][] playbackfieldTypes = new String[][]{
            {"INTEGER PRIMARY KEY", "TEXT", "INTEGER", "INTEGER", "INTEGER", "TEXT", "INTEGER"},};

    private static LocalPlaybackGetter localPlaybackGetter;
    /**
     * Set by each load or delete call. removePlaybackFile builds its folder path and DB key from
     * it, so it must match the camera whose entries are being removed.
     */
    private String currentCamId = "";
    /**
     * Per-camera folder from Context.getFileStreamPath(camId), holding the <start>_Recording.db
     * files and the thumbnails.
     */
    private String playbackfilePath = "";
    private PlaybackSQLiteOpenHelper PdbHelper = null;
    private Context mContext;
    /**
     * Entries for the current camera whose recording file exists, sorted by start time once a load
     * finishes.
     */
    private ArrayList<PlaybackData> playbackList = new ArrayList<>();
    /**
     * Rows found without a recording file during a load; they are removed from the DB afterwards.
     */
    private ArrayList<PlaybackData> needDeleteFromDBList = new ArrayList<>();
    /**
     * Subset of playbackList recorded on one calendar day, rebuilt by
     * updateCurrentPlayFileListArray.
     */
    private ArrayList<PlaybackData> currentPlayFileListArray = new ArrayList<>();

    public String getPlaybackfilePath() {    return playbackfilePath;   }
    public ArrayList<PlaybackData> getAllPlayFileList() {   return playbackList;    }

    public ArrayList<PlaybackData> getCurrentPlayFileListArray() {   return currentPlayFileListArray;    }

    /**
     * Lazily creates the single shared instance, so every caller sees the same lists, folder and
     * helper.
     */
    public static LocalPlaybackGetter getInstance() {
        if (localPlaybackGetter == null)
            localPlaybackGetter = new LocalPlaybackGetter();
        return localPlaybackGetter;
    }

    /**
     * Inner (non-static) class, so each entry holds a reference to the getter. Title and date are
     * fixed at construction from the start time, which is in seconds. endTime is the index's
     * EndTime, also in seconds.
     */
    public class PlaybackData {
        public long time;
        public long endTime;
        public String recordFileTitle;
        public DateData recordDateData;

        public PlaybackData(long time) {
            this.time = time;
            // With a UTC default zone, a start of 90061 seconds gives title 01:01:01 and
            // DateData(1970, 1, 2).
            recordFileTitle = parseRecordingTime(time);
            recordDateData = parseRecordToDateData(time);
        }
    }

    /**
     * Outcome of a load or delete. Both methods invoke it from their worker thread, so UI work
     * must be posted to the main thread.
     */
    public interface Callback {
        void loadSuccess();
        void noFile();
    }

    /**
     * Deletes the thumbnail and recording files of the given entry
     * and removes its row from the database.
     *
     * @param palyback the recording entry to remove
    */
    public void removePlaybackFile(PlaybackData palyback) {
        // The context and helper are read into locals once, so the null check and later uses see
        // the same objects even if closeDbHelper clears the fields. Nothing is done before
        // initDbHelper.
        Context context = mContext;
        PlaybackSQLiteOpenHelper helper = PdbHelper;
        if (context == null || helper == null)
            return;
        // The camera ID goes through Integer to strip leading zeros, matching how CamId is stored:
        // 001234567 becomes 1234567. A non-numeric ID throws NumberFormatException here, before
        // anything is removed.
        String[] value = new String[]{String.valueOf(Integer.valueOf(currentCamId)), String.valueOf(palyback.time)};
        // Removes by reference from both in-memory lists; an entry absent from them is ignored.
        playbackList.remove(palyback);
        currentPlayFileListArray.remove(palyback);

        // Each file of one recording is named by its start time in seconds inside the camera
        // folder; the thumbnail is <time>.png.
        String thumbnailFilePath = context.getFileStreamPath(currentCamId).getPath() + "/" +
                palyback.time + ".png";
        File tFile = new File(thumbnailFilePath);
        if (tFile.exists())
            Log.e(_TAG, tFile.getName() + " removePlaybackFile png:" + tFile.delete());

        String recordingFilePath = context.getFileStreamPath(currentCamId).getPath() + "/" +
                palyback.time + "_Recording.db";
        File rFile = new File(recordingFilePath);
        if (rFile.exists())
            Log.e(_TAG, rFile.getName() + " removePlaybackFile Recording.db:" + rFile.delete());

        // The journal and shared-memory companions of the recording database are deleted as well,
        // so none is left beside a removed database.
        String rjournalFilePath = context.getFileStreamPath(currentCamId).getPath() + "/" +
                palyback.time + "_Recording.db-journal";
        File jFile = new File(rjournalFilePath);
        if (jFile.exists())
            Log.e(_TAG, jFile.getName() + "removePlaybackFile _Recording.db-journal:" + jFile.delete());

        String rshmFilePath = context.getFileStreamPath(currentCamId).getPath() + "/" +
                palyback.time + "_Recording.db-shm";
        File sFile = new File(rshmFilePath);
        if (sFile.exists())
            Log.e(_TAG, sFile.getName() + "removePlaybackFile _Recording.db-shm:" + sFile.delete());

        // The row key is camera plus start time, so every row with that pair is deleted; the
        // returned count is only logged.
        int result = helper.delete(Ptables[0], "CamId = ? AND StartTime = ?", value);
        Log.e(_TAG,"removePlaybackFile from DB result:" + result);
    }

    /**
     * currentPlayFileListArray is not touched and keeps the last day's subset until
     * updateCurrentPlayFileListArray runs.
     */
    public void clearPlaybackList() {
        playbackList.clear();
        needDeleteFromDBList.clear();
    }

    /**
     * Replaces the stored context on each call but builds the helper only once, until
     * closeDbHelper clears it.
     */
    public void initDbHelper(Context context) {
        mContext = context;
        if (PdbHelper == null) {
            PdbHelper = new PlaybackSQLiteOpenHelper(mContext, PDATABASE_FILE_NAME, null, version,
                    Ptables, playbackfieldNames, playbackfieldTypes);
        }
    }

    /**
     * Both lists are cleared on the caller's thread before the background read starts, so readers
     * see an empty list until it finishes.
     */
    public void getLocalPlaybackFileByCamId(String camId, Callback callback) {
        clearPlaybackList();
        if(mContext == null || PdbHelper == null) {
            LogUtils.e("LocalPlaybackGetter", "mContext is null or PdbHelper is null, " +
                    "need call initDbHelper(Context) first...");
            if(callback != null)
                callback.noFile();
            return;
        }
        currentCamId = camId;
        playbackfilePath = mContext.getFileStreamPath(camId).getPath();
        // Everything below runs on a new worker thread, including the callback.
        new Thread(() -> {
            String[] columns = new String[]{"*"};
            // Selects every row of the table. Filtering by camera happens in the loop because
            // stored IDs lost their leading zeros.
            Cursor cursor = PdbHelper.select(Ptables[0], columns, null, null,
                    null, null, null);
            while (cursor.moveToNext()) {
                String strTemp = cursor.getString(1);
                int strLength = strTemp.length();
                // IDs are compared as 9-character strings: a stored 1234567 becomes 001234567, and
                // other lengths are compared unchanged.
                if (7 == strLength) {   // restore leading zeros of the stored camera ID
                    strTemp = "00" + strTemp;
                } else if (8 == strLength) {
                    strTemp = "0" + strTemp;
                }
                if (strTemp.equals(camId)) {
                    // StartTime and EndTime are read as int seconds.
                    PlaybackData playbackData = new PlaybackData(cursor.getInt(2));
                    playbackData.endTime = cursor.getInt(3);
                    // An entry counts only if its recording database exists in the camera folder.
                    if(new File(playbackfilePath + "/" + playbackData.time + "_Recording.db").exists())
                        playbackList.add(playbackData);
                    else
                        needDeleteFromDBList.add(playbackData);
                }
            }
            cursor.close();

            // check if file not exist, should delete from DB
            if(needDeleteFromDBList.size() > 0) {
                // removePlaybackFile changes only playbackList and currentPlayFileListArray, not
                // the list being iterated here.
                for(PlaybackData temp: needDeleteFromDBList) {
                    removePlaybackFile(temp);
                }
            }

            // check all not use files and delete
            checkAndDeleteNotUseFiles();
            // Pruning was started before this point, on its own thread, and matches thumbnail
            // names against playbackList.
            if(playbackList.size() > 0) {
                // Ascending start time, so the last element is the newest recording.
                Collections.sort(playbackList, (o1, o2) -> {
                    try {
                        if (o1.time < o2.time) {
                            return -1;
                        }
                        if (o1.time > o2.time) {
                            return 1;
                        }
                    } catch (NullPointerException e) {
                        return 0;
                    }
                    return 0;
                });
                initMarkedDatesForCalendar();
                // Opens on the day of the newest recording, building the day subset from the last
                // entry's date.
                updateCurrentPlayFileListArray(playbackList.get(playbackList.size() - 1).recordDateData);
                if(callback != null)
                    callback.loadSuccess();
            } else {
                if(callback != null)
                    callback.noFile();
            }
        }).start();
    }
    /**
     * PlaybackData defines no equals or hashCode, so the HashSet drops only repeated references. A
     * day with several recordings is therefore passed to MarkedDates once per recording.
     */
    private void initMarkedDatesForCalendar() {
        MarkedDates.getInstance().removeAdd();
        HashSet h = new HashSet(playbackList);
        ArrayList<PlaybackData> list = new ArrayList<>(h);
        for(int i=0; i<list.size(); i++) {
            LogUtils.e("LocalPlaybackGetter", "markDate = " + list.get(i).recordDateData);
            MarkedDates.getInstance().add(list.get(i).recordDateData);
        }
    }
    /**
     * Compares each loaded entry's date with DateData.equals and keeps start-time order; a date
     * with no match leaves the subset empty.
     */
    public void updateCurrentPlayFileListArray(DateData dateData) {
        currentPlayFileListArray.clear();
        for(int i=0; i<playbackList.size(); i++) {
            if(playbackList.get(i).recordDateData.equals(dateData))
                currentPlayFileListArray.add(playbackList.get(i));
        }
        Log.i(_TAG, "updateCurrentPlayFileListArray size: " + currentPlayFileListArray.size());
    }

    /**
     * Runs on its own thread, separate from the loader's, over the current camera folder, and
     * creates the folder if it is absent.
     */
    private void checkAndDeleteNotUseFiles(){
        new Thread(() -> {
            File file = new File(playbackfilePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] fileArray = file.listFiles();
            for (File f : fileArray) {
                boolean needDelete = false;
                // camIcon.jpg is never deleted. A name ending in homeImage.png is kept only if it
                // contains some entry's start time as text; every other file is left alone.
                if(!f.getName().equals("camIcon.jpg")) {
                    if (f.getName().endsWith("homeImage.png")) {
                        // keep the file only if it belongs to a known recording
                        needDelete = true;
                        for (PlaybackData data : playbackList) {
                            if (f.getName().contains(String.valueOf(data.time))) {
                                needDelete = false;
                                break;
                            }
                        }
                    }
                }
                if(needDelete) {
                    Log.e(_TAG, "Delete file name:" + f.getName());
                    f.delete();
                }
            }
            LogUtils.e("LocalPlaybackGetter", "Delete all not use files in the folder done...");
        }).start();
    }

    /**
     * Removes every recording of camId on a worker thread: its files, its DB rows and its
     * in-memory entries. It then reports loadSuccess.
     */
    public void deleteLocalPlaybackFileByCamId(String camId, Callback callback) {
        clearPlaybackList();
        if(mContext == null || PdbHelper == null) {
            LogUtils.e("LocalPlaybackGetter", "mContext is null or PdbHelper is null, " +
                    "need call initDbHelper(Context) first...");
            if(callback != null)
                callback.noFile();
            return;
        }
        currentCamId = camId;
        playbackfilePath = mContext.getFileStreamPath(camId).getPath();
        new Thread(() -> {
            String[] columns = new String[]{"*"};
            Cursor cursor = PdbHelper.select(Ptables[0], columns, null, null,
                    null, null, null);
            while (cursor.moveToNext()) {
                String strTemp = cursor.getString(1);
                int strLength = strTemp.length();
                if (7 == strLength) {   // restore leading zeros of the stored camera ID
                    strTemp = "00" + strTemp;
                } else if (8 == strLength) {
                    strTemp = "0" + strTemp;
                }
                if (strTemp.equals(camId)) {
                    // Only the start time is needed to name the files and the DB row, so endTime
                    // is not read.
                    PlaybackData playbackData = new PlaybackData(cursor.getInt(2));
                    removePlaybackFile(playbackData);
                }
            }
            // Pruning starts next with playbackList already cleared, so a homeImage.png in the
            // folder finds no start time to match and is deleted.
            cursor.close();

            // check all not use files and delete
            checkAndDeleteNotUseFiles();

            // check if file not exist, should delete from DB
            if(needDeleteFromDBList.size() > 0) {
                for(PlaybackData temp: needDeleteFromDBList) {
                    removePlaybackFile(temp);
                }
            }
            // Reported even when no row matched the camera.
            if(callback != null)
                callback.loadSuccess();
        }).start();
    }

    /**
     * Drops the helper and context so that the next initDbHelper builds a new helper; the
     * singleton itself stays.
     */
    public void closeDbHelper() {
        clearPlaybackList();
        if (PdbHelper != null)
            PdbHelper.close();
        PdbHelper = null;
        mContext = null;
    }


    /*
     * parseRecordingTime
     *
     * code: format seconds as HH:mm:ss
     *
     * */
    private String parseRecordingTime(long seconds) {
        // Formats in the device's default zone, so the same recording can show another time after
        // a zone change.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(new Date(seconds * 1000));
    }

    private DateData parseRecordToDateData(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        // The yyyy-MM-dd text is split on '-' to get a numeric year, a 1-based month and a day for
        // DateData.
        String dateStr = sdf.format(new Date(seconds * 1000));
        String[] dateArray = dateStr.split("-");
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]);
        int date = Integer.parseInt(dateArray[2]);
        return new DateData(year, month, date);
    }


}
