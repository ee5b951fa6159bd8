package com.cydenex.mCamView2.HDFragments;

import static com.cydenex.mCamView2.OnScreen.assertApart;
import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.mCamView2.EventHistory.GatewayEventHistoryFragment;
import com.cydenex.mCamView2.R;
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
import org.robolectric.RobolectricTestRunner;

import stubs.gssc.GSScPeer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The event log list: the cameras of the selected camera's home, each opening its event history from the peer. */
@RunWith(RobolectricTestRunner.class)
public class EventLogInfoListFragmentTest {
    private FragmentActivity host;

    @Before
    public void saveHome() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/zwave_gateway.txt"));
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            CameraInfo gateway = camera(r, "GW0000002", "Gateway", "H1");
            camera(r, "CAM0000001", "Porch", "H1");
            camera(r, "GW0000006", "Scenes", "H1");
            camera(r, "CAM0000009", "Garage", "H2");
            r.createObject(SelectCameraInfo.class).setCameraInfo(gateway);
        });
        realm.close();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(R.id.rightFrameLayout);
        host.setContentView(frame);
        host.getSupportFragmentManager().beginTransaction().add(R.id.rightFrameLayout, new EventLogInfoListFragment()).commitNow();
    }

    private static CameraInfo camera(Realm realm, String camId, String name, String homeId) {
        CameraInfo camera = new CameraInfo();
        camera.setCamId(camId);
        camera.setName(name);
        camera.setHomeId(homeId);
        camera.setSave_account(AESUtils.encryptDecryptString("admin"));
        camera.setSave_password(AESUtils.encryptDecryptString("secret"));
        return realm.copyToRealmOrUpdate(camera);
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

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    private View openHistoryOfRow(int row) throws InterruptedException {
        ListView list = host.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        View item = list.getAdapter().getView(row, null, list);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GatewayEventHistoryFragment history = (GatewayEventHistoryFragment) host.getSupportFragmentManager()
                .findFragmentByTag(GatewayEventHistoryFragment.class.getName());
        View page = history.getView();
        waitFor(() -> page.findViewById(R.id.empty_txt).getVisibility() == View.VISIBLE
                || ((ListView) page.findViewById(R.id.event_list)).getAdapter().getCount() > 0);
        return page;
    }

    @Test
    public void theListsBackAndTitleStandAboveItsFirstRow() {
        shadowOf(Looper.getMainLooper()).idle();
        View[] parts = {host.findViewById(R.id.back_btn), host.findViewById(R.id.title_txt), ((ListView) host.findViewById(R.id.list)).getChildAt(0)};
        assertShown(parts);
        assertApart(parts);
    }

    @Test
    public void aCameraOfTheHomeOpensItsEventHistory() throws Exception {
        View page = openHistoryOfRow(0);
        ListView events = page.findViewById(R.id.event_list);
        assertEquals(3, events.getAdapter().getCount());
        View first = events.getAdapter().getView(0, null, events);
        assertEquals("Lamp", ((TextView) first.findViewById(R.id.event_txt)).getText().toString());

        ((TextView) page.findViewById(R.id.search_edit_text)).setText("scene");
        assertEquals(1, events.getAdapter().getCount());
    }

    @Test
    public void aSearchedHistoryIsLaidOutAgain() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/scene_list.txt"));
        View page = openHistoryOfRow(2);
        ListView events = page.findViewById(R.id.event_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, events.getChildCount());

        ((TextView) page.findViewById(R.id.search_edit_text)).setText("Hue");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, events.getChildCount());
        assertEquals("Hue lamp", ((TextView) events.getChildAt(0).findViewById(R.id.event_txt)).getText().toString());
    }

    /** A wrong account the gateway logged after another event, not after an IP record, stays in the history. */
    @Test
    public void aWrongAccountLoggedWithoutAnIpRecordIsListed() throws Exception {
        Path state = Files.createTempFile("wrong_account", ".txt");
        state.toFile().deleteOnExit();
        List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("src/test/resources/gssc/scene_list.txt")));
        lines.removeIf(line -> line.startsWith("zwave 293="));
        lines.add("zwave 293=65920080 02 00 01 0001 293=65920100 00 36 00 0000");
        Files.write(state, lines);
        GSScPeer.start(state);
        View page = openHistoryOfRow(2);
        ListView events = page.findViewById(R.id.event_list);
        assertEquals(2, events.getAdapter().getCount());
        View second = events.getAdapter().getView(1, null, events);
        assertEquals(host.getString(R.string.account_error), ((TextView) second.findViewById(R.id.event_txt)).getText().toString());
    }

    @Test
    public void aCameraThePeerDoesNotKnowShowsTheFailure() throws Exception {
        View page = openHistoryOfRow(1);
        assertEquals(host.getString(R.string.fail_reason_connection),
                ((TextView) page.findViewById(R.id.empty_txt)).getText().toString());
    }

    @Test
    public void aGatewayWithoutEventsShowsThatThereIsNoData() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/gateway_no_events.txt"));
        View page = openHistoryOfRow(0);
        assertEquals(0, ((ListView) page.findViewById(R.id.event_list)).getAdapter().getCount());
        assertEquals(host.getString(R.string.no_data), ((TextView) page.findViewById(R.id.empty_txt)).getText().toString());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
