package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.apache.http.util.EncodingUtils;

public class LocalPlayVideoActivityConvert2AVI extends Activity {
	static final String _TAG = "Conver2Avi";
	int rendered_pics = 0;
	int current_width = 0;
	int current_height = 0;
	int current_sessionID = 0;
	int prev_rendered_pics = 0;
	int titleBarHeight = 0;
	String title;
	int src_width = 0;
	int src_height = 0;
	/**
	 * Number of entries kept in playbackfileDataArray; sizes the time label arrays built in
	 * timer_counter.
	 */
	int isVideo_count = 0;
	int isKeyFrame = 0;
	/**
	 * Frame number of the key frame chosen by the last seek; Send_playback_play_position sends it,
	 * and it keeps its old value when a seek finds no key frame.
	 */
	int keyframeNO = 0;
	
	/**
	 * Stays 0 until the audio thread has created its AudioTrack from the first packet.
	 */
	int first = 0;
	float rendered_width = 0;
	float rendered_height = 0;
	float x_shift = 0;
	float y_shift = 0;
	float swipe_x_min_distance = 0;
	float swipe_y_min_distance = 0;

	/**
	 * Counts activity creations across instances; each onCreate takes the next value as
	 * current_sessionID.
	 */
	static int sessionID = 0;
	/**
	 * Read on the GL thread in onDrawFrame; set true after a path or position is sent, false on
	 * stop or pause.
	 */
	boolean start_rendering = false;
	/**
	 * Ends the UDP audio receive loop; set on back, disconnect and destroy.
	 */
	boolean thread_8888_end = false;
	boolean landscape = false;
	boolean play_pause_status = false;
	/**
	 * Set by the seek bar when progress passes the last labelled frame, so the audio thread stops
	 * writing samples.
	 */
	boolean audio_end = false;
	
	GLSurfaceView mGLView = null;
	VideoRenderer mRenderer = null;
	/** The app's files folder, read in onCreate once the activity has its context. */
	String file_root;
	long play_time_epoch;
	long total_time_epoch; 
	SeekBar ProgressBar; 
	Button disconnect;
	ImageView play_pause;
	/**
	 * Seek bar maximum, set by timer_counter to the index of the frame whose remaining time
	 * reaches 00:00, or to the label array length.
	 */
	int bar_size;
	/**
	 * Presentation time of the first kept key frame, in seconds, subtracted from every frame time
	 * when building labels.
	 */
	long first_pts = 0; 
	/*********  audio *********/
	int minBufferSize = 0;
	AudioTrack audioPlayback = null;
	boolean audioPlaybackStarted = false;
	/**
	 * Per-frame labels: "mm:ss" at the first frame of each new second, "no" for later frames in
	 * the same second, null past the frame where counting stopped.
	 */
	String[] start_time_show;
	String[] end_time_show;
	boolean first_one = true;
	TextView date_txt = null;
	TextView now_time_txt = null;
	TextView start_time_txt = null;
	TextView end_time_txt = null;
	String date_time;
	String time;
    boolean volumeSeekBarBeingAdjusted = false;
    
    private final int version = 1;
    public static final String[][] PlayBack_FieldNames = {{"ID","IsVideo", "PtsTimeMs", "data","isKeyFrame","DataLen","FrameNo"}};
    private final String[][] PlayBackfieldNames = { {"ID","IsVideo", "PtsTimeMs", "data","isKeyFrame","DataLen","FrameNo"} };
    /**
     * Column types line up by index with PlayBackfieldNames; the loader reads rows by these column
     * positions.
     */
    private final String[][] PlayBackfieldTypes = { {"INTEGER PRIMARY KEY", "INTEGER", "INTEGER", "Blob","INTEGER","INTEGER", "INTEGER"} };
    private final String[] PBtables = {"Recording"};

	ZwaveShareData shareData = ZwaveShareData.instance();
	int lastAudioSupportedState = -1;
	
