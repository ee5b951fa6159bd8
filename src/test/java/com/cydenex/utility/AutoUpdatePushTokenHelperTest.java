package com.cydenex.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydenex.viewmodel.models.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import stubs.server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdatePushTokenHelperTest {

    private static void saveCamera(Realm realm, String camId, String registerId) {
        CameraInfo info = new CameraInfo();
        info.setCamId(camId);
        info.setRegisterId(registerId);
        realm.copyToRealmOrUpdate(info);
    }

    private static String tokenOf(String camId) {
        return Realm.getDefaultInstance().where(CameraInfo.class).equalTo("camId", camId).findFirst().getRegisterId();
    }

    @Test
    public void camerasUnderAnOldTokenMoveToTheCurrentOneThroughThePushServer() throws Exception {
        VendorServer.start();
        Context context = RuntimeEnvironment.getApplication();
        FcmToken.give(context, "NEW-TOKEN");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.where(CameraInfo.class).findAll().deleteAllFromRealm();
            saveCamera(r, "OLD1", "OLD-TOKEN");
            saveCamera(r, "OLD2", "OLD-TOKEN");
            saveCamera(r, "NONE", "");
        });
        CountDownLatch done = new CountDownLatch(1);
        new AutoUpdatePushTokenHelper(context, done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("NEW-TOKEN", tokenOf("OLD1"));
        assertEquals("NEW-TOKEN", tokenOf("OLD2"));
        // a camera never registered for push stays so
        assertEquals("", tokenOf("NONE"));
    }
}
