package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

/**
 * Binding of layout/live_video2, which declares no variables; rebinding only clears the dirty flag.
 */
public class LiveVideo2BindingImpl extends LiveVideo2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewpagerLayout, 1);
        sViewsWithIds.put(R.id.viewpager, 2);
        sViewsWithIds.put(R.id.dotLayout, 3);
        sViewsWithIds.put(R.id.mainLayoutSubLive, 4);
        sViewsWithIds.put(R.id.leftLayout, 5);
        sViewsWithIds.put(R.id.rightLayout, 6);
        sViewsWithIds.put(R.id.splitView, 7);
        sViewsWithIds.put(R.id.liveVideoView, 8);
        sViewsWithIds.put(R.id.maskView, 9);
        sViewsWithIds.put(R.id.blurview, 10);
        sViewsWithIds.put(R.id.loading, 11);
        sViewsWithIds.put(R.id.live1disconnect, 12);
        sViewsWithIds.put(R.id.showtimer, 13);
        sViewsWithIds.put(R.id.camera1Relayout, 14);
        sViewsWithIds.put(R.id.camera1Name, 15);
        sViewsWithIds.put(R.id.camera1Status, 16);
        sViewsWithIds.put(R.id.camera1Select, 17);
        sViewsWithIds.put(R.id.liveVideoView2, 18);
        sViewsWithIds.put(R.id.maskView2, 19);
        sViewsWithIds.put(R.id.blurview2, 20);
        sViewsWithIds.put(R.id.loading2, 21);
        sViewsWithIds.put(R.id.live2disconnect, 22);
        sViewsWithIds.put(R.id.showtimer2, 23);
        sViewsWithIds.put(R.id.camera2Relayout, 24);
        sViewsWithIds.put(R.id.camera2Name, 25);
        sViewsWithIds.put(R.id.camera2Status, 26);
        sViewsWithIds.put(R.id.camera2Select, 27);
        sViewsWithIds.put(R.id.liveVideoView3, 28);
        sViewsWithIds.put(R.id.maskView3, 29);
        sViewsWithIds.put(R.id.blurview3, 30);
        sViewsWithIds.put(R.id.loading3, 31);
        sViewsWithIds.put(R.id.live3disconnect, 32);
        sViewsWithIds.put(R.id.showtimer3, 33);
        sViewsWithIds.put(R.id.camera3Relayout, 34);
        sViewsWithIds.put(R.id.camera3Name, 35);
        sViewsWithIds.put(R.id.camera3Status, 36);
        sViewsWithIds.put(R.id.camera3Select, 37);
        sViewsWithIds.put(R.id.liveVideoView4, 38);
        sViewsWithIds.put(R.id.maskView4, 39);
        sViewsWithIds.put(R.id.blurview4, 40);
        sViewsWithIds.put(R.id.loading4, 41);
        sViewsWithIds.put(R.id.live4disconnect, 42);
        sViewsWithIds.put(R.id.showtimer4, 43);
        sViewsWithIds.put(R.id.camera4Relayout, 44);
        sViewsWithIds.put(R.id.camera4Name, 45);
        sViewsWithIds.put(R.id.camera4Status, 46);
        sViewsWithIds.put(R.id.camera4Select, 47);
        sViewsWithIds.put(R.id.buttonlayout, 48);
        sViewsWithIds.put(R.id.camname, 49);
        sViewsWithIds.put(R.id.disconnect, 50);
        sViewsWithIds.put(R.id.fpsNumber, 51);
        sViewsWithIds.put(R.id.LiveView, 52);
        sViewsWithIds.put(R.id.icon_layout, 53);
        sViewsWithIds.put(R.id.iconAndSeekbarLayout, 54);
        sViewsWithIds.put(R.id.seekbarLayout, 55);
        sViewsWithIds.put(R.id.volumeSeekBar, 56);
        sViewsWithIds.put(R.id.snapshotLiveVideo, 57);
        sViewsWithIds.put(R.id.recordingNormal, 58);
        sViewsWithIds.put(R.id.mic, 59);
        sViewsWithIds.put(R.id.mute, 60);
        sViewsWithIds.put(R.id.alarm, 61);
        sViewsWithIds.put(R.id.goto_sd_playback, 62);
        sViewsWithIds.put(R.id.animPanTilt, 63);
        sViewsWithIds.put(R.id.buttonlayoutLandspace, 64);
        sViewsWithIds.put(R.id.camnameLandspace, 65);
        sViewsWithIds.put(R.id.disconnectLandspace, 66);
        sViewsWithIds.put(R.id.LiveViewLandspace, 67);
        sViewsWithIds.put(R.id.iconAndSeekbarLayoutLandspace, 68);
        sViewsWithIds.put(R.id.seekbarLayoutLandspace, 69);
        sViewsWithIds.put(R.id.volumeSeekBarLandspace, 70);
        sViewsWithIds.put(R.id.snapshotLiveVideoLandspace, 71);
        sViewsWithIds.put(R.id.recordingNormalLandspace, 72);
        sViewsWithIds.put(R.id.mic_landspace, 73);
        sViewsWithIds.put(R.id.mute_landspace, 74);
        sViewsWithIds.put(R.id.alarm_landspace, 75);
        sViewsWithIds.put(R.id.goto_sd_playback_landspace, 76);
        sViewsWithIds.put(R.id.zoomInoutLandspace, 77);
        sViewsWithIds.put(R.id.TemperatureSupport_liveVideo_landspace, 78);
        sViewsWithIds.put(R.id.Celsius_Fahrenheit_landspace, 79);
    }

    public LiveVideo2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 80, sIncludes, sViewsWithIds));
    }
    private LiveVideo2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[79]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[67]
            , (android.widget.TextView) bindings[78]
            , (android.widget.ImageButton) bindings[61]
            , (android.widget.ImageButton) bindings[75]
            , (android.widget.ImageView) bindings[63]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[40]
            , (android.widget.RelativeLayout) bindings[48]
            , (android.widget.RelativeLayout) bindings[64]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[35]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.TextView) bindings[45]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[65]
            , (android.widget.Button) bindings[50]
            , (android.widget.Button) bindings[66]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[51]
            , (android.widget.ImageButton) bindings[62]
            , (android.widget.ImageButton) bindings[76]
            , (android.widget.RelativeLayout) bindings[54]
            , (android.widget.RelativeLayout) bindings[68]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[42]
            , (android.view.TextureView) bindings[8]
            , (android.view.TextureView) bindings[18]
            , (android.view.TextureView) bindings[28]
            , (android.view.TextureView) bindings[38]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.ProgressBar) bindings[21]
            , (android.widget.ProgressBar) bindings[31]
            , (android.widget.ProgressBar) bindings[41]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[39]
            , (android.widget.ImageButton) bindings[59]
            , (android.widget.ImageButton) bindings[73]
            , (android.widget.ImageButton) bindings[60]
            , (android.widget.ImageButton) bindings[74]
            , (android.widget.ImageButton) bindings[58]
            , (android.widget.ImageButton) bindings[72]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[55]
            , (android.widget.RelativeLayout) bindings[69]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[43]
            , (android.widget.ImageButton) bindings[57]
            , (android.widget.ImageButton) bindings[71]
            , (android.view.View) bindings[7]
            , (com.cydenex.mCamView2.ViewPagerListen) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.SeekBar) bindings[56]
            , (android.widget.SeekBar) bindings[70]
            , (android.widget.ImageButton) bindings[77]
            );
        this.relayout.setTag(null);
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
