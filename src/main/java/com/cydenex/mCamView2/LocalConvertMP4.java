/*
 * Lets the user pick a time span of a locally stored recording and then either convert it to MP4
 * or play it. onCreate reads the camera id and recording epoch from the intent and opens the
 * per-recording SQLite file. It reads the file's first and last PtsTimeMs, tests whether the first
 * video key frame begins with the 00 00 00 01 start code, and caches the ID and time of each video
 * key frame. A range seekbar, measured in seconds from the first frame, keeps playTimeMs and
 * playEndTimeMs in step with its thumbs. seekTo either reuses the whole file or, on a worker
 * thread, snaps the start to the nearest key frame, records ID bounds and, for conversion, copies
 * the chosen rows into temp.db. mHandler on the UI thread then starts ConvertToMp4 or
 * LocalPlayVideoActivity.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ConvertToMp4;
import com.cydenex.utility.MsgDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

public class  LocalConvertMP4 extends Activity {
    static String TAG = "LocalConvertMP4";
    /**
     * Set from the total_time_epoch extra plus one, so an absent extra gives 1.
     */
    long total_time_epoch;
    Bundle bundle;
    Intent intent;
    /**
     * Recording start in epoch seconds; it names the .db and .png files and is multiplied by 1000
     * to build a Date.
     */
    long play_time_epoch;
    String selete_camid;
    String selete_name;
    TextView convertText, playText, fileText, startText, endText, durationText, camName;
    Button backBtn;
    ProgressDialog progressDoalog;
    Calendar cal;
    DateFormat dateymd;
    String date_time;
    private Handler mHandler;
    CrystalRangeSeekbar rangeSeekbar;
    final String ID = "ID";
    final String IsVideo = "IsVideo";
    final String PtsTimeMs = "PtsTimeMs";
    final String Data = "Data";
    final String isKeyFrame = "isKeyFrame";
    final String DataLen = "DataLen";
    final String FrameNo = "FrameNo";
    /**
     * One schema row, index 0, of column names; initDbColumnHashMap turns their order into cursor
     * indexes 0 to 6, and playBackfieldTypes pairs each name with its SQL type by position.
     */
    final String[][] playBackfieldNames = {{ID, IsVideo, PtsTimeMs, Data, isKeyFrame, DataLen, FrameNo}};
    final String[][] playBackfieldTypes = {{"INTEGER PRIMARY KEY", "INTEGER", "INTEGER", "Blob", "INTEGER", "INTEGER", "INTEGER"}};
    /**
     * Only PBTables[0], the Recording table, is queried or written in this class.
     */
    final String[] PBTables = {"Recording", "ESFrame"};
    final int version = 1;
    PlaybackFileSQLiteOpenHelper pbFileHelper = null;
    PlaybackFileSQLiteOpenHelper newPdFileHelper = null;
    ImageView localImg;
    /**
     * (ID, PtsTimeMs) of each video key frame in ascending ID order, filled once in onCreate and
     * searched by the seekTo worker thread.
     */
    private ArrayList<Pair> keyFrameIdArray = new ArrayList<Pair>();
    /**
     * PlayBack_FILE_NAME always names the source recording, while seekTo switches PlayBack_Path
     * between it and temp.db; PlayBack_Path is what ConvertToMp4 receives.
     */
    String PlayBack_FILE_NAME = null;
    String PlayBack_Path = null;
    private HashMap<String, Integer> dbColumnHashMap = new HashMap<String, Integer>();
    /**
     * startPtsMs and endPtsMs are the smallest and largest PtsTimeMs in the file; playTimeMs and
     * playEndTimeMs are the selected span in the same timebase, written by the seekbar listener.
     */
    private long startPtsMs = 0, endPtsMs = 0, playTimeMs = 0, playEndTimeMs = 0;
    /**
     * startId and endId are the first and last source row IDs of the cut, or -1 each when the
     * whole file is used; loadedId is the key frame row where the cut begins.
     */
    private int loadedId = 1, startId = -1, endId = -1;
    /**
     * Set false only when the first video key frame lacks the 00 00 00 01 prefix; stays true if
     * the file has no video key frame.
     */
    private boolean isSupportConvertFormat = true;

    @Override
    public void onBackPressed() {
        //刪除temp.db
        File f = new File(getFilesDir() + "/" + selete_camid + "/temp.db");
        if (f.exists()) {
            f.delete();
        }
        super.onBackPressed();
        Log.i(TAG, "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.local_convert_mp4);

        intent = getIntent();
        bundle = intent.getExtras();
        if (bundle != null) {
            selete_camid = bundle.getString("selete_camid");
            selete_name = bundle.getString("selete_name");
            play_time_epoch = bundle.getLong("play_time_epoch");
            total_time_epoch = bundle.getLong("total_time_epoch", 0) + 1;
        }

        //設定播放檔案名稱路徑
        PlayBack_FILE_NAME = getFilesDir() + "/" + selete_camid + "/" + String.valueOf(play_time_epoch) + "_Recording.db";
        // PlayBack_Path starts as the source file and becomes temp.db only after a partial-range
        // request.
        PlayBack_Path = PlayBack_FILE_NAME;

        camName = (TextView) findViewById(R.id.camname);
        convertText = (TextView) findViewById(R.id.convert_text);
        playText = (TextView) findViewById(R.id.play_text);
        fileText = (TextView) findViewById(R.id.file_text);
        durationText = (TextView) findViewById(R.id.duration_text);
        startText = (TextView) findViewById(R.id.start_time_text);
        endText = (TextView) findViewById(R.id.end_time_text);
        backBtn = (Button) findViewById(R.id.back);
        rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar);
        // Must run before initDurationAndCheckVideoFormat, which looks up the PtsTimeMs column
        // index in this map.
        initDbColumnHashMap(); //把資料庫欄位存入陣列

        // Order matters: the next calls and the seekbar maximum use startPtsMs and endPtsMs, and
        // initKeyFrameIdArray reuses the pbFileHelper opened here.
        initDurationAndCheckVideoFormat();
        setSeekBarEndTimeString(startPtsMs, endPtsMs);
        initKeyFrameIdArray();

        // Whole-recording length as minutes and seconds; e.g. startPtsMs 2000 and endPtsMs 127000
        // give 125 s, shown as 02:05.
        durationText.setText(String.format("Duration\n" + "  %02d:%02d", (endPtsMs - startPtsMs) / 1000 / 60, (endPtsMs - startPtsMs) / 1000 % 60));

        //取得錄影開始時間
        long cutime = play_time_epoch;
        dateymd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        dateymd.setTimeZone(TimeZone.getDefault());
        // play_time_epoch is in seconds, hence the 1000 factor; the yyyy/MM/dd prefix of this text
        // later becomes the date argument passed to ConvertToMp4.
        date_time = dateymd.format(new Date(cutime * 1000L));  //timestamp(秒)轉 date
        cal = Calendar.getInstance();
        // cal anchors the wall-clock time of the first frame; the seekbar listener adds thumb
        // offsets to its hour, minute and second.
        cal.setTime(new Date(cutime * 1000));

        // Seekbar units are whole seconds from the first frame; an empty table leaves both times
        // 0, so the maximum is 0.
        rangeSeekbar.setMaxValue((endPtsMs - startPtsMs) / 1000);
        rangeSeekbar.setMinValue(0);

        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                //對應rangeseekbar 分鐘 秒顯示
                int start_hour = cal.get(Calendar.HOUR_OF_DAY) + Integer.valueOf(String.valueOf(minValue)) / 60 / 60;
                int start_min = cal.get(Calendar.MINUTE) + Integer.valueOf(String.valueOf(minValue)) / 60 % 60;
                int start_sec = cal.get(Calendar.SECOND) + Integer.valueOf(String.valueOf(minValue)) % 60;
                int end_hour = cal.get(Calendar.HOUR_OF_DAY) + Integer.valueOf(String.valueOf(maxValue)) / 60 / 60;
                int end_min = cal.get(Calendar.MINUTE) + Integer.valueOf(String.valueOf(maxValue)) / 60 % 60;
                int end_sec = cal.get(Calendar.SECOND) + Integer.valueOf(String.valueOf(maxValue)) % 60;
                if (start_sec > 59) {
                    start_min++;
                    start_sec -= 60;
                }
                if (start_min > 59) {
                    start_hour++;
                    start_min -= 60;
                }
                if (start_hour > 23) {
                    start_hour -= 24;
                }
                if (end_sec > 59) {
                    end_min++;
                    end_sec -= 60;
                }
                if (end_min > 59) {
                    end_hour++;
                    end_min -= 60;
                }
                if (end_hour > 23) {
                    end_hour -= 24;
                }

                // Converts the thumbs back into the PtsTimeMs timebase: startPtsMs 5000 with
                // minValue 10 gives playTimeMs 15000. seekTo and its worker read these two fields.
                playTimeMs = startPtsMs + (Integer.valueOf(String.valueOf(minValue)) * 1000);
                playEndTimeMs = startPtsMs + (Integer.valueOf(String.valueOf(maxValue)) * 1000);

                startText.setText(String.format("%02d:%02d:%02d", start_hour, start_min, start_sec));
                endText.setText(String.format("%02d:%02d:%02d", end_hour, end_min, end_sec));
                // Duration is the gap between the thumbs in seconds, shown as minutes and seconds
                // under the localized label.
                durationText.setText(String.format("%s\n%02d:%02d", getResources().getString(R.string.convert_duration_text), (Integer.valueOf(String.valueOf(maxValue)) - Integer.valueOf(String.valueOf(minValue))) / 60, (Integer.valueOf(String.valueOf(maxValue)) - Integer.valueOf(String.valueOf(minValue))) % 60));
            }
        });
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                Log.d(TAG, minValue + " : " + maxValue);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        convertText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unsupported files never reach seekTo for conversion, but the play button below
                // does not check this flag.
                if (isSupportConvertFormat)
                    seekTo(playTimeMs, R.id.convert_text);
                else
                    showUnsupportConvertDialog();
            }
        });
        playText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekTo(playTimeMs, R.id.play_text);
            }
        });

        localImg = (ImageView) findViewById(R.id.convertimg);

        // Optional snapshot stored as <play_time_epoch>.png beside the recording; nothing is shown
        // if the file is absent.
        String snapshot_local = getFilesDir() + "/" + selete_camid + "/" + String.valueOf(play_time_epoch) + ".png";
        File imgFile = new  File(snapshot_local);
        if (imgFile.exists()) {
            int inSampleSize = 1;
            // 读取图片大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode pass reads only the image size, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(snapshot_local, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // 设置采样率
            while (true) {
                // Counts halvings while both halved sides stay at least 800; e.g. 3200x2400
                // becomes 1600x1200 with inSampleSize 2, then stops because 600 is below 800.
                if (width / 2 >= 800 && height / 2 >= 800) { // 宽度，高度都大于800
                    width /= 2;
                    height /= 2;
                    inSampleSize++;
                } else {
                    break;
                }
            }
            //设置缩放比例
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(snapshot_local, options);
            //将图片显示到ImageView中
            localImg.setImageBitmap(bitmap);
        }

        setupLayoutBackground();
        fileText.setOnClickListener(v -> {
            //read folder
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // Builds a path under /sdcard from the app label and camera id, then lets the user
            // choose an app to view it.
            String path = "/sdcard/" + AppUtils.getAppLable(LocalConvertMP4.this) + "/" + selete_camid + "/";
            intent.setDataAndType(Uri.parse(path), "*/*");
            startActivity(Intent.createChooser(intent, "Open folder"));

        });
        super.onCreate(savedInstanceState);
        // Runs on the UI thread and receives progress messages (what 1, arg1 as percent) and
        // completion messages from seekTo, whose what is the id of the tapped view.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        progressDoalog.setProgress(msg.arg1);
                        break;
                    // PlayBack_Path is the source file for a full-range request or temp.db for a
                    // cut. The date part becomes yyyy-MM-dd, and the label joins the start and end
                    // texts, which hold the mm:ss values from setSeekBarEndTimeString until the
                    // seekbar listener first runs.
                    case R.id.convert_text:
                        progressDoalog.setProgress(100);
                        new ConvertToMp4(LocalConvertMP4.this, progressDoalog, PlayBack_Path, selete_camid, date_time.substring(0, 10).replace("/", "-"), startText.getText().toString() + "-" + endText.getText().toString());
                        break;
                    case R.id.play_text:
                        progressDoalog.setProgress(100);
                        // For play requests seekTo never shows the dialog, so dismiss runs only
                        // when it is actually showing.
                        if (progressDoalog != null && progressDoalog.isShowing()) {
                            progressDoalog.dismiss();
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putLong("play_time_epoch", play_time_epoch);
                        bundle.putLong("total_time_epoch", play_time_epoch);
                        bundle.putString("selete_camid", selete_camid);
                        bundle.putString("selete_camname", selete_name);
                        bundle.putInt("is_convert", 1);
                        // The player gets the source file, not temp.db, with startId and endId as
                        // row bounds; both are -1 when the whole range was chosen.
                        bundle.putString("file_path", PlayBack_FILE_NAME);
                        bundle.putInt("startId", startId);
                        bundle.putInt("endId", endId);
                        intent.putExtras(bundle);
                        intent.setClass(LocalConvertMP4.this, LocalPlayVideoActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        };

    }

    private void setupLayoutBackground() {
        // Colors change only in dark mode; in light mode the layout keeps its own colors.
        if (AppUtils.checkIsInDarkMode(this)) {
            final int backgroundColor = getResources().getColor(R.color.black);
            final int textColor = getResources().getColor(R.color.white);
            final int seekBarColor = getResources().getColor(R.color.zwave_eu_scene_red);

            findViewById(R.id.relayout).setBackgroundColor(backgroundColor);
            findViewById(R.id.seekbarlayout).setBackgroundColor(backgroundColor);
            ((TextView) findViewById(R.id.camname)).setTextColor(textColor);
            ((TextView) findViewById(R.id.duration_text)).setTextColor(textColor);
            ((TextView) findViewById(R.id.start_time_text)).setTextColor(textColor);
            ((TextView) findViewById(R.id.end_time_text)).setTextColor(textColor);

            rangeSeekbar.setBarHighlightColor(seekBarColor);
            rangeSeekbar.setLeftThumbColor(seekBarColor);
            rangeSeekbar.setRightThumbColor(seekBarColor);
            rangeSeekbar.setLeftThumbHighlightColor(seekBarColor);
            rangeSeekbar.setRightThumbHighlightColor(seekBarColor);
        }
    }

    private void showUnsupportConvertDialog() {
        // The dialog has a single OK button that does nothing, so the user stays on this screen.
        MsgDialog displayMsg =
                new MsgDialog(this,
                        R.string.error,
                        R.string.convert_not_support,
                        false,
                        R.string.ok,
                        (dialog, which) -> {
                            /* no action. */
                        });
        displayMsg.Show();
        Log.e(TAG, "show Unsupport format ConvertDialog");
    }

    private void initDbColumnHashMap() {
        // Maps each column name to its position 0 to 6, matching the column order of "*" queries
        // on Recording.
        for (int i = 0; i < playBackfieldNames[0].length; i++) //把資料庫欄位存入陣列
            dbColumnHashMap.put(playBackfieldNames[0][i], i);
    }

    private void initDurationAndCheckVideoFormat() {
        pbFileHelper = new PlaybackFileSQLiteOpenHelper(this, PlayBack_FILE_NAME,
                null, version, PBTables, playBackfieldNames, playBackfieldTypes);

        // Descending order with limit 1 yields the last frame time, and the ascending query below
        // yields the first; if the table is empty, the loops leave both fields at 0.
        Cursor cur = pbFileHelper.select2(PBTables[0], new String[]{"*"}, null, null, "PtsTimeMs DESC", "1");
        while (cur.moveToNext()) {
            endPtsMs = cur.getLong(dbColumnHashMap.get(PtsTimeMs));
        }
        cur.close();
        cur = pbFileHelper.select2(PBTables[0], new String[]{"*"}, null, null, "PtsTimeMs", "1");
        while (cur.moveToNext()) {
            startPtsMs = cur.getLong(dbColumnHashMap.get(PtsTimeMs));
        }
        cur.close();

        // The full scan stops at the first row with IsVideo 1 and isKeyFrame 1 (columns 1 and 4);
        // only that row's Data blob, column 3, decides whether conversion is offered.
        cur = pbFileHelper.select(PBTables[0], new String[]{"*"}, null, null, null, null, null);
        while (cur.moveToNext()) {
            if ((cur.getInt(1) == 1) && (cur.getInt(4) == 1)) {
                byte[] header = cur.getBlob(3);
                if ((header[0] == (byte) 0) && (header[1] == (byte) 0) && (header[2] == (byte) 0) && (header[3] == (byte) 1)) // first video key frame must start with 00 00 00 01
                    isSupportConvertFormat = true;
                else
                    isSupportConvertFormat = false;
                break;
            }
        }
        cur.close();
    }

    private void initKeyFrameIdArray() {
        // Only rows that are both video and key frames, ordered by ID, so seekTo can stop at the
        // first key frame whose time moves away from the requested start.
        Cursor cur = pbFileHelper.select2(PBTables[0], new String[]{"ID", "PtsTimeMs"}, "IsVideo=1 AND isKeyFrame=1", null, "ID", null);

        while (cur.moveToNext()) {
            keyFrameIdArray.add(new Pair(cur.getInt(0), cur.getLong(1)));
        }

        cur.close();
        Log.e(TAG, "keyFrame size = " + keyFrameIdArray.size());
    }

    private void setSeekBarEndTimeString(long startPtsTime, long endPtsTime) {
        long time = (endPtsTime - startPtsTime) / 1000; //changed to sec

        // Initial labels are minutes and seconds relative to the recording start; the seekbar
        // listener later replaces them with clock times.
        startText.setText(String.format("%02d:%02d", 0, 0));
        endText.setText(String.format("%02d:%02d", time / 60, time % 60));
    }

    private void setProgressValue(final int progress) {
        // Posts to mHandler so the worker thread's progress reaches the dialog on the UI thread.
        mHandler.obtainMessage(1, progress, 0).sendToTarget();
    }

    private void copy(String src, String dst) throws IOException {
        //複製DB
        File file = new File(src);

        InputStream in = new FileInputStream(file);
        // The destination is resolved in AppUtils.mContext1's external files directory, not this
        // activity's, and an existing file there is overwritten.
        File file2 = new File(AppUtils.mContext1.getExternalFilesDir(null), dst);

        OutputStream out = new FileOutputStream(file2);
        byte[] buffer = new byte[1024];
        int read;
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }

    private void seekTo(long playMs, final int flags) {
        // Returns without showing a dialog when the selected maximum and minimum compare equal.
        if (rangeSeekbar.getSelectedMaxValue() == rangeSeekbar.getSelectedMinValue()) {
            return;
        }

        // Built for both flags but shown only for a partial-range conversion; the handler later
        // passes it to ConvertToMp4.
        progressDoalog = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        progressDoalog.setMax(100);
        progressDoalog.setTitle(R.string.convert_to_share);
        progressDoalog.setMessage(getResources().getString(R.string.convert_cut_video));
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDoalog.setCancelable(false);
        final long playTime = playMs;
        Log.e("Rowan", "range = " + (endPtsMs - startPtsMs) / 1000 + " ,min = " + rangeSeekbar.getSelectedMinValue() + " ,max = " + rangeSeekbar.getSelectedMaxValue());

        // A selection spanning the whole recording in seconds skips copying: the source file is
        // used and the ID bounds are reset to -1.
        if ((Integer.valueOf(String.valueOf(rangeSeekbar.getSelectedMaxValue())) - Integer.valueOf(String.valueOf(rangeSeekbar.getSelectedMinValue()))) == (endPtsMs - startPtsMs) / 1000) {  //original
            PlayBack_Path = PlayBack_FILE_NAME;
            startId = -1;
            endId = -1;
            mHandler.sendEmptyMessage(flags);
        } else {
            if (flags == R.id.convert_text)
                progressDoalog.show();

            Thread convert = new Thread(new Runnable() {
                @Override
                public void run() {

                    long playKeyFrameTime = playTime;

                    // Walks key frames in ID order while the distance to the requested start
                    // shrinks, and stops at the first one that is no closer. Example: key frames
                    // at 0, 2000 and 4000 ms with playTime 2500 give distances 2500, 500 and 1500,
                    // so the 2000 ms frame's ID is chosen. With no key frames, loadedId stays 0.
                    Iterator it = keyFrameIdArray.iterator();
                    loadedId = 0;
                    long del = Long.MAX_VALUE;
                    while (it.hasNext()) {
                        Pair pair = (Pair) it.next();
                        long newDel = Math.abs(playKeyFrameTime - Long.valueOf(pair.second.toString()));
                        if (del > newDel) {
                            loadedId = Integer.valueOf(pair.first.toString());  //尋找最接近開始時間的keyframe
                            del = newDel;
                        } else
                            break;
                    }
                    // PlayBack_Path now names temp.db, which is deleted first so each cut starts
                    // from an empty file.
                    PlayBack_Path = getFilesDir() + "/" + selete_camid + "/temp.db";

                    File f = new File(PlayBack_Path);
                    if (f.exists())
                        f.delete();
                    //比對PtsTimeMs資料記錄
                    newPdFileHelper = new PlaybackFileSQLiteOpenHelper(LocalConvertMP4.this, getFilesDir() + "/" + selete_camid + "/temp.db", null, version, PBTables, playBackfieldNames, playBackfieldTypes);
                    try {
                        // Creates Recording in the new file with the same columns as
                        // playBackfieldNames and playBackfieldTypes.
                        newPdFileHelper.execSQL("CREATE TABLE Recording (ID INTEGER PRIMARY KEY, IsVideo INTEGER, PtsTimeMs INTEGER, Data Blob, isKeyFrame INTEGER, DataLen INTEGER, FrameNo INTEGER);");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    int newRecordId = 1;
                    // Opens a new helper on the source file for this thread's read.
                    pbFileHelper = new PlaybackFileSQLiteOpenHelper(LocalConvertMP4.this, PlayBack_FILE_NAME, null, version, PBTables, playBackfieldNames, playBackfieldTypes);
                    Cursor cur = pbFileHelper.select2(PBTables[0], new String[]{"*"}, null, null, null, null);

                    float progressValue;
                    while (cur.moveToNext()) {
                        // Percent of the selected span already passed: with playTimeMs 10000,
                        // playEndTimeMs 20000 and a row at 15000 it is 50. Rows before the start
                        // give negative values and are not posted.
                        progressValue = ((float) (cur.getInt(2) - playTimeMs) / (float) (playEndTimeMs - playTimeMs)) * 100;
                        if (progressValue > 0 && flags == R.id.convert_text)
                            setProgressValue((int) progressValue);

                        // The chosen key frame row starts the cut and sets startId; for play
                        // requests newRecordId stays 1, because only conversion inserts rows.
                        if ((loadedId == cur.getInt(0)) && (newRecordId == 1)) { //寫入第一筆資料
                            startId = cur.getInt(0);
                            if (flags == R.id.convert_text) {
                                ContentValues cv = new ContentValues();
                                cv.put(IsVideo, cur.getInt(1));
                                cv.put(PtsTimeMs, cur.getInt(2));
                                cv.put(Data, cur.getBlob(3));
                                cv.put(isKeyFrame, cur.getInt(4));
                                cv.put(DataLen, cur.getInt(5));
                                cv.put(FrameNo, cur.getInt(6));
                                SQLiteDatabase db = newPdFileHelper.getWritableDatabase();
                                db.insert(PBTables[0], ID + "=" + newRecordId, cv);
                                newRecordId++;
                            }
                        } else if ((loadedId <= cur.getInt(0)) && (cur.getInt(2) <= playEndTimeMs)) { //寫入新的資料表
                            endId = cur.getInt(0);
                            if (flags == R.id.convert_text) {
                                ContentValues cv = new ContentValues();
                                cv.put(IsVideo, cur.getInt(1));
                                cv.put(PtsTimeMs, cur.getInt(2));
                                cv.put(Data, cur.getBlob(3));
                                cv.put(isKeyFrame, cur.getInt(4));
                                cv.put(DataLen, cur.getInt(5));
                                cv.put(FrameNo, cur.getInt(6));
                                SQLiteDatabase db = newPdFileHelper.getWritableDatabase();
                                db.insert(PBTables[0], ID + "=" + newRecordId, cv);
                                newRecordId++;
                            }
                        } else if (cur.getInt(2) > playEndTimeMs) {
                            break;
                        }
                    }
                    cur.close();
                    newPdFileHelper.close();
                    // Sent from the worker once the scan is done, so the handler starts conversion
                    // or playback on the UI thread.
                    mHandler.sendEmptyMessage(flags);
                }
            });
            convert.start();
        }
    }

    private boolean checkFileType(String name) {
        boolean type = false;

        // True when name equals any entry of the saved download list; the loop keeps checking
        // after a match, which does not change the result.
        for (String str : AppUtils.getSavedDownloadList()) {
            if (str.equals(name))
                type = true;
        }
        return type;
    }
}
