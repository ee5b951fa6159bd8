package com.cydenex.mCamView2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SettingsFragmentActivity;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The camera's id and password changed on its settings screen, and a change the screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class CameraIdPasswordTest {

    private static SettingsFragmentActivity open() {
        CameraData cd = new CameraData();
        cd.camId = "123456789";
        cd.name = "Porch";
        cd.password = AESUtils.encryptDecryptString("old-pass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsFragmentActivity.class)
                .putExtra("fragment", "IdPasswordSettings").putExtra("CameraData", cd);
        return Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();
    }

    private static ClearableEditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void changedIdAndPasswordAreReturned() {
        SettingsFragmentActivity activity = open();
        assertEquals("old-pass", field(activity, R.id.password_editText).getText());

        field(activity, R.id.cameraName_editText).editText.setText("Garage");
        field(activity, R.id.camId_editText).editText.setText("9876543210");
        field(activity, R.id.password_editText).editText.setText("new-pass");
        activity.findViewById(R.id.ok_idPasswd).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CameraData changed = (CameraData) shadow.getResultIntent().getSerializableExtra("CameraData");
        // the id field keeps nine digits
        assertEquals("987654321", changed.camId);
        assertEquals("Garage", changed.name);
        assertEquals("new-pass", AESUtils.encryptDecryptString(changed.password));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedCameraKeepsItsNameAndIdWhenItsPasswordIsChanged() {
        CameraInfo saved = new CameraInfo();
        saved.setCamId("123456789");
        saved.setName("Porch");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(saved));
        SettingsFragmentActivity activity = open();

        field(activity, R.id.password_editText).editText.setText("new-pass");
        activity.findViewById(R.id.ok_idPasswd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        realm.executeTransaction(r -> r.delete(CameraInfo.class));
        realm.close();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CameraData changed = (CameraData) shadowOf(activity).getResultIntent().getSerializableExtra("CameraData");
        assertEquals("123456789", changed.camId);
        assertEquals("new-pass", AESUtils.encryptDecryptString(changed.password));
    }

    @Test
    public void anIdThatCannotExistIsRefused() {
        SettingsFragmentActivity activity = open();

        field(activity, R.id.camId_editText).editText.setText("000000000");
        activity.findViewById(R.id.ok_idPasswd).performClick();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("This camera ID does not exist", message.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