	static String PlayBack_FILE_NAME;
	public static PlaybackFileSQLiteOpenHelper pbFileHelper; 
	public static ArrayList<playbackfileData> playbackfileDataArray; 
	
	Intent intent;
	Bundle bundle;
	String selete_camid;
	String selete_name;
	
	/**
	 * Metadata of one recorded row; the data blob in column 3 is not copied.
	 */
	public class playbackfileData implements Serializable {     
	    private static final long serialVersionUID = 1L;    
	    public int ID;    
	    public int isVideo;    
	    public Long PtsTimeMs; 
	    public int isKeyFrame; 
	    public int DataLen; 
	    public int FrameNo; 
	}
	
	/**
	 * Reads every row of the Recording table in the cursor's order with no filter, drops rows
	 * until the first key frame, then keeps only video rows. first_one is an instance field, so
	 * the first key frame is detected once per activity.
	 */
	private void loadPlayBackFromDB2Array()
	{
	    if ((pbFileHelper == null)){
	        Log.e(_TAG, "initCamList, error. either dbHelper or camDataArray is null");
	    } else {
	        playbackfileDataArray = new ArrayList<playbackfileData>();
	        String[] create_cols = {"*"};
	        String selection = null;
	        String orderby =null;
	        Cursor cursor = pbFileHelper.select(PBtables[0], create_cols, selection, null, null,null, orderby);       
	        Log.i(_TAG, "kaito-initCamList db count =" + cursor.getCount());    	
	        
	        while (cursor.moveToNext()) {
	        	playbackfileData temp = new playbackfileData();
	        	temp.ID = cursor.getInt(0);
	        	temp.isVideo = cursor.getInt(1);
	        	temp.PtsTimeMs = cursor.getLong(2);
	        	temp.isKeyFrame = cursor.getInt(4);
	        	temp.DataLen = cursor.getInt(5);
	        	temp.FrameNo = cursor.getInt(6);
	        	
	        // the first key frame starts the list; after it only video frames are kept
	        if(temp.isKeyFrame == 1 && first_one ==true)
	        {
	        	// PtsTimeMs is milliseconds; integer division keeps whole seconds, e.g. 12345
	        	// becomes 12.
	        	first_pts = temp.PtsTimeMs/1000;
		        playbackfileDataArray.add(temp);
		        first_one =false;
	        }
	        else if(first_one == false&& temp.isVideo==1){
	        	playbackfileDataArray.add(temp);}
	        }		
	    }
		isVideo_count = playbackfileDataArray.size();
	}

