package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

/**
 * Binding of layout/live_room_item_layout with its variables; rebinding shows the sensor readings and hands taps on the square and its power button to the listener.
 */
public class LiveRoomItemLayoutBindingImpl extends LiveRoomItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.roomName, 1);
        sViewsWithIds.put(R.id.RoomPowerButton1, 2);
        sViewsWithIds.put(R.id.RoomMainProgressButton1, 3);
        sViewsWithIds.put(R.id.RoomTemperatureScale1, 4);
        sViewsWithIds.put(R.id.room_temperature, 5);
        sViewsWithIds.put(R.id.room_humidity, 6);
        sViewsWithIds.put(R.id.room_luminance, 7);
    }

    public LiveRoomItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LiveRoomItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.ToggleButton) bindings[2]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView7 = (android.widget.TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.cydenex.mCamView2.BR.item == variableId) {
            setItem((com.cydenex.utility.ZwaveRoomInfoData) variable);
        }
        else if (com.cydenex.mCamView2.BR.sensor == variableId) {
            setSensor((com.cydenex.mCamView2.RoomSensorData) variable);
        }
        else if (com.cydenex.mCamView2.BR.listener == variableId) {
            setListener((com.cydenex.mCamView2.RoomSquareStatusListener) variable);
        }
        else if (com.cydenex.mCamView2.BR.adapter == variableId) {
            setAdapter((com.cydenex.mCamView2.RoomGridViewAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.cydenex.utility.ZwaveRoomInfoData item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.cydenex.mCamView2.BR.item);
        super.requestRebind();
    }

    public void setSensor(@Nullable com.cydenex.mCamView2.RoomSensorData sensor) {
        this.mSensor = sensor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.cydenex.mCamView2.BR.sensor);
        super.requestRebind();
    }

    public void setListener(@Nullable com.cydenex.mCamView2.RoomSquareStatusListener listener) {
        this.mListener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.cydenex.mCamView2.BR.listener);
        super.requestRebind();
    }

    public void setAdapter(@Nullable com.cydenex.mCamView2.RoomGridViewAdapter adapter) {
        this.mAdapter = adapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.cydenex.mCamView2.BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cydenex.utility.ZwaveRoomInfoData item = mItem;
        com.cydenex.mCamView2.RoomSensorData sensor = mSensor;
        com.cydenex.mCamView2.RoomSquareStatusListener listener = mListener;
        com.cydenex.mCamView2.RoomGridViewAdapter adapter = mAdapter;
        if (sensor != null) {
            showReading(mboundView5, sensor.hasTemperature, sensor.temperature);
            showReading(mboundView6, sensor.hasHumidity, sensor.humidity);
            showReading(mboundView7, sensor.hasLuminance, sensor.luminance);
        }
        // a tap reaches the listener only while the adapter is not waiting for a command
        getRoot().setOnClickListener(listener == null ? null : v -> {
            if (adapter == null || adapter.getClickable().get()) listener.onItemClick(item);
        });
        RoomPowerButton1.setOnClickListener(listener == null ? null : v -> {
            if (adapter == null || adapter.getClickable().get()) listener.onPowerChange(item, v);
        });
    }

    private static void showReading(android.widget.TextView view, boolean shown, String value) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.setText(value);
    }
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
