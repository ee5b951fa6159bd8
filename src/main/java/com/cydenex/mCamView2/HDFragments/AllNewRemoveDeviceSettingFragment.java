package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import io.realm.Realm;

/**
 * Removes a Z-Wave device (the "selectBrand" and "modelName" arguments) from the selected gateway: starts the
 * gateway's removing (command 0), waits for one of its nodes to leave, then reads the gateway's nodes again
 * (command 2) and returns RESULT_OK.
 */
public class AllNewRemoveDeviceSettingFragment extends SVFragment {
    static final int WAIT_FOR_DEVICE_MS = 60000;
    private static final int POLL_MS = 1000;

    private String removedDeviceName = "";
    private String camId;
    private String account;
    private String password;
    private TextView statusText;
    private ArrayList<ZwaveAllInfoData> nodesBeforeInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AllNewRemoveDeviceSettingFragment newInstance(Bundle bundle) {
        AllNewRemoveDeviceSettingFragment fragment = new AllNewRemoveDeviceSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.all_new_device_setting, container, false);
        setSVFragmentView(layoutView);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String brand = args.getString("selectBrand", "");
        String model = args.getString("modelName", "");
        ((TextView) findViewById(R.id.title_txt)).setText(R.string.remove_device);
        ((TextView) findViewById(R.id.device_txt)).setText(brand.isEmpty() ? getString(R.string.other_zwave_device) : brand + " " + model);
        statusText = findViewById(R.id.status_txt);
        ((Button) findViewById(R.id.back_btn)).setOnClickListener(view -> finish());
        Realm realm = Realm.getDefaultInstance();
        SelectCameraInfo selected = realm.where(SelectCameraInfo.class).findFirst();
        CameraInfo gateway = selected.getCameraInfo();
        camId = gateway.getCamId();
        account = gateway.getSave_account();
        password = gateway.getSave_password();
        realm.close();
        statusText.setText(R.string.remove_device_press_button);
        send_zwave_cmd(0);
        return layoutView;
    }

    /** 0 starts removing and waits for a node to leave; 2 reads the gateway's nodes once it has. */
    void send_zwave_cmd(int type) {
        new Thread(() -> {
            if (type == 0) {
                ArrayList<ZwaveAllInfoData> nodes = readNodes();
                if (nodes == null) return;
                nodesBeforeInfo = nodes;
                if (!sendSet(ZwaveRequestDataFactory.removeNode(camId, account, password))) return;
                for (long waited = 0; waited < WAIT_FOR_DEVICE_MS && !isFinishing(); waited += POLL_MS) {
                    nodes = readNodes();
                    if (nodes == null) return;
                    Set<Integer> nodesNow = new HashSet<>();
                    for (ZwaveAllInfoData node : nodes) nodesNow.add(node.node_id);
                    for (ZwaveAllInfoData node : nodesBeforeInfo) {
                        if (!nodesNow.contains(node.node_id)) {
                            removedDeviceName = node.node_name;
                            handler.post(new AllNewRemoveDeviceSettingFragmentDeviceRemovedRunnable(this));
                            return;
                        }
                    }
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                handler.post(() -> {
                    if (!isFinishing()) statusText.setText(R.string.remove_device_timeout);
                });
            } else if (type == 2) {
                if (readNodes() == null) return;
                handler.post(() -> {
                    if (isFinishing()) return;
                    statusText.setText(getString(R.string.remove_device_done, removedDeviceName));
                    setResult(Activity.RESULT_OK);
                    finish();
                });
            }
        }).start();
    }

    /** The gateway's nodes, or null (the failure shown) when it does not answer or refuses. */
    private ArrayList<ZwaveAllInfoData> readNodes() {
        byte[] reply = AllNewAddDeviceSettingFragment.exchange(ZwaveRequestDataFactory.getZwaveAllInfo(camId, account, password));
        if (reply == null || new CameraFailReasonParseData(reply).responseCode != 0) {
            showFailed(reply);
            return null;
        }
        ZwaveParseData parseData = new ZwaveParseData();
        if (parseData.Parse(reply) != 0) {
            showFailed(reply);
            return null;
        }
        return parseData.ZwaveAllInfoDataArray;
    }

    private boolean sendSet(byte[] request) {
        byte[] reply = AllNewAddDeviceSettingFragment.exchange(request);
        if (reply == null || new CameraFailReasonParseData(reply).responseCode != 0) {
            showFailed(reply);
            return false;
        }
        return true;
    }

    /** No reply counts as the connection failing (fail reason 7). */
    private void showFailed(byte[] reply) {
        int failReason = reply == null ? 7 : new CameraFailReasonParseData(reply).failReason;
        handler.post(() -> {
            if (isFinishing()) return;
            statusText.setText(getString(R.string.remove_device_failed_reason, FailCodeConverter.toString(getResources(), failReason)));
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
