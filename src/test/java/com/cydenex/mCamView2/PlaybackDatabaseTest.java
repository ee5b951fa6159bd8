package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaybackDatabaseTest {

    @Test
    public void upgradeFromVersion2To3KeepsTheRecordingsAndAddsIsH264() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteOpenHelper version2 = new SQLiteOpenHelper(context, "Recording_all_info.db", null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table Recording_info_db (ID INTEGER PRIMARY KEY, CamId TEXT, StartTime INTEGER,"
                        + " EndTime INTEGER, FileLen INTEGER, CameraName TEXT)");
                db.execSQL("insert into Recording_info_db values (1, '1234567', 1700000000, 1700000060, 4096, 'Door')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        version2.getWritableDatabase();
        version2.close();

        Robolectric.buildActivity(SeleteForePlaybackFunction.class).setup();

        Cursor cursor = SeleteForePlaybackFunction.PdbHelper.select(SeleteForePlaybackFunction.Ptables[0],
                new String[]{"*"}, null, null, null, null, null);
        assertEquals(7, cursor.getColumnCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("1234567", cursor.getString(cursor.getColumnIndex("CamId")));
        assertEquals(1700000060, cursor.getInt(cursor.getColumnIndex("EndTime")));
        assertEquals("Door", cursor.getString(cursor.getColumnIndex("CameraName")));
        assertTrue(cursor.isNull(cursor.getColumnIndex("IsH264")));
        cursor.close();
        SeleteForePlaybackFunction.PdbHelper.close();
    }
}
