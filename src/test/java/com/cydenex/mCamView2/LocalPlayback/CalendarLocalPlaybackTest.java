package com.cydenex.mCamView2.LocalPlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SeleteForePlaybackFunction;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class CalendarLocalPlaybackTest {
    private static final long OLDER = 1700000000L, NEWER = 1700200000L;

    @After
    public void clearCameras() {
        LocalPlaybackGetter.getInstance().closeDbHelper();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(CameraInfo.class);
        });
    }

    /** Job 4: the home camera's row opens its calendar on the newest day; the older day lists its own recording. */
    @Test
    public void homeCameraRecordingsAreListedByDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CameraInfo home = new CameraInfo();
        home.setCamId("001234567");
        home.setName("Porch");
        Realm.getDefaultInstance().executeTransaction(r -> r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(home)));
        Robolectric.buildActivity(SeleteForePlaybackFunction.class).setup();
        File folder = context.getFileStreamPath("001234567");
        folder.mkdirs();
        for (long time : new long[]{OLDER, NEWER}) {
            SeleteForePlaybackFunction.PdbHelper.insert("Recording_info_db", new String[]{"CamId", "StartTime", "EndTime"},
                    new String[]{"1234567", String.valueOf(time), String.valueOf(time + 60)});
            assertTrue(new File(folder, time + "_Recording.db").createNewFile());
        }

        LocalPlaybackList list = Robolectric.buildActivity(LocalPlaybackList.class).setup().get();
        ListView cameras = list.findViewById(R.id.list);
        View row = cameras.getAdapter().getView(0, null, cameras);
        assertEquals("Porch", ((TextView) row.findViewById(R.id.camera_name)).getText().toString());
        row.performClick();
        Intent opened = null;
        for (int wait = 0; wait < 250 && opened == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(list).getNextStartedActivity();
        }
        assertEquals(CalendarLocalPlayback.class.getName(), opened.getComponent().getClassName());

        CalendarLocalPlayback calendar = Robolectric.buildActivity(CalendarLocalPlayback.class, opened).setup().get();
        ListView recordings = calendar.findViewById(R.id.list);
        assertEquals(1, recordings.getAdapter().getCount());
        assertEquals(NEWER, ((LocalPlaybackGetter.PlaybackData) recordings.getAdapter().getItem(0)).time);

        ((ViewGroup) calendar.findViewById(R.id.recording_days)).getChildAt(0).performClick();
        assertEquals(1, recordings.getAdapter().getCount());
        assertEquals(OLDER, ((LocalPlaybackGetter.PlaybackData) recordings.getAdapter().getItem(0)).time);
        SeleteForePlaybackFunction.PdbHelper.close();
    }
}
