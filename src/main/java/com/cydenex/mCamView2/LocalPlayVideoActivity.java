/*
 * Plays back a locally stored camera recording, kept as an SQLite frame table, through
 * SVideoPlayer2 on a TextureView. onCreate reads the intent extras, picks a layout from a Realm
 * doorbell check, and builds the recording path. If the file is missing, it shows a dialog that
 * removes the recording's index row and closes. Otherwise playback starts only once the surface
 * texture is available and the file holds a video key frame: setPlayer loads the frames and wires
 * progress, then playLocalPlayback configures the decoder. The seek bar and the play/pause button
 * share the playerPaused and isFling flags, and onStop stops the player and finishes the activity.
 */
package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.decorator.DatabaseLoader;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LocalPlayVideoActivity extends FragmentActivity implements TextureView.SurfaceTextureListener,
		SVideoPlayer2.SimpleOnGestureListener {
	static final String _TAG = "LocalPlayVideoActivity";
	SVideoPlayer2 localPlaybackPlayer;
	ViewPagerListen mViewPager;
	Bundle bundle;

	Intent intent;
	String title;
	String time;

	/**
	 * Static counter shared by every instance; onCreate pre-increments it, so the first activity
	 * gets 1, and stores the value in current_sessionID.
	 */
	static int sessionID;

	/**
	 * Static, so all instances share one path. onCreate sets it and the surface callback reads it
	 * later.
	 */
	static String PlayBack_FILE_NAME;

	int current_sessionID = 0;

	int titleBarHeight = 0;
	private static short[] table8to16 = new short[256];

	String selete_camid;
	String selete_name;

	boolean playerPaused = false;

	Button disconnect;
	ImageView play_pause;

	TextureView mGLView = null;

	RelativeLayout buttonlayout;

	SeekBar ProgressBar;

	/**
	 * When this is 1 and isFromConvertPath is non-empty, that path replaces the default recording
	 * path; startId and endId keep -1 unless passed and go straight to setLocalPlaybackPath.
	 */
	int isFromConvert = 0;
	int startId = -1;
	int endId = -1;
	String isFromConvertPath = null;

	TextView date_txt = null;
	TextView start_time_txt = null;
	TextView end_time_txt = null;
	String date_time;

	int is_pause = 0;

	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Epoch seconds; onCreate multiplies by 1000 before formatting the date title.
	 */
	long play_time_epoch;
	long total_time_epoch;
	boolean isDoorbellCamera = false;
	long start_ptsms = 0;
	long end_ptsms = 0;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.i(_TAG, "onBackPressed");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Initial value only; onResume overwrites it with a density-based height.
		titleBarHeight = CameraListActivity.statusBarHeight;
		current_sessionID = ++sessionID;

		// Get the message from the intent
		intent = getIntent();

		bundle = intent.getExtras();
		if (bundle != null) {
			selete_camid = bundle.getString("selete_camid");
			selete_name = bundle.getString("selete_name");
			play_time_epoch = bundle.getLong("play_time_epoch");
			total_time_epoch = bundle.getLong("total_time_epoch") + 1;
			isFromConvert = bundle.getInt("is_convert", 0);
			isFromConvertPath = bundle.getString("file_path", "");
			startId = bundle.getInt("startId", -1);
			endId = bundle.getInt("endId", -1);
		}

		// Runs before setContentView because the layout, and the portrait lock, depend on whether
		// the camera is a doorbell.
		isDoorbellCamera = isSupportDoorBell(selete_camid);
		if (isDoorbellCamera) {
			// 门铃相机使用竖屏
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.local_playback_live_video_doorbell);
		} else {
			setContentView(R.layout.local_playback_live_video);
		}

		// Initial View Pager
		mViewPager = this.findViewById(R.id.viewpager);

		// 配置视图
		if (Configuration.ORIENTATION_LANDSCAPE == this.getResources().getConfiguration().orientation) {
			buttonlayout = this.findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
		}

		seekbarlayout = this.findViewById(R.id.relativeLayout1);

		Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup mViewGroup = (ViewGroup) this.findViewById(R.id.relayout);
		shareData.setFont(mViewGroup, AppUtils.getTypefaceByCustom(LocalPlayVideoActivity.this.getAssets()));

		// The crash handler replaces the process-wide default handler unless the splash screen
		// flag disables it.
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(LocalPlayVideoActivity.this));
		}

		ProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		ProgressBar.setProgress(0);
		date_txt = (TextView) findViewById(R.id.play_date);
		start_time_txt = (TextView) findViewById(R.id.star_time);
		end_time_txt = (TextView) findViewById(R.id.end_time);

		setTitle(title);

		super.onCreate(savedInstanceState);
		DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
		TimeZone cal = TimeZone.getDefault();
		formatter.setTimeZone(cal);
		// play_time_epoch is in seconds, so it is scaled to milliseconds for Date; the default
		// time zone is set explicitly on the formatter.
		date_time = formatter.format(new Date(play_time_epoch * 1000));

		TextView textView = this.findViewById(R.id.camname);
		textView.setTextSize(14);
		textView.setText(date_time);
		// Time Selected as File Name
		PlayBack_FILE_NAME = getFilesDir() + "/" + selete_camid + "/" + play_time_epoch
				+ "_Recording.db";
		Log.i("TraceDebug" , "onCreate: PlayBack_FILE_NAME = " + PlayBack_FILE_NAME);

		if (isFromConvert == 1) {
			if (isFromConvertPath != null && !isFromConvertPath.equals(""))
				PlayBack_FILE_NAME = isFromConvertPath;
		}

		// 播放的录像没有了，所以应该删除烂摊子
		File file = new File(PlayBack_FILE_NAME);
        // The dialog cannot be cancelled, so the only way out is Yes, which deletes the index row
        // and finishes. The return skips creating the player and registering the surface listener,
        // so no surface callback ever runs for this instance.
        if (!file.exists()) {
            new AlertDialogiOSLike(LocalPlayVideoActivity.this)
                    .setMessage(R.string.local_file_not_exist)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteAllFromDB(selete_camid, play_time_epoch);
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return;
        }

		mGLView = (TextureView) findViewById(R.id.myCustomSurface);
		localPlaybackPlayer = new SVideoPlayer2(this, mGLView, false);
		localPlaybackPlayer.setSimpleOnGestureListener(this);
		setDisconnectBtn();
		setPlayPauseBtn();

		setupLayoutBackground();

        // Registered last, so that when onSurfaceTextureAvailable fires, the player, buttons and
        // text views it uses already exist.
        mGLView.setSurfaceTextureListener(this);
	}

	private void setupLayoutBackground() {
		if (AppUtils.checkIsInDarkMode(LocalPlayVideoActivity.this)) {
			int backgroundColor  = this.getResources().getColor(R.color.black);
			int tintColor        = this.getResources().getColor(R.color.white);
			this.findViewById(R.id.buttonlayout).setBackgroundColor(backgroundColor);
			this.findViewById(R.id.viewpager).setBackgroundColor(backgroundColor);

			TextView text = this.findViewById(R.id.camname);
			text.setTextColor(tintColor);
		}
	}

	//从PdbHelper中删除指定相机id和指定存储起始时间
	private boolean deleteAllFromDB(String camId, long startTime) {
		// Deletes the recording's index row in two tries. First it uses camId.substring(2, 9), the
		// seven characters at indexes 2 to 8, e.g. "AB1234567XYZ" gives "1234567". If that deletes
		// nothing, it retries with the full camId. It returns true when either delete removes a
		// row, and false when the first throws SQLException or the second removes none. camId
		// needs at least 9 characters, or substring throws.
		int rowNum;
		String dbCamId = camId.substring(2, 9);
		String cvCamId = camId;

		// Placeholders only; the actual id and start time are bound through the whereArgs arrays.
		String camIdConditions = "?";
		String startTimeConditions = "?";
		String[] dbWhereArgs = new String[]{dbCamId, String.valueOf(startTime)};
		String[] cvWhereArgs = new String[]{cvCamId, String.valueOf(startTime)};
		try {
			rowNum = SeleteForePlaybackFunction.PdbHelper.delete(SeleteForePlaybackFunction.Ptables[0], "CamId = " + camIdConditions + " AND StartTime = " + startTimeConditions, dbWhereArgs);
		} catch (SQLException e) {
			Log.e(_TAG, e.toString());
			rowNum = -1;
		}

		//由于db CamId与randomid可能有不同的问题，分两个查询
		if (1 <= rowNum) {
			return true;
		} else if (rowNum < 0) {
			return false;
		} else {
			try {
				rowNum = SeleteForePlaybackFunction.PdbHelper.delete(SeleteForePlaybackFunction.Ptables[0], "CamId = " + camIdConditions + " AND StartTime = " + startTimeConditions, cvWhereArgs);
			} catch (NullPointerException e) {
				Log.i(_TAG, e.toString());
			}
			if (1 <= rowNum) {
				return true;
			} else {
				Log.e(_TAG, "What? No row has been deleted!");
				return false;
			}
		}
	}

	/**
	 * 播放本地的录像文件
	 */
	private void setPlayer() {
		// Load the recording between the given frame ids
		localPlaybackPlayer.setLocalPlaybackPath(PlayBack_FILE_NAME, startId, endId);
		// setLocalPlaybackPath must run first so getDuration reflects the loaded recording when
		// the end-time label is filled.
		setSeekBarEndTimeString(localPlaybackPlayer.getDuration());
		// A max of 100 makes progress a percentage, e.g. 45000 ms of 90000 ms gives 50.
		ProgressBar.setMax(100);
		localPlaybackPlayer.setOnSeekBarProgressUpdateListener(new DatabaseLoader.OnSeekBarProgressUpdateListener() {
			@Override
			public void onPlayTime(final long playTimeMs, long durationMs) {
				final int progress = (int) (playTimeMs * 100 / durationMs);
				// The progress callback may arrive off the UI thread, so view updates are posted
				// through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressBar.setProgress(progress);
						long seconds = playTimeMs / 1000;
						start_time_txt.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
						// The end is detected by comparing mm:ss labels. With a 90000 ms duration
						// the end label is "01:30", so any play time from 90000 to 90999 ms
						// matches, forcing the bar to 100 and pausing.
						if (start_time_txt.getText().toString()
								.equals(end_time_txt.getText().toString())) {
							ProgressBar.setProgress(100);
							localPlaybackPlayer.pause();
						}
					}
				});
			}
		});
		setSeekBar();
	}

	/**
	 * Scans Recording rows in cursor order for the first one with IsVideo (column 1) and
	 * isKeyFrame (column 4) both equal to 1. If its Data blob starts with the 00 00 00 01 Annex B
	 * start code, the result is "video/avc", otherwise "video/mp4v-es". The result is null when
	 * the file is absent or no such row exists.
	 */
	private String getVideoFormatType(String path) {
		String[][] column = { { "ID", "IsVideo", "PtsTimeMs", "Data",
				"isKeyFrame", "DataLen", "FrameNo" } };

		String[][] columntype = { { "INTEGER PRIMARY KEY", "INTEGER",
				"INTEGER", "Blob", "INTEGER", "INTEGER", "INTEGER" } };

		String[] tables = { "Recording", "ESFrame" };

		String formatType = null;
		File dbFile = new File(path);
		if (dbFile.exists()) {
			PlaybackFileSQLiteOpenHelper PdbHelper = new PlaybackFileSQLiteOpenHelper(
					this, path, null, 1, tables, column, columntype);
			Cursor cursor = PdbHelper.select(tables[0], new String[]{"*"},
					null, null, null, null, null);
			while (cursor.moveToNext()) {
				byte[] Data = cursor.getBlob(3);

				if ((cursor.getInt(1) == 1) && (cursor.getInt(4) == 1)) {
					if (Data[0] == 0 && Data[1] == 0 && Data[2] == 0
							&& Data[3] == 1) {
						formatType = "video/avc";
					} else {
						formatType = "video/mp4v-es";
					}
					break;
				}

			}
			PdbHelper.close();
		}
		return formatType;
	}

	/**
	 * The decoder is sized 1280x800, or 1080x1920 for doorbell cameras, matching their portrait
	 * layout.
	 */
	private void playLocalPlayback() {
		String videoFormatType = getVideoFormatType(PlayBack_FILE_NAME);
		MediaFormat format = MediaFormat.createVideoFormat(videoFormatType,
				1280, 800);

		if (isDoorbellCamera) {
			format = MediaFormat.createVideoFormat(
					videoFormatType, 1080, 1920);
		}

		// 设定解码器的 color format
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 0x7f420888);
		// An IOException from either setup call is only printed, and the activity stays open
		// without playback.
		try {
			localPlaybackPlayer.setup(videoFormatType, format);
			localPlaybackPlayer.setupPCM(AudioManager.STREAM_MUSIC, 8000, 4, 2, 1);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only while the user is dragging, so programmatic setProgress calls from the playback
	 * callback never trigger seeks.
	 */
	boolean isFling = false;

	private void setSeekBar() {
		ProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Releasing the bar resumes playback unconditionally, so a paused state is cleared
				// here to keep the icon and flag consistent with the player.
				if (playerPaused) {
					playerPaused = false;
					play_pause.setImageDrawable(
							getResources().getDrawable(R.drawable.icon_pause));
				}
				localPlaybackPlayer.resetForLocalPlayback();
				localPlaybackPlayer.resume();
				isFling = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				localPlaybackPlayer.pause();
				isFling = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (isFling) {
					// The percentage becomes a 0..1 fraction, e.g. progress 37 seeks to 0.37.
					float position = (float) progress / (float) 100;
					localPlaybackPlayer.seekTo(position);
				}
			}
		});
	}

	// play and pause button
	private void setPlayPauseBtn() {
		play_pause = (ImageView) this.findViewById(R.id.play_pause_imageview);
		play_pause
				.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!playerPaused) {
					playerPaused = true;
					play_pause.setImageDrawable(
							getResources().getDrawable(R.drawable.icon_play));
					localPlaybackPlayer.pause();
				} else {
					playerPaused = false;
					play_pause.setImageDrawable(
							getResources().getDrawable(R.drawable.icon_pause));
					
					// At the end of the recording (labels equal), resuming is refused and the
					// state reverts to paused with the play icon.
					if(!start_time_txt.getText().toString().equals(end_time_txt.getText().toString())) {
						localPlaybackPlayer.resume();
					}else {
						playerPaused = true;
						play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
					}
				}
			}
		});
	}

	private void setDisconnectBtn() {
		disconnect = findViewById(R.id.disconnect);
		disconnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Assigned in onCreate; onConfigurationChanged and onViewTap toggle its visibility.
	 */
	RelativeLayout seekbarlayout;

	@Override
	public void onConfigurationChanged(Configuration config) {
		// Checks the orientation of the screen
		if (Configuration.ORIENTATION_LANDSCAPE == config.orientation) {
			buttonlayout = (RelativeLayout) this.findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.GONE);
			mViewPager = this.findViewById(R.id.viewpager);
			mViewPager.setVisibility(View.GONE);
			seekbarlayout.setVisibility(View.GONE);
		} else {
			buttonlayout = (RelativeLayout) this.findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.VISIBLE);
			mViewPager = this.findViewById(R.id.viewpager);
			mViewPager.setVisibility(View.VISIBLE);
			seekbarlayout.setVisibility(View.VISIBLE);
		}

		super.onConfigurationChanged(config);
	}

	@Override
	protected void onResume() {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Truncated to int, e.g. a density of 3.0 gives 210 pixels.
		int uiScaleFactor = (int) (dm.density * 70);
		titleBarHeight = uiScaleFactor;

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Stopping and finishing here means leaving the screen ends this playback instead of
		// keeping it for a later resume.
		if (localPlaybackPlayer != null) {
			localPlaybackPlayer.stop();
		}
		finish();
		super.onStop();
	}
	
	/**
	 * Copies the source file in 1024-byte chunks into the external files directory of
	 * AppUtils.mContext1, under the name dst; the loop ends once read returns no more bytes.
	 */
	public void copy(String pathToResource, String dst) throws IOException {
		File src = new File(pathToResource);
		InputStream in = new FileInputStream(src);
		File outFile = new File(AppUtils.mContext1.getExternalFilesDir(null), dst);
		OutputStream out = new FileOutputStream(outFile);
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	/*
	 * function :setSeekBarEndTimeString @Parm long millis
	 */
	public void setSeekBarEndTimeString(long millis) {
		// Converts to mm:ss without capping minutes, e.g. 125000 ms gives "02:05" and 3600000 ms
		// gives "60:00".
		long seconds = millis / 1000;
		end_time_txt.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
	}

	/**
	 * Same scan as getVideoFormatType, but it only reports whether a video key frame row exists; a
	 * missing file returns false.
	 */
	private boolean checkFileHasKeyFarme(String path) {
		String[][] column = new String[][] { { "ID", "IsVideo", "PtsTimeMs",
				"Data", "isKeyFrame", "DataLen", "FrameNo" } };
		String[][] columntype = new String[][] { { "INTEGER PRIMARY KEY",
				"INTEGER", "INTEGER", "Blob", "INTEGER", "INTEGER", "INTEGER" } };

		String[] tables = new String[] { "Recording", "ESFrame" };

		File dbFile = new File(path);
		if (dbFile.exists()) {
			PlaybackFileSQLiteOpenHelper PdbHelper = new PlaybackFileSQLiteOpenHelper(
					this, path, null, 1, tables, column, columntype);

			Cursor cursor = PdbHelper.select(tables[0], new String[]{"*"},
					null, null, null, null, null);
			boolean has_key_frame = false;
			while (cursor.moveToNext()) {
				if ((cursor.getInt(1) == 1) && (cursor.getInt(4) == 1)) {
					has_key_frame = true;
					break;
				}
			}

			PdbHelper.close();

			return has_key_frame;
		}

		return false;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Playback is set up only when the file exists and holds a video key frame; otherwise the
		// damaged-file dialog closes the activity. setPlayer loads frames and listeners before
		// playLocalPlayback sets up the decoder.
		File file = new File(PlayBack_FILE_NAME);
		if (file.exists() && checkFileHasKeyFarme(PlayBack_FILE_NAME)) {
			setPlayer();
			playLocalPlayback();
		} else {
			showFileErrorDialog();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// The player stops as soon as its output surface goes away.
		localPlaybackPlayer.stop();

		return false; //  Do not handover the surface let player to handle
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	/**
	 * The only button finishes the activity, so a damaged recording can't be played.
	 */
	private void showFileErrorDialog() {
		AlertCustomDialog builder = new AlertCustomDialog(this);
		builder.setTitle(R.string.error)
				.setMessage(R.string.file_is_damaged)
				.setPositiveButton(R.string.ok, (dialog, which) -> finish())
				.create()
				.show();
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		// In landscape a tap toggles only the seek bar. In portrait only doorbell cameras react,
		// toggling the seek bar and disconnect button together; other portrait taps are ignored.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (seekbarlayout.getVisibility() == View.VISIBLE) {
				seekbarlayout.setVisibility(View.GONE);
				return;
			}
			seekbarlayout.setVisibility(View.VISIBLE);
		} else {
			if (isDoorbellCamera) {
				if (seekbarlayout.getVisibility() == View.VISIBLE) {
					seekbarlayout.setVisibility(View.GONE);
					disconnect.setVisibility(View.GONE);
				} else {
					seekbarlayout.setVisibility(View.VISIBLE);
					disconnect.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private boolean isSupportDoorBell(String cameraId) {
		// The model id is read before realm.close(), since Realm objects can't be accessed after
		// their instance is closed.
		Realm realm = Realm.getDefaultInstance();
		CameraInfo info = realm.where(CameraInfo.class)
				.equalTo("camId", cameraId).findFirst();

		boolean isDoorBell = CameraUtils.isSupportDoorBell(info.getModel_id());
		realm.close();

		return isDoorBell;
	}

	@Override
	public boolean onFling(View view, MotionEvent e1, MotionEvent e2, float xVelocity, float yVelocity) {
		return false;
	}

	@Override
	public boolean onDoubleTap(View v, MotionEvent event) {
		return true;
	}
}
