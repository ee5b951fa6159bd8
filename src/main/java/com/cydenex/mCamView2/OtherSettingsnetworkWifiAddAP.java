/*
 * A form where the user enters a Wi-Fi SSID and picks a security type with three radio buttons,
 * then hands both back to the calling activity. Clicking the SSID field or any radio button makes
 * the add button visible. On add, setap reads the form. A non-blank SSID is returned as the
 * "wifiaddAP_ssid" and "wifiaddAP_security" result extras before the activity finishes; a blank
 * SSID opens an alert and keeps the form open. The soft keyboard is hidden on start, on back and
 * after the alert.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.ZwaveShareData;

public class OtherSettingsnetworkWifiAddAP extends Activity {
	private static final String _TAG = "mCamView-" + OtherSettingsnetworkWifiAddAP.class.getSimpleName();
	Bundle bundle_return, bundle;
	ClearableEditText ssid_set;
	Button update_bt;
	String ssid_value;
	/**
	 * Set by setap to 0 (none), 1 (WEP) or 2 (WPA). If no radio button is checked it keeps its
	 * previous value, 0 at first.
	 */
	int wifi_security;
	ZwaveShareData shareData = ZwaveShareData.instance();
	CameraData cd;
	RadioButton none, wep, wpa;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_settings_network_add_wifi);
		Typeface myTypefaceCustom=Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup viewgroup = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(viewgroup, AppUtils.getTypefaceByCustom(this.getAssets()));
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		bundle = getIntent().getExtras();
		// The extras bundle is assumed to be present here. cd is checked only when the add button
		// is pressed.
		cd = (CameraData) bundle.getSerializable("CameraData");		
		ssid_set = (ClearableEditText) findViewById(R.id.network_wifi_ssid_et);
		// update_bt is assigned further down in onCreate. This works because these listeners only
		// run on a click, after onCreate has finished.
		ssid_set.editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				update_bt.setVisibility(View.VISIBLE);
			}
		});
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any keyboard left open by the previous screen when the form first appears.
		imm.hideSoftInputFromWindow(ssid_set.editText.getWindowToken(), 0);
		none = (RadioButton) findViewById(R.id.network_wifi_none_rb);
		none.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
			}
		});
		wep = (RadioButton) findViewById(R.id.network_wifi_wep_rb);
		wep.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
			}
		});
		wpa = (RadioButton) findViewById(R.id.network_wifi_wpa_rb);
		wpa.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
			}
		});

		Button back = (Button) findViewById(R.id.other_settings_back);
		back.setSelected(true);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager)OtherSettingsnetworkWifiAddAP.this.getSystemService(OtherSettingsnetworkWifiAddAP.this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ssid_set.editText.getWindowToken(), 0);
				finish();
			}
		});
		update_bt = (Button) findViewById(R.id.network_wifi_add_bt);
		update_bt.setSelected(true);
		update_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A result is set only when setap accepts the SSID and cd is non-null. If cd is
				// null the activity still finishes without setting one, so the caller gets the
				// default canceled result.
				if(setap()){
					if (cd != null) {
						// This local bundle shadows the field of the same name, which is never
						// filled.
						Bundle bundle_return = new Bundle();
						bundle_return.putString("wifiaddAP_ssid", ssid_value);
						bundle_return.putInt("wifiaddAP_security", wifi_security);
						Intent intent_return = new Intent();
						intent_return.putExtras(bundle_return);
						setResult(Activity.RESULT_OK, intent_return);						
					} else {
						Log.e(_TAG, "Error - CameraData is NULL");
					}
					finish();
				}else{
					// Clicking OK only hides the keyboard; the form stays open for another try.
					AlertDialogiOSLike dlgInfo = new AlertDialogiOSLike(
							OtherSettingsnetworkWifiAddAP.this)
					.setTitle(R.string.ssid_cannot_empty)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							InputMethodManager imm = (InputMethodManager)OtherSettingsnetworkWifiAddAP.this.getSystemService(OtherSettingsnetworkWifiAddAP.this.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(ssid_set.editText.getWindowToken(), 0);
						}
					});
					dlgInfo.show();
				}
			}
		});		
	}

	/**
	 * Writes ssid_value and wifi_security as side effects, which the add handler then returns. The
	 * radio buttons are checked one after another, so if several were checked the last one, WPA,
	 * wins. An SSID that is empty or only whitespace, such as "   ", returns false.
	 */
	public boolean setap() {
		boolean returnvalue = true;
		ssid_value = ssid_set.editText.getText().toString();
		if(none.isChecked())
			wifi_security=0;			
		if(wep.isChecked())
			wifi_security=1;			
		if(wpa.isChecked()) 
			wifi_security=2;
		if( (ssid_value==null) || ssid_value.equalsIgnoreCase("") || ssid_value.trim().length()==0 ){			
			returnvalue = false;			
		}
		return returnvalue;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager)this.getSystemService(this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ssid_set.editText.getWindowToken(), 0);
		super.onBackPressed();
	}
}
