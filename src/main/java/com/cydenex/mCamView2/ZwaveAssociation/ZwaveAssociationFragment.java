package com.cydenex.mCamView2.ZwaveAssociation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ZwaveAssociationItemLayoutBinding;
import com.cydenex.mCamView2.databinding.ZwaveAssociationLayoutBinding;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.viewmodel.ZwaveEventListViewModel;

import java.util.ArrayList;

/**
 * A device's associations, shown inside its device page: the device's name and node id, then
 * each association group with the nodes it reports to, as the page's view model read them.
 * Update reads them again; back closes the page.
 */
public class ZwaveAssociationFragment extends SVFragment {
    private ZwaveEventListViewModel viewModel;
    private final GroupAdapter adapter = new GroupAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZwaveAssociationLayoutBinding binding = ZwaveAssociationLayoutBinding.inflate(inflater, container, false);
        setSVFragmentView(binding.getRoot());
        viewModel = new ViewModelProvider(requireParentFragment()).get(ZwaveEventListViewModel.class);
        CameraData cd = viewModel.getCurrentCameraDataFromRealm();
        ZwaveAllInfoData device = viewModel.getSelectDeviceInfoFromRealm();
        binding.deviceNameText.setText(device.node_name);
        binding.deviceRealIdText.setText(getString(R.string.association_node_id, device.node_id));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
        binding.backBtn.setOnClickListener(v -> finish());
        binding.updateBtn.setOnClickListener(v -> {
            showLoadingDialog();
            viewModel.getDeviceAssociationInfos(cd, device.node_id);
        });
        viewModel.getAssociationDoneEvent.observe(getViewLifecycleOwner(), groups -> {
            dismissLoadingDialog();
            adapter.groups = groups;
            adapter.notifyDataSetChanged();
        });
        return binding.getRoot();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private static class GroupHolder extends RecyclerView.ViewHolder {
        final ZwaveAssociationItemLayoutBinding binding;

        GroupHolder(ZwaveAssociationItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private class GroupAdapter extends RecyclerView.Adapter<GroupHolder> {
        ArrayList<ZwaveEventListViewModel.AssociationGroup> groups = new ArrayList<>();

        @NonNull
        @Override
        public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroupHolder(ZwaveAssociationItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
            ZwaveEventListViewModel.AssociationGroup group = groups.get(position);
            holder.binding.groupIdText.setText(String.valueOf(group.groupId));
            holder.binding.groupNameText.setText(group.groupId == 1 ? getString(R.string.association_lifeline)
                    : getString(R.string.association_group, group.groupId));
            StringBuilder nodes = new StringBuilder();
            for (int nodeId : group.nodeIds) {
                nodes.append(nodes.length() == 0 ? "" : ", ").append(nodeId);
            }
            holder.binding.groupNodeIdText.setText(nodes.toString());
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }
}
