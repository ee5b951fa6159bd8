package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.VideoSettingsData;
import com.cydenex.utility.CameraTask.OtherSettingVideoInfoTask;
import com.cydenex.utility.MsgDialog;

/**
 * Reads a camera's (the "CameraData" argument) video settings, then opens them in VideoSettingsFragment; what that
 * page returns (the camera with RESULT_OK once saved) is this page's result.
 */
public class VideoSettingsSelectionFragment extends SVFragment {
    private static final int MSG_VIDEO_SETTINGS = 88;
    private static final int VIDEO_SETTINGS = 1;

    private CameraData cd;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            dismissLoadingDialog();
            if (msg.what == MSG_VIDEO_SETTINGS) {
                Bundle args = new Bundle();
                args.putSerializable("CameraData", cd);
                args.putSerializable("VideoSettingsData", (VideoSettingsData) msg.getData().getSerializable("vsd_get"));
                startFragmentForResult(R.id.rightFrameLayout, VideoSettingsFragment.newInstance(args), VIDEO_SETTINGS);
            } else {
                new MsgDialog(getActivity(), R.string.error, R.string.getsettings_get_video_settings_failed, false,
                        R.string.ok, (dialog, which) -> finish()).Show();
            }
        }
    };

    public static VideoSettingsSelectionFragment newInstance(Bundle bundle) {
        VideoSettingsSelectionFragment fragment = new VideoSettingsSelectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.video_settings_selection, container, false);
        setSVFragmentView(layoutView);
        cd = (CameraData) getArguments().getSerializable("CameraData");
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
        showLoadingDialog();
        OtherSettingVideoInfoTask task = new OtherSettingVideoInfoTask();
        task.setHandler(handler);
        task.execute(cd);
        return layoutView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VIDEO_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
