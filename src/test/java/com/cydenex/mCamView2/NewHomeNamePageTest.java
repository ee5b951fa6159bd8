package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Paths;

import stubs.gssc.GSScPeer;

@RunWith(RobolectricTestRunner.class)
public class NewHomeNamePageTest {
    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/home.txt"));
    }

    @After
    public void clear() {
        ZwaveShareData.instance().camDataArrayList.clear();
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(CameraInfo.class));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    /** Names the home, adds its control on the next page and hands the page's result back. */
    private static NewHomeNamePage nameHomeAndAddControl(String name) {
        NewHomeNamePage page = Robolectric.buildActivity(NewHomeNamePage.class,
                new Intent(RuntimeEnvironment.getApplication(), NewHomeNamePage.class)).setup().get();
        ((ClearableEditText) page.findViewById(R.id.home_name_et)).editText.setText(name);
        page.findViewById(R.id.ok_bt).performClick();
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(16, next.requestCode);
        assertEquals(name, ((CameraData) next.intent.getSerializableExtra("CameraData")).name);

        NewUseForItemlAddCamera add = Robolectric.buildActivity(NewUseForItemlAddCamera.class, next.intent).setup().get();
        ((EditText) add.findViewById(R.id.add_cam_id_et)).setText("GW0000003");
        ((EditText) add.findViewById(R.id.add_cam_account_et)).setText("admin");
        ((EditText) add.findViewById(R.id.add_cam_password_et)).setText("secret");
        add.findViewById(R.id.ok_bt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(page).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        return page;
    }

    @Test
    public void theNamedHomeIsSavedOnceItsControlAnswers() throws Exception {
        NewHomeNamePage page = nameHomeAndAddControl("Beach house");
        for (int i = 0; i < 300 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        CameraData home = (CameraData) shadowOf(page).getResultIntent().getSerializableExtra("CameraData");
        assertEquals("GW0000003", home.camId);
        assertEquals(210, home.model_id);
        CameraInfo saved = Realm.getDefaultInstance().where(CameraInfo.class).equalTo("camId", "GW0000003").findFirst();
        assertEquals("Beach house", saved.getName());
        assertEquals("GW0000003", saved.getHomeId());
    }

    @Test
    public void aControlAlreadySavedIsNotAddedAgain() {
        CameraInfo existing = new CameraInfo();
        existing.setCamId("GW0000003");
        existing.setName("Old home");
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(existing));
        NewHomeNamePage page = nameHomeAndAddControl("Beach house");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getResultIntent());
        assertEquals("Old home", Realm.getDefaultInstance().where(CameraInfo.class).equalTo("camId", "GW0000003").findFirst().getName());
    }
}
