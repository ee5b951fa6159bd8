package com.cydenex.mCamView2.HDFragments;

import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeControlInfo;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home control info page (NewHomeControlInfo, as the camera main page opens it) of the selected home. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeControlInfoFragmentTest {
    private NewHomeControlInfo page;

    @Before
    public void openHome() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            CameraInfo home = new CameraInfo();
            home.setCamId("GW0000002");
            home.setName("Home");
            home.setPassword(AESUtils.encryptDecryptString("1234"));
            r.createObject(SelectCameraInfo.class).setCameraInfo(r.copyToRealmOrUpdate(home));
        });
        realm.close();
        CameraData office = new CameraData();
        office.camId = "GW0000003";
        office.name = "Office";
        ZwaveShareData.instance().camDataArrayList.add(office);
        page = Robolectric.buildActivity(NewHomeControlInfo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clear() {
        ZwaveShareData.instance().camDataArrayList.clear();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(CameraInfo.class);
        });
        realm.close();
    }

    private ClearableEditText nameField() {
        return page.findViewById(R.id.home_name_et);
    }

    @Test
    public void aRenamedHomeIsSaved() {
        assertEquals("Home", nameField().getText());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.update_btn).getVisibility());
        nameField().setText("Villa");
        assertEquals(View.VISIBLE, page.findViewById(R.id.update_btn).getVisibility());

        page.findViewById(R.id.update_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(page.isFinishing());
        Realm realm = Realm.getDefaultInstance();
        assertEquals("Villa", realm.where(CameraInfo.class).equalTo("camId", "GW0000002").findFirst().getName());
        realm.close();
    }

    @Test
    public void thePhonesBackAsksToSaveAChangedNameAndYesSavesIt() {
        nameField().setText("Villa");
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.do_you_want_save),
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        assertFalse(page.isFinishing());

        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(page.isFinishing());
        Realm realm = Realm.getDefaultInstance();
        assertEquals("Villa", realm.where(CameraInfo.class).equalTo("camId", "GW0000002").findFirst().getName());
        realm.close();
    }

    @Test
    public void theExportAsQrCodeChoiceShowsItsWordAndOpensTheCode() {
        View export = page.findViewById(R.id.exportQrcodeLayout);
        export.requestRectangleOnScreen(new Rect(0, 0, export.getWidth(), export.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(((ViewGroup) export).getChildAt(0));
        export.performClick();
        assertEquals(page.getString(R.string.export_gateway_qrcode),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void anotherHomesNameIsRefused() {
        nameField().setText("office");
        page.findViewById(R.id.update_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.home_name_can_not_be_the_same),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("", nameField().getText());
        assertFalse(page.isFinishing());
    }
}
