package com.cydenex.mCamView2.HDFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.OtherSettingsUpgrade;
import com.cydenex.mCamView2.OtherSettingsinformation;
import com.cydenex.mCamView2.OtherSettingsnetworkWifiAddAP;
import com.cydenex.mCamView2.OtherSettingsscheduleNasCloud;
import com.cydenex.mCamView2.OtherSettingsscheduleSD;
import com.cydenex.mCamView2.R;

/** The camera settings of a camera (the "CameraData" argument): each opens its settings screen for that camera. */
public class OtherSettingsFragment extends SVFragment {
    private CameraData cd;

    public static OtherSettingsFragment newInstance(Bundle bundle) {
        OtherSettingsFragment fragment = new OtherSettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.other_settings_menu, container, false);
        setSVFragmentView(layoutView);
        cd = (CameraData) getArguments().getSerializable("CameraData");
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
        open(R.id.info_bt, OtherSettingsinformation.class);
        open(R.id.upgrade_bt, OtherSettingsUpgrade.class);
        open(R.id.sd_card_bt, OtherSettingsscheduleSD.class);
        open(R.id.nas_cloud_bt, OtherSettingsscheduleNasCloud.class);
        open(R.id.wifi_bt, OtherSettingsnetworkWifiAddAP.class);
        return layoutView;
    }

    private void open(int buttonId, Class<?> screen) {
        findViewById(buttonId).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("CameraData", cd);
            startActivity(new Intent(getActivity(), screen).putExtras(bundle));
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
