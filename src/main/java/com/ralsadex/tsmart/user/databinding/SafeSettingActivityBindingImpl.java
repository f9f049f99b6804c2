/*
 * Implements SafeSettingActivityBinding by turning hasSc into the visibility of the three rows.
 * The constructor maps the views and schedules a first bind. setHasSc, or setVariable with
 * BR.hasSc, records the dirty bit and requests a rebind. executeBindings then takes and clears the
 * flags under the lock before it updates the rows.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.user.BR;
import com.ralsadex.tsmart.user.R;

public class SafeSettingActivityBindingImpl extends SafeSettingActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1-3 are the rows found by their binding_N tags.
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public SafeSettingActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, the three tagged rows at 1 to 3 and the toolbar at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SafeSettingActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The row tags are cleared once mapBindings has used them to find the rows.
        this.tvForgetSc.setTag(null);
        this.tvModifySc.setTag(null);
        this.tvSetSc.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks the first full bind. It is enough to pass the 0x3 test, so the rows
                // get their visibility even if setHasSc is never called.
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
        if (BR.hasSc == variableId) {
            // The variable must be a non-null Boolean, because the cast unboxes it and null
            // throws.
            setHasSc((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHasSc(boolean HasSc) {
        this.mHasSc = HasSc;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hasSc);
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
        boolean hasSc = mHasSc;
        int hasScViewGONEViewVISIBLE = 0;
        int hasScViewVISIBLEViewGONE = 0;

        // The two values are always opposites. When hasSc is true, modify and forgot are VISIBLE
        // and set is GONE; when it is false, the reverse holds. Either way the user sees only the
        // rows for one path.
        if ((dirtyFlags & 0x3L) != 0) {
            // read hasSc ? View.GONE : View.VISIBLE
            hasScViewGONEViewVISIBLE = hasSc ? View.GONE : View.VISIBLE;
            // read hasSc ? View.VISIBLE : View.GONE
            hasScViewVISIBLEViewGONE = hasSc ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvForgetSc.setVisibility(hasScViewVISIBLEViewGONE);
            this.tvModifySc.setVisibility(hasScViewVISIBLEViewGONE);
            this.tvSetSc.setVisibility(hasScViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hasSc
        flag 1 (0x2L): null
    flag mapping end*/
}
