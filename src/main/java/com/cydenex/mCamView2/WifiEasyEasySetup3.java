/*
 * Shows the Wi-Fi string passed in the "SSID_wifi" extra as a QR code image, then waits for the
 * camera to report back. A TCPThread is started with mHandler and the string's first character. A
 * message with what 155 carries a QRCodePackage into got_camera_password, which builds a
 * CameraData. With "Home" = 1 that data is returned at once as the activity result. Otherwise
 * Realm is checked for the same camId, and a naming dialog collects a name before the result is
 * returned. A 100-second delayed task shows a timeout dialog unless a camera was reported first,
 * and onDestroy closes the listener.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.QRCodePackage;
import com.cydenex.utility.TCPThread;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

public class WifiEasyEasySetup3 extends Activity {
	static final String _TAG = "mCamView-QRCode";
	static final int FUNCTION_BITS_SIZE = 7;
	
    static String versionNumber;
	
	private static final int wifi_set_camera_name_dialog = 0;
    String first_char;
	boolean wifi_get_camera_end = false;
	QRCodePackage qrCodePackage;
	boolean get_first_info = false;
	public int firmware_version = 0;
	public int config_version = 0;
	public String clientModelID = null;
	Intent intent;
	Bundle bundle;
	CameraData cd;
	Handler handler;
	Handler mHandler = null;
	
	int time_out = 150000;
	/**
	 * Set true by got_camera_password; the delayed timeout task shows its dialog only while this
	 * is still false.
	 */
	boolean add_cam_show = false;
	String ssid_pw;
	TCPThread tcpThread;
	
	/**
	 * 1 means the camera data goes straight back as the result without the naming dialog; any
	 * other value takes the Realm duplicate check and naming path.
	 */
	int from_home = 0;
	ZwaveShareData shareData = ZwaveShareData.instance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_easy_setup_3);
        Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup relayout = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(relayout, AppUtils.getTypefaceByCustom(getAssets()));

        {
            if (!SplashScreen.disable_chash_handle){
            	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(WifiEasyEasySetup3.this));
            }
        }
        
        intent = getIntent();// Check the intent that open this activity
        bundle = intent.getExtras();
    	if(bundle != null)
    	{
			// Falls back to an empty CameraData when the extra is missing, so later field writes
			// in got_camera_password have an object to fill.
			cd = (CameraData) bundle.getSerializable("CameraData");
			from_home = bundle.getInt("Home");
			if (cd == null) {
				cd = new CameraData();
			}
			ssid_pw = bundle.getString("SSID_wifi");
			// The extra must hold at least one character, since substring(0, 1) throws on an empty
			// string; this character is later handed to TCPThread.
			first_char = ssid_pw.substring(0, 1);
			if(NewHomeListPage.Debug_only)
				Log.i(_TAG, "text length = " + ssid_pw.length());/*ssid&password*/
			// Runs after setContentView so the QR ImageView exists when encode looks it up.
			encode(ssid_pw);
    	}
    	
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	wifi_get_camera_end = true;
                finish();
                if(NewHomeListPage.Debug_only)
                	Log.i(_TAG, "Thread listen on 6038 ended!");
				// Drops the pending timeout task so its dialog cannot appear after the activity
				// has finished; handler is assigned further down, but a click can only arrive
				// after onCreate returns.
				handler.removeCallbacksAndMessages(null);
            }
        });
        
        handler = new Handler();
        // The timeout fires 100 * 1000 ms = 100 s after creation.
        handler.postDelayed(new Runnable() {
            public void run() {//如果100秒沒加到cam
            	if(!add_cam_show) {
				new MsgDialog(
						WifiEasyEasySetup3.this,
						R.string.error,
						R.string.wifi_easy_set_up_timeout,
						false,
						R.string.ok,
						(dialog, which) -> {
							wifi_get_camera_end = true;
							finish();
							Log.i(_TAG, "Thread listen on 6038 ended!");
						})
						.Show();
                }
            }
        }, 100*1000);

        // Created on the main thread with no looper argument, so handleMessage, and through it
        // got_camera_password and its dialogs, run on the UI thread.
        mHandler = new Handler(){
		    @Override
		    public void handleMessage(Message msg) {
		    	if(msg.what == 155){
		    		qrCodePackage = (QRCodePackage) msg.getData().getSerializable("qrCodeRead");
		    		Log.e(_TAG, "get qr code string = " + msg.getData().getString("qrCodeRead"));
		            got_camera_password(qrCodePackage);/*獲得被監聽之攝影機名稱,帳號,私鑰*/
		    	}
		    	super.handleMessage(msg);
		    }
		 };

		// Started last, once mHandler exists to receive its messages.
		tcpThread = new TCPThread(mHandler,first_char);
		tcpThread.start();
    }

    private void showKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 显示软键盘
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

    /**
     * Sets add_cam_show first so the timeout task stays silent once any camera has answered. The
     * home path fills the existing cd and returns it, while the other path consults Realm and may
     * open the naming dialog.
     */
    public void got_camera_password(QRCodePackage qrcp){
				get_first_info = true;
				add_cam_show = true;
				if(1 == from_home) {
					cd.camId = qrcp.getCamID();
					cd.password = AESUtils.encryptDecryptString(qrcp.getCamPassword());
					cd.save_admin = 1;
		    		cd.streamingType = 0;
		    		cd.updateIcon = 1;
		    		cd.function_bits = qrcp.getFunctionBit();
		    		cd.model_id = qrcp.getModelID();
					wifi_get_camera_end = true;
					// getFileStreamPath maps camId to a path inside the app's private files
					// directory; it is created as a directory and its path stored on the camera
					// data.
					File path = getFileStreamPath(cd.camId);
					cd.path = "" + path.toString();
					path.mkdir();
					Bundle up = new Bundle();
					Intent up_i = new Intent();
					up.putSerializable("CameraData", cd);
					up_i.putExtras(up);
					// setResult must precede finish so the caller receives the CameraData extra.
					setResult(Activity.RESULT_OK, up_i);

					// Clears the timeout before finishing, as every exit path here does.
					handler.removeCallbacksAndMessages(null);
					finish();
				}
				else {
					// A camera already stored with this camId blocks adding; the user sees its
					// existing name and the activity finishes on OK.
					Realm realm = Realm.getDefaultInstance();
					CameraInfo cameraInfo = realm.where(CameraInfo.class)
							.equalTo("camId", qrcp.getCamID()).findFirst();

					if (cameraInfo == null) {
						showKeyboard();
						createDialog(wifi_set_camera_name_dialog).show();
					} else {
						String AddstringtoDevice;
						AddstringtoDevice = getString(R.string.thisidhasalreadybeenadded) + "\n" + " (" + cameraInfo.getName() + ")";
						new MsgDialog(
								WifiEasyEasySetup3.this,
								R.string.error,
								AddstringtoDevice,
								false,
								R.string.ok,
								(dialog, which) -> finish())
								.Show();
					}
					// Closed only after cameraInfo.getName() has been read, since objects from a
					// closed Realm can no longer be accessed.
					realm.close();
				}

    }
    
    /**
	 * 顯示新增攝影機前成功會顯示的AlertDialog
	 */
	private AlertCustomDialog createDialog(int id) {
		AlertCustomDialog dialog;
		Context mContext = this;
		LayoutInflater factory = LayoutInflater.from(mContext);
		final View textEntryView = factory.inflate(R.layout.wifi_info_add_camera_dialog, null);
		TextView id_text = textEntryView.findViewById(R.id.id_txt);
		TextView pw_text = textEntryView.findViewById(R.id.pw_txt);
		final EditText camera_name_edit = textEntryView.findViewById(R.id.camera_name_edit);
	    switch (id) {
	        case wifi_set_camera_name_dialog:
	        	if(1 == from_home) {
	        		camera_name_edit.setText(cd.name);
	        	}

				// Reads the qrCodePackage field set in handleMessage, so this dialog can only be
				// built after a message 155 has arrived.
				final String camID = qrCodePackage.getCamID();
				final String camPW = qrCodePackage.getCamPassword();
				id_text.setText(camID);
				pw_text.setText(camPW);
	        	if(NewHomeListPage.Debug_only)
	        		Log.i(_TAG, String.format("camID = %s, camlen = %d", camID, camPW.length()));
	            dialog = new AlertCustomDialog(mContext).
	               setTitle(R.string.camera_found).
	               setView(textEntryView)
	               .setPositiveButton(R.string.ok, (dialog1, whichButton) -> {
					   String name = camera_name_edit.getText().toString();
					   // For example "   " has length 3 but trims to 0, so it is rejected like an
					   // empty name.
					   if(name.length() <= 0 || name.trim().length() == 0) {
						   new AlertCustomDialog(mContext)
								   .setTitle(R.string.cameraName_cannot_be_null)
								   .setPositiveButton(R.string.ok, (dialog11, which) -> {
									   showKeyboard();
									   createDialog(wifi_set_camera_name_dialog).show();
								   })
								   .create().show();
						   return;
					   }
					   if(camera_name_edit.getText().length() > 20) {
						   new AlertCustomDialog(mContext)
								   .setTitle(R.string.cameraNameExceedsMaxLength)
								   .setPositiveButton(R.string.ok, (dialog12, which) -> {
									   showKeyboard();
									   createDialog(wifi_set_camera_name_dialog).show();
								   })
								   .create().show();
						   return;
					   }
					   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					   imm.hideSoftInputFromWindow(camera_name_edit.getWindowToken(), 0);
					   CameraData new_cd = new CameraData();
					   // The password is read back from the view that shows camPW, then passed
					   // through AESUtils.encryptDecryptString before being stored.
					   String password = pw_text.getText().toString();
					   new_cd.name = name;
					   new_cd.camId = camID;
					   new_cd.password = AESUtils.encryptDecryptString(password);
					   new_cd.save_admin = 1;
					   new_cd.streamingType = 0;
					   new_cd.updateIcon = 1;
					   new_cd.function_bits = qrCodePackage.getFunctionBit();
					   new_cd.model_id = qrCodePackage.getModelID();
					   wifi_get_camera_end = true;
					   File path = getFileStreamPath(new_cd.camId);
					   new_cd.path = "" + path.toString();
					   path.mkdir();
					   Bundle up = new Bundle();
					   Intent up_i = new Intent();
					   up.putSerializable("CameraData", new_cd);
					   up_i.putExtras(up);
					   setResult(Activity.RESULT_OK, up_i);

					   handler.removeCallbacksAndMessages(null);
					   finish();
				   })
	               .setNegativeButton(R.string.cancel, (dialog13, which) -> {
					   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					   imm.hideSoftInputFromWindow(camera_name_edit.getWindowToken(), 0);
					   wifi_get_camera_end = true;
					   handler.removeCallbacksAndMessages(null);
					   Log.i(_TAG, "Thread listen on 6038 ended!");
					   finish();
				   })
				.overrideCustomCancelListener(dialog14 -> {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(camera_name_edit.getWindowToken(), 0);
					wifi_get_camera_end = true;
					if(handler != null) {
						handler.removeCallbacksAndMessages(null);
					}

					dialog14.dismiss();
				})
				.create();
	            return dialog;
	        default:
	            return null;
	    }
	}
 
    /**
     * Encodes text as a 500x500 UTF-8 QR code and paints it into the QRImage view. Each matrix
     * module becomes a black or white ARGB pixel in a row-major array. For example, with width
     * 500, pixel (3, 2) lands at index 2*500+3 = 1003. On a WriterException the trace is printed
     * and the ImageView is left unchanged.
     */
    private void encode(String text) {
    	String contentsToEncode = text;
        BarcodeFormat format = BarcodeFormat.QR_CODE;
        
        int qrcodeSize = 500;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix result = writer.encode(contentsToEncode, format, qrcodeSize, qrcodeSize, hints);
            int width = result.getWidth();
            int height = result.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }            
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            ImageView QRImg = (ImageView)findViewById(R.id.QRImage);
            QRImg.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

  }

	/**
	 * Same exit steps as the on-screen back button, before the default back handling.
	 */
	@Override
	public void onBackPressed() {
		wifi_get_camera_end = true;
		finish();
		handler.removeCallbacksAndMessages(null);
		Log.i(_TAG, "onback");
		super.onBackPressed();
	}

	/**
	 * Stops the TCP listener whichever way the activity ends; an IOException while closing is only
	 * printed.
	 */
	@Override
	protected void onDestroy() {
		try {
			tcpThread.closeListening();/*stop tcp*/
		} catch (IOException e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
}
