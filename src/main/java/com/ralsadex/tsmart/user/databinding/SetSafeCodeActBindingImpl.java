/*
 * Fills SetSafeCodeActBinding for the user_activity_set_safe_code layout. The public constructor
 * maps the layout's views into a seven-slot array, the private one casts each slot to its view
 * type and passes it up, and then everything is marked dirty. Locking on this guards mDirtyFlags
 * across invalidateAll, hasPendingBindings and executeBindings. There are no variables or observed
 * fields, so executeBindings only clears the flags.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.user.R;

public class SetSafeCodeActBindingImpl extends SetSafeCodeActBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root, so the six ids take slots 1 to 6 and mapBindings gets a count of 7;
        // for example, R.id.btn_complete maps to slot 6, which the constructor casts to Button for
        // btnComplete.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tv_tip_set, 2);
        sViewsWithIds.put(R.id.tv_input_tip, 3);
        sViewsWithIds.put(R.id.lay_pwd_input, 4);
        sViewsWithIds.put(R.id.tv_error_tip, 5);
        sViewsWithIds.put(R.id.btn_complete, 6);
    }
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public SetSafeCodeActBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SetSafeCodeActBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (com.ralsadex.tsmart.common.ui.PasswordInputView) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The root ConstraintLayout is kept only in this private field, since no public field
        // exposes it; its tag is cleared before setRootTag ties the root view to this binding.
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-bits start value with 0x1, and requestRebind then schedules
                // executeBindings.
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
        // The local field count passed up is 0, so no observed field exists and a change never
        // asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed in one locked step, so hasPendingBindings turns false
            // once a rebind has run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
