package com.cydenex.mCamView2;

import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter;
import com.cydenex.utility.AESUtils;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenex.viewmodel.models.CameraGroupInfo;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraGroupInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.SelectSubCameraInfo;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;
import stubs.server.VendorServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app with Robolectric as its host. Without -Dactivity it
 * starts the manifest's launcher activity, as tapping the icon would, and follows the screens it
 * opens; -Dactivity=Name opens that screen as `am start` would, with -Dcamera=id,account,password[,videoPassword[,homeId]]
 * (saved to Realm first, as the add-camera code would: kept scrambled by AESUtils.encryptDecryptString,
 * as the app keeps them; and passed as the "CameraData" extra; several
 * cameras joined by ';' are all saved and form the camera group the four-channel view shows) and
 * -Dextras=key=value;key=value; -Dtap=id,id taps views of the first screen. Prints each screen's texts (not those a
 * screen drawn over them hides) and writes
 * its PNG under target/screens.
 * The stand-in vendor server (stubs/) answers the app's downloads, and the stand-in GSSc peer the
 * app's camera and gateway requests: it starts from the state file -Dpeer=file (stubs/gssc/state.txt
 * by default) and knows the -Dcamera camera; -Devent="port msgType version type=value ..." has it
 * send that event to the app once the first screen is up.
 */
@RunWith(CalendarTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final int MAX_SCREENS = 5;
    /** The size of a camera's feature bits, as the add-camera code stores them (all off here). */
    private static final int FUNCTION_BITS_SIZE = 7;

    @Test
    public void start() throws Exception {
        VendorServer.start();
        GSScPeer.start(Paths.get(System.getProperty("peer", "stubs/gssc/state.txt")));
        try {
            run();
        } finally {
            GSScPeer.stop();
        }
    }

    private void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RemotePlaybackGetter.getInstance().setContext(RuntimeEnvironment.getApplication()); // as the splash screen does
        Intent intent = firstIntent();
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(clazz, intent).setup().get();
            if (screen == 1 && !System.getProperty("event", "").isEmpty()) GSScPeer.sendEvent(System.getProperty("event"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            show(screen, activity, "");
            if (screen == 1) tap(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity();
            if (!activity.isFinishing()) break;
        }
    }

    private Intent firstIntent() throws ClassNotFoundException {
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!name.contains(".")) name = "com.cydenex.mCamView2." + name;
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        String camera = System.getProperty("camera", "");
        if (!camera.isEmpty()) {
            CameraData first = null;
            List<CameraInfo> saved = new ArrayList<>();
            Realm realm = Realm.getDefaultInstance();
            for (String one : camera.split(";")) {
                String[] parts = one.split(",", -1);
                CameraData cd = new CameraData();
                cd.camId = parts[0];
                String account = parts.length > 1 ? parts[1] : "", password = parts.length > 2 ? parts[2] : "";
                cd.save_account = AESUtils.encryptDecryptString(account);
                cd.save_password = AESUtils.encryptDecryptString(password);
                cd.password = AESUtils.encryptDecryptString(parts.length > 3 ? parts[3] : password);
                cd.homeId = parts.length > 4 ? parts[4] : cd.camId;
                cd.function_bits = new byte[FUNCTION_BITS_SIZE];
                CameraInfo info = new CameraInfo();
                info.setCamId(cd.camId);
                info.setSave_account(cd.save_account);
                info.setSave_password(cd.save_password);
                info.setPassword(cd.password);
                info.setHomeId(cd.homeId);
                info.setFunction_bits(cd.function_bits);
                realm.executeTransaction(r -> saved.add(r.copyToRealmOrUpdate(info)));
                GSScPeer.addCamera(cd.camId, account, password);
                if (first == null) first = cd;
            }
            // the cameras given form the camera group picked for the four-channel live view
            realm.executeTransaction(r -> {
                r.delete(SelectCameraGroupInfo.class);
                CameraGroupInfo group = r.createObject(CameraGroupInfo.class);
                group.getCameraInfos().addAll(saved);
                r.createObject(SelectCameraGroupInfo.class).setSelectCameraGroupInfo(group);
                // the first camera is the one the list selected (a home's pages read it), a second one the home's
                // camera picked for its camera info page
                r.delete(SelectCameraInfo.class);
                r.createObject(SelectCameraInfo.class).setCameraInfo(saved.get(0));
                if (saved.size() > 1) r.createObject(SelectSubCameraInfo.class).setCameraInfo(saved.get(1));
            });
            realm.close();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CameraData", first);
            intent.putExtras(bundle);
        }
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            // the admin account and password a screen is handed, as the app keeps them (cd.save_password)
            intent.putExtra(key, key.equals("admin_account") || key.equals("admin_pw") ? AESUtils.encryptDecryptString(value) : value);
        }
        return intent;
    }

    /** -Dtap=id,id: taps those views of the first screen in turn, as the user would, and shows it after each. */
    private void tap(Activity activity) throws Exception {
        for (String id : System.getProperty("tap", "").split(",")) {
            if (id.isEmpty()) continue;
            activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
            for (int wait = 0; wait < 100; wait++) { // the peer's replies come on other threads
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            show(1, activity, "-" + id);
        }
    }

    private void show(int screen, Activity activity, String step) throws IOException {
        System.out.println("== Screen " + screen + step + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        write(root, "screen" + screen + "-" + activity.getClass().getSimpleName() + step);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- Dialog:");
            printTexts(dialog.getWindow().getDecorView());
            write(dialog.getWindow().getDecorView(), "screen" + screen + step + "-dialog");
        }
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                boolean covered = false; // a screen drawn over it: its texts are not seen
                for (int j = i + 1; j < group.getChildCount() && !covered; j++) covered = covers(group.getChildAt(j), group.getChildAt(i));
                if (!covered) printTexts(group.getChildAt(i));
            }
        }
    }

    /** The view, or one inside it, is opaque and lies over all of the other. */
    private static boolean covers(View view, View other) {
        if (!view.isShown()) return false;
        Rect area = new Rect(), under = new Rect();
        view.getGlobalVisibleRect(area);
        if (view.getBackground() != null && view.getBackground().getOpacity() == PixelFormat.OPAQUE
                && (!other.getGlobalVisibleRect(under) || area.contains(under))) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (covers(((ViewGroup) view).getChildAt(i), other)) return true;
        }
        return false;
    }

    private void write(View view, String name) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [picture: " + file.getPath() + "]");
    }
}
