/*
 * Lets the user pick a daily start and end time with three wheels (hour 1–12, AM/PM, and minutes
 * in 5-minute steps) and two radio buttons that choose which end is being edited. onCreateView
 * fills the four hour and minute text views either from a schedule string in the arguments or from
 * the current clock, then wires up the wheels. Each wheel listener writes both the int fields and
 * the text views for whichever radio is checked. The text views, not the ints, are the final
 * state: backEvent parses them, checks start against end, and returns an "HH:MM-HH:MM" string with
 * the unchanged schedule_method_value as the activity result.
 */
package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveSceneEveryDayViewModel;

import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Built through newInstance so that the argument bundle is attached with setArguments; with no
 * arguments the screen logs an error and finishes straight away.
 */
public class SceneEveryDayFragment extends SVFragment {

	private static final String _TAG = "SceneEveryDay";
    /**
     * Supplies cd, whose function bits decide in backEvent whether a start later than the end is
     * accepted.
     */
    private ZwaveSceneEveryDayViewModel viewModel;
	
	Bundle bundle;
	/**
	 * Read from the arguments and handed back untouched in the result bundle.
	 */
	int schedule_method_value;
	CameraData cd;
	TextView start_hour_time, end_hour_time;
	TextView start_min_time, end_min_time;
	/**
	 * Selected times in 24-hour form. After choosing PM with the 12 label, the hour field holds 24
	 * while its text view shows 12, which is one reason backEvent reads the text views rather than
	 * these ints.
	 */
	int start_hour, end_hour, start_min, end_min;
	char digit;
	String hours_s,minutes_s,end_minutes_s;
	String start_time1,start_time2, end_time1,end_time2, schedule_info;
	/**
	 * Collects only the digits of schedule_info in onCreateView; its length then picks which fixed
	 * offsets the times are cut from.
	 */
	String info = "";
	RadioButton start,end;
	/**
	 * Used here only to apply the custom typeface to the whole layout tree.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();
	int weekday_flag_state_value;
	char lastChar;
	
	public SceneEveryDayFragment() {
	}

	/**
	 * The bundle may carry schedule_info (leave it out to start from the current time),
	 * schedule_method_value and fromUserManagement, all read in onCreateView.
	 */
	public static SceneEveryDayFragment newInstance(Bundle bundle) {
		SceneEveryDayFragment frag = new SceneEveryDayFragment();
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	public void onBackPressed() {
		// backEvent sets the result and finishes only when the times pass its check; otherwise it
		// just shows the error dialog, and the base back handling below still runs.
		backEvent();
		super.onBackPressed();
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
        // A cloned inflater wrapped in the OldThemeForSelectTime style inflates this layout with
        // that theme, without changing the activity's own theme.
        LayoutInflater inflaterForCustomBtn = inflater.cloneInContext( new ContextThemeWrapper( getActivity(), R.style.OldThemeForSelectTime) );
		View view = inflaterForCustomBtn.inflate(R.layout.zwave_scene_every_day, container, false);
        // 將此 View 交給 SVFragment
        setSVFragmentView(view);

		bundle = getArguments();
		
		viewModel = new ViewModelProvider(this).get(ZwaveSceneEveryDayViewModel.class);
		// cd is kept for backEvent, which reads its function bits when the screen is left.
		cd = viewModel.getCurrentCameraDataFromRealm();
		
		Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");

    	ViewGroup relayout = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(relayout,  AppUtils.getTypefaceByCustom(getActivity().getAssets()));

		// The title gets its own bundled font in bold, replacing the font just applied to the
		// layout tree.
		Button title_button = (Button) findViewById(R.id.title_bt);
		title_button.setTypeface(myTypeface, Typeface.BOLD); 

        // setTextSize takes sp here: titles of up to 4 characters get 38sp, longer ones 24sp.
        if (5 > title_button.getText().length()) {
            title_button.setTextSize(38);
        } else {
            title_button.setTextSize(24);
        }

        if (bundle != null && bundle.getBoolean("fromUserManagement"))
        {
            //title_bt隱藏
            title_button.setVisibility(View.GONE);
        }

        Calendar calendar = Calendar.getInstance();
        start_hour_time = (TextView) findViewById(R.id.start_time_hour_tx);
        end_hour_time = (TextView) findViewById(R.id.end_time_hour_tx);
        start_min_time = (TextView) findViewById(R.id.start_time_min_tx);
        end_min_time = (TextView) findViewById(R.id.end_time_min_tx);
        start = (RadioButton) findViewById(R.id.schedule_start_time_rb);
        end = (RadioButton) findViewById(R.id.schedule_end_time_rb);

        // Everything below needs the arguments; with no bundle, control falls through to the error
        // path at the end of the method.
        if (bundle != null) {
            schedule_info = (String) this.bundle.getSerializable("schedule_info"); //=>Every day (Ex:0800-2200)
            schedule_method_value = this.bundle.getInt("schedule_method_value");
            Log.i("MaTT", "傳入值 schedule_method_value = " + schedule_method_value);

            if (schedule_info != null) {
                weekday_flag_state_value = this.bundle.getInt("weekday_flag_state_value");
                // Keeps only the characters '0' to '9', so words and separators drop out; for
                // "Every day (0800-2200)", info becomes "08002200".
                for (int i = 0; i < schedule_info.length(); i++) {
                    char letter = schedule_info.charAt(i);
                    if ((letter >= '0') && (letter <= '9')) {
                        // letter is a digit
                        System.out.println(schedule_info.charAt(i));
                        digit = schedule_info.charAt(i);
                        info += String.valueOf(digit);
                    }
                }
                // Eight digits read directly as HHMMHHMM. More than nine digits are read at the
                // fixed offsets 8 and 20, so such strings must hold at least 24 digits or
                // substring throws.
                if (9 < info.length()) {
                    start_time1 = info.substring(8, 10);
                    start_time2 = info.substring(10, 12);
                    end_time1 = info.substring(20, 22);
                    end_time2 = info.substring(22, 24);
                } else {
                    start_time1 = info.substring(0, 2);
                    start_time2 = info.substring(2, 4);
                    end_time1 = info.substring(4, 6);
                    end_time2 = info.substring(6, 8);
                }
                // The int fields lose the leading zero (e.g. "08" becomes 8), while the text views
                // keep the two-digit strings.
                start_hour = Integer.valueOf(start_time1);
                start_min = Integer.valueOf(start_time2);
                end_hour = Integer.valueOf(end_time1);
                end_min = Integer.valueOf(end_time2);
                start_hour_time.setText(start_time1);
                start_min_time.setText(start_time2);
                end_hour_time.setText(end_time1);
                end_min_time.setText(end_time2);
            } else {
                // With no saved schedule, start is the current time rounded down to 5 minutes and
                // end is five minutes later in the same hour: at 14:37, start is 14:35 and end is
                // 14:40.
                hours_s = String.valueOf(calendar.getTime().getHours());
                minutes_s = String.valueOf(calendar.getTime().getMinutes() - (calendar.getTime().getMinutes() % 5));
                end_minutes_s = String.valueOf(calendar.getTime().getMinutes() - (calendar.getTime().getMinutes() % 5) + 5);
                //分鐘可以跳到00
                if (end_minutes_s.equals("60")) {
                    end_minutes_s = "0";
                }

                start_hour = Integer.valueOf(hours_s);
                start_min = Integer.valueOf(minutes_s);
                end_hour = start_hour;
                end_min = Integer.valueOf(end_minutes_s);

                // Values up to 9 get a leading zero, so "5" becomes "05" and every text view holds
                // two digits for backEvent's HH:MM string.
                if ((start_hour <= 9)) {
                    start_hour_time.setText("0" + hours_s);
                } else {
                    start_hour_time.setText(hours_s);
                }

                if ((start_min <= 9)) {
                    start_min_time.setText("0" + minutes_s);
                } else {
                    start_min_time.setText(minutes_s);
                }

                if ((end_hour <= 9)) {
                    end_hour_time.setText("0" + hours_s);
                } else {
                    end_hour_time.setText(hours_s);
                }

                if ((end_min <= 9)) {
                    end_min_time.setText("0" + end_minutes_s);
                } else {
                    end_min_time.setText(end_minutes_s);
                }
            }

            // Cancel does not discard anything: it runs the same backEvent as the back key,
            // returning the edited times when they pass the check.
            Button btn1 = ((Button) findViewById(R.id.every_day_cencel));
            btn1.setSelected(true);
            btn1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    backEvent();
                }
            });

