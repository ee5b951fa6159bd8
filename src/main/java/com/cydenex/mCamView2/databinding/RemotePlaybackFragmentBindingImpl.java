package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

/**
 * Binding of layout/remote_playback_fragment, which declares no variables; rebinding only clears the dirty flag.
 */
public class RemotePlaybackFragmentBindingImpl extends RemotePlaybackFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.localPlayer, 1);
        sViewsWithIds.put(R.id.snapImage, 2);
        sViewsWithIds.put(R.id.loadingImage, 3);
        sViewsWithIds.put(R.id.debugText, 4);
        sViewsWithIds.put(R.id.topView, 5);
        sViewsWithIds.put(R.id.bottomView, 6);
        sViewsWithIds.put(R.id.topFilenameLayout, 7);
        sViewsWithIds.put(R.id.bottomControlLayout, 8);
        sViewsWithIds.put(R.id.filenameLayout, 9);
        sViewsWithIds.put(R.id.filenameText, 10);
        sViewsWithIds.put(R.id.disconnect, 11);
        sViewsWithIds.put(R.id.mainControlLayout, 12);
        sViewsWithIds.put(R.id.playerTimeLayout, 13);
        sViewsWithIds.put(R.id.playTime, 14);
        sViewsWithIds.put(R.id.remainTime, 15);
        sViewsWithIds.put(R.id.playerProgressBar, 16);
        sViewsWithIds.put(R.id.playerPrev, 17);
        sViewsWithIds.put(R.id.playerRewind, 18);
        sViewsWithIds.put(R.id.playerPlay, 19);
        sViewsWithIds.put(R.id.playerFast, 20);
        sViewsWithIds.put(R.id.playerNext, 21);
        sViewsWithIds.put(R.id.playerSnapshot, 22);
        sViewsWithIds.put(R.id.fastForwardLayout, 23);
        sViewsWithIds.put(R.id.fastModeText, 24);
        sViewsWithIds.put(R.id.lapFilenameLayout, 25);
        sViewsWithIds.put(R.id.lapFilenameText, 26);
        sViewsWithIds.put(R.id.lapDisconnect, 27);
        sViewsWithIds.put(R.id.lapMainControlLayout, 28);
        sViewsWithIds.put(R.id.lapPlayerTimeLayout, 29);
        sViewsWithIds.put(R.id.lapPlayTime, 30);
        sViewsWithIds.put(R.id.lapRemainTime, 31);
        sViewsWithIds.put(R.id.lapPlayerProgressBar, 32);
        sViewsWithIds.put(R.id.lapPlayerPrev, 33);
        sViewsWithIds.put(R.id.lapPlayerRewind, 34);
        sViewsWithIds.put(R.id.lapPlayerPlay, 35);
        sViewsWithIds.put(R.id.lapPlayerFast, 36);
        sViewsWithIds.put(R.id.lapPlayerNext, 37);
        sViewsWithIds.put(R.id.lapPlayerSnapshot, 38);
        sViewsWithIds.put(R.id.lapFastForwardLayout, 39);
        sViewsWithIds.put(R.id.lapFastModeText, 40);
    }

    public RemotePlaybackFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private RemotePlaybackFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[11]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[27]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.Button) bindings[36]
            , (android.widget.Button) bindings[37]
            , (android.widget.ImageButton) bindings[35]
            , (android.widget.Button) bindings[33]
            , (android.widget.SeekBar) bindings[32]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.Button) bindings[38]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ProgressBar) bindings[3]
            , (com.cydenex.svplayer.SVRemotePlaybackPlayer) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[21]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.Button) bindings[17]
            , (android.widget.SeekBar) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.Button) bindings[22]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.view.View) bindings[5]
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
