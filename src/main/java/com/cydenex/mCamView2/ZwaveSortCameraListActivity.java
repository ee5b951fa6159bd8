package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.cydenex.mCamView2.databinding.ActivitySortCameraListBinding;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the saved cameras and gateways, by name and id.
 */
public class ZwaveSortCameraListActivity extends Activity {
    private ActivitySortCameraListBinding binding;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sort_camera_list);
    }

    @Override
    protected void onDestroy() {
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        List<CameraInfo> cameras = new ArrayList<>();
        if (realm == null) realm = Realm.getDefaultInstance();
        for (CameraInfo info : realm.where(CameraInfo.class).findAll()) {
            rows.add(info.getName() == null ? info.getCamId() : info.getName() + " (" + info.getCamId() + ")");
            cameras.add(info);
        }
        binding.cameraList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // A gateway's row opens the gateway's page with the gateway as its "CameraData" extra.
        binding.cameraList.setOnItemClickListener((parent, view, position, id) -> {
            CameraInfo info = cameras.get(position);
            if (CameraUtils.isSupportGateway(info.getModel_id())) {
                CameraData cd = new CameraData();
                cd.camId = info.getCamId();
                cd.name = info.getName();
                cd.save_account = info.getSave_account();
                cd.save_password = info.getSave_password();
                cd.model_id = info.getModel_id();
                startActivity(new Intent(this, NewHomeMainPage.class).putExtra("CameraData", cd));
            } else {
                // Any other camera becomes the selected one, which its main page shows: the
                // doorbell's page for a doorbell, the camera's for the rest, with the privacy
                // state the camera last pushed.
                Realm select = Realm.getDefaultInstance();
                select.executeTransaction(r -> {
                    r.delete(SelectCameraInfo.class);
                    r.createObject(SelectCameraInfo.class).setCameraInfo(info);
                });
                select.close();
                Class<?> page = CameraUtils.isSupportDoorBell(info.getModel_id()) ? NewDoorbellMainPage.class : NewCameraMainPage.class;
                startActivity(new Intent(this, page).putExtra("camIsPrivacy", pushedPrivacy(info.getCamId()))
                        .putExtra("show_sd_playback", 0));
            }
        });
        binding.emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static int pushedPrivacy(String camId) {
        for (CameraData cd : ZwaveShareData.instance().camDataArrayList) {
            if (cd.camId.equals(camId)) return cd.isPrivacy;
        }
        return 0;
    }
}
