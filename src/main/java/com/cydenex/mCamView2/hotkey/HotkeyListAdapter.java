package com.cydenex.mCamView2.hotkey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.ZwaveHotkeyMainPageModel;
import com.cydenex.viewmodel.models.hotkey.HotkeyActionInfo;

import java.util.List;

/**
 * The actions of the hotkey opened: each names its device, room or group, or the camera (of the
 * gateway camId); tapping one edits it, its remove button asks to remove it.
 */
public class HotkeyListAdapter extends RecyclerView.Adapter<HotkeyListAdapter.ActionHolder> {
    private final ZwaveHotkeyMainPageModel viewModel;
    private final String camId;

    public HotkeyListAdapter(ZwaveHotkeyMainPageModel viewModel, String camId) {
        this.viewModel = viewModel;
        this.camId = camId;
    }

    static class ActionHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        ActionHolder(View view) {
            super(view);
            name = view.findViewById(R.id.action_name);
            delete = view.findViewById(R.id.action_delete);
        }
    }

    private List<HotkeyActionInfo> actions() {
        return viewModel.getSelectHotkeyInfoFromRealm().realmGet$actionList();
    }

    @NonNull
    @Override
    public ActionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hotkey_action_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ActionHolder holder, int position) {
        HotkeyActionInfo action = actions().get(position);
        holder.name.setText(name(holder.itemView, action));
        holder.itemView.setOnClickListener(v -> viewModel.getClickHotkeyEdit().setValue(action));
        holder.delete.setOnClickListener(v -> viewModel.getDeleteHotkeyEvent().setValue(action));
    }

    private String name(View view, HotkeyActionInfo action) {
        if (action.getRoom_id() == 0xFF && action.getNode_id() == 1) return view.getContext().getString(R.string.hotkey_sequencer);
        if (action.getCamera_value() == 64) return view.getContext().getString(R.string.scene_when_house_mode);
        if (action.getCamera_value() > 0) return camId;
        String[] info = action.getNode_id() == 0 ? viewModel.getRoomInfoMap().get("" + action.getRoom_id())
                : viewModel.getDeviceInfoMap().get("" + action.getNode_id());
        return info != null ? info[0] : view.getContext().getString(R.string.scene_device_item, action.getNode_id());
    }

    @Override
    public int getItemCount() {
        return actions().size();
    }
}
