/*
 * Shows the recorded clips of one day as a list and lets the user open, download or delete them.
 * The list is filtered from CalendarAdapter.playbackDataArray by the intent's date, and each
 * missing thumbnail is queued. ImageThread asks for queued thumbnails through
 * SendDownloadIconFileTask, and the thread from run6038Thread receives the replies on local UDP
 * port 6038; isSdCardInfo then puts the JPEG chunks together and writes them to disk. In edit
 * mode, selected rows gather in removeList and are deleted one at a time: removeMutiFile sends a
 * request, and mHandler handles each reply and moves on to the next. The flag end_60038 and
 * socket_6038 are shared by both threads. Every exit path sets the flag and closes the socket, and
 * onResume reopens the socket and restarts both threads.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mustafaferhan.CalendarAdapter;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.PlaybackApi.PlaybackRequestDataFactory;
import com.cydenex.svplayer.RemoteDownloader;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.MultiPlaybackDownloader;
import com.cydenex.utility.Dialog.PlaybackPopupWindow;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.SdCardPlayBackTimeData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.EncodingUtils;

/**
 * Implements the network listener so that a change in the connection name is passed to the native
 * layer (see networkAvailable).
 */
public class SdCardPlayBack extends FragmentActivity implements NetworkStateReceiver.NetworkStateReceiverListener {
	private static final String _TAG = "mCamView-SdCardPlayBack";
	Context mContext;
 	String sd_date_str ;
    String sd_date_ymd ;
    int sd_size ;
	private PlaybackPopupWindow mPopupWindow;
	MultiPlaybackDownloader multiPlaybackDownloader;
 	private boolean isShowPopupWindow = false;

	private NetworkStateReceiver networkStateReceiver ;
    boolean change_network_show_disconnect = false ;
	ListIterator iterator;
	boolean network_is_connected = false ;
	DateFormat datePattern;
	 CameraData cd ;
	/**
	 * Read once from the intent extras. It chooses the type bytes in delete and thumbnail requests
	 * and the failure title in titleText, which also maps the value 2.
	 */
	int playback_status ;
	String[][] sd_card_play_back_data ;
 	LoadingDialog dialog ;
 	String playback_date ;
	Button back,remove ;
	TextView date ;
	/**
	 * Stop flag shared by the receive loop and ImageThread; true means both must exit. Exit paths
	 * set it before closing socket_6038, so a receive that is blocked throws and the loop sees the
	 * flag. It starts true so that onResume opens the socket.
	 */
	boolean end_60038 = true ;
	Intent intent ;
	Bundle bundle ;
	Handler mHandler = null;
	Handler getImageThreadHandler ;
	/**
	 * Null means no thumbnail thread is recorded. onPause clears it so that downloadImageHandle
	 * may start a fresh one after resume.
	 */
	ImageThread getImageThread = null ;
	EfficientAdapter mAdapter ;
	Realm mRealm ;
	SdCardPlayBackTimeData sdpb ;
	String check_time ;
	int[] roid ;
	/**
	 * Number of rows, capped at 6, set in onCreate. ImageThread stops advancing its request
	 * counter once it passes this value.
	 */
	int bound= 0  ;
	/**
	 * End-of-file value from the last tag 104 seen by isSdCardInfo; reset to 0 at the start of
	 * each parsed packet.
	 */
	int file_end = -1 ;
	int ymd_size = 0 ;
	int g_size = 0 ;

 	int sd_card_total_size = - 1 ;
	int s_size = 0 ;


	 int expandFlag = -1;
	int old_group_flag = -1;
	Message msg = null ;
 	ListView listview ;
	boolean time_out_show = false  ;
 	boolean sd_list_parse_success = true ;
	private CountDownTimer removeTimer;
	/**
	 * Rows picked in edit mode, kept ordered by list position through addRemoveList. A new list is
	 * made each time edit mode is entered, and deletes walk it through iterator.
	 */
	public ArrayList removeList;

	/**
	 * In edit mode a row tap toggles its checkbox instead of opening the player, and getView shows
	 * the checkboxes.
	 */
	boolean edit_status = false ;
	boolean edit_tag = false ;
 	String sd_db_path = "sd_temp.db" ;
 	String sd_db_journal_path = "sd_temp.db-journal" ;
 	String download_file_path ;

    String icon_file_path ;
	int ymd_sd_size ;
  	 /**
  	  * Thumbnail names and local paths are parallel queues. Their heads are always polled
  	  * together, so the name at the head matches the path at the head.
  	  */
  	 Queue<String> download_file_name_list ;
 	 Queue<String> download_file_path_list ;
 	 /**
 	  * Stays 0 until the first data chunk of the current thumbnail has been checked for a JPEG
 	  * start marker; ImageThread resets it for each request.
 	  */
 	 char first_data = 0 ;
	 /**
	  * Set to 1 when the first chunk starts with bytes 255, 216. Only then are chunks gathered in
	  * jpgBuf.
	  */
	 char isValidJpegFile = 0 ;
	byte[] jpgBuf = null ;
	 boolean firstDownload;
    	boolean onResumee;

	/**
	 * Set by the receive thread when a reply of type 54 arrives, and cleared on type 79 or when a
	 * file ends. isSdCardInfo copies data only while it is set.
	 */
	boolean isDownload_flag = false ;

	/**
	 * True while a thumbnail request is in flight. ImageThread sends nothing new until
	 * isSdCardInfo clears it or 5000 ms go by.
	 */
	boolean isDownloading = false ;
	 int group_position_original = -1 ;
	 int group_position_new = -1 ;
    private LoadingDialog dontTouchModeLoadingDialog ;
 	/**
 	 * Time the current thumbnail request was sent; ImageThread compares wait_current_time with it
 	 * to enforce the 5000 ms limit.
 	 */
 	long wait_base_time = 0 ;
	long wait_current_time = 0 ;


	long refresh_image_base_time = 0 ;
	long refresh_image_current_time  = 0 ;



	ZwaveShareData shareData = ZwaveShareData.instance() ;
   	 AnimationDrawable load_AnimationDrawable = null  ;
	DatagramSocket socket_6038 = null ;
	ViewGroup root ;

	 String[] G_text ;
	   long change_network_delay_time = 15000 ;
	   boolean parse_done = false  ;
	   /**
	    * Set to 0 whenever a reply confirms the list or status. After a receive timeout, a value
	    * above 0 makes the thread post message 153 instead of the last reply type.
	    */
	   int resend_count = 1 ;
	   boolean show_check_network_dialog = true ;
	   /**
	    * ImageThread sends thumbnail requests only while this is true. Edit mode clears it so that
	    * list traffic stops while rows are being picked.
	    */
	   boolean downloadImg = true ;

	  private class DeleteSdCardTask extends AsyncTask<String, Void, byte[]>
	   {
		  boolean isAlive ;
		  /**
		   * The file's date-time value. It is sent as its decimal ASCII string in the file-name
		   * field of the request.
		   */
		  long fileEpoch;
		  public DeleteSdCardTask(long delete_file_name)
		  {
			  fileEpoch = delete_file_name ;
			  isAlive = true ;
		  }

		  @Override
		  protected void finalize() throws Throwable {
			  super.finalize();
			  isAlive = false ;
		  }

		  @Override
	       protected void onPreExecute() {
	            if (null != dialog && dialog.isShowing() == false)
	            {
	            	dialog.show();
 	            }
	        }

