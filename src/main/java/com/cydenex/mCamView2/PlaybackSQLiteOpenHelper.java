/*
 * Wraps an Android SQLite database whose schema comes from parallel arrays passed to the
 * constructor: the table names, plus the column names and column types of each table at matching
 * indexes. onCreate builds one create-table statement per table from those arrays. onUpgrade moves
 * the first table from version 2 to 3 by copying its rows through a temporary backup table. The
 * other methods open the database on each call and pass straight through to the matching
 * SQLiteDatabase query, insert, delete and update calls.
 */
package com.cydenex.mCamView2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.SQLException;

public class PlaybackSQLiteOpenHelper extends SQLiteOpenHelper{

    /**
     * Public marker stored in message when onCreate ran without table names, so callers can
     * compare getMessage() against it.
     */
    public static String NO_CREATE_TABLES = "no tables";
    private static final String _TAG = "mCamView-PlaybackSQLiteOpenHelper";
    /**
     * Stays empty unless onCreate finds playbackTableNames null.
     */
    private String message = "";
    public String playbackTableNames[];
    /**
     * Indexed as [table][column], and playbackFieldNames[j][i] pairs with
     * playbackFieldTypes[j][i], so each table's inner arrays must have the same length and the
     * outer arrays must line up with playbackTableNames.
     */
    public String playbackFieldNames[][];
    public String playbackFieldTypes[][];


    public PlaybackSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, String playbackTableNames[], String playbackFieldNames[][], String playbackFieldTypes[][]) {
        super(context, name, factory, version);
        this.playbackTableNames = playbackTableNames;
        this.playbackFieldNames = playbackFieldNames;
        this.playbackFieldTypes = playbackFieldTypes;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With no table names no SQL runs and the database is left without tables.
        if(playbackTableNames == null) {
            message = PlaybackSQLiteOpenHelper.NO_CREATE_TABLES;
            return;
        }
        for (int j = 0; j < playbackTableNames.length; j++) {
            String sql = "create table if not exists ";
            sql += playbackTableNames[j] + " (";
            for (int i = 0; i < playbackFieldNames[j].length; i++) {
                // For table T with names {"id","path"} and types {"integer","text"}, this builds
                // "create table if not exists T (id integer,path text," with a trailing comma.
                sql += playbackFieldNames[j][i] + " " + playbackFieldTypes[j][i] + ",";
            }
            // Cutting the last character removes that trailing comma, giving "... (id integer,path
            // text)".
            sql = sql.substring(0, sql.length() - 1) + ")";
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(_TAG, "onUpgrade called, oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // Only the step from 2 to 3 is handled, and any other version pair leaves the schema
        // untouched.
        if (oldVersion == 2 && newVersion == 3) {
            String sql = "create temporary table Recording_info_db_backup(";
            String field = null;

            // The old columns come from SeleteForePlaybackFunction.v1_playback_fieldNames[0] as
            // names only, joined as "a,b,c", so the backup table gets untyped columns.
            int length = SeleteForePlaybackFunction.v1_playback_fieldNames[0].length;
            for (int i = 0; i < length; i++ ) {
                if (field == null) {
                    field = SeleteForePlaybackFunction.v1_playback_fieldNames[0][i];
                } else {
                    field += ",";
                    field += SeleteForePlaybackFunction.v1_playback_fieldNames[0][i];
                }
            }
            sql += field;
            sql += ") ;";

            Log.d(_TAG, "sql = " + sql);
            db.execSQL(sql);

            // Copies every row of Recording_info_db into the backup, using the same old column
            // list.
            sql = "insert into Recording_info_db_backup select ";
            sql += field;
            sql += " from Recording_info_db ;";
            Log.d(_TAG, "sql = " + sql);
            db.execSQL(sql);

            sql = "drop table Recording_info_db ;";
            Log.d(_TAG, "sql = " + sql);
            db.execSQL(sql);

            // Rebuilds the table from playbackFieldNames[0] and playbackFieldTypes[0], putting
            // each name before a space and its type, e.g. "a integer,b text".
            sql = "create table Recording_info_db(";
            String newField = null;
            length = playbackFieldNames[0].length;
            for (int i = 0; i < length; i++) {
                if (newField == null) {
                    newField = playbackFieldNames[0][i];
                } else {
                    newField += ",";
                    newField += playbackFieldNames[0][i];
                }
                newField += ' ';
                newField += playbackFieldTypes[0][i];
            }
            sql += newField;
            sql += ") ;";
            Log.d(_TAG, "sql = " + sql);
            db.execSQL(sql);

            // copy back only the columns that existed in the old schema
            sql = "insert into Recording_info_db (";
            // Columns new to version 3 are left out of the list, so SQLite fills them with their
            // declared default or null. Every old column name must still exist in the new table,
            // or execSQL throws.
            sql += field + ")";
            sql += " select ";
            sql += field;
            sql += " from Recording_info_db_backup ;";
            Log.d(_TAG, "sql = " + sql);
            db.execSQL(sql);

            sql = "drop table Recording_info_db_backup ;";
            Log.d(_TAG, "sql = " + sql);
            db.execSQL(sql);
        }
    }


    /**
     * getWritableDatabase runs onCreate or onUpgrade on first open, and the helper reuses that
     * open database on later calls.
     */
    public void execSQL(String sql) throws SQLException{
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);

    }
    /**
     * The returned Cursor stays open and the caller must close it; a null clause argument leaves
     * that clause out of the query.
     */
    public Cursor select(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)  {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c =  db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

        return c;
    }

    /**
     * value[i] is stored under fieldName[i], so value must be at least as long as fieldName.
     * SQLiteDatabase.insert returns the new row id, or -1 on error.
     */
    public long insert(String table, String[] fieldName, String[] value){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        for (int i =0;i < fieldName.length ;i++){
            insertValues.put(fieldName[i], value[i]);
        }
        return db.insert(table, null, insertValues);
    }
    /**
     * fieldName is not used here; insertValues goes to the table unchanged.
     */
    public long insert(String table, String[] fieldName, ContentValues insertValues){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.insert(table, null, insertValues);
    }
    /**
     * Pairs names and values as insert does, but SQLiteDatabase.insertOrThrow throws on failure
     * instead of returning -1.
     */
    public long insertOrThrow(String table,String[] fieldName,String[] value){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues initialValues = new ContentValues();
        for (int i =0;i < fieldName.length ;i++){
            initialValues.put(fieldName[i], value[i]);
        }
        return db.insertOrThrow(table, null, initialValues);
    }

    /**
     * Returns the number of rows deleted; with a null whereClause every row is removed.
     */
    public int delete(String table, String whereClause, String[] whereArgs){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(table, whereClause,whereArgs);
    }

    /**
     * Every value is put as a String, and the return is the number of rows changed.
     */
    public int update(String table, String[] fieldName, String[] value, String whereClause, String[] whereArgs){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        for (int i =0;i < fieldName.length ;i++){
            values.put(fieldName[i], value[i]);
        }
        return db.update(table, values, whereClause, whereArgs);
    }

    public String getMessage(){
        return message;
    }

    @Override
    public synchronized void close(){
        super.close();
    }
}
