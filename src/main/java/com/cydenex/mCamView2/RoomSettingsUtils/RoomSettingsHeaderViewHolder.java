/*
 * Fills the header row of a room or group settings list: the name field, the edit, schedule and
 * sensor buttons, the password warning and four dropdowns. Each field the user edits is written
 * straight into the shared view model. The adapter calls one of the two bind overloads. The group
 * overload only sets the name, the edit button and the two checks. The room overload also fills
 * the dropdowns from view-model lists and decides which buttons show, with the authority check
 * running last so it can override earlier enabling. Clicks and touches are forwarded as view-model
 * events rather than handled here.
 */
package com.cydenex.mCamView2.RoomSettingsUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ZwaveRoomSettingsViewFunctionBinding;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.viewmodel.ZwaveRoomSettingsPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;

import io.realm.RealmResults;

import java.util.ArrayList;

public class RoomSettingsHeaderViewHolder extends AbstractDraggableItemViewHolder {

    ZwaveRoomSettingsViewFunctionBinding binding;
    Context context;

    ZwaveRoomSettingsPageViewModel viewModel;
    /**
     * Set by each bind; a value of 0 hides the edit button and, in the room overload, locks the
     * name field unless renaming the unassigned room is supported.
     */
    int currentRoomId;

    public RoomSettingsHeaderViewHolder(ZwaveRoomSettingsViewFunctionBinding itemBinding , ZwaveRoomSettingsPageViewModel vm) {
        super(itemBinding.getRoot());
        binding = itemBinding;
        viewModel = vm;
        context = binding.getRoot().getContext();
    }

