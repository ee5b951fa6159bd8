/*
 * Shows a three-option picker for low-light sensitivity. It pre-checks the option that matches the
 * VideoSettingsData passed in the fragment arguments and returns the chosen code through an Intent
 * result when the user cancels or presses back. onCreateView loads the current value and wires the
 * clicks. onClick keeps one option checked and records its code in
 * returned_lowLightSensitivityIndex, which backEvent then packages under "LowLightSensitivity".
 */
package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.VideoSettingsData;
import com.cydenex.utility.ZwaveShareData;

public class SetLowLightSensitivityFragment extends SVFragment implements View.OnClickListener{

	Bundle bundle;
	VideoSettingsData vsd;
	
	RadioButton button_veryHigh, button_high, button_normal;
	RelativeLayout relative_veryHigh, relative_high, relative_normal;
	
	/**
	 * This is the code backEvent sends. It is not seeded from the incoming settings, so it stays
	 * -1 until the user taps an option: opening with sensitivity 2 and pressing back straight away
	 * returns -1.
	 */
	int returned_lowLightSensitivityIndex = -1;
	
	ZwaveShareData shareData = ZwaveShareData.instance();
	public static SetLowLightSensitivityFragment newInstance(Bundle args) {
		SetLowLightSensitivityFragment fragment = new SetLowLightSensitivityFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onBackPressed() {
		// The result is built and the fragment finished before the base back handling runs.
		backEvent();
		super.onBackPressed();
	}
	
	@Override
	public View onCreateView(LayoutInflater afactory,
			ViewGroup container, Bundle savedInstanceState) {
		
		View thisView = afactory.inflate(R.layout.set_lowlightsensitivity, container, false);
	    setSVFragmentView(thisView);
	    
	    setupCustomTextFont((ViewGroup)thisView.findViewById(R.id.relayout));
	    
		bundle = getArguments();
		
		button_veryHigh = (RadioButton)findViewById(R.id.RadioButton_veryHigh);
		button_veryHigh.setSelected(true);
		button_high = (RadioButton)findViewById(R.id.RadioButton_high);
		button_high.setSelected(true);
		button_normal = (RadioButton)findViewById(R.id.RadioButton_normal);
		button_normal.setSelected(true);
		
		 relative_veryHigh = (RelativeLayout)findViewById(R.id.RelativeLayout_veryHigh);
		 relative_high = (RelativeLayout)findViewById(R.id.RelativeLayout_high);
		 relative_normal = (RelativeLayout)findViewById(R.id.RelativeLayout_normal);
		 
		 Button btn_cancel = (Button) findViewById(R.id.cancel_videoSettings);
		 btn_cancel.setSelected(true);

		 // Cancel is wired even when no arguments or settings arrive, so it can always report a
		 // result.
		 btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backEvent();
			}
		});
		
		if(bundle != null)
		{
			vsd = (VideoSettingsData)bundle.getSerializable("VideoSettingsData");
			if(vsd != null)
			{
				// Codes map as 2 to very high, 0 to high and 1 to normal, which is not screen
				// order. Any other value leaves all three buttons unchecked.
				switch(vsd.lowLightSensitivity)
				{
				case 2:
					button_veryHigh.setChecked(true);
					break;
				case 0:
					button_high.setChecked(true);
					break;
				case 1:
					button_normal.setChecked(true);
					break;
				}
				
				// Click handlers for the options are attached only when settings arrived, so
				// without them the options cannot change the returned code.
				button_veryHigh.setOnClickListener(this);
				button_high.setOnClickListener(this);
				button_normal.setOnClickListener(this);
				
				relative_veryHigh.setOnClickListener(this);
				relative_high.setOnClickListener(this);
				relative_normal.setOnClickListener(this);
			}
		}
		
		return thisView;
	}
	
	/**
	 * Reports RESULT_OK even after cancel, so the caller tells the cases apart only by the value,
	 * where -1 means no option was tapped.
	 */
	private void backEvent()
	{
		Bundle bundle = new Bundle();
	    bundle.putInt("LowLightSensitivity", returned_lowLightSensitivityIndex);
	    Intent intent = new Intent();
	    intent.putExtras(bundle);
	    setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each radio button shares a case with its surrounding row, so a tap anywhere on the row
		// selects it. The other two buttons are unchecked explicitly so only one stays checked.
		switch(v.getId())
		{
			case R.id.RadioButton_veryHigh:
			case R.id.RelativeLayout_veryHigh:
				button_veryHigh.setChecked(true);
				button_high.setChecked(false);
				button_normal.setChecked(false);
				returned_lowLightSensitivityIndex = 2;
				break;
			case R.id.RadioButton_high:
			case R.id.RelativeLayout_high:
				button_veryHigh.setChecked(false);
				button_high.setChecked(true);
				button_normal.setChecked(false);
				returned_lowLightSensitivityIndex = 0;
				break;
			case R.id.RadioButton_normal:
			case R.id.RelativeLayout_normal:
				button_veryHigh.setChecked(false);
				button_high.setChecked(false);
				button_normal.setChecked(true);
				returned_lowLightSensitivityIndex = 1;
				break;
		}
	}
	
}
