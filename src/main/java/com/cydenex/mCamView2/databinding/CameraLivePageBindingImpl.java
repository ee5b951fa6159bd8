package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

/**
 * Binding of layout/camera_live_page, which declares no variables; rebinding only clears the dirty flag.
 */
public class CameraLivePageBindingImpl extends CameraLivePageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.livePlayer, 1);
        sViewsWithIds.put(R.id.maskView, 2);
        sViewsWithIds.put(R.id.blurview, 3);
        sViewsWithIds.put(R.id.loading, 4);
        sViewsWithIds.put(R.id.titleLayout, 5);
        sViewsWithIds.put(R.id.camname, 6);
        sViewsWithIds.put(R.id.disconnect, 7);
        sViewsWithIds.put(R.id.fpsCountImg, 8);
        sViewsWithIds.put(R.id.bottomFrameLayout, 9);
        sViewsWithIds.put(R.id.titleLayoutLap, 10);
        sViewsWithIds.put(R.id.cameraNameTextLap, 11);
        sViewsWithIds.put(R.id.disconnectLap, 12);
        sViewsWithIds.put(R.id.fpsCountImgLap, 13);
        sViewsWithIds.put(R.id.controlFunctionLayoutLap, 14);
        sViewsWithIds.put(R.id.micLap, 15);
        sViewsWithIds.put(R.id.snapshotLiveVideoLap, 16);
        sViewsWithIds.put(R.id.alarmLap, 17);
        sViewsWithIds.put(R.id.recordingNormalLap, 18);
        sViewsWithIds.put(R.id.zoomLap, 19);
        sViewsWithIds.put(R.id.volumeSeekBarLap, 20);
    }

    public CameraLivePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private CameraLivePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[17]
            , (android.view.View) bindings[3]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[13]
            , (com.cydenex.svplayer.SVLivePlayer) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[16]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.SeekBar) bindings[20]
            , (android.widget.ImageButton) bindings[19]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return variableSet;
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
