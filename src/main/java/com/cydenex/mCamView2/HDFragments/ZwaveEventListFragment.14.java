package com.cydenex.mCamView2.HDFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.ObjectSerializer;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AirLearnPanel;
import com.cydenex.utility.AvLearnPanel;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.TemperatureConverter;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZmoteLearnPanel;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveEventListViewModel;
import com.triggertrap.seekarc.SeekArc;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {

	private AirLearnPanel airLearnPanelDialog;
	int airLearnParameters0, airLearnParameters1, airLearnParameters2;
	CameraData cd;
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	View functionView;
	int fail_number, send_zwave_type;
	public int single_data_num_cmds, single_data_generic, single_data_specific, single_cmdLen, single_cmd, single_cmd_class,
	        single_Parameters_single;
	Long systime;
	ZwaveEventListViewModel viewModel;
	public ZwaveAllInfoData z_Data;
	ZwaveAllInfoData zd;
	String[] Admin_data = new String[2];
	boolean support_curtain, is_wait_progress_btn;
	boolean is_button_click, thread_done;
	ZwaveShareData shareData;
	int resend_cmd_data_position;
	ZwaveAllInfoData.CmdStatus resend_cmd_data;
	int resend_cmd_times, resend_cmd_Max_times;
	Handler resend_cmd_handler;
	ZwaveAllInfoData currentZwaveAllInfoData;
	private int delaySetpointValue;
	private Handler handler_button;
	private int settingChannelValue;

	
	private void changeThermostatProgress(SeekArc seekArc, int progress) {
		// The target is clamped to the same range that convertThermometerSeekArcProgressByScale
		// maps onto (43..82 °F, 6..28 °C), otherwise the loop below could never match.
		if (cd.temperature_scale_is_Celsius == 0) {
			if (progress < 43) {
				progress = 43;
			} else if (progress > 82) {
				progress = 82;
			}
		} else if (cd.temperature_scale_is_Celsius == 1) {
			if (progress < 6) {
				progress = 6;
			} else if (progress > 28) {
				progress = 28;
			}
		}
		int min_i = convertThermometerSeekArcProgressByScale(seekArc.getProgress());
		// The loop only ever raises the arc, one step at a time, until the mapped value equals the
		// clamped target. It relies on the arc starting at or below the target and on every
		// integer in range being reachable from some step. If the arc already maps above the
		// target, it never stops.
		while (min_i != progress) {
			seekArc.setProgress(seekArc.getProgress() + 1);
			min_i = convertThermometerSeekArcProgressByScale(seekArc.getProgress());
		}

	}

	private int getInitSeekProgress(CameraData cd, ZwaveAllInfoData listCmdStatus, double temperature) {
		int min_i = 0;
		if (1 == cd.temperature_scale_is_Celsius) {
			// The unit string of the device is rewritten to the app scale after conversion, so
			// later reads of this data treat the value as already converted. Negative results are
			// clamped to 0.
			if (listCmdStatus.temperature_scale_Thermostat.contains("F")) {

				TemperatureConverter c = new TemperatureConverter(temperature, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit);
				min_i = (int) Math.round(c.toCelsius());
				if (min_i < 0)
					min_i = 0;
				listCmdStatus.temperature_scale_Thermostat = "°C";
			} else {
				min_i = (int) Math.round(temperature);
			}
		} else {
			if (listCmdStatus.temperature_scale_Thermostat.contains("C")) {

				TemperatureConverter c = new TemperatureConverter(temperature, TemperatureConverter.TEMPERATURE_TYPE.Celsius);
				min_i = (int) Math.round(c.toFahrenheit());
				if (min_i < 0)
					min_i = 0;
				listCmdStatus.temperature_scale_Thermostat = "°F";
			} else {
				min_i = (int) Math.round(temperature);
			}
		}
		return min_i;
	}

	
	private void setupSeekArc(SeekArc seekArc, final TextView seekProgressText) {
		// The initial position is computed before the listener is attached, so setting the arc
		// does not go through onProgressChanged.
		int initProgress = getInitSeekProgress(cd, currentZwaveAllInfoData,
				currentZwaveAllInfoData.temperature_str_Thermostat);

		String progress = String.valueOf(initProgress);
		seekProgressText.setText(cd.temperature_scale_is_Celsius == 0 ? progress + "°F" : progress + "°C");
		changeThermostatProgress(seekArc, initProgress);
		seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
				int temperature = convertThermometerSeekArcProgressByScale(seekArc.getProgress());
				String celsius = (cd.temperature_scale_is_Celsius == 0 ? "°F" : "°C");
				seekProgressText.setText(String.valueOf(temperature) + celsius);
			}
		});
	}

	// Maps the arc's 0..100 percent onto the thermostat range of the current scale
	private int convertThermometerSeekArcProgressByScale(int percent) {
		int temp = 0;
		int max = 0;
		int min = 0;
		if (cd.temperature_scale_is_Celsius == 0) {
			max = 82;
			min = 43;
		} else if (cd.temperature_scale_is_Celsius == 1) {
			max = 28;
			min = 6;
		}

		// For example, in Celsius 50% gives 6 + round(22 * 0.5) = 17. A scale value other than 0
		// or 1 leaves min and max at 0, so every position maps to 0.
		temp = min + Math.round((max - min) * (percent / 100.0F));
		return temp;
	}

	public void selete_show_dialog_type(int sendcmd, int error_type) {

		// These flags are cleared and the loading dialog is dismissed before the finishing check,
		// so state is reset even when no dialog can be shown.
		is_wait_progress_btn = false;

		is_button_click = false;
		dismissInVisibleLoadingDialog();
		if (isFinishing())
			return;

		Log.i("mCamView-ZwaveEventList", String.format("show error msg -> cmd = %d, fail code = %d",
				Integer.valueOf(sendcmd), Integer.valueOf(error_type)));
		Log.i("Qoo", "show error msg -> cmd = " + sendcmd + " , fail code = " + error_type);
		// fail_number keeps the last error code, and error 5 is further split by the command that
		// failed.
		fail_number = error_type;
		switch (error_type) {
		case 2:
			createDialog(12).show();
			break;

		case 3:
			createDialog(1).show();
			break;

		case 4:
			createDialog(10).show();
			break;

		case 5:
			switch (sendcmd) {
			case 2:
				createDialog(3).show();
				break;

			case 5:

				createDialog(8).show();
				break;
			case 14:

				createDialog(14).show();
				break;
			case 19:
				createDialog(8).show();
				break;
			default:
				createDialog(17).show();
				break;
			}
			break;

		case 7:
			new MsgDialog(functionView.getContext(), R.string.null_string, R.string.thermostat_queueduntil, false,
					R.string.ok, (d, i) -> {
				// On confirmation the queued setpoint is stored as the current value, then
				// delaySetpointValue is reset to -1.
				z_Data.themostatSetpointTempValue = delaySetpointValue;
				viewModel.updateDelayThermostatValueToRealm(z_Data);
				delaySetpointValue = -1;
				refreshList();

			}).Show();

			break;
		case 26:
			new MsgDialog(getActivity(), R.string.error, R.string.usernameerror, false, R.string.ok, (d, i) -> {

				Admin_data[0] = null;
				cd.save_account = null;
				systime = 0L;
			}).Show();
			break;

		case 1002:
			new MsgDialog(functionView.getContext(), R.string.null_string, R.string.learn_fail).Show();
			break;

		default:
			createDialog(3).show();
			break;
		}

		if (send_zwave_type == 999 || send_zwave_type == 1999) {
			if (airLearnPanelDialog != null && airLearnPanelDialog.isShowing()) {
				airLearnPanelDialog.dismiss();
			}
		}

		dismissLearnDialog();

		// This runs on every error path, together with setting thread_done, so waiting callers are
		// released whatever dialog was chosen.
		handler_button.sendEmptyMessage(1);
		thread_done = true;
	}

	/**
	 * Each shared learn dialog is nulled after dismissal, so a later check does not act on a
	 * dialog that is already closed.
	 */
	private void dismissLearnDialog() {
		if (AvLearnPanel.alertDialog != null && AvLearnPanel.alertDialog.isShowing()) {
			AvLearnPanel.alertDialog.dismiss();
			AvLearnPanel.alertDialog = null;
		}
		if (AirLearnPanel.alertDialog != null && AirLearnPanel.alertDialog.isShowing()) {
			AirLearnPanel.alertDialog.dismiss();
			AirLearnPanel.alertDialog = null;
		}
		if (ZmoteLearnPanel.alertDialog != null && ZmoteLearnPanel.alertDialog.isShowing()) {
			ZmoteLearnPanel.alertDialog.dismiss();
			ZmoteLearnPanel.alertDialog = null;
		}
	}

	public boolean reSendCmd(boolean resend_from_poll) {
		boolean need_resend = false;

		if (resend_cmd_data != null) {
			// A retry is only considered while the count is below the maximum. Only curtain
			// devices are compared: a sent value of 99 or more counts as reached by any reported
			// value of 99 or more, other values must match exactly.
			if (resend_cmd_times != resend_cmd_Max_times) {
				try {
					Log.i("Qoo", "origin data = " + resend_cmd_data + ", status = "
							+ resend_cmd_data.cmd_on_off_status);
					Log.i("Qoo",
							"new data = " + zd.cmd_Status_list.get(resend_cmd_data_position) + ", status = "
									+ zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status);

					if (1 == resend_cmd_data.support_curtain) {
						if (99 <= resend_cmd_data.cmd_on_off_status) {
							if (99 > zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status)
								need_resend = true;
						} else {
							if (zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status != resend_cmd_data.cmd_on_off_status)
								need_resend = true;
						}
					}

					if (need_resend) {
						// Only a call from polling schedules the resend and counts it. Other
						// callers just learn whether a resend is needed.
						if (resend_from_poll) {
							resend_cmd_times++;
							resend_cmd_handler = new Handler();
							resend_cmd_handler.postDelayed(new Runnable() {

								public void run() {
									Log.i("Qoo", "Resend Cmd");
									new zwave_binery_on_off().execute(new String[] { cd.camId });
								}
							}, 2000);
						}
					}
				} catch (NullPointerException e) {
					Log.i("Qoo", e.toString());
				}
			}

		}

		return need_resend;
	}

	public void writeSettingsToFile() {
		SharedPreferences settings = this.getActivity().getSharedPreferences("ZWAVE_PUSH_SETTING_INFO",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = settings.edit();

		try {
			preferencesEditor.putString("ZWAVE_PUSH_SETTING_INFO",
					ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
		} catch (IOException e) {
			Log.i("Qoo", e.getMessage());
		}
		// commit writes synchronously. If serialization fails, the commit still runs and the
		// stored key is left unchanged.
		preferencesEditor.commit();
	}

    private String temperatureTrans(double temp, String Temperature_Scale) {
        Log.e("clement", "2temp =" + temp + ", scale =" + Temperature_Scale + ", cd.temperature_scale_is_Celsius =" + cd.temperature_scale_is_Celsius );
        if (1 == cd.temperature_scale_is_Celsius) {
            if (Temperature_Scale.equalsIgnoreCase("°F")) {
                TemperatureConverter c = new TemperatureConverter(temp, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit);
                temp = (int) Math.round(c.toCelsius());
                if (0 > temp)
                    temp = 0;
            }
        } else {
            if (Temperature_Scale.equalsIgnoreCase("°C")) {
                TemperatureConverter c = new TemperatureConverter(temp, TemperatureConverter.TEMPERATURE_TYPE.Celsius);
                temp = (int) Math.round(c.toFahrenheit());
                if (0 > temp)
                    temp = 0;
            }
        }
        return (int) temp + "";
    }

    private String beforeTemperatureTrans(String tempStr, String temperatureScale) {
        Log.e("clement", "1temp =" + tempStr + ", scale =" + temperatureScale + ", cd.temperature_scale_is_Celsius =" + cd.temperature_scale_is_Celsius);
        if (null == tempStr) {
            return "";
        }
        // parseDouble throws on text that is not a number; only null is handled here.
        double temp = Double.parseDouble(tempStr);
        // Conversion is applied only when the app uses Celsius. A "°C" label is converted as if
        // the value were Fahrenheit, and any other label as if it were Celsius.
        if (1 == cd.temperature_scale_is_Celsius) {
            if (temperatureScale.equalsIgnoreCase("°C")) {
                TemperatureConverter c = new TemperatureConverter(temp, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit);
                temp = (int) Math.round(c.toCelsius());
                if (0 > temp)
                    temp = 0;
            } else {
                TemperatureConverter c = new TemperatureConverter(temp, TemperatureConverter.TEMPERATURE_TYPE.Celsius);
                temp = (int) Math.round(c.toFahrenheit());
                if (0 > temp)
                    temp = 0;
            }
        }
        return (int) temp + "";
    }


	int Parse_airc_get_single_data(byte[] pkt) {
		if (pkt.length < 7) {
			Log.e("mCamView-ZwaveEventList", String.format("packet too short, length = %d", pkt.length));
			return -1;
		}
		if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
			Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}

		if (1 != pkt[6]) {
			Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pkt[6]));
			return -2;
		}

		// A byte read as unsigned is compared to 254, because the signed byte could never equal
		// 254.
		if (254 != Utility.toUnsigned(pkt[5])) {
			Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5],
					254));
			return -3;
		}

		// The message length is the big-endian 16-bit value in bytes 2 and 3.
		int message_length = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
		int limit = Math.min(message_length, pkt.length);
		// Walk the type/length entries of the reply
		for (int pos = 6; pos + 1 < limit; pos += Utility.toUnsigned(pkt[pos + 1]) + 2) {
			byte next_type = pkt[pos];
			switch (next_type) {
			case -7:
				if (pos + 3 >= pkt.length)
					break;
				int base = pos + 3;
				// The 16-bit zwave_type is big-endian, high byte at pos + 2 and low byte at pos +
				// 3; base is reused as the anchor for the fixed offsets below.
				int zwave_type = (Utility.toUnsigned(pkt[pos + 2]) << 8) + Utility.toUnsigned(pkt[base]);
				Log.e("william", "zwave_type = " + zwave_type);

				switch (zwave_type) {
				case 211:
					if (base + 34 >= pkt.length)
						break;
					single_data_num_cmds = Utility.toUnsigned(pkt[base + 34]);

					parseGenericType(single_data_generic, single_data_specific);

					if (single_data_num_cmds > 0) {

						for (int i = 0; i < single_data_num_cmds; i++) {
							if (base + 38 >= pkt.length)
								break;

							single_cmdLen = Utility.toUnsigned(pkt[base + 35]);
							single_cmd_class = Utility.toUnsigned(pkt[base + 36]);
							single_cmd = Utility.toUnsigned(pkt[base + 37]);
							int par_pos = base + 38;
							single_Parameters_single = Utility.toUnsigned(pkt[par_pos]);

							// copyOfRange pads with zeros when base + 63 runs past the packet, so
							// the fixed indexes on single_par always exist even for a short reply.
							// The bound check above only guarantees that base + 38 is inside the
							// packet.
							byte[] single_par = Arrays.copyOfRange(pkt, par_pos, base + 63);

							Log.i("EricTest", "parse: single_cmd_class = " + single_cmd_class);

							if (settingChannelValue != -1) {
								// A channel of -1 means no channel was selected, and the matching
								// record is found directly by its class. Otherwise the class-112
								// data sits inside a record for the chosen channel, shifted by two
								// bytes.
								if (single_cmd_class == 96 && single_par[0] == settingChannelValue) {
									if (single_par[2] == 112) {
										// Bytes are signed in Java, so a parameter at or above
										// 0x80 is stored as a negative int here.
										airLearnParameters0 = single_par[4];
										airLearnParameters1 = single_par[5];
										airLearnParameters2 = single_par[6];
										// This break leaves only the command loop, not the entry
										// walk, so a later matching entry can still overwrite the
										// three learn parameters.
										break;
									}
								}
							} else {

								if (single_cmd_class == 112) {
									airLearnParameters0 = single_par[0];
									airLearnParameters1 = single_par[1];
									airLearnParameters2 = single_par[2];
									break;
								}
							}

							// Each further command record is read 28 bytes after the previous one.
							base = base + 28;
						}
					}
					break;
				}
				break;

			case 102:
				if (pos + 3 < pkt.length)
					Log.i("mCamView-ZwaveEventList", "next_value_len"
							+ ((Utility.toUnsigned(pkt[pos + 2]) << 8) + Utility.toUnsigned(pkt[pos + 3])));
				break;

			default:
				break;
			}
		}

		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");
		return 0;
	}

	int Parse_av_get_single_data(byte[] pkt) {
		if (pkt.length < 7) {
			Log.e("mCamView-ZwaveEventList", String.format("packet too short, length = %d", pkt.length));
			return -1;
		}
		if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
			Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}
		if (1 != pkt[6]) {
			Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pkt[6]));
			return -2;
		}
		if (254 != Utility.toUnsigned(pkt[5])) {
			Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5],
					254));
			return -3;
		}

		int message_length = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
		int fail_code = -1;
		int limit = Math.min(message_length, pkt.length);
		// Walk the type/length entries of the reply
		for (int pos = 6; pos + 1 < limit; pos += Utility.toUnsigned(pkt[pos + 1]) + 2) {
			byte next_type = pkt[pos];
			switch (next_type) {

			case -7:
				if (pos + 3 >= pkt.length)
					break;
				int base = pos + 3;
				int zwave_type = (Utility.toUnsigned(pkt[pos + 2]) << 8) + Utility.toUnsigned(pkt[base]);
				Log.e("william", "zwave_type = " + zwave_type);

				switch (zwave_type) {
				case 211:
					if (base + 34 >= pkt.length)
						break;
					single_data_num_cmds = Utility.toUnsigned(pkt[base + 34]);

					parseGenericType(single_data_generic, single_data_specific);

					if (single_data_num_cmds > 0) {

						for (int i = 0; i < single_data_num_cmds; i++) {
							if (base + 38 >= pkt.length)
								break;

							single_cmdLen = Utility.toUnsigned(pkt[base + 35]);
							single_cmd_class = Utility.toUnsigned(pkt[base + 36]);
							single_cmd = Utility.toUnsigned(pkt[base + 37]);
							int par_pos = base + 38;
							single_Parameters_single = Utility.toUnsigned(pkt[par_pos]);

							// The zero padding from copyOfRange is what keeps par[11] in the log
							// line below in range when the packet is short.
							byte[] par = Arrays.copyOfRange(pkt, par_pos, base + 63);
							Log.e("william", "single_cmdLen = " + single_cmdLen + " single_cmd_class = "
									+ single_cmd_class + " single_cmd = " + single_cmd);

							Log.e("william", "par[0] = 0x" + toHex(par[0]) + ", par[1] = 0x" + toHex(par[1])
									+ ", par[2] = 0x" + toHex(par[2]) + ", par[3] = 0x" + toHex(par[3])
									+ ", par[4] = 0x" + toHex(par[4]) + ", par[5] = 0x" + toHex(par[5])
									+ ", par[6] = 0x" + toHex(par[6]) + ", par[7] = 0x" + toHex(par[7])
									+ ", par[8] = 0x" + toHex(par[8]) + ", par[9] = 0x" + toHex(par[9])
									+ ", par[10] = 0x" + toHex(par[10]) + ", par[11] = 0x" + toHex(par[11]));

							if (par[2] == 0x70) {
								// Only the last record with par[2] == 0x70 decides the result: 1
								// or 0. If there is no such record, -1 is returned, the same value
								// used for a bad header.
								fail_code = par[10] == 0x25 && par[6] == 0x02 ? 1 : 0;
							}

							base = base + 28;
						}
					}
					break;
				}
				break;

			case 102:
				if (pos + 3 < pkt.length)
					Log.i("mCamView-ZwaveEventList", "next_value_len"
							+ ((Utility.toUnsigned(pkt[pos + 2]) << 8) + Utility.toUnsigned(pkt[pos + 3])));
				break;

			default:
				break;
			}
		}

		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");
		// A result of 0 or 1 is only the fail flag from the scan. Negative values mean either that
		// the header was rejected or that no matching record was seen.
		return fail_code;
	}
}
