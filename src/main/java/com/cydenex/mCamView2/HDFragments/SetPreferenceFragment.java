/*
 * Shows a four-option picker for the video preference. It pre-checks the option matching the
 * VideoSettingsData in the fragment arguments and returns the chosen index through an Intent
 * result when the user cancels or presses back. onCreateView loads the current value and wires the
 * clicks. onClick keeps one option checked and stores its index in returned_preference_index,
 * which backEvent sends under "PreferenceIndex".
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

public class SetPreferenceFragment extends SVFragment implements View.OnClickListener{

	Bundle bundle;
	VideoSettingsData vsd;
	
	RadioButton button_VideoMotion, button_ImageQuality, button_Betterquality, button_Bestquality;
	RelativeLayout relative_VideoMotion, relative_ImageQuality, relative_Betterquality, relative_Bestquality;
	
	/**
	 * Not seeded from the incoming settings, so it remains -1 unless the user taps an option.
	 * Opening with preference 3 and pressing back at once returns -1, not 3.
	 */
	int returned_preference_index = -1;
	
	ZwaveShareData shareData = ZwaveShareData.instance();
	
	public static SetPreferenceFragment newInstance(Bundle args) {
		SetPreferenceFragment fragment = new SetPreferenceFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	
	@Override
	public void onBackPressed() {
		backEvent();
		// Runs after backEvent has already set the result and called finish.
		super.onBackPressed();
	}
	
	@Override
	public View onCreateView(LayoutInflater afactory,
			ViewGroup container, Bundle savedInstanceState) {
		
		View thisView = afactory.inflate(R.layout.set_preference, container, false);
	    setSVFragmentView(thisView);
	    
	    setupCustomTextFont((ViewGroup)thisView.findViewById(R.id.relayout));
	    
		bundle = getArguments();
		
		button_VideoMotion = (RadioButton)findViewById(R.id.RadioButton_VideoMotion);
		button_VideoMotion.setSelected(true);
		button_ImageQuality = (RadioButton)findViewById(R.id.RadioButton_ImageQuality);
		button_ImageQuality.setSelected(true);
		button_Betterquality = (RadioButton)findViewById(R.id.RadioButton_BetterQuility);
		button_Betterquality.setSelected(true);
		button_Bestquality = (RadioButton)findViewById(R.id.RadioButton_BestQuality);
		button_Bestquality.setSelected(true);
		
		 relative_VideoMotion = (RelativeLayout)findViewById(R.id.RelativeLayout_VideoMotion);
		 relative_ImageQuality = (RelativeLayout)findViewById(R.id.RelativeLayout_ImageQuality);
		 relative_Betterquality = (RelativeLayout)findViewById(R.id.RelativeLayout_BetteryQuality);
		 relative_Bestquality = (RelativeLayout)findViewById(R.id.RelativeLayout_BestQuality);
		 
		 Button btn_cancel = (Button) findViewById(R.id.cancel_videoSettings);
		 btn_cancel.setSelected(true);
		 
		 // Cancel goes through the same backEvent as back, so both report whatever index was last
		 // tapped.
		 btn_cancel.setOnClickListener(v -> backEvent());
		
		if(bundle != null)
		{
			vsd = (VideoSettingsData)bundle.getSerializable("VideoSettingsData");
			if(vsd != null)
			{
				// Indexes run 0 to 3 in screen order. A value outside that range leaves every
				// button unchecked.
				switch(vsd.preference)
				{
				case 0:
					button_VideoMotion.setChecked(true);
					break;
				case 1:
					button_ImageQuality.setChecked(true);
					break;
				case 2:
					button_Betterquality.setChecked(true);
					break;
				case 3:
					button_Bestquality.setChecked(true);
					break;
				}
				// Handlers are attached only when settings were supplied, so without them the
				// options cannot change the returned index.
				button_VideoMotion.setOnClickListener(this);
				button_ImageQuality.setOnClickListener(this);
				button_Betterquality.setOnClickListener(this);
				button_Bestquality.setOnClickListener(this);
				
				relative_VideoMotion.setOnClickListener(this);
				relative_ImageQuality.setOnClickListener(this);
				relative_Betterquality.setOnClickListener(this);
				relative_Bestquality.setOnClickListener(this);
			}
		}
				
		return thisView;
	}
	
	/**
	 * Reports RESULT_OK even on cancel, so the caller has only the value to go on, with -1 meaning
	 * nothing was chosen.
	 */
	private void backEvent()
	{
		Bundle bundle = new Bundle();
	    bundle.putInt("PreferenceIndex", returned_preference_index);
	    Intent intent = new Intent();
	    intent.putExtras(bundle);
	    setResult(Activity.RESULT_OK, intent);
		finish();
	}


	@Override
	public void onClick(View v) {
		// Each radio button and its row share a case, so tapping the row works like tapping the
		// button. The three other buttons are unchecked explicitly so that one stays checked.
		switch(v.getId())
		{
			case R.id.RadioButton_VideoMotion:
			case R.id.RelativeLayout_VideoMotion:
				button_VideoMotion.setChecked(true);
				button_ImageQuality.setChecked(false);
				button_Betterquality.setChecked(false);
				button_Bestquality.setChecked(false);
				returned_preference_index = 0;
				break;
			case R.id.RadioButton_ImageQuality:
			case R.id.RelativeLayout_ImageQuality:
				button_VideoMotion.setChecked(false);
				button_ImageQuality.setChecked(true);
				button_Betterquality.setChecked(false);
				button_Bestquality.setChecked(false);
				returned_preference_index = 1;
				break;
			case R.id.RadioButton_BetterQuility:
			// The ids in this case must stay in step with the spellings used in the layout and in
			// the lookups in onCreateView.
			case R.id.RelativeLayout_BetteryQuality:
				button_VideoMotion.setChecked(false);
				button_ImageQuality.setChecked(false);
				button_Betterquality.setChecked(true);
				button_Bestquality.setChecked(false);
				returned_preference_index = 2;
				break;
			case R.id.RadioButton_BestQuality:
			case R.id.RelativeLayout_BestQuality:
				button_VideoMotion.setChecked(false);
				button_ImageQuality.setChecked(false);
				button_Betterquality.setChecked(false);
				button_Bestquality.setChecked(true);
				returned_preference_index = 3;
				break;
		}
	}

}
