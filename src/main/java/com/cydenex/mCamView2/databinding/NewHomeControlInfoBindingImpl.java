package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

/**
 * Binding of layout/new_home_control_info with its variables; no expressions read them, so rebinding only clears the dirty flags.
 */
public class NewHomeControlInfoBindingImpl extends NewHomeControlInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.textView1, 2);
        sViewsWithIds.put(R.id.update_btn, 3);
        sViewsWithIds.put(R.id.controlIconImageView, 4);
        sViewsWithIds.put(R.id.chooseGallery, 5);
        sViewsWithIds.put(R.id.dynamicIconUpdate, 6);
        sViewsWithIds.put(R.id.home_name_et, 7);
        sViewsWithIds.put(R.id.homeCamId, 8);
        sViewsWithIds.put(R.id.videoPwLayout, 9);
        sViewsWithIds.put(R.id.passwordEt, 10);
        sViewsWithIds.put(R.id.saveAdminLayout, 11);
        sViewsWithIds.put(R.id.saveAdminTb, 12);
        sViewsWithIds.put(R.id.syncSpeakerLayout, 13);
        sViewsWithIds.put(R.id.syncSpeakerBtn, 14);
        sViewsWithIds.put(R.id.exportQrcodeLayout, 15);
        sViewsWithIds.put(R.id.push_layout, 16);
        sViewsWithIds.put(R.id.push_bt, 17);
        sViewsWithIds.put(R.id.stream_bt, 18);
        sViewsWithIds.put(R.id.video_bt, 19);
        sViewsWithIds.put(R.id.camera_bt, 20);
        sViewsWithIds.put(R.id.temperature_layout, 21);
        sViewsWithIds.put(R.id.line, 22);
        sViewsWithIds.put(R.id.geofenceLayout, 23);
        sViewsWithIds.put(R.id.geofenceBt, 24);
    }

    public NewHomeControlInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private NewHomeControlInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[20]
            , (android.widget.RadioButton) bindings[5]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[4]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.Button) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (com.cydenex.utility.ClearableEditText) bindings[7]
            , (android.view.View) bindings[22]
            , (com.cydenex.utility.ClearableEditText) bindings[10]
            , (android.widget.Button) bindings[17]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ToggleButton) bindings[12]
            , (android.widget.Button) bindings[18]
            , (android.widget.ToggleButton) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[19]
            , (android.widget.LinearLayout) bindings[9]
            );
        this.relayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (com.cydenex.mCamView2.BR.viewmodel == variableId) {
            setViewmodel((com.cydenex.viewmodel.NewHomeControlInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.cydenex.viewmodel.NewHomeControlInfoViewModel viewmodel) {
        this.mViewmodel = viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.cydenex.mCamView2.BR.viewmodel);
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
        com.cydenex.viewmodel.NewHomeControlInfoViewModel viewmodel = mViewmodel;
        if ((dirtyFlags & 0x3L) != 0 && viewmodel != null) {
            // the home's name in the title and the name field, its video password in the password field
            this.textView1.setText(viewmodel.getCameraName());
            this.homeNameEt.setText(viewmodel.getCameraName());
            this.passwordEt.setText(viewmodel.getVideoPassword());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
