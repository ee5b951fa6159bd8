package com.cydenex.svplayer.decorator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The database in the app's cache that buffers a played-back stream's frames.
 */
public class SQLCacheDBHelper {
    private static final String CACHE_DB_NAME = "playback_cache.db";

    /** The cache database with the table made anew, empty: a stream's buffer starts clean. */
    public static SQLiteDatabase getDatabaseForPlayback(Context context, String tableName, String createTable) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context.getCacheDir(), CACHE_DB_NAME), null);
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        db.execSQL(createTable);
        return db;
    }
}
