package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.mCamView2.HDFragments.NewHomeControlInfoFragment;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The camera list opens a camera's main page, whose buttons lead to live view, playback and settings. */
@RunWith(RobolectricTestRunner.class)
public class NewCameraMainPageTest {

    @Before
    public void saveCameras() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.copyToRealmOrUpdate(camera("100000002", "Garden", 1));
            r.copyToRealmOrUpdate(camera("100000001", "Front door", 209));
        });
        realm.close();
    }

    private static CameraInfo camera(String camId, String name, int modelId) {
        CameraInfo info = new CameraInfo();
        info.setCamId(camId);
        info.setName(name);
        info.setModel_id(modelId);
        info.setHomeId(camId);
        info.setSave_account(AESUtils.encryptDecryptString("admin"));
        info.setSave_password(AESUtils.encryptDecryptString("secret"));
        info.setPassword(AESUtils.encryptDecryptString("secret"));
        info.setFunction_bits(new byte[7]);
        return info;
    }

    @After
    public void clear() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(CameraInfo.class);
        });
        realm.close();
    }

    /** The page the camera list opens for the row. */
    private static Intent tapRow(int row) {
        ZwaveSortCameraListActivity list = Robolectric.buildActivity(ZwaveSortCameraListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.cameraList);
        shadowOf(rows).performItemClick(row);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void aTappedCameraOpensItsMainPageWhoseButtonsLeadToLivePlaybackAndSettings() {
        Intent doorbellPage = tapRow(1);
        assertEquals(NewDoorbellMainPage.class.getName(), doorbellPage.getComponent().getClassName());
        Intent cameraPage = tapRow(0);
        assertEquals(NewCameraMainPage.class.getName(), cameraPage.getComponent().getClassName());

        NewCameraMainPage page = Robolectric.buildActivity(NewCameraMainPage.class, cameraPage).setup().get();
        assertEquals("Garden", ((TextView) page.findViewById(R.id.home_txt)).getText().toString());

        View live = page.findViewById(R.id.home_btn);
        long now = SystemClock.uptimeMillis();
        live.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent liveView = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraLivePage.class.getName(), liveView.getComponent().getClassName());
        assertEquals("100000002", ((CameraData) liveView.getSerializableExtra("CameraData")).camId);

        page.findViewById(R.id.playback_bt).performClick();
        assertEquals(SeleteForePlaybackFunction.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.settings_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.rightFrameLayout) instanceof NewHomeControlInfoFragment);
    }

    /** The playback list of the main page (as live view returns to it) offers cloud recordings to a doorbell only. */
    @Test
    public void onlyADoorbellsPlaybackListOffersItsCloudRecordings() {
        assertEquals(View.GONE, playbackList(tapRow(0)).findViewById(R.id.door_layout).getVisibility());
        assertEquals(View.VISIBLE, playbackList(tapRow(1)).findViewById(R.id.door_layout).getVisibility());
    }

    private static NewCameraMainPage playbackList(Intent selected) {
        Intent page = new Intent(selected).setClass(RuntimeEnvironment.getApplication(), NewCameraMainPage.class).putExtra("show_sd_playback", 1);
        NewCameraMainPage main = Robolectric.buildActivity(NewCameraMainPage.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
