/*
 * Lists a selected room or group as one header row followed by one row per node, with the view
 * model fixed at construction choosing the source. Position 0 maps to the header holder, and
 * position p ≥ 1 maps to node index p − 1.
 */
package com.cydenex.mCamView2.RoomSettingsUtils;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.databinding.ZwaveNewInfoItemUiBinding;
import com.cydenex.mCamView2.databinding.ZwaveRoomSettingsViewFunctionBinding;
import com.cydenex.viewmodel.ZwaveRoomSettingsPageViewModel;
import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;

public class RoomSettingsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_VIEW = 0;
    private static final int ITEM_VIEW = 1;
    boolean isFromGroup;
    ZwaveRoomSettingsPageViewModel viewModel;
    GroupInfo mgroupInfo;
    RoomInfo mroomInfo;

    public RoomSettingsListAdapter(ZwaveRoomSettingsPageViewModel vm) {
        viewModel = vm;
        setHasStableIds(false);
        // The mode and the selected group or room are read once here, so a later change of
        // selection in the view model needs a new adapter.
        isFromGroup = vm.isFromGroup();

        if(isFromGroup) {
            mgroupInfo = vm.getSelectGroup();
        }
        else {
            mroomInfo = vm.getSelectRoom();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == HEADER_VIEW) {
            ZwaveRoomSettingsViewFunctionBinding headerBinding = ZwaveRoomSettingsViewFunctionBinding.inflate(layoutInflater, parent, false);
            holder = new RoomSettingsHeaderViewHolder(headerBinding, viewModel);
        } else{
            ZwaveNewInfoItemUiBinding itemBinding = ZwaveNewInfoItemUiBinding.inflate(layoutInflater, parent, false);
            holder = new RoomSettingsListHolder(itemBinding, viewModel);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RoomSettingsListHolder) {
            if(isFromGroup) {
                // Masks each element to 0–255, so a stored value of -1 becomes node id 255.
                int node_id = mgroupInfo.getNode_id()[position - 1]&0xff;
                ((RoomSettingsListHolder) holder).bind(node_id , isFromGroup);
            }
            else {
                int node_id = mroomInfo.realmGet$room_node_id().get(position - 1).getNode_id();
                ((RoomSettingsListHolder) holder).bind(node_id, isFromGroup);
            }
        }
        else{
            if (isFromGroup) {
                ((RoomSettingsHeaderViewHolder) holder).bind(mgroupInfo);
            } else {
                ((RoomSettingsHeaderViewHolder) holder).bind(mroomInfo);
            }
        }
    }

    @Override
    public int getItemCount() {
        int tmpCount;
        if(isFromGroup) {
            tmpCount = mgroupInfo.getNode_id().length;
        }
        else{
            tmpCount = mroomInfo.realmGet$room_node_id().size();
        }
        // Adds one row for the header; for example, 3 nodes give 4 rows.
        return tmpCount + 1;
    }

    @Override
    public long getItemId(int position) {
        if(position == 0) {
            // Header gets 999 and a node row gets position + 1 (position 1 gives 2); stable ids
            // are off, so these ids are not relied on.
            return 999;
        }
        else {
            return position + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER_VIEW : ITEM_VIEW;
    }

}
