/*
 * Shows a Wi-Fi setup string from the fragment arguments as a QR code, then waits for a camera to
 * answer through a TCPThread. When that thread posts message 155 with a QRCodePackage,
 * got_camera_password builds the camera record. With Home == 1 it fills the passed-in CameraData
 * and returns it at once. Otherwise it checks Realm for the camera ID and either reports a
 * duplicate or asks for a name before returning a new CameraData. A handler timer shows a timeout
 * dialog after 100 seconds unless a reply has arrived, and onDestroy closes the TCP listener.
 */
package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.QRCodePackage;
import com.cydenex.utility.TCPThread;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;

public class SmartWifiSetupTwoFragment extends SVFragment
{
	Handler handler;
	CameraData cd;
	Intent intent;
	
	static final String _TAG = "mCamView-QRCode";
	/**
	 * Set true on the back, timeout, result and cancel exits.
	 */
	boolean wifi_get_camera_end = false;
	boolean get_first_info = false;
	public int firmware_version 	= 0;
	public int config_version		= 0;
	public String clientModelID 	= null;
	Handler mHandler 				= null;
	Bundle bundle;
	int time_out = 150000;
	String ssid_pw;
	TCPThread tcpThread;
	String first_char;


	/**
	 * Set once a camera reply arrives, so the pending timeout runnable shows no dialog.
	 */
	boolean add_cam_show = false;
	/**
	 * 1 means opened from the home list; getInt gives 0 when the key is absent, so the default is
	 * the Realm lookup and naming path.
	 */
	int from_home = 0;
	
	static String versionNumber;
	final static int FUNCTION_BITS_SIZE = 7;
	private static final int wifi_set_camera_name_dialog = 0;
	/**
	 * The latest package from the listener; createDialog reads this field, so it must be set
	 * before that dialog is built.
	 */
	QRCodePackage qrCodePackage;

	ZwaveShareData shareData = ZwaveShareData.instance();


