package com.cydenex.mCamView2.RemotePlayback;

import static com.cydenex.mCamView2.OnScreen.assertApart;
import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.CalendarTestRunner;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TimeZone;

import io.realm.Realm;
import stubs.gssc.GSScPeer;

/** Remote playback, from picking the camera to playing a recording of a day. */
@RunWith(CalendarTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CalendarRemotePlaybackZTest {
    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @After
    public void clearCameras() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(CameraInfo.class);
        });
    }

    @Test
    public void pickCameraThenDayThenPlayARecording() throws Exception {
        // The calendar opens on the newest day with recordings: one on the 16th.
        CalendarRemotePlaybackZ calendar = openCalendar(Paths.get("src/test/resources/gssc/playback.txt"));
        RecyclerView recordings = calendar.findViewById(R.id.recyclerView);
        assertEquals(1, recordings.getAdapter().getItemCount());
        // back, title and edit, the month and its expand button, the calendar and the day's list, one under another
        shadowOf(Looper.getMainLooper()).idle();
        View[] parts = {calendar.findViewById(R.id.back), calendar.findViewById(R.id.titleTxt), calendar.findViewById(R.id.editBtn),
                calendar.findViewById(R.id.mainYYMMTv), calendar.findViewById(R.id.main_expandIV), calendar.findViewById(R.id.calendarExp), recordings};
        assertShown(parts);
        assertApart(parts);

        dayCell(calendar.findViewById(R.id.calendarExp), "14").performClick();
        assertEquals(2, recordings.getAdapter().getItemCount());
        // A day without recordings is not taken: the list stays on the 14th.
        dayCell(calendar.findViewById(R.id.calendarExp), "15").performClick();
        assertEquals(2, recordings.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idle();
        recordings.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RemotePlaybackFragment player = (RemotePlaybackFragment) calendar.getSupportFragmentManager()
                .findFragmentByTag(RemotePlaybackFragment.class.getName());
        assertNotNull(player);
        // The player shows the recording picked (the day's first); the stand-in sends it no frames.
        assertEquals("2023-11-14 12:00:00", ((TextView) calendar.findViewById(R.id.filenameText)).getText().toString());
    }

    /** The month, expanded, names the week days over their columns and keeps a short last week's days in theirs. */
    @Test
    public void theMonthShowsEachDayUnderItsWeekDay() throws Exception {
        // one recording, 2023-12-31 12:00 UTC: December 2023 starts on a Friday and ends on a Sunday
        Path state = Files.createTempFile("playback", ".txt");
        Files.write(state, "camera CAM000001 admin secret\nget 78\ntlv 79 103=c0579165\n".getBytes());
        CalendarRemotePlaybackZ calendar = openCalendar(state);
        calendar.findViewById(R.id.main_expandIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View month = calendar.findViewById(R.id.calendarExp);
        String[][] columns = {{"Sun", "3", "31"}, {"Fri", "1", "29"}, {"Sat", "2", "30"}};
        for (String[] column : columns) {
            for (String day : column) {
                assertEquals(day, left(dayCell(month, column[0])), left(dayCell(month, day)));
            }
        }
    }

    /** The calendar of CAM000001's remote playback, the peer holding the state, as the list opens it for the camera tapped. */
    private static CalendarRemotePlaybackZ openCalendar(Path state) throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        GSScPeer.start(state);
        RemotePlaybackGetter.getInstance().setContext(RuntimeEnvironment.getApplication()); // as the splash screen does
        CameraInfo home = new CameraInfo();
        home.setCamId("CAM000001");
        home.setName("Porch");
        home.setPassword(AESUtils.encryptDecryptString("secret"));
        Realm.getDefaultInstance().executeTransaction(r -> r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(home)));

        RemotePlaybackList list = Robolectric.buildActivity(RemotePlaybackList.class,
                new Intent().putExtra("playback_status", 0)).setup().get();
        ListView cameras = list.findViewById(R.id.list);
        cameras.getAdapter().getView(0, null, cameras).performClick();
        Intent opened = null;
        for (int wait = 0; wait < 250 && opened == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(list).getNextStartedActivity();
        }
        assertEquals(CalendarRemotePlaybackZ.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CalendarRemotePlaybackZ.class, opened).setup().get();
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    private static View dayCell(View view, String day) {
        if (view instanceof TextView && day.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }
}
