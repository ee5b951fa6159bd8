/*
 * Shows a camera's video settings from a VideoSettingsData passed in the fragment arguments, lets
 * the user change them through toggles and per-setting picker fragments, and sends the full set to
 * a UDP service on the local host. Picker results come back through onActivityResult and are
 * written into vsd_return, which is the same object as vsd, while the update button becomes
 * visible to mark unsaved edits. Saving, from the update button or the back prompt, first needs an
 * account and password, taken from the saved CameraData or asked for in a dialog. It then runs
 * SetVideoSettingsTask, which builds a tag-length-value packet, waits for one reply and parses its
 * response code. On success the sent settings are stored in VideoSettings, credentials may be
 * saved to the camera record, and the fragment closes after a delay.
 */
package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.VideoSettings;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.VideoSettingsData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

/**
 * Implements OnClickListener so the icon, label and row of every setting can share the single
 * onClick dispatcher registered in registerOnClick.
 */
public class VideoSettingsFragment extends SVFragment implements OnClickListener {
    private static final String _TAG = "VideoSettingsFragment";
    /**
     * createDialog builds a dialog only for this id and returns null for any other.
     */
    private static final int Authentication_dialog = 0;

    /**
     * Request codes for the picker fragments; onClick passes them to startFragmentForResult, and
     * onActivityResult switches on them to know which extra to read and which field of vsd_return
     * to set.
     */
    private final int VideoColor = 17;
    private final int VideoBrightness = 18;
    private final int VideoSharpness = 19;
    private final int VideoLowLightSensitivity = 20;
    private final int SetPlace = 21;
    private final int SetPreference = 22;

    TextView videocolor_tv,brightness_tv,sharpness_tv,lowlightsensitivity_tv,place_tv,preference_tv;
    Button update_bt;
    ToggleButton timedisplayonvideo_tb,videoflip_tb;
    /**
     * vsd and vsd_return are set to the same object in onCreateView, so toggle edits made through
     * vsd and picker edits made through vsd_return land together; vsd_set is pointed at that
     * object right before a save and is what the packet is built from.
     */
    VideoSettingsData vsd,vsd_return,vsd_get,vsd_set;
    Bundle bundle;
    CameraData cd;
    /**
     * Used after a successful save to write the updated CameraData back with updateCamera2DB.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();

    /**
     * Labels indexed by the device value 1 to 10, with index 0 unused; onCreateView replaces
     * entries 1, 5 and 10 with number plus text, e.g. brightness 5 shows as "5 (" + medium text +
     * ")". The arrays are static, so all instances share them and each onCreateView rewrites those
     * entries.
     */
    static final String[] brightness = new String[]{"","1","2","3","4","","6","7","8","9",""};
    static final String[] sharpness = new String[]{"","1","2","3","4","","6","7","8","9",""};
    /**
     * Sized to the value ranges: lowLightSensitivity 0 to 2, place 0 to 4 as built from indoorMode
     * and lightFrequency, preference 0 to 3; preference is only filled when a preference result
     * arrives.
     */
    static final String[] lowLightSensitivity = new String[3];
    static final String[] place = new String[5];
    static final String[] preference = new String[4];

    /**
     * Copy of the preference read when the view is built; only used to pick the initial label.
     */
    int preference_v;
	/**
	 * Account at index 0 and password at index 1, filled right before each SetVideoSettingsTask
	 * from the saved CameraData or the authentication dialog; the task reads them on its
	 * background thread.
	 */
	String []Admin_data = new String [2];
    int resend_count = 1;

