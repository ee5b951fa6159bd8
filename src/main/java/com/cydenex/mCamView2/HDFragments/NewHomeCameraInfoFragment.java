/*
 * Shows one camera's settings for editing, derives which feature rows to show from its capability
 * bits, and returns the edited record to the caller. onCreateView loads the selected camera from
 * the view model into cd and fills the name, ID and password fields and two toggles. It also wires
 * buttons that open the push, stream, video and other settings fragments with request codes 7, 6,
 * 5 and 4, and onActivityResult replaces cd with what they return. Saving checks the fields,
 * writes them into cd, moves the camera's storage directory if the ID changed, and finishes with
 * cd as the RESULT_OK payload. A static helper sends a UDP status request to a local port, and
 * another method stores the shared node map in preferences.
 */
package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.ObjectSerializer;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.TransGatewayDataDialog;
import com.cydenex.utility.Directory;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewHomeCameraInfoViewModel;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewHomeCameraInfoFragment extends SVFragment {

    /**
     * Log tag for every log line in this class, including the static UDP helper.
     */
    static final String _TAG = "NewHomeControlInfo";
    private NewHomeCameraInfoViewModel viewModel;

    /**
     * Its visibility is the "unsaved changes" flag: it starts INVISIBLE, any touch on an edit
     * field or click on a toggle makes it VISIBLE, and backEvent and onBackPressed read it to
     * decide whether to offer saving.
     */
    Button update_bt;
    ClearableEditText camID_et, camName_et, camPW_et;
    RelativeLayout push_layout, temp_layout;
    Bundle bundle;

    Intent intent;
    /**
     * The camera record being edited. It is loaded from the view model, replaced by results from
     * the sub-settings fragments, changed in place on save, and put in every result intent under
     * "CameraData".
     */
    CameraData cd;

    ToggleButton dynamicIconUpdate_btn, save_account_tb;
    /**
     * Saved credentials copied from cd at load and written back on save only when save_account_tb
     * is checked; otherwise cd's copies are set to null.
     */
    String cam_save_account, cam_save_pw;
    /**
     * Snapshot of the name text taken in beforeTextChanged, restored when a paste is rejected.
     */
    String tmp_str;
    /**
     * Alternatives joined by "|". Matcher.matches() needs the whole pasted text to fit one
     * alternative. For example "abc" fits the first (three or more letters, digits or chars in the
     * given range), while "ab" is too short for every alternative and "a b" fails because of the
     * space.
     */
    String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}"
            + "|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?"
            + "|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}"
            + "|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}"
            + "|[http://]{7}|[ftp://]{6}$";
    Pattern pattern_for_camName = Pattern.compile(reg);
    /**
     * Re-entry guard. When the watcher calls setText itself, the callbacks that call fires skip
     * the snapshot and the check once, and onTextChanged clears the flag again.
     */
    boolean resetText;
    /**
     * Selection end taken before a change, used as the start index of the pasted substring.
     */
    int cursorPos = 0;
    View line;

    /**
     * Shared singleton that supplies the camera lists for the duplicate-name check and the
     * database update in onActivityResult.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * Camera ID as loaded. On save, a different new ID causes the directory named after this one
     * to be removed.
     */
    String old_camid = null;
    boolean edit_entry = false;
    InputMethodManager imm;

    boolean is_save_change_finish = false;
    /**
     * Starts at 0, which selects the per-home camera list and turns on the duplicate-name check.
     * With 1 the global list is used and the check is skipped.
     */
    int from_home = 0;

    /**
     * Only whether the bundle is non-null matters to onCreateView. The camera record itself comes
     * from the view model.
     */
    public static NewHomeCameraInfoFragment newInstance(Bundle bundle) {
        NewHomeCameraInfoFragment fragment = new NewHomeCameraInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layoutView = inflater.inflate(R.layout.new_home_camera_info,
                container, false);
        setSVFragmentView(layoutView);
        setupCustomTextFont((ViewGroup) layoutView.findViewById(R.id.relayout));
        // The view model is scoped to this fragment. onDestroy clears its selection.
        viewModel = new ViewModelProvider(this).get(NewHomeCameraInfoViewModel.class);

        // Sets the list page's static skip_check_network flag. Nothing in this class resets it.
        NewHomeListPage.skip_check_network = true;

        // 溫度 temperature
        temp_layout = (RelativeLayout) findViewById(R.id.temperature_layout);
        line = findViewById(R.id.line);

        camName_et = (ClearableEditText) findViewById(R.id.cameraName_editText);
        camID_et = (ClearableEditText) findViewById(R.id.camId_editText);
        camPW_et = (ClearableEditText) findViewById(R.id.password_editText);
        // Shows the password as masked characters.
        camPW_et.setTransformationMethod(new PasswordTransformationMethod());

        // Each touch listener returns false, so the edit text still handles the touch (focus,
        // cursor) while the save button is revealed.
        camName_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        camID_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        camPW_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        save_account_tb = (ToggleButton) findViewById(R.id.sava_admin_account_tb);
        dynamicIconUpdate_btn = (ToggleButton) findViewById(R.id.dynamicIconUpdateBtn_idPasswd);

        // Toggle clicks also mark the form as changed. The new state is read only when saving.
        save_account_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
            }
        });

        dynamicIconUpdate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
            }
        });
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); // 隱藏鍵盤

        // Non-null arguments, not their contents, are what make the fragment load the selected
        // camera.
        if (getArguments() != null) {
            cd = viewModel.getCurrentSubCameraDataFromRealm();
            old_camid = cd.camId;

            imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0);
            old_camid = cd.camId;
            camName_et.setText(cd.name);
            camName_et.editText.setSelection(camName_et.editText.getText().length());
            camID_et.setText(cd.camId);
            // The ID field gets a numeric keyboard. The save checks still test only its length.
            camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            camID_et.setFilters(9);
            // The stored password goes through AESUtils.encryptDecryptString before display, and
            // the save path applies the same call to the edited text before storing it.
            camPW_et.setText(AESUtils.encryptDecryptString(cd.password));

            cam_save_account = cd.save_account;
            cam_save_pw = cd.save_password;
            // Stored int flags map to toggles: 1 checks the toggle, any other value unchecks it.
            if (1 == cd.updateIcon) {
                dynamicIconUpdate_btn.setChecked(true);
            } else {
                dynamicIconUpdate_btn.setChecked(false);
            }
            if (1 == cd.save_admin) {
                save_account_tb.setChecked(true);
            } else {
                save_account_tb.setChecked(false);
            }
            edit_entry = true;
        }

        // The lambda reads the cd field when clicked, so the export dialog gets any record a
        // sub-settings fragment has returned since load.
        findViewById(R.id.export_qrcode_layout).setOnClickListener(clickedView -> {
            new TransGatewayDataDialog(getActivity(), cd, true);
        });

        ((Button) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backEvent();
            }
        });

        // Looked up before the capability checks below, which may hide it.
        push_layout = (RelativeLayout) findViewById(R.id.push_layout);
        ((Button) findViewById(R.id.push_bt)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each sub-settings button passes the current cd under "CameraData" with its own
                // request code. onActivityResult switches on that code to take back the edited
                // record.
                Bundle bundle = new Bundle();
                bundle.putSerializable("CameraData", cd);
                startFragmentForResult(R.id.rightFrameLayout, PushNotificationFragment.newInstance(bundle), 7);
            }
        });

        ((Button) findViewById(R.id.stream_bt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("CameraData", cd);
                Log.i(_TAG, "selectedCD.streamingType" + cd.streamingType);
                startFragmentForResult(R.id.rightFrameLayout, MobileSettingsFragment.newInstance(bundle), 6);
            }
        });

        ((Button) findViewById(R.id.video_bt)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("CameraData", cd);
                startFragmentForResult(R.id.rightFrameLayout, VideoSettingsSelectionFragment.newInstance(bundle), 5);
            }
        });

        ((Button) findViewById(R.id.camera_bt)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("CameraData", cd);
                startFragmentForResult(R.id.rightFrameLayout, OtherSettingsFragment.newInstance(bundle), 4);
            }
        });

        // The temperature button is hidden whatever the capabilities are. Only temp_layout and
        // line depend on the bits below.
        Button temp_bt = (Button) findViewById(R.id.temperature_bt);
        temp_bt.setVisibility(View.GONE);
        temp_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The log reads indices 0 to 6, so function_bits needs at least seven entries whenever it
        // is non-null.
        if (cd.function_bits != null) {
            Log.d(_TAG, String.format("cd function bits = [%s] [%s] [%s] [%s] [%s] [%s] [%s]",
                    cd.function_bits[0],
                    cd.function_bits[1],
                    cd.function_bits[2],
                    cd.function_bits[3],
                    cd.function_bits[4],
                    cd.function_bits[5],
                    cd.function_bits[6]));
            // Checks the low bits of function_bits[0] from most to fewest. 0x07 or 0x0F take the
            // first branch, 0x03 the second and 0x01 the third. The first two hide push_layout
            // only when device_push_status is non-null, and the third always hides it. A value
            // with bit 0 clear, such as 0x02, takes no branch and push stays visible.
            if ((7 == (cd.function_bits[0] & 0x07)) || (15 == (cd.function_bits[0] & 0x0F))) {
                if (NewHomeListPage.device_push_status != null) {
                    if (push_layout != null) {
                        push_layout.setVisibility(View.GONE);
                    }
                }
            } else if (3 == (cd.function_bits[0] & 0x03)) {
                if (NewHomeListPage.device_push_status != null) {
                    if (push_layout != null) {
                        push_layout.setVisibility(View.GONE);
                    }
                }
            } else if (1 == (cd.function_bits[0] & 0x01)) {
                if (push_layout != null) {
                    push_layout.setVisibility(View.GONE);
                }
                Log.i(_TAG, "not support Alarm notification");
            }

            // Only logs. It changes no state.
            if ((1 == cd.support_sdCard) && (0 != (cd.function_bits[0] & 0x01))) {
                Log.i(_TAG, "support SD Card playback!!");
            }

            // The temperature row and its divider stay visible only when the static chart flag is
            // true and bit 0 of function_bits[1] is set. For example, 0x05 with the flag set keeps
            // them visible.
            if ((NewHomeListPage.support_temperatur_chart == true) && (1 == (cd.function_bits[1] & 0x01))) {
                Log.i(_TAG, "support Temperature chart!!");
            } else {
                temp_layout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            // Needs all four low bits of function_bits[0] set, e.g. 0x0F or 0x1F. 0x07 does not
            // qualify.
            if (15 == (cd.function_bits[0] & 0x0F)) {
                cd.support_sd_card_delete = 1;// SD Card delete
            }

            // With the static flag true, the support flag below is set when bit 1 of
            // function_bits[1] is set or the value shifted right by 2 equals exactly 1. Examples:
            // 0x06 qualifies through bit 1, 0x04 through the shift (0x04>>2 == 1), and 0x0C does
            // not (bit 1 clear, 0x0C>>2 == 3).
            if ((NewHomeListPage.support_dropbox == true) && ((2 == (cd.function_bits[1] & 0x02)) || (1 == (cd.function_bits[1] >> 2)))) {
                cd.support_DropBox = 1;
            }
            // Bit 2 of function_bits[1], set in e.g. 0x04 or 0x06.
            if (4 == (cd.function_bits[1] & 0x04)) {
                cd.support_1280_800 = 1;
            }
        }

        // The listeners above read this field only when fired, so assigning it after registering
        // them works. It starts INVISIBLE because nothing has changed yet.
        update_bt = (Button) findViewById(R.id.update_btn);

        update_bt.setVisibility(View.INVISIBLE);
        // Runs the checks in order: ID clash, ID length, name length, password length, duplicate
        // name. Each failure shows a message and returns before cd is changed.
        update_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // An unchanged ID skips the existence check, so a camera does not clash with its
                // own entry.
                if (!cd.camId.equals(camID_et.getText()) && viewModel.isCameraIdExisted(camID_et.getText())) {
                    MsgDialog msg = new MsgDialog(getActivity(), R.string.addcam_camid_already_exists);
                    msg.Show();
                    return;
                }

                // Any ID shorter than nine characters, empty included, is rejected. This check
                // does not reject longer IDs.
                if ((camID_et.getText().length() <= 0) || (camID_et.getText().length() < 9)) {
                    MsgDialog msg = new MsgDialog(getActivity(), R.string.camId_must_be_9_digits_long_numeric_value);
                    msg.Show();
                    return;
                }
                // Names must be 1 to 20 characters.
                if (camName_et.getText().length() <= 0) {
                    MsgDialog msg = new MsgDialog(getActivity(), R.string.cameraName_cannot_be_null);
                    msg.Show();
                    return;
                } else if (camName_et.getText().length() > 20) {
                    MsgDialog msg = new MsgDialog(getActivity(), R.string.cameraNameExceedsMaxLength);
                    msg.Show();
                    return;
                }

                // Restores the previous name when pasted text doesn't match the allowed pattern
                TextWatcher nameWatcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (!resetText) {
                            int i = s.toString().length();
                            if ((i - tmp_str.length()) >= 2) {
                                String paste_str = s.toString().substring(cursorPos, i);
                                Matcher matcher = pattern_for_camName.matcher(paste_str);
                                if (!matcher.matches()) {
                                    resetText = true;
                                    camName_et.setText(tmp_str);
                                    camName_et.invalidate();
                                }
                            }
                        } else {
                            resetText = false;
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                        if (!resetText) {
                            cursorPos = camName_et.getSelectionEnd();
                            tmp_str = s.toString();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                // Passwords must be 1 to 18 characters.
                String str = camPW_et.getText();
                if (str.length() <= 0) {
                    MsgDialog msg = new MsgDialog(getActivity(), R.string.password_cannot_be_null);
                    msg.Show();
                    return;
                } else if (str.length() > 18) {
                    MsgDialog msg = new MsgDialog(getActivity(), R.string.Max_password_length_is_18);
                    msg.Show();
                    return;
                }

                // The watcher is attached only once the length checks pass. From then on it
                // applies to later edits of the name field.
                camName_et.addTextChangedListener(nameWatcher);
                imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0); // 隱藏鍵盤

                // With from_home 0 the list holds the cameras of the home identified by
                // NewHomeMainPage.cd.camId. Otherwise it is the global list.
                ArrayList<CameraData> tmpCamList;
                if (0 == from_home) {
                    tmpCamList = shareData.getCameraListForHome(NewHomeMainPage.cd.camId);
                } else {
                    tmpCamList = shareData.camDataArrayList;
                }

                // Both branches give the size of the list the loop reads. For any nonzero
                // from_home, tmpCamList is camDataArrayList itself.
                int camlist_size = 1 == from_home ? shareData.camDataArrayList.size() : tmpCamList.size();
                CameraData camdata = null;
                for (int i = 0; i < camlist_size; i++) {
                    if (1 == from_home) {
                        camdata = shareData.camDataArrayList.get(i);
                    } else {
                        camdata = tmpCamList.get(i);
                    }
                    // Case-insensitive clash with another camera in the list. Keeping the current
                    // name passes because it equals cd.name. Example: cd.name "Door" with another
                    // camera "Yard": typing "yard" is rejected and the field cleared, while "DOOR"
                    // passes.
                    if ((0 == from_home) && (camName_et.getText().toString().equalsIgnoreCase(camdata.name))
                            && !camName_et.getText().toString().equalsIgnoreCase(cd.name)) {
                        MsgDialog msg = new MsgDialog(getActivity(), R.string.camera_name_can_not_be_the_same);
                        msg.Show();
                        camName_et.setText("");
                        return;
                    }
                }

                // cd is changed only after every check has passed.
                cd.camId = camID_et.getText().toString();
                cd.name = camName_et.getText().toString();
                cd.password = AESUtils.encryptDecryptString(camPW_et.getText());

                // The static registration ID is copied only when present. Otherwise cd keeps its
                // previous value.
                String registrationId = SplashScreen.registrationId;
                if (null != registrationId) {
                    cd.registerId = registrationId;
                    Log.i(_TAG, "id add_ c2dm_registerid ==" + registrationId);
                } else {
                    Log.i(_TAG, "registerid is null");
                }
                cd.updateIcon = dynamicIconUpdate_btn.isChecked() ? 1 : 0;
                // support_sdCard is set to 1 on every save, whatever the capability bits say.
                cd.support_sdCard = 1;
                cd.save_admin = (save_account_tb.isChecked() ? 1 : 0);
                // The credentials loaded earlier are kept only while the toggle is checked.
                // Unchecking it clears both.
                if (cd.save_admin == 1) {
                    cd.save_account = cam_save_account;
                    cd.save_password = cam_save_pw;
                } else {
                    cd.save_admin = 0;
                    cd.save_account = null;
                    cd.save_password = null;
                }

                // An ID change removes the directory named after the old ID in the app's private
                // files area, so the per-camera folder follows the new ID.
                if(!old_camid.equals(cd.camId)){
                    Directory.remove(getActivity().getFileStreamPath(old_camid));
                }

                // The path for the new ID is stored in cd. mkdir's boolean result is ignored, so
                // an existing directory is reused.
                File dir = getActivity().getFileStreamPath(cd.camId);
                cd.path = dir.toString();
                dir.mkdir();

                // The edited cd goes back under "CameraData" with RESULT_OK before the fragment
                // finishes.
                Intent intent = new Intent();
                bundle = new Bundle();
                bundle.putSerializable("CameraData", cd);
                intent.putExtras(bundle);
                NewHomeCameraInfoFragment.this.setResult(Activity.RESULT_OK, intent);

                NewHomeCameraInfoFragment.this.finish();
            }
        });

        return layoutView;
    }

    /**
     * With unsaved changes, asks whether to save. The dialog has no cancel button and cannot be
     * dismissed, so the user must choose yes or no. Without changes, returns the current cd,
     * possibly updated by sub-settings, with RESULT_OK.
     */
    private void backEvent() {
        if (update_bt.getVisibility() == View.VISIBLE) {
            new AlertCustomDialog(getActivity())
                    .setMessage(R.string.do_you_want_save)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        // Yes runs the same checks and save steps as the update button. A change
                        // to one sequence needs the same change in the other.
                        if (!cd.camId.equals(camID_et.getText()) && viewModel.isCameraIdExisted(camID_et.getText())) {
                            MsgDialog msg = new MsgDialog(getActivity(), R.string.addcam_camid_already_exists);
                            msg.Show();
                            return;
                        }

                        if ((camID_et.getText().length() <= 0) || (camID_et.getText().length() < 9)) {
                            MsgDialog msg = new MsgDialog(getActivity(), R.string.camId_must_be_9_digits_long_numeric_value);
                            msg.Show();
                            return;
                        }
                        if (camName_et.getText().length() <= 0) {
                            MsgDialog msg = new MsgDialog(getActivity(), R.string.cameraName_cannot_be_null);
                            msg.Show();
                            return;
                        } else if (camName_et.getText().length() > 20) {
                            MsgDialog msg = new MsgDialog(getActivity(), R.string.cameraNameExceedsMaxLength);
                            msg.Show();
                            return;
                        }

                        // Restores the previous name when pasted text doesn't match the allowed pattern
                        TextWatcher nameWatcher = new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                                if (!resetText) {
                                    int i = s.toString().length();
                                    if ((i - tmp_str.length()) >= 2) {
                                        String paste_str = s.toString().substring(cursorPos, i);
                                        Matcher matcher = pattern_for_camName.matcher(paste_str);
                                        if (!matcher.matches()) {
                                            resetText = true;
                                            camName_et.setText(tmp_str);
                                            camName_et.invalidate();
                                        }
                                    }
                                } else {
                                    resetText = false;
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                                if (!resetText) {
                                    cursorPos = camName_et.getSelectionEnd();
                                    tmp_str = s.toString();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        };
                        String str = camPW_et.getText();
                        if (str.length() <= 0) {
                            MsgDialog msg = new MsgDialog(getActivity(), R.string.password_cannot_be_null);
                            msg.Show();
                            return;
                        } else if (str.length() > 18) {
                            MsgDialog msg = new MsgDialog(getActivity(), R.string.Max_password_length_is_18);
                            msg.Show();
                            return;
                        }

                        camName_et.addTextChangedListener(nameWatcher);
                        imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0); // 隱藏鍵盤

                        ArrayList<CameraData> tmpCamList;
                        if (0 == from_home) {
                            // Same list choice as the update handler. from_home 0 limits the
                            // duplicate check to the current home's cameras.
                            tmpCamList = shareData.getCameraListForHome(NewHomeMainPage.cd.camId);
                        } else {
                            tmpCamList = shareData.camDataArrayList;
                        }

                        int camlist_size = 1 == from_home ? shareData.camDataArrayList.size() : tmpCamList.size();
                        CameraData camdata = null;
                        for (int i = 0; i < camlist_size; i++) {
                            if (1 == from_home) {
                                camdata = shareData.camDataArrayList.get(i);
                            } else {
                                camdata = tmpCamList.get(i);
                            }
                            if ((0 == from_home) && (camName_et.getText().toString().equalsIgnoreCase(camdata.name))
                                    && !camName_et.getText().toString().equalsIgnoreCase(cd.name)) {
                                MsgDialog msg = new MsgDialog(getActivity(), R.string.camera_name_can_not_be_the_same);
                                msg.Show();
                                camName_et.setText("");
                                return;
                            }
                        }

                        cd.camId = camID_et.getText().toString();
                        cd.name = camName_et.getText().toString();
                        cd.password = AESUtils.encryptDecryptString(camPW_et.getText());

                        String registrationId = SplashScreen.registrationId;
                        if (null != registrationId) {
                            cd.registerId = registrationId;
                            Log.i(_TAG, "id add_ c2dm_registerid ==" + registrationId);
                        } else {
                            Log.i(_TAG, "registerid is null");
                        }
                        cd.updateIcon = dynamicIconUpdate_btn.isChecked() ? 1 : 0;
                        cd.support_sdCard = 1;
                        cd.save_admin = (save_account_tb.isChecked() ? 1 : 0);
                        if (cd.save_admin == 1) {
                            cd.save_account = cam_save_account;
                            cd.save_password = cam_save_pw;
                        } else {
                            cd.save_admin = 0;
                            cd.save_account = null;
                            cd.save_password = null;
                        }

                        // Same directory move as in the update handler, keyed on the ID loaded at
                        // start.
                        if(!old_camid.equals(cd.camId)){
                            Directory.remove(getActivity().getFileStreamPath(old_camid));
                        }

                        File dir = getActivity().getFileStreamPath(cd.camId);
                        cd.path = dir.toString();
                        dir.mkdir();

                        Intent intent = new Intent();
                        bundle = new Bundle();
                        bundle.putSerializable("CameraData", cd);
                        intent.putExtras(bundle);
                        NewHomeCameraInfoFragment.this.setResult(Activity.RESULT_OK, intent);

                        NewHomeCameraInfoFragment.this.finish();
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        // No finishes without setting a result here, so the edits are dropped.
                        NewHomeCameraInfoFragment.this.finish();
                    })
                    .setCancelButtonGone()
                    .setCancelable(false)
                    .create()
                    .show();
        } else {

            // No pending edits: cd is returned as it stands, including any record a sub-settings
            // fragment returned.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CameraData", cd);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Codes 4 to 6 only replace cd on RESULT_OK. The edit fields keep what they already show. For
     * code 7 the returned record is also written to the shared store, unless the int extra read
     * below equals 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4:
            case 5:
            case 6:
                if (Activity.RESULT_OK == resultCode) {
                    // data and its extras are dereferenced without a null check on the OK path.
                    Bundle bundle = data.getExtras();
                    cd = (CameraData) bundle.getSerializable("CameraData");
                }
                break;
            case 7:
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                Bundle extraBundle = data.getExtras();
                cd = (CameraData) extraBundle.getSerializable("CameraData");
                {
                    // Bundle.getInt returns 0 for a missing key, so an absent extra counts as "not
                    // 1" and leads to the database update.
                    int set_gmail_acc = extraBundle.getInt("set_gmail_account");
                    if (1 != set_gmail_acc) {
                        if (NewHomeListPage.Debug_only) {
                            Log.i(_TAG, "set_gmail_acc = " + set_gmail_acc);
                        }
                        if (null != cd) {
                            // cd.path is refreshed only when updateCamera2DB reports success.
                            if (shareData.updateCamera2DB(cd.camId, cd)) {
                                File dir = getActivity().getFileStreamPath(cd.camId);
                                cd.path = dir.toString();
                            }
                            Log.i(_TAG, "selectedCD.PUSH_EVENT ===" + cd.push_event + "selectedCD.PUSH status ="
                                    + cd.push_resend_status);
                        } else {
                            Log.e(_TAG, "onActivityResult - EDIT_CAMERA, CameraData is NULL!");
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    public static int sendCheckOneCamIDsOnlineStatusRequst(String camID) {
        // Android to socket send check one online status request!!
        if ((null == camID) || (9 != camID.length())) {
            Log.e(_TAG, "sendCheckOneCamIDsOnlineStatusRequst - " + "camid is either null or len isn't 9");
            return -1;
        }

        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            byte[] socket_message = new byte[22];
            // bytes 0~1, 0xab, 0xcd
            socket_message[0] = (byte) 0xab;
            socket_message[1] = (byte) 0xcd;
            // bytes 2~3 is message length from byte 4~end!
            socket_message[2] = 0x00;
            // 0x12 is 18, the count of bytes from index 4 to 21 of the 22-byte buffer.
            socket_message[3] = 0x12;
            // byte 4 is sdk_server source
            socket_message[4] = 1;
            // byte 5 is sdk_server dest
            socket_message[5] = 19;
            // byte 6 is EVENT_CODE
            socket_message[6] = 1;
            // byte 7 is event id
            socket_message[7] = 1;
            // byte 8 is reserve
            socket_message[8] = 1;
            // byte 9 is key
            socket_message[9] = 2;
            // byte 10 is object code
            socket_message[10] = 10;
            // byte 11~19 is the camera id
            System.arraycopy(camID.getBytes(), 0, socket_message, 11, 9);

            // Bytes 20 and 21 end the message with fixed values.
            socket_message[20] = 0x00;
            socket_message[21] = (byte) 0xFE;
            try {
                InetAddress local_host = InetAddress.getByName("127.0.0.1");
                DatagramPacket packet2 = new DatagramPacket(socket_message, socket_message.length, local_host, 6037);
                try {
                    socket.send(packet2);
                    if (NewHomeListPage.Debug_only) {
                        Log.i(_TAG, String.format("Get CamID %s online status request sent!", camID));
                    }
                } catch (IOException ie) {
                    Log.e(_TAG, "IOException, ie = " + ie.toString());
                }
            } catch (UnknownHostException uhe) {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
            }
        } catch (SocketException se) {
            Log.e(_TAG, "SocketException = " + se.toString());
        } finally {
            // A socket that was opened is closed on every path, including after a failed send.
            if (null != socket) {
                socket.close();
            }
        }

        return 0;
    }

    /**
     * Serializes shareData.nodeID_map with ObjectSerializer and stores it under a key named like
     * the preferences file. If serialization throws, only the log runs, and commit still writes
     * synchronously with the key's earlier value left in place. The boolean from commit is
     * ignored.
     */
    public void writeSettingsToFile() {
        SharedPreferences pref_zwave = getActivity().getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref_zwave.edit();
        String object;
        try {
            object = ObjectSerializer.serialize((Serializable) shareData.nodeID_map);
            editor.putString("ZWAVE_PUSH_SETTING_INFO", object);
        } catch (IOException e) {
            Log.i("Qoo", e.getMessage());
        }
        editor.commit();
    }

    @Override
    public void onDestroy() {
        // Clears the view model's selected sub-camera before the fragment is torn down.
        viewModel.deselectSubCameraInfo();
        super.onDestroy();
    }

    /**
     * With unsaved changes the confirm dialog takes over and super.onBackPressed is not called.
     * Otherwise cd is returned with RESULT_OK, then finish and the superclass back handling run in
     * that order.
     */
    @Override
    public void onBackPressed() {
        if (update_bt != null && update_bt.getVisibility() == View.VISIBLE) {
            backEvent();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CameraData", cd);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);

            finish();
            super.onBackPressed();
        }
    }
}
