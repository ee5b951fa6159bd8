package com.cydenex.mCamView2.HDFragments;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import java.util.ArrayList;

/**
 * Fragment that builds byte commands for a camera's devices and sends them with
 * zwave_binery_on_off, or asks for admin data first when none is stored.
 */
public class ZwaveEventListFragment extends SVFragment implements
		AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {

	ListView list;
	CameraData cd;
	String[] Admin_data = new String[2];
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	public ZwaveAllInfoData z_Data;

	int[] set_node_data, set_node_data1, set_node_data2 , set_node_data3;
	/**
	 * After `req_type = req_set_type` or `req_get_type`, this field shares that array, so a later
	 * `req_type[0] = ...` also changes the shared array.
	 */
	int[] req_type = { 0, 0, 0, 0, 0 };
	int[] req_set_type = { 1, 0, 0, 0, 0 };
	int[] req_get_type = { 0,0, 0, 0, 0 };
	int[] send_cmd_data;
	int send_zwave_type, muti_switch_value;

	Long systime;
	boolean is_reSend_cmd;
	Boolean get_all_node_status;

	int failed_original_data_value;
	int resend_cmd_data_position;
	ImageView currentProgressBtn;

	private int[] airStatusRequestData;
	private int[] temperatureRequestData;
	private int[] fanPowerRequestData;
	private int airLearnValueTemp;
	private int settingChannelValue;


	/**
	 * Picks a template by command type, patches the node id and values into it, and sends it. The
	 * templates are local arrays, so each call starts from fresh bytes. For case 2, set_node_data
	 * is left as it is, so the previous command's bytes are reused with the set request type.
	 */
	public void send_zwave_cmd(int z_device_cmd_type, int node_id,
			int set_value, int type, int set_value_tf, int set_value_custom) {

		int[] on_off_cmd = { 0x00, 0xcf, 0x00, 0x04, //length
				0x00, 0x00,
				0x00,
				0x00 };
		int[] on_off_time_cmd = { 0x00, 0xd3, 0x00, 0x04, //length
				0x00, 0x00,
				0x00,
				0x01 };
		int[] binery_on_cmd = { 0x00, 0xca, 0x00, 0x05, // length
				0x06, 0x03, 0x26, // Class
				0x01, // Set
				0x63, }; // value
		int[] binery_cmd = { 0x00, 0xca, 0x00, 0x05, // length
				0x06, 0x03, 0x26, // Class
				0x01, // Set
				0x00, }; // value
		int[] muti_cmd = { 0x00, 0xca, 0x00, 0x0F, //length
				0x0e, 0x0d, 0x33, // multi
				0x05, 0x0a, 0x02, 0x35, 0x03, 0x0f, 0x04, 0x35, 0x00, 0x00, 0x01, 0x01, };
		int[] single_point_cmd = { 0x00, 0xca, 0x00, 0x0a, // length
				0x06, 0x08, 0x71, 0x05, 0x00, 0x00, 0x00, 0x00, 0x01,  0x02};
		int[] send_setting_data = { 0x00, 0xd6, 0x00, 0x05, // length
				0x00, 0x00, 0x00,
				0x01, 0x32, };
		int[] send_get_all_node_data = { 0x00, 0xda, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00, };

		switch (z_device_cmd_type) {

		case 2:
			req_type = req_set_type;
			break;

		case 4:
			set_node_data = muti_cmd;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[6] = set_value;
			set_node_data[10] = type;
			set_node_data[12] = set_value_tf;
			set_node_data[14] = set_value_custom;
			
			setFadeOutAnim(currentProgressBtn);
			break;

		case 5:
			set_node_data = on_off_cmd;
			req_type[0] = 0;
			break;

		case 6:
			set_node_data = on_off_time_cmd;
			set_node_data[7] = node_id;
			req_type[0] = 0;
			break;

		case 11: //switch on
			Log.e("morgan", "Device set ON");
			set_node_data = binery_on_cmd;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[6] = set_value;

			// The values 98, 102 and 37 all force the value byte to 0xff. The value 38 sends
			// muti_switch_value instead, and any other set_value keeps 0x63.
			if( 98 == set_value || 102 == set_value ) 
			{
				setFadeInAnim(currentProgressBtn);
				set_node_data[8] = 0xff;
			}
			else if( 37 == set_value )
			{
				setFadeOutAnim(currentProgressBtn);
				set_node_data[8] = 0xff;
				// The current status is saved before the command is sent. resend_cmd_data_position
				// must be a valid index into cmd_Status_list.
				failed_original_data_value = cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			}
			else if( 38 == set_value)
			{
				setFadeOutAnim(currentProgressBtn);
				set_node_data[8] = muti_switch_value;
				failed_original_data_value = cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
				Log.i("mCamView-ZwaveEventList", String.format("robin 0x%x", set_node_data[8]));
			}


			break;

		case 12:  //switch off
			Log.e("morgan", "Device set OFF");
			set_node_data = binery_cmd;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[6] = set_value;

			if( set_value == 98 )
			{
				setFadeOutAnim(currentProgressBtn);
			}
			else
				setFadeInAnim(currentProgressBtn);
			failed_original_data_value = cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			break;

		case 14:
			setFadeOutAnim(currentProgressBtn);
			set_node_data = single_point_cmd;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			// The type selects the pair of bytes at positions 12 and 13. Any unknown type leaves
			// both at 0x01, 0x02.
			switch (type) {
			case 0:
				set_node_data[12] = 0;
				set_node_data[13] = 0;
				break;
			case 1:
				set_node_data[12] = 1;
				set_node_data[13] = 1;
				break;
			case 2:
				set_node_data[12] = 6;
				set_node_data[13] = 22;
				break;
			case 3:
				set_node_data[12] = 7;
				set_node_data[13] = 1;
				break;
			case 4:
				set_node_data[12] = 10;
				set_node_data[13] = 1;
				break;
			case 5:
				set_node_data[12] = 10;
				set_node_data[13] = 2;
				break;
			case 6:
				set_node_data[12] = 10;
				set_node_data[13] = 3;
				break;
			default:
				break;
			}
			break;

		case 15:
			set_node_data = send_setting_data;
			set_node_data[7] = set_value;
			set_node_data[8] = node_id;
			req_type = req_set_type;
			// A settings write also marks that all node status is wanted.
			get_all_node_status = true;
			break;

		case 19:
			set_node_data = send_get_all_node_data;
			req_type = req_get_type;
			break;

		default:
			break;
		}

		send_zwave_type = z_device_cmd_type;
		// An empty admin entry sends nothing. It shows dialog 9 and flags the command for resend
		// with systime reset to 0.
		if (Admin_data[0] == null || Admin_data[0].equals("")) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);

			is_reSend_cmd = true;
			systime = 0L;

			dismissLoadingDialog();
			createDialog(9).show();

		} else {
			new zwave_binery_on_off().execute(cd.camId);
		}
	}


	/**
	 * Sends the commands for types 995 and 996. set_value_tf is written as a two-byte value times
	 * ten, high byte at index 10 and low byte at index 11. Type 0 sends it as given. Any other
	 * type converts it from Celsius to Fahrenheit first.
	 */
	public void send_zwave_cmd(int z_device_cmd_type, int node_id,
			int set_value, int type, int set_value_tf) {

		// These are two frames joined together. The 0x43 frame comes first, then the 0x40 frame.
		// Its node id is at index 16 and its value at index 20.
		int[] binery_cmd_a = { 0x00, 0xca, 0x00, 0x08,
                 0xe2, 0x06, 0x43, 0x01, 0x01, 0x2a, 0x02, 0xa8,
                       0x00, 0xca, 0x00, 0x05, // length
                   0x65, 0x03, 0x40, 0x01, 0x01, }; // value

		int[] binery_cmd_b = { 0x00, 0xca, 0x00, 0x05, // length
				0x65, 0x03, 0x40, 0x01, 0x00 };

		int[] binery_cmd_c = { 0x00, 0xca, 0x00, 0x08, // length
                 0xe2, 0x06, 0x43, 0x01, 0x01, 0x2a, 0x02, 0xa8};

		setFadeOutAnim(currentProgressBtn);

		switch (z_device_cmd_type) {

		case 995:
			set_node_data = binery_cmd_c;
			req_type[0] = 1;
			set_node_data[4] = node_id;

			if(type == 0)
			{
				set_node_data[9] = 0x22;

				// values below 26 give a two-digit hex string; the high byte stays 0
				String first = "0";
				String secend = "";
				// At 26 and above, value*10 is at least 0x104 and has three hex digits. For
				// example, 30 gives 300, which is "12c", so the bytes are 0x01 and 0x2c. This
				// branch needs value*10 to be at most 0xfff.
				if( set_value_tf >= 26 )
				{
					first = Integer.toHexString(set_value_tf*10).substring(0,1);
					secend = Integer.toHexString(set_value_tf*10).substring(1,3);
				}
				else
				{
					// Below 26, for example 25 gives 250, which is "fa", so the bytes are 0x00 and
					// 0xfa. Taking two characters needs value*10 to be at least 16, which means
					// set_value_tf of 2 or more.
					String temp_str = Integer.toHexString(set_value_tf*10);
					secend = temp_str.substring(0,2);
				}				
				int a = Integer.parseInt(first, 16);
				int b = Integer.parseInt(secend, 16);
				set_node_data[10] = a;
				set_node_data[11] = b;
			}
			else
			{
				// For example, 25 gives round(77.0), which is 77, then 770, which is "302", so the
				// bytes are 0x03 and 0x02. The result must have exactly three hex digits, so
				// value*10 must fall in 256..4095.
				int i_temp = (int) Math.round((set_value_tf*1.8+32.0));
				int value = i_temp*10;
				String first = "";
				String secend = "";
				String temp_str = Integer.toHexString(value);
				first = temp_str.substring(0,1);
				secend = temp_str.substring(1,3);
				int a = Integer.parseInt(first, 16);
				int b = Integer.parseInt(secend, 16);					
				set_node_data[10] = a;
				set_node_data[11] = b;
			}

			break;
			
		case 996:
			// A set_value of 0 sends only the short 0x40 frame. Any other value sends the combined
			// frame with that value.
			if( 0 == set_value )			
			{
				set_node_data = binery_cmd_b;
				req_type[0] = 1;
				set_node_data[4] = node_id;	
			}
			else
			{
				set_node_data = binery_cmd_a;
				req_type[0] = 1;
				set_node_data[4] = node_id;						
				if(type == 0)
				{
					set_node_data[9] = 0x22;
					String first = "0";
					String secend = "";
					if( set_value_tf >= 26 )
					{
						first = Integer.toHexString(set_value_tf*10).substring(0,1);
						secend = Integer.toHexString(set_value_tf*10).substring(1,3);
					}
					else
					{
						String temp_str = Integer.toHexString(set_value_tf*10);
						secend = temp_str.substring(0,2);
					}				
					int a = Integer.parseInt(first, 16);
					int b = Integer.parseInt(secend, 16);
					set_node_data[10] = a;
					set_node_data[11] = b;
				}
				else
				{
					int i_temp = (int) Math.round((set_value_tf*1.8+32.0));
					int value = i_temp*10;
					String first = "";
					String secend = "";
					String temp_str = Integer.toHexString(value);
					first = temp_str.substring(0,1);
					secend = temp_str.substring(1,3);
					int a = Integer.parseInt(first, 16);
					int b = Integer.parseInt(secend, 16);					
					set_node_data[10] = a;
					set_node_data[11] = b;
				}
					set_node_data[16] = node_id;	
					set_node_data[20] = set_value;
			}
			
			break;
		}

		// send_cmd_data keeps the last built frame. For any unknown type this is the previous
		// set_node_data.
		send_cmd_data = set_node_data;
		send_zwave_type = z_device_cmd_type;

		if (Admin_data[0] == null || Admin_data[0].equals("")) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);

			is_reSend_cmd = true;
			systime = 0L;

			createDialog(9).show();

		} else {

			new zwave_binery_on_off().execute(cd.camId);

		}
	}

	/**
	 * Sends configuration commands for the air devices. airLearnValueTemp and sub_value fill the
	 * value bytes of the chosen template.
	 */
	public void send_air_cmd(int z_device_cmd_type, int node_id, int airLearnValueTemp, int sub_value) {
		Log.i("CaseyTest", "send_air_cmd: cmd = " + z_device_cmd_type + ", node id = " + node_id
				+ ", value = " + airLearnValueTemp);

		int[] config_set_27_one_byte = { 0x00, 0xca, 0x00, 0x07, //length
				0x65, 0x05, 0x70, 0x04, 0x1b, 0x01, 0x01, };
		int[] config_set_27_two_bytes = { 0x00, 0xca, 0x00, 0x08, //length
				0x65, 0x06, 0x70, 0x04, 0x1b, 0x02, 0x01, 0x8b, };
		int[] config_get_27 = { 0x00, 0xca, 0x00, 0x05, //length
				0x65, 0x03, 0x70, 0x05, 0x1b, };
		int[] config_set_25_two_bytes = { 0x00, 0xca, 0x00, 0x08, //length
				0x65, 0x06, 0x70, 0x04, 0x19, 0x02, 0x00, 0x00, };
		int[] config_set_25_one_byte = { 0x00, 0xca, 0x00, 0x07, //length
				0x65, 0x05, 0x70, 0x04, 0x19, 0x01, 0x00, };
		int[] config_set_27_zero = { 0x00, 0xca, 0x00, 0x08, //length
				0x65, 0x06, 0x70, 0x04, 0x1b, 0x02, 0x00, 0x00, };
		int[] config_get_25 = { 0x00, 0xca, 0x00, 0x05, //length
				0x65, 0x03, 0x70, 0x05, 0x19, };
		int[] config_get_26 = { 0x00, 0xca, 0x00, 0x05, //length
				0x65, 0x03, 0x70, 0x05, 0x1a, };
		int[] on_off_time_cmd = { 0x00, 0xd3, 0x00, 0x04, //length
				0x00, 0x00, 0x00, 0x01, };
		// The 9999 at index 4 is a placeholder. It is always overwritten with node_id in case
		// 2000.
		int[] channel_config_cmd = { 0x00, 0xca, 0x00, 0x0e, //length
				9999, 0x0c, 0x60, 0x0d, 0x00, 0x01, 0x70, 0x07, 0x00, 0x00, 0x02, 0x01, 0x01, 0x27, };

		switch (z_device_cmd_type) {

		case 777:
		case 888:
			set_node_data = config_set_27_two_bytes;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[10] = airLearnValueTemp;
			set_node_data[11] = sub_value;
			break;

		case 2000:
			set_node_data = channel_config_cmd;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[9] = airLearnValueTemp;
			if (sub_value == 0) {
				set_node_data[17] = 36;
			} else {
				set_node_data[17] = 39;
			}
			break;

		case 3000:
			Log.e("jordan", "send_air_cmd: get 0x19");
			// The value is kept in the field so later steps can use it after the 0x19 read.
			this.airLearnValueTemp = airLearnValueTemp;
			set_node_data = config_get_25;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			break;

		case 4000:
			set_node_data = config_get_27;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			break;

		case 5000:
			set_node_data = on_off_time_cmd;
			req_type[0] = 0;
			set_node_data[7] = node_id;
			break;

		case 6000:
			set_node_data = config_set_27_zero;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			break;

		case 11001:
			ZwaveRequestDataFactory.createGetConfioZmoteKeyLearnResult(z_Data.node_id, settingChannelValue);
			// The frame uses z_Data.node_id and the settingChannelValue field, not the node_id
			// argument. The factory call's result is not used.
			set_node_data = new int[] { 0x00, 0xca, 0x00, 0x09, z_Data.node_id, 0x07, 0x60, 0x0d, 0x00,
					settingChannelValue, 0x70, 0x05, 0x1a };
			req_type[0] = 1;
			break;

		case 999:
			set_node_data = config_set_27_one_byte;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[10] = 0;
			break;

		case 1000:
			// The ZXT600 takes a two-byte value with the low byte at index 11. Other devices take
			// a single byte at index 10.
			if (DeviceUtil.isZXT600(z_Data.manufacturerId)) {
				Log.i("jordan", "send_air_cmd: send 1000 zxt600 = " + airLearnValueTemp);
				set_node_data = config_set_25_two_bytes;
				req_type[0] = 1;
				set_node_data[4] = node_id;
				set_node_data[11] = airLearnValueTemp;
			} else {
				Log.i("jordan", "send_air_cmd: send 1000 zxt120 = " + airLearnValueTemp);
				set_node_data = config_set_25_one_byte;
				req_type[0] = 1;
				set_node_data[4] = node_id;
				set_node_data[10] = airLearnValueTemp;
			}
			break;

		case 1001:
			set_node_data = config_get_26;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			break;

		case 1002:
		case 1003:
			set_node_data = on_off_time_cmd;
			req_type[0] = 0;
			set_node_data[7] = node_id;
			break;

		default:
			break;
		}

		send_cmd_data = set_node_data;
		send_zwave_type = z_device_cmd_type;
		if (Admin_data[0] == null || Admin_data[0].equals("")) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);

			is_reSend_cmd = true;
			systime = 0L;

			createDialog(9).show();

		} else {
			new zwave_binery_on_off().execute(cd.camId);
		}
	}

	private Handler airControlProcessHandler;
	
	/**
	 * Types 222, 333 and 111 only store one part each in set_node_data1, 2 and 3. Type 999 joins
	 * them and sends them, so all three must be set before 999 is called.
	 */
	public void send_air_cmd(int z_device_cmd_type, int node_id, int value) {
		int[] air_cmd_1 = { 0x00, 0xca, 0x00, 0x05, //length
				0x65, 0x03, 0x44, //class,
				0x01, 
				0x02,}; 
		
		int[] air_cmd_2 = { 0x00, 0xca, 0x00, 0x05, //length
				 0x65, 0x03, 0x40, //class,
				 0x01, 
				 0x01,}; 
		
		int[] air_cmd_3 = { 0x00, 0xca, 0x00, 0x07, //length
				0x65, 0x05, 0x43, //class,
				0x01, 
				0x01, 
				 0x01, 
				 0x15,
				 }; 

		switch (z_device_cmd_type) {

		case 123: 

			set_node_data = air_cmd_2;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[8] = value;

			Log.e("jordan", " 123 setValue= " + value);

			send_zwave_type = z_device_cmd_type;
			if (Admin_data[0] == null || Admin_data[0].equals("")) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);

				is_reSend_cmd = true;
				systime = 0L;

				createDialog(9).show();

			} else {
				new zwave_binery_on_off().execute(cd.camId);
			}
			
			break;
			
		case 321: 

			set_node_data = air_cmd_2;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[8] = value;

			Log.e("jordan", " 321 setValue= " + value);

			send_zwave_type = z_device_cmd_type;
			if (Admin_data[0] == null || Admin_data[0].equals("")) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);

				is_reSend_cmd = true;
				systime = 0L;

				createDialog(9).show();

			} else {
				new zwave_binery_on_off().execute(cd.camId);
			}
			
			break;
			
		case 333: 

			set_node_data2 = air_cmd_1;
			req_type[0] = 1;
			set_node_data2[4] = node_id;
			set_node_data2[8] = value;

			Log.e("jordan", " 333 setValue= " + value);

			
			break;
			
			
		case 111: 

			set_node_data3 = air_cmd_3;
			req_type[0] = 1;
			set_node_data3[4] = node_id;
			set_node_data3[10] = value;

			Log.e("jordan", " 111 setValue= " + value);

			
			break;

		case 222:  

			set_node_data1 = air_cmd_2;
			req_type[0] = 1;
			set_node_data1[4] = node_id;
			set_node_data1[8] = value;

			Log.e("jordan", " 222 setValue= " + value);

			
			break;
			
		case 999:
			// The parts are concatenated in the order 1, 2, 3. For example, lengths 9+9+11 give a
			// 29-entry frame.
			int i_len = set_node_data1.length + set_node_data2.length + set_node_data3.length;
			set_node_data = new int[i_len];
			req_type[0] = 1;

			for (int i = 0; i < i_len; i++) 
			{
				if (i < set_node_data1.length) 
				{
					set_node_data[i] = set_node_data1[i];
				} 
				else if ((i >= set_node_data1.length)
						&& (i < (set_node_data1.length + set_node_data2.length))) {
					set_node_data[i] = set_node_data2[i - set_node_data1.length];
				} 
				else 
				{
					set_node_data[i] = set_node_data3[i - set_node_data1.length - set_node_data2.length];
				}
			}

			// A value of 0 in part 1 sends part 1 alone and drops the other two parts.
			if(set_node_data1[8] == 0)
			{
				set_node_data = set_node_data1;
			}
			
			send_zwave_type = z_device_cmd_type;
			if (Admin_data[0] == null || Admin_data[0].equals("")) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);

				is_reSend_cmd = true;
				systime = 0L;

				createDialog(9).show();

			} else {

				// ZXT600 with power on: the three parts are sent one by one by the handler
				if (DeviceUtil.isZXT600(z_Data.manufacturerId) && set_node_data1[8] != 0)
				{
					airStatusRequestData = set_node_data1;
					temperatureRequestData = set_node_data3;
					fanPowerRequestData = set_node_data2; 
					airControlProcessHandler.sendEmptyMessage(3); 
					return;
				} 
				else 
				{
					new zwave_binery_on_off().execute(cd.camId);
				}

			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * These are list-based multi commands. Case 23 reads index 0 of both lists. Case 24 also reads
	 * index 1, so both lists need at least two entries. The frames are built fresh on each call.
	 */
	public void send_zwave_cmd(int z_device_cmd_type, int node_id,
			int set_value, int type, int set_value_tf, int set_value_custom,
			ArrayList<Integer> node_id_list, ArrayList<Integer> value_list, boolean option) {

		switch (z_device_cmd_type) {

		case 23:
			req_type[0] = 1;
			set_node_data = new int[] { 0x00, 0xca, 0x00, 0x0F, //length
					0x0e, 0x0d, 0x33, // multi
					0x05, 0x0a, 0x02, 0x35, 0x03, 0x0f, 0x04, 0x35, 0x00, 0x00, 0x01, 0x00 };
			set_node_data[4] = node_id_list.get(0).intValue();
			set_node_data[6] = value_list.get(0).intValue();
			set_node_data[10] = type;
			set_node_data[12] = set_value_tf;
			set_node_data[14] = set_value_custom;
			break;

		case 24:
			req_type[0] = 1;
			set_node_data = new int[] { 0x00, 0xca, 0x00, 0x0F, //length
					0x0e, 0x0d, 0x33, // multi
					0x05, 0x0a, 0x02, 0x35, 0x03, 0x0f, 0x04, 0x35, 0x00, 0x00, 0x01, 0x00,
					0x00, 0xca, 0x00, 0x05, 0x3b, 0x03, 0x26, 0x01, 0x63 };
			set_node_data[4] = node_id_list.get(0).intValue();
			set_node_data[6] = value_list.get(0).intValue();
			set_node_data[10] = type;
			set_node_data[12] = set_value_tf;
			set_node_data[14] = set_value_custom;
			set_node_data[23] = node_id_list.get(1).intValue();
			set_node_data[25] = value_list.get(1).intValue();
			break;

		default:
			break;
		}

		setFadeOutAnim(currentProgressBtn);
		send_zwave_type = z_device_cmd_type;
		if (Admin_data[0] == null || Admin_data[0].equals("")) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);

			// Unlike the other send paths, systime is not reset here.
			is_reSend_cmd = true;

			createDialog(9).show();

		} else {
			new zwave_binery_on_off().execute(cd.camId);
		}
	}

}
