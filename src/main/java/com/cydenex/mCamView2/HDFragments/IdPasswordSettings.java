/*
 * Shows a form for a camera's name, 9-digit id and password, plus streaming, icon-update and
 * save-admin toggles, then hands the edited CameraData back through setResult. onCreateView reads
 * the "CameraData" and "Home" arguments, fills the fields and decides whether this is a new entry
 * or an edit. The OK listener checks the input, including Realm lookups in checkCameraDataIsValid,
 * and copies the fields into cd. It creates a per-id directory when needed and finishes. cd,
 * old_camid, edit_entry and from_home are set in onCreateView and read later by the OK listener
 * and the Realm check. onActivityResult with request code 0 can fill the id field from a "camID"
 * extra.
 */
package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.mCamView2.databinding.IdPasswordSettingsBinding;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Directory;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsAdminLogData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdPasswordSettings extends SVFragment {

	private static final String _TAG = "IdPasswordSettings";

	private IdPasswordSettingsBinding binding;

	private InputMethodManager imm;
	Bundle bundle;
	ClearableEditText camName_et;
	ClearableEditText camID_et;
	ClearableEditText password_et;
	CameraData cd;
	RelativeLayout  camNameLayout, camIdLayout, 
	                pwLayout, updateIcon_layout, 
	                streamLayout, saveAdminLayout;
	View v_id, v_name, v_pw, v_updateIcon, 
	     v_stream, v_saveAdmin;
	ToggleButton streamingType_btn;
	ToggleButton dynamicIconUpdate_btn;
	String c2dm_registerid;
	/**
	 * True only outside the home flow when the incoming camera has a non-empty name. It lets the
	 * Realm checks ignore the record being edited and makes a save with an unchanged id keep the
	 * existing directory.
	 */
	boolean edit_entry = false;
	/**
	 * Id the camera had when the screen opened. It stays null when no CameraData argument arrives.
	 */
	String old_camid = null;
	/**
	 * Stays -1 unless a CameraData argument supplies a value. It is copied unchanged into
	 * cd.support_sdCard on save, so a new entry saves -1.
	 */
	int suport_SD = -1;
	boolean support_qr_code = false;
	OtherSettingsAdminLogData osald;
	/**
	 * Shared by the watcher callbacks so that the text change caused by their own revert is not
	 * checked again.
	 */
	boolean resetText;
	/**
	 * Saved admin credentials from the incoming CameraData. They are written back only while the
	 * save-admin toggle is on.
	 */
	String cam_save_account, cam_save_pw;
	
	/**
	 * Instantiate a new fragment
	 *
	 * @param bundle fragment arguments
	 * */
	public static IdPasswordSettings newInstance(Bundle bundle) {
		// onCreateView reads this bundle under the keys "CameraData" (serializable) and "Home"
		// (int).
		IdPasswordSettings f = new IdPasswordSettings();
		f.setArguments(bundle);
		return f;
	}

    @Override
    public void onBackPressed() {
        // Hides the keyboard for all three fields and calls finish before the superclass handles
        // the press, without setting a result.
        backEvent();
        super.onBackPressed();
    }

    public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {

		binding = IdPasswordSettingsBinding.inflate(inflater);
		setSVFragmentView(binding.getRoot());
		setupCustomTextFont(binding.relayout);

		camName_et = findViewById(R.id.cameraName_editText);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		camName_et.requestFocus();
		bundle = getArguments();
		// The OK listener reads these three local toggles, not the fields with the same names.
		ToggleButton save_account_tb = findViewById(R.id.sava_admin_account_tb);
		ToggleButton streamingType_btn = findViewById(R.id.streamingTypeBtn_idPasswd);
		ToggleButton dynamicIconUpdate_btn = findViewById(R.id.dynamicIconUpdateBtn_idPasswd);
		camNameLayout = findViewById(R.id.cameraName_layout);
		camIdLayout = findViewById(R.id.camId_idPasswd_layout);
		pwLayout = findViewById(R.id.password_idPasswd_layout);
		updateIcon_layout = findViewById(R.id.dynamicIconUpdate_idPasswd_layout);
		streamLayout = findViewById(R.id.streamingType_idPasswd_layout);
		saveAdminLayout = findViewById(R.id.sava_admin_account_layout);

		TextView camID_tv = findViewById(R.id.camId_idPasswd);
		TextView password_tv = findViewById(R.id.password_idPasswd);
		
		v_name = findViewById(R.id.View00);
		v_id = findViewById(R.id.View01);
		v_pw = findViewById(R.id.View02);
		v_updateIcon = findViewById(R.id.View03);
		v_stream = findViewById(R.id.View04);
		v_saveAdmin = findViewById(R.id.View05);
		
		TextView streaming_tv = findViewById(R.id.streamingType_idPasswd);
		streaming_tv.setSelected(true);
		TextView save_admin_account_tv = findViewById(R.id.sava_admin_account);
		save_admin_account_tv.setSelected(true);
		TextView icon_tv = findViewById(R.id.dynamicIconUpdate_idPasswd);
		icon_tv.setSelected(true);

		camID_et = findViewById(R.id.camId_editText);
		TextView title = findViewById(R.id.textView1);
		
		// The same filter and input type are applied again in the OK listener and in
		// onActivityResult.
		camID_et.setFilters(9);
		camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		password_et = findViewById(R.id.password_editText);
		// The save-admin row is hidden, but its toggle state is still loaded below and saved by
		// the OK listener.
		saveAdminLayout.setVisibility(View.GONE);

		password_et.setTransformationMethod(new PasswordTransformationMethod());

		if (bundle != null) {
			cd = (CameraData) bundle.getSerializable("CameraData");
			// Bundle.getInt returns 0 when "Home" is missing, which turns on the name-uniqueness
			// check in checkCameraDataIsValid.
			from_home = bundle.getInt("Home");
    		if (cd != null) {
    			suport_SD = cd.support_sdCard;
    			cam_save_account = cd.save_account;
    			cam_save_pw =  cd.save_password;
    			camName_et.setText(cd.name);
    			old_camid = cd.camId;
    			camID_et.setText(old_camid);
    			
    			// The stored password goes through AESUtils.encryptDecryptString before display,
    			// and the OK listener passes the entered text through the same call before storing
    			// it.
    			password_et.setText(AESUtils.encryptDecryptString(cd.password));
    			
    			if (NewHomeListPage.Debug_only == true) {
					Log.d("ippassword == ", "ippassword ==%d " + cd.model_id);
				}
    			// For these model ids the streaming toggle and its label are hidden. The OK
    			// listener repeats this list and forces streamingType 0 for them, so both lists
    			// must stay in step. Other models show the toggle checked when streamingType is 0.
    			if ( cd.model_id == 101
    					|| cd.model_id == 102 
    					|| cd.model_id == 26
    					|| cd.model_id == 25
    					|| cd.model_id == 24
    					|| cd.model_id == 23
    					|| cd.model_id == 132
    					|| cd.model_id == 113
					    || cd.model_id == 114
					    || cd.model_id == 131
    					|| cd.model_id == 133
    					|| cd.model_id == 134
                        || cd.model_id == 135
                        || cd.model_id == 136
    					|| cd.model_id == 151
                        || cd.model_id == 152
    					|| cd.model_id == 142
    					|| cd.model_id == 141
					    || cd.model_id == 111
						|| cd.model_id == 112
						|| cd.model_id == 121
						|| cd.model_id == 110) {
    					streamingType_btn.setVisibility(View.GONE);
    					streaming_tv.setVisibility(View.GONE);
    			} else {
    				streamingType_btn.setChecked(cd.streamingType == 0);
    			}
    			// Only the value 1 checks the toggle; any other value leaves it unchecked.
    			if (1 == cd.updateIcon)
    				dynamicIconUpdate_btn.setChecked(true);
    			else
    				dynamicIconUpdate_btn.setChecked(false);

    			if (1 == cd.save_admin)
				    save_account_tb.setChecked(true);
				else
					save_account_tb.setChecked(false);

                // Home flow: the screen uses the manual-input title, hides the icon-update row and
                // treats the entry as new, so saving always creates a directory.
                if (1 == from_home) {
    				title.setText(R.string.manual_input);
    				updateIcon_layout.setVisibility(View.GONE);
    				v_updateIcon.setVisibility(View.GONE);
    				edit_entry = false;
    			} else {
    				// For example, a camera whose name is "" opens with the edit title but is
    				// still saved as a new entry.
    				if (cd.name != null && !cd.name.equalsIgnoreCase(""))
    					edit_entry = true;
    				else
    					edit_entry = false;
    				title.setText(R.string.conmenu_edit_camid_password);
    				title.setTextSize(14.0f);
    			}
    		} else {
    			// Without CameraData a blank CameraData is edited, and edit_entry and old_camid
    			// stay false and null.
    			title.setText(R.string.manual_input);
    			cd = new CameraData();
    		}
		} else {
			title.setText(R.string.manual_input);
			cd = new CameraData();
		}
		Button ok_btn = findViewById(R.id.ok_idPasswd);
		ok_btn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
                MsgDialog msgObj;

                // A name of three spaces has length 3 but trimmed length 0, so it is rejected.
                // Names over 20 characters are rejected next.
                if (camName_et.getText().length() <= 0 || camName_et.getText().trim().length() == 0) {
                    new MsgDialog(getActivity(), R.string.cameraName_cannot_be_null).Show();
                    return;
                } else if(camName_et.getText().length() > 20){
                    new MsgDialog(getActivity(), R.string.home_name_max).Show();
                    return;
                }

                // beforeTextChanged records the cursor and the text before each change.
                // onTextChanged then checks only growth of two or more characters. For example,
                // pasting "xyz" at the end of "ab" gives length 5, so the substring from cursor 2,
                // "xyz", must match pattern_for_camName, or the text reverts to "ab".
                TextWatcher textWatcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                        if (resetText == false) {
                            int len = s.toString().length();
                            // only multi-character insertions (e.g. pastes) are checked
                            if ((len - tmp_str.length()) < 2)
                                return;
                            String inputStr = s.toString().substring(cursorPos, len);
                            Matcher matcher = pattern_for_camName.matcher(inputStr);
                            if (!matcher.matches()) {
                                // setText calls this watcher again. The flag makes
                                // beforeTextChanged skip recording and makes the next
                                // onTextChanged only clear the flag.
                                resetText = true;
                                camName_et.setText(tmp_str);
                                camName_et.invalidate();
                            }
                        } else {
                            resetText = false;
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                        if (resetText == false) {
                            cursorPos = camName_et.getSelectionEnd();
                            tmp_str = s.toString();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                    }

                };

				Log.i(_TAG, "cam name = " + camName_et.getText().toString());
				camName_et.addTextChangedListener(textWatcher);
				
				imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0);
				
				camID_et = findViewById(R.id.camId_editText);
				camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				camID_et.setFilters(9);

				// These two ids are rejected outright, before the length and validity checks.
				if(camID_et.getText().toString().equals("000000000")){
					new MsgDialog(getActivity(), R.string.this_camID_does_not_exist).Show();
					return;
				}

				if(camID_et.getText().toString().equals("111111111")){
					new MsgDialog(getActivity(), R.string.this_camID_does_not_exist).Show();
					return;
				}

				// The id must be exactly 9 characters. For example, "12345678" is rejected here.
				if( 9 != camID_et.getText().length() ) {
					new MsgDialog(getActivity(), R.string.camId_must_be_9_digits_long_numeric_value).Show();
					return;
				}
				
				// A failed CameraUtils check shows the same "does not exist" message as the two
				// fixed ids above.
				if (!CameraUtils.checkCameraIdIsVaild(camID_et.getText())) {
					new MsgDialog(getActivity(), R.string.this_camID_does_not_exist).Show();
					return;
				}

				// checkCameraDataIsValid shows its own dialog on a duplicate, so the listener only
				// needs to return.
				if (checkCameraDataIsValid() == false)
					return;

				imm.hideSoftInputFromWindow(camID_et.getWindowToken(), 0);

				ClearableEditText passwd_et = findViewById(R.id.password_editText);
				
				// Only an empty password is rejected; a password of spaces passes.
				if( passwd_et.getText().length() <= 0 ) {
					msgObj = new MsgDialog(getActivity(), R.string.password_cannot_be_null);
					msgObj.Show();
					return;
				}

				imm.hideSoftInputFromWindow(passwd_et.getWindowToken(), 0);

				// cd is changed only after every check passes, so a rejected press leaves it
				// untouched.
				cd.name = camName_et.getText();
				cd.camId = camID_et.getText();
				cd.password = AESUtils.encryptDecryptString(passwd_et.getText());

				// When no registration id is available, cd keeps whatever registerId it already
				// had.
				c2dm_registerid = SplashScreen.registrationId ;
				
				if (c2dm_registerid != null) {
					cd.registerId = c2dm_registerid;
					Log.i(_TAG, "id add_ c2dm_registerid ==" + c2dm_registerid);
				} else {
					Log.i(_TAG, "registerid is null");
				}
				
				if (cd.model_id == 101
						|| cd.model_id == 102
						|| cd.model_id == 26
						|| cd.model_id == 25
						|| cd.model_id == 24
						|| cd.model_id == 23
						|| cd.model_id == 113
						|| cd.model_id == 114
						|| cd.model_id == 132
					    || cd.model_id == 131
						|| cd.model_id == 133
						|| cd.model_id == 134
                        || cd.model_id == 135
                        || cd.model_id == 136
						|| cd.model_id == 151
                        || cd.model_id == 152
						|| cd.model_id == 142
						|| cd.model_id == 141
						|| cd.model_id == 111
						|| cd.model_id == 112
						|| cd.model_id == 121
						|| cd.model_id == 110) {
					// Listed models always save 0. Others save 0 when the toggle is checked and 1
					// when it is not.
					cd.streamingType = 0;
				} else {
					cd.streamingType = (streamingType_btn.isChecked()) ? 0 : 1;
				}

				if (dynamicIconUpdate_btn.isChecked())
					cd.updateIcon = 1;
				else
					cd.updateIcon = 0;

				cd.support_sdCard = suport_SD;

				if (save_account_tb.isChecked()) {
					cd.save_admin = 1;
				} else {
				    cd.save_admin = 0;
				}

                // With save-admin on, the credentials that came in are kept; with it off, both are
                // cleared to null.
                if (cd.save_admin == 1) {
                    cd.save_account = cam_save_account;
                    cd.save_password = cam_save_pw;
                } else {
                    cd.save_admin = 0;
                    cd.save_account = null;
                    cd.save_password = null;
                }

				// A new entry always gets a directory. An edit with a changed id (compared
				// case-insensitively) first removes the old id's directory. For example, changing
				// 123456789 to 987654321 removes the "123456789" directory in the app's files dir,
				// creates "987654321" and points cd.path at it. An edit that keeps its id leaves
				// cd.path as it was.
				boolean renew_tempdir = false;
				File camDir = null;

				if (edit_entry) {
					if (!old_camid.equalsIgnoreCase(cd.camId)) {
						renew_tempdir = true;
						Directory.remove(getActivity().getFileStreamPath(old_camid));
					}
				} else {
					renew_tempdir = true;
				}
				
				if (renew_tempdir) {
					camDir = getActivity().getFileStreamPath(cd.camId);
					cd.path = camDir.toString();
					camDir.mkdir();	
				}
				// The arguments bundle field is replaced here by the result bundle.
				bundle = new Bundle();
				bundle.putSerializable("CameraData", cd);
				Log.e(_TAG, "cd.model_id = " + cd.model_id);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				// cd is packed under "CameraData" and passed to setResult with RESULT_OK before
				// finish.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		Button cancel_btn = findViewById(R.id.cancel_idPasswd);
		cancel_btn.setSelected(true);
		cancel_btn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel leaves without calling setResult.
				backEvent();
			}
		});

		return binding.getRoot();
	}
	
	/**
	 * cursorPos and tmp_str carry the cursor position and previous text from beforeTextChanged to
	 * onTextChanged.
	 */
	int cursorPos = 0;
	/**
	 * Matcher.matches in the watcher requires pasted text to match this whole pattern, not just
	 * part of it.
	 */
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	Pattern pattern_for_camName = Pattern.compile(reg);
	String tmp_str;
	/**
	 * Comes from the "Home" argument. 1 selects manual-input mode, and 0 makes
	 * checkCameraDataIsValid check name uniqueness.
	 */
	int from_home = 0;
	ZwaveShareData sd = ZwaveShareData.instance();

	private void backEvent() {
        // The fields are looked up again so the keyboard is hidden from each field's own window
        // token before finish.
        camName_et = findViewById(R.id.cameraName_editText);
        imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0);
        camID_et = findViewById(R.id.camId_editText);
        imm.hideSoftInputFromWindow(camID_et.getWindowToken(), 0);
        ClearableEditText passwd_et = findViewById(R.id.password_editText);
        imm.hideSoftInputFromWindow(passwd_et.getWindowToken(), 0);
        finish();
    }

	/**
	 * Opens the default Realm in try-with-resources, so it is closed on every return. Returns
	 * false after showing a dialog for a duplicate name or id. Any exception also returns false,
	 * with no dialog.
	 */
	private boolean checkCameraDataIsValid() {
		try (Realm realm = Realm.getDefaultInstance()) {
			if (from_home == 0) {
				// The name must not match any stored camera exactly. When editing, the record with
				// old_camid is excluded so the camera may keep its own name.
				RealmQuery<CameraInfo> nameQuery = realm.where(CameraInfo.class).equalTo("name", camName_et.getText());
				if (edit_entry)
					nameQuery = nameQuery.notEqualTo("camId", old_camid);
				long camcount = nameQuery.findAll().size();
				if (camcount > 0) {
					new MsgDialog(getActivity(), R.string.camera_name_can_not_be_the_same).Show();
					return false;
				}
			}

			// Any other stored camera with the same id blocks the save; the entry being
			// edited may keep its own id. The message names that camera.
			long camidcount = realm.where(CameraInfo.class).equalTo("camId", camID_et.getText()).findAll().size();
			// For example, editing 123456789 and keeping that id passes even though one record
			// matches. Changing it to an id stored under another camera fails.
			if (camidcount > 0 && !(edit_entry && camID_et.getText().equals(old_camid))) {
				CameraInfo cm = realm.where(CameraInfo.class).equalTo("camId", camID_et.getText()).findFirst();
				String temp = getString(R.string.thisidhasalreadybeenadded) + "\n (" + cm.getName() + ")";
				new AlertCustomDialog(getActivity())
						.setTitle(R.string.error)
						.setMessage(temp)
						.setPositiveButton(R.string.ok, (dialog, which) -> {

					})
						.create()
						.show();
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
            super.onDestroy();
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Bundle extras;
		String camID = null;
		
		// Only request code 0 is handled. The id comes from the "camID" extra.
		if (requestCode == 0) {
			if (intent != null) {
				extras = intent.getExtras();
				if (extras != null) {
					camID = extras.getString("camID");
					int camID_len = camID.length();

					camName_et = findViewById(R.id.cameraName_editText);
					
					camID_et = findViewById(R.id.camId_editText);
					camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					camID_et.setFilters(9);
					
					// A 9-character id replaces the id field and fills the name with that id only
					// when the name is empty. Any other length shows a toast and leaves both
					// fields alone.
					if( 9 == camID_len ) {
						if (camName_et.getText().length() <= 0) {
							camName_et.setText(camID);
						}

						camID_et.setText(camID);					
						
					} else {
						Toast.makeText(getActivity(), R.string.camId_must_be_9_digits_long_numeric_value, Toast.LENGTH_SHORT).show();
					}	
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	
	}
	
	/**
	 * Copies all of src into dst with FileChannel.transferTo from position 0. FileOutputStream
	 * truncates dst first, so any earlier content is replaced.
	 */
	public void copy(File src, File dst) throws IOException {
		FileInputStream in = new FileInputStream(src);
		FileOutputStream out = new FileOutputStream(dst);
		  
	    FileChannel inChannel = in.getChannel();
	    FileChannel outChannel = out.getChannel();
	    inChannel.transferTo(0, inChannel.size(), outChannel);
	    
	    in.close();
		out.close();
	}
}
