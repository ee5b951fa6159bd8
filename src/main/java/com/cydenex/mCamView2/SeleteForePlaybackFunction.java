package com.cydenex.mCamView2;

import android.content.Context;
import android.os.Bundle;

import com.cydenex.utility.SVBaseActivity;

/**
 * The screen the camera main pages open to choose what to play back (SelectForPlaybackFunction,
 * which opens the chosen playback in the same container). It opens the index of the local
 * recordings, which the local players read and delete from while it stands. A back press goes to
 * the screen on top, as SVBaseActivity hands it to its screens.
 */
public class SeleteForePlaybackFunction extends SVBaseActivity {
    private static final String PDATABASE_FILE_NAME = "Recording_all_info.db";
    private static final int version = 3;
    public static final String[] Ptables = new String[]{"Recording_info_db"};
    /** The recording index's columns before version 3 added IsH264. */
    public static final String[][] v1_playback_fieldNames = new String[][]{
            {"ID", "CamId", "StartTime", "EndTime", "FileLen", "CameraName"}};
    private static final String[][] playback_fieldNames = new String[][]{
            {"ID", "CamId", "StartTime", "EndTime", "FileLen", "CameraName", "IsH264"}};
    private static final String[][] playback_fieldTypes = new String[][]{
            {"INTEGER PRIMARY KEY", "TEXT", "INTEGER", "INTEGER", "INTEGER", "TEXT", "INTEGER"}};
    public static PlaybackSQLiteOpenHelper PdbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PdbHelper = openRecordingIndex(getApplicationContext());
        setContentView(R.layout.selete_fore_playback_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rightFrameLayout, new com.cydenex.mCamView2.HDFragments.SelectForPlaybackFunction()).commit();
        }
    }

    /** The index of the local recordings (one row a recording), which a download adds to. */
    public static PlaybackSQLiteOpenHelper openRecordingIndex(Context context) {
        return new PlaybackSQLiteOpenHelper(context, PDATABASE_FILE_NAME, null, version,
                Ptables, playback_fieldNames, playback_fieldTypes);
    }
}
