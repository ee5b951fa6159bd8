package com.cydenex.mCamView2.HDFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SettingsFragmentActivity;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectSubCameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The camera info page of a home's camera, in the settings screens' host as the home pages open their settings. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeCameraInfoFragmentTest {
    private SettingsFragmentActivity page;

    @Before
    public void openPorchCamera() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            CameraInfo home = camera(r, "GW0000002", "Home");
            NewHomeMainPage.cd = CameraInfoConverter.convertToCameraData(home);
            r.createObject(SelectSubCameraInfo.class).setCameraInfo(camera(r, "CAM000001", "Porch"));
        });
        realm.close();
        page = Robolectric.buildActivity(SettingsFragmentActivity.class,
                new Intent().putExtra("fragment", "NewHomeCameraInfoFragment")).setup().get();
    }

    private static CameraInfo camera(Realm realm, String camId, String name) {
        CameraInfo camera = new CameraInfo();
        camera.setCamId(camId);
        camera.setName(name);
        camera.setHomeId("H1");
        camera.setPassword(AESUtils.encryptDecryptString("1234"));
        return realm.copyToRealmOrUpdate(camera);
    }

    @After
    public void clear() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.delete(SelectSubCameraInfo.class);
            r.delete(CameraInfo.class);
        });
        realm.close();
    }

    private void update() {
        page.findViewById(R.id.update_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewNameIsReturnedWithTheCamera() {
        ClearableEditText name = page.findViewById(R.id.cameraName_editText);
        assertEquals("Porch", name.getText());
        name.setText("Front door");
        update();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        CameraData saved = (CameraData) shadowOf(page).getResultIntent().getSerializableExtra("CameraData");
        assertEquals("Front door", saved.name);
        assertEquals("CAM000001", saved.camId);
    }

    @Test
    public void theIdOfAnotherSavedCameraAndAnotherCamerasNameAreRefused() {
        ((ClearableEditText) page.findViewById(R.id.camId_editText)).setText("GW0000002");
        update();
        assertEquals(page.getString(R.string.addcam_camid_already_exists),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        ((ClearableEditText) page.findViewById(R.id.camId_editText)).setText("CAM000001");
        ((ClearableEditText) page.findViewById(R.id.cameraName_editText)).setText("home");
        update();
        assertEquals(page.getString(R.string.camera_name_can_not_be_the_same),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(page.isFinishing());
    }
}