	        @Override
	        protected byte[] doInBackground(String ...params) {
	        	String camId = params[0] ;

	        	try {
	                // One socket is made on first use and kept for all later delete tasks.
	                sock_6037 = sock_6037 == null ? new DatagramSocket() : sock_6037;
	        		byte[] cameraID_bytes = EncodingUtils.getAsciiBytes(camId);
	        		byte[] fileName_bytes = EncodingUtils.getAsciiBytes(String.valueOf(fileEpoch));
	        		int fileName_length = fileName_bytes.length;
	                byte[] user_bytes = EncodingUtils.getAsciiBytes(cd.password);
	                int user_length = cd.password.length();

					// Header (23 bytes), user field tag and length (2), and file tag and length,
					// then the file name, NUL terminators and a trailing 0xFE. For example, a
					// password of 8 chars and a 10-digit name give 25+10+8+3 = 46 bytes, with byte
					// 3 = 42 and the terminator at index 45.
					int total_buf_length = 25 + fileName_length + user_length + 3;
					byte[] buf = new byte[total_buf_length];

					//set head
					buf[0] = (byte)0xab ;
					buf[1] = (byte)0xcd ;

					//set length
					buf[2] = (byte)0x00 ;
					// The remaining length, counted after the 4-byte head and length. It fits in
					// the single low byte because byte 2 is fixed to zero.
					buf[3] = (byte) (total_buf_length - 4) ;

					buf[4] = (byte)0x01 ;
					//type
					if (playback_status == 1 )
						buf[5] = (byte)0xAC ;
					else
						buf[5] = (byte)0x9C ;
					//operation
					buf[6] = (byte)0x01 ;
					//count
					buf[7] = (byte)0x01 ;

					//type
					buf[8] = (byte)0x00 ;
					//length
					buf[9] = (byte)0x02 ;

					// Bytes 11 to 19 must hold the first nine ASCII bytes of the camera id, so
					// camId needs at least nine characters or indexing fails.
					buf[10] = (byte)0x0A;  //cameraId type & length

					//set camera id
					buf[11] = cameraID_bytes[0] ;
					buf[12] = cameraID_bytes[1] ;
					buf[13] = cameraID_bytes[2] ;
					buf[14] = cameraID_bytes[3] ;
					buf[15] = cameraID_bytes[4] ;
					buf[16] = cameraID_bytes[5] ;
					buf[17] = cameraID_bytes[6] ;
					buf[18] = cameraID_bytes[7] ;
					buf[19] = cameraID_bytes[8] ;

					//set user id
					buf[20] = (byte)0x00 ;
					buf[21] = (byte)0x03 ;
					//length
					buf[22] = (byte)(user_length + 1);
					//user id name , password
					for(int i = 0 ; i < user_length ; i ++ )
					{
					    buf[23 + i] = user_bytes[i] ;
					}
					//end of ASCII
					buf[23 + user_length ] = (byte)0x00 ;

					//set file name
					if (playback_status == 1 )
						buf[24 + user_length ]  = (byte)0xCA ;
					else
						buf[24 + user_length ]  = (byte)0xE3 ;
					//set length
					buf[25 + user_length] = (byte)(fileName_bytes.length + 1);

					for(int i = 0 ; i < fileName_bytes.length ; i ++ )
					{
						buf[26 + user_length + i] = fileName_bytes[i] ;

					}
					//end of ASCII
					buf[26 + user_length + fileName_bytes.length] = (byte)0x00 ;
					//set finished
					buf[27 + user_length + fileName_bytes.length] = (byte)0xFE ;
					InetAddress host = InetAddress.getByName("127.0.0.1");
	                // Sends to the local service port. The reply's type byte at index 5 then
	                // reaches the run6038Thread loop.
	                DatagramPacket dp = new DatagramPacket(buf, buf.length, host, 6037);
	                if(sock_6037 != null) {
						sock_6037.send(dp);
					}

	        	} catch (UnknownHostException uhe) {
	        		Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
	        	} catch (IOException ie) {
	        		Log.e(_TAG, "IOException, ie = " + ie.toString());
	        	}

	           return null;
	        }

	    }

	   DatagramSocket sock_6037 = null ;

