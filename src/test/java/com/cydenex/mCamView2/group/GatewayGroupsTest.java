package com.cydenex.mCamView2.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.groupApi.GroupRequestDataFactory;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;

import io.realm.Realm;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.gssc.GSScPeer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
        ZwaveGroupViewModel viewModel = selectGateway();

        viewModel.getAllGroupInfoIntoRealm();
        waitFor(() -> !viewModel.getAllGroups().isEmpty());

        GroupInfo group = viewModel.getAllGroups().first();
        assertEquals("Kitchen", group.getRoom_name());
        assertEquals(3, group.getGroup_id());
        assertArrayEquals(new byte[]{5}, group.getNode_id());
        forgetGateway();
    }

    /** A created group comes back with its id and is listed beside the others; a removed one is gone. */
    @Test
    public void aCreatedGroupIsListedAndARemovedOneIsGone() throws InterruptedException {
        ZwaveGroupViewModel viewModel = selectGateway();
        int[] finished = {0};
        viewModel.onGetGroupFinishEvent.observeForever(done -> finished[0]++);

        viewModel.AddGroupInfoWithName("Hall");
        waitFor(() -> finished[0] == 1);
        GroupInfo hall = viewModel.getAllGroups().first();
        assertEquals("Hall", hall.getRoom_name());
        assertEquals(1, hall.getGroup_id());

        viewModel.getAllGroupInfoIntoRealm();
        waitFor(() -> finished[0] == 2);
        assertEquals(Arrays.asList("Kitchen", "Hall"), names(viewModel));

        viewModel.removeGroupByGroupId(hall.getGroup_id());
        waitFor(() -> finished[0] == 3);
        viewModel.getAllGroupInfoIntoRealm();
        waitFor(() -> finished[0] == 4);
        assertEquals(Arrays.asList("Kitchen"), names(viewModel));
        forgetGateway();
    }

    /** A group whose lamp is both a binary and a multilevel switch, switched on, shows as on. */
    @Test
    public void aGroupSwitchedOnByBothSwitchKindsShowsOn() throws InterruptedException {
        ZwaveGroupViewModel viewModel = selectGateway();
        DeviceInfo lamp = new DeviceInfo();
        lamp.setNode_id(5);
        for (int cmdClass : new int[]{37, 38}) {
            CmdClassInfo info = new CmdClassInfo();
            info.setCmd_class(cmdClass);
            lamp.getCmdClassList().add(info);
        }
        Realm.getDefaultInstance().executeTransaction(r -> r.where(SelectCameraInfo.class).findFirst().getCameraInfo().realmGet$deviceInfoList().add(lamp));
        viewModel.getAllGroupInfoIntoRealm();
        waitFor(() -> !viewModel.getAllGroups().isEmpty());
        List<ZwaveGroupViewModel.STATE> replies = new ArrayList<>();
        viewModel.notifyOnDataChanged.observeForever(replies::add);

        viewModel.sendOnOffDeviceCmd(new Button(RuntimeEnvironment.getApplication()), 3, true);
        waitFor(() -> !replies.isEmpty());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ZwaveGroupViewModel.STATE.SUCCESS, replies.get(replies.size() - 1));
        assertTrue(viewModel.getAllGroups().first().getDevice_on());
        forgetGateway();
    }

    @Test
    public void unknownCameraAndWrongPasswordFail() {
        CameraFailReasonParseData unknown = new CameraFailReasonParseData(
                send(GroupRequestDataFactory.getGroupAllInfo("GW0000009", AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("secret"))));
        assertEquals(7, unknown.failReason);
        assertNotEquals(0, unknown.responseCode);

        CameraFailReasonParseData wrongPassword = new CameraFailReasonParseData(
                send(GroupRequestDataFactory.getGroupAllInfo(GATEWAY, AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("wrong"))));
        assertEquals(1, wrongPassword.failReason);
        assertEquals(GATEWAY, wrongPassword.cameraId);
    }

    private static ZwaveGroupViewModel selectGateway() {
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId(GATEWAY);
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("secret"));
        Realm.getDefaultInstance().executeTransaction(r -> r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(gateway)));
        return new ZwaveGroupViewModel();
    }

    private static void forgetGateway() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(GroupInfo.class);
            r.delete(SelectCameraInfo.class);
            r.delete(CameraInfo.class);
        });
    }

    private static List<String> names(ZwaveGroupViewModel viewModel) {
        List<String> names = new ArrayList<>();
        for (GroupInfo group : viewModel.getAllGroups()) names.add(group.getRoom_name());
        return names;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 250 && !done.getAsBoolean(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static byte[] send(byte[] request) {
        return (byte[]) GSScSenderObservable.create(6037, request).timeout(5, TimeUnit.SECONDS).blockingFirst();
    }
}
