package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydenex.mCamView2.HDFragments.NewHomeControlInfoFragment;
import com.cydenex.mCamView2.HDFragments.OtherSettings.AwsRecordingSettingFragment;
import com.cydenex.mCamView2.RemotePlayback.CalendarRemotePlaybackZFragment;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.gssc.GSScPeer;
import stubs.server.VendorServer;

/** The camera list opens a camera's main page, whose buttons lead to live view, playback and settings. */
@RunWith(CalendarTestRunner.class)
public class NewCameraMainPageTest {
    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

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

    @Test
    public void aDoorbellsMainPageShowsItsSettingsButtonWhichOpensItsSettings() {
        NewDoorbellMainPage page = Robolectric.buildActivity(NewDoorbellMainPage.class, tapRow(1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(page.findViewById(R.id.settings_btn));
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

    /** A doorbell the cloud keeps no recordings of offers its recording settings, which get its saved account. */
    @Test
    public void aDoorbellWithoutCloudRecordingsOffersItsRecordingSettingsWithItsSavedAccount() throws Exception {
        VendorServer.start(); // it keeps no recording list for the doorbell
        NewCameraMainPage main = playbackList(tapRow(1));
        main.findViewById(R.id.door_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag(AwsRecordingSettingFragment.class.getName());
        assertEquals(AESUtils.encryptDecryptString("admin"), settings.getArguments().getSerializable("admin_account"));
        assertEquals(AESUtils.encryptDecryptString("secret"), settings.getArguments().getSerializable("admin_pw"));
    }

    /** The user leaves the doorbell's playback list before the cloud answers: the answer only closes the loading dialog. */
    @Test
    public void leavingTheDoorbellsPlaybackListBeforeTheCloudAnswersOnlyClosesTheLoadingDialog() throws Exception {
        VendorServer.start();
        NewCameraMainPage main = playbackList(tapRow(1));
        main.findViewById(R.id.door_layout).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        main.onBackPressed();
        assertFalse(list.isAdded());
        waitFor(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        assertEquals(loading, ShadowDialog.getLatestDialog());
    }

    /** Waits up to 5 s, running the main thread's posted work, until done holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 250 && !done.getAsBoolean(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static NewCameraMainPage playbackList(Intent selected) {
        Intent page = new Intent(selected).setClass(RuntimeEnvironment.getApplication(), NewCameraMainPage.class).putExtra("show_sd_playback", 1);
        NewCameraMainPage main = Robolectric.buildActivity(NewCameraMainPage.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The playback list shows below what stays of the page, and the SD card's calendar over the whole
     * page: each alone, over no text of the page still showing. Back on the calendar shows the list
     * again, Back on the list shows the page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theListAndItsCalendarShowAloneAndBackShowsTheScreenBeneath() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/playback.txt"));
        RemotePlaybackGetter.getInstance().setContext(RuntimeEnvironment.getApplication()); // as the splash screen does
        Realm.getDefaultInstance().executeTransaction(r -> r.createObject(SelectCameraInfo.class)
                .setCameraInfo(r.copyToRealmOrUpdate(camera("CAM000001", "Porch", 1))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCameraMainPage.class).putExtra("camIsPrivacy", 0);
        NewCameraMainPage page = Robolectric.buildActivity(NewCameraMainPage.class, intent).setup().get();

        page.findViewById(R.id.sd_playback_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View list = page.getSupportFragmentManager().findFragmentById(R.id.fragment_place).getView();
        assertTrue(list.isShown());
        assertEquals(new ArrayList<>(), pageTextsShowingUnder(page, list));

        list.findViewById(R.id.sd_card_layout).performClick();
        Fragment calendar = null;
        for (int wait = 0; wait < 250 && calendar == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            calendar = page.getSupportFragmentManager().findFragmentByTag(CalendarRemotePlaybackZFragment.class.getName());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(list.isShown());
        assertEquals(new ArrayList<>(), pageTextsShowingUnder(page, calendar.getView()));

        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(calendar.isAdded());
        assertTrue(list.isShown());

        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, page.getSupportFragmentManager().findFragmentById(R.id.fragment_place));
        assertTrue(page.findViewById(R.id.sd_playback_btn).isShown());
        assertFalse(page.isFinishing());
    }

    /**
     * The settings screen a camera's or a doorbell's main page puts over itself shows alone; its Back
     * button and the phone's Back each leave it and show the page again, which stays open.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSettingsShowAloneOverAMainPageAndBackShowsThePageAgain() throws Exception {
        for (Intent opened : new Intent[]{tapRow(0), tapRow(1)}) {
            for (boolean phoneBack : new boolean[]{false, true}) {
                FragmentActivity page = (FragmentActivity) Robolectric.buildActivity(
                        Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                page.findViewById(R.id.settings_btn).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Fragment settings = page.getSupportFragmentManager().findFragmentById(R.id.rightFrameLayout);
                assertEquals(new ArrayList<>(), pageTextsShowingUnder(page, settings.getView()));

                if (phoneBack) page.onBackPressed();
                else settings.getView().findViewById(R.id.back_btn).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertFalse(settings.isAdded());
                assertFalse(page.isFinishing());
                assertShown(page.findViewById(R.id.settings_btn), page.findViewById(R.id.back_btn));
            }
        }
    }

    /** The page's texts that show where the screen is drawn: none under an opaque screen. */
    private static List<String> pageTextsShowingUnder(Activity page, View screen) {
        List<String> under = new ArrayList<>();
        if (screen.getBackground() == null || screen.getBackground().getOpacity() != PixelFormat.OPAQUE) {
            collectTextsUnder(page.getWindow().getDecorView(), screen, onScreen(screen), under);
        }
        return under;
    }

    private static void collectTextsUnder(View view, View screen, Rect area, List<String> under) {
        if (view == screen || !view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && Rect.intersects(onScreen(view), area)) {
            under.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTextsUnder(((ViewGroup) view).getChildAt(i), screen, area, under);
        }
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
