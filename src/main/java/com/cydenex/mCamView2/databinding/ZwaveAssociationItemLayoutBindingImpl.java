/*
 * Binds the association item layout: the root RelativeLayout and ten child views found by id are
 * handed to the superclass, and no data is ever bound to them. The constructor maps the views,
 * resets the root's tag, registers the binding on the root, then calls invalidateAll to schedule a
 * bind pass. The dirty flag only records whether a pass is pending; executeBindings clears it and
 * changes no view.
 */
package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

public class ZwaveAssociationItemLayoutBindingImpl extends ZwaveAssociationItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array. Slot 0 is kept for the root, so these
        // ids use slots 1 to 10 and mapBindings is sized 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.relayout, 1);
        sViewsWithIds.put(R.id.groupIdTitle, 2);
        sViewsWithIds.put(R.id.groupIdText, 3);
        sViewsWithIds.put(R.id.editImg, 4);
        sViewsWithIds.put(R.id.groupIdLayout, 5);
        sViewsWithIds.put(R.id.groupNameTitle, 6);
        sViewsWithIds.put(R.id.groupNameText, 7);
        sViewsWithIds.put(R.id.groupNodeIdTitle, 8);
        sViewsWithIds.put(R.id.groupNodeIdText, 9);
        sViewsWithIds.put(R.id.supportCommandText, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ZwaveAssociationItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills the 11-slot array using sViewsWithIds. The
        // private constructor then casts each slot to its widget type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ZwaveAssociationItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero is the number of observed local fields, which is why onFieldChange never has
        // anything to react to. The casts follow the superclass parameter order, not the id
        // numbering, so slot 4 comes first.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // rootLayout is slot 0, the root itself, so its tag is reset to null before setRootTag
        // records this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This binding has only one flag, so the flag is assigned rather than ORed in.
                // This replaces the all-ones initial value.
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
        // Stores nothing and returns true for every id, so any variable set on this binding is
        // reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock, which makes hasPendingBindings false. There
        // are no views to update afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
