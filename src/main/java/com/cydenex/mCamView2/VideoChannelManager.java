package com.cydenex.mCamView2;

import com.cydenex.utility.ChannelData;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels a live view shows, in order; removing one tells the listener, which ends that
 * channel's stream.
 */
public class VideoChannelManager {

    public interface OnChannelChangeListener {
        void onRemove(int index, ChannelData initialData);
    }

    private final List<ChannelData> channels = new ArrayList<>();
    private OnChannelChangeListener listener;

    public void setOnChannelChangeListener(OnChannelChangeListener listener) {
        this.listener = listener;
    }

    public void add(ChannelData data) {
        channels.add(data);
    }

    /** Removes the channel at index (if shown) and tells the listener what it showed. */
    public void remove(int index) {
        if (index < 0 || index >= channels.size()) return;
        ChannelData removed = channels.remove(index);
        if (listener != null) listener.onRemove(index, removed);
    }

    public int size() {
        return channels.size();
    }
}
