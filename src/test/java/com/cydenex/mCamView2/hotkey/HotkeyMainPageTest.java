package com.cydenex.mCamView2.hotkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveSceneIfThenWhenTest;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyActionInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A hotkey's actions changed, one added, and the hotkey saved to the gateway (the peer) beside its other hotkey. */
@RunWith(RobolectricTestRunner.class)
public class HotkeyMainPageTest {
    private static final String GATEWAY = ZwaveSceneIfThenWhenTest.GATEWAY;

    @Before
    public void gatewayAndHotkey() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/scene.txt"));
        DeviceInfo lamp = new DeviceInfo();
        lamp.setNode_id(5);
        lamp.setNode_name("Lamp");
        lamp.setGeneric(16);
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId(GATEWAY);
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("secret"));
        gateway.setFunction_bits(new byte[8]);
        gateway.getDeviceInfoList().add(lamp);
        SelectCameraInfo selected = new SelectCameraInfo();
        selected.setCameraInfo(gateway);
        HotkeyActionInfo lampOn = new HotkeyActionInfo();
        lampOn.setNode_id(5);
        lampOn.getParameters()[0] = (byte) 0xFF;
        HotkeyInfo goodNight = new HotkeyInfo();
        goodNight.setHotkey_id(2);
        goodNight.setHotkeyName("Good night");
        goodNight.setSelected(true);
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(selected);
            goodNight.realmGet$actionList().add(r.copyToRealmOrUpdate(lampOn));
            r.copyToRealmOrUpdate(goodNight);
        });
    }

    @After
    public void clear() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(HotkeyInfo.class);
            r.delete(HotkeyActionInfo.class);
        });
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void anActionIsChangedAndAddedAndTheHotkeySaved() {
        Activity page = Robolectric.buildActivity(HotkeyMainPageActivity.class).setup().get();
        RecyclerView actions = page.findViewById(R.id.recyclerView);
        actions.measure(0, 0);
        actions.layout(0, 0, 1000, 2000);
        assertEquals(1, actions.getAdapter().getItemCount());

        // The lamp's action: off instead of on.
        actions.getChildAt(0).performClick();
        AlertDialog lamp = (AlertDialog) ShadowDialog.getLatestDialog();
        lamp.findViewById(R.id.action_off).performClick();
        lamp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.zwaveUpdate).getVisibility());

        // A second action: the camera records.
        page.findViewById(R.id.add_then).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        page.findViewById(R.id.zwave_camera_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, actions.getAdapter().getItemCount());

        // Going back asks to save; yes sends the hotkey and the page closes once the gateway took it.
        page.findViewById(R.id.zwave_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ZwaveSceneIfThenWhenTest.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        List<byte[]> stored = storedHotkeyRecords();
        assertEquals(2, stored.size());
        assertEquals(1, stored.get(0)[0]);
        byte[] saved = stored.get(1);
        assertEquals(2, saved[0]);
        assertEquals(2, saved[25]);
        assertEquals(5, saved[26 + 1]);
        assertEquals(0x00, saved[26 + 8]);
        assertEquals(1, saved[26 + 32 + 3]);
    }

    @Test
    public void aHotkeyWithoutActionsOpensTheActionChoiceAndClosesWhenNoneIsAdded() {
        Realm.getDefaultInstance().executeTransaction(r -> r.where(HotkeyInfo.class).findFirst().realmGet$actionList().clear());
        Activity page = Robolectric.buildActivity(HotkeyMainPageActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.zwave_camera_button) != null);
        assertFalse(page.isFinishing());
        page.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** The values of the hotkey (232) records the peer holds for the gateway. */
    private static List<byte[]> storedHotkeyRecords() {
        TLVArray zwave = new TLVArray();
        zwave.add(new TLV(232, new byte[]{0}, TLV.VERSION.TWO));
        TLVArray request = new TLVArray();
        request.add(new TLV(2, GATEWAY, TLV.VERSION.TWO));
        request.add(new TLV(248, new byte[5], TLV.VERSION.TWO));
        request.add(new TLV(249, zwave.toByteArray(), TLV.VERSION.TWO));
        byte[] reply = (byte[]) GSScSenderObservable.create(6037, new GSScMessage((byte) 0xFD, request).toByteArray()).timeout(5, TimeUnit.SECONDS).blockingFirst();
        List<byte[]> records = new ArrayList<>();
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            if (tlv.getType() != 0xF9) continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) if (record.getType() == 232) records.add(record.getBuffer());
        }
        return records;
    }
}
