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
import com.cydenex.GSSc.GSScSenderObservable;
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
 * Adds a Z-Wave device (the "selectBrand" and "modelName" arguments; "s2Code", an S2 device's key, when known)
 * to the selected gateway: starts the gateway's adding (command 0), waits for a node it did not have, then reads
 * the gateway's nodes again (command 2) and returns RESULT_OK with the new device's name.
 */
public class AllNewAddDeviceSettingFragment extends SVFragment {
    static final int WAIT_FOR_DEVICE_MS = 60000;
    private static final int POLL_MS = 1000;
    private static final int REPLY_TIMEOUT_MS = 10000;

    String addedDeviceName = "";
    String get_node_name = "";
    private String camId;
    private String account;
    private String password;
    private String s2Code;
    private TextView statusText;
    private final Set<Integer> nodesBefore = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AllNewAddDeviceSettingFragment newInstance(Bundle bundle) {
        AllNewAddDeviceSettingFragment fragment = new AllNewAddDeviceSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.all_new_device_setting, container, false);
        setSVFragmentView(layoutView);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        s2Code = args.getString("s2Code", "");
        String brand = args.getString("selectBrand", "");
        String model = args.getString("modelName", "");
        ((TextView) findViewById(R.id.title_txt)).setText(R.string.add_device);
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
        statusText.setText(R.string.add_device_press_button);
        send_zwave_cmd(0);
        return layoutView;
    }

    /** 0 starts adding and waits for the new node; 2 reads the gateway's nodes once the device is in. */
    void send_zwave_cmd(int type) {
        new Thread(() -> {
            if (type == 0) {
                ArrayList<ZwaveAllInfoData> nodes = readNodes();
                if (nodes == null) return;
                for (ZwaveAllInfoData node : nodes) nodesBefore.add(node.node_id);
                if (!sendSet(ZwaveRequestDataFactory.addNode(camId, account, password, s2Code))) return;
                for (long waited = 0; waited < WAIT_FOR_DEVICE_MS && !isFinishing(); waited += POLL_MS) {
                    nodes = readNodes();
                    if (nodes == null) return;
                    for (ZwaveAllInfoData node : nodes) {
                        if (!nodesBefore.contains(node.node_id)) {
                            get_node_name = node.node_name;
                            handler.post(new AllNewAddDeviceSettingFragmentDeviceAddedRunnable(this));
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
                    if (!isFinishing()) statusText.setText(R.string.add_device_timeout);
                });
            } else if (type == 2) {
                if (readNodes() == null) return;
                handler.post(() -> {
                    if (isFinishing()) return;
                    statusText.setText(getString(R.string.add_device_done, addedDeviceName));
                    setResult(Activity.RESULT_OK);
                    finish();
                });
            }
        }).start();
    }

    /** The gateway's nodes, or null (the failure shown) when it does not answer or refuses. */
    private ArrayList<ZwaveAllInfoData> readNodes() {
        byte[] reply = exchange(ZwaveRequestDataFactory.getZwaveAllInfo(camId, account, password));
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
        byte[] reply = exchange(request);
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
            statusText.setText(getString(R.string.add_device_failed, FailCodeConverter.toString(getResources(), failReason)));
        });
    }

    static byte[] exchange(byte[] request) {
        return GSScSenderObservable.exchange(request, REPLY_TIMEOUT_MS);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