    /**
     * Expects the bundle to hold CameraData under "CameraData" and VideoSettingsData under
     * "VideoSettingsData", both read back in onCreateView.
     */
    public static VideoSettingsFragment newInstance(Bundle b) {
        VideoSettingsFragment fragment = new VideoSettingsFragment();

        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Runs backEvent first so unsaved changes raise the save prompt, then hands over to the base
     * class.
     */
    @Override
    public void onBackPressed() {
        backEvent();

        super.onBackPressed();
    }

    /**
     * Builds the view, wires the buttons, fills the label arrays, then renders each setting from
     * the argument data; the arrays must be filled before rendering because the render step
     * indexes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_settings_video, container, false);
        setSVFragmentView(rootView);

        ViewGroup allLayout = (ViewGroup) rootView.findViewById(R.id.relayout);
        setupCustomTextFont(allLayout);

        TextView titleText = (TextView) findViewById(R.id.titleView);
        titleText.setText(R.string.conmenu_get_video_settings);

        videocolor_tv = (TextView) findViewById(R.id.videocolor_videoSettingsVideo);
        brightness_tv = (TextView) findViewById(R.id.brightness_videoSettingsVideo);
        sharpness_tv = (TextView) findViewById(R.id.sharpness_videoSettingsVideo);
        lowlightsensitivity_tv = (TextView) findViewById(R.id.lowlightsensitivity_videoSettingsVideo);
        place_tv = (TextView) findViewById(R.id.place_videoSettingsVideo);
        preference_tv = (TextView) findViewById(R.id.preference_videoSettingsVideo);
        timedisplayonvideo_tb = (ToggleButton) findViewById(R.id.timedisplayonvideo_ToggleButton);
        // update_bt is assigned further down; the lambda reads the field only when clicked, after
        // onCreateView has finished. The setChecked calls restate the state the click already gave
        // the toggle, and vsd.timeOnVideo gets 1 or 0.
        timedisplayonvideo_tb.setOnClickListener(v -> {
            update_bt.setVisibility(View.VISIBLE);
            if (timedisplayonvideo_tb.isChecked()) {
                timedisplayonvideo_tb.setChecked(true);
                vsd.timeOnVideo = 1;
            } else {
                timedisplayonvideo_tb.setChecked(false);
                vsd.timeOnVideo = 0;
            }
        });

        // Cancel goes through the same unsaved-change check as the back key.
        Button btn_cancel = (Button) findViewById(R.id.cancel_videoSettings);
        btn_cancel.setSelected(true);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                backEvent();
            }
        });

        // Hidden until some setting is touched; its visibility is also the unsaved-changes flag
        // that backEvent checks and a successful save resets.
        update_bt = (Button) findViewById(R.id.update_videoSettings);
        update_bt.setSelected(true);
        update_bt.setVisibility(View.INVISIBLE);
        update_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Points vsd_set at the edited settings object so the task sends the current
                // edits.
                vsd_set = vsd_return;

                // Saved credentials are used only when save_admin is 1 and the saved account is
                // non-empty; otherwise the user is asked, and the dialog's OK button starts the
                // task itself.
                if (1 == cd.save_admin) {
                    if (cd.save_account != null && !cd.save_account.equals("")){
                        Admin_data[0] = cd.save_account;
                        Admin_data[1] = cd.save_password;

                        if (null != cd) {
                            new SetVideoSettingsTask().execute(cd.camId);
                        } else {
                            Log.e(_TAG, "Error - CameraData is NULL");
                        }
                    }
                    else {
                        createDialog(Authentication_dialog).show();
                    }
                } else {
                    createDialog(Authentication_dialog).show();
                }
            }
        });

        // Same pattern as the time toggle, writing 1 or 0 into vsd.imageFlip.
        videoflip_tb = (ToggleButton) findViewById(R.id.videoflip_ToggleButton);
        videoflip_tb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
                if (videoflip_tb.isChecked()) {
                    videoflip_tb.setChecked(true);
                    vsd.imageFlip = 1;
                } else {
                    videoflip_tb.setChecked(false);
                    vsd.imageFlip = 0;
                }
            }
        });

        bundle = getArguments();

        // Replaces the plain "1", "5" and "10" entries with number plus descriptive text; for
        // example sharpness[1] becomes "1 (" + less_sharp text + ")".
        brightness[10] = new StringBuilder().append("10").append(" (").append(getString(R.string.bright)).append(")").toString();
        brightness[5] = new StringBuilder().append("5").append(" (").append(getString(R.string.medium)).append(")").toString();
        brightness[1] = new StringBuilder().append("1").append(" (").append(getString(R.string.dark)).append(")").toString();

        sharpness[10] = new StringBuilder().append("10").append(" (").append(getString(R.string.sharp)).append(")").toString();
        sharpness[5] = new StringBuilder().append("5").append(" (").append(getString(R.string.medium)).append(")").toString();
        sharpness[1] = new StringBuilder().append("1").append(" (").append(getString(R.string.less_sharp)).append(")").toString();

        lowLightSensitivity[0] = getString(R.string.high);
        lowLightSensitivity[1] = getString(R.string.normal);
        lowLightSensitivity[2] = getString(R.string.very_high);

        // Order matches the indoorMode and lightFrequency mapping used below and in
        // onActivityResult: 0 outdoor, 1 and 2 indoor at 60 and 50 Hz, 3 and 4 indoor plus
        // sunlight at 60 and 50 Hz.
        place[0] = getString(R.string.outdoor);
        place[1] = new StringBuilder().append(getString(R.string.indoor)).append(" (60 Hz)").toString();
        place[2] = new StringBuilder().append(getString(R.string.indoor)).append(" (50 Hz)").toString();
        place[3] = new StringBuilder().append(getString(R.string.indoor_plus_sunlight)).append(" (60 Hz)").toString();
        place[4] = new StringBuilder().append(getString(R.string.indoor_plus_sunlight)).append(" (50 Hz)").toString();

        if (null != bundle) {
            cd = (CameraData) bundle.getSerializable("CameraData");
            vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");

            // Without VideoSettingsData the labels stay as the layout set them and registerOnClick
            // is never called, so the setting rows do not respond to clicks.
            if (null != vsd) {
                // Shares the object rather than copying it, so edits through either name are the
                // same edits.
                vsd_return = vsd;

                preference_v = vsd.preference;

                // Preference values outside 0 to 3 leave the label as the layout set it.
                switch (preference_v) {
                    case 0:
                        preference_tv.setText(R.string.video_motion);
                        break;
                    case 1:
                        preference_tv.setText(R.string.image_quality);
                        break;
                    case 2:
                        preference_tv.setText(R.string.better_quality);
                        break;
                    case 3:
                        preference_tv.setText(R.string.best_quality);
                        break;
                }


                // Any nonzero videoColor is shown as black and white.
                if (0 == vsd.videoColor) {
                    videocolor_tv.setText(R.string.color);
                } else {
                    videocolor_tv.setText(R.string.black_and_white);
                }

                // Indexes directly, so brightness must be within 0 to 10; 0 shows an empty label.
                brightness_tv.setText(brightness[vsd.brightness]);

                // When the device reports no sharpness support, the row and its divider view are
                // hidden; the null checks allow layouts that lack them.
                if (0 == vsd.sharpnessSupported) {
                    RelativeLayout rl_sharpness = (RelativeLayout) findViewById(R.id.RelativeLayout_sharpness);
                    View v2 = findViewById(R.id.View02);
                    if (null != rl_sharpness) {
                        rl_sharpness.setVisibility(View.GONE);
                    }
                    if (null != v2) {
                        v2.setVisibility(View.GONE);
                    }
                } else {
                    sharpness_tv.setText(sharpness[vsd.sharpness]);
                }

                // Same rule for low-light sensitivity; when supported, the value indexes the
                // three-entry array, so it must be 0 to 2.
                if (0 == vsd.lowLightSensitivitySupported) {
                    RelativeLayout rl_lowlightsensitivity = (RelativeLayout) findViewById(R.id.RelativeLayout_lowlightsensitivity);
                    View v3 = findViewById(R.id.View03);
                    if (null != rl_lowlightsensitivity) {
                        rl_lowlightsensitivity.setVisibility(View.GONE);
                    }
                    if (null != v3) {
                        v3.setVisibility(View.GONE);
                    }
                } else {
                    lowlightsensitivity_tv.setText(lowLightSensitivity[vsd.lowLightSensitivity]);
                }

                // indoorMode 0 is outdoor whatever lightFrequency says; 1 picks indoor and any
                // other value indoor plus sunlight, with lightFrequency 0 choosing the 60 Hz label
                // and any other value the 50 Hz label. Example: indoorMode 2 with lightFrequency 1
                // shows place[4].
                if (0 == vsd.indoorMode) {
                    place_tv.setText(place[0]);
                }
                else if (1 == vsd.indoorMode) {
                    if (0 == vsd.lightFrequency) {
                        place_tv.setText(place[1]);
                    } else {
                        place_tv.setText(place[2]);
                    }
                }
                else {
                    if (0 == vsd.lightFrequency) {
                        place_tv.setText(place[3]);
                    } else {
                        place_tv.setText(place[4]);
                    }
                }

                // Any nonzero timeOnVideo shows the toggle as on.
                if (0 == vsd.timeOnVideo) {
                    timedisplayonvideo_tb.setChecked(false);
                } else {
                    timedisplayonvideo_tb.setChecked(true);
                }

                // The flip row is hidden when unsupported; otherwise the toggle mirrors imageFlip,
                // with nonzero meaning on.
                if (0 == vsd.imageFlipSupported) {
                    RelativeLayout rl_videoflip = (RelativeLayout) findViewById(R.id.RelativeLayout_videoflip);
                    View v7 = findViewById(R.id.View07);
                    if (null != rl_videoflip) {
                        rl_videoflip.setVisibility(View.GONE);
                    }
                    if (null != v7) {
                        v7.setVisibility(View.GONE);
                    }
                }
                else {
                    if (0 == vsd.imageFlip){
                        videoflip_tb.setChecked(false);
                    }
                    else {
                        videoflip_tb.setChecked(true);
                    }
                }

                // Done last so clicks are enabled only once vsd is known to be present.
                registerOnClick();
            }
        }

        return rootView;
    }

    /**
     * Decides between closing and asking to save, using the update button's visibility as the
     * unsaved flag.
     */
    private void backEvent() {
        // Set before the dialog so that a Yes sends the current edits.
        vsd_set = vsd_return;

        // Yes follows the same credential path as the update button and No closes without saving;
        // the dialog cannot be cancelled any other way.
        if (update_bt.getVisibility() == View.VISIBLE) {
            new AlertCustomDialog(getActivity())
                    .setMessage(R.string.do_you_want_save)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        if (1 == cd.save_admin) {
                            if (cd.save_account != null && !cd.save_account.equals("")) {
                                Admin_data[0] = cd.save_account;
                                Admin_data[1] = cd.save_password;

                                if (null != cd) {
                                    new SetVideoSettingsTask().execute(cd.camId);
                                } else {
                                    Log.e(_TAG, "Error - CameraData is NULL");
                                }
                            }
                            else {
                                createDialog(Authentication_dialog).show();
                            }
                        }
                        else {
                            createDialog(Authentication_dialog).show();
                        }
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> finish())
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Each of the six settings has an icon, a label and a row registered to this fragment, so a
     * tap on any of the three reaches the same onClick case.
     */
    private void registerOnClick() {
        ((ImageView) findViewById(R.id.videocolorBtn)).setOnClickListener(this);
        TextView videocolor_label_tv = (TextView) findViewById(R.id.videocolor_label_videoSettingsVideo);
        videocolor_label_tv.setSelected(true);
        videocolor_label_tv.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.RelativeLayout_videocolor)).setOnClickListener(this);

        ((ImageView) findViewById(R.id.brightnessBtn)).setOnClickListener(this);
        TextView brightness_label_tv = (TextView) findViewById(R.id.brightness_label_videoSettingsVideo);
        brightness_label_tv.setSelected(true);
        brightness_label_tv.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.RelativeLayout_brightness)).setOnClickListener(this);

        ((ImageView) findViewById(R.id.sharpnessBtn)).setOnClickListener(this);
        TextView sharpness_label_tv = (TextView) findViewById(R.id.sharpness_label_videoSettingsVideo);
        sharpness_label_tv.setSelected(true);
        sharpness_label_tv.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.RelativeLayout_sharpness)).setOnClickListener(this);

        ((ImageView) findViewById(R.id.lowlightsensitivityBtn)).setOnClickListener(this);
        TextView lowlightsensitivity_label_tv = (TextView) findViewById(R.id.lowlightsensitivity_label_videoSettingsVideo);
        lowlightsensitivity_label_tv.setSelected(true);
        lowlightsensitivity_label_tv.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.RelativeLayout_lowlightsensitivity)).setOnClickListener(this);

        ((ImageView) findViewById(R.id.placeBtn)).setOnClickListener(this);
        TextView place_label_tv = (TextView) findViewById(R.id.place_label_videoSettingsVideo);
        place_label_tv.setSelected(true);
        place_label_tv.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.RelativeLayout_place)).setOnClickListener(this);

        ((ImageView) findViewById(R.id.preferenceBtn)).setOnClickListener(this);
        TextView preference_label_tv = (TextView) findViewById(R.id.preference_label_videoSettingsVideo);
        preference_label_tv.setSelected(true);
        preference_label_tv.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.RelativeLayout_preference)).setOnClickListener(this);
    }

    /**
     * Each case shows the update button before the picker returns, so opening a picker counts as a
     * change even if the user backs out of it; the picker gets vsd in a new bundle and replies to
     * onActivityResult with the matching request code. Views with other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;

        switch (v.getId()) {
            case R.id.videocolorBtn:
            case R.id.videocolor_label_videoSettingsVideo:
            case R.id.RelativeLayout_videocolor:
                update_bt.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putSerializable("VideoSettingsData", vsd);

                startFragmentForResult(R.id.rightFrameLayout, SetVideoColorFragment.newInstance(bundle), VideoColor);
                break;

            case R.id.placeBtn:
            case R.id.place_label_videoSettingsVideo:
            case R.id.RelativeLayout_place:
                update_bt.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putSerializable("VideoSettingsData", vsd);

                startFragmentForResult(R.id.rightFrameLayout, SetPlaceFragment.newInstance(bundle), SetPlace);
                break;

            case R.id.sharpnessBtn:
            case R.id.sharpness_label_videoSettingsVideo:
            case R.id.RelativeLayout_sharpness:
                update_bt.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putSerializable("VideoSettingsData", vsd);

                startFragmentForResult(R.id.rightFrameLayout, SetSharpnessFragment.newInstance(bundle), VideoSharpness);
                break;

            case R.id.brightnessBtn:
            case R.id.brightness_label_videoSettingsVideo:
            case R.id.RelativeLayout_brightness:
                update_bt.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putSerializable("VideoSettingsData", vsd);

                startFragmentForResult(R.id.rightFrameLayout, SetBrightnessFragment.newInstance(bundle), VideoBrightness);
                break;

            case R.id.lowlightsensitivityBtn:
            case R.id.lowlightsensitivity_label_videoSettingsVideo:
            case R.id.RelativeLayout_lowlightsensitivity:
                update_bt.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putSerializable("VideoSettingsData", vsd);

                startFragmentForResult(R.id.rightFrameLayout, SetLowLightSensitivityFragment.newInstance(bundle), VideoLowLightSensitivity);
                break;

            case R.id.preferenceBtn:
            case R.id.preference_label_videoSettingsVideo:
            case R.id.RelativeLayout_preference:
                update_bt.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putSerializable("VideoSettingsData", vsd);

                startFragmentForResult(R.id.rightFrameLayout, SetPreferenceFragment.newInstance(bundle), SetPreference);
                break;
        }
    }

    /**
     * Only RESULT_OK results are applied; each updates the label and the matching field of
     * vsd_return, which is the object later sent. A missing extra is read as its default, fails
     * the check and leaves both unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        int index = -1;
        int[] data_place;

        switch (requestCode) {
            case VideoColor:
                if (resultCode == Activity.RESULT_OK) {
                    index = intent.getIntExtra("VideoColor", -1);

                    if (index > -1) {
                        if (index == 0) {
                            videocolor_tv.setText(R.string.color);
                        } else {
                            videocolor_tv.setText(R.string.black_and_white);
                        }

                        vsd_return.videoColor = (byte) index;
                    }
                }
                break;
            case VideoBrightness:
                if (resultCode == Activity.RESULT_OK) {
                    // 0 is both the missing-value default and the unused array slot, so only 1 and
                    // above are applied.
                    index = intent.getIntExtra("Brightness", 0);

                    if (index > 0) {
                        brightness_tv.setText(brightness[index]);

                        vsd_return.brightness = (byte) index;
                    }
                }
                break;
            case VideoSharpness:
                if (resultCode == Activity.RESULT_OK) {
                    index = intent.getIntExtra("Sharpness", 0);

                    if (index > 0) {
                        sharpness_tv.setText(sharpness[index]);

                        vsd_return.sharpness = (byte) index;
                    }
                }
                break;
            case VideoLowLightSensitivity:
                if (resultCode == Activity.RESULT_OK) {
                    // Applied for 0 and above; the value indexes the three-entry
                    // lowLightSensitivity array directly.
                    index = intent.getIntExtra("LowLightSensitivity", -1);

                    if (index > -1) {
                        lowlightsensitivity_tv.setText(lowLightSensitivity[index]);

                        vsd_return.lowLightSensitivity = (byte) index;
                    }
                }
                break;
            case SetPlace:
                if (resultCode == Activity.RESULT_OK) {
                    // Expects [indoorMode, lightFrequency]; for example {1, 0} shows place[1],
                    // indoor at 60 Hz.
                    data_place = intent.getIntArrayExtra("Place");

                    Log.e(_TAG, "data_place[0] = " + data_place[0]+ ", data_place[1] = " + data_place[1]);

                    // The label is chosen with the same mapping as onCreateView, then both values
                    // are stored as bytes.
                    if (data_place.length > 1) {
                        if (data_place[0] == 0) {
                            place_tv.setText(place[0]);
                        }
                        else if (data_place[0] == 1) {
                            if (data_place[1] == 0) {
                                place_tv.setText(place[1]);
                            } else {
                                place_tv.setText(place[2]);
                            }
                        }
                        else {
                            if (data_place[1] == 0) {
                                place_tv.setText(place[3]);
                            } else {
                                place_tv.setText(place[4]);
                            }
                        }

                        vsd_return.indoorMode = (byte) data_place[0];
                        vsd_return.lightFrequency = (byte) data_place[1];
                    }
                }
                break;
            case SetPreference:
                if (resultCode == Activity.RESULT_OK) {
                    // The preference labels are built here because onCreateView does not fill that
                    // array; the index picks one of the four.
                    index = intent.getIntExtra("PreferenceIndex", -1);
                    if (index > -1) {
                        preference[0] = getString(R.string.video_motion);
                        preference[1] = getString(R.string.image_quality);
                        preference[2] = getString(R.string.better_quality);
                        preference[3] = getString(R.string.best_quality);
                        preference_tv.setText(preference[index]);

                        vsd_return.preference = (byte) index;
                    }
                }
                break;
        }
    }
	
	/**
	 * Builds, without showing, an account and password prompt whose OK button starts the save
	 * itself.
	 */
	private AlertCustomDialog createDialog(int id) {
        View layout;
        AlertCustomDialog the_dialog = null;

        switch(id) {
            case Authentication_dialog:
                layout = LayoutInflater.from(getActivity()).inflate(R.layout.authentication_dialog, null);
                EditText ad_et_account = (EditText) layout.findViewById(R.id.username_edit);
                EditText ad_et_password = (EditText) layout.findViewById(R.id.password_edit);

                the_dialog = new AlertCustomDialog(getActivity())
                        .setTitle(R.string.authentication).setView(layout).setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // Both entries are passed through AESUtils.encryptDecryptString before
                            // use; on success with save_admin set, these processed values are what
                            // get saved into CameraData, so later saves reuse them as they are.
                            Admin_data[0] = AESUtils.encryptDecryptString(ad_et_account.getText().toString().getBytes()) ;
                            Admin_data[1] = AESUtils.encryptDecryptString(ad_et_password.getText().toString().getBytes()) ;
                            if (null != cd) {
                                // An empty account after processing shows an error whose OK opens
                                // a fresh prompt, so the user can retry without leaving the
                                // screen.
                                if (null != Admin_data[0] && !Admin_data[0].equals("")) {
                                    new SetVideoSettingsTask().execute(cd.camId);
                                } else {
                                    new MsgDialog(getActivity(), R.string.error, R.string.authnotnull, false, R.string.ok, (messageDialog, which2) -> createDialog(Authentication_dialog).show()).Show();
                                }
                            } else {
                                Log.e(_TAG, "Error - CameraData is NULL");
                            }
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> { })
                        .create();
                break;
            default:
                break;
        }

        // Returns null for any id other than Authentication_dialog.
        if (null != the_dialog) {
            return the_dialog;
        } else {
            return null;
        }
    }

    /**
     * Takes the camera id, sends one request and hands the raw reply buffer, or null on any
     * network failure or timeout, to onPostExecute on the UI thread.
     */
    private class SetVideoSettingsTask extends AsyncTask<String, Void, byte[]> {
        /**
         * Bytes in front of the length-counted part: two magic bytes and two length bytes. The
         * sent length is the total minus 4, and the parsed reply length plus 4 gives the end
         * offset.
         */
        final int gap = 4;

        @Override
        protected void onPreExecute(){
            showLoadingDialog();
        }

        @Override
        protected byte[] doInBackground(String... devIdString) {
            String _devIdString = devIdString[0];
            byte []dst;
            byte []user_dst;
            byte []psw_dst;

            // Receive buffer size; a reply longer than this is cut off by receive().
            final int len = 1514;
            DatagramSocket sock = null;

            try {
				/* set up the UDP socket */
                sock = new DatagramSocket();
                // receive() waits at most 20 seconds; a timeout surfaces as InterruptedIOException
                // below and becomes a null result.
                sock.setSoTimeout(20000);

                // Device id and credentials go out as ASCII bytes; the id must have at least 9
                // characters, and only the first 9 are sent.
                dst = EncodingUtils.getAsciiBytes(_devIdString);
                user_dst = EncodingUtils.getAsciiBytes(Admin_data[0]);
                psw_dst = EncodingUtils.getAsciiBytes(Admin_data[1]);

                /* full packet length; the device id always takes 9 bytes */
                int msg_packet_len = 93 + user_dst.length + psw_dst.length;

                // The 93 fixed bytes are 11 header and first-field bytes, 9 id bytes, 7 bytes of
                // account and password tags, lengths and terminators plus the id terminator, 8
                // bytes for the two resolution fields, nineteen three-byte one-value fields (57)
                // and the end byte. With a 5-byte account and an 8-byte password the packet is 106
                // bytes.
                int i = 0;
                byte[] msg = new byte[msg_packet_len]; // Create packet buffer
                msg[i++] = (byte) 0xAB;      //Magic word 0xABCD
                msg[i++] = (byte) 0xCD;
                msg[i++] = (byte) 0x00;
                // Byte 2 is always 0 and the cast keeps only the low 8 bits, so the value fits
                // while the rest is at most 255 bytes; in the 106-byte example it holds 102.
                msg[i++] = (byte) (msg_packet_len - gap); // length of the rest of the packet
                msg[i++] = (byte) 0x01;      /* version 1 */
                msg[i++] = (byte) 0x0D;      // message type
                // From here on the packet is tag, length, value: tag 0x01 with the one value byte
                // 1, then tag 0x02 with length 10 for the 9 id bytes plus the 0x00 written after
                // them.
                msg[i++] = (byte) 0x01;
                msg[i++] = (byte) 0x01;
                msg[i++] = (byte) 0x01;
                msg[i++] = (byte) 0x02;
                msg[i++] = (byte) 0x0A;

                for(int j = 0;j < 9;j++){
                    msg[i++] = dst[j];
                }

                // Trailing 0x00 of the id value, counted in its length 10.
                msg[i++] = (byte) 0x00;
                msg[i++] = (byte) 0x0E;      // account
                msg[i++] = (byte) (user_dst.length +1); //string account (length+null(0x00) byte)

                for(int j = 0;j < user_dst.length;j++){
                    msg[i++] = user_dst[j];
                }

                // Trailing 0x00 of the account, counted in its length byte; the next two bytes
                // start the password field.
                msg[i++] = (byte) 0x00;
                msg[i++] = (byte) 0x0F;      // password
                msg[i++] = (byte) (psw_dst.length + 1); //string password (length+null(0x00) byte)

                for(int j = 0;j < psw_dst.length;j++){
                    msg[i++] = psw_dst[j];
                }

                // Trailing 0x00 of the password, counted in its length byte.
                msg[i++] = 0x00;

                /* resolution X */
                byte[] rx = toByteArray(vsd_set.resolutionX);

                // Resolution fields carry two value bytes, the low 16 bits of the int in
                // big-endian order from toByteArray; for example 1280 gives rx {0, 0, 0x05, 0x00}
                // and sends 0x05, 0x00.
                msg[i++] = 0x04;
                msg[i++] = 0x02;
                msg[i++] = rx[2];
                msg[i++] = rx[3];

                /* resolution Y */
                byte[] ry = toByteArray(vsd_set.resolutionY);
                msg[i++] = 0x05;
                msg[i++] = 0x02;
                msg[i++] = ry[2];
                msg[i++] = ry[3];

                /* frame rate */
                msg[i++] = 0x07;
                // The remaining fields each carry one value byte copied from vsd_set, including
                // ones this screen never edits, such as frame rate and LED mode, which go out as
                // they arrived in the arguments.
                msg[i++] = 0x01;
                msg[i++] = vsd_set.frameRate;

                /* bitrate index */
                msg[i++] = 0x06;
                msg[i++] = 0x01;
                // bitrateIndex is cast, so only its low 8 bits are sent.
                msg[i++] = (byte) vsd_set.bitrateIndex;


                /* auto select */
                msg[i++] = 0x13;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.autoSelect;

                /* indoor mode */
                msg[i++] = 0x16;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.indoorMode;

                /* light frequency */
                msg[i++] = 0x17;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.lightFrequency;

                /* LED mode */
                msg[i++] = 0x18;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.ledMode;


                /* brightness */
                msg[i++] = 0x19;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.brightness;

                /* motion sensitivity */
                msg[i++] = 0x24;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.motionSensitivity;

                // Add Time Video Display
                msg[i++] = 0x25;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.timeOnVideo;

                /* remote motor control */
                msg[i++] = 0x2B;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.remoteMotorControllable;

                /* preference supported */
                msg[i++] = 0x34;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.preferenceSupported;

                /* preference */
                msg[i++] = 0x35;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.preference;

                // Add Video Flip
                msg[i++] = 0x3D;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.imageFlipSupported;

                msg[i++] = 0x3E;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.imageFlip;

                // Add Low Light Sensitivity
                msg[i++] = 0x3F;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.lowLightSensitivitySupported;

                msg[i++] = 0x40;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.lowLightSensitivity;

                // Add Video Color
                msg[i++] = 0x41;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.videoColor;

                // Add Sharpness
                msg[i++] = 0x56;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.sharpnessSupported;

                msg[i++] = 0x57;
                msg[i++] = 0x01;
                msg[i++] = vsd_set.sharpness;


                /* the end */
                msg[i++] = (byte) 0xFE;

                InetAddress local;
                try {
                    // The request goes to UDP port 6037 on the local host, and the reply is read
                    // back on the same socket.
                    local = InetAddress.getByName("127.0.0.1");
                    /* Send the packet */
                    DatagramPacket rec_mesg = new DatagramPacket(msg, msg.length, local, 6037);
                    sock.send(rec_mesg);
                }
                catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
                catch (IOException ie) {
                    Log.e(_TAG, "IOException, ie = " + ie.toString());
                    return null;
                }

                byte[] buf = new byte[len];
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    // Only the first datagram is read; a timeout or other error gives null, which
                    // onPostExecute reports as a failed save.
                    sock.receive(p);
                } catch (InterruptedIOException e) {
                    Log.i(_TAG, "sock.receive timeout!!!");
                    return null;
                } catch (IOException e) {
                    Log.e(_TAG, "IOException, ie = " + e.toString());
                    return null;
                }

                sock.close();

                // The whole buffer is returned, not just the received length; parseReply finds the
                // end from the length bytes inside the packet.
                return buf;

            } catch (SocketException e) {
                Log.e(_TAG, "SocketException = " + e.toString());
                return null;
            } finally {
                if(sock != null)
                    sock.close();
            }

        }

        /**
         * Every failure path dismisses the loading dialog at once; the success path dismisses it
         * only after the 5-second delay.
         */
        @Override
        protected void onPostExecute(byte[] pkt) {
            int failedReason;
            int errId;

            if (null == pkt) {
                dismissLoadingDialog();

                errId = R.string.setsettings_set_video_settings_failed;

                // A null reply, from a network error or timeout, shows the generic failure whose
                // OK closes the screen.
                new MsgDialog(getActivity(), R.string.error, errId, false, R.string.ok, (messageDialog, which) -> finish()).Show();
            } else {
                // Nonzero means failure: -1 to -3 come from the header checks in parseReply, and
                // positive values are the device's failed-reason field.
                failedReason = parseReply(pkt);
                if (failedReason != 0) {
                    /* GSS set video settings protocol failed */
                    dismissLoadingDialog();

                    // Code 26 maps to the user-name error, 5 to the get-settings failure text, and
                    // every other code to the generic set failure text.
                    switch (failedReason) {
                        case -2: // Message format version incorrect
                        case -3: // Message type incorrect
                        case 4:
                            errId = R.string.setsettings_set_video_settings_failed;
                            break;

                        case 5:
                            errId = R.string.getsettings_get_video_settings_failed;
                            break;

                        case 26:
                            errId = R.string.usernameerror;
                            break;

                        case -1: // magic id incorrect
                        default:
                            errId = R.string.setsettings_set_video_settings_failed;
                            break;
                    }
                    Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);

                    // Only a user-name error reopens the authentication prompt; every other
                    // failure closes the screen once acknowledged.
                    if (failedReason == 26) {
                        new MsgDialog(getActivity(), R.string.error, errId, false, R.string.ok, (messageDialog, which) -> createDialog(Authentication_dialog).show()).Show();
                    } else {
                        new MsgDialog(getActivity(), R.string.error, errId, false, R.string.ok, (messageDialog, which) -> finish()).Show();
                    }
                } else {
                    // 設置儲存的值為vsd_set值
                    VideoSettings.vsd_set = vsd_set;
                    // Both stored copies in VideoSettings now point at the settings just sent.
                    VideoSettings.vsd_get = vsd_set;

                    update_bt.setVisibility(View.INVISIBLE);

                    // When credentials are saved for this camera, the ones just used replace them,
                    // the record is written through shareData, and the updated CameraData is
                    // returned as the fragment result.
                    if (1 == cd.save_admin) {
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];

                        shareData.updateCamera2DB(cd.camId, cd);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CameraData", cd);

                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                    }

                    // Keeps the loading dialog up for 5 seconds after a successful reply, then
                    // closes the screen.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            finish();
                        }
                    }, 5000);
                }
            }
        }

        /**
         * Checks the magic, version and type bytes, then walks the tag-length-value fields after
         * the 6-byte header; returns 0 when the response code field is 0, otherwise the
         * failed-reason field.
         */
        int parseReply(byte []pkt){
            int i = 0;
            int msg_len;
            byte msg_type;
            int responseCode = 1;
            // Defaults of 1 mean a reply without a response code field counts as a failure, and
            // one without a failed-reason field reports 1.
            int failedReason = 1;
            int modelID = 0;


            // Short-circuits, so pkt[1] is compared only when pkt[0] matches; the log prints both
            // anyway.
            if (pkt[i++] != (byte) 0xAB || pkt[i++] != (byte) 0xCD) {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }

            /* check bin version support */
            if (0x01 != pkt[4]) {
                Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                return -2;
            }

            /* check packet type */
            msg_type = pkt[5];
            // The reply type must be 14, which differs from the 0x0D sent in the request.
            if (14 != msg_type) {
                Log.e(_TAG, String.format("message type %d isn't GSS_MSG_PLAY_REP(%d)", msg_type, 4));
                return -3;
            }

            // The length bytes are read unsigned.
            msg_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) + gap; // bytes
            // msg_len is the end offset: the big-endian length from bytes 2 and 3 plus gap. For
            // example, bytes 0x00, 0x10 give 16 + 4 = 20, so fields are read from offset 6 through
            // 19.
            i = 6;
            while (i < msg_len) {
                // Tags are compared as signed bytes, and each known tag reads only the first value
                // byte at i+2, also signed; unknown tags are logged and skipped.
                switch (pkt[i]) {
                    case 0x01:
                        break;
                    case 0x28:  // model id
                        modelID = pkt[i+2];
                        break;
                    case 0x09:  // response code
                        responseCode = pkt[i+2];
                        break;
                    case 0x0A:  // failed reason
                        failedReason = pkt[i+2];
                        break;
                    default:
                        Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
                        break;
                }
                // Skips the tag, the length byte and the value; the length is read unsigned, so
                // values above 127 advance correctly, e.g. length 0x90 moves 146 bytes.
                i = i + Utility.toUnsigned(pkt[i + 1]) + 2;
            }

            Log.d(_TAG, "Parse done!");
            if (0 == responseCode) {
				/* response code 0 means success */
                Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                return 0;
            }
            else {
				/* any other response code is a failure */
                Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
                return failedReason;
            }
        }

        /**
         * Splits an int into four bytes, most significant first, by storing the low 8 bits and
         * shifting right by 8 at each step from index 3 down to 0; for example 720 (0x2D0) gives
         * {0, 0, 0x02, 0xD0}. Negative values shift in sign bits, so their upper bytes are 0xFF.
         */
        public byte[] toByteArray (int value) {
            byte[] ret = new byte[4];
            for (int i = 3; i>=0; i--) {
                ret[i] = new Integer(value&0xFF).byteValue();
                value = value >> 8;
            }
            return ret;
        }
    }
}
