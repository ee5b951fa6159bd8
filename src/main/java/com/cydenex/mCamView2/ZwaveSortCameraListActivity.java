package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.cydenex.mCamView2.databinding.ActivitySortCameraListBinding;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the saved cameras and gateways, by name and id.
 */
public class ZwaveSortCameraListActivity extends Activity {
    private ActivitySortCameraListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sort_camera_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        for (CameraInfo info : realm.where(CameraInfo.class).findAll()) {
            rows.add(info.getName() == null ? info.getCamId() : info.getName() + " (" + info.getCamId() + ")");
        }
        realm.close();
        binding.cameraList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        binding.emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
