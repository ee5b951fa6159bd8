package com.cydenex.mCamView2;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.NetworkStateReceiver;
import java.util.LinkedList;
import java.util.Queue;

public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
		SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {
	static AudioTrack audioPlayer      = null;

	// Audio timestamps in milliseconds
	Queue<Long> aduio_ptsms_Q = new LinkedList<>();

	Handler record_handler;
	private static boolean isRecording = false;
	Handler gen_handler = null;
	int record_status = 0;
	String path;

	Intent intent;
	Bundle bundle;
	int resultCode                     = -1;
	int src_width = 0, src_height = 0;                 // src_width/src_height for the camera,
	int rgb565_pic_size;
	
	int audio_command_control;
	
	boolean start_rendering = false;
	boolean end = false;
	
	boolean audioPlayStarted = false;
	
	String push_play_status=null;

	// For Admin account password
	String Admin_data[] = new String[2];

	int button_status;

	boolean record_close_status;// Determine whether to close

	boolean isWaitRecording; // Set while a recording is being finished on back press
	CameraData cd;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			Log.i("LiveVideoActivity", " onActivityResult resultCode = " + resultCode);
			// Only result 0 with data restarts the stream: GL is reinitialised, the camera data
			// reloaded and audio state reset before reconnecting.
			if (resultCode == 0 && data != null) {
				NativeGSSc.native_gl_reInit_for_resume();

				cd = (CameraData) data.getExtras().getSerializable("zwave_control_Camera");
				audioPlayStarted = false;
				aduio_ptsms_Q.clear();
				end = false;
				run_6038_thread();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						prepareConnection();
						new SetupConnectionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd);
					}
				}, 1000);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		setMainPageIcon();
		start_rendering = false;

		if (record_close_status) {
		} else {
			// While a recording is being finished, further back presses are ignored.
			if (isWaitRecording) return;
			if (record_handler != null) {
				record_handler.removeCallbacksAndMessages(null);
				record_handler = null;
			}
			if (button_status == 0) {
				this.audio_command_control = 0;
				new support_two_way().execute(cd.camId);
			}
			if (1 == record_status) {
				record_status = 0;
				path = getFileStreamPath(cd.camId).toString();// Internal storage file path
				new support_recording().execute(cd.camId);
				isWaitRecording = true;
			}
			// Credentials are written into cd before it is put in the result bundle: the admin
			// values are kept only when save_admin is 1, otherwise they are cleared.
			if (1 == cd.save_admin) {
				this.cd.save_account = Admin_data[0];
				this.cd.save_password = Admin_data[1];
			} else {
				this.cd.save_account = "";
				this.cd.save_password = "";
			}
			
			if(isRecording) {
				stopRecording();
			}

			end = true;
			bundle = new Bundle();
			intent = new Intent();
			bundle.putInt("rgb565_pic_size", rgb565_pic_size);
			bundle.putSerializable("CameraData", cd);
			bundle.putSerializable("width", src_width);// Width of the current camera-side
			bundle.putSerializable("height", src_height);// Height of the current camera-side
			intent.putExtras(bundle);
			// This uses the field resultCode (-1 unless set elsewhere), not the parameter of
			// onActivityResult, which hides it.
			setResult(resultCode, intent);
			stopConnection();
			if (push_play_status!=null && push_play_status.equals("open")) {
				Log.e("LiveVideoActivity", "Screen turns ON!");
			}
			if (gen_handler != null) {
				gen_handler.removeCallbacksAndMessages(null);
			}	
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();
			try {
				// audioPlayer is static, so it is released and nulled to leave no stopped player
				// for the next instance.
				if (audioPlayer != null) {
					audioPlayer.flush();
					audioPlayer.stop();
					audioPlayer.release();
					audioPlayer = null;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}

			// Finishing is delayed 500 ms so the support_recording task started above has time to
			// complete before the activity closes.
			if (isWaitRecording) {
				new Handler().postDelayed(() -> implementBack(), 500);
			} else {
				super.onBackPressed();
			}
			Log.i("LiveVideoActivity", "onBackPressed");
		}
	}

	/**
	 * Calls the superclass directly, skipping this class's onBackPressed, so the delayed close
	 * doesn't run teardown a second time.
	 */
	public void implementBack(){
		super.onBackPressed();
	}

	private void showKeyboard(){
		// Open the soft keyboard
	  	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

}
