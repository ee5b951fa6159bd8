package com.cydenex.mCamView2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.mCamView2.databinding.LiveVideo2Binding;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.viewmodel.MultiChannelLiveVideoViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.RealmList;

public class MultiChannelLiveVideo extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {
    LiveVideo2Binding binding;
    MultiChannelLiveVideoViewModel viewModel;

    TextView resolution_status;
    TextView pan_tilt_control_status;
    ImageView ifps_landspace;


    View view;
    Button temperature_chart;
    ImageView ifps;
    int rendered_pics = 0, kbps = 0, prev_rendered_pics = 0;
    int modelID = -1;
    float fpsValueOfPerSecond;
    /**
     * The four-element arrays hold one slot per channel, indexed by sendChannel.
     */
    int[] ptz_controllable = new int[]{-1, -1, -1, -1};
    int[] ptz_supported_level = new int[]{0, 0, 0, 0};
    int play_time_ms = 0;
    int src_width = 0, src_height = 0;
    boolean[] support_temperature = new boolean[4];
    /**
     * 200 marks a channel with no temperature reading yet. See the check in the update task.
     */
    int[] current_temperature = new int[]{200, 200, 200, 200};
    int[] temperature_type = new int[]{-1, -1, -1, -1};// -1 default, 0: Celsius, 1: Fahrenheit
    int[] temperature_alarm = new int[4];
    int fps = 0;
    float fps_ratio = 0.f;
    boolean resolution_updated = false;
    boolean end = false;


    int audio_supported_state = -1;
    Handler mHandler = null;
    Typeface font;
    ImageView imic;
    ImageView imic_landspace;
    TextView temp_tv = null;
    TextView temp_tv_landspace = null;
    TextView temp_uni = null;
    TextView temp_uni_landspace = null;
    String temp_show;
    boolean show_temperature_ui = false;
    boolean get_temperature_data = true;
    boolean needResendTemperatureData = false;
    RelativeLayout temperaturelayout;
    RealmList<CameraInfo> cameraList;
    CameraData cd;

    private int sendChannel = 0;
    int f_size = 0;
    int lastAudioSupportedState = -1;

    @Override
    public void onBackPressed() {
        // Back is routed to the disconnect flow instead of the default finish.
        doDisconnectEvent();
    }

