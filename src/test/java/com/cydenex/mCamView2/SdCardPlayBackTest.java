package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.utility.AESUtils;
import com.cydenex.utility.playbackData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.mustafaferhan.CalendarAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Paths;

import io.realm.Realm;
import stubs.gssc.GSScPeer;

/** A day's list of the SD card's recordings, and one of them played. */
@RunWith(RobolectricTestRunner.class)
public class SdCardPlayBackTest {
    @After
    public void clearCameras() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(CameraInfo.class);
        });
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    private static playbackData recording(String date, String time, String name) {
        playbackData pd = new playbackData();
        pd.date = date;
        pd.file_name = time;
        pd.file_name_for_play = name;
        pd.save_sd_icon_path = new File(RuntimeEnvironment.getApplication().getCacheDir(), name.replace('/', '_') + ".jpg").getPath();
        return pd;
    }

    @Test
    public void theListOpensWhileAnotherSocketHoldsItsReplyPort() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/playback.txt"));
        CalendarAdapter.playbackDataArray.clear();
        CalendarAdapter.playbackDataArray.add(recording("2023-11-14", "12:00:00", "20231114/120000.crf"));
        CameraInfo saved = new CameraInfo();
        saved.setCamId("CAM000001");
        Realm.getDefaultInstance().executeTransaction(r -> r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(saved)));
        CameraData cd = new CameraData();
        cd.camId = "CAM000001";
        cd.password = AESUtils.encryptDecryptString("secret");
        Intent intent = new Intent().putExtra("CameraData", cd).putExtra("playbackDate", "2023-11-14").putExtra("playback_status", 0);
        // another screen's socket still holds 6038: the list opens without its listener
        try (java.net.DatagramSocket held = new java.net.DatagramSocket(6038)) {
            SdCardPlayBack list = Robolectric.buildActivity(SdCardPlayBack.class, intent).setup().get();
            assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
        }
    }

    @Test
    public void theDaysRecordingsAreListedAndOneIsPlayed() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/playback.txt"));
        // The calendar leaves the card's recordings here; the list shows those of the day picked.
        CalendarAdapter.playbackDataArray.clear();
        CalendarAdapter.playbackDataArray.add(recording("2023-11-14", "12:00:00", "20231114/120000.crf"));
        CalendarAdapter.playbackDataArray.add(recording("2023-11-14", "13:00:00", "20231114/130000.crf"));
        CalendarAdapter.playbackDataArray.add(recording("2023-11-16", "12:00:00", "20231116/120000.crf"));
        CameraInfo saved = new CameraInfo();
        saved.setCamId("CAM000001");
        saved.setName("Porch");
        Realm.getDefaultInstance().executeTransaction(r -> r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(saved)));
        CameraData cd = new CameraData();
        cd.camId = "CAM000001";
        cd.name = "Porch";
        cd.password = AESUtils.encryptDecryptString("secret");
        Intent intent = new Intent().putExtra("CameraData", cd).putExtra("playbackDate", "2023-11-14").putExtra("playback_status", 0);
        SdCardPlayBack list = Robolectric.buildActivity(SdCardPlayBack.class, intent).setup().get();

        ListView recordings = list.findViewById(R.id.list);
        assertEquals(2, recordings.getAdapter().getCount());
        android.view.View row = recordings.getAdapter().getView(1, null, recordings);
        assertEquals("13:00:00", ((TextView) row.findViewById(R.id.time)).getText().toString());

        row.performClick();
        Intent play = null;
        for (int wait = 0; wait < 100 && play == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            play = shadowOf(list).getNextStartedActivity();
        }
        assertEquals(SdCardPlayVideoActivitydb.class.getName(), play.getComponent().getClassName());
        assertEquals("20231114/130000.crf", play.getStringExtra("get_time_to_play"));

        SdCardPlayVideoActivitydb player = Robolectric.buildActivity(SdCardPlayVideoActivitydb.class, play).setup().get();
        assertEquals("Porch", ((TextView) player.findViewById(R.id.camname)).getText().toString());
        assertEquals(true, ((com.cydenex.svplayer.SVRemotePlaybackPlayer) player.findViewById(R.id.sdcardPlayer)).isPlayingVideo());
    }
}
