/*
 * Concrete binding for dev_general_set_activity: it finds the layout's views, hands them to the
 * abstract parent and tracks whether a rebind is pending. The public constructor calls mapBindings
 * to fill a 17-slot array, with slot 0 holding the root LinearLayout and slots 1 to 16 taken from
 * sViewsWithIds; the private constructor then casts each slot to its field type. Dirty state lives
 * in mDirtyFlags and is guarded by synchronized(this): invalidateAll sets it, hasPendingBindings
 * tests it and executeBindings clears it.
 */
package com.ralsadex.tsmart.device.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.device.BR;
import com.ralsadex.tsmart.device.R;

public class DevGeneralSetActivityBindingImpl extends DevGeneralSetActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. For example, R.id.txtNickName maps
        // to 3, so bindings[3] becomes the txtNickName argument. A new view that needs a field
        // needs an unused slot here, a matching cast in the private constructor and a larger slot
        // count in mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.changeNickLayout, 2);
        sViewsWithIds.put(R.id.txtNickName, 3);
        sViewsWithIds.put(R.id.locationLayout, 4);
        sViewsWithIds.put(R.id.txtLocationName, 5);
        sViewsWithIds.put(R.id.disturbeLayout, 6);
        sViewsWithIds.put(R.id.devNotifSwitch, 7);
        sViewsWithIds.put(R.id.txtdevMaster, 8);
        sViewsWithIds.put(R.id.txtBindtime, 9);
        sViewsWithIds.put(R.id.txtDevType, 10);
        sViewsWithIds.put(R.id.devIdLayout, 11);
        sViewsWithIds.put(R.id.txtDevId, 12);
        sViewsWithIds.put(R.id.devVersionLayout, 13);
        sViewsWithIds.put(R.id.txtDevVersison, 14);
        sViewsWithIds.put(R.id.txtWifiId, 15);
        sViewsWithIds.put(R.id.deviceDelLayout, 16);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DevGeneralSetActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count: the root at 0 plus the 16 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private DevGeneralSetActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor's parameters, not the slot numbers;
        // changeNickLayout comes first but is read from slot 2. The 0 means no observable fields
        // are watched, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ToggleButton) bindings[7]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root layout once it has been located; setRootTag then attaches
        // this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initialisers, so it replaces the all-ones starting value and
        // schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value here keeps hasPendingBindings true until executeBindings
                // resets it.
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
        // Only the curDevice id is accepted. Any other id leaves the state untouched and returns
        // false, which tells the caller the variable does not belong to this layout.
        if (BR.curDevice == variableId) {
            // A value that is not a Device throws ClassCastException here.
            setCurDevice((Device) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCurDevice(@Nullable Device CurDevice) {
        // Stores the device for getCurDevice without touching mDirtyFlags.
        this.mCurDevice = CurDevice;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags in one locked step, so an invalidateAll on another thread
        // cannot land between the read and the clear.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll overwrites this with 0x2 straight
     * after field initialisation.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