    /**
     * Runs once a second on mHandler and refreshes the signal icon, bitrate, resolution,
     * temperature, mic and PTZ status for the channel in sendChannel. All per-channel arrays are
     * indexed by sendChannel, so it must stay between 0 and 3.
     */
    private Runnable mUpdateConnectionInfoTask = new Runnable() {
        @Override
        public void run() {
            // Once end is set, this returns without posting itself again, which ends the loop.
            if (end) return;

            play_time_ms++;

            if (prev_rendered_pics > 0) {
                fps = NativeGSSc.native_get_jitter_debug_fps_WithChannel(sendChannel);
            } else {
                // Until one tick has seen rendered pictures, fps falls back to half the rendered
                // picture count, e.g. 30 rendered pictures give 15 fps.
                fps = rendered_pics / 2;
            }
            if (fps < 0)
                fps = 0;
            binding.fpsNumber.setText(String.format("%d fps", fps));
            ifps = binding.LiveView;
            ifps_landspace = binding.LiveViewLandspace;

            fpsValueOfPerSecond = NativeGSSc.fpsValue[sendChannel];

            if (viewModel.getFpsByChannel(sendChannel) != 0 && fpsValueOfPerSecond != 0) {
                // the configured frame rate is capped at 15 for the ratio
                int fsettingNeeded = viewModel.getFpsByChannel(sendChannel) > 15 ? 15 : viewModel.getFpsByChannel(sendChannel);

                // The ratio is measured frames per second as a percentage of the configured rate.
                // For example, 6 measured against a setting of 20 (capped to 15) gives 40, which
                // is in the 25 to 50 band and shows status icon 4.
                fps_ratio = (fpsValueOfPerSecond / fsettingNeeded) * 100;
                if (fps_ratio < 25) {
                    ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_5_vertical));
                    ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_5));
                } else if (fps_ratio >= 25 && fps_ratio < 50) {
                    ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_4_vertical));
                    ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_4));
                } else if (fps_ratio >= 50 && fps_ratio < 75) {
                    ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3_vertical));
                    ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3));

                } else if (fps_ratio >= 75 && fps_ratio < 100) {
                    ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_2_vertical));
                    ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_2));
                } else if (fps_ratio >= 100) {
                    ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_1_vertical));
                    ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_1));
                }
            } else {
                // With no configured rate or no measured rate, the middle status icon 3 is shown
                // instead of a ratio band.
                ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3_vertical));
                ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3));
            }

            if (1 == audio_supported_state) {
                // Shifting f_size right by 7 divides it by 128, i.e. bytes to kilobits (1024 / 8).
                // Halving that assumes the bytes were counted over two seconds, e.g. 32000 bytes
                // gives 250 / 2 = 125 kbps.
                kbps = (f_size >> 7) / 2;//f_size / (1024/8) / 2
                // f_size is reset here, so the state-change branch below always sees zero when
                // audio is supported.
                f_size = 0;
            }
            if (lastAudioSupportedState != audio_supported_state) {
                lastAudioSupportedState = audio_supported_state;
                if (audio_supported_state == 0) {
                } else if (1 == audio_supported_state) {
                    // Shifting right by 8 divides by 256, the same as the two-second rate above
                    // (128 * 2).
                    kbps = f_size >> 8;
                    f_size = 0;
                }

            }


            // The font asset is loaded again on every tick.
            font = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");

            // The resolution is written only once, on the first tick with a positive fps, so later
            // source size changes are not shown.
            if (resolution_updated == false) {
                if (fps > 0) {
                    resolution_status.setText(getResources().getString(R.string.resolution) + " : " + src_width + " x " + src_height);
                    resolution_updated = true;
                }
            }

            // temp_tv and temp_uni are looked up from view, while the landscape views are looked
            // up from the activity. Their click listeners are set again on every tick.
            temp_tv = (TextView) view.findViewById(R.id.TemperatureSupport_liveVideo);
            temp_tv_landspace = (TextView) findViewById(R.id.TemperatureSupport_liveVideo_landspace);
            temp_uni = (TextView) view.findViewById(R.id.Celsius_Fahrenheit);
            temp_uni_landspace = (TextView) findViewById(R.id.Celsius_Fahrenheit_landspace);

            temp_uni.setOnClickListener(e -> {
                changeTemperatureScale();
            });

            temp_uni_landspace.setOnClickListener(e -> {
                changeTemperatureScale();
            });


            if (support_temperature[sendChannel]) {
                temp_tv.setTypeface(font);
                temp_tv_landspace.setTypeface(font);

                if (temperature_alarm[sendChannel] != 0) {

                    temp_tv.setTextColor(getResources().getColor(R.color.new_livevedio_temp_red));
                    temp_tv_landspace.setTextColor(getResources().getColor(R.color.new_livevedio_temp_red));
                    temp_uni.setTextColor(getResources().getColor(R.color.new_livevedio_temp_red));
                    temp_uni_landspace.setTextColor(getResources().getColor(R.color.new_livevedio_temp_red));


                } else {

                    temp_tv.setTextColor(getResources().getColor(R.color.new_livevedio_temp_blue));
                    temp_tv_landspace.setTextColor(getResources().getColor(R.color.new_livevedio_temp_blue));
                    temp_uni.setTextColor(getResources().getColor(R.color.new_livevedio_temp_blue));
                    temp_uni_landspace.setTextColor(getResources().getColor(R.color.new_livevedio_temp_blue));
                }

                temp_show = String.valueOf(current_temperature[sendChannel]);

                temp_tv.setTextSize(100);
                temp_tv_landspace.setTextSize(80);

                // temp_show comes from an int, so parsing it back always succeeds.
                double temp_value = Integer.parseInt(temp_show);


                if (temp_tv.getVisibility() != View.VISIBLE) {
                    temp_tv.setVisibility(View.VISIBLE);
                }

                if (temp_tv_landspace.getVisibility() != View.VISIBLE) {
                    temp_tv_landspace.setVisibility(View.VISIBLE);
                }

                if (temperature_chart.getVisibility() != View.VISIBLE) {
                    temperature_chart.setVisibility(View.VISIBLE);
                }


                // When the display scale differs from the camera's reported unit, the value is
                // converted and truncated toward zero by the int cast. For example, 98 F becomes
                // (98 - 32) * 5 / 9 = 36.6, shown as 36, and 37 C becomes 98.6, shown as 98.
                if (cd.temperature_scale_is_Celsius == 1) {

                    if (temperature_type[sendChannel] == 0) {

                        temp_tv.setText(temp_show);
                        temp_tv_landspace.setText(temp_show);

                    } else {

                        // Fahrenheit to Celsius = (temperature - 32) * 5 / 9
                        int Celsius_temp = (int) ((temp_value - 32) * 5 / 9);
                        temp_tv.setText(new Integer(Celsius_temp).toString());
                        temp_tv_landspace.setText(new Integer(Celsius_temp).toString());
                    }

                    //Enable DegreesC
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setText(R.string.c);
                    temp_uni_landspace.setText(R.string.c);


                } else {

                    if (temperature_type[sendChannel] == 1) {

                        temp_tv.setText(temp_show);
                        temp_tv_landspace.setText(temp_show);

                    } else {

                        // Celsius to Fahrenheit = temperature * 9 / 5 + 32
                        int Fahrenheit_temp = (int) (temp_value * 9 / 5 + 32);
                        temp_tv.setText(new Integer(Fahrenheit_temp).toString());
                        temp_tv_landspace.setText(new Integer(Fahrenheit_temp).toString());
                    }

                    //Enable DegreesF
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setText(R.string.f);
                    temp_uni_landspace.setText(R.string.f);

                }
                /*tap to switch the temperature scale*/
                temp_tv.setOnClickListener(e -> {
                    changeTemperatureScale();
                });

                temp_tv_landspace.setOnClickListener(e -> {
                    changeTemperatureScale();
                });


                //Disable DegreesC & DegreesF
                if (current_temperature[sendChannel] == 200) {

                    temp_tv.setText("");
                    temp_tv_landspace.setText("");
                    temp_uni.setVisibility(View.INVISIBLE);
                    temp_uni_landspace.setVisibility(View.INVISIBLE);
                    temperature_chart.setVisibility(View.INVISIBLE);
                }


                // The empty-text check means the temperature UI is revealed only after a real
                // reading, never while the value is still 200. show_temperature_ui makes this
                // happen once.
                if (show_temperature_ui == false && !temp_tv.getText().toString().equalsIgnoreCase("")) {
                    temp_tv.setVisibility(View.VISIBLE);
                    temp_tv_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temperature_chart.setVisibility(View.VISIBLE);
                    show_temperature_ui = true;
                    temperaturelayout.setVisibility(View.VISIBLE);
                }


                // A resend request is cleared before the task starts, so each request triggers at
                // most one fetch per tick.
                if (get_temperature_data && needResendTemperatureData) {
                    needResendTemperatureData = false;
                    Log.i("MultiChannelLiveVideo", "執行異步任務 2 ");
                    new GetTemperatureInfoTask().execute(cd.camId);
                }

            } else {

                temp_tv.setVisibility(View.INVISIBLE);
                temp_tv_landspace.setVisibility(View.INVISIBLE);
                temperature_chart.setVisibility(View.INVISIBLE);
                temp_uni.setVisibility(View.INVISIBLE);
                temp_uni_landspace.setVisibility(View.INVISIBLE);


            }

            //check mic
            // without a model id, take it from the matching camera in the camera list
            if (cd.model_id <= 0) {
                for (CameraInfo camera : cameraList) {
                    if (camera.getCamId().equals(cd.camId)) {
                        cd.model_id = camera.getModel_id();
                        break;
                    }
                }
                Log.i("MultiChannelLiveVideo", "check_modelID ="+ cd.model_id);

            }

            modelID = cd.model_id;

            Log.d("MultiChannelLiveVideo", "mUpdateConnectionInfoTask camId:" + cd.camId + ", cd.support_speaker:" + cd.support_speaker);

            // The mic icon visibility depends only on the model id, not on cd.support_speaker,
            // which is only logged.
            if (CameraUtils.supportMicModel(cd.model_id)) {
                imic.setVisibility(View.VISIBLE);
                imic_landspace.setVisibility(View.VISIBLE);
            } else {
                imic.setVisibility(View.INVISIBLE);
                imic_landspace.setVisibility(View.INVISIBLE);
            }



			/*ptz*/
            if (1 == ptz_supported_level[sendChannel]) {
                if (1 == ptz_controllable[sendChannel]) {
                    pan_tilt_control_status.setText(getResources().getString(R.string.pan_tilt_control) + " : " + getResources().getString(R.string.pan_tilt_enable));
                } else {
                    pan_tilt_control_status.setText(getResources().getString(R.string.pan_tilt_control) + " : " + getResources().getString(R.string.pan_tilt_disable));
                }
            } else if (2 == ptz_supported_level[sendChannel]) {
                if (1 == ptz_controllable[sendChannel]) {
                    pan_tilt_control_status.setText(getResources().getString(R.string.pan_tilt_zoom) + " : " + getResources().getString(R.string.pan_tilt_enable));
                } else {
                    pan_tilt_control_status.setText(getResources().getString(R.string.pan_tilt_zoom) + " : " + getResources().getString(R.string.pan_tilt_disable));
                }
            } else {
                pan_tilt_control_status.setText(getResources().getString(R.string.pan_tilt_control) + " : " + getResources().getString(R.string.pan_tilt_disable));
            }

            prev_rendered_pics = rendered_pics;
            // The fps computed here is overwritten at the start of the next run, except on the
            // branch that reads native_get_jitter_debug_fps_WithChannel; that branch is taken only
            // once prev_rendered_pics is positive.
            fps = NativeGSSc.native_get_jitter_debug_buffer_status_WithChannel(sendChannel) / 3;
            // The task reschedules itself every second on mHandler. Setting end stops the chain at
            // the next run.
            mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);
        }
    };

    private void showKeyboard() {
        // SHOW_FORCED toggles the soft keyboard on, or off if it is already shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }


}
