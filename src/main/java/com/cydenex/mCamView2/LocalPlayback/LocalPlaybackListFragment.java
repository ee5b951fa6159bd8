/*
 * Fragment form of the local playback camera list: it uses the same view model query and the same
 * getter calls as the activity. It inflates through view binding and, on a successful load,
 * replaces the content of rightFrameLayout with CalendarLocalPlaybackFragment instead of starting
 * an activity. The getter's helper is opened when the view is created and closed in onDestroy.
 * With no cameras the screen shows a dialog whose OK button calls finish.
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
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.SdCardInfoViewBinding;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.viewmodel.LocalPlaybackListViewModel;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalPlaybackListFragment extends SVFragment {
	private static final String _TAG = "LocalPlaybackListFragment";

	/**
	 * Set in onCreateView from the view model; adapter positions index into it.
	 */
	ArrayList<CameraData> camDataArrayList;

	private LocalPlaybackListViewModel viewModel;
	private ListAdapter listAdapter = new ListAdapter();

	private LocalPlaybackGetter playbackGetter = LocalPlaybackGetter.getInstance();

	private SdCardInfoViewBinding binding;

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = SdCardInfoViewBinding.inflate(inflater);
		viewModel = new ViewModelProvider(this).get(LocalPlaybackListViewModel.class);
		setupCustomTextFont(binding.relayout);
		camDataArrayList = viewModel.getHomeCameraAndSubCamera();
		binding.titleTxt.setText(R.string.local_playback_lable);
		binding.backBtn.setOnClickListener(view -> finish());
		// Uses the hosting activity as context; the helper is built only on the first call until
		// it is closed.
		playbackGetter.initDbHelper(getActivity());
		if(camDataArrayList.size() == 0) {
			new AlertCustomDialog(getActivity())
					.setMessage(R.string.localplayback_no_files)
					.setPositiveButton(R.string.ok,
							(dialog, which) -> finish())
					.setCancelButtonGone()
					.create()
					.show();
		} else {
			// The row count is fixed when the view is created.
			listAdapter.count = camDataArrayList.size();
			binding.list.setAdapter(listAdapter);
		}
		return binding.getRoot();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(_TAG, "onResume");
	}

	@Override
	public void onDestroy() {
		// Closes the shared getter's helper and clears its lists, which affects any other screen
		// still using the getter.
		playbackGetter.closeDbHelper();
		super.onDestroy();
		Log.d(_TAG, "onDestroy");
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
			// Inflates a new row each time without reusing convertView, and applies no custom font
			// to rows.
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.sd_card_info_item_ui, null);
			TextView cameraName = v.findViewById(R.id.camera_name);
			TextView cameraId = v.findViewById(R.id.camera_id);
			cameraName.setText(camDataArrayList.get(position).name);
			cameraId.setText(camDataArrayList.get(position).camId);
			v.setOnClickListener(view -> {
				showLoadingDialog();
				// The getter calls back from its worker thread, so both outcomes post their UI
				// work to the main looper.
				playbackGetter.getLocalPlaybackFileByCamId(camDataArrayList.get(position).camId, new LocalPlaybackGetter.Callback() {
					@Override
					public void loadSuccess() {
						new Handler(Looper.getMainLooper()).post(() -> {
							dismissLoadingDialog();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// The selected CameraData goes into the bundle under the key
							// CameraData, which the calendar fragment receives through
							// newInstance.
							bundle.putSerializable("CameraData", (Serializable) camDataArrayList.get(position));
							startFragment(R.id.rightFrameLayout, CalendarLocalPlaybackFragment.newInstance(bundle));
						});
					}

					@Override
					public void noFile() {
						new Handler(Looper.getMainLooper()).post(() -> {
							dismissLoadingDialog();
							// The post may run after the fragment has detached; without an
							// activity there is no context for the dialog, so nothing is shown.
							if (getActivity() == null) {
								return;
							}
							new AlertCustomDialog(getActivity())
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
