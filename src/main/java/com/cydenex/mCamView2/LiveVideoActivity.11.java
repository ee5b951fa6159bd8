package com.cydenex.mCamView2;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LiveLoadingWheel;
import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.TemperatureData;
import com.cydenex.utility.Utility;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener
{
	CameraData cd;
	private LiveLoadingWheel dialog;
	MobileSettingsData msd_get;
	TemperatureData temp_data;
	LineChart chart;
	TextView displayText;
	View view;

	String day_epoch_time;
	String day_header;
	String month_epoch_time;
	String month_header;
	String now_epoch_time;

	RelativeLayout temperaturelayout;
	RelativeLayout icon_feature_layout;
	boolean get_temperature_data;
	boolean temperature_chart_firsttime;
	boolean day_status;
	boolean needResendTemperatureData;

	RelativeLayout temperature_chart_layout;

	int fps_camsetting = 0;
	int micEnabled;

	int failreason_for_temperature = 0;

	private class GetMobileSettingsTask extends AsyncTask<String, Void, byte[]>
	{
		@Override
		protected byte[] doInBackground(String... params)
		{
			String host = "127.0.0.1";

			String sIp = params[0];

			try(DatagramSocket sock = new DatagramSocket())
			{
				sock.setSoTimeout(10_000);

				// params[0] must have at least 9 ASCII characters. Only the first 9 are sent,
				// followed by a zero byte.
				byte[] ipaddr = EncodingUtils.getAsciiBytes(sIp);
				byte[] msg_req =
				{
					0x00 - 0x55, 0x00 - 51, 0, 21, 1, // magic_id, version
					0x00 + 43, // GSS_MSG_GET_MOBILE_SETTINGS
					1, 1, // transaction_id
					0x00 + 7, // _GET_MOBILE_SETTINGS_SELECT_INFOS
					0x02, 0x00 + 10, // _CAMERA_INFO_IPADDR, 10
					ipaddr[0], ipaddr[1], ipaddr[2], ipaddr[3], ipaddr[4], ipaddr[5], ipaddr[6], ipaddr[7], ipaddr[8], 0x00, // IPAddr
					0x00 + 3, // _NEED_MOBILE_3GPP_SETTING
					0x00 + 1, 0x00, // 3gppSettings == false
					0x00 - 2 // _MSG_GENERIC_END
				};

				try
				{
					InetAddress addr = InetAddress.getByName(host);
					DatagramPacket pkt = new DatagramPacket(msg_req, msg_req.length, addr, 6037);

					sock.send(pkt);

					// The whole 1514-byte buffer is returned whatever was received; parseReply
					// bounds itself by the header's total size, not by the packet length.
					byte[] buf = new byte[1514];
					DatagramPacket rpkt = new DatagramPacket(buf, buf.length);
					sock.receive(rpkt);
					// sock.receive() don't return unless it gets something.
					return buf;
				}
				catch(InterruptedIOException e)
				{
					// the receive timed out
					Log.i("LiveVideoActivity", "6 sock.receive timeout!!!");
				}
				catch(UnknownHostException uhe)
				{
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}
				catch(IOException e)
				{
					Log.e("LiveVideoActivity", "IOException, ie = " + e.toString());
				}
				catch(NullPointerException e)
				{
					Log.e("LiveVideoActivity", "NullPointerException, e = " + e.toString());
				}
			}
			catch(NullPointerException e)
			{
				Log.e("LiveVideoActivity", "NullPointerException, e = " + e.toString());
				return null;
			}
			catch(SocketException e)
			{
				Log.e("LiveVideoActivity", "SocketException = " + e.toString());
			}
			return null;
		}

		int parseReply(byte[] pkt)
		{
			// -0x55 and -0x33 are the signed byte values of 0xAB and 0xCD, the magic id the
			// request also starts with.
			if(pkt[0] == (0x00 - 0x55) && pkt[1] == (0x00 - 0x33))
			{

			}
			else
			{
				Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}

			if(1 != pkt[4])
			{
				Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}

			if(0x00 + 44 != pkt[5])
			{

				// A message type of 4 is accepted as success without reading any variables.
				if((0x00 + 4) == pkt[5])
				{
					return 0;
				}
				Log.e("LiveVideoActivity", String.format("message type %d isn't GSS_MSG_GET_3GPP_SETTINGS_REP(%d)",
						pkt[5], 0x00 + 44));
				return -3;
			}
			// skip the header to reach the variables
			int p = 6;
			int len;

			{
				len = (pkt[2] << 8) + pkt[3]; // 'total size'
			}

			// These start at 1, so a reply with no response code variable counts as a failure and
			// returns failedReason, which is 1 unless the reply set it.
			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;

			// Variables are type, length, value triples, and only the first value byte is read. A
			// variable at p with length 1 puts the next one at p + 3. The loop stops once the next
			// one would start at or past the total size.
			while(p < len)
			{
				switch(pkt[p])
				{
					case 0x00 + 1: // _MSG_GENERIC_INVALID
						break;

					default:
						Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[p]));
						break;

					case 0x00 + 10: // _MSG_GENERIC_FAILED_REASEON
						failedReason = pkt[p + 2];
						break;

					case 0x00 + 9: // _MSG_GENERIC_RESPONSE_CODE
						responseCode = pkt[p + 2];
						break;

					case 0x00 + 40: // _SPKCAM2SYSTEM_MODEL_ID
						modelID = pkt[p + 2];
						break;
				}
				int q = (p + Utility.toUnsigned(pkt[p + 1]) + 2);
				if(q <= p || len <= q)
				{
					break;
				}

				p = q;
			}

			Log.d("LiveVideoActivity", "Parse done!");
			if(responseCode == 0)
			{
				Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));
				return 0;
			}
			else
			{
				Log.e("LiveVideoActivity", String.format("responseCode = %d, failedReason = %d",
						responseCode, failedReason));
				return failedReason;
			}
		}

		@Override
		protected void onPostExecute(byte[] result)
		{
			// Skip the update once the activity is finishing; a null or rejected reply leaves
			// fps_camsetting and micEnabled at their previous values.
			if(isFinishing())
			{
				return;
			}
			if(result == null) return;
			if(0 != parseReply(result))
			{
				return;
			}
			msd_get = new MobileSettingsData();
			msd_get.Parse(result);
			fps_camsetting = msd_get.frameRate;
			micEnabled = msd_get.micEnabled;
			Log.i("LiveVideoActivity", "!!!sibo sibo fps = "+fps_camsetting+"micEnabled "+micEnabled);
			msd_get = new MobileSettingsData();
			msd_get.Parse(result);
			fps_camsetting = msd_get.frameRate;
			Log.i("LiveVideoActivity", "sibo sibo fps = "+fps_camsetting);
		}
	}

	/**
	 * Asks the same local service for the camera's temperature records and, on success, builds the
	 * day and month charts.
	 */
	private class GetTemperatureInfoTask extends AsyncTask<String, Void, byte[]>
	{
		@Override
		protected byte[] doInBackground(String... params)
		{
			String host = "127.0.0.1";
			String sIp = params[0];
			try(DatagramSocket sock = new DatagramSocket())
			{
				sock.setSoTimeout(10_000);

				byte[] ipaddr = EncodingUtils.getAsciiBytes(sIp);

				byte[] msg_req =
				{
					//Magic ID
						(byte)0xAB, (byte)0xCD,
						0,  (byte)0x15, 0x01, // total size and version
						(byte)0x9e,// message type
						0x01,0x01,// transaction id
						0x00,0x02,
						0x0A, //TransactionInfo_ipAddr_len = 10,

						//Camera IP
						ipaddr[0], ipaddr[1], ipaddr[2], ipaddr[3], ipaddr[4], ipaddr[5], ipaddr[6],
						ipaddr[7], ipaddr[8], 0x00,
						(byte) 0xE4,
						0x01,0x00,
						(byte) 0xFE,// _MSG_GENERIC_END
				};
				try
				{
					InetAddress addr = InetAddress.getByName(host);

					DatagramPacket pkt = new DatagramPacket(msg_req, msg_req.length, addr, 6037);

					sock.send(pkt);
					byte[] buf = new byte[1514];

					DatagramPacket rpkt = new DatagramPacket(buf, buf.length);
					sock.receive(rpkt);
					// sock.receive() don't return unless it gets something.
					return buf;
				}
				catch (InterruptedIOException e)
				{
					// the receive timed out
					Log.i("LiveVideoActivity", "5 sock.receive timeout!!!");
				}
				catch(UnknownHostException uhe)
				{
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}
				catch(IOException e)
				{
					Log.e("LiveVideoActivity", "IOException, ie = " + e.toString());
				}
			}
			catch (NullPointerException e)
			{
				Log.e("LiveVideoActivity", "SocketException = " + e.toString());
				return null;
			}
			catch (SocketException e)
			{
				Log.e("LiveVideoActivity", "SocketException = " + e.toString());
			}
			return null;
		}

		int parseReply(byte[] pkt)
		{
			if(pkt == null) return -1;
			if(pkt[0] == (0x00 - 0x55) && pkt[1] == (0x00 - 0x33)) // 0xAB 0xCD
			{

			}
			else
			{
				Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}

			if (1 != pkt[4])
			{
				Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}

			// 0x9F is above 127, so the byte is made unsigned first; compared as a signed byte it
			// would read as -97 and never match.
			if (0x9F != Utility.toUnsigned(pkt[5]))//GSS_MSG_GET_TEMPERATURE_RECORDS_REP
			{
				Log.e("LiveVideoActivity", String.format("message type %d isn't GSS_MSG_GET_TEMPERATURE_RECORDS_REP(%d)", pkt[5], 0x9F));
				return -3;
			}
			// skip the header to reach the variables
			int p = 6;
			// Both size bytes are made unsigned so a low byte of 0x80 or above adds rather than
			// subtracts; for example 0x01, 0x90 gives 256 + 144 = 400.
			int len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]); // 'total size'

			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;

			while(p < len)
			{
				switch(pkt[p])
				{
					case 0x00 + 1: // _MSG_GENERIC_INVALID
					default:
						break;

					case 0x00 + 10: // _MSG_GENERIC_FAILED_REASEON
						failedReason = pkt[p + 2];
						break;

					case 0x00 + 9: // _MSG_GENERIC_RESPONSE_CODE
						responseCode = pkt[p + 2];
						break;

					case 0x00 + 40: // _SPKCAM2SYSTEM_MODEL_ID
						modelID = pkt[p + 2];
						break;
				}
				int q = (p + Utility.toUnsigned(pkt[p + 1]) + 2);
				if(q <= p || len <= q)
				{
					break;
				}

				p = q;
			}

			Log.d("LiveVideoActivity", "Parse done!");
			if(responseCode == 0)
			{
				Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));
				return 0;
			}
			else
			{
				Log.e("LiveVideoActivity", String.format("responseCode = %d, failedReason = %d",
						responseCode, failedReason));
				return failedReason;
			}
		}

		@Override
		protected void onPostExecute(byte[] result)
		{
			Log.i("LiveVideoActivity", "into onPostExecute");
			// A null result gives -1 here and takes the failure branch, which marks the data for
			// resending.
			int failedReason = parseReply(result);
			Log.i("LiveVideoActivity", "failedReason : "+failedReason);
			failreason_for_temperature = failedReason;

			try
			{
				// Dismissing can throw once the activity's window is gone, so those errors are
				// logged and the reply is still handled.
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
			}catch(NullPointerException e) {
				Log.i("LiveVideoActivity", e.toString());
			}catch(IllegalArgumentException ex) {
				Log.i("LiveVideoActivity", ex.toString());
			}catch (WindowManager.BadTokenException ex){
				Log.i("LiveVideoActivity", ex.toString());
			}

			switch(failedReason)
			{
				case 0://	#define GSS_STATE_OK 	0 	// Everything is fine.
				// A full SD card still counts as usable data, so the chart is shown with a nonzero
				// failreason_for_temperature.
				case 10:// GSS_STATE_SDCARD_NO_SPACE
					break;

				default:
					needResendTemperatureData = true;
				    int errId;
				    // errId is only logged; no message is shown to the user on this path.
				    switch(failedReason)
				    {
				    	case 5: errId = R.string.get_settings_failed; break;
				    	case 4: errId = R.string.settings_updated_failed; break;
				    	case 26://Invalid username or password
				    		errId = R.string.usernameerror;
				    		break;
				    	default: errId = R.string.getsettings_get_Other_settings_failed; break;
				    }
					Log.e("LiveVideoActivity", "Failed reason = " + failedReason + ", errId = " + errId);
					return;
			}
			temp_data = new TemperatureData();
			temp_data.Parse(result);
			Log.i("LiveVideoActivity", "temp_data.day_v_null = "+temp_data.day_v_null);
			// A value of 1 shows an error dialog that finishes the activity when dismissed, and
			// the chart is never built.
			if(temp_data.day_v_null==1)
			{
					AlertCustomDialog.positiveClick positiveClick = (dialog, which) -> finish();
					MsgDialog msg = new MsgDialog(LiveVideoActivity.this, R.string.error, R.string.insuffient_data_temperature, false, R.string.ok, positiveClick);
					try
					{
						msg.Show();
					}
					catch (WindowManager.BadTokenException e)
					{
						Log.i("LiveVideoActivity","BadTokenException"+e);
					}
			}
			else showTemperature();
		}

		public void showTemperature()
		{
			needResendTemperatureData = false;
			now_epoch_time = spilt_time(temp_data.now_epoch_time);
			if(temp_data.day_v_null==0)
			{
				// 82800 s is 23 hours before now.
				day_epoch_time = spilt_time(temp_data.now_epoch_time - 82800);
			}
			else
			{
				// Integer division already truncates. For day_v_null = 30: day = 1 and hour = 6 *
				// 3600 = 21600, so the start is now - 82800 - 21600 = now - 104400 s.
				long day = (long)Math.floor((temp_data.day_v_null /24));
				long hour = ((temp_data.day_v_null %24)*3600);
				day_epoch_time = spilt_time((temp_data.now_epoch_time -(day *82800)) -hour);
				Log.i("LiveVideoActivity"," day time "+day_epoch_time);
			}

			Log.i("LiveVideoActivity", "temp_data.mom_v_null = "+temp_data.mom_v_null);
			if(temp_data.mom_v_null==0)
			{
				// 2592000 s is 30 days before now.
				month_epoch_time = spilt_time(temp_data.now_epoch_time - 2592000);
			}
			else
			{
				// Uses the same 82800 s day and hour split as the day range above.
				long day = (long)Math.floor((temp_data.mom_v_null /24));
				long hour = ((temp_data.mom_v_null %24)*3600);
				month_epoch_time = spilt_time((temp_data.now_epoch_time -(day *82800)) -hour);
			}

			day_header = day_epoch_time + "~" + now_epoch_time;
			month_header = month_epoch_time + "~" +now_epoch_time;
			ImageView month_bt = (ImageView) view.findViewById(R.id.day_or_hour_live);
			month_bt.setSelected(true);
			month_bt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Each toggle clears the chart and text first and flips day_status. The chart
					// and text fields are read when the click happens, so the assignments made
					// below are the ones seen.
					chart.removeAllViews();
					displayText.setText("");
					if(day_status)//mom
					{
						month_bt.setImageDrawable(getResources().getDrawable(R.drawable.
								live_day_month_right));
						day_status = false;
						showTemperatureLineChart(cd.temperature_scale_is_Celsius, 431);
					}
					else// day
					{
						month_bt.setImageDrawable(getResources().getDrawable(R.drawable.
								live_day_month_left));
						day_status = true;
						showTemperatureLineChart(cd.temperature_scale_is_Celsius, 663);
					}
				}
			});
			day_show_X_Y();
			day_graph_data();
			displayText = (TextView) findViewById(R.id.valueDisplayText);
			chart = (LineChart) findViewById(R.id.lineChart);
			showTemperatureLineChart(cd.temperature_scale_is_Celsius, 663);
			// The layouts are switched only once per request, and the flag is cleared so a later
			// reply does not switch them again.
			if(get_temperature_data)
			{
				get_temperature_data=false;
				temperaturelayout.setVisibility(View.INVISIBLE);
				icon_feature_layout.setVisibility(View.INVISIBLE);
				temperature_chart_layout.setVisibility(View.VISIBLE);
				// On the first display, or after a reply with a nonzero reason, day_status is
				// forced back to true.
				if(temperature_chart_firsttime || failreason_for_temperature != 0)
        		{
        			day_status=true;
					temperature_chart_firsttime =false;
        		}
			}
		}
	}
}
