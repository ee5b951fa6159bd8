package com.cydenex.mCamView2.HDFragments;

import android.os.Handler;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import java.util.ArrayList;
import java.util.Arrays;

/**
 *	Fragment listing Z-Wave events and device data.
 */
public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {


	private Handler handler_button ;
	//listview for showing the status
    ListView list;

	public byte[] single_Parameters;
	public int single_Parameters_single;
	public int single_cmdLen;
	public int single_cmd_class;
	public int single_cmd;
	public int single_data_generic;
	public int single_data_specific;
	public int single_data_node_index;
	public int single_data_node_id;
	public int single_data_num_cmds;
	public int single_data_capability;
	public int single_data_security;
	public int single_data_reserved;
	public int single_data_basic;
	public int single_data_node_name_have_data;
	public String single_data_node_name;

	boolean is_button_click;
	boolean do_parse;
	boolean button_parse_done;
	boolean thread_done;
	int support_satellite_receiver;
	int support_door_bell;
	int support_display_device;
	int support_door_lock;
	int support_remote_control;
	int support_meter;
	int support_meter_pulse;
	int support_non_interoperable;
	int support_repeater_slave;
	int support_security_panel;
	int support_energy_production;
	int support_sensor;
	int support_smoke_sensor;
	int sensor_binary;
	int routing_sensor_binary;
	int support_central_controller;
	int support_scene_controller;
	int support_installer_tool;
	int support_set_top_box;
	int support_sub_system_controller;
	int support_tv_device;
	int support_gateway_device;
	int support_power_switch_on_off;
	int support_binary_scene_switch;
	int support_power_strip_device;
	int support_siren_device;
	int support_open_close;
	int support_color_tunable_binary;
	int support_motor_control;
	int support_light_dimmer;
	int support_multilevel_scene_switch;
	int support_fan_switch;
	int support_color_tunable_multilevel;
	int support_remote_switch;
	int support_toggle_switch;
	int support_thermostat;
	int support_residential_HRV;
	int support_window_covering;
	int support_zip;
	int support_wall_controller;
	int support_secure_extender;
	int support_general_appliance;
	int support_kitchen_applance;
	int support_laundry_applance;
	int support_notification_type;
	int support_switch_type;
	int support_sensor_type;
	int support_setpoint_thermostat;

	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	public ZwaveAllInfoData z_Data;
	ZwaveAllInfoData zd;
	ListAdapter listAdapter = new ListAdapter();


	 int lastItem;
	 int visibleItemCount;
	 int scrollState;
	 int total_count = 3;

    /**
     * Call this after a device-control action finishes. It dismisses the loading dialog, posts
     * message 1 to handler_button, and sizes the adapter to the current status list.
     * cmd_Status_list must already be non-null, and handler_button must be set.
     */
    private void stopAnimationAfterDeviceControl () {
    	dismissLoadingDialog();
    	handler_button.sendEmptyMessage(1);
		thread_done=true;
		listAdapter.count=cmd_Status_list.size();
		
    }
    
    /**
	 *	Parses a transparent reply packet carrying a single Z-Wave device header.
	 */
	int Parse_zwave_single_data(byte[] pktIn){

		int index;
		int data_len = 0;
		int local_cmdLen = 0;

		if (pktIn == null || pktIn.length < 7) {
			Log.e("mCamView-ZwaveEventList", "packet too short");
			return -1;
		}
		if ((pktIn[0] != (byte)0xab) || (pktIn[1] != (byte)0xcd)) {
			Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pktIn[0], pktIn[1]));
			return -1;
		}
		if (1 != pktIn[6]) {
			Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pktIn[6]));
			return -2;
		}
		if (254 != Utility.toUnsigned(pktIn[5])) {
			Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pktIn[5], 254));
			return -3;
		}
		/* receive a command reply */
		data_len = (Utility.toUnsigned(pktIn[2]) << 8) + Utility.toUnsigned(pktIn[3]);
		// Each entry is a tag byte followed by a length byte that counts the bytes after the pair,
		// so the next entry starts at index + length + 2. A length byte of 0 still advances by 2,
		// so the loop always ends.
		for (index = 6; index < data_len && index + 1 < pktIn.length; index += local_cmdLen) {
			local_cmdLen = Utility.toUnsigned(pktIn[index + 1]) + 2;
			// Every case below reads up to index+3, so an entry whose header runs past the array
			// end stops the whole parse rather than throwing.
			if (index + 3 >= pktIn.length) {
				break;
			}

			switch(pktIn[index]){

			case 0x66:
			    int temp_lens=(Utility.toUnsigned(pktIn[index+2])<<8)+Utility.toUnsigned(pktIn[index+3]);
			    Log.i("mCamView-ZwaveEventList", "next_value_len"+temp_lens);
				break;
		
			case (byte)0xF9:
				// For tag 0xF9, bytes index+2 and index+3 form a 16-bit sub-command. Only 0xD3 is
				// decoded; any other sub-command is skipped by its declared length.
				switch ((Utility.toUnsigned(pktIn[index+2]) << 8) + Utility.toUnsigned(pktIn[index+3])) {
				case 0xD3:// Update a Z-Wave device header
					// The device header ends with the command count at index+37, so shorter
					// packets are ignored for this entry.
					if (index + 37 >= pktIn.length) {
						break;
					}
					//do the parse if the update button is click
					if(is_button_click==true){
						do_parse=true;
						button_parse_done=true;
						is_button_click=false;
					}
					// A new ZwaveAllInfoData is built for every header; zd refers only to the most
					// recent device.
					zd=new ZwaveAllInfoData();

					 single_data_node_index=(Utility.toUnsigned(pktIn[index+9]));

					//----------------------------------------------
					zd.capability=single_data_capability=(Utility.toUnsigned(pktIn[index+10]));
					//----------------------------------------------
					zd.security=single_data_security=(Utility.toUnsigned(pktIn[index+11]));
					//----------------------------------------------
					zd.reserved=single_data_reserved=(Utility.toUnsigned(pktIn[index+12]));
					//----------------------------------------------
					 zd.basic=single_data_basic=(Utility.toUnsigned(pktIn[index+13]));
					//----------------------------------------------
					zd.generic=single_data_generic=(Utility.toUnsigned(pktIn[index+14]));
					//----------------------------------------------
					zd.specific=single_data_specific=(Utility.toUnsigned(pktIn[index+15]));
					//----------------------------------------------
					zd.node_id=single_data_node_id=(Utility.toUnsigned(pktIn[index+16]));
					//----------------------------------------------------------------------------
				    single_data_node_name_have_data=Utility.toUnsigned(pktIn[index+17]);
				    
				    // The name field is 20 raw bytes, index+17 up to but not including index+37,
				    // decoded with the platform default charset. Any trailing padding stays in the
				    // string. Byte index+17 is both the first name byte and the value stored in
				    // single_data_node_name_have_data.
				    zd.node_name=single_data_node_name=new String(Arrays.copyOfRange(pktIn, index+17, index+37));
					//----------------------------------------------------------------------------
					zd.num_cmds=single_data_num_cmds=(Utility.toUnsigned(pktIn[index+37]));
					//----------------------------------------------------------------------------
					parseGenericType(single_data_generic, single_data_specific);
					zd.support_notification_type=support_notification_type;
					zd.support_switch_type=support_switch_type;
					zd.support_sensor_type=support_sensor_type;
					 //--------------------------------------------------------------------------------------------------------------
                    if(single_data_num_cmds>0){
                    	// This is reset to -1 before the commands are scanned. Note that a match
                    	// in the loop sets the flag on z_Data, not on zd.
                    	zd.support_other_type=-1;
                    	int cmd_index=index+38;
					for(int ii=0;ii<single_data_num_cmds;ii++){
						// Each command entry is read up to cmd_index+3 from pktIn directly, so the
						// loop stops once the next entry's fixed part would run past the array.
						if (cmd_index + 3 >= pktIn.length) {
							break;
						}
						single_cmdLen=(Utility.toUnsigned(pktIn[cmd_index]));
						single_cmd_class=(Utility.toUnsigned(pktIn[cmd_index+1]));
						single_cmd=(Utility.toUnsigned(pktIn[cmd_index+2]));
						single_Parameters_single=(Utility.toUnsigned(pktIn[cmd_index+3]));
						// Parameters are copied as 25 bytes, from cmd_index+3 up to cmd_index+28.
						// Arrays.copyOfRange pads with zeros past the array end, so a truncated
						// last entry still yields 25 bytes.
						single_Parameters=Arrays.copyOfRange(pktIn, cmd_index+3,cmd_index+28);
						
						// This matches command class 114 when its parameters hold the exact
						// sequence 1, 60, 0, 1, 0 followed by either 3 or 18 in the sixth byte.
						if(single_cmd_class==114&&
						    1==single_Parameters[0]&&
							60==single_Parameters[1]&&
							0==single_Parameters[2]&&
							1==single_Parameters[3]&&
							0==single_Parameters[4]&&
							((3==single_Parameters[5])||(18==single_Parameters[5]))
							){
								z_Data.support_other_type=1;
						    }
						// routing_sensor_binary was just set by parseGenericType for this header's
						// generic and specific types.
						zd.create_CmdStatus_obj(single_cmdLen, single_cmd_class, single_cmd, single_Parameters, zd.generic, zd.specific,zd.support_notification_type,routing_sensor_binary);
						cmd_index=cmd_index+28;// each command entry takes 28 bytes
						}
                    }
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");
		return 0;
	} 
	
	
	/**
	 * This maps a generic device type and specific type to support flags. Every flag is first
	 * reset to -1, meaning unsupported, and then at most a few are set to 1. An unknown generic
	 * type leaves all flags at -1. When the specific type is unknown, most branches fall back to a
	 * default flag for that generic type.
	 */
	void parseGenericType(int dev_type, int specific)
    {
		support_satellite_receiver=-1;
		support_door_bell=-1;
		support_display_device=-1;
		support_door_lock=-1;
		support_remote_control=-1;
		support_meter=-1;
		support_meter_pulse=-1;
		support_non_interoperable=-1;
		support_repeater_slave=-1;
		support_security_panel=-1;
		support_energy_production=-1;
		support_sensor=-1;
		support_smoke_sensor=-1;
		sensor_binary=-1;
		routing_sensor_binary=-1;
		support_central_controller=-1;
		support_scene_controller=-1;
		support_installer_tool=-1;
		support_set_top_box=-1;
		support_sub_system_controller=-1;
		support_tv_device=-1;
		support_gateway_device=-1;
		support_power_switch_on_off=-1;
		support_binary_scene_switch=-1;
		support_power_strip_device=-1;
		support_siren_device=-1;
		support_open_close=-1;
		support_color_tunable_binary=-1;
		support_motor_control=-1;
		support_light_dimmer=-1;
		support_multilevel_scene_switch=-1;
		support_fan_switch=-1;
		support_color_tunable_multilevel=-1;
		support_remote_switch=-1;
		support_toggle_switch=-1;
		support_thermostat=-1;
		support_residential_HRV=-1;
		support_window_covering=-1;
		support_zip=-1;
		support_wall_controller=-1;
		support_secure_extender=-1;
		support_general_appliance=-1;
		support_kitchen_applance=-1;
		support_laundry_applance=-1;
		support_notification_type=-1;
		support_switch_type=-1;
		support_sensor_type=-1;
		support_setpoint_thermostat=-1;
    	
		switch(dev_type)
        {

            case   0x01:
                //remote controller
                if(specific==1 
                ||specific==2 
                ||specific==3 
                ||specific==4 
                ||specific==6 
                ){
				// Both branches set the same flag, so every specific type of generic 0x01 counts
				// as a remote control.
				support_remote_control=1;
                }else{
				support_remote_control=1;
                }
                
                break;
            case   0x02:
                //static controller
                switch (specific)
                {
                    case 1:
                        support_central_controller=1;
                        break;
                    case 2:
					support_scene_controller=1;
                        break;
                    case   3:
                        support_installer_tool=1;
                        break;
                    case 4:
                    support_set_top_box=1;
                        break;
                    case 5:
						support_sub_system_controller=1;
                        break;
                    case 6:
					support_tv_device=1;
                        break;
                    case 7:
					support_gateway_device=1;
                        break;
                    default:
                    support_central_controller=1;
                        break;
                }
                break;
            case   0x03:
                switch (specific)
                {
                    case   4:
                    case   0x11://Satellite Receiver
                    support_satellite_receiver=1;
                        break;
                    case 0x12://Door Bell
                    support_door_bell=1;
                        break;
                    default:
                    support_satellite_receiver=1;
                        break;
                }
                break;
            case 0x04:
                switch (specific)
                {
                    case   1:
                    support_display_device=1;
                        break;
                    default:
                    support_display_device=1;
                        break;
                }
                break;
            case 0x05:
                support_secure_extender=1;
                break;
            case 6:
                //appliances
                switch (specific)
                {
                    case 1:
                    support_general_appliance=1;
                        break;
                    case 2:
                    support_kitchen_applance=1;
                        break;
                    case 3:
                    support_laundry_applance=1;
                        break;
                    // An unknown appliance subtype sets no appliance flag.
                    default:
                        break;
                }
                break;
            case 7:
			// Generic type 7 sets both the sensor-type and notification-type flags but no specific
			// device flag.
			support_sensor_type=1;	  
                support_notification_type=1;
                break;
            
            case 8:
                switch (specific)
                {
                    
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    support_thermostat=1;
                        break;
                    case 4:
                    support_setpoint_thermostat=1;
                        break;
                    default:
                    support_thermostat=1;
                        break;

                }
                break;
            case 9:
                support_window_covering=1;
                break;
            case 15:
                switch (specific)
                {
                    case 1:
                    support_repeater_slave=1;
                        break;
                    default:
                    support_repeater_slave=1;
                        break;
                }
                break;
            case 16:
                //BInary Switch
			support_switch_type=1;;
                switch (specific)
                {
                    case 1:
                    support_power_switch_on_off=1;
                        break;
                    case 2:
                    support_color_tunable_binary=1;
                        break;
                    case 3:
                    support_binary_scene_switch=1;
                        break;
                    case 4:
                    support_power_strip_device=1;
                        break;
                    case 5:
                    support_siren_device=1;
                        break;
                    case 6:
                    support_open_close=1;
                        break;
                    default:
                    support_power_switch_on_off=1;
                        break;
                }
                break;
            case 17:
                //Multi Level Switch
			support_switch_type=1;
                switch (specific)
                {
                    case 1:
                    support_light_dimmer=1;
                        break;
                    case 2:
                    support_color_tunable_multilevel=1;
                        break;
                    case 3:
                    support_motor_control=1;
                        break;
                    case 4:
                    support_multilevel_scene_switch=1;
                        break;
                    case 5:
                    support_motor_control=1;
                        break;
                    case 8:
                    support_fan_switch=1;
                        break;
                    default:
                    support_motor_control=1;
                        break;

                }
                break;
            case 18:
                //Remote Switch
			support_switch_type=1;
                 switch (specific)
                 {
                     case 1:
                     case 2:
                     case 3:
                     case 4:
                     support_remote_switch=1;
                         break;
                     default:
                     support_remote_switch=1;
                         break;

                 }
                 break;
            case 19:
                //Toggle Switch
			support_switch_type=1;
                switch (specific)
                {
                    case 1:
                    case 2:
                    support_toggle_switch=1;
                        break;
                    default:
                    support_toggle_switch=1;
                        break;

            }
                break;
            case   0x15:
                support_zip=1;
                break;
            case   0x16:
                support_residential_HRV=1;
                break;
            case   0x17:
                support_security_panel=1;
                break;
            case   0x18:
                support_wall_controller=1;
                break;
            case   0x20:
                //Binary Sensor
                support_sensor_type=1;
                // Specific type 1 is treated as the routing binary sensor; every other specific
                // type is the plain binary sensor.
                if(specific==1){
                    routing_sensor_binary=1;
                }else{
                    sensor_binary=1;
                }
                break;
            case   0x21:
                support_sensor_type=1;
                support_sensor=1;
                break;
            case   0x30:
                support_meter_pulse=1;
                break;
            case   0x31:
                support_meter=1;
                break;
            case   0x40:
                support_door_lock=1;
                break;
            case   0x50:
                support_energy_production=1;
                break;
            case   0xA1:
                support_sensor_type=1;
                switch (specific)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 11:
                    support_sensor=1;
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    support_smoke_sensor=1;
                        break;
                    default:
                    support_sensor=1;
                        break;
                }
                break;
            case   0xFF:
                support_non_interoperable=1;
                break;
            default:
                break;
        }
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.visibleItemCount=visibleItemCount;
		// This is the index of the last visible row. For example, a first visible row of 10 with 5
		// rows showing gives 14.
		lastItem=firstVisibleItem+visibleItemCount-1;
		// Once the adapter holds at least total_count rows (3 by default), the view passed in is
		// removed as a footer.
		if(listAdapter.count>=total_count){
			list.removeFooterView(view);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		this.scrollState=scrollState;

	}


}
