package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.ZwaveApi.DeviceSignalStrength;
import com.cydenex.mCamView2.AvIrExtenderLearn;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.DevicePageUtils.DeviceDetailIFace;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveAssociation.ZwaveAssociationFragment;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MasterCodeDialog;
import com.cydenex.utility.Dialog.WakeupIntervalDialog;
import com.cydenex.utility.MULTICHANNEL_TYPE;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.ZmoteLearnPanel;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.viewmodel.ZwaveEventListViewModel;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import java.util.ArrayList;
import java.util.List;

public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {

    Button update_btn;
    ToggleButton abusAyncStatus;
    ClearableEditText device_name_text;

    TextView zwave_event_title;
    String get_node_name;
    int get_node_name_len;
    ArrayList<ZwaveAllInfoData> node_list;
    ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
    ListAdapter listAdapter = new ListAdapter();
    public ZwaveAllInfoData z_Data;

    public int parse_position;
    public ZwaveParseData zData_get = new ZwaveParseData();
    View functionView;
    boolean thread_done;
    boolean rename;
    boolean isWaitReName;
    boolean isPushChanged;
    boolean is_save_change_finish;

    Bundle bundle;
    CameraData cd;
    public int inputNodeId;
    LinearLayout removeDeviceLayout;
    TextView removeDeviceMode;
    private int delaySetpointValue;
    private boolean isConfio4R;
    private ArrayList<DeviceDetailIFace> multichannelList;
    private ConfioListAdapter confioListAdapter;
    private MULTICHANNEL_TYPE multichannelType;
    CmdClassInfo manufacturerCmdClass;
    private int currentWakeInterval;
    ZwaveEventListViewModel viewModel;
    private ZmoteLearnPanel zmoteLearnPanelDialog;
    private Handler airLearnHandler;
    private Handler msgParseHandler;

    /**
     * The mask is always read from z_Data, not from the device argument, so both must describe the
     * same node.
     */
    private int checkEndpointCounts(ZwaveAllInfoData device, MULTICHANNEL_TYPE multichannelType) {
        switch (multichannelType) {
            case SWITCH_BINARY: {
                int count = 0;
                // With no extension mask set, every binary endpoint the device reports counts;
                // otherwise only endpoints whose bit is set in the mask count.
                if (z_Data.extensionChannelNumbers == 0) {
                    return device.isMulti;
                }
                // Bit i of extensionChannelNumbers marks endpoint i. For example, mask 0b1011 with
                // isMulti 4 gives a count of 3.
                for (int i = 0; i < device.isMulti; i++)
                    if ((z_Data.extensionChannelNumbers >> i & 0x01) > 0) count += 1;
                return count;
            }
            case SWITCH_LEVEL:
                // A zero mask for level endpoints means all isMultiLevel endpoints are counted,
                // the same as the binary case.
                if (z_Data.extensionChannelNumbers == 0) {
                    return device.isMultiLevel;
                }
                int count = 0;
                for (int i = 0; i < device.isMultiLevel; i++)
                    if ((z_Data.extensionChannelNumbers >> i & 0x01) > 0) count += 1;
                return count;
        }
        // Any other multichannel type has no countable endpoints here, so the result is 0.
        return 0;
    }

    private void backEvent() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        Log.i("mCamView-ZwaveEventList", "temperature = " + cd.temperature_scale_is_Celsius);
        bundle.putSerializable("CameraData", cd);
        bundle.putInt("fromEvent", 1);
        intent.putExtras(bundle);
        // The result is set before the save prompt, so the caller gets the current CameraData
        // however the screen closes.
        setResult(Activity.RESULT_OK, intent);
        // A visible update button means there are unsaved edits. Answering yes saves them first,
        // and the screen closes only after the save path finishes.
        if (update_btn.getVisibility() == View.VISIBLE) {

            new AlertCustomDialog(getActivity()).
                    setMessage(R.string.do_you_want_save).
                    setPositiveButton(R.string.yes, ((dialog, which) -> {
                        checkAndUpdateDeviceInformation();
                    })).setNegativeButton(R.string.no, ((dialog, which) -> {
                        finish();
                    })).create().show();

        } else {
            dismissAllLoadingDialog();

            finish();
        }
    }

    private void createSelectChannelToLearn() {
        // Builds the channel picker used before IR learning. Spinner positions match subCmdList
        // indexes one to one.
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.multichannel_endpoint_layout, null);
        View divider = dialogView.findViewById(R.id.learn_msg);
        divider.setVisibility(View.GONE);
        ((View)dialogView.findViewById(R.id.choose_learn_channel_layout)).setVisibility(View.VISIBLE);
        ((View)dialogView.findViewById(R.id.multichannel_choose_layout)).setVisibility(View.GONE);
        Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner_channel);
        List<String> spinnerList = new ArrayList<>();
        List<ZwaveAllInfoData.CmdStatus> subCmdList = new ArrayList<>();
        // Collect the multi-channel endpoints that are air conditioners (67) or AV IR extenders (148)
        for (ZwaveAllInfoData.CmdStatus cmdStatus : z_Data.cmd_Status_list) {
            // Only command class 96 entries are considered. parameters[0] holds the endpoint
            // number and parameters[2] the endpoint type, masked to an unsigned byte.
            if (cmdStatus.cmd_class == 96) {
                if ((cmdStatus.parameters[2] & 0xff) == 67) {
                    if (z_Data.multi_channel_name.get((int)cmdStatus.parameters[0]) != null)
                        spinnerList.add(getResources().getString(R.string.zwave_device_air_condition) + "#" + (int) cmdStatus.parameters[0] + "(" + z_Data.multi_channel_name.get((int)cmdStatus.parameters[0]) + ")");
                    else
                        spinnerList.add(getResources().getString(R.string.zwave_device_air_condition) + "#" + (int) cmdStatus.parameters[0]);
                    subCmdList.add(cmdStatus);
                }
                else if ((cmdStatus.parameters[2] & 0xff) == 148) {
                    if (z_Data.multi_channel_name.get((int)cmdStatus.parameters[0]) != null)
                        spinnerList.add("AV IR#" + (int) cmdStatus.parameters[0] + "(" + z_Data.multi_channel_name.get((int)cmdStatus.parameters[0]) + ")");
                    else
                        spinnerList.add("AV IR#" + (int) cmdStatus.parameters[0]);
                    subCmdList.add(cmdStatus);
                }
            }
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerList);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner.setAdapter(spinnerAdapter);
        new AlertCustomDialog(getActivity()).setMessage(R.string.please_select_channel).setView(dialogView).setPositiveButton(R.string.ok, (dialog, which) -> {
            // If the spinner is empty, getSelectedItemPosition returns -1 and this get throws, so
            // the dialog should only be shown when subCmdList has entries.
            ZwaveAllInfoData.CmdStatus cmdStatus = subCmdList.get(spinner.getSelectedItemPosition());
            if (cmdStatus != null && cmdStatus.cmd_class == 96) {
                if ((cmdStatus.parameters[2] & 0xff) == 67) {
                    zmoteLearnPanelDialog = new ZmoteLearnPanel(getActivity(), R.style.CustomProgressDialog_abus);
                    // The channel passed on is the spinner position plus one, not the endpoint
                    // number in parameters[0]. The two agree only when the listed endpoints are
                    // numbered 1, 2, 3 and so on.
                    zmoteLearnPanelDialog.setMultiChannel(spinner.getSelectedItemPosition() + 1, z_Data.device_type);
                    zmoteLearnPanelDialog.setHandler(airLearnHandler);
                    zmoteLearnPanelDialog.setCancelable(false);
                    zmoteLearnPanelDialog.show();
                }
                else if ((cmdStatus.parameters[2] & 0xff) == 148){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("z_Data", z_Data);
                    bundle.putInt("channel", spinner.getSelectedItemPosition() + 1);
                    startFragment(R.id.rightFrameLayout, AvIrExtenderLearn.newInstance(bundle));
                }
            }
        }).setNegativeButton(R.string.cancel, null).setCancelable(false).create().show();
    }

    /**
     * Counts both endpoint types, 67 and 148, against one shared limit, so at most four may exist
     * before adding is refused.
     */
    private boolean checkCanAddChannel() {
        int airConditionCount = 0;
        for (ZwaveAllInfoData.CmdStatus cmdStatus : z_Data.cmd_Status_list) {
            if (cmdStatus.cmd_class == 96) {
                if ((cmdStatus.parameters[2] & 0xff) == 148 ||
                        (cmdStatus.parameters[2] & 0xff) == 67)
                    airConditionCount += 1;
            }
        }
        // Exactly four matching endpoints already returns false.
        return airConditionCount < 4;
    }

    private void checkAndUpdateDeviceInformation() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        Log.i("mCamView-ZwaveEventList", "temperature = " + cd.temperature_scale_is_Celsius);
        bundle.putSerializable("CameraData", cd);
        bundle.putInt("fromEvent", 1);
        intent.putExtras(bundle);
        // The result is set up front so that every later exit path, including the asynchronous
        // rename reply, returns the CameraData to the caller.
        setResult(Activity.RESULT_OK, intent);
        thread_done = true;
        Button_parse.interrupted();
        showLoadingDialog();
        // The name is compared with the parsed list entry at parse_position, so parse_position
        // must index the node being edited.
        get_node_name = device_name_text.getText().toString();
        if (!get_node_name.equals(zData_get.ZwaveAllInfoDataArray.get(parse_position).node_name)) {
            isWaitReName = true;
            // Length checks use the encoded byte count, not the character count, so multibyte
            // characters use up the 20-byte limit faster.
            byte[] bytes = StringUtils.encodeNamebyGSSc(get_node_name);
            get_node_name_len = bytes.length;
            boolean isSameDeviceName = false;

            for (int i = 0, size = zData_get.ZwaveAllInfoDataArray.size(); i < size; i++) {
                // The duplicate check skips this node's own entry and ignores case, so "Lamp"
                // clashes with another node named "lamp".
                if (parse_position != (i))
                    if (get_node_name.equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray.get(i).node_name)) {
                        isSameDeviceName = true;
                        break;
                    }
            }
            // Each rejection path clears the wait flags and closes the loading dialog before
            // returning, so the screen never stays stuck in a loading state.
            if (isSameDeviceName) {
                isWaitReName = false;
                is_save_change_finish = false;
                dismissLoadingDialog();
                new AlertCustomDialog(getActivity()).setTitle(R.string.device_name_can_not_be_the_same)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                        }).create().show();

                return;
            }

            // An encoded length of 1 is rejected along with empty and blank names.
            if (1 == get_node_name_len || get_node_name.equalsIgnoreCase("") || get_node_name.trim().equalsIgnoreCase("")) {
                isWaitReName = false;
                is_save_change_finish = false;
                dismissLoadingDialog();
                new AlertCustomDialog(getActivity()).setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                        }).create().show();
                return;
            } else if (20 < get_node_name_len) {
                isWaitReName = false;
                is_save_change_finish = false;
                dismissLoadingDialog();
                createDialog(5).show();
                return;
            } else {
                // rename stays true until the change-name reply succeeds, so a failed rename is
                // tried again on the next save.
                rename = true;
            }
        }
        // When renaming, the event data and push settings are saved later, in the change-name
        // observer, and only if isPushChanged is set.
        if (rename)
            viewModel.changeNodeNameByNodeId(cd, inputNodeId, get_node_name);// set new node name to device
        else {
            saveZwaveEventData();
            new SetZwavePushSettingstatusTask().execute(cd.camId);
        }
    }

    private void refreshAbusDeviceClick(View v) {
        showLoadingDialog();
        viewModel.setRefreshABUSDevice(cd);
    }

    private void setAbusAsynStatusChanged(CompoundButton buttonView, boolean isChecked) {
        showLoadingDialog();
        viewModel.setABUSAsynStatus(cd,isChecked);
    }

    private void checkIsAddFromAnotherGateway() {
        //for device with gateway, need disable some function.
        if (z_Data.device_type.ordinal() == AnotherGatewayType.NORMAL.ordinal()
                || z_Data.device_type.ordinal() == AnotherGatewayType.ZWAVE_IR_REPEATER.ordinal()) {
            functionView.findViewById(R.id.configuration_layout).setVisibility(View.VISIBLE);

        } else {
            functionView.findViewById(R.id.configurationSettingBtn).setVisibility(View.GONE);
            functionView.findViewById(R.id.configuration_layout).setVisibility(View.GONE);
        }
        if (z_Data.device_type.ordinal() == AnotherGatewayType.NORMAL.ordinal()
                || z_Data.device_type.ordinal() == AnotherGatewayType.ZWAVE_IR_REPEATER.ordinal()) {
            // Users without modify rights on cameras with user management cannot remove devices or
            // open association.
            if (!AuthorityUtils.isUserCanModify(viewModel.getCurrentAuthority()) && CameraUtils.isSupportUserManagement(cd)) {
                removeDeviceLayout.setVisibility(View.GONE);
            } else {
                // An extGateway value of 9 or more characters hides removal and association. A
                // shorter value, including an empty one, allows them.
                if (z_Data.extGateway.length() < 9) {
                    removeDeviceLayout.setVisibility(View.VISIBLE);
                } else {
                    removeDeviceLayout.setVisibility(View.GONE);
                }
                if (CameraUtils.isSupportDeviceAssociation(cd.function_bits) && z_Data.extGateway.length() < 9) {
                    functionView.findViewById(R.id.device_association_layout).setVisibility(View.VISIBLE);
                    functionView.findViewById(R.id.device_association_layout).setOnClickListener((View v) -> {
                        showLoadingDialog();
                        viewModel.getDeviceAssociationInfos(cd, z_Data.node_id);
                    });
                }
            }
        } else {
            removeDeviceLayout.setVisibility(View.GONE);
            if (z_Data.device_type.ordinal() == AnotherGatewayType.DARKIN_AC.ordinal()) {
                if (CameraUtils.isSupportUserManagement(cd) && AuthorityUtils.isUserCanModify(viewModel.getCurrentAuthority()) && z_Data.extGateway.length() < 9) {
                    removeDeviceMode.setText(R.string.remove_zwave_device);
                    removeDeviceLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Any non-empty extGateway hides configuration, overriding the visibility set above.
        if (z_Data.extGateway.length() > 0) {
            functionView.findViewById(R.id.configuration_layout).setVisibility(View.GONE);
            functionView.findViewById(R.id.configurationSettingBtn).setVisibility(View.GONE);
        }
        if (z_Data.device_type.ordinal() == AnotherGatewayType.NESS_DEVICE.ordinal() &&
                DeviceUtil.isNessDevice(z_Data.manufacturerId) && !DeviceUtil.isNessZone(z_Data.manufacturerId)) {
            functionView.findViewById(R.id.mastercode_layout).setVisibility(View.VISIBLE);
            functionView.findViewById(R.id.mastercode_layout).setOnClickListener(v -> new MasterCodeDialog(getActivity(), cd, z_Data, masterCode -> {
                // z_Data is reloaded from storage before the master code is set on it, so the new
                // code lands on a fresh copy rather than the possibly stale one.
                z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
                z_Data.nessMasterCode = masterCode;
            }));
        }
    }

    private void initObserverEvents() {
        viewModel.getRefreshDeviceEvent().observe(this, data -> {
            dismissAllLoadingDialog();
            // A response code of 0 means discovery finished; after confirming, the device list is
            // fetched again. Any other code shows the failure reason.
            if (data.responseCode == 0) {
                new AlertCustomDialog(getActivity())
                        .setMessage(R.string.abus_discover_devices_done)
                        .setPositiveButton(R.string.done, (dialog, which) -> {
                            showLoadingDialog();
                            viewModel.getFirstDevices(cd);
                        })
                        .setCancelButtonGone()
                        .create().show();
            } else {
                selete_show_dialog_type(5, data.failReason);
            }
        });
        viewModel.getGetAbusAsynStatusDoneEvent().observe(this, data -> {
            dismissAllLoadingDialog();
            // An async status of 0 means off; any other value means on.
            if (data == 0) {
                abusAyncStatus.setChecked(false);
            } else {
                abusAyncStatus.setChecked(true);
            }
        });
        viewModel.getRefreshDeviceErrorEvent().observe(this, data -> {
            dismissAllLoadingDialog();
        });
        viewModel.getRegetDeviceFinishEvent().observe(this, data -> {
            dismissAllLoadingDialog();
            // The signal strength is refreshed from the manufacturer command class before z_Data
            // is replaced. Both are read from storage for the same node.
            manufacturerCmdClass = viewModel.getDeviceInfoManufacturerIdFromRealm(cd.camId, inputNodeId);
            updateDeviceSignalStrength();
            z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
            cmd_Status_list = z_Data.cmd_Status_list;
            // The adapter counts are updated before refreshList so the list views match the new
            // data.
            listAdapter.count = cmd_Status_list.size();
            if (isConfio4R || multichannelType != MULTICHANNEL_TYPE.NONE) {
                multichannelList = viewModel.getSplitListForDevice();
                confioListAdapter.count = multichannelList.size();
            }
            device_name_text.setText(z_Data.node_name);
            refreshList();
            checkIsAddFromAnotherGateway();
            // Message 0 restarts parsing on msgParseHandler after the device data has been
            // reloaded.
            msgParseHandler.sendEmptyMessage(0);
        });
        viewModel.getGetDevicesDoneEvent().observe(this, data -> {
            dismissAllLoadingDialog();
            z_Data = viewModel.getDeviceInfoFromRealm(cd.camId, inputNodeId);
            refreshList();
        });

        viewModel.getReceiveCurrentWakeupIntervalEvent().observe(this, data -> {
            // A value of -1 means no wakeup interval was reported, so the wakeup row is left
            // unchanged.
            if (data != -1) {
                checkWakeupIntervalEnable(z_Data, data);
            }
        });
        viewModel.getStopLoadingWheelEvent().observe(this, data -> {
            // The pending setpoint is applied only to thermostats on cameras that support
            // thermostat schedules.
            if (CameraUtils.isSupportThermostatSchedule(cd.function_bits) && isThermostatDevice(z_Data)) {
                z_Data.themostatSetpointTempValue = delaySetpointValue;
            }
            msgParseHandler.sendEmptyMessage(1);
        });
        viewModel.getUpdateWakeupIntervalEvent().observe(this, data -> {
            if (data == 0) {
                ToastUtil.getInstance().showToast(getActivity(), "Update WakeupInterval success.");
            } else {
                ToastUtil.getInstance().showToast(getActivity(), "Update WakeupInterval fail.");
            }
        });
        viewModel.getReceviceSetpointValueEvent().observe(this, data -> {
            // Message 1 is sent before the checks so the loading wheel stops even when the reply
            // is null or belongs to another node.
            msgParseHandler.sendEmptyMessage(1);
            if (data == null) return;
            if (z_Data.node_id != data.getNodeId()) return;
            z_Data.themostatSetpointTempValue = data.getTempValue();
            refreshList();
        });
        viewModel.getChangeNameEvent().observe(this, data -> {
            if (data != null && data.responseCode == 0) {
                rename = false;
                // The new name is written to the parsed list, to z_Data and to storage, so every
                // view of this node agrees.
                node_list.get(parse_position).node_name = get_node_name;
                z_Data.node_name = get_node_name;
                zwave_event_title.setText(get_node_name);
                viewModel.updateDeviceNameByNodeId(z_Data, get_node_name);
                // After a rename, event and push settings are saved only when push settings
                // changed; otherwise the screen closes right away.
                if (isPushChanged) {
                    saveZwaveEventData();
                    new SetZwavePushSettingstatusTask().execute(cd.camId);

                } else {
                    dismissAllLoadingDialog();
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    bundle.putInt("fromEvent", 1);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                dismissAllLoadingDialog();
                createDialog(3).show();
            }
        });
        viewModel.getAssociationDoneEvent.observe(this, data -> {
            dismissAllLoadingDialog();
            startChildFragment(R.id.frameLayout,new ZwaveAssociationFragment());
        });
    }

    private void refreshList() {
        // Exactly one adapter is active: the plain list for single-channel devices, and the Confio
        // adapter for Confio 4R or multichannel devices.
        if (!isConfio4R && multichannelType == MULTICHANNEL_TYPE.NONE) {
            listAdapter.notifyDataSetChanged();
        } else {
            confioListAdapter.notifyDataSetChanged();
        }
    }

    private void updateDeviceSignalStrength() {
        // With no manufacturer command class there is no signal data to show, so the section is
        // hidden.
        if (manufacturerCmdClass == null) {
            functionView.findViewById(R.id.deviceSignalStrengthLayout).setVisibility(View.GONE);
            return;
        }
        DeviceSignalStrength dModel = DeviceUtil.parseDeviceSignalStrength(inputNodeId, manufacturerCmdClass.getParameters());
        if (dModel.isHasSignalStrength()) {
            functionView.findViewById(R.id.deviceSignalStrengthLayout).setVisibility(View.VISIBLE);
            if (dModel.isDoNotShowTime()) {
                functionView.findViewById(R.id.received_time_layout).setVisibility(View.GONE);
            } else {
                TextView signalTime = (TextView) functionView.findViewById(R.id.signalTime);
                signalTime.setText(dModel.getTime());
            }
            // The received-time row is always hidden here, even when a time was just set above.
            functionView.findViewById(R.id.received_time_layout).setVisibility(View.GONE);
            // The special values 124 and 127 are shown as not used, 125 as too low and 126 as too
            // high. Any other value is shown as a rating.
            switch (dModel.getDbmOfSelf()) {
                case 124:
                case 127:
                    TextView deviceSignal = (TextView) functionView.findViewById(R.id.deviceSignal);
                    deviceSignal.setText(getResources().getString(R.string.not_used));
                    break;
                case 125:
                    TextView deviceSignal2 = (TextView) functionView.findViewById(R.id.deviceSignal);
                    deviceSignal2.setText(getResources().getString(R.string.too_low));
                    break;
                case 126:
                    TextView deviceSignal3 = (TextView) functionView.findViewById(R.id.deviceSignal);
                    deviceSignal3.setText(getResources().getString(R.string.too_high));
                    break;
                default:
                    switch (dModel.getRating()) {
                        case VERY_GOOD:
                            TextView ratingVeryGood = (TextView) functionView.findViewById(R.id.deviceSignal);
                            ratingVeryGood.setText(R.string.signal_strength_very_good);
                            break;
                        case GOOD:
                            TextView ratingGood = (TextView) functionView.findViewById(R.id.deviceSignal);
                            ratingGood.setText(R.string.signal_strength_good);
                            break;
                        case OK:
                            TextView ratingOk = (TextView) functionView.findViewById(R.id.deviceSignal);
                            ratingOk.setText(R.string.signal_strength_ok);
                            break;
                        case BAD:
                            TextView ratingBad = (TextView) functionView.findViewById(R.id.deviceSignal);
                            ratingBad.setText(R.string.signal_strength_bad);
                            break;
                    }
            }
            // The mesh tag is appended only for routed readings, where the length is above 1, and
            // never for the not-used values 124 and 127.
            if (dModel.getLen() > 1 && dModel.getDbmOfSelf() != 127 && dModel.getDbmOfSelf() != 124) {
                String mesh = "  (" + getResources().getString(R.string.mesh) + ")";
                SpannableString leftText = new SpannableString(mesh);
                leftText.setSpan(new ForegroundColorSpan(0xFF42FF55), 0, mesh.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView rightText = (TextView) functionView.findViewById(R.id.deviceSignal);
                rightText.append(leftText);
            }
        } else {
            functionView.findViewById(R.id.deviceSignalStrengthLayout).setVisibility(View.GONE);
        }
    }

    private void checkWakeupIntervalEnable(ZwaveAllInfoData zData, int wakeupInterval) {
        // Devices without a wakeup function keep the wakeup row hidden.
        if (!zData.hasWakeupFunc) {
            return;
        }
        // The interval is stored in a field so the dialog opens with the latest value, including
        // one set earlier in the same session.
        currentWakeInterval = wakeupInterval;
        LinearLayout wakeup_layout = (LinearLayout) functionView.findViewById(R.id.wakeup_layout);
        // The row is shown only to users with modify rights on cameras that support user
        // management. In every other case its visibility is left as it was.
        if (AuthorityUtils.isUserCanModify(viewModel.getCurrentAuthority()) && CameraUtils.isSupportUserManagement(cd))
            wakeup_layout.setVisibility(View.VISIBLE);
        TextView wakeup_interval = (TextView) functionView.findViewById(R.id.wakeupTimeText);
        updateWakeupTimeDisplay(wakeupInterval);
        wakeup_layout.setOnClickListener(v -> {
            final WakeupIntervalDialog dialog = new WakeupIntervalDialog(getActivity(), zData, currentWakeInterval);
            dialog.setCallback(wakeupInterval1 -> {
                // The display updates right away, before the device confirms; the result arrives
                // later through the update-wakeup observer.
                currentWakeInterval = wakeupInterval1;
                viewModel.setWakeupInterval(cd, zData.node_id, currentWakeInterval);
                updateWakeupTimeDisplay(currentWakeInterval);
            });
            dialog.create();
            dialog.show();
        });
    }
}
