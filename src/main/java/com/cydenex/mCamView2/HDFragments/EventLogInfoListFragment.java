/*
 * Lists the cameras that the view model's getCameraListByHomeId returns for the current camera,
 * one row per camera showing its name and camId. onCreateView first reads the current camera from
 * the view model, then loads the list, binds the adapter and sets the adapter's count to the list
 * size. Tapping a row stores that camera in the ZwaveShareData singleton and opens
 * GatewayEventHistoryFragment in the right-hand frame.
 */
package com.cydenex.mCamView2.HDFragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.EventHistory.GatewayEventHistoryFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.SdCardInfoViewBinding;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.EventLogInfoListViewModel;

import java.util.ArrayList;

public class EventLogInfoListFragment extends SVFragment implements AbsListView.OnScrollListener {
    private static final String UTF8 = "UTF-8";
    private static final String _TAG = "mCamView-SdCardInfoList";
    private SdCardInfoViewBinding binding;
    private CameraData cd;
    ArrayList<CameraData> camDataArrayList;
    int lastItem;
    ListView list;
    int scrollState;
    private EventLogInfoListViewModel viewModel;
    int visibleItemCount;
    ListAdapter listAdapter = new ListAdapter();
    /**
     * Threshold for onScroll: once the adapter count is 3 or more, each scroll callback calls
     * removeFooterView.
     */
    int total_count = 3;
    /**
     * Singleton shared across screens; a row click writes the chosen camera into it just before
     * the event history fragment starts.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();

    /**
     * Holds no data of its own; each position is an index into camDataArrayList, and count must
     * match that list's size.
     */
    class ListAdapter extends BaseAdapter {
        /**
         * Stays 0, so the list shows no rows, until onCreateView copies the camera list size in.
         */
        int count = 0;

        @Override // android.widget.Adapter
        public int getCount() {
            return this.count;
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            // Returns the position itself, boxed, not a CameraData.
            return Integer.valueOf(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call and ignores the recycled view, so each call
            // rebuilds its text and click listener.
            View inflate = LayoutInflater.from(EventLogInfoListFragment.this.getActivity()).inflate(R.layout.sd_card_info_item_ui, (ViewGroup) null);
            TextView textView = (TextView) inflate.findViewById(R.id.camera_name);
            TextView textView2 = (TextView) inflate.findViewById(R.id.camera_id);
            EventLogInfoListFragment.this.infolist_CamName(position, textView);
            EventLogInfoListFragment.this.infolist_camID(position, textView2);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    // The final position is captured per row, so each listener picks its own
                    // camera even after the list scrolls.
                    EventLogInfoListFragment.this.shareData.cd_for_camList_item = EventLogInfoListFragment.this.camDataArrayList.get(position);
                    EventLogInfoListFragment.this.startFragment(R.id.rightFrameLayout, new GatewayEventHistoryFragment());
                }
            });
            return inflate;
        }
    }

    @Override // com.cydenex.Fragments.SVFragment
    public void onBackPressed() {
        // Ends this fragment first, then lets the base class handle the back press.
        finish();
        super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SdCardInfoViewBinding.inflate(inflater);
        setupCustomTextFont(binding.relayout);
        viewModel = new ViewModelProvider(this).get(EventLogInfoListViewModel.class);
        // Must run before the list query, because the list is looked up from this camera.
        cd = viewModel.getCurrentCameraDataFromRealm();
        camDataArrayList = viewModel.getCameraListByHomeId(cd);
        binding.titleTxt.setText(R.string.event_history);
        binding.backBtn.setOnClickListener(view -> finish());
        list = binding.list;
        list.setAdapter(this.listAdapter);
        list.setOnScrollListener(this);
        // A color of -1 is 0xFFFFFFFF, opaque white, drawn as a 1-pixel divider.
        list.setDivider(new ColorDrawable(-1));
        list.setDividerHeight(1);
        // Set after the list is loaded and followed by notifyDataSetChanged so the ListView asks
        // for the new number of rows.
        listAdapter.count = camDataArrayList.size();
        listAdapter.notifyDataSetChanged();
        return binding.getRoot();
    }

    /**
     * Writes the camera name into the given view and returns that same view; an index outside the
     * list throws IndexOutOfBoundsException.
     */
    public TextView infolist_CamName(int index, TextView textView) {
        textView.setText(this.camDataArrayList.get(index).name);
        return textView;
    }

    public TextView infolist_camID(int index, TextView textView) {
        textView.setText(this.camDataArrayList.get(index).camId);
        return textView;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last visible row, e.g. first visible 2 with 5 visible gives 2 + 5 - 1 = 6.
        this.lastItem = (firstVisibleItem + visibleItemCount) - 1;
        if (this.listAdapter.count >= this.total_count) {
            list.removeFooterView(absListView);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(EventLogInfoListFragment._TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(EventLogInfoListFragment._TAG, "onDestroy");
    }
}
