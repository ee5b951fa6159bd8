package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.LiveVideoActivityZViewModel;
import com.cydenex.viewmodel.ZwaveRoomSettingsPageViewModel;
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
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.gssc.GSScPeer;

/** The room grid of the gateway's live page against the peer holding a gateway with rooms (gssc/rooms.txt). */
@RunWith(RobolectricTestRunner.class)
public class RoomGridViewAdapterTest {
    private static final String GATEWAY = "GW0000004";
    private LiveVideoActivityZViewModel viewModel;
    private FrameLayout grid;

    @Before
    public void loadRooms() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/rooms.txt"));
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId(GATEWAY);
        gateway.setName("Home");
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("secret"));
        Realm.getDefaultInstance().executeTransaction(r -> r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(gateway)));
        // the gateway's devices and rooms in Realm, as the room pages read them
        ZwaveRoomSettingsPageViewModel rooms = new ZwaveRoomSettingsPageViewModel();
        rooms.init(GATEWAY, 1, false);
        rooms.getAllRoomData();
        waitFor(() -> rooms.roomDataEvent.getValue() != null);
        viewModel = new LiveVideoActivityZViewModel();
        viewModel.loadRooms(viewModel.getCurrentCameraDataFromRealm());
        waitFor(() -> viewModel.getRooms().getValue() != null);
        // the squares sit in a grid on a shown page, where their bindings run
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new FrameLayout(page);
        page.setContentView(grid);
    }

    @After
    public void clear() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(CameraInfo.class);
        });
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View square(RoomGridViewAdapter adapter, int position) {
        View square = adapter.getView(position, null, grid);
        grid.addView(square);
        shadowOf(Looper.getMainLooper()).idle();
        return square;
    }

    @Test
    public void aRoomShowsItsPowerAndItsPowerButtonSwitchesItsDevices() {
        RoomGridViewAdapter adapter = new RoomGridViewAdapter(RuntimeEnvironment.getApplication(), 0, viewModel);
        assertEquals(2, adapter.getCount());
        View living = square(adapter, 0);
        assertEquals("Living room", ((TextView) living.findViewById(R.id.roomName)).getText().toString());
        ToggleButton power = living.findViewById(R.id.RoomPowerButton1);
        assertTrue(power.isEnabled());
        assertTrue(power.isChecked());

        power.performClick();
        assertEquals(View.VISIBLE, living.findViewById(R.id.RoomMainProgressButton1).getVisibility());
        assertFalse(adapter.getClickable().get());
        waitFor(() -> viewModel.getRoomCommandResult().getValue() != null);
        assertEquals(0, (int) viewModel.getRoomCommandResult().getValue());
    }

    @Test
    public void anEmptyRoomHasNoPowerToSwitch() {
        RoomGridViewAdapter adapter = new RoomGridViewAdapter(RuntimeEnvironment.getApplication(), 0, viewModel);
        square(adapter, 0);
        View unassigned = square(adapter, 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unassigned),
                ((TextView) unassigned.findViewById(R.id.roomName)).getText().toString());
        ToggleButton power = unassigned.findViewById(R.id.RoomPowerButton1);
        assertFalse(power.isEnabled());
        assertFalse(power.isChecked());
    }
}
