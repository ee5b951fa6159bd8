/*
 * Runs a firmware upgrade of a camera from an FTP source. The user enters four FTP fields. One UDP
 * datagram carrying them and the admin credentials from the intent goes to port 6037 on the
 * loopback address. Progress replies are read on port 6038 by a background thread, which stores
 * them in the shared fields status and percentage. mProgressHandler polls those fields on the main
 * thread every 800 ms to drive a progress dialog. The shared end flag stops the listener loop, and
 * the listener must be started before the request is sent so no reply is missed.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.ProgressCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsUpgradeDate;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

/**
 * Expects a CameraData under "CameraData" and the strings "admin_account" and "admin_pw" in the
 * intent extras; without a bundle or CameraData it finishes at once.
 */
public class OtherSettingsUpgrade extends Activity {
    private static final String _TAG = "OtherSettings-Upgrade";
    ClearableEditText FTPserver  ;
    ClearableEditText Username  ;
    ClearableEditText Password ;
    ClearableEditText FirmwareName  ;
    TextView ftp_server_ui;
    TextView username_ui;
    TextView password_ui;
    TextView firmware_name_ui;
	OtherSettingsUpgradeDate  osu;
	OtherSettingsUpgradeDate osu_set=new OtherSettingsUpgradeDate();
	Bundle bundle ,bundle_return;
	CameraData cd;
	/**
	 * Holds the form input in the order FTP server, user name, password, firmware file name;
	 * SetOtherSettingsAdminlogTask relies on this order when it builds the request.
	 */
	String [] upgrade_data=new String[4];
	String [] Admin_data=new String[2];
	/**
	 * Written by the main thread and read by the 6038 listener loop; once true, the loop exits
	 * after its current receive returns or times out.
	 */
	boolean end=false;
	Handler mHandler=null;
	/**
	 * -1 means no upgrade_status report has been seen since the last Upgrade press; showupgrade
	 * uses this to reject a first report that is not 0.
	 */
	int status=-1;
	/**
	 * -1 is a sentinel set by showupgrade, not a real percentage; mProgressHandler then stops
	 * polling and shows a warning.
	 */
	int percentage=0;	
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Owned by the listener thread but also closed by the back button and the disconnect dialog;
	 * closing it makes a blocked receive throw and end the loop.
	 */
	DatagramSocket socket_6038 = null;
	MsgDialog md = null;
	AlertCustomDialog rebootingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_settings_admin_upgrade);
		Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup layout = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(layout, AppUtils.getTypefaceByCustom(getAssets()));


		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		// The same bundle is read again later on a worker thread to get the admin credentials, so
		// it is kept in a field.
		bundle = this.getIntent().getExtras();
		cd = bundle != null ? (CameraData) bundle.getSerializable("CameraData") : null;
		if(bundle!=null){
			if(cd!=null){
				// setSettings must run before the click listeners are used; it binds the views
				// that the button handlers, onDestroy and the AsyncTask read.
				setSettings();
				initRebootingDialog();
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 242: connection to the camera was lost
						if (msg.what == 242) {
							end=true;
							new MsgDialog(OtherSettingsUpgrade.this, -1, R.string.lvideo_disconnected, false,R.string.ok, (dialog, which) -> {
									end=true;
									if (socket_6038 != null) {
										socket_6038.close();
										socket_6038 = null;
									}
									OtherSettingsUpgrade.this.finish();
								}).Show();
						}
						super.handleMessage(msg);
					}
				};
					
			}
			else{
				Log.e(_TAG,"Error - CameraData is NULL");
				finish();
			}
			
		}
		else{
			Log.e(_TAG,"Error - bundle is NULL");
			finish();
		}

	}

	private void initRebootingDialog(){
		View rebootingView = LayoutInflater.from(this).inflate(R.layout.fw_upgrade_reboot_layout, null);

		// Only a camera with a homeId whose function bits lack Z-Wave support gets the
		// admin_camera_reboot text; otherwise the layout's own text stays.
		if (null != cd.homeId && !CameraUtils.isSupportZwaveFunction(cd.function_bits)) {
			((TextView)rebootingView.findViewById(R.id.rebootText)).setText(R.string.admin_camera_reboot);
		}

		// Built once here and only shown later, when mProgressHandler sees status 4.
		rebootingDialog = new AlertCustomDialog(this).setView(rebootingView).setCancelButtonGone().create();
	}

	private void showRebootingDialog() {
		rebootingDialog.show();
	}
	
	@Override
	protected void onPause() {
		Log.i(_TAG, "onPause");

		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i(_TAG, "onResume");

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// FTPserver is still null when onCreate finished early for a missing bundle or CameraData,
		// so the resulting NullPointerException is caught here rather than crashing teardown.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(FTPserver.editText.getWindowToken(), 0);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Only signals the listener loop; the socket is not closed here, so a thread blocked in
		// receive can linger up to the 40 s timeout before it sees end.
		end=true;
		super.onBackPressed();
	}
    /**
     * Binds the four input fields and their labels, then wires the back and Upgrade buttons;
     * setSelected(true) is applied to the labels and buttons.
     */
    public void setSettings(){
    	FTPserver = (ClearableEditText) findViewById(R.id.other_upgrade_Ftp_editText);
    	Username = (ClearableEditText) findViewById(R.id.other_upgrade_uname_editText);
    	Password = (ClearableEditText) findViewById(R.id.other_upgrade_pw_editText);
    	FirmwareName = (ClearableEditText) findViewById(R.id.other_upgrade_filename_editText);
    	ftp_server_ui = (TextView) findViewById(R.id.other_admin_upgrade_FtP);
    	ftp_server_ui.setSelected(true);
    	username_ui = (TextView) findViewById(R.id.other_admin_upgrade_uname);
    	username_ui.setSelected(true);
    	password_ui = (TextView) findViewById(R.id.other_admin_upgrade_pw);
    	password_ui.setSelected(true);
    	firmware_name_ui = (TextView) findViewById(R.id.other_admin_upgrade_filenname);
    	firmware_name_ui.setSelected(true);
    	    	
    	
    	Button backButton = (Button) findViewById(R.id.other_settings_back);
    	backButton.setSelected(true);
    	backButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(FTPserver.editText.getWindowToken(), 0);
    			// Setting end before closing the socket makes the loop stop instead of going
    			// around again after the receive fails.
    			end=true;
				if (socket_6038 != null) {
					socket_6038.close();
					socket_6038 = null;
				}
				finish();
			}
    	});
    	
    	Button okButton = (Button) findViewById(R.id.admin_upgrade);
    	okButton.setSelected(true);
    	// Labels longer than six characters are drawn at 14sp so a translated caption still fits
    	// the button.
    	if(okButton.getText().toString().length()>6){
    		okButton.setTextSize(14f);
    	}
    	okButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(FTPserver.editText.getWindowToken(), 0);
                if (cd != null) {
    				upgrade_data[0] = FTPserver.getText().toString();
    				upgrade_data[1] = Username.getText().toString();
    				upgrade_data[2] = Password.getText().toString();
    				upgrade_data[3] = FirmwareName.getText().toString();
    				
    				// All four fields are required; an empty one shows a dialog and nothing is
    				// sent or started.
    				if (upgrade_data[0].equalsIgnoreCase("")
    						|| upgrade_data[1].equalsIgnoreCase("")
    						|| upgrade_data[2].equalsIgnoreCase("")
    						|| upgrade_data[3].equalsIgnoreCase("")
    						) {					    	
    					new MsgDialog(OtherSettingsUpgrade.this,R.string.field_cannot_be_null).Show();
    				} else {
    					// Resetting to -1 re-arms the first-report check in showupgrade for this
    					// attempt.
    					status = -1;
    					// The listener is bound before the request goes out so that an early reply
    					// on 6038 is not lost.
    					start6038Thread();
    					SetOtherSettingsAdminlogTask AdminTask = new SetOtherSettingsAdminlogTask();
    					AdminTask.execute(new String[] { cd.camId });

    				    // The dialog is created lazily once and reused on later attempts; progress
    				    // starts at 0 and the first message starts the 800 ms poll.
    				    if (mProgressDialog == null)
    			        	mProgressDialog = new ProgressCustomDialog(OtherSettingsUpgrade.this);
    				    mProgressDialog.show();
    				    mProgressDialog.updateProgress(0);
    				    mProgressHandler.sendEmptyMessage(0);
    				}							
    			} else {
    				Log.e(_TAG,"Error - CameraData is NULL");
    			}
				
			}
    	});
    }

	/**
	 * Binds UDP port 6038 with address reuse, so a rebind still works while an older socket is in
	 * TIME_WAIT-like states, then starts a thread that loops on receive until end is true. A
	 * socket that already exists is reused rather than rebound.
	 */
	private void start6038Thread() {
		Log.i("ClementDebug", "start6038Thread: start");
		if (socket_6038 == null) {
			try {
				socket_6038 = new DatagramSocket(null);
				socket_6038.setReuseAddress(true);
				socket_6038.setBroadcast(false);
				socket_6038.bind(new InetSocketAddress(6038));
				// With a 40 s timeout a receive wakes up often enough to re-check end even when no
				// packets arrive.
				socket_6038.setSoTimeout(40000); // timeout in ms
				socket_6038.setReceiveBufferSize(1048576);
			} catch (SocketException e1) {
				e1.printStackTrace();
			}
		}
		Thread thread6038 = new Thread() {
			public void run() {
				try {
					InetAddress.getByName("127.0.0.1");
					byte[] message = new byte[100];
					DatagramPacket packet = new DatagramPacket(message,
							message.length);
					while (end==false) {
						try {
							if (socket_6038 != null) {
								socket_6038.receive(packet);
								// Only packets from the loopback address are parsed; anything else
								// is dropped and the loop waits again.
								if (!packet.getAddress().isLoopbackAddress()) continue;
								// Byte 5 carries the message type, the same slot the request fills
								// with 0x19; only 0x1A and 0x1B are passed on to showupgrade.
								int msg_type = Utility.toUnsigned(message[5]);
								Log.d(_TAG, String.format("msg_type = 0x%x",msg_type));
								if ((msg_type == 0x001A) || (msg_type == 0x001B))
									showupgrade(message, msg_type);
							}
						} catch (InterruptedIOException ie) {
							// receive timed out; keep polling until end is set
						}
					}
				} catch (Exception e) {
					Log.e(_TAG, "S: Error", e);
				} finally {
					// Runs on any exit, including the SocketException thrown when another thread
					// closes the socket, so the field is left null for the next start.
					if (socket_6038 != null) {
						socket_6038.close();
						socket_6038 = null;
					}
				}

			}
		};
		thread6038.start();
	}
	
	/**
	 * Sends one request datagram and reads no reply; the answers arrive through the 6038 listener
	 * instead. doInBackground always returns null.
	 */
	private class SetOtherSettingsAdminlogTask extends AsyncTask<String, Void, byte[]> {

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // Reads the fields again on the main thread just before the worker runs, so the worker
	        // never touches the views.
	        upgrade_data[0] = FTPserver.getText().toString();
			upgrade_data[1] = Username.getText().toString();
			upgrade_data[2] = Password.getText().toString();
			upgrade_data[3] = FirmwareName.getText().toString();
	    }

		@Override
	    protected byte[] doInBackground(String ... params) {

			// Admin credentials come from the intent extras, not the form, and are sent as plain
			// ASCII.
			String admin_account =(String ) bundle.getSerializable("admin_account");
			String admin_pw =(String ) bundle.getSerializable("admin_pw");
			Admin_data[0] = admin_account;
			Admin_data[1] = admin_pw;
			String id = params[0];
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(150000);
				// The camera id must give at least nine ASCII bytes; only xid[0] to xid[8] are
				// copied into bytes 11 to 19.
				byte[] xid = EncodingUtils.getAsciiBytes(id);
				byte[] adminaccount= EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] adminaccountpw= EncodingUtils.getAsciiBytes(Admin_data[1]);
				// The three FTP fields are passed through AESUtils.encryptDecryptString before
				// encoding; the firmware file name is sent as typed.
				byte[] ftpServer= EncodingUtils.getAsciiBytes(AESUtils.encryptDecryptString(upgrade_data[0]));
				byte[] ftpUser= EncodingUtils.getAsciiBytes(AESUtils.encryptDecryptString(upgrade_data[1]));
				byte[] ftpPwd= EncodingUtils.getAsciiBytes(AESUtils.encryptDecryptString(upgrade_data[2]));
				byte[] firmWareFileName= EncodingUtils.getAsciiBytes(upgrade_data[3]);
				int ftp_server_len = ftpServer.length;
				int ftp_uname_len = ftpUser.length;
				int ftp_pw_len = ftpPwd.length;
				int fw_file_name_len = firmWareFileName.length;
				// Each of the six strings takes a length byte, its bytes and a 0 terminator, and
				// the fixed header, tags and trailer add the rest. With every string 2 bytes long,
				// len is 12 + 52 = 64 and message[3] is 60.
				int len=ftp_server_len+ftp_uname_len+ftp_pw_len+fw_file_name_len+adminaccount.length+adminaccountpw.length+52;
				byte[] message = new byte[len];
				message[0] = (byte) 0xAB;
				message[1] = (byte) 0xCD;
				message[2] = 0;
				// Bytes 2 and 3 form the length field, counted without the first four bytes;
				// showupgrade reads the same two bytes back as a big-endian value.
				message[3] = (byte) (len - 4);
				message[4] = 0x01;											// transac = 0x01
				message[5] = 0x19;											// msg_type = 0x0019
				message[6] = 1;
				message[7] = 1;
				message[8] = 0;
				message[9] = 2;
				message[10] = 0x0a;
				message[11] = xid[0];
				message[12] = xid[1];
				message[13] = xid[2];
				message[14] = xid[3];
				message[15] = xid[4];
				message[16] = xid[5];
				message[17] = xid[6];
				message[18] = xid[7];
				message[19] = xid[8];
				message[20] = 0;
				// From here the layout is tag, length byte (string length + 1 for the terminator),
				// string bytes, 0. With a 2-byte admin account, 0x0E is at 21, 3 is at 22, the
				// data is at 23 and 24, the 0 is at 25, and the next tag 0x0F is at 26.
				message[21] = 0x0E;
				message[22] = (byte) (adminaccount.length + 1);
				for (int i = 0; i < adminaccount.length; i++) {
					message[i + 23] = adminaccount[i];
				}
				message[23 + adminaccount.length] = 0;
				message[24 + adminaccount.length] = 0x0F;
				message[25 + adminaccount.length] = (byte) (adminaccountpw.length + 1);
				for (int i = 0; i < adminaccountpw.length; i++) {
					message[26 + adminaccount.length + i] = adminaccountpw[i];
				}
				message[26 + adminaccount.length + adminaccountpw.length] = 0;
				message[27 + adminaccount.length + adminaccountpw.length] = 0x1A;
				message[28 + adminaccount.length + adminaccountpw.length] = (byte) (ftp_server_len + 1);
				for (int i = 0; i < ftp_server_len; i++) {
					message[29 + adminaccount.length + adminaccountpw.length + i] = ftpServer[i];
				}
				message[29 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len] = 0;
				message[30 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len] = 0x1B;
				message[31 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len] = (byte) (ftp_uname_len + 1);
				for (int i = 0; i < ftp_uname_len; i++) {
					message[32 + adminaccount.length + adminaccountpw.length
							+ ftp_server_len + i] = ftpUser[i];
				}
				message[32 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len] = 0;
				message[33 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len] = 0x1C;
				message[34 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len] = (byte) (ftp_pw_len + 1);
				for (int i = 0; i < ftp_pw_len; i++) {
					message[35 + adminaccount.length + adminaccountpw.length
							+ ftp_server_len + ftp_uname_len + i] = ftpPwd[i];
				}
				message[35 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len] = 0;
				message[36 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len] = 0x1D;
				message[37 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len] = (byte) (fw_file_name_len + 1);
				for (int i = 0; i < fw_file_name_len; i++) {
					message[38 + adminaccount.length + adminaccountpw.length
							+ ftp_server_len + ftp_uname_len + ftp_pw_len + i] = firmWareFileName[i];
				}
				message[38 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = 0;
				// After the last string comes a fixed 13-byte trailer starting with tag 0x1E; it
				// ends at index 51 + the sum of the string lengths, which is len - 1.
				message[39 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = 0x1E;
				message[40 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = (byte) 0x04;
				message[41 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = 0;
				message[42 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = 0;
				message[43 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = 0;
				message[44 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = (byte) 0;
				message[45 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = (byte) 0xF7;
				message[46 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = (byte) 0x04;
				message[47 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = (byte) 0;
				message[48 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = (byte) 0;
				message[49 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = (byte) 0;
				message[50 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = (byte) 0x00;
				message[51 + adminaccount.length + adminaccountpw.length
						+ ftp_server_len + ftp_uname_len + ftp_pw_len
						+ fw_file_name_len] = (byte) 0xFE;


				InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
				// The request goes to port 6037 on the loopback address, while replies are
				// expected on 6038, so send and receive use different sockets.
				DatagramPacket packet = new DatagramPacket(message, message.length, serverAddr, 6037);

				try {
					sock.send(packet);
					// Closing and clearing sock here keeps the finally block from closing it
					// twice.
					sock.close();
					sock = null;
					
				} catch (InterruptedIOException ie) {
				   	Log.i(_TAG, "sock.receive timeout!!!");
				} catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
				}
				
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = " + e.toString());

			} finally {
				if (sock != null)
					sock.close();
			}
			return null;

	    }

	}
	
	/**
	 * Walks the reply as type, length, value records starting at byte 6. Each step moves i forward
	 * by length + 2. It stops when i reaches the header length or when fewer than three bytes are
	 * left in the buffer. It returns the latest status and updates the shared status and
	 * percentage fields.
	 */
	int showupgrade(byte[] message, int msg_type) {
		// For example, message[2] = 0x00 and message[3] = 0x10 give len = 16.
		int len = (Utility.toUnsigned(message[2]) << 8) + Utility.toUnsigned(message[3]);
		int type, length;

		for (int i = 6; i < len && i + 2 < message.length;) {
			type = message[i];
			length = Utility.toUnsigned(message[i + 1]);

			switch (type) {
			case 0x1E: // - upgrade_status
				// If the first status report after an Upgrade press is non-zero, status stays -1
				// and percentage becomes -1, which ends the session with a warning. A first report
				// of 0 is accepted, and every later value is stored as it comes.
				if (status == -1 && (0x00FF & message[i + 2]) > 0)
					percentage = -1;
				else status = 0x00FF & message[i + 2];
				Log.i(_TAG, "upgrade_status == " + status);
				break;
			case 0x01: // - error, ignored
				break;
			case 0x1F: // - percentage
				// Only the first value byte is used, masked to 0 to 255.
				percentage = (0x00FF & message[i + 2]);
				Log.i(_TAG, "percentage == " + percentage);
				break;
			}

			i += (length + 2);
		} 
		Log.i(_TAG, "upgrade status = "+status);
		return status;
	}

	/**
	 * Runs on the main thread. It re-posts itself every 800 ms while the status is non-terminal,
	 * mapping status to dialog text: 0 idle, 1 to 3 phase messages, 4 success, and 5 to 10, 224
	 * and 225 error titles.
	 */
	private Handler mProgressHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        
	        if (status == 0)
	        	mProgressDialog.setTitle(getResources().getString(R.string.admin_idle));
	        else
	        	mProgressDialog.setTitle(getResources().getString(R.string.admin_upgrade));
	        
	        String splitString = "";
	        // Japanese uses the full-width stop between the two message parts; every other
	        // language gets a comma.
	        if (getResources().getConfiguration().locale.getLanguage().contains("ja")) {
	        	splitString = "。";
	        } else {
	        	splitString = ",";
	        }
	        if (1 == status) {
	        	mProgressDialog.setMessage(getResources().getString(R.string.upgrade_in_progress_please_do_not_close)+splitString+getResources().getString(R.string.admin_downloading));
	        } else if (2 == status) {
	        	mProgressDialog.setMessage(getResources().getString(R.string.upgrade_in_progress_please_do_not_close)+splitString+getResources().getString(R.string.admin_erasingFlash));
	        } else if (3 == status) {
	        	mProgressDialog.setMessage(getResources().getString(R.string.upgrade_in_progress_please_do_not_close)+splitString+getResources().getString(R.string.admin_writingFlash));
	        } else if (4 == status) {
	           	mProgressDialog.updateProgress(100);
	           	mProgressDialog.setFinishButtonVisiable();
	           	mProgressDialog.dismiss();
	           	showRebootingDialog();
	           	// A fresh Handler is used for the 60 s close so the removeCallbacksAndMessages
	           	// call just below, which clears only mProgressHandler, does not cancel it.
	           	new Handler().postDelayed(() -> {
	           		if (rebootingDialog.isShowing())
						rebootingDialog.dismiss();
	           		end = true;
	           		finish();
				}, 60000);
	           	mProgressHandler.removeCallbacksAndMessages(null);
	        	// Returning skips the percentage block, so nothing re-posts after success.
	        	return;
	        } else if (225 == status) {
	        	mProgressDialog.setTitle(getResources().getString(R.string.admin_timeout_error));
	        	mProgressDialog.setFinishButtonVisiable();
	            // Each error branch stops polling but falls through to the percentage update
	            // below, so the dialog shows the last percentage with its finish button.
	            mProgressHandler.removeCallbacksAndMessages(null);
	        } else if (5 == status) {
	        	mProgressDialog.setTitle(getResources().getString(R.string.admin_failed));
	        	mProgressDialog.setFinishButtonVisiable();
	            mProgressHandler.removeCallbacksAndMessages(null);
	        } else if (6 == status) {
	        	mProgressDialog.setTitle(getResources().getString(R.string.admin_fileError));
	        	mProgressDialog.setFinishButtonVisiable();
	            mProgressHandler.removeCallbacksAndMessages(null);
	        } else if (7 == status) {
	        	mProgressDialog.setTitle(getResources().getString(R.string.admin_modelError));
	        	mProgressDialog.setFinishButtonVisiable();
	            mProgressHandler.removeCallbacksAndMessages(null);	
	        } else if (8 == status) {
	        	mProgressDialog.setTitle(getResources().getString(R.string.admin_flashError));
	        	mProgressDialog.setFinishButtonVisiable();
	            mProgressHandler.removeCallbacksAndMessages(null);
	        } else if (9 == status) {
	        	mProgressDialog.setTitle(getResources().getString(R.string.admin_downloadError));
	        	mProgressDialog.setFinishButtonVisiable();
	            mProgressHandler.removeCallbacksAndMessages(null);
	        } else if (10 == status) {
	        	mProgressDialog.setTitle(getResources().getString(R.string.admin_memoryError));
	        	mProgressDialog.setFinishButtonVisiable();
	            mProgressHandler.removeCallbacksAndMessages(null);	
	        } else if (224 == status) {
	        	mProgressDialog.setTitle(getResources().getString(R.string.admin_unknown_error));
	        	mProgressDialog.setFinishButtonVisiable();
	            mProgressHandler.removeCallbacksAndMessages(null);
	        }
	        
	        // The -1 sentinel from showupgrade wins over any status: the listener is told to end,
	        // polling stops, and closing the warning also finishes the activity.
	        if (percentage == -1) {
	        	end = true;
	        	if (mProgressHandler != null)
	        		mProgressHandler.removeCallbacksAndMessages(null);
	        	mProgressDialog.dismiss();
	        	AlertCustomDialog dia = new AlertCustomDialog(OtherSettingsUpgrade.this);
	        	dia.setTitle(R.string.warning).setMessage(R.string.admin_upgrade_tip)
				.setPositiveButton(R.string.ok, (dialog, which) -> finish())
				.setCancelButtonGone()
				.create().show();
	        	
	        } else {	        	
		    	mProgressDialog.updateProgress(percentage);
		    	// Polling continues for -1, 0 to 3 and any status not listed above; 5 to 10, 224
		    	// and 225 are final.
		    	if ((status < 5 || status > 10) && status != 224 && status != 225)
		        	mProgressHandler.sendEmptyMessageDelayed(0, 800);
	        }
	    }
	};

	/**
	 * Created on the first Upgrade press; mProgressHandler only runs after that, so it never sees
	 * this field null.
	 */
	private ProgressCustomDialog mProgressDialog;
}