            ((Button) findViewById(R.id.every_day_ok)).setVisibility(View.INVISIBLE);

            // Item i of this cyclic wheel is minute i*5, from CountryAdapter's 12 labels, so
            // stopping on item 7 stores 35 in the field of the checked radio.
            final WheelView every_day_min = (WheelView) findViewById(R.id.every_day_min);
            every_day_min.setCyclic(true);
            every_day_min.setViewAdapter(new CountryAdapter(getActivity()));
            every_day_min.addScrollingListener(new OnWheelScrollListener() {

                public void onScrollingStarted(WheelView wheel) {
                }

                public void onScrollingFinished(WheelView wheel) {
                    if (start.isChecked()) {
                        start_min = wheel.getCurrentItem() * 5;
                    } else {
                        end_min = wheel.getCurrentItem() * 5;
                    }

                    if (start.isChecked()) {
                        // Item 1 gives 5, shown as "05"; items 2 and up give 10 to 55, shown as
                        // they are.
                        if (9 >= start_min) {
                            start_min_time.setText("0" + String.valueOf(start_min));
                        } else {
                            start_min_time.setText(String.valueOf(start_min));
                        }

                    } else if (end.isChecked()) {
                        if (9 >= end_min) {
                            end_min_time.setText("0" + String.valueOf(end_min));
                        } else {
                            end_min_time.setText(String.valueOf(end_min));
                        }
                    }
                }
            });