	@Override
	public void onBackPressed(){
		thread_8888_end = true;
		Send_playback_stop();
		SeleteForePlaybackFunction.PdbHelper.close();
		super.onBackPressed();
		Log.i(_TAG, "onBackPressed");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		titleBarHeight = CameraListActivity.statusBarHeight;
		current_sessionID = ++sessionID;
		intent = getIntent();
		bundle = intent.getExtras();
		if(bundle !=null){
			selete_camid = bundle.getString("selete_camid");
			selete_name = bundle.getString("selete_name");
			play_time_epoch = bundle.getLong("play_time_epoch");
			// The one extra second offsets the countdown in timer_counter: for a stored total of
			// 10 this holds 11, and the first label's remaining time is 11 - 2 = 9, shown as
			// 00:09.
			total_time_epoch = bundle.getLong("total_time_epoch")+1;
			Log.i(_TAG, "selete_camid =" + selete_camid);
			Log.i(_TAG, "play_time_epoch =" + play_time_epoch) ;
			Log.i(_TAG, "total_time_epoch =" + total_time_epoch) ;
		}
		file_root = getFilesDir().toString();
		// Relative path "/<camid>/<epoch>_Recording.db" under the files folder; Send_playback_Data
		// builds the same path for the native player.
		PlayBack_FILE_NAME = "/"+selete_camid+"/"+String.valueOf(play_time_epoch)+ "_Recording.db";
		pbFileHelper =	new PlaybackFileSQLiteOpenHelper(this, file_root+PlayBack_FILE_NAME,
					null, version, PBtables, PlayBackfieldNames, PlayBackfieldTypes);
		// Order matters: timer_counter needs the loaded list and isVideo_count, and
		// ProgressBar.setMax later needs the bar_size it computes.
		loadPlayBackFromDB2Array();
		Log.i(_TAG, "isVideo_count = " + isVideo_count);
		timer_counter();
		// The helper is closed once metadata is copied into the list.
		pbFileHelper.close();
		Display display = getWindowManager().getDefaultDisplay();
		current_width = display.getWidth();  // deprecated
		current_height = display.getHeight();  // deprecated
		setContentView(R.layout.local_playback_convert_to_avi);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup mainView = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(mainView, AppUtils.getTypefaceByCustom(getAssets()));
		
		// Installs the app crash handler unless the splash screen disabled it.
		if(SplashScreen.disable_chash_handle == false)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		ProgressBar = (SeekBar) findViewById(R.id.songProgressBar); 
		/******************************************************************
		 *       Init GLSurfaceView and Renderer 
		 *******************************************************************/

		mRenderer = new VideoRenderer();
		mGLView = (GLSurfaceView) findViewById(R.id.myCustomSurface);
		// setRenderer starts the GL thread; VideoRenderer callbacks run there and share
		// start_rendering, audioPlayback and ProgressBar with this thread.
		mGLView.setRenderer(mRenderer);
		
		date_txt = (TextView) findViewById(R.id.play_date);
		start_time_txt = (TextView) findViewById(R.id.star_time);
		end_time_txt = (TextView) findViewById(R.id.end_time);
		
		setTitle(title);
		
		super.onCreate(savedInstanceState);

		SimpleDateFormat day_date = new SimpleDateFormat("yyyy/MM/dd");
		day_date.setTimeZone(TimeZone.getDefault());
		// play_time_epoch is in seconds, so it is scaled to milliseconds for Date.
		date_time = day_date.format(new Date(play_time_epoch*1000L));
		date_txt.setText(date_time);
		
		TextView camname = (TextView) findViewById(R.id.camname);
		camname.setText(selete_camid);
		// Starts native playback and sets start_rendering, so frames begin drawing once the
		// surface exists.
		Send_playback_Data();
		
		disconnect = (Button) findViewById(R.id.disconnect);
		disconnect.setSelected(true);
		disconnect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				disconnect.setPressed(true);
				thread_8888_end = true;
				Send_playback_stop();
				SeleteForePlaybackFunction.PdbHelper.close();
				finish();
			}
		});
		
		play_pause = (ImageView) findViewById(R.id.play_pause_imageview);
		play_pause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// play_pause_status true means paused; the icon then shows play, rendering stops
				// and audio pauses.
				if(play_pause_status == false){
					play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
					start_rendering = false;
					play_pause_status =true;
					if(audioPlayback!=null)
						audioPlayback.pause();
				}
				else{
					play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));
					start_rendering = true;
					play_pause_status = false;
					if(audioPlayback!=null)
						audioPlayback.play();
				}
			}
		});
		
		
		ProgressBar.setMax(bar_size);
		ProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			String start_time;
			String end_time;
			int progressing;
			int bar_position = 0;
			int run_num=0;
			boolean progress_touch = false;


			// progress indexes the label arrays. A real label updates both texts; "no" keeps the
			// last shown pair; null means the bar is past the last labelled frame, so the end
			// state is shown and audio_end stops audio writes.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				if(progress<bar_size)
				{
					audio_end = false;
					if(start_time_show[progress] != null)
					{
						if(start_time_show[progress].equals("no")==false){
							start_time = start_time_show[progress];
							end_time = end_time_show[progress];
						}
						else if(start_time ==null){
							start_time = start_time_txt.getText().toString();
							end_time = end_time_txt.getText().toString();
						}
						start_time_txt.setText(start_time);
						end_time_txt.setText("-"+end_time);
					}
					else {
							start_time_txt.setText(end_time_show[0]);
							end_time_txt.setText("-"+"00:00");
							audio_end = true;
						}
				}
				// progress equal to bar_size is past both label ranges, so the end state is set
				// here too.
				if(progress==bar_size) {
					start_time_txt.setText(end_time_show[0]);
					end_time_txt.setText("-"+"00:00");
					audio_end = true;
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				// Remembers where the drag began, to decide whether the seek goes backward or
				// forward.
				progressing = seekBar.getProgress(); 
				volumeSeekBarBeingAdjusted = true;
				progress_touch = true;
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				
				// A backward seek scans down from the target, clamped to the last list index, and
				// keeps the first key frame met, the nearest at or before it. A forward seek scans
				// up to bar_size - 1 reading entry location - 1 and keeps the first key frame met.
				// With no move, the previous keyframeNO is sent again.
				int go_position = seekBar.getProgress(); 
				run_num = 0;
				if(progressing != go_position)
				{
					if(progressing > go_position)
					{
						boolean keyflag = false;
						for(int location = Math.min(go_position, playbackfileDataArray.size() - 1); location >= 0 ;location--){
							isKeyFrame = playbackfileDataArray.get(location).isKeyFrame;
							if(isKeyFrame == 1 && keyflag==false){
								keyframeNO= playbackfileDataArray.get(location).FrameNo;
								Log.i(_TAG, "-----keyframeNO = "+keyframeNO);
								bar_position = location;
								keyflag = true;
							}
						}
					}
					else {
						boolean keyflag = false;
						for(int location = go_position; location < bar_size ;location++){
							isKeyFrame = playbackfileDataArray.get(location-1).isKeyFrame;
							if(isKeyFrame == 1 && keyflag==false){
								keyframeNO= playbackfileDataArray.get(location-1).FrameNo;
								bar_position = location;
								keyflag = true;
							}
						}
					}
				}
				volumeSeekBarBeingAdjusted =false;
				// Sent even when the position did not change; rendering is switched back on
				// afterwards.
				Send_playback_play_position();

				}
			});
		}

	/**
	 * Receiver thread on UDP port 8888. The first packet's length picks the sample rate: 1600
	 * bytes gives 8000 Hz, any other length 32000 Hz, both mono 16-bit, with a buffer four times
	 * the minimum size. Playback starts once the bytes written reach minBufferSize.
	 */
	private void startAudioPlay() {
		new Thread() {
			public void run() {
				DatagramSocket listen_8888_sock = null;
				try {
					Log.i(_TAG, "Thread listen on 8888 start!");
					listen_8888_sock = new DatagramSocket(8888);
					int audio_len = 2400;
					byte[] recv_data_8888 = new byte[audio_len];
					DatagramPacket packet_8888 = new DatagramPacket(recv_data_8888,audio_len);
					// The 20 ms timeout makes receive throw SocketTimeoutException, an
					// InterruptedIOException caught below, so the loop rechecks thread_8888_end at
					// least every 20 ms.
					listen_8888_sock.setSoTimeout(20);
					int warming_before_play = 0;
					while (!thread_8888_end) {
						try {
							listen_8888_sock.receive(packet_8888);
							int len = packet_8888.getLength();
							if (NewHomeListPage.Debug_only)
								Log.i(_TAG, "recv " + len + " Bytes of audio data");
							if (len == 1600 && first == 0) {
								minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
								// minBufferSize << 2 is four times the minimum, e.g. 1280 becomes
								// 5120 bytes.
								audioPlayback = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2, AudioTrack.MODE_STREAM);
								first++;
							} else if (len != 1600 && first == 0) {
								minBufferSize = AudioTrack.getMinBufferSize(32000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
								audioPlayback = new AudioTrack(AudioManager.STREAM_MUSIC, 32000, AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2, AudioTrack.MODE_STREAM);
								first++;
							}
							if (len > 0 && audio_end == false) {
								audioPlayback.write(recv_data_8888, 0, len);
								// start playing once a minimum buffer worth of data has been written
								if (audioPlaybackStarted == false) {
									warming_before_play += len;
									// Example: with 1600-byte packets and a minimum of 1280, play
									// starts after the first packet is written.
									if (warming_before_play >= minBufferSize) {
										audioPlaybackStarted = true;
										audioPlayback.play();
										Log.i(_TAG, "play");
									}
								}
							}
						} catch (InterruptedIOException iioe) {}
					} // while
					// Normal exit releases the track here; the finally block repeats this only
					// when an exception left it set.
					audioPlayback.flush();
					audioPlayback.stop();
					audioPlayback.release();
					audioPlayback = null;
				} // try
				catch (Exception e) {
					Log.e(_TAG, "S audio: Error: " + e);
				} // catch
				finally {
					if (audioPlayback != null) {
						audioPlayback.flush();
						audioPlayback.stop();
						audioPlayback.release();
						audioPlayback = null;
					}
					if (listen_8888_sock != null)
						listen_8888_sock.close();
					Log.i(_TAG, "Thread listen on 8888 ended!");
				}
			} // run
		}.start();
	}
	
	
	/**
	 * Builds label arrays one longer than the list. A frame's wall time is play_time_epoch + its
	 * pts seconds - first_pts; when its HH:mm:ss differs from the previous label's, it gets
	 * elapsed "mm:ss" counting from 00:01 and remaining total_time_epoch - sec_num counting down
	 * from total - 2.
	 */
	public void timer_counter(){		
        start_time_show = new String[isVideo_count+1]; 
        end_time_show = new String[isVideo_count+1];
        SimpleDateFormat time_date = new SimpleDateFormat("HH:mm:ss");
        time_date.setTimeZone(TimeZone.getDefault());
        String temp_time = "";
        int time_point = 1;
        int sec_num = 2;
        for(int i = 0; i < isVideo_count; i++){
            long c_time = playbackfileDataArray.get(i).PtsTimeMs/1000;  
            long now_time = play_time_epoch+c_time-first_pts;
            String time = time_date.format(new Date(now_time*1000L));
		// only the first frame of each new second gets a time label
		if(temp_time.equals(time)==false )  
          {                	
          	SimpleDateFormat time_min_sec = new SimpleDateFormat("mm:ss");
          	// UTC makes a count of seconds format as a plain duration, free of the local offset.
          	time_min_sec.setTimeZone(TimeZone.getTimeZone("UTC"));
          	String start_time = time_min_sec.format(new Date(time_point*1000L));
          	time_point++;
          	String end_time = time_min_sec.format(new Date((total_time_epoch -sec_num++)*1000L));
          	start_time_show[i]=start_time;
       		end_time_show[i]=end_time; 
       		
          	// Example: stored total 11, sec_num reaches 11 at the tenth labelled second, labels
          	// 00:10 and 00:00; bar_size becomes that frame's index and the remaining entries stay
          	// null.
          	if(end_time.equals("00:00")){
          		bar_size = i;
          		return;
          	}
        	temp_time = time;
          }
          else {
          	start_time_show[i]="no"; 
      		end_time_show[i]="no";
          }
          Log.i(_TAG, "progress start time -----" +start_time_show[i]);
          Log.i(_TAG, "progress start time -----" +end_time_show[i]);	
          Log.i(_TAG, "progress i time -----" +i);
		}
		// When the countdown never reached 00:00, the bar spans the whole label array,
		// isVideo_count + 1.
		if(bar_size == 0){
		bar_size = start_time_show.length;
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		Log.i(_TAG, "onConfigurationChanged");
	    super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onDestroy() {
		thread_8888_end = true;
		Send_playback_stop();
		SeleteForePlaybackFunction.PdbHelper.close();
		Log.i(_TAG, "onDestroy");

		super.onDestroy();
	}

    protected void onPause() {
    	Log.i(_TAG, "onPause");

        // Forwarded so the GL thread pauses and resumes with the activity.
        mGLView.onPause();
        super.onPause();
    }
    
    protected void onResume() {
        Log.i(_TAG,"onResume");
        mGLView.onResume();
        super.onResume();
    }

	class VideoRenderer implements GLSurfaceView.Renderer {
		final static String _TAG = "mCamView-VideoRenderer";
		long current_time = 0;
		long pass_time = 0;
		long block_time = 0;
		boolean render_first_image = true;
		boolean time_sleep = false;
		
		/**
		 * Creates and reinitialises native GL state each time a surface is created, and restarts
		 * the picture count.
		 */
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			
			NativeGSSc.native_gl_create();
			NativeGSSc.native_gl_reInit();
			
			
			rendered_pics = 0;
		}

		/**
		 * Works out the drawn video area from the native shifts. Example: width 1080 and native x
		 * shift 120 give x_shift 60, rendered_width 960 and a horizontal swipe minimum of 192.
		 */
		private void updateLiveVideoVariables(int width, int height)
		{
			/* initial value ,after onsurfacechange ,get the right data */
			current_width = width;
			current_height = height;
			float native_x_shift = NativeGSSc.native_get_x_shift();
			x_shift = native_x_shift/2;
			y_shift = NativeGSSc.native_get_y_shift();
			rendered_width = current_width - native_x_shift;
			rendered_height = current_height - y_shift;
			swipe_x_min_distance = rendered_width/5;
			swipe_y_min_distance = rendered_height/5;
			if(NewHomeListPage.Debug_only)
				Log.i(_TAG, String.format("shift x = %f, y = %f, rendered w = %f, h = %f", 
									x_shift, y_shift, rendered_width, rendered_height));
		}

		public void onSurfaceChanged(GL10 gl, int w, int h) {				
			// Local playback mode is set before resizing so the native side uses it for the new
			// size.
			NativeGSSc.native_gl_set_local_playback(1);
			NativeGSSc.native_gl_resize(w, h);
			
			updateLiveVideoVariables(w, h);
			
		}
		
		/**
		 * native_gl_local_playback_render returns above 0 when a picture was drawn. Each picture
		 * resumes paused audio and moves the seek bar one step, which is why bar positions match
		 * list indices.
		 */
		public void onDrawFrame(GL10 gl) {
			
			if(LocalPlayVideoActivityConvert2AVI.this.start_rendering == true)
			{
				if(NativeGSSc.native_gl_local_playback_render() > 0)
				{

					if(audioPlayback!=null) {
						if(audioPlayback.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
							audioPlayback.play();
						}
					}
					
					ProgressBar.incrementProgressBy(1);
					if(render_first_image){
						render_first_image = false;
						// Native shifts are read again after the first picture, using the size
						// saved in onSurfaceChanged.
						updateLiveVideoVariables(current_width, current_height);
						Log.i(_TAG, "first render ~~~~~~~");
					}
				}
			}
		}
	}
	
	private void Send_playback_Data(){	
		byte[] temp= null;
		temp = EncodingUtils.getAsciiBytes(file_root+"/"+selete_camid+"/"+String.valueOf(play_time_epoch) + "_Recording.db");  
		// null-terminated path for the local player
		byte[] play_back_path = new byte[temp.length+1];
		for (int i=0, j=0; i < temp.length; i++, j++) {
				play_back_path[j] = temp[i];
				Log.i(_TAG, String.format("j = %d , [%c ]" , j, play_back_path[j]));
			}
		play_back_path[play_back_path.length-1] = 0;
		DatagramSocket send_audio_sock = null;
		InetAddress to_c_ip_any = null;
		try {	
				send_audio_sock = new DatagramSocket();
		} 
		catch (SocketException e) {Log.e(_TAG, "SocketException = " + e.toString());	}
		if(send_audio_sock == null) {
			Log.e(_TAG, "send_audio_sock error");
			return;
		}
		try { 
			to_c_ip_any = InetAddress.getByName("127.0.0.1");
			}
		catch (UnknownHostException uhe){Log.e(_TAG, "UnknownHostException, uhe = "+ uhe.toString());}
		DatagramPacket packet_8888 = new DatagramPacket(play_back_path,play_back_path.length,to_c_ip_any, 7000);
		try {	send_audio_sock.send(packet_8888); 	} 
		catch (IOException ie) {Log.e(_TAG, "IOException, ie = "+ ie.toString()); }
		
		start_rendering=true;
	}
	/**
	 * Clears start_rendering before sending, so the GL thread stops drawing first, then sends the
	 * null-terminated ASCII command "convert2avi" to the same local port.
	 */
	private void Send_playback_stop(){
		start_rendering =false;
		byte[] temp= null;
		temp = EncodingUtils.getAsciiBytes("convert2avi");  
		byte[] play_back_path = new byte[temp.length+1];
		for (int i=0, j=0; i < temp.length; i++, j++) {
				play_back_path[j] = temp[i];
				Log.i(_TAG, String.format("j = %d , [%c ]" , j, play_back_path[j]));
			}
		play_back_path[play_back_path.length-1] = 0;
		DatagramSocket send_audio_sock = null;
		InetAddress to_c_ip_any = null;
		try {	
				send_audio_sock = new DatagramSocket();
		} 
		catch (SocketException e) {Log.e(_TAG, "SocketException = " + e.toString());	}
		if(send_audio_sock == null) {
			Log.e(_TAG, "send_stop_sock error");
			return;
		}
		try {to_c_ip_any = InetAddress.getByName("127.0.0.1"); 	}
		catch (UnknownHostException uhe){Log.e(_TAG, "UnknownHostException, uhe = "+ uhe.toString());}
		DatagramPacket packet_8888 = new DatagramPacket(play_back_path,play_back_path.length,to_c_ip_any, 7000);
		try {	send_audio_sock.send(packet_8888); 	} 
		catch (IOException ie) {Log.e(_TAG, "IOException, ie = "+ ie.toString()); }

	}
		
	/**
	 * Sends keyframeNO as decimal ASCII plus a trailing 0, e.g. 125 becomes the bytes
	 * '1','2','5',0, then turns rendering back on.
	 */
	private void Send_playback_play_position(){
		byte[] key_array = EncodingUtils.getAsciiBytes(String.valueOf(keyframeNO));  
		byte[] msg = new byte[key_array.length+1];  
		for (int i=0,j=0; i < key_array.length; i++,j++) {
				msg[j] = key_array[i];
				Log.i(_TAG, String.format("msg[%d] = key_array[%d] = %d ",j,i,msg[j]));
		}
		msg[msg.length-1]=0;

		DatagramSocket send_stop_sock = null;
		InetAddress to_c_ip_any = null;
		try {	
				send_stop_sock = new DatagramSocket();
		} 
		catch (SocketException e) {Log.e(_TAG, "SocketException = " + e.toString());	}
		if(send_stop_sock == null) {
			Log.e(_TAG, "send_stop_sock error");
			return;
		}
		try {to_c_ip_any = InetAddress.getByName("127.0.0.1");	}
		catch (UnknownHostException uhe){Log.e(_TAG, "UnknownHostException, uhe = "+ uhe.toString());}
		DatagramPacket packet_8888 = new DatagramPacket(msg,msg.length,to_c_ip_any, 7000);
		try {	send_stop_sock.send(packet_8888); 	} 
		catch (IOException ie) {Log.e(_TAG, "IOException, ie = "+ ie.toString()); }

		start_rendering =true;
	}
	/**
	 * Splits an int into four bytes, most significant first, taking the low 8 bits each step:
	 * 0x01020304 gives {1,2,3,4} and -1 gives four bytes of -1.
	 */
	public byte[] toByteArray(int iSource) {
		byte[] bLocalArr = new byte[4];
		for (int i = 3; i > -1; i--) {
			bLocalArr[i] = new Integer(iSource & 0xff).byteValue();
			iSource = iSource >> 8;
		}
		return bLocalArr;
	}


}
