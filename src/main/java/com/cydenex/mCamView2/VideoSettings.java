package com.cydenex.mCamView2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.HDFragments.VideoSettingsFragment;
import com.cydenex.utility.CameraTask.OtherSettingVideoInfoTask;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.VideoSettingsData;

import java.util.List;

/**
 * A camera's video settings: reads them from the camera (the "CameraData" extra), then shows them
 * in VideoSettingsFragment, which edits and saves them. vsd_get holds what was read, vsd_set what
 * was last saved.
 */
public class VideoSettings extends FragmentActivity {
    private static final int MSG_VIDEO_SETTINGS = 88;

    public static VideoSettingsData vsd_get;
    public static VideoSettingsData vsd_set;

    private CameraData cd;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            if (msg.what == MSG_VIDEO_SETTINGS) {
                vsd_get = (VideoSettingsData) msg.getData().getSerializable("vsd_get");
                Bundle args = new Bundle();
                args.putSerializable("CameraData", cd);
                args.putSerializable("VideoSettingsData", vsd_get);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.rightFrameLayout, VideoSettingsFragment.newInstance(args), VideoSettingsFragment.class.getName())
                        .commitAllowingStateLoss();
            } else {
                new MsgDialog(VideoSettings.this, R.string.error, R.string.getsettings_get_video_settings_failed, false,
                        R.string.ok, (dialog, which) -> finish()).Show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_fragment_activity);
        cd = getIntent().getExtras() == null ? null : (CameraData) getIntent().getExtras().getSerializable("CameraData");
        if (cd == null) {
            finish();
            return;
        }
        OtherSettingVideoInfoTask task = new OtherSettingVideoInfoTask();
        task.setHandler(handler);
        task.execute(cd);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty() && fragments.get(fragments.size() - 1) instanceof SVFragment) {
            ((SVFragment) fragments.get(fragments.size() - 1)).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
