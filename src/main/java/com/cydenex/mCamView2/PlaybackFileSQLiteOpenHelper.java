package com.cydenex.mCamView2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * Opens one local recording: a database file of the camera's folder (given by its path) whose
 * Recording table holds the frames (ID, IsVideo, PtsTimeMs, Data, isKeyFrame, DataLen, FrameNo),
 * as the recorder writes it. It creates no tables (the table arrays describe the file to its
 * callers); a new file gets the ones its writer makes.
 */
public class PlaybackFileSQLiteOpenHelper extends SQLiteOpenHelper {
    public PlaybackFileSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                                        String[] playbackTableNames, String[][] playbackFieldNames, String[][] playbackFieldTypes) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void execSQL(String sql) throws SQLException {
        getWritableDatabase().execSQL(sql);
    }

    /** The returned cursor belongs to the caller, who must close it. */
    public Cursor select(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /** As select, ordered and limited (limit null for all rows). */
    public Cursor select2(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }
}
