/*
 * Shows the home camera and its sub-cameras as a list. Tapping one loads that camera's local
 * recordings through the shared LocalPlaybackGetter and, when any exist, opens
 * CalendarLocalPlayback with the camera's CameraData. The getter's helper is opened in onCreate
 * and closed in onDestroy. With no cameras the screen shows a dialog whose OK button closes it.
 */
package com.cydenex.mCamView2.LocalPlayback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.SVBaseActivity;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.LocalPlaybackListViewModel;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalPlaybackList extends SVBaseActivity {
	private static final String _TAG = "LocalPlaybackList";

	/**
	 * Fetched once in onCreate from the view model; adapter positions index into it.
	 */
	ArrayList<CameraData> camDataArrayList;

	private LocalPlaybackListViewModel viewModel;
	private ListAdapter listAdapter = new ListAdapter();
	private ZwaveShareData shareData = ZwaveShareData.instance();

	private LocalPlaybackGetter playbackGetter = LocalPlaybackGetter.getInstance();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_card_info_view);
		viewModel = new ViewModelProvider(this).get(LocalPlaybackListViewModel.class);
		shareData.setFont((ViewGroup)findViewById(R.id.relayout), AppUtils.getTypefaceByCustom(getAssets()));
		camDataArrayList = viewModel.getHomeCameraAndSubCamera();

		TextView titleTxt = findViewById(R.id.title_txt);
		titleTxt.setText(R.string.local_playback_lable);

		Button backBtn = findViewById(R.id.back_btn);
		backBtn.setSelected(true);
		backBtn.setOnClickListener(view -> {
			finish();
		});
		// Must come before any tap, since the getter reports noFile when it has no helper.
		playbackGetter.initDbHelper(this);
		if(camDataArrayList.size() == 0) {
			new AlertCustomDialog(this)
					.setMessage(R.string.localplayback_no_files)
					.setPositiveButton(R.string.ok,
							(dialog, which) -> finish())
					.setCancelButtonGone()
					.create()
					.show();
		} else {
			// The row count is set once, so the list shows exactly the cameras fetched in
			// onCreate.
			listAdapter.count = camDataArrayList.size();
			ListView listView = findViewById(R.id.list);
			listView.setAdapter(listAdapter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(_TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		// The getter is a single shared instance, so closing it here also clears its lists and
		// helper for any other screen using it.
		playbackGetter.closeDbHelper();
		super.onDestroy();
		Log.d(_TAG, "onDestroy");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.d(_TAG, "onBackPressed");
	}

	class ListAdapter extends BaseAdapter {
		int count = 0;

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View v = LayoutInflater.from(LocalPlaybackList.this).inflate(R.layout.sd_card_info_item_ui, null);
			shareData.setFont((ViewGroup)v.findViewById(R.id.relayout), AppUtils.getTypefaceByCustom(getAssets()));
			TextView cameraName = v.findViewById(R.id.camera_name);
			TextView cameraId = v.findViewById(R.id.camera_id);
			cameraName.setText(camDataArrayList.get(position).name);
			cameraId.setText(camDataArrayList.get(position).camId);
			v.setOnClickListener(view -> {
				showLoadingDialog();
				// Callbacks arrive on the getter's worker thread, so each one posts its UI work to
				// the main looper.
				playbackGetter.getLocalPlaybackFileByCamId(camDataArrayList.get(position).camId, new LocalPlaybackGetter.Callback() {
					@Override
					public void loadSuccess() {
						new Handler(Looper.getMainLooper()).post(() -> {
							dismissLoadingDialog();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// CameraData is stored as Serializable under the key CameraData. The
							// cast throws ClassCastException if that class does not implement
							// Serializable.
							bundle.putSerializable("CameraData", (Serializable) camDataArrayList.get(position));
							intent.putExtras(bundle);
							intent.setClass(LocalPlaybackList.this, CalendarLocalPlayback.class);
							startActivity(intent);
						});
					}

					@Override
					public void noFile() {
						new Handler(Looper.getMainLooper()).post(() -> {
							dismissLoadingDialog();
							new AlertCustomDialog(LocalPlaybackList.this)
									.setMessage(R.string.no_recorded_files)
									.setPositiveButton(R.string.ok, null)
									.setCancelButtonGone()
									.create()
									.show();
						});
					}
				});
			});
			return v;
		}
	}
}
