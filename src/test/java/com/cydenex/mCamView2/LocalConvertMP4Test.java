package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.OnScreen.assertApart;
import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.cydenex.utility.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A local recording cut to a range and converted to MP4, and played from the cut. */
@RunWith(RobolectricTestRunner.class)
public class LocalConvertMP4Test {
    public static final long START = 1700000000L;
    private static final byte[] KEY = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80, 0, 0, 0, 1, 0x65, (byte) 0x88, 0x10};
    private static final byte[] FRAME = {0, 0, 0, 1, 0x41, (byte) 0x9a, 0x20};

    /** A recording as the app's recorder writes it: 11 video frames a second apart, a key frame every 2 s. */
    public static void record(Context context) {
        File folder = new File(context.getFilesDir(), "001234567");
        folder.mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(folder, START + "_Recording.db"), null)) {
            db.execSQL("CREATE TABLE Recording (ID INTEGER PRIMARY KEY, IsVideo INTEGER, PtsTimeMs INTEGER, Data Blob, isKeyFrame INTEGER, DataLen INTEGER, FrameNo INTEGER)");
            for (int i = 0; i <= 10; i++) {
                boolean key = i % 2 == 0;
                ContentValues row = new ContentValues();
                row.put("IsVideo", 1);
                row.put("PtsTimeMs", i * 1000);
                row.put("Data", key ? KEY : FRAME);
                row.put("isKeyFrame", key ? 1 : 0);
                row.put("DataLen", (key ? KEY : FRAME).length);
                row.put("FrameNo", i);
                db.insert("Recording", null, row);
            }
        }
    }

    @Test
    public void aChosenRangeIsConvertedToMp4AndPlayed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        record(context);
        Intent intent = new Intent().putExtra("selete_camid", "001234567").putExtra("play_time_epoch", START);
        LocalConvertMP4 convert = Robolectric.buildActivity(LocalConvertMP4.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(convert.findViewById(R.id.camname));
        assertApart(convert.findViewById(R.id.back), convert.findViewById(R.id.camname));

        // The user drags the start of the range to the middle: 5 s to 10 s.
        CrystalRangeSeekbar range = convert.findViewById(R.id.rangeSeekbar);
        range.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        range.layout(0, 0, 300, 48);
        long now = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 24, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 24, 0));
        assertEquals(5L, range.getSelectedMinValue());

        convert.findViewById(R.id.convert_text).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.getAppLable(context) + "/001234567");
        File[] videos = null;
        for (int wait = 0; wait < 250 && (videos == null || videos.length == 0 || videos[0].length() == 0); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            videos = folder.listFiles((dir, name) -> name.endsWith(".mp4"));
        }
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);

        // Play opens the player on the cut: from the key frame nearest 5 s (id 5, at 4 s) to the last frame.
        convert.findViewById(R.id.play_text).performClick();
        Intent play = null;
        for (int wait = 0; wait < 250 && play == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            play = shadowOf(convert).getNextStartedActivity();
        }
        assertEquals(LocalPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(5, play.getIntExtra("startId", -1));
        assertEquals(11, play.getIntExtra("endId", -1));
    }
}
