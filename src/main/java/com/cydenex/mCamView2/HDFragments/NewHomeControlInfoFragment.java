/*
 * Edits one stored device record (a CameraData loaded through the ViewModel) and saves it back.
 * The screen shows the record's id, icon source, toggles, video password and name, plus buttons
 * that open child settings fragments under request codes 4 to 7. onActivityResult takes the edited
 * record back from those children, persists it through the ViewModel and posts a refresh over
 * EventBus. Any user edit makes update_bt visible, and backEvent reads that visibility as the
 * unsaved-changes flag. Saving validates name and password, checks the name against the shared
 * ZwaveShareData list, stores the record and icon, then notifies GatewayMainPageActivity. Crop
 * bitmaps are passed between screens through static fields on NewHomeMainPage and
 * NewCameraMainPage.
 */
package com.cydenex.mCamView2.HDFragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.cydenex.Fragments.EventMessage;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.Geofenceing.GeofenceingActivity;
import com.cydenex.mCamView2.BlurStack;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.CameraListActivity;
import com.cydenex.mCamView2.FermaxHd.GatewayMainPageActivity;
import com.cydenex.mCamView2.NewCameraMainPage;
import com.cydenex.mCamView2.NewHomeCropImage;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.ObjectSerializer;
import com.cydenex.mCamView2.PermissionDialogFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.mCamView2.databinding.NewHomeControlInfoBinding;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.TransGatewayDataDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkUtil;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewHomeControlInfoViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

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

import org.greenrobot.eventbus.EventBus;

/**
 * Calls finish, setResult, startFragmentForResult, getFragmentBundle, showLoadingDialog and
 * dismissAllLoadingDialog, none of which are Fragment methods, so they come from SVFragment. The
 * same is true of the onBackPressed hook.
 */
public class NewHomeControlInfoFragment extends SVFragment {

    static final String _TAG = "NewHomeControlInfo";

    /**
     * onRequestPermissionsResult matches this value (1) to decide whether to retry
     * gotoGeofenceSetting.
     */
    private final int MY_PERMISSIONS_REQUEST_ID = 0x01;

