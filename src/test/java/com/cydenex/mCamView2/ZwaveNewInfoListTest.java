package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import stubs.gssc.GSScPeer;

@RunWith(RobolectricTestRunner.class)
public class ZwaveNewInfoListTest {
    @After
    public void clear() {
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(CameraInfo.class));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void theGatewaysDevicesAreReadWhenThePageOpens() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/zwave_gateway.txt"));
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId("GW0000002");
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("secret"));
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(gateway));
        CameraData cd = new CameraData();
        cd.camId = "GW0000002";
        ZwaveNewInfoList page = Robolectric.buildActivity(ZwaveNewInfoList.class,
                new Intent(RuntimeEnvironment.getApplication(), ZwaveNewInfoList.class).putExtra("CameraData", cd)).setup().get();
        for (int i = 0; i < 200 && page.binding.recyclerView.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page.binding.recyclerView.getAdapter().getItemCount());
        assertEquals("Lamp", ((TextView) page.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.zwaveName)).getText().toString());
    }
}
