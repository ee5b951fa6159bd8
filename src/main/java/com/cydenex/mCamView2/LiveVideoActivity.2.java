package com.cydenex.mCamView2;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeParser;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.ZwaveShareData;
import io.reactivex.disposables.CompositeDisposable;

public class LiveVideoActivity extends FragmentActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
        SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {

    // instance
    ZwaveShareData shareData = ZwaveShareData.instance();

    // default value
    int play_time_ms = 0;
    int rendered_pics = 0;
    int prev_rendered_pics = 0;
    int src_width = 0;
    int src_height = 0;
    int kbps = 0;
    int buffer_status = 1;

    boolean update_ptz_info = false;
    boolean checkPtzStatusAgagin = false;
    boolean support_temperature = false;
    boolean end = false;
    boolean showLandSpaceTool = false;
    /**
     * Only the value 1 is treated as controllable. The initial -1 means not yet reported.
     */
    int ptz_controllable = -1;
    int ptz_supported_level = 0;

    Handler mHandler = null;
    Handler mmHandler = null;

    // Refreshes connection, resolution, temperature and PTZ info once per second
    private Runnable mUpdateConnectionInfoTask = new Runnable() {
        @Override
        public void run() {
            // Returning here skips the reschedule at the end of run, which stops the
            // once-per-second loop for good.
            if (end)
                return;

            // This is incremented by one per tick, roughly once per second.
            play_time_ms++;

            if (prev_rendered_pics > 0) {
                fps = NativeGSSc.native_get_jitter_debug_fps();
            } else {
                // Until a tick has stored a nonzero prev_rendered_pics (line 435), fps is
                // estimated as half the rendered count, using integer division. After that the
                // native jitter value is used.
                fps = rendered_pics / 2;
            }
            if (fps < 0) {
                fps = 0;
            }

            TextView fps_number = (TextView) findViewById(R.id.fps_number);
            fps_number.setText(String.format("%d fps", (int) fps));
            ifps = (ImageView) findViewById(R.id.LiveView);
            ifps_landspace = (ImageView) findViewById(R.id.LiveView_landspace);

            fpsValueOfPerSecond = NativeGSSc.fpsValue[0];

            // A zero camera setting or zero received frames shows the middle icon. This check also
            // keeps the division below from ever dividing by zero.
            if (fps_camsetting == 0 || fpsValueOfPerSecond == 0) {
                ifps.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3_vertical));
                ifps_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_connection_status_3));
            } else {

                // The target frame rate is capped at 15, so a camera set above 15 fps counts as
                // fully connected once 15 frames arrive per second.
                int criteriaFps = fps_camsetting <= 15 ? fps_camsetting : 15;
                // fpsValueOfPerSecond is a float, so this divides as floats before scaling to a
                // percentage. For example, with the camera set to 30 fps the target is capped at
                // 15, and receiving 12 gives 12 / 15 * 100 = 80, which selects status icon 2.
                fps_ratio = (fpsValueOfPerSecond / criteriaFps) * 100;

                // The bands are under 25, 25–49, 50–74, 75–99 and 100 or more. Each band sets the
                // matching icon in both portrait and landscape, from icon 5 down to icon 1.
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
            }

            if (1 == audio_supported_state) {
                // Shifting right by 7 divides by 128, and the result is then halved. For example,
                // f_size 25600 gives 200, then kbps 100. The counter restarts from zero each tick
                // while audio_supported_state is 1.
                kbps = (f_size >> 7) / 2;
                f_size = 0;
            }
            // Both state fields start at -1, so this branch runs only after audio_supported_state
            // has taken a new value.
            if (lastAudioSupportedState != audio_supported_state) {
                lastAudioSupportedState = audio_supported_state;

                if (1 == audio_supported_state) {
                    // Shifting right by 8 divides by 256, the same scale as line 107 apart from
                    // rounding.
                    kbps = (f_size >> 8);
                    f_size = 0;
                }
            }
            font = AppUtils.getTypefaceByCustom(getAssets());

            // The resolution is written once, on the first tick with a nonzero fps. It is not
            // refreshed afterwards.
            if (!resolution_updated) {
                if (fps > 0) {
                    // A reported height of 1088, which is 1080 rounded up to a multiple of 16, is
                    // displayed as 1080. Other heights are shown unchanged.
                    src_height = (src_height == 1088) ? 1080 : src_height;
                    resolution_status.setText(getString(R.string.resolution) + " : " + src_width + " x " + src_height);
                    resolution_updated = true;
                }
            }
            temp_tv = (TextView) view.findViewById(R.id.TemperatureSupport_liveVideo);
            temp_tv_landspace = (TextView) findViewById(R.id.TemperatureSupport_liveVideo_landspace);

            temp_uni = (TextView) view.findViewById(R.id.Celsius_Fahrenheit);
            temp_uni_landspace = (TextView) findViewById(R.id.Celsius_Fahrenheit_landspace);

            // These click listeners are attached again on every tick, and each call replaces the
            // previous listener. Each one toggles cd.temperature_scale_is_Celsius, redraws both
            // orientations and then posts what=0 to mmHandler. mmHandler must therefore be set
            // before the first tap.
            temp_uni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String temp_F;
                    String temp_C;
                    temp_show = String.valueOf(current_temperature);
                    // The string comes from an int, so parsing it back cannot fail.
                    double temp_change = Integer.parseInt(temp_show);
                    // temperature_type 0 means the reading is in Celsius and 1 means it is in
                    // Fahrenheit. Conversion happens only when the chosen scale differs from the
                    // reading's scale.
                    if (cd.temperature_scale_is_Celsius == 1) {
                        cd.temperature_scale_is_Celsius = 0;
                        if (temperature_type == 0) {
                            // The cast truncates toward zero. For example, 25 gives 77, and 21
                            // gives 69.8, which becomes 69.
                            int temp2F = (int) (temp_change * 9 / 5 + 32);
                            temp_F = new Integer(temp2F).toString();
                            temp_tv.setText(temp_F);
                            temp_tv_landspace.setText(temp_F);
                        } else {
                            temp_tv.setText(temp_show);
                            temp_tv_landspace.setText(temp_show);
                        }

                        temp_uni.setText(R.string.f);
                        temp_uni_landspace.setText(R.string.f);

                    } else {
                        cd.temperature_scale_is_Celsius = 1;
                        if (1 == temperature_type) {
                            // For example, 77 gives 25. Below 32 the result is negative and
                            // truncated toward zero, so 20 gives -6.
                            int temp2C = (int) ((temp_change - 32) * 5 / 9);
                            temp_C = new Integer(temp2C).toString();
                            temp_tv.setText(temp_C);
                            temp_tv_landspace.setText(temp_C);
                        } else {
                            temp_tv.setText(temp_show);
                            temp_tv_landspace.setText(temp_show);
                        }
                        temp_uni.setText(R.string.c);
                        temp_uni_landspace.setText(R.string.c);
                    }

                    Message fcl_msg = mmHandler.obtainMessage();
                    fcl_msg.what = 0;
                    fcl_msg.sendToTarget();
                }
            });

            temp_uni_landspace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String temp_F;
                    String temp_C;
                    temp_show = String.valueOf(current_temperature);
                    double temp_change = Integer.parseInt(temp_show);
                    if (cd.temperature_scale_is_Celsius == 1) {
                        cd.temperature_scale_is_Celsius = 0;
                        if (temperature_type == 0) {
                            int temp2F = (int) (temp_change * 9 / 5 + 32);
                            temp_F = new Integer(temp2F).toString();
                            temp_tv.setText(temp_F);
                            temp_tv_landspace.setText(temp_F);
                        } else {
                            temp_tv.setText(temp_show);
                            temp_tv_landspace.setText(temp_show);
                        }
                        temp_uni.setText(R.string.f);
                        temp_uni_landspace.setText(R.string.f);

                    } else {
                        cd.temperature_scale_is_Celsius = 1;
                        if (1 == temperature_type) {
                            int temp2C = (int) ((temp_change - 32) * 5 / 9);
                            temp_C = new Integer(temp2C).toString();
                            temp_tv.setText(temp_C);
                            temp_tv_landspace.setText(temp_C);
                        } else {
                            temp_tv.setText(temp_show);
                            temp_tv_landspace.setText(temp_show);
                        }
                        temp_uni.setText(R.string.c);
                        temp_uni_landspace.setText(R.string.c);
                    }
                    Message fcl_msg = mmHandler.obtainMessage();
                    fcl_msg.what = 0;
                    fcl_msg.sendToTarget();
                }
            });
            if (support_temperature) {
                temp_tv.setTypeface(font);
                temp_tv_landspace.setTypeface(font);

                // Any nonzero alarm value turns the reading and its unit red. Zero turns them
                // blue.
                if (temperature_alarm != 0) {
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

                temp_show = String.valueOf(current_temperature);
                temp_tv.setTextSize(100);
                temp_tv_landspace.setTextSize(80);
                double temp_change = Integer.parseInt(temp_show);

                // This block redraws the current reading in the chosen scale on every tick, so a
                // new current_temperature appears without a tap.
                if (cd.temperature_scale_is_Celsius == 1) {
                    if (temperature_type == 0) {
                        temp_tv.setText(temp_show);
                        temp_tv_landspace.setText(temp_show);

                    } else {
                        int temp2C = (int) ((temp_change - 32) * 5 / 9);
                        temp_tv.setText(new Integer(temp2C).toString());
                        temp_tv_landspace.setText(new Integer(temp2C).toString());
                    }
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setText(R.string.c);
                    temp_uni_landspace.setText(R.string.c);

                } else {
                    if (1 == temperature_type) {
                        temp_tv.setText(temp_show);
                        temp_tv_landspace.setText(temp_show);
                    } else {
                        int temp2F = (int) (temp_change * 9 / 5 + 32);
                        temp_tv.setText(new Integer(temp2F).toString());
                        temp_tv_landspace.setText(new Integer(temp2F).toString());
                    }
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setText(R.string.f);
                    temp_uni_landspace.setText(R.string.f);
                }

                temp_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String temp_F;
                        String temp_C;
                        temp_show = String.valueOf(current_temperature);
                        double temp_change = Integer.parseInt(temp_show);
                        if (cd.temperature_scale_is_Celsius == 1) {
                            cd.temperature_scale_is_Celsius = 0;
                            if (temperature_type == 0) {
                                int temp2F = (int) (temp_change * 9 / 5 + 32);
                                temp_F = new Integer(temp2F).toString();
                                temp_tv.setText(temp_F);
                                temp_tv_landspace.setText(temp_F);
                            } else {
                                temp_tv.setText(temp_show);
                                temp_tv_landspace.setText(temp_show);
                            }

                            temp_uni.setText(R.string.f);
                            temp_uni_landspace.setText(R.string.f);

                        } else {
                            cd.temperature_scale_is_Celsius = 1;
                            if (1 == temperature_type) {
                                int temp2C = (int) ((temp_change - 32) * 5 / 9);
                                temp_C = new Integer(temp2C).toString();
                                temp_tv.setText(temp_C);
                                temp_tv_landspace.setText(temp_C);
                            } else {
                                temp_tv.setText(temp_show);
                                temp_tv_landspace.setText(temp_show);
                            }
                            temp_uni.setText(R.string.c);
                            temp_uni_landspace.setText(R.string.c);
                        }

                        Message fcl_msg = mmHandler.obtainMessage();
                        fcl_msg.what = 0;
                        fcl_msg.sendToTarget();
                    }
                });

                temp_tv_landspace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String temp_F;
                        String temp_C;
                        temp_show = String.valueOf(current_temperature);
                        double temp_change = Integer.parseInt(temp_show);
                        if (cd.temperature_scale_is_Celsius == 1) {
                            cd.temperature_scale_is_Celsius = 0;
                            if (temperature_type == 0) {
                                int temp2F = (int) (temp_change * 9 / 5 + 32);
                                temp_F = new Integer(temp2F).toString();
                                temp_tv.setText(temp_F);
                                temp_tv_landspace.setText(temp_F);
                            } else {
                                temp_tv.setText(temp_show);
                                temp_tv_landspace.setText(temp_show);
                            }
                            temp_uni.setText(R.string.f);
                            temp_uni_landspace.setText(R.string.f);

                        } else {
                            cd.temperature_scale_is_Celsius = 1;
                            if (1 == temperature_type) {
                                int temp2C = (int) ((temp_change - 32) * 5 / 9);
                                temp_C = new Integer(temp2C).toString();
                                temp_tv.setText(temp_C);
                                temp_tv_landspace.setText(temp_C);
                            } else {
                                temp_tv.setText(temp_show);
                                temp_tv_landspace.setText(temp_show);
                            }
                            temp_uni.setText(R.string.c);
                            temp_uni_landspace.setText(R.string.c);
                        }
                        Message fcl_msg = mmHandler.obtainMessage();
                        fcl_msg.what = 0;
                        fcl_msg.sendToTarget();
                    }
                });

                // 200 means no temperature reading yet
                if (current_temperature == 200) {
                    // This runs before the check at line 363. The empty text keeps the temperature
                    // UI hidden until a real reading arrives.
                    temp_tv.setText("");
                    temp_tv_landspace.setText("");
                    temp_uni.setVisibility(View.INVISIBLE);
                    temp_uni_landspace.setVisibility(View.INVISIBLE);
                    temperature_chart.setVisibility(View.INVISIBLE);

                }
                // The temperature views are revealed at most once. show_temperature_ui stays true
                // afterwards, and this block never hides them again.
                if (!show_temperature_ui && !temp_tv.getText().toString().equalsIgnoreCase("")) {

                    temp_tv.setVisibility(View.VISIBLE);
                    temp_tv_landspace.setVisibility(View.VISIBLE);
                    temp_uni.setVisibility(View.VISIBLE);
                    temp_uni_landspace.setVisibility(View.VISIBLE);
                    temperature_chart.setVisibility(View.VISIBLE);
                    show_temperature_ui = true;
                    temperaturelayout.setVisibility(View.VISIBLE);
                }
                if (get_temperature_data) {
                    // The flag is cleared before the task starts, so each request to resend starts
                    // exactly one GetTemperatureInfoTask.
                    if (needResendTemperatureData) {
                        needResendTemperatureData = false;
                        Log.i("LiveVideoActivity", "執行異步任務 2 ");
                        GetTemperatureInfoTask mGetTemperatureInfoTask2 = new GetTemperatureInfoTask();
                        mGetTemperatureInfoTask2.execute(cd.camId);
                    }
                }
            } else {
                // Without temperature support, the "not supported" text is placed in views that
                // are set to invisible.
                temp_tv.setVisibility(View.INVISIBLE);
                temp_tv_landspace.setVisibility(View.INVISIBLE);
                temperature_chart.setVisibility(View.INVISIBLE);
                temp_tv.setText(getString(R.string.temperature) + getString(R.string.lvideo_not_supported));
                temp_tv_landspace.setText(getString(R.string.temperature)
                        + getString(R.string.lvideo_not_supported));
            }

            // While the model id is unknown, the online-status request is sent on every tick. The
            // model id is copied from the shared camera list. A zero entry never overwrites it,
            // and if several entries match, the last nonzero one wins.
            if (cd.model_id <= 0) {
                sendCheckOneCamIDsOnlineStatusRequst(cd.camId);

                for (int i = 0; i < shareData.camDataArrayList.size(); i++) {
                    String mCamId = shareData.camDataArrayList.get(i).camId;
                    if (mCamId.equals(cd.camId)) {
                        int check_modelID = Integer.valueOf(shareData.camDataArrayList.get(i).model_id);
                        if (check_modelID != 0)
                            cd.model_id = check_modelID;
                    }
                }
                Log.i("LiveVideoActivity", "check_modelID =" + cd.model_id);
            }

            // update_ptz_info is consumed once. It also cancels a pending recheck, because fresh
            // PTZ info makes the recheck unnecessary.
            if (update_ptz_info) {
                update_ptz_info = false;
                checkPtzStatusAgagin = false;

                // Level 1 uses the pan/tilt label and level 2 the pan/tilt/zoom label. Any other
                // level leaves the status text unchanged.
                if (1 == ptz_supported_level) {
                    if (1 == ptz_controllable) {
                        pan_tilt_control_status
                                .setText(getString(R.string.pan_tilt_control) + " : " + getString(R.string.pan_tilt_enable));
                    } else {
                        pan_tilt_control_status
                                .setText(getString(R.string.pan_tilt_control) + " : " + getString(R.string.pan_tilt_disable));
                    }

                } else if (2 == ptz_supported_level) {
                    if (1 == ptz_controllable) {
                        pan_tilt_control_status
                                .setText(getString(R.string.pan_tilt_zoom) + " : " + getString(R.string.pan_tilt_enable));
                    } else {
                        pan_tilt_control_status
                                .setText(getString(R.string.pan_tilt_zoom) + " : " + getString(R.string.pan_tilt_disable));
                    }
                }

            }

            // checkPtzStatus is called on every tick while this flag stays set.
            if (checkPtzStatusAgagin) {
                Log.i("LiveVideoActivity", "CheckPtzStatus 3s now!");
                checkPtzStatus();

            }

            prev_rendered_pics = rendered_pics;
            // Between ticks fps holds the native buffer status divided by 3. The next tick
            // overwrites it at the top before it is displayed.
            fps = NativeGSSc.native_get_jitter_debug_buffer_status() / 3;
            buffer_status = NativeGSSc.native_get_jitter_decode_status();

            // This reschedules the task for one second later. Any early return or exception before
            // this line stops the updates.
            mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);
        }
    };
    Typeface font;
    int fps = 0;
    float fpsValueOfPerSecond;
    ImageView ifps = null;
    ImageView ifps_landspace = null;
    int fps_camsetting = 0;
    float fps_ratio = 0;

    TextView resolution_status;
    boolean resolution_updated = false;
    TextView pan_tilt_control_status;
    int audio_supported_state = -1;

    // 預設的密碼
    final String LOREX_DEFAULT_PASSWORD = "lorex";
    final String GEN_DEFAULT_PASSWORD = "ipcam";
    final String PROLINK_DEFAULT_PASSWORD = "prolink";
    String defalutPassword = "";

    int audio_command_control = -1;

    int button_status = 1;
    int recorder_status = -1;
    double vvv = 5;
    int reconnect_count = 0;

    CameraData cd;
    boolean volumeSeekBarBeingAdjusted = false;
    View view;
    RelativeLayout temperaturelayout;
    String[] month_temp_value = new String[720];
    String[] day_x_array = new String[7];
    String[] month_x_array = new String[7];
    boolean day_status = false;
    Button temperature_chart;
    boolean c_choose = false;
    boolean temperature_chart_firsttime = true;
    TextView temp_tv = null;
    TextView temp_tv_landspace = null;
    TextView temp_uni = null;
    TextView temp_uni_landspace = null;
    String temp_show;
    /**
     * 200 is the sentinel for "no reading yet", checked in the update task.
     */
    int current_temperature = 200;
    /**
     * 0 means the reading is in Celsius, 1 means Fahrenheit, and -1 means not yet known.
     */
    int temperature_type = -1;
    int temperature_alarm = 0;
    int resend_set_default_pw = 2;
    boolean show_change_pw = false;
    boolean show_disconnect_dialog = false;
    boolean isConnecting = true;
    boolean record_close_status = false;
    int skip_upgrade_version = 0;
    int mute_status = -1;
    boolean mute_open = false;
    int from_camera_list = -1;
    boolean show_temperature_ui = false;
    boolean get_temperature_data = true;
    boolean needResendTemperatureData = false;
    boolean isWaitRecording = false;
    int micEnabled = 1;
    int network_connection = 0;
    private boolean isDoubleClick = false;

    // 韌體升級
    private FirmwareUpgradeParser firmwareUpgradeParser = FirmwareUpgradeParser.getInstance();

    float x_delta = 0;
    float y_delta = 0;
    float x_delta_abs = 0;
    float y_delta_abs = 0;
    int direction = 0;
    int speed = 0;
    float oneThirdOf_renderedWidth = 0;
    float oneThirdOf_renderedHeight = 0;

    /**
     * This is consumed and reset to zero by the update task while audio_supported_state is 1.
     */
    int f_size = 0;

    private int reconnectCount = 0;
    private boolean cancelled = false;
    /**
     * This starts equal to audio_supported_state so that the first tick does not count as a
     * change.
     */
    int lastAudioSupportedState = -1;
    int no_data_count = 5;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
}
