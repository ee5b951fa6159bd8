package com.cydenex.mCamView2.HDFragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.gssc.GSScPeer;

/** The older room settings fragment against the peer holding a gateway with rooms (gssc/rooms.txt). */
@RunWith(RobolectricTestRunner.class)
public class ZwaveRoomSettingsFragmentTest {
    private static final String GATEWAY = "GW0000004";

    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/rooms.txt"));
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId(GATEWAY);
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("secret"));
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(gateway));
    }

    @After
    public void clear() {
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(CameraInfo.class));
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

    private static RoomInfo room(int roomId) {
        return Realm.getDefaultInstance().where(CameraInfo.class).equalTo("camId", GATEWAY).findFirst()
                .realmGet$roomInfoList().where().equalTo("room_id", roomId).findFirst();
    }

    @Test
    public void theRoomsDevicesAreListedAndOneMovedToAnotherRoom() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraData cd = new CameraData();
        cd.camId = GATEWAY;
        ZwaveRoomSettingsFragment fragment = ZwaveRoomSettingsFragment.newInstance(cd, 1, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.binding.deviceList.getAdapter() != null);
        assertEquals(2, fragment.binding.deviceList.getAdapter().getCount());
        assertEquals("Lamp", fragment.remove_node_name_list.get(0));

        fragment.binding.moveBt.performClick();
        fragment.move_node[1].setChecked(true);
        fragment.moveDeviceDialog.findViewById(R.id.move_device_next_bt).performClick();
        fragment.choose_move_node[fragment.move_room_id_list.indexOf(0)].setChecked(true);
        fragment.moveRoomDeviceDialog.findViewById(R.id.move_room_confirm_bt).performClick();
        waitFor(() -> room(0).getNum_nodes() == 1);
        assertEquals(7, room(0).getRoom_node_id().get(0).getNode_id());
        waitFor(() -> fragment.binding.deviceList.getAdapter().getCount() == 1);
        assertEquals(1, fragment.binding.deviceList.getAdapter().getCount());
    }
}
