package com.cydenex.mCamView2.RemotePlayback;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter.PlaybackData;
import com.cydenex.viewmodel.CalendarRemotePlaybackZViewModel;

import java.io.File;

/**
 * The recordings of the chosen day: thumbnail and start time, a check box in edit mode; a tap goes
 * to the view model.
 */
public class RemotePlaybackListAdapter extends RecyclerView.Adapter<RemotePlaybackListAdapter.ViewHolder> {
    private final CalendarRemotePlaybackZViewModel viewModel;
    private final RemotePlaybackGetter remotePlaybackGetter = RemotePlaybackGetter.getInstance();

    public RemotePlaybackListAdapter(CalendarRemotePlaybackZViewModel viewModel) {
        this.viewModel = viewModel;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;
        final CheckBox check;

        ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.playback_thumbnail);
            title = view.findViewById(R.id.playback_title);
            check = view.findViewById(R.id.playback_check);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.remote_playback_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlaybackData data = remotePlaybackGetter.getCurrentPlayFileListArray().get(position);
        holder.title.setText(data.recordFileTitle);
        File icon = new File(remotePlaybackGetter.getPlaybackfilePath() + data.time + ".jpg");
        if (icon.exists()) {
            holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(icon.getPath()));
        } else {
            holder.thumbnail.setImageResource(R.drawable.playback_thumbnail_none);
        }
        holder.check.setVisibility(Boolean.TRUE.equals(viewModel.isEditMode.getValue()) ? View.VISIBLE : View.GONE);
        holder.check.setChecked(viewModel.isChecked(data));
        holder.itemView.setOnClickListener(v -> {
            viewModel.onItemClick(data);
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return remotePlaybackGetter.getCurrentPlayFileListArray().size();
    }
}
