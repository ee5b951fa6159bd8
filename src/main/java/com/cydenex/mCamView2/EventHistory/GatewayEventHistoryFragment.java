package com.cydenex.mCamView2.EventHistory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.EventLogItemBinding;
import com.cydenex.mCamView2.databinding.GatewayEventHistoryLayoutBinding;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.GatewayEventHistoryViewModel;

import java.util.ArrayList;

/**
 * The event history of the camera or gateway in ZwaveShareData.cd_for_camList_item (its callers set it before
 * starting this screen): the gateway's event log, read off the main thread, shown newest as the gateway lists it,
 * filtered by the search field.
 */
public class GatewayEventHistoryFragment extends SVFragment {
    private GatewayEventHistoryLayoutBinding binding;
    private GatewayEventHistoryViewModel viewModel;
    private EventDataMiddleware eventDataMiddleware;
    private final ListAdapter listAdapter = new ListAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());

    class ListAdapter extends BaseAdapter {
        ArrayList<EventHistoryItem> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            EventLogItemBinding itemBinding = view == null
                    ? EventLogItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false)
                    : DataBindingUtil.getBinding(view);
            EventHistoryItem item = items.get(position);
            itemBinding.eventIcon.setImageResource(item.getImgResourcesId());
            itemBinding.eventTxt.setText(item.getEvent());
            itemBinding.actionTxt.setText(item.getDoorLockEvent().isEmpty() ? item.getAction() : item.getAction() + " " + item.getDoorLockEvent());
            itemBinding.timeTxt.setText(item.getTime());
            return itemBinding.getRoot();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GatewayEventHistoryLayoutBinding.inflate(inflater);
        setSVFragmentView(binding.getRoot());
        setupCustomTextFont((ViewGroup) binding.getRoot());
        viewModel = new ViewModelProvider(this).get(GatewayEventHistoryViewModel.class);
        final CameraData cd = ZwaveShareData.instance().cd_for_camList_item;
        binding.titleTxt.setText(getString(R.string.event_history) + " - " + cd.name);
        binding.backBtn.setOnClickListener(view -> finish());
        binding.eventList.setAdapter(listAdapter);
        eventDataMiddleware = new EventDataMiddleware(requireActivity(), viewModel, cd.camId);
        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                eventDataMiddleware.setFiliterString(s.toString());
                showItems();
            }
        });
        showLoadingDialog();
        new Thread(() -> {
            final boolean loaded = viewModel.loadEventHistory(cd.camId);
            handler.post(() -> {
                if (isFinishing()) return;
                dismissLoadingDialog();
                if (loaded) {
                    eventDataMiddleware.startParse(this::showItems);
                } else {
                    binding.emptyTxt.setText(R.string.fail_reason_connection);
                    binding.emptyTxt.setVisibility(View.VISIBLE);
                }
            });
        }).start();
        return binding.getRoot();
    }

    private void showItems() {
        listAdapter.items = new ArrayList<>(eventDataMiddleware.getEventHistoryItems());
        listAdapter.notifyDataSetChanged();
        binding.emptyTxt.setText(R.string.no_data);
        binding.emptyTxt.setVisibility(listAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
