package com.cydenex.mCamView2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's older SQLite tables, made from parallel name and type arrays: index j of each
 * array describes table j.
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    private final String[] tableNames;
    private final String[][] fieldNames;
    private final String[][] fieldTypes;

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                              String[] tableNames, String[][] fieldNames, String[][] fieldTypes) {
        super(context, name, factory, version);
        this.tableNames = tableNames;
        this.fieldNames = fieldNames;
        this.fieldTypes = fieldTypes;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (tableNames == null) return;
        for (int j = 0; j < tableNames.length; j++) {
            StringBuilder sql = new StringBuilder("create table if not exists " + tableNames[j] + " (");
            for (int i = 0; i < fieldNames[j].length; i++) {
                if (i > 0) sql.append(',');
                sql.append(fieldNames[j][i]).append(' ').append(fieldTypes[j][i]);
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * The returned cursor belongs to the caller, who must close it.
     */
    public Cursor select(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
