package com.cydenex.mCamView2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * The saved cameras as tiles (CamListChild), one a camera, by name and picture.
 */
public class CameraListActivity extends Activity {
    /** The height of the phone's status bar, which the live screens leave free. */
    public static int statusBarHeight;

    /** The blurred tile picture of each camera (by camera id) in privacy mode, made again once dropped. */
    public static java.util.HashMap<String, Bitmap> blur_bitmap_map = new java.util.HashMap<>();

    /** Runs the tiles' view changes on the list's thread. */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /** The tiles ticked for removal in edit mode. */
    ArrayList<View> removeList = new ArrayList<>();
    /** The picture a camera without its own shows; the tiles are sized from it. */
    Bitmap mIcon;
    ZwaveShareData shareData = ZwaveShareData.instance();
    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_list_activity);
        listLayout = findViewById(R.id.camera_list_layout);
        mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.default_camera_icon);
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        listLayout.removeAllViews();
        removeList.clear();
        Realm realm = Realm.getDefaultInstance();
        for (CameraInfo info : realm.where(CameraInfo.class).findAll()) {
            CamListChild tile = new CamListChild(this, this, mIcon);
            tile.setAttr(CameraInfoConverter.convertToCameraData(info));
            listLayout.addView(tile);
        }
        realm.close();
    }

    /** The name of the network the phone was last connected to ("" when none). */
    public static String last_connection_name = "";

    /** Tells libGSSc that the phone changed networks, so it finds its cameras again. */
    public static void UpdateNic() {
        NativeGSSc.native_chage_network_for_sdcard(1);
    }
}
