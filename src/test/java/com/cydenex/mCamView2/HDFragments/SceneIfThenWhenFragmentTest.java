package com.cydenex.mCamView2.HDFragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SettingsFragmentActivity;
import com.cydenex.mCamView2.ZwaveSceneIfThenWhenTest;
import com.cydenex.models.Scene;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.scene.SelectSceneInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;

/** The scene's page as fragments (tablets): a condition and an action picked on stacked fragments, then saved. */
@RunWith(RobolectricTestRunner.class)
public class SceneIfThenWhenFragmentTest {
    @Before
    public void gatewayAndScene() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/scene.txt"));
        ZwaveSceneIfThenWhenTest.selectGatewayAndScene("secret");
    }

    @After
    public void clear() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.delete(SelectSceneInfo.class);
        });
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void cameraMotionStartsRecordingAndIsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsFragmentActivity.class).putExtra("fragment", "SceneIfThenWhenFragment");
        Activity activity = Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();

        activity.findViewById(R.id.add_if).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.zwave_camera_button).performClick();
        ZwaveSceneIfThenWhenTest.row(activity, R.id.select_list, activity.getString(R.string.scene_camera_motion, ZwaveSceneIfThenWhenTest.GATEWAY)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.if_list)).getChildCount());

        activity.findViewById(R.id.add_then).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.zwave_camera_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.then_list)).getChildCount());

        activity.findViewById(R.id.zwave_save).performClick();
        ZwaveSceneIfThenWhenTest.waitFor(activity::isFinishing);
        Scene saved = new Scene(ZwaveSceneIfThenWhenTest.storedSceneRecord());
        assertEquals(1, saved.eventCmdStatusList.get(0).camera_value);
        assertEquals(1, saved.actionCmdStatusList.get(0).camera_value);
    }
}