            every_day_min.setCurrentItem(start_min * 5);
            final WheelView every_day_hour = (WheelView) findViewById(R.id.every_day_hour);
            final WheelView every_day_ampm = (WheelView) findViewById(R.id.every_day_am_pm);

            // Item 0 is AM and item 1 is PM; the hour listeners use this index directly as the
            // 12-hour offset.
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(getActivity(), new String[]{
                    getResources().getString(R.string.schedule_schedule_am),
                    getResources().getString(R.string.schedule_schedule_pm)});
            adapter.setItemResource(R.layout.zwave_scene_wheel_text_item);
            adapter.setItemTextResource(R.id.text);

            every_day_ampm.setViewAdapter(adapter);
            every_day_ampm.addScrollingListener(new OnWheelScrollListener() {
                public void onScrollingStarted(WheelView wheel) {
                }

                public void onScrollingFinished(WheelView wheel) {
                    int amPmItem = wheel.getCurrentItem();
                    // Converts AM/PM plus the 1–12 hour wheel to 24-hour form: PM with the label 3
                    // (item 2) gives 12+2+1 = 15. PM with 12 gives 24, shown as 12 (noon), and AM
                    // with 12 gives 0, shown as 00 (midnight).
                    if (1 == amPmItem) {
                        if (start.isChecked()) {
                            start_hour = (amPmItem * 12 + every_day_hour.getCurrentItem() + 1);
                            start_hour_time.setText(String.valueOf(start_hour));
                            if (start_hour_time.getText().equals("24")) {
                                start_hour_time.setText("12");
                            }
                        }
                        if (end.isChecked()) {
                            end_hour = (amPmItem * 12 + every_day_hour.getCurrentItem() + 1);
                            end_hour_time.setText(String.valueOf(end_hour));
                            if (end_hour_time.getText().equals("24")) {
                                end_hour_time.setText("12");
                            }
                        }

                    } else {
                        if (start.isChecked()) {

                            start_hour = (every_day_hour.getCurrentItem() + 1);

                            if ((start_hour <= 9)) {
                                start_hour_time.setText("0" + String.valueOf(start_hour));
                            } else {
                                start_hour_time.setText(String.valueOf(start_hour));
                                if (start_hour == 12) {
                                    start_hour = 0;
                                    start_hour_time.setText("00");
                                }
                            }
                        }

                        if (end.isChecked()) {
                            end_hour = (every_day_hour.getCurrentItem() + 1);

                            if ((end_hour <= 9)) {
                                end_hour_time.setText("0" + String.valueOf(end_hour));
                            } else {
                                end_hour_time.setText(String.valueOf(end_hour));
                                if (end_hour == 12) {
                                    end_hour = 0;
                                    end_hour_time.setText("00");
                                }
                            }

                        }
                    }
                }
            });

