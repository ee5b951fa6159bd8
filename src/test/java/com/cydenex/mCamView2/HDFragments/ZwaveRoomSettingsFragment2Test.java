package com.cydenex.mCamView2.HDFragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.ColorPickerActivityTest;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.gssc.GSScPeer;

/** The room settings fragment against the peer holding a gateway with rooms (gssc/rooms.txt). */
@RunWith(RobolectricTestRunner.class)
public class ZwaveRoomSettingsFragment2Test {
    private static final String GATEWAY = "GW0000004";

    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/rooms.txt"));
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId(GATEWAY);
        gateway.setName("Home");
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

    @Test
    public void aDeviceInactiveForADayIsRemovedAndTheRoomReadAgain() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        CameraData cd = new CameraData();
        cd.camId = GATEWAY;
        ZwaveRoomSettingsFragment2 fragment = ZwaveRoomSettingsFragment2.newInstance(cd, 1, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.binding.list.getAdapter() != null);
        assertEquals(3, fragment.binding.list.getAdapter().getItemCount());

        // the double switch (node 7) has been inactive for 48 hours: a tap offers to remove it
        fragment.binding.list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment.custom_dialog.isShowing());
        waitFor(() -> !fragment.custom_dialog.isShowing());
        assertFalse(fragment.custom_dialog.isShowing());
        assertArrayEquals(new byte[]{0, 0, 0, 7}, ColorPickerActivityTest.storedRecord(GATEWAY, 210));
    }
}
