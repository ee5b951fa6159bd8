package com.cydenex.mCamView2.LocalPlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.cydenex.mCamView2.SeleteForePlaybackFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sun.bob.mcalendarview.vo.DateData;

@RunWith(RobolectricTestRunner.class)
public class LocalPlaybackGetterTest {

    @Test
    public void rowsWithoutARecordingAreDroppedAndAnEmptyDayListsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SeleteForePlaybackFunction.class).setup();
        String[] fields = {"CamId", "StartTime", "EndTime"};
        SeleteForePlaybackFunction.PdbHelper.insert("Recording_info_db", fields, new String[]{"1234567", "1700000000", "1700000060"});
        SeleteForePlaybackFunction.PdbHelper.insert("Recording_info_db", fields, new String[]{"1234567", "1700090000", "1700090060"});
        File folder = context.getFileStreamPath("001234567");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "1700000000_Recording.db").createNewFile());

        LocalPlaybackGetter getter = LocalPlaybackGetter.getInstance();
        getter.initDbHelper(context);
        CountDownLatch loaded = new CountDownLatch(1);
        getter.getLocalPlaybackFileByCamId("001234567", new LocalPlaybackGetter.Callback() {
            @Override
            public void loadSuccess() {
                loaded.countDown();
            }

            @Override
            public void noFile() {
            }
        });
        assertTrue(loaded.await(5, TimeUnit.SECONDS));

        assertEquals(1, getter.getAllPlayFileList().size());
        assertEquals(1700000000, getter.getCurrentPlayFileListArray().get(0).time);
        Cursor rows = SeleteForePlaybackFunction.PdbHelper.select("Recording_info_db", new String[]{"StartTime"}, null, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.close();

        getter.updateCurrentPlayFileListArray(new DateData(2001, 1, 1));
        assertEquals(0, getter.getCurrentPlayFileListArray().size());
        getter.closeDbHelper();
        SeleteForePlaybackFunction.PdbHelper.close();
    }
}
