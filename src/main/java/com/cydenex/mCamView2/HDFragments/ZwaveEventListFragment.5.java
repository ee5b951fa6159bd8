package com.cydenex.mCamView2.HDFragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.DevicePageUtils.DeviceDetailIFace;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraTask.CamreaConnecttionTask;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.ConfigurationSeries.ConfigurationData;
import com.cydenex.utility.ConfigurationSeries.ConfigurationModel;
import com.cydenex.utility.Dialog.WakeupIntervalDialog;
import com.cydenex.utility.MULTICHANNEL_TYPE;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveOTAUpdate.ZwaveFirmwareDownloader;
import com.cydenex.utility.ZwaveParseDataForLiveVideo;
import com.cydenex.utility.ZwaveTask.GetZwaveConfigurationTask;
import com.cydenex.utility.ZwaveTask.ZwaveConfigurationTaskListener;
import com.cydenex.viewmodel.ZwaveEventListViewModel;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import java.util.ArrayList;

public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener,
        ZwaveDeviceUpdateListener.UpdateListener {
    CameraData cd;

    public ZwaveAllInfoData z_Data;
    ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
    CmdClassInfo manufacturerCmdClass;
    ListAdapter listAdapter = new ListAdapter();
    ListView list;

    boolean thread_done;
    Handler resend_cmd_handler;
    ClearableEditText device_name_text;
    Button update_btn;
    Handler handler;
    View functionView;
    ZwaveEventListViewModel viewModel;
    private ConfioListAdapter confioListAdapter;
    public int inputNodeId;
    private ZwaveFirmwareDownloader zwaveFirmwareDownloader;
    private ZwaveDeviceUpdateListener listener;
    private boolean isConfio4R;
    private boolean isGoToBackGround;
    private ArrayList<DeviceDetailIFace> multichannelList;
    private MULTICHANNEL_TYPE multichannelType;

    /**
     * The checkbox choice is saved before the interval dialog opens, so the warning is skipped
     * next time.
     */
    private void onWakeupWarningConfirmed(CheckBox checkBox, WakeupIntervalDialog wakeupIntervalDialog, DialogInterface dialog, int which){
        if (checkBox.isChecked()) {
            AppUtils.saveNotShowWakeupWarning(getActivity());
        }
        wakeupIntervalDialog.show();
    }

    private void updateWakeupTimeDisplay(int wakeupTime){
        TextView wakeupTimeText = functionView.findViewById(R.id.wakeupTimeText);
        wakeupTimeText.setText(formatSec(wakeupTime));
    }

    /**
     * Returns hours and minutes as HH:MM, and leftover seconds are dropped. For example, 3725
     * gives 01:02 and 59 gives 00:00.
     */
    private String formatSec(int sec){
        int hour = 0;
        int min = 0;
        if (sec >= 3600) {
            hour = sec / 3600;
            min = (sec % 3600) / 60;
        } else {
            min = sec / 60;
        }

        return String.format("%02d:%02d", hour, min);
    }

    private void checkUserAuthority() {
        // Restrictions apply only to gateways that support user management. Otherwise every
        // control stays visible and the name stays editable.
        if (CameraUtils.isSupportUserManagement(cd)) {
            if (!AuthorityUtils.isUserCanModify(viewModel.getUserAuthority())) {
                functionView.findViewById(R.id.rename_multi_layout).setVisibility(View.GONE);
                functionView.findViewById(R.id.configuration_layout).setVisibility(View.GONE);
                functionView.findViewById(R.id.configurationSettingBtn).setVisibility(View.GONE);
                functionView.findViewById(R.id.airc_layout).setVisibility(View.GONE);
                functionView.findViewById(R.id.change_room_layout).setVisibility(View.GONE);
                // The name field stays shown but cannot be edited.
                device_name_text.setEnabled(false);
            }
        }
    }

    private void getZdata() {
        // The loading dialog is shown before the view model request starts.
        showLoadingDialog();
        viewModel.getDeviceInfoById(cd, inputNodeId);
    }

    private void getZdataforAbusConfiguration( ArrayList<ConfigurationData> configList , String model){
        showLoadingDialog();
        viewModel.getDeviceInfoByIdforAbusConfiguration(cd, inputNodeId);
        // The observer fires once the re-read for the configuration finishes. It reloads all
        // cached state before the configuration is fetched.
        viewModel.getRegetDeviceforAbusConfigFinishEvent().observe(this, state -> {
            manufacturerCmdClass = viewModel.getDeviceInfoManufacturerIdFromRealm(cd.camId, inputNodeId);
            updateDeviceSignalStrength();
            z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
            cmd_Status_list = z_Data.cmd_Status_list;
            // The adapter row count is kept in step with the list it reads from.
            listAdapter.count = cmd_Status_list.size();
            if(isConfio4R || multichannelType != MULTICHANNEL_TYPE.NONE){
                multichannelList = viewModel.getSplitListForDevice();
                confioListAdapter.count = multichannelList.size();
            }
            device_name_text.setText(z_Data.node_name);
            refreshList();
            checkIsAddFromAnotherGateway();
            // The configuration request starts 500 ms after the data reload.
            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> {
                        // Model SHBW10000 stores its configuration values as two bytes and
                        // afterwards syncs its multichannel actions.
                        boolean needToSaveTwoBytes = model.equals("SHBW10000");
                        new GetZwaveConfigurationTask(cd, z_Data.node_id, viewModel.getDeviceInfo(cd.camId,z_Data.node_id), configList ,needToSaveTwoBytes,  new ZwaveConfigurationTaskListener() {
                                    @Override
                                    public void zwaveGetConfigurationListener(ArrayList<ConfigurationModel> arrayList) {
                                        if (arrayList != null) {
                                            viewModel.saveConfigurationModel(arrayList,cd,z_Data);
                                        }
                                        if (model.equals("SHBW10000")){
                                            viewModel.doSyncNeuronActionForMultichannel(cd, z_Data.node_id);
                                        }
                                        // This pairs with showLoadingDialog at the top of the
                                        // method. The dialog closes only after the configuration
                                        // callback arrives, even when arrayList is null.
                                        hideLoadingDialog();
                                    }

                                    @Override
                                    public void onZwaveConfiguration(Boolean result) {

                                    }
                                });
                    }, 500);
        });//end observer
    }

    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState state, byte[] msg, ZwaveDeviceUpdateListener.DeviceType deviceType) {
        switch (state){
            case UPDATE:
                if (msg != null) {
                    // Only frames longer than 14 bytes are parsed. Shorter or null messages are
                    // ignored.
                    if (msg.length > 14) {
                        ZwaveParseDataForLiveVideo parseData = new ZwaveParseDataForLiveVideo();
                        parseData.Parse(msg);
                        // Updates for other nodes on the same gateway are ignored. Only this
                        // fragment's inputNodeId triggers a refresh.
                        if (parseData.zd_live.node_id == inputNodeId){
                            // The reload from Realm runs 100 ms later on the button's UI thread.
                            update_btn.postDelayed( () -> {
                                z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
                                listAdapter.count = z_Data.cmd_Status_list.size();
                                // The split list and its adapter exist only for Confio 4R or
                                // multichannel devices. Other devices leave confioListAdapter
                                // untouched.
                                if(isConfio4R || multichannelType != MULTICHANNEL_TYPE.NONE){
                                    multichannelList = viewModel.getSplitListForDevice();
                                    confioListAdapter.count = multichannelList.size();
                                }
                                refreshList();
                            },100);
                        }
                    }
                }
                break;
            case FORCE_UPDATE_DEVICE:
                // Forced updates skip the node filter and always reload this node's data.
                update_btn.postDelayed( () -> {
                    z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
                    listAdapter.count = z_Data.cmd_Status_list.size();
                    if(isConfio4R || multichannelType != MULTICHANNEL_TYPE.NONE){
                        multichannelList = viewModel.getSplitListForDevice();
                        confioListAdapter.count = multichannelList.size();
                    }
                    refreshList();
                },100);
                break;
            case RECONNECT:
                // Posted to the main looper so the connection setup runs on the UI thread whatever
                // thread reported the reconnect.
                new Handler(Looper.getMainLooper()).post( () -> connectStart());
                break;
            default:
                break;
        }
    }

    private void connectStart () {
        // Without a stored password, the one from the main page's current camera is used and saved
        // for this camera id.
        if (cd.password == null) {
            cd.password = NewHomeMainPage.cd.password;
            viewModel.updateVideoPasswordByCamId(cd.camId, cd.password);
        }
        handler = new Handler();
        // The connection task starts one second later with the current user authority.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CamreaConnecttionTask CCT = new CamreaConnecttionTask();
                CCT.setAuthority(viewModel.getCurrentAuthority());
                CCT.execute(cd);
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        NewHomeListPage.skip_check_network = true;
        connectStart();

        // A page that has already been stopped once closes on return. connectStart above has still
        // been scheduled by then.
        if (isGoToBackGround){
            finish();
        } else {
            // Registers before auto update starts, so updates reach deviceUpdateStatus. Auto
            // update begins one second later.
            listener.registerUpdateState(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.startAutoUpdate();
                }
            }, 1000);
        }
        super.onResume();

        Log.d("mCamView-ZwaveEventList", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Unregisters on every stop, pairing with the registration in onResume.
        listener.unRegisterUpdateState(this);

        PowerManager powerManager = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20. Older releases fall back to isScreenOn for the same
        // check.
        if (Build.VERSION.SDK_INT >= 20) {
            // API 20 change
            if (!powerManager.isInteractive()){ // if screen is not interactive, from background
                thread_done = Boolean.valueOf(true);
                // Reached only when the screen is off at stop. The flag ends the worker loop and
                // pending resend callbacks are dropped before the page closes.
                Button_parse.interrupted();

                if (resend_cmd_handler != null) {
                    resend_cmd_handler.removeCallbacksAndMessages(null);
                }
                finish();
            }
        } else {
            if (!powerManager.isScreenOn()){ // if screen is not interactive, from background
                thread_done = Boolean.valueOf(true);
                Button_parse.interrupted();

                if (resend_cmd_handler != null) {
                    resend_cmd_handler.removeCallbacksAndMessages(null);
                }
                finish();
            }
        }

        // Any running firmware download is cancelled when the page stops.
        if (zwaveFirmwareDownloader != null){
            zwaveFirmwareDownloader.cancal();
        }

        // Set on every stop, so the next onResume finishes this page instead of re-registering for
        // updates.
        isGoToBackGround = true;

        super.onStop();
    }
}
