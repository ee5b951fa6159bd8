package com.cydenex.mCamView2.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.groupApi.GroupRequestDataFactory;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;

import io.realm.Realm;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.gssc.GSScPeer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The gateway's groups through the app's requests, the stand-in GSSc peer and the app's parsing. */
@RunWith(RobolectricTestRunner.class)
public class GatewayGroupsTest {
    private static final String GATEWAY = "GW0000001";

    @Before
    public void startPeer() throws IOException {
        GSScPeer.start(Paths.get("src/test/resources/gssc/gateway.txt"));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void gatewayGroupsReachTheGroupList() throws InterruptedException {
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId(GATEWAY);
        gateway.setSave_account("admin");
        gateway.setSave_password("secret");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(gateway)));
        ZwaveGroupViewModel viewModel = new ZwaveGroupViewModel();

        viewModel.getAllGroupInfoIntoRealm();
        for (int wait = 0; wait < 250 && viewModel.getAllGroups().isEmpty(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        GroupInfo group = viewModel.getAllGroups().first();
        assertEquals("Kitchen", group.getRoom_name());
        assertEquals(3, group.getGroup_id());
        assertArrayEquals(new byte[]{5}, group.getNode_id());
        realm.executeTransaction(r -> {
            r.delete(GroupInfo.class);
            r.delete(SelectCameraInfo.class);
            r.delete(CameraInfo.class);
        });
    }

    @Test
    public void groupSetReadsBackThroughAGet() {
        CameraFailReasonParseData set = new CameraFailReasonParseData(
                send(GroupRequestDataFactory.addGroup("CAM000001", "admin", "secret", "Hall")));
        assertEquals(0, set.failReason);

        // read as ZwaveGroupViewModel reads a get's reply: the 0xD9 records inside the 0xF9 TLVs
        List<byte[]> records = new ArrayList<>();
        for (TLV tlv : new GSScMessage(send(GroupRequestDataFactory.getGroupAllInfo("CAM000001", "admin", "secret"))).getTlvs()) {
            if (tlv.getType() != 0xF9) continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) if (record.getType() == 0xD9) records.add(record.getBuffer());
        }
        assertEquals(1, records.size());
        assertArrayEquals("Hall\0".getBytes(StandardCharsets.UTF_8), records.get(0));
    }

    @Test
    public void unknownCameraAndWrongPasswordFail() {
        CameraFailReasonParseData unknown = new CameraFailReasonParseData(
                send(GroupRequestDataFactory.getGroupAllInfo("GW0000009", "admin", "secret")));
        assertEquals(7, unknown.failReason);
        assertNotEquals(0, unknown.responseCode);

        CameraFailReasonParseData wrongPassword = new CameraFailReasonParseData(
                send(GroupRequestDataFactory.getGroupAllInfo(GATEWAY, "admin", "wrong")));
        assertEquals(1, wrongPassword.failReason);
        assertEquals(GATEWAY, wrongPassword.cameraId);
    }

    private static byte[] send(byte[] request) {
        return (byte[]) GSScSenderObservable.create(6037, request).timeout(5, TimeUnit.SECONDS).blockingFirst();
    }
}
