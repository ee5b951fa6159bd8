/*
 * Collects a name for a new home, passes it to an add-camera screen, and registers the control
 * that screen returns. The OK button checks the name length, packs the name into a CameraData and
 * starts NewUseForItemlAddCamera with request code 16. When that screen returns OK,
 * onActivityResult stores the camera in the shared list and the database, shows a cancellable
 * progress dialog and starts a worker thread that polls every two seconds. The thread reports to
 * the main thread through mHandler: message 0 sends the camera back to this page's caller, and
 * message 1 removes the camera again and reports a problem.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.BadTokenException;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewHomeNamePage extends Activity {
	static final String _TAG = "mCamView-NewHomeNamePage";
	/**
	 * Set to true each time the OK button accepts a name.
	 */
	public static boolean addControll = false;
	Intent intent;
	Bundle bundle;
	CameraData cd;
	Message msg;
	Handler mHandler;
	CustomProgressDialog custom_dialog;
	
	/**
	 * Used only by the text watcher, where matches() must match the whole inserted text against
	 * one alternative. For example, the first alternative accepts three or more letters, digits or
	 * characters from the given CJK range, so "abc" passes and "!!" fails.
	 */
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}" + "|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?"
			+ "|[wap.]{4}" + "|[www.]{4}" + "|[blog.]{5}" + "|[bbs.]{4}" + "|[.com]{4}" + "|[.cn]{3}"
			+ "|[.net]{4}" + "|[.org]{4}" + "|[http://]{7}" + "|[ftp://]{6}$";
	Pattern pattern_for_camName = Pattern.compile(reg);
	/**
	 * Snapshot of the text and the cursor end taken just before each edit, used to restore a
	 * rejected insertion.
	 */
	String tmp_str;
	int cursorPos = 0;
	/**
	 * Set while the watcher restores the old text, so that its own setText call is not checked
	 * again.
	 */
	boolean resetText;
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Sent to the add-camera screen as the "Home" extra.
	 */
	int from_home = 1;
	/**
	 * The loop flag and remaining poll count are shared by the worker thread, the handler and the
	 * cancel listener; each new result resets the count to 10.
	 */
	boolean alwayCheckCameraStatus = true;
	int checkCameraCount = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_home_name_page);	
		if( !SplashScreen.disable_chash_handle ) {
			Thread.setDefaultUncaughtExceptionHandler( new CrashHandler( this ) );	
		}
		
		Typeface face=Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"); 
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(viewGroup, AppUtils.getTypefaceByCustom(getAssets()));
        custom_dialog = CustomProgressDialog.createDialog(this);
        
        NewHomeListPage.skip_check_network = true;
		intent = getIntent();
		bundle = intent.getExtras();

		Button back_bt = (Button) findViewById(R.id.home_back_bt);
		back_bt.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();	
			}
		});
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		final ClearableEditText home_name_et = (ClearableEditText ) findViewById(R.id.home_name_et);
		

		Button ok_bt = (Button) findViewById(R.id.ok_bt);
		ok_bt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				// An empty name and a name over 20 characters each show a message and start
				// nothing.
				if (home_name_et.getText().length() <= 0) {
					new MsgDialog(NewHomeNamePage.this,R.string.cameraName_cannot_be_null).Show();
				}else if (home_name_et.getText().length() > 20 ){
					new MsgDialog(NewHomeNamePage.this,R.string.Max_password_length_is_20).Show();
				} else {

					// Reverts multi-character insertions that don't match the name pattern.
					TextWatcher watcher = new TextWatcher() {

						// Only an insertion of two or more characters is checked. Example: the
						// text is "ab", the cursor is at 2 and "!!" is pasted; the length grows by
						// 2, the substring from 2 is "!!", it fails the pattern, and the text is
						// set back to "ab".
						public void onTextChanged(CharSequence s, int start, int before, int count) {

							if (!resetText) {
								int len = s.toString().length();
								if ((len - tmp_str.length()) >= 2) {
									String new_str = s.toString().substring(cursorPos, len);
									Matcher matcher = pattern_for_camName.matcher(new_str);
									boolean b = matcher.matches();
									if (!b) {
										resetText = true;
										home_name_et.setText(tmp_str);
										home_name_et.invalidate();
									}
								}
							} else {
								// This branch runs for the restoring setText call and clears the
								// flag, so the next real edit is checked.
								resetText = false;
							}

						}

						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							// Skipped while restoring, so the snapshot keeps the text from before
							// the rejected insertion.
							if (!resetText) {
								cursorPos = home_name_et.getSelectionEnd();
								tmp_str = s.toString();
							}

						}

						public void afterTextChanged(Editable s) {

						}
					};

					addControll = true;
					
					// Each accepted OK press adds one more watcher to the same field.
					home_name_et.addTextChangedListener(watcher);
					
					imm.hideSoftInputFromWindow(home_name_et.getWindowToken(), 0 );
					
					cd = new CameraData();
					
					String name = home_name_et.getText().toString();
					cd.name = name;
					
					cd.save_admin = 1;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					bundle.putSerializable("CameraData", cd);
					bundle.putInt("Home", from_home);
					intent.putExtras(bundle);
					intent.setClass(NewHomeNamePage.this, NewUseForItemlAddCamera.class);
					// Request code 16 must match the check in onActivityResult.
					startActivityForResult(intent, 16);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					
				}

			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent OUTdata) {
		if (requestCode == 16) {
			// Resets the polling state before a new run may start.
			alwayCheckCameraStatus = true;
			checkCameraCount = 10;
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = OUTdata.getExtras();
				cd = (CameraData) bundle.getSerializable("CameraData");
				if (cd != null) {
					cd.homeId = cd.camId;
					cd.streamingType = 0;
					cd.updateIcon = 1;
					cd.is_use_gallery = 0;
					shareData.camDataArrayList.add(cd);
					// Polling runs only when the database insert reports success.
					if(shareData.addCamera2DB(NewHomeNamePage.this, cd)) {
    			//
    			// ask user to wait, and discard the action if user press cancel.
    			//
    			try {
    				if( custom_dialog != null ) {
    					custom_dialog.setMessage(getString(R.string.check_control_status));
    					if( !custom_dialog.isShowing() ) {
    						custom_dialog.show();
    						// Cancelling stops the polling, deletes the camera from the database
    						// and the shared list, and finishes without setting a result.
    						custom_dialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
    						  public void onCancel(DialogInterface dialog) {

    							if( custom_dialog.isShowing() ) {
    								custom_dialog.dismiss();
    							}

    				  			alwayCheckCameraStatus = false;
								checkCameraCount = 10;
    				  			shareData.deleteCameraFromDB(cd.camId);
    							shareData.camDataArrayList.remove(cd);
    				  			Log.i(_TAG,"dialog is showing and control add failed!");
    				  			finish();
    						  }
    				  			
    						} );

    					}
    				}
    			} catch (NullPointerException e) {
    	            Log.i(_TAG, e.toString());
    	        } catch (IllegalArgumentException e) {
    				Log.i(_TAG, e.toString());
    			} catch (BadTokenException e) {
    				Log.i(_TAG, e.toString());
    			}
    			
    			msg = new Message();
    			// Created here on the main thread, so handleMessage runs there and can touch the
    			// dialog and finish the activity.
    			mHandler = new Handler() {
        			public void handleMessage(Message msg) {
        				switch (msg.what) {
        				  case 0:
        					  try {
        	    				if( custom_dialog != null ) {
        	    					if( custom_dialog.isShowing() ) {
        	    						custom_dialog.dismiss();
        	    					}
        	    				}
        	    			} catch (NullPointerException e) {
        	    	            Log.i(_TAG, e.toString());
        	    	        } catch (IllegalArgumentException e) {
        						Log.i(_TAG, e.toString());
        					} catch (BadTokenException e) {
        						Log.i(_TAG, e.toString());
        					}
        	    			alwayCheckCameraStatus = false;
        
        					// Here bundle is the extras bundle from the returned Intent, and
        					// intent is the field holding this page's launching Intent, so the
        					// updated camera goes back to whoever started this page.
        					bundle.putSerializable(
        							"CameraData",
        							cd );
        					intent.putExtras(bundle );
        					setResult(Activity.RESULT_OK, intent);
        					finish();
        	    			break;
        				    
        				  case 1:
        					  try {
        	    				// The rollback and the message happen only while the dialog is
        	    				// still showing; if the user cancelled, the cancel listener has
        	    				// already rolled back.
        	    				if( custom_dialog != null ) {
        	    					if( custom_dialog.isShowing() ) {
        	    						custom_dialog.dismiss();
        	    						
        	    			  			alwayCheckCameraStatus = false;
										checkCameraCount = 10;
        	    				  		shareData.deleteCameraFromDB(cd.camId);
        	    						shareData.camDataArrayList.remove(cd);
        	    				  		
        								new MsgDialog(	NewHomeNamePage.this, R.string.this_control_have_problem).Show();
        	    			    			
        	    					}
        	    					
        	    				}
        	    			} catch (NullPointerException e) {
	            	            Log.i(_TAG, e.toString());
	            	        } catch (IllegalArgumentException e) {
        						Log.i(_TAG, e.toString());
        					} catch (BadTokenException e) {
        						Log.i(_TAG, e.toString());
        					}
        					
        					break;
        				    
        				}

        				super.handleMessage(msg);
        			}

        		};
    			
    			// Polls until the new control reports its model id, or gives up after checkCameraCount tries.
    			new Thread( new Runnable() {
        			public void run() {
        				// The loop ends only after the flag is cleared: by handler message 0, by
        				// the cancel listener, or once the count runs out.
        				while( alwayCheckCameraStatus ) {
	        				try {
	        					if (checkCameraCount > 0) {
		        					Log.i(_TAG,"always check camera status");
		        					boolean get_cd_model_id = false;
		        					for (int i = 0; i < shareData.camDataArrayList.size(); i++) {
		        						// Searches the shared list for the entry with the same
		        						// camId and stops at the first match.
		        						if (shareData.camDataArrayList.get(i).camId.equals(cd.camId)) {
			        							Log.i(_TAG, String.format("model id = %d, cd.function_bits[1]= %d", cd.model_id, cd.function_bits[1]) );
			        							// The test reads cd itself. It needs a positive
			        							// model id and the bit with value 8 in
			        							// function_bits[1]. For example, 0x0C & 8 == 8
			        							// passes and 0x04 fails. On success cd is replaced
			        							// by the list entry.
			        							if (cd.model_id>0 && (cd.function_bits[1] & 8) == 8)
			        								get_cd_model_id =true;
			        							if (get_cd_model_id) {
			        								cd = shareData.camDataArrayList.get(i);
			        								Log.i(_TAG, String.format("cd model id = %d", cd.model_id) );
			        								msg = mHandler.obtainMessage();
			        								msg.what = 0;
			        								// The loop keeps running after this message until
			        								// the handler clears the flag on the main thread.
			        								msg.sendToTarget();
			        							}
		        							break;
		        						}
		        					}
			        				
	        					// With a count of 10, there are ten rounds of a two-second sleep
	        					// plus a status request; the count then reaches 0 and the next
	        					// round sends message 1, about 20 seconds after the start.
	        					Thread.sleep(2000);
            			
	                			// Asks the list page to request this camera's online status, so
	                			// later rounds can see updated data.
	                			NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst( cd.camId );
	                			checkCameraCount--;
	        					
        					} else {
        						alwayCheckCameraStatus = false;
        						msg = mHandler.obtainMessage();
        						msg.what = 1;
        						msg.sendToTarget();
        					}
	        			} catch (InterruptedException e) {
	        				e.printStackTrace();
	        			}
        				
        				}
        			}
        		} ).start();
					}else
					{
						// If the database insert failed, the dialog is only closed and no polling
						// starts.
						try {
	            				if( custom_dialog != null ) {
	            					if( custom_dialog.isShowing() ) {
	            						custom_dialog.dismiss();
	            					}
	            				}
	            			} catch (NullPointerException e) {
	            	            Log.i(_TAG, e.toString());
	            	        } catch (IllegalArgumentException e) {
	        					Log.i(_TAG, e.toString());
	        				} catch (BadTokenException e) {
	        					Log.i(_TAG, e.toString());
	        				}
					}

				} else {
					// The add-camera screen returned OK without a CameraData, so nothing is
					// stored.
					Log.e(_TAG,"onActivityResult, CameraData is NULL!");
					Toast.makeText(NewHomeNamePage.this, "onActivityResult, CameraData is NULL!",Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Log.e(_TAG, "Information-onBackPressed, get BACK key!!!");
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		Log.e(_TAG, "onPause");
		super.onPause();
	}

	
}
