/*
 * Lets the user choose when a scene runs and hands that choice back to the caller as a result
 * Intent. The house-mode and always buttons return at once with schedule_method_value 16 (plus
 * houseMode) or 8. The every-day, every-week and fixed-time buttons open a child fragment with
 * request code 11, and onActivityResult turns the time text it returns into UTC epoch seconds
 * through date_convert_epoch_time before finishing. schedule_method_value and the *_return strings
 * are shared by those two methods, so the conversion only works after onActivityResult has stored
 * them. On creation the button matching the scene's stored schedule_method is highlighted.
 */
package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveSceneWhenSeletetimeViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SceneWhenSelectionFragment extends SVFragment {

    private static final String _TAG = "SceneWhenSelection";
    /**
     * Kind of trigger picked: 1 every day, 2 every week, 4 fixed time, 8 always, 16 house mode;
     * the same codes are checked in the stored scene and in child results.
     */
    int schedule_method_value = 0;
    /**
     * Weekday flags from the every-week child, or -1 when its result carries none.
     */
    int every_week_flag_return = 0;
    CameraData cd;
    ZwaveShareData shareData = ZwaveShareData.instance();
    private ZwaveSceneWhenSeletetimeViewModel viewModel;
    Intent intent;
    ZwaveSceneAllInfoData scene_single_data;
    TextView choose_one;
    Typeface font;
    /**
     * Raw "start-end" time text from the child fragments, split on '-' by date_convert_epoch_time.
     */
    String every_week_time_return, every_day_time_return, fixed_time_return;
    Bundle bundle;
    String start_epoch_string; // 转换成string后的值
    String end_epoch_string;
    LinearLayout test_slide;
    TextView textView1, textView2, textView3, textView4;
    long start_epoch, end_epoch; // 开始时间和结束时间,转换成epoch格式的值

    /**
     * Int copies of start_epoch and end_epoch; these are the values put into the result bundle.
     */
    int start_time_epoch, end_time_epoch; // 开始时间和结束时间,转换成epoch格式的值
    /**
     * Read from the arguments under "selectHouseMode", 0 when absent.
     */
    int selectHouseModeFromIfThenWhen;

    /**
     * The arguments must be non-null, because onCreateView calls getInt directly on
     * getArguments().
     */
    public static SceneWhenSelectionFragment newInstance(Bundle args) {
        SceneWhenSelectionFragment fragment = new SceneWhenSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Inflate the layout for this fragment
         */
        View v = inflater.inflate(R.layout.zwave_scene_when, container, false);
        setSVFragmentView(v);
        font = AppUtils.getTypefaceByCustom(getActivity().getAssets());
        viewModel = new ViewModelProvider(this).get(ZwaveSceneWhenSeletetimeViewModel.class);
        // The scene being edited; its sceneName fills the heading and its schedule_method picks
        // the highlighted button at the end of this method.
        scene_single_data = viewModel.getSelectSceneInfoFromRealm();

        final TextView title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setTypeface(font, Typeface.BOLD);
        // Titles shorter than five characters are drawn at size 38 and longer ones at 24, so a
        // four-letter title gets 38.
        if (5 > title_txt.getText().length()) {
            title_txt.setTextSize(38);
        } else {
            title_txt.setTextSize(24);
        }

        choose_one = (TextView) findViewById(R.id.choose_one);
        choose_one.setTypeface(font);

        TextView title_textView = (TextView) findViewById(R.id.title_textView);
        title_textView.setTypeface(font);
        title_textView.setText(scene_single_data.sceneName);

        setupCustomTextFont((ViewGroup) findViewById(R.id.relayout));
        test_slide = (LinearLayout) findViewById(R.id.time_LinearLayout);

        bundle = getArguments();
        selectHouseModeFromIfThenWhen = bundle.getInt("selectHouseMode", 0);
        // Passed to each time-picking child under the key "CameraData".
        cd = viewModel.getCurrentCameraDataFromRealm();

        textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setTypeface(font);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView3.setTypeface(font);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView2.setTypeface(font);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView4.setTypeface(font);

        Button back = (Button) findViewById(R.id.zwave_back);
        back.setSelected(true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button when_home = (Button) findViewById(R.id.when_home);
        when_home.setSelected(true);
        when_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // House-mode results carry code 16 with houseMode 1 for home; away sends 4 and
                // sleep 2, the same values the highlight switch below tests.
                schedule_method_value = 16;
                Bundle bundle_home = new Bundle();
                Intent intent_home = new Intent();
                bundle_home.putInt("schedule_method_value", schedule_method_value);
                bundle_home.putInt("houseMode", 1);
                intent_home.putExtras(bundle_home);
                // The result goes back only through this Intent; nothing is written to the scene
                // here.
                setResult(Activity.RESULT_OK, intent_home);
                finish();
            }
        });

        Button when_away = (Button) findViewById(R.id.when_away);
        when_away.setSelected(true);
        when_away.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                schedule_method_value = 16;
                Bundle bundle_away = new Bundle();
                Intent intent_away = new Intent();
                bundle_away.putInt("schedule_method_value", schedule_method_value);
                bundle_away.putInt("houseMode", 4);
                intent_away.putExtras(bundle_away);
                setResult(Activity.RESULT_OK, intent_away);
                finish();
            }
        });

        Button when_sleep = (Button) findViewById(R.id.when_sleep);
        when_sleep.setSelected(true);
        when_sleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                schedule_method_value = 16;
                Bundle bundle_sleep = new Bundle();
                Intent intent_sleep = new Intent();
                bundle_sleep.putInt("schedule_method_value", schedule_method_value);
                bundle_sleep.putInt("houseMode", 2);
                intent_sleep.putExtras(bundle_sleep);
                setResult(Activity.RESULT_OK, intent_sleep);
                finish();
            }
        });

        Button zwave_always = (Button) findViewById(R.id.zwave_always);
        zwave_always.setSelected(true);
        zwave_always.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always needs no time range, so this result carries no epoch values and no
                // houseMode.
                schedule_method_value = 8;
                Bundle bundle_always = new Bundle();
                Intent intent_always = new Intent();
                bundle_always.putInt("schedule_method_value", schedule_method_value);
                intent_always.putExtras(bundle_always);
                setResult(Activity.RESULT_OK, intent_always);
                finish();
            }
        });

        Button zwave_week_button = (Button) findViewById(R.id.zwave_week_button);
        zwave_week_button.setSelected(true);
        zwave_week_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the child opens; onActivityResult replaces it with the code the child
                // returns, or 4 if the child sends none.
                schedule_method_value = 2;
                Bundle bundle_every_week = new Bundle();
                bundle_every_week.putSerializable("CameraData", cd);
                bundle_every_week.putInt("schedule_method_value", schedule_method_value);
                // All three time pickers share request code 11, so their results are told apart by
                // the returned schedule_method_value, not by the request code.
                startFragmentForResult(R.id.rightFrameLayout, SceneEveryWeekFragment.newInstance(bundle_every_week), 11);
            }
        });

        Button zwave_day_button = (Button) findViewById(R.id.zwave_day_button);
        zwave_day_button.setSelected(true);
        zwave_day_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schedule_method_value = 1;
                Bundle bundle_every_day = new Bundle();
                bundle_every_day.putSerializable("CameraData", cd);
                bundle_every_day.putInt("schedule_method_value", schedule_method_value);
                startFragmentForResult(R.id.rightFrameLayout, SceneEveryDayFragment.newInstance(bundle_every_day), 11);
            }
        });

        Button zwave_fixed_button = (Button) findViewById(R.id.zwave_fixed_button);
        zwave_fixed_button.setSelected(true);
        zwave_fixed_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schedule_method_value = 4;
                Bundle bundle_fiexd = new Bundle();
                bundle_fiexd.putSerializable("CameraData", cd);
                bundle_fiexd.putInt("schedule_method_value", schedule_method_value);

                startFragmentForResult(R.id.rightFrameLayout,
                        SceneFixedTimeFragment.newInstance(bundle_fiexd), 11);
            }
        });

        // Only the one matching button changes; in house mode, a houseMode other than 1, 2 or 4
        // leaves every mode button unhighlighted.
        switch (scene_single_data.schedule_method) {
            case 1: // every-day
                zwave_day_button.setBackgroundResource(R.drawable.zwave_scene_when_day_seleted);
                break;
            case 2: // every-week
                zwave_week_button.setBackgroundResource(R.drawable.zwave_scene_when_week_seleted);
                break;
            case 4: // 固定时间
                zwave_fixed_button.setBackgroundResource(R.drawable.zwave_scene_when_fixed_seleted);
                break;
            case 8: // always
                zwave_always.setBackgroundResource(R.drawable.zwave_scene_when_always_seleted);
                break;
            case 16: // house mode
                if (1 == scene_single_data.houseMode) {
                    findViewById(R.id.when_home).setBackgroundResource(R.drawable.when_modehome_s);
                } else if (2 == scene_single_data.houseMode) {
                    findViewById(R.id.when_sleep).setBackgroundResource(R.drawable.when_modesleep_s);
                } else if (4 == scene_single_data.houseMode) {
                    findViewById(R.id.when_away).setBackgroundResource(R.drawable.when_modeaway_s);
                }
                break;
            default:
                break;
        }

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or without RESULT_OK, are ignored and the fragment
        // stays open.
        if (requestCode == 11 && Activity.RESULT_OK == resultCode) {
            Bundle bundle_when = new Bundle();
            Intent intent = new Intent();
            int schedule_method_value_return = data.getIntExtra("schedule_method_value", 0);
            // A child that sends no code, read as 0, is treated as fixed time (code 4).
            if (schedule_method_value_return != 0) {
                schedule_method_value = schedule_method_value_return;
            } else {
                schedule_method_value = 4;
            }
            // Each branch forwards only its own time string, under the same key it was read from.
            if (1 == schedule_method_value) {
                every_day_time_return = data.getStringExtra("every_day_time_show");
                bundle_when.putString("every_day_time_show", every_day_time_return);
            } else if (2 == schedule_method_value) {
                every_week_time_return = data.getStringExtra("every_week_time_show");
                // The weekday flags pass through unchanged; -1 is forwarded when the child omitted
                // them.
                every_week_flag_return = data.getIntExtra("weekday_flag_return_v", -1);
                bundle_when.putString("every_week_time_show", every_week_time_return);
                bundle_when.putInt("weekday_flag_return_v", every_week_flag_return);
            } else if (4 == schedule_method_value) {
                fixed_time_return = data.getStringExtra("fixed_time_show");
                bundle_when.putString("fixed_time_show", fixed_time_return);
            }
            bundle_when.putInt("schedule_method_value", schedule_method_value);
            // Only the three time-based codes get an epoch range; any other nonzero code from a
            // child comes back with just schedule_method_value.
            if (1 == schedule_method_value || 2 == schedule_method_value || 4 == schedule_method_value) {
                // The range the scene runs in, as the gateway keeps it: UTC epoch seconds.
                date_convert_epoch_time();
                bundle_when.putInt("start_time_epoch", start_time_epoch);
                bundle_when.putInt("end_time_epoch", end_time_epoch);
            }
            intent.putExtras(bundle_when);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    //**********************
	/*
	 * 在这里做时间转换
	 */
    //**********************
    public void date_convert_epoch_time() {
        // Reads schedule_method_value and the matching *_return string, so both must be set first;
        // for any other code both strings stay null.
        String dtStart = null, dtEnd = null;
        switch (schedule_method_value) {
            case 1:
                // Only the first two pieces of the split are used, as start and end.
                String[] every_day_time = every_day_time_return.split("-");
                // Daily and weekly times hold hours and minutes only, so both ends get the same
                // fixed date to make them parseable; "08:00-17:30" becomes two instants on that
                // date 34200 seconds apart, and only the time of day carries meaning.
                dtStart = "2008/02/01 " + every_day_time[0];// 日期格式"2014/06/11 13:41"
                dtEnd = "2008/02/01 " + every_day_time[1];
                break;

            case 2:
                String[] every_week_time = every_week_time_return.split("-");
                dtStart = "2008/02/01 " + every_week_time[0];// 日期格式"2014/06/11 13:41"
                dtEnd = "2008/02/01 " + every_week_time[1];
                break;

            case 4:
                String[] fixed_time = fixed_time_return.split("-");
                // Fixed-time text already holds full dates; splitting on '-' still yields two
                // pieces because the date part uses '/', as in "yyyy/MM/dd kk:mm-yyyy/MM/dd
                // kk:mm".
                dtStart = fixed_time[0];// 日期格式"2014/06/11 13:41"
                dtEnd = fixed_time[1];
                break;

            default:
                break;
        }

        // kk reads the hour as 1 to 24, and the UTC zone keeps the result independent of the
        // device's time zone, so the same text always gives the same epoch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd kk:mm");
        TimeZone timezone = TimeZone.getTimeZone("UTC");
        format.setTimeZone(timezone);
        Date startDate = null, endDate = null;
        try {
            startDate = format.parse(dtStart);
            endDate = format.parse(dtEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // getTime returns milliseconds since the epoch; integer division by 1000 truncates to
        // whole seconds.
        start_epoch = startDate.getTime() / 1000;
        end_epoch = endDate.getTime() / 1000;
        TimeUnit.MILLISECONDS.toMicros(start_epoch);
        TimeUnit.MILLISECONDS.toMicros(end_epoch);
        start_epoch_string = String.valueOf(start_epoch);
        end_epoch_string = String.valueOf(end_epoch);
        // Parsed back from the decimal strings, so each int holds the same seconds as its long
        // counterpart.
        start_time_epoch = Integer.valueOf(start_epoch_string);
        end_time_epoch = Integer.valueOf(end_epoch_string);
        Log.i(_TAG, "ss time == " + start_epoch_string);
        Log.i(_TAG, "ee time == " + end_epoch_string);
    }

    //判断选择的房屋模式
    public boolean checkHouseModeOverTwo(int mode) {
        // Counts how many of the house-mode bits 1 (home), 2 (sleep) and 4 (away) are set and
        // returns true from two up: mode 5 sets home and away, giving a count of 2 and true, while
        // mode 4 gives 1 and false; higher bits are not counted.
        int modeCount = 0;
        if ((mode & 1) == 1) {//HOME
            modeCount++;
        }
        if ((mode & 2) == 2) {//Sleep
            modeCount++;
        }
        if ((mode & 4) == 4) {//Away
            modeCount++;
        }
        return modeCount >= 2;
    }

}