    public void bind(GroupInfo groupInfo) {
        binding.roomNameEt.setText(groupInfo.getRoom_name());
        // The group header always hides this layout, while the room overload never touches its
        // visibility.
        binding.relativeLayout3.setVisibility(View.GONE);

        currentRoomId = groupInfo.getGroup_id();
        // INVISIBLE rather than GONE keeps the button's space, so the name field does not shift
        // when the button is hidden.
        if(currentRoomId == 0) {
            binding.roomEditBt.setVisibility(View.INVISIBLE);
        }
        else {
            binding.roomEditBt.setOnClickListener(v -> {
                viewModel.doRoomEditBtEvent.call();
            } );
        }

        // The view model gets the field's text at bind time and again on every text change, so it
        // always has the latest name without querying the view.
        viewModel.roomName = binding.roomNameEt.getText();
        binding.roomNameEt.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.roomName = binding.roomNameEt.getText();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning false lets the EditText still handle the touch for focus and cursor, while
        // showUpdateEvent fires on every touch event, including moves.
        binding.roomNameEt.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewModel.showUpdateEvent.call();
                return false;
            }
        });

        // initPwError only touches the warning view, so running it after the authority check
        // cannot undo any restriction.
        checkUserAuthority();
        initPwError();
    }

    public void bind(RoomInfo roomInfo) {

        // Both branches set visibility so that a holder bound earlier to room 0 of a gateway does
        // not keep a hidden spinner when bound to another room.
        if(CameraUtils.isSupportGateway(viewModel.getCurrentCameraInfo().getModel_id()) && (roomInfo.getRoom_id() == 0)) {
            binding.camNameSpinnerLayout.setVisibility(View.GONE);
        }
        else {
            binding.camNameSpinnerLayout.setVisibility(View.VISIBLE);
        }

        currentRoomId = roomInfo.getRoom_id();

        if(currentRoomId == 0) {
            binding.roomEditBt.setVisibility(View.INVISIBLE);
            // The field is first disabled and then re-enabled only when renaming is supported; in
            // that case the stored name is shown, otherwise the localized "unassigned" text
            // replaces it.
            binding.roomNameEt.setEnabled(false);
            if(CameraUtils.isSupportRenameUnassigned()) {
                binding.roomNameEt.setEnabled(true);
                binding.roomNameEt.setText(roomInfo.getRoom_name());
            }
            else {
                binding.roomNameEt.setText(context.getResources().getString(R.string.unassigned));
            }
        }
        else {
            binding.roomEditBt.setOnClickListener(v -> {
                viewModel.doRoomEditBtEvent.call();
            } );
            binding.roomEditBt.setVisibility(View.VISIBLE);
            binding.roomNameEt.setEnabled(true);
            binding.roomNameEt.setText(roomInfo.getRoom_name());
        }

        viewModel.roomName = binding.roomNameEt.getText();
        // The watcher is added after setText above, so that initial text does not trigger it.
        binding.roomNameEt.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.roomName = binding.roomNameEt.getText();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-applies the same enabled rule for room 0 after every edit, so the field's
                // enabled state keeps matching isSupportRenameUnassigned.
                if(currentRoomId == 0) {
                    binding.roomNameEt.setEnabled(false);
                    if(CameraUtils.isSupportRenameUnassigned()) {
                        binding.roomNameEt.setEnabled(true);
                    }
                }
            }
        });

        binding.roomNameEt.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewModel.showUpdateEvent.call();
                return false;
            }
        });

        // initOtherInfo enables spinners based on data and checkUserAuthority runs last to disable
        // them again; reversing the order would let data-based enabling override a read-only user.
        initOtherInfo();
        initPwError();
        setTempButton();
        checkNeedShowThermostatSchedule(roomInfo);
        checkUserAuthority();
    }

    /**
     * The schedule button shows only when the selected camera's function bits allow thermostat
     * schedules and at least one device in the room has a command status with
     * support_setpoint_thermostat or support_thermostat equal to 1. When the bits do not allow it,
     * the button's visibility is left as it was.
     */
    private void checkNeedShowThermostatSchedule(RoomInfo roomInfo) {
        if(CameraUtils.isSupportThermostatSchedule(viewModel.getSelectCameraInfo().getFunction_bits())) {
            boolean needShow = false;
            if(viewModel.getCurrentDeviceInfoFromRoomByRoomId(roomInfo).size() > 0) {
                for (ZwaveAllInfoData allInfoData : viewModel.getCurrentDeviceInfoFromRoomByRoomId(roomInfo)) {
                    // The inner break stops scanning commands on the first match, and the needShow
                    // check below then stops the device loop.
                    for (ZwaveAllInfoData.CmdStatus cmdStatus : allInfoData.cmd_Status_list) {
                        if(cmdStatus.support_setpoint_thermostat == 1) {
                            needShow = true;
                            break;
                        }
                        if(cmdStatus.support_thermostat == 1) {
                            needShow = true;
                            break;
                        }
                    }
                    if(needShow) {
                        break;
                    }
                }
            }

            if(needShow) {
                binding.roomSchedule.setVisibility(View.VISIBLE);
                binding.roomSchedule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.doClickScheduleButtonEvent.call();
                    }
                });
            }
            else {
                binding.roomSchedule.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initPwError() {
        if(viewModel.getShowPasswordError()) {
            binding.warningPwError.setVisibility(View.VISIBLE);
            binding.warningPwError.setOnClickListener(v -> {
                viewModel.doClickPWButtonEvent.call();
            });
        }
        else {
            binding.warningPwError.setVisibility(View.GONE);
        }
    }

    /**
     * Reads viewModel.showUiRoomInfo, not the bound room. For example, temp 0, humi 5 and lux 0
     * still show the button, because any one positive id is enough.
     */
    private void setTempButton() {

        if(viewModel.showUiRoomInfo.getTemp_node_id()>0 || viewModel.showUiRoomInfo.getHumi_node_id()>0 || viewModel.showUiRoomInfo.getLux_node_id()>0) {
            binding.roomTemp.setVisibility(View.VISIBLE);
            binding.roomTemp.setOnClickListener(v -> {
                viewModel.doClickTempButtonEvent.call();
            });
        }
        else {
            binding.roomTemp.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each source list yields an id list and a name list in the same order, so spinner position p
     * always maps to index p of the matching id list. A stored id missing from its list gives
     * indexOf -1, and setSelection is then skipped.
     */
    private void initOtherInfo() {
        RoomInfo tmpRoomInfo = viewModel.showUiRoomInfo;

        ArrayList<String> camIdList = cameraInfosConvertCamIdList(viewModel.camList);
        ArrayList<Integer> temp_node_id_list = zwaveAllInfoDataListConvertNodeIdList(viewModel.temperature_position_list);
        ArrayList<Integer> humi_node_id_list = zwaveAllInfoDataListConvertNodeIdList(viewModel.humidity_position_list);
        ArrayList<Integer> lumi_node_id_list = zwaveAllInfoDataListConvertNodeIdList(viewModel.luminance_position_list);

        // indexOf compares by equals, so the node ids are boxed before matching; for example, list
        // [3, 7, 12] with a stored 7 gives index 1, which becomes the selection.
        int get_camIdINT = camIdList.indexOf(tmpRoomInfo.getCam_id()); //cam
        int get_temp_node_id = temp_node_id_list.indexOf(tmpRoomInfo.getTemp_node_id());
        int get_humi_node_id = humi_node_id_list.indexOf(tmpRoomInfo.getHumi_node_id());
        int get_lumi_node_id = lumi_node_id_list.indexOf(tmpRoomInfo.getLux_node_id());

        // Camera names come from the same camList as camIdList, so positions line up; the selected
        // camera's id is passed so it can be shown as "none" when it is a gateway.
        ArrayAdapter cameraInfoArrayAdapter = new ArrayAdapter<>(context , R.layout.room_spinner_item, cameraInfosConvertCamNameList(viewModel.getSelectCameraInfo().getCamId(), viewModel.camList));
        ArrayAdapter<String> temperature_adapter = new ArrayAdapter<>(context , R.layout.room_spinner_item, zwaveAllInfoDataListConvertNodeNameList(viewModel.temperature_position_list));
        ArrayAdapter<String> humidity_adapter = new ArrayAdapter<>(context , R.layout.room_spinner_item, zwaveAllInfoDataListConvertNodeNameList(viewModel.humidity_position_list));
        ArrayAdapter<String> luminance_adapter = new ArrayAdapter<>(context , R.layout.room_spinner_item, zwaveAllInfoDataListConvertNodeNameList(viewModel.luminance_position_list));

        cameraInfoArrayAdapter.setDropDownViewResource(R.layout.spinner_layout);
        temperature_adapter.setDropDownViewResource(R.layout.spinner_layout);
        humidity_adapter.setDropDownViewResource(R.layout.spinner_layout);
        luminance_adapter.setDropDownViewResource(R.layout.spinner_layout);

        binding.camNameSpinner.setAdapter(cameraInfoArrayAdapter);
        binding.tempSpinner.setAdapter(temperature_adapter);
        binding.humiSpinner.setAdapter(humidity_adapter);
        binding.lumiSpinner.setAdapter(luminance_adapter);

        // An empty list leaves its spinner disabled, since there is nothing to pick.
        if (camIdList.size()>0) {
            binding.camNameSpinner.setEnabled(true);
        }
        else {
            binding.camNameSpinner.setEnabled(false);
        }

        if (temp_node_id_list.size()>0) {
            binding.tempSpinner.setEnabled(true);
        }
        else {
            binding.tempSpinner.setEnabled(false);
        }

        if (humi_node_id_list.size()>0) {
            binding.humiSpinner.setEnabled(true);
        }
        else {
            binding.humiSpinner.setEnabled(false);
        }

        if (lumi_node_id_list.size()>0) {
            binding.lumiSpinner.setEnabled(true);
        }
        else {
            binding.lumiSpinner.setEnabled(false);
        }

        if(get_camIdINT >= 0) {
            binding.camNameSpinner.setSelection(get_camIdINT);
        }
        if(get_temp_node_id >= 0) {
            binding.tempSpinner.setSelection(get_temp_node_id);
        }
        if(get_humi_node_id >= 0) {
            binding.humiSpinner.setSelection(get_humi_node_id);
        }
        if(get_lumi_node_id >= 0) {
            binding.lumiSpinner.setSelection(get_lumi_node_id);
        }


        binding.camNameSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewModel.showUpdateEvent.call();
                return false;
            }
        });
        binding.camNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes camIdList, which has the same order as the names shown, so
                // the chosen camera id is written to the view model.
                viewModel.subCamId = camIdList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });

        binding.tempSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewModel.showUpdateEvent.call();
                return false;
            }
        });
        binding.tempSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writes the chosen node id into the view model and logs it at error level under
                // the "zwavedev" tag.
                viewModel.tempNode = temp_node_id_list.get(position);
                Log.e("zwavedev", "set_temp_node_value = " + viewModel.tempNode );
            }
            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });
        binding.humiSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewModel.showUpdateEvent.call();
                return false;
            }
        });
        binding.humiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                viewModel.humiNode = humi_node_id_list.get(position);
                Log.e("zwavedev", "set_humi_node_value = " + viewModel.humiNode );
            }
            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });
        binding.lumiSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewModel.showUpdateEvent.call();
                return false;
            }
        });
        binding.lumiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                viewModel.limiNode = lumi_node_id_list.get(position);
                Log.e("zwavedev", "set_lumi_node_value = " + viewModel.limiNode );
            }
            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });

    }

    /**
     * Only restricts controls: when user management is not supported or the user may modify, the
     * states set earlier are left untouched rather than re-enabled.
     */
    private void checkUserAuthority() {
        if (CameraUtils.isSupportUserManagement(viewModel.getCurrentCameraDataFromRealm()) && !AuthorityUtils.isUserCanModify(viewModel.getUserAuthority())) {
            binding.roomSchedule.setVisibility(View.INVISIBLE);
            binding.roomEditBt.setVisibility(View.INVISIBLE);
            binding.roomNameEt.setEnabled(false);
            binding.camNameSpinner.setEnabled(false); //鏡頭姓名
            binding.tempSpinner.setEnabled(false); //溫度
            binding.humiSpinner.setEnabled(false); //濕度
            binding.lumiSpinner.setEnabled(false); //亮度
        }
    }

    //Spinner 裡面顯示  ZwaveAllInfoData 裡面 node_name
    private ArrayList<String> zwaveAllInfoDataListConvertNodeNameList(ArrayList<ZwaveAllInfoData> inputList) {
        // Output order matches the input, which keeps names aligned with
        // zwaveAllInfoDataListConvertNodeIdList for the same list.
        ArrayList<String> nameList = new ArrayList<>();
        for(ZwaveAllInfoData tmpZwaveAllInfoData : inputList) {
            nameList.add(tmpZwaveAllInfoData.node_name);
        }
        return nameList;
    }

    private ArrayList<Integer> zwaveAllInfoDataListConvertNodeIdList(ArrayList<ZwaveAllInfoData> inputList) {
        ArrayList<Integer> nodeIdList = new ArrayList<>();
        for(ZwaveAllInfoData tmpZwaveAllInfoData : inputList) {
            nodeIdList.add(tmpZwaveAllInfoData.node_id);
        }
        return nodeIdList;
    }

    /**
     * A camera whose model supports a gateway and whose id equals getTag is listed as the
     * localized "none" text; every other camera is listed by its name.
     */
    private ArrayList<String> cameraInfosConvertCamNameList(String getTag , RealmResults<CameraInfo> inputList) {
        ArrayList<String> nameList = new ArrayList<>();
        for(CameraInfo tmpCameraInfos : inputList) {
            if(CameraUtils.isSupportGateway(tmpCameraInfos.getModel_id()) && getTag.equals(tmpCameraInfos.getCamId())) {
                nameList.add(context.getResources().getString(R.string.network_none));
            }
            else {
                nameList.add(tmpCameraInfos.getName());
            }

        }
        return nameList;
    }

    /**
     * Same iteration order as cameraInfosConvertCamNameList, so a spinner position indexes both
     * lists alike.
     */
    private ArrayList<String> cameraInfosConvertCamIdList(RealmResults<CameraInfo> inputList) {
        ArrayList<String> nameList = new ArrayList<>();
        for(CameraInfo tmpCameraInfos : inputList) {
            nameList.add(tmpCameraInfos.getCamId());
        }
        return nameList;
    }
}