    @Override
    public void onCreate(Bundle setupInstanceState) {
        super.onCreate(setupInstanceState);
        setContentView(R.layout.play_back_list);
		Typeface font = Typeface.createFromAsset( getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf" );
		root = findViewById(R.id.relayout);
		shareData.setFont(root, AppUtils.getTypefaceByCustom(getAssets() ));


        dialog = new LoadingDialog( this, Gravity.CENTER );
        dialog.setAnimatorStartDelay(0);

        Log.e("asaCatchLog", "onCreate");
        // Installs the app crash handler for every thread unless the splash screen has turned it
        // off.
        if(!SplashScreen.disable_chash_handle )
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(SdCardPlayBack.this));
        date = findViewById(R.id.date);

		date.setSelected(true);

		getImageThreadHandler = new Handler() ;
	    remove = findViewById(R.id.remove_bt);
       	remove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			  	 // Replaces data_array_list with a new list that holds the same items; the clear
			  	 // only empties the old instance.
			  	 ArrayList<playbackData>data_copy = new ArrayList<playbackData>(data_array_list) ;
	            	 data_array_list.clear() ;

	            	 data_array_list = data_copy ;
				// Entering edit mode starts a fresh selection and pauses thumbnail requests. The
				// button then reads as cancel.
				if (!edit_status)
				{   removeList = new ArrayList<>();
					edit_status = true ;
					downloadImg = false;
					   remove.setText(getString(R.string.cancel));
				}
				else
				{
					// Both exit branches leave edit mode and resume thumbnails. The non-empty case
					// also drops the selection, so the popup closes either way.
					if (removeList.isEmpty()) {
						edit_status = false;
						downloadImg = true ;
						remove.setText(getString(R.string.playback_edit));
						dismissPopupWindow();
					}
					else
					{
						edit_status = false;
						downloadImg = true ;
						remove.setText(getString(R.string.playback_edit));
						removeList.clear();
						dismissPopupWindow();
					}
				}


				// Redraws the rows so that getView shows or hides the checkboxes for the new mode.
				mAdapter.notifyDataSetChanged();

  			}
   		});

		bundle = this.getIntent().getExtras();

		download_file_name_list = new LinkedList<String>();


		download_file_path_list = new LinkedList<String>() ;
        cd = (CameraData)bundle.getSerializable("CameraData");
		Log.e("asaCatchLog", "download_file_name_list size = " + download_file_name_list.size());
		// Read before the list is built. SendDownloadIconFileTask uses it to choose admin or saved
		// credentials.
		currentAuthority = getCurrentAuthority();
		playback_date = bundle.getString("playbackDate");
		playback_status = bundle.getInt("playback_status"); //0 means SD , 1 means NAS

		if (playback_date != null)
        {
            // The date must be in the form year-month-day with hyphens. For example, "Y-M-D" is
            // shown as "Y/M/D (weekday)".
            String[] temp = playback_date.split("-");
            date.setText(temp[0] + "/" + temp[1] + "/" + temp[2] + " (" + getWeekDay(playback_date)  +  ")");
        }
		Log.e("william", "playback_status = " + playback_status) ;

		setPopupWindow();
		try
        {
        	// Takes every shared entry whose date matches, ignoring case. An entry whose thumbnail
        	// file is missing queues the clip name with .crf changed to .jpg, along with the path
        	// where the image should be saved.
        	for (playbackData pd : CalendarAdapter.playbackDataArray)
        	{
        		if (pd.date.equalsIgnoreCase( playback_date))
        		{
					data_array_list.add(pd);
                    File file = new File(pd.save_sd_icon_path);
                    if (!file.exists()) {
                        download_file_name_list.add(pd.file_name_for_play.replace(".crf", ".jpg"));
                        download_file_path_list.add(pd.save_sd_icon_path);
                    }
        		}
        	}


            // At most 6. With 10 rows of which 7 lack thumbnails, 10 - 7 = 3 < 6, so firstDownload
            // becomes true.
            bound = data_array_list.size() < 6 ? data_array_list.size() : 6;


            if (data_array_list.size() - download_file_name_list.size() <  bound)
				firstDownload = true ;
         }
        catch (NullPointerException e)
        {
        	Log.i(_TAG, e.toString());
        }

        listview = findViewById(R.id.list);

         mAdapter = new EfficientAdapter(this);
		listview.setAdapter(mAdapter);

		setPlayAudioTestButton();

 		// Runs on the main thread. Its message codes are the reply type bytes passed on by the
 		// receive thread, or 9, which isSdCardInfo posts for a non-zero status.
 		mHandler = new Handler() {
		    @Override
		    public void handleMessage(Message msg) {

		    	switch (msg.what)
		        {
		        	// Failure replies: the loading dialog closes, and a failure dialog appears
		        	// only when sd_list_parse_success is false. Its OK button stops the receive
		        	// loop, closes the socket, unregisters the receiver and finishes.
		        	case 9:
		        	case 242:
 					    if (null != dialog && dialog.isShowing())
		            		dialog.dismiss();

		            	if ( true == time_out_show)
		            	{
							resend_count = 0 ;
		            		MsgDialog msgDialog = new MsgDialog(SdCardPlayBack.this, titleText(playback_status), R.string.null_string, false, R.string.ok, (dialog1, which) -> {
                                end_60038 = true ;

                                if (socket_6038 != null)
                                {
                                    socket_6038.close();
                                    socket_6038 = null ;
                                }
                                if(null != networkStateReceiver)
                                    unregisterReceiver(networkStateReceiver);
                                finish();
                            }) ;
		            		if (!sd_list_parse_success)
		            		{
		            			msgDialog.Show();
		            			time_out_show = false ;
 		            	}
		            	}
		            	else
		            	{
		            		if (!sd_list_parse_success)
		            		{
								if (!isFinishing()) {
									MsgDialog msgDialog = new MsgDialog(SdCardPlayBack.this, titleText(playback_status), R.string.null_string, false, R.string.ok, (dialog1, which) -> {
										end_60038 = true;


										if (socket_6038 != null) {
											socket_6038.close();
											socket_6038 = null;
										}

										if (mHandler != null)
										{
											mHandler.removeCallbacksAndMessages(null);
										}
										if(null != networkStateReceiver)
											unregisterReceiver(networkStateReceiver);
										finish();
									});
									msgDialog.Show();
								}
		            		}

		            	}
                        break;

					// End of the file list: clears the retry count and marks the list as parsed.
					case 104:
						resend_count = 0 ;
						if (null != dialog && dialog.isShowing())
							dialog.dismiss();
						sd_list_parse_success = true ;
						Log.i(_TAG, "GSS_VAR_RECORDED_FILE_LIST_END end ");
						break;

					// Delete reply: the current item leaves the lists and its 30 s timer stops. If
					// more items are selected the next delete is sent; otherwise all deleted items
					// move to takeBackArray and the selection is cleared. The dialog check means a
					// reply that comes after a timeout does not restart the batch.
					case 157:
					case 173:
					    try {notifyDeleteItem();
							removeTimer.cancel();
                            if (dialog != null && dialog.isShowing()) {
                                if (iterator.hasNext() == false) {
                                    takeBackArray.addAll(removeList);
                                    removeList.clear();
                                    dIndex = -1;
                                    mAdapter.notifyDataSetChanged();
                                    dialog.dismiss();

                                } else
                                    removeMutiFile();
                            }
                            // When the day's last clip is gone, the shared flag asks the calendar
                            // to refresh.
                            if (CalendarAdapter.playbackDataArray.size() == 0)
                                shareData.isRefreshCalendar = true;
							Log.i(_TAG, "GSS_MSG_SDCARD_DELETE_REP end ");
                        }catch (IndexOutOfBoundsException e)
                        {
                            Log.i(_TAG, e.toString());
                        }
						Log.i(_TAG, "GSS_MSG_SDCARD_DELETE_REP end ");
						break;
		        }
		        super.handleMessage(msg);
		    } // end handleMessage
		} ;

 		back = findViewById(R.id.back);
		back.setSelected(true);
 	    // Stops the receive loop, drops pending posts, and returns the remaining row count plus
 	    // takeBackArray (the deleted items) so the caller can update its own data.
 	    back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isFinishing()) {

					end_60038 = true;
                    if (socket_6038 != null) {
                        socket_6038.close();
                        socket_6038 = null ;
                    }

					if(delete_file_handler != null)
					{
				        delete_file_handler.removeCallbacksAndMessages(null);
					}

                    if(getImageThreadHandler != null)
                    {
                        getImageThreadHandler.removeCallbacksAndMessages(null);
                    }
                    if(mHandler != null)
                    {
						mHandler.removeCallbacksAndMessages(null);
					}
                    if(null != networkStateReceiver)
                    {
                        unregisterReceiver(networkStateReceiver);
                    }


					Bundle bundle = new Bundle();
					bundle.putInt("data_array_list_size", data_array_list.size());
					bundle.putSerializable("takeBackArray", takeBackArray);
					Intent rst = new Intent();
					rst.putExtras(bundle);
					setResult(RESULT_OK, rst);
 					finish();

				}
			}});
 		
 		// Redraws the list every second for 10 seconds, so thumbnails written in that time show up
 		// without a scroll.
 		new CountDownTimer(10000, 1000) {

 			public void onTick(long millisUntilFinished) {
 		         if (!isFinishing())
 		        {
					mAdapter.notifyDataSetChanged();
					Log.e("william","notify") ;
				}
 		     }

 		     public void onFinish() {
					if (isFinishing()) {
						mAdapter.notifyDataSetChanged();
						Log.e("william", "notify");
					}

 		     }
 		  }.start();


		dontTouchModeLoadingDialog = new LoadingDialog( this, Gravity.CENTER );
		dontTouchModeLoadingDialog.setAnimatorStartDelay(0);
 	    }// end onCreate



	/**
	 * The download button closed socket_6038. Once the multi-file download ends, this reopens the
	 * socket with one attempt and restarts the receive thread, but only if the loop is stopped.
	 */
	private MultiPlaybackDownloader.Callback multiPlaybackDownloaderCallback = new MultiPlaybackDownloader.Callback()
	{

		@Override
		public void onComplete() {
			mAdapter.notifyDataSetChanged();
			if (end_60038) {
				if (start6038(1)) {
					Thread sdThread = run6038Thread();
					if (sdThread != null)
						sdThread.start();
				}
			}
		}
	};

	/**
	 * Reads the authority of the first stored SelectCameraInfo and closes the Realm instance
	 * before returning; if no record exists the chain throws.
	 */
	private int getCurrentAuthority() {
		mRealm = Realm.getDefaultInstance();
		int authority = mRealm.where(SelectCameraInfo.class).findFirst().getCameraInfo().getCurrentAuthority();
		mRealm.close();
		return authority;
	}

	/**
	 * Builds the bottom popup shown while rows are selected. Download closes socket_6038 and drops
	 * pending thumbnail posts before asking; the socket comes back only in the downloader callback
	 * or in onResume.
	 */
	private void setPopupWindow() {
		mPopupWindow = new PlaybackPopupWindow(this, new PlaybackPopupWindow.Callback() {
			@Override
			public void onDownloadClick() {
				Log.i("ClementDebug", "onDownloadClick: ");
				end_60038 = true;
                if (socket_6038 != null)
                {
                    socket_6038.close();
                    socket_6038 = null ;
                }
				if (getImageThreadHandler != null)
				{
					getImageThreadHandler.removeCallbacksAndMessages(null);
				}
				AlertDialogiOSLike alertDialogiOSLike = new AlertDialogiOSLike(SdCardPlayBack.this);
				alertDialogiOSLike.setMessage(SdCardPlayBack.this.getResources().getString(R.string.download_ask_confirm))
						.setPositiveButton(R.string.continues, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Nothing is downloaded for an empty selection. Otherwise the clip
								// names are passed in selection order.
								if (removeList.size() > 0) {
									ArrayList<playbackData> temp = removeList;
									ArrayList<String> fileList = new ArrayList<>();
									for (int i = 0; i < temp.size(); i++) {
										fileList.add(temp.get(i).file_name_for_play);
									}
									multiPlaybackDownloader = new MultiPlaybackDownloader(SdCardPlayBack.this, cd, fileList,playback_status);

									multiPlaybackDownloader.setCallback(multiPlaybackDownloaderCallback);
									multiPlaybackDownloader.startDownload();
								}
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
						.setCancelable(false)
						.create().show();
			}

			@Override
			public void onDeleteClick() {
				Log.i("ClementDebug", "onDeleteClick: ");
				AlertDialogiOSLike alertDialogiOSLike_delete = new AlertDialogiOSLike(SdCardPlayBack.this);
				alertDialogiOSLike_delete.setTitle(R.string.schedule_sd_card_delete_title)
						.setMessage(removeListFileName())
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.e("asaCatchLog", "removeList size = " + removeList.size());
								// The iterator is consumed one item per delete reply. mHandler and
								// the timeout path reach it through the iterator field.
								iterator = removeList.listIterator();
								removeMutiFile();
								dismissPopupWindow();
							}
						}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
						.setCancelable(false)
						.create().show();
			}
		});
		// For NAS playback, delete stays off unless bit 2 of function_bits[3] is set.
		if (playback_status == 1 && false == Utility.byteToBit(cd.function_bits[3]).get(2)) {
			Log.d(_TAG, "setPopupWindow: enable del false");
			mPopupWindow.enableDelete(false);
		}
	}

	/**
	 * Lists each selected clip as its date followed by its file name, one per line, under the
	 * confirmation text.
	 */
	private String removeListFileName() {
		String txt = getResources().getString(R.string.schedule_sd_card_delete_msg) + '\n';
		for (int i = 0; i < removeList.size(); i++) {
			txt = txt + ((playbackData) removeList.get(i)).date + ((playbackData) removeList.get(i)).file_name + '\n';
		}
		return txt;
	}

	private void showPopupWindow() {
		Log.i("ClementDebug", "showPopupWindow");
		// The flag stops repeated show calls while more rows are checked.
		isShowPopupWindow = true;
		mPopupWindow.setRootLayout(root).
				withGravity(Gravity.BOTTOM, 0, 0)
				.show();
	}

	private void dismissPopupWindow() {
		// Posts to the main looper so that it can be called from any thread, and resets the flag
		// so that the next selection shows the popup again.
		new Handler(this.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("ClementDebug", "dismissPopupWindow ");
				mPopupWindow.dismiss();
				isShowPopupWindow = false;
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the downloader's posted callbacks so that they do not touch this destroyed
		// activity.
		if (multiPlaybackDownloader != null)
			multiPlaybackDownloader.stopHandlerCallback();
		super.onDestroy();
	}

	ArrayList<playbackData> takeBackArray;

	// Inserts the item into removeList keeping it ordered by list position
	private void addRemoveList(playbackData info,int index)
	{
		// Creates takeBackArray on first use. The method then walks removeList from index, moving
		// right while the element there has a smaller position, and inserts at the first index
		// that does not. For positions [2,5,9], inserting 4 moves past 2 and goes in at index 1,
		// giving [2,4,5,9]. Reaching the last index appends.
		takeBackArray = (takeBackArray == null) ? new ArrayList<>() : takeBackArray ;
		try {
			if (!removeList.isEmpty() && index < removeList.size() - 1) {
				if (((playbackData) removeList.get(index)).position < info.position) {
					addRemoveList(info, index + 1);
				} else {
					removeList.add(index, info);
				}
			} else
				removeList.add(info);

		}catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Closes the loading dialog and stops the receive loop; it returns the stop flag, which is
	 * true after this call.
	 */
	private boolean close6038()
	{
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		end_60038 = true ;
		if (socket_6038 != null)
		{
			socket_6038.close();
			socket_6038 = null ;
		}
		return end_60038 ;
	}

	/**
	 * Clears and refills both thumbnail queues from the shared array and appends the matching
	 * entries to data_array_list. It returns true only when no thumbnail file is missing.
	 */
	private boolean isCompleted()
	{
		download_file_name_list.clear();

		download_file_path_list.clear();

		for (playbackData pd : CalendarAdapter.playbackDataArray)
		{
			if (pd.date.equalsIgnoreCase( playback_date))
			{
				data_array_list.add(pd);

				File file = new File(pd.save_sd_icon_path) ;

				if (!file.exists())
				{
					download_file_name_list.add(pd.file_name_for_play.replace(".crf",".jpg"));
					download_file_path_list.add(pd.save_sd_icon_path);
				}

			}
 		}
		if (download_file_name_list.size() > 0)
		{
			return false ;
		}
		else
			return true ;

	}

  @Override
  public void onStart() {
	  super.onStart();

      // The condition guards only the log line that follows.
      if (1 != MessageReceivedActivity.push_open_close && !SplashScreen.run_splash)
 
        Log.i(_TAG, " checkActivity and exit ");
       
      Log.e( "william", "onstart");
   }

   playbackData delete_position = null  ;
   Handler delete_file_handler = null ;

	private ViewHolder mHolder ;

	/**
	 * Per-row view cache. position and pd are refreshed on every getView, so a recycled row always
	 * refers to its current entry.
	 */
	static class ViewHolder {
		TextView time ;
		ImageView convert_bt ;
		CheckBox delete_bt ;
		ImageView filePic ;
		int position ;
		playbackData pd ;

	}
  
  /**
   * Adapter over data_array_list. Rows are recycled through ViewHolder tags, and thumbnails are
   * decoded from disk in getView.
   */
  private class EfficientAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;
	    private Bitmap mIcon1;

	    /* 建構子 */
	    public EfficientAdapter(Context context) {

	    mInflater = LayoutInflater.from(context);
    	BitmapFactory.Options opts = new BitmapFactory.Options();
   	    opts.inDither = false;
       	opts.inPurgeable = true;
          opts.inJustDecodeBounds = false;
           opts.inPreferredConfig = null;
           opts.inInputShareable = true;
           // A sample size of 4 decodes at a quarter of the width and height, so the default icon
           // takes about 1/16 of the memory.
           opts.inSampleSize = 4;

	    /* 取得圖像資源 */
    	    mIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.sd_icon,opts);
	    }
	    
	    @Override
	    public int getCount() {
			if(data_array_list == null)
				return 0 ;
			else
			   return data_array_list.size();
	    }

	    @Override
	    public Object getItem(int position) {
	    	// Returns the position itself rather than the entry; callers get the entry from
	    	// data_array_list.
	    	return position;
	    }

 

		public void draw(final ImageView view ,final Bitmap b)
		{
			SdCardPlayBack.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					view.setImageBitmap(b);
				}
			});

		}  
		
	    @Override
	    public long getItemId(int position) {
	        return position;
	    } 

 	    /**
 	     * One listener per row, holding that row's ViewHolder; it handles both a tap on the row
 	     * and a tap on its download button.
 	     */
 	    private  class OnItemClickListener implements  View.OnClickListener
	   	    {
	   	 		
	   	 		ViewHolder holder ;
	   	 		   
	   	    	 OnItemClickListener(ViewHolder tempholder)
	   	    	{
	   	    		holder = tempholder;
	   	    	}
	   	    	 @Override
		         public void onClick(View v) {

					if (MessageReceivedActivity.goPushViedo)
						return;

	   	    	   	CameraListLayout rl = null;

					int id = v.getId() ;
		   			   
		   			Log.i(_TAG, "id = " + id);
		   			if ( R.id.cameraListLayout == id)
		   			{
		   				 Log.i(_TAG, "Rx CameraListLayout click");
		   				 // The tapped view is either the row layout itself or a direct child of
		   				 // it. The row's tag holds the ViewHolder either way.
		   				 rl =  (CameraListLayout) v ;
		   			}
		   			else
		   			{
		   				rl =  (CameraListLayout) (v.getParent());
		   			}
		   			
		   		   ViewHolder cameraListBottomBar = (ViewHolder) rl.getTag();
		   		   // Copies the list position into the entry, so that addRemoveList can order by
		   		   // it and removeMutiFile can compare it with imageIndex.
		   		   cameraListBottomBar.pd.position =  cameraListBottomBar.position ;
		   		 	   
		   		   if (id != R.id.cameraListLayout)
				   {
					    if (id == R.id.convertbtn)
					    {

							// Stops the receive loop and thumbnail posts before asking, so that
							// RemoteDownloader works while no thumbnail traffic is running on
							// socket_6038.
							end_60038 = true;
                            if (socket_6038 != null) {
                                socket_6038.close();
                                socket_6038 = null ;
                            }

							if ( getImageThreadHandler != null)
					    {
					    	getImageThreadHandler.removeCallbacksAndMessages(null);
					    }
                        AlertDialogiOSLike alertDialogiOSLike = new AlertDialogiOSLike(SdCardPlayBack.this);
                        alertDialogiOSLike
                                .setMessage("Download this file to local storage?")
                                .setPositiveButton(R.string.continues, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        RemoteDownloader downloader = new RemoteDownloader(SdCardPlayBack.this,cd,holder.pd.file_name_for_play,playback_status);

                                        downloader.setPlaybackDownloadStatus(new RemoteDownloader.PlaybackDownloadStatus() {
                                            @Override
                                            public void DownloadStatus(int status) {
                                                Log.e("Eric",", Status = " + SdCardPlayBack.this.getString(status));
                                            }
                                        });

                                        downloader.execute();
                                    }
                        })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                        }).setCancelable(false)
                                .create().show();
					    }

						
		   			}
		   			else
		   			{ 

		   				   // Any tap on a row first deletes the temporary database and its journal
		   				   // from external storage.
		   				   File external_dir = Environment.getExternalStorageDirectory();  
		   		            File pobo_folder = new File(external_dir, sd_db_path);
		   		            pobo_folder.delete();
		   		            pobo_folder = new File(external_dir, sd_db_journal_path);
		   	  			    pobo_folder.delete();
		   		           
		                // Kept in a field because the delayed launch below and stopConnection both
		                // read it.
		                replaced_final = holder.pd.file_name_for_play;
		                
							if (edit_status)
							{
								// The checkbox state is flipped by hand here, because a row tap
								// does not toggle it. The first check shows the popup and the last
								// uncheck hides it.
								if (!holder.delete_bt.isChecked()) {
									 holder.delete_bt.setChecked(true) ;
									 addRemoveList(holder.pd, 0);
									 if (removeList.size() > 0) {
										 if (!isShowPopupWindow)
											 showPopupWindow();

									 }

								} else {
									holder.delete_bt.setChecked(false) ;
									removeList.remove(holder.pd) ;
									 if (removeList.size() == 0) {
									  	 dismissPopupWindow();
									 }
								}

							}
							else
							{
								// Marks a request in flight so that ImageThread sends nothing,
								// closes the socket, and opens the player 200 ms later with
								// request code 8. onResume reopens the socket on return.
								isDownloading = true ;
							    mHolder = cameraListBottomBar;
							    imageIndex = ((ViewHolder) rl.getTag()).position;

								if ( getImageThreadHandler != null)
								{
									getImageThreadHandler.removeCallbacksAndMessages(null);
								}
								end_60038 = true;
								if (socket_6038 != null) {
									socket_6038.close();
									socket_6038 = null ;
								}
								if ( getImageThreadHandler != null)
								{
									getImageThreadHandler.removeCallbacksAndMessages(null);
								}

								final Handler handler = new Handler();
								handler.postDelayed(new Runnable() {

									public void run() {
										Log.e("william", "5");

										dismissDontTouchLoadingDialog();
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putSerializable("CameraData", cd);
										bundle.putString("get_time_to_play", replaced_final);
										bundle.putInt("playback_status", playback_status);
										intent.putExtras(bundle);
										intent.setClass(SdCardPlayBack.this, SdCardPlayVideoActivitydb.class);
										startActivityForResult(intent, 8);
									}
								}, 200);


							}

		   			}
		   		  
		   	      }
	   	    }


	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {

	    	final  ViewHolder holder;

			final playbackData pd = data_array_list.get(position) ;

			if (convertView == null)
	        {
	        	// The checkbox is made visible only in edit mode and is pre-checked when its entry
	        	// is already selected; the download button is hidden in both modes.
	        	convertView = mInflater.inflate( R.layout.playback_list_layout, null);
				convertView.setClickable(true);
	            holder = new ViewHolder();

				holder.time = convertView.findViewById(R.id.time);

				holder.time.setSelected(true);

 	            holder.filePic = (ImageView)convertView.findViewById(R.id.filePic);

	            holder.convert_bt =  (ImageView)convertView.findViewById(R.id.convertbtn);
 	            holder.convert_bt.setImageResource(R.drawable.playback_download_icon);
	            holder.delete_bt =  (CheckBox)convertView.findViewById(R.id.re_btn);
	            
	             if ( edit_status)
	             {
	            	 Log.i(_TAG, "holder = " + holder.toString() + ", position = " +  position);
	            	 holder.convert_bt.setVisibility(View.GONE);
 	            	 holder.delete_bt.setVisibility(View.VISIBLE) ;
	            	 if (removeList.contains(pd))
		            	 holder.delete_bt.setChecked(true) ;
 	            	 
	             }
	             else
	             {
	            	 holder.convert_bt.setVisibility(View.GONE);
 	            	 holder.delete_bt.setVisibility(View.INVISIBLE) ;
	             }
 	            holder.position = position ;

				OnItemClickListener m = new OnItemClickListener(holder) ;

				holder.delete_bt = (CheckBox)convertView.findViewById(R.id.re_btn);
				 holder.convert_bt.setOnClickListener(m);
				convertView.setOnClickListener(m);
 	            
 	            convertView.setTag(holder);

	            holder.time.setText(pd.file_name);
				holder.pd = pd ;
   			}
	        else
	        {
	        	  holder = (ViewHolder) convertView.getTag(); 
	        	  final String file_name = pd.file_name;
	            holder.time.setText(file_name);
  	            // A recycled row keeps its old check, so it is cleared before the selection is
  	            // applied again.
  	            holder.delete_bt.setChecked(false);
  	            
	             if ( edit_status)
	             {
 	            	 holder.convert_bt.setVisibility(View.GONE);
 	            	 holder.delete_bt.setVisibility(View.VISIBLE) ;
	            	 if (removeList.contains(pd))
		            	 holder.delete_bt.setChecked(true) ;
 	            	 
	             }
	             else
	             {
	            	 holder.convert_bt.setVisibility(View.GONE);
 	            	 holder.delete_bt.setVisibility(View.INVISIBLE) ;
	             }
	             
	             holder.position = position ;
	             OnItemClickListener m = new OnItemClickListener(holder) ;
	             convertView.setOnClickListener(m);
  	             convertView.setTag(holder);
				holder.pd = pd ;
             }
  
	        File icon_file = new File(pd.save_sd_icon_path) ;

	        // The file exists only after isSdCardInfo has written it. Until then the default icon
	        // is shown, and the refresh posts from ImageThread redraw the row.
	        if (icon_file.exists())
	        {
				Log.d(_TAG, "exists icon path : " + pd.save_sd_icon_path);
				BitmapFactory.Options opts = new BitmapFactory.Options();
	        	opts.inDither = false;
	        	opts.inPurgeable = true;
	        	opts.inJustDecodeBounds = false;
  	            opts.inPreferredConfig = null;
  	            opts.inInputShareable = true;
	            opts.inSampleSize = 4;

	            Bitmap myBitmap = BitmapFactory.decodeFile(icon_file.getAbsolutePath(), opts);
	            
	            // A file that exists but cannot be decoded also falls back to the default icon.
	            if (myBitmap != null)
	            {
		             ImageView ii  = (ImageView)convertView.findViewById(R.id.filePic);
		             ii.setImageBitmap(myBitmap) ;
				     mAdapter.draw(holder.filePic, myBitmap);
	            }       
	            else
	            {
	            	ApplicationInfo appInfo = getApplicationInfo();
	            	 
		    		int id_icon = getResources().getIdentifier( "sd_icon", "drawable",appInfo.packageName);	
		    		Bitmap bitIcon = BitmapFactory.decodeResource(getResources(), id_icon);
		    		ImageView ii  = (ImageView)convertView.findViewById(R.id.filePic);
		    		ii.setImageBitmap(bitIcon) ;
	             	mAdapter.draw(holder.filePic, bitIcon);
	            }

	        }
			else
			{
				Log.d(_TAG, "not exists icon path : " + pd.save_sd_icon_path);

				ApplicationInfo appInfo = getApplicationInfo();

				int id_icon = getResources().getIdentifier( "sd_icon", "drawable",appInfo.packageName);
				Bitmap bitIcon = BitmapFactory.decodeResource(getResources(), id_icon);
				ImageView ii  = (ImageView)convertView.findViewById(R.id.filePic);
				ii.setImageBitmap(bitIcon) ;
				mAdapter.draw(holder.filePic, bitIcon);
			}

			ViewHolder f = holder;
			// The checkbox has already toggled itself by the time onClick runs, so isChecked gives
			// the new state. Checking adds the entry to the ordered selection and unchecking
			// removes it.
			holder.delete_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!f.delete_bt.isChecked()) {
						f.delete_bt.setChecked(false);
						removeList.remove(f.pd);
						if (removeList.size() == 0)
						{
							dismissPopupWindow();
						}
					} else {
						f.delete_bt.setChecked(true) ;
						addRemoveList(f.pd, 0);
						if (removeList.size() > 0)
						{
							if (!isShowPopupWindow)
							    showPopupWindow();
						}
					}
				}});

		    return convertView;
	    }
		
	}

	/**
	 * Sends thumbnail requests one at a time, for as long as the receive loop runs, the queue is
	 * not empty and the activity is not stopped. The loop polls without sleeping. While the
	 * loading dialog shows or downloadImg is false, it sends nothing.
	 */
	class ImageThread extends  Thread {

		int count = 0 ;

		public void run() {

			while (!end_60038 && download_file_name_list.size() > 0 && !onstop)
			{
				if (!dialog.isShowing() && downloadImg)
				{
					refresh_image_current_time = System.currentTimeMillis() ;

					// These two times are only kept up to date here, and downloadImageHandle
					// resets them; nothing else in this class reads them.
					if (0 == refresh_image_base_time)
						refresh_image_base_time = refresh_image_current_time ;
					else
					{
						if (1500 <= refresh_image_current_time - refresh_image_base_time )
							refresh_image_base_time = System.currentTimeMillis() ;
					}

					if (!isDownloading)
					{
						String download_file_name = download_file_name_list.peek() ;
						download_file_path = download_file_path_list.peek() ;

						// A null head of either queue sends no request; the loop posts a redraw
						// and checks again.
						if (download_file_name == null || download_file_path == null)
						{

							getImageThreadHandler.post(() -> {
								Log.i("EricTest", "run: notify 2");
								mAdapter.notifyDataSetChanged();
							});


							continue;
						}



						// The head is only peeked, not removed. isSdCardInfo polls it on end of
						// file, or the 5000 ms branch below drops it.
						isDownloading = true ;
						first_data = 0 ;
						wait_base_time = System.currentTimeMillis() ;
						wait_current_time = wait_base_time ;
						SendDownloadIconFileTask downloadIcon = new SendDownloadIconFileTask(download_file_name);
						downloadIcon.execute(cd);

						// count stops growing once it passes bound. With bound 6 it stops at 7, so
						// the redraw posted at count 5 is the only periodic one from here.
						if (count <= bound)
							count ++ ;
						if (count % 5 == 0)
						{

							getImageThreadHandler.post(() -> {
								Log.i("EricTest", "run: notify 1");
								mAdapter.notifyDataSetChanged();
							});

						}

					}
					else
					{
						wait_current_time = System.currentTimeMillis() ;

						// A request unanswered for 5000 ms is given up: its name and path are
						// dropped and the next head is requested.
						if (5000 <= wait_current_time - wait_base_time )
						{
							download_file_name_list.poll() ;
							download_file_path_list.poll() ;
							isDownloading  = false ;
						}

					}
				}
			}

			// One last redraw when the loop exits, so thumbnails written last are shown.
			getImageThreadHandler.post(() -> {
				Log.i("EricTest", "run: notify 3");
				mAdapter.notifyDataSetChanged();
			});
		}
	} 
	
	/**
	 * Parses one reply as type-length-value fields from offset 6. Byte k is the tag, byte k+1 the
	 * length, and the value starts at k+2. The scan stops at the smaller of the received length
	 * and the 16-bit length in bytes 2 and 3. It always returns 0; its effects are on the download
	 * fields.
	 */
	int isSdCardInfo(byte[] packetData, int shareLength)
    {
 		int limit = Math.min(shareLength, packetData.length);
 		if (limit < 4)
 			return 0 ;
 		int h = (Utility.toUnsigned(packetData[2]) << 8) + Utility.toUnsigned(packetData[3]);
 		limit = Math.min(h, limit);
        byte tag;
  		int k = 6 ;
  		int j = 0 ;
  		int data_size = 0 ;
  		byte ymd_sd_info_status = -1 ;
  		file_end = 0 ;

	   			while( k + 1 < limit )
	   			{
   	   				tag = packetData[k]; 
					switch ( tag)
					{
					// A non-zero status ends the current thumbnail without dropping its queue
					// entry, so ImageThread asks for the same file again. Message 9 goes to
					// mHandler.
					case 9 :   // status
						if (k + 2 >= limit)
							break ;
						ymd_sd_info_status = packetData[k+2];
   						 
						if (ymd_sd_info_status != 0)
						{
							msg =  mHandler.obtainMessage();
							msg.what = 9;
							msg.sendToTarget();
							jpgBuf = null ;
							isValidJpegFile = 0 ;
	   						isDownload_flag = false ;
							isDownloading = false ;
	   					}
       				break ;

					case 102 :   // data length
						if (k + 3 >= limit)
							break ;
 					    // Big-endian 16-bit size. For example, bytes 0x01 0x78 give 376, which is
 					    // 2 × 188, so the chunk passes the size check below.
 					    data_size = (Utility.toUnsigned(packetData[k+2]) << 8) +  Utility.toUnsigned(packetData[k+3]);
  					break;

 					case 103 :   // data, skipped by the data length
 						// The data value may be longer than one length byte allows, so the scan
 						// jumps by data_size and j keeps the start. With tag 103 at k = 10 and
 						// data_size 376, j = 12 and k = 388.
 						j = k + 2 ;
 						k = k + 2 + data_size ;
 						continue ;

					case 104 :   // end of file
						if (k + 2 >= limit)
							break ;
 					    file_end = packetData[k+2] ;
  					break;
					}
					// Tags other than 103 are skipped using their own one-byte length.
					k = k + 2 + Utility.toUnsigned(packetData[k+1]);
	   			}	

 	 	boolean data_in_range = j + data_size <= limit ;
 	 	// A chunk is copied only while a download reply is active, the status tag was present and
 	 	// zero (it starts at -1), the data lies within the packet and its size is a multiple of
 	 	// 188.
 	 	if (isDownload_flag && ymd_sd_info_status == 0 && data_in_range && data_size % 188 == 0)   //複製jpg
 	 	{
 	 		if (first_data == 0 )
 	 		{
		 		 // Only the first chunk of a file is checked for the JPEG start marker. A file
		 		 // that fails the check is still dropped from the queue once its end arrives.
		 		 if (j + 1 < limit && ( Utility.toUnsigned(packetData[j ]) == 255 && Utility.toUnsigned(packetData[j + 1 ]) == 216 )) 
		 		 {
		 		    isValidJpegFile = 1 ;
		 		    jpgBuf =  null ;
		 		 }
		 		 first_data = 1 ;
 	 		}

	 		if (1 == isValidJpegFile)   //判斷為開頭為jpeg
	 		{
	 		 	if ( jpgBuf == null  )
	 		 	{
		 			jpgBuf = new byte[data_size] ;
		 			System.arraycopy(packetData, j , jpgBuf, 0 , data_size );
 		 		} 
	 		 	else   
	 		 	{
 	 		 	  // Later chunks grow the buffer by copying the old contents and the new chunk
 	 		 	  // into a new array of the combined length.
 	 		 	  byte[] temporary = new byte[data_size];
	 		 	  System.arraycopy(packetData, j , temporary, 0 , data_size );
	 		 	  byte[] left = new byte[jpgBuf.length + data_size];
	 			  System.arraycopy(jpgBuf, 0, left, 0, jpgBuf.length);
	 			  System.arraycopy(temporary, 0, left, jpgBuf.length, data_size);
	 			  jpgBuf = left;
	 		 	}

	 			if ( 1 == file_end) //copy結束
	 			{
		 			// The file is written only when getRemoteFileSize finds the JPEG start marker
		 			// and a non-zero byte near the end. Either way the thumbnail leaves the queue
		 			// and ImageThread is free to send the next one.
		 			if (getRemoteFileSize (jpgBuf,jpgBuf.length) > 0)
		 			{
		 				writeFile(jpgBuf ,download_file_path) ;
		 			}
		 			download_file_name_list.poll() ;
					download_file_path_list.poll() ;
					// A redraw is posted each time the remaining count is a multiple of 5; at 0
					// the next check posts a second one.
					if (download_file_name_list.size() % 5 == 0)
					{
						getImageThreadHandler.post(() -> mAdapter.notifyDataSetChanged());
					}
					if (download_file_name_list.size() == 0 )
					{
    					getImageThreadHandler.post(() -> mAdapter.notifyDataSetChanged());
					}
		 			jpgBuf = null ;
		 			isValidJpegFile = 0  ;
		 			isDownload_flag = false ;
			   		isDownloading = false ;
 	 			}
	 		}
	 		else if (1 == file_end)
	 	 	{
   	 			download_file_name_list.poll() ;
		 		download_file_path_list.poll() ;	
	 			jpgBuf = null ;
	 			isValidJpegFile = 0  ;
	 			isDownload_flag = false ;
		   		isDownloading = false ;
	  		}	
  	 	}

        return 0 ;
	   }
	   
	   
   
 	   /**
 	    * Builds the receive loop for socket_6038 with a 1 MiB buffer. Packets from non-loopback
 	    * senders are ignored. The type byte at index 5 decides what happens: delete replies go to
 	    * mHandler, types 79 and 54 are passed to isSdCardInfo, and other types are dropped.
 	    * Closing the socket makes receive throw; the loop then sees end_60038, or a null socket,
 	    * and stops.
 	    */
 	   private Thread run6038Thread() {
		   return new Thread() {
   			   public void run() {
   				 
   				    byte[] message = new byte[1048576];
     				DatagramPacket p = new DatagramPacket(message, message.length);
   				 	end_60038 = false ;
   				 	int i = 0 ;
   				while(!end_60038)
 					{ 
						try {
							if (socket_6038 == null)
								return;
							socket_6038.receive(p);
							if (!p.getAddress().isLoopbackAddress()) continue;

							i = Utility.toUnsigned(message[5]);
							if (157 == i || 173 == i)   // delete replies
							{
								if (null != delete_file_handler)
									delete_file_handler.removeCallbacksAndMessages(null) ;
								// Keeps the loop running while deletes go on, then hands the reply
								// type to mHandler on the main thread.
								end_60038 = false ;
								ymd_size = 0 ;

								msg =  mHandler.obtainMessage();
								msg.what = i ;
								msg.sendToTarget();
								continue;
							}
							else if (242 == i)
							{
								time_out_show = false ;
								continue;
							}
							else if (79 == i)
							{
								// Type 79 resets the retry and timeout state and clears the
								// download flag before parsing, so its data is never copied into
								// jpgBuf.
								resend_count = 0 ;
								time_out_show = false  ;
								sd_list_parse_success = true  ;
								isDownload_flag = false;
							}
							else if (54 == i)
							{
								isDownload_flag = true ;
							}
							else
								continue;
							isSdCardInfo(message, p.getLength());

						}
						catch (InterruptedIOException iioe)
						{
							iioe.printStackTrace();
							if (iterator != null)
							{
								mHandler.post(() -> {
								if (dialog.isShowing() && iterator.hasNext())
								{
									iterator.remove();
									notifyDeleteItem();

									if (iterator.hasNext())
									{
										removeMutiFile();
									}
								}
								});
							}


							Log.e(_TAG, "6038 failed cause by InterruptedIOException");

							// After the timeout, mHandler gets 153 while resend_count is above 0;
							// otherwise it gets the last received type, which triggers its
							// handling again.
							if (resend_count > 0) {
								msg = mHandler.obtainMessage();
								msg.what = 153;
								msg.sendToTarget();
							} else {
								msg = mHandler.obtainMessage();
								msg.what = i;
								msg.sendToTarget();

							}
							Log.i(_TAG, "sock.receive timeout!!!  msg.what = " + msg.what);

						} catch (IOException ie) {
							Log.e(_TAG, "AsaCatchLog: Error: " + ie);
						}
					}
   			   }
   		   };      		    
   	   }
		
		@Override
		protected void onStop() {
			dismissDontTouchLoadingDialog();
			onstop = true;
			downloadImg = true;
			super.onStop();
		}

        @Override
        protected void onResume() {
		    super.onResume();
	        onstop = false;
			downloadImg = true;
		    if (end_60038)
		    {
                if (start6038(3)) {
                    Thread sdThread = run6038Thread();
                    if (sdThread != null)
                        sdThread.start();

		    		downloadImageHandle() ;
                }
			} 	
			onResumee = true ;
			mAdapter.notifyDataSetChanged();
        }

    @Override
    public void onBackPressed()
    {
       	end_60038 = true ;
        if (!isFinishing()) {
            if (null != socket_6038) {
                socket_6038.close();
                socket_6038 = null;
            }
        }

		if(delete_file_handler != null)
        {
			delete_file_handler.removeCallbacksAndMessages(null);
        }

		if(getImageThreadHandler != null)
        {
			getImageThreadHandler.removeCallbacksAndMessages(null);
        }


		if(mHandler != null)
		{
			mHandler.removeCallbacksAndMessages(null);
		}
		if(networkStateReceiver != null)
		{
			unregisterReceiver(networkStateReceiver);
		}


        Log.i( _TAG, "onBack");

        super.onBackPressed();
    }

	long delete_file_name  ;

		
	/**
	 * Parses "year/month/day hour:minute:second" as UTC, where kk means hours 1 to 24, and stores
	 * the result in delete_file_name as whole epoch seconds.
	 */
	public void date_convert_epoch_time(String input)
	{

		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss");
    	utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	    Date date =null;
	    try {
	        date = utcFormat.parse(input);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
    
    		delete_file_name = date.getTime() / 1000;

	    long  micro = TimeUnit.MILLISECONDS.toMicros(delete_file_name);
	     Log.i( _TAG, "epoch== "+ delete_file_name);
	}
	
	/**
	 * Returns how many bytes of the JPEG in buffer are real data. The buffer must start with 255,
	 * 216 and size must lie within the array. The method scans back from the last byte over at
	 * most 199 bytes and returns the index of the first non-zero byte plus one. For size 1000 with
	 * zeros after index 990, it returns 991. If all 199 bytes are zero, or the marker is missing,
	 * it returns 0.
	 */
	public int getRemoteFileSize(byte[] buffer , int size)
	{
		int result = 0 ;

		if ( size >= 2 && size <= buffer.length && Utility.toUnsigned(buffer[0] ) == 255 && Utility.toUnsigned(buffer[1]  )== 216 )
		{

			for (int i = size - 1 ; i > (size - 200) && i >= 0 ;  i --)
			{
				if (buffer[i ] != 0)
				{
					result = i + 1 ;
					return result ;
				}
			}
		}
		return result ;
	}
	
	/**
	 * Replaces any existing file at filename with the whole buffer. An IOException is only logged,
	 * so the thumbnail is simply missing afterwards.
	 */
	public void writeFile(byte[] buffer ,String filename) {
		try {

			File file = new File( filename );
	        FileOutputStream fos = new FileOutputStream(file, false);
	        fos.write(buffer);
	        fos.close();
	        Log.i( _TAG, "write file = " + filename);
            Log.i(_TAG, "remain size = " + download_file_path_list.size());
		} 
		catch (IOException ioe)
		{
			
			Log.i(_TAG, ioe.toString());
			
		}
	}
	
	/**
	 * Sends the ASCII text "stop" with a NUL terminator to local port 7000, using a new socket on
	 * each call.
	 */
	private void Send_playback_stop() throws IOException {
 
   		byte[] stop = EncodingUtils.getAsciiBytes("stop");
  		byte[] tosend = new byte[stop.length + 1];

		for (int i = 0, j = 0; i < stop.length; i++, j++) {
			tosend[j] = stop[i];
			Log.i(_TAG, String.format("j = %d , [%c ]", j, tosend[j]));
		}
		tosend[tosend.length - 1] = 0;

		DatagramSocket c = new DatagramSocket();
        InetAddress host = InetAddress.getByName("127.0.0.1");
        DatagramPacket dp = new DatagramPacket(tosend, tosend.length, host, 7000);
        c.send(dp);
	}

	/**
	 * Rows shown by the adapter, in the order they were filtered from the shared calendar array.
	 */
	ArrayList<playbackData>data_array_list = new ArrayList<>() ;


	   private void notifyDeleteItem()
	   {
          String deleteName = delete_position.file_name_for_play ;

          data_array_list.remove(delete_position) ;

          int size = CalendarAdapter.playbackDataArray.size();

          for (int i = 0 ;  i < size; i ++)
          {
              if (CalendarAdapter.playbackDataArray.get(i).file_name_for_play.equalsIgnoreCase(deleteName))
              {
                  CalendarAdapter.playbackDataArray.remove(i);
                  break;
              }
          }

          mAdapter.notifyDataSetChanged();

      }

	/**
	 * Deletes the next selected item. It records the item's index as dIndex, sends a
	 * DeleteSdCardTask and starts a 30 s timeout. The reply handler cancels the timer and calls
	 * this again until the iterator is empty. A modification of removeList since the iterator was
	 * made is caught and only logged.
	 */
	public synchronized void removeMutiFile()
	{
		try {
			delete_position = (playbackData) iterator.next();
			dIndex = removeList.indexOf(delete_position);

			// imageIndex keeps the smallest list position touched by a tap or a delete.
			imageIndex = delete_position.position < imageIndex ? delete_position.position : imageIndex;
			Log.e("asaCatchLog", "iterator =" + removeList.indexOf(delete_position));
			new DeleteSdCardTask(delete_position.file_date_time).execute(cd.camId);

			if (!dialog.isShowing())
				dialog.show();


			Log.e(_TAG, "@@@8");


			//set timeout timer
			removeTimer = new CountDownTimer(1000 * 30, 1000) {

				public void onTick(long millisUntilFinished) {
					if (!dialog.isShowing())
						dialog.show();
					Log.e(_TAG, "@@@9");
				}

				// On timeout, the items before dIndex have already been deleted and move to
				// takeBackArray; the rest are dropped from the selection. With four selected and
				// the third timing out, dIndex is 2, so two items are kept. Edit mode ends and an
				// error dialog appears.
				public void onFinish() {

					if (dIndex > 0) {
						takeBackArray.addAll(removeList.subList(0, dIndex));
					}

					dIndex = -1;
					removeList.clear();
					edit_status = false;
					remove.setText(getString(R.string.playback_edit));
					mAdapter.notifyDataSetChanged();
					if (dialog.isShowing())
						dialog.dismiss();

					AlertDialogiOSLike alertDialogiOSLike = new AlertDialogiOSLike(SdCardPlayBack.this);
					alertDialogiOSLike
							.setTitle(R.string.error)
							.setMessage(getResources().getString(R.string.multi_files_delete_failed))
							.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									downloadImg = true;
								}
							}).setCancelable(false)
							.create().show();
				}
			}.start();
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the download timing state and starts a new ImageThread only when none is recorded and
	 * thumbnails are still queued.
	 */
	private void  downloadImageHandle()
	{
		isDownloading = false ;
		refresh_image_current_time  = 0;
		refresh_image_base_time = 0 ;
		time_out_show = false ;
		if (getImageThread == null )
		{
			if (download_file_name_list.size() > 0)
			{
				Thread t = runIconDownloadThread();
				t.start();
			}
		}
	}


	/**
	 * Opens socket_6038 on local port 6038, making at most times attempts. A socket that is
	 * already open is dropped (not closed) and the call repeats with a fresh socket. The new
	 * socket allows address reuse, times out receives after 40 s and asks for a 1 MiB receive
	 * buffer. start6038(3) with three bind failures returns false with end_60038 set to true.
	 */
	private boolean start6038(int times)
	{

		Log.e("william", "call start60308");
		end_60038 = false;

		if (socket_6038 != null && times != 0) {

			if (socket_6038 != null) {
				socket_6038 = null;

				return start6038(times);

			}
			return false ;
		}

		try {
			socket_6038 = new DatagramSocket(null);
			socket_6038.setReuseAddress(true);
			socket_6038.setBroadcast(false);
			socket_6038.bind(new InetSocketAddress(6038));
			socket_6038.setSoTimeout(40000);
			socket_6038.setReceiveBufferSize(1048576);
			Log.e(_TAG, "6038 thread restart");
			return true;
		} catch (SocketException e) {
			e.printStackTrace();
			Log.e(_TAG, "start6038 enconter SocketException");
			// On a SocketException the socket is closed and it calls itself again with times
			// decremented, so it makes at most times attempts in all.
			if (socket_6038 != null) {
				socket_6038.close();
				socket_6038 = null;
			}
			if (times > 1)
				return start6038(times - 1);
			end_60038 = true;
			return false;
		}
	}

	   
	   /**
	    * Records the new thread in getImageThread before returning it, so downloadImageHandle will
	    * not start a second one until onPause clears it.
	    */
	   private Thread runIconDownloadThread() {
		   getImageThread = new  ImageThread() ;
		   return getImageThread ;
	   }
	   
	/**
	 * Sends one thumbnail request for icon_name. Admin credentials are used when the camera has no
	 * user management, the user has admin authority, the authority is unknown (-1), or camId
	 * differs from homeId; otherwise the saved password is used.
	 */
	private class SendDownloadIconFileTask extends SVAsyncTask<CameraData, Void, byte[]> {
	    String icon_name ;
	    public SendDownloadIconFileTask(String icon_name)
	    {
	    	this.icon_name = icon_name ;
	    }
	    
	    	@Override
	        protected byte[] doInBackground(CameraData... params) {
	    		CameraData cd = params[0] ;
	       		
	    		boolean sendAdmin = false;
	    		if (!CameraUtils.isSupportUserManagement(cd))
	    			sendAdmin = true;

	    		if (AuthorityUtils.hasAdminAuthority(currentAuthority) || currentAuthority == -1)
	    			sendAdmin = true;

	    		if (!cd.camId.equals(cd.homeId))
	    			sendAdmin = true;

	    		byte[] buf = PlaybackRequestDataFactory.generateDownloadIconFileRequest(
	    				cd.camId,
	    				cd.save_account!=null ? cd.save_account : "",
	    				sendAdmin ? cd.password : cd.save_password,
	    				sendAdmin,
	    				icon_name,
	    				playback_status);

	                try {
 						InetAddress host = InetAddress.getByName("127.0.0.1");
						DatagramPacket dp = new DatagramPacket(buf, buf.length, host, 6037);
						// Sent from socket_6038, so the request's source port is the one the
						// receive thread listens on. With no socket, nothing is sent and
						// ImageThread gives up after 5000 ms.
						if (socket_6038 != null)
							socket_6038.send(dp);
 		            } catch (IOException ie) {
 		                Log.e(_TAG, "IOException, ie = " + ie.toString());
	                }

	        	return null ;       
	        }
	}
    
 	private void setPlayAudioTestButton()
	{

	}
	private int currentAuthority = -1;

 	private int imageIndex = -1;
	private int dIndex = -1;
  /**
   * Maps a byte to 0 to 255: the sign-extended value masked with 0x80 gives 128 for negative
   * bytes, plus the low seven bits. For example, 0xD8 gives 128 + 88 = 216.
   */
  int toUnsigned(byte value) {
      return (value & 0x80) + (value & 0x7F);
  }

	boolean onstop = false ;
    
 	@Override
  	protected void onPause() {

			show_check_network_dialog = false ;

		  	CountDownTimer countdown = new CountDownTimer(1000, 1000) {

			    public void onTick(long millisUntilFinished) {
 			    }

		     public void onFinish() {
		    	 show_check_network_dialog = true ;
		     }
		  }.start();
	       
		  end_60038 = true ;
		   
		  if (null != socket_6038 )
		   {
		  		socket_6038.close();
		  		socket_6038 = null ;
          }

		  getImageThread = null;
		  Log.e("asaCatchLog", "close 6038") ;

 		super.onPause(); 
	}
	
	/**
	 * Returns the short weekday name, in the default locale, for a "yyyy-MM-dd" date, or an empty
	 * string if parsing fails.
	 */
	public String getWeekDay(String input)
	{
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd"); 
	    Date dt1=null;
		String weekday = "";
		try
		{
			dt1 = format1.parse(input);
			format1 = new SimpleDateFormat("E");
			
			weekday  = format1.format(dt1);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return weekday ;
	}
	
	@Override
	public void networkAvailable() {
	      
		if (!NewHomeListPage.last_connection_name.equalsIgnoreCase(NetworkStateReceiver.connetced_name))
	     {
			    NativeGSSc.native_chage_network_for_sdcard(1);
			    NewHomeListPage.last_connection_name = NetworkStateReceiver.connetced_name ;	
	     }
	}


	@Override
	public void networkUnavailable() {
	     
		if (!NewHomeListPage.last_connection_name.equalsIgnoreCase(NetworkStateReceiver.connetced_name))
	     {
			    NativeGSSc.native_chage_network_for_sdcard(1);
			    NewHomeListPage.last_connection_name = NetworkStateReceiver.connetced_name ;	
	     }
 	}

	String replaced_final ;
	 
  	/**
  	 * Builds a request with the same layout as the delete request, but with a fixed type byte at
  	 * index 5 and a fixed file-field tag. The file name comes from replaced_final, so a row must
  	 * have been tapped first. It is sent only while socket_6038 reports itself as connected.
  	 */
  	private void stopConnection() {
		Log.i(_TAG, "stopConnection");
  		byte[] cameraID_bytes = EncodingUtils.getAsciiBytes(cd.camId);
  		byte[] user_bytes = EncodingUtils.getAsciiBytes(cd.password);
  		byte[] fileName_bytes = EncodingUtils.getAsciiBytes(replaced_final);
    	int user_length = cd.password.length() ;

		int total_buf_length = 25 + fileName_bytes.length + user_length + 3;
		byte[] buf = new byte[total_buf_length];

		//set head
		buf[0] = (byte)0xab ;
		buf[1] = (byte)0xcd ;

		//set length
		buf[2] = (byte)0x00 ;
		buf[3] = (byte) (total_buf_length - 4) ;

		buf[4] = (byte)0x01 ;
		//type
		buf[5] = (byte)0x52 ;

		//operation
		buf[6] = (byte)0x01 ;
		//count
		buf[7] = (byte)0x01 ;

		//type
		buf[8] = (byte)0x00 ;
		//length
		buf[9] = (byte)0x02 ;

		buf[10] = (byte)0x0A;  //cameraId type & length

		//set camera id
		buf[11] = cameraID_bytes[0] ;
		buf[12] = cameraID_bytes[1] ;
		buf[13] = cameraID_bytes[2] ;
		buf[14] = cameraID_bytes[3] ;
		buf[15] = cameraID_bytes[4] ;
		buf[16] = cameraID_bytes[5] ;
		buf[17] = cameraID_bytes[6] ;
		buf[18] = cameraID_bytes[7] ;
		buf[19] = cameraID_bytes[8] ;

		//set user id
		buf[20] = (byte)0x00 ;
		buf[21] = (byte)0x03 ;
		//length
		buf[22] = (byte)(user_length + 1);
		//user id name , password
		for(int i = 0 ; i < user_length ; i ++ )
		{
		    buf[23 + i] = user_bytes[i] ;
		}
		//end of ASCII
		buf[23 + user_length ] = (byte)0x00 ;

		//set file name
		buf[24 + user_length ]  = (byte)0x69 ;
		//set length
		buf[25 + user_length] = (byte)(fileName_bytes.length + 1);

		for(int i = 0 ; i < fileName_bytes.length ; i ++ )
		{
			buf[26 + user_length + i] = fileName_bytes[i] ;

		}
		//end of ASCII
		buf[26 + user_length + fileName_bytes.length] = (byte)0x00 ;
		//set finished
		buf[27 + user_length + fileName_bytes.length] = (byte)0xFE ;



        try {
				InetAddress host = InetAddress.getByName("127.0.0.1");
            	DatagramPacket dp = new DatagramPacket(buf, buf.length, host, 6037);

				if (null != socket_6038 )
				{
	        		if (socket_6038.isConnected())
	        		    socket_6038.send(dp);
				}
        		
        	} catch (UnknownHostException uhe) {
        		Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
        	} catch (IOException ie) {
        		ie.printStackTrace();
        	}
    }
  	 
    /**
     * Same header and user field as the other requests, but with no file field. For example, an
     * 8-char password gives 25 + 8 = 33 bytes, byte 3 = 29, and 0xFE at index 32.
     */
    private void stop_op() {
		Log.i(_TAG,"stop_op");
    	byte[] cameraID_bytes = EncodingUtils.getAsciiBytes(cd.camId);
  		byte[] user_bytes = EncodingUtils.getAsciiBytes(cd.password);
    	int user_length = cd.password.length() ;

		int total_length = 25 + user_length ;
		byte[] buf = new byte[total_length];

		//set head
		buf[0] = (byte)0xab ;
		buf[1] = (byte)0xcd ;

		//set length
		buf[2] = (byte)0x00 ;
		buf[3] = (byte) (total_length - 4) ;

		buf[4] = (byte)0x01 ;
		//type
		buf[5] = (byte)0x38 ;

		//operation
		buf[6] = (byte)0x01 ;
		//count
		buf[7] = (byte)0x01 ;

		//type
		buf[8] = (byte)0x00 ;
		//length
		buf[9] = (byte)0x02 ;

		buf[10] = (byte)0x0A;  //cameraId type & length

		//set camera id
		buf[11] = cameraID_bytes[0] ;
		buf[12] = cameraID_bytes[1] ;
		buf[13] = cameraID_bytes[2] ;
		buf[14] = cameraID_bytes[3] ;
		buf[15] = cameraID_bytes[4] ;
		buf[16] = cameraID_bytes[5] ;
		buf[17] = cameraID_bytes[6] ;
		buf[18] = cameraID_bytes[7] ;
		buf[19] = cameraID_bytes[8] ;

		//set user id
		buf[20] = (byte)0x00 ;
		buf[21] = (byte)0x03 ;
		//length
		buf[22] = (byte)(user_length + 1);
		//user id name , password
		for(int i = 0 ; i < user_length ; i ++ )
		{
		    buf[23 + i] = user_bytes[i] ;
		}
		//end of ASCII
		buf[23 + user_length ] = (byte)0x00 ;
		//set finished
		buf[24 + user_length] = (byte)0xFE ;
        try {
				InetAddress host = InetAddress.getByName("127.0.0.1");
            	DatagramPacket dp = new DatagramPacket(buf, buf.length, host, 6037);
 				if (null != socket_6038 )
            	{
 					socket_6038.send(dp);
 				}
        	} catch (IOException ie) {
        		Log.e(_TAG, "IOException, ie = " + ie.toString());
        	}
    }
 	 
    public static String getTag() {
        return _TAG;
    }
    
    private void showDontTouchLoadingDialog()
    {
        // Shows the second loading dialog only when it is not already showing.
        if (dontTouchModeLoadingDialog != null && false == dontTouchModeLoadingDialog.isShowing())
            dontTouchModeLoadingDialog.show();
    }

    private void dismissDontTouchLoadingDialog()
    {
        if (dontTouchModeLoadingDialog != null && true == dontTouchModeLoadingDialog.isShowing())
            dontTouchModeLoadingDialog.dismiss();
    }
    
    /**
     * Chooses the failure dialog title: 1 for NAS, 0 for SD card, 2 for time access, and a generic
     * failure title for any other value.
     */
    private int titleText(int playback_type)
    {
        if (playback_type == 1)
    	    return R.string.nas_access_failed ;
        else if (playback_type == 0)
        	return R.string.sd_access_failed ;
        else if (playback_type == 2)
        	return R.string.time_access_failed ;
        return R.string.failed ;
    }
}
