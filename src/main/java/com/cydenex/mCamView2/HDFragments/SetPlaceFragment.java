/*
 * Lets the user pick where the camera sits (outdoor, indoor, or indoor in sunlight) and the light
 * frequency (60 Hz or 50 Hz), starting from the VideoSettingsData in the arguments. Both choices
 * go back as a two-int array when the user cancels or presses back. onCreateView seeds
 * returned_place and the checked buttons from the incoming settings. onClick sets one slot from
 * the tapped row and rederives the other from the buttons' checked state.
 * setLightFrequencyVisibility hides the frequency rows in outdoor mode, and backEvent sends
 * returned_place exactly as it stands.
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

public class SetPlaceFragment extends  SVFragment implements View.OnClickListener{

	Bundle bundle;
	VideoSettingsData vsd;
	
	RadioButton button_outdoor, button_indoor, button_indoorSunlight, button_60hz, button_50hz;
	RelativeLayout relative_outdoor, relative_indoor, relative_indoorSunlight, relative_60hz, relative_50hz;
	/**
	 * These extra views are shown and hidden together with the frequency rows by
	 * setLightFrequencyVisibility.
	 */
	View view_60hz, view_indoorSunlight;
	
	/**
	 * Seeded in onCreateView from the incoming settings, so backing out without a tap returns the
	 * original mode and frequency. Without settings both slots stay 0.
	 */
	int[] returned_place = new int[2]; // 0: outdoor or indoor, indoorSunlight; 1: light frequency
	
	ZwaveShareData shareData = ZwaveShareData.instance();
	public static SetPlaceFragment newInstance(Bundle args) {
		SetPlaceFragment fragment = new SetPlaceFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onBackPressed() {
		backEvent();
		super.onBackPressed();
	}
	
	@Override
	public View onCreateView(LayoutInflater afactory,
			ViewGroup container, Bundle savedInstanceState) {
		
		View thisView = afactory.inflate(R.layout.set_place, container, false);
	    setSVFragmentView(thisView);
	    
	    setupCustomTextFont((ViewGroup)thisView.findViewById(R.id.relayout));
	    
		bundle = getArguments();
		
		button_outdoor = (RadioButton)findViewById(R.id.RadioButton_outdoor);
		button_outdoor.setSelected(true);
		button_indoor = (RadioButton)findViewById(R.id.RadioButton_indoor);
		button_indoor.setSelected(true);
		button_indoorSunlight = (RadioButton)findViewById(R.id.RadioButton_indoorSunlight);
		button_indoorSunlight.setSelected(true);
		button_60hz = (RadioButton)findViewById(R.id.RadioButton_60hz);
		button_60hz.setSelected(true);
        button_50hz = (RadioButton)findViewById(R.id.RadioButton_50hz);
		button_50hz.setSelected(true);
		
		 relative_outdoor = (RelativeLayout)findViewById(R.id.RelativeLayout_outdoor);
		 relative_indoor = (RelativeLayout)findViewById(R.id.RelativeLayout_indoor);
		 relative_indoorSunlight = (RelativeLayout)findViewById(R.id.RelativeLayout_indoorSunlight);
		 relative_60hz = (RelativeLayout)findViewById(R.id.RelativeLayout_60hz);
		 relative_50hz = (RelativeLayout)findViewById(R.id.RelativeLayout_50hz);
		 
		 view_indoorSunlight = findViewById(R.id.View_indoorSunlight);
		 view_60hz = findViewById(R.id.View_60hz);
		 
		 Button btn_cancel = (Button) findViewById(R.id.cancel_videoSettings);
		 btn_cancel.setSelected(true);
		 
		 // Cancel is wired even when no settings arrive, in which case it returns {0, 0}.
		 btn_cancel.setOnClickListener(v -> backEvent());
		
		if(bundle != null)
		{
			vsd = (VideoSettingsData)bundle.getSerializable("VideoSettingsData");
			if(vsd != null)
			{
				returned_place[0] = vsd.indoorMode;
				returned_place[1] = vsd.lightFrequency;
				
				// Frequency code 0 means 60 Hz and any other value means 50 Hz. An indoorMode
				// outside 0 to 2 checks no place button and leaves the frequency rows at their
				// layout visibility.
				switch(vsd.indoorMode)
				{
				case 0: // outdoor
					button_outdoor.setChecked(true);
					// Outdoor still checks the matching frequency button while hiding the rows, so
					// the frequency is kept if the user later switches to an indoor mode.
					button_60hz.setChecked(vsd.lightFrequency == 0);
					button_50hz.setChecked(vsd.lightFrequency != 0);
					setLightFrequencyVisibility(false);
					break;
				case 1: // indoor
					button_indoor.setChecked(true);
					if(vsd.lightFrequency == 0) // 60 Hz
					{
						button_60hz.setChecked(true);
						button_50hz.setChecked(false);
					}
					else
					{
						button_60hz.setChecked(false);
						button_50hz.setChecked(true);
					}
					setLightFrequencyVisibility(true);
					break;
				case 2: // indoor in sunlight
					button_indoorSunlight.setChecked(true);
					if(vsd.lightFrequency == 0) // 60 Hz
					{
						button_60hz.setChecked(true);
						button_50hz.setChecked(false);
					}
					else
					{
						button_60hz.setChecked(false);
						button_50hz.setChecked(true);
					}
					setLightFrequencyVisibility(true);
					break;
				}
				
				// Option handlers are attached only when settings arrived. Without them only
				// cancel responds.
				button_outdoor.setOnClickListener(this);
				button_indoor.setOnClickListener(this);
				button_indoorSunlight.setOnClickListener(this);
				
				button_60hz.setOnClickListener(this);
				button_50hz.setOnClickListener(this);
				
				relative_outdoor.setOnClickListener(this);
				relative_indoor.setOnClickListener(this);
				relative_indoorSunlight.setOnClickListener(this);
				
				relative_60hz.setOnClickListener(this);
				relative_50hz.setOnClickListener(this);
			}
		}
		return thisView;
	}
	
	private void backEvent()
	{
		// Always reports RESULT_OK with the current pair. For example, indoor in sunlight at 50 Hz
		// returns {2, 1}.
		Bundle bundle = new Bundle();
	    bundle.putIntArray("Place", returned_place);
	    Intent intent = new Intent();
	    intent.putExtras(bundle);
	    setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Place cases write slot 0 and read slot 1 from the 60 Hz button. Frequency cases write
		// slot 1 and read slot 0 from the place buttons. Either way, each tap leaves both slots
		// matching what is checked on screen.
		switch(v.getId())
		{
			case R.id.RadioButton_outdoor:
			case R.id.RelativeLayout_outdoor:
				button_outdoor.setChecked(true);
				button_indoor.setChecked(false);
				button_indoorSunlight.setChecked(false);
				
				setLightFrequencyVisibility(false);
				
				returned_place[0] = 0;
				// If neither frequency button is checked, this records 1 (50 Hz).
				if(button_60hz.isChecked())
					returned_place[1] = 0;
				else
					returned_place[1] = 1;
				break;
			case R.id.RadioButton_indoor:
			case R.id.RelativeLayout_indoor:
				button_outdoor.setChecked(false);
				button_indoor.setChecked(true);
				button_indoorSunlight.setChecked(false);
				
				setLightFrequencyVisibility(true);
				
				returned_place[0] = 1;
				if(button_60hz.isChecked())
					returned_place[1] = 0;
				else
					returned_place[1] = 1;
				break;
			case R.id.RadioButton_indoorSunlight:
			case R.id.RelativeLayout_indoorSunlight:
				button_outdoor.setChecked(false);
				button_indoor.setChecked(false);
				button_indoorSunlight.setChecked(true);
				
				setLightFrequencyVisibility(true);
				
				returned_place[0] = 2;
				if(button_60hz.isChecked())
					returned_place[1] = 0;
				else
					returned_place[1] = 1;
				break;
			case R.id.RadioButton_60hz:
			case R.id.RelativeLayout_60hz:
				button_60hz.setChecked(true);
				button_50hz.setChecked(false);
				
				returned_place[1] = 0;
				// If neither outdoor nor indoor is checked, this falls through to 2. Tapping 60 Hz
				// with no place checked therefore yields {2, 0}.
				if(button_outdoor.isChecked())
					returned_place[0] = 0;
				else if(button_indoor.isChecked())
						returned_place[0] = 1;
					else
						returned_place[0] = 2;				
				break;
			case R.id.RadioButton_50hz:
			case R.id.RelativeLayout_50hz:
				button_60hz.setChecked(false);
				button_50hz.setChecked(true);
				
				returned_place[1] = 1;
				if(button_outdoor.isChecked())
					returned_place[0] = 0;
				else if(button_indoor.isChecked())
					returned_place[0] = 1;
				else
					returned_place[0] = 2;
				break;
		}
	}
	
	/**
	 * Toggles both frequency rows and their two companion views as one unit. The outdoor paths
	 * pass false and the indoor paths pass true.
	 */
	private void setLightFrequencyVisibility(boolean visible)
	{
		if(!visible)
		{
			view_indoorSunlight.setVisibility(View.GONE);
			relative_60hz.setVisibility(View.GONE);
			view_60hz.setVisibility(View.GONE);
			relative_50hz.setVisibility(View.GONE);
		}
		else
		{
			view_indoorSunlight.setVisibility(View.VISIBLE);
			relative_60hz.setVisibility(View.VISIBLE);
			view_60hz.setVisibility(View.VISIBLE);
			relative_50hz.setVisibility(View.VISIBLE);
		}
	}
}
