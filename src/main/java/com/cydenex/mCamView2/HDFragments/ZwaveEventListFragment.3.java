package com.cydenex.mCamView2.HDFragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.util.Hex;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.ZwaveApi.DeviceSignalStrength;
import com.cydenex.mCamView2.AvIrExtenderLearn;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.DevicePageUtils.DeviceDetailIFace;
import com.cydenex.mCamView2.ObjectSerializer;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveEventObject;
import com.cydenex.utility.AirLearnPanel;
import com.cydenex.utility.AircEditCode;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.AvLearnPanel;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.ConfigurationPanel;
import com.cydenex.utility.ConfigurationSeries.ConfigurationData;
import com.cydenex.utility.ConfigurationSeries.ParseConfiguration;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.ChangeMultiChannelEndpointDialog;
import com.cydenex.utility.Dialog.ModifyZmoteChannelDialog;
import com.cydenex.utility.Dialog.RemoveZmoteChannelDialog;
import com.cydenex.utility.Dialog.ReplaceOrRemoveDeviceDialog;
import com.cydenex.utility.Dialog.SignalStrenthMeshDialog;
import com.cydenex.utility.Dialog.UserCodeSearchDialog;
import com.cydenex.utility.EditTextLimitWatcher;
import com.cydenex.utility.MULTICHANNEL_TYPE;
import com.cydenex.utility.ManufacturerIdConverter;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveOTAUpdate.ZwaveFirmwareDownloader;
import com.cydenex.utility.ZwaveOTAUpdate.ZwaveOTAUpdateHelper;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveEventListViewModel;
import com.cydenex.viewmodel.models.device.CmdClassInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ZwaveEventListFragment extends SVFragment implements
		AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {



	private ZwaveFirmwareDownloader zwaveFirmwareDownloader;
	private Handler msgHandler;
	private Handler animatorHandler;
	private Handler airEditHandler;
	private Handler airLearnHandler;
	private Handler avLearnHandler;
	int[] toggle_button_status, // current toggle status table
			toggle_button_status_old, // previous toggle status table
			toggle_button_switch_status;
	String[] sensor_input_str, sensor_input_str_old;
	
	public ZwaveParseData zData_get = new ZwaveParseData();
	ListAdapter listAdapter = new ListAdapter();
	String[] Admin_data = new String[2];
	ZwaveShareData shareData;
	ZwaveEventListViewModel viewModel;
	Bundle bundle;
	CameraData cd;

	int set_cmd_node_id;

	public Map<String, LinkedList<ZwaveEventObject>> cmdMap;
	public LinkedList<ZwaveEventObject> event_list;
	Map<String, Integer[]> powerAlarmState_map;
	ListView list;

	int compare;
	public int inputNodeId;
	TextView nowRoom;
	Button update_btn;
	ClearableEditText device_name_text ;
	boolean is_wait_progress_btn;
	View functionView;
	RelativeLayout renameDeviceLayout;
	LinearLayout removeDeviceLayout,aircLayout, renameMultiLayout;
	ToggleButton abusAyncStatus;
	AnimatorSet setAnim;
	ObjectAnimator scaleXDevice;
	TextView removeDeviceMode,zwave_event_title, aircEditCode, aircLearnMode;
	ImageView currentProgressBtn;
	EditText node_name;
	CmdClassInfo manufacturerCmdClass;
	private ConfioListAdapter confioListAdapter;
	private AirLearnPanel airLearnPanelDialog;
	private AlertCustomDialog moveDeviceDialog;
	MultiChannelPanel multiControlDialog;
	private boolean isConfio4R;
	private ArrayList<DeviceDetailIFace> multichannelList;
	private MULTICHANNEL_TYPE multichannelType;

	boolean support_multilevel_switch,support_colorful_switch, isSupportAvIr;

	ZwaveRoomInfoData zRoomData_get;
	

	public int parse_position;
	private int delaySetpointValue;

	ArrayList<ZwaveAllInfoData> node_list;

	public ZwaveAllInfoData z_Data;

	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.zwave_event_listview, container, false);

		viewModel = new ViewModelProvider(this).get(ZwaveEventListViewModel.class);
		z_Data = viewModel.getSelectDeviceInfoFromRealm();
		// The saved setpoint value is copied only for thermostat devices.
		if (isThermostatDevice(z_Data)) {
			delaySetpointValue = z_Data.themostatSetpointTempValue;
		}

		multichannelType = DeviceUtil.checkMultiChannelType(z_Data);
		Log.d("DevTest","multichannelType: "+multichannelType.toString());

		if(multichannelType != MULTICHANNEL_TYPE.NONE) {
			// Every detected multi-channel type is turned back to NONE, so later code always sees
			// NONE.
			multichannelType = MULTICHANNEL_TYPE.NONE; // multi-channel mode is disabled
		}

		setSVFragmentView(v);
		setupCustomTextFont((ViewGroup) findViewById(R.id.relayout));

		// fragment argument
		bundle = getArguments();
		cd = viewModel.getCurrentCameraDataFromRealm();
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		parse_position = bundle.getInt("position");
		inputNodeId = bundle.getInt("nodeID");
		zData_get.ZwaveAllInfoDataArray = viewModel.getCurrentDeviceInfoFromRealm();
		// fragment argument end

		LayoutInflater factory = LayoutInflater.from(this.getActivity());
		functionView = factory.inflate(R.layout.zwave_event_list, null);
		setupCustomTextFont((ViewGroup) functionView.findViewById(R.id.relayout));

		// Wakeup_Time start
		if (z_Data.hasWakeupFunc && z_Data.wakeupTime > -1) checkWakeupIntervalEnable(z_Data, z_Data.wakeupTime);
		// Wakeup_Time end
		// device signal strength start
		functionView.findViewById(R.id.deviceSignalStrengthLayout).setOnClickListener(view -> {
			DeviceSignalStrength deviceSignalStrength = DeviceUtil.parseDeviceSignalStrength(inputNodeId, manufacturerCmdClass.getParameters());
			if (deviceSignalStrength.isHasSignalStrength()) {
				new SignalStrenthMeshDialog(getActivity(), cd.camId, inputNodeId, deviceSignalStrength, ()->{});
			}
		});
		// device signal strength end
		// rename device
		renameDeviceLayout = (RelativeLayout)functionView.findViewById(R.id.rename_device_layout);
		if(!AuthorityUtils.isUserCanModify(viewModel.getCurrentAuthority()) && CameraUtils.isSupportUserManagement(cd)){
			renameDeviceLayout.setVisibility(View.GONE);
		}
		// rename device end

		// remove device start
		removeDeviceLayout = (LinearLayout)functionView.findViewById(R.id.remove_device_layout);
		removeDeviceMode = (TextView)functionView.findViewById(R.id.device_remove_mode);
		manufacturerCmdClass = viewModel.getDeviceInfoManufacturerIdFromRealm(cd.camId, inputNodeId);
		aircLayout = (LinearLayout)functionView.findViewById(R.id.airc_layout);
		aircEditCode = (TextView)functionView.findViewById(R.id.airc_edit_code);
		aircLearnMode = (TextView)functionView.findViewById(R.id.airc_learn_mode);
		abusAyncStatus = (ToggleButton)functionView.findViewById(R.id.asynAbusButton);
		updateDeviceSignalStrength();
		checkIsAddFromAnotherGateway();
		// Replace is offered only when the device was not added through another gateway; an
		// extGateway of nine or more characters is taken as an extension gateway id.
		if (CameraUtils.isSupportReplaceDevice(cd.function_bits) && z_Data.extGateway.length() < 9) {
			removeDeviceMode.setText(R.string.remove_or_replace_zwave_device);
		}
		removeDeviceMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_cmd_node_id = z_Data.node_id;
				final ReplaceOrRemoveDeviceDialog.CREATE_MODE createMode;
				if (CameraUtils.isSupportReplaceDevice(cd.function_bits)&&z_Data.extGateway.length()<9 ){
					createMode = ReplaceOrRemoveDeviceDialog.CREATE_MODE.DUAL;
				}else
					createMode = ReplaceOrRemoveDeviceDialog.CREATE_MODE.REMOVE;


				ReplaceOrRemoveDeviceDialog.CREATE_MODE chooseCreateMode = createMode;
				// For the DARKIN_AC device type the dialog is always limited to remove, even where
				// replace is supported.
				if(z_Data.device_type ==AnotherGatewayType.DARKIN_AC)
					chooseCreateMode =ReplaceOrRemoveDeviceDialog.CREATE_MODE.REMOVE;

				ReplaceOrRemoveDeviceDialog mAlertNotifyDialog = new ReplaceOrRemoveDeviceDialog(getActivity(),
						z_Data.node_id, cd.camId, chooseCreateMode, new ReplaceOrRemoveDeviceDialog.Callback() {
					@Override
					public void onSuccess(ReplaceOrRemoveDeviceDialog.MODE mode) {
						if(mode==ReplaceOrRemoveDeviceDialog.MODE.REPLACE_DEVICE){

						}else {
							Bundle bundle = new Bundle();
							Intent mIntent = new Intent();
							bundle.putInt("RemoveNodeID", z_Data.node_id);
							mIntent.putExtras(bundle);
							// The result code -2 with "RemoveNodeID" tells the caller which node
							// was removed before this screen closes.
							setResult(-2, mIntent);
							finish();
						}
					}

					@Override
					public void onFail() {

					}
				});
			}
		});
		// if added from another gateway, show which gateway it was added from
		if (z_Data.extGateway.length() >= 9) {
			functionView.findViewById(R.id.extension_gateway_layout).setVisibility(View.VISIBLE);
			String extension_gateway = getResources().getString(R.string.sv_gateway_add_from);
			String extension_gateway_mac_address = z_Data.extGateway;
			((TextView)functionView.findViewById(R.id.extensionGatewayText)).setText(extension_gateway+" "+extension_gateway_mac_address);
		}
		// endpoint change layout
		functionView.findViewById(R.id.confio_endpoint_layout).setOnClickListener(view -> {
			new ChangeMultiChannelEndpointDialog(getActivity(), cd, z_Data, () -> getZdata());
		});

		// ========== search usercode [ ==================
		if(DeviceUtil.isDoorLockDevice(z_Data)
				&& CameraUtils.isSupportSerchUserCode(cd.function_bits)
				&& AuthorityUtils.hasAdminAuthority(viewModel.getUserAuthority())
		) {
			functionView.findViewById(R.id.usercode_layout).setVisibility(View.VISIBLE);
		}
		functionView.findViewById(R.id.usercode_textview).setOnClickListener(view -> {
			new UserCodeSearchDialog(getActivity(), cd.camId, cd.save_account, cd.save_password, inputNodeId, ()->{
				Log.e("mCamView-ZwaveEventList","UserCodeSearchDialog finished!!!");
			});
		});
		// ========== search usercode ] ==================



		if (AuthorityUtils.hasAdminAuthority(viewModel.getUserAuthority())
				&& DeviceUtil.isIRController(z_Data.device_type)
				&& AuthorityUtils.hasAdminAuthority(viewModel.getUserAuthority())
				&& z_Data.extGateway.length() != 9  ) {
			aircLayout.setVisibility(View.VISIBLE);
			functionView.findViewById(R.id.editCode_layout).setVisibility(View.GONE);
			// ZMote add or delete channel
			functionView.findViewById(R.id.addZMoteChannelBtn).setVisibility(View.VISIBLE);
			functionView.findViewById(R.id.removeZMoteChannelBtn).setVisibility(View.VISIBLE);

			functionView.findViewById(R.id.addZMoteChannelBtn).setOnClickListener(view -> {
				//验证是否还能新增通道
				if(checkCanAddChannel()) {
					new ModifyZmoteChannelDialog(getActivity(), cd, z_Data, () -> getZdata());
				}else{
					AlertCustomDialog dialog = new AlertCustomDialog(getActivity());
					dialog.setTitle(R.string.warning).setMessage(com.cydenex.mCamView2.R.string.exceeded_the_maximum_number_of_zmote_channel).setPositiveButton(R.string.ok, null).setCancelButtonGone().create().show();
				}
			});

			functionView.findViewById(R.id.removeZMoteChannelBtn).setOnClickListener(view -> {
				new RemoveZmoteChannelDialog(getActivity(), cd, z_Data, () -> getZdata());
			});
		}

		if ((z_Data.device_type  ==AnotherGatewayType.NORMAL || z_Data.device_type  ==AnotherGatewayType.ZWAVE_IR_REPEATER)
				&& z_Data.manufacturerId !=null
				&& CameraUtils.isSupportDeviceOTAUpdate()
				&& AppUtils.isSupportOKHttp()) {
			// The first six bytes of the manufacturer id, as uppercase hex, name the firmware
			// description file that is downloaded. This assumes manufacturerId holds at least six
			// bytes.
			String manufacturerIdHexStr = Hex.bytesToStringUppercase(Arrays.copyOfRange(z_Data.manufacturerId, 0, 6));
			String modelFileName = manufacturerIdHexStr + ".json";

			zwaveFirmwareDownloader = new ZwaveFirmwareDownloader(modelFileName, new ZwaveFirmwareDownloader.Callback() {
				@Override
				public void onDownloadFinished() {
					Log.d("DevTest", "ZwaveFirmwareDownloader onDownloadFinished: called...");


					// The upgrade entry appears only when a newer numeric version exists and the
					// device reports a firmware version of zero or more. The version string must
					// parse as a double, or parseDouble throws inside this callback.
					if (zwaveFirmwareDownloader.getZwaveOTAUpdateData() != null
							&& z_Data.firmwareVersion >= 0.0
							&& Double.parseDouble(zwaveFirmwareDownloader.getZwaveOTAUpdateData().getVersion()) > z_Data.firmwareVersion) {

						functionView.findViewById(R.id.device_ota_upgrade_layout).setVisibility(View.VISIBLE);
						functionView.findViewById(R.id.device_ota_upgrade_layout).setOnClickListener(view -> {

							// The version is checked again on click because the downloaded data is
							// read again at that point.
							if (zwaveFirmwareDownloader.getZwaveOTAUpdateData() != null
									&& Double.parseDouble(zwaveFirmwareDownloader.getZwaveOTAUpdateData().getVersion()) > z_Data.firmwareVersion) {

								new ZwaveOTAUpdateHelper(getActivity(), cd.camId, z_Data.node_id, zwaveFirmwareDownloader.getZwaveOTAUpdateData(), ()->{
									Log.d("DevTest", "onDownloadFinished: called...");
									functionView.findViewById(R.id.device_ota_upgrade_layout).setVisibility(View.GONE);
								});

							}
						});


					} else {
						Log.e("DevTest", "ZwaveFirmwareDownloader onDownloadFinished: version is not bigger than device version, so not showing the layout.");
					}
				}

				@Override
				public void onDownloadFailed() {
					Log.d("DevTest", "ZwaveFirmwareDownloader onDownloadFailed: called...");
					// Nothing to do. Just don't show the OTA item when download failed.
				}
			});

			// A failure to start the download is only logged, so the upgrade entry simply never
			// appears.
			try {
				zwaveFirmwareDownloader.startDownload(); // Download file automatically
			} catch (Exception e) {
				Log.e("DevTest", "ZwaveFirmwareDownloader startDownload error:", e);
			}
		}

		aircEditCode.setOnClickListener(v12 -> {
			// isSupportAvIr is set later in this method, but it is read only when the listener
			// runs, after the view has been built.
			if (isSupportAvIr) {
				((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
						InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
				AlertCustomDialog dialog = showAvirLeaenEditDialog();
				dialog.show();
			} else {
				AircEditCode aircEditCode = new AircEditCode(getActivity(),R.style.CustomProgressDialog_abus);
				aircEditCode.setHandler(airEditHandler);
				aircEditCode.show();
			}
		});
		aircLearnMode.setOnClickListener(v1 -> {
			// The learn action depends on device capability in this order: IR controller, then the
			// AV learn panel when support_irController is 1, then the AV-IR extender page, and
			// finally the air learn panel.
			if (DeviceUtil.isIRController(z_Data.device_type)) {
				createSelectChannelToLearn();
			} else if (1 == z_Data.support_irController) {
				AvLearnPanel av_Learn_dialog = new AvLearnPanel(getActivity(), R.style.CustomProgressDialog_abus);
				av_Learn_dialog.setHandler(avLearnHandler);
				av_Learn_dialog.setCount(z_Data.isMulti);
				av_Learn_dialog.show();
			} else if (isSupportAvIr) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("z_Data",z_Data);
				startFragment(R.id.rightFrameLayout, AvIrExtenderLearn.newInstance(bundle));
			} else {
				airLearnPanelDialog = new AirLearnPanel(getActivity(),
						R.style.CustomProgressDialog_abus);
				airLearnPanelDialog.setHandler(airLearnHandler);
				if (DeviceUtil.isZXT600(z_Data.manufacturerId)) {
					airLearnPanelDialog.setIsZXT600();
				}
				airLearnPanelDialog.show();
			}
		});
		node_list = zData_get.ZwaveAllInfoDataArray;
		int nodeCount = node_list.size();
		// -------------------------------------------
		if (!(parse_position < nodeCount && node_list.get(parse_position).node_id == inputNodeId)) {
			// The stored position is trusted only if it is in range and still points at the
			// requested node; otherwise the list is searched by node id. If no entry matches,
			// z_Data keeps the value read from the view model and parse_position stays unchanged.
			for (int i = 0; i < node_list.size(); i++) {
				if (node_list.get(i).node_id == inputNodeId) {
					parse_position = i;
					z_Data = node_list.get(parse_position);
					break;
				}
			}
		} else {
			z_Data = node_list.get(parse_position);
		}
		Log.i("mCamView-ZwaveEventList", "nodeCount = " + nodeCount + " parse_position = "
				+ parse_position);
		// An out-of-range position means the node was not found in the device list, so the event
		// list is never built and only the alert dialog is shown.
		if (parse_position < nodeCount) {
			// The edit-code entry is hidden for plain IR-capable devices on this gateway, which
			// have an empty extGateway; only learning stays visible.
			if (1 == z_Data.support_irController
					&& z_Data.device_type  ==AnotherGatewayType.NORMAL
					&& z_Data.extGateway.length() == 0) {
				aircLayout.setVisibility(View.VISIBLE);
				aircEditCode.setVisibility(View.GONE);
			}
			checkIsAddFromAnotherGateway();
			initObserverEvents();


			cmd_Status_list = z_Data.cmd_Status_list;
			// Iterating over a copy keeps this loop independent of any change made to the device's
			// own list while it runs.
			for (ZwaveAllInfoData.CmdStatus cmdStatus : new ArrayList<ZwaveAllInfoData.CmdStatus>(cmd_Status_list)) {
				// Command class 51 marks colour switch support and 38 marks multilevel switch
				// support; the flags stay true once any status entry matches.
				if (cmdStatus.cmd_class == 51) {
					support_colorful_switch = true;
				}
				if (cmdStatus.cmd_class == 38) {
					support_multilevel_switch = true;
				}
			}

			listAdapter.count = cmd_Status_list.size();

			// The status tables have a fixed size of 30 and are indexed by position in
			// cmd_Status_list, so a device with more than 30 command statuses would overflow them
			// in the matching loop below.
			toggle_button_status = new int[30];
			toggle_button_status_old = new int[30];
			toggle_button_switch_status = new int[30];
			sensor_input_str = new String[30];
			sensor_input_str_old = new String[30];
			SharedPreferences event_info = null;

			String camId_String = "" + cd.camId;
			event_info = getActivity().getSharedPreferences(
					"ZWAVE_PUSH_SETTING_INFO", 0);
			try {
				// Saved push settings are stored as one serialized map under the same key as the
				// preferences file. When nothing is stored yet, the default is an empty serialized
				// map, so the first run deserializes to an empty map instead of failing.
				shareData.nodeID_map = (Map) ObjectSerializer
						.deserialize(event_info.getString(
										"ZWAVE_PUSH_SETTING_INFO",
										ObjectSerializer
												.serialize(new HashMap<>()))
						);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The map is forced non-null here because it is read again further down for the room
			// power alarm entry.
			if (shareData.nodeID_map == null) {
				shareData.nodeID_map = new HashMap<>();
			}
			// The outer map is keyed by camera id as text, and each value maps a node id as text
			// to that node's saved events.
			cmdMap = shareData.nodeID_map.get(camId_String);
			if (cmdMap == null) {
				cmdMap = new HashMap<String, LinkedList<ZwaveEventObject>>();
			}
			String nodeID_String = "" + z_Data.node_id;
			event_list = cmdMap.get(nodeID_String);
			if (event_list == null) {
				event_list = new LinkedList<ZwaveEventObject>();
			} else if (event_list.size() > 0) {
				// Each saved event is matched to a current command status either by parse_str or,
				// when both sides have one, by sensor_compare_string. Because && binds tighter
				// than ||, the null checks guard only the second comparison.
				int max_for = z_Data.cmd_Status_list.size(), min_for = event_list
						.size();

				for (int i = 0; i < max_for; i++) {
					for (int j = 0; j < min_for; j++) {
						if (event_list.get(j).parse_str
								.equalsIgnoreCase(z_Data.cmd_Status_list
										.get(i).parse_str)
								|| (event_list.get(j).sensor_compare_string != null && z_Data.cmd_Status_list
								.get(i).sensor_compare_string != null)
								&& event_list
								.get(j).sensor_compare_string
								.equalsIgnoreCase(z_Data.cmd_Status_list
										.get(i).sensor_compare_string)) {
							Log.i("Qoo",
									"parse_str = "
											+ event_list.get(j).parse_str);
							Log.i("Qoo",
									"sensor_compare_string = "
											+ event_list
											.get(j).sensor_compare_string);
							Log.i("Qoo",
									"input_value = "
											+ event_list.get(j).input_value);

							Log.i("Qoo",
									"switch_value = "
											+ event_list.get(j).parameters[0]);
							// A matched status starts with its toggle on, and the "old" copies
							// hold the same values so later edits can be told apart from what was
							// loaded.
							toggle_button_status[i] = 1;
							toggle_button_status_old[i] = 1;
							// The sensor input is kept as "value,compare,isCelsius", for example
							// "25,1,true", in both the current and the old table.
							sensor_input_str[i] = ""
									+ event_list.get(j).input_value
									+ ","
									+ event_list.get(j).compare
									+ ","
									+ event_list.get(j).is_Celsius;
							sensor_input_str_old[i] = ""
									+ event_list.get(j).input_value
									+ ","
									+ event_list.get(j).compare
									+ ","
									+ event_list.get(j).is_Celsius;
							toggle_button_switch_status[i] = event_list
									.get(j).parameters[0];

						}
					}
				}
				// After the saved events have been copied into the tables, event_list is reset so
				// it only gathers events built in this session.
				event_list = new LinkedList<ZwaveEventObject>();
			}

			zwave_event_title = (TextView) findViewById(R.id.zwave_event_title);
			zwave_event_title.setText(z_Data.node_name);
			functionView.findViewById(R.id.configurationSettingBtn).setOnClickListener(v1 -> {
				String manufacturerName1 = ManufacturerIdConverter.toModelName(z_Data.manufacturerId);
				ParseConfiguration parseConfiguration = new ParseConfiguration(getActivity(), manufacturerName1);
				ArrayList<ConfigurationData> configArray = parseConfiguration;
				if (configArray.size() > 0) {
					getZdataforAbusConfiguration(configArray,manufacturerName1);
				} else {
					((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
							InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
					ConfigurationPanel config_dialog1 = new ConfigurationPanel(getActivity(), R.style.CustomProgressDialog_abus,z_Data);
					config_dialog1.createConfigurationDialog();
				}
			});

			functionView.findViewById(R.id.configuration).setOnClickListener(v1 -> {
				((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
						InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
				ConfigurationPanel config_dialog = new ConfigurationPanel(getActivity(), R.style.CustomProgressDialog_abus,z_Data);
				config_dialog.createConfigurationDialog();
			});

			Button back_btn = (Button) findViewById(R.id.zwave_event_back);
			back_btn.setSelected(true);
			back_btn.setOnClickListener(v13 -> {
				backEvent();
			});

			update_btn = (Button) findViewById(R.id.zwave_rename_button);
			update_btn.setVisibility(View.INVISIBLE);
			update_btn.setOnClickListener(view -> {
				checkAndUpdateDeviceInformation();
			});
			list = (ListView) findViewById(R.id.list);
			// The function panel is added as the list header so that it scrolls with the event
			// rows.
			list.addHeaderView(functionView);
			// isConfio4R is always false here, so the plain list adapter is always used.
			isConfio4R = false;
			if (!isConfio4R) {
				list.setAdapter(listAdapter);
			} else {
				confioListAdapter = new ConfioListAdapter();
				list.setAdapter(confioListAdapter);
				multichannelList = viewModel.getSplitListForDevice();
				confioListAdapter.count = multichannelList.size();
				confioListAdapter.notifyDataSetChanged();
			}
			list.setOnScrollListener(this);
		} else { //when there is no index in node_list, show alert
			AlertCustomDialog dialogex = createDialog(8);
			dialogex.show();
		}

		zRoomData_get = viewModel.getAllRoomInfo();
		nowRoom = (TextView) functionView.findViewById(R.id.nowRoom);
		LinearLayout room = (LinearLayout)functionView.findViewById(R.id.change_room_layout);
		String nowSelectGroup = viewModel.getSelectDeviceRoomName();
		if(nowSelectGroup.equals("unassigned")){
			nowSelectGroup = getString(R.string.unassigned);
		}
		nowRoom.setText(nowSelectGroup);
		room.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveDeviceDialog = selectChangeRoomDialog();
				moveDeviceDialog.show();
			}
		});

		// Room power alarm state is kept in the same settings map under the key camId + "room",
		// and the map is created and saved on first use.
		String save_str = cd.camId + "room";
		powerAlarmState_map = shareData.nodeID_map.get(save_str);
		if (powerAlarmState_map == null) {
			powerAlarmState_map = new HashMap<String, Integer[]>();
			shareData.nodeID_map.put(save_str, powerAlarmState_map);
			writeSettingsToFile();
		}

		renameMultiLayout = (LinearLayout)functionView.findViewById(R.id.rename_multi_layout);
		// The multi-channel rename entry needs bit 0 of function byte 3 and a command status of
		// class 0x60.
		if (Utility.byteToBit(cd.function_bits[3]).get(0)) {
			boolean isSupportMultiChannel = false;
			for (int i = 0; i < z_Data.cmd_Status_list.size(); i++){
				if(z_Data.cmd_Status_list.get(i).cmd_class == 0x60) {
					isSupportMultiChannel = true;
					break;
				}
			}
			if(isSupportMultiChannel) {
				renameMultiLayout.setVisibility(View.VISIBLE);
				renameMultiLayout.setOnClickListener(view -> {
					multiControlDialog = new MultiChannelPanel(functionView.getContext());
					currentProgressBtn = null;
					multiControlDialog.setZwaveData(z_Data);
					// For four-channel contact devices only class 0x60 entries whose third
					// parameter is 0x71 are counted as channels; other devices use totalChannel.
					if (DeviceUtil.is4ChannelContactDevice(z_Data.manufacturerId)) {
						int countContact = 0;
						for (ZwaveAllInfoData.CmdStatus cmdStatus : new ArrayList<>(z_Data.cmd_Status_list))
							if (cmdStatus.cmd_class == 0x60 && (int) cmdStatus.parameters[2] == 0x71)
								countContact++;

						multiControlDialog.setChannelName(countContact, z_Data.node_id, z_Data.multi_channel_name);
					} else {
						multiControlDialog.setChannelName(z_Data.totalChannel, z_Data.node_id, z_Data.multi_channel_name);
					}
					multiControlDialog.setHandler(msgHandler);
					multiControlDialog.show();
				});
			} else {
				renameMultiLayout.setVisibility(View.GONE);
			}
		} else{
			renameMultiLayout.setVisibility(View.GONE);
		}

		if (DeviceUtil.isNessDevice(z_Data.manufacturerId)) {
			if (DeviceUtil.isNessZone(z_Data.manufacturerId)) {
				((TextView)functionView.findViewById(R.id.multichannel_rename_mode)).setText(R.string.change_zone_names);
			} else {
				((TextView)functionView.findViewById(R.id.multichannel_rename_mode)).setText(R.string.change_aux_output_names);
			}
		}

		isSupportAvIr = checkDeviceSupportAvIr();
		device_name_text = (ClearableEditText)functionView.findViewById(R.id.device_name_et);
		// Input is limited to 20 characters by the watcher added below.
		device_name_text.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		device_name_text.setText(z_Data.node_name);
		device_name_text.editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the name field shows the hidden update button, and returning false lets
				// the touch still reach the text field.
				update_btn.setVisibility(View.VISIBLE);
				return false;
			}
		});
		AppUtils.setCursorDrawableColor(device_name_text.editText, getResources().getColor(R.color.white));
		device_name_text.editText.addTextChangedListener(new EditTextLimitWatcher(getActivity(), 20, device_name_text.editText));



		setAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {  // onStart
				Log.e("Dev", "onStart");
				Log.e("Dev", "setAnim onStart-is_wait_progress_btn = "+is_wait_progress_btn);
			}

			@Override
			public void onAnimationEnd(Animator animation) {  // onEnd
				Log.e("Dev", "onEnd");
				// When the set animation ends, message 1 goes to animatorHandler and any scale
				// animation still running is cancelled.
				animatorHandler.sendEmptyMessage(1);
				if (scaleXDevice.isRunning()){
					scaleXDevice.cancel();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {  // onCancel
				Log.e("Dev", "onCancel");
			}

			@Override
			public void onAnimationRepeat(Animator animation) { //onRepeat
				Log.e("Dev", "onRepeat");
			}
		});


		checkUserAuthority();



		v.setClickable(true);

		return v;
	}
}
