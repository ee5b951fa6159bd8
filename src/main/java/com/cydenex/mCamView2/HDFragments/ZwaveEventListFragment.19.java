package com.cydenex.mCamView2.HDFragments;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.DevicePageUtils.DeviceDetailIFace;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.Dialog.MultiChannel.MultiLevelControlDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import java.util.ArrayList;

public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener,
		ZwaveDeviceUpdateListener.UpdateListener {


	CameraData cd;
	public ZwaveAllInfoData z_Data;
	ZwaveAllInfoData currentZwaveAllInfoData;
	EditText node_name;
	Long systime;
	boolean thread_done;
	private boolean isConfio4R;
	private Handler handler_button;

	// Polls until the button command result is parsed or 20 s have passed since it was sent.
	public class Button_parse extends Thread {
		@Override
		public void run() {
			// thread_done is a single field shared by both poller classes, so starting either one
			// resets the flag the other loops on.
			thread_done = false;
				while (!thread_done) {
					try {
						// sleep(0) yields no real delay, so this loop spins until thread_done is
						// set by a timeout or a finished parse.
						sleep(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// systime is null until a button press stamps it, so no timeout fires before a
					// command is sent; on timeout message 1 goes to handler_button and all resend
					// state is cleared.
					if(systime !=null && 20000< System.currentTimeMillis() - systime ){
						try {
							handler_button.sendEmptyMessage(1);
							thread_done = true;
							systime = null;
							resend_cmd_data = null;
							resend_cmd_times=resend_cmd_data_position=resend_cmd_Max_times=0;
						}catch (Exception E) {
							
						}
					}
					if (do_parse) {
						Log.i("mCamView-ZwaveEventList", "Parse success Thread to Handler");
						if (button_parse_done == true) {
							try {
								// reSendCmd(false) returning true means another resend is pending,
								// so do_parse is cleared and the loop waits for the next parse;
								// false ends the retry chain, resets resend state and sends
								// message 0.
								if(reSendCmd(false) ==true){
									do_parse= false;
								}else{
									resend_cmd_data = null;
									resend_cmd_times=resend_cmd_data_position=resend_cmd_Max_times=0;
									handler_button.sendEmptyMessage(0);
									thread_done = true;
								}
							} catch (Exception E) {
								
							}
						}
					}
				}									
		}
	}

	// Same as Button_parse, with a 35 s timeout.
	public class Button_parse35s extends Thread {
		@Override
		public void run() {
			thread_done = false;
				while (!thread_done) {
					try {
						sleep(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(systime !=null && 35000< System.currentTimeMillis() - systime ){
						try {
							handler_button.sendEmptyMessage(1);
							thread_done = true;
							systime = null;
							resend_cmd_data = null;
							resend_cmd_times=resend_cmd_data_position=resend_cmd_Max_times=0;
						}catch (Exception E) {
							
						}
					}
					if (do_parse) {
						Log.i("mCamView-ZwaveEventList", "Parse success Thread to Handler");
						if (button_parse_done == true) {
							try {
								if(reSendCmd(false) ==true){
									do_parse= false;
								}else{
									resend_cmd_data = null;
									resend_cmd_times=resend_cmd_data_position=resend_cmd_Max_times=0;
									handler_button.sendEmptyMessage(0);
									thread_done = true;
								}
							} catch (Exception E) {
								
							}
						}
					}
				}									
		}
	}
	class ConfioListAdapter extends BaseAdapter {
		int count = 0;
		@Override
		public int getCount() {
			// count starts at 0 and is never changed within this adapter, so rows appear only if
			// it is set from outside.
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.zwave_event_item, null);
				holder.thermostatTempValueTextView = (TextView) convertView.findViewById(R.id.thermostat_temp_value);
				holder.zwave_togglebutton = (ToggleButton) convertView.findViewById(R.id.zwave_togglebutton);
				holder.zwave_event_name = (TextView) convertView.findViewById(R.id.zwave_event_name);
				holder.zwave_color_image = (ImageView) convertView.findViewById(R.id.zwave_color_image);
				holder.zwave_button_progress = (ImageView) convertView.findViewById(R.id.zwave_button_progress);
				holder.zwave_event_image = (Button) convertView.findViewById(R.id.zwave_event_image);
				holder.maskView = (ImageView) convertView.findViewById(R.id.zwave_icon_mask);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The toggle is hidden on every bind, including recycled views, so a row never shows
			// it.
			holder.zwave_togglebutton.setVisibility(View.GONE);
			holder.zwave_event_name.setSelected(true);

			multichannelList.get(position).setDetailIcon(holder.zwave_event_image, holder.maskView,holder.zwave_color_image,holder.thermostatTempValueTextView,cd);

			if(multichannelList.get(position).getCommandClass()==0x60 &&
					(multichannelList.get(position).getParameters()[2]==0x25 || multichannelList.get(position).getParameters()[2]==0x26) ){								
				// Parameter 0 is masked to 0..255 and used as the channel key into
				// multi_channel_name; the number itself is shown when the stored name is null,
				// blank or equal to that number.
				int point = multichannelList.get(position).getParameters()[0] & 0xFF;
				if(z_Data.multi_channel_name.get(point)==null || z_Data.multi_channel_name.get(point).trim().equals("") ||
						z_Data.multi_channel_name.get(point).equals(String.valueOf((point)))) {
					holder.zwave_event_name.setText(String.valueOf(point));
				}else{
					holder.zwave_event_name.setText(z_Data.multi_channel_name.get(point));
				}
			}else if(isConfio4R && multichannelList.get(position).getCommandClass()==0x25){
				// For this device kind, binary switch rows take their label from channel 0,
				// falling back to the node name.
				if(z_Data.multi_channel_name.get(0)==null || z_Data.multi_channel_name.get(0).trim().equals("")) {
					holder.zwave_event_name.setText(z_Data.node_name);
				}else{
					holder.zwave_event_name.setText(z_Data.multi_channel_name.get(0));
				}
			}else{
				multichannelList.get(position).setCommandClassName(holder.zwave_event_name);
			}

			final ViewHolder hd = holder;
			holder.zwave_event_image.setOnClickListener(toggleClick-> {
				// Only one command may be in flight; further taps are ignored until
				// is_wait_progress_btn is cleared.
				if(is_wait_progress_btn) return;
				final int cmd,state;

				if(isConfio4R && multichannelList.get(position).getCommandClass()==0x25){
					is_wait_progress_btn = true;
					currentZwaveAllInfoData = z_Data;
					hd.zwave_button_progress.setVisibility(View.VISIBLE);
					currentProgressBtn = hd.zwave_button_progress;
					int level = multichannelList.get(position).getParameters()[0];
					cmd = 0x01;
					// Toggles the current level: level 0 sends 0xFF (on), any other level sends
					// 0x00 (off).
					state =  (level==0)?0xFF:0x00;
					if(state==0) setFadeInAnim(hd.zwave_button_progress);
					else setFadeOutAnim(hd.zwave_button_progress);
					// Index 3 holds the count of bytes after it (5), and index 5 the length of the
					// command that follows (3: class 0x25, cmd, state).
					set_node_data = new int[]{0x00 ,0xCA , 0x00 , 5 ,multichannelList.get(position).getNodeId() ,
							3 , 0x25 , cmd , state }; 

				}else if(multichannelList.get(position).getCommandClass()==0x60 &&
						(multichannelList.get(position).getParameters()[2]==0x25 || multichannelList.get(position).getParameters()[2]==0x26) ){

					// Multilevel channels open a level dialog instead of toggling and send nothing
					// here.
					if(multichannelList.get(position).getParameters()[2]==0x26){
						new MultiLevelControlDialog(getActivity(),z_Data.node_id,multichannelList.get(position).getParameters()[0],cd).show();
						return;
					}

					cmd = 0x01;
					// Parameter 4 is the channel's current state; 0 means off, so the press turns
					// it on.
					boolean change_on = multichannelList.get(position).getParameters()[4] ==0;
					state = change_on ? 0xFF:0x00;
					is_wait_progress_btn = true;
					currentZwaveAllInfoData = z_Data;
					hd.zwave_button_progress.setVisibility(View.VISIBLE);
					currentProgressBtn = hd.zwave_button_progress;
					if(!change_on){
						setFadeInAnim(hd.zwave_button_progress);
					}else{
						setFadeOutAnim(hd.zwave_button_progress);
					}
					// Index 3 is 9, the bytes that follow; index 5 is 7, the encapsulated command
					// length: class 0x60, 0x0D, 0x00, channel, inner class, cmd, state.
					set_node_data = new int[]{0x00 ,0xCA , 0x00 , 9 ,multichannelList.get(position).getNodeId() ,7 , 0x60 ,
							0x0D, 0x00, multichannelList.get(position).getParameters()[0],
							multichannelList.get(position).getParameters()[2],cmd, state }; 

				}else{
					return;
				}
				
				send_zwave_type = 994;
				req_type = req_set_type;
				// Stamping systime starts the timeout window checked by the poller threads.
				systime = System.currentTimeMillis();
				is_button_click = true;
				new zwave_binery_on_off().execute(cd.camId);
			});
			return convertView;
		}
		private class ViewHolder {
			ImageView maskView;
			TextView thermostatTempValueTextView;
			ToggleButton zwave_togglebutton;
			TextView zwave_event_name;
			ImageView zwave_color_image,zwave_button_progress;
			Button zwave_event_image;
		}
	}
	ImageView currentProgressBtn;
	boolean is_button_click,do_parse,button_parse_done,is_wait_progress_btn;
	int send_zwave_type;
	int[] set_node_data;
	/**
	 * Five-element request type; req_set_type marks a set request by a 1 in the first slot.
	 */
	int[] req_type = new int[]{0,0,0,0,0};
	int[] req_set_type = new int[]{1,0,0,0,0};
	ZwaveAllInfoData.CmdStatus resend_cmd_data;
	int  resend_cmd_data_position,resend_cmd_times,resend_cmd_Max_times;
	private ArrayList<DeviceDetailIFace> multichannelList;
}