	/**
	 * Arguments are expected to carry "SSID_wifi" and may carry "CameraData" and "Home".
	 */
	public static SmartWifiSetupTwoFragment newInstance(Bundle bundle) {
		SmartWifiSetupTwoFragment fragment = new SmartWifiSetupTwoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mormalSavedInstanceState){

		View view = inflater.inflate(R.layout.wifi_easy_setup_3, container, false);
		setSVFragmentView(view);
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		setupCustomTextFont(root);

		// With no arguments no QR code is drawn and first_char stays null when handed to
		// TCPThread.
		bundle = getArguments();
		
		if (bundle != null){
			
			cd = (CameraData) bundle.getSerializable("CameraData");
			from_home = bundle.getInt("Home");

			if (cd == null){
				cd = new CameraData();
			}

			ssid_pw = bundle.getString("SSID_wifi");
			// The string must be non-null and non-empty; an empty string makes substring(0, 1)
			// throw StringIndexOutOfBoundsException.
			first_char = ssid_pw.substring(0, 1);
			
			if (NewHomeListPage.Debug_only){
				Log.i(_TAG, "text length = " + ssid_pw.length());
			}
			
			// Runs after setSVFragmentView because encode finds the QRImage view through
			// findViewById.
			encode(ssid_pw);
		}
		
		Button setting_back = (Button) findViewById(R.id.back);
		setting_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				wifi_get_camera_end = true;

				finish();

				// Clearing the handler cancels the pending timeout so its dialog cannot appear
				// after leaving; handler is assigned below but before any click can happen.
				handler.removeCallbacksAndMessages(null);
			}
		});

		// Give up waiting for the camera after the timeout
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (!add_cam_show) {
					MsgDialog dailog = new MsgDialog(getActivity(), R.string.error, R.string.wifi_easy_set_up_timeout, false, R.string.ok, (dailog1, which) -> {
						wifi_get_camera_end = true;

						finish();

						Log.i(_TAG, "Thread listen on 6038 ended!");
					});

					dailog.Show();
				}
			}
		}, 100000);
		
		
		// Created on the thread running onCreateView, so messages from TCPThread are handled there
		// and got_camera_password can touch views and dialogs.
		mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// Only what == 155 is acted on; other messages pass to the default handling.
				if (msg.what == 155)
				{
					qrCodePackage = (QRCodePackage)msg.getData().getSerializable("qrCodeRead");
			        Log.e(_TAG, "get qr code string = " +  msg.getData().getString("qrCodeRead"));
					got_camera_password(qrCodePackage);
				}
				
				super.handleMessage(msg);
			}
		};

		// Started only after mHandler exists, since the thread is given it to post replies.
		tcpThread = new TCPThread(mHandler, first_char);
		tcpThread.start();
				
		return view;
	}
	

	private void showKeyboard(){
		InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}


	/**
	 * Marks the reply as received first, which disables the timeout dialog even if this method
	 * then shows a naming or duplicate dialog.
	 */
	public void got_camera_password(QRCodePackage qrcp){
		get_first_info = true;
		add_cam_show = true;

		if(1 == from_home){

			// Opened from the home list: return the camera data directly
			cd.camId = qrcp.getCamID();

			// The password is passed through AESUtils.encryptDecryptString before it is stored.
			cd.password = AESUtils.encryptDecryptString(qrcp.getCamPassword());

			cd.save_admin = 1;

			cd.streamingType = 0;

			cd.updateIcon = 1;

			cd.function_bits = qrcp.getFunctionBit();

			cd.model_id = qrcp.getModelID();

			wifi_get_camera_end = true;


			// getFileStreamPath returns a path in the app's private files area named after the
			// camera ID, and mkdir makes it a directory; its false result when the directory
			// already exists is ignored.
			File dir = getActivity().getFileStreamPath(cd.camId);
			cd.path = dir.toString();
			dir.mkdir();

			Bundle camera_bundle = new Bundle();
			Intent resultIntent = new Intent();
			camera_bundle.putSerializable("CameraData", cd);
			resultIntent.putExtras(camera_bundle);
			// The caller receives the CameraData under the key "CameraData".
			setResult(Activity.RESULT_OK, resultIntent);

			handler.removeCallbacksAndMessages(null);

			finish();
		} else{

			final Realm realm = Realm.getDefaultInstance();

			// The camera ID is the duplicate key; a match means this camera was already added.
			CameraInfo cameraForSettings = realm.where(CameraInfo.class).equalTo("camId",qrcp.getCamID()).findFirst();

			if (cameraForSettings == null) {
				showKeyboard();

				// Relies on the qrCodePackage field rather than qrcp; both come from the same
				// message in mHandler.
				createDialog(wifi_set_camera_name_dialog).show();
			}
			else{

				// The existing camera's name is copied into a String before realm.close below,
				// since Realm objects cannot be read after their instance is closed.
				String failReason = "\n (" + cameraForSettings.getName() + ")";

				failReason = getString(R.string.thisidhasalreadybeenadded) + failReason;

				new MsgDialog(getActivity(), R.string.error, failReason, false, R.string.ok,(dailog, which) -> {

					finish();

				}).Show();
			}

			realm.close();

		}
	}


	/**
	 * Any id other than wifi_set_camera_name_dialog returns null.
	 */
	private AlertCustomDialog createDialog(int id)
	{

		switch (id)
		{
			case wifi_set_camera_name_dialog:

				View subView = LayoutInflater.from(getActivity()).inflate(R.layout.wifi_info_add_camera_dialog, null);

				final TextView text_id = (TextView)subView.findViewById(R.id.id_txt);
				final TextView text_password = (TextView)subView.findViewById(R.id.pw_txt);
				final EditText cameraNameEdit = (EditText) subView.findViewById(R.id.camera_name_edit);

				if(1 == from_home){
					cameraNameEdit.setText(cd.name);
				}

				String id_string =  qrCodePackage.getCamID();
				String password_string = qrCodePackage.getCamPassword();

				text_id.setText(id_string);
				text_password.setText(password_string);

				if(NewHomeListPage.Debug_only){
					// The password itself is masked; only its length is logged.
					Log.i(_TAG, String.format("camID = %s, camPW = %s , camlen = %d", id_string, "****", password_string.length()));
				}

				return new AlertCustomDialog(getActivity()).setTitle(R.string.camera_found)
						.setView(subView)
						.setPositiveButton(R.string.ok, (dailog1, which1) -> {
							String camNameStr = cameraNameEdit.getText().toString();

							// Empty or all-whitespace names are rejected and a fresh naming dialog
							// is built, so the typed text is lost and the home case refills
							// cd.name.
							if (camNameStr.length() <= 0 || camNameStr.trim().length() == 0)
							{
								new AlertCustomDialog(getActivity())
										.setTitle(R.string.cameraName_cannot_be_null)
										.setPositiveButton(R.string.ok, (dailog11, which11) -> {
											showKeyboard();

											createDialog(wifi_set_camera_name_dialog).show();
										})
										.create().show();
							}
							else if (cameraNameEdit.getText().length() > 20)
							{
								new AlertCustomDialog(getActivity())
										.setTitle(R.string.cameraNameExceedsMaxLength)
										.setPositiveButton(R.string.ok, (dailog1211, which12) -> {
											showKeyboard();

											createDialog(wifi_set_camera_name_dialog).show();
										})
										.create().show();
							}
							else
							{
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(cameraNameEdit.getWindowToken(), 0);

								// A new CameraData is built instead of reusing cd, so nothing from
								// the argument object carries over.
								CameraData cdModify = new CameraData();

								// Read back from the label, which holds the package password set
								// above.
								String cameraPassStr = text_password.getText().toString();

								cdModify.name = camNameStr;
								cdModify.camId = id_string;
								cdModify.password = AESUtils.encryptDecryptString(cameraPassStr);
								cdModify.save_admin = 1;
								cdModify.streamingType = 0;
								cdModify.updateIcon = 1;
								cdModify.function_bits = qrCodePackage.getFunctionBit();

								wifi_get_camera_end = true;

								File dir = getActivity().getFileStreamPath(cdModify.camId);
								cdModify.path = dir.toString();
								dir.mkdir();

								Bundle camera_bundle = new Bundle();
								Intent resultIntent = new Intent();
								camera_bundle.putSerializable("CameraData", cdModify);
								resultIntent.putExtras(camera_bundle);
								setResult(Activity.RESULT_OK, resultIntent);

								handler.removeCallbacksAndMessages(null);

								finish();

							}
						}).setNegativeButton(R.string.cancel, (dailog, which) -> {
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(cameraNameEdit.getWindowToken(), 0);

							wifi_get_camera_end = true;

							handler.removeCallbacksAndMessages(null);

							Log.i(_TAG, "Thread listen on 6038 ended!");

							finish();
						}).overrideCustomCancelListener((dailog) -> {
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(cameraNameEdit.getWindowToken(), 0);

							wifi_get_camera_end = true;

							if (handler != null)
								handler.removeCallbacksAndMessages(null);

							dailog.dismiss();

						}).create();

		}
		return null;
	}

	// Renders the given text as a QR code into the QRImage view
	private void encode(String text)
	{
		int width = 500;
		int height = 500;
		
		BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;
		
		QRCodeWriter writer = new QRCodeWriter();
		BitMatrix result = null;

		try
		{
			EnumMap<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			
			// The writer may throw WriterException, handled below, and the matrix size is read
			// back instead of assuming 500 by 500.
			result = writer.encode(text, barcodeFormat, width, height, hints);
		
			int match_width = result.getWidth();
			int match_height = result.getHeight();
			
			int[] pixels = new int[match_width * match_height];
			

			for (int y = 0; y < match_height; y++)
			{
				int offset = y * match_width;

				for (int x = 0; x < match_width; x++)
				{
					// Set modules become opaque black and the rest opaque white, stored row by row
					// at y * width + x.
					pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				}
			}
			
			Bitmap bitmap = Bitmap.createBitmap(match_width, match_height, Bitmap.Config.ARGB_8888);
			// The stride equals the width because pixels has no row padding.
			bitmap.setPixels(pixels, 0, match_width, 0, 0, match_width, match_height);
			
			ImageView imageview = (ImageView)findViewById(R.id.QRImage);
			imageview.setImageBitmap(bitmap);
		}
		
		catch (WriterException e)
		{
			// On failure the image view keeps whatever it showed before.
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed()
	{

		wifi_get_camera_end = true;

		// Stops the timeout before leaving so its dialog cannot open on a finished screen.
		handler.removeCallbacksAndMessages(null);

		finish();
		
		Log.i(_TAG, "onback");
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {

		if (handler != null)
			handler.removeCallbacksAndMessages(null);

		try {

			// Stops the listener started in onCreateView; closeListening may throw IOException,
			// which is only printed.
			tcpThread.closeListening();

		} catch (IOException e) {
			e.printStackTrace();
		}

		super.onDestroy();

	}
}
