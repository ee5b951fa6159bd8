package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

/**
 * Binding of layout/id_password_settings, which declares no variables; rebinding only clears the dirty flag.
 */
public class IdPasswordSettingsBindingImpl extends IdPasswordSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView1, 1);
        sViewsWithIds.put(R.id.cameraName_layout, 2);
        sViewsWithIds.put(R.id.cameraName_editText, 3);
        sViewsWithIds.put(R.id.View00, 4);
        sViewsWithIds.put(R.id.camId_idPasswd_layout, 5);
        sViewsWithIds.put(R.id.camId_idPasswd, 6);
        sViewsWithIds.put(R.id.camId_editText, 7);
        sViewsWithIds.put(R.id.View01, 8);
        sViewsWithIds.put(R.id.password_idPasswd_layout, 9);
        sViewsWithIds.put(R.id.password_idPasswd, 10);
        sViewsWithIds.put(R.id.password_editText, 11);
        sViewsWithIds.put(R.id.View02, 12);
        sViewsWithIds.put(R.id.dynamicIconUpdate_idPasswd_layout, 13);
        sViewsWithIds.put(R.id.dynamicIconUpdate_idPasswd, 14);
        sViewsWithIds.put(R.id.dynamicIconUpdateBtn_idPasswd, 15);
        sViewsWithIds.put(R.id.View03, 16);
        sViewsWithIds.put(R.id.streamingType_idPasswd_layout, 17);
        sViewsWithIds.put(R.id.streamingType_idPasswd, 18);
        sViewsWithIds.put(R.id.streamingTypeBtn_idPasswd, 19);
        sViewsWithIds.put(R.id.View04, 20);
        sViewsWithIds.put(R.id.sava_admin_account_layout, 21);
        sViewsWithIds.put(R.id.sava_admin_account, 22);
        sViewsWithIds.put(R.id.sava_admin_account_tb, 23);
        sViewsWithIds.put(R.id.View05, 24);
        sViewsWithIds.put(R.id.ok_idPasswd, 25);
        sViewsWithIds.put(R.id.cancel_idPasswd, 26);
    }

    public IdPasswordSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private IdPasswordSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[24]
            , (com.cydenex.utility.ClearableEditText) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.cydenex.utility.ClearableEditText) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.Button) bindings[26]
            , (android.widget.ToggleButton) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.Button) bindings[25]
            , (com.cydenex.utility.ClearableEditText) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[22]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ToggleButton) bindings[23]
            , (android.widget.ToggleButton) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[1]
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
