package com.cydenex.mCamView2.DoorbellUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.playbackData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import java.util.ArrayList;

import io.realm.Realm;

/**
 * The doorbells of the home that record to the cloud, to choose whose recordings to see: the chosen
 * doorbell's list is fetched from the cloud into pbDataArray and its calendar opens.
 */
public class DoorBellInfoListFragment extends SVFragment {
    /** The recordings of the doorbell chosen last, which CalendarDoorBellFragment shows. */
    public static ArrayList<playbackData> pbDataArray = new ArrayList<>();

    private final ArrayList<CameraInfo> doorbells = new ArrayList<>();

    public static DoorBellInfoListFragment newInstance(Bundle bundle) {
        DoorBellInfoListFragment fragment = new DoorBellInfoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        list.setId(R.id.list);
        list.setBackgroundColor(getResources().getColor(android.R.color.white));
        setSVFragmentView(list);
        Realm realm = Realm.getDefaultInstance();
        SelectCameraInfo selected = realm.where(SelectCameraInfo.class).findFirst();
        ArrayList<String> names = new ArrayList<>();
        if (selected != null && selected.getCameraInfo() != null) {
            String homeId = selected.getCameraInfo().getCamId();
            ArrayList<CameraInfo> cameras = new ArrayList<>();
            cameras.add(selected.getCameraInfo());
            for (CameraInfo camera : realm.where(CameraInfo.class).equalTo("homeId", homeId).findAll()) {
                if (!camera.getCamId().equals(homeId)) cameras.add(camera);
            }
            for (CameraInfo camera : cameras) {
                if (CameraUtils.isSupportDoorBell(camera.getModel_id()) && !CameraUtils.isDoorBellWithOutCloud(camera.getModel_id())) {
                    doorbells.add(camera);
                    names.add(camera.getName());
                }
            }
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> open(doorbells.get(position), ((ViewGroup) list.getParent()).getId()));
        return list;
    }

    private void open(CameraInfo doorbell, int containerId) {
        showLoadingDialog();
        String name = doorbell.getName();
        new DoorBellGetPlaybackTask(doorbell.getCamId(), new DoorBellGetPlaybackTask.Callback() {
            @Override
            public void onComplete(ArrayList<DoorBellPlaybackData> data) {
                ArrayList<playbackData> recordings = new ArrayList<>();
                for (DoorBellPlaybackData item : data) {
                    playbackData pd = CalendarDoorBellFragment.toPlaybackData(item);
                    if (pd != null) recordings.add(pd);
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    dismissAllLoadingDialog();
                    if (isFinishing()) return;
                    if (recordings.isEmpty()) {
                        new AlertCustomDialog(getActivity()).setMessage(R.string.aws_no_data)
                                .setPositiveButton(R.string.ok, null).setCancelButtonGone().create().show();
                        return;
                    }
                    pbDataArray.clear();
                    pbDataArray.addAll(recordings);
                    Bundle bundle = new Bundle();
                    bundle.putString("cameraName", name);
                    startFragment(containerId, CalendarDoorBellFragment.newInstance(bundle));
                });
            }

            @Override
            public void onError(Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    dismissAllLoadingDialog();
                    if (isFinishing()) return;
                    new AlertCustomDialog(getActivity()).setMessage(getResources().getString(R.string.aws_get_list_fail))
                            .setPositiveButton(R.string.yes, null).setCancelButtonGone().create().show();
                });
            }
        }).excute();
    }
}
