package com.cydenex.mCamView2;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.mCamView2.databinding.LiveVideo2Binding;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.MultiChannelLiveVideoViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.RealmList;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public class MultiChannelLiveVideo extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener,
		OnChartValueSelectedListener {

	LiveVideo2Binding binding;
	SVideoPlayer2 livePlayer, livePlayer2, livePlayer3, livePlayer4;
	TextView resolution_status;
	int current_width = 0, current_height = 0;
	LinearLayout dotLayout;
	RealmList<CameraInfo> cameraList;
	boolean end = false;

	TextureView textureView, textureView2, textureView3, textureView4;
	ViewPagerListen mViewPager;

	RelativeLayout mViewPagerLayout, icon_feature_layout,
			temperaturelayout, icon_feature_layout_landspace,
			patrol_panel, temperature_chart_layout;

	boolean is_upgrade = false;

	private LoadingDialog dialog;

	private boolean isDoubleClick = false;
	private boolean isLandSpaceDoubleClick = false;
	//*********** Setting Button **********************//
	RelativeLayout buttonlayout;
	RelativeLayout buttonlayout_landspace;

	private int sendChannel = 0;
	/** PTZ supported level for each camera, 0 means the camera doesn't support PTZ */
	int[] ptz_supported_level = { 0, 0, 0, 0 };

	/** PTZ controllable state for each camera, 0 means not controllable */
	int[] ptz_controllable = { -1, -1, -1, -1 };

	/** whether each camera has started rendering */
	boolean[] start_rendering = { false, false, false, false };

	boolean full_screen_status = false;

	Handler mmHandler = null;

	MultiChannelLiveVideoViewModel viewModel;


	// UDP listener on port 6038
	public void run_6038_thread() {
		Thread clientThread = new Thread() {
			@Override
			public void run() {
				DatagramSocket socket = null;
				try {

					Log.i("MultiChannelLiveVideo", "Thread listen on 6038 start!");
					socket = new DatagramSocket(null);
					socket.setReuseAddress(true);
					socket.setBroadcast(false);
					socket.bind(new InetSocketAddress(6038));

					byte[] buf= new byte[1514];
					DatagramPacket dp = new DatagramPacket(buf, buf.length);
					socket.setSoTimeout(100);
					while (!end) {

						try {
							socket.receive(dp);

							//check msg type
							int msg_type = Utility.toUnsigned(buf[5]);
							Log.d("MultiChannelLiveVideo", String.format("msg_type = 0x%x", msg_type));
							switch(msg_type)
							{
								case 26: // 0x1A
								case 27: // 0x1B
								{
									showupgrade(buf,msg_type);
								}
								break;
								case 31: // 0x1F
								case 62: // 0x3E
								case 87: // 0x57
								{
									isMotorControllable(buf, msg_type);

								}
								break;
								case 143: // 0x8F
								{
									if(NewHomeListPage.Debug_only)Log.d("MultiChannelLiveVideo", String.format("mic______msg_type = 0x%x", msg_type));
									isMicControl(buf,msg_type);
								}
								break;
								case 154: // 0x9A
								{
									isTemperatureInformation(buf,msg_type);
									if(NewHomeListPage.Debug_only)Log.d("MultiChannelLiveVideo", String.format("TEMP______msg_type = 0x%x", msg_type));
								}
								break;
								case 228:  // 0xE4
								{
									Message msg = mmHandler.obtainMessage();
									msg.what = msg_type;
									msg.sendToTarget();
								}
								break;
								case 232:  // 0xE8
								{
									Message msg = mmHandler.obtainMessage();
									msg.what = msg_type;
									msg.sendToTarget();
								}
								break;

								case 242: // 0xF2
								{
									int errorcode = isDisconnectInformation(buf, msg_type);
									if(!is_upgrade)
									{
										Message msg = mmHandler.obtainMessage();
										msg.what = msg_type;
										msg.arg1 = errorcode;
										msg.sendToTarget();
									}
								}
								break;
								case 224:  // 0xE0
								case 225:  // 0xE1
								case 226:  // 0xE2
								{
									Message msg = mmHandler.obtainMessage();
									msg.what = msg_type;
									msg.sendToTarget();

									if(NewHomeListPage.Debug_only)Log.d("MultiChannelLiveVideo" , String.format("ss______msg_type = 0x%x", msg_type));


								}
								break;
								default:
								{

								}
								break;
							}

						} catch (InterruptedIOException iioe) {
							// if we receive no further data, just continue
						}

					}

				} catch (Exception e) {
					Log.e("MultiChannelLiveVideo", "S: Error: " + e);
				} finally {
					if (socket != null)
						socket.close();
					Log.i("MultiChannelLiveVideo", "Thread listen on 6038 ended!");
				}
			}
		};
		clientThread.start();
	}


	// -------------- implements FlingListener ----------------//
	float x_delta = 0, y_delta = 0, x_delta_abs = 0, y_delta_abs = 0;
	int direction = 0, speed = 0;
	float oneThirdOf_renderedWidth = 0, oneThirdOf_renderedHeight = 0;

	@Override
	public boolean onFling(View v, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float x1 = e1.getX(), y1 = e1.getY(), x2 = e2.getX(), y2 = e2.getY();
		int channel = 0;
		if (binding.liveVideoView == v) {
			channel = 0;
		} else if (binding.liveVideoView2 == v) {
			channel = 1;
		} else if (binding.liveVideoView3 == v) {
			channel = 2;
		} else if (binding.liveVideoView4 == v) {
			channel = 3;
		}


		if (ptz_supported_level[channel] == 0
				|| ptz_controllable[channel] == 0) {
			Log.e("MultiChannelLiveVideo", "[channel = " + channel + "] = Camera doesn't support PTZ or not controllable, support_level:" + ptz_supported_level[channel] + ",control:" + ptz_controllable[channel]);
			return false;
		}

		try {
			Log.e("MultiChannelLiveVideo", String.format(
					"onFling()-- e1 = (%f, %f); e2 = (%f, %f)", x1, y1, x2, y2));
			x_delta = (x2 - x1);
			y_delta = (y2 - y1);

			x_delta_abs = Math.abs(x_delta);
			y_delta_abs = Math.abs(y_delta);

			Log.e("debugger", "scroll:x_delta_abs = " + x_delta_abs
					+ "  y_delta_abs = " + y_delta_abs);
			// 5: stop
			direction = 5;
			speed = 1;

			// case for right, left, down, up;
			if (x_delta_abs >= y_delta_abs) {
				if (0 < x_delta) {
					direction = 8;
				} else {
					direction = 9;
				}

				oneThirdOf_renderedWidth = current_width / 4;
				if (x_delta_abs < oneThirdOf_renderedWidth) {
					speed = 0;
				} else if (x_delta_abs < 2 * oneThirdOf_renderedWidth) {
					speed = 1;
				} else {
					speed = 2;
				}
			} else {
				if (0 < y_delta) {
					direction = 6;
				} else {
					direction = 7;
				}

				oneThirdOf_renderedHeight = current_height / 4;
				if (y_delta_abs < oneThirdOf_renderedHeight) {
					speed = 0;
				} else if (y_delta_abs < 2 * oneThirdOf_renderedHeight) {
					speed = 1;
				} else {
					speed = 2;
				}
			}

			if (binding.liveVideoView == v) {
				panTiltCamear(direction, speed, 0);
			} else if (binding.liveVideoView2 == v) {
				panTiltCamear(direction, speed, 1);
			} else if (binding.liveVideoView3 == v) {
				panTiltCamear(direction, speed, 2);
			} else if (binding.liveVideoView4 == v) {
				panTiltCamear(direction, speed, 3);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * SHOULD NOT ALLOW responding to double taps on a textureview when rendering has not started yet
	 */
	@Override
	public boolean onDoubleTap(View v, MotionEvent e) {
		if(v ==  textureView && !start_rendering[0])
			return true;
		else if(v == textureView2 && !start_rendering[1])
			return true;
		else if(v == textureView3 && !start_rendering[2])
			return true;
		else if(v ==  textureView4 && !start_rendering[3])
			return true;
		mViewPager.setScrollble(true);
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向

		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			Log.e("MultiChannelLiveVideo","ORIENTATION_LANDSCAPE return");
			if(!isLandSpaceDoubleClick)
			{
				zoomVideoView(v);
				isLandSpaceDoubleClick = true;
			}
			else
			{
				binding.rightLayout.setVisibility(View.VISIBLE);
				binding.leftLayout.setVisibility(View.VISIBLE);
				binding.liveVideoView.setVisibility(View.VISIBLE);
				binding.liveVideoView2.setVisibility(View.VISIBLE);
				binding.liveVideoView3.setVisibility(View.VISIBLE);
				binding.liveVideoView4.setVisibility(View.VISIBLE);
				binding.camera1Select.setVisibility(View.VISIBLE);
				binding.camera2Select.setVisibility(View.VISIBLE);
				binding.camera3Select.setVisibility(View.VISIBLE);
				binding.camera4Select.setVisibility(View.VISIBLE);
				binding.camera1Relayout.setVisibility(View.VISIBLE);
				binding.camera2Relayout.setVisibility(View.VISIBLE);
				binding.camera3Relayout.setVisibility(View.VISIBLE);
				binding.camera4Relayout.setVisibility(View.VISIBLE);
				isLandSpaceDoubleClick = false;
			}
			return true;
		}


		if(!isDoubleClick)
		{
			zoomVideoView(v);

			buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.GONE);
			buttonlayout_landspace.setVisibility(View.GONE);
			icon_feature_layout.setVisibility(View.GONE);
			temperaturelayout.setVisibility(View.GONE);
			icon_feature_layout_landspace.setVisibility(View.GONE);
			temperature_chart_layout.setVisibility(View.GONE);
			mViewPagerLayout.setVisibility(View.GONE);
			dotLayout.setVisibility(View.GONE);


			isDoubleClick = true;
		}
		else
		{
			//set the visibility of system buttons here when needed
			buttonlayout.setVisibility(View.VISIBLE);
			buttonlayout_landspace.setVisibility(View.INVISIBLE);
			icon_feature_layout.setVisibility(View.VISIBLE);
			temperaturelayout.setVisibility(View.VISIBLE);
			icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
			mViewPagerLayout.setVisibility(View.VISIBLE);
			dotLayout.setVisibility(View.VISIBLE);
			patrol_panel.setVisibility(View.GONE);



			isDoubleClick = false;
			binding.rightLayout.setVisibility(View.VISIBLE);
			binding.leftLayout.setVisibility(View.VISIBLE);
			binding.camera1Select.setVisibility(View.VISIBLE);
			binding.camera2Select.setVisibility(View.VISIBLE);
			binding.camera3Select.setVisibility(View.VISIBLE);
			binding.camera4Select.setVisibility(View.VISIBLE);
			binding.camera1Relayout.setVisibility(View.VISIBLE);
			binding.camera2Relayout.setVisibility(View.VISIBLE);
			binding.camera3Relayout.setVisibility(View.VISIBLE);
			binding.camera4Relayout.setVisibility(View.VISIBLE);
			binding.liveVideoView.setVisibility(View.VISIBLE);
			binding.liveVideoView2.setVisibility(View.VISIBLE);
			binding.liveVideoView3.setVisibility(View.VISIBLE);
			binding.liveVideoView4.setVisibility(View.VISIBLE);

			livePlayer.resetFrameWhenDeviceRotated();
			livePlayer2.resetFrameWhenDeviceRotated();
			livePlayer3.resetFrameWhenDeviceRotated();
			livePlayer4.resetFrameWhenDeviceRotated();
		}
		return false;
	}

	/**
	 * Shows only the given video view and hides the other cameras' views.
	 * @param v the video view to keep visible
	 */
	private void zoomVideoView(View v) {
		if(v == binding.liveVideoView) {

			binding.rightLayout.setVisibility(View.GONE);
			binding.liveVideoView2.setVisibility(View.GONE);
			binding.liveVideoView3.setVisibility(View.GONE);
			binding.liveVideoView4.setVisibility(View.GONE);
			binding.camera2Select.setVisibility(View.GONE);
			binding.camera3Select.setVisibility(View.GONE);
			binding.camera4Select.setVisibility(View.GONE);

		}else if(v == binding.liveVideoView2) {
			binding.leftLayout.setVisibility(View.GONE);
			binding.liveVideoView.setVisibility(View.GONE);
			binding.liveVideoView3.setVisibility(View.GONE);
			binding.liveVideoView4.setVisibility(View.GONE);
			binding.camera1Select.setVisibility(View.GONE);
			binding.camera3Select.setVisibility(View.GONE);
			binding.camera4Select.setVisibility(View.GONE);

		}else if(v == binding.liveVideoView3) {
			binding.rightLayout.setVisibility(View.GONE);
			binding.liveVideoView.setVisibility(View.GONE);
			binding.liveVideoView2.setVisibility(View.GONE);
			binding.liveVideoView4.setVisibility(View.GONE);
			binding.camera1Select.setVisibility(View.GONE);
			binding.camera2Select.setVisibility(View.GONE);
			binding.camera4Select.setVisibility(View.GONE);

		}else if(v == binding.liveVideoView4) {
			binding.leftLayout.setVisibility(View.GONE);
			binding.liveVideoView.setVisibility(View.GONE);
			binding.liveVideoView2.setVisibility(View.GONE);
			binding.liveVideoView3.setVisibility(View.GONE);
			binding.camera1Select.setVisibility(View.GONE);
			binding.camera2Select.setVisibility(View.GONE);
			binding.camera3Select.setVisibility(View.GONE);

		}else{
			Log.e("developer","do nothing");
			return;
		}

		binding.camera1Relayout.setVisibility(View.GONE);
		binding.camera2Relayout.setVisibility(View.GONE);
		binding.camera3Relayout.setVisibility(View.GONE);
		binding.camera4Relayout.setVisibility(View.GONE);
	}

	@Override
	public void onViewTap(View mView, float x, float y) {
		mViewPager.setScrollble(true);
		changeCameraData(mView, false);
	}

	private void initPlayer4() {
		livePlayer4 = new SVideoPlayer2(this, textureView4, true);

		livePlayer4.enablePlaybackBuffer(3);
		VideoCenter.getInstance().register(livePlayer4);
		livePlayer4.setSimpleOnGestureListener(this);
		livePlayer4.setAudioVolume(0f);

		livePlayer4.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
			@Override
			public void onDrawStart() {
				start_rendering[3] = true;
				textureView4.post(() -> {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					binding.live4disconnect.setVisibility(View.GONE);
					viewModel.getCameraMobileSettingsByChannel(
							cameraList.get(3).getCamId(),
							cameraList.get(3).getModel_id(),
							cameraList.get(3).getStreamingType(),
							3
					);
					livePlayer4.changeViewScale(full_screen_status);
					binding.camera4Status.setBackgroundResource(R.drawable.camera_online_green);

					if (sendChannel == 3) {
						resolution_status.setText(getResources().getString(R.string.resolution) + " : " + livePlayer4.getVideoResolution().width + " x " + (livePlayer4.getVideoResolution().height <= 1080 ? livePlayer4.getVideoResolution().height : 1080));
					}


				});
				// hide last camera frame
				textureView4.postDelayed(() -> {
					binding.blurview4.setVisibility(View.GONE);
					binding.loading4.setVisibility(View.GONE);
					binding.maskView4.setVisibility(View.GONE);
				}, 250);
			}

			@Override
			public void onWaitData() {

			}

			@Override
			public void onFileFinish() {

			}

			@Override
			public void onInitCodecError() {
				viewModel.stopSignalCameraConnection(
						cameraList.get(3).getCamId(), 3);
				textureView4.setEnabled(false);
				binding.live4disconnect.setText(R.string.device_not_support_too_much_video);
				binding.live4disconnect.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTimeout() {

			}
		});

	}

}
