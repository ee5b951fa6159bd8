package com.cydenex.mCamView2.HDFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CalendarTestRunner;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellInfoListFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.RemotePlayback.CalendarRemotePlaybackZFragment;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackList;
import com.cydenex.mCamView2.SeleteForePlaybackFunction;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.TimeZone;

import io.realm.Realm;
import stubs.gssc.GSScPeer;

/** Choosing what to play back. */
@RunWith(CalendarTestRunner.class)
public class SelectForPlaybackFunctionTest {
    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @After
    public void clearCameras() {
        SeleteForePlaybackFunction.PdbHelper.close();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(CameraInfo.class);
        });
    }

    private static CameraInfo camera(String id, String homeId) {
        CameraInfo camera = new CameraInfo();
        camera.setCamId(id);
        camera.setHomeId(homeId);
        camera.setName(id);
        camera.setPassword(AESUtils.encryptDecryptString("secret"));
        camera.setFunction_bits(new byte[8]);
        return camera;
    }

    private static SeleteForePlaybackFunction choice(CameraInfo... cameras) {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(cameras[0]));
            for (CameraInfo camera : cameras) r.copyToRealmOrUpdate(camera);
        });
        return Robolectric.buildActivity(SeleteForePlaybackFunction.class).setup().get();
    }

    /** The choices offered show their words, one under another. */
    @Test
    public void theChoicesShowTheirWordsOneUnderAnother() {
        SeleteForePlaybackFunction activity = choice(camera("CAM000001", "CAM000001"));
        ViewGroup local = activity.findViewById(R.id.local_layout), sdCard = activity.findViewById(R.id.sd_card_layout);
        assertEquals("Local playback", ((TextView) local.getChildAt(0)).getText().toString());
        assertEquals("SD card", ((TextView) sdCard.getChildAt(0)).getText().toString());
        assertTrue(sdCard.getTop() >= local.getBottom());
    }

    /**
     * The one camera's SD card (a camera saved as the app saves it) opens straight on its calendar, at
     * the newest day with recordings; the calendar shows alone, a tapped recording plays, and its Back
     * shows the choice again.
     */
    @Test
    public void theSdCardOfTheOnlyCameraOpensItsCalendar() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        GSScPeer.start(Paths.get("src/test/resources/gssc/playback.txt"));
        RemotePlaybackGetter.getInstance().setContext(RuntimeEnvironment.getApplication()); // as the splash screen does
        SeleteForePlaybackFunction activity = choice(camera("CAM000001", "CAM000001"));
        assertEquals(View.GONE, activity.findViewById(R.id.nas_layout).getVisibility());

        activity.findViewById(R.id.sd_card_layout).performClick();
        CalendarRemotePlaybackZFragment calendar = null;
        for (int wait = 0; wait < 250 && calendar == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            calendar = (CalendarRemotePlaybackZFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(CalendarRemotePlaybackZFragment.class.getName());
        }
        assertNotNull(calendar);
        RecyclerView recordings = calendar.getView().findViewById(R.id.recyclerView);
        assertEquals(1, recordings.getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.sd_card_layout).isShown());

        recordings.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
        recordings.layout(0, 0, 360, 640);
        recordings.getChildAt(0).performClick();
        // the camera took the play request (0x50) for the recording tapped
        String played = "";
        for (int wait = 0; wait < 100 && !played.equals("20231116/120000.crf"); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            byte[] name = playRequestTaken();
            played = new String(name, 0, name.length - 1, StandardCharsets.UTF_8);
        }
        assertEquals("20231116/120000.crf", played);

        calendar.getView().findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.sd_card_layout).isShown());
    }

    /**
     * The recording (TLV 0x69) CAM000001 last took a request for, as the peer keeps it: where the
     * thumbnail requests' (53, reply 54) first put it; null: none.
     */
    private static byte[] playRequestTaken() {
        TLVArray get = new TLVArray();
        get.add(new TLV(2, "CAM000001", TLV.VERSION.TWO));
        for (TLV tlv : new GSScMessage(GSScSenderObservable.exchange(new GSScMessage((byte) 53, get).toByteArray(), 5000)).getTlvs()) {
            if (tlv.getType() == 0x69) return tlv.getBuffer();
        }
        return null;
    }

    /** With a sub camera the user first picks the camera: the list opens for the source chosen. */
    @Test
    public void severalCamerasAreListedFirst() {
        SeleteForePlaybackFunction activity = choice(camera("CAM000001", "CAM000001"), camera("CAM000002", "CAM000001"));
        activity.findViewById(R.id.sd_card_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemotePlaybackList.class.getName(), list.getComponent().getClassName());
        assertEquals(0, list.getIntExtra("playback_status", -1));
    }

    /**
     * The user leaves the doorbell list while the chosen doorbell's cloud list is fetched, and the fetch
     * then fails (no cloud server runs here): the choice shows again, with no failure on the screen left.
     */
    @Test
    public void leavingTheDoorbellListWhileItsCloudListFailsShowsTheChoice() throws Exception {
        CameraInfo front = camera("CAM000003", "CAM000003"), back = camera("CAM000004", "CAM000003");
        front.setModel_id(209);
        back.setModel_id(209);
        SeleteForePlaybackFunction activity = choice(front, back);
        activity.findViewById(R.id.door_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView doorbells = activity.findViewById(R.id.list);
        doorbells.performItemClick(doorbells, 1, 1);
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        for (int wait = 0; wait < 50; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(DoorBellInfoListFragment.class.getName()));
        assertTrue(activity.findViewById(R.id.door_layout).isShown());
    }

    /** Back on the event log list, opened from the choice for a home of several cameras, shows the choice again. */
    @Test
    public void backOnTheEventLogListShowsTheChoice() {
        SeleteForePlaybackFunction activity = choice(camera("CAM000001", "CAM000001"), camera("CAM000002", "CAM000001"));
        activity.findViewById(R.id.event_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(EventLogInfoListFragment.class.getName()));
        assertFalse(activity.findViewById(R.id.event_layout).isShown());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(EventLogInfoListFragment.class.getName()));
        assertTrue(activity.findViewById(R.id.event_layout).isShown());
        assertFalse(activity.isFinishing());
    }
}
