package com.cydenex.mCamView2.LocalPlayback;

import static com.cydenex.mCamView2.OnScreen.assertApart;
import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.mCamView2.LocalConvertMP4;
import com.cydenex.mCamView2.LocalConvertMP4Test;
import com.cydenex.mCamView2.LocalPlayVideoActivity;
import com.cydenex.mCamView2.LocalPlayVideoActivityConvert2AVI;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.TimeZone;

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

    /** The home camera's row opens its calendar on the newest day; the older day lists its own recording. */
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
        shadowOf(Looper.getMainLooper()).idle();
        // the list's back and title stand above its first row
        View[] parts = {list.findViewById(R.id.back_btn), list.findViewById(R.id.title_txt), cameras.getChildAt(0)};
        assertShown(parts);
        assertApart(parts);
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

    /** A tapped recording opens the player, the MP4 converter or the AVI converter, each on that recording. */
    @Test
    public void aTappedRecordingPlaysOrConverts() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SeleteForePlaybackFunction choice = openLocalRecordings();
        ListView recordings = choice.findViewById(R.id.list);
        Intent[] opened = new Intent[3];
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < 3; i++) {
            shadowOf(recordings).performItemClick(0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            opened[i] = shadowOf(choice).getNextStartedActivity();
        }

        // The player shows the recording's start and finds its file (no "file does not exist").
        LocalPlayVideoActivity play = Robolectric.buildActivity(LocalPlayVideoActivity.class, opened[0]).setup().get();
        assertEquals("2023/11/14 10:13:20", ((TextView) play.findViewById(R.id.camname)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The MP4 converter reads the recording's 10 s of frames.
        LocalConvertMP4 mp4 = Robolectric.buildActivity(LocalConvertMP4.class, opened[1]).setup().get();
        assertEquals("Duration\n00:10", ((TextView) mp4.findViewById(R.id.duration_text)).getText().toString());
        // The AVI converter shows the day and counts the 10 s down over the recording's frames.
        LocalPlayVideoActivityConvert2AVI avi = Robolectric.buildActivity(LocalPlayVideoActivityConvert2AVI.class, opened[2]).setup().get();
        assertEquals("2023/11/14", ((TextView) avi.findViewById(R.id.play_date)).getText().toString());
        assertEquals(9, ((SeekBar) avi.findViewById(R.id.songProgressBar)).getMax());
        SeleteForePlaybackFunction.PdbHelper.close();
    }

    /** In a zone half an hour off the hour, the AVI converter still counts the 10 s recording in whole seconds. */
    @Test
    public void theAviConverterCountsSecondsInAHalfHourZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            SeleteForePlaybackFunction choice = openLocalRecordings();
            shadowOf((ListView) choice.findViewById(R.id.list)).performItemClick(0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            LocalPlayVideoActivityConvert2AVI avi = Robolectric.buildActivity(LocalPlayVideoActivityConvert2AVI.class,
                    shadowOf(choice).getNextStartedActivity()).setup().get();

            SeekBar bar = avi.findViewById(R.id.songProgressBar);
            assertEquals(9, bar.getMax());
            bar.setProgress(2);
            assertEquals("00:03", ((TextView) avi.findViewById(R.id.star_time)).getText().toString());
            assertEquals("-00:07", ((TextView) avi.findViewById(R.id.end_time)).getText().toString());
            SeleteForePlaybackFunction.PdbHelper.close();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Records 10 s for the home camera and opens the playback choice's list of local recordings. */
    private static SeleteForePlaybackFunction openLocalRecordings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CameraInfo home = new CameraInfo();
        home.setCamId("001234567");
        Realm.getDefaultInstance().executeTransaction(r -> r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(home)));
        SeleteForePlaybackFunction choice = Robolectric.buildActivity(SeleteForePlaybackFunction.class).setup().get();
        long start = LocalConvertMP4Test.START;
        SeleteForePlaybackFunction.PdbHelper.insert("Recording_info_db", new String[]{"CamId", "StartTime", "EndTime"},
                new String[]{"1234567", String.valueOf(start), String.valueOf(start + 10)});
        LocalConvertMP4Test.record(context);

        choice.findViewById(R.id.local_layout).performClick();
        for (int wait = 0; wait < 250 && choice.findViewById(R.id.list) == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return choice;
    }
}
