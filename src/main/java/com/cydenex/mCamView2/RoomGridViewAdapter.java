/*
 * Feeds a grid with one page of at most PAGE_SIZE rooms, taken from the view model's room list,
 * and binds each room to a data-bound item layout. Each item shows the room name, sensor values
 * wrapped in a RoomSensorData, and a power toggle. The toggle's checked and enabled states come
 * from Realm queries over the selected camera's devices. Clicks go through the listener field to
 * the view model. A power or alarm change first shows that room's progress animation and sets
 * clickable to false, and stopProgressAnimation stops and hides every recorded animation.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.cydenex.mCamView2.databinding.LiveRoomItemLayoutBinding;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.viewmodel.LiveVideoActivityZViewModel;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;
import com.cydenex.viewmodel.models.room.RoomNodeIdArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RoomGridViewAdapter extends BaseAdapter {
    /**
     * Number of rooms on each page.
     */
    public final static int PAGE_SIZE = 4;
    public boolean hasTemperature;
    public boolean hasHumidity;
    public boolean hasLuminance;
    private ArrayList<ZwaveRoomInfoData> roomInfos = new ArrayList<>();
    /**
     * Maps room_id to that item's progress button; getView fills it so startLoadingAnim can find a
     * room's button.
     */
    private HashMap<Integer,Button> itemAnimation = new HashMap<>();
    /**
     * Observable flag, exposed through getClickable, that becomes false when a loading animation
     * starts and changes again only through setClickable.
     */
    private ObservableBoolean clickable = new ObservableBoolean(true);
    private Context mContext;
    private LiveVideoActivityZViewModel viewModel;
    private CameraData cameraData;

    public RoomGridViewAdapter(Context context, int position, LiveVideoActivityZViewModel viewModel){
        mContext = context;
        this.viewModel = viewModel;
        // The camera is read once here, and every later Realm lookup uses its camId.
        cameraData = viewModel.getCurrentCameraDataFromRealm();
        setList(position);
    }

    private void setList(int position) {
        ArrayList<ZwaveRoomInfoData> list= viewModel.getZwaveRoomInfoDatas().ZwaveRoomAllInfoDataArray;
        // Page 1 covers list indexes 4 to 7; with 6 rooms the loop adds indexes 4 and 5 and stops
        // when w reaches 6.
        for (int w=(position * PAGE_SIZE);w < (position * PAGE_SIZE)+PAGE_SIZE;w++){
            if(w != list.size()) roomInfos.add(list.get(w));
            else break;
        }
        notifyDataSetChanged();
    }

    public void stopProgressAnimation(){
        // Every recorded button's background must be an AnimationDrawable, or the cast throws.
        Iterator iterator = itemAnimation.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry next = (Map.Entry)iterator.next();
            Button btn = (Button)next.getValue();
            AnimationDrawable anim = (AnimationDrawable) btn.getBackground();
            anim.stop();
            // Hides each button but leaves clickable unchanged.
            btn.setVisibility(View.GONE);
        }
    }

    public void setClickable(boolean canClick){
        clickable.set(canClick);
    }
    public ObservableBoolean getClickable(){
        return clickable;
    }

    @Override
    public int getCount() {
        return roomInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return roomInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveRoomItemLayoutBinding binding ;
        // A reused view gets its binding back through DataBindingUtil.getBinding, which works only
        // because the view came from a binding inflate.
        if(convertView == null){
            binding = LiveRoomItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()),parent, false);
        }else {
            binding = (LiveRoomItemLayoutBinding)DataBindingUtil.getBinding(convertView);
        }
        // Content is bound only when the parent's child count equals position; any other call
        // returns the view without rebinding.
        if( parent.getChildCount() == position){
            itemAnimation.put(roomInfos.get(position).room_id,binding.RoomMainProgressButton1);
            if (checkIsPowerOn(position)){
                binding.RoomPowerButton1.setBackgroundResource(R.drawable.live_room_all_open);
                binding.RoomPowerButton1.setChecked(true);
            }else {
                binding.RoomPowerButton1.setBackgroundResource(R.drawable.live_room_all_close);
                binding.RoomPowerButton1.setChecked(false);
            }
            binding.RoomPowerButton1.setEnabled(checkHasSwitch(position));
            binding.setItem(roomInfos.get(position));
            // Sensor values are looked up by the room's temperature, humidity and luminance node
            // ids, together with the view model's scale setting.
            RoomSensorData sen = new RoomSensorData(viewModel.getTemperatureByDeviceId(roomInfos.get(position).temp_node_id),viewModel.getHumidityByDeviceId(roomInfos.get(position).humi_node_id),viewModel.getLuminanceByDeviceId(roomInfos.get(position).lux_node_id),viewModel.isCelsiusScale());
            sen.checkSensor(roomInfos.get(position));
            binding.setSensor(sen);
            binding.RoomTemperatureScale1.setBackground((sen.isCelsius)? mContext.getResources().getDrawable(R.drawable.live_temp_c): mContext.getResources().getDrawable(R.drawable.live_temp_f));
            // room_id 0 shows the localized unassigned label, unless renaming is supported and the
            // stored name differs from that label.
            if(roomInfos.get(position).room_id == 0) {
                if(CameraUtils.isSupportRenameUnassigned()) {
                    if(roomInfos.get(position).room_name.equalsIgnoreCase(binding.roomName.getResources().getString(R.string.unassigned)))
                        binding.roomName.setText(binding.roomName.getResources().getString(R.string.unassigned));
                    else
                        binding.roomName.setText(roomInfos.get(position).room_name);
                }
                else
                    binding.roomName.setText(binding.roomName.getResources().getString(R.string.unassigned));
            } else {
                binding.roomName.setText(roomInfos.get(position).room_name);
            }
            // Dark mode forces white text, and no branch sets another color.
            if (AppUtils.checkIsInDarkMode(mContext)) {
                binding.roomName.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // Hands the listener and this adapter to the binding, so the layout's handlers call
            // back into this class.
            binding.setListener(listener);
            binding.setAdapter(this);
        }

        return binding.getRoot();
    }

    /**
     * Returns true as soon as one controllable device in the room is on. That is either a class 37
     * or 38 status with no support flag equal to 1, an on/off status above 0 and at most 24
     * inactive hours, or a class 96 entry with parameters[0] nonzero, parameters[3] equal to 3,
     * parameters[2] equal to 37 or 38, and parameters[4] above 0.
     */
    public boolean checkIsPowerOn(int index){
        int room_id = roomInfos.get(index).room_id;
        io.realm.RealmResults<com.cydenex.viewmodel.models.device.CmdClassInfo> list;
        // If no room with this room_id exists, or it has no nodes, the method returns false.
        RoomInfo realmRoomInfo = viewModel.getSelectedCameraInfo(cameraData.camId).realmGet$roomInfoList().where().equalTo("room_id",room_id).findFirst();
        if(realmRoomInfo!=null && realmRoomInfo.getNum_nodes()>0){
            for(RoomNodeIdArray node:realmRoomInfo.getRoom_node_id()){
                // Realm groups the AND terms before the OR, so this finds the first device with
                // this node_id whose cmdClassList holds class 37 or class 38.
                DeviceInfo realmDeviceInfo = viewModel.getSelectedCameraInfo(cameraData.camId).realmGet$deviceInfoList().where().equalTo("node_id",node.getNode_id()).equalTo("cmdClassList.cmd_class",37).or().equalTo("node_id",node.getNode_id()).equalTo("cmdClassList.cmd_class",38).findFirst();
                if(realmDeviceInfo !=null) {
                    ZwaveAllInfoData device = DeviceInfoConverter.SingleDeviceInfoConverter(realmDeviceInfo);
                    // Only NORMAL and ABUS_DEVICE types are counted, and other devices are
                    // skipped.
                    if(!checkCanControlDeviceType(device)) continue;
                    for (ZwaveAllInfoData.CmdStatus status:device.cmd_Status_list){
                        if(status.cmd_class == 37 || status.cmd_class == 38){
                            if(status.support_curtain != 1 && status.support_alarm != 1 && status.support_buzzer != 1 && status.support_wall_switch != 1 && status.support_abus_gateway != 1) {
                                if (status.cmd_on_off_status > 0 && realmDeviceInfo.getInactive_hours() <= 24) {
                                    return true;
                                }
                            }
                        }
                    }
                    list =  realmDeviceInfo.realmGet$cmdClassList().where().equalTo("cmd_class",96).findAll();
                    if(list.size() > 0) {
                        for (CmdClassInfo info: realmDeviceInfo.realmGet$cmdClassList()) {
                            if(info.getCmd_class() == 96 && info.getParameters()[0] != 0 && info.getParameters()[3] == 3 && (info.getParameters()[2] == 37 ||info.getParameters()[2] == 38)){
                                // For ABUS Zuno manufacturers, an entry with parameters[2] equal
                                // to 38 and parameters[0] below 4 is ignored.
                                if(DeviceUtil.isABUSZuno(device.manufacturerId) && info.getParameters()[2] == 38 && info.getParameters()[0] <4 )
                                    continue;
                                // Masking keeps the low 8 bits, so a stored -1 reads as 255 and
                                // counts as on.
                                if((info.getParameters()[4] & 0xff) > 0)
                                    return true;
                            }
                        }
                        continue;
                    }
                }
            }
        }
        return false;
    }

    private boolean checkCanControlDeviceType(ZwaveAllInfoData device){
        // Comparing ordinals gives the same result as comparing the enum constants directly.
        if(device.device_type.ordinal() == AnotherGatewayType.NORMAL.ordinal() || device.device_type.ordinal() == AnotherGatewayType.ABUS_DEVICE.ordinal()){
            return true;
        }
        return false;
    }

    private void checkSensor(ZwaveRoomInfoData data){
        // A node id of 0 means the room has no such sensor.
        hasTemperature = data.temp_node_id == 0 ? false:true;
        hasHumidity = data.humi_node_id == 0 ? false:true;
        hasLuminance = data.lux_node_id == 0 ? false:true;

    }

    /**
     * The toggle is enabled when any node listed in the room's room_node_id has a class 37 or 38
     * device that either passes hasSwitch or has any class 96 entry.
     */
    private boolean checkHasSwitch(int index){
        io.realm.RealmResults<com.cydenex.viewmodel.models.device.CmdClassInfo> list;
        for(int i: roomInfos.get(index).room_node_id){
            DeviceInfo device = viewModel.getSelectedCameraInfo(cameraData.camId).realmGet$deviceInfoList().where().equalTo("node_id",i).equalTo("cmdClassList.cmd_class",37).or().equalTo("node_id",i).equalTo("cmdClassList.cmd_class",38).findFirst();
            if(device != null) {
                if( hasSwitch(DeviceInfoConverter.SingleDeviceInfoConverter(device)) ){
                    return true;
                }else {
                    list =  device.realmGet$cmdClassList().where().equalTo("cmd_class",96).findAll();
                    if(list.size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean hasSwitch(ZwaveAllInfoData device){

        // True if any class 37 or 38 status has none of its five support flags equal to 1.
        for (ZwaveAllInfoData.CmdStatus status:device.cmd_Status_list){
            if(status.cmd_class == 37 || status.cmd_class == 38) {
                if (status.support_curtain != 1 && status.support_alarm != 1 && status.support_buzzer != 1 && status.support_wall_switch != 1 && status.support_abus_gateway != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startLoadingAnim(ZwaveRoomInfoData info){
        // getView must already have recorded a button for this room_id, since its background is
        // cast and started right away.
        Button btn = itemAnimation.get(info.room_id);
        AnimationDrawable anim = (AnimationDrawable)btn.getBackground();
        btn.setVisibility(View.VISIBLE);
        anim.start();
        setClickable(false);
    }

    /**
     * One listener instance is shared by every item in the grid.
     */
    RoomSquareStatusListener listener = new RoomSquareStatusListener (){

        @Override
        public void onItemClick(ZwaveRoomInfoData info) {
            viewModel.onItemClick(info);
        }

        @Override
        public void onPowerChange(ZwaveRoomInfoData info, View v){
            startLoadingAnim(info);
            // v must be the ToggleButton, and its checked state after the click is what the view
            // model receives.
            viewModel.onPowerChange(info, ((ToggleButton)v).isChecked());
        }

        @Override
        public void onAlarmChange(ZwaveRoomInfoData info, View v){
            startLoadingAnim(info);
            viewModel.onAlarmChange(info, ((ToggleButton)v).isChecked());
        }
    };


}
