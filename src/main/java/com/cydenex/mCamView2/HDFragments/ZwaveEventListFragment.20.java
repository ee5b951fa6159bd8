package com.cydenex.mCamView2.HDFragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.SpecialZwaveDeviceType;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveParseData;
import java.util.ArrayList;

public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener,
		ZwaveDeviceUpdateListener.UpdateListener {

	// 改變色彩的小 ImageView Button
	ImageView[] colorImageview_array = new ImageView[30];
	/**
	 * The three arrays hold 30 slots and are indexed by list position, so a device with more than
	 * 30 commands throws ArrayIndexOutOfBoundsException in getView.
	 */
	ImageView[] progressButton_array = new ImageView[30];

	// 事件圖示按鈕
	Button[] listview_array = new Button[30];

	// Zwave 裝置參數清單
	public ZwaveParseData zData_get = new ZwaveParseData();

	// 分析ListItem狀態以決定切換鈕狀態值
	int[] toggle_button_status;

	public int parse_position;
	int parse_count;

	// ZwaveList參數狀態清單
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	// 優先使用的 ZwaveAllInfoData
	ZwaveAllInfoData zd;
	// zd 不存在時使用的 ZwaveAllInfoData
	public ZwaveAllInfoData z_Data;
	// 目前使用的是哪一份資料
	boolean is_zd, is_z_Data;

	// 調整狀態參數
	boolean support_colorful_switch = false, support_multilevel_switch = false;

	boolean isShowUpdateBtn = false;

	LinearLayout aircLayout;

	/**溫控支援狀態*/
	int support_thermostat = 0;

	class ListAdapter extends BaseAdapter {

		// 建構者要求的項目列表筆數
		int count = 0;

		@Override
		public int getCount() {
			// 要求項目的筆數
			return count;
		}

		@Override
		public Object getItem(int position) {
			// 要求項目值
			return position;
		}

		@Override
		public long getItemId(int position) {
			// 要求項目的 ID
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 要求一個項目(item)的View
			final View item = LayoutInflater.from(getActivity()).inflate(R.layout.zwave_event_item, null);

			ToggleButton zwave_togglebutton = (ToggleButton) item.findViewById(R.id.zwave_togglebutton);

			TextView zwave_event_name = (TextView) item.findViewById(R.id.zwave_event_name);

			TextView device_tempform;
			device_tempform = (TextView) item.findViewById(R.id.thermostat_temp_value);

			zwave_event_name.setSelected(true);

			// 取得Zwave分析參數
			if (zd == null) {
				// When zd is null, z_Data must be non-null, otherwise reading cmd_Status_list
				// throws.
				is_z_Data = true;
				cmd_Status_list = z_Data.cmd_Status_list;

				parse_count = z_Data.num_cmds;
			} else {
				is_zd = true;
				cmd_Status_list = zd.cmd_Status_list;

				parse_count = zd.num_cmds;

				// Keeps the shared list entry at parse_position pointing at the same status list
				// that zd holds, so later reads through zData_get see this device's state.
				zData_get.ZwaveAllInfoDataArray.get(parse_position).cmd_Status_list = zd.cmd_Status_list;
			}

			ImageView zwaveIconMaskView = (ImageView) item.findViewById(R.id.zwave_icon_mask);
			// isShowUpdateBtn is false while the row is being built and set back to true once
			// getView finishes.
			isShowUpdateBtn = false;

			// is_zd and is_z_Data are set but never cleared here, so once is_zd is true, later
			// calls take this branch even if zd has become null.
			if (is_zd) {

				/**牆壁開關設定裝置型態*/
				if (1 == zd.cmd_Status_list.get(position).support_wall_switch) {
					// A wall-switch entry is rewritten to sensor type 6 before the icon, click and
					// label helpers read sensor_type_value.
					zd.cmd_Status_list.get(position).sensor_type_value = 6;
				}

				// Runs after the wall-switch rewrite, so an entry already set to 6 stays 6. Only
				// type 1 combined with command class 38 becomes 7.
				if (1 == zd.cmd_Status_list.get(position).sensor_type_value &&
						38 == zd.cmd_Status_list.get(position).cmd_class) {
					zd.cmd_Status_list.get(position).sensor_type_value = 7;
				}

				colorImageview_array[position] = ((ImageView) item.findViewById(R.id.zwave_color_image));
				progressButton_array[position] = ((ImageView) item.findViewById(R.id.zwave_button_progress));
				listview_array[position] = ((Button) item.findViewById(R.id.zwave_event_image));

				listview_array[position] = event_icon_select(position,
						listview_array[position], colorImageview_array[position], device_tempform, zwaveIconMaskView);

				listview_array[position] = event_click_select(position,
						listview_array[position], progressButton_array[position]);

				show_sensor_string(zd.cmd_Status_list.get(position),
						zwave_event_name);


				zwave_togglebutton = event_toggle_select(position,zwave_togglebutton);

			} else {
				if (is_z_Data) {

					/**牆壁開關設定裝置型態*/
					if (1 == z_Data.cmd_Status_list.get(position).support_wall_switch) {
						z_Data.cmd_Status_list.get(position).sensor_type_value = 6;
					}

					if (1 == z_Data.cmd_Status_list.get(position).sensor_type_value &&
							38 == z_Data.cmd_Status_list.get(position).cmd_class) {
						z_Data.cmd_Status_list.get(position).sensor_type_value = 7;
					}

					/**支援溫控的一般閘道裝置顯示空調控制區*/
					if (1 == z_Data.cmd_Status_list.get(position).support_thermostat && z_Data.device_type.ordinal() == AnotherGatewayType.NORMAL.ordinal() && z_Data.extGateway.length() == 0) {
						aircLayout.setVisibility(View.VISIBLE);
					}

					// When both colour and multilevel switching are supported, the multilevel rows
					// are hidden in favour of the colour control.
					if (support_colorful_switch && support_multilevel_switch
							&& z_Data.cmd_Status_list.get(position).support_multilevel_switch == 1) {
						// A GONE row still takes up a list slot, so the height is also forced to 1
						// pixel to keep the row from leaving a visible gap.
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT,
								1));
					}

					if(z_Data.cmd_Status_list.get(position).cmd_class == 114 && z_Data.cmd_Status_list.get(position).support_avir_extender != 1){
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT,
								1));
					}

					if(z_Data.cmd_Status_list.get(position).cmd_class == 99){
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
								1));
					}

					//Hide this item on this gateway type
					if(z_Data.cmd_Status_list.get(position).cmd_class == 37 && z_Data.device_type.ordinal()== AnotherGatewayType.ABUS_GATEWAY.ordinal() ){
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
								1));				
					}
					
					//Hide multi channel items
					if(DeviceUtil.isConfioMultiChannel(z_Data) && z_Data.cmd_Status_list.get(position).cmd_class == 37 ){
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
								1));				
					}
					
					if(DeviceUtil.isConfioMultiChannel(z_Data) && z_Data.cmd_Status_list.get(position).cmd_class == 38 ){
						item.setVisibility(View.GONE);
						item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
								1));				
					}
					
					//判斷是否是風扇控制器
					if(z_Data.zwaveDeviceType == SpecialZwaveDeviceType.FAN_CONTROLLER){
					}				
					
					// 取得項目的元件
					colorImageview_array[position] = ((ImageView) item.findViewById(R.id.zwave_color_image));
					progressButton_array[position] = ((ImageView) item.findViewById(R.id.zwave_button_progress));
					listview_array[position] = ((Button) item.findViewById(R.id.zwave_event_image));

					// Each helper receives the view from the previous step and returns a Button,
					// which is stored back into listview_array, so the icon setup must run before
					// the click setup.
					listview_array[position] = event_icon_select(position,
							listview_array[position], colorImageview_array[position], device_tempform, zwaveIconMaskView);

					listview_array[position] = event_click_select(position,
							listview_array[position], progressButton_array[position]);

					show_sensor_string(z_Data.cmd_Status_list.get(position),
							zwave_event_name);

					zwave_togglebutton = event_toggle_select(position,zwave_togglebutton);

				}
			}

			// 分析ListItem狀態以決定切換鈕狀態值 ( android 內部切換鈕狀態值 )
			if (toggle_button_status.length != position && toggle_button_status.length > position && 1 == toggle_button_status[position]) {
				zwave_togglebutton.setChecked(true);
			} else {
				zwave_togglebutton.setChecked(false);
			}

			//Hide toggle button without Google services.
			if(!SplashScreen.hasGoogleService){
				zwave_togglebutton.setVisibility(View.INVISIBLE);
			}

			isShowUpdateBtn = true;

			return item;
		}


	}

	
}
