package com.cydenex.mCamView2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.LiveLoadingWheel;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener,OnChartValueSelectedListener {
	private LiveLoadingWheel dialog;
	/**
	 * Matches case 1 of onCreateDialog.
	 */
	private static final int set_password_dialog = 1;

	/**
	 * Sent as byte 8 of the online-status request.
	 */
	public static int settings_channel_number=13;

	private ProgressDialog mCustomProgressDialog;

	/**
	 * Static, so the recording state is shared by every instance of this activity.
	 */
	private static boolean	isRecording=false;

	/**
	 * Static and shared across instances. It is released on disconnect and set to null when most
	 * dialogs are created.
	 */
	static AudioTrack audioPlayer = null;

	CameraData cd;

	private int mProgress;
	private Handler mProgressHandler;
	int percentage;
	View view;

	ProgressDialog mDialog2;

	TextView debug_nat;

	/**
	 * Big-endian: the highest byte goes first. For example, 258 gives {0, 0, 1, 2}, and -1 gives
	 * four 0xff bytes.
	 */
	public byte[] toByteArray(int value){
		byte[] ret = new byte[4];
		for (int x = 3; x > -1; x--){
			ret[x] = new Integer(value & 0xFF).byteValue();
			value = (value >> 8);
		}
		return ret;
	}
	int record_status=0;

	String path;

	private void prepareConnection(){
		if( null!=dialog ) {
			// The handler is only created when the loading wheel exists. Otherwise mmHandler keeps
			// its previous value.
			mmHandler = new android.os.Handler() {
                public void handleMessage(android.os.Message msg) {
                    switch(msg.what) {
                    case 242:
						try {
							if (audioPlayer != null) {
								audioPlayer.flush();
								audioPlayer.stop();
								audioPlayer.release();
								audioPlayer = null;
							}
						}catch (IllegalStateException e) {
							e.printStackTrace();
						}catch (Exception ignored){}
                        // Setting end keeps prepareConnection from showing the loading wheel
                        // again.
                        end = true;

                        // An active recording is handed to support_recording. The stopConnection
                        // call is then delayed 500 ms so that task can start first.
                        if(1==record_status){
                            record_status=0;
							path = getFileStreamPath(cd.camId).toString();
                            new support_recording().execute(cd.camId);
                            isWaitRecording=true;
                        }
                        if (isRecording){
                        	stopRecording();
						}
						if(isWaitRecording){
							new Handler().postDelayed(() -> LiveVideoActivity.this.stopConnection(), 500);
						}else{
							stopConnection();
						}
						// The disconnect message is skipped while the change-password or
						// disconnect dialog is already on screen.
						if (show_change_pw==false && !show_disconnect_dialog) {
                            showFailDialog(getResources().getString(R.string.lvideo_disconnected));
                        }
                        break;
                    case 232:{
                        reconnect_count++;
                        debug_nat.setText(String.format("reconnect count = %d", reconnect_count));
                    }
                        break;
					default: {
                    }
                    break;
                    }
                    super.handleMessage(msg);
                }
            };
		}
		if( null!=dialog ) {
			try {
				// The wheel is not shown once the stream has ended or the activity is finishing.
				if (end == false && !isFinishing())
					dialog.show();
			} catch (NullPointerException npe) {
				Log.i("LiveVideoActivity", npe.toString());
			}
		}
	}
	private void showConnectionFail()
	{
		showFailDialog(getResources().getString(R.string.lvideo_connection_failed));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The loading wheel is closed before any managed dialog is built, so the two never show
		// together.
		if (dialog!=null && dialog.isShowing()) dialog.dismiss();
		// Every dialog except the local-video hint clears the buffer flag and drops the shared
		// audio player reference.
		if(id!=12){
			show_buffer_progress=false;
			audioPlayer=null;
		}
		switch (id)
		{
			case 5:{
				mCustomProgressDialog = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
				mCustomProgressDialog.setCancelable(false);
				mCustomProgressDialog.setTitle(R.string.upgrade_in_progress_please_do_not_close);
				mCustomProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mCustomProgressDialog.setMax(100);
				return mCustomProgressDialog;
			}
			case 1: {
				LayoutInflater factory_hr = LayoutInflater.from(this);
				View textbox_view = factory_hr.inflate(R.layout.set_password_dialog, null);
				final EditText adminpw =  textbox_view.findViewById(R.id.set_ipcam_password);
				final EditText adminpw_confirm =  textbox_view.findViewById(R.id.set_ipcam_password_confirm);
				return new AlertDialogiOSLike(this)
						.setView(textbox_view)
						.setCancelable(false)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								new_IPCPW = adminpw.getText().toString().trim();
								new_IPCPW_confirm = adminpw_confirm.getText().toString();

								// Rules: the trimmed password must not be empty, neither field may
								// exceed 18 characters, and the fields must match. The
								// confirmation is compared untrimmed. Each warning reopens this
								// dialog when dismissed.
								if (new_IPCPW.length()==0) {
									MsgDialog mdlg_CamPW = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_video_pw_not_empty, false, R.string.ok, (dlg, arg1) -> { showKeyboard(); showDialog(set_password_dialog); });
									try {
										mdlg_CamPW.Show();
									} catch (WindowManager.BadTokenException e) {
										Log.i("LiveVideoActivity", "BadTokenException" + e);
									}
								} else if(new_IPCPW.length()>18||new_IPCPW_confirm.length()>18){
									MsgDialog mdlg_CamPW = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_video_pw_too_long, false, R.string.ok, (dlg, arg1) -> { showKeyboard(); showDialog(set_password_dialog); });
									try {
										mdlg_CamPW.Show();
									} catch (WindowManager.BadTokenException e) {
										Log.i("LiveVideoActivity", "BadTokenException" + e);
									}
								}
								else if(new_IPCPW.equals(new_IPCPW_confirm)&&!new_IPCPW.equals(defalutPassword))
								{
									new SetOtherSettingsAdminlogTask().execute(cd.camId);
								}
								else {
									// "ipcam" gets its own message. Any other mismatch, or a match
									// equal to defalutPassword, shows the confirmation error.
									if(new_IPCPW.equals("ipcam"))
									{
										MsgDialog mdlg_CamPW = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.gen_please_change_password_to_something_other_tnan, false, R.string.ok, (dlg, arg1) ->
										{
											showKeyboard();
											showDialog(set_password_dialog);
										});
										try
										{
											mdlg_CamPW.Show();
										}
										catch (WindowManager.BadTokenException e)
										{
											Log.i("LiveVideoActivity", "BadTokenException" + e);
										}
									}
									else
									{
										MsgDialog mdlg_CamPW = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_login_pwConfirm_error, false, R.string.ok, (dlg, arg1) ->
										{
											showKeyboard();
											showDialog(set_password_dialog);
										});
										try
										{
											mdlg_CamPW.Show();
										}
										catch (WindowManager.BadTokenException e)
										{
											Log.i("LiveVideoActivity", "BadTokenException" + e);
										}
									}
								}

								InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								m.hideSoftInputFromWindow(adminpw.getWindowToken(), 0);
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								m.hideSoftInputFromWindow(adminpw.getWindowToken(), 0);
								System.runFinalization();
								Runtime.getRuntime().gc();
								System.gc();
								finish();
							}
						}).create();
			}
			case 2: {
				LayoutInflater factory = LayoutInflater.from(this);
				View textbox_view = factory.inflate(R.layout.authentication_dialog, null);
				final EditText auth_admin_account =  textbox_view.findViewById(R.id.username_edit);
				final EditText auth_admin_pw =  textbox_view.findViewById(R.id.password_edit);
				return new AlertDialogiOSLike(this).setTitle(R.string.authentication).setView(textbox_view).setCancelable(false)
						.setPositiveButton(R.string.ok, (dialog, whichButton) -> {
							Admin_data[0]= auth_admin_account.getText().toString();
							Admin_data[1]= auth_admin_pw.getText().toString();
							if(!Admin_data[0].equals("")) {
								// showDialog(5) must come first, because mCustomProgressDialog is
								// only created in onCreateDialog case 5.
								showDialog(5);
								mProgress=percentage;
								mCustomProgressDialog.setProgress(0);
								mProgressHandler.sendEmptyMessage(0);
							}
							else
							{
								MsgDialog mdlg_acct_not_existed = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.authnotnull, false, R.string.ok, (dlg, arg1) ->
								{
									showDialog(2);
								});
								try
								{
									mdlg_acct_not_existed.Show();
								}
								catch (WindowManager.BadTokenException e)
								{
									Log.i("LiveVideoActivity", "BadTokenException" + e);
								}
							}
							InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							m.hideSoftInputFromWindow(auth_admin_account.getWindowToken(), 0);
						}
						).setNegativeButton(R.string.cancel, (dialog, whichButton) -> {
							System.runFinalization();
							Runtime.getRuntime().gc();
							System.gc();
							finish();
						}).create();
			}
			case 6:{
				mDialog2=new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
				mDialog2.setCancelable(false);
				mDialog2.setMessage(getString(R.string.admin_reboot));
				// After 45 seconds the reboot dialog closes and the activity finishes, whatever
				// state the camera is in.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mDialog2.dismiss();
						end=true;
						System.runFinalization();
						Runtime.getRuntime().gc();
						System.gc();
						finish();

					}
				}, 45000);
				return mDialog2;
			}
			case 8:{
				LayoutInflater factory = LayoutInflater.from(this);
				View textbox_view = factory.inflate(R.layout.authentication_dialog, null);
				final EditText auth_admin_account =  textbox_view.findViewById(R.id.username_edit);
				final EditText auth_admin_pw =  textbox_view.findViewById(R.id.password_edit);
				return new AlertDialogiOSLike(this).setTitle(R.string.authentication).setView(textbox_view).setCancelable(false)
						.setPositiveButton(R.string.ok, (dialog, whichButton) -> {
							// Both fields pass through AESUtils before they are stored in
							// Admin_data and checked for empty.
							Admin_data[0]= AESUtils.encryptDecryptString(auth_admin_account.getText().toString().getBytes());
							Admin_data[1]= AESUtils.encryptDecryptString(auth_admin_pw.getText().toString().getBytes());
							if(cd!=null) {
								if(!(Admin_data[0] == null || Admin_data[0].equals(""))) {
									new GetOtherSettingsSupportinfoTask().execute(cd.camId);
								}
								else {
									MsgDialog mdlg_acct_not_existed = new MsgDialog(this, R.string.error, R.string.authnotnull, false, R.string.ok, (dlg, arg1) ->
									{
										showDialog(8);
									});
									try {
										mdlg_acct_not_existed.Show();
									} catch (WindowManager.BadTokenException e) {
										Log.i("LiveVideoActivity", "BadTokenException" + e);
									}
								}
							}else{
								Log.e("LiveVideoActivity", "Error - CameraData is NULL");
							}
							InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							m.hideSoftInputFromWindow(auth_admin_account.getWindowToken(), 0);
						}
						).setNegativeButton(R.string.cancel, (dialog, whichButton) -> {
							InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							m.hideSoftInputFromWindow(auth_admin_account.getWindowToken(), 0);
						}).create();
			}
			case 12:{
				LayoutInflater lay = LayoutInflater.from(this);
				final View textbox = lay.inflate(R.layout.show_video_local_dialog, null);
				CheckBox no_show_dialog =  textbox.findViewById(R.id.no_show_dialog);
				TextView player_1 =  textbox.findViewById(R.id.player_1);
				ImageSpan imageSpan = new ImageSpan(this, R.drawable.btn_playback);
				// The resource text must contain "zzz". The marker is removed, and the image span
				// covers the one character that then sits at its former index. Without the marker,
				// indexOf gives -1 and setSpan throws.
				SpannableString spannableString = new SpannableString(getResources().getString(R.string.show_video_local_dialog).replaceAll("zzz",""));
				spannableString.setSpan(imageSpan, getResources().getString(R.string.show_video_local_dialog).indexOf("zzz"), getResources().getString(R.string.show_video_local_dialog).indexOf("zzz") + 1,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				player_1.setText(spannableString);
				return new AlertDialogiOSLike(this)
						.setView(textbox)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(no_show_dialog.isChecked()) {
									AppUtils.noShowDialog(LiveVideoActivity.this);
								}
							}
						}).setCancelable(false).create();
			}
		}
		return null;
	}
	String new_IPCPW=null,new_IPCPW_confirm=null;
	String[] Admin_data=new String[2];
	Handler mmHandler=null;
	Handler mmmHandler=null;
	String defalutPassword;
	int modelID = -1;
	int reconnect_count = 0;
	boolean show_change_pw;
	boolean show_disconnect_dialog;
	boolean isWaitRecording;

	boolean end = false;
	boolean show_buffer_progress = false;

	/**
	 * Returns -1 for an unknown model, 0 for no PTZ, or level 1 or 2 for the listed models.
	 */
	int PTZSupportedLevel(){
		// -1 when the model is not known yet, 0 when it has no PTZ
		int ret = (modelID == -1) ? -1 : 0;
		switch(modelID){
			case 151:
			case 152:
			case 5:
			case 6:
			case 25:
			case 26:
				ret = 1;
				break;
			case 10:
			case 11:
			case 12:
			case 7:
				ret = 2;
				break;
		}

		// A second switch, so models 131 to 136 get level 1 on top of the first mapping.
		switch(modelID){
			case 131:
			case 132:
			case 133:
			case 134:
			case 135:
			case 136:
				ret = 1;
				break;
		}
		return ret;
	}

	// Check PTZ Control Status
	void checkPtzStatus() {
		// The send runs on its own thread because Android rejects network calls on the main
		// thread. Failures are only logged.
		new Thread(() -> {
			byte[] data = {
					(byte) 0xab, (byte) 0xcd, (byte) 0x00, (byte) 0x06, (byte) 0x01, (byte) 0x56, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte) 0xfe
			};
			try (DatagramSocket dg = new DatagramSocket()) {
				InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
				DatagramPacket dp = new DatagramPacket(data, data.length, serverAddr, 6037);
				try {
					dg.send(dp);
					Log.i("LiveVideoActivity", "checkPtzStatus sent!");
				} catch (IOException ie) {
					Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
				}
			} catch (UnknownHostException uhe) {
				Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
			} catch (SocketException se) {
				se.printStackTrace();
			}
		}).start();
	}

	public static int sendCheckOneCamIDsOnlineStatusRequst(final String camid) {
		new Thread() {
			@Override
			public void run() {
				if (null != camid) {
					if (9 != camid.length()) {
						Log.e("LiveVideoActivity", "sendCheckOneCamIDsOnlineStatusRequst - camid is either null or len isn't 9");
					}
				} else {
					Log.e("LiveVideoActivity", "sendCheckOneCamIDsOnlineStatusRequst - camid is either null or len isn't 9");
				}

				byte[] camid_bytes = new byte[22];
				camid_bytes[0] = (byte) 0xab;
				camid_bytes[1] = (byte) 0xcd;
				camid_bytes[2] = (byte) 0x00;
				camid_bytes[3] = (byte) 0x12;
				camid_bytes[4] = (byte) 0x01;
				camid_bytes[5] = (byte) 0x13;
				camid_bytes[6] = (byte) 0x01;
				camid_bytes[7] = (byte) 0x01;
				// The channel number is cast to a single byte, so only its low 8 bits are sent.
				camid_bytes[8] = (byte) settings_channel_number;
				camid_bytes[9] = (byte) 0x02;
				camid_bytes[10] = (byte) 0x0a;
				// Copies exactly 9 bytes into slots 11 to 19, so camid must be non-null and at
				// least 9 bytes long. The check above only logs and does not stop this.
				System.arraycopy(camid.getBytes(), 0, camid_bytes, 11, 9);
				camid_bytes[20] = (byte) 0x00;
				camid_bytes[21] = (byte) 0xfe;

				try (DatagramSocket dg = new DatagramSocket()) {
					InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
					DatagramPacket dp = new DatagramPacket(camid_bytes, camid_bytes.length, serverAddr, 6037);
					try {
						dg.send(dp);
						if (NewHomeListPage.Debug_only)
							Log.i("LiveVideoActivity", String.format("Get CamID %s online status request sent!", camid));
					} catch (IOException ie) {
						Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
					}
					catch (NullPointerException ne) { Log.e("LiveVideoActivity", "NullPointerException, ie = " + ne.toString());}
				} catch (UnknownHostException | SocketException uhe) {
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}
			}
		}.start();
		// Returns at once, before the thread has sent anything, so the result says nothing about
		// delivery.
		return 0x00;
	}

	int isMicControl(byte[] msg, int bodyLen){
		int offset = 0x06;
		int ret = -1;
		// The length is read from bytes 2 and 3, and entries start at offset 6. Each entry is a
		// type byte, a length byte, then that many value bytes.
		int payloadLen = (int)(msg[2] << 8) + (int)(msg[3]);

		while(payloadLen > offset && offset + 1 < msg.length){
			switch(msg[offset]){
				case (byte)0xb1: // General control message mic  status
					if (offset + 2 >= msg.length) {
						break;
					}
					// The value byte becomes both the return value and the message code posted to
					// mmmHandler. When several entries match, the last one is returned. It stays
					// -1 when none match.
					ret = msg[offset+2];
					Message main_msg = mmmHandler.obtainMessage();
					main_msg.what = ret;
					main_msg.sendToTarget();
					break;
				default:
					Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", msg[offset]));
			}
			// Skips the type and length bytes plus the value. For example, an entry at offset 6
			// with length byte 1 moves the offset to 9.
			offset += (Utility.toUnsigned(msg[offset+1]) + 2);
		}
		return ret;
	}

}
