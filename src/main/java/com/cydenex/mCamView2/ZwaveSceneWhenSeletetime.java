/*
 * Screen where the user picks when a scene runs, returning the choice to its caller as an OK
 * result. Home, away and sleep return method 16 with houseMode 1, 4 or 2, and always returns 8,
 * all at once. Every day (1), every week (2) and fixed time (4) first open a sub-screen with
 * request code 11. When that sub-screen returns OK, onActivityResult copies its time text and
 * calls date_convert_epoch_time to turn the range into UTC epoch seconds, then returns everything
 * and finishes. On start the scene's current choice, loaded through the view model, is
 * highlighted.
 */
package com.cydenex.mCamView2;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveSceneWhenSeletetimeViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ZwaveSceneWhenSeletetime extends FragmentActivity {
   private static final String _TAG = "SceneWhenSelectTime";
   Bundle bundle;
   CameraData cd;
   TextView choose_one;
   long end_epoch;
   String end_epoch_string;
   int end_time_epoch;
   String every_day_time_return;
   String every_week_time_return;
   String fixed_time_return;
   Typeface font;
   Intent intent;
   ZwaveSceneAllInfoData scene_single_data;
   /**
    * Schedule code sent back under "schedule_method_value": 1 day, 2 week, 4 fixed, 8 always, 16
    * house mode. It also selects which time string date_convert_epoch_time parses.
    */
   int schedule_method_value = 0;
   int selectHouseModeFromIfThenWhen;
   long start_epoch;
   String start_epoch_string;
   int start_time_epoch;
   LinearLayout test_slide;
   TextView textView1;
   TextView textView2;
   TextView textView3;
   TextView textView4;
   private ZwaveSceneWhenSeletetimeViewModel viewModel;
   /**
    * Stays 0 until a weekly result arrives; becomes -1 if that result lacks
    * "weekday_flag_return_v".
    */
   int every_week_flag_return = 0;
   ZwaveShareData shareData = ZwaveShareData.instance();

   /**
    * Acts only on request code 11 with RESULT_OK (-1); a cancelled sub-screen leaves this screen
    * open so the user can choose again.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (11 == requestCode && -1 == resultCode) {
         Bundle resultBundle = new Bundle();
         Intent resultIntent = new Intent();
         int methodValue = data.getIntExtra("schedule_method_value", 0);
         // A zero or absent method from the sub-screen is treated as fixed time (4), whichever
         // button opened it.
         if (methodValue != 0) {
            this.schedule_method_value = methodValue;
         } else {
            this.schedule_method_value = 4;
         }

         // From here the sub-screen's method, not the button's, decides which extras are copied.
         // For example, a weekly sub-screen that returns no method is handled as fixed time.
         methodValue = this.schedule_method_value;
         if (1 == methodValue) {
            this.every_day_time_return = data.getStringExtra("every_day_time_show");
            resultBundle.putString("every_day_time_show", this.every_day_time_return);
         } else if (2 == methodValue) {
            this.every_week_time_return = data.getStringExtra("every_week_time_show");
            // The weekday flag is passed through unchanged alongside the weekly time text.
            this.every_week_flag_return = data.getIntExtra("weekday_flag_return_v", -1);
            resultBundle.putString("every_week_time_show", this.every_week_time_return);
            resultBundle.putInt("weekday_flag_return_v", this.every_week_flag_return);
         } else if (4 == methodValue) {
            this.fixed_time_return = data.getStringExtra("fixed_time_show");
            resultBundle.putString("fixed_time_show", this.fixed_time_return);
         }

         resultBundle.putInt("schedule_method_value", this.schedule_method_value);
         // Any other method is returned without epoch keys.
         if (1 == methodValue || 2 == methodValue || 4 == methodValue) {
            // The range the scene runs in, as the gateway keeps it: UTC epoch seconds.
            this.date_convert_epoch_time();
            resultBundle.putInt("start_time_epoch", this.start_time_epoch);
            resultBundle.putInt("end_time_epoch", this.end_time_epoch);
         }
         resultIntent.putExtras(resultBundle);
         // RESULT_OK tells the caller to read the bundle; finish() returns control to it straight
         // away.
         this.setResult(-1, resultIntent);
         this.finish();
      }

   }

   public void onBackPressed() {
      super.onBackPressed();
   }

   protected void onCreate(Bundle savedInstanceState) {
      // Font is loaded before super.onCreate and reused for every text view styled below.
      this.font = AppUtils.getTypefaceByCustom(this.getAssets());
      super.onCreate(savedInstanceState);
      // Static flag, so it stays true after this screen closes.
      NewHomeListPage.skip_check_network = true;
      this.viewModel = (new ViewModelProvider(this)).get(ZwaveSceneWhenSeletetimeViewModel.class);
      // Scene record used for the title text and for choosing which button to highlight at the end
      // of onCreate.
      this.scene_single_data = this.viewModel.getSelectSceneInfoFromRealm();
      this.setContentView(R.layout.zwave_scene_when);
      TextView titleView = (TextView)this.findViewById(R.id.title_txt);
      // Style 1 is Typeface.BOLD.
      titleView.setTypeface(this.font, 1);
      // Short titles get a larger size: a 4-character title is drawn at 38sp, a 10-character one
      // at 24sp.
      if (5 > titleView.getText().length()) {
         titleView.setTextSize(38.0F);
      } else {
         titleView.setTextSize(24.0F);
      }

      this.choose_one = (TextView)this.findViewById(R.id.choose_one);
      this.choose_one.setTypeface(this.font);
      // Same local reused for a second view, the scene-name title.
      titleView = (TextView)this.findViewById(R.id.title_textView);
      titleView.setTypeface(this.font);
      titleView.setText(this.scene_single_data.sceneName);
      ViewGroup layout = (ViewGroup)this.findViewById(R.id.relayout);
      this.shareData.setFont(layout, AppUtils.getTypefaceByCustom(this.getAssets()));
      this.test_slide = (LinearLayout)this.findViewById(R.id.time_LinearLayout);
      this.bundle = this.getIntent().getExtras();
      // Read with a default of 0, so a missing key is not an error; getExtras() itself must be
      // non-null here.
      this.selectHouseModeFromIfThenWhen = this.bundle.getInt("selectHouseMode", 0);
      // Camera data is sent as a Serializable "CameraData" extra to each time sub-screen.
      this.cd = this.viewModel.getCurrentCameraDataFromRealm();
      this.textView1 = (TextView)this.findViewById(R.id.textView1);
      this.textView1.setTypeface(this.font);
      this.textView3 = (TextView)this.findViewById(R.id.textView3);
      this.textView3.setTypeface(this.font);
      this.textView2 = (TextView)this.findViewById(R.id.textView2);
      this.textView2.setTypeface(this.font);
      this.textView4 = (TextView)this.findViewById(R.id.textView4);
      this.textView4.setTypeface(this.font);
      Button backButton = (Button)this.findViewById(R.id.zwave_back);
      backButton.setSelected(true);
      backButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            ZwaveSceneWhenSeletetime.this.finish();
         }
      });
      Button homeButton = (Button)this.findViewById(R.id.when_home);
      homeButton.setSelected(true);
      homeButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            // House-mode buttons return immediately without a sub-screen or times; houseMode here
            // is 1, away uses 4 and sleep 2, matching the highlight switch at the end of onCreate.
            ZwaveSceneWhenSeletetime.this.schedule_method_value = 16;
            Bundle resultBundle = new Bundle();
            Intent resultIntent = new Intent();
            resultBundle.putInt("schedule_method_value", ZwaveSceneWhenSeletetime.this.schedule_method_value);
            resultBundle.putInt("houseMode", 1);
            resultIntent.putExtras(resultBundle);
            ZwaveSceneWhenSeletetime.this.setResult(-1, resultIntent);
            ZwaveSceneWhenSeletetime.this.finish();
         }
      });
      Button awayButton = (Button)this.findViewById(R.id.when_away);
      awayButton.setSelected(true);
      awayButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            ZwaveSceneWhenSeletetime.this.schedule_method_value = 16;
            Bundle resultBundle = new Bundle();
            Intent resultIntent = new Intent();
            resultBundle.putInt("schedule_method_value", ZwaveSceneWhenSeletetime.this.schedule_method_value);
            resultBundle.putInt("houseMode", 4);
            resultIntent.putExtras(resultBundle);
            ZwaveSceneWhenSeletetime.this.setResult(-1, resultIntent);
            ZwaveSceneWhenSeletetime.this.finish();
         }
      });
      Button sleepButton = (Button)this.findViewById(R.id.when_sleep);
      sleepButton.setSelected(true);
      sleepButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            ZwaveSceneWhenSeletetime.this.schedule_method_value = 16;
            Bundle resultBundle = new Bundle();
            Intent resultIntent = new Intent();
            resultBundle.putInt("schedule_method_value", ZwaveSceneWhenSeletetime.this.schedule_method_value);
            resultBundle.putInt("houseMode", 2);
            resultIntent.putExtras(resultBundle);
            ZwaveSceneWhenSeletetime.this.setResult(-1, resultIntent);
            ZwaveSceneWhenSeletetime.this.finish();
         }
      });
      Button alwaysButton = (Button)this.findViewById(R.id.zwave_always);
      alwaysButton.setSelected(true);
      alwaysButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            // Always returns only the method code, with no time range or house mode.
            ZwaveSceneWhenSeletetime.this.schedule_method_value = 8;
            Bundle resultBundle = new Bundle();
            Intent resultIntent = new Intent();
            resultBundle.putInt("schedule_method_value", ZwaveSceneWhenSeletetime.this.schedule_method_value);
            resultIntent.putExtras(resultBundle);
            ZwaveSceneWhenSeletetime.this.setResult(-1, resultIntent);
            ZwaveSceneWhenSeletetime.this.finish();
         }
      });
      Button weekButton = (Button)this.findViewById(R.id.zwave_week_button);
      weekButton.setSelected(true);
      weekButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            // The value set here is sent to the sub-screen; onActivityResult replaces it with
            // whatever the sub-screen returns.
            ZwaveSceneWhenSeletetime.this.schedule_method_value = 2;
            Intent nextIntent = new Intent();
            Bundle extras = new Bundle();
            extras.putSerializable("CameraData", ZwaveSceneWhenSeletetime.this.cd);
            extras.putInt("schedule_method_value", ZwaveSceneWhenSeletetime.this.schedule_method_value);
            nextIntent.putExtras(extras);
            nextIntent.setClass(ZwaveSceneWhenSeletetime.this, ZwaveSceneEveryWeek.class);
            // Request code 11 is the only one onActivityResult handles, so all three time
            // sub-screens must use it.
            ZwaveSceneWhenSeletetime.this.startActivityForResult(nextIntent, 11);
         }
      });
      Button dayButton = (Button)this.findViewById(R.id.zwave_day_button);
      dayButton.setSelected(true);
      dayButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            ZwaveSceneWhenSeletetime.this.schedule_method_value = 1;
            Intent nextIntent = new Intent();
            Bundle extras = new Bundle();
            extras.putSerializable("CameraData", ZwaveSceneWhenSeletetime.this.cd);
            extras.putInt("schedule_method_value", ZwaveSceneWhenSeletetime.this.schedule_method_value);
            nextIntent.putExtras(extras);
            nextIntent.setClass(ZwaveSceneWhenSeletetime.this, ZwaveSceneEveryDay.class);
            ZwaveSceneWhenSeletetime.this.startActivityForResult(nextIntent, 11);
         }
      });
      Button fixedButton = (Button)this.findViewById(R.id.zwave_fixed_button);
      fixedButton.setSelected(true);
      fixedButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            ZwaveSceneWhenSeletetime.this.schedule_method_value = 4;
            Intent nextIntent = new Intent();
            Bundle extras = new Bundle();
            extras.putSerializable("CameraData", ZwaveSceneWhenSeletetime.this.cd);
            extras.putInt("schedule_method_value", ZwaveSceneWhenSeletetime.this.schedule_method_value);
            nextIntent.putExtras(extras);
            nextIntent.setClass(ZwaveSceneWhenSeletetime.this, ZwaveSceneFixedTime.class);
            ZwaveSceneWhenSeletetime.this.startActivityForResult(nextIntent, 11);
         }
      });
      // Highlights the scene's saved choice. Codes other than 1, 2, 4, 8 and 16, or a houseMode
      // other than 1, 2 and 4, leave every button in its default look.
      switch(this.scene_single_data.schedule_method) {
      case 1:
         dayButton.setBackgroundResource(R.drawable.zwave_scene_when_day_seleted);
         break;
      case 2:
         weekButton.setBackgroundResource(R.drawable.zwave_scene_when_week_seleted);
         break;
      case 4:
         fixedButton.setBackgroundResource(R.drawable.zwave_scene_when_fixed_seleted);
         break;
      case 8:
         alwaysButton.setBackgroundResource(R.drawable.zwave_scene_when_always_seleted);
         break;
      case 16:
         switch(this.scene_single_data.houseMode) {
         case 1:
            this.findViewById(R.id.when_home).setBackgroundResource(R.drawable.when_modehome_s);
            break;
         case 2:
            this.findViewById(R.id.when_sleep).setBackgroundResource(R.drawable.when_modesleep_s);
            break;
         case 4:
            this.findViewById(R.id.when_away).setBackgroundResource(R.drawable.when_modeaway_s);
         }
      }

   }

   protected void onDestroy() {
      super.onDestroy();
   }

   /**
    * Precondition: schedule_method_value is 1, 2 or 4 and the matching *_return string is set;
    * onActivityResult calls it only in those cases. Results go to the start/end epoch fields,
    * their string forms and the int copies returned to the caller.
    */
   public void date_convert_epoch_time() {
      Date endDate = null;
      String startText;
      String endText;
      int methodValue = this.schedule_method_value;
      if (methodValue != 1) {
         if (methodValue != 2) {
            if (methodValue != 4) {
               startText = null;
               endText = startText;
            } else {
               // Fixed-time text carries full dates on both sides of a dash, so the dates
               // themselves must use slashes to match the pattern below.
               String[] fixedParts = this.fixed_time_return.split("-");
               String fixedStart = fixedParts[0];
               startText = fixedParts[1];
               endText = startText;
               startText = fixedStart;
            }
         } else {
            String[] weekParts = this.every_week_time_return.split("-");
            // Daily and weekly times are pinned to one arbitrary day so only time of day counts.
            // Example: "08:00-17:30" gives "2008/02/01 08:00" and "2008/02/01 17:30", parsed as
            // 1201852800 and 1201887000 seconds.
            endText = "2008/02/01 " + weekParts[1];
            startText = "2008/02/01 " + weekParts[0];
         }
      } else {
         String[] dayParts = this.every_day_time_return.split("-");
         endText = "2008/02/01 " + dayParts[1];
         startText = "2008/02/01 " + dayParts[0];
      }

      // kk is hour 1–24; UTC makes the parsed result independent of the device's time zone.
      SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd kk:mm");
      format.setTimeZone(TimeZone.getTimeZone("UTC"));

      Date startDate;
      try {
         startDate = format.parse(startText);
         endDate = format.parse(endText);
      } catch (ParseException e) {
         e.printStackTrace();
         startDate = endDate;
      }

      // Date.getTime() is milliseconds; dividing by 1000 gives epoch seconds.
      this.start_epoch = startDate.getTime() / 1000L;
      this.end_epoch = endDate.getTime() / 1000L;
      TimeUnit.MILLISECONDS.toMicros(this.start_epoch);
      TimeUnit.MILLISECONDS.toMicros(this.end_epoch);
      this.start_epoch_string = String.valueOf(this.start_epoch);
      this.end_epoch_string = String.valueOf(this.end_epoch);
      // Converted through the string form into ints for the result bundle; values must fit in an
      // int or Integer.valueOf throws NumberFormatException.
      this.start_time_epoch = Integer.valueOf(this.start_epoch_string);
      this.end_time_epoch = Integer.valueOf(this.end_epoch_string);
      Log.i("SceneWhenSelectTime", "ss time == " + this.start_epoch_string);
      Log.i("SceneWhenSelectTime", "ee time == " + this.end_epoch_string);
   }

   /**
    * Counts how many of the home (1), sleep (2) and away (4) bits are set and returns true for two
    * or more. Example: 5 (1|4) gives 2, so true; 4 gives 1, so false. Bit 8 and higher are
    * ignored, so 9 counts only bit 1 and gives false.
    */
   public boolean checkHouseModeOverTwo(int houseModes) {
      boolean result = false;
      int count;
      if ((houseModes & 1) == 1) {
         count = 1;
      } else {
         count = 0;
      }

      int total = count;
      if ((houseModes & 2) == 2) {
         total = count + 1;
      }

      count = total;
      if ((houseModes & 4) == 4) {
         count = total + 1;
      }

      if (count >= 2) {
         result = true;
      }

      return result;
   }
}