            // The initial AM/PM position follows the start time, not the end time.
            int current_amOrpm = 0;
            if (start_hour >= 12) {
                current_amOrpm = 1;
            } else {
                current_amOrpm = 0;
            }

            every_day_ampm.setCurrentItem(current_amOrpm);
            every_day_hour.setCyclic(true);

            ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<>(getActivity(), new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"});
            adapter2.setTextSize(18);
            adapter2.setItemResource(R.layout.zwave_scene_wheel_text_item);
            adapter2.setItemTextResource(R.id.text);
            every_day_hour.setViewAdapter(adapter2);
            every_day_hour.addScrollingListener(new OnWheelScrollListener() {
                public void onScrollingStarted(WheelView wheel) {
                }

                // Same conversion as the AM/PM listener, but here the half of the day is read from
                // the AM/PM wheel. In AM, 12 is mapped to 0 before padding, so it displays as 00.
                public void onScrollingFinished(WheelView wheel) {
                    int amPmItem = every_day_ampm.getCurrentItem();
                    if (1 == amPmItem) {
                        if (start.isChecked()) {
                            start_hour = (amPmItem * 12 + wheel.getCurrentItem() + 1);

                            start_hour_time.setText(String.valueOf(start_hour));
                            if (start_hour_time.getText().equals("24")) {
                                start_hour_time.setText("12");
                            }
                        }
                        if (end.isChecked()) {
                            end_hour = (amPmItem * 12 + wheel.getCurrentItem() + 1);

                            end_hour_time.setText(String.valueOf(end_hour));
                            if (end_hour_time.getText().equals("24")) {
                                end_hour_time.setText("12");
                            }
                        }
                    } else {
                        if (start.isChecked()) {
                            start_hour = (wheel.getCurrentItem() + 1);
                            if (start_hour == 12) {
                                start_hour = 0;
                            }

                            if ((start_hour <= 9)) {
                                start_hour_time.setText("0" + String.valueOf(start_hour));
                            } else {
                                start_hour_time.setText(String.valueOf(start_hour));
                                if (start_hour_time.getText().equals("12")) {
                                    start_hour_time.setText("00");
                                }
                            }
                        }

                        if (end.isChecked()) {
                            end_hour = (wheel.getCurrentItem() + 1);

                            if (end_hour == 12) {
                                end_hour = 0;
                            }

                            if ((end_hour <= 9)) {
                                end_hour_time.setText("0" + String.valueOf(end_hour));
                            } else {
                                end_hour_time.setText(String.valueOf(end_hour));
                                if (end_hour_time.getText().equals("12")) {
                                    end_hour_time.setText("00");
                                }
                            }
                        }
                    }
                }
            });
            // 轉成 12 小時制的滾輪位置，不改動 start_hour
            int hour_12 = start_hour;
            if (hour_12 >= 12) {
                hour_12 = hour_12 - 12;
            }
            // For example, start_hour 14 becomes hour_12 2, which is item 1, the label "2".
            every_day_hour.setCurrentItem(hour_12 - 1);

            // Selecting the start radio moves the wheels to the stored start time and rewrites its
            // text views; later wheel scrolls then edit the start fields.
            start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    every_day_min.setCurrentItem(start_min * 5);

                    int current_amOrpm = 0;
                    if (start_hour >= 12) {
                        current_amOrpm = 1;
                    } else {
                        current_amOrpm = 0;
                    }

                    every_day_ampm.setCurrentItem(current_amOrpm);

                    every_day_hour.setCurrentItem(start_hour - 1);

                    // With a saved schedule, the display is rebuilt from start_hour and start_min,
                    // two digits each.
                    if (schedule_info != null) {
                        start_hour_time.setText(start_hour == 24 ? "12" : String.format(Locale.US, "%02d", start_hour));
                        start_min_time.setText(String.format(Locale.US, "%02d", start_min));
                    } else {
                        // Without a saved schedule the text is padded by hand, and an hour of 24
                        // is shown as 12.
                        if (start_hour < 9) {
                            start_hour_time.setText("0" + start_hour);
                        } else {
                            start_hour_time.setText(start_hour + "");
                            if (start_hour_time.getText().equals("24")) {
                                start_hour_time.setText("12");
                            }
                        }
                        if (start_min < 9) {
                            start_min_time.setText("0" + start_min);
                        } else {
                            start_min_time.setText(start_min + "");
                        }
                    }
                }
            });
            // Mirrors the start handler, using the end fields and end text views.
            end.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    every_day_min.setCurrentItem(end_min * 5);

                    int current_amOrpm = 0;
                    if (end_hour >= 12) {
                        current_amOrpm = 1;
                    } else {
                        current_amOrpm = 0;
                    }

                    every_day_ampm.setCurrentItem(current_amOrpm);
                    every_day_hour.setCurrentItem(end_hour - 1);

                    if (schedule_info != null) {
                        end_hour_time.setText(end_hour == 24 ? "12" : String.format(Locale.US, "%02d", end_hour));
                        end_min_time.setText(String.format(Locale.US, "%02d", end_min));
                    } else {
                        if (end_hour < 9) {
                            end_hour_time.setText("0" + end_hour);
                        } else {
                            end_hour_time.setText(end_hour + "");
                            if (end_hour_time.getText().equals("24")) {
                                end_hour_time.setText("12");
                            }
                        }
                        if (end_min < 9) {
                            end_min_time.setText("0" + end_min);
                        } else {
                            end_min_time.setText(end_min + "");
                        }
                    }

                }
            });

            return view;

        }

	    // Reached only when there are no arguments: the screen closes without setting a result.
	    Log.e(_TAG, "Error - bundle is NULL");
        finish();
		return view;
	}

	/**
	 * Turns the four text views into HHMM integers so that one integer comparison orders the times
	 * within a day: 08:30 becomes 830 and 22:00 becomes 2200.
	 */
	private void backEvent() {
		int start = Integer.valueOf((String) start_hour_time.getText()) * 100 
				+ Integer.valueOf((String)start_min_time.getText());
		int end = Integer.valueOf((String) end_hour_time.getText()) * 100 
				+ Integer.valueOf((String) end_min_time.getText());
		Log.i(_TAG, String.format("start = %d , end = %d ", start, end));
		// When this bit is set, an overnight span such as 22:00-06:00 (2200 > 600) is accepted.
		// When it is clear, that input shows the error dialog and returns without setting a result
		// or finishing.
		boolean time_incompatible_exception = Utility.byteToBit(cd.function_bits[3]).get(3);
		if(!time_incompatible_exception){ //未開啟時間不相容例外時，開始時間不可晚於結束時間
			 if (start > end) {
				   new MsgDialog(getActivity(), R.string.schedule_schedule_time_error).Show();
				   return;   
			  }
		}
		
		Bundle bundleBack = new Bundle();

        // Built from the text views, so the result matches the two-digit values on screen, e.g.
        // "08:30-22:00".
        String _str  =  start_hour_time.getText().toString()+":"+ start_min_time.getText().toString()+"-"+
        		end_hour_time.getText().toString()+":"+ end_min_time.getText().toString();
		bundleBack.putString("every_day_time_show", _str);
		bundleBack.putInt("schedule_method_value", schedule_method_value);
		Intent intent = new Intent();
		intent.putExtras(bundleBack);	
		Log.i("MaTT","裡面的 every_day_bundle_return = "+_str);
		// RESULT_OK is set for every accepted time pair, including when backEvent is reached from
		// the cancel button.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Supplies the minute labels: index i shows minute i*5, and getItemsCount limits the wheel to
	 * 12 positions.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		// 分鐘選項，每 5 分鐘一格
		private String countries[] = new String[]{"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

		/**
		 * The country_layout passed to super is replaced right after by the shared wheel item
		 * layout and text id, so these items look like the hour and AM/PM items.
		 */
		protected CountryAdapter(Context context) {
			super(context, R.layout.country_layout, NO_RESOURCE);
			this.setItemResource(R.layout.zwave_scene_wheel_text_item);
			this.setItemTextResource(R.id.text);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {

			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}
}
