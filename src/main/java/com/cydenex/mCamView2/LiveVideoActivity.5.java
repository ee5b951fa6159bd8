package com.cydenex.mCamView2;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.LiveLoadingWheel;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;

/**
 * Class-wide deprecation suppression also covers AudioFormat.CHANNEL_CONFIGURATION_MONO, used in
 * startRecording().
 */
@SuppressWarnings("deprecation")
public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener,OnChartValueSelectedListener {
	int current_width = 0, current_height = 0;
	/**
	 * -1 means not yet reported; onFling only refuses PTZ when this is exactly 0.
	 */
	int ptz_controllable = -1;
	int ptz_supported_level = 0;
	int src_width = 0, src_height = 0;
	boolean start_rendering = false;
	boolean end = false;
	boolean video_digital_scaled = false;
	boolean mute = false;
	boolean support_temperature = false;
	Handler mmHandler = null;
	Timer T = new Timer();

	TextureView textureView;
	RelativeLayout buttonlayout;
	RelativeLayout temperaturelayout;
	LinearLayout dotLayout;
	RelativeLayout icon_feature_layout;
	RelativeLayout buttonlayout_landspace, icon_feature_layout_landspace;
	SVideoPlayer2 livePlayer;
	private LiveLoadingWheel dialog;
	CameraData cd;
	private int liveWidth, liveHeight;
	View v1, v2;
	ViewPagerListen mViewPager;

	/**
	 * Signed offset of the flipper from its home view; positive means it was moved forward,
	 * negative backward.
	 */
	int live_current_flip_state;
	ViewFlipper live_flip;
	RelativeLayout patrol_panel;
	RelativeLayout temperature_chart_layout;
	ImageView iAlarm;
	ImageView iAlarm_landspace;
	ImageView imic;
	ImageView imic_landspace;
	
	TextView resolution_status;

	//record sound
	private static AudioRecord recorder = null;
	/**
	 * Recording state is static, so it is shared by every instance and stopRecording() can be
	 * called without one.
	 */
	private static Thread recordingThread = null;
	private static boolean isRecording = false;
	private int bufferSize=0;  
	int volume;

	boolean isConnecting;
	private boolean isDoubleClick;
	
	/**
	 * INVISIBLE rather than GONE keeps the icon slots in the layout, so the other icons do not
	 * shift.
	 */
	private void checkCameraSupportFunction() {
		if (CameraUtils.supportSpeakerModel(this.cd.model_id)) {
			iAlarm.setVisibility(View.VISIBLE);
			iAlarm_landspace.setVisibility(View.VISIBLE);
		} else {
			iAlarm.setVisibility(View.INVISIBLE);
			iAlarm_landspace.setVisibility(View.INVISIBLE);
		}
		
		if (CameraUtils.supportMicModel(this.cd.model_id)) {
			imic.setVisibility(View.VISIBLE);
			imic_landspace.setVisibility(View.VISIBLE);
		} else {
			imic.setVisibility(View.INVISIBLE);
			imic_landspace.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Only dark mode is handled; in light mode the colors from the layouts stay. v1 and v2 must
	 * already be inflated, or the lookups on them fail.
	 */
	private void changeBackgroudColor() {
		boolean isInDarkMode = AppUtils.checkIsInDarkMode(this);
		if (isInDarkMode) {
			int color = getResources().getColor(R.color.black);

			LinearLayout mainLayoutSubLive = (LinearLayout)LiveVideoActivity.this.findViewById(R.id.dotLayout);
			mainLayoutSubLive.setBackgroundColor(color);
			mainLayoutSubLive = (LinearLayout)LiveVideoActivity.this.findViewById(R.id.mainLayoutSubLive);
			mainLayoutSubLive.setBackgroundColor(color);
			mainLayoutSubLive = (LinearLayout)LiveVideoActivity.this.findViewById(R.id.icon_layout);
			mainLayoutSubLive.setBackgroundColor(color);
			RelativeLayout rootView = (RelativeLayout)this.findViewById(R.id.buttonlayout);
			rootView.setBackgroundColor(color);
			this.findViewById(R.id.split_view).setBackgroundColor(color);
			ViewPagerListen mViewPager = (ViewPagerListen)this.findViewById(R.id.viewpager);
			mViewPager.setBackgroundColor(color);

			rootView = (RelativeLayout) this.v1.findViewById(R.id.RelativeLayout1);
			rootView.setBackgroundColor(color);
			rootView = (RelativeLayout)this.v1.findViewById(R.id.temperature_info);
			rootView.setBackgroundColor(color);
			rootView = (RelativeLayout)this.v1.findViewById(R.id.temp_chart);
			rootView.setBackgroundColor(color);
			rootView = (RelativeLayout)this.v1.findViewById(R.id.patrol_panel);
			rootView.setBackgroundColor(color);
			((LinearLayout)this.v2.findViewById(R.id.connectionInfoLayout)).setBackgroundColor(color);
			// Text on the connection info page is switched to white so it stays readable on the
			// black background.
			color = getResources().getColor(R.color.white);
			((TextView) this.v2.findViewById(R.id.videoFps_liveVideo)).setTextColor(color);
			((TextView) this.v2.findViewById(R.id.panTiltSupport_liveVideo)).setTextColor(color);
			((TextView) this.v2.findViewById(R.id.resolution_liveVideo)).setTextColor(color);
		}
	}

	/**
	 * cd must be set before this runs, since its camId decides whether the player is put in LAN
	 * mode.
	 */
	private void setVideoPlayer() {
		this.textureView = (TextureView) findViewById(R.id.liveVideoView);
		this.livePlayer = new SVideoPlayer2(this, this.textureView, true);
		this.livePlayer.enablePlaybackBuffer();
		VideoCenter.getInstance().register(this.livePlayer);
		this.livePlayer.setSimpleOnGestureListener(this);
		// Double tap stays locked until the first frame is drawn; onDrawStart unlocks it.
		this.livePlayer.lockDoubleClick();
		if (NativeGSSc.native_checkCameraIsInLan(this.cd.camId)) {
			this.livePlayer.setIsInLan();
		}
		this.livePlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
			@Override
			public void onFileFinish() {
			}
			
			@Override
			public void onWaitData() {
			}
			
			@Override
			public void onTimeout() {
			}
			
			@Override
			public void onInitCodecError() {
			}

			@Override
			public void onDrawStart() {
				// 1 is Configuration.ORIENTATION_PORTRAIT; the portrait view size is captured only
				// when the first frame arrives in portrait.
				if(1 == LiveVideoActivity.this.getResources().getConfiguration().orientation) {
					LiveVideoActivity.this.liveHeight = LiveVideoActivity.this.textureView.getHeight();
					LiveVideoActivity.this.liveWidth = LiveVideoActivity.this.textureView.getWidth();
				}
				LiveVideoActivity.this.start_rendering = true;
				// -1 is SCREEN_ORIENTATION_UNSPECIFIED, so rotation is allowed once video is
				// showing.
				LiveVideoActivity.this.setRequestedOrientation(-1);
				LiveVideoActivity.this.src_width = LiveVideoActivity.this.livePlayer.getVideoResolution().width;
				LiveVideoActivity.this.src_height = LiveVideoActivity.this.livePlayer.getVideoResolution().height;

				// Dialog and text views are touched here, so the work is posted to the UI thread.
				LiveVideoActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LiveVideoActivity.this.livePlayer.unlockDoubleClick();
						if(LiveVideoActivity.this.dialog.isShowing()) {
							LiveVideoActivity.this.dialog.dismiss();
						}

						// A 1088 line height is a multiple of 16 and is shown as 1080; every other
						// height is shown unchanged.
						LiveVideoActivity.this.src_height = LiveVideoActivity.this.src_height == 1088 ? 1080 : LiveVideoActivity.this.src_height;

						LiveVideoActivity.this.resolution_status.setText(LiveVideoActivity.this.getString(R.string.resolution) + " : " + LiveVideoActivity.this.src_width + " x " + LiveVideoActivity.this.src_height);
					}
				});
			}
		});
	}
	
	/**
	 * Listens on loopback port 6038 for status messages and routes them by the byte at offset 5
	 * until end is set.
	 */
	public void run_6038_thread() {
	    new Thread() {
	        public void run() {
	            DatagramSocket socket = null;
	            try {
					Log.i("LiveVideoActivity", "Thread listen on 6038 start!");
	            	
					socket = new DatagramSocket(null);
					// Reuse lets a new listener bind port 6038 again right after an earlier one
					// closed it.
					socket.setReuseAddress(true);
	            	socket.setBroadcast(false);
	            	socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 6038));
	            	
	            	//wait to receive packet
	            	byte[] buffer = new byte[1514];
	            	DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

	            	// The 100 ms timeout makes receive() return often enough that the loop sees
	            	// end within about that time.
	            	socket.setSoTimeout(100);
					while(!LiveVideoActivity.this.end) {
						try {
							socket.receive(packet);
									    			
							// Types are compared against values above 0x7f, so this must be the
							// unsigned byte value 0..255.
							int msg_type = Utility.toUnsigned(buffer[5]);
							
							Log.d("LiveVideoActivity", String.format("msg_type = 0x%x", msg_type));

							if((msg_type == 0x1f) || (msg_type == 0x3e) || (msg_type == 0x57)) {
								//If motor controllable
								isMotorControllable(buffer, msg_type);
							} else if((msg_type == 0x8f) || (msg_type == 0x9a) || (msg_type == 0xe4)|| (msg_type == 0xe8)) {
								if (msg_type == 0x8f) {
									//Mic
									if (NewHomeListPage.Debug_only) {
										Log.d("LiveVideoActivity", String.format("mic______msg_type = 0x%x", msg_type));
									}
									
									isMicControl(buffer, msg_type);
								} else if (msg_type == 0x9a) {
									//Temperature
									isTemperatureInformation(buffer, msg_type);
									support_temperature = true;
									if (NewHomeListPage.Debug_only) {
										Log.d("LiveVideoActivity", String.format("TEMP______msg_type = 0x%x", msg_type));
									}
								} else if (msg_type == 0xe4) {
									// Only the type code goes to mmHandler, never the payload.
									// mmHandler must be non-null before these types arrive, or the
									// exception ends this listener through the outer catch.
									Message msgs = LiveVideoActivity.this.mmHandler.obtainMessage();
									msgs.what = msg_type;
									msgs.sendToTarget();
								} else if (msg_type == 0xe8) {
									Message msgs = LiveVideoActivity.this.mmHandler.obtainMessage();
									msgs.what = msg_type;
									msgs.sendToTarget();
								}
							} else if((msg_type == 0x1b) || (msg_type == 0x1a)) {
								showupgrade(buffer, msg_type);
								
							} else if(msg_type == 0xf2) {
								// 0xf2 is dropped while a connection attempt is in progress.
								if (!LiveVideoActivity.this.isConnecting) {
									Message msgs = LiveVideoActivity.this.mmHandler.obtainMessage();
									msgs.what = msg_type;
									msgs.sendToTarget();
								}
							}else if((msg_type == 0xe0) || (msg_type == 0xe1) || (msg_type == 0xe2)) {
								Message msgs = LiveVideoActivity.this.mmHandler.obtainMessage();
								msgs.what = msg_type;
								msgs.sendToTarget();
								if (NewHomeListPage.Debug_only) {
									Log.d("LiveVideoActivity", String.format("ss______msg_type = 0x%x", msg_type));
								}
							}
						} catch (InterruptedIOException iioe) {
						}
					}
	            } catch (Exception e) {
					Log.e("LiveVideoActivity", "S: Error: " + e);
	            } finally {
	            	if(socket != null)
	            		socket.close();
					Log.i("LiveVideoActivity", "Thread listen on 6038 ended!");
	            }
	        }
	    }.start();
	}
	
	/**
	 * Steps the flipper one view at a time until the offset is back to 0, animating each step in
	 * the direction opposite to how it moved away.
	 */
	public void switchLayoutStateTo(int index) {	
		while(this.live_current_flip_state != 0)
		{
			if(this.live_current_flip_state > 0) {		
				this.live_current_flip_state--;
				this.live_flip.setInAnimation(inFromLeftAnimation());
				this.live_flip.setOutAnimation(outToRightAnimation());
				this.live_flip.showPrevious();
			} else {
				this.live_current_flip_state++;
				this.live_flip.setInAnimation(inFromRightAnimation());
				this.live_flip.setOutAnimation(outToLeftAnimation());
				this.live_flip.showNext();
			}
		}
	}
	
	Animation outToLeftAnimation() {
		Log.i("LiveVideoActivity", "outToLeftAnimation");
		// Each of these four animations slides by one full parent width over 500 ms.
		Animation outtoLeft = new TranslateAnimation(
	         Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
	         -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	         Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}
		
	private Animation inFromRightAnimation() {
		Log.i("LiveVideoActivity", "inFromRightAnimation");
		Animation inFromRight = new TranslateAnimation(
		         Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
		         0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
		         Animation.RELATIVE_TO_PARENT, 0.0f);
			inFromRight.setDuration(500);
			inFromRight.setInterpolator(new AccelerateInterpolator());
			return inFromRight;
	}
	
	private Animation outToRightAnimation() {
		Log.i("LiveVideoActivity", "outToRightAnimation");
		Animation outtoRight = new TranslateAnimation(
	         Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
	         1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	         Animation.RELATIVE_TO_PARENT, 0.0f);
			outtoRight.setDuration(500);
			outtoRight.setInterpolator(new AccelerateInterpolator());
			return outtoRight;
	}
	
	private Animation inFromLeftAnimation() {
		Log.i("LiveVideoActivity", "inFromLeftAnimation");
		Animation inFromLeft = new TranslateAnimation(
		         Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
		         0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
		         Animation.RELATIVE_TO_PARENT, 0.0f);
			inFromLeft.setDuration(500);
			inFromLeft.setInterpolator(new AccelerateInterpolator());
			return inFromLeft;
	}
	
	
    float x_delta, y_delta, x_delta_abs, y_delta_abs;
    int direction, speed;
    float oneThirdOf_renderedWidth, oneThirdOf_renderedHeight;
    
	public boolean onDown(MotionEvent e) {
		Log.i("LiveVideoActivity", "sibo onDown ");
		return false;
	}
	
	@Override
	public boolean onFling(View v, MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float x1 = e1.getX();
		float y1 = e1.getY();
		float x2 = e2.getX();
		float y2 = e2.getY();
		
		// Returns false on every path, so the fling is never consumed here.
		if(this.ptz_supported_level == 0 || this.ptz_controllable == 0) {
			Log.e("LiveVideoActivity", "Camera doesn't support PTZ or not controllable");
			return false;
		}
		try {
			Log.e("LiveVideoActivity", String.format("onFling()-- e1 = (%f, %f); e2 = (%f, %f)", x1, y1, x2, y2));
			this.x_delta = x2 - x1;
			this.y_delta = y2 - y1;
			this.x_delta_abs = Math.abs(this.x_delta);
			this.y_delta_abs = Math.abs(this.y_delta);
			Log.e("william", "scroll:x_delta_abs = " + this.x_delta_abs + "  y_delta_abs = " + this.y_delta_abs);
			
			this.direction = 5;
			this.speed = 1;
			if(this.x_delta_abs >= this.y_delta_abs) {
				if(0.0 < this.x_delta) {
				  //right
					this.direction = 8;
				} else {
				  //left
					this.direction = 9;
				}
				    
				// Integer division before widening: with current_width 1080 the step is 270, so a
				// 300 px swipe gives speed 1 and 540 px or more gives speed 2.
				this.oneThirdOf_renderedWidth = this.current_width / 4;
				if(this.x_delta_abs < this.oneThirdOf_renderedWidth) {
					this.speed = 0;
				} else if(this.x_delta_abs < 2*this.oneThirdOf_renderedWidth) {
					this.speed = 1;
				} else {
					this.speed = 2;
				}
				   
			}
		    else {
		    		if(0.0 < this.y_delta) {
		    		  //down
		    			this.direction = 6;
		    		} else {
		    		  //up
		    			this.direction = 7;
		    		}
		    		    
		    		this.oneThirdOf_renderedHeight = this.current_height / 4;
		    		if(this.y_delta_abs < this.oneThirdOf_renderedHeight) {
		    			this.speed = 0;
		    		} else if(this.y_delta_abs < 2*this.oneThirdOf_renderedHeight) {
		    			this.speed = 1;
		    		} else {
		    			this.speed = 2;
		    		}
			}
			    
			panTiltCamear(this.direction, this.speed);
		} catch (Exception e) {
            e.printStackTrace();
        }
		
		return false;
	}
	
	@Override
	public boolean onDoubleTap(View v, MotionEvent e) {
		// Landscape double taps are consumed and change nothing.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.e("LiveVideoActivity", "ORIENTATION_LANDSCAPE return");
			return true;
		}
		
		mViewPager.setScrollble(true);
		
		// isDoubleClick starts false, so the first tap always takes this branch and assigns
		// buttonlayout before the else branch uses it.
		if(!isDoubleClick) {
			
			buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.GONE);
			buttonlayout_landspace.setVisibility(View.GONE);
			icon_feature_layout.setVisibility(View.GONE);
			temperaturelayout.setVisibility(View.GONE);
			icon_feature_layout_landspace.setVisibility(View.GONE);
			temperature_chart_layout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			dotLayout.setVisibility(View.GONE);

				this.video_digital_scaled = true;

				
			isDoubleClick = true;
		}else {
			buttonlayout.setVisibility(View.VISIBLE);
			
			buttonlayout_landspace.setVisibility(View.INVISIBLE);
			icon_feature_layout.setVisibility(View.VISIBLE);
			temperaturelayout.setVisibility(View.VISIBLE);
			icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
			// The page dots appear only for patrol models; for other models paging is switched off
			// again.
			if (CameraUtils.isSupportPartol(cd.model_id))
			{
				dotLayout.setVisibility(View.VISIBLE);
			} else {
				mViewPager.setScrollble(false);
			}
			patrol_panel.setVisibility(View.GONE);
			isDoubleClick = false;
			livePlayer.resetFrameWhenDeviceRotated();

		}
				
		return false;
	}
	
	@Override
	public void onViewTap(View view, float x, float y) {
		// Taps only toggle the landscape overlays; in portrait they do nothing.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {			
			if (buttonlayout_landspace.getVisibility() == View.VISIBLE)
				buttonlayout_landspace.setVisibility(View.INVISIBLE);
			else
				buttonlayout_landspace.setVisibility(View.VISIBLE);
			
			
			if (icon_feature_layout_landspace.getVisibility() == View.VISIBLE)
				icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
			else
				icon_feature_layout_landspace.setVisibility(View.VISIBLE);
		}
	}
	
	private void startRecording() {

		try {

			// 8000 Hz mono 16-bit PCM. bufferSize must already hold a usable size; if construction
			// or start fails, it is only logged and isRecording stays as it was.
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);

			recorder.startRecording();
			isRecording = true;

			recordingThread = new Thread(new Runnable() {
				public void run() {
					writeAudioData();
				}
			}, "AudioRecorder Thread");
			recordingThread.start();
			
		} catch(Exception e) {
			Log.e("LiveVideoActivity", "Exception, keep trying.", e);
		}	
	}

	//using UlawEncoderInputStream to encode mic audio and transmit it to the local port 6037
	private void writeAudioData() {

		// 1600 bytes are 800 16-bit samples, which is 100 ms at 8000 Hz.
		byte[] buffer = new byte[1600];
		
		byte[] buffer1 = new byte[800];

		// voice packet: 11 byte header, 800 byte encoded audio, 3 byte trailer
		byte[] packetBuffer = new byte[814];
		packetBuffer[0] = -85;
		packetBuffer[1] = -51;
		packetBuffer[2] = 3;
		packetBuffer[3] = 42;
		packetBuffer[4] = 1;
		packetBuffer[5] = -112;
		packetBuffer[6] = 1;
		packetBuffer[7] = 1;
		packetBuffer[8] = 0;
		packetBuffer[9] = -78;
		packetBuffer[10] = 32;
		packetBuffer[811] = -2;
		packetBuffer[812] = 0;
		packetBuffer[813] = 0;
		
		try (DatagramSocket for_send_voice_sock = new DatagramSocket()) {
			while(isRecording) {
				int bufferReadResult = recorder.read(buffer, 0, buffer.length);
				// -3 is AudioRecord.ERROR_INVALID_OPERATION.
				if(-3 != bufferReadResult)
				{
					// The mic is still read while muted, so data keeps being drained but nothing
					// is sent.
					if (mute)
						continue;
					// u-law gives one byte per sample: 1600 PCM bytes become 800 encoded bytes.
					UlawEncoderInputStream.encode(buffer, 0, buffer1, 0, buffer.length, volume);

			        System.arraycopy(buffer1, 0, packetBuffer, 11, buffer1.length);
			        	
			        DatagramPacket dp = new DatagramPacket(packetBuffer, packetBuffer.length,  
			                                       InetAddress.getLocalHost(),6037);

			        try{
			        	for_send_voice_sock.send(dp); 
			        } catch (NullPointerException n) {  
			            Log.e("LiveVideoActivity", "NullPointerException, n = " + n.toString());
			        } catch (IOException ie) {  
			            Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());  
			        }
	  			}
			}	  		
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	public static void stopRecording() {
		if(recorder != null) {
			// Cleared before stop() so the writer loop ends at its next check.
			isRecording = false;
			try {
				recorder.stop();
				// After release() the recorder cannot be used again; startRecording() builds a new
				// one.
				recorder.release();
				recorder = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			recordingThread = null;
		}
	}
}
