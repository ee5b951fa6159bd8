/*
 * Turns the raw gateway log entries from the view model into display items, each with localized
 * text and an icon, and keeps a filtered copy of them for search. startParse clears both item
 * lists and pulls the log list. It then sends each entry to one parser, chosen by the first kind
 * flag that is set. The camera and device parsers share checkEventNumber and checkActionNumber,
 * which map numeric codes to strings and set icons as a side effect. IP records are never shown on
 * their own; their address is appended to a nearby camera account or password error item. Device
 * info fetched while parsing is cached per device id, and the filter is reapplied after every
 * rebuild.
 */
package com.cydenex.mCamView2.EventHistory;

import android.content.Context;
import android.content.res.Resources;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.SpecialZwaveDeviceType;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveAllInfoData.CmdStatus;
import com.cydenex.utility.ZwaveLogEventData.ZwaveLogEventObject;
import com.cydenex.viewmodel.GatewayEventHistoryViewModel;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be used after construction with a non-null Context, because initRes reads resources from it
 * straight away. Each call to startParse rebuilds the lists in place, so callers holding a list
 * from getEventHistoryItems see the new contents.
 */
public class EventDataMiddleware {
	private Context mContext;
	private Resources mRes;
	/**
	 * Latest raw log list from the view model. parseCameraEvent also reads it to look at the entry
	 * just before a camera error.
	 */
	private ArrayList<ZwaveLogEventObject> dataArrayList = new ArrayList<>();
	
	/**
	 * Every displayable item, in the same order as the raw log. startParse clears it, the parsers
	 * append to it, and parseIPAddress may edit its last element.
	 */
	private ArrayList<EventHistoryItem> eventHistoryItems = new ArrayList<>();
	/**
	 * Subset of eventHistoryItems that matches the current filter. setFiliterString rebuilds it.
	 */
	private ArrayList<EventHistoryItem> filiterItems = new ArrayList<>();
	private GatewayEventHistoryViewModel viewModel;
	private String camId;
	/*
	* Key = Device ID
	* Value = ZwaveAllInfoData
	* */
	private HashMap<Integer, ZwaveAllInfoData> deviceMap = new HashMap<>();
	/**
	 * Stored lowercased by setFiliterString. An empty value means no filter is active.
	 */
	private String filiterString = "";
	
	/**
	 * The camera id is passed to every view model lookup, so all names and device info are
	 * resolved for this one camera.
	 */
	public EventDataMiddleware(Context mContext, GatewayEventHistoryViewModel viewModel, String camId){
		this.mContext = mContext;
		this.viewModel = viewModel;
		this.camId = camId;
		initRes();
	}
	
	/**
	 * Chooses the filtered list whenever a non-empty filter is set, and otherwise the full list.
	 * Either way the caller gets the internal list itself, not a copy.
	 */
	public ArrayList<EventHistoryItem> getEventHistoryItems(){
		if(filiterString != null && !filiterString.equals("")){
			return getFiliterItems();
		} else {
			return eventHistoryItems;
		}
	}
	
	private ArrayList<EventHistoryItem> getFiliterItems(){
		return filiterItems;
	}
	
	private void initRes(){
		this.mRes = mContext.getResources();
	}

    /**
     * Runs synchronously on the calling thread. The callback fires only after all entries have
     * been parsed and the filter reapplied.
     */
    public void startParse(CallBack callBack){
		// Both lists are cleared before the fetch, so a null list from the view model leaves the
		// screen empty rather than showing stale items.
		eventHistoryItems.clear();
		filiterItems.clear();
        dataArrayList = viewModel.getEventHistoryList();
        if (dataArrayList != null){
			// The else-if chain means an entry with several kind flags set is parsed only by the
			// first one in this order. An entry with no flag set is skipped.
			for(ZwaveLogEventObject obj : dataArrayList){
				if(obj.isCamera){
					parseCameraEvent(obj);
				} else if (obj.isDevice){
					parseDeviceEvent(obj);
				} else if (obj.isRoom){
					parseRoomEvent(obj);
				} else if (obj.isScene) {
					parseSceneEvent(obj);
				} else if (obj.isDoorLock) {
					parseDoorLockEvent(obj);
				} else if (obj.isIPAddress) {
					parseIPAddress(obj);
				}
			}

			// Reapplying the stored filter rebuilds filiterItems from the fresh items. Without
			// this, the filtered view would keep items from the previous parse.
			if(filiterString != null && !filiterString.equals("")){
				setFiliterString(filiterString);
			}
		}
		// parseDone is called even when the view model returned no list.
		if (callBack != null){
			callBack.parseDone();
		}
	}
	
	/**
	 * The filter is lowercased once here. Event and action text are lowercased per item, while
	 * time and door lock text are compared as stored. Because of the else-if chain, each item is
	 * added at most once, even if it matches in several fields.
	 */
	public void setFiliterString(String pFiliterString){
		filiterItems.clear();
		filiterString = pFiliterString.toLowerCase();
		if (filiterString != null){
			for(EventHistoryItem item : eventHistoryItems){
				final String itemEventString = item.getEvent().toLowerCase();
				final String itemActionString = item.getAction().toLowerCase();
				
				if(itemEventString.contains(filiterString)){
					this.filiterItems.add(item);
				} else if (itemActionString.contains(filiterString)){
					this.filiterItems.add(item);
				} else if (item.getTime().contains(filiterString)){
					this.filiterItems.add(item);
				} else if (item.getDoorLockEvent().contains(filiterString)){
					this.filiterItems.add(item);
				}
			}
		}
	}