    /**
     * onCreateView resets this to null. When a save finds the dynamic icon file missing, it is
     * filled from a bundled drawable. Otherwise it is copied as-is into the static cropBitmap_new.
     */
    Bitmap bitmap_for_video_Image;
    private NewHomeControlInfoBinding newHomeControlInfoBinding;
    private NewHomeControlInfoViewModel viewModel;
    Bundle bundle;
    Intent intent;
    /**
     * filternametag calls Matcher.matches, so an inserted chunk must match one whole alternative
     * of this pattern. For example "abc" matches the first alternative (three or more letters or
     * digits), while "a!" matches none.
     */
    String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}" + "|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?"
            + "|[wap.]{4}"
            + "|[www.]{4}"
            + "|[blog.]{5}"
            + "|[bbs.]{4}"
            + "|[.com]{4}"
            + "|[.cn]{3}"
            + "|[.net]{4}"
            + "|[.org]{4}"
            + "|[http://]{7}"
            + "|[ftp://]{6}$";
    Pattern pattern_for_camName= Pattern.compile(reg);
    View view;
    /**
     * Holds cd.password in its stored form as it was at load time. After the update button
     * re-derives cd.password from the field, the two are compared to detect a changed password.
     */
    private String currentVideoPassword;
    ClearableEditText home_name_et;
    ClearableEditText password_et;
    CircleImageView change_icon_bt;
    RadioButton choose_gallery_radio_btn;
    RadioButton dynamicIconUpdate_radio_btn;
    /**
     * The record being edited. Every listener reads this field rather than a captured copy, so a
     * record returned by a child fragment in onActivityResult replaces it for all later actions.
     */
    CameraData cd;
    /**
     * Taken from NewHomeMainPage.cropBitmap_new when the record uses a gallery image.
     */
    Bitmap fixedIconImage;

    TextView home_id;
    InputMethodManager imm;
    ToggleButton save_account_tb;
    Button update_bt;
    RelativeLayout push_layout;
    PermissionDialogFragment permissionDialogFragment;

    /**
     * The bundle becomes the fragment's arguments. The "needFocusVideoPWEdit" flag read at the end
     * of onCreateView comes through getFragmentBundle.
     */
    public static NewHomeControlInfoFragment newInstance(Bundle data) {
        NewHomeControlInfoFragment fragment = new NewHomeControlInfoFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * The restoreStatus event is posted before backEvent runs. backEvent may only open a
     * confirmation dialog, so the event goes out before the user answers.
     */
    @Override
    public void onBackPressed() {
        sendBackEventByEventBus();
        backEvent();
        super.onBackPressed();
    }

    /**
     * Addresses GatewayMainPageActivity with restoreStatus=true and sends it through SVFragment's
     * sendMessageByEventBus. sendToRefreshCameraData instead posts straight to the default
     * EventBus.
     */
    private void sendBackEventByEventBus(){
        EventMessage eventMessage = new EventMessage(getClass().getName(), GatewayMainPageActivity.class.getName());
        eventMessage.putBoolean("restoreStatus",true);
        sendMessageByEventBus(eventMessage);
    }
    /**
     * Builds the whole screen from cd. Every field and listener that backEvent and
     * onActivityResult rely on is set up here, so those paths assume this method has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The ViewModel is scoped to this fragment and bound into the layout. Its nameWatcher,
        // pwWatcher and callUpdateShow are wired up further down.
        viewModel = new ViewModelProvider(this).get(NewHomeControlInfoViewModel.class);
        newHomeControlInfoBinding = newHomeControlInfoBinding.inflate(inflater);
        newHomeControlInfoBinding.setViewmodel(viewModel);

        setupCustomTextFont(newHomeControlInfoBinding.relayout);

        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        NewHomeListPage.skip_check_network = true;
        bitmap_for_video_Image = null;

        // Every listener created below closes over the field cd, not over this initial value.
        cd = viewModel.getCurrentCameraDataFromRealm();

        //支援UserManagement且非Admin權限時，隱藏VideoPW區塊
        if(CameraUtils.isSupportUserManagement(cd) && !AuthorityUtils.hasAdminAuthority(viewModel.getUserAuthority())) {
            newHomeControlInfoBinding.videoPwLayout.setVisibility(View.GONE);
        }

        int support_zwave = cd.support_zwave;

        // Shrinks the header when the title is long. For example, a 17-character title gives 14sp
        // for the title and 12sp for the update button, while 16 characters keeps the layout
        // sizes.
        String cameraName = (String) newHomeControlInfoBinding.textView1.getText();
        if(cameraName.length() > 16) {
            newHomeControlInfoBinding.textView1.setTextSize(14);
            newHomeControlInfoBinding.updateBtn.setTextSize(12);
        }

        home_id = newHomeControlInfoBinding.homeCamId;
        // Shows the localized label followed by " : " and the camId.
        home_id.setText(getResources().getString(R.string.camId_label) + " : " + cd.camId);
        change_icon_bt = newHomeControlInfoBinding.controlIconImageView;

        // is_use_gallery 1 loads the custom image <path>/<camId>homeImage.png, and 0 loads
        // <path>/camIcon.jpg. Any other value loads nothing and keeps the layout's image. The
        // currentTimeMillis signature gives each load a new cache key, so Glide rereads a file
        // that was rewritten at the same path.
        if (1 == cd.is_use_gallery) {
            String path = cd.path + "/" + cd.camId + "homeImage.png";
            final File img = new File(path);
            Glide.with(change_icon_bt).load(img)
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .placeholder(R.drawable.new_homeedit_change_pic_area)
                    .error(R.drawable.new_homeedit_change_pic_area)
                    .into(change_icon_bt);
        } else if(0 == cd.is_use_gallery){
            String path = cd.path + "/camIcon.jpg";
            final File img = new File(path);
            Glide.with(change_icon_bt).load(img)
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .placeholder(R.drawable.default_cam_img)
                    .error(R.drawable.default_cam_img)
                    .into(change_icon_bt);
        }

        // Opens NewHomeCropImage under request 20. onActivityResult case 20 then shows whatever
        // NewHomeMainPage.cropBitmap_new holds. The node map is written to preferences right after
        // the launch call returns.
        change_icon_bt.setOnClickListener( new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewHomeCropImage.class);
                startActivityForResult(intent, 20);
                writeSettingsToFile();
            }
        });

        choose_gallery_radio_btn = newHomeControlInfoBinding.chooseGallery;
        dynamicIconUpdate_radio_btn = newHomeControlInfoBinding.dynamicIconUpdate;
        // The is_use_gallery block below runs second and sets both radios and the icon button
        // again, so it decides the final state. For example, updateIcon 1 with is_use_gallery 1
        // ends with gallery checked and the icon tappable.
        if (1 == cd.updateIcon) {
            change_icon_bt.setEnabled(false);
            dynamicIconUpdate_radio_btn.setChecked(true);
        } else {
            bitmap_for_video_Image = null;
            choose_gallery_radio_btn.setChecked(true);
        }
        if (1 == cd.is_use_gallery) {
            fixedIconImage = NewHomeMainPage.cropBitmap_new;
            change_icon_bt.setEnabled(true);
            dynamicIconUpdate_radio_btn.setChecked(false);
            choose_gallery_radio_btn.setChecked(true);
        } else {
            change_icon_bt.setEnabled(false);
            dynamicIconUpdate_radio_btn.setChecked(true);
            choose_gallery_radio_btn.setChecked(false);
        }

        // Choosing gallery makes the icon tappable for cropping and previews the saved
        // homeImage.png. The on-disk flags do not change until the update button is pressed.
        choose_gallery_radio_btn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
                change_icon_bt.setEnabled(true);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inDither = false;
                opt.inPurgeable = true;
                String path = cd.path + "/" + cd.camId + "homeImage.png";
                final File img = new File(path);
                Glide.with(change_icon_bt).load(img)
                        .signature(new ObjectKey(System.currentTimeMillis()))
                        .error(R.drawable.new_homeedit_change_pic_area)
                        .into(change_icon_bt);
            }
        });

        // Choosing the dynamic icon disables cropping and previews camIcon.jpg.
        dynamicIconUpdate_radio_btn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
                change_icon_bt.setEnabled(false);
                String path = cd.path + "/camIcon.jpg";
                final File img = new File(path);
                Glide.with(change_icon_bt).load(img)
                        .signature(new ObjectKey(System.currentTimeMillis()))
                        .error(R.drawable.default_cam_img)
                        .into(change_icon_bt);
            }
        });
        // Checked state mirrors save_admin. The update button writes it back and clears the saved
        // account and password when it is unchecked.
        save_account_tb = newHomeControlInfoBinding.saveAdminTb;
        if (1 == cd.save_admin) {
            save_account_tb.setChecked(true);
        } else {
            save_account_tb.setChecked(false);
        }
        save_account_tb.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
            }
        });
        RelativeLayout sync_laytou = newHomeControlInfoBinding.syncSpeakerLayout;
        RelativeLayout save_admin_layout = newHomeControlInfoBinding.saveAdminLayout;

        // Tapping creates a TransGatewayDataDialog for cd with false as the third argument; the
        // instance is not kept.
        newHomeControlInfoBinding.exportQrcodeLayout.setOnClickListener(v -> {
            TransGatewayDataDialog exportQRCode = new TransGatewayDataDialog(getActivity(), cd, false);

        });

        // Both rows are hidden, but the update button still reads sync_speaker_tb: checked stores
        // mute_status 0, unchecked stores 1.
        save_admin_layout.setVisibility(View.GONE);
        sync_laytou.setVisibility(View.GONE);
        ToggleButton sync_speaker_tb = newHomeControlInfoBinding.syncSpeakerBtn;
        if (0 == cd.mute_status) {
            sync_speaker_tb.setChecked(true);
        } else {
            sync_speaker_tb.setChecked(false);
        }
        sync_speaker_tb.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
            }
        });

        push_layout = newHomeControlInfoBinding.pushLayout;
        Button push_bt = newHomeControlInfoBinding.pushBt;
        // Opens PushNotificationFragment under request 7 only when isPrivacy is 0 or -1 and a
        // connection exists. Any other isPrivacy shows the privacy toast, and no connectivity
        // returns with no message.
        push_bt.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(_TAG, "cd.isPrivacy =" + cd.isPrivacy);
                if (cd.isPrivacy != 0 && -1 != cd.isPrivacy) {
                    Toast.makeText(getActivity(),
                            R.string.privacy_mode, Toast.LENGTH_SHORT).show();
                } else if (NetworkUtil.getConnectivityStatus(getActivity()) == 0) {
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    startFragmentForResult(R.id.rightFrameLayout, PushNotificationFragment.newInstance(bundle), 7);

                }
            }
        });

        setGeofenceingBtn();

        Button cameraSettings_btn = newHomeControlInfoBinding.streamBt;
        // Opens MobileSettingsFragment under request 6. onActivityResult saves its returned record
        // only on RESULT_OK.
        cameraSettings_btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.getConnectivityStatus(getActivity()) == 0) {
                    return;
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    startFragmentForResult(R.id.rightFrameLayout, MobileSettingsFragment.newInstance(bundle),6);
                }
            }
        });

        Button videoSettings_btn = newHomeControlInfoBinding.videoBt;
        // Opens VideoSettingsSelectionFragment under request 5, handled together with 6 in
        // onActivityResult.
        videoSettings_btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkUtil.getConnectivityStatus(getActivity()) == 0) {
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);

                    startFragmentForResult(R.id.rightFrameLayout, VideoSettingsSelectionFragment.newInstance(bundle),5);
                }
            }
        });

        Button otherSettings_btn = newHomeControlInfoBinding.cameraBt;
        int support_zwave_flag = cd.support_zwave;
        // The button's layout text is replaced by the gateway settings string. It opens
        // OtherSettingsFragment under request 4, whose result is saved without checking
        // resultCode.
        otherSettings_btn.setText(R.string.gatewaysettings);
        otherSettings_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.getConnectivityStatus(getActivity()) == 0) {
                    return;
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    startFragmentForResult(R.id.rightFrameLayout, OtherSettingsFragment.newInstance(bundle),4);
                }
            }
        });

        //一律先隱藏溫度區塊功能
        LinearLayout temperature = newHomeControlInfoBinding.temperatureLayout;
        temperature.setVisibility(View.GONE);
        // The log line reads indexes 0 to 6, so a non-null function_bits must hold at least seven
        // entries.
        if(cd.function_bits!=null) {
            Log.d(_TAG, String.format("cd function bits = [%s] [%s] [%s] [%s] [%s] [%s] [%s]", cd.function_bits[0], cd.function_bits[1], cd.function_bits[2], cd.function_bits[3], cd.function_bits[4], cd.function_bits[5], cd.function_bits[6]));
            // Whenever either of the later two tests holds, the first one does too, so this branch
            // amounts to both low bits of function_bits[0] being set. Example: 0x0B & 0x03 = 3
            // takes this branch, 0x05 falls to the next test, and 0x02 takes neither, so push
            // stays visible.
            if (3 == (cd.function_bits[0] & 0x03) || 7 == (cd.function_bits[0] & 0x07) || 15 == (cd.function_bits[0] & 0xf)) {
                // In the both-bits case the push row is hidden only while
                // NewHomeListPage.device_push_status is non-null.
                if (null != NewHomeListPage.device_push_status) {
                    if(null!= push_layout) {
                        push_layout.setVisibility(View.GONE);
                    }
                }
            } else if ((1 == (cd.function_bits[0] & 0x01))) {
                if(null!= push_layout) {
                    push_layout.setVisibility(View.GONE);
                }
                Log.i(_TAG,"not support Alarm notification");
            }

            if ((1 == cd.support_sdCard) && (0 != (cd.function_bits[0] & 0x01))) {
                Log.i(_TAG,"support SD Card playback!!");
            }

            // Temperature was already hidden above. This else branch additionally hides the
            // divider line when the chart flag or bit 0 of function_bits[1] is missing.
            if(NewHomeListPage.support_temperatur_chart && 1 == (cd.function_bits[1] & 0x01)) {
                Log.i(_TAG,"support Temperature chart!!");
            } else {
                temperature.setVisibility(View.GONE);

                View Line = newHomeControlInfoBinding.line;
                Line.setVisibility(View.GONE);
            }

            // The low nibble must be fully set, e.g. 0x1F & 0xF = 15. The flag changes only the
            // in-memory record until a later save.
            if(15 == (cd.function_bits[0] & 0xf)) {
                cd.support_sd_card_delete = 1;
            }

            // Unlike the flags around it, this is persisted immediately through
            // updateSupportDropBox rather than waiting for the update button.
            if (NewHomeListPage.support_dropbox && Utility.byteToBit(cd.function_bits[1]).get(1)) {
                Log.e(_TAG, "support dropbox = 1 ");
                cd.support_DropBox = 1;
                viewModel.updateSupportDropBox(cd, cd.support_DropBox);
            }

            // Bit 2 of function_bits[1]: for example 0x06 & 0x04 = 4 sets support_1280_800, and
            // 0x03 leaves it unchanged.
            if (4 == (cd.function_bits[1] & 0x04)) {
                cd.support_1280_800 = 1;
            }
        }

        home_name_et = newHomeControlInfoBinding.homeNameEt;
        // The ViewModel watchers are attached here. The callUpdateShow observer at the end of this
        // method reveals update_bt whenever the ViewModel signals.
        home_name_et.addTextChangedListener(viewModel.nameWatcher);

        password_et = newHomeControlInfoBinding.passwordEt;
        password_et.editText.setTransformationMethod(new PasswordTransformationMethod());
        password_et.addTextChangedListener(viewModel.pwWatcher);
        // The baseline for the password-change check in the update listener.
        currentVideoPassword = cd.password;
        update_bt = newHomeControlInfoBinding.updateBtn;
        // INVISIBLE keeps its layout space. Its visibility doubles as the dirty flag that
        // backEvent checks.
        update_bt.setVisibility(View.INVISIBLE);
        // Validates the form, writes every field into cd, stores the record and icon, then closes
        // after a 2-second delay. Each failed check shows a dialog and returns with cd partly
        // updated (mute_status is always set first).
        update_bt.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if( sync_speaker_tb.isChecked() ) {
                    cd.mute_status = 0;
                } else {
                    cd.mute_status = 1;
                }

                // The name must contain a non-space character: "   " has length 3 but trims to 0,
                // so it reaches the cameraName_cannot_be_null dialog at the end.
                if (home_name_et.getText().length() > 0 && home_name_et.getText().trim().length() != 0) {
                    // Counted on the untrimmed text, so trailing spaces count toward the
                    // 20-character limit.
                    if (home_name_et.getText().length() > 20) {
                        new MsgDialog(getActivity(), R.string.home_name_max).Show();
                        return;
                    }

                    // beforeTextChanged saves the old text and cursor position. When the text then
                    // grows by two or more characters, the part from that cursor to the end is
                    // matched against the pattern, and a mismatch restores the old text. resetText
                    // skips the change event caused by that setText. Example: "Cam" with the
                    // cursor at 3 and "!!" pasted gives "Cam!!", "!!" fails, and the field reverts
                    // to "Cam".
                    TextWatcher filternametag = new TextWatcher() {

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!resetText) {
                                int edit_len = (s.toString()).length();
                                if ((edit_len - tmp_str.length()) >= 2) {
                                    String newstr = s.toString().substring(cursorPos, edit_len);
                                    Matcher update_name_matcher = pattern_for_camName.matcher(newstr);
                                    if (!update_name_matcher.matches()) {
                                        resetText = true;
                                        home_name_et.setText(tmp_str);
                                        home_name_et.invalidate();
                                    }
                                }
                            } else {
                                resetText = false;
                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                            if (!resetText) {
                                cursorPos = home_name_et.getSelectionEnd();
                                tmp_str = s.toString();
                            }
                        }

                        public void afterTextChanged(Editable arg0) {
                        }

                    };
                    // Checks the plaintext field length, which must be from 1 to 18 characters.
                    if (password_et.getText().length() <= 0) {
                        new MsgDialog(getActivity(), R.string.password_cannot_be_null).Show();
                        return;
                    } else if (password_et.getText().length() > 18) {
                        new MsgDialog(getActivity(), R.string.Max_password_length_is_18).Show();
                        return;
                    }

                    home_name_et.addTextChangedListener(filternametag);
                    // setPassworxText applies this same AESUtils call to the stored value to get
                    // display text back.
                    cd.password = AESUtils.encryptDecryptString(password_et.getText().getBytes());
                    // A changed password marks NewHomeMainPage.isCurrentVideoPWCorrect and runs
                    // StopCameraConnecttion on cd.
                    if (!cd.password.equals(currentVideoPassword)) {
                        NewHomeMainPage.isCurrentVideoPWCorrect = true;
                        new StopCameraConnecttion().execute(cd);
                    }

                    // from_home starts at 1 and nothing here changes it, so camList is the full
                    // shared list and the loop walks every record.
                    ArrayList<CameraData> camList;
                    if (0 == from_home) {
                        camList = shareData.getCameraListForHome(cd.camId);
                    } else {
                        camList = shareData.camDataArrayList;
                    }

                    int size = 1 == from_home ? shareData.camDataArrayList.size() : camList.size();

                    for (int cnt = 0; cnt < size; cnt++) {
                        CameraData camData;
                        if (1 == from_home) {
                            camData = shareData.camDataArrayList.get(cnt);
                        } else {
                            camData = camList.get(cnt);
                        }

                        // With from_home 0, any case-insensitive match, including the record's own
                        // name, is rejected. With from_home 1 only the next test applies.
                        if (0 == from_home && (home_name_et.getText().toString().equalsIgnoreCase(camData.name))) {
                            new MsgDialog(getActivity(), R.string.camera_name_can_not_be_the_same).Show();
                            home_name_et.setText("");
                            return;
                        } else if (!home_name_et.getText().toString().equalsIgnoreCase(cd.name) && home_name_et.getText().toString().equalsIgnoreCase(camData.name)) {
                            new MsgDialog(getActivity(), R.string.home_name_can_not_be_the_same).Show();
                            home_name_et.setText("");
                            return;
                        }
                    }

                    cd.name = home_name_et.getText().toString();
                    cd.save_admin = save_account_tb.isChecked() ? 1 : 0;
                    cd.updateIcon = dynamicIconUpdate_radio_btn.isChecked() ? 1 : 0;
                    // Turning off save_admin also clears both stored credentials.
                    if (0 == cd.save_admin) {
                        cd.save_account = cd.save_password = "";
                    }

                    if (cd.is_use_gallery != (choose_gallery_radio_btn.isChecked() ? 1 : 0)) {
                        cd.is_use_gallery = choose_gallery_radio_btn.isChecked() ? 1 : 0;
                    }

                    // For the dynamic icon, an existing camIcon.jpg passes bitmap_for_video_Image
                    // along as it is (null unless set earlier). A missing file puts the
                    // new_home2_info drawable in its place.
                    if (0 == cd.is_use_gallery) {
                        String path = cd.path + "/camIcon.jpg";
                        File file = new File(path);
                        if (file.exists()) {
                            NewHomeMainPage.cropBitmap_new = bitmap_for_video_Image;

                        } else {
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inDither = false;
                            opt.inPurgeable = true;
                            bitmap_for_video_Image = BitmapFactory.decodeResource(getResources(), R.drawable.new_home2_info, opt);
                            NewHomeMainPage.cropBitmap_new = bitmap_for_video_Image;
                        }
                    }

                    // path is always reset to the app-private file entry named after camId. mkdir
                    // returns false when the directory already exists, and that result is not
                    // needed.
                    File file = getActivity().getFileStreamPath(cd.camId);
                    cd.path = file.toString();

                    file.mkdir();

                    // On success the record is cached in home_info_map under its camId string and
                    // published as NewHomeMainPage.cd.
                    boolean result = viewModel.updateCameraInfo(cd);

                    if (result) {
                        String camID = "" + cd.camId;
                        shareData.home_info_map.put(camID, cd);
                        NewHomeMainPage.cd = cd;
                        Log.i(_TAG, " update success");
                    } else {
                        Log.i(_TAG, " update failed");
                    }

                    // Compares references: a newly produced crop object becomes the current crop.
                    // In gallery mode the image path is recorded and the file is written on a
                    // background thread so the UI is not blocked.
                    if (null != NewHomeMainPage.cropBitmap_new && NewHomeMainPage.cropBitmap != NewHomeMainPage.cropBitmap_new) {

                        final String image_path = cd.path + "/" + cd.camId + "homeImage.png";
                        NewHomeMainPage.cropBitmap = NewHomeMainPage.cropBitmap_new;

                        if (1 == cd.is_use_gallery) {
                            shareData.home_info_image_path_map.put(cd.camId, image_path);
                            writeSettingsToFile();
                            new Thread() {
                                public void run() {
                                    shareData.saveBitmap(image_path);
                                }
                            }.start();
                        }

                    } else if ((1 == cd.is_use_gallery) && (null != NewHomeMainPage.cropBitmap_new)) {
                        String path = cd.path + "/" + cd.camId + "homeImage.png";
                        File file2 = new File(path);
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inDither = false;
                        opt.inPurgeable = true;
                        if (!file2.exists()) {
                            NewHomeMainPage.cropBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.new_home_info1, opt);
                            NewHomeMainPage.cropBitmap = shareData.getCircleBitmap(NewHomeMainPage.cropBitmap);
                        }
                    }

                    // The 2000 ms delay keeps the loading dialog up before the refresh and back
                    // events are posted and the screen closes. The blur cache entry is removed
                    // immediately, before that delay runs.
                    showLoadingDialog();
                    viewModel.update(cd);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendToRefreshCameraData();
                            sendBackEventByEventBus();
                            dismissAllLoadingDialog();
                            finish();
                        }
                    }, 2000);
                    CameraListActivity.blur_bitmap_map.remove(cd.camId);
                } else {
                    new MsgDialog(getActivity(), R.string.cameraName_cannot_be_null).Show();
                }
            }
        });

        // Tablets hide the back button. Its click listener below is still attached.
        if(SplashScreen.isTablet){
            Button back_btn = newHomeControlInfoBinding.backBtn;
            back_btn.setVisibility(View.GONE);
        }

        Button back_btn = newHomeControlInfoBinding.backBtn;
        back_btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backEvent();
            }
        });

        // When opened with needFocusVideoPWEdit, focus moves to the password field and the soft
        // keyboard is forced visible.
        if(getFragmentBundle ().getBoolean ("needFocusVideoPWEdit",false)){
            home_name_et.editText.clearFocus ();
            password_et.editText.requestFocus ();
            getActivity ().getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // Observed with this fragment as lifecycle owner, so updates arrive only while it is at
        // least started.
        viewModel.callUpdateShow.observe (this,it->{
            Log.e("william","callUpdateShow Call");
            update_bt.setVisibility(View.VISIBLE);
        });
        return newHomeControlInfoBinding.getRoot();
    }

    /**
     * Process-wide shared lists and maps that both save paths read and write.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * Selects which duplicate-name rule the save loops apply. It stays 1 in this class.
     */
    int from_home = 1;

    /**
     * tmp_str, resetText and cursorPos are fields so the anonymous filternametag watchers can read
     * and change them between callbacks.
     */
    String tmp_str;
    boolean resetText;
    int cursorPos = 0;
    /**
     * Blur radius passed to BlurStack.fastblur in backEvent.
     */
    int blur_value = 25;

    /**
     * A visible update_bt means unsaved edits, so it asks whether to save. Yes repeats the update
     * button's checks and writes, but uses NewCameraMainPage's static crops, cropIcon.png and a
     * one-second close. No closes without saving. With no edits it refreshes, signals back and
     * finishes with RESULT_OK.
     */
    private void backEvent(){
        if( View.VISIBLE == update_bt.getVisibility() ) {
            new AlertCustomDialog(getActivity()).setMessage(R.string.do_you_want_save).setPositiveButton( R.string.yes, (dialog, which) -> {
                // The same name and password rules as the update button apply here, but
                // mute_status, credential clearing and the password-change check are not repeated
                // on this path.
                if (home_name_et.getText().length() > 0 && home_name_et.getText().trim().length() != 0) {
                    if (home_name_et.getText().length() > 20) {
                        new MsgDialog(getActivity(), R.string.home_name_max).Show();
                        return;
                    }

                    TextWatcher filternametag = new TextWatcher() {

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!resetText){
                                int edit_len = (s.toString()).length();
                                if ((edit_len - tmp_str.length()) >= 2) {
                                    String newstr = s.toString().substring(cursorPos, edit_len);
                                    Matcher update_name_matcher = pattern_for_camName.matcher(newstr);
                                    if (!update_name_matcher.matches()) {
                                        resetText = true;
                                        home_name_et.setText(tmp_str);
                                        home_name_et.invalidate();
                                    }
                                }
                            }
                            else {
                                resetText = false;
                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            if (!resetText){
                                cursorPos = home_name_et.getSelectionEnd();
                                tmp_str = s.toString();
                            }
                        }

                        public void afterTextChanged(Editable arg0) {}

                    };
                    if (password_et.getText().length() <= 0) {
                        new MsgDialog(getActivity(), R.string.password_cannot_be_null).Show();
                        return;
                    } else if (password_et.getText().length() > 18) {
                        new MsgDialog(getActivity(), R.string.Max_password_length_is_18).Show();
                        return;
                    }
                    home_name_et.addTextChangedListener (filternametag);
                    cd.password = AESUtils.encryptDecryptString (password_et.getText().getBytes());

                    ArrayList<CameraData> camList;
                    if( 0 == from_home ) {
                        camList = shareData.getCameraListForHome( cd.camId );
                    } else {
                        camList = shareData.camDataArrayList;
                    }

                    int size = 1 == from_home ? shareData.camDataArrayList.size() : camList.size();

                    for( int cnt = 0 ; cnt < size; cnt++ ) {
                        CameraData camData;
                        if( 1 == from_home ) {
                            camData = shareData.camDataArrayList.get (cnt);
                        } else {
                            camData = camList.get( cnt );
                        }

                        if( 0 == from_home && ( home_name_et.getText().toString().equalsIgnoreCase( camData.name ) ) ) {
                            new MsgDialog( getActivity(), R.string.camera_name_can_not_be_the_same ).Show();
                            home_name_et.setText("");
                            return;
                        } else if( !home_name_et.getText().toString().equalsIgnoreCase( cd.name ) && home_name_et.getText().toString().equalsIgnoreCase( camData.name ) ) {
                            new MsgDialog( getActivity(), R.string.home_name_can_not_be_the_same ).Show();
                            home_name_et.setText("");
                            return;
                        }
                    }

                    cd.name = home_name_et.getText().toString();
                    cd.save_admin = save_account_tb.isChecked() ? 1 : 0;
                    cd.updateIcon = dynamicIconUpdate_radio_btn.isChecked() ? 1 : 0;
                    if (cd.is_use_gallery != (choose_gallery_radio_btn.isChecked() ? 1 : 0)) {
                        cd.is_use_gallery = choose_gallery_radio_btn.isChecked() ? 1 : 0;
                    }

                    // Unlike the update button, the dynamic icon is passed along here with no file
                    // check.
                    if (0 == cd.is_use_gallery) {
                        NewCameraMainPage.cropBitmap_new = bitmap_for_video_Image;
                    }

                    File file = getActivity().getFileStreamPath(cd.camId);
                    cd.path = file.toString();

                    file.mkdir();

                    boolean result = viewModel.updateCameraInfo (cd);
                    if (result) {
                        String camID = "" + cd.camId;
                        shareData.home_info_map.put(camID, cd);
                        Log.i (_TAG, " update success");
                    } else {
                        Log.i (_TAG, " update failed");
                    }

                    // cropToSave captures the reference before the blur below reassigns the static
                    // field, so the background thread saves the bitmap taken before blurring.
                    if (null != NewCameraMainPage.cropBitmap_new && NewCameraMainPage.cropBitmap != NewCameraMainPage.cropBitmap_new) {
                        final String cropIconPath = cd.path + "/cropIcon.png";
                        NewCameraMainPage.cropBitmap = NewCameraMainPage.cropBitmap_new;
                        if (1 == cd.is_use_gallery) {
                            final Bitmap cropToSave = NewCameraMainPage.cropBitmap;
                            new Thread() {
                                public void run() {
                                    shareData.saveBitmap (cropIconPath, cropToSave);
                                }
                            }.start();
                        }
                        // The blur runs only for isPrivacy 153 together with support_schedule_v2
                        // 1.
                        if (153 == cd.isPrivacy && 1 == cd.support_schedule_v2) {
                        	NewCameraMainPage.cropBitmap = BlurStack.fastblur (change_icon_bt.getContext (), NewCameraMainPage.cropBitmap, blur_value);
						}
                    } else if(1 == cd.is_use_gallery) {
                        final String cropIconPath = cd.path + "/cropIcon.png";
                        File file2 = new File(cropIconPath);
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inDither = false;
                        opt.inPurgeable = true;
                        // When no cropIcon.png exists yet, the current crop is blurred under the
                        // same isPrivacy and schedule condition.
                        if (!file2.exists () && 153 == cd.isPrivacy && 1 == cd.support_schedule_v2) {
							NewCameraMainPage.cropBitmap = BlurStack.fastblur (change_icon_bt.getContext (), NewCameraMainPage.cropBitmap, blur_value);
                        }
					}

                    // Here the refresh and back events go out at once, and only the dialog
                    // dismissal and finish wait 1000 ms.
                    showLoadingDialog ();
                    viewModel.update (cd);
                    sendToRefreshCameraData();
                    sendBackEventByEventBus();
                    // 延遲一秒後關閉自己
                    new Handler().postDelayed(() -> {
                        dismissAllLoadingDialog();
                        finish();
                    }, 1000);
                } else {
                    new MsgDialog( getActivity(), R.string.cameraName_cannot_be_null ).Show();
                }
            }).setNegativeButton( R.string.no, (dialog, which) -> {
            	finish ();
            }).setCancelable( false ).create().show();
        } else {
            // No pending edits: returns RESULT_OK with the intent field as the result data.
            sendToRefreshCameraData();
            sendBackEventByEventBus();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The geofence row is hidden on every device, and the tablet check sets the same value. The
     * button's listener is wired regardless.
     */
    private void setGeofenceingBtn() {

        LinearLayout geofence = newHomeControlInfoBinding.geofenceLayout;
        geofence.setVisibility(View.GONE);
        if(SplashScreen.isTablet) {
            //remove geofence when tablet
            geofence.setVisibility(View.GONE);
        }

        Button goto_geofenceing_page_btn = newHomeControlInfoBinding.geofenceBt;
        goto_geofenceing_page_btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoGeofenceSetting();
            }
        });
    }

    /**
     * Fine location is needed first; on API 29 and above, background location is also needed. A
     * missing grant opens PermissionDialogFragment under request 999, and case 999 in
     * onActivityResult opens GeofenceingActivity. With all grants present, any dialog still tagged
     * by class name is removed, and the activity is started with cd in a "bundleData" bundle.
     */
    private void gotoGeofenceSetting() {
        int check_FINE_LOCATION_Result = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if(check_FINE_LOCATION_Result != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);

            PermissionDialogFragment permissionDialogFragment = PermissionDialogFragment.newInstance(new Bundle());
            startFragmentForResult(R.id.rightFrameLayout,permissionDialogFragment,999);

        }else{//已取得允許

            if(Build.VERSION.SDK_INT>=29){
                if(ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION);

                    PermissionDialogFragment permissionDialogFragment = PermissionDialogFragment.newInstance(new Bundle());
                    startFragmentForResult(R.id.rightFrameLayout,permissionDialogFragment,999);
                }else{//已取得允許
                    if(getActivity ().getSupportFragmentManager ().findFragmentByTag (PermissionDialogFragment.class.getName ())!=null){
                        Fragment permissionDialogFragment= getActivity ().getSupportFragmentManager ().findFragmentByTag(PermissionDialogFragment.class.getName());
                        // commitAllowingStateLoss lets the removal go through even after the
                        // activity's state has been saved.
                        getActivity().getSupportFragmentManager().beginTransaction().remove(permissionDialogFragment).commitAllowingStateLoss();
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CameraData",cd);
                    intent.putExtra("bundleData",bundle);
                    intent.setClass(getActivity(), GeofenceingActivity.class);
                    startActivity(intent);
                }
            }
            else{
                if(getActivity ().getSupportFragmentManager ().findFragmentByTag (PermissionDialogFragment.class.getName ())!=null){
                    Fragment permissionDialogFragment= getActivity ().getSupportFragmentManager ().findFragmentByTag(PermissionDialogFragment.class.getName());
                    getActivity().getSupportFragmentManager().beginTransaction().remove(permissionDialogFragment).commitAllowingStateLoss();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CameraData",cd);
                intent.putExtra("bundleData",bundle);
                intent.setClass(getActivity(), GeofenceingActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Only request 1 is handled. A cancelled request arrives with empty arrays, which the length
     * check skips.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ID: {
                // If request is cancelled, the result arrays are empty.
                Log.e("william","onRequestPermissionsResult GGG");
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoGeofenceSetting();
                }
            }
        }
    }

    /**
     * Request codes match the launches above: 4 other settings, 5 video, 6 stream, 7 push, 20
     * crop, 999 permission dialog. Each branch that takes a record back replaces cd and saves it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch(requestCode) {
            // No resultCode check. A missing data intent throws NullPointerException, which is
            // caught and printed, and cd is left unchanged.
            case 4:
                    try{
                        bundle = data.getExtras();
                        cd = (CameraData) bundle.getSerializable("CameraData");

                        NewHomeMainPage.cd = cd;
                        viewModel.update(cd);
                        sendToRefreshCameraData();
                        // Reloads the password field from the returned record's stored password.
                        setPassworxText();
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    }
                break;

            case 5:
            case 6:
                if (Activity.RESULT_OK == resultCode) {
                    cd = (CameraData) data.getExtras().getSerializable("CameraData");
                    viewModel.updateCameraInfo(cd);
                    sendToRefreshCameraData();
                }
                break;

            case 7:
                if( Activity.RESULT_OK == resultCode ) {
                    Bundle extras = data.getExtras();

                    cd = (CameraData) extras.getSerializable("CameraData");
                    // When set_gmail_account is 1 the returned record is assigned to cd but not
                    // saved. Otherwise its path is reset to the app-private entry before saving.
                    if( 1 != extras.getInt("set_gmail_account") ) {
                        if (null != cd) {
                            File file = getActivity().getFileStreamPath(cd.camId);
                            cd.path = file.toString();
                            viewModel.updateCameraInfo(cd);
                            sendToRefreshCameraData();
                            NewHomeMainPage.cd = cd;
                        } else {
                            Log.e(_TAG, "onActivityResult - EDIT_CAMERA, CameraData is NULL!");
                        }
                    }
                }

                break;

            // Registers a returned record as a new device: its homeId becomes its camId, and it is
            // added to the list and database. After an online-status request, the record is
            // checked again 2 seconds later.
            case 16: {
                if (Activity.RESULT_OK == resultCode) {
                    Bundle bundle = data.getExtras();

                    cd = (CameraData) bundle.getSerializable("CameraData");
                    if(null!=cd) {
                        cd.homeId = cd.camId;
                        showLoadingDialog();
                        shareData.camDataArrayList.add(cd);
                        if (shareData.addCamera2DB(getActivity(), cd)) {
                            sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    dismissAllLoadingDialog();

                                    // The last list entry with a matching camId wins. The new
                                    // CameraData is overwritten on the next line.
                                    int position = 0;
                                    for (int i = 0; i < shareData.camDataArrayList.size(); i++) {
                                        if (shareData.camDataArrayList.get(i).camId.equals(cd.camId)) {
                                            position = i;
                                            cd = new CameraData();
                                            cd = shareData.camDataArrayList.get(position);
                                            Log.i(_TAG, String.format("model id = %d", cd.model_id));
                                        }
                                    }
                                    // Kept only if model_id > 0 and bit 3 of function_bits[1] is
                                    // set, e.g. 0x0C & 0x08 = 8. Otherwise it is deleted from the
                                    // database and list, and an error dialog is shown.
                                    if (0 < cd.model_id && 8 == (cd.function_bits[1] & 0x08)) {
                                        bundle.putSerializable("CameraData", cd);
                                        intent.putExtras(bundle);
                                        setResult(Activity.RESULT_OK, intent);
                                        sendToRefreshCameraData();
                                        sendBackEventByEventBus();
                                        finish();
                                    } else {
                                        shareData.deleteCameraFromDB(cd.camId);
                                        shareData.camDataArrayList.remove(cd);
                                        new MsgDialog(getActivity(), R.string.this_control_have_problem).Show();
                                    }
                                }

                            }, 2000);
                        }
                    }else{
                        Log.e(_TAG,"onActivityResult, CameraData is NULL!");
                        Toast.makeText(getActivity(),"onActivityResult, CameraData is NULL!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // resultCode is not checked; the icon shows whatever crop the crop screen left in the
            // static field.
            case 20:
                if (null != NewHomeMainPage.cropBitmap_new) {
                    change_icon_bt.setImageBitmap(NewHomeMainPage.cropBitmap_new);
                }
                break;
            // Opens GeofenceingActivity whatever result the permission dialog returned.
            case 999:
                Log.e("william","999 in here");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CameraData",cd);
                intent.putExtra("bundleData",bundle);
                intent.setClass(getActivity(), GeofenceingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts RefreshCameraData=true to GatewayMainPageActivity straight on the default EventBus.
     */
    private void sendToRefreshCameraData(){
        EventMessage eventMessage = new EventMessage(NewHomeControlInfoFragment.class.getName(),GatewayMainPageActivity.class.getName());
        eventMessage.putBoolean("RefreshCameraData",true);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Sends a 22-byte UDP datagram to the loopback address on a new thread. It returns 0 at once,
     * before the send happens.
     */
    public static int sendCheckOneCamIDsOnlineStatusRequst( final String camid ) {
        new Thread() {
            public void run() {
                // camid must be non-null with at least 9 bytes. This check only logs, and the copy
                // below always takes bytes 0 to 8.
                if( ( null == camid ) || ( 9 != camid.length() ) )
                    Log.e( _TAG, "sendCheckOneCamIDsOnlineStatusRequst - camid is either null or len isn't 9" );
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    // Layout: indexes 0 to 10 are fixed header bytes, 11 to 19 hold the nine id
                    // bytes, and 20 to 21 are the trailer.
                    byte[] bb = new byte[10 + 9 + 3];
                    bb[0] = (byte) 0xAB;
                    bb[1] = (byte) 0xCD;
                    bb[2] = 0x00;
                    bb[3] = 0x12;
                    bb[4] = 0x01;
                    bb[5] = 0x13;
                    bb[6] = 0x01;
                    bb[7] = 0x01;
                    bb[8] = 0x01;
                    bb[9] = 0x02;
                    bb[10] = 10;
                    System.arraycopy( camid.getBytes(), 0, bb, 11, 9 );
                    bb[20] = 0;
                    bb[21] = (byte) 0xfe;
                    try {
                        InetAddress address = InetAddress.getByName( "127.0.0.1" );
                        DatagramPacket packet = new DatagramPacket( bb, bb.length, address, PORT );
                        try {
                            socket.send( packet );
                            // Closing here and again in finally is harmless, since closing an
                            // already closed DatagramSocket has no effect.
                            socket.close();
                            if( NewHomeListPage.Debug_only )
                                Log.i( _TAG, String.format( "Get CamID %s online status request sent!", camid ) );
                        }
                        catch( IOException ie ) {
                            Log.e( _TAG, "IOException, ie = " + ie.toString() );
                        }
                    }
                    catch( UnknownHostException uhe ) {
                        Log.e( _TAG, "UnknownHostException, uhe = " + uhe.toString() );
                    }
                }
                catch( SocketException se ) {
                    Log.e( _TAG, "SocketException = " + se.toString() );
                }
                finally {
                    if( null != socket )
                        socket.close();
                }
            }
        }.start();
        return 0;
    }

    /**
     * Destination port for the loopback datagram.
     */
    static final int PORT = 6037;

    /**
     * Serializes shareData.nodeID_map into SharedPreferences, using the same name for the file and
     * the key, in private mode (0). If serialization throws IOException, the put is skipped but
     * commit still runs, and commit writes synchronously.
     */
    public void writeSettingsToFile() {
        SharedPreferences settings = getActivity().getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", 0);
        SharedPreferences.Editor editor = settings.edit();
        try {
            editor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
        } catch (IOException e) {
            Log.i("Qoo", e.getMessage());
        }
        editor.commit();
    }

    /**
     * Turns the stored password back into text through the same AESUtils call used when saving.
     * Setting the field also triggers pwWatcher.
     */
    private void setPassworxText(){
        password_et.setText(AESUtils.encryptDecryptString(cd.password.getBytes()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
