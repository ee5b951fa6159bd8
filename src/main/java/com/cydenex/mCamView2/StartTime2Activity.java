/*
 * Picker for the daylight-saving start rule: month, ordinal week and weekday, each on its own
 * wheel. onCreate parses the stored rule from osadtd.dst_rung, a dash-separated
 * "month-week-weekday" string, sets each wheel to it and keeps the current selection in the _v
 * fields through scroll listeners. The Cancel button and Back both return those three values as
 * extras with RESULT_OK, and the OK button is hidden.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.OtherSettingsAdminDateTimeData;
import com.cydenex.utility.ZwaveShareData;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class StartTime2Activity extends Activity
{
	
	private static final String _TAG = "mCamView-Time2Activity";
	/**
	 * Shared singleton, used here only to apply the custom typeface to every view under the root
	 * layout.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();

	CameraData cd;
	OtherSettingsAdminDateTimeData osadtd;

	Bundle bundle;

	/**
	 * Values handed back to the caller. Month and weekday are wheel indexes, and week is one-based
	 * (1 to 4).
	 */
	int dstStartMon_v;
	int dstStartWeek_v;
	int dstStartWDay_v;

	/**
	 * Stored rule parsed from dst_rung, used only to set the wheels' starting positions.
	 */
	int dstStartMon_show;
	int dstStartWeek_show;
	int dstStartWDay_show;

	void showToast(CharSequence msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Adapter for the weekday wheel: the item count and each item's text come straight from
	 * R.array.days, so wheel index i shows the i-th entry.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter
	{
		// Day names
		private String countries[] = StartTime2Activity.this.getResources().getStringArray(R.array.days);

		protected CountryAdapter(Context context)
		{
			super(context, R.layout.country_layout, NO_RESOURCE);
			setItemResource(R.layout.wheel_text_item);
			setItemTextResource(R.id.text);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount()
		{
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index)
		{
			return countries[index];
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		NewHomeListPage.skip_check_network = true;
		
		bundle = this.getIntent().getExtras();
		cd = (CameraData) bundle.getSerializable("CameraData");

		setContentView(R.layout.star_time_layout);

		// set font
		Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, AppUtils.getTypefaceByCustom(getAssets()));

		// Same crash-handler switch as in SplashScreen; with the flag at true no handler is
		// installed.
		if (!SplashScreen.disable_chash_handle)
		{
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		TextView timeText = (TextView) findViewById(R.id.time_select);
		timeText.setText(R.string.admin_date_startime);

		if (bundle != null)
		{
			osadtd = (OtherSettingsAdminDateTimeData) bundle.getSerializable("osadtd");

			// dst_rung needs at least three numeric parts. For example, "2-1-0" puts the month
			// wheel on index 2, the week wheel on "1st" and the weekday wheel on index 0. Fewer
			// parts or non-numbers throw during parsing.
			String[] temp_dst_rung = osadtd.dst_rung.split("-");

			for (int i = 0; i < temp_dst_rung.length; i++)
			{
				dstStartMon_show = Integer.parseInt(temp_dst_rung[0]);
				dstStartWeek_show = Integer.parseInt(temp_dst_rung[1]);
				dstStartWDay_show = Integer.parseInt(temp_dst_rung[2]);
			}

			Button cencel = (Button) findViewById(R.id.admin_cencel);
			cencel.setSelected(true);
			// Despite its role as Cancel, it returns the current selections with RESULT_OK,
			// exactly as onBackPressed does.
			cencel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Bundle bb = new Bundle();
					bb.putInt("dstStartWDay_v", dstStartWDay_v);
					bb.putInt("dstStartWeek_v", dstStartWeek_v);
					bb.putInt("dstStartMon_v", dstStartMon_v);

					Intent intent = new Intent();
					intent.putExtras(bb);
					StartTime2Activity.this.setResult(RESULT_OK, intent);
					StartTime2Activity.this.finish();
				}
			});

			Button ok = (Button) findViewById(R.id.admin_ok);
			// With OK hidden, the only ways out are Cancel and Back, and both return the
			// selections.
			ok.setVisibility(View.INVISIBLE);

			final WheelView dstStartWDay = (WheelView) findViewById(R.id.week);
			dstStartWDay.setVisibleItems(3);
			dstStartWDay.setViewAdapter(new CountryAdapter(this));
			// Read again after setCurrentItem, so these values hold the stored selection until the
			// user scrolls a wheel.
			dstStartWDay_v = dstStartWDay.getCurrentItem();
			dstStartWDay.addScrollingListener(new OnWheelScrollListener()
			{
				@Override
				public void onScrollingFinished(WheelView wheel)
				{
					dstStartWDay_v = dstStartWDay.getCurrentItem();

				}

				@Override
				public void onScrollingStarted(WheelView wheel)
				{

				}
			});
			dstStartWDay.setCurrentItem(dstStartWDay_show);
			dstStartWDay_v = dstStartWDay.getCurrentItem();

			final WheelView dstStartMon_mon = (WheelView) findViewById(R.id.mons);

			ArrayWheelAdapter<String> aMon = new ArrayWheelAdapter<String>(this, getResources()
					.getStringArray(R.array.month));

			aMon.setItemResource(R.layout.wheel_text_item);
			aMon.setItemTextResource(R.id.text);
			dstStartMon_mon.setViewAdapter(aMon);

			dstStartMon_v = dstStartMon_mon.getCurrentItem();
			dstStartMon_mon.addScrollingListener(new OnWheelScrollListener()
			{
				@Override
				public void onScrollingFinished(WheelView wheel)
				{
					dstStartMon_v = dstStartMon_mon.getCurrentItem();

				}

				@Override
				public void onScrollingStarted(WheelView wheel)
				{

				}
			});
			// The stored month is used directly as a zero-based index into R.array.month.
			dstStartMon_mon.setCurrentItem(dstStartMon_show);
			dstStartMon_v = dstStartMon_mon.getCurrentItem();

			final WheelView dstStartWeek_show_modify = (WheelView) findViewById(R.id.time_week);
			// Four ordinal labels, so a returned week is always 1 to 4.
			String weekdate[] = new String[] { "1st", "2nd", "3rd", "4th" };
			ArrayWheelAdapter<String> aWeek = new ArrayWheelAdapter<String>(this, weekdate);
			aWeek.setTextSize(18);
			aWeek.setItemResource(R.layout.wheel_text_item);
			aWeek.setItemTextResource(R.id.text);
			dstStartWeek_show_modify.setViewAdapter(aWeek);

			// Week wheel is zero-based, stored week value is one-based
			dstStartWeek_v = dstStartWeek_show_modify.getCurrentItem() + 1;
			dstStartWeek_show_modify.addScrollingListener(new OnWheelScrollListener()
			{
				@Override
				public void onScrollingFinished(WheelView wheel)
				{
					dstStartWeek_v = dstStartWeek_show_modify.getCurrentItem() + 1;

				}

				@Override
				public void onScrollingStarted(WheelView wheel)
				{

				}
			});
			// The stored one-based week becomes a wheel index. For example, 2 selects item 1
			// ("2nd"), and the read-back 1 + 1 gives 2 again.
			dstStartWeek_show_modify.setCurrentItem(dstStartWeek_show - 1);
			dstStartWeek_v = dstStartWeek_show_modify.getCurrentItem() + 1;
		}
		else
		{
			// Without extras, the activity closes without setting a result.
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}

	/**
	 * The result must be set before super.onBackPressed finishes the activity, or the caller would
	 * not receive these extras.
	 */
	@Override
	public void onBackPressed()
	{
		Bundle bb = new Bundle();
		bb.putInt("dstStartWDay_v", dstStartWDay_v);
		bb.putInt("dstStartWeek_v", dstStartWeek_v);
		bb.putInt("dstStartMon_v", dstStartMon_v);

		Intent intent = new Intent();
		intent.putExtras(bb);
		StartTime2Activity.this.setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

}
