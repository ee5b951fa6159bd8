package com.cydenex.mCamView2.HDFragments.OtherSettings;

import android.os.Bundle;

/**
 * A doorbell's cloud recording settings, offered when the cloud holds no recording of it: the
 * camera's NAS and cloud recording settings (arguments CameraData, admin_account, admin_pw).
 */
public class AwsRecordingSettingFragment extends NasCloudSettingFragment {
    public static AwsRecordingSettingFragment newInstance(Bundle args) {
        AwsRecordingSettingFragment fragment = new AwsRecordingSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