	private void parseCameraEvent(ZwaveLogEventObject obj){
		// The camera icon is only a default; checkEventNumber may replace it for events such as
		// recordings or viewers online.
		EventHistoryItem item = new EventHistoryItem(EventType.CAMERA, obj.time, R.drawable.playback_event_camera);
		// For event 4 the id holds the viewer count. For example, id 3 gives "3 " followed by the
		// plural viewers string, because checkEventNumber picks the plural form when id > 1.
		String event = checkEventNumber(obj.event, item, obj, null);
		if (4 == obj.event){
			event = obj.id + " " + event;
		}

		// Event 51 replaces the generic text entirely. The preset number shown is id + 1, so id 0
		// is shown as NO.1.
		if (51 == obj.event){
			event = mRes.getString(R.string.pan_tilt_preset_point)+" NO." + (obj.id + 1)+" "+mRes.getString(R.string.pan_tilt_preset_point_is_changed);
		}

		// Recording events (SD card, NAS, cloud) with action 4 ("started") get the trigger source
		// appended. For example, id 12 adds " / <PIR> <push triggered>".
		if((5 == obj.event || 6 == obj.event || 7 == obj.event) && 4 == obj.action){
			event = event + parseRecordingTriggerType(obj.id);
		}
		String action = checkActionNumber(obj);
		item.setEvent(event);
		item.setAction(action);

		// The "IP" check stops an address from being appended twice. This matters when one error
		// has an IP record both before and after it in the log.
		if(item.getEventType() == EventType.CAMERA && !item.getEvent().contains("IP")){
			if(item.getEvent().contains(mRes.getString(R.string.account_error)) || item.getEvent().contains(mRes.getString(R.string.password_error))){
				// An IP record placed just before the error in the raw log is used here. One
				// placed just after is handled by parseIPAddress when that record is reached.
				int nPos = dataArrayList.indexOf(obj);
				if(nPos - 1 >= 0){
					ZwaveLogEventObject ipObj = dataArrayList.get(nPos - 1);
					// If the preceding entry is not an IP record, the item is added without an IP
					// suffix; an IP record that follows it is applied later by parseIPAddress.
					if(!ipObj.isIPAddress){
						eventHistoryItems.add(item);
						return;
					}
					// The preceding log entry carries the IPv4 address in its time field
					byte[] bytes = BigInteger.valueOf(ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN) ?
							Integer.reverseBytes((int) ipObj.time) : (int) ipObj.time).toByteArray();
					String ipStr = "";
					try{
						// getByAddress accepts a 4- or 16-byte array and throws
						// UnknownHostException for other lengths. In that case the item keeps its
						// text unchanged, with no IP suffix.
						ipStr = Inet4Address.getByAddress(bytes).getHostAddress();
						item.setEvent(item.getEvent() + " ( IP:" + ipStr + " )");
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}
				}
			}
		}
		eventHistoryItems.add(item);
	}

	/**
	 * Only trigger ids 11 to 14 produce text. Any other id returns an empty string, so the event
	 * text is left unchanged.
	 */
	private String parseRecordingTriggerType (int triggerType) {
		String triggerTypeDescription = "";
		switch (triggerType) {
			case 11:
				triggerTypeDescription += mRes.getString(R.string.temperature_device);
				break;
			case 12:
				triggerTypeDescription += mRes.getString(R.string.event_trigger_pir);
				break;
			case 13:
				triggerTypeDescription += mRes.getString(R.string.motion);
				break;
			case 14:
				triggerTypeDescription += mRes.getString(R.string.sound_sensor);
				break;
		}
		if (triggerTypeDescription.equals("")) {
			return triggerTypeDescription;
		} else {
			return " / " + triggerTypeDescription + " " + mRes.getString(R.string.push_triggered);
		}
	}

	private void parseDeviceEvent(ZwaveLogEventObject obj){
		// The event text becomes the device name, so the code-based text from checkEventNumber is
		// not shown for devices.
		EventHistoryItem item = new EventHistoryItem(EventType.DEVICE, obj.time, R.drawable.zwave_info_scene_list);
		final String deviceName = viewModel.getDeviceNameByDeviceId(obj.id, this.camId);
		item.setEvent(deviceName);
		// An empty name drops the entry entirely, so log records for devices the view model cannot
		// name never appear.
		if (item.getEvent().isEmpty()){
			return;
		} else {
			// Called only for its icon side effects; the returned text is discarded.
			checkEventNumber(obj.event, item, obj, null);
		}

		String action = checkActionNumber(obj);
		item.setAction(action);

		// Pick a more specific icon for some devices
		checkSomeDeviceDetailAction(item, obj);
		eventHistoryItems.add(item);
	}
	
	private void parseRoomEvent(ZwaveLogEventObject obj) {
		EventHistoryItem item = new EventHistoryItem(EventType.ROOM, obj.time, R.drawable.playback_event_room);
		// Room id 0 is the unassigned room. When renaming is supported, the stored name is used
		// unless it equals the localized "unassigned" text ignoring case; in that case the
		// localized string itself is shown.
		if (obj.id == 0) {
			if(CameraUtils.isSupportRenameUnassigned()){
				String rname = viewModel.getRoomNameByRoomId(obj.id, this.camId);
				if(rname.equalsIgnoreCase(mContext.getResources().getString(R.string.unassigned))){
					item.setEvent(mContext.getResources().getString(R.string.unassigned));
				} else {
					item.setEvent(viewModel.getRoomNameByRoomId(obj.id, this.camId));
				}
			} else {
				item.setEvent(mContext.getResources().getString(R.string.unassigned));
			}
		} else {
			item.setEvent(viewModel.getRoomNameByRoomId(obj.id, this.camId));
		}
		final String action = checkActionNumber(obj);
		item.setAction(action);
		eventHistoryItems.add(item);
	}
	
	private void parseSceneEvent(ZwaveLogEventObject obj){
		EventHistoryItem item = new EventHistoryItem(EventType.SCENE, obj.time, R.drawable.playback_event_if);
		final String sceneName = viewModel.getSceneNameBySceneId(obj.id, this.camId);
		item.setEvent(sceneName);
		
		// As with devices, a scene the view model cannot name is not listed.
		if (item.getEvent().isEmpty()){
			return;
		}
		
		final String action = checkActionNumber(obj);
		item.setAction(action);
		eventHistoryItems.add(item);
	}

	private void parseDoorLockEvent(ZwaveLogEventObject obj){
		// Door lock items carry their text in the door lock event field rather than the action
		// field. The icon set here is replaced by decodeDoorLockAction for recognised
		// combinations.
		EventHistoryItem item = new EventHistoryItem(EventType.DOOR_LOCK, obj.time, R.drawable.zwave_info_scene_list);
		final String deviceName = viewModel.getDeviceNameByDeviceId(obj.id, this.camId);
		item.setEvent(deviceName);
		if (item.getEvent().isEmpty()){
			return;
		} else {
			final String doorLockEvent = decodeDoorLockAction(item , obj);
			item.setDoorLockEvent(doorLockEvent);
			// An event or action pair that decodes to no text drops the entry, even when
			// decodeDoorLockAction already changed the icon, as with events 161 and 167.
			if(item.getDoorLockEvent().length() > 0){
				eventHistoryItems.add(item);
			}
		}
	}

	/**
	 * Maps an event and action pair to text and sets the icon as it goes. Pairs that are not
	 * listed return an empty string, which tells parseDoorLockEvent to skip the entry.
	 */
	private String decodeDoorLockAction(EventHistoryItem item, ZwaveLogEventObject obj){
		StringBuilder action = new StringBuilder();
		final int event = obj.event;
		final int actionID = obj.action;
		switch (event){
			case 27: //0x1B
				if( actionID == 0x01 ){
					action.append(mRes.getString(R.string.relocked_automatically));
					item.setImgResourcesId(R.drawable.zwave_scene_list_relocked_automatically);
				}
				break;
			case 161: //0xA1
				if( actionID == 0x03 ){
					action.append(mRes.getString(R.string.break_in_alarm));
				}
				item.setImgResourcesId(R.drawable.zwave_scene_list_break_in_alarm);
				break;
			case 167: //0xA7
				if( actionID == 0x01 ){
					action.append(mRes.getString(R.string.lowbattery));
					item.setImgResourcesId(R.drawable.zwave_scene_list_low_battery);
				}else{
					item.setImgResourcesId(R.drawable.zwave_scene_list_low_battery);
				}
				break;
			case 21: //0x15
				if( actionID == 0x01 ){
					action.append(mRes.getString(R.string.locked_manually));
					item.setImgResourcesId(R.drawable.zwave_scene_list_locked_manually);
				}else if( actionID == 0x03 ){
					action.append(mRes.getString(R.string.locked_by_button));
					item.setImgResourcesId(R.drawable.zwave_scene_list_unlocked_by_button);
				}
				break;
			case 22: //0x16
				if( actionID == 0x01 ){
					action.append(mRes.getString(R.string.unlocked_manually));
					item.setImgResourcesId(R.drawable.zwave_scene_list_locked_manually);
				}else if( actionID == 0x02 ){
					action.append(mRes.getString(R.string.unlocked_by_button));
					item.setImgResourcesId(R.drawable.zwave_scene_list_unlocked_by_button);
				}
				break;
			case 24: //0x18
				if( actionID == 0x01 ){
					action.append(mRes.getString(R.string.locked_by_app));
					item.setImgResourcesId(R.drawable.zwave_scene_list_unlocked_by_app);
				}
				break;
			case 25: //0x19
				if( actionID == 0x01 ){
					action.append(mRes.getString(R.string.unlocked_by_app));
					item.setImgResourcesId(R.drawable.zwave_scene_list_unlocked_by_app);
				}
				break;
			// Action 0xFB is checked before the 1 to 30 range, so master code unlocks never reach
			// the user pin text.
			case 19: //0x13
				if(actionID == 0xFB){
					action.append(mRes.getString(R.string.unlocked_by_master_code));
					item.setImgResourcesId(R.drawable.zwave_scene_list_unlocked_by_user_pin);
				}else if(actionID >= 1 && actionID<=30){
					action.append(mRes.getString(R.string.unlocked_by_user_pin));
					action.append(actionID);
					if(CameraUtils.isSupportUserCodeIndex(viewModel.getCameraInfoFunctionBit(this.camId))){
						action.append(viewModel.convertManagementAccountByUserCodeIndex(this.camId, actionID));
					}
					item.setImgResourcesId(R.drawable.zwave_scene_list_unlocked_by_user_pin);
				}
				break;
			case 145: //0x91
				if(actionID >= 1 && actionID<=30){
					action.append(mRes.getString(R.string.unlocked_by_fingerprint));
					action.append(actionID);
					item.setImgResourcesId(R.drawable.zwave_scene_list_unlocked_by_fingerprint);
				}
				break;
			case 144: //0x90
				if(actionID >= 1 && actionID<=30){
					action.append(mRes.getString(R.string.unlocked_by_card));
					action.append(actionID);
					item.setImgResourcesId(R.drawable.zwave_scene_list_unlocked_by_card);
				}
				break;
		}
		return action.toString();
	}

	/**
	 * Returns the event text and, for many codes, sets the item's icon as a side effect. Callers
	 * rely on both effects: the camera parser uses the text, and the device parser uses only the
	 * icon.
	 */
	public String checkEventNumber(int number, EventHistoryItem item, ZwaveLogEventObject obj, String defaultValue){
		// The passed value is ignored; unknown events give an empty string.
		defaultValue = "";
		switch(number){
			case 1:
				defaultValue = mRes.getString(R.string.system_start);
				break;
			case 2:
				defaultValue = mRes.getString(R.string.normal_reboot);
				break;
			case 3:
				defaultValue = mRes.getString(R.string.abnormal_reboot);
				break;
			case 4:
				// Event 4's text depends on obj.id being a count: 0 or 1 gives the singular form,
				// and 2 or more the plural.
				item.setImgResourcesId(R.drawable.playback_event_online_user);
				if(1 < obj.id){
					defaultValue = mRes.getString(R.string.viewers_online);
				} else {
					defaultValue = mRes.getString(R.string.viewer_online);
				}
				break;
			case 5:
				item.setImgResourcesId(R.drawable.new_home_sd_icon_dropbox);
				defaultValue = mRes.getString(R.string.info_sdCard_record);
				break;
			case 6:
				item.setImgResourcesId(R.drawable.new_home_nas_icon_dropbox);
				defaultValue = mRes.getString(R.string.info_nas_record);
				break;
			case 7:
				item.setImgResourcesId(R.drawable.new_home_playback_icon_dropbox);
				defaultValue = mRes.getString(R.string.dropbox_record);
				break;
			case 8:
				item.setImgResourcesId(R.drawable.new_home_sd_icon_dropbox);
				defaultValue = mRes.getString(R.string.conmenu_get_sd_card_playback);
				break;
			case 9:
				item.setImgResourcesId(R.drawable.new_home_nas_icon_dropbox);
				defaultValue = mRes.getString(R.string.nas_playback);
				break;
			case 10:
				item.setImgResourcesId(R.drawable.zwave_scene_list_camera_alarm);
				defaultValue = mRes.getString(R.string.schedule_schedule_speaker_alarm);
				break;
			case 11:
				defaultValue = mRes.getString(R.string.temperature_sensor);
				break;
			case 12:
				defaultValue = mRes.getString(R.string.pir_sensor);
				break;
			case 13:
				defaultValue = mRes.getString(R.string.motion_detector);
				break;
			case 14:
				defaultValue = mRes.getString(R.string.sound_detector);
				break;
			case 15:
				item.setImgResourcesId(R.drawable.zwave_scene_list_email);
				defaultValue = mRes.getString(R.string.schedule_sendemail);
				break;
			case 16:
				defaultValue = mRes.getString(R.string.firmware_upgrade);
				break;
			case 17:
				defaultValue = mRes.getString(R.string.zwave_device_color_bulb);
				item.setImgResourcesId(R.drawable.zwave_scene_list_colorful);
				break;
			case 18:
				defaultValue = mRes.getString(R.string.zwave_device_door_lock);
				// Actions 0x06 and 0x0B give the closed door icon. Every other action gives the
				// open one.
				if(0x06 != obj.action && 0x0B != obj.action){
					item.setImgResourcesId(R.drawable.zwave_scene_list_door_open);
				} else {
					item.setImgResourcesId(R.drawable.zwave_scene_list_door_close);
				}
				break;
			case 19: //0x13
			{
				defaultValue = mRes.getString(R.string.zwave_device_switch);

				// Action 0x06 maps to "on", "locked" or "open" in checkActionNumber, so it is
				// treated as the on state for icon choice.
				boolean onOffStatus = false;// true only for action 0x06
				if(0x06 == obj.action)
					onOffStatus = true;
				// Device info is cached so that repeated switch entries for one device fetch it
				// only once per object lifetime.
				if(this.deviceMap.get(obj.id) == null){
					this.deviceMap.put(obj.id,this.viewModel.getDeviceInfoByDeviceId(obj.id, this.camId));
				}
				ZwaveAllInfoData info = this.deviceMap.get(obj.id);
				if(info != null){
					item.setImgResourcesId(iconSelectForSwitch(info, onOffStatus));
				}
			}
			break;
			case 20: // 0x14
			{
				defaultValue = mRes.getString(R.string.dimmer_control);

				boolean supportColor = false, supportCurtain = false, supportBuzzer = false;
				boolean ABUS = false;
				boolean isFanController = false;
				if(this.deviceMap.get(obj.id) == null){
					this.deviceMap.put(obj.id,this.viewModel.getDeviceInfoByDeviceId(obj.id, this.camId));
				}
				ZwaveAllInfoData info = this.deviceMap.get(obj.id);
				if(info != null){
					final List<CmdStatus> cmdList = info.cmd_Status_list;
					// The first command status with any of these three flags set decides the
					// device kind, and the loop stops there.
					for (CmdStatus status: cmdList) {
						if(1 == status.support_colorful){
							supportColor = true;
							break;
						} else if (1 == status.support_curtain){
							supportCurtain = true;
							break;
						} else if(1 == status.support_buzzer){
							supportBuzzer = true;
							break;
						}
					}

					// Compared by ordinal, so any gateway type whose ordinal equals ABUS_GATEWAY's
					// counts as ABUS.
					ABUS = info.device_type.ordinal() == AnotherGatewayType.ABUS_GATEWAY.ordinal();
                    isFanController = info.zwaveDeviceType == SpecialZwaveDeviceType.FAN_CONTROLLER;
				}
				// For the icon, the priority is color, then curtain, then buzzer, then ABUS, then
				// fan controller, then plain dimmer. Action 0x06 picks the on or open variant;
				// every other action picks the off variant.
				if(0x06 == obj.action){
					if(supportColor){
						item.setImgResourcesId(R.drawable.zwave_scene_list_colorful);
					} else if(supportCurtain){
						item.setImgResourcesId(R.drawable.zwave_scene_list_curtain_open);
					} else if(supportBuzzer){
						item.setImgResourcesId(R.drawable.zwave_scene_list_sensor_alarm_on);
					} else if(ABUS){
						item.setImgResourcesId(R.drawable.abus_gateway_icon_arm);
					} else {
                        if (isFanController) {
							item.setImgResourcesId(R.drawable.zwave_scene_list_fan_controller_on);
                        } else {
                            item.setImgResourcesId(R.drawable.zwave_scene_list_dimmer_on);
                        }
					}
				} else {
					if(supportColor){
						item.setImgResourcesId(R.drawable.zwave_scene_list_colorful_off);
					} else if(supportCurtain){
						item.setImgResourcesId(R.drawable.zwave_scene_list_curtain_close);
					} else if(supportBuzzer){
						item.setImgResourcesId(R.drawable.scene_buzzer_d);
					} else if(ABUS){
						item.setImgResourcesId(R.drawable.abus_gateway_icon_disarm);
					} else {
                        if (isFanController) {
                            item.setImgResourcesId(R.drawable.zwave_scene_list_fan_controller_off);
                        } else {
                            item.setImgResourcesId(R.drawable.zwave_scene_list_dimmer_off);
                        }
					}
				}
			}
			break;
			case 21: // 0x15
				defaultValue = mRes.getString(R.string.zwave_device_general_purpose);
				item.setImgResourcesId(R.drawable.sensorc_on);
				break;
			case 22: //0x16
				defaultValue = mRes.getString(R.string.zwave_device_smoke);
				item.setImgResourcesId(R.drawable.zwave_scene_list_smoke_on);
				break;
			case 23:// 0x17
				defaultValue = mRes.getString(R.string.zwave_device_co);
				item.setImgResourcesId(R.drawable.scene_co_on);
				break;
			case 24: // 0x18
				defaultValue = mRes.getString(R.string.zwave_device_co2);
				item.setImgResourcesId(R.drawable.playback_event_camera);
				break;
			case 25: // 0x19
			{
				defaultValue = mRes.getString(R.string.zwave_device_heat);
				item.setImgResourcesId(R.drawable.playback_event_camera);
			}
			break;
			case 26: //0x1A
				defaultValue = mRes.getString(R.string.zwave_device_water);
				if (0x06 == obj.action)
					item.setImgResourcesId(R.drawable.zwave_scene_list_flooded);
				else
					item.setImgResourcesId(R.drawable.housenoflooding_scene);
				break;
			case 27: //0x1B
				defaultValue = mRes.getString(R.string.zwave_device_freeze);
				item.setImgResourcesId(R.drawable.playback_event_camera);
				break;
			case 28: //0x1C
			{
				defaultValue = mRes.getString(R.string.zwave_device_tamper);
				item.setImgResourcesId(R.drawable.tamper_on_scene);
				String withAction = defaultValue + " " + checkActionNumber(obj);
			}
			break;
			case 29: //0x1D
				defaultValue = mRes.getString(R.string.zwave_device_aux);
				item.setImgResourcesId(R.drawable.playback_event_camera);
				break;
			case 30:// 0x1E
			{
				defaultValue = mRes.getString(R.string.zwave_device_door_window);
				if(0x06 == obj.action){
					item.setImgResourcesId(R.drawable.zwave_scene_list_window_open);
				} else {
					item.setImgResourcesId(R.drawable.zwave_scene_list_window_close);
				}
				String withAction = defaultValue + " " + checkActionNumber(obj);
			}
			break;
			case 31: // 0x1F
				defaultValue = mRes.getString(R.string.zwave_device_tilt);
				item.setImgResourcesId(R.drawable.playback_event_camera);
				break;
			case 32: //0x20
			{
				defaultValue = mRes.getString(R.string.zwave_device_motion);
				item.setImgResourcesId(R.drawable.zwave_scene_list_trigger);
				String withAction = defaultValue + " " + checkActionNumber(obj);
			}
			break;
			case 33: // 0x21
				defaultValue = mRes.getString(R.string.zwave_device_glass_break);
				item.setImgResourcesId(R.drawable.zwave_scene_list_glass_trigger);
				break;
			case 34: // 0x22
			{
				defaultValue = mRes.getString(R.string.zwave_device_intrusion);
				item.setImgResourcesId(R.drawable.zwave_scene_list_trigger);
				String withAction = defaultValue + " " + checkActionNumber(obj);
			}
			break;
			case 35: // 0x23
			{
				defaultValue = mRes.getString(R.string.zwave_device_temperature);
				item.setImgResourcesId(R.drawable.zwave_scene_list_trigger);
				String withAction = defaultValue + " " + checkActionNumber(obj);
			}
			break;
			case 36: // 0x24
			{
				defaultValue = mRes.getString(R.string.zwave_device_luminance);
				item.setImgResourcesId(R.drawable.zwave_scene_list_trigger);
				String withAction = defaultValue + " " + checkActionNumber(obj);
			}
			break;
			case 37: // 0x25
			{
				defaultValue = mRes.getString(R.string.zwave_device_power);
				item.setImgResourcesId(R.drawable.zwave_scene_list_trigger);
				String withAction = defaultValue + " " + checkActionNumber(obj);
			}
			break;
			case 38: // 0x26
			{
				defaultValue = mRes.getString(R.string.zwave_device_humidity);
				item.setImgResourcesId(R.drawable.zwave_scene_list_trigger);
				String withAction = defaultValue + " " + checkActionNumber(obj);
			}
			break;
			case 39:// 0x27
				item.setImgResourcesId(R.drawable.playback_event_camera);
				break;
			case 40: // 0x28
				defaultValue = mRes.getString(R.string.zwave_device_gas_meter);
				item.setImgResourcesId(R.drawable.playback_event_camera);
				break;
			case 41: // 0x29
				defaultValue = mRes.getString(R.string.zwave_device_water_meter);
				if (0x06 == obj.action)
					item.setImgResourcesId(R.drawable.zwave_scene_list_flooded);
				else
					item.setImgResourcesId(R.drawable.housenoflooding_scene);
				break;
			case 42:	// 0x2A
				defaultValue = mRes.getString(R.string.zwave_device_thermostat);
				item.setImgResourcesId(R.drawable.airconditioner_scene);
				break;
			case 43:		// 0x2B
				defaultValue = mRes.getString(R.string.zwave_device_thermostat);
				item.setImgResourcesId(R.drawable.airconditioner_scene);
				break;
			case 44:	// 0x2C
				defaultValue = mRes.getString(R.string.zwave_device_thermostat);
				// Same lazy cache fill as for switches and dimmers. The thermostat icon is the
				// default, and an air conditioner icon is used when the cached info reports a fan
				// power of 0 or more.
				if(this.deviceMap.get(obj.id) == null){
					this.deviceMap.put(obj.id,this.viewModel.getDeviceInfoByDeviceId(obj.id, this.camId));
				}
				ZwaveAllInfoData info = this.deviceMap.get(obj.id);
				item.setImgResourcesId(R.drawable.thermostat_c_scene);
				if(info != null){
					if(info.fanPower >= 0){
						item.setImgResourcesId(R.drawable.airconditioner_scene);
					}
				}
				break;
			case 45: // 0x2D
				defaultValue = mRes.getString(R.string.zwave_device_barrier);
				if (0x06 == obj.action)
					item.setImgResourcesId(R.drawable.garage_door_open_scene);
				else
					item.setImgResourcesId(R.drawable.garage_door_close_scene);
				break;
			case 46: // 0x2E
				defaultValue = mRes.getString(R.string.zwave_specific_remote_control);
				item.setImgResourcesId(R.drawable.remote_scene);
				break;
			case 47:		// 0x2F
				defaultValue = mRes.getString(R.string.zwave_device_panic);
				item.setImgResourcesId(R.drawable.panic_on_scene);
				break;
			case 49: {
				defaultValue = mRes.getString(R.string.show_house_mode_history);
				// House mode actions 1, 2 and 4 have icons. Other actions keep the icon passed in
				// by the caller.
				if(obj.action == 1){
					item.setImgResourcesId(R.drawable.modehome);
				}else if(obj.action == 2){
					item.setImgResourcesId(R.drawable.modesleep);
				}else if(obj.action == 4){
					item.setImgResourcesId(R.drawable.modeaway);
				}
			}
			break;
			case 50:
			{
				defaultValue = mRes.getString(R.string.sd_card_format);
				item.setImgResourcesId(R.drawable.playback_event_formatsd);
			}
			break;
			case 51:
			{
				defaultValue = mRes.getString(R.string.has_been_changed);
				item.setImgResourcesId(R.drawable.camera_partol_eventlog);
			}
			break;
			case 53:
				defaultValue = mRes.getString(R.string.keep_alive_reboot);
				break;
			case 54:
				defaultValue = mRes.getString(R.string.account_error);
				break;
			case 55:
				defaultValue = mRes.getString(R.string.password_error);
				break;
		}
		return defaultValue;
	}
	/**
	 * Returns 0 when no command status has any of the listed flags. Within one entry, the first
	 * matching flag in this order decides. Across entries, each later matching entry overwrites
	 * the result.
	 */
	private int iconSelectForSwitch(ZwaveAllInfoData info, boolean ACTION){
		int result = 0;
		final List<CmdStatus> cmdList = info.cmd_Status_list;
		final int cmdListSize = cmdList.size();
		// The last matching command status decides the icon
		for(int i = 0; i < cmdListSize; i++){
			final CmdStatus startItem = cmdList.get(i);
			if(startItem.support_multichannal_switch > 0){
				if(ACTION)
					result = R.drawable.zwave_scene_list_wall_on;
				else
					result = R.drawable.zwave_scene_list_wall_off;
			}else if(startItem.support_wall_switch > 0){
				if(ACTION)
					result = R.drawable.water_valve_on_scene;
				else
					result = R.drawable.water_valve_off_scene;
			}else if(startItem.support_switch > 0){
				// A plain switch that also has a garage-capable entry gets the basic-set icons
				// instead of the power plug icons.
				if(isGarage(info)){
					if(ACTION)
						result = R.drawable.basicset_on_scene;
					else
						result = R.drawable.basicset_off_scene;
				} else {
					if(ACTION)
						result = R.drawable.zwave_scene_list_power_plug_on;
					else
						result = R.drawable.zwave_scene_list_power_plug_off;
				}
			}else if(startItem.support_colorful > 0){
				if(ACTION)
					result = R.drawable.zwave_scene_list_colorful;
				else
					result = R.drawable.zwave_scene_list_colorful_off;
			}else if(startItem.support_curtain > 0){
				if(ACTION)
					result = R.drawable.zwave_scene_list_curtain_open;
				else
					result = R.drawable.zwave_scene_list_curtain_close;
			}else if(startItem.support_door_lock > 0){
				if(ACTION)
					result = R.drawable.zwave_scene_list_door_open;
				else
					result = R.drawable.zwave_scene_list_door_close;
			}else if(startItem.support_buzzer > 0){
				if(ACTION){
					result = R.drawable.zwave_scene_list_sensor_alarm_on;
				}
				else{
					result = R.drawable.scene_buzzer_d;
				}
			}
		}
		return result;
	}

	/**
	 * True as soon as any command status reports support_garage equal to 1. An empty list gives
	 * false.
	 */
	private boolean isGarage(ZwaveAllInfoData info){
		boolean result = false;
		final List<CmdStatus> cmdList = info.cmd_Status_list;
		for(CmdStatus item : cmdList){
			if(1 == item.support_garage){
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Runs after checkEventNumber, so any icon set here replaces the one chosen there.
	 */
	private void checkSomeDeviceDetailAction(EventHistoryItem item, ZwaveLogEventObject obj){
		// Action 10 is the push alarm action. Its icon reflects the device's current state from
		// the cached info rather than the event code.
		if(10 == obj.action){
			if(this.deviceMap.get(obj.id) == null){
				this.deviceMap.put(obj.id,this.viewModel.getDeviceInfoByDeviceId(obj.id, this.camId));
			}
			ZwaveAllInfoData info = this.deviceMap.get(obj.id);
			if(info != null){
				iconSelect(info, item);
			}
		}
		if(46 == obj.event){
			if(this.deviceMap.get(obj.id) == null){
				this.deviceMap.put(obj.id,this.viewModel.getDeviceInfoByDeviceId(obj.id, this.camId));
			}
			ZwaveAllInfoData info = this.deviceMap.get(obj.id);
			if(info != null){
				final List<CmdStatus> cmdList = info.cmd_Status_list;
				// Only the first central scene entry is used; its support_scene_control value
				// chooses the button, swipe, keypad or generic remote icon.
				for(CmdStatus item2 : cmdList){
					// 0x5B: central scene command class
					if(91 == item2.cmd_class){
						switch(item2.support_scene_control){
							case 2:
								item.setImgResourcesId(R.drawable.sceneremote_scene_button);
								break;
							case 3:
								item.setImgResourcesId(R.drawable.sceneremote_scene_swipe_d4);
								break;
							case 4:
								item.setImgResourcesId(R.drawable.sceneremote_scene_keypad);
								break;
							default:
								item.setImgResourcesId(R.drawable.sceneremote_scene);
								break;
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Picks an icon from the device's cached current state rather than from the log action.
	 * support_switch_type chooses between the switch-like path and the sensor path.
	 */
	private void iconSelect(ZwaveAllInfoData info, EventHistoryItem item){
		int isSwitch = -1;
		int isDimmer = -1;
		int isColorful = -1;
		int isON = -1;
		int isCurtain = -1;
		int isDoorLock = -1;
		// Starts at 0 while the other flags start at -1, so the buzzer branch below tests for
		// exactly 1.
		int isBuzzer = 0;

		int isON2 = -1;

		int isON3 = -1;
		final List<CmdStatus> cmdList = info.cmd_Status_list;
		final int cmdListSize = cmdList.size();
		if(info.support_switch_type > 0){
			// Each entry sets at most one kind flag, the first match in this order. However, flags
			// set by earlier entries stay set, so a device can be both switch and colorful.
			for(int i = 0; i < cmdListSize; i++){
				final CmdStatus startItem = cmdList.get(i);
				boolean matched = true;

				if(startItem.support_switch > 0){
					isSwitch = 1;
					if(startItem.support_multilevel_switch > 0){
						isDimmer = 1;
					}
				} else if(startItem.support_colorful > 0){
					isColorful = 1;
				} else if(startItem.support_curtain > 0){
					isCurtain = 1;
				} else if(startItem.support_door_lock > 0){
					isDoorLock = 1;
				} else if(startItem.support_buzzer > 0){
					isBuzzer = 1;
				} else {
					matched = false;
				}
				// Any entry with a positive on/off status marks the device as on. Nothing here
				// resets that, except the colorful override below.
				if(startItem.cmd_on_off_status > 0){
					isON = 1;
				}
				if(matched){
					// Once colorful has been seen, every later matched entry reruns this scan, so
					// the first 0x26 entry's status decides isON from then on.
					if(isColorful > 0){
						// Colorful devices take their on/off state from the multilevel switch class (0x26)
						for(int n = 0; n < cmdList.size(); n++){
							final CmdStatus item2 = cmdList.get(n);
							if(0x26 == item2.cmd_class){
								if(item2.cmd_on_off_status > 0){
									isON = 1;
								} else {
									isON = 0;
								}
								break;
							}
						}
					}
				}
			}
			// The priority is colorful switch, dimmer, wall or plug switch, curtain, door lock,
			// buzzer, then a generic switch icon.
			if(isSwitch > 0 && isColorful > 0){
				if(isON > 0) {
					item.setImgResourcesId(R.drawable.zwave_colorful_info);
				} else {
					item.setImgResourcesId(R.drawable.zwave_colorful_info_off);
				}
			} else if(isSwitch > 0 && isDimmer > 0){
				if(isON > 0) {
					item.setImgResourcesId(R.drawable.zwave_dimmer_info_on);
				} else {
					item.setImgResourcesId(R.drawable.zwave_dimmer_info_off);
				}
			} else if(isSwitch > 0){
				if(1 == info.support_other_type){
					if(isON > 0)
						item.setImgResourcesId(R.drawable.zwave_wall_on_scene_list);
					else
						item.setImgResourcesId(R.drawable.zwave_wall_off_scene_list);
				} else {
					if(isON > 0)
						item.setImgResourcesId(R.drawable.zwave_info_icon_switch_power_plug_on);
					else
						item.setImgResourcesId(R.drawable.zwave_info_icon_switch_power_plug_off);
				}
			} else if(isCurtain > 0){
				if(isON > 0){
					item.setImgResourcesId(R.drawable.zwave_curtain_on_info);
				} else {
					item.setImgResourcesId(R.drawable.zwave_curtain_off_info);
				}
			} else if(isDoorLock > 0){
				// For door locks the on state is drawn as closed and the off state as open.
				if(isON > 0) {
					item.setImgResourcesId(R.drawable.zwave_door_close_scene_list);
				} else {
					item.setImgResourcesId(R.drawable.zwave_door_open_scene_list);
				}
			} else if(1 == isBuzzer){
				// isON stays -1 only when no entry reported a positive status and no colorful
				// override ran. That case shows the open buzzer icon.
				if(isON < 0) {
					item.setImgResourcesId(R.drawable.zwave_info_icon_buzzer_open);
				}else{
					item.setImgResourcesId(R.drawable.zwave_info_icon_buzzer_idle);
				}
			} else {
				item.setImgResourcesId(R.drawable.zwave_info_icon_switch);
			}
		} else {
			// The last smoke entry sets isON2, and the last humidity entry sets isON3 when it has
			// no smoke flag. -1 means no such entry was found.
			for(int i = 0; i < cmdListSize; i++){
				final CmdStatus startItem = cmdList.get(i);
				if(startItem.support_smoke > 0){
					isON2 = startItem.cmd_on_off_status;
				}else if(startItem.support_humidity > 0){
					isON3 = startItem.cmd_on_off_status;
				}
			}
			if(-1 < isON2){
				if(isON2 > 0){
					item.setImgResourcesId(R.drawable.zwave_smoke_on_info);
				}else{
					item.setImgResourcesId(R.drawable.zwave_smoke_off_info);
				}
			}else if(-1 < isON3){
				if(isON3 > 0){
					item.setImgResourcesId(R.drawable.zwave_flooded_info);
				}else{
					item.setImgResourcesId(R.drawable.zwave_unflooded_info);
				}
			}else{
				item.setImgResourcesId(R.drawable.zwave_info_icon_sensor);
			}
		}
	}

	/**
	 * Event 49 (house mode) uses its own action mapping: 1 is home, 2 is sleep and 4 is away.
	 * Other actions give an empty string.
	 */
	private String checkActionNumber(ZwaveLogEventObject obj){
		String actionString = "";
		final int actionNumber = obj.action;
		if(obj.event == 49){
			if(actionNumber == 1){
				actionString = mRes.getString(R.string.show_house_mode_history_home);
			}else if(actionNumber == 2){
				actionString = mRes.getString(R.string.show_house_mode_history_sleep);
			}else if(actionNumber == 4){
				actionString = mRes.getString(R.string.show_house_mode_history_away);
			}
		}else{
			switch(actionNumber){
				case 1:
					actionString = mRes.getString(R.string.armed);
					break;
				case 2:
					actionString = mRes.getString(R.string.disarmed);
					break;
				case 3:
					actionString = mRes.getString(R.string.scene_triggered);
					break;
				case 4:
					actionString = mRes.getString(R.string.started);
					break;
				case 5:
					actionString = mRes.getString(R.string.stopped);
					break;
				case 6:
					// Action 6 asks the view model about the device. Door locks read as "locked",
					// while curtains and door or window sensors (event 30) read as "open". For
					// example, event 30 with action 6 shows "open" even if the view model does not
					// call it a curtain.
					if( this.viewModel.isDoorLock(this.camId, obj) ){
						actionString = mRes.getString(R.string.locked);
					}else if( this.viewModel.isCurtainByID(this.camId, obj) || 30 == obj.event ){
						actionString = mRes.getString(R.string.open);
					}else{
						actionString = mRes.getString(R.string.on);
					}
					break;
				case 7:
					if( this.viewModel.isDoorLock(this.camId, obj) ){
						actionString = mRes.getString(R.string.unlocked);
					}else if( this.viewModel.isCurtainByID(this.camId, obj) || 30 == obj.event ){
						actionString = mRes.getString(R.string.close);
					}else{
						actionString = mRes.getString(R.string.off);
					}
					break;
				case 8:
					actionString = mRes.getString(R.string.failed);
					break;
				case 9:
					actionString = mRes.getString(R.string.excuted);
					break;
				case 10:
					actionString = mRes.getString(R.string.push_alarmed);
					break;
				case 11:
					if( this.viewModel.isDoorLock(this.camId, obj) ){
						actionString = mRes.getString(R.string.user_lock);
					}else{
						actionString = mRes.getString(R.string.user_on);
					}
					break;
				case 12:
					if( this.viewModel.isDoorLock(this.camId, obj) ){
						actionString = mRes.getString(R.string.user_unlock);
					}else{
						actionString = mRes.getString(R.string.user_off);
					}
					break;
				case 13:
					actionString = mRes.getString(R.string.user_remove);
					break;
				case 14:
					actionString = mRes.getString(R.string.system_remove);
					break;
			}
		}
		return actionString;
	}

    /**
     * Handles an IP record that follows its camera error in the log. It looks only at the last
     * item built so far, so an IP record after any other kind of item is ignored.
     */
    private void parseIPAddress(ZwaveLogEventObject obj){
        // The IP record itself never adds an item. An empty list means there is nothing to attach
        // it to.
        int nPos = eventHistoryItems.size() - 1;
        if( nPos >= 0 ){
            EventHistoryItem camItem = eventHistoryItems.get(nPos);
            if(null != camItem){
                // Uses the same conditions as the look-back path in parseCameraEvent, so an error
                // that already got an IP from a preceding record is not changed again.
                if(camItem.getEventType() == EventType.CAMERA && !camItem.getEvent().contains("IP")){
                    if(camItem.getEvent().contains(mRes.getString(R.string.account_error)) || camItem.getEvent().contains(mRes.getString(R.string.password_error))){
						// The byte conversion matches parseCameraEvent. Here the address comes
						// from this IP record's time field.
						byte[] bytes = BigInteger.valueOf(ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN) ?
								Integer.reverseBytes((int) obj.time) : (int) obj.time).toByteArray();
						String ipStr = "";
						try{
							ipStr = Inet4Address.getByAddress(bytes).getHostAddress();
							camItem.setEvent(camItem.getEvent() + " ( IP:" + ipStr + " )");
						} catch (UnknownHostException e){
							e.printStackTrace();
						}
                    }
                }
            }
        }
    }

	/**
	 * Lets callers learn when startParse has finished rebuilding the lists. Since parsing is
	 * synchronous, parseDone runs before startParse returns.
	 */
	public interface CallBack{
    	public void parseDone();
	}
}
