/*
 * Binds the device settings screen layout to its view fields under Android data binding. The
 * static table gives 26 view ids their slots in a 27-slot array, the public constructor fills that
 * array from the inflated root, and the private constructor hands each slot to the base class. The
 * only variable is curDevice, which setVariable routes to setCurDevice. invalidateAll sets the
 * dirty flags and asks for a rebind; executeBindings clears them without writing to any view.
 */
package com.ralsadex.tsmart.device.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralsadex.tsmart.device.BR;
import com.ralsadex.tsmart.device.R;

public class DevTalkSetActivityBindingImpl extends DevTalkSetActivityBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each layout view id its slot in the bindings array, starting at 1 because slot 0
        // holds the root; for example R.id.toolbar lands in bindings[1] and R.id.bu_ridRelation in
        // bindings[26].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.lin_set02, 2);
        sViewsWithIds.put(R.id.ib_userPic, 3);
        sViewsWithIds.put(R.id.tv_devName, 4);
        sViewsWithIds.put(R.id.tv_devType, 5);
        sViewsWithIds.put(R.id.tv_devID, 6);
        sViewsWithIds.put(R.id.tv_devMaster, 7);
        sViewsWithIds.put(R.id.tv_devBindTime, 8);
        sViewsWithIds.put(R.id.tv_devBindNet, 9);
        sViewsWithIds.put(R.id.shareEntry, 10);
        sViewsWithIds.put(R.id.rela_changeDevName, 11);
        sViewsWithIds.put(R.id.tv_devNickName, 12);
        sViewsWithIds.put(R.id.rela_changeDevLocation, 13);
        sViewsWithIds.put(R.id.tv_devLocation, 14);
        sViewsWithIds.put(R.id.device_homemode, 15);
        sViewsWithIds.put(R.id.warm_prompt_relativelayout, 16);
        sViewsWithIds.put(R.id.warm_prompt_switch, 17);
        sViewsWithIds.put(R.id.disturbeLayout, 18);
        sViewsWithIds.put(R.id.dev_notif_switch, 19);
        sViewsWithIds.put(R.id.lay_clear_cache, 20);
        sViewsWithIds.put(R.id.sharedControlUserRelativelayout, 21);
        sViewsWithIds.put(R.id.rela_shareControlUser, 22);
        sViewsWithIds.put(R.id.switch_btn, 23);
        sViewsWithIds.put(R.id.gv_shareUser, 24);
        sViewsWithIds.put(R.id.btn_lay, 25);
        sViewsWithIds.put(R.id.bu_ridRelation, 26);
    }
    /**
     * Starts at -1 so the binding counts as pending even before the constructor's invalidateAll
     * replaces it with 0x2. executeBindings resets it to 0, and every read and write happens under
     * the instance lock.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DevTalkSetActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the slot count: the root at index 0 plus the 26 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private DevTalkSetActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. The view arguments follow the base
        // constructor's order, not slot order, so bindings[25] (btn_lay) comes first and
        // bindings[26] (bu_ridRelation) second.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ToggleButton) bindings[19]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[18]
            , (com.ralsadex.tsmart.common.ui.MyGridView) bindings[24]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[21]
            , (com.ralsadex.tsmart.common.ui.LeftRightSwitchBtn) bindings[23]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ToggleButton) bindings[17]
            );
        // The root LinearLayout comes from slot 0. Its layout tag is cleared before setRootTag
        // stores this binding on the root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding pending so that the first rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to a nonzero value under the lock, so hasPendingBindings reports
                // true until executeBindings clears them. requestRebind is called after the lock
                // is released.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from construction or from invalidateAll until executeBindings next runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns true only when variableId equals BR.curDevice; any other id is ignored and yields
     * false. For curDevice, a value that is not a Device fails the cast with ClassCastException,
     * while null passes through.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.curDevice == variableId) {
            setCurDevice((com.ralsadex.tsmart.common.bean.Device) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the device; no dirty flag is set and no rebind is requested here.
     */
    @Override
    public void setCurDevice(@Nullable com.ralsadex.tsmart.common.bean.Device CurDevice) {
        this.mCurDevice = CurDevice;
    }

    /**
     * No observable fields are registered, because the base was given a count of 0, so there is no
     * change to report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the dirty flags together under the lock. No view is written from them, so
     * the call only ends the pending state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
