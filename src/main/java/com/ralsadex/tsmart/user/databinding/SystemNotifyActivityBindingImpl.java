/*
 * Keeps the four switches on the notification settings screen in step with the MsgViewModel's
 * LiveData values. setVm and invalidateAll raise bits in mDirtyFlags and request a rebind;
 * executeBindings then takes and clears those bits under a lock, reads only the LiveData fields
 * whose bits are set, re-registers observers in slots 0 to 3 and pushes checked states and one
 * visibility into the views. When a registered LiveData changes, onFieldChange routes its slot
 * number to a handler that raises that field's bit, so the next pass updates only the matching
 * toggle. Every access to mDirtyFlags after construction is synchronized on the binding.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.user.BR;
import com.ralsadex.tsmart.user.R;

public class SystemNotifyActivityBindingImpl extends SystemNotifyActivityBinding  {

    /**
     * No included layouts, so mapBindings resolves only views from this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array; slots 6 to 17 are views found by id, while
     * slots 0 to 5 are not listed here and are the tagged views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.settingMsgNotificationLayout, 7);
        sViewsWithIds.put(R.id.txtMsgNotification, 8);
        sViewsWithIds.put(R.id.txtTip1, 9);
        sViewsWithIds.put(R.id.settingMsgDetailLayout, 10);
        sViewsWithIds.put(R.id.txtMsgDetail, 11);
        sViewsWithIds.put(R.id.SettingMsgDetailTextLayout, 12);
        sViewsWithIds.put(R.id.settingVoiceLayout, 13);
        sViewsWithIds.put(R.id.txtVoice, 14);
        sViewsWithIds.put(R.id.settingVibrationLayout, 15);
        sViewsWithIds.put(R.id.txtVibration, 16);
        sViewsWithIds.put(R.id.txtTip2, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 2 container whose visibility follows vm.msgSwitch: VISIBLE when true, GONE when false
     * or null.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public SystemNotifyActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an 18-slot array, one slot per
        // indexed view; the private constructor then casts each slot to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SystemNotifyActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 reserves observer slots 0 to 3 for the four LiveData switches; the argument order must
        // match the base constructor, for example slot 1 is btnSettingMsg and slot 4 is
        // btnSwitchVoice.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[12]
            , (android.widget.ToggleButton) bindings[1]
            , (android.widget.ToggleButton) bindings[3]
            , (android.widget.ToggleButton) bindings[5]
            , (android.widget.ToggleButton) bindings[4]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            );
        // The tags were only needed to find these views; they are cleared once the views are held
        // in fields.
        this.btnSettingMsg.setTag(null);
        this.btnSwitchMsgDetail.setTag(null);
        this.btnSwitchVibration.setTag(null);
        this.btnSwitchVoice.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Marks root as belonging to this binding so a later lookup on the same view can find it.
        setRootTag(root);
        // Forces the first full pass: invalidateAll sets only the invalidate-all bit, which every
        // update mask in executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, replacing every pending bit with 0x20; that is enough
                // because 0x20 is in each update mask, so all four toggles and the visibility are
                // refreshed.
                mDirtyFlags = 0x20L;
        }
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than BR.vm so the caller knows the variable does not
        // belong to this layout; a non-MsgViewModel object under BR.vm throws ClassCastException
        // at the cast.
        if (BR.vm == variableId) {
            setVm((com.ralsadex.tsmart.user.viewmodel.MsgViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.ralsadex.tsmart.user.viewmodel.MsgViewModel Vm) {
        // The field is assigned before the flag is raised, so the pass that sees bit 0x10 reads
        // the new model.
        this.mVm = Vm;
        synchronized(this) {
            // 0x10 is in all four update masks, so a new model, or null, refreshes every switch
            // and re-registers every observer slot.
            mDirtyFlags |= 0x10L;
        }
        // Tells property listeners on this binding that vm changed, then schedules the rebind.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, and each cast relies on
        // that slot holding a MutableLiveData of Boolean; an unknown slot returns false and marks
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeVmVoiceSwitch((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmVibrationSwitch((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmMsgSwitch((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmMsgDetailSwitch((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmVoiceSwitch(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> VmVoiceSwitch, int fieldId) {
        // Only a change reported under BR._all counts; bit 0x1 limits the next pass to the voice
        // toggle, and true reports that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmVibrationSwitch(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> VmVibrationSwitch, int fieldId) {
        // Same pattern with bit 0x2, which the 0x32 mask turns into an update of
        // btnSwitchVibration alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMsgSwitch(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> VmMsgSwitch, int fieldId) {
        // Bit 0x4 drives both btnSettingMsg and the slot 2 container visibility through the 0x34
        // mask.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMsgDetailSwitch(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> VmMsgDetailSwitch, int fieldId) {
        // Bit 0x8 reaches only btnSwitchMsgDetail through the 0x38 mask.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during this pass sets
            // fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> vmVoiceSwitch = null;
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> vmVibrationSwitch = null;
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> vmMsgSwitch = null;
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> vmMsgDetailSwitch = null;
        // The model is read once into a local so the whole pass works against one instance.
        com.ralsadex.tsmart.user.viewmodel.MsgViewModel vm = mVm;
        boolean vmVoiceSwitchValue = false;
        boolean vmVibrationSwitchValue = false;
        boolean vmMsgSwitchValue = false;
        boolean vmMsgDetailSwitchValue = false;
        // Starts at 0, which equals View.VISIBLE, but it is only written to the view inside the
        // 0x34 branch, where it has always been recomputed first.
        int vmMsgSwitchViewVISIBLEViewGONE = 0;

        // 0x3f covers bits 0 to 5; higher bits are only ever set inside this pass.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 is the voiceSwitch bit 0x1 plus the vm bit 0x10 plus the invalidate-all bit
            // 0x20. Example: after only the vibration LiveData changes, dirtyFlags is 0x2, so this
            // block and the 0x34 and 0x38 blocks are skipped and only 0x32 matches.
            if ((dirtyFlags & 0x31L) != 0) {
                if (vm != null) {
                    // read vm.voiceSwitch
                    vmVoiceSwitch = vm.voiceSwitch;
                }
                // Re-registering slot 0 points the observer at the current LiveData, or drops it
                // when vm is null; safeUnbox then turns a null value into false, so a missing
                // model leaves the toggle unchecked.
                updateLiveDataRegistration(0, vmVoiceSwitch);
                // read vm.voiceSwitch.getValue()
                vmVoiceSwitchValue = ViewDataBinding.safeUnbox(vmVoiceSwitch != null ? vmVoiceSwitch.getValue() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (vm != null) {
                    // read vm.vibrationSwitch
                    vmVibrationSwitch = vm.vibrationSwitch;
                }
                updateLiveDataRegistration(1, vmVibrationSwitch);
                // read vm.vibrationSwitch.getValue()
                vmVibrationSwitchValue = ViewDataBinding.safeUnbox(vmVibrationSwitch != null ? vmVibrationSwitch.getValue() : null);
            }
            // vm.msgSwitch feeds two outputs: the btnSettingMsg checked state and the visibility
            // of the slot 2 container.
            if ((dirtyFlags & 0x34L) != 0) {
                if (vm != null) {
                    // read vm.msgSwitch
                    vmMsgSwitch = vm.msgSwitch;
                }
                updateLiveDataRegistration(2, vmMsgSwitch);
                // read vm.msgSwitch.getValue()
                vmMsgSwitchValue = ViewDataBinding.safeUnbox(vmMsgSwitch != null ? vmMsgSwitch.getValue() : null);
            if ((dirtyFlags & 0x34L) != 0) {
                if(vmMsgSwitchValue) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read vm.msgSwitch.getValue() ? View.VISIBLE : View.GONE
                vmMsgSwitchViewVISIBLEViewGONE = ((vmMsgSwitchValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (vm != null) {
                    // read vm.msgDetailSwitch
                    vmMsgDetailSwitch = vm.msgDetailSwitch;
                }
                updateLiveDataRegistration(3, vmMsgDetailSwitch);
                // read vm.msgDetailSwitch.getValue()
                vmMsgDetailSwitchValue = ViewDataBinding.safeUnbox(vmMsgDetailSwitch != null ? vmMsgDetailSwitch.getValue() : null);
            }
        }
        // Views are written only for groups whose bits are set, after every value is read; a true
        // msgSwitch checks btnSettingMsg and shows the container, while false or null unchecks it
        // and hides it with GONE, which also removes its space from the layout.
        if ((dirtyFlags & 0x34L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.btnSettingMsg, vmMsgSwitchValue);
            this.mboundView2.setVisibility(vmMsgSwitchViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.btnSwitchMsgDetail, vmMsgDetailSwitchValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.btnSwitchVibration, vmVibrationSwitchValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.btnSwitchVoice, vmVoiceSwitchValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.voiceSwitch
        flag 1 (0x2L): vm.vibrationSwitch
        flag 2 (0x4L): vm.msgSwitch
        flag 3 (0x8L): vm.msgDetailSwitch
        flag 4 (0x10L): vm
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): vm.msgSwitch.getValue() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): vm.msgSwitch.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
