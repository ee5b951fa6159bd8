package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

/**
 * The stream a camera (the "CameraData" argument) plays on this phone: its main stream (0) or its sub stream (1).
 * Saving keeps the choice with the saved camera and returns the camera with RESULT_OK.
 */
public class MobileSettingsFragment extends SVFragment {
    private CameraData cd;

    public static MobileSettingsFragment newInstance(Bundle bundle) {
        MobileSettingsFragment fragment = new MobileSettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.mobile_settings, container, false);
        setSVFragmentView(layoutView);
        cd = (CameraData) getArguments().getSerializable("CameraData");
        RadioGroup streamGroup = findViewById(R.id.stream_group);
        streamGroup.check(cd.streamingType == 1 ? R.id.sub_stream_rb : R.id.main_stream_rb);
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
        findViewById(R.id.save_btn).setOnClickListener(view -> {
            cd.streamingType = streamGroup.getCheckedRadioButtonId() == R.id.sub_stream_rb ? 1 : 0;
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                CameraInfo info = r.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst();
                if (info != null) info.setStreamingType(cd.streamingType);
            });
            realm.close();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CameraData", cd);
            setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
            finish();
        });
        return layoutView;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
