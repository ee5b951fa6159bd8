/*
 * Binds one group row. The view model, group info and editing flag drive the row's name text, the
 * background and visibility of the power and colour buttons, and the swap between a delete button
 * and a forward arrow. Six click listeners route taps back to the view model. Each setter stores
 * its value, ORs its bit into mDirtyFlags and requests a rebind. executeBindings then takes the
 * flags under the lock and recomputes only the blocks whose mask shares a set bit.
 * _internalCallbackOnClick dispatches clicks by the listener's source id.
 */
package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

public class ZwaveGroupItemUiBindingImpl extends ZwaveGroupItemUiBinding implements com.cydenex.mCamView2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the three sensor buttons are located by id, in slots 8 to 10. Slots 0 to 7 are the
        // views that carry bound values or listeners, found by mapBindings and then reset by the
        // setTag calls in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.room_temp, 8);
        sViewsWithIds.put(R.id.room_hum, 9);
        sViewsWithIds.put(R.id.room_lum, 10);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback27;
    private final android.view.View.OnClickListener mCallback29;
    private final android.view.View.OnClickListener mCallback30;
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback26;
    private final android.view.View.OnClickListener mCallback31;

    public ZwaveGroupItemUiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 11 slots, and the private constructor casts them in the superclass
        // parameter order. For example, slot 5 becomes colorPicker and slot 1 becomes
        // zwaveInfoIcon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ZwaveGroupItemUiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        // Resets the tags of the root and the seven other views bound here. The three sensor
        // buttons, found only by id, are left alone.
        this.RelativeLayout1.setTag(null);
        this.colorPicker.setTag(null);
        this.deleteImg.setTag(null);
        this.forwareImage.setTag(null);
        this.roomInfo.setTag(null);
        this.roomPower.setTag(null);
        this.zwaveGroupName.setTag(null);
        this.zwaveInfoIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 2);
        // Each listener carries this binding and a source id, and the ids pair with views in
        // executeBindings: 1 is the row, 2 the info icon, 3 room info, 4 power, 5 the colour
        // picker and 6 the delete button.
        mCallback29 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 4);
        mCallback30 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 5);
        mCallback28 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 3);
        mCallback26 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 1);
        mCallback31 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 6);
        // Called only after all six listeners exist, because the first pass, driven by flag 0x8,
        // attaches them to their views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit. Every mask tested in executeBindings includes it, so
                // assigning it alone forces every block to run, including listener attachment.
                mDirtyFlags = 0x8L;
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
        // The ids 14, 7 and 11 are the same ones the matching setters pass to
        // notifyPropertyChanged. Any other id leaves everything unchanged and returns false.
        if (14 == variableId) {
            setGroupInfo((com.cydenex.viewmodel.models.group.GroupInfo) variable);
        }
        else if (7 == variableId) {
            // This cast unboxes a Boolean, so passing null for this id throws
            // NullPointerException.
            setEditing((boolean) variable);
        }
        else if (11 == variableId) {
            setViewModel((com.cydenex.mCamView2.group.ZwaveGroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGroupInfo(@Nullable com.cydenex.viewmodel.models.group.GroupInfo GroupInfo) {
        // The value is stored before the bit is set so the next pass reads it. Example: bit 0x1
        // ANDed with mask 0x9 and with mask 0xd is non-zero, so the name and the power and colour
        // controls are recomputed, while the editing block (mask 0xa) is skipped.
        this.mGroupInfo = GroupInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setEditing(boolean Editing) {
        // Bit 0x2 only meets mask 0xa, so toggling editing redraws the delete and forward views
        // without querying the view model.
        this.mEditing = Editing;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.cydenex.mCamView2.group.ZwaveGroupViewModel ViewModel) {
        // Bit 0x4 only meets mask 0xd, so the power and colour controls are recomputed but the
        // name and the listeners are not.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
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
            // Copying and clearing under the lock means that a setter running during the pass sets
            // fresh bits for another pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local so every block in this pass works from the same
        // snapshot.
        com.cydenex.viewmodel.models.group.GroupInfo groupInfo = mGroupInfo;
        boolean editing = mEditing;
        int androidxDatabindingViewDataBindingSafeUnboxGroupInfoGetGroup_id = 0;
        boolean roomPowerOnViewModelGetDeviceOnInt0 = false;
        boolean roomPowerOnViewModelCheckDeviceCanControlInt0 = false;
        int roomPowerOnViewModelCheckDeviceCanControlInt0ViewVISIBLEViewGONE = 0;
        boolean roomColorOnViewModelGetColorBulbOnInt0 = false;
        com.cydenex.mCamView2.group.ZwaveGroupViewModel viewModel = mViewModel;
        int colorPickerViewVISIBLEViewGONEViewModelCheckHasColorBulbInt2 = 0;
        int deleteImgViewVISIBLEViewGONEEditing = 0;
        int forwareImageViewGONEViewVISIBLEEditing = 0;
        java.lang.String groupInfoRoom_name = null;
        boolean viewModelCheckHasColorBulbInt2 = false;
        android.graphics.drawable.Drawable colorPickerViewColorPickerAndroidDrawableNewHomeRoomPocolorfulOnColorPickerAndroidDrawableNewHomeRoomPocolorfulOffBlacks = null;
        android.graphics.drawable.Drawable deleteImgEditingDeleteImgAndroidDrawableNewHomeDeleteCubeDeleteImgAndroidDrawableIcForwardArrows = null;
        android.graphics.drawable.Drawable viewModelCheckDeviceCanControlInt1RoomPowerAndroidDrawableNewHomeRoomPowerOnRoomPowerAndroidDrawableNewHomeRoomPowerOff = null;

        // Mask 0xa is editing or a full rebind. When editing is true, deleteImg gets the
        // delete-cube drawable and is shown while forwareImage is hidden. When editing is false,
        // deleteImg is hidden behind the forward-arrow drawable and forwareImage is shown.
        if ((dirtyFlags & 0xaL) != 0) {

                // read editing ? @drawable/new_home_delete_cube : @drawable/ic_forward_arrow
                deleteImgEditingDeleteImgAndroidDrawableNewHomeDeleteCubeDeleteImgAndroidDrawableIcForwardArrows = getDrawableFromResource(deleteImg, editing ? R.drawable.new_home_delete_cube : R.drawable.ic_forward_arrow);
            if (editing) {
                    deleteImgViewVISIBLEViewGONEEditing = View.VISIBLE;
                    forwareImageViewGONEViewVISIBLEEditing = View.GONE;
            }
            else {
                    deleteImgViewVISIBLEViewGONEEditing = View.GONE;
                    forwareImageViewGONEViewVISIBLEEditing = View.VISIBLE;
            }
        }
        // Mask 0xd covers groupInfo, viewModel and a full rebind. A null groupInfo leaves the id
        // at 0, so the view model is still queried for group 0. A null viewModel leaves all four
        // results false, so the power and colour buttons are hidden and show their off drawables.
        if ((dirtyFlags & 0xdL) != 0) {

                if (groupInfo != null) {
                    // read groupInfo.getGroup_id()
                    androidxDatabindingViewDataBindingSafeUnboxGroupInfoGetGroup_id = groupInfo.getGroup_id();
                }


                // Four independent queries take the same group id. getDeviceOn and getColorBulbOn
                // choose the drawables, while checkDeviceCanControl and checkHasColorBulb choose
                // visibility. A device that is on but not controllable therefore keeps the
                // power-on drawable while hidden.
                if (viewModel != null) {
                    // read viewModel.getDeviceOn(groupInfo.getGroup_id())
                    roomPowerOnViewModelGetDeviceOnInt0 = viewModel.getDeviceOn(androidxDatabindingViewDataBindingSafeUnboxGroupInfoGetGroup_id);
                    // read viewModel.getColorBulbOn(groupInfo.getGroup_id())
                    roomColorOnViewModelGetColorBulbOnInt0 = viewModel.getColorBulbOn(androidxDatabindingViewDataBindingSafeUnboxGroupInfoGetGroup_id);
                    // read viewModel.checkDeviceCanControl(groupInfo.getGroup_id())
                    roomPowerOnViewModelCheckDeviceCanControlInt0 = viewModel.checkDeviceCanControl(androidxDatabindingViewDataBindingSafeUnboxGroupInfoGetGroup_id);
                    // read viewModel.checkHasColorBulb(groupInfo.getGroup_id())
                    viewModelCheckHasColorBulbInt2 = viewModel.checkHasColorBulb(androidxDatabindingViewDataBindingSafeUnboxGroupInfoGetGroup_id);
            }

                // These bits only record, in the local copy, which side of each condition was
                // taken. The drawables and visibilities that follow are computed directly from the
                // booleans.
                if((dirtyFlags & 0xdL) != 0) {
                    if(roomPowerOnViewModelGetDeviceOnInt0) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(roomColorOnViewModelGetColorBulbOnInt0) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(roomPowerOnViewModelCheckDeviceCanControlInt0) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelCheckHasColorBulbInt2) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                // read roomPowerOnViewModelGetDeviceOnInt0 ? @drawable/new_home_room_power_on : @drawable/new_home_room_power_off
                viewModelCheckDeviceCanControlInt1RoomPowerAndroidDrawableNewHomeRoomPowerOnRoomPowerAndroidDrawableNewHomeRoomPowerOff = getDrawableFromResource(roomPower, roomPowerOnViewModelGetDeviceOnInt0 ? R.drawable.new_home_room_power_on : R.drawable.new_home_room_power_off);
                // read roomColorOnViewModelGetColorBulbOnInt0 ? @drawable/new_home_room_pocolorful_on : @drawable/new_home_room_pocolorful_off_black
                colorPickerViewColorPickerAndroidDrawableNewHomeRoomPocolorfulOnColorPickerAndroidDrawableNewHomeRoomPocolorfulOffBlacks = getDrawableFromResource(colorPicker, roomColorOnViewModelGetColorBulbOnInt0 ? R.drawable.new_home_room_pocolorful_on : R.drawable.new_home_room_pocolorful_off_black);


                // read roomPowerOnViewModelCheckDeviceCanControlInt0 ? View.VISIBLE : View.GONE
                roomPowerOnViewModelCheckDeviceCanControlInt0ViewVISIBLEViewGONE = roomPowerOnViewModelCheckDeviceCanControlInt0 ? View.VISIBLE : View.GONE;
                // read viewModelCheckHasColorBulbInt2 ? View.VISIBLE : View.GONE
                colorPickerViewVISIBLEViewGONEViewModelCheckHasColorBulbInt2 = viewModelCheckHasColorBulbInt2 ? View.VISIBLE : View.GONE;
        }
        // Mask 0x9 is groupInfo or a full rebind. A null groupInfo leaves the room name null
        // before it reaches setText.
        if ((dirtyFlags & 0x9L) != 0) {


                if (groupInfo != null) {
                    // read groupInfo.getRoom_name()
                    groupInfoRoom_name = groupInfo.getRoom_name();
                }
        }
        // Only a full rebind (0x8, set by invalidateAll) attaches the listeners. Later setters do
        // not need to reattach them, because each click reads the current fields at the time it
        // happens.
        if ((dirtyFlags & 0x8L) != 0) {

            this.RelativeLayout1.setOnClickListener(mCallback26);
            this.colorPicker.setOnClickListener(mCallback30);
            this.deleteImg.setOnClickListener(mCallback31);
            this.roomInfo.setOnClickListener(mCallback28);
            this.roomPower.setOnClickListener(mCallback29);
            this.zwaveInfoIcon.setOnClickListener(mCallback27);
        }
        // Applies the power and colour results under the same mask they were computed with, so
        // these views are only touched when their inputs may have changed.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.colorPicker, colorPickerViewColorPickerAndroidDrawableNewHomeRoomPocolorfulOnColorPickerAndroidDrawableNewHomeRoomPocolorfulOffBlacks);
            this.colorPicker.setVisibility(colorPickerViewVISIBLEViewGONEViewModelCheckHasColorBulbInt2);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.roomPower, viewModelCheckDeviceCanControlInt1RoomPowerAndroidDrawableNewHomeRoomPowerOnRoomPowerAndroidDrawableNewHomeRoomPowerOff);
            this.roomPower.setVisibility(roomPowerOnViewModelCheckDeviceCanControlInt0ViewVISIBLEViewGONE);
        }
        // Background and both visibilities come from the same editing value, so the delete button
        // and the forward image are never shown together.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.deleteImg, deleteImgEditingDeleteImgAndroidDrawableNewHomeDeleteCubeDeleteImgAndroidDrawableIcForwardArrows);
            this.deleteImg.setVisibility(deleteImgViewVISIBLEViewGONEEditing);
            this.forwareImage.setVisibility(forwareImageViewGONEViewVISIBLEEditing);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The adapter applies groupInfoRoom_name, which stays null when groupInfo is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.zwaveGroupName, groupInfoRoom_name);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies the fields into locals first, so a setter running on another thread
        // cannot change them between the null check and the call.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // groupInfo
                com.cydenex.viewmodel.models.group.GroupInfo groupInfo = mGroupInfo;
                // viewModel
                com.cydenex.mCamView2.group.ZwaveGroupViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // groupInfo != null
                boolean groupInfoJavaLangObjectNull = false;



                groupInfoJavaLangObjectNull = (groupInfo) != (null);
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // The row tap (id 1) and the room info tap (id 3) both call selectGroupInfo with
                // the group id, and only when both the view model and the group info are non-null.
                if ((viewModelJavaLangObjectNull) && (groupInfoJavaLangObjectNull)) {


                    viewModel.selectGroupInfo(groupInfo.getGroup_id());
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // groupInfo
                com.cydenex.viewmodel.models.group.GroupInfo groupInfo = mGroupInfo;
                // viewModel
                com.cydenex.mCamView2.group.ZwaveGroupViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // Cases 2, 5 and 6 check only the view model. The group info is passed through
                // exactly as read, which may be null.
                if (viewModelJavaLangObjectNull) {


                    viewModel.setPromptGroupImage(groupInfo);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // groupInfo
                com.cydenex.viewmodel.models.group.GroupInfo groupInfo = mGroupInfo;
                // viewModel
                com.cydenex.mCamView2.group.ZwaveGroupViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // groupInfo != null
                boolean groupInfoJavaLangObjectNull = false;



                groupInfoJavaLangObjectNull = (groupInfo) != (null);
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if ((viewModelJavaLangObjectNull) && (groupInfoJavaLangObjectNull)) {


                    viewModel.selectGroupInfo(groupInfo.getGroup_id());
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // groupInfo
                com.cydenex.viewmodel.models.group.GroupInfo groupInfo = mGroupInfo;
                // viewModel
                com.cydenex.mCamView2.group.ZwaveGroupViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // groupInfo != null
                boolean groupInfoJavaLangObjectNull = false;



                groupInfoJavaLangObjectNull = (groupInfo) != (null);
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // The power tap needs both values, because it dereferences the group info for its
                // id.
                if ((viewModelJavaLangObjectNull) && (groupInfoJavaLangObjectNull)) {


                        // Toggles power by asking for the opposite of the current state. Example:
                        // if getDeviceOn(5) is true for group 5, the command sent is false. The
                        // clicked view goes along as the first argument.
                        viewModel.sendOnOffDeviceCmd(callbackArg_0, groupInfo.getGroup_id(), !viewModel.getDeviceOn(groupInfo.getGroup_id()));
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // groupInfo
                com.cydenex.viewmodel.models.group.GroupInfo groupInfo = mGroupInfo;
                // viewModel
                com.cydenex.mCamView2.group.ZwaveGroupViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Colour picker tap; the button is only visible when checkHasColorBulb was
                    // true at the last bind.
                    viewModel.setPromptControlColorGroup(groupInfo);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // groupInfo
                com.cydenex.viewmodel.models.group.GroupInfo groupInfo = mGroupInfo;
                // viewModel
                com.cydenex.mCamView2.group.ZwaveGroupViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Delete tap; deleteImg is only visible while editing is true, so this
                    // normally fires in edit mode.
                    viewModel.setPromptDeleteGroup(groupInfo);
                }
                break;
            }
        }
    }
    // dirty flag: 0x1 groupInfo, 0x2 editing, 0x4 viewModel, 0x8 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
